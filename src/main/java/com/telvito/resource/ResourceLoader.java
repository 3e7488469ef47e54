package com.telvito.resource;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Fetches resources (image URLs) into the image cache ahead of the screen that shows them.
 */
public class ResourceLoader {
    private static final ResourceLoader instance = new ResourceLoader();

    public static ResourceLoader getInstance() {
        return instance;
    }

    public void preload(Context context, List<String> urls) {
        for (String url : urls) {
            Glide.with(context).load(url).preload();
        }
    }
}
