package com.privanix.internal;

import java.util.List;

/**
 * The placed items of a scatter-plot question, as sent and with collisions moved apart.
 */
public class ScatterPlotResult extends NamedEntity implements MatrixResult {
    private final List<DevicePollResultScatterPlotItem> items;
    private final List<DevicePollResultScatterPlotItem> itemsNoCollisions;

    public ScatterPlotResult(String pollId, String questionId, List<DevicePollResultScatterPlotItem> items,
                             List<DevicePollResultScatterPlotItem> itemsNoCollisions) {
        super(pollId, questionId);
        // Both lists are kept as passed, not copied.
        this.items = items;
        this.itemsNoCollisions = itemsNoCollisions;
    }

    public List<DevicePollResultScatterPlotItem> getItems() {
        return items;
    }

    public List<DevicePollResultScatterPlotItem> getItemsNoCollisions() {
        return itemsNoCollisions;
    }

    /** Each item's average place, as sent. */
    public List<DevicePollResultScatterPlotItem> getStatementResults() {
        // The same list getItems returns.
        return items;
    }
}
