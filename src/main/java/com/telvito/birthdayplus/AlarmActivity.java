/*
 * Shows birthday, festival and memorial reminders as a cover flow on a title-less screen and
 * offers actions for the selected person. onCreate clears this app's notifications and records
 * when the alarm was shown. It then runs initViews before loadAlarmData, because loading attaches
 * an adapter to the cover flow that initViews looks up. The list holds one person named by an
 * intent extra, a push payload or a link query, or otherwise every reminder that collectAlarms
 * finds. Listener and callback classes are built with this activity and reach its package-visible
 * fields and methods, while request codes 1 to 3 return to onActivityResult.
 */
package com.telvito.birthdayplus;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telvito.birthdayplus.adapter.AlarmCoverAdapter;
import com.telvito.birthdayplus.api.OrderApi;
import com.telvito.birthdayplus.dao.PersonManager.OperType;
import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AlarmHelper;
import com.telvito.birthdayplus.utils.AnalyticsUtils;
import com.telvito.birthdayplus.utils.SettingsUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.FancyCoverFlow;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

// 定义闹钟类
public class AlarmActivity extends BaseActivity {
    private FancyCoverFlow coverFlow;
    private TextView titleView;
    private TextView subtitleView;
    TextView detailView;
    AlarmCoverAdapter alarmAdapter;
    /**
     * Raw list of Person objects behind the cover flow; loadAlarmData assigns a new list each time
     * it runs and hands that list to a new adapter.
     */
    ArrayList alarmList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes ahead of
        // setContentView; Android throws if the order is reversed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_container);
        notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        // The reminders are now on screen, so every notification this app posted is dismissed.
        notificationManager.cancelAll();
        AlarmHelper.setAlarmDisplayed(getApplicationContext(), true);
        eventFlag = SettingsUtils.isEventEnabled(MyApplication.getInstance().getApplicationContext());
        // Must be read before loadAlarmData: when true, collectAlarms keeps only reminders due
        // today and drops upcoming ones.
        currentDayOnly = getIntent().getBooleanExtra("currentDayType", false);
        // Stored in seconds, not milliseconds.
        SettingsUtils.setAlarmShowTime(System.currentTimeMillis() / 1000);
        MobclickAgent.onEvent(this, "alarmview");
        // Order matters: loadAlarmData calls coverFlow.setAdapter, and coverFlow is only assigned
        // inside initViews.
        initViews();
        loadAlarmData();
        // Runs even when loadAlarmData found nothing and called finish, because finish does not
        // stop the rest of this method.
        fetchAlarmList();
    }

    final void reloadData() {
        // The config callback is given this activity so the response can act on it.
        OrderApi.requestAlarmConfig(new AlarmConfigCallback(this));
    }

    private boolean eventFlag;
    /**
     * Defaults to false, so unless the launching intent sets currentDayType, upcoming reminders
     * are listed after today's.
     */
    private boolean currentDayOnly = false;
    private NotificationManager notificationManager;
    // 闹钟current item
    Person currentItem;
    // 是否为远程通知
    boolean fromRemote = false;
    private final String actionEventId = "alarmview_action";
    private final String alarmSource = "alarm";

    private void initViews() {
        coverFlow = (FancyCoverFlow) findViewById(R.id.coverflow);
        coverFlow.setUnselectedAlpha(0.0f);
        coverFlow.setUnselectedSaturation(0.0f);
        coverFlow.setUnselectedScale(0.8f);
        coverFlow.setSpacing(20);
        coverFlow.setMaxRotation(0);
        coverFlow.setScaleDownGravity(0.2f);
        coverFlow.setActionDistance(Integer.MAX_VALUE);

        titleView = (TextView) findViewById(R.id.alarm_title);
        subtitleView = (TextView) findViewById(R.id.alarm_subtitle);
        detailView = (TextView) findViewById(R.id.alarm_detail);

        // Each control gets a separate listener object built with this activity; the click
        // behaviour lives in those classes.
        findViewById(R.id.alarm_close).setOnClickListener(new AlarmCloseClickListener(this));

        findViewById(R.id.alarm_start).setOnClickListener(new AlarmStartClickListener(this));

        findViewById(R.id.alarm_add_party).setOnClickListener(new AlarmAddPartyClickListener(this));

        findViewById(R.id.alarm_send_sms).setOnClickListener(new AlarmSendSmsClickListener(this));

        findViewById(R.id.alarm_send_wishes).setOnClickListener(new AlarmSendWishesClickListener(this));

        findViewById(R.id.alarm_share).setOnClickListener(new AlarmShareClickListener(this));

        findViewById(R.id.alarm_add_gift).setOnClickListener(
                new AlarmAddGiftClickListener(this));
        findViewById(R.id.alarm_avatar).setOnClickListener(new AlarmAvatarClickListener(this));
        findViewById(R.id.right_button).setOnClickListener(new AlarmRightButtonClickListener(this));
        findViewById(R.id.back_button).setOnClickListener(new AlarmBackButtonClickListener(this));
    }

    /**
     * Picks the destination by the current time: inside a fixed event window it opens an in-app
     * web page, and otherwise it brings up the main screen with a position extra of 2. The bounds
     * are parsed in the device's default time zone.
     */
    public void openSeasonalPage() {
        // 圣诞活动期间打开活动页，其余时间回到主页
        String begin = "2016-12-16 16:00:00";
        String end = "2016-12-26 00:00:00";
        SimpleDateFormat inputFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            long left = inputFormat.parse(begin).getTime();
            long right = inputFormat.parse(end).getTime();
            long now = System.currentTimeMillis();
            Intent intent = new Intent();
            // Both ends are inclusive: a time exactly equal to either bound still opens the web
            // page.
            if (now >= left && now <= right) {
                intent.setClass(this, WebBrowserActivity.class);
                intent.putExtra("url", "https://m.app.example/hd/christmasday");
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            } else {
                intent.setClass(this, MainFrameActivity.class);
                // SINGLE_TOP reuses a main screen already at the top of the stack instead of
                // stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("position", 2);
            }
            // If parsing or launching throws, the exception is swallowed and no screen is opened.
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens the gift filter with a localId extra chosen by the kind of reminder: the person's own
     * id for birthdays, a numeric related id for anniversaries, or an id looked up from stored
     * records by type in the other cases. If no branch matches, or a lookup finds nothing, the
     * extra is left out and the gift screen opens without it.
     */
    void openGiftPage(Person currentItem) {
        MobclickAgent.onEvent(getApplicationContext(), "gift");
        Intent intent = new Intent();
        intent.setClass(this, GiftwareFilterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("src", "alarm");
        if (currentItem.isBirthday()) {
            intent.putExtra("localId", currentItem.getLocalId());
        } else if (currentItem.isAnniversary()) {
            // getRelatedId is a string, used only when it is all digits; for example "42" is sent
            // as 42L, and any other value sends the anniversary's own local id.
            if (StringUtils.isAllDigits(currentItem.getRelatedId())) {
                intent.putExtra("localId",
                        Long.valueOf(currentItem.getRelatedId()));
            } else {
                intent.putExtra("localId", currentItem.getLocalId());
            }
        } else if (currentItem.getType() == 1) {
            // Scans every record of type 13 and keeps the last one whose gender is 1, because each
            // match overwrites the extra; with no match, nothing is put.
            ArrayList girls = PersonDao.getInstance().queryByType(13);
            Iterator iter = girls.iterator();
            while (iter.hasNext()) {
                Person girl = (Person) iter.next();
                if (girl.getGender() == 1) {
                    intent.putExtra("localId", girl.getLocalId());
                }
            }
        } else if (currentItem.getType() == 0) {
            // Same scan as above, but matching gender 0.
            ArrayList boys = PersonDao.getInstance().queryByType(13);
            Iterator iter = boys.iterator();
            while (iter.hasNext()) {
                Person boy = (Person) iter.next();
                if (boy.getGender() == 0) {
                    intent.putExtra("localId", boy.getLocalId());
                }
            }
        } else if (currentItem.getType() == 3
                || currentItem.getType() == 2) {
            // Only the first record of type 12 is used; an empty result leaves the extra out.
            ArrayList zodiacList = PersonDao.getInstance().queryByType(12);
            if (zodiacList.size() != 0) {
                Person zodiac = (Person) zodiacList.get(0);
                intent.putExtra("localId", zodiac.getLocalId());
            }
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // OrderApi.cancelAll runs after the base teardown; the callbacks this class hands to
        // OrderApi each hold this activity.
        OrderApi.cancelAll();
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent) {
        // Request code 1 is the contact picker from pickContact. A returned phone is saved only
        // for birthday reminders, and a null person or an empty phone leaves the stored phone
        // unchanged.
        if (i == 1 && j == RESULT_OK) {
            Person p = (Person) intent.getSerializableExtra("person");
            String name = p == null ? "" : p.getPhone();
            if (StringUtils.isNotEmpty(name) && currentItem.isBirthday()) {
                currentItem.setPhone(name);
                PersonDao.getInstance().update(currentItem);
            }
            // Passes false so the picker is not reopened: even if the pick supplied no phone, the
            // SMS screen opens instead of looping back to pickContact.
            sendSmsReminder(false);
        }
        // Request code 2 refreshes the cover for selectedId and rebinds the texts from the stored
        // record; if the query returns null, the texts are left as they were.
        if (i == 2 && j == RESULT_OK) {
            alarmAdapter.updateItem(selectedId);
            Person person = PersonDao.getInstance().queryById(selectedId);
            if (person != null) {
                bindAlarmView(person);
            }
        }
        // Request code 3 reloads the whole list whatever the result code, rebuilding the adapter
        // from the intent and the store.
        if (i == 3) {
            loadAlarmData();
        }
    }

    /**
     * Calls with checkPerson true, so a birthday without a phone goes to the contact picker first.
     */
    public void sendSmsNow() {
        sendSmsReminder(true);
    }

    /**
     * Does nothing when no item is selected. The intent is prepared up front but only started in
     * the else branch. For a birthday with an empty phone and checkPerson true, pickContact runs
     * instead, and the flow resumes in onActivityResult with checkPerson false.
     */
    public void sendSmsReminder(boolean checkPerson) {
        if (currentItem != null) {
            AnalyticsUtils.logEvent(this, "alarmview_action", "sms");
            Intent intent = new Intent();
            intent.setClass(this, SendSmsActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("localid", currentItem.getLocalId());
            if (currentItem.isBirthday()
                    && StringUtils.isEmpty(currentItem.getPhone()) && checkPerson) {
                pickContact();
            } else {
                intent.putExtra("eventfrom", "fromalarm");
                startActivity(intent);
                overridePendingTransition(
                        AnalyticsUtils.getEnterAnim(getApplicationContext()),
                        AnalyticsUtils.getExitAnim(getApplicationContext()));
            }
        }
    }

    /**
     * Single-selection picker; its result comes back as request code 1 in onActivityResult.
     */
    public void pickContact() {
        Intent intent = new Intent();
        intent.setClass(this, ImportFromContactActivity.class);
        intent.putExtra("multiple", false);
        startActivityForResult(intent, 1);
    }

    /**
     * Opens the URL in the in-app browser with forceClose set, then applies enter and exit
     * animations from AnalyticsUtils.
     */
    public void openWebUrl(String url) {
        Intent intent = new Intent();
        intent.setClass(this, WebBrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("forceClose", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
        overridePendingTransition(AnalyticsUtils.getEnterAnim(null),
                AnalyticsUtils.getExitAnim(null));
    }

    /**
     * Local id of the chosen cover; onActivityResult for request 2 reads it to refresh that cover.
     */
    long selectedId;
    /**
     * Maps a person's local id to an HTML detail string; loadDetailText shows a cached entry
     * without sending a request.
     */
    HashMap textCache = new HashMap();

    /**
     * Hides the detail line first, so stale text from the previously bound person is not visible
     * while a request is pending. People without birth info, or with both year and day unknown,
     * keep it hidden. Otherwise a cached string is shown at once, or a day-detail request is sent
     * whose callback receives this activity and the person.
     */
    private void loadDetailText(Person person) {
        detailView.setVisibility(View.INVISIBLE);
        if (!person.hasBirthInfo() || (person.isYearUnknown() && person.isDayUnknown())) {
            detailView.setVisibility(View.INVISIBLE);
            return;
        }
        if (textCache.containsKey(person.getLocalId())) {
            detailView.setVisibility(View.VISIBLE);
            detailView.setText(Html.fromHtml((String) textCache.get(person.getLocalId())));
            return;
        }
        int month, day;
        // With a known year, month and day come from the full birth date; otherwise the separately
        // stored month and day are used.
        if (!person.isYearUnknown()) {
            month = person.getBirthDate().getMonth();
            day = person.getBirthDate().getDay();
        } else {
            month = person.getBirthMonth();
            day = person.getBirthDay();
        }
        OrderApi.getDayDetail(month, day, 1, new AlarmDayDetailCallback(this, person));
    }

    /**
     * Fills the title, subtitle and detail for one person by kind: birthday, festival, or any
     * other reminder treated as a memory. Each branch logs an analytics event typed birth,
     * festival or memory.
     */
    void bindAlarmView(Person person) {
        // Cleared first because only the incomplete-birthday branch sets a listener; without this,
        // a previous person's listener would stay on the subtitle.
        subtitleView.setOnClickListener(null);
        if (person.isBirthday()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "birth");
            // The event name separates remote from local only for birthdays; festivals and
            // memories always log as local.
            MobclickAgent.onEvent(this, fromRemote ? "RemoteNotification"
                    : "LocalNotification", map);
            if (person.isYearUnknown() && person.isDayUnknown()) {
                subtitleView.setText("完善ta的资料，查看ta的趣事>>");
                subtitleView.setVisibility(View.VISIBLE);
                detailView.setVisibility(View.INVISIBLE);
                titleView.setVisibility(View.INVISIBLE);
                subtitleView.setOnClickListener(new AlarmCompleteInfoClickListener(this, person));
            } else {
                String name = person.getDisplayName();
                titleView.setText(name);
                // A display name equal to the literal placeholder hides the title.
                titleView.setVisibility(name.equals("未知") ? View.INVISIBLE
                        : View.VISIBLE);
                if (person.hasBirthInfo() && !person.isYearUnknown()) {
                    subtitleView.setVisibility(View.VISIBLE);
                    // Computed from the full birth date to today's solar date, so it is only
                    // reached when the year is known.
                    int days = person.getBirthDate().daysTo(com.telvito.birthdayplus.date.SolarDate.today());
                    subtitleView.setText("出生天数：" + days + "天");
                } else {
                    subtitleView.setVisibility(View.INVISIBLE);
                }
                loadDetailText(person);
            }
        } else if (person.isFestival()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "festival");
            MobclickAgent.onEvent(this, "LocalNotification", map);
            titleView.setVisibility(View.VISIBLE);
            subtitleView.setVisibility(View.VISIBLE);
            detailView.setVisibility(View.VISIBLE);
            // Types 0 to 3 get fixed text: types 0 and 1 hide the detail line, type 2 shows it
            // empty, and any other type shows only the person's title.
            if (person.getType() == 1) {
                titleView.setText("我终于可以装作随意地说：");
                subtitleView.setText("爸，我爱你");
                detailView.setVisibility(View.INVISIBLE);
            } else if (person.getType() == 0) {
                titleView.setText("您是我心中永远的女神");
                subtitleView.setText("妈妈，我爱你");
                detailView.setVisibility(View.INVISIBLE);
            } else if (person.getType() == 3) {
                titleView.setText("不说爱，但眼睛泄露了秘密");
                subtitleView.setText("不想笑，但嘴角已经上扬");
                detailView.setText("爱你，不只在此刻");
            } else if (person.getType() == 2) {
                titleView.setText("今天，不只属于牛郎和织女");
                subtitleView.setText("也属于我们");
                detailView.setText("");
            } else {
                titleView.setVisibility(View.VISIBLE);
                subtitleView.setVisibility(View.GONE);
                detailView.setVisibility(View.GONE);
                titleView.setText(person.getTitle());
            }
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "memory");
            MobclickAgent.onEvent(this, "LocalNotification", map);
            titleView.setVisibility(View.INVISIBLE);
            subtitleView.setVisibility(View.VISIBLE);
            detailView.setVisibility(View.INVISIBLE);
            String content = getMemoryText(person);
            subtitleView.setText(content);
        }
        // Reached by all three branches, including the incomplete-birthday case.
        OrderApi.reportAlarmShown(person);
    }

    /**
     * A non-empty note always wins. Otherwise the memory type picks a fixed line; type 0 and any
     * type without a case, such as 3 or 4, keep the default line set before the switch.
     */
    private String getMemoryText(Person person) {
        String content = "";
        if (StringUtils.isNotEmpty(person.getNote())) {
            content = person.getNote();
        } else {
            content = "还未学习怎么纪念从前 便发觉要懂得拥抱明天";
            switch (person.getMemoryType()) {
                case 0:
                    content = "还未学习怎么纪念从前 便发觉要懂得拥抱明天";
                    break;
                case 1:
                    content = "恋爱大过天 连甜梦都不够甜";
                    break;
                case 2:
                    content = "幸福来得好不容易 才会让人更加珍惜";
                    break;
                case 5:
                    content = "再回到那些年的时光 回到教室座位的前后";
                    break;
                case 6:
                    content = "同学骤变老友 都会有前程锦绣";
                    break;
                case 7:
                    content = "这些年来做过的事 能令你无悔骄傲吧";
                    break;
                default:
                    break;
            }
        }
        return content;
    }

    // 加载闹钟数据
    private void loadAlarmData() {
        // Sources are checked in order, and each later one overrides the earlier: the serialized
        // data extra, then a push payload's intent.localid, then a link's intent query parameter.
        // A later source whose id is not found sets currentItem to null, which falls back to the
        // full list.
        currentItem = (Person) getIntent().getSerializableExtra("data");
        // 从push跳进
        String pushExtra = getIntent().getStringExtra("pushExtra");
        if (StringUtils.isNotEmpty(pushExtra)) {
            try {
                JSONObject json = new JSONObject(pushExtra);
                JSONObject intentJson = json.optJSONObject("intent");
                if (intentJson != null) {
                    long localId = intentJson.optLong("localid");
                    // A missing or non-numeric localid reads as 0 and leaves the earlier item in
                    // place; fromRemote becomes true only when the lookup finds a person.
                    if (localId != 0) {
                        currentItem = PersonDao.getInstance().queryById(Long.valueOf(localId));
                        fromRemote = currentItem != null;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // 从链接跳进
        Uri post = getIntent().getData();
        if (post != null) {
            String intentData = post.getQueryParameter("intent");
            if (intentData != null) {
                try {
                    JSONObject json = new JSONObject(intentData);
                    long localId = json.optLong("localid");
                    // For links, fromRemote stays false, and the lookup runs with whatever id was
                    // parsed.
                    currentItem = PersonDao.getInstance().queryById(localId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // With no single item, every due reminder is shown in the order collectAlarms returns.
        if (currentItem == null) {
            alarmList = collectAlarms();
        } else {
            alarmList = new ArrayList();
            alarmList.add(currentItem);
        }
        // With nothing to show, the activity finishes and returns before creating an adapter or
        // attaching listeners.
        if (alarmList.size() == 0) {
            finish();
            return;
        }
        alarmAdapter = new AlarmCoverAdapter(alarmList, this);
        coverFlow.setAdapter(alarmAdapter);
        coverFlow.setOnItemSelectedListener(new AlarmItemSelectedListener(this));
        coverFlow.setOnItemClickListener(new AlarmItemClickListener(this));
    }

    /**
     * 关闭闹钟
     */
    final void closeAlarm() {
        // The main screen is started with CLEAR_TOP when the application reports it is needed or
        // not running, so closing returns there; the alarm itself always finishes.
        MobclickAgent.onEvent(getApplicationContext(), "alarmview_action",
                "close");
        if (MyApplication.getInstance().needsMainFrame() || !MyApplication.getInstance().isMainFrameRunning()) {
            Intent intent = new Intent();
            intent.setClass(this, MainFrameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_from_left,
                    R.anim.slide_out_to_right);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through closeAlarm, so it logs the close event and may start the main screen.
        closeAlarm();
    }

    /**
     * Merges all stored people with the extra alarms, skips anyone whose birth month or day is 0,
     * and drops negative days-left values. Reminders due today come first and upcoming ones
     * follow, each group in input order. Example: days left 3, 0, -1, 0 gives both 0 entries and
     * then the 3 entry; with currentDayOnly, only the two 0 entries remain.
     */
    public ArrayList collectAlarms() {
        ArrayList result = new ArrayList();
        ArrayList alarms = new ArrayList();
        ArrayList repeatedAlarms = new ArrayList();
        ArrayList topAlarms = PersonDao.getInstance().queryExtraAlarms();
        ArrayList persons = PersonDao.getInstance().queryAll();
        ArrayList<Person> activeList;
        if (topAlarms != null && topAlarms.size() > 0) {
            // Extra alarms are appended after the queried people, so they come after them within
            // each group.
            persons.addAll(topAlarms);
        }
        activeList = persons;
        for (Person person : activeList) {
            if (person.getBirthMonth() == 0 || person.getBirthDay() == 0) {
                continue;
            }
            int leftday = person.getDaysLeft();
            // 当天的提醒排在前面
            if (leftday == 0) {
                alarms.add(person);
            } else if (leftday > 0) {
                repeatedAlarms.add(person);
            }
        }
        result.addAll(alarms);
        if (!currentDayOnly && repeatedAlarms.size() > 0) {
            for (Person item : (ArrayList<Person>) repeatedAlarms) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * The remind section appears only when the store counts at least 150 records. The checkbox
     * icon and label follow remindStatus: 0 shows the unchecked icon with the cancelled text, and
     * any other value shows the checked icon.
     */
    final void bindRemindControls(Person person) {
        int duration = PersonDao.getInstance().count(OperType.OPER_ALL);
        findViewById(R.id.alarm_remind_layout).setVisibility(
                duration >= 150 ? View.VISIBLE : View.GONE);
        TextView confirmButton = (TextView) findViewById(R.id.is_confirm);

        TextView sharedButton = (TextView) findViewById(R.id.addForShare);
        int remindStatus = person.getRemindStatus();
        Drawable leftDrawable = getResources().getDrawable(
                remindStatus == 0 ? R.drawable.btn_check_off_selected
                        : R.drawable.btn_check_on_selected);
        // Bounds are required because setCompoundDrawables, unlike its intrinsic-bounds variant,
        // draws nothing for a drawable without bounds.
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
                leftDrawable.getMinimumHeight());
        confirmButton.setCompoundDrawables(leftDrawable, null, null, null);
        confirmButton.setText(remindStatus == 0 ? "已取消此人提醒" : "不再提醒此人");
        confirmButton.setOnClickListener(new AlarmRemindToggleListener(this, remindStatus, person));
        sharedButton.setOnClickListener(new AlarmAddForShareClickListener(this));
    }

    /**
     * Requests recommendations with a count argument of 50 and source "alarm"; the callback holds
     * this activity.
     */
    private void fetchAlarmList() {
        OrderApi.getRecommends(50, "alarm", new AlarmRecommendCallback(this));
    }

}
