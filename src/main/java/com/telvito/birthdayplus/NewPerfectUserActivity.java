/*
 * Drives a profile-completion screen. On create it reports a profile event and fetches the current
 * person from the server, then fills the form from that person and from a Weixin user-info lookup
 * keyed by the token and snsId extras. The person field is the shared working copy: the gender
 * radios, birthday picker, avatar picker and name box all write into it. Saving validates it,
 * submits it, stores it locally and leaves through doFinish. When fromStart is set, a changed
 * birthday must first be confirmed in a dialog.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.activity.PerfectInfoActivity;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.WeixinInfo;
import com.telvito.birthdayplus.utils.APPUtils;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.ConfigUpdater;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.ImageConfig;
import com.telvito.birthdayplus.utils.LoginSuccessHandler;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.TimeUtils;
import com.telvito.birthdayplus.utils.VipRefreshHelper;
import com.telvito.birthdayplus.view.BirthdayPickerDialog;
import com.telvito.birthdayplus.view.HintTextView;
import com.zhihu.matisse.internal.entity.SelectedResult;

import app.analytics.BaseEvent;

import picker.ImagePicker;

import callback.ApiCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewPerfectUserActivity extends BaseActivity implements
	View.OnClickListener {

    /**
     * These view fields are filled by NewPerfectUserActivity_ViewBinding during ButterKnife.bind
     * in onCreate and reset to null by its unbind, so no method here may touch them before
     * binding.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.male_radio)
    RadioButton maleRadio;
    @BindView(R.id.female_radio)
    RadioButton femaleRadio;
    @BindView(R.id.gender_group)
    RadioGroup genderGroup;
    @BindView(R.id.tv_birth)
    HintTextView tvBirth;
    @BindView(R.id.info_layout)
    LinearLayout infoLayout;
    @BindView(R.id.iv_certify_state)
    ImageView ivCertifyState;
    @BindView(R.id.natant_view)
    View natantView;

    /**
     * Working copy edited by the form and submitted on save; it is null until fetchCurrentPerson
     * answers, and initView replaces a still-null value with an empty Person.
     */
    private Person person;
    private Person mePerson = new Person();//上次确认过的生日信息，用来判断生日信息是否有变化
    /**
     * Set in onCreate when the fetched name contains the character 的; after a successful submit it
     * makes the name also go to updateNickname.
     */
    private boolean nameIsDefault = false;

    /**
     * Read from the intent in onCreate and passed only to loadWeixinInfo, together with snsId.
     */
    private String token;

    private String snsId;


    /**
     * Intent extra that turns on the birthday confirmation dialog in onSaveClick and lets the back
     * arrow log out.
     */
    protected boolean fromStart;

    /**
     * Asks the server for the account's certify state; only a certify_state header of "1" locks
     * anything, and a null response, a finishing activity or an exception leaves the form
     * editable.
     */
    private void lockCertifiedFields() {
        BirthdayApi.certifyAccount(new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int id, BaseResp t) {
                hideLoading();
                if (isFinishing() || t == null) {
                    return;
                }
                if ("1".equals(t.getHeader("certify_state"))) {
                    etName.setFocusable(false);
                    maleRadio.setClickable(false);
                    femaleRadio.setClickable(false);
                    ivCertifyState.setVisibility(View.VISIBLE);
                    maleRadio.setTextColor(getResources().getColor(R.color.line));
                    femaleRadio.setTextColor(getResources().getColor(R.color.line));
                    // The name box can no longer take focus, so its taps, and taps on natantView,
                    // go to this activity's onClick, which explains why the fields are locked.
                    etName.setOnClickListener(NewPerfectUserActivity.this);
                    natantView.setOnClickListener(NewPerfectUserActivity.this);
                }
            }

            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                hideLoading();
            }
        });
    }

    /**
     * The name is copied from the text box here because, unlike gender and birthday, no listener
     * keeps it in sync with person.
     */
    private void saveInfo() {
        person.setName(etName.getText().toString());
        if (!checkInfoComplete()) {
            return;
        }
        submitPerson();
    }


    /**
     * Builds one event with type 3 and category community_event for the app-level person, adding
     * the uid, the current time in seconds, the build id and the city code.
     */
    private void reportProfileLevel() {
        Person person = MyApplication.getInstance().getPerson();
        JSONArray arr = new JSONArray();
        if (person != null) {
            try {
                JSONObject event = new JSONObject();
                event.put("type", 3);
                JSONObject data = new JSONObject();
                BaseEvent.completeForUpload(data);
                data.put("uid", MyApplication.getInstance().getCurrentUser().getUid());
                data.put("time", TimeUtils.formatTime(System.currentTimeMillis() / 1000));
                data.put("category", "community_event");
                data.put("name", "profileLevel");
                JSONObject params = new JSONObject();
                params.put("p", ImageConfig.buildId);
                params.put("cityId", AppUtils2.getCityInfo(getApplicationContext()).getCode());
                data.put("params", params);
                event.put("data", data);
                arr.put(event);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // If there is no app-level person, or building the JSON fails before arr.put, an empty
        // array is still uploaded.
        BirthdayApi.uploadEvents(arr, null);
    }


    /**
     * The checks run in a fixed order (name, then calendar kind, then birthday) and only the first
     * failure shows its toast; the calendar kind must be 1 or 0, the two values the gender radios
     * store.
     */
    private boolean checkInfoComplete() {
        if (StringUtils.isBlank(person.getName())) {
            showToast("请完善姓名");
            return false;
        }

        if (person.getCalendarKind() != 0
                && person.getCalendarKind() != 1) {
            showToast("请完善性别");
            return false;
        }

        if (!person.isDateSet()) {
            showToast("请完善生日信息");
            return false;
        }

        return true;
    }

    /**
     * Saves whatever value which has; the dialog's cancel button has no listener, so only the
     * confirm button gets here.
     */
    private void onConfirmDialog(int which) {
        saveInfo();
    }


    /**
     * A theme index other than 0 goes straight to the main screen; index 0 opens
     * PerfectInfoActivity with the chosen calendar kind as "sex" and from set to 0, then closes
     * this screen.
     */
    private void doFinish() {
        if (AppUtils2.getThemeIndex(this) != 0) {
            jumpToMain();
        } else {
            Intent intent = new Intent(this, PerfectInfoActivity.class);
            intent.putExtra("sex", person.getCalendarKind());
            intent.putExtra("from", 0);
            startActivity(intent);
            finish();
        }
    }

    /**
     * On success the order matters: the optional nickname sync starts, PersonManager listeners are
     * told, the person is saved locally, and only then does doFinish leave. A server error keeps
     * the user here with its message shown.
     */
    private void submitPerson() {
        BirthdayApi.sharePerson(this, person,
                new ApiCallback<BaseResp>() {
                    @Override
                    public void onComplete(int id, BaseResp t) {
                        hideLoading();
                        if (isFinishing()) {
                            return;
                        }
                        if (nameIsDefault) {
                            syncNameToServer(person.getName());
                        }
                        PersonManager.getInstance().notifyChanged();
                        AppUtils2.saveUserPersonFull(NewPerfectUserActivity.this,
                                person, true);
                        doFinish();
                    }

                    @Override
                    public void onPreExecute() {
                        showLoading();
                    }

                    @Override
                    public void onException(BirthdayPlusException ex) {
                        hideLoading();
                        showToast(ex.getMessage());
                    }
                });
    }

    /**
     * Compares display texts instead of raw fields, so any birthday change that alters the shown
     * text counts as a change.
     */
    private void onSaveClick() {
        //从开屏页过来的（fromStart），且生日信息有变化，则弹出确认对话框
        if (fromStart && !person.getDisplayText().equals(mePerson.getDisplayText())) {
            // Copying before the dialog opens means a second tap on save with the same birthday
            // skips the dialog and saves at once, even if the first dialog was cancelled.
            mePerson.copyBirthData(person);
            DialogUtils.showTitledDialog(this, "确认生日信息", "生日信息仅支持填写一次，确认后不支持继续修改。请确保此信息无误：" + person.getDisplayText(), "取消", null, "确定", which -> onConfirmDialog(which));

        } else {//否则保存信息
            saveInfo();
        }
    }

    /**
     * Pushes the name as the nickname; the success toast appears only when the response header
     * status is "1", and failures stay silent.
     */
    private void syncNameToServer(String name) {
        BirthdayApi.updateNickname(name,
                new ApiCallback<BaseResp>() {
                    @Override
                    public void onComplete(int id, BaseResp t) {
                        hideLoading();
                        if (isFinishing() || t == null) {
                            return;
                        }
                        if ("1".equals(t.getHeader("status"))) {
                            showToast("保存成功");
                        }
                    }

                    @Override
                    public void onPreExecute() {
                        showLoading();
                    }

                    @Override
                    public void onException(BirthdayPlusException ex) {
                        hideLoading();
                    }
                });
    }

    /**
     * Refuses a solar date later than today; if the data has no solar date, the check is skipped
     * and the data is accepted.
     */
    private void onBirthPicked(BirthData data) {

        SolarDate solar = data.getBirthSolarDate();
        if (solar != null && solar.isAfter(SolarDate.today())) {
            showToast("日期不能大于今天哦~");
            return;
        }

        person.copyBirthData(data);
        tvBirth.setText(person.getDisplayText());

    }


    /**
     * Runs only after fetchCurrentPerson answers, or fails, so person is set from the server where
     * possible. A calendar kind of 1 checks the male radio, 0 checks the female radio, and any
     * other value leaves both unchecked.
     */
    private void initView() {

        if (person == null) {
            person = new Person();
        }
        if (!TextUtils.isEmpty(person.getName())) {
            etName.setText(person.getName());
        }
        if (person.getCalendarKind() == 1) {
            maleRadio.setChecked(true);
        } else if (person.getCalendarKind() == 0) {
            femaleRadio.setChecked(true);
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int userId = MyApplication.getInstance().getCurrentUser().getUid();
                // The back arrow does nothing unless the screen came from the start screen or the
                // user counts as newly registered; in those cases it logs out and closes.
                if (!fromStart && !AppUtils2.isNewRegister(userId)) {
                    return;
                }
                LoginSuccessHandler.logoutAndFinish(NewPerfectUserActivity.this);

            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSaveClick();

            }
        });
        // Keeps person's calendar kind in step with the radios: male gives 1, and any other
        // checked id gives 0.
        genderGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 @IdRes int checkedId) {
                        person.setCalendarKind(checkedId == R.id.male_radio ? 1
                                : 0);
                    }
                });
        // This replaces the debounced click listener that the binding class put on tvBirth; both
        // end in setBirth.
        tvBirth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setBirth();
            }
        });
        // Called after the gender listener is registered, so its setChecked calls also update
        // person through that listener. The certify lookup runs last so it can lock fields the
        // Weixin data may have filled.
        loadWeixinInfo(token, snsId);
        lockCertifiedFields();
    }

    /**
     * Records the version code, opens MainFrameActivity with the configured transition animations,
     * sends the two VipRefreshHelper signals, and closes this screen.
     */
    protected void jumpToMain() {
        AppUtils2.saveVersionCode(this.getApplicationContext());
        Intent mainIntent = new Intent();
        mainIntent.setClass(this, MainFrameActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(mainIntent);
        this.overridePendingTransition(
                AppConfig.getTransitionInAnim(getApplicationContext()),
                AppConfig.getTransitionOutAnim(getApplicationContext()));
        VipRefreshHelper.sendKillLog(this);
        VipRefreshHelper.sendKillGuide(this);
        finish();
    }

    /**
     * Overwrites the name box and person's name with the Weixin nickname, and the gender with its
     * sex value: 2 gives calendar kind 0 and 1 gives 1, while other values leave gender unchanged.
     * Errors are ignored.
     */
    public void loadWeixinInfo(String token, String snsId) {

        BirthdayApi.getWeixinUserInfo(token, snsId,
                new ApiCallback<WeixinInfo>() {
                    @Override
                    public void onComplete(int id, WeixinInfo t) {
                        if (null != t) {
                            String nickname = t.getNickname();
                            etName.setText(nickname);
                            if (t.getSex() == 2) {
                                person.setCalendarKind(0);
                                femaleRadio.setChecked(true);
                            } else if (t.getSex() == 1) {
                                maleRadio.setChecked(true);
                                person.setCalendarKind(1);
                            }
                            person.setName(nickname);
                            AppUtils2.setWeixinPhotoUrl(
                                    NewPerfectUserActivity.this, nickname,
                                    t.getAvatar());

                            Glide.with(NewPerfectUserActivity.this)
                                    .load(t.getAvatar()).placeholder(com.netease.nim.uikit.R.drawable.default_avator).into(avatar);

                            // This local shadows the field; it is the app-level person, saved
                            // below when present, whether or not its avatar changed.
                            Person person = MyApplication.getInstance().getPerson();
                            if (person == null) {
                                return;
                            }
                            // The fetched avatar is applied only when the app-level person has no
                            // raw avatar; that person is saved either way.
                            if (StringUtils.isBlank(person.getRawAvatar())) {
                                person.setAvatar(t.getAvatar());
                                NewPerfectUserActivity.this.person.setAvatar(t.getAvatar());
                            }
                            AppUtils2.saveUserPersonFull(
                                    MyApplication.getInstance()
                                            .getApplicationContext(), person, true);
                        }
                    }

                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                    }
                });
    }

    /**
     * The binding class attaches this to the avatar view; the strings are the camera and album
     * permission explanations shown to the user.
     */
    @OnClick
    public void chooseAvatar() {
        APPUtils.INSTANCE.choosePhotoTips(this,
                1,
                true,
                false,
                "相机权限使用说明",
                "管家想调用您的摄像头，帮您拍照用作头像",
                "相册权限使用说明",
                "管家想访问您的相册，帮您选取照片用作头像");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == 100 || requestCode == 99) {
            List<SelectedResult> selectedResults = ImagePicker.getResults(data);
            if (selectedResults == null) {
                return;
            }
            person.setAvatar("file://" + selectedResults.get(0).getUri());
            Glide.with(this).load(selectedResults.get(0).getUri()).into(avatar);
        }
    }


    /**
     * Reached only after lockCertifiedFields has registered this activity on the name box and
     * natantView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_name:
            case R.id.natant_view:
                showToast("实名认证后不支持修改姓名和性别");
                break;
        }
    }

    /**
     * Reads the intent extras before anything uses them. The form is built only in the fetch
     * callbacks, so the screen waits on fetchCurrentPerson before initView runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_user_layout);
        ButterKnife.bind(this);//绑定
        getIntent().getIntExtra("snsType", 0);
        snsId = getIntent().getStringExtra("snsId");
        token = getIntent().getStringExtra("token");
        fromStart = getIntent().getBooleanExtra("fromStart", false);
        reportProfileLevel();

        BirthdayApi.fetchCurrentPerson(new ApiCallback<Person>() {
            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                hideLoading();
                showToast(ex.getMessage());
                // Even on failure the form is built, with initView creating an empty person.
                initView();
            }

            @Override
            public void onComplete(int id, Person person) {
                hideLoading();
                NewPerfectUserActivity.this.person = person;
                if (person != null && person.getName() != null && person.getName().contains("的")) {
                    nameIsDefault = true;
                }
                // A successful call with a null person shows a toast and never builds the form, so
                // the save and birthday handlers stay unset.
                if (NewPerfectUserActivity.this.person == null) {
                    showToast("为知错误");
                } else {
                    initView();
                }
            }
        });

        new ConfigUpdater(this).update();
    }

    /**
     * The hardware back key never closes the screen directly; it goes through doFinish, like a
     * successful save.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyApplication.getInstance().getCurrentUser().getUid();
            doFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The binding class wires this to tv_birth; the picker starts from person's current data and
     * passes its result to onBirthPicked for the future-date check.
     */
    @OnClick
    public void setBirth() {
        new BirthdayPickerDialog(this, person).showWithOptions(false, new BirthdayPickerDialog.OnBirthdayConfirmListener() {
            @Override
            public void onBirthdaySelected(BirthData birthData) {
                onBirthPicked(birthData);
            }
        });
    }
}
