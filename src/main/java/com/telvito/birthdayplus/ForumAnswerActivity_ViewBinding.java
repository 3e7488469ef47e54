/*
 * Looks up each view the forum answer screen needs inside a source view and stores it on the
 * matching ForumAnswerActivity field, then clears all of those fields again on unbind. The
 * constructor resolves each id through ButterKnife's Utils, and the quoted field name is used in
 * the exception thrown when a required view is missing or has the wrong class. The target is held
 * from construction until the first unbind call, and a second call fails.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.view.MyGridView;

import butterknife.internal.Utils;

/**
 * Holds the activity whose fields are filled; it is non-null from construction until unbind runs.
 */
public class ForumAnswerActivity_ViewBinding implements Unbinder {
    private ForumAnswerActivity target;

    /**
     * Must run on the UI thread because it reads the view hierarchy. Fields are assigned top to
     * bottom, so if a later lookup throws, the fields assigned before it stay set on the activity.
     */
    @UiThread
    public ForumAnswerActivity_ViewBinding(ForumAnswerActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType finds the id under source and checks the view against the given
        // class before casting, so a layout that uses a different widget for an id fails here
        // rather than at first use.
        target.userLayout = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'userLayout'", RelativeLayout.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tvPlayTime'", TextView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        target.ivStart = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'ivStart'", ImageView.class);
        target.ivDel = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'ivDel'", ImageView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnCommit'", Button.class);
        target.recordLayout = Utils.findRequiredViewAsType(source, R.id.record_layout, "field 'recordLayout'", LinearLayout.class);
        target.tvRecordTimePlay = Utils.findRequiredViewAsType(source, R.id.tv_record_time_play, "field 'tvRecordTimePlay'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        // MyGridView is an app view class, so the layout must declare that exact type for this id.
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", MyGridView.class);
        target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
        target.llFrom = Utils.findRequiredViewAsType(source, R.id.ll_from, "field 'llFrom'", LinearLayout.class);
        // lineKey and lineKeyB are looked up with findRequiredView and no class, so any View type
        // in the layout satisfies them.
        target.lineKey = Utils.findRequiredView(source, R.id.line_key, "field 'lineKey'");
        target.tvKeyHint = Utils.findRequiredViewAsType(source, R.id.tv_key_hint, "field 'tvKeyHint'", TextView.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
        target.rlKey = Utils.findRequiredViewAsType(source, R.id.rl_key, "field 'rlKey'", RelativeLayout.class);
        // The class check here is against the IRecyclerView library widget, not a plain
        // RecyclerView.
        target.irvKey = Utils.findRequiredViewAsType(source, R.id.irv_key, "field 'irvKey'", IRecyclerView.class);
        target.lineKeyB = Utils.findRequiredView(source, R.id.line_key_b, "field 'lineKeyB'");
        target.rlTarot = Utils.findRequiredViewAsType(source, R.id.rl_tarot, "field 'rlTarot'", RelativeLayout.class);
        target.ivGradeImg = Utils.findRequiredViewAsType(source, R.id.iv_grade_img, "field 'ivGradeImg'", ImageView.class);
        target.remindLayout = Utils.findRequiredViewAsType(source, R.id.remind_layout, "field 'remindLayout'", LinearLayout.class);
        target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tvRemind'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is nulled before any clearing, so a
        // repeated call finds null and throws "Bindings already cleared." instead of clearing
        // twice.
        ForumAnswerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Every field set in the constructor is nulled here, so the activity no longer holds views
        // after unbinding; a field bound above but left out here would keep its view.
        target.userLayout = null;
        target.avatar = null;
        target.tvContent = null;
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
        target.tvDate = null;
        target.gridView = null;
        target.tvFrom = null;
        target.tvInfo = null;
        target.tvMore = null;
        target.llFrom = null;
        target.lineKey = null;
        target.tvKeyHint = null;
        target.ivArrow = null;
        target.rlKey = null;
        target.irvKey = null;
        target.lineKeyB = null;
        target.rlTarot = null;
        target.ivGradeImg = null;
        target.remindLayout = null;
        target.tvRemind = null;
    }
}
