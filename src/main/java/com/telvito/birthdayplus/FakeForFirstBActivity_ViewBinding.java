/*
 * Connects the agreement text view and the skip and find buttons of the inflated layout to the
 * activity, and removes those connections on unbind. Click listeners are debounced and forward to
 * the activity's skip and find methods. The clicked views are kept so unbind can detach their
 * listeners.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FakeForFirstBActivity_ViewBinding implements Unbinder {
    private FakeForFirstBActivity target;
    /**
     * Held so unbind can remove the listener; without that, the view's listener would keep a
     * reference to the activity after unbinding.
     */
    private View skipView;
    private View findView;

    @UiThread
    public FakeForFirstBActivity_ViewBinding(final FakeForFirstBActivity fakeForFirstBActivity, View view) {
        this.target = fakeForFirstBActivity;
        fakeForFirstBActivity.tvAgreement = Utils.findRequiredViewAsType(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
        View findMethodView = Utils.findRequiredView(view, R.id.skip, "method 'skip'");
        this.skipView = findMethodView;
        // DebouncingOnClickListener drops taps that come too soon after another bound click, so a
        // quick double tap calls skip only once.
        findMethodView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fakeForFirstBActivity.skip();
            }
        });
        View findMethodView2 = Utils.findRequiredView(view, R.id.find, "method 'find'");
        this.findView = findMethodView2;
        findMethodView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fakeForFirstBActivity.find();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FakeForFirstBActivity fakeForFirstBActivity = this.target;
        // A second unbind finds target null and throws. On the first call the field is cleared,
        // then both listeners are detached and the views dropped.
        if (fakeForFirstBActivity != null) {
            this.target = null;
            fakeForFirstBActivity.tvAgreement = null;
            this.skipView.setOnClickListener(null);
            this.skipView = null;
            this.findView.setOnClickListener(null);
            this.findView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
