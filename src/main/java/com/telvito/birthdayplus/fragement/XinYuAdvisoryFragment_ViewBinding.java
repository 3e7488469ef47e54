/*
 * Assigns XinYuAdvisoryFragment's five view fields, the recommendation list, chat layout and its
 * images and text, from views found by id under the source view. It sets them back to null on
 * unbind, and the lookup fails if a view is missing or is not of the expected type.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telvito.birthdayplus.R;

public class XinYuAdvisoryFragment_ViewBinding implements Unbinder {
    private XinYuAdvisoryFragment target;

    public XinYuAdvisoryFragment_ViewBinding(XinYuAdvisoryFragment target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent or the view cannot be cast; the quoted field name
        // is used in that error message.
        target.listRecomm = Utils.findRequiredViewAsType(source, R.id.list_recomm, "field 'listRecomm'", IRecyclerView.class);
        target.openChatLayout = Utils.findRequiredViewAsType(source, R.id.openChatLayout, "field 'openChatLayout'", RelativeLayout.class);
        target.ivChatBG = Utils.findRequiredViewAsType(source, R.id.iv_chatBG, "field 'ivChatBG'", ImageView.class);
        target.ivCall = Utils.findRequiredViewAsType(source, R.id.iv_call, "field 'ivCall'", ImageView.class);
        target.tvOpenChat = Utils.findRequiredViewAsType(source, R.id.tv_openChat, "field 'tvOpenChat'", TextView.class);
    }

    @Override
    public void unbind() {
        XinYuAdvisoryFragment target = this.target;
        // The target reference is dropped on the first unbind, so a second call throws instead of
        // clearing the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.listRecomm = null;
            target.openChatLayout = null;
            target.ivChatBG = null;
            target.ivCall = null;
            target.tvOpenChat = null;
        }
    }
}
