/*
 * Keeps the user settings stored locally through AppUtils2 in step with the server copy, using
 * RequestManager. buildLocalSettings packs each local preference into a UserSettingEntity.
 * uploadSettings PUTs that entity as JSON and records each attempt's outcome with
 * AppUtils2.setUploadSuccess. syncIfNeeded uploads only when AppUtils2.isSettingsUploaded reports
 * false. The two fetch methods GET the remote entity and hand it to applySettings, which writes
 * every field back. Every network path first needs a bound account and a connection; without them
 * it returns early.
 */
package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.util.Log;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.parser.BaseRespParser;
import com.telvito.birthdayplus.api.parser.UserSettingParser;
import com.telvito.birthdayplus.entity.UserSettingEntity;
import com.telvito.birthdayplus.volley.RequestManager;
import com.telvito.birthdayplus.volley.RequestParams;

import callback.ApiCallback;

public class ConfigUpdater {

    Context context;

    /**
     * A null context is replaced with the application context, so the instance always has a
     * context for preferences and network checks.
     */
    public ConfigUpdater(Context context) {
        this.context = context;
        if (context == null)
            this.context = MyApplication.getInstance().getApplicationContext();
    }

    /**
     * Called after local settings change (and on leaving screens that change them): sends the
     * local snapshot to the server.
     */
    public void update() {
        uploadSettings();
    }

    /**
     * Called when the main screen starts: a local change whose upload failed goes up first;
     * otherwise the server copy is fetched and applied locally.
     */
    public void start() {
        if (!AppUtils2.isUploadSuccess(context)) {
            uploadSettings();
        } else {
            fetchUserSettings();
        }
    }

    /**
     * Uploads only when isSettingsUploaded returns false; uploadSettings records the result of
     * each attempt through setUploadSuccess.
     */
    public void syncIfNeeded() {
        boolean uploaded = AppUtils2.isUploadSuccess(MyApplication.getInstance().getApplicationContext());
        if (!uploaded) {
            uploadSettings();
        }
    }

    /**
     * 获取云端的用户设置来更新本地的用户设置
     */
    public void fetchUserSettings() {

        // Without a bound account or a network, the method returns without a request or a callback
        // and leaves local settings untouched.
        if (!MyApplication.getInstance().isAccountBound()
                || !BirthdayApi.isNetworkConnected(context)) {
            return;
        }
        RequestManager.getInstance().getWithTag("https://api.app.example/user/setting",
                null,
                new UserSettingParser(),
                new ApiCallback<UserSettingEntity>() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onComplete(int id, UserSettingEntity entity) {
                        // A null result changes nothing and skips the settings broadcast.
                        if (entity == null) {
                            return;
                        }
                        applySettings(entity);
                        // Runs after applySettings, so it is called once the remote values are
                        // stored locally.
                        ActivityUtils.sendSettings(context);
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                    }
                });
    }

    /**
     * 获取云端的用户设置
     */
    public void fetchAndLogSettings() {

        if (!MyApplication.getInstance().isAccountBound()
                || !BirthdayApi.isNetworkConnected(context)) {
            return;
        }
        RequestManager.getInstance().getWithTag("https://api.app.example/user/setting",
                null,
                new UserSettingParser(),
                new ApiCallback<UserSettingEntity>() {
                    @Override
                    public void onPreExecute() {
                    }

                    // Unlike fetchUserSettings, this callback logs the theme index and applies the
                    // entity, but never calls ActivityUtils.sendSettings.
                    @Override
                    public void onComplete(int id, UserSettingEntity entity) {
                        if (entity == null) {
                            return;
                        }
                        Log.i("====v====", "====sss====" + entity.getThemeIndex());
                        applySettings(entity);
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                    }
                });
    }


    /**
     * Takes a snapshot of local preferences in the server's encoding. Switches become 1 or 0;
     * privacy, bless, birth reminder and theme index pass through as integers.
     */
    public UserSettingEntity buildLocalSettings() {
        UserSettingEntity entity = new UserSettingEntity();
        // Multiplied by 60 here and divided by 60 in applySettings. A local 480 travels as 28800
        // and comes back as 480; a remote 90 comes back as 1 through integer division.
        entity.setAlertTime(AppUtils2.getNoticeTime(context) * 60);
        entity.setNoticeCenterBirthDay(AppUtils2.isNotificationAlways(context) ? 1 : 0);
        entity.setVibrate(AppUtils2.isVibratorOn(context) ? 1 : 0);
        entity.setSpecialDay(AppUtils2.isSpecialBirthdayOn(context) ? 1 : 0);
        entity.setFortuneSub(AppUtils2.isDailyForecast(context) ? 1 : 0);
        entity.setSpecialRemind(AppUtils2.isSpecialDayOn(context) ? 1 : 0);
        entity.setShareBirth(AppUtils2.isCloudBirthShare(context) ? 1 : 0);
        entity.setIsLichun(AppUtils2.isLichunSet(context) ? 1 : 0);
        entity.setIsXusui(AppUtils2.isNominalAge(context) ? 1 : 0);
        // Any nonzero local value is sent as 2, while applySettings stores the remote integer as
        // it is. A local 1 therefore comes back as 2 after a round trip.
        entity.setAutoBackup(AppUtils2.getAutoBackup(context) != 0 ? 2 : 0);
        entity.setPrivacyBirth(AppUtils2.getPrivacy(context));
        entity.setBlessPublic(AppUtils2.getBless(context));
        entity.setShowDetailToFollowing(AppUtils2.isShowMyName(context) ? 1 : 0);
        entity.setAutoAddNewBirth(AppUtils2.isAutoAddBirth(context) ? 1 : 0);
        entity.setBirthReminder(AppUtils2.getBirthReminder(context));
        entity.setThemeIndex(AppUtils2.getThemeIndex(context));
        return entity;
    }

    /*
     * 使用远程设置更新本地设置
     * */
    public void applySettings(UserSettingEntity entity) {
        if (entity == null) {
            return;
        }

        int alertTime = entity.getAlertTime();
        AppUtils2.setNoticeTime(context, alertTime / 60);
        // Only exactly 1 turns a switch on; 0, 2 or any other value turns it off.
        boolean enabled = entity.getNoticeCenterBirthDay() == 1;
        AppUtils2.setNotificationAlways(context, enabled);
        enabled = entity.getVibrate() == 1;
        AppUtils2.setVibrator(context, enabled);
        enabled = entity.getSpecialDay() == 1;
        AppUtils2.setSpecialBirthday(context, enabled);

        enabled = entity.getFortuneSub() == 1;
        AppUtils2.setDailyForecast(context, enabled);

        enabled = entity.getSpecialRemind() == 1;
        AppUtils2.setSpecialDay(context, enabled);

        enabled = entity.getShareBirth() == 1;
        AppUtils2.setCloudBirthShare(context, enabled);

        enabled = entity.getIsLichun() == 1;
        AppUtils2.setLichun(context, enabled);

        enabled = entity.getIsXusui() == 1;
        AppUtils2.setNominalAge(context, enabled);

        int ab = entity.getAutoBackup();
        AppUtils2.setAutoBackup(context, ab);

        int privacy = entity.getPrivacyBirth();
        AppUtils2.setPrivacy(context, privacy);
        int bless = entity.getBlessPublic();
        AppUtils2.setBless(context, bless);
        enabled = entity.getShowDetailToFollowing() == 1;
        AppUtils2.setShowMyName(context, enabled);
        enabled = entity.getAutoAddNewBirth() == 1;
        AppUtils2.setAutoAddBirth(context, enabled);

        int birthReminder = entity.getBirthReminder();
        AppUtils2.setBirthReminder(context, birthReminder);

        // 对应第几个主题
        int themeIndex = entity.getThemeIndex();
        AppUtils2.setThemeIndex(context, themeIndex);

    }

    /**
     * Sends the local snapshot as JSON by PUT and records the outcome through setUploadSuccess.
     */
    public void uploadSettings() {
        boolean br = BirthdayApi.isNetworkConnected(MyApplication.getInstance().getApplicationContext())
                    && MyApplication.getInstance().isAccountBound();

        // Being offline or unbound is recorded as a failed upload before returning.
        if (!br) {
            AppUtils2.setUploadSuccess(MyApplication.getInstance().getApplicationContext(), false);
            return;
        }
        UserSettingEntity entity = buildLocalSettings();
        // A blank JSON body stops here and leaves the upload record unchanged.
        if (StringUtils.isBlank(entity.toJson())) {
            return;
        }

        if (MyApplication.getInstance().isAccountBound()) {
            RequestManager.getInstance().put(
                    "https://api.app.example/user/setting",
                    new RequestParams(entity.toJson()),
                    new BaseRespParser(),
                    new ApiCallback<BaseResp>() {

                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onComplete(int id, BaseResp result) {
                            // Any completed response counts as success; the BaseResp content is
                            // not examined.
                            AppUtils2.setUploadSuccess(MyApplication.getInstance().getApplicationContext(), true);

                        }

                        @Override
                        public void onException(BirthdayPlusException exception) {
                            // A request exception records failure, the same as the offline case.
                            AppUtils2.setUploadSuccess(MyApplication.getInstance().getApplicationContext(), false);
                        }
                    });
        }
    }

}
