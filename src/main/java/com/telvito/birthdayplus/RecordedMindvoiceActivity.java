/*
 * Records a short voice greeting while the user holds a button, plays it back, and uploads the
 * file before handing it back to the caller. initView reads a MindVoiceEntity from the launching
 * intent and wires the touch and click handlers. When the entity already holds a file path in its
 * subtitle, the screen opens in playback mode. A one-second trial recording runs first: the
 * hold-to-record button stays unclickable until that trial yields a file, and otherwise the screen
 * closes. The fields voiceFilePath, voiceRecorder and audioPlayer are shared by the recording
 * callbacks, the playback toggle, the upload and onDestroy, which releases the recorder and the
 * player.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.QiniuUploadResp;
import com.telvito.birthdayplus.entity.MindVoiceEntity;
import com.telvito.birthdayplus.utils.AudioPlayer;
import com.telvito.birthdayplus.utils.AudioRecorder;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;

import callback.ApiCallback;

import upload.QiniuUploader;

import java.io.File;

/**
 * Function: 录制心语
 */
public class RecordedMindvoiceActivity extends BaseActivity {
    /**
     * Three buttons swap visibility: btnVoice2 is the hold-to-record button shown before a take
     * exists, and btnVoice1 (re-record) and btnVoice3 (save) replace it once a file is available.
     */
    @BindView(2131296762)
    Button btnVoice1;
    @BindView(2131296763)
    Button btnVoice2;
    @BindView(2131296764)
    Button btnVoice3;

    /**
     * recordedVoiceLayout with its elapsed-time label is shown while recording, and
     * voicePlayLayout with the progress bar and play icon is shown once a file can be played; the
     * handlers below show one and hide the other.
     */
    @BindView(2131298522)
    LinearLayout recordedVoiceLayout;
    @BindView(2131300792)
    TextView tvVoiceTime;

    @BindView(2131298391)
    LinearLayout voicePlayLayout;
    @BindView(2131298966)
    ProgressBar pbPlay;
    @BindView(2131298094)
    ImageView ivPlay;
    @BindView(2131300717)
    TextView tvStartTime;
    @BindView(2131300278)
    TextView tvEndTime;


    /**
     * Passed in and returned through the "MindVoiceInfo" extra; after an upload its title holds
     * the returned URL and its subtitle the local file path.
     */
    private MindVoiceEntity mindVoiceInfo;

    /**
     * Set after a successful take but not read anywhere in this class.
     */
    private boolean hasRecorded;// 是否已经录制过

    /**
     * Empty or null means there is nothing to play or upload; the save and autoplay paths check
     * TextUtils.isEmpty and file existence before using it.
     */
    private String voiceFilePath;//音频文件路径
    /**
     * Replaced on each press of btnVoice2, so onDestroy releases only the latest recorder.
     */
    private AudioRecorder voiceRecorder;
    private AudioPlayer audioPlayer;

    public void initView() {
        // A missing extra yields a fresh entity, so the later setters and getters never act on
        // null.
        mindVoiceInfo = (MindVoiceEntity) getIntent().getSerializableExtra("MindVoiceInfo");
        if (mindVoiceInfo == null) {
            mindVoiceInfo = new MindVoiceEntity();
        }
        audioPlayer = new AudioPlayer();
        btnVoice2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are swallowed until the trial recording makes the button clickable;
                // returning true keeps the gesture, so ACTION_UP and ACTION_CANCEL are delivered
                // here.
                if (!btnVoice2.isClickable()) return true;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecording();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Still null if the up event arrives before any recording has started.
                    if (voiceRecorder != null) {
                        voiceRecorder.stopRecording();
                    }

                }
                return true;
            }
        });
        btnVoice3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save does nothing when there is no existing file.
                if (!TextUtils.isEmpty(voiceFilePath) && new File(voiceFilePath).exists()) {
                    QiniuUploader.uploadFileToBucket(getApplicationContext(),
                            "anniversary", 2, voiceFilePath, new ApiCallback<QiniuUploadResp>() {
                                @Override
                                public void onException(BirthdayPlusException e) {
                                    showToast("保存失败");
                                    showToast(e.getMessage());
                                }

                                @Override
                                public void onPreExecute() {

                                }


                                @Override
                                public void onComplete(int id, QiniuUploadResp result) {
                                    // The result is set before finish so the caller receives it in
                                    // onActivityResult.
                                    mindVoiceInfo.setTitle(result.getUrl());
                                    mindVoiceInfo.setSubtitle(voiceFilePath);
                                    Intent intent = new Intent();
                                    intent.putExtra("MindVoiceInfo", mindVoiceInfo);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                    showToast("保存成功");
                                }
                            });

                }
            }
        });

        btnVoice1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the re-record button's listener resets the screen; the cancel button is
                // given a null listener.
                DialogUtils2.showDialog(RecordedMindvoiceActivity.this, "", "确定要重新录制吗？", "重录", new CustomDialog.ButtonClickListener() {
                    @Override
                    public void onClick(int position) {
                        recordedVoiceLayout.setVisibility(View.VISIBLE);
                        voicePlayLayout.setVisibility(View.GONE);
                        tvVoiceTime.setText("00:00");
                        btnVoice2.setText("按住开始录音");
                        btnVoice2.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.white));
                        btnVoice2.setBackgroundResource(R.drawable.recorder_blue);
                        btnVoice1.setVisibility(View.GONE);
                        btnVoice3.setVisibility(View.GONE);
                        btnVoice2.setVisibility(View.VISIBLE);
                        // Clearing both the path and the entity's subtitle makes save a no-op
                        // until a new take succeeds.
                        voiceFilePath = "";
                        mindVoiceInfo.setSubtitle(voiceFilePath);
                        if (audioPlayer != null) {
                            audioPlayer.stop();
                        }
                    }
                }, "取消", null);
            }
        });
        // A saved path in the subtitle reopens the screen in playback mode, with re-record and
        // save shown.
        if (!TextUtils.isEmpty(mindVoiceInfo.getSubtitle())) {
            voiceFilePath = mindVoiceInfo.getSubtitle();
            btnVoice1.setVisibility(View.VISIBLE);
            btnVoice3.setVisibility(View.VISIBLE);
            btnVoice2.setVisibility(View.GONE);
            pbPlay.setProgress(0);
            voicePlayLayout.setVisibility(View.VISIBLE);
            recordedVoiceLayout.setVisibility(View.GONE);
        }
        // The tag holds "play" or "pause" and records the playback state that togglePlay reads; it
        // starts as "play".
        ivPlay.setTag("play");
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        // An existing file is played once automatically on entry.
        if (!TextUtils.isEmpty(voiceFilePath) && new File(voiceFilePath).exists()) {
            togglePlay();
        }
        // The button is disabled until the trial recording below finishes.
        btnVoice2.setText("准备中...");
        btnVoice2.setClickable(false);
        // short trial recording to check the record permission
        AudioRecorder recorder = new AudioRecorder(this);
        // A maximum duration of 1 makes the trial stop on its own; its file is only checked for
        // existence.
        recorder.setMaxDuration(1);
        recorder.startRecording(System.currentTimeMillis() + "", 1, 3, ".3gp", new AudioRecorder.RecordingListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onTimeLeft(int time) {

            }

            @Override
            public void onAmplitude(int amplitude) {

            }

            @Override
            public void onWarning() {

            }

            @Override
            public void onFinished(File file, final int duration) {
                // A missing file is taken as a refused permission and closes the screen, the same
                // as onError.
                if (file != null && file.exists()) {
                    btnVoice2.setText("按住开始录音");
                    btnVoice2.setClickable(true);
                } else {
                    showToast("您已拒绝录音权限，需打开该权限才能继续使用录音功能");
                    finish();
                }


            }

            @Override
            public void onError(String msg) {
                showToast("您已拒绝录音权限，需打开该权限才能继续使用录音功能");
                finish();
            }
        });
    }

    /**
     * Starts a fresh recorder capped at 60 with a warning threshold of 10, using the same format
     * arguments as the trial. The touch handler's ACTION_UP stops it, and onFinished decides
     * whether the take is kept.
     */
    public void startRecording() {
        voiceRecorder = new AudioRecorder(this);
        voiceRecorder.setMaxDuration(60);
        voiceRecorder.setWarnThreshold(10);
        voiceRecorder.startRecording(System.currentTimeMillis() + "", 1, 3, ".3gp", new AudioRecorder.RecordingListener() {
            @Override
            public void onStart() {
                tvVoiceTime.setText("00:00");
                btnVoice2.setText("松开停止录音");
                btnVoice2.setTextColor(getResources().getColor(R.color.blue_normal));
                btnVoice2.setBackgroundResource(R.drawable.recorder_white);
                recordedVoiceLayout.setVisibility(View.VISIBLE);
                voicePlayLayout.setVisibility(View.GONE);
            }

            @Override
            public void onTimeLeft(int time) {
                if (time > 0) {
                    // The callback reports the time left against the 60 cap, so elapsed = 60 -
                    // time; for example, time 53 gives 7, shown as "00:07". A zero value is
                    // skipped, so the last label stays.
                    int temp = 60 - time;
                    String second = (temp < 10 ? "0" + temp : temp + "");
                    String TimeStr = "00:" + second;
                    tvVoiceTime.setText(TimeStr);
                }
            }

            @Override
            public void onAmplitude(int amplitude) {

            }

            @Override
            public void onWarning() {

            }

            @Override
            public void onFinished(File file, final int duration) {
                btnVoice2.setText("按住开始录音");
                btnVoice2.setTag("RecordVoice");
                btnVoice2.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.white));
                btnVoice2.setBackgroundResource(R.drawable.recorder_blue);
                // Takes shorter than 2 are rejected, and voiceFilePath and the record-mode layout
                // are left as they were.
                if (duration < 2) {
                    showToast("录音时间太短");
                } else {
                    if (file != null && file.exists()) {
                        hasRecorded = true;
                        voiceFilePath = file.getAbsolutePath();
                        btnVoice1.setVisibility(View.VISIBLE);
                        btnVoice3.setVisibility(View.VISIBLE);
                        btnVoice2.setVisibility(View.GONE);
                        pbPlay.setProgress(0);
                        // The end label copies the last elapsed label, for example "00:07".
                        tvEndTime.setText(tvVoiceTime.getText());
                        recordedVoiceLayout.setVisibility(View.GONE);
                        voicePlayLayout.setVisibility(View.VISIBLE);

                    } else {
                        showToast("出了点问题,请重试");
                    }

                }

            }

            @Override
            public void onError(String msg) {
                btnVoice2.setText("按住开始录音");
                btnVoice2.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.white));
                btnVoice2.setBackgroundResource(R.drawable.recorder_blue);
                showToast(msg);
            }
        });

    }

    /**
     * Views must be bound before initView, which uses them immediately.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_cebasssesadilu);
        ButterKnife.bind(this);
        setTitle("语音祝福");
        initView();
    }

    @Override
    protected void onDestroy() {
        // Releases the most recent recorder and the current player.
        super.onDestroy();
        if (voiceRecorder != null) {
            voiceRecorder.releaseRecorder();
        }
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    /**
     * The icon's tag selects the action. With "play", it sets voiceFilePath as the source with a
     * new listener and calls play; otherwise it pauses. onStart and onComplete flip the tag.
     */
    private void togglePlay() {
        if ("play".equals(ivPlay.getTag())) {
            audioPlayer.setSource(voiceFilePath, new AudioPlayer.PlaybackListener() {
                @Override
                public void onProgress(int progress, int duration) {
                    // Both zero checks prevent a division by zero below and skip the first report.
                    if (progress == 0 || duration == 0) return;
                    // Duration is divided by 1000, and progress is used at that scale: with 7000
                    // and 3, the bar shows 3*100/7 = 42 and the labels read "00:07" and "00:03".
                    duration /= 1000;
                    pbPlay.setProgress(progress * 100 / duration);
                    String second = (duration < 10 ? "0" + duration : duration + "");
                    String TimeStr = "00:" + second;
                    tvEndTime.setText(TimeStr);
                    String startSecond = (progress < 10 ? "0" + progress : progress + "");
                    String startTimeStr = "00:" + startSecond;
                    tvStartTime.setText(startTimeStr);
                }

                @Override
                public void onPrepare() {
                }

                @Override
                public void onStart() {
                    ivPlay.setTag("pause");
                    ivPlay.setBackgroundResource(R.drawable.icon_anniversary_add_voice_pause);
                }

                @Override
                public void onComplete() {
                    ivPlay.setTag("play");
                    pbPlay.setProgress(0);
                    tvStartTime.setText("00:00");
                    ivPlay.setBackgroundResource(R.drawable.icon_anniversary_add_voice_play);
                }

                @Override
                public void onError(String error) {
                    // After an error the tag returns to "play" and a new AudioPlayer takes over
                    // for the next press.
                    showToast("出了点错");
                    ivPlay.setTag("play");
                    ivPlay.setBackgroundResource(R.drawable.icon_anniversary_add_voice_play);
                    audioPlayer = null;
                    audioPlayer = new AudioPlayer();
                }
            });
            audioPlayer.play();
        } else {
            // The tag is reset here because pausing triggers no listener callback that would do
            // it.
            ivPlay.setTag("play");
            audioPlayer.pause();
            ivPlay.setBackgroundResource(R.drawable.icon_anniversary_add_voice_play);
        }
    }
}
