/*
 * Dialog-style screen that offers a free coupon. The get button posts a claim tagged with a trace
 * string. On success it broadcasts "com.free.coupon" and then either closes or swaps the coupon
 * panel for a success panel with links to two other screens, depending on the "from" extra. The
 * close icons simply end the screen.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.AppConfig;

import callback.ApiCallback;

import org.json.JSONObject;

public class FreeCouponDialogActivity extends BaseActivity {

    /**
     * A "from" value of 1 makes the screen close after any reply, whether success or failure; any
     * other value keeps it open.
     */
    public static int SOURCE_FINISH_ON_FAIL = 1;

    private ImageView ivClose;
    private ImageView ivClose2;
    private Button btnGet;
    private View layoutCoupon;
    private View layoutSuccess;
    private Button btnTarot;
    private Button btnDice;
    private String couponId;

    /**
     * The tag sent with the claim. It is replaced by the "trace" extra when that is non-empty, and
     * replaced again by the "r" extra param whenever that key exists, even if its value is empty.
     */
    private String trace = "freecoupon";
    private int from;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_coupon);
        ButterKnife.bind(this);
        String t = getIntent().getStringExtra("trace");
        if (!TextUtils.isEmpty(t)) {
            trace = t;
        }
        JSONObject object = getExtraParams();
        if (object != null && object.has("r")) {
            trace = object.optString("r");
        }

        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0. In the success switch every value other than 1 behaves like 0 and
            // shows the success panel.
            from = intent.getIntExtra("from", 0);
        }

        ivClose = findViewById(R.id.iv_close);
        ivClose2 = findViewById(R.id.iv_close2);
        btnGet = findViewById(R.id.btn_get);
        layoutCoupon = findViewById(R.id.layout_coupon);
        layoutSuccess = findViewById(R.id.layout_success);
        btnTarot = findViewById(R.id.btn_tarot);
        btnDice = findViewById(R.id.btn_dice);

        AppConfig.logUmengEvent(this, "askhongbao");

        bindClickListeners();
    }

    private void bindClickListeners() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivClose2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No progress is shown while the request runs, because onPreExecute does nothing.
                BirthdayApi.receiveFreeCoupon(trace, new ApiCallback<BaseResp>() {
                    @Override
                    public void onException(BirthdayPlusException ex) {
                        // The reply can come after the dialog was closed; returning here avoids
                        // toasting or finishing twice.
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtils.showShort(ex.getMessage());
                        if (from == SOURCE_FINISH_ON_FAIL) {
                            finish();
                        }
                    }

                    @Override
                    public void onComplete(int statusCode, BaseResp resp) {
                        if (isFinishing()) {
                            return;
                        }
                        // The server's msg header is toasted only when present, for both success
                        // and failure replies.
                        if (!TextUtils.isEmpty(resp.getHeader("msg"))) {
                            ToastUtils.showShort(resp.getHeader("msg"));
                        }
                        if (resp.getHeader("status").equals("0")) {// 领取成功
                            couponId = resp.getHeader("coupon_id");
                            // The broadcast is sent before the panel switch or close, so listeners
                            // hear of the claim either way.
                            sendBroadcast(new Intent("com.free.coupon"));
                            switch (from) {
                                case 1:
                                    finish();
                                    break;

                                case 0:
                                default:
                                    layoutCoupon.setVisibility(View.GONE);
                                    layoutSuccess.setVisibility(View.VISIBLE);
                                    break;

                            }
                        } else {
                            // On a failure status the screen stays open for a retry unless it was
                            // opened with "from" set to 1.
                            if (from == SOURCE_FINISH_ON_FAIL) {
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onPreExecute() {

                    }
                });
            }
        });
        btnTarot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entry points shown on the success panel; each logs an event with its own name
                // and the shared label before opening its screen.
                AppConfig.logUmengEventWithLabel(FreeCouponDialogActivity.this, "ask_taro_enter", "redbeg");
                startActivity(new Intent(FreeCouponDialogActivity.this, TarotDisabuseActivity.class));
            }
        });
        btnDice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.logUmengEventWithLabel(FreeCouponDialogActivity.this, "ask_shaizi_enter", "redbeg");
                Intent it = new Intent(FreeCouponDialogActivity.this, DiceGameNewActivity.class);
                it.putExtra("trace", "coupon_dice_old");
                startActivity(it);
            }
        });
    }
}
