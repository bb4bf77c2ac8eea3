package com.privanix.internal;

/**
 * A discussion topic of a session: the topic id is kept as the settings' project id, the session
 * id as the team id, the title as the label and the moderated flag as enabled.
 */
public class TopicModel extends ParticipantSettings implements ThreadInfo {
    private final String title;

    public TopicModel(Integer topicId, Integer sessionId, String title, boolean moderated) {
        // The topic id and session id reuse the project and team slots; the remaining settings
        // arguments are fixed.
        super(topicId, sessionId, title, moderated, true, null, null);
        this.title = title;
    }

    public Integer getTopicId() {
        return getProjectId();
    }

    public Integer getSessionId() {
        return getTeamId();
    }

    public String getTitle() {
        return title;
    }

    public boolean isModerated() {
        return isEnabled();
    }

    @Override
    public Integer getId() {
        return getTopicId();
    }

    @Override
    public Boolean getEditable() {
        // Null in both getters means the topic sets no edit or delete permission, as ThreadInfo
        // defines.
        return null;
    }

    @Override
    public Boolean getDeletable() {
        return null;
    }

    @Override
    public boolean hasAccess() {
        // Every topic counts as accessible.
        return true;
    }
}
