/*
 * Lets a user view and edit their forum profile and save it back to the server. On create, two
 * network calls run in sequence: the current Person is fetched, then the forum profile, whose
 * fields are merged into that Person before it is shown. Each row opens a child editor with a
 * request code, and onActivityResult writes the returned value into the shared person and sets
 * hasChanges. Save either uploads the draggable photo grid one image at a time and then saves, or
 * saves directly, and a successful save finishes with RESULT_OK.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.activity.ReplaceAvatarActivity;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.QiniuUploadResp;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.City;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.ProfileEntity;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.VipRefreshHelper;
import com.telvito.birthdayplus.view.OptionDialog;
import com.telvito.birthdayplus.view.dragSquareImage.DragImageManager;
import com.telvito.birthdayplus.view.dragSquareImage.DraggableSquareView;
import com.zhihu.matisse.internal.entity.SelectedResult;

import de.hdodenhof.circleimageview.CircleImageView;

import picker.ImagePicker;
import callback.ApiCallback;
import upload.QiniuUploader;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the nickname, name, sex and birth rows; the avatar, back and save
 * views get their own listeners in bindListeners.
 */
public class ForumEditorActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.avatar)
    de.hdodenhof.circleimageview.CircleImageView avatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.avatar_layout)
    LinearLayout avatarLayout;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.dragSquare)
    DraggableSquareView dragSquare;

    /**
     * Created lazily in bindPerson only when calendarType2 is 1, and null otherwise;
     * onActivityResult and the save button branch on whether it exists.
     */
    private DragImageManager dragImageManager;

    /**
     * Starts as an empty Person so handlers have an object before the fetch returns; it is
     * replaced by the fetched entity and by any Person passed to bindPerson.
     */
    private Person person = new Person();
    /**
     * Position of the next image in dragImageManager's list during the upload chain; index 0 is
     * always treated as the avatar.
     */
    private int uploadIndex = 0;
    /**
     * URLs for images 1 onward, in grid order, gathered during the upload chain and written into
     * the person's reminders before saving.
     */
    private List<String> uploadedUrls = new ArrayList<>();
    /**
     * Set by any RESULT_OK result and never cleared here, so once an editor returns OK, leaving
     * always asks for confirmation.
     */
    private boolean hasChanges = false; // 标记是否有未保存的修改
    /**
     * Ensures the grid is filled only on the first bind; later bindPerson calls after each edit
     * leave the user's rearranged images alone.
     */
    private boolean listLoaded;

    private void loadProfile() {
        loadPersonInfo();
    }

    private void loadPersonInfo() {
        // The forum profile request starts only inside this success callback, so forum fields
        // always merge into the freshly fetched person. Each call shows progress before it starts
        // and dismisses it on any outcome.
        BirthdayApi.fetchCurrentPerson(new ApiCallback<Person>() {
            @Override
            public void onComplete(int what, Person entity) {
                dismissProgress();
                // On a null result or a finishing activity the chain stops here, the forum profile
                // is never requested, and the screen keeps the empty Person.
                if (isFinishing() || entity == null) {
                    return;
                }
                person = entity;
                // 获取论坛个人信息
                BirthdayApi.getForumProfile(new ApiCallback<ProfileEntity>() {
                    @Override
                    public void onComplete(int what, ProfileEntity entity) {
                        dismissProgress();
                        if (isFinishing() || entity == null) {
                            return;
                        }
                        if (person != null) {
                            // 将论坛信息存储到person对象中，用于后续更新
                            person.setForumNickname(entity.getNickname());
                            person.setScore(entity.getScore());
                            person.setCalendarType2(entity.getHonorLevel());
                            // Photos are copied only when present, so a null photo list leaves the
                            // fetched reminders untouched.
                            if (entity.getPhotos() != null) {
                                person.setReminders(entity.getPhotos());
                            }
                        }
                        // 绑定论坛数据（只绑定nickname）
                        setTextIfNotEmpty(entity.getNickname(), tvNickName);
                        bindPerson(person);
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        dismissProgress();
                    }

                    @Override
                    public void onPreExecute() {
                        showProgress();
                    }
                });
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissProgress();
            }

            @Override
            public void onPreExecute() {
                showProgress();
            }
        });
    }


    /**
     * nameType 1 edits the forum nickname and 2 the name, and onClick uses the same values as
     * request codes. The "name" extra is left out when the current value is empty.
     */
    private void openNameEditor(int nameType, String name, int requestCode) {
        Intent intent = new Intent(this, SetNameActivity.class);
        intent.putExtra("type", nameType);
        if (!TextUtils.isEmpty(name)) {
            intent.putExtra("name", name);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Passes the whole person; the result on request 6 comes back as a Person that bindPerson then
     * adopts as the current one.
     */
    private void openBirthEditor() {
        Intent intent = new Intent(this, SetBirthActivity.class);
        intent.putExtra("person", person);
        startActivityForResult(intent, 6);
    }

    /**
     * Order matters: the update is sent and RESULT_OK is set before finish, so the caller receives
     * the result.
     */
    private void doFinish() {
        VipRefreshHelper.sendUpdateUminfo(this);
        setResult(RESULT_OK);
        finish();
    }

    private void openEmotionEditor() {
        Intent intent = new Intent(this, SetEmotionActivity.class);
        intent.putExtra("emotion", person.getPlace());
        startActivityForResult(intent, 7);
    }

    /**
     * A calendarKind of -1 means gender is unset, and only then does the sex editor open;
     * otherwise a toast says gender cannot be changed once set.
     */
    private void openSexEditor() {
        if (person == null) {
            return;
        }
        if (person.getCalendarKind() == -1) {
            Intent intent = new Intent(this, SetSexActivity.class);
            startActivityForResult(intent, 3);
        } else if (person.getCalendarKind() != -1) {
            showToast("性别设置后不可修改");
        }
    }

    /**
     * The current signature is passed only when person is non-null; the editor's reply arrives on
     * request 4.
     */
    private void openSignatureEditor() {
        Intent intent = new Intent(this, SetSignatureActivity.class);
        if (person != null) {
            intent.putExtra("signature", person.getSignature());
        }
        startActivityForResult(intent, 4);
    }

    /**
     * Reply arrives on request 12 and is stored without refreshing the screen.
     */
    private void openVoiceIntroduction() {
        Intent intent = new Intent();
        intent.setClass(this, VoiceIntroductionActivity.class);
        startActivityForResult(intent, 12);
    }

    /**
     * Replacing the avatar is allowed only when the person's type (the server's can_update_avatar)
     * is 1. The picked image comes back on request 99.
     */
    private void openAvatarReplacer(View view) {
        Intent intent = new Intent(this, ReplaceAvatarActivity.class);
        intent.putExtra("avatarUrl", person.getAvatar());
        intent.putExtra("isCanUpdateAvatar", person.getType() == 1);
        startActivityForResult(intent, 99);
    }

    /**
     * Goes through the same confirmation as the hardware back key in onKeyDown.
     */
    private void onBackClick(View view) {
        confirmExit();
    }

    /**
     * Null or empty text leaves the view's current text in place. For example, an unset gender
     * builds "" in bindPerson, so tvSex keeps whatever it showed.
     */
    private void setTextIfNotEmpty(String src, TextView textView) {
        if (!TextUtils.isEmpty(src)) {
            textView.setText(src);
        }
    }

    /**
     * Also replaces this.person with the argument, which is how request 6 swaps in a new Person.
     * calendarType2 of 1 shows the draggable grid, and any other value shows the single round
     * avatar.
     */
    private void bindPerson(Person mPerson) {
        if (mPerson == null) {
            return;
        }
        this.person = mPerson;

        if (mPerson.getCalendarType2() == 1) {
            dragSquare.setVisibility(View.VISIBLE);
            avatarLayout.setVisibility(View.GONE);
            // The manager and its option dialog are built once and reused on later binds.
            if (dragImageManager == null) {
                dragImageManager = new DragImageManager(this, dragSquare);
                OptionDialog dialog = new OptionDialog(this);
                dragImageManager.setOptionListener(dialog);
            }
            if (!listLoaded){
                listLoaded = true;
                // The avatar always goes first, followed by the photos; uploadImagesThenSave
                // depends on index 0 being the avatar.
                ArrayList<String> images = new ArrayList<>();
                images.add(mPerson.getAvatar());
                images.addAll(person.getPhotos());
                dragImageManager.setImages(images);
            }
        } else {
            dragSquare.setVisibility(View.GONE);
            avatarLayout.setVisibility(View.VISIBLE);
            // With an empty avatar URL no load is started, so the view keeps its current image.
            if (!TextUtils.isEmpty(mPerson.getAvatar())) {
                Glide.with(this).load(mPerson.getAvatar()).centerCrop().into(avatar);
            }
        }

        setTextIfNotEmpty(mPerson.getForumNickname(), tvNickName);
        setTextIfNotEmpty(mPerson.getName(), tvName);
        StringBuilder builder = new StringBuilder();
        // A kind of 1 shows 男 (male) and any other set value, for example 0, shows 女 (female); -1
        // adds nothing.
        if (mPerson.getCalendarKind() != -1) {
            builder.append(mPerson.getCalendarKind() == 1 ? "男" : "女");
        }
        setTextIfNotEmpty(builder.toString(), tvSex);

        // The birth row is written only when a birth date is set, so an unset date leaves the
        // layout's text.
        if (mPerson.isBirthSet()) {
            setTextIfNotEmpty(mPerson.toBirthData().getDisplayText(), tvBirth);
        }
    }

    private void bindListeners() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload path is taken only in grid mode with a manager present; otherwise the
                // person is saved as it stands.
                if (person.getCalendarType2() == 1 && dragImageManager != null) {
                    // The counter and list are reset on each tap, so retrying after a failed
                    // upload starts again from the avatar instead of appending duplicate URLs.
                    uploadIndex = 0;
                    uploadedUrls.clear();
                    uploadImagesThenSave();
                } else {
                    savePerson();
                }
            }
        });
        avatar.setOnClickListener(view -> openAvatarReplacer(view));
        ivBack.setOnClickListener(view -> onBackClick(view));
        tvNickName.setOnClickListener(this);
        tvName.setOnClickListener(this);
        tvSex.setOnClickListener(this);
        tvBirth.setOnClickListener(this);
    }

    private void confirmExit() {
        // Without changes the screen closes at once; otherwise a dialog asks, and its cancel
        // button leaves the user on the screen.
        if (!hasChanges) {
            finish();
            return;
        }
        
        DialogUtils.showConfirmDialog(
                this,
                "提醒",
                "您有未保存的信息，确定退出吗？",
                "确定",
                new AlertDialogs.ButtonClickListener() {
                    @Override
                    public void onClick(int which) {
                        finish();
                    }
                },
                "取消",
                new AlertDialogs.ButtonClickListener() {
                    @Override
                    public void onClick(int which) {
                        // 关闭对话框，不做其他操作
                    }
                }
        );
    }

    private void savePerson() {
        if (person == null) {
            return;
        }
        
        // The whole person is sent. On success the app is notified and PersonManager listeners are
        // told, and the screen then finishes, either right away or after the notice dialog.
        BirthdayApi.updateProfile(this, person, new ApiCallback<BaseResp>() {
            private void onNoticeConfirmed(int which) {
                doFinish();
            }

            @Override
            public void onComplete(int what, BaseResp entity) {
                dismissProgress();
                // A null response or a finishing activity returns without finishing, so the user
                // stays on the screen.
                if (isFinishing() || entity == null) {
                    return;
                }
                VipRefreshHelper.sendPersonDelete(ForumEditorActivity.this);
                PersonManager.getInstance().notifyChanged();
                // A dialog shows only when AppConfig.isChatPage() is true and the response carries
                // a non-empty "notice" header; finishing then waits for its confirm.
                if (AppConfig.isChatPage() && !TextUtils.isEmpty(entity.getHeader("notice"))) {
                    DialogUtils.showConfirmCancelDialog(ForumEditorActivity.this, entity.getHeader("notice"), "确定", result -> onNoticeConfirmed(result));
                } else {
                    doFinish();
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                // When the activity is already finishing, the callback returns before dismissing
                // progress. Code 406 dismisses progress with no toast, and any other failure shows
                // the exception message.
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                if (e.getCode() == 406){
                    return;
                }
                showToast(e.getMessage());
            }

            @Override
            public void onPreExecute() {
                showProgress();
            }
        });
    }

    private void uploadImagesThenSave() {
        if (uploadIndex == 0) {
            showProgress();
            // Image 0 is stored as the avatar unchanged; only images from index 1 go through the
            // upload branch.
            person.setAvatar(dragImageManager.getImages().get(uploadIndex));
            uploadIndex++;
            uploadImagesThenSave();
        } else if (uploadIndex < dragImageManager.getImages().size()) {
            String url = dragImageManager.getImages().get(uploadIndex);
            // Empty slots are skipped, so they add no entry to uploadedUrls.
            if (TextUtils.isEmpty(url)) {
                uploadIndex++;
                uploadImagesThenSave();
                return;
            }
            if (url.startsWith("file")) {
                QiniuUploader.uploadAvatar(MyApplication.getInstance().getApplicationContext(), url.substring("file://".length()), "", new ApiCallback<QiniuUploadResp>() {
                    @Override
                    public void onComplete(int what, QiniuUploadResp entity) {
                        uploadedUrls.add(entity.getUrl());
                        uploadIndex++;
                        uploadImagesThenSave();
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        showToast("图片上传失败，请检查网络");
                        dismissProgress();
                    }

                    // Left empty because the single progress shown at index 0 covers the whole
                    // chain.
                    @Override
                    public void onPreExecute() {

                    }
                });
            } else {
                uploadedUrls.add(url);
                uploadIndex++;
                uploadImagesThenSave();
            }
        } else {
            // Progress is dismissed here, then savePerson shows it again in its own onPreExecute.
            dismissProgress();
            person.setReminders(uploadedUrls);
            savePerson();
        }
    }

    public void openLabelEditor() {
        // Labels depend on gender, so the editor does not open while gender is unset (-1).
        if (person.getCalendarKind() == -1) {
            return;
        }
        Intent intent = new Intent(this, SetLabelActivity.class);
        intent.putExtra("gender", person.getCalendarKind());
        intent.putStringArrayListExtra("labels", person.getTags());
        startActivityForResult(intent, 10);
    }

    /**
     * Reply arrives on request 9 and sets the birth city.
     */
    public void openCityPicker() {
        Intent intent = new Intent();
        intent.setClass(this, PickCityActivity.class);
        startActivityForResult(intent, 9);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // When the grid manager exists, it receives every result and super is skipped; otherwise
        // super handles it. The branches below run in both cases.
        if (dragImageManager != null) {
            dragImageManager.handleResult(requestCode, resultCode, intent);
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
        if (resultCode == RESULT_OK) {
            // Any OK result marks changes, including codes that no branch below handles.
            hasChanges = true; // 标记为有修改
            if (requestCode == 99) {
                List<SelectedResult> mSelected = ImagePicker.getSelectedResults(intent);
                for (SelectedResult u : mSelected) {
                    if (person == null) {
                        return;
                    }
                    person.setAvatar("file://" + u.getUri());
                    Glide.with(this).load(u.getUri()).into(avatar);
                }
            } else if (requestCode == 100) {
                List<SelectedResult> mSelected = ImagePicker.getSelectedResults(intent);
                for (SelectedResult u : mSelected) {
                    if (person == null) {
                        return;
                    }
                    person.setAvatar("file://" + u.getUri());
                    Glide.with(this).load(u.getUri()).into(avatar);
                }
            } else if (requestCode == 1) {
                // The nickname is kept in forumNickname and also stored through AppUtils2.saveNickname.
                String name = intent.getStringExtra("name");
                if (!TextUtils.isEmpty(name)) {
                    person.setForumNickname(name);
                    AppUtils2.saveNickname(name);
                    bindPerson(person);
                }
            } else if (requestCode == 2) {
                // Gender is applied only when the extra is present, but the screen is rebound only
                // for a non-empty name, so a gender-only reply updates person without refreshing
                // the rows.
                String name = intent.getStringExtra("name");
                int gender = intent.getIntExtra("gender", -1);
                if (gender != -1) {
                    person.setCalendarKind(gender);
                }
                if (!TextUtils.isEmpty(name)) {
                    person.setName(name);
                    bindPerson(person);
                }
            } else if (requestCode == 3 || requestCode == 11) {
                // A reply with no gender extra sets -1, which marks gender as unset again.
                int sex = intent.getIntExtra("gender", -1);
                person.setCalendarKind(sex);
                bindPerson(person);
            } else if (requestCode == 4) {
                String signatureText = intent.getStringExtra("signature");
                person.setSignature(signatureText);
                bindPerson(person);
            } else if (requestCode == 5) {
                // The profession is stored in sourceId.
                String profession = intent.getStringExtra("profession");
                person.setSourceId(profession);
                bindPerson(person);
            } else if (requestCode == 6) {
                // A null Person is ignored. Otherwise bindPerson adopts the returned object as
                // this.person, replacing the one built from the forum merge.
                Person rs = (Person) intent.getSerializableExtra("person");
                if (rs != null) {
                    bindPerson(rs);
                }
            } else if (requestCode == 7) {
                // The emotion is stored in place, the same field openEmotionEditor reads.
                String rs = intent.getStringExtra("emotion");
                person.setPlace(rs);
                bindPerson(person);
            } else if (requestCode == 8) {
                // A null intent stops here without changing the home city.
                if (intent == null) {
                    return;
                }
                City city = (City) intent.getSerializableExtra("data");
                person.setHomeCity(city);
                bindPerson(person);
            } else if (requestCode == 9) {
                if (intent == null) {
                    return;
                }
                City city = (City) intent.getSerializableExtra("data");
                person.setBirthCity(city);
                bindPerson(person);
            } else if (requestCode == 10) {
                // A missing extra gives null, which is stored as the tags.
                ArrayList<String> labels = (ArrayList<String>) intent.getSerializableExtra("labels");
                person.setTags(labels);
                bindPerson(person);
            } else if (requestCode == 12) {
                if (intent == null) {
                    return;
                }
                // The audio URL is stored in group, with no rebind since no row shows it.
                String audio = intent.getStringExtra("audioUrl");
                person.setGroup(audio);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Nickname and name open the shared name editor with request codes 1 and 2; the other
        // cases go to the editors for sex, birth, city, emotion, labels, signature and voice.
        switch (v.getId()) {
            case R.id.tv_nickname:
                if (person != null) {
                    openNameEditor(1, person.getForumNickname(), 1);
                }
                break;
            case R.id.tv_name:
                if (person != null) {
                    openNameEditor(2, person.getName(), 2);
                }
                break;
            case R.id.tv_sex:
                openSexEditor();
                break;
            case R.id.tv_birth:
                openBirthEditor();
                break;
            case 2131300103:
                openCityPicker();
                break;
            case 2131300273:
                openEmotionEditor();
                break;
            case 2131300413:
                openLabelEditor();
                break;
            case 2131300699:
                openSignatureEditor();
                break;
            case 2131300990:
                openVoiceIntroduction();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the bound views exist. Listeners are
        // attached right after the asynchronous load starts, while person is still the empty
        // placeholder.
        setContentView(R.layout.ac_editor);
        ButterKnife.bind(this);
        loadProfile();
        bindListeners();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the activity does not finish by default;
        // confirmExit decides whether to close.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
