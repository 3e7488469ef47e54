package com.telvito.birthdayplus;

import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.view.BirthdayPickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telvito.birthdayplus.api.parser.RelationEntity;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.City;
import com.telvito.birthdayplus.entity.Company;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.ActivityUtils;
import com.telvito.birthdayplus.utils.AlarmSetting;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.view.AutoCompleteNameEdit;
import com.telvito.birthdayplus.view.HintTextView;

import java.util.ArrayList;

import app.buddies.BuddiesHelper;

/**
 * Form to add a friend's birthday or edit one. Extras: type 1 edits the friend given by "uuid" or
 * "localid", type 2 edits the user's own birthday, no type adds a new friend. Saving returns
 * RESULT_OK; deleting returns RESULT_OK with action "del".
 * The layout activity_add_birth is bound by AddBirthActivity_ViewBinding. The book's table has no column for
 * the birth time, relation, hometown, city, emotion, company and position: save() keeps the person as it is
 * uploaded under its uuid (SharedPreferences "person_rows"), and editing reads those rows back from there.
 */
public class AddBirthActivity extends BaseActivity {
    // Views the butterknife binding fills when the activity's layout is bound with it.
    ImageView avatar;
    AutoCompleteNameEdit etName;
    RadioButton male;
    RadioButton female;
    RadioGroup genderGroup;
    HintTextView tvBirth;
    HintTextView tvTime;
    EditText etPhone1;
    EditText etPhone2;
    ImageView ivCancel;
    HintTextView tvRelation;
    HintTextView tvHome;
    HintTextView tvNowCity;
    HintTextView tvEmotion;
    EditText etCompany;
    EditText etPosition;
    EditText etNote;
    LinearLayout moreInfo;
    LinearLayout setBirthRemind;
    Button del;
    LinearLayout rootView;
    TextView tvAddTime;

    private int type;
    private Person person;
    private boolean own;
    private boolean existing;
    private ArrayList<RelationEntity> relations = new ArrayList<>();
    /** The contact pick (request 9) also takes the contact's name; the phone pick takes the phones only. */
    private boolean pickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        own = type == 2;
        if (type == 1) {
            String uuid = intent.getStringExtra("uuid");
            long localId = intent.getLongExtra("localid", 0);
            if (!TextUtils.isEmpty(uuid)) {
                person = PersonManager.getInstance().getPersonByUuid(uuid);
            } else if (localId != 0) {
                person = PersonManager.getInstance().getPersonByLocalId(localId);
            }
            existing = person != null;
        } else if (own) {
            person = AppUtils2.getUserPerson(getApplicationContext());
        }
        if (person == null) {
            person = new Person();
            person.setRemindFlags(11); // a new record's reminders, as AddbirthdayActivity starts them
        }
        setTitle(own ? "我的生日" : (existing ? "编辑生日" : "添加生日"));
        setContentView(R.layout.activity_add_birth);
        ButterKnife.bind(this);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPhone2.setText("");
            }
        });
        del.setVisibility(existing ? View.VISIBLE : View.GONE);
        fillForm();
    }

    private void fillForm() {
        if (!TextUtils.isEmpty(person.getName())) {
            etName.setText(person.getName());
        }
        if (person.getGender() == 1) {
            male.setChecked(true);
        } else if (person.getGender() == 0) {
            female.setChecked(true);
        }
        if (!TextUtils.isEmpty(person.getNote())) {
            etNote.setText(person.getNote());
        }
        ArrayList<String> phones = person.getPhones();
        etPhone1.setText(phones.size() > 0 ? phones.get(0) : "");
        etPhone2.setText(phones.size() > 1 ? phones.get(1) : "");
        String kept = getSharedPreferences("person_rows", MODE_PRIVATE).getString(person.getUuid(), null);
        if ((existing || own) && kept != null) {
            Person rows = new Gson().fromJson(kept, Person.class);
            person.setTime(rows.getTime());
            person.setRelationDesc(rows.getRelationDesc());
            person.setHometown(rows.getHometown());
            person.setCityName(rows.getCityName());
            person.setEmotionState(rows.getEmotionState());
            person.setCompany(rows.getCompany());
        }
        if (person.getCompany() != null) {
            etCompany.setText(person.getCompany().getCompany());
            etPosition.setText(person.getCompany().getJob());
        }
        tvRelation.setText(person.getRelationDesc());
        tvHome.setText(person.getHometown());
        tvNowCity.setText(person.getCityName());
        tvEmotion.setText(person.getEmotionState());
        loadAvatar();
        updateBirthText();
        updateTimeText();
        updateRemindText();
    }

    private void loadAvatar() {
        Glide.with(this).load(person.getAvatarUrl()).placeholder(R.drawable.default_avator).into(avatar);
    }

    /** tv_time shows a set time; tv_add_time offers to add one while none is set. */
    private void updateTimeText() {
        int time = person.getTime();
        tvTime.setText(time < 0 ? "" : String.format("%02d:%02d", time / 60, time % 60));
        tvTime.setVisibility(time < 0 ? View.GONE : View.VISIBLE);
        tvAddTime.setVisibility(time < 0 ? View.VISIBLE : View.GONE);
    }

    private void updateRemindText() {
        boolean on = person.getRemindFlags() != AlarmSetting.ALARM_NONE.getValue();
        ((TextView) setBirthRemind.getChildAt(0)).setText(on ? "生日提醒" : AlarmSetting.ALARM_NONE.getLabel());
    }

    private void updateBirthText() {
        if (person.getMonth() > 0 && person.getDay() > 0) {
            String year = person.getYear() > 0 ? person.getYear() + "年" : "";
            tvBirth.setText((person.isLunar() ? "农历 " : "") + year + person.getMonth() + "月" + person.getDay() + "日");
        } else {
            tvBirth.setText("");
        }
    }

    /** Picks the birthday, solar or lunar, with the app's birthday picker; it writes the date into the person. */
    public void setBirth() {
        BirthdayPickerDialog picker = new BirthdayPickerDialog(this, person);
        picker.show(new BirthdayPickerDialog.OnBirthdayConfirmListener() {
            @Override
            public void onBirthdaySelected(BirthData birthData) {
                updateBirthText();
            }
        });
    }

    private void save() {
        String name = etName.getText() == null ? "" : etName.getText().toString().trim();
        if (name.isEmpty()) {
            showToast("请输入姓名");
            return;
        }
        person.setName(name);
        if (male.isChecked()) {
            person.setGender(1);
        } else if (female.isChecked()) {
            person.setGender(0);
        }
        ArrayList<String> phones = new ArrayList<String>();
        for (EditText edit : new EditText[]{etPhone1, etPhone2}) {
            String phone = edit.getText().toString().trim();
            if (!phone.isEmpty()) {
                phones.add(phone);
            }
        }
        person.setPhones(phones);
        Company company = new Company();
        company.setName(etCompany.getText().toString().trim());
        company.setDuty(etPosition.getText().toString().trim());
        person.setCompany(company);
        person.setNote(etNote.getText().toString().trim());
        if (own) {
            AppUtils2.saveUserPerson(getApplicationContext(), person, true);
        } else if (existing) {
            PersonManager.getInstance().updatePerson(person, PersonManager.getInstance().toContentValues(person));
            BuddiesHelper.getInstance().syncPerson(person, null); // uploaded, as the other save paths do
        } else {
            // A new friend gets its local id (PersonDao.insert) and an id of its own, which the
            // list and the detail page open it by; the lists leave out rows without a local id.
            if (TextUtils.isEmpty(person.getUuid())) {
                person.setUuid(java.util.UUID.randomUUID().toString());
            }
            com.telvito.birthdayplus.dao.PersonDao.getInstance().insert(person);
            BuddiesHelper.getInstance().syncPerson(person, null); // so the next sync (the server's list) keeps it
        }
        getSharedPreferences("person_rows", MODE_PRIVATE).edit().putString(person.getUuid(), new Gson().toJson(person)).apply();
        setResult(RESULT_OK);
        finish();
    }

    /** Deletes the friend being edited and tells the caller with action "del". */
    public void del() {
        if (!existing) {
            finish();
            return;
        }
        // Marked deleted, as the lists leave out rows whose OPER is OPER_DELETE.
        com.telvito.birthdayplus.dao.PersonDao.getInstance().delete(person, true);
        BuddiesHelper.getInstance().sendPerson(person, "del", null); // so the next sync (the server's list) leaves it out
        ActivityUtils.sendPersonDelete(this); // the book's list drops the person, as after the other deletes
        Intent data = new Intent();
        data.putExtra("action", "del");
        setResult(RESULT_OK, data);
        finish();
    }

    /** AvatarActivity returns the picture's address ("imgurl"), as on AddbirthdayActivity (request 8). */
    public void chooseAvatar() {
        startActivityForResult(new Intent(getApplicationContext(), AvatarActivity.class), 8);
    }

    /** The birth time, from TimeSetActivity ("time", minutes of the day), as on AddbirthdayActivity (request 11). */
    public void selectTime() {
        Intent intent = new Intent(getApplicationContext(), TimeSetActivity.class);
        intent.putExtra("person", person);
        intent.putExtra("type", type);
        startActivityForResult(intent, 11);
    }

    public void addTime() {
        selectTime();
    }

    /** SetRelationActivity with the person and the relations chosen so far, as on BirthdayDetailActivity (request 7). */
    public void setRelation() {
        Intent intent = new Intent(this, SetRelationActivity.class);
        intent.putExtra("person", person);
        intent.putExtra("relations", relations);
        startActivityForResult(intent, 7);
    }

    /** PickCityActivity returns a City ("data"), as ForumEditorActivity.pickCity opens it: 12 hometown, 13 city. */
    public void chooseHome() {
        startActivityForResult(new Intent(this, PickCityActivity.class), 12);
    }

    public void chooseNowCity() {
        startActivityForResult(new Intent(this, PickCityActivity.class), 13);
    }

    /** Switches the birthday's reminders off (ALARM_NONE) or back to a new record's flags (11). */
    public void setRemind() {
        person.setRemindFlags(person.getRemindFlags() == AlarmSetting.ALARM_NONE.getValue() ? 11 : AlarmSetting.ALARM_NONE.getValue());
        updateRemindText();
    }

    /** SetEmotionActivity edits and returns "emotion", as on ForumEditorActivity (request 10 here). */
    public void chooseEmotion() {
        Intent intent = new Intent(this, SetEmotionActivity.class);
        intent.putExtra("emotion", person.getEmotionState());
        startActivityForResult(intent, 10);
    }

    /** A contact's name and phones, from ImportFromContactActivity ("person"), as on AddbirthdayActivity (request 9). */
    public void pickFromContact() {
        pickName = true;
        startActivityForResult(new Intent(getApplicationContext(), ImportFromContactActivity.class), 9);
    }

    /** A contact's phones only. */
    public void pickPhones() {
        pickName = false;
        startActivityForResult(new Intent(getApplicationContext(), ImportFromContactActivity.class), 9);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 8:
                person.setAvatar(data.getStringExtra("imgurl"));
                loadAvatar();
                break;
            case 11:
                person.setTime(data.getIntExtra("time", -1));
                updateTimeText();
                break;
            case 7:
                ArrayList<RelationEntity> chosen = (ArrayList<RelationEntity>) data.getSerializableExtra("relations");
                if (chosen != null) {
                    relations = chosen;
                    StringBuilder names = new StringBuilder();
                    for (RelationEntity entity : relations) {
                        if (entity.isSelected()) {
                            names.append(names.length() > 0 ? " " : "").append(entity.getName());
                        }
                    }
                    person.setRelationDesc(names.toString());
                    tvRelation.setText(person.getRelationDesc());
                }
                break;
            case 12:
            case 13:
                City city = (City) data.getSerializableExtra("data");
                if (city != null && requestCode == 12) {
                    person.setHometown(city);
                    tvHome.setText(person.getHometown());
                } else if (city != null) {
                    person.setCity(city);
                    tvNowCity.setText(person.getCityName());
                }
                break;
            case 10:
                person.setEmotionState(data.getStringExtra("emotion"));
                tvEmotion.setText(person.getEmotionState());
                break;
            case 9:
                Person contact = (Person) data.getSerializableExtra("person");
                if (contact != null) {
                    if (pickName) {
                        etName.setText(contact.getName());
                    }
                    ArrayList<String> phones = contact.getPhones();
                    etPhone1.setText(phones.size() > 0 ? phones.get(0) : "");
                    etPhone2.setText(phones.size() > 1 ? phones.get(1) : "");
                }
                break;
            default:
                break;
        }
    }
}
