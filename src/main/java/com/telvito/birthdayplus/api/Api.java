package com.telvito.birthdayplus.api;

import callback.ApiCallback;
import com.android.volley.Request;
import com.telvito.birthdayplus.api.parser.ApiResponseParser;
import com.telvito.birthdayplus.api.parser.JsonBeanParser;
import com.telvito.birthdayplus.entity.SignInfo;
import com.telvito.birthdayplus.entity.WeixinUserInfo;
import com.telvito.birthdayplus.volley.RequestParams;

/**
 * Static entry point to the service's coin and sign-in calls. Like BirthdayApi, each method sends its arguments to
 * the path named after it and hands the parsed result, or the error, to its callback.
 */
public class Api {

    public static void bindAccount(int type, String openid, String accesstoken, boolean force, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "type", type);
        BirthdayApi.put(params, "openid", openid);
        BirthdayApi.put(params, "accesstoken", accesstoken);
        BirthdayApi.put(params, "force", force);
        BirthdayApi.send(Request.Method.POST, "account", params, new ApiResponseParser(), callback);
    }

    public static void fetchCaptcha(ApiCallback<ApiResponse> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "captcha", params, new ApiResponseParser(), callback);
    }

    public static void fetchFocHint(ApiCallback<FocHint> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "foc_hint", params, new JsonBeanParser<>(FocHint.class), callback);
    }

    public static void fetchSignDetail(ApiCallback<ApiResponse> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "sign_detail", params, new ApiResponseParser(), callback);
    }

    public static void fetchSignInfo(ApiCallback<SignInfo> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "sign_info", params, new JsonBeanParser<>(SignInfo.class), callback);
    }

    public static void getFocHint(ApiCallback<FocHint> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "foc_hint", params, new JsonBeanParser<>(FocHint.class), callback);
    }

    public static void getInviteInfo(boolean arg0, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "arg0", arg0);
        BirthdayApi.send(Request.Method.GET, "invite_info", params, new ApiResponseParser(), callback);
    }

    public static void getInviteShareInfo(ApiCallback<ApiResponse> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "invite_share_info", params, new ApiResponseParser(), callback);
    }

    public static void getWalletInfo(ApiCallback<SignInfo> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "wallet_info", params, new JsonBeanParser<>(SignInfo.class), callback);
    }

    public static void getWalletRecords(int pageIndex, int pageSize, ApiCallback<WalletRecordPage> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "page_index", pageIndex);
        BirthdayApi.put(params, "page_size", pageSize);
        BirthdayApi.send(Request.Method.GET, "wallet_records", params, new JsonBeanParser<>(WalletRecordPage.class), callback);
    }

    public static void getWeixinToken(String code, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "code", code);
        BirthdayApi.send(Request.Method.GET, "weixin_token", params, new ApiResponseParser(), callback);
    }

    public static void getWeixinUserInfo(String accesstoken, String openid, ApiCallback<WeixinUserInfo> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "accesstoken", accesstoken);
        BirthdayApi.put(params, "openid", openid);
        BirthdayApi.send(Request.Method.GET, "weixin_user_info", params, new JsonBeanParser<>(WeixinUserInfo.class), callback);
    }

    public static void giveCoins(String address, String amount, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "address", address);
        BirthdayApi.put(params, "amount", amount);
        BirthdayApi.send(Request.Method.POST, "give_coins", params, new ApiResponseParser(), callback);
    }

    public static void submitSignIn(String ticket, Object code, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "ticket", ticket);
        BirthdayApi.put(params, "code", code);
        BirthdayApi.send(Request.Method.POST, "sign_in", params, new ApiResponseParser(), callback);
    }
}
