/*
 * A MeetingInfo subtype whose constructor passes every argument straight to the parent, adding no
 * state or behavior.
 */
package com.privanix.internal;

import java.util.Date;

public class ProfileRecord extends MeetingInfo {

    public ProfileRecord(Integer id, String profileId, String title, boolean isOpen, boolean isActive, boolean isPrivate, boolean google, Date startDate) {
        super(id, profileId, title, isOpen, isActive, isPrivate, google, startDate);
    }
}
