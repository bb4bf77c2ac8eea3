package com.privanix.internal;

import java.util.List;

/**
 * A scatter-plot question: items to place on a plane with the given axes.
 */
public class DeviceVoteScatterPlotQuestion extends QuestionMessage implements Replyable {
    public static final String MESSAGE_NAME = "DeviceVoteScatterPlotQuestion";

    public Integer id;
    public String text;
    public String image;
    /**
     * Bounds of the plane's axes. xText and yText are the labels of the x and y axes.
     */
    public Integer minX;
    public Integer maxX;
    public Integer minY;
    public Integer maxY;
    public String xText;
    public String yText;
    public List<VoteQuestionScatterPlotItem> items;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
