package com.telvito.birthdayplus;

import android.view.View;
import android.widget.AdapterView;

import com.telvito.birthdayplus.entity.SquareItem;

import java.util.ArrayList;

/**
 * A picture of a square post's grid: opens the gallery at that picture.
 */
class PictureItemClickListener implements AdapterView.OnItemClickListener {
    final SquareDetailActivity activity;
    final ArrayList<String> pictures;
    final SquareItem item;

    PictureItemClickListener(SquareDetailActivity activity, ArrayList<String> pictures, SquareItem item) {
        this.activity = activity;
        this.pictures = pictures;
        this.item = item;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PictureClickListener.openGallery(activity, pictures, position, view);
    }
}
