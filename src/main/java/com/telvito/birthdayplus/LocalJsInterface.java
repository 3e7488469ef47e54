package com.telvito.birthdayplus;

import android.content.Context;

/**
 * The "local" object the in-app browser puts into its pages (next to the activity's own
 * "oiwvjsbridge"). It holds the application context for the page's calls.
 */
public class LocalJsInterface {
    private final Context context;

    public LocalJsInterface(Context context) {
        this.context = context;
    }
}
