package com.telvito.birthdayplus.utils;

import android.app.Activity;
import android.content.Intent;

import com.telvito.birthdayplus.FactImgViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows pictures full screen in FactImgViewActivity, starting at the tapped one. The callers also
 * pass where the tapped view is on screen and its size; the viewer opens full screen without
 * zooming out of that spot.
 */
public class ImageViewer {

    public static void show(Activity activity, List<String> paths, int position, int[] location, int[] size,
                            String title) {
        Intent intent = new Intent(activity, FactImgViewActivity.class);
        intent.putStringArrayListExtra("imgs", new ArrayList<>(paths));
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }
}
