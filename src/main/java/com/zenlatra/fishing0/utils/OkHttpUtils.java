/*
 * One shared OkHttp client for the whole app. enqueue runs a call asynchronously, and its callback
 * fires on OkHttp's thread, not the UI thread. post builds a form-encoded body from the params in
 * list order, keeping duplicate names as repeated fields, and enqueues it on the same client.
 * Tests use the public client directly for blocking calls.
 */
package com.zenlatra.fishing0.utils;

import java.util.ArrayList;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpUtils {

    private static final OkHttpUtils instance = new OkHttpUtils();

    public final OkHttpClient client = new OkHttpClient();

    public static OkHttpUtils getInstance() {
        return instance;
    }

    public final void enqueue(Callback callback, Request request) {
        client.newCall(request).enqueue(callback);
    }

    // Form POST of the params
    public static void post(String url, ArrayList<Param> params, Callback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Param param : params) {
            body.add(param.name, param.value);
        }
        instance.enqueue(callback, new Request.Builder().url(url).post(body.build()).build());
    }

    public static class Param {

        public final String name;
        public final String value;

        public Param(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
