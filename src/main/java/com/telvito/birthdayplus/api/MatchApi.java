package com.telvito.birthdayplus.api;

import android.content.Context;
import callback.ApiCallback;
import com.android.volley.Request;
import com.telvito.birthdayplus.a.MatchResult;
import com.telvito.birthdayplus.a.RelationListResult;
import com.telvito.birthdayplus.api.parser.ApiResponseParser;
import com.telvito.birthdayplus.api.parser.BaseRespParser;
import com.telvito.birthdayplus.api.parser.JsonBeanParser;
import com.telvito.birthdayplus.api.parser.LoginRespParser;
import com.telvito.birthdayplus.entity.BirthdayGroupList;
import com.telvito.birthdayplus.entity.CakeDetail;
import com.telvito.birthdayplus.entity.CollectionResult;
import com.telvito.birthdayplus.entity.GoodsList;
import com.telvito.birthdayplus.entity.HomeData;
import com.telvito.birthdayplus.entity.HomeInfo;
import com.telvito.birthdayplus.entity.PriceCalendar;
import com.telvito.birthdayplus.entity.PriceCalendarResult;
import com.telvito.birthdayplus.entity.RecommendResult;
import com.telvito.birthdayplus.entity.SearchTabResult;
import com.telvito.birthdayplus.entity.ZodiacResult;
import com.telvito.birthdayplus.volley.RequestParams;

/**
 * Static entry point to the service's matching, shop and account calls. Like BirthdayApi, each method sends its arguments to
 * the path named after it and hands the parsed result, or the error, to its callback.
 */
public class MatchApi {

    public static boolean isNetworkAvailable(Context context) {
        return BirthdayApi.isNetworkAvailable(context);
    }

    /** Third-party sign-in kinds; callers pass their ordinals. */
    public enum LoginType {
        sina, qq, weixin
    }

    public static void bindPhone(Object arg0, ApiCallback<LoginResp> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "arg0", arg0);
        BirthdayApi.send(Request.Method.POST, "phone", params, new LoginRespParser(), callback);
    }

    public static void checkSubscribe(ApiCallback<ApiResponse> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "subscribe", params, new ApiResponseParser(), callback);
    }

    public static void createBirthdayGroup(String groupName, Object arg1, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "group_name", groupName);
        BirthdayApi.put(params, "arg1", arg1);
        BirthdayApi.send(Request.Method.POST, "birthday_group", params, new ApiResponseParser(), callback);
    }

    public static void getArrivalRemindState(String goodsId, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "goods_id", goodsId);
        BirthdayApi.send(Request.Method.GET, "arrival_remind_state", params, new ApiResponseParser(), callback);
    }

    public static void getBanners(int arg0, String apiType, ApiCallback<MatchResult> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "arg0", arg0);
        BirthdayApi.put(params, "api_type", apiType);
        BirthdayApi.send(Request.Method.GET, "banners", params, new JsonBeanParser<>(MatchResult.class), callback);
    }

    public static void getBirthdayGroups(ApiCallback<BirthdayGroupList> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "birthday_groups", params, new JsonBeanParser<>(BirthdayGroupList.class), callback);
    }

    public static void getCaptcha(ApiCallback<ApiResponse> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "captcha", params, new ApiResponseParser(), callback);
    }

    public static void getCollections(String goodsId, String referrer, int arg2, ApiCallback<CollectionResult> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "goods_id", goodsId);
        BirthdayApi.put(params, "referrer", referrer);
        BirthdayApi.put(params, "arg2", arg2);
        BirthdayApi.send(Request.Method.GET, "collections", params, new JsonBeanParser<>(CollectionResult.class), callback);
    }

    public static void getCouponState(ApiCallback<ApiResponse> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "coupon_state", params, new ApiResponseParser(), callback);
    }

    public static void getFamousMen(ApiCallback<FamousManList> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "famous_men", params, new JsonBeanParser<>(FamousManList.class), callback);
    }

    public static void getFavoriteState(String id, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "id", id);
        BirthdayApi.send(Request.Method.GET, "favorite_state", params, new ApiResponseParser(), callback);
    }

    public static void getGoodsDetail(int goodsId, int cityId, String referrer, int reqCityId, ApiCallback<CakeDetail> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "goods_id", goodsId);
        BirthdayApi.put(params, "city_id", cityId);
        BirthdayApi.put(params, "referrer", referrer);
        BirthdayApi.put(params, "req_city_id", reqCityId);
        BirthdayApi.send(Request.Method.GET, "goods_detail", params, new JsonBeanParser<>(CakeDetail.class), callback);
    }

    public static void getHomeBanners(Object arg0, ApiCallback<HomeData> callback, String arg2, String arg3) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "arg0", arg0);
        BirthdayApi.put(params, "arg2", arg2);
        BirthdayApi.put(params, "arg3", arg3);
        BirthdayApi.send(Request.Method.GET, "home_banners", params, new JsonBeanParser<>(HomeData.class), callback);
    }

    public static void getHomeLayout(String traceName, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "trace_name", traceName);
        BirthdayApi.send(Request.Method.GET, "home_layout", params, new ApiResponseParser(), callback);
    }

    public static void getHomeTabItems(Object birthdayInfo, int pageNo, int pageSize, Object tabParam, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "birthday_info", birthdayInfo);
        BirthdayApi.put(params, "page_no", pageNo);
        BirthdayApi.put(params, "page_size", pageSize);
        BirthdayApi.put(params, "tab_param", tabParam);
        BirthdayApi.send(Request.Method.GET, "home_tab_items", params, new ApiResponseParser(), callback);
    }

    public static void getHomeTabs(int id, String traceName, ApiCallback<HomeInfo> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "id", id);
        BirthdayApi.put(params, "trace_name", traceName);
        BirthdayApi.send(Request.Method.GET, "home_tabs", params, new JsonBeanParser<>(HomeInfo.class), callback);
    }

    public static void getPriceCalendar(String cityId, int goodsId, String unitId, ApiCallback<PriceCalendarResult> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "city_id", cityId);
        BirthdayApi.put(params, "goods_id", goodsId);
        BirthdayApi.put(params, "unit_id", unitId);
        BirthdayApi.send(Request.Method.GET, "price_calendar", params, new JsonBeanParser<>(PriceCalendarResult.class), callback);
    }

    public static void getPriceCalendar(Object id, int cityId, String specId, String remindId, ApiCallback<PriceCalendar> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "id", id);
        BirthdayApi.put(params, "city_id", cityId);
        BirthdayApi.put(params, "spec_id", specId);
        BirthdayApi.put(params, "remind_id", remindId);
        BirthdayApi.send(Request.Method.GET, "price_calendar", params, new JsonBeanParser<>(PriceCalendar.class), callback);
    }

    public static void getRecommendGoods(int goodsId, int cityId, String arg2, int arg3, String referrer, String arg5, ApiCallback<RecommendResult> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "goods_id", goodsId);
        BirthdayApi.put(params, "city_id", cityId);
        BirthdayApi.put(params, "arg2", arg2);
        BirthdayApi.put(params, "arg3", arg3);
        BirthdayApi.put(params, "referrer", referrer);
        BirthdayApi.put(params, "arg5", arg5);
        BirthdayApi.send(Request.Method.GET, "recommend_goods", params, new JsonBeanParser<>(RecommendResult.class), callback);
    }

    public static void getRelationships(ApiCallback<RelationListResult> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "relationships", params, new JsonBeanParser<>(RelationListResult.class), callback);
    }

    public static void getSearchTabs(String addr, String cate, Object cityCode, String arg3, ApiCallback<SearchTabResult> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "addr", addr);
        BirthdayApi.put(params, "cate", cate);
        BirthdayApi.put(params, "city_code", cityCode);
        BirthdayApi.put(params, "arg3", arg3);
        BirthdayApi.send(Request.Method.GET, "search_tabs", params, new JsonBeanParser<>(SearchTabResult.class), callback);
    }

    public static void getStrategies(String channel, String arg1, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "channel", channel);
        BirthdayApi.put(params, "arg1", arg1);
        BirthdayApi.send(Request.Method.GET, "strategies", params, new ApiResponseParser(), callback);
    }

    public static void getWeixinSubscribeInfo(ApiCallback<ApiResponse> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "weixin_subscribe_info", params, new ApiResponseParser(), callback);
    }

    public static void getZodiacMatch(Object firstPerson, Object secondPerson, ApiCallback<ZodiacResult> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "first_person", firstPerson);
        BirthdayApi.put(params, "second_person", secondPerson);
        BirthdayApi.send(Request.Method.GET, "zodiac_match", params, new JsonBeanParser<>(ZodiacResult.class), callback);
    }

    public static void login(String username, String passwordEdit, ApiCallback<LoginResp> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "username", username);
        BirthdayApi.put(params, "password_edit", passwordEdit);
        BirthdayApi.send(Request.Method.POST, "login", params, new LoginRespParser(), callback);
    }

    public static void loginByCode(String phone, Object code, String ticket, ApiCallback<LoginResp> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "phone", phone);
        BirthdayApi.put(params, "code", code);
        BirthdayApi.put(params, "ticket", ticket);
        BirthdayApi.send(Request.Method.POST, "login_by_code", params, new LoginRespParser(), callback);
    }

    public static void matchShengxiao(Object profileA, Object profileB, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "profile_a", profileA);
        BirthdayApi.put(params, "profile_b", profileB);
        BirthdayApi.send(Request.Method.POST, "match_shengxiao", params, new ApiResponseParser(), callback);
    }

    public static void searchGoods(String addr, String keyword, String trace, Object arg3, Object sortBy, String order, Object filter, String cate, int cityId, int page, int pageSize, Object arg11, ApiCallback<GoodsList> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "addr", addr);
        BirthdayApi.put(params, "keyword", keyword);
        BirthdayApi.put(params, "trace", trace);
        BirthdayApi.put(params, "arg3", arg3);
        BirthdayApi.put(params, "sort_by", sortBy);
        BirthdayApi.put(params, "order", order);
        BirthdayApi.put(params, "filter", filter);
        BirthdayApi.put(params, "cate", cate);
        BirthdayApi.put(params, "city_id", cityId);
        BirthdayApi.put(params, "page", page);
        BirthdayApi.put(params, "page_size", pageSize);
        BirthdayApi.put(params, "arg11", arg11);
        BirthdayApi.send(Request.Method.GET, "goods", params, new JsonBeanParser<>(GoodsList.class), callback);
    }

    public static void searchStrategies(String addr, int page, int pageSize, String from, int cityId, String keyword, String trace, ApiCallback<CollectionResult> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "addr", addr);
        BirthdayApi.put(params, "page", page);
        BirthdayApi.put(params, "page_size", pageSize);
        BirthdayApi.put(params, "from", from);
        BirthdayApi.put(params, "city_id", cityId);
        BirthdayApi.put(params, "keyword", keyword);
        BirthdayApi.put(params, "trace", trace);
        BirthdayApi.send(Request.Method.GET, "strategies", params, new JsonBeanParser<>(CollectionResult.class), callback);
    }

    public static void searchStrategiesByFilter(String addr, int page, int pageSize, String from, String keyword, String trace, String sortBy, int order, int receiverGender, String receiverAgeMetaVals, String personality, ApiCallback<CollectionResult> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "addr", addr);
        BirthdayApi.put(params, "page", page);
        BirthdayApi.put(params, "page_size", pageSize);
        BirthdayApi.put(params, "from", from);
        BirthdayApi.put(params, "keyword", keyword);
        BirthdayApi.put(params, "trace", trace);
        BirthdayApi.put(params, "sort_by", sortBy);
        BirthdayApi.put(params, "order", order);
        BirthdayApi.put(params, "receiver_gender", receiverGender);
        BirthdayApi.put(params, "receiver_age_meta_vals", receiverAgeMetaVals);
        BirthdayApi.put(params, "personality", personality);
        BirthdayApi.send(Request.Method.GET, "strategies_by_filter", params, new JsonBeanParser<>(CollectionResult.class), callback);
    }

    public static void sendVerifyCode(String phoneInput, int arg1, Object code, String ticket, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "phone_input", phoneInput);
        BirthdayApi.put(params, "arg1", arg1);
        BirthdayApi.put(params, "code", code);
        BirthdayApi.put(params, "ticket", ticket);
        BirthdayApi.send(Request.Method.POST, "verify_code", params, new ApiResponseParser(), callback);
    }

    public static void sendVoiceCode(String phoneInput, int arg1, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "phone_input", phoneInput);
        BirthdayApi.put(params, "arg1", arg1);
        BirthdayApi.send(Request.Method.POST, "voice_code", params, new ApiResponseParser(), callback);
    }

    public static void setArrivalRemind(String goodsId, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "goods_id", goodsId);
        BirthdayApi.send(Request.Method.PUT, "arrival_remind", params, new ApiResponseParser(), callback);
    }

    public static void setFavorite(String id, Object arg1, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "id", id);
        BirthdayApi.put(params, "arg1", arg1);
        BirthdayApi.send(Request.Method.PUT, "favorite", params, new ApiResponseParser(), callback);
    }

    public static void verifyCaptcha(Object code, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "code", code);
        BirthdayApi.send(Request.Method.POST, "verify_captcha", params, new ApiResponseParser(), callback);
    }
}
