/*
 * Asks the WeChat SDK to launch a mini program and then closes itself. onCreate creates the API
 * object first, because sendLaunchRequest uses it. loadParams then collects the user name, path
 * and type, and sendLaunchRequest sends the request and finishes the activity two seconds later.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.os.Handler;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 打开微信小程序
 */
public class OpenWXMiniProgramActivity extends BaseActivity {

    private IWXAPI api;
    private String userName;
    private String path;
    private int miniProgramType;

    /**
     * Reads the intent extras first, then replaces all three from the params JSON when
     * getParamsJson returns one. optString and optInt return "" and 0 for absent keys, so a JSON
     * that lacks a key clears that extra's value.
     */
    private void loadParams() {
        userName = getIntent().getStringExtra("userName");
        path = getIntent().getStringExtra("path");
        miniProgramType = getIntent().getIntExtra("type", 0);

        JSONObject params = getParamsJson();
        if (params != null) {
            userName = params.optString("userName");
            path = params.optString("path");
            miniProgramType = params.optInt("type");
        }
    }

    private void sendLaunchRequest() {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = miniProgramType;
        api.sendReq(req);

        // The activity stays open for 2000 ms after the request is sent, then finishes. The
        // Handler posts to the looper of the thread running onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doFinish();
            }
        }, 2000);
    }

    private void doFinish() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492982);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        loadParams();
        sendLaunchRequest();
    }
}
