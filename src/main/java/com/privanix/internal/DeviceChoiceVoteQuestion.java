/*
 * Holds a choice-vote question (text, image, choices, selection bounds, weighting and session) as
 * a Replyable message type identified by MESSAGE_NAME; its fields are public and set directly.
 */
package com.privanix.internal;

import java.util.List;

public class DeviceChoiceVoteQuestion extends QuestionMessage implements Replyable {

    public static final String MESSAGE_NAME = "DeviceChoiceVoteQuestion";

    public Double distributableWeight;
    public Integer id;
    public String text;
    public String image;

    public Integer maxNumSel;
    public Integer minNumSel;
    public String weightingSetting;

    public Integer sessionId;

    public List<VoteChoiceMessage> choices;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }

}
