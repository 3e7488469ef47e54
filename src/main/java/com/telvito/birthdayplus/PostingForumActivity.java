/*
 * Runs the compose screen for a forum post or a paid tarot question, keeping the whole draft in
 * one ForumEntity that every listener reads and writes. onCreate builds that entity from intent
 * extras, with route params overriding them, and then initViews fills the fields and wires every
 * listener. For ordinary posts, the Next button checks the draft and then either opens a circle
 * chooser or a confirm dialog that starts PostForumService and opens the post detail. For tarot
 * questions, Next starts the same service and waits for onEvent to deliver orderId, postId and
 * payValue. Then submitQuestion loads pay channels into the pay dialog, whose rows lead to
 * requestPay or to the wallet and recharge screens, and onPaySuccess closes the flow.
 */
package com.telvito.birthdayplus;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.adapter.NoHorizontalScrollerVPAdapter;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.QiniuUploadResp;
import com.telvito.birthdayplus.entity.ForumEntity;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.fragement.EmotiomComplateFragment;
import com.telvito.birthdayplus.fragement.EmotionFragmentFactory;
import com.telvito.birthdayplus.new_birthday.utils.PermissionDialog;
import com.telvito.birthdayplus.service.PostForumService;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.EmotionInputHelper;
import com.telvito.birthdayplus.utils.ImageConfig;
import com.telvito.birthdayplus.utils.KeyboardVisibilityListener;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.TimeUtils;
import com.telvito.birthdayplus.view.EmotionKeyboard;
import com.telvito.birthdayplus.view.MyGridView;
import com.telvito.birthdayplus.view.MyListView;
import com.telvito.birthdayplus.view.NoHorizontalScrollerViewPager;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.SelectedResult;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.BaseEvent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import engine.ImageEngine;
import app.forum.ResponseUtils;
import app.flags.PermissionUtils;
import picker.ImagePicker;

/**
 * 发帖或问答
 */
public class PostingForumActivity extends BasePayActivity {

    @BindView(R.id.anonymous_layout)
    LinearLayout anonymousLayout;
    @BindView(R.id.anonymous_toggle)
    ToggleButton anonymousToggle;
    @BindView(R.id.choose_media_layout)
    LinearLayout chooseMediaLayout;
    @BindView(R.id.content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_emoji)
    ImageView ivEmoji;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.iv_video)
    ImageView ivVideo;
    @BindView(R.id.ll_emotion_layout)
    LinearLayout ll_emotion_layout;
    @BindView(R.id.media_divider)
    View mediaDivider;
    @BindView(R.id.media_layout)
    LinearLayout mediaLayout;
    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.set_view_permission_view)
    LinearLayout setViewPermissionView;

    @BindView(R.id.title_divider)
    View titleDivider;
    @BindView(R.id.tv_hide_name)
    TextView tvHideName;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_permisson_hint)
    TextView tvPermissonHint;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_pager)
    NoHorizontalScrollerViewPager viewPager;
    /**
     * Filled only from the "orderId" header in onEvent; PayOptionClickListener and openWalletPay
     * both need it, and an empty value makes Next skip straight to re-running the post service.
     */
    private String orderId;
    /**
     * Built on first use by showPublishedDialog and reused afterwards; only its title text and
     * button listeners are refreshed on each call.
     */
    private Dialog confirmDialog;
    /**
     * Built on first use by showPayDialog; the back-key and close listeners are attached only
     * then, so they keep the amount and channel array from that first call.
     */
    private Dialog payDialog;
    private MyGridView imageGrid;

    /**
     * Created together with imageGrid the first time refreshImageGrid runs; later calls only hand
     * it the entity's current image list.
     */
    private ImageGridAdapter imageAdapter;

    /**
     * Inflated once by setupVideoView; the child views below are looked up from it at that time
     * and reused for every later video.
     */
    private View videoView;
    private ImageView videoCover;

    private ImageView videoDeleteButton;
    private TextView videoDurationText;
    private ImageView videoAgreementCheck;
    private TextView videoAgreementText;
    /**
     * Starts true, so a video post may be sent unless the user unticks the agreement box; Next
     * checks it only when postType is 3.
     */
    private boolean agreementChecked = true;
    private EmotionKeyboard emotionPanelHelper;
    private EmotionInputHelper inputHelper;
    private ForumEntity forumEntity;
    /**
     * Selection state bundle from the image picker, taken from the intent and replaced after each
     * image pick; the grid's delete button removes the matching entry from its "state_selection"
     * list.
     */
    private Bundle selectionBundle;
    /**
     * Read from the "isFromTarot" extra, then recomputed from route params as true for postStyle
     * 1, 2 or 3; it switches titles, validation, image limit and the payment flow.
     */
    private boolean fromTarot;
    /**
     * Set true by text edits, image picks, the anonymous toggle and image deletes, and cleared in
     * onEvent; when true, tarot Next re-runs the post service instead of going straight to
     * payment.
     */
    private boolean contentChanged;
    /**
     * Wallet balance in yuan, set when the wallet row is tapped as the row's "amount" divided by
     * 100.
     */
    private double walletBalance;
    /**
     * Overwritten by every PayOptionClickListener constructor, so it holds the amount given to the
     * last row built; onActivityResult uses it after a recharge returns.
     */
    private double requiredAmount;
    /**
     * Snapshot of the entity type taken once in initViews; later type changes from picking or
     * deleting media do not update it.
     */
    private int postType;
    private String circleTitle;
    private boolean showAnonymous;
    private String hintText;
    /**
     * 1, 2 and 3 pick the tarot title text in setTarotTitles, and 3 also makes onPaySuccess return
     * to the caller instead of opening the post detail.
     */
    private int postStyle;
    /**
     * Text placed in front of the content when the service starts; it is then cleared so a retry
     * does not add it twice.
     */
    private String contentPrefix;
    /**
     * Stays true until the give-up prompt has been shown once; after that, closing the pay dialog
     * only dismisses it.
     */
    private boolean giveUpWarningShown = true;
    private String postId;
    /**
     * Price in yuan parsed from the "payValue" header in onEvent, e.g. a header of "990" gives
     * 9.9.
     */
    private double payAmount;

    /**
     * The camera prompt's callback always goes on to the album permission step and passes the
     * grant result along. The type is 1 for images or 2 for video and finally picks the picker
     * request code. The empty lambda returns null to satisfy the Kotlin Unit callback.
     */
    private void openCamera(int type) {
        new PermissionDialog(this)
                .requestCameraPermission(granted -> requestGalleryPermission(type, granted),
                        () -> null,
                        "相机权限使用说明",
                        "帮您拍照用作附件",
                        false);
    }

    /**
     * Always dismisses the pay dialog first. Only on the first call does it ask whether to give
     * up; its first button rebuilds the pay dialog with the same amount and channels. Later calls
     * just leave the dialog closed.
     */
    private void showGiveUpDialog(double d2, JSONArray jSONArray) {
        payDialog.dismiss();
        if (!giveUpWarningShown)
            return;
        giveUpWarningShown = false;
        DialogUtils.showTwoButtonDialog(this, "提示", "您与答案只有一步之遥，真的要放弃吗?", "想知道答案", new CustomDialog.ButtonClickListener() {
            @Override
            public void onClick(int i2) {
                showPayDialog(d2, jSONArray);
            }
        }, "放弃", null);
    }

    /**
     * Fetches the "ask" pay channels and opens the pay dialog with payAmount and the response's
     * "items" array. payAmount and orderId must already be set by onEvent, or the rows cannot pay.
     * On failure, the retry dialog calls this method again.
     */
    private void submitQuestion() {
        if (!isFinishing()) {
            BirthdayApi.getPayChannels("ask", new ApiCallback<BaseResp>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onComplete(int i2, BaseResp baseResp) {
                    // The progress dialog may have been shown by the Next button or by onEvent, so
                    // it is dismissed on both outcomes before checking whether the screen is
                    // closing.
                    dismissProgressDialog();
                    if (isFinishing())
                        return;
                    showPayDialog(payAmount, baseResp.getBodyJson().optJSONArray("items"));
                }

                @Override
                public void onException(BirthdayPlusException bTException) {
                    dismissProgressDialog();
                    showToast(bTException.getMessage());
                    showRetryDialog(bTException.getMessage());
                }
            });
        }
    }

    /**
     * A circle name and a circle id are both needed to post directly. If either is blank, the
     * chooser opens with request code 4, and onActivityResult finishes this screen when it returns
     * RESULT_OK. Otherwise the confirm dialog shows the circle name.
     */
    private void chooseCircleOrPublish() {
        if (!StringUtils.isNotBlank(circleTitle) || !StringUtils.isNotBlank(forumEntity.getCircleId())) {
            Intent intent = new Intent();
            intent.setClass(this, ChooseCircleActivity.class);
            intent.putExtra("ForumEntity", forumEntity);
            startActivityForResult(intent, 4);
        } else
            showPublishedDialog(circleTitle);
    }

    /**
     * Prefers the server postId, which only onEvent sets; without it the draft entity itself is
     * passed so the detail screen can show the unsent post. Sets RESULT_OK (-1) and finishes this
     * screen.
     */
    private void openPostDetail() {
        Intent intent = new Intent();
        intent.setClass(this, PostsDetailActivity.class);
        if (!TextUtils.isEmpty(postId))
            intent.putExtra("postId", postId);
        else
            intent.putExtra("ForumEntity", forumEntity);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The prefix is joined to the stored content, e.g. prefix "#Q " and content "hello" becomes
     * "#Q hello". It is cleared straight after, so a retry from the failure dialog leaves the
     * content as it is. The tarot flag travels with the entity to the service.
     */
    private void startPostService() {
        Intent intent = new Intent(this, PostForumService.class);
        if (!TextUtils.isEmpty(contentPrefix)) {
            forumEntity.setContent(contentPrefix + forumEntity.getContent());
            contentPrefix = "";
        }
        intent.putExtra("fromTarot", fromTarot);
        intent.putExtra("ForumEntity", forumEntity);
        startService(intent);
    }

    /**
     * Sends the tapped grid position and the entity's getImgs list to the preview screen, then
     * reports a view event through reportImagePreview.
     */
    private void openImagePreview(int position) {
        Intent intent = new Intent();
        intent.setClass(this, ForumPreviewActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("imgs", forumEntity.getImgs());
        startActivity(intent);
        reportImagePreview();
    }

    /**
     * Always asks for 30 and uses request code 5. onActivityResult then dismisses the pay dialog
     * and opens wallet pay with requiredAmount, whatever result the recharge screen returns.
     */
    private void openRecharge() {
        Intent intent = new Intent(this, RechargeActivity.class);
        intent.putExtra("value", 30);
        intent.putExtra("r", referrer);
        startActivityForResult(intent, 5);
    }

    /**
     * Shows the media buttons that fit the draft type: 1 is text only, 2 is images and 3 is a
     * video. For type 2, an empty list falls back to type 1 with both buttons. Fewer than 9 images
     * keeps only the image button, e.g. 3 images show the image button and hide the video one,
     * while 9 hide both. Type 3 always hides both.
     */
    private void updateMediaVisibility() {
        if (forumEntity == null) {
            return;
        }
        switch (forumEntity.getType()) {
            case 1:
                mediaDivider.setVisibility(View.VISIBLE);
                chooseMediaLayout.setVisibility(View.VISIBLE);
                ivImage.setVisibility(View.VISIBLE);
                ivVideo.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (forumEntity.getImages().size() == 0) {
                    forumEntity.setType(1);
                    mediaDivider.setVisibility(View.VISIBLE);
                    chooseMediaLayout.setVisibility(View.VISIBLE);
                    ivImage.setVisibility(View.VISIBLE);
                    ivVideo.setVisibility(View.VISIBLE);
                    updateNextButtonColor();
                } else {
                    if (forumEntity.getImages().size() < 9) {
                        mediaDivider.setVisibility(View.VISIBLE);
                        chooseMediaLayout.setVisibility(View.VISIBLE);
                        ivImage.setVisibility(View.VISIBLE);
                        ivVideo.setVisibility(View.GONE);
                    } else {
                        ivImage.setVisibility(View.GONE);
                        ivVideo.setVisibility(View.GONE);
                    }
                }
                break;
            case 3:
                updateNextButtonColor();
                ivImage.setVisibility(View.GONE);
                ivVideo.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds the 5-column grid with 10dp gaps only once and creates its adapter only once. Every
     * call then passes the current image list and swaps the grid into mediaLayout, replacing the
     * video view if one was there.
     */
    /**
     * The listening permission picked in ForumPermissionDialog: 0 others pay to listen, 1 private,
     * 2 free to listen.
     */
    public void setPermissionType(int permissionType) {
        forumEntity.setIsListen(permissionType == 1 ? 0 : 1);
        forumEntity.setIsCharge(permissionType == 0 ? 1 : 0);
    }

    private void refreshImageGrid() {
        if (forumEntity == null) {
            return;
        }

        if (imageGrid == null) {
            imageGrid = new MyGridView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            imageGrid.setLayoutParams(layoutParams);
            imageGrid.setHorizontalSpacing(BirthdayUtils.dipToPx(this, 10.0f));
            imageGrid.setVerticalSpacing(BirthdayUtils.dipToPx(this, 10.0f));
            imageGrid.setNumColumns(5);
        }

        if (imageAdapter == null) {
            imageAdapter = new ImageGridAdapter();
            imageGrid.setAdapter(imageAdapter);
        }

        imageAdapter.setImages(forumEntity.getImages());
        mediaLayout.removeAllViews();
        mediaLayout.addView(imageGrid);
    }

    /**
     * Tarot titles depend on postStyle: 1 uses a string resource, 2 and 3 use fixed text, and any
     * other value keeps the layout's title. The anonymous label and Next text are replaced in
     * every case.
     */
    private void setTarotTitles() {
        switch (postStyle) {
            case 1:
                tvTitle.setText(getResources().getString(R.string.sp_post_style_tarot));
                break;
            case 2:
                tvTitle.setText("追问");
                break;
            case 3:
                tvTitle.setText("向TA提问");
                break;
        }
        tvHideName.setText(getResources().getString(R.string.send_secrectly));
        tvNext.setText(getResources().getString(R.string.open_tarot_answer));
    }

    /**
     * Only type 1 shows the title field. Its visibility is also what the Next checks and
     * updateNextButtonColor use to decide whether a title is required.
     */
    private void updateTitleVisibility() {
        if (forumEntity == null) {
            return;
        }
        switch (forumEntity.getType()) {
            case 1:
                etTitle.setVisibility(View.VISIBLE);
                titleDivider.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 3:
                etTitle.setVisibility(View.GONE);
                titleDivider.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Does nothing unless the entity has a video path. The first frame becomes the cover, and the
     * duration metadata in milliseconds is shown in seconds, e.g. "65000" gives 65 and "01:05".
     * The frame is saved to a file and read back with inJustDecodeBounds, so only its width and
     * height are measured, and these become the video snapshot. If anything in that block throws,
     * no duration or snapshot is set. Listeners are attached again on each call, and the video
     * view replaces whatever mediaLayout held.
     */
    private void setupVideoView() {
        if (forumEntity != null && !TextUtils.isEmpty(forumEntity.getVideo())) {
            if (videoView == null) {
                videoView = View.inflate(this, R.layout.item_add_video, null);
                videoCover = videoView.findViewById(R.id.iv_icon);
                videoDeleteButton = videoView.findViewById(R.id.ivDel);
                videoDurationText = videoView.findViewById(R.id.time);
                videoAgreementCheck = videoView.findViewById(R.id.agreement_check);
                videoAgreementText = videoView.findViewById(R.id.agreement_text);
                RelativeLayout agreementLayout = videoView.findViewById(R.id.agreement_layout);
                videoAgreementText.setText(Html.fromHtml("已阅读<font color='#ff3939'>用户上传须知</font>"));
            }

            MediaMetadataRetriever mediaMetadataRetriever =
                    new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(forumEntity.getVideo());
            Bitmap frameBitmap = mediaMetadataRetriever.getFrameAtTime();
            videoCover.setImageBitmap(frameBitmap);
            String duration = mediaMetadataRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
            }
            try {
                videoDurationText.setText(DateUtils.formatElapsedTime(Long.parseLong(duration) / 1000L));
                forumEntity.setVideoMins(Long.parseLong(duration) / 1000L);
                String imagePath = BirthdayUtils.saveBitmapToFile(frameBitmap);
                QiniuUploadResp qiniuUploadResp = new QiniuUploadResp();
                qiniuUploadResp.setUrl(imagePath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                qiniuUploadResp.setWidth(options.outWidth);
                qiniuUploadResp.setHeight(options.outHeight);
                forumEntity.setVideoSnap(qiniuUploadResp);
            } catch (Exception e) {
            }
            // Deleting the video only clears the layout and sets the type back to 1; the entity's
            // video path is not cleared here.
            videoDeleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    mediaLayout.removeAllViews();
                    forumEntity.setType(1);
                    updateNextButtonColor();
                    updateMediaVisibility();
                }
            });
            videoView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(PostingForumActivity.this, PLMediaPlayerActivity.class);
                    intent.putExtra("videoPath", forumEntity.getVideo());
                    intent.putExtra("path", "video_preview");
                    startActivity(intent);
                }
            });
            videoAgreementText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(PostingForumActivity.this, WebBrowserActivity.class);
                    intent.putExtra("url", "https://m.forum-site.example/hd/video/agreement");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    startActivity(intent);
                }
            });
            // Each tap flips the flag and swaps the checkbox drawable to match; Next refuses a
            // type 3 post while it is false.
            videoAgreementCheck.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    agreementChecked = !agreementChecked;
                    videoAgreementCheck.setBackgroundResource(agreementChecked ?
                            R.drawable.checkbox_selected :
                            R.drawable.checkbox_normal);
                }
            });
            mediaLayout.removeAllViews();
            mediaLayout.addView(videoView);
        }
    }

    /**
     * Both back paths and a missing entity in onCreate end here; the screen only finishes after
     * the user confirms.
     */
    private void doFinish() {
        DialogUtils.showOkDialog(this
                , "<br/>退出此次编辑？<br/>"
                , new CustomDialog.ButtonClickListener() {
                    @Override
                    public void onClick(int which) {
                        finish();
                    }
                });
    }

    /**
     * Type 1 opens the image picker with request code 1 and allows 8 picks for tarot or 9
     * otherwise. Any other type opens a single-pick picker with request code 2. Both use the app
     * fileprovider authority for capture. The null return satisfies the Kotlin Unit callback.
     */
    private Unit configureMatisse(int type, Boolean granted) {
        if (type == 1) {
            Matisse.from(this)
                    .choose(MimeType.ofImage(), false)
                    .countable(true)
                    .showSingleMediaType(false)
                    .capture(true)
                    .maxSelectable(fromTarot ? 8 : 9)
                    .captureStrategy(new CaptureStrategy(true, "com.telvito.birthdayplus.fileprovider"))
                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(1)
                    .thumbnailScale(0.85f)
                    .imageEngine(new ImageEngine())
                    .forResult(1);
        } else {
            Matisse.from(this)
                    .choose(MimeType.ofVideo(), false)
                    .countable(true)
                    .showSingleMediaType(false)
                    .capture(true)
                    .maxSelectable(1)
                    .captureStrategy(new CaptureStrategy(true, "com.telvito.birthdayplus.fileprovider"))
                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(1)
                    .thumbnailScale(0.85f)
                    .imageEngine(new ImageEngine())
                    .forResult(2);
        }
        return null;
    }

    /**
     * Second permission step after the camera prompt; its callback opens the picker for the same
     * type.
     */
    private Unit requestGalleryPermission(int type, Boolean granted) {
        new PermissionDialog(this)
                .requestMediaImagesPermission(allowed -> configureMatisse(type, allowed),
                        () -> null,
                        "相册权限使用说明",
                        "帮您选取照片用作附件",
                        false);
        return null;
    }

    /**
     * Used by the failure dialog in onEvent; the button id is ignored and the draft is sent to the
     * service again.
     */
    private void retryPublish(int which) {
        startPostService();
    }

    /**
     * Used by showRetryDialog after a pay-channel request fails.
     */
    private void retrySubmit(int which) {
        submitQuestion();
    }

    /**
     * Marks the draft as changed so that a later tarot Next sends the new images through the post
     * service before payment.
     */
    private void pickImage() {
        contentChanged = true;
        openCamera(1);
    }

    private void pickVideo() {
        openCamera(2);
    }

    /**
     * Sends one "viewImg" event inside a type 3 record with uid, a seconds-based timestamp, build
     * id and city code. With no current person, the array stays empty and an empty report is still
     * sent. A JSON error is printed and the array sent as it is.
     */
    private void reportImagePreview() {
        Person person = MyApplication.getInstance().getPerson();
        JSONArray events = new JSONArray();
        if (person != null) {
            try {
                JSONObject event = new JSONObject();
                event.put("type", 3);
                JSONObject eventData = new JSONObject();
                BaseEvent.completeForUpload(eventData);
                eventData.put("uid", MyApplication.getInstance().getCurrentUser().getUid());
                eventData.put("time", TimeUtils.formatDateTimeSeconds(System.currentTimeMillis() / 1000));
                eventData.put("category", "community_event");
                eventData.put("name", "viewImg");
                JSONObject params = new JSONObject();
                params.put("p", ImageConfig.buildId);
                event.put("path", "img_preview");
                params.put("cityId", AppPrefs.getCityInfo(getApplicationContext()).getCode());
                eventData.put("params", params);
                event.put("data", eventData);
                events.put(event);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        BirthdayApi.reportStats(events, null);
    }

    /**
     * Prefills title and content before the text watchers are added, so the prefill neither sets
     * contentChanged nor trims the entity's text. The emotion keyboard is installed on the content
     * field, and the pager gets a single emoji fragment. The visibility and colour helpers must
     * run after ButterKnife binding because they touch bound views.
     */
    private void initViews() {
        if (!TextUtils.isEmpty(forumEntity.getTitle()))
            etTitle.setText(forumEntity.getTitle());
        if (!TextUtils.isEmpty(forumEntity.getContent()))
            etContent.setText(forumEntity.getContent());
        emotionPanelHelper = EmotionKeyboard.attach(this)
                .setEmotionLayout(ll_emotion_layout)
                .setContentView(contentLayout)
                .bindEditText(etContent)
                .bindEmotionButton(ivEmoji)
                .install();
        inputHelper = EmotionInputHelper.getInstance(this);
        inputHelper.setEditText(etContent);

        EmotiomComplateFragment emotiomComplateFragment = (EmotiomComplateFragment) EmotionFragmentFactory.getInstance().
                createEmotionFragment(1);

        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        fragmentArrayList.add(emotiomComplateFragment);

        NoHorizontalScrollerVPAdapter vpAdapter = new NoHorizontalScrollerVPAdapter(getSupportFragmentManager(), fragmentArrayList);
        viewPager.setAdapter(vpAdapter);

        updateTitleVisibility();
        updateMediaVisibility();
        updateNextButtonColor();
        anonymousLayout.setVisibility(showAnonymous ? View.VISIBLE : View.GONE);
        anonymousToggle.setChecked(forumEntity.getIsAnonymous() == 1);
        // Taken before media are picked, so postType stays the type the screen opened with, while
        // forumEntity.getType() follows later picks.
        postType = forumEntity.getType();
        switch (forumEntity.getType()) {
            case 2:
                etContent.setHint("说点什么");
                refreshImageGrid();
                break;
            case 3:
                etContent.setHint("说点什么");
                setupVideoView();
                break;
        }
        // Tarot questions get a 115dp content box and tarot titles. Other posts get 65dp, a circle
        // title when a name exists, and post-style Next text when a circle id exists.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) etContent.getLayoutParams();
        if (fromTarot) {
            layoutParams.height = BirthdayUtils.dipToPx(this, 115.0f);
            setTarotTitles();
        } else {
            layoutParams.height = BirthdayUtils.dipToPx(this, 65.0f);
            if (!TextUtils.isEmpty(circleTitle))
                tvTitle.setText("发布到" + circleTitle + "社区");
            if (!TextUtils.isEmpty(forumEntity.getCircleId()))
                tvNext.setText(getResources().getString(R.string.dialog_post));
        }
        if (!TextUtils.isEmpty(hintText))
            etContent.setHint(hintText);
        etContent.setLayoutParams(layoutParams);
        ivBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                doFinish();
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Tarot content needs at least 10 characters. Type 1 posts then need content, a
                // title when the title field is visible, at least 20 characters of content and at
                // least 4 of title. Emptiness is checked before length, e.g. a 15-character
                // text-only post passes the first check and fails the 20-character one.
                if (fromTarot && (TextUtils.isEmpty(forumEntity.getContent()) || forumEntity.getContent().length() < 10)) {
                    showToast("帖子内容不得少于10字");
                    etContent.requestFocus();
                    return;
                }

                if (postType == 1 || forumEntity.getType() == 1) {
                    if (TextUtils.isEmpty(forumEntity.getContent())) {
                        showToast("请输入内容");
                        etContent.requestFocus();
                        return;
                    }

                    if (etTitle.getVisibility() == View.VISIBLE && TextUtils.isEmpty(forumEntity.getTitle())) {
                        showToast("请输入标题");
                        etTitle.requestFocus();
                        return;
                    }

                    if (forumEntity.getContent().length() < 20) {
                        showToast("帖子内容不得少于20字");
                        etContent.requestFocus();
                        return;
                    }

                    if (etTitle.getVisibility() == 0 && forumEntity.getTitle().length() < 4) {
                        showToast("标题不得少于4个字");
                        etTitle.requestFocus();
                        return;
                    }
                }

                // postType, not the current type, decides whether the upload agreement must be
                // ticked, so a draft that becomes type 3 later is not checked here.
                if (postType == 3 && !agreementChecked) {
                    showToast("发布前三思而后行请阅读上传须知");
                    return;
                }
                // Tarot posts are resent when anything changed or no order exists yet; onEvent
                // then calls submitQuestion. Otherwise the existing order goes straight to
                // payment.
                if (fromTarot) {
                    BirthdayUtils.logUmengEvent(PostingForumActivity.this, "taluo_ask");

                    if (contentChanged || TextUtils.isEmpty(orderId)) {
                        showProgressDialog();
                        startPostService();
                    } else {
                        submitQuestion();
                    }
                } else {
                    chooseCircleOrPublish();
                }
            }
        });
        new KeyboardVisibilityListener(rootView).addListener(new KeyboardVisibilityListener.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
            }

            @Override
            public void onKeyboardHidden() {
                // When the keyboard closes without the emoji panel showing, the emoji button goes
                // back to its default icon.
                if (!emotionPanelHelper.isEmotionLayoutShown()) {
                    ivEmoji.setImageResource(R.drawable.icon_post_emoji);
                }
            }
        });
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // This only warns at 30 characters; nothing here limits the length.
                if (etTitle.getText().length() >= 30) {
                    showToast("标题不能超过30字");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The stored title is trimmed, so a title of spaces counts as empty in the checks
                // and the button colour.
                if (forumEntity != null) {
                    forumEntity.setTitle(editable.toString().trim());
                }
                updateNextButtonColor();
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // This only warns at 4000 characters; the text is not cut here.
                if (etContent.getText().length() >= 4000) {
                    showToast("内容不能超过4000字");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit marks the draft changed, which later makes tarot Next resend it, and
                // the trimmed text becomes the entity content.
                if (forumEntity != null) {
                    contentChanged = true;
                    forumEntity.setContent(editable.toString().trim());
                }

                updateNextButtonColor();
            }
        });
        etTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The emoji panel and input helper follow the focused field; focusing the title
                // also hides the panel.
                if (hasFocus && emotionPanelHelper != null) {
                    emotionPanelHelper.bindEditText(etTitle);
                    inputHelper.setEditText(etTitle);
                    emotionPanelHelper.hideEmotionLayout(true);
                }
            }
        });
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && emotionPanelHelper != null) {
                    emotionPanelHelper.bindEditText(etContent);
                    inputHelper.setEditText(etContent);
                }
            }
        });
        // The toggle writes 1 or 0 to the entity and marks the draft changed, so tarot Next
        // resends it.
        anonymousToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                contentChanged = true;
                forumEntity.setIsAnonymous(isChecked ? 1 : 0);
            }
        });
        ivImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pickImage();
            }
        });
        ivVideo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pickVideo();
            }
        });
    }

    /**
     * Builds a full-screen dialog once with MATCH_PARENT size, centre gravity and a 0.7 dim
     * behind. The OK button ignores taps within 500 ms of the last. Otherwise it starts the post
     * service and opens the post detail, which finishes this screen.
     */
    private void showPublishedDialog(String title) {
        if (confirmDialog == null) {
            confirmDialog = new Dialog(this
                    , R.style.CustomProgressDialog);
            WindowManager.LayoutParams attributes = confirmDialog.getWindow().getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.x = 0;
            attributes.y = 0;
            attributes.gravity = Gravity.CENTER;
            attributes.dimAmount = 0.7f;
            confirmDialog.getWindow().setAttributes(attributes);
            confirmDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            confirmDialog.setContentView(R.layout.cus_dialog4);
            confirmDialog.setCanceledOnTouchOutside(false);
        }
        ((TextView) confirmDialog.findViewById(R.id.title)).setText(title);
        confirmDialog.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (BirthdayUtils.isThrottled(500L)) {
                    showToast("请不要重复点击");
                } else {
                    confirmDialog.dismiss();
                    startPostService();
                    openPostDetail();
                }
            }
        });
        if (!confirmDialog.isShowing())
            confirmDialog.show();
    }

    /**
     * A null message falls back to the default resubmit prompt; its confirm button calls
     * submitQuestion again.
     */
    private void showRetryDialog(String message) {
        DialogUtils.showTwoButtonDialog(this, "提示"
                , message == null ? "发帖失败，是否重新提交?" : message
                , "重新提交"
                , which -> retrySubmit(which)
                , "取消", null);
    }

    /**
     * The dialog shell and its back, close and "why" listeners are set up only on first creation.
     * The list adapter is rebuilt on every call with the given amount and channels. The back key
     * is consumed to show the give-up prompt instead of closing the dialog.
     */
    private void showPayDialog(double amount, JSONArray jSONArray) {
        if (payDialog == null) {
            payDialog = new Dialog(this, R.style.CustomProgressDialog);
            WindowManager.LayoutParams attributes = payDialog.getWindow().getAttributes();
            attributes.width = -1;
            attributes.height = -1;
            attributes.x = 0;
            attributes.y = 0;
            attributes.gravity = 17;
            attributes.dimAmount = 0.7f;
            payDialog.getWindow().setAttributes(attributes);
            payDialog.getWindow().addFlags(2);
            payDialog.setContentView(R.layout.dialog_direct_forum_pay);
            payDialog.setCanceledOnTouchOutside(false);
            ImageView close = (ImageView) payDialog.findViewById(R.id.ivDel);
            TextView why = (TextView) payDialog.findViewById(R.id.why);
            payDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i2, KeyEvent keyEvent) {
                    if (i2 == KeyEvent.KEYCODE_BACK) {
                        showGiveUpDialog(amount, jSONArray);
                        return true;
                    }

                    return false;
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showGiveUpDialog(amount, jSONArray);
                }
            });

            // The first tap replaces the "why" link with the explanation text and removes its
            // icon; later taps set the same text again.
            why.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    why.setText("为了更好的提供服务，针对您的问题及时给出参考建议，我们组建了塔罗达人团队，通过塔罗牌牌意的暗示，他们会给出线索，有问必答，有求必应。");
                    why.setTextColor(getResources().getColor(R.color.text_normal_color));
                    why.setCompoundDrawables(null, null, null, null);
                }
            });
        }
        ((MyListView) payDialog.findViewById(R.id.list)).setAdapter(new PayOptionAdapter(amount, jSONArray));
        if (!payDialog.isShowing())
            payDialog.show();
    }

    /**
     * Only type 1 drafts can grey out the button: when content is empty or a visible title is
     * empty. Image and video drafts always use the normal colour. Called after every text change
     * and type change.
     */
    private void updateNextButtonColor() {
        if (forumEntity.getType() == 1
                && (TextUtils.isEmpty(forumEntity.getContent())
                || etTitle.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(forumEntity.getTitle()))) {
            tvNext.setTextColor(getResources().getColor(R.color.color_dddddd));
        } else {
            tvNext.setTextColor(getResources().getColor(R.color.naviTextColor));
        }
    }

    @Override
    public void onPayFailed() {
        showToast("支付失败请重试");
    }

    /**
     * Closes the pay dialog if it is showing. postStyle 3 returns RESULT_OK to the caller and
     * finishes; every other style opens the post detail, which also finishes.
     */
    @Override
    public void onPaySuccess() {
        BirthdayUtils.logUmengEvent(this, "taluopaysuccess");
        if (payDialog != null && payDialog.isShowing())
            payDialog.dismiss();
        showToast("支付成功");
        if (postStyle == 3) {
            setResult(-1);
            finish();
        } else
            openPostDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Recharge results are handled before the resultCode check, so wallet pay opens with
        // requiredAmount even when the recharge screen was cancelled.
        if (requestCode == 5) {
            Dialog dialog = payDialog;
            if (dialog != null && dialog.isShowing())
                payDialog.dismiss();
            openWalletPay(requiredAmount);
        }
        if (requestCode == 9) {
            BirthdayUtils.isOppoOrVivoLegacy();
        }
        if (resultCode == -1) {
            // Image picks switch the draft to type 2 and append only the picked paths that the
            // list's contains() does not already report. The result is written back to the entity.
            // The picker's selection bundle is kept so grid deletes can update it, and the grid
            // and media buttons are refreshed.
            if (requestCode == 1) {
                forumEntity.setType(2);
                List<SelectedResult> result = ImagePicker.getSelectedResults(intent);
                ArrayList<QiniuUploadResp> uploadResps = forumEntity.getImages();
                if (uploadResps == null) {
                    uploadResps = new ArrayList<>();
                }

                for (SelectedResult selectedResult : result) {
                    QiniuUploadResp qiniuUploadResp = new QiniuUploadResp();
                    qiniuUploadResp.setUrl(selectedResult.getUri());
                    if (!uploadResps.contains(qiniuUploadResp))
                        uploadResps.add(qiniuUploadResp);
                }

                forumEntity.setImages(uploadResps);
                Album album = intent.getParcelableExtra("extra_album");
                selectionBundle = intent.getBundleExtra("extra_result_bundle");
                refreshImageGrid();
                updateMediaVisibility();
            } else if (requestCode == 2) {
                forumEntity.setType(3);
                List<SelectedResult> result = ImagePicker.getSelectedResults(intent);
                if (result != null && result.size() > 0)
                    forumEntity.setVideo(result.get(0).getUri());

                List<Uri> uris = ImagePicker.obtainUris(intent);
                if (uris != null && uris.size() > 0)
                    forumEntity.setVideoUri(uris.get(0).toString());

                setupVideoView();
                updateMediaVisibility();
            } else if (requestCode == 4)
                finish();
            else if (requestCode == 6) {
                if (intent.getBooleanExtra("payResult", false))
                    onPaySuccess();
                else
                    onPayFailed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_post_story);
        ButterKnife.bind(this);

        // Intent extras are read first; route params, when present, override them and create an
        // entity if none was passed.
        forumEntity = (ForumEntity) getIntent().getSerializableExtra("ForumEntity");
        fromTarot = getIntent().getBooleanExtra("isFromTarot", false);
        showAnonymous = getIntent().getBooleanExtra("isShowAnonymous", false);
        circleTitle = getIntent().getStringExtra("circleTitle");
        hintText = getIntent().getStringExtra("hintContent");
        contentPrefix = getIntent().getStringExtra("configText");
        postStyle = getIntent().getIntExtra("postStyle", fromTarot ? 1 : 0);
        selectionBundle = getIntent().getBundleExtra("extra_result_bundle");
        Album album = (Album) getIntent().getParcelableExtra("extra_album");
        JSONObject routeJson = getRouteParams();
        if (routeJson != null) {
            if (forumEntity == null)
                forumEntity = new ForumEntity();

            forumEntity.setType(routeJson.optInt("type"));
            forumEntity.setCircleId(routeJson.optString("circleId"));
            forumEntity.setQuestionPostId(routeJson.optString("postId"));
            forumEntity.setQuestionOperator(routeJson.optString("operator"));
            // Route images keep their url, size and orientation. The first one is marked not
            // deletable, so the grid hides its delete button and shows a toast instead.
            if (routeJson.has("images")) {
                JSONArray imagesJson = routeJson.optJSONArray("images");
                ArrayList<QiniuUploadResp> images = new ArrayList<>();
                for (int i = 0; i < imagesJson.length(); i++) {
                    JSONObject imageJson = imagesJson.optJSONObject(i);
                    QiniuUploadResp qiniuUploadResp = new QiniuUploadResp();
                    if (i == 0)
                        qiniuUploadResp.setCanDel(false);

                    qiniuUploadResp.setUrl(imageJson.optString("url"));
                    qiniuUploadResp.setWidth(imageJson.optInt("width"));
                    qiniuUploadResp.setHeight(imageJson.optInt("height"));
                    qiniuUploadResp.setOrientation(imageJson.optString("orientation"));
                    images.add(qiniuUploadResp);
                }
                forumEntity.setImages(images);
            }

            // A route always sets postStyle, with 0 when the key is absent. Styles 1 to 3 turn the
            // screen into the tarot flow and tag the entity's source as "taluo".
            postStyle = routeJson.optInt("postStyle");
            fromTarot = postStyle == 1
                    || postStyle == 2
                    || postStyle == 3;
            circleTitle = routeJson.optString("circleName");
            contentPrefix = routeJson.optString("prefix");
            hintText = routeJson.optString("placeholder");
            showAnonymous = routeJson.optInt("isShowAnonymous") == 1;
            forumEntity.setIsAnonymous(routeJson.optInt("isAnonymous"));
            if (fromTarot)
                forumEntity.setFromSrc("taluo");
        }
        // Without an entity nothing can be edited, so the exit prompt is shown and initViews is
        // skipped.
        if (forumEntity == null) {
            doFinish();
            return;
        }
        try {
            de.greenrobot.event.EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    /**
     * Ignored once the screen is closing or outside the tarot flow. Every tarot event clears
     * contentChanged, even one that matches neither response name. A successful "updatepost"
     * stores orderId, postId and the payValue header in fen, e.g. "1990" gives 19.9, then loads
     * the pay channels. A parse failure keeps the previous payAmount. An "UPDATEPOST_FAIL" shows
     * its message, or a default, with a button that resends the draft.
     */
    public void onEvent(BaseResp baseResp) {
        if (!isFinishing())
            if (fromTarot) {
                contentChanged = false;
                if (ResponseUtils.isMatchingResp(baseResp, "updatepost")) {
                    orderId = baseResp.getHeader("orderId");
                    postId = baseResp.getHeader("postId");
                    try {
                        payAmount = Integer.parseInt(baseResp.getHeader("payValue")) / 100.0;
                    } catch (Exception localException1) {
                    }
                    dismissProgressDialog();
                    submitQuestion();
                } else if (ResponseUtils.isMatchingResp(baseResp, "UPDATEPOST_FAIL")) {
                    dismissProgressDialog();
                    String str = TextUtils.isEmpty(baseResp.getHeader("message")) ? "发帖失败，是否重新提交?" : baseResp.getHeader("message");
                    DialogUtils.showTwoButtonDialog(this, "提示", str, "重新提交", new CustomDialog.ButtonClickListener() {
                        @Override
                        public void onClick(int buttonId) {
                            retryPublish(buttonId);
                        }
                    }, "取消", null);
                }
            }
    }

    /**
     * Key code 4 is the back key; it is routed to the exit prompt instead of closing the screen
     * directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
            return true;
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location permissions are requested on every resume for which
        // BirthdayUtils.isOppoOrVivoLegacy() returns true.
        if (BirthdayUtils.isOppoOrVivoLegacy()) {
            PermissionUtils.requestPermissions(this, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        }

    }

    /**
     * Needs orderId from onEvent; the amount is passed as given, and the result comes back as
     * request code 6.
     */
    public void openWalletPay(double d2) {
        Intent intent = new Intent(this, WalletPayActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("payValue", d2);
        startActivityForResult(intent, 6);
    }

    @Override
    public String getPageName() {
        return "postingforum";
    }

    /**
     * Grid adapter for picked images with a trailing add tile. getCount adds one cell for the add
     * tile below 9 images and stops at exactly 9, e.g. 4 images give 5 cells, the last being the
     * add tile, and 9 give 9 photo cells. Deleting works directly on the list it was given.
     */
    class ImageGridAdapter extends BaseAdapter {
        private List<QiniuUploadResp> images = new ArrayList<>();

        /**
         * A null list is ignored, so the grid keeps showing the previous images.
         */
        public void setImages(List<QiniuUploadResp> images) {
            if (images == null) {
                return;
            }
            this.images = images;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return images.size() < 9
                    ? images.size() + 1
                    : 9;
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ImageViewHolder viewHolder;
            if (view == null) {
                view = View.inflate(PostingForumActivity.this, R.layout.item_img2, null);
                viewHolder = new ImageViewHolder();
                viewHolder.addLayout = view.findViewById(R.id.add);
                viewHolder.photoLayout = view.findViewById(R.id.photo_layout);
                viewHolder.photoView = view.findViewById(R.id.iv_icon);
                viewHolder.deleteButton = view.findViewById(R.id.ivDelete);
                view.setTag(viewHolder);
            } else
                viewHolder = (ImageViewHolder) view.getTag();

            // Positions inside the list show a photo; the one cell past the end is the add tile,
            // which starts the image picker.
            if (position < images.size()) {
                viewHolder.addLayout.setVisibility(View.GONE);
                viewHolder.photoLayout.setVisibility(View.VISIBLE);
                String url = images.get(position).getUrl();
                Glide.with(PostingForumActivity.this)
                        .load(url)
                        .placeholder(R.drawable.event_banner_default)
                        .centerCrop()
                        .into(viewHolder.photoView);
                viewHolder.deleteButton.setVisibility(images.get(position).isCanDel() ? View.VISIBLE : View.GONE);
                viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImagePreview(position);
                    }
                });
                viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Non-deletable images, such as the first route image, only show a toast.
                        if (!images.get(position).isCanDel()) {
                            showToast("需要截图才能获得大神解读哦");
                            return;
                        }

                        contentChanged = true;
                        // The picker's saved selection is trimmed too. In tarot mode the entry
                        // removed is one below the grid position, e.g. grid position 2 removes
                        // entry 1; otherwise the same index is used. The bounds checks skip the
                        // removal when the list is too short.
                        if (selectionBundle != null) {
                            ArrayList selectedList = selectionBundle.getParcelableArrayList("state_selection");
                            if (fromTarot) {
                                if (position > 0 && position <= selectedList.size()) {
                                    selectedList.remove(position - 1);
                                }
                            } else {
                                if (position < selectedList.size()) {
                                    selectedList.remove(position);
                                }
                            }
                        }

                        // Removing the image can take type 2 back to type 1 through
                        // updateMediaVisibility, which also brings back the video button below 9
                        // images.
                        images.remove(position);
                        updateMediaVisibility();
                        notifyDataSetChanged();
                    }
                });
            } else {
                viewHolder.addLayout.setVisibility(View.VISIBLE);
                viewHolder.photoLayout.setVisibility(View.GONE);
                viewHolder.addLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickImage();
                    }
                });
            }
            return view;
        }
    }

    class ImageViewHolder {
        RelativeLayout addLayout;
        RelativeLayout photoLayout;
        ImageView photoView;
        ImageView deleteButton;
    }

    /**
     * Lists the pay channels from the "items" array. The balance field actually holds the question
     * price each row is compared with. An empty or null array gives no rows.
     */
    class PayOptionAdapter extends BaseAdapter {
        private JSONArray options = new JSONArray();
        private double balance;

        public PayOptionAdapter(double balance, JSONArray options) {
            this.balance = balance;
            if (options != null) {
                this.options = options;
            }
        }

        @Override
        public int getCount() {
            new StringBuilder().append("getCount: ").append(options.length());
            return options.length();
        }

        @Override
        public Object getItem(int i2) {
            return options.optJSONObject(i2);
        }

        @Override
        public long getItemId(int i2) {
            return i2;
        }

        /**
         * A new row view is inflated on every call. Payment type 28 is the wallet: its "amount" in
         * fen is divided by 100 and labelled by whether it covers the price. For example, 500
         * against a price of 9.9 gives 5.0 and the shortfall label. Other channels show no
         * balance.
         */
        @Override
        public View getView(int i2, View view, ViewGroup viewGroup) {
            View inflate = getLayoutInflater().inflate(R.layout.pay_item_radio, null);
            JSONObject optJSONObject = options.optJSONObject(i2);
            TextView title = (TextView) inflate.findViewById(butterknife.R.id.title);
            TextView balanceText = (TextView) inflate.findViewById(R.id.tv_balance);
            ImageView icon = (ImageView) inflate.findViewById(R.id.icon);
            ImageView ivSelected = (ImageView) inflate.findViewById(R.id.iv_selected);
            ImageView rightArrow = (ImageView) inflate.findViewById(R.id.iv_right_arrow);
            LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.arrow_wrapper);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            layoutParams.leftMargin = 0;
            icon.setLayoutParams(layoutParams);
            ivSelected.setVisibility(ivSelected.GONE);
            rightArrow.setVisibility(0);
            title.setText(optJSONObject.optString("name"));
            if (optJSONObject.optInt("payType") == 28) {
                double optDouble = optJSONObject.optDouble("amount") / 100.0d;
                if (optDouble >= balance) {
                    balanceText.setText("余额：¥" + optDouble);
                } else {
                    balanceText.setText("余额不足：¥" + optDouble);
                }
            } else {
                balanceText.setText("");
            }

            Glide.with(PostingForumActivity.this)
                    .load(optJSONObject.optString("icon"))
                    .dontAnimate()
                    .into(icon);
            inflate.setOnClickListener(new PayOptionClickListener(balance, optJSONObject));
            return inflate;
        }
    }

    /**
     * Handles a tap on one pay row; its constructor also stores the row amount into
     * requiredAmount, so the value is ready when a recharge returns.
     */
    class PayOptionClickListener implements View.OnClickListener {
        private double amount;
        private JSONObject payOption;

        public PayOptionClickListener(double amount, JSONObject payOption) {
            requiredAmount = amount;
            this.amount = amount;
            this.payOption = payOption;
        }

        @Override
        public void onClick(View view) {
            // An empty orderId means no order was ever created, so the screen shows a toast and
            // closes instead of paying.
            if (TextUtils.isEmpty(orderId)) {
                showToast("发帖失败,订单id为空");
                finish();
                return;
            }

            // Types 9 and 12 log their channel and go to requestPay with the order id. Type 28
            // compares the wallet amount in yuan with the price. For example, 5.0 against 9.9
            // opens recharge, whose return then opens wallet pay, while enough balance closes the
            // dialog and opens wallet pay directly. Other types do nothing.
            switch (payOption.optInt("payType")) {
                case 9:
                    BirthdayUtils.logUmengEventWithLabel(PostingForumActivity.this, "taluo_show_pay", "weixin");
                    requestPay(9, orderId);
                    break;
                case 12:
                    BirthdayUtils.logUmengEventWithLabel(PostingForumActivity.this, "taluo_show_pay", "zhifubao");
                    requestPay(12, orderId);
                    break;
                case 28:
                    BirthdayUtils.logUmengEventWithLabel(PostingForumActivity.this, "taluo_show_pay", "wallet");
                    walletBalance = payOption.optDouble("amount") / 100.0d;
                    if (walletBalance < amount) {
                        openRecharge();
                    } else {
                        if (payDialog != null && payDialog.isShowing()) {
                            payDialog.dismiss();
                        }
                        openWalletPay(amount);
                    }
                    break;
            }
        }
    }
}
