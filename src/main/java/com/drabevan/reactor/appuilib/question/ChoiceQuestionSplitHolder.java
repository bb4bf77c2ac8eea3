/*
 * Renders a split question, where a fixed total of votes or percentage is shared out over several
 * choices, in a card with a result line and a bottom bar holding submit and clear buttons. bind
 * casts the node to a VotableQuestion and keeps it in currentItem. It then picks a subtitle hint
 * from the question kind and flags, hands the question to a SplitQuestionAdapter and wires the
 * buttons. updateButtons is the validator, reading sumWeights and countSelected from currentItem;
 * it runs on each bind, on each answer change the adapter reports, and after submit or clear. bind
 * must run before the adapter can report a change, since updateButtons reads currentItem.
 */
package com.drabevan.reactor.appuilib.question;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privanix.internal.ResourceIds2;
import com.privanix.internal.StringRes;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * View holder for a split question with choice options
 */
public class ChoiceQuestionSplitHolder extends QuestionCard {

    /**
     * Holds the validation message under the options; updateButtons hides it whenever the current
     * split is acceptable.
     */
    TextView resultText;

    /**
     * Built once per holder and rebound to the new question on every bind.
     */
    SplitQuestionAdapter optionAdapter;

    /**
     * One formatter per holder, also passed to the adapter; bind and the message paths of
     * updateButtons set its fraction digits from the question limit before formatting, so the
     * setting follows the last question handled.
     */
    DecimalFormat numberFormat;

    public ChoiceQuestionSplitHolder(View view, LinearLayout bottom_bar, QuestionCallback listener, long speed, boolean reversed, boolean hideConfirm) {
        super(view, bottom_bar, listener, speed, reversed, hideConfirm);
        resultText = view.findViewById(ResourceIds2.split_result_text);
        // When the default language starts with "ar", the formatter is built from the locale
        // constructed from "ar_MA"; every other default locale is used as is.
        Locale locale = Locale.getDefault();
        if (locale.getLanguage().startsWith("ar"))
            locale = new Locale("ar_MA");
        numberFormat = (DecimalFormat) DecimalFormat.getNumberInstance(locale);
        // With grouping off, a total of 1500 prints as "1500", so it can be dropped into hint and
        // error strings without separators.
        numberFormat.setGroupingUsed(false);
        // The lambda reads the enabled field when it fires, not when the holder is built, so each
        // answer edit is checked against the state from the latest bind.
        optionAdapter = new SplitQuestionAdapter(answer -> updateButtons(enabled), 0, true, numberFormat);
    }

    @Override
    protected void bind(QuestionNode node, boolean is_enabled) {
// 1. Preamble
        enabled = is_enabled;
        // The cast expects every node bound here to be a VotableQuestion; any other type throws
        // ClassCastException.
        currentItem = (VotableQuestion) node;
        // The question limit caps the decimals shown, so with a limit of 1 a total of 33.33 prints
        // as "33.3", and with a limit of 0 only whole numbers appear.
        numberFormat.setMaximumFractionDigits(currentItem.getLimit());
        String total = numberFormat.format(currentItem.getTotal());
        String votes;
        // For a ThresholdQuestion the votes figure is total times threshold, so total 10 and
        // threshold 3 give "30"; only the non-enforced threshold hint uses it, and the other hints
        // use the plain total.
        if (currentItem instanceof ThresholdQuestion)
            votes = numberFormat.format(currentItem.getTotal().multiply(new BigDecimal(((ThresholdQuestion)currentItem).threshold)));
        else
            votes = numberFormat.format(currentItem.getTotal());
        String text = currentItem.getText();
        String description = currentItem.getDescription();
        // Needs at least one choice, with the first being a RangedAnswer; a range on that first
        // choice means a scale is shown, and the subtitle is then left blank.
        RangedAnswer choice1 = (RangedAnswer) currentItem.getChoices().get(0);
        boolean show_scale = (choice1.range != null);
// 1.2 Text
        if (text!= null) {
            textView.setText(text);
        }
// 1.3 Subtitle
        if (!show_scale) {
            // An explicit description wins over every computed hint; the clear button sets it back
            // to null so the hint returns on the next bind.
            if (description != null) {
                subtitleView.setText(description);
            } else {
                // WeightedQuestion
                if (currentItem instanceof WeightedQuestion)  {
                    // A disabled card shows either the submitted text or nothing, so hints appear
                    // only while answering is still possible.
                    if (is_enabled) {
                        if (node.isSelected()) {
                            subtitleView.setText(recyclerView.getContext().getResources().getString(StringRes.split_answer_submitted));
                        } else {
                            // Unanimous questions are worded as a percentage with the total filled
                            // into {percentage}; the votes hints in the other branch carry no
                            // number.
                            if (currentItem.isUnanimous()) {
                                String subtitle;
                                if (currentItem.isEnforcedSplit())
                                    subtitle = recyclerView.getContext().getResources().getString(StringRes.weighted_split_percentage_hint);
                                else subtitle = recyclerView.getContext().getResources().getString(StringRes.weighted_percentage_hint);
                                subtitle = subtitle.replace("{percentage}", total);
                                subtitleView.setText(subtitle);
                            } else {
                                if (currentItem.isEnforcedSplit())
                                    subtitleView.setText(recyclerView.getContext().getResources().getString(StringRes.weighted_split_votes_hint));
                                else subtitleView.setText(recyclerView.getContext().getResources().getString(StringRes.weighted_votes_hint));
                            }
                        }
                    } else {
                        if (node.isSelected())
                            subtitleView.setText(recyclerView.getContext().getResources().getString(StringRes.split_answer_submitted));
                        else subtitleView.setText("");
                    }
                } else if (currentItem instanceof ThresholdQuestion) {
                    if (is_enabled) {
                        if (node.isSelected())
                            subtitleView.setText(recyclerView.getContext().getResources().getString(StringRes.split_answer_submitted));
                        else {
                            String subtitle;
                            if (currentItem.isEnforcedSplit()) {
                                // Enforced threshold hints are chosen by bounds. A minimum above 1
                                // with a maximum not above it gives the minimum hint, a minimum
                                // above 1 with a larger maximum gives the range hint, and a
                                // minimum of 1 or less gives the maximum hint. For min 2 and max 4
                                // the range hint gets both numbers filled in.
                                if (((ThresholdQuestion) currentItem).getMinChoiceNum() > 1) {
                                    if (((ThresholdQuestion) currentItem).getMaxChoiceNum() <= ((ThresholdQuestion) currentItem).getMinChoiceNum()) {
                                        if (currentItem.isUnanimous())
                                            subtitle = recyclerView.getContext().getResources().getString(StringRes.threshold_split_percentage_min_hint).replace("{percentage}", total);
                                        else
                                            subtitle = recyclerView.getContext().getResources().getString(StringRes.threshold_split_votes_min_hint).replace("{votes}", total);
                                        subtitle = subtitle.replace("{min_choice_num}", Integer.toString(((ThresholdQuestion) currentItem).getMinChoiceNum()));
                                    } else {
                                        if (currentItem.isUnanimous())
                                            subtitle = recyclerView.getContext().getResources().getString(StringRes.threshold_split_percentage_range_hint).replace("{percentage}", total);
                                        else
                                            subtitle = recyclerView.getContext().getResources().getString(StringRes.threshold_split_votes_range_hint).replace("{votes}", total);
                                        subtitle = subtitle.replace("{min_choice_num}", Integer.toString(((ThresholdQuestion) currentItem).getMinChoiceNum()));
                                        subtitle = subtitle.replace("{max_choice_num}", Integer.toString(((ThresholdQuestion) currentItem).getMaxChoiceNum()));
                                    }
                                } else {
                                    if (currentItem.isUnanimous())
                                        subtitle = recyclerView.getContext().getResources().getString(StringRes.threshold_split_percentage_max_hint).replace("{percentage}",total);
                                    else
                                        subtitle = recyclerView.getContext().getResources().getString(StringRes.threshold_split_votes_max_hint).replace("{votes}",total);
                                    subtitle = subtitle.replace("{max_choice_num}", Integer.toString(((ThresholdQuestion) currentItem).getMaxChoiceNum()));
                                }
                            } else {
                                // The non-enforced case always uses the votes wording with the
                                // multiplied votes figure, whatever isUnanimous returns.
                                subtitle = recyclerView.getContext().getResources().getString(StringRes.threshold_votes_min_hint).replace("{votes}", votes);
                                subtitle = subtitle.replace("{min_choice_num}", Integer.toString(((ThresholdQuestion) currentItem).getMinChoiceNum()));
                            }
                            subtitleView.setText(subtitle);
                        }
                    } else {
                        if (node.isSelected())
                            subtitleView.setText(recyclerView.getContext().getResources().getString(StringRes.split_answer_submitted));
                        else subtitleView.setText("");
                    }

                } else subtitleView.setText("");
            }
        } else {
            subtitleView.setText("");
        }
// 2. ChoiceOptions
        optionAdapter.bindQuestion(currentItem);
        optionAdapter.animateResults = enabled;
        recyclerView.setAdapter(optionAdapter);
        // A fresh vertical layout manager is attached on every bind together with the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        // Without a bottom bar no button is wired, and updateButtons returns early in that case
        // too.
        if (bottomBar != null) {
// 3. action buttons (bottomBar)
            updateButtons(enabled);
            // Both branches end with the submit button visible; the posted form runs only after
            // work already queued on the bar's thread.
            if (hideConfirm)
                submitButton.setVisibility(View.VISIBLE);
            else {
                bottomBar.post(new Runnable() {
                    @Override
                    public void run() {
                        submitButton.setVisibility(View.VISIBLE);
                    }
                });
            }
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View submitView) {
                    // Submit hands the current question to the listener and then revalidates, so
                    // the buttons reflect whatever selected state the listener leaves behind.
                    if (listener != null)
                        listener.onItemChanged(currentItem);
                    updateButtons(enabled);
                }
            });
            clearButton.setVisibility(View.VISIBLE);
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clearView) {
                    // Clearing empties each choice's amount and validity and drops the
                    // description, then redraws the options before telling the listener.
                    for (RangedAnswer choice: currentItem.getChoices()) {
                        choice.setValid(false);
                        choice.setAmount(null);
                    }
                    currentItem.setDescription(null);
                    optionAdapter.notifyDataSetChanged();
                    if (listener != null)
                        listener.onItemCleared(currentItem);
                    updateButtons(enabled);
                }
            });
        }
    }

    @Override
    protected void updateButtons(boolean is_enabled) {
        // A disabled card hides the bar but keeps its space, since an INVISIBLE view still takes
        // part in layout.
        if (bottomBar == null) return;
        if (!is_enabled) {
            bottomBar.setVisibility(View.INVISIBLE);
            return;
        }
        bottomBar.setVisibility(View.VISIBLE);
        BigDecimal sum = currentItem.sumWeights();
        // The target starts as the question total; only the optional-split branch scales it by the
        // choice maximum.
        BigDecimal target = new BigDecimal(currentItem.getTotal().toString());
        int count = currentItem.countSelected();

        // DEBUG
        Log.d("ChoiceQuestionSplit","current sum: " + sum);
        Log.d("ChoiceQuestionSplit","current count: " + count);

        String feedback;
        // The neutral colour 7 is set first, and only the shared error display at the end switches
        // it to colour 8.
        resultText.setTextColor(ThemeColors.getThemeColor(resultText.getContext(), 7));
        // There are three outcomes here. Nothing chosen disables both buttons, and a question
        // already selected leaves only clear enabled. Otherwise the split is checked, and each
        // branch that sets feedback falls through to the error display at the end.
        if (count > 0) {
            if (!currentItem.isSelected()) {
                // Enforced threshold questions check the choice count with limit2 as minimum and
                // threshold as maximum; with limit2 2 and threshold 4, one choice gives the
                // too-few text and five choices give the too-many text.
                if (currentItem instanceof ThresholdQuestion && currentItem.isEnforcedSplit() && (count < ((ThresholdQuestion) currentItem).limit2 || count > ((ThresholdQuestion) currentItem).threshold)) {
                    Integer min = ((ThresholdQuestion) currentItem).limit2;
                    Integer max = ((ThresholdQuestion) currentItem).threshold;
                    if (count < min) {
                        feedback = resultText.getResources().getString(StringRes.error_too_few_choices);
                        feedback = feedback.replace("{min_choice_num}", Integer.toString(min));
                        resultText.setText(feedback);
                    }
                    if (count > max) {
                        feedback = resultText.getResources().getString(StringRes.error_too_many_choices);
                        feedback = feedback.replace("{max_choice_num}", Integer.toString(max));
                        resultText.setText(feedback);
                    }
                } else if (currentItem instanceof WeightedQuestion && currentItem.isEnforcedSplit() && count > 1) {
                    // Enforced weighted questions accept a single chosen option only.
                    feedback = resultText.getResources().getString(StringRes.error_single_choice);
                    resultText.setText(feedback);
                } else if (!currentItem.isEnforcedSplit() || sum.compareTo(target) <= 0) {
                    // Reached when the split is not enforced or the sum stays within the total; an
                    // enforced split whose sum goes over lands in the final branch instead.
                    if (currentItem.isOptionalSplit()) {
                        // Questions that are not threshold questions default to exactly one choice
                        // as both minimum and maximum.
                        int min = 1;
                        int max = 1;
                        if (currentItem instanceof ThresholdQuestion) {
                            min = ((ThresholdQuestion)currentItem).limit2;
                            max = ((ThresholdQuestion)currentItem).threshold;
                        }
                        // For example, total 100 and threshold 3 give a cap of 300, so a sum of
                        // 320 shows the exceeded text quoting 300, while a sum of 250 moves on to
                        // the next checks.
                        target = target.multiply(new BigDecimal(max));
                        if (sum.compareTo(target) > 0) {
                            numberFormat.setMaximumFractionDigits(currentItem.getLimit());
                            if (currentItem.isUnanimous()) {
                                feedback = resultText.getResources().getString(StringRes.error_percentage_exceeded);
                                feedback = feedback.replace("{percentage}", numberFormat.format(target));
                                resultText.setText(feedback);
                            } else {
                                feedback = resultText.getResources().getString(StringRes.error_votes_exceeded);
                                feedback = feedback.replace("{votes}", numberFormat.format(target));
                                resultText.setText(feedback);}
                        } else {
                            // Under the cap, exceedsTotal can still reject the answer, and the
                            // message then quotes the plain total.
                            if (currentItem.exceedsTotal()) {
                                numberFormat.setMaximumFractionDigits(currentItem.getLimit());
                                feedback = resultText.getResources().getString(StringRes.error_votes_total);
                                feedback = feedback.replace("{votes}", numberFormat.format(currentItem.getTotal()));
                                resultText.setText(feedback);
                            } else {
                                // Too few choices here only disables submit and shows no message;
                                // the return skips the error display below.
                                if (count < min) {
                                    resultText.setVisibility(View.GONE);
                                    submitButton.setEnabled(false);
                                    submitButton.setTextColor(ThemeColors.getThemeColor(recyclerView.getContext(), 7));
                                } else {
                                    resultText.setVisibility(View.GONE);
                                    submitButton.setEnabled(true);
                                    submitButton.setTextColor(ThemeColors.getThemeColor(recyclerView.getContext(), 6));
                                }
                                return;
                            }
                        }
                    } else {
                        // Splits that are not optional are accepted outright once they reach this
                        // branch.
                        resultText.setVisibility(View.GONE);
                        submitButton.setEnabled(true);
                        submitButton.setTextColor(ThemeColors.getThemeColor(recyclerView.getContext(), 6));
                        return;
                    }
                } else {
                    // An enforced split over the total, such as total 100 with sum 120, shows the
                    // exceeded text quoting 100, worded as votes or as a percentage for unanimous
                    // questions.
                    numberFormat.setMaximumFractionDigits(currentItem.getLimit());
                    if (!currentItem.isUnanimous()){
                        feedback = resultText.getResources().getString(StringRes.error_votes_exceeded);
                        feedback = feedback.replace("{votes}", numberFormat.format(currentItem.getTotal()));
                        resultText.setText(feedback);
                    } else {
                        feedback = resultText.getResources().getString(StringRes.error_percentage_exceeded);
                        feedback = feedback.replace("{percentage}", numberFormat.format(currentItem.getTotal()));
                        resultText.setText(feedback);}
                }
                // Error display shared by every branch that set feedback.
                resultText.setTextColor(ThemeColors.getThemeColor(resultText.getContext(), 8));
                resultText.setVisibility(View.VISIBLE);
                submitButton.setEnabled(false);
                submitButton.setTextColor(ThemeColors.getThemeColor(recyclerView.getContext(), 7));
            } else {
                // A question already selected keeps submit off but still lets the user clear it.
                resultText.setVisibility(View.GONE);
                submitButton.setEnabled(false);
                submitButton.setTextColor(ThemeColors.getThemeColor(recyclerView.getContext(), 7));
                clearButton.setEnabled(true);
                clearButton.setTextColor(ThemeColors.getThemeColor(recyclerView.getContext(), 6));
            }
        } else {
            resultText.setVisibility(View.GONE);
            submitButton.setEnabled(false);
            submitButton.setTextColor(ThemeColors.getThemeColor(recyclerView.getContext(), 7));
            clearButton.setEnabled(false);
            clearButton.setTextColor(ThemeColors.getThemeColor(recyclerView.getContext(), 7));
        }
    }
}
