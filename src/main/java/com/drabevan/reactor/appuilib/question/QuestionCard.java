/*
 * Displays one VotableQuestion in a card: bind picks a subtitle hint from the question's mode and
 * submission state, attaches an AnswerAdapter for the options, and wires an optional bottom bar
 * that holds submit and clear buttons. Taps on answers return through the adapter's
 * OnAnswerListener into handleSelection, which applies the choice to the question, refreshes the
 * list and reports changes to the QuestionCallback. updateButtons recomputes the bar from the
 * checked count after each bind, selection, submit and clear. currentItem is set only in bind, so
 * the selection and clear handlers rely on bind having run first.
 */
package com.drabevan.reactor.appuilib.question;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privanix.internal.AnimRes;
import com.privanix.internal.ResourceIds2;
import com.privanix.internal.StringRes;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;

public class QuestionCard extends BaseQuestionHolder {

    protected LinearLayout bottomBar;
    protected RecyclerView recyclerView;
    protected TextView statusText;
    protected AnswerAdapter adapter;
    protected QuestionCallback listener;
    protected VotableQuestion currentItem;
    protected com.google.android.material.button.MaterialButton clearButton;
    protected com.google.android.material.button.MaterialButton submitButton;
    protected boolean hideConfirm = false;
    /**
     * Not set in this class; while false, taps on a submitted single-choice question are ignored.
     */
    protected boolean allowReselect = false;
    protected boolean readOnly = false;

    public QuestionCard(View itemView, LinearLayout bottomBar, QuestionCallback callback,
            long state, boolean isEnabled, boolean hideConfirm) {
        super(itemView);
        this.listener = callback;
        this.readOnly = isEnabled;

        recyclerView = itemView.findViewById(ResourceIds2.questionOptionList);
        AnimationUtils.loadAnimation(recyclerView.getContext(), AnimRes.optionListAnim);
        this.hideConfirm = hideConfirm;

        // The answer callback forwards each tap to handleSelection.
        adapter = createAdapter(new OnAnswerListener() {
            @Override
            public void onAnswered(RangedAnswer answer) {
                handleSelection(answer);
            }
        }, state, isEnabled);

        this.bottomBar = bottomBar;
        // Without a bottom bar the three views stay null; each use below checks bottomBar first.
        if (bottomBar != null) {
            submitButton = bottomBar.findViewById(ResourceIds2.submitButton);
            clearButton = bottomBar.findViewById(ResourceIds2.clearButton);
            statusText = bottomBar.findViewById(ResourceIds2.statusText);
        }
    }

    @Override
    protected void bind(QuestionNode question, boolean enabled) {
        super.bind(question, enabled);
        this.enabled = enabled;
        currentItem = (VotableQuestion) question;

        String placeholder = currentItem.getDescription();
        String message;

        // Subtitle priority: a first value blanks it, then a description wins, then single choice
        // (isFinished) and multi choice each pick a hint by enabled and submitted state.
        if (currentItem.hasFirstValue()) {
            this.subtitleView.setText("");
        } else if (placeholder != null) {
            subtitleView.setText(placeholder);
        } else if (currentItem.isFinished()) {
            if (this.enabled) {
                if (currentItem.isSubmitted()) {
                    subtitleView.setText(recyclerView.getContext().getResources().getString(StringRes.singleChoiceSubmittedHint));
                } else {
                    subtitleView.setText(selectPromptText());
                }
            } else {
                if (!currentItem.isSubmitted()) {
                    this.subtitleView.setText("");
                } else {
                    subtitleView.setText(recyclerView.getContext().getResources().getString(StringRes.submittedHint));
                }
            }
        } else {
            if (!currentItem.isValid()) {
                this.subtitleView.setText("");
            } else if (!this.enabled) {
                if (!currentItem.isSubmitted()) {
                    this.subtitleView.setText("");
                } else {
                    subtitleView.setText(recyclerView.getContext().getResources().getString(StringRes.submittedHint));
                }
            } else {
                if (!currentItem.isSubmitted()) {
                    // Multiple choice, ranged choose
                    if (currentItem.getMaximum() > 1) {
                        // For a range, getMaximum fills {min_choice_num} and getMinimum fills
                        // {max_choice_num}; maximum 2 and minimum 4 put 2 and 4 into those
                        // placeholders.
                        if (currentItem.getMinimum() > currentItem.getMaximum()) {
                            if (bottomBar != null) {
                                message = recyclerView.getContext().getResources().getString(StringRes.choiceRangeHintWithBar);
                            } else {
                                message = recyclerView.getContext().getResources().getString(StringRes.choiceRangeHint);
                            }

                            message = message.replace("{min_choice_num}",
                                    Integer.toString(currentItem.getMaximum()));
                            message = message.replace("{max_choice_num}",
                                    Integer.toString(currentItem.getMinimum()));
                        } else {
                            if (bottomBar != null) {
                                message = recyclerView.getContext().getResources().getString(StringRes.minChoiceHintWithBar);
                            } else {
                                message = recyclerView.getContext().getResources().getString(StringRes.minChoiceHint);
                            }

                            message = message.replace("{min_choice_num}",
                                    Integer.toString(currentItem.getMaximum()));
                        }

                        subtitleView.setText(message);
                    } else {
                        // For a ChoiceQuestion getMaximum is 1, so this branch shows the count
                        // hint with getMinimum, which is its maxChoices.
                        subtitleView.setText(choiceCountText(currentItem.getMinimum()));
                    }
                } else {
                    subtitleView.setText(recyclerView.getContext().getResources().getString(StringRes.multiChoiceSubmittedHint));
                }
            }
        }

        // The same adapter is rebound on each bind, and a new vertical layout manager is set each
        // time.
        adapter.bindQuestion(currentItem);
        adapter.animateResults = this.enabled;
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),
                LinearLayoutManager.VERTICAL,
                false
        ));

        if (bottomBar != null) {
            updateButtons(this.enabled);
            // Plain single-choice questions get no submit button: it is hidden at once when
            // hideConfirm is set, otherwise in a runnable posted to the bar, in both cases after
            // updateButtons has run.
            if (currentItem.isFinished() && !(currentItem instanceof ChoiceQuestion)) {
                if (hideConfirm) {
                    submitButton.setVisibility(View.GONE);
                } else {
                    final Runnable hidden = new Runnable() {
                        public void run() {
                            submitButton.setVisibility(View.GONE);
                        }
                    };
                    bottomBar.post(hidden);
                }
            } else {
                // Multi-choice questions and every ChoiceQuestion submit through the button, which
                // reports the question and refreshes the bar.
                if (currentItem.isValid() || currentItem instanceof ChoiceQuestion) {
                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onItemChanged(currentItem);
                            }
                            updateButtons(QuestionCard.this.enabled);
                        }
                    });
                }
            }

            clearButton.setVisibility(View.VISIBLE);
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearSelection();
                }
            });
        }
    }

    /**
     * Hook for subclasses to supply another adapter; the constructor calls it before the bottom
     * bar fields are set.
     */
    public AnswerAdapter createAdapter(OnAnswerListener answerListener, long val, boolean b) {
        return new AnswerAdapter(answerListener, val, b);
    }

    /**
     * 得到选多个选项的时候，提示语
     */
    protected String choiceCountText(int num) {
        String message;

        if (bottomBar != null) {
            message = recyclerView.getContext().getResources().getString(StringRes.choiceCountHintWithBar);
        } else {
            message = recyclerView.getContext().getResources().getString(StringRes.choiceCountHint);
        }

        // Only {choice_num} is replaced, with the given number.
        message = message.replace("{choice_num}", Integer.toString(num));
        return message;
    }


    /**
     * 得到选一个选项的时候，提示语
     */
    protected String selectPromptText() {
        return recyclerView.getContext().getResources().getString(StringRes.singleChoiceHint);
    }

    /**
     * 选项选中事件
     */
    protected void handleSelection(RangedAnswer answer) {
        // 如果监听不为空的话，
        if (listener != null) {
            // 不允许重选，且单选题已提交
            if (!allowReselect && currentItem.isFinished() && currentItem.isSubmitted()) {
                return;
            }

            // 题目是否答过
            boolean passed = answer.isValid();
            // 重新选择
            currentItem.applyChoice(answer, listener.isAnswerable());
            // The whole list is refreshed because a single-choice tap can uncheck other rows too.
            // applyChoice received isAnswerable, so when answerable a second tap on the checked
            // single choice unchecks it; otherwise it stays checked.
            adapter.notifyDataSetChanged();

            // 题目答完了
            if (currentItem.isFinished() && !answer.done) {
                // 題目答過可以答的
                if (answer.isValid() && !passed) {
                    // Newly checked single choice: submitted is reset before the change is
                    // reported.
                    currentItem.setSubmitted(false);
                    listener.onItemChanged(currentItem);
                    // 答过不能答的
                } else if (!answer.isValid() && passed) {
                    // Newly unchecked: the cleared callback fires only when there is no bottom
                    // bar.
                    if (bottomBar == null) {
                        listener.onItemCleared(currentItem);
                    }

                    // 是否能答题
                    if (listener.isAnswerable()) {
                        listener.onItemChanged(currentItem);
                    }
                }
                // 题目能答
            } else if (currentItem.isValid() && listener.isAnswerable()) {
                // Multi choice reports every tap, check or uncheck, while the listener is
                // answerable.
                listener.onItemChanged(currentItem);
            }
        }
        updateButtons(enabled);
    }

    /**
     * 清理所有的选项
     */
    protected void clearSelection() {
        // Unchecks every choice directly rather than through applyChoice and then clears the
        // stored answer, so the submitted-question guard in handleSelection plays no part here.
        for (RangedAnswer answer : currentItem.getChoices()) {
            answer.setValid(false);
        }
        currentItem.setAnswer(null);
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onItemCleared(currentItem);
        }
        updateButtons(enabled);
    }

    /**
     * 更新按钮显示
     */
    protected void updateButtons(boolean enabled) {
        if (bottomBar == null) {
            return;
        }

        if (!enabled) {
            // INVISIBLE hides the bar but keeps its space in the layout.
            bottomBar.setVisibility(View.INVISIBLE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            int color = ThemeColors.getThemeColor(recyclerView.getContext(), 4);
            int color2 = ThemeColors.getThemeColor(recyclerView.getContext(), 3);
            clearButton.setRippleColor(ColorStateList.valueOf(color));
            clearButton.setTextColor(ColorStateList.valueOf(color));
            clearButton.setStrokeColor(ColorStateList.valueOf(color));

            submitButton.setBackgroundTintList(ColorStateList.valueOf(color));

            int count = currentItem.countChecked();
            if (count > 0) {
                if (!currentItem.isSubmitted()) {
                    submitButton.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.GONE);

                    // Submit is enabled at once when the question is not multi-select, and for
                    // multi-select once the checked count reaches getMaximum; getMaximum 2 with
                    // one checked leaves it disabled in color2. A ChoiceQuestion has getMaximum 1,
                    // so any check enables it.
                    if (!currentItem.isValid() || currentItem.countChecked()
                            >= currentItem.getMaximum()) {
                        submitButton.setEnabled(true);
                        submitButton.setBackgroundTintList(ColorStateList.valueOf(color));
                    } else {
                        submitButton.setEnabled(false);
                        submitButton.setBackgroundTintList(ColorStateList.valueOf(color2));
                    }
                } else {
                    // After submission the status text takes the submit button's place.
                    submitButton.setEnabled(false);
                    submitButton.setVisibility(View.GONE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setTextColor(ThemeColors.getThemeColor(recyclerView.getContext(), 5));
                }

                clearButton.setEnabled(true);

            } else {
                // Nothing checked: submit stays visible but disabled, and clear is disabled with
                // theme color 7 text.
                submitButton.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);

                submitButton.setEnabled(false);
                submitButton.setBackgroundTintList(ColorStateList.valueOf(color2));
                clearButton.setEnabled(false);
                clearButton.setTextColor(ColorStateList.valueOf(ThemeColors.getThemeColor(recyclerView.getContext(), 7)));
                clearButton.setStrokeColor(ColorStateList.valueOf(color2));
            }
        }
    }

}
