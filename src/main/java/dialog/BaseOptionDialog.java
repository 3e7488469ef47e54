package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog offering actions on an item (cancel, delete, tag); the chosen one goes to the
 * OptionClickListener set through setOptionListener.
 */
public abstract class BaseOptionDialog extends Dialog {
    protected OptionClickListener listener;

    protected BaseOptionDialog(Context context) {
        super(context);
    }

    /**
     * The view of the delete action, so a caller can hide it where deleting is not allowed.
     */
    public abstract View getDeleteView();

    public abstract BaseOptionDialog setOptionListener(OptionClickListener listener);
}
