package com.telvito.birthdayplus.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * A full-screen picture loaded from an address, fitted into the view.
 */
public class UrlTouchImageView extends FrameLayout {
    private final ImageView imageView;

    public UrlTouchImageView(Context context) {
        this(context, null);
    }

    public UrlTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new TouchImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Loads the picture at url with the image style suffix added. The watermark is drawn by the
     * image server when it is part of the address; it is not added here.
     */
    public void setImageUrl(String url, String suffix, String watermark) {
        load(TextUtils.isEmpty(suffix) ? url : url + suffix);
    }

    /** Loads the picture at url; Glide keeps its own cache, so the folder and key are not used. */
    public void setUrl(String url, String cacheDir, String cacheKey) {
        load(url);
    }

    private void load(String url) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(getContext()).load(url).into(imageView);
    }
}
