/*
 * Plays one video full-screen in a looping player. Depending on the launch mode, it either offers
 * close and post buttons or closes after uploading a play-statistics event. The surface callback
 * drives the player: creating the surface builds and prepares the player or reattaches an existing
 * one, preparation starts playback, size reports rescale the surface to fit the screen, and
 * destroying the surface only detaches it. The completion flag and the reported flag are shared
 * with the statistics upload, which runs at most once and finishes the activity from its callback.
 * onDestroy releases the player and audio focus.
 */
package com.telvito.birthdayplus;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.ForumEntity;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.ImageConfig;
import com.telvito.birthdayplus.utils.TimeUtils;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

import callback.ApiCallback;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.BaseEvent;

public class PLMediaPlayerActivity extends VideoPlayerBaseActivity {
    // Controller
    private TextView closeView;
    private TextView postView;
    // Player
    private PLMediaPlayer player;
    private AVOptions options;
    private String filePath;
    private SurfaceView surfaceView;
    /**
     * Display size in pixels, captured in onCreate and used as the bounding box once the video
     * size is known.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Set by the completion listener; tells the upload to report the full duration instead of the
     * current position.
     */
    private boolean completed;
    /**
     * Launch mode read from the intent extra "type", defaulting to 2; only the values 1 and 2
     * change the controls.
     */
    private int mediaType;
    private String postId;
    /**
     * Guards reportPlayback so repeated back presses or taps send a single upload; once true,
     * later calls return without finishing anything.
     */
    private boolean reported;
    /**
     * Set once the player is prepared; pause and start are only valid on a prepared player.
     */
    private boolean prepared;
    /**
     * True between onPause and onResume, so a player prepared meanwhile is started by onResume.
     */
    private boolean paused;

    /**
     * Source handed to the player and to the posting screen; a deep-link payload read in onCreate
     * overrides the extra.
     */
    private String videoPath = null;

    /**
     * Called each time the surface is created. A player that outlived a surface loss only needs
     * the new holder. Otherwise a player is built, wired to the listeners, given the source and
     * display, and prepared asynchronously so that onPrepared starts it. Errors are only printed,
     * and playback then does not start.
     */
    private void startPlayback() {
        if (player != null) {
            player.setDisplay(surfaceView.getHolder());
            return;
        }
        try {
            player = new PLMediaPlayer(this, options);
            player.setLooping(true);
            player.setOnPreparedListener(preparedListener);
            player.setOnCompletionListener(completionListener);
            player.setOnVideoSizeChangedListener(videoSizeListener);
            // Holds a partial wake lock during playback so the CPU keeps running with the screen
            // off.
            player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            player.setDataSource(videoPath);
            player.setDisplay(surfaceView.getHolder());
            player.prepareAsync();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Uploads the play event once; the screen closes when the upload answers.
    private void reportPlayback() {
        if (reported) {
            return;
        }
        reported = true;
        Person person = MyApplication.getInstance().getPerson();
        JSONArray array = new JSONArray();
        // Without a signed-in person the array stays empty, but the request is still sent and its
        // answer still closes the screen.
        if (person != null) {
            try {
                JSONObject item = new JSONObject();
                item.put("type", 3);
                JSONObject data = new JSONObject();
                BaseEvent.completeForUpload(data);
                data.put("uid", MyApplication.getInstance().getCurrentUser().getUid());
                data.put("time", TimeUtils.formatDateTimeSeconds(System.currentTimeMillis() / 1000));
                data.put("category", "community_event");
                data.put("name", "playVideo");
                JSONObject params = new JSONObject();
                params.put("p", ImageConfig.buildId);
                params.put("post_id", postId);
                params.put("path", filePath);
                // Elapsed seconds formatted as clock text: a position of 75000 ms becomes 75 s and
                // then "01:15". After completion the total duration is reported instead.
                if (player != null) {
                    params.put("video_time", completed ? DateUtils.formatElapsedTime(player.getDuration() / 1000) : DateUtils.formatElapsedTime(player.getCurrentPosition() / 1000));
                }
                params.put("cityId", AppPrefs.getCityInfo(getApplicationContext()).getCode());
                data.put("params", params);
                item.put("data", data);
                array.put(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This callback is the only path that finishes the activity after a back press or a tap in
        // mode 2.
        BirthdayApi.reportStats(array, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException bpe) {
                // A failed upload still closes the screen.
                finish();
            }

            @Override
            public void onComplete(int statusCode, BaseResp resp) {
                if (isFinishing()) {
                    return;
                }
                // Finishes whether or not a response object arrived.
                finish();
            }
        });
    }

    /**
     * The back key and taps on the video both route here, so closing always goes through the
     * one-shot upload.
     */
    private void doFinish() {
        reportPlayback();
    }

    /**
     * Hands the video to the posting screen as a forum entity of type 3 and closes this one; no
     * play event is uploaded on this path.
     */
    private void openPosting() {
        ForumEntity forumEntity = new ForumEntity();
        forumEntity.setType(3);
        forumEntity.setVideo(videoPath);
        Intent intent = new Intent(this, PostingForumActivity.class);
        intent.putExtra("ForumEntity", forumEntity);
        startActivity(intent);
        finish();
    }

    /**
     * Stops and frees the player and clears the field, so a later startPlayback would build a new
     * one.
     */
    public void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Called when the surface is destroyed; the player object is kept, so the next surfaceCreated
     * reattaches it through startPlayback.
     */
    public void detachDisplay() {
        if (player != null) {
            player.setDisplay(null);
        }
    }

    private PLOnCompletionListener completionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            completed = true;
        }
    };

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            startPlayback();
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            detachDisplay();
        }
    };

    private PLOnVideoSizeChangedListener videoSizeListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            // A zero dimension would make one ratio zero and skew the division below, so such
            // reports are ignored.
            if (width == 0 || height == 0) {
                return;
            }
            int viewWidth = width;
            int viewHeight = height;
            float widthRatio = (float) width / screenWidth;
            float heightRatio = (float) height / screenHeight;
            // Dividing by the larger ratio fits the video inside the screen while keeping its
            // aspect. Example: a 1920x1080 video on a 1080x2340 screen gives ratios 1.78 and 0.46,
            // so the surface becomes 1080 by ceil(607.5) = 608. Smaller videos are scaled up the
            // same way.
            float maxRatio = Math.max(widthRatio, heightRatio);
            viewWidth = (int) Math.ceil((float) width / maxRatio);
            viewHeight = (int) Math.ceil((float) height / maxRatio);
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
            // Centered so the unused space splits evenly on both sides.
            layout.addRule(RelativeLayout.CENTER_IN_PARENT);

            surfaceView.setLayoutParams(layout);
        }
    };

    private PLOnPreparedListener preparedListener = new PLOnPreparedListener() {
        @Override
        public void onPrepared(int preparedTime) {
            prepared = true;
            // The player may already have been released before preparation finished.
            if (player != null && !paused) {
                player.start();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_vodeo);
        mediaType = getIntent().getIntExtra("type", 2);
        filePath = getIntent().getStringExtra("path");
        postId = getIntent().getStringExtra("postId");
        videoPath = getIntent().getStringExtra("videoPath");
        // A deep link can carry a query parameter "intent" holding URL-encoded JSON whose
        // videoPath replaces the extra. A missing parameter or malformed JSON is caught and the
        // extra's value stays. JSON without that key sets an empty string.
        Uri intentData = getIntent().getData();
        if (intentData != null) {
            String intent = intentData.getQueryParameter("intent");
            try {
                JSONObject result = new JSONObject(intent);
                videoPath = result.optString("videoPath");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        surfaceView = findViewById(R.id.SurfaceView);
        // Playback starts only from surfaceCreated, so the player is never built before the view
        // has a surface.
        surfaceView.getHolder().addCallback(surfaceCallback);
        closeView = findViewById(R.id.close);
        postView = findViewById(R.id.post);
        // Mode 1 shows close and post buttons, and close finishes without uploading. Mode 2 hides
        // them, and a tap on the video uploads and then closes. Other values get no click
        // handlers.
        if (mediaType == 1) {
            closeView.setVisibility(View.VISIBLE);
            postView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            postView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPosting();
                }
            });
        } else if (mediaType == 2) {
            closeView.setVisibility(View.GONE);
            postView.setVisibility(View.GONE);
            surfaceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doFinish();
                }
            });
        }
        // Read here so the size listener has the screen bounds before any video size is reported.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        options = new AVOptions();
        // the unit of timeout is ms
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("mediacodec", 2);
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested without a listener, so focus changes are not handled here; onDestroy
        // abandons it.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing here rather than on surface loss keeps the player alive across surface
        // recreation.
        releasePlayer();
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the default finish does not run; the upload callback closes
        // the screen instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (player != null && prepared) {
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (player != null && prepared) {
            player.start();
        }
    }
}
