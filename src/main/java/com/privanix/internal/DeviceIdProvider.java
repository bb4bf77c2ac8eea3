package com.privanix.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device id: the one in the settings, else one kept in the app's preferences, made on first
 * use.
 */
public class DeviceIdProvider {

    public static String getDeviceId(Context context, Settings settings) {
        // An id from the settings takes precedence and is never stored in the preferences.
        if (settings != null && settings.getDeviceId() != null) {
            return settings.getDeviceId();
        }
        SharedPreferences preferences = context.getSharedPreferences("meetoo_device", Context.MODE_PRIVATE);
        String deviceId = preferences.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            // apply writes in the background; the new id is returned at once, before the write
            // finishes.
            preferences.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }
}
