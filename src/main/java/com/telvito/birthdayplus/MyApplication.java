/*
 * The application object that starts the app's SDKs, holds app-wide flags and counters, and keeps
 * the IM session logged in. onCreate configures the IM client and push in every process; in the
 * main process it logs in with stored credentials and calls initSdks only once the privacy policy
 * is agreed. Login runs loginIfCredentialsStored, which uses the stored accid and token or fetches
 * them with requestLoginInfo, then login2; a successful login2 starts online-status observation,
 * whose LOGINED case registers custom notifications and mix push. The activity lifecycle callbacks
 * count started activities to tell foreground from background, and on return they show the splash
 * screen, a waiting call or the live and voice float views. The Notice object holds the red-dot
 * counts that incoming messages and custom notifications update; screens learn of changes through
 * EventBus posts.
 */
package com.telvito.birthdayplus;

import android.app.NotificationManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.http.HttpResponseCache;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.talnedor.framework.widget.floatingview.FloatLifecycle;
import com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity;
import com.bumptech.glide.Glide;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderTip;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.telvito.birthdayplus.adapter.CustomAttachParser;
import com.telvito.birthdayplus.adapter.CustomAttachment;
import com.telvito.birthdayplus.adapter.CustomRecentCustomization;
import com.telvito.birthdayplus.adapter.NimViewHolderCustom;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.chat.ChatManager;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.NeteaseUserResp;
import com.telvito.birthdayplus.api.NimStatusResp;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.AppNoticeMessage;
import com.telvito.birthdayplus.entity.FestivalInfo;
import com.telvito.birthdayplus.entity.Notice;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.VoiceInfoBean;
import com.telvito.birthdayplus.utils.ActivityManager;
import com.telvito.birthdayplus.utils.AlertUtils;
import com.telvito.birthdayplus.utils.ActivityStack;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.EventTracker;
import com.telvito.birthdayplus.utils.MixPushConfigFactory;
import com.telvito.birthdayplus.utils.NotificationHelper;
import com.telvito.birthdayplus.utils.TextResourceReader;
import com.telvito.birthdayplus.utils.PushManager;
import com.telvito.birthdayplus.service.RTMService;
import com.telvito.birthdayplus.utils.rtm.MRTMManager;
import com.telvito.birthdayplus.view.FloatViewKt;
import com.telvito.birthdayplus.view.NoticeDialogManager;
import com.telvito.birthdayplus.volley.ImageCacheManager;
import com.telvito.birthdayplus.volley.RequestManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.utils.UMUtils;

import callback.ApiCallback;

import app.api.parsers.FestivalLoader;

import app.device.Logger;

import app.forum.SnsAccountInfo;

import app.http.CommonHeaders;

import app.init.AppInitializer;
import app.init.ArouterInitializer;

import statistics.StatFacade;

import floating.FloatStateListener;

import startup.StartupHelper;

import io.agora.rtm.RtmClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.unit.Subunits;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Other classes reach this object through getInstance, which returns null until onCreate assigns
 * the instance.
 */
public class MyApplication extends MultiDexApplication {

    /**
     * Image cache settings. The static block sets 10 MB, PNG and quality 100, but initImageCache
     * overwrites the size with one eighth of the maximum heap in kilobytes. For example, a 256 MB
     * heap gives 268435456 / 1024 = 262144, and 262144 / 8 = 32768.
     */
    private static int memoryCacheSize;
    private static Bitmap.CompressFormat cacheFormat;
    private static int cacheQuality;
    /**
     * Mode values compared against currentMode and defaultMode. MODE_DEFAULT has the same value as
     * MODE_NONE, so the app starts in the no-mode state.
     */
    public static int MODE_NONE = 0;
    public static int MODE_VOICE = 1;
    public static int MODE_LIVE = 2;
    public static int MODE_DEFAULT = 0;
    /** The mode the app is in now, and the one it starts in; home popups show only while they match. */
    public static int currentMode = 0;
    public static int defaultMode = 0;
    public static boolean isDebug = false;
    /**
     * Filled in initSdks from AppPrefs.isSpecialBirthdayOn.
     */
    private boolean mainProcessReady;
    /**
     * Loaded from the font asset on the first getTypeface call and reused after that.
     */
    private Typeface typeface;
    /**
     * Created lazily by getChatManager, so it does not exist until a screen asks for it.
     */
    private ChatManager chatManager;
    /** Set when the user opened the app by tapping a push notification. */
    private boolean startedFromPush;
    public boolean voiceConnected;
    public boolean liveConnected;
    public boolean chatOpen;
    /**
     * Set by the first loginWithNewAccount call and not cleared in this class, so within one
     * process only the first 302 login result asks the server for new credentials.
     */
    private boolean loggingIn;
    /**
     * Ensures the online-status observer is registered with the IM SDK at most once, even though
     * login2 calls observeOnlineStatus after every successful login.
     */
    private boolean onlineStatusObserved;

    /**
     * Assigned in onCreate, after super.onCreate and the cache folder setup.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    /** The feature the user last came in through (5: the chance search screen). */
    private int entryType;

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    /**
     * Log key passed to Logger.logKeyed by the lifecycle callbacks and the push code.
     */
    private String tag = MyApplication.class.getName();

    /**
     * Becomes true when the started-activity count drops to zero. The next first onActivityStarted
     * reads it to run the return-from-background steps and then clears it. setInBackground writes
     * the same flag.
     */
    private boolean backgroundFlag = false;
    private boolean notificationEnabled = false;

    /**
     * Red-dot counts and dot flags by integer key (11, 12 and 13 are the ones used in this class).
     * setNotice can replace it with null, so every accessor checks for null and answers zero or
     * false.
     */
    private Notice notice = new Notice();

    /**
     * Set only in the success callback of MixPushService.enable, so a failed attempt is tried
     * again on the next LOGINED status.
     */
    private boolean mixPushRegistered = false;
    /**
     * Keeps registerCustomNotificationObserver to a single call per process; without it, every
     * reconnect would add another observer and each notification would be handled several times.
     */
    private boolean pushInitialized = false;

    /**
     * Extra values kept for the session. loadExtras replaces extraStrings wholesale with the
     * stored AB tests, which drops any value that putExtraString added earlier.
     */
    private HashMap<String, Object> extraObjects = new HashMap<>();
    private HashMap<String, String> extraStrings = new HashMap<>();

    private ArrayList<FestivalInfo> festivalList = new ArrayList<>();

    /**
     * When true, showSplashIfIdle never opens the splash screen on a return from background.
     */
    private boolean skipSplash = false;

    static {
        memoryCacheSize = 1024 * 1024 * 10;
        cacheFormat = Bitmap.CompressFormat.PNG;
        cacheQuality = 100;
    }

    /**
     * Asks the server for IM credentials, stores accid and token in AppPrefs, then logs in with
     * them through login2. A null response or an exception leaves the stored values untouched and
     * does not retry.
     */
    private void requestLoginInfo() {
        BirthdayApi.getMsgCenterToken(new ApiCallback<BaseResp>() {

            @Override
            public void onComplete(int code, BaseResp resp) {
                if (resp == null) {
                    return;
                }
                AppPrefs.setNimAccid(resp.getHeader(("accid")));
                AppPrefs.setNimToken(resp.getHeader("token"));
                login2(new LoginInfo(resp.getHeader(("accid")), resp.getHeader("token")));
            }

            @Override
            public void onException(BirthdayPlusException exception) {
            }

            @Override
            public void onPreExecute() {
            }
        });
    }

    /**
     * Resolves an IM account id to the app user with getNeteaseUser, then opens that user's
     * HomepageActivity. An empty id skips the request, and a null response opens nothing. The "r"
     * extra comes from MessageFragment.getR().
     */
    private void openHomepage(Context context, String uid) {
        if (TextUtils.isEmpty(uid)) return;

        BirthdayApi.getNeteaseUser(uid, "", new ApiCallback<NeteaseUserResp>() {

            @Override
            public void onComplete(int code, NeteaseUserResp resp) {
                if (resp == null) {
                    return;
                }
                Intent intent = new Intent(context, HomepageActivity.class);
                intent.putExtra("uid", String.valueOf(resp.getUserId()));
                intent.putExtra("r", MessageFragment.getR());
                context.startActivity(intent);
            }

            @Override
            public void onException(BirthdayPlusException exception) {
            }

            @Override
            public void onPreExecute() {
            }
        });
    }

    /**
     * A call that arrived while the app was in the background. onActivityStarted launches it on
     * the first start after background, and onActivityCreated sets it back to null once
     * VoiceActivity is created, so it is not launched twice.
     */
    public VoiceInfoBean currentVoice = null;
    /**
     * While true and no live stream runs, resuming any screen other than the voice and live
     * screens shows the voice float view.
     */
    public boolean voiceActive = false;
    /** Whether the trend fortune entries are shown; off unless something turns them on. */
    public boolean fortuneEnabled = false;
    /** True while one of the app's activities is started. */
    public boolean isForeground = false;
    /** create_time of the invitation message the user is answering, and of the newest one seen. */
    public int inviteCreateTime = 0;
    public int latestCreateTime = 0;
    /** When the IM status was last checked; 0 asks for a check. */
    public long imCheckTime = 0L;
    /** Whether the user's content has passed review (set after login). */
    public boolean hasAudit = false;
    /** Whether the live features are switched on for the whole app; off unless something turns them on. */
    public boolean liveOpen = false;
    /** Whether the astrology entrance tabs are switched on; off unless something turns them on. */
    public boolean entranceEnabled = false;
    /** Set when the IM/RTM session was dropped and the next start has to log in again. */
    public boolean needsRelogin = false;
    /**
     * When true, tapping an avatar opens no homepage, and an incoming private message only
     * vibrates instead of showing a banner and a system notification.
     */
    public boolean silentMode = false;
    /**
     * Cleared when LiveRoomActivity is destroyed, or when the app returns from background with no
     * LiveRoomActivity on the stack.
     */
    public boolean liveRunning = false;
    /**
     * Reset to false whenever LiveRoomActivity starts. While both this and liveRunning are true,
     * other screens show the live float view on resume.
     */
    public boolean floatEnabled = false;
    /** Whether the message list also asks for the master ranking; off unless something turns it on. */
    public boolean masterRankEnabled = false;
    /** Set when the supervise config answers gift "1" (SuperviseManager). */
    public boolean giftEnabled = false;
    /** The Agora app id the RTM/RTC clients are created with; the voice login info replaces it. */
    private String agoraAppId = "";

    public String getAgoraAppId() {
        return agoraAppId;
    }

    public void setAgoraAppId(String agoraAppId) {
        this.agoraAppId = agoraAppId;
    }
    public long timestamp = 0;
    /**
     * Counts resumes of screens outside the live task. A live-task resume resets it to 0, and so
     * does the home-key broadcast through onBackToDesktop.
     */
    public int resumeCount = 0;
    /**
     * Written on every resume and passed to the float view calls along with the float type.
     */
    long lastResumeTime = 0;

    /**
     * Opens the call screen for a call that arrived while the app was in the background, copying
     * the call fields from the bean into extras. FLAG_ACTIVITY_NEW_TASK is needed because the
     * start comes from the application context, not an activity.
     */
    private void startVoiceActivity(VoiceInfoBean currentVoice) {
        if (currentVoice != null) {
            Intent intent = new Intent();
            intent.setClass(MyApplication.getInstance(), VoiceActivity.class);
            // The call data sits in the VoiceInfoBean slots MRTMEventListener fills.
            intent.putExtra("toToken", currentVoice.getArtist());
            intent.putExtra("avatar", currentVoice.getTitle());
            intent.putExtra("name", currentVoice.getFilePath());
            intent.putExtra("postId", currentVoice.getFormat());
            intent.putExtra("user_consumption_level", currentVoice.getDuration());
            intent.putExtra("all_consumption_img", currentVoice.getLanguage());
            intent.putExtra("calltype", 0);
            intent.putExtra("channelName", currentVoice.getSubtitle());
            intent.putExtra("account", currentVoice.getCoverUrl());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Runs when a chat screen is destroyed. It looks up the last stored IM message by its uuid,
     * marks it read locally if it belongs to the contact that was open, and reports its time to
     * the server as the last read time. It does nothing when no uuid is stored or the IM client is
     * not logged in.
     */
    private void markLastMessageRead(IMChatActivity ac) {
        if (!TextUtils.isEmpty(AppPrefs.getLastImUuid()) && NIMClient.getStatus() == StatusCode.LOGINED) {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(AppPrefs.getLastImUuid());
            RequestCallbackWrapper<List<IMMessage>> callback = new RequestCallbackWrapper<List<IMMessage>>() {

                @Override
                public void onResult(int code, List<IMMessage> result, Throwable exception) {
                    if (result == null || result.isEmpty()) {
                        return;
                    }
                    //对结果按时间升序排列
                    Collections.sort(result, (arg0, arg1) -> {
                        long time0 = arg0.getTime();
                        long time1 = arg1.getTime();
                        long diff = time0 - time1;
                        if (diff > 0) {
                            return 1;
                        } else if (diff < 0) {
                            return -1;
                        } else {
                            return 0;
                        }
                    });
                    // 获取结果中的最新消息
                    IMMessage lastMessage = result.get(result.size() - 1);

                    if (lastMessage.getSessionId().equals(IMChatActivity.getContactAccount())) {
                        lastMessage.setStatus(MsgStatusEnum.read);
                        AppPrefs.saveLastImMessage(lastMessage);
                    }

                    // 更新已读时间
                    long readTime = lastMessage.getTime();
                    BirthdayApi.setLastReadTime(readTime, (AppPrefs.getNimAccid()), null);

                }
            };
            NIMClient.getService(MsgService.class).queryMessageListByUuid(ids).setCallback(callback);
        }
    }

    /**
     * Turns off dp and sp adaptation and adapts in millimetre subunits instead, so only sizes
     * written in mm scale with the screen, leaving dp and sp sizes to the system.
     */
    private void initAutoSize() {
        AutoSizeConfig.getInstance()//
                .getUnitsManager()//
                .setSupportDP(false)//
                .setSupportSP(false)//
                .setSupportSubunits(Subunits.MM);
    }

    /**
     * Registers the online-status observer with the IM SDK, only for accounts with a bound mobile
     * number and only once per process. Status changes are handled in onLoginStatusChanged.
     */
    private void observeOnlineStatus() {
        if (getInstance().isAccountBound() && !onlineStatusObserved) {
            onlineStatusObserved = true;
            //监听在线状态
            Observer<StatusCode> online = this::onLoginStatusChanged;
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(online, true);
        }
    }

    /**
     * Starts the push and ad setup on a separate thread so onCreate does not wait for it. It runs
     * only after the privacy policy is agreed, and only in the main process.
     */
    private void initAdSdkIfAllowed() {
        if (!AppPrefs.checkPrivacyAgreed()) {
            return;
        }
        if (UMUtils.isMainProgress(this)) {
            new Thread(this::initAdSdk).start();
        }
    }

    /**
     * Configures the IM UI kit: cache dir, custom attachment parsing and view holders, HTTP
     * headers and user agent, the recent-contact customization, incoming-message observation and
     * the avatar click handler. Any exception is printed, and the registrations after the failing
     * step are skipped.
     */
    private void initNimUi() {
        try {
            UIKitOptions options = new UIKitOptions();
            options.appCacheDir = getFilesDir().getPath();
            NimUIKit.init(this, options);
            NimUIKit.setEarPhoneModeEnable(false);

            // The parser turns custom attachments into CustomAttachment objects, which
            // notifyPrivateMessage casts to when it builds the banner text.
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());

            NimUIKit.registerMsgItemViewHolder(CustomAttachment.class, NimViewHolderCustom.class);

            NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);

            NimUIKit.registerConnectionHeader(RequestManager.getInstance().getDefaultHeaders());

            NimUIKit.registrUa(RequestManager.getInstance().getUserAgent());

            NimUIKit.registHandUriUtils(BirthdayUtils.class);

            NimUIKitImpl.setRecentCustomization(new CustomRecentCustomization());

            observeReceiveMessage(true);

            // 开启消息提醒
            NIMClient.toggleNotification(true);

            NimUIKit.setSessionListener(new SessionEventListener() {

                @Override
                public void onAvatarClicked(Context context, IMMessage message) {
                    // A null message is ignored; otherwise the sender's homepage opens unless
                    // silentMode is on.
                    if (message == null) return;
                    if (!silentMode) {
                        openHomepage(context, message.getFromAccount());
                    }
                }

                @Override
                public void onAvatarLongClicked(Context context, IMMessage message) {
                    // do nothing
                }

                @Override
                public void onAckMsgClicked(Context context, IMMessage message) {
                    // do nothing
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Tracks the activity stack and the started-activity count for the whole app. The count tells
     * foreground from background, and the resume and stop callbacks decide which float view (live,
     * voice or none) is shown on each screen.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // The short tip shown on the main screen while a live stream runs.
        private static void showBackToLiveTip() {
            Toast.makeText(instance, "轻按返回，回到直播间", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Creating VoiceActivity means the waiting call is now on screen, so the pending
            // currentVoice is cleared and the reminder notification is cancelled; a failed cancel
            // is only printed.
            ActivityStack.getInstance().setCurrentActivity(activity);
            ActivityStack.getInstance().add(activity);
            if (activity instanceof VoiceActivity) {
                getInstance().currentVoice = null;
                try {
                    NotificationHelper.cancelReminderNotification(MyApplication.getInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Leaving the live room ends the live state: the flag and the stack's task id are
            // reset, an event is logged and the float view is taken down.
            if (activity instanceof LiveRoomActivity) {
                getInstance().liveRunning = false;
                ActivityStack.getInstance().setTaskId(0);
                EventTracker.postString("live_chat_destory", "live_chat_destory");
                try {
                    FloatViewKt.openDefaultPage(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // When a chat screen closes, the newest stored message is marked read and reported;
            // errors are printed so the destroy path still removes the activity from the stack.
            if (activity instanceof IMChatActivity) {
                try {
                    markLastMessageRead((IMChatActivity) activity);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            Logger.logKeyed(getInstance().tag, "ondestroy:" + activity.getClass().getName());
            ActivityStack.getInstance().remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Counts started activities. For example, with the app in background (count 0,
            // backgroundFlag true), the first start makes the count 1 and runs the return steps; a
            // second start makes it 2 and skips them, because backgroundFlag was cleared after the
            // first.
            getInstance().startedActivityCount++;
            getInstance().isForeground = true;
            if (getInstance().startedActivityCount > 0) {
                if (getInstance().isAccountBound() && NIMClient.getStatus() == StatusCode.LOGINED) {
                    // While the app is in front, the chatting account is set to "all";
                    // onActivityStopped sets it back to MSG_CHATTING_ACCOUNT_NONE when the last
                    // activity stops. Both calls are skipped unless the account is bound and IM is
                    // logged in.
                    NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
                }
                if (getInstance().startedActivityCount == 1 && getInstance().backgroundFlag) {
                    // This time is written by recordExitAndFinishAd when the last activity stops,
                    // so it is the moment the app went to background.
                    long time = AppPrefs.getLastShowSplash(activity.getApplicationContext());
                    getInstance().showSplashIfIdle(time, activity);
                    getInstance().checkUnreadAfterPause(time);

                    // If no live room survived in the stack, the live flag is cleared so float
                    // views are not shown for a stream that has ended.
                    if (!ActivityStack.getInstance().hasActivity(LiveRoomActivity.class)) {
                        //不在直播间,设为不在直播中
                        getInstance().liveRunning = false;
                    }
                    getInstance().startVoiceActivity(getInstance().currentVoice);
                }
                getInstance().backgroundFlag = false;
            }

            if (activity instanceof LiveRoomActivity) {
                getInstance().floatEnabled = false;
            }
            Logger.logKeyed(getInstance().tag, "start:" + activity.getClass().getSimpleName() + ",isliving:" + getInstance().liveRunning);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Resume decides the float view on every screen. With liveRunning, the live float
            // (type 1) shows when floatEnabled is set and the screen is not the live room.
            // Otherwise, with voiceActive, the voice float (type 2) shows except on the voice and
            // live screens, and MarkVoiceActivity gets openDefaultPage. In all other cases
            // openDefaultPage takes the float down.
            ActivityStack.getInstance().setCurrentActivity(activity);
            getInstance().lastResumeTime = System.currentTimeMillis();
            Logger.logKeyed(getInstance().tag, ("resumed:" + activity.getClass().getSimpleName() + ",isliving:" + getInstance().liveRunning + "---" + getInstance().isLiveFloating() + "---" + getInstance().voiceActive));
            // A resume inside the live task resets the outside-resume counter; any other resume
            // adds one.
            if (ActivityStack.getInstance().isLiveTask(activity)) {
                int rr = getInstance().resumeCount;
                getInstance().resumeCount = 0;
            } else {
                getInstance().resumeCount++;
            }
            if ((activity instanceof MainFrameActivity) && getInstance().liveRunning) {
                // Delayed by 500 ms so the tip appears after the main screen has come up.
                new Handler().postDelayed(() -> showBackToLiveTip(), 500);
            }

            if (getInstance().liveRunning) {
                // getLocalClassName drops the package prefix only for activities in the
                // application's own package, so these name checks match only activities declared
                // directly in that package.
                if (getInstance().floatEnabled && !TextUtils.equals(activity.getLocalClassName(), "LiveRoomActivity")) {
                    FloatViewKt.showFloatViewWithTargets(activity, 1, getInstance().lastResumeTime);
                }
            } else {
                if (getInstance().voiceActive
                        && !TextUtils.equals(activity.getLocalClassName(), "VoiceActivity")
                        && !TextUtils.equals("LiveRoomActivity", activity.getLocalClassName())) {
                    if (TextUtils.equals("MarkVoiceActivity", activity.getLocalClassName())) {
                        FloatViewKt.openDefaultPage(activity);
                    } else {
                        FloatViewKt.showFloatViewWithTargets(activity, 2, getInstance().lastResumeTime);
                    }
                } else {
                    FloatViewKt.openDefaultPage(activity);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Logger.logKeyed(getInstance().tag, "paused:" + activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // 语音中断，移除浮窗
            if (TextUtils.equals(activity.getLocalClassName(), "VoiceActivity")) {
                if (!getInstance().voiceActive) {
                    FloatViewKt.openDefaultPage(activity);
                }
            }

            // 直播退出，移除浮窗
            if (TextUtils.equals(activity.getLocalClassName(), "LiveRoomActivity")) {
                if (!getInstance().liveRunning) {
                    FloatViewKt.openDefaultPage(activity);
                }
            }


            // When the count reaches zero, the app is marked as in background, the chatting
            // account is cleared and the exit time is recorded for the next return.
            getInstance().startedActivityCount--;
            getInstance().isForeground = getInstance().startedActivityCount > 0;
            if (getInstance().startedActivityCount <= 0) {
                getInstance().backgroundFlag = true;
                if (getInstance().isAccountBound() && NIMClient.getStatus() == StatusCode.LOGINED) {
                    NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
                }
                getInstance().recordExitAndFinishAd(activity);
            }
            Logger.logKeyed(getInstance().tag, "stoped:" + activity.getClass().getSimpleName());
        }
    };

    /**
     * Only the first system custom notification in a process reports its time to the server as the
     * last read time.
     */
    private boolean notifyOnce = true;
    private int startedActivityCount = 0;

    /**
     * Logs an unread event when the app comes back after more than six hours (1000 * 60 * 60 * 6 =
     * 21,600,000 ms) and unread IM messages exist. Math.abs makes a clock moved backwards by more
     * than six hours count as well.
     */
    private void checkUnreadAfterPause(long time) {
        long duration = Math.abs(System.currentTimeMillis() - time);
        if (duration > 1000 * 60 * 60 * 6) {
            if (getInstance().hasUnreadMessages()) {
                EventTracker.postString("nim_has_unread_msg", "nim_has_unread_msg");
            }
        }
    }

    /**
     * Reopens the splash screen when the app was in background for more than five minutes (300,000
     * ms). For example, a return after 4 minutes shows nothing, and one after 6 minutes shows the
     * splash. It is skipped when skipSplash is set or the user's roles contain "chat".
     */
    private void showSplashIfIdle(long time, Activity activity) {
        boolean showSplash = (Math.abs(System.currentTimeMillis() - time) > 1000 * 60 * 5);
        if (!skipSplash && showSplash && !AppPrefs.getUserRoles().contains("chat")) {
            Intent intent = new Intent(activity.getApplicationContext(), SplashActivity.class);
            intent.putExtra("is_switch", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Only the LOGINED status is acted on. It registers custom notifications the first time, logs
     * the login, enables mix push until one attempt succeeds, and reports unread messages.
     */
    private void onLoginStatusChanged(StatusCode code) {
        switch (code) {
            case LOGINED:
                StringBuilder sb = new StringBuilder();
                sb.append("已经登录,推送：isRegisMixPush").append(mixPushRegistered).append(",是否开启第三方推送").append(NIMClient.getService(MixPushService.class).isEnable());
                // 初始化消息提醒
                if (!pushInitialized) {
                    pushInitialized = true;
                    registerCustomNotificationObserver();
                }
                EventTracker.postString("nim_logined", "nim_logined");
                boolean exist = NIMClient.getService(MixPushService.class).isPushNoDisturbConfigExist();
                Logger.logKeyed(tag, "是否存在推送消息提醒的免打扰：" + exist);
                // The enable callback runs asynchronously, so two quick LOGINED statuses can both
                // start an enable before the flag is set.
                if (!mixPushRegistered) {
                    Logger.logKeyed(tag, "初始化推送");
                    NIMClient.getService(MixPushService.class).enable(true).setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            mixPushRegistered = true;
                            Logger.logKeyed(tag, "可以推送");
                        }

                        @Override
                        public void onFailed(int code) {
                            Logger.logKeyed(tag, "不可以推送：" + code);
                        }

                        @Override
                        public void onException(Throwable exception) {
                            Logger.logKeyed(tag, "不可以推送：" + exception.getMessage());
                        }
                    });
                }
                if (getInstance().hasUnreadMessages()) {
                    EventTracker.postString("nim_has_unread_msg", "nim_has_unread_msg");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the worker thread started by initAdSdkIfAllowed.
     */
    private void initAdSdk() {
        PushManager.instance.init2(MyApplication.this);
    }

    /**
     * Handles custom notifications sent from the "test-sys-01" account only. It builds a record
     * with add_time in seconds (12345 ms becomes 12) plus title, content and uri, appends it to
     * the stored JSON array and sets the forum dot. Optional sections in the content show a system
     * notification, an in-app notice dialog, gift or answered markers, and red-dot counts under
     * keys 12 and 13.
     */
    private void handleCustomNotification(CustomNotification notification) {
        String fromAccount = notification.getFromAccount();
        if ("test-sys-01".equals(fromAccount)) {
            String messages = AppPrefs.getNimMessages();
            try {
                JSONObject obj = new JSONObject();
                obj.put("add_time", notification.getTime() / 1000);
                JSONObject store = null;
                // With empty content, only add_time is stored and none of the optional sections
                // run.
                if (!TextUtils.isEmpty(notification.getContent())) {
                    store = new JSONObject(notification.getContent());
                    obj.put("title", store.optString("title"));
                    obj.put("content", store.optString("msg"));
                    obj.put("uri", store.optString("uri"));
                    if (store.has("_androidpush")) {
                        JSONObject pushObj = store.optJSONObject("_androidpush");
                        NotificationHelper.showNotification(MyApplication.this, pushObj.optString("title"), pushObj.optString("body"), pushObj.optString("uri"));
                    }
                    if (store.has("appNoticeDialog")) {
                        JSONObject dialogObj = store.optJSONObject("appNoticeDialog");
                        AppNoticeMessage noticeMessage = new AppNoticeMessage();
                        noticeMessage.setIcon(dialogObj.optString("icon"));
                        noticeMessage.setTitle(dialogObj.optString("title"));
                        noticeMessage.setContent(dialogObj.optString("body"));
                        noticeMessage.setTitleColor(dialogObj.optString("titleColor"));
                        noticeMessage.setContentColor(dialogObj.optString("bodyColor"));
                        noticeMessage.setUrl(dialogObj.optString("uri"));
                        noticeMessage.setDuration(dialogObj.optLong("duration"));
                        NoticeDialogManager.getInstance().showUrlNotice(noticeMessage);
                    }
                    if (store.has("interlocutionPush")) {
                        JSONObject interlocution = store.optJSONObject("interlocutionPush");

                        // hasTicket 1 updates the gift dot through EventBus and the red bag
                        // through a broadcast; beAnswered 1 sets the ask dot count and posts
                        // BE_ANSWERED.
                        if (interlocution.optInt("hasTicket") == 1) {
                            de.greenrobot.event.EventBus.getDefault().post(new BaseResp("maintab_update_giftdot"));
                            sendBroadcast(new Intent("com.telvito.updateredbag"));
                        }

                        if (interlocution.optInt("beAnswered") == 1) {
                            AppPrefs.setAskDotCount(this, 1);
                            de.greenrobot.event.EventBus.getDefault().post(new BaseResp("BE_ANSWERED"));
                        }
                    }

                    // 检测推送中有传入有新的消息，需要更新的消息提醒tab
                    if (store.has("appReddotPush")) {
                        JSONObject pushReddot = store.optJSONObject("appReddotPush");

                        // Counts above zero are copied into the notice under keys 12
                        // (consultMeNum) and 13 (myConsultNum), and the matching tab event is
                        // posted; zero or missing counts leave the notice unchanged.
                        if (pushReddot.optInt("consultMeNum") > 0) {
                            getInstance().setCount(12, pushReddot.optInt("consultMeNum"));
                            de.greenrobot.event.EventBus.getDefault().post(new BaseResp("REDDOT_CONSULTME"));
                        }

                        if (pushReddot.optInt("myConsultNum") > 0) {
                            getInstance().setCount(13, pushReddot.optInt("myConsultNum"));
                            de.greenrobot.event.EventBus.getDefault().post(new BaseResp("REDDOT_MYCONSULT"));
                        }
                    }
                }
                // Any exception, such as content that is not a JSON object or a stored list that
                // is not a JSON array, is swallowed; if it happens before this point, the record
                // is not saved and the forum dot is not set.
                JSONArray arr = new JSONArray(messages);
                arr.put(obj);
                AppPrefs.setNimMessages(arr.toString());
                AppPrefs.setForumDotCount(this, 1);
            } catch (Exception e) {
            }

            if (notifyOnce) {
                notifyOnce = false;
                BirthdayApi.setLastReadTime(notification.getTime(), AppPrefs.getNimAccid(), null);
            }
        }
    }

    /**
     * Registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS, which the system sends when the home
     * or recents key is pressed; onBackToDesktop resets resumeCount. A failure to register is only
     * printed.
     */
    private void registerFloatLifecycle() {
        try {
            FloatLifecycle mReceiver = new FloatLifecycle(getApplicationContext(), true, null, new FloatStateListener() {
                @Override
                public void onShow() {
                    Logger.logKeyed(tag, "onShow");
                }

                @Override
                public void onHide() {
                    Logger.logKeyed(tag, "onHide");
                }

                @Override
                public void onBackToDesktop() {
                    resumeCount = 0;
                    Logger.logKeyed(tag, "onBackToDesktop");
                }
            });
            registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Read from AppPrefs on every call, so isAccountBound and the other account accessors always
     * see the latest saved user.
     */
    public SnsAccountInfo getCurrentUser() {
        return AppPrefs.getUserInfo(getApplicationContext());
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Each incoming batch is ignored while ChatMessageActivity is in front. Otherwise every
     * message is marked unread, keys 12, 13 and 11 are set to 1 with their tab events, and the
     * newest message is logged, shown as a notice and saved as the last IM message.
     */
    private void observeReceiveMessage(boolean isRegister) {
        Observer<List<IMMessage>> incomingMessageObserver =
                messages -> {
                    Activity act = ActivityStack.getInstance().getCurrentActivity();
                    if (act instanceof ChatMessageActivity) return;
                    if (messages.size() > 0) {
                        markMessagesUnread(messages);

                        getInstance().setCount(12, 1);
                        getInstance().setCount(13, 1);
                        de.greenrobot.event.EventBus.getDefault().post(new BaseResp("REDDOT_CONSULTME"));
                        de.greenrobot.event.EventBus.getDefault().post(new BaseResp("REDDOT_MYCONSULT"));

                        getInstance().setCount(11, 1);
                        de.greenrobot.event.EventBus.getDefault().post(new BaseResp("maintab_update_IM"));
                        // The last message of the batch stands for the whole batch in the notice,
                        // the event log and the stored last message.
                        IMMessage msg = messages.get(messages.size() - 1);
                        if (msg.getSessionId() != null) {
                            EventTracker.postString("immessage", msg.getSessionId());
                        }
                        notifyPrivateMessage(msg, act);
                        AppPrefs.saveLastImMessage(msg);
                    }
                };
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, isRegister);
    }

    /**
     * Posts one tab event for each kind of dot or count in the current notice, so screens refresh
     * after setNotice replaces it; a null notice posts nothing.
     */
    private void refreshRedDots() {
        if (notice == null) {
            return;
        }

        if (notice.getConsultMeNumDot() == 1 || notice.getMyConsultNumDot() == 1) {
            de.greenrobot.event.EventBus.getDefault().post(new BaseResp("maintab_update_giftdot"));
        }

        if (notice.getConsultMeNumCount() > 0) {
            de.greenrobot.event.EventBus.getDefault().post(new BaseResp("REDDOT_CONSULTME"));
        }

        if (notice.getMyConsultNumCount() > 0) {
            de.greenrobot.event.EventBus.getDefault().post(new BaseResp("REDDOT_MYCONSULT"));
        }

        if (notice.getAnswerNumDot() == 1 || notice.getAnswerNumCount() > 0) {
            de.greenrobot.event.EventBus.getDefault().post(new BaseResp("BE_ANSWERED"));
        }
    }

    /**
     * The status is set on the received objects themselves, so the notice logic sees unread even
     * for messages the SDK may mark otherwise.
     */
    private void markMessagesUnread(List<IMMessage> messages) {
        for (int i = 0; i < messages.size(); i++) {
            messages.get(i).setStatus(MsgStatusEnum.unread);
        }
    }

    private void initImageCache() {
        memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        ImageCacheManager.getInstance().init(this, "365Shengri/ImageCache", memoryCacheSize, cacheFormat, cacheQuality, ImageCacheManager.CacheType.MEMORY);
    }

    /**
     * Builds the in-app banner and system notification for an incoming private message. It is
     * skipped while a chat screen is in front and for messages already read or sent by the user.
     * The text is "nick : " plus a label by type, or the message content for plain types.
     */
    private void notifyPrivateMessage(IMMessage message, Activity activity) {
        if (activity instanceof IMChatActivity) {
            return;
        }
        if (message.getStatus() != MsgStatusEnum.read && message.getDirect() != MsgDirectionEnum.Out) {
            if (!silentMode) {
                AppNoticeMessage msg = new AppNoticeMessage();
                msg.setDuration(2500);
                msg.setTitle("私聊信息");
                String text = message.getFromNick() + " : ";
                switch (message.getMsgType()) {
                    case file:
                        text += "[文件]";
                        break;
                    case audio:
                        text += "[语音]";
                        break;
                    case image:
                        text += "[图片]";
                        break;
                    case video:
                        text += "[视频]";
                        break;
                    // Custom attachments are checked in order: card, image, a message text
                    // containing the free-connect phrase, invite_chat, ask_word, free_chat. The
                    // text check comes before the later type checks, so it wins for them; any
                    // other custom type leaves only "nick : ".
                    case custom:
                        if ("card".equals(((CustomAttachment) message.getAttachment()).getType())) {
                            text += "[名片]";
                        } else if ("image".equals(((CustomAttachment) message.getAttachment()).getType())) {
                            text += "[图片消息]";
                        } else if (((CustomAttachment) message.getAttachment()).getMsg().contains("免费连麦")) {
                            text += "[免费连麦邀请]";
                        } else if ("invite_chat".equals(((CustomAttachment) message.getAttachment()).getType())) {
                            text += "[通话邀请]";
                        } else if ("ask_word".equals(((CustomAttachment) message.getAttachment()).getType())) {
                            text += "[付费私聊邀请]";
                        } else if ("free_chat".equals(((CustomAttachment) message.getAttachment()).getType())) {
                            String extra = ((CustomAttachment) message.getAttachment()).getMsg();
                            // An empty free_chat message falls back to a fixed label.
                            extra = TextUtils.isEmpty(extra) ? "[免费连麦]" : extra;
                            text += extra;
                        }
                        break;
                    default:
                        text += message.getContent();
                        break;
                }
                msg.setContent(text);
                msg.setSessionId(message.getSessionId());
                NotificationHelper.showNotification(getApplicationContext(), "私聊信息", text, "");

                NoticeDialogManager.getInstance().showChatNotice(msg);
            } else {
                // In silent mode only a vibration with ringtone plays, in place of the banner and
                // notification.
                AlertUtils.vibrateWithRingtone(activity, new long[]{0, 300, 300, 300});
            }
        }
    }

    /**
     * Called when the last activity stops. It stores the exit time that showSplashIfIdle and
     * checkUnreadAfterPause compare against, and finishes an ad landing page left open unless it
     * is already finishing.
     */
    private void recordExitAndFinishAd(Activity activity) {
        AppPrefs.setLastShowSplash(getApplicationContext(), System.currentTimeMillis());
        if (activity instanceof TTLandingPageActivity) {
            if (activity.isFinishing()) {
                return;
            }
            activity.finish();
        }
    }

    /**
     * Called after login2 gets code 302. It asks the server for a new IM account, stores it and
     * logs in again.
     */
    private void loginWithNewAccount() {
        if (loggingIn) return;
        loggingIn = true;

        BirthdayApi.updateMsgCenterToken(new ApiCallback<BaseResp>() {

            @Override
            public void onComplete(int code, BaseResp resp) {
                if (resp == null) {
                    return;
                }
                AppPrefs.setNimAccid(resp.getHeader(("accid")));
                AppPrefs.setNimToken(resp.getHeader("token"));
                login2(new LoginInfo(resp.getHeader(("accid")), resp.getHeader("token")));
            }

            @Override
            public void onException(BirthdayPlusException exception) {
            }

            @Override
            public void onPreExecute() {
            }
        });
    }

    /**
     * Reports the number of stored persons of all operation types to StatFacade, then reports an
     * exit to it.
     */
    public void refreshPersonCache() {
        StatFacade.setVersionCode(getApplicationContext(), PersonManager.getInstance().countByOper(PersonManager.OperType.OPER_ALL));
        StatFacade.onExited(getApplicationContext());
    }

    public ArrayList<FestivalInfo> getFestivalList() {
        return festivalList;
    }

    public String getAppKey() {
        return appKey;
    }

    public Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getAssets(), "fonts/AvantGarde.ttf");
        }
        return typeface;
    }

    /**
     * Brings IM in line with the account. An unbound account does nothing. Without the local login
     * flag for this platform id, it logs in from stored or fetched credentials. Otherwise it saves
     * each server status JSON under its key and logs in only when the server reports the user as
     * online.
     */
    public void syncNimStatus() {
        if (!isAccountBound()) {
            return;
        }
        if (!AppPrefs.isNimLoggedIn(String.valueOf(getCurrentUser().getPlatformId()))) {
            // 本地还没初始化
            loginIfCredentialsStored();
        } else {
            BirthdayApi.getMsgCenterStatus(new ApiCallback<NimStatusResp>() {

                @Override
                public void onComplete(int code, NimStatusResp resp) {
                    if (resp == null) {
                        return;
                    }
                    if (resp.getStatuses() != null && resp.getStatuses().size() > 0) {
                        HashMap<String, JSONObject> status = resp.getStatuses();
                        for (String keyer : status.keySet()) {
                            AppPrefs.saveDataString(keyer, status.get(keyer).toString());
                        }
                    }
                    if (resp.isOnline()) {
                        loginIfCredentialsStored();
                    }
                }

                @Override
                public void onException(BirthdayPlusException exception) {
                }

                @Override
                public void onPreExecute() {
                }
            });
        }
    }

    /**
     * Returns 0 when no notice is set.
     */
    public int getNoticeCount(int type) {
        if (notice == null) {
            return 0;
        }
        return notice.getNoticeCount(type);
    }

    public Person getPerson() {
        return AppPrefs.getUserPerson(getApplicationContext());
    }

    public RtmClient getRtmClient() {
        return MRTMManager.getInstance().getClient();
    }

    /** The one ChatManager of the app, made on first use. */
    public ChatManager getChatManager() {
        if (chatManager == null) {
            chatManager = new ChatManager(this);
        }
        return chatManager;
    }

    /**
     * Returns true only while IM is logged in and either the stored last message is unread or the
     * SDK's total unread count is above zero; logged out, it is always false.
     */
    public boolean hasUnreadMessages() {
        boolean hasUnread = false;
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            int count = NIMClient.getService(MsgService.class).getTotalUnreadCount();
            if (AppPrefs.getLastImStatus() == MsgStatusEnum.unread) { // 最后一条消息未读
                hasUnread = true;
            } else if (count > 0) {
                hasUnread = true;
            }
        }
        return hasUnread;
    }

    /**
     * Runs after privacy agreement, from onCreate or from the agreement screen; the static flag is
     * set first so that screen can tell it already ran. Fonts, autosize, image cache, event bus,
     * database and common headers are set up in every process. Crash reporting, lifecycle
     * callbacks, the IM UI and the float receiver are set up only in the main process.
     */
    public void initSdks() {
        agreementInitialized = true;
        if (NIMUtil.isMainProcess(this)) {
            NIMClient.initSDK();
        }
        // 字体不随系统字号缩放
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Setting scaledDensity to density makes sp equal dp, so text ignores the system font
        // scale. For example, with density 3 and font scale 1.3, text uses 3 instead of 3.9 pixels
        // per sp.
        metrics.scaledDensity = metrics.density;
        // 初始化autosize
        initAutoSize();
        // 初始化图片缓存
        initImageCache();
        LiveEventBus.config().lifecycleObserverAlwaysActive(true);
        // 初始化数据库
        LitePal.initialize(instance);

        // 设置等公用header
        CommonHeaders.INSTANCE.setToken(RequestManager.getInstance().getUserAgent());
        CommonHeaders.INSTANCE.setHeaders(RequestManager.getInstance().getDefaultHeaders());
        mainProcessReady = AppPrefs.isSpecialBirthdayOn(this);
        BirthdayUtils.needsDailyRefreshById(0);
        // Other processes never register the lifecycle callbacks, so their started-activity count
        // and background flag stay at their initial values.
        if (NIMUtil.isMainProcess(this)) {
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            CrashReport.setUserId("" + getCurrentUser().getPlatformId());
            CrashReport.startCrashReport();

            registerLifecycleCallbacks();
            initNimUi();
            registerFloatLifecycle();
        }

        try {
            // Installs an HTTP response cache of 1024 * 1024 * 128 = 134,217,728 bytes in the
            // "http" folder of the cache dir; a failure is only printed.
            HttpResponseCache.install(new File(instance.getCacheDir(), "http"), 1024 * 1024 * 128);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Start-up order: the activity manager and the image cache folder, then the instance, then
     * push, then the IM config with no login info, then the app initializers. NIMClient.config
     * runs in every process before initSdks calls NIMClient.initSDK. In the main process, login is
     * tried even before privacy agreement, while initSdks waits for it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ActivityManager.Companion.getInstance().init(this);
        MultiDex.install(this);
        // Creates under the app cache dir the same relative folder that initImageCache hands to
        // ImageCacheManager.
        String SDCard = getCacheDir().getPath();
        String folder = SDCard + "/365Shengri/ImageCache";
        File dirFile = new File(folder);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        instance = this;

        PushManager.instance.initAccs(this);
        initAdSdkIfAllowed();

        try {
            SDKOptions options = new SDKOptions();
            options.mixPushConfig = MixPushConfigFactory.createMixPushConfig();
            NIMClient.config(this, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        }

        new AppInitializer().initSdk(this);
        new ArouterInitializer().init(this);
        // 用户登录
        if (NIMUtil.isMainProcess(this)) {
            NimUIKit.setContent(this);
            loginIfCredentialsStored();
            if (AppPrefs.checkPrivacyAgreed()) {
                initSdks();
            }
        }
        StartupHelper.getInstance().install(this);
    }


    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    public boolean isBackgroundFlag() {
        return backgroundFlag;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * 判断用户是否绑定
     */
    public boolean isAccountBound() {
        return !TextUtils.isEmpty(getCurrentUser().getMobile());
    }

    // Other names the screens use for the signed-in state, the account and the user's own person.

    public boolean isLogin() {
        return isAccountBound();
    }

    public boolean isLoggedIn() {
        return isAccountBound();
    }

    public SnsAccountInfo getAccount() {
        return getCurrentUser();
    }

    public SnsAccountInfo getAccountInfo() {
        return getCurrentUser();
    }

    public SnsAccountInfo getSnsAccountInfo() {
        return getCurrentUser();
    }

    public SnsAccountInfo getCurrentAccount() {
        return getCurrentUser();
    }

    public Person getSelfPerson() {
        return getPerson();
    }

    public Person getOwner() {
        return getPerson();
    }

    public Person getOwnerPerson() {
        return getPerson();
    }

    public Person getCurrentPerson() {
        return getPerson();
    }

    public Person getMe() {
        return getPerson();
    }

    /** Whether the main screen is among the open activities. */
    public boolean isMainFrameAlive() {
        return ActivityStack.getInstance().hasActivity(MainFrameActivity.class);
    }

    public boolean isMainFrameRunning() {
        return isMainFrameAlive();
    }

    public boolean isMainFrameLaunched() {
        return isMainFrameAlive();
    }

    public boolean isStartedFromPush() {
        return startedFromPush;
    }

    public void setStartedFromPush(boolean startedFromPush) {
        this.startedFromPush = startedFromPush;
    }

    public boolean isMainActivityAlive() {
        return isMainFrameAlive();
    }

    /** True when a page opened on its own (e.g. from a notification) has no main screen to go back to. */
    public boolean needsMainFrame() {
        return !isMainFrameAlive();
    }

    /**
     * Cancels a shown system notification by id when the notification service is available.
     */
    public void cancelNotification(int id) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(id);
        }
    }

    /** Logs in to IM with the stored credentials, when there are any. */
    public void loginNim() {
        loginIfCredentialsStored();
    }

    // The unread counts and new-flags are the notice counts and dots.

    public int getUnreadCount(int key) {
        return getNoticeCount(key);
    }

    public void setUnreadCount(int key, int value) {
        setCount(key, value);
    }

    public void clearUnreadCount(int key) {
        clearNotice(key);
    }

    /** Set when the square screen stops, so the square is known to be out of view. */
    private boolean squareClosed;

    public void setSquareClosed(boolean closed) {
        squareClosed = closed;
    }

    public boolean hasNewFlag(int key) {
        return hasDot(key);
    }

    public void clearNewFlag(int key) {
        clearDot(key);
    }

    /** Property names the Kotlin screens use for the voice and live flags. */
    public boolean isVoiceActive() {
        return voiceActive;
    }

    public void setVoiceActive(boolean active) {
        voiceActive = active;
    }

    public boolean isLiveRunning() {
        return liveRunning;
    }

    /** Bound means a mobile number is on the account. */
    public boolean isPhoneBound() {
        return isAccountBound();
    }

    public ArrayList<FestivalInfo> getFestivals() {
        return getFestivalList();
    }

    /** The user's own birthday data. */
    public BirthData getUserBirthData() {
        return AppPrefs.getBirthData(getApplicationContext());
    }

    public BirthData getOwnBirthData() {
        return getUserBirthData();
    }

    /** Device details may be collected only after the user agreed to the privacy policy. */
    public boolean isDeviceInfoAllowed() {
        return AppPrefs.checkPrivacyAgreed();
    }

    /** PersonManager reports every change to the stored persons here. */
    public void onPersonsChanged() {
        refreshPersonCache();
    }

    /**
     * The live float view applies only while a stream runs and the float was enabled after the
     * live room last started.
     */
    public boolean isLiveFloating() {
        return liveRunning && floatEnabled;
    }

    /**
     * Verify status 1 counts as VIP; any other value does not.
     */
    public boolean isVip() {
        return (getCurrentUser().getVerifyStatus() == 1);
    }

    public boolean pendingSync = false;
    public boolean callPending = false;
    /**
     * Set by MainActionActivity when a headset is plugged in (true) or out (false).
     */
    public boolean autoReply = false;
    /**
     * True once initSdks has run in this process. GuideForNew checks it so that agreeing to the
     * privacy policy there starts push, the login helper and initSdks only once.
     */
    public static boolean agreementInitialized = false;
    /**
     * Set while the main screen is up: MainActionActivity sets it when its start-up checks run and
     * clears it in doFinish.
     */
    private boolean mainRunning = false;

    public void setMainRunning(boolean mainRunning) {
        this.mainRunning = mainRunning;
    }

    /**
     * Full mode is the app after privacy agreement, started through the full splash flow and
     * initSdks; before agreement the lite flow runs and the IM and gift tabs stay inert.
     */
    public boolean isFullMode() {
        return AppPrefs.checkPrivacyAgreed();
    }

    /**
     * Activities report leaving (true) and coming back (false) here; it is the same flag the
     * activity callbacks set when the last activity stops.
     */
    public void setInBackground(boolean inBackground) {
        setBackgroundFlag(inBackground);
    }

    /**
     * Called when the user is about to leave the main screen: drops the decoded images held in
     * memory.
     */
    public void releaseResources() {
        Glide.get(this).clearMemory();
    }

    private String appKey = "YOUR_APP_KEY";

    /**
     * Replacing the notice immediately posts the events for its dots and counts, so open screens
     * update without asking.
     */
    public void setNotice(Notice msg) {
        this.notice = msg;
        refreshRedDots();
    }

    public void clearNotice(int key) {
        if (this.notice != null) {
            this.notice.clearNotice(key);
        }
    }

    public void setCount(int key, int value) {
        if (this.notice != null) {
            this.notice.setCount(key, value);
        }
    }

    public void clearDot(int key) {
        if (this.notice != null) {
            this.notice.clearDot(key);
        }
    }

    public void setSkipSplash(boolean skipSplash) {
        this.skipSplash = skipSplash;
    }

    public void setBackgroundFlag(boolean backgroundFlag) {
        this.backgroundFlag = backgroundFlag;
    }

    /**
     * True when any of the given keys shows a dot. For example, hasDot(12, 13) with only 13 set is
     * true; no keys or a null notice gives false.
     */
    public boolean hasDot(int... keys) {
        if (this.notice == null) {
            return false;
        }
        boolean hasDot = false;

        for (int key : keys) {
            if (this.notice.showDot(key)) {
                hasDot = true;
            }
        }

        return hasDot;
    }

    public void loadExtras() {
        extraStrings = AppPrefs.getAbTests();
    }

    /**
     * Logs in to IM in the main process only, and does nothing if already logged in. The login
     * runs on the main looper after a 3000 ms delay, and the login state is not checked again when
     * it runs.
     */
    public void login2(final LoginInfo loginInfo) {
        if (NIMUtil.isMainProcess(this)) {
            if (NIMClient.getStatus() == StatusCode.LOGINED) {
                return;
            }
            new Handler(this.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    NIMClient.getService(AuthService.class).login(loginInfo).setCallback(
                            new RequestCallbackWrapper() {

                                @Override
                                public void onResult(int code, Object o, Throwable e) {
                                    // Code 200 records the account in the UI kit and stores a
                                    // login flag keyed by platform id, which syncNimStatus reads.
                                    // It then broadcasts the login, starts watching online
                                    // status and starts the RTM service, which logs in to the
                                    // call/room signalling. Any other code drops the stored accid
                                    // and token, so the next loginIfCredentialsStored fetches
                                    // fresh ones.
                                    if (code == 200) {
                                        NimUIKit.setAccount(loginInfo.getAccount());
                                        AppPrefs.setNimLogin(String.valueOf(getCurrentUser().getPlatformId()), true);
                                        sendBroadcast(new Intent("com.telvito.nimlogin"));
                                        observeOnlineStatus();
                                        RTMService.Companion.startService(MyApplication.this);
                                    } else {
                                        AppPrefs.removeNimAccid("accid");
                                        AppPrefs.removeNimToken("token");
                                        BirthdayUtils.logUmengEventWithLabel(getInstance(), "wangyiLoginFailed", "errorCode:" + code);
                                    }
                                    // Code 302 arrives after the stored credentials were dropped
                                    // above, so a fresh account is requested from the server.
                                    if (code == 302) {
                                        loginWithNewAccount();
                                    }
                                }
                            });
                }
            }, 3000);
        }
    }

    // 本地登录信息
    public void loginIfCredentialsStored() {
        // Needs a bound account. With both accid and token stored, it logs in directly; if either
        // is missing, it fetches them from the server first.
        if (!isAccountBound()) {
            return;
        }
        String accid = AppPrefs.getNimAccid();
        String token = AppPrefs.getNimToken();
        if (TextUtils.isEmpty(accid) || TextUtils.isEmpty(token)) {
            requestLoginInfo();
        } else {
            login2(new LoginInfo(accid, token));
        }
    }

    /**
     * Logs out and drops the stored accid and token only while logged in. The per-user login flag
     * written by login2 stays set, so a later syncNimStatus takes the server-status path.
     */
    public void logoutNim() {
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            NIMClient.getService(AuthService.class).logout();
            AppPrefs.removeNimAccid("accid");
            AppPrefs.removeNimToken("token");
        }
    }

    /**
     * 注册自定义消息
     */
    public void registerCustomNotificationObserver() {
        Observer<CustomNotification> receiver = this::handleCustomNotification;
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(receiver, true);
    }

    public void putExtraString(String key, String value) {
        extraStrings.put(key, value);
    }

    public void putExtraObject(String key, Object object) {
        extraObjects.put(key, object);
    }

    /**
     * Reads festival.json from the assets and hands its text to FestivalLoader, which reports
     * through the given listener.
     */
    public void loadFestivals(FestivalLoader.LoadListener listener) {
        String json = TextResourceReader.readAssetText(getApplicationContext(), "festival.json");
        new FestivalLoader(json).load(listener);
    }

    public void setFestivalList(ArrayList<FestivalInfo> data) {
        festivalList = data;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setLiveFloatShown(boolean b) {
    }

}
