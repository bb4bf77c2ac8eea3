/*
 * Poll message carrying the correct answer areas of a click-map question; getCorrectAnswers turns
 * the received ClickAreaData entries into ClickArea objects.
 */
package com.privanix.internal;

import java.util.ArrayList;
import java.util.List;

public class DeviceClickMapCorrectAnswers extends PollServiceMessage implements AnswerSource
{
    public static final String MESSAGE_NAME = "DeviceClickMapQuestionCorrectAnswer";
    public List<ClickAreaData> correctAnswers;
    public Integer deviceVoteQuestionId;

    /**
     * Returns null, not an empty list, when no answers were received; otherwise a new list in the
     * same order, with one ClickArea per entry built from its x, y and two radii.
     */
    public List<ClickArea> getCorrectAnswers(){
        if (correctAnswers != null) {
            ArrayList<ClickArea> realList = new ArrayList<>();
            for (ClickAreaData item : correctAnswers) {
                realList.add(new ClickArea(item.x, item.y, item.xRadius, item.yRadius));
            }
            return realList;
        }
        return null;
    }

    @Override
    protected String messageName(){ return MESSAGE_NAME; }
}
