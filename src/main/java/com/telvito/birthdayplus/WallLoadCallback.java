package com.telvito.birthdayplus;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.Paper;

import org.json.JSONArray;

import java.util.ArrayList;

import callback.ApiCallback;

/** Puts the loaded wall (its id, title and papers) onto the photo wall; the owner may arrange it. */
public class WallLoadCallback implements ApiCallback<ApiResponse> {
    private final WallActivity activity;

    public WallLoadCallback(WallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int statusCode, ApiResponse resp) {
        if (activity.isFinishing() || resp == null) {
            return;
        }
        if (activity.wallId == null) {
            activity.wallId = resp.getString("wall_id");
        }
        if (TextUtils.isEmpty(activity.title)) {
            activity.title = resp.getString("title");
        }
        if (!TextUtils.isEmpty(activity.title)) {
            activity.photoView.setTitle(activity.title);
        }
        ArrayList<Paper> papers = new ArrayList<Paper>();
        JSONArray items = resp.optJSONArray("papers");
        if (items != null) {
            Gson gson = new Gson();
            for (int i = 0; i < items.length(); i++) {
                papers.add(gson.fromJson(items.optJSONObject(i).toString(), Paper.class));
            }
        }
        activity.photoView.setItems(papers);
        if (activity.ownerFlag == 1) {
            activity.photoView.setGestureMode(1);
        }
    }

    @Override
    public void onException(BirthdayPlusException e) {
        if (!activity.isFinishing() && e != null) {
            activity.showToast(e.getMessage());
        }
    }
}
