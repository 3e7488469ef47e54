/*
 * Creates dialog builders and reports whether a dialog can show, is showing, or should be
 * dismissed.
 */
package app.dialog2;

import android.content.Context;

public interface DialogProvider {
    DialogBuilder createDialog(Context context);

    boolean canShow(Context context);

    boolean isShowing();

    void dismiss();
}
