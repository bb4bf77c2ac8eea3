/*
 * A meeting action message named SetConnectionInfoResponse that carries a tenancy id and reports
 * the httpapiservice-1_0 service name.
 */
package com.privanix.internal;

public class ConnectionInfoResponse extends MeetingAction {
    public static final String MESSAGE_NAME = "SetConnectionInfoResponse";
    public String tenancyId;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }

    @Override
    public String serviceName() {
        return "httpapiservice-1_0";
    }
}
