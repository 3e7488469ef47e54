// Stand-in for the GrowingIO SDK's GrowingIO: page groups and page variables are analytics and record nothing.
package com.growingio.android.sdk.collection;

import android.app.Activity;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO setPageGroup(Activity activity, String group) {
        return this;
    }

    public GrowingIO setPS1(Activity activity, String value) {
        return this;
    }

    public GrowingIO setPS2(Activity activity, String value) {
        return this;
    }

    public GrowingIO setPS3(Activity activity, String value) {
        return this;
    }

    public GrowingIO setPS4(Activity activity, String value) {
        return this;
    }
}
