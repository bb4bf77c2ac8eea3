/*
 * Builds the connection-setup message for a session. The constructor gathers credentials from the
 * manager context and device, screen, locale, time zone and app version details into a string map.
 * The JSON methods wrap that map with the service and message names. toJsonRequest records the
 * request id on the object before serializing, so the id also appears in any later toJsonMessage
 * output.
 */
package com.privanix.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionInfoRequest extends SessionMessage implements JsonConvertible {

    public static String MESSAGE_NAME = "SetConnectionInfo";

    private String requestId = null;
    /**
     * Every value is stored as a string, including numbers and flags, so after JSONObject copies
     * the map they reach the JSON as string values, not numbers.
     */
    private HashMap<String, String> params = new HashMap<String, String>();

    public ConnectionInfoRequest(ManagerContext managerContext) {
        super();

        params.put("apiVersion", "1.24");
        params.put("DeveloperKey", managerContext.getClientConfig().getUsername());
        params.put("Signature", managerContext.getSessionStore().sign(""));
        params.put("isAttendee", "true");

        params.put("thirdPartyUserId", managerContext.getClientConfig().getToken());

        params.put("deviceId", DeviceIdProvider.getDeviceId(managerContext.getContext(), managerContext.getSettings()));

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) managerContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Fills metrics from the default display; sw, sh and screen.dpi below read its pixel size
        // and density.
        windowManager.getDefaultDisplay().getMetrics(metrics);

        PackageManager packageManager = managerContext.getContext().getPackageManager();
        PackageInfo packageInfo;
        // If the package lookup fails, packageInfo is set to null and both version strings become
        // empty, so construction still completes.
        try {
            packageInfo = packageManager.getPackageInfo(managerContext.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }

        String appVersionCode = (packageInfo == null) ? "" : Integer.toString(packageInfo.versionCode);
        String appVersionName = (packageInfo == null) ? "" : packageInfo.versionName;

        TimeZone timeZone = TimeZone.getDefault();
        params.put("timezoneId", timeZone.getID());
        // Offset in milliseconds at the current instant, so daylight saving is included; for a
        // zone at UTC+2 this yields "7200000".
        params.put("timezone", "" + timeZone.getOffset(System.currentTimeMillis()));
        params.put("locale", Locale.getDefault().toString());
        // language gets the same full Locale string as locale, for example "en_US", not only the
        // language code.
        params.put("language", Locale.getDefault().toString());
        params.put("sw", "" + metrics.widthPixels);
        params.put("sh", "" + metrics.heightPixels);
        params.put("screen.dpi", "" + metrics.densityDpi);
        params.put("allowPingTimeout", "true");

        String androidModel = android.os.Build.MODEL;
        params.put("Android.model", androidModel);
        params.put("Android.version.code", appVersionCode);
        params.put("Android.version.name", appVersionName);

        params.put("appVersion", appVersionName);

        params.put("Device-Platform", "Android");
        params.put("Device-OS-Name", "Android");
        params.put("Device-OS-Version", android.os.Build.VERSION.RELEASE);
        params.put("Device-Manufacturer", android.os.Build.MANUFACTURER);
        params.put("Device-Model", androidModel);
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }

    @Override
    public String serviceName() {
        return "httpapiservice-1_0";
    }

    @Override
    public String toJsonMessage() throws JSONException {
        // The map is only filled in the constructor, so every serialization of the same instance
        // carries the same data.
        JSONObject data = new JSONObject(params);

        JSONObject object = new JSONObject();
        object.put("service", serviceName());
        object.put("message", messageName());
        object.put("data", data);

        // requestId stays null until toJsonRequest runs, so a plain toJsonMessage call leaves the
        // key out.
        if (requestId != null) {
            object.put("requestId", requestId);
        }

        return object.toString();
    }

    @Override
    public String toJsonRequest(String requestId, long timeout) throws JSONException {
        // The id is kept on the instance rather than passed along, so it stays in every later
        // serialization of this object.
        this.requestId = requestId;
        return this.toJsonMessage();
    }
}
