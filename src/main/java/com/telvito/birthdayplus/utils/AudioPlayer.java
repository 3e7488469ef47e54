/*
 * Plays a local file or an http URL through one MediaPlayer and reports what happens to a
 * PlaybackListener. Player callbacks, a 150 ms Timer and the public methods all report through
 * postEvent, so every listener call runs on the Handler's thread. The event codes are 0 prepared,
 * 1 started, 2 progress tick, 3 completed or stopped, and 4 error. The state field tracks 0 idle,
 * 1 playing and 2 paused, and play() uses it to choose between resuming and restarting. Call
 * setSource before play. After release the player field is null.
 */
package com.telvito.birthdayplus.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    private PlaybackListener     listener           = null;
    private MediaPlayer          player             = null;
    /**
     * Drives progress ticks while playing; it is replaced on each start event and cancelled on
     * completion, stop, error or release.
     */
    private Timer                timer              = null;
    /**
     * 0 idle, 1 playing, 2 paused; only the value 2 makes play() resume instead of reloading the
     * source.
     */
    private int                  state              = 0;
    private String               path               = "";
    private Handler              handler;
    /**
     * Chooses whether onProgress gets the position in milliseconds or in whole seconds; the total
     * is passed in milliseconds either way.
     */
    private boolean              inMillis;


    public AudioPlayer() {

        initHandler();
        player = new MediaPlayer();
    }

    private void initHandler() {
        // A Handler built without a Looper binds to the constructing thread's Looper, so the
        // player must be created on a thread that has one, normally the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // Without a listener, every event is dropped, including the start event that would
                // create the progress timer.
                if (listener == null) {
                    return;
                }
                if (message.what == 0) {
                    switch (message.arg1) {
                        case 0:
                            listener.onPrepare();
                            break;

                        case 1:
                            listener.onStart();
                            // Any earlier timer is cancelled first so that a resume or a restart
                            // never leaves two timers posting ticks.
                            if (timer != null) {
                                timer.cancel();
                            }
                            timer = new Timer();
                            state = 1;
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    postEvent(2, "");
                                }
                            }, 0, 150);
                            break;

                        case 2:
                            // With inMillis false, a position of 61500 ms is reported as 61, next
                            // to the duration in milliseconds.
                            listener.onProgress(inMillis ? getPosition() : getPosition() / 1000, getDuration());
                            break;

                        // This only cancels ticks. The state was already set to idle by
                        // onCompletion or stop, which post this event.
                        case 3:
                            if (timer != null) {
                                timer.cancel();
                            }
                            listener.onComplete();
                            break;

                        case 4:
                            if (timer != null) {
                                timer.cancel();
                            }
                            state = 0;
                            // An error posted with a null text, for example a null e.getMessage(),
                            // still cancels the timer and resets the state but reaches no
                            // listener.
                            if (listener != null && message.obj != null) {
                                listener.onError(message.obj.toString());
                            }
                            break;
                    }
                }
            }
        };
    }

    /**
     * All events share what 0. The event code travels in arg1 and the text in obj.
     */
    private void postEvent(int event, String msg) {
        Message m = handler.obtainMessage();
        m.what = 0;
        m.arg1 = event;
        m.obj = msg;
        handler.sendMessage(m);
    }


    /**
     * 释放播放器
     */
    public void release() {
        if (player == null) {
            return;
        }
        // stop() throws IllegalStateException in states where stopping isn't allowed; catching it
        // lets release() still free the player.
        try {
            player.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        player.release();
        // From here on, getPosition and getDuration return 0 instead of touching a released
        // player.
        player = null;
        state = 0;
        if (timer != null) {
            timer.cancel();
        }
    }

    public int getPosition() {
        if (player == null) {
            return 0;
        }
        return player.getCurrentPosition();
    }

    public int getDuration() {
        if (player == null) {
            return 0;
        }
        return player.getDuration();
    }

    public int getState() {
        return state;
    }

    /**
     * Only stores the path and listener; nothing is loaded until play() calls configureSource.
     */
    public void setSource(String path, PlaybackListener mListener) {
        this.path = path;
        listener = mListener;
    }

    public void configureSource() {
        // An http prefix marks a network stream, so no existence check is made; any other path
        // must be an existing file.
        if (path.startsWith("http")) {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            File file = new File(path);
            // A missing file gets an error event, and no data source is set.
            if (!file.exists()) {
                postEvent(4, "要播放的文件不存在.");
                return;
            }

        }
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        // A failure here is reported as event 4. play() then fails at prepare() as well.
        try {
            player.setDataSource(path);
        } catch (Exception e) {
            postEvent(4, e.toString());
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (player == null) {
            return;
        }
        // Setting state 2 makes the next play() resume from the current position. The progress
        // timer keeps ticking while paused.
        state = 2;
        player.pause();
    }

    /**
     * 开始播放
     */
    public void play() {
        // Resume path: start() continues from where pause() left off, without reset or prepare.
        if (getState() == 2) {
            player.start();
            state = 1;
            // Posting the start event again also restarts the progress timer.
            postEvent(1, "");
        } else {
            // Restart path: the player is stopped if playing, reset to idle and given the source
            // again, so every play() outside pause starts from the beginning.
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
            configureSource();
            try {
                // prepare() is synchronous, so for an http source it blocks the calling thread
                // until enough data is buffered.
                player.prepare();
                player.start();
                state = 1;
                System.out.println("开始播放");
                postEvent(1, "");
            } catch (Exception e) {
                e.printStackTrace();
                postEvent(4, e.getMessage());
                System.out.println("播放异常");
            }
        }
    }

    public interface PlaybackListener {
        void onStart();

        void onError(String msg);

        void onProgress(int millis, int total);

        void onComplete();

        void onPrepare();


    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        if (timer != null) {
            timer.cancel();
        }
        // Natural end of playback returns to idle, so the next play() reloads and starts over.
        state = 0;
        postEvent(3, "");
    }

    @Override
    public void onPrepared(MediaPlayer arg0) {
        // Playing or paused states are kept; only a player that is neither is marked idle.
        if (!arg0.isPlaying() && state != 2) {
            state = 0;
        }
        postEvent(0, "");
    }

    /**
     * 停止播放
     */
    public void stop() {
        // The player stays allocated, and the next play() resets it.
        if (player == null) {
            return;
        }
        player.stop();
        state = 0;
        // Stop uses the same event as natural completion, so the listener gets onComplete and
        // cannot tell the two apart.
        postEvent(3, "");
    }



}
