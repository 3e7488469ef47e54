/*
 * Shows the signed-in owner the list of people who recorded the owner's birthday, and lets the
 * owner save named ones as contacts or ask anonymous ones to reveal themselves. onCreate checks
 * three things in turn: login (LoginHelperActivity with request code 1, answered in
 * onActivityResult), a bound phone, and contacts permission. It then runs loadFriendsFromServer,
 * then refreshList, then loadContactsAsync. That fills contactNames off the main thread, and
 * either shows the authorization prompt or calls loadRememberList. loadRememberList fetches
 * followers into friendList with named profiles first, records their count in publicCount, and
 * installs the header, footer and FriendAdapter. The adapter reads friendList, publicCount,
 * contactNames and addedFriendKeys to lay out section titles and decide each row's add state.
 */
package com.telvito.birthdayplus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.WhoRememberResp;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.utils.AlarmSetting;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.ConfigUpdater;
import com.telvito.birthdayplus.utils.ContactsHelper;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.ShareUtil;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.utils.WeChatShareHelper;
import com.umeng.analytics.MobclickAgent;

import app.buddies.BuddiesHelper;
import callback.ApiCallback;
import app.device.Md5Util;
import app.forum.PersonProfile;
import app.forum.SnsAccountInfo;
import app.flags.PermissionUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WhoRememberMeActivity extends BaseActivity {
    /**
     * Last followers response; the footer's WeChat button reads its item count and the header's
     * explanation link reads its title.
     */
    private WhoRememberResp rememberResp;
    private LinearLayout contentLayout;
    private View footerView;
    private FriendAdapter friendAdapter;
    /**
     * Maps normalized contact phone numbers to contact display names; it stays null until
     * loadContacts runs, and it is keyed against each profile's note.
     */
    private Map<String, String> contactNames;
    String pageName = "WhoRememberMeActivity";
    /**
     * Ids of friends added in this session, so rows show as added before PersonManager reloads; an
     * id is removed again if its upload fails.
     */
    private ArrayList<String> addedFriendKeys = new ArrayList<String>();
    /**
     * Anonymous profiles that getView has bound; the contains check keeps each profile in it at
     * most once.
     */
    private ArrayList<PersonProfile> unnamedFriends = new ArrayList<PersonProfile>();
    /**
     * Backs the adapter: named profiles sit at the front and anonymous ones at the back, so both
     * sections are contiguous.
     */
    private LinkedList<PersonProfile> friendList = new LinkedList<PersonProfile>();
    SnsAccountInfo accountInfo;
    /**
     * Count of named profiles at the front of friendList, which is also the index of the first
     * anonymous row that getView titles.
     */
    private int publicCount = 0;
    private ShareUtil shareHelper;
    /**
     * Channel ids passed to ShareUtil.shareWithOptions; the share dialog offers three channels and
     * the ask dialog offers two.
     */
    private final int[] shareChannels = {1, 0, 2};
    private final int[] askChannels = {1, 0};
    /**
     * Built once when the activity instance is constructed, from the owner's name, and sent with
     * every ask request.
     */
    private final String askMessage = "Hi, 我是" + MyApplication.getInstance().getOwner().getName() + ", 我发现您记了我的生日，我想知道您的姓名，您愿意告诉我吗？";
    /**
     * Set once the authorization prompt has actually been shown; loadContactsAsync reads it to
     * tell a repeated refusal from a later grant in analytics.
     */
    private boolean authPromptShown = false;

    /**
     * Replaces the content with a prompt asking for contacts access. The button depends on
     * AppPrefs.isClickPermission, which refreshList sets to true. Before the first attempt, the
     * button retries through refreshList. After it, the button opens the permission guide page in
     * WebBrowserActivity.
     */
    private void showAuthPrompt() {
        BirthdayUtils.logUmengEvent(this, "rememberMyBirth_auth");
        View promptView = getLayoutInflater().inflate(R.layout.who_remember_me_auth_prompt, null);
        TextView titleTextView = promptView.findViewById(R.id.title);
        TextView msgTextView = promptView.findViewById(R.id.msg);
        Button button = promptView.findViewById(R.id.btn_confirm);
        msgTextView.setText("开启通讯录授权才能看到谁记了你的生日哦");
        titleTextView.setText("开启通讯录授权，即享三大特权");
        if (AppPrefs.isClickPermission(this)) {
            BirthdayUtils.logUmengEventWithLabel(this, "rememberMyBirth_auth", "refuse");
            button.setText("如何授权");
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BirthdayUtils.logUmengEventWithLabel(WhoRememberMeActivity.this, "rememberMyBirth_auth", "how_auth");
                    Intent intent = new Intent(WhoRememberMeActivity.this, WebBrowserActivity.class);
                    intent.putExtra("url", BirthdayUtils.getPermissionGuideUrl());
                    startActivity(intent);
                }
            });
        } else {
            BirthdayUtils.logUmengEventWithLabel(this, "rememberMyBirth_auth", "un");
            button.setText("立即开启");
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshList();
                }
            });
        }
        // contentLayout is null until onCreate assigns it, so the flag is only set when the prompt
        // is really placed on screen.
        if (contentLayout != null) {
            authPromptShown = true;
            contentLayout.removeAllViews();
            contentLayout.addView(promptView);
        }
    }

    /**
     * Builds the row's subtitle from gender and zodiac sign, prefixed with the contact-friend tag
     * when the profile's note matches a loaded contact number.
     */
    private String buildDisplayLabel(PersonProfile f) {
        StringBuilder builder = new StringBuilder();
        if (isContactFriend(f)) {
            builder.append("通讯录好友 ");
        }
        builder.append(f.getGenderLabel()).append(" ").append(f.getZodiacSign());
        return builder.toString();
    }

    /**
     * Looks up the profile's note in contactNames and returns "" when contacts are not loaded or
     * nothing matches; getView then falls back to the person's own name.
     */
    private String getContactName(PersonProfile item) {
        if (contactNames == null) {
            return "";
        }
        String nickName = "";
        if (contactNames.containsKey(item.getNote())) {
            nickName = contactNames.get(item.getNote());
        }
        return nickName;
    }

    /**
     * With a network, this shows the loading layout right away (it holds the list view) and fills
     * it when getFollowers answers; without one, it shows the need-login layout instead.
     */
    private void loadRememberList() {
        if (isNetworkAvailable()) {

            final View loadingFooter = getLayoutInflater().inflate(R.layout.loading_footer_100dp, null);
            BirthdayApi.getFollowers(new ApiCallback<WhoRememberResp>() {
                @Override
                public void onPreExecute() {
                    showLoading("请稍后");
                }

                @Override
                public void onComplete(int code, WhoRememberResp o) {
                    dismissLoading();
                    if (o == null) {
                        showToast("出了点错!");
                        return;
                    }

                    // An empty result only shows a toast; the header is still built and shows a
                    // count of 0, but no footer is added because friendList is empty.
                    if (o.getItems().size() == 0) {
                        showToast("暂时还没有人记了你的生日，快点推荐好友使用生日管家吧，让更多的人记的你的生日");
                    }
                    publicCount = 0;
                    // Example: server order [A named, B anonymous, C named] becomes [A], then [A,
                    // B], then [C, A, B] with publicCount 2, so named profiles end up in reverse
                    // server order.
                    friendList.clear();
                    // Friends with a public name go first, anonymous ones after them.
                    for (PersonProfile item : o.getItems()) {
                        Person p = item.getPerson();
                        if (p != null && StringUtils.isNotBlank(p.getName())) {
                            publicCount++;
                            friendList.addFirst(item);
                        } else {
                            friendList.addLast(item);
                        }
                    }
                    rememberResp = o;
                    // Persists the named count and total count in preferences for use outside this
                    // screen.
                    AppPrefs.setRememberOvertCount(WhoRememberMeActivity.this, publicCount);
                    AppPrefs.setRememberBirthCount(WhoRememberMeActivity.this, o.getItems().size());
                    ListView listView = loadingFooter.findViewById(R.id.list_view);
                    View headerView = View.inflate(WhoRememberMeActivity.this, R.layout.remember_header, null);

                    setupHeader(headerView);
                    listView.addHeaderView(headerView);
                    // The footer view is inflated once and reused across reloads; it is attached
                    // only when there are rows and the list view has no footer yet.
                    if (footerView == null) {
                        footerView =
                                View.inflate(WhoRememberMeActivity.this, R.layout.remember_footer, null);
                    }
                    if (friendList.size() > 0) {
                        if (listView.getFooterViewsCount() == 0) {
                            setupFooter(footerView);
                            listView.addFooterView(footerView);
                        }
                    }
                    // The adapter instance is reused; it reads friendList directly, so the
                    // refilled list shows through the same adapter.
                    if (friendAdapter == null) {
                        friendAdapter = new FriendAdapter();
                    }
                    listView.setAdapter(friendAdapter);
                }

                @Override
                public void onException(BirthdayPlusException e) {
                    dismissLoading();
                    showToast(e.getMessage());
                }
            });
            // This runs synchronously, before the network callback, so the loading layout is
            // already in place when results arrive.
            contentLayout.removeAllViews();
            contentLayout.addView(loadingFooter);
        } else {
            View needLoginFooter = getLayoutInflater().inflate(R.layout.need_login_footer, null);
            contentLayout.removeAllViews();
            contentLayout.addView(needLoginFooter);
        }
    }

    /**
     * Normalizes the birth data before upload. A year outside 1901–2049 becomes 1112. A zero
     * month, zero day or zero original year sets the year to 0. y holds the original year, so year
     * 0 first becomes 1112 by the range check and then 0 by the second check. Year 1880 with month
     * 5 and day 3 stays 1112. A blank phone is filled from the profile note.
     */
    private void fixBirthData(PersonProfile profile) {
        Person person = profile.getPerson();
        int y = person.getYear();
        if (y < 1901 || y > 2049) {
            person.setYear(1112);
        }
        if (person.getMonth() == 0 || person.getDay() == 0 || y == 0) {
            person.setYear(0);
        }
        if (StringUtils.isBlank(person.getPhone())) {
            person.setPhone(profile.getNote());
        }
    }

    /**
     * Same lookup key as getContactName; false until contacts have been loaded.
     */
    private boolean isContactFriend(PersonProfile item) {
        if (contactNames == null) {
            return false;
        }

        return contactNames.containsKey(item.getNote());
    }

    /**
     * A runtime grant takes the same path onCreate uses when permission is already held.
     */
    private void onContactsGranted(List<String> perms) {
        this.loadFriendsFromServer();
    }

    /**
     * A toast appears only when the permission is permanently denied; no loading is started in
     * either case.
     */
    private void onContactsDenied(List<String> perms) {
        if (PermissionUtils.hasAlwaysDenied(this, Manifest.permission.READ_CONTACTS)) {
            showToast("请授予生日管家访问通讯录权限");
        }
    }

    /**
     * Choosing cancel in the permission explanation dialog closes the screen.
     */
    private void onContactsCancelled(int requestCode) {
        finish();
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Binds friendList rows. getCount returns 0 while the show-my-name preference is off, so only
     * the header and footer appear until the footer button turns it on and notifies the adapter.
     */
    class FriendAdapter extends BaseAdapter {

        public FriendAdapter() {
        }

        @Override
        public int getCount() {
            if (!AppPrefs.isShowMyName(WhoRememberMeActivity.this)) {
                return 0;
            }
            return friendList.size();
        }

        @Override
        public Object getItem(int position) {
            return friendList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View cv = convertView;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                cv = getLayoutInflater().inflate(R.layout.who_remember_me_cell, null);
                holder.sectionTitle = cv.findViewById(R.id.section_title_part);
                holder.title = cv.findViewById(R.id.tv_title);
                holder.avatar = cv.findViewById(R.id.who_avatar);
                holder.avatarHighlight = cv.findViewById(R.id.avatar_highlight);
                holder.name = cv.findViewById(R.id.name);
                holder.phone = cv.findViewById(R.id.phone);
                holder.birthday = cv.findViewById(R.id.birthday);
                holder.btnAdd = cv.findViewById(R.id.btn_add);
                holder.askDiv = cv.findViewById(R.id.ask_div);
                holder.itemPart = cv.findViewById(R.id.item_part);
                LinearLayout askPart = cv.findViewById(R.id.ask_part);
                holder.infoPart = cv.findViewById(R.id.info_part);
                holder.imageView = cv.findViewById(R.id.iv_action);
                holder.addPart = cv.findViewById(R.id.add_part);
                holder.avatar.setBackgroundResource(R.drawable.default_avator);
                cv.setTag(holder);
            } else {
                holder = (ViewHolder) cv.getTag();
            }

            PersonProfile f = friendList.get(position);
            Person person = f.getPerson();
            // Named branch. The section title shows only on row 0, which is named whenever
            // publicCount is above 0 because named profiles come first.
            if (person != null  && StringUtils.isNotBlank(person.getName())) {
                if (position == 0 && publicCount > 0) {
                    holder.title.setText("公开好友");
                    holder.sectionTitle.setVisibility(View.VISIBLE);
                } else {
                    holder.sectionTitle.setVisibility(View.GONE);
                }
                holder.itemPart.setVisibility(View.GONE);
                holder.askDiv.setVisibility(View.GONE);

                Glide.with(WhoRememberMeActivity.this).load(f.getPerson().getAvatar()).placeholder(R.drawable.default_avator).into(holder.avatar);
                holder.addPart.setVisibility(View.VISIBLE);
                holder.phone.setVisibility(View.VISIBLE);
                holder.infoPart.setVisibility(View.GONE);

                holder.birthday.setText(buildDisplayLabel(f));

                String nickName = getContactName(f);
                holder.name.setText(StringUtils.isBlank(nickName) ? person.getName() : nickName);
                holder.phone.setText(person.getPhone());
                // The highlight shows the first time a profile is bound and is marked read at
                // once, so any later bind, including scrolling back, hides it.
                if (!AppPrefs.isRememberItemRead(WhoRememberMeActivity.this, f.getId())) {
                    holder.avatarHighlight.setVisibility(View.VISIBLE);
                    AppPrefs.setRememberItemRead(WhoRememberMeActivity.this, f.getId(), true);
                } else {
                    holder.avatarHighlight.setVisibility(View.GONE);
                }
                // A row counts as added if the person or the note's phone is already stored, or if
                // it was added in this session.
                if (isPersonSaved(f) || addedFriendKeys.contains(f.getId()) || isPhoneSaved(f)) {
                    holder.btnAdd.setText("已添加");
                    holder.btnAdd.setTextColor(getResources().getColor(R.color.grey));
                    holder.imageView.setImageResource(R.drawable.calendar_bir_manager_friend);

                    holder.addPart.setClickable(false);
                } else {
                    holder.btnAdd.setText("添加");
                    holder.btnAdd.setTextColor(getResources().getColor(R.color.bt_bg_color));
                    holder.imageView.setImageResource(R.drawable.calendar_bir_manager_friend_add);
                    // setOnClickListener also makes the view clickable again, which matters when a
                    // recycled row that was disabled is rebound to a friend not yet added.
                    holder.addPart.setOnClickListener(new AddFriendClickListener(f, holder));
                }
            } else {
                // Anonymous branch. The first anonymous row sits at index publicCount; for
                // example, with 2 named profiles, row 2 gets the anonymous section title.
                if (position == publicCount) {
                    holder.title.setText("匿名好友");
                    holder.sectionTitle.setVisibility(View.VISIBLE);
                } else {
                    holder.sectionTitle.setVisibility(View.GONE);
                }
                holder.itemPart.setVisibility(View.GONE);
                holder.addPart.setVisibility(View.GONE);
                holder.infoPart.setVisibility(View.GONE);
                holder.phone.setVisibility(View.GONE);
                holder.avatarHighlight.setVisibility(View.GONE);
                holder.askDiv.setVisibility(View.VISIBLE);
                Glide.with(WhoRememberMeActivity.this).load(f.getName()).placeholder(R.drawable.default_avator).into(holder.avatar);
                holder.name.setText("匿名好友");
                String gender = buildDisplayLabel(f);
                holder.birthday.setText(gender);
                holder.askDiv.setOnClickListener(new AskClickListener(f));
                // Records each anonymous profile once, however many times its row is rebound.
                if (!unnamedFriends.contains(f)) {
                    unnamedFriends.add(f);
                }
            }
            return cv;
        }

        class ViewHolder {
            LinearLayout sectionTitle;
            TextView title;
            ImageView avatar;
            ImageView avatarHighlight;
            TextView name;
            TextView phone;
            TextView birthday;
            TextView btnAdd;
            LinearLayout askDiv;
            View itemPart;
            LinearLayout addPart;
            LinearLayout infoPart;
            ImageView imageView;
        }

        /**
         * Updates the row at once, before the upload finishes, and rolls back only the session key
         * when the upload fails.
         */
        class AddFriendClickListener implements OnClickListener {
            PersonProfile friend;
            ViewHolder holder;

            public AddFriendClickListener(PersonProfile friend, ViewHolder holder) {
                this.friend = friend;
                this.holder = holder;
            }

            @Override
            public void onClick(View v) {
                BirthdayUtils.logUmengEventWithLabel(WhoRememberMeActivity.this, "rememberMybirth_action", "add");
                // If the note's phone is already stored, the label says updated instead of added.
                if (isPhoneSaved(friend)) {
                    holder.btnAdd.setText("已更新");
                    holder.imageView.setImageResource(R.drawable.calendar_bir_manager_friend_update);
                } else {
                    holder.btnAdd.setText("已添加");
                    holder.imageView.setImageResource(R.drawable.calendar_bir_manager_friend);
                }
                holder.btnAdd.setTextColor(getResources().getColor(R.color.grey));
                holder.addPart.setClickable(false);
                addedFriendKeys.add(friend.getId() + "");
                // Default reminders are the same day plus 1 and 7 days ahead. If the stored count
                // plus this one would exceed 20 (20 or more already saved), only the same-day and
                // 3-day reminders are used.
                int remindType = AlarmSetting.IN_ADVANCE_0.getFlags() | AlarmSetting.IN_ADVANCE_1.getFlags() | AlarmSetting.IN_ADVANCE_7.getFlags();
                if (PersonManager.getInstance().getCount(PersonManager.OperType.OPER_ALL) + 1 > 20) {
                    remindType = AlarmSetting.IN_ADVANCE_0.getFlags() | AlarmSetting.IN_ADVANCE_3.getFlags();
                }
                // p is the same Person the flags were set on, so fixBirthData and the update time
                // change the object that gets uploaded.
                friend.getPerson().setRemindFlags(remindType);
                final Person p = friend.getPerson();
                fixBirthData(friend);
                p.setUpdateTime(System.currentTimeMillis());
                BuddiesHelper.getInstance().uploadPerson(p, new BuddiesHelper.StringListCallback() {
                    @Override
                    public void onPre() {

                    }

                    @Override
                    public void onSuccess(ArrayList<String> ids) {
                        // Reloading lets isPersonSaved see the new entry on later binds.
                        PersonManager.getInstance().reload();
                    }


                    @Override
                    public void onError(BirthdayPlusException e) {
                        // Removes the session key and redraws, so the row shows the add state
                        // again unless the person or phone is stored some other way.
                        addedFriendKeys.remove(friend.getId() + "");
                        showToast("添加失败");
                        refreshAdapter();
                    }
                });
            }
        }

        /**
         * Sends askMessage to the server for this profile's id. onComplete shows the sent dialog
         * without checking the status code or the response.
         */
        class AskClickListener implements OnClickListener {
            PersonProfile friend;

            AskClickListener(PersonProfile friend) {
                this.friend = friend;
            }

            @Override
            public void onClick(View v) {
                BirthdayUtils.logUmengEventWithLabel(WhoRememberMeActivity.this, "rememberMybirth_action", "ask");
                BirthdayApi.askRememberName(friend.getId(), askMessage,
                        new ApiCallback<BaseResp>() {

                            @Override
                            public void onPreExecute() {
                                showLoading("正在发送...");
                            }

                            @Override
                            public void onComplete(int statusCode, BaseResp resp) {
                                BirthdayUtils.logUmengEventWithLabel(WhoRememberMeActivity.this, "rememberMybirth_action", "askSuc");
                                dismissLoading();
                                showRequestSent();
                            }

                            @Override
                            public void onException(BirthdayPlusException exception) {
                                showToast("发送失败");
                                dismissLoading();
                            }
                        });
            }
        }
    }

    /**
     * Checks whether the local store already holds this profile's person.
     */
    public boolean isPersonSaved(PersonProfile friend) {
        return PersonManager.getInstance().containsPerson(friend.getPerson());
    }

    /**
     * Checks the local store by the profile's note, used here as a phone number.
     */
    public boolean isPhoneSaved(PersonProfile friend) {
        return PersonManager.getInstance().containsPhone(friend.getNote());
    }

    /**
     * Called from loadContactsAsync on a worker thread. It always replaces contactNames with a new
     * empty map first, so a null cursor or no rows leaves an empty map, which onPostExecute reads
     * as no permission.
     */
    public void loadContacts() {
        contactNames = new HashMap<String, String>();
        Uri uri = Uri.parse("content://com.android.contacts/data/phones");
        String[] projection = new String[]{"_id", "display_name",
                "data1"};
        Cursor cursor = getContentResolver().query(uri, projection, null,
                null, null);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.getCount() == 0) {
                return;
            }
            // Column 1 is the display name and column 2 the number. The number is normalized
            // before use, numbers that normalize to empty are skipped, and a repeated number keeps
            // the last name seen.
            while (cursor.moveToNext()) {
                String name = cursor.getString(1);
                String number = StringUtils.normalizePhone(cursor.getString(2));
                if (!TextUtils.isEmpty(number)) {
                    contactNames.put(number, name);
                }
            }
        } finally {
            // The finally block closes the cursor on the early return for zero rows too.
            cursor.close();
        }
    }

    /**
     * Clears the content and records that the permission step was attempted, which turns the
     * prompt button into the guide link next time. It then reloads contacts.
     */
    public void refreshList() {
        contentLayout.removeAllViews();
        AppPrefs.setClickPermission(this, true);
        loadContactsAsync();
    }

    /**
     * doInBackground runs the contacts query off the main thread; onPostExecute runs on the main
     * thread, where the views are changed.
     */
    public void loadContactsAsync() {
        new AsyncTask<String, String, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                loadContacts();
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // An empty contact list means the permission was not granted.
                if (contactNames == null || contactNames.size() <= 0) {
                    // Reads the flag before showAuthPrompt sets it, so the repeated-refusal event
                    // is logged only when the prompt had already been shown.
                    boolean promptedBefore = authPromptShown;
                    showAuthPrompt();
                    if (promptedBefore) {
                        BirthdayUtils.logUmengEventWithLabel(WhoRememberMeActivity.this, "rememberMybirth_auth", "un_refuse");
                    }
                    return;
                }
                loadRememberList();
                // Contacts were found after the prompt had been shown, so this logs the later
                // grant.
                if (authPromptShown) {
                    BirthdayUtils.logUmengEventWithLabel(WhoRememberMeActivity.this, "rememberMybirth_auth", "un_agree");

                }
            }
        }.execute();
    }

    /**
     * Builds the share link by Base64-encoding (NO_WRAP) a JSON object with the owner's avatar
     * URL, friend count and name, and appending it as the params query. With no owner, the object
     * serializes to "{}", which is not blank, so that string is still encoded.
     */
    public void shareRemember(final String log, final int channel) {

        JSONObject obj = new JSONObject();
        Person person = MyApplication.getInstance().getOwner();
        if (person != null) {
            try {
                obj.put("avatar", person.getAvatarUrl());
                obj.put("cnt", friendList != null ? friendList.size() : 0);
                obj.put("name", person.getName());
            } catch (Exception e) {

            }
        }
        String route;
        String enc = "";
        if (!StringUtils.isBlank(obj.toString())) {
            enc = Base64.encodeToString(obj.toString().getBytes(), Base64.NO_WRAP);
            String route1 = "https://m.service.example/inquiry/share?params=";
            route = route1 + enc;
        } else {
            route = "https://m.service.example/inquiry/share?params=";
        }

        shareHelper = new ShareUtil();
        final ShareEntity entity = new ShareEntity();

        entity.setTitle("竟然有" + (friendList != null ? friendList.size() : 0) + "个人在生日管家记录了我的生日~");
        entity.setContent("友谊与爱,不可辜负~\n加入生日管家,不再错过好友生日>>");
        entity.setLog(log);

        entity.setUrl(route);
        // Channel 1 overrides the log tag and sets the show type; channel 2 sets only the share
        // type; any other value leaves the type unset.
        if (channel == 1) {
            entity.setLog("rememberMybirth_action");
            entity.setType("whoRememberMeShow");
        } else if (channel == 2) {
            entity.setType("whoRememberMeShare");
        }
        entity.setIcon(R.drawable.share_icon);
        // Choosing a channel shows a toast with instructions and then shares through the same
        // helper kept in the field.
        shareHelper.shareWithOptions(
                WhoRememberMeActivity.this,
                entity, shareChannels, null, new ShareUtil.ItemClickListener() {
                    @Override
                    public void onItemSelected(ShareUtil.ShareItem item) {
                        showToast("分享后，点击“返回生日管家”就成功揭秘啦！");
                        shareHelper.shareTo(item, entity, WhoRememberMeActivity.this);
                    }
                });
        // The field instance is also what onActivityResult and onNewIntent forward results to. A
        // success reported for channel 2 redraws the list.
        shareHelper.setShareListener(new ShareUtil.ShareListener() {
            @Override
            public void onSuccess(int c) {
                if (c == 2) {
                    refreshAdapter();
                }
            }

            @Override
            public void onFailed(int type) {

            }
        });
    }

    /**
     * Safe to call before the adapter exists; it does nothing then.
     */
    public void refreshAdapter() {
        if (friendAdapter != null) {
            friendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Confirms that an ask request went out; this is reached only from a completed ask call.
     */
    public void showRequestSent() {
        DialogUtils2.showAlert(
                this, "问问Ta是谁?",
                "已向好友发送你的请求,若Ta也想知道你是谁,会向双方公开彼此的信息哦~",
                "确定");
    }

    /**
     * Replaces the content with a centered bind-phone prompt. Tapping it opens phone registration
     * with type 1 and finishes this screen, so the user has to reopen it afterwards.
     */
    public void showBindPhonePrompt() {
        BirthdayUtils.logUmengEventWithLabel(this, "rememberMyBirth_sign", "bindPhone");
        final View bindPhoneView = getLayoutInflater().inflate(R.layout.bind_phone_prompt, null);
        LinearLayout.LayoutParams llp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_VERTICAL;
        bindPhoneView.setLayoutParams(llp);
        contentLayout.removeAllViews();
        contentLayout.addView(bindPhoneView);
        bindPhoneView.findViewById(R.id.tv_bind_phone).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(WhoRememberMeActivity.this, RegisterByPhoneActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("type", 1);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * If the main screen is already running, this just finishes; otherwise it starts
     * MainFrameActivity with the app's transition animations first, so going back from here still
     * leads to the main screen.
     */
    public void doFinish() {
        if (MyApplication.getInstance().isMainFrameLaunched()) {
            finish();
        } else {

            Intent intent = new Intent();
            intent.setClass(this, MainFrameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(intent);
            overridePendingTransition(BirthdayUtils.getTransitionInAnim(getApplicationContext()),
                    BirthdayUtils.getTransitionOutAnim(getApplicationContext()));
            finish();
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result goes to the share helper first, since share channels may report back
        // through this callback.
        if (shareHelper != null) {
            shareHelper.handleActivityResult(requestCode, resultCode, intent);
        }
        // Request code 1 is the login started in onCreate. After a successful login, a bound phone
        // goes straight to refreshList and sets RESULT_OK for the caller; otherwise the bind
        // prompt is shown. A cancelled login closes the screen.
        if (requestCode != 1) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            accountInfo = MyApplication.getInstance().getAccount();
            if (accountInfo.hasBindPhone()) {
                refreshList();
                setResult(Activity.RESULT_OK);
            } else {
                showBindPhonePrompt();
            }

        } else {
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        doFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView to take effect.
        setTheme(TintUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.who_remember_me_activity);
        BirthdayUtils.logUmengEvent(this, "rememberMybirth");

        contentLayout = findViewById(R.id.content);
        accountInfo = MyApplication.getInstance().getAccount();
        // Checks login, then phone binding, then contacts permission; only when all three pass
        // does the list load.
        if (!isLoggedIn()) {
            Intent intent = new Intent();
            intent.setClass(this, LoginHelperActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtra("type", 3);
            startActivityForResult(intent, 1);
        } else if (!accountInfo.hasBindPhone()) {
            showBindPhonePrompt();
        } else {
            ContactsHelper helper = new ContactsHelper();
            boolean isContactsGranted = helper.hasContactsPermission(this);
            if (isContactsGranted) {
                this.loadFriendsFromServer();
            } else {
                WhoRememberMeActivity self = this;
                // The confirm choice starts the runtime request and the cancel choice closes the
                // screen.
                DialogUtils2.showConfirm(
                        this, "此功能需要读取通讯录来识别记录你的好友", "确认",
                        which -> self.requestContactsPermission(which), "取消",
                        which -> self.onContactsCancelled(which));
            }
        }
    }

    /**
     * The dialog's which argument is not used; this always requests READ_CONTACTS.
     */
    private void requestContactsPermission(int which) {
        WhoRememberMeActivity self = this;
        PermissionUtils.with(this).runtime().permission(Manifest.permission.READ_CONTACTS)
                .onGranted(perms -> self.onContactsGranted(perms))
                .onDenied(perms -> self.onContactsDenied(perms))
                .start();
    }

    /**
     * Refreshes the local person store from the server, then starts the contacts and followers
     * load once the query completes.
     */
    public void loadFriendsFromServer() {
        BuddiesHelper.getInstance().queryPersons(new BuddiesHelper.PersonListCallback() {

            @Override
            public void onPre() {

            }

            @Override
            public void onComplete(ArrayList<Person> ps) {
                refreshList();
            }
        });
    }

    /**
     * Passes the new intent to the share helper's Weibo result handling, when a share has been
     * started.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shareHelper != null) {
            shareHelper.handleWeiboResult(intent);
        }
    }

    /**
     * The onPageEnd and onPageStart calls are paired by pageName so the analytics library can time
     * this screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    /**
     * Sets up the footer in one of two states. With show-my-name off, the button enables it. With
     * it on, the button asks anonymous friends through WeChat. Since the preference is read again
     * on each click, the first click that enables it makes the next click share.
     */
    public void setupFooter(View footerView) {
        Button button = footerView.findViewById(R.id.btn_add_all);
        LinearLayout padding = footerView.findViewById(R.id.padding);
        TextView txtForTips1 = footerView.findViewById(R.id.tip_1);
        TextView txtForTips2 = footerView.findViewById(R.id.tip_2);
        if (!AppPrefs.isShowMyName(this)) {
            button.setText("立即开启");
            padding.setVisibility(View.VISIBLE);
            txtForTips1.setVisibility(View.VISIBLE);
            txtForTips2.setVisibility(View.VISIBLE);
        } else {
            button.setText("微信问问Ta们是谁?");
            padding.setVisibility(View.GONE);
            txtForTips1.setVisibility(View.GONE);
            txtForTips2.setVisibility(View.GONE);
        }

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppPrefs.isShowMyName(WhoRememberMeActivity.this)) {
                    BirthdayUtils.logUmengEventWithLabel(WhoRememberMeActivity.this, "rememberMybirth_action", "open");
                    AppPrefs.setShowMyName(WhoRememberMeActivity.this, true);
                    // Saves the preference, pushes the configuration through ConfigUpdater, and
                    // notifies the adapter, so getCount switches from 0 to the full list.
                    ConfigUpdater updater = new ConfigUpdater(null);
                    updater.update();
                    showToast("开启成功!所有新增好友都会通知你哦~");
                    button.setText("一键问问全部好友");
                    padding.setVisibility(View.GONE);
                    txtForTips1.setVisibility(View.GONE);
                    txtForTips2.setVisibility(View.GONE);
                    if (friendAdapter != null) {
                        friendAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (!WeChatShareHelper.getInstance(WhoRememberMeActivity.this).isWeChatInstalled()) {
                        showToast("微信未安装!");
                        return;
                    }
                    ShareUtil shareHelper = new ShareUtil();
                    final ShareEntity entiy = new ShareEntity();
                    entiy.setLog("askByWX");
                    // The count comes from the last response's items and falls back to 0 when
                    // there is no response.
                    int cnt = rememberResp != null && rememberResp.getItems() != null ? rememberResp.getItems().size() : 0;
                    entiy.setTitle("有" + cnt + "人记了我生日，如果有你快来告诉我吧！");
                    entiy.setContent("也想知道谁记了你生日就赶快来测一测~");
                    // The account uid is joined to a fixed prefix and Base64-encoded for the uid
                    // query parameter. The signer parameter is the MD5 of that encoded value plus
                    // a constant suffix.
                    String signature = "wplcktddki&&+|@" + MyApplication.getInstance().getAccount().getUid();
                    String enc = Base64.encodeToString(signature.getBytes(), Base64.NO_WRAP);
                    String signer = Md5Util.md5OfString(enc + "SIGNER_SALT_PLACEHOLDER");
                    String route = "https://m.service.example/a/noteBitrh?uid=" + enc + "&signer=" + signer;
                    entiy.setUrl(route);
                    entiy.setType("weChatWho");
                    entiy.setIcon(R.drawable.share_icon);
                    ShareUtil.ItemClickListener listener = null;
                    shareHelper.shareWithOptions(
                            WhoRememberMeActivity.this,
                            entiy, askChannels, null, listener);
                }
            }
        });
    }


    /**
     * Wires the header: back button, explanation link, owner avatar, count text, and the share,
     * ranking and test buttons.
     */
    public void setupHeader(View headerView) {
        CircleImageView pic = headerView.findViewById(R.id.avatar);
        TextView info = headerView.findViewById(R.id.remember_title);
        Button askAll = headerView.findViewById(R.id.btn_ask_all);
        Button btnFriendList = headerView.findViewById(R.id.btn_friend_list);
        Button btnTest = headerView.findViewById(R.id.btn_test);
        View line = headerView.findViewById(R.id.bottom_line);
        line.setVisibility(View.VISIBLE);
        TextView txtForTip = headerView.findViewById(R.id.txt_for_tip);
        TextView txtForRemark = headerView.findViewById(R.id.txt_for_tip_top_remark);
        txtForTip.setText("谁记了我的生日");
        txtForRemark.setText("说明");
        txtForRemark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        headerView.findViewById(R.id.iv_back).setOnClickListener((v) -> onBackClicked(v));
        txtForRemark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(WhoRememberMeActivity.this, WebBrowserActivity.class);
                // A non-blank title from the server response is used as the explanation page URL;
                // otherwise a fixed introduction page is used.
                if (rememberResp != null && StringUtils.isNotBlank(rememberResp.getTitle())) {
                    i.putExtra("url", rememberResp.getTitle());
                } else {
                    i.putExtra("url", "https://m.service.example/inquiry/introduction");
                }
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
            }
        });
        Person person = MyApplication.getInstance().getOwner();
        // Skips the avatar load once the activity is finishing.
        if (!isFinishing()) {
            Glide.with(this).load(person.getAvatar()).placeholder(R.drawable.default_avator).dontAnimate().into(pic);
        }
        // Maps the count to a popularity tier: 1–5 gives 50%, 6–9 gives 65%, 10–19 gives 80%, and
        // 20 or more gives 95%. For example, 12 gives 80%, and 0 leaves s empty.
        int recordCnt = friendList == null ? 0 : friendList.size();
        String s = "";
        if (recordCnt >= 1 && recordCnt <= 5) {
            s = "50%";
        } else if (recordCnt >= 6 && recordCnt <= 9) {
            s = "65%";
        } else if (recordCnt >= 10 && recordCnt <= 19) {
            s = "80%";
        } else if (recordCnt >= 20) {
            s = "95%";
        }
        // Rendered with Html.fromHtml, showing the count in enlarged red text; the popularity
        // sentence is left out entirely when the count is 0.
        info.setText(Html.fromHtml("<font color='red'><big><big><big>" + recordCnt + "</big></big></big></font>位<br/>好友记了<b>" + person.getName() + "</b>的生日<br/>" + (recordCnt == 0 ? "" : ("人气超过了<font color='red'><b>" + s + "</b></font>的生日管家用户!"))));
        askAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares through shareRemember with channel 1, which sets its own log tag and show
                // type.
                shareRemember("shareNum1", 1);

            }
        });
        btnFriendList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BirthdayUtils.logUmengEventWithLabel(WhoRememberMeActivity.this, "rememberMybirth_action", "friendList");
                Intent it = new Intent(WhoRememberMeActivity.this, PopularityRankingActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(it);
                overridePendingTransition(BirthdayUtils.getTransitionInAnim(WhoRememberMeActivity.this),
                        BirthdayUtils.getTransitionOutAnim(WhoRememberMeActivity.this));
            }
        });
        btnTest.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WhoRememberMeActivity.this, WebBrowserActivity.class);
                intent.putExtra("url", "http://m.service.example/careme/index");
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
            }
        });
    }
}
