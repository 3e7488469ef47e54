/*
 * Runs the app's main screen: on creation it starts background services and timers, then fires a
 * sequence of one-shot startup checks such as version update, server start config, birthday
 * surprise, happy-birthday reminders and a remote content list. Most checks are asynchronous
 * callbacks that re-check isFinishing() before touching the UI, and several are limited to once
 * per day through stored dates or daily refresh keys. Shared state includes the cached shop and
 * remote list in AppUtils2, the MyApplication flags (main running, in background, autoReply) and
 * the tab fragments. The back key is routed through live-room, fragment and helper handlers before
 * a press-twice-to-exit rule, and doFinish() is the single teardown path that clears the running
 * flag.
 */
package com.telvito.birthdayplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.nim.uikit.common.constant.StaticCache;
import com.telvito.birthdayplus.api.AppStartResp;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.RemindParser;
import com.telvito.birthdayplus.api.VersionUpdateResp;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.entity.BuddiesEntity;
import com.telvito.birthdayplus.entity.LivePreEntity;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.RemindResp;
import com.telvito.birthdayplus.entity.ShopAction;
import com.telvito.birthdayplus.entity.ShopEntity;
import com.telvito.birthdayplus.entity.ShopEntityResp;
import com.telvito.birthdayplus.entity.ShopPrivilegeEntity;
import com.telvito.birthdayplus.entity.ShoppingEntityResp;
import com.telvito.birthdayplus.fragement.BaseHomeFragment;
import com.telvito.birthdayplus.mvp.newguide.view.NewGuideVipFirstActivity;
import com.telvito.birthdayplus.new_birthday.utils.SpHelper;
import com.telvito.birthdayplus.service.CoreService;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AppStartReporter;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.BackPressHelper;
import com.telvito.birthdayplus.utils.CalendarReminderHelper;
import com.telvito.birthdayplus.utils.ConfigUpdater;
import com.telvito.birthdayplus.utils.ContactSyncHelper;
import com.telvito.birthdayplus.utils.ContactsHelper;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.NotificationHelper;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.SuperviseManager;
import com.telvito.birthdayplus.utils.VipManager;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import app.buddies.TokenManager;
import app.data.UploadPersonsTask;
import app.device.DeviceInfo;
import app.flags.PermissionUtils;
import app.forum.AlertInfo;
import app.forum.TokenInfo;
import statistics.StatFacade;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActionActivity extends BaseMainActivity {
    /**
     * Periodic RTM re-login timer created in onCreate only when RTM tokens exist; any previous
     * instance is cancelled before replacement, and onDestroy cancels it.
     */
    private Timer updateTimer;
    /**
     * True between onPreExecute and onComplete/onException of the app-start request.
     */
    private boolean isLoading;
    BaseHomeFragment homeFragment;
    BaseHomeFragment liveFragment;
    BaseHomeFragment discoverFragment;
    BaseHomeFragment messageFragment;
    BaseHomeFragment mineFragment;
    /**
     * Both toast and toastTimer must be non-null for cancelToast to act.
     */
    private Toast toast;
    private Timer toastTimer;

    /**
     * Runs the VIP check and, only when the user has been upgraded, opens the first VIP guide
     * screen; the isFinishing() check stops it from launching over a
     * closing activity.
     */
    private void showVipGuide() {
        VipManager.Companion.getInstance().checkVip(new VipManager.VipCheckListener() {
            @Override
            public void onUpgraded() {
                if (isFinishing()) return;
                NewGuideVipFirstActivity.Companion.start(MainActionActivity.this);
            }

            @Override
            public void onNotUpgraded() {

            }

            @Override
            public void onException(String errorMsg) {

            }
        });
    }

    /**
     * Downloads the remote list on a worker thread through fetchUrlContent and stores it once
     * parsed as a JSON array.
     */
    private class FetchUriTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return fetchUrlContent(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            // 这里处理从网络获取的内容
            try {
                // An empty string from a failed or non-200 download makes this throw
                // JSONException, so nothing is saved and the previously stored content stays.
                JSONArray jsonArray = new JSONArray(s);
                AppUtils2.saveUriContent(jsonArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server for the current list URI and downloads it only when it differs from the one
     * last recorded; e.g. stored "" or nothing leads to a fetch, stored equal to the new uri leads
     * to no fetch.
     */
    private void checkUriUpdate() {
        BirthdayApi.getQiyiAddress(1, new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int code, BaseResp baseResp) {
                if (isFinishing() || baseResp == null) {
                    return;
                }

                if (baseResp.getBodyJson().has("uri")) {
                    String uri = baseResp.getBodyJson().optString("uri");
                    // The first branch covers the case where no URI has ever been stored, so
                    // equals() is not reached on an empty value.
                    if (TextUtils.isEmpty(AppUtils2.getLastUri())) {
                        new FetchUriTask().execute(baseResp.getBodyJson().optString("uri"));
                        // The URI is recorded as soon as the download starts, so the same URI is
                        // not fetched again on later starts even if this download yields nothing.
                        AppUtils2.setLastUri(baseResp.getBodyJson().optString("uri"));
                    } else if (!AppUtils2.getLastUri().equals(uri)) {
                        new FetchUriTask().execute(baseResp.getBodyJson().optString("uri"));
                        AppUtils2.setLastUri(baseResp.getBodyJson().optString("uri"));
                    }
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException e) {

            }
        });
    }

    /**
     * Counts token-rejection retries for checkHappyBirthday; it is never reset, so each activity
     * instance retries at most three times.
     */
    private int retryCount = 0;

    /**
     * For logged-in users only, and only when the daily key allows, fetches a token and then the
     * buddy reminders; a non-empty buddy list opens HappyBirthdayActivity with src "force".
     */
    private void checkHappyBirthday() {
        if (!AppUtils2.isLoggedIn(getApplicationContext())) {
            return;
        }
        if (AppConfig.needsDailyRefreshByKey("ACTION_START_HAPPY")) {

            TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {

                @Override
                public void onSuccess(TokenInfo tokenInfo) {
                    // Token and secret both come from the TokenInfo returned by requestToken, so
                    // this request always runs after the token step finishes.
                    BirthdayApi.getBrapiReminds(tokenInfo.getToken(), tokenInfo.getRefreshToken(), new ApiCallback<BuddiesEntity>() {
                        @Override
                        public void onComplete(int code, BuddiesEntity entity) {
                            if (isFinishing() || entity == null) {
                                return;
                            }
                            if (entity.getPersons() != null && entity.getPersons().size() > 0) {
                                Intent intent = new Intent(MainActionActivity.this, HappyBirthdayActivity.class);
                                intent.putExtra("src", "force");
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onException(BirthdayPlusException e) {
                            // 432: token rejected, clear it and retry a few times
                            if (e.getCode() == 432 && retryCount < 3) {
                                AppUtils2.clearToken();
                                MainActionActivity.this.checkHappyBirthday();
                                // The counter is raised after the re-entry call, which is safe
                                // because the re-entered request completes asynchronously; with
                                // retryCount at 0, 1 and 2 three retries occur, and at 3 the error
                                // is dropped.
                                retryCount++;
                            }
                        }
                    });
                }

                @Override
                public void onError(BirthdayPlusException e) {

                }

                @Override
                public void onPre() {

                }
            });
        }
    }

    /**
     * Builds a two-button dialog from the server's AlertInfo; a button whose action is missing or
     * has blank text is passed as null text.
     */
    private void showShopDialogs(AppStartResp resp) {
        AlertInfo alertInfo = resp.getConfig();
        final ShopAction shopActionBtn1 = alertInfo.getPositiveAction();
        final ShopAction shopActionBtn2 = alertInfo.getNegativeAction();

        DialogUtils.showDialog(this, alertInfo.getTitle(), alertInfo.getContent(), (shopActionBtn1 == null || StringUtils.isBlank(shopActionBtn1.getText())) ? null : shopActionBtn1.getText(), new AlertDialogs.ButtonClickListener() {
            @Override
            public void onClick(int type) {
                // Any button whose action is missing or whose uri is "exit" finishes the app
                // through doFinish() instead of opening a link.
                if (shopActionBtn1 != null && !shopActionBtn1.getUri().equals("exit")) {
                    MainActionActivity.this.openUri(shopActionBtn1.getUri());
                } else {
                    MainActionActivity.this.doFinish();
                }
            }
        }, (shopActionBtn2 == null || StringUtils.isBlank(shopActionBtn2.getText())) ? null : shopActionBtn2.getText(), new AlertDialogs.ButtonClickListener() {
            @Override
            public void onClick(int type) {
                if (shopActionBtn2 != null && !shopActionBtn2.getUri().equals("exit")) {
                    MainActionActivity.this.openUri(shopActionBtn2.getUri());
                } else {
                    MainActionActivity.this.doFinish();
                }
            }
        });
    }

    /**
     * Starts a person upload when the last upload is older than five days; 1000*60*60*24*5 is
     * 432,000,000 ms, which still fits in an int.
     */
    private void refreshIfStale() {
        long mdSpan = AppUtils2.getLastMd5Phone(getApplicationContext());
        long currentTime = System.currentTimeMillis();
        long fiveDays = 1000 * 60 * 60 * 24 * 5;
        if (currentTime - mdSpan > fiveDays) {
            // The current time is passed into the task, so the task, not this method, records the
            // new upload time.
            new UploadPersonsTask(currentTime).execute();
        }
    }

    /**
     * Shows the surprise screen on the user's own birthday at most once per calendar day, keyed by
     * the formatted date string.
     */
    private void showSurpriseIfNeeded() {
        BirthData bd = AppUtils2.getUserPerson(this);
        if (bd.isDateEmpty()) {
            return;
        }
        String today = StringUtils.formatDate(new Date());
        if (bd.getAge() == 0 && !AppUtils2.getSurpriseDate(getApplicationContext()).equals(today)) {
            // Age is 0 when the birth year is unknown, otherwise the whole years up to this
            // birthday (a lunar birthday is turned into its solar date first).
            int age = bd.isInvalidDate() ? 0 : bd.daysUntilBirthday();
            Intent intent = new Intent(this, SurpriseActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("age", age);
            // The date is stored before launching, so a second onCreate on the same day does not
            // show the screen again.
            AppUtils2.setSurpriseDate(this, today);
            startActivity(intent);
        }
    }

    /**
     * Final step of syncShoppingCart: flattens the shops of every privilege group into one list,
     * saves it as the cart and broadcasts the cart update so listeners reload it.
     */
    private ApiCallback<ShoppingEntityResp> shoppingCallback = new ApiCallback<ShoppingEntityResp>() {
        public void onComplete(int code, ShoppingEntityResp resp) {
            if (isFinishing()) return;
            if (resp == null) {
                return;
            }
            if (resp.getShopPrivileges() == null) {
                return;
            }
            ArrayList<ShopEntity> shoppings = new ArrayList<ShopEntity>();
            ArrayList<ShopPrivilegeEntity> entities = resp.getShopPrivileges();
            for (ShopPrivilegeEntity entity : entities) {
                // Shops from all privilege groups are appended in order; no de-duplication takes
                // place.
                shoppings.addAll(entity.getShops());
            }
            AppUtils2.saveShopList(shoppings);
            sendBroadcast(new Intent("com.telvito.shoppingcarupdate"));
        }

        public void onPreExecute() {

        }

        public void onException(BirthdayPlusException ex) {

        }
    };

    /**
     * Last seen contacts-permission state; starting at false makes the first resume with
     * permission granted trigger a contact sync.
     */
    private boolean lastCheckState = false;
    private ActionBroadcastReceiver actionReceiver = new ActionBroadcastReceiver();

    class ActionBroadcastReceiver extends BroadcastReceiver {
        ActionBroadcastReceiver() {
        }

        /**
         * Handles headset plug events and person deletion, the two actions registered in onCreate.
         */
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            if (action.equals("android.intent.action.HEADSET_PLUG")) {
                // Only states 1 (plugged) and 0 (unplugged) change autoReply; any other value
                // leaves it as it was, and a missing extra reads as 0.
                int state = intent.getIntExtra("state", 0);
                if (state == 1) {
                    MyApplication.getInstance().autoReply = true;
                } else if (state == 0) {
                    MyApplication.getInstance().autoReply = false;
                }
            }
            if (action.equals("com.telvito.person.delete")) {
                // Deleting a person drops the cached VIP state so the next check asks the server
                // again.
                VipManager.Companion.getInstance().clearVipCache();
            }
        }
    }

    /**
     * Day of month seen at the last resume; -1 makes the first resume always count as a new day.
     */
    private int lastDay = -1;

    private ApiCallback<VersionUpdateResp> versionCallback = new ApiCallback<VersionUpdateResp>() {
        // Prompts for an update at most once per day, and only when the server build is newer;
        // e.g. server 120 against installed 118 opens the update screen and stores today, while
        // server 118 returns without storing the date.
        public void onComplete(int code, VersionUpdateResp updateResp) {
            if (updateResp == null) {
                return;
            }

            String lastCheckUpdateDate = AppUtils2.getCheckUpdateDate(getApplicationContext());
            String today = StringUtils.formatDate(new Date());

            if (lastCheckUpdateDate.equals(today)) {
                return;
            }

            int versionCode = DeviceInfo.getVersionCode(getApplicationContext());
            if (updateResp.getVersionCode() <= versionCode) {
                return;
            }

            // The date is saved only when the prompt is actually shown, so days with no newer
            // build do not consume the daily check.
            AppUtils2.setCheckUpdateDate(getApplicationContext(), StringUtils.formatDate(new Date()));

            Intent updateIntent = new Intent(MainActionActivity.this, AppUpdateActivity.class);
            updateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            updateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            updateIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            Bundle updateExtras = new Bundle();
            // The version name is passed under the "updateChanges" key; the download URL and
            // change log list go alongside it.
            updateExtras.putString("updateChanges", updateResp.getVersionName());
            updateExtras.putString("updateUrl", updateResp.getDownloadUrl());
            updateExtras.putStringArrayList("updatePackages", updateResp.getChangeLogs());
            updateIntent.putExtras(updateExtras);
            MainActionActivity.this.startActivity(updateIntent);
        }

        public void onPreExecute() {
        }

        public void onException(BirthdayPlusException ex) {
        }
    };

    private ApiCallback<AppStartResp> appStartCallback = new ApiCallback<AppStartResp>() {
        // Applies the server start configuration: stores the notice, refreshes the mine and
        // message tabs, shows the optional shop dialog, and may open the daily reminder dialog.
        public void onComplete(int code, AppStartResp resp) {
            isLoading = false;
            MyApplication.getInstance().setNotice(resp.getNotice());

            if (mineFragment != null) {
                // The fragments' onResume() is called directly so they re-read the notice just
                // stored.
                mineFragment.onResume();
            }
            if (messageFragment != null && MyApplication.getInstance().isFullMode()) {
                messageFragment.onResume();
            }
            if (resp.getConfig() != null) {
                try {
                    // Any exception while building the shop dialog is caught so the rest of the
                    // start config is still applied.
                    showShopDialogs(resp);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            // The maintenance flag from the response is copied into StaticCache.isEnableGeo.
            StaticCache.isEnableGeo = resp.isMaintenance();


            // The reminder dialog needs the server switch on, the daily key allowing it, and a
            // reminder status other than 1.
            if (resp.isEnabled() && AppConfig.needsDailyRefreshByKey("show_reminder_dialog")) {

                if (AppUtils2.getBirthReminder(MainActionActivity.this) != 1) {
                    AppConfig.showReminderDialog(MainActionActivity.this, true).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The status is read again at dismissal because the dialog itself may
                            // have changed it: 0 leads to a calendar sync when both calendar
                            // permissions are held, 1 leads to a delayed reminder, and any other
                            // value does nothing.
                            int status = AppUtils2.getBirthReminder(MainActionActivity.this);
                            switch (status) {
                                case 0:
                                    if (PermissionUtils.hasPermissions(MainActionActivity.this,
                                            "android.permission.READ_CALENDAR",
                                            "android.permission.WRITE_CALENDAR")) {
                                        CalendarReminderHelper.syncCalendar(MainActionActivity.this);
                                    }
                                    break;
                                case 1:
                                    showRemindDelayed();
                                    break;
                            }
                        }
                    });
                }
            }
            if (resp.getVersion() != null && !StringUtils.isBlank(resp.getVersion())) {
                // A non-blank version string is stored under "mapAk" for later use.
                SpHelper.Companion.getInstance().put("mapAk", resp.getVersion());
            }
        }

        public void onPreExecute() {
            isLoading = true;
        }

        public void onException(BirthdayPlusException ex) {
            isLoading = false;
        }
    };

    /**
     * Startup sequence called once from onCreate: the version check and start config run
     * asynchronously, then statistics are reported, the main running flag is set, the guide flow
     * starts, config and VIP state refresh, and the launching intent is checked for a deep link.
     */
    private void initializeData() {
        BirthdayApi.checkVersionUpdate(false, versionCallback);
        AppStartReporter.request(appStartCallback);
        StatFacade.setVersionCode(getApplicationContext(), PersonManager.getInstance().countByOper(PersonManager.OperType.OPER_ALL));
        Person loginUserBD = AppUtils2.getUserPerson(getApplicationContext());
        StatFacade.setProfile(getApplicationContext(), loginUserBD.getYear(), loginUserBD.getMonth(), loginUserBD.getDay(), loginUserBD.getIsLunar(), loginUserBD.getGender());
        String uidString = AppUtils2.getUid(getApplicationContext());
        // An empty stored uid is reported as -1.
        int uid = TextUtils.isEmpty(uidString) ? -1 : Integer.valueOf(uidString);
        StatFacade.setNetworkType(getApplicationContext(), uid);
        // Set true here and cleared only in doFinish.
        MyApplication.getInstance().setMainRunning(true);
        initGuideFlow();
        new ConfigUpdater(null).update();
        VipManager.Companion.getInstance().checkVipItem(null);
        handleDeepLink();
    }

    /**
     * Shows the stored reminder 600 ms later on the handler of the calling thread, which is the UI
     * thread when called from the dialog dismiss listener.
     */
    private void showRemindDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    RemindResp rp = new RemindParser().parse(AppUtils2.getAlarmEvents());
                    CalendarReminderHelper.syncReminders(MainActionActivity.this, rp);
                    // Marked shown only when parsing and showing both succeed; any exception skips
                    // this.
                    AppUtils2.setRemindShown(MainActionActivity.this, true);
                } catch (Exception e) {
                }
            }
        }, 600);
    }

    /**
     * Updates the list in place and returns the same list: empty sources default to "shoppingcar",
     * and counts are copied from the guest cart by SKU, so SKUs absent from the map keep the
     * server's count.
     */
    private ArrayList<ShopEntity> applyShopCounts(ArrayList<ShopEntity> list, HashMap<String, Integer> shopCounts) {
        for (ShopEntity entity : list) {
            if (TextUtils.isEmpty(entity.getSource())) {
                entity.setSource("shoppingcar");
            }
            if (shopCounts.get(entity.getSku()) != null) {
                entity.setCartCount(shopCounts.get(entity.getSku()));
            }
        }
        return list;
    }

    public void savePreferences() {
        AppUtils2.saveSettings();
    }

    /**
     * Tab index mapping: 0 home, 1 discover, 2 message, 3 mine, 4 live; tabs 2 and 4 respond only
     * in full mode, and the other fragments are used without null checks, so they must be set
     * before a tab is shown.
     */
    public void showTabFragment(int i) {
        switch (i) {
            case 0:
                homeFragment.onTabSelected();
                break;
            case 1:
                discoverFragment.onTabSelected();
                break;
            case 2:
                if (MyApplication.getInstance().isFullMode()) {
                    messageFragment.onTabSelected();
                }
                break;
            case 3:
                mineFragment.onTabSelected();
                break;
            case 4:
                if (MyApplication.getInstance().isFullMode()) {
                    liveFragment.onTabSelected();
                }
                break;
        }
    }

    public LivePreEntity getLiveEntity() {
        return AppUtils2.getLiveEntity();
    }

    /**
     * Opens the first-run screen only in full mode, for guests whose AB group is not 2.
     */
    public void showFirstRunGuide() {
        if (!MyApplication.getInstance().isFullMode()) {
            return;
        }
        if (!AppUtils2.isLoggedIn(getApplicationContext()) && AppUtils2.getAbGroup(this) != 2) {
            Intent intent = new Intent();
            intent.setClass(this, FakeForFirstBActivity.class);
            intent.putExtra("fromMain", true);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }

    /**
     * Reads the "intent" query parameter of the launching intent's data URI as JSON; a missing or
     * empty parameter ends the method, and malformed JSON is caught and printed.
     */
    public void handleDeepLink() {
        // 检查Intent中是否包含Deep Link数据
        if (getIntent() != null) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String paramValueString = uri.getQueryParameter("intent");
                if (TextUtils.isEmpty(paramValueString)) {
                    return;
                }
                try {
                    // 解析intent参数为JSON对象
                    JSONObject jsonObject = new JSONObject(paramValueString);

                    // 获取r参数值
                    if (jsonObject.has("r")) {
                        String rValue = jsonObject.optString("r");
                    } else if (uri.getQueryParameter("r") != null) {
                        String rValue = uri.getQueryParameter("r");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Blocking HTTP GET, so it must run off the UI thread, as FetchUriTask does; lines are joined
     * without separators, and a non-200 status or IOException yields an empty string.
     */
    public String fetchUrlContent(String urlString) {
        StringBuilder stringBuilder = new StringBuilder();
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(urlString);

        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                InputStream inputStream = httpResponse.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 is the only result that cancels the pending toast.
        if (requestCode == 101) {
            cancelToast();
        }
    }

    /**
     * Cancels both the visible toast and its timer together; if either was never created nothing
     * happens.
     */
    public void cancelToast() {
        if (toast != null && toastTimer != null) {
            toast.cancel();
            toastTimer.cancel();
        }
    }

    /**
     * Merges the guest cart into the account cart: guest counts are collected by SKU (a repeated
     * SKU keeps the last count), the guest items are added to the server cart, then the cart is
     * queried again with those counts applied, and shoppingCallback saves the result.
     */
    public void syncShoppingCart() {
        int sell_channel = AppUtils2.getClient(getApplicationContext()).getCode();
        final ArrayList<ShopEntity> guestShoppings = AppUtils2.getShopList();
        final HashMap<String, Integer> shopCounts = new HashMap<String, Integer>();
        for (ShopEntity guestShop : guestShoppings) {
            shopCounts.put(guestShop.getSku(), guestShop.getCartCount());
        }
        BirthdayApi.addToCart(sell_channel, guestShoppings, new ApiCallback<ShopEntityResp>() {
            public void onComplete(int code, ShopEntityResp resp) {
                if (isFinishing()) return;
                if (resp == null) {
                    return;
                }
                // Records the current account uid as cart owner only after the server accepted the
                // items.
                AppUtils2.setCartOwner(AppUtils2.getUid(getApplicationContext()));
                BirthdayApi.queryCart(sell_channel, applyShopCounts(resp.getShops(), shopCounts), shoppingCallback);
            }

            public void onPreExecute() {

            }

            public void onException(BirthdayPlusException ex) {

            }
        });
    }

    /**
     * Guests only sync guest state; logged-in users upload contacts first and then run the VIP
     * guide whether the upload succeeds or fails.
     */
    void initGuideFlow() {
        if (!AppUtils2.isLoggedIn(this.getApplicationContext())) {
            BirthdayApi.syncGuestState();

        } else {
            BirthdayApi.uploadContacts(new ApiCallback<BaseResp>() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onException(BirthdayPlusException e) {
                    showVipGuide();
                }

                @Override
                public void onComplete(int i, BaseResp BaseResp) {
                    showVipGuide();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (MyApplication.getInstance().isLiveFloating()) {
            // With a minimized live room, back reopens it instead of leaving; lastTapTime is set
            // in onResume, so a press within 2000 ms of resuming only shows the wait toast.
            if (getLiveEntity() != null) {
                // 限制操作速度
                if (System.currentTimeMillis() - lastTapTime < 2000) {
                    Toast.makeText(this, "操作过快，1s后继续操作。", Toast.LENGTH_LONG).show();
                    return;
                }
                LiveRoomActivity.launch(this, getLiveEntity());
                return;
            }
        } else {
            // Settings are saved only when no live room is minimized; a minimized room without a
            // live entity falls through to the checks below without saving.
            savePreferences();
        }

        // 优先处理子Fragment的回退逻辑
        if (discoverFragment.onBackPressed()) {
            // The discover tab gets the first chance to consume back, then BackPressHelper, before
            // the exit logic runs.
            return;
        }

        if (BackPressHelper.dispatchBackFromActivity(this)) {
            return;
        }

        // 所有页面都没处理，执行默认退出逻辑
        if (System.currentTimeMillis() - lastExitTime > 2000) {
            // Press-twice-to-exit: a press more than 2000 ms after the last one shows the hint and
            // releases resources; e.g. presses at 0 and 1500 ms exit, while presses at 0 and 2500
            // ms show the hint twice.
            StatFacade.onExited(this.getApplicationContext());
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastExitTime = System.currentTimeMillis();
            MyApplication.getInstance().releaseResources();
            BirthdayApi.syncGuestState();
        } else {
            doFinish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Notification channels exist only from Android O, so the core service start is tied to
        // the channel being enabled there; on older versions the service is not started here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.createChannel(this);
            if (NotificationHelper.isChannelEnabled(this)) {
                try {
                    // 延迟启动服务
                    new Timer().schedule(new TimerTask() {
                        // Starts the core service 4000 ms after creation; run() hops to the UI
                        // thread and cancels the task, and a finishing activity skips the start.
                        private void startCoreService() {
                            CoreService.start(MainActionActivity.this);
                        }

                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            runOnUiThread(this::startCoreService);
                            cancel();
                        }
                    }, 4000);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
        // Startup checks run in this order on every onCreate, and each one decides on its own, by
        // date or daily key, whether to act.
        refreshIfStale();
        initializeData();
        showSurpriseIfNeeded();
        checkHappyBirthday();
        checkUriUpdate();

        MyApplication.getInstance().syncNimStatus();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        intentFilter.addAction("com.telvito.person.delete");
        // Registered for the activity's lifetime and unregistered in onDestroy.
        registerReceiver(actionReceiver, intentFilter);

        new ConfigUpdater(null).start();
        if (Build.VERSION.SDK_INT >= 24) {
            AppConfig.doNothingApi24(this);
        }

        // 每15分钟重新登录RTM
        if (!AppUtils2.getRtmTokens().isEmpty()) {
            // Re-login runs on the timer's worker thread, first after 900,000 ms (15 minutes) and
            // then every 15 minutes; the catch keeps an exception from terminating the Timer
            // thread.
            if (updateTimer != null) {
                updateTimer.cancel();
                updateTimer = null;
            }
            updateTimer = new Timer();
            updateTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        loginRtm();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 900000L, 900000L);
        }

        SuperviseManager.Companion.create(this).loadSuperviseUids();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws if the receiver is not registered, so the call is wrapped
            // and the timer cancel shares the same guard.
            unregisterReceiver(actionReceiver);
            if (updateTimer != null) {
                updateTimer.cancel();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Deep-link handling runs again when the running activity receives a new intent.
        super.onNewIntent(intent);
        handleDeepLink();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end and pause reporting pair with the page start and resume calls in onResume, both
        // under pageName2.
        MobclickAgent.onPageEnd(pageName2);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting lastTapTime starts the 2000 ms back-press wait used for the minimized live
        // room.
        lastTapTime = System.currentTimeMillis();
        ((MyApplication) MyApplication.getInstance()).setInBackground(false);
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(pageName2);
        // Logs "alarm_back" once each time the day of month differs from the one seen at the last
        // resume.
        if (lastDay != SolarDate.today().getDay()) {
            lastDay = SolarDate.today().getDay();
            AppConfig.logUmengEvent(getApplicationContext(), "alarm_back");
        }

        // 检测通讯录授权状态
        ContactsHelper contactsHelper = new ContactsHelper();

        // Guests stop here, so contact syncing only runs for logged-in users.
        if (!AppUtils2.isLoggedIn(getApplicationContext())) {
            return;
        }

        // Xiaomi devices check authorization through AppUtils2, others through ContactsHelper; in
        // both cases a sync starts only when the state turns to granted, not when it stays granted
        // or is revoked.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            if (AppPrefs.hasContactsPermission(this) != lastCheckState) {
                lastCheckState = AppPrefs.hasContactsPermission(this);
                if (lastCheckState) {
                    ContactSyncHelper sync = new ContactSyncHelper();
                    sync.start(this, null);
                }
            }
        } else {
            if (contactsHelper.isGranted(this) != lastCheckState) {
                lastCheckState = contactsHelper.isGranted(this);
                if (lastCheckState) {
                    ContactSyncHelper sync = new ContactSyncHelper();
                    sync.start(this, null);
                }
            }
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        ((MyApplication) getApplication()).setInBackground(true);
    }

    /**
     * Time of the last resume, compared against in onBackPressed to throttle reopening the live
     * room.
     */
    private long lastTapTime = 0;

    /**
     * Single teardown path used by back-press exit and the shop dialog: releases resources,
     * updates config, broadcasts "com.telvito.exit" to listeners, clears the main running flag,
     * then finishes.
     */
    public void doFinish() {
        MyApplication.getInstance().releaseResources();
        new ConfigUpdater(null).update();
        sendBroadcast(new Intent("com.telvito.exit"));
        MyApplication.getInstance().setMainRunning(false);

        finish();
    }

    String pageName2 = "MainFrameActivity";
    /**
     * Time of the last back press that showed the exit hint; 0 makes the first press always show
     * the hint.
     */
    private long lastExitTime = 0;
    public boolean pendingFlag = false;
}
