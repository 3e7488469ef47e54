/*
 * Base for alert dialogs whose content view is shown or hidden as the dialog appears. setVisible
 * stores a flag, onCreate registers the dialog as its own show listener, and onShow applies the
 * flag to getContentView(). Subclasses supply the content view and the ViewCallback.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

public abstract class ViewAlertDialog extends AlertDialog implements DialogInterface.OnShowListener {
    protected ViewCallback listener;

    /**
     * Read only in onShow, so a change while showing applies at the next show.
     */
    protected boolean visible;

    protected ViewAlertDialog(@NonNull Context context) {
        super(context);
    }

    public ViewAlertDialog setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public abstract View getContentView();

    public abstract ViewAlertDialog setListener(ViewCallback listener);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnShowListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // A null content view leaves visibility as it is.
        if (getContentView() == null) {
            return;
        }

        if (isVisible()) {
            getContentView().setVisibility(View.VISIBLE);
        } else {
            getContentView().setVisibility(View.GONE);
        }
    }
}
