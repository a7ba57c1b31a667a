/*
 * Turns on dark status bar icons through vendor APIs found by reflection; type picks which API,
 * and any other value does nothing. When a class, field or method is missing, as on other systems,
 * the exception is caught and logged and the window is left as it was.
 */
package com.zenlatra.fishing0.utils;

import android.app.Activity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Dark status bar icons on the vendor systems that have their own switch: 1 MIUI, 2 Flyme.
 */
public class StatusCompatUtils {

    public static void setStatusBarDarkMode(Activity activity, int type) {
        Window window = activity.getWindow();
        try {
            if (type == 1) {
                Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The field is static, so null is passed as the instance. Passing the flag as both
                // value and mask sets just that bit.
                int flag = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
                window.getClass().getMethod("setExtraFlags", int.class, int.class).invoke(window, flag, flag);
            } else if (type == 2) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                Field dark = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field flags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                dark.setAccessible(true);
                flags.setAccessible(true);
                // ORs the dark-icon bit into the existing vendor flags, keeping the others.
                // setAttributes then applies the changed attributes to the window.
                flags.setInt(attributes, flags.getInt(attributes) | dark.getInt(null));
                window.setAttributes(attributes);
            }
        } catch (Exception e) {
            Log.w("StatusCompatUtils", "no vendor status bar mode: " + e);
        }
    }
}
