/*
 * A video player built on StandardGSYVideoPlayer that shows a cover image until video frames
 * render, keeps its bottom controls and start button hidden while preparing and playing until the
 * user taps the screen or drags the seek bar, and hands double taps to a listener instead of
 * pausing. The userInteracted flag ties this together: onClickUiToggle and onStartTrackingTouch
 * set it, changeUiToNormal clears it, and the playing-state UI hooks read it. The cover source, a
 * URL with an aspect ratio or a drawable resource, is stored when set so startWindowFullscreen can
 * apply it to the fullscreen player. setViewShowState refuses to hide the thumbnail layout, so the
 * surface callbacks hide it by setting visibility directly.
 */
package com.telvito.birthdayplus.astro.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.utils.Utils;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class SampleCoverVideo extends StandardGSYVideoPlayer {

    /**
     * Found by id thumbImage in init; loadCover and setCoverResource write into it, so both need
     * init to have run first.
     */
    private ImageView coverImage;
    /**
     * Used as both the placeholder and the error image in loadCover, and kept so the fullscreen
     * player gets the same one.
     */
    private int placeholderResId;
    /**
     * When non-null it wins over coverResId as the cover given to the fullscreen player.
     */
    private String coverUrl;
    /**
     * Zero means no resource cover has been set.
     */
    private int coverResId = 0;
    /**
     * Together with heightRatio, stored so the fullscreen player gets the same cover height; zero
     * in either makes loadCover use a square cover.
     */
    private int widthRatio = 0;
    private int heightRatio = 0;

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // Going back to the normal state resets the flag, so the next playback again starts with
        // its controls hidden.
        userInteracted = false;
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        Debuger.printfLog("Sample changeUiToPlayingBufferingShow");
        // Hides the controls that super just showed unless the user has tapped or sought since the
        // last normal state.
        if (!userInteracted) {
            setViewShowState(mBottomContainer, View.INVISIBLE);
            setViewShowState(mStartButton, View.INVISIBLE);
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        Debuger.printfLog("Sample changeUiToPlayingShow");
        if (!userInteracted) {
            setViewShowState(mBottomContainer, View.INVISIBLE);
            setViewShowState(mStartButton, View.INVISIBLE);
        }
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        Debuger.printfLog("Sample changeUiToPreparingShow");
        // Unlike the playing states, preparing hides the controls whatever userInteracted says.
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
    }

    /**
     * Set by onClickUiToggle and onStartTrackingTouch, cleared by changeUiToNormal, read by the
     * two playing-state UI hooks.
     */
    protected boolean userInteracted;

    @Override
    protected void clearFullscreenLayout() {

        // Does nothing while the fullscreen animation is still running.
        if (!mFullAnimEnd) {
            return;
        }
        mIfCurrentIsFullscreen = false;
        int delay = 0;
        if (mOrientationUtils != null) {
            // backToProtVideo returns the delay in milliseconds before backToNormal runs; the
            // orientation helper is then disabled, its listener released and the reference
            // dropped.
            delay = mOrientationUtils.backToProtVideo();
            mOrientationUtils.setEnable(false);
            if (mOrientationUtils != null) {
                mOrientationUtils.releaseListener();
                mOrientationUtils = null;
            }
        }
        if (!mShowFullAnimation) {
            // With the fullscreen animation off, the normal view is restored at once.
            delay = 0;
        }
        // Finds the fullscreen player in the activity's content view by getFullId and clears its
        // fullscreen flag; the cast means that view must be a SampleCoverVideo.
        ViewGroup vp = (ViewGroup) (CommonUtil.scanForActivity(getContext())).findViewById(android.R.id.content);
        final View oldF = vp.findViewById(getFullId());
        if (oldF != null) {
            ((SampleCoverVideo) oldF).mIfCurrentIsFullscreen = false;
        }
        if (delay == 0) {
            // With no delay the normal layout is restored at once; otherwise it is posted to run
            // after the delay from backToProtVideo.
            backToNormal();
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    backToNormal();
                }
            }, delay);
        }
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        SampleCoverVideo sf = (SampleCoverVideo) from;
        SampleCoverVideo st = (SampleCoverVideo) to;
        // Beyond what super copies, mShowFullAnimation is carried over so the copied player
        // animates the same way; both players must be SampleCoverVideo for the casts.
        st.mShowFullAnimation = sf.mShowFullAnimation;
    }

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // Layout resource the base player inflates; init expects it to contain a view with id
        // thumbImage.
        return 2131494223;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        coverImage = (ImageView) findViewById(R.id.thumbImage);
        // 覆盖默认功能
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            // The thumbnail layout is shown in state -1, the normal state or the error state, so
            // the cover is visible before playback and after an error; the VdsAgent call mirrors
            // the visibility change to that SDK.
            mThumbImageViewLayout.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(mThumbImageViewLayout, VISIBLE);
        }
    }

    public void setMaxId(String maxId) {
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // With TEXTURE rendering the thumbnail stays up here and is hidden only on the first
        // onSurfaceUpdated; other render types hide it as soon as the surface exists.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
                VdsAgent.onSetViewVisibility(mThumbImageViewLayout, INVISIBLE);
            }
        }
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Sets visibility directly because setViewShowState would drop a request to hide this
        // layout.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
            VdsAgent.onSetViewVisibility(mThumbImageViewLayout, INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Any request through this method to hide mThumbImageViewLayout, whether INVISIBLE or
        // GONE, is ignored; only making it visible passes to super.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    protected void onClickUiToggle(MotionEvent e) {
        // In fullscreen with the screen locked and lock needed, a tap only shows the lock button
        // and does not count as user interaction.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        userInteracted = true;
        super.onClickUiToggle(e);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Dragging the seek bar counts as interaction, so later playing-state updates stop hiding
        // the controls.
        userInteracted = true;
        super.onStartTrackingTouch(seekBar);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) gsyBaseVideoPlayer;
        // Reapplies the stored cover to the new fullscreen player: a URL wins over a resource, and
        // if neither was set the player keeps its default thumbnail.
        if (coverUrl != null) {
            sampleCoverVideo.loadCover(coverUrl, placeholderResId, heightRatio, widthRatio, context);
        } else if (coverResId != 0) {
            sampleCoverVideo.setCoverResource(coverResId, placeholderResId);
        }

        return gsyBaseVideoPlayer;
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) super.showSmallVideo(size, actionBar, statusBar);
        // The small-window player loses its start button entirely; the field is nulled, so later
        // code on that player must not rely on mStartButton.
        sampleCoverVideo.mStartButton.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(sampleCoverVideo.mStartButton, GONE);
        sampleCoverVideo.mStartButton = null;
        return sampleCoverVideo;
    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        Debuger.printfLog("Sample startAfterPrepared");
        // Once playback starts only the thin bottom progress bar shows, whatever userInteracted
        // says.
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mBottomProgressBar, View.VISIBLE);
    }

    @Override
    protected void touchDoubleUp(MotionEvent e) {
        // 双击不暂停，只通知监听者
        if (listener != null) {
            // Passes coverTag as the argument; with no listener set a double tap does nothing,
            // since super is never called.
            listener.onDoubleTap(coverTag);
        }
    }

    /**
     * Callback for double taps; it receives the string last given to setCoverTag.
     */
    public interface DoubleTapListener {
        void onDoubleTap(String maxId);
    }

    private DoubleTapListener listener;

    public void setListener(DoubleTapListener listener) {
        this.listener = listener;
    }

    private String coverTag;

    public void setCoverTag(Boolean fullFlag, String coverTag) {
        // Only the tag is stored; it is the value the double-tap listener receives.
        this.coverTag = coverTag;
    }

    public void loadCover(String coverUrl, int placeholderResId, int height, int width, Context context) {
        this.coverUrl = coverUrl;
        this.placeholderResId = placeholderResId;
        this.widthRatio = width;
        this.heightRatio = height;
        if (width != 0 && height != 0) {
            // Height is screen width scaled by height over width, multiplied before the integer
            // division: a 1080 px screen with height 9 and width 16 gives 1080 * 9 / 16 = 607 px.
            coverImage.getLayoutParams().height = Utils.getScreenWidth(context) * height / width;
        } else {
            // If either ratio part is zero the cover is made square, as tall as the screen is
            // wide.
            coverImage.getLayoutParams().height = Utils.getScreenWidth(context);
        }

        // Glide is bound to the application context, so this load is not tied to the hosting
        // activity's lifecycle.
        RequestManager requestManager = com.bumptech.glide.Glide.with(getContext().getApplicationContext());
        // frame takes microseconds, so for a video URL the cover is the frame at one second; the
        // placeholder also shows on load failure.
        RequestOptions requestOptions = new RequestOptions().frame(1000000L).placeholder(placeholderResId).error(placeholderResId);
        requestManager.load(coverUrl).apply(requestOptions).into(coverImage);
    }

    public void setCoverResource(int coverResId, int placeholderResId) {
        this.coverResId = coverResId;
        this.placeholderResId = placeholderResId;
        // The cover height is left as it was and coverUrl is not cleared, so a URL set earlier
        // still takes priority when going fullscreen.
        coverImage.setImageResource(coverResId);
    }
}
