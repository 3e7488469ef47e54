/*
 * Shows one incoming message in a mode chosen by its type. Type 5 is a birthday inquiry with agree
 * and decline buttons. Types 4, 6 and 7 are a shared birthday whose number and name are matched
 * against the address book. onCreate reads the message from the intent, loads the avatar and
 * starts LoadContactsTask. loadContacts fills two maps keyed by the MD5 of each formatted phone
 * number, and resolveContact uses them to substitute the locally saved number and contact name.
 * The static helpers send either the inquiry reply or a new message status, with a callback that
 * holds the activity and the value sent.
 */
package com.telvito.birthdayplus;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvito.birthdayplus.api.parser.BaseRespParser;
import com.telvito.birthdayplus.entity.Birthday;
import com.telvito.birthdayplus.entity.BirthdayMessage;
import com.telvito.birthdayplus.net.ApiHttpClient;
import com.telvito.birthdayplus.image.ImageLoader;
import com.telvito.birthdayplus.net.JsonBody;
import com.telvito.birthdayplus.util.ThemeHelper;
import com.telvito.birthdayplus.utils.StringCipher;
import com.telvito.birthdayplus.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailActivity extends BaseActivity {
    private ImageView avatarView;
    ImageView statusIcon;
    TextView nameView;
    TextView messageView;
    EditText replyInput;
    Button acceptButton;
    Button rejectButton;
    /**
     * Both maps stay null until loadContacts runs. resolveContact reads them directly, so it may
     * only be called after contacts have been loaded.
     */
    HashMap normalizedPhones = null;
    HashMap phoneToName = null;
    /**
     * Read from the intent extra; onCreate finishes early when it is absent.
     */
    BirthdayMessage entity = null;

    /**
     * Built as field initializers, so both listeners exist before onCreate binds them to the
     * buttons.
     */
    View.OnClickListener acceptListener = new AcceptClickListener(this);

    View.OnClickListener rejectListener = new RejectClickListener(this);

    /**
     * Posts a JSON body such as {"msgid":42,"result":1} for message 42. put with a string key and
     * an int value does not throw here, so the catch block only satisfies the checked exception.
     */
    static void respondInquiry(MessageDetailActivity activity, int result) {
        int messageId = activity.entity.getId();
        InquiryResponseCallback callback = new InquiryResponseCallback(activity, result);
        JSONObject object = new JSONObject();
        try {
            object.put("msgid", messageId);
            object.put("result", result);
        } catch (JSONException e) {
        }
        ApiHttpClient.getInstance();
        ApiHttpClient.post("https://api.service.example/inquiry/response",
                new JsonBody(object.toString()), new BaseRespParser(), callback);
    }

    // Maps hashed phone numbers of the address book to the number and to the contact name
    static void loadContacts(MessageDetailActivity activity) {
        activity.normalizedPhones = new HashMap();
        activity.phoneToName = new HashMap();
        // The projection order fixes the column indexes used below: 1 is display_name and 2 is
        // data1, the phone number.
        Uri uri = Uri.parse("content://com.android.contacts/data/phones");
        String[] projection = {"_id", "display_name", "data1", "sort_key", "raw_contact_id"};
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // The number is formatted before it is hashed. Rows whose formatted number is
                // empty are skipped.
                String phone = StringUtils.formatPhone(cursor.getString(2));
                if (!TextUtils.isEmpty(phone)) {
                    String phoneHash = StringCipher.md5(phone);
                    // When two contacts share a number, the later row overwrites the earlier one,
                    // so the last name read wins.
                    activity.normalizedPhones.put(phoneHash, phone);
                    String name = cursor.getString(1);
                    activity.phoneToName.put(phoneHash, name);
                }
            }
        }
        // The cursor is closed whenever it is non-null, including when it had no rows and the loop
        // was skipped.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Sends a PUT with {"status":status} to a path that ends in the message id.
     */
    static void updateStatus(MessageDetailActivity activity, int status) {
        int messageId = activity.entity.getId();
        MessageStatusCallback callback = new MessageStatusCallback(activity, status);
        JSONObject object = new JSONObject();
        try {
            object.put("status", status);
        } catch (JSONException e) {
        }
        ApiHttpClient.getInstance();
        ApiHttpClient.put("https://api.service.example/message/" + messageId,
                new JsonBody(object.toString()), new BaseRespParser(), callback);
    }

    static void showMessage(MessageDetailActivity activity) {
        activity.nameView.setText(activity.entity.getSenderName());
        // Types other than 4, 5, 6 and 7 only set the sender name.
        if (activity.entity.getType() == 5) {
            activity.statusIcon.setVisibility(View.GONE);
            activity.messageView.setText("您的好友想知道您的生日");
            // The inquiry's text goes into the reply box when present; otherwise the box is
            // hidden.
            if (!TextUtils.isEmpty(activity.entity.getContent())) {
                activity.replyInput.setText(activity.entity.getContent());
            } else {
                activity.replyInput.setVisibility(View.GONE);
            }
            activity.acceptButton.setText("同意");
            activity.rejectButton.setText("拒绝");
        } else if (activity.entity.getType() == 4 || activity.entity.getType() == 6
                || activity.entity.getType() == 7) {
            // A null birthday (the message carries none) and an invalid birthday both lead to an
            // error toast and close the screen.
            Birthday birthday = activity.resolveContact(activity.entity);
            if (birthday != null && birthday.isValid()) {
                // At least one of the contact name and the sender name is needed to show the
                // message.
                if (TextUtils.isEmpty(birthday.getName()) && TextUtils.isEmpty(activity.entity.getSenderName())) {
                    activity.showToast("数据有误");
                    activity.finish();
                } else {
                    activity.statusIcon.setVisibility(View.VISIBLE);
                    // The icon shows whether the birthday is lunar or not.
                    if (birthday.isLunar()) {
                        activity.statusIcon.setImageResource(R.drawable.message_detail_activity_drawable_01f9);
                    } else {
                        activity.statusIcon.setImageResource(R.drawable.message_detail_activity_drawable_02b7);
                    }
                    activity.messageView.setText(birthday.getBirthdayText());
                    activity.replyInput.setText("Hi,这是我的生日,点击确认添加");
                    // Status 2 switches the button to its added label, rewrites the reply text
                    // with the contact name and makes the button unclickable.
                    if (activity.entity.getStatus() == 2) {
                        activity.acceptButton.setText("已添加");
                        activity.replyInput.setText("Hi,这是" + birthday.getName() + "的生日,你已添加");
                        activity.acceptButton.setClickable(false);
                    }
                    // Example: sender "Li" whose number is saved locally as "Mom" is shown as
                    // "Li(手机联系人：Mom)". If the names are equal, or there is no local name, only the
                    // sender name is shown.
                    if (!TextUtils.isEmpty(birthday.getName()) && !birthday.getName().equals(activity.entity.getSenderName())) {
                        activity.nameView.setText(activity.entity.getSenderName() + "(手机联系人：" + birthday.getName() + ")");
                    }
                }
            } else {
                activity.showToast("数据有误");
                activity.finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeHelper.getThemeId(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_layout);
        getSupportActionBar().setTitle("消息详情");
        entity = (BirthdayMessage) getIntent().getSerializableExtra("entity");
        if (entity == null) {
            finish();
            return;
        }

        avatarView = (ImageView) findViewById(R.id.avatar);
        statusIcon = (ImageView) findViewById(R.id.type_icon);

        nameView = (TextView) findViewById(R.id.name);

        messageView = (TextView) findViewById(R.id.message);
        replyInput = (EditText) findViewById(R.id.reply_input);
        ImageLoader.getInstance();
        ImageLoader.displayImage(entity.getAvatar(), avatarView,
                ThemeHelper.getAvatarOptions(getApplicationContext()));
        acceptButton = (Button) findViewById(R.id.ok);
        rejectButton = (Button) findViewById(R.id.reject);
        acceptButton.setOnClickListener(acceptListener);
        rejectButton.setOnClickListener(rejectListener);
        // Contact loading is started last, after every view and listener is bound.
        new LoadContactsTask(this).execute();
    }

    /**
     * Returns the message's own Birthday object, changed in place. When its phone hash is found in
     * the loaded contacts, the phone is replaced by the saved number and the name by the contact
     * name. Otherwise only the existing phone is formatted and the name is kept. Returns null when
     * the message has no birthday.
     */
    public final Birthday resolveContact(BirthdayMessage entity) {
        Birthday birthday = entity.getBirthday();
        if (birthday == null) {
            return null;
        }

        if (normalizedPhones.containsKey(birthday.getPhoneHash())) {
            birthday.setPhone(StringUtils
                    .formatPhone((String) normalizedPhones.get(birthday.getPhoneHash())));
        } else {
            birthday.setPhone(StringUtils.formatPhone(birthday.getPhone()));
        }

        if (phoneToName.containsKey(birthday.getPhoneHash())) {
            birthday.setName((String) phoneToName.get(birthday.getPhoneHash()));
        }
        return birthday;
    }
}
