package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in the shared preferences file "app_settings". init() runs in every
 * screen's onCreate.
 */
public class SPManager {

    private static SPManager instance;

    private final Context context;
    private final SharedPreferences prefs;

    private SPManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /** Binds to the application; a new application (as in each test) gets a new instance. */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new SPManager(app);
        }
    }

    public static SPManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /** Null when unset. */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** 0 when unset. */
    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
