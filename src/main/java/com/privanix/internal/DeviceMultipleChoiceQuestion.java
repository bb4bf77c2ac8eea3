package com.privanix.internal;

import java.util.List;

/**
 * Wire form of a multiple choice survey question. votingMode: empty (one vote per person),
 * "weighted", "split_optional" or "split_enforced"; weight: the points to share, if the question
 * gives them.
 */
public class DeviceMultipleChoiceQuestion extends SessionSurveyMessage {

    public static final String MESSAGE_NAME = "DeviceMultipleChoiceQuestion";

    public String id;
    public String text;
    public String image;
    public Integer minNumberSelections;
    public Integer maxNumberSelections;
    public String votingMode;
    public Double weight;
    public List<QuestionChoice> choices;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }

    public SurveyQuestion toAPIQuestion() {
        // The constructor takes max before min, the reverse of the field order here.
        MultipleChoiceQuestion question = new MultipleChoiceQuestion(id, text, image, maxNumberSelections,
                minNumberSelections, votingMode, weight);
        // A question without choices is returned with no answers instead of failing.
        if (choices != null) {
            for (QuestionChoice choice : choices) {
                // Choices keep the order in which they were received.
                question.addAnswer(choice.id, choice.text);
            }
        }
        return question;
    }
}
