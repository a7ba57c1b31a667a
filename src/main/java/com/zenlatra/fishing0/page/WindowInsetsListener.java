/*
 * Pads the view by the system bar insets each time insets are applied, replacing any earlier
 * padding. It returns the insets unchanged rather than consuming them.
 */
package com.zenlatra.fishing0.page;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

// Keeps the content clear of the system bars
public class WindowInsetsListener implements View.OnApplyWindowInsetsListener {

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        Insets bars = WindowInsetsCompat.toWindowInsetsCompat(insets, v).getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
