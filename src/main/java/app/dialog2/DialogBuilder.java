/*
 * Fluent dialog builder: each setter returns the builder so calls chain, and create() yields a
 * Dismissable.
 */
package app.dialog2;

import android.content.DialogInterface;

public interface DialogBuilder {
    DialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener);

    DialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener);

    DialogBuilder setMessage(String msg);

    DialogBuilder setMessageRes(int resId);

    DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener);

    Dismissable create();
}
