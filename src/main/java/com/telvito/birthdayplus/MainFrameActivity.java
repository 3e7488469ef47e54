/*
 * Runs the app's main screen: a bottom bar of tab icons over one container, where each tab
 * fragment is added once and then shown or hidden by its main index. onCreate binds the views,
 * calls registerListeners (receiver, event buses, fragment build) and then handleIntentEvents,
 * which picks the tab from intent extras or from a JSON "intent" query parameter of the launch
 * uri, and it fetches the profile one second later. An "update_data" event repeats this startup,
 * and onNewIntent repeats only the intent handling. The gift tab (2) and the message tab (4) exist
 * only when the account is bound, and the gift entry also needs a passed audit and an accepted
 * privacy dialog.
 */
package com.telvito.birthdayplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnedor.framework.utils.StatusBarUtil;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.impl.customization.DefaultP2PSessionCustomization;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.ProfileEntity;
import com.telvito.birthdayplus.fragement.BaseHomeFragment;
import com.telvito.birthdayplus.fragement.BirthHomeFragment;
import com.telvito.birthdayplus.fragement.CenterFragment;
import com.telvito.birthdayplus.fragement.XinYiHomeFragment;
import com.telvito.birthdayplus.fragement.XinyuHomeFragment;
import com.telvito.birthdayplus.mvp.newguide.view.NewGuideVipFirstActivity;
import com.telvito.birthdayplus.mvvm.recentContacts.view.RecentContactsFragment;
import com.telvito.birthdayplus.ui.dialog.CommonDialog;
import com.telvito.birthdayplus.utils.ActivityUtils;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.EventTracker;
import com.telvito.birthdayplus.utils.IndexTabManager;
import com.telvito.birthdayplus.utils.LoginSuccessHandler;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.utils.VipManager;

import callback.ApiCallback;

import app.device.Logger;

import app.device.AccessChecker;
import app.forum.ResourceItem;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@SuppressLint("NonConstantResourceId")
public class MainFrameActivity extends MainActionActivity {
    @BindView(R.id.bottom_activity_iv)
    ImageView bottomActivityIcon;
    @BindView(R.id.bottom_birth_iv)
    ImageView bottomBirthIcon;
    @BindView(R.id.bottom_gift_iv)
    ImageView bottomGiftIcon;
    @BindView(R.id.bottom_home_iv)
    ImageView bottomHomeIcon;
    @BindView(R.id.bottom_center_iv)
    ImageView bottomCenterIcon;
    @BindView(R.id.bottom_gift_dot)
    ImageView bottomGiftDot;
    @BindView(R.id.bottom_birth_dot)
    ImageView bottomBirthDot;
    @BindView(R.id.bottom_center_dot)
    ImageView bottomCenterDot;
    @BindView(R.id.iv_bottom_message)
    ImageView ivBottomMessage;
    @BindView(R.id.iv_message_dot)
    ImageView ivMessageDot;
    @BindView(R.id.container)
    FrameLayout containerLayout;
    @BindView(R.id.fl_bottom_message)
    FrameLayout flBottomMessage;
    @BindView(R.id.bottom_gift_layout)
    FrameLayout bottomGiftLayout;

    // 0:birth,1:xinyi,2:xinyu,3:center,4:message
    int currentTab = 0;
    /**
     * Sub-index and third-level index handed to every fragment on each tab switch; -1 when neither
     * the intent nor its JSON gives one.
     */
    int subPosition = -1;
    int thirdPosition = -1;

    /**
     * Last tab chosen by a click handler (0, 1, 3 or 4; the gift click leaves it unchanged),
     * restored when the privacy dialog is declined.
     */
    private int selectedTab = 0;

    private final String logTag = MainFrameActivity.class.getName();
    // 是否从splash启动的
    private Boolean startFromSplash = false;

    /**
     * Fragments in the order they are added: 0, 1, then 2 and 4 when the account is bound, then 3.
     * Tabs are matched by getMainIndex(), not by list position.
     */
    private ArrayList<BaseHomeFragment> homeFragments = new ArrayList<>();
    /**
     * Set only from a non-blank "r" uri parameter, so an intent without one keeps the earlier
     * value. initFragments runs before handleIntentEvents, so each XinYiHomeFragment gets the
     * value left by the previous intent handling.
     */
    private String sourceParam;
    /**
     * registerListeners runs again on every "update_data" event; this flag keeps the receiver from
     * being registered a second time.
     */
    private boolean loginReceiverRegistered = false;

    /** The "r" (source) of the uri that opened the app, passed on by the pages as their source prefix. */
    public String getPageSource() {
        return sourceParam;
    }

    /**
     * Handles two broadcast actions: a person update only refreshes the tab icons, and the login
     * action covers both outcomes by checking isLoggedIn().
     */
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // equals is called on the action, so an intent without one must return here first.
            if (intent.getAction() == null) return;
            if (intent.getAction().equals("com.telvito.person.update")) {
                updateBottomIcons(currentTab);
            } else if (intent.getAction().equals("com.telvito.login")) {
                if (isLoggedIn()) {
                    syncShoppingCart();
                    MyApplication.getInstance().syncNimStatus();
                } else {
                    MyApplication.getInstance().logoutNim();
                }
                // The pending flag is cleared as soon as it is logged, so the analytics event
                // fires once per pending state.
                if (pendingFlag) {
                    pendingFlag = false;
                    BirthdayUtils.logUmengEventWithLabel(MainFrameActivity.this, "notlogin_morethantwo_login", "save");
                }
                updateBottomIcons(currentTab);
                LoginSuccessHandler.handleLogin(MainFrameActivity.this);
                fetchProfile();
                // liveFragment is built only for bound accounts in initFragments, and it may be
                // null before the fragments exist.
                if (liveFragment != null && MyApplication.getInstance().isAccountBound()) {
                    liveFragment.nextStep();
                }
                initGuideFlow();
            }
        }
    };

    /**
     * Wraps updateBottomIcons so onEvent can post it to the UI thread as a method reference.
     */
    private void refreshCurrentTab() {
        updateBottomIcons(currentTab);
    }

    /**
     * The entry appears only when both the caller's flag and the account binding allow it; any
     * other case hides it.
     */
    private void setGiftLayoutVisible(boolean visible) {
        if (visible && MyApplication.getInstance().isAccountBound()) {
            bottomGiftLayout.setVisibility(View.VISIBLE);
        } else {
            bottomGiftLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the old instances in one transaction and runs it at once, so they are gone before
     * initFragments adds new fragments to the same container.
     */
    private void removeHomeFragments() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        if (homeFragment != null) {
            beginTransaction.remove(homeFragment);
        }
        if (discoverFragment != null) {
            beginTransaction.remove(discoverFragment);
        }
        if (mineFragment != null) {
            beginTransaction.remove(mineFragment);
        }
        if (messageFragment != null) {
            beginTransaction.remove(messageFragment);
        }
        if (liveFragment != null) {
            beginTransaction.remove(liveFragment);
        }
        beginTransaction.commit();
        supportFragmentManager.executePendingTransactions();
    }


    /**
     * Highlights at most one icon. The home icon matches 0, the birth icon 1, gift 2, center 3 and
     * message 4, and the activity icon is never highlighted. For example, position 4 lights only
     * the message icon.
     */
    private void updateBottomIcons(int position) {
        IndexTabManager.getInstance().setTabIcon(bottomHomeIcon, position == 0, "home");
        IndexTabManager.getInstance().setTabIcon(bottomBirthIcon, position == 1, "birth");
        IndexTabManager.getInstance().setTabIcon(bottomGiftIcon, position == 2, "gift");
        IndexTabManager.getInstance().setTabIcon(ivBottomMessage, position == 4, "message");
        IndexTabManager.getInstance().setTabIcon(bottomCenterIcon, position == 3, "center");
        IndexTabManager.getInstance().setTabIcon(bottomActivityIcon, false, "activity");
    }

    /**
     * Every fragment, hidden or not, gets the sub and third indices. The matching fragment is
     * shown and gets nextStep(), while the others are hidden and get onLoad(). If no fragment has
     * that main index (2 or 4 on an unbound account), all of them end up hidden. Because the
     * commit allows state loss, this also works when called after the state is saved.
     */
    private void showTabFragment(int position, int subPosition, int thirdPosition) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < homeFragments.size(); i++) {
            BaseHomeFragment testFragment = homeFragments.get(i);
            testFragment.setSubIndex(subPosition);
            testFragment.setThirdIndex(thirdPosition);
            if (testFragment.getMainIndex() == position) {
                beginTransaction.show(testFragment);
                testFragment.nextStep();
            } else {
                beginTransaction.hide(testFragment);
                testFragment.onLoad();
            }
        }
        beginTransaction.commitAllowingStateLoss();
    }

    private void selectTab(int position) {
        selectTabWithPosition(position, -1, -1);
    }

    /**
     * Stores the tab, updates the icons and fragments, then colours the status bar: f5f5f5 for the
     * gift tab (2), white for every other tab.
     */
    private void selectTabWithPosition(int position, int subIndex, int thirdIndex) {
        currentTab = position;
        updateBottomIcons(position);
        showTabFragment(position, subIndex, thirdIndex);
        int colorId = R.color.white;
        if (currentTab == 2) colorId = R.color.color_f5f5f5;
        StatusBarUtil.INSTANCE.setStatusBarColor2(this, ContextCompat.getColor(this, colorId), 0);


    }

    /**
     * The dot stays hidden while the message tab is open and appears on any other tab.
     */
    private void updateMessageDot() {
        if (currentTab == 4) {
            ivMessageDot.setVisibility(View.GONE);
        } else {
            if (ivMessageDot != null) {
                ivMessageDot.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Marks two fixed character ranges, 21–31 and 32–43, as links that open WebBrowserActivity
     * with different url extras, and colours them. The text must be at least 43 characters long,
     * or setSpan throws. A null activity, or a finishing one, gets plain text.
     */
    private SpannableString buildAgreementText(Activity activity, String agreement) {
        SpannableString ss = new SpannableString(agreement);
        if (activity != null) {
            if (isFinishing()) {
                return ss;
            }
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    startActivity(new Intent(activity, WebBrowserActivity.class)
                            .putExtra("url", "https://service.example/agreement/user.html"));
                }
            }, 21, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ClickableSpan() {

                @Override
                public void onClick(@NonNull View widget) {
                    startActivity(new Intent(activity, WebBrowserActivity.class)
                            .putExtra("url", "https://service.example/agreement/privacy.html"));
                }
            }, 32, 43, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(2131100483)), 21, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(2131100483)), 32, 43, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * A response whose "status" header is "0" sets liveConnected. The result is posted as
     * "past_auditing", which onAuditResult observes to switch the gift entry. A null response
     * changes nothing, and an exception forces false.
     */
    private void fetchAuditStatus() {
        BirthdayApi.getAuditingStatus(new ApiCallback<BaseResp>() {

            @Override
            public void onComplete(int code, BaseResp resp) {
                if (resp == null) return;
                MyApplication.getInstance().liveConnected = "0".equals(resp.getHeader("status"));
                setGiftLayoutVisible(MyApplication.getInstance().liveConnected);
                EventTracker.postValue(Boolean.class, "past_auditing", MyApplication.getInstance().liveConnected);

            }

            @Override
            public void onException(BirthdayPlusException birthdayPlusException) {
                MyApplication.getInstance().liveConnected = false;
                EventTracker.postValue(Boolean.class, "past_auditing", false);
            }

            @Override
            public void onPreExecute() {
            }
        });
    }

    /**
     * Refreshes the stored nickname, uid and roles from the forum profile. It runs one second
     * after startup, again after each login broadcast, and again after each "update_data" event.
     */
    private void fetchProfile() {
        // Roles are cleared before the request, so a failure or a profile without a matching role
        // leaves the list empty.
        AppUtils2.saveUserRoles(new ArrayList<>());
        BirthdayApi.getForumProfile(new ApiCallback<ProfileEntity>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int code, ProfileEntity entity) {
                // A response that arrives after the activity starts finishing, or an empty one, is
                // dropped, and the roles stay cleared.
                if (isFinishing() || entity == null) return;

                // A null nickname or an empty id leaves the stored value untouched rather than
                // overwriting it.
                if (entity.getNickname() != null) {
                    AppUtils2.saveNickname(entity.getNickname());
                }
                if (!TextUtils.isEmpty(entity.getId())) {
                    AppUtils2.saveUid(MainFrameActivity.this, entity.getId());
                }

                // Roles are saved only when they include "chat", "ask" or "divination".
                if (entity.getRoles().contains("chat") || entity.getRoles().contains("ask") || entity.getRoles().contains("divination")) {
                    AppUtils2.saveUserRoles(entity.getRoles());
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {

            }
        });
    }

    /**
     * The order matters: the receiver is registered once, the fragments are rebuilt, and then both
     * event buses are registered. A failure from either register call is swallowed, and if the
     * first one throws, the second is skipped. The last steps hide the gift and message entries
     * for unbound accounts.
     */
    private void registerListeners() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvito.person.update");
        filter.addAction("com.telvito.login");
        if (!loginReceiverRegistered) {
            registerReceiver(loginReceiver, filter);
            loginReceiverRegistered = true;
        }
        ActivityUtils.sendKillGuide(this);
        initFragments();
        try {
            de.greenrobot.event.EventBus.getDefault().register(this);
            EventBus.getDefault().register(this);
        } catch (Exception ignored) {
        }
        // The birth-tab dot follows the stored shop flag, which clickXinYi clears.
        bottomBirthDot.setVisibility(AppUtils2.isShopShown(this) ? View.VISIBLE : View.GONE);
        registerRtmListener();
        if (!MyApplication.getInstance().isAccountBound()) {
            bottomGiftLayout.setVisibility(View.GONE);
        }

        if (!MyApplication.getInstance().isAccountBound()) {
            flBottomMessage.setVisibility(View.GONE);
        } else {
            flBottomMessage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * On a repeat run, the old fragments are first dropped from the list and removed from the
     * manager. With an unbound account, only main indices 0, 1 and 3 get fragments.
     */
    private void initFragments() {
        Logger.debug("========c=====%s", homeFragments.size());
        if (homeFragments.size() != 0) {
            homeFragments.clear();
            removeHomeFragments();
        }
        homeFragment = new BirthHomeFragment();
        discoverFragment = XinYiHomeFragment.newInstance(sourceParam);
        mineFragment = new CenterFragment();

        homeFragment.setMainIndex(0);
        discoverFragment.setMainIndex(1);
        mineFragment.setMainIndex(3);

        homeFragments.add(homeFragment);
        homeFragments.add(discoverFragment);
        if (MyApplication.getInstance().isAccountBound()) {
            messageFragment = new XinyuHomeFragment();
            liveFragment = new RecentContactsFragment();
            messageFragment.setMainIndex(2);
            liveFragment.setMainIndex(4);
            // The message-list fragment is told it sits in the main frame, with entry 0.
            Bundle args = new Bundle();
            args.putString("from", "mainframe");
            args.putInt("entry", 0);
            liveFragment.setArguments(args);
            homeFragments.add(messageFragment);
            homeFragments.add(liveFragment);
        }
        homeFragments.add(mineFragment);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.add(R.id.containerLayout, homeFragment);
        beginTransaction.add(R.id.containerLayout, discoverFragment);
        if (MyApplication.getInstance().isAccountBound()) {
            beginTransaction.add(R.id.containerLayout, messageFragment);
            beginTransaction.add(R.id.containerLayout, liveFragment);
        }
        beginTransaction.add(R.id.containerLayout, mineFragment);
        // The commit allows state loss, so a rebuild triggered by an "update_data" event is not
        // rejected after the state has been saved.
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * Shows the privacy dialog only for a live, non-finishing activity. Its two buttons lead to
     * onPrivacyDeclined and onPrivacyAccepted.
     */
    private void showPrivacyDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        CommonDialog dialog = new CommonDialog(2131493236);
        dialog.addModel(new ResourceItem(2131296594, 9, buildAgreementText(activity, getString(2131820757))));
        dialog.addModel(new ResourceItem(R.id.btn_ban, 1, (View.OnClickListener) this::onPrivacyDeclined));
        dialog.addModel(new ResourceItem(2131296595, 1, (View.OnClickListener) this::onPrivacyAccepted));

        dialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Can run several times (from onCreate, "update_data" and onNewIntent), each time reading
     * whatever getIntent() currently returns.
     */
    private void handleIntentEvents() {
        Intent intent = getIntent();
        // A "type" extra of 1 is logged as a local alarm notification event.
        if (intent.getIntExtra("type", -1) == 1) {
            Map<String, String> params = new HashMap<>();
            params.put("type", "alarm");
            BirthdayUtils.logUmengEventMap(getApplicationContext(), "LocalNotification", params);
        }

        // The "position" extra is applied only while currentTab is 0, so a later intent leaves a
        // non-home tab in place. The sub and third indices below are always overwritten.
        if (currentTab == 0)
            currentTab = intent.getIntExtra("position", 0);
        subPosition = intent.getIntExtra("subPosition", -1);
        thirdPosition = intent.getIntExtra("thirdPosition", -1);
        intent.getStringExtra("start_type");
        startFromSplash = intent.getBooleanExtra("start_from_splash", false);
        // When started from the splash screen, the cached liveConnected value is used instead of a
        // new audit request. Otherwise the request is asynchronous, and the checks below still see
        // the earlier value.
        if (!startFromSplash) {
            fetchAuditStatus();
        } else {
            setGiftLayoutVisible(MyApplication.getInstance().liveConnected);
        }
        Uri uri = getIntent().getData();
        if (uri != null) {
            if (StringUtils.isNotBlank(uri.getQueryParameter("r")))
                sourceParam = uri.getQueryParameter("r");
            String json = uri.getQueryParameter("intent");
            if (StringUtils.isNotBlank(json)) {
                try {
                    json = URLDecoder.decode(json, "utf-8");
                    JSONObject object = new JSONObject(json);
                    // The JSON position replaces currentTab unconditionally (a missing key gives
                    // 0) and is clamped to 0..4; for example, a position of 7 becomes 0.
                    currentTab = object.optInt("position");
                    subPosition = object.optInt("subPosition", -1);
                    thirdPosition = object.optInt("thirdPosition", -1);
                    if (currentTab > 4 || currentTab < 0)
                        currentTab = 0;
                    // A "happybirthday" action opens the birthday page, but only under theme index
                    // 0.
                    if ("happybirthday".equals(object.optString("action")) && AppUtils2.getThemeIndex(this) == 0) {
                        Intent bIntent = new Intent(this, HappyBirthdayActivity.class);
                        bIntent.putExtra("src", "push");
                        startActivity(bIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Without a passed audit the gift entry is hidden, and a request for tab 2 falls back to
        // tab 0.
        if (!MyApplication.getInstance().liveConnected) {
            bottomGiftLayout.setVisibility(View.GONE);
            if (currentTab == 2) currentTab = 0;
        }

        // Under theme index 2, a passed audit turns the gift tab into the default whenever tab 0
        // would otherwise be shown.
        if (currentTab == 0 && AppUtils2.getThemeIndex(this) == 2 && MyApplication.getInstance().liveConnected) {
            selectTabWithPosition(2, subPosition, thirdPosition);
        } else {
            selectTabWithPosition(currentTab, subPosition, thirdPosition);
        }

        // 在礼物页且未同意隐私协议时弹出隐私协议
        if (!AccessChecker.getFlag(this, AppUtils2.getUid(this) + "") && currentTab == 2) {
            showPrivacyDialog(this);
        } else
            showFirstRunGuide();

        // A notification from the messaging SDK carries its messages here, and the chat for the
        // first message's session is opened. CLEAR_TOP plus SINGLE_TOP reuses a chat activity
        // already on the stack.
        ArrayList<IMMessage> messages = (ArrayList) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        if (messages != null && messages.size() > 0) {
            Intent chatIntent = new Intent();
            chatIntent.setData(Uri.parse("birthdayplus://imchat"));
            chatIntent.putExtra("account", messages.get(0).getSessionId());
            chatIntent.putExtra("customization", new DefaultP2PSessionCustomization());
            chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(chatIntent);
        }

    }

    /**
     * NIM未读消息改变通知
     *
     * @param key 消息类型
     */
    private Unit onUnreadMessage(String key) {

        if (Objects.equals(key, "nim_has_unread_msg")) {
            updateMessageDot();
        }
        // The value only satisfies the Unit-returning observer lambda; nothing reads it.
        return null;
    }

    /**
     * 礼物审核完成，处理礼物入口切换
     *
     * @param audit true - 包含， false - 不包含
     */
    private void onGiftAuditChanged(Boolean audit) {

        // A null audit value counts as not passed. Under theme index 2, a passed audit also
        // switches the screen to the gift tab.
        if (audit != null && audit && MyApplication.getInstance().isAccountBound()) {
            bottomGiftLayout.setVisibility(View.VISIBLE);
            if (AppUtils2.getThemeIndex(this) == 2) {
                selectTabWithPosition(2, subPosition, thirdPosition);
            }
        } else {
            bottomGiftLayout.setVisibility(View.GONE);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void registerRtmListener() {

        // Both observers use this activity as their owner. The unread observer updates the dot
        // directly, and the audit observer goes through onAuditResult.
        EventTracker.observeStringWithOwner("nim_has_unread_msg", this, key -> onUnreadMessage(key));

        EventTracker.observeWithOwner(Boolean.class, "past_auditing", this, audit -> onAuditResult(audit));

    }

    private void onAuditResult(Boolean audit) {
        // Hops to the main thread before touching views, whichever thread posted the value.
        runOnUiThread(() -> onGiftAuditChanged(audit));
    }

    private void onPrivacyDeclined(View view) {
        // clickGift does not set selectedTab, so declining returns to the tab that was open before
        // it; for example, from the center tab (3), a gift click followed by a decline goes back
        // to 3.
        selectTab(selectedTab);
        if (selectedTab == 0) {
            showFirstRunGuide();
        }
    }

    private void onPrivacyAccepted(View view) {
        // The flag is keyed by the current uid, so another user on the same device sees the dialog
        // again.
        AccessChecker.setFlag(this, AppUtils2.getUid(this) + "", true);
        EventTracker.postString("show_splash_view", "show_splash_view");
    }

    /**
     * Repeats the startup for an "update_data" event: bus registration (the receiver stays
     * registered once), fragment rebuild, intent handling and a profile fetch.
     */
    private void onUpdateData(String value) {

        // Marks the "update_data" path in the log, next to the onCreate and onRestart markers.
        Log.i("===v===", "===b===2");

        registerListeners();
        handleIntentEvents();

        Timer timer = new Timer();
        // The profile fetch runs one second later on the UI thread. cancel() stops only this
        // TimerTask, not its Timer.
        timer.schedule(new TimerTask() {
            private void fetchProfileAndCancel() {
                fetchProfile();
                cancel();
            }

            @Override
            public void run() {
                runOnUiThread(() -> fetchProfileAndCancel());
            }
        }, 1000);

        // For one device manufacturer, and only when the guide-import value is non-zero, the VIP
        // cache is cleared.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && AppUtils2.getEnterGuideImport(this) != 0) {
            VipManager.Companion.getInstance().clearVipCache();
        }
    }

    /**
     * The center dot stays hidden while the center tab is open.
     */
    public void updateCenterDot() {
        if (currentTab == 3) {
            bottomCenterDot.setVisibility(View.GONE);
        } else if (bottomCenterDot != null) {
            bottomCenterDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Subscribed by tag on the simple EventBus. It drops the stored version, opens the new-user
     * guide, and then logs out and finishes this activity.
     */
    @Subscriber(tag = "blocked_by_the_system")
    public void blockedBySystem(int value) {
        AppUtils2.removeVersion(this);
        Intent it = new Intent();
        it.setClass(this, GuideForNew.class);
        startActivity(it);
        LoginSuccessHandler.logoutAndFinish(this);
    }

    @OnClick
    public void clickActivity() {
        // Does nothing unless the tab manager holds a non-empty url.
        String url = IndexTabManager.getInstance().getActivityUrl();
        if (!TextUtils.isEmpty(url)) openUri(url);
    }

    @OnClick
    public void clickBirthHome() {
        selectedTab = 0;
        selectTab(0);
        showToast("tab_main");
        showToastOnce("store");
        MyApplication.getInstance().clearNotice(6);
    }

    @OnClick
    public void clickCenter() {
        selectedTab = 3;
        showToast("tab_center");
        showToastOnce("uc");
        bottomCenterDot.setVisibility(View.GONE);
        selectTab(3);
    }

    /**
     * Switches to the gift tab first and then asks for privacy consent when this uid has not
     * accepted it. selectedTab is left alone so a decline can return to the tab before.
     */
    @OnClick
    public void clickGift() {
        showToast("tab_gift");
        bottomGiftDot.setVisibility(View.GONE);
        selectTab(2);
        if (!AccessChecker.getFlag(this, AppUtils2.getUid(this) + "")) {
            showPrivacyDialog(this);
        }

    }

    @OnClick
    public void clickMessage() {
        selectedTab = 4;
        showToast("tab_message");
        ivMessageDot.setVisibility(View.GONE);
        selectTab(4);
    }

    @OnClick
    public void clickXinYi() {
        selectedTab = 1;
        showToast("tab_birth");
        showToastOnce("birth");
        selectTab(1);
        bottomBirthDot.setVisibility(View.GONE);
        // The stored shop flag is cleared too, so a later registerListeners keeps the birth dot
        // hidden.
        AppUtils2.setShowShop(this, false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme, window feature and format are set before super.onCreate and setContentView,
        // because Android rejects requestFeature once content has been added.
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        super.onCreate(savedInstanceState);
        setContentView(2131493692);
        // Views must be bound before registerListeners and handleIntentEvents, which both change
        // their visibility.
        ButterKnife.bind(this);
        Log.i("===v===", "===b===1");

        registerListeners();
        handleIntentEvents();

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            private void fetchProfileAndCancel() {
                fetchProfile();
                cancel();
            }

            @Override
            public void run() {
                runOnUiThread(() -> fetchProfileAndCancel());
            }
        }, 1000);

        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && AppUtils2.getEnterGuideImport(this) != 0) {
            VipManager.Companion.getInstance().clearVipCache();
        }

        // Each "update_data" event reruns the startup steps through onUpdateData.
        EventTracker.observeWithOwner(String.class, "update_data", this, data -> onUpdateData(data));

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All four cleanups share one try, so an exception from unregistering the receiver skips
        // the bus unregistering and the cache refresh.
        try {
            unregisterReceiver(loginReceiver);
            de.greenrobot.event.EventBus.getDefault().unregister(this);
            EventBus.getDefault().unregister(this);
            MyApplication.getInstance().refreshPersonCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles BaseResp events from the greenrobot bus by their body text. Only "maintab_update" is
     * posted to the UI thread; the other cases touch views on the posting thread.
     */
    public void onEvent(BaseResp resp) {
        if (resp == null) {
            return;
        }
        String body = resp.getBody();
        switch (body) {
            case "maintab_update":
                runOnUiThread(this::refreshCurrentTab);
                break;
            case "maintab_update_giftdot":
            case "BE_ANSWERED":
                updateCenterDot();
                break;
            case "maintab_update_IM":
                updateMessageDot();
                break;
            // Both the gift and the birth events open tab 1, not the gift tab.
            case "main_gift":
            case "main_birth":
                selectTab(1);
                break;
        }
    }


    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // getIntent() is replaced first, because handleIntentEvents reads the intent only through
        // it. The fragments are not rebuilt on this path.
        setIntent(newIntent);
        handleIntentEvents();
        Timer timer = new Timer();
        // Half a second later, the VIP upgrade status is checked. An upgrade opens the VIP guide
        // unless this activity is finishing, and the manufacturer-specific VIP cache clearing is
        // repeated.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                VipManager.Companion.getInstance().checkUpgradeStatus(new VipManager.VipCheckListener() {
                    @Override
                    public void onUpgraded() {
                        if (isFinishing()) return;
                        NewGuideVipFirstActivity.Companion.start(MainFrameActivity.this);
                    }

                    @Override
                    public void onNotUpgraded() {

                    }

                    @Override
                    public void onException(String msg) {

                    }
                });
                if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && AppUtils2.getEnterGuideImport(MainFrameActivity.this) != 0) {
                    VipManager.Companion.getInstance().clearVipCache();
                }
            }
        };
        timer.schedule(task, 500);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Logs a restart marker only, with no reload.
        Log.i("===v===", "===b===3");
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
