/*
 * Streams a GET response straight into a file through the shared OkHttp client. A network failure
 * or a non-2xx answer reports onDownloadFailed before any file is created. A read or write error
 * deletes the partial file first. Progress is sent as a whole percent after each chunk, only when
 * the length is known.
 */
package com.zenlatra.fishing0.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a url into dir/name; the listener hears on OkHttp's thread.
 */
public class OkDownloader {

    public static OkDownloader instance;

    public final void download(String url, String dir, String name, OnDownloadListener listener) {
        OkHttpUtils.getInstance().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                File file = new File(dir, name);
                // Try-with-resources closes body, stream and file before the catch or the success
                // call runs, so the delete and the listener both see a closed file.
                try (ResponseBody body = response.body(); InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    long total = body.contentLength(), done = 0;
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Example: after 8192 of 32768 bytes this sends 25. An unknown length
                        // gives contentLength -1, so no progress is sent.
                        if (total > 0) listener.onProgress((int) (done * 100 / total));
                    }
                } catch (IOException e) {
                    file.delete();
                    listener.onDownloadFailed();
                    return;
                }
                // Reached only when the copy finished without error, so the listener gets the
                // complete file.
                listener.onDownloadSuccess(file);
            }
        }, new Request.Builder().url(url).build());
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onProgress(int progress);

        void onDownloadFailed();
    }
}
