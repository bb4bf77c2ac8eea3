/*
 * Contract that the attaching context must meet for PollFragment. onAttach casts the context to
 * it, and the fragment's list listener reports selection changes through onQuestionSelected and
 * onQuestionDeselected and sends built answers through submitAnswer; the fragment calls none of
 * the other methods.
 */
package com.drabevan.reactor.appuilib.poll;

import com.privanix.internal.QuestionAnswer;
import com.drabevan.reactor.appuilib.question.QuestionNode;

import java.util.List;

public interface PollControllerInterface {

    PollHostFragment createHostFragment(Integer sessionId, String pollId, int mode, List<QuestionNode> questions, String pollType);

    PollPresenter createPresenter(Integer sessionId, String pollId, int mode, List<QuestionNode> questions, String pollType);
    PollPresenter getPresenter();

    void setHostFragment(PollHostFragment hostFragment);
    PollHostFragment getHostFragment();

    void setPresenter(PollPresenter presenter);
    PollFragment getPollFragment();
    int getPollMode(String id);

    void onQuestionSelected(String questionTitle);

    void onQuestionDeselected(String questionTitle);

    void submitAnswer(QuestionAnswer answer);

    void showHostFragment(PollHostFragment pollHostFragment);
}
