/*
 * Abstract row binder for free-text questions, with an optional confirm and clear button row and
 * an edit mode for changing an answer already given. The constructor attaches a text watcher that
 * stores each edit into the TextQuestion and re-runs updateButtons. bind delegates to
 * bindTextQuestion, which chooses between an editable field, a locked answered field with an end
 * icon, a plain read-only label, or nothing when isAnswerHidden says so. startEditing and
 * cancelEditing toggle the question's editing flag, which updateButtons and the clear button read
 * to choose between clearing the text and restoring the copy saved in originalText.
 */
package com.drabevan.reactor.appuilib.question;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privanix.internal.AnimRes;
import com.privanix.internal.StringRes;
import com.privanix.internal.ViewIds;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;

public abstract class TextAnswerHolder extends BaseQuestionHolder {
    protected TextInputLayout inputLayout;
    protected TextInputEditText inputField;
    protected TextView valueText;
    protected LinearLayout buttonLayout;
    protected MaterialButton confirmButton;
    protected MaterialButton clearButton;
    protected TextView warningText;

    /**
     * Minimal view holder that only sets the text of one label view.
     */
    public class TextAnswerViewHolder extends RecyclerView.ViewHolder {

        protected TextView label;

        public TextAnswerViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(ViewIds.itemLabel);

        }


        public void setLabel(String label) {

            this.label.setText(label);
        }

    }

    /**
     * Stored by the constructor and read only by the clear button, which also hides the keyboard
     * and drops focus when this is set.
     */
    protected boolean closeOnDone;
    protected TextQuestion question;
    protected QuestionCallback callback;
    protected Context context;
    /**
     * Snapshot of the answer taken when editing starts; clear restores it while editing, so clear
     * then acts as cancel.
     */
    protected String originalText = "";

    public TextAnswerHolder(View itemView, final LinearLayout buttonLayout, QuestionCallback callback, long backoff, boolean enabled, final boolean closeOnDone) {

        super(itemView);
        this.callback = callback;
        // The assignment to context inside this call is what every later string, colour and
        // keyboard lookup uses.
        AnimationUtils.loadAnimation(context = itemView.getContext(), AnimRes.itemAnimation);
        this.closeOnDone = closeOnDone;
        this.inputLayout = (TextInputLayout) itemView.findViewById(ViewIds.inputLayout);
        this.inputField = (TextInputEditText) itemView.findViewById(ViewIds.textInput);

        inputField.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs for programmatic text too, so the buttons and the over-length error follow
                // every change.
                updateButtons(TextAnswerHolder.this.enabled);

                // A single-space error puts the layout into its error state without a message once
                // the text exceeds the counter limit; for example, 12 characters against a limit
                // of 10.
                if (s.length() > inputLayout.getCounterMaxLength())
                    inputLayout.setError(" ");
                else
                    inputLayout.setError(null);

                question.setText(s.toString());
                // bind tags the field around its own setText, so restoring a stored answer is not
                // reported as a user change.
                if (inputField.getTag() != null) return;
                QuestionCallback callback = TextAnswerHolder.this.callback;
                if (callback != null && callback.isAnswerable()) {
                    callback.onItemChanged(question);
                }
            }
        });

        valueText = (TextView) itemView.findViewById(ViewIds.answerText);
        this.buttonLayout = buttonLayout;
        // A null buttonLayout selects the mode without buttons, in which updateButtons only checks
        // the length limit.
        if (buttonLayout != null) {
            confirmButton = (MaterialButton) buttonLayout.findViewById(ViewIds.confirmButton);
            clearButton = (MaterialButton) buttonLayout.findViewById(ViewIds.clearButton);
            warningText = (TextView) buttonLayout.findViewById(ViewIds.statusText);
        }

    }

    @Override
    protected void bind(QuestionNode node, boolean enabled) {
        super.bind(node, enabled);

        bindTextQuestion(node, enabled);
    }

    /**
     * Posts the hide to a Handler on the calling thread, so it runs after the current call returns
     * rather than in the middle of bind.
     */
    protected void hideKeyboardDelayed() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (valueText != null) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(valueText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }

    protected void onAnswerHidden() {
    }

    /**
     * Leaves edit mode: the field is locked again and, if the question is answered, the end icon
     * and answered subtitle come back.
     */
    protected void cancelEditing() {
        question.setEditing(false);
        inputField.setEnabled(false);
        inputField.setTextColor(ThemeColors.getThemeColor(context, 7));
        valueText.setVisibility(View.GONE);
        inputField.clearFocus();
        updateButtons(enabled);

        if (question.isSelected()) {
            inputLayout.setEndIconVisible(true);
            subtitleView.setText(context.getResources().getString(StringRes.textAnswered));
        }
    }

    /**
     * Enters edit mode for an answered question: the end icon is hidden, the current text is saved
     * for cancel, the cursor moves to the end and the keyboard opens.
     */
    protected void startEditing() {
        inputLayout.setEndIconVisible(false);
        originalText = question.getText2();
        subtitleView.setText(buttonLayout != null ? context.getResources().getString(StringRes.textHintWithConfirm) : context.getResources().getString(StringRes.textHint));
        inputField.setEnabled(true);
        inputField.setTextColor(ThemeColors.getThemeColor(context, 6));
        inputField.setSelection(inputField.getText().length());
        inputField.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
        // Set before updateButtons, so the clear button is relabelled as cancel and stays enabled
        // even when the text is empty.
        question.setEditing(true);
        updateButtons(enabled);
    }

    /**
     * Must assign question before the setText below, because the text watcher fired by it writes
     * into question.
     */
    protected void bindTextQuestion(final QuestionNode node, boolean enabled) {

        this.enabled = enabled;
        final TextQuestion textQuestion = question = (TextQuestion) node;
        // The field's counter limit comes from the question and is what both the watcher and
        // updateButtons compare against.
        inputLayout.setCounterMaxLength(question.getMaxLength());
        String description = question.getDescription();
        // Subclasses can hide the answer entirely, in which case the subtitle, field and value
        // label are all cleared and onAnswerHidden is called.
        if (!isAnswerHidden()) {
            if (description != null)
                subtitleView.setText(description);
            else {
                // An explicit description always wins. Otherwise an enabled row shows the answered
                // message only when answered and not editing, and a disabled row shows a read-only
                // notice only when answered.
                if (enabled)
                    if (question.isSelected() && !question.isEditing())
                        subtitleView.setText(context.getResources().getString(StringRes.textAnswered));
                    else
                        subtitleView.setText(buttonLayout != null ? context.getResources().getString(StringRes.textHintWithConfirm) : context.getResources().getString(StringRes.textHint));
                else {
                    if (!question.isSelected())
                        subtitleView.setText("");
                    else
                        subtitleView.setText(context.getResources().getString(StringRes.answeredReadOnly));
                }
            }

            // The tag makes the watcher skip notifying the callback for this programmatic setText.
            inputField.setTag("not user");
            inputField.setText(question.text2);
            inputField.setTag(null);

            // Disabled rows show the answer as plain text in valueText instead of the input
            // layout, and any open keyboard is dismissed.
            if (!enabled) {
                inputLayout.setVisibility(View.GONE);
                inputLayout.setEndIconVisible(false);
                valueText.setVisibility(View.VISIBLE);
                valueText.setText(question.text2);
                hideKeyboardDelayed();
            } else {
                // The field is editable while unanswered or while in edit mode; an answered row
                // outside edit mode is locked and shows the end icon that starts editing.
                if (!node.isSelected() || textQuestion.isEditing()) {
                    inputField.setEnabled(true);
                    inputField.setTextColor(ThemeColors.getThemeColor(context, 6));
                    inputLayout.setBoxStrokeColor(ThemeColors.getThemeColor(context, 4));
                    inputLayout.setHintTextColor(ColorStateList.valueOf(ThemeColors.getThemeColor(context, 4)));
                    int orientation = context.getResources().getConfiguration().orientation;
                    valueText.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.VISIBLE);
                    inputLayout.setEndIconVisible(false);
                } else {
                    inputField.setEnabled(false);
                    inputField.setTextColor(ThemeColors.getThemeColor(context, 7));
                    valueText.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.VISIBLE);
                    inputField.clearFocus();
                    inputLayout.setEndIconVisible(true);
                }
            }

        } else {
            subtitleView.setText("");
            inputLayout.setVisibility(View.GONE);
            inputLayout.setEndIconVisible(false);
            valueText.setVisibility(View.GONE);
            onAnswerHidden();
        }
        // Without a button row there is nothing to wire; only the length check runs.
        if (buttonLayout == null) {
            updateButtons(enabled);
            return;
        }
        // Listeners are replaced on each bind so they act on the question currently shown. Confirm
        // reports the answer, closes the keyboard and leaves edit mode if it was active.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemChanged(question);
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inputField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    inputField.clearFocus();
                }
                updateButtons(TextAnswerHolder.this.enabled);
                if (question.isEditing())
                    cancelEditing();
            }
        });
        clearButton.setVisibility(View.VISIBLE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While editing, clear restores the saved text and acts as cancel; otherwise it
                // empties the field, and the watcher then stores "" into the question.
                if (question.isEditing())
                    inputField.setText(originalText);
                else
                    inputField.setText("");
                question.setDescription(null);
                if (callback != null) {
                    // onItemCleared fires only for a real clear, not for cancelling an edit.
                    if (!question.isEditing())
                        callback.onItemCleared(question);
                    if (closeOnDone) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(inputField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        inputField.clearFocus();
                    }
                }
                if (question.isEditing())
                    cancelEditing();
                updateButtons(TextAnswerHolder.this.enabled);
            }
        });
        updateButtons(enabled);
    }

    /**
     * Hook for subclasses; the default always shows the answer.
     */
    protected boolean isAnswerHidden() {
        return false;
    }

    /**
     * Without a button row, the only rule is the length limit, reported through onItemUpdated, so
     * a callback is expected on that path.
     */
    protected void updateButtons(boolean isQuestionEnabled) {
        if (buttonLayout == null) {
            if (inputField.getText().length() > inputLayout.getCounterMaxLength()) {
                callback.onItemUpdated(question, false);
                inputLayout.setError(" ");
                return;
            } else {
                callback.onItemUpdated(question, true);
                inputLayout.setError(null);
                return;
            }
        }

        // INVISIBLE keeps the button row's space in the layout while hiding it.
        if (!isQuestionEnabled)
            buttonLayout.setVisibility(View.INVISIBLE);
        else {
            buttonLayout.setVisibility(View.VISIBLE);

            Integer highlightColor = ThemeColors.getThemeColor(context, 4);
            Integer lightColor = ThemeColors.getThemeColor(context, 3);

            clearButton.setRippleColor(ColorStateList.valueOf(highlightColor));
            clearButton.setTextColor(ColorStateList.valueOf(highlightColor));
            clearButton.setStrokeColor(ColorStateList.valueOf(highlightColor));

            inputLayout.setError(null);
            confirmButton.setBackgroundTintList(ColorStateList.valueOf(highlightColor));

            // The clear button reads cancel while editing and clear otherwise.
            clearButton.setText(question.isEditing() ? context.getResources().getString(StringRes.cancel) : context.getResources().getString(StringRes.clear));

            // Non-empty text has three cases: over the limit disables confirm and shows the error;
            // answered and not editing hides confirm and shows the status text; otherwise confirm
            // is enabled.
            if (inputField.getText().length() > 0) {
                if (inputField.getText().length() > inputLayout.getCounterMaxLength()) {
                    confirmButton.setVisibility(View.VISIBLE);
                    confirmButton.setEnabled(false);
                    inputLayout.setError(" ");
                    confirmButton.setBackgroundTintList(ColorStateList.valueOf(lightColor));
                    warningText.setVisibility(View.GONE);
                } else if (question.isSelected() && !question.isEditing()) {
                    confirmButton.setEnabled(false);
                    confirmButton.setVisibility(View.GONE);
                    confirmButton.setBackgroundTintList(ColorStateList.valueOf(lightColor));
                    warningText.setVisibility(View.VISIBLE);
                    warningText.setTextColor(ThemeColors.getThemeColor(context, 5));
                } else {
                    confirmButton.setVisibility(View.VISIBLE);
                    confirmButton.setEnabled(true);
                    confirmButton.setBackgroundTintList(ColorStateList.valueOf(highlightColor));
                    warningText.setVisibility(View.GONE);
                }

            } else {
                confirmButton.setVisibility(View.VISIBLE);
                warningText.setVisibility(View.GONE);
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundTintList(ColorStateList.valueOf(lightColor));
                // With empty text, clear is disabled unless editing, where it must stay usable as
                // cancel; the early return skips the enabling below.
                if (!question.isEditing()) {
                    clearButton.setEnabled(false);
                    clearButton.setTextColor(ColorStateList.valueOf(ThemeColors.getThemeColor(context, 7)));
                    clearButton.setStrokeColor(ColorStateList.valueOf(lightColor));
                    return;
                }
            }

            // Reached for any non-empty text, and for empty text while editing.
            clearButton.setEnabled(true);
            clearButton.setTextColor(ColorStateList.valueOf(highlightColor));
            clearButton.setStrokeColor(ColorStateList.valueOf(highlightColor));
        }
    }

    /** The end icon of an answered field starts editing it. */
    protected void onEndIconClicked() {
        // Called when the end icon of an answered field is clicked.
        startEditing();
    }
}
