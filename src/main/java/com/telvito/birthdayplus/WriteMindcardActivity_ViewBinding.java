/*
 * Assigns the seven views WriteMindcardActivity uses by looking each id up in the given root,
 * naming the field in the error when a view is missing or of the wrong type; unbind reverses this.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WriteMindcardActivity_ViewBinding implements Unbinder {
    private WriteMindcardActivity target;

    @UiThread
    public WriteMindcardActivity_ViewBinding(WriteMindcardActivity target, View source) {
        this.target = target;
        target.ivCard = (ImageView) Utils.findRequiredViewAsType(source, 2131297932, "field 'ivCard'", ImageView.class);
        target.etReceiver = (EditText) Utils.findRequiredViewAsType(source, 2131297366, "field 'etReceiver'", EditText.class);
        target.etSignature = (EditText) Utils.findRequiredViewAsType(source, 2131297370, "field 'etSignature'", EditText.class);
        target.etContent = (EditText) Utils.findRequiredViewAsType(source, 2131297356, "field 'etContent'", EditText.class);
        target.tvLimit = (TextView) Utils.findRequiredViewAsType(source, 2131300428, "field 'tvLimit'", TextView.class);
        target.btnChooseContent = (Button) Utils.findRequiredViewAsType(source, 2131296700, "field 'btnChooseContent'", Button.class);
        target.btnConfirm = (Button) Utils.findRequiredViewAsType(source, 2131296704, "field 'btnConfirm'", Button.class);
    }

    /**
     * Only one call is allowed; a second throws because target has already been cleared. It nulls
     * every bound field, so the activity drops its references to the views.
     */
    @Override
    @CallSuper
    public void unbind() {
        WriteMindcardActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.ivCard = null;
        target.etReceiver = null;
        target.etSignature = null;
        target.etContent = null;
        target.tvLimit = null;
        target.btnChooseContent = null;
        target.btnConfirm = null;
    }
}
