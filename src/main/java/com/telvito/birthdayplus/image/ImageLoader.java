package com.telvito.birthdayplus.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telvito.birthdayplus.MyApplication;

import imagecallback.BitmapCallback;

/**
 * Loads images (web addresses or file paths) into image views or as bitmaps, with Glide. All
 * members are static; getInstance() is kept for the callers that go through an instance.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    /** Options of a bitmap request; a placeholder resource is the only one (0 for none). */
    public static class ImageLoaderOptions {
        int placeholder;
    }

    /** A bitmap request: load(address), then optionally asBitmap/options/build, then fetch. */
    public static class Request {
        private final Object source;

        Request(Object source) {
            this.source = source;
        }

        public Request build() {
            return this;
        }

        public Request asBitmap() {
            return this;
        }

        public Request options(ImageLoaderOptions options) {
            return this;
        }

        public void fetch(BitmapCallback callback) {
            fetchBitmap(source, callback);
        }

        public void loadBitmap(BitmapCallback callback) {
            fetchBitmap(source, callback);
        }
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Glide sets itself up on first use; there is nothing to prepare. */
    public static void init() {
    }

    private static Context app() {
        return MyApplication.getInstance().getApplicationContext();
    }

    // ---- into an image view ----

    public static void display(String url, ImageView imageView) {
        displayImage(url, imageView, 0);
    }

    public static void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, 0);
    }

    /** Shows the placeholder resource (0 for none) until the image is there, and if it fails. */
    public static void displayImage(String url, ImageView imageView, int placeholder) {
        RequestBuilder<Drawable> request = Glide.with(imageView).load(url);
        if (placeholder != 0) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        request.into(imageView);
    }

    public static void displayImage(String url, ImageView imageView, ImageLoaderOptions options) {
        displayImage(url, imageView, options == null ? 0 : options.placeholder);
    }

    // ---- as a bitmap ----

    public static Request load(String url) {
        return new Request(url);
    }

    public static void load(String url, BitmapCallback callback) {
        fetchBitmap(url, callback);
    }

    public static void loadImage(String url, BitmapCallback callback) {
        fetchBitmap(url, callback);
    }

    /** The callback gets (true, bitmap) once it is loaded, or (false, null) when loading fails. */
    private static void fetchBitmap(Object source, final BitmapCallback callback) {
        Glide.with(app()).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onBitmapLoaded(true, resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) {
                    callback.onBitmapLoaded(false, null);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
