/*
 * Runs a card-swiping guide in which the user fills in birthdays for a deck of suggested people,
 * and each filled card is saved as it leaves the deck. onCreate loads existing entries from
 * BirthdayRepository. loadBirthdays then builds the deck on a background thread from those
 * entries, the DAO's per-relation queries and the device contacts, and opens the date picker for
 * the top card. Picking a date, a gender or an autocomplete name updates birthdays.get(0) and the
 * selected card view; once a card has both a date and a gender, scrollToNextCard flings it and
 * handleCardExit passes it to saveBirthday. Photo choice runs camera or gallery, then crop, then
 * handleCropResult, dispatched through onActivityResult request codes 1, 2 and 6.
 */
package com.telvito.birthdayplus;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiClient;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.data.BirthdayRepository;
import com.telvito.birthdayplus.dao.BirthdayDao;
import com.telvito.birthdayplus.entity.Birthday;
import com.telvito.birthdayplus.entity.Birthday2;
import com.telvito.birthdayplus.utils.AppHelper;
import com.telvito.birthdayplus.utils.Analytics;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.ContactsHelper;
import com.telvito.birthdayplus.utils.ImageUtils;
import com.telvito.birthdayplus.utils.ChoiceDialog;
import com.telvito.birthdayplus.utils.AlertHelper;
import com.telvito.birthdayplus.view.AutoCompleteNameEdit;
import com.telvito.birthdayplus.view.SwipeFlingAdapterView;
import com.telvito.birthdayplus.view.BirthdayPicker;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NewcomerBirthdayActivity extends BaseActivity implements
        SwipeFlingAdapterView.FlingListener,
        SwipeFlingAdapterView.ItemClickListener {
    /**
     * The deck view; its selected view is the top card, and that view's tag is the CardHolder the
     * handlers below write into.
     */
    private SwipeFlingAdapterView swipeView;
    private TextView addBirthButton;
    /**
     * Gender chooser, toggled against addBirthButton so only one of the two is visible; shown when
     * the top card has a date but gender -1.
     */
    private LinearLayout sexSelectLayout;
    private TextView whoSexText;
    private TextView maleButton;
    private TextView femaleButton;

    /**
     * Created lazily on the first showDatePicker call and reused for every later card, so a
     * default date set for one card stays until another is set.
     */
    private BirthdayPicker datePicker;
    /**
     * Set to the camera output file path before the camera starts, read back in onActivityResult
     * for request 1 to build the crop URI, and overwritten with the saved PNG path after a crop.
     */
    private String photoPath = "";
    private CardAdapter cardAdapter;

    private TextView contentText;
    private TextView countdownText;
    private Dialog countdownDialog;

    /**
     * Keys of the map built by mapParentsByName and default names for the generated parent cards.
     */
    private final String dadLabel = "爸爸";
    private final String momLabel = "妈妈";
    /**
     * Guide target: once AppHelper's guide count reaches it, scrollToNextCard stops flinging,
     * saveBirthday finishes the activity and onAdapterAboutToEmpty appends no blank card.
     */
    private final int maxCards = 5;

    /**
     * Card deck in display order. Index 0 is the visible top card, and every listener writes to
     * get(0). loadBirthdays builds a new deck on a background thread, and onPostExecute copies it
     * in on the UI thread and notifies the adapter.
     */
    private ArrayList<Birthday> birthdays = new ArrayList<>();
    /**
     * Replaced with the device contacts by the background task in loadBirthdays;
     * findPhoneByKeyword searches it, so lookups find nothing until that task has loaded it.
     */
    private ArrayList<Person> contacts = new ArrayList<>();

    /**
     * Exit popup built by showExitPopup; exitGuide dismisses it when it is showing.
     */
    private PopupWindow guidePopup;

    /**
     * Countdown ticks left in showCountdownDialog. Trace: first call 3 to 2, after 1 s the re-call
     * takes 2 to 1, after another second 1 to 0, and on the third second the runnable sees 0,
     * flings the card and resets to 3.
     */
    private int countdownLeft = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newcomer_guide);
        setTitle("添加亲友生日");
        this.initViews();
        BirthdayRepository.getInstance().loadBirthdays(new BirthdayRepository.CareDataListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoaded(ArrayList<Birthday> allBirthday) {
                loadBirthdays(allBirthday);
            }
        });
    }

    /**
     * Binds the deck, the add button and the gender chooser, registers this activity as fling and
     * item-click listener, and attaches a CardAdapter that reads the birthdays list directly.
     */
    public void initViews() {
        this.swipeView = (SwipeFlingAdapterView) findViewById(R.id.swipe_view);
        this.addBirthButton = (TextView) findViewById(R.id.tv_add_birth);

        this.sexSelectLayout = (LinearLayout) findViewById(R.id.ll_sex_select);
        this.whoSexText = (TextView) findViewById(R.id.tv_who_sex);
        this.maleButton = (TextView) findViewById(R.id.tv_sex_male);
        this.femaleButton = (TextView) findViewById(R.id.tv_sex_female);

        this.swipeView.setFlingListener(this);
        this.swipeView.setOnItemClickListener(this);
        this.cardAdapter = new CardAdapter();
        this.swipeView.setAdapter(this.cardAdapter);

        // Sets gender 1 on the top card's data, shows the male icon on the selected card view,
        // schedules the fling and swaps the chooser back for the add button; the chooser is only
        // made visible by showDatePicker or fillCard after a date is set, so the flung card
        // carries both date and gender.
        this.maleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                birthdays.get(0).setGender(1);
                CardHolder holder = (CardHolder) swipeView.getSelectedView()
                        .getTag();
                holder.sexIcon.setVisibility(View.VISIBLE);
                holder.sexIcon.setImageResource(R.drawable.icon_male);
                scrollToNextCard();
                sexSelectLayout.setVisibility(View.GONE);
                addBirthButton.setVisibility(View.VISIBLE);
            }
        });

        // Same as the male handler but with gender 0 and the female icon.
        this.femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                birthdays.get(0).setGender(0);
                CardHolder holder = (CardHolder) swipeView.getSelectedView()
                        .getTag();
                holder.sexIcon.setVisibility(View.VISIBLE);
                holder.sexIcon.setImageResource(R.drawable.icon_female);
                scrollToNextCard();
                sexSelectLayout.setVisibility(View.GONE);
                addBirthButton.setVisibility(View.VISIBLE);
            }
        });

        // Opens the date picker for whatever card is currently on top.
        this.addBirthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showDatePicker();
            }
        });
    }

    /**
     * careBirthdays are only used to detect existing parents by name. The dots are refreshed and
     * the guide is marked as entered before the deck is built.
     */
    public void loadBirthdays(final ArrayList<Birthday> careBirthdays) {
        refreshCountDots();
        AppHelper.setBirthdayGuideEntered(this, true);
        new AsyncTask<Void, Void, Void>() {
            // Built off the UI thread and copied into the activity's deck in onPostExecute.
            private final ArrayList<Birthday> birthdays = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... params) {
                // Inside this task the unqualified birthdays means the task's own list, which
                // shadows the activity field; the activity's list is touched only in onPostExecute
                // on the UI thread.
                birthdays.clear();
                contacts = new ContactsHelper()
                        .loadContacts(getContentResolver());
                // Maps dadLabel and momLabel to the existing entries whose names match the parent
                // keywords.
                HashMap<String, Birthday> parentMap = mapParentsByName(careBirthdays);
                // Card ids start from the current time in milliseconds and go up by one per
                // generated card, so one build gives distinct ids, for example t+1 for the first
                // card and t+2 for the second.
                long id = System.currentTimeMillis();

                // With fewer than two stored entries of relation 13, the parent cards are built
                // from scratch; otherwise the stored entries are reused.
                ArrayList<Birthday> commonBirthdays = BirthdayDao.getInstance().queryByRelation(13);
                if (commonBirthdays.size() < 2) {
                    // 没有爸爸妈妈数据
                    if (!parentMap.containsKey(dadLabel)
                            || !parentMap.get(dadLabel).hasBirthday()) {
                        Birthday dad = new Birthday();
                        id += 1;
                        dad.setId(id);
                        dad.setName(dadLabel);
                        dad.setGender(1);
                        dad.setRelation(13);
                        dad.setPhone(findPhoneByKeyword("爸"));
                        birthdays.add(dad);
                    }

                    if (!parentMap.containsKey(momLabel)
                            || !parentMap.get(momLabel).hasBirthday()) {
                        Birthday mom = new Birthday();
                        id += 1;
                        mom.setId(id);
                        mom.setName(momLabel);
                        mom.setGender(0);
                        mom.setRelation(13);
                        mom.setPhone(findPhoneByKeyword("妈"));
                        birthdays.add(mom);
                    }
                } else {
                    // Stored relation-13 entries without a date are reused with a fresh id and a
                    // phone looked up by gender; entries with a date, or with a gender other than
                    // 1 or 0, are left out.
                    for (Birthday birthday : commonBirthdays) {
                        if (!birthday.hasBirthday()) {
                            if (birthday.getGender() == 1) {
                                id += 1;
                                birthday.setId(id);
                                birthday.setPhone(findPhoneByKeyword("爸"));
                                birthdays.add(birthday);
                            } else if (birthday.getGender() == 0) {
                                id += 1;
                                birthday.setId(id);
                                birthday.setPhone(findPhoneByKeyword("妈"));
                                birthdays.add(birthday);
                            }
                        }
                    }
                }

                // One placeholder each for relations 11, 16 and 15, added only when the DAO holds
                // no entry with that relation; gender -1 makes the user pick a gender after the
                // date.
                if (BirthdayDao.getInstance().queryByRelation(11).size() == 0) {
                    Birthday love = new Birthday();
                    id += 1;
                    love.setId(id);
                    love.setName("爱人");
                    love.setGender(-1);
                    love.setRelation(11);
                    birthdays.add(love);
                }
                if (BirthdayDao.getInstance().queryByRelation(16).size() == 0) {
                    Birthday borther = new Birthday();
                    id += 1;
                    borther.setId(id);
                    borther.setName("兄弟姐妹");
                    borther.setGender(-1);
                    borther.setRelation(16);
                    birthdays.add(borther);
                }
                if (BirthdayDao.getInstance().queryByRelation(15).size() == 0) {
                    Birthday frined = new Birthday();
                    id += 1;
                    frined.setId(id);
                    frined.setName("死党/闺蜜");
                    frined.setGender(-1);
                    frined.setRelation(15);
                    birthdays.add(frined);
                }

                // The deck always ends with a blank-named card whose relation is left unset, so
                // getView gives it the default avatar unless that relation matches one of its
                // cases.
                Birthday other = new Birthday();
                id += 1;
                other.setId(id);
                other.setName("");
                other.setGender(-1);
                birthdays.add(other);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                NewcomerBirthdayActivity.this.birthdays.clear();
                NewcomerBirthdayActivity.this.birthdays.addAll(birthdays);
                cardAdapter.notifyDataSetChanged();
                if (birthdays.size() == 1) {
                    // 只有一张卡片
                    swipeView.setCanSwipeExit(false);
                }
                showDatePicker();
                findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onItemClicked(MotionEvent event, View child, Object dataObject) {
        if (child.getTag() instanceof CardHolder) {
            Rect frame = new Rect();
            final int x = (int) event.getRawX();
            final int y = (int) event.getRawY();

            CardHolder holder = (CardHolder) child.getTag();
            holder.avatar.getGlobalVisibleRect(frame);
            if (frame.contains(x, y)) {
                // 选择图片
                showPhotoPicker();
                return;
            }

            // The rectangle is cleared before each region test, and the early returns mean only
            // the first matching region acts.
            frame.setEmpty();
            holder.birthText.getGlobalVisibleRect(frame);
            if (frame.contains(x, y)) {
                // 选择日期
                showDatePicker();
                return;
            }

            frame.setEmpty();
            holder.nameEdit.getGlobalVisibleRect(frame);
            if (frame.contains(x, y)) {
                holder.nameEdit.setCursorVisible(true);
            }
        }
    }

    @Override
    public void onCardRemoved() {
        this.cardAdapter.removeAt(0);
    }

    @Override
    public void onLeftCardExit(Object dataObject) {
        handleCardExit(dataObject);
    }

    @Override
    public void onRightCardExit(Object dataObject) {
        handleCardExit(dataObject);
    }

    @Override
    public void onAdapterAboutToEmpty(int remain) {
        if (this.birthdays.size() == 1 && AppHelper.getGuideAddCount(this) < maxCards) {
            Birthday other = new Birthday();
            other.setId(System.currentTimeMillis());
            other.setName("");
            other.setGender(-1);
            this.birthdays.add(other);
        }
    }

    @Override
    public void onScroll(float percent, float progress) {
    }

    /**
     * Swipe exit is disabled once a single card remains. The exited data is saved when it is a
     * Birthday; saveBirthday drops cards without a date. The picker then reopens if the current
     * top card has no date, so the user is prompted card after card.
     */
    public void handleCardExit(Object data) {
        if (birthdays.size() == 1) {
            swipeView.setCanSwipeExit(false);// 只剩最后一张时禁止滑出
        }
        if (data instanceof Birthday) {
            this.saveBirthday((Birthday) data);
        }
        if (!birthdays.isEmpty() && !birthdays.get(0).hasBirthday()) {
            showDatePicker();
        }
    }

    /**
     * A later match overwrites an earlier one under the same key, so the last matching entry wins;
     * a name that matches both keyword sets lands under dadLabel because that branch is checked
     * first.
     */
    public HashMap<String, Birthday> mapParentsByName(
            ArrayList<Birthday> birthdays) {
        HashMap<String, Birthday> parentMap = new HashMap<>();
        for (Birthday birthday : birthdays) {
            String name = birthday.getName();
            if (name.contains("爸") || name.contains("父亲")) {
                parentMap.put(dadLabel, birthday);
            } else if (name.contains("妈") || name.contains("母亲")) {
                parentMap.put(momLabel, birthday);
            }
        }
        return parentMap;
    }

    /**
     * Returns the phone of the first contact, in contacts order, whose name contains keyword; it
     * returns the initial empty string when none matches or contacts is still empty.
     */
    public String findPhoneByKeyword(String keyword) {
        String number = "";
        for (Person friend : this.contacts) {
            if (friend.getName().contains(keyword)) {
                number = friend.getPhone();
                break;
            }
        }
        return number;
    }

    /**
     * Looks up five views through ids built at run time, tv_count0 to tv_count4, and fills the
     * first count of them with the solid dot. For example, count 2 gives two solid dots and three
     * hollow ones, and any count of 5 or more fills all five.
     */
    public void refreshCountDots() {
        int count = AppHelper.getGuideAddCount(this);
        for (int i = 0; i < 5; i++) {
            TextView textView = (TextView) findViewById(getResources()
                    .getIdentifier("tv_count" + String.valueOf(i), "id",
                            getPackageName()));
            String dot = "○";
            if (i < count) {
                dot = "●";
            }
            textView.setText(dot);
        }
    }

    /**
     * Position 0 of the chooser starts the camera and position 1 starts the gallery pick; the
     * results arrive in onActivityResult under request codes 1 and 2.
     */
    public void showPhotoPicker() {
        String[] strings = new String[]{"拍照", "从相册选择"};
        AlertHelper.showChoiceDialog(this, "", strings, new int[]{-1, -2, -2},
                new ChoiceDialog.ChoiceListener() {
                    @Override
                    public void onClick(int pos) {
                        if (pos == 0) {
                            Intent takePictureIntent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            takePictureIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                            // The camera writes a timestamped JPEG into an images folder on
                            // external storage, and the folder is created first if missing.
                            // photoPath is extended to the full file path so onActivityResult can
                            // hand the same file to cropPhoto.
                            photoPath = Environment
                                    .getExternalStorageDirectory()
                                    .toString() + "/365Shengri/images";

                            SimpleDateFormat format = new SimpleDateFormat(
                                    "yyyyMMddHHmmss");
                            String imageName = format.format(new Date());
                            imageName += ".jpg";

                            File path = new File(photoPath);
                            if (!path.exists()) {
                                path.mkdirs();
                            }

                            File outFile;
                            outFile = new File(photoPath, imageName);
                            photoPath = photoPath + "/" + imageName;
                            // The output file is passed to the camera as a content URI from the
                            // app's FileProvider authority, the same one onActivityResult uses to
                            // rebuild the URI.
                            Uri uri = FileProvider.getUriForFile(NewcomerBirthdayActivity.this, "com.telvito.birthdayplus.fileprovider", outFile);
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    uri);
                            takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                            startActivityForResult(takePictureIntent, 1);
                        }
                        if (pos == 1) {
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    "image/*");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                            // A missing gallery handler throws ActivityNotFoundException, which is
                            // caught and shown as a toast instead of leaving the activity.
                            try {
                                startActivityForResult(intent, 2);
                            } catch (ActivityNotFoundException e) {
                                showToast("没有找到相册相关可用程序");
                            }
                        }
                    }
                });
    }

    /**
     * Applies an entry picked in the name autocomplete to the top card. A non-empty name, a
     * non-empty phone and a set date are each copied into both the selected card view and
     * birthdays.get(0); empty fields leave the card as it was, and null data does nothing. The
     * soft keyboard is hidden first.
     */
    public void fillCard(Birthday data) {
        if (data == null) {
            return;
        }
        CardHolder holder = (CardHolder) this.swipeView.getSelectedView().getTag();
        Analytics.setSoftInputVisible(holder.nameEdit, false);
        Birthday birthday = this.birthdays.get(0);
        if (!TextUtils.isEmpty(data.getName())) {
            holder.nameEdit.setText(data.getName());
            birthday.setName(data.getName());
        }
        if (!TextUtils.isEmpty(data.getPhone())) {
            holder.phoneText.setText(data.getPhone());
            holder.phoneText.setTextColor(getResources().getColor(R.color.black));

            birthday.setPhone(data.getPhone());
        }
        // Once a date is copied in, a card with gender -1 waits on the gender chooser, and any
        // other card is complete and gets flung.
        if (data.hasBirthday()) {
            holder.birthText.setText(data.getBirthText());
            birthday.setBirthDate(data.getBirthDate());
            if (birthday.getGender() == -1) {
                this.addBirthButton.setVisibility(View.GONE);
                sexSelectLayout.setVisibility(View.VISIBLE);
            } else {
                sexSelectLayout.setVisibility(View.GONE);
                this.addBirthButton.setVisibility(View.VISIBLE);
                this.scrollToNextCard();
            }
        }
    }

    /**
     * Does nothing on an empty deck. For a top card without a date, the default comes from the
     * relation: 11 gives Birthday2(1980, 6, 1), 13 gives 1970 and 15 or 16 give 1990; other
     * relations keep whatever default the reused picker already had.
     */
    public void showDatePicker() {
        if (this.birthdays.isEmpty()) {
            return;
        }
        if (datePicker == null) {
            datePicker = new BirthdayPicker(this);
            datePicker.setAutoDismiss(true);
        }
        Birthday birth = this.birthdays.get(0);
        if (!birth.hasBirthday()) {
            switch (birth.getRelation()) {
                case 11:
                    datePicker.setDefaultDate(new Birthday2(1980, 6, 1));
                    break;
                case 13:
                    datePicker.setDefaultDate(new Birthday2(1970, 6, 1));
                    break;
                case 15:
                case 16:
                    datePicker.setDefaultDate(new Birthday2(1990, 6, 1));
                    break;
            }
        }
        // Hides the name field's cursor on the selected card while the picker is open;
        // onItemClicked shows it again when the name is tapped.
        if (swipeView.getSelectedView() != null) {
            CardHolder holder = (CardHolder) swipeView.getSelectedView().getTag();
            holder.nameEdit.setCursorVisible(false);
        }
        datePicker.show(true,
                new BirthdayPicker.DateSelectListener() {
                    @Override
                    public void onClick(Birthday2 date) {
                        // A null date leaves the card untouched. Otherwise the date is stored and
                        // shown on the top card. With a known gender, the first card of the guide
                        // (count 0) goes through the three-second countdown dialog before the
                        // fling, and later cards are flung directly; gender -1 shows the chooser
                        // instead.
                        if (date != null) {
                            birthdays.get(0).setBirthDate(date);

                            CardHolder holder = (CardHolder) swipeView
                                    .getSelectedView().getTag();
                            holder.birthText.setText(date.getDisplayText());
                            holder.birthText.setTextColor(getResources().getColor(R.color.black));
                            if (birthdays.isEmpty()
                                    || birthdays.get(0).getGender() != -1) {
                                sexSelectLayout.setVisibility(View.GONE);
                                addBirthButton.setVisibility(View.VISIBLE);
                                if (AppHelper.getGuideAddCount(NewcomerBirthdayActivity.this) == 0) {
                                    showCountdownDialog();
                                } else {
                                    scrollToNextCard();
                                }

                            } else {
                                addBirthButton.setVisibility(View.GONE);
                                sexSelectLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Flings the top card out after 600 ms so the user sees the filled-in card first. The fling
     * then triggers onLeftCardExit or onRightCardExit, which saves it. After the guide count reaches
     * maxCards nothing is flung.
     */
    public void scrollToNextCard() {
        if (AppHelper.getGuideAddCount(this) < maxCards) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Runs on the Handler created on the calling UI thread, and swiping the top
                    // card right ends in onRightCardExit.
                    swipeView.getTopCardListener().swipeRight();
                }
            }, 600);
        }
    }

    /**
     * The full-screen translucent dialog is built and shown only when countdownDialog is null; the
     * re-calls from the posted runnable skip building and just count down. Each call schedules the
     * next tick after one second, and at zero the card is flung, the dialog is dismissed and
     * nulled, and the counter is reset so the next call builds a fresh dialog.
     */
    public void showCountdownDialog() {
        if (countdownDialog == null) {
            this.countdownDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            View view = getLayoutInflater().inflate(R.layout.dialog_countdown, null);
            view.findViewById(R.id.tv_title).setVisibility(View.INVISIBLE);
            this.contentText = (TextView) view.findViewById(R.id.tv_content);
            this.countdownText = (TextView) view.findViewById(R.id.tv_countdown);
            this.countdownText.setVisibility(View.GONE);
            this.contentText.setText(Html.fromHtml("已设置生日提醒<br/>生日的当天与前1,3,7天会进行提醒"));

            // The dialog window is stretched to the whole screen, centered, and dims what is
            // behind it at 0.5.
            android.view.WindowManager.LayoutParams lp = this.countdownDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
            lp.x = 0; // 新位置X坐标
            lp.y = 0; // 新位置Y坐标
            lp.gravity = Gravity.CENTER;
            lp.dimAmount = 0.5f;
            this.countdownDialog.getWindow().setAttributes(lp);
            this.countdownDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            this.countdownDialog.setContentView(view);
            // Cancelling by an outside touch does not stop the posted ticks, so the fling still
            // happens when the count reaches zero.
            this.countdownDialog.setCanceledOnTouchOutside(true);
            VdsAgent.showDialog(this.countdownDialog);
        }
        countdownLeft -= 1;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countdownLeft == 0) {
                    scrollToNextCard();
                    countdownDialog.dismiss();
                    countdownDialog = null;
                    countdownLeft = 3;
                } else {
                    showCountdownDialog();
                }
            }
        }, 1000);
    }

    /**
     * View holder kept as each card view's tag; nameWatcher is kept so the next bind can remove it
     * before adding a new one.
     */
    class CardHolder {
        ImageView avatar;
        AutoCompleteNameEdit nameEdit;
        ImageView sexIcon;
        TextView phoneText;
        TextView birthText;
        TextWatcher nameWatcher;
    }

    /**
     * Count and items read the activity's birthdays list live, so changes to that list show after
     * the next notifyDataSetChanged.
     */
    private class CardAdapter extends BaseAdapter {
        @Override
        public Object getItem(int i) {
            return getBirthdayAt(i);
        }

        @Override
        public int getCount() {
            return birthdays.size();
        }

        public Birthday getBirthdayAt(int i) {
            // Returns null for an empty list instead of indexing into it.
            if (birthdays == null || birthdays.size() == 0) {
                return null;
            }
            return birthdays.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int index, View view, ViewGroup parent) {
            final CardHolder holder;
            if (view == null) {
                holder = new CardHolder();
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.card_newcomer_birth, parent, false);
                holder.avatar = (ImageView) view.findViewById(R.id.iv_head);
                holder.nameEdit = (AutoCompleteNameEdit) view.findViewById(R.id.et_name);
                holder.sexIcon = (ImageView) view.findViewById(R.id.iv_card_sex);
                holder.phoneText = (TextView) view.findViewById(R.id.tv_card_phone);
                holder.birthText = (TextView) view.findViewById(R.id.tv_card_birth);
                holder.nameEdit.initAdapter();
                view.setTag(holder);
            } else {
                holder = (CardHolder) view.getTag();
            }

            Birthday birthday = this.getBirthdayAt(index);
            // Relation 13 shows the dad or mom drawable by gender, using it as Glide's placeholder
            // when a custom avatar is set; relations 11, 15 and 16 have fixed drawables, and any
            // other relation gets the default one.
            switch (birthday.getRelation()) {
                case 11:
                    holder.avatar.setImageResource(R.drawable.card_birth_lover);
                    break;
                case 13:
                    int defaultAvatar = R.drawable.card_birth_dad;
                    if (birthday.getGender() == 0) {
                        defaultAvatar = R.drawable.card_birth_mom;
                    }
                    if (!TextUtils.isEmpty(birthday.getAvatar())) {
                        Glide.with(NewcomerBirthdayActivity.this)
                                .load(birthday.getAvatar().startsWith("file") ? birthday.getAvatar()
                                        .substring(7)
                                        : birthday.getAvatar())
                                .placeholder(defaultAvatar)
                                .centerCrop().into(holder.avatar);
                    } else {
                        holder.avatar.setImageResource(defaultAvatar);
                    }
                    break;
                case 15:
                    holder.avatar.setImageResource(R.drawable.card_birth_honey);
                    break;
                case 16:
                    holder.avatar.setImageResource(R.drawable.card_birth_brother);
                    break;
                default:
                    holder.avatar.setImageResource(R.drawable.card_birth_default);
                    break;
            }
            // Removing the old watcher before setText keeps this bind's name from being written
            // through the previous watcher into the top card's data.
            if (holder.nameWatcher != null) {
                holder.nameEdit.removeTextChangedListener(holder.nameWatcher);
            }
            holder.nameEdit.setText(birthday.getName());
            // Gender -1 hides the icon; gender 1 shows the male icon, and any other value shows
            // the female one.
            holder.sexIcon
                    .setVisibility(birthday.getGender() == -1 ? View.INVISIBLE
                            : View.VISIBLE);
            holder.sexIcon
                    .setImageResource(birthday.getGender() == 1 ? R.drawable.icon_male
                            : R.drawable.icon_female);
            // An empty phone shows grey placeholder text instead; fillCard later switches the text
            // to black when a phone is picked.
            if (!TextUtils.isEmpty(birthday.getPhone())) {
                holder.phoneText.setText(birthday.getPhone());
                holder.phoneText.setTextColor(getResources().getColor(R.color.black));
            } else {
                holder.phoneText.setText("电话可以稍后完善");
                holder.phoneText.setTextColor(getResources().getColor(R.color.grey));
            }

            // Listeners are set on every bind, including for recycled views. The previous text
            // watcher is removed before the name is set, so one view keeps a single watcher.
            holder.nameEdit.setOnNameSelectListener(new AutoCompleteNameEdit.NameSelectListener() {
                @Override
                public void onNameSelected(Birthday data) {
                    fillCard(data);
                }
            });
            holder.nameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                        // Writes to birthdays.get(0), the top card, whichever position this view
                        // is bound to; empty text is ignored, so clearing the field keeps the last
                        // non-empty name.
                        birthdays.get(0).setName(editable.toString());
                    }
                }
            };
            holder.nameEdit.addTextChangedListener(holder.nameWatcher);
            return view;
        }

        public void removeAt(int position) {
            // Positions out of range are ignored, so calling this on an empty list does nothing.
            if (position < 0 || position >= birthdays.size()) {
                return;
            }
            NewcomerBirthdayActivity.this.birthdays.remove(position);
            this.notifyDataSetChanged();
        }
    }


    /**
     * Cards without a date return at once and leave the guide count unchanged.
     */
    public void saveBirthday(Birthday birthday) {
        if (!birthday.hasBirthday()) {
            return;
        }
        // The style id depends on how many entries the DAO already holds: for example 52 gives
        // 139, and 53 gives 11.
        int total = BirthdayDao.getInstance().count(BirthdayDao.QueryType.OPER_ALL);
        if (total <= 52) {
            birthday.setStyleId(139);
        } else {
            birthday.setStyleId(11);
        }

        birthday.setAddType(1);
        String from = getIntent()
                .getStringExtra("suid");
        // The source is the launching intent's suid extra, or guide when that extra is absent or
        // empty.
        birthday.setSource(TextUtils.isEmpty(from) ? "guide" : from);
        // Only non-duplicate entries get the analytics event, the repository upload, the locally
        // saved relation and the direct API sync; duplicates skip all of that but still count
        // toward the guide.
        if (!BirthdayDao.getInstance().isDuplicate(birthday)) {
            switch (birthday.getRelation()) {
                case 11:
                    Analytics.onEvent(this, "beginners_guide_add", "love");
                    break;
                case 13:
                    if (birthday.getGender() == 0) {
                        Analytics.onEvent(this, "beginners_guide_add", "mom");
                    } else if (birthday.getGender() == 1) {
                        Analytics.onEvent(this, "beginners_guide_add", "dad");
                    }
                    break;
                case 15:
                    Analytics.onEvent(this, "beginners_guide_add", "honey");
                    break;
                case 16:
                    Analytics.onEvent(this, "beginners_guide_add", "brother");
                    break;
                default:
                    Analytics.onEvent(this, "beginners_guide_add", "custom");
                    break;
            }

            // The upload's result is not awaited: onSaved refreshes the DAO, while start and
            // failure are ignored, and the code below runs right after the upload starts.
            BirthdayRepository.getInstance().uploadBirthday(birthday, new BirthdayRepository.SaveListener() {
                @Override
                public void onSaveStart() {

                }

                @Override
                public void onSaved(ArrayList<String> slogans) {
                    BirthdayDao.getInstance().refresh();
                }

                @Override
                public void onSaveFailed(ApiException e) {

                }
            });
            BirthdayDao.getInstance().saveRelation(birthday.getUuid(), birthday.getRelation());
            this.syncBirthday(birthday);
        }
        BirthdayDao.getInstance().refresh();
        // The count goes up by one for every dated card. For example, the fifth save brings it to
        // maxCards, so the activity finishes instead of showing the success toast.
        AppHelper.setGuideAddCount(this, AppHelper.getGuideAddCount(this)
                + 1);
        this.refreshCountDots();

        if (AppHelper.getGuideAddCount(this) < maxCards) {
            showToast("添加成功");
        } else {
            String suid = getIntent()
                    .getStringExtra("suid");
            // With suid equal to who, the activity just finishes with a toast; any other source
            // logs the guide end and opens NewcomerWeixinActivity first, logging the extra event
            // only when the intent carries fromBack set to true.
            if ("who".equals(suid)) {
                showToast("完成全部添加亲友任务");
            } else {
                showToast("完成添加亲友任务,进入下一步");
                if (getIntent().getBooleanExtra("fromBack", false)) {
                    Analytics.onEvent(NewcomerBirthdayActivity.this, "login_zeroandone_guide", "save");
                }
                Analytics.onEvent(NewcomerBirthdayActivity.this, "beginners_guide_1_end", "end");
                Intent who = new Intent(NewcomerBirthdayActivity.this,
                        NewcomerWeixinActivity.class);
                startActivity(who);
            }
            this.finish();
        }
    }

    /**
     * Syncs only for a logged-in user, sending a one-element list with a null callback, so the
     * result is not observed here.
     */
    private void syncBirthday(Birthday birthday) {
        if (isLoggedIn()) {
            ArrayList<Birthday> list = new ArrayList<>();
            list.add(birthday);
            ApiClient.uploadBirthdays((List) list, (ApiCallback) null);
        }
    }

    /**
     * Asks a crop activity for a 300 by 300 square with the bitmap returned in the result extras,
     * under request code 6. The read-permission flag lets the crop app open a FileProvider URI
     * such as the one built from the camera file.
     */
    public void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 6);
    }

    private void handleCropResult(Intent data) {
        Bundle extras = data.getExtras();
        String path = Environment.getExternalStorageDirectory().toString();
        String saveDir = "/365Shengri/headIcon";
        path += saveDir;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String name = format.format(new Date()) + ".png";
        path = path + "/" + name;

        if (extras != null) {
            Bitmap areaa = (Bitmap) extras.getParcelable("data");
            if (areaa != null) {
                try {
                    ImageUtils.saveBitmap(areaa, path);
                    photoPath = path;
                    String re = "file://" + path;
                    birthdays.get(0).setAvatar(re);

                    CardHolder holder = (CardHolder) swipeView.getSelectedView().getTag();
                    Glide
                            .with(NewcomerBirthdayActivity.this).load(re.substring(7))
                            .placeholder(R.drawable.card_birth_default).centerCrop()
                            .into(holder.avatar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        if (item.getItemId() == android.R.id.home) {
            exitGuide();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
            exitGuide();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Logs the exit and the current count, then takes the first case that matches. Below the goal
     * with the popup never shown, it shows the popup. If the popup is showing, it is dismissed. If
     * the launch intent has fromContact, it returns to the main screen; otherwise it finishes. A
     * first back below the goal shows the popup, a second back dismisses it, and a third one
     * leaves.
     */
    public void exitGuide() {
        Analytics.onEvent(this, "beginners_guide_add", "exit");
        MobclickAgent.onEventValue(
                NewcomerBirthdayActivity.this, "beginners_guide_addcount", null,
                AppHelper.getGuideAddCount(this));
        if (AppHelper.getGuideAddCount(this) < maxCards && !AppHelper.isExitPopupShown(this)) {
            showExitPopup();
        } else if (guidePopup != null && guidePopup.isShowing()) {
            Analytics.onEvent(this, "beginner_guide_exit", "exit");
            guidePopup.dismiss();
        } else if (getIntent().getBooleanExtra("fromContact", false)) {  // 从通讯录引导跳转过来
            returnToMain();
        } else {
            finish();
        }
    }

    /**
     * Opens MainFrameActivity with position 1 and the single-top flag, then closes this activity.
     */
    public void returnToMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainFrameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("position", 1);
        startActivity(intent);
        finish();
    }

    /**
     * The cancel button logs, dismisses the popup and calls exitGuide again; because the popup is
     * now recorded as shown and is no longer showing, that call falls through to returnToMain or
     * finish. The continue button only dismisses, so the user stays in the guide.
     */
    public void showExitPopup() {
        View view = View.inflate(this, R.layout.pop_newcomer_guide, null);
        guidePopup = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        guidePopup.setAnimationStyle(R.style.dialog);

        ImageView ivPopImg = (ImageView) view.findViewById(R.id.iv_pop_img);
        Button btGuide = (Button) view.findViewById(R.id.bt_guide);
        view.findViewById(R.id.tv_pop_content).setVisibility(View.VISIBLE);
        ivPopImg.setImageResource(R.drawable.pop_detain_pic);
        btGuide.setText("继续添加");
        view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Analytics.onEvent(NewcomerBirthdayActivity.this, "beginner_guide_exit", "exit");
                guidePopup.dismiss();
                exitGuide();
            }
        });
        view.findViewById(R.id.bt_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Analytics.onEvent(NewcomerBirthdayActivity.this, "beginner_guide_exit", "click");
                guidePopup.dismiss();
            }
        });
        // Recorded before the popup is shown, so every later exitGuide call skips the popup
        // branch.
        AppHelper.setExitPopupShown(this, true);
        VdsAgent.showAtLocation(guidePopup,
                findViewById(R.id.root), Gravity.CENTER, 0, 0);
        Analytics.onEvent(this, "beginner_guide_exit", "view");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (resultCode == RESULT_OK) {
                        cropPhoto(FileProvider.getUriForFile(this, "com.telvito.birthdayplus.fileprovider", new File(this.photoPath)));
                    }
                    break;
                case 2:
                    cropPhoto(data.getData());
                    break;
                case 6:
                    if (data != null) {
                        handleCropResult(data);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
