package com.telvito.birthdayplus.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Activity;
import com.telvito.birthdayplus.AlarmFestivalActivity;
import com.telvito.birthdayplus.ChooseCityActivity;
import com.telvito.birthdayplus.StoreCategoryActivity;
import com.telvito.birthdayplus.entity.CityEntity;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import android.content.Context;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.google.gson.JsonObject;
import com.telvito.birthdayplus.MyPushMessageReceiver;
import com.telvito.birthdayplus.receiver.MessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import java.util.Arrays;
import java.util.Calendar;
import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.DaysBetweenActivity;
import com.telvito.birthdayplus.PushDialogActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.RemindSettingActivity;
import com.telvito.birthdayplus.WebBrowserActivity;
import com.telvito.birthdayplus.api.ApiEndpoint;
import com.telvito.birthdayplus.im.ImTestSupport;
import com.telvito.birthdayplus.receiver.PushMessageReceiver;
import com.telvito.birthdayplus.service.ActionService;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.view.WheelView;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.BirthdayAlarms;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Reminders: the next reminder is scheduled at its moment, the settings screen saves its time and settings; push messages open what
 * they name, push registrations send their token;
 * the festival reminder counts the days to its festival and opens the gift store of a chosen city. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void nextReminderIsScheduledAtItsMomentAndFollowsAChange() {
        Context ctx = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis() / 1000;
        long tomorrow = now + 24 * 3600;
        AppUtils2.setAlarmEvents("{\"items\":[{\"id\":\"a\",\"title\":\"Li Lei\",\"timestamp\":" + (now - 60)
                + "},{\"id\":\"b\",\"title\":\"Han Meimei\",\"timestamp\":" + tomorrow + "}]}");
        BirthdayAlarms.setBirthdaysAlarm(ctx);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        // the past event is skipped; the alarm takes epoch milliseconds
        assertEquals(tomorrow * 1000, alarms.peekNextScheduledAlarm().getTriggerAtMs());

        long later = tomorrow + 3600;
        AppUtils2.setAlarmEvents("{\"items\":[{\"id\":\"b\",\"title\":\"Han Meimei\",\"timestamp\":" + later + "}]}");
        BirthdayAlarms.setBirthdaysAlarm(ctx);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(later * 1000, alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void pushMessagesOpenWhatTheyNameAndUnknownOnesAreIgnored() {
        Intent web = opened("{\"type\":1,\"data\":{\"type\":1,\"url\":\"http://127.0.0.1/page\"}}");
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page", web.getStringExtra("extra"));
        assertEquals(PushDialogActivity.class.getName(), opened("{\"type\":2,\"data\":{\"title\":\"t\",\"content\":\"c\"}}")
                .getComponent().getClassName());
        Intent screen = opened("{\"type\":0,\"activity\":\"DaysBetweenActivity\",\"data\":\"x\"}");
        assertEquals(DaysBetweenActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("x", screen.getStringExtra("pushExtra"));
        // a payload that is no JSON object is a link to open
        assertEquals("birthday://home", opened("birthday://home").getDataString());

        // unknown type, broken payload, a URL action without its url: nothing is started
        for (String ignored : new String[]{"{\"type\":42}", "{broken", "{\"type\":1}"}) {
            new PushMessageReceiver().onReceive(app(), push(ignored));
            assertNull(ignored, shadowOf(app()).getNextStartedService());
        }
    }

    @Test
    public void theSettingsScreenSavesTheReminderTimeAndSendsTheSettings() throws Exception {
        ApiEndpoint.setBaseUrl(BackendStub.start());
        BackendStub.reset();
        try {
            ImTestSupport.post(BackendStub.baseUrl() + "device_settings", "promotion=1&strategy_subscribe=0");
            AppPrefs.setPromotionPushEnabled(app(), false);
            long tomorrow = System.currentTimeMillis() / 1000 + 24 * 3600;
            AppUtils2.setAlarmEvents("{\"items\":[{\"id\":\"b\",\"title\":\"Han Meimei\",\"timestamp\":" + tomorrow + "}]}");
            ActivityController<RemindSettingActivity> screen = Robolectric.buildActivity(RemindSettingActivity.class).setup();
            ImTestSupport.waitFor("the settings read", () -> AppPrefs.isPromotionPushEnabled(app()));
            screen.get().findViewById(R.id.reminder_time_setting).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            ((WheelView) picker.findViewById(R.id.hour)).setCurrentItem(7);
            ((WheelView) picker.findViewById(R.id.minuteWheel)).setCurrentItem(30);
            picker.findViewById(R.id.save).performClick();
            assertEquals("07:30", ((TextView) screen.get().findViewById(R.id.reminder_time)).getText().toString());
            assertEquals(7 * 60 + 30, AppPrefs.getRemindMinutes(app()));
            // the reminders are scheduled again from the new time
            assertEquals(tomorrow * 1000, shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE))
                    .peekNextScheduledAlarm().getTriggerAtMs());

            // promotion push off: on leaving the server holds it, and a fresh install reads it back off
            screen.get().findViewById(R.id.toogle_push).performClick();
            screen.pause().stop().destroy();
            ImTestSupport.waitFor("the settings sent", () -> BackendStub.requests().contains("PUT device_settings"));
            assertEquals("0", BackendStub.stored("device_settings").get("promotion").getAsString());
            AppPrefs.setPromotionPushEnabled(app(), true);
            ToggleButton push = Robolectric.buildActivity(RemindSettingActivity.class).setup().get().findViewById(R.id.toogle_push);
            ImTestSupport.waitFor("the settings read again", () -> !AppPrefs.isPromotionPushEnabled(app()));
            assertFalse(push.isChecked());
        } finally {
            ApiEndpoint.setBaseUrl(null);
        }
    }

    @Test
    public void aXiaomiRegistrationAndABaiduBindSendTheirTokens() throws Exception {
        ApiEndpoint.setBaseUrl(BackendStub.start());
        BackendStub.reset();
        try {
            MiPushCommandMessage registered = new MiPushCommandMessage();
            registered.setCommand("register");
            registered.setCommandArguments(Arrays.asList("mi-1"));
            new MessageReceiver().onCommandResult(app(), registered);
            ImTestSupport.waitFor("the xiaomi token", () -> "xiaomi:mi-1".equals(sentToken()));
            new MyPushMessageReceiver().onBind(app(), 0, "app", "u1", "c9", "r1");
            ImTestSupport.waitFor("the baidu token", () -> "u1|c9".equals(sentToken()));
        } finally {
            ApiEndpoint.setBaseUrl(null);
        }
    }

    private static String sentToken() {
        JsonObject settings = BackendStub.stored("device_settings");
        return settings == null || !settings.has("device_token") ? null : settings.get("device_token").getAsString();
    }

    @Test
    public void theFestivalReminderCountsTheDaysAndOpensTheGiftStoreOfAChosenCity() throws Exception {
        ApiEndpoint.setBaseUrl(BackendStub.start());
        BackendStub.reset();
        try {
            // type 1 is father's day: the third Sunday of June, counted from today
            LocalDate today = LocalDate.now();
            LocalDate thisYear = today.withMonth(6).with(TemporalAdjusters.dayOfWeekInMonth(3, DayOfWeek.SUNDAY));
            LocalDate day = thisYear.isBefore(today)
                    ? today.plusYears(1).withMonth(6).with(TemporalAdjusters.dayOfWeekInMonth(3, DayOfWeek.SUNDAY)) : thisYear;
            long days = ChronoUnit.DAYS.between(today, day);
            String left = days == 0 ? "今天" : days == 1 ? "明天" : days == 2 ? "后天" : days + "天后";

            AlarmFestivalActivity screen = Robolectric.buildActivity(AlarmFestivalActivity.class,
                    new Intent(app(), AlarmFestivalActivity.class).putExtra("type", 1)).setup().get();
            assertEquals("父亲节", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(left, ((TextView) screen.findViewById(R.id.tv_days_left)).getText().toString());
            TextView date = screen.findViewById(R.id.tv_birthday);
            ImTestSupport.waitFor("the festival date", () -> ("6月" + day.getDayOfMonth() + "日").equals(date.getText().toString()));

            // gift: gifts rather than flowers, a city is picked, the gift store of that city opens
            screen.findViewById(R.id.tv_gift).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(ChooseCityActivity.class.getName(), pick.intent.getComponent().getClassName());
            CityEntity city = new CityEntity();
            city.setCode(110100);
            city.setName("北京");
            shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("city", city));
            Intent store = shadowOf(screen).getNextStartedActivity();
            assertEquals(StoreCategoryActivity.class.getName(), store.getComponent().getClassName());
            assertEquals(110100, store.getIntExtra("cityId", 0));
            assertEquals("北京", store.getStringExtra("cityName"));
        } finally {
            ApiEndpoint.setBaseUrl(null);
        }
    }

    /** A reminder link that carries no "intent" parameter, with nothing due, closes the reminder screen quietly. */
    @Test
    public void aReminderLinkWithoutItsIntentClosesWhenNothingIsDue() {
        ApiEndpoint.setBaseUrl(BackendStub.start());
        try {
            Activity alarm = Robolectric.buildActivity(com.telvito.birthdayplus.AlarmActivity.class,
                    new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("birthdayplus://alarm?r=push"))).setup().get();
            assertTrue(alarm.isFinishing());
        } finally {
            ApiEndpoint.setBaseUrl(null);
        }
    }

    /** Tapping an unread weather reminder of a cared-for friend marks that reminder read on the server. */
    @Test
    public void aTappedWeatherReminderIsMarkedRead() throws Exception {
        ApiEndpoint.setBaseUrl(BackendStub.start());
        BackendStub.reset();
        try {
            ImTestSupport.post(BackendStub.baseUrl() + "remind_list", "{\"groups\":[[{\"birthday2\":{\"name\":\"李雷\",\"year\":2030,"
                    + "\"month\":1,\"day\":1},\"cityId\":101,\"msgId\":42,\"status\":0,\"type\":\"暴雨\",\"level\":\"蓝色\"}]]}");
            com.telvito.birthdayplus.entity.CareUser care = new com.google.gson.Gson().fromJson(
                    "{\"birthday\":{\"id\":5,\"name\":\"李雷\"}}", com.telvito.birthdayplus.entity.CareUser.class);
            Activity screen = Robolectric.buildActivity(com.telvito.birthdayplus.WeatherHistoryActivity.class,
                    new Intent(app(), com.telvito.birthdayplus.WeatherHistoryActivity.class).putExtra("CareUserInfo", care)).setup().get();
            android.widget.ExpandableListView list = screen.findViewById(R.id.listView);
            ImTestSupport.waitFor("the reminders listed", () -> list.getExpandableListAdapter().getGroupCount() == 1);
            list.getExpandableListAdapter().getChildView(0, 0, true, null, list).performClick();
            ImTestSupport.waitFor("the reminder marked read", () -> BackendStub.requests().contains("POST mark_remind_read"));
            assertEquals("[\"42\"]", BackendStub.stored("mark_remind_read").get("arg0").toString());
        } finally {
            ApiEndpoint.setBaseUrl(null);
        }
    }

    /** What the push service hands the app: its message broadcast, carrying the payload. */
    private static Intent push(String payload) {
        return new Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message_string", payload);
    }

    /** Delivers the payload, runs the action service it starts, and returns the screen it opens. */
    private static Intent opened(String payload) {
        new PushMessageReceiver().onReceive(app(), push(payload));
        Intent service = shadowOf(app()).getNextStartedService();
        assertNotNull(payload, service);
        Robolectric.buildService(ActionService.class, service).create().startCommand(0, 1);
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertNotNull(payload, started);
        return started;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** With no reminder ahead, the alarm waits for the daily notice time instead of going off at once. */
    @Test
    public void withNoReminderAheadTheAlarmWaitsForTheDailyNoticeTime() {
        AppUtils2.setNoticeTime(app(), 8 * 60);
        AppUtils2.setAlarmEvents("{\"items\":[{\"id\":\"a\",\"title\":\"Li Lei\",\"timestamp\":"
                + (System.currentTimeMillis() / 1000 - 60) + "}]}");
        BirthdayAlarms.setBirthdaysAlarm(app());
        long at = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().getTriggerAtMs();
        assertTrue(at > System.currentTimeMillis());
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(at);
        assertEquals(8 * 60, c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE));
    }
}
