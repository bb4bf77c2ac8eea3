/*
 * Binds a SliderQuestion into a list row for numeric answers, shown either as an editable number
 * field or, when the question has a scale, as a read-only scatter graph with value, range and
 * result labels. The constructor looks up the views once and attaches a text watcher. bind fills
 * the row and wires the confirm and clear buttons, and refreshState recomputes validity and button
 * state after each edit, click and bind. The question field is shared by all three and must be
 * assigned before any text is put into the field, because the watcher reads it. When no button row
 * is given, edits are validated live instead of waiting for a confirm.
 */
package com.drabevan.reactor.appuilib.question;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privanix.internal.AnimRes;
import com.privanix.internal.StringRes;
import com.privanix.internal.ViewIds;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumericAnswerHolder extends BaseQuestionHolder {
    protected TextInputLayout inputLayout;
    protected TextInputEditText inputField;
    protected ResultScatterGraph graph;
    protected LinearLayout buttonLayout;
    protected MaterialButton confirmButton;
    protected MaterialButton clearButton;
    protected TextView statusText;
    protected TextView rangeText;
    protected TextView resultText;
    protected TextView valueText;
    protected TextView unitText;
    protected TextView rangeUnitText;
    protected TextView labelText;
    protected ImageView iconView;

    /**
     * Set by bind and null until the first bind, so the text watcher must not fire before then.
     */
    protected SliderQuestion question;
    protected QuestionCallback callback;
    /**
     * Assigned inside the constructor's first statement and used by every theme colour and string
     * lookup below.
     */
    protected Context context;

    public NumericAnswerHolder(View itemView, final LinearLayout buttonLayout, QuestionCallback callback, boolean enabled) {
        super(itemView);
        this.callback = callback;
        // The assignment to context inside this call is what the rest of the class relies on.
        AnimationUtils.loadAnimation(context = itemView.getContext(), AnimRes.itemAnimation);
        this.inputField = (TextInputEditText) itemView.findViewById(ViewIds.numberInput);
        this.inputLayout = (TextInputLayout) itemView.findViewById(ViewIds.inputLayout);

        inputField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Runs on every change, including text set by bind, so validity is refreshed and
                // the label is stored before the caller is notified.
                refreshState(NumericAnswerHolder.this.enabled);
                question.setLabel(s.toString());
                // bind puts a tag on the field around its own setText, so filling the row returns
                // here and is not reported as a user change.
                if (inputField.getTag() != null) return;
                QuestionCallback callback = NumericAnswerHolder.this.callback;
                // Changes are forwarded only while the callback says answers are accepted.
                if (callback != null && callback.isAnswerable()) {
                    callback.onItemChanged(question);
                }
            }
        });
        this.buttonLayout = buttonLayout;
        // A null buttonLayout selects live-validation mode; the three button-row fields then stay
        // null, and later uses sit behind the same null check.
        if (buttonLayout != null) {
            confirmButton = (MaterialButton) buttonLayout.findViewById(ViewIds.confirmButton);
            clearButton = (MaterialButton) buttonLayout.findViewById(ViewIds.clearButton);
            statusText = (TextView) buttonLayout.findViewById(ViewIds.statusText);
        }
        graph = (ResultScatterGraph) itemView.findViewById(ViewIds.scatterGraph);

        valueText = (TextView) itemView.findViewById(ViewIds.valueText);
        rangeText = (TextView) itemView.findViewById(ViewIds.rangeText);
        resultText = (TextView) itemView.findViewById(ViewIds.resultText);
        unitText = (TextView) itemView.findViewById(ViewIds.unitText);
        rangeUnitText = (TextView) itemView.findViewById(ViewIds.rangeUnitText);
        labelText = (TextView) itemView.findViewById(ViewIds.labelText);
        iconView = (ImageView) itemView.findViewById(ViewIds.valueIcon);
    }

    /**
     * Rejects an edit when the text the field would hold after it does not match the pattern.
     */
    public class DecimalInputFilter implements InputFilter {
        /**
         * Three alternatives: an optional minus, digits and an optional point followed by up to
         * maxDecimals digits; the empty string; or a lone point. With 2, "-3.25", "-" and "." pass
         * but "3.256" does not.
         */
        Pattern pattern;

        /**
         * maxDecimals is the largest number of digits allowed after the point; callers only
         * pass positive values.
         */
        public DecimalInputFilter(int maxDecimals) {
            // RegExp supporting negative and positive numbers with decimals
            pattern = Pattern.compile("[-]?[0-9]*+((\\.[0-9]{0," + maxDecimals + "})?)||(\\.)?");
        }

        /**
         * An InputFilter returning "" drops the inserted text and leaves dest unchanged, and
         * returning null keeps the edit. For example, dest "1.2" with "3" typed at the end is
         * tested as "1.23".
         */
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Matches against the text as it would be after the edit.
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            Matcher matcher = pattern.matcher(result);
            if (!matcher.matches())
                return "";
            return null;
        }
    }

    @Override
    void bind(final QuestionNode node, boolean enabled) {
        super.bind(node, enabled);
        this.enabled = enabled;
        // Must come before setText below, because the text watcher reads question when the text
        // changes.
        question = (SliderQuestion) node;

        // The tag tells the watcher this setText is not a user edit; clearing it right after
        // restores normal reporting.
        inputField.setTag("not user");
        inputField.setText(question.getLabel());
        inputField.setTag(null);

        // getMaxResponses is used as the number of digits allowed after the point; zero selects a
        // whole-number keypad with no decimal filter set here.
        if (question.getMaxResponses() > 0) {

            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new DecimalInputFilter(question.getMaxResponses());
            inputField.setFilters(FilterArray);
            // The signed keypad is offered only when getInitialValue, the lower bound checked in
            // refreshState, is negative, so a range of -5 to 5 allows a minus key and 0 to 5 does
            // not.
            inputField.setInputType(question.getInitialValue() < 0 ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        } else
            inputField.setInputType(question.getInitialValue() < 0 ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED : InputType.TYPE_CLASS_NUMBER);

        String description = question.getDescription();
        // A non-null scale switches the row from typed entry to the read-only graph view.
        boolean graphVisible = question.getScale() != null;

        ((ViewGroup) inputField.getParent()).setVisibility(graphVisible ? View.GONE : View.VISIBLE);
        ((ViewGroup) graph.getParent()).setVisibility(graphVisible ? View.VISIBLE : View.GONE);
        if (graphVisible) {

            subtitleView.setText("");
            inputField.setEnabled(false);
            inputField.setTextColor(ThemeColors.getThemeColor(context, 7));
            ((ViewGroup) inputField.getParent()).setVisibility(View.GONE);

            // The graph receives the scale answer's choices and label plus the bounds, and null
            // minimum, step size or maximum values are passed on as null.
            graph.setData(
                    question.getScale().getAnswer().choices,
                    question.getScale().getAnswer().getLabel(),
                    ThemeColors.getThemeColor(context, 5),
                    question.getMinimum() != null ? question.getMinimum().floatValue() : null,
                    question.getInitialValue().floatValue(),
                    question.getTargetValue().floatValue(),
                    question.getStepSize() != null ? question.getStepSize().floatValue() : null,
                    question.getMaximum() != null ? question.getMaximum().floatValue() : null,
                    question.getMaxResponses()
            );
            (((ViewGroup) graph.getParent())).setVisibility(View.VISIBLE);

            DecimalFormat df;

            // Grouping is off and at most getMaxResponses fraction digits are shown, so 1234.5
            // with one digit prints as "1234.5", not "1,234.5".
            df = new DecimalFormat();
            df.setGroupingUsed(false);

            df.setMaximumFractionDigits(question.getMaxResponses());
            if (valueText != null) {
                // The value row, with its unit and icon, is shown only when a minimum exists.
                if (question.getMinimum() != null) {
                    valueText.setText(df.format(question.getMinimum()));
                    valueText.setTextColor(ThemeColors.getThemeColor(context, 6));
                    if (unitText != null)
                        unitText.setTextColor(ThemeColors.getThemeColor(context, 6));
                    if (iconView != null)
                        iconView.setColorFilter(ThemeColors.getThemeColor(context, 5));
                    valueText.setVisibility(View.VISIBLE);
                    unitText.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.VISIBLE);

                } else {
                    valueText.setVisibility(View.GONE);
                    unitText.setVisibility(View.GONE);
                    iconView.setVisibility(View.GONE);
                }
            }
            if (rangeText != null) {

                // The scale score is printed with at most two decimals, and the range row is
                // hidden when there is no score.
                if(question.getScale().getScore() != null){

                    DecimalFormat rangeFormat = new DecimalFormat();
                    rangeFormat.setGroupingUsed(false);

                    rangeFormat.setMaximumFractionDigits(2);
                    rangeText.setText(rangeFormat.format(question.getScale().getScore()));
                    rangeText.setTextColor(ThemeColors.getThemeColor(context, 6));
                    rangeText.setVisibility(View.VISIBLE);
                    rangeUnitText.setVisibility(View.VISIBLE);

                }else{
                    rangeText.setVisibility(View.GONE);
                    rangeUnitText.setVisibility(View.GONE);
                }

            }
            if (resultText != null) {
                // Both values set and different shows stepSize plus half their absolute gap with
                // the half-gap after ±; for example, stepSize 10 and maximum 14 give "12 (±2)".
                // Only one value set shows that value alone.
                if (question.stepSize != null && question.maximum != null) {


                    // Equal values are shown once, with no ± part.
                    if (question.stepSize.equals(question.maximum)) {

                        resultText.setText(df.format(question.stepSize));

                    } else {

                        resultText.setText(df.format(question.stepSize + Math.abs((question.maximum - question.stepSize) / 2)) + " (±" + df.format(Math.abs((question.maximum - question.stepSize) / 2)) + ")");
                    }

                } else if (question.stepSize != null && question.maximum == null) {

                    resultText.setText(df.format(question.stepSize));

                } else if (question.stepSize == null && question.maximum != null)

                    resultText.setText(df.format(question.maximum));

                else
                    resultText.setText("");

                // An empty text means neither value was set, so the result row is hidden.
                if (!"".equals(resultText.getText().toString())) {

                    resultText.setTextColor(ThemeColors.getThemeColor(context, 5));
                    resultText.setVisibility(View.VISIBLE);
                    labelText.setVisibility(View.VISIBLE);

                } else {
                    resultText.setVisibility(View.GONE);
                    labelText.setVisibility(View.GONE);
                }
            }
            if (rangeUnitText != null)
                rangeUnitText.setTextColor(ThemeColors.getThemeColor(context, 6));
            if (labelText != null)
                labelText.setTextColor(ThemeColors.getThemeColor(context, 6));

        } else if (description != null)
            subtitleView.setText(description);
        else if (enabled) {
            // Enabled and already answered: the field is locked and the subtitle says the answer
            // is recorded.
            if (node.isSelected()) {
                subtitleView.setText(context.getResources().getString(StringRes.numericAnswered));
                inputField.setTextColor(ThemeColors.getThemeColor(context, 7));
                inputField.setEnabled(false);
            } else {
                inputLayout.setBoxStrokeColor(ThemeColors.getThemeColor(context, 4));
                inputLayout.setHintTextColor(ColorStateList.valueOf(ThemeColors.getThemeColor(context, 4)));
                inputField.setTextColor(ThemeColors.getThemeColor(context, 6));
                inputField.setEnabled(true);
                // Enabled and unanswered: the field is editable and the subtitle carries the
                // allowed range when both bounds are known.
                subtitleView.setText(getRangeHint());
            }
        } else {
            // Disabled rows are always locked, showing a read-only notice only if already
            // answered.
            if (node.isSelected()) {
                subtitleView.setText(context.getResources().getString(StringRes.answeredReadOnly));
                inputField.setEnabled(false);
                inputField.setTextColor(ThemeColors.getThemeColor(context, 7));
            } else {
                inputField.setEnabled(false);
                inputField.setTextColor(ThemeColors.getThemeColor(context, 7));
                subtitleView.setText("");
            }
        }

        // Without a button row there are no listeners to wire, and validation happens in
        // refreshState on each edit.
        if (buttonLayout == null) return;

        // Listeners are replaced on every bind, so a recycled holder acts on the question it
        // currently shows.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (callback != null) {

                    callback.onItemChanged(question);

                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inputField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    inputField.clearFocus();
                }

                // Runs after the callback, so the buttons reflect whatever selection state the
                // question holds once the callback returns.
                refreshState(NumericAnswerHolder.this.enabled);

            }
        });

        clearButton.setVisibility(View.VISIBLE);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resets the question's stored description and label; the text in the input field
                // is not changed here.
                question.setDescription(null);
                question.setLabel("");

                if (callback != null) callback.onItemCleared(question);

                refreshState(NumericAnswerHolder.this.enabled);
            }
        });


        // Brings the button row in line with the freshly bound question.
        refreshState(enabled);
    }


    /**
     * Picks the plain hint or the range hint, each in a variant for rows with or without a confirm
     * button.
     */
    protected String getRangeHint() {

        String hint = "";
        if (buttonLayout != null) {
            hint = context.getResources().getString(StringRes.numericHintWithConfirm);
        } else {
            hint = context.getResources().getString(StringRes.numericHint);
        }

        // The range variant needs both bounds, and its format string takes the lower and upper
        // value in that order.
        if (question.getInitialValue() != null && question.getTargetValue() != null) {

            if (buttonLayout != null)
                hint = (inputField.getContext().getResources().getString(StringRes.numericRangeHintWithConfirm));
            else
                hint = (inputField.getContext().getResources().getString(StringRes.numericRangeHint));

            DecimalFormat df;

            df = new DecimalFormat();
            df.setGroupingUsed(false);

            // The minimum-digit setting pads zeros: with getMaxResponses 2, bounds 0 and 100
            // become "0.00" and "100.00".
            df.setMinimumFractionDigits(question.getMaxResponses());
            hint = String.format(hint, df.format(question.getInitialValue()), df.format(question.getTargetValue()));

        }

        return hint;
    }

    /**
     * Recomputes validity after edits, clicks and binds, and reports it through onItemUpdated. The
     * callback must be non-null on these paths, because it is called without a check.
     */
    protected void refreshState(boolean enabled) {

        if (buttonLayout == null) {

            Double parsed = null;

            // Empty text, a lone "-" or "." all fail to parse and leave parsed null, which counts
            // as no value rather than an out-of-range one.
            try {
                parsed = Double.parseDouble(inputField.getText().toString());
            } catch (Exception e) {
            }

            // Live mode: only a parsed value outside the range is invalid. With a range of 0 to
            // 10, "12" reports false and shows the hint as an error, while "" reports true.
            if (parsed != null && (parsed < question.getInitialValue() || parsed > question.getTargetValue())) {
                callback.onItemUpdated(question, false);
                inputLayout.setError(getRangeHint());
            } else {
                callback.onItemUpdated(question, true);
                inputLayout.setError(null);
            }
            return;
        }

        // A disabled row removes the button row from layout entirely.
        if (!enabled)
            buttonLayout.setVisibility(View.GONE);
        else {
            buttonLayout.setVisibility(View.VISIBLE);

            Integer highlightColor = ThemeColors.getThemeColor(context, 4);
            Integer lightColor = ThemeColors.getThemeColor(context, 3);

            clearButton.setRippleColor(ColorStateList.valueOf(highlightColor));
            clearButton.setTextColor(ColorStateList.valueOf(highlightColor));
            clearButton.setStrokeColor(ColorStateList.valueOf(highlightColor));
            confirmButton.setBackgroundTintList(ColorStateList.valueOf(highlightColor));

            inputLayout.setError(null);

            Double parsed = (Double) null;

            try {
                parsed = Double.parseDouble(inputField.getText().toString());
            } catch (Exception e) {
            }

            // Confirm is allowed only for an unanswered question with a parsed value inside the
            // range. Empty text disables confirm without an error message, and an out-of-range
            // value disables it with one.
            if (question.isSelected() || parsed == null || parsed < question.getInitialValue() || parsed > question.getTargetValue()) {
                confirmButton.setEnabled(false);
                if (parsed != null && (parsed < question.getInitialValue() || parsed > question.getTargetValue()))
                    inputLayout.setError(getRangeHint());
                callback.onItemUpdated(question, false);
                confirmButton.setBackgroundTintList(ColorStateList.valueOf(lightColor));

            } else {
                confirmButton.setEnabled(true);
                callback.onItemUpdated(question, true);
                confirmButton.setBackgroundTintList(ColorStateList.valueOf(highlightColor));

            }

            // An answered question hides confirm, shows the status line and leaves only clear
            // active; otherwise clear is greyed out and disabled.
            if (question.isSelected()) {
                clearButton.setEnabled(true);
                clearButton.setTextColor(ColorStateList.valueOf(highlightColor));
                clearButton.setStrokeColor(ColorStateList.valueOf(highlightColor));
                confirmButton.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setTextColor(ThemeColors.getThemeColor(context, 5));
            } else {
                confirmButton.setVisibility(View.VISIBLE);
                clearButton.setEnabled(false);
                clearButton.setTextColor(ColorStateList.valueOf(ThemeColors.getThemeColor(context, 7)));
                clearButton.setStrokeColor(ColorStateList.valueOf(lightColor));
                statusText.setVisibility(View.GONE);
            }
        }
    }


}
