/*
 * Binds a ShareWithQrActivity's image view and its five click handlers to views under a root, and
 * releases them on unbind. Each required view is found by id, and each clickable view is stored so
 * its listener can be removed later. The four share views call target.share with the clicked view
 * as a TextView, and the close view calls target.close. unbind clears target first, so a second
 * call throws.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareWithQrActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private ShareWithQrActivity target;

    /**
     * Stored only for unbind, which must clear the listener on the same view it was set on.
     */
    private View viewShareFriends;

    private View viewShareWx;

    private View viewShareQq;

    private View viewShareWb;

    private View viewClose;

    @UiThread
    public ShareWithQrActivity_ViewBinding(final ShareWithQrActivity target, View source) {
        this.target = target;

        View view;
        // The description string appears in the error ButterKnife raises when the layout lacks
        // this id.
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.share_friends, "method 'share'");
        viewShareFriends = view;
        // DebouncingOnClickListener ignores clicks until the main loop has run once after a click,
        // so a double tap shares only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on as a TextView, with a failure instead of a call
                // when the cast does not fit; share reads its id to choose where to send.
                target.share(Utils.castParam(v, "doClick", 0, "share", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.share_wx, "method 'share'");
        viewShareWx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share(Utils.castParam(v, "doClick", 0, "share", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.share_qq, "method 'share'");
        viewShareQq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share(Utils.castParam(v, "doClick", 0, "share", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.share_wb, "method 'share'");
        viewShareWb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share(Utils.castParam(v, "doClick", 0, "share", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        ShareWithQrActivity target = this.target;
        // A second unbind fails loudly instead of clearing already cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any view is touched, so a listener firing during unbind finds no bound
        // activity.
        this.target = null;

        target.img = null;

        // The listeners hold target, so detaching them lets the activity be released even while
        // the views live on.
        viewShareFriends.setOnClickListener(null);
        viewShareFriends = null;
        viewShareWx.setOnClickListener(null);
        viewShareWx = null;
        viewShareQq.setOnClickListener(null);
        viewShareQq = null;
        viewShareWb.setOnClickListener(null);
        viewShareWb = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
