/*
 * Records a short video in sections with PLShortVideoRecorder. onCreate picks a thumbnail path,
 * binds views and calls initViews, which builds camera, microphone, encode and record settings and
 * prepares the recorder on the square GL preview. The record button alternates beginSection and
 * endSection and moves the UI through idle, recording and review states. Recorder callbacks keep
 * the section progress bar and totalDuration current. Pressing complete with at least 2 s
 * recorded, or reaching the maximum duration, concatenates the sections; success opens
 * PLMediaPlayerActivity with the file path and closes this screen. onResume, onPause and onDestroy
 * forward to the recorder.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;
import com.telvito.birthdayplus.fragement.BeautyFaceConfigFragment;
import com.telvito.birthdayplus.utils.CameraOptions;
import com.telvito.birthdayplus.utils.VideoPaths;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.FocusIndicator;
import com.telvito.birthdayplus.view.SectionProgressBar;
import com.telvito.birthdayplus.view.SquareGLSurfaceView;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import org.json.JSONObject;

/**
 * initViews registers this activity as the recorder's focus and record-state listener, and
 * concatSections receives it as the save listener.
 */
public class TakeVideoActivity extends BaseActivity implements PLRecordStateListener, PLVideoSaveListener, PLFocusListener {

    private String logTag = "TAKEVideo";

    PLShortVideoRecorder recorder;
    /**
     * sectionProgress and manualFocusView are looked up by the same ids as the bound
     * recordProgressbar and focusIndicator, so each pair refers to one view.
     */
    SectionProgressBar sectionProgress;
    private FocusIndicator manualFocusView;

    @BindView(R.id.preview)
    SquareGLSurfaceView preview;
    @BindView(R.id.record_progressbar)
    SectionProgressBar recordProgressbar;
    @BindView(R.id.record)
    ImageView record;
    @BindView(R.id.complete)
    ImageView complete;
    @BindView(R.id.delLast)
    ImageView delLast;
    @BindView(R.id.change_camera)
    ImageView changeCamera;
    @BindView(R.id.focus_indicator)
    FocusIndicator focusIndicator;
    @BindView(R.id.beauty)
    ImageView beauty;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.flash)
    ImageView flash;
    @BindView(R.id.thumb)
    CircleImageView thumb;

    /**
     * flashOn is flipped by the flash button. backCamera is flipped on each camera switch and
     * decides whether the flash control is shown.
     */
    boolean flashOn = false;
    boolean backCamera = true;
    private String thumbPath;

    @BindView(R.id.bottom_config_layout)
    RelativeLayout bottomConfigLayout;
    /**
     * Four values handed to BeautyFaceConfigFragment and replaced by whatever it reports back.
     */
    int[] beautyConfig = new int[]{0, 0, 0, 0};
    /**
     * Stays as the toast text when onError gets a code other than 4 or 5.
     */
    String errorMessage = "初始化失败";

    private double recordSpeed;

    /**
     * The top-left margins that centre the focus indicator on the last tap; set in onSingleTapUp
     * and read in onManualFocusStart.
     */
    private int focusX;
    private int focusY;

    private GestureDetector gestureDetector;

    /**
     * Tries the third camera facing first, then the front one, and uses back as the last choice
     * without checking that it exists.
     */
    private PLCameraSetting.CAMERA_FACING_ID pickCameraFacing() {
        PLCameraSetting.CAMERA_FACING_ID cameraFacingId = PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        if (PLCameraSetting.hasCameraFacing(cameraFacingId)) {
            return cameraFacingId;
        }
        cameraFacingId = PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        if (PLCameraSetting.hasCameraFacing(cameraFacingId)) {
            return cameraFacingId;
        }
        return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    }

    /**
     * These helpers index straight into the CameraOptions tables, so an index outside a table
     * throws ArrayIndexOutOfBoundsException.
     */
    private int encodingBitrate(int index) {
        return CameraOptions.bitrates[index];
    }

    private PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL encodingSizeLevel(int index) {
        return CameraOptions.encodingSizeLevels[index];
    }

    private PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL previewSizeLevel(int index) {
        return CameraOptions.previewSizeLevels[index];
    }

    private PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO previewSizeRatio(int index) {
        return CameraOptions.ratios[index];
    }

    private PLCameraSetting cameraSetting;

    private double recordSpeedOf(int position) {
        return CameraOptions.speeds[position];
    }

    /**
     * Total recorded milliseconds as last reported by onSectionIncreased or onSectionDecreased;
     * saveVideoAndFinish checks it against 2000.
     */
    private long totalDuration = 0;

    private void initViews() {
        sectionProgress = (SectionProgressBar) findViewById(R.id.record_progressbar);

        final ImageView flashView = (ImageView) findViewById(R.id.flash);
        manualFocusView = (FocusIndicator) findViewById(R.id.focus_indicator);
        findViewById(R.id.change_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recorder.switchCamera();
                backCamera = !backCamera;
                flashView.setVisibility(backCamera ? View.GONE : View.VISIBLE);
            }
        });
        if (StringUtils.isNotBlank(thumbPath)) {
            // The thumbnail is decoded from the video at that path on the main thread; with no
            // path a placeholder background is used instead.
            Bitmap rdbm = ThumbnailUtils.createVideoThumbnail((thumbPath), MediaStore.Video.Thumbnails.MINI_KIND);
            thumb.setImageBitmap(rdbm);
        } else {
            thumb.setBackgroundResource(R.mipmap.placeholder);
        }
        flashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flashOn = !flashOn;
                recorder.setFlashEnabled(flashOn);
                flashView.setBackgroundResource(flashOn ? R.mipmap.ic_flash_on : R.mipmap.ic_flash_off);
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.beauty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom layout stays hidden until the fragment reports values through the
                // listener, which shows it again.
                findViewById(R.id.bottomConfigLayout).setVisibility(View.GONE);
                BeautyFaceConfigFragment fragment = BeautyFaceConfigFragment.newInstance(beautyConfig);
                fragment.setListener(new BeautyFaceConfigFragment.OnValuesChangedListener() {
                    @Override
                    public void onValuesChanged(int[] values) {
                        findViewById(R.id.bottomConfigLayout).setVisibility(View.VISIBLE);
                        beautyConfig = values;
                    }
                });
                fragment.show(getSupportFragmentManager(), "beautyconfig");
            }
        });

        // This local preview hides the bound field of the same name but is the same view, and it
        // is the one given to prepare and to the touch listener.
        GLSurfaceView preview = (SquareGLSurfaceView) findViewById(R.id.preview);
        recorder = new PLShortVideoRecorder();
        recorder.setFocusListener(this);
        recorder.setRecordStateListener(this);

        cameraSetting = new PLCameraSetting();

        PLCameraSetting.CAMERA_FACING_ID cameraFacingId = pickCameraFacing();
        cameraSetting.setCameraId(cameraFacingId);
        cameraSetting.setCameraPreviewSizeRatio(previewSizeRatio(1));
        cameraSetting.setCameraPreviewSizeLevel(previewSizeLevel(3));

        PLMicrophoneSetting microphoneSetting = new PLMicrophoneSetting();

        PLVideoEncodeSetting videoEncodeSetting = new PLVideoEncodeSetting(this);
        videoEncodeSetting.setEncodingSizeLevel(encodingSizeLevel(7));
        videoEncodeSetting.setEncodingBitrate(encodingBitrate(2));

        PLAudioEncodeSetting audioEncodeSetting = new PLAudioEncodeSetting();

        recordSpeed = recordSpeedOf(3);

        PLRecordSetting recordSetting = new PLRecordSetting();
        recordSetting.setMaxRecordDuration((long) (10000 * recordSpeed));
        // the cache folder for record segments and recorded video
        recordSetting.setVideoCacheDir(VideoPaths.cacheDir);
        recordSetting.setVideoFilepath(VideoPaths.filePath);
        // This call replaces the speed-scaled limit set above, so the maximum is 61000 ms, which
        // is also the value sectionProgress reads at the end of initViews.
        recordSetting.setMaxRecordDuration(61 * 1000);

        // 美颜设置
        PLFaceBeautySetting faceBeautySetting = new PLFaceBeautySetting(1.0f, 0.5f, 0.5f);

        // The face beauty argument is passed as null. The record speed is set on the recorder once
        // prepare has run.
        recorder.prepare(preview, cameraSetting, microphoneSetting, videoEncodeSetting,
                audioEncodeSetting, null, recordSetting);
        recorder.setRecordSpeed(recordSpeed);

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // For example, a tap at (300, 400) with a 100×100 indicator gives margins (250,
                // 350), centring the indicator on the tap. The recorder is given the raw tap
                // point.
                focusX = (int) e.getX() - manualFocusView.getWidth() / 2;
                focusY = (int) e.getY() - manualFocusView.getHeight() / 2;
                recorder.manualFocus(manualFocusView.getWidth(), manualFocusView.getHeight(),
                        (int) e.getX(), (int) e.getY());
                return false;
            }
        });

        preview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning true consumes every touch on the preview, whatever the gesture
                // detector returns.
                return true;
            }
        });
        updateUiState(stateIdle);
        ((ImageView) findViewById(R.id.record)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recording changes only after an endSection or a successful beginSection. When
                // beginSection fails, the early return keeps it false and camera switching is
                // enabled again. Camera switching is disabled while a section records.
                if (recording) {
                    changeCamera.setClickable(true);
                    recorder.endSection();
                    updateUiState(stateReview);
                } else {
                    changeCamera.setClickable(false);
                    if (recorder.beginSection()) {
                        updateUiState(stateRecording);
                    } else {
                        showToast("无法开始视频段录制");
                        updateUiState(stateIdle);
                        changeCamera.setClickable(true);
                        return;
                    }

                }
                recording = !recording;
            }
        });
        // The first marker sits at 3000 ms scaled by the speed; for example, a speed of 1.0 places
        // it at 3000 ms.
        sectionProgress.setFirstPointTime((long) (recordSpeed * 3000));
        sectionProgress.setMaxDuration(this, recordSetting.getMaxRecordDuration());
    }

    /**
     * Plain int state codes for updateUiState; recording is the separate flag the record button
     * toggles.
     */
    int stateIdle = 0;
    int stateRecording = 1;
    int stateReview = 2;
    int stateFull = 3;
    private boolean recording;

    /**
     * Only the review state shows the delete-last and complete buttons. The full state hides every
     * control except the progress bar.
     */
    private void updateUiState(int state) {

        if (state == stateIdle) {
            thumb.setVisibility(View.VISIBLE);
            record.setVisibility(View.VISIBLE);
            record.setBackgroundResource(R.mipmap.bt_record_start);
            changeCamera.setVisibility(View.VISIBLE);
            delLast.setVisibility(View.GONE);
            complete.setVisibility(View.GONE);
            recordProgressbar.setVisibility(View.GONE);
        } else if (state == stateRecording) {
            recordProgressbar.setVisibility(View.VISIBLE);
            thumb.setVisibility(View.GONE);
            record.setVisibility(View.VISIBLE);
            record.setBackgroundResource(R.mipmap.bt_record_pause);
            changeCamera.setVisibility(View.VISIBLE);
            delLast.setVisibility(View.GONE);
            complete.setVisibility(View.GONE);
        } else if (state == stateReview) {
            recordProgressbar.setVisibility(View.VISIBLE);
            thumb.setVisibility(View.GONE);
            record.setVisibility(View.VISIBLE);
            record.setBackgroundResource(R.mipmap.bt_record_continue);
            changeCamera.setVisibility(View.VISIBLE);
            delLast.setVisibility(View.VISIBLE);
            complete.setVisibility(View.VISIBLE);
        } else if (state == stateFull) {
            recordProgressbar.setVisibility(View.VISIBLE);
            thumb.setVisibility(View.GONE);
            record.setVisibility(View.GONE);
            changeCamera.setVisibility(View.GONE);
            delLast.setVisibility(View.GONE);
            complete.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.delLast)
    public void delLast() {
        // A successful delete is reflected through onSectionDecreased; only a failure is handled
        // here.
        if (!recorder.deleteLastSection()) {
            showToast("回删视频段失败");
        }
    }

    @OnClick
    public void gotoPickVideo() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate and setContentView because
        // Android rejects window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.take_video);
        thumbPath = getIntent().getStringExtra("thumb");
        // When the intent carries JSON, its "thumbUrl" replaces the "thumb" extra read just above.
        JSONObject jsonObject = getIntentJson();
        if (jsonObject != null) {
            thumbPath = jsonObject.optString("thumbUrl");
        }
        // Binding must come before initViews, because initViews and updateUiState use the bound
        // thumb, changeCamera, record and other fields.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from destroy is caught and only turned into an unused message.
            recorder.destroy();
        } catch (Exception e) {
            String message = "onDestroy: " + e.getMessage();
        }
    }

    @Override
    public void onError(int code) {
        // 4: camera error, 5: microphone error
        if (code == 4) {
            errorMessage = "摄像头配置错误";
        } else if (code == 5) {
            errorMessage = "麦克风配置错误";
        }
        // The toast is posted to the UI thread because this callback may arrive on another thread;
        // errorMessage is set before the post.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(errorMessage);
            }
        });
    }

    @Override
    public void onManualFocusCancel() {
        manualFocusView.reset();
    }

    @Override
    public void onManualFocusStart(boolean b) {
        if (b) {
            // Assumes the indicator sits in a FrameLayout, otherwise the cast throws. The stored
            // tap margins move it to the focus point before it expands.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) manualFocusView.getLayoutParams();
            params.leftMargin = focusX;
            params.topMargin = focusY;
            manualFocusView.setLayoutParams(params);
            manualFocusView.expand();
        } else {
            manualFocusView.reset();
        }

    }

    @Override
    public void onManualFocusStop(boolean b) {
        // The recorder's flag chooses between the secondary and primary shrink animations.
        if (b) {
            manualFocusView.shrinkSecondary();
        } else {
            manualFocusView.shrinkPrimary();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Pause and resume are forwarded to the recorder, and any exception they throw is
            // ignored.
            recorder.pause();
        } catch (Exception e) {

        }
    }

    @Override
    public void onRecordCompleted() {
        // Hitting the maximum duration starts concatenation automatically on the UI thread, with
        // this activity receiving the save callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("已达总拍摄时长");
                recorder.concatSections(TakeVideoActivity.this);
            }
        });

    }

    @Override
    public void onRecordStarted() {
        // Start and stop switch the progress bar between its START and PAUSE states.
        sectionProgress.setCurrentState(SectionProgressBar.State.START);
    }

    @Override
    public void onRecordStopped() {
        sectionProgress.setCurrentState(SectionProgressBar.State.PAUSE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            recorder.resume();
        } catch (Exception e) {
        }
    }

    @Override
    public void onSaveVideoCanceled() {
        showToast("已取消");
    }

    @Override
    public void onSaveVideoFailed(int code) {
        // Closes the progress dialog opened by saveVideoAndFinish before reporting the failure.
        dismissProgress();
        showToast("拼接视频失败");
    }

    @Override
    public void onSaveVideoSuccess(String path) {
        dismissProgress();
        // Passes the saved path and type 1 to the player, then finishes so that back does not
        // return to the recorder.
        Intent intent = new Intent();
        intent.setClass(TakeVideoActivity.this, PLMediaPlayerActivity.class);
        intent.putExtra("videoPath", path);
        intent.putExtra("type", 1);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSectionDecreased(long decDuration, long totalDuration, int sectionCount) {
        // Removes the newest marker, stores the new total, and leaves complete clickable only
        // while at least one section remains.
        sectionProgress.removeLastSectionPoint();
        this.totalDuration = totalDuration;
        complete.setClickable(sectionCount > 0);
    }

    @Override
    public void onSectionIncreased(long addDuration, long totalDuration,
                                   int sectionCount) {
        String message = "onSectionIncreased: incDu:" + addDuration + "totalDuration:"
                + totalDuration + " sectionCount:" + sectionCount;
        // Markers go at cumulative totals; for example, sections of 1500 and 2500 ms put markers
        // at 1500 and 4000.
        sectionProgress.addSectionPoint(totalDuration);
        this.totalDuration = totalDuration;
        complete.setClickable(totalDuration > 0);
    }

    /**
     * These callbacks are required by the listener interfaces and do nothing here.
     */
    @Override
    public void onDurationTooShort() {

    }

    @Override
    public void onProgressUpdate(float v) {

    }

    @Override
    public void onReady() {

    }

    @Override
    public void onSectionRecording(long sectionDuration, long totalDuration, int sectionCount) {

    }

    @Override
    public void onAutoFocusStart() {

    }

    @Override
    public void onAutoFocusStop() {

    }

    @OnClick(R.id.complete)
    public void saveVideoAndFinish() {
        // Uses the total reported by the section callbacks; for example, 1800 ms shows the
        // 2-second toast and saves nothing.
        if (totalDuration < 2000) {
            showToast("最少录制2秒");
            return;
        }
        showProgress();
        // The outcome arrives in onSaveVideoSuccess, onSaveVideoFailed or onSaveVideoCanceled.
        recorder.concatSections(this);
    }
}
