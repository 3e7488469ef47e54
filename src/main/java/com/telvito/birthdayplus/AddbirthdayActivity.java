/*
 * Lets the user add a new birthday record, edit a stored one, or set their own birthday. The mode
 * is an int read in onCreate from the launching intent, and it is forced to add when a URI
 * carrying a JSON query parameter opens the screen. onCreate builds the working Person, then
 * initViews binds every row to it. Pickers and sub-screens started for a result write back into
 * that same Person through onActivityResult. The modified and saved flags, set by listeners all
 * over the screen, decide whether leaving asks to save. save validates the form, stores it through
 * PersonDao or the settings, uploads it, and then calls syncAddress.
 */
package com.telvito.birthdayplus;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.telvito.analytics.EventLogger;
import com.telvito.analytics.model.EventRecord;
import com.telvito.birthdayplus.adapter.GroupListAdapter;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.OrderApi;
import app.calendar.LunarDate;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.dao.CityDao;
import app.data.RelationLabels;
import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.Birthday;
import com.telvito.birthdayplus.entity.CareUserInfo;
import com.telvito.birthdayplus.entity.City;
import com.telvito.birthdayplus.entity.NoticeInfo;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.SortItem;
import com.telvito.birthdayplus.service.SyncService;
import com.telvito.birthdayplus.utils.AlarmSetting;
import com.telvito.birthdayplus.utils.AnalyticsUtils;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.ImageUtils;
import com.telvito.birthdayplus.utils.SettingsUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.view.AutoCompleteNameEdit;
import com.telvito.birthdayplus.view.BirthdayPicker;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.BaseResp;

/**
 * One screen serves three modes, ADD, EDIT and MODIFY_OWN, and all of them edit the Person held in
 * person; the fields below are shared between lifecycle callbacks, listeners and the result
 * handler.
 */
public class AddbirthdayActivity extends BaseActivity {
    /**
     * Page name passed to the analytics page start and end calls in onResume and onPause.
     */
    String pageName = "AddbirthdayActivity";
    /**
     * Working record that every view reads and every listener writes; onCreate replaces it with a
     * fresh record, a loaded one or the own-birthday record depending on type, and save persists
     * it.
     */
    Person person = new Person();
    /**
     * Indexed directly by type: 2 is ADD, 3 is EDIT and 4 is MODIFY_OWN, so slots 0 and 1 are
     * blank and a type of 0 gives an empty title.
     */
    private String[] titles = new String[]{"", "", "添加生日", "修改生日", "我的生日"};
    TextView birthdayView;
    /**
     * Path of the last cropped avatar file; the request 1 result crops the file at this path.
     */
    String imagePath = "";
    boolean hasChanged = false;
    private ArrayList cachedList = new ArrayList();
    private Map groupIdByName = new HashMap();
    /**
     * Set by nearly every click, key and result handler; when true, back, home and cancel go
     * through showSaveDialog instead of leaving.
     */
    boolean modified = false;
    boolean initialized = false;
    ArrayList cityList = new ArrayList();
    ArrayList suggestionList = new ArrayList();
    /**
     * True once an ADD save has begun; onDestroy logs a cancel event while it is still false, and
     * cancel skips the save dialog once it is true.
     */
    private boolean saved = false;
    /**
     * True for EDIT and MODIFY_OWN; here it only adds an analytics event when the birthday view is
     * tapped.
     */
    boolean editMode = false;
    TextView addressView;
    TextView timeView;
    TextView remarkView;
    PopupWindow menuPopup;
    LinearLayout birthdayRow;
    LinearLayout timeRow;
    LinearLayout addressRow;
    LinearLayout noteRow;
    TextView alarmView;
    TextView footerText;
    private ToggleButton reminderToggle;
    private LinearLayout groupRow;
    private ImageView avatarView;
    private TextView relationView;
    private Button ignoreButton;
    private TextView nameHintView;
    /**
     * Own-birthday flag from the intent: it shows the ignore button, hides the time row and the
     * save menu item, and turns the skip button into a one-tap save with a default birth time.
     */
    boolean showIgnore = false;
    private Button skipButton;
    private ImageView hintIcon;
    AutoCompleteNameEdit nameEdit;
    EditText phoneEdit;
    /**
     * Id of the record to load in EDIT mode, read from the localid extra.
     */
    private long localId;
    private EditText noteEdit;
    /**
     * fromAstrology and fromLuckyTest come from intent extras and force the time row, the footer
     * and a hint text into view.
     */
    private boolean fromAstrology = false;
    private boolean fromLuckyTest = false;
    /**
     * Set only when the address screen returns a non-empty address; save passes it to syncAddress,
     * so the phone binding call runs only after such a change.
     */
    private boolean addressChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views pick it up.
        setTheme(ThemeUtils.getThemeId(getApplicationContext()));
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, so the name field does not pop up
        // input on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.addbirthday);
        ignoreButton = (Button) findViewById(R.id.ignoreButton);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras, type keeps its default of 0, which the switch below treats as unknown;
        // with extras but no type key, the default is 2, which is ADD.
        if (extras != null) {
            type = extras.getInt("type", 2);
        }
        // The title is chosen from the extras type before the URI check, so a deep link shows the
        // title for whatever type the extras held.
        setTitle(titles[type]);
        Uri uri = getIntent().getData();
        // A data URI always forces ADD mode; its intent query parameter is URL-decoded as UTF-8
        // and parsed as JSON to prefill the new record.
        if (uri != null) {
            String intentString = uri.getQueryParameter("intent");
            type = AddbirthdayActivity.ADD;
            if (StringUtils.isNotEmpty(intentString)) {
                try {
                    String jsonDecoded = URLDecoder.decode(intentString, "utf-8");
                    intentJson = new JSONObject(jsonDecoded);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        fromAstrology = intent.getBooleanExtra("isRology", false);
        fromLuckyTest = intent.getBooleanExtra("isLucky", false);
        switch (type) {
            case AddbirthdayActivity.ADD:
                editMode = false;
                person = new Person();
                // New records start with a reminder flag mask of 11 and gender -1, which initViews
                // shows as no radio button checked.
                person.setRemindFlags(11);
                person.setGender(-1);
                // optInt and optString return 0 or an empty string for missing keys, so a partial
                // JSON still fills every field; a missing gender becomes 0 rather than -1.
                if (intentJson != null) {
                    person.setYear(intentJson.optInt("year"));
                    person.setMonth(intentJson.optInt("month"));
                    person.setDay(intentJson.optInt("day"));
                    person.setTime(intentJson.optInt("time"));
                    person.setLunarFlag(intentJson.optInt("isLunar"));
                    person.setName(intentJson.optString("name"));
                    person.setGender(intentJson.optInt("gender"));
                    person.setPhone(intentJson.optString("phone"));
                    person.setAddress(intentJson.optString("address"));
                    person.setAvatar(intentJson.optString("avatar"));
                }
                break;
            case AddbirthdayActivity.EDIT:
                editMode = true;
                if (extras != null) {
                    localId = extras.getLong("localid");
                    // If the lookup finds nothing, person keeps the blank instance created when
                    // the field was initialised.
                    Person found = PersonDao.getInstance().getPerson(localId);
                    if (found != null) {
                        person = found;
                    }
                } else {
                    showToast("未知错误");
                    this.finish();
                }
                break;
            case AddbirthdayActivity.MODIFY_OWN:
                editMode = true;
                showIgnore = getIntent().getBooleanExtra("showIgnore", false);
                if (showIgnore) {
                    ignoreButton.setVisibility(View.VISIBLE);
                    // Ignore leaves with RESULT_CANCELED, so the caller can tell that the user
                    // skipped setting their own birthday.
                    ignoreButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    });
                }
                // MODIFY_OWN edits the birthday stored in settings, not a PersonDao row, and hides
                // the menu bar, the footer and, when ignoring is offered, the time row.
                person = SettingsUtils.getOwnBirthday(getApplicationContext());
                findViewById(R.id.menubar).setVisibility(View.GONE);
                findViewById(R.id.footerRow).setVisibility(View.GONE);
                findViewById(R.id.timeSetRow).setVisibility(showIgnore ? View.GONE : View.VISIBLE);
                break;
            // Any other type shows a toast and returns before initViews, so no view listeners are
            // bound.
            default:
                showToast("程序猿2B了，吐槽一下吧");
                return;
        }
        // groupIdByName is filled with the group id as key and the group name as value.
        groups = PersonDao.getInstance().getAllGroups();
        for (SortItem sortItem : (ArrayList<SortItem>) groups) {
            groupIdByName.put(sortItem.getId(), sortItem.getName());
        }
        initViews();
        // The contact-sync teaser appears at most once: only in ADD mode, only while sync is off,
        // and only before showSurpriseDialog sets its shown flag.
        if (type == AddbirthdayActivity.ADD && !SettingsUtils.isContactSyncEnabled(getApplicationContext()) && !SettingsUtils.isSurpriseShown(getApplicationContext())) {
            showSurpriseDialog();
        }
        // With sync on, the name field loads contacts for autocomplete right away.
        if (SettingsUtils.isContactSyncEnabled(getApplicationContext())) {
            nameEdit.loadContacts();
        }
    }

    /**
     * Shows a full-screen dimmed dialog promoting contact features; it picks one of two variants
     * at random and logs view, cancel and click events under a key for each variant.
     */
    private void showSurpriseDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.x = 0;
        p.y = 0;
        p.gravity = Gravity.CENTER;
        p.dimAmount = (float) 0.5;
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.dialog_contact_suprise);
        Random choice = new Random();
        // isFirst selects the variant and is captured by both click handlers, so their analytics
        // and actions match the text shown.
        final boolean isFirst = choice.nextBoolean();
        TextView view = (TextView) dialog.findViewById(R.id.title);
        if (isFirst) {
            view.setText(Html.fromHtml("<b>直接选择好友姓名<br/>无需手动输入<br/><br/><small>每个姓名省时</b><font color='red'>3</font>秒</small>"));
        } else {
            view.setText(Html.fromHtml("<b>使用云生日服务</b><br/><br/><small>快速填写好友信息<br/>每次填写帮您省<font color='red'>3</font>步</small>"));
        }
        dialog.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isFirst) {
                    MobclickAgent.onEvent(getApplicationContext(), "suprise_1", "Cancel");
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "suprise_2", "Cancel");
                }
            }
        });
        Button button = (Button) dialog.findViewById(R.id.go_setting);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.pulse);
        button.startAnimation(animation);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFirst) {
                    // The actions run only in ADD mode; the hint icon that reopens this dialog is
                    // also set up only in ADD mode.
                    if (type == AddbirthdayActivity.ADD) {
                        MobclickAgent.onEvent(getApplicationContext(), "suprise_1", "AddClick");
                        nameEdit.loadContacts();
                    }
                } else {
                    if (type == AddbirthdayActivity.ADD) {
                        MobclickAgent.onEvent(getApplicationContext(), "suprise_2", "GoToSettingClick");
                        // Request 700 has no case in onActivityResult, so returning from settings
                        // only sets modified.
                        startActivityForResult(new Intent(getApplicationContext(), SettingActivity.class), 700);
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The dialog is marked shown as soon as it appears, whichever button the user taps
        // afterwards.
        SettingsUtils.setSurpriseShown(getApplicationContext(), true);
        if (isFirst) {
            MobclickAgent.onEvent(getApplicationContext(), "suprise_1", "View");
        } else {
            MobclickAgent.onEvent(getApplicationContext(), "suprise_2", "View");
        }
    }

    /**
     * Converts minutes since midnight into hour and minute text; 750 gives 12时30分, and the skip
     * value 720 gives 12时0分 with no zero padding.
     */
    public String formatTime(int time) {
        int hour = time / 60;
        int minute = time % 60;
        return hour + "时" + minute + "分";
    }

    /**
     * Reveals the group row and labels it with the selected group; when none is selected yet, it
     * loads the group from the first group id PersonDao holds for this person.
     */
    final void showGroupRow() {
        final LinearLayout groupRow = (LinearLayout) findViewById(R.id.groupRow);
        groupRow.setVisibility(View.VISIBLE);
        TextView groupTextView = (TextView) findViewById(R.id.groupView);
        if (selectedGroup == null) {
            // The lookup uses the person's local id, so a record with no stored group ids leaves
            // selectedGroup null and the row asks the user to choose a group.
            ArrayList list = PersonDao.getInstance().getGroupIds(person.getLocalId());
            if (list != null && list.size() != 0) {
                selectedGroup = PersonDao.getInstance().getGroup(((Long) list.get(0)).longValue());
            }
        }
        if (selectedGroup != null) {
            groupTextView.setText("点击修改分组" + "(" + selectedGroup.getName() + ")");
        } else {
            groupTextView.setText("点击选择分组");
        }
        // Tapping the row marks the form modified before the choice dialog opens.
        groupRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modified = true;
                showGroupDialog(groups);
            }
        });
    }

    /**
     * Builds the more-fields popup anchored above the footer; each item appears only while its row
     * on the screen is hidden, and tapping an item reveals that row and marks the form modified.
     */
    public void showMorePopup() {
        View popupView = getLayoutInflater().inflate(R.layout.popup_menu, null);
        TextView groupItem = (TextView) popupView.findViewById(R.id.groupView);
        ArrayList list = PersonDao.getInstance().getUserGroups();
        // The group item is hidden when there are no user groups or in own-birthday mode;
        // otherwise it shows only while the group row is still hidden.
        if (list == null || list.size() == 0 || AddbirthdayActivity.MODIFY_OWN == type) {
            groupItem.setVisibility(View.GONE);
            popupView.findViewById(R.id.divider1).setVisibility(View.GONE);
        } else {
            groupItem.setVisibility(findViewById(R.id.groupRow).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            popupView.findViewById(R.id.divider1).setVisibility(findViewById(R.id.groupRow).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            groupItem.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showGroupRow();
                }
            });
        }
        // -2 is WRAP_CONTENT for both width and height, and the true flag makes the popup
        // focusable.
        menuPopup = new PopupWindow(popupView, -2, -2, true);
        menuPopup.setAnimationStyle(R.style.AnimBottom);
        menuPopup.setContentView(popupView);
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        TextView birthdayItem = (TextView) popupView.findViewById(R.id.nav_birthday);
        TextView timeItem = (TextView) popupView.findViewById(R.id.timeView);
        TextView addressItem = (TextView) popupView.findViewById(R.id.addressView);
        TextView noteItem = (TextView) popupView.findViewById(R.id.remarkView);
        birthdayItem.setVisibility(findViewById(R.id.birthdayRow).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        popupView.findViewById(R.id.divider).setVisibility(birthdayItem.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        timeItem.setVisibility(timeRow.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        popupView.findViewById(R.id.divider2).setVisibility(timeItem.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        addressItem.setVisibility(addressRow.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        popupView.findViewById(R.id.divider3).setVisibility(addressItem.getVisibility() == View.VISIBLE && noteItem.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        noteItem.setVisibility(noteRow.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        popupView.findViewById(R.id.divider3).setVisibility(addressItem.getVisibility() == View.VISIBLE && noteItem.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        // In own-birthday mode the birthday item, the screen's group row and its divider are
        // always hidden.
        if (AddbirthdayActivity.MODIFY_OWN == type) {
            birthdayItem.setVisibility(View.GONE);
            findViewById(R.id.groupRow).setVisibility(View.GONE);
            findViewById(R.id.divider).setVisibility(View.GONE);
        }
        // When at most one of time, address and note is left, no dividers are needed between them,
        // so both dividers are hidden.
        if ((timeItem.getVisibility() == View.GONE && addressItem.getVisibility() == View.GONE) || (timeItem.getVisibility() == View.GONE && noteItem.getVisibility() == View.GONE)
                || (addressItem.getVisibility() == View.GONE && noteItem.getVisibility() == View.GONE)) {
            popupView.findViewById(R.id.divider2).setVisibility(View.GONE);
            popupView.findViewById(R.id.divider3).setVisibility(View.GONE);
        }
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birthdayView.setFocusable(true);
            }
        });
        // Each item handler reveals its row on the screen, so the next time the popup opens that
        // item is hidden.
        birthdayItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modified = true;
                AnalyticsUtils.onEvent(getApplicationContext(), "birth_add_off", "");
                findViewById(R.id.birthdayRow).setVisibility(View.VISIBLE);
                findViewById(R.id.divider).setVisibility(findViewById(R.id.groupRow).getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            }
        });
        timeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modified = true;
                AnalyticsUtils.onEvent(getApplicationContext(), "birth_add_time", "");
                timeRow.setVisibility(View.VISIBLE);
                findViewById(R.id.divider2).setVisibility(timeRow.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            }
        });
        addressItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modified = true;
                AnalyticsUtils.onEvent(getApplicationContext(), "birth_add_address", "");
                addressRow.setVisibility(View.VISIBLE);
                findViewById(R.id.divider3).setVisibility(addressRow.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            }
        });
        noteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modified = true;
                AnalyticsUtils.onEvent(getApplicationContext(), "birth_add_address", "");
                noteRow.setVisibility(View.VISIBLE);
                findViewById(R.id.divider3).setVisibility(addressRow.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            }
        });
        if (menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
        // lift the popup above the footer by one row height per visible item
        int offset = findViewById(R.id.footer).getHeight();
        if (noteItem.getVisibility() == View.VISIBLE) {
            offset += (AnalyticsUtils.dip2px(getApplicationContext(), 40.0F));
        }
        if (addressItem.getVisibility() == View.VISIBLE) {
            offset += (AnalyticsUtils.dip2px(getApplicationContext(), 40.0F));
        }
        if (timeItem.getVisibility() == View.VISIBLE) {
            offset += (AnalyticsUtils.dip2px(getApplicationContext(), 40.0F));
        }
        if (birthdayItem.getVisibility() == View.VISIBLE) {
            offset += (AnalyticsUtils.dip2px(getApplicationContext(), 40.0F));
        }
        if (groupItem.getVisibility() == View.VISIBLE) {
            offset += (AnalyticsUtils.dip2px(getApplicationContext(), 40.0F));
        }
        // A negative y offset moves the popup up from below the footer; for example, with a
        // 120-pixel footer, three visible items and 40 dp converting to 80 pixels, the offset is
        // 120 + 3 × 80 = 360 pixels.
        menuPopup.showAsDropDown(findViewById(R.id.footer), 0, -offset);
    }

    /**
     * Binds every view to person and wires the listeners; onCreate runs it once after person and
     * groups are ready, and the update helpers it calls at the end read the row fields assigned
     * here.
     */
    public void initViews() {
        TextView relationTypeView = (TextView) findViewById(R.id.relationTypeView);
        new NoticeInfo(this).bindTo(relationTypeView);
        cityList = CityDao.getInstance(getApplicationContext()).getAllCities();
        birthdayRow = (LinearLayout) findViewById(R.id.birthdayRow);
        timeRow = (LinearLayout) findViewById(R.id.timeSetRow);
        timeView = (TextView) findViewById(R.id.timeView);
        addressRow = (LinearLayout) findViewById(R.id.addressRow);
        addressView = (TextView) findViewById(R.id.addressView);
        noteRow = (LinearLayout) findViewById(R.id.noteRow);
        noteEdit = (EditText) findViewById(R.id.remarkView);
        skipButton = (Button) findViewById(R.id.timeSkipButton);
        nameHintView = (TextView) findViewById(R.id.nameHint);
        // Birth time is shown only when it is set (above 0) and the ignore flow is not active; -1
        // means unset, as the prompt text below shows.
        timeRow.setVisibility(person.getTime() > 0 && !showIgnore ? View.VISIBLE : View.GONE);
        findViewById(R.id.divider4).setVisibility(person.getTime() > 0 ? View.VISIBLE : View.GONE);
        // Skip appears in EDIT mode and in the ignore flow, where it also gets a different label.
        skipButton.setVisibility((type == AddbirthdayActivity.EDIT) || showIgnore ? View.VISIBLE : View.GONE);
        if (showIgnore) {
            skipButton.setText("跳过");
        }
        // Astrology and lucky-test launches need the birth time, so the time row, the footer and a
        // hint are forced visible and the skip and ignore buttons are hidden.
        if (fromAstrology || fromLuckyTest) {
            nameHintView.setVisibility(View.GONE);
            ignoreButton.setVisibility(View.GONE);
            skipButton.setVisibility(View.GONE);
            findViewById(R.id.divider4).setVisibility(View.VISIBLE);
            findViewById(R.id.timeSetRow).setVisibility(View.VISIBLE);
            findViewById(R.id.footerRow).setVisibility(View.VISIBLE);
            if (fromAstrology) {
                nameHintView.setText("填写出生日期、时间,可准确测算命理");
            }
            if (fromLuckyTest) {
                nameHintView.setText("填写生日和出生时间,可以准确测算每日运势和命理关系哦!");
            }
        } else {
            nameHintView.setVisibility(View.GONE);
        }
        // Skip hides the time row; in the ignore flow it also saves at once with a birth time of
        // 12 × 60 = 720 minutes, clearing showIgnore first so this runs only once.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeRow.setVisibility(View.GONE);
                findViewById(R.id.divider4).setVisibility(View.GONE);
                if (showIgnore) {
                    showIgnore = false;
                    person.setTime(12 * 60);
                    save();
                }
                if (fromAstrology || fromLuckyTest) {
                    findViewById(R.id.menubar).setVisibility(View.VISIBLE);
                }
                updateAlarmText();
                updateFooter();
            }
        });
        // An unset time (-1) and an empty address show grey prompts instead of values.
        timeView.setText(person.getTime() == -1 ? Html.fromHtml("<font color=\"#959595\">点击设置出生时间<font/>") : formatTime(person.getTime()));
        addressView.setText(StringUtils.isEmpty(person.getAddress()) ? Html.fromHtml("<font color=\"#959595\">单击设置地址<font/>") : person.getAddress());
        // Address and note rows start visible only when they hold text; otherwise the popup offers
        // them.
        addressRow.setVisibility(StringUtils.isEmpty(person.getAddress()) ? View.GONE : View.VISIBLE);
        findViewById(R.id.addressDivider).setVisibility(StringUtils.isEmpty(person.getAddress()) ? View.GONE : View.VISIBLE);
        noteRow.setVisibility(StringUtils.isEmpty(person.getNote()) ? View.GONE : View.VISIBLE);
        findViewById(R.id.noteDivider).setVisibility(StringUtils.isEmpty(person.getNote()) ? View.GONE : View.VISIBLE);
        noteEdit.setText(StringUtils.isEmpty(person.getNote()) ? "" : person.getNote());
        // The menu bar stays visible in every mode except own-birthday, where it needs a set time,
        // address or note.
        boolean timeSetVisible = person.getTime() > 0 || StringUtils.isNotEmpty(person.getAddress()) || StringUtils.isNotEmpty(person.getNote()) || type != MODIFY_OWN;
        findViewById(R.id.menubar).setVisibility(timeSetVisible ? View.VISIBLE : View.GONE);
        // 4 is MODIFY_OWN: the name title, the birthday row and their dividers are hidden.
        if (type == 4) {
            findViewById(R.id.name_title).setVisibility(View.GONE);
            birthdayRow.setVisibility(View.GONE);
            findViewById(R.id.birthdayDivider).setVisibility(View.GONE);
            findViewById(R.id.addressDivider).setVisibility(View.GONE);
            findViewById(R.id.divider).setVisibility(View.GONE);
            findViewById(R.id.groupDivider).setVisibility(View.GONE);
        }
        // Request 11 returns time, note and address; request 13 returns an edited address.
        timeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modified = true;
                Intent intent = new Intent(getApplicationContext(), TimeSetActivity.class);
                intent.putExtra("person", person);
                intent.putExtra("type", EDIT);
                startActivityForResult(intent, 11);
            }
        });
        addressRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modified = true;
                Intent intent = new Intent(getApplicationContext(), AddressSetActivity.class);
                intent.putExtra("person", person);
                intent.putExtra("cityList", cityList);
                intent.putExtra("type", EDIT);
                startActivityForResult(intent, 13);
            }
        });
        remarkView = (TextView) findViewById(R.id.alarmView);
        remarkView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        avatarView = (ImageView) findViewById(R.id.avatarView);
        // The avatar loads before the click handler is attached; request 8 returns an image URL
        // that replaces it.
        loadAvatar();
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modified = true;
                AnalyticsUtils.onEvent(getApplicationContext(), "birth_add_effigy", "");
                Intent intent = new Intent(getApplicationContext(), AvatarActivity.class);
                startActivityForResult(intent, 8);
            }
        });
        nameEdit = (AutoCompleteNameEdit) findViewById(R.id.nameEdit);
        nameEdit.setOnKeyListener(keyListener);
        nameEdit.setOnClickListener(clickListener);
        // Once the contact source is ready, the hint icon is hidden; hintIcon is only assigned in
        // ADD mode without sync, hence the null check.
        nameEdit.setUpdateListener(new AutoCompleteNameEdit.UpdateFirstCharListener() {
            @Override
            public void onUpdate(String firstChar, boolean isSourceReady) {
                if (isSourceReady && hintIcon != null) {
                    hintIcon.setVisibility(View.GONE);
                }
            }
        });
        // A name equal to 我 is shown as an empty field; any other name is filled in with the
        // cursor placed after it.
        if (!StringUtils.isEmpty(person.getName()) && !person.getName().equals("我")) {
            nameEdit.setText(person.getName());
            CharSequence text = nameEdit.getText();
            if (text instanceof Spannable) {
                Selection.setSelection((Spannable) text, text.length());
            }
        } else {
            nameEdit.setText("");
        }
        RadioButton mButton = (RadioButton) findViewById(R.id.button_male);
        RadioButton fButton = (RadioButton) findViewById(R.id.button_female);
        // Gender -1 leaves both buttons unchecked; any value other than -1 or 0 is treated as
        // female and normalised to 1.
        if (person.getGender() == -1) {
            mButton.setChecked(false);
            fButton.setChecked(false);
        } else if (person.getGender() == 0) {
            mButton.setChecked(true);
        } else {
            fButton.setChecked(true);
            person.setGender(1);
        }
        ((RadioGroup) findViewById(R.id.genderSex)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radiogroup, int i) {
                // Only a checked female button maps to 1; any other state, including male, stores
                // 0.
                modified = true;
                if (((RadioButton) findViewById(R.id.button_female)).isChecked()) {
                    person.setGender(1);
                } else {
                    person.setGender(0);
                }
            }
        });
        birthdayView = (TextView) findViewById(R.id.birthdayView);
        birthdayView.setOnKeyListener(keyListener);
        updateBirthdayText();
        birthdayView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        birthdayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the date marks the form modified before the picker opens, so even a
                // dismissed picker counts as a change.
                modified = true;
                if (editMode) {
                    AnalyticsUtils.onEvent(getApplicationContext(), "birth_add_editbday", "");
                }
                showDatePicker();
            }
        });
        ((ImageView) findViewById(R.id.chooseContact)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request 9 copies only the picked contact's phone into the phone field.
                Intent intent = new Intent(getApplicationContext(), ImportFromContactActivity.class);
                startActivityForResult(intent, 9);
            }
        });
        // The hint icon reopens the surprise dialog and appears only for new records while contact
        // sync is off.
        if (type == AddbirthdayActivity.ADD && !SettingsUtils.isContactSyncEnabled(this)) {
            hintIcon = (ImageView) findViewById(R.id.hint_icon);
            hintIcon.setVisibility(View.VISIBLE);
            hintIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSurpriseDialog();
                }
            });
        }
        findViewById(R.id.phone_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        phoneEdit = (EditText) findViewById(R.id.phoneEdit);
        phoneEdit.setOnKeyListener(keyListener);
        // In own-birthday mode the phone field shows a prompt hint; a stored phone is filled in
        // below.
        if (type == 4) {
            phoneEdit.setHint("绑定手机号享受更多服务");
        }
        if (person.hasPhone()) {
            phoneEdit.setText(person.getPhone());
            CharSequence text = phoneEdit.getText();
            if (text instanceof Spannable) {
                Selection.setSelection((Spannable) text, text.length());
            }
        }
        phoneEdit.setOnClickListener(clickListener);
        alarmView = (TextView) findViewById(R.id.alarmView);
        alarmView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        alarmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AlarmSetActivity starts without a result, so the alarm text here changes only
                // when updateAlarmText runs again, for example after skip.
                Intent intent = new Intent(getApplicationContext(), AlarmSetActivity.class);
                intent.putExtra("person", person);
                intent.putExtra("type", type);
                startActivity(intent);
                // Opening the alarm settings counts as a modification except in own-birthday mode.
                if (type != 4) {
                    modified = true;
                    AnalyticsUtils.onEvent(getApplicationContext(), "bg_alarm", "");
                }
            }
        });
        footerText = (TextView) findViewById(R.id.footer);
        // The groupRow field holds the footer row view; tapping it opens the popup, and
        // updateFooter hides or shows it together with the footer text.
        groupRow = (LinearLayout) findViewById(R.id.footerRow);
        groupRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePopup();
            }
        });
        // updateFooter and updateAlarmText need the views assigned above, so they run last.
        updateFooter();
        updateAlarmText();
        // Local records that are not the user's own show the birthday row; cloud records and own
        // records hide the menu bar.
        if (!person.isFromCloud() && !person.isOwner()) {
            birthdayRow.setVisibility(View.VISIBLE);
            findViewById(R.id.divider).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.menubar).setVisibility(View.GONE);
        }
        relationView = (TextView) findViewById(R.id.relationView);
        RelationLabels dao = new RelationLabels();
        // Request 10 returns a relation id and a Person whose gender is copied over.
        relationView.setText(dao.hasRelationLabel(person.getRelationId()) ? dao.getRelationLabelFor(person.getRelationId(), person) : Html.fromHtml("<font color=\"#959595\">单击编辑关系<font/>"));
        relationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(AddbirthdayActivity.this, RelationSelectActivity.class), 10);
            }
        });
        reminderToggle = (ToggleButton) findViewById(R.id.toggleReminder);
        // The first toggle change only sets modified; later changes, once modified is already
        // true, also log an event.
        reminderToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (modified) {
                    AnalyticsUtils.onEvent(getApplicationContext(), "bg_alarm_onoff", "");
                }
                modified = true;
            }
        });
        // The cloud row is offered only for local records that are not the user's own.
        if (!person.isFromCloud() && !person.isOwner()) {
            findViewById(R.id.cloudRow).setVisibility(View.VISIBLE);
            findViewById(R.id.cloudRow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCloudService();
                }
            });
        }
        findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel asks to save only when something changed and no save has begun.
                if (modified && !saved) {
                    showSaveDialog();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Sends logged-out users to the login screen; logged-in users need at least 10 stored records,
     * so with 9 records it shows a toast and returns.
     */
    public void openCloudService() {
        if (!isLoggedIn()) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(intent);
        } else {
            ArrayList list = PersonDao.getInstance().getAllPersons();
            if (list.size() < 10) {
                showToast("内测期间功能只对记录生日数10条\n以上的用户开放哦!\n\n请先添加10条亲友生日吧!");
                return;
            } else {
                // The cloud status reply is parsed into care users; if one of them shares this
                // person's local id, the cloud row is hidden.
                OrderApi.getCloudStatus(new ApiCallback<BaseResp>() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                    }

                    @Override
                    public void onComplete(int statusCode, BaseResp resp) {
                        JSONObject data = resp.getBodyJson();
                        ArrayList careUsers = null;
                        if (data.has("data")) {
                            careUsers = CareUserInfo.parseList(data.optJSONArray("data"));
                        }
                        if (careUsers != null && containsCurrentPerson(careUsers)) {
                            findViewById(R.id.cloudRow).setVisibility(View.GONE);
                        }
                    }
                });
                return;
            }
        }
    }

    /**
     * Scans the list in order and returns true at the first entry whose local id equals the
     * person's; an empty list returns false.
     */
    public boolean containsCurrentPerson(ArrayList list) {
        Iterator iterator = list.iterator();

        CareUserInfo info;
        do {
            if (!iterator.hasNext()) {
                return false;
            }
            info = (CareUserInfo) iterator.next();
        } while (info.getLocalId() != person.getLocalId());

        return true;
    }

    final void showMenuBar() {
        findViewById(R.id.menubar).setVisibility(View.VISIBLE);
    }

    /**
     * Hides the footer and its row only when the group, birthday, note, address and time rows are
     * all visible.
     */
    final void updateFooter() {
        if (findViewById(R.id.groupView).getVisibility() == View.VISIBLE && birthdayRow.getVisibility() == View.VISIBLE && noteRow.getVisibility() == View.VISIBLE
                && addressRow.getVisibility() == View.VISIBLE && timeRow.getVisibility() == View.VISIBLE) {
            footerText.setVisibility(View.GONE);
            groupRow.setVisibility(View.GONE);
        } else {
            footerText.setVisibility(View.VISIBLE);
            groupRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lists the groups in a dimmed full-screen dialog with the current group marked (id 0 when
     * there is none); picking one stores it in selectedGroup and relabels the row through
     * showGroupRow.
     */
    private void showGroupDialog(final ArrayList list) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        View view = getLayoutInflater().inflate(R.layout.dialog_choose_group_popup, null);
        ListView listView = (ListView) view.findViewById(R.id.group_listview);
        GroupListAdapter adapter = new GroupListAdapter(list, selectedGroup != null ? selectedGroup.getId() : 0L, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // The position indexes the same list given to the adapter, so it picks the tapped
                // group.
                selectedGroup = (SortItem) list.get(position);
                modified = true;
                showGroupRow();
            }
        });
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.x = 0;
        p.y = 0;
        p.gravity = Gravity.CENTER;
        p.dimAmount = (float) 0.5;
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Posts the reminder help notification once ever, and only while the network is available; the
     * shown flag is set before posting.
     */
    public void checkReminderNotice() {
        if (isNetworkAvailable() && !SettingsUtils.isReminderNoticeShown(getApplicationContext())) {
            SettingsUtils.setReminderNoticeShown(getApplicationContext(), true);
            showReminderNotification(AnalyticsUtils.getReminderHelpUrl());
        }
    }

    /**
     * The notification opens a help page in WebBrowserActivity; its fixed id means a later post
     * replaces an earlier one.
     */
    public void showReminderNotification(String url) {
        SettingsUtils.setReminderNoticeShown(getApplicationContext(), true);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, WebBrowserActivity.class);
        intent.putExtra("url", AnalyticsUtils.getReminderHelpUrl());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0x08000000);
        Notification notification = AnalyticsUtils.buildNotification(this, "生日管家提醒", "您的手机可能无法提醒，点击设置", true, contentIntent);
        notificationManager.notify(256, notification);
    }

    /**
     * Validates the name, then the gender, then the phone tip; any failure shows a message and
     * returns without storing. On success it copies the form into person and branches by type.
     */
    final void save() {
        if (nameEdit.getText().toString().trim().equals("")) {
            showToast("请输入姓名");
            nameEdit.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return;
        }
        if (!person.hasGender()) {
            showToast("请设置性别");
            return;
        }
        person.setName(nameEdit.getText().toString().trim());
        // The note comes from the note field, which overrides any note that the time screen wrote
        // into person.
        person.setNote(noteEdit.getText().toString().trim());
        // Spaces and hyphens are stripped, so 138-0000 0000 is stored as 13800000000.
        person.setPhone(phoneEdit.getText().toString().trim().replaceAll(" ", "").replaceAll("-", ""));
        // While the phone tip is enabled, an empty phone stops the save after showing a dialog;
        // both buttons only dismiss it, so the user must save again.
        if (!SettingsUtils.isPhoneTipDisabled() && StringUtils.isEmpty(person.getPhone())) {
            DialogUtils.showDialog(this, "", "亲，填加手机号，可以设置在好友生日时，自动发送祝福短信哦", "马上填加", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    phoneEdit.setFocusable(true);
                    phoneEdit.requestFocus();
                }
            }, "暂不填写", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            });
            return;
        }
        // An unknown year is stored with year flag 0.
        if (person.isYearUnknown()) {
            person.setYearFlag(0);
        }
        switch (type) {
            case ADD: {
                // saved is set before the duplicate check, so from this point cancel and onDestroy
                // treat the form as saved.
                AnalyticsUtils.onEvent(this, "birth_addmanual", "ok");
                this.saved = true;
                checkReminderNotice();
                person.setSyncStatus(1);
                person.setSyncAction("add");
                // Records that PersonDao reports as existing are not inserted; a toast names the
                // person and the screen stays open.
                boolean isExist = PersonDao.getInstance().exists(person);
                if (!isExist) {
                    PersonDao.getInstance().insert(person);
                    if (selectedGroup != null) {
                        // Group membership is added after the insert, using the person's local id.
                        PersonDao.getInstance().addToGroup(person.getLocalId(), selectedGroup.getId());
                    }
                    setResult(RESULT_OK);
                    Toast.makeText(getApplicationContext(), "添加成功，生日管家会为您准确提醒", Toast.LENGTH_SHORT).show();
                    uploadPerson();
                    // With a birthday set, the detail screen opens for the new id; CLEAR_TOP
                    // together with SINGLE_TOP reuses a detail screen already in the task instead
                    // of stacking another one.
                    if (person.hasBirthday()) {
                        Intent intent = new Intent();
                        intent.setClass(this, BirthdayDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("localid", person.getLocalId());
                        bundle.putSerializable("person", person);
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                    setResult(RESULT_OK);
                    // SyncService is started for the change, and uploadPerson has already sent it
                    // if the network was available.
                    startService(new Intent(this, SyncService.class));
                    finish();
                    overridePendingTransition(AnalyticsUtils.getEnterAnim(getApplicationContext()), AnalyticsUtils.getExitAnim(getApplicationContext()));
                } else {
                    showToast("您已经添加过[" + person.getName() + "],并且生日相同！");
                }
                break;
            }
            case EDIT: {
                // Edits are also marked with the add sync action; the result intent carries
                // localId back to the caller.
                person.setSyncAction("add");
                PersonDao.getInstance().update(person);
                if (selectedGroup != null) {
                    PersonDao.getInstance().updateGroup(person.getLocalId(), selectedGroup.getId());
                }
                startService(new Intent(this, SyncService.class));
                uploadPerson();
                Intent intent = new Intent();
                intent.putExtra("localId", person.getLocalId());
                setResult(RESULT_OK, intent);

                finish();
                overridePendingTransition(AnalyticsUtils.getEnterAnim(getApplicationContext()), AnalyticsUtils.getExitAnim(getApplicationContext()));
                break;
            }
            // The own birthday is stored in settings only when a birthday is set; otherwise a
            // toast asks the user to complete the form and nothing is saved.
            case MODIFY_OWN: {
                MobclickAgent.onEvent(this, "Finish_birth_done");
                if (person.hasBirthday()) {
                    SettingsUtils.saveOwnBirthday(this, person, true);
                } else {
                    Toast.makeText(getApplication(), "请完善信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The upload is not awaited: RESULT_OK is set right after the call, and the
                // failure callback only sets it again.
                OrderApi.uploadOwnBirthday(new ApiCallback() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onComplete(int statusCode, Object data) {
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        setResult(RESULT_OK);
                    }
                });
                PersonDao.getInstance().refresh();
                setResult(RESULT_OK);
                // When redirectIfNeeded has already opened the main frame and finished, the method
                // returns before syncAddress; otherwise it leaves through the main frame and
                // breaks out to syncAddress.
                boolean isDisable = redirectIfNeeded();
                if (!isDisable) {
                    if (MyApplication.getInstance().isMainFrameRunning()) {
                        finish();
                    } else {
                        Intent intent = new Intent(this, MainFrameActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        startActivity(intent);
                        finish();
                    }
                    overridePendingTransition(AnalyticsUtils.getEnterAnim(getApplicationContext()), AnalyticsUtils.getExitAnim(getApplicationContext()));
                    break;
                }
                return;
            }
            default:
                break;
        }
        // Reached after ADD, including a duplicate, after EDIT, and after own-birthday saves that
        // were not redirected.
        syncAddress(addressChanged);
    }

    /**
     * When load is true, binds the phone together with a city id found from the address; the
     * city-suffix character is removed before the lookup, and an unknown city sends 0.
     */
    public void syncAddress(final boolean load) {
        if (load) {
            String address = person.getAddress().trim();
            if (address.contains("市")) {
                address = address.replace("市", "");
            }
            City city = CityDao.getInstance(this).findByName(address);
            int timeZone = 0;
            if (city != null) {
                timeZone = city.getId();
            }
            OrderApi.bindPhone(person.getLocalId(), person.getPhone(), "1", timeZone, new ApiCallback() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onComplete(int statusCode, Object data) {

                }

                @Override
                public void onException(BirthdayPlusException e) {
                }
            });
        }
    }

    /**
     * Checks the latest logged event; for code 2121 or 2120 it opens the main frame at position 2,
     * sets RESULT_OK, finishes and returns true.
     */
    public boolean redirectIfNeeded() {
        boolean isRedirect = false;

        EventRecord record = EventLogger.getLatest(null);
        if (record != null && !StringUtils.isEmpty(record.getCode())) {
            if (record.getCode().equals("2121") || record.getCode().equals("2120")) {
                Intent intent = new Intent();
                intent.setClass(this, MainFrameActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("position", 2);
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
                isRedirect = true;
            }
        }
        return isRedirect;
    }

    /**
     * Shows a prompt to set the birthday when none is set, the no-reminder text when the flags
     * equal ALARM_NONE, or else the calendar mode followed by a slash and the labels of every
     * AlarmSetting whose bit is set.
     */
    final void updateAlarmText() {
        if (person.isBirthdayUnset()) {
            alarmView.setText("请先设置生日");
        } else if ((person).getRemindFlags() == AlarmSetting.ALARM_NONE.getValue()) {
            alarmView.setText("已设置为不提醒");
        } else {
            StringBuilder sb = new StringBuilder();
            // Mode 1 reminds on both calendars; any other mode reminds only on the calendar the
            // birthday is stored in.
            if (person.getCalendarRemindMode() == 1) {
                sb.append("公历、农历生日都提醒");
            } else {
                if (person.isLunar()) {
                    sb.append("仅提醒农历生日");
                } else {
                    sb.append("仅提醒公历生日");
                }
            }
            sb.append("/");
            ArrayList list = new ArrayList();
            for (AlarmSetting alarm : AlarmSetting.values()) {
                // Each AlarmSetting is tested with a bitwise AND, so a mask with two matching bits
                // gives two labels joined by a comma.
                if ((person.getRemindFlags() & alarm.getValue()) != 0) {
                    list.add(alarm.getLabel());
                }
            }
            sb.append(StringUtils.join(list, ","));
            alarmView.setText(sb.toString());
        }
    }

    /**
     * Sends only this person, as a one-element list with no callback, and only while the network
     * is available.
     */
    private void uploadPerson() {
        if (isNetworkAvailable()) {
            ArrayList list = new ArrayList();
            list.add(person);
            OrderApi.uploadBirthdays(list, null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves directly only when nothing is modified and the phone text still equals the
        // stored phone; otherwise it asks to save. Back is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (modified == false && phoneEdit.getText().toString().equals(person.getPhone())) {
                if (MyApplication.getInstance().isMainFrameRunning()) {
                    finish();
                } else {
                    // When the main frame is not running, it is started in a new task before this
                    // screen finishes, so the user lands on it.
                    Intent intent = new Intent(this, MainFrameActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    startActivity(intent);
                    finish();
                }
            } else {
                showSaveDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by the name, birthday and phone views; any key marks the form modified, and returning
     * false lets the view still handle the key.
     */
    private final View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            modified = true;
            return false;
        }
    };
    /**
     * Prefill data parsed from a deep link; null when there was no URI or parsing failed.
     */
    JSONObject intentJson;
    /**
     * Current mode, one of ADD, EDIT or MODIFY_OWN; any other value stops onCreate early.
     */
    int type;
    int selectedIndex;
    int selectedOffset;
    /**
     * Shared click listener that only marks the form modified.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            modified = true;
        }
    };

    /**
     * For a new record with a birthday but an unknown year, the picker starts at 1990; if that
     * date does not exist in 1990, such as a solar 29 February, the year comes from the date that
     * create builds instead.
     */
    public void showDatePicker() {
        if (person.getLocalId() == 0) {
            if (person.hasBirthday() && person.isYearUnknown()) {
                person.setYear(1990);
                if (person.isLunar() && !person.getLunarDate().isValid()) {
                    person.setYear(LunarDate.create(person.getMonth(), person.getDay(), 1990, 0).getYear());
                } else if (!person.isLunar() && !person.getSolarDate().isValid()) {
                    person.setYear(SolarDate.create(person.getMonth(), person.getDay(), 1990, 0).getYear());
                }
            }
        }
        // With no birthday yet, the calendar type follows the solar-default setting: 0 for solar,
        // 1 for lunar.
        if (!person.hasBirthday()) {
            boolean defaultToSolar = SettingsUtils.isSolarDefault(getApplicationContext());
            person.setLunarFlag(defaultToSolar ? 0 : 1);
        }
        BirthdayPicker builder = new BirthdayPicker(this, person);
        // The boolean tells the picker whether the record is already stored, meaning its local id
        // is not 0.
        builder.show(person.getLocalId() != 0 ? true : false, new BirthdayPicker.OnPickListener() {
            @Override
            public void onPick(boolean isLunar, int year, int month, int day) {
                // A pick overwrites year, month, day and calendar flag, then refreshes the
                // birthday text.
                modified = true;
                person.setYear(year);
                person.setMonth(month);
                person.setDay(day);
                person.setLunarFlag(isLunar ? 1 : 0);
                updateBirthdayText();
            }
        });
    }

    /**
     * Returns the names of the cities that CityDao.searchByPrefix finds for prefix, in the order
     * it gives them; an empty search gives an empty list.
     */
    private ArrayList findCityNames(String prefix) {
        CityDao cityDao = CityDao.getInstance(getApplicationContext());
        ArrayList list = cityDao.searchByPrefix(prefix);
        ArrayList result = new ArrayList();
        if (list.size() > 0) {
            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                City city = (City) iterator.next();
                result.add(city.getName());
            }
        }
        return result;
    }

    /**
     * Writes the cropped bitmap from the data extra to a PNG named by the yyyyMMddHHmmss pattern,
     * so two crops in the same second share a file name; it then sets the avatar to a file URI and
     * reloads the view.
     */
    private void saveCroppedAvatar(Intent picData) {
        Bundle extras = picData.getExtras();
        String path = Environment.getExternalStorageDirectory().toString() + "/365Shengri/headIcon";
        File dirs = new File(path);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateString = formatter.format(new Date());
        String fileName = dateString + ".png";
        String filePath = path + "/" + fileName;
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            if (photo != null) {
                try {
                    ImageUtils.saveBitmap(photo, filePath);
                    imagePath = filePath;
                    person.setAvatar("file://" + filePath);
                    loadAvatar();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks the system crop activity for a square 300 by 300 crop returned inline as data; the
     * request 6 result hands it to saveCroppedAvatar.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 6);
    }

    /**
     * Loads the avatar URL into the view, passing the default avatar drawable to the request.
     */
    private void loadAvatar() {
        Glide.with(this).load(person.getAvatarUrl()).placeholder(R.drawable.avatar).into(avatarView);
    }

    /**
     * Shows a prompt in the not-set colour when no birthday is set, or else the lunar or solar
     * text in white, and then refreshes the outdated view.
     */
    final void updateBirthdayText() {
        if (!person.hasBirthday()) {
            birthdayView.setTextColor(getResources().getColor(R.color.date_notset));
            birthdayView.setText("点击设置生日");
        } else {
            birthdayView.setTextColor(getResources().getColor(R.color.abs__white));
            if (person.isLunar()) {
                birthdayView.setText(person.getLunarText());
            } else {
                birthdayView.setText(person.getSolarText());
            }
            updateOutdatedView(person);
        }
    }

    /**
     * Shows the outdated view when the stored date is within 100 days of today in either
     * direction, on the calendar it is stored in; 30 or -30 shows it and 101 hides it. Null
     * records and records with an unknown year hide it.
     */
    public void updateOutdatedView(Person person) {
        if (person == null || person.isYearUnknown()) {
            findViewById(R.id.outdated_view).setVisibility(View.GONE);
        } else {
            int daysLeft;
            if ((person).isLunar()) {
                LunarDate today = LunarDate.today();
                daysLeft = person.getLunarDate().daysTo(today);
            } else {
                SolarDate today = SolarDate.today();
                daysLeft = person.getSolarDate().daysTo(today);
            }
            findViewById(R.id.outdated_view).setVisibility(Math.abs(daysLeft) <= 100 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The save button runs save, which can still stop on validation and keep the screen open; the
     * other button discards the changes and finishes.
     */
    public void showSaveDialog() {
        DialogUtils.showDialog(this, "", "已经做了修改，还没保存呢，是否保存？", "保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                save();
            }
        }, "不用了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                saved = false;
                finish();
                // For non-add screens with changes, the main frame is started before finishing
                // when it is not already running.
                if (type != ADD && modified) {
                    if (MyApplication.getInstance().isMainFrameRunning()) {
                        finish();
                    } else {
                        Intent intent = new Intent(AddbirthdayActivity.this, MainFrameActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Any returning result marks the form modified, even a cancelled one; only RESULT_OK (-1)
        // results are applied.
        modified = true;
        if (resultCode == -1) {
            switch (requestCode) {
                case 3: {
                    String name = data.getStringExtra(
                            "result");
                    nameEdit.setText(name);
                    break;
                }
                case 8:
                    if (resultCode == -1) {
                        person.setAvatar(data.getStringExtra("imgurl"));
                        loadAvatar();
                    }
                    break;
                // Request 1 crops the file at imagePath; request 2 crops the picked content URI.
                case 1:
                    if (resultCode == -1) {
                        cropImage(FileProvider.getUriForFile(this,
                                "com.telvito.birthdayplus.fileprovider", new File(this.imagePath)));
                    }
                    break;
                // An empty address from the address screen is ignored and does not set
                // addressChanged.
                case 13:
                    if (data != null) {
                        Person p = (Person) data.getSerializableExtra("person");
                        if (p != null && !TextUtils.isEmpty(p.getAddress())) {
                            addressChanged = true;
                            person.setAddress(p.getAddress());
                            addressView.setText(p.getAddress());
                        }
                    }
                    break;
                // The time screen returns time, note and address together; a missing time becomes
                // 0.
                case 11:
                    if (data != null) {
                        person.setTime(data.getIntExtra("time", 0));
                        person.setNote(data.getStringExtra("note"));
                        person.setAddress(data.getStringExtra("address"));
                        timeView.setText(formatTime(person.getTime()));
                        timeRow.setVisibility(View.VISIBLE);
                        findViewById(R.id.divider4).setVisibility(View.VISIBLE);
                    }
                    break;
                case 6:
                    if (data != null) {
                        saveCroppedAvatar(data);
                    }
                    break;
                case 2:
                    cropImage(data.getData());
                    break;
                // Request 7 fills name and phone from a picked person, copies its birthday only if
                // it has one, and takes its avatar only when the current one is empty.
                case 7:
                    if (data != null) {
                        Person p = (Person) data.getSerializableExtra("person");
                        if (p != null) {
                            nameEdit.setText(p.getName());
                            phoneEdit.setText(p.getPhone());
                            if (p.hasBirthday()) {
                                person.setYear(p.getYear());
                                person.setMonth(p.getMonth());
                                person.setDay(p.getDay());
                                person.setLunarFlag(p.getLunarFlag());
                                updateBirthdayText();
                            }
                            if (person.getAvatar().equals("")) {
                                person.setAvatar(p.getAvatar());
                            }
                            if (hintIcon != null) {
                                hintIcon.setVisibility(View.INVISIBLE);
                            }
                            if (nameEdit != null) {
                                nameEdit.loadContacts();
                            }
                            loadAvatar();
                        }
                    }
                    break;
                case 4:
                    if (data != null) {
                        String phone = data.getStringExtra("result");
                        phoneEdit.setText(phone);
                    }
                    break;

                case 9: {
                    if (data != null) {
                        Person p = (Person) data.getSerializableExtra("person");
                        if (p != null) {
                            phoneEdit.setText(p.getPhone());
                        }
                    }
                    break;
                }
                case 10:
                    if (data != null) {
                        Person p = (Person) data.getSerializableExtra("data");
                        if (p != null) {
                            // The relation id comes from the id extra and is 0 when absent; the
                            // relation text is refreshed even when no person came back.
                            person.setRelationId(data.getIntExtra("id", 0));
                            person.setGender(p.getGender());
                        }

                        RelationLabels dao = new RelationLabels();
                        relationView.setText(dao.getRelationLabelFor(person.getRelationId(), person));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The save item, id 0, is hidden in the plain ignore flow, where the skip and ignore
        // buttons take its place.
        if (!showIgnore || fromAstrology || fromLuckyTest) {
            menu.add(0, 0, 0, "保存").setIcon(R.drawable.actionbar_completed).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case 0:
                save();
                break;
            case android.R.id.home:
                // Home behaves like back but checks only modified, not the phone text.
                if (modified) {
                    showSaveDialog();
                } else {
                    if (MyApplication.getInstance().isMainFrameRunning()) {
                        finish();
                    } else {
                        Intent intent = new Intent(this, MainFrameActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        startActivity(intent);
                        finish();
                    }
                    overridePendingTransition(AnalyticsUtils.getEnterAnim(getApplicationContext()), AnalyticsUtils.getExitAnim(getApplicationContext()));
                }
                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * All groups from PersonDao, loaded in onCreate and listed by the group dialog.
     */
    ArrayList groups;

    /**
     * Mode values; they also index titles.
     */
    public static final int ADD = 2;
    public static final int EDIT = 3;
    public static final int MODIFY_OWN = 4;
    /**
     * Group chosen in the dialog or loaded in showGroupRow; save links the person to it when it is
     * set.
     */
    SortItem selectedGroup = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs an add-cancel event whenever no save began, which also happens on EDIT and
        // MODIFY_OWN screens.
        if (!saved) {
            AnalyticsUtils.onEvent(this, "birth_addmanual", "cancel");
        }
    }
}
