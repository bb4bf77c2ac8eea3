/*
 * Holds an answer to a weighted multiple-choice question as a list of choice entries, built either
 * from plain choice ids or from per-choice amounts. It converts the answer back into a
 * WeightedChoiceAnswer keyed by choice id.
 */
package com.privanix.internal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SurveyWeightedMultipleChoiceAnswer
    extends SessionSurveyMessage
    implements QuestionAnswerConvertible, ChoiceConvertible, EmptyMarker {

    public static final String MESSAGE_NAME =
            "DeviceSurveyQuestionWeightedMultipleChoiceAnswer";

    public boolean isSplitAnswer;
    public String questionId;
    public List<DeviceWeightedChoice> selectedChoices;
    public long answerTime;

    public SurveyWeightedMultipleChoiceAnswer() {}

    public SurveyWeightedMultipleChoiceAnswer(
            String questionId,
            long answerTime,
            List<String> choiceIds
    ) {
        // Plain selections carry no amount: each choice is built with -1.0 and a null string, and
        // isSplitAnswer is false.
        List<DeviceWeightedChoice> choices = new ArrayList<>();

        this.questionId = questionId;
        this.answerTime = answerTime;
        this.isSplitAnswer = false;

        for (String choiceId:choiceIds) {
            choices.add(
                    new DeviceWeightedChoice(
                            choiceId,
                            -1.0,
                            null
                    )
            );
        }

        this.selectedChoices = choices;
    }

    public SurveyWeightedMultipleChoiceAnswer(
            String questionId,
            long answerTime,
            Map<String, BigDecimal> selectedChoices
    ) {
        List<DeviceWeightedChoice> choices = new ArrayList<>();

        this.questionId = questionId;
        this.answerTime = answerTime;
        this.isSplitAnswer = true;

        for (String choiceId : selectedChoices.keySet()) {
            BigDecimal number;

            number = selectedChoices.get(choiceId);

            // Choices with a null amount are dropped. The rest keep both a double and the
            // plain-string form, in the map's key order.
            if (number != null) {
                DeviceWeightedChoice dwc = new DeviceWeightedChoice(
                        choiceId,
                        number.doubleValue(),
                        number.toPlainString()
                );

                choices.add(dwc);
            }
        }

        this.selectedChoices = choices;
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }

    @Override
    public QuestionAnswer toAPIQuestionAnswer() {
        WeightedChoiceAnswer answer;
        Map<String, BigDecimal> choices;

        // A HashMap keeps one amount per choice id, so a repeated id keeps the last entry's amount
        // and the original order is lost.
        choices = new HashMap<>();

        for (DeviceWeightedChoice dwc : selectedChoices) {
            BigDecimal number;

            // The string form is preferred because it keeps the exact decimal: new BigDecimal from
            // the double 0.1 gives 0.1000000000000000055511151231257827021181583404541015625,
            // while new BigDecimal of "0.1" gives 0.1.
            if (dwc.weightStr != null) {
                number = new BigDecimal(dwc.weightStr);
                choices.put(dwc.choiceId, number);
            } else if (dwc.weight != null) {
                number = new BigDecimal(dwc.weight.doubleValue());
                choices.put(dwc.choiceId, number);
            }
        }

        answer = new WeightedChoiceAnswer(questionId, choices);

        return answer;
    }
}
