package com.telvito.birthdayplus.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialogs of DialogUtils2 under the names the newcomer, home and order screens use, and
 * opening a link.
 */
public class AlertHelper {

    public static Dialog showConfirm(Context context, String message,
                                     String positiveText, AlertDialogs.ButtonClickListener positive,
                                     String negativeText, AlertDialogs.ButtonClickListener negative) {
        return DialogUtils2.showConfirm(context, message, positiveText, positive, negativeText, negative);
    }

    public static Dialog showDialog(Context context, String message,
                                    String positiveText, AlertDialogs.ButtonClickListener positive,
                                    String negativeText, AlertDialogs.ButtonClickListener negative) {
        return DialogUtils2.showConfirm(context, message, positiveText, positive, negativeText, negative);
    }

    public static Dialog showConfirmDialog(Context context, String message,
                                           String positiveText, AlertDialogs.ButtonClickListener positive,
                                           String negativeText, AlertDialogs.ButtonClickListener negative) {
        return DialogUtils2.showConfirm(context, message, positiveText, positive, negativeText, negative);
    }

    public static Dialog showTitledConfirmDialog(Context context, String title, String message,
                                                 String positiveText, AlertDialogs.ButtonClickListener positive,
                                                 String negativeText, AlertDialogs.ButtonClickListener negative) {
        return DialogUtils2.showConfirm(context, title, message, positiveText, positive, negativeText, negative);
    }

    public static Dialog showChoiceDialog(Context context, String title, String message,
                                          String positiveText, AlertDialogs.ButtonClickListener positive,
                                          String negativeText, AlertDialogs.ButtonClickListener negative) {
        return DialogUtils2.showChoiceDialog(context, title, message, positiveText, positive, negativeText, negative);
    }

    /** A list of items; the listener gets the position of the one picked. */
    public static Dialog showChoiceDialog(Context context, String title, String[] items, int[] itemTags,
                                          AlertDialogs.ButtonClickListener listener) {
        return DialogUtils2.showListDialog(context, title, items, itemTags, listener);
    }

    public static void openUrl(Context context, String url) {
        BirthdayUtils.openUrl(context, url);
    }
}
