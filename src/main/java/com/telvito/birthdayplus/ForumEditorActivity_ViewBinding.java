/*
 * Fills ForumEditorActivity's nine view fields from a source view and clears them on unbind. Each
 * lookup uses findRequiredViewAsType, which checks the found view against the field's class, such
 * as CircleImageView or DraggableSquareView, and throws with the quoted field name when the id is
 * missing or the type differs. unbind nulls its own target first, so only the first call clears
 * the fields and any later call throws.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.view.dragSquareImage.DraggableSquareView;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class ForumEditorActivity_ViewBinding implements Unbinder {
    private ForumEditorActivity target;

    @UiThread
    public ForumEditorActivity_ViewBinding(ForumEditorActivity target, View source) {
        this.target = target;
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickName'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        target.tvBirth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'tvBirth'", TextView.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
        target.avatarLayout = Utils.findRequiredViewAsType(source, R.id.avatar_layout, "field 'avatarLayout'", LinearLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // dragSquare is required even when hidden; ForumEditorActivity only switches its
        // visibility between grid mode and single-avatar mode.
        target.dragSquare = Utils.findRequiredViewAsType(source, R.id.dragSquare, "field 'dragSquare'", DraggableSquareView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForumEditorActivity target = this.target;
        // A second unbind finds the target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Clears the same nine fields the constructor set, so the activity no longer holds these
        // views.
        target.avatar = null;
        target.tvNickName = null;
        target.tvName = null;
        target.tvSex = null;
        target.tvBirth = null;
        target.btnSave = null;
        target.avatarLayout = null;
        target.ivBack = null;
        target.dragSquare = null;
    }
}
