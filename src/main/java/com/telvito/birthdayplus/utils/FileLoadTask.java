/*
 * Downloads a URL through Glide's download-only request into a local File and reports the outcome
 * through LoadCallback on whichever thread runs it. It blocks on the request's get(), so it has to
 * run off the main thread.
 */
package com.telvito.birthdayplus.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

public class FileLoadTask implements Runnable {

    private Context context;
    private String url;
    private LoadCallback callback;

    public FileLoadTask(Context context, String url, LoadCallback callback) {
        this.url = url;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        File file = null;
        try {
            // Passing Integer.MIN_VALUE for both sizes asks Glide for the original size.
            file = Glide.with(context)
                    .downloadOnly()
                    .load(url)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Exactly one callback fires: onFailure from here when no file came back, or onSuccess
            // below.
            if (file == null) {
                callback.onFailure();
            }
        }
        if (file != null) {
            callback.onSuccess(file);
        }
    }

    public interface LoadCallback {
        void onSuccess(File file);

        void onFailure();
    }
}
