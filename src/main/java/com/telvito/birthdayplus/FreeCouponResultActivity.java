/*
 * Shows the result of a free-coupon claim. onCreate settles the trace string, wires the close and
 * ask buttons, then calls requestFreeCoupon. The request's callbacks show and hide a progress
 * indicator and fill the image, text and button label with either the won or the sold-out result.
 * A header status of "0" selects the won view, and any other status or an exception selects the
 * sold-out view. The close icon, the ask button and key code 4 all end in doFinish, which
 * broadcasts "com.free.coupon" before finishing.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import callback.ApiCallback;

import org.json.JSONObject;

public class FreeCouponResultActivity extends BaseActivity {

    @BindView(R.id.item_layout)
    RelativeLayout itemLayout;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_result)
    ImageView ivResult;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.btn_ask)
    Button btnAsk;
    /**
     * Trace tag sent with the claim request; onCreate may replace it before the request is made.
     */
    private String trace = "freecoupon";

    private void requestFreeCoupon() {
        BirthdayApi.claimFreeCoupon(this.trace, new ApiCallback<BaseResp>() {

            @Override
            public void onException(BirthdayPlusException ex) {
                // Progress is dismissed before the isFinishing check so it is hidden even when the
                // screen is already closing.
                FreeCouponResultActivity.this.dismissProgress();
                if (FreeCouponResultActivity.this.isFinishing()) {
                    return;
                }
                FreeCouponResultActivity.this.showNoCouponResult();
            }

            @Override
            public void onComplete(int status, BaseResp obj) {
                FreeCouponResultActivity.this.dismissProgress();
                // A null response leaves the result area unchanged, while an exception shows the
                // sold-out result.
                if (FreeCouponResultActivity.this.isFinishing() || obj == null) {
                    return;
                }
                // Only the header value "0" counts as a win; "1", for example, shows the sold-out
                // view.
                if (obj.getHeader("status").equals("0")) {
                    FreeCouponResultActivity.this.showCouponWonResult();
                } else {
                    FreeCouponResultActivity.this.showNoCouponResult();
                }

            }

            @Override
            public void onPreExecute() {
                FreeCouponResultActivity.this.showProgress();
            }
        });
    }
    private void openDiceGame() {
        // Starts the dice game with its own trace value instead of this screen's trace, then
        // closes through doFinish so the broadcast is still sent.
        Intent intent = new Intent(this, DiceGameNewActivity.class);
        intent.putExtra("trace", "coupon_dice_new");
        startActivity(intent);
        doFinish();
    }

    /**
     * Fills the result area for the sold-out case; it shares its three views with
     * showCouponWonResult, which overwrites the same fields.
     */
    private void showNoCouponResult() {
        this.btnAsk.setText("没有券也要问");
        this.ivResult.setImageResource(R.drawable.icon_no_coupon);
        this.tvResult.setText(Html.fromHtml("<big><b>来晚啦，今日已抢光！</b></big><br/>明天早点来哦~"));
    }

    private void showCouponWonResult() {
        this.btnAsk.setText("去提问");
        this.ivResult.setImageResource(R.drawable.icon_get_coupon);
        this.tvResult.setText(Html.fromHtml("<big><b><font color='#FFDD17'>恭喜你<br/>抢到骰子免费提问券!</font></b></big><br/><font color='#FF3939'>“24小时”</font>后过期，快去提问吧"));
    }

    private void doFinish() {
        sendBroadcast(new Intent("com.free.coupon"));
        finish();
    }

    private void initView() {
        this.ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FreeCouponResultActivity.this.doFinish();
            }
        });

        // Both result layouts use this button and both lead to the dice game; only the label set
        // by the show methods differs.
        this.btnAsk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FreeCouponResultActivity.this.openDiceGame();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_coupon_result);
        ButterKnife.bind(this);
        // Trace precedence is the default, then a non-empty "trace" extra, then the "r" key from
        // getParamJson, which wins whenever it is present, even with an empty value.
        String intentTrace = getIntent().getStringExtra("trace");
        if (!TextUtils.isEmpty(intentTrace)) {
            this.trace = intentTrace;
        }
        JSONObject j = getParamJson();
        if (j != null && j.has("r")) {
            this.trace = j.optString("r");
        }
        // Views are bound and listeners set before the request starts, because the request's
        // callbacks write to the bound views.
        initView();
        requestFreeCoupon();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key code 4 is intercepted and routed through doFinish, and the event is reported as
        // handled; other keys go to the superclass.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        doFinish();
        return true;
    }
}
