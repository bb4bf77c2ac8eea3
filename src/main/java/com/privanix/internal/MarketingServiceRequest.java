package com.privanix.internal;

/**
 * Base of the sign-up messages: marketing email, account request, info request.
 */
public abstract class MarketingServiceRequest extends SessionMessage {
    @Override
    public String serviceName() {
        // The service name shared by every sign-up message subclass.
        return "marketingservice-1_0";
    }
}
