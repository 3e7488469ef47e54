package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

import com.telvito.birthdayplus.entity.SquareItem;

import java.util.ArrayList;

/**
 * The single large picture of a square post: opens it in the gallery.
 */
class PictureClickListener implements View.OnClickListener {
    final SquareDetailActivity activity;
    final ArrayList<String> pictures;
    final SquareItem item;

    PictureClickListener(SquareDetailActivity activity, ArrayList<String> pictures, SquareItem item) {
        this.activity = activity;
        this.pictures = pictures;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        openGallery(activity, pictures, 0, v);
    }

    /** The gallery on the pictures, starting at position, growing from the tapped view. */
    static void openGallery(SquareDetailActivity activity, ArrayList<String> pictures, int position, View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putStringArrayListExtra("urls", pictures);
        intent.putExtra("scales", new int[] { v.getWidth(), v.getHeight() });
        intent.putExtra("position", position);
        intent.putExtra("locations", location);
        activity.startActivity(intent);
    }
}
