/*
 * Holds a click-map question as public fields and turns it into a ClickMapSurveyQuestion.
 * toAPIQuestion passes id, text, image, options and maxNumberSelections in that order, so options
 * must be set before it is called.
 */
package com.privanix.internal;

import java.util.List;

public class ClickMapQuestion extends SessionSurveyMessage {

    public static final String MESSAGE_NAME = "ClickMapQuestion";

    public String id;
    public String text;
    public String image;
    public List<DeviceClickMapOptionMessage> options;
    public Integer maxNumberSelections;

    public ClickMapQuestion() {}

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }

    public SurveyQuestion toAPIQuestion() {
        ClickMapSurveyQuestion question;

        question = new ClickMapSurveyQuestion(
                id,
                text,
                image,
                options,
                maxNumberSelections
        );

        return question;
    }
}
