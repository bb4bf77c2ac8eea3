/*
 * Builds the option rows of a question and, for closed questions without ranges, lets each option
 * take a typed decimal amount. onCreateViewHolder picks one of three row kinds from the question's
 * first choice and its closed flag. SplitInputHolder binds an answer, filters typed text to the
 * question's fraction-digit limit, parses it back into the answer's amount and reports every
 * change to the answer listener. While the field has focus, a button offers the remaining amount,
 * computed from the question's total and summed weights, and writes it into the field. One
 * DecimalFormat is shared by every row of the adapter.
 */
package com.drabevan.reactor.appuilib.question;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.privanix.internal.LayoutRes;
import com.privanix.internal.ResourceIds2;
import com.privanix.internal.StringRes;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SplitQuestionAdapter extends AnswerAdapter {
    /**
     * Shared by all rows. Each bind and each button press resets its fraction digits, and a button
     * press also sets its decimal separator to a dot, which then stays for every later format.
     */
    DecimalFormat formatter;
    public SplitQuestionAdapter(OnAnswerListener answerListener, long lastUpdated, boolean readOnly, DecimalFormat formatter) {
         super(answerListener,lastUpdated,readOnly);
         this.formatter = formatter;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OptionViewHolder optionViewHolder;
        // The view type is ignored, so every row of one adapter gets the same kind, chosen from
        // the question. A range on the first choice selects a poll row; otherwise a closed
        // question gets an amount input row and an open one a plain option row. The question needs
        // at least one choice.
        if (question.getChoices().get(0).range != null) {
            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.pollOptionItem, parent, false);
            optionViewHolder = new PollViewHolder(v);
        } else {
            if (question.isClosed()) {
                View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.splitInputOptionItem, parent, false);
                optionViewHolder = new SplitInputHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.optionItem, parent, false);
                optionViewHolder = new OptionViewHolder(v);
            }
        }
        return optionViewHolder;
    }

    public class SplitInputHolder extends OptionViewHolder {

        EditText input;
        Button actionButton;
        androidx.constraintlayout.widget.Guideline container;
        /**
         * Button label containing a {votes} placeholder that updateButton fills in.
         */
        String votesTemplate;
        /**
         * The watcher added by the most recent bind, kept so the next bind can remove it.
         */
        TextWatcher watcher;
        public SplitInputHolder(View view) {
            super(view);
            input = view.findViewById(ResourceIds2.splitAmountInput);
            actionButton = view.findViewById(ResourceIds2.remainingVotesButton);
            votesTemplate = root.getContext().getResources().getString(StringRes.remainingVotesTemplate);
        }

        @Override
        public void bind(final RangedAnswer answer, boolean adapterHasRanges) {
            // The radio button and check box are hidden and the row itself is disabled, leaving
            // the typed amount as the row's input.
            Context context = root.getContext();
            radioButton.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);

            if (container != null) {
                boolean isExtended = false;
                if (question.getLimit().compareTo(2) > 0) {
                    isExtended = true;
                }
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                float windowWidth = 0;
                if (isExtended)
                    windowWidth = 11f;
                else
                    windowWidth = 9f;
                float weight = 1f - (windowWidth * input.getTextSize() / screenWidth);
                if (weight > 0.75f)
                    weight = 0.75f;
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) container.getLayoutParams();
                params.guidePercent = weight;
                container.setLayoutParams(params);
            }

            // The old watcher is removed before any setText, so filling the field for this answer
            // does not update the answer this recycled row showed before. It is added back only
            // after the text is set, so filling the field on bind does not call the listener.
            this.input.removeTextChangedListener(watcher);
            label.setText(answer.getText());
            root.setEnabled(false);
            root.setBackgroundColor(ThemeColors.getColor(context, 2));
            label.setTextColor(ThemeColors.getColor(context, 6));


            // With a zero default the field is disabled and unfocused; its text still follows the
            // stored amount below.
            if (question.hasZeroDefault()) {
                input.setEnabled(false);
                input.setTextColor(ThemeColors.getColor(input.getContext(), 7));
                input.clearFocus();
            }

            // Formatted output is limited to the question's fraction-digit limit, matching the
            // input filter below. Example: with a limit of 2, an amount of 1.2345 shows as 1.23.
            formatter.setMaximumFractionDigits(question.getLimit());

            // A stored amount wins over the zero default; with neither, the field is cleared.
            if (answer.getAmount() != null) {
                this.input.setText(formatter.format(answer.getAmount()));
                input.setSelection(input.getText().length());
            } else if (question.hasZeroDefault()){
                this.input.setText("0");
            } else {
                this.input.setText("");
            }

            InputFilter[] filters = {new SplitInputHolder.DecimalInputFilter(question.getLimit())};

            this.input.setFilters(filters);

            // The keyboard offers digits and a decimal point; the filter still rejects any text
            // outside its pattern.
            this.input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            this.input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus moves the cursor to the end and refreshes the button before
                    // showing it; losing focus hides the button.
                    if (hasFocus) {
                        input.setSelection(input.getText().length());

                        updateButton(answer);
                        actionButton.setVisibility(View.VISIBLE);
                    } else {
                        actionButton.setVisibility(View.GONE);
                    }
                }
            });

            // Each bind replaces the watcher of the previous bind. Text that does not parse as a
            // number, including empty text, clears the amount, and the listener is told on every
            // change either way.
            this.input.addTextChangedListener(watcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // BigDecimal accepts only a dot as decimal separator, so text with a comma
                        // or grouping marks fails to parse and clears the amount.
                        answer.setAmount(new BigDecimal(s.toString()));
                        updateButton(answer);
                    } catch (Exception ex) {
                        Log.e("QuestionChoiceSplit", "could not parse value");
                        answer.setAmount(null);
                        updateButton(answer);
                    }
                    // Called after the amount is updated, including when it has just become null.
                    clickListener.onAnswered(answer);
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the field runs the watcher, which sets this answer's amount to null
                    // and notifies the listener before the remaining amount is worked out.
                    input.setText(""); //reset it before the reformatting
                    // The remainder is computed as in updateButton. Because this answer's amount
                    // is already null, the threshold branch can only take its else-if path.
                    BigDecimal charge = SplitQuestionAdapter.this.question.sumWeights();

                    BigDecimal question_amount = null;
                    if (SplitQuestionAdapter.this.question instanceof WeightedQuestion || SplitQuestionAdapter.this.question.votingMode == VotableQuestion.VotingMode.WEIGHTED_WITH_ENFORCED_SPLIT) {
                        question_amount = new BigDecimal(SplitQuestionAdapter.this.question.getTotal().toString()).subtract(charge);
                    } else {
                        question_amount = new BigDecimal(SplitQuestionAdapter.this.question.getTotal().toString());
                        BigDecimal min = question_amount.multiply(new BigDecimal(((ThresholdQuestion)SplitQuestionAdapter.this.question).getMinimum()));
                        BigDecimal current_amount = answer.getAmount() == null ? null : new BigDecimal(answer.getAmount().toString());
                        if (current_amount != null) {
                            if (min.subtract(charge).add(current_amount).compareTo(question_amount) > 0) {
                                question_amount =  question_amount.subtract(current_amount);
                            } else {
                                question_amount = min.subtract(charge);
                            }
                        } else if (min.subtract(charge).compareTo(question_amount) <= 0) {
                            question_amount = min.subtract(charge);
                        }
                    }

                    // Only a positive remainder is written; otherwise the field stays empty and
                    // the amount stays null.
                    if (question_amount.compareTo(BigDecimal.ZERO) > 0) {
                        answer.setAmount(question_amount);

                        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
                        // The separator is forced to a dot so the formatted text parses as a
                        // BigDecimal in the watcher. setText then runs the watcher, which stores
                        // the parsed value and notifies the listener again.
                        symbols.setDecimalSeparator('.');
                        formatter.setDecimalFormatSymbols(symbols);
                        formatter.setMaximumFractionDigits(question.getLimit());
                        if (answer.getAmount() != null) {
                            input.setText(formatter.format(answer.getAmount()));
                            input.setSelection(input.getText().length());
                        }
                    }

                }
            });
        }

        /**
         * Shows how much can still be assigned and enables the button only when that amount is
         * above zero; with no total, the button is left as it was. For weighted questions, or the
         * enforced-split mode, the remainder is the total minus the summed weights: a total of 100
         * with weights summing to 60 gives 40. Any other question must be a ThresholdQuestion, and
         * its remainder starts from min, the total times the question's minimum.
         */
        public void updateButton(RangedAnswer answer) {
            formatter.setMaximumFractionDigits(question.getLimit());

            if (question.getTotal() != null) {
                BigDecimal charge = question.sumWeights();

                BigDecimal question_amount = null;
                if (question instanceof WeightedQuestion || question.votingMode == VotableQuestion.VotingMode.WEIGHTED_WITH_ENFORCED_SPLIT) {
                    question_amount = question.getTotal().subtract(charge);
                } else {
                    question_amount = question.getTotal();
                    // Example with total 100, minimum 0.5 and summed weights 30: min is 50. With
                    // this answer at 10, 50 - 30 + 10 = 30 is not above 100, so the remainder is
                    // 50 - 30 = 20; had it exceeded the total, the remainder would be the total
                    // minus this answer. With no amount, min - charge is used when it does not
                    // exceed the total; otherwise the full total stays.
                    BigDecimal min = question_amount.multiply(new BigDecimal(((ThresholdQuestion)question).getMinimum()));
                    BigDecimal current_amount = answer.getAmount() == null ? null : new BigDecimal(answer.getAmount().toString());
                    if (current_amount != null) {
                        if (min.subtract(charge).add(current_amount).compareTo(question_amount) > 0) {
                            question_amount =  question_amount.subtract(current_amount);
                        } else {
                            question_amount = min.subtract(charge);
                        }
                    } else if (min.subtract(charge).compareTo(question_amount) <= 0) {
                        question_amount = min.subtract(charge);
                    }
                }

                // A zero or negative remainder shows 0 and dims the button to half opacity.
                if (question_amount.compareTo(BigDecimal.ZERO) > 0) {
                    actionButton.setText(votesTemplate.replace("{votes}", formatter.format(question_amount)));
                    actionButton.setEnabled(true);
                    actionButton.setAlpha(1f);
                } else {
                    actionButton.setText(votesTemplate.replace("{votes}", "0"));
                    actionButton.setEnabled(false);
                    actionButton.setAlpha(0.5f);
                }
            }
        }

        public class DecimalInputFilter implements InputFilter {
            Pattern pattern;

            //sets number of digits after the decimal place
            public DecimalInputFilter(int dp) {
                // The pattern is built from the limit; the alternatives are an optional minus,
                // digits and an optional dot with up to dp fraction digits, an empty string, or
                // a lone dot.
                pattern = Pattern.compile("[-]?[0-9]*+((\\.[0-9]{0,"+dp+"})?)||(\\.)?");
            }


            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // The text the field would hold after the change is tested;
                // returning "" drops the insertion and null accepts it unchanged.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
                // Example with a limit of 2: with 12.3 in the field, typing 5 tests 12.35 and is
                // accepted, and typing 6 next tests 12.356, which fails and is dropped. A deletion
                // is tested the same way, on the text that would remain.
                Matcher matcher=pattern.matcher(result);

                if (!matcher.matches())
                    return "";

                return null;
            }
        }

    }
}
