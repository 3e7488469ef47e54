/*
 * Runs the screen where the user sets up and starts a live broadcast. It restores the saved form
 * (title, cover, tag) from preferences, then fetches a server config that says whether video is
 * allowed and which tags exist. It also lets the user choose a tag, type a title, pick and crop a
 * cover, and switch between audio and video. The fields bgUrl and localImagePath decide the cover:
 * a non-empty bgUrl is used as is, otherwise the cropped file is uploaded first. Submitting saves
 * the form and checks the permissions for the chosen type. It then asks the server to open the
 * live, turns the reply into a LivePreEntity, launches LiveRoomActivity and finishes.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.flags.PermissionUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.QiniuUploadResp;
import com.telvito.birthdayplus.entity.FileWrap;
import com.telvito.birthdayplus.entity.KeyWordsEntity;
import com.telvito.birthdayplus.entity.LiveOpenInfo;
import com.telvito.birthdayplus.entity.LivePreEntity;
import com.telvito.birthdayplus.entity.ProfileEntity;
import com.telvito.birthdayplus.mvp.livemanage.view.LiveManageActivity;
import com.telvito.birthdayplus.utils.AudioPermissionChecker;
import com.telvito.birthdayplus.utils.CameraPermissionChecker;
import com.telvito.birthdayplus.utils.CustomClip.CustomClipActivity;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.FilePaths;
import com.telvito.birthdayplus.utils.PreferenceUtils;
import com.telvito.birthdayplus.utils.Utils;
import android.app.Dialog;
import android.widget.Toast;
import upload.QiniuUploader;
import com.yanzhenjie.permission.AndPermission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends TakePhotoActivity so getTakePhoto() supplies the gallery/camera helper and picked images
 * come back through takeSuccess and takeFail.
 */
public class LiveOpenActivity extends TakePhotoActivity {
    @BindView(R.id.btn_go)
    Button btnGo;
    @BindView(R.id.anonymous_toggle)
    CheckBox anonymousToggle;
    @BindView(R.id.tv_live_txt)
    TextView tvLiveTxt;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.edit_keyword)
    EditText editKeyword;
    @BindView(R.id.fl_tag)
    FlexboxLayout flTag;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.rl_avatar_info)
    RelativeLayout rlAvatarInfo;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.tv_live_name)
    TextView tvLiveName;
    @BindView(R.id.tv_live_title)
    TextView tvLiveTitle;
    @BindView(R.id.tv_live_count)
    TextView tvLiveCount;
    @BindView(R.id.civ_avatar)
    CircleImageView civAvatar;
    @BindView(R.id.iv_live_type)
    ImageView ivLiveType;
    @BindView(R.id.tv_accept)
    TextView tvAccept;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.ll_live_count)
    LinearLayout llLiveCount;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_manager)
    TextView tvManager;

    /**
     * Request code for CustomClipActivity, matched in onActivityResult to read the cropped image
     * path.
     */
    public static int clipRequestCode = 1;
    /**
     * Request code whose OK result, while in video mode, triggers a fresh camera permission
     * request in onActivityResult.
     */
    public static int settingsRequestCode = 2;
    /**
     * Set from the config's can_video flag (true only when it equals 1) and copied into
     * liveOpenInfo on submit.
     */
    private boolean canVideo = false;

    /**
     * Filled by applyLiveConfig in server order; buildTagChips creates one chip per entry in the
     * same order, so indexes line up with flTag children.
     */
    private List<KeyWordsEntity> tags = new ArrayList<>();
    /**
     * The submit button stays disabled while this is null, which is what lets requestPreLive read
     * its name without a check.
     */
    private KeyWordsEntity selectedKeyword;
    /**
     * Path of the cropped cover file; empty until a crop returns, and deleted by doFinish.
     */
    private String localImagePath = "";
    /**
     * Remote cover URL; when null or empty on submit, the local crop is uploaded first and this is
     * set to the returned URL.
     */
    private String bgUrl;
    // 1: video live, 2: audio live
    private int liveType = 2;
    private String capturePath;
    private TakePhoto takePhoto;
    /**
     * Persisted form state; read in onCreate, updated and saved on submit so the next visit starts
     * pre-filled.
     */
    private LiveOpenInfo liveOpenInfo;
    private Dialog progressDialog;

    /**
     * Dismisses any dialog still showing first, so overlapping requests leave at most one loading
     * dialog referenced, and skips creating one once the activity is finishing.
     */
    private void showProgress() {
        hideProgress();
        if (isFinishing()) {
            return;
        }
        progressDialog = DialogUtils2.createLoadingDialog(this, null);
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Empty text is dropped, so a failure with no message shows nothing.
     */
    private void showToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    private boolean isNetworkAvailable() {
        return BirthdayApi.isNetworkConnected(getApplicationContext());
    }


    /**
     * Un-highlights every tag and clears selectedKeyword. Child i of flTag must belong to
     * tags.get(i); buildTagChips adds the views in the same order.
     */
    private void resetTagSelection() {
        if (tags == null) {
            return;
        }
        selectedKeyword = null;
        for (int i = 0; i < tags.size(); i++) {
            tags.get(i).setChecked(false);
            View itemView = flTag.getChildAt(i);
            if (itemView != null) {
                TextView tvHot = itemView.findViewById(R.id.tv_hot);
                tvHot.setTextColor(getResources().getColor(R.color.C6));
                tvHot.setBackground(getResources().getDrawable(R.drawable.r4_yw_9));
                tvHot.setText(Html.fromHtml("<font color='#999999'>#</font> " + tags.get(i).getName()));
            }
        }
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LiveOpenActivity.class));
    }

    /**
     * ButterKnife.bind must run before initView and loadData because both touch the bound views;
     * if reading the saved info throws, an empty LiveOpenInfo is used so the form starts blank.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open);
        ButterKnife.bind(this);
        try {
            liveOpenInfo = PreferenceUtils.getLiveOpenInfo(LiveOpenActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
            liveOpenInfo = new LiveOpenInfo();
        }
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Removes the temporary crop file when the screen goes away.
        super.onDestroy();
        doFinish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!Utils.isLegacyPermissionMode()) {

        }
    }

    /**
     * Runtime camera request: on grant the toggle is checked (video mode), on denial
     * onCameraPermissionDenied reverts to audio and offers a dialog.
     */
    private void requestCameraPermission() {
        AndPermission.with(LiveOpenActivity.this).runtime().permission("android.permission.CAMERA").onDenied(permissions -> onCameraPermissionDenied(permissions)).onGranted(permissions -> anonymousToggle.setChecked(true)).start();
    }

    /**
     * Enabled only when a tag is selected, the title is non-empty and there is a cover, either
     * remote or a local crop. Example: tag chosen and title "hi" but no cover and no crop leaves
     * it disabled.
     */
    private void updateSubmitButton() {
        if (selectedKeyword == null || TextUtils.isEmpty(editKeyword.getText().toString()) || (TextUtils.isEmpty(bgUrl) && TextUtils.isEmpty(localImagePath))) {
            btnGo.setEnabled(false);
            btnGo.setTextColor(getResources().getColor(R.color.CC));
            btnGo.setBackground(getResources().getDrawable(R.drawable.r25_d8));
            return;
        }
        btnGo.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.white));
        btnGo.setBackground(getResources().getDrawable(R.drawable.r25_f54343));
        btnGo.setEnabled(true);
    }

    /**
     * Item 0 opens the gallery, item 1 the camera. Each tap builds a fresh capture file named by
     * the current millisecond under FilePaths.imageDir, creating the folder if needed. Either way
     * the result arrives in takeSuccess.
     */
    private void showPickImageDialog() {
        DialogUtils2.showItemsDialog(this, "", new String[]{"从相册选择", "拍照"}, new AlertDialogs.ButtonClickListener() {
            @Override
            public void onClick(int i) {
                capturePath = FilePaths.imageDir + System.currentTimeMillis() + ".jpg";
                File file = new File(capturePath);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                Uri imageUri = Uri.fromFile(file);
                if (i == 0) {
                    takePhoto.onPickFromGallery();
                } else if (i == 1) {
                    takePhoto.onPickFromCapture(imageUri);
                }
            }
        });
    }

    private void loadData() {
        // Clears the stored live status before a new live is set up.
        PreferenceUtils.saveLiveStatus("");
        // Must be set before the cover dialog can be used, since showPickImageDialog calls into
        // it.
        takePhoto = getTakePhoto();

        BirthdayApi.getLiveOpenConfig(new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                // A failed config load only hides the dialog; tags stay empty, so the submit
                // button stays disabled.
                hideProgress();
                if (isFinishing()) {
                    return;
                }
            }

            @Override
            public void onComplete(int status, BaseResp o) {
                hideProgress();
                if (isFinishing()) {
                    return;
                }
                // Order matters: tags must be parsed before chips are built, and buildTagChips may
                // restore selectedKeyword from the saved tag id before the button state is
                // computed.
                applyLiveConfig(o);
                buildTagChips();
                updateSubmitButton();
            }
        });

        editKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the typed title into the preview card and re-evaluates the submit button
                // on each edit.
                tvLiveTitle.setText(s.toString());
                updateSubmitButton();
            }
        });

        // When the stored nickname equals this fixed placeholder, the real one is fetched from the
        // profile API; otherwise the stored one is shown directly.
        if (PreferenceUtils.getNickname().equals("陌生人")) {
            BirthdayApi.getProfile(MyApplication.getInstance().getAccount().getUid() + "", new ApiCallback<ProfileEntity>() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onException(BirthdayPlusException ex) {

                }

                @Override
                public void onComplete(int status, ProfileEntity o) {
                    if (isFinishing()) {
                        return;
                    }
                    if (o != null && !TextUtils.isEmpty(o.getNickname())) {
                        tvLiveName.setText(o.getNickname());
                    }
                }
            });
        } else {
            tvLiveName.setText(PreferenceUtils.getNickname());
        }

        if (!TextUtils.isEmpty(MyApplication.getInstance().getAccount().getAvatarUrl())) {
            Glide.with(LiveOpenActivity.this).load(MyApplication.getInstance().getAccount().getAvatarUrl()).centerCrop().dontAnimate().into(civAvatar);
        }

        tvAccept.setText(
                Html.fromHtml("开始直播即表示同意" + "<u><font color='#3CACDF'>" + "主播规则" + "</font></u>"));

        // Checked means video (liveType 1), unchecked audio (2). In legacy permission mode a
        // missing camera permission reverts to audio at once; otherwise a runtime request is made
        // and its denial does the revert.
        anonymousToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                liveType = 1;
                ivLiveType.setImageResource(R.drawable.ic_live_camera_new);
                if (Utils.isLegacyPermissionMode()) {
                    if (!CameraPermissionChecker.isGranted(LiveOpenActivity.this)) {
                        liveType = 2;
                        ivLiveType.setImageResource(R.drawable.ic_open_audio);
                        // Unchecking here re-enters this listener with false, which also sets
                        // liveType back to 2.
                        anonymousToggle.setChecked(false);
                    }
                } else {
                    requestCameraPermission();
                }
            } else {
                liveType = 2;
                ivLiveType.setImageResource(R.drawable.ic_open_audio);
            }
        });
        // Registered first, then forced off, so the screen always opens in audio mode.
        anonymousToggle.setChecked(false);
        // Deletes the local crop before closing; onDestroy repeats the delete, which is harmless
        // because File.delete on a missing file just returns false.
        ivBack.setOnClickListener(v -> {
            doFinish();
            finish();
        });
        ivBg.setOnClickListener(v -> showPickImageDialog());
        // Copies the form into liveOpenInfo. An empty title or cover keeps the previously saved
        // value. With no remote cover the local crop is uploaded first, and that path calls
        // checkPermissionsAndStart once the URL is back.
        btnGo.setOnClickListener(v -> {
            // Each field is only overwritten when the form has a value, so an empty title keeps
            // the previously saved title.
            if (selectedKeyword != null) {
                liveOpenInfo.setTagId(selectedKeyword.getId());
            }
            if (!TextUtils.isEmpty(editKeyword.getText().toString())) {
                liveOpenInfo.setTitle(editKeyword.getText().toString());
            }

            if (!TextUtils.isEmpty(bgUrl)) {
                liveOpenInfo.setCover(bgUrl);
            }
            // Forwarded as received from the config, independent of whether the user chose video.
            liveOpenInfo.setCanVideo(canVideo);
            if (TextUtils.isEmpty(bgUrl)) {
                uploadCoverAndStart();
            } else {
                //进入房间
                PreferenceUtils.saveLiveOpenInfo(LiveOpenActivity.this, liveOpenInfo);
                checkPermissionsAndStart(bgUrl);
            }
        });
    }

    /**
     * Clears old chips first so a rebuild does not duplicate them. The chip whose id matches the
     * saved tag id is highlighted and becomes selectedKeyword, but its image is not loaded; the
     * restored cover comes from initView instead.
     */
    private void buildTagChips() {
        flTag.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            View itemView = View.inflate(this, R.layout.item_tag_new, null);

            TextView tvHot = itemView.findViewById(R.id.tv_hot);
            tvHot.setText(Html.fromHtml("<font color='#999999'>#</font> " + tags.get(i).getName()));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 5dp gap to the right of each chip inside the flex layout.
            params.rightMargin = Utils.dp2px(LiveOpenActivity.this, 5);
            itemView.setLayoutParams(params);
            if (liveOpenInfo.getTagId() == tags.get(i).getId()) {
                tags.get(i).setChecked(true);
                selectedKeyword = tags.get(i);
                tvHot.setBackground(getResources().getDrawable(R.drawable.r4_ef2d2d_basic));
                tvHot.setText(Html.fromHtml("<font color='#FF3939'>#</font> " + tags.get(i).getName()));
                tvHot.setTextColor(getResources().getColor(R.color.CFF));
            }
            // Copied to a final local so the click lambda captures this chip's index.
            final int index = i;
            // Tapping a chip clears every highlight, then selects this one and makes its image the
            // cover. Example: with a local crop present, picking a tag with an image sets a
            // non-empty bgUrl, so submit uses the tag image and skips the upload; a tag with an
            // empty image leaves bgUrl empty and the crop is uploaded.
            itemView.setOnClickListener(v -> {
                resetTagSelection();
                tags.get(index).setChecked(true);
                if (tags.get(index).isChecked()) {
                    bgUrl = tags.get(index).getImg();
                    if (!TextUtils.isEmpty(bgUrl)) {
                        Glide.with(LiveOpenActivity.this).load(bgUrl).centerCrop().dontAnimate()
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                                .into(ivBg);
                    }
                    selectedKeyword = tags.get(index);
                    tvHot.setBackground(getResources().getDrawable(R.drawable.r4_ef2d2d_basic));
                    tvHot.setText(Html.fromHtml("<font color='#FF3939'>#</font> " + tags.get(index).getName()));
                    tvHot.setTextColor(getResources().getColor(R.color.CFF));
                } else {
                    selectedKeyword = null;
                    tvHot.setTextColor(getResources().getColor(R.color.C6));
                    tvHot.setBackground(getResources().getDrawable(R.drawable.r4_yw_9));
                    tvHot.setText(Html.fromHtml("<font color='#999999'>#</font> " + tags.get(index).getName()));
                }
                updateSubmitButton();
            });
            flTag.addView(itemView);
        }
    }

    /**
     * Uploads the cropped file under "live-img", keyed by the decimal string of the path's
     * hashCode. On success the URL becomes both bgUrl and the saved cover before the permission
     * check continues the start flow. On failure the error message is shown and the user stays on
     * the form.
     */
    private void uploadCoverAndStart() {
        //上传照片;
        QiniuUploader.uploadLiveImage(this, "live-img", localImagePath, localImagePath.hashCode() + "", new ApiCallback<QiniuUploadResp>() {
            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                hideProgress();
                if (isFinishing()) {
                    return;
                }
                showToast(ex.getMessage());
            }

            @Override
            public void onComplete(int status, QiniuUploadResp o) {
                hideProgress();
                if (isFinishing()) {
                    return;
                }
                // Keeping the URL in bgUrl means a second tap on the start button skips the
                // upload.
                bgUrl = o.getUrl();
                liveOpenInfo.setCover(bgUrl);
                PreferenceUtils.saveLiveOpenInfo(LiveOpenActivity.this, liveOpenInfo);
                checkPermissionsAndStart(o.getUrl());
            }
        });
    }

    /**
     * Deletes only the local crop; remote covers are untouched, and a delete failure is only
     * logged.
     */
    private void doFinish() {
        if (!TextUtils.isEmpty(localImagePath)) {
            File file = new File(localImagePath);
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A saved cover is loaded into the preview and kept as bgUrl, so starting again with it needs
     * no upload.
     */
    private void initView() {
        if (!TextUtils.isEmpty(liveOpenInfo.getTitle())) {
            editKeyword.setText(liveOpenInfo.getTitle());
            tvLiveTitle.setText(liveOpenInfo.getTitle());
        }
        if (!TextUtils.isEmpty(liveOpenInfo.getCover())) {
            Glide.with(LiveOpenActivity.this).load(liveOpenInfo.getCover()).centerCrop().dontAnimate()
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                    .into(ivBg);
            bgUrl = liveOpenInfo.getCover();
        }
        // Opens the live management screen; this screen stays underneath.
        tvManager.setOnClickListener(v -> {
            startActivity(new Intent(LiveOpenActivity.this, LiveManageActivity.class));
        });
    }

    /**
     * In legacy mode permissions are read, not requested: video needs camera and audio, audio only
     * audio. Any gap shows one dialog per missing permission and stops. Otherwise AndPermission
     * asks at runtime, and only a full grant proceeds to requestPreLive.
     */
    private void checkPermissionsAndStart(String coverUri) {
        // Permissions are checked directly here instead of being requested at runtime
        if (Utils.isLegacyPermissionMode()) {
            if (liveType == 1 && CameraPermissionChecker.isGranted(this) && AudioPermissionChecker.isGranted(this)) {
                requestPreLive(coverUri);
                return;
            } else if (liveType == 2 && AudioPermissionChecker.isGranted(this)) {
                requestPreLive(coverUri);
                return;
            }
            if (liveType == 1) {
                if (!CameraPermissionChecker.isGranted(this)) {
                    DialogUtils2.showPermissionDialog(this, "需要拍照权限", "没有拍照权限，再好的颜也拍不出来", Collections.singletonList("android.permission.CAMERA"));
                }
                if (!AudioPermissionChecker.isGranted(this)) {
                    DialogUtils2.showPermissionDialog(this, "需要麦克风权限", "没有麦克风，再好的戏也出不来", Collections.singletonList("android.permission.RECORD_AUDIO"));
                }
            }
            if (liveType == 2) {
                if (!AudioPermissionChecker.isGranted(this)) {
                    DialogUtils2.showPermissionDialog(this, "需要麦克风权限", "没有麦克风，再好的戏也出不来", Collections.singletonList("android.permission.RECORD_AUDIO"));
                }
            }
            // Stops the legacy path from falling through to the runtime request below.
            return;
        }
        (liveType == 1
                ? AndPermission.with(this).runtime().permission("android.permission.RECORD_AUDIO", "android.permission.CAMERA")
                : AndPermission.with(this).runtime().permission("android.permission.RECORD_AUDIO")).onGranted(permissions -> {
            requestPreLive(coverUri);
        }).onDenied(permissions -> {
            // Re-checks each permission after the denial so only the ones still missing get a
            // dialog.
            if (liveType == 1) {
                if (!AndPermission.hasPermissions(this, new String[]{"android.permission.CAMERA"})) {
                    DialogUtils2.showPermissionDialog(this, "需要拍照权限", "没有拍照权限，再好的颜也拍不出来", Collections.singletonList("android.permission.CAMERA"));
                }
                if (!AndPermission.hasPermissions(this, new String[]{"android.permission.RECORD_AUDIO"})) {
                    DialogUtils2.showPermissionDialog(this, "需要麦克风权限", "没有麦克风，再好的戏也出不来", Collections.singletonList("android.permission.RECORD_AUDIO"));
                }
            } else {
                if (!AndPermission.hasPermissions(this, new String[]{"android.permission.RECORD_AUDIO"})) {
                    DialogUtils2.showPermissionDialog(this, "需要麦克风权限", "没有麦克风，再好的戏也出不来", Collections.singletonList("android.permission.RECORD_AUDIO"));
                }
            }
        }).start();
    }

    /**
     * Sends the selected tag name as a one-item list, plus the cover URL, the title text and
     * liveType, to the open-live API.
     */
    private void requestPreLive(String cover) {
        ArrayList<String> list = new ArrayList<>();
        list.add(selectedKeyword.getName());
        BirthdayApi.openLive(list, cover, editKeyword.getText().toString(), liveType, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                hideProgress();
                if (isFinishing()) {
                    return;
                }
                // When offline, a network hint is shown before the server's own message.
                if (!isNetworkAvailable()) {
                    showToast("网络不稳定，请重新开启直播~");
                }
                showToast(ex.getMessage());
            }

            @Override
            public void onComplete(int status, BaseResp o) {

                hideProgress();
                if (isFinishing()) {
                    return;
                }
                if (o != null) {
                    JSONObject jsonObject = o.getJson();
                    // A status of 0 means the room was opened. The reply's channel, token and
                    // notices are copied into the entity, with role 1 and the current account as
                    // anchor.
                    if (jsonObject.optInt("status") == 0) {
                        String channel_id = jsonObject.optString("channel");
                        String token = jsonObject.optString("token");
                        String notice = jsonObject.optString("notice");
                        String liveNotice = jsonObject.optString("live_notice");
                        int profile = jsonObject.optInt("video_profile");
                        LivePreEntity livePreEntity = new LivePreEntity();
                        livePreEntity.setChannel(channel_id);
                        livePreEntity.setToken(token);
                        livePreEntity.setLiveType(liveType);
                        livePreEntity.setNotice(notice);
                        livePreEntity.setLiveNotice(liveNotice);
                        livePreEntity.setRole(1);
                        livePreEntity.setAnchorUid(MyApplication.getInstance().getAccount().getUid());
                        // Missing keys fall back to 360x640, 15 fps, bitrate 0 and orientation
                        // mode 0. If the whole object is absent, none of these setters run.
                        JSONObject video_config = jsonObject.optJSONObject("video_config");
                        if (video_config != null) {
                            int dimensions_x = video_config.optInt("dimensions_x", 360);
                            int dimensions_y = video_config.optInt("dimensions_y", 640);
                            int framerate = video_config.optInt("framerate", 15);
                            int bitrate = video_config.optInt("bitrate", 0);
                            int orientation_mode = video_config.optInt("orientation_mode", 0);
                            livePreEntity.setDimensionsX(dimensions_x);
                            livePreEntity.setDimensionsY(dimensions_y);
                            livePreEntity.setFrameRate(framerate);
                            livePreEntity.setBitrate(bitrate);
                            livePreEntity.setOrientationMode(orientation_mode);
                        }
                        // Each background-music item keeps its name and src. It also gets a cached
                        // local file when the name equals the cached file's name; when several
                        // cached entries match, the last one wins. Example: server name "a.mp3"
                        // with a cached file a.mp3 gets that File attached.
                        JSONArray bgms = jsonObject.optJSONArray("bgms");
                        List<FileWrap> data = new ArrayList<>();
                        List<FileWrap> caches = PreferenceUtils.getCachedBgms();
                        List<String> cacheNames = new ArrayList<>();
                        for (FileWrap fileWrap : caches
                        ) {
                            if (fileWrap.getFile() != null && fileWrap.getFile().getName() != null) {
                                cacheNames.add(fileWrap.getFile().getName());
                            }
                        }
                        for (int i = 0; bgms != null && i < bgms.length(); i++) {
                            JSONObject bgmObject = bgms.optJSONObject(i);
                            if (bgmObject != null) {
                                FileWrap fileWrap = new FileWrap();
                                fileWrap.setName(bgmObject.optString("name"));
                                for (FileWrap FileWrap : caches
                                ) {
                                    if (FileWrap.getFile() != null) {
                                        if (fileWrap.getName().equals(FileWrap.getFile().getName())) {
                                            fileWrap.setFile(FileWrap.getFile());
                                        }
                                    }
                                }
                                fileWrap.setSrc(bgmObject.optString("src"));
                                data.add(fileWrap);
                            }
                        }
                        livePreEntity.setBgms(data);
                        // This screen finishes after launching the room, so backing out of the
                        // room does not return to the form.
                        LiveRoomActivity.launch(LiveOpenActivity.this, livePreEntity);
                        finish();
                    } else {
                        // On a failed status, an offline device gets only the network hint;
                        // otherwise the server's msg is shown if present.
                        if (!isNetworkAvailable()) {
                            showToast("网络不稳定，请重新开启直播~");
                            return;
                        }
                        if (!TextUtils.isEmpty(jsonObject.optString("msg"))) {
                            showToast(jsonObject.optString("msg"));
                        }
                    }
                }

            }
        });
    }

    /**
     * A returned crop replaces the preview and nulls bgUrl, so the next submit uploads that file.
     * An OK from the settings request while in video mode re-requests the camera. The button state
     * is refreshed after any result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == clipRequestCode) {
            //cut
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    localImagePath = data.getStringExtra("path");
                    if (!TextUtils.isEmpty(localImagePath)) {
                        String uri = "file://" + localImagePath;
                        Glide.with(LiveOpenActivity.this).load(uri).centerCrop().dontAnimate()
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                                .into(ivBg);
                        bgUrl = null;
                    }
                }
            }
        } else if (requestCode == settingsRequestCode) {
            if (resultCode == Activity.RESULT_OK && liveType == 1) {
                requestCameraPermission();
            }
        }

        updateSubmitButton();

    }

    /**
     * Sends the picked or captured image's original path to CustomClipActivity; its cropped path
     * comes back through onActivityResult with clipRequestCode.
     */
    @Override
    public void takeSuccess(com.jph.takephoto.model.TResult result) {
        super.takeSuccess(result);
        if (result.getImage() != null && result.getImage().getOriginalPath() != null) {
            String imagePath = result.getImage().getOriginalPath();
            Intent intent = new Intent(this, CustomClipActivity.class);
            intent.putExtra("path", imagePath);
            startActivityForResult(intent, clipRequestCode);
        }
    }

    @Override
    public void takeFail(com.jph.takephoto.model.TResult result, String msg) {
        super.takeFail(result, msg);
    }


    /**
     * Reverts the form to audio mode, then picks the dialog: permanently denied permissions get
     * the permission dialog, otherwise a retry dialog runs the runtime request again.
     */
    private void onCameraPermissionDenied(List<String> permissions) {
        liveType = 2;
        ivLiveType.setImageResource(R.drawable.ic_open_audio);
        anonymousToggle.setChecked(false);

        if (PermissionUtils.hasAlwaysDeniedPermission(this, permissions.toArray(new String[0]))) {
            DialogUtils2.showPermissionDialog(this, "相机权限", "没有拍照权限，再好的颜也拍不出来", Collections.singletonList("android.permission.CAMERA"));
        } else {
            DialogUtils.showRetryDialog(this, "相机权限", "没有拍照权限，再好的颜也拍不出来", which -> requestCameraPermission());
        }
    }

    /**
     * Reads can_video to show or hide the video row, and appends each tag object (id, name, img)
     * to the field list. Non-object entries are skipped. A reply without JSON changes nothing.
     */
    private void applyLiveConfig(BaseResp resp) {
        JSONObject object = resp.getJson();
        if (object != null) {
            // This local shadows the field; the field is assigned through this.canVideo just
            // below.
            int canVideo = object.optInt("can_video");
            this.canVideo = canVideo == 1;
            if (!this.canVideo) {
                rlVideo.setVisibility(View.GONE);
            } else {
                rlVideo.setVisibility(View.VISIBLE);
            }
            // Shadows the field list, so this.tags is used explicitly for the appends.
            JSONArray tags = object.optJSONArray("tags");
            if (tags != null) {
                for (int i = 0; i < tags.length(); i++) {
                    KeyWordsEntity entity = new KeyWordsEntity();
                    JSONObject o = tags.optJSONObject(i);
                    if (o != null) {
                        entity.setId(o.optInt("id"));
                        entity.setName(o.optString("name"));
                        entity.setImg(o.optString("img"));
                        this.tags.add(entity);
                    }
                }
            }


        }
    }

}
