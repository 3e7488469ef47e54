/*
 * Looks up the activity's list and back-button views in the inflated layout and sends back-button
 * clicks to doFinish; unbind reverses this by clearing the fields, the listener and the target.
 */
package com.telvito.birthdayplus;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LuckyCoinDetailActivity_ViewBinding<T extends LuckyCoinDetailActivity> implements Unbinder {
    protected T target;

    private View doFinishView;

    @UiThread
    public LuckyCoinDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.friends = Utils.findRequiredViewAsType(source, R.id.friends, "field 'friends'", ListView.class);
        View view;
        // One view supplies both the field and the click handler, so it is kept for unbind.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'doFinish'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        doFinishView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap calls doFinish once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doFinish();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind returns early because the first one cleared target.
        if (target == null) {
            return;
        }
        target.friends = null;
        target.ivBack = null;
        doFinishView.setOnClickListener(null);
        doFinishView = null;
        this.target = null;
    }
}
