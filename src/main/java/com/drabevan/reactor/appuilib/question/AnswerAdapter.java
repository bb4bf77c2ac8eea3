/*
 * Supplies RecyclerView rows for the answers of a VotableQuestion. bindQuestion stores the
 * question and its choices, and each row then gets one of three holder kinds picked from the
 * question's state: a text choice row with a checkbox or radio button, a numbered pin row, or a
 * poll result row with an animated graph. The holders read the adapter's shared items list by
 * adapter position and report taps to the OnAnswerListener. setItems derives hasCorrectOption and
 * a one-second animation window from the constructor's startTime, so poll rows bound at different
 * moments finish their graph animation together. bindQuestion must run before the adapter is
 * attached, because the item count and the view type read question and items.
 */
package com.drabevan.reactor.appuilib.question;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privanix.internal.ColorRes;
import com.privanix.internal.LayoutRes;
import com.privanix.internal.ResourceIds2;
import com.privanix.internal.StringRes;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.drabevan.reactor.appuilib.poll.PollGraphView;
import com.drabevan.reactor.appuilib.utilities.DisplayUtils;
import com.drabevan.reactor.appuilib.utilities.LatexTextView;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;

import java.util.List;

/**
 * Provides views and animations for the answers of a question.
 *
 * Each of the answers in a poll or question is bound to an {@link OptionViewHolder OptionViewHolder}.
 *
 */
public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.OptionViewHolder> {

    /**
     * The question whose state (hasFirstValue, isValid, isFinished, isSplitView) drives both the
     * holder type and the row styling; bindQuestion sets it.
     */
    protected VotableQuestion question;
    /**
     * Choices of the bound question, looked up by adapter position in the bind and click code;
     * null until bindQuestion or setItems runs.
     */
    protected List<RangedAnswer> items;
    /**
     * Fallback type returned by getItemViewType when the question is neither a poll with a first
     * value nor a choice question with empty options.
     */
    protected int viewType;
    /**
     * Passed to each bind call as the animate flag; when it is false, rows are drawn in their
     * read-only style and disabled.
     */
    protected boolean animateResults = true;
    /**
     * Wall-clock millisecond at which the shared graph animation window ends, computed by setItems
     * as startTime + 1000.
     */
    protected long animationEndTime = 0;
    protected long startTime = 0;
    /**
     * Set from isLowDataMode; when true, PollViewHolder skips the ValueAnimator and sets graph
     * percentages directly.
     */
    protected boolean reduceMotion = false;

    /**
     * True when at least one item has required set; PollViewHolder then colors rows as correct or
     * wrong instead of showing counts.
     */
    protected boolean hasCorrectOption = false;

    /**
     * Receives the tapped RangedAnswer from row and pin clicks; when it is null, taps are dropped.
     */
    protected OnAnswerListener clickListener;

    /**
     * @param listener Called to notify the user of an answer selection.
     * @param startTime Used to synchronize animations.
     * @param isLowDataMode Disables animation.
     */
    public AnswerAdapter(OnAnswerListener listener, long startTime, boolean isLowDataMode) {
        this.clickListener = listener;
        // startTime is kept for the adapter's lifetime, and every later setItems derives the
        // animation end from this same value, so binding another question does not move the
        // window.
        this.startTime = startTime;
        this.reduceMotion = isLowDataMode;
    }

    @Override
    public int getItemCount() {
        // Throws while items is still null, so bindQuestion must be called before the RecyclerView
        // asks for the count.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the question, so all rows of one question share it: 1 for polls
        // with a first value, 2 for choice questions with empty options; the order matches
        // onCreateViewHolder.
        if (this.question.hasFirstValue()) {
            return 1;
        } else if (this.question instanceof ChoiceQuestion && ((ChoiceQuestion) this.question).isOptionsEmpty()) {
            return 2;
        }
        return this.viewType;
    }

    @Override
    public void onBindViewHolder(OptionViewHolder viewHolder, int i) {
        // The holder's bind also re-reads items at its own adapter position for styling.
        viewHolder.bind(items.get(i), animateResults);
    }

    /**
     * Choose an OptionViewHolder based on type of question and choices.
     *
     * @see OptionViewHolder
     * @see ImageViewHolder ImageViewHolder for image-pinning choices
     * @see PollViewHolder PollViewHolder for showing poll graphs
     *
     */
    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // The holder is chosen from question state rather than the viewType argument; because
        // hasFirstValue is checked first, a poll with a first value gets a PollViewHolder even if
        // it is also an empty-option choice question.
        if (this.question.hasFirstValue()) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(LayoutRes.poll_choice_viewer, viewGroup, false);
            return new PollViewHolder(v);
        } else if (this.question instanceof ChoiceQuestion && ((ChoiceQuestion) this.question).isOptionsEmpty()) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(LayoutRes.answer_image_viewer, viewGroup, false);

            return new ImageViewHolder(v);
        } else {
            // Default text row; its layout must have a LinearLayout root with label, checkBox and
            // radioButton children.
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(LayoutRes.answer_choice_viewer, viewGroup, false);
            return new OptionViewHolder(v);

        }
    }

    /**
     * Associates a question with this adapter and takes its choices as items.
     *
     * @param question The new question
     */
    public void bindQuestion(VotableQuestion question) {
        this.question = question;
        // setItems stores the returned list reference itself, so later changes to that list appear
        // only after notifyChanged.
        this.setItems(question.getChoices());
    }

    /**
     * @param listItems A list of Answer Items
     */
    protected void setItems(final List<RangedAnswer> listItems){
        // hasCorrectOption is recomputed here for each new list of items. setItems also restarts
        // the animation window based on the startTime passed to the constructor.
        this.items = listItems;
        // Reset before scanning so a previous question's required item cannot leave the flag set;
        // an empty list leaves it false.
        hasCorrectOption = false;
        for (RangedAnswer item : listItems) {
            if (item.required)
                hasCorrectOption = true;
        }
        // Example: a startTime of 5000 gives an end of 6000, so a poll row bound at 5400 sees 600
        // ms left and starts its animation 400 ms in.
        this.animationEndTime = this.startTime + 1000;
    }

    /**
     * ViewHolder for a choice row. This handles single and multiple answer questions.
     */
    public class OptionViewHolder extends RecyclerView.ViewHolder {
        /**
         * The constructor's cast requires the inflated layout root to be a LinearLayout, and
         * setContent inserts the flex layout into it.
         */
        protected LinearLayout root;
        /**
         * Created lazily by setContent on the first segmented text and reused afterwards; the
         * color helpers check it for null.
         */
        protected FlexboxLayout flexLayout; // Wrapping layout for segmented content
        protected TextView label;       // Text label for the row
        protected CheckBox checkBox;
        protected RadioButton radioButton;

        /**
         * Constructor called by {@link AnswerAdapter#onCreateViewHolder onCreateViewHolder()}
         *
         * @param itemView The View/layout being used for the row
         */
        public OptionViewHolder(View itemView) {
            super(itemView);

            root = (LinearLayout) itemView;
            label = itemView.findViewById(ResourceIds2.label);
            checkBox = itemView.findViewById(ResourceIds2.checkBox);
            radioButton = itemView.findViewById(ResourceIds2.radioButton);

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION occurs while the holder is detached or its position waits on a
                    // layout pass; the tap is dropped then.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The item is read from the enclosing adapter at click time, so the answer
                    // reported is the one now at this position, not one captured at bind time.
                    RangedAnswer clicked = OptionViewHolder.this.outerAdapter().items.get(position);

                    if (AnswerAdapter.this.clickListener != null) {
                        AnswerAdapter.this.clickListener.onAnswered(clicked);
                    }
                }
            });
        }

        /**
         * Binds an answer to this row and highlights it according to its state and the question's state.
         * @param item The answer shown in this row
         * @param animate Whether the row is still interactive
         */
        public void bind(RangedAnswer item, boolean animate) {

            final Context context = root.getContext();

            // Text is set first so that a flex layout created for segmented text exists before the
            // color helpers below walk its children.
            setContent(item.getText(), false);

            // Styling reads the item at the adapter position from items; the item argument
            // supplies the text and the checked state.
            RangedAnswer thisAnswer = items.get(getAdapterPosition());

            // Re-enabled on each bind because a recycled holder may have been disabled by the
            // read-only branch.
            root.setEnabled(true);

            // Reset the checkbox and radio button appearance.
            this.radioButton.setVisibility(View.GONE);
            // Both controls start hidden, and each branch below shows at most one of them.
            this.checkBox.setVisibility(View.GONE);
            // Read-only branch: valid answers get theme background 6 and text 2, plus a control
            // tinted with color 2 in split view only; other rows change only their text color.
            // Every row in this branch ends up disabled.
            if (!animate) {
                if (thisAnswer.isValid())
                {
                    this.setBackgroundColor2(ThemeColors.getThemeColor(context, 6));
                    this.setTextColor2(ThemeColors.getThemeColor(context, 2));

                    // Highlight answers if we're in split-screen mode.
                    if (question.isSplitView()) {
                        // isValid selects the checkbox style and isFinished the radio style; if
                        // neither holds, no control appears.
                        if(question.isValid()) {
                            this.checkBox.setVisibility(View.VISIBLE);
                            this.checkBox.setChecked(item.isValid());
                            androidx.core.widget.CompoundButtonCompat.setButtonTintList(this.checkBox, ColorStateList.valueOf(ThemeColors.getThemeColor(context, 2)));
                        } else if(question.isFinished()) {
                            this.radioButton.setVisibility(View.VISIBLE);
                            this.radioButton.setChecked(item.isValid());
                            androidx.core.widget.CompoundButtonCompat.setButtonTintList(this.radioButton, ColorStateList.valueOf(ThemeColors.getThemeColor(context, 2)));
                        }
                    }

                } else {
                    this.setTextColor2(ThemeColors.getThemeColor(context, 6));
                }
                // A disabled root does not perform clicks, so the constructor's listener stays
                // silent for these rows.
                root.setEnabled(false);

            } else if (thisAnswer.isValid()) {

                // Selected row: checkbox when the question isValid, radio button when it
                // isFinished; outside split view it gets the grey background, text 6 and tint 4,
                // and in split view background 5 with text and tint 2.
                if (question.isValid()) {
                    if (!question.isSplitView()) {
                        this.setBackgroundColor2(context.getResources().getColor(ColorRes.splitViewGrey));
                        this.setTextColor2(ThemeColors.getThemeColor(context, 6));
                        this.checkBox.setVisibility(View.VISIBLE);
                        this.checkBox.setChecked(item.isValid());
                        androidx.core.widget.CompoundButtonCompat.setButtonTintList(this.checkBox, ColorStateList.valueOf(ThemeColors.getThemeColor(context, 4)));
                    } else {
                        this.setBackgroundColor2(ThemeColors.getThemeColor(context, 5));
                        this.setTextColor2(ThemeColors.getThemeColor(context, 2));
                        this.checkBox.setVisibility(View.VISIBLE);
                        this.checkBox.setChecked(item.isValid());
                        androidx.core.widget.CompoundButtonCompat.setButtonTintList(this.checkBox, ColorStateList.valueOf(ThemeColors.getThemeColor(context, 2)));
                    }
                } else if (question.isFinished()) {
                    if (!question.isSplitView()) {
                        this.setBackgroundColor2(context.getResources().getColor(ColorRes.splitViewGrey));
                        this.setTextColor2(ThemeColors.getThemeColor(context, 6));
                        this.radioButton.setVisibility(View.VISIBLE);
                        this.radioButton.setChecked(item.isValid());
                        androidx.core.widget.CompoundButtonCompat.setButtonTintList(this.radioButton, ColorStateList.valueOf(ThemeColors.getThemeColor(context, 4)));
                    } else {
                        this.setBackgroundColor2(ThemeColors.getThemeColor(context, 5));
                        this.setTextColor2(ThemeColors.getThemeColor(context, 2));
                        this.radioButton.setVisibility(View.VISIBLE);
                        this.radioButton.setChecked(item.isValid());
                        androidx.core.widget.CompoundButtonCompat.setButtonTintList(this.radioButton, ColorStateList.valueOf(ThemeColors.getThemeColor(context, 2)));
                    }

                }
            } else {

                // Row not selected: default appearance
                if (question.isValid()) {
                    // Example for the dimming below: with a minimum of 3, two checked answers keep
                    // unselected labels at alpha 1.0, and a third check dims them to 0.5.
                    if (!question.isSplitView()) {

                        // Dim the label once the checked count reaches the question's limit.
                        this.label.setAlpha(question.countChecked() >= question.getMinimum() ? 0.5f : 1.0f);

                        this.checkBox.setVisibility(View.VISIBLE);
                        this.checkBox.setChecked(item.isValid());
                        androidx.core.widget.CompoundButtonCompat.setButtonTintList(this.checkBox, ColorStateList.valueOf(ThemeColors.getThemeColor(context, 7)));
                    } else {
                        // INVISIBLE rather than GONE keeps the control's space, so unselected rows
                        // stay aligned with selected ones in split view.
                        this.checkBox.setVisibility(View.INVISIBLE);
                    }
                } else if (question.isFinished()) {
                    if (!question.isSplitView()) {
                        this.radioButton.setVisibility(View.VISIBLE);
                        this.radioButton.setChecked(item.isValid());
                        androidx.core.widget.CompoundButtonCompat.setButtonTintList(this.radioButton, ColorStateList.valueOf(ThemeColors.getThemeColor(context, 7)));
                    } else {
                        this.radioButton.setVisibility(View.INVISIBLE);
                    }

                }

                // Passing null clears the background filter and paints segment views with theme
                // color 2; the label then gets theme color 6 directly, while segment text colors
                // keep whatever earlier calls set.
                this.setBackgroundColor2(null);
                this.label.setTextColor(ThemeColors.getThemeColor(context, 6));
            }
        }

        /**
         * Sets the background color of the row. Cycles through subviews of {@code this.flexLayout} and colors them when necessary.
         * @param color The color, or null to clear the background filter
         */
        void setBackgroundColor2(Integer color) {
            // The root background drawable must be non-null, since both branches call
            // setColorFilter on it.
            if(color == null) {
                this.root.getBackground().setColorFilter(null);
                color = ThemeColors.getThemeColor(root.getContext(), 2);
            } else {
                // SRC_ATOP draws the color only over the drawable's opaque pixels, so the
                // background keeps its shape while taking the color.
                this.root.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
            // Segment TextViews get a plain background color; with null input they get theme color
            // 2 to match the uncolored root.
            if(this.flexLayout != null) {
                for (int i = 0; i < this.flexLayout.getChildCount(); i++) {
                    View thisChild = this.flexLayout.getChildAt(i);
                    if (thisChild instanceof TextView) {
                        ((TextView) thisChild).setBackgroundColor(color);
                    }
                }
            }
        }

        /**
         * Sets the text color of the row. Cycles through subviews of {@code this.flexLayout} and colors them when necessary.
         * @param color The text color
         */
        void setTextColor2(int color) {
            // The label is colored even when it is hidden, so switching back from segmented text
            // to plain text keeps a matching color.
            this.label.setTextColor(color);
            // Children of other view types are left unchanged.
            if(this.flexLayout != null) {
                for (int i = 0; i < this.flexLayout.getChildCount(); i++) {
                    View thisChild = this.flexLayout.getChildAt(i);
                    if (thisChild instanceof TextView) {
                        ((TextView) thisChild).setTextColor(color);
                    } else if (thisChild instanceof LatexTextView) {
                        ((LatexTextView) thisChild).setTextColor(color);
                    }
                }
            }
        }


        /**
         * Called to update the text of the row.
         * @param content The string to put in the row.
         */
        void setContent(String content, boolean forGraph) {
            if (content != null) {
                // Segmented text hides the label and shows the flex layout, and plain text does
                // the opposite, so only one of the two is visible after each non-null call.
                if(DisplayUtils.needsSegmentedLayout(content)) {
                    this.label.setVisibility(View.GONE);
                    // The flex layout is built once per holder, so the forGraph flag only matters
                    // on the first segmented call; each holder subclass always passes the same
                    // flag.
                    if(this.flexLayout == null) {

                        this.flexLayout = new FlexboxLayout(root.getContext());
                        // Row direction with wrapping lets segments flow onto new lines like
                        // running text.
                        this.flexLayout.setFlexDirection(FlexDirection.ROW);
                        this.flexLayout.setFlexWrap(FlexWrap.WRAP);
                        this.flexLayout.setAlignItems(AlignItems.FLEX_START);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Poll rows use 6 dp on top and 8 dp below with no side margins; other
                        // rows use 16 dp on all four sides.
                        if(forGraph) {
                            lp.bottomMargin = DisplayUtils.dpToPx(root.getContext(), 8);
                            lp.topMargin = DisplayUtils.dpToPx(root.getContext(), 6);
                            lp.leftMargin = 0;
                            lp.rightMargin = 0;
                        } else {
                            int margin16dp = DisplayUtils.dpToPx(root.getContext(), 16);
                            lp.bottomMargin = margin16dp;
                            lp.topMargin = margin16dp;
                            lp.leftMargin = margin16dp;
                            lp.rightMargin = margin16dp;
                        }
                        // Weight 1 lets the flex layout take the remaining space along the root
                        // LinearLayout's orientation.
                        lp.weight = 1f;
                        // Index 0 places it before the root's other children.
                        this.root.addView(this.flexLayout, 0, lp);
                    }
                    this.flexLayout.setVisibility(View.VISIBLE);

                    String[] contentSegments = DisplayUtils.splitSegments(content);
                    // Segment views replace the previous ones each time this runs. A null
                    // content leaves the previous text or segments in place.
                    this.flexLayout.removeAllViews();
                    DisplayUtils.addSegmentViews(this.flexLayout, contentSegments, 14, false);
                } else {
                    // Hidden rather than removed, so the same flex layout is reused if segmented
                    // text returns on a later bind.
                    if (this.flexLayout != null) {
                        this.flexLayout.setVisibility(View.GONE);
                    }
                    this.label.setVisibility(View.VISIBLE);
                    this.label.setText(content);
                }
            }
        }

        /**
         * A helper method to get an instance of the enclosing {@link  AnswerAdapter AnswerAdapter}
         * @return The instance of the {@link  AnswerAdapter AnswerAdapter} holding the OptionViewHolder.
         */
        final AnswerAdapter outerAdapter() {
            // Lets the anonymous click listener reach the enclosing adapter's items.
            return AnswerAdapter.this;
        }
    }

    /**
     * ViewHolder for image-pinning choices, showing a pin button for each choice.
     */
    public class ImageViewHolder extends OptionViewHolder {
        /**
         * Pin button. Tapping it marks the choice done before notifying the listener, while a tap
         * elsewhere on the row uses the inherited listener and notifies without marking.
         */
        protected ImageView pinImage;

        /**
         * Constructor called by {@link AnswerAdapter#onCreateViewHolder}
         */
        public ImageViewHolder(View itemView) {
            super(itemView);

            pinImage = itemView.findViewById(ResourceIds2.pin);

            this.pinImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mark the choice as done and notify the listener.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // markDone runs on the stored item before the listener is called, so the
                    // listener sees the updated state.
                    RangedAnswer clicked = ImageViewHolder.this.imageOuterAdapter().items.get(position);
                    clicked.markDone();
                    if (clickListener != null) {
                        clickListener.onAnswered(clicked);
                    }
                }
            });
        }

        @Override
        public void bind(RangedAnswer item, boolean animate) {
            Context context = root.getContext();

            // The row shows a numbered label instead of the answer text: the {pin_number}
            // placeholder in the format string is replaced by the 1-based position, so the row at
            // position 2 shows 3.
            String content = context.getResources().getString(StringRes.pin_number_format);
            setContent(content.replace("{pin_number}", Integer.toString(this.getAdapterPosition() + 1)), false);

            RangedAnswer thisAnswer = items.get(getAdapterPosition());

            // Updates views based on whether the row is interactive, whether the users' answer is valid, and whether this is split screen mode.
            this.pinImage.setVisibility(View.GONE);
            // Read-only rows get background 6 and text 2 and are disabled, with the pin left
            // hidden.
            if(!animate) {
                this.setBackgroundColor2(ThemeColors.getThemeColor(context, 6));
                this.setTextColor2(ThemeColors.getThemeColor(context, 2));
                root.setEnabled(false);
            } else if (thisAnswer.isValid()) {
                // Selected rows: split view uses colors 5 and 2 with no pin; otherwise the row
                // gets the grey background, text 6 and a visible pin.
                if(question.isSplitView()) {
                    this.setBackgroundColor2(ThemeColors.getThemeColor(context, 5));
                    this.setTextColor2(ThemeColors.getThemeColor(context, 2));
                } else {
                    this.setBackgroundColor2(context.getResources().getColor(ColorRes.splitViewGrey));
                    this.setTextColor2(ThemeColors.getThemeColor(context, 6));

                    this.pinImage.setVisibility(View.VISIBLE);
                }
            } else {
                // In split view the pin is INVISIBLE, so its space is kept.
                if(!question.isSplitView()){
                    this.pinImage.setVisibility(View.VISIBLE);
                } else {
                    this.pinImage.setVisibility(View.INVISIBLE);
                    this.setBackgroundColor2(ThemeColors.getThemeColor(context, 5));
                    this.setTextColor2(ThemeColors.getThemeColor(context, 2));
                }
                // Unselected rows end with the background filter cleared and label color 6, after
                // whichever split-view branch ran.
                this.setBackgroundColor2(null);
                this.label.setTextColor(ThemeColors.getThemeColor(context, 6));
            }
        }

        final AnswerAdapter imageOuterAdapter() {
            return AnswerAdapter.this;
        }
    }

    /**
     * ViewHolder showing poll results as a graph with a result label.
     */
    public class PollViewHolder extends OptionViewHolder {
        /**
         * Shows the range label when no correct option exists; it is hidden in correct-or-wrong
         * mode.
         */
        protected TextView countText;
        protected PollGraphView pollGraph;
        /**
         * In correct-or-wrong mode exactly one of correctIcon and wrongIcon is visible:
         * correctIcon for required items and wrongIcon for the rest.
         */
        protected ImageView correctIcon;
        protected ImageView wrongIcon;
        protected FrameLayout resultFrame;

        /**
         * Widest label width among all items, measured on this holder's first bind and reused
         * afterwards; 0 means not yet measured.
         */
        protected int maxWidth = 0;

        public PollViewHolder(View itemView) {
            super(itemView);

            this.label = itemView.findViewById(ResourceIds2.label);
            this.pollGraph = itemView.findViewById(ResourceIds2.poll_graph);
            this.countText = itemView.findViewById(ResourceIds2.count_texts);
            this.correctIcon = itemView.findViewById(ResourceIds2.correct_icon);
            this.wrongIcon = itemView.findViewById(ResourceIds2.wrong_icon);
            this.resultFrame = itemView.findViewById(ResourceIds2.result_frame);
        }

        @Override
        public void bind(RangedAnswer item, boolean animate) {

            Context context = this.root.getContext();

            setContent(item.getText(), true);

            // Poll rows are disabled on every bind, so the inherited row listener does not report
            // taps on them.
            this.root.setEnabled(false);

            int wrongColor = context.getResources().getColor(ColorRes.wrongRed);
            // With a correct option present, required items get theme color 5 and correctIcon, and
            // other items get wrongRed and wrongIcon, with the count hidden in both cases; without
            // one, every row uses color 5 and shows its count.
            if(AnswerAdapter.this.hasCorrectOption) {
                if (item.required) {
                    this.pollGraph.setFillColor(ThemeColors.getThemeColor(context, 5));

                    this.correctIcon.setVisibility(View.VISIBLE);
                    this.wrongIcon.setVisibility(View.INVISIBLE);
                    this.countText.setVisibility(View.INVISIBLE);

                    Drawable d = correctIcon.getDrawable();
                    // mutate gives this drawable its own state, so the color filter does not
                    // spread to other views that share the same icon resource.
                    d.mutate();
                    d.setColorFilter(ThemeColors.getThemeColor(context, 5), PorterDuff.Mode.MULTIPLY);

                } else {
                    this.pollGraph.setFillColor(wrongColor);

                    this.correctIcon.setVisibility(View.INVISIBLE);
                    this.wrongIcon.setVisibility(View.VISIBLE);
                    this.countText.setVisibility(View.INVISIBLE);

                    Drawable d = wrongIcon.getDrawable();
                    d.mutate();
                    d.setColorFilter(wrongColor, PorterDuff.Mode.MULTIPLY);

                }
            } else {

                this.pollGraph.setFillColor(ThemeColors.getThemeColor(context, 5));

                this.correctIcon.setVisibility(View.INVISIBLE);
                this.wrongIcon.setVisibility(View.INVISIBLE);
                this.countText.setVisibility(View.VISIBLE);
            }

            // Milliseconds left in the shared window: zero or less once the window has passed, and
            // more than 1000 if startTime lies in the future.
            long animationTime = animationEndTime - System.currentTimeMillis();

            float indicatorValue = 0f;
            String labelText = "";
            // A missing range leaves the graph value at 0 and the label empty.
            if (item.range != null) {
                indicatorValue = item.range.value;
                labelText = item.range.label;
            }

            // ValueAnimator needs API 11 (Honeycomb). With reduced motion, an expired window or no
            // range, the percentage is set at once in the else branch.
            if ((!reduceMotion) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && animationTime > 0 && item.range != null) {
                // Items without a range take the direct assignment below, so item.range is
                // present in this branch.
                if (!item.range.isSelected()) {
                    // Only ranges whose isSelected() is false are animated, and onAnimationEnd
                    // clears the flag with setSelected(false).
                    ValueAnimator animator  = ValueAnimator.ofFloat(indicatorValue);
                    animator.setDuration(1000);
                    // Starting partway lets late-bound rows finish with the others: with 250 ms
                    // left, the play time is set to 750 and the animation completes at the window
                    // end. With more than 1000 ms left, it plays in full from the start.
                    if (animationTime < 1000)
                        animator.setCurrentPlayTime(1000 - animationTime);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Each frame pushes the interpolated value to the graph.
                            PollViewHolder.this.pollGraph.setResultPercentage(((Float) animation.getAnimatedValue()).floatValue());
                        }
                    });
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(final Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            item.range.setSelected(false);
                        }

                        @Override
                        public void onAnimationCancel(final Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animator.start();
                }
            } else {
                this.pollGraph.setResultPercentage(indicatorValue);
            }

            // The result frame background must be a LayerDrawable with a widthMask
            // GradientDrawable layer, or these casts throw.
            LayerDrawable dr = (LayerDrawable) this.resultFrame.getBackground();

            GradientDrawable d = (GradientDrawable) dr.findDrawableByLayerId(ResourceIds2.widthMask);
            d.mutate();

            // Text colors follow the same correct-or-wrong split as the graph, applied to both the
            // answer text and the count; without a correct option, only the answer text changes,
            // to color 6.
            if(AnswerAdapter.this.hasCorrectOption) {
                if (item.required) {
                    this.setTextColor2(ThemeColors.getThemeColor(context, 5));
                    this.countText.setTextColor(ThemeColors.getThemeColor(context, 5));
                } else {
                    this.setTextColor2(wrongColor);
                    this.countText.setTextColor(wrongColor);
                }
            } else {
                this.setTextColor2(ThemeColors.getThemeColor(context, 6));
            }

            // Measurement must come before setText below, because measureMaxWidth writes each
            // candidate label into countText and the real label has to replace the last one.
            if(this.maxWidth == 0) {
                this.maxWidth = measureMaxWidth(this.countText);
            }
            this.countText.setText(labelText);

            // The icon slot is given at least the width of the widest count label.
            this.correctIcon.setMinimumWidth(this.maxWidth);
        }

        /**
         * Writes each item's label into fakeView and returns the largest measured width in pixels;
         * an empty items list gives 0. For a ChoiceQuestion, items without a label are measured
         * with percentText instead, and otherwise a null label is measured as empty text.
         */
        protected int measureMaxWidth(TextView fakeView) {
            int width = 0;
            for(int i = 0; i < AnswerAdapter.this.items.size(); i++) {
                boolean isDefaultText = AnswerAdapter.this.question instanceof ChoiceQuestion;
                // An item without a range is treated as having no label.
                String designText = AnswerAdapter.this.items.get(i).range != null ? AnswerAdapter.this.items.get(i).range.label : null;
                if(isDefaultText) {
                    if(designText == null) {
                        designText = ((ChoiceQuestion) AnswerAdapter.this.question).percentText(AnswerAdapter.this.items.get(i));
                    } else {
                        designText = AnswerAdapter.this.items.get(i).range.label;
                    }
                }
                fakeView.setText(designText);
                // measure(0, 0) passes UNSPECIFIED specs, so getMeasuredWidth gives the width the
                // text needs without a limit.
                fakeView.measure(0,0);
                if(fakeView.getMeasuredWidth() > width) {
                    width = fakeView.getMeasuredWidth();
                }
            }

            return width;
        }
    }

    public void notifyChanged() {
        // Rebinds every row; graph rows bound after the window has ended get their percentage set
        // directly instead of animating.
        notifyDataSetChanged();
    }
}
