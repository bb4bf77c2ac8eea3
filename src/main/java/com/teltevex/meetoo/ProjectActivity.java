package com.teltevex.meetoo;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.drabevan.reactor.appuilib.poll.PollHandler;
import com.privanix.internal.CurrentSurveyEvent;
import com.privanix.internal.FailureResult;
import com.privanix.internal.MeetingClient;
import com.privanix.internal.MeetingEvent;
import com.privanix.internal.PollInfo;
import com.privanix.internal.PollState;
import com.privanix.internal.QuestionAnswer;
import com.privanix.internal.SessionHolder2;
import com.privanix.internal.Survey;
import com.privanix.internal.SurveyControllerInterface;
import com.privanix.internal.SurveyFragment;
import com.privanix.internal.UploadStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The screen of a joined meeting: the poll tab (id 0) and the Q&A tab (id 1).
 */
public class ProjectActivity extends ProjectBaseActivity implements SurveyControllerInterface {

    /** The survey's answers by question id, as stored and as the survey page edits them. */
    private final Map<String, QuestionAnswer> surveyAnswers = new LinkedHashMap<>();
    /** Id/revision of the survey shown, and of the one sent and closed here (not opened again). */
    private String surveyShown;
    private String surveyClosed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MeetooApplication.connectionInfo != null) {
            getSupportActionBar().setTitle(MeetooApplication.connectionInfo.getName());
        }
    }

    @Override
    protected void onPrepareLayout() {
        layoutController.appendTab(0, R.drawable.ic_check, getString(R.string.tab_polls), createPollPage());
        layoutController.appendTab(1, R.drawable.ic_send, getString(R.string.tab_discussion), createDiscussionPage());
    }

    /** The poll tab's page. */
    protected Fragment createPollPage() {
        return TabPlaceholderFragment.newInstance(R.string.string_empty_message);
    }

    /** The Q&A tab's page. */
    protected Fragment createDiscussionPage() {
        return TabPlaceholderFragment.newInstance(R.string.discussion_empty_message);
    }

    @Override
    public void onMeetingEvent(MeetingEvent event) {
        super.onMeetingEvent(event);
        onSurveyEvent(event);
    }

    // The survey (SurveyControllerInterface): its page opens over the screen when the meeting has
    // a survey; submit sends the answers and closes the page once they are stored.

    public SurveyFragment getSurveyPage() {
        return (SurveyFragment) getSupportFragmentManager().findFragmentByTag(SurveyFragment.class.getCanonicalName());
    }

    private void onSurveyEvent(MeetingEvent event) {
        SurveyFragment page = getSurveyPage();
        if (event instanceof CurrentSurveyEvent) {
            Survey next = ((CurrentSurveyEvent) event).getSurvey();
            String key = next == null ? null : next.getSurveyId() + "/" + next.getVersion();
            if (page != null && !java.util.Objects.equals(surveyShown, key)) {
                closeSurvey(page);
                page = null;
            }
            if (page == null && next != null && !key.equals(surveyClosed)) {
                surveyShown = key;
                PollInfo questions = new PollInfo(PollState.Status.POLL_OPEN, MeetooApplication.connectionInfo.getId(), next.getSurveyId(), null);
                questions.setQuestions(next.getQuestions());
                page = SurveyFragment.newInstance(MeetooApplication.connectionInfo.getId(), next.getSurveyId());
                page.setQuestions(new PollHandler(null, this).buildQuestions(questions));
                page.setHintText(next.getDescription());
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, page, SurveyFragment.class.getCanonicalName()).commit();
                getSupportFragmentManager().executePendingTransactions();
            }
        } else if (event instanceof SessionHolder2 && page != null && ((SessionHolder2) event).getSession() != null
                && page.getSurveyId().equals(((SessionHolder2) event).getSession().getSurveyId())) {
            // The stored answer fills the questions not edited here.
            for (QuestionAnswer answer : ((SessionHolder2) event).getSession().getAnswers()) {
                if (!surveyAnswers.containsKey(answer.getQuestionId())) {
                    surveyAnswers.put(answer.getQuestionId(), answer);
                    new PollHandler(null, this).applyAnswer(answer, page, false);
                }
            }
            page.updateTitle(surveyAnswers.size());
        } else if (event instanceof UploadStatus.Finished && page != null) {
            surveyClosed = surveyShown;
            closeSurvey(page);
        } else if (event instanceof UploadStatus.Failed && page != null) {
            page.openOverlay();
        }
    }

    private void closeSurvey(SurveyFragment page) {
        getSupportFragmentManager().beginTransaction().remove(page).commit();
        getSupportFragmentManager().executePendingTransactions();
        surveyAnswers.clear();
    }

    @Override
    public void saveAnswer(QuestionAnswer answer) {
        surveyAnswers.put(answer.getQuestionId(), answer);
        getSurveyPage().updateTitle(surveyAnswers.size());
    }

    @Override
    public void removeAnswer(String questionId) {
        surveyAnswers.remove(questionId);
        getSurveyPage().updateTitle(surveyAnswers.size());
    }

    @Override
    public void onQuestionRemoved(String questionId) {
        removeAnswer(questionId);
    }

    /** The page's submit: the answers go to the server (the page shows the upload until its status). */
    @Override
    public void onClose() {
        MeetingClient.getApiDelegate().submitAnswers(new ArrayList<>(surveyAnswers.values()), result -> {
            // An answer refused before sending has no status event: the page shows it as not sent.
            if (result instanceof FailureResult && getSurveyPage() != null) getSurveyPage().openOverlay();
        });
    }
}
