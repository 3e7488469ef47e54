package com.telvito.birthdayplus.sns;

import android.content.Context;

/**
 * Gives the sign-in service of a platform type.
 */
public class SnsServiceFactory {

    public static SnsService getService(Context context, int type) {
        return new SnsService(context, type);
    }

    public static SnsService create(Context context, int type) {
        return getService(context, type);
    }
}
