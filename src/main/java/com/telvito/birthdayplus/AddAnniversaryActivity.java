/*
 * Creates or edits one anniversary record held in the shared anniEntity, with up to two contacts,
 * a date, a city, a note, a title and attached photos, and saves it through BirthdayApi. onCreate
 * fetches a token, then initFromIntent reads the launch extras, optionally overrides the record
 * uuid from a launch URI, and hands off to initViews and refreshViews; when a uuid is known, the
 * record and its media are loaded from the server. Contact, city and image pickers return through
 * onActivityResult and write into anniEntity, which refreshViews reads to toggle the contact rows
 * and rebuild the title. Saving posts the entity (update when factUuid is set, add otherwise),
 * then uploadMediaFiles pushes local photos one at a time, submitMedia registers them, and
 * doFinish broadcasts and closes.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.AnniMediaResp;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.QiniuUploadResp;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.AnniEntity;
import com.telvito.birthdayplus.entity.AnniMediaEntity;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.entity.City;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.APPUtils;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.view.AutoCompleteNameEdit;
import com.telvito.birthdayplus.view.BirthdayPickerDialog;
import com.telvito.birthdayplus.view.MyGridView;
import com.telvito.birthdayplus.view.ReminderOptionsDialog;
import com.zhihu.matisse.internal.entity.SelectedResult;

import app.buddies.TokenManager;
import app.forum.TokenInfo;

import picker.ImagePicker;

import callback.ApiCallback;

import upload.QiniuUploader;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * showLoading, dismissLoading and showToast are not defined here and are inherited from
 * BaseActivity's hierarchy; views below are null until ButterKnife.bind runs in onCreate.
 */
public class AddAnniversaryActivity extends BaseActivity {

    @BindView(R.id.iv_add_contact)
    ImageView ivAddContact;

    @BindView(R.id.et_name)
    EditText etName;

    @BindView(R.id.tvFristContact)
    TextView tvFristContact;

    @BindView(R.id.tv_contact)
    TextView tvContact;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_save)
    TextView tvSave;

    @BindView(R.id.iv_add_img)
    ImageView ivAddImg;

    @BindView(R.id.secondLayout)
    RelativeLayout secondLayout;

    @BindView(R.id.setRemindLayout)
    LinearLayout setRemindLayout;

    @BindView(R.id.tv_first_del)
    TextView tvFirstDel;

    @BindView(R.id.tv_second_del)
    TextView tvSecondDel;

    @BindView(R.id.tv_address)
    TextView tvAddress;

    @BindView(R.id.tv_date)
    TextView tvDate;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_second_contact)
    TextView tvSecondContact;

    @BindView(R.id.fristLayout)
    RelativeLayout fristLayout;

    @BindView(R.id.grid_media)
    MyGridView gridMedia;

    /**
     * Note text is read only at save time and copied into anniEntity's content when non-empty.
     */
    @BindView(R.id.et_note)
    AutoCompleteNameEdit etNote;

    /**
     * accessToken and userId are filled from tokenInfo in onCreate and again after a status-432
     * retry; every BirthdayApi call below receives both.
     */
    private String accessToken;
    private String userId;
    /**
     * Uuid of the first contact; kept in step with anniEntity's code.
     */
    private String profileUuid;
    /**
     * A non-empty value means edit mode: saveAnniversary then calls updateFactList instead of
     * addFacts, and doFinish skips opening a follow-up screen.
     */
    private String factUuid;
    /**
     * Copied into anniEntity's date in initViews and sent as the "type" extra to the contact
     * search.
     */
    private String anniCate;
    /**
     * Number of contact slots; 1 hides the add-contact icon once the first slot is filled, 2 keeps
     * it until both are filled. Defaults to 1 and is overwritten from the server record's color.
     */
    private int contactNum;

    /**
     * Shared record edited by every handler. Its fields carry more than their names: code/location
     * hold the first contact's uuid/name, avatar/image the second contact's, note/title the city
     * code/name, slogan the title text, content the note, date the category, and status/subStatus
     * the reminder settings.
     */
    private AnniEntity anniEntity = new AnniEntity();
    private String anniLabel;
    /**
     * Uuid returned by addFacts; used for the photo upload and passed on to FactDetailActivity.
     */
    private String newFactUuid;
    /**
     * Shared by both save paths and not reset, so at most three refresh-and-retry rounds happen
     * per activity instance.
     */
    private int retryCount;
    private MediaAdapter mediaAdapter;
    /**
     * Server-side entities for photos uploaded in the current save, collected until submitMedia
     * sends them together.
     */
    private ArrayList<AnniMediaEntity> uploadedMedia = new ArrayList<>();
    /**
     * Cursor into mediaAdapter's list for the sequential upload in uploadMediaFiles.
     */
    private int mediaIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_anni);
        ButterKnife.bind(this);
        // The token request is asynchronous; initFromIntent runs from both onSuccess and onError,
        // so the screen is set up even without a token, in which case accessToken and userId stay
        // null.
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                dismissLoading();
                // If the activity is closing or no token came back, initFromIntent is skipped and
                // the views keep their layout defaults.
                if (isFinishing()||tokenInfo==null) {
                    return;
                }
                accessToken = tokenInfo.getRefreshToken();
                userId = tokenInfo.getToken();
                initFromIntent();
            }

            @Override
            public void onError(BirthdayPlusException e1) {
                dismissLoading();
                initFromIntent();
            }

            @Override
            public void onPre() {
                // The loading indicator shown here is dismissed by whichever of onSuccess or
                // onError fires.
                showLoading();

            }
        });
    }

    /**
     * Reads the launch extras into fields and anniEntity; must run after the token callback so
     * later loads carry the token.
     */
    private void initFromIntent() {
        profileUuid = getIntent().getStringExtra("profileUuid");
        factUuid = getIntent().getStringExtra("factUuid");
        anniCate = getIntent().getStringExtra("anniCate");
        anniLabel = getIntent().getStringExtra("anniLabel");
        // Without the extra, a single contact slot is assumed.
        contactNum = getIntent().getIntExtra("anniContactNum", 1);
        anniEntity.setCode(profileUuid);
        anniEntity.setLocation(getIntent().getStringExtra("profileName"));
        // For any category other than "shishi" (compared ignoring case), an empty profile name
        // falls back to the current user's name, so the user becomes the default first contact.
        if (!"shishi".equalsIgnoreCase(anniCate) && isEmptyText(anniEntity.getLocation())) {
            anniEntity.setLocation(MyApplication.getInstance().getPerson().getName());
        }

        // A launch URI can override factUuid with the "uuid" of the URL-decoded JSON in its
        // "intent" parameter; optString yields "" when the key is absent, which switches the
        // screen to add mode.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String json = uri.getQueryParameter("intent");
            if (StringUtils.isNotBlank(uri.getQueryParameter("r"))) {
                uri.getQueryParameter("r");
            }
            // A missing or malformed parameter throws (decoding a null string included) and is
            // swallowed here, leaving the extra's value in place.
            try {
                json = URLDecoder.decode(json, "utf-8");
                JSONObject js = new JSONObject(json);
                factUuid = js.optString("uuid");
            } catch (Exception e2) {
            }
        }
        // initViews starts the server loads and installs the listeners before refreshViews fills
        // the contact rows and generates the first title.
        initViews();

        refreshViews();
    }

    /**
     * True for both null and "", which is how unset contact names are recognized throughout.
     */
    private boolean isEmptyText(String s) {
        return TextUtils.isEmpty(s);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 100 and 99 carry photo selections read through
        // ImagePicker.getSelectedResults.
        if (resultCode == RESULT_OK && (requestCode == 100 || requestCode == 99)) {
            if (data == null) {
                return;
            }
            List<SelectedResult> selectedResults = ImagePicker.getSelectedResults(data);
            if (selectedResults == null) {
                return;
            }
            // Selections are dropped when the adapter does not exist yet, that is before initViews
            // has run.
            if (mediaAdapter != null) {
                List<AnniMediaEntity> newMedia = new ArrayList<>();
                for (SelectedResult selected : selectedResults) {
                    AnniMediaEntity media = new AnniMediaEntity();
                    media.setMediaType(1);
                    media.setStatus(0);
                    media.setFileUrl(selected.getUri());
                    media.setUrl("file://" + selected.getUri());
                    newMedia.add(media);
                }
                mediaAdapter.addMedia(newMedia);
            }
        } else if (resultCode == RESULT_OK && requestCode == 1) {
            if (data == null) {
                return;
            }
            Person person = (Person) data.getSerializableExtra("data");
            if (person != null) {
                // The picked person fills the first slot when it is empty; otherwise the person
                // replaces whatever sits in the second slot.
                if (isEmptyText(anniEntity.getLocation())) {
                    profileUuid = person.getUuid();
                    anniEntity.setCode(person.getUuid());
                    anniEntity.setLocation(person.getName());
                } else {
                    anniEntity.setAvatar(person.getUuid());
                    anniEntity.setImage(person.getName());
                }
                if ("ShiShi".equals(anniCate)) {
                    anniEntity.setAlias(person.getName());
                }
            }
            refreshViews();
        } else if (resultCode == RESULT_OK && requestCode == 2) {
            if (data == null) {
                return;
            }
            // Request code 2 comes from pickCity; the city code is stored as note and the city
            // name as title.
            City city = (City) data.getSerializableExtra("data");
            if (city != null) {
                anniEntity.setNote(city.getCode());
                anniEntity.setTitle(city.getName());
                tvAddress.setText(city.getName());
            }
        }

    }


    /**
     * Grid adapter over the photo list: one cell per photo plus a trailing add cell, with cells
     * from position 9 on hidden. With 3 photos getCount is 4, positions 0 to 2 show thumbnails and
     * 3 is the add cell; with 9 photos getCount is 10 and the add cell at position 9 is hidden.
     */
    class MediaAdapter extends BaseAdapter {

        private ArrayList<AnniMediaEntity> mediaList = new ArrayList<>();

        /**
         * Returns the live list, not a copy; pickImages checks its size against the nine-photo
         * limit.
         */
        private ArrayList<AnniMediaEntity> getMediaList() {
            return mediaList;
        }

        /**
         * Replaces the list wholesale with the server's media, so anything added before the
         * response arrives is discarded.
         */
        private void setMediaList(ArrayList<AnniMediaEntity> AnniMediaEntityList) {
            this.mediaList = AnniMediaEntityList;
            this.notifyDataSetChanged();
        }

        /**
         * A null argument is ignored; entries are appended in selection order.
         */
        public void addMedia(List<AnniMediaEntity> media) {
            if (media != null) {
                mediaList.addAll(media);
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // An empty list shows no cells at all, not even the add cell, so the first photo must
            // be added through ivAddImg.
            if (mediaList.size() == 0) {
                return 0;
            }
            // one extra cell for the "add" button
            return mediaList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Items are resolved by position against mediaList in getView, so this returns null.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled views carry their holder in the view tag, so each inflation does its
            // findViewById lookups once.
            MediaViewHolder holder;
            if (view == null) {
                holder = new MediaViewHolder();
                view = View.inflate(AddAnniversaryActivity.this, R.layout.fact_media_item_layout, null);
                holder.image = (ImageView) view.findViewById(R.id.buddy_media_item_image);
                holder.container = (RelativeLayout) view.findViewById(R.id.buddy_media_item_container);
                view.setTag(holder);
            } else {
                holder = (MediaViewHolder) view.getTag();
            }
            // Hiding positions 9 and up keeps at most nine cells visible, which also hides the add
            // cell once nine photos exist.
            holder.container.setVisibility(position >= 9 ? View.GONE : View.VISIBLE);
            // The position just past the last photo is the add cell.
            if (position == mediaList.size()) {
                holder.image.setVisibility(View.GONE);
                holder.container.setOnClickListener((View v) -> onAddClick(v));
            } else {
                AnniMediaEntity bmE = mediaList.get(position);
                holder.image.setVisibility(View.VISIBLE);
                // The thumbnail is loaded from getUrl().
                Glide.with(AddAnniversaryActivity.this).load(bmE.getUrl()).centerCrop().into(holder.image);
                // Tapping a photo opens the delete prompt for that entity.
                holder.container.setOnClickListener((View v) -> onMediaClick(bmE, v));
            }
            return view;
        }

        private void onMediaClick(AnniMediaEntity entity, View view) {
            confirmDeleteMedia(entity, mediaList);
        }

        private void onAddClick(View v) {
            pickImages();
        }

    }

    /**
     * Index 0 of the two-item dialog deletes, any other choice does nothing. The entity is removed
     * from the adapter's list, the grid is redrawn, and its uuid is sent for server deletion.
     */
    private void confirmDeleteMedia(AnniMediaEntity entity, ArrayList<AnniMediaEntity> mediaList) {
        AlertDialogs.showItemsDialog(this, "", new String[]{"删除", "取消"}, new AlertDialogs.ButtonClickListener() {

            @Override
            public void onClick(int index) {
                if (index == 0) {
                    mediaList.remove(entity);
                    if (mediaAdapter != null) {
                        mediaAdapter.notifyDataSetChanged();
                    }
                    ArrayList<String> deletedUuids = new ArrayList<String>();
                    deletedUuids.add(entity.getUuid());
                    deleteMediaRemote(deletedUuids);
                }

            }
        });
    }

    /**
     * Passes a null callback, so the outcome of the server deletion is not observed.
     */
    private void deleteMediaRemote(ArrayList<String> deleteList) {
        BirthdayApi.deleteBuddyMedia(userId, accessToken, deleteList, null);
    }

    /**
     * Cached view references for one grid cell.
     */
    class MediaViewHolder {
        RelativeLayout container;
        ImageView image;
    }

    @OnClick(R.id.setRemindLayout)
    public void setRemind() {
        // Reminders depend on the date's calendar, so a date must be set first.
        if (anniEntity.getBirthData() == null || !anniEntity.getBirthData().isDateSet()) {
            showToast("请先设置纪念日日期");
            return;
        }
        // A temporary Person carries the birth data and current reminder flags into
        // ReminderOptionsDialog; subStatus maps to remindFlag and status to remindFlags.
        Person person = new Person();
        person.copyBirthData(anniEntity.getBirthData());
        person.setRemindFlag(anniEntity.getSubStatus());
        person.setRemindFlags(anniEntity.getStatus());
        new StringBuilder().append("setRemind: remindFlag:").append(anniEntity.getSubStatus()).append(" remindSetting:").append(anniEntity.getStatus());
        new ReminderOptionsDialog(this, person, true, false).showDialog(new ReminderOptionsDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int remindFlag, int remindSetting) {
                // The dialog's remindSetting is stored as status.
                anniEntity.setStatus(remindSetting);
                new StringBuilder().append("finish: flag:").append(remindFlag).append(" setting:").append(remindSetting);
                // remindFlag 2 sets subStatus 1. For other values subStatus becomes 0, and
                // toggleCalendar is called when the date's lunar state disagrees with the flag:
                // lunar data with flag 0, or non-lunar data with flag 1.
                if (remindFlag == 2) {
                    anniEntity.setSubStatus(1);
                } else {
                    if ((anniEntity.getBirthData().isLunar() && remindFlag == 0) || (!anniEntity.getBirthData().isLunar() && remindFlag == 1)) {
                        anniEntity.getBirthData().toggleCalendar();
                    }
                    anniEntity.setSubStatus(0);
                }
            }
        });

    }

    /**
     * The chosen person comes back in onActivityResult under request code 1.
     */
    private void openContactSearch() {
        Intent it = new Intent();
        it.setClass(this, SearchBirthActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        it.putExtra("type", anniEntity.getDate());
        it.putExtra("chooseContact", true);
        startActivityForResult(it, 1);
        overridePendingTransition(0, R.anim.hold);
    }

    /**
     * The callback's parameter shadows the anniEntity field, which is why every write below goes
     * through AddAnniversaryActivity.this.
     */
    private void loadAnniversary(String uuid) {
        BirthdayApi.getFact(userId, accessToken, uuid, new ApiCallback<AnniEntity>() {
            @Override
            public void onException(BirthdayPlusException e1) {
                dismissLoading();
            }

            @Override
            public void onComplete(int status, AnniEntity anniEntity) {
                dismissLoading();
                if (isFinishing() || anniEntity == null) {
                    return;
                }
                anniLabel = anniEntity.getDescription();
                tvTitle.setText(anniEntity.getDescription());
                AddAnniversaryActivity.this.anniEntity.setDate(anniEntity.getDate());
                // The server record's color supplies the contact-slot count.
                contactNum = anniEntity.getColor();
                AddAnniversaryActivity.this.anniEntity.setStatus(anniEntity.getStatus());
                AddAnniversaryActivity.this.anniEntity.setSubStatus(anniEntity.getSubStatus());
                BirthData birthData = anniEntity.getBirthData();
                if (birthData != null) {
                    AddAnniversaryActivity.this.anniEntity.setBirthData(birthData);
                    tvDate.setText(birthData.getDisplayText());
                }
                profileUuid = anniEntity.getCode();
                AddAnniversaryActivity.this.anniEntity.setCode(profileUuid);
                // With no first-contact uuid on the server record, the current user's name is used
                // as the first contact.
                if (TextUtils.isEmpty(AddAnniversaryActivity.this.anniEntity.getCode())) {
                    AddAnniversaryActivity.this.anniEntity.setLocation(MyApplication.getInstance().getPerson().getName());
                } else {
                    AddAnniversaryActivity.this.anniEntity.setLocation(anniEntity.getLocation());
                }
                AddAnniversaryActivity.this.anniEntity.setType(anniEntity.getType());
                AddAnniversaryActivity.this.anniEntity.setName(anniEntity.getName());
                AddAnniversaryActivity.this.anniEntity.setAvatar(anniEntity.getAvatar());
                AddAnniversaryActivity.this.anniEntity.setImage(anniEntity.getImage());

                // The note field is only overwritten when the server record has content.
                if (!TextUtils.isEmpty(anniEntity.getContent())) {
                    etNote.setText(anniEntity.getContent());
                }
                AddAnniversaryActivity.this.anniEntity.setNote(anniEntity.getNote());
                AddAnniversaryActivity.this.anniEntity.setTitle(anniEntity.getTitle());
                tvAddress.setText(anniEntity.getTitle());
                // refreshViews calls updateTitleText, which replaces the title with a generated
                // one, so the server's title is applied afterwards to win.
                refreshViews();
                if (!TextUtils.isEmpty(anniEntity.getSlogan())) {
                    etName.setText(anniEntity.getSlogan());
                    AddAnniversaryActivity.this.anniEntity.setSlogan(anniEntity.getSlogan());
                }
            }

            @Override
            public void onPreExecute() {
                showLoading();
            }

        });
    }

    /**
     * Fetches the photos of factUuid (type argument 1) and replaces the grid's list; entries from
     * the server are later skipped by uploadMediaFiles unless their url starts with "file".
     */
    private void loadMediaList() {
        BirthdayApi.getBuddyMediaList(userId, accessToken, 1, factUuid, new ApiCallback<AnniMediaResp>() {
            @Override
            public void onException(BirthdayPlusException e1) {
                dismissLoading();

            }

            @Override
            public void onComplete(int status, AnniMediaResp anniMediaResp) {
                dismissLoading();
                if (isFinishing() || anniMediaResp == null || anniMediaResp.getMedias() == null) {
                    return;
                }
                // initViews creates the adapter only after starting this request, hence the check.
                if (mediaAdapter != null) {
                    mediaAdapter.setMediaList(anniMediaResp.getMedias());
                }

            }

            @Override
            public void onPreExecute() {
                showLoading();

            }
        });
    }

    /**
     * Result handler of the date picker. A date after today is rejected with a toast and not
     * stored, today itself is accepted, and data without a solar date passes unchecked.
     */
    private void onDatePicked(BirthData birthData) {
        if (birthData == null) {
            return;
        }
        SolarDate solarDate = birthData.getBirthSolarDate();
        if (solarDate != null && solarDate.isAfter(SolarDate.today())) {
            showToast("日期不能大于今天哦~");
            return;
        }
        anniEntity.setBirthData(birthData);
        tvDate.setText(birthData.getDisplayText());
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onSaveClick(View v) {
        saveAnniversary();
    }

    private void onDateClick(View v) {
        pickDate();
    }

    private void onAddressClick(View v) {
        pickCity();
    }

    private void onAddImageClick(View v) {
        pickImages();
    }

    private void onAddContactClick(View v) {
        openContactSearch();
    }

    /**
     * Clearing the first contact empties uuid and name; refreshViews then hides the row, shows the
     * add icon again and regenerates the title.
     */
    private void onClearFirstContact(View v) {
        anniEntity.setCode("");
        anniEntity.setLocation("");
        refreshViews();
    }

    /**
     * Same for the second contact slot.
     */
    private void onClearSecondContact(View v) {
        anniEntity.setAvatar("");
        anniEntity.setImage("");
        refreshViews();
    }

    /**
     * Leaving the title field while it is empty refills it with the generated title.
     */
    private void onNameFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus && etName.getText().length() == 0) {
            updateTitleText();
        }
    }

    private void initViews() {
        // The back icon is tinted brown from a drawable at runtime.
        ivBack.setImageBitmap(ThemeUtils.createTintedBitmapFromRes(this, R.drawable.ic_top_item_back, getResources().getColor(R.color.brown)));
        if (!TextUtils.isEmpty(anniLabel)) {
            tvTitle.setText(anniLabel);
        }
        // The category is stored in the entity's date field.
        if (!TextUtils.isEmpty(anniCate)) {
            anniEntity.setDate(anniCate);
        }
        // Edit mode: the record and its photos are loaded in parallel, and each callback dismisses
        // the shared loading indicator.
        if (!TextUtils.isEmpty(factUuid)) {
            loadMediaList();
            loadAnniversary(factUuid);
        }
        // Created once and reused if initViews runs again.
        if (mediaAdapter == null) {
            mediaAdapter = new MediaAdapter();
            gridMedia.setAdapter(mediaAdapter);
        }
        ivBack.setOnClickListener((View v) -> onBackClick(v));
        tvSave.setOnClickListener((View v) -> onSaveClick(v));
        tvDate.setOnClickListener((View v) -> onDateClick(v));
        tvAddress.setOnClickListener((View v) -> onAddressClick(v));
        ivAddImg.setOnClickListener((View v) -> onAddImageClick(v));
        ivAddContact.setOnClickListener((View v) -> onAddContactClick(v));
        tvFirstDel.setOnClickListener((View v) -> onClearFirstContact(v));
        tvSecondDel.setOnClickListener((View v) -> onClearSecondContact(v));
        // Every text change is mirrored into the slogan, including the programmatic setText calls
        // in updateTitleText and loadAnniversary.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                anniEntity.setSlogan(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etName.setOnFocusChangeListener((View v, boolean hasFocus) -> onNameFocusChanged(v, hasFocus));
    }

    /**
     * Builds the default title from the contact names and anniLabel in four cases: no names, both
     * names joined with "和", or a single name followed by "的". With names A and B and label L the
     * result is "A和BL纪念日". Setting etName's text also updates the slogan through the watcher.
     */
    private void updateTitleText() {

        if (isEmptyText(anniEntity.getLocation()) && isEmptyText(anniEntity.getImage())) {
            anniEntity.setSlogan(anniLabel + "纪念日");
        } else if (!isEmptyText(anniEntity.getLocation()) && !isEmptyText(anniEntity.getImage())) {
            anniEntity.setSlogan(anniEntity.getLocation() + "和" + anniEntity.getImage() + anniLabel + "纪念日");
        } else if (!isEmptyText(anniEntity.getLocation())) {
            anniEntity.setSlogan(anniEntity.getLocation() + "的" + anniLabel + "纪念日");
        } else if (!isEmptyText(anniEntity.getImage())) {
            anniEntity.setSlogan(anniEntity.getImage() + "的" + anniLabel + "纪念日");
        }
        etName.setText(anniEntity.getSlogan());
    }

    /**
     * Syncs the contact area with anniEntity. The placeholder shows when neither contact is set,
     * each row shows when its name is set, and the add icon follows contactNum; values other than
     * 1 and 2 leave it unchanged. It ends by regenerating the title, so any contact change
     * replaces the title text.
     */
    private void refreshViews() {
        if (TextUtils.isEmpty(anniEntity.getLocation()) && TextUtils.isEmpty(anniEntity.getImage())) {
            tvContact.setVisibility(View.VISIBLE);
        } else {
            tvContact.setVisibility(View.GONE);
        }
        fristLayout.setVisibility(TextUtils.isEmpty(anniEntity.getLocation()) ? View.GONE : View.VISIBLE);
        secondLayout.setVisibility(TextUtils.isEmpty(anniEntity.getImage()) ? View.GONE : View.VISIBLE);
        if (contactNum == 1) {
            ivAddContact.setVisibility(TextUtils.isEmpty(anniEntity.getLocation()) ? View.VISIBLE : View.GONE);
        } else if (contactNum == 2) {
            ivAddContact.setVisibility((isEmptyText(anniEntity.getLocation()) || isEmptyText(anniEntity.getImage())) ? View.VISIBLE : View.GONE);
        }
        // Row texts are only written when non-empty; a cleared row is hidden instead.
        if (!TextUtils.isEmpty(anniEntity.getLocation())) {
            tvFristContact.setText(anniEntity.getLocation());
        }
        if (!TextUtils.isEmpty(anniEntity.getImage())) {
            tvSecondContact.setText(anniEntity.getImage());
        }
        updateTitleText();

    }

    /**
     * Opens the date picker on the stored date, or on today when none is set. The dialog gets a
     * freshly built BirthData from year, month and day, so the stored data changes only through
     * onDatePicked.
     */
    private void pickDate() {
        BirthData bd = anniEntity.getBirthData();
        if (bd == null) {
            SolarDate s = SolarDate.today();
            bd = new BirthData(s.getYear(), s.getMonth(), s.getDay());
        }
        new BirthdayPickerDialog(this, new BirthData(bd.getYear(), bd.getMonth(), bd.getDay())).showWithOptions(false, (BirthData birthData) -> onDatePicked(birthData));
    }

    /**
     * Checks run in order: a title is present, a date is set, at least one contact is chosen, and
     * the date is not in the future. Each failure shows a toast and stops. The record is then sent
     * as a one-element list.
     */
    private void saveAnniversary() {
        if (etName.length() == 0 || TextUtils.isEmpty(anniEntity.getSlogan())) {
            showToast("请输入标题");
            return;
        }
        if (anniEntity.getBirthData() == null) {
            showToast("请先选择日期");
            return;
        }
        if (TextUtils.isEmpty(anniEntity.getLocation()) && TextUtils.isEmpty(anniEntity.getImage())) {
            showToast("需要选择纪念日所属对象");
            return;
        }
        SolarDate solarDate = anniEntity.getBirthData().getBirthSolarDate();
        if (solarDate != null && solarDate.isAfter(SolarDate.today())) {
            showToast("日期不能大于今天哦~");
            return;
        }
        // An empty note leaves any content loaded from the server untouched.
        String explain = etNote.getText().toString();
        if (!TextUtils.isEmpty(explain)) {
            anniEntity.setContent(explain);
        }
        ArrayList<AnniEntity> list = new ArrayList<>();
        list.add(anniEntity);
        //不为空是编辑
        if (!TextUtils.isEmpty(factUuid)) {
            BirthdayApi.updateFactList(userId, accessToken, factUuid, list, new ApiCallback<BaseResp>() {
                @Override
                public void onException(BirthdayPlusException e1) {
                    dismissLoading();
                    // Status 432 clears the stored token, requests a new one and reruns the whole
                    // save with it, up to three times in total; other errors only hide the loading
                    // indicator.
                    if (e1.getCode() == 432&&retryCount<3) {
                        retryCount++;
                        AppUtils2.clearToken();
                        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
                            @Override
                            public void onSuccess(TokenInfo tokenInfo) {
                                if (isFinishing()||tokenInfo==null) {
                                    return;
                                }
                                accessToken = tokenInfo.getRefreshToken();
                                userId = tokenInfo.getToken();
                                saveAnniversary();
                            }

                            @Override
                            public void onError(BirthdayPlusException e1) {

                            }

                            @Override
                            public void onPre() {

                            }
                        });
                    }
                }

                @Override
                public void onComplete(int status, BaseResp resp) {
                    dismissLoading();
                    if (isFinishing() || resp == null) {
                        showToast("修改失败");
                        return;
                    }
                    // Photos are uploaded under the existing record uuid, otherwise the screen
                    // closes straight away.
                    if (!mediaAdapter.mediaList.isEmpty()) {
                        try {
                            uploadMediaFiles(factUuid);
                        } catch (Exception e) {
                        }
                    } else {
                        doFinish();
                    }
                }

                @Override
                public void onPreExecute() {
                    showLoading();
                }
            });
        } else {
            // New records are added under the first contact's uuid (anniEntity's code).
            BirthdayApi.addFacts(userId, accessToken, anniEntity.getCode(), list, new ApiCallback<BaseResp>() {
                @Override
                public void onException(BirthdayPlusException e1) {
                    dismissLoading();
                    if (e1.getCode() == 432&&retryCount<3) {
                        retryCount++;
                        AppUtils2.clearToken();
                        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
                            @Override
                            public void onSuccess(TokenInfo tokenInfo) {
                                if (isFinishing()||tokenInfo==null) {
                                    return;
                                }
                                accessToken = tokenInfo.getRefreshToken();
                                userId = tokenInfo.getToken();
                                saveAnniversary();
                            }

                            @Override
                            public void onError(BirthdayPlusException e1) {

                            }

                            @Override
                            public void onPre() {

                            }
                        });
                    }
                }

                @Override
                public void onComplete(int status, BaseResp resp) {
                    dismissLoading();
                    if (isFinishing() || resp == null) {
                        showToast("保存失败");
                        return;
                    }
                    // The new record's uuid is the first element of data.uuidArr; without it the
                    // method returns and the screen stays open.
                    JSONObject data = resp.getData();
                    if (data == null) {
                        return;
                    }
                    JSONArray uuids = data.optJSONArray("uuidArr");
                    if (uuids == null || uuids.length() <= 0) {
                        return;
                    }
                    newFactUuid = uuids.optString(0);
                    if (!mediaAdapter.mediaList.isEmpty()) {
                        try {
                            uploadMediaFiles(newFactUuid);
                        } catch (Exception e) {
                        }
                    } else {
                        doFinish();
                    }
                }

                @Override
                public void onPreExecute() {
                    showLoading();
                }
            });
        }
    }

    /**
     * Sequential upload chain: each call handles the entry at mediaIndex and calls itself for the
     * next once the current one is done. Local entries (url starting with "file") are uploaded
     * using the string form of fileUrl's hashCode as the key. For a list [remote, local], index 0
     * is skipped, index 1 is uploaded, and mediaIndex 2 reaches the size, so submitMedia sends one
     * entity.
     */
    private void uploadMediaFiles(String factUuid) {
        if (mediaAdapter.mediaList.size() <= 0) {
            return;
        }
        AnniMediaEntity entity = mediaAdapter.mediaList.get(mediaIndex);
        // only local files need uploading; remote media are skipped
        if (entity.getUrl().startsWith("file")) {
            QiniuUploader.uploadAnniversaryFile(this, entity.getFileUrl(), String.valueOf(entity.getFileUrl().hashCode()), new ApiCallback<QiniuUploadResp>() {
                @Override
                public void onException(BirthdayPlusException e1) {
                    // On upload failure the cursor and collected results are reset, so the next
                    // save starts the chain from the first photo.
                    showToast("图片上传失败，请稍后重试...");
                    mediaIndex = 0;
                    uploadedMedia.clear();
                }

                @Override
                public void onComplete(int status, QiniuUploadResp result) {
                    if (isFinishing()) {
                        return;
                    }
                    if (result != null) {
                        mediaIndex++;
                        // Each upload result becomes a new entity tied to the record uuid, holding
                        // the returned url rather than the local path.
                        AnniMediaEntity entity = new AnniMediaEntity();
                        entity.setFactUuid(factUuid);
                        entity.setMediaType(1);
                        entity.setStatus(0);
                        entity.setUrl(result.getUrl());
                        uploadedMedia.add(entity);
                        if (mediaIndex >= mediaAdapter.mediaList.size()) {
                            submitMedia(uploadedMedia);
                        } else {
                            uploadMediaFiles(factUuid);
                        }
                    }

                }

                @Override
                public void onPreExecute() {

                }
            });
        } else {
            // Entries already on the server are stepped over; reaching the end here closes without
            // calling submitMedia.
            mediaIndex++;
            if (mediaIndex == mediaAdapter.mediaList.size()) {
                doFinish();
            } else {
                uploadMediaFiles(factUuid);
            }

        }
    }

    /**
     * Broadcasts the "com.telvito.updateanni" action so receivers can refresh, then closes. In add
     * mode it first opens a follow-up screen: AddBirthActivity with type 2 when the current user
     * has neither a name nor a birthday, otherwise FactDetailActivity for the new record.
     */
    private void doFinish() {
        sendBroadcast(new Intent("com.telvito.updateanni"));
        if (TextUtils.isEmpty(factUuid)) {
            Person person = MyApplication.getInstance().getPerson();
            Intent intent = new Intent();
            if (TextUtils.isEmpty(person.getName()) && !person.hasBirthday()) {
                intent.setClass(AddAnniversaryActivity.this, AddBirthActivity.class);
                intent.putExtra("type", 2);
            } else {
                intent.putExtra("factUuid", newFactUuid);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("anniContactNum", contactNum);
                intent.setClass(AddAnniversaryActivity.this, FactDetailActivity.class);
            }
            startActivity(intent);
        }
        finish();

    }

    /**
     * Registers the uploaded photos with the server. The screen closes on both success and error;
     * the success toast shows only on success.
     */
    private void submitMedia(ArrayList<AnniMediaEntity> list) {
        BirthdayApi.addBuddyMedia(userId, accessToken, list, new ApiCallback<BaseResp>() {
            @Override
            public void onException(BirthdayPlusException e1) {
                dismissLoading();
                if (isFinishing()) {
                    return;
                }
                doFinish();
            }

            @Override
            public void onComplete(int status, BaseResp baseResp) {
                dismissLoading();
                if (isFinishing()) {
                    return;
                }
                showToast("保存成功");
                doFinish();
            }

            @Override
            public void onPreExecute() {
                showLoading();

            }
        });
    }

    /**
     * The chosen city comes back in onActivityResult under request code 2.
     */
    private void pickCity() {
        Intent it = new Intent();
        it.setClass(this, PickCityActivity.class);
        startActivityForResult(it, 2);
    }
    /**
     * Refuses once the adapter already holds nine photos; otherwise opens the photo chooser with a
     * limit of 9 and the permission explanation texts for camera and gallery.
     */
    private void pickImages() {
        if (mediaAdapter != null && mediaAdapter.getMediaList().size() >= 9) {
            showToast("最多可添加9张照片");
            return;
        }
      APPUtils.INSTANCE.choosePhotoTips(this,9,false,false,"相机权限使用说明","帮您拍照用作附件","相册权限使用说明","帮您选取照片用作附件");
    }

}
