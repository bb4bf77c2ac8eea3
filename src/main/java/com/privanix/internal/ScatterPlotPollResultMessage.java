/*
 * A poll service message that carries a scatter-plot question's results as two item lists: one as
 * sent and one without collisions. It decodes under the name DeviceScatterPlotQuestionPollResult.
 */
package com.privanix.internal;

import java.util.List;

/**
 * The results of a scatter-plot question.
 */
public class ScatterPlotPollResultMessage extends PollServiceMessage implements PollResult {
    public static final String MESSAGE_NAME = "DeviceScatterPlotQuestionPollResult";

    /**
     * An Integer here, while ScatterPlotResult takes its poll id as a String.
     */
    public Integer pollId;
    public List<DevicePollResultScatterPlotItem> resultItems;
    public List<DevicePollResultScatterPlotItem> resultItemsNoCollisions;

    public List<DevicePollResultScatterPlotItem> getResultItems() {
        return resultItems;
    }

    public List<DevicePollResultScatterPlotItem> getResultItemsNoCollisions() {
        return resultItemsNoCollisions;
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
