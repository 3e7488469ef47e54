/*
 * Wires NewAddActivity's views. Each of six clickable views is found, cast into its activity
 * field, and given a debouncing listener that calls the matching goto method. The avatar strip and
 * the hint are only assigned, with no listener. unbind nulls the activity's fields and removes
 * every listener. It nulls target first, so a second call throws.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewAddActivity_ViewBinding implements Unbinder {
    private NewAddActivity target;

    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    private View recommView;

    private View addView;

    private View baikeView;

    private View numerologyView;

    private View inviteView;

    private View batchView;

    @UiThread
    public NewAddActivity_ViewBinding(final NewAddActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.recommLayout, "field 'recommLayout' and method 'gotoRecomm'");
        target.recommLayout = Utils.castView(view, R.id.recommLayout, "field 'recommLayout'", LinearLayout.class);
        recommView = view;
        // This binding, not an id on the @OnClick annotation, ties recommLayout to gotoRecomm. The
        // same pattern repeats for the other five views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoRecomm();
            }
        });

        view = Utils.findRequiredView(source, R.id.addLayout, "field 'addLayout' and method 'gotoAdd'");
        target.addLayout = Utils.castView(view, R.id.addLayout, "field 'addLayout'", LinearLayout.class);
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoAdd();
            }
        });

        view = Utils.findRequiredView(source, R.id.game_baike, "field 'gameBaike' and method 'gotoBaike'");
        target.gameBaike = Utils.castView(view, R.id.game_baike, "field 'gameBaike'", ImageView.class);
        baikeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoBaike();
            }
        });

        view = Utils.findRequiredView(source, R.id.game_numerology, "field 'gameNumerology' and method 'gotoNumerology'");
        target.gameNumerology = Utils.castView(view, R.id.game_numerology, "field 'gameNumerology'", ImageView.class);
        numerologyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoNumerology();
            }
        });

        view = Utils.findRequiredView(source, R.id.inviteLayout, "field 'inviteLayout' and method 'gotoInvite'");
        target.inviteLayout = Utils.castView(view, R.id.inviteLayout, "field 'inviteLayout'", ImageView.class);
        inviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoInvite();
            }
        });

        view = Utils.findRequiredView(source, R.id.batchLayout, "field 'batchLayout' and method 'gotoBatch'");
        target.batchLayout = Utils.castView(view, R.id.batchLayout, "field 'batchLayout'", LinearLayout.class);
        batchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoBatch();
            }
        });

        // These two views get no listener, so unbind only nulls their fields.
        target.recommsLayout = Utils.findRequiredViewAsType(source, R.id.recomms_layout, "field 'recommsLayout'", LinearLayout.class);
        target.hintforhaixiang = Utils.findRequiredViewAsType(source, R.id.hintforhaixiang, "field 'hintforhaixiang'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewAddActivity target = this.target;
        // target doubles as the bound flag. It is nulled before anything else, so any later unbind
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recommLayout = null;
        target.addLayout = null;
        target.gameBaike = null;
        target.gameNumerology = null;
        target.inviteLayout = null;
        target.batchLayout = null;
        target.recommsLayout = null;
        target.hintforhaixiang = null;


        // Removing the listeners drops the anonymous classes' references to the activity.
        recommView.setOnClickListener(null);
        recommView = null;

        addView.setOnClickListener(null);
        addView = null;

        baikeView.setOnClickListener(null);
        baikeView = null;

        numerologyView.setOnClickListener(null);
        numerologyView = null;

        inviteView.setOnClickListener(null);
        inviteView = null;

        batchView.setOnClickListener(null);
        batchView = null;

    }
}
