/*
 * Pushes incoming answers into the question nodes shown by a QuestionListFragment, and holds the
 * geometry and voting-mode helpers those answers need. applyAnswer walks the fragment's adapter
 * items, finds the node whose title equals the answer's question id, and picks a handler from the
 * pair of node type and answer type. Each pairing skips the node when the fragment already holds a
 * saved or draft answer that is not marked pending. Otherwise it calls the fragment's clearAnswer
 * and then one apply method, which resets the node's selected flag and description, copies the
 * answer in and notifies the adapter. The emptyMode flag reaches each apply method as readOnly,
 * which stops it from marking the node selected.
 */
package com.drabevan.reactor.appuilib.question;

import android.content.Context;
import android.util.Log;

import com.privanix.internal.ClickMapAnswer;
import com.privanix.internal.ClickPoint;
import com.privanix.internal.MultipleChoiceAnswer;
import com.privanix.internal.MultipleChoiceQuestion;
import com.privanix.internal.NumericAnswer;
import com.privanix.internal.OpenTextAnswer;
import com.privanix.internal.QuestionAnswer;
import com.privanix.internal.ScatterPlotAnswer;
import com.privanix.internal.ScatterPoint;
import com.privanix.internal.ValuePair;
import com.privanix.internal.WeightedChoiceAnswer;
import com.drabevan.reactor.appuilib.utilities.Margins;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public abstract class QuestionAnswerHandler {

    protected Context context;

    /** The vote a question without its own pool shares out: one person's vote. */
    protected BigDecimal total = BigDecimal.ONE;

    /**
     * The loop never breaks, so every node with a matching title is handled, and each continue
     * moves on to the next node rather than leaving the method. The pairings are tested in order,
     * so for an OpenTextAnswer the ListQuestion test runs before the MultiChoiceQuestion test. An
     * answer whose type fits no pairing for the node is ignored.
     */
    public void applyAnswer(QuestionAnswer answer, QuestionListFragment listFragment, boolean emptyMode) {
        boolean keepTextOnClear;
        for (QuestionNode n : listFragment.getAdapter().getItems()) {
            if (n.getTitle().equals(answer.getQuestionId())) {
                if (n instanceof VotableQuestion && answer instanceof MultipleChoiceAnswer) {
                    String voteIds = ", selected choices: ";
                    MultipleChoiceAnswer a = (MultipleChoiceAnswer)answer;
                    // The selection ids are joined only for the debug log, each followed by a
                    // space.
                    for (String s : a.getSelections()) {
                        voteIds += s + " ";
                    }
                    Log.d("QuestionListHandler", "setting answer for question id: " + (answer.getQuestionId()) + voteIds);
                    keepTextOnClear = false;
                    String questionId = answer.getQuestionId();
                    // A locally held answer wins over the incoming one unless markPending has
                    // flagged this id; the same rule is repeated in every branch below.
                    if (listFragment.hasAnswer(questionId) && !listFragment.isMarkedPending(questionId)) {
                        // question is already answered, not marked for pending update
                        continue;
                    }
                    // Clearing first also nulls each choice amount, which applyChoiceAnswers
                    // itself leaves untouched.
                    listFragment.clearAnswer(questionId, keepTextOnClear);
                    List<String> selections = ((MultipleChoiceAnswer) answer).getSelections();
                    applyChoiceAnswers((VotableQuestion) n, selections, listFragment, emptyMode);
                } else if (n instanceof VotableQuestion && answer instanceof WeightedChoiceAnswer) {
                    String voteIds = ", selected choices: ";
                    WeightedChoiceAnswer a = (WeightedChoiceAnswer)answer;
                    // Only the weight keys are logged; the amounts are applied below.
                    for (String s : a.getWeights().keySet()) {
                        voteIds += s + " ";
                    }
                    Log.d("QuestionListHandler", "setting answer for question id: " + (answer.getQuestionId()) + voteIds);
                    keepTextOnClear = false;
                    String questionId = answer.getQuestionId();
                    if (listFragment.hasAnswer(questionId) && !listFragment.isMarkedPending(questionId)) {
                        // question is already answered, not marked for pending update
                        continue;
                    }
                    listFragment.clearAnswer(questionId, keepTextOnClear);
                    WeightedChoiceAnswer weights = (WeightedChoiceAnswer) answer;
                    applyWeightedAnswers((VotableQuestion) n, weights.getWeights(), listFragment, emptyMode);
                } else if (n instanceof ListQuestion && answer instanceof OpenTextAnswer) {
                    OpenTextAnswer a = (OpenTextAnswer) answer;
                    String openText = a.getText();
                    Log.d("QuestionListHandler", "setting answer for question id: " + (answer.getQuestionId()) + ", answer text: " + openText);
                    keepTextOnClear = false;
                    String questionId = answer.getQuestionId();
                    if (listFragment.hasAnswer(questionId) && !listFragment.isMarkedPending(questionId)) {
                        // question is already answered, not marked for pending update
                        continue;
                    }
                    ListQuestion l = (ListQuestion)n;
                    // Passes the node's editing state as suppressClear, so clearAnswer keeps the
                    // text while the node is being edited, and applyTextAnswer also leaves it
                    // alone then.
                    listFragment.clearAnswer(questionId, l.isEditing());
                    applyTextAnswer(l, a.getText(), listFragment, emptyMode);
                } else if (n instanceof MultiChoiceQuestion && answer instanceof OpenTextAnswer) { // multi-choice
                    OpenTextAnswer a = (OpenTextAnswer) answer;
                    String openText = a.getText();
                    Log.d("QuestionListHandler", "setting answer for question id: " + (answer.getQuestionId()) + ", answer text: " + openText);
                    keepTextOnClear = false;
                    String questionId = answer.getQuestionId();
                    if (listFragment.hasAnswer(questionId) && !listFragment.isMarkedPending(questionId)) {
                        // question is already answered, not marked for pending update
                        continue;
                    }
                    MultiChoiceQuestion m = (MultiChoiceQuestion)n;
                    String pending = m.getPendingText();
                    // Keeps the text when there is pending text or the query is empty. For
                    // example, pending "abc" keeps it, and pending "" with query "x" clears it.
                    if (!"".equals(pending) || "".equals(m.getQuery())) {
                        keepTextOnClear = true;
                    }
                    listFragment.clearAnswer(questionId, keepTextOnClear);
                    // isCurrent is false here, so applyOtherAnswer does not blank the text itself.
                    applyOtherAnswer(m, ((OpenTextAnswer) answer).getText(), listFragment, false, emptyMode);
                } else if (n instanceof RatingQuestion && answer instanceof NumericAnswer) {
                    NumericAnswer a = (NumericAnswer) answer;
                    // The double value is narrowed to float for the rating, so digits beyond float
                    // precision are rounded away.
                    float rating = (float) a.getValue();
                    Log.d("QuestionListHandler", "setting answer for question id: " + (answer.getQuestionId()) + ", rating: " + rating);
                    keepTextOnClear = false;
                    String questionId = answer.getQuestionId();
                    if (listFragment.hasAnswer(questionId) && !listFragment.isMarkedPending(questionId)) {
                        // question is already answered, not marked for pending update
                        continue;
                    }
                    listFragment.clearAnswer(questionId, keepTextOnClear);
                    applyRatingAnswer((RatingQuestion) n, rating, listFragment, emptyMode);
                } else if (n instanceof SliderQuestion && answer instanceof NumericAnswer) {
                    NumericAnswer a = (NumericAnswer) answer;
                    double value = a.getValue();
                    Log.d("QuestionListHandler", "setting answer for question id: " + (answer.getQuestionId()) + ", numeric answer: " + value);
                    keepTextOnClear = false;
                    String questionId = answer.getQuestionId();
                    if (listFragment.hasAnswer(questionId) && !listFragment.isMarkedPending(questionId)) {
                        // question is already answered, not marked for pending update
                        continue;
                    }
                    listFragment.clearAnswer(questionId, keepTextOnClear);
                    applyNumericAnswer((SliderQuestion) n, value, listFragment, emptyMode);
                } else if (n instanceof ResponseSummary && answer instanceof ScatterPlotAnswer) { // scatter plot
                    ScatterPlotAnswer a = (ScatterPlotAnswer) answer;
                    List<ScatterPoint> points = a.getPoints();
                    Log.d("QuestionListHandler", "setting answer for question id: " + (answer.getQuestionId()));
                    String questionId = answer.getQuestionId();
                    if (listFragment.hasAnswer(questionId) && !listFragment.isMarkedPending(questionId)) {
                        // question is already answered, not marked for pending update
                        continue;
                    }
                    ResponseSummary r = (ResponseSummary) n;
                    // When the summary needs confirmation, its point selections survive
                    // clearAnswer. applyMatrixAnswers then runs with clearExisting false, so
                    // locked or marked coordinates are kept.
                    keepTextOnClear = r.needsConfirmation();
                    listFragment.clearAnswer(questionId, keepTextOnClear);
                    applyMatrixAnswers(r, points, listFragment, false, emptyMode);
                } else if (n instanceof ChoiceQuestion && answer instanceof ClickMapAnswer) { // click map
                    ClickMapAnswer a = (ClickMapAnswer) answer;
                    List<ValuePair> ranges = a.getRanges();
                    Log.d("QuestionListHandler", "setting answer for question id: " + (answer.getQuestionId()));
                    String questionId = answer.getQuestionId();
                    if (listFragment.hasAnswer(questionId) && !listFragment.isMarkedPending(questionId)) {
                        // question is already answered, not marked for pending update
                        continue;
                    }
                    ChoiceQuestion r = (ChoiceQuestion) n;
                    // Unlike the scatter branch, this one always clears the ranking selections.
                    listFragment.clearAnswer(questionId, false);
                    applyRankingAnswers(r, ranges, listFragment, false, emptyMode);
                }
            }
        }
    }

    /**
     * The text is reset and rewritten only when the node is not editing, so input in progress is
     * never replaced. A null or empty answer leaves the node unselected, with empty text when not
     * editing.
     */
    public void applyTextAnswer(TextQuestion question, String answerText, QuestionListFragment questionFragment, boolean readOnly) {
        question.setSelected(false);
        question.setDescription(null);
        if (!question.isEditing()) {
            question.setText("");
        }

        if (answerText != null && answerText.length() > 0) {
            if (!readOnly) {
                question.setSelected(true);
            }
            if (!question.isEditing()) {
                question.setText(answerText);
            }
        }
        questionFragment.getAdapter().notifyDataSetChanged();
    }

    /**
     * A null amount leaves the label and minimum as they were; only clearAnswer blanks the label.
     */
    public void applyNumericAnswer(SliderQuestion question, Double amount, QuestionListFragment questionFragment, boolean readOnly) {
        question.setSelected(false);
        question.setDescription(null);

        if (amount != null) {
            if (!readOnly) {
                question.setSelected(true);
            }
            // getMaxResponses() caps the fraction digits and grouping is off. With a cap of 2 in a
            // locale using a dot separator, 12345.678 shows as "12345.68" rather than "12,345.68".
            DecimalFormat format = new DecimalFormat();
            format.setMaximumFractionDigits(question.getMaxResponses());
            format.setGroupingUsed(false);
            question.setLabel(format.format(amount));
            question.setMinimum(amount);
        }
        questionFragment.getAdapter().notifyDataSetChanged();
    }

    /**
     * The score is stored even when zero or negative; only a positive rating marks the node
     * selected.
     */
    public void applyRatingAnswer(RatingQuestion question, float rating, QuestionListFragment questionFragment, boolean readOnly) {
        question.setSelected(false);
        question.setDescription(null);
        question.setScore(rating);

        if (rating > 0) {
            if (!readOnly) {
                question.setSelected(true);
            }
        }

        question.isSelected();
        questionFragment.getAdapter().notifyDataSetChanged();
    }

    public void applyOtherAnswer(MultiChoiceQuestion question, String answerText, QuestionListFragment questionFragment, boolean isCurrent, boolean readOnly) {
        question.setSelected(false);
        question.setDescription(null);

        if (isCurrent) {
            question.setText("");
        }
        if (answerText != null && answerText.length() > 0) {
            if (!readOnly) {
                question.setSelected(true);
            }
            question.clearQuery();
            // The query is cleared, then the text is split on runs of whitespace into the
            // selection list. "a  b c" gives [a, b, c], while leading whitespace yields an empty
            // first element. Null or empty text leaves the existing selections and query in place.
            String[] splitted = answerText.split("\\s+");
            question.setSelections(new ArrayList<>(Arrays.asList(splitted)));
        }
        questionFragment.getAdapter().notifyDataSetChanged();
    }

    /**
     * Works in two modes. When the question already has options, only those whose min and max
     * equal a received pair are marked valid. When it has none, the options are rebuilt from the
     * pairs. Matching uses equals, so the values must be exactly equal.
     */
    public void applyRankingAnswers(ChoiceQuestion question, List<ValuePair> ranges, QuestionListFragment questionFragment, boolean clearBefore, boolean readOnly) {
        question.setSelected(false);
        question.setDescription(null);
        if (!question.isOptionsEmpty()) {
            for (RangedAnswer a : question.getChoices()) {
                a.setValid(false);
                for (ValuePair p : ranges) {
                    if (a.getMin().equals(p.getFirst()) && a.getMax().equals(p.getSecond())) {
                        a.setValid(true);
                        if (!readOnly) {
                            question.setSelected(true);
                        }
                    }
                }
            }
        } else {
            question.getChoices().clear();
            // Rebuilt options get ids "1", "2" and so on, in the order of ranges, and each is
            // flagged as a summary when its point lies in any summary region. Ranges [(0.2, 0.3),
            // (0.5, 0.5)] create options "1" and "2". In this mode the question is marked selected
            // even when ranges is empty.
            Integer serial = 1;
            for (ValuePair p : ranges) {
                boolean summary = isInAnyRegion(p, question.getSummaries());
                RangedAnswer a = new RangedAnswer(serial.toString(), "", summary, p.getFirst(), p.getSecond());
                a.setValid(true);
                question.getChoices().add(a);
                serial++;
            }
            if (!readOnly) {
                question.setSelected(true);
            }
        }
        questionFragment.getAdapter().notifyDataSetChanged();
    }

    /**
     * Points are matched to responses by equal id and index, and every response is compared with
     * every point, so the cost grows with responses times points.
     */
    public void applyMatrixAnswers(ResponseSummary question, List<ScatterPoint> points, QuestionListFragment questionFragment, boolean clearExisting, boolean readOnly) {
        question.setSelected(false);
        question.setDescription(null);
        for (ClickResponse response : question.getResponses()) {
            response.setSelected(false);
            response.setHighlighted(false);
            // Coordinates and the locked and marked flags are wiped only when clearExisting is
            // set. Otherwise a locked response keeps its x and a marked response keeps its y.
            if (clearExisting) {
                response.setCanvasX(null);
                response.setCanvasY(null);
                response.setLocked(false);
                response.setMarked(false);
            }
            for (ScatterPoint p : points) {
                if (response.getIndex().equals(p.getId())) {
                    if (!response.isLocked()) {
                        // Point coordinates are converted back to canvas space through the
                        // question's unscaleX and unscaleY.
                        response.setCanvasX(question.unscaleX(p.getX()));
                    }
                    if (!response.isMarked()) {
                        response.setCanvasY(question.unscaleY(p.getY()));
                    }
                    response.setSelected(true);
                    if (!readOnly) {
                        question.setSelected(true);
                    }
                }
            }
        }
        questionFragment.getAdapter().notifyDataSetChanged();
    }

    /**
     * Choices whose ids are absent from selectedIds become invalid, and a duplicate id just marks
     * the same choice again. The question is marked selected only if at least one id matched and
     * readOnly is false.
     */
    public void applyChoiceAnswers(VotableQuestion question, List<String> selectedIds, QuestionListFragment questionFragment, boolean readOnly) {
        question.setSelected(false);
        question.setDescription(null);
        for (RangedAnswer a : question.getChoices()) {
            a.setValid(false);
            for (String s : selectedIds) {
                if (a.getId().equals(s)) {
                    a.setValid(true);
                    if (!readOnly) {
                        question.setSelected(true);
                    }
                }
            }
        }
        questionFragment.getAdapter().notifyDataSetChanged();
    }

    public void applyWeightedAnswers(VotableQuestion question, Map<String, BigDecimal> weights, QuestionListFragment questionFragment, boolean readOnly) {
        question.setSelected(false);
        question.setDescription(null);
        boolean customAmounts = false;
        for (RangedAnswer a : question.getChoices()) {
            a.setValid(false);
            for (String s : weights.keySet()) {
                if (a.getId().equals(s)) {
                    // The amount comes straight from the map, so a null value in the map gives the
                    // choice a null amount.
                    a.setAmount(weights.get(s));
                    a.setValid(true);
                    if (!readOnly) {
                        question.setSelected(true);
                    }
                    // compareTo ignores scale, so a weight of 1.00 against a question total of 1
                    // counts as not custom, while 0.5 against 1 counts as custom.
                    customAmounts = (a.getAmount() != null && a.getAmount().compareTo(question.getTotal()) != 0);
                }
            }
        }
        // Custom amounts or an enforced split close the question; otherwise the closed state stays
        // as clearAnswer left it.
        if (customAmounts || question.isEnforcedSplit()) {
            question.setClosed(true);
        }
        questionFragment.getAdapter().notifyDataSetChanged();
    }

    /**
     * Tests (x−cx)²/a² + (y−cy)²/b² ≤ 1, with a as columnSpan and b as rowSpan, multiplied out so
     * there is no division. With centre (0, 0), a = 2 and b = 1, the point (1, 0.5) gives 1·1 +
     * 0.25·4 = 2 ≤ 4, so it is inside. A null argument throws when unboxed.
     */
    protected boolean isInEllipse(Double evalX, Double evalY, Double centerX, Double centerY, Double columnSpan, Double rowSpan) {
        return (Math.pow(evalX - centerX, 2) * Math.pow(rowSpan, 2)) + (Math.pow(evalY - centerY, 2) * Math.pow(columnSpan, 2)) <= Math.pow(columnSpan, 2) * Math.pow(rowSpan, 2);
    }

    /**
     * Reads each Margins as an ellipse: left and right are the centre x and y, top and bottom the
     * horizontal and vertical half-spans. A null list counts as no region and returns false.
     */
    protected boolean isInAnyRegion(ValuePair point, List<Margins> regions) {
        if (regions != null) {
            for (Margins r : regions) {
                if (isInEllipse(point.getFirst(), point.getSecond(), r.getLeft(), r.getRight(), r.getTop(), r.getBottom())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same test as isInAnyRegion, applied to a ClickPoint's x and y.
     */
    protected boolean isInAnyRegionForPoint(ClickPoint point, List<Margins> regions) {
        if (regions != null) {
            for (Margins r : regions) {
                if (isInEllipse(point.getX(), point.getY(), r.getLeft(), r.getRight(), r.getTop(), r.getBottom())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Any mode not listed falls back to ONE_MAN_ONE_VOTE, and a null mode throws in the switch.
     */
    protected VotableQuestion.VotingMode toVotingMode(MultipleChoiceQuestion question) {
        VotableQuestion.VotingMode votingMode = VotableQuestion.VotingMode.ONE_MAN_ONE_VOTE;
        switch (question.getVotingMode()) {
            case OneManOneVote:
                votingMode = VotableQuestion.VotingMode.ONE_MAN_ONE_VOTE;
                break;
            case Weighted:
                votingMode = VotableQuestion.VotingMode.WEIGHTED;
                break;
            case WeightedWithOptionalSplit:
                votingMode = VotableQuestion.VotingMode.WEIGHTED_WITH_OPTIONAL_SPLIT;
                break;
            case WeightedWithEnforcedSplit:
                votingMode = VotableQuestion.VotingMode.WEIGHTED_WITH_ENFORCED_SPLIT;
                break;
        }
        return votingMode;
    }

    /**
     * Returns the handler-wide pool; applyWeightedAnswers compares against the question's own
     * getTotal instead.
     */
    public BigDecimal getTotal() {
        return total;
    }

    /**
     * Returns 7 only when the argument is null and this handler's total is set, and 2 in every
     * other case.
     */
    protected int getScale(BigDecimal total) {
        int scale = 2;
        if (total == null && this.total != null) {
            scale = 7;
        }
        return scale;
    }
}
