/*
 * Shows a list of survey questions, turns each edit to a question into a typed answer that it
 * saves or removes through the host activity's controller, and manages a footer, a hint text and a
 * message overlay around the list. The host must implement SurveyControllerInterface, which
 * onAttach checks. onCreateView binds the views, wires the adapter callbacks and applies the
 * theme, and most update methods return early until the fragment is added. Edits flow from the
 * adapter's selection callback to controller.saveAnswer or removeAnswer, keyed by question title.
 * The overlay shows either a message with close and collapse buttons (openOverlay) or a spinner
 * alone (closeOverlay), and splitOpen and expanded record those states.
 */
package com.privanix.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.drabevan.reactor.appuilib.question.BasicQuestion;
import com.drabevan.reactor.appuilib.question.ChoiceQuestion;
import com.drabevan.reactor.appuilib.question.OnItemFocusListener;
import com.drabevan.reactor.appuilib.question.QuestionCallback;
import com.drabevan.reactor.appuilib.question.QuestionListFragment;
import com.drabevan.reactor.appuilib.question.QuestionNode;
import com.drabevan.reactor.appuilib.question.RangedAnswer;
import com.drabevan.reactor.appuilib.question.RatingQuestion;
import com.drabevan.reactor.appuilib.question.SliderQuestion;
import com.drabevan.reactor.appuilib.question.TextQuestion;
import com.drabevan.reactor.appuilib.question.VotableQuestion;
import com.drabevan.reactor.appuilib.utilities.DisplayUtils;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SurveyFragment extends QuestionListFragment {

    /**
     * True between openOverlay and closeOverlay; the overlay's collapse button hides the overlay
     * but leaves this true.
     */
    boolean splitOpen;
    /**
     * The attached activity, set in onAttach and cleared in onDetach; every saved or removed
     * answer goes through it.
     */
    SurveyControllerInterface controller;
    LinearLayout listContainer;
    LinearLayout contentLayout;
    RelativeLayout overlayLayout;
    TextView messageView;
    MaterialButton submitButton;
    protected String surveyId;

    /**
     * Stored even before the view exists, so onCreateView can apply it to messageView once that
     * view is bound.
     */
    String hintText = "";
    LinearLayout footerLayout;
    ScrollView bodyScroll;
    TextView progressText;
    MaterialButton actionButton;
    AppCompatImageView iconImage;
    private ImageView iconView;
    Button toggleButton;
    /**
     * Set by setQuestions when any question is a BasicQuestion; in that case the list is emptied
     * and a read notice replaces the empty notice.
     */
    boolean hasTitleQuestion = false;
    AppBarLayout appBar;
    /**
     * Decides in updateEmptyState whether bodyScroll is shown; the action button sets it to false.
     */
    boolean scrollVisible = true;

    /**
     * Set true by the action button and false by collapse().
     */
    boolean expanded = false;

    /**
     * Fills the "$" placeholder of the summary text built in updateTitle.
     */
    int questionNumber = 0;

    @Override
    protected void updateSummaryColors() {
        // Uses the same theme color index as the footer background in refreshTheme, so the summary
        // and footer match.
        summaryText.setBackgroundColor(ThemeColors.getThemeColor(getContext(), 5));
    }

    @Override
    public void onHide() {
    }

    @Override
    public void refreshTheme() {
        // Dereferences footerLayout, iconImage and actionButton without checks, so it must run
        // only after onCreateView has bound them, as its last call there does.
        super.refreshTheme();

        // One color drives the action button's ripple, text and stroke.
        int bg = ThemeColors.getThemeColor(getContext(), 4);

        footerLayout.setBackgroundColor(ThemeColors.getThemeColor(getContext(), 5));

        iconImage.setColorFilter(ThemeColors.getThemeColor(getContext(), 4), PorterDuff.Mode.MULTIPLY);

        actionButton.setRippleColor(ColorStateList.valueOf(bg));

        actionButton.setTextColor(ColorStateList.valueOf(bg));
        actionButton.setStrokeColor(ColorStateList.valueOf(bg));

        // iconView is null if the layout has no indicator view.
        if (iconView != null) {

            Drawable d = iconView.getDrawable();
            // mutate() gives this view its own drawable state, so the color filter doesn't tint
            // other views that share the same drawable resource.
            d.mutate();
            d.setColorFilter(ThemeColors.getThemeColor(getContext(), 4), PorterDuff.Mode.MULTIPLY);
        }



    }

    @Override
    public void setQuestions(List<QuestionNode> questions) {
        // Reset on every call, so a new list without a BasicQuestion clears the read-notice mode.
        hasTitleQuestion = false;

        if (questions != null) {
            for(QuestionNode q : questions) {
                if (q instanceof BasicQuestion) {
                    hasTitleQuestion = true;
                }

                // Closes votable questions that enforce a split or already have a selection;
                // closed ones are later answered as weighted choices in onItemChanged.
                if (q instanceof VotableQuestion && (((VotableQuestion) q).isEnforcedSplit() || ((VotableQuestion) q).hasSelection())) {
                    ((VotableQuestion) q).setClosed(true);
                }
                else if (q instanceof VotableQuestion && ((VotableQuestion) q).isOptionalSplit()) {
                    // footer is bound in onCreateView, so before then this step is skipped.
                    if (footer != null) footer.setVisibility(View.VISIBLE);
                }
            }

        }

        // The loop still flags and closes questions before this branch drops the list, so those
        // changes happen even when nothing is shown.
        if (hasTitleQuestion) {
            // getResources() needs the fragment to be added; when it isn't, onCreateView sets the
            // same message later from hasTitleQuestion.
            if (isAdded()) {
                emptyMessage = getResources().getString(R.string.survey_fragment_read_notice);
                emptyText.setText(emptyMessage);
                setHintText("");
            }
            // The parent then receives null, so the list shows its empty state with the read
            // notice.
            questions = null;
        }
        else {
            if (isAdded()) {
                emptyMessage = getResources().getString(R.string.survey_fragment_empty_notice);
                emptyText.setText(emptyMessage);
            }
            // Brings a new list to its top and expands the app bar; skipped before the view
            // exists.
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
                appBar.setExpanded(true);
            }
        }

        super.setQuestions(questions);

        // Reapplies the expanded answers state to the new list when it was on.
        if (animated) expandAnswers();

    }

    @Override
    public void updateTitle(Integer count) {
        // The count is stored before the isAdded check, so onCreateView can show it later through
        // updateTitle(count).
        this.count = count;
        if (!isAdded()) return;

        // Shows "count/total", for example count 3 with 10 items gives "3/10"; with no item list
        // the total is 0.
        progressText.setText(this.count +"/"+(adapter.getItems() != null ? getAdapter().getItemCount() : 0));

        int total = 0;
        if (adapter.getItems() != null) total = adapter.getItemCount();

        // Only view modes 2 and 0 get the summary, and onCreateView sets mode 0. With no items
        // nothing is written and the old summary stays.
        if ((adapter.getViewMode() == 2 || adapter.getViewMode() == 0) && total > 0) {

            // The resource's "$" becomes questionNumber and "#" becomes the item total, for
            // example 2 and 10.
            String result = getString(R.string.question_list_part_of_question).replace("$", Integer.toString(questionNumber)).replace("#", Integer.toString(total));
            summaryText.setText(result);
        }
    }


    @Override
    public void updateEmptyState() {
        // Views are only bound once the fragment is added, so nothing is touched before then.
        if (!isAdded()) return;
        super.updateEmptyState();

        // The footer shows only when the adapter has at least one item. An empty or null list also
        // hides the overlay.
        if (adapter.getItems() != null && !adapter.getItems().isEmpty()) {
            footerLayout.setVisibility(View.VISIBLE);
        }
        else {
            if (overlayLayout != null) {
                overlayLayout.setVisibility(View.GONE);
            }

            footerLayout.setVisibility(View.GONE);
        }

        // Applied on every refresh, so setScrollVisible and the action button take effect through
        // this method.
        if (scrollVisible) {
            bodyScroll.setVisibility(View.VISIBLE);
        }
        else {
            bodyScroll.setVisibility(View.GONE);
        }




    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement the controller interface; any other context fails
        // attach with a RuntimeException.
        if (context instanceof SurveyControllerInterface) {
            controller = (SurveyControllerInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                + " must implement SurveyControllerInterface");
        }
    }

    public String getSurveyId() {
        return surveyId;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isSplitOpen() {
        return splitOpen;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when newInstance got both ids, so otherwise surveyId stays null.
        if (getArguments() != null) {
            getArguments().getInt("session_id");
            surveyId = getArguments().getString("survey_id");
        }
    }

    public void closeOverlay() {
        // Needs the view to exist; getView() is null before onCreateView or after the view is
        // destroyed.
        View v = getView();
        // The keyboard is hidden only when some view in the fragment holds focus.
        if (v.findFocus() != null)
        {
            // remove keyboard
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 2);
        }

        splitOpen = false;

        // The controller is told before the overlay switches to its spinner-only state.
        controller.onClose();

        // Making the overlay visible first means setOverlayState skips its fade-in and shows it at
        // once.
        overlayLayout.setVisibility(View.VISIBLE);
        setOverlayState(false, true);
    }

    @Override
    public void onSelect() {
        super.onSelect();
    }

    public void openOverlay() {
        splitOpen = true;
        // As in closeOverlay, the overlay is already visible when setOverlayState runs, so it
        // appears without the fade.
        overlayLayout.setVisibility(View.VISIBLE);
        setOverlayState(true, false);
    }

    /**
     * Unlike closeOverlay, this neither hides the keyboard nor notifies the controller, and
     * splitOpen is left as it was.
     */
    public void collapse() {
        expanded = false;
        overlayLayout.setVisibility(View.GONE);
    }


    /**
     * keepMessage shows the edits notice with the close and collapse buttons; otherwise all three
     * are hidden. showSpinner controls the progress bar on its own.
     */
    private void setOverlayState(boolean keepMessage, boolean showSpinner) {
        TextView overlayText = (TextView) overlayLayout.findViewById(R.id.message_text_view);

        ProgressBar spinner = (ProgressBar) overlayLayout.findViewById(R.id.progressBar);
        ImageButton close = (ImageButton) overlayLayout.findViewById(R.id.overlayCloseButton);
        ImageButton collapse = (ImageButton) overlayLayout.findViewById(R.id.overlayCollapseButton);

        // All four child views are looked up before this check, so the overlay must already be
        // bound when this runs.
        if (overlayLayout != null) {

            if (close != null && collapse != null) {
                tintButtons(close, collapse, overlayLayout.getContext());
            }

            // The 250 ms fade from alpha 0 to 1 runs only for a caller that leaves the overlay
            // GONE or INVISIBLE.
            if (overlayLayout.getVisibility() == View.GONE || overlayLayout.getVisibility() == View.INVISIBLE) {
                overlayLayout.setVisibility(View.VISIBLE);
                overlayLayout.setAlpha(0f);
                ViewPropertyAnimatorCompat animateItem = ViewCompat.animate(overlayLayout);
                animateItem.alpha(1f);
                animateItem.setDuration(250);
                animateItem.setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        // Clears the transient-state flag set at start, so the framework treats
                        // the overlay as a plain view again.
                        ViewCompat.setHasTransientState(overlayLayout, false);
                    }

                    @Override
                    public void onAnimationStart(View view) {
                        // Marks the overlay as holding transient state while it animates, so the
                        // framework keeps it as it is until the animation ends.
                        ViewCompat.setHasTransientState(overlayLayout, true);
                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                });

                animateItem.start();
            }

            if (showSpinner) {
                spinner.setVisibility(View.VISIBLE);
            }
            else {
                spinner.setVisibility(View.GONE);
            }

            // The keyboard is hidden here too, so it doesn't cover the notice and buttons.
            if (keepMessage) {

                // remove keyboard
                InputMethodManager imm = (InputMethodManager) overlayLayout.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(overlayLayout.getWindowToken(), 2);

                overlayText.setText(overlayLayout.getContext().getString(R.string.overlay_answer_fragment_edits_notice));
                overlayText.setVisibility(View.VISIBLE);

                close.setVisibility(View.VISIBLE);
                collapse.setVisibility(View.VISIBLE);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Runs the full close: the keyboard, splitOpen, the controller callback
                        // and the spinner state.
                        closeOverlay();
                    }
                });

                collapse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only hides the overlay; splitOpen stays true and the controller isn't
                        // told.
                        overlayLayout.setVisibility(View.GONE);
                    }
                });
            }
            else {
                close.setVisibility(View.GONE);
                collapse.setVisibility(View.GONE);
                overlayText.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Each drawable is mutated before filtering, so tinting these buttons leaves other users of
     * the same drawables unchanged; the icon and background of each button get different theme
     * colors.
     */
    private void tintButtons(ImageButton close, ImageButton collapse, Context context) {
        Drawable drawable = close.getDrawable();
        drawable.mutate();
        drawable.setColorFilter(ThemeColors.getThemeColor(context, 2), PorterDuff.Mode.MULTIPLY);

        Drawable bg = close.getBackground();
        bg.mutate();
        bg.setColorFilter(ThemeColors.getThemeColor(context, 5), PorterDuff.Mode.MULTIPLY);

        Drawable drawable2 = collapse.getDrawable();
        drawable2.mutate();
        drawable2.setColorFilter(ThemeColors.getThemeColor(context, 7), PorterDuff.Mode.MULTIPLY);

        Drawable bg2 = collapse.getBackground();
        bg2.mutate();
        bg2.setColorFilter(ThemeColors.getThemeColor(context, 2), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Arguments are set only when both ids are non-null; otherwise the fragment has no arguments
     * and onCreate leaves surveyId null.
     */
    public static SurveyFragment newInstance(Integer sessionId, String surveyId) {
        SurveyFragment fragment = new SurveyFragment();
        Bundle args = new Bundle();
        if (sessionId != null && surveyId != null) {
            args.putInt("session_id", sessionId);
            args.putString("survey_id", surveyId);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.survey_fragment, container, false);

        recyclerView = view.findViewById(R.id.question_list);
        summaryText = view.findViewById(R.id.summary_text_view);

        emptyScroll = view.findViewById(R.id.empty_scroll_view);
        emptyText = emptyScroll.findViewById(R.id.empty_text_view);
        messageView = view.findViewById(R.id.intro_text_view);
        appBar = view.findViewById(R.id.app_bar_layout);
        footer = view.findViewById(R.id.footer_layout);

        // Shows the footer when the parent already records a selection.
        if (this.hasSelection) footer.setVisibility(View.VISIBLE);

        toggleButton = view.findViewById(R.id.toggle_button);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button flips the current answers state: collapse when on, expand when off.
                if (animated) collapseAnswers();
                else expandAnswers();
            }
        });

        toggle = view.findViewById(R.id.toggle_switch);
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("SurveyFragment", "Split switch triggered");
                // The switch follows its checked state instead of flipping, so checked always
                // expands.
                if (isChecked) SurveyFragment.this.expandAnswers();
                else SurveyFragment.this.collapseAnswers();
            }
        });

        DrawableCompat.setTint(toggle.getThumbDrawable(), ThemeColors.getThemeColor(getContext(), 3));

        String hint = null;

        // Mirrors setQuestions. A title question shows the read notice with no hint, otherwise the
        // empty notice and any stored hintText.
        if (hasTitleQuestion) {
            emptyMessage = getResources().getString(R.string.survey_fragment_read_notice);
            hint = "";
        }
        else {
            emptyMessage = getResources().getString(R.string.survey_fragment_empty_notice);
            hint = hintText;
        }

        setHintText(hint);

        // The adapter is kept if one already exists, so recreating the view keeps its items.
        if (adapter == null) {
            adapter = createAdapter();
        }

        footerLayout = view.findViewById(R.id.survey_footer_layout);
        bodyScroll = view.findViewById(R.id.body_scroll);
        progressText = view.findViewById(R.id.progress_text_view);
        actionButton = view.findViewById(R.id.more_button);
        submitButton = view.findViewById(R.id.submit_button);

        iconImage = view.findViewById(R.id.icon_view);

        contentLayout = view.findViewById(R.id.frame_content);

        // When the layout has no frame_content, listContainer keeps its earlier value, null on the
        // first view.
        if (contentLayout != null) {
            listContainer = contentLayout;
        }

        overlayLayout = view.findViewById(R.id.message_frame_layout);

        adapter.setContainerLayout(listContainer);
        adapter.setViewMode(0);
        adapter.setSelectionListener(new QuestionCallback() {

            @Override
            public void onItemUpdated(QuestionNode item, boolean keepData) {
                // The submit button is enabled from the keepData flag the adapter sends with each
                // update.
                setSubmitEnabled(keepData);
            }

            @Override
            public boolean isAnswerable() {
                return true;
            }


            @Override
            public void onItemChanged(QuestionNode item) {
                // Each supported type builds an answer keyed by the question title; empty input
                // removes that title's answer instead of saving an empty one.
                QuestionAnswer answer;
                if (item instanceof VotableQuestion) {
                    // A closed question sends weights. For example, choices A with amount 2 and B
                    // with no amount give weights {A: 2} and log "A/2 ".
                    if (((VotableQuestion) item).isClosed()) {
                        Map<String, BigDecimal> weights = new HashMap<>();
                        String log = "";
                        for(RangedAnswer choice : ((VotableQuestion) item).getChoices()) {
                            if (choice.getAmount() != null) {
                                weights.put(choice.getId(), choice.getAmount());
                                log = log + choice.getId() +"/"+choice.getAmount().toString()+" ";
                            }
                        }

                        if (weights.size() > 0) {

                            Log.d("Fragment: Survey", "Sending choice question answer, id/weights: "+log);

                            answer = new WeightedChoiceAnswer(item.getTitle(), weights);
                            controller.saveAnswer(answer);
                        }
                        else {
                            Log.d("Fragment: Survey", "Clearing choice question answer");
                            controller.removeAnswer(item.getTitle());
                        }

                    }
                    else if (item instanceof ChoiceQuestion) {
                        ChoiceQuestion question = (ChoiceQuestion) item;
                        List<NumericRange> points = new ArrayList<>();

                        for(RangedAnswer choice : question.getChoices()) {
                            // When the question has no options, every choice counts; otherwise
                            // only valid ones do.
                            if (question.isOptionsEmpty() || choice.isValid()) {
                                Double min = choice.getMin();
                                Double max = choice.getMax();
                                if (min != null && max != null) points.add(new NumericRange(min, max));
                            }
                        }

                        if (points.size() > 0) {
                            Log.d("Fragment: Survey", "Answering click map question, id: " + question.getTitle());
                            answer = new ClickMapAnswer(item.getTitle(), points);
                            controller.saveAnswer(answer);
                        }
                        else {
                            Log.d("Fragment: Survey", "Clearing click map question answer");
                            controller.removeAnswer(item.getTitle());
                        }

                    }
                    else {
                        // Other open votable questions send the ids of their valid choices, for
                        // example valid A and C give ["A", "C"].
                        List<String> ids = new ArrayList<>();
                        String log = "";

                        for(RangedAnswer choice : ((VotableQuestion) item).getChoices()) {
                            if (choice.isValid()) {
                                ids.add(choice.getId());
                                log = log + choice.getId() + " ";
                            }
                        }

                        if (ids.size() > 0) {

                            Log.d("Fragment: Survey", "Sending choice question answer, ids: "+log);

                            answer = new MultipleChoiceAnswer(item.getTitle(), ids);
                            controller.saveAnswer(answer);
                        }
                        else {
                            Log.d("Fragment: Survey", "Clearing choice question answer");
                            controller.removeAnswer(item.getTitle());
                        }

                    }
                }
                else if (item instanceof TextQuestion) {
                    String text = ((TextQuestion) item).getText2();
                    final String result = DisplayUtils.sanitize(text);

                    // The length test is on the raw text, while the sanitized text is what gets
                    // saved.
                    if (text.length() > 0) {
                        Log.d("Fragment: Survey", "Sending open text question answer, answer text: " + result);
                        answer = new OpenTextAnswer(item.getTitle(), result);
                        controller.saveAnswer(answer);
                    }
                    else {
                        Log.d("Fragment: Survey", "Clearing op text question answer");
                        controller.removeAnswer(item.getTitle());
                    }
                }
                else if (item instanceof RatingQuestion) {
                    float rating = ((RatingQuestion) item).getScore();
                    // A score of 0 or less counts as no answer and removes it.
                    if (rating > 0) {
                        Log.d("Fragment: Survey", "Sending rating question answer, rating: " + rating);
                        answer = new NumericAnswer(item.getTitle(), rating);
                        controller.saveAnswer(answer);
                    }
                    else {
                        Log.d("Fragment: Survey", "Clearing rating question answer");
                        controller.removeAnswer(item.getTitle());
                    }
                } else if (item instanceof SliderQuestion) {
                    String text = ((SliderQuestion) item).getLabel();
                    // The label must be text that Double.parseDouble accepts, such as "4.5"; an
                    // empty label removes the answer.
                    if (text.length() > 0) {
                        Double rating = Double.parseDouble(text);
                        Log.d("Fragment: Survey", "Sending numeric question answer, rating: " + rating);
                        answer = new NumericAnswer(item.getTitle(), rating);
                        controller.saveAnswer(answer);
                    }
                    else {
                        Log.d("Fragment: Survey", "Clearing numeric question answer");
                        controller.removeAnswer(item.getTitle());
                    }
                }
                else {
                    // Unsupported types return here, so their description is left as it is.
                    return;
                }
                // Reached after every save or remove, so the description is cleared in both cases.
                item.setDescription("");
            }

            @Override
            public void onItemRemoved(QuestionNode item) {
                controller.onQuestionRemoved(item.getTitle());
            }

            @Override
            public void onItemCleared(QuestionNode item) {
                // An answer is removed only when the cleared item was selected.
                if (item.isSelected()) {
                    controller.removeAnswer(item.getTitle());
                }
            }

        });

        adapter.setFocusListener(new OnItemFocusListener() {
            @Override
            public void onFocus(final int position) {
                // Posting delays the scroll until the current layout pass has run; the null check
                // covers a view destroyed before the task runs.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView != null) recyclerView.scrollToPosition(position);
                    }
                });
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Run after the adapter is attached, so the footer, body scroll and counts reflect the
        // current items.
        updateEmptyState();
        updateTitle(count);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeOverlay();
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the body scroll and marks the fragment expanded, then applies it through
                // updateEmptyState.
                scrollVisible = false;
                expanded = true;
                updateEmptyState();
            }
        });

        iconView = view.findViewById(R.id.indicator_view);

        // Runs last because it needs the footer, icon, action button and indicator bound above.
        refreshTheme();

        return view;
    }


    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
        // Redraws the title with the stored count, so the new number shows at once when the
        // fragment is added.
        updateTitle(this.count);
    }

    protected void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
        // A disabled button is also drawn at half opacity.
        submitButton.setAlpha(enabled? 1f: 0.5f);
    }

    public void setScrollVisible(boolean scrollVisible) {
        this.scrollVisible = scrollVisible;
        // If the fragment isn't added, the value is still stored and applied by the
        // updateEmptyState call in onCreateView.
        updateEmptyState();
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.controller = null;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
        // The value is kept even without a bound view; onCreateView later applies it through its
        // own setHintText call.
        if (messageView == null) return;

        // A null or empty hint hides the view rather than leaving an empty line.
        if (this.hintText == null || "".equals(this.hintText)) {
            messageView.setText("");
            messageView.setVisibility(View.GONE);
        }
        else {
            messageView.setText(this.hintText);
            messageView.setVisibility(View.VISIBLE);
        }

    }
}
