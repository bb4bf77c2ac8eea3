/*
 * Hosts one PollFragment inside a bottom sheet, added to the activity's fragment manager.
 * setPollData or setQuestions must come before initialize, which builds the first child from the
 * stored fields; showPollInMode and showPollResult then replace it through replacePoll, which
 * carries the edit lock and, when animated, the scroll position. The header views are found by id
 * in sheetView on each call, and getContentView inflates a fresh content layout every time.
 */
package com.drabevan.reactor.appuilib.poll;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.privanix.internal.AnimRes;
import com.privanix.internal.LayoutRes;
import com.privanix.internal.ResourceIds2;
import com.drabevan.reactor.appuilib.question.QuestionNode;
import com.drabevan.reactor.appuilib.utilities.BaseBottomSheet;
import com.drabevan.reactor.appuilib.utilities.Themeable;

import java.util.List;

public class PollPresenter extends BaseBottomSheet implements Themeable {
    protected PollFragment pollFragment;
    private String pollId;
    private String pollType;
    private int mode;
    private Integer sessionId;
    private List<QuestionNode> questions;

    public PollPresenter(androidx.appcompat.app.AppCompatActivity activity, CoordinatorLayout coordinatorLayout, ViewGroup container, Toolbar toolbar) {
        super(activity, coordinatorLayout, container, toolbar);
    }


    /**
     * Does nothing before initialize has created the first child.
     */
    private void replacePoll(int newMode, boolean animate, int responseCount) {
        if (pollFragment != null) {
            PollFragment newSurvey = null;

            int firstVisible = 0;
            int offset = 0;

            if (animate) {
                LinearLayoutManager layoutManager = (LinearLayoutManager)pollFragment.getRecyclerView().getLayoutManager();
                firstVisible = layoutManager.findFirstVisibleItemPosition();
                View view = layoutManager.findViewByPosition(firstVisible);
                offset = (view == null) ? 0 : view.getTop();
            }

            newSurvey = createPoll();
            newSurvey.setSessionId(sessionId);
            newSurvey.setPollId(pollId);
            newSurvey.setMode(newMode);
            newSurvey.setQuestions(questions);
            newSurvey.setCount(responseCount);
            newSurvey.setPollType(pollType);

            if (pollFragment.isLocked()) {
                newSurvey.lockEditing();
            }

            pollFragment = newSurvey;

            // Uses the activity's manager, so the tag lookup in getCurrentPoll searches
            // activity-wide.
            androidx.fragment.app.FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
            int animationRes = -1;
            if (animate) {
                newSurvey.setAdapterEnabled(true);
                animationRes = AnimRes.enterAnim;
            } else {
                animationRes = AnimRes.exitAnim;
            }

            transaction.setCustomAnimations(animationRes, AnimRes.popExitAnim);
            transaction.replace(ResourceIds2.pollSheetContainer, newSurvey, PollFragment.class.getCanonicalName());
            // Each swap adds a back stack entry on the activity's manager.
            transaction.addToBackStack(null);
            transaction.commit();

            // Runs the transaction now so the new child's list exists for the scroll restore
            // below.
            this.activity.getSupportFragmentManager().executePendingTransactions();

            if (animate) {
                LinearLayoutManager layoutManager = (LinearLayoutManager)newSurvey.getRecyclerView().getLayoutManager();
                layoutManager.scrollToPositionWithOffset(firstVisible, offset);
            }
        }
    }

    @Override
    public void initialize() {
        super.initialize();

        // The sheet cannot be dragged by the user.
        sheetBehavior.setDraggable(false);

        // Reads the fields stored by setPollData; calling this before that builds a child with
        // null id, questions and type.
        pollFragment = createPoll();
        pollFragment.setPollId(pollId);
        pollFragment.setSessionId(sessionId);
        pollFragment.setMode(mode);
        pollFragment.setQuestions(questions);
        pollFragment.setPollType(pollType);

        androidx.fragment.app.FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
        transaction.add(ResourceIds2.pollSheetContainer, pollFragment, PollFragment.class.getCanonicalName());
        transaction.commit();

        // The child is added at once, so getCurrentPoll can find it right after initialize.
        this.activity.getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public ImageView getIconView() {
        return (ImageView) sheetView.findViewById(ResourceIds2.sheetIcon);
    }

    @Override
    public View getToggleView() {
        return sheetView.findViewById(ResourceIds2.sheetToggle);
    }

    @Override
    public TextView getTitleView() {
        return (TextView) sheetView.findViewById(ResourceIds2.sheetTitle);
    }

    @Override
    public View getContentView() {
        // Inflates with no parent, so a new view is made on each call and the layout's root layout
        // attributes are not applied.
        return LayoutInflater.from(this.activity).inflate(LayoutRes.layoutPollContent, null);
    }


    public void showPollInMode(int count) {
        replacePoll(1, false, count);
    }

    public PollFragment getCurrentPoll() {
        // Prefers the held child while it is added; otherwise it falls back to the tag lookup,
        // which may return null.
        if (pollFragment != null && pollFragment.isAdded()) {
            return pollFragment;
        } else {
            return (PollFragment) activity.getSupportFragmentManager().findFragmentByTag(PollFragment.class.getCanonicalName());
        }
    }

    public PollFragment createPoll() {
        return new PollFragment();
    }

    /**
     * Only stores the data; it takes effect at the next initialize or replacePoll.
     */
    public void setPollData(Integer sessionId, String pollId, int mode, List<QuestionNode> questions, String pollType) {
        this.sessionId = sessionId;
        this.pollId = pollId;

        this.mode = mode;
        this.questions = questions;
        this.pollType = pollType;

    }

    public void setQuestions(List<QuestionNode> questions) {
        this.questions = questions;
    }

    public void showPollResult(boolean expand) {
        // Shows mode 2 with a response count of 0; when not animated, the sheet is also expanded.
        replacePoll(2, expand, 0);

        if (!expand) {
            expand();
        }
    }
}
