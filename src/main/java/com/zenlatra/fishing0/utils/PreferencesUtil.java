/*
 * Singleton holding a Context; null until an activity sets it.
 */
package com.zenlatra.fishing0.utils;

import android.content.Context;

public class PreferencesUtil {

    private static final PreferencesUtil instance = new PreferencesUtil();

    public Context context;

    public static PreferencesUtil getInstance() {
        return instance;
    }
}
