package com.telvito.birthdayplus.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * Holds the button listener type of the dialogs that AlertHelper shows, and a plain confirm
 * dialog.
 */
public class DialogUtil {

    public static Dialog showConfirm(Context context, String message, AlertDialogs.ButtonClickListener listener) {
        return DialogUtils2.showConfirmDialog(context, message, listener);
    }

    /** Told which button was chosen. */
    public interface DialogListener extends AlertDialogs.ButtonClickListener {
    }
}
