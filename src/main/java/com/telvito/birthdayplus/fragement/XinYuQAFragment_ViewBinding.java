/*
 * Assigns XinYuQAFragment's four view fields, the question list, counter text and two images, from
 * views found by id under the source view. It sets them back to null on unbind, and the lookup
 * fails if a view is missing or is not of the expected type.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telvito.birthdayplus.R;

public class XinYuQAFragment_ViewBinding implements Unbinder {
    private XinYuQAFragment target;

    public XinYuQAFragment_ViewBinding(XinYuQAFragment target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent or the view cannot be cast; the quoted field name
        // is used in that error message.
        target.listQuestion = Utils.findRequiredViewAsType(source, R.id.list_question, "field 'listQuestion'", IRecyclerView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.floatingImg = Utils.findRequiredViewAsType(source, R.id.floatingIcon, "field 'floatingImg'", ImageView.class);
        target.ivRecuritClose = Utils.findRequiredViewAsType(source, R.id.iv_recurit_close, "field 'ivRecuritClose'", ImageView.class);
    }

    @Override
    public void unbind() {
        XinYuQAFragment target = this.target;
        // The target reference is dropped on the first unbind, so a second call throws instead of
        // clearing the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.listQuestion = null;
            target.tvCount = null;
            target.floatingImg = null;
            target.ivRecuritClose = null;
        }
    }
}
