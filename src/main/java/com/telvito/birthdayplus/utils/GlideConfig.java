package com.telvito.birthdayplus.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import com.bumptech.glide.module.LibraryGlideModule;

/**
 * Extends LibraryGlideModule only to supply registerComponents with an empty body.
 */
public class GlideConfig extends LibraryGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // No custom components registered: keep the default Glide behavior.
    }
}
