package com.privanix.internal;

/**
 * App-wide state kept in memory: the user's preferences.
 */
public class AppState {
    /**
     * Created eagerly as the single instance; its state lives only in memory and is lost with the
     * process.
     */
    private static final AppState instance = new AppState();
    /**
     * The same Preferences object for the whole life of the instance.
     */
    private final Preferences preferences = new Preferences();

    public static AppState getInstance() {
        return instance;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public static class Preferences {
        private String discussionSortOrder;

        /**
         * Null until the user picks a sort order for the discussion.
         */
        public String getDiscussionSortOrder() {
            return discussionSortOrder;
        }

        public void setDiscussionSortOrder(String discussionSortOrder) {
            this.discussionSortOrder = discussionSortOrder;
        }
    }
}
