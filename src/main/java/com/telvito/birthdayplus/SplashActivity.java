/*
 * Runs the app's launch screen. onCreate either shows a privacy dialog or starts a flow that fires
 * background requests, stores a startup route in splashType and starts a five-second
 * SplashCountDownTimer whose ticks act on that route. Routes lead to an update link, a transfer
 * screen, the new-user guide, a feature intro, a recommendation image, a Tencent or Toutiao splash
 * ad chosen by a server config, or straight to MainFrameActivity. Many exits funnel through
 * goToMain, which the flags splashEnabled, mainPending and fromSwitch gate around pause, ad clicks
 * and switch launches. delayHandler carries the deferred finish and the timer cancel.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.MainThread;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.FamousMan;
import com.telvito.birthdayplus.entity.SplashEntity;
import com.telvito.birthdayplus.entity.SplashRecommendEntity;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.EventTracker;
import com.telvito.birthdayplus.utils.SessionTracker;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.CountDownForSplash;
import com.telvito.birthdayplus.view.PrivacyDialog;
import com.telvito.birthdayplus.volley.ImageCacheManager;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import ads.AdInitializer;
import callback.ApiCallback;
import app.device.DeviceInfo;
import statistics.StatFacade;
import statusbar.StatusBarUtils;

import java.util.Date;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    private FrameLayout splashContainer;
    private CountDownForSplash countDownView;

    /**
     * Set by loadSplashAd2 each time a Tencent splash is requested.
     */
    private SplashAD splashAd;
    /**
     * The five-second startup timer; paths that take over navigation themselves cancel it, and
     * onDestroy clears it.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Set from the Volley callback once the famous-person image bitmap arrives; route 3 waits on
     * it. Read and written under the activity's lock.
     */
    private boolean imageReady = false;
    // Startup route; SplashCountDownTimer.onTick acts on it
    private int splashType = 2;
    /**
     * Cleared in onPause and on a Tencent ad click; while false, goToMain only records
     * mainPending.
     */
    private boolean splashEnabled = true;
    /**
     * True when a goToMain call was held back; onResume repeats it.
     */
    private boolean mainPending = false;
    /**
     * Read from the launching intent's is_switch extra in initView; such launches only finish this
     * screen instead of opening MainFrameActivity.
     */
    private boolean fromSwitch = false;
    /**
     * Page name passed to the Umeng page start and end calls in onResume and onPause.
     */
    String pageName = "SplashActivity";
    String logTag = "splash";


    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity. Message 1 finishes the activity and is sent one second after main is launched;
     * any other message, as sent by cancelAutoFinish, cancels the startup timer.
     */
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                finish();
            } else {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        }
    };


    /**
     * Central exit to the main screen. The order matters: the finishing check, then the pause
     * gate, then the guide redirect for users who neither clicked the user message nor bound an
     * account, then the switch case, and only then the launch. The activity is finished one second
     * after MainFrameActivity starts rather than at once.
     */
    private void goToMain() {
        if (isFinishing()) {
            return;
        }
        // Calls are dropped while paused (onPause clears splashEnabled) and after a Tencent ad
        // click. onResume re-enables them and repeats a dropped call. Switch launches are exempt.
        if (!splashEnabled && !fromSwitch) {
            mainPending = true;
            return;
        }
        // Cleared before routing so a later onResume does not repeat this call.
        mainPending = false;
        if (!AppPrefs.isUserMsgClicked(getApplicationContext()) && !MyApplication.getInstance().isAccountBound()) {
            goToGuide();
            return;
        }
        // A switch launch bypasses the pause gate above and just closes the splash.
        if (fromSwitch) {
            finish();
            return;
        }
        // Writes the same marker value needsFeatureIntro compares against, so later launches skip
        // route 1.
        AppPrefs.setNewFeature(getApplicationContext(), 35);
        try {
            BirthdayApi.loadAbTest();
            SessionTracker.getInstance().flush();
            Intent intent = new Intent();
            intent.setClass(this, MainFrameActivity.class);

            intent.putExtra("start_from_splash", true);
            // start_type carries the numeric route as a string, e.g. "7" after a config-driven ad.
            intent.putExtra("start_type", "" + splashType);

            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } catch (Exception ignored) {

        }
        // The finish is delayed through message 1 of delayHandler; onDestroy drops it if the
        // activity is already gone.
        if (delayHandler != null) {
            delayHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Events are sent only on API levels above 26; the same check guards the other MobclickAgent
     * calls in this class.
     */
    private void trackEvent(String target) {
        if (Build.VERSION.SDK_INT > 26) {
            BirthdayUtils.logUmengEvent(this, target);
        }
    }

    /**
     * Chooses the splash background from the channel id string reported by StatFacade: each listed
     * id has its own drawable, and any other id keeps loading_default. Called only when
     * DeviceInfo.isSpecialLoading is true.
     */
    private void setBackgroundByYear() {
        ImageView view = (ImageView) findViewById(R.id.bgFeature);
        String year = StatFacade.getDeviceInfo(null).getChannelId();
        int resId = R.drawable.loading_default;
        if (year.equals("2011")) {
            resId = R.drawable.loading_2011;
        } else if (year.equals("2017")) {
            resId = R.drawable.loading_2017;
        } else if (year.equals("2018")) {
            resId = R.drawable.loading_2018;
        } else if (year.equals("2021")) {
            resId = R.drawable.loading_2021;
        } else if (year.equals("2025")) {
            resId = R.drawable.loading_2025;
        } else if (year.equals("2029")) {
            resId = R.drawable.loading_2029;
        } else if (year.equals("2031")) {
            resId = R.drawable.loading_2031;
        } else if (year.equals("2032")) {
            resId = R.drawable.loading_2032;
        } else if (year.equals("2040")) {
            resId = R.drawable.loading_2040;
        } else if (year.equals("2043")) {
            resId = R.drawable.loading_2043;
        } else if (year.equals("2045")) {
            resId = R.drawable.loading_2045;
        } else if (year.equals("2071")) {
            resId = R.drawable.loading_2071;
        } else if (year.equals("2079")) {
            resId = R.drawable.loading_2079;
        } else if (year.equals("2092")) {
            resId = R.drawable.loading_2092;
        } else if (year.equals("2126")) {
            resId = R.drawable.loading_2126;
        }
        view.setBackgroundResource(resId);
    }

    /**
     * Builds a Tencent SplashAD and either only fetches it or fetches and shows it in adContainer,
     * full screen or not. fetchOnly and fullScreen are only initialised to false in this class, so
     * the fetchAndShowIn branch runs.
     */
    private void loadSplashAd2(Activity activity, ViewGroup adContainer, String posId, SplashADListener adListener) {
        long startTime = System.currentTimeMillis();
        splashAd = createSplashAd(activity, posId, adListener, fetchDelay);
        if (fetchOnly) {
            if (fullScreen) {
                splashAd.fetchFullScreenAdOnly();
            } else {
                splashAd.fetchAdOnly();
            }
        } else {
            if (fullScreen) {
                splashAd.fetchFullScreenAndShowIn(adContainer);
            } else {
                splashAd.fetchAndShowIn(adContainer);
            }
        }
    }

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Binds the skip countdown and ad container views and reads the switch flag; this must happen
     * before any ad or countdown code touches those views. It also sets the application's
     * skip-splash flag, which onPause clears again.
     */
    private void initView() {
        countDownView = (CountDownForSplash) findViewById(R.id.skip_view);
        splashContainer = (FrameLayout) findViewById(R.id.splash_container);
        Intent intent = getIntent();
        if (intent != null) {
            fromSwitch = intent.getBooleanExtra("is_switch", false);
        }
        MyApplication.getInstance().setSkipSplash(true);

    }


    /**
     * Asks the server for the auditing status. A status header of "0" sets liveConnected true and
     * any other value sets it false; the result is posted as past_auditing. A null body leaves
     * liveConnected unchanged, while a failure forces false.
     */
    private void fetchAuditStatus() {
        BirthdayApi.getAuditingStatus(new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int e, BaseResp body) {
                if (body == null) {
                    return;
                }
                String status = body.getHeader("status");
                MyApplication.getInstance().liveConnected = "0".equals(status);
                EventTracker.postValue(Boolean.class, "past_auditing", MyApplication.getInstance().liveConnected);
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                MyApplication.getInstance().liveConnected = false;
                EventTracker.postValue(Boolean.class, "past_auditing", false);

            }
        });
    }

    /**
     * Fetches the ad config used by route 7. A null body or JSON, an enable value other than 1, a
     * times value other than 1 or 2, or a failure all lead to goToMain; a finishing activity just
     * returns. With times 1 an ad is shown on each launch. With times 2 an ad is shown only if the
     * stored date of the last shown ad differs from today's formatted date, so a second launch on
     * the same day goes straight to main.
     */
    private void requestSplashConfig() {
        trackEvent("req_splash");
        BirthdayApi.getSplashConfig(new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int e, BaseResp body) {
                if (body == null) {
                    goToMain();
                    return;
                }
                if (isFinishing())
                    return;
                JSONObject responseJson = body.getBodyJson();
                if (responseJson == null) {
                    goToMain();
                    return;
                }
                // Made visible before the decision so a chosen ad has a visible container to draw
                // into.
                splashContainer.setVisibility(View.VISIBLE);
                int enabled = responseJson.optInt("enable");
                int times = responseJson.optInt("times");
                if (enabled == 1) {
                    if (times == 1) {
                        showSplashByConfig(responseJson);
                    } else if (times == 2) {
                        String lastTtadDate = AppPrefs.getLastShowTtadDate(getApplicationContext());
                        if (!lastTtadDate.equals(StringUtils.formatDate(new Date()))) {
                            showSplashByConfig(responseJson);
                        } else {
                            goToMain();
                        }
                    } else {
                        goToMain();
                    }
                } else {
                    goToMain();
                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                goToMain();
            }
        });
    }


    /**
     * Full flow after privacy consent. When the activity is not the root of its task it finishes
     * at once. The Tencent SDK is initialised here, before any Tencent splash can be built. The
     * route checks run in priority order: pending update, old version needing transfer, first run,
     * feature intro. Only when none match is the splash entity requested, which may later set
     * route 3, 4 or 7.
     */
    private void startSplashFlow() {
        if (!isTaskRoot()) {
            finish();
            return;
        }
        GDTAdSdk.init(getApplicationContext(), "YOUR_GDT_APP_ID");
        initView();
        fetchAuditStatus();
        fetchStartupData();
        BirthdayApi.uploadRemindTimestamp();
        AppPrefs.incrementStartTimes();
        if (needsUpdate()) {
            splashType = 5;
            // Route 5 also switches the application's default mode to voice.
            MyApplication.MODE_DEFAULT = MyApplication.MODE_VOICE;
        } else if (isOldVersion()) {
            splashType = 6;
        } else if (AppPrefs.isVersionZero(getApplicationContext())) {
            splashType = 0;
        } else if (needsFeatureIntro()) {
            splashType = 1;
        } else {
            fetchSplashEntity();
        }
        // Started after the route is chosen, though fetchSplashEntity may still change splashType
        // before the tick that acts on it.
        countDownTimer = new SplashCountDownTimer(5000L, 1000L);
        countDownTimer.start();
        if (DeviceInfo.isSpecialLoading(this)) {
            setBackgroundByYear();
        }
        // Users with a chat role are sent to main right away, without waiting for a tick.
        if (AppPrefs.getUserRoles().contains("chat")) {
            goToMain();
        }

    }

    /**
     * Used when privacy consent is not recorded but the user message was clicked. It chooses a
     * route and starts the timer the same way, but skips the task-root check, the Tencent SDK
     * init, and the audit, startup, reminder and launch-count calls.
     */
    private void startSplashFlowLite() {
        initView();
        if (needsUpdate()) {
            splashType = 5;
            MyApplication.MODE_DEFAULT = MyApplication.MODE_VOICE;
        } else if (isOldVersion()) {
            splashType = 6;
        } else if (AppPrefs.isVersionZero(getApplicationContext())) {
            splashType = 0;
        } else if (needsFeatureIntro()) {
            splashType = 1;
        } else {
            fetchSplashEntity();
        }
        countDownTimer = new SplashCountDownTimer(5000L, 1000L);
        countDownTimer.start();
        if (DeviceInfo.isSpecialLoading(this)) {
            setBackgroundByYear();
        }
        if (AppPrefs.getUserRoles().contains("chat")) {
            goToMain();
        }

    }

    /**
     * Listener target for the privacy dialog; the clicked view is not used.
     */
    private void onGuideNext(View v) {
        goToGuide();
    }


    /**
     * Dispatches on the config's ad field. "tencent" and "toutiao" each pass the second value on
     * as the countdown length. Any other value, including a missing one, goes to main.
     */
    private void showSplashByConfig(JSONObject responseJson) {
        if (responseJson == null)
            return;
        long second = responseJson.optLong("second");
        String ad = responseJson.optString("ad");
        switch (ad) {
            case "tencent":
                trackEvent("splash_qq");
                showTencentSplash(second);
                break;
            case "toutiao":
                trackEvent("splash_byd");
                showToutiaoSplash(second);
                break;
            default:
                goToMain();
                break;
        }
    }

    /**
     * Stamps the entity with status 10000 and the current time, then fetches its bio2 image
     * through the Volley image cache. Volley may first call onResponse at once with a null bitmap
     * when the image is not cached, so only a non-null bitmap sets imageReady. Errors leave it
     * false, and route 3 then waits for the timer's onFinish.
     */
    private void prefetchFamousManImage(FamousMan mall) {
        if (mall == null)
            return;
        mall.setStatus(10000);
        mall.setCreateTime(System.currentTimeMillis());
        ImageCacheManager.getInstance().fetchImage(mall.getBio2(), new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
                if (response.getBitmap() != null) {
                    synchronized (SplashActivity.this) {
                        imageReady = true;
                    }

                }
            }
        });

    }

    /**
     * Toutiao loader; created for each request and cleared in onDestroy.
     */
    private TTAdNative adNative;

    /**
     * Loads a Toutiao splash with a 2000 ms load timeout, passed as the last argument. The startup
     * timer is cancelled first because this path takes over navigation: errors and timeouts go to
     * main, and a loaded ad runs with this screen's own countdown in place of the SDK's.
     */
    private void showToutiaoSplash(long second) {
        if (isFinishing())
            return;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(750, 1068)
                .build();
        adNative = AdInitializer.getAdManager(getApplicationContext()).createAdNative(this);
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                goToMain();
            }

            @MainThread
            @Override
            public void onTimeout() {
                goToMain();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (isFinishing())
                    return;
                // The show date is recorded before the null check, so even a null ad counts toward
                // the once-a-day rule in requestSplashConfig.
                AppPrefs.setLastShowTtadDate(getApplicationContext(), StringUtils.formatDate(new Date()));
                if (ad == null) {
                    goToMain();
                    return;
                }
                trackEvent("rcvd_byd_splash");
                View splashView = ad.getSplashView();
                splashContainer.removeAllViews();
                splashContainer.addView(splashView);
                // The SDK countdown is disabled so countDownView decides when the ad ends, either
                // when it finishes or when it is tapped to skip.
                ad.setNotAllowSdkCountdown();
                countDownView.setVisibility(View.VISIBLE);
                countDownView.startCountDown(second, new CountDownForSplash.CountDownFinishListener() {
                    @Override
                    public void onFinish() {
                        trackEvent("show_byd_splash_1s");
                        countDownView.cancelCountDown();
                        goToMain();
                    }
                });
                countDownView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackEvent("skiped_byd_splash");
                        countDownView.cancelCountDown();
                        goToMain();
                    }
                });
                // Interaction type 4 gets an empty download listener; the same type in onAdClicked
                // shows a short toast.
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }

                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        trackEvent("clicked_byd_splash");
                        if (type == 4) {
                            Toast.makeText(SplashActivity.this, "下载", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        trackEvent("show_byd_splash");
                    }

                    // SDK skip and time-over events also end in goToMain, so the exit can come
                    // from either the SDK or countDownView.
                    @Override
                    public void onAdSkip() {
                        goToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        goToMain();
                    }
                });


            }
        }, 2000);
    }

    /**
     * Shows a Tencent splash through loadSplashAd2 after cancelling the startup timer and clearing
     * the container. skipStartTime, the config's second value, becomes the countdown length once
     * the ad is presented.
     */
    private void showTencentSplash(final long skipStartTime) {
        if (isFinishing())
            return;
        if (countDownTimer != null)
            countDownTimer.cancel();
        splashContainer.removeAllViews();
        loadSplashAd2(this, splashContainer, "YOUR_GDT_SPLASH_POS_ID", new SplashADListener() {
            @Override
            public void onADDismissed() {
                // A dismissal while the countdown still has time left is logged as a skip.
                if (countDownView.getCurrentTime() > 0) {
                    trackEvent("skiped_qq_splash");
                }
                fetchDelay = 0;
                countDownView.cancelCountDown();
                goToMain();
            }

            @Override
            public void onNoAD(AdError error) {
                fetchDelay = 0;
                countDownView.cancelCountDown();
                goToMain();
            }

            @Override
            public void onADPresent() {
                if (isFinishing())
                    return;
                trackEvent("rcvd_qq_splash");
                // Recording the date here feeds the times 2 rule in requestSplashConfig, so the
                // next launch on the same day skips the ad.
                AppPrefs.setLastShowTtadDate(getApplicationContext(), StringUtils.formatDate(new Date()));
                countDownView.setVisibility(View.VISIBLE);
                long second = skipStartTime;
                countDownView.startCountDown(second, new CountDownForSplash.CountDownFinishListener() {
                    @Override
                    public void onFinish() {
                        trackEvent("show_qq_splash_3s");
                        fetchDelay = 0;
                        countDownView.cancelCountDown();
                        goToMain();
                    }
                });
                trackEvent("show_qq_splash");

            }

            @Override
            public void onADClicked() {
                // Clearing splashEnabled turns any goToMain from the countdown or dismissal into a
                // pending call until onResume runs.
                splashEnabled = false;
                trackEvent("clicked_qq_splash");
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLoaded(long expireTimestamp) {

            }
        });
    }

    /**
     * Five-second fallback timer started by both flows. Ticks dispatch on splashType under the
     * activity's lock. onFinish calls goToMain, which covers route 3 when the image never arrives
     * and any route that did not cancel the timer.
     */
    class SplashCountDownTimer extends CountDownTimer {
        public SplashCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            synchronized (SplashActivity.this) {
                goToMain();
            }
        }

        @Override
        public void onTick(final long millisUntilFinished) {
            // With a 5000 ms span and a 1000 ms interval, the first tick reports about 5000 and
            // fails this check. The route is therefore acted on at the second tick, about 4000 ms
            // left, roughly one second after start.
            if (millisUntilFinished < 4500) {
                synchronized (SplashActivity.this) {
                    // Routes 5, 6, 0, 1 and 2 cancel the timer and navigate at once. Route 0 also
                    // marks the user as new and sets voice mode, then goes to main only if the
                    // user message was already clicked, and to the guide otherwise.
                    if (splashType == 5) {
                        cancelAutoFinish();
                        goToUpdateStore();
                    } else if (splashType == 6) {
                        cancelAutoFinish();
                        goToUpdateTransfer();
                    } else if (splashType == 0) {
                        cancelAutoFinish();
                        MyApplication.MODE_DEFAULT = MyApplication.MODE_VOICE;
                        MyApplication.getInstance().putExtraObject("isNew", true);
                        if (AppPrefs.isUserMsgClicked(getApplicationContext())) {
                            goToMain();
                        } else {
                            goToGuide();
                        }

                    } else if (splashType == 1) {
                        MyApplication.MODE_DEFAULT = MyApplication.MODE_LIVE;
                        cancelAutoFinish();
                        goToNewFeature();
                    } else if (splashType == 2) {
                        cancelAutoFinish();
                        goToMain();
                    } else if (splashType == 4) {
                        cancelAutoFinish();
                    } else if (splashType == 3) {
                        // Route 3 leaves the timer running, so each remaining tick rechecks
                        // imageReady. For example, an image arriving at 3500 ms left is picked up
                        // at the tick near 3000.
                        if (imageReady) {
                            cancelAutoFinish();
                            goToMain();
                        }
                    } else if (splashType == 7) {
                        cancelAutoFinish();
                    }

                }
            }

        }
    }

    /**
     * Shows a recommendation. It records the id, today's day of year and the current time in
     * seconds so fetchSplashEntity can decide on the next launch, then cancels the startup timer.
     * countDownView runs for getType seconds when that is positive and 3 otherwise; type 5, for
     * example, passes 5000. getTitle is loaded as the image and getImageUrl is the URI opened on a
     * tap.
     */
    private void showRecommendSplash(final SplashRecommendEntity recommend) {
        if (isFinishing())
            return;
        AppPrefs.setSplashRecommendDay(getApplicationContext(), recommend.getId(), SolarDate.today().getDayOfYear());
        AppPrefs.setSplashRecommendTime(getApplicationContext(), "" + System.currentTimeMillis() / 1000);
        AppPrefs.setSplashRecommendId(getApplicationContext(), recommend.getId());
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownView.setVisibility(View.VISIBLE);
        int second = 3;
        if (recommend.getType() != 0 && recommend.getType() > 0) {
            second = recommend.getType();
        }
        countDownView.startCountDown(second * 1000, new CountDownForSplash.CountDownFinishListener() {
            @Override
            public void onFinish() {
                goToMain();
            }
        });
        countDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownView.cancelCountDown();
                goToMain();
            }
        });
        ImageView view = (ImageView) findViewById(R.id.ad_view);
        Glide.with(this).load(recommend.getTitle()).into(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with a non-blank URI starts main first, then opens the URI in a new task
                // and finishes; a failure to start it is ignored.
                if (StringUtils.isNotBlank(recommend.getImageUrl())) {
                    countDownView.cancelCountDown();
                    try {

                        goToMain();
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(recommend.getImageUrl()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } catch (Exception ignored) {

                    }
                }
            }
        });

    }

    /**
     * Opens GuideForNew and finishes, writing the same feature marker as the main exit.
     */
    private void goToGuide() {
        AppPrefs.setNewFeature(getApplicationContext(), 35);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, GuideForNew.class);
        startActivity(intent);
        finish();
    }

    public void goToNewFeature() {
        AppPrefs.setNewFeature(getApplicationContext(), 35);
        Intent intent = new Intent();
        intent.setClass(this, NewFeatureActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
        finish();
    }


    /**
     * Cancels the startup timer through message 0 of delayHandler. Because the handler and the
     * timer share the main looper, the cancel runs after the current tick returns.
     */
    public void cancelAutoFinish() {
        if (delayHandler != null) {
            delayHandler.sendEmptyMessage(0);
        }
    }

    public void fetchStartupData() {
        BirthdayApi.updateDeviceSettings(null);
    }

    /**
     * Opens the URI from DeviceInfo as an update link and finishes. Setting the rubbish-called
     * flag first makes needsUpdate false on later launches while that flag stays set. If starting
     * the intent throws, a long toast is shown and the screen stays open.
     */
    public void goToUpdateStore() {
        AppPrefs.setNewFeature(getApplicationContext(), 35);
        AppPrefs.saveVersionCode(getApplicationContext());
        AppPrefs.setRubbishCalled(getApplicationContext(), true);
        EventTracker.postString("update_data", "update_data");
        try {
            Intent intent = new Intent();
            String uri = DeviceInfo.getUri(this);
            if (!TextUtils.isEmpty(uri)) {
                intent.setData(Uri.parse(uri));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(intent);
            finish();
        } catch (Exception ignored) {
            Toast toast = Toast.makeText(getApplicationContext(), "此版本无法处理此动作，请升级", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Builds the Tencent splash with a null fetchDelay mapped to 0; since fetchDelay starts null,
     * the first ad passes 0. In full-screen mode the launching intent's developer_logo extra,
     * default 0, is set as the logo.
     */
    protected SplashAD createSplashAd(Activity activity, String posId, SplashADListener adListener, Integer fetchDelay) {
        SplashAD splashAD = new SplashAD(activity, posId, adListener, fetchDelay == null ? 0 : fetchDelay);
        if (fullScreen) {
            splashAD.setDeveloperLogo(getIntent().getIntExtra("developer_logo", 0));
        }
        return splashAD;
    }

    /**
     * Route 5 applies when DeviceInfo has a non-empty update URI and goToUpdateStore has not yet
     * set the rubbish-called flag.
     */
    public boolean needsUpdate() {
        boolean finished = AppPrefs.isRubbishCalled(getApplicationContext());
        return !TextUtils.isEmpty(DeviceInfo.getUri(this)) && !finished;
    }

    /**
     * Route 1 applies when the stored version is outdated and the feature marker differs from the
     * value written by the guide, feature, update and main exits. As a side effect it signs a
     * bound user into Umeng analytics on API levels above 26.
     */
    public boolean needsFeatureIntro() {
        if ((AppPrefs.isVersionOutdated(getApplicationContext()) && AppPrefs.getNewFeature(getApplicationContext()) != 35)) {
            if (MyApplication.getInstance().isAccountBound() && MyApplication.getInstance().getCurrentUser() != null) {
                if (Build.VERSION.SDK_INT > 26) {
                    MobclickAgent.onProfileSignIn(StringUtils.buildToken(MyApplication.getInstance().getCurrentUser().getUid()));
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Route 6 applies when no transfer has happened, the version is outdated and the stored
     * version number is below 8000.
     */
    public boolean isOldVersion() {
        boolean isVersionBelow = AppPrefs.getVersion(MyApplication.getInstance().getApplicationContext()) < 8000;
        return !AppPrefs.hasTransferred() && AppPrefs.isVersionOutdated(getApplicationContext()) && isVersionBelow;
    }


    /**
     * Content is laid out under a transparent status bar. With privacy agreed the full flow runs.
     * Without it, a user who never clicked the user message sees the privacy dialog, whose
     * listener leads to the guide, and other users run the lite flow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentToStatusBar(true);
        StatusBarUtils.setTransparent(this);
        setContentView(R.layout.splash_activity);

        if (AppPrefs.checkPrivacyAgreed()) {
            startSplashFlow();
        } else {
            if (!AppPrefs.isUserMsgClicked(getApplicationContext())) {
                new PrivacyDialog(this).show(v -> onGuideNext(v));
            } else {
                startSplashFlowLite();
            }
        }

    }

    /**
     * Empty override without a super call, so the back key cannot leave the splash.
     */
    @Override
    public void onBackPressed() {
    }


    /**
     * Stops the custom countdown, drops pending handler messages including the delayed finish, and
     * cancels the timer so no later tick calls goToMain on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownView != null) {
            countDownView.cancelCountDown();
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        adNative = null;
    }

    /**
     * Only with privacy consent: pausing blocks goToMain through splashEnabled, ends the analytics
     * page, and clears the skip-splash flag set in initView.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (AppPrefs.checkPrivacyAgreed()) {
            splashEnabled = false;
            if (Build.VERSION.SDK_INT > 26) {
                MobclickAgent.onPause(this);
                MobclickAgent.onPageEnd(pageName);
            }
            MyApplication.getInstance().setSkipSplash(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppPrefs.checkPrivacyAgreed()) {
            if (Build.VERSION.SDK_INT > 26) {
                MobclickAgent.onResume(this);
                MobclickAgent.onPageStart(pageName);
            }
            // Returning from a type 7 ad or its landing page continues to main. Other types
            // re-enable navigation and repeat a main call dropped while paused.
            if (splashType == 7) {
                splashEnabled = true;
                goToMain();
            } else {
                splashEnabled = true;
                if (mainPending) {
                    goToMain();
                }
            }
        }

    }

    /**
     * Opens the transfer screen for route 6 and finishes; unlike the other exits it leaves the
     * feature marker untouched.
     */
    public void goToUpdateTransfer() {
        Intent intent = new Intent();
        intent.setClass(this, UpdateTransferActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Both stay false in this class, which keeps loadSplashAd2 and createSplashAd on the
     * non-full-screen, fetch-and-show path.
     */
    private boolean fetchOnly = false;
    private boolean fullScreen = false;
    /**
     * Starts null; the Tencent callbacks set it to 0.
     */
    private Integer fetchDelay;


    /**
     * Asks the server which splash to show for the stored user person and sets splashType from the
     * reply. A null body or an exception changes nothing, so route 2 lets the timer go to main.
     * The timer only acts on a route set here if the reply arrives before the tick about one
     * second in; routes 4 and 7 show their content directly.
     */
    public void fetchSplashEntity() {
        BirthdayApi.fetchSplash(AppPrefs.getUserPerson(this), new ApiCallback<SplashEntity>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int e, SplashEntity body) {
                if (body == null) {
                    return;
                }

                // A recommendation takes precedence over a famous person. It is shown when no
                // record is stored or the stored id differs from this one. For the same id,
                // position 0 shows it every time, position 1 only while the stored day is 0, and
                // position 2 once per day of year; for example, stored day 120 on day 121 shows it
                // again. Otherwise the ad config route 7 is tried.
                if (body.getRecommend() != null) {
                    JSONObject object = AppPrefs.getSplashRecommendTimeDay(MyApplication.getInstance().getApplicationContext());
                    if (object != null) {
                        String id = object.optString("id");
                        int day = object.optInt("day");
                        if (!body.getRecommend().getId().equals(id)) {
                            splashType = 4;
                            showRecommendSplash(body.getRecommend());
                        } else {
                            int type = body.getRecommend().getPosition();
                            if (type == 0
                                    || (type == 1 && day == 0)
                                    || (type == 2 && day != SolarDate.today().getDayOfYear())) {
                                splashType = 4;
                                showRecommendSplash(body.getRecommend());
                            } else {
                                splashType = 7;
                                requestSplashConfig();
                            }
                        }
                    } else {
                        splashType = 4;
                        showRecommendSplash(body.getRecommend());
                    }
                } else if (body.getFamousMan() != null) {
                    // The famous-person route needs the famous-shown flag and a last show date
                    // other than today. If that check fails, splashType keeps the value it had
                    // before the request and the timer decides.
                    if (AppPrefs.isFamousShown(SplashActivity.this.getApplicationContext())
                            && !AppPrefs.getLastShowDate(getApplicationContext()).equals(StringUtils.formatDate(new Date()))) {
                        splashType = 3;
                        prefetchFamousManImage(body.getFamousMan());
                    }
                } else {
                    // With neither a recommendation nor a famous person, the server ad config is
                    // the fallback.
                    splashType = 7;
                    requestSplashConfig();
                }


            }

            @Override
            public void onException(BirthdayPlusException exception) {

            }
        });
    }

}
