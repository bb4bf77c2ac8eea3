/*
 * Dialog that holds one PollFragment in its container and changes mode by swapping in a fresh one.
 * Setters store poll id, session id, mode, questions and type before the view is built;
 * onCreateView then creates the first child from them, or after a restore reads id, type, mode and
 * session back and finds the existing child by tag. showPoll and showPollInMode rebuild the child
 * through replacePoll, which carries over the edit lock and, when animated, the scroll position.
 */
package com.drabevan.reactor.appuilib.poll;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.privanix.internal.AnimRes;
import com.privanix.internal.LayoutRes;
import com.privanix.internal.ResourceIds2;
import com.drabevan.reactor.appuilib.question.QuestionNode;
import com.drabevan.reactor.appuilib.utilities.Themeable;

import java.util.List;

public class PollHostFragment extends androidx.fragment.app.DialogFragment implements Themeable {
    /**
     * The current child; each replacePoll swaps it for the new instance.
     */
    public PollFragment pollFragment;
    private String pollId;
    private String pollType;
    private int mode;
    private Integer sessionId;
    /**
     * Not saved in state, so after a restore it stays null until setQuestions is called again.
     */
    private List<QuestionNode> questions;


    /**
     * Does nothing until onCreateView has set pollFragment.
     */
    private void replacePoll(int newMode, boolean animate, int responseCount) {
        if (pollFragment != null) {
            PollFragment newSurvey = null;

            int firstVisible = 0;
            int offset = 0;

            if (animate) {
                // The scroll position is read from the old list before it is replaced; a missing
                // row view gives offset 0.
                LinearLayoutManager layoutManager = (LinearLayoutManager)pollFragment.getRecyclerView().getLayoutManager();
                firstVisible = layoutManager.findFirstVisibleItemPosition();
                View view = layoutManager.findViewByPosition(firstVisible);
                offset = (view == null) ? 0 : view.getTop();
            }

            newSurvey = createPollFragment();
            newSurvey.setSessionId(sessionId);
            newSurvey.setPollId(pollId);
            // newMode reaches only the child; this host's mode field, and so its saved state, keep
            // the earlier value.
            newSurvey.setMode(newMode);
            newSurvey.setQuestions(questions);
            newSurvey.setCount(responseCount);
            newSurvey.setPollType(pollType);

            if (pollFragment.isLocked()) {
                // A locked poll stays locked in its replacement.
                newSurvey.lockEditing();
            }

            pollFragment = newSurvey;

            androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            int animationRes = -1;
            // Animated swaps enable the new adapter and use the enter animation; the others use
            // the exit animation for the incoming child.
            if (animate) {
                newSurvey.setAdapterEnabled(true);
                animationRes = AnimRes.enterAnim;
            } else {
                animationRes = AnimRes.exitAnim;
            }

            transaction.setCustomAnimations(animationRes, AnimRes.popExitAnim);
            // Uses the same tag as getCurrentPoll, so the lookup finds the newest child.
            transaction.replace(ResourceIds2.pollHostContainer, newSurvey, PollFragment.class.getCanonicalName());
            transaction.addToBackStack(null);
            transaction.commit();

            // Running the transaction now creates the new child's view, which the scroll restore
            // below needs.
            getChildFragmentManager().executePendingTransactions();

            if (animate) {
                LinearLayoutManager layoutManager = (LinearLayoutManager)newSurvey.getRecyclerView().getLayoutManager();
                layoutManager.scrollToPositionWithOffset(firstVisible, offset);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutRes.layoutPollHost, container, false);

        // After a restore the manager brings back the child, and the poll fields come from the
        // saved state; the questions are not saved.
        if (savedInstanceState != null) {
            // The child manager has already restored the child, so it is found by tag rather than
            // created again.
            pollFragment = getCurrentPoll();
            pollId = savedInstanceState.getString("pollId");
            pollType = savedInstanceState.getString("pollType");
            mode = savedInstanceState.getInt("mode");
            // The session id is stored as Serializable so a null id survives the round trip.
            sessionId = (Integer) savedInstanceState.getSerializable("sessionId");
        } else {
            pollFragment = createPollFragment();
            pollFragment.setPollId(pollId);
            pollFragment.setSessionId(sessionId);
            pollFragment.setMode(mode);
            // The stored fields are handed over before the add, so the child's onCreateView sees
            // them.
            pollFragment.setQuestions(questions);
            pollFragment.setPollType(pollType);

            androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(ResourceIds2.pollHostContainer, pollFragment, PollFragment.class.getCanonicalName());
            transaction.commit();

            // Runs the add at once so the child exists when this method returns.
            getChildFragmentManager().executePendingTransactions();
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreateView.
        outState.putString("pollId", pollId);
        outState.putString("pollType", pollType);
        outState.putInt("mode", mode);
        outState.putSerializable("sessionId", sessionId);
    }

    public void setPollId(String pollId) {
        this.pollId = pollId;
    }
    public void setSessionId(Integer sessionId) { this.sessionId = sessionId; }
    public void setMode(int mode) {
        this.mode = mode;
    }
    public void setQuestions(List<QuestionNode> questions) {
        this.questions = questions;
    }
    public void showPoll(boolean showResults) {
        // Switches to mode 2 with a response count of 0; the flag chooses the animated swap with
        // scroll restore.
        replacePoll(2, showResults, 0);
    }
    public void showPollInMode(int count) {
        // Switches to mode 1 without animation, passing the response count on to the new child.
        replacePoll(1, false, count);
    }

    public PollFragment getCurrentPoll() {
        // Returns null when no child with this tag is in the child manager.
        return (PollFragment) getChildFragmentManager().findFragmentByTag(PollFragment.class.getCanonicalName());
    }

    @Override
    public void refreshTheme() {
        if (pollFragment != null) {
            pollFragment.refreshTheme();
        }
    }

    /**
     * Used by both creation paths.
     */
    public PollFragment createPollFragment() {
        return new PollFragment();
    }

    public String getPollId() { return pollId; }

    public Integer getSessionId() { return sessionId; }

    public void setPollType(String pollType) {
        this.pollType = pollType;
    }
}
