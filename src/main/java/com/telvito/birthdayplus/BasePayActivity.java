/*
 * Payment base activity that starts a payment and reports each outcome through the abstract
 * onPaySuccess and onPayFailed. requestPay asks the server for payment parameters, then
 * onPayResult chooses WeChat (type 9), Alipay (type 12) or a pay URL. Alipay results come back
 * through payHandler. WeChat results come through the "weixinpayresult" broadcast or onNewIntent,
 * wallet results through onActivityResult, and URL payments through a status-query dialog started
 * in onResume. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.telvito.birthdayplus;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function2;

import com.alipay.sdk.app.PayTask;
import com.talnedor.framework.network.model.result.PayForResult;
import com.telvito.birthdayplus.ui.dialog.PayHandleDialog;
import com.telvito.birthdayplus.utils.WeChatShareHelper;
import com.telvito.birthdayplus.utils.http.GlobalHttpUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONObject;

import statistics.StatFacade;

import model.PayResult;

public abstract class BasePayActivity extends BaseActivity {
    private IWXAPI wxApi;
    /**
     * Set by requestPay; onResume needs it non-empty to query the order after an external payment.
     */
    private String orderId;
    /**
     * Status-query dialog created in onResume after returning from an external payment.
     */
    private PayHandleDialog payHandleDialog;
    private boolean payDialogShowing;
    /**
     * Set true when a WeChat pay request is sent; public so subclasses can read it.
     */
    public boolean paying = false;
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    case 0: {
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultInfo = payResult.getResultStatus();
                        // 判断resultStatus 为”9000”则代表支付成功
                        if (TextUtils.equals(resultInfo, "9000")) {
                            showToast("支付成功");
                            notifyPaySuccess();

                        } else if (TextUtils.equals(resultInfo, "8000")) {
                            // Status "8000" only shows a toast; neither onPaySuccess nor
                            // onPayFailed fires, so the subclass gets no outcome for it.
                            showToast("支付结果确认中");
                        } else {
                            // 判断resultStatus 为非“9000”则代表可能支付失败
                            showToast("支付失败");
                            onPayFailed();
                        }

                    }
                    break;
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ;
    };
    /**
     * WeChat results arrive as "weixinpayresult" broadcasts; a null intent or a missing or false
     * "onWeiXinPaySuccess" extra counts as failure.
     */
    BroadcastReceiver wxPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                onPayFailed();
            } else {
                boolean flag = intent.getBooleanExtra("onWeiXinPaySuccess", false);
                if (flag) {
                    onPaySuccess();
                } else {
                    onPayFailed();
                }
            }
        }
    };

    public abstract void onPaySuccess();

    public abstract void onPayFailed();

    /**
     * Set when openPayUrl hands payment to a browser or another app, so that onResume queries the
     * order on return; cleared by the query dialog's callback.
     */
    private boolean awaitingExternalPay = false;

    /**
     * Resolved when the activity instance is constructed, using the application context.
     */
    final WeChatShareHelper wechatChecker = WeChatShareHelper.getInstance(MyApplication.getInstance().getApplicationContext());

    /**
     * Records the "paySelect" event with label 9 before checking, so the event is logged even when
     * WeChat is absent and false is returned.
     */
    private boolean checkWechatInstalled() {
        int payType = 9;
        StatFacade.trackEventWithLabel(getApplicationContext(), "paySelect", String.valueOf(payType));

        if (!WeChatShareHelper.getInstance(getApplicationContext()).isWeChatInstalled()) {
            showToast("未安装微信，请切换支付方式");
            return false;
        }
        return true;
    }


    /**
     * Server callback for requestPay; non-zero codes do nothing. For code 0, type 9 goes to WeChat
     * with the returned fields and type 12 passes payForResult.param as the Alipay order string.
     * Any other type opens payForResult.uri, or toasts the server message when there is no uri.
     * Returns null for the Kotlin Unit type.
     */
    private Unit onPayResult(int payType, Integer code, PayForResult payForResult, String message) {
        if (code == 0) {
            if (payType == 9) {
                payWithWechat(payForResult);
            } else if (payType == 12) {
                //跳转支付宝支付
                payWithAlipay((String) payForResult.param);
            } else if (!TextUtils.isEmpty(payForResult.uri)) {
                openPayUrl(payForResult.uri);
            } else {
                showToast(message);
            }
        }
        return null;
    }

    private void notifyPaySuccess() {
        onPaySuccess();
    }

    /**
     * Copies the server's prepay fields one-to-one into a PayReq; the outcome comes later through
     * the broadcast or onNewIntent, not from this call.
     */
    private void payWithWechat(PayForResult payForResult) {


        if (!checkWechatInstalled()) {
            return;
        }


        paying = true;
        String prepayid = payForResult.prepayid;
        String appid = payForResult.appid;
        String partnerid = payForResult.partnerid;
        String noncestr = payForResult.noncestr;
        String timestamp = payForResult.timestamp;
        String packages = payForResult.packages;
        String sign = payForResult.sign;

        PayReq request = new PayReq();
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.packageValue = packages;
        request.sign = sign;
        // The API object is created on first use and reused for later requests.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(BasePayActivity.this, "YOUR_WECHAT_APP_ID");
        }
        wxApi.sendReq(request);

    }

    /**
     * 支付宝支付
     *
     * @param orderInfo
     */
    public void payWithAlipay(final String orderInfo) {
        // Logs the selection under label 1, although requestPay routes Alipay on pay type 12.
        int payType = 1;
        StatFacade.trackEventWithLabel(getApplicationContext(), "paySelect", String.valueOf(payType));

        // payV2 blocks until the user finishes, so it runs on a new thread; true is the SDK's
        // show-loading flag. The result map is posted to payHandler with what 0.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(BasePayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();


    }

    /**
     * Requires WeChat; otherwise it toasts and returns without opening ChooseVictimActivity, which
     * receives the order id.
     */
    public void openChooseVictim(String orderId) {

        if (!wechatChecker.isWeChatInstalled()) {
            showToast("必须安装了微信才能代付！");
            return;
        }

        Intent intent = new Intent(this, ChooseVictimActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    /**
     * 微信支付
     *
     * @param jsonObject
     */
    public void payWithWechatParams(JSONObject jsonObject) {

        // Same flow as payWithWechat but reads the fields from JSON, with the package value under
        // the key "package"; missing keys become empty strings through optString.
        int payType = 9;
        StatFacade.trackEventWithLabel(getApplicationContext(), "paySelect", String.valueOf(payType));
        if (!WeChatShareHelper.getInstance(getApplicationContext()).isWeChatInstalled()) {
            showToast("未安装微信，请切换支付方式");
            return;
        }

        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        }
        paying = true;
        String prepayid = jsonObject.optString("prepayid");
        String appid = jsonObject.optString("appid");
        String partnerid = jsonObject.optString("partnerid");
        String noncestr = jsonObject.optString("noncestr");
        String timestamp = jsonObject.optString("timestamp");
        String packages = jsonObject.optString("package");
        String sign = jsonObject.optString("sign");
        PayReq request = new PayReq();
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.packageValue = packages;
        request.sign = sign;
        wxApi.sendReq(request);
    }


    /**
     * Marks an external payment as pending before launching, so onResume starts the status query.
     * http and https URLs open in WebBrowserActivity, and other schemes go to an ACTION_VIEW
     * intent. A WeChat wap-pay URI first requires WeChat to be installed.
     */
    protected void openPayUrl(String uri) {
        awaitingExternalPay = true;
        if (uri.startsWith("http")) {
            Intent intent = new Intent();
            intent.setClass(this, WebBrowserActivity.class);
            intent.putExtra("url", uri);
            startActivity(intent);
        } else {
            if (uri.startsWith("weixin://wap/pay")) {
                if (!WeChatShareHelper.getInstance(getApplicationContext()).isWeChatInstalled()) {
                    showToast("未安装微信，请切换支付方式");
                    return;
                }
            }

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_uri = Uri.parse(uri);
            intent.setData(content_uri);
            startActivity(intent);
        }
    }

    protected void openWebRewardPage(String uri, String userid, boolean isWebReward) {
        Intent intent = new Intent();
        intent.setClass(this, WebBrowserActivity.class);
        intent.putExtra("url", uri);
        intent.putExtra("userId", userid);
        intent.putExtra("isWebReward", isWebReward);
        startActivity(intent);
    }

    /**
     * Stores orderId for the later status query, then posts orderId and payType to the server; the
     * lambda captures the method so onPayResult can dispatch on it.
     */
    public void requestPay(int paymethod, String orderId) {
        this.orderId = orderId;
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("payType", paymethod + "");
        BasePayActivity activity = this;
        int payType = paymethod;

        GlobalHttpUtils.INSTANCE.submitBillingPay(params, this, (code, result, msg) -> {
            return activity.onPayResult(payType, code, result, msg);
        });
    }

    /**
     * Without a bound account this fails at once; otherwise it opens WalletPayActivity with
     * request code 34952, whose result onActivityResult reads.
     */
    public void startWalletPay(String r, String orderId, double payValue) {
        if (!isLoggedIn()) {
            onPayFailed();
            return;
        }
        Intent intent = new Intent(this, WalletPayActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("payValue", payValue);
        intent.putExtra("r", r);
        startActivityForResult(intent, 34952);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored completely, for both request codes.
        if (data == null) {
            return;
        }

        // Request code 10 carries a "pay_result" string. "success" also sets RESULT_OK with the
        // same data for this activity's caller. "fail" and "cancel" both report failure, and any
        // other value does nothing.
        if (requestCode == 10) {

            String pay_result = data.getExtras().getString("pay_result");
            if (pay_result.equalsIgnoreCase("success")) {
                setResult(RESULT_OK, data);
                notifyPaySuccess();
            } else if (pay_result.equalsIgnoreCase("fail")) {
                showToast("支付失败！");
                onPayFailed();
            } else if (pay_result.equalsIgnoreCase("cancel")) {
                showToast("用户取消了支付");
                onPayFailed();
            }
        } else if (resultCode == RESULT_OK && requestCode == 34952) {
            // A wallet result counts only when the screen returned RESULT_OK; its "payResult"
            // boolean then selects success or failure.
            boolean res = data.getBooleanExtra("payResult", false);
            if (res) {
                onPaySuccess();
            } else {
                onPayFailed();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 26 and above the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
        // from other apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(wxPayReceiver, new IntentFilter("weixinpayresult"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(wxPayReceiver, new IntentFilter("weixinpayresult"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; both run once per activity instance.
        unregisterReceiver(wxPayReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any new intent to this activity is treated as a WeChat result; without
        // "onWeiXinPaySuccess" set true it reports failure.
        boolean flag = intent.getBooleanExtra("onWeiXinPaySuccess", false);
        if (flag) {
            notifyPaySuccess();
        } else {
            onPayFailed();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On return from an external payment with a known order, a PayHandleDialog queries the
        // order status. Code 0 reports success and -1 reports failure; other codes report neither.
        // Each callback clears the pending flag, so later resumes do not start another query.
        if (awaitingExternalPay) {
            if (TextUtils.isEmpty(orderId)) {
                return;
            }
            payHandleDialog = new PayHandleDialog(this
                    , new Function2<Integer, String, Unit>() {
                @Override
                public Unit invoke(Integer code, String s) {
                    awaitingExternalPay = false;
                    payDialogShowing = false;
                    switch (code) {
                        case 0: {
                            onPaySuccess();
                            break;
                        }
                        case -1: {
                            onPayFailed();
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    return null;
                }
            }
            );
            payHandleDialog.scheduleQuery(orderId, this);
        }
    }

}
