package com.telvito.birthdayplus.api;

import android.content.Context;
import callback.ApiCallback;
import com.android.volley.Request;
import com.telvito.birthdayplus.api.parser.AccompanyChatParser;
import com.telvito.birthdayplus.api.parser.ApiResponseParser;
import com.telvito.birthdayplus.api.parser.BaseRespParser;
import com.telvito.birthdayplus.api.parser.ChatMarkParser;
import com.telvito.birthdayplus.api.parser.ChatWelfareParser;
import com.telvito.birthdayplus.api.parser.ForumInterlocutionParser;
import com.telvito.birthdayplus.api.parser.JsonBeanParser;
import com.telvito.birthdayplus.api.parser.LiveCountParser;
import com.telvito.birthdayplus.api.parser.MasterRankParser;
import com.telvito.birthdayplus.api.parser.MessageBoxParser;
import com.telvito.birthdayplus.api.parser.NotifyBannerParser;
import com.telvito.birthdayplus.api.parser.PostTypeParser;
import com.telvito.birthdayplus.api.parser.ProfileParser;
import com.telvito.birthdayplus.api.result.CouponResult;
import com.telvito.birthdayplus.entity.CartItemList;
import com.telvito.birthdayplus.entity.ChatMarkResp;
import com.telvito.birthdayplus.entity.FriendList;
import com.telvito.birthdayplus.entity.GiftPageData;
import com.telvito.birthdayplus.entity.HomeData;
import com.telvito.birthdayplus.entity.HomeTabs;
import com.telvito.birthdayplus.entity.OrderPreview;
import com.telvito.birthdayplus.entity.PayMethodResult;
import com.telvito.birthdayplus.entity.PresentCardResult;
import com.telvito.birthdayplus.entity.ProfileEntity;
import com.telvito.birthdayplus.entity.PromotionGroups;
import com.telvito.birthdayplus.entity.RemindResult;
import com.telvito.birthdayplus.entity.ScoreInfo;
import com.telvito.birthdayplus.volley.RequestParams;

/**
 * Static entry point to the service's home, care, chat and shop calls. Like BirthdayApi, each method sends its arguments to
 * the path named after it and hands the parsed result, or the error, to its callback.
 */
public class ApiClient {

    public static boolean isNetworkAvailable(Context context) {
        return BirthdayApi.isNetworkAvailable(context);
    }

    public static void addCareFriends(Object friends, String arg1, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "friends", friends);
        BirthdayApi.put(params, "arg1", arg1);
        BirthdayApi.send(Request.Method.POST, "care_friends", params, new ApiResponseParser(), callback);
    }

    public static void bindAccount(int contactId, String openId, String accessToken, boolean force, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "contact_id", contactId);
        BirthdayApi.put(params, "open_id", openId);
        BirthdayApi.put(params, "access_token", accessToken);
        BirthdayApi.put(params, "force", force);
        BirthdayApi.send(Request.Method.POST, "account", params, new ApiResponseParser(), callback);
    }

    public static void checkWeixinSubscribe(ApiCallback<ApiResponse> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "weixin_subscribe", params, new ApiResponseParser(), callback);
    }

    public static void createOrder(Object orderRequest, ApiCallback<OrderResult> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "order_request", orderRequest);
        BirthdayApi.send(Request.Method.POST, "order", params, new JsonBeanParser<>(OrderResult.class), callback);
    }

    public static void deleteCareUser(Object userId, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "user_id", userId);
        BirthdayApi.send(Request.Method.DELETE, "care_user", params, new ApiResponseParser(), callback);
    }

    public static void followUser(String arg0, String uid, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "arg0", arg0);
        BirthdayApi.put(params, "uid", uid);
        BirthdayApi.send(Request.Method.POST, "follow_user", params, new BaseRespParser(), callback);
    }

    public static void getAccompanyChatList(int arg0, int arg1, int arg2, ApiCallback<AccompanyChatResp> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "arg0", arg0);
        BirthdayApi.put(params, "arg1", arg1);
        BirthdayApi.put(params, "arg2", arg2);
        BirthdayApi.send(Request.Method.GET, "accompany_chat_list", params, new AccompanyChatParser(), callback);
    }

    public static void getAddOnItems(int privilegeId, String sortKey, int sortOrder, int page, int pageSize, ApiCallback<CartItemList> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "privilege_id", privilegeId);
        BirthdayApi.put(params, "sort_key", sortKey);
        BirthdayApi.put(params, "sort_order", sortOrder);
        BirthdayApi.put(params, "page", page);
        BirthdayApi.put(params, "page_size", pageSize);
        BirthdayApi.send(Request.Method.GET, "add_on_items", params, new JsonBeanParser<>(CartItemList.class), callback);
    }

    public static void getCareFriends(ApiCallback<FriendList> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "care_friends", params, new JsonBeanParser<>(FriendList.class), callback);
    }

    public static void getCartPrice(Object id, Object items, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "id", id);
        BirthdayApi.put(params, "items", items);
        BirthdayApi.send(Request.Method.GET, "cart_price", params, new ApiResponseParser(), callback);
    }

    public static void getChatAccount(String uid, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "uid", uid);
        BirthdayApi.send(Request.Method.GET, "chat_account", params, new BaseRespParser(), callback);
    }

    public static void getChatMark(ApiCallback<ChatMarkResp> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "chat_mark", params, new ChatMarkParser(), callback);
    }

    public static void getChatWelfare(ApiCallback<ChatWelfareResp> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "chat_welfare", params, new ChatWelfareParser(), callback);
    }

    public static void getCoupons(int cityId, Object arg1, int arg2, int arg3, int arg4, String arg5, ApiCallback<CouponResult> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "city_id", cityId);
        BirthdayApi.put(params, "arg1", arg1);
        BirthdayApi.put(params, "arg2", arg2);
        BirthdayApi.put(params, "arg3", arg3);
        BirthdayApi.put(params, "arg4", arg4);
        BirthdayApi.put(params, "arg5", arg5);
        BirthdayApi.send(Request.Method.GET, "coupons", params, new JsonBeanParser<>(CouponResult.class), callback);
    }

    public static void getFollowChats(Object type, int arg1, int arg2, ApiCallback<AccompanyChatResp> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "type", type);
        BirthdayApi.put(params, "arg1", arg1);
        BirthdayApi.put(params, "arg2", arg2);
        BirthdayApi.send(Request.Method.GET, "follow_chats", params, new AccompanyChatParser(), callback);
    }

    public static void getFreight(Object consignee, Object selectedSkus, ApiCallback<FreightResult> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "consignee", consignee);
        BirthdayApi.put(params, "selected_skus", selectedSkus);
        BirthdayApi.send(Request.Method.GET, "freight", params, new JsonBeanParser<>(FreightResult.class), callback);
    }

    public static void getGiftPageData(ApiCallback<GiftPageData> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "gift_page_data", params, new JsonBeanParser<>(GiftPageData.class), callback);
    }

    public static void getGrabInfo(ApiCallback<GrabInfoResp> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "grab_info", params, new JsonBeanParser<>(GrabInfoResp.class), callback);
    }

    public static void getHomeData(String trace, ApiCallback<HomeData> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "trace", trace);
        BirthdayApi.send(Request.Method.GET, "home_data", params, new JsonBeanParser<>(HomeData.class), callback);
    }

    public static void getHomeTabs(Object id, String trace, ApiCallback<HomeTabs> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "id", id);
        BirthdayApi.put(params, "trace", trace);
        BirthdayApi.send(Request.Method.GET, "home_tabs", params, new JsonBeanParser<>(HomeTabs.class), callback);
    }

    public static void getLiveCount(ApiCallback<LiveCountResp> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "live_count", params, new LiveCountParser(), callback);
    }

    public static void getMasterRecommend(ApiCallback<MasterRankList> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "master_recommend", params, new MasterRankParser(), callback);
    }

    public static void getMessageBox(long maxid, long minid, int arg2, int entryType, ApiCallback<MessageBoxResp> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "maxid", maxid);
        BirthdayApi.put(params, "minid", minid);
        BirthdayApi.put(params, "arg2", arg2);
        BirthdayApi.put(params, "entry_type", entryType);
        BirthdayApi.send(Request.Method.GET, "message_box", params, new MessageBoxParser(), callback);
    }

    public static void getMissChats(ApiCallback<MissChatResp> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "miss_chats", params, new JsonBeanParser<>(MissChatResp.class), callback);
    }

    public static void getNewQuestions(int pageSize, String nextPageParam, ApiCallback<ForumInterlocutionResp> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "page_size", pageSize);
        BirthdayApi.put(params, "next_page_param", nextPageParam);
        BirthdayApi.send(Request.Method.GET, "new_questions", params, new ForumInterlocutionParser(), callback);
    }

    public static void getNotifyBanner(ApiCallback<NotifyBannerResp> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "notify_banner", params, new NotifyBannerParser(), callback);
    }

    public static void getOrderPreview(Object arg0, Object arg1, int arg2, int arg3, ApiCallback<OrderPreview> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "arg0", arg0);
        BirthdayApi.put(params, "arg1", arg1);
        BirthdayApi.put(params, "arg2", arg2);
        BirthdayApi.put(params, "arg3", arg3);
        BirthdayApi.send(Request.Method.GET, "order_preview", params, new JsonBeanParser<>(OrderPreview.class), callback);
    }

    public static void getPayMethods(String goodsId, ApiCallback<PayMethodResult> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "goods_id", goodsId);
        BirthdayApi.send(Request.Method.GET, "pay_methods", params, new JsonBeanParser<>(PayMethodResult.class), callback);
    }

    public static void getPhoneLocation(Object phone, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "phone", phone);
        BirthdayApi.send(Request.Method.GET, "phone_location", params, new ApiResponseParser(), callback);
    }

    public static void getPostTypes(ApiCallback<PostTypeResp> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "post_types", params, new PostTypeParser(), callback);
    }

    public static void getPresentCards(int cityId, String arg1, String arg2, ApiCallback<PresentCardResult> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "city_id", cityId);
        BirthdayApi.put(params, "arg1", arg1);
        BirthdayApi.put(params, "arg2", arg2);
        BirthdayApi.send(Request.Method.GET, "present_cards", params, new JsonBeanParser<>(PresentCardResult.class), callback);
    }

    public static void getProfile(String uid, ApiCallback<ProfileEntity> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "uid", uid);
        BirthdayApi.send(Request.Method.GET, "profile", params, new ProfileParser(), callback);
    }

    public static void getPromotions(Object arg0, ApiCallback<PromotionGroups> callback, String arg2, String arg3) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "arg0", arg0);
        BirthdayApi.put(params, "arg2", arg2);
        BirthdayApi.put(params, "arg3", arg3);
        BirthdayApi.send(Request.Method.GET, "promotions", params, new JsonBeanParser<>(PromotionGroups.class), callback);
    }

    public static void getQuestions(int pageSize, String pageParam, ApiCallback<ForumInterlocutionResp> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "page_size", pageSize);
        BirthdayApi.put(params, "page_param", pageParam);
        BirthdayApi.send(Request.Method.GET, "questions", params, new ForumInterlocutionParser(), callback);
    }

    public static void getRecommendChats(Object type, int pageIndex, int arg2, ApiCallback<AccompanyChatResp> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "type", type);
        BirthdayApi.put(params, "page_index", pageIndex);
        BirthdayApi.put(params, "arg2", arg2);
        BirthdayApi.send(Request.Method.GET, "recommend_chats", params, new AccompanyChatParser(), callback);
    }

    public static void getScoreInfo(Object cityId, Object selectedSkuString, ApiCallback<ScoreInfo> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "city_id", cityId);
        BirthdayApi.put(params, "selected_sku_string", selectedSkuString);
        BirthdayApi.send(Request.Method.GET, "score_info", params, new JsonBeanParser<>(ScoreInfo.class), callback);
    }

    public static void getTalentNotice(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "talent_notice", params, new BaseRespParser(), callback);
    }

    public static void getWeixinAccessToken(Object code, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "code", code);
        BirthdayApi.send(Request.Method.GET, "weixin_access_token", params, new ApiResponseParser(), callback);
    }

    public static void grabQuestion(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.POST, "grab_question", params, new BaseRespParser(), callback);
    }

    public static <T> void loadPlugins(ApiCallback<T> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "plugins", params, BirthdayApi.parserFor(callback), callback);
    }

    public static void loadRemindList(Object id, ApiCallback<RemindResult> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "id", id);
        BirthdayApi.send(Request.Method.GET, "remind_list", params, new JsonBeanParser<>(RemindResult.class), callback);
    }

    public static <T> void markMessageCenterVisited(ApiCallback<T> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.POST, "mark_message_center_visited", params, BirthdayApi.parserFor(callback), callback);
    }

    public static void markRemindRead(Object arg0, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "arg0", arg0);
        BirthdayApi.send(Request.Method.POST, "mark_remind_read", params, new ApiResponseParser(), callback);
    }

    public static <T> void reportAudioPlay(Object uid, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "uid", uid);
        BirthdayApi.send(Request.Method.POST, "audio_play", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void setChatSwitch(int switchVal, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "switch_val", switchVal);
        BirthdayApi.send(Request.Method.PUT, "chat_switch", params, BirthdayApi.parserFor(callback), callback);
    }

    public static void updateCareCity(Object userId, Object cityId, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "user_id", userId);
        BirthdayApi.put(params, "city_id", cityId);
        BirthdayApi.send(Request.Method.PUT, "care_city", params, new ApiResponseParser(), callback);
    }

    public static void updateCareSetting(long uid, String birthday, String remindType, int remindDays, boolean remindLunar, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "uid", uid);
        BirthdayApi.put(params, "birthday", birthday);
        BirthdayApi.put(params, "remind_type", remindType);
        BirthdayApi.put(params, "remind_days", remindDays);
        BirthdayApi.put(params, "remind_lunar", remindLunar);
        BirthdayApi.send(Request.Method.PUT, "care_setting", params, new ApiResponseParser(), callback);
    }

    /** Posts one birthday; the answer's "slogans" array comes back as the result. */
    public static void uploadBirthday(Object birthday, ApiCallback<java.util.ArrayList<String>> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "birthday", birthday);
        BirthdayApi.send(Request.Method.POST, "birthday", params, new com.telvito.birthdayplus.api.parser.ResponseParser<java.util.ArrayList<String>>() {
            @Override
            public java.util.ArrayList<String> parse(String json) throws org.json.JSONException {
                java.util.ArrayList<String> slogans = new java.util.ArrayList<>();
                org.json.JSONArray array = new org.json.JSONObject(json).optJSONArray("slogans");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        slogans.add(array.optString(i));
                    }
                }
                return slogans;
            }
        }, callback);
    }

    public static void uploadBirthdays(Object arg0, Object arg1) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "arg0", arg0);
        BirthdayApi.put(params, "arg1", arg1);
        BirthdayApi.send(Request.Method.POST, "birthdays", params, new BaseRespParser(), null);
    }
}
