/*
 * Lets the user pick phone contacts, either returning one chosen contact to the caller or, in
 * multiple mode, importing many contacts that have birthdays. Startup goes onCreate →
 * checkPermissionAndLoad → (multiple mode: PhoneNumbersLoader → handler message 0) →
 * showPermissionDialog → main → LoadContactsTask, which fills personList, groups it with
 * sortAndIndex and refreshes ContactAdapter. In multiple mode contacts that can be queried are
 * sent to the birthday service 300 at a time via requestNextPage, and each non-empty reply is
 * merged back through CloudMatchTask. personList, sectionPositions, allSelected and the
 * soft-reference avatarCache are shared by the adapter, the click listeners and the background
 * tasks, and importSelected uploads the checked rows.
 */
package com.telvito.birthdayplus;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.BrdbQueryResp;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.new_birthday.utils.PermissionDialog;
import com.telvito.birthdayplus.utils.AlarmSetting;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.ImageFileUtils;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.ContactsHelper;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.PersonFlagComparator;
import com.telvito.birthdayplus.utils.PinyinUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.view.MyCityLetterListView;
import com.telvito.birthdayplus.view.ReminderOptionsDialog;
import com.telvito.birthdayplus.view.stickylistheaders.StickyListHeadersAdapter;
import com.telvito.birthdayplus.view.stickylistheaders.StickyListHeadersListView;

import callback.ApiCallback;
import core.PersonSource;

import app.buddies.BuddiesHelper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

public class ImportFromContactActivity extends BaseActivity {


    StickyListHeadersListView listView;

    boolean multipleMode;
    private Bitmap defaultAvatar;

    MyCityLetterListView letterListView;
    private LinearLayout contentContainer;

    ArrayList<Person> contactList = new ArrayList<>();
    ArrayList<Person> personList = new ArrayList<>();
    /**
     * Set after the first empty contact load. The first empty result only shows the permission
     * hint; a second empty result is accepted as a real empty list.
     */
    private boolean emptyRetried = false;
    /**
     * Number of 300-contact pages already requested from the cloud query; requestNextPage
     * increments it before slicing contactList.
     */
    private int pageIndex = 0;
    /**
     * Maps each section name to the index of its first row in the sorted personList, rebuilt by
     * sortAndIndex and read by LetterListener.
     */
    private HashMap<String, Integer> sectionPositions = new HashMap<>();
    private TextView letterOverlay;
    private WindowManager windowManager;
    private ContactAdapter adapter;
    private OverlayHider overlayHider;
    private boolean allSelected = false;
    /**
     * Phone numbers already stored locally, loaded by PhoneNumbersLoader; sortAndIndex flags a
     * contact -10 ("already added") when any of its numbers is in here.
     */
    private ArrayList<String> phoneNumbers = new ArrayList<>();
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; AvatarLoader threads rely on this to touch views. Message 0 opens the permission
     * dialog, message 1 shows a toast and refreshes the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                showPermissionDialog();
            } else if (msg.what == 1) {
                showToast("请求完毕");
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Not logged in: offers to open LoginActivity and sends nothing. Logged in: shows a one-field
     * dialog and sends the typed text with the contact's phone to BirthdayApi.askBirthday.
     */
    private void askForBirthday(final Person person) {
        if (!AppPrefs.isLoggedIn(getApplicationContext())) {
            DialogUtils2.showConfirmDialog(ImportFromContactActivity.this, "您需要登录才可以询问好友，立即登录？", "登录", new CustomDialog.ButtonClickListener() {
                @Override
                public void onClick(int which) {
                    Intent intent = new Intent();
                    intent.setClass(ImportFromContactActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            });
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.edittext_single, null);
            final EditText input = (EditText) view.findViewById(R.id.value);
            DialogUtils2.showViewDialog(this, "询问生日", view, "确定", new CustomDialog.ButtonClickListener() {
                @Override
                public void onClick(int which) {
                    BirthdayApi.askBirthday(person.getPhone(), input.getText().toString(), new ApiCallback<BaseResp>() {
                        @Override
                        public void onComplete(int status, BaseResp result) {
                            // The reply can arrive after the user has left the screen, so views
                            // and toasts are skipped once the activity is finishing.
                            if (isFinishing()) return;
                            if (status == 200) {
                                showToast("询问发送成功，对方同意后会消息通知您");
                                // Marking the contact selected makes getView show the "asked"
                                // label, and ItemClickListener then toggles the row instead of
                                // asking again.
                                person.setSelected(true);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onException(BirthdayPlusException e) {
                            showToast(e.getMessage());
                        }
                    });

                }
            }, "取消", null, null);
        }
    }

    private void startLoadContacts() {
        LoadContactsTask task = new LoadContactsTask();
        task.execute();
    }

    /**
     * Callback for the contacts permission dialog. The flag is not consulted; loading always
     * starts, and runOnUiThread makes sure the AsyncTask is started from the main thread.
     */
    private Unit main(Boolean isGranted) {
        runOnUiThread(() -> startLoadContacts());
        return null;
    }

    /**
     * One thread per bound row: it fetches the contact photo from the cache or the contacts
     * provider, caches the result (the default avatar included) and hands it to the main thread.
     */
    class AvatarLoader extends Thread {
        long contactId;
        Bitmap bitmap;
        ImageView imageView;

        public AvatarLoader(long id, ImageView imageView) {
            this.contactId = id;
            this.imageView = imageView;
        }

        @Override
        public void run() {
            super.run();
            // A cached soft reference can be cleared under memory pressure. The photo is then
            // loaded again, and falls back to the default avatar below when there is none.
            SoftReference<Bitmap> bitmapSoftReference;
            synchronized (avatarCache) {
                bitmapSoftReference = avatarCache.get(contactId);
            }
            bitmap = bitmapSoftReference == null ? null : bitmapSoftReference.get();
            if (bitmap == null) {
                bitmap = loadContactPhoto(contactId);
            }
            if (bitmap == null) {
                bitmap = defaultAvatar;
            }
            synchronized (avatarCache) {
                avatarCache.put(contactId, new SoftReference<Bitmap>(bitmap));
            }

            // The view may have been recycled for another contact while this thread ran. getView
            // tags the ImageView with the current contact id, so a stale bitmap is dropped when
            // the tag no longer matches.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (Long.valueOf(contactId).equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    /**
     * Soft references keyed by contact id, reached from AvatarLoader threads and from
     * importSelected; every access is synchronized on the map itself.
     */
    private HashMap<Long, SoftReference<Bitmap>> avatarCache = new HashMap<>();


    /**
     * Reads the contact's stored photo through ContactsContract. When the contact has no photo no
     * bitmap comes back, and AvatarLoader substitutes defaultAvatar.
     */
    private Bitmap loadContactPhoto(long contactId) {
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), uri);
        return BitmapFactory.decodeStream(input);
    }

    /**
     * Feeds personList to the sticky-header list. Headers are grouped by section name, and section
     * indices back the fast-scroll index. The index arrays are computed once, in the constructor.
     */
    class ContactAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
        // 用来保存搜索栏中每个字母在列表中的位置
        private int[] sectionIndices;
        // 存储每个字母
        private String[] sectionLetters;

        public ContactAdapter() {
            sectionIndices = buildSectionPositions();
            sectionLetters = buildSectionNames();
        }


        /**
         * Takes the section name of the first row in each section, so letters[i] labels the
         * section that starts at sectionIndices[i].
         */
        private String[] buildSectionNames() {
            String[] letters = new String[sectionIndices.length];
            for (int i = 0; i < sectionIndices.length; i++) {
                letters[i] = personList.get(sectionIndices[i]).getSectionName();
            }
            return letters;
        }


        /**
         * Records the index of every row whose section name differs from the row before it. For
         * sections A,A,B,B,B,C it returns {0,2,5}. An empty or null list yields an empty array.
         */
        public int[] buildSectionPositions() {
            ArrayList<Integer> array = new ArrayList<>();
            array.add(0);
            if (personList == null || personList.size() <= 0) {
                return new int[]{};
            } else {
                String lastLetter = personList.get(0).getSectionName();
                for (int i = 1, size = personList.size(); i < size; i++) {
                    String prevLetter = personList.get(i).getSectionName();
                    if (!prevLetter.equals(lastLetter)) {
                        lastLetter = personList.get(i).getSectionName();
                        int pos = i;
                        array.add(pos);
                    }
                }
            }
            int[] indices = new int[array.size()];
            for (int i = 0; i < array.size(); i++) {
                indices[i] = array.get(i);
            }
            return indices;
        }

        @Override
        public int getCount() {
            return personList == null ? 0 : personList.size();
        }

        @Override
        public Object getItem(int position) {
            return personList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row position doubles as the item id, since rows carry no stable key of their own.
            return position;
        }

        /**
         * Reuses the ViewHolder of a recycled view, starts an avatar load, and picks the row
         * controls from multipleMode and the row's section flag.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder vh;
            if (view == null) {
                vh = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.person_item, null);
                vh.avatar = (ImageView) view.findViewById(R.id.avatar);
                vh.nameView = (TextView) view.findViewById(R.id.displayName);
                vh.subtitleView = (TextView) view.findViewById(R.id.subtitle);
                vh.actionView = (TextView) view.findViewById(R.id.action);
                vh.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                vh.addedTag = (TextView) view.findViewById(R.id.added);
                LinearLayout ll = (LinearLayout) view.findViewById(R.id.action_container);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            Person person = personList.get(position);
            vh.nameView.setText(person.getName());

            // Must be set before the loader starts, because the loader compares this tag to decide
            // whether its bitmap still belongs to the row.
            vh.avatar.setTag(person.getContactId());
            AvatarLoader avatarLoader = new AvatarLoader(person.getContactId(), vh.avatar);
            avatarLoader.start();
            String subtitle;
            // Multiple mode shows the birthday (lunar or solar text by the person's calendar
            // type); single mode shows the phone number. A blank subtitle hides the view.
            if (multipleMode) {
                if (person.isLunar()) {
                    subtitle = person.getLunarDateText();
                } else {
                    subtitle = person.getSolarDateText();
                }
            } else {
                subtitle = person.getPhone();
            }
            vh.subtitleView.setText(subtitle);
            vh.subtitleView.setVisibility(StringUtils.isBlank(subtitle) ? View.GONE : View.VISIBLE);
            if (multipleMode) {
                // -10 rows (birthday already stored) get only the "added" tag. -11 rows from the
                // contact source get the ask button, whose text shows whether a request was sent.
                // Every other row gets a checkbox bound to isSelected.
                if (person.getSectionFlag() == -10) {
                    vh.checkBox.setVisibility(View.GONE);
                    vh.addedTag.setVisibility(View.VISIBLE);
                    vh.actionView.setVisibility(View.GONE);
                } else if (person.getSectionFlag() == -11) {
                    if (person.getSourceType() == PersonSource.CONTACT) {
                        vh.checkBox.setVisibility(View.GONE);
                        vh.addedTag.setVisibility(View.GONE);
                        vh.actionView.setText(person.isSelected() ? "已经询问" : "询问");
                        vh.actionView.setTextColor(Color.WHITE);
                        vh.actionView.setVisibility(View.VISIBLE);
                    } else {
                        vh.checkBox.setVisibility(View.VISIBLE);
                        vh.addedTag.setVisibility(View.GONE);
                        vh.actionView.setVisibility(View.GONE);
                        vh.checkBox.setChecked(person.isSelected());
                    }
                } else {
                    vh.checkBox.setVisibility(View.VISIBLE);
                    vh.addedTag.setVisibility(View.GONE);
                    vh.actionView.setVisibility(View.GONE);
                    vh.checkBox.setChecked(person.isSelected());
                }
            } else {
                // Single mode never keeps a selection, since a tap returns the contact straight
                // away.
                vh.addedTag.setVisibility(View.GONE);
                vh.actionView.setVisibility(View.GONE);
                vh.checkBox.setVisibility(View.VISIBLE);
                vh.checkBox.setChecked(false);
            }

            // A new listener per bind ties the click to the person now shown in this recycled
            // view.
            view.setOnClickListener(new ItemClickListener(person));

            return view;
        }

        @Override
        public long getHeaderId(int position) {
            // Rows with the same section name share a hash and therefore one sticky header.
            return personList.get(position).getSectionName().hashCode();
        }

        @Override
        public View getHeaderView(int position, View view, ViewGroup parent) {
            // A fresh header view is inflated on every call, so the checkbox listener set below is
            // never attached to a reused header.
            view = getLayoutInflater().inflate(R.layout.index_header_ex, null);
            TextView header = (TextView) view.findViewById(R.id.header);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.quickContactBadge);
            Person p = (Person) getItem(position);
            // Only the "has birthday, not added" section, which holds the -11 rows, offers the
            // select-all box.
            checkBox.setVisibility(p.getSectionName().equals("有生日未添加") ? View.VISIBLE : View.GONE);
            checkBox.setChecked(allSelected);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Select-all changes only -11 rows that are not from the contact source, so
                    // ask-only rows are left unchanged.
                    allSelected = isChecked;
                    // Selecting all affects only the -11 rows that are not contact-source rows, so
                    // rows that were already added are left alone.
                    for (Person per : personList) {
                        if (per.getSectionFlag() == -11 && per.getSourceType() != PersonSource.CONTACT) {
                            per.setSelected(allSelected);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            // Guards against a position past the end of the list by leaving the header text empty.
            if (position >= personList.size()) {
                header.setText("");
            } else {
                header.setText(personList.get(position).getSectionName());
            }


            return view;
        }

        @Override
        public int getPositionForSection(int section) {
            // Clamps out-of-range requests from the fast scroller. With three sections, 9 becomes
            // 2 and -1 becomes 0.
            if (section >= sectionIndices.length) {
                section = sectionIndices.length - 1;
            } else if (section < 0) {
                section = 0;
            }
            return sectionIndices[section];
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns the section before the first start index greater than position. With indices
            // {0,5,12}, position 7 stops at i=2 and gives 1; position 20 passes every entry and
            // gives the last section, 2.
            for (int i = 0; i < sectionIndices.length; i++) {
                if (position < sectionIndices[i]) {
                    return i - 1;
                }
            }
            return sectionIndices.length - 1;
        }

        @Override
        public Object[] getSections() {
            return sectionLetters;
        }

    }

    class ViewHolder {
        ImageView avatar;

        TextView nameView;

        TextView subtitleView;

        TextView actionView;

        CheckBox checkBox;
        TextView addedTag;
    }

    /**
     * Merges one page of cloud results into personList in the background, then re-sorts on the
     * main thread.
     */
    class CloudMatchTask extends AsyncTask {
        BrdbQueryResp result;

        public CloudMatchTask(BrdbQueryResp result) {
            this.result = result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            Iterator<Person> it = personList.iterator();
            while (it.hasNext()) {
                Person person = it.next();
                // Replies are looked up by each contact's lookup key; contacts missing from this
                // page are left unchanged.
                Person per = (Person) result.getPersons().get(person.getLookupKey());
                if (per != null) {
                    person.setYear(per.getYear());
                    person.setMonth(per.getMonth());
                    person.setDay(per.getDay());
                    person.setCalendarType(per.getCalendarType());
                    person.setExtraInfo(per.getExtraInfo());
                    // sortAndIndex, run in onPostExecute, sets a new section name for every
                    // person, so this label does not reach the list.
                    person.setSectionName("cloud");
                    if (StringUtils.isNotBlank(per.getAvatar())) {
                        person.setAvatar(per.getAvatar());
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            sortAndIndex();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads all phone contacts off the main thread through ContactsHelper and installs them as
     * personList when done.
     */
    class LoadContactsTask extends AsyncTask<Void, Void, ArrayList<Person>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Person> doInBackground(Void... params) {
            return new ContactsHelper().loadContacts(getContentResolver());
        }

        @Override
        protected void onPostExecute(ArrayList<Person> list) {
            // An empty list is accepted only after the permission hint was shown once
            if (list == null || (list.size() == 0 && !emptyRetried)) {
                BirthdayUtils.showCallLogPermissionDialog(ImportFromContactActivity.this);
                emptyRetried = true;
                return;
            }
            // Past this point the list is accepted: it is reported as read and replaces
            // personList.
            BirthdayApi.reportContactsRead();
            personList = list;
            if (multipleMode) {
                ArrayList<Person> matchedPersons = new ArrayList<Person>();
                ArrayList<Person> unmatchedPersons = new ArrayList<Person>();
                Iterator<Person> it = personList.iterator();

                while (it.hasNext()) {
                    Person person = it.next();
                    // Contacts are split by canQueryCloud: queryable ones go to the paged cloud
                    // lookup, the rest are uploaded.
                    person.setStatus(-1);
                    if (person.canQueryCloud()) {
                        matchedPersons.add(person);
                    } else {
                        unmatchedPersons.add(person);
                    }
                }
                // Both network jobs need a connection. The upload is also skipped when the contact
                // upload mode preference is 2.
                if (matchedPersons.size() != 0
                        && isNetworkAvailable()) {
                    ContactPreloadTask preloadTask = new ContactPreloadTask(matchedPersons);
                    preloadTask.execute();
                }
                if (unmatchedPersons.size() != 0
                        && isNetworkAvailable()
                        && AppPrefs.getContactUploadMode(getApplicationContext()) != 2) {
                    new UploadTask(unmatchedPersons).execute();
                }
            }

            // Grouping runs right away on the local data; cloud replies trigger another
            // sortAndIndex in CloudMatchTask later.
            sortAndIndex();
            adapter.notifyDataSetChanged();
            hideProgress();
        }
    }

    /**
     * Adds the queryable contacts to contactList and starts the first cloud page from a background
     * thread. The remaining pages follow from the query callback.
     */
    class ContactPreloadTask extends AsyncTask<Void, Void, Void> {

        ArrayList<Person> people;

        ContactPreloadTask(ArrayList<Person> people) {
            this.people = people;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (people == null || people.size() == 0) {
                return null;
            }
            // contactList accumulates across calls, and requestNextPage slices it by pageIndex.
            contactList.addAll(people);
            if (contactList.size() > 0 && isNetworkAvailable()) {
                requestNextPage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Sends contacts that cannot be queried to the service off the main thread; the result is not
     * used.
     */
    class UploadTask extends AsyncTask<Void, Void, Void> {

        ArrayList<Person> people;

        UploadTask(ArrayList<Person> people) {
            this.people = people;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            uploadContacts(people);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }


    /**
     * Returns without uploading when no network is available; the null callback means nothing
     * waits for the result.
     */
    private void uploadContacts(ArrayList<Person> people) {
        if (!isNetworkAvailable()) {
            return;
        }

        BirthdayApi.uploadContacts(people, null);
    }

    /**
     * With permission, it hides the prompt and shows progress. Multiple mode first loads stored
     * phone numbers so sortAndIndex can spot contacts already added. Without permission it
     * launches FakeActivity for request 1 and shows the authorize prompt.
     */
    private void checkPermissionAndLoad() {
        AppPrefs.setContactsRequested(this, true);
        if (AppPrefs.hasContactsPermission(getApplicationContext())) {
            showProgress("请稍候...");
            contentContainer.setVisibility(View.GONE);
            if (multipleMode) {
                new PhoneNumbersLoader().execute();
            } else {
                showPermissionDialog();
            }
        } else {

            Intent intent = new Intent();
            intent.setClass(this, FakeActivity.class);
            startActivityForResult(intent, 1);
            showPermissionPrompt();
        }
    }

    /**
     * Loads the locally stored phone numbers. A null result keeps the previous list, and the flow
     * continues either way.
     */
    class PhoneNumbersLoader extends AsyncTask<Void, Void, ArrayList<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            return PersonManager.getInstance().getPhoneNumbers();
        }

        @Override
        protected void onPostExecute(ArrayList<String> numbers) {
            super.onPostExecute(numbers);
            if (numbers != null) {
                phoneNumbers = numbers;
            }
            // Message 0 opens the contacts permission dialog on the main thread; the cancelled
            // path sends it too, so loading still starts.
            handler.sendEmptyMessage(0);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * The grant callback goes to main, which starts LoadContactsTask.
     */
    public void showPermissionDialog() {
        PermissionDialog permissionDialog = new PermissionDialog(this);
        permissionDialog.requestContactsPermission("通讯录权限使用说明", "管家想访问您的通讯录帮您选择通讯录信息", isGranted -> main(isGranted));
    }

    /**
     * Imports every selected row that is neither already added (-10) nor contact-source, the same
     * test onOptionsItemSelected counts. Each gets a local id, an optional uuid, a saved avatar,
     * import flag 1 and the chosen alarm flags before BuddiesHelper uploads the batch.
     */
    public void importSelected(final int flag) {
        long id = System.currentTimeMillis();
        ArrayList<Person> sel = new ArrayList<>();
        for (Person p : personList) {
            if (p.getSectionFlag() != -10 && p.getSourceType() != PersonSource.CONTACT && p.isSelected()) {
                // Ids start from the current time in milliseconds and go up by one per person, so
                // three picks at time t get t, t+1 and t+2, unique within the batch.
                p.setLocalId(id++);
                if (p.getSourceType() != -1) {
                    p.setUuid("yab" + p.getLocalId());
                }
                Bitmap head;
                SoftReference<Bitmap> cached;
                synchronized (avatarCache) {
                    cached = avatarCache.get(p.getContactId());
                }
                // A cache entry whose bitmap was reclaimed yields null here, and that contact is
                // saved without an avatar; only an id missing from the cache triggers a fresh
                // load.
                if (cached != null) {
                    head = cached.get();
                } else {
                    head = loadContactPhoto(p.getContactId());
                }
                // The cached default avatar is the same bitmap object, so an identity check is
                // enough to avoid saving the placeholder as a photo.
                if (head == defaultAvatar) {
                    head = null;
                }
                if (head != null) {
                    p.setAvatar(ImageFileUtils.saveBitmapToHeadIconDir(this, head));
                }
                p.setImportFlag(1);
                p.setAlarmFlags(flag);
                sel.add(p);
            }
        }
        // Success refreshes PersonManager listeners and closes the screen; failure only hides
        // progress and shows the error message.
        BuddiesHelper.getInstance().uploadPersons(sel, new BuddiesHelper.StringListCallback() {
            @Override
            public void onPre() {
                showProgress("正在导入...");
            }

            @Override
            public void onSuccess(ArrayList<String> keys) {
                PersonManager.getInstance().notifyChanged();
                hideProgress();
                showToast("导入成功");
                finish();
            }

            @Override
            public void onError(BirthdayPlusException e) {
                hideProgress();
                showToast(e.getMessage());
            }
        });
    }


    /**
     * True once the requested pages cover contactList. With 650 contacts: pageIndex 1 gives 300
     * (false), 2 gives 600 (false), 3 gives 900 (true).
     */
    public boolean hasMorePages() {
        return pageIndex * 300 >= contactList.size();
    }

    /**
     * Multiple mode: -10 rows ignore taps, unasked contact-source -11 rows open the ask dialog,
     * other rows toggle selection. Single mode: returns the tapped person to the caller as extra
     * "person" with RESULT_OK.
     */
    class ItemClickListener implements View.OnClickListener {
        Person person;

        ItemClickListener(Person person) {
            this.person = person;
        }

        @Override
        public void onClick(View view) {
            if (multipleMode) {
                if (person.getSectionFlag() == -10) {
                    return;
                }
                if (person.getSectionFlag() == -11) {
                    if (person.getSourceType() == PersonSource.CONTACT && !person.isSelected()) {
                        showToast("询问");
                        askForBirthday(person);
                    } else {
                        person.setSelected(!person.isSelected());
                        // Recomputes the header select-all state: true only when every -11 row,
                        // asked contact-source rows included, is selected.
                        allSelected = true;
                        for (Person p : personList) {
                            if (p.getSectionFlag() == -11 && !p.isSelected()) {
                                allSelected = false;
                            }
                        }
                    }
                } else {
                    person.setSelected(!person.isSelected());
                }
                adapter.notifyDataSetChanged();
            } else {
                Intent intent = new Intent();
                intent.putExtra("person", person);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Seeds the reminder dialog with a fixed sample date and default alarms for 0, 1 and 7 days
     * ahead. Only the confirmed alarm flags are used; the solar or lunar choice is not.
     */
    public void showImportOptions() {
        Person birthData = new Person();
        birthData.setYear(2011);
        birthData.setMonth(10);
        birthData.setDay(6);
        birthData.setAlarmFlags(AlarmSetting.IN_ADVANCE_0.getFlags() | AlarmSetting.IN_ADVANCE_1.getFlags() | AlarmSetting.IN_ADVANCE_7.getFlags());
        ReminderOptionsDialog dialog = new ReminderOptionsDialog(ImportFromContactActivity.this, birthData, false);
        dialog.showDialog(new ReminderOptionsDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int solarOrLunar, int alarmFlag) {
                importSelected(alarmFlag);
            }
        });
    }


    /**
     * Gives each person a section flag and name, sorts with PersonFlagComparator and rebuilds
     * sectionPositions. Plain rows use the hash of their uppercase pinyin initial. In multiple
     * mode a person with a birthday gets -10 if any phone number is already stored, else -11, and
     * takes the matching fixed section title.
     */
    public void sortAndIndex() {
        Iterator<Person> it = personList.iterator();
        while (it.hasNext()) {
            Person person = it.next();
            String pinyin = PinyinUtils.toPinyin(person.getName());
            String section = PinyinUtils.getInitialLetter(pinyin).toUpperCase();
            int symbol = section.toUpperCase().hashCode();
            if (person.hasBirthday() && multipleMode) {
                boolean added = false;
                for (String num : person.getPhoneNumbers()) {
                    if (phoneNumbers.contains(num)) {
                        added = true;
                    }
                }
                symbol = added ? -10 : -11;
            }
            person.setSectionFlag(symbol);
            if (symbol == -10) {
                person.setSectionName("已经添加");
                continue;
            }
            if (symbol == -11) {
                person.setSectionName("有生日未添加");
                continue;
            }
            person.setSectionName(section);
        }
        // After sorting, each new section name is mapped to its first index. Sorted sections A,A,B
        // give {A:0, B:2}.
        if (personList != null && personList.size() != 0) {
            Collections.sort(personList, new PersonFlagComparator(true));
            int size = personList.size();
            String lastLetter = personList.get(0).getSectionName();
            // The map is cleared first, so a letter that no longer appears does not keep its old
            // position from an earlier run.
            sectionPositions.clear();
            sectionPositions.put(lastLetter, 0);
            if (sectionPositions.size() > 0) {
                for (int i = 1; i < size; i++) {
                    String pse = personList.get(i).getSectionName();
                    if (!pse.equals(lastLetter)) {
                        sectionPositions.put(pse, i);
                        lastLetter = pse;
                    }
                }
            }
        }
    }

    /**
     * Sends the next 300-contact slice of contactList to queryBirthdays. For 650 contacts: page 1
     * covers 0–300, page 2 300–600, page 3 600–650. Each callback requests the following page
     * until hasMorePages reports full coverage.
     */
    public void requestNextPage() {

        pageIndex += 1;

        int end = pageIndex * 300;
        int start = (pageIndex - 1) * 300;
        // The final page is cut at the list size so subList stays in range.
        end = end > contactList.size() ? contactList.size() : end;
        List<Person> persons = contactList.subList(start, end);

        ApiCallback<BrdbQueryResp> apiCallback = new ApiCallback<BrdbQueryResp>() {
            @Override
            public void onComplete(int status, BrdbQueryResp obj) {
                // An empty or missing reply still moves on to the next page, so one empty slice
                // does not stop the paging.
                if (obj == null || obj.getPersons() == null
                        || obj.getPersons().size() == 0) {
                    if (!hasMorePages()) {
                        requestNextPage();
                    }
                    return;
                }

                // Merging and re-sorting run in CloudMatchTask, while the next page is requested
                // in parallel.
                CloudMatchTask cloudMatchTask = new CloudMatchTask(obj);
                cloudMatchTask.execute();

                if (!hasMorePages()) {
                    requestNextPage();
                }

            }

            @Override
            public void onException(BirthdayPlusException e) {

            }

            @Override
            public void onPreExecute() {

            }
        };

        BirthdayApi.queryBirthdays(persons, "", apiCallback);
    }

    /**
     * Replaces the content area with the authorize prompt; its button marks contacts as requested
     * and runs the permission check again.
     */
    private void showPermissionPrompt() {
        contentContainer.setVisibility(View.VISIBLE);
        LayoutInflater inflater = getLayoutInflater();
        View permissionView = inflater.inflate(R.layout.permission_call_log, null);
        permissionView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        contentContainer.removeAllViews();
        contentContainer.addView(permissionView);
        View button = permissionView.findViewById(R.id.authorize);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPrefs.setContactsRequested(getApplicationContext(), true);
                checkPermissionAndLoad();
            }
        });
    }

    /**
     * Any result other than RESULT_OK for request 1 closes the screen; success repeats the
     * permission check and continues loading.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            checkPermissionAndLoad();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the inflated views pick it up.
        setTheme(TintUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);

        setContentView(R.layout.import_from_contacts);
        setTitleText("通讯录导入");
        contentContainer = (LinearLayout) findViewById(R.id.content_container);
        defaultAvatar = BitmapFactory.decodeResource(getResources(),
                com.netease.nim.uikit.R.drawable.default_avator);

        listView = (StickyListHeadersListView) findViewById(R.id.listView);
        overlayHider = new OverlayHider();
        letterListView = (MyCityLetterListView) this
                .findViewById(R.id.MyCityLetterListView01);
        letterListView.setOnTouchingLetterChangedListener(new LetterListener());
        letterOverlay = (TextView) getLayoutInflater().inflate(
                R.layout.letter_overlay, null);
        letterOverlay.setVisibility(View.INVISIBLE);
        // The letter overlay floats over the activity in its own window and never takes focus or
        // touches. A failed addView is ignored, and the overlay is simply not shown.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        try {
            windowManager.addView(letterOverlay, lp);
        } catch (Exception e) {
        }
        // The adapter is built while personList is still empty; getView reads multipleMode when
        // rows are drawn, so setting the mode afterwards still takes effect.
        adapter = new ContactAdapter();
        listView.setAdapter(adapter);
        Intent intent = getIntent();
        multipleMode = intent.getBooleanExtra("multiple", false);
        boolean birthdayMode = intent.getBooleanExtra("birthdayMode", false);
        checkPermissionAndLoad();

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Item id 0 is the import action and exists only in multiple mode.
        if (multipleMode) {
            menu.add(0, 0, 0, "导入").setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_ALWAYS
                            | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Removes the overlay window; errors, such as an overlay that was never added, are ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            windowManager.removeView(letterOverlay);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Counts rows that importSelected would import and refuses to continue when there are
        // none.
        if (item.getItemId() == 0) {
            int count = 0;
            for (Person p : personList) {
                if (p.getSectionFlag() != -10 && p.getSourceType() != PersonSource.CONTACT && p.isSelected()) {
                    count += 1;
                }
            }
            if (count == 0) {
                showToast("请至少选择一位再导入");
                return false;
            }

            //直接导入使用提醒选项
            showImportOptions();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the letter overlay; LetterListener posts it with a delay after each touch.
     */
    private class OverlayHider implements Runnable {

        @Override
        public void run() {
            letterOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Jumps to the first row of the touched letter's section when sectionPositions has it, and
     * always shows the letter in the overlay.
     */
    private class LetterListener implements MyCityLetterListView.LetterChangedListener {


        @Override
        public void onLetterChanged(String param) {

            int position = -1;
            String key = "";

            if (sectionPositions.get(param) != null) {
                position = sectionPositions.get(param);
                key = personList.get(position)
                        .getSectionName();
            } else {
                key = param.toUpperCase();
            }

            if (position != -1) {
                listView.setSelection(position);
            }

            letterOverlay.setText(key);

            letterOverlay.setVisibility(View.VISIBLE);
            // Removing the pending hider first restarts the 1500 ms timeout on every touch, so the
            // overlay stays up while the finger moves.
            handler.removeCallbacks(overlayHider);
            handler.postDelayed(overlayHider, 1500);

        }

    }
}
