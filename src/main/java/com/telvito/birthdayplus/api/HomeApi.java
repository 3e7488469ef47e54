package com.telvito.birthdayplus.api;

import callback.ApiCallback;
import com.android.volley.Request;
import com.telvito.birthdayplus.api.parser.BaseRespParser;
import com.telvito.birthdayplus.api.parser.JsonBeanParser;
import com.telvito.birthdayplus.api.parser.RelationResult;
import com.telvito.birthdayplus.entity.CouponInfo;
import com.telvito.birthdayplus.entity.ExtraInfo;
import com.telvito.birthdayplus.entity.HomeData;
import com.telvito.birthdayplus.entity.MovementGroup;
import com.telvito.birthdayplus.entity.Numerology;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.ShareDetail;
import com.telvito.birthdayplus.entity.Suggestion;
import com.telvito.birthdayplus.volley.RequestParams;

/**
 * Static entry point to the service's home page and profile calls. Like BirthdayApi, each method sends its arguments to
 * the path named after it and hands the parsed result, or the error, to its callback.
 */
public class HomeApi {

    public static void createShareGame(int arg0, Object gender, Object name, String pictureUrl, ApiCallback<MessageEvent> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "arg0", arg0);
        BirthdayApi.put(params, "gender", gender);
        BirthdayApi.put(params, "name", name);
        BirthdayApi.put(params, "picture_url", pictureUrl);
        BirthdayApi.send(Request.Method.POST, "share_game", params, new JsonBeanParser<>(MessageEvent.class), callback);
    }

    public static void getAds(Object arg0, ApiCallback<HomeData> callback, String arg2, String arg3) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "arg0", arg0);
        BirthdayApi.put(params, "arg2", arg2);
        BirthdayApi.put(params, "arg3", arg3);
        BirthdayApi.send(Request.Method.GET, "ads", params, new JsonBeanParser<>(HomeData.class), callback);
    }

    public static void getBaike(Object year, Object month, Object day, ApiCallback<BaikeResult> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "year", year);
        BirthdayApi.put(params, "month", month);
        BirthdayApi.put(params, "day", day);
        BirthdayApi.send(Request.Method.GET, "baike", params, new JsonBeanParser<>(BaikeResult.class), callback);
    }

    public static void getCombineList(Object token, Object uuid, ApiCallback<MessageEvent> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "token", token);
        BirthdayApi.put(params, "uuid", uuid);
        BirthdayApi.send(Request.Method.GET, "combine_list", params, new JsonBeanParser<>(MessageEvent.class), callback);
    }

    public static void getFeed(ApiCallback<MovementGroup> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "feed", params, new JsonBeanParser<>(MovementGroup.class), callback);
    }

    /** Extra info of the users whose ids are given comma-separated, for example "12,34". */
    public static void getExtraInfo(String ids, ApiCallback<ExtraInfo> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "ids", ids);
        BirthdayApi.send(Request.Method.GET, "extra_info", params, new JsonBeanParser<>(ExtraInfo.class), callback);
    }

    public static void getHomeLayout(String trace, ApiCallback<MessageEvent> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "trace", trace);
        BirthdayApi.send(Request.Method.GET, "home_layout", params, new JsonBeanParser<>(MessageEvent.class), callback);
    }

    public static void getHomeTabs(Object cityId, String trace, ApiCallback<CouponInfo> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "city_id", cityId);
        BirthdayApi.put(params, "trace", trace);
        BirthdayApi.send(Request.Method.GET, "home_tabs", params, new JsonBeanParser<>(CouponInfo.class), callback);
    }

    public static void getLuckyScore(Object year, Object month, Object day, Object lunarType, Object arg4, ApiCallback<LuckyResult> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "year", year);
        BirthdayApi.put(params, "month", month);
        BirthdayApi.put(params, "day", day);
        BirthdayApi.put(params, "lunar_type", lunarType);
        BirthdayApi.put(params, "arg4", arg4);
        BirthdayApi.send(Request.Method.GET, "lucky_score", params, new JsonBeanParser<>(LuckyResult.class), callback);
    }

    public static void getMediaList(Object imgs, ApiCallback<MediaListResult> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "imgs", imgs);
        BirthdayApi.send(Request.Method.GET, "media_list", params, new JsonBeanParser<>(MediaListResult.class), callback);
    }

    /** The movement groups shown first on the movement tab. */
    public static void getMovements(ApiCallback<MovementGroup> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "movements", params, new JsonBeanParser<>(MovementGroup.class), callback);
    }

    /** One page of movement groups, page counted from 0. */
    public static void getMovementPage(int page, int size, ApiCallback<MovementGroup> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "page", page);
        BirthdayApi.put(params, "size", size);
        BirthdayApi.send(Request.Method.GET, "movement_page", params, new JsonBeanParser<>(MovementGroup.class), callback);
    }

    public static void getMyProfile(ApiCallback<Person> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "my_profile", params, new BuddyParser(), callback);
    }

    public static void getNumerology(Object me, Object friend, ApiCallback<Numerology> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "me", me);
        BirthdayApi.put(params, "friend", friend);
        BirthdayApi.send(Request.Method.GET, "numerology", params, new JsonBeanParser<>(Numerology.class), callback);
    }

    public static void getPhoneCity(Object phone, ApiCallback<MessageEvent> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "phone", phone);
        BirthdayApi.send(Request.Method.GET, "phone_city", params, new JsonBeanParser<>(MessageEvent.class), callback);
    }

    public static void getRelations(String relationUuid, String relationSecret, String uuid, String arg3, ApiCallback<RelationResult> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "relation_uuid", relationUuid);
        BirthdayApi.put(params, "relation_secret", relationSecret);
        BirthdayApi.put(params, "uuid", uuid);
        BirthdayApi.put(params, "arg3", arg3);
        BirthdayApi.send(Request.Method.GET, "relations", params, new JsonBeanParser<>(RelationResult.class), callback);
    }

    public static void getShareDetail(Object id, String arg1, ApiCallback<ShareDetail> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "id", id);
        BirthdayApi.put(params, "arg1", arg1);
        BirthdayApi.send(Request.Method.GET, "share_detail", params, new JsonBeanParser<>(ShareDetail.class), callback);
    }

    public static void getSuggestion(Object person, Object people, String source, ApiCallback<Suggestion> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "person", person);
        BirthdayApi.put(params, "people", people);
        BirthdayApi.put(params, "source", source);
        BirthdayApi.send(Request.Method.GET, "suggestion", params, new JsonBeanParser<>(Suggestion.class), callback);
    }

    public static void getTodayBirthdays(String date, String time, ApiCallback<TodayBirthdayInfo> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "date", date);
        BirthdayApi.put(params, "time", time);
        BirthdayApi.send(Request.Method.GET, "today_birthdays", params, new JsonBeanParser<>(TodayBirthdayInfo.class), callback);
    }

    public static void getWechatState(ApiCallback<MessageEvent> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "wechat_state", params, new JsonBeanParser<>(MessageEvent.class), callback);
    }

    public static void getWishCount(Object phone, ApiCallback<MessageEvent> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "phone", phone);
        BirthdayApi.send(Request.Method.GET, "wish_count", params, new JsonBeanParser<>(MessageEvent.class), callback);
    }

    public static void matchBirthdays(Object pending, String arg1, ApiCallback<CloudContactResult> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "pending", pending);
        BirthdayApi.put(params, "arg1", arg1);
        BirthdayApi.send(Request.Method.POST, "match_birthdays", params, new JsonBeanParser<>(CloudContactResult.class), callback);
    }

    public static void reset() {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.POST, "reset", params, new BaseRespParser(), null);
    }

    public static void uploadContacts(Object contacts, Object arg1) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "contacts", contacts);
        BirthdayApi.put(params, "arg1", arg1);
        BirthdayApi.send(Request.Method.POST, "contacts", params, new BaseRespParser(), null);
    }
}
