/*
 * Checks whether the microphone can really be used by briefly opening and starting an AudioRecord
 * with the shared static settings and then checking that it entered the recording state. On one
 * manufacturer's devices running API 23 or later, it instead shows a toast and returns the result
 * of the RECORD_AUDIO runtime permission check.
 */
package com.telvito.birthdayplus.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.blankj.utilcode.util.ToastUtils;

public class AudioRecordChecker {
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    public static int sampleRate = 44100;
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Overwritten on each probe with the minimum buffer size for the three format fields above.
     */
    public static int bufferSize = 0;

    public static boolean canRecordAudio(Context context) {
        // The manufacturer match ignores case, and this branch skips the hardware probe entirely.
        if ("meitu".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context == null) {
                return false;
            } else {
                ToastUtils.showShort("请在手机权限设置中赋予对应音频权限");
                return context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            }
        }

        bufferSize = 0;
        AudioRecord audioRecord = null;

        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        try {
            audioRecord = new AudioRecord(audioSource, sampleRate,
                    channelConfig, audioFormat, bufferSize);
            // This throws IllegalStateException when the record failed to initialise; it is caught
            // so the state check below gives the answer.
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (audioRecord == null) {
            return false;
        }
        // Any state other than RECORDING counts as unavailable, and the record is released on both
        // exits so the microphone is not left held.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        }

        audioRecord.stop();
        audioRecord.release();
        return true;
    }
}
