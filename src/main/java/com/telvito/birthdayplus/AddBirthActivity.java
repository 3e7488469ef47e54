package com.telvito.birthdayplus;

import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.view.BirthdayPickerDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.view.AutoCompleteNameEdit;
import com.telvito.birthdayplus.view.HintTextView;

import java.util.Calendar;

import app.buddies.BuddiesHelper;

/**
 * Form to add a friend's birthday or edit one. Extras: type 1 edits the friend given by "uuid" or
 * "localid", type 2 edits the user's own birthday, no type adds a new friend. Saving returns
 * RESULT_OK; deleting returns RESULT_OK with action "del".
 * The form is built in code: name, gender, birthday (BirthdayPickerDialog, solar or lunar), phone, company,
 * position and note.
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
        }
        setTitle(own ? "我的生日" : (existing ? "编辑生日" : "添加生日"));
        setContentView(buildForm());
        fillForm();
    }

    private View buildForm() {
        rootView = new LinearLayout(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        rootView.setPadding(pad, pad, pad, pad);

        etName = new AutoCompleteNameEdit(this);
        etName.setHint("姓名");
        rootView.addView(etName, row());

        genderGroup = new RadioGroup(this);
        genderGroup.setOrientation(RadioGroup.HORIZONTAL);
        male = new RadioButton(this);
        male.setText("男");
        male.setId(View.generateViewId());
        female = new RadioButton(this);
        female.setText("女");
        female.setId(View.generateViewId());
        genderGroup.addView(male);
        genderGroup.addView(female);
        rootView.addView(genderGroup, row());

        tvBirth = new HintTextView(this, null);
        tvBirth.setHint("生日");
        tvBirth.setPadding(0, pad / 2, 0, pad / 2);
        tvBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBirth();
            }
        });
        rootView.addView(tvBirth, row());

        etPhone1 = field("手机号");
        etCompany = field("公司");
        etPosition = field("职位");
        etNote = field("备注");

        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        rootView.addView(save, row());

        del = new Button(this);
        del.setText("删除");
        del.setVisibility(existing ? View.VISIBLE : View.GONE);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                del();
            }
        });
        rootView.addView(del, row());

        ScrollView scroll = new ScrollView(this);
        scroll.addView(rootView);
        return scroll;
    }

    private EditText field(String hint) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        rootView.addView(edit, row());
        return edit;
    }

    private static LinearLayout.LayoutParams row() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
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
        updateBirthText();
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
        String phone = etPhone1.getText().toString().trim();
        if (!phone.isEmpty()) {
            person.setPhone(phone);
        }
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
        Intent data = new Intent();
        data.putExtra("action", "del");
        setResult(RESULT_OK, data);
        finish();
    }

    // Click targets of the full layout's binding. The form above offers name, gender, birthday,
    // phone and note; the remaining rows are not part of it.

    public void chooseAvatar() {
    }

    public void selectTime() {
    }

    public void setRelation() {
    }

    public void chooseHome() {
    }

    public void chooseNowCity() {
    }

    public void setRemind() {
    }

    public void addTime() {
    }

    public void chooseEmotion() {
    }

    public void pickFromContact() {
    }

    public void pickPhones() {
    }
}
