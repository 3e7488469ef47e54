/*
 * A thread that reads 16-bit mono audio from the microphone at 8000 Hz. It posts message 0 to the
 * handler once a loudness average rises above an adaptive threshold, or after about 27 s of
 * accumulated read time. setRecording(false) or a trigger ends the loop, after which the recorder
 * is stopped and released.
 */
package com.telvito.birthdayplus.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.os.Handler;

public class SoundLevelRecorder extends Thread {
    private AudioRecord recorder;
    private int bufferSize = 100;
    private static int SAMPLE_RATE = 8000;
    private Handler handler;
    /**
     * Static, so a threshold raised by one instance carries over to the next.
     */
    private static int smax = 50000;
    private int count = 1;
    private int sum = 1;
    private long t = 1, t1, t2;
    volatile boolean mIsRecording = true;

    public void setRecording(boolean record) {
        mIsRecording = record;
    }

    public SoundLevelRecorder(Handler h) {
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        recorder = new AudioRecord(AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        this.handler = h;
    }

    /**
     * Each pass sleeps 20 ms, reads one buffer and adds the sum of squared bytes divided by (bytes
     * read + 1); the +1 keeps a zero-byte read from dividing by zero. At every 20th count, once t
     * reaches 1000 ms, the average sum/count is checked. Above smax it triggers; otherwise smax
     * becomes 1.3 times the average, so an average of 40000 sets smax to 52000.
     */
    public void run() {
        try {
            recorder.startRecording();
            byte[] buffer = new byte[bufferSize];
            while (true) {
                if (mIsRecording) {
                    count++;
                    sleep(20);
                    t1 = System.currentTimeMillis();
                    int v = recorder.read(buffer, 0, bufferSize) + 1;
                    int v1 = 0;
                    for (int i = 0; i < buffer.length; i++) {
                        v1 += buffer[i] * buffer[i];
                    }
                    int value = v1 / v;
                    sum += value;
                    t2 = System.currentTimeMillis();
                    // Only read time is added here, not the 20 ms sleeps; t is not reset on the
                    // adapt branch, so it keeps growing toward 27000.
                    t += t2 - t1;
                    int max = sum / count;
                    if (t >= 1000 && count % 20 == 0) {
                        if (max > smax || t > 27000) {
                            handler.sendEmptyMessage(0);
                            mIsRecording = false;
                            // Counters are reset before the loop exits; mIsRecording set to false
                            // ends this thread, which cannot be started again.
                            count = 1;
                            sum = 1;
                            t = 1;
                        } else {
                            count = 1;
                            smax = max * 13 / 10;
                            sum = 0;
                        }
                    }
                } else {
                    break;
                }
            }
            recorder.stop();
            recorder.release();
            bufferSize = 100;
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
        }
    }
}
