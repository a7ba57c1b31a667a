package com.bytedance.sdk.openadsdk.dy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

// Build outline: registers a receiver that other apps may reach
public class a_2 {

    public static void u(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
