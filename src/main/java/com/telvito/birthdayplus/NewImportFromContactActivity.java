/*
 * Builds a screen that imports birthdays from the device address book. Once the stored permission
 * flag is confirmed, the activity loads the keys of people already imported, then the device
 * contacts; on first load, while logged in, contacts that need cloud matching are queued and sent
 * to the server in pages of 300 to fill in birthdays. The contacts are then sorted into three
 * tabs: with birthday, without birthday and already added. A search box filters the same contact
 * list on a background thread. The check-mark menu item opens a reminder dialog, and confirming it
 * saves the selected people through ContactSyncManager.
 */
package com.telvito.birthdayplus;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvito.birthdayplus.adapter.ContactAdapter;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiConstants;
import com.telvito.birthdayplus.api.ApiError;
import com.telvito.birthdayplus.api.CloudContactResult;
import com.telvito.birthdayplus.api.HomeApi;
import com.telvito.birthdayplus.dao.BirthdayDao;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.fragement.EmptyFragment;
import com.telvito.birthdayplus.fragement.FragmentListAdapter;
import com.telvito.birthdayplus.fragement.ImportContactFragment;
import com.telvito.birthdayplus.sync.ContactSyncManager;
import com.telvito.birthdayplus.utils.ContactsHelper;
import com.telvito.birthdayplus.utils.ImageFileUtils;
import com.telvito.birthdayplus.utils.PinyinUtils;
import com.telvito.birthdayplus.utils.PrefUtil;
import com.telvito.birthdayplus.utils.StringUtil;
import com.telvito.birthdayplus.utils.UiUtil;
import com.telvito.birthdayplus.view.ReminderOptionsDialog;
import com.telvito.birthdayplus.view.MyTabPageIndicator;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.telvito.birthdayplus.api.BirthdayPlusException;

public class NewImportFromContactActivity extends BaseFragmentActivity {
    ViewPager pager;
    MyTabPageIndicator tabIndicator;
    /**
     * Built by refreshTabs; null until the first refresh, which getSelectedContacts checks for.
     */
    ImportContactFragment withBirthdayFragment;
    ImportContactFragment noBirthdayFragment;
    ImportContactFragment addedFragment;
    private ListView searchResultList;
    private LinearLayout noPermissionView;
    private final int initialState = 0;
    /**
     * Match keys of people already stored by BirthdayDao; refreshTabs marks a contact as added
     * when any of its keys is in this list.
     */
    private ArrayList<String> existingKeys = new ArrayList<>();
    /**
     * Device contacts from the last load; shared by search, tab building and the cloud-match
     * merge, and replaced as a whole on each load.
     */
    private ArrayList<Person> contacts = new ArrayList<>();
    private boolean firstLoad = true;
    /**
     * Makes an empty but non-null contact list show the permission hint only once per activity
     * instance.
     */
    private boolean permissionAsked = false;
    /**
     * Text last typed in the search box; search results for any other text are dropped.
     */
    private String latestQuery = "";
    /**
     * One-based number of the last page sent for cloud matching; zero means no page has been
     * requested yet.
     */
    private int currentPage = 0;
    private final int PAGE_SIZE = 300;
    /**
     * Contacts waiting for cloud matching; loadNextPage reads them in slices of PAGE_SIZE.
     */
    ArrayList<Person> pendingContacts = new ArrayList<>();
    public static boolean importing = false;
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Created on the thread that builds the activity, so loads and search results posted here run
     * on the main thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 comes from LoadImportedIdsTask on both completion and cancellation, so
            // contacts load only after the imported keys are known.
            if (msg.what == 0) {
                long curTime = System.currentTimeMillis();
                lastRefreshTime = curTime;
                new LoadContactsTask(true).execute();
            }
        }
    };
    long lastRefreshTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_importfromcontact);
        pager = (ViewPager) findViewById(R.id.pager);
        tabIndicator = (MyTabPageIndicator) findViewById(R.id.indicator);
        searchResultList = (ListView) findViewById(R.id.listview);
        noPermissionView = (LinearLayout) findViewById(R.id.noPermission);
        MobclickAgent.onEvent(getApplicationContext(), "enterImport");
        final EditText searchEditText = (EditText) findViewById(R.id.birth_search_et);
        final ImageView clearButton = (ImageView) findViewById(R.id.birth_search_clear);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                latestQuery = s.toString();
                if (s.length() == 0) {
                    searchResultList.setVisibility(View.GONE);
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    // Every text change starts its own search thread, and each one posts its
                    // result back through uiHandler; only the result for the latest text is shown.
                    new SearchThread(s.toString()).start();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.birth_search_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
                searchResultList.setVisibility(View.GONE);
            }
        });
        // Three placeholder pages give the tab indicator something to show until refreshTabs
        // replaces them with real lists.
        fragments.add(new EmptyFragment());
        fragments.add(new EmptyFragment());
        fragments.add(new EmptyFragment());
        pager.setAdapter(new ImportPagerAdapter(
                getSupportFragmentManager(), fragments));
        tabIndicator.setViewPager(pager);
        setTitle("通讯录导入");
        checkPermissionAndLoad();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 matches the FakeActivity launch in checkPermissionAndLoad.
        if(requestCode ==3) {
            if(resultCode == RESULT_OK) {
                noPermissionView.setVisibility(View.GONE);
                // Calls checkPermissionAndLoad again, which reads the stored permission flag,
                // rather than starting the load directly.
                checkPermissionAndLoad();
            } else {
                showPermissionHint();
            }
        }
    }

    /**
     * Replaces the placeholder area with an inflated hint whose button opens the
     * contact-permission guide page in WebBrowserActivity.
     */
    public void showPermissionHint() {
        noPermissionView.setVisibility(View.VISIBLE);
        View view = getLayoutInflater().inflate(R.layout.contact_hint_layout, null);
        ((TextView)view.findViewById(R.id.line1)).setText("开启通讯录授权，即享三大特权");
        TextView line3 = (TextView)view.findViewById(R.id.line3);
        TextView line4 = (TextView)view.findViewById(R.id.line4);
        TextView line5 = (TextView)view.findViewById(R.id.line5);
        Drawable drawable= getResources().getDrawable(R.drawable.icon_p_down);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        line3.setCompoundDrawables(drawable, null, null, null);
        line3.setText("一键导入更多好友生日");
        drawable= getResources().getDrawable(R.drawable.icon_p_rili);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        line4.setCompoundDrawables(drawable, null, null, null);
        line4.setText("好友生日温馨智能");
        drawable= getResources().getDrawable(R.drawable.icon_p_gift);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        line5.setCompoundDrawables(drawable, null, null, null);
        line5.setText("生日礼物个性化推荐");
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Clearing first keeps repeated calls, such as a refused result followed by an empty load,
        // from stacking hint views.
        noPermissionView.removeAllViews();
        noPermissionView.addView(view);
        Button beginButton = (Button) view.findViewById(R.id.begin);
        beginButton.setText("立即授权");
        beginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NewImportFromContactActivity.this, WebBrowserActivity.class);
                i.putExtra("url", UiUtil.getContactGuideUrl());
                startActivity(i);
            }
        });
    }

    /**
     * Loading only starts when the preference says permission exists; otherwise FakeActivity is
     * launched and onActivityResult decides what happens next.
     */
    public void checkPermissionAndLoad() {
        if (PrefUtil.hasContactPermission(getApplicationContext())) {
            noPermissionView.setVisibility(View.GONE);
            new LoadImportedIdsTask().execute();
        } else {
			Intent intent = new Intent();
			intent.setClass(this, FakeActivity.class);
			startActivityForResult(intent, 3);
        }
    }

    /**
     * Returns an empty list for null or empty text; otherwise keeps each contact whose name
     * contains the text as typed, or whose pinyin contains it ignoring case (typing "Zh" matches
     * pinyin "zhangsan").
     */
    private ArrayList<Person> filterContacts(String text) {
        ArrayList<Person> results = new ArrayList<Person>();
        if (text == null || text.equals("")) {
            return results;
        }
        for (Person p : contacts) {
            String searchKey;
            // Stored pinyin is reused; when it is missing, the name is converted and written back
            // to the person so later searches skip the conversion.
            if (StringUtil.isEmpty(p.getPinyin())) {
                searchKey = PinyinUtils.toPinyin(p.getName());
            } else {
                searchKey = p.getPinyin();
            }
            // Contacts that yield no pinyin are left out of results even when the name itself
            // would match.
            if (StringUtil.isEmpty(searchKey)) {
                continue;
            }
            p.setPinyin(searchKey);
            if (p.getName().contains(text) || searchKey.toLowerCase().contains(text.toLowerCase())) {
                results.add(p);
            }
        }
        return results;
    }

    /**
     * Sorts every contact into one of three lists and rebuilds the pager; import state 2 means
     * already added, 0 means it has a birthday, and 1 means it has none.
     */
    public void refreshTabs() {
        if (isFinishing()) {
            return;
        }
        final ArrayList<Person> withBirthday = new ArrayList<Person>();
        final ArrayList<Person> noBirthday = new ArrayList<Person>();
        final ArrayList<Person> added = new ArrayList<Person>();
        for (Person p: contacts) {
            boolean exist = false;
            for (String key: p.getMatchKeys()) {
                if (existingKeys.contains(key)) {
                    exist = true;
                    break;
                }
            }
            // An existing key takes priority, so an already-imported contact goes to the added tab
            // even when it has a birthday.
            if (exist) {
                p.setImportState(2);
                added.add(p);
                continue;
            }
            if (p.hasBirthday()) {
                p.setImportState(0);
                withBirthday.add(p);
            } else {
                p.setImportState(1);
                noBirthday.add(p);
            }
        }
        // The adapter reads this same list in getCount and getItem, so it must be refilled before
        // the new adapter is set.
        fragments.clear();
        withBirthdayFragment = ImportContactFragment.newInstance(withBirthday, 0);
        noBirthdayFragment = ImportContactFragment.newInstance(noBirthday, 1);
        addedFragment = ImportContactFragment.newInstance(added, 2);
        fragments.add(withBirthdayFragment);
        fragments.add(noBirthdayFragment);
        fragments.add(addedFragment);
        ImportPagerAdapter adapter = new ImportPagerAdapter(getSupportFragmentManager(), fragments);
        // Titles carry counts, e.g. 12 with a birthday gives a first tab title ending in 12; the
        // array must have exactly one entry per fragment.
        adapter.setTitles(new String[]{"有生日" + withBirthday.size(), "无生日" + noBirthday.size(),
                "已添加" + added.size()});
        pager.setAdapter(adapter);
        tabIndicator.setViewPager(pager);
        tabIndicator.notifyDataSetChanged();
    }
    
    /**
     * Collects selections from the first two tabs only; people on the added tab are never
     * re-imported from here.
     */
    public ArrayList<Person> getSelectedContacts() {
        ArrayList<Person> toImport = new ArrayList<>();
        if (withBirthdayFragment != null) {
            toImport.addAll(withBirthdayFragment.getBirthdayContacts());
        }
        if (noBirthdayFragment != null) {
            toImport.addAll(noBirthdayFragment.getBirthdayContacts());
        }
        return toImport;
    }

    /**
     * Prepares each person and hands the batch to ContactSyncManager; type becomes every person's
     * remind flag.
     */
    public void saveContacts(int type, ArrayList<Person> contact) {
        // Local ids come from the clock and rise by one per person, so three people saved at time
        // T get T, T+1 and T+2.
        long id = System.currentTimeMillis();
        final ArrayList<Person> toImport = new ArrayList<>();
        for (Person p : contact) {
            if (p.getType() == ApiConstants.TYPE_CONTACT) {
                p.setUuid("yab" + p.getRawId());
            }
            p.setId(id);
            id += 1;
            // Reads the photo and writes the avatar file on the calling thread, once per person,
            // before the sync starts.
            Bitmap photo = loadContactPhoto(p.getContactId());
            if (photo != null) {
                p.setAvatar(ImageFileUtils.saveBitmapToHeadIconDir(this, photo));
            }
            p.setImportFlag(1);
            p.setRemindFlag(type);
            toImport.add(p);
        }
        if (toImport.size() == 0) {
            showToast("未选择要导入的人");
        } else {
            ContactSyncManager.getInstance().importContacts(toImport, new ContactSyncManager.SyncListener() {
                @Override
                public void onSuccess(ArrayList<String> ids) {
                    BirthdayDao.getInstance().notifyDataChanged();
                    showToast("导入成功");
                    setResult(RESULT_OK);
                    // Closes the screen with RESULT_OK only after a successful import; on error
                    // the screen stays open so the user can retry.
                    finish();

                }

                @Override
                public void onStart() {
                    showProgress("");
                }

                @Override
                public void onError(ApiError err) {
                    dismissProgress();
                    showToast("导入失败");
                }
            });
        }
    }

    /**
     * Returns null when no photo stream can be decoded into a bitmap; saveContacts then leaves the
     * avatar unchanged.
     */
    private Bitmap loadContactPhoto(long contactId) {
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        InputStream input = ContactsContract.Contacts
                .openContactPhotoInputStream(getContentResolver(), uri);
        return BitmapFactory.decodeStream(input);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Item 0 is the check-mark icon added in onCreateOptionsMenu.
        if (item.getItemId() == 0) {
            MobclickAgent.onEvent(getApplicationContext(), "Import_Birthday_Adressbook", "import");
            final ArrayList<Person> result_ = getSelectedContacts();
            if (result_ == null || result_.size() == 0) {
                showToast("未选择要导入的人");
                // Returns early so an empty selection neither opens the dialog nor falls through
                // to the superclass.
                return true;
            }
            // The count of all stored birthdays plus the selection gives the total after import;
            // e.g. 40 stored plus 20 selected is 60, which falls in the middle range and picks 9,
            // while 130 keeps 1.
            int addrBirthdays = BirthdayDao.getInstance().count(BirthdayDao.QueryScope.OPER_ALL);
            int currentBirthdays = addrBirthdays + result_.size();
            // the remind flags depend on how many birthdays exist after the import
            int type = 1;
            if (currentBirthdays <= 52) {
                type = 137;
            } else if (currentBirthdays > 52 && currentBirthdays < 122) {
                type = 9;
            }

            showBirthdayDialog(result_, type);


        } else if (item.getItemId() == android.R.id.home) {
            MobclickAgent.onEvent(getApplicationContext(), "Import_Birthday_Adressbook", "exit");
        }
        result = super.onOptionsItemSelected(item);
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MobclickAgent.onEvent(getApplicationContext(), "Import_Birthday_Adressbook", "exit");
    }

    /**
     * A template person with a fixed date and the proposed remind flag seeds the dialog; the type
     * the user confirms, not the proposed one, is what saveContacts receives.
     */
    public void showBirthdayDialog(final ArrayList<Person> result, int type) {
        Person p = new Person();
        p.setYear(2011);
        p.setMonth(10);
        p.setDay(6);
        p.setRemindFlag(type);
        ReminderOptionsDialog builder = new ReminderOptionsDialog(this, p, false);
        builder.showDialog(new ReminderOptionsDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int type, int extraReminder) {
                saveContacts(type, result);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, "").setIcon(R.drawable.icon_duigou)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Page count and pages come from the activity's fragments list, while titles default to the
     * plain tab names until refreshTabs sets titles with counts.
     */
    class ImportPagerAdapter extends FragmentListAdapter {
        private String titles[] = new String[]{"有生日", "无生日", "已添加"};

        public ImportPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm, fragments);
        }

        @Override
        public int getCount() {
            return NewImportFromContactActivity.this.fragments.size();
        }

        public void setTitles(String[] titles) {
            this.titles = titles;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public Fragment getItem(int position) {
            return NewImportFromContactActivity.this.fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the titles array directly, so positions beyond its length would throw.
            return titles[position];
        }

    }
    
    /**
     * Does nothing for an empty list or when logged out; the upload is started with a null
     * callback, so its outcome is not reported here.
     */
    private void uploadContacts(ArrayList<Person> contacts) {
        if (contacts == null || contacts.size() == 0 || !isLoggedIn()) {
            return;
        }
        HomeApi.uploadContacts(contacts, (ApiCallback) null);
    }
    
    /**
     * Loads the imported match keys off the main thread, then triggers the contacts load through
     * uiHandler.
     */
    class LoadImportedIdsTask extends AsyncTask<Void, Void, ArrayList<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            return loadImportedIds(params);
        }

        protected ArrayList<String> loadImportedIds(Void[] params) {
            return BirthdayDao.getInstance().getImportedKeys();
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            onImportedIds(result);
        }

        protected void onImportedIds(ArrayList<String> result) {
            super.onPostExecute(result);
            if (isFinishing()) {
                return;
            }
            // A null result keeps the previous keys instead of clearing them.
            if (result != null) {
                existingKeys = result;
            }
            uiHandler.sendEmptyMessage(0);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancellation still triggers the contacts load, so the screen is never left without
            // contacts.
            uiHandler.sendEmptyMessage(0);
        }

    }


    /**
     * Reads device contacts off the main thread; forceShow lets an empty result show the
     * permission hint.
     */
    class LoadContactsTask extends AsyncTask<Void, Void, ArrayList<Person>> {
        boolean forceShow;

        LoadContactsTask(boolean forceShow) {
            this.forceShow = forceShow;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Person> doInBackground(Void... params) {
            return loadContacts(params);
        }

        protected ArrayList<Person> loadContacts(Void[] params) {
            ContactsHelper loader = new ContactsHelper();
            return loader.loadContacts(getContentResolver());
        }

        @Override
        protected void onPostExecute(ArrayList<Person> result) {
            onContactsLoaded(result);
        }

        protected void onContactsLoaded(ArrayList<Person> result) {
            if (isFinishing()) {
                return;
            }

            // HomeApi state is reset before any match or upload requests are made for this load.
            HomeApi.reset();
            Map<String, String> map = new HashMap<String, String>();
            // Reports an analytics value of 1 when any contacts were read and 0 otherwise.
            map.put("Import", result == null || result.size() == 0 ? "0" : "1");// 获取通讯录授权状态
            // 1为有授权 0为无授权
            MobclickAgent.onEvent(getApplicationContext(), "authStatus", map);
            contacts = result;
            // A null result always shows the hint; an empty list shows it only when forced and not
            // yet shown, otherwise the empty list goes on to build empty tabs.
            if (contacts == null || (contacts.size() == 0 && forceShow && !permissionAsked)) {
                showPermissionHint();
                permissionAsked = true;
                return;
            }
            // Contacts are split so that those needing a cloud match are marked "yab" and queued,
            // while the rest become candidates for upload.
            if (firstLoad) {
                ArrayList<Person> forSync = new ArrayList<>();
                ArrayList<Person> forUpload = new ArrayList<>();
                for (Person p : contacts) {
                    if (p.needsCloudMatch()) { // for sync with cloud
                        p.setUuid("yab");
                        forSync.add(p);
                    } else {
                        forUpload.add(p);
                    }
                }
                // When logged out, tabs show device data only, and neither matching nor upload is
                // started.
                if (!isLoggedIn()) {
                    refreshTabs();
                    return;
                }
                if (forSync.size() != 0) {
                    new PendingContactsTask(forSync).execute();
                } else {
                    refreshTabs();
                }
                //只有选了自动同步通讯录的用户才把联系人列表上传云端
                if (forUpload.size() != 0 && PrefUtil.isAutoSyncContacts(MyApplication.getInstance().getApplicationContext())) {
                    new UploadTask(forUpload).execute();
                }
            }
        }
    }

    /**
     * Runs uploadContacts on a background thread; it does nothing on the main thread after
     * finishing.
     */
    class UploadTask extends AsyncTask<Void, Void, Void> {
        ArrayList<Person> contacts;

        UploadTask(ArrayList<Person> contacts) {
            this.contacts = contacts;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return uploadInBackground(params);
        }

        protected Void uploadInBackground(Void[] params) {
            uploadContacts(contacts);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onUploaded(result);
        }

        protected void onUploaded(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Adds contacts to pendingContacts on a background thread, then starts paged matching or, when
     * nothing is pending or the user is logged out, refreshes the tabs.
     */
    class PendingContactsTask extends AsyncTask<Void, Void, Void> {
        ArrayList<Person> contacts;

        PendingContactsTask(ArrayList<Person> contacts) {
            this.contacts = contacts;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return addToPending(params);
        }

        protected Void addToPending(Void[] params) {
            if (contacts != null && contacts.size() != 0) {
                pendingContacts.addAll(contacts);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onPendingAdded(result);
        }

        protected void onPendingAdded(Void result) {
            super.onPostExecute(result);
            if (!isFinishing()) {
                if (pendingContacts.size() > 0 && isLoggedIn()) {
                    loadNextPage();
                } else {
                    refreshTabs();
                }
            }
        }
    }

    /**
     * Filters the shared contact list off the main thread and posts the result back through
     * uiHandler.
     */
    class SearchThread extends Thread {
        String query;

        public SearchThread(String query) {
            this.query = query;
        }

        @Override
        public void run() {
            super.run();
            final ArrayList<Person> searchContacts = filterContacts(query);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Typing "z" then "zh" starts two threads; if the "z" search finishes last,
                    // its result is dropped here because latestQuery is already "zh".
                    if (!query.equals(latestQuery)) {
                        return;
                    }
                    if (searchContacts != null && searchContacts.size() != 0) {
                        searchResultList.setAdapter(new ContactAdapter(
                                searchContacts, NewImportFromContactActivity.this));
                        searchResultList.setVisibility(View.VISIBLE);
                    } else {
                        searchResultList.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Merges one page of cloud results into the contacts off the main thread, then either requests
     * the next page or refreshes the tabs.
     */
    class CloudMatchTask extends AsyncTask<Object, Void, Object> {
        CloudContactResult cloudResult;

        public CloudMatchTask(CloudContactResult result) {
            cloudResult = result;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            Map<String, Person> map = cloudResult.getContacts();
            // Walks every loaded contact, not just the page sent, and looks each one up by cloud
            // key; unmatched contacts are left unchanged.
            for (Person p : contacts) {
                Person cp = map.get(p.getCloudKey());
                if (cp != null) {
                    p.setYear(cp.getYear());
                    p.setMonth(cp.getMonth());
                    p.setDay(cp.getDay());
                    p.setCalendarType(cp.getCalendarType());
                    p.setGender(cp.getGender());
                    p.setDataSource("cloud");
                    p.setUuid("yab");
                    // A cloud avatar replaces the local one only when it is non-empty.
                    if (StringUtil.isNotEmpty(cp.getAvatar())) {
                        p.setAvatar(cp.getAvatar());
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (!isAllLoaded()) {
                loadNextPage();
            } else {
                refreshTabs();
            }
        }
    }
    
    /**
     * True once the pages requested cover the pending list; with 650 pending, pages 1 and 2 reach
     * 300 and 600 and are not enough, while page 3 reaches 900 and is.
     */
    public boolean isAllLoaded() {
        return currentPage * PAGE_SIZE >= pendingContacts.size();
    }
    
    /**
     * Advances the page before computing bounds, so the first call sends entries 0 to 299; with
     * 650 pending, page 3 sends 600 to 649 because the end is capped at the list size.
     */
    public void loadNextPage() {
        currentPage += 1;
        int end = currentPage * PAGE_SIZE;
        int start = (currentPage - 1) * PAGE_SIZE;
        if (end > pendingContacts.size()) {
            end = pendingContacts.size();
        }
        if (start > end) {
            start = end - 1;
        }
        List<Person> pending = pendingContacts.subList(start, end);
        HomeApi.matchBirthdays(pending, "import", new ApiCallback<CloudContactResult>() {
            @Override
            public void onPreExecute() {
                
            }
            
            @Override
            public void onComplete(int statusCode, CloudContactResult result) {
                // An empty or missing result skips the merge task and moves straight to the next
                // page or the final refresh.
                if (result == null || result.getContacts() == null || result.getContacts().size() == 0) {
                    if (isAllLoaded()) {
                        refreshTabs();
                    } else {
                        loadNextPage();
                    }
                } else {
                    new CloudMatchTask(result).execute();
                }
            }
            
            @Override
            public void onException(BirthdayPlusException err) {
                // A failed request refreshes the tabs with the data merged so far and requests no
                // further pages.
                refreshTabs();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the recommend broadcast each time the screen is destroyed, whether or not anything
        // was imported.
        sendBroadcast(new Intent("com.telvito.recommend"));
    }
}
