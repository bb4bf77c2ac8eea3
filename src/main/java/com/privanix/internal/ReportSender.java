package com.privanix.internal;

/**
 * Each method fetches the registry client at call time rather than caching it.
 */
public class ReportSender{

    public void sendWithDetails(String s, String ms, String of, ConnectionCallback callback){
        ServiceRegistry.getInstance().getClient().submitDetailed(s,ms,of,callback);
    }

    public void sendWithoutDetails(String s, String ms, ConnectionCallback callback){
        // Sends through submitPartial with the third argument always null.
        ServiceRegistry.getInstance().getClient().submitPartial(s,ms,null,callback);
    }

    /**
     * Delegates to submitDefault, passing only the callback.
     */
    public void sendDefault(ConnectionCallback callback){
        ServiceRegistry.getInstance().getClient().submitDefault(callback);
    }

    public void sendWithName(String s, ConnectionCallback callback){
        ServiceRegistry.getInstance().getClient().submitNamed(s,callback);
    }

}
