/*
 * Draws a set of circles that grow and fade out from the centre of the layout one after another,
 * like radar pulses. initAttrs reads the styled attributes, adds rippleCount equal-sized circle
 * children centred in the parent, and builds one AnimatorSet with scale and optional alpha
 * animators that start at staggered times for each child. start() makes the children visible and
 * runs the set. The running flag guards start() and lets onAttachedToWindow resume a looping set,
 * and reset() clears it. repeatMode 0 and 1 loop forever, while 2 plays once and reports its start
 * and end through the RippleAnimationListener.
 */
package com.telvito.birthdayplus.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import java.util.ArrayList;

public class RadarView extends RelativeLayout {
    //画笔
    private Paint paint;
    //波纹的颜色
    private int rippleColor;
    //波纹到外圈的背景距离
    private float rippleInset;
    /**
     * Stroke width in pixels, used only when drawStyle is not 0.
     */
    private int strokeWidth;
    //小波纹圈的最大半径值
    private float maxRadius;
    //属性动画队列
    private ArrayList<Animator> animators;

    //默认将整个水波分成6层--小水波
    private int rippleCount;

    //每层之间到延时时长
    private int delayPerRipple;

    //每个小摇摆圈最终放大倍数
    private float scale;

    //产生波纹到方式
    private int drawStyle;

    //布局参数
    private LayoutParams layoutParams;

    //是否已经开始了
    private boolean running = false;

    //动画集合
    private AnimatorSet animatorSet;

    //波纹集合
    private ArrayList<RippleView> ripples = new ArrayList<>();
    //动画周期时长
    private int duration;
    /**
     * When true no alpha animator is created, so the ripples keep full opacity while they grow.
     */
    private boolean hideAlpha = false;
    /**
     * 0 restarts each loop, 1 reverses it, and 2 plays once; any other value leaves the mapped
     * value at its initial 1, which equals ValueAnimator.RESTART, so it behaves like 0.
     */
    private int repeatMode;

    /**
     * Both constructors need an AttributeSet: outside the layout editor a null one makes initAttrs
     * throw, so the view can only be built from XML or with explicit attributes.
     */
    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context,attrs);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context,attrs);
    }
    /**
     * 初始化属性
     * @param context 上下文
     * @param attrs 自定义属性数组
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        // In the layout editor this returns before any field is set, so no paint, animator set or
        // ripple children exist there.
        if (isInEditMode()) {
            return;
        }
        if (attrs == null) {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleBackground);
        rippleColor = typedArray.getColor(R.styleable.RippleBackground_rippleBackground_rippleColor, getResources().getColor(2131099714));
        rippleInset = typedArray.getInt(R.styleable.RippleBackground_rippleBackground_rippleInset, BirthdayUtils.dipToPx(getContext(),
                2.0f));
        strokeWidth = typedArray.getInt(R.styleable.RippleBackground_rippleBackground_strokeWidth, BirthdayUtils.dipToPx(getContext(),
                2.0f));
        // This is the unscaled circle radius; at the default scale of 6, a 100 dp circle ends up
        // drawn 600 dp wide in radius.
        maxRadius = typedArray.getDimension(R.styleable.RippleBackground_rippleBackground_maxRadius, BirthdayUtils.dipToPx(getContext(), 100.0f));
        duration = typedArray.getInt(R.styleable.RippleBackground_rippleBackground_duration, 3000);
        // rippleCount divides duration below, so 0 throws ArithmeticException; with the defaults,
        // 3000 / 6 gives a 500 ms step between ripples.
        rippleCount = typedArray.getInt(R.styleable.RippleBackground_rippleBackground_rippleCount, 6);
        scale = typedArray.getFloat(R.styleable.RippleBackground_rippleBackground_scale, 6f);
        drawStyle = typedArray.getInt(R.styleable.RippleBackground_rippleBackground_drawStyle, 0);
        hideAlpha = typedArray.getBoolean(R.styleable.RippleBackground_rippleBackground_hideAlpha, false);
        repeatMode = typedArray.getInt(R.styleable.RippleBackground_rippleBackground_repeatMode,0);
        typedArray.recycle();

        // derived values
        delayPerRipple = duration / rippleCount;
        paint = new Paint();
        paint.setAntiAlias(true);
        // Fill mode forces the inset to 0 so each circle fills its whole square; stroke mode keeps
        // the inset as a gap between the circle and the child's edge.
        if (drawStyle == 0) { // 填充
            rippleInset = 0;
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        }
        paint.setColor(rippleColor);
        // Each child is a square of side 2 * (maxRadius + rippleInset): maxRadius 200 px and inset
        // 6 px give 412 px, and the circle drawn in it has radius 206 - 6 = 200. One LayoutParams
        // object is shared by all children.
        layoutParams = new LayoutParams((int) (2 * (maxRadius + rippleInset)), (int) (2 * (maxRadius + rippleInset)));
        layoutParams.addRule(CENTER_IN_PARENT, TRUE);
        animatorSet = new AnimatorSet();//创建动画集合
        // AnimatorSet.setDuration and setInterpolator apply to every child animator, so each scale
        // and alpha pass lasts duration ms.
        animatorSet.setDuration(duration);//设置一个动画周期到总时长
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animators = new ArrayList<>();
        // This holds a ValueAnimator repeat-mode constant, or INFINITE as the marker for play-once
        // mode; it is only ever passed to setRepeatMode.
        int repeatCount = 1;
        switch (repeatMode) {
            case 0:
                repeatCount = ValueAnimator.RESTART;
                break;
            case 1:
                repeatCount = ValueAnimator.REVERSE;
                break;
            case 2:
                repeatCount = ValueAnimator.INFINITE;
                break;
        }
        // Ripple i starts i * delayPerRipple ms after the set. With 3000 ms and 6 ripples they
        // begin at 0, 500, ... 2500 ms, and because all share one duration they stay evenly spaced
        // on every loop.
        for (int i = 0; i < rippleCount; i++) { // 依次开始屏幕水波效果步骤：
            RippleView rippleView = new RippleView(getContext());
            addView(rippleView, layoutParams);// 布局设置到ViewGroup
            ripples.add(rippleView);
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, scale);
            // For modes 0 and 1 the animator repeats forever in the chosen mode; for mode 2 it
            // keeps the default repeat count and plays once.
            if (repeatCount != ValueAnimator.INFINITE) {
                scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
                scaleXAnimator.setRepeatMode(repeatCount);
            }
            scaleXAnimator.setStartDelay(i * delayPerRipple);
            animators.add(scaleXAnimator);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, scale);
            if (repeatCount != ValueAnimator.INFINITE) {
                scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
                scaleYAnimator.setRepeatMode(repeatCount);
            }
            scaleYAnimator.setStartDelay(i * delayPerRipple);
            animators.add(scaleYAnimator);
            // Without this animator each ripple adds two animators to the list instead of three.
            if (!hideAlpha){
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 1.0f, 0f);
                if (repeatCount != ValueAnimator.INFINITE) {
                    alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    alphaAnimator.setRepeatMode(repeatCount);
                }
                alphaAnimator.setStartDelay(i * delayPerRipple);
                animators.add(alphaAnimator);
            }
        }
        animatorSet.playTogether(animators);// 动画集合设置到属性动画对象集合

        // The end callback fires only when every animator has finished, which only a play-once set
        // does on its own. Looping modes get onStart from start() instead and never get onStop
        // from this view.
        if (repeatCount == ValueAnimator.INFINITE) {
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if(RadarView.this.listener != null){
                        RadarView.this.listener.onStop();
                    }
                }
                @Override
                public void onAnimationStart(Animator animator) {
                    if(RadarView.this.listener != null){
                        RadarView.this.listener.onStart();
                    }
                }
                @Override
                public void onAnimationCancel(Animator animator) {
                }
                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
    }

    /**
     * 是否正在运行中
     *
     * @return 是否执行中
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * 重新恢复
     */
    public void reset() {
        // Only the flag is cleared: a running animation and visible ripples are left as they are,
        // but the next start() passes its guard and starts the set again.
        running = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts a looping set that onDetachedFromWindow cancelled, but only if start() ran
        // before; a play-once set is not replayed.
        if (running && repeatMode != 2 && !animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the looping modes are cancelled here; mode 2 runs once and ends by itself.
        if (animatorSet != null && repeatMode != 2) {
            animatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 发动水波--水波动画开始执行
     */
    public void start() {
        // 如果没在执行
        if (!isRunning()) {
            // 循环修改每一个水波
            for (RippleView rippleView : ripples) {
                //设置显示状态
                rippleView.setVisibility(VISIBLE);
            }
            // 执行动画
            animatorSet.start();
            // The flag is not cleared when a play-once set ends, so isRunning() stays true until
            // reset().
            running = true;
            // Play-once mode gets onStart from the AnimatorSet listener instead, so this check
            // keeps it from being called twice.
            if (listener != null && repeatMode != 2) {
                listener.onStart();
            }
        }
    }

    /**
     * 获取动画监听
     * @return 动画监听
     */
    public RippleAnimationListener getAnimationListener() {
        return listener;
    }

    /**
     * 设置动画监听
     * @param listener 动画监听
     */
    public void setAnimationListener(RippleAnimationListener listener) {
        this.listener = listener;
    }

    /**
     * May stay null; every call site checks it before use.
     */
    private RippleAnimationListener listener;
    /**
     * 波纹动画监听器
     */
    public interface RippleAnimationListener {
        /**
         * onStop is only delivered in repeatMode 2, when its single pass ends.
         */
        void onStart();
        void onStop();
    }

    private class RippleView extends View { // 水波。 扩散出去的小圈view
        public RippleView(Context context) {
            super(context);
            // Ripples stay hidden until start(), so the unscaled circles don't show before the
            // animation runs.
            setVisibility(View.INVISIBLE);// 小波纹圈不显示
        }
        @Override
        protected void onDraw(Canvas canvas) { //画小圈摇摆圈
            // The circle is drawn at the child's own centre, while the ScaleX and ScaleY animators
            // scale the whole child around its default centre pivot, so the circle grows in place.
            int radius = Math.min(getWidth(), getHeight()) / 2;// 计算半径
            canvas.drawCircle(radius, radius, radius - rippleInset, paint);// 画圆。半径之差就是之间到间宽
        }
    }
}
