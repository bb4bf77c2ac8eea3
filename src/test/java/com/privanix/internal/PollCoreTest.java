/*
 * Tests the core's poll flow through MeetingClient and its answer service, checking the events it
 * publishes against the server's vote counts. Each test starts with the poll open and a listener
 * collecting every published event, after join and joinWithPasscode have both succeeded in that
 * order. Tests wait for a SessionHolder event whose session has the wanted status, then submit or
 * clear answers and compare counts. The @After method unregisters the listener and sets the poll
 * back to open. confirmedChoices and lastPoll read the newest matching event from the shared list.
 */
package com.privanix.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teltevex.meetoo.StandInServerTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The core's poll manager as the app uses it: joins the stand-in meeting 123456 (an open poll with
 * a single-choice question 11 and a two-choice question 12) through MeetingClient and answers
 * through MeetingClient.getAnswerService().
 */
@RunWith(RobolectricTestRunner.class)
public class PollCoreTest extends StandInServerTestBase {

    private static final String CODE = "123456";

    /**
     * A synchronized list, as the client adds events while tests stream over or clear it.
     */
    private final List<DelegateProvider> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void join() throws Exception {
        server.setPollState(CODE, "open");
        MeetingClient.registerListener(this, (ResponseHandler) events::add);
        // join runs first, then joinWithPasscode with a null passcode; both must succeed.
        assertTrue(call(cb -> MeetingClient.getInstance().join(CODE, cb)) instanceof ReconnectSuccess);
        assertTrue(call(cb -> MeetingClient.getInstance().joinWithPasscode(CODE, null, cb)) instanceof ReconnectSuccess);
    }

    @After
    public void leave() throws Exception {
        MeetingClient.unregisterListener(this);
        server.setPollState(CODE, "open");
    }

    @Test
    public void joinPublishesTheOpenPollAndTheAnswerStatus() {
        // Waits until an open poll session has been published.
        PollState poll = waitForWithoutMovingTheClock(() -> lastPoll(PollState.Status.POLL_OPEN));
        assertEquals("7", poll.getPollId());
        assertEquals(Integer.valueOf(1), poll.getSessionId());
        assertEquals(2, poll.getSurveyQuestions().size());
        MultipleChoiceQuestion single = (MultipleChoiceQuestion) poll.getSurveyQuestions().get(0);
        MultipleChoiceQuestion multiple = (MultipleChoiceQuestion) poll.getSurveyQuestions().get(1);
        assertEquals("11", single.getKey());
        // Question 11 takes exactly one choice; question 12 takes one or two.
        assertEquals(Arrays.asList(1, 1), Arrays.asList(single.getMinSelections(), single.getMaxSelections()));
        assertEquals(Arrays.asList(1, 2), Arrays.asList(multiple.getMinSelections(), multiple.getMaxSelections()));
        // Answer index 1 is the second choice of question 11.
        assertEquals("Wednesday", single.getAnswers().get(1).text);
        // The answer status batch's sequence key equals the poll id, 7.
        assertEquals("7", waitForWithoutMovingTheClock(() -> last(events, AnswerStatusEvent.class)).getBatch().getSequenceKey());
    }

    @Test
    public void answerIsPendingThenConfirmedAndReplacedAndCleared() throws Exception {
        waitForWithoutMovingTheClock(() -> lastPoll(PollState.Status.POLL_OPEN));
        // Cleared so that only events caused by the submit remain.
        events.clear();
        assertTrue(answer(new MultipleChoiceAnswer("11", Collections.singletonList("112"))) instanceof ReconnectSuccess);
        List<Object> submits = events.stream().filter(e -> e instanceof SubmitAnswerEvent).collect(Collectors.toList());
        // Started comes first and Succeeded last, with any other submit events in between.
        assertTrue(submits.get(0) instanceof SubmitAnswerEvent.Started);
        assertTrue(submits.get(submits.size() - 1) instanceof SubmitAnswerEvent.Succeeded);
        assertEquals(Collections.singletonList("112"), confirmedChoices("11"));
        assertEquals(1, (int) server.voteCounts(CODE, 11).get(112));

        // A second single-choice answer replaces the first: 112 drops to 0 and 113 rises to 1.
        assertTrue(answer(new MultipleChoiceAnswer("11", Collections.singletonList("113"))) instanceof ReconnectSuccess);
        assertEquals(0, (int) server.voteCounts(CODE, 11).get(112));
        assertEquals(1, (int) server.voteCounts(CODE, 11).get(113));

        // The same poll sent again keeps the answer status, so the clear still reaches the server.
        server.setPollState(CODE, "open");
        waitForWithoutMovingTheClock(() -> events.stream().filter(e -> e instanceof SessionHolder).count() >= 1 ? Boolean.TRUE : null);
        // Clearing removes the vote on the server and the answer from the status, so
        // confirmedChoices then returns null.
        assertTrue(call(cb -> MeetingClient.getAnswerService().clearAnswer("11", cb)) instanceof ReconnectSuccess);
        assertEquals(0, (int) server.voteCounts(CODE, 11).get(113));
        assertEquals(null, confirmedChoices("11"));
    }

    @Test
    public void resultsCarryTheServersCounts() throws Exception {
        waitForWithoutMovingTheClock(() -> lastPoll(PollState.Status.POLL_OPEN));
        // The choices are sent in the order 122, 121; the order does not affect the counts.
        assertTrue(answer(new MultipleChoiceAnswer("12", Arrays.asList("122", "121"))) instanceof ReconnectSuccess);
        server.showResults(CODE);
        PollState poll = waitForWithoutMovingTheClock(() -> lastPoll(PollState.Status.POLL_RESULTS));
        Map<Integer, Integer> counts = server.voteCounts(CODE, 12);
        // Results index 1 is question 12.
        ChoiceQuestion result = (ChoiceQuestion) poll.getResults().get(1);
        assertEquals("12", result.getId());
        // Each respondent picked both 121 and 122, so the larger count is the number of
        // respondents; with counts 3, 2, 0 the scores are 100, 66.67 and 0.
        int respondents = Math.max(counts.get(121), counts.get(122));
        for (PollAnswerOption option : result.getChoices()) {
            int count = counts.get(option.getId());
            // The vote result text starts with the count, e.g. "2 ("; the full text is the failure
            // message.
            assertTrue(option.getVoteResult(), option.getVoteResult().startsWith(count + " ("));
            assertEquals(count * 100.0 / respondents, option.getScore().doubleValue(), 0.001);
        }
        // All three choices of question 12 appear, including unpicked ones.
        assertEquals(3, result.getChoices().size());
    }

    @Test
    public void answerToAClosedPollFailsWithTheServersError() throws Exception {
        waitForWithoutMovingTheClock(() -> lastPoll(PollState.Status.POLL_OPEN));
        server.setPollState(CODE, "closed");
        // The client must have the closed state before it sends, so the refusal comes from the
        // server's reply.
        waitForWithoutMovingTheClock(() -> lastPoll(PollState.Status.POLL_CLOSED));
        Map<Integer, Integer> before = server.voteCounts(CODE, 11);
        ConnectionResult result = answer(new MultipleChoiceAnswer("11", Collections.singletonList("111")));
        // The cast itself fails if the result isn't a FailureResult.
        assertTrue(((FailureResult) result).getError() instanceof DefaultFailure);
        assertTrue(last(events, SubmitAnswerEvent.Failed.class) != null);
        assertEquals(before, server.voteCounts(CODE, 11));
    }

    @Test
    public void selectionsOutsideTheQuestionsRangeOrChoicesAreRejectedBeforeSending() throws Exception {
        waitForWithoutMovingTheClock(() -> lastPoll(PollState.Status.POLL_OPEN));
        Map<Integer, Integer> before = server.voteCounts(CODE, 11);
        // Two choices for single-choice 11, none, an unknown id 999, and three for two-max 12 each
        // fail.
        assertTrue(answer(new MultipleChoiceAnswer("11", Arrays.asList("111", "112"))) instanceof FailureResult);
        assertTrue(answer(new MultipleChoiceAnswer("11", Collections.emptyList())) instanceof FailureResult);
        assertTrue(answer(new MultipleChoiceAnswer("11", Collections.singletonList("999"))) instanceof FailureResult);
        assertTrue(answer(new MultipleChoiceAnswer("12", Arrays.asList("121", "122", "123"))) instanceof FailureResult);
        // Question 11's counts are unchanged, so none of these answers reached the server.
        assertEquals(before, server.voteCounts(CODE, 11));
        // A repeated choice counts once: [121, 121] is one selection of the two allowed.
        assertTrue(answer(new MultipleChoiceAnswer("12", Arrays.asList("121", "121"))) instanceof ReconnectSuccess);
    }

    @Test
    public void numericQuestionKeepsItsUiTypeApartFromItsText() throws Exception {
        // Deserializes a session poll state straight from JSON, without the server: a numeric
        // question whose uiType is rating.
        DeviceSessionPollState state = MessageRegistry.deserialize(DeviceSessionPollState.class, new org.json.JSONObject(
                "{\"currentPoll\":{\"@type\":\"DevicePollInformationVer2\",\"sessionId\":1,\"pollId\":8,\"pollState\":\"open\","
                        + "\"questionData\":[{\"@type\":\"DeviceQuestionData\",\"question\":{\"@type\":\"DeviceNumericVoteQuestion\","
                        + "\"id\":21,\"text\":\"How useful was it?\",\"uiType\":\"rating\",\"min\":1.0,\"max\":5.0}}]}}"));
        SurveyQuestion question = state.getPoll().getSurveyQuestions().get(0);
        // getType comes from uiType, while getTitle comes from text.
        assertEquals("rating", question.getType());
        assertEquals("How useful was it?", question.getTitle());
        // The numeric id 21 is exposed as the string "21".
        assertEquals("21", question.getId());
    }

    private ConnectionResult answer(QuestionAnswer answer) {
        return call(cb -> MeetingClient.getAnswerService().submitAnswer(answer, cb));
    }

    /** The choices of the last published answer status for the question, or null without one. */
    private List<String> confirmedChoices(String questionId) {
        // Only the newest AnswerStatusEvent is read; older ones are ignored.
        for (QuestionAnswer answer : last(events, AnswerStatusEvent.class).getBatch().getAnswers()) {
            if (answer.getName().equals(questionId)) {
                return ((MultipleChoiceAnswer) answer).getSelectedIds();
            }
        }
        return null;
    }

    private PollState lastPoll(PollState.Status status) {
        SessionHolder holder = last(events, SessionHolder.class);
        // Returns the newest session only if it already has the wanted status, so waiters keep
        // polling through older states.
        return holder != null && holder.getSession().getStatus() == status ? holder.getSession() : null;
    }
}
