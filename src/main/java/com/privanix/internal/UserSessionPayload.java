/*
 * Holds the authentication type, the user properties and the session id of a user session. toJson
 * writes them into a new JSONObject under keys named after the fields.
 */
package com.privanix.internal;

import org.json.JSONObject;

public class UserSessionPayload
{

    public UserSessionPayload(String authenticationType, JSONObject userProperties,
                              String userSessionId)
    {
        this.userSessionId = userSessionId;
        this.authenticationType = authenticationType;
        this.userProperties = userProperties;
    }

    public String authenticationType = null;
    public JSONObject userProperties = null;
    public String userSessionId = null;


    public JSONObject toJson(){
        JSONObject json = new JSONObject();

        try{
            // With org.json, put removes the key when the value is null, so a null field leaves
            // its key out of the result instead of writing JSON null.
            json.put("authenticationType", authenticationType);
            json.put("userProperties", userProperties);
            json.put("userSessionId", userSessionId);
        }
        catch(Exception ignored){};

        // Any exception from put is swallowed, so the keys added before the failure are still
        // returned.
        return json;
    }
}
