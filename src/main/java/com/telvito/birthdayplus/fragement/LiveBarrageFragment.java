/*
 * Shows live-room chat messages as scrolling danmaku over the room view, using the
 * DanmakuFlameMaster library. onCreateView creates a fresh DanmakuContext and binds the views.
 * initDanmaku then sets the context's style and a view-based cache stuffer that picks a layout per
 * message type, registers callbacks and prepares the view; playback starts from the prepared
 * callback. Callers push messages through postMessage, which queues a LiveMsgEntity to the
 * handler. The handler wraps it in a danmaku timed just ahead of the view's clock and attaches the
 * entity as the tag that the stuffer reads back to choose and fill a holder. A right-side switch
 * stops or re-prepares the view and animates a knob and background color.
 */
package com.telvito.birthdayplus.fragement;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.ForumPreviewActivity;
import com.telvito.birthdayplus.entity.LiveMsgEntity;
import com.telvito.birthdayplus.utils.AppConfig;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDanmakus;

import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;

/**
 * 直播间弹幕
 *
 */
public class LiveBarrageFragment extends BaseFragment {

    /**
     * Set by ButterKnife.bind in onCreateView, so these three views are only usable after that
     * call.
     */
    @BindView(2131300145)
    TextView tvBg;
    @BindView(2131300724)
    TextView tvSwitch;
    @BindView(2131299316)
    RelativeLayout rlActionRight;
    /**
     * Looked up by hand in onCreateView rather than bound. Released and set to null when the view
     * or fragment is destroyed; after that the handler stops adding danmaku.
     */
    private IDanmakuView danmakuView;
    /**
     * Whether barrage playback is on. onCreateView resets it to true for each new view, and
     * toggleBarrage flips it.
     */
    private boolean running = true;
    /**
     * Created per view in onCreateView. Its factory builds every danmaku the handler adds, and it
     * carries the style and cache stuffer set in initDanmaku.
     */
    private master.flame.danmaku.danmaku.model.android.DanmakuContext danmakuContext;
    /**
     * Loaded once in initDanmaku and reused each time toggleBarrage re-prepares the view.
     */
    private BaseDanmakuParser danmakuParser;
    /**
     * Shape that the switch animations recolor frame by frame; created in initViews.
     */
    private GradientDrawable bgDrawable;
    /**
     * Natural width of tvBg, measured in initViews. animateSwitchOff uses it to compute how far
     * the knob slides left.
     */
    private int bgWidth;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                LiveMsgEntity liveMsgEntity = (LiveMsgEntity) msg.obj;
                if (liveMsgEntity != null) {
                    // Type 1 is the library's right-to-left scrolling danmaku. No text is set: the
                    // attached entity alone drives what the stuffer renders.
                    BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
                    if (danmaku != null && danmakuView != null) {
                        danmaku.priority = 1;
                        if (msg.arg1 == 1) {
                            danmaku.isLive = true;
                        } else {
                            danmaku.isLive = false;
                        }
                        // Schedules the item 500 ms after the view's current time. For example, at
                        // 12000 ms it appears at 12500 ms and, with the 6000 ms duration below,
                        // stays until 18500 ms.
                        danmaku.setTime(danmakuView.getCurrentTime() + 500);
                        // getItemViewType and onBindViewHolder read this tag back. A danmaku
                        // without it maps to type 0 and nothing is bound into its holder.
                        danmaku.setTag(liveMsgEntity);
                        danmaku.setDuration(new Duration(6000));
                        danmakuView.addDanmaku(danmaku);
                    }
                }
            }
        }
    };

    /**
     * When turned on, re-prepares the view with the saved parser and context, and the prepared
     * callback from initDanmaku starts it again. When turned off, stops the view. Either way the
     * switch animation plays to match.
     */
    private void toggleBarrage() {
        running = !running;
        if (running) {
            danmakuView.prepare(danmakuParser, danmakuContext);
            animateSwitchOn();
        } else {
            danmakuView.stop();
            animateSwitchOff();
        }
    }

    private void animateSwitchOff() {
        // Knob target is bgWidth minus 20dp, measured leftward. For example, with bgWidth 150 px
        // and 20dp = 60 px at 3x density, translationX ends at -90.
        ObjectAnimator translation = ObjectAnimator.ofFloat(tvSwitch, "translationX", tvSwitch.getTranslationX(), -(bgWidth - AppConfig.dipToPx(getContext(), 20)));
        ObjectAnimator alpha = ObjectAnimator.ofFloat(tvBg, "alpha", tvBg.getAlpha(), 0f);
        // Tweens between two color resources with ArgbEvaluator, so each channel is interpolated
        // separately rather than the packed int.
        ValueAnimator colorAnim = ValueAnimator.ofInt(getResources().getColor(2131100483), getResources().getColor(2131100235));
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the interpolated color into the shared drawable and sets it
                // again as tvBg's background so the view repaints.
                int value = (int) animation.getAnimatedValue();
                bgDrawable.setColor(value);
                tvBg.setBackground(bgDrawable);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translation, colorAnim);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        // Knob slide and color change share the 150 ms duration and the decelerate curve.
        animatorSet.setDuration(150);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs once the set finishes. The listener is added right after start(), before
                // any frame has run, so this end callback still fires. Left padding grows to 25dp
                // and right shrinks to 10dp, the mirror of animateSwitchOn.
                tvBg.setPadding(AppConfig.dipToPx(getActivity(), 25), AppConfig.dipToPx(getActivity(), 3), AppConfig.dipToPx(getActivity(), 10), AppConfig.dipToPx(getActivity(), 3));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * A null stream yields a parser over an empty list. Otherwise the stream is read by the
     * library's Bilibili XML loader and handed to BiliDanmukuParser. If loading throws
     * IllegalDataException, the error is only printed, and the parser is built from whatever data
     * source the loader holds.
     */
    private BaseDanmakuParser loadParser(InputStream stream) {
        if (stream == null) {
            return new BaseDanmakuParser() {
                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);
        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        parser.load(loader.getDataSource());
        return parser;
    }

    public static LiveBarrageFragment newInstance() {
        return new LiveBarrageFragment();
    }

    /**
     * Opens ForumPreviewActivity with the start index under "position" and the URL list under
     * "imgs".
     */
    private void openImagePreview(int position, ArrayList<String> urls) {
        Intent i = new Intent();
        i.setClass(getContext(), ForumPreviewActivity.class);
        i.putExtra("position", position);
        i.putStringArrayListExtra("imgs", urls);
        startActivity(i);
    }

    /**
     * Must run after danmakuContext is created and danmakuView is found. The context is configured
     * first, then the parser, callback and click listener are set, and prepare is called last.
     */
    private void initDanmaku() {
        // Keyed by danmaku type: type 1, right-to-left scrolling, is limited to 2 lines.
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 2);
        // Passed to preventOverlapping with true for types 1 and 5, so danmaku of those types are
        // kept from overlapping.
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);
        danmakuContext.setDanmakuBold(true);
        danmakuContext
                .setDanmakuStyle(2, 3.0f)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new ViewCacheStuffer<BaseDanmakuHolder>() {
                    // The view type is the entity's own type code. That one value selects both the
                    // layout in onCreateViewHolder and the binder in onBindViewHolder; untagged
                    // danmaku fall back to 0.
                    @Override
                    public int getItemViewType(int position, BaseDanmaku danmaku) {
                        LiveMsgEntity entity = (LiveMsgEntity) danmaku.tag;
                        if (entity != null) {
                            return entity.getType();
                        }
                        return 0;
                    }

                    @Override
                    public void onBindViewHolder(int position, BaseDanmakuHolder holder, BaseDanmaku danmaku, AndroidDisplayer.DisplayerConfig config, TextPaint paint) {
                        LiveMsgEntity entity = (LiveMsgEntity) danmaku.tag;
                        if (entity != null) {
                            switch (position) {
                                case 1: {
                                    RoleNoticeHolder roleNoticeHolder = (RoleNoticeHolder) holder;
                                    bindRoleNoticeHolder(roleNoticeHolder, entity);
                                }
                                break;
                                case 0:
                                default: {
                                    MessageHolder messageHolder = (MessageHolder) holder;
                                    bindMessageHolder(messageHolder, entity);
                                }
                                break;
                                case 9: {
                                    EnterRoomHolder enterRoomHolder = (EnterRoomHolder) holder;
                                    bindEnterRoomHolder(enterRoomHolder, entity);
                                }
                                break;
                                case 2: {
                                    RoleHolder roleHolder = (RoleHolder) holder;
                                    bindRoleHolder(roleHolder, entity);
                                }
                                break;
                                case 6: {
                                    WelcomeHolder welcomeHolder = (WelcomeHolder) holder;
                                    bindWelcomeHolder(welcomeHolder, entity);
                                }
                            }
                        }
                    }

                    @Override
                    public BaseDanmakuHolder onCreateViewHolder(int position) {
                        switch (position) {
                            case 0: {
                                return new MessageHolder(View.inflate(getContext(), 2131493521, null));
                            }
                            case 9: {
                                return new EnterRoomHolder(View.inflate(getContext(), 2131493522, null));
                            }
                            case 2: {
                                return new RoleHolder(View.inflate(getContext(), 2131493518, null));
                            }
                            case 6: {
                                return new WelcomeHolder(View.inflate(getContext(), 2131493519, null));
                            }
                            case 1: {
                                return new RoleNoticeHolder(View.inflate(getContext(), 2131493520, null));
                            }
                        }
                        return new MessageHolder(View.inflate(getContext(), 2131493521, null));
                    }
                }, null)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);
        if (danmakuView != null) {
            // openRawResource returns a stream or throws, so the Bilibili parser path of
            // loadParser is taken here.
            danmakuParser = loadParser(getResources().openRawResource(2131755014));

            danmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void drawingFinished() {

                }

                @Override
                public void prepared() {
                    // prepare works asynchronously, so playback starts here once it finishes. This
                    // covers the first prepare and every re-prepare from toggleBarrage.
                    danmakuView.start();
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }

                @Override
                public void updateTimer(DanmakuTimer danmakuTimer) {

                }
            });
        }
        danmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
            @Override
            public boolean onDanmakuClick(IDanmakus danmakus) {
                // Uses the last danmaku under the touch. Only type-1 entities with a non-empty
                // image URL open the preview. Any hit returns true and consumes the click, even
                // when no preview opens; a miss returns false.
                BaseDanmaku item = danmakus.last();
                if (item != null) {
                    LiveMsgEntity liveMsgEntity = (LiveMsgEntity) item.tag;
                    if (liveMsgEntity != null && liveMsgEntity.getType() == 1) {
                        if (!TextUtils.isEmpty(liveMsgEntity.getImageUrl())) {
                            ArrayList<String> strings = new ArrayList<>();
                            strings.add(liveMsgEntity.getImageUrl());
                            // Single-image list, opened at index 0.
                            openImagePreview(0, strings);
                        }
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean onViewClick(IDanmakuView danmakuView) {
                return false;
            }

            @Override
            public boolean onDanmakuLongClick(IDanmakus danmakus) {
                return false;
            }
        });
        danmakuView.prepare(danmakuParser, danmakuContext);
        // FPS overlay stays off and the drawing cache is enabled on the view.
        danmakuView.showFPS(false);
        danmakuView.enableDanmakuDrawingCache(true);
    }

    private void initViews() {
        // Measures before layout with UNSPECIFIED specs, so the 0 sizes are ignored and bgWidth
        // gets tvBg's natural width for animateSwitchOff.
        tvBg.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bgWidth = tvBg.getMeasuredWidth();
        rlActionRight.setVisibility(View.VISIBLE);
        bgDrawable = new GradientDrawable();
        // A 90dp radius gives fully round ends on a view shorter than 180dp.
        bgDrawable.setCornerRadius(AppConfig.dipToPx(getContext(), 90));
        rlActionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBarrage();
            }
        });
    }

    /**
     * Reverse of animateSwitchOff. The knob slides back to translationX 0 over 150 ms, and the
     * background tweens from white to the color that animateSwitchOff starts from. On end the
     * padding returns to 10dp left and 25dp right.
     */
    private void animateSwitchOn() {
        ObjectAnimator translation = ObjectAnimator.ofFloat(tvSwitch, "translationX", tvSwitch.getTranslationX(), 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(tvBg, "alpha", tvBg.getAlpha(), 1f);
        ValueAnimator colorAnim = ValueAnimator.ofInt(getResources().getColor(R.color.white), getResources().getColor(2131100483));
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                bgDrawable.setColor(value);
                tvBg.setBackground(bgDrawable);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translation, colorAnim);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(150);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tvBg.setPadding(AppConfig.dipToPx(getActivity(), 10), AppConfig.dipToPx(getActivity(), 3), AppConfig.dipToPx(getActivity(), 25), AppConfig.dipToPx(getActivity(), 3));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void bindWelcomeHolder(WelcomeHolder holder, LiveMsgEntity entity) {
        // An empty name leaves the text as it was. The name is HTML-escaped before it goes inside
        // the font markup, so characters such as < or & show literally.
        if (!TextUtils.isEmpty(entity.getName())) {
            holder.welcomeText.setText(Html.fromHtml("欢迎 <font color='#FFF2A8'>" + TextUtils.htmlEncode(entity.getName()) + "</font> 上麦"));
        }
    }

    /**
     * Sets the name only when it is non-empty. giftCount chooses the badge: 0 hides it, 1 shows
     * the "主播" style and 2 the "连麦" style, each with its own background and icon. Any other value
     * leaves the badge unchanged.
     */
    private void bindRoleHolder(RoleHolder holder, LiveMsgEntity entity) {
        if (!TextUtils.isEmpty(entity.getName())) {
            holder.nameText.setText(entity.getName());
        }
        switch (entity.getGiftCount()) {
            case 0:
                holder.badgeLayout.setVisibility(View.GONE);
                break;
            case 1:
                holder.badgeLayout.setVisibility(View.VISIBLE);
                holder.badgeLayout.setBackground(getActivity().getResources().getDrawable(2131232810));
                holder.roleText.setText("主播");
                holder.icon.setImageResource(2131231943);
                break;
            case 2:
                holder.badgeLayout.setVisibility(View.VISIBLE);
                holder.badgeLayout.setBackground(getActivity().getResources().getDrawable(2131231241));
                holder.roleText.setText("连麦");
                holder.icon.setImageResource(2131231956);
                break;
        }
    }

    /**
     * Same badge rule as bindRoleHolder, applied to the role-notice layout: 0 hides, 1 and 2 show
     * their styles, and other values change nothing.
     */
    private void bindRoleNoticeHolder(RoleNoticeHolder holder, LiveMsgEntity entity) {
        if (!TextUtils.isEmpty(entity.getName())) {
            holder.nameText.setText(entity.getName());
        }
        switch (entity.getGiftCount()) {
            case 0:
                holder.badgeLayout.setVisibility(View.GONE);
                break;
            case 1:
                holder.badgeLayout.setVisibility(View.VISIBLE);
                holder.badgeLayout.setBackground(getActivity().getResources().getDrawable(2131232810));
                holder.roleText.setText("主播");
                holder.icon.setImageResource(2131231943);
                break;
            case 2:
                holder.badgeLayout.setVisibility(View.VISIBLE);
                holder.badgeLayout.setBackground(getActivity().getResources().getDrawable(2131231241));
                holder.roleText.setText("连麦");
                holder.icon.setImageResource(2131231956);
                break;
        }
    }

    /**
     * Name and content are overwritten only when non-empty. The badge follows the same giftCount
     * rule as the role binders.
     */
    private void bindMessageHolder(MessageHolder holder, LiveMsgEntity entity) {
        if (!TextUtils.isEmpty(entity.getName())) {
            holder.nameText.setText(entity.getName());
        }
        if (!TextUtils.isEmpty(entity.getText())) {
            holder.contentText.setText(entity.getText());
        }
        switch (entity.getGiftCount()) {
            case 0:
                holder.badgeLayout.setVisibility(View.GONE);
                break;
            case 1:
                holder.badgeLayout.setVisibility(View.VISIBLE);
                holder.badgeLayout.setBackground(getActivity().getResources().getDrawable(2131232810));
                holder.roleText.setText("主播");
                holder.icon.setImageResource(2131231943);
                break;
            case 2:
                holder.badgeLayout.setBackground(getActivity().getResources().getDrawable(2131231241));
                holder.roleText.setText("连麦");
                holder.icon.setImageResource(2131231956);
                holder.badgeLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void bindEnterRoomHolder(EnterRoomHolder holder, LiveMsgEntity entity) {
        if (!TextUtils.isEmpty(entity.getName())) {
            // The name is HTML-escaped before being wrapped in the colored font tag.
            holder.enterText.setText(Html.fromHtml("<font color='#FFF2A8'>" + TextUtils.htmlEncode(entity.getName()) + "</font>进入畅聊室"));
        }
    }

    /**
     * Can be called from another thread, because the danmaku is built on the handler's thread.
     * selfSend becomes arg1 = 1, which the handler turns into isLive.
     */
    public void postMessage(LiveMsgEntity liveMsgEntity, boolean selfSend) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = liveMsgEntity;
        if (selfSend) {
            msg.arg1 = 1;
        } else {
            msg.arg1 = 0;
        }
        handler.sendMessage(msg);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Order matters: the danmaku view and a new context must exist, and ButterKnife must bind
     * tvBg, tvSwitch and rlActionRight, before initDanmaku and initViews use them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = LayoutInflater.from(getContext()).inflate(2131493624, container, false);
        danmakuView = (IDanmakuView) v.findViewById(2131299718);
        danmakuContext = master.flame.danmaku.danmaku.model.android.DanmakuContext.create();
        ButterKnife.bind(this, v);
        running = true;
        initDanmaku();
        initViews();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view here too if onDestroyView has not already done it.
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        if (handler != null) {
            try {
                // Drops queued messages so none become danmaku after the fragment is gone.
                handler.removeCallbacksAndMessages(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the danmaku view together with its view hierarchy. Setting it to null makes the
        // handler skip later messages and lets onDestroy skip a second release.
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
    }

    /**
     * Holds the chat-message layout's badge, role, name, content and icon views, which
     * bindMessageHolder fills.
     */
    class MessageHolder extends BaseDanmakuHolder {
        private LinearLayout badgeLayout;
        private TextView roleText;
        private TextView nameText;
        private TextView contentText;
        private ImageView icon;

        private void bindViews(View v) {
            LinearLayout actionLayout = (LinearLayout) v.findViewById(2131296879);
            badgeLayout = (LinearLayout) v.findViewById(2131299392);
            icon = (ImageView) v.findViewById(2131298122);
            roleText = (TextView) v.findViewById(2131300660);
            contentText = (TextView) v.findViewById(2131300089);
            nameText = (TextView) v.findViewById(2131300713);
            ImageView actionRightArrow = (ImageView) v.findViewById(2131298003);
        }

        public MessageHolder(View view) {
            super(view);
            bindViews(view);
        }
    }

    /**
     * Holds the type-2 layout's badge, role, name and icon views, which bindRoleHolder fills.
     */
    class RoleHolder extends BaseDanmakuHolder {
        private LinearLayout badgeLayout;
        private TextView roleText;
        private TextView nameText;
        private ImageView icon;

        public RoleHolder(View view) {
            super(view);
            bindViews(view);
        }

        private void bindViews(View v) {
            badgeLayout = (LinearLayout) v.findViewById(2131299684);
            icon = (ImageView) v.findViewById(2131298014);
            roleText = (TextView) v.findViewById(2131300718);
            nameText = (TextView) v.findViewById(butterknife.R.id.text);
            TextView whoToWhoText = (TextView) v.findViewById(2131300199);
            ImageView actionRightArrow = (ImageView) v.findViewById(2131298003);
        }
    }

    /**
     * Holds the type-1 layout's views, which bindRoleNoticeHolder fills.
     */
    class RoleNoticeHolder extends BaseDanmakuHolder {
        private LinearLayout badgeLayout;
        private TextView roleText;
        private TextView nameText;
        private ImageView icon;

        public RoleNoticeHolder(View view) {
            super(view);
            bindViews(view);
        }

        private void bindViews(View v) {
            LinearLayout actionLayout = (LinearLayout) v.findViewById(R.id.actionLayout);
            badgeLayout = (LinearLayout) v.findViewById(2131299684);
            icon = (ImageView) v.findViewById(2131298014);
            roleText = (TextView) v.findViewById(2131300718);
            nameText = (TextView) v.findViewById(2131300713);
            TextView whoToWhoText = (TextView) v.findViewById(2131300089);
            ImageView actionRightArrow = (ImageView) v.findViewById(2131298003);
        }
    }

    /**
     * Holds the text view for the type-9 layout, which bindEnterRoomHolder fills.
     */
    class EnterRoomHolder extends BaseDanmakuHolder {
        private TextView enterText;

        public EnterRoomHolder(View view) {
            super(view);
            enterText = (TextView) view.findViewById(2131300280);
            ImageView actionRight = (ImageView) view.findViewById(2131298003);
        }
    }

    /**
     * Holds the text view for the type-6 layout, which bindWelcomeHolder fills.
     */
    class WelcomeHolder extends BaseDanmakuHolder {
        private TextView welcomeText;

        public WelcomeHolder(View view) {
            super(view);
            welcomeText = (TextView) view.findViewById(2131300454);
        }
    }

    /**
     * Common base so one ViewCacheStuffer can hold all five layouts. Each subclass looks up its
     * views once, in its constructor.
     */
    class BaseDanmakuHolder extends ViewCacheStuffer.ViewHolder {

        public BaseDanmakuHolder(View itemView) {
            super(itemView);
        }
    }


}
