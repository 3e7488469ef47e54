/*
 * Binds a ShareGameActivity's image view and five click handlers to views found under a given
 * root, and undoes that on unbind. The constructor looks up each required view by id, keeping a
 * reference to each clickable view so unbind can detach its listener later. The four share views
 * all call target.share with the clicked view as a TextView, and the close view calls
 * target.close. unbind may run only once, because it clears target first and a second call throws.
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

public class ShareGameActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity while bound; unbind sets it to null, which marks the bindings as
     * released.
     */
    private ShareGameActivity target;

    /**
     * Each clickable view is kept only so unbind can remove the listener from that same view.
     */
    private View viewShareFriends;

    private View viewShareWx;

    private View viewShareQq;

    private View viewShareWb;

    private View viewClose;

    @UiThread
    public ShareGameActivity_ViewBinding(final ShareGameActivity target, View source) {
        this.target = target;

        View view;
        // The string names the member in the error that ButterKnife raises when no view with this
        // id exists.
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.share_friends, "method 'share'");
        viewShareFriends = view;
        // DebouncingOnClickListener ignores further clicks until the main loop has run once after a
        // click, so a fast double tap starts only one share.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam hands the clicked view to share as a TextView, failing instead of
                // calling share if it is not one; share then picks the channel from that view's
                // id.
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
        ShareGameActivity target = this.target;
        // Calling unbind twice is an error, not a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the views, so a listener that still fires mid-unbind sees no
        // bound activity.
        this.target = null;

        target.img = null;

        // Each listener captures target, so removing it stops the views from keeping the activity
        // reachable after unbind.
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
