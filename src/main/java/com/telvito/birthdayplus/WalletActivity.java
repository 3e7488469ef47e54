/*
 * Shows the signed-in user's wallet: the balance, a coupon badge and, for users with master status
 * 1, an income entry. onCreate either loads the data or first sends the user to login with request
 * code 1. onActivityResult reloads after login or after a recharge (request code 2), and closes
 * the page if login did not complete. The data comes from two independent calls, balance and
 * profile, and each result is ignored once the activity is finishing.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.ProfileEntity;
import com.telvito.birthdayplus.utils.StringUtils;

import callback.ApiCallback;

import org.json.JSONObject;

public class WalletActivity extends BaseActivity {

    @BindView(R.id.ll_master)
    LinearLayout llMaster;

    private String formatBalance(double balance) {
        return StringUtils.formatMoney(balance);
    }

    /**
     * The red dot follows the application-wide new flag 4, which coupon() clears before opening
     * the coupon list.
     */
    private void refreshCouponVisibility() {
        findViewById(R.id.iv_coupon_red).setVisibility(MyApplication.getInstance().hasNewFlag(4) ? View.VISIBLE : View.GONE);
    }

    private void loadWalletData() {
        // The loading dialog is tied only to this balance call; the profile call below runs
        // without one.
        BirthdayApi.getWalletBalance(new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissLoading();
                showToast(e.getMessage());
            }

            @Override
            public void onComplete(int status, BaseResp response) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                TextView tvBalance = (TextView) findViewById(R.id.tv_balance);
                JSONObject json = response.getData();
                // A missing balance field falls back to 0 before money formatting.
                tvBalance.setText(formatBalance(json.optDouble("balance", 0)));
            }
        });

        // Profile errors are ignored, so the master row keeps its layout visibility until a
        // profile arrives.
        BirthdayApi.getProfile(new ApiCallback<ProfileEntity>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException e) {
            }

            @Override
            public void onComplete(int status, ProfileEntity profile) {
                if (isFinishing()) {
                    return;
                }
                // A null profile leaves the master row unchanged.
                if (profile != null) {
                    if (profile.getMasterStatus() == 1) {
                        llMaster.setVisibility(View.VISIBLE);
                    } else {
                        llMaster.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131494253);
        ButterKnife.bind(this);
        // The coupon badge is refreshed on both paths, since it depends only on a local flag.
        if (!isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("forLog", "true");
            startActivityForResult(intent, 1);
        } else {
            loadWalletData();
        }
        refreshCouponVisibility();
    }

    @Override
    public String getPageName() {
        return "wallet";
    }

    @OnClick
    public void back() {
        finish();
    }

    @OnClick
    public void recharge() {
        Intent intent = new Intent(this, RechargeActivity.class);
        // Passes this page's referrer on; the reload after recharge happens in onActivityResult
        // for code 2, whatever the result code.
        intent.putExtra("r", referrer);
        startActivityForResult(intent, 2);
    }

    @OnClick
    public void coupon() {
        MyApplication.getInstance().clearNewFlag(4);
        refreshCouponVisibility();
        startActivity(new Intent(this, CouponsActivity.class));
    }

    @OnClick
    public void ecard() {
        Intent intent = new Intent(this, CouponsActivity.class);
        intent.putExtra("isEcard", true);
        startActivity(intent);
    }

    @OnClick
    public void detail() {
        startActivity(new Intent(this, WalletDetailActivity.class));
    }

    @OnClick
    public void gotoScore() {
        Intent intent = new Intent();
        intent.setClass(this, WebBrowserActivity.class);
        // SINGLE_TOP reuses the browser activity if it is already at the top of the task instead
        // of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("url", "https://m.birthday.example/jf?r=YYBDS2017418LPHDSHOUYEQIANDAO");
        startActivity(intent);
    }

    @OnClick
    public void gotoMasterIncom() {
        Intent intent = new Intent(this, MasterIncomActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login success is judged by isLogin() rather than by resultCode.
        if (requestCode == 1) {
            if (isLogin()) {
                loadWalletData();
            } else {
                showToast("未登录不能查看，请登录后查看");
                finish();
            }
        } else if (requestCode == 2) {
            loadWalletData();
        }
    }
}
