package com.privanix.internal;

/**
 * Each method fetches the registry client at call time rather than caching it.
 */
public class ReportSender extends ClientCommandSender{

    public void joinWithPassword(String s, String ms, String of, ConnectionCallback callback){
        ServiceRegistry.getInstance().getClient().joinWithPassword(s,ms,of,callback);
    }

    public void joinWithPasscode(String s, String ms, ConnectionCallback callback){
        // Sends through joinWithPasscode with the third argument always null.
        ServiceRegistry.getInstance().getClient().joinWithPasscode(s,ms,null,callback);
    }

    /** Joins with a sign-in code (DeviceAuthenticatedConnectAction; authType is the sign-in method). */
    public void joinWithToken(String accessCode, String authType, String code, ConnectionCallback callback){
        ServiceRegistry.getInstance().getClient().joinMeetingWithOptions(accessCode, null, authType, code, null, callback);
    }

    /**
     * Delegates to sendMessage (leave), passing only the callback.
     */
    public void signOut(ConnectionCallback callback){
        ServiceRegistry.getInstance().getClient().sendMessage(callback);
    }

    public void join(String s, ConnectionCallback callback){
        ServiceRegistry.getInstance().getClient().joinDiscussion(s,callback);
    }

    /** The discussion calls of the screens, under the names they use. */
    public void setSortOrder(Integer topicId, String sortOrder, ConnectionCallback callback){
        sendWithTextAndOptions(topicId, sortOrder, callback);
    }

    public void sendMessage(Integer topicId, String text, boolean hidden, ConnectionCallback callback){
        sendWithTextAndFlag(topicId, text, hidden, callback);
    }

    public void likePost(Integer postId, ConnectionCallback callback){
        sendWithOptions(postId, callback);
    }

    public void unlikePost(Integer postId, ConnectionCallback callback){
        sendAcknowledgement(postId, callback);
    }

    public void addListener(SortableListAdapter adapter){
        sendRequest(adapter);
    }

    public void removeListener(SortableListAdapter adapter){
        sendStatusRequest(adapter);
    }

}
