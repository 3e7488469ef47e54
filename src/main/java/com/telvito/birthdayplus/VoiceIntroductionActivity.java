/*
 * Lets the user record a voice clip, play it back, delete it and submit it; submitting finishes
 * the recorder, uploads the file and returns the uploaded URL to the caller. A single integer
 * state (idle, recording, paused, playing) drives every click handler and the refreshRecordViews
 * redraw, and the VoiceRecorder listener callbacks are what move that state forward. Recording
 * goes from onStartClick, optionally through the runtime microphone request, to startRecording.
 * Committing goes from onCommitClick to finishRecord, whose onRecordFinish callback calls
 * uploadAudio and then, when the isOnlyModify extra is set, submitAudioUrl.
 */
package com.telvito.birthdayplus;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.QiniuUploadResp;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AudioRecordChecker;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.VoiceRecorder;

import callback.ApiCallback;

import upload.QiniuUploader;

import java.io.File;
import java.util.List;

import app.flags.PermissionUtils;

import org.json.JSONObject;

public class VoiceIntroductionActivity extends BaseActivity {

    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_del)
    ImageView ivDel;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_start)
    ImageView ivStart;
    @BindView(R.id.record_layout)
    LinearLayout recordLayout;
    @BindView(R.id.tv_record_time_play)
    TextView tvPlayTime, tvRecordTimePlay;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.tv_state)
    TextView tvState;

    /**
     * Shared recorder fetched in initListeners; it owns both recording and playback and reports
     * back through the listeners installed in startRecording and togglePlayback.
     */
    private VoiceRecorder recorder;

    /**
     * Path of the current recording file, set when recording pauses or finishes and emptied after
     * a successful delete.
     */
    private String audioPath;
    /**
     * Milliseconds of audio, updated by record progress and overwritten by the player's total in
     * onDuration; commit rejects anything under 3000, and playback progress divides by it.
     */
    private long recordDuration;
    // 0: idle, 1: recording, 2: recorded / paused, 3: playing
    private int recordState = 0;

    /**
     * readyToPlay true means the next play click must install the playback listener and open the
     * file; false means a player is already attached and the click only pauses or resumes.
     * isOnlyModify comes from the launching intent and decides whether the uploaded URL is also
     * saved to the person record.
     */
    private boolean readyToPlay = true, isOnlyModify;

    /**
     * Used by the back button; it reports RESULT_OK with no data, so the caller receives no audio
     * URL.
     */
    private void doFinish() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Asks for RECORD_AUDIO at runtime; a grant starts recording and a denial shows a settings or
     * retry dialog.
     */
    private void requestRecordPermission() {
        PermissionUtils.with(this)
                .runtime().permission(Manifest.permission.RECORD_AUDIO)
                .onGranted(this::onRecordPermissionGranted)
                .onDenied(this::onRecordPermissionDenied)
                .start();
    }

    /**
     * Folder under the app's internal files directory that is handed to startRecord for new
     * recordings.
     */
    private String getVoiceDirPath() {
        return MyApplication.getInstance().getFilesDir().getPath() + "/365Shengri/Voice";
    }

    private void onRecordPermissionGranted(List<String> granted) {
        startRecording();
    }

    /**
     * Retry callback from the permission dialog; it repeats the permission request.
     */
    private void retryRecordPermission(int dialog) {
        requestRecordPermission();
    }

    /**
     * A permission denied with "don't ask again" can only be granted from system settings, so that
     * case gets the settings dialog; otherwise the user is offered another request.
     */
    private void onRecordPermissionDenied(List<String> denied) {
        if (PermissionUtils.hasAlwaysDeniedPermission(this, Manifest.permission.RECORD_AUDIO)) {
            DialogUtils2.showPermissionSettingDialog(this, "需要麦克风权限", "没有录音权限，再好的戏也出不来", denied);
        } else {
            DialogUtils2.showPermissionRetryDialog(this, "需要麦克风权限", "没有录音权限，再好的戏也出不来", this::retryRecordPermission);
        }
    }

    private void onBackClick(View v) {
        doFinish();
    }

    /**
     * Commit goes ahead only in state 2 with at least 3 s recorded, so 2500 ms shows the
     * minimum-length toast. finishRecord does not upload by itself; the upload starts from the
     * recorder's onRecordFinish callback.
     */
    private void onCommitClick(View v) {
        if (recordState == 0) {
            showToast("请录音后提交");
        } else if (recordState == 1) {
            showToast("正在录音中");
        } else if (recordState == 3) {
            showToast("正在播放中");
        } else {
            if (recordDuration < 3000) {
                showToast("录音时长不得少于3s");
                return;
            }
            recorder.finishRecord();
        }
    }

    /**
     * Playback is allowed only when recording is paused (2) or a clip is already playing (3).
     */
    private void onPlayClick(View v) {
        if (recordState == 0) {
            showToast("还未开始录音");
        } else if (recordState == 1) {
            showToast("正在录音中");
        } else if (recordState == 2 || recordState == 3) {
            togglePlayback();
        }
    }

    /**
     * Delete works only in the paused state. If the file exists but cannot be removed, the method
     * returns and the state is kept; a file that is already gone still resets the screen.
     * Afterwards the state is idle, so the next start records a new file.
     */
    private void onDeleteClick(View v) {
        if (recordState == 0) {
            showToast("还未开始录音");
        } else if (recordState == 1) {
            showToast("正在录音中");
        } else if (recordState == 3) {
            showToast("正在播放中");
        } else if (recordState == 2) {
            if (!TextUtils.isEmpty(audioPath)) {
                File file = new File(audioPath);
                if (file.exists()) {
                    try {
                        if (file.delete()) {
                            showToast("删除成功");
                        } else {
                            showToast("删除失败");
                            return;
                        }
                    } catch (Exception e2) {
                        showToast("删除失败了");
                        e2.printStackTrace();
                        return;
                    }
                }
                audioPath = "";
            }
            recordState = 0;
            refreshRecordViews();
        }
    }

    /**
     * When BirthdayUtils reports that runtime permissions are skipped, recording starts directly,
     * and onResume covers the case of an unusable microphone.
     */
    private void onStartClick(View v) {
        if (BirthdayUtils.skipRuntimePermission()) {
            startRecording();
        } else {
            requestRecordPermission();
        }
    }

    /**
     * The first play after a recording or a pause attaches the listener and opens the file. Later
     * clicks only pause or resume the same player until onPlayComplete or onRecordPause sets
     * readyToPlay back to true.
     */
    private void togglePlayback() {
        if (TextUtils.isEmpty(audioPath)) {
            return;
        }
        if (readyToPlay) {
            readyToPlay = false;
            // These callbacks keep recordState in step with the player, so the click handlers and
            // the views reflect pause, play and completion.
            recorder.setPlayListener(new VoiceRecorder.PlaybackListener() {
                @Override
                public void onPlayPause() {
                    recordState = 2;
                    refreshRecordViews();
                    readyToPlay = false;
                }

                @Override
                public void onPlayStart() {
                    recordState = 3;
                    refreshRecordViews();
                }

                @Override
                public void onPlayComplete() {
                    recordState = 2;
                    refreshRecordViews();
                    readyToPlay = true;
                    progress.setProgress(0);
                }

                @Override
                public void onPlayProgress(long timeMillis, String timeFormatted) {
                    tvRecordTimePlay.setText(timeFormatted);
                    // Percentage of the clip played: 1500 ms of a 6000 ms clip gives 25.
                    // recordDuration holds the total set by onDuration.
                    float percent = new Long(timeMillis).floatValue() / new Long(recordDuration).floatValue() * 100;
                    progress.setProgress(new Float(percent).intValue());
                }

                @Override
                public void onDuration(long totalMillis, String totalFormatted) {
                    // Replaces the recorded length with the player's reported total, which the
                    // commit check and the progress math then use.
                    recordDuration = totalMillis;
                    tvPlayTime.setText(totalFormatted);
                }
            });
            recorder.play(audioPath);
        } else {
            if (recordState == 2 || recordState == 3) {
                recorder.togglePlay();
                // Copies the current playback position into the recording-time label, which is the
                // label shown once the state returns to paused.
                tvRecordTime.setText(tvRecordTimePlay.getText());
            }
        }
    }

    /**
     * Redraws the controls for the current state. Only state 3 shows the playback time, the total
     * and the progress bar. Commit is fully opaque only in state 2, the one state in which
     * onCommitClick proceeds, and the start button is dimmed while playing.
     */
    private void refreshRecordViews() {
        recordLayout.setVisibility(View.VISIBLE);
        switch (recordState) {
            case 0:
                tvRecordTimePlay.setVisibility(View.GONE);
                tvRecordTime.setVisibility(View.VISIBLE);
                tvPlayTime.setVisibility(View.INVISIBLE);
                progress.setVisibility(View.INVISIBLE);
                tvRecordTime.setText("00 : 00 : 00");

                ivPlay.setImageResource(2131232054);
                ivStart.setImageResource(2131232127);
                ivDel.setImageResource(2131231790);

                tvState.setText("点击开始录音");
                ivStart.setAlpha(1.0f);
                btnCommit.setAlpha(0.4f);
                break;
            case 1:
                tvRecordTimePlay.setVisibility(View.GONE);
                tvRecordTime.setVisibility(View.VISIBLE);
                tvPlayTime.setVisibility(View.INVISIBLE);
                progress.setVisibility(View.INVISIBLE);
                ivPlay.setImageResource(2131232054);
                ivStart.setImageResource(2131232130);
                ivDel.setImageResource(2131231790);
                tvState.setText("正在录音");
                ivStart.setAlpha(1.0f);
                btnCommit.setAlpha(0.4f);
                break;
            case 2:
                tvRecordTimePlay.setVisibility(View.GONE);
                tvRecordTime.setVisibility(View.VISIBLE);
                tvPlayTime.setVisibility(View.INVISIBLE);
                progress.setVisibility(View.INVISIBLE);
                ivPlay.setImageResource(2131232053);
                ivStart.setImageResource(2131232127);
                ivDel.setImageResource(2131231787);
                tvState.setText("点击继续录音");
                ivStart.setAlpha(1.0f);
                btnCommit.setAlpha(1.0f);

                break;
            case 3:
                tvRecordTimePlay.setVisibility(View.VISIBLE);
                tvRecordTime.setVisibility(View.GONE);
                tvPlayTime.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                ivPlay.setImageResource(2131232044);
                ivStart.setImageResource(2131232127);
                ivDel.setImageResource(2131231790);
                tvState.setText("正在播放");
                ivStart.setAlpha(0.4f);
                btnCommit.setAlpha(0.4f);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493021);
        ButterKnife.bind(this);

        // Set by the caller when the URL should be saved to the person record right away rather
        // than only returned.
        isOnlyModify = getIntent().getBooleanExtra("isOnlyModify", false);

        initListeners();
    }

    private void initListeners() {
        // The recorder is fetched before any click listener is attached, because every handler may
        // use it.
        recorder = VoiceRecorder.getInstance(this);
        ivBack.setOnClickListener(this::onBackClick);
        btnCommit.setOnClickListener(this::onCommitClick);
        ivPlay.setOnClickListener(this::onPlayClick);
        ivDel.setOnClickListener(this::onDeleteClick);
        ivStart.setOnClickListener(this::onStartClick);
    }

    /**
     * A second tap within 1000 ms is rejected. From idle, this installs the record listener and
     * starts a new file; from recording or paused, it toggles pause and resume on the same
     * recording.
     */
    private void startRecording() {
        if (BirthdayUtils.isFastClick(1000)) {
            showToast("请不要重复点击");
        } else if (recordState == 3) {
            showToast("正在播放中");
        } else if (recordState == 0) {
            recorder.setRecordListener(new VoiceRecorder.RecordListener() {
                @Override
                public void onRecordProgress(long timeMillis, String timeFormatted) {
                    recordDuration = timeMillis;
                    tvRecordTime.setText(timeFormatted);
                }

                @Override
                public void onRecordFinish(long timeMillis, String timeFormatted, String filePath) {
                    // Finishing stores the final path and starts the upload; recordState is not
                    // changed here.
                    audioPath = filePath;
                    uploadAudio();
                }

                @Override
                public void onRecordStart(boolean isCancelled) {
                    recordState = 1;
                    refreshRecordViews();
                }

                @Override
                public void onRecordPause(String timeFormatted, String filePath) {
                    // timeFormatted may be null, and in that case the last shown time stays on
                    // screen.
                    if (timeFormatted != null) {
                        tvRecordTime.setText(timeFormatted);
                    }
                    audioPath = filePath;
                    recordState = 2;
                    refreshRecordViews();
                    // Recording more audio invalidates any attached player, so the next play click
                    // reloads the file from the start.
                    readyToPlay = true;
                    progress.setProgress(0);
                }

                @Override
                public void onVolumeChanged(int amplitude) {
                }
            });
            recorder.startRecord(getVoiceDirPath());
        } else if (recordState == 2 || recordState == 1) {
            recorder.toggleRecord();
        }
    }

    /**
     * Saves the uploaded audio URL on a Person sent to the update API, then returns the URL to the
     * caller with RESULT_OK.
     */
    private void submitAudioUrl(final String url) {
        Person person = new Person();
        person.setAudioUrl(url);
        BirthdayApi.updatePerson(this, person, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissLoading();
                // An exception with code 406 only closes the loading dialog; any other code also
                // shows its message.
                if (e.getCode() == 406) {
                    return;
                }
                showToast(e.getMessage());
            }

            @Override
            public void onComplete(int status, BaseResp resp) {
                dismissLoading();
                // The result is skipped once the activity is already closing.
                if (isFinishing()) {
                    return;
                }
                showToast("修改成功");
                Intent resultIntent = new Intent();
                resultIntent.putExtra("audioUrl", url);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }

    private void uploadAudio() {
        // Returns without uploading when there is no path or the file no longer exists.
        if (TextUtils.isEmpty(audioPath) || !new File(audioPath).exists()) {
            return;
        }
        QiniuUploader.uploadAudio(getApplicationContext(), 9, audioPath,
                new ApiCallback<QiniuUploadResp>() {
                    @Override
                    public void onPreExecute() {
                        showLoading();
                    }

                    @Override
                    public void onComplete(int resultType, QiniuUploadResp resp) {
                        dismissLoading();
                        if (isOnlyModify) {
                            submitAudioUrl(resp.getUrl());
                        } else {
                            showToast("录音成功");
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("audioUrl", resp.getUrl());
                            setResult(RESULT_OK, resultIntent);
                            finish();
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        // The message field of the JSON error detail replaces the default text. If
                        // parsing throws, the default is shown; a detail without that field gives
                        // an empty string and no toast.
                        String errorMessage = "失败";
                        try {
                            errorMessage = new JSONObject(e.getDetail()).optString("message");
                        } catch (Exception ignored) {
                        }
                        if (!TextUtils.isEmpty(errorMessage)) {
                            showToast(errorMessage);
                        }
                        dismissLoading();
                    }
                });
    }

    @Override
    public void onDestroy() {
        try {
            // Release failures are swallowed so that destruction always reaches super.onDestroy.
            recorder.release();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When runtime permissions are skipped, the microphone is probed directly, and a tip
        // dialog appears if it cannot record.
        if (BirthdayUtils.skipRuntimePermission() && !AudioRecordChecker.canRecordAudio(this)) {
            DialogUtils2.showPermissionTipDialog(this, "需要麦克风权限", "没有录音权限，再好的戏也出不来");
        }
    }
}
