/*
 * Connects MainFrameActivity to the views in its layout: the constructor looks up each required
 * view under the root view, stores it in the activity's fields and attaches click listeners that
 * forward to the activity's click methods. The six listener-bearing views are also kept here so
 * that unbind can later detach their listeners and clear every reference. Construction must come
 * first, and unbind may run only once: a second call finds target already null and throws.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainFrameActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; unbind uses null here to detect that bindings
     * were already cleared.
     */
    private MainFrameActivity target;
    /**
     * Each of these six views is kept only so unbind can remove its click listener; the activity
     * itself holds no field for four of them.
     */
    private View giftLayoutView;
    private View messageLayoutView;
    private View birthHomeView;
    private View xinYiView;
    private View activityView;
    private View centerView;

    @UiThread
    public MainFrameActivity_ViewBinding(MainFrameActivity target, View view) {
        this.target = target;
        target.containerLayout = (FrameLayout) Utils.findRequiredViewAsType(view, R.id.container, "field 'containerLayout'", FrameLayout.class);
        target.bottomHomeIcon = (ImageView) Utils.findRequiredViewAsType(view, R.id.bottom_home_iv, "field 'bottomHomeIcon'", ImageView.class);
        target.bottomBirthIcon = (ImageView) Utils.findRequiredViewAsType(view, R.id.bottom_birth_iv, "field 'bottomBirthIcon'", ImageView.class);
        target.bottomBirthDot = (ImageView) Utils.findRequiredViewAsType(view, R.id.bottom_birth_dot, "field 'bottomBirthDot'", ImageView.class);
        target.bottomActivityIcon = (ImageView) Utils.findRequiredViewAsType(view, R.id.bottom_activity_iv, "field 'bottomActivityIcon'", ImageView.class);
        target.bottomGiftIcon = (ImageView) Utils.findRequiredViewAsType(view, R.id.bottom_gift_iv, "field 'bottomGiftIcon'", ImageView.class);
        target.bottomGiftDot = (ImageView) Utils.findRequiredViewAsType(view, R.id.bottom_gift_dot, "field 'bottomGiftDot'", ImageView.class);
        // This view serves as both a field and a click target, so it is fetched untyped once, then
        // cast for the field, and the same instance receives the listener.
        View giftView = Utils.findRequiredView(view, R.id.bottom_gift_layout, "field 'bottomGiftLayout' and method 'clickGift'");
        target.bottomGiftLayout = (FrameLayout) Utils.castView(giftView, R.id.bottom_gift_layout, "field 'bottomGiftLayout'", FrameLayout.class);
        this.giftLayoutView = giftView;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so
        // clickGift is not run twice for a double tap.
        giftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickGift();
            }
        });
        target.bottomCenterIcon = (ImageView) Utils.findRequiredViewAsType(view, R.id.bottom_center_iv, "field 'bottomCenterIcon'", ImageView.class);
        target.bottomCenterDot = (ImageView) Utils.findRequiredViewAsType(view, R.id.bottom_center_dot, "field 'bottomCenterDot'", ImageView.class);
        target.ivBottomMessage = (ImageView) Utils.findRequiredViewAsType(view, R.id.iv_bottom_message, "field 'ivBottomMessage'", ImageView.class);
        target.ivMessageDot = (ImageView) Utils.findRequiredViewAsType(view, R.id.iv_message_dot, "field 'ivMessageDot'", ImageView.class);
        // Same pattern as the gift layout: one lookup supplies the flBottomMessage field and the
        // view that calls clickMessage.
        View messageView = Utils.findRequiredView(view, R.id.fl_bottom_message, "field 'flBottomMessage' and method 'clickMessage'");
        target.flBottomMessage = (FrameLayout) Utils.castView(messageView, R.id.fl_bottom_message, "field 'flBottomMessage'", FrameLayout.class);
        this.messageLayoutView = messageView;
        messageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickMessage();
            }
        });
        (this.birthHomeView = Utils.findRequiredView(view, R.id.bottom_birth_layout, "method 'clickBirthHome'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickBirthHome();
            }
        });
        (this.xinYiView = Utils.findRequiredView(view, R.id.bottom_xinyi_layout, "method 'clickXinYi'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickXinYi();
            }
        });
        (this.activityView = Utils.findRequiredView(view, R.id.bottom_activity_layout, "method 'clickActivity'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickActivity();
            }
        });
        (this.centerView = Utils.findRequiredView(view, R.id.bottom_center_layout, "method 'clickCenter'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickCenter();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is cleared first, so any later call sees
        // null and goes to the exception below.
        MainFrameActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.containerLayout = null;
            target.bottomHomeIcon = null;
            target.bottomBirthIcon = null;
            target.bottomBirthDot = null;
            target.bottomActivityIcon = null;
            target.bottomGiftIcon = null;
            target.bottomGiftDot = null;
            target.bottomGiftLayout = null;
            target.bottomCenterIcon = null;
            target.bottomCenterDot = null;
            target.ivBottomMessage = null;
            target.ivMessageDot = null;
            target.flBottomMessage = null;
            // Removing each listener drops the anonymous listener objects, which capture target,
            // so the views no longer reach the activity.
            this.giftLayoutView.setOnClickListener(null);
            this.giftLayoutView = null;
            this.messageLayoutView.setOnClickListener(null);
            this.messageLayoutView = null;
            this.birthHomeView.setOnClickListener(null);
            this.birthHomeView = null;
            this.xinYiView.setOnClickListener(null);
            this.xinYiView = null;
            this.activityView.setOnClickListener(null);
            this.activityView = null;
            this.centerView.setOnClickListener(null);
            this.centerView = null;
            return;
        }
        // Reached only when unbind runs again after a successful unbind, or after target was
        // otherwise cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
