/*
 * Shows one birthday message passed in the launching intent under "entity" and lets the user
 * accept or reject it. onCreate reads the message, initView binds the views and hides the content
 * layout, and LoadContactsTask reads the phone's contacts off the main thread into two maps keyed
 * by a salted MD5 of each normalized number. When loading ends, showMessageDetail reveals the
 * layout and fills it by message type: type 5 is a request for the user's birthday, while types 4,
 * 6 and 7 carry a birthday that buildPerson merges with the matching contact. The buttons send a
 * status for the message's sourceId, and a reply with status code 200 returns that status as a
 * RESULT_OK extra and finishes.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.BirthMessage;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AlarmSetting;
import com.telvito.birthdayplus.utils.StringCipher;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.TintUtils;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.HashMap;

import app.buddies.BuddiesHelper;

public class InqueryBirthDetailActivity extends BaseActivity {
    private CircleImageView avatarView;
    private TextView infoView;
    private TextView contentView;
    private TextView nameView;
    private Button agreeButton;
    private Button rejectButton;

    /**
     * Both maps use StringCipher.md5WithSalt of a normalized phone number as the key. They stay
     * null until loadContacts runs, and buildPerson reads them, so it depends on the load having
     * finished.
     */
    private HashMap<String, String> phoneNumbers = null;
    private HashMap<String, String> phoneNames = null;

    /**
     * Set from the intent in onCreate. The listeners and view methods all dereference it, so
     * onCreate finishes before initView when it is absent.
     */
    private BirthMessage message = null;

    /**
     * Page name passed to the analytics page start and end calls in onResume and onPause.
     */
    String pageName = "InqueryBirthDetailActivity";
    /**
     * Type 5 answers the request with status 3. Any other type above 3 sends status 2, which also
     * uploads the built person. Types 3 and below do nothing.
     */
    View.OnClickListener agreeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (message.getType() == 5) {
                respondToInvite(3);
            } else if(message.getType()>3){
                acceptAndAddPerson(2);
            }
        }
    };
    /**
     * For type 5, reject sends status 4. For other types above 3, it only closes the screen
     * without a request, so the message status on the server is left as it was.
     */
    View.OnClickListener rejectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (message.getType() == 5) {
                respondToInvite(4);
            } else if(message.getType()>3){
                finish();
            }
        }
    };

    /**
     * Runs only after the contacts load, because the type 4/6/7 branch calls buildPerson, which
     * reads the contact maps. It also shows the layout that initView hid.
     */
    private void showMessageDetail() {
        findViewById(com.netease.nim.uikit.R.id.layout).setVisibility(View.VISIBLE);
        nameView.setText(message.getName());
        if (message.getType() == 5) {
            StringBuilder builder = new StringBuilder();
            // The info line is the timestamp, followed by the body as a source label only when the
            // body is not empty.
            builder.append(message.getTimestamp());
            if (!TextUtils.isEmpty(message.getBody())) {
                builder.append("   来源：" + message.getBody());
            }
            infoView.setText(builder.toString());

            // A nonempty custom title replaces the default prompt text.
            if (!TextUtils.isEmpty(message.getCustomTitle())) {
                contentView.setText(message.getCustomTitle());
            } else {
                contentView.setText("您的好友想知道您的生日");
            }
            agreeButton.setText("同意");
            rejectButton.setText("拒绝");
        } else if (message.getType() == 4 ||
                message.getType() == 6 ||
                message.getType() == 7) {
            // If the built person is missing, invalid, or has no name on either side, a toast is
            // shown and the screen closes before any text is set.
            Person person = buildPerson(message);
            if (person == null || !person.isValid()) {
                showToast("数据有误");
                finish();
                return;
            }
            if (TextUtils.isEmpty(person.getName()) && TextUtils.isEmpty(message.getName())) {
                showToast("数据有误");
                finish();
                return;
            }
            infoView.setText(person.getBirthInfo().getDisplayText());
            contentView.setText("Hi,这是我的生日,点击确认添加");
            // Status 2 marks the birthday as already added. The agree button is relabeled and made
            // unclickable so the person cannot be added a second time.
            if (message.getStatus() == 2) {
                agreeButton.setText("已添加");
                contentView.setText("Hi,这是" + person.getName() + "的生日,你已添加");
                agreeButton.setClickable(false);
            }
            // Shows both names when they differ. For example, message name "A" and person name "B"
            // display as "A(手机联系人：B)".
            if (!person.getName().equals(message.getName())) {
                nameView.setText(message.getName() + "(手机联系人：" + person.getName() + ")");
            }
        }
    }

    /**
     * Rebuilds both maps on every call from the contacts phone URI, using column 2 (data1) as the
     * number and column 1 as the display name. Numbers that are empty after normalization are
     * skipped. When a number repeats, the later row's name wins because put overwrites.
     */
    private void loadContacts() {
        phoneNumbers = new HashMap<String, String>();
        phoneNames = new HashMap<String, String>();
        Uri uri = Uri.parse("content://com.android.contacts/data/phones");
        String[] projection = {"_id", "display_name", "data1", "sort_key", "raw_contact_id"};
        Cursor cursor = this.getContentResolver().query(uri, projection, null, null, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String phone = StringUtils.normalizePhone(cursor.getString(2));
                    if (TextUtils.isEmpty(phone)) {
                        continue;
                    }
                    String key = StringCipher.md5WithSalt(phone);
                    phoneNumbers.put(key, phone);
                    String name = cursor.getString(1);
                    phoneNames.put(key, name);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The progress dialog is shown before the background load and dismissed after it, and the
     * detail is then drawn on the UI thread.
     */
    class LoadContactsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            loadContacts();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dismissProgress();
            showMessageDetail();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("加载数据..");
        }
    }

    /**
     * Only status code 200 hands the status back to the caller and closes the screen. Other codes
     * leave the screen open with no message, and exceptions show their message as a toast.
     */
    private void respondToInvite(final int status) {
        BirthdayApi.updateNewbirthStatus(message.getSourceId(), status, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int statusCode, BaseResp baseResp) {
                if (statusCode == 200) {
                    Intent i = new Intent();
                    i.putExtra("status", status);
                    setResult(Activity.RESULT_OK, i);
                    finish();
                }
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                showToast(ex.getMessage());
            }
        });
    }

    private void acceptAndAddPerson(final int status) {
        BirthdayApi.updateNewbirthStatus(message.getSourceId(), status, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int statusCode, BaseResp baseResp) {
                if (statusCode == 200) {
                    // The upload does not block closing, because the screen finishes right after
                    // starting it. Only a successful upload notifies PersonManager of the change,
                    // and upload errors are ignored.
                    if (status == 2) {
                        BuddiesHelper.getInstance().uploadPerson(buildPerson(message), new BuddiesHelper.StringListCallback() {
                            @Override
                            public void onPre() {

                            }

                            @Override
                            public void onSuccess(ArrayList<String> res) {
                                PersonManager.getInstance().notifyChanged();
                            }

                            @Override
                            public void onError(BirthdayPlusException ex) {

                            }
                        });
                    }
                    Intent i = new Intent();
                    i.putExtra("status", status);
                    setResult(Activity.RESULT_OK, i);
                    finish();
                }
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                showToast(ex.getMessage());
            }
        });
    }

    private void initView() {
        avatarView = findViewById(com.netease.nim.uikit.R.id.avatar);
        nameView = findViewById(R.id.name);
        infoView = findViewById(R.id.info);
        contentView = findViewById(org.litepal.R.id.content);
        Glide.with(this).load(message.getAvatar()).placeholder(com.netease.nim.uikit.R.drawable.default_avator).dontAnimate().into(avatarView);
        agreeButton = findViewById(R.id.agree_btn);
        rejectButton = findViewById(R.id.reject_btn);
        agreeButton.setOnClickListener(agreeClickListener);
        rejectButton.setOnClickListener(rejectClickListener);
        findViewById(com.netease.nim.uikit.R.id.layout).setVisibility(View.INVISIBLE);
    }

    /**
     * Returns null when toPerson does. Otherwise it swaps in the contact's number and display name
     * when the hashed phone key matches, and then sets reminder flags.
     */
    public Person buildPerson(BirthMessage message) {
        Person p = message.toPerson();
        if (p == null) {
            return p;
        }
        // prefer the number stored in the local contacts for the same hashed phone key
        if (phoneNumbers.containsKey(p.getPhoneKey())) {
            p.setPhone(StringUtils.normalizePhone(phoneNumbers.get(p.getPhoneKey())));
        } else {
            p.setPhone(StringUtils.normalizePhone(p.getPhone()));
        }

        if (phoneNames.containsKey(p.getPhoneKey())) {
            p.setDisplayName(phoneNames.get(p.getPhoneKey()));
        }
        // The flags depend on the stored total including the new person. For example, a count of
        // 19 gives 20, which is within 20, so the same-day, 1-day and 7-day flags are ORed
        // together. A count of 20 gives 21, so only the same-day and 3-day flags are set.
        int count = PersonManager.getInstance().countByOper(PersonManager.OperType.OPER_ALL);
        int setting;
        if (count + 1 <= 20) {
            setting = AlarmSetting.IN_ADVANCE_0.getFlags() | AlarmSetting.IN_ADVANCE_1.getFlags() | AlarmSetting.IN_ADVANCE_7.getFlags();
        } else {
            setting = AlarmSetting.IN_ADVANCE_0.getFlags() | AlarmSetting.IN_ADVANCE_3.getFlags();
        }
        p.setRemindFlags(setting);
        return p;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the layout inflates with it.
        setTheme(TintUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_birthday_detail);
        setTitle("消息详情");
        message = (BirthMessage) getIntent().getSerializableExtra("entity");
        // With no message extra, the screen closes before any view setup or contact loading.
        if (message == null) {
            finish();
            return;
        }
        initView();
        // Contacts are reloaded on every creation, and the detail view appears only when this task
        // completes.
        new LoadContactsTask().execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }
}
