/*
 * Shows the device's phone contacts as a letter-indexed list and lets the user invite contacts who
 * are not yet registered. Each onResume starts an async query through ContactQueryHandler, whose
 * result goes to loadContactsFromCursor. That method builds rows of name, normalized number
 * ("data1"), sort_key and raw id, sorts them, and on the first non-empty load keeps them as the
 * full list via showContacts. Typing in the filter field runs a synchronous LIKE query through
 * searchContacts into the same loader, and clearing the field rebuilds the adapter from the kept
 * full list. Every ContactAdapter construction rewrites the shared letterPositions and
 * sectionLetters that the side letter bar reads. A row tap goes through InviteClickListener, which
 * checks login and the server before sendInvite offers share channels.
 */
package com.telvito.birthdayplus;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.LetterShareHelper;
import com.telvito.birthdayplus.utils.SortKeyComparator;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.WeChatShareHelper;
import com.telvito.birthdayplus.view.MyLetterListView;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import app.buddies.BuddiesHelper;

public class InviteActivity extends BaseActivity {
    /**
     * True until the first load that yields rows; it decides whether a load becomes the kept full
     * list or only replaces what is displayed.
     */
    private boolean initialLoad = true;
    private AsyncQueryHandler queryHandler;
    private ContactAdapter adapter;
    private TextView letterOverlay;
    private ListView contactList;
    private MyLetterListView letterListView;
    private HideLetterTask hideLetterTask;
    /**
     * Maps a section label to the adapter index of its first row; replaced by every ContactAdapter
     * constructor and read by LetterTouchListener.
     */
    private HashMap<String, Integer> letterPositions;
    private WindowManager windowManager;
    /**
     * Indexed by adapter row, holding the section label only at the first row of each section and
     * null elsewhere.
     */
    private String[] sectionLetters;
    private Handler uiHandler;
    /**
     * The full list kept by showContacts; restored when the filter text becomes empty.
     */
    private List<ContentValues> contacts = new ArrayList<ContentValues>();
    /**
     * Compared against each row's normalized number in getView; matching rows show as registered
     * and get no click listener. Numbers are appended when the server reports a contact as
     * registered.
     */
    private ArrayList<String> registeredUids;
    /**
     * Numbers invited during this activity instance; kept only in memory, so they start empty on
     * each creation.
     */
    private List<String> invitedPhones = new ArrayList<String>();
    /**
     * Set when the user picks either button of the registration prompt; afterwards a logged-out
     * tap goes straight to the share chooser.
     */
    private boolean inviteAllowed = false;
    String pageName = "InviteActivity";
    private boolean fromGuide;
    /**
     * Limits the permission dialog for an empty cursor to once per instance; a null cursor shows
     * it regardless.
     */
    private boolean emptyPromptShown;

    /**
     * Maps a sort key to its section label: a trimmed key starting with an ASCII letter gives that
     * letter uppercased, e.g. "zhang san" gives "Z"; a first character with code 42 gives the
     * starred birthday label; null, blank or any other first character gives "#".
     */
    @SuppressLint("DefaultLocale")
    private String sortLetter(String s) {
        if (s == null) {
            return "#";
        }
        if (s.trim().length() == 0) {
            return "#";
        }
        char firstChar = s.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(firstChar + "").matches()) {
            return (firstChar + "").toUpperCase();
        } else if (firstChar == 42) {
            return "★有生日的联系人";
        } else {
            return "#";
        }
    }

    /**
     * An empty key returns at once; the text watcher handles the empty case itself by restoring
     * the full list.
     */
    private void searchContacts(String key) {
        if (key == null || key.equals("")) {
            return;
        }
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID
        };
        // Restricts to phone rows and matches the key anywhere in the display name as given, or
        // anywhere in the sort key with LIKE wildcards escaped by escapeLikeQuery and '/' declared
        // as the escape character. For key "a_b" the name argument is "%a_b%" while the sort key
        // argument is "%a/_b%".
        String selection = ContactsContract.CommonDataKinds.Phone.MIMETYPE + "='vnd.android.cursor.item/phone_v2' and ("
                + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " like ? or "
                + ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " like ? escape '/' " + ")";
        String[] selectionArgs = {"%" + key + "%", "%" + escapeLikeQuery(key) + "%"};
        ContentResolver contentResolver = getContentResolver();
        // This query runs synchronously on the calling thread, once per changed keystroke.
        Cursor phoneCursor =
                contentResolver.query(ContactsContract.Data.CONTENT_URI, projection, selection, selectionArgs,
                        ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC");
        if (phoneCursor == null)
            return;
        loadContactsFromCursor(phoneCursor);
    }

    /**
     * Shared consumer of both query paths; it reads columns by position, so both projections must
     * keep the order id, name, number, sort key, raw id.
     */
    private void loadContactsFromCursor(Cursor phoneCursor) {
        if (phoneCursor == null)
            return;
        List<ContentValues> users = new ArrayList<ContentValues>();
        ContentValues u;
        try {
            if (phoneCursor.getCount() > 0) {
                phoneCursor.moveToFirst();
                // moveToPosition(i) sets the row for each pass; the cursor is closed in the
                // finally block whether rows were read or an exception was thrown.
                for (int i = 0; i < phoneCursor.getCount(); i++) {
                    u = new ContentValues();
                    phoneCursor.moveToPosition(i);
                    String name = phoneCursor.getString(1);
                    String number = phoneCursor.getString(2);
                    String sortKey = phoneCursor.getString(3);
                    String rawId = phoneCursor.getString(4);
                    // A missing sort key becomes "#", which sortLetter also maps to the "#"
                    // section.
                    if (sortKey == null) {
                        sortKey = "#";
                    }
                    u.put("name", name);
                    number = StringUtils.normalizePhone(number);
                    u.put("data1", number);
                    u.put("sort_key", sortKey);
                    u.put("raw_contact_id", rawId);
                    // Rows whose normalized number is blank are dropped, so every displayed row
                    // has a usable number for the invite and registration checks.
                    if (!StringUtils.isBlank(number))
                        users.add(u);
                }
                Collections.sort(users, new SortKeyComparator());
                // When no row survives, the current adapter stays in place; a search with no
                // matches therefore leaves the previous list on screen.
                if (users.size() > 0) {
                    // Only the first non-empty load becomes the kept full list; later loads,
                    // including search results and queries on resume, only replace the adapter and
                    // leave contacts untouched.
                    if (initialLoad) {
                        showContacts(users);
                    } else {
                        adapter = new ContactAdapter(users);
                        contactList.setAdapter(adapter);
                    }
                }
            }
        } finally {
            phoneCursor.isClosed();
            phoneCursor.close();
        }
    }

    /**
     * Starts an unfiltered async query with token 0 and no cookie; the result arrives in
     * ContactQueryHandler.onQueryComplete. This runs on every onResume, so the list refreshes
     * after returning from login or share screens.
     */
    private void queryPhoneContacts() {
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID};
        Uri uri = Uri.parse("content://com.android.contacts/data/phones");
        queryHandler.startQuery(0, null, uri, projection, null, null,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");

    }


    /**
     * Besides displaying the list, stores it as the full list and clears initialLoad so later
     * loads cannot overwrite it.
     */
    public void showContacts(List<ContentValues> contacts) {
        this.contacts = contacts;
        initialLoad = false;
        adapter = new ContactAdapter(this.contacts);
        contactList.setAdapter(adapter);
    }


    /**
     * Adds a tappable underlined header above the contacts that opens WebBrowserActivity with a
     * fixed "url" extra.
     */
    public void addInviteHeader() {
        View headerView = getLayoutInflater().inflate(R.layout.invite_activity_list_header, null);
        TextView tv = (TextView) headerView
                .findViewById(R.id.content);
        tv.setText(Html.fromHtml("<u>"
                + "点击查看详情" + "</u>"));
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(InviteActivity.this,
                        WebBrowserActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("url",
                                "http://i.app.example"
                                + "/faq/activity/1");
                startActivity(intent);
            }
        });
        // The header becomes ListView position 0, so list positions sit one ahead of adapter
        // indexes.
        contactList.addHeaderView(headerView);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated views pick
        // it up.
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_activity);
        setTitleText("邀请好友");
        // Loaded once per creation; later changes reach it only through registrations found during
        // invites.
        registeredUids = PersonManager.getInstance().getUidPhones();
        // The "guide" extra decides whether exitToMain opens MainFrameActivity before finishing.
        fromGuide = getIntent().getBooleanExtra("guide", false);
        initViews();
    }

    /**
     * From the guide flow it launches MainFrameActivity with single-top and no-user-action flags
     * before finishing; otherwise it only finishes.
     */
    public void exitToMain() {
        if (fromGuide) {
            Intent intent = new Intent();
            intent.setClass(InviteActivity.this, MainFrameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Must run after setContentView because it looks up views from the content layout.
     */
    public void initViews() {
        // Created with promptIfEmpty true so an empty first result can prompt for permission. It
        // is built on the UI thread, so query results are delivered there.
        queryHandler = new ContactQueryHandler(getContentResolver(), true);
        contactList = (ListView) findViewById(R.id.contact_list);
        letterListView = (MyLetterListView) findViewById(R.id.contact_letter_list_view);
        letterPositions = new HashMap<>();
        uiHandler = new Handler();
        hideLetterTask = new HideLetterTask();
        letterListView
                .setOnTouchingLetterChangedListener(new LetterTouchListener());
        // The letter overlay lives in its own translucent window added through WindowManager,
        // non-touchable and non-focusable so touches reach the list beneath; onDestroy removes it.
        letterOverlay = (TextView) getLayoutInflater().inflate(
                R.layout.contact_list_position, null);
        letterOverlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(letterOverlay, lp);

        // The header is added here, before any adapter is set, which older ListView versions
        // require.
        addInviteHeader();
        final EditText filterEdit = (EditText) findViewById(R.id.et_input);
        final ImageView clearBtn = (ImageView) findViewById(R.id.iv_clear);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterEdit.setText("");
            }
        });
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text runs a fresh query and shows the clear button; empty text
                // hides it and rebuilds the adapter from the kept full list, which also rebuilds
                // the letter maps.
                if (s.length() != 0) {
                    searchContacts(s.toString());
                    clearBtn.setVisibility(View.VISIBLE);
                } else {
                    clearBtn.setVisibility(View.GONE);
                    adapter = new ContactAdapter(contacts);
                    contactList.setAdapter(adapter);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Opens an SMS composer addressed to the number with a prefilled body through the "smsto" URI
     * and the "sms_body" extra; the user still sends the message.
     */
    public void sendInviteSms(String phone) {
        Uri smsToUri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
                smsToUri);
        intent.putExtra(
                "sms_body",
                "推荐你使用一个很贴心的App—生日管家，好多人已经用他记录了生日，你一安装上就能看到亲友生日了，还能准时提醒、订蛋糕鲜花，"
                        + "http://app.example/d"
                         +
                        "  安装并注册用户，我也能得到一份生日奖励。"
        );
        startActivity(intent);
    }


    /**
     * Besides serving rows, the constructor rewrites the activity's letterPositions and
     * sectionLetters, so the letter bar always reflects the most recently built adapter.
     */
    class ContactAdapter extends BaseAdapter {

        private List<ContentValues> contacts;

        public ContactAdapter(List<ContentValues> list) {
            contacts = list;

            if (contacts == null) {
                return;
            }

            // For labels A, A, B the loop gives letterPositions {A: 0, B: 2} and sectionLetters
            // ["A", null, "B"]; a row starts a section when its label differs from the previous
            // row's.
            letterPositions = new HashMap<>();
            sectionLetters = new String[contacts.size()];
            for (int i = 0; i < contacts.size(); i++) {
                String currentStr = sortLetter(
                        contacts.get(i).getAsString("sort_key"));
                // 上一个首字母，如果不存在为” “
                String previousStr = (i - 1) >= 0 ? sortLetter(
                        contacts.get(i - 1).getAsString("sort_key"))
                        : " ";
                if (!previousStr.equals(currentStr)) {
                    String name = sortLetter(
                            contacts.get(i).getAsString(
                                    "sort_key"));
                    letterPositions.put(name, i);
                    sectionLetters[i] = name;
                }
            }

        }

        public int getCount() {
            return this.contacts.size();
        }


        public Object getItem(int index) {
            return this.contacts.get(index);
        }

        public long getItemId(int index) {
            return index;
        }

        /**
         * Recycles rows through ViewHolder; every branch sets both the visibility of the letter
         * and line views and the click listener, so state from a previously bound contact does not
         * carry over.
         */
        public View getView(final int index, View view, ViewGroup group) {

            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(
                        R.layout.invite_activity_list_item, null);
                ImageView photoView = (ImageView) view.findViewById(com.netease.nim.uikit.R.id.avatar);
                holder.nameView = (TextView) view.findViewById(R.id.name);
                holder.statusView = (TextView) view.findViewById(R.id.status);
                holder.letterView = (TextView) view.findViewById(R.id.index_letter);
                holder.lineView = view.findViewById(com.netease.nim.uikit.R.id.line);
                holder.layout = (LinearLayout) view.findViewById(R.id.invite_container);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            String currentStr = sortLetter(contacts.get(index).getAsString("sort_key"));
            // 上一个首字母，如果不存在为” “
            String previousStr = (index - 1) >= 0 ? sortLetter(contacts.get(index - 1).getAsString("sort_key"))
                    : " ";
            // The first row of a section shows the section label and hides the divider line; other
            // rows show the line instead.
            if (!previousStr.equals(currentStr)) {
                holder.letterView.setVisibility(View.VISIBLE);
                holder.letterView.setText(currentStr);
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
                holder.letterView.setVisibility(View.GONE);
            }

            final ContentValues c = this.contacts.get(index);
            String name = c.getAsString("name");
            final String phone = c.getAsString("data1");
            holder.nameView.setText(name);
            // Registered contacts get a grey status and a null listener, making the row inert.
            if (registeredUids.contains(phone)) {
                holder.statusView.setText("已经是生日管家用户");
                holder.statusView.setBackgroundColor(getResources().getColor(com.netease.nim.uikit.R.color.grey));
                holder.layout.setOnClickListener(null);
            } else {
                // Unregistered rows show invited or not invited, grey or colored, and get a
                // listener bound to this contact and this row's holder.
                boolean invited = invitedPhones.contains(phone);
                holder.statusView.setText(invited ? "已邀请" : "邀请");
                holder.statusView.setBackgroundColor(invited ? getResources().getColor(com.netease.nim.uikit.R.color.grey) : Color.parseColor("#24BDD9"));
                holder.layout.setOnClickListener(new InviteClickListener(c, holder));
            }
            return view;
        }

    }


    /**
     * Cached child views of one row; listeners receive it so they can update the status label in
     * place.
     */
    class ViewHolder {
        TextView nameView;
        TextView statusView;
        TextView letterView;
        View lineView;
        LinearLayout layout;
    }

    /**
     * The home item leads to exitToMain; true is returned for every item, so every selection
     * counts as handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            exitToMain();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first; exitToMain may then still launch
        // MainFrameActivity for the guide flow.
        exitToMain();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay is attached to the window manager outside the activity's own views, so it
        // must be removed here or its window outlives the activity.
        if (letterOverlay != null) {
            windowManager.removeView(letterOverlay);
        }
    }

    /**
     * Posted with a delay by LetterTouchListener to hide the overlay once letter touches stop.
     */
    private class HideLetterTask implements Runnable {
        public void run() {
            letterOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Delivers async query results on the thread that created it and shows the permission dialog
     * when no contacts come back.
     */
    private class ContactQueryHandler extends AsyncQueryHandler {
        private boolean promptIfEmpty;

        @SuppressLint("HandlerLeak")
        public ContactQueryHandler(ContentResolver cr, boolean promptIfEmpty) {
            super(cr);
            this.promptIfEmpty = promptIfEmpty;
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // A null cursor shows the dialog every time; an empty one only when promptIfEmpty is
            // set and the dialog has not yet been shown. The loader itself returns early on null.
            if (cursor == null || (cursor.getCount() == 0 && promptIfEmpty && !emptyPromptShown)) {
                AppConfig.showCallLogPermissionDialog(InviteActivity.this);
                emptyPromptShown = true;
            }
            loadContactsFromCursor(cursor);
        }
    }

    /**
     * A known label jumps to its first row and shows the stored label, e.g. the full starred label
     * instead of the bar's character. An unknown label keeps position 0 and shows the touched text
     * uppercased, unless it is "★". Touching "C" with no C contacts shows "C" and selects the top.
     */
    private class LetterTouchListener implements
            MyLetterListView.OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String s) {
            int position = 0;
            Integer positionInt = letterPositions.get(s);
            if (positionInt != null) {
                position = letterPositions.get(s);
                s = sectionLetters[position];
            } else {
                if (s.equals("★")) {
                    position = 0;
                } else {
                    s = s.toUpperCase();
                }
            }
            contactList.setSelection(position);
            letterOverlay.setText(s);
            letterOverlay.setVisibility(View.VISIBLE);
            // Removing the pending hide first restarts the 1500 ms timer, so the overlay stays
            // visible while the finger moves across letters.
            uiHandler.removeCallbacks(hideLetterTask);
            uiHandler.postDelayed(hideLetterTask, 1500);
        }
    }

    /**
     * Returns when the activity is finishing so no dialog opens on a closing window.
     */
    public void sendInvite(final ViewHolder holder, final String phone) {
        if (isFinishing()) {
            return;
        }
        DialogUtils2.showListDialog(InviteActivity.this, "",
                new String[]{"短信", "微信", "QQ"},
                new CustomDialog.ButtonClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Choices 0, 1 and 2 send through SMS, WeChatShareHelper and
                        // LetterShareHelper. Each marks the number invited and greys the row
                        // before the share screen opens, so the row counts as invited even if the
                        // user then cancels the share.
                        switch (which) {
                            case 0:
                                invitedPhones.add(phone);
                                holder.statusView.setText("已邀请");
                                holder.statusView.setBackgroundColor(getResources().getColor(com.netease.nim.uikit.R.color.grey));
                                sendInviteSms(phone);
                                break;
                            case 1:
                                invitedPhones.add(phone);
                                holder.statusView.setText("已邀请");
                                holder.statusView.setBackgroundColor(getResources().getColor(com.netease.nim.uikit.R.color.grey));
                                WeChatShareHelper.initInstance(
                                        InviteActivity.this, true)
                                        .shareText(
                                                "推荐你使用一个很贴心的App—生日管家，好多人已经用他记录了生日，你一安装上就能看到亲友生日了，还能准时提醒、订蛋糕鲜花，"
                                                        + "http://app.example" + " 安装并注册用户，我也能得到一份生日奖励。"
                                        );
                                break;
                            case 2:
                                invitedPhones.add(phone);
                                holder.statusView.setText("已邀请");
                                holder.statusView.setBackgroundColor(getResources().getColor(com.netease.nim.uikit.R.color.grey));
                                LetterShareHelper
                                        .shareText(
                                                InviteActivity.this,
                                                "邀请好友",
                                                "推荐你使用一个很贴心的App—生日管家，好多人已经用他记录了生日，你一安装上就能看到亲友生日了，还能准时提醒、订蛋糕鲜花，"
                                                        + "http://app.example" + " 安装并注册用户，我也能得到一份生日奖励。");
                                break;
                        }
                    }
                });

    }

    /**
     * Captures the contact and the row holder at bind time; the holder is updated after the invite
     * outcome.
     */
    class InviteClickListener implements View.OnClickListener {
        ContentValues contact;
        ViewHolder holder;

        public InviteClickListener(ContentValues contact, ViewHolder holder) {
            this.contact = contact;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            final String phone = contact.getAsString("data1");

            // A logged-in user is checked against the local invited list, then against the server
            // through BirthdayApi.inviteByPhone.
            if (AppUtils2.getUserInfo(getApplicationContext()).isLoggedIn()) {
                if (invitedPhones.contains(phone)) {
                    showToast("已经邀请过了");
                } else {
                    BirthdayApi.inviteByPhone(phone,
                            new ApiCallback<BaseResp>() {
                                @Override
                                public void onComplete(int statusCode, BaseResp resp) {
                                    // The progress shown in onPreExecute is hidden on both
                                    // completion and exception.
                                    hideProgress();
                                    if (null == contact) {
                                        showToast("出了点错,"
                                                + "重试一下吧^_^");
                                    } else {
                                        // A "status" header of 0 means the number may be invited
                                        // and opens the share chooser. Any other value marks the
                                        // contact registered locally, makes the row inert, and
                                        // saves the "uid" header through saveRegisteredUid.
                                        if (Integer.valueOf(resp.getHeader("status")) == 0) {
                                            sendInvite(holder, phone);
                                        } else {
                                            showToast("抱歉对方已经是生日管家用户，换个人邀请吧");
                                            registeredUids.add(phone);
                                            holder.statusView.setBackgroundColor(getResources().getColor(com.netease.nim.uikit.R.color.grey));
                                            holder.statusView.setText("已经是生日管家用户");
                                            holder.layout.setOnClickListener(null);
                                            String uid = resp.getHeader("uid");
                                            saveRegisteredUid(contact, uid);
                                        }
                                    }
                                }

                                @Override
                                public void onPreExecute() {
                                    showProgress("请稍候...");
                                }

                                @Override
                                public void onException(BirthdayPlusException e) {
                                    hideProgress();
                                    showToast(e.getMessage());
                                }
                            });
                }
            } else if (inviteAllowed) {
                sendInvite(holder, phone);
            } else {
                // Otherwise the user is asked to register first. "注册" opens LoginActivity and
                // "继续邀请" opens the chooser; both set inviteAllowed so the prompt is not repeated.
                DialogUtils2.showConfirmDialog(InviteActivity.this,
                        "你现在还没有注册，邀请亲友加入获得的奖励将无法发放给你，是否先注册？", "注册",
                        new CustomDialog.ButtonClickListener() {
                            @Override
                            public void onClick(
                                    int a) {
                                inviteAllowed = true;
                                Intent intent = new Intent();
                                intent.setClass(InviteActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                startActivity(intent);
                            }

                        }, "继续邀请", new CustomDialog.ButtonClickListener() {

                            @Override
                            public void onClick(int id) {
                                inviteAllowed = true;
                                sendInvite(holder, phone);
                            }

                        });
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking started here is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(pageName);
        // Reloads contacts on each resume, which also picks up changes made in other screens.
        queryPhoneContacts();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * Prefixes each LIKE special character with '/', matching the escape clause in searchContacts.
     * '/' is handled first so the added slashes are not doubled: "50%_off" becomes "50/%/_off".
     */
    public String escapeLikeQuery(String str) {
        return str.replace("/", "//").replace("'", "/'")
                .replace("[", "/[").replace("]", "/]")
                .replace("%", "/%").replace("&", "/&")
                .replace("_", "/_").replace("(", "/(")
                .replace(")", "/)");
    }

    /**
     * Acts only when exactly one Person matches the contact's number; zero or several matches
     * return without changes.
     */
    public void saveRegisteredUid(final ContentValues contact, final String uid) {
        ArrayList<Person> persons = PersonManager.getInstance()
                .getPersonsByPhone(contact.getAsString("data1"));
        if (persons == null || persons.size() == 0) {
            return;
        } else if (persons.size() != 1) {
            return;
        }
        final Person p = persons.get(0);
        // Replaces the hometown value with the uid only when the current value is not all digits.
        if (!StringUtils.isAllDigits(p.getHometown())) {
            p.setHometown(uid);
        }
        // After a successful sync, PersonManager listeners are notified; onError and onPre do
        // nothing, so a failed sync is silent.
        BuddiesHelper.getInstance().syncPerson(p, new BuddiesHelper.BatchCallback() {
            @Override
            public void onSuccess() {
                PersonManager.getInstance().notifyChanged();
            }

            @Override
            public void onError(BirthdayPlusException ex) {

            }

            @Override
            public void onPre() {

            }
        });
    }
}
