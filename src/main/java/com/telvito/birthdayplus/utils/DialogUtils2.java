package com.telvito.birthdayplus.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

/**
 * Ready-made dialogs built with AlertDialogs.Builder. Button and item listeners get the tapped
 * item's index, or the platform's "which" value for a button. A null button text leaves that
 * button out, and a null listener makes the button only close the dialog. Nothing is shown for an
 * activity that is finishing.
 *
 * Argument order: context, [title,] message, [button text, listener] for the confirming button,
 * then the other button.
 */
public class DialogUtils2 {

    /** A confirming tap; the listener form that some callers implement. */
    public interface OnConfirmListener extends AlertDialogs.ButtonClickListener {
        void onConfirm(int which);

        @Override
        default void onClick(int which) {
            onConfirm(which);
        }
    }

    private static final String OK = "确定";
    private static final String CANCEL = "取消";

    private static boolean canShow(Context context) {
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    private static Dialog show(AlertDialogs.Builder builder, Context context) {
        Dialog dialog = builder.build();
        if (canShow(context)) {
            dialog.show();
        }
        return dialog;
    }

    private static Dialog show(Context context, String title, String message, View view,
                               String positiveText, AlertDialogs.ButtonClickListener positive,
                               String negativeText, AlertDialogs.ButtonClickListener negative,
                               AlertDialogs.CancelListener cancelListener, boolean cancelable) {
        AlertDialogs.Builder builder = new AlertDialogs.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (view != null) {
            builder.setCustomView(view);
        } else {
            builder.setMessage(message);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positive);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negative);
        }
        builder.setCancelListener(cancelListener);
        builder.setCancelable(cancelable);
        return show(builder, context);
    }

    private static Dialog show(Context context, String title, String message,
                               String positiveText, AlertDialogs.ButtonClickListener positive,
                               String negativeText, AlertDialogs.ButtonClickListener negative) {
        return show(context, title, message, null, positiveText, positive, negativeText, negative, null, true);
    }

    // ---- loading ----

    /** A spinner with the message; the caller shows and dismisses it. */
    public static Dialog createLoadingDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        return dialog;
    }

    /** A message with an OK button that closes it; the caller shows it. */
    public static Dialog createTipDialog(Context context, String tip) {
        AlertDialogs.Builder builder = new AlertDialogs.Builder(context);
        builder.setMessage(tip);
        builder.setPositiveButton(OK, null);
        return builder.build();
    }

    public static Dialog createProgressDialog(Context context, String message) {
        return createLoadingDialog(context, message);
    }

    // ---- confirm: OK and cancel ----

    public static Dialog showConfirmDialog(Context context, String message, AlertDialogs.ButtonClickListener listener) {
        return show(context, null, message, OK, listener, CANCEL, null);
    }

    public static Dialog showConfirmDialog(Context context, String message, String positiveText,
                                           AlertDialogs.ButtonClickListener listener) {
        return show(context, null, message, positiveText, listener, CANCEL, null);
    }

    public static Dialog showConfirmDialog(Context context, String title, String message, String positiveText,
                                           AlertDialogs.ButtonClickListener listener) {
        return show(context, title, message, positiveText, listener, CANCEL, null);
    }

    public static Dialog showConfirmDialog(Context context, String message,
                                           String positiveText, AlertDialogs.ButtonClickListener positive,
                                           String negativeText, AlertDialogs.ButtonClickListener negative) {
        return show(context, null, message, positiveText, positive, negativeText, negative);
    }

    public static Dialog showConfirmDialog(Context context, String title, String message,
                                           String positiveText, AlertDialogs.ButtonClickListener positive,
                                           String negativeText, AlertDialogs.ButtonClickListener negative) {
        return show(context, title, message, positiveText, positive, negativeText, negative);
    }

    /** A message and one button that does the action; closing the dialog otherwise does nothing. */
    public static Dialog showConfirmDialogWithButton(Context context, String message, String positiveText,
                                                     AlertDialogs.ButtonClickListener listener) {
        return show(context, null, message, positiveText, listener, CANCEL, null);
    }

    public static Dialog showConfirm(Context context, String message,
                                     String positiveText, AlertDialogs.ButtonClickListener positive,
                                     String negativeText, AlertDialogs.ButtonClickListener negative) {
        return show(context, null, message, positiveText, positive, negativeText, negative);
    }

    public static Dialog showConfirm(Context context, String title, String message,
                                     String positiveText, AlertDialogs.ButtonClickListener positive,
                                     String negativeText, AlertDialogs.ButtonClickListener negative) {
        return show(context, title, message, positiveText, positive, negativeText, negative);
    }

    public static Dialog showDialog(Context context, String title, String message,
                                    String positiveText, AlertDialogs.ButtonClickListener positive,
                                    String negativeText, AlertDialogs.ButtonClickListener negative) {
        return show(context, title, message, positiveText, positive, negativeText, negative);
    }

    public static Dialog showAlertDialog(Context context, String title, String message,
                                         String positiveText, AlertDialogs.ButtonClickListener positive,
                                         String negativeText, AlertDialogs.ButtonClickListener negative) {
        return show(context, title, message, positiveText, positive, negativeText, negative);
    }

    public static Dialog showAlertDialog(Context context, String title, String message,
                                         String positiveText, AlertDialogs.ButtonClickListener positive,
                                         String negativeText, AlertDialogs.ButtonClickListener negative,
                                         AlertDialogs.CancelListener cancelListener) {
        return show(context, title, message, null, positiveText, positive, negativeText, negative, cancelListener, true);
    }

    public static Dialog showAlert(Context context, String title, String message,
                                   String positiveText, AlertDialogs.ButtonClickListener positive,
                                   String negativeText, AlertDialogs.ButtonClickListener negative) {
        return show(context, title, message, positiveText, positive, negativeText, negative);
    }

    /** A message with one button that only closes it. */
    public static Dialog showAlert(Context context, String title, String message, String buttonText) {
        return show(context, title, message, buttonText, null, null, null);
    }

    public static Dialog showTipDialog(Context context, String title, String message, String buttonText) {
        return show(context, title, message, buttonText, null, null, null);
    }

    public static Dialog showOverwriteConfirm(Context context, String title, String message,
                                              String positiveText, AlertDialogs.ButtonClickListener positive,
                                              String negativeText, AlertDialogs.ButtonClickListener negative) {
        return show(context, title, message, positiveText, positive, negativeText, negative);
    }

    public static Dialog showTitledDialog(Context context, String title, String message,
                                          String positiveText, AlertDialogs.ButtonClickListener positive,
                                          String negativeText, AlertDialogs.ButtonClickListener negative) {
        return show(context, title, message, positiveText, positive, negativeText, negative);
    }

    public static Dialog showTitleConfirmDialog(Context context, String title, String message,
                                                String positiveText, AlertDialogs.ButtonClickListener positive,
                                                String negativeText, AlertDialogs.ButtonClickListener negative) {
        return show(context, title, message, positiveText, positive, negativeText, negative);
    }

    public static Dialog showChoiceDialog(Context context, String title, String message,
                                          String positiveText, AlertDialogs.ButtonClickListener positive,
                                          String negativeText, AlertDialogs.ButtonClickListener negative) {
        return show(context, title, message, positiveText, positive, negativeText, negative);
    }

    public static Dialog showTwoChoiceDialog(Context context, String title, String message,
                                             String positiveText, AlertDialogs.ButtonClickListener positive,
                                             String negativeText, AlertDialogs.ButtonClickListener negative) {
        return show(context, title, message, positiveText, positive, negativeText, negative);
    }

    public static Dialog showTwoButtonDialog(Context context, String message,
                                             String positiveText, AlertDialogs.ButtonClickListener positive,
                                             String negativeText, AlertDialogs.ButtonClickListener negative) {
        return show(context, null, message, positiveText, positive, negativeText, negative);
    }

    public static Dialog showTwoButtonDialog(Context context, String title, String message,
                                             String positiveText, AlertDialogs.ButtonClickListener positive,
                                             String negativeText, AlertDialogs.ButtonClickListener negative) {
        return show(context, title, message, positiveText, positive, negativeText, negative);
    }

    public static Dialog showNotifyDialog(Context context, String title, String message,
                                          String positiveText, AlertDialogs.ButtonClickListener positive,
                                          String negativeText, AlertDialogs.ButtonClickListener negative) {
        return show(context, title, message, positiveText, positive, negativeText, negative);
    }

    /** Like showDialog, with a listener for closing it with the back key or outside tap. */
    public static Dialog showDialogFull(Context context, String title, String message,
                                        String positiveText, AlertDialogs.ButtonClickListener positive,
                                        String negativeText, AlertDialogs.ButtonClickListener negative,
                                        AlertDialogs.CancelListener cancelListener) {
        return show(context, title, message, null, positiveText, positive, negativeText, negative, cancelListener, true);
    }

    public static Dialog showCancelableDialog(Context context, String title, String message,
                                              String positiveText, AlertDialogs.ButtonClickListener positive,
                                              String negativeText, AlertDialogs.ButtonClickListener negative,
                                              AlertDialogs.CancelListener cancelListener) {
        return show(context, title, message, null, positiveText, positive, negativeText, negative, cancelListener, true);
    }

    /** A message with one OK button. */
    public static Dialog showOkDialog(Context context, String message, AlertDialogs.ButtonClickListener listener) {
        return show(context, null, message, OK, listener, CANCEL, null);
    }

    public static Dialog showMessageDialog(Context context, String message) {
        return show(context, null, message, OK, null, null, null);
    }

    public static Dialog showMessageDialog(Context context, String message, String buttonText,
                                           AlertDialogs.ButtonClickListener listener) {
        return show(context, null, message, buttonText, listener, null, null);
    }

    public static Dialog showMessageDialog(Context context, String message,
                                           String positiveText, AlertDialogs.ButtonClickListener positive,
                                           String negativeText, AlertDialogs.ButtonClickListener negative) {
        return show(context, null, message, positiveText, positive, negativeText, negative);
    }

    // ---- a view in place of the message ----

    public static Dialog showViewDialog(Context context, String title, View view,
                                        String positiveText, AlertDialogs.ButtonClickListener positive,
                                        String negativeText, AlertDialogs.ButtonClickListener negative,
                                        AlertDialogs.CancelListener cancelListener) {
        return show(context, title, null, view, positiveText, positive, negativeText, negative, cancelListener, true);
    }

    public static Dialog showCustomDialog(Context context, String title, View view,
                                          String positiveText, AlertDialogs.ButtonClickListener positive,
                                          String negativeText) {
        return show(context, title, null, view, positiveText, positive, negativeText, null, null, true);
    }

    public static Dialog showCustomDialog(Context context, String title, View view,
                                          String positiveText, AlertDialogs.ButtonClickListener positive,
                                          String negativeText, AlertDialogs.ButtonClickListener negative) {
        return show(context, title, null, view, positiveText, positive, negativeText, negative, null, true);
    }

    // ---- lists ----

    public static Dialog showListDialog(Context context, String title, String[] items,
                                        AlertDialogs.ButtonClickListener listener) {
        AlertDialogs.Builder builder = new AlertDialogs.Builder(context);
        builder.setTitle(title);
        builder.setItems(items, null, listener);
        return show(builder, context);
    }

    /** The int array tags the items; the listener still gets the tapped item's index. */
    public static Dialog showListDialog(Context context, String title, String[] items, int[] itemTags,
                                        AlertDialogs.ButtonClickListener listener) {
        return showListDialog(context, title, items, listener);
    }

    public static Dialog showItemsDialog(Context context, String title, String[] items,
                                         AlertDialogs.ButtonClickListener listener) {
        return showListDialog(context, title, items, listener);
    }

    public static Dialog showList(Context context, String title, String[] items,
                                  AlertDialogs.ButtonClickListener listener) {
        return showListDialog(context, title, items, listener);
    }

    /** Items with check boxes (all unchecked for a null array); each tap reports its index. */
    public static Dialog showMultiChoiceDialog(Context context, String title, String[] items, boolean[] checked,
                                               AlertDialogs.ButtonClickListener listener) {
        AlertDialogs.Builder builder = new AlertDialogs.Builder(context);
        builder.setTitle(title);
        builder.setItems(items, checked != null ? checked : new boolean[items.length], listener);
        builder.setPositiveButton(OK, null);
        return show(builder, context);
    }

    // ---- permissions ----

    /** Explains why the permissions are needed and asks for them when the user agrees. */
    public static void showPermissionDialog(Context context, String title, String message, List<String> permissions) {
        DialogUtils.showGoSettingDialog(context, title, message, permissions);
    }

    /** For permissions the user turned down for good: offers the app's settings page. */
    public static Dialog showPermissionSettingDialog(final Context context, String title, String message,
                                                     List<String> denied) {
        return show(context, title, message, "去设置", which -> DialogUtils.openAppSettings(context), CANCEL, null);
    }

    /** Offers to ask for the permission again; the listener does the asking. */
    public static Dialog showPermissionRetryDialog(Context context, String title, String message,
                                                   AlertDialogs.ButtonClickListener retry) {
        return show(context, title, message, "重试", retry, CANCEL, null);
    }

    public static Dialog showPermissionTipDialog(Context context, String title, String message) {
        return show(context, title, message, OK, null, null, null);
    }

    /** Calendar access was turned down for good: offers the app's settings page. */
    public static Dialog showCalendarSettingDialog(final Context context) {
        return show(context, "需要日历权限", "请在设置中允许生日管家读写日历", "去设置",
                which -> DialogUtils.openAppSettings(context), CANCEL, null);
    }
}
