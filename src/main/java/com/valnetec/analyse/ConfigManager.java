package com.valnetec.analyse;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings kept in the "analyse" SharedPreferences.
 */
public class ConfigManager {

    private static final String PREFS_NAME = "analyse";

    /**
     * Made once, from the context AnalyseSdk holds at the first getInstance call.
     */
    private static ConfigManager instance = null;

    private final SharedPreferences prefs;

    private ConfigManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Needs AnalyseSdk's context, so call after AnalyseSdk.init has stored it.
     */
    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager(AnalyseSdk.getContext());
        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        // apply() writes to disk in the background, but the new value can be read at once.
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * The stored string, or null when the key is absent.
     */
    public static String getString(Context context, String key) {
        // Static and takes its own context, so it works before AnalyseSdk has stored one.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
