/*
 * Survey message whose toSurvey builds a Survey from the metadata and converts each raw question
 * object into a SurveyQuestion according to its runtime type.
 */
package com.privanix.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SurveyMessage extends SessionSurveyMessage {
    public static final String MESSAGE_NAME = "DeviceSurvey";
    public SurveyMetadata metadata;
    public List<Object> questions;
    public List<SurveyResource> surveyResources;

    public SurveyMessage() {
    }

    @Override
    protected String messageName() {
        return "DeviceSurvey";
    }

    public Survey toSurvey() {
        // metadata and questions must be non-null; the Survey is created first and receives its
        // items only after every question has been converted.
        Survey survey = new Survey(this.metadata.id, this.metadata.revision, this.metadata.name, this.metadata.surveyDescription, this.metadata.multipleEntriesAllowed);
        List<SurveyQuestion> surveyQuestions = new ArrayList<>();
        Iterator<Object> iterator = this.questions.iterator();

        // Each input yields exactly one output in the same order, so a message with five raw
        // questions always gives a survey with five items.
        while(iterator.hasNext()) {
            Object question = iterator.next();
            SurveyQuestion item;
            // Unsupported question types are replaced by a plain Question
            if (question instanceof DeviceMultipleChoiceQuestion) {
                item = ((DeviceMultipleChoiceQuestion)question).toAPIQuestion();
            } else if (question instanceof OpenTextQuestion) {
                item = ((OpenTextQuestion)question).toAPIQuestion();
            } else if (question instanceof DeviceNumericQuestion) {
                DeviceNumericQuestion numeric = (DeviceNumericQuestion)question;
                // Only the exact, case-sensitive ui types rating and inputfield are converted; a
                // slider type or a null uiType both give a plain Question, because the constant
                // sits on the left of equals.
                if (!"rating".equals(numeric.uiType) && !"inputfield".equals(numeric.uiType)) {
                    item = new Question();
                } else {
                    item = numeric.toAPIQuestion();
                }
            } else if (question instanceof ClickMapQuestion) {
                item = ((ClickMapQuestion)question).toAPIQuestion();
            } else {
                item = new Question();
            }

            surveyQuestions.add(item);
        }

        survey.setItems(surveyQuestions);
        return survey;
    }
}
