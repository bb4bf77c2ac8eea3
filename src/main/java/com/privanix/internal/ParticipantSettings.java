/*
 * Holds a participant configuration set once through the constructor, with no setters. There are
 * getters for the project id, team id, banner and guest flags and the enabled flag. Label and
 * visibility are stored but have no getters here.
 */
package com.privanix.internal;

public class ParticipantSettings {
    private Integer projectId;
    private Integer teamId;
    private String label;
    private boolean isEnabled;
    private boolean isVisible;

    /**
     * Boxed, unlike isEnabled and isVisible, so this can hold null, and getShowBanner passes that
     * null through.
     */
    private Boolean showBanner;

    /**
     * Also boxed, so getAllowGuests may return null.
     */
    private Boolean allowGuests;

    public ParticipantSettings(Integer projectId, Integer teamId, String label, boolean isEnabled, boolean isVisible, Boolean showBanner, Boolean allowGuests) {
        this.projectId = projectId;
        this.teamId = teamId;
        this.label = label;
        this.isEnabled = isEnabled;
        this.isVisible = isVisible;
        this.showBanner = showBanner;
        this.allowGuests = allowGuests;
    }

    public Boolean getShowBanner() {
        return showBanner;
    }

    public Integer getProjectId() {
        return projectId;
    }

    public Integer getTeamId() {
        return teamId;
    }

    public Boolean getAllowGuests() {
        return allowGuests;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
