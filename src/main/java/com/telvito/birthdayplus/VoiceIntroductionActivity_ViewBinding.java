/*
 * Binds the voice screen's view fields from a root view and clears them again, following the
 * ButterKnife Unbinder contract. The constructor looks up each required view by id and casts it to
 * the field's type. unbind nulls the same fields so the activity no longer holds its views.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class VoiceIntroductionActivity_ViewBinding implements Unbinder {
    private VoiceIntroductionActivity target;

    @UiThread
    public VoiceIntroductionActivity_ViewBinding(VoiceIntroductionActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tvPlayTime'", TextView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        target.ivStart = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'ivStart'", ImageView.class);
        target.ivDel = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'ivDel'", ImageView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
        target.recordLayout = Utils.findRequiredViewAsType(source, R.id.record_layout, "field 'recordLayout'", LinearLayout.class);
        target.tvRecordTimePlay = Utils.findRequiredViewAsType(source, R.id.tv_record_time_play, "field 'tvRecordTimePlay'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VoiceIntroductionActivity target = this.target;
        // A second unbind is rejected with an exception; target is cleared before the fields so
        // this check stays reliable.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivBack = null;
        target.tvPlayTime = null;
        target.progress = null;
        target.tvRecordTime = null;
        target.ivPlay = null;
        target.ivStart = null;
        target.ivDel = null;
        target.tvState = null;
        target.btnCommit = null;
        target.recordLayout = null;
        target.tvRecordTimePlay = null;
    }
}
