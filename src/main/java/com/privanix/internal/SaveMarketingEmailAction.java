/*
 * Carries an app id and an email address as public fields. The empty constructor leaves both null
 * for later assignment, and the two-argument constructor sets them directly.
 */
package com.privanix.internal;

public class SaveMarketingEmailAction extends MarketingServiceRequest {

    public static final String MESSAGE_NAME = "DeviceSaveMarketingEmailAction";

    public String appId;
    public String email;

    public SaveMarketingEmailAction() {
        super();
    }

    public SaveMarketingEmailAction(String appId, String email) {
        this.appId = appId;
        this.email = email;
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
