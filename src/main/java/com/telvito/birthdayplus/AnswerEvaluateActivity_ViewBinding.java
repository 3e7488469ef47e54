/*
 * Looks up each view of AnswerEvaluateActivity inside a source view and assigns it to the matching
 * field; unbind later nulls the same fields so the activity stops holding those views. Every field
 * except playProgress is bound through findRequiredViewAsType, which throws at bind time if the id
 * is absent or the view has a different type. unbind can succeed only once, because it clears
 * target before touching the fields.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telvito.birthdayplus.view.ColoredRatingBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public final class AnswerEvaluateActivity_ViewBinding implements Unbinder {
    private AnswerEvaluateActivity target;

    /**
     * Each lookup is independent, so their order does not matter. However, the first missing
     * required view aborts the constructor and leaves any fields assigned before it already set.
     */
    @UiThread
    public AnswerEvaluateActivity_ViewBinding(AnswerEvaluateActivity target, View source) {
        this.target = target;

        target.tvActionRight = Utils.findRequiredViewAsType(source, R.id.tv_action_right, "field 'tvActionRight'", TextView.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, 2131299895, "field 'titleLayout'", RelativeLayout.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.descRating = Utils.findRequiredViewAsType(source, R.id.desc_rating, "field 'descRating'", ColoredRatingBar.class);
        target.gvWords = Utils.findRequiredViewAsType(source, R.id.gv_words, "field 'gvWords'", RecyclerView.class);
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
        // This is the only optional lookup. Plain findViewById returns null when the layout lacks
        // this id, so code that uses playProgress must handle null.
        target.playProgress = source.findViewById(R.id.progress);
        target.ivAudio = Utils.findRequiredViewAsType(source, R.id.iv_audio, "field 'ivAudio'", ImageView.class);
        // audioLayout is bound as a TextView, so the view with this id must be a TextView or
        // binding fails.
        target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audio_layout, "field 'audioLayout'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_title, "field 'tvActionTitle'", TextView.class);
        target.bt_follow = Utils.findRequiredViewAsType(source, R.id.bt_follow, "field 'bt_follow'", QMUIRoundButton.class);
        target.cbBlack = Utils.findRequiredViewAsType(source, R.id.cb_black, "field 'cbBlack'", CheckBox.class);
        target.tvBlack = Utils.findRequiredViewAsType(source, R.id.tv_black, "field 'tvBlack'", TextView.class);
        target.llBlacklist = Utils.findRequiredViewAsType(source, R.id.ll_blacklist, "field 'llBlacklist'", LinearLayout.class);
        target.title_evaluate = Utils.findRequiredViewAsType(source, 2131299900, "field 'title_evaluate'", TextView.class);
        target.content_evaluate = Utils.findRequiredViewAsType(source, R.id.content_evaluate, "field 'content_evaluate'", TextView.class);
        target.scoreLayout = Utils.findRequiredViewAsType(source, R.id.score_layout, "field 'scoreLayout'", LinearLayout.class);
        target.evaluationLayout = Utils.findRequiredViewAsType(source, R.id.evaluation_layout, "field 'evaluationLayout'", ConstraintLayout.class);
        target.evaluationStarLayout = Utils.findRequiredViewAsType(source, R.id.evaluation_star_layout, "field 'evaluationStarLayout'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        AnswerEvaluateActivity target = this.target;
        if (target == null) {
            // A second call reaches this point because the first call already set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvActionRight = null;
        target.titleLayout = null;
        target.tvDuration = null;
        target.ivAvatar = null;
        target.descRating = null;
        target.gvWords = null;
        target.btnCommit = null;
        target.playProgress = null;
        target.ivAudio = null;
        target.audioLayout = null;
        target.ivBack = null;
        target.tvActionTitle = null;
        target.bt_follow = null;
        target.cbBlack = null;
        target.tvBlack = null;
        target.llBlacklist = null;
        target.title_evaluate = null;
        target.content_evaluate = null;
        target.scoreLayout = null;
        target.evaluationLayout = null;
        target.evaluationStarLayout = null;
    }
}
