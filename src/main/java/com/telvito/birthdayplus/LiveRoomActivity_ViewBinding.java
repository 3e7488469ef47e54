/*
 * Binds LiveRoomActivity's nine view fields to their layout views and clears them again. The
 * constructor looks up each required view by id and expected type and assigns it to the activity.
 * unbind nulls the same fields and can succeed only once.
 */
package com.telvito.birthdayplus;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class LiveRoomActivity_ViewBinding implements Unbinder {
    private LiveRoomActivity target;

    /**
     * Every lookup is required: a missing view or one of the wrong type fails here, with the field
     * name in the error message.
     */
    @UiThread
    public LiveRoomActivity_ViewBinding(LiveRoomActivity target, View source) {
        this.target = target;

        target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", FrameLayout.class);
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        target.waitLayout = Utils.findRequiredViewAsType(source, R.id.wait_layout, "field 'waitLayout'", LinearLayout.class);
        target.ivLiveBack = Utils.findRequiredViewAsType(source, R.id.iv_live_back, "field 'ivLiveBack'", ImageView.class);
        target.tvLoad = Utils.findRequiredViewAsType(source, R.id.tv_load, "field 'tvLoad'", TextView.class);
        target.floatImage = Utils.findRequiredViewAsType(source, R.id.floatImage, "field 'floatImage'", ImageView.class);
        target.livePreview = Utils.findRequiredViewAsType(source, R.id.live_preview, "field 'livePreview'", TextureView.class);
        target.tvErrorBg = Utils.findRequiredViewAsType(source, R.id.tv_error_bg, "field 'tvErrorBg'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields, so a second unbind call throws instead of
        // running again.
        LiveRoomActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the activity's references to its views; the views must not be
        // used after this.
        target.videoLayout = null;
        target.ivBg = null;
        target.pager = null;
        target.waitLayout = null;
        target.ivLiveBack = null;
        target.tvLoad = null;
        target.floatImage = null;
        target.livePreview = null;
        target.tvErrorBg = null;
    }
}
