/*
 * Screen for answering a forum question with a recorded voice reply: it loads the question detail
 * by post id, shows the asker, text, images or video and the tarot or dice extras, and drives a
 * recorder panel. The int recordState (0 idle, 1 recording, 2 stopped, 3 playing) is shared by the
 * button handlers, the VoiceRecorder listeners and updateRecordUi, which repaints the panel from
 * it after each change. Submitting calls finishRecording, whose finish callback uploads the audio
 * file and then posts the returned URL as the answer; a 429 or 430 error fetches a captcha image
 * and retries with the typed code. Back and the home button both ask for confirmation and, if
 * accepted, send the discard request and finish.
 */
package com.telvito.birthdayplus;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.telvito.birthdayplus.adapter.ForumAnswerKeyAdapter;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.QiniuUploadResp;
import com.telvito.birthdayplus.entity.QuestionDetailResp;
import com.telvito.birthdayplus.utils.AudioRecordChecker;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.VoiceRecorder;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.view.MyGridView;

import callback.ApiCallback;
import upload.QiniuUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.flags.PermissionUtils;

import org.json.JSONObject;

public class ForumAnswerActivity extends BaseActivity {
    // 完整的用户信息，用于弹窗展示
    private String fullInfo;
    /**
     * Item id of the only menu entry added in onCreateOptionsMenu, matched in
     * onOptionsItemSelected to reload the detail.
     */
    private final static int MENU_REFRESH = 0;
    @BindView(R.id.btn_submit)
    Button btnCommit;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.gridView)
    MyGridView gridView;
    @BindView(R.id.iv_grade_img)
    ImageView ivGradeImg;
    @BindView(R.id.remind_layout)
    LinearLayout remindLayout;
    @BindView(R.id.tv_remind)
    TextView tvRemind;
    @BindView(R.id.ll_from)
    LinearLayout llFrom;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.rl_tarot)
    RelativeLayout rlTarot;
    private int recordState = 0; // 0:录音未开始 1: 录音中 2:录音结束(未播放或者播放结束) 3:播放中
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_start)
    ImageView ivStart;
    @BindView(R.id.iv_del)
    ImageView ivDel;
    @BindView(R.id.tv_play_time)
    TextView tvPlayTime;
    @BindView(R.id.tv_record_time_play)
    TextView tvRecordTimePlay;
    @BindView(R.id.tv_key_hint)
    TextView tvKeyHint;
    @BindView(R.id.rl_key)
    RelativeLayout rlKey;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.irv_key)
    IRecyclerView irvKey;
    /**
     * Whether the tarot key list is shown; starts collapsed and is flipped on each tap of rlKey in
     * showTarotKeys.
     */
    private boolean keyExpanded = false;
    @BindView(R.id.record_layout)
    LinearLayout recordLayout;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.tv_more)
    TextView tvMore;

    private String postId;
    private QuestionDetailResp questionDetail;
    /**
     * Created once by the first showImageGrid call and reused on refresh, so only its item list is
     * replaced.
     */
    private AnswerImageAdapter gridAdapter;
    /**
     * Stays null until showVideo runs with a video URL; a non-null value marks that the player
     * thumbnail has already been inserted next to the grid.
     */
    private View videoView;
    private ImageView videoThumb;
    private ImageView playIcon;
    private TextView durationText;
    private RelativeLayout videoLayout;
    /**
     * Path of the local recording, set by the recorder's pause and finish callbacks and cleared to
     * "" after a successful delete; playback, upload and deletion all do nothing while it is
     * empty.
     */
    private String voicePath;
    private VoiceRecorder recorder;
    /**
     * Length in milliseconds, written both while recording and when playback reports its duration;
     * it is the divisor for the playback progress percentage and the value checked against the 30
     * s minimum.
     */
    private long recordDuration;
    @BindView(R.id.user_layout)
    RelativeLayout userLayout;
    /**
     * True means the next play click installs the playback listener and starts from the beginning;
     * false means a click pauses or resumes the current playback.
     */
    private boolean readyToPlay = true;
    private RequestManager imageLoader;
    /**
     * Passed as the last argument of the answer request, so the request is associated with this
     * screen's class name.
     */
    private String activityName = ForumAnswerActivity.class.getName();
    @BindView(R.id.line_key)
    View lineKey;
    @BindView(R.id.line_key_b)
    View lineKeyB;

    private Dialog fullInfoDialog;

    /**
     * Opens the full-screen preview at the tapped index, handing over every image URL in grid
     * order under the extra "texts".
     */
    private void openPreview(int index, ArrayList<String> urls) {
        Intent intent = new Intent();
        intent.setClass(this, ForumPreviewActivity.class);
        intent.putExtra("position", index);
        intent.putStringArrayListExtra("texts", urls);
        startActivity(intent);
    }


    /**
     * Sizes the grid from the image list, attaches the adapter on first use, then loads the
     * images; does nothing until the detail has been loaded.
     */
    private void showImageGrid() {
        if (questionDetail == null) {
            return;
        }
        adjustGridWidth(gridView, questionDetail.getImages());

        if (gridAdapter == null) {
            gridAdapter = new AnswerImageAdapter();
            gridView.setAdapter(gridAdapter);
        }

        gridAdapter.setItems(questionDetail.getImages());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's URL list is rebuilt on each tap, so it always matches the items
                // last passed to setItems.
                openPreview(position, gridAdapter.getUrls());
            }
        });
    }

    /**
     * Picks the media block from the detail's level: 2 shows the image grid, 3 shows the video
     * thumbnail, and any other level shows neither.
     */
    private void showMedia() {
        if (questionDetail == null) {
            return;
        }
        switch (questionDetail.getLevel()) {
            case 2:
                showImageGrid();
                break;
            case 3:
                showVideo();
                break;
            default:
                break;
        }
    }

    /**
     * Needs both a loaded detail and a non-empty video URL; without either nothing is drawn or
     * made clickable.
     */
    private void showVideo() {
        if (questionDetail == null || TextUtils.isEmpty(questionDetail.getVideoUrl())) {
            return;
        }
        // The video view and its size are set up, and the view placed where the image grid is,
        // only on the first call. Later calls refresh only the thumbnail, duration and click handler.
        if (videoView == null) {
            videoView = View.inflate(this, R.layout.layout_player_thumb_item, null);
            videoThumb = (ImageView) videoView.findViewById(R.id.thumb);
            playIcon = (ImageView) videoView.findViewById(R.id.icon_playy);
            durationText = (TextView) videoView.findViewById(R.id.duration_text);
            videoLayout = (RelativeLayout) videoView.findViewById(R.id.rl_video);
            playIcon.setVisibility(View.GONE);
            // The cover's width and height decide the thumbnail box; when either is 0, computeSize
            // falls back to a 210 dp square.
            QiniuUploadResp video = questionDetail.getCover();
            int[] size = computeSize(video.getWidth(), video.getHeight());
            videoLayout.setLayoutParams(new LinearLayout.LayoutParams(size[0], size[1]));
            ViewGroup media = (ViewGroup) gridView.getParent();
            // Inserting at the grid's index places the video thumbnail just before the grid inside
            // the same parent.
            media.addView(videoView, media.indexOfChild(gridView));
        }
        Glide.with(this).load(questionDetail.getCover().getUrl()).centerCrop().into(videoThumb);
        try {
            // getPage is read as seconds and formatted as elapsed time, e.g. 75 becomes "01:15";
            // any failure just leaves the duration text unchanged.
            durationText.setText(DateUtils.formatElapsedTime(questionDetail.getPage()));
        } catch (Exception e) {
        }

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the video URL, a fixed source tag and the post id to the player screen.
                Intent intent = new Intent();
                intent.setClass(ForumAnswerActivity.this, PLMediaPlayerActivity.class);
                intent.putExtra("videoPath", questionDetail.getVideoUrl());
                intent.putExtra("path", "video_detail");
                intent.putExtra("postId", postId);
                startActivity(intent);
            }
        });
    }

    /**
     * Runtime permission path: once the microphone permission is granted the record button action
     * runs as if clicked.
     */
    private void onPermissionGranted(List<String> perms) {
        toggleRecord();
    }

    private void onPermissionRetry(int d) {
        requestRecordPermission();
    }

    /**
     * A permanently refused permission can only be changed in system settings, so that case gets a
     * settings dialog; otherwise the retry dialog asks again through requestRecordPermission.
     */
    private void onPermissionDenied(List<String> perms) {
        if (PermissionUtils.isAlwaysDenied(ForumAnswerActivity.this, Manifest.permission.RECORD_AUDIO)) {
            DialogUtils.showGoSettingDialog(ForumAnswerActivity.this, "需要麦克风权限", "没有录音权限，再好的戏也出不来", perms);
        } else {
            DialogUtils.showRetryDialog(ForumAnswerActivity.this, "需要麦克风权限", "没有录音权限，再好的戏也出不来", d -> onPermissionRetry(d));
        }
    }

    // 放弃回答具体操作
    private void discardAnswer(String postId, int d) {
        // The discard goes out as a request with only the post id; the result message header is
        // shown and the screen closes whether the request succeeds or fails.
        BirthdayApi.submitAnswer(postId, new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int rspCode, BaseResp resp) {
                // A late reply after the screen started finishing must not touch the UI or finish
                // it twice.
                if (isFinishing()) return;

                dismissLoading();
                showToast(resp.getHeader("message"));
                finish();
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissLoading();
                showToast(e.getMessage());
                if (isFinishing()) return;
                finish();
            }

            @Override
            public void onPreExecute() {
                showLoading();
            }
        });
    }

    /**
     * Only the "放弃" button triggers the discard request; the other button is given no action.
     */
    private void confirmExit(final String pid) {
        DialogUtils.showConfirmDialog(this, "提示", "是否弃答", "放弃", d -> discardAnswer(pid, d), "手滑了", null);
    }


    /**
     * Only reports a missing microphone permission with a message; it does not request it, so
     * recording still fails until the user grants it elsewhere.
     */
    private void checkRecordPermission() {
        boolean permit = AudioRecordChecker.canRecordAudio(this);
        if (!permit) {
            DialogUtils.showSimpleMessage(ForumAnswerActivity.this, "需要麦克风权限", "没有录音权限，再好的戏也出不来");
        }
    }

    /**
     * Removes the local recording after a successful submit; a failed or throwing delete is
     * ignored so the success flow still finishes.
     */
    private void deleteVoiceFile() {
        if (!TextUtils.isEmpty(voicePath)) {
            try {
                new File(voicePath).delete();
            } catch (Exception e) {
            }
        }
    }

    /**
     * With legacy permissions the recorder is toggled directly; otherwise the runtime request runs
     * first and toggleRecord is called from its granted callback.
     */
    private void onStartClicked(View v) {
        if (AppConfig.usesLegacyPermissions()) {
            toggleRecord();
        } else {
            requestRecordPermission();
        }
    }

    /**
     * When either application-wide flag liveRunning or silentMode is set the screen closes at once
     * without loading anything.
     */
    private void loadDetail() {
        if (MyApplication.getInstance().liveRunning || MyApplication.getInstance().silentMode) {
            finish();
            return;
        }
        BirthdayApi.getQuestionDetail(postId, new ApiCallback<QuestionDetailResp>() {
            @Override
            public void onComplete(int rspCode, QuestionDetailResp resp) {
                if (isFinishing()) return;

                dismissLoading();
                // The detail is stored before binding because the image adapter and the video
                // click handler read questionDetail later.
                if (isFinishing()) return;
                if (resp != null) {
                    questionDetail = resp;
                    bindDetail(resp);
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                if (isFinishing()) return;

                dismissLoading();
                showToast(e.getMessage());
                // Only error code 400 closes the screen; other errors leave it open so the user
                // can refresh from the menu.
                if (e.getCode() == 400) {
                    finish();
                }
            }

            @Override
            public void onPreExecute() {
                showLoading();
            }
        });
    }

    /**
     * Display width of one grid image, clamped to 50–80 dp; at density 2 a computed width of 300
     * px becomes 160 px and 60 px becomes 100 px.
     */
    private float measureItemWidth(QiniuUploadResp item) {
        int[] size = computeSize(item.getWidth(), item.getHeight());
        int maxWidth = AppConfig.dip2px(this, 80);
        int minWidth = AppConfig.dip2px(this, 50);
        float realWidth = size[0] > maxWidth ? maxWidth : size[0];
        realWidth = size[0] < minWidth ? minWidth : realWidth;
        return realWidth;
    }

    /**
     * First call after readyToPlay is set installs the playback listener and plays the file from
     * the start; later calls pause or resume, but only while stopped or playing.
     */
    private void playRecord() {
        if (TextUtils.isEmpty(voicePath)) {
            return;
        }
        if (readyToPlay) {
            readyToPlay = false;
            recorder.setPlaybackListener(new VoiceRecorder.PlaybackListener() {
                @Override
                public void onPlayPaused() {
                    recordState = 2;
                    updateRecordUi();
                    // Keeping readyToPlay false after a pause makes the next play click resume
                    // instead of restarting.
                    readyToPlay = false;
                }

                @Override
                public void onPlayStarted() {
                    recordState = 3;
                    updateRecordUi();
                }

                @Override
                public void onPlayCompleted() {
                    recordState = 2;
                    updateRecordUi();
                    // Completion resets to a fresh start, so the next play click rebinds the
                    // listener and plays from the beginning.
                    readyToPlay = true;
                    progress.setProgress(0);
                }

                @Override
                public void onPlayProgress(long time, String t) {
                    tvRecordTimePlay.setText(t);
                    // Percentage of the known duration, e.g. 15000 ms into a 60000 ms recording
                    // gives 25.
                    Float a = new Long(time).floatValue() / new Long(recordDuration).floatValue() * 100;
                    progress.setProgress(a.intValue());
                }

                @Override
                public void onDuration(long time, String t) {
                    // This overwrites the duration from recording, so the 30 s check on commit
                    // afterwards sees the playback length.
                    recordDuration = time;
                    tvPlayTime.setText(t);
                }
            });
            recorder.play(voicePath);
        } else {
            if (recordState != 2 && recordState != 3) {
                return;
            }
            // 暂停或继续播放
            recorder.togglePlayback();
            // Copies the playback time into the recording time label, which is the one visible
            // once the state returns to 2.
            tvRecordTime.setText(tvRecordTimePlay.getText());
        }
    }


    /**
     * Posts the uploaded voice URL as the answer; ticket and captcha are empty on the first try
     * and filled from the captcha dialog on retries.
     */
    private void submitAnswer(String voice, String ticket, String captcha) {
        if (TextUtils.isEmpty(voice)) {
            return;
        }

        BirthdayApi.answerQuestion(postId, "", voice, ticket, captcha, new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int rspCode, BaseResp resp) {
                dismissLoading();
                if (isFinishing()) return;

                // After success the local file and recorder are cleared and RESULT_OK is returned
                // to the caller before closing.
                deleteVoiceFile();
                showToast("提交成功");
                if (recorder != null) {
                    recorder.reset();
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissLoading();
                if (isFinishing()) return;

                if (e.getMessage() != null) {
                    showToast(e.getMessage());
                } else {
                    showToast("提交失败");
                }
                // For error codes 429 and 430 a captcha is fetched and the same voice URL is
                // resubmitted once the user enters the code.
                if (e.getCode() == 429 || e.getCode() == 430) {
                    requestCaptcha(voice);
                }

            }

            @Override
            public void onPreExecute() {
                showLoading();
            }
        }, activityName);
    }

    /**
     * 请求验证码
     */
    private void requestCaptcha(final String voice) {
        // Fetches a captcha whose "ticket" and "img" headers are handed to the dialog; the ticket
        // has to be sent back with the typed code.
        BirthdayApi.getCaptcha(new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int rspCode, BaseResp resp) {
                dismissLoading();
                if (isFinishing() || resp == null) return;
                final String ticket = resp.getHeader("ticket");
                String imgData = resp.getHeader("img");
                showCaptchaDialog(voice, ticket, imgData);
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissLoading();
                if (isFinishing()) return;
                showToast(e.getMessage() != null ? e.getMessage() : "提交失败");
            }

            @Override
            public void onPreExecute() {
                showLoading();
            }
        });
    }

    /**
     * Fixes the grid width to the sum of the clamped image widths plus 30 dp per image, e.g. three
     * 80 dp images give 240 + 60 + 30 = 330 dp; an empty or null list leaves the width unchanged.
     */
    private void adjustGridWidth(GridView grid, ArrayList<QiniuUploadResp> gridItems) {
        if (gridItems == null || gridItems.size() == 0) {
            return;
        }
        float width = 0f;
        for (int i = 0; i < gridItems.size(); i++) {
            width += measureItemWidth(gridItems.get(i));
        }
        width += (gridItems.size() - 1) * AppConfig.dip2px(this, 30) + AppConfig.dip2px(this, 30);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) grid.getLayoutParams();
        params.width = (int) width;
        grid.setLayoutParams(params);
    }


    /**
     * Repaints the recorder panel from recordState; only state 2 shows the submit button at full
     * opacity and enables play and delete, and only state 3 shows the playback time and progress
     * bar.
     */
    private void updateRecordUi() {
        recordLayout.setVisibility(View.VISIBLE);
        switch (recordState) {
            case 0:
                tvRecordTimePlay.setVisibility(View.GONE);
                tvRecordTime.setVisibility(View.VISIBLE);
                tvPlayTime.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);

                // Resets the timer text because state 0 is reached again after deleting a
                // recording.
                tvRecordTime.setText("00 : 00 : 00");
                ivPlay.setImageResource(R.drawable.play_disable);
                ivStart.setImageResource(R.drawable.start);
                ivDel.setImageResource(R.drawable.delete_disable);
                tvState.setText("点击开始录音");

                ivStart.setAlpha(1f);
                btnCommit.setAlpha(0.4f);
                break;
            case 1:
                tvRecordTimePlay.setVisibility(View.GONE);
                tvRecordTime.setVisibility(View.VISIBLE);
                tvPlayTime.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);

                ivPlay.setImageResource(R.drawable.play_disable);
                ivStart.setImageResource(R.drawable.pause);
                ivDel.setImageResource(R.drawable.delete_disable);
                tvState.setText("正在录音");
                ivStart.setAlpha(1f);
                btnCommit.setAlpha(0.4f);
                break;
            case 2:
                tvRecordTimePlay.setVisibility(View.GONE);
                tvRecordTime.setVisibility(View.VISIBLE);
                tvPlayTime.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);

                ivPlay.setImageResource(R.drawable.play_yes);
                ivStart.setImageResource(R.drawable.start);
                ivDel.setImageResource(R.drawable.delete_yes);
                tvState.setText("点击继续录音");
                ivStart.setAlpha(1f);
                btnCommit.setAlpha(1f);
                break;
            case 3:
                tvRecordTimePlay.setVisibility(View.VISIBLE);
                tvRecordTime.setVisibility(View.GONE);
                tvPlayTime.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);

                ivPlay.setImageResource(R.drawable.pause_yes);
                ivStart.setImageResource(R.drawable.start);
                ivDel.setImageResource(R.drawable.delete_disable);
                tvState.setText("正在播放");
                ivStart.setAlpha(0.4f);
                btnCommit.setAlpha(0.4f);
                break;
            default:
                break;
        }
    }

    private void initView() {
        // Submit is accepted only in state 2 and only when the recording is long enough.
        btnCommit.setOnClickListener(v -> {
            if (recordState == 0) {
                showToast("请录音后提交");
                return;
            }
            if (recordState == 1) {
                showToast("正在录音中");
                return;
            }
            if (recordState == 3) {
                showToast("正在播放中");
                return;
            }
            // recordDuration is last written by either the recorder's progress callback or
            // playback's duration callback, so this checks whichever reported most recently. Both
            // report milliseconds, so 30000 is the 30 s minimum stated in the toast.
            if (recordDuration < 30000) {
                showToast("录音时长不得少于30s");
                return;
            }
            showLoading();
            // Finishing the recording triggers onRecordFinished, which uploads the file and then
            // submits the answer; the loading shown here is replaced by the upload's own.
            recorder.finishRecording();
            dismissLoading();
        });

        ivPlay.setOnClickListener(v -> {
            if (recordState == 0) {
                showToast("还未开始录音");
                return;
            }
            if (recordState == 1) {
                showToast("正在录音中");
                return;
            }
            // Play is allowed in state 2 to start or resume and in state 3 to pause.
            if (recordState == 2 || recordState == 3) {
                playRecord();
            }
        });

        ivDel.setOnClickListener(v -> {
            if (recordState == 0) {
                showToast("还未开始录音");
                return;
            }
            if (recordState == 1) {
                showToast("正在录音中");
                return;
            }
            if (recordState == 3) {
                showToast("正在播放中");
                return;
            }
            // Deleting is possible only in state 2; a failed or throwing delete keeps state 2 and
            // the file path so the user can try again.
            if (recordState == 2) {
                if (!TextUtils.isEmpty(voicePath)) {
                    File f = new File(voicePath);
                    if (f.exists()) {
                        try {
                            if (!f.delete()) {
                                showToast("删除失败");
                                return;
                            } else {
                                showToast("删除成功");
                            }
                        } catch (Exception e) {
                            showToast("删除失败了");
                            e.printStackTrace();
                            return;
                        }
                    }
                    // A path whose file is already gone is cleared as well, so the panel still
                    // resets.
                    voicePath = "";
                }
            }
            // Reaching state 0 makes the next start click install new record listeners and begin a
            // fresh recording.
            recordState = 0; // 0:录音未开始 1: 录音中 2:录音结束(未播放或者播放结束) 3:播放中
            updateRecordUi();
        });

        ivStart.setOnClickListener(v -> onStartClicked(v));
    }

    /**
     * Asks for RECORD_AUDIO at runtime and routes the outcome to the granted or denied handler.
     */
    private void requestRecordPermission() {
        PermissionUtils.with(ForumAnswerActivity.this).runtime().permission(Manifest.permission.RECORD_AUDIO)
                .onGranted(perms -> onPermissionGranted(perms))
                .onDenied(perms -> onPermissionDenied(perms)).start();
    }


    /**
     * Back never closes the screen directly; it always goes through the discard confirmation.
     */
    @Override
    public void onBackPressed() {
        confirmExit(postId);
    }

    /**
     * Shows the captcha image with a text field; an empty image string shows nothing, and an empty
     * entry reopens the dialog with the same ticket and image.
     */
    public void showCaptchaDialog(final String voice, final String ticket, String imgData) {
        if (TextUtils.isEmpty(imgData)) {
            return;
        }
        Bitmap bt = decodeBase64Image(imgData);
        View view = getLayoutInflater().inflate(R.layout.dialog_my_edittext, null, false);
        final EditText ed = (EditText) view.findViewById(R.id.edittext);
        ImageView img = (ImageView) view.findViewById(R.id.img_yzm);
        img.setImageBitmap(bt);

        DialogUtils.showCustomViewDialogTwoButtons(this, "请输入验证码", view, "确定", new CustomDialog.ButtonClickListener() {
            @Override
            public void onClick(int which) {
                String code = ed.getText().toString().trim();
                if (StringUtils.isEmpty(code)) {
                    showToast("输入的验证码为空");
                    showCaptchaDialog(voice, ticket, imgData);
                    return;
                }
                // The trimmed code and the ticket from the captcha request are sent together with
                // the same voice URL.
                submitAnswer(voice, ticket, code);

            }
        }, "取消", null);
    }

    /**
     * postId comes from the "postId" extra, and a JSON payload from getIntentJson replaces it when
     * present, with optString giving "" if the key is missing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_answer);
        ButterKnife.bind(this);
        setTitleText("弃答");
        imageLoader = Glide.with(this);
        postId = getIntent().getStringExtra("postId");

        JSONObject json = getIntentJson();
        if (json != null) {
            postId = json.optString("postId");
        }
        // The recorder must exist before initView's click handlers can run, and loadDetail comes
        // last so the views are bound when its callback fills them.
        recorder = VoiceRecorder.getInstance(this);
        initView();
        loadDetail();


    }

    /**
     * Accepts plain Base64 or a data-URL style value, using only the text after the first comma;
     * returns null if decoding throws.
     */
    public Bitmap decodeBase64Image(String data) {
        String[] parts = data.split(",");
        String imageString = parts.length > 1 ? parts[1] : data;
        try {
            byte[] imageBytes = Base64.decode(imageString, Base64.DEFAULT);
            // BitmapFactory returns null for bytes it cannot decode, so the dialog image may be
            // empty.
            return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Clears any earlier items so repeated calls leave a single always-visible refresh entry.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        menu.add(0, MENU_REFRESH, 0, "刷新").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Releases the recorder and pauses Glide loads; errors are only logged so super.onDestroy
     * always runs.
     */
    @Override
    public void onDestroy() {
        try {
            recorder.release();
            if (imageLoader != null) {
                imageLoader.pauseRequests();
            }
            Glide.with(this).pauseRequests();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button gets the same discard confirmation as back.
        if (item.getItemId() == android.R.id.home) {
            confirmExit(postId);
            return true;
        } else if (item.getItemId() == MENU_REFRESH) {
            // Refresh reloads the detail and repeats the permission check, then still passes the
            // item to the superclass.
            loadDetail();
            checkRecordPermission();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaving the foreground while recording toggles the recorder to pause it; while playing,
     * playRecord takes its pause branch because readyToPlay is false during playback.
     */
    @Override
    protected void onPause() {
        super.onPause();

        switch (recordState) {
            case 1:  // 录音中，中断录音
                if (recorder != null) {
                    recorder.toggleRecording();
                }
                break;
            case 3:  // 播放中，中断播放
                playRecord();
                break;
            default:
                break;
        }
    }

    /**
     * Under legacy permissions there is no runtime request, so the recording permission is checked
     * on every resume instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppConfig.usesLegacyPermissions()) {
            checkRecordPermission();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Treats the given width and height as dp and converts both to pixels, e.g. 100×50 at density
     * 2 gives 200×100; if either is 0 a 210 dp square is returned.
     */
    public int[] computeSize(int video_w, int video_h) {
        if (video_h == 0 || video_w == 0) {
            int maxWidth = AppConfig.dip2px(this, 210);
            return new int[]{maxWidth, maxWidth};
        }
        int width = AppConfig.dip2px(this, video_w);
        int height = AppConfig.dip2px(this, video_h);
        return new int[]{width, height};
    }

    /**
     * Row views cached on each grid cell through setTag so recycled cells skip the lookups.
     */
    class AnswerImageHolder {
        TextView nameText;
        TextView positionText;
        ImageView thumb;
    }

    /**
     * Grid adapter over the detail's image list; it also supplies the URL list for the preview
     * screen.
     */
    class AnswerImageAdapter extends BaseAdapter {

        private ArrayList<QiniuUploadResp> items = new ArrayList<>();


        public ArrayList<String> getUrls() {
            ArrayList<String> urls = new ArrayList<>();
            for (QiniuUploadResp item : items) {
                urls.add(item.getUrl());
            }
            return urls;
        }

        /**
         * A null list is ignored, keeping the current items; otherwise the given list becomes the
         * data and the grid redraws.
         */
        public void setItems(ArrayList<QiniuUploadResp> newItems) {
            if (newItems == null) {
                return;
            }
            this.items = newItems;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Positions serve as ids because the list has no other stable key.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AnswerImageHolder holder;
            if (convertView == null) {
                convertView = View.inflate(ForumAnswerActivity.this, R.layout.forum_answerimage_gridview_item, null);
                holder = new AnswerImageHolder();
                holder.thumb = (ImageView) convertView.findViewById(R.id.thumb);
                holder.nameText = (TextView) convertView.findViewById(com.netease.nim.uikit.R.id.tv_name);
                holder.positionText = (TextView) convertView.findViewById(R.id.tv_position);
                convertView.setTag(holder);
            } else {
                holder = (AnswerImageHolder) convertView.getTag();
            }
            QiniuUploadResp item = items.get(position);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.thumb.getLayoutParams();
            int[] size = computeSize(item.getWidth(), item.getHeight());
            int maxWidth = AppConfig.dip2px(ForumAnswerActivity.this, 80);
            int minWidth = AppConfig.dip2px(ForumAnswerActivity.this, 50);

            // Keeps the source aspect ratio; a zero width divides by 1 instead, so a ratio exists
            // for any size.
            float ratio = (size[1] * 1.0f) / (size[0] == 0 ? 1 : size[0]);
            params.width = size[0];
            if (size[0] > maxWidth) {
                params.width = maxWidth;
            }
            if (size[0] < minWidth) {
                params.width = minWidth;
            }
            // Height follows the clamped width, e.g. 200×100 px clamped to 160 px width gives a
            // height of 80 px.
            params.height = (int) Math.ceil(params.width * ratio);
            Glide.with(ForumAnswerActivity.this).load(item.getUrl()).placeholder(R.drawable.ic_default_photo).dontAnimate().fitCenter().into(holder.thumb);
            holder.nameText.setText(items.get(position).getName());
            // The asked position is shown inside corner brackets.
            holder.positionText.setText("「" + items.get(position).getPositionAsk() + "」");

            // Dice answers hide both the card name and the position text.
            if ("dice".equals(questionDetail.getAnswer())) {
                holder.positionText.setVisibility(View.GONE);
                holder.nameText.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    /**
     * Switches to the tarot layout: hides the source row, shows the images in three columns, and
     * fills a collapsible vertical list with the same images through ForumAnswerKeyAdapter.
     */
    private void showTarotKeys(QuestionDetailResp questionDetail) {
        rlTarot.setVisibility(View.VISIBLE);
        llFrom.setVisibility(View.GONE);
        gridView.setBackgroundColor(getResources().getColor(R.color.transparent));
        gridView.setBackground(getResources().getDrawable(R.drawable.dialog_solid_tran));
        gridView.setNumColumns(3);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        irvKey.setLayoutManager(layoutManager);
        ForumAnswerKeyAdapter adapter = new ForumAnswerKeyAdapter(this);
        adapter.setList(questionDetail.getImages());
        irvKey.setIAdapter(adapter);

        rlKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the list between shown and hidden and turns the arrow 180° or
                // back to 0°.
                keyExpanded = !keyExpanded;
                if (keyExpanded) {
                    irvKey.setVisibility(View.VISIBLE);
                    ivArrow.setRotation(180);
                } else {
                    ivArrow.setRotation(0);
                    irvKey.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fills every header view from the loaded detail, then the media block and the recorder panel;
     * it does nothing once the screen is finishing.
     */
    private void bindDetail(QuestionDetailResp questionDetail) {
        if (isFinishing()) {
            return;
        }
        if (imageLoader != null && questionDetail.getOwner() != null) {
            imageLoader.load(questionDetail.getOwner().getAvatar()).into(avatar);
        }

        // The content text comes from getCoverUrl and the source label from getImageUrl, exactly
        // as these getters are used here.
        if (questionDetail.getCoverUrl() != null) {
            tvContent.setText(questionDetail.getCoverUrl());
        }
        if (questionDetail.getTime() != null) {
            tvDate.setText("/ " + questionDetail.getTime());
        }


        if (questionDetail.getImageUrl() != null) {
            tvFrom.setText("来自于" + questionDetail.getImageUrl());
        } else {
            llFrom.setVisibility(View.GONE);
        }

        if (questionDetail.getOwner() != null) {
            List<String> infos = questionDetail.getOwner().getFriends();
            if (infos != null) {
                // The "more" link appears only when there are over three entries, since the inline
                // text shows at most three.
                if (infos.size() > 3) {
                    tvMore.setVisibility(View.VISIBLE);
                    tvMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFullInfoDialog();
                        }
                    });
                } else {
                    tvMore.setVisibility(View.GONE);
                }
                // 性别符号后不加分隔符
                StringBuffer buffer = new StringBuffer();
                int max = Math.min(3, infos.size());
                for (int i = 0; i < max; i++) {
                    // A "|" goes between entries except after "♂" or "♀", e.g. ["♂", "25",
                    // "teacher"] gives "♂25|teacher".
                    if (i > 0 && !(infos.get(i - 1).equals("♂") || infos.get(i - 1).equals("♀"))) {
                        buffer.append("|");
                    }
                    buffer.append(infos.get(i));
                }
                tvInfo.setText(buffer.toString());

                // The same joining over all entries is kept in fullInfo for the dialog.
                StringBuffer fullBuffer = new StringBuffer();
                for (int i = 0; i < infos.size(); i++) {
                    if (i > 0 && !(infos.get(i - 1).equals("♂") || infos.get(i - 1).equals("♀"))) {
                        fullBuffer.append("|");
                    }
                    fullBuffer.append(infos.get(i));
                }
                fullInfo = fullBuffer.toString();

            }
        }

        // A non-empty getVoiceUrl is loaded into the grade image; otherwise that image is hidden.
        if (!TextUtils.isEmpty(questionDetail.getVoiceUrl())) {
            ivGradeImg.setVisibility(View.VISIBLE);
            if (isFinishing()) {
                return;
            }
            imageLoader.load(questionDetail.getVoiceUrl()).into(ivGradeImg);
        } else {
            ivGradeImg.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(questionDetail.getExtra())) {
            remindLayout.setVisibility(View.VISIBLE);
            tvRemind.setText(questionDetail.getExtra());
        } else {
            remindLayout.setVisibility(View.GONE);
        }

        // Dice and tarot answers get their own layouts; other answer values keep the default
        // header.
        if ("dice".equals(questionDetail.getAnswer())) {
            showDiceLayout();
        } else if ("tarot".equals(questionDetail.getAnswer())) {
            showTarotKeys(questionDetail);
        }

        showMedia();
        // Runs after binding so the recorder panel becomes visible only once a detail has loaded.
        updateRecordUi();
    }

    /**
     * Dice layout hides the tarot block and shows the source row again.
     */
    private void showDiceLayout() {
        rlTarot.setVisibility(View.GONE);
        llFrom.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the full-screen dimmed dialog once, closable only through its cancel button; each
     * call refreshes its text from fullInfo and shows it if not already showing.
     */
    private void showFullInfoDialog() {
        if (fullInfoDialog == null) {
            fullInfoDialog = new Dialog(this, R.style.DialogStyle);

            WindowManager.LayoutParams lp = fullInfoDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.x = 0;
            lp.y = 0;
            lp.gravity = Gravity.CENTER;
            lp.dimAmount = 0.7f;

            fullInfoDialog.getWindow().setAttributes(lp);
            fullInfoDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            fullInfoDialog.setContentView(R.layout.dialog_full_info);
            fullInfoDialog.setCanceledOnTouchOutside(false);
            fullInfoDialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fullInfoDialog.dismiss();
                }
            });
        }
        TextView msgView = (TextView) fullInfoDialog.findViewById(R.id.m_msgTV);
        if (fullInfo != null) {
            msgView.setText(fullInfo);
        }
        if (!fullInfoDialog.isShowing()) {
            fullInfoDialog.show();
        }
    }


    /**
     * Clicks within 1000 ms of the last are rejected; state 0 installs listeners and starts
     * recording, states 1 and 2 pause or resume, and state 3 is refused.
     */
    private void toggleRecord() {
        if (AppConfig.isFastClick(1000)) {
            showToast("请不要重复点击");
            return;
        }

        if (recordState == 3) {
            showToast("正在播放中");
            return;
        }

        if (recordState == 0) {
            recorder.setRecordListener(new VoiceRecorder.RecordListener() {
                @Override
                public void onRecordProgress(long time, String t) {
                    recordDuration = time;
                    tvRecordTime.setText(t);
                }

                // Fires after finishRecording from the submit button; the final file path is
                // stored and uploaded.
                @Override
                public void onRecordFinished(long duration, String durationText, String path) {
                    voicePath = path;
                    dismissLoading();
                    uploadVoice();
                }

                @Override
                public void onRecordStarted(boolean success) {
                    recordState = 1;
                    updateRecordUi();
                }

                @Override
                public void onRecordPause(String t, String path) {
                    if (t != null) {
                        tvRecordTime.setText(t);
                    }
                    voicePath = path;
                    recordState = 2;
                    updateRecordUi();
                    // A paused recording may have grown, so the next play click starts fresh
                    // playback of the new file.
                    readyToPlay = true;
                    progress.setProgress(0);
                }

                @Override
                public void onVolumeChanged(int level) {

                }

            });
            try {
                // Starting throws on failure; the message is shown and the state stays 0.
                recorder.startRecording(getVoiceDir());
            } catch (Exception e) {
                Toast.makeText(ForumAnswerActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }

        } else if (recordState == 2 || recordState == 1) {
            // 暂停或继续录音
            recorder.toggleRecording();
        }
    }


    /**
     * Uploads the local recording and, on success, submits its URL with no ticket or captcha; a
     * missing or nonexistent file does nothing.
     */
    private void uploadVoice() {
        if (TextUtils.isEmpty(voicePath) || !new File(voicePath).exists()) {
            return;
        }
        QiniuUploader.uploadAudio(getApplicationContext(), 9, voicePath, new ApiCallback<QiniuUploadResp>() {
            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onComplete(int rspCode, QiniuUploadResp resp) {
                String voiceUrl = resp.getUrl();
                String ticket = "";
                String captcha = "";
                submitAnswer(voiceUrl, ticket, captcha);
            }

            @Override
            public void onException(BirthdayPlusException e) {
                // Without a message the error detail is read as JSON and shown as "code:error",
                // e.g. {"code":"E1","error":"x"} gives "E1:x"; unparseable detail shows a generic
                // failure.
                if (TextUtils.isEmpty(e.getMessage())) {
                    String err = e.getDetail();
                    try {
                        JSONObject obj = new JSONObject(err);
                        String msg = "";
                        if (!TextUtils.isEmpty(obj.optString("code"))) {
                            msg += obj.optString("code") + ":";
                        }
                        msg += obj.optString("error");
                        showToast(msg);
                    } catch (Exception e1) {
                        showToast("失败");
                    }
                } else {
                    showToast(e.getMessage());
                }
                dismissLoading();
            }
        });
    }

    /**
     * Recordings are kept under the app's private files directory.
     */
    private String getVoiceDir() {
        return getFilesDir().getPath() + "/365Shengri/Voice";
    }

}
