/*
 * Wires the wallet screen's views for ButterKnife by binding the master row field and attaching
 * debounced click listeners that forward to the activity's annotated methods. unbind detaches all
 * of these listeners again. The master row is both a bound field and a click target, so one lookup
 * serves both. Each clickable view is kept in its own field so unbind can remove its listener.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WalletActivity_ViewBinding implements Unbinder {
    private WalletActivity target;

    /**
     * Views held only so that unbind can detach their click listeners.
     */
    private View llMasterView;
    private View rechargeView;
    private View couponView;
    private View ecardView;
    private View detailView;
    private View gotoScoreView;
    private View backView;

    @UiThread
    public WalletActivity_ViewBinding(WalletActivity target, View source) {
        this.target = target;

        // A single lookup serves both the field and the click; the description names both in a
        // missing-view error.
        View view = Utils.findRequiredView(source, R.id.ll_master, "field 'llMaster' and method 'gotoMasterIncom'");
        target.llMaster = Utils.castView(view, R.id.ll_master, "field 'llMaster'", LinearLayout.class);
        llMasterView = view;
        // DebouncingOnClickListener ignores clicks that arrive right after one is handled, so a
        // quick double tap on a button triggers its method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.gotoMasterIncom();
            }
        });

        view = Utils.findRequiredView(source, com.netease.nim.uikit.R.id.iv_back, "method 'back'");
        backView = view;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.back();
            }
        });

        view = Utils.findRequiredView(source, R.id.wallet_recharge, "method 'recharge'");
        rechargeView = view;
        rechargeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.recharge();
            }
        });

        view = Utils.findRequiredView(source, R.id.wallet_coupon, "method 'coupon'");
        couponView = view;
        couponView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.coupon();
            }
        });

        view = Utils.findRequiredView(source, R.id.wallet_ecard, "method 'ecard'");
        ecardView = view;
        ecardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.ecard();
            }
        });

        view = Utils.findRequiredView(source, R.id.detail, "method 'detail'");
        detailView = view;
        detailView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.detail();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_goto_score, "method 'gotoScore'");
        gotoScoreView = view;
        gotoScoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.gotoScore();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletActivity target = this.target;
        // Calling unbind twice throws; the target reference is cleared first so that check holds.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.llMaster = null;

        // Removing the listeners stops these views from calling into the activity after unbinding.
        llMasterView.setOnClickListener(null);
        llMasterView = null;
        rechargeView.setOnClickListener(null);
        rechargeView = null;
        couponView.setOnClickListener(null);
        couponView = null;
        ecardView.setOnClickListener(null);
        ecardView = null;
        detailView.setOnClickListener(null);
        detailView = null;
        gotoScoreView.setOnClickListener(null);
        gotoScoreView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
