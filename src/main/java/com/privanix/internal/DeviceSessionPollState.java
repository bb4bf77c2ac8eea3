/*
 * Turns a session poll-state message into a Poll object for the app. resolvePollState maps the
 * current poll's state string to a Poll.Status. getPoll then copies the session, poll id and type,
 * and walks each questionData entry. For each entry it builds a typed survey question and, when
 * present and of the matching type, its result and its correct answer. Questions, results and
 * correct answers are gathered in three lists, and each list is set on the Poll only when it is
 * non-empty. currentLeaderboard and this message's own sessionId are not read here.
 */
package com.privanix.internal;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DeviceSessionPollState extends PollServiceMessage {

    public static final String MESSAGE_NAME = "DeviceSessionPollStateVer2";

    public Integer sessionId;

    public DevicePollInformation currentPoll;

    public DeviceLeaderboardInfoMessage currentLeaderboard;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }

    /**
     * Matching is exact and case-sensitive: "open" gives POLL_OPEN, both "closed" and "closing"
     * give POLL_CLOSED, and "results" gives POLL_RESULTS. A null currentPoll, or any other state
     * string including null, leaves NO_POLL.
     */
    private Poll.Status resolvePollState() {
        Poll.Status status = Poll.Status.NO_POLL;

        if (currentPoll == null) {

            status = Poll.Status.NO_POLL;

        } else if ("open".equals(currentPoll.pollState)) {

            status = Poll.Status.POLL_OPEN;

        } else if ("closed".equals(currentPoll.pollState)) {

            status = Poll.Status.POLL_CLOSED;

        } else if ("closing".equals(currentPoll.pollState)) {

            status = Poll.Status.POLL_CLOSED;

        } else if ("results".equals(currentPoll.pollState)) {

            status = Poll.Status.POLL_RESULTS;
        }

        return status;
    }

    /**
     * Builds a new Poll on every call and caches nothing, so changes to the message fields show up
     * on the next call.
     */
    public Poll getPoll() {

        Poll.Status status = resolvePollState();

        Poll p;

        if (currentPoll != null) {

            // pollId must be non-null because toString is called on it. The session id comes from
            // currentPoll, not from this message's sessionId field.
            p = new Poll(status, currentPoll.sessionId, currentPoll.pollId.toString(), currentPoll.pollType);

            if (currentPoll.questionData != null) {

                // The three lists fill in questionData order. Results and correct answers are
                // added only for entries whose payload has the expected type, so their positions
                // need not line up with the question list.
                List<SurveyQuestion> surveyQuestions = new ArrayList<>();
                List<NamedEntity> surveyResults = new ArrayList<>();
                List<NamedBase> surveyCorrectAnswers = new ArrayList<>();

                // Every branch below adds exactly one entry to surveyQuestions. The question list
                // therefore keeps one item per questionData entry, in the same order, with
                // UnsupportedQuestion for kinds not handled here.
                for (QuestionData qEntry : currentPoll.questionData) {

                    Replyable r = qEntry.question;

                    if (r != null && r instanceof DeviceChoiceVoteQuestion) {

                        DeviceChoiceVoteQuestion cq = (DeviceChoiceVoteQuestion) r;

                        // Integer.toString unboxes cq.id, so a null id throws here.
                        MultipleChoiceQuestion mcq = new MultipleChoiceQuestion(Integer.toString(cq.id), cq.text, cq.image, cq.maxNumSel, cq.minNumSel, cq.weightingSetting, cq.distributableWeight);

                        if (cq.choices != null) {

                            // Answers are added in the order the choices arrive, each keyed by its
                            // id turned into a string.
                            for (VoteChoiceMessage c : cq.choices) {

                                mcq.addAnswer(Integer.toString(c.id), c.text);
                            }
                        }

                        surveyQuestions.add(mcq);

                        // A result or correct answer of any other type is skipped without notice
                        // for this question.
                        if (qEntry.pollResult != null && qEntry.pollResult instanceof ChoicePollResult) {

                            ChoicePollResult result = (ChoicePollResult) qEntry.pollResult;

                            // The poll id comes from the result and the question id from the
                            // question itself.
                            surveyResults.add(new ChoiceQuestion(result.pollId.toString(), cq.id.toString(), result.getResultChoices()));
                        }

                        if (qEntry.correctAnswer != null && qEntry.correctAnswer instanceof ChoiceCorrectAnswer) {

                            ChoiceCorrectAnswer answer = (ChoiceCorrectAnswer) qEntry.correctAnswer;

                            surveyCorrectAnswers.add(new MultiValueItem(answer.deviceVoteQuestionId.toString(), answer.getCorrectAnswerChoiceIds()));
                        }

                    } else if (r != null && r instanceof OpenTextVoteQuestion) {

                        OpenTextVoteQuestion ot = (OpenTextVoteQuestion) r;

                        // Only the exact string WORD_CLOUD selects the word-cloud form with
                        // word-count and word-length limits. Any other format, null included,
                        // becomes a plain open-text question limited by maxLength.
                        if ("WORD_CLOUD".equals(ot.resultFormat)) {

                            surveyQuestions.add(new OpenTextQuestionBase(Integer.toString(ot.id), ot.text, ot.image, ot.maxWordCount, ot.maxWordLength));

                            if (qEntry.pollResult != null && qEntry.pollResult instanceof WordCloudPollResult) {

                                WordCloudPollResult result = (WordCloudPollResult) qEntry.pollResult;

                                surveyResults.add(new LabeledEntry(result.pollId.toString(), ot.id.toString(), result.wordCloudUrl));
                            }

                        } else {

                            surveyQuestions.add(new OpenTextSurveyQuestion(Integer.toString(ot.id), ot.text, ot.image, ot.maxLength));

                            if (qEntry.pollResult != null && qEntry.pollResult instanceof OpenTextQuestionPollResult) {

                                OpenTextQuestionPollResult result = (OpenTextQuestionPollResult) qEntry.pollResult;
                                surveyResults.add(new OpenTextResults(result.pollId.toString(), ot.id.toString(), result.getTextResponses()));
                            }

                            if (qEntry.correctAnswer != null) {

                                Log.d("CorrectAnswer", "Implement support for OpenTextQuestion correct answer when available");
                            }
                        }

                    } else if (r != null && r instanceof DeviceNumericVoteQuestion) {

                        DeviceNumericVoteQuestion nq = (DeviceNumericVoteQuestion) r;

                        // Only the "rating" and "inputfield" UI types are built as numeric
                        // questions. Any other uiType becomes UnsupportedQuestion, and its result
                        // and correct answer are not read.
                        if ("rating".equals(nq.uiType) || "inputfield".equals(nq.uiType)) {

                            surveyQuestions.add(new NumericSurveyQuestion(Integer.toString(nq.id), nq.uiType, nq.image, nq.text, nq.resultFormat, nq.min, nq.max, nq.minLabel, nq.maxLabel, nq.numberOfDecimals));

                            if (qEntry.pollResult != null && qEntry.pollResult instanceof DeviceNumericQuestionPollResult) {

                                DeviceNumericQuestionPollResult result = (DeviceNumericQuestionPollResult) qEntry.pollResult;
                                // Unlike the other branches, the question id here is taken from
                                // the result's questionId rather than from nq.id.
                                surveyResults.add(new NumericQuestionResult(result.pollId.toString(), result.questionId.toString(), result.averageResponse, result.averageResponseFormatted, result.respondentCount, result.getNumericQuestionResultChartData()));
                            }

                            if (qEntry.correctAnswer != null && qEntry.correctAnswer instanceof NumericQuestionCorrectAnswer) {

                                NumericQuestionCorrectAnswer answer = (NumericQuestionCorrectAnswer) qEntry.correctAnswer;
                                surveyCorrectAnswers.add(new NumericCorrectAnswer(answer.deviceVoteQuestionId.toString(), answer.getCorrectAnswers()));
                            }

                        } else {

                            surveyQuestions.add(new UnsupportedQuestion());
                        }
                    } else if (r instanceof DeviceVoteScatterPlotQuestion) {

                        DeviceVoteScatterPlotQuestion scatterPlotQuestion = (DeviceVoteScatterPlotQuestion) r;
                        surveyQuestions.add(new ScatterPlotQuestion(Integer.toString(scatterPlotQuestion.id),
                                scatterPlotQuestion.text,
                                scatterPlotQuestion.image,
                                scatterPlotQuestion.minX,
                                scatterPlotQuestion.maxX,
                                scatterPlotQuestion.minY,
                                scatterPlotQuestion.maxY,
                                scatterPlotQuestion.xText,
                                scatterPlotQuestion.yText,
                                scatterPlotQuestion.items));
                        if (qEntry.pollResult instanceof ScatterPlotPollResultMessage) {
                            ScatterPlotPollResultMessage result = (ScatterPlotPollResultMessage) qEntry.pollResult;
                            surveyResults.add(new ScatterPlotResult(result.pollId.toString(), scatterPlotQuestion.id.toString(),
                                    result.getResultItems(), result.getResultItemsNoCollisions()));
                        }
                    } else if (r instanceof DeviceClickMapVoteQuestion) {

                        DeviceClickMapVoteQuestion questionRaw = (DeviceClickMapVoteQuestion) r;

                        surveyQuestions.add(new ClickMapSurveyQuestion(Integer.toString(questionRaw.id),
                                questionRaw.text,
                                questionRaw.image,
                                questionRaw.options,
                                questionRaw.maxNumberSelections));
                        if (qEntry.pollResult instanceof DeviceClickMapPollResult) {

                            DeviceClickMapPollResult mapResult = (DeviceClickMapPollResult) qEntry.pollResult;

                            // The summary takes the result points, the respondent and
                            // correct-answer counts, the percentage text and the result choices
                            // from the click-map result.
                            surveyResults.add(new PollSummary(mapResult.pollId.toString(), mapResult.questionId.toString(),
                                    mapResult.getResultPoints(), mapResult.respondentCount, mapResult.correctAnswerCount,
                                    mapResult.correctAnswerPercentageText, mapResult.getResultChoices()));
                        }
                        if (qEntry.correctAnswer instanceof DeviceClickMapCorrectAnswers) {
                            DeviceClickMapCorrectAnswers correctAnswers = (DeviceClickMapCorrectAnswers) qEntry.correctAnswer;
                            surveyCorrectAnswers.add(new ItemList(correctAnswers.deviceVoteQuestionId.toString(),
                                    (List) correctAnswers.getCorrectAnswers()));
                        }
                    } else {
                        surveyQuestions.add(new UnsupportedQuestion());
                    }
                }

                // A list left empty is not set, so the Poll keeps whatever its constructor gave
                // for that part. An empty questionData sets none of the three.
                if (surveyQuestions.size() > 0) {
                    p.setQuestions(surveyQuestions);
                }
                if (surveyResults.size() > 0) {
                    p.setResults(surveyResults);
                }
                if (surveyCorrectAnswers.size() > 0) {
                    p.setCorrectAnswers(surveyCorrectAnswers);
                }
            }

        } else {

            // Without currentPoll the status is NO_POLL, and the Poll is built from that status
            // alone.
            p = new Poll(status);
        }

        return p;
    }

}
