/*
 * Records microphone audio into a file under the activity's cache directory and reports progress
 * to a RecordingListener through a Handler on the creating thread. startRecording builds a fresh
 * MediaRecorder in setup, queues the start event, then prepares and starts recording. When the
 * Handler processes that start event, it launches a RecordingTicker. Every 100 ms while the state
 * is 1, the ticker posts amplitude and time-left events, a warning once time left reaches the
 * threshold, and a stop once time left goes below zero. stopRecording sets the state to 0, which
 * ends the ticker loop, and queues the finish event that hands the file and duration to the
 * listener.
 */
package com.telvito.birthdayplus.utils;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import java.io.File;

public class AudioRecorder {
    private MediaRecorder     recorder           = null;
    private int               startTime          = 0;
    /**
     * In seconds; it feeds both the MediaRecorder limit and the time-left countdown.
     */
    private int               maxDuration        = 119;
    /**
     * Seconds left at or below which a warning event is posted on every tick.
     */
    private int               warnThreshold      = 5;
    private File              outputFile         = null;
    // 0: 空闲, 1: 录音中
    private int               state              = 0;
    private Activity          activity;
    private RecordingListener listener;
    /**
     * Created anew for each start event; it ends itself when the state leaves 1.
     */
    private RecordingTicker   recordingThread;
    private Handler           handler;

    public AudioRecorder(Activity act) {
        activity = act;
        initHandler();
    }

    private File getOutputFile() {
        return outputFile;
    }

    private void postEvent(int event, String message) {
        Message m = handler.obtainMessage();
        m.what = 0;
        m.arg1 = event;
        m.obj = message;
        handler.sendMessage(m);
    }

    public void setup(String filename, int outputFormat, int audioEncoder, String ext, RecordingListener mListener) {
        // Any recorder still held is stopped and released before a new one is built.
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
        listener = mListener;
        String pathStr = getVoiceDir() + File.separator;
        // The file is named by the hash of filename, so the same name always maps to the same file
        // and overwrites it. For example, filename "a" with ext ".amr" gives 97.amr in the voice
        // directory.
        String filePath = pathStr + filename.hashCode() + ext;


        // 准备输出路径
        File dir = new File(pathStr);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // 准备输出文件
        outputFile = new File(filePath);

        // 初始化MediaRecorder对象
        recorder = new MediaRecorder();
        recorder.setAudioEncodingBitRate(8000); // 比特率
        recorder.setAudioChannels(1);
        // Seconds to milliseconds: the default 119 becomes 119000.
        recorder.setMaxDuration(maxDuration * 1000); // 最大录音时长
        // The source, format, output file and encoder setters run in this order because
        // MediaRecorder requires the source before the format, and the format before the file and
        // the encoder.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        recorder.setOutputFormat(outputFormat);// 输出文件格式
        recorder.setOutputFile(filePath);

        recorder.setAudioEncoder(audioEncoder);// 音频编码方式
    }

    public void releaseRecorder() {
        if (recorder != null) {
            // Setting the state to idle also ends a running ticker loop.
            recorder.stop();
            recorder.release();
            recorder = null;
            state = 0;
        }
    }

    public String getVoiceDir() {
        // Recordings live in the app's cache directory, which the system may clear.
        return activity.getCacheDir().getAbsolutePath() + "/365Shengri/Voice";
    }

    public int getElapsedSeconds() {
        if (recorder == null) {
            return 0;
        }
        // Integer division drops any partial second.
        return (int) (System.currentTimeMillis() - startTime) / 1000;
    }

    public int getMaxAmplitude() {
        if (recorder == null) {
            return 0;
        }
        return recorder.getMaxAmplitude();
    }

    public int getState() {
        return state;
    }

    public int getTimeLeft() {
        if (recorder == null) {
            System.out.println("---------getTimeLeft----------recorder==null");

            return 0;
        }
        // With maxDuration 119 and 115 seconds elapsed, this gives 4, which is at or below the
        // default threshold 5, so the ticker posts warnings.
        return maxDuration - getElapsedSeconds();
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                if (listener == null) {
                    return;
                }
                if (message.what == 0) {
                    switch (message.arg1) {
                        case 0:
                            // This runs later on the Handler's thread. When startRecording is
                            // called on that same thread, state is already 1 by then, so the
                            // ticker loop runs.
                            recordingThread = new RecordingTicker();
                            recordingThread.start();
                            listener.onStart();
                            break;
                        case 1:
                            listener.onError(message.obj == null ? "未知错误" : message.obj.toString());
                            break;
                        case 2:
                            listener.onAmplitude(getMaxAmplitude());
                            break;
                        case 3:
                            listener.onTimeLeft(getTimeLeft());
                            break;
                        case 4:
                            // Marks the recording idle before the listener runs.
                            state = 0;
                            // Elapsed seconds are read while recorder is still set, so the
                            // duration is real. If stopRecording found no recorder, the duration
                            // is 0 and the file is whatever setup last produced.
                            listener.onFinished(getOutputFile(), getElapsedSeconds());
                            // Clearing the field only after onFinished keeps getElapsedSeconds
                            // working inside the callback.
                            recorder = null;
                            break;
                        case 5:
                            listener.onWarning();
                            break;

                    }
                }
            }

        };
    }

    /**
     * 开始录音
     *
     * @param filename     输出文件名
     * @param outputFormat 录音输出格式
     * @param audioEncoder 录音编码格式
     * @param ext          文件的扩展名, eg. .mp4
     */
    public void startRecording(String filename, int outputFormat, int audioEncoder, String ext, RecordingListener mListener) {
        try {
            setup(filename, outputFormat, audioEncoder, ext, mListener);
            // The start event is queued before prepare, so even when prepare or start fails, the
            // listener gets onStart followed by onError.
            postEvent(0, "");
            recorder.prepare();
            recorder.start();
            startTime = (int) System.currentTimeMillis();
            state = 1;
        } catch (Exception e) {
            // Failure is reported with the exception message, and the recorder is released so the
            // next start begins fresh.
            postEvent(1, e.getMessage());
            recorder.release();
            recorder = null;
            state = 0;
        }
    }

    /**
     * 设置最大时间
     */
    public void setMaxDuration(int max) {
        // A negative value falls back to 120 seconds, while 0 is kept. The MediaRecorder limit
        // changes only at the next setup, but getTimeLeft uses the new value at once.
        maxDuration = max < 0 ? 120 : max;
    }

    /**
     * 设置剩余多少秒时开始警告
     *
     * @param warnAt 剩余秒数
     */
    public void setWarnThreshold(int warnAt) {
        warnThreshold = warnAt;
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        MediaRecorder r = recorder;
        // With no recorder, a finish event is still posted, so the listener always hears
        // onFinished.
        if (r == null) {
            postEvent(4, "");
            return;
        }
        // Idle first, so the ticker exits at its next loop check.
        state = 0;
        postEvent(4, "");
        try {
            // Stop and release happen here, before the queued finish event is handled on the
            // Handler's thread.
            r.stop();
            r.release();
        } catch (Exception e) {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
            // example right after start; the failure is only logged and the finish event has
            // already been posted.
            System.out.println("无法停止");
        }
    }

    public interface RecordingListener {
        void onStart();

        void onError(String error);

        void onWarning();

        void onFinished(File file, int duration);

        void onAmplitude(int amplitude);

        void onTimeLeft(int seconds);
    }

    /**
     * Runs on its own thread, but it does not call the listener directly; every report goes
     * through postEvent, and the Handler reads amplitude and time left when it processes the
     * event.
     */
    class RecordingTicker extends Thread {
        @Override
        public void run() {
            super.run();
            // The loop condition is the only exit, so any path that sets the state to 0 ends the
            // thread within about 100 ms.
            while (AudioRecorder.this.getState() == 1) {
                try {
                    Thread.sleep(100);
                    postEvent(2, "");
                    postEvent(3, "");
                    // Once inside the threshold, the warning repeats on every 100 ms tick, not
                    // just once.
                    if (getTimeLeft() <= warnThreshold) {
                        postEvent(5, "");
                    }
                    // Stopping waits until time left is negative, so with maxDuration 119 this
                    // happens after 120 elapsed seconds.
                    if (getTimeLeft() < 0) {
                        stopRecording();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }


}
