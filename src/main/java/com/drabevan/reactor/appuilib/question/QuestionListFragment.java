/*
 * Shows question nodes in a RecyclerView through a ChoiceListAdapter and keeps each node's answer
 * state in step with local edits and incoming answers. The adapter holds the shared bookkeeping:
 * saved and draft answers by question id, plus a set of ids marked pending. hasAnswer and
 * isMarkedPending read these, and the record and pending methods write them. clearAnswer resets a
 * node by its type before an answer is applied, and expandAnswers and collapseAnswers close or
 * reopen votable questions, recording the choice in animated. setQuestions creates the adapter on
 * demand, so it may run before onCreateView.
 */
package com.drabevan.reactor.appuilib.question;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privanix.internal.AnimRes;
import com.privanix.internal.ColorRes;
import com.privanix.internal.LayoutRes;
import com.privanix.internal.ResourceIds2;
import com.privanix.internal.StringRes;
import com.google.android.material.snackbar.Snackbar;
import com.drabevan.reactor.appuilib.poll.PollHostFragment;
import com.drabevan.reactor.appuilib.utilities.TabNavigator;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;
import com.drabevan.reactor.appuilib.utilities.Themeable;

import java.util.ArrayList;
import java.util.List;

public class QuestionListFragment extends Fragment implements Themeable, TabNavigator.FragmentVisibility {

    protected RecyclerView recyclerView;

    protected ChoiceListAdapter adapter;

    protected TextView summaryText;

    protected TextView emptyText;

    protected ScrollView emptyScroll;

    protected SwitchCompat toggle;

    /**
     * The last answered count; updateTitle stores it even before the view exists, so onCreateView
     * can show it.
     */
    protected Integer count = 0;

    protected RelativeLayout footer;

    /**
     * Set by setQuestions when any votable question allows an optional split.
     */
    protected boolean hasSelection = false;

    /**
     * True after expandAnswers and false after collapseAnswers; clearAnswer and refreshTheme read
     * it.
     */
    protected boolean animated = false;

    /**
     * Set by lockEditing and reported by isLocked.
     */
    protected boolean submitted = false;

    /**
     * Filled from resources in onCreateView and shown by updateEmptyState when the list is empty.
     */
    protected String emptyMessage = "";

    /**
     * setQuestions and onCreateView call this only when no adapter exists yet, so one adapter
     * serves both.
     */
    public ChoiceListAdapter createAdapter() {
        return new ChoiceListAdapter();
    }

    /**
     * Every node with a matching title is reset, following the first type test it passes.
     * suppressClear keeps typed text, slider labels and point or range selections. For a
     * ThresholdQuestion it also keeps the choices' valid flags and amounts, while other votable
     * questions always lose them.
     */
    public void clearAnswer(String questionId, boolean suppressClear) {
        for (QuestionNode n : adapter.getItems()) {
            if (n.getTitle().equals(questionId)) {
                if (n instanceof VotableQuestion && !(n instanceof ChoiceQuestion)) {
                    VotableQuestion v = (VotableQuestion)n;
                    v.setSelected(false);
                    v.setDescription(null);
                    if (!(n instanceof ThresholdQuestion) || !suppressClear) {
                        for (RangedAnswer choice : (v.getChoices())) {
                            choice.setValid(false);
                            choice.setAmount(null);
                        }
                    }
                    // Closed for an enforced split, or for an optional split while the list is
                    // expanded; every other votable question is reopened.
                    if ((animated && v.isOptionalSplit()) || v.isEnforcedSplit()) {
                        v.setClosed(true);
                    } else {
                        if (!v.isEnforcedSplit()) {
                            v.setClosed(false);
                        }
                    }
                } else if (n instanceof TextQuestion) {
                    TextQuestion q = (TextQuestion)n;
                    q.setSelected(false);
                    q.setDescription(null);
                    if (!suppressClear) {
                        q.setText("");
                    }
                    // Selections are always emptied, whatever suppressClear says.
                    if (n instanceof MultiChoiceQuestion) {
                        MultiChoiceQuestion c = (MultiChoiceQuestion)n;
                        String pending = c.getPendingText();
                        c.getSelections().clear();
                        // Pending text not yet confirmed is confirmed and offered back through an
                        // undo snackbar. The confirm happens even when there is no view to show
                        // the snackbar on.
                        if (!"".equals(pending) && !c.isConfirmed()) {
                            c.confirm();
                            String message = getContext().getResources().getString(StringRes.answerClearedMessage);
                            if (getView() != null) {
                                Snackbar snack = Snackbar.make(getView(), message, Snackbar.LENGTH_LONG);
                                snack.setAction(StringRes.undoAction, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Undo restores the query from the pending text and
                                        // reports the node to the adapter's selection listener.
                                        c.setQuery(c.getPendingText());
                                        getAdapter().getSelectionListener().onItemChanged(c);
                                    }
                                });
                                snack.setActionTextColor(getContext().getResources().getColor(ColorRes.snackbarBackground));
                                snack.addCallback(new Snackbar.Callback() {
                                    // Snackbar calls onDismissed on every dismissal, including
                                    // after the undo action, so reset runs in both cases, after
                                    // the undo listener.
                                    @Override
                                    public void onDismissed(Snackbar transientBottomBar, int event) {
                                        c.reset();
                                    }

                                    @Override
                                    public void onShown(Snackbar transientBottomBar) {

                                    }
                                });
                                snack.show();
                            }
                        }
                    }
                } else if (n instanceof RatingQuestion) {
                    RatingQuestion q = (RatingQuestion)n;
                    q.setSelected(false);
                    q.setDescription(null);
                    // A score of 0 is what isQuestionAnswered treats as unanswered.
                    q.setScore(0f);
                } else if (n instanceof SliderQuestion) {
                    SliderQuestion q = (SliderQuestion)n;
                    q.setSelected(false);
                    q.setDescription(null);
                    if (!suppressClear) {
                        q.setLabel("");
                    }
                } else if (n instanceof ResponseSummary) {
                    ResponseSummary r = (ResponseSummary) n;
                    r.setSelected(false);
                    r.setDescription(null);
                    if (!suppressClear) {
                        r.clearSelections();
                    }
                } else if (n instanceof ChoiceQuestion) {
                    ChoiceQuestion r = (ChoiceQuestion) n;
                    r.setSelected(false);
                    r.setDescription(null);
                    if (!suppressClear) {
                        r.clearAllSelections();
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Reopens each votable question that is neither enforced split nor selected and resets its
     * choices. The layout animation replays whichever controller the list currently has.
     */
    public void collapseAnswers() {
        for (QuestionNode n : adapter.getItems()) {
            if (n instanceof VotableQuestion) {
                VotableQuestion v = (VotableQuestion)n;
                if (!v.isEnforcedSplit() && !v.isSelected()) {
                    v.setClosed(false);
                    v.resetChoices();
                }
            }
        }
        animated = false;
        adapter.notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
        DrawableCompat.setTint(toggle.getThumbDrawable(), ThemeColors.getThemeColor(getContext(), 3));
    }

    /**
     * Switches choice questions to percentages and sets submitted; the adapter is not notified
     * here.
     */
    public void lockEditing() {
        for (QuestionNode n : adapter.getItems()) {
            if (n instanceof ChoiceQuestion) {
                ChoiceQuestion v = (ChoiceQuestion) n;
                v.setShowPercent(true);
            }
        }
        submitted = true;
    }

    /**
     * Closes optional-split questions that are not selected and sets animated, so later
     * clearAnswer calls keep them closed. It then loads the list layout animation before
     * scheduling it.
     */
    public void expandAnswers() {
        for (QuestionNode n : adapter.getItems()) {
            if (n instanceof VotableQuestion) {
                VotableQuestion v = (VotableQuestion) n;
                if (v.isOptionalSplit() && !v.isSelected()) {
                    v.setClosed(true);
                }
            }
        }
        animated = true;
        adapter.notifyDataSetChanged();
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(
                getContext(), AnimRes.listlayoutanimation);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.scheduleLayoutAnimation();

        DrawableCompat.setTint(toggle.getThumbDrawable(), ThemeColors.getThemeColor(getContext(), 5));
    }

    public ChoiceListAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * True when the id has a saved or a draft answer. applyAnswer combines this with
     * isMarkedPending to skip nodes already answered locally.
     */
    public boolean hasAnswer(String questionId) {
        if (adapter.getSavedAnswers().containsKey(questionId)) {
            return true;
        } else if (adapter.getDraftAnswers().containsKey(questionId)) {
            return true;
        }
        return false;
    }

    public boolean isMarkedPending(String questionId) {
        return adapter.getCheckedIds().contains(questionId);
    }

    /**
     * If several nodes share the title, the last one is used. A selected node always counts as not
     * answered. Otherwise the test depends on type: a valid choice or a positive countSelected,
     * non-empty getText2, a positive score, a non-empty label, or needsConfirmation. Other types
     * and unknown ids give false.
     */
    public boolean isQuestionAnswered(String questionId) {
        QuestionNode question = null;
        for (QuestionNode n : adapter.getItems()) {
            if (n.getTitle() != null) {
                if (n.getTitle().equals(questionId)) {
                    question = n;
                }
            }
        }
        if (question != null) {
            if (question instanceof VotableQuestion) {
                VotableQuestion q = (VotableQuestion)question;
                boolean selected = false;
                for (RangedAnswer r : q.getChoices()) {
                    if (r.isValid()) {
                        selected = true;
                    }
                }
                if (question.isSelected() || (!selected && q.countSelected() <= 0)) {
                    return false;
                }
                return true;
            } else if (question instanceof TextQuestion) {
                TextQuestion q = (TextQuestion) question;
                boolean text = q.getText2() != null && !q.getText2().isEmpty();
                if (question.isSelected() || !text) {
                    return false;
                }
                return true;
            } else if (question instanceof RatingQuestion) {
                RatingQuestion q = (RatingQuestion) question;
                boolean text = q.getScore() > 0f;
                if (question.isSelected() || !text) {
                    return false;
                }
                return true;
            } else if (question instanceof SliderQuestion) {
                SliderQuestion q = (SliderQuestion) question;
                boolean text = q.getLabel() != null && !q.getLabel().isEmpty();
                if (question.isSelected() || !text) {
                    return false;
                }
                return true;
            } else if (question instanceof ResponseSummary) {
                ResponseSummary q = (ResponseSummary) question;
                boolean selection = q.needsConfirmation();
                if (question.isSelected() || !selection) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * In view mode 2 inside a PollHostFragment, only the primary text color is applied; otherwise
     * the colors follow the view mode. With no items list, only the primary color is set.
     */
    protected void updateSummaryColors() {
        summaryText.setTextColor(ThemeColors.getPrimaryColor(getContext()));

        if (adapter.getItems() != null) {
            if (adapter.getViewMode() == 2) {
                if (getParentFragment() != null && getParentFragment() instanceof PollHostFragment) {
                    return;
                }
                summaryText.setTextColor(ThemeColors.getThemeColor(getContext(), 2));
                summaryText.setBackgroundColor(ThemeColors.getThemeColor(getContext(), 7));
            } else {
                summaryText.setBackgroundColor(ThemeColors.getThemeColor(getContext(), 4));
            }
        }
    }

    /**
     * Recording a draft also clears the pending mark, so a later applyAnswer for this id is
     * skipped.
     */
    public void recordTextAnswer(String questionId, String answerText) {
        adapter.getCheckedIds().remove(questionId);
        adapter.getDraftAnswers().put(questionId, answerText);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same as recordTextAnswer, but stores the text among the saved answers.
     */
    public void recordOtherAnswer(String questionId, String answerText) {
        adapter.getCheckedIds().remove(questionId);
        adapter.getSavedAnswers().put(questionId, answerText);
        adapter.notifyDataSetChanged();
    }

    /**
     * Marking pending lets applyAnswer overwrite this id even though a local answer exists.
     */
    public void markPending(String questionId) {
        adapter.getCheckedIds().add(questionId);
        adapter.notifyDataSetChanged();
    }

    public void clearPending(String questionId) {
        adapter.getCheckedIds().remove(questionId);
        adapter.notifyDataSetChanged();
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setAdapterEnabled(boolean enabled) {
        if (adapter != null) {
            adapter.setReadOnly(enabled);
        }
    }

    /**
     * Hides the soft keyboard for whichever view in the activity has focus; nothing happens when
     * none does.
     */
    @Override
    public void onSelect() {
        // hide keyboard
        View v = getActivity().getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Clears focus inside the list before rebinding every row. The toggle is retinted only while
     * expanded, matching expandAnswers, and the summary colors are reapplied last.
     */
    @Override
    public void refreshTheme() {
        if (adapter != null) {
            View focused = recyclerView.findFocus();
            if (focused != null) {
                focused.clearFocus();
            }
            adapter.notifyDataSetChanged();
        }

        if (toggle != null && animated) {
            DrawableCompat.setTint(toggle.getThumbDrawable(), ThemeColors.getThemeColor(getContext(), 5));
        }

        updateSummaryColors();
    }

    /**
     * Creating the adapter here lets questions be set before onCreateView. Enforced-split
     * questions and those with a selection start closed. An optional-split question sets
     * hasSelection and shows the footer when it exists, and a null list installs an empty one.
     */
    public void setQuestions(List<QuestionNode> questions) {
        if (adapter == null) {
            adapter = createAdapter();
        }

        if (questions != null) {
            adapter.setItems(questions);
            for (QuestionNode n : questions) {
                if (n instanceof VotableQuestion) {
                    VotableQuestion q = (VotableQuestion)n;
                    for (RangedAnswer a : q.getChoices()) {
                        if (a.isRequired()) {
                            break;
                        }
                    }

                    if (q.isEnforcedSplit() || q.hasSelection()) {
                        q.setClosed(true);
                    } else if (q.isOptionalSplit()) {
                        hasSelection = true;
                        if (footer != null) {
                            footer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else {
            adapter.setItems(new ArrayList<QuestionNode>());
        }
        adapter.notifyDataSetChanged();
        if (recyclerView != null) {
            recyclerView.invalidate();
        }
    }

    public boolean isLocked() {
        return submitted;
    }

    /**
     * The count is stored before the isAdded check, so a value set while detached is still shown
     * later. In view modes 0 and 2 with at least one item, "$" in the format is replaced by
     * answerCount and "#" by the item count, so "$/#" with 3 of 10 gives "3/10".
     */
    public void updateTitle(Integer answerCount) {
        count = answerCount;
        if (!isAdded()) {
            return;
        }

        int max = 0;
        if (adapter.getItems() != null) {
            max = adapter.getItemCount();
        }

        if (adapter.getViewMode() == 2 || adapter.getViewMode() == 0) {
            if (max > 0) {
                String text = getString(StringRes.questionCountFormat).replace("$", answerCount.toString());
                text = text.replace("#", Integer.toString(max));
                summaryText.setText(text);
            }
        }
    }

    /**
     * Shows the list and summary when there are items, otherwise hides them and shows the empty
     * message. The empty views are optional and skipped when absent.
     */
    public void updateEmptyState() {
        if (!isAdded()) {
            return;
        }

        if (adapter.getItems() != null && !adapter.getItems().isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            summaryText.setVisibility(View.VISIBLE);
            if (emptyScroll != null) {
                emptyScroll.setVisibility(View.GONE);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            summaryText.setVisibility(View.GONE);
            if (emptyText != null && emptyScroll != null) {
                emptyText.setText(emptyMessage);
                emptyScroll.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds all rows after a configuration change; it needs the adapter that onCreateView or
        // setQuestions created.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onShow() {

    }

    /**
     * Inflates the layout, finds emptyText inside the empty scroll view and reuses an adapter
     * already made by setQuestions. It then applies the empty state and the stored count, whose
     * isAdded checks pass because the fragment is attached by now.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutRes.question_list_layout, container, false);

        recyclerView = view.findViewById(ResourceIds2.questionListView);
        summaryText = view.findViewById(ResourceIds2.listSummary);
        emptyScroll = view.findViewById(ResourceIds2.emptyScroll);
        emptyText = emptyScroll.findViewById(ResourceIds2.emptyText);
        emptyMessage = getResources().getString(StringRes.emptyListMessage);

        if (adapter == null) {
            adapter = createAdapter();
        }
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        updateEmptyState();
        updateTitle(count);

        return view;
    }
}
