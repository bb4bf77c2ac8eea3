/*
 * Carries the app id and the meeting id of a contact request, sent under the message name in
 * MESSAGE_NAME.
 */
package com.privanix.internal;

/**
 * Asks to be contacted about a meeting ("contact rep").
 */
public class InfoRequestAction extends MarketingServiceRequest {

    public static final String MESSAGE_NAME = "DeviceInfoRequestAction";

    public String appId;
    public String meetingId;

    /**
     * Leaves both ids null, to be set later.
     */
    public InfoRequestAction() {
    }

    public InfoRequestAction(String appId, String meetingId) {
        this.appId = appId;
        this.meetingId = meetingId;
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
