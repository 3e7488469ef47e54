/*
 * Carries an image result to a listener later, such as through a view's post queue, and replays it
 * with isCache false so the listener applies the bitmap.
 */
package com.telvito.birthdayplus.volley;

import com.android.volley.toolbox.ImageLoader;

class DeliverResultRunnable implements Runnable {

    final ImageLoader.ImageContainer response;
    final ImageViewResponseListener listener;

    DeliverResultRunnable(ImageViewResponseListener listener, ImageLoader.ImageContainer response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        listener.onResponse(response, false);
    }

}
