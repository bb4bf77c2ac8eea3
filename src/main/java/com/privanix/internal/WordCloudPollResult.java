/*
 * Poll result message that links a poll id to a word cloud URL, under the name
 * DeviceWordCloudQuestionPollResult.
 */
package com.privanix.internal;

public class WordCloudPollResult extends PollServiceMessage implements WordCloudMessage {


    public static final String MESSAGE_NAME = "DeviceWordCloudQuestionPollResult";

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }

    
    public Integer pollId;

    
    public String wordCloudUrl;

}
