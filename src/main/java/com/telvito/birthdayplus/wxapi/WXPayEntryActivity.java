/*
 * Receives WeChat pay results and relays them to the rest of the app. For a pay response it sends
 * the broadcast weixinpayresult, limited to this package, with a boolean extra onWeiXinPaySuccess:
 * true only for code 0, false for cancel and for every other code, the latter also showing a toast
 * with the code and error text. Incoming requests are ignored, and the activity finishes after any
 * response.
 */
package com.telvito.birthdayplus.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.telvito.birthdayplus.utils.StringUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onNewIntent, which reuses this instance to handle later intents.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type send no broadcast and only reach the finish at the end.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent("weixinpayresult");
            intent.setPackage(getPackageName());
            switch (resp.errCode) {
                // 0 and -2 are the SDK's ERR_OK and ERR_USER_CANCEL codes; a cancel is broadcast
                // as a failure without a toast.
                case 0:
                    intent.putExtra("onWeiXinPaySuccess", true);
                    sendBroadcast(intent);
                    finish();
                    break;
                case -2:
                    intent.putExtra("onWeiXinPaySuccess", false);
                    sendBroadcast(intent);
                    finish();
                    break;
                // Any other code shows a long toast with the numeric code and the errStr text when
                // it is not blank, then also broadcasts failure.
                default:
                    Toast.makeText(
                            getApplicationContext(),
                            "支付失败(" + resp.errCode + ")! "
                                    + (StringUtils.isBlank(resp.errStr) ? "" : resp.errStr),
                            Toast.LENGTH_LONG).show();
                    intent.putExtra("onWeiXinPaySuccess", false);
                    sendBroadcast(intent);
                    finish();
                    break;
            }
        }
        finish();
    }

}
