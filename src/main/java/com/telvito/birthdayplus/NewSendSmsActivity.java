/*
 * Lets the user write a birthday greeting for one contact and either pass it to the device's SMS
 * app or share it to WeChat, or view an SMS already scheduled for that contact. onCreate binds the
 * views, then calls initView either directly or after loading the contact by uuid. Once a person
 * is known, loadWishes asks BirthdayApi for that person's scheduled messages. showScheduledWish
 * then switches between an editable compose state (fillDefaults) and a read-only scheduled state
 * marked by hasScheduledSms. The date and time pickers share sendDate and
 * selectedHour/selectedMinute, so each can reject a moment that is not after now.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.WishSmsResp;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.ShareUtil;
import com.telvito.birthdayplus.view.BirthdayPickerDialog;
import com.telvito.birthdayplus.view.TimePickerDialog;

import callback.ApiCallback;

import java.util.Calendar;

import app.buddies.BuddiesHelper;

import app.forum.SmsEntity;

public class NewSendSmsActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_favour)
    ImageView ivFavour;
    @BindView(R.id.ll_sendee)
    LinearLayout sendeeLayout;
    @BindView(R.id.et_sendee)
    EditText etSendee;
    @BindView(R.id.iv_contact)
    ImageView ivContact;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.ll_wish)
    LinearLayout wishLayout;
    @BindView(R.id.iv_stamp)
    ImageView ivStamp;
    @BindView(R.id.et_sender)
    EditText etSender;
    @BindView(R.id.ll_data)
    LinearLayout dataLayout;
    @BindView(R.id.senddate)
    TextView senddate;
    @BindView(R.id.sendtime)
    TextView sendtime;
    @BindView(R.id.btn_sms)
    Button btnSms;
    @BindView(R.id.btn_wx)
    Button btnWx;
    @BindView(R.id.sender)
    LinearLayout senderLayout;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    /**
     * The contact the greeting is for. It is null until the intent supplies it, the uuid load
     * returns it or the contact picker returns one; the send, date and time handlers refuse to act
     * while it is null.
     */
    private Person person;
    /**
     * Text from the intent extra sms_body. When present it is shown at first, and it stops
     * fillDefaults from replacing the content with the first preset.
     */
    private String smsBody;
    /**
     * Latest response from loadWishes; showScheduledWish reads the scheduled send moment from its
     * first message.
     */
    private WishSmsResp wishSmsResp;
    // true while an already scheduled SMS is shown; date and time can't be changed then
    private boolean hasScheduledSms;
    /**
     * Date picked for sending, with null meaning none chosen. The time handler checks against the
     * current time only when this is set to today.
     */
    private SolarDate sendDate;
    /**
     * Cached next birthday of the current person. It is computed on the first date tap and cleared
     * when another contact is picked, so it gets recomputed.
     */
    private SolarDate birthday;
    /**
     * Counter behind the next-greeting button. The shown preset is wishIndex % 5, so the first tap
     * shows wishes[1] and the fifth wraps back to wishes[0].
     */
    private int wishIndex = 0;
    /**
     * Collects uuid, receiver name, content and sender name as the send button's checks pass.
     */
    private SmsEntity smsEntity = new SmsEntity();
    private String[] wishes = new String[]{"愿你的生日充满无穷的快乐，愿你今天的回忆温馨，愿你今天的梦想甜美，愿你这一年称心如意！", "摘一颗星当礼物，采一片云作锦盒，载入思念的信号寄给你——衷心祝你生日快乐甜蜜，从此称心如意！", "也许你并不是为我而生，可我却有幸与你相伴。希望在我有生之年，年年为你点燃生日的烛焰。愿你快乐每一天！", "世界可以变化，岁月可以更改，但是每年的今天都要为你送上最诚挚的生日祝福，生日快乐，永远快乐，友谊长存！", "用我生命的力气，给你吹色彩斑斓的气球，送你环游世界的梦想；用我心跳的动力，给你做酷炫无比的玩具，送你童心永驻的容颜，祝你生日快乐。"};
    /**
     * Index 0 sends on the next birthday, and its text is appended to the date label; index 1
     * opens the date picker.
     */
    private static final String[] DATE_OPTIONS = {"生日当天", "其他日期"};
    // initial labels from the layout, restored when the compose state is shown again
    private CharSequence smsButtonText;
    private CharSequence sendDateText;
    private CharSequence sendTimeText;

    private void doFinish() {
        finish();
    }

    /**
     * Shows the contact chooser icon only when no person is known; otherwise it starts loading
     * that person's scheduled wish. It then installs every click handler.
     */
    private void initView() {
        if (person == null) {
            ivContact.setVisibility(View.VISIBLE);
        } else {
            ivContact.setVisibility(View.GONE);
            loadWishes();
        }
        if (!TextUtils.isEmpty(smsBody)) {
            tvContent.setText(smsBody);
        }
        ivBack.setOnClickListener(v -> doFinish());
        ivFavour.setOnClickListener(v -> openFavorites());
        ivContact.setOnClickListener(v -> openContactPicker());
        // Cycles through the presets; see wishIndex.
        tvNext.setOnClickListener(v -> {
            wishIndex++;
            tvContent.setText(wishes[wishIndex % 5]);
        });
        wishLayout.setOnClickListener(v -> openWishCategories());
        // Tapping an empty receiver field opens the contact picker, while a filled field stays
        // editable.
        etSendee.setOnClickListener(v -> {
            if (etSendee.length() == 0) {
                openContactPicker();
            }
        });
        // Returning false leaves the long press unconsumed after the text is copied.
        tvContent.setOnLongClickListener(v -> {
            clip(tvContent.getText().toString());
            showToast("已复制到剪切板");
            return false;
        });
        // Checks contact, then content, then sender name, and stops at the first missing one with
        // a toast. Entity fields are set as each check passes, so a failed check can leave the
        // entity partly updated.
        btnSms.setOnClickListener(v -> {
            if (person == null) {
                showToast("请选择联系人");
                return;
            }
            smsEntity.setUuid(person.getUuid());
            smsEntity.setReceiverName(etSendee.getText().toString());
            if (TextUtils.isEmpty(tvContent.getText())) {
                showToast("请填写发送内容");
                return;
            }
            smsEntity.setContent(tvContent.getText().toString());
            if (TextUtils.isEmpty(etSender.getText().toString())) {
                showToast("属个名吧，这样好友才知道是你发的祝福哦");
                return;
            }
            smsEntity.setSenderName(etSender.getText().toString());
            sendSms();
        });
        btnWx.setOnClickListener(v -> shareWish());
        // Locked while a scheduled SMS is shown. A person without a birthday goes straight to the
        // date picker, seeded with their birth fields; otherwise a list offers the next birthday
        // or another date.
        senddate.setOnClickListener(v -> {
            if (hasScheduledSms) return;
            if (person == null) {
                showToast("请选择联系人");
                return;
            }
            if (!person.hasBirthday()) {
                pickBirthDate(new BirthData(person.getBirthYear(),
                        person.getBirthMonth(),
                        person.getBirthDay()));
                return;
            }
            // Computed lazily, so repeated taps reuse the same date until a new contact is picked.
            if (birthday == null) {
                birthday = person.getNextBirthday();
            }
            DialogUtils2.showListDialog(this, "", DATE_OPTIONS, null, new CustomDialog.ButtonClickListener() {
                @Override
                public void onClick(int which) {
                    if (which == 0) {
                        sendDate = birthday;
                        senddate.setText(birthday.toDisplayString() + "(" + DATE_OPTIONS[0] + ")");
                        // Overwrites the person's birth data with the chosen send date. That date
                        // then seeds the picker and the comparison in pickBirthDate.
                        person.setBirthData(new BirthData(birthday.getYear(), birthday.getMonth(), birthday.getDay()));
                    } else if (which == 1) {
                        pickBirthDate(new BirthData(person.getBirthYear(),
                                person.getBirthMonth(),
                                person.getBirthDay()));
                    }
                }
            });
        });
        // Opens the time picker at the person's stored time of day; the handler is locked while a
        // scheduled SMS is shown.
        sendtime.setOnClickListener(v -> {
            if (hasScheduledSms) return;
            if (person == null) {
                showToast("请选择联系人");
                return;
            }
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, person.getHour(), person.getMinute());
            timePickerDialog.setOnTimeSelectedListener(new TimePickerDialog.TimeSelectListener() {
                @Override
                public void onTimeSelected(int hour, int minute, String timeStr) {
                    // Only a send date of today restricts the time. With the clock at 14:30, a
                    // pick of 14:30 is rejected and 14:31 is accepted.
                    if (sendDate != null && SolarDate.today().isSameDay(sendDate)) {
                        Calendar cal = Calendar.getInstance();
                        if (hour < cal.get(Calendar.HOUR_OF_DAY)
                                || (hour == cal.get(Calendar.HOUR_OF_DAY) && minute <= cal.get(Calendar.MINUTE))) {
                            showToast("请把时间设置到当前时间之后");
                            return;
                        }
                    }
                    // Picking the time already stored changes nothing, and selectedHour and
                    // selectedMinute keep their previous values.
                    if (hour == person.getHour() && minute == person.getMinute()) {
                        return;
                    }
                    // Recorded so that pickBirthDate can check a later pick of today against this
                    // time.
                    selectedMinute = minute;
                    selectedHour = hour;
                    person.setTimeOfDay(hour, minute);
                    sendtime.setText(timeStr);
                }
            });
        });
    }


    /**
     * Opens the contact search in choose mode; the chosen Person comes back under request code 2
     * in onActivityResult.
     */
    private void openContactPicker() {
        Intent intent = new Intent();
        intent.setClass(this, SearchBirthActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("fromWishSms", true);
        intent.putExtra("chooseContact", true);
        startActivityForResult(intent, 2);
        overridePendingTransition(0, R.anim.push_left_in);
    }

    /**
     * Fetches the person for the uuid extra and only then builds the screen. On error, initView
     * still runs with whatever person the intent's person extra supplied, which may be null.
     */
    private void loadPersonByUuid(String uuid) {
        BuddiesHelper.getInstance().fetchPerson(uuid, new BuddiesHelper.PersonCallback() {
            @Override
            public void onPersonLoaded(Person person) {
                // The activity may have closed while the fetch ran; in that case the view setup is
                // skipped.
                if (isFinishing()) {
                    return;
                }
                NewSendSmsActivity.this.person = person;
                initView();
            }

            @Override
            public void onError(BirthdayPlusException error) {
                hideLoading();
                initView();
            }

            @Override
            public void onPre() {
                showProgressDialog("");
            }
        });
    }

    /**
     * Requests the person's scheduled messages and shows the first one, or the compose defaults
     * when there are none or the request fails. A null response leaves the screen as it was.
     */
    private void loadWishes() {
        Person payload = person;
        if (payload == null) {
            return;
        }
        BirthdayApi.getWishSms(false, payload.getUuid(), 0, 10, new ApiCallback<WishSmsResp>() {
            @Override
            public void onComplete(int statusCode, WishSmsResp t) {
                hideLoading();

                if (isFinishing()) {
                    return;
                }
                if (t == null) {
                    return;
                }
                wishSmsResp = t;
                if (t.getMessages() != null && t.getMessages().size() > 0) {
                    // Only the first message is shown, cast to SmsEntity.
                    SmsEntity entity = (SmsEntity) t.getMessages().get(0);
                    showScheduledWish(entity);
                } else {
                    showScheduledWish(null);
                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                hideLoading();
                if (!isFinishing()) {
                    showScheduledWish(null);
                }
            }

            @Override
            public void onPreExecute() {
                showLoading();
            }

        });
    }

    /**
     * Favorites and categories both return the chosen text under request code 1 as the sms_body
     * extra.
     */
    private void openFavorites() {
        Intent intent = new Intent();
        intent.setClass(this, FavoriteActivity.class);
        intent.putExtra("callback", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivityForResult(intent, 1);
    }

    /**
     * Opens category 1 in callback mode; the result is handled the same way as a favorite.
     */
    private void openWishCategories() {
        Intent intent = new Intent();
        intent.setClass(this, SmsCategoryActivity.class);
        intent.putExtra("categoryid", 1);
        intent.putExtra("callback", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivityForResult(intent, 1);
    }

    /**
     * Passes the trimmed text to the SMS app, addressed to the person's phone through an smsto:
     * URI. The message is sent from that app, not from here.
     */
    private void sendSms() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + person.getPhone()));
        intent.putExtra("sms_body", tvContent.getText().toString().trim());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    /**
     * Shares the trimmed greeting to WeChat through ShareUtil, with a fixed text in the thumbnail
     * field and the source tag sendSms.
     */
    private void shareWish() {
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setThumbnail("来自生日管家的祝福");
        shareEntity.setDesc(tvContent.getText().toString().trim());
        shareEntity.setFrom("sendSms");
        new ShareUtil().shareToWeChat(shareEntity, this, true);
    }

    /**
     * Puts the screen into the editable compose state. It unlocks date and time, takes the
     * receiver from the person and the sender from the app's current user, shows the editing
     * controls, hides the stamp and restores the labels captured in onCreate. Requires a non-null
     * person.
     */
    private void fillDefaults(boolean needWarn) {
        hasScheduledSms = false;
        etSendee.setText(person.getName());
        Person user = MyApplication.getInstance().getPerson();
        etSender.setText(user.getName());
        if (TextUtils.isEmpty(smsBody)) {
            tvContent.setText(wishes[0]);
        }
        ivFavour.setVisibility(View.VISIBLE);
        tvNext.setVisibility(View.VISIBLE);
        wishLayout.setVisibility(View.VISIBLE);
        sendeeLayout.setVisibility(View.VISIBLE);
        senderLayout.setVisibility(View.VISIBLE);
        ivStamp.setVisibility(View.GONE);
        btnSms.setText(smsButtonText);
        // Clearing sendDate turns off the today-only time check until a date is picked again.
        sendDate = null;
        senddate.setText(sendDateText);
        sendtime.setText(sendTimeText);
    }

    /**
     * Switches between the compose and scheduled states for the given message; it does nothing
     * until a person is known.
     */
    private void showScheduledWish(SmsEntity entity) {
        if (person == null) {
            return;
        }
        if (entity == null) {
            fillDefaults(false);
        } else {
            // Locks the date and time handlers and hides the editing controls, leaving the stamp
            // visible as the mark of a scheduled message.
            hasScheduledSms = true;
            entity.getUuid();
            etSendee.setText(entity.getReceiverName());
            etSender.setText(entity.getSenderName());
            tvContent.setText(entity.getContent());
            btnSms.setText("取消定时短信");
            ivFavour.setVisibility(View.GONE);
            tvNext.setVisibility(View.GONE);
            wishLayout.setVisibility(View.GONE);
            sendeeLayout.setVisibility(View.GONE);
            senderLayout.setVisibility(View.GONE);
            ivStamp.setVisibility(View.VISIBLE);
            // Reads the send moment from the first stored message of wishSmsResp, which is the
            // same message passed in when loadWishes calls this.
            if (wishSmsResp != null && wishSmsResp.getMessages() != null && wishSmsResp.getMessages().size() > 0) {
                SmsEntity entity1 = (SmsEntity) wishSmsResp.getMessages().get(0);
                // send time is given in seconds
                long timestamp = entity1.getSendTime();
                Calendar date = Calendar.getInstance();
                // Converts seconds to milliseconds, so 90 becomes 90000.
                date.setTimeInMillis(timestamp * 1000l);
                int year = date.get(Calendar.YEAR);
                // Calendar months count from 0, so January reads 0 and is shown as 1.
                int month = date.get(Calendar.MONTH) + 1;
                int day = date.get(Calendar.DATE);
                int hour = date.get(Calendar.HOUR_OF_DAY);
                int minute = date.get(Calendar.MINUTE);
                // Overwrites the person's date and time with the scheduled moment, so any picker
                // opened later starts from it.
                person.setBirthData(new BirthData(year, month, day));
                person.setTimeOfDay(hour, minute);
                // Zero-padded year, month and day, so month 3 and day 7 show as 03 and 07.
                senddate.setText(String.format("%04d年%02d月%02d日", year, month, day));
                sendtime.setText(String.format("%02d:%02d", hour, minute));
            }
        }
    }

    // -1 while no send time has been picked
    private int selectedMinute = -1;
    private int selectedHour = -1;

    /**
     * Validates the picked date. Today is rejected when a time not after now has already been
     * picked, and any earlier date is rejected. Accepted dates become sendDate, but the label and
     * the person's birth data are rewritten only when the date differs from the person's current
     * solar birthday.
     */
    private void pickBirthDate(BirthData initial) {
        BirthdayPickerDialog dialog = BirthdayPickerDialog.create(this, initial);
        dialog.showWithOptions(false, new BirthdayPickerDialog.OnBirthdayConfirmListener() {
            @Override
            public void onBirthdaySelected(BirthData data) {
                SolarDate date = data.getBirthSolarDate();
                if (date != null) {
                    SolarDate today = SolarDate.today();
                    if (today.isSameDay(date)) {
                        // The time handler sets both fields together, so both at -1 means no time
                        // has been picked yet, and today is then accepted.
                        if (selectedHour != -1 || selectedMinute != -1) {
                            Calendar cal = Calendar.getInstance();
                            if (selectedHour < cal.get(Calendar.HOUR_OF_DAY)
                                    || (selectedHour == cal.get(Calendar.HOUR_OF_DAY) && selectedMinute <= cal.get(Calendar.MINUTE))) {
                                showToast("请把时间设置到当前时间之后");
                                return;
                            }
                        }
                    } else {
                        boolean after = date.isBefore(today);
                        if (after) {
                            showToast("请把时间设置到当前时间之后");
                            return;
                        }
                    }
                }
                // A lunar pick is used as its solar equivalent, and a notice is shown.
                if (data.isLunar()) {
                    showToast("您选择了农历日期，已自动转成对应的公历日期");
                }
                SolarDate solar = data.getBirthSolarDate();
                // Set even when the date is null or equals the stored birthday, so the time check
                // always sees the latest pick.
                sendDate = solar;
                if (solar != null && !solar.isSameDay(person.getSolarBirthday())) {
                    person.setBirthData(new BirthData(solar.getYear(), solar.getMonth(), solar.getDay()));
                    senddate.setText(solar.toDisplayString());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2: {
                if (data == null) return;
                Person p = (Person) data.getSerializableExtra("data");
                if (p != null) {
                    person = p;
                    // Drops the previous contact's cached birthday, then loads the new contact's
                    // scheduled wish, which refills or locks the form.
                    birthday = null;
                    loadWishes();
                }
                break;
            }
            case 1:
                String body = data.getStringExtra("sms_body");
                tvContent.setText(body);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechat_sendsms);
        ButterKnife.bind(this);
        smsButtonText = btnSms.getText();
        sendDateText = senddate.getText();
        sendTimeText = sendtime.getText();
        person = (Person) getIntent().getSerializableExtra("person");
        smsBody = getIntent().getStringExtra("sms_body");
        String personUuid = getIntent().getStringExtra("uuid");
        if (!TextUtils.isEmpty(personUuid)) {
            loadPersonByUuid(personUuid);
        } else {
            initView();
        }
    }
}
