/*
 * Success status message that groups other SessionMessage objects in its successMessages list.
 */
package com.privanix.internal;

import java.util.List;

public class UploadResponse extends SessionMessage{

    public static final String MESSAGE_NAME = "StatusSuccess";

    @Override
    public String serviceName()
    {
        return "";
    }

    @Override
    protected String messageName(){
        return MESSAGE_NAME;
    }

    public List<SessionMessage> successMessages;
}
