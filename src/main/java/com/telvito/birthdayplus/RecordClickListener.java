package com.telvito.birthdayplus;

import android.view.View;

import com.telvito.birthdayplus.utils.VoiceRecorder;

/**
 * The paper editor's voice button: the first tap starts recording into the image cache folder
 * and marks the button "open"; a tap while recording stops it and keeps the length in whole
 * seconds.
 */
public class RecordClickListener implements View.OnClickListener {
    private final AddPaperActivity activity;
    private long startTime;

    public RecordClickListener(AddPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.recorder != null && activity.recorder.isRecording()) {
            activity.recorder.finishRecording();
            activity.recordDuration = (int) ((System.currentTimeMillis() - startTime) / 1000);
            activity.recordTimeView.setText(activity.recordDuration + "\"");
            return;
        }
        activity.recorder = VoiceRecorder.getInstance(activity);
        activity.recorder.startRecording(activity.imageCachePath);
        startTime = System.currentTimeMillis();
        activity.recordButton.setTag("open");
        activity.recordLayout.setVisibility(View.VISIBLE);
    }
}
