/*
 * Exercises the discussion core through MeetingClient, using an adapter subclass that keeps posts
 * but builds no views. The @Before method registers a listener that appends to events, joins the
 * meeting, checks the first topic, attaches the Posts adapter and sets newest-first order, leaving
 * ten posts loaded. Tests then send, like, sort, page and delete through the client or the server,
 * and read the adapter to see the effect. Changes that arrive over the connection are waited on
 * with waitForWithoutMovingTheClock, while call yields the result passed to the callback.
 */
package com.privanix.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.teltevex.meetoo.StandInServerTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The discussion core against the stand-in server, through MeetingClient as the app uses it: the
 * seeded topic "Questions" (12 messages) of meeting 123456, shown through a topic adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscussionCoreTest extends StandInServerTestBase {

    /**
     * Topic id shared by the adapter and by every topic call.
     */
    private static final int TOPIC = 11;

    /**
     * Every event the client publishes, kept in arrival order; first picks events out of it by
     * type.
     */
    private final List<DelegateProvider> events = new ArrayList<>();

    private final Posts posts = new Posts();

    /** Joins the meeting, shows the topic's posts in the adapter and joins the topic newest first. */
    @Before
    public void joinTopic() {
        // Registered before joining, so the topic list event sent on join is caught.
        MeetingClient.registerListener(this, (ResponseHandler) events::add);
        assertTrue(call(cb -> MeetingClient.getInstance().joinWithPasscode("123456", null, cb)) instanceof ReconnectSuccess);
        TopicListChangedEvent topics = first(events, TopicListChangedEvent.class);
        // The first connector in the list must be topic 11.
        assertEquals(Integer.valueOf(TOPIC), topics.getConnectors().get(0).getId());
        // The adapter is attached before setSortOrder, which joins the topic and fills the
        // adapter.
        MeetingClient.getInstance().addListener(posts);
        assertTrue(call(cb -> MeetingClient.getInstance().setSortOrder(TOPIC, "normal", cb)) instanceof ReconnectSuccess);
        assertNotNull(first(events, TopicJoinEvent.Success.class));
        // Only ten of the twelve seeded messages load at first; fetchMorePosts brings the rest.
        assertEquals(10, posts.size());
    }

    @Test
    public void sentMessageArrivesAndFailedSendReportsItsError() {
        ConnectionResult sent = call(cb -> MeetingClient.getInstance().sendMessage(TOPIC, "Is lunch included?", false, cb));
        assertTrue(sent instanceof ReconnectSuccess);
        // The new message arrives over the connection, so the size is polled rather than read
        // straight away.
        waitForWithoutMovingTheClock(() -> posts.size() == 11 ? true : null);
        // Under DESC order, index 0 holds the newest post.
        DiscussionMessage newest = posts.getItem(0);
        assertEquals("Is lunch included?", newest.getText());
        assertTrue(newest.isOwn());
        assertEquals(Integer.valueOf(0), newest.getLikeCount());

        // A text of blanks only fails with a SendMessageEvent.Failure source and leaves the list
        // at 11.
        ConnectionResult failed = call(cb -> MeetingClient.getInstance().sendMessage(TOPIC, "   ", false, cb));
        assertTrue(failed instanceof FailureResult);
        assertTrue(((FailureResult) failed).getSource() instanceof SendMessageEvent.Failure);
        assertTrue(((FailureResult) failed).getError() instanceof DefaultFailure);
        assertEquals(11, posts.size());
    }

    @Test
    public void sortsNewestFirstOrByLikesAndLikesChangeTheCount() {
        // Ids strictly descend under newest-first order.
        for (int i = 1; i < posts.size(); i++) {
            assertTrue(posts.getItem(i - 1).getId() > posts.getItem(i).getId());
        }
        assertTrue(call(cb -> MeetingClient.getInstance().setSortOrder(TOPIC, "likes", cb)) instanceof ReconnectSuccess);
        for (int i = 1; i < posts.size(); i++) {
            assertTrue(posts.getItem(i - 1).getLikeCount() >= posts.getItem(i).getLikeCount());
        }
        // The most-liked seeded message leads under likes order.
        assertEquals("How does the new plan affect remote teams?", posts.getItem(0).getText());

        // Under likes order the last post has the fewest likes.
        DiscussionMessage post = posts.getItem(posts.size() - 1);
        int likes = post.getLikeCount();
        assertTrue(call(cb -> MeetingClient.getInstance().likePost(post.getId(), cb)) instanceof ReconnectSuccess);
        // The post is looked up again by id after the like, so the check reads what the adapter
        // now holds.
        DiscussionMessage liked = find(post.getId());
        assertTrue(liked.isLiked());
        assertEquals(likes + 1, liked.getLikeCount().intValue());
        assertTrue(call(cb -> MeetingClient.getInstance().unlikePost(post.getId(), cb)) instanceof ReconnectSuccess);
        assertFalse(find(post.getId()).isLiked());
        // Unlike brings the count back to where it started.
        assertEquals(likes, find(post.getId()).getLikeCount().intValue());
    }

    @Test
    public void loadMoreBringsOlderMessagesAndDeletionRemovesOne() throws Exception {
        int oldest = posts.getItem(posts.size() - 1).getId();
        // fetchMorePosts takes the callback itself, so it is passed to call as a method reference.
        assertTrue(call(posts::fetchMorePosts) instanceof ReconnectSuccess);
        assertTrue(posts.size() > 10);
        assertTrue(posts.getItem(posts.size() - 1).getId() < oldest);
        assertEquals("Will the slides be shared after the meeting?", posts.getItem(posts.size() - 1).getText());

        int count = posts.size();
        // The message is deleted on the server, not through the client, so the removal must reach
        // the adapter over the connection.
        assertTrue(server.deleteMessage(posts.getItem(posts.size() - 1).getId()));
        waitForWithoutMovingTheClock(() -> posts.size() == count - 1 ? true : null);
        // After the oldest goes, the next-oldest seeded message is last.
        assertEquals("How does the new plan affect remote teams?", posts.getItem(posts.size() - 1).getText());
    }

    /** The screen side of a topic: an adapter the core fills with the topic's posts. */
    private static class Posts extends ChannelAdapter {
        Posts() {
            // DESC order keeps the newest post at index 0.
            super(TOPIC, Order.DESC);
        }

        @Override
        public int getItemCount() {
            return size();
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // No views are built; tests read items straight from the adapter.
            return null;
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
        }
    }

    /**
     * Linear search by id; returns null when no post has that id.
     */
    private DiscussionMessage find(Integer id) {
        for (int i = 0; i < posts.size(); i++) {
            if (posts.getItem(i).getId().equals(id)) {
                return posts.getItem(i);
            }
        }
        return null;
    }
}
