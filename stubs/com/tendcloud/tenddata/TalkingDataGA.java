/*
 * Replacement for the TalkingData game analytics client, whose server can't be had: each call is
 * recorded as the SDK would send it, one log line (tag TalkingDataGA) a record with its fields.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
    public static final String TAG = "TalkingDataGA";

    public static void init(Context context, String appId, String channel) {
        record("init", "appId", appId, "channel", channel);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        record("onEvent", "eventId", eventId, "eventData", eventData);
    }

    /** Logs one record: its name, then each field as name=value. */
    static void record(String name, Object... fields) {
        StringBuilder line = new StringBuilder(name);
        for (int i = 0; i < fields.length; i += 2) {
            line.append(' ').append(fields[i]).append('=').append(fields[i + 1]);
        }
        Log.i(TAG, line.toString());
    }
}
