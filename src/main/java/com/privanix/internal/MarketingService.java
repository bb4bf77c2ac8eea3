package com.privanix.internal;

/**
 * Sends the sign-up requests (marketing email, account request, info request) and answers each
 * callback with ReconnectSuccess or a FailureResult carrying the server's error
 * (InvalidEmailError for a bad email, RequestAlreadyExistsError for a repeated request).
 */
public class MarketingService extends BaseManager {

    public MarketingService(ManagerContext context) {
        super(context);
    }

    public void saveMarketingEmail(String email, ConnectionCallback callback) {
        // Every sign-up request carries the cached device id.
        send(new SaveMarketingEmailAction(getCache().getDeviceId(), email), callback);
    }

    public void submitAccountRequest(String email, String firstName, String lastName, String phone, String company,
                                     String country, String message, String questions, String sector,
                                     ConnectionCallback callback) {
        send(new AccountRequestAction(getCache().getDeviceId(), email, firstName, lastName, phone, company, country,
                message, questions, sector), callback);
    }

    public void submitInfoRequest(String meetingId, ConnectionCallback callback) {
        send(new InfoRequestAction(getCache().getDeviceId(), meetingId), callback);
    }

    private void send(SessionMessage request, final ConnectionCallback callback) {
        // All three requests share this handler and the configured request timeout. Only success
        // or failure matters; the response body is not read.
        sendRequest(request, false, UploadResponse.class, new CompletionHandler<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse result) {
                notifySuccess(callback);
            }

            @Override
            public void onFailure(ApiError error) {
                // The server's error is wrapped in a RequestFailedEvent before the callback sees
                // it.
                notifyFailure(callback, new RequestFailedEvent(error));
            }
        }, config().getRequestTimeout());
    }
}
