package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Locale;

/**
 * Records a voice clip (AAC in an .m4a file in the given folder) and plays clips back. The
 * record listener hears the start, the elapsed time once a second and the finished clip; the
 * playback listener hears start, pause and completion. Two sets of method names are offered
 * because the screens use both.
 */
public class VoiceRecorder {

    public interface RecordListener {
        default void onRecordStarted(boolean success) {
            onRecordStart(success);
        }

        default void onRecordStart(boolean success) {
        }

        void onRecordProgress(long timeMillis, String timeText);

        default void onRecordFinished(long durationMillis, String durationText, String path) {
            onRecordFinish(durationMillis, durationText, path);
        }

        default void onRecordFinish(long durationMillis, String durationText, String path) {
        }

        /** The recorder's peak amplitude since the last report (once a second). */
        default void onVolumeChanged(int amplitude) {
        }

        default void onRecordPause(String timeText, String path) {
        }
    }

    public interface PlaybackListener {
        default void onPlayStarted() {
            onPlayStart();
        }

        default void onPlayStart() {
        }

        default void onPlayPaused() {
            onPlayPause();
        }

        default void onPlayPause() {
        }

        default void onPlayCompleted() {
            onPlayComplete();
        }

        default void onPlayComplete() {
        }

        /** The length of the clip once it is loaded. */
        default void onDuration(long totalMillis, String totalText) {
        }

        /** The position while playing (once a second). */
        default void onPlayProgress(long timeMillis, String timeText) {
        }
    }

    private static VoiceRecorder instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private MediaPlayer player;
    private RecordListener recordListener;
    private PlaybackListener playbackListener;
    private String directory;
    private String recordPath;
    private long recordStart;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            long elapsed = System.currentTimeMillis() - recordStart;
            if (recordListener != null) {
                recordListener.onRecordProgress(elapsed, format(elapsed));
                recordListener.onVolumeChanged(recorder.getMaxAmplitude());
            }
            handler.postDelayed(this, 1000);
        }
    };

    private final Runnable playProgress = new Runnable() {
        @Override
        public void run() {
            if (player == null || !player.isPlaying()) {
                return;
            }
            if (playbackListener != null) {
                playbackListener.onPlayProgress(player.getCurrentPosition(), format(player.getCurrentPosition()));
            }
            handler.postDelayed(this, 1000);
        }
    };

    public static synchronized VoiceRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceRecorder();
        }
        return instance;
    }

    public void setRecordListener(RecordListener listener) {
        this.recordListener = listener;
    }

    public void setPlaybackListener(PlaybackListener listener) {
        this.playbackListener = listener;
    }

    public void setPlayListener(PlaybackListener listener) {
        setPlaybackListener(listener);
    }

    // ---- recording ----

    /** Starts a new clip in the folder; a clip being recorded is finished first. */
    public void startRecording(String dir) {
        if (recorder != null) {
            finishRecording();
        }
        directory = dir;
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        recordPath = new File(folder, System.currentTimeMillis() + ".m4a").getAbsolutePath();
        boolean started;
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
            recordStart = System.currentTimeMillis();
            started = true;
        } catch (Exception e) {
            releaseRecorder();
            started = false;
        }
        if (recordListener != null) {
            recordListener.onRecordStarted(started);
        }
        if (started) {
            handler.post(progress);
        }
    }

    public void startRecord(String dir) {
        startRecording(dir);
    }

    /** A recording is running. */
    public boolean isRecording() {
        return recorder != null;
    }

    /** Finishes the clip being recorded, or starts one in the last folder. */
    public void toggleRecording() {
        if (recorder != null) {
            finishRecording();
        } else if (directory != null) {
            startRecording(directory);
        }
    }

    public void toggleRecord() {
        toggleRecording();
    }

    public void finishRecording() {
        if (recorder == null) {
            return;
        }
        long duration = System.currentTimeMillis() - recordStart;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped right after starting: no audio was written.
        }
        releaseRecorder();
        if (recordListener != null) {
            recordListener.onRecordFinished(duration, format(duration), recordPath);
        }
    }

    public void finishRecord() {
        finishRecording();
    }

    private void releaseRecorder() {
        handler.removeCallbacks(progress);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    // ---- playback ----

    public void play(String path) {
        releasePlayer();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    releasePlayer();
                    if (playbackListener != null) {
                        playbackListener.onPlayCompleted();
                    }
                }
            });
            player.prepare();
            if (playbackListener != null) {
                playbackListener.onDuration(player.getDuration(), format(player.getDuration()));
            }
            player.start();
            handler.post(playProgress);
            if (playbackListener != null) {
                playbackListener.onPlayStarted();
            }
        } catch (Exception e) {
            releasePlayer();
        }
    }

    /** Pauses a playing clip or resumes a paused one; plays the last recording if none is loaded. */
    public void togglePlayback() {
        if (player == null) {
            if (recordPath != null) {
                play(recordPath);
            }
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            if (playbackListener != null) {
                playbackListener.onPlayPaused();
            }
        } else {
            player.start();
            handler.post(playProgress);
            if (playbackListener != null) {
                playbackListener.onPlayStarted();
            }
        }
    }

    public void togglePlay() {
        togglePlayback();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Stops recording and playback and forgets the last clip. */
    public void reset() {
        releaseRecorder();
        releasePlayer();
        recordPath = null;
    }

    public void release() {
        reset();
    }

    private static String format(long millis) {
        long s = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
