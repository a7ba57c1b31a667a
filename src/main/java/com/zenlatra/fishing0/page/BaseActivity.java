/*
 * On each create, hands the application context to the PreferencesUtil singleton; that context
 * outlives any single activity.
 */
package com.zenlatra.fishing0.page;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

import com.zenlatra.fishing0.utils.PreferencesUtil;

public class BaseActivity extends ComponentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferencesUtil.getInstance().context = getApplicationContext();
    }
}
