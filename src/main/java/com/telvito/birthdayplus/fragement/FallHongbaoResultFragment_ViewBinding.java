/*
 * Binds the views of FallHongbaoResultFragment from its inflated layout, wires its two click
 * handlers, and releases both on unbind. The constructor looks up each required view, stores it in
 * the fragment's fields, and attaches debounced listeners to the send button and the close image
 * that call the fragment's send() and close(). The two clicked views are also kept here, so unbind
 * can remove their listeners after nulling the fragment's fields. unbind must run once per
 * binding: a second call finds target null and throws.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.netease.nim.uikit.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FallHongbaoResultFragment_ViewBinding implements Unbinder {
    private FallHongbaoResultFragment target;
    private View closeView;
    private View sendView;

    @UiThread
    public FallHongbaoResultFragment_ViewBinding(final FallHongbaoResultFragment fallHongbaoResultFragment, View view) {
        this.target = fallHongbaoResultFragment;
        fallHongbaoResultFragment.label = Utils.findRequiredViewAsType(view, 2131298194, "field 'label'", TextView.class);
        fallHongbaoResultFragment.container = Utils.findRequiredViewAsType(view, R.id.container, "field 'container'", LinearLayout.class);
        // findRequiredView throws IllegalStateException naming the field and method when the id is
        // absent, so a layout without this view fails at binding time rather than on the first
        // click.
        View sendButtonView = Utils.findRequiredView(view, 2131299495, "field 'send' and method 'send'");
        fallHongbaoResultFragment.send = Utils.castView(sendButtonView, 2131299495, "field 'send'", Button.class);
        this.sendView = sendButtonView;
        // DebouncingOnClickListener drops a click that arrives before the previous click's posted
        // reset, so a quick double tap calls send() once.
        sendButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fallHongbaoResultFragment.send();
            }
        });
        View closeButtonView = Utils.findRequiredView(view, 2131297940, "field 'ivClose' and method 'close'");
        fallHongbaoResultFragment.ivClose = Utils.castView(closeButtonView, 2131297940, "field 'ivClose'", ImageView.class);
        this.closeView = closeButtonView;
        closeButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fallHongbaoResultFragment.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FallHongbaoResultFragment fallHongbaoResultFragment = this.target;
        if (fallHongbaoResultFragment != null) {
            this.target = null;
            fallHongbaoResultFragment.label = null;
            fallHongbaoResultFragment.container = null;
            fallHongbaoResultFragment.send = null;
            fallHongbaoResultFragment.ivClose = null;
            this.sendView.setOnClickListener(null);
            this.sendView = null;
            this.closeView.setOnClickListener(null);
            this.closeView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
