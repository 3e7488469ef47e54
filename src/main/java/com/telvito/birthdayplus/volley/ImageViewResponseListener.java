/*
 * Applies a loaded bitmap to one ImageView, clearing its background and requesting layout. Results
 * flagged as cached are re-posted to the view's queue and handled on that later pass. Null bitmaps
 * and errors leave the view unchanged.
 */
package com.telvito.birthdayplus.volley;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class ImageViewResponseListener implements ImageLoader.ImageListener {
    final ImageView view;

    ImageViewResponseListener(ImageCacheManager manager, ImageView listener) {
        this.view = listener;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isCache) {
        if (isCache) {
            view.post(new DeliverResultRunnable(ImageViewResponseListener.this, response));
        } else {
            if (response.getBitmap() != null) {
                view.setBackgroundResource(0);
                view.setImageBitmap(response.getBitmap());
                view.requestLayout();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

}
