/*
 * Turns poll state pushed from the meeting client into question nodes for the poll views, and
 * keeps those views in step with later state changes, answer-status batches and the user's own
 * submissions. onPollLoaded is the entry point. A session event replaces the held poll state and
 * may be skipped when nothing visible changed; otherwise it refreshes a view already on screen or
 * asks the poll host to create a host fragment or presenter in open, closed or results mode. An
 * answer-status event is stored and replayed onto the current fragment. buildQuestions reads the
 * held poll state and converts each server question type, with its results and the user's earlier
 * answers, into a node class. sendAnswer and onPollMessage mark a question pending, call the
 * answer service, and either clear the mark or show an error when the callback arrives;
 * buildQuestions needs a poll to have been set by a session event.
 */
package com.drabevan.reactor.appuilib.poll;

import android.content.Context;
import android.util.Log;

import com.privanix.internal.AnswerStatusEvent;
import com.privanix.internal.ChoiceQuestion;
import com.privanix.internal.ResultItem;
import com.privanix.internal.ClickMapAnswer;
import com.privanix.internal.ClickMapPoint;
import com.privanix.internal.ClickMapSurveyQuestion;
import com.privanix.internal.ConnectionCallback;
import com.privanix.internal.ConnectionResult;
import com.privanix.internal.FailureResult;
import com.privanix.internal.ItemList;
import com.privanix.internal.LabeledEntry;
import com.privanix.internal.ScatterPlotAnswer;
import com.privanix.internal.MatrixResult;
import com.privanix.internal.MatrixStatement;
import com.privanix.internal.MatrixStatementResult;
import com.privanix.internal.MatrixSurveyQuestion;
import com.privanix.internal.MeetingClient;
import com.privanix.internal.MessageQuestion;
import com.privanix.internal.MultipleChoiceAnswer;
import com.privanix.internal.MultipleChoiceQuestion;
import com.privanix.internal.NumericAnswer;
import com.privanix.internal.NumericSurveyQuestion;
import com.privanix.internal.OpenTextAnswer;
import com.privanix.internal.OpenTextQuestionBase;
import com.privanix.internal.OpenTextSurveyQuestion;
import com.privanix.internal.PollAnswerOption;
import com.privanix.internal.PollChoice;
import com.privanix.internal.PollEvent;
import com.privanix.internal.PollState;
import com.privanix.internal.PollSummary;
import com.privanix.internal.QuestionAnswer;
import com.privanix.internal.QuestionResult;
import com.privanix.internal.Region;
import com.privanix.internal.RatingResult;
import com.privanix.internal.ReconnectSuccess;
import com.privanix.internal.ScaleResponse;
import com.privanix.internal.ScaleValue;
import com.privanix.internal.SelectionResponse;
import com.privanix.internal.SessionHolder;
import com.privanix.internal.StringRes;
import com.privanix.internal.SurveyAnswerBatch;
import com.privanix.internal.SurveyChoice;
import com.privanix.internal.SurveyQuestion;
import com.privanix.internal.SurveyResponse;
import com.privanix.internal.TextResponse;
import com.privanix.internal.WeightedChoiceAnswer;
import com.drabevan.reactor.appuilib.question.Answer;
import com.drabevan.reactor.appuilib.question.BasicQuestion;
import com.drabevan.reactor.appuilib.question.Choice;
import com.drabevan.reactor.appuilib.question.ChoiceGroup;
import com.drabevan.reactor.appuilib.question.ChoiceValue;
import com.drabevan.reactor.appuilib.question.ClickMapQuestion;
import com.drabevan.reactor.appuilib.question.ListQuestion;
import com.drabevan.reactor.appuilib.question.MatrixQuestion;
import com.drabevan.reactor.appuilib.question.MatrixRow;
import com.drabevan.reactor.appuilib.question.MatrixRowResult;
import com.drabevan.reactor.appuilib.question.MultiChoiceQuestion;
import com.drabevan.reactor.appuilib.question.OptionList;
import com.drabevan.reactor.appuilib.question.QuestionAnswerHandler;
import com.drabevan.reactor.appuilib.question.QuestionNode;
import com.drabevan.reactor.appuilib.question.RangedAnswer;
import com.drabevan.reactor.appuilib.question.RatingQuestion;
import com.drabevan.reactor.appuilib.question.ScoredAnswer;
import com.drabevan.reactor.appuilib.question.SliderQuestion;
import com.drabevan.reactor.appuilib.question.ThresholdQuestion;
import com.drabevan.reactor.appuilib.question.VotableQuestion;
import com.drabevan.reactor.appuilib.question.WeightedQuestion;
import com.drabevan.reactor.appuilib.utilities.Margins;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

//Handles the retrieval and reading of MMV poll data
public class PollHandler extends QuestionAnswerHandler implements PollListener {
    /**
     * Source of the views and settings this handler drives: the poll fragment, a cached host
     * fragment, a presenter, the factories for them, and the display mode for each poll type.
     */
    private PollControllerInterface pollHost;
    /**
     * The last poll state from a session event whose status was not NO_POLL. Null means no poll is
     * running, which publishQuestions shows as an empty list and which buildQuestions cannot
     * handle.
     */
    private PollState currentPoll;
    /**
     * Latest answer-status batch from an AnswerStatusEvent. It is replayed whenever a view is
     * rebuilt and is cleared together with currentPoll when a NO_POLL state arrives.
     */
    private SurveyAnswerBatch answerStatus;

    /**
     * context is a field of the superclass. It is set here because buildQuestions and the answer
     * callbacks read string resources and theme colors from it.
     */
    public PollHandler(PollControllerInterface pollHost, Context context) {
        this.pollHost = pollHost;
        this.context = context;
    }

    // Apply locale-aware number formatting for vote results like "31 (52.12100692%)".
    // Percent values without parentheses are kept as provided by the server.
    private String formatVoteResult(String voteResult) {
        // Every parse or index failure below, such as a non-numeric part or a '(' with no ')',
        // drops into the catch and returns the input unchanged, so callers get the server's string
        // back rather than an exception.
        try {
            // Null and blank strings are returned as they are, before any parsing is attempted.
            if (voteResult == null || voteResult.trim().isEmpty()) {
                return voteResult;
            }

            // The cast below works on the same object, so the pattern applied to df also governs
            // nf.format. The locale's grouping and decimal symbols still apply, so 1234.5 prints
            // as 1,234.5 in an English locale.
            final NumberFormat nf = NumberFormat.getNumberInstance();
            // Allow up to 7 decimal places for percentages
            DecimalFormat df = (DecimalFormat) nf;
            // Groups by thousands and keeps up to seven fraction digits without padding zeros:
            // 1234567.123456789 becomes 1,234,567.1234568 after rounding, and 31 stays 31.
            df.applyPattern("###,###.#######");

            StringBuilder sb = new StringBuilder();

            // Try to find a human number before "(", and a percent inside "(...%)" if present
            int paren = voteResult.indexOf("(");
            // Only the first '(', ')' and '%' are located. Which of the three branches runs
            // depends on whether a parenthesis exists and where the percent sign sits relative to
            // it.
            int parenClose = voteResult.indexOf(")");
            int percentIndex = voteResult.indexOf("%");

            // Traced for "31 (52.12100692%)": paren is 3 and the percent sign comes after it, so
            // the leading "31" is reformatted and the parenthesised part is appended verbatim
            // after one space, giving "31 (52.12100692%)". "1234 (5%)" would become "1,234 (5%)".
            if (paren > -1) {
                // If a percent follows the parenthetical number, format the leading value
                if (percentIndex > paren) {
                    // Trimming removes the space before '(' so BigDecimal can parse the count; the
                    // separating space is then added back explicitly.
                    String left = voteResult.substring(0, paren).trim();
                    Number numLeft = new java.math.BigDecimal(left);
                    sb.append(nf.format(numLeft)).append(" ").append(voteResult.substring(paren));
                } else {
                    // Here the parenthesis holds a bare number, as in "Votes (1234)". The prefix
                    // is kept and the inner value becomes 1,234, and the text is rebuilt only up
                    // to and including the closing parenthesis.
                    String inner = voteResult.substring(paren + 1, parenClose);
                    Number num = new java.math.BigDecimal(inner);
                    String formatted = nf.format(num);
                    sb.append(voteResult.substring(0, paren)).append("(").append(formatted).append(")");
                }
            } else if (percentIndex > -1) {
                // Plain percentage, left unchanged
                sb.append(voteResult);
            } else {
                // Fallback: format whole string as a number if possible
                Number num = new java.math.BigDecimal(voteResult);
                // A bare number such as "2500" is reformatted as a whole to 2,500. Text that
                // BigDecimal cannot parse ends in the catch.
                sb.append(nf.format(num));
            }

            return sb.toString();
        } catch (Exception e) {
            // Even when this error is logged, the caller still gets the unchanged server string,
            // so a bad value only loses its locale formatting.
            Log.e("PollHandler", "Could not apply locale formatting of vote result string, falling back to formatted vote results provided by the server", e);
            return voteResult;
        }
    }
    /**
     * Returns the poll host's current host fragment only when both its session id and poll id
     * equal the given ones. Otherwise it passes that same fragment to setHostFragment and returns
     * null, so the caller treats it as no reusable cache.
     */
    private PollHostFragment findMatchingCache(Integer sessionId, String pollId) {
        PollHostFragment hostFragment = pollHost.getHostFragment();
        if (hostFragment == null)
            return null;

        // Null ids on either side count as a mismatch. Session ids are compared as int values
        // because two Integer objects holding the same number may be different instances.
        if (sessionId == null || pollId == null ||
                hostFragment.getSessionId() == null ||
                hostFragment.getSessionId().intValue() != sessionId.intValue() ||
                !hostFragment.getPollId().equals(pollId)) {
            pollHost.setHostFragment(hostFragment);
            hostFragment = null;
        }

        return hostFragment;
    }

    /**
     * True only if some SelectionResponse in the list belongs to the given question id and its
     * selected ids contain the choice id. Other response types and a null list give false.
     */
    private boolean containsAnswer(String question, String choice, List<SurveyResponse> answers) {
        if(answers != null) {
            for(SurveyResponse answer : answers) {
                if(answer instanceof SelectionResponse) {
                    SelectionResponse selection = (SelectionResponse)answer;
                    if(selection.getQuestionId().equals(question) && selection.getSelectedIds() != null && selection.getSelectedIds().contains(choice))
                        return true;
                }
            }
        }

        return false;
    }

    /**
     * Replays a server answer batch onto the fragment's question nodes. A batch answer is matched
     * to a node by comparing the answer's question id with the node's title.
     */
    public void applyAnswerStatus(SurveyAnswerBatch as, PollFragment fragment) {
        if(as != null && fragment != null) {
            // A batch for another session or poll is only logged and the fragment's inputs are
            // left untouched, though the refresh calls at the end still run.
            if (!as.getContextId().equals(fragment.getSessionId()) || !as.getSequenceKey().equals(fragment.getPollId())) {
                Log.d("PollHandler", "answer status with session id: " + as.getContextId() + ", poll id: " + as.getSequenceKey() + "does not belong to mmv fragment with session id: " + fragment.getSessionId() + ", poll id: " + fragment.getPollId());
            } else {
                //apply answer status to questions
                if(as.getAnswers() != null && !as.getAnswers().isEmpty()) {
                    // For each node the first batch answer with the same question id wins.
                    // applyAnswer comes from the superclass and is called with false as its last
                    // argument.
                    for(QuestionNode question : fragment.getAdapter().getQuestions()) {
                        QuestionAnswer qa = null;
                        //check if an answer status is available for this question
                        for(QuestionAnswer answer : as.getAnswers()) {
                            if(answer.getQuestionId().equals(question.getTitle())) {
                                qa = answer;
                                break;
                            }
                        }

                        if(qa != null)
                            applyAnswer(qa, fragment, false);
                        else {
                            Log.d("PollHandler", "no answer received for question id: " + question.getTitle());

                            // Input is cleared only if the user has no local answer or is still
                            // waiting on a send, and the fragment does not already report the
                            // question as answered. A confirmed local answer therefore survives a
                            // batch that omits it.
                            if((!fragment.hasAnswer(question.getTitle()) || fragment.isMarkedPending(question.getTitle())) && !fragment.isQuestionAnswered(question.getTitle())) {
                                //clear input on questions that do not have an answer
                                fragment.clearAnswer(question.getTitle(), false);
                            }
                        }
                    }
                } else {
                    // An empty or missing answer list clears every qualifying question. Only in
                    // this branch is the second clearAnswer flag set, and only for
                    // MultiChoiceQuestion nodes.
                    for(QuestionNode question : fragment.getAdapter().getQuestions()) {
                        // Nodes without a title are skipped here, since the title serves as the
                        // question id the fragment keys its answers by.
                        if(question.getTitle() != null && (!fragment.hasAnswer(question.getTitle()) || fragment.isMarkedPending(question.getTitle())) && !fragment.isQuestionAnswered(question.getTitle()))
                            fragment.clearAnswer(question.getTitle(), question instanceof MultiChoiceQuestion);
                    }
                }
            }
        }

        // These refreshes run after either branch. The title receives the number of answers in the
        // batch, or 0 when its answer list is null.
        fragment.updateEmptyState();
        fragment.updateTitle(as.getAnswers() != null ? as.getAnswers().size() : 0);
        fragment.updateContent();
    }

    /**
     * Converts each server question of currentPoll, in order, into a node of the matching class,
     * attaching the poll's results and the user's previous answers where present. A question type
     * not handled below adds no node. MessageQuestion and unknown numeric types add a placeholder
     * BasicQuestion carrying the unsupported-type text.
     */
    public List<QuestionNode> buildQuestions() {
        List<QuestionNode> questions = new ArrayList<>();
        // currentPoll must be set before this runs; it is dereferenced directly.
        for (SurveyQuestion mmvQuestion : currentPoll.getSurveyQuestions()) {
            String textKey;
            String typeKey;
            if (mmvQuestion instanceof MultipleChoiceQuestion) {
                MultipleChoiceQuestion multipleChoice = (MultipleChoiceQuestion) mmvQuestion;
                List<RangedAnswer> options = new ArrayList<>();
                for (SurveyChoice option : multipleChoice.getChoices()) {
                    // Each option starts without results. It is replaced below only when a
                    // ChoiceQuestion result with the same question id lists a choice whose id, as
                    // a string, equals the option id, and a later match overwrites an earlier one.
                    RangedAnswer ra = new RangedAnswer(option.id, option.text);

                    if (currentPoll.getResults() != null) {
                        for (QuestionResult result : currentPoll.getResults()) {
                            if (result.getId().equals(multipleChoice.getId())) {
                                if (result instanceof ChoiceQuestion) {
                                    ChoiceQuestion cq = (ChoiceQuestion) result;
                                    for (PollAnswerOption choice : cq.getChoices()) {
                                        if (choice.getId().toString().equals(option.id)) {
                                            // answered tells whether the user's own
                                            // SelectionResponse for this question includes this
                                            // option.
                                            boolean answered = containsAnswer(multipleChoice.getId(), option.id, currentPoll.getAnswers());
                                            String voteCount = formatVoteResult(choice.getVoteResult());
                                            // The score becomes a float and the vote string is
                                            // locale-formatted: "1234 (5%)" shows as "1,234 (5%)"
                                            // in an English locale.
                                            ra = new RangedAnswer(option.id, option.text, new Choice(choice.getScore().floatValue(), voteCount), answered);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    options.add(ra);
                }

                // toVotingMode, getScale and getTotal are superclass helpers. A server target,
                // when present, is turned into a BigDecimal through its double value.
                VotableQuestion.VotingMode votingMode = toVotingMode(multipleChoice);
                BigDecimal target = multipleChoice.getTarget() == null ? null : new BigDecimal(multipleChoice.getTarget().doubleValue());
                // The distributable-pool flag is passed on only when a target exists; without a
                // target the node receives getTotal() and false instead.
                boolean isDistributablePool = multipleChoice.getPoolType() == MultipleChoiceQuestion.PoolType.DistributablePoolTypeQuestionProvided;

                textKey = MeetingClient.getTranslator().translate(multipleChoice.getTextKey());
                // More than one allowed selection yields a ThresholdQuestion that also carries the
                // minimum and maximum selection counts. A maximum of one or less yields a
                // WeightedQuestion.
                if (multipleChoice.getMaxSelections() > 1)
                    if (target != null)
                        questions.add(new ThresholdQuestion(multipleChoice.getId(), multipleChoice.getTitle(), textKey, null, options, multipleChoice.getMinSelections(), multipleChoice.getMaxSelections(), votingMode, target, getScale(target), isDistributablePool));
                    else
                        questions.add(new ThresholdQuestion(multipleChoice.getId(), multipleChoice.getTitle(), textKey, null, options, multipleChoice.getMinSelections(), multipleChoice.getMaxSelections(), votingMode, getTotal(), getScale(null), false));
                else {
                    if (target != null)
                        questions.add(new WeightedQuestion(multipleChoice.getId(), multipleChoice.getTitle(), textKey, null, options, votingMode, target, getScale(target), isDistributablePool));
                    else
                        questions.add(new WeightedQuestion(multipleChoice.getId(), multipleChoice.getTitle(), textKey, null, options, votingMode, getTotal(), getScale(null), false));
                }
            } else if (mmvQuestion instanceof OpenTextSurveyQuestion) {
                // This check comes before the OpenTextQuestionBase one, so an object matching both
                // becomes a ListQuestion. Its results are the values of a TextResponse with the
                // same id, or null if there is none.
                OpenTextSurveyQuestion openTextQuestion = (OpenTextSurveyQuestion) mmvQuestion;
                OptionList options = null;
                if (currentPoll.getResults() != null) {
                    for (QuestionResult result : currentPoll.getResults()) {
                        if (result.getId().equals(openTextQuestion.getId())) {
                            if (result instanceof TextResponse) {
                                // If several TextResponse results share the id, the values of the
                                // last one are used.
                                options = new OptionList(((TextResponse) result).getValues());
                            }
                        }
                    }
                }

                textKey = MeetingClient.getTranslator().translate(openTextQuestion.getTextKey());
                questions.add(new ListQuestion(openTextQuestion.getId(), openTextQuestion.getTitle(), textKey, null, openTextQuestion.getOptions(), options));
            } else if (mmvQuestion instanceof OpenTextQuestionBase) {
                // Other open-text questions become MultiChoiceQuestion nodes built from the
                // question's options and limit. The label of a LabeledEntry result with the same
                // id becomes their ChoiceValue.
                OpenTextQuestionBase openTextQuerySurveyQuestion = (OpenTextQuestionBase) mmvQuestion;

                ChoiceValue choiceValue = null;
                if (currentPoll.getResults() != null) {
                    for (QuestionResult result : currentPoll.getResults()) {
                        if (result.getId().equals(openTextQuerySurveyQuestion.getId())) {
                            if (result instanceof LabeledEntry) {
                                choiceValue = new ChoiceValue(((LabeledEntry) result).getLabel());
                            }
                        }
                    }
                }

                textKey = MeetingClient.getTranslator().translate(openTextQuerySurveyQuestion.getTextKey());
                questions.add(new MultiChoiceQuestion(openTextQuerySurveyQuestion.getId(), openTextQuerySurveyQuestion.getTitle(), textKey, null, openTextQuerySurveyQuestion.getOptions(), openTextQuerySurveyQuestion.getLimit(), choiceValue));
            } else if (mmvQuestion instanceof NumericSurveyQuestion) {
                NumericSurveyQuestion numericQuestion = (NumericSurveyQuestion) mmvQuestion;

                // The numeric type string chooses the node: "rating" gives a RatingQuestion,
                // "inputfield" gives a SliderQuestion, and any other value gives a placeholder
                // with the unsupported-type text.
                typeKey = numericQuestion.getType();
                textKey = MeetingClient.getTranslator().translate(numericQuestion.getTextKey());
                if(typeKey.equals("rating")) {
                    Answer summary = null;
                    if(currentPoll.getResults() != null) {
                        for (QuestionResult result : currentPoll.getResults()) {
                            if (result.getId().equals(mmvQuestion.getId())) {
                                if (result instanceof RatingResult) {
                                    // The ChoiceGroup gets the result's choices, the question's
                                    // label and theme color 5. The result's caption completes the
                                    // Answer, and the last matching RatingResult wins.
                                    summary = new Answer(new ChoiceGroup(((RatingResult) result).getChoices(), numericQuestion.getLabel(), ThemeColors.getThemeColor(context, 5)), ((RatingResult) result).getCaption());
                                }
                            }
                        }
                    }

                    questions.add(new RatingQuestion(mmvQuestion.getId(), mmvQuestion.getTitle(), textKey, null, summary));
                } else if(typeKey.equals("inputfield")) {
                    ScoredAnswer summary = null;
                    if(currentPoll.getResults() != null) {
                        for (QuestionResult result : currentPoll.getResults()) {
                            if (result.getId().equals(mmvQuestion.getId())) {
                                if (result instanceof RatingResult) {
                                    // Same lookup as for ratings, but the summary carries the
                                    // result's score instead of a caption.
                                    summary = new ScoredAnswer(new ChoiceGroup(((RatingResult) result).getChoices(), numericQuestion.getLabel(), ThemeColors.getThemeColor(context, 5)), ((RatingResult) result).getScore());
                                }
                            }
                        }
                    }

                    // The slider bounds come from the user's answers. Every ScaleValue of every
                    // ScaleResponse is visited without a check on question id, and the last one's
                    // minimum and maximum remain. With no such answer both stay null.
                    Double min = null, max = null;
                    if (currentPoll.getAnswers() != null) {
                        for (SurveyResponse answer : currentPoll.getAnswers()) {
                            if (answer instanceof ScaleResponse) {
                                for (ScaleValue value : ((ScaleResponse) answer).getValues()) {
                                    min = value.getMinimum();
                                    max = value.getMaximum();
                                }
                            }
                        }
                    }

                    questions.add(new SliderQuestion(mmvQuestion.getId(), mmvQuestion.getTitle(), textKey, null, summary, numericQuestion.getScale(), numericQuestion.getStepSize(), min, max, numericQuestion.getMaxResponses()));
                } else
                    questions.add(new BasicQuestion(mmvQuestion.getId(), context.getString(StringRes.UNSUPPORTED_TYPE), null, null));
            } else if (mmvQuestion instanceof MatrixSurveyQuestion) {
                MatrixSurveyQuestion matrixQuestion = (MatrixSurveyQuestion) mmvQuestion;
                List<MatrixRow> rows = new ArrayList<>();
                // Each statement becomes a row. Its result is the average and response count of
                // the entry, in a MatrixResult for the same question, whose statement id matches;
                // a later match replaces an earlier one, and the result is null if none matches.
                for (MatrixStatement statement : matrixQuestion.getStatements()) {
                    MatrixRowResult rowResult = null;
                    if (currentPoll.getResults() != null) {
                        for (QuestionResult result : currentPoll.getResults()) {
                            if (result.getId().equals(matrixQuestion.getId()) && result instanceof MatrixResult) {
                                // take the result that belongs to this statement
                                for (MatrixStatementResult statementResult : ((MatrixResult) result).getStatementResults()) {
                                    if (statementResult.getStatementId().equals(statement.getId())) {
                                        rowResult = new MatrixRowResult(statementResult.getAverage(), statementResult.getResponseCount());
                                    }
                                }
                            }
                        }
                    }

                    rows.add(new MatrixRow(statement.getId(), statement.getText(), statement.getDescription(), rowResult));
                }

                textKey = MeetingClient.getTranslator().translate(matrixQuestion.getTextKey());
                // The last argument tells the node whether the poll carries any results at all,
                // independent of whether a given row found one.
                questions.add(new MatrixQuestion(matrixQuestion.getId(), matrixQuestion.getTitle(), textKey, null, matrixQuestion.getScaleMinimum(), matrixQuestion.getScaleMaximum(), matrixQuestion.getMinimumLabel(), matrixQuestion.getMaximumLabel(), matrixQuestion.getMiddleLabel(), matrixQuestion.getStepSize(), rows, currentPoll.getResults() != null));
            } else if (mmvQuestion instanceof ClickMapSurveyQuestion) {
                ClickMapSurveyQuestion clickMapSurveyQuestion = (ClickMapSurveyQuestion) mmvQuestion;

                // null here means the poll has no answers, while an empty list means answers exist
                // but none are ItemList regions. Regions from every ItemList are gathered, not
                // only this question's.
                List<Margins> clickedAreaMargin = null;
                if (currentPoll.getAnswers() != null ) {
                    clickedAreaMargin = new ArrayList<>();
                    for (SurveyResponse surveyResponse : currentPoll.getAnswers()) {
                        if (surveyResponse instanceof ItemList) {
                            ItemList itemList = (ItemList) surveyResponse;
                            for (Region region : itemList.getItems()) {
                                // margin for clicked area. Instead of returning whole image
                                // use region shown in the client app.
                                Margins margin = new Margins(region.getLeft(), region.getTop(), region.getRight(), region.getBottom());
                                clickedAreaMargin.add(margin);
                            }
                        }
                    }
                }

                // Determine the title of the poll from one of the clickmap question results
                String pollTitle = null;
                // The title and time limit come from the PollSummary result with this question's
                // id and stay null without one. summary stays null when the poll has no results at
                // all.
                Integer timeLimt = null;
                List<RangedAnswer> summary = null;
                if (currentPoll.getResults() != null) {
                    summary = new ArrayList<>();
                    for (QuestionResult result : currentPoll.getResults()) {
                        if (result.getId().equals(clickMapSurveyQuestion.getId())) {
                            if (result instanceof PollSummary) {
                                PollSummary pollSummary = (PollSummary) result;
                                // Set poll title and time limit from result response
                                pollTitle = pollSummary.title;
                                timeLimt = pollSummary.timeLimit;
                                // If image response do not respond with answers parameter
                                if(pollSummary.answers != null){
                                    // Answer options are paired with the question's points by
                                    // position, so the i-th answer takes the label and coordinates
                                    // of the i-th point. The points list must be at least as long
                                    // as the answers list.
                                    for (int i = 0; i < pollSummary.answers.size(); i++) {
                                        PollAnswerOption option = pollSummary.answers.get(i);
                                        // now get label for options from clickable question options
                                        ClickMapPoint point = (ClickMapPoint) clickMapSurveyQuestion.getPoints().get(i);
                                        // set vote count label and if question is answered or not
                                        String voteCount = formatVoteResult(option.getVoteResult());
                                        // A point counts as answered when it falls inside any
                                        // region the user clicked, as decided by the superclass
                                        // helper.
                                        boolean answerContains = isInAnyRegionForPoint(point, clickedAreaMargin);
                                        summary.add(new RangedAnswer(option.getId().toString(), point.getLabel(), answerContains, point.getX(), point.getY(), new Choice(option.getScore().floatValue(), voteCount)));
                                    }
                                }else {
                                    //when image reaction do not respond with answeroptions instead has choices parameter filled with indexvaluepair.
                                    int index = 1;
                                    // Without answer options, each choice becomes an unlabeled
                                    // entry numbered from 1. It carries its min and max values and
                                    // the server's index for the selected choice.
                                    for (PollChoice choice : pollSummary.choices) {
                                        RangedAnswer rangedAnswer = new RangedAnswer(String.valueOf(index), "", false
                                                , choice.getMin(), choice.getMax());
                                        // keep the index of the selected choice
                                        rangedAnswer.setIndex(choice.getIndex());
                                        summary.add(rangedAnswer);
                                        index++;
                                    }
                                }
                            }
                        }
                    }
                }

                // Process all the available options for the clickable question
                List<RangedAnswer> options = new ArrayList<>();
                // Options are numbered from 1, and the number is also prefixed to the label: the
                // third point, labelled "Exit", shows as "3. Exit" with id "3".
                int index = 1;
                for (ClickMapPoint point : clickMapSurveyQuestion.getPoints()) {
                    // Verify if the point lies in one of the areas the user has clicked
                    boolean includeInRegion = isInAnyRegionForPoint(point, clickedAreaMargin);
                    RangedAnswer rangedAnswer = new RangedAnswer(String.valueOf(index), index + ". " + point.getLabel(), includeInRegion, point.getX(), point.getY());
                    options.add(rangedAnswer);
                    index++;
                }

                textKey = MeetingClient.getTranslator().translate(clickMapSurveyQuestion.getTextKey());

                // The node gets the numbered options, the maximum number of choices, the result
                // summary, time limit, title and the user's clicked regions. Any of these except
                // the options may be null.
                questions.add(new ClickMapQuestion(clickMapSurveyQuestion.getId(), clickMapSurveyQuestion.getTitle(), textKey, null, options, clickMapSurveyQuestion.getMaxChoices(), summary, timeLimt, pollTitle, clickedAreaMargin));
            } else if(mmvQuestion instanceof MessageQuestion)
                questions.add(new BasicQuestion(mmvQuestion.getId(), context.getString(StringRes.UNSUPPORTED_TYPE), null, null));
        }

        return questions;
    }

    /**
     * Submits one answer asynchronously. While the question is marked pending, a batch without it
     * may clear its input in applyAnswerStatus.
     */
    public void sendAnswer(QuestionAnswer answer) {
        final PollFragment fragment = pollHost.getPollFragment();
        // The question id is captured as a string before the call because the callback uses it for
        // the pending mark and for its log lines.
        final String questionId = answer.getQuestionId().toString();
        Log.d("PollHandler", "sending poll answer for question id: " + answer.getQuestionId());

        //mark question as "pending"
        fragment.markPending(questionId);
        MeetingClient.getAnswerService().submitAnswer(answer, new ConnectionCallback() {
            @Override
            public void onResult(ConnectionResult result) {
                // ReconnectSuccess is the success case and removes the pending mark. A
                // FailureResult puts the error text in the question through recordOtherAnswer.
                // Other result types change nothing.
                if(result instanceof ReconnectSuccess) {
                    Log.d("PollHandler", "poll answer for question id: " + questionId + " sent successfully");

                    //remove "pending" mark from question
                    if(fragment != null)
                        fragment.clearPending(questionId);
                } else if(result instanceof FailureResult) {
                    //set question as in error state
                    if(fragment != null)
                        fragment.recordOtherAnswer(questionId, context.getString(StringRes.ERROR_MESSAGE));
                    // Only the class name of the error is logged, not its message.
                    String failure = ((FailureResult) result).getError().getClass().getSimpleName();
                    Log.e("PollHandler", "failed to send poll answer for question id: " + questionId + ",failure: " + failure);
                }
            }
        });
    }

    /**
     * Republishes the current questions to the fragment and host fragment without touching a
     * presenter.
     */
    public void refresh(PollFragment fragment, PollHostFragment hostFragment) {
        publishQuestions(fragment, hostFragment, null);
    }

    /**
     * Pushes the questions for currentPoll to whichever of the fragment, host fragment and
     * presenter are given. The same list instance is handed to all three.
     */
    public void publishQuestions(PollFragment fragment, PollHostFragment hostFragment, PollPresenter pollPresenter) {
        if (fragment == null) {
            Log.e("PollHandler", "mmv fragment is null");
        } else {
            // With no poll running, the views get an empty list and the fragment's session and
            // poll ids are reset to null; those ids are what applyAnswerStatus compares a batch
            // against.
            if (currentPoll == null) {
                List<QuestionNode> questions = new ArrayList<>();
                fragment.setQuestions(questions);
                fragment.setSessionId(null);
                fragment.setPollId(null);

                if (fragment.isVisible())
                    fragment.updateEmptyState();

                if (hostFragment != null)
                    hostFragment.setQuestions(questions);

                if (pollPresenter != null)
                    pollPresenter.setQuestions(questions);
            } else {
                // buildQuestions runs once per publish. The fragment's ids are set from the poll
                // so that answer batches can be matched to it.
                List<QuestionNode> questions = buildQuestions();
                fragment.setQuestions(questions);
                fragment.setSessionId(currentPoll.getSessionId());
                fragment.setPollId(currentPoll.getPollId());

                if (hostFragment != null)
                    hostFragment.setQuestions(questions);

                if (pollPresenter != null)
                    pollPresenter.setQuestions(questions);

                // The empty-state view is refreshed only while the fragment is visible.
                if (fragment.isVisible())
                    fragment.updateEmptyState();
            }
        }
    }

    /**
     * Entry point for poll events. A SessionHolder event replaces the held poll and redraws or
     * recreates a view, and every path of that branch returns before the code after the if chain,
     * so only an AnswerStatusEvent reaches that code. Other event types are ignored.
     */
    @Override
    public void onPollLoaded(PollEvent pollEvent) {
        PollFragment fragment;

        if(pollEvent instanceof SessionHolder) {
            // mmv poll status changed. Check if we need to change the ui state accordingly
            PollState oldPoll = this.currentPoll;
            PollState newPoll = ((SessionHolder) pollEvent).getSession();
            boolean pollResultUpdated = false;
            boolean pollResultChanged = false;

            // Skipping is only considered when a poll was already held, the new state is not
            // NO_POLL, and both poll id and status are unchanged. Only the first result of each
            // poll is compared.
            if(	oldPoll != null && newPoll.getStatus() != PollState.Status.NO_POLL &&
                    currentPoll.getPollId().equals(newPoll.getPollId()) &&
                    currentPoll.getStatus() == newPoll.getStatus()) {
                // The same poll in any status other than POLL_RESULTS returns at once, as does a
                // results state with no result on either side. Such repeated events therefore
                // cause no redraw.
                QuestionResult oldResult = null, newResult = null;
                if(currentPoll.getResults() != null)
                    oldResult = currentPoll.getResults().get(0);
                if(newPoll.getResults() != null)
                    newResult = newPoll.getResults().get(0);

                //same poll in the same state: only a change in the poll results needs an update
                if(newPoll.getStatus() != PollState.Status.POLL_RESULTS || oldResult == null || newResult == null)
                    return;

                //check if there was a change in the poll result before updating poll
                //check if there is an update to the result of a choice question
                if(oldResult instanceof ChoiceQuestion && newResult instanceof ChoiceQuestion && !((ChoiceQuestion) oldResult).getChoices().isEmpty() && !((ChoiceQuestion) newResult).getChoices().isEmpty()) {
                    // Equal first-choice vote strings mean the tally did not move, so the user's
                    // first answer decides. A different vote string sets pollResultChanged.
                    if(((ChoiceQuestion)newResult).getChoices().get(0).getVoteResult().equals(((ChoiceQuestion)oldResult).getChoices().get(0).getVoteResult())) {
                        SelectionResponse oldAnswer = null, newAnswer = null;
                        if(currentPoll.getAnswers() != null && currentPoll.getAnswers().get(0) instanceof SelectionResponse)
                            oldAnswer = (SelectionResponse)currentPoll.getAnswers().get(0);
                        if(newPoll.getAnswers() != null && newPoll.getAnswers().get(0) instanceof SelectionResponse)
                            newAnswer = (SelectionResponse)newPoll.getAnswers().get(0);

                        // Update when at least one side has a selection response and the two
                        // differ. Old none and new [a] updates; [a] and [a] skip; [a] and [b]
                        // update; both with null ids skip; both absent skip.
                        if((newAnswer != null || oldAnswer != null) && !((newAnswer != null && oldAnswer != null) && ((newAnswer.getSelectedIds() == null && oldAnswer.getSelectedIds() == null) || (newAnswer.getSelectedIds() != null && newAnswer.getSelectedIds().equals(oldAnswer.getSelectedIds()))))) {
                            pollResultUpdated = true;
                        } else
                            //poll result and user answer has not changed, skip update
                            return;
                    } else
                        pollResultChanged = true;
                } else if(oldResult instanceof TextResponse && newResult instanceof TextResponse && !((TextResponse) oldResult).getValues().isEmpty() && !((TextResponse) newResult).getValues().isEmpty()) {
                    // Only the first text value is compared, so equal first values skip the update
                    // even if later values differ.
                    if(((TextResponse) newResult).getValues().get(0).equals(((TextResponse) oldResult).getValues().get(0)))
                        return;
                    pollResultChanged = true;
                } else if(oldResult instanceof RatingResult && newResult instanceof RatingResult) {
                    Double oldScore = ((RatingResult) oldResult).getScore();
                    Integer oldLimit = ((RatingResult) oldResult).getLimit();

                    Double newScore = ((RatingResult) newResult).getScore();
                    Integer newLimit = ((RatingResult) newResult).getLimit();

                    boolean scoreChanged = false;
                    // A score or limit change counts as changed. Otherwise the first choice's
                    // value, label, key and count are compared, and if either side has no choices
                    // the result is treated as changed.
                    if(!newScore.equals(oldScore) || !newLimit.equals(oldLimit)) {
                        scoreChanged = true;
                    } else if(!((RatingResult) newResult).getChoices().isEmpty() && !((RatingResult) oldResult).getChoices().isEmpty()) {
                        ResultItem oldChoice = ((RatingResult) oldResult).getChoices().get(0);
                        ResultItem newChoice = ((RatingResult) newResult).getChoices().get(0);

                        if(!newChoice.getValue().equals(oldChoice.getValue()) || !newChoice.getLabel().equals(oldChoice.getLabel()) || !newChoice.getKey().equals(oldChoice.getKey()) || !newChoice.getCount().equals(oldChoice.getCount()))
                            scoreChanged = true;
                    } else {
                        scoreChanged = true;
                    }

                    SurveyResponse oldAnswer = null, newAnswer = null;
                    if(currentPoll.getAnswers() != null)
                        oldAnswer = currentPoll.getAnswers().get(0);
                    if(newPoll.getAnswers() != null)
                        newAnswer = newPoll.getAnswers().get(0);

                    // Answers are compared by reference, not by content, so a new answer object
                    // with the same content still counts as changed.
                    boolean answerChanged = newAnswer != oldAnswer;

                    if(!scoreChanged && !answerChanged)
                        //rating score and user answer has not changed, skip update
                        return;

                    // pollResultUpdated records a change in the user's answer and
                    // pollResultChanged a change in the tally. The results case uses both to
                    // decide whether to rebuild.
                    pollResultUpdated = answerChanged;
                    pollResultChanged = scoreChanged;
                } else if(oldResult instanceof PollSummary && newResult instanceof PollSummary) {
                    SurveyResponse oldAnswer = null, newAnswer = null;

                    if(currentPoll.getAnswers() != null)
                        oldAnswer = currentPoll.getAnswers().get(0);
                    if(newPoll.getAnswers() != null)
                        newAnswer = newPoll.getAnswers().get(0);

                    // For click-map summaries only the answer object is compared and nothing
                    // returns early, so an unchanged answer continues with both flags false.
                    boolean answerChanged = newAnswer != oldAnswer;

                    pollResultUpdated = answerChanged;
                }
            }

            // pollTypeChanged is true for the first poll or for any status change. isReopen marks
            // the step from results back to open.
            boolean pollTypeChanged = currentPoll == null || newPoll.getStatus() != currentPoll.getStatus();
            boolean isReopen = currentPoll != null && newPoll.getStatus() == PollState.Status.POLL_OPEN && currentPoll.getStatus() == PollState.Status.POLL_RESULTS;

            // A NO_POLL state drops both the held poll and the stored answer batch, so a later
            // poll starts without stale answers.
            if(newPoll.getStatus() != PollState.Status.NO_POLL)
                currentPoll = newPoll;
            else {
                currentPoll = null;
                answerStatus = null;
            }

            // The cached host fragment is kept only if it belongs to the incoming session and
            // poll.
            PollHostFragment cachedHostFragment = findMatchingCache(newPoll.getSessionId(), newPoll.getPollId());

            PollFragment currentFragment = pollHost.getPollFragment();
            PollHostFragment currentHostFragment = cachedHostFragment;
            // The presenter, unlike the host fragment, is taken without checking its ids.
            PollPresenter pollPresenter = pollHost.getPresenter();

            // poll modes: 0 host fragment, 1 fragment, 2 presenter
            boolean cachedFragmentNeeded = pollHost.getPollMode(newPoll.getPollType()) == 0;
            // Each flag asks the host for the display mode of this poll type, so exactly one of
            // the three is true when the mode is 0, 1 or 2, and none is true otherwise.
            boolean pollPresenterNeeded = pollHost.getPollMode(newPoll.getPollType()) == 2;
            boolean fragmentNeeded = pollHost.getPollMode(newPoll.getPollType()) == 1;

            // Reopening from results to open never reuses a visible host or presenter, so it is
            // rebuilt in open mode; a tab page (mode 1) stays and its questions are rebuilt in open
            // mode. A tab page is used once it has its view, also before its window shows it (the
            // state replayed when the screen resumes arrives then).
            boolean useOldFragment = currentFragment != null && (currentFragment.isVisible() || fragmentNeeded && currentFragment.getView() != null) && (!isReopen || fragmentNeeded);

            // A matching host fragment in the wrong mode, or one whose reuse was ruled out, is
            // handed back through setHostFragment, and the visible fragment is then not reused.
            // The presenter check below follows the same rule.
            if(currentHostFragment != null && (!cachedFragmentNeeded || !useOldFragment)) {
                pollHost.setHostFragment(pollHost.getHostFragment());
                useOldFragment = false;
            }

            if(pollPresenter != null && (!pollPresenterNeeded || !useOldFragment)) {
                pollHost.setPresenter(pollHost.getPresenter());
                useOldFragment = false;
            }

            // With neither a host fragment nor a presenter present, a fragment is reused only in
            // tab-page mode 1.
            if(pollPresenter == null && currentHostFragment == null && currentFragment != null && !fragmentNeeded)
                useOldFragment = false;

            // The numbers passed to setModeAndRefresh and to the factories follow the status: 0
            // for open, 1 for closed and 2 for results.
            switch (newPoll.getStatus()) {
                case NO_POLL:
                    // currentPoll is null by now, so this publishes an empty list and null ids to
                    // whatever views exist. After that, a remaining host fragment or presenter is
                    // passed back to the poll host.
                    publishQuestions(currentFragment, currentHostFragment, pollPresenter);

                    if(pollHost.getHostFragment() != null) {
                        pollHost.setHostFragment(pollHost.getHostFragment());
                        return;
                    }

                    if(pollHost.getPresenter() != null) {
                        pollHost.setPresenter(pollHost.getPresenter());
                        return;
                    }

                    return;
                case POLL_OPEN:
                    // A reused view is rebuilt with the open questions, and the stored answer
                    // batch is replayed so earlier inputs reappear.
                    if(useOldFragment) {
                        publishQuestions(currentFragment, currentHostFragment, pollPresenter);
                        currentFragment.setModeAndRefresh(0);
                        currentFragment.setPollType(currentPoll.getPollType());

                        if(answerStatus != null)
                            applyAnswerStatus(answerStatus, currentFragment);
                        return;
                    } else if(cachedFragmentNeeded) {
                        // A new host fragment or presenter is built in open mode from fresh
                        // questions, and the stored batch is applied to the fragment inside it. If
                        // neither mode applies and no view can be reused, nothing is shown.
                        PollHostFragment hostFragment = pollHost.createHostFragment(currentPoll.getSessionId(), currentPoll.getPollId(), 0, buildQuestions(), currentPoll.getPollType());
                        pollHost.showHostFragment(hostFragment);
                        if(answerStatus != null)
                            applyAnswerStatus(answerStatus, hostFragment.pollFragment);
                        return;
                    } else if(pollPresenterNeeded) {
                        PollPresenter presenter = pollHost.createPresenter(currentPoll.getSessionId(), currentPoll.getPollId(), 0, buildQuestions(), currentPoll.getPollType());
                        if(answerStatus != null)
                            applyAnswerStatus(answerStatus, presenter.pollFragment);
                        return;
                    }

                    return;
                case POLL_CLOSED:
                    if(useOldFragment) {
                        // If the status did not change and the adapter still holds questions, the
                        // list is emptied and the mode is switched to closed without rebuilding
                        // the questions.
                        if(!pollTypeChanged && currentFragment.getAdapter() != null && currentFragment.getAdapter().getQuestions() != null && !currentFragment.getAdapter().getQuestions().isEmpty()) {
                            currentFragment.getAdapter().clear();
                            currentFragment.getRecyclerView().invalidate();
                            currentFragment.setModeAndRefresh(1);
                            currentFragment.setPollType(currentPoll.getPollType());
                            return;
                        } else {
                            // Otherwise the questions are rebuilt. A host fragment or presenter,
                            // when present, shows the poll with the batch's answer count; a bare
                            // fragment switches to closed mode. The stored batch is reapplied
                            // last.
                            publishQuestions(currentFragment, currentHostFragment, pollPresenter);

                            if(currentHostFragment != null) {
                                currentHostFragment.showPollInMode(answerStatus != null ? answerStatus.getAnswers().size() : 0);
                            } else {
                                if(pollPresenter != null) {
                                    pollPresenter.showPollInMode(answerStatus != null ? answerStatus.getAnswers().size() : 0);
                                } else {
                                    currentFragment.setModeAndRefresh(1);
                                    currentFragment.setPollType(currentPoll.getPollType());
                                }
                            }

                            if(answerStatus != null)
                                applyAnswerStatus(answerStatus, currentFragment);
                            return;
                        }
                    } else if(cachedFragmentNeeded) {
                        // Newly created closed-mode views receive no answer-status replay here.
                        pollHost.showHostFragment(pollHost.createHostFragment(currentPoll.getSessionId(), currentPoll.getPollId(), 1, buildQuestions(), currentPoll.getPollType()));
                            return;
                    } else if(pollPresenterNeeded) {
                        pollHost.createPresenter(currentPoll.getSessionId(), currentPoll.getPollId(), 1, buildQuestions(), currentPoll.getPollType());
                        return;
                    }

                    return;
                case POLL_RESULTS:
                    if(useOldFragment) {
                        // The results view is redrawn without rebuilding only when neither the
                        // tally nor the user's answer changed and the status is the same.
                        if(!pollResultUpdated && !pollResultChanged && !pollTypeChanged && currentFragment.getAdapter() != null && currentFragment.getAdapter().getQuestions() != null && !currentFragment.getAdapter().getQuestions().isEmpty()) {
                            currentFragment.getAdapter().clear();
                            currentFragment.getRecyclerView().invalidate();
                            currentFragment.setModeAndRefresh(2);
                            return;
                        } else {
                            // Here the batch is applied before the host fragment or presenter
                            // shows results, and pollResultUpdated tells them whether the user's
                            // own answer changed.
                            publishQuestions(currentFragment, currentHostFragment, pollPresenter);

                            if(answerStatus != null)
                                applyAnswerStatus(answerStatus, currentFragment);

                            if(currentHostFragment != null) {
                                currentHostFragment.showPoll(pollResultUpdated);
                                return;
                            }

                            if(pollPresenter != null) {
                                pollPresenter.showPollResult(pollResultUpdated);
                                return;
                            }

                            currentFragment.setModeAndRefresh(2);
                            currentFragment.setPollType(currentPoll.getPollType());
                            return;
                        }
                    } else if(cachedFragmentNeeded) {
                        //show results
                        pollHost.showHostFragment(pollHost.createHostFragment(currentPoll.getSessionId(), currentPoll.getPollId(), 2, buildQuestions(), currentPoll.getPollType()));
                        return;
                    } else if(pollPresenterNeeded) {
                        // A new presenter in results mode gets the stored batch; a new host
                        // fragment in results mode does not.
                        PollPresenter presenter = pollHost.createPresenter(currentPoll.getSessionId(), currentPoll.getPollId(), 2, buildQuestions(), currentPoll.getPollType());
                        if(answerStatus != null)
                            applyAnswerStatus(answerStatus, presenter.pollFragment);
                        return;
                    }

                    return;
                default:
                    // Statuses without a case of their own republish the current questions to the
                    // fragment and host fragment.
                    refresh(currentFragment, currentHostFragment);
                    return;
            }
        } else if(pollEvent instanceof AnswerStatusEvent)
            answerStatus = ((AnswerStatusEvent)pollEvent).getBatch();
        else
            //ignore other events
            return;

        // Reached only for an AnswerStatusEvent. The batch is kept even without a running poll or
        // a fragment, so it can be replayed when a view is created later.
        if(currentPoll == null) {
            Log.d("PollHandler", "Answer status received, no mmv poll currently running");
            return;
        }

        fragment = pollHost.getPollFragment();
        if(fragment == null) {
            Log.d("PollHandler", "Answer status received, no poll dialog is showing");
            return;
        }

        applyAnswerStatus(answerStatus, fragment);
    }

    /**
     * Resends the given answer through sendAnswer, which marks it pending again; a null answer is
     * ignored.
     */
    @Override
    public void onPollError(QuestionAnswer answer) {
        if(answer != null)
            sendAnswer(answer);
    }

    /**
     * Asks the answer service to clear the server-side answer for one question. The question stays
     * marked pending until the callback removes the mark on ReconnectSuccess or writes the error
     * text through recordTextAnswer on FailureResult.
     */
    @Override
    public void onPollMessage(final String questionId) {
        Log.d("PollHandler", "sending poll answer clear for question id: " + questionId);
        final PollFragment fragment = pollHost.getPollFragment();
        fragment.markPending(questionId);
        MeetingClient.getAnswerService().clearAnswer(questionId, new ConnectionCallback() {
            @Override
            public void onResult(ConnectionResult result) {
                if(result instanceof ReconnectSuccess) {
                    //remove "pending" mark from question
                    if(fragment != null)
                        fragment.clearPending(questionId);
                    Log.d("PollHandler", "poll answer clear for question id: " + questionId + " sent successfully");
                } else if(result instanceof FailureResult) {
                    //set question as in error state
                    if(fragment != null)
                        fragment.recordTextAnswer(questionId, context.getString(StringRes.ERROR_MESSAGE));
                    String failure = ((FailureResult) result).getError().getClass().getSimpleName();
                    Log.e("PollHandler", "failed to clear poll answer for question id: " + questionId + ",failure: " + failure);
                }
            }
        });
    }

    /**
     * Restores a single question from the stored answer batch. Without a batch, or without an
     * entry for the question, the question's input is cleared instead.
     */
    @Override
    public void onPollAnswer(String questionId, PollFragment fragment) {
        if(fragment != null && answerStatus != null && answerStatus.getAnswers() != null) {
            // The loop has no break, so if the batch holds several entries for the question id,
            // the last one is applied.
            QuestionAnswer qa = null;
            //find answer status matching the question that needs updating
            for (QuestionAnswer ans : answerStatus.getAnswers())
                if (ans != null && ans.getQuestionId().equals(questionId))
                    qa = ans;

            if (qa != null) {
                // The node whose title equals the answer's question id gets the apply method that
                // fits both its class and the answer's class. A pairing not listed leaves the node
                // unchanged.
                for (QuestionNode question : fragment.getAdapter().getQuestions()) {
                    if (question.getTitle().equals(qa.getQuestionId().toString())) {
                        // Only the first matching pairing is applied, after which the node loop
                        // stops. The trailing false arguments are passed on to the superclass
                        // apply helpers.
                        if (question instanceof VotableQuestion && qa instanceof MultipleChoiceAnswer) {
                            //apply choice answers to question
                            List<String> responses = ((MultipleChoiceAnswer) qa).getSelectedIds();
                            applyChoiceAnswers((VotableQuestion) question, responses, fragment, false);
                            break;
                        } else if (question instanceof VotableQuestion && qa instanceof WeightedChoiceAnswer) {
                            //apply weighted choice answers to question
                            applyWeightedAnswers((VotableQuestion) question, ((WeightedChoiceAnswer) qa).getWeights(), fragment, false);
                            break;
                        } else if (question instanceof ListQuestion && qa instanceof OpenTextAnswer) {
                            //apply text answer to question
                            String response = ((OpenTextAnswer) qa).getText();
                            applyTextAnswer((ListQuestion) question, response, fragment, false);
                            break;
                        } else if (question instanceof MultiChoiceQuestion && qa instanceof OpenTextAnswer) {
                            //apply other answer to question
                            String response = ((OpenTextAnswer) qa).getText();
                            applyOtherAnswer((MultiChoiceQuestion) question, response, fragment, false, false);
                            break;
                        } else if (question instanceof RatingQuestion && qa instanceof NumericAnswer) {
                            //apply rating answer to question
                            double rating = ((NumericAnswer) qa).getValue();
                            applyRatingAnswer((RatingQuestion) question, (float) rating, fragment, false);
                            break;
                        } else if (question instanceof SliderQuestion && qa instanceof NumericAnswer) {
                            //apply numeric answer to question
                            double score = ((NumericAnswer) qa).getValue();
                            applyNumericAnswer((SliderQuestion) question, score, fragment, false);
                            break;
                        } else if (question instanceof MatrixQuestion && qa instanceof ScatterPlotAnswer) {
                            //apply matrix answers to question
                            applyMatrixAnswers((MatrixQuestion) question, ((ScatterPlotAnswer) qa).getRows(), fragment, false, false);
                            break;
                        } else if (question instanceof ClickMapQuestion && qa instanceof ClickMapAnswer) {
                            //apply click map answers to question
                            applyRankingAnswers((ClickMapQuestion) question, ((ClickMapAnswer) qa).getRanges(), fragment, false, false);
                            break;
                        }
                    }
                }
            }else {
                fragment.clearAnswer(questionId, true);
            }

            // The empty state and the answer-count title are refreshed only while the fragment is
            // visible.
            if(fragment.isVisible()) {
                fragment.updateEmptyState();
                fragment.updateTitle(answerStatus.getAnswers().size());
            }
        }else {
            if (fragment != null) {
                fragment.clearAnswer(questionId, true);
            }
        }
    }

    /** The nodes of another question set (a survey's), built as the poll's are. */
    public List<QuestionNode> buildQuestions(PollState questions) {
        // currentPoll is swapped for the given state only for the duration of the build and then
        // restored, so the handler keeps tracking the live poll. A call on another thread during
        // the build would see the swapped state.
        PollState poll = currentPoll;
        currentPoll = questions;
        List<QuestionNode> nodes = buildQuestions();
        currentPoll = poll;
        return nodes;
    }
}
