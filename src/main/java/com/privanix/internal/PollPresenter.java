/*
 * Keeps the current poll, its answer status and its leaderboard in step with server state
 * messages, and turns user answers into poll messages. onStateUpdate feeds setPoll, setLeaderboard
 * and setPollStatus, each of which publishes a holder event; a resync SessionEvent republishes
 * what is stored, and a LogoutEvent clears it. submitAnswer normalizes and validates an answer
 * against the stored poll before sending the matching message, and clearAnswer removes an answer
 * using the stored status; both publish Started and report to the callback. Leaderboard user data
 * arrives through a separate request that refreshLeaderboard repeats until the board is loaded.
 */
package com.privanix.internal;

import android.os.Handler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PollPresenter extends BaseManager {
    /**
     * Last poll applied by setPoll; null before the first state message and after reset.
     */
    PollInfo poll = null;
    /**
     * Answer status accepted by setPollStatus; setPoll drops it when it belongs to a different
     * poll.
     */
    SurveyAnswerBatch currentPollStatus = null;
    /**
     * Leaderboard state built by setLeaderboard; its loaded flag tells whether user information
     * has arrived.
     */
    LeaderboardState leaderboard = null;
    /**
     * True while a leaderboard request is in flight, so refreshLeaderboard does not start another
     * one.
     */
    boolean leaderboardFetchPending = false;

    static {
        // Runs once when the class is initialized, pairing each message name with its class. Some
        // names, such as DevicePollAnswerStatusVer2, differ from the class name; the open-text
        // question name matches OpenTextVoteQuestion.MESSAGE_NAME.
        MessageRegistry.registerMessage("DevicePollAnswerStatusVer2", DevicePollAnswerStatus.class);
        MessageRegistry.registerMessage("DevicePollInformationVer2", DevicePollInformation.class);
        MessageRegistry.registerMessage("DeviceChoiceVoteQuestion", DeviceChoiceVoteQuestion.class);
        MessageRegistry.registerMessage("DeviceOpenTextVoteQuestion", OpenTextVoteQuestion.class);
        MessageRegistry.registerMessage("DeviceVotePollAnswerVer2", DeviceVotePollAnswer.class);
        MessageRegistry.registerMessage("DeviceWeightedVotePollAnswer", DeviceWeightedVotePollAnswer.class);
        MessageRegistry.registerMessage("DeviceWeightedVoteChoice", WeightedVoteChoice.class);
        MessageRegistry.registerMessage("DeviceOpenTextPollAnswer", OpenTextPollAnswer.class);
        MessageRegistry.registerMessage("DeviceVoteQuestionPollResult", DeviceVoteQuestionPollResult.class);
        MessageRegistry.registerMessage("DeviceOpenTextQuestionPollResult", OpenTextQuestionPollResult.class);
        MessageRegistry.registerMessage("DeviceWordCloudQuestionPollResult", WordCloudPollResult.class);
        MessageRegistry.registerMessage("DeviceClearPollAnswerVer2", DeviceClearPollAnswer.class);
        MessageRegistry.registerMessage("DevicePollResultChoiceItem", DevicePollResultChoiceItem.class);
        MessageRegistry.registerMessage("DevicePollResultTextItem", PollResponse.class);
        MessageRegistry.registerMessage("DeviceVoteQuestionChoice", VoteChoiceMessage.class);
        MessageRegistry.registerMessage("DeviceSessionPollStateVer2", DeviceSessionPollState.class);
        MessageRegistry.registerMessage("DeviceQuestionData", DeviceQuestionData.class);
        MessageRegistry.registerMessage("DeviceVoteChoiceQuestionCorrectAnswer", DeviceVoteChoiceQuestionCorrectAnswer.class);
        MessageRegistry.registerMessage("DeviceNumericCorrectAnswer", DeviceNumericCorrectAnswer.class);
        MessageRegistry.registerMessage("DeviceNumericPollAnswer", DeviceNumericPollAnswer.class);
        MessageRegistry.registerMessage("DeviceNumericQuestionCorrectAnswer", NumericQuestionCorrectAnswer.class);
        MessageRegistry.registerMessage("DeviceNumericQuestionPollResult", DeviceNumericQuestionPollResult.class);
        MessageRegistry.registerMessage("DeviceNumericVoteQuestion", DeviceNumericVoteQuestion.class);
        MessageRegistry.registerMessage("DeviceNumericChartData", ChartDataMessage.class);
        MessageRegistry.registerMessage("DeviceLeaderboardCommonInformation", DeviceLeaderboardInfoMessage.class);
        MessageRegistry.registerMessage("DeviceLeaderboardUserInformation", UserInformation.class);
        MessageRegistry.registerMessage("DeviceLeaderboardUserInformationResponse", LeaderboardUserInformationResponse.class);
        MessageRegistry.registerMessage("DeviceVoteScatterPlotQuestion", DeviceVoteScatterPlotQuestion.class);
        MessageRegistry.registerMessage("DeviceVoteQuestionScatterPlotItem", VoteQuestionScatterPlotItem.class);
        MessageRegistry.registerMessage("DeviceScatterPlotQuestionPollResult", ScatterPlotPollResultMessage.class);
        MessageRegistry.registerMessage("DevicePollResultScatterPlotItem", DevicePollResultScatterPlotItem.class);
        MessageRegistry.registerMessage("DeviceScatterPlotPollAnswer", ScatterPlotPollAnswer.class);
        MessageRegistry.registerMessage("DeviceScatterPlotItem", ScatterPlotItem.class);
        MessageRegistry.registerMessage("DeviceScatterPlotItemCoords", ScatterPlotItemCoords.class);
        MessageRegistry.registerMessage("DeviceClickMapAnswerPoint", AnswerPointData.class);
        MessageRegistry.registerMessage("DeviceClickMapCorrectAnswer", ClickAreaData.class);
        MessageRegistry.registerMessage("DeviceClickMapOption", DeviceClickMapOptionMessage.class);
        MessageRegistry.registerMessage("DeviceClickMapPollAnswer", DeviceClickMapPollAnswer.class);
        MessageRegistry.registerMessage("DeviceClickMapPollResultPoint", DeviceClickMapPollResultPoint.class);
        MessageRegistry.registerMessage("DeviceClickMapQuestionCorrectAnswer", DeviceClickMapCorrectAnswer.class);
        MessageRegistry.registerMessage("DeviceClickMapQuestionPollResult", DeviceClickMapPollResult.class);
        MessageRegistry.registerMessage("DeviceClickMapVoteQuestion", DeviceClickMapVoteQuestion.class);
    }

    public PollPresenter(ManagerContext manager) {
        super(manager);
    }

    /**
     * Linear scan returning the first question whose key equals the given key, or null when the
     * key is null or nothing matches. The caller must already have checked that poll is non-null.
     */
    private SurveyQuestion findQuestionById(String key) {
        if (key == null) {
            return null;
        } else {
            List questions = this.poll.getQuestions();
            Iterator it = questions.iterator();

            SurveyQuestion question;
            do {
                if (!it.hasNext()) {
                    return null;
                }

                question = (SurveyQuestion) it.next();
            } while (!key.equals(question.getKey()));

            return question;
        }
    }

    /**
     * Only resync events act. The stored poll is applied first, because setPoll may drop a status
     * from another poll. Then the status is reapplied, which passes its own timestamp check. Then
     * a loaded leaderboard is republished.
     */
    private void handlePollStateEvent(SessionEvent manager) {
        if (manager.isResync()) {
            if (this.poll != null) {
                this.setPoll(this.poll);
            }

            if (this.currentPollStatus != null) {
                this.setPollStatus(this.currentPollStatus);
            }

            if (this.leaderboard != null && this.leaderboard.isLoaded()) {
                this.publish(new DelegateHolder(this.leaderboard));
            }
        }

    }

    /**
     * Checks an answer against the stored poll's questions, matching by the answer's name. Returns
     * false whenever no poll is stored or the answer type is none of those handled here.
     */
    private boolean isAnswerValid(QuestionAnswer answer) {
        String answerName = answer.getName();
        if (this.poll == null) {
            return false;
        } else if (answer instanceof MultipleChoiceAnswer) {
            List<String> mcAnswer = ((MultipleChoiceAnswer) answer).getValues();

            // A null or empty selection is rejected; otherwise every selected id must be a choice
            // key. For example, a range of 1 to 2 with choices a, b and c accepts [a, b] but
            // rejects [a, d] and [a, b, c].
            if (mcAnswer != null && mcAnswer.size() != 0) {
                for (SurveyQuestion question : this.poll.getQuestions()) {
                    if (question instanceof MultipleChoiceQuestion) {
                        MultipleChoiceQuestion choiceQuestion = (MultipleChoiceQuestion) question;
                        // Only a question whose selection range fits the answer decides the result.
                        if (choiceQuestion.getKey().equals(answerName) && choiceQuestion.getMinSelections().intValue() <= mcAnswer.size() && choiceQuestion.getMaxSelections().intValue() >= mcAnswer.size()) {
                            List<SurveyChoice> simpleAnswers = choiceQuestion.getAnswers();
                            List validIds = new ArrayList<>();
                            for (SurveyChoice choice : simpleAnswers) {
                                validIds.add(choice.key);
                            }

                            for (String id : mcAnswer) {
                                if (!validIds.contains(id)) {
                                    return false;
                                }
                            }
                            return true;
                        }
                    }
                }
            }

            return false;
        } else if (answer instanceof WeightedChoiceAnswer) {
            // Weighted choice validation - accept all weighted choice answers
            return true;
        } else if (answer instanceof OpenTextAnswer) {
            // Two question types limit text. For a SequencedEntry the whole text length may not
            // exceed getSequence. For an OpenTextQuestionBase, the text split on single spaces may
            // have at most getMaxCount words, each of at most getPageSize characters. The first
            // question with a matching key decides.
            for (SurveyQuestion question : this.poll.getQuestions()) {
                if (question instanceof SequencedEntry) {
                    SequencedEntry textQuestion = (SequencedEntry) question;
                    if (textQuestion.getKey().equals(answerName)) {
                        return ((OpenTextAnswer) answer).getText().length() <= textQuestion.getSequence().intValue();
                    }
                } else if (question instanceof OpenTextQuestionBase) {
                    OpenTextQuestionBase wordQuestion = (OpenTextQuestionBase) question;
                    if (wordQuestion.getKey().equals(answerName)) {
                        // String.split drops trailing empty strings but keeps inner ones, so "a
                        // b" (two spaces) counts three words and "a b " counts two.
                        String[] words = ((OpenTextAnswer) answer).getText().split(" ");
                        if (words.length > wordQuestion.getMaxCount().intValue()) {
                            return false;
                        }

                        for (String word : words) {
                            if (word.length() > wordQuestion.getPageSize().intValue()) {
                                return false;
                            }
                        }
                        return true;
                    }
                }
            }

            return false;
        } else if (answer instanceof NumericAnswer) {
            for (SurveyQuestion question : this.poll.getQuestions()) {
                if (!(question instanceof NumericSurveyQuestion)) {
                    continue;
                }

                NumericSurveyQuestion numericQuestion = (NumericSurveyQuestion) question;
                if (!numericQuestion.getKey().equals(answerName)) {
                    continue;
                }

                // Inclusive range check between getLatitude and getLongitude: with bounds 0 and
                // 10, the values 0 and 10 pass and 10.5 fails.
                double value = ((NumericAnswer) answer).getValue();
                if (!(value < numericQuestion.getLatitude()) && !(value > numericQuestion.getLongitude())) {
                    return true;
                }
                // Only the first question with this key is checked.
                break;
            }

            return false;
        } else if (answer instanceof ScatterPlotAnswer) {
            return true;
        } else if (answer instanceof ClickMapAnswer) {
            // Fails when no question has this name or it is not a click map question, since
            // instanceof is false for null. Otherwise the item count may not exceed
            // getMaxSelections.
            List items = ((ClickMapAnswer) answer).getItems();
            SurveyQuestion clickMapQuestion = this.findQuestionById(((ClickMapAnswer) answer).getName());
            return clickMapQuestion instanceof ClickMapSurveyQuestion && items.size() <= ((ClickMapSurveyQuestion) clickMapQuestion).getMaxSelections().intValue();
        } else {
            return false;
        }
    }

    /**
     * True only when a multiple-choice question with this key uses a voting mode other than
     * OneManOneVote; submitAnswer then sends a weighted vote instead of a plain vote.
     */
    private boolean allowsMultipleVotes(String questionId) {
        if (this.poll != null) {
            Iterator it = this.poll.getQuestions().iterator();

            while (it.hasNext()) {
                SurveyQuestion q = (SurveyQuestion) it.next();
                if (q.getKey().equals(questionId) && q instanceof MultipleChoiceQuestion && ((MultipleChoiceQuestion) q).getVotingMode() != MultipleChoiceQuestion.VotingMode.OneManOneVote) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A null message clears the board. A message for a new leaderboard id, or one arriving when no
     * board is held, replaces the state and starts a fetch. A message for the same id while still
     * unloaded just asks for the fetch again.
     */
    private void setLeaderboard(DeviceLeaderboardInfoMessage message) {
        if (message == null) {
            this.leaderboard = null;
        } else if (this.leaderboard == null || this.leaderboard.getLeaderboard() == null || !this.leaderboard.getLeaderboard().getId().equals(message.leaderboardId)) {
            this.leaderboard = new LeaderboardState(message);
            this.refreshLeaderboard();
        } else if (!this.leaderboard.isLoaded()) {
            this.refreshLeaderboard();
        }

        // Publishes a cleared or already loaded board at once; an unloaded board is published by
        // refreshLeaderboard when its data arrives.
        if (this.leaderboard == null || this.leaderboard.isLoaded()) {
            this.publish(new DelegateHolder(this.leaderboard));
        }

    }

    /**
     * Keeps the newest status by timestamp, with ties accepted: while holding 120, a status at 119
     * is dropped, and one at 120 replaces it and is published. A null message always clears the
     * status and is published.
     */
    private void setPollStatus(SurveyAnswerBatch message) {
        if (message == null || this.currentPollStatus == null || message.getTimestamp().intValue() >= this.currentPollStatus.getTimestamp().intValue()) {
            this.currentPollStatus = message;
            this.publish(new ValueHolder(message));
        }

    }

    /**
     * Drops the stored status when the poll has no id or the status's sequence key names a
     * different poll, then stores and publishes the poll. The poll itself must not be null.
     */
    private void setPoll(PollInfo poll) {
        if (poll.getId() == null || this.currentPollStatus != null && !poll.getId().equals(this.currentPollStatus.getSequenceKey())) {
            this.currentPollStatus = null;
        }

        this.poll = poll;
        this.publish(new SessionHolder(poll));
    }

    /**
     * Removes duplicate choice ids and sorts them into a new answer, e.g. [b, a, b] becomes [a,
     * b]. Other answers, and a choice answer with null values, come back as given.
     */
    private QuestionAnswer normalizeAnswer(QuestionAnswer answer) {
        if (answer instanceof MultipleChoiceAnswer && ((MultipleChoiceAnswer) answer).getValues() != null) {
            MultipleChoiceAnswer multipleChoiceAnswer = (MultipleChoiceAnswer) answer;
            ArrayList values = new ArrayList(new HashSet(multipleChoiceAnswer.getValues()));
            Collections.sort(values);
            return new MultipleChoiceAnswer(multipleChoiceAnswer.getName(), values);
        } else {
            return answer;
        }
    }

    /**
     * Sends at most one leaderboard request at a time, and only for a board that is held and not
     * yet loaded. The board it asked for is kept in requested, so the reply can tell whether the
     * board changed meanwhile.
     */
    private void refreshLeaderboard() {
        if (!this.leaderboardFetchPending) {
            if (this.leaderboard != null && !this.leaderboard.isLoaded()) {
                this.leaderboardFetchPending = true;
                final LeaderboardState requested = this.leaderboard;
                this.sendRequest(new LeaderboardUserInformationRequest(this.leaderboard.getLeaderboard().getSessionId(), this.leaderboard.getLeaderboard().getId()), true, UploadResponse.class, new Serializer<UploadResponse>() {
                    @Override
                    public void handleReply(ApiError error) {
                        // On error, retries after 10000 milliseconds through a Handler bound to
                        // the current thread's looper, as long as an unloaded board is still held.
                        // The retry passes through the same guards.
                        PollPresenter.this.leaderboardFetchPending = false;
                        if (PollPresenter.this.leaderboard != null && PollPresenter.this.leaderboard.getLeaderboard() != null && !PollPresenter.this.leaderboard.isLoaded()) {
                            (new Handler()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    PollPresenter.this.refreshLeaderboard();
                                }
                            }, 10000L);
                        }

                    }

                    @Override
                    public void handleResult(UploadResponse result) {
                        PollPresenter.this.leaderboardFetchPending = false;

                        if (!result.successMessages.isEmpty() && result.successMessages.get(0) instanceof LeaderboardUserInformationResponse) {
                            LeaderboardUserInformationResponse response = (LeaderboardUserInformationResponse) result.successMessages.get(0);
                            // The board may have been cleared, for example by logout, or replaced
                            // while the request was in flight.
                            if (PollPresenter.this.leaderboard == requested) {
                                PollPresenter.this.leaderboard.onResponse(response.userInformation);
                                PollPresenter.this.publish(new DelegateHolder(PollPresenter.this.leaderboard));
                            }
                        }

                        // setLeaderboard's own fetch is skipped while this one is pending, so a
                        // board replaced in the meantime is fetched from here. If the board was
                        // cleared, this call does nothing.
                        if (PollPresenter.this.leaderboard != requested) {
                            PollPresenter.this.refreshLeaderboard();
                        }

                    }
                }, this.getCache().getLeaderboardCacheKey());
            }

        }
    }

    /**
     * Sends a clear for the given choice only when a status with answers is held, using that
     * status's context id and sequence key. Otherwise it reports success at once without sending a
     * request.
     */
    public void clearAnswer(String choiceId, final ConnectionCallback callback) {
        this.publish(new ClearAnswerEvent.Started());

        if (this.currentPollStatus != null && this.currentPollStatus.getAnswers() != null) {
            this.sendRequest(new DeviceClearPollAnswer(new Date(), this.currentPollStatus.getContextId(), this.currentPollStatus.getSequenceKey(), choiceId), true, UploadResponse.class, new Serializer<UploadResponse>() {
                @Override
                public void handleReply(ApiError error) {
                    // The failure is both published and delivered to the callback.
                    ClearAnswerEvent.Failed failed = new ClearAnswerEvent.Failed(error);
                    PollPresenter.this.publish(failed);
                    PollPresenter.this.deliverResponse(callback, failed);
                }

                @Override
                public void handleResult(UploadResponse result) {
                    // The reply's accepted messages are handed to removeItems before success is
                    // published and reported.
                    PollPresenter.this.removeItems(result.successMessages);
                    PollPresenter.this.publish(new ClearAnswerEvent.Succeeded());
                    PollPresenter.this.deliverEmptyResponse(callback);
                }
            }, this.getCache().getAnswerCacheKey());
        } else {
            this.publish(new ClearAnswerEvent.Succeeded());
            this.deliverEmptyResponse(callback);
        }
    }

    /**
     * Started is published first. A normalized answer that fails validation is reported only to
     * the callback, as a Failed with a NullError, while a request failure is also published.
     */
    public void submitAnswer(QuestionAnswer answer, final ConnectionCallback callback) {
        this.publish(new SubmitAnswerEvent.Started());
        answer = this.normalizeAnswer(answer);
        SubmitAnswerEvent.Failed result;
        if (!this.isAnswerValid(answer)) {
            result = new SubmitAnswerEvent.Failed(new NullError());
            this.deliverResponse(callback, result);
        } else {
            PollServiceMessage message = null;
            // When the question allows multiple votes, a multiple-choice answer becomes a weighted
            // vote with weight -1.0 and no text per choice; otherwise it becomes a plain vote
            // listing the ids.
            if (answer instanceof MultipleChoiceAnswer) {
                if (this.allowsMultipleVotes(answer.getName())) {
                    ArrayList values = new ArrayList();
                    Iterator it = ((MultipleChoiceAnswer) answer).getValues().iterator();

                    while (it.hasNext()) {
                        String value = (String) it.next();
                        WeightedVoteChoice choice = new WeightedVoteChoice(value, Double.valueOf(-1.0D), null);
                        values.add(choice);
                    }

                    message = new DeviceWeightedVotePollAnswer(new Date(), this.poll.getContextId(), this.poll.getId(), answer.getName(), false, values);
                } else {
                    message = new DeviceVotePollAnswer(new Date(), this.poll.getContextId(), this.poll.getId(), answer.getName(), ((MultipleChoiceAnswer) answer).getValues());
                }
            } else if (answer instanceof WeightedChoiceAnswer) {
                // Each choice with a non-null weight is sent as its double value plus its
                // plain-string text, e.g. 1E+2 goes as 100.0 and "100". Null weights are left out,
                // and the order follows the map's key set.
                ArrayList values = new ArrayList();
                Map choices = ((WeightedChoiceAnswer) answer).getValues();
                Iterator it = choices.keySet().iterator();

                while (it.hasNext()) {
                    String choiceKey = (String) it.next();
                    BigDecimal value = (BigDecimal) choices.get(choiceKey);
                    if (value != null) {
                        WeightedVoteChoice choice = new WeightedVoteChoice(choiceKey, Double.valueOf(value.doubleValue()), value.toPlainString());
                        values.add(choice);
                    }
                }

                message = new DeviceWeightedVotePollAnswer(
                        new Date(),
                        this.poll.getContextId(),
                        this.poll.getId(),
                        answer.getName(),
                        true,
                        values
                );
            } else if (answer instanceof OpenTextAnswer) {
                message = new OpenTextPollAnswer(new Date(), this.poll.getContextId(), this.poll.getId(), answer.getName(), ((OpenTextAnswer) answer).getText());
            } else if (answer instanceof NumericAnswer) {
                message = new DeviceNumericPollAnswer(new Date(), this.poll.getContextId(), this.poll.getId(), answer.getName(), ((NumericAnswer) answer).getValue());
            } else if (answer instanceof ScatterPlotAnswer) {
                message = new ScatterPlotPollAnswer(new Date(), this.poll.getContextId(), this.poll.getId(), answer.getName(), ((ScatterPlotAnswer) answer).getOptions());
            } else if (answer instanceof ClickMapAnswer) {
                message = new DeviceClickMapPollAnswer(new Date(), this.poll.getContextId(), this.poll.getId(), answer.getName(), ((ClickMapAnswer) answer).getItems());
            }

            // Covers an answer type that passed validation but has no message mapped above.
            if (message == null) {
                result = new SubmitAnswerEvent.Failed(new NullError());
                this.deliverResponse(callback, result);
            } else {
                this.sendRequest(message, true, UploadResponse.class, new Serializer<UploadResponse>() {
                    @Override
                    public void handleReply(ApiError error) {
                        SubmitAnswerEvent.Failed failed = new SubmitAnswerEvent.Failed(error);
                        PollPresenter.this.publish(failed);
                        PollPresenter.this.deliverResponse(callback, failed);
                    }

                    @Override
                    public void handleResult(UploadResponse result) {
                        // On success the reply's accepted messages go to removeItems, then
                        // Succeeded is published and the callback gets an empty response.
                        PollPresenter.this.removeItems(result.successMessages);
                        PollPresenter.this.publish(new SubmitAnswerEvent.Succeeded());
                        PollPresenter.this.deliverEmptyResponse(callback);
                    }
                }, this.getCache().getAnswerCacheKey());
            }
        }
    }

    @Override
    public void onEvent(ManagerEvent event) {
        // Session events go to resync handling; a logout clears the poll, the status and the
        // leaderboard.
        if (event instanceof SessionEvent) {
            this.handlePollStateEvent((SessionEvent) event);
        } else if (event instanceof LogoutEvent) {
            this.reset();
        }

    }

    /**
     * Leaves leaderboardFetchPending as it is. A reply arriving after reset finds no board and
     * starts nothing further.
     */
    @Override
    public void reset() {
        this.poll = null;
        this.currentPollStatus = null;
        this.leaderboard = null;
    }

    @Override
    public void onStateUpdate(SessionMessage m) {
        // A poll state message sets the poll before the leaderboard it carries; an answer status
        // message goes through the timestamp check.
        if (m instanceof DeviceSessionPollState) {
            DeviceSessionPollState response = (DeviceSessionPollState) m;
            this.setPoll(response.getPoll());
            this.setLeaderboard(response.currentLeaderboard);
        } else if (m instanceof DevicePollAnswerStatus) {
            this.setPollStatus(((DevicePollAnswerStatus) m).getPollAnswerStatus());
        }

    }
}
