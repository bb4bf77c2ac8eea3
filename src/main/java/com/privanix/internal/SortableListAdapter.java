/*
 * Base RecyclerView adapter for the posts of one topic. The core passes the list in with
 * setEntries and calls markQueued to draw it. Around each change it calls unregisterObservers and
 * registerObservers, which forward to hooks that subclasses override. fetchMorePosts hands loading
 * to the presenter given by setDataListener, so setDataListener must be called first.
 */
package com.privanix.internal;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the posts of one topic: the core attaches the topic's post list (setEntries) and calls the
 * change hooks around each change; fetchMorePosts loads the next older page.
 */
public abstract class SortableListAdapter extends RecyclerView.Adapter<SortableListAdapter.ItemHolder> {

    public enum Order {
        DESC,
        ASC
    }

    protected Integer channelId;
    protected Order order;
    /**
     * Starts empty, so size and getItem work before setEntries is called.
     */
    protected List<DiscussionMessage> items = new ArrayList<>();
    private DeviceDiscussionPresenter presenter;

    public SortableListAdapter(int channelId, Order order) {
        this.channelId = channelId;
        this.order = order;
    }

    public Integer getChannelId() {
        return channelId;
    }

    /**
     * Returns the same id as getChannelId.
     */
    public Integer getTopicId() {
        return channelId;
    }

    public DiscussionMessage getItem(int position) {
        return items.get(position);
    }

    public int size() {
        return items.size();
    }

    public void setDataListener(DeviceDiscussionPresenter presenter) {
        this.presenter = presenter;
    }

    public void setEntries(List<? extends DiscussionMessage> entries) {
        // Wraps the list without copying it, so later changes to entries show through items.
        items = Collections.unmodifiableList(entries);
    }

    /** Attached to its topic: the posts already there are shown. */
    public void markQueued() {
        // Redraws every row before the subclass hook runs.
        notifyDataSetChanged();
        onItemsAdded();
    }

    public void fetchMorePosts(ConnectionCallback callback) {
        presenter.loadMessages(channelId, callback);
    }

    public void unregisterObservers() {
        onBeforeChange();
    }

    public void registerObservers() {
        onAfterChange();
    }

    /**
     * Empty hooks that subclasses override where needed.
     */
    public void onSelectionCleared() {
    }

    public void onItemsAdded() {
    }

    public void onBeforeChange() {
    }

    public void onAfterChange() {
    }

    public abstract static class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(DiscussionMessage item, int position);
    }
}
