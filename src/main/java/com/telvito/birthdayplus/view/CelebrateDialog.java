package com.telvito.birthdayplus.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The prompt that opens the birthday celebration; it shows itself when made and reports the
 * start button to the listener.
 */
public class CelebrateDialog {

    public CelebrateDialog(Context context, DialogInterface.OnClickListener startListener) {
        new AlertDialog.Builder(context)
                .setMessage("生日快乐！")
                .setPositiveButton("开始", startListener)
                .setCancelable(false)
                .show();
    }
}
