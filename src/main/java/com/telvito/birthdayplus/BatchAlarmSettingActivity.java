/*
 * Lets the user pick several people who have a date set and give them all the same reminder flags,
 * or clear them. LoadPersonsTask reads every person off the UI thread, keeps the dated ones and
 * tags each with a range label stored in its memo. PersonAdapter shows them with section headers
 * built from those labels. Row clicks and the select-all icon edit selectedPersons, which the
 * adapter reads to draw checkboxes and SaveAlarmTask reads to write the chosen flags into each
 * person and into storage. updateSelectButtons runs after each selection change so the buttons'
 * look and click guards follow the selection.
 */
package com.telvito.birthdayplus;

import android.content.ContentValues;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AlarmSetting;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.ReminderOptionsDialog;

import java.util.ArrayList;

public class BatchAlarmSettingActivity extends BaseActivity {
    ImageView selectAllIcon;
    ListView personList;
    PersonAdapter adapter = new PersonAdapter();
    /**
     * Shared by the activity, PersonAdapter and SaveAlarmTask; membership is tested with
     * ArrayList.contains, so it relies on Person.equals, and it is not cleared after saving or
     * reloading.
     */
    private ArrayList<Person> selectedPersons = new ArrayList<>();

   private void applyAlarmSetting(boolean isCancel) {
       // The dialog is built from this new Person, which holds a fixed date and the IN_ADVANCE_0,
       // IN_ADVANCE_1 and IN_ADVANCE_7 flags ORed together as its initial extra.
       BirthData birth = new Person();
       birth.setYear(2011);
       birth.setMonth(10);
       birth.setDay(6);
       birth.setExtra(AlarmSetting.IN_ADVANCE_0.getFlags() | AlarmSetting.IN_ADVANCE_1.getFlags() | AlarmSetting.IN_ADVANCE_7.getFlags());
       if (isCancel) {
           // Cancel skips the dialog and saves ALARM_NONE's ordinal, with cancelled set so the
           // success toast reads differently.
           new SaveAlarmTask(AlarmSetting.ALARM_NONE.ordinal(), true).execute();
       } else {
           new ReminderOptionsDialog(this, birth, false).showDialog(new ReminderOptionsDialog.OnConfirmListener() {

               @Override
               public void onConfirm(int index, int alarmSetting) {
                   // The index argument is ignored; only the confirmed flag value is applied to
                   // all selected persons.
                   new SaveAlarmTask(alarmSetting, false).execute();
               }

           });
       }
    }

    /**
     * Called on start and after each selection change: both buttons turn orange when something is
     * selected and gray otherwise, and their click listeners are re-created on every call.
     */
    private void updateSelectButtons() {
        TextView saveBtn = (TextView) findViewById(R.id.btn_save);
        TextView cancelBtn = (TextView) findViewById(R.id.btn_cancel);
        boolean hasSelect = selectedPersons.size() != 0;
        saveBtn.setTextColor(getResources().getColor(R.color.white));
        saveBtn.setBackgroundResource(hasSelect ? R.drawable.shape_btn_orange : R.drawable.btn_orange_gray);
        cancelBtn.setTextColor(getResources().getColor(R.color.white));
        cancelBtn.setBackgroundResource(hasSelect ? R.drawable.shape_btn_orange : R.drawable.btn_orange_gray);
        saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The buttons stay clickable while gray, so an empty selection is caught here and
                // nothing is saved.
                if (selectedPersons.size() == 0) {
                    return;
                }
                applyAlarmSetting(false);
            }

        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (selectedPersons.size() == 0) {
                    return;
                }
                applyAlarmSetting(true);
            }

        });
    }

    /**
     * Buckets a person by sort key into one of three labels: below 7, below 30, and everything
     * else; e.g. sort key 12 gives the second label and 45 the third, while a negative key falls
     * into the first. It runs on the background thread in LoadPersonsTask and only reads the
     * person.
     */
    public String getBirthRangeText(Person person) {
        int sortKey = person.getSortKey();
        if (sortKey < 7) {
            return "一周内";
        } else if (sortKey < 30) {
            return "一个月内";
        } else {
            return "很久";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_alarm_setting);
        selectAllIcon = (ImageView)findViewById(R.id.check_all);
        setToolbarTitle("批量提醒设置");
        personList = (ListView) findViewById(R.id.list);
        // The adapter starts empty; rows appear once LoadPersonsTask hands it the filtered list.
        personList.setAdapter(adapter);
        personList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                Person person = (Person) adapter.getItem(index);
                // Tapping a row toggles that person in or out of the selection.
                if (selectedPersons.contains(person)) {
                    selectedPersons.remove(person);
                } else {
                    selectedPersons.add(person);
                }
                updateSelectButtons();
                // The select-all icon is checked only when the selection size equals the row
                // count, e.g. 3 of 3 rows; with zero rows and nothing selected it also shows as
                // checked.
                selectAllIcon.setBackgroundResource(selectedPersons.size() == adapter.getCount() ? R.drawable.checkbox2_true : R.drawable.checkbox2);
                // The rows must be redrawn so each checkbox re-reads selectedPersons.
                adapter.notifyDataSetChanged();
            }

        });
        selectAllIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The icon only selects everything; when all rows are already selected the click
                // leaves the selection as is and just re-syncs the buttons and icon.
                if (selectedPersons.size() != adapter.getCount()) {
                    adapter.selectAll();
                }
                updateSelectButtons();
                selectAllIcon.setBackgroundResource(selectedPersons.size() == adapter.getCount() ? R.drawable.checkbox2_true : R.drawable.checkbox2);
            }

        });
        // Loading runs asynchronously, so updateSelectButtons below sees an empty selection and
        // draws gray buttons.
        new LoadPersonsTask().execute();
        updateSelectButtons();
    }

    /**
     * Rows come from persons, while each row's checked state comes from the activity's
     * selectedPersons.
     */
    class PersonAdapter extends BaseAdapter {
        ArrayList<Person> persons = new ArrayList<>();

        public void selectAll() {
            // Clearing first keeps duplicates out when some rows were already selected.
            selectedPersons.clear();
            selectedPersons.addAll(persons);
            notifyDataSetChanged();
        }

        /**
         * An extra of 0 returns the no-reminder text; otherwise every AlarmSetting whose flags
         * share a bit with extra adds its name, in enum order, joined by commas. E.g.
         * IN_ADVANCE_0's flags ORed with IN_ADVANCE_7's yields both names plus any other setting
         * sharing a bit with them.
         */
        public String getAlarmText(Person person) {
            StringBuilder sb = new StringBuilder();
            if (person.getExtra() == 0) {
                return "不提醒";
            }
            ArrayList<String> selected = new ArrayList<>();
            AlarmSetting[] alarmSettings = AlarmSetting.values();
            int length = alarmSettings.length;
            for (int i = 0; i < length; i++) {
                AlarmSetting each = alarmSettings[i];
                if ((person.getExtra() & each.getFlags()) != 0) {
                    selected.add(each.getName());
                }
            }
            sb.append(StringUtils.join(selected, ","));
            return sb.toString();
        }

        class ViewHolder {
            TextView sectionText;
            ImageView checkIcon;
            ImageView avatar;
            TextView nameText;
            TextView detailText;
            TextView alarmText;
        }

        /**
         * Swaps the list reference without redrawing; the caller must call notifyDataSetChanged,
         * as onPostExecute does.
         */
        public void setPersons(ArrayList<Person> persons) {
            this.persons = persons;
        }

        @Override
        public int getCount() {
            return persons.size();
        }

        @Override
        public Object getItem(int index) {
            return persons.get(index);
        }

        @Override
        public long getItemId(int arg0) {
            // The position doubles as the row id.
            return arg0;
        }

        @Override
        public View getView(int index, View view, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in their tag, so the findViewById lookups
            // run only when a row is first inflated.
            if (view == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.layout_person_alarm, null);
                holder.sectionText = (TextView) view.findViewById(R.id.section);
                holder.checkIcon = (ImageView) view.findViewById(R.id.check);
                holder.avatar = (ImageView) view.findViewById(R.id.avatar);
                holder.nameText = (TextView) view.findViewById(R.id.name);
                holder.detailText = (TextView) view.findViewById(R.id.detail);
                holder.alarmText = (TextView) view.findViewById(R.id.info);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            Person person = persons.get(index);
            holder.checkIcon.setBackgroundResource(selectedPersons.contains(person) ? R.drawable.checkbox2_true : R.drawable.checkbox2);
            // Glide shows the placeholder until the avatar loads, with animation turned off.
            Glide.with(getApplicationContext())
                    .load(person.getAvatar())
                    .placeholder(R.drawable.img_avatar)
                    .fitCenter()
                    .dontAnimate()
                    .into(holder.avatar);
            holder.nameText.setText(person.getName());
            holder.detailText.setText(person.getMonthDayText());
            Drawable drawable = getResources().getDrawable(person.isLunar() ? R.drawable.lunar_logo : R.drawable.solar_logo);
            // setCompoundDrawables uses the drawable's bounds as given, so they must be set first
            // or the lunar or solar icon would draw with empty bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.detailText.setCompoundDrawables(drawable, null, null, null);
            holder.alarmText.setText(getAlarmText(person));
            // The memo holds the range label written by LoadPersonsTask and serves as the section
            // text.
            holder.sectionText.setText(person.getMemo());
            // A header shows on the first row and wherever the label differs from the row above,
            // so labels that are not adjacent in the list would each start a new header.
            if (index == 0) {
                holder.sectionText.setVisibility(View.VISIBLE);
            } else {
                String lastSection = this.persons.get(index - 1).getMemo();
                holder.sectionText.setVisibility(lastSection.equals(person.getMemo()) ? View.GONE : View.VISIBLE);
            }
            return view;
        }

    }

    class LoadPersonsTask extends AsyncTask<Void, Void, ArrayList<Person>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected ArrayList<Person> doInBackground(Void... params) {
            // Runs off the UI thread; persons without a date set are dropped, and each kept
            // person's memo is overwritten with its range label.
            ArrayList<Person> allPersons = PersonManager.getInstance().getAllPersons();
            ArrayList<Person> retPersons = new ArrayList<>();
            for (Person person : allPersons) {
                if (person.isDateSet()) {
                    person.setMemo(getBirthRangeText(person));
                    retPersons.add(person);
                }
            }
            return retPersons;
        }

        @Override
        protected void onPostExecute(ArrayList<Person> persons) {
            super.onPostExecute(persons);
            // If the activity is closing, the result is dropped and the loading indicator is not
            // hidden.
            if (isFinishing()) {
                return;
            }
            hideLoading();
            adapter.setPersons(persons);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Applies one flag value to every selected person, in memory and in storage, then refreshes
     * the rows.
     */
    class SaveAlarmTask extends AsyncTask<Void, Void, Void> {
        boolean cancelled;
        int alarmSetting;

        public SaveAlarmTask(int alarmSetting, boolean cancelled) {
            this.alarmSetting = alarmSetting;
            this.cancelled = cancelled;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for (Person person : selectedPersons) {
                // The in-memory extra is updated so getAlarmText shows the new value after
                // notifyDataSetChanged.
                person.setExtra(alarmSetting);
            }
            ContentValues values = new ContentValues();
            // Only the REMINDSET column is written, with the same value for all selected persons.
            values.put("REMINDSET", alarmSetting);
            PersonManager.getInstance().updatePersons(selectedPersons, values, true, false);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hideLoading();
            // The cancelled flag only picks which toast is shown.
            if (cancelled) {
                showToast("所选生日已取消提醒！");
            } else {
                showToast("所选生日提醒更改成功");
            }
            adapter.notifyDataSetChanged();
        }
    }
}
