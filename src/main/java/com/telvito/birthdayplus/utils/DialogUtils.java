/*
 * Static helpers that build and show dialogs. Most set up an AlertDialogs.Builder with a title, a
 * message or custom view, buttons and listeners, then call build().show() at once.
 * showBottomDialog uses CommonDialog2 instead, and createLoadingDialog returns a progress dialog
 * without showing it. Many overloads only fill defaults, such as an empty title, 取消 or 我知道了 button
 * text and null listeners, then delegate to showDialogFull, showMessageDialog or
 * showCustomViewDialogWithDismiss. The permission dialogs send their 去授权 button to
 * openAppSettings, which opens the system screen for this app.
 */
package com.telvito.birthdayplus.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.GeolocationPermissions;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.WebBrowserActivity;

import java.util.List;

import permission.PermissionChecker;
import permission.PermissionHistory;

/**
 * Holds no fields; every call creates its own builder, so two calls show two independent dialogs.
 */
public class DialogUtils {

    /**
     * Asks whether a web page may read the location. Without a live activity the request is denied
     * at once, so the page is not left waiting. Every dialog outcome, including cancel, invokes the
     * callback once with retain false: the choice is not remembered and the next request asks again.
     */
    public static void askGeolocation(Activity activity, final String origin, final GeolocationPermissions.Callback callback) {
        if (activity == null || activity.isFinishing()) {
            callback.invoke(origin, false, false);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(origin + " 请求获取您的位置信息")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    /**
     * The positive button forwards its index to the caller's listener through notifyClick, which
     * ignores a null listener. The negative button gets only its text, with no listener.
     */
    public static void showRetryDialog(Context context, String title, String msg, AlertDialogs.ButtonClickListener listener) {
        AlertDialogs.Builder builder = new AlertDialogs.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("去授权", (index) -> notifyClick(listener, index));
        builder.setNegativeText("取消");
        builder.build().show();
    }

    /**
     * When needsPermission returns true and hasRequestedBefore returns false, this shows a dialog
     * with a settings button and an 已授权 button that opens WebBrowserActivity. In every other case,
     * including when no permission is needed any more, it falls back to showAuthorizeDialog with
     * only the settings button.
     */
    public static void showGoSettingDialog(Context context, String title, String message, List<String> permissions) {
        PermissionHistory permissionHistory = new PermissionHistory();
        if (new PermissionChecker().needsPermission(context, permissions)
                && !permissionHistory.hasRequestedBefore(context, permissions)) {
            // Both lambdas capture the context and ignore the clicked index.
            showAuthorizeDialogWithCallbacks(context, title, message,
                    (index) -> onOpenSettingsClick(context, index), (index) -> openWebPage(context, index));
        } else {
            showAuthorizeDialog(context, title, message);
        }
    }

    /**
     * Like showAuthorizeDialog, but calls setCancelable(false) on the builder, and the positive
     * button goes through onGoToSettingsClick.
     */
    public static void showDeniedDialog(Context context, String title, String message) {
        AlertDialogs.Builder builder = new AlertDialogs.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("去授权", (index) -> onGoToSettingsClick(context, index));
        builder.setNegativeText("取消");
        builder.build().show();
    }

    /** Two buttons with the caller's texts and listeners (AlertDialogs.showConfirm). */
    public static void showConfirmDialog(Context context, String title, String message, String positiveText,
                                         AlertDialogs.ButtonClickListener positiveListener, String negativeText,
                                         AlertDialogs.ButtonClickListener negativeListener) {
        AlertDialogs.showConfirm(context, title, message, positiveText, positiveListener, negativeText, negativeListener);
    }

    /**
     * The positive 确认 button calls the listener through notifyConfirmClick, so a null listener is
     * allowed; 取消 has no listener.
     */
    public static void showConfirmDialog(Context context, String title, String message, AlertDialogs.ButtonClickListener listener) {
        AlertDialogs.Builder builder = new AlertDialogs.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确认", (index) -> notifyConfirmClick(listener, index));
        builder.setNegativeText("取消");
        builder.build().show();
    }

    /**
     * A single positive button with the caller's text and listener, plus a dismiss listener; there
     * is no negative button and no cancel listener.
     */
    public static void showDialogWithDismiss(Context context,
                                             String title,
                                             String message,
                                             String positiveText,
                                             AlertDialogs.ButtonClickListener positiveListener,
                                             DialogInterface.OnDismissListener listener
    ) {
        AlertDialogs.Builder builder = new AlertDialogs.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, positiveListener);
        builder.setDismissListener(listener);
        builder.build().show();
    }

    /**
     * Uses a custom view instead of a message, with both buttons and a cancel listener. Every
     * listener goes straight to the builder with no null guard here.
     */
    public static void showCustomViewDialogWithButtons(Context context,
                                                       String title,
                                                       View view,
                                                       String positiveText,
                                                       AlertDialogs.ButtonClickListener positiveListener,
                                                       String negativeText,
                                                       AlertDialogs.ButtonClickListener negativeListener,
                                                       AlertDialogs.CancelListener cancelListener
    ) {
        AlertDialogs.Builder builder = new AlertDialogs.Builder(context);
        builder.setTitle(title);
        builder.setCustomView(view);
        builder.setNegativeButton(negativeText, negativeListener);
        builder.setPositiveButton(positiveText, positiveListener);
        builder.setCancelListener(cancelListener);
        builder.build().show();
    }

    public static void showOkDialog(Context context,
                                    String message,
                                    AlertDialogs.ButtonClickListener listener
    ) {
        // Fixes the button text to 确认. Through showConfirmCancelDialog and showTitledDialog it
        // ends in showDialogFull with an empty title, a 取消 button without a listener, and no
        // cancel listener.
        showConfirmCancelDialog(context, message, "确认", listener);
    }

    public static void showConfirmCancelDialog(Context context,
                                               String message,
                                               String buttonText,
                                               AlertDialogs.ButtonClickListener listener) {
        showTitledDialog(context, "", message, buttonText, listener, "取消", null);
    }

    public static void showDialogWithButtons(Context context,
                                             String message,
                                             String positiveText,
                                             AlertDialogs.ButtonClickListener positiveListener,
                                             String negativeText,
                                             AlertDialogs.ButtonClickListener negativeListener) {
        // Empty title; both button texts and listeners come from the caller.
        showTitledDialog(context, "", message, positiveText, positiveListener, negativeText, negativeListener);
    }

    public static void showTitledDialog(Context context,
                                        String title,
                                        String message,
                                        String positiveText,
                                        AlertDialogs.ButtonClickListener positiveListener,
                                        String negativeText,
                                        AlertDialogs.ButtonClickListener negativeListener) {

        // Passes a null cancel listener to the base method.
        showDialogFull(context, title, message, positiveText, positiveListener, negativeText, negativeListener, null);
    }

    /**
     * Base of the message-dialog chain: every argument goes to the builder unchanged, and the
     * dialog is shown at once.
     */
    public static void showDialogFull(Context context,
                                      String title,
                                      String message,
                                      String positiveText,
                                      AlertDialogs.ButtonClickListener positiveListener,
                                      String negativeText,
                                      AlertDialogs.ButtonClickListener negativeListener,
                                      AlertDialogs.CancelListener cancelListener
    ) {
        AlertDialogs.Builder builder = new AlertDialogs.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(negativeText, negativeListener);
        builder.setPositiveButton(positiveText, positiveListener);
        builder.setCancelListener(cancelListener);
        builder.build().show();
    }

    /**
     * Same layout as showCustomViewDialogWithButtons, but registers an AlertDialogs.CloseListener
     * through setCloseListener instead of a cancel listener.
     */
    public static void showCustomViewDialogWithListener(Context context,
                                                        String title,
                                                        View view,
                                                        String positiveText,
                                                        AlertDialogs.ButtonClickListener positiveListener,
                                                        String negativeText,
                                                        AlertDialogs.ButtonClickListener negativeListener,
                                                        AlertDialogs.CloseListener cancelListener) {
        AlertDialogs.Builder builder = new AlertDialogs.Builder(context);
        builder.setTitle(title);
        builder.setCustomView(view);
        builder.setNegativeButton(negativeText, negativeListener);
        builder.setPositiveButton(positiveText, positiveListener);
        builder.setCloseListener(cancelListener);
        builder.build().show();
    }

    /**
     * Builds a progress dialog but does not show it; the caller calls show() and later dismiss().
     * Touching outside the dialog does not cancel it.
     */
    public static Dialog createLoadingDialog(Context context, String message) {
        Dialog dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(R.layout.layout_progress);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Width is 80 percent of AppConfig.getDisplayWidth, truncated to an int: a 1080 px display
        // gives 864.
        lp.width = (int) (AppConfig.getDisplayWidth(context) * 0.8);
        TextView postView = (TextView) dialog.findViewById(R.id.text);
        postView.setText(message);
        // A null or empty message hides the text view and leaves only the image.
        postView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_infinite);
        final ImageView animation = (ImageView) dialog.findViewById(R.id.image);
        hyperspaceJumpAnimation.setInterpolator(new CycleInterpolator(1));
        // Starts the animation from a posted Runnable, so it begins on a later pass of the UI
        // thread after this method returns. CycleInterpolator makes each pass ease in and out.
        animation.post(new Runnable() {
            @Override
            public void run() {
                animation.startAnimation(hyperspaceJumpAnimation);
            }
        });

        return dialog;
    }

    // 打开应用设置界面
    public static void openAppSettings(Context context) {
        // A null context returns without starting anything.
        if (context == null) {
            return;
        }
        Intent settingsIntent = new Intent();
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and later open the application details screen for this package through a package:
        // URI. Older versions name the settings app's InstalledAppDetails class and pass the
        // package name as an extra.
        if (Build.VERSION.SDK_INT >= 9) {
            settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            settingsIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            settingsIntent.setAction(Intent.ACTION_VIEW);
            settingsIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            settingsIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(settingsIntent);
    }

    /**
     * Ignores the button index. onOpenSettingsClick and onGoToSettingsClick below do the same null
     * check and open app settings.
     */
    private static void onGoToAuthClick(Context context, int i) {
        if (context == null) {
            return;
        }
        openAppSettings(context);
    }

    private static void onOpenSettingsClick(Context context, int i) {
        if (context == null) {
            return;
        }
        openAppSettings(context);
    }

    /**
     * Opens WebBrowserActivity on a fixed page passed in the url extra. NEW_TASK allows a
     * non-Activity context, and NO_USER_ACTION keeps the current activity from receiving
     * onUserLeaveHint for this launch.
     */
    private static void openWebPage(Context context, int i) {
        Intent intent = new Intent();
        intent.setClass(context, WebBrowserActivity.class);
        intent.putExtra("url", "https://link.example/p9vlQ");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Forwards the clicked index only when a listener was given. notifyAuthClick,
     * notifyAlreadyAuthClick and notifyConfirmClick below work the same way.
     */
    private static void notifyClick(AlertDialogs.ButtonClickListener listener, int i) {
        if (listener != null) {
            listener.onClick(i);
        }
    }

    private static void notifyAuthClick(AlertDialogs.ButtonClickListener listener, int i) {
        if (listener != null) {
            listener.onClick(i);
        }
    }

    private static void notifyAlreadyAuthClick(AlertDialogs.ButtonClickListener listener, int i) {
        if (listener != null) {
            listener.onClick(i);
        }
    }

    private static void onGoToSettingsClick(Context context, int index) {
        if (context == null) {
            return;
        }
        openAppSettings(context);
    }

    private static void notifyConfirmClick(AlertDialogs.ButtonClickListener listener, int index) {
        if (listener != null) {
            listener.onClick(index);
        }
    }

    /** The int array tags the items; the listener still gets the tapped item's index. */
    public static void showListDialog(Context context, String title, String[] arr, final int[] values,
                                      final AlertDialogs.ButtonClickListener listener) {
        showListDialog(context, title, arr, listener);
    }

    /**
     * Passes null as the checked-state array to setItems; showMultiChoiceDialog passes its checked
     * array instead.
     */
    public static void showListDialog(Context context, String title, String[] arr, AlertDialogs.ButtonClickListener listener) {
        AlertDialogs.Builder builder = new AlertDialogs.Builder(context);
        builder.setTitle(title);
        builder.setItems(arr, null, listener);
        builder.build().show();
    }

    public static void showListDialogWithDismiss(Context context,
                                                 String title,
                                                 String[] arr,
                                                 AlertDialogs.ButtonClickListener listener,
                                                 DialogInterface.OnDismissListener dismissListener) {
        AlertDialogs.Builder builder = new AlertDialogs.Builder(context);
        builder.setTitle(title);
        // Same as showListDialog, with a dismiss listener added before the items.
        builder.setDismissListener(dismissListener);
        builder.setItems(arr, null, listener);
        builder.build().show();
    }

    public static void showMultiChoiceDialog(Context context,
                                             String title,
                                             String[] arr,
                                             boolean[] checked,
                                             AlertDialogs.ButtonClickListener lsnr) {
        AlertDialogs.Builder builder = new AlertDialogs.Builder(context);
        builder.setTitle(title);
        builder.setItems(arr, checked, lsnr);
        builder.build().show();
    }

    public static void showMessage(Context ctx, String message) {
        // Empty title and a single 我知道了 button with no listener, reached through showSimpleMessage
        // and showMessageWithButton.
        showSimpleMessage(ctx, "", message);
    }

    public static void showViewMessage(Context context,
                                       String title,
                                       View view,
                                       String buttonText,
                                       AlertDialogs.ButtonClickListener listener) {
        // Delegates with a null cancel listener.
        showCustomViewDialog(context, title, view, buttonText, listener, null);
    }

    public static void showCustomViewDialog(Context context,
                                            String title,
                                            View customView,
                                            String buttonText,
                                            AlertDialogs.ButtonClickListener listener,
                                            AlertDialogs.CancelListener cancelListener) {
        AlertDialogs.Builder builder = new AlertDialogs.Builder(context)
                .setTitle(title)
                .setCustomView(customView)
                .setPositiveButton(buttonText, listener)
                .setCancelListener(cancelListener);
        builder.build().show();
    }

    /**
     * Base of the single-button custom-view helpers; showCustomViewDialogWithDismissListener
     * reaches it with a null cancel listener.
     */
    public static void showCustomViewDialogWithDismiss(Context context,
                                                       String title,
                                                       View customView,
                                                       String buttonText,
                                                       AlertDialogs.ButtonClickListener listener,
                                                       AlertDialogs.CancelListener cancelListener,
                                                       DialogInterface.OnDismissListener onDismissListener
    ) {
        AlertDialogs.Builder builder = new AlertDialogs.Builder(context)
                .setTitle(title)
                .setCustomView(customView)
                .setPositiveButton(buttonText, listener)
                .setCancelListener(cancelListener)
                .setDismissListener(onDismissListener);
        builder.build().show();
    }

    /**
     * Custom view with two buttons and no cancel or dismiss listener; cl is the negative button's
     * listener.
     */
    public static void showCustomViewDialogTwoButtons(Context context,
                                                      String title,
                                                      View customView,
                                                      String buttonText,
                                                      AlertDialogs.ButtonClickListener listener,
                                                      String cancelText,
                                                      AlertDialogs.ButtonClickListener cl) {
        AlertDialogs.Builder builder = new AlertDialogs.Builder(context)
                .setTitle(title)
                .setCustomView(customView)
                .setPositiveButton(buttonText, listener)
                .setNegativeButton(cancelText, cl);
        builder.build().show();
    }

    public static void showSimpleMessage(Context ctx, String title, String message) {
        showMessageWithButton(ctx, title, message, "我知道了");
    }

    public static void showMessageWithCallback(Context ctx,
                                               String message,
                                               String title,
                                               AlertDialogs.ButtonClickListener listener) {
        // The argument named title becomes the button text, and the dialog title is empty. The
        // cancel listener is null here and cl in showMessageWithCancelCallback.
        showMessageDialog(ctx, "", message, title, listener, null);
    }

    public static void showMessageWithCancelCallback(Context ctx,
                                                     String message,
                                                     String title,
                                                     AlertDialogs.ButtonClickListener listener,
                                                     AlertDialogs.CancelListener cl) {
        showMessageDialog(ctx, "", message, title, listener, cl);
    }

    public static void showMessageWithButton(Context ctx, String title, String message,
                                             String buttonText) {
        showMessageDialog(ctx, title, message, buttonText, null, null);
    }

    public static void showTitledMessage(Context ctx, String title, String message,
                                         String buttonText,
                                         AlertDialogs.ButtonClickListener listener) {
        showMessageDialog(ctx, title, message, buttonText, listener, null);
    }

    /**
     * Base of the single-button message helpers: one positive button plus a cancel listener, and
     * the helpers above pass null for either listener.
     */
    public static void showMessageDialog(Context ctx,
                                         String title,
                                         String message,
                                         String buttonText,
                                         AlertDialogs.ButtonClickListener listener,
                                         AlertDialogs.CancelListener cl) {
        AlertDialogs.Builder builder = new AlertDialogs.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, listener)
                .setCancelListener(cl);
        builder.build().show();
    }

    /**
     * Two buttons with the caller's texts and listeners; showTwoButtonDialogWithDismiss below adds
     * a dismiss listener.
     */
    public static void showTwoButtonDialog(Context ctx,
                                           String title,
                                           String message,
                                           String buttonText,
                                           AlertDialogs.ButtonClickListener listener,
                                           String negativeButtonText,
                                           AlertDialogs.ButtonClickListener negativeButtonListener) {
        AlertDialogs.Builder builder = new AlertDialogs.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, listener)
                .setNegativeButton(negativeButtonText, negativeButtonListener);
        builder.build().show();
    }

    public static void showTwoButtonDialogWithDismiss(Context ctx,
                                                      String title,
                                                      String message,
                                                      String buttonText,
                                                      AlertDialogs.ButtonClickListener listener,
                                                      String negativeButtonText,
                                                      AlertDialogs.ButtonClickListener negativeButtonListener,
                                                      DialogInterface.OnDismissListener dismissListener) {
        AlertDialogs.Builder builder = new AlertDialogs.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, listener)
                .setNegativeButton(negativeButtonText, negativeButtonListener)
                .setDismissListener(dismissListener);
        builder.build().show();
    }

    public static void showCancelableMessage(Context ctx, boolean cancelable, String title,
                                             String message,
                                             String buttonText,
                                             AlertDialogs.ButtonClickListener listener) {
        showCancelableMessageWithCancel(ctx, cancelable, title, message, buttonText, listener, null);
    }

    /**
     * The cancelable flag goes to the builder first; showCancelableMessage calls this with a null
     * cancel listener.
     */
    public static void showCancelableMessageWithCancel(Context ctx, boolean cancelable,
                                                       String title,
                                                       String message,
                                                       String buttonText,
                                                       AlertDialogs.ButtonClickListener listener,
                                                       AlertDialogs.CancelListener cs) {
        AlertDialogs.Builder builder = new AlertDialogs.Builder(ctx)
                .setCancelable(cancelable)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, listener)
                .setCancelListener(cs);
        builder.build().show();
    }

    public static void showCustomViewDialogWithDismissListener(Context ctx,
                                                               String title,
                                                               View customView,
                                                               String buttonText,
                                                               AlertDialogs.ButtonClickListener listener,
                                                               DialogInterface.OnDismissListener dismissListener) {
        showCustomViewDialogWithDismiss(ctx, title, customView, buttonText, listener,
                null, dismissListener);
    }

    /**
     * Uses CommonDialog2 instead of AlertDialogs and sets the message with setContentHtml, so the
     * message is given as HTML content. The parameter cancelListener is attached to the positive
     * button and cl to the negative one.
     */
    public static void showBottomDialog(Context ctx,
                                        String title,
                                        String message,
                                        String buttonText,
                                        CommonDialog2.OnButtonClickListener cancelListener,
                                        String negativeButtonText,
                                        CommonDialog2.OnButtonClickListener cl) {
        CommonDialog2.DialogBuilder d = new CommonDialog2.DialogBuilder(ctx)
                .setTitle(title)
                .setContentHtml(message)
                .setPositiveButton(buttonText, cancelListener)
                .setNegativeButton(negativeButtonText, cl);
        d.build().show();
    }

    /**
     * 去授权 opens app settings through onGoToAuthClick; 取消 has no listener. showGoSettingDialog
     * falls back to this dialog.
     */
    public static void showAuthorizeDialog(Context context, String title, String message) {
        AlertDialogs.Builder builder = new AlertDialogs.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("去授权", (index) -> onGoToAuthClick(context, index));
        builder.setNegativeText("取消");
        builder.build().show();
    }

    /**
     * Both listeners are optional, because notifyAuthClick and notifyAlreadyAuthClick skip a null
     * one.
     */
    public static void showAuthorizeDialogWithCallbacks(Context context,
                                                        String title,
                                                        String message,
                                                        AlertDialogs.ButtonClickListener authListener,
                                                        AlertDialogs.ButtonClickListener alreadyAuthListener) {
        AlertDialogs.Builder builder = new AlertDialogs.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeText("取消");
        builder.setPositiveButton("去授权", (index) -> notifyAuthClick(authListener, index));
        builder.setNegativeButton("已授权", (index) -> notifyAlreadyAuthClick(alreadyAuthListener, index));
        builder.build().show();
    }

    /** Same as showTitledDialog: title, message, and both buttons with the caller's texts and listeners. */
    public static void showDialog(Context context,
                                  String title,
                                  String message,
                                  String positiveText,
                                  AlertDialogs.ButtonClickListener positiveListener,
                                  String negativeText,
                                  AlertDialogs.ButtonClickListener negativeListener) {
        showTitledDialog(context, title, message, positiveText, positiveListener, negativeText, negativeListener);
    }

    /** The plain two-button alert: title, message and both buttons with the caller's texts and listeners. */
    public static void showDialog(Context context,
                                  String title,
                                  String message,
                                  String positiveText,
                                  DialogInterface.OnClickListener positiveListener,
                                  String negativeText,
                                  DialogInterface.OnClickListener negativeListener) {
        new android.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
    }

    /**
     * Holds only the most recently built iOS-style dialog until it is dismissed; each showDialog(activity, ...)
     * call replaces it, and setButtonListeners acts on whichever one is stored.
     */
    private static Dialog dialog;

    public static Dialog getDialog() {
        return dialog;
    }

    /**
     * The iOS-style dialog (layout_dialog_ios): an empty text hides its view. It is built on the UI
     * thread, so it may not exist yet when this method returns; it closes only through its buttons.
     */
    public static void showDialog(final Activity activity, final String title, final String content, final String hint,
                                  final String leftTxt, final String rightTxt) {
        if (activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(() -> buildAndShow(activity, title, content, hint, leftTxt, rightTxt));
    }

    private static void buildAndShow(Activity activity, String title, String content, String hint,
                                     String leftTxt, String rightTxt) {
        dialog = new Dialog(activity, R.style.PhoneDialogTheme);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.x = 0;
        wl.y = 0;
        wl.gravity = Gravity.CENTER;
        wl.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(wl);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.layout_dialog_ios);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(d -> {
            if (dialog == d) {
                dialog = null;
            }
        });
        setTextOrHide(dialog.findViewById(R.id.tv_dialog_title), title);
        setTextOrHide(dialog.findViewById(R.id.tv_content), content);
        setTextOrHide(dialog.findViewById(R.id.tv_hint), hint);
        setTextOrHide(dialog.findViewById(R.id.tv_btn_left), leftTxt);
        setTextOrHide(dialog.findViewById(R.id.tv_btn_right), rightTxt);
        // The activity can start finishing between the post to the UI thread and this point.
        if (!activity.isFinishing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                Log.i("DialogUtils", String.valueOf(e.getMessage()));
            }
        }
    }

    private static void setTextOrHide(View view, String text) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            ((TextView) view).setText(text);
        }
    }

    /** The listener runs first, then the stored dialog is dismissed; an exception from the listener is logged. */
    private static void dismissAfterClick(View.OnClickListener listener, View view) {
        try {
            listener.onClick(view);
        } catch (Exception e) {
            Log.e("DialogUtils", "Button listener failed", e);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Call after the dialog has been built; a null listener leaves its button without a click handler. */
    public static void setButtonListeners(View.OnClickListener leftListener, View.OnClickListener rightListener) {
        if (dialog == null) {
            return;
        }
        if (leftListener != null) {
            View left = dialog.findViewById(R.id.tv_btn_left);
            if (left != null) left.setOnClickListener(v -> dismissAfterClick(leftListener, v));
        }
        if (rightListener != null) {
            View right = dialog.findViewById(R.id.tv_btn_right);
            if (right != null) right.setOnClickListener(v -> dismissAfterClick(rightListener, v));
        }
    }

    /**
     * 创建一个全屏Dialog: returned to the caller, not stored and not shown here; touching outside closes it.
     */
    public static Dialog createFullScreenDialog(Context context, View contentView) {
        Dialog dialog = new Dialog(context, R.style.PhoneDialogTheme);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.x = 0;
        wl.y = 0;
        wl.gravity = Gravity.CENTER;
        wl.dimAmount = 0.7f;
        dialog.getWindow().setAttributes(wl);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
