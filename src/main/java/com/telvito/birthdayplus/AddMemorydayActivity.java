/*
 * Lets the user create or edit a memorial day, stored as a Person with identity type 2 and
 * optionally linked to a second Person taken from contacts. onCreate picks the mode: a "localId"
 * extra that loads a record means edit (mode 1), otherwise create (mode 0); a "contact" extra
 * presets the linked person and sets fromContact. initViews must run before loadData, because
 * loadData fills the views it looks up. Picker callbacks and onActivityResult (request 0 for the
 * contact picker, 1 for the type chooser) change the shared memorial and linkedPerson fields.
 * Saving runs validateInput, then uploadPerson for a new record or syncPerson for an edit, and a
 * background task offers an import card for dated contacts not yet linked.
 */
package com.telvito.birthdayplus;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.adapter.AddAnniAdapter;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AlarmSetting;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.ContactsHelper;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.PhotoPicker;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.ViewAnimations;
import com.telvito.birthdayplus.view.AutoCompleteNameEdit;
import com.telvito.birthdayplus.view.MyGridView;
import com.telvito.birthdayplus.view.ReminderOptionsDialog;
import com.telvito.birthdayplus.view.BirthdayPickerDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import app.buddies.BuddiesHelper;

import org.json.JSONArray;

public class AddMemorydayActivity extends BaseActivity {
    /**
     * Page name passed to MobclickAgent in onResume and onPause, so the analytics page span
     * matches this activity's visible period.
     */
    String pageName = AddMemorydayActivity.class.getSimpleName();
    /**
     * The record being built or edited; the type chooser's result in onActivityResult replaces
     * this object wholesale, so other references to the old instance stop tracking it.
     */
    Person memorial;
    /**
     * Contact tied to the memorial. The link is persisted as this person's createTime, written as
     * a decimal string into memorial's hometown, and onCreate resolves it back through
     * getPersonByLocalId.
     */
    Person linkedPerson;
    /**
     * Set once in onCreate: 0 when no existing record was loaded (save uploads a new one), 1 when
     * editing (save syncs).
     */
    private int mode;// 0, 1;
    private TextView typeView;
    private TextView dateView;
    private EditText memoEdit;
    private TextView countView;
    private AutoCompleteNameEdit nameEdit;
    private ImageView clearNameButton;
    private ImageView transitionView;
    /**
     * True when started with a "contact" extra; then the linked person is not re-uploaded on save,
     * saving returns to the list screen, and leaving asks whether to save.
     */
    private boolean fromContact = false;
    private FrameLayout coverContainer;
    private ImageView avatarView;
    private ImageView coverView;
    private MyGridView imageGrid;
    private AddAnniAdapter imageAdapter;
    private TextView reminderView;
    private EditText noteEdit;
    private TextView nameLabel;
    private TextView dateLabel;
    private TextView memoirLabel;
    private EditText deceasedNameEdit;
    /**
     * Created with this activity as its host; onActivityResult forwards every result to it so
     * picked photos reach the callbacks registered in initViews.
     */
    private PhotoPicker imagePicker = new PhotoPicker(this);

    /**
     * Creates the memorial and its linked contact remotely. A name typed without picking a contact
     * becomes a new bare Person. The linked status is derived from the memorial status before
     * upload.
     */
    private void saveNewAnniversary() {
        String name = nameEdit.getText().toString();
        if (linkedPerson != null || (linkedPerson == null && StringUtils.isNotBlank(name))) {
            if (linkedPerson == null) {
                linkedPerson = new Person();
                linkedPerson.setName(name);
            }
            // Status mapping, the reverse of the one in loadData: memorial 2 gives linked 11, 1
            // gives 12, 7 gives 24; any other status leaves the linked person's status unchanged.
            if (memorial.getStatus() == 2) {
                linkedPerson.setStatus(11);
            } else if (memorial.getStatus() == 1) {
                linkedPerson.setStatus(12);
            } else if (memorial.getStatus() == 7) {
                linkedPerson.setStatus(24);
            }
            // Only a contact not supplied by the launching intent is stamped and uploaded here, so
            // its new createTime is what the hometown link below records.
            if (!fromContact) {
                linkedPerson.setHometown("add");
                linkedPerson.setPrivacy(1);
                linkedPerson.setCreateTime(System.currentTimeMillis());
                BuddiesHelper.getInstance().uploadPerson(linkedPerson, null);
            }
        }
        // Status 8 takes its title from the free-text name field, which replaces the type label in
        // that layout.
        String memorialName = typeView.getText().toString();
        if (memorial.getStatus() == 8) {
            memorialName = deceasedNameEdit.getText().toString();
        }
        memorial.setName(memorialName);
        // Stores the link as the linked person's createTime; status 8 records never get a link on
        // creation.
        if (linkedPerson != null && memorial.getStatus() != 8) {
            memorial.setHometown(linkedPerson.getCreateTime() + "");
        }
        memorial.setEmail(memoEdit.getText().toString().trim());
        memorial.setReminderText(imageAdapter.getFormatData());
        memorial.setIdentityType(2);
        memorial.setPrivacy(1);
        // Adding 1 ms means this createTime is always greater than one stamped on the linked
        // person earlier in this call, so the two records never share a createTime.
        memorial.setCreateTime(System.currentTimeMillis() + 1);
        memorial.setIntroduction(noteEdit.getText().toString().trim());
        // Only onSuccess acts, refreshing PersonManager listeners; the method returns before the
        // upload finishes.
        BuddiesHelper.getInstance().uploadPerson(memorial, new BuddiesHelper.StringListCallback() {
            @Override
            public void onError(BirthdayPlusException e) {

            }

            @Override
            public void onPre() {

            }

            @Override
            public void onSuccess(ArrayList<String> data) {
                PersonManager.getInstance().notifyChanged();
            }
        });
        if (fromContact) {
            BirthdayUtils.logUmengEventWithLabel(this, "birthdetail_anniversary",
                    "save");
        }
    }

    /**
     * Turns the JSON array kept in reminderText into a list of strings, e.g. '["a.jpg","b.jpg"]'
     * gives [a.jpg, b.jpg]. Blank input returns null; malformed JSON returns whatever entries were
     * read before the parse failed, often an empty list.
     */
    private ArrayList<String> parseImageList(String data) {
        if (StringUtils.isBlank(data)) {
            return null;
        }

        ArrayList<String> imgs = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);

            for (int i = 0; i < array.length(); i++) {
                imgs.add(array.optString(i));
            }
        } catch (Exception e) {
            StringBuilder builder = new StringBuilder();
            builder.append("getImgsFromArray: ");
            builder.append(e.getMessage());

        }
        return imgs;
    }

    /**
     * Looks up every widget and wires listeners. The same FieldTextWatcher variable is reused for
     * each field, giving each view its own watcher instance.
     */
    private void initViews() {
        memoirLabel = (TextView) findViewById(R.id.titlememo);
        dateLabel = (TextView) findViewById(R.id.datetitle);
        deceasedNameEdit = (EditText) findViewById(R.id.deceasedName_TV);
        nameLabel = (TextView) findViewById(R.id.name_label);
        coverContainer = (FrameLayout) findViewById(R.id.cover_container);
        avatarView = (ImageView) findViewById(R.id.avatar);
        typeView = (TextView) findViewById(R.id.tvType);
        FieldTextWatcher mFieldTextWatcher = new FieldTextWatcher(typeView);
        typeView.addTextChangedListener(mFieldTextWatcher);
        dateView = (TextView) findViewById(R.id.time);
        mFieldTextWatcher = new FieldTextWatcher(dateView);
        dateView.addTextChangedListener(mFieldTextWatcher);
        clearNameButton = (ImageView) findViewById(R.id.name_clear);
        nameEdit = (AutoCompleteNameEdit) findViewById(R.id.nameEdit);
        // Prepares the autocomplete field before listeners are attached to it.
        nameEdit.init();
        mFieldTextWatcher = new FieldTextWatcher(nameEdit);
        nameEdit.addTextChangedListener(mFieldTextWatcher);
        memoEdit = (EditText) findViewById(R.id.detail);
        countView = (TextView) findViewById(R.id.numdetail);
        imageGrid = (MyGridView) findViewById(R.id.imgGrid);
        reminderView = (TextView) findViewById(R.id.rminder);
        mFieldTextWatcher = new FieldTextWatcher(reminderView);
        reminderView.addTextChangedListener(mFieldTextWatcher);
        noteEdit = (EditText) findViewById(R.id.detailmemo);
        mFieldTextWatcher = new FieldTextWatcher(noteEdit);
        noteEdit.addTextChangedListener(mFieldTextWatcher);
        // All three free-text fields share one listener that closes the keyboard on Enter.
        nameEdit.setOnKeyListener(enterKeyListener);
        noteEdit.setOnKeyListener(enterKeyListener);
        memoEdit.setOnKeyListener(enterKeyListener);
        findViewById(R.id.action).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                saveAnniversary();
            }
        });
        coverView = (ImageView) findViewById(R.id.cover);

        mFieldTextWatcher = new FieldTextWatcher(memoEdit);
        memoEdit.addTextChangedListener(mFieldTextWatcher);

        // Cover photo is the linked contact's picture: the raw path is kept on linkedPerson, and
        // only the display copy is trimmed.
        coverView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                imagePicker.showPickerDialog(new PhotoPicker.PhotoPickCallback() {

                    @Override
                    public void onImageReady(String path) {
                        if (linkedPerson != null) {
                            linkedPerson.setAvatar(path);
                        }
                        if (StringUtils.isNotBlank(path) && path.startsWith(
                                "file")
                                && path.length() > 7) {
                            path = path.substring(7);
                        }
                        Glide.with(AddMemorydayActivity.this).load(path).placeholder(R.drawable.default_avator).into(coverView);
                    }
                });
            }
        });

        dateView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
        // Opens the type chooser with the current memorial under "data" and request code 1; the
        // transition overlay faded in here is faded out in onActivityResult.
        typeView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(AddMemorydayActivity.this, ChooseAnniversaryTypeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("data", memorial);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.activity_zoom_enter, 0);
                ViewAnimations.fadeIn(transitionView, null);
            }
        });
        // The avatar photo belongs to the memorial itself and also replaces the cover entry in the
        // image grid, keeping the avatar and the grid's first image in step.
        avatarView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                imagePicker.showPickerDialog(new PhotoPicker.PhotoPickCallback() {

                    @Override
                    public void onImageReady(String path) {
                        if (StringUtils.isNotBlank(path) && path.startsWith(
                                "file")
                                && path.length() > 7) {
                            path = path.substring(7);
                        }
                        Glide.with(AddMemorydayActivity.this).load(path).placeholder(R.drawable.default_avator).into(avatarView);
                        memorial.setAvatar(path);
                        imageAdapter.replaceCover(path);
                    }
                });
            }
        });

        // An autocomplete pick with no person or an empty name is ignored; otherwise it becomes
        // the linked contact and its avatar is fetched.
        nameEdit.setOnPersonPickedListener(new AutoCompleteNameEdit.OnPersonPickedListener() {

            @Override
            public void onPersonPicked(Person person) {
                if (person == null
                        || TextUtils.isEmpty(person.getName())) {
                    return;
                }
                linkedPerson = person;
                nameEdit.setText(linkedPerson.getName());
                loadLinkedAvatar();
            }
        });
        nameEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                nameEdit.setCursorVisible(true);

                // The "contacted" flag is persisted through AppUtils2, so later taps only show the
                // cursor.
                if (!AppUtils2.isMemoryContacted(AddMemorydayActivity.this)) {
                    // Open the contact picker the first time only
                    openContactPicker();
                    AppUtils2.setMemoryContacted(AddMemorydayActivity.this, true);
                }
            }
        });
        // This button opens the contact picker rather than clearing the text.
        clearNameButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                openContactPicker();
            }

        });

        // A date must exist first. Dialog type 2 sets mode 1; other types set mode 0 and flip the
        // calendar so it matches the choice (type 0 on a lunar date or type 1 on a solar date
        // toggles). The dialog's second value is stored as extra, which refreshReminderText reads
        // as an AlarmSetting bitmask.
        reminderView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (memorial.isDateEmpty()) {
                    showToast("请先设置生日");
                    return;
                }
                new ReminderOptionsDialog(AddMemorydayActivity.this, memorial, true, false)
                        .showDialog(new ReminderOptionsDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(int type, int hourMinuteSelection) {
                                if (type == 2) {
                                    memorial.setMode(1);
                                } else {
                                    if ((memorial.isLunar() && type == 0)
                                            || (!memorial.isLunar() && type == 1)) {
                                        memorial.toggleCalendar();
                                    }
                                    memorial.setMode(0);
                                }
                                memorial.setExtra(hourMinuteSelection);
                                refreshReminderText();
                            }
                        });
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure with a toast. The name checked is the one
     * already on memorial (from the chooser or the loaded record); the typed fields are copied
     * onto it only during save.
     */
    private boolean validateInput() {
        if (memorial.getStatus() == 8 && StringUtils.isBlank(deceasedNameEdit.getText().toString())) {
            showToast("选择纪念日类型或者输入纪念日名称");
            return false;
        }
        if (StringUtils.isBlank(memorial.getName())) {
            showToast("选择纪念日类型或者输入纪念日名称");
            return false;
        }
        if (!memorial.isDateSet()) {
            showToast("请设置纪念日日期");
            return false;
        }

        // Love (1) and marriage (2) memorials require a linked contact.
        if ((memorial.getStatus() == 2 || memorial.getStatus() == 1) && linkedPerson == null) {
            showToast("必须要选一个与纪念日相关的亲友哦");
            return false;
        }

        // Every type except status 8 needs a nonzero reminder bitmask.
        if (memorial.getExtra() == 0 && memorial.getStatus() != 8) {
            showToast("请设置纪念日提醒方式");
            return false;
        }
        return true;
    }

    /**
     * Validates, saves by mode, logs one analytics label per status (anything outside 1, 2, 5, 6,
     * 7 and 8 is "custom"), then leaves the screen.
     */
    private void saveAnniversary() {
        if (!validateInput()) {
            return;
        }
        if (mode == 0) {
            saveNewAnniversary();
        } else {
            updateAnniversary();
        }
        if (memorial.getStatus() == 1) {
            BirthdayUtils.logUmengEventWithLabel(getApplicationContext(),
                    "Anniversary_add", "love");
        } else if (memorial.getStatus() == 2) {
            BirthdayUtils.logUmengEventWithLabel(getApplicationContext(),
                    "Anniversary_add", "marriage");
        } else if (memorial.getStatus() == 5) {
            BirthdayUtils.logUmengEventWithLabel(getApplicationContext(),
                    "Anniversary_add", "school");
        } else if (memorial.getStatus() == 6) {
            BirthdayUtils.logUmengEventWithLabel(getApplicationContext(),
                    "Anniversary_add", "graduation");
        } else if (memorial.getStatus() == 7) {
            BirthdayUtils.logUmengEventWithLabel(getApplicationContext(),
                    "Anniversary_add", "work");
        } else if (memorial.getStatus() == 8) {
            BirthdayUtils.logUmengEventWithLabel(getApplicationContext(),
                    "Anniversary_add", "death");
        } else {
            BirthdayUtils.logUmengEventWithLabel(getApplicationContext(),
                    "Anniversary_add", "custom");
        }
        // When opened from a contact, saving jumps to the main screen's anniversary list instead
        // of simply closing.
        if (fromContact) {
            gotoAnniversaryList();
        } else {
            finish();
        }
    }

    /**
     * Opens the date picker on the current memorial. A date after today is rejected with a toast
     * and memorial stays unchanged; an accepted one is copied in, displayed, and the reminder text
     * recomputed.
     */
    private void showDatePicker() {
        new BirthdayPickerDialog(AddMemorydayActivity.this, memorial)
                .showWithOptions(false, new BirthdayPickerDialog.OnBirthdayConfirmListener() {
                    @Override
                    public void onBirthdaySelected(BirthData data) {
                        if (data.getBirthSolarDate().isAfter(SolarDate.today())) {
                            showToast("纪念日日期不能大于今天哦~");
                            return;
                        }
                        memorial.copyBirthData(data);
                        dateView.setText(memorial.getDisplayText());
                        refreshReminderText();
                    }
                });
    }

    /**
     * Shows the reminder choice. On the first call after a date is set, extra is 0, so it is
     * seeded with the IN_ADVANCE_0, IN_ADVANCE_1 and IN_ADVANCE_7 flags.
     */
    private void refreshReminderText() {
        if (memorial.isDateEmpty()) {
            reminderView.setText("请先设置纪念日日期");
            return;
        }

        if (memorial.getExtra() == 0) {
            memorial.setExtra(AlarmSetting.IN_ADVANCE_0.getFlags()
                    | AlarmSetting.IN_ADVANCE_1.getFlags()
                    | AlarmSetting.IN_ADVANCE_7.getFlags());
        }

        // Collects the name of every AlarmSetting whose flag is set, in enum order, joined with
        // commas; e.g. only the IN_ADVANCE_0 and IN_ADVANCE_7 bits give those two names. A fixed
        // substitution is applied before display.
        StringBuilder reminderBuilder = new StringBuilder();
        ArrayList<String> names = new ArrayList<>();
        for (AlarmSetting item : AlarmSetting.values()) {
            if ((memorial.getExtra() & item.getFlags()) != 0) {
                names.add(item.getName());
            }
        }
        reminderBuilder.append(StringUtils.join(names, ","));

        if (memorial.getExtra() != 0 && !StringUtils.isBlank(reminderBuilder.toString())) {
            String text = reminderBuilder.toString().replaceAll("生", "纪念");
            reminderView.setText(text);
        } else {
            reminderView.setText("请设置提醒方式");
        }
    }

    /**
     * Shows the linked contact's name and avatar in the cover area, or hides the area and shows
     * the prompt hint when nothing is linked.
     */
    private void refreshLinkedContact() {
        if (linkedPerson != null) {
            nameEdit.setText(linkedPerson.getName());
            Glide.with(this).load(linkedPerson.getAvatar()).placeholder(R.drawable.default_avatar).into(coverView);
            coverContainer.setVisibility(View.VISIBLE);
        } else {
            nameEdit.setHint("选择一位与纪念日有关的亲友");
            coverContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the views from memorial. In create mode it replaces the Person made in onCreate and
     * shows the prompt texts that FieldTextWatcher greys out; in edit mode it shows stored values.
     */
    private void loadData() {
        if (mode == 0) {
            memorial = new Person();
            imageAdapter = new AddAnniAdapter(this.parseImageList(memorial.getReminderText()), this,
                    getScreenWidth(), imagePicker);
            imageGrid.setAdapter(imageAdapter);
            refreshReminderText();
            nameEdit.setHint("选择一位与纪念日有关的亲友");
            typeView.setText("选择常见纪念日或自己输入");
            dateView.setText("设置纪念日的日期");
            reminderView.setText("请先设置纪念日日期");
            // A linked contact with status 12 presets memorial status 1, and 11 presets 2. Any
            // other status leaves memorial with an empty name, which validateInput later rejects.
            if (linkedPerson != null) {
                StringBuilder name = new StringBuilder();
                if (linkedPerson.getStatus() == 12) {
                    name.append("恋爱");
                    memorial.setStatus(1);
                } else if (linkedPerson.getStatus() == 11) {
                    name.append("结婚");
                    memorial.setStatus(2);
                }
                memorial.setName(name.toString());
                typeView.setText(name);
            }
        } else {
            Glide.with(this).load(memorial.getAvatar()).placeholder(R.drawable.ic_avatar).into(avatarView);
            typeView.setText(memorial.getName());
            dateView.setText(memorial.getDisplayText());
            memoEdit.setText(memorial.getEmail());
            // Status 8 switches to the deceased layout: a free-text name field replaces the type
            // label, and the image hints and spacers are hidden.
            if (memorial.getStatus() == 8) {
                nameLabel.setText("姓名");
                typeView.setVisibility(View.GONE);
                deceasedNameEdit.setVisibility(View.VISIBLE);
                deceasedNameEdit.setText(memorial.getName());
                dateLabel.setText("逝世日期");
                memoEdit.setHint("记下回忆的点滴");
                memoirLabel.setText("回忆录");
                findViewById(R.id.textHintImage).setVisibility(View.GONE);
                findViewById(R.id.imgTipImage).setVisibility(View.GONE);
                findViewById(R.id.titlestart).setVisibility(View.GONE);
                findViewById(R.id.ivHintImage).setVisibility(View.GONE);
                findViewById(R.id.bottommargin).setVisibility(View.GONE);
                findViewById(R.id.bottommargin1).setVisibility(View.GONE);
            }
            // Counter shows the stored memo length in red over 140, e.g. a 12-character memo shows
            // 12/140.
            String text = "<font color='red'>" + memorial.getEmail().length() + "</font>/140";
            countView.setText(Html.fromHtml(text));
            imageAdapter = new AddAnniAdapter(this.parseImageList(memorial.getReminderText()), this,
                    getScreenWidth(), imagePicker);
            imageGrid.setAdapter(imageAdapter);
            refreshReminderText();
            noteEdit.setText(memorial.getIntroduction());
            // The first grid image becomes the avatar unless it is the "add" placeholder.
            if (imageAdapter.getCount() != 0) {
                String item = (String) imageAdapter.getItem(0);
                if (!item.equals("add")) {
                    memorial.setAvatar(item);
                    Glide.with(this).load(memorial.getAvatar()).placeholder(R.drawable.default_avator).into(avatarView);
                }
            }
        }
        // Whenever grid data changes, the avatar follows its first real image; compression start
        // and end drive the progress indicator.
        imageAdapter.setDataChangedListener(new AddAnniAdapter.onDataChangedListener() {

            @Override
            public void changed() {
                if (imageAdapter.getCount() != 0 && !"add".equals(imageAdapter.getItem(0))) {
                    String item = (String) imageAdapter.getItem(0);
                    memorial.setAvatar(item);
                    Glide.with(AddMemorydayActivity.this).load(memorial.getAvatar()).placeholder(R.drawable.default_avator).into(
                            avatarView);
                }
            }

            @Override
            public void beginCompress() {
                showProgress();
            }

            @Override
            public void compressOver() {
                hideProgress();
            }
        });
        this.refreshLinkedContact();
    }

    /**
     * Syncs the edit. The linked contact is restamped (hometown "add", privacy 2) and its status
     * is derived the same way as in saveNewAnniversary.
     */
    private void updateAnniversary() {
        if (linkedPerson != null) {
            linkedPerson.setHometown("add");
            linkedPerson.setPrivacy(2);
            if (memorial.getStatus() == 2) {
                linkedPerson.setStatus(11);
            } else if (memorial.getStatus() == 1) {
                linkedPerson.setStatus(12);
            } else if (memorial.getStatus() == 7) {
                linkedPerson.setStatus(24);
            }
            // A different contact was linked: upload it, otherwise sync the existing one
            boolean hasChanged = false;
            // When the stored link is numeric and differs from the current contact's createTime, a
            // different contact was picked and it is uploaded as new. A non-numeric link falls
            // through to a sync.
            if (StringUtils.isAllDigits(memorial.getHometown()) && (Long.valueOf(memorial.getHometown()) != linkedPerson
                    .getCreateTime())) {
                BuddiesHelper.getInstance().uploadPerson(linkedPerson, null);
                hasChanged = true;
            }
            if (!hasChanged) {
                BuddiesHelper.getInstance().syncPerson(linkedPerson, new BuddiesHelper
                        .BatchCallback() {
                    @Override
                    public void onSuccess() {
                        PersonManager.getInstance().notifyChanged();
                    }

                    @Override
                    public void onError(BirthdayPlusException e) {

                    }

                    @Override
                    public void onPre() {

                    }
                });
            }
        }
        String memorialName = typeView.getText().toString();
        if (memorial.getStatus() == 8) {
            memorialName = deceasedNameEdit.getText().toString();
        }
        memorial.setName(memorialName);
        // Unlike creation, the link is rewritten here even for status 8; createTime is left
        // unchanged, so the record keeps its identity.
        if (linkedPerson != null) {
            memorial.setHometown(linkedPerson.getCreateTime() + "");
        }
        memorial.setEmail(memoEdit.getText().toString().trim());
        memorial.setReminderText(imageAdapter.getFormatData());
        memorial.setIdentityType(2);
        memorial.setPrivacy(2);
        memorial.setIntroduction(noteEdit.getText().toString().trim());
        BuddiesHelper.getInstance().syncPerson(memorial, new BuddiesHelper.BatchCallback() {
            @Override
            public void onSuccess() {
                PersonManager.getInstance().notifyChanged();
            }

            @Override
            public void onError(BirthdayPlusException e) {

            }

            @Override
            public void onPre() {

            }
        });
    }

    /**
     * Brings the main frame to the front (single-top) at position 0 with the "gotoAnni" flag, then
     * closes this screen.
     */
    public void gotoAnniversaryList() {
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
     * Back and Up both end here. The result is always RESULT_OK, and in the contact flow the user
     * is asked whether to save before leaving.
     */
    public void doFinish() {
        setResult(RESULT_OK);
        if (fromContact) {
            DialogUtils2.showConfirmDialog(this, "还没有保存呢,是否保存修改?", "保存", new CustomDialog.ButtonClickListener() {
                @Override
                public void onClick(int which) {
                    saveAnniversary();
                }
            }, "不用了", new CustomDialog.ButtonClickListener() {
                @Override
                public void onClick(int which) {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Single-selection contact picker; its result arrives under request code 0 as the "person"
     * extra.
     */
    public void openContactPicker() {
        Intent intent = new Intent();
        intent.setClass(this, ImportFromContactActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("multiple", false);
        startActivityForResult(intent, 0);
    }

    /**
     * Hands the suggested contacts to the calendar import screen under "annis".
     */
    public void openCalendarImport(ArrayList<Person> annis) {
        Intent intent = new Intent(this, ImportFromCalendarActivity.class);
        intent.putExtra("annis", annis);
        startActivity(intent);
    }

    /**
     * Request 0 with OK sets the linked contact and loads its avatar. Request 1 always fades the
     * overlay, and on OK replaces memorial with the returned Person. Every result, whatever its
     * code, is then forwarded to the image adapter and the photo picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 0) {
            if (data == null) {
                return;
            }
            linkedPerson = (Person) data.getSerializableExtra("person");
            nameEdit.setText(linkedPerson.getName());
            loadLinkedAvatar();
        }
        if (requestCode == 1) {
            ViewAnimations.fadeOut(transitionView, null);
            if (data != null && resultCode == RESULT_OK) {
                memorial = (Person) data.getSerializableExtra("data");
                typeView.setText(memorial.getName());
                // Status 8 from the chooser switches to the deceased layout, as loadData does for
                // stored records.
                if (memorial != null && memorial.getStatus() == 8) {
                    nameLabel.setText("姓名");
                    typeView.setVisibility(View.GONE);
                    deceasedNameEdit.setVisibility(View.VISIBLE);
                    deceasedNameEdit.setHint("输入逝者姓名");
                    dateLabel.setText("逝者日期");
                    memoEdit.setHint("记下回忆的点滴");
                    memoirLabel.setText("回忆录");
                    findViewById(R.id.textHintImage).setVisibility(View.GONE);
                    findViewById(R.id.imgTipImage).setVisibility(View.GONE);
                    findViewById(R.id.titlestart).setVisibility(View.GONE);
                    findViewById(R.id.ivHintImage).setVisibility(View.GONE);
                    findViewById(R.id.bottommargin).setVisibility(View.GONE);
                    findViewById(R.id.bottommargin1).setVisibility(View.GONE);
                }
            }
        }
        if (imageAdapter != null) {
            imageAdapter.onActivityResult(requestCode, resultCode, data);
        }
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The theme must be applied before super.onCreate so the views are inflated with it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        BirthdayUtils.logUmengEventWithLabel(getApplicationContext(),
                "Anniversary_add", "View");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_addanniversary);
        setTitleText("添加纪念日");
        transitionView = (ImageView) findViewById(R.id.transitionView);
        long localId = getIntent().getLongExtra("localId", 0);
        if (localId != 0) {
            memorial = PersonManager.getInstance().getPersonByLocalId(localId);
        }
        Person person = (Person) getIntent().getSerializableExtra("contact");
        if (person != null) {
            linkedPerson = person;
            fromContact = true;
        }
        // A localId that finds no stored record also yields mode 0.
        mode = memorial == null ? 0 : 1;

        if (memorial == null) {
            memorial = new Person();
        } else {
            // A numeric hometown is the link to the contact; it is resolved here so loadData and
            // refreshLinkedContact can show it.
            if (StringUtils.isAllDigits(memorial.getHometown())) {
                linkedPerson = PersonManager.getInstance().getPersonByLocalId(
                        Long.valueOf(memorial.getHometown()));
            }
            setTitleText("修改纪念日");
        }
        initViews();
        loadData();
        // Contact suggestions are only computed when contacts access is already granted.
        if (new ContactsHelper().hasContactsAccess(this)) {
            new ContactSuggestTask().execute();
        }
    }

    /**
     * The back key is consumed and routed to doFinish, so the save prompt can appear.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int kc = event.getKeyCode();
        if (kc == KeyEvent.KEYCODE_BACK) {
            doFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The toolbar Up button follows the same exit path as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            doFinish();
            return true;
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

    /**
     * Reports whether a memorial already links a contact with the same birth data. Only memorials
     * with a matching sort key and a numeric link are examined, and the linked record's first
     * valid birth part must equal the contact's. Called from the background task.
     */
    public boolean isContactAlreadyAdded(Person contact) {
        boolean isExist = false;
        for (Person person : PersonManager.getInstance().getMemorialPersons()) {
            if (person.toBirthData().getSortKey() != contact.getBirthData().getSortKey()
                    || !StringUtils.isAllDigits(person.getHometown())) {
                continue;
            }
            Person dbPerson = PersonManager.getInstance().getPersonByLocalId(
                    Long.valueOf(person.getHometown()));
            if (dbPerson != null
                    && dbPerson.getFirstValidBirthPart().equals(contact.getFirstValidBirthPart())) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Consumes every Enter event, so no newline is inserted, and hides the keyboard if it is open.
     */
    private OnKeyListener enterKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Expects linkedPerson to be set, since its birth timestamp is read at once as the avatar
     * lookup key. On success the raw path is stored on linkedPerson and the trimmed one displayed;
     * on failure the default picture is shown.
     */
    public void loadLinkedAvatar() {
        coverContainer.setVisibility(View.VISIBLE);
        new ContactsHelper().downloadContactAvatar(linkedPerson.getBirthTimestamp(), this,
                new ContactsHelper.AvatarCallback() {
                    @Override
                    public void onSuccess(final String data) {
                        if (linkedPerson != null) {
                            linkedPerson.setAvatar(data);
                        }
                        String imgPath = data;
                        if (StringUtils.isNotBlank(data) && data.startsWith("file")
                                && data.length() > 7) {
                            imgPath = data.substring(7);
                        }
                        Glide.with(AddMemorydayActivity.this).load(imgPath).placeholder(R.drawable.default_avatar).into(coverView);
                    }

                    @Override
                    public void onFailure() {
                        coverView.setImageBitmap(null);
                        coverView.setBackgroundResource(R.drawable.default_avatar);
                    }

                    @Override
                    public void onPre() {

                    }
                });
    }

    /**
     * Reacts to edits of one field: the memo field updates the character counter, and the type,
     * date and reminder labels turn grey while they show their loadData prompt text.
     */
    class FieldTextWatcher implements TextWatcher {
        View watchedView;

        public FieldTextWatcher(View pView) {
            super();
            watchedView = pView;
        }

        @Override
        public void afterTextChanged(Editable s) {
            String msg = s.toString().trim();

            if (StringUtils.isBlank(msg)) {
                msg = "";
            }

            // The counter uses the untrimmed length, so spaces count toward 140.
            if (watchedView.getId() == memoEdit.getId()) {
                String text = "<font color='red'>" + s.length()
                        + "</font>/140";
                countView.setText(Html.fromHtml(text));
            } else {
                if (watchedView.getId() == typeView.getId()) {
                    ((TextView) watchedView).setTextColor(
                            getResources().getColor(msg.equals("选择常见纪念日或自己输入")
                                    ? R.color.grey : R.color.content_color_material));
                } else if (watchedView.getId() == dateView.getId()) {
                    ((TextView) watchedView).setTextColor(
                            getResources().getColor(msg.equals("设置纪念日的日期") ? R.color.grey
                                    : R.color.content_color_material));
                } else if (watchedView.getId() == reminderView.getId()) {
                    ((TextView) watchedView).setTextColor(
                            getResources().getColor(msg.equals("请先设置纪念日日期")
                                    ? R.color.grey : R.color.content_color_material));
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }

    // Background task that looks for contacts with anniversaries that are not yet imported and shows a card for them
    class ContactSuggestTask extends AsyncTask<Void, Void, ArrayList<Person>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Person> doInBackground(Void... params) {
            ContactsHelper helper = new ContactsHelper();
            ArrayList<Person> personFromContact = helper.loadContacts(
                    getContentResolver());
            final ArrayList<Person> filteredList = new ArrayList<>();
            for (Person contact : personFromContact) {
                if (contact.getBirthData() != null) {
                    if (!isContactAlreadyAdded(contact)) {
                        filteredList.add(contact);
                    }
                }
            }
            return filteredList;
        }

        @Override
        protected void onPostExecute(final ArrayList<Person> results) {
            // Skips UI work if the activity is closing by the time the contact scan finishes.
            if (isFinishing()) {
                return;
            }

            // Found unimported annis, so show card
            if (results.size() > 0) {
                BirthdayUtils.logUmengEventWithLabel(AddMemorydayActivity.this,
                        "anniversary_Contacts", "view");
                findViewById(R.id.contactsCard).setVisibility(View.VISIBLE);
                ImageView contactIcon = (ImageView) findViewById(R.id.contactsIcon);
                contactIcon.setImageBitmap(ThemeUtils
                        .createTintedBitmapFromRes(AddMemorydayActivity.this, R.drawable.ic_contacts,
                                getResources().getColor(R.color.contacts_icon_tint)));
                findViewById(R.id.cancelContactsCard).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BirthdayUtils.logUmengEventWithLabel(AddMemorydayActivity.this,
                                "anniversary_Contacts", "wrong");
                        findViewById(R.id.contactsCard).setVisibility(View.GONE);
                    }
                });
                // Tapping the card passes the unmatched contacts to the calendar import screen.
                findViewById(R.id.contactsCard).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BirthdayUtils.logUmengEventWithLabel(AddMemorydayActivity.this,
                                "anniversary_Contacts", "click");
                        openCalendarImport(results);
                    }
                });
            } else {
                // Don't show card if no contacts found
                findViewById(R.id.contactsCard).setVisibility(View.GONE);
            }
        }
    }
}
