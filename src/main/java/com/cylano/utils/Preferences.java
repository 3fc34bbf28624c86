package com.cylano.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylano.OrbitTeacher;

/**
 * The app's own preferences (mode, role, login and self-voicing flags), one instance over the
 * application's SharedPreferences. An unset boolean reads false and an unset string reads "".
 */
public class Preferences {
    private static Preferences instance;
    public final String pref_is_self_voicing_enabled = "pref_is_self_voicing_enabled";
    public final String pref_remote_connection_mode = "pref_remote_connection_mode";
    private final SharedPreferences preferences;

    private Preferences(Context context) {
        preferences = context.getSharedPreferences("OrbitTeacherPreferences", Context.MODE_PRIVATE);
    }

    public static synchronized Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences(OrbitTeacher.getINSTANCE());
        }
        return instance;
    }

    public void SavePrefBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getPrefBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void SavePrefString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getPrefString(String key) {
        return preferences.getString(key, "");
    }
}
