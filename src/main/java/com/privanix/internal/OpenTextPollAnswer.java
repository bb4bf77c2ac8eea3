/*
 * Device message that carries a free-text response to one poll question, along with the session id
 * and the device timestamp.
 */
package com.privanix.internal;

import java.util.Date;

public class OpenTextPollAnswer extends PollServiceMessage implements DeviceMessage  {


    public OpenTextPollAnswer() {
    }

    public OpenTextPollAnswer(Date deviceTimestamp, Integer sessionId, String pollId, String questionId, String response) {
        this.deviceTimestamp = deviceTimestamp;
        this.sessionId = sessionId;
        // pollId and questionId arrive as strings and are parsed here, so "42" becomes 42, while a
        // non-numeric or null string throws NumberFormatException.
        this.pollId = Integer.valueOf(pollId);
        this.questionId = Integer.valueOf(questionId);
        this.response = response;
    }

    public static final String MESSAGE_NAME = "DeviceOpenTextPollAnswer";

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }

    
    public Integer pollId;

    
    public Integer questionId;

    
    public String response;

    
    public Date deviceTimestamp;

    
    public Integer sessionId;
}
