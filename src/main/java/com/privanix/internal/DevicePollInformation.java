/*
 * Wire message carrying one poll: its session and poll ids, state and type strings, and
 * per-question data, sent under the message name DevicePollInformationVer2.
 */
package com.privanix.internal;

import java.util.List;

public class DevicePollInformation extends PollServiceMessage {

    public static final String MESSAGE_NAME = "DevicePollInformationVer2";

    public Integer sessionId;

    public Integer pollId;

    public String pollState;

    public String pollType;

    public List<QuestionData> questionData;

    @Override
    protected String messageName() { return MESSAGE_NAME; }
}
