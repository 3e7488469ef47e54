/*
 * Runs a birthday celebration screen. onCreate clears a notification, sets a rotate animation on
 * the top image and opens a CelebrateDialog whose listener holds this activity. Two static helpers
 * either play the birthday song, or hide both images and start the firework surface with a second
 * sound. Each helper wires a completion or finish listener that receives the activity. Only the
 * fireworks player is stored in mediaPlayer, so onDestroy can release it. Stats are reported on
 * every pause and resume.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvito.birthdayplus.util.AnimationHelper;
import com.telvito.birthdayplus.util.ThemeHelper;
import com.telvito.birthdayplus.view.CelebrateDialog;
import com.telvito.birthdayplus.view.FireworkSurface;
import com.telvito.stats.StatsManager;

public class CelebrateActivity extends Activity {

    /**
     * Captured once in onCreate and later passed to the firework surface.
     */
    int screenWidth;
    int screenHeight;
    RelativeLayout rootLayout;
    ImageView topImage;
    ImageView bottomImage;

    String title;

    AnimationHelper animationHelper;

    int count;

    CelebrateCompleteListener completeListener;

    /**
     * Only the fireworks player is kept here; the song player is returned to the caller of
     * playBirthdaySong instead.
     */
    MediaPlayer mediaPlayer = null;

    FireworkSurface fireworkSurface;

    // Plays the birthday song once, without looping
    static MediaPlayer playBirthdaySong(CelebrateActivity activity) {
        // MediaPlayer.create returns an already prepared player, so start can follow directly.
        MediaPlayer player = MediaPlayer.create(activity, R.raw.celebrate_activity_raw_0004);
        player.setAudioStreamType(3);
        player.setLooping(false);
        player.start();
        player.setOnCompletionListener(new SongCompletionListener(activity));
        return player;
    }

    // Hides both images and shows the fireworks with their sound
    static void startFireworks(CelebrateActivity activity) {
        // Stored on the activity so that onDestroy releases it.
        activity.mediaPlayer = MediaPlayer.create(activity, R.raw.celebrate_activity_raw_0003);
        activity.mediaPlayer.start();
        // The animation is cleared before hiding each image, because a view with an attached
        // animation can keep drawing after its visibility changes.
        activity.bottomImage.setAnimation(null);
        activity.bottomImage.setVisibility(View.INVISIBLE);
        activity.topImage.setAnimation(null);
        activity.topImage.setVisibility(View.INVISIBLE);
        activity.fireworkSurface.setVisibility(View.VISIBLE);
        activity.fireworkSurface.setScreenSize(activity.screenWidth, activity.screenHeight);
        activity.fireworkSurface.setListener(new FireworkFinishListener(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeHelper.getThemeId(getApplicationContext()));
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.celebrate_layout);

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the notification posted under id 259, if it is still shown.
        nm.cancel(259);

        fireworkSurface = (FireworkSurface) findViewById(R.id.firework_surface);
        rootLayout = (RelativeLayout) findViewById(R.id.rootlayout);
        topImage = (ImageView) findViewById(R.id.top_image);
        bottomImage = (ImageView) findViewById(R.id.bottom_image);
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate_in);
        // setAnimation starts the rotation when the view is next drawn.
        topImage.setAnimation(rotate);

        new CelebrateDialog(
                this, new CelebrateStartListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // animationHelper is never assigned in this class, so the guard skips release while it is
        // null.
        if (animationHelper != null) {
            animationHelper.release();
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Set to null after release so the released player is not used again.
            mediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Context context = getApplicationContext();
        StatsManager.getInstance().onPause(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Context context = getApplicationContext();
        StatsManager.getInstance().onResume(context);
    }

}
