/*
 * Binds the activity's view fields by id and clears them again. The constructor looks up each
 * required view in the source view, casts it to the field's type and assigns it to the activity's
 * package-visible field. unbind drops the target, sets every field to null and throws
 * IllegalStateException when called a second time.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.netease.nim.uikit.R;

import butterknife.internal.Utils;

public class NewSendSmsActivity_ViewBinding implements Unbinder {
    /**
     * Held from construction until unbind; null afterwards marks the bindings as cleared.
     */
    private NewSendSmsActivity target;

    @UiThread
    public NewSendSmsActivity_ViewBinding(NewSendSmsActivity target, View source) {
        this.target = target;

        // Three lookups (ivBack, tvContent, tvHint) take their ids from the imported
        // com.netease.nim.uikit.R and the rest from the app's own R. findRequiredViewAsType throws
        // when a view is absent, and the quoted field name appears in that error.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.ivFavour = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.iv_favour, "field 'ivFavour'", ImageView.class);
        target.sendeeLayout = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.ll_sendee, "field 'sendeeLayout'", LinearLayout.class);
        target.etSendee = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.et_sendee, "field 'etSendee'", EditText.class);
        target.ivContact = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.iv_contact, "field 'ivContact'", ImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvNext = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.tv_next, "field 'tvNext'", TextView.class);
        target.wishLayout = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.ll_wish, "field 'wishLayout'", LinearLayout.class);
        target.ivStamp = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.iv_stamp, "field 'ivStamp'", ImageView.class);
        target.etSender = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.et_sender, "field 'etSender'", EditText.class);
        target.dataLayout = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.ll_data, "field 'dataLayout'", LinearLayout.class);
        target.senddate = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.senddate, "field 'senddate'", TextView.class);
        target.sendtime = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.sendtime, "field 'sendtime'", TextView.class);
        target.btnSms = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.btn_sms, "field 'btnSms'", Button.class);
        target.btnWx = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.btn_wx, "field 'btnWx'", Button.class);
        target.senderLayout = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.sender, "field 'senderLayout'", LinearLayout.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewSendSmsActivity target = this.target;
        // Copying target into a local lets the check and the clearing use one value; a second call
        // finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field means the activity no longer holds its views after unbind.
        target.ivBack = null;
        target.ivFavour = null;
        target.sendeeLayout = null;
        target.etSendee = null;
        target.ivContact = null;
        target.tvContent = null;
        target.tvNext = null;
        target.wishLayout = null;
        target.ivStamp = null;
        target.etSender = null;
        target.dataLayout = null;
        target.senddate = null;
        target.sendtime = null;
        target.btnSms = null;
        target.btnWx = null;
        target.senderLayout = null;
        target.tvHint = null;
    }
}
