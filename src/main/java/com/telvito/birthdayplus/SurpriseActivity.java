/*
 * Runs a full-screen birthday surprise in steps. onCreate calls setupScene, which starts a shaking
 * gift, background music and a TimerThread built with a SurpriseHandler. When that handler
 * receives a message, it swaps the music for a voice clip, shows snowflakes and reveals the start
 * button. Each start tap scrolls to the next panel while the stage counter advances: first the
 * last-year wish and an input appear, then the wish is saved and request/exit buttons are bound.
 * fetchSurprise asks BirthdayApi for a result, which showSurprise renders. Audio state is shared
 * through musicPlayer, voicePlayer, currentTrack and the toggle's "play"/"pause" tag, which the
 * lifecycle methods also read.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.NavBarUtils;
import com.telvito.birthdayplus.utils.ShareUtil;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.utils.ViewAnimations;
import com.telvito.birthdayplus.utils.TimerThread;
import com.telvito.birthdayplus.utils.ShakeInterpolator;
import com.telvito.birthdayplus.view.FlakeView;
import com.telvito.birthdayplus.view.HappyBirthdayBg;
import com.telvito.birthdayplus.view.VerticalScrollView;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SurpriseActivity extends BaseActivity {
    /**
     * Background music player. It is null before playMusic and after release; the completion
     * listener, the handler and releasePlayers all set it back to null.
     */
    private MediaPlayer musicPlayer;
    private MediaPlayer voicePlayer;
    private FlakeView flakeView;
    /**
     * Created with the handler in setupScene. handleMessage, doFinish and onDestroy each stop it
     * through setRunning(false).
     */
    private TimerThread countdownThread;
    private SurpriseHandler handler;
    private ImageView animImage;
    private EditText nameInput;
    private VerticalScrollView scrollView;
    /**
     * Public static sizes in pixels, filled from the display metrics in setupScene and zero until
     * then.
     */
    public static int screenHeight;
    public static int screenWidth;
    /**
     * 0 means the music track is current and 1 means the voice clip is; the toggle and onResume
     * use it to pick which player to start.
     */
    private int currentTrack;
    private ImageView startButton;
    private ImageView giftImage;
    /**
     * Starts at 1 and grows by one on each start tap. onPause and onResume only touch audio while
     * it is still 1.
     */
    private int stage = 1;
    String pageName = "SurpriseActivity";

    /**
     * Created in setupScene on the main thread, so handleMessage runs on the UI thread. Every
     * message ends the music phase: music is released and the timer stopped. The voice clip starts
     * only if the toggle tag still says "play", so a user's pause carries over and the voice never
     * starts. The gift and slide-in image are then replaced by the resumed snowflake view and the
     * start button.
     */
    public class SurpriseHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (musicPlayer != null) {
                musicPlayer.stop();
                musicPlayer.release();
                musicPlayer = null;
            }
            countdownThread.setRunning(false);
            if (SurpriseActivity.this.playButton.getTag().equals("play")) {
                playVoice();
            }
            startButton.setVisibility(View.VISIBLE);
            animImage.setAnimation(null);
            animImage.setVisibility(View.INVISIBLE);
            flakeView.setVisibility(View.VISIBLE);
            giftImage.setAnimation(null);
            giftImage.setVisibility(View.GONE);
            flakeView.resume();
        }
    }

    /**
     * 播放声音
     */
    private void playVoice() {
        // currentTrack is switched before creating the player, so the toggle and onResume aim at
        // the voice clip from now on.
        currentTrack = 1;
        voicePlayer = MediaPlayer.create(this, R.raw.surprise_voice);
        voicePlayer.start();
        voicePlayer.setLooping(false);
    }

    /**
     * 播放音乐
     */
    private void playMusic() {
        currentTrack = 0;
        musicPlayer = MediaPlayer.create(this, R.raw.surprise_music);
        musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        musicPlayer.setLooping(false);
        musicPlayer.start();

        // Releasing and nulling on completion lets later null checks skip a finished player. The
        // early return covers the case where the handler or releasePlayers already freed it.
        musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (musicPlayer == null)
                    return;
                musicPlayer.stop();
                musicPlayer.release();
                musicPlayer = null;
            }
        });
    }

    /**
     * 取得生日抽奖结果
     */
    public void fetchSurprise(final boolean showLoading) {
        // Sends the trimmed text of nameInput. showLoading only controls the progress dialog and
        // the exception toast; the null-response toast shows either way. The silent call from
        // onCreate passes false, and dismissProgress is still called even though no dialog was
        // shown.
        BirthdayApi.saveEnvelope(nameInput.getText().toString().trim(), new ApiCallback<BaseResp>() {

            @Override
            public void onComplete(int statusCode, BaseResp response) {
                dismissProgress();
                if (response == null) {
                    showToast("貌似服务器有点问题呢，重试一下吧。");
                } else {
                    showSurprise(response);
                }
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                dismissProgress();
                if (showLoading)
                    showToast(ex.getMessage());
            }

            @Override
            public void onPreExecute() {
                if (showLoading)
                    showProgress("请稍候...");
            }

        });
    }

    /**
     * 显示结果
     */
    public void showSurprise(BaseResp response) {
        // Because onCreate calls fetchSurprise(false), this can run on a successful response
        // before the user reaches the final panel. All displayed and shared values come from
        // response headers. Hiding the request and close buttons stops another request being made
        // from them.
        if (response == null)
            return;
        // 分享码
        final String uri = response.getHeader("uri");
        String value = response.getHeader("totalValue");
        final String shareTitle = response.getHeader("shareTitle");
        final String shareText = response.getHeader("shareText");
        String tipText = response.getHeader("showText");
        TextView shareContent = (TextView) findViewById(R.id.share_content);
        shareContent.setText(tipText);
        findViewById(R.id.make_surprise).setVisibility(View.GONE);
        findViewById(R.id.close_surprise).setVisibility(View.GONE);

        // The shake lasts 3000 ms, with ShakeInterpolator(1) replacing the animation's own
        // interpolator.
        Animation myAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_x);
        ShakeInterpolator shakeInterpolator = new ShakeInterpolator(1);
        myAnimation.setInterpolator(shakeInterpolator);
        myAnimation.setDuration(3000);

        ImageView imgCup = (ImageView) findViewById(R.id.people_cup);
        imgCup.startAnimation(myAnimation);
        imgCup.setVisibility(View.VISIBLE);
        ImageView fistImg = (ImageView) findViewById(R.id.first_img);
        fistImg.setBackgroundResource(R.drawable.ic_hongbao_detail);
        TextView totalValue = (TextView) findViewById(R.id.total_value);
        totalValue.setVisibility(View.VISIBLE);
        totalValue.setText(value);
        ImageView shareImg = (ImageView) findViewById(R.id.share_hongbao);
        TextView shareTxt = (TextView) findViewById(R.id.share_title);
        shareImg.setVisibility(View.VISIBLE);
        shareTxt.setVisibility(View.VISIBLE);
        // The header values are captured as final locals, so each share tap builds a fresh
        // ShareEntity from the values of this response.
        findViewById(R.id.share_hongbao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil shareUtil = new ShareUtil();
                ShareEntity mEntity = new ShareEntity();
                mEntity.setTitle(shareTitle);
                mEntity.setThumbnail(shareText);
                mEntity.setShareType(R.drawable.avatar);
                mEntity.setLink(uri);
                shareUtil.showShareDialog(SurpriseActivity.this, "分享到", mEntity, new int[]{1, 0}, new int[]{}, null);
            }
        });
    }

    /**
     * 出口
     */
    public void doFinish() {
        // Stops audio, the timer and the snowflakes before leaving, then nulls the fields so
        // onDestroy's null checks skip them. It then opens MainFrameActivity and finishes this
        // screen.
        releasePlayers();
        if (countdownThread != null) {
            countdownThread.setRunning(false);
            countdownThread = null;
        }
        if (flakeView != null) {
            flakeView.pause();
            flakeView = null;
        }
        Intent intent = new Intent();
        intent.setClass(SurpriseActivity.this, MainFrameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    /**
     * 场景设置
     */
    public void setupScene() {
        giftImage.setVisibility(View.VISIBLE);
        giftImage.setAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));

        // The handler must exist before the TimerThread, which is constructed with it.
        handler = new SurpriseHandler();
        countdownThread = new TimerThread(handler);
        countdownThread.start();
        playMusic();

        startButton.setVisibility(View.GONE);
        flakeView = (FlakeView) findViewById(R.id.flake_view);
        // Two batches of 20 give 40 flakes. The view stays invisible and paused until
        // SurpriseHandler shows and resumes it.
        flakeView.addFlakes(20);
        flakeView.addFlakes(20);
        flakeView.setVisibility(View.INVISIBLE);
        flakeView.pause();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        LinearLayout rotatablePanel = (LinearLayout) findViewById(R.id.rotatable_panel);
        // Each panel is sized to exactly one screen, so each scrollToNext call on the
        // VerticalScrollView moves a whole panel.
        rotatablePanel.getLayoutParams().width = screenWidth;
        rotatablePanel.getLayoutParams().height = screenHeight;

        HappyBirthdayBg panel1 = (HappyBirthdayBg) findViewById(R.id.panel_1);
        panel1.getLayoutParams().height = screenHeight;
        panel1.getLayoutParams().width = screenWidth;
        panel1.setTopPaintColor(Color.parseColor("#FFD34E"));
        panel1.setBottomPaintColor(Color.parseColor("#69D2E7"));

        HappyBirthdayBg panel2 = (HappyBirthdayBg) findViewById(R.id.panel_2);
        panel2.getLayoutParams().height = screenHeight;
        panel2.getLayoutParams().width = screenWidth;
        panel2.setTopPaintColor(Color.parseColor("#69D2E7"));
        panel2.setBottomPaintColor(Color.parseColor("#FF8E9B"));

        RelativeLayout panel3 = (RelativeLayout) findViewById(R.id.panel_3);
        panel3.getLayoutParams().width = screenWidth;
        panel3.getLayoutParams().height = screenHeight;

        animImage = (ImageView) findViewById(R.id.anim_image);
        animImage.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in));

        RelativeLayout panel4 = (RelativeLayout) findViewById(R.id.panel_4);
        panel4.getLayoutParams().width = screenWidth;
        panel4.getLayoutParams().height = screenHeight;

        // 开始按钮
        findViewById(R.id.icon_start).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both checks read stage before the increment, so only one branch runs per tap.
                // Tap one (stage 1) shows the wish panel, then stage becomes 2. Tap two saves the
                // wish, shows exit and hides this button, then stage becomes 3. No further taps
                // reach here because the button is gone.
                if (SurpriseActivity.this.stage == 1)
                    SurpriseActivity.this.showLastYearWish();
                if (SurpriseActivity.this.stage == 2) {
                    SurpriseActivity.this.saveNameAndBindButtons();
                    SurpriseActivity.this.findViewById(R.id.btn_exit).setVisibility(View.VISIBLE);
                    SurpriseActivity.this.findViewById(R.id.icon_start).setVisibility(View.GONE);
                }
                SurpriseActivity.this.stage++;
                SurpriseActivity.this.scrollView.scrollToNext();
            }
        });

        // 音频控制按钮
        playButton = (ImageView) findViewById(R.id.play_toggle);
        // The tag starts as "play", meaning audio is running. Each tap flips the tag and the icon,
        // pausing whichever players exist or restarting the one chosen by currentTrack.
        playButton.setTag("play");
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playButton.getTag().equals("play")) {
                    if (musicPlayer != null)
                        musicPlayer.pause();
                    if (voicePlayer != null)
                        voicePlayer.pause();
                    playButton.setBackgroundResource(R.drawable.media_play);
                    playButton.setTag("pause");
                } else {
                    playButton.setBackgroundResource(R.drawable.media_pause);
                    if (currentTrack == 0) {
                        if (musicPlayer != null)
                            musicPlayer.start();
                    }
                    if (currentTrack == 1) {
                        if (voicePlayer != null)
                            voicePlayer.start();
                    }
                    playButton.setTag("play");
                }
            }
        });

        // 退出
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SurpriseActivity.this.doFinish();
            }
        });

    }

    public void saveNameAndBindButtons() {
        // Only non-blank trimmed input is stored, both as the user's introduction and as this
        // year's wish. The request and close buttons are bound whether or not anything was saved.
        if (!StringUtils.isBlank(nameInput.getText().toString().trim())) {
            Person userPerson = AppUtils2.getUserPerson(getApplicationContext());
            userPerson.setIntroduction(nameInput.getText().toString().trim());
            AppUtils2.saveUserPersonFull(getApplicationContext(), userPerson, true);
            AppUtils2.setWishForYear(getApplicationContext(), nameInput.getText().toString().trim());
        }
        Button makeSurprise = (Button) findViewById(R.id.make_surprise);
        Button closeSurprise = (Button) findViewById(R.id.close_surprise);
        makeSurprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SurpriseActivity.this.fetchSurprise(true);
            }
        });

        closeSurprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SurpriseActivity.this.doFinish();
            }
        });
    }

    private void releasePlayers() {
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
        }
        if (voicePlayer != null) {
            voicePlayer.stop();
            voicePlayer.release();
            voicePlayer = null;
        }
    }

    public void showLastYearWish() {
        // Audio is released here, so from the wish panel onward the toggle finds null players and
        // does nothing.
        releasePlayers();
        nameInput.setVisibility(View.GONE);

        TextView tvGuide1 = (TextView) findViewById(R.id.tv_wish_guide_1);
        TextView tvInput = (TextView) findViewById(R.id.tv_wish_guide_5);
        TextView tvGuide2 = (TextView) findViewById(R.id.tv_wish_guide_2);
        TextView tvGuide3 = (TextView) findViewById(R.id.tv_wish_guide_3);
        TextView tvGuide4 = (TextView) findViewById(R.id.tv_wish_guide_4);

        TextView tvLastYearWish = (TextView) findViewById(R.id.tv_last_year_wish);

        Map<String, String> wishMap = AppUtils2.getWishMap(getApplicationContext());
        Calendar instance = Calendar.getInstance();
        // The wish map is keyed by year as a decimal string. For current year N the lookup key is
        // the string of N − 1, and the label keeps its layout text when that key is missing.
        int lastYear = instance.get(Calendar.YEAR) - 1;
        if (wishMap != null && wishMap.containsKey("" + lastYear)) {
            tvLastYearWish.setText("您去年的愿望是：" + wishMap.get("" + lastYear));
        }

        // The four guide texts come first and the input label (guide 5) last. This list and the
        // hidden nameInput are handed together to ViewAnimations.scaleInSequence.
        ArrayList<View> elements = new ArrayList<View>();
        elements.add(tvGuide1);
        elements.add(tvGuide2);
        elements.add(tvGuide3);
        elements.add(tvGuide4);
        elements.add(tvInput);

        ViewAnimations.scaleInSequence(elements, nameInput);
    }

    ImageView playButton;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied and the no-title feature requested before super.onCreate and
        // setContentView build the window and views.
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suprise);
        NavBarUtils.hideNavigationBar(getWindow().getDecorView());
        HashMap<String, String> umengEventMap = new HashMap<String, String>();
        umengEventMap.put("type", "surprise");
        BirthdayUtils.logUmengEventMap(getApplicationContext(), "LocalNotification", umengEventMap);
        scrollView = (VerticalScrollView) findViewById(R.id.container);
        startButton = (ImageView) findViewById(R.id.icon_start);
        giftImage = (ImageView) findViewById(R.id.gift_image);
        nameInput = (EditText) findViewById(R.id.et_name);
        startButton.setImageResource(R.drawable.ani_gift);
        ((AnimationDrawable) startButton.getDrawable()).start();
        // setupScene runs first, then the silent fetchSurprise. The fetch reads nameInput, which
        // is already bound but holds only the layout's initial text.
        setupScene();
        fetchSurprise(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer and clearing queued messages keeps handleMessage from running against
        // a destroyed screen.
        if (countdownThread != null) {
            countdownThread.setRunning(false);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        releasePlayers();
        if (flakeView != null) {
            flakeView.pause();
            flakeView.destroyDrawingCache();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (flakeView != null) {
            flakeView.pause();
        }
        // Audio is paused only in stage 1. From stage 2 on, showLastYearWish has already released
        // both players.
        if (voicePlayer != null && stage == 1) {
            voicePlayer.pause();
        }
        if (musicPlayer != null && stage == 1) {
            musicPlayer.pause();
        }
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        if (flakeView != null) {
            flakeView.resume();
        }
        // Audio restarts only while still in stage 1 and not paused by the user. Exceptions from
        // start, such as IllegalStateException from a player in an unusable state, are swallowed
        // so resuming the screen cannot crash.
        if (stage == 1 && playButton.getTag().equals("play")) {
            if (currentTrack == 0) {
                if (musicPlayer != null) {
                    try {
                        musicPlayer.start();
                    } catch (Exception e) {
                    }
                }
            }
            if (currentTrack == 1) {
                if (voicePlayer != null) {
                    try {
                        voicePlayer.start();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }
}
