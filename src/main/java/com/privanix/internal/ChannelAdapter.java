package com.privanix.internal;

/**
 * The discussion screen's name for the topic post adapter.
 */
public abstract class ChannelAdapter extends SortableListAdapter {
    /**
     * Passes the channel id and order straight to SortableListAdapter.
     */
    public ChannelAdapter(int channelId, Order order) {
        super(channelId, order);
    }
}
