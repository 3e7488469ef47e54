/*
 * Imports birthdays from a CSV file. onCreate builds a name-to-phone map from the device contacts,
 * then LoadCsvTask loads persons off the main thread and asks whether their dates are solar or
 * lunar. The chosen type is applied to everyone, people with a valid birthday are preselected, and
 * the list is shown with checkboxes backed by selectedIndexes. The menu item starts ImportTask,
 * which saves the selected persons in the background and then closes the screen. persons,
 * selectedIndexes and contactNames are shared by the adapter, the tasks and the save step, and the
 * indexes point into persons.
 */
package com.telvito.birthdayplus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.buddies.BuddiesHelper;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AlarmSetting;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.BirthdayCsvImporter;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class ImportFromCSVActivity extends BaseActivity {

    private ListView listView;
    private PersonAdapter adapter;
    String pageName = "ImportFromCSVActivity";
    /**
     * Replaced wholesale by LoadCsvTask; a null result means the CSV could not be loaded.
     */
    private ArrayList<Person> persons = new ArrayList<Person>();
    /**
     * Positions in persons that are checked; they serve as list positions in the adapter and as
     * indexes in saveSelectedPersons, so persons must keep its order once selection starts.
     */
    private HashSet<Integer> selectedIndexes = new HashSet<Integer>();
    /**
     * Maps display name to phone number, built by loadContactNames; a later row with the same name
     * overwrites an earlier one.
     */
    private Map<String, String> contactNames;
    /**
     * Selected persons whose phone was filled from contacts and who have a birthday; they are
     * passed to syncPersons when the user is logged in.
     */
    private ArrayList<Person> matchedPersons = new ArrayList<Person>();

    class PersonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return persons.size();
        }

        @Override
        public Object getItem(int i) {
            return persons.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                // Rows are recycled through the ViewHolder tag, so every field below is set on
                // each bind to clear values left from an earlier position.
                view = getLayoutInflater().inflate(R.layout.import_person_item, null);
                holder = new ViewHolder();
                holder.checkBox = (CheckBox) view.findViewById(R.id.cbx_fixed);
                holder.nameText = (TextView) view.findViewById(R.id.name);
                holder.avatar = (ImageView) view.findViewById(R.id.avatar);
                holder.itemLayout = (LinearLayout) view.findViewById(R.id.item);
                holder.extraLayout = (LinearLayout) view.findViewById(R.id.layout_extra);
                holder.birthText = (TextView) view.findViewById(R.id.birth);
                holder.subText = (TextView) view.findViewById(R.id.subdesc);
                holder.rootLayout = (LinearLayout) view.findViewById(R.id.root);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.rootLayout.setGravity(Gravity.RIGHT);
            holder.extraLayout.setVisibility(View.GONE);
            holder.subText.setVisibility(View.GONE);
            Person person = persons.get(i);
            holder.nameText.setText(person.getName());
            if (person.hasBirthday()) {
                holder.birthText.setText(person.getBirthText());
            } else {
                holder.birthText.setText("未设置或者生日数据格式错误");
            }

            // The checkbox state comes from selectedIndexes, not from the recycled view.
            holder.checkBox.setChecked(selectedIndexes.contains(i));
            Glide.with(ImportFromCSVActivity.this).load(person.getAvatar())
                    .placeholder(com.netease.nim.uikit.R.drawable.default_avator).into(holder.avatar);

            // A new listener on each bind carries the current holder and position, so a recycled
            // row toggles the right index.
            holder.itemLayout.setOnClickListener(new CheckClickListener(holder, i));
            return view;
        }

        class ViewHolder {
            public CheckBox checkBox;
            public TextView nameText;
            public ImageView avatar;
            public LinearLayout itemLayout;
            private TextView subText;
            private LinearLayout extraLayout;
            LinearLayout rootLayout;
            public TextView birthText;
        }

        class CheckClickListener implements View.OnClickListener {
            private int position;
            private ViewHolder holder = null;

            public CheckClickListener(ViewHolder holder, int position) {
                this.holder = holder;
                this.position = position;
            }

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Toggles the index and updates the header count; for example, checking a third
                // row when two are selected shows 3.
                if (selectedIndexes.contains(position)) {
                    holder.checkBox.setChecked(false);
                    selectedIndexes.remove(position);
                } else {
                    holder.checkBox.setChecked(true);
                    selectedIndexes.add(position);
                }

                int count = selectedIndexes.size();
                if (count > 0) {
                    setHeaderTitle("已选择了" + count + "位好友");
                } else {
                    setHeaderTitle("选择需要添加的好友");
                }

            }
        }
    }

    /**
     * 保存选中的人员
     */
    public void saveSelectedPersons() {
        ArrayList<Person> personsToUpload = new ArrayList<Person>();
        // Each person gets a distinct create time by incrementing the timestamp; three selections
        // at t get t, t+1 and t+2 in the set's iteration order.
        long currentTimestamp = System.currentTimeMillis();
        for (int ri : selectedIndexes) {
            Person person = persons.get(ri);

            person.setCreateTime(currentTimestamp++);
            person.setState(0);
            // Reminders are the three IN_ADVANCE settings combined as a bit mask.
            person.setAlarmFlags(AlarmSetting.IN_ADVANCE_0.getFlags() | AlarmSetting.IN_ADVANCE_1.getFlags() |
                    AlarmSetting.IN_ADVANCE_7.getFlags());
            // Only persons without a phone are looked up, by exact name match in contactNames.
            if (TextUtils.isEmpty(person.getPhone())) {
                if (contactNames.containsKey(person.getName())) {
                    person.setPhone(contactNames.get(person.getName()));
                    if (person.hasBirthday()) {
                        matchedPersons.add(person);
                    }
                }
            }
            personsToUpload.add(person);
        }
        // Sync needs both matched persons and a logged-in account; the upload below runs either
        // way.
        if (matchedPersons.size() > 0 && BirthdayApi.isLoggedIn(getApplicationContext())) {
            BirthdayApi.syncPersons(matchedPersons, null);
        }

        BuddiesHelper.getInstance().uploadPersons(personsToUpload, new BuddiesHelper.StringListCallback() {
            @Override
            public void onPre() {

            }

            @Override
            public void onSuccess(ArrayList<String> list) {
                // After a successful upload the person cache is refreshed; upload errors are
                // ignored.
                PersonManager.getInstance().refresh();
            }

            @Override
            public void onError(BirthdayPlusException ex) {
                //上传失败
            }
        });
    }

    public void loadContactNames() {
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID
        };
        contactNames = new HashMap<String, String>();
        // The column indexes below follow the projection order: 1 is the display name and 2 is the
        // number.
        Cursor cur = getContentResolver().query(uri, projection, null, null, null);
        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext()) {
                String mobile = cur.getString(2);
                // Rows without a number are skipped, so such contacts are never matched by name.
                if (StringUtils.isBlank(mobile)) {
                    continue;
                }
                String name = cur.getString(1);
                contactNames.put(name, mobile);
            }
        }
    }

    @SuppressLint("NewApi")
    public void initListView() {
        listView = (ListView) findViewById(R.id.list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the inflated layout.
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.import_person);
        setHeaderTitle("CSV导入");
        // Contacts are read synchronously before the CSV load starts, so contactNames is filled
        // before any save can run.
        loadContactNames();
        initListView();
        new LoadCsvTask().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the id onOptionsItemSelected checks to start the import.
        menu.add(0, 0, 0, "导入").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports the number of selected persons under the "renren" key, with result code 0xFF.
        Intent intent = new Intent();
        int count = selectedIndexes.size();
        intent.putExtra("renren", count);
        setResult(0xFF, intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            new ImportTask().execute();
        }
        return super.onOptionsItemSelected(item);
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

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    class ImportTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            showLoadingMessage("正在导入数据.....");
        }

        @Override
        protected Void doInBackground(Void... params) {
            // saveSelectedPersons runs on the background thread, and onPostExecute reads
            // selectedIndexes only after it returns.
            saveSelectedPersons();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            hideLoading();
            // The count shown is the number of selected rows; the upload result arrives separately
            // through its own callback.
            Toast.makeText(getApplicationContext(), "成功导入" + selectedIndexes.size() + " 条生日", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    class LoadCsvTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            showLoadingMessage("正在导入联系人.....");
        }

        @Override
        protected Void doInBackground(Void... params) {
            BirthdayCsvImporter importer = new BirthdayCsvImporter();
            // Runs off the main thread; the list is read back in onPostExecute.
            persons = importer.loadBirthdays();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            hideLoading();
            if (persons == null) {
                showToast("导入CSV文件出现异常");
            } else {
                DialogUtils.showListDialog(ImportFromCSVActivity.this, "",
                        new String[]{"按照公历生日导入", "按照农历生日导入"},
                        new int[]{-2, -1},
                        new AlertDialogs.ButtonClickListener() {
                            @Override
                            public void onClick(int value) {
                                // A value of -99 returns without applying a calendar type or
                                // showing the list.
                                if (value == -99) {
                                    return;
                                }
                                for (int j = 0; j < persons.size(); j++) {
                                    Person p = persons.get(j);
                                    // The chosen item's index, 0 solar or 1 lunar, is applied to
                                    // each person; those left with a valid birthday are preselected,
                                    // while the rest have their birthday reset and stay in the
                                    // list unchecked.
                                    p.applyCalendarType(value);
                                    if (p.getBirthday() != null && p.getBirthday().isValid()) {
                                        selectedIndexes.add(j);
                                    } else {
                                        p.resetBirthday();
                                    }
                                }
                                // The adapter is created only after preselection, so the first
                                // rows drawn already show their checks.
                                adapter = new PersonAdapter();
                                listView.setAdapter(adapter);
                            }
                        });
            }
        }
    }
}
