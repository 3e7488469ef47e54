package com.telvito.birthdayplus.api;

import android.content.Context;
import callback.ApiCallback;
import com.android.volley.Request;
import com.telvito.birthdayplus.api.parser.BaseRespParser;
import com.telvito.birthdayplus.volley.RequestParams;

/**
 * Static entry point to the service's fortune, square and cake calls. Like BirthdayApi, each method sends its arguments to
 * the path named after it and hands the parsed result, or the error, to its callback.
 */
public class LuckyApi {

    public static boolean isNetworkAvailable(Context context) {
        return BirthdayApi.isNetworkAvailable(context);
    }

    public static boolean isLoggedIn(Context context) {
        return BirthdayApi.isLoggedIn(context);
    }

    public static <T> void addComment(Object id, String content, Object arg2, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "id", id);
        BirthdayApi.put(params, "content", content);
        BirthdayApi.put(params, "flowers", arg2);
        BirthdayApi.send(Request.Method.POST, "comment", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void deleteComment(String commentId, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "comment_id", commentId);
        BirthdayApi.send(Request.Method.DELETE, "comment", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void fetchCoins(ApiCallback<T> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "coins", params, BirthdayApi.parserFor(callback), callback);
    }

    /** Today's sign-in; the answer carries the new points and sign-in days. */
    public static <T> void signIn(ApiCallback<T> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.POST, "coins/sign_in", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void fetchMessageCount(ApiCallback<T> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "message_count", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void fetchSquareInfo(ApiCallback<T> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "square_info", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void getComments(Object id, Object arg1, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "id", id);
        BirthdayApi.put(params, "page", arg1);
        BirthdayApi.send(Request.Method.GET, "comments", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void getDailyFortune(Object birthYear, Object birthMonth, Object birthDay, Object isLunar, Object arg4, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "birth_year", birthYear);
        BirthdayApi.put(params, "birth_month", birthMonth);
        BirthdayApi.put(params, "birth_day", birthDay);
        BirthdayApi.put(params, "is_lunar", isLunar);
        BirthdayApi.put(params, "arg4", arg4);
        BirthdayApi.send(Request.Method.GET, "daily_fortune", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void getDna(Object gender, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "gender", gender);
        BirthdayApi.send(Request.Method.GET, "dna", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void getDnaStep(int userId, int index, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "user_id", userId);
        BirthdayApi.put(params, "index", index);
        BirthdayApi.send(Request.Method.GET, "dna_step", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void getFlowerMarks(boolean arg0, Object id, String source, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "arg0", arg0);
        BirthdayApi.put(params, "id", id);
        BirthdayApi.put(params, "source", source);
        BirthdayApi.send(Request.Method.GET, "flower_marks", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void getLuckyStatus(ApiCallback<T> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "lucky_status", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void getUserInfo(int pendingId, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "pending_id", pendingId);
        BirthdayApi.send(Request.Method.GET, "user_info", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void loadBanners(String source, Object cityId, String arg2, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "source", source);
        BirthdayApi.put(params, "city_id", cityId);
        BirthdayApi.put(params, "arg2", arg2);
        BirthdayApi.send(Request.Method.GET, "banners", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void loadCategories(String source, Object cityId, String arg2, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "source", source);
        BirthdayApi.put(params, "city_id", cityId);
        BirthdayApi.put(params, "arg2", arg2);
        BirthdayApi.send(Request.Method.GET, "categories", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void loadHot(String source, Object cityId, String arg2, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "source", source);
        BirthdayApi.put(params, "city_id", cityId);
        BirthdayApi.put(params, "arg2", arg2);
        BirthdayApi.send(Request.Method.GET, "hot", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void loadHotList(String source, Object cityId, String arg2, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "source", source);
        BirthdayApi.put(params, "city_id", cityId);
        BirthdayApi.put(params, "arg2", arg2);
        BirthdayApi.send(Request.Method.GET, "hot_list", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void loadRecommends(String source, Object cityId, String arg2, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "source", source);
        BirthdayApi.put(params, "city_id", cityId);
        BirthdayApi.put(params, "arg2", arg2);
        BirthdayApi.send(Request.Method.GET, "recommends", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void matchRoute(int uid, int arg1, int arg2, int arg3, int arg4, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "uid", uid);
        BirthdayApi.put(params, "arg1", arg1);
        BirthdayApi.put(params, "arg2", arg2);
        BirthdayApi.put(params, "arg3", arg3);
        BirthdayApi.put(params, "arg4", arg4);
        BirthdayApi.send(Request.Method.POST, "match_route", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void replyComment(Object id, String cid, String content, String userName, String replyCommentId, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "id", id);
        BirthdayApi.put(params, "cid", cid);
        BirthdayApi.put(params, "content", content);
        BirthdayApi.put(params, "user_name", userName);
        BirthdayApi.put(params, "reply_comment_id", replyCommentId);
        BirthdayApi.send(Request.Method.POST, "reply_comment", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void saveDna(int userId, Object paramsArg, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "user_id", userId);
        BirthdayApi.put(params, "params_arg", paramsArg);
        BirthdayApi.send(Request.Method.POST, "dna", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void searchLuckyPerson(ApiCallback<T> callback) {
        RequestParams params = null;
        BirthdayApi.send(Request.Method.GET, "lucky_person", params, BirthdayApi.parserFor(callback), callback);
    }

    /** One page of a channel's posts, or of one user's posts when uid is given. */
    public static <T> void getSquareContents(Object categoryId, Object uid, int page, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "category_id", categoryId);
        BirthdayApi.put(params, "uid", uid);
        BirthdayApi.put(params, "page", page);
        BirthdayApi.send(Request.Method.GET, "square_contents", params, BirthdayApi.parserFor(callback), callback);
    }

    /** One post with its poster, segments, pictures and counts. */
    public static <T> void getSquareContent(String id, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "id", id);
        BirthdayApi.send(Request.Method.GET, "square_content", params, BirthdayApi.parserFor(callback), callback);
    }

    /** A new post in the channel of the given type, or, with msgId, the new text of that post. */
    public static <T> void addSquareContent(int type, String content, String msgId, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "type", type);
        BirthdayApi.put(params, "content", content);
        BirthdayApi.put(params, "id", msgId);
        BirthdayApi.send(Request.Method.POST, "square_content", params, BirthdayApi.parserFor(callback), callback);
    }

    public static <T> void deleteContent(String id, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "id", id);
        BirthdayApi.send(Request.Method.DELETE, "square_content", params, BirthdayApi.parserFor(callback), callback);
    }

    /** Reports a post, on the path the forum's abuse reports go to. */
    public static <T> void reportContent(String id, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "id", id);
        BirthdayApi.send(Request.Method.POST, "post_abuse", params, BirthdayApi.parserFor(callback), callback);
    }

    /** An up (VoteType.TYPE_DING) or down (TYPE_CAI) vote on a post. */
    public static <T> void voteContent(String id, Object vote, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "id", id);
        BirthdayApi.put(params, "vote", vote);
        BirthdayApi.send(Request.Method.POST, "vote", params, BirthdayApi.parserFor(callback), callback);
    }

    /** An up or down vote on one comment of a post. */
    public static <T> void voteComment(String contentId, int commentId, Object vote, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        BirthdayApi.put(params, "id", contentId);
        BirthdayApi.put(params, "comment_id", commentId);
        BirthdayApi.put(params, "vote", vote);
        BirthdayApi.send(Request.Method.POST, "comment_vote", params, BirthdayApi.parserFor(callback), callback);
    }
}
