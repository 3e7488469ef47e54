/*
 * Builds one form row around a Person that it fills in: mode, read from styled attributes, shows
 * either a fixed name with an icon (mode 1) or an editable, autocompleting name field with an
 * action icon. Setup also gives the person default reminder flags chosen by how many persons
 * exist. A picked autocomplete entry copies its name, birth and source into the row; tapping the
 * birth text opens BirthdayPickerDialog, and a confirmed date is stored, shown and reported as an
 * analytics event labelled by relation. Tapping either icon passes this view's id to the
 * completeListener, and setRelation maps a relation choice to a gender and a stored relation code.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AlarmSetting;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AppUtils2;

public class CompleteBirthView extends RelativeLayout implements
        View.OnClickListener {
    /**
     * Display mode: 1 shows the fixed name and icon and hides the edit field, the action icon and
     * the divider; setData copies a name only in mode 2.
     */
    private int mode;

    private TextView nameText;
    private AutoCompleteNameEdit nameEdit;
    private ImageView iconView;
    private ImageView actionIcon;
    private TextView birthText;
    private OnCompleteListener completeListener;

    /**
     * The person being built, owned by this view and handed out by getPerson.
     */
    private Person person = new Person();
    private Context context;

    /**
     * The raw choice passed to setRelation, used only for the analytics label; the person holds a
     * separate mapped code.
     */
    private int relation;

    public CompleteBirthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CompleteBirth);
        mode = a.getInteger(R.styleable.CompleteBirth_completeBirth_mode, 0);
        a.recycle();
        initViews(context, attrs);
    }

    public CompleteBirthView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews(context, attrs);
    }

    public void setCompleteListener(OnCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public Person getPerson() {
        return person;
    }

    /**
     * Reads mode again itself, so the three-argument constructor, which does not read it, still
     * gets it.
     */
    public void initViews(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CompleteBirth);
        mode = a.getInteger(R.styleable.CompleteBirth_completeBirth_mode, 0);
        View.inflate(context, 2131494247, this);
        iconView = (ImageView) findViewById(2131298025);
        actionIcon = (ImageView) findViewById(2131298027);
        nameText = (TextView) findViewById(R.id.tv_name);
        nameEdit = (AutoCompleteNameEdit) findViewById(2131297360);
        birthText = (TextView) findViewById(2131300148);
        iconView.setVisibility(mode == 1 ? VISIBLE : GONE);
        nameEdit.setVisibility(mode == 1 ? GONE : VISIBLE);
        actionIcon.setVisibility(mode == 1 ? GONE : VISIBLE);
        // The text at styleable index 0 is used both as the shown name and as the person's first
        // name.
        nameText.setText(a.getString(0));
        person.setName(a.getString(0));

        if (mode == 1)
            findViewById(R.id.divider).setVisibility(GONE);

        // The attributes are recycled only after the last read from them.
        a.recycle();

        int reminder = AlarmSetting.IN_ADVANCE_0.getFlags();

        // With 20 or fewer persons the reminder flags become IN_ADVANCE_0 plus IN_ADVANCE_7 and
        // IN_ADVANCE_1, otherwise IN_ADVANCE_0 plus IN_ADVANCE_3; OR keeps every flag that is
        // added.
        if (PersonManager.getInstance().countByOper(PersonManager.OperType.OPER_ALL) <= 20) {
            reminder |= AlarmSetting.IN_ADVANCE_7.getFlags();
            reminder |= AlarmSetting.IN_ADVANCE_1.getFlags();
        } else {
            reminder |= AlarmSetting.IN_ADVANCE_3.getFlags();
        }
        person.setAlarmFlags(reminder);
        person.setAlarmEnabled(1);
        setupListeners();
    }

    public void setupListeners() {
        iconView.setOnClickListener(this);
        actionIcon.setOnClickListener(this);
        birthText.setOnClickListener(this);

        nameEdit.setupAutoComplete();
        nameEdit.setOnPersonPickedListener(new AutoCompleteNameEdit.OnPersonPickedListener() {
            @Override
            public void onPersonPicked(Person p) {
                // A null pick changes nothing.
                if (p == null) {
                    return;
                }
                String pname = p.getName();
                String pBirthText = p.getBirthText();
                String pfrom = p.getFrom();

                // The source is copied even when it is empty, while the name and birth are copied
                // only when they are non-empty.
                person.setFrom(pfrom);

                if (!TextUtils.isEmpty(pname)) {
                    // The picked name goes into the edit field only; person's name is not set
                    // here.
                    nameEdit.setText(pname);
                }
                if (!TextUtils.isEmpty(pBirthText)) {
                    birthText.setText(pBirthText);
                    person.setBirthData(p.getBirthData());
                }
            }
        });
    }

    public void openBirthPicker() {

        // A person without a birth gets its calendar from the stored wheel preference: solar gives
        // lunar 0, otherwise 1.
        if (!person.hasBirth()) {
            boolean isSolar = AppUtils2.isWheelSolar(context);
            person.setLunar(isSolar ? 0 : 1);
        }

        BirthdayPickerDialog picker = new BirthdayPickerDialog(context, person);
        // Default year shown in the picker depends on the relation
        switch (person.getRelation()) {
            case 11:
            case 22:
                picker.setDefaultBirth(new BirthData(1980, 6, 1));
                break;
            case 13:
                picker.setDefaultBirth(new BirthData(1970, 6, 1));
                break;
            case 16:
            case 17:
            case 18:
                picker.setDefaultBirth(new BirthData(1990, 6, 1));
                break;
            default:
                break;
        }
        picker.showPicker(person.getLocalId() != 0, new BirthdayPickerDialog.OnBirthdayConfirmListener() {
            @Override
            public void onBirthdaySelected(BirthData birthData) {
                person.setBirthData(birthData);
                // Saves the chosen calendar back as the preference, so the next person without a
                // birth starts in the same calendar.
                AppUtils2.setWheelSolar(context, !person.isLunar());
                // The text is updated and the event logged only when the person really has a birth
                // after the selection.
                if (person.hasBirth()) {
                    birthText.setText(person.getBirthText());
                    reportRelation();
                }
            }
        });
    }

    public void reportRelation() {
        boolean isLogin = MyApplication.getInstance().isAccountBound();
        // The event name depends on whether an account is bound, and the label on the stored
        // relation choice; choices outside 1 to 9 give an empty label.
        String additionalName = "NoFound_" + (isLogin ? "login" : "notlogin");
        String label = "";
        switch (relation) {
            case 1:
                label = "dad";
                break;
            case 2:
                label = "mom";
                break;
            case 3:
                label = "love";
                break;
            case 4:
                label = "boss";
                break;
            case 5:
                label = "good";
                break;
            case 6:
                label = "old_brother";
                break;
            case 7:
                label = "brother";
                break;
            case 8:
                label = "old_sister";
                break;
            case 9:
                label = "sister";
                break;
            default:
                break;
        }
        AppConfig.logUmengEventWithLabel(context, additionalName, label);
    }

    @Override
    public void onClick(View v) {
        // Either icon reports this view's own id, so a host holding several rows can tell which
        // one was completed.
        switch (v.getId()) {
            case 2131298027:
            case 2131298025:
                if (completeListener != null)
                    completeListener.onCompleted(getId());
                break;
            case 2131300148:
                openBirthPicker();
                break;
            default:
                break;
        }
    }

    public void setData(Person p) {

        // Each part is copied only when present, so existing name, birth and source are kept when
        // p lacks them.
        if (!TextUtils.isEmpty(p.getName()) && mode == 2) {
            nameEdit.setText(p.getName());
            person.setName(p.getName());
        }
        if (p.getBirthData() != null && !TextUtils.isEmpty(p.getBirthText())) {
            birthText.setText(p.getBirthText());
            person.setBirthData(p.getBirthData());
        }

        if (!TextUtils.isEmpty(p.getFrom())) {
            person.setFrom(p.getFrom());
        }

    }

    public interface OnCompleteListener {
        public void onCompleted(int id);
    }

    /**
     * The raw choice is stored even when it matches no case, in which case the person's gender and
     * relation stay unchanged.
     */
    public void setRelation(int relation) {
        this.relation = relation;
        switch (relation) {
            case 1:
                person.setGender(1);
                person.setRelation(13);
                break;
            case 2:
                person.setGender(0);
                person.setRelation(13);
                break;
            case 3:
                if (MyApplication.getInstance().isAccountBound()) {
                    Person p = MyApplication.getInstance().getPerson();
                    // The partner gets the opposite of the account person's gender: 1 gives 0, any
                    // other value gives 1; without a bound account the gender is -1.
                    person.setGender(p.getGender() == 1 ? 0 : 1);
                } else
                    person.setGender(-1);

                person.setRelation(11);
                break;
            case 4:
                person.setGender(-1);
                person.setRelation(22);
                break;
            case 5:
                person.setGender(-1);
                person.setRelation(18);
                break;
            case 6:
                person.setGender(1);
                person.setRelation(16);
                break;
            case 7:
                person.setGender(1);
                person.setRelation(17);
                break;
            case 8:
                person.setGender(0);
                person.setRelation(16);
                break;
            case 9:
                person.setGender(0);
                person.setRelation(17);
                break;
            default:
                break;
        }
    }
}
