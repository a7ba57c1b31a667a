/*
 * Logs the status code and body of an answer, or the exception of a failed call. The tag is the
 * runtime class's simple name, so each subclass gets its own log tag.
 */
package com.zenlatra.fishing0.page;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

// Logs the back-end's answer
public class PlusCoinSignCallback implements Callback {

    @Override
    public void onFailure(Call call, IOException e) {
        Log.w(getClass().getSimpleName(), "failed: " + e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Log.i(getClass().getSimpleName(), response.code() + " " + response.body().string());
    }
}
