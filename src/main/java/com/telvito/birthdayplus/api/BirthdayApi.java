package com.telvito.birthdayplus.api;

import adapter.AdapterItem;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import app.api.parsers.AdvisorySiftParser;
import app.api.parsers.FilterUserParser;
import app.api.parsers.LiveLimitListParser;
import app.api.parsers.LiveUserParser;
import app.forum.ForumPost;
import app.parser.AstroInfoParser;
import app.parser.AstroRespParser;
import app.parser.AstroTypeParser;
import app.parser.DoubleAstroInfoParser;
import app.parser.HomePageParser;
import app.parser.InformationListParser;
import app.parser.PostCommentParser;
import app.parser.RecommendQuestionParser;
import callback.ApiCallback;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.telvito.birthdayplus.api.parser.AccompanyChatParser;
import com.telvito.birthdayplus.api.parser.AccompanyChatParser2;
import com.telvito.birthdayplus.api.parser.AccompanyHistoryParser;
import com.telvito.birthdayplus.api.parser.ActivityParser;
import com.telvito.birthdayplus.api.parser.AddressParser;
import com.telvito.birthdayplus.api.parser.AnniMediaParser;
import com.telvito.birthdayplus.api.parser.AnniParser;
import com.telvito.birthdayplus.api.parser.AnniParser2;
import com.telvito.birthdayplus.api.parser.AnswerListParser;
import com.telvito.birthdayplus.api.parser.ApiResponseParser;
import com.telvito.birthdayplus.api.parser.AskTomeParser;
import com.telvito.birthdayplus.api.parser.AstrologyParser;
import com.telvito.birthdayplus.api.parser.BaikeParser;
import com.telvito.birthdayplus.api.parser.BannerParser;
import com.telvito.birthdayplus.api.parser.BaseRespParser;
import com.telvito.birthdayplus.api.parser.BirthBuddyParser;
import com.telvito.birthdayplus.api.parser.BirthCountDownParser;
import com.telvito.birthdayplus.api.parser.BirthListParser;
import com.telvito.birthdayplus.api.parser.BirthMenuParser;
import com.telvito.birthdayplus.api.parser.BrdbQueryParser;
import com.telvito.birthdayplus.api.parser.BroadcasterRankListParser;
import com.telvito.birthdayplus.api.parser.CakeDetailParser;
import com.telvito.birthdayplus.api.parser.CakeMainHotParser;
import com.telvito.birthdayplus.api.parser.ChatGiftParser;
import com.telvito.birthdayplus.api.parser.ChatMarkListParser;
import com.telvito.birthdayplus.api.parser.ChatMarkParser;
import com.telvito.birthdayplus.api.parser.ChatWelfareParser;
import com.telvito.birthdayplus.api.parser.CirclesParser;
import com.telvito.birthdayplus.api.parser.CommonArrayParser;
import com.telvito.birthdayplus.api.parser.ConsigneeListParser;
import com.telvito.birthdayplus.api.parser.ConsigneeParser;
import com.telvito.birthdayplus.api.parser.ContactListParser;
import com.telvito.birthdayplus.api.parser.CouponParser;
import com.telvito.birthdayplus.api.parser.CouponResp;
import com.telvito.birthdayplus.api.parser.CustomizeParser;
import com.telvito.birthdayplus.api.parser.DailyForecastParser;
import com.telvito.birthdayplus.api.parser.DelQuestionBatchParser;
import com.telvito.birthdayplus.api.parser.DiceDetailParser;
import com.telvito.birthdayplus.api.parser.ECardListParser;
import com.telvito.birthdayplus.api.parser.EcardConsumeDetailParser;
import com.telvito.birthdayplus.api.parser.EmotionSaveParser;
import com.telvito.birthdayplus.api.parser.EntrancesParser;
import com.telvito.birthdayplus.api.parser.EvaluteParser;
import com.telvito.birthdayplus.api.parser.FactLabelParser;
import com.telvito.birthdayplus.api.parser.FactRecommendParser;
import com.telvito.birthdayplus.api.parser.FamousParser;
import com.telvito.birthdayplus.api.parser.FeedbackMsgParser;
import com.telvito.birthdayplus.api.parser.FeedbackMsgParser2;
import com.telvito.birthdayplus.api.parser.FestivalParser;
import com.telvito.birthdayplus.api.parser.FilterParser;
import com.telvito.birthdayplus.api.parser.FilterTabParser;
import com.telvito.birthdayplus.api.parser.FollowerParser;
import com.telvito.birthdayplus.api.parser.ForumHintParser;
import com.telvito.birthdayplus.api.parser.ForumInterlocutionParser;
import com.telvito.birthdayplus.api.parser.ForumTabParser;
import com.telvito.birthdayplus.api.parser.ForumTopicParser;
import com.telvito.birthdayplus.api.parser.HistoryParser;
import com.telvito.birthdayplus.api.parser.IndexTabParser;
import com.telvito.birthdayplus.api.parser.InterlocutionAskPayParser;
import com.telvito.birthdayplus.api.parser.InterlocutionPayParser;
import com.telvito.birthdayplus.api.parser.InvoiceParser;
import com.telvito.birthdayplus.api.parser.JsPermissionParser;
import com.telvito.birthdayplus.api.parser.JsonBeanParser;
import com.telvito.birthdayplus.api.parser.LetterParser;
import com.telvito.birthdayplus.api.parser.LiveCountParser;
import com.telvito.birthdayplus.api.parser.LiveListParser;
import com.telvito.birthdayplus.api.parser.LiveModuleParser;
import com.telvito.birthdayplus.api.parser.LocalAddressParser;
import com.telvito.birthdayplus.api.parser.LoginRespParser;
import com.telvito.birthdayplus.api.parser.LogisticsParser;
import com.telvito.birthdayplus.api.parser.LuckyTabParser;
import com.telvito.birthdayplus.api.parser.MainTabPopularParser;
import com.telvito.birthdayplus.api.parser.MarkParser;
import com.telvito.birthdayplus.api.parser.MasterIncomeParser;
import com.telvito.birthdayplus.api.parser.MasterInfoParser;
import com.telvito.birthdayplus.api.parser.MasterListParser;
import com.telvito.birthdayplus.api.parser.MasterMyAnswerParser;
import com.telvito.birthdayplus.api.parser.MasterOrderParser;
import com.telvito.birthdayplus.api.parser.MasterRankParser;
import com.telvito.birthdayplus.api.parser.MasterRecommendParser;
import com.telvito.birthdayplus.api.parser.MasterServicesParser;
import com.telvito.birthdayplus.api.parser.MessageBoxParser;
import com.telvito.birthdayplus.api.parser.MindServiceInfoParser;
import com.telvito.birthdayplus.api.parser.MindServiceParser;
import com.telvito.birthdayplus.api.parser.MissionParser;
import com.telvito.birthdayplus.api.parser.MoodConfigParser;
import com.telvito.birthdayplus.api.parser.MoodMonthParser;
import com.telvito.birthdayplus.api.parser.MoodParser;
import com.telvito.birthdayplus.api.parser.MoreAppsParser;
import com.telvito.birthdayplus.api.parser.MovementConfigParser;
import com.telvito.birthdayplus.api.parser.NamePKParser;
import com.telvito.birthdayplus.api.parser.NeteaseUserParser;
import com.telvito.birthdayplus.api.parser.NewyearMovementParser;
import com.telvito.birthdayplus.api.parser.NimStatusParser;
import com.telvito.birthdayplus.api.parser.NotifyBannerParser;
import com.telvito.birthdayplus.api.parser.NumerologyEffectParser;
import com.telvito.birthdayplus.api.parser.NumerologyParser;
import com.telvito.birthdayplus.api.parser.OrderConfirmParser;
import com.telvito.birthdayplus.api.parser.OrderEvaParser;
import com.telvito.birthdayplus.api.parser.OrderEvaluteParser;
import com.telvito.birthdayplus.api.parser.OrderGroupShippingParser;
import com.telvito.birthdayplus.api.parser.OrderListParser;
import com.telvito.birthdayplus.api.parser.PapalNameParser;
import com.telvito.birthdayplus.api.parser.PayParser;
import com.telvito.birthdayplus.api.parser.PersonalityParser;
import com.telvito.birthdayplus.api.parser.PluginListParser;
import com.telvito.birthdayplus.api.parser.PostCommentParser2;
import com.telvito.birthdayplus.api.parser.PostDetailParser;
import com.telvito.birthdayplus.api.parser.PostListParser;
import com.telvito.birthdayplus.api.parser.PostTypeParser;
import com.telvito.birthdayplus.api.parser.PricesTrendParser;
import com.telvito.birthdayplus.api.parser.ProfessionParser;
import com.telvito.birthdayplus.api.parser.ProfileParser;
import com.telvito.birthdayplus.api.parser.PromotionParser;
import com.telvito.birthdayplus.api.parser.QiniuUploadParser;
import com.telvito.birthdayplus.api.parser.QuestionDetailParser;
import com.telvito.birthdayplus.api.parser.RechargeWelfareParser;
import com.telvito.birthdayplus.api.parser.RecommModuleParser;
import com.telvito.birthdayplus.api.parser.RecommendParser;
import com.telvito.birthdayplus.api.parser.RegisterParser;
import com.telvito.birthdayplus.api.parser.RelationsEntity;
import com.telvito.birthdayplus.api.parser.RememberMsgListParser;
import com.telvito.birthdayplus.api.parser.ResponseParser;
import com.telvito.birthdayplus.api.parser.ScoreParser;
import com.telvito.birthdayplus.api.parser.SearchAssociateParser;
import com.telvito.birthdayplus.api.parser.SearchResultParser;
import com.telvito.birthdayplus.api.parser.SearchV2Parser;
import com.telvito.birthdayplus.api.parser.ShareParser;
import com.telvito.birthdayplus.api.parser.ShareRecordParser;
import com.telvito.birthdayplus.api.parser.ShippingDateParser;
import com.telvito.birthdayplus.api.parser.ShopEntityParser;
import com.telvito.birthdayplus.api.parser.ShopItemCommentsParser;
import com.telvito.birthdayplus.api.parser.ShopItemConsultParser;
import com.telvito.birthdayplus.api.parser.ShopListParser;
import com.telvito.birthdayplus.api.parser.ShopOrderParser;
import com.telvito.birthdayplus.api.parser.ShortUrlParser;
import com.telvito.birthdayplus.api.parser.SplashParser;
import com.telvito.birthdayplus.api.parser.StarParser;
import com.telvito.birthdayplus.api.parser.StoreProductParser;
import com.telvito.birthdayplus.api.parser.StrategyNewParser;
import com.telvito.birthdayplus.api.parser.StrategyTabsParser;
import com.telvito.birthdayplus.api.parser.SysMsgListParser;
import com.telvito.birthdayplus.api.parser.TagBuddieParser;
import com.telvito.birthdayplus.api.parser.TagParser;
import com.telvito.birthdayplus.api.parser.TarotDetailParser;
import com.telvito.birthdayplus.api.parser.TarotDisabuseParser;
import com.telvito.birthdayplus.api.parser.TrashParser;
import com.telvito.birthdayplus.api.parser.UploadAvatarParser;
import com.telvito.birthdayplus.api.parser.UploadTokenParser;
import com.telvito.birthdayplus.api.parser.UserLabelParser;
import com.telvito.birthdayplus.api.parser.VerifyCodeParser;
import com.telvito.birthdayplus.api.parser.VersionUpdateParser;
import com.telvito.birthdayplus.api.parser.VideoParser;
import com.telvito.birthdayplus.api.parser.VoiceConnectedParser;
import com.telvito.birthdayplus.api.parser.VoicePrepareParser;
import com.telvito.birthdayplus.api.parser.WeixinInfoParser;
import com.telvito.birthdayplus.api.parser.WeixinOrderConfirmParser;
import com.telvito.birthdayplus.api.parser.WhoRememberParser;
import com.telvito.birthdayplus.api.parser.WishBlessParser;
import com.telvito.birthdayplus.api.parser.WishMomentParser;
import com.telvito.birthdayplus.api.parser.WishSmsParser;
import com.telvito.birthdayplus.api.parser.WishesParser;
import com.telvito.birthdayplus.api.parser.WishesParser2;
import com.telvito.birthdayplus.api.parser.XinyuRecordListParser;
import com.telvito.birthdayplus.api.parser.ZTShopListParser;
import com.telvito.birthdayplus.astro.api.AstroInfoResp;
import com.telvito.birthdayplus.astro.api.AstroResp;
import com.telvito.birthdayplus.astro.api.AstroTypeResp;
import com.telvito.birthdayplus.astro.api.DoubleAstroInfoResp;
import com.telvito.birthdayplus.astro.api.HomePageResp;
import com.telvito.birthdayplus.astro.api.InformationListResp;
import com.telvito.birthdayplus.astro.api.parser.RecommendQuestionResp;
import com.telvito.birthdayplus.entity.ActivityResp;
import com.telvito.birthdayplus.entity.AddressInfo;
import com.telvito.birthdayplus.entity.ChatMessage;
import com.telvito.birthdayplus.entity.AnniEntity;
import com.telvito.birthdayplus.entity.AnswerEntity;
import com.telvito.birthdayplus.entity.AskTomeResp;
import com.telvito.birthdayplus.entity.AstrologyEntity;
import com.telvito.birthdayplus.entity.BirthMenuResp;
import com.telvito.birthdayplus.entity.BuddiesEntity;
import com.telvito.birthdayplus.entity.CakeDetailResp;
import com.telvito.birthdayplus.entity.CakeMainHotResp;
import com.telvito.birthdayplus.entity.CardListEntity;
import com.telvito.birthdayplus.entity.ChatGiftEntity;
import com.telvito.birthdayplus.entity.ChatMarkNewEntity;
import com.telvito.birthdayplus.entity.ChatMarkResp;
import com.telvito.birthdayplus.entity.CollectionEntityResp;
import com.telvito.birthdayplus.entity.ConsigneeEntity;
import com.telvito.birthdayplus.entity.CustomizeResp;
import com.telvito.birthdayplus.entity.DaifuEntity;
import com.telvito.birthdayplus.entity.ECardResp;
import com.telvito.birthdayplus.entity.EcardConsumeDetailResp;
import com.telvito.birthdayplus.entity.FeedbackHelp;
import com.telvito.birthdayplus.entity.FeedbackMsg;
import com.telvito.birthdayplus.entity.FilterResp;
import com.telvito.birthdayplus.entity.FilterTabResp;
import com.telvito.birthdayplus.entity.FollowerEntity;
import com.telvito.birthdayplus.entity.ForumTopicEntity;
import com.telvito.birthdayplus.entity.HomeTabResp;
import com.telvito.birthdayplus.entity.IndexTabResp;
import com.telvito.birthdayplus.entity.InvoiceResp;
import com.telvito.birthdayplus.entity.JsPermissionEntity;
import com.telvito.birthdayplus.entity.KeyWordsEntity;
import com.telvito.birthdayplus.entity.LiveLimitListBean;
import com.telvito.birthdayplus.entity.LiveMoudleEntity;
import com.telvito.birthdayplus.entity.LocalAddressInfo;
import com.telvito.birthdayplus.entity.MainTabPopularResp;
import com.telvito.birthdayplus.entity.MasterInfo;
import com.telvito.birthdayplus.entity.MasterListItem;
import com.telvito.birthdayplus.entity.MasterMyAnswerItem;
import com.telvito.birthdayplus.entity.MasterRecommendBean;
import com.telvito.birthdayplus.entity.MasterServicesBean;
import com.telvito.birthdayplus.entity.MindServiceInfo;
import com.telvito.birthdayplus.entity.MindcardTextEntity;
import com.telvito.birthdayplus.entity.MomentResp;
import com.telvito.birthdayplus.entity.NumerologyResp;
import com.telvito.birthdayplus.entity.OrderEvaInfo;
import com.telvito.birthdayplus.entity.PapalNameEntity;
import com.telvito.birthdayplus.entity.PayResp;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.PersonalityResp;
import com.telvito.birthdayplus.entity.PostCommentEntity;
import com.telvito.birthdayplus.entity.PricesTrendEntity;
import com.telvito.birthdayplus.entity.ProfileEntity;
import com.telvito.birthdayplus.entity.PromotionResp;
import com.telvito.birthdayplus.entity.QuestionDetailResp;
import com.telvito.birthdayplus.entity.RecommModuleResp;
import com.telvito.birthdayplus.entity.RecommendResp;
import com.telvito.birthdayplus.entity.RememberMsgEntityListResp;
import com.telvito.birthdayplus.entity.RemindResp;
import com.telvito.birthdayplus.entity.ScoreEntity;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.entity.ShippingDateResp;
import com.telvito.birthdayplus.entity.ShopEntityResp;
import com.telvito.birthdayplus.entity.ShopItemConsultEntity;
import com.telvito.birthdayplus.entity.ShopListEntity;
import com.telvito.birthdayplus.entity.ShopOrderResp;
import com.telvito.birthdayplus.entity.ShoppingEntityResp;
import com.telvito.birthdayplus.entity.SplashEntity;
import com.telvito.birthdayplus.entity.StrategyNewEntity;
import com.telvito.birthdayplus.entity.ValidateAccountResp;
import com.telvito.birthdayplus.entity.VoiceConnectedEntity;
import com.telvito.birthdayplus.entity.VoicePrepareEntity;
import com.telvito.birthdayplus.entity.WeixinInfo;
import com.telvito.birthdayplus.entity.WishesEntity;
import com.telvito.birthdayplus.entity.WishesResp;
import com.telvito.birthdayplus.entity.vip.RecommendListBean;
import com.telvito.birthdayplus.mvvm.ranklist.model.BroadcasterRankListBean;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.volley.RequestManager;
import com.telvito.birthdayplus.volley.RequestParams;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry point to the birthday service. Each request method sends its arguments to the path
 * named after it, under ApiEndpoint's base url, through the shared Volley queue of RequestManager
 * (which adds the account headers), and hands the parsed result, or the error, to its callback.
 * Reads go out as GET with the arguments in the query; writes as POST, PUT or DELETE with the
 * arguments as form fields. Objects are sent as JSON.
 */
public class BirthdayApi {

    /** Third-party account kinds; callers compare their ordinals. */
    public enum SNSTYPE {
        sina, qq, weixin
    }

    /** Purposes of a verification code; the "type" extra indexes values(). */
    public enum VerifyCodeType {
        TYPE_VERIFY, TYPE_FINDPASSWORD
    }

    /** Retry counters kept by the callers of the token requests. */
    public static int pendingCount = 0;
    public static int failedRequestCount = 0;

    private static final Gson GSON = new Gson();

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isWifiEnabled2(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return manager != null && manager.isWifiEnabled();
    }

    public static boolean isLoggedIn(Context context) {
        return AppUtils2.isLoggedIn(context);
    }

    /**
     * Rebuilds the default headers, so requests from now on carry the token just stored.
     */
    public static void resetSession() {
        RequestManager.getInstance().refreshHeaders();
    }

    public static void refreshSession() {
        RequestManager.getInstance().refreshHeaders();
    }

    public static void cancelPendingRequests() {
        RequestManager.getInstance().cancelAll();
    }

    /**
     * Adds one argument as a form field. Strings, numbers and JSON go as their text, other objects
     * as JSON; null values and contexts are left out.
     */
    static void put(RequestParams params, String key, Object value) {
        if (value == null || value instanceof Context) {
            return;
        }
        String text;
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum
                || value instanceof JSONObject || value instanceof JSONArray
                || value instanceof lib.json.JsonParams || value instanceof lib.json.JsonArray) {
            text = String.valueOf(value);
        } else {
            try {
                text = GSON.toJson(value);
            } catch (RuntimeException | StackOverflowError e) {
                // Objects that cannot be written as JSON (cycles, framework types) go as text.
                text = String.valueOf(value);
            }
        }
        params.addStringParam(key, text);
    }

    /**
     * For callbacks whose response type is known only from their class: a bean parser for that
     * type, or the plain BaseResp parser.
     */
    @SuppressWarnings("unchecked")
    static <T> ResponseParser<T> parserFor(ApiCallback<T> callback) {
        Type type = null;
        if (callback != null) {
            for (Type t : callback.getClass().getGenericInterfaces()) {
                if (t instanceof ParameterizedType
                        && ((ParameterizedType) t).getRawType() == ApiCallback.class) {
                    type = ((ParameterizedType) t).getActualTypeArguments()[0];
                }
            }
        }
        if (type == ApiResponse.class) {
            return (ResponseParser<T>) new ApiResponseParser();
        }
        if (type instanceof Class && !BaseResp.class.isAssignableFrom((Class<?>) type)) {
            return new JsonBeanParser<>((Class<T>) type);
        }
        return (ResponseParser<T>) new BaseRespParser();
    }

    /**
     * Queues the request; the parser turns the body into the callback's type. The request itself
     * carries the parsed value in a Parsed holder, because the queue handles AdapterItem results
     * only and some response types are plain beans.
     */
    static <T> void send(int method, String path, RequestParams params,
            final ResponseParser<T> parser, final ApiCallback<T> callback) {
        String url = ApiEndpoint.url(path);
        RequestManager manager = RequestManager.getInstance();
        ResponseParser<Parsed> holderParser = new ResponseParser<Parsed>() {
            @Override
            public Parsed parse(String data) throws JSONException {
                return new Parsed(parser.parse(data));
            }
        };
        ApiCallback<Parsed> holderCallback = callback == null ? null : new ApiCallback<Parsed>() {
            @Override
            public void onPreExecute() {
                callback.onPreExecute();
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onComplete(int statusCode, Parsed data) {
                callback.onComplete(statusCode, data == null ? null : (T) data.value);
            }

            @Override
            public void onException(BirthdayPlusException e) {
                callback.onException(e);
            }
        };
        switch (method) {
            case Request.Method.GET:
                manager.getWithTag(url, params, holderParser, holderCallback);
                break;
            case Request.Method.PUT:
                manager.put(url, params, holderParser, holderCallback);
                break;
            case Request.Method.DELETE:
                // A DELETE carries no body, so its arguments go in the query.
                manager.delete(RequestManager.appendParams(url, params), holderParser, holderCallback);
                break;
            default:
                manager.post(url, params, holderParser, holderCallback);
                break;
        }
    }

    /** One parsed response, whatever its type. */
    static final class Parsed implements AdapterItem {
        final Object value;

        Parsed(Object value) {
            this.value = value;
        }
    }

    public static void addAllCare(Object token, Object refreshToken, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        send(Request.Method.POST, "all_care", params, new BaseRespParser(), callback);
    }

    public static void addBlacklist(Object questionId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "question_id", questionId);
        send(Request.Method.POST, "blacklist", params, new BaseRespParser(), callback);
    }

    public static void addBuddyMedia(String userId, String accessToken, Object list, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "user_id", userId);
        put(params, "access_token", accessToken);
        put(params, "list", list);
        send(Request.Method.POST, "buddy_media", params, new BaseRespParser(), callback);
    }

    public static void addCare(Object token, Object refreshToken, String recommendId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        put(params, "recommend_id", recommendId);
        send(Request.Method.POST, "care", params, new BaseRespParser(), callback);
    }

    public static void addContactBirthdays(Object refreshToken, Object token, ApiCallback<RecommModuleResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "refresh_token", refreshToken);
        put(params, "token", token);
        send(Request.Method.POST, "contact_birthdays", params, new RecommModuleParser(), callback);
    }

    public static void addFacts(String userId, String accessToken, Object code, Object list, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "user_id", userId);
        put(params, "access_token", accessToken);
        put(params, "code", code);
        put(params, "list", list);
        send(Request.Method.POST, "facts", params, new BaseRespParser(), callback);
    }

    public static void addLivePreview(long startAt, String content, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "start_at", startAt);
        put(params, "content", content);
        send(Request.Method.POST, "live_preview", params, new BaseRespParser(), callback);
    }

    public static void addLivePreviewSubscribe(int scheduleId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "schedule_id", scheduleId);
        send(Request.Method.POST, "live_preview_subscribe", params, new BaseRespParser(), callback);
    }

    public static void addRestaurantEvaluate(int restaurantId, String input, Object arg2, Object items, Object arg4, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "restaurant_id", restaurantId);
        put(params, "input", input);
        put(params, "arg2", arg2);
        put(params, "items", items);
        put(params, "arg4", arg4);
        send(Request.Method.POST, "restaurant_evaluate", params, new BaseRespParser(), callback);
    }

    public static void addToCart(int sellChannel, Object guestShoppings, ApiCallback<ShopEntityResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "sell_channel", sellChannel);
        put(params, "guest_shoppings", guestShoppings);
        send(Request.Method.POST, "to_cart", params, new ShopEntityParser(), callback);
    }

    public static void answerQuestion(String postId, String arg1, String voice, String ticket, String captcha, ApiCallback<BaseResp> callback, String activityName) {
        RequestParams params = new RequestParams();
        put(params, "post_id", postId);
        put(params, "arg1", arg1);
        put(params, "voice", voice);
        put(params, "ticket", ticket);
        put(params, "captcha", captcha);
        put(params, "activity_name", activityName);
        send(Request.Method.POST, "answer_question", params, new BaseRespParser(), callback);
    }

    public static void askAstroQuestion(Object arg0, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.POST, "ask_astro_question", params, new BaseRespParser(), callback);
    }

    public static void askBirthday(Object phone, String input, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "phone", phone);
        put(params, "input", input);
        send(Request.Method.POST, "ask_birthday", params, new BaseRespParser(), callback);
    }

    public static void askRememberName(Object id, String askMessage, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "id", id);
        put(params, "ask_message", askMessage);
        send(Request.Method.POST, "ask_remember_name", params, new BaseRespParser(), callback);
    }

    public static void authorizeDomain(String token, String host, ApiCallback<JsPermissionEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "host", host);
        send(Request.Method.POST, "authorize_domain", params, new JsPermissionParser(), callback);
    }

    public static void banPosts(Object arg0, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.POST, "ban_posts", params, new BaseRespParser(), callback);
    }

    public static void bindAccount(int type, String open, String token, boolean override, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "type", type);
        put(params, "open", open);
        put(params, "token", token);
        put(params, "override", override);
        send(Request.Method.POST, "account", params, new BaseRespParser(), callback);
    }

    public static void bindSns(Object type, String openId, String accessToken, boolean needForce, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "type", type);
        put(params, "open_id", openId);
        put(params, "access_token", accessToken);
        put(params, "need_force", needForce);
        send(Request.Method.POST, "sns", params, new BaseRespParser(), callback);
    }

    public static void bindSnsAccount(int type, String id, String token, boolean force, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "type", type);
        put(params, "id", id);
        put(params, "token", token);
        put(params, "force", force);
        send(Request.Method.POST, "sns_account", params, new BaseRespParser(), callback);
    }

    public static void cancelMasterOrder(String orderId2, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "order_id2", orderId2);
        send(Request.Method.POST, "cancel_master_order", params, new BaseRespParser(), callback);
    }

    public static void cancelOrder(String orderId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "order_id", orderId);
        send(Request.Method.POST, "cancel_order", params, new BaseRespParser(), callback);
    }

    public static void cancelRaceAnswer(Object postId, ApiCallback<RaceAnswerResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "post_id", postId);
        send(Request.Method.POST, "cancel_race_answer", params, new RaceAnswerParser(), callback);
    }

    public static void cancelTopPost(Object id, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "id", id);
        send(Request.Method.POST, "cancel_top_post", params, new BaseRespParser(), callback);
    }

    public static void cancelZanPost(Object id, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "id", id);
        send(Request.Method.POST, "cancel_zan_post", params, new BaseRespParser(), callback);
    }

    public static void cashWithdraw(String money, String password, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "money", money);
        put(params, "password", password);
        send(Request.Method.POST, "cash_withdraw", params, new BaseRespParser(), callback);
    }

    public static void certifyAccount(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.POST, "certify_account", params, new BaseRespParser(), callback);
    }

    public static void certifyAccount(String etName, Object arg1, String tickets, String code, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "et_name", etName);
        put(params, "arg1", arg1);
        put(params, "tickets", tickets);
        put(params, "code", code);
        send(Request.Method.POST, "certify_account", params, new BaseRespParser(), callback);
    }

    public static void changeAstrolate(Object selectedId, Object route, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "selected_id", selectedId);
        put(params, "route", route);
        send(Request.Method.PUT, "astrolate", params, new BaseRespParser(), callback);
    }

    public static void changePassword(String newPwdEdit, String oldPwdEdit, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "new_pwd_edit", newPwdEdit);
        put(params, "old_pwd_edit", oldPwdEdit);
        send(Request.Method.PUT, "password", params, new BaseRespParser(), callback);
    }

    public static void changePhone(String phone, String areaCode, String code, String ticket, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "phone", phone);
        put(params, "area_code", areaCode);
        put(params, "code", code);
        put(params, "ticket", ticket);
        send(Request.Method.PUT, "phone", params, new BaseRespParser(), callback);
    }

    public static void checkAuditStatus(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "audit_status", params, new BaseRespParser(), callback);
    }

    public static void checkBirthInfo(String userId, int year, int month, int day, int calendarType, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "user_id", userId);
        put(params, "year", year);
        put(params, "month", month);
        put(params, "day", day);
        put(params, "calendar_type", calendarType);
        send(Request.Method.GET, "birth_info", params, new BaseRespParser(), callback);
    }

    public static void checkBirthItems(String userId, Object selected, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "user_id", userId);
        put(params, "selected", selected);
        send(Request.Method.GET, "birth_items", params, new BaseRespParser(), callback);
    }

    public static void checkBirthday(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "birthday", params, new BaseRespParser(), callback);
    }

    public static void checkFreeCoupon(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "free_coupon", params, new BaseRespParser(), callback);
    }

    public static void checkNick(String userId, Object name, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "user_id", userId);
        put(params, "name", name);
        send(Request.Method.GET, "nick", params, new BaseRespParser(), callback);
    }

    public static void checkRealName(Object token, Object refreshToken, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        send(Request.Method.GET, "real_name", params, new BaseRespParser(), callback);
    }

    public static void checkRegister(String account, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "account", account);
        send(Request.Method.GET, "register", params, new BaseRespParser(), callback);
    }

    public static void checkScoreMallUsable(Object cityId, Object skuParams, String stringBuilder, ApiCallback<ScoreEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "city_id", cityId);
        put(params, "sku_params", skuParams);
        put(params, "string_builder", stringBuilder);
        send(Request.Method.GET, "score_mall_usable", params, new ScoreParser(), callback);
    }

    public static void checkVersionUpdate(boolean arg0, ApiCallback<VersionUpdateResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.GET, "version_update", params, new VersionUpdateParser(), callback);
    }

    public static void checkoutTotalPrice(Object code, Object ss, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "code", code);
        put(params, "ss", ss);
        send(Request.Method.POST, "checkout_total_price", params, new BaseRespParser(), callback);
    }

    public static void claimFreeCoupon(String trace, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "trace", trace);
        send(Request.Method.POST, "claim_free_coupon", params, new BaseRespParser(), callback);
    }

    public static void claimMissionReward(int type, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "type", type);
        send(Request.Method.POST, "claim_mission_reward", params, new BaseRespParser(), callback);
    }

    public static void collect(Object isCollected, String postId, String sourceTag, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "is_collected", isCollected);
        put(params, "post_id", postId);
        put(params, "source_tag", sourceTag);
        send(Request.Method.POST, "collect", params, new BaseRespParser(), callback);
    }

    public static void collectPost(Object id, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "id", id);
        send(Request.Method.POST, "collect_post", params, new BaseRespParser(), callback);
    }

    public static void combineBuddy(Object token, Object uuid, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "uuid", uuid);
        send(Request.Method.POST, "combine_buddy", params, new BaseRespParser(), callback);
    }

    public static void confirmOrder(String orderId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "order_id", orderId);
        send(Request.Method.POST, "confirm_order", params, new BaseRespParser(), callback);
    }

    public static void confirmReceipt(String orderId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "order_id", orderId);
        send(Request.Method.POST, "confirm_receipt", params, new BaseRespParser(), callback);
    }

    public static void connectVoiceChat(String channel, String uid, String status, ApiCallback<VoicePrepareEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "channel", channel);
        put(params, "uid", uid);
        put(params, "status", status);
        send(Request.Method.POST, "connect_voice_chat", params, new VoicePrepareParser(), callback);
    }

    public static void createCircle(String arg0, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.POST, "circle", params, new BaseRespParser(), callback);
    }

    public static void createRechargeOrder(Object serviceType, String arg1, Object couponId, Object payType, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "service_type", serviceType);
        put(params, "arg1", arg1);
        put(params, "coupon_id", couponId);
        put(params, "pay_type", payType);
        send(Request.Method.POST, "recharge_order", params, new BaseRespParser(), callback);
    }

    public static void createWeixinOrder(int goodsId, String unitId, int amount, int cityId, int couponId, String source, ApiCallback<WeixinOrderConfirmResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "goods_id", goodsId);
        put(params, "unit_id", unitId);
        put(params, "amount", amount);
        put(params, "city_id", cityId);
        put(params, "coupon_id", couponId);
        put(params, "source", source);
        send(Request.Method.POST, "weixin_order", params, new WeixinOrderConfirmParser(), callback);
    }

    public static void createShareImage(int arg0, Object nickname, Object avatar, String imageUrl, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "nickname", nickname);
        put(params, "avatar", avatar);
        put(params, "image_url", imageUrl);
        send(Request.Method.POST, "share_image", params, new BaseRespParser(), callback);
    }

    public static void createShortUrls(Object arrayList, ApiCallback<ShortUrlResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "array_list", arrayList);
        send(Request.Method.POST, "short_urls", params, new ShortUrlParser(), callback);
    }

    public static void d0(Object idsList, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "ids_list", idsList);
        send(Request.Method.POST, "d0", params, new BaseRespParser(), callback);
    }

    public static void deleteAccompanyRecord(Object id, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "id", id);
        send(Request.Method.DELETE, "accompany_record", params, new BaseRespParser(), callback);
    }

    public static void deleteAstroInformation(String id, Object sourceTag, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "id", id);
        put(params, "source_tag", sourceTag);
        send(Request.Method.DELETE, "astro_information", params, new BaseRespParser(), callback);
    }

    public static void deleteBirthMessage(Object id, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "id", id);
        send(Request.Method.DELETE, "birth_message", params, new BaseRespParser(), callback);
    }

    public static void deleteBuddies(Object arrayList, String str, Object token, Object refreshToken, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "array_list", arrayList);
        put(params, "str", str);
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        send(Request.Method.DELETE, "buddies", params, new BaseRespParser(), callback);
    }

    public static <T> void deleteBuddyMedia(String userId, String accessToken, Object deleteList, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        put(params, "user_id", userId);
        put(params, "access_token", accessToken);
        put(params, "delete_list", deleteList);
        send(Request.Method.DELETE, "buddy_media", params, parserFor(callback), callback);
    }

    public static void deleteConsignee(Object id, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "id", id);
        send(Request.Method.DELETE, "consignee", params, new BaseRespParser(), callback);
    }

    public static void deleteContact(Object id, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "id", id);
        send(Request.Method.DELETE, "contact", params, new BaseRespParser(), callback);
    }

    public static void deleteFacts(Object token, Object refreshToken, Object uuids, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        put(params, "uuids", uuids);
        send(Request.Method.DELETE, "facts", params, new BaseRespParser(), callback);
    }

    public static <T> void deleteFavourites(Object ids, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        put(params, "ids", ids);
        send(Request.Method.DELETE, "favourites", params, parserFor(callback), callback);
    }

    public static void deleteFollowerMessages(String str, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "str", str);
        send(Request.Method.DELETE, "follower_messages", params, new BaseRespParser(), callback);
    }

    public static void deleteInformation(String pefectId, Object route, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "pefect_id", pefectId);
        put(params, "route", route);
        send(Request.Method.DELETE, "information", params, new BaseRespParser(), callback);
    }

    public static void deleteLivePreview(int subscribeId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "subscribe_id", subscribeId);
        send(Request.Method.DELETE, "live_preview", params, new BaseRespParser(), callback);
    }

    public static void deleteOrder(Object name, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "name", name);
        send(Request.Method.DELETE, "order", params, new BaseRespParser(), callback);
    }

    public static void deletePost(String postId, Object token, Object refreshToken, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "post_id", postId);
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        send(Request.Method.DELETE, "post", params, new BaseRespParser(), callback);
    }

    public static void deletePosts(Object postIds, ApiCallback<DelQuestionBatchResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "post_ids", postIds);
        send(Request.Method.DELETE, "posts", params, new DelQuestionBatchParser(), callback);
    }

    public static void deleteQuestion(String id, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "id", id);
        send(Request.Method.DELETE, "question", params, new BaseRespParser(), callback);
    }

    public static void deleteSysMessages(Object id, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "id", id);
        send(Request.Method.DELETE, "sys_messages", params, new BaseRespParser(), callback);
    }

    public static void deleteTag(Object uid, Object token, Object id, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "uid", uid);
        put(params, "token", token);
        put(params, "id", id);
        send(Request.Method.DELETE, "tag", params, new BaseRespParser(), callback);
    }

    public static void disconnectChatWithError(String channelName, int type, String errorCode, ApiCallback<VoiceConnectedEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "channel_name", channelName);
        put(params, "type", type);
        put(params, "error_code", errorCode);
        send(Request.Method.POST, "disconnect_chat_with_error", params, new VoiceConnectedParser(), callback);
    }

    public static void disconnectSns(int snsType, String snsId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "sns_type", snsType);
        put(params, "sns_id", snsId);
        send(Request.Method.POST, "disconnect_sns", params, new BaseRespParser(), callback);
    }

    public static void dispatchCollectionRemoval(Object arg0, Object arg1, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "arg1", arg1);
        send(Request.Method.POST, "dispatch_collection_removal", params, new BaseRespParser(), callback);
    }

    public static void dispatchUpdate(Object followed, Object teacherId, Object source, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "followed", followed);
        put(params, "teacher_id", teacherId);
        put(params, "source", source);
        send(Request.Method.POST, "dispatch_update", params, new BaseRespParser(), callback);
    }

    public static void easeLogin(String areaCode, String phone, String code, Object ticket, ApiCallback<LoginResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "area_code", areaCode);
        put(params, "phone", phone);
        put(params, "code", code);
        put(params, "ticket", ticket);
        send(Request.Method.POST, "ease_login", params, new LoginRespParser(), callback);
    }

    public static void editNickname(String useId, String content, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "use_id", useId);
        put(params, "content", content);
        send(Request.Method.PUT, "nickname", params, new BaseRespParser(), callback);
    }

    public static void editRemarkNickname(String id, String remark, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "id", id);
        put(params, "remark", remark);
        send(Request.Method.PUT, "remark_nickname", params, new BaseRespParser(), callback);
    }

    public static void exchangeAstroInformation(Object selectedPersonId, Object sourceTag, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "selected_person_id", selectedPersonId);
        put(params, "source_tag", sourceTag);
        send(Request.Method.POST, "exchange_astro_information", params, new BaseRespParser(), callback);
    }

    public static void exchangeECard(ApiCallback<ECardResp> callback, String code) {
        RequestParams params = new RequestParams();
        put(params, "code", code);
        send(Request.Method.POST, "exchange_ecard", params, new ECardListParser(), callback);
    }

    public static void feedback(String postId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "post_id", postId);
        send(Request.Method.POST, "feedback", params, new BaseRespParser(), callback);
    }

    public static void fetchBillingConfig(String arg0, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.GET, "billing_config", params, new BaseRespParser(), callback);
    }

    public static void fetchBirthMenu(ApiCallback<BirthMenuResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "birth_menu", params, new BirthMenuParser(), callback);
    }

    public static void fetchBuddyCountDownOfType(Object token, Object uuid, String arg2, String arg3, ApiCallback<BirthCountDownResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "uuid", uuid);
        put(params, "arg2", arg2);
        put(params, "arg3", arg3);
        send(Request.Method.GET, "buddy_count_down_of_type", params, new BirthCountDownParser(), callback);
    }

    public static void fetchBuddyLastDt(Object token, Object refreshToken, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        send(Request.Method.GET, "buddy_last_dt", params, new BaseRespParser(), callback);
    }

    public static void fetchCanGiveTimeUsers(int userId, int value, Object arg2, String nickName, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "user_id", userId);
        put(params, "value", value);
        put(params, "arg2", arg2);
        put(params, "nick_name", nickName);
        send(Request.Method.GET, "can_give_time_users", params, new BaseRespParser(), callback);
    }

    public static void fetchControlStatus(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "control_status", params, new BaseRespParser(), callback);
    }

    public static void fetchCurrentPerson(ApiCallback<Person> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "current_person", params, new PersonParser(), callback);
    }

    public static <T> void fetchFestival(Object birthday, int arg1, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        put(params, "birthday", birthday);
        put(params, "arg1", arg1);
        send(Request.Method.GET, "festival", params, parserFor(callback), callback);
    }

    public static void fetchFestivals(ApiCallback<FestivalResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "festivals", params, new FestivalParser(), callback);
    }

    public static void fetchFollowerCounts(Object arrayList, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "array_list", arrayList);
        send(Request.Method.GET, "follower_counts", params, new BaseRespParser(), callback);
    }

    public static void fetchForumBadges(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "forum_badges", params, new BaseRespParser(), callback);
    }

    public static void fetchForumProfileByRef(String arg0, String hisUid, ApiCallback<ProfileEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "his_uid", hisUid);
        send(Request.Method.GET, "forum_profile_by_ref", params, new ProfileParser(), callback);
    }

    public static void fetchLatestAvatar(Object refreshToken, Object token, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "refresh_token", refreshToken);
        put(params, "token", token);
        send(Request.Method.GET, "latest_avatar", params, new BaseRespParser(), callback);
    }

    public static void fetchMaybeLike(Object person, Object shopIds, int page, int arg3, String recommendId, ApiCallback<CakeMainHotResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "person", person);
        put(params, "shop_ids", shopIds);
        put(params, "page", page);
        put(params, "arg3", arg3);
        put(params, "recommend_id", recommendId);
        send(Request.Method.GET, "maybe_like", params, new CakeMainHotParser(), callback);
    }

    public static void fetchMessageBox(long maxId, long oldestId, int arg2, int entryType, ApiCallback<MessageBoxResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "max_id", maxId);
        put(params, "oldest_id", oldestId);
        put(params, "arg2", arg2);
        put(params, "entry_type", entryType);
        send(Request.Method.GET, "message_box", params, new MessageBoxParser(), callback);
    }

    public static void fetchMoments(Object token, Object refreshToken, ApiCallback<MomentResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        send(Request.Method.GET, "moments", params, new MomentParser2(), callback);
    }

    public static void fetchMovementConfig(Object token, Object uuid, ApiCallback<MovementConfigResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "uuid", uuid);
        send(Request.Method.GET, "movement_config", params, new MovementConfigParser(), callback);
    }

    public static void fetchMyAnswers(String query, int pageSize, int pageIndex, ApiCallback<CommonArrayResp<MasterMyAnswerItem>> callback) {
        RequestParams params = new RequestParams();
        put(params, "query", query);
        put(params, "page_size", pageSize);
        put(params, "page_index", pageIndex);
        send(Request.Method.GET, "my_answers", params, new MasterMyAnswerParser(), callback);
    }

    public static void fetchMyFaqs(String arg0, Object arg1, int pageNum, int pageSize, ApiCallback<CommonArrayResp<ForumPost>> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "arg1", arg1);
        put(params, "page_num", pageNum);
        put(params, "page_size", pageSize);
        send(Request.Method.GET, "my_faqs", params, new PostListParser(arg0), callback);
    }

    public static void fetchPaymentConfig(String arg0, String goodsId, ApiCallback<PayResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "goods_id", goodsId);
        send(Request.Method.GET, "payment_config", params, new PayParser(), callback);
    }

    public static void fetchPersonality(Object token, Object refreshToken, Object calendarKind, Object birthYear, Object birthMonth, Object birthDay, Object birthTime, Object leapFlag, String arg8, ApiCallback<PersonalityResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        put(params, "calendar_kind", calendarKind);
        put(params, "birth_year", birthYear);
        put(params, "birth_month", birthMonth);
        put(params, "birth_day", birthDay);
        put(params, "birth_time", birthTime);
        put(params, "leap_flag", leapFlag);
        put(params, "arg8", arg8);
        send(Request.Method.GET, "personality", params, new PersonalityParser(), callback);
    }

    public static void fetchPostList(int arg0, String planetId, int signId, Object lastId, Object pageSize, int arg5, int astroType, ApiCallback<PostResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "planet_id", planetId);
        put(params, "sign_id", signId);
        put(params, "last_id", lastId);
        put(params, "page_size", pageSize);
        put(params, "arg5", arg5);
        put(params, "astro_type", astroType);
        send(Request.Method.GET, "post_list", params, new PostParser(), callback);
    }

    public static void fetchPriceTrend(String code, int arg1, String str, ApiCallback<PricesTrendEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "code", code);
        put(params, "arg1", arg1);
        put(params, "str", str);
        send(Request.Method.GET, "price_trend", params, new PricesTrendParser(), callback);
    }

    public static void fetchPrivilegeSkus(Object productId, int privileId, int cityId, ApiCallback<CakeDetailResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "product_id", productId);
        put(params, "privile_id", privileId);
        put(params, "city_id", cityId);
        send(Request.Method.GET, "privilege_skus", params, new CakeDetailParser(), callback);
    }

    public static void fetchProductInfo(Object code, String str, ApiCallback<StoreProductResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "code", code);
        put(params, "str", str);
        send(Request.Method.GET, "product_info", params, new StoreProductParser(), callback);
    }

    public static void fetchReceivedGifts(String uid, Object pageSize, int offset, ApiCallback<ChatGiftEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "uid", uid);
        put(params, "page_size", pageSize);
        put(params, "offset", offset);
        send(Request.Method.GET, "received_gifts", params, new ChatGiftParser(), callback);
    }

    public static void fetchRecommendedChats(int arg0, int arg1, int arg2, ApiCallback<AccompanyChatResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "arg1", arg1);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "recommended_chats", params, new AccompanyChatParser(), callback);
    }

    public static void fetchRecommendedPicks(int uerID, int arg1, String scene, String cursor, ApiCallback<CakeMainHotResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "uer_id", uerID);
        put(params, "arg1", arg1);
        put(params, "scene", scene);
        put(params, "cursor", cursor);
        send(Request.Method.GET, "recommended_picks", params, new CakeMainHotParser(), callback);
    }

    public static void fetchSimilarGoods(int itemId, int cityId, String arg2, int arg3, String trace, String arg5, ApiCallback<CakeMainHotResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "item_id", itemId);
        put(params, "city_id", cityId);
        put(params, "arg2", arg2);
        put(params, "arg3", arg3);
        put(params, "trace", trace);
        put(params, "arg5", arg5);
        send(Request.Method.GET, "similar_goods", params, new CakeMainHotParser(), callback);
    }

    public static void fetchSplash(Object arg0, ApiCallback<SplashEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.GET, "splash", params, new SplashParser(), callback);
    }

    public static void fetchStrategyEntry(ApiCallback<StrategyNewEntity> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "strategy_entry", params, new StrategyNewParser(), callback);
    }

    public static void fetchUserAnswerList(Object arg0, String pageSize, String pageIndex, String category, ApiCallback<AskTomeResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "page_size", pageSize);
        put(params, "page_index", pageIndex);
        put(params, "category", category);
        send(Request.Method.GET, "user_answer_list", params, new AskTomeParser(), callback);
    }

    public static void fetchUserInfo(Object arg0, ApiCallback<LoginResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.GET, "user_info", params, new LoginRespParser(), callback);
    }

    public static void fetchUserLimit(Object isDO, int targetUid, int status, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "is_do", isDO);
        put(params, "target_uid", targetUid);
        put(params, "status", status);
        send(Request.Method.GET, "user_limit", params, new BaseRespParser(), callback);
    }

    /** The users under a live or chat ban, matching the keyword, one page at a time. */
    public static void fetchUserLimitList(String keyword, int pageIndex, ApiCallback<CommonArrayResp<LiveLimitListBean>> callback) {
        RequestParams params = new RequestParams();
        put(params, "keyword", keyword);
        put(params, "page_index", pageIndex);
        send(Request.Method.GET, "user_limit", params, new LiveLimitListParser(), callback);
    }

    public static void fetchUserPosts(String uid, String lastId, int arg2, ApiCallback<PostResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "uid", uid);
        put(params, "last_id", lastId);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "user_posts", params, new PostParser(), callback);
    }

    public static void fetchUserQuestions(String lastId, ApiCallback<ForumInterlocutionResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "last_id", lastId);
        send(Request.Method.GET, "user_questions", params, new ForumInterlocutionParser(), callback);
    }

    public static void filterStoreItems(String addressText, String category, int cityCode, ApiCallback<FilterResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "address_text", addressText);
        put(params, "category", category);
        put(params, "city_code", cityCode);
        send(Request.Method.POST, "filter_store_items", params, new FilterParser(), callback);
    }

    public static void filterUsers(Object page, ApiCallback<FilterUserResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "page", page);
        send(Request.Method.POST, "filter_users", params, new FilterUserParser(), callback);
    }

    public static void finishDivinationOrder(String orderId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "order_id", orderId);
        send(Request.Method.POST, "finish_divination_order", params, new BaseRespParser(), callback);
    }

    public static void followUser(String uid, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "uid", uid);
        send(Request.Method.POST, "follow_user", params, new BaseRespParser(), callback);
    }

    public static void followUser(Object token, String id, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "id", id);
        send(Request.Method.POST, "follow_user", params, new BaseRespParser(), callback);
    }

    public static void followUser(Object wasSelected, Object requestingQuestionId, Object arg2, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "was_selected", wasSelected);
        put(params, "requesting_question_id", requestingQuestionId);
        put(params, "arg2", arg2);
        send(Request.Method.POST, "follow_user", params, new BaseRespParser(), callback);
    }

    public static void forgotPassword(String email, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "email", email);
        send(Request.Method.POST, "forgot_password", params, new BaseRespParser(), callback);
    }

    public static void getAccompanyHistory(int page, int arg1, ApiCallback<AccompanyHistoryResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "page", page);
        put(params, "arg1", arg1);
        send(Request.Method.GET, "accompany_history", params, new AccompanyHistoryParser(), callback);
    }

    public static void getAccountCode(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "account_code", params, new VerifyCodeParser(), callback);
    }

    public static void getActivityPage(Object code, Object version, ApiCallback<ActivityResp> callback, Object arg3) {
        RequestParams params = new RequestParams();
        put(params, "code", code);
        put(params, "version", version);
        put(params, "arg3", arg3);
        send(Request.Method.GET, "activity_page", params, new ActivityParser(), callback);
    }

    public static void getAllMyFocusList(int arg0, int arg1, int arg2, ApiCallback<AccompanyChatUpdateResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "arg1", arg1);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "all_my_focus_list", params, new AccompanyChatParser2(), callback);
    }

    public static void getAllVas(Object checkedShops, ApiCallback<MindServiceResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "checked_shops", checkedShops);
        send(Request.Method.GET, "all_vas", params, new MindServiceParser(), callback);
    }

    public static void getAskChatMessages(Object id, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "id", id);
        send(Request.Method.GET, "ask_chat_messages", params, new BaseRespParser(), callback);
    }

    public static void getAskComments(Object arg0, String postId, Object arg2, String lastId, String pageSize, Object arg5, ApiCallback<PostCommentResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "post_id", postId);
        put(params, "arg2", arg2);
        put(params, "last_id", lastId);
        put(params, "page_size", pageSize);
        put(params, "arg5", arg5);
        send(Request.Method.GET, "ask_comments", params, new PostCommentParser2(), callback);
    }

    public static void getAskDetail(ApiCallback<AstrologyEntity> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "ask_detail", params, new AstrologyParser(), callback);
    }

    public static void getAskLink(int arg0, ApiCallback<LetterResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.GET, "ask_link", params, new LetterParser(), callback);
    }

    public static void getAskPost(Object content, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "content", content);
        send(Request.Method.GET, "ask_post", params, new BaseRespParser(), callback);
    }

    public static void getAskPostsPrice(String ref, String type, ApiCallback<InterlocutionPayResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "ref", ref);
        put(params, "type", type);
        send(Request.Method.GET, "ask_posts_price", params, new InterlocutionPayParser(), callback);
    }

    public static void getAskUnreadCount(String arg0) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.GET, "ask_unread_count", params, new BaseRespParser(), null);
    }

    public static void getAstroChart(Object reqData, Object route, ApiCallback<AstroResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "req_data", reqData);
        put(params, "route", route);
        send(Request.Method.GET, "astro_chart", params, new AstroRespParser(), callback);
    }

    public static void getAstroHomePage(Object referrer, ApiCallback<HomePageResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "referrer", referrer);
        send(Request.Method.GET, "astro_home_page", params, new HomePageParser(), callback);
    }

    public static void getAstroInfo(Object tempData, ApiCallback<AstroInfoResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "temp_data", tempData);
        send(Request.Method.GET, "astro_info", params, new AstroInfoParser(), callback);
    }

    public static void getAstroInfo(Object entity, Object referrer, ApiCallback<AstroResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "entity", entity);
        put(params, "referrer", referrer);
        send(Request.Method.GET, "astro_chart", params, new AstroRespParser(), callback);
    }

    public static void getAstroTypes(int arg0, ApiCallback<AstroTypeResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.GET, "astro_types", params, new AstroTypeParser(), callback);
    }

    public static void getAstroTypes(Object doubleType, Object arg1, ApiCallback<AstroTypeResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "double_type", doubleType);
        put(params, "arg1", arg1);
        send(Request.Method.GET, "astro_types", params, new AstroTypeParser(), callback);
    }

    public static void getAuditingStatus(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "auditing_status", params, new BaseRespParser(), callback);
    }

    public static void getBackUpItems(String userId, ApiCallback<ValidateAccountResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "user_id", userId);
        send(Request.Method.GET, "back_up_items", params, new JsonBeanParser<>(ValidateAccountResp.class), callback);
    }

    public static void getBadgesDetail(ApiCallback<PapalNameEntity> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "badges_detail", params, new PapalNameParser(), callback);
    }

    public static void getBaike(Object year, Object month, Object day, ApiCallback<BaikeResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "year", year);
        put(params, "month", month);
        put(params, "day", day);
        send(Request.Method.GET, "baike", params, new BaikeParser(), callback);
    }

    public static void getBanners(int arg0, String arg1, ApiCallback<BannerResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "arg1", arg1);
        send(Request.Method.GET, "banners", params, new BannerParser(), callback);
    }

    public static <T> void getBanners(String src, Object id, String arg2, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        put(params, "src", src);
        put(params, "id", id);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "banners", params, parserFor(callback), callback);
    }

    public static void getBirthCountDown(Object token, Object refreshToken, String profileUuid, String countdownType, ApiCallback<BirthCountDownResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        put(params, "profile_uuid", profileUuid);
        put(params, "countdown_type", countdownType);
        send(Request.Method.GET, "birth_count_down", params, new BirthCountDownParser(), callback);
    }

    public static void getBirthMessages(int since, int max, int arg2, ApiCallback<NewBirthListResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "since", since);
        put(params, "max", max);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "birth_messages", params, new BirthListParser(), callback);
    }

    public static void getBlessingList(Object token, Object refreshToken, String personId, Object arg3, int arg4, ApiCallback<WishBlessResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        put(params, "person_id", personId);
        put(params, "arg3", arg3);
        put(params, "arg4", arg4);
        send(Request.Method.GET, "blessing_list", params, new WishBlessParser(), callback);
    }

    public static void getBrapiReminds(Object token, Object refreshToken, ApiCallback<BuddiesEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        send(Request.Method.GET, "brapi_reminds", params, new BuddiesParser(), callback);
    }

    public static void getBroadcasterRankList(String rank, ApiCallback<BroadcasterRankListBean> callback) {
        RequestParams params = new RequestParams();
        put(params, "rank", rank);
        send(Request.Method.GET, "broadcaster_rank_list", params, new BroadcasterRankListParser(), callback);
    }

    public static void getBuddy(Object token, Object refreshToken, String buddyId, ApiCallback<Person> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        put(params, "buddy_id", buddyId);
        send(Request.Method.GET, "buddy", params, new BuddyParser(), callback);
    }

    public static void getBuddyMediaList(String token, String refreshToken, int arg2, String factUuid, ApiCallback<AnniMediaResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        put(params, "arg2", arg2);
        put(params, "fact_uuid", factUuid);
        send(Request.Method.GET, "buddy_media_list", params, new AnniMediaParser(), callback);
    }

    public static void getBuddyRecommendations(int type, int page, String query, String str, Object token, Object refreshToken, ApiCallback<RecommendResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "type", type);
        put(params, "page", page);
        put(params, "query", query);
        put(params, "str", str);
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        send(Request.Method.GET, "buddy_recommendations", params, new RecommendParser(), callback);
    }

    public static <T> void getCakeBrands(int cityId, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        put(params, "city_id", cityId);
        send(Request.Method.GET, "cake_brands", params, parserFor(callback), callback);
    }

    public static void getCalendarEvent(Object token, Object refreshToken, int arg2, ApiCallback<RemindResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "calendar_event", params, new RemindParser(), callback);
    }

    public static void getCalendarEvents(Object latitude, Object longitude, Object arg2, Object arg3, int pageIndex, int arg5, ApiCallback<CalendarEventResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "latitude", latitude);
        put(params, "longitude", longitude);
        put(params, "arg2", arg2);
        put(params, "arg3", arg3);
        put(params, "page_index", pageIndex);
        put(params, "arg5", arg5);
        send(Request.Method.GET, "calendar_events", params, new JsonBeanParser<>(CalendarEventResp.class), callback);
    }

    public static void getCaptcha(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "captcha", params, new BaseRespParser(), callback);
    }

    public static void getCards(int page, int arg1, ApiCallback<CardListEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "page", page);
        put(params, "arg1", arg1);
        send(Request.Method.GET, "cards", params, new CardListParser(), callback);
    }

    public static void getCareList(Object token, Object refreshToken, ApiCallback<CommonArrayResp<RecommendListBean>> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        send(Request.Method.GET, "care_list", params, new CommonArrayParser<>(RecommendListBean.class), callback);
    }

    public static void getCareUpgradeStatus(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "care_upgrade_status", params, new BaseRespParser(), callback);
    }

    public static <T> void getCategories(String arg0, int cityId, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "city_id", cityId);
        send(Request.Method.GET, "categories", params, parserFor(callback), callback);
    }

    public static void getChatEntrance(String arg0, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.GET, "chat_entrance", params, new BaseRespParser(), callback);
    }

    public static void getChatKeywords(String arg0, ApiCallback<CommonArrayResp<KeyWordsEntity>> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.GET, "chat_keywords", params, new KeywordsParser(), callback);
    }

    public static void getChatMark(ApiCallback<ChatMarkResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "chat_mark", params, new ChatMarkParser(), callback);
    }

    public static void getChatMarkList(String uid, int page, int arg2, int arg3, ApiCallback<CommonArrayResp<ChatMarkNewEntity>> callback) {
        RequestParams params = new RequestParams();
        put(params, "uid", uid);
        put(params, "page", page);
        put(params, "arg2", arg2);
        put(params, "arg3", arg3);
        send(Request.Method.GET, "chat_mark_list", params, new ChatMarkListParser(), callback);
    }

    public static void getChatReward(ApiCallback<ChatWelfareResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "chat_reward", params, new ChatWelfareParser(), callback);
    }

    public static void getChatWelfare(ApiCallback<ChatWelfareResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "chat_welfare", params, new ChatWelfareParser(), callback);
    }

    /** One page of a chat thread's messages, page 0 the newest; ChatManager's history. */
    public static void getChatMessages(int threadId, int page, ApiCallback<CommonArrayResp<ChatMessage>> callback) {
        RequestParams params = new RequestParams();
        put(params, "thread_id", threadId);
        put(params, "page", page);
        send(Request.Method.GET, "chat_messages", params, new CommonArrayParser<>(ChatMessage.class), callback);
    }

    /** The messages of a chat thread not yet read; ChatManager.connect. */
    public static void getUnreadChatMessages(int threadId, ApiCallback<CommonArrayResp<ChatMessage>> callback) {
        RequestParams params = new RequestParams();
        put(params, "thread_id", threadId);
        send(Request.Method.GET, "chat_unread", params, new CommonArrayParser<>(ChatMessage.class), callback);
    }

    public static void sendChatMessage(int threadId, String content, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "thread_id", threadId);
        put(params, "content", content);
        send(Request.Method.POST, "chat_message", params, new BaseRespParser(), callback);
    }

    public static void markChatRead(int threadId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "thread_id", threadId);
        send(Request.Method.POST, "chat_read", params, new BaseRespParser(), callback);
    }

    public static void reportChat(int threadId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "thread_id", threadId);
        send(Request.Method.POST, "chat_report", params, new BaseRespParser(), callback);
    }

    public static void deleteChatThread(int threadId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "thread_id", threadId);
        send(Request.Method.POST, "chat_delete", params, new BaseRespParser(), callback);
    }

    public static void getCheckoutForm(int cityId, Object shopEntities, ApiCallback<ShopOrderResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "city_id", cityId);
        put(params, "shop_entities", shopEntities);
        send(Request.Method.GET, "checkout_form", params, new ShopOrderParser(), callback);
    }

    public static void getCircleId(String arg0, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.GET, "circle_id", params, new BaseRespParser(), callback);
    }

    public static void getCircleInfo(String arg0, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.GET, "circle_info", params, new BaseRespParser(), callback);
    }

    public static void getCircles(boolean arg0, ApiCallback<CirclesResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.GET, "circles", params, new CirclesParser(), callback);
    }

    public static void getCollectedPosts(String cursor, int arg1, ApiCallback<PostResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "cursor", cursor);
        put(params, "arg1", arg1);
        send(Request.Method.GET, "collected_posts", params, new PostParser(), callback);
    }

    public static void getCollections(int page, int pageSize, String type, ApiCallback<CollectionEntityResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "page", page);
        put(params, "page_size", pageSize);
        put(params, "type", type);
        send(Request.Method.GET, "collections", params, new CollectionParser(), callback);
    }

    public static void getCombinedAstro(Object info, Object referrer, Object arg2, ApiCallback<AstroResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "info", info);
        put(params, "referrer", referrer);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "combined_astro", params, new AstroRespParser(), callback);
    }

    public static void getCombinedAstroInfo(Object info, Object arg1, ApiCallback<DoubleAstroInfoResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "info", info);
        put(params, "arg1", arg1);
        send(Request.Method.GET, "combined_astro_info", params, new DoubleAstroInfoParser(), callback);
    }

    public static void getCommentAudio(Object arg0, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.GET, "comment_audio", params, new BaseRespParser(), callback);
    }

    public static void getComplaintList(int state, int page, int arg2, ApiCallback<ForumInterlocutionResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "state", state);
        put(params, "page", page);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "complaint_list", params, new ForumInterlocutionParser(), callback);
    }

    public static void getConsigneeList(int arg0, ApiCallback<ConsigneeListResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.GET, "consignee_list", params, new ConsigneeListParser(), callback);
    }

    public static void getConsultMessages(int id, int order, int pageSize, String goodsId, ApiCallback<FeedbackMsgResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "id", id);
        put(params, "order", order);
        put(params, "page_size", pageSize);
        put(params, "goods_id", goodsId);
        send(Request.Method.GET, "consult_messages", params, new FeedbackMsgParser(), callback);
    }

    public static void getConsultationMessages(Object arg0, String arg1, int arg2, ApiCallback<SysMsgListResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "arg1", arg1);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "consultation_messages", params, new SysMsgListParser(), callback);
    }

    public static void getContactList(int cityId, ApiCallback<ContactListResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "city_id", cityId);
        send(Request.Method.GET, "contact_list", params, new ContactListParser(), callback);
    }

    public static void getCountDownCards(Object token, Object refreshToken, String uuid, ApiCallback<BirthCountDownResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        put(params, "uuid", uuid);
        send(Request.Method.GET, "count_down_cards", params, new BirthCountDownParser(), callback);
    }

    public static void getCounties(Object arg0, ApiCallback<LocalAddressInfo> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.GET, "counties", params, new LocalAddressParser(), callback);
    }

    public static void getCounties2(Object arg0, ApiCallback<AddressInfo> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.GET, "counties2", params, new AddressParser(), callback);
    }

    public static void getCouponList(int cityId, Object skus, int arg2, int arg3, int arg4, String ids, ApiCallback<CouponResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "city_id", cityId);
        put(params, "skus", skus);
        put(params, "arg2", arg2);
        put(params, "arg3", arg3);
        put(params, "arg4", arg4);
        put(params, "ids", ids);
        send(Request.Method.GET, "coupon_list", params, new CouponParser(), callback);
    }

    public static void getCoupons(int arg0, ApiCallback<CouponsResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.GET, "coupons", params, new CouponsParser(), callback);
    }

    public static void getCoupons(Object page, int arg1, int type, String couponType, ApiCallback<CouponResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "page", page);
        put(params, "arg1", arg1);
        put(params, "type", type);
        put(params, "coupon_type", couponType);
        send(Request.Method.GET, "coupons", params, new CouponParser(), callback);
    }

    public static void getCustomizeInfo(String unitId, String fallbackName, ApiCallback<CustomizeResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "unit_id", unitId);
        put(params, "fallback_name", fallbackName);
        send(Request.Method.GET, "customize_info", params, new CustomizeParser(), callback);
    }

    public static void getDailyForecast(Object year, Object month, Object day, Object arg3, int arg4, ApiCallback<DailyForecastInfo> callback) {
        RequestParams params = new RequestParams();
        put(params, "year", year);
        put(params, "month", month);
        put(params, "day", day);
        put(params, "arg3", arg3);
        put(params, "arg4", arg4);
        send(Request.Method.GET, "daily_forecast", params, new DailyForecastParser(), callback);
    }

    public static void getDailyMissions(ApiCallback<MissionResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "daily_missions", params, new MissionParser(), callback);
    }

    public static void getDeviceSettings(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "device_settings", params, new BaseRespParser(), callback);
    }

    public static void getDiceDetail(Object refreshToken, Object token, ApiCallback<DiceDetailResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "refresh_token", refreshToken);
        put(params, "token", token);
        send(Request.Method.GET, "dice_detail", params, new DiceDetailParser(), callback);
    }

    public static void getDivinationOrder(String orderId, ApiCallback<MasterOrderResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "order_id", orderId);
        send(Request.Method.GET, "divination_order", params, new MasterOrderParser(), callback);
    }

    public static void getDoubleAstroChart(Object reqData, Object route, Object arg2, ApiCallback<AstroResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "req_data", reqData);
        put(params, "route", route);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "double_astro_chart", params, new AstroRespParser(), callback);
    }

    public static void getDoubleAstroInfo(Object reqData, Object arg1, ApiCallback<DoubleAstroInfoResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "req_data", reqData);
        put(params, "arg1", arg1);
        send(Request.Method.GET, "double_astro_info", params, new DoubleAstroInfoParser(), callback);
    }

    public static void getDoubleAstrolabe(Object requestData, Object arg1, boolean arg2, ApiCallback<AstroResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "request_data", requestData);
        put(params, "arg1", arg1);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "double_astrolabe", params, new AstroRespParser(), callback);
    }

    public static void getDynamicNotify(Object token, Object refreshToken, String arg2, ApiCallback<NotifyBannerResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "dynamic_notify", params, new NotifyBannerParser(), callback);
    }

    public static void getEmotionBanner(ApiCallback<MoodResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "emotion_banner", params, new MoodParser(), callback);
    }

    public static void getEntrances(ApiCallback<EntrancesResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "entrances", params, new EntrancesParser(), callback);
    }

    public static void getEntryLayout(String trace, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "trace", trace);
        send(Request.Method.GET, "entry_layout", params, new BaseRespParser(), callback);
    }

    public static void getEvaluateKeyWords(ApiCallback<CommonArrayResp<KeyWordsEntity>> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "evaluate_key_words", params, new KeywordsParser(), callback);
    }

    public static void getExpertChatNumber(String userId, Object p1, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "user_id", userId);
        put(params, "p1", p1);
        send(Request.Method.GET, "expert_chat_number", params, new BaseRespParser(), callback);
    }

    public static void getExpertFilter(ApiCallback<AdvisorySiftResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "expert_filter", params, new AdvisorySiftParser(), callback);
    }

    public static void getExpertProfile(String userId, ApiCallback<ProfileEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "user_id", userId);
        send(Request.Method.GET, "expert_profile", params, new ProfileParser(), callback);
    }

    public static void getExpertRemark(String id, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "id", id);
        send(Request.Method.GET, "expert_remark", params, new BaseRespParser(), callback);
    }

    public static void getFact(String token, String refreshToken, String factUuid, ApiCallback<AnniEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        put(params, "fact_uuid", factUuid);
        send(Request.Method.GET, "fact", params, new AnniParser2(), callback);
    }

    public static void getFactLabels(ApiCallback<FactLabelResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "fact_labels", params, new FactLabelParser(), callback);
    }

    public static void getFactList(Object token, Object refreshToken, ApiCallback<AnniResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        send(Request.Method.GET, "facts", params, new AnniParser(), callback);
    }

    public static void getFactRecommend(ApiCallback<FactRecommendResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "fact_recommend", params, new FactRecommendParser(), callback);
    }

    public static void getFavouriteStatus(String sales, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "sales", sales);
        send(Request.Method.GET, "favourite_status", params, new BaseRespParser(), callback);
    }

    public static void getFeedbackHelp(ApiCallback<FeedbackHelp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "feedback_help", params, new JsonBeanParser<>(FeedbackHelp.class), callback);
    }

    public static void getFeedbackMsgs(int newerthan, int olderthan, ApiCallback<FeedbackMsgResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "newerthan", newerthan);
        put(params, "olderthan", olderthan);
        send(Request.Method.GET, "feedback_msgs", params, new FeedbackMsgParser(), callback);
    }

    public static void getFilterItems(String address, String category, int cityId, ApiCallback<FilterResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "address", address);
        put(params, "category", category);
        put(params, "city_id", cityId);
        send(Request.Method.GET, "filter_items", params, new FilterParser(), callback);
    }

    public static void getFilterTabs(String addr, String cate, int cityId, String arg3, ApiCallback<FilterTabResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "addr", addr);
        put(params, "cate", cate);
        put(params, "city_id", cityId);
        put(params, "arg3", arg3);
        send(Request.Method.GET, "filter_tabs", params, new FilterTabParser(), callback);
    }

    public static void getFilters(String addr, String cate, int cityId, ApiCallback<FilterResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "addr", addr);
        put(params, "cate", cate);
        put(params, "city_id", cityId);
        send(Request.Method.GET, "filters", params, new FilterParser(), callback);
    }

    public static void getFindTabs(String tabKey, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "tab_key", tabKey);
        send(Request.Method.GET, "find_tabs", params, new BaseRespParser(), callback);
    }

    public static void getFollowList(int arg0, int arg1, int arg2, ApiCallback<AccompanyChatResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "arg1", arg1);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "follow_list", params, new AccompanyChatParser(), callback);
    }

    public static void getFollowerMessages(int oldestId, int i2, int arg2, ApiCallback<RememberMsgEntityListResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "oldest_id", oldestId);
        put(params, "i2", i2);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "follower_messages", params, new RememberMsgListParser(), callback);
    }

    public static void getFollowers(ApiCallback<WhoRememberResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "followers", params, new WhoRememberParser(), callback);
    }

    public static void getFollowers(String keyword, int page, int arg2, ApiCallback<FollowerEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "keyword", keyword);
        put(params, "page", page);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "followers", params, new FollowerParser(), callback);
    }

    public static void getFollowing(String uid, String arg1, int page, int pageSize, ApiCallback<FollowerEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "uid", uid);
        put(params, "arg1", arg1);
        put(params, "page", page);
        put(params, "page_size", pageSize);
        send(Request.Method.GET, "following", params, new FollowerParser(), callback);
    }

    public static void getFollowings(Object arg0, String keyword, int page, int arg3, ApiCallback<FollowerEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "keyword", keyword);
        put(params, "page", page);
        put(params, "arg3", arg3);
        send(Request.Method.GET, "followings", params, new FollowerParser(), callback);
    }

    public static void getForumHint(String circleId, String keyword, ApiCallback<ForumHintResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "circle_id", circleId);
        put(params, "keyword", keyword);
        send(Request.Method.GET, "forum_hint", params, new ForumHintParser(), callback);
    }

    public static void getForumInterlocutions(Object arg0, String category, String pageIndex, ApiCallback<ForumInterlocutionResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "category", category);
        put(params, "page_index", pageIndex);
        send(Request.Method.GET, "forum_interlocutions", params, new ForumInterlocutionParser(), callback);
    }

    public static void getForumProfile(ApiCallback<ProfileEntity> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "forum_profile", params, new ProfileParser(), callback);
    }

    public static void getFutureMoments(int pageIndex, int pageSize, Object token, Object refreshToken, ApiCallback<MomentResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "page_index", pageIndex);
        put(params, "page_size", pageSize);
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        send(Request.Method.GET, "future_moments", params, new MomentParser(), callback);
    }

    public static void getGoodsConsultation(int goodsId, int cityId, int page, int arg3, ApiCallback<ShopItemConsultEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "goods_id", goodsId);
        put(params, "city_id", cityId);
        put(params, "page", page);
        put(params, "arg3", arg3);
        send(Request.Method.GET, "goods_consultation", params, new ShopItemConsultParser(), callback);
    }

    public static void getGoodsDetail(int goodsId, int cityId, String referrer, int reqCityId, ApiCallback<CakeDetailResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "goods_id", goodsId);
        put(params, "city_id", cityId);
        put(params, "referrer", referrer);
        put(params, "req_city_id", reqCityId);
        send(Request.Method.GET, "goods_detail", params, new CakeDetailParser(), callback);
    }

    public static void getGrabInfo(ApiCallback<GrabInfoResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "grab_info", params, new JsonBeanParser<>(GrabInfoResp.class), callback);
    }

    public static void getGrabNotice(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "grab_notice", params, new BaseRespParser(), callback);
    }

    public static void getHappyBirthdayWishes(Object token, Object uuid, ApiCallback<WishesEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "uuid", uuid);
        send(Request.Method.GET, "happy_birthday_wishes", params, new WishesParser(), callback);
    }

    public static void getHistoryLabel(Object day, String year, ApiCallback<HistoryResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "day", day);
        put(params, "year", year);
        send(Request.Method.GET, "history_label", params, new HistoryParser(), callback);
    }

    public static <T> void getHotItems(String arg0, int cityId, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "city_id", cityId);
        send(Request.Method.GET, "hot_items", params, parserFor(callback), callback);
    }

    public static void getHotPosts(int pageIndex, int arg1, ApiCallback<PostResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "page_index", pageIndex);
        put(params, "arg1", arg1);
        send(Request.Method.GET, "hot_posts", params, new PostParser(), callback);
    }

    public static void getHotWords(int cityId, String category, ApiCallback<SearchV2Resp> callback) {
        RequestParams params = new RequestParams();
        put(params, "city_id", cityId);
        put(params, "category", category);
        send(Request.Method.GET, "hot_words", params, new SearchV2Parser(), callback);
    }

    public static void getHottestComments(String postId, Object arg1, String lastId, Object pageSize, ApiCallback<PostCommentResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "post_id", postId);
        put(params, "arg1", arg1);
        put(params, "last_id", lastId);
        put(params, "page_size", pageSize);
        send(Request.Method.GET, "hottest_comments", params, new PostCommentParser2(), callback);
    }

    public static void getIdolsToday(ApiCallback<MomentResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "idols_today", params, new MomentParser(), callback);
    }

    public static void getInformationList(Object sourceTag, ApiCallback<InformationListResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "source_tag", sourceTag);
        send(Request.Method.GET, "information_list", params, new InformationListParser(), callback);
    }

    public static void getInvoice(String productId, String unitId, ApiCallback<InvoiceResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "product_id", productId);
        put(params, "unit_id", unitId);
        send(Request.Method.GET, "invoice", params, new InvoiceParser(), callback);
    }

    public static void getLatestPosts(String cursor, int arg1, int selectedTypeId, ApiCallback<PostResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "cursor", cursor);
        put(params, "arg1", arg1);
        put(params, "selected_type_id", selectedTypeId);
        send(Request.Method.GET, "latest_posts", params, new PostParser(), callback);
    }

    public static void getLatestQuestionsWithAstro(Object pageSize, Object lastId, String arg2, ApiCallback<ForumInterlocutionResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "page_size", pageSize);
        put(params, "last_id", lastId);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "latest_questions_with_astro", params, new ForumInterlocutionParser(), callback);
    }

    public static void getLiveAds(String pageKey, String arg1, ApiCallback<CommonArrayResp<MyLiveItemBean>> callback) {
        RequestParams params = new RequestParams();
        put(params, "page_key", pageKey);
        put(params, "arg1", arg1);
        send(Request.Method.GET, "live_ads", params, new CommonArrayParser<>(MyLiveItemBean.class), callback);
    }

    public static void getLiveCount(ApiCallback<LiveCountResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "live_count", params, new LiveCountParser(), callback);
    }

    public static void getLiveEntrance(ApiCallback<LiveMoudleEntity> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "live_entrance", params, new LiveModuleParser(), callback);
    }

    public static void getLiveFilters(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "live_filters", params, new BaseRespParser(), callback);
    }

    public static void getLiveList(Object category, Object filterKey, String arg2, String postId, Object page, Object pageSize, ApiCallback<LiveListEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "category", category);
        put(params, "filter_key", filterKey);
        put(params, "arg2", arg2);
        put(params, "post_id", postId);
        put(params, "page", page);
        put(params, "page_size", pageSize);
        send(Request.Method.GET, "live_list", params, new LiveListParser(), callback);
    }

    public static void getLiveOpenConfig(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "live_open_config", params, new BaseRespParser(), callback);
    }

    public static void getLivePreview(Object uid, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "uid", uid);
        send(Request.Method.GET, "live_preview", params, new BaseRespParser(), callback);
    }

    public static void getLiveUserProfile(int uid, String channel, ApiCallback<LiveUserResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "uid", uid);
        put(params, "channel", channel);
        send(Request.Method.GET, "live_user_profile", params, new LiveUserParser(), callback);
    }

    public static void getLoginInfo(String uid, ApiCallback<LoginResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "uid", uid);
        send(Request.Method.GET, "login_info", params, new LoginRespParser(), callback);
    }

    public static void getMasterCoupons(String id, ApiCallback<CouponResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "id", id);
        send(Request.Method.GET, "master_coupons", params, new CouponParser(), callback);
    }

    public static void getMasterInfo(String uid, ApiCallback<MasterInfo> callback) {
        RequestParams params = new RequestParams();
        put(params, "uid", uid);
        send(Request.Method.GET, "master_info", params, new MasterInfoParser(), callback);
    }

    public static void getMasterList(Object arg0, int pageSize, int pageIndex, String sortType, String sortOrder, ApiCallback<CommonArrayResp<MasterListItem>> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "page_size", pageSize);
        put(params, "page_index", pageIndex);
        put(params, "sort_type", sortType);
        put(params, "sort_order", sortOrder);
        send(Request.Method.GET, "master_list", params, new MasterListParser(), callback);
    }

    public static void getMasterMarks(String uid, int pageIndex, int arg2, ApiCallback<MasterInfo.Mark> callback) {
        RequestParams params = new RequestParams();
        put(params, "uid", uid);
        put(params, "page_index", pageIndex);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "master_marks", params, new MarkParser(), callback);
    }

    public static void getMasterOrder(String orderId2, ApiCallback<MasterOrderResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "order_id2", orderId2);
        send(Request.Method.GET, "master_order", params, new MasterOrderParser(), callback);
    }

    public static void getMasterRankList(ApiCallback<MasterRankList> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "master_rank_list", params, new MasterRankParser(), callback);
    }

    public static void getMasterRankingList(ApiCallback<MasterRankList> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "master_ranking_list", params, new MasterRankParser(), callback);
    }

    public static void getMasterRecommendList(ApiCallback<MasterRecommendBean> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "master_recommend_list", params, new MasterRecommendParser(), callback);
    }

    public static void getMasterServices(Object arg0, ApiCallback<CommonArrayResp<MasterServicesBean>> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.GET, "master_services", params, new MasterServicesParser(), callback);
    }

    public static void getMasterStar(String uid, ApiCallback<MasterInfo.Star> callback) {
        RequestParams params = new RequestParams();
        put(params, "uid", uid);
        send(Request.Method.GET, "master_star", params, new StarParser(), callback);
    }

    public static void getMindcardText(Object style, ApiCallback<MindcardTextEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "style", style);
        send(Request.Method.GET, "mindcard_text", params, new JsonBeanParser<>(MindcardTextEntity.class), callback);
    }

    public static void getMiniProgramPath(String content, String arg1, ApiCallback<ShareEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "content", content);
        put(params, "arg1", arg1);
        send(Request.Method.GET, "mini_program_path", params, new ShareParser(), callback);
    }

    public static void getMissChat(ApiCallback<MissChatResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "miss_chat", params, new JsonBeanParser<>(MissChatResp.class), callback);
    }

    public static void getMomentsConfigNotLogin(ApiCallback<MovementConfigResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "moments_config_not_login", params, new MovementConfigParser(), callback);
    }

    public static void getMoodConfig(ApiCallback<MoodConfigResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "mood_config", params, new MoodConfigParser(), callback);
    }

    public static void getMoodMonthList(int displayYear, int displayMonth, ApiCallback<MoodMonthResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "display_year", displayYear);
        put(params, "display_month", displayMonth);
        send(Request.Method.GET, "mood_month_list", params, new MoodMonthParser(), callback);
    }

    public static void getMoreApps(Object arg0, int page, int arg2, ApiCallback<MoreAppsResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "page", page);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "more_apps", params, new MoreAppsParser(), callback);
    }

    public static void getMovementConfig(Object token, Object refreshToken, ApiCallback<MovementConfigResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        send(Request.Method.GET, "movement_config", params, new MovementConfigParser(), callback);
    }

    public static void getMsgCenterStatus(ApiCallback<NimStatusResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "msg_center_status", params, new NimStatusParser(), callback);
    }

    public static void getMsgCenterToken(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "msg_center_token", params, new BaseRespParser(), callback);
    }

    public static void getMyPendingQuestions(int pageNum, int pageSize, ApiCallback<CommonArrayResp<AnswerEntity>> callback) {
        RequestParams params = new RequestParams();
        put(params, "page_num", pageNum);
        put(params, "page_size", pageSize);
        send(Request.Method.GET, "my_pending_questions", params, new AnswerListParser(null), callback);
    }

    public static void getMyPosts(String lastId, int arg1, ApiCallback<PostResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "last_id", lastId);
        put(params, "arg1", arg1);
        send(Request.Method.GET, "my_posts", params, new PostParser(), callback);
    }

    public static void getMyProfile(ApiCallback<Person> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "my_profile", params, new BuddyParser(), callback);
    }

    public static void getNavigationResources(ApiCallback<IndexTabResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "navigation_resources", params, new IndexTabParser(), callback);
    }

    public static void getNeteaseInfo(String uid, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "uid", uid);
        send(Request.Method.GET, "netease_info", params, new BaseRespParser(), callback);
    }

    public static void getNeteaseUser(Object contactAccount, Object currentOrderId, ApiCallback<NeteaseUserResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "contact_account", contactAccount);
        put(params, "current_order_id", currentOrderId);
        send(Request.Method.GET, "netease_user", params, new NeteaseUserParser(), callback);
    }

    public static void getNewChatMarks(String userId, int page, int arg2, int arg3, ApiCallback<CommonArrayResp<ChatMarkNewEntity>> callback) {
        RequestParams params = new RequestParams();
        put(params, "user_id", userId);
        put(params, "page", page);
        put(params, "arg2", arg2);
        put(params, "arg3", arg3);
        send(Request.Method.GET, "new_chat_marks", params, new ChatMarkListParser(), callback);
    }

    public static <T> void getNewItems(String src, int cityId, String arg2, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        put(params, "src", src);
        put(params, "city_id", cityId);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "new_items", params, parserFor(callback), callback);
    }

    public static void getNewQuestions(int arg0, String idx, ApiCallback<ForumInterlocutionResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "idx", idx);
        send(Request.Method.GET, "new_questions", params, new ForumInterlocutionParser(), callback);
    }

    public static void getNewbieMissions(ApiCallback<MissionResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "newbie_missions", params, new MissionParser(), callback);
    }

    public static void getNewyearFortune(Object token, Object refreshToken, ApiCallback<NewyearMovementResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        send(Request.Method.GET, "newyear_fortune", params, new NewyearMovementParser(), callback);
    }

    public static void getNickItems(String userId, ApiCallback<ValidateAccountResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "user_id", userId);
        send(Request.Method.GET, "nick_items", params, new JsonBeanParser<>(ValidateAccountResp.class), callback);
    }

    public static void getNotice(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "notice", params, new BaseRespParser(), callback);
    }

    public static void getNotifyBanner(ApiCallback<NotifyBannerResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "notify_banner", params, new NotifyBannerParser(), callback);
    }

    public static void getNotifyBanner(Object token, Object refreshToken, String arg2, ApiCallback<NotifyBannerResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "notify_banner", params, new NotifyBannerParser(), callback);
    }

    public static void getNumerology(Object user, Object contact, ApiCallback<NumerologyResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "user", user);
        put(params, "contact", contact);
        send(Request.Method.GET, "numerology", params, new NumerologyParser(), callback);
    }

    public static void getNumerologyEffect(Object person, Object people, ApiCallback<NumerologyEffectResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "person", person);
        put(params, "people", people);
        send(Request.Method.GET, "numerology_effect", params, new NumerologyEffectParser(), callback);
    }

    public static void getOrderComments(String orderId, ApiCallback<OrderEvaluteResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "order_id", orderId);
        send(Request.Method.GET, "order_comments", params, new OrderEvaluteParser(), callback);
    }

    public static void getOrderConfirm(String orderId, int cityId, ApiCallback<OrderConfirmResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "order_id", orderId);
        put(params, "city_id", cityId);
        send(Request.Method.GET, "order_confirm", params, new OrderConfirmParser(), callback);
    }

    public static void getOrderEvaluationForm(String itemId, String orderId, ApiCallback<OrderEvaInfo> callback) {
        RequestParams params = new RequestParams();
        put(params, "item_id", itemId);
        put(params, "order_id", orderId);
        send(Request.Method.GET, "order_evaluation_form", params, new OrderEvaParser(), callback);
    }

    public static void getOrderList(int page, int orderType, int arg2, String cacheKey, ApiCallback<OrderListResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "page", page);
        put(params, "order_type", orderType);
        put(params, "arg2", arg2);
        put(params, "cache_key", cacheKey);
        send(Request.Method.GET, "order", params, new OrderListParser(), callback);
    }

    public static void getOrderLogistics(String orderID, ApiCallback<LogisticsResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "order_id", orderID);
        send(Request.Method.GET, "order_logistics", params, new LogisticsParser(), callback);
    }

    public static void getOrderShareParams(String orderId, String remark, ApiCallback<DaifuEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "order_id", orderId);
        put(params, "remark", remark);
        send(Request.Method.GET, "order_share_params", params, new DaifuParser(), callback);
    }

    public static void getPayChannels(String arg0, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.GET, "pay_channels", params, new BaseRespParser(), callback);
    }

    public static void getPayMethods(String arg0, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.GET, "pay_methods", params, new BaseRespParser(), callback);
    }

    public static void getPayTypes(String arg0, String orderId3, ApiCallback<PayResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "order_id3", orderId3);
        send(Request.Method.GET, "pay_types", params, new PayParser(), callback);
    }

    public static void getPendingFaqList(int pageNum, int pageSize, ApiCallback<CommonArrayResp<AnswerEntity>> callback) {
        RequestParams params = new RequestParams();
        put(params, "page_num", pageNum);
        put(params, "page_size", pageSize);
        send(Request.Method.GET, "pending_faq_list", params, new AnswerListParser(null), callback);
    }

    public static void getPersonality(String token, String refreshToken, Object gender, Object year, Object month, Object day, Object timeIndex, Object calendarType, String arg8, ApiCallback<PersonalityResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        put(params, "gender", gender);
        put(params, "year", year);
        put(params, "month", month);
        put(params, "day", day);
        put(params, "time_index", timeIndex);
        put(params, "calendar_type", calendarType);
        put(params, "arg8", arg8);
        send(Request.Method.GET, "personality", params, new PersonalityParser(), callback);
    }

    public static void getPickupShops(int goodsId, String unitId, int cityId, ApiCallback<ZTShopListResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "goods_id", goodsId);
        put(params, "unit_id", unitId);
        put(params, "city_id", cityId);
        send(Request.Method.GET, "pickup_shops", params, new ZTShopListParser(), callback);
    }

    public static void getPlugins(ApiCallback<PluginListResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "plugins", params, new PluginListParser(), callback);
    }

    public static void getPostAudio(String audioId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "audio_id", audioId);
        send(Request.Method.GET, "post_audio", params, new BaseRespParser(), callback);
    }

    public static void getPostCategories(ApiCallback<PostTypeResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "post_categories", params, new PostTypeParser(), callback);
    }

    public static void getPostComment(String postId, String id, int arg2, int arg3, ApiCallback<PostCommentEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "post_id", postId);
        put(params, "id", id);
        put(params, "arg2", arg2);
        put(params, "arg3", arg3);
        send(Request.Method.GET, "post_comment", params, new PostCommentParser(), callback);
    }

    public static void getPostComments(String postId, int arg1, String lastId, Object pageSize, ApiCallback<PostCommentResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "post_id", postId);
        put(params, "arg1", arg1);
        put(params, "last_id", lastId);
        put(params, "page_size", pageSize);
        send(Request.Method.GET, "post_comments", params, new PostCommentParser2(), callback);
    }

    public static void getPostDetail(String postId, ApiCallback<PostsDetailResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "post_id", postId);
        send(Request.Method.GET, "post_detail", params, new PostDetailParser(), callback);
    }

    public static void getPostTypes(ApiCallback<PostTypeResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "post_types", params, new PostTypeParser(), callback);
    }

    public static void getPostsPrice(String source, int senior, String type, ApiCallback<InterlocutionAskPayResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "source", source);
        put(params, "senior", senior);
        put(params, "type", type);
        send(Request.Method.GET, "posts_price", params, new InterlocutionAskPayParser(), callback);
    }

    public static void getPresentCardConsumeDetail(String id, ApiCallback<EcardConsumeDetailResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "id", id);
        send(Request.Method.GET, "present_card_consume_detail", params, new EcardConsumeDetailParser(), callback);
    }

    public static void getPrivilegeProducts(int pageIndex, int pageSize, int cityId, int privilegeId, String source, ApiCallback<PromotionResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "page_index", pageIndex);
        put(params, "page_size", pageSize);
        put(params, "city_id", cityId);
        put(params, "privilege_id", privilegeId);
        put(params, "source", source);
        send(Request.Method.GET, "privilege_products", params, new PromotionParser(), callback);
    }

    public static void getProductEntrance(String arg0, ApiCallback<LuckyTabResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.GET, "product_entrance", params, new LuckyTabParser(), callback);
    }

    public static void getProfessionList(ApiCallback<ProfessionResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "profession_list", params, new ProfessionParser(), callback);
    }

    public static void getProfile(ApiCallback<ProfileEntity> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "profile", params, new ProfileParser(), callback);
    }

    public static void getProfile(String uid, ApiCallback<ProfileEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "uid", uid);
        send(Request.Method.GET, "profile", params, new ProfileParser(), callback);
    }

    public static void getProfile(Object profileRef, String uid, ApiCallback<ProfileEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "profile_ref", profileRef);
        put(params, "uid", uid);
        send(Request.Method.GET, "profile", params, new ProfileParser(), callback);
    }

    public static void getQiyiAddress(int arg0, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.GET, "qiyi_address", params, new BaseRespParser(), callback);
    }

    public static void getQuestionDetail(String postId, ApiCallback<QuestionDetailResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "post_id", postId);
        send(Request.Method.GET, "question_detail", params, new QuestionDetailParser(), callback);
    }

    public static void getQuestions(int pageSize, String idx, ApiCallback<ForumInterlocutionResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "page_size", pageSize);
        put(params, "idx", idx);
        send(Request.Method.GET, "questions", params, new ForumInterlocutionParser(), callback);
    }

    public static void getRandomNickname(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "random_nickname", params, new BaseRespParser(), callback);
    }

    public static void getReceivedAccompanyHistory(int page, int arg1, ApiCallback<AccompanyHistoryResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "page", page);
        put(params, "arg1", arg1);
        send(Request.Method.GET, "received_accompany_history", params, new AccompanyHistoryParser(), callback);
    }

    public static void getRechargeWelfare(ApiCallback<RechargeWelfareResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "recharge_welfare", params, new RechargeWelfareParser(), callback);
    }

    public static void getRecommModule(Object refreshToken, Object token, Object arg2, ApiCallback<RecommModuleResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "refresh_token", refreshToken);
        put(params, "token", token);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "recomm_module", params, new RecommModuleParser(), callback);
    }

    public static void getRecommendList(Object arg0, int pageIndex, int arg2, ApiCallback<AccompanyChatResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "page_index", pageIndex);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "recommend_list", params, new AccompanyChatParser(), callback);
    }

    public static void getRecommendList(int page, int pageSize, Object token, Object refreshToken, ApiCallback<CommonArrayResp<RecommendListBean>> callback) {
        RequestParams params = new RequestParams();
        put(params, "page", page);
        put(params, "page_size", pageSize);
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        send(Request.Method.GET, "recommend_list", params, new CommonArrayParser<>(RecommendListBean.class), callback);
    }

    public static void getRecommendQuestions(Object arg0, ApiCallback<RecommendQuestionResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.GET, "recommend_questions", params, new RecommendQuestionParser(), callback);
    }

    public static void getRecommendedChats(int arg0, int arg1, int arg2, ApiCallback<AccompanyChatResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "arg1", arg1);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "recommended_chats", params, new AccompanyChatParser(), callback);
    }

    public static void getRedPacketValue(String zodiac, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "zodiac", zodiac);
        send(Request.Method.GET, "red_packet_value", params, new BaseRespParser(), callback);
    }

    public static void getRelationLabels(ApiCallback<RelationLabels> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "relation_labels", params, new RelationLabelsParser(), callback);
    }

    public static void getRelations(String token, String refreshToken, String uuid, String arg3, ApiCallback<RelationsEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        put(params, "uuid", uuid);
        put(params, "arg3", arg3);
        send(Request.Method.GET, "relations", params, new RelationsParser(), callback);
    }

    public static void getRemindTip(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "remind_tip", params, new BaseRespParser(), callback);
    }

    public static void getReservation(String masterUid, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "master_uid", masterUid);
        send(Request.Method.GET, "reservation", params, new BaseRespParser(), callback);
    }

    public static void getRestaurantTags(int bizId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "biz_id", bizId);
        send(Request.Method.GET, "restaurant_tags", params, new BaseRespParser(), callback);
    }

    public static <T> void getReview(String wallId, String postId, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        put(params, "wall_id", wallId);
        put(params, "post_id", postId);
        send(Request.Method.GET, "review", params, parserFor(callback), callback);
    }

    public static <T> void getReviewComments(String wallId, String postId, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        put(params, "wall_id", wallId);
        put(params, "post_id", postId);
        send(Request.Method.GET, "review_comments", params, parserFor(callback), callback);
    }

    public static void getSelfInfo(ApiCallback<Person> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "self_info", params, new BuddyParser(), callback);
    }

    public static void getShareInfo(Object content, String arg1, ApiCallback<ShareEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "content", content);
        put(params, "arg1", arg1);
        send(Request.Method.GET, "share_info", params, new ShareParser(), callback);
    }

    public static void getShareRecord(int arg0, String content, String arg2, ApiCallback<ShareRecordResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "content", content);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "share_record", params, new ShareRecordParser(), callback);
    }

    public static void getShareRecords(int arg0, Object content, String arg2, ApiCallback<ShareRecordResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "content", content);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "share_records", params, new ShareRecordParser(), callback);
    }

    public static void getShippingDates(int cityId, Object shops, ApiCallback<ShippingDateResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "city_id", cityId);
        put(params, "shops", shops);
        send(Request.Method.GET, "shipping_dates", params, new ShippingDateParser(), callback);
    }

    public static void getShippingFare(int goodsId, int unitId, Object cityId, Object id, Object street, Object location, Object arg6, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "goods_id", goodsId);
        put(params, "unit_id", unitId);
        put(params, "city_id", cityId);
        put(params, "id", id);
        put(params, "street", street);
        put(params, "location", location);
        put(params, "arg6", arg6);
        send(Request.Method.GET, "shipping_fare", params, new BaseRespParser(), callback);
    }

    public static void getShippingTypes(int cityId, int consigneeFlag, Object id, Object address, Object goodsInfos, ApiCallback<OrderGroupShippingResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "city_id", cityId);
        put(params, "consignee_flag", consigneeFlag);
        put(params, "id", id);
        put(params, "address", address);
        put(params, "goods_infos", goodsInfos);
        send(Request.Method.GET, "shipping_types", params, new OrderGroupShippingParser(true), callback);
    }

    public static void getShopComments(int itemId, int cityId, Object page, int arg3, int picOnly, ApiCallback<ShopItemCommentsResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "item_id", itemId);
        put(params, "city_id", cityId);
        put(params, "page", page);
        put(params, "arg3", arg3);
        put(params, "pic_only", picOnly);
        send(Request.Method.GET, "shop_comments", params, new ShopItemCommentsParser(), callback);
    }

    public static void getShopList(Object code, int pageNo, int pageSize, String key, String cateId, String listType, ApiCallback<ShopListEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "code", code);
        put(params, "page_no", pageNo);
        put(params, "page_size", pageSize);
        put(params, "key", key);
        put(params, "cate_id", cateId);
        put(params, "list_type", listType);
        send(Request.Method.GET, "shop_list", params, new ShopListParser(), callback);
    }

    public static void getShopList(String addr, String arg1, String trace, JSONObject filterAddition, Object iconUrl, String value, Object sortOrder, String cate, int cityId, int page, int arg10, Object filterResp, ApiCallback<ShopListEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "addr", addr);
        put(params, "arg1", arg1);
        put(params, "trace", trace);
        put(params, "filter_addition", filterAddition);
        put(params, "icon_url", iconUrl);
        put(params, "value", value);
        put(params, "sort_order", sortOrder);
        put(params, "cate", cate);
        put(params, "city_id", cityId);
        put(params, "page", page);
        put(params, "arg10", arg10);
        put(params, "filter_resp", filterResp);
        send(Request.Method.GET, "shop_list", params, new ShopListParser(), callback);
    }

    public static void getShortUrls(Object urls, ApiCallback<ShortUrlResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "urls", urls);
        send(Request.Method.GET, "short_urls", params, new ShortUrlParser(), callback);
    }

    public static void getSinaUserInfo(Object token, String uid, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "uid", uid);
        send(Request.Method.GET, "sina_user_info", params, new BaseRespParser(), callback);
    }

    public static void getSingleAstrolabe(Object requestData, Object arg1, ApiCallback<AstroResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "request_data", requestData);
        put(params, "arg1", arg1);
        send(Request.Method.GET, "single_astrolabe", params, new AstroRespParser(), callback);
    }

    public static void getSortTabs(String address, String category, Object code, String searchContext, ApiCallback<FilterTabResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "address", address);
        put(params, "category", category);
        put(params, "code", code);
        put(params, "search_context", searchContext);
        send(Request.Method.GET, "sort_tabs", params, new FilterTabParser(), callback);
    }

    public static void getSplashConfig(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "splash_config", params, new BaseRespParser(), callback);
    }

    public static <T> void getStoreTags(int cityId, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        put(params, "city_id", cityId);
        send(Request.Method.GET, "store_tags", params, parserFor(callback), callback);
    }

    public static void getStrategyList(Object tabEntity, int pageIndex, int arg2, Object position, ApiCallback<MainTabPopularResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "tab_entity", tabEntity);
        put(params, "page_index", pageIndex);
        put(params, "arg2", arg2);
        put(params, "position", position);
        send(Request.Method.GET, "strategy_list", params, new MainTabPopularParser(), callback);
    }

    public static void getStrategyReferences(String itemId, String trace, int arg2, ApiCallback<CollectionEntityResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "item_id", itemId);
        put(params, "trace", trace);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "strategy_references", params, new CollectionParser(), callback);
    }

    public static void getStrategyTabs(Object code, String trace, ApiCallback<HomeTabResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "code", code);
        put(params, "trace", trace);
        send(Request.Method.GET, "strategy_tabs", params, new StrategyTabsParser(), callback);
    }

    public static void getSuperTopic(ApiCallback<ForumTopicEntity> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "super_topic", params, new ForumTopicParser(), callback);
    }

    public static void getSysMessageList(String lastId, Object id, int arg2, ApiCallback<SysMsgListResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "last_id", lastId);
        put(params, "id", id);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "sys_message_list", params, new SysMsgListParser(), callback);
    }

    public static void getSysMessages(String lastMsgId, String top, int arg2, ApiCallback<SysMsgListResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "last_msg_id", lastMsgId);
        put(params, "top", top);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "sys_messages", params, new SysMsgListParser(), callback);
    }

    public static void getSystemMessages(Object id, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "id", id);
        send(Request.Method.GET, "system_messages", params, new BaseRespParser(), callback);
    }

    public static void getTagBuddies(Object token, Object refreshToken, String tagId, ApiCallback<TagBuddieResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        put(params, "tag_id", tagId);
        send(Request.Method.GET, "tag_buddies", params, new TagBuddieParser(), callback);
    }

    public static void getTags(Object token, Object refreshToken, ApiCallback<TagResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        send(Request.Method.GET, "tags", params, new TagParser(), callback);
    }

    public static void getTarotDetail(Object token, Object refreshToken, String entry, ApiCallback<TarotDetailResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        put(params, "entry", entry);
        send(Request.Method.GET, "tarot_detail", params, new TarotDetailParser(), callback);
    }

    public static void getTarotDisabuse(Object token, Object refreshToken, ApiCallback<TarotDisabuseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        send(Request.Method.GET, "tarot_disabuse", params, new TarotDisabuseParser(), callback);
    }

    public static void getTarotResult(Object token, Object refreshToken, ApiCallback<TarotDisabuseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        send(Request.Method.GET, "tarot_result", params, new TarotDisabuseParser(), callback);
    }

    public static void getTodayFamousMen(ApiCallback<FamousResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "today_famous_men", params, new FamousParser(), callback);
    }

    public static void getTopBarEntry(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "top_bar_entry", params, new BaseRespParser(), callback);
    }

    public static <T> void getTopItems(String src, int cityId, String arg2, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        put(params, "src", src);
        put(params, "city_id", cityId);
        put(params, "arg2", arg2);
        send(Request.Method.GET, "top_items", params, parserFor(callback), callback);
    }

    public static void getTrash(ApiCallback<GetBirthdaysResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "trash", params, new TrashParser(), callback);
    }

    public static void getUploadToken(String name, ApiCallback<UploadTokenResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "name", name);
        send(Request.Method.GET, "upload_token", params, new UploadTokenParser(), callback);
    }

    public static void getUserLabelList(int gender, ApiCallback<UserLabelResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "gender", gender);
        send(Request.Method.GET, "user_label_list", params, new UserLabelParser(), callback);
    }

    public static void getUserPayoff(String year, String month, String day, String kindred, String pageIndex, String pageSize, ApiCallback<MasterIncomeResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "year", year);
        put(params, "month", month);
        put(params, "day", day);
        put(params, "kindred", kindred);
        put(params, "page_index", pageIndex);
        put(params, "page_size", pageSize);
        send(Request.Method.GET, "user_payoff", params, new MasterIncomeParser(), callback);
    }

    public static void getUserStatus(String arg0, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.GET, "user_status", params, new BaseRespParser(), callback);
    }

    public static void getVas(String serviceId, ApiCallback<MindServiceInfo> callback) {
        RequestParams params = new RequestParams();
        put(params, "service_id", serviceId);
        send(Request.Method.GET, "vas", params, new MindServiceInfoParser(), callback);
    }

    public static void getVideoInfo(int arg0, ApiCallback<VideoResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.GET, "video_info", params, new VideoParser(), callback);
    }

    public static void getVipEntranceControl(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "vip_entrance_control", params, new BaseRespParser(), callback);
    }

    public static void getVipUser(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "vip_user", params, new BaseRespParser(), callback);
    }

    public static void getVoiceBalanceStatus(String roomId, ApiCallback<VoiceConnectedEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "room_id", roomId);
        send(Request.Method.GET, "voice_balance_status", params, new VoiceConnectedParser(), callback);
    }

    public static void getVoiceConnected(String channelName, ApiCallback<VoiceConnectedEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "channel_name", channelName);
        send(Request.Method.GET, "voice_connected", params, new VoiceConnectedParser(), callback);
    }

    public static <T> void getWallById(String wallId, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        put(params, "wall_id", wallId);
        send(Request.Method.GET, "wall_by_id", params, parserFor(callback), callback);
    }

    public static <T> void getWallByPhone(Object arg0, int ownerFlag, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "owner_flag", ownerFlag);
        send(Request.Method.GET, "wall_by_phone", params, parserFor(callback), callback);
    }

    public static <T> void getWallConfig(ApiCallback<T> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "wall_config", params, parserFor(callback), callback);
    }

    public static void getWallet(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "wallet", params, new BaseRespParser(), callback);
    }

    public static void getWalletBalance(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "wallet_balance", params, new BaseRespParser(), callback);
    }

    public static void getWalletPayInfo(String orderId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "order_id", orderId);
        send(Request.Method.GET, "wallet_pay_info", params, new BaseRespParser(), callback);
    }

    public static void getWalletRecords(int pageIndex, int pageSize, ApiCallback<WalletCodeResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "page_index", pageIndex);
        put(params, "page_size", pageSize);
        send(Request.Method.GET, "wallet_records", params, new WalletCodeParser(), callback);
    }

    public static void getWalletTransactions(int pageIndex, int pageSize, ApiCallback<WalletDetailResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "page_index", pageIndex);
        put(params, "page_size", pageSize);
        send(Request.Method.GET, "wallet_transactions", params, new WalletDetailParser(), callback);
    }

    public static void getWeiboUserInfo(Object token, String uid, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "uid", uid);
        send(Request.Method.GET, "weibo_user_info", params, new BaseRespParser(), callback);
    }

    public static void getWeixinAccessToken(String code, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "code", code);
        send(Request.Method.GET, "weixin_access_token", params, new BaseRespParser(), callback);
    }

    public static void getWeixinInfo(String token, String openid, ApiCallback<WeixinInfo> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "openid", openid);
        send(Request.Method.GET, "weixin_info", params, new WeixinInfoParser(), callback);
    }

    public static void getWeixinToken(String code, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "code", code);
        send(Request.Method.GET, "weixin_token", params, new BaseRespParser(), callback);
    }

    public static void getWeixinUserInfo(String accessToken, String openid, ApiCallback<WeixinInfo> callback) {
        RequestParams params = new RequestParams();
        put(params, "access_token", accessToken);
        put(params, "openid", openid);
        send(Request.Method.GET, "weixin_user_info", params, new WeixinInfoParser(), callback);
    }

    public static void getWishBlessing(Object token, Object refreshToken, String personId, ApiCallback<WishBlessResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        put(params, "person_id", personId);
        send(Request.Method.GET, "wish_blessing", params, new WishBlessParser(), callback);
    }

    public static void getWishMomentDetail(Object token, Object refreshToken, String personId, ApiCallback<WishDynamicResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        put(params, "person_id", personId);
        send(Request.Method.GET, "wish_moment_detail", params, new WishMomentParser(), callback);
    }

    public static void getWishSms(boolean arg0, Object uuid, int arg2, int arg3, ApiCallback<WishSmsResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "uuid", uuid);
        put(params, "arg2", arg2);
        put(params, "arg3", arg3);
        send(Request.Method.GET, "wish_sms", params, new WishSmsParser(), callback);
    }

    public static void getWishes(String content, String token, String refreshToken, ApiCallback<WishesResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "content", content);
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        send(Request.Method.GET, "wishes", params, new WishesParser2(), callback);
    }

    public static void getWxAppShareImg(int arg0, Object calendarKind, Object avatar, String str, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "calendar_kind", calendarKind);
        put(params, "avatar", avatar);
        put(params, "str", str);
        send(Request.Method.GET, "wx_app_share_img", params, new BaseRespParser(), callback);
    }

    public static void getWxOrders(Object page, int arg1, int pagesize, String orderType, ApiCallback<OrderListResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "page", page);
        put(params, "arg1", arg1);
        put(params, "pagesize", pagesize);
        put(params, "order_type", orderType);
        send(Request.Method.GET, "wx_orders", params, new OrderListParser(), callback);
    }

    public static void getWxStatus(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "wx_status", params, new BaseRespParser(), callback);
    }

    public static void getXinyuRecordList(ApiCallback<XinyuRecordListResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "xinyu_record_list", params, new XinyuRecordListParser(), callback);
    }

    public static void getXinyuRecords(Object arg0, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.GET, "xinyu_records", params, new BaseRespParser(), callback);
    }

    public static void getXinyuTabs(ApiCallback<ForumTabResp> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "xinyu_tabs", params, new ForumTabParser(), callback);
    }

    public static void giveChatTime(String userId, Object token, int minutes, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "user_id", userId);
        put(params, "token", token);
        put(params, "minutes", minutes);
        send(Request.Method.POST, "give_chat_time", params, new BaseRespParser(), callback);
    }

    public static void grabQuestion(int grabType, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "grab_type", grabType);
        send(Request.Method.POST, "grab_question", params, new BaseRespParser(), callback);
    }

    public static void grantCouponToUser(Object id, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "id", id);
        send(Request.Method.POST, "grant_coupon_to_user", params, new BaseRespParser(), callback);
    }

    public static void hideOrder(Object orderId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "order_id", orderId);
        send(Request.Method.POST, "hide_order", params, new BaseRespParser(), callback);
    }

    public static void ignoreBirthday(Object refreshToken, Object token, Object ids, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "refresh_token", refreshToken);
        put(params, "token", token);
        put(params, "ids", ids);
        send(Request.Method.POST, "ignore_birthday", params, new BaseRespParser(), callback);
    }

    public static void initializeForum(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.POST, "initialize_forum", params, new BaseRespParser(), callback);
    }

    public static void inquireBirthdayByPhone(Object refreshToken, Object token, String phone, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "refresh_token", refreshToken);
        put(params, "token", token);
        put(params, "phone", phone);
        send(Request.Method.POST, "inquire_birthday_by_phone", params, new BaseRespParser(), callback);
    }

    public static void inquirePhoneStat(Object refreshToken, Object token, Object phones, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "refresh_token", refreshToken);
        put(params, "token", token);
        put(params, "phones", phones);
        send(Request.Method.POST, "inquire_phone_stat", params, new BaseRespParser(), callback);
    }

    public static void inviteByPhone(String phone, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "phone", phone);
        send(Request.Method.POST, "invite_by_phone", params, new BaseRespParser(), callback);
    }

    public static void likeComment(Object postId, Object nickname, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "post_id", postId);
        put(params, "nickname", nickname);
        send(Request.Method.POST, "like_comment", params, new BaseRespParser(), callback);
    }

    public static void likeForumComment(Object postId, Object nickname, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "post_id", postId);
        put(params, "nickname", nickname);
        send(Request.Method.POST, "like_forum_comment", params, new BaseRespParser(), callback);
    }

    public static void likePost(Object id, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "id", id);
        send(Request.Method.POST, "like_post", params, new BaseRespParser(), callback);
    }

    public static void likePost2(Object id, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "id", id);
        send(Request.Method.POST, "like_post2", params, new BaseRespParser(), callback);
    }

    public static void listBuddies(Object token, Object refreshToken, Object page, Object pageSize, ApiCallback<BuddiesEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        put(params, "page", page);
        put(params, "page_size", pageSize);
        send(Request.Method.GET, "buddies", params, new BuddiesParser(), callback);
    }

    public static void listMoments(Object token, Object uuid, ApiCallback<MomentResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "uuid", uuid);
        send(Request.Method.GET, "moments", params, new MomentParser2(), callback);
    }

    public static void listMyOrders(String query, int pageSize, int pageIndex, ApiCallback<CommonArrayResp<MasterMyAnswerItem>> callback) {
        RequestParams params = new RequestParams();
        put(params, "query", query);
        put(params, "page_size", pageSize);
        put(params, "page_index", pageIndex);
        send(Request.Method.GET, "my_orders", params, new MasterMyAnswerParser(), callback);
    }

    public static void listPostComments(String postId, Object arg1, String str, int arg3, Object arg4, ApiCallback<PostCommentResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "post_id", postId);
        put(params, "arg1", arg1);
        put(params, "str", str);
        put(params, "arg3", arg3);
        put(params, "arg4", arg4);
        send(Request.Method.GET, "post_comments", params, new PostCommentParser2(), callback);
    }

    public static <T> void listenExpertAudio(Object id, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        put(params, "id", id);
        send(Request.Method.POST, "listen_expert_audio", params, parserFor(callback), callback);
    }

    public static void loadAbTest() {
        RequestParams params = null;
        send(Request.Method.GET, "ab_test", params, new BaseRespParser(), null);
    }

    public static void login(String etAccount, String etPassword, ApiCallback<LoginResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "et_account", etAccount);
        put(params, "et_password", etPassword);
        send(Request.Method.POST, "login", params, new LoginRespParser(), callback);
    }

    public static void loginByUid(String mobile, ApiCallback<LoginResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "mobile", mobile);
        send(Request.Method.POST, "login_by_uid", params, new LoginRespParser(), callback);
    }

    public static void loginWithSns(int snsType, String snsId, String token, ApiCallback<LoginResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "sns_type", snsType);
        put(params, "sns_id", snsId);
        put(params, "token", token);
        send(Request.Method.POST, "login_with_sns", params, new LoginRespParser(), callback);
    }

    public static void markChat(int score, String channelId, int arg2, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "score", score);
        put(params, "channel_id", channelId);
        put(params, "arg2", arg2);
        send(Request.Method.POST, "mark_chat", params, new BaseRespParser(), callback);
    }

    public static void markChatMessage(int score, String channelId, String text, Object arg3, int arg4, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "score", score);
        put(params, "channel_id", channelId);
        put(params, "text", text);
        put(params, "arg3", arg3);
        put(params, "arg4", arg4);
        send(Request.Method.POST, "mark_chat_message", params, new BaseRespParser(), callback);
    }

    public static void markChatUser(String type, boolean isPriority, String id, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "type", type);
        put(params, "is_priority", isPriority);
        put(params, "id", id);
        send(Request.Method.POST, "mark_chat_user", params, new BaseRespParser(), callback);
    }

    public static void markDivinationOrder(String orderId, double quality, double attitude, double speed, Object ids, String content, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "order_id", orderId);
        put(params, "quality", quality);
        put(params, "attitude", attitude);
        put(params, "speed", speed);
        put(params, "ids", ids);
        put(params, "content", content);
        send(Request.Method.POST, "mark_divination_order", params, new BaseRespParser(), callback);
    }

    public static void migrate(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.POST, "migrate", params, new BaseRespParser(), callback);
    }

    public static void moveToTrash(Object arrayList, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "array_list", arrayList);
        send(Request.Method.POST, "move_to_trash", params, new BaseRespParser(), callback);
    }

    public static void openLive(Object list, String cover, String editKeyword, int liveType, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "list", list);
        put(params, "cover", cover);
        put(params, "edit_keyword", editKeyword);
        put(params, "live_type", liveType);
        send(Request.Method.POST, "open_live", params, new BaseRespParser(), callback);
    }

    public static void openPasswordFreePay(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.POST, "open_password_free_pay", params, new BaseRespParser(), callback);
    }

    public static void operateRecommendation(Object sortIndex, String cursor, int action, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "sort_index", sortIndex);
        put(params, "cursor", cursor);
        put(params, "action", action);
        send(Request.Method.POST, "operate_recommendation", params, new BaseRespParser(), callback);
    }

    public static void payByWallet(String password, String phone, String payValue, Object name, int arg4, int arg5, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "password", password);
        put(params, "phone", phone);
        put(params, "pay_value", payValue);
        put(params, "name", name);
        put(params, "arg4", arg4);
        put(params, "arg5", arg5);
        send(Request.Method.POST, "pay_by_wallet", params, new BaseRespParser(), callback);
    }

    public static void perfectInfo(String arg0, String nameStr, String calendarType, String dateStr, String placeStr, String longitude, String latitude, String timeZone, int arg8, Object route, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "name_str", nameStr);
        put(params, "calendar_type", calendarType);
        put(params, "date_str", dateStr);
        put(params, "place_str", placeStr);
        put(params, "longitude", longitude);
        put(params, "latitude", latitude);
        put(params, "time_zone", timeZone);
        put(params, "arg8", arg8);
        put(params, "route", route);
        send(Request.Method.POST, "perfect_info", params, new BaseRespParser(), callback);
    }

    public static void postBlessingToBuddy(Object token, Object refreshToken, String personId, Object type, Object title, Object content, Object arg6, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        put(params, "person_id", personId);
        put(params, "type", type);
        put(params, "title", title);
        put(params, "content", content);
        put(params, "arg6", arg6);
        send(Request.Method.POST, "blessing_to_buddy", params, new BaseRespParser(), callback);
    }

    public static void postBlessingToMe(Object token, Object refreshToken, String personId, Object type, Object title, Object content, Object arg6, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        put(params, "person_id", personId);
        put(params, "type", type);
        put(params, "title", title);
        put(params, "content", content);
        put(params, "arg6", arg6);
        send(Request.Method.POST, "blessing_to_me", params, new BaseRespParser(), callback);
    }

    public static void postCustomize(Object id, Object customizeTexts, Object imageUris, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "id", id);
        put(params, "customize_texts", customizeTexts);
        put(params, "image_uris", imageUris);
        send(Request.Method.POST, "customize", params, new BaseRespParser(), callback);
    }

    public static void postForum(String arg0, Object entity, String opid, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "entity", entity);
        put(params, "opid", opid);
        send(Request.Method.POST, "forum", params, new BaseRespParser(), callback);
    }

    public static void postForumComment(String postId, String content, String arg2, String ticket, String captcha, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "post_id", postId);
        put(params, "content", content);
        put(params, "arg2", arg2);
        put(params, "ticket", ticket);
        put(params, "captcha", captcha);
        send(Request.Method.POST, "forum_comment", params, new BaseRespParser(), callback);
    }

    public static void postGoodsComment(int itemId, String orderId, int cityId, String content, JSONObject ratingJson, int anonymous, Object paths, ApiCallback<EvaluteResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "item_id", itemId);
        put(params, "order_id", orderId);
        put(params, "city_id", cityId);
        put(params, "content", content);
        put(params, "rating_json", ratingJson);
        put(params, "anonymous", anonymous);
        put(params, "paths", paths);
        send(Request.Method.POST, "goods_comment", params, new EvaluteParser(), callback);
    }

    public static void postRace(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.POST, "race", params, new BaseRespParser(), callback);
    }

    public static void postShareCircleId(Object arg0, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.POST, "share_circle_id", params, new BaseRespParser(), callback);
    }

    public static void praise(Object isPraised, String postId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "is_praised", isPraised);
        put(params, "post_id", postId);
        send(Request.Method.POST, "praise", params, new BaseRespParser(), callback);
    }

    public static void preloadConfig() {
        RequestParams params = null;
        send(Request.Method.POST, "preload_config", params, new BaseRespParser(), null);
    }

    public static void queryBirthdays(Object persons, String arg1, ApiCallback<BrdbQueryResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "persons", persons);
        put(params, "arg1", arg1);
        send(Request.Method.GET, "birthdays", params, new BrdbQueryParser(), callback);
    }

    public static void queryCart(int sellChannel, Object arg1, ApiCallback<ShoppingEntityResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "sell_channel", sellChannel);
        put(params, "arg1", arg1);
        send(Request.Method.GET, "cart", params, new JsonBeanParser<>(ShoppingEntityResp.class), callback);
    }

    public static void raceAnswer(Object postId, ApiCallback<RaceAnswerResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "post_id", postId);
        send(Request.Method.POST, "race_answer", params, new RaceAnswerParser(), callback);
    }

    public static void receiveCoupon(int selectedCouponId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "selected_coupon_id", selectedCouponId);
        send(Request.Method.POST, "receive_coupon", params, new BaseRespParser(), callback);
    }

    public static void receiveFreeCoupon(String trace, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "trace", trace);
        send(Request.Method.POST, "receive_free_coupon", params, new BaseRespParser(), callback);
    }

    public static void receiveLuckyRedPacket(Object token, Object refreshToken, String personId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        put(params, "person_id", personId);
        send(Request.Method.POST, "receive_lucky_red_packet", params, new BaseRespParser(), callback);
    }

    public static void rechargeWallet(Context context, String arg1, String fee, int payType, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg1", arg1);
        put(params, "fee", fee);
        put(params, "pay_type", payType);
        send(Request.Method.POST, "recharge_wallet", params, new BaseRespParser(), callback);
    }

    public static void redeemCoupon(String code, String arg1, String arg2, ApiCallback<CouponResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "code", code);
        put(params, "arg1", arg1);
        put(params, "arg2", arg2);
        send(Request.Method.POST, "redeem_coupon", params, new CouponParser(), callback);
    }

    public static void refreshToken(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.POST, "refresh_token", params, new BaseRespParser(), callback);
    }

    public static void registerAccount(Object email, String password, Object ticket, String code, Object ticket2, ApiCallback<RegisterResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "email", email);
        put(params, "password", password);
        put(params, "ticket", ticket);
        put(params, "code", code);
        put(params, "ticket2", ticket2);
        send(Request.Method.POST, "register_account", params, new RegisterParser(), callback);
    }

    public static void removePostFromCollection(Object id, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "id", id);
        send(Request.Method.DELETE, "post_from_collection", params, new BaseRespParser(), callback);
    }

    public static void replyAskChat(String markId, String content, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "mark_id", markId);
        put(params, "content", content);
        send(Request.Method.POST, "reply_ask_chat", params, new BaseRespParser(), callback);
    }

    public static void replyToComment(String postId, Object commentId, String content, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "post_id", postId);
        put(params, "comment_id", commentId);
        put(params, "content", content);
        send(Request.Method.POST, "reply_to_comment", params, new BaseRespParser(), callback);
    }

    public static <T> void reportAudioPlay(Object uid, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        put(params, "uid", uid);
        send(Request.Method.POST, "audio_play", params, parserFor(callback), callback);
    }

    public static void reportCommentAbuse(String str, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "str", str);
        send(Request.Method.POST, "comment_abuse", params, new BaseRespParser(), callback);
    }

    public static void reportContactsRead() {
        RequestParams params = null;
        send(Request.Method.POST, "contacts_read", params, new BaseRespParser(), null);
    }

    public static void reportKnownPeople(Object result, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "result", result);
        send(Request.Method.POST, "known_people", params, new BaseRespParser(), callback);
    }

    public static void reportPostAbuse(Object commentId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "comment_id", commentId);
        send(Request.Method.POST, "post_abuse", params, new BaseRespParser(), callback);
    }

    public static void reportStats(JSONArray jSONArray, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "j_sonarray", jSONArray);
        send(Request.Method.POST, "stats", params, new BaseRespParser(), callback);
    }

    public static void reportUnconnectedWithError(String channelName, int type, String errorCode, ApiCallback<VoiceConnectedEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "channel_name", channelName);
        put(params, "type", type);
        put(params, "error_code", errorCode);
        send(Request.Method.POST, "unconnected_with_error", params, new VoiceConnectedParser(), callback);
    }

    public static void reportUser(String userId, String arg1, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "user_id", userId);
        put(params, "arg1", arg1);
        send(Request.Method.POST, "user", params, new BaseRespParser(), callback);
    }

    public static void reportUser(boolean arg0, Object userId, int arg2, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "user_id", userId);
        put(params, "arg2", arg2);
        send(Request.Method.POST, "user", params, new BaseRespParser(), callback);
    }

    public static void reportVideo(String reportId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "report_id", reportId);
        send(Request.Method.POST, "video", params, new BaseRespParser(), callback);
    }

    public static <T> void requestChatConfig(ApiCallback<T> callback) {
        RequestParams params = null;
        send(Request.Method.GET, "chat_config", params, parserFor(callback), callback);
    }

    public static void requestModuleUri(String arg0, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.GET, "module_uri", params, new BaseRespParser(), callback);
    }

    public static void requestWeixinToken(String code, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "code", code);
        send(Request.Method.GET, "weixin_token", params, new BaseRespParser(), callback);
    }

    public static void reserveWishes(Object refreshToken, Object token, Object arrayList, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "refresh_token", refreshToken);
        put(params, "token", token);
        put(params, "array_list", arrayList);
        send(Request.Method.POST, "reserve_wishes", params, new BaseRespParser(), callback);
    }

    public static void resetPassword(String password, String phoneInput, String authCodeInput, String ticket, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "password", password);
        put(params, "phone_input", phoneInput);
        put(params, "auth_code_input", authCodeInput);
        put(params, "ticket", ticket);
        send(Request.Method.POST, "reset_password", params, new BaseRespParser(), callback);
    }

    public static void robotResetPassword(String userId, String token, Object newPassword, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "user_id", userId);
        put(params, "token", token);
        put(params, "new_password", newPassword);
        send(Request.Method.POST, "robot_reset_password", params, new BaseRespParser(), callback);
    }

    public static void saveAstrolate(String perfectId, String name, String sex, Object birthday, Object place, Object longitude, Object latitude, Object timeZone, int arg8, Object pageTitle, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "perfect_id", perfectId);
        put(params, "name", name);
        put(params, "sex", sex);
        put(params, "birthday", birthday);
        put(params, "place", place);
        put(params, "longitude", longitude);
        put(params, "latitude", latitude);
        put(params, "time_zone", timeZone);
        put(params, "arg8", arg8);
        put(params, "page_title", pageTitle);
        send(Request.Method.POST, "astrolate", params, new BaseRespParser(), callback);
    }

    public static void saveContact(Object contactEntity, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "contact_entity", contactEntity);
        send(Request.Method.POST, "contact", params, new BaseRespParser(), callback);
    }

    public static void saveEmotion(Object moodType, Object ids, String summary, String dateText, ApiCallback<EmotionSaveResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "mood_type", moodType);
        put(params, "ids", ids);
        put(params, "summary", summary);
        put(params, "date_text", dateText);
        send(Request.Method.POST, "emotion", params, new EmotionSaveParser(), callback);
    }

    public static void saveEnvelope(String nameInput, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "name_input", nameInput);
        send(Request.Method.POST, "envelope", params, new BaseRespParser(), callback);
    }

    public static <T> void savePaper(String wallId, String imagePath, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        put(params, "wall_id", wallId);
        put(params, "image_path", imagePath);
        send(Request.Method.POST, "paper", params, parserFor(callback), callback);
    }

    public static void savePerfectInformation(Object information, Object sourceTag, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "information", information);
        put(params, "source_tag", sourceTag);
        send(Request.Method.POST, "perfect_information", params, new BaseRespParser(), callback);
    }

    public static void saveVas(Object type, Object checkedShops, Object serviceInfo, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "type", type);
        put(params, "checked_shops", checkedShops);
        put(params, "service_info", serviceInfo);
        send(Request.Method.POST, "vas", params, new BaseRespParser(), callback);
    }

    public static void scoreNamesBatch(Object arrayList, ApiCallback<NamePKResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "array_list", arrayList);
        send(Request.Method.POST, "score_names_batch", params, new NamePKParser(), callback);
    }

    public static void searchBuddy(String keyword, Object token, Object refreshToken, ApiCallback<SearchResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "keyword", keyword);
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        send(Request.Method.GET, "buddy", params, new SearchResultParser(), callback);
    }

    public static void searchFamousMen(String keyword, ApiCallback<FamousResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "keyword", keyword);
        send(Request.Method.GET, "famous_men", params, new FamousParser(), callback);
    }

    public static void searchPlaceSuggestions(String query, String mapAK, ApiCallback<CityResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "query", query);
        put(params, "map_ak", mapAK);
        send(Request.Method.GET, "place_suggestions", params, new CityParser(), callback);
    }

    public static void searchRecommend(String keyword, ApiCallback<CommonArrayResp<RecommendListBean>> callback) {
        RequestParams params = new RequestParams();
        put(params, "keyword", keyword);
        send(Request.Method.GET, "recommend", params, new CommonArrayParser<>(RecommendListBean.class), callback);
    }

    public static void searchShops(String address, String keyword, String traceId, Object arg3, Object sortField, String sortId, Object sortOrder, String category, int cityId, int pageIndex, int arg10, Object filterResp, ApiCallback<ShopListEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "address", address);
        put(params, "keyword", keyword);
        put(params, "trace_id", traceId);
        put(params, "arg3", arg3);
        put(params, "sort_field", sortField);
        put(params, "sort_id", sortId);
        put(params, "sort_order", sortOrder);
        put(params, "category", category);
        put(params, "city_id", cityId);
        put(params, "page_index", pageIndex);
        put(params, "arg10", arg10);
        put(params, "filter_resp", filterResp);
        send(Request.Method.GET, "shops", params, new ShopListParser(), callback);
    }

    public static void searchStoreAssociation(String text, int cityId, String category, String addressFilter, String arg4, ApiCallback<SearchAssociateResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "text", text);
        put(params, "city_id", cityId);
        put(params, "category", category);
        put(params, "address_filter", addressFilter);
        put(params, "arg4", arg4);
        send(Request.Method.GET, "store_association", params, new SearchAssociateParser(), callback);
    }

    public static void searchStrategies(String addr, int page, int arg2, String from, int cityId, String keyword, String trace, ApiCallback<CollectionEntityResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "addr", addr);
        put(params, "page", page);
        put(params, "arg2", arg2);
        put(params, "from", from);
        put(params, "city_id", cityId);
        put(params, "keyword", keyword);
        put(params, "trace", trace);
        send(Request.Method.GET, "strategies", params, new CollectionParser(), callback);
    }

    public static void sendConsultMessage(int goodsId, int cityId, String content, Object name, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "goods_id", goodsId);
        put(params, "city_id", cityId);
        put(params, "content", content);
        put(params, "name", name);
        send(Request.Method.POST, "consult_message", params, new BaseRespParser(), callback);
    }

    public static void sendConsultation(int goodsId, int cityId, String contentWithOrderId, Object name, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "goods_id", goodsId);
        put(params, "city_id", cityId);
        put(params, "content_with_order_id", contentWithOrderId);
        put(params, "name", name);
        send(Request.Method.POST, "consultation", params, new BaseRespParser(), callback);
    }

    public static void sendFeedback(String content, Object arg1, ApiCallback<FeedbackMsg> callback) {
        RequestParams params = new RequestParams();
        put(params, "content", content);
        put(params, "arg1", arg1);
        send(Request.Method.POST, "feedback", params, new FeedbackMsgParser2(), callback);
    }

    public static void sendFeedbackWithInfo(String content, ApiCallback<FeedbackMsg> callback) {
        RequestParams params = new RequestParams();
        put(params, "content", content);
        send(Request.Method.POST, "feedback_with_info", params, new FeedbackMsgParser2(), callback);
    }

    public static void sendLuckyRedPacket(Object token, Object refreshToken, Object tickets, boolean arg3, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        put(params, "tickets", tickets);
        put(params, "arg3", arg3);
        send(Request.Method.POST, "lucky_red_packet", params, new BaseRespParser(), callback);
    }

    public static void sendSmsCode(String phone, Object codeType, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "phone", phone);
        put(params, "code_type", codeType);
        send(Request.Method.POST, "sms_code", params, new VerifyCodeParser(), callback);
    }

    public static void sendVerifyCode(String phone, String areaCode, Object codeLength, String captchaVerifyParam, String captchaResultParam, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "phone", phone);
        put(params, "area_code", areaCode);
        put(params, "code_length", codeLength);
        put(params, "captcha_verify_param", captchaVerifyParam);
        put(params, "captcha_result_param", captchaResultParam);
        send(Request.Method.POST, "verify_code", params, new VerifyCodeParser(), callback);
    }

    public static void sendVerifyEmail(String emailStr, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "email_str", emailStr);
        send(Request.Method.POST, "verify_email", params, new VerifyCodeParser(), callback);
    }

    public static void sendVoiceCode(String phone, Object codeType, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "phone", phone);
        put(params, "code_type", codeType);
        send(Request.Method.POST, "voice_code", params, new VerifyCodeParser(), callback);
    }

    public static void sendVoiceCodeByCountry(String areaCode, String mobile, int type, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "area_code", areaCode);
        put(params, "mobile", mobile);
        put(params, "type", type);
        send(Request.Method.POST, "voice_code_by_country", params, new VerifyCodeParser(), callback);
    }

    public static void sendVoiceCodeByType(String phone, Object typeVerify, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "phone", phone);
        put(params, "type_verify", typeVerify);
        send(Request.Method.POST, "voice_code_by_type", params, new VerifyCodeParser(), callback);
    }

    public static void sendVoiceCodeWithAuth(String areaCode, String phone, Object codeLength, String captchaVerifyParam, String captchaResultParam, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "area_code", areaCode);
        put(params, "phone", phone);
        put(params, "code_length", codeLength);
        put(params, "captcha_verify_param", captchaVerifyParam);
        put(params, "captcha_result_param", captchaResultParam);
        send(Request.Method.POST, "voice_code_with_auth", params, new VerifyCodeParser(), callback);
    }

    public static <T> void setChatStatus(int status, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        put(params, "status", status);
        send(Request.Method.PUT, "chat_status", params, parserFor(callback), callback);
    }

    public static void setEmotionState(boolean isVisible, Object token, Object refreshToken, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "is_visible", isVisible);
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        send(Request.Method.PUT, "emotion_state", params, new BaseRespParser(), callback);
    }

    public static void setFavourite(String sales, Object arg1, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "sales", sales);
        put(params, "arg1", arg1);
        send(Request.Method.PUT, "favourite", params, new BaseRespParser(), callback);
    }

    public static void setFollowerStatus(int id, int status, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "id", id);
        put(params, "status", status);
        send(Request.Method.PUT, "follower_status", params, new BaseRespParser(), callback);
    }

    public static void setGoodsFavorite(String sortIndex, boolean arg1, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "sort_index", sortIndex);
        put(params, "arg1", arg1);
        send(Request.Method.PUT, "goods_favorite", params, new BaseRespParser(), callback);
    }

    public static <T> void setLastReadTime(Object readTime, Object nimAccid, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        put(params, "read_time", readTime);
        put(params, "nim_accid", nimAccid);
        send(Request.Method.PUT, "last_read_time", params, parserFor(callback), callback);
    }

    public static void setShowAge(boolean isVisible, Object token, Object refreshToken, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "is_visible", isVisible);
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        send(Request.Method.PUT, "show_age", params, new BaseRespParser(), callback);
    }

    public static <T> void setVoiceState(int voiceState, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        put(params, "voice_state", voiceState);
        send(Request.Method.PUT, "voice_state", params, parserFor(callback), callback);
    }

    /** The same profile update (the avatar upload and the token retry send the person again through it). */
    public static void sharePerson(Object activity, Object person, ApiCallback<BaseResp> callback) {
        updateProfile((Context) activity, person, callback);
    }

    public static void signTarot(Object token, Object uuid, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "uuid", uuid);
        send(Request.Method.POST, "sign_tarot", params, new BaseRespParser(), callback);
    }

    public static void snsVerifyLogin(Object arg0, ApiCallback<LoginResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        send(Request.Method.POST, "sns_verify_login", params, new LoginRespParser(), callback);
    }

    public static void submitAnswer(String postId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "post_id", postId);
        send(Request.Method.POST, "answer", params, new BaseRespParser(), callback);
    }

    public static void submitByType(Object type, String postId, String commentId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "type", type);
        put(params, "post_id", postId);
        put(params, "comment_id", commentId);
        send(Request.Method.POST, "by_type", params, new BaseRespParser(), callback);
    }

    public static <T> void submitComment(String phone, String wallId, String content, String ownerId, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        put(params, "phone", phone);
        put(params, "wall_id", wallId);
        put(params, "content", content);
        put(params, "owner_id", ownerId);
        send(Request.Method.POST, "comment", params, parserFor(callback), callback);
    }

    public static void submitEvaluate(Object arg0, Object arg1, String commentId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "arg1", arg1);
        put(params, "comment_id", commentId);
        send(Request.Method.POST, "evaluate", params, new BaseRespParser(), callback);
    }

    public static void submitEvaluation(Object evaluateId, String content, JSONObject ratingJson, int anonymous, Object paths, ApiCallback<EvaluteResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "evaluate_id", evaluateId);
        put(params, "content", content);
        put(params, "rating_json", ratingJson);
        put(params, "anonymous", anonymous);
        put(params, "paths", paths);
        send(Request.Method.POST, "evaluation", params, new EvaluteParser(), callback);
    }

    public static void submitMasterOrder(String source, String id, String couponId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "source", source);
        put(params, "id", id);
        put(params, "coupon_id", couponId);
        send(Request.Method.POST, "master_order", params, new BaseRespParser(), callback);
    }

    public static void submitOrder(Object orderRequest, ApiCallback<OrderConfirmResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "order_request", orderRequest);
        send(Request.Method.POST, "order", params, new OrderConfirmParser(), callback);
    }

    public static void submitShopConsult(int goodsId, int cityId, String refText, Object name, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "goods_id", goodsId);
        put(params, "city_id", cityId);
        put(params, "ref_text", refText);
        put(params, "name", name);
        send(Request.Method.POST, "shop_consult", params, new BaseRespParser(), callback);
    }

    public static void submitWithFlag(Object arg0, String postId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "post_id", postId);
        send(Request.Method.POST, "with_flag", params, new BaseRespParser(), callback);
    }

    public static void syncGuestState() {
        RequestParams params = null;
        send(Request.Method.POST, "sync_guest_state", params, new BaseRespParser(), null);
    }

    public static void syncNoticeSetting(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.POST, "sync_notice_setting", params, new BaseRespParser(), callback);
    }

    public static <T> void syncPersons(Object matchedPersons, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        put(params, "matched_persons", matchedPersons);
        send(Request.Method.POST, "sync_persons", params, parserFor(callback), callback);
    }

    public static void topPost(Object id, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "id", id);
        send(Request.Method.POST, "top_post", params, new BaseRespParser(), callback);
    }

    public static void uncollectPost(String postId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "post_id", postId);
        send(Request.Method.POST, "uncollect_post", params, new BaseRespParser(), callback);
    }

    public static void updateBirthMessageStatus(Object sourceId, int status, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "source_id", sourceId);
        put(params, "status", status);
        send(Request.Method.PUT, "birth_message_status", params, new BaseRespParser(), callback);
    }

    public static void updateBirthdays(Object selects, Object token, Object refreshToken, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "selects", selects);
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        send(Request.Method.PUT, "birthdays", params, new BaseRespParser(), callback);
    }

    public static void updateBuddies(Object arrayList, Object token, Object refreshToken, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "items", arrayList);
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        send(Request.Method.PUT, "buddies", params, new BaseRespParser(), callback);
    }

    public static void updateBuddy(Object token, Object refreshToken, JSONObject jSONObject, ApiCallback<BirthBuddyResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        put(params, "j_sonobject", jSONObject);
        send(Request.Method.PUT, "buddy", params, new BirthBuddyParser(), callback);
    }

    public static void updateConsignee(Object consigneeEntity, ApiCallback<ConsigneeEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "consignee_entity", consigneeEntity);
        send(Request.Method.PUT, "consignee", params, new ConsigneeParser(), callback);
    }

    public static void updateConsignee2(Object consigneeEntity, ApiCallback<ConsigneeEntity> callback) {
        RequestParams params = new RequestParams();
        put(params, "consignee_entity", consigneeEntity);
        send(Request.Method.PUT, "consignee2", params, new ConsigneeParser(), callback);
    }

    public static void updateContact(Object contactEntity, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "contact_entity", contactEntity);
        send(Request.Method.PUT, "contact", params, new BaseRespParser(), callback);
    }

    public static void updateDeviceSettings(ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "promotion", AppUtils2.isPushEnabled(null) ? 1 : 0);
        put(params, "strategy_subscribe", AppUtils2.isPushStrategyEnabled(null) ? 1 : 0);
        put(params, "device_token", app.device.AccessChecker.getDeviceToken(AppUtils2.getAppContext()));
        send(Request.Method.PUT, "device_settings", params, new BaseRespParser(), callback);
    }

    public static void updateFactList(String userId, String accessToken, String factUuid, Object list, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "user_id", userId);
        put(params, "access_token", accessToken);
        put(params, "fact_uuid", factUuid);
        put(params, "list", list);
        send(Request.Method.PUT, "facts", params, new BaseRespParser(), callback);
    }

    public static void updateFollowing(Object source, String uid, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "source", source);
        put(params, "uid", uid);
        send(Request.Method.PUT, "following", params, new BaseRespParser(), callback);
    }

    public static void updateMovementConfig(Object token, Object refreshToken, Object config, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        put(params, "config", config);
        send(Request.Method.PUT, "movement_config", params, new BaseRespParser(), callback);
    }

    public static void updateMsgCenterToken(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.PUT, "msg_center_token", params, new BaseRespParser(), callback);
    }

    public static void updateNewbirthStatus(Object sourceId, int status, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "source_id", sourceId);
        put(params, "status", status);
        send(Request.Method.PUT, "newbirth_status", params, new BaseRespParser(), callback);
    }

    public static void updateNickname(String name, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "name", name);
        send(Request.Method.PUT, "nickname", params, new BaseRespParser(), callback);
    }

    public static <T> void updatePaper(Object arg0, String wallId, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "wall_id", wallId);
        send(Request.Method.PUT, "paper", params, parserFor(callback), callback);
    }

    public static <T> void updatePapers(Object changed, String wallId, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        put(params, "changed", changed);
        put(params, "wall_id", wallId);
        send(Request.Method.PUT, "papers", params, parserFor(callback), callback);
    }

    public static void updatePerson(Context arg0, Object person, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "person", person);
        send(Request.Method.PUT, "person", params, new BaseRespParser(), callback);
    }

    public static void updateProfile(Context arg0, Object person, ApiCallback<BaseResp> callback) {
        app.buddies.TokenManager.getInstance().requestToken(new UpdatePersonCallback(callback, (Person) person, (android.app.Activity) arg0));
    }

    public static void updateProfile(Object token, Object refreshToken, JSONObject jSONObject, ApiCallback<Person> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        put(params, "j_sonobject", jSONObject);
        send(Request.Method.PUT, "profile", params, new BuddyParser(), callback);
    }

    public static void updateRelations(Object uid, Object token, String personUuid, Object relations, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "uid", uid);
        put(params, "token", token);
        put(params, "person_uuid", personUuid);
        put(params, "relations", relations);
        send(Request.Method.PUT, "relations", params, new BaseRespParser(), callback);
    }

    public static void updateSelfInfo(Context activity, Object person, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "person", person);
        send(Request.Method.PUT, "self_info", params, new BaseRespParser(), callback);
    }

    public static void updateUserLimit(boolean arg0, Object userId, Object limitType, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "user_id", userId);
        put(params, "limit_type", limitType);
        send(Request.Method.PUT, "user_limit", params, new BaseRespParser(), callback);
    }

    public static void uploadAvatar(String arg0, long arg1, Object arg2, ApiCallback<UploadAvatarResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "arg0", arg0);
        put(params, "arg1", arg1);
        put(params, "arg2", arg2);
        send(Request.Method.POST, "avatar", params, new UploadAvatarParser(), callback);
    }

    public static void uploadBirthdays(Object birthdayPersons, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "birthday_persons", birthdayPersons);
        send(Request.Method.POST, "birthdays", params, new BaseRespParser(), callback);
    }

    public static void uploadBirthdays(Object pl, String arg1, ApiCallback<BrdbQueryResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "pl", pl);
        put(params, "arg1", arg1);
        send(Request.Method.POST, "birthdays", params, new BrdbQueryParser(), callback);
    }

    public static void uploadContacts(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.POST, "contacts", params, new BaseRespParser(), callback);
    }

    public static void uploadContacts(Object people, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "people", people);
        send(Request.Method.POST, "contacts", params, new BaseRespParser(), callback);
    }

    public static <T> void uploadEvents(JSONArray arr, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        put(params, "arr", arr);
        send(Request.Method.POST, "events", params, parserFor(callback), callback);
    }

    public static void uploadFile(Object host, String token, String key, String pathArg, String localId, ApiCallback<QiniuUploadResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "host", host);
        put(params, "token", token);
        put(params, "key", key);
        put(params, "path_arg", pathArg);
        put(params, "local_id", localId);
        send(Request.Method.POST, "file", params, new QiniuUploadParser(), callback);
    }

    public static void uploadLetterAvatar(Object token, Object arg1, ApiCallback<UploadAvatarResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "arg1", arg1);
        send(Request.Method.POST, "letter_avatar", params, new UploadAvatarParser(), callback);
    }

    public static void uploadMovementConfig(Object token, Object refreshToken, Object config, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "token", token);
        put(params, "refresh_token", refreshToken);
        put(params, "config", config);
        send(Request.Method.POST, "movement_config", params, new BaseRespParser(), callback);
    }

    public static void uploadNoticeSettings(ApiCallback<BaseResp> callback) {
        RequestParams params = null;
        send(Request.Method.POST, "notice_settings", params, new BaseRespParser(), callback);
    }

    public static <T> void uploadPaperImage(String wallId, Object absolutePath, ApiCallback<T> callback) {
        RequestParams params = new RequestParams();
        put(params, "wall_id", wallId);
        put(params, "absolute_path", absolutePath);
        send(Request.Method.POST, "paper_image", params, parserFor(callback), callback);
    }

    public static void uploadRemindTimestamp() {
        RequestParams params = new RequestParams();
        put(params, "alert_time", AppUtils2.getNoticeTime(null) * 60);
        send(Request.Method.POST, "remind_timestamp", params, new BaseRespParser(), null);
    }

    public static void v4(Object request, ApiCallback<AccompanyChatUpdateResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "request", request);
        send(Request.Method.POST, "v4", params, new AccompanyChatParser2(), callback);
    }

    public static void validateAccountCode(String accountCode, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "account_code", accountCode);
        send(Request.Method.POST, "validate_account_code", params, new VerifyCodeParser(), callback);
    }

    public static void validateNickname(String newName, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "new_name", newName);
        send(Request.Method.POST, "validate_nickname", params, new BaseRespParser(), callback);
    }

    public static void validatePromotionCode(String code, Object arg1, String unitId, ApiCallback<CouponResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "code", code);
        put(params, "arg1", arg1);
        put(params, "unit_id", unitId);
        send(Request.Method.POST, "validate_promotion_code", params, new CouponParser(), callback);
    }

    public static void validatePromotionCode2(String code, Object arg1, String unitId, ApiCallback<CouponResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "code", code);
        put(params, "arg1", arg1);
        put(params, "unit_id", unitId);
        send(Request.Method.POST, "validate_promotion_code2", params, new CouponParser(), callback);
    }

    public static void verifyCash(String money, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "money", money);
        send(Request.Method.POST, "verify_cash", params, new VerifyCodeParser(), callback);
    }

    public static void verifyPhone(String phone, String areaCode, Object code, String ticket, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "phone", phone);
        put(params, "area_code", areaCode);
        put(params, "code", code);
        put(params, "ticket", ticket);
        send(Request.Method.POST, "verify_phone", params, new VerifyCodeParser(), callback);
    }

    public static void verifyPhone(String phone, Object code, String ticket, String arg3, Object arg4, ApiCallback<RegisterResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "phone", phone);
        put(params, "code", code);
        put(params, "ticket", ticket);
        put(params, "arg3", arg3);
        put(params, "arg4", arg4);
        send(Request.Method.POST, "verify_phone", params, new RegisterParser(), callback);
    }

    public static void vote(int voteType, String postId, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "vote_type", voteType);
        put(params, "post_id", postId);
        send(Request.Method.POST, "vote", params, new BaseRespParser(), callback);
    }

    public static void zanPost(Object id, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        put(params, "id", id);
        send(Request.Method.POST, "zan_post", params, new BaseRespParser(), callback);
    }
}
