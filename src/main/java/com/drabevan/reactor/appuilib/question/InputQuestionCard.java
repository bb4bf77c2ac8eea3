/*
 * Runs a card where the user types several short entries for a MultiChoiceQuestion, and the
 * entries already taken show in a reversed list with remove buttons. bindTextQuestion is the entry
 * point: it reloads the selection adapter and sets the subtitle and input state. It then wires the
 * confirm button, whose click stores question.text2 as the query and reports onItemChanged. Enter,
 * Space or a typed trailing space press confirm, and updateButtons gates it on non-blank text, the
 * length counter and the selection cap. When the question carries a fixed choice, the input is
 * hidden and a Glide-loaded image of that choice shows instead.
 */
package com.drabevan.reactor.appuilib.question;

import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privanix.internal.LayoutRes;
import com.privanix.internal.ResourceIds2;
import com.privanix.internal.StringRes;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.Glide;
import com.drabevan.reactor.appuilib.utilities.StretchableImageView;
import com.drabevan.reactor.appuilib.utilities.StringCallback;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;

import java.util.ArrayList;
import java.util.List;

public class InputQuestionCard extends TextAnswerHolder {
    protected RecyclerView optionsList;
    protected ImageAdapter imageAdapter;
    /**
     * Shows the fixed choice's image; its adapter is attached only in onAnswerHidden.
     */
    protected RecyclerView imageList;
    /**
     * Input area, dimmed to half opacity once the selection cap is reached.
     */
    protected RelativeLayout container2;
    protected SelectionListAdapter optionsAdapter;
    protected ImageView clearButton2;
    /**
     * Kept in a field so bindTextQuestion can detach it while restoring text, which keeps a
     * restored value ending in a space from auto-confirming.
     */
    protected TextWatcher textWatcher;

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        protected StretchableImageView image;
        protected FrameLayout container;
        protected View progress;

        public ImageViewHolder(View v) {
            super(v);
            image = v.findViewById(ResourceIds2.stretchImage);
            container = v.findViewById(ResourceIds2.imageFrame);
            progress = v.findViewById(ResourceIds2.imageProgress);
        }

        /**
         * Shows the progress view while Glide loads url, then swaps in the image; a null or empty
         * url, or one starting with "temporarily_unavailable", hides both views instead.
         */
        public void bind(String url) {
            if (url != null) {
                if (!url.equals("") && !url.startsWith("temporarily_unavailable")) {
                    progress.setVisibility(View.VISIBLE);
                    image.setVisibility(View.INVISIBLE);
                    Glide.with(container)
                            .load(url)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource,
                                              Transition<? super Drawable> transition) {
                                    // Animated drawables do not play until start() is called.
                                    if (resource instanceof Animatable) {
                                        ((Animatable) resource).start();
                                    }

                                    image.setImageDrawable(resource);
                                    progress.setVisibility(View.GONE);
                                    image.setVisibility(View.VISIBLE);
                                    container.requestLayout();
                                }
                            });
                    return;
                }
            }

            progress.setVisibility(View.INVISIBLE);
            image.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holds at most one URL, because setChoice clears the list before adding.
     */
    public class ImageAdapter
            extends RecyclerView.Adapter<ImageViewHolder> {
        protected List<String> items;

        public ImageAdapter() {
            items = new ArrayList<String>();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            // Every row binds the first URL; with at most one item, that is always the row's own.
            holder.bind(items.get(0));
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(LayoutRes.imageItem, parent, false);
            ImageViewHolder vh = new ImageViewHolder(v);

            return vh;
        }

        /**
         * A null choice leaves the earlier URL; no change is notified, so the caller must rebind.
         */
        public void setChoice(ChoiceValue value) {
            if (value != null) {
                items.clear();
                items.add(value.getValue());
            }
        }
    }

    /**
     * Finds the views and wires the clear button, the remove callback, the key listener and the
     * text watcher; the image adapter is created here but attached only when the answer is hidden.
     */
    public InputQuestionCard(View v, LinearLayout buttonLayout, QuestionCallback callback,
                             long processInstanceId, boolean closeOnDone, boolean fallback){
        super(v, buttonLayout, callback, processInstanceId, closeOnDone, fallback);

        container2 = v.findViewById(ResourceIds2.inputContainer);
        optionsList = v.findViewById(ResourceIds2.selectionList);
        clearButton2 = v.findViewById(ResourceIds2.inputClearButton);
        clearButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This fires the text watcher, which ignores blank text, so clearing never
                // auto-confirms.
                inputField.setText("");
            }
        });

        // A tapped remove button only records its text as pending; dropping it from selections is
        // left to the callback. The callback hears onItemCleared when at most one selection
        // exists, e.g. removing from [a], and onItemChanged otherwise, e.g. from [a, b].
        optionsAdapter = new SelectionListAdapter(new StringCallback() {
            @Override
            public void onResult(String result) {
                MultiChoiceQuestion mQuestion = (MultiChoiceQuestion) question;
                mQuestion.setPendingText(result);
                if (mQuestion.getSelections().size() <= 1) {
                    InputQuestionCard.this.callback.onItemCleared(question);
                } else {
                    InputQuestionCard.this.callback.onItemChanged(question);
                }
            }
        });
        optionsList.setAdapter(optionsAdapter);
        // reverseLayout true puts item 0 at the bottom, so later entries stack above earlier ones.
        optionsList.setLayoutManager(new LinearLayoutManager(optionsList.getContext(), LinearLayoutManager.VERTICAL, true));

        inputField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d("KEY", "action code " + keyCode);
                // Enter and Space are consumed even when confirm is disabled, so they never reach
                // the field; other keys pass through.
                if(((keyCode == KeyEvent.KEYCODE_ENTER) ||
                        (keyCode == KeyEvent.KEYCODE_SPACE))) {
                    if (confirmButton.isEnabled()) {
                        confirmButton.callOnClick();
                    }

                    return true;
                } else {
                    return false;
                }
            }
        });

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String query = editable.toString();
                // Only non-blank text ending in a space auto-confirms, e.g. "red " does while "
                // " and "red" do not.
                if (query.trim().length() > 0) {
                    if (query.endsWith(" ")) {
                        // Posting runs the click after the watcher returns, not in the middle of
                        // the edit.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (confirmButton.isEnabled()) {
                                    confirmButton.callOnClick();
                                }
                            }
                        });
                    }
                }
            }
        };
        inputField.addTextChangedListener(textWatcher);
        imageList = v.findViewById(ResourceIds2.answerList);
        imageAdapter = new ImageAdapter ();
    }

    @Override
    protected boolean isAnswerHidden() {
        // A fixed choice means the answer is preset, so its image replaces the input.
        return ((MultiChoiceQuestion) question).getChoice() != null;
    }

    @Override
    protected void onAnswerHidden() {
        super.onAnswerHidden();

        optionsList.setVisibility(View.GONE);

        MultiChoiceQuestion mQuestion = (MultiChoiceQuestion) question;
        imageAdapter.setChoice(mQuestion.getChoice());
        // Setting the adapter again rebinds the rows, which is how the new URL from setChoice
        // reaches the screen.
        imageList.setAdapter(imageAdapter);
        imageList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
        imageList.setVisibility(View.VISIBLE);
    }

    @Override
    protected void updateButtons(boolean enabled) {
        // Cards without a button row skip everything here, including hiding the clear button.
        if (buttonLayout == null) {
            return;
        }

        if (!enabled) {
            buttonLayout.setVisibility(View.INVISIBLE);
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
            int targetColor = ThemeColors.getThemeColor(context, 4);
            int inactiveColor = ThemeColors.getThemeColor(context, 3);
            confirmButton.setBackgroundTintList(ColorStateList.valueOf(targetColor));

            // Confirm is enabled only when the text is non-blank, its untrimmed length fits the
            // counter limit and one more selection fits; e.g. with a maximum of 3, two selections
            // allow confirm and three block it.
            if (inputField.getText().toString().trim().length() > 0 &&
                inputField.getText().length() <= inputLayout.getCounterMaxLength() &&
                ((MultiChoiceQuestion)question).getSelections().size() <
                        ((MultiChoiceQuestion)question).getMaxSelections()) {

                confirmButton.setEnabled(true);
                confirmButton.setBackgroundTintList(ColorStateList.valueOf(targetColor));
            } else {
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundTintList(ColorStateList.valueOf(inactiveColor));
            }
        }

        // The parent's clear button stays hidden; this card uses clearButton2.
        clearButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void hideKeyboardDelayed() {
        super.hideKeyboardDelayed();

        // Also hides the image list, so a disabled card shows neither input nor image.
        imageList.setVisibility(View.GONE);
    }

    /**
     * Rebinds the card to node, which must be a MultiChoiceQuestion because it is cast to one
     * throughout. Selections load before the cap check, and buttons update last so they see the
     * restored text.
     */
    @Override
    protected void bindTextQuestion(QuestionNode node, boolean enabled) {
        String instructions;
        boolean maxSelNeq = false;

        this.enabled = enabled;
        this.question = (TextQuestion) node;
        optionsList.setAdapter(null);
        // The adapter keeps the question's own selections list, not a copy.
        optionsAdapter.setItems(((MultiChoiceQuestion)node).getSelections());
        // notifyDataSetChanged() is called between the item swap and reattaching.
        optionsAdapter.notifyDataSetChanged();
        optionsList.setAdapter(optionsAdapter);

        inputLayout.setCounterMaxLength(question.getMaxLength());

        inputLayout.setBoxStrokeColor(ThemeColors.getThemeColor(context, 4));
        inputLayout.setHintTextColor(
                ColorStateList.valueOf(ThemeColors.getThemeColor(context, 4)));

        // True once selections reach the cap, e.g. 3 of 3; it overrides the subtitle and blocks
        // typing below.
        if (((MultiChoiceQuestion)question).getSelections().size() >=
                ((MultiChoiceQuestion)question).getMaxSelections()) {
            maxSelNeq = true;
        }

        instructions = question.getDescription();

        if (!isAnswerHidden()) {
            if (instructions != null) {
                this.subtitleView.setText(instructions);
            } else {
                if (enabled) {
                    if (question.isSelected() && !question.isEditing()) {
                        this.subtitleView.setText(context.getResources().getString(
                                StringRes.editAnsweredPrompt));
                    } else {
                        this.subtitleView.setText(context.getResources().getString(
                                StringRes.editEmptyPrompt));
                    }
                } else {
                    if (!question.isSelected()) {
                        this.subtitleView.setText("");
                    } else {
                        this.subtitleView.setText(context.getResources().getString(StringRes.selectPrompt));
                    }
                }

                // Set last so the limit prompt replaces any earlier text, even a description.
                if (maxSelNeq) {
                    this.subtitleView.setText(context.getResources().getString(StringRes.limitReachedPrompt));
                }
            }

            inputField.removeTextChangedListener(textWatcher);
            inputField.setText(question.text2);
            inputField.setSelection(inputField.getText().length());
            inputField.addTextChangedListener(textWatcher);

            // A disabled card hides the input and clear button and disables removal in the
            // selection rows.
            if (!enabled) {
                inputLayout.setVisibility(View.GONE);
                clearButton2.setVisibility(View.GONE);
                optionsAdapter.setItemsEnabled(false);
                hideKeyboardDelayed();
            } else {
                // At the cap, typing is blocked and the area dimmed, yet remove buttons stay
                // enabled so entries can still be removed.
                if (maxSelNeq) {
                    inputField.setEnabled(false);
                    container2.setAlpha(0.5f);
                } else {
                    inputField.setEnabled(true);
                    container2.setAlpha(1f);
                }

                optionsAdapter.setItemsEnabled(true);
                inputField.setTextColor(ThemeColors.getThemeColor(context, 6));
                // Focus is requested only when entries exist, posted so it runs after this bind
                // returns.
                if(!optionsAdapter.items.isEmpty()) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            inputField.requestFocus();
                        }
                    });
                }
                valueText.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
                optionsList.setVisibility(View.VISIBLE);
                imageList.setVisibility(View.GONE);
            }
        }else{
            // With a fixed choice, every input control is hidden and the image list takes over
            // through onAnswerHidden.
            this.subtitleView.setText("");
            inputLayout.setVisibility(View.GONE);
            clearButton2.setVisibility(View.GONE);
            valueText.setVisibility(View.GONE);
            optionsAdapter.setItemsEnabled(false);
            onAnswerHidden();
        }


        if (buttonLayout != null) {
            updateButtons(enabled);

            // With closeOnDone, confirm shows at once; otherwise it shows once the button row's
            // posted message runs.
            if (closeOnDone) {
                confirmButton.setVisibility(View.VISIBLE);
            } else {
                buttonLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        confirmButton.setVisibility(View.VISIBLE);
                    }
                });
            }

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a callback present, confirm stores text2 as the query before notifying,
                    // then rechecks buttons with the card's own enabled flag.
                    if (callback != null) {
                        ((MultiChoiceQuestion) question).setQuery(question.text2);
                        callback.onItemChanged(question);
                    }

                    updateButtons(InputQuestionCard.this.enabled);
                }
            });
        }
    }
}
