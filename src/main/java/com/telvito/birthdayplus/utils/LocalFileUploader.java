/*
 * Uploads the local files behind a list of ActionItems one at a time and replaces each uploaded
 * item's action with the returned URL. upload() starts the first item whose action does not begin
 * with "http". ItemUploadCallback then, on each completion, deletes the app-owned local copy,
 * rewrites the action and starts the next such item, so uploads run strictly in sequence through
 * one shared index. The listener gets onPre, then onItemStart for each item, then either
 * onComplete with the updated list or onError on the first failure, which ends the chain.
 */
package com.telvito.birthdayplus.utils;

import android.app.Activity;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.QiniuUploadResp;

import callback.ApiCallback;
import app.forum.ActionItem;
import upload.QiniuUploader;

import java.io.File;
import java.util.ArrayList;

public class LocalFileUploader {

    ArrayList<ActionItem> items;
    Activity activity;
    UploadListener listener;

    public LocalFileUploader(ArrayList<ActionItem> items, Activity activity){
        this.items = items;
        this.activity = activity;

    }

    public void upload(UploadListener listener) {
        this.listener = listener;
        // One callback instance serves every item, and its index field marks the item in flight.
        ItemUploadCallback callback = new ItemUploadCallback();
        if(listener != null)
            listener.onPre();
        for (int i = 0; i < items.size(); i++) {
            // Items whose action already begins with "http" count as uploaded; for an empty list
            // or an all-URL list, onComplete fires at once.
            if (!items.get(i).getAction().startsWith("http")) {
                callback.setIndex(i);
                // drop the 7-character URI prefix before uploading
                QiniuUploader.uploadFileWhenLoggedIn(activity, 3, items.get(i).getAction().substring(7), callback);
                // Control passes to the callback chain, which reports completion itself.
                return;
            }
        }
        if(listener != null)
            listener.onComplete(items);
    }

    class ItemUploadCallback implements ApiCallback<QiniuUploadResp> {
        private int index;

        public void setIndex(int i) {
            this.index = i;
        }

        @Override
        public void onPreExecute() {
            if (listener != null)
                listener.onItemStart(index);
        }

        @Override
        public void onComplete(int id, QiniuUploadResp result) {
            // The URI prefix is cut here as it was before uploading, so the path matches the file
            // on disk. Only the app's own copies are deleted: a picked original whose compression
            // failed stays where the user keeps it.
            File file = new File(items.get(index).getAction().substring(7));
            if (file.exists() && file.getPath().startsWith(activity.getFilesDir().getPath())) {
                file.delete();
            }
            // Once rewritten to a URL, the item starts with "http" and any later scan skips it.
            items.get(index).setAction(result.getUrl());
            // The scan resumes after the current index, so earlier items are never revisited.
            for (int i = index + 1; i < items.size(); i++) {
                if (!items.get(i).getAction().startsWith("http")) {
                    setIndex(i);
                    QiniuUploader.uploadFileWhenLoggedIn(activity, 3, items.get(i).getAction().substring(7), this);
                    return;
                }
            }
            if (listener != null)
                listener.onComplete(items);
        }

        @Override
        public void onException(BirthdayPlusException ex) {
            // Items not yet uploaded keep their local actions, so the list comes back with URLs
            // and local paths mixed.
            if (listener != null)
                listener.onError(items);
        }
    }

    public interface UploadListener {
        void onPre();

        void onComplete(ArrayList<ActionItem> items);

        void onError(ArrayList<ActionItem> items);

        void onItemStart(int i);
    }
}
