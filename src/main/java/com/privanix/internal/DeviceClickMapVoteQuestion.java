package com.privanix.internal;

import java.util.List;

/**
 * A click-map question: an image with labelled points, and how many clicks are allowed.
 */
public class DeviceClickMapVoteQuestion extends QuestionMessage implements Replyable {
    public static final String MESSAGE_NAME = "DeviceClickMapVoteQuestion";

    public Integer id;
    public String text;
    public String image;
    public List<DeviceClickMapOptionMessage> options;
    /**
     * Boxed, so it can be null; check it before comparing it with a click count.
     */
    public Integer maxNumberSelections;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
