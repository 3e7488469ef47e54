/*
 * Connects the layout's views to BaikeActivity's fields and routes invite clicks to its invite
 * method. It keeps the button so that unbind can detach the listener and clear every reference.
 */
package com.telvito.birthdayplus;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BaikeActivity_ViewBinding<T extends BaikeActivity> implements Unbinder {
    protected T target;

    private View view;

    @UiThread
    public BaikeActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.homeBack = Utils.findRequiredViewAsType(source, R.id.homeBack, "field 'homeBack'", LinearLayout.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.invite, "field 'invite' and method 'invite'");
        target.invite = Utils.castView(view, R.id.invite, "field 'invite'", Button.class);
        this.view = view;
        // The debouncing listener ignores repeat clicks that arrive in quick succession, so a
        // double tap starts the share chain once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.invite();
            }
        });
    }

    @Override
    public void unbind() {
        // A second call returns here because target is cleared at the end. Fields are nulled
        // before the click handler is detached.
        if (target == null) {
            return;
        }
        target.homeBack = null;
        target.titleTv = null;
        target.progress = null;
        target.invite = null;
        view.setOnClickListener(null);
        view = null;
        target = null;
    }
}
