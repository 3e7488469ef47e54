/*
 * Lets the user pick people to import, in one of two modes chosen in onCreate. If the intent
 * carries a non-empty "annis" list, those people are shown as anniversaries. Otherwise birthdays
 * are read from the phone calendar, and any whose name matches a person already imported from the
 * calendar is dropped. PersonAdapter draws the rows, but the selection lives in the activity's
 * shared selectedPersons list, which both the per-row clicks and the select-all checkbox change.
 * Menu item 0 starts the import: anniversaries go through ImportAnniversariesTask, and birthdays
 * go through a reminder-options dialog and then BuddiesHelper.uploadPersons. Afterwards the screen
 * either closes or drops the imported rows.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.extend.ActivityExtensions;
import com.telvito.birthdayplus.utils.AlarmSetting;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.CalendarBirthdayReader;
import com.telvito.birthdayplus.view.ReminderOptionsDialog;

import app.buddies.BuddiesHelper;

import java.util.ArrayList;

public class ImportFromCalendarActivity extends BaseActivity {
    /**
     * Imports every selected person as an anniversary on a background thread, with a loading
     * indicator shown for the whole run.
     */
    class ImportAnniversariesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Each person gets its own base time through the pre-increment, and
            // importPersonAsAnniversary adds 1 and 2 to it. For example, if now is 1000, the first
            // person gets base 1001, so its source createTime is 1002 and its anniversary
            // createTime is 1003.
            long time = System.currentTimeMillis();
            for (Person p: selectedPersons) {
                importPersonAsAnniversary(p, ++time);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            hideLoading();
            // Once the activity is finishing, the adapter and dialogs are not touched.
            if (isFinishing())
                return;
            // In both branches the toast and openAnniversaryTab still run, and openAnniversaryTab
            // itself calls finish, so the screen closes either way.
            if (adapter.isAllSelected()) {//如果全部选择了，导入后直接关闭窗口
                finish();
            } else {
                adapter.removeImported(selectedPersons);
            }
            showToast("添加成功");
            openAnniversaryTab();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading("");
        }

    }

    /**
     * Receives every person already known to BuddiesHelper and returns the calendar birthdays that
     * are not yet among them.
     */
    class LoadCalendarPersonsTask extends AsyncTask<Void, Void, ArrayList<Person>> {
        private ArrayList<Person> persons;

        LoadCalendarPersonsTask(ArrayList<Person> persons) {
            this.persons = persons;
        }

        @Override
        protected ArrayList<Person> doInBackground(Void... arg0) {
            // 来源为日历的人物列表
            ArrayList<Person> localPersons = new ArrayList<Person>();
            for (Person p : persons) {
                // Only persons whose hometown field equals "calendar" count as already imported
                // from the calendar; all other known persons are ignored by the name check below.
                if (p.getHometown().equals("calendar")) {
                    localPersons.add(p);
                }
            }
            CalendarBirthdayReader reader = new CalendarBirthdayReader();
            ArrayList<Person> ps = reader.readBirthdays(ImportFromCalendarActivity.this);
            // With nothing imported before, the reader's list is returned unchanged, and it may be
            // null; onPostExecute treats null the same as empty.
            if (localPersons.size() == 0) {
                return ps;
            }
            if (ps == null || ps.size() == 0) {
                return new ArrayList<Person>();
            }
            ArrayList<Person> result = new ArrayList<Person>();
            // 排除已经存在的
            for (Person p : ps) {
                boolean exists = false;
                for (Person origin : localPersons) {
                    if (p.getName().equals(origin.getName())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) result.add(p);
            }
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<Person> persons) {
            super.onPostExecute(persons);
            hideLoading();
            if (persons == null || persons.size() == 0) {
                showAddBirthHint();
                return;
            }
            // In calendar mode the adapter is created only here, after loading finishes.
            findViewById(R.id.havenot_layout).setVisibility(View.GONE);
            adapter = new PersonAdapter(persons);
            listView.setAdapter(adapter);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading("");
        }
    }

    /**
     * Fills existingNames from PersonManager.getPhoneNumbers() off the main thread;
     * isPersonImported reads that list. It is started only in anniversary mode.
     */
    class LoadExistingNamesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            existingNames = PersonManager.getInstance().getPhoneNumbers();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * Wraps the list being shown; whether a row is checked is read from the activity's
     * selectedPersons rather than stored here.
     */
    class PersonAdapter extends BaseAdapter {
        ArrayList<Person> persons = new ArrayList<Person>();

        public PersonAdapter(ArrayList<Person> persons) {
            this.persons = persons;
        }

        /**
         * Compares counts only, so it is correct only while selectedPersons holds distinct items
         * from this list.
         */
        private boolean isAllSelected() {
            return (selectedPersons.size() == persons.size());
        }

        /**
         * removeAll matches by Person.equals, and the list passed in is left unchanged.
         */
        public void removeImported(ArrayList<Person> selected) {
            persons.removeAll(selected);
            notifyDataSetChanged();
        }

        /**
         * Toggles one person in the shared selection, then makes the select-all box match the new
         * state.
         */
        class ItemCheckListener implements View.OnClickListener {
            private Person person = null;

            public ItemCheckListener(Person p) {
                person = p;
            }

            @Override
            public void onClick(View v) {
                if (selectedPersons.contains(person)) {
                    selectedPersons.remove(person);
                } else {
                    selectedPersons.add(person);
                }
                notifyDataSetChanged();
                // The listener is detached before setChecked; otherwise unchecking the box after
                // deselecting one row would fire deselectAll and clear every selection.
                selectAllBox.setOnCheckedChangeListener(null);
                selectAllBox.setChecked(adapter.isAllSelected());
                selectAllBox.setOnCheckedChangeListener(checkedChangeListener);
            }

        }

        /**
         * Caches a row's child views on the row through setTag, so findViewById runs once per
         * inflated row.
         */
        class ViewHolder {
            public CheckBox checkBox;
            public ImageView avatarView;
            public ImageView anniversaryBadge;
            public TextView nameText;
            public TextView subtitleText;
            public LinearLayout contentLayout;
            LinearLayout gravityLayout;
            private LinearLayout hintLayout;
            private TextView hintText;
        }

        /**
         * Replaces the whole selection with every row in this adapter.
         */
        public void selectAll() {
            selectedPersons.clear();
            for (Person p : persons) {
                selectedPersons.add(p);
            }

            notifyDataSetChanged();
        }

        public void deselectAll() {
            selectedPersons.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return persons.size();
        }

        @Override
        public Object getItem(int position) {
            return persons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is given; recycled rows reuse the
            // holder kept in their tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.row_other_data_layout, null);
                holder = new ViewHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.import_checkbox);
                holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_view);
                holder.anniversaryBadge = (ImageView) convertView.findViewById(R.id.anniversary_badge);
                holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
                holder.hintLayout = (LinearLayout) convertView.findViewById(R.id.hint_layout);
                holder.subtitleText = (TextView) convertView.findViewById(R.id.sub_title);
                holder.hintText = (TextView) convertView.findViewById(R.id.hint_text);
                holder.gravityLayout = (LinearLayout) convertView.findViewById(R.id.first_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // These settings are reapplied on every bind because recycled rows may come from any
            // position.
            holder.gravityLayout.setGravity(Gravity.RIGHT);
            holder.hintLayout.setVisibility(View.GONE);
            holder.hintText.setVisibility(View.GONE);
            Person p = persons.get(position);

            // 设置标题文字
            String title = anniversaryMode ? "纪念日" : p.getName();
            holder.nameText.setText(title);


            // Anniversary mode shows a fixed title with the date text of the birth data; calendar
            // mode shows the name and the person's own display text.
            String subTitle = anniversaryMode ? p.getBirthData().getDisplayText() : p.getDisplayText();
            holder.subtitleText.setText(subTitle);

            holder.anniversaryBadge.setVisibility(anniversaryMode ? View.VISIBLE : View.GONE);

            // The checkbox is refreshed from selectedPersons on every bind; taps are handled on
            // contentLayout, not on the checkbox.
            holder.checkBox.setChecked(selectedPersons.contains(p));

            // 设置头像
            ((RequestBuilder) Glide.with(ImportFromCalendarActivity.this).load(p.getAvatar())
                    .placeholder(com.netease.nim.uikit.R.drawable.default_avator)).into(holder.avatarView);

            // A new listener is attached on every bind, so a recycled row always toggles the
            // person it currently shows.
            holder.contentLayout.setOnClickListener(new ItemCheckListener(p));

            return convertView;
        }
    }

    /**
     * The one selection shared by the adapter, the select-all box, both import paths and
     * ImportAnniversariesTask.
     */
    ArrayList<Person> selectedPersons = new ArrayList<>();
    private PersonAdapter adapter;
    private ListView listView;
    private CheckBox selectAllBox;
    private boolean anniversaryMode = false;
    /**
     * Holds the phone numbers returned by PersonManager.getPhoneNumbers(); it stays empty until
     * LoadExistingNamesTask finishes.
     */
    private ArrayList<String> existingNames = new ArrayList<String>();

    /**
     * Select-all checkbox handler: checking selects every row and unchecking clears the whole
     * selection.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (adapter == null) {
                return;
            }
            if (isChecked) {
                adapter.selectAll();
            } else {
                adapter.deselectAll();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.from_calendar_layout);
        listView = (ListView) findViewById(R.id.listView);
        selectAllBox = (CheckBox) findViewById(R.id.select_all_checkbox);
        selectAllBox.setOnCheckedChangeListener(checkedChangeListener);

        ActivityExtensions.enableHomeUp(this);

        // 纪念日模式
        ArrayList<Person> annis = (ArrayList<Person>) getIntent().getSerializableExtra("annis");
        // A non-empty "annis" extra switches to anniversary mode and shows those people at once,
        // with no loading step.
        if (annis != null && annis.size() > 0) {
            anniversaryMode = true;
            findViewById(R.id.havenot_layout).setVisibility(View.GONE);
            setTitle("纪念日");
            adapter = new PersonAdapter(annis);
            listView.setAdapter(adapter);
            new LoadExistingNamesTask().execute();
            // The early return means anniversary mode never queries contacts or reads the
            // calendar.
            return;
        }
        setTitle("从手机日历导入");
        // 获取联系人
        BuddiesHelper.getInstance().queryPersons(new BuddiesHelper.PersonListCallback() {
            @Override
            public void onPre() {
            }

            @Override
            public void onComplete(ArrayList<Person> persons) {
                // The calendar load starts only after the person query completes, because it needs
                // that list to filter out duplicates.
                new LoadCalendarPersonsTask(persons).execute();
            }

        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item id 0 given here is the id that onOptionsItemSelected checks for.
        MenuItem item = menu.add(0, 0, 0, "导入");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != 0) {
            return super.onOptionsItemSelected(item);
        }
        if (selectedPersons.size() == 0) {
            showToast("未选择");
            // With nothing selected, a toast is shown and nothing is uploaded.
            return false;
        }
        if (anniversaryMode) {
            new ImportAnniversariesTask().execute();
        } else {
            // Builds a template for ReminderOptionsDialog with a fixed date and the IN_ADVANCE_0,
            // IN_ADVANCE_1 and IN_ADVANCE_7 flags combined by OR.
            Person p = new Person();
            p.setYear(2011);
            p.setMonth(10);
            p.setDay(6);
            p.setRemindFlags(AlarmSetting.IN_ADVANCE_0.getFlags()
                    | AlarmSetting.IN_ADVANCE_1.getFlags() | AlarmSetting.IN_ADVANCE_7.getFlags());
            new ReminderOptionsDialog(ImportFromCalendarActivity.this, p, false)
                    .showDialog(new ReminderOptionsDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(int alarmOptions, int alarmMethod) {
                            // Option 2 reminds in both calendars; 0 and 1 keep the solar or the
                            // lunar date. The method is the chosen alarm flags.
                            for (Person person : selectedPersons) {
                                if (alarmOptions == 2) {
                                    person.setMode(1);
                                } else {
                                    if ((person.isLunar() && alarmOptions == 0) || (!person.isLunar() && alarmOptions == 1)) {
                                        person.toggleCalendar();
                                    }
                                    person.setMode(0);
                                }
                                person.setRemindFlags(alarmMethod);
                            }
                            // The upload starts only after the dialog is confirmed, and it sends
                            // the whole current selection.
                            BuddiesHelper.getInstance().uploadPersons(selectedPersons,
                                    new BuddiesHelper.StringListCallback() {
                                        @Override
                                        public void onPre() {
                                        }

                                        @Override
                                        public void onError(
                                                com.telvito.birthdayplus.api.BirthdayPlusException e) {
                                            showToast("导入失败");
                                        }

                                        @Override
                                        public void onSuccess(ArrayList<String> list) {
                                            // Tells PersonManager that stored persons changed,
                                            // before the list here is updated.
                                            PersonManager.getInstance().notifyChanged();
                                            if (adapter.isAllSelected()) {// 如果全部选择了，导入后直接关闭窗口
                                                finish();
                                            } else {
                                                adapter.removeImported(selectedPersons);
                                                selectedPersons.clear();
                                            }
                                            showToast("导入成功");
                                        }
                                    });
                        }
                    });
        }

        // Reached after an import has been started too, so the result comes from the superclass.
        return super.onOptionsItemSelected(item);
    }

    // 如果没有生日，显示添加信息
    private void showAddBirthHint() {
        // Tapping the hint opens AddBirthActivity with extra type 0 and closes this screen.
        findViewById(R.id.havenot_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.havenot_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ImportFromCalendarActivity.this, AddBirthActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle extras = new Bundle();
                extras.putInt("type", 0);
                intent.putExtras(extras);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Runs on the ImportAnniversariesTask background thread. If the source person is not known
     * yet, it is tagged and uploaded first, with createTime time+1. Then a separate anniversary
     * person, created at time+2, is uploaded and linked to the source.
     */
    private void importPersonAsAnniversary(Person sourcePerson, long time) {
        final Person p = new Person();
        // isPersonImported can also replace sourcePerson's createTime with that of a matching
        // local record, and this changes the link stored below.
        if (!isPersonImported(sourcePerson)) {
            sourcePerson.setHometown("jnradd");
            sourcePerson.setPrivacy(1);
            sourcePerson.setCreateTime(time + 1);
            BuddiesHelper.getInstance().uploadPerson(sourcePerson, null);
        }
        p.setName("纪念日");
        p.setStatus(0);
        p.copyBirthData(sourcePerson.getBirthData());
        p.setRemindFlags(AlarmSetting.IN_ADVANCE_0.getFlags()
                | AlarmSetting.IN_ADVANCE_1.getFlags() | AlarmSetting.IN_ADVANCE_7.getFlags());
        // The link is the source's createTime stored as text in hometown. For example, a source
        // matched to a local record with createTime 5000 gets the hometown "5000".
        p.setHometown(sourcePerson.getCreateTime() + "");
        p.setIdentityType(2);
        p.setPrivacy(1);
        p.setCreateTime(time + 2);

        // On success PersonManager is notified; a failed upload calls only the empty onError.
        BuddiesHelper.getInstance().uploadPerson(p, new BuddiesHelper.StringListCallback() {
            @Override
            public void onPre() {

            }

            @Override
            public void onSuccess(ArrayList<String> list) {
                PersonManager.getInstance().notifyChanged();
            }

            @Override
            public void onError(BirthdayPlusException e) {

            }
        });
        // 纪念日导入统计
        AppConfig.logUmengEventWithLabel(this, "anniversary_Contacts", "save");
    }

    /**
     * Opens MainFrameActivity as single-top with position 0 and gotoAnni set, then closes this
     * screen.
     */
    public void openAnniversaryTab() {
        Intent intent = new Intent();
        intent.setClass(this, MainFrameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("position", 0);
        intent.putExtra("gotoAnni", true);
        startActivity(intent);
        finish();

    }

    /**
     * 是否已经导入
     */
    public boolean isPersonImported(Person person) {
        // A person counts as imported when its first valid birth part is in existingNames or
        // PersonManager.existsPerson accepts it. In that case the createTime of the first local
        // person found by that value is copied over, and true is returned even if that lookup
        // finds nobody.
        if (existingNames.contains(person.getFirstValidBirthPart())
                || PersonManager.getInstance().existsPerson(person)) {
            // 忽略该联系人create_time，保持和联系人原状态一致
            ArrayList<Person> localPersonList = PersonManager.getInstance()
                    .getPersonsByPhone(person.getFirstValidBirthPart());
            if (localPersonList != null && localPersonList.size() > 0) {
                person.setCreateTime(localPersonList.get(0).getCreateTime());
            }
            return true;
        }
        return false;
    }
}
