/*
 * Shows a poll's questions in the inherited list adapter and turns each changed question into a
 * typed answer sent to the controller. The host sets session id, poll id, mode, questions and poll
 * type through setters before the fragment is added, and onCreate then lets any arguments override
 * session id and poll id. onCreateView looks up the views, wires the adapter's selection listener,
 * and then runs updateEmptyState, updateTitle and updateContent in that order. updateContent picks
 * the summary text and footer by mode: 0 start, 1 results, 2 no answers. The controller comes from
 * the attaching context and is dropped on detach, so the listener callbacks assume an attached
 * fragment.
 */
package com.drabevan.reactor.appuilib.poll;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privanix.internal.NumericRange;
import com.privanix.internal.ClickMapAnswer;
import com.privanix.internal.LayoutRes;
import com.privanix.internal.MultipleChoiceAnswer;
import com.privanix.internal.NumericAnswer;
import com.privanix.internal.OpenTextAnswer;
import com.privanix.internal.QuestionAnswer;
import com.privanix.internal.ResourceIds2;
import com.privanix.internal.ScatterPlotAnswer;
import com.privanix.internal.ScatterPoint;
import com.privanix.internal.StringRes;
import com.privanix.internal.WeightedChoiceAnswer;
import com.drabevan.reactor.appuilib.question.BasicQuestion;
import com.drabevan.reactor.appuilib.question.ChoiceQuestion;
import com.drabevan.reactor.appuilib.question.ClickResponse;
import com.drabevan.reactor.appuilib.question.MultiChoiceQuestion;
import com.drabevan.reactor.appuilib.question.QuestionCallback;
import com.drabevan.reactor.appuilib.question.QuestionListFragment;
import com.drabevan.reactor.appuilib.question.QuestionNode;
import com.drabevan.reactor.appuilib.question.RangedAnswer;
import com.drabevan.reactor.appuilib.question.RatingQuestion;
import com.drabevan.reactor.appuilib.question.ResponseSummary;
import com.drabevan.reactor.appuilib.question.SliderQuestion;
import com.drabevan.reactor.appuilib.question.TextQuestion;
import com.drabevan.reactor.appuilib.question.ChoiceListAdapter;
import com.drabevan.reactor.appuilib.question.VotableQuestion;
import com.drabevan.reactor.appuilib.utilities.DisplayUtils;
import com.drabevan.reactor.appuilib.utilities.Themeable;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class PollFragment extends QuestionListFragment implements Themeable {
    RelativeLayout bottomLayout;
    /**
     * Set in onAttach and cleared in onDetach; the selection listener calls it without a null
     * check.
     */
    PollControllerInterface controller;

    LinearLayout emptyLayout;
    /**
     * Only ever the same layout as emptyLayout, when the inflated view has one; it is handed to
     * the adapter as its container.
     */
    LinearLayout listContainer;

    protected String pollId;
    /**
     * 0, 1 or 2 selects the start, results or no-answer summary in updateContent; modes 1 and 2
     * also make the list non-expandable.
     */
    protected int mode = 0;
    /**
     * "group" maps to adapter view mode 2 (cards); any other value, null included, maps to 1.
     */
    protected String pollType = "";
    protected Integer sessionId;

    @Override
    protected void updateSummaryColors() {
        if (summaryText != null) {
            // Results mode uses theme colors 2 for the text and 6 for the background; every other
            // mode keeps the parent's colors.
            if (getMode() == 1) {
                summaryText.setTextColor(ThemeColors.getThemeColor(getContext(), 2));
                summaryText.setBackgroundColor(ThemeColors.getThemeColor(getContext(), 6));
            } else {
                super.updateSummaryColors();
            }
        }
    }

    private void showResultsState() {
        if (summaryText != null) {
            updateSummaryColors();

            // A missing item list counts as 1 item, so view mode 2 still shows the count text; an
            // empty list counts as 0 and gets the empty-results text.
            int itemCount = adapter.getItems() != null ? adapter.getItemCount() : 1;
            if (adapter.getViewMode() == 2 && itemCount > 0) {
                summaryText.setText(getString(StringRes.stringResponseCount));
                // Only reached from updateContent in mode 1 while added, so updateTitle takes its
                // mode-1 branch and at once replaces this text with the filled-in count.
                updateTitle(count);
            } else {
                summaryText.setText(getString(StringRes.stringResultsEmpty));
            }
        }
        if (footer != null) {
            // Results leave nothing to submit, so the footer is hidden.
            footer.setVisibility(View.GONE);
        }
    }

    private void showStartState() {
        if (summaryText != null) {
            updateSummaryColors();

            int itemCount = adapter.getItems() != null ? adapter.getItemCount() : 1;
            if (adapter.getViewMode() == 2 && itemCount > 0) {
                summaryText.setText(getString(StringRes.stringStartReady));
                // Mode is 0 here, so updateTitle hands the count to the parent's title logic.
                updateTitle(count);
            } else {
                summaryText.setText(getString(StringRes.stringStartPrompt));
            }
        }
    }

    private void showNoAnswers() {
        if (summaryText != null) {
            updateSummaryColors();
            summaryText.setText(getString(StringRes.stringNoAnswers));
        }
        if (footer != null) {
            footer.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateTitle(Integer count) {
        // Stored before the attached check, so a count given early is applied when onCreateView
        // calls updateTitle(count).
        this.count = count;
        if (!isAdded()) {
            return;
        }

        if (mode == 1) {
            // Unlike the state methods above, a missing item list counts as 0 here.
            int itemCount = adapter.getItems() != null ? adapter.getItemCount() : 0;
            // "$" is replaced by the response count, "#" by the number of items
            String title = getString(StringRes.stringResponseCount).replace("$", count.toString()).replace("#", Integer.toString(itemCount));
            // For example, a template "$ / #" with count 12 and 5 items becomes "12 / 5"; count
            // must not be null.
            summaryText.setText(title);
        } else {
            super.updateTitle(count);
        }
    }

    @Override
    public void updateEmptyState() {
        if (!isAdded() ) {
            Log.d("PollFragment", "view not added yet, cannot update view");
            return;
        }

        // The parent's empty handling runs first; emptyLayout is then looked up again because the
        // view may have been rebuilt since onCreateView.
        super.updateEmptyState();

        if (getView() != null) {
            emptyLayout = getView().findViewById(ResourceIds2.pollEmptyLayout);
        }

        if (adapter.getItems() != null && !adapter.getItems().isEmpty()) {
            // Any parent fragment at all passes this test, so the summary is start-aligned
            // whenever this page is nested.
            if (getParentFragment() != null || getParentFragment() instanceof PollHostFragment) {
                summaryText.setGravity(android.view.Gravity.START);
            }

            // Only start mode with a non-card view mode gets this branch: with no emptyLayout or a
            // view mode other than 1 it leaves visibility as it is; otherwise a first item that is
            // not a BasicQuestion shows the layout and its container.
            if (adapter.getViewMode() != 2 && getMode() == 0) {
                if (emptyLayout == null || adapter.getViewMode() != 1) {
                    return;
                }

                if (!(adapter.getItems().get(0) instanceof BasicQuestion)) {
                    emptyLayout.setVisibility(View.VISIBLE);

                    if (listContainer != null) {
                        listContainer.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            }
        }

        if (emptyLayout != null) {
            // Reached with no items, in card view mode, outside start mode, or when the first item
            // is a BasicQuestion.
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setQuestions(List<QuestionNode> questions) {
        // A choice answer still being sent, or whose send failed, keeps its choices in the new
        // nodes, so its retry sends them again.
        if (adapter != null && adapter.getItems() != null && questions != null) {
            for (QuestionNode old : adapter.getItems()) {
                for (QuestionNode node : questions) {
                    // Old and new nodes match by title, and choices match by id; a new choice with
                    // no old id of the same value keeps its own valid flag and amount.
                    if (old instanceof VotableQuestion && node instanceof VotableQuestion && node.getTitle().equals(old.getTitle()) && (adapter.getSavedAnswers().containsKey(old.getTitle()) || adapter.getCheckedIds().contains(old.getTitle()))) {
                        for (RangedAnswer choice : ((VotableQuestion) node).getChoices()) {
                            for (RangedAnswer oldChoice : ((VotableQuestion) old).getChoices()) {
                                if (choice.getId().equals(oldChoice.getId())) {
                                    choice.setValid(oldChoice.isValid());
                                    choice.setAmount(oldChoice.getAmount());
                                }
                            }
                        }
                    }
                }
            }
        }
        // The merge has to happen before this call so the adapter receives the nodes that already
        // hold the carried-over choices.
        super.setQuestions(questions);

        adapter.setContainerLayout(listContainer);

        if (animated) {
            expandAnswers();
        }

        if (submitted) {
            // submitted is set by the selection listener from isShowPercent, so a list replaced
            // after percentages have been shown stays locked.
            lockEditing();
        }
    }

    public String getPollId() {
        return pollId;
    }
    public int getMode() { return mode; }
    public Integer getSessionId() { return sessionId; }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof PollControllerInterface) {
            controller = (PollControllerInterface) context;
        } else if (controller == null) {
            throw new RuntimeException(context.toString() + " must implement PollControllerInterface");
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Bundle.getInt returns 0 for a missing key, and that 0 replaces any id given through
            // setSessionId whenever arguments exist.
            sessionId = getArguments().getInt("session_id");
            pollId = getArguments().getString("poll_id");
        }
    }

    public void setPollId(String pollId) {
        this.pollId = pollId;
    }

    /**
     * Unlike setMode, this reapplies the mode-dependent summary and footer at once if the fragment
     * is added.
     */
    public void setModeAndRefresh(int mode) {
        this.mode = mode;

        updateContent();
    }

    public void setPollType(String pollType) {
        this.pollType = pollType;
        // A page shown before its poll arrives takes the poll's view mode ("group" polls as cards)
        // with rows made anew.
        if (adapter != null && adapter.getViewMode() != ("group".equals(pollType) ? 2 : 1)) {
            adapter.setViewMode("group".equals(pollType) ? 2 : 1);
            // Setting the same adapter again makes the list rebuild all of its rows for the new
            // view mode.
            if (recyclerView != null) recyclerView.setAdapter(adapter);
        }
    }

    public void setSessionId(Integer sessionId) {
        this.sessionId = sessionId;
    }

    protected void updateContent() {
        // Does nothing before attachment; onCreateView calls it again once the views exist.
        if (isAdded()) {
            ChoiceListAdapter adapter = this.adapter;
            if (this.mode == 1 || this.mode == 2) {
                adapter.setExpandable(false);
            } else {
                adapter.setExpandable(true);
            }

            // Mode 0 shows the start text; 1 and 2 each get their own state, and other values only
            // change expandability.
            if (this.mode == 0) {
                showStartState();
            }

            if (this.mode == 1) {
                showResultsState();
            } else if (mode == 2) {
                showNoAnswers();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.layoutPollFragment, container, false);

        recyclerView = (RecyclerView) view.findViewById(ResourceIds2.questionList);
        summaryText = (TextView) view.findViewById(ResourceIds2.summaryText);
        emptyScroll = view.findViewById(ResourceIds2.emptyScroll);
        // emptyText is looked up inside emptyScroll, so the layout must contain emptyScroll.
        emptyText = emptyScroll.findViewById(ResourceIds2.emptyText);
        emptyMessage = getResources().getString(StringRes.stringEmptyMessage);

        emptyLayout = (LinearLayout) view.findViewById(ResourceIds2.pollEmptyLayout);
        if (emptyLayout != null) {
            listContainer = emptyLayout;
        }

        bottomLayout = view.findViewById(ResourceIds2.selectionBar);
        footer = (RelativeLayout) view.findViewById(ResourceIds2.footer);

        // hasSelection comes from the parent, so a selection made before the view was rebuilt
        // shows the footer again.
        if (hasSelection) {
            footer.setVisibility(View.VISIBLE);
        }

        toggle = view.findViewById(ResourceIds2.splitSwitch);

        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                Log.d("SurveyFragment", "Split switch triggered");

                // The switch shows the split answers when on and folds them when off.
                if (checked) {
                    expandAnswers();
                } else {
                    collapseAnswers();
                }
            }
        });

        // Tint the switch thumb with the theme color
        androidx.core.graphics.drawable.DrawableCompat.setTint(toggle.getThumbDrawable(), ThemeColors.getThemeColor(getContext(), 3));
        // The adapter outlives view recreation and is created only the first time; the calls below
        // rewire it to the new views.
        if (adapter == null) {
            adapter = createAdapter();
        }

        ChoiceListAdapter adapter = this.adapter;

        adapter.setContainerLayout(listContainer);
        adapter.setSelectionBar(bottomLayout);
        // Overrides any view mode set earlier, using the poll type known at this point.
        adapter.setViewMode("group".equals(pollType) ? 2 : 1);

        adapter.setSelectionListener(new QuestionCallback() {
            @Override
            public void onItemUpdated(QuestionNode question, boolean animate) {
                if (question instanceof ChoiceQuestion) {
                    ChoiceQuestion choice = (ChoiceQuestion) question;
                    // Follows the last updated choice question: once it shows percentages,
                    // setQuestions locks editing on later lists.
                    submitted = choice.isShowPercent();
                }
            }

            @Override
            public void onItemRemoved(QuestionNode item) {
                // A removed item is reported as deselected by its title.
                controller.onQuestionDeselected(item.getTitle());
            }

            @Override
            public void onItemCleared(QuestionNode question) {
                // A cleared item is reported as selected only if it is still selected.
                if (question.isSelected()) {
                    controller.onQuestionSelected(question.getTitle());
                }
            }

            @Override
            public boolean isAnswerable() {
                return false;
            }

            @Override
            public void onItemChanged(QuestionNode question) {
                // Builds one answer type per question type, submits it, then clears the
                // description; any question type that is not handled sends nothing and keeps its
                // description.
                QuestionAnswer answer;

                if (question instanceof VotableQuestion) {
                    VotableQuestion votable = (VotableQuestion)question;
                    // Closed votable questions send only positive amounts; for example choices
                    // a=2, b=0 and c=null give the map {a=2} and the log "a/2 ".
                    if (votable.isClosed()) {
                        Map<String, BigDecimal> choiceWeights = new HashMap<String, BigDecimal>();
                        String choiceWeightsStr = "";

                        for (RangedAnswer rangedAnswer : votable.getChoices()) {
                            if (rangedAnswer.getAmount() != null && rangedAnswer.getAmount().compareTo(BigDecimal.ZERO) > 0) {
                                choiceWeights.put(rangedAnswer.getId(), rangedAnswer.getAmount());
                                choiceWeightsStr += rangedAnswer.getId() + "/" + rangedAnswer.getAmount().toString() + " ";
                            }
                        }
                        Log.d("Fragment: Poll", "Sending choice question answer, id/weights: " + choiceWeightsStr);

                        answer = new WeightedChoiceAnswer(question.getTitle(), choiceWeights);

                    } else if (question instanceof ChoiceQuestion) {
                        ChoiceQuestion choice = (ChoiceQuestion)question;

                        List<NumericRange> ranges = new ArrayList<NumericRange>();
                        for (RangedAnswer rangedAnswer : choice.getChoices()) {
                            // When the question has no options every choice counts; otherwise only
                            // valid ones do, and a choice needs both bounds to become a range.
                            if (choice.isOptionsEmpty() || rangedAnswer.isValid()) {
                                Double min = rangedAnswer.getMin();
                                Double max = rangedAnswer.getMax();

                                if (min != null && max != null) {
                                    ranges.add(new NumericRange(min, max));
                                }
                            }
                        }

                        answer = new ClickMapAnswer(question.getTitle(), ranges);

                    } else {
                        // Any other votable question sends the ids of its valid choices in list
                        // order.
                        List<String> choices = new ArrayList<String>();
                        String choicesStr = "";
                        for (RangedAnswer rangedAnswer : votable.getChoices()) {
                            if (rangedAnswer.isValid()) {
                                String choice = rangedAnswer.getId();
                                choicesStr += choice + " ";
                                choices.add(choice);
                            }
                        }
                        Log.d("Fragment: Poll", "Sending choice question answer, ids: " + choicesStr);

                        answer = new MultipleChoiceAnswer(question.getTitle(), choices);
                    }

                    controller.submitAnswer(answer);

                } else if (question instanceof TextQuestion) {
                    String text = ((TextQuestion)question).getText2();
                    text = DisplayUtils.normalizeText(text);

                    Log.d("Fragment: Poll", "Sending open text question answer, answer text: " + text);

                    // A multi-choice text question sends its joined selections instead of the
                    // typed text.
                    if (question instanceof MultiChoiceQuestion) {
                        MultiChoiceQuestion multiChoice = (MultiChoiceQuestion) question;
                        String query = !"".equals(multiChoice.getQuery()) ? DisplayUtils.normalizeText(multiChoice.getQuery()) : "";
                        List<String> selections = new ArrayList<String>(multiChoice.getSelections());

                        if (!"".equals(query)) {
                            query = query.toLowerCase();
                            // The query is lowercased and split on runs of whitespace; for example
                            // "blue green blue" becomes the words blue and green, each moved to
                            // the end of the selections, in HashSet order.
                            String[] items = query.split("\\s+");

                            HashSet<String> set = new HashSet<String>(Arrays.asList(items));
                            for (String item : set) {
                                if (selections.contains(item)) {
                                    selections.remove(item);
                                }
                                selections.add(item);
                            }
                        } else {
                            // With no query, the pending text is removed from the selections; with
                            // neither, nothing is sent and the description stays.
                            if (!"".equals(multiChoice.getPendingText())) {
                                selections.remove(multiChoice.getPendingText());
                            } else {
                                return;
                            }
                        }

                        text = multiChoice.joinSelections(selections);

                    }

                    answer = new OpenTextAnswer(question.getTitle(), text);

                    controller.submitAnswer(answer);

                } else if (question instanceof RatingQuestion) {
                    float score = ((RatingQuestion) question).getScore();
                    Log.d("Fragment: Poll", "Sending rating question answer, rating: " + score);

                    answer = new NumericAnswer(question.getTitle(), score);

                    controller.submitAnswer(answer);
                } else if (question instanceof SliderQuestion) {
                    SliderQuestion slider = (SliderQuestion)question;
                    String sliderValue = slider.getLabel();

                    // The label must hold a number; Double.parseDouble throws on anything else,
                    // and then nothing is sent.
                    Double value = Double.parseDouble(sliderValue);
                    Log.d("Fragment: Poll", "Sending numeric input question answer, value: " + value);
                    answer = new NumericAnswer(question.getTitle(), value);

                    controller.submitAnswer(answer);
                } else if (question instanceof ResponseSummary) {
                    ResponseSummary response = (ResponseSummary) question;

                    List<ScatterPoint> points = new ArrayList<ScatterPoint>();

                    for (ClickResponse clickResponse : response.getResponses()) {
                        Integer x = response.scaleX(clickResponse);
                        Integer y = response.scaleY(clickResponse);

                        // Points that do not scale on both axes, and highlighted responses, are
                        // left out of the plot answer.
                        if (x != null && y != null && !clickResponse.isHighlighted()) {
                            points.add(new ScatterPoint(clickResponse.getIndex(), x, y));
                        }
                    }

                    answer = new ScatterPlotAnswer(question.getTitle(), points);

                    controller.submitAnswer(answer);
                } else {
                    return;
                }

                // Cleared only after an answer has been submitted.
                question.setDescription("");
            }
        });

        // The adapter and layout manager must be in place before the state updates below, which
        // read the adapter's items and view mode.
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        updateEmptyState();
        updateTitle(count);
        updateContent();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // onAttach sets it again on the next attach.
        controller = null;
    }
}
