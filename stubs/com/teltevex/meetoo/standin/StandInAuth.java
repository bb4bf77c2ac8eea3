// Stand-in for the meeting server (part of StandInServer): meetings that need a passcode or a
// sign-in. The sign-in service is not rebuilt: this server names itself as the authorization
// endpoint (DeviceOAuth2Info), serves a plain page at /auth/authorize that redirects to the
// redirect URL with a one-time code, and checks that code at the authenticated connect.
// The meetings are seeded from auth.json beside this file; all state is kept in memory.
package com.teltevex.meetoo.standin;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInAuth {

    static final String CLIENT_ID = "meetoo-app";

    private final StandInServer server;

    /** Passcode of each meeting that needs one, by access code. */
    private final Map<String, String> passcodes = new HashMap<>();

    /** Sign-in method of each meeting that asks for one, by access code. */
    private final Map<String, String> methods = new HashMap<>();

    /** Codes the authorization page issued and not yet used: code -> access code. */
    private final Map<String, String> issued = new HashMap<>();

    /** Reads auth.json and adds its meetings (without their secrets) to the server's meetings. */
    StandInAuth(StandInServer server, Map<String, JSONObject> meetings) throws IOException, JSONException {
        this.server = server;
        JSONArray seeded = new JSONObject(StandInServer.readResource("auth.json")).getJSONArray("meetings");
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject meeting = seeded.getJSONObject(i);
            String accessCode = meeting.getString("accessCode");
            if (meeting.has("passcode")) {
                passcodes.put(accessCode, (String) meeting.remove("passcode"));
            }
            if (meeting.has("authMethod")) {
                methods.put(accessCode, (String) meeting.remove("authMethod"));
            }
            meetings.put(accessCode, meeting);
        }
    }

    private String base() {
        return "http://127.0.0.1:" + server.port();
    }

    /** True when a plain DeviceConnectAction may not join the meeting. */
    synchronized boolean protects(String accessCode) {
        return passcodes.containsKey(accessCode) || methods.containsKey(accessCode);
    }

    /**
     * The meeting-info answer: what joining requires (info is the DeviceMeetingInfo item), preceded
     * by the OAuth 2 settings when the meeting asks for a sign-in.
     */
    synchronized JSONArray infoItems(String accessCode, JSONObject info) throws JSONException {
        JSONArray items = new JSONArray();
        boolean passcode = passcodes.containsKey(accessCode);
        // The join screen prompts on passwordRequired and skips its plain join on passcodeRequired.
        info.put("passcodeRequired", passcode).put("passwordRequired", passcode);
        String method = methods.get(accessCode);
        if (method != null) {
            items.put(new JSONObject().put("@type", "DeviceOAuth2Info").put("authEndpoint", base() + "/auth/authorize")
                    .put("clientId", CLIENT_ID).put("redirectUri", base() + "/auth/done").put("scope", "openid")
                    .put("useAppAuth", false).put("useWebView", true).put("grantType", "authorization_code")
                    .put("authenticationType", method));
            info.put("authMethods", new JSONArray().put(new JSONObject().put("@type", "DeviceAuthMethod").put("type", method)));
        }
        return items.put(info);
    }

    /**
     * Checks a passcode or authenticated connect; null when it may join, else the exception name.
     * A sign-in code is good once, for the meeting and method it was issued for.
     */
    synchronized String check(String message, JSONObject data) {
        String accessCode = data.optString("accessCode");
        if (message.equals("DevicePasscodeConnectAction")) {
            String expected = passcodes.get(accessCode);
            JSONObject sent = data.optJSONObject("passcodes");
            return expected == null || (sent != null && expected.equals(sent.optString("passcode")))
                    ? null : "DeviceMeetingPasswordInvalidException";
        }
        String method = methods.get(accessCode);
        String code = data.optString("authenticationData");
        boolean valid = method != null && method.equals(data.optString("authenticationType"))
                && accessCode.equals(issued.get(code));
        if (valid) {
            issued.remove(code);
        }
        return valid ? null : "DeviceAuthenticationFailedException";
    }

    /** The authorization page and the redirect target. */
    synchronized MockResponse serveHttp(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        if (url.encodedPath().equals("/auth/done")) {
            return page("Signed in", "", "<p>You are signed in; return to the app.</p>");
        }
        if (!url.encodedPath().equals("/auth/authorize")) {
            return new MockResponse().setResponseCode(404);
        }
        String accessCode = url.queryParameter("meeting_id");
        String redirect = url.queryParameter("redirect_uri");
        if (!CLIENT_ID.equals(url.queryParameter("client_id")) || !"code".equals(url.queryParameter("response_type"))
                || !(base() + "/auth/done").equals(redirect) || !methods.containsKey(accessCode)) {
            return new MockResponse().setResponseCode(400).setBody("invalid authorization request");
        }
        String code = UUID.randomUUID().toString();
        issued.put(code, accessCode);
        String target = HttpUrl.parse(redirect).newBuilder().addQueryParameter("code", code).build().toString();
        String escaped = target.replace("&", "&amp;").replace("\"", "&quot;");
        return page("Sign in", "<meta http-equiv=\"refresh\" content=\"0; url=" + escaped + "\">",
                "<p>Signing in to meeting " + accessCode + ".</p><p><a href=\"" + escaped + "\">Continue</a></p>");
    }

    private static MockResponse page(String title, String head, String body) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!DOCTYPE html><html><head>" + head + "<title>" + title + "</title></head><body>" + body + "</body></html>");
    }
}
