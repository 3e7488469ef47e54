// Stand-in for Qiniu PLShortVideo's PLShortVideoRecorder: section recording with no capture
// pipeline. prepare reports ready when the device has a camera, else the SDK's camera error (4).
// Sections are timed by the clock only, so they hold no frames: joining them fails (-1, nothing
// recorded). Events arrive on the main thread.
package com.qiniu.pili.droid.shortvideo;

import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class PLShortVideoRecorder {
    private static final int ERROR_SETUP_CAMERA_FAILED = 4;
    private static final int ERROR_NOTHING_RECORDED = -1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private PLFocusListener focusListener;
    private PLRecordStateListener stateListener;
    private PLRecordSetting recordSetting;
    private boolean ready;
    private boolean recording;
    private long sectionStartedAt;
    private final List<Long> sections = new ArrayList<>();
    private double recordSpeed = 1.0;

    public void setFocusListener(PLFocusListener listener) {
        focusListener = listener;
    }

    public void setRecordStateListener(PLRecordStateListener listener) {
        stateListener = listener;
    }

    private interface StateEvent {
        void on(PLRecordStateListener listener);
    }

    private void state(StateEvent event) {
        PLRecordStateListener listener = stateListener;
        if (listener != null) {
            main.post(() -> event.on(listener));
        }
    }

    public void prepare(GLSurfaceView preview, PLCameraSetting cameraSetting, PLMicrophoneSetting microphoneSetting,
                        PLVideoEncodeSetting videoEncodeSetting, PLAudioEncodeSetting audioEncodeSetting,
                        PLFaceBeautySetting faceBeautySetting, PLRecordSetting recordSetting) {
        this.recordSetting = recordSetting != null ? recordSetting : new PLRecordSetting();
        int cameras;
        try {
            cameras = Camera.getNumberOfCameras();
        } catch (RuntimeException e) {
            cameras = 0;
        }
        ready = cameras > 0;
        if (ready) {
            state(PLRecordStateListener::onReady);
        } else {
            state(l -> l.onError(ERROR_SETUP_CAMERA_FAILED));
        }
    }

    public void setRecordSpeed(double speed) {
        recordSpeed = speed;
    }

    private long total() {
        long total = 0;
        for (long d : sections) {
            total += d;
        }
        return total;
    }

    public boolean beginSection() {
        if (!ready || recording || total() >= recordSetting.getMaxRecordDuration()) {
            return false;
        }
        recording = true;
        sectionStartedAt = SystemClock.elapsedRealtime();
        state(PLRecordStateListener::onRecordStarted);
        return true;
    }

    public boolean endSection() {
        if (!recording) {
            return false;
        }
        recording = false;
        long max = recordSetting.getMaxRecordDuration();
        long duration = Math.min(SystemClock.elapsedRealtime() - sectionStartedAt, Math.max(0, max - total()));
        sections.add(duration);
        long total = total();
        int count = sections.size();
        state(PLRecordStateListener::onRecordStopped);
        state(l -> l.onSectionIncreased(duration, total, count));
        if (total >= max) {
            state(PLRecordStateListener::onRecordCompleted);
        }
        return true;
    }

    public boolean deleteLastSection() {
        if (recording || sections.isEmpty()) {
            return false;
        }
        long removed = sections.remove(sections.size() - 1);
        long total = total();
        int count = sections.size();
        state(l -> l.onSectionDecreased(removed, total, count));
        return true;
    }

    public void concatSections(PLVideoSaveListener listener) {
        if (listener != null) {
            main.post(() -> listener.onSaveVideoFailed(ERROR_NOTHING_RECORDED));
        }
    }

    public void pause() {
        endSection();
    }

    public void resume() {
    }

    public void destroy() {
        recording = false;
        ready = false;
        sections.clear();
    }

    public void switchCamera() {
    }

    /** There is no flash to turn on. */
    public boolean setFlashEnabled(boolean enabled) {
        return false;
    }

    /** No camera focuses: the manual focus starts and stops unsuccessfully. */
    public void manualFocus(int indicatorWidth, int indicatorHeight, int x, int y) {
        PLFocusListener listener = focusListener;
        if (listener != null) {
            main.post(() -> {
                listener.onManualFocusStart(false);
                listener.onManualFocusStop(false);
            });
        }
    }
}
