/*
 * Survey message that describes one question choice by its id and text.
 */
package com.privanix.internal;

public class QuestionChoice extends SessionSurveyMessage {


    public static final String MESSAGE_NAME = "DeviceQuestionChoice";

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }

    
    public String id;

    
    public String text;

}
