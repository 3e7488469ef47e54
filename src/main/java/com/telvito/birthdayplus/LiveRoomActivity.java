/*
 * Runs a live room screen: a two-page ViewPager with a barrage page at index 0 and a channel page
 * at index 1, over a background image and a waiting overlay. onCreate binds views, reads the room
 * entity from extras or from intent JSON, then builds the pager and wires a LiveEnterNotifier. The
 * channel fragment drives the rest: its callbacks hide the overlay, feed messages to the barrage
 * page, swap in the video view, load backgrounds and request closing. Back and volume keys, resume
 * times and activity results are forwarded to or handled around that fragment, and lastTime
 * throttles close requests.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.telvito.birthdayplus.entity.LiveMsgEntity;
import com.telvito.birthdayplus.entity.LivePreEntity;
import com.telvito.birthdayplus.fragement.LiveBarrageFragment;
import com.telvito.birthdayplus.fragement.LiveChannelFragment;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import callback.LiveEnterNotifier;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

import com.bumptech.glide.request.target.Target;

public class LiveRoomActivity extends BaseActivity {

    @BindView(R.id.floatImage)
    ImageView floatImage;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.wait_layout)
    LinearLayout waitLayout;
    @BindView(R.id.iv_live_back)
    ImageView ivLiveBack;
    @BindView(R.id.live_preview)
    TextureView livePreview;
    @BindView(R.id.tv_load)
    TextView tvLoad;
    @BindView(R.id.tv_error_bg)
    TextView tvErrorBg;
    @BindView(R.id.video_layout)
    FrameLayout videoLayout;
    private LivePreEntity preEntity;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private boolean fromOpen;
    /**
     * Base tag that initFromIntent prefixes with referrer values, e.g. referrer "push" gives
     * "push...livepage".
     */
    private String roomTag = "livepage";
    /**
     * Static hook that only re-applies immersive mode to a non-null activity passed to it.
     */
    public static BirthdayUtils.ActivityCallback closeCallback = LiveRoomActivity::closeActivity;
    private String source;
    private LiveBarrageFragment barrageFragment;
    private String bgUrl = "";
    /**
     * Set to 1 by onRestoreInstanceState when the saved bundle carries the recreate marker.
     */
    private int recreateState = 0;
    private LiveChannelFragment channelFragment;

    /**
     * Must run after view binding and before setupLiveUi, which builds the pager from preEntity
     * and roomTag.
     */
    private void initFromIntent() {
        source = getIntent().getStringExtra("where");
        preEntity = (LivePreEntity) getIntent().getSerializableExtra("liveEntity");
        fromOpen = getIntent().getBooleanExtra("isFromOpen", false);
        // JSON params, when present, replace any serialized entity. Missing keys become "" or 0
        // through optString and optInt.
        JSONObject jsonObject = getIntentParams();
        if (!TextUtils.isEmpty(getIntent().getStringExtra("r"))) {
            roomTag = getIntent().getStringExtra("r") + "..." + roomTag;
        }
        if (jsonObject != null) {
            preEntity = new LivePreEntity();
            preEntity.setChannel(jsonObject.optString("channel"));
            preEntity.setChannelNotice(jsonObject.optString("channelNotice"));
            preEntity.setChannelViewerNotice(jsonObject.optString("channelViewerNotice"));
            preEntity.setToken(jsonObject.optString("token"));
            preEntity.setRole(jsonObject.optInt("role"));
            preEntity.setBroadcasterUid(jsonObject.optInt("broadcasterUid"));
            preEntity.setLiveMode(jsonObject.optInt("liveMode"));
            preEntity.setRtmUid(jsonObject.optString("rtm_uid"));
            String r = jsonObject.optString("r");
            if (TextUtils.isEmpty(r)) {
                Uri uri = getIntent().getData();
                if (uri != null && uri.getQueryParameter("r") != null) {
                    r = uri.getQueryParameter("r");
                }
            }
            // Prefixes again, so extra r "a" and JSON r "b" give "b...a...livepage". With no r
            // found anywhere, the result is "...livepage".
            roomTag = r + "..." + roomTag;
        }
        if (preEntity != null) {
            AppPrefs.saveLiveEntity(preEntity);
        }
    }

    /**
     * Called after a failed background load: arms the error text as a retry button and shows it.
     */
    private void setupClicks() {
        tvErrorBg.setOnClickListener(this::onErrorRetry);
        runOnUiThread(this::showErrorBg);
    }


    /**
     * Each audio helper returns -1 when the lookup throws, and callers treat any negative value as
     * "unavailable".
     */
    private int getMusicVolume() {
        try {
            return Objects.requireNonNull(getAudioManager()).getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private int getMusicMaxVolume() {
        try {
            return Objects.requireNonNull(getAudioManager()).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Also returns -1 below Android P, where getStreamMinVolume does not exist. The volume keys
     * then fall through as unhandled.
     */
    private int getMusicMinVolume() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Objects.requireNonNull(getAudioManager()).getStreamMinVolume(AudioManager.STREAM_MUSIC);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private AudioManager getAudioManager() {
        try {
            return (AudioManager) getSystemService(AUDIO_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The "where" extra names an activity class to return to. An empty or unloadable name falls
     * back to MainFrameActivity.
     */
    private void relaunchMainFrame() {
        Intent intent = new Intent();
        if (TextUtils.isEmpty(source)) {
            intent.setClass(this, MainFrameActivity.class);
        } else {
            try {
                intent.setClass(this, Class.forName(source));
            } catch (Exception e1) {
                e1.printStackTrace();
                intent.setClass(this, MainFrameActivity.class);
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // The start is delayed by 800 ms on the current thread's looper. If the Handler cannot
            // be created, the catch starts MainFrameActivity at once instead.
            new Handler().postDelayed(() -> startIntent(intent), 800);
        } catch (Exception e) {
            e.printStackTrace();
            intent.setClass(this, MainFrameActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Retries with the last URL reported by onBackgroundUrl, which is "" until one arrives.
     */
    private void onErrorRetry(View v) {
        tvErrorBg.setVisibility(View.GONE);
        showLoading();
        loadBackground(this.bgUrl);
    }

    private void showErrorBg() {
        tvErrorBg.setVisibility(View.VISIBLE);
    }

    private void startIntent(Intent intent) {
        startActivity(intent);
    }

    private void showChannelPage(View v) {
        pager.setCurrentItem(1);
    }

    private static void closeActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        BirthdayUtils.applyImmersiveMode(activity);
    }

    /**
     * Returning false from both listener callbacks leaves Glide's own handling in place, so the
     * image or error is still delivered to ivBg.
     */
    private void loadBackground(String bgUrl) {
        Glide.with(this).asBitmap().load(bgUrl).fitCenter().dontAnimate().listener(
                new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap > target,
                                     boolean isFirst) {
                        // The failure path both clears the loading state and shows the retry text
                        // through setupClicks.
                        runOnUiThread(this::hideLoadingAfterFailure);
                        setupClicks();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap > target,
                                     DataSource dataSource, boolean isFirst) {
                        // Skips UI work once the activity is finishing.
                        if (isFinishing()) {
                            return false;
                        }
                        runOnUiThread(this::hideLoadingAfterReady);
                        return false;
                    }

                    private void hideLoadingAfterFailure() {
                        hideLoading();
                    }

                    private void hideLoadingAfterReady() {
                        hideLoading();
                    }
                }
        ).into(ivBg);
    }

    /**
     * Returns before building the pager when no entity was found, so channelFragment and
     * barrageFragment stay null.
     */
    private void setupLiveUi() {
        if (preEntity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        Glide.with(this).load("https://static.liveapp.example/uploads/PMSelfService/zhibo.jpeg")
                .centerCrop().into(ivBg);
        // Role 1 gets the "opening" loading text; any other role gets the "entering" text.
        if (preEntity.getRole() == 1) {
            tvLoad.setText("正在开启畅聊室...");
        } else {
            tvLoad.setText("正在进入畅聊室...");
        }
        fragments.clear();
        // Pages restored by the fragment manager are reused so the callbacks reach the live ones.
        Fragment restoredBarrage = getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0");
        Fragment restoredChannel = getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":1");
        barrageFragment = restoredBarrage instanceof LiveBarrageFragment
                ? (LiveBarrageFragment) restoredBarrage : LiveBarrageFragment.newInstance();
        channelFragment = restoredChannel instanceof LiveChannelFragment
                ? (LiveChannelFragment) restoredChannel : LiveChannelFragment.newInstance(preEntity, roomTag);
        // Applied even to a restored channel fragment, so it follows the current intent.
        channelFragment.setFromOpen(fromOpen);
        // List order fixes the page index: barrage is 0 and channel is 1, the page shown first.
        fragments.add(barrageFragment);
        fragments.add(channelFragment);
        pager.setAdapter(new LivePagerAdapter(getSupportFragmentManager()));
        pager.setCurrentItem(1);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The back arrow appears only on the barrage page and returns to the channel page.
                ivLiveBack.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }
        });

        ivLiveBack.setOnClickListener(this::showChannelPage);
        channelFragment.setLiveListener(new LiveEnterNotifier() {
            @Override
            public void onCloseRequested() {
                exitOrRelaunch();
            }

            @Override
            public void onMessage(LiveMsgEntity msg) {
                if (barrageFragment != null) {
                    barrageFragment.postMessage(msg, true);
                }
            }

            @Override
            public void onLiveStarted(String anchorAvatarUrl, int preTime) {
                LiveRoomActivity.this.waitLayout.setVisibility(View.GONE);
                // The shared flag decides later whether closing finishes the task or relaunches
                // the caller.
                MyApplication.getInstance().liveRunning = true;
            }

            @Override
            public void onBackgroundUrl(String bgUrl) {
                // A null URL is stored as "" so retries always have a non-null value to load.
                LiveRoomActivity.this.bgUrl = bgUrl;
                if (LiveRoomActivity.this.bgUrl == null) {
                    LiveRoomActivity.this.bgUrl = "";
                }
                loadBackground(LiveRoomActivity.this.bgUrl);
            }

            @Override
            public void onVideoViewReady(String platform, View hostView) {
                ivBg.setVisibility(View.GONE);
                // For "zego" the existing TextureView is shown. Any other platform's host view is
                // moved into videoLayout and stretched to fill it.
                if ("zego".equals(platform)) {
                    livePreview.setVisibility(View.VISIBLE);
                } else {
                    livePreview.setVisibility(View.GONE);
                    videoLayout.setVisibility(View.VISIBLE);
                    videoLayout.removeAllViews();
                    // A view can have only one parent, so it is detached from the old one before
                    // addView.
                    stripSurfaceView(hostView);
                    videoLayout.addView(hostView, new FrameLayout.LayoutParams(FrameLayout
                            .LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
            }

            @Override
            public void onJoined(String roomKey) {
                waitLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Marks the start as coming from the open path, which setupLiveUi passes to the channel
     * fragment.
     */
    public static void launch(Context context, LivePreEntity preEntity) {
        Intent intent = new Intent(context, LiveRoomActivity.class);
        intent.putExtra("liveEntity", preEntity);
        intent.putExtra("isFromOpen", true);
        context.startActivity(intent);
    }

    /**
     * Time of the last resume or new intent. Close requests within 2000 ms of it are ignored.
     */
    long lastTime = 0;

    /**
     * Example: resumed at t and closed at t+1500, so a toast shows and nothing happens. Closed at
     * t+2500 instead, the activity finishes when no live is running; otherwise the float flag is
     * set and the caller is relaunched while this activity stays alive.
     */
    private void exitOrRelaunch() {
        if (System.currentTimeMillis() - lastTime < 2000) {
            showToast("操作过快，1s后继续操作。");
            return;
        }
        if (!MyApplication.getInstance().liveRunning) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.finishAndRemoveTask();
            } else {
                this.finish();
            }
        } else {
            MyApplication.getInstance().floatEnabled = true;
            relaunchMainFrame();
        }
    }

    public ImageView getFloatImage() {
        return floatImage;
    }

    public TextureView getLivePreview() {
        return livePreview;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only successful results for request codes 99 and 100 are passed on to the channel
        // fragment.
        if (requestCode == 100 || requestCode == 99) {
            channelFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room_page);
        // Binding comes first, since initFromIntent's callers and setupLiveUi use the bound views.
        ButterKnife.bind(this);
        initFromIntent();
        setupLiveUi();
        // On recreation the background image is hidden straight away.
        if (savedInstanceState != null) {
            ivBg.setVisibility(View.GONE);
        }
        MyApplication.getInstance().loginIfCredentialsStored();
        BirthdayUtils.applyImmersiveMode(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the system's default handling does not run.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (channelFragment != null) {
                    // Back is always consumed; what it does is left to the channel fragment.
                    channelFragment.handleBack();
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                try {
                    currentVolume = getMusicVolume();
                    if (currentVolume < 0 || getMusicMaxVolume() < 0 || getMusicMinVolume() < 0 || getAudioManager() == null) {
                        return false;
                    }
                    // Steps the music stream up by one with the system volume UI shown.
                    getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume + 1, AudioManager.FLAG_SHOW_UI);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                try {
                    currentVolume = getMusicVolume();
                    if (currentVolume < 0 || getMusicMaxVolume() < 0 || getMusicMinVolume() < 0 || getAudioManager() == null) {
                        return false;
                    }
                    // Steps the music stream down by one with the system volume UI shown.
                    getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume - 1, AudioManager.FLAG_SHOW_UI);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            case KeyEvent.KEYCODE_HOME:
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Last music volume read by a volume key press.
     */
    int currentVolume;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        lastTime = System.currentTimeMillis();
        // Only the return target is refreshed. The stored intent is not replaced, so getIntent
        // still returns the first one.
        source = intent.getStringExtra("where");
        if (channelFragment != null) {
            try {
                channelFragment.updateResumeTime(lastTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The marker written in onSaveInstanceState. This runs after onCreate, so waitLayout is
        // already bound.
        recreateState = savedInstanceState.getInt("isRecreate");
        if (recreateState == 1) {
            waitLayout.setVisibility(View.GONE);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BirthdayUtils.applyImmersiveMode(this);
        // Restarts the close throttle window and tells the channel fragment the same time.
        lastTime = System.currentTimeMillis();
        if (channelFragment != null) {
            try {
                channelFragment.updateResumeTime(lastTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Marks the saved state so a recreated instance skips the waiting overlay.
        outState.putInt("isRecreate", 1);
        super.onSaveInstanceState(outState);
    }

    /**
     * Expects any current parent to be a FrameLayout, since the cast would fail otherwise.
     */
    public void stripSurfaceView(View surfaceView) {
        ViewParent viewParent = surfaceView.getParent();
        if (viewParent != null) {
            ((FrameLayout) viewParent).removeView(surfaceView);
        }
    }

    /**
     * Pages come from the activity's fragments list, so getCount is 0 until setupLiveUi fills it.
     */
    public class LivePagerAdapter extends FragmentPagerAdapter {

        public LivePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
