package com.telvito.birthdayplus.api;

import android.content.Context;
import callback.ApiCallback;
import com.android.volley.Request;
import com.telvito.birthdayplus.BaseApiResp;
import com.telvito.birthdayplus.NameRegexResp;
import com.telvito.birthdayplus.PersonListResp;
import com.telvito.birthdayplus.ShortUrl;
import com.telvito.birthdayplus.SuggestResonpse;
import com.telvito.birthdayplus.api.parser.BaseRespParser;
import com.telvito.birthdayplus.api.parser.JsonBeanParser;
import com.telvito.birthdayplus.volley.RequestManager;
import com.telvito.birthdayplus.volley.RequestParams;

/**
 * Static entry point to the service's order, cloud and alarm calls. Like BirthdayApi, each method sends its arguments to
 * the path named after it and hands the parsed result, or the error, to its callback.
 */
public class OrderApi {

    public static boolean isNetworkAvailable(Context context) {
        return BirthdayApi.isNetworkAvailable(context);
    }

    public static void cancelAll() {
        RequestManager.getInstance().cancelAll();
    }

    public static <T> void addCare(Object localId, Object remark, String arg2, int cityId, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "local_id", localId);
        BirthdayApi.put(params, "remark", remark);
        BirthdayApi.put(params, "arg2", arg2);
        BirthdayApi.put(params, "city_id", cityId);
        BirthdayApi.send(Request.Method.POST, "care", params, BirthdayApi.parserFor(callback), callback);
    }

    /** Sends count of a gift to the broadcaster of a live room (or from the main page). */
    public static void sendGift(int giftId, int count, int anchorUid, String position, String roomId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "gift_id", giftId);
        BirthdayApi.put(params, "count", count);
        BirthdayApi.put(params, "anchor_uid", anchorUid);
        BirthdayApi.put(params, "position", position);
        BirthdayApi.put(params, "room_id", roomId);
        BirthdayApi.send(Request.Method.POST, "live_gift", params, new BaseRespParser(), callback);
    }

    public static <T> void bindPhone(Object localId, Object phone, String arg2, int timeZone, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "local_id", localId);
        BirthdayApi.put(params, "phone", phone);
        BirthdayApi.put(params, "arg2", arg2);
        BirthdayApi.put(params, "time_zone", timeZone);
        BirthdayApi.send(Request.Method.POST, "phone", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void cancelOrder(Object orderId, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "order_id", orderId);
        BirthdayApi.send(Request.Method.POST, "cancel_order", params, BirthdayApi.parserFor(callback), callback);
    }

    public static void fetchByName(String name, ApiCallback<PersonListResp> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "name", name);
        BirthdayApi.send(Request.Method.GET, "by_name", params, new JsonBeanParser<>(PersonListResp.class), callback);
    }

    public static <T> void fetchOrders(int index, int arg1, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "index", index);
        BirthdayApi.put(params, "arg1", arg1);
        BirthdayApi.send(Request.Method.GET, "orders", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void getBatchPersons(String sourceId, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "source_id", sourceId);
        BirthdayApi.send(Request.Method.GET, "batch_persons", params, BirthdayApi.parserFor(callback), callback);
    }

    public static void getBirthRecord(Object year, Object month, Object day, ApiCallback<NameRegexResp> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "year", year);
        BirthdayApi.put(params, "month", month);
        BirthdayApi.put(params, "day", day);
        BirthdayApi.send(Request.Method.GET, "birth_record", params, new JsonBeanParser<>(NameRegexResp.class), callback);
    }

    public static <T> void getCloudBirthdays(ApiCallback<T> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "cloud_birthdays", params, BirthdayApi.parserFor(callback), callback);
    }

    public static void getCloudStatus(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "cloud_status", params, new BaseRespParser(), callback);
    }

    public static <T> void getDayDetail(int month, Object day, int arg2, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "month", month);
        BirthdayApi.put(params, "day", day);
        BirthdayApi.put(params, "arg2", arg2);
        BirthdayApi.send(Request.Method.GET, "day_detail", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void getRecommends(int arg0, String arg1, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "arg0", arg0);
        BirthdayApi.put(params, "arg1", arg1);
        BirthdayApi.send(Request.Method.GET, "recommends", params, BirthdayApi.parserFor(callback), callback);
    }

    public static void getShareUrl(Object pl, ApiCallback<ShortUrl> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "pl", pl);
        BirthdayApi.send(Request.Method.GET, "share_url", params, new JsonBeanParser<>(ShortUrl.class), callback);
    }

    public static void getSuggestions(Object person, Object fl, String sourceTag, ApiCallback<SuggestResonpse> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "person", person);
        BirthdayApi.put(params, "fl", fl);
        BirthdayApi.put(params, "source_tag", sourceTag);
        BirthdayApi.send(Request.Method.GET, "suggestions", params, new JsonBeanParser<>(SuggestResonpse.class), callback);
    }

    public static <T> void queryPhoneArea(Object phone, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "phone", phone);
        BirthdayApi.send(Request.Method.GET, "phone_area", params, BirthdayApi.parserFor(callback), callback);
    }

    public static void reportAlarmShown(Object person) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "person", person);
        BirthdayApi.send(Request.Method.POST, "alarm_shown", params, new BaseRespParser(), null);
    }

    public static <T> void requestAlarmConfig(ApiCallback<T> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "alarm_config", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void requestSyncInfo(ApiCallback<T> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "sync_info", params, BirthdayApi.parserFor(callback), callback);
    }

    public static void updatePerson(int cycle, String name, String wishCode, boolean choose, ApiCallback<BaseApiResp> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "cycle", cycle);
        BirthdayApi.put(params, "name", name);
        BirthdayApi.put(params, "wish_code", wishCode);
        BirthdayApi.put(params, "choose", choose);
        BirthdayApi.send(Request.Method.PUT, "person", params, new JsonBeanParser<>(BaseApiResp.class), callback);
    }

    public static <T> void updatePersonCity(Object remoteId, Object phone, Object id, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "remote_id", remoteId);
        BirthdayApi.put(params, "phone", phone);
        BirthdayApi.put(params, "id", id);
        BirthdayApi.send(Request.Method.PUT, "person_city", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void uploadBirthdays(Object list, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "list", list);
        BirthdayApi.send(Request.Method.POST, "birthdays", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void uploadOwnBirthday(ApiCallback<T> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.POST, "own_birthday", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void uploadPersons(Object selectedList, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "selected_list", selectedList);
        BirthdayApi.send(Request.Method.POST, "persons", params, BirthdayApi.parserFor(callback), callback);
    }
}
