/*
 * Routes meeting and client events into the poll, message and leaderboard handlers. It also opens
 * and closes the survey page on its own. The handlers call back through the implemented controller
 * interfaces to create, fetch and hand back the poll host fragment, the poll presenter, the
 * leaderboard and the compose dialog, and the activity keeps each one in a field while it is
 * shown. Survey state lives in the answer map plus two "id/version" keys: one for the survey now
 * shown and one for the survey already submitted here.
 */
package com.teltevex.meetoo;

import android.os.Bundle;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.reactor.appuilib.discussion.ComposeDialogFragment;
import com.drabevan.reactor.appuilib.discussion.DiscussionHost;
import com.drabevan.reactor.appuilib.discussion.MessageHandler;
import com.drabevan.reactor.appuilib.discussion.MessageListFragment;
import com.drabevan.reactor.appuilib.discussion.SendingDialog;
import com.drabevan.reactor.appuilib.leaderboard.LeaderboardController;
import com.drabevan.reactor.appuilib.leaderboard.LeaderboardHandler;
import com.drabevan.reactor.appuilib.leaderboard.LeaderboardScreen;
import com.drabevan.reactor.appuilib.poll.PollControllerInterface;
import com.drabevan.reactor.appuilib.poll.PollFragment;
import com.drabevan.reactor.appuilib.poll.PollHandler;
import com.drabevan.reactor.appuilib.poll.PollHostFragment;
import com.drabevan.reactor.appuilib.poll.PollPresenter;
import com.drabevan.reactor.appuilib.question.QuestionNode;
import com.privanix.internal.ClientEvent;
import com.privanix.internal.CurrentSurveyEvent;
import com.privanix.internal.DelegateHolder;
import com.privanix.internal.MeetingClient;
import com.privanix.internal.MeetingEvent;
import com.privanix.internal.PollEvent;
import com.privanix.internal.PollInfo;
import com.privanix.internal.PollState;
import com.privanix.internal.ProfileLoadedEvent;
import com.privanix.internal.ProfileUpdatedEvent;
import com.privanix.internal.QuestionAnswer;
import com.privanix.internal.SurveyAnswerHolder;
import com.privanix.internal.SettingsEvent;
import com.privanix.internal.Survey;
import com.privanix.internal.SurveyControllerInterface;
import com.privanix.internal.SurveyFragment;
import com.privanix.internal.UploadStatus;
import com.privanix.internal.UserProfile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The screen of a joined meeting: the poll tab (id 0, the open poll's questions), the Q&A tab
 * (id 1, the topic's messages), the leaderboard sheet shown with a poll's results and the
 * survey page, opened over the screen when the meeting has a survey.
 */
public class ProjectActivity extends ProjectBaseActivity implements PollControllerInterface, DiscussionHost, LeaderboardController,
        SurveyControllerInterface {

    private PollHandler pollHandler;
    private final PollFragment pollPage = new PollFragment();
    /**
     * Set in showHostFragment and cleared in setHostFragment. While it is set, getPollFragment
     * returns this host's poll fragment ahead of everything else.
     */
    private PollHostFragment pollHostFragment;
    /**
     * Set in createPresenter and cleared in setPresenter. getPollFragment checks it only when
     * there is no host fragment.
     */
    private PollPresenter pollPresenter;

    private MessageHandler messageHandler;
    /**
     * The same instance serves as the Q&A tab's page and as the handler's list, so both act on one
     * fragment.
     */
    private final MessageListFragment discussionPage = MessageListFragment.newInstance();
    /**
     * Sent again on each refresh. It holds "normal" until the user picks another order.
     */
    private String sortOrder = "normal";

    private LeaderboardHandler leaderboardHandler;
    /**
     * Set in openLeaderboard and cleared in closeLeaderboard, so the field is non-null only while
     * a sheet is shown.
     */
    private LeaderboardScreen leaderboard;

    /** The survey's answers by question id, as stored and as the survey page edits them. */
    private final Map<String, QuestionAnswer> surveyAnswers = new LinkedHashMap<>();
    /** Id/revision of the survey shown, and of the one sent and closed here (not opened again). */
    private String surveyShown;
    private String surveyClosed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handlers exist before the tabs are built, since the pages ask for them.
        pollHandler = new PollHandler(this, this);
        messageHandler = new MessageHandler(this, this);
        // allowAnonymousPosts comes from the base class. It is read before super.onCreate here,
        // and it is sent again in handleDiscussionSettings.
        messageHandler.setPermissions(true, allowAnonymousPosts);
        leaderboardHandler = new LeaderboardHandler(this, this);
        super.onCreate(savedInstanceState);
        // No questions until the poll arrives; the page's view needs the (empty) list before it
        // is created at start, and a list set before the tabs are themed breaks the theming.
        pollPage.setQuestions(null);
        // The title is set only when connection info is present. Otherwise the action bar keeps
        // its default title.
        if (MeetooApplication.connectionInfo != null) {
            getSupportActionBar().setTitle(MeetooApplication.connectionInfo.getName());
        }
    }

    @Override
    protected void onPrepareLayout() {
        // These tab ids must match the ids the layout controller uses to switch tabs. The pages
        // come from the overridable factory methods below.
        layoutController.appendTab(0, R.drawable.ic_check, getString(R.string.tab_polls), createPollPage());
        layoutController.appendTab(1, R.drawable.ic_send, getString(R.string.tab_discussion), createDiscussionPage());
    }

    /** The poll tab's page. */
    protected Fragment createPollPage() {
        return pollPage;
    }

    /** The Q&A tab's page. */
    protected Fragment createDiscussionPage() {
        return discussionPage;
    }

    @Override
    public void onMeetingEvent(MeetingEvent event) {
        super.onMeetingEvent(event);
        // One event can match several of these checks, so they are independent ifs and not an else
        // chain.
        if (event instanceof PollEvent) pollHandler.onPollLoaded((PollEvent) event);
        if (event instanceof DelegateHolder) leaderboardHandler.onResult((DelegateHolder) event);
        onSurveyEvent(event);
        // The send-mode row's first option sends under the user's name.
        UserProfile profile = event instanceof ProfileLoadedEvent ? ((ProfileLoadedEvent) event).getProfile()
                : event instanceof ProfileUpdatedEvent ? ((ProfileUpdatedEvent) event).getProfile() : null;
        if (profile != null) {
            // An incomplete profile clears the name. For example, a first name "A" and last name
            // "B" give "A B".
            discussionPage.setUserName(profile.isIncomplete() ? "" : profile.get("first_name") + " " + profile.get("last_name"));
        }
    }

    @Override
    public void onClientEvent(ClientEvent event) {
        super.onClientEvent(event);
        messageHandler.handleEvent(event);
    }

    @Override
    protected void handleDiscussionSettings(SettingsEvent event) {
        super.handleDiscussionSettings(event);
        // Sent again after the base handling, so the handler sees allowAnonymousPosts as it stands
        // after the settings event.
        messageHandler.setPermissions(true, allowAnonymousPosts);
    }

    // The poll tab (PollControllerInterface): every poll shows in the tab's page (mode 1).

    @Override
    public int getPollMode(String pollType) {
        return 1;
    }

    @Override
    public PollFragment getPollFragment() {
        // The order is: host fragment's poll fragment first, then the presenter's current poll,
        // then the tab page. That makes the tab page the fallback once both are handed back.
        return pollHostFragment != null ? pollHostFragment.pollFragment : pollPresenter != null ? pollPresenter.getCurrentPoll() : pollPage;
    }

    @Override
    public void submitAnswer(QuestionAnswer answer) {
        pollHandler.sendAnswer(answer);
    }

    @Override
    public void onQuestionSelected(String questionId) {
        pollHandler.onPollMessage(questionId);
    }

    @Override
    public void onQuestionDeselected(String questionId) {
        // Passes whichever poll fragment is current, as chosen by getPollFragment.
        pollHandler.onPollAnswer(questionId, getPollFragment());
    }

    @Override
    public PollHostFragment createHostFragment(Integer sessionId, String pollId, int mode, List<QuestionNode> questions, String pollType) {
        // Only builds and configures the fragment. showHostFragment both stores it and shows it.
        PollHostFragment fragment = new PollHostFragment();
        fragment.setSessionId(sessionId);
        fragment.setPollId(pollId);
        fragment.setMode(mode);
        fragment.setQuestions(questions);
        fragment.setPollType(pollType);
        return fragment;
    }

    @Override
    public void showHostFragment(PollHostFragment fragment) {
        // Stored before showing, so getHostFragment and getPollFragment return it immediately.
        pollHostFragment = fragment;
        fragment.show(getSupportFragmentManager(), PollHostFragment.class.getName());
    }

    @Override
    public PollHostFragment getHostFragment() {
        return pollHostFragment;
    }

    /** Hands the host back: it is dismissed. */
    @Override
    public void setHostFragment(PollHostFragment fragment) {
        if (fragment != null) fragment.dismiss();
        // Cleared even when the argument is null, so getPollFragment falls back to the presenter
        // or the tab page.
        pollHostFragment = null;
    }

    @Override
    public PollPresenter createPresenter(Integer sessionId, String pollId, int mode, List<QuestionNode> questions, String pollType) {
        // main_content is passed for both view parameters. setPollData must run before initialize.
        pollPresenter = new PollPresenter(this, findViewById(R.id.main_content), findViewById(R.id.main_content), toolbar);
        pollPresenter.setPollData(sessionId, pollId, mode, questions, pollType);
        pollPresenter.initialize();
        return pollPresenter;
    }

    @Override
    public PollPresenter getPresenter() {
        return pollPresenter;
    }

    /** Hands the sheet back: it is dismissed. */
    @Override
    public void setPresenter(PollPresenter sheet) {
        if (sheet != null) sheet.dismiss();
        // Cleared even when the argument is null, so getPollFragment falls back to the tab page.
        pollPresenter = null;
    }

    // The Q&A tab (DiscussionHost).

    @Override
    public MessageListFragment getMessageListFragment() {
        return discussionPage;
    }

    @Override
    public boolean isLikesEnabled() {
        return true;
    }

    @Override
    public SendingDialog getSendingDialog() {
        return getComposeDialog();
    }

    @Override
    public void scrollToLatest() {
        // The page's view is null before it is created or after it is destroyed, in which case
        // nothing scrolls. Position 0 is used as the latest message.
        if (discussionPage.getView() != null) {
            ((RecyclerView) discussionPage.getView().findViewById(R.id.messages)).scrollToPosition(0);
        }
    }

    @Override
    public void onSortModeSelected(String sortOrder) {
        // Kept here so that onRefreshRequested can send the same order again.
        this.sortOrder = sortOrder;
        messageHandler.setSortOrder(sortOrder);
    }

    @Override
    public void onRefreshRequested() {
        messageHandler.setSortOrder(sortOrder);
    }

    @Override
    public void sendMessage(String text, boolean replyMode) {
        messageHandler.sendMessage(text, replyMode);
    }

    @Override
    public void showCompose() {
        // The tag "compose" is the one getComposeDialog looks up, so isComposeVisible and
        // closeCompose only find the dialog through it.
        new ComposeDialogFragment().show(getSupportFragmentManager(), "compose");
    }

    @Override
    public void hideCompose() {
        closeCompose();
    }

    @Override
    public void closeCompose() {
        if (getComposeDialog() != null) getComposeDialog().dismiss();
    }

    @Override
    public boolean isComposeVisible() {
        // True while a fragment tagged "compose" is in the fragment manager, whether or not it is
        // on screen.
        return getComposeDialog() != null;
    }

    @Override
    public ComposeDialogFragment getComposeDialog() {
        return (ComposeDialogFragment) getSupportFragmentManager().findFragmentByTag("compose");
    }

    @Override
    public void setComposeState(boolean visible, boolean replyMode) {
    }

    @Override
    public void setPlaceholder(String text) {
    }

    @Override
    public void clearCompose() {
    }

    @Override
    public void onAccessGranted() {
    }

    @Override
    public void onAccessDenied() {
    }

    @Override
    public void updatePermissions(boolean deletable, boolean editable) {
    }

    // The leaderboard (LeaderboardController): a sheet over the tabs.

    @Override
    public LeaderboardScreen getLeaderboard() {
        return leaderboard;
    }

    @Override
    public LeaderboardScreen openLeaderboard(Integer rank, Integer correct, Integer total, Integer points, Double average) {
        // The sheet sits over the pager inside main_content. openLeaderboard replaces the field
        // without closing any earlier sheet.
        leaderboard = new LeaderboardScreen(this, (CoordinatorLayout) findViewById(R.id.main_content), findViewById(R.id.pager), toolbar);
        leaderboard.initialize();
        leaderboard.showLeaderboard(rank, correct, total, points, average);
        return leaderboard;
    }

    @Override
    public void closeLeaderboard(LeaderboardScreen screen) {
        if (screen != null) screen.dismiss();
        // Cleared even when the argument is null, so getLeaderboard then returns null.
        leaderboard = null;
    }

    // The survey (SurveyControllerInterface): its page opens over the screen when the meeting has
    // a survey; submit sends the answers and closes the page once they are stored.

    public SurveyFragment getSurveyPage() {
        // Looks the page up by its class's canonical name, which is the tag used when it is added
        // in onSurveyEvent.
        return (SurveyFragment) getSupportFragmentManager().findFragmentByTag(SurveyFragment.class.getCanonicalName());
    }

    /**
     * Handles a survey change, a stored answer set, and an upload result for the page that is
     * shown.
     */
    private void onSurveyEvent(MeetingEvent event) {
        SurveyFragment page = getSurveyPage();
        if (event instanceof CurrentSurveyEvent) {
            Survey next = ((CurrentSurveyEvent) event).getSurvey();
            // The key joins survey id and version. For example, id 7 at version 2 gives "7/2", so
            // a new version of the same survey counts as a different survey.
            String key = next == null ? null : next.getSurveyId() + "/" + next.getVersion();
            // A page for another key is closed first. When next is null the key is null, so a
            // shown page whose key is set is closed and no page replaces it.
            if (page != null && !java.util.Objects.equals(surveyShown, key)) {
                closeSurvey(page);
                page = null;
            }
            // Skips the survey submitted and closed here. The same id and version is not reopened,
            // but a later version is. The key is non-null because next is.
            if (page == null && next != null && !key.equals(surveyClosed)) {
                surveyShown = key;
                // Wraps the survey's questions in an open-poll info, so the poll handler can build
                // the page's question nodes from them.
                PollInfo questions = new PollInfo(PollState.Status.POLL_OPEN, MeetooApplication.connectionInfo.getId(), next.getSurveyId(), null);
                questions.setQuestions(next.getQuestions());
                page = SurveyFragment.newInstance(MeetooApplication.connectionInfo.getId(), next.getSurveyId());
                page.setQuestions(new PollHandler(null, this).buildQuestions(questions));
                page.setHintText(next.getDescription());
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, page, SurveyFragment.class.getCanonicalName()).commit();
                // Runs the add at once, so findFragmentByTag in getSurveyPage finds the page
                // before saveAnswer or the next event asks for it.
                getSupportFragmentManager().executePendingTransactions();
            }
        } else if (event instanceof SurveyAnswerHolder && page != null && ((SurveyAnswerHolder) event).getSession() != null
                && page.getSurveyId().equals(((SurveyAnswerHolder) event).getSession().getSurveyId())) {
            // The stored answer fills the questions not edited here.
            for (QuestionAnswer answer : ((SurveyAnswerHolder) event).getSession().getAnswers()) {
                // Answers already in the map, including ones edited here, win. A stored answer
                // only fills a question the map lacks.
                if (!surveyAnswers.containsKey(answer.getQuestionId())) {
                    surveyAnswers.put(answer.getQuestionId(), answer);
                    new PollHandler(null, this).applyAnswer(answer, page, false);
                }
            }
            // The title takes the number of answered questions. For example, three map entries
            // give updateTitle(3).
            page.updateTitle(surveyAnswers.size());
        } else if (event instanceof UploadStatus.Finished && page != null) {
            // Marks the shown survey as submitted before closing, so the next CurrentSurveyEvent
            // with the same key does not reopen it.
            surveyClosed = surveyShown;
            closeSurvey(page);
        } else if (event instanceof UploadStatus.Failed && page != null) {
            // On a failed upload the page stays open with its answers, and only its overlay is
            // shown.
            page.openOverlay();
        }
    }

    private void closeSurvey(SurveyFragment page) {
        // The removal runs at once, so getSurveyPage returns null afterwards and a new page can be
        // added under the same tag.
        getSupportFragmentManager().beginTransaction().remove(page).commit();
        getSupportFragmentManager().executePendingTransactions();
        // Clearing the map means a reopened or new survey starts with no answers.
        surveyAnswers.clear();
    }

    @Override
    public void saveAnswer(QuestionAnswer answer) {
        // A second answer to the same question replaces the first, so the count in the title
        // counts questions, not answers. The page must be attached, since getSurveyPage() is used
        // without a null check.
        surveyAnswers.put(answer.getQuestionId(), answer);
        getSurveyPage().updateTitle(surveyAnswers.size());
    }

    @Override
    public void removeAnswer(String questionId) {
        // Removing an id that is not in the map leaves the count unchanged. The page must be
        // attached here too.
        surveyAnswers.remove(questionId);
        getSurveyPage().updateTitle(surveyAnswers.size());
    }

    @Override
    public void onQuestionRemoved(String questionId) {
        // A question taken off the page also drops its answer and updates the title count.
        removeAnswer(questionId);
    }

    /** The page's submit: the answers go to the server (the page shows the upload until its status). */
    @Override
    public void onClose() {
        // A refused or failed upload shows the page's overlay through its status event.
        MeetingClient.getApiDelegate().submitAnswers(new ArrayList<>(surveyAnswers.values()), null);
    }
}
