/*
 * Binds SetEmotionActivity's three view fields by id from the source view, and unbind clears them.
 * A binding can be cleared only once.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class SetEmotionActivity_ViewBinding implements Unbinder {
    private SetEmotionActivity target;

    @UiThread
    public SetEmotionActivity_ViewBinding(SetEmotionActivity target, View source) {
        this.target = target;
        target.tvEmotion = Utils.findRequiredViewAsType(source,
                R.id.tv_emotion,
                "field 'tvEmotion'",
                TextView.class);
        target.emotionLayout = Utils.findRequiredViewAsType(source,
                R.id.emotion_layout,
                "field 'emotionLayout'",
                LinearLayout.class);
        target.emotionToggle = Utils.findRequiredViewAsType(source,
                R.id.emotion_toggle,
                "field 'emotionToggle'",
                ToggleButton.class);
    }

    /**
     * The target is nulled before the fields, so a repeated call throws instead of silently doing
     * nothing.
     */
    @Override
    @CallSuper
    public void unbind() {
        SetEmotionActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvEmotion = null;
        target.emotionLayout = null;
        target.emotionToggle = null;
    }
}
