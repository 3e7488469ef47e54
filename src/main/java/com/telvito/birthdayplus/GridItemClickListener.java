package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;

import com.telvito.birthdayplus.image.ImageLoader;

/** A picture of the paper editor's grid (its path is the view's tag): becomes the paper's picture and the grid closes. */
public class GridItemClickListener implements View.OnClickListener {
    private final AddPaperActivity activity;

    public GridItemClickListener(AddPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String path = (String) v.getTag();
        activity.imagePath = path;
        ImageLoader.display(path, (ImageView) activity.findViewById(R.id.paper_image));
        if (activity.imagePickerPopup != null) {
            activity.imagePickerPopup.dismiss();
        }
    }
}
