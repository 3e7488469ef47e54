/*
 * A ViewPager carousel that advances on a Handler timer and is built around an adapter whose first
 * and last positions stand for pages at the other end. Only positions 1 to count - 2 get indicator
 * dots, and when scrolling rests on 0 or count - 1 it jumps, without animation, to the matching
 * inner page. Its page listener hands every callback to an optional PageChangeListener, records
 * the selected position and rebuilds the dots. It swaps ViewPager's private scroller for a
 * ScaledScroller by reflection so the page animation can be lengthened. Touches can pause auto
 * play, and canScroll can turn off manual paging.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import java.lang.reflect.Field;

public class MyAutoSwitchPager extends ViewPager {
    /**
     * 滑动间隔时间
     */
    private long interval = 4000;

    /**
     * 轮播方向
     * 取值：0（向左）
     * 取值：1（向右）
     */
    private int direction = 1;

    /**
     * 是否循环滚动，默认为true
     */
    private boolean cycle = true;

    /**
     * 手点击时是中止scroll的
     */
    private boolean stopScrollWhenTouch = true;

    /**
     * 边界滑动模式
     */
    private int slideBorderMode = 0;

    /**
     * 循环边界时，是否显示动画，默认为true
     */
    private boolean borderAnimation = true;

    /**
     * Carries only message what 0, the auto-play tick.
     */
    private AutoSwitchHandler handler;

    /**
     * 是否正在自动轮播
     */
    private boolean autoPlaying = false;

    /**
     * 触摸中止轮播后为true，会在up时调用startAutoPlay()
     */
    private boolean touchHeld = false;

    /**
     * Optional; it receives each page callback before this class handles it.
     */
    private PageChangeListener pageChangeListener;

    /**
     * 可调整动画时长的Scroller
     */
    private ScaledScroller scroller = null;
    /**
     * When false, both touch methods return false, so swipes go to the parent and the pager cannot
     * be paged by hand, while the timer still runs.
     */
    private boolean canScroll = true;
    /**
     * The dots are rebuilt only in onPageSelected, so a newly set indicator stays empty until the
     * next selection.
     */
    private LinearLayout indicator;
    /**
     * The last selected position, read when scrolling goes idle to decide whether to jump.
     */
    private int currentPosition;

    public MyAutoSwitchPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPager();
    }

    private void setupPager() {
        handler = new AutoSwitchHandler();
        // setScrollDurationFactor depends on this step having worked, since scroller stays null
        // otherwise.
        injectScroller();
        this.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
                currentPosition = position;
                int count = getAdapter().getCount();
                if (position > count)
                    return;
                if (indicator != null) {
                    // The dots are rebuilt from scratch on every selection.
                    indicator.removeAllViews();
                    // With count 2 or less there is at most one inner page, so the dots are
                    // hidden.
                    if (count <= 2 && indicator != null) {
                        indicator.setVisibility(View.GONE);
                        return;
                    }
                    // One dot per inner page, dot i lit when i is the selected position; with
                    // count 5 the dots are for 1, 2 and 3, and none is lit while position 4 is
                    // shown, until the idle jump selects 1.
                    for (int i = 1; i <= getAdapter().getCount() - 2; i++) {
                        final ImageView img = new ImageView(getContext());
                        if (i == position) {
                            img.setBackgroundResource(R.drawable.shape_circle_f56);
                        } else {
                            img.setBackgroundResource(R.drawable.oval_shape_eee);
                        }
                        LinearLayout.LayoutParams layoutParams;
                        // Dots are 5dp squares with a 5dp left margin.
                        int iv_height = BirthdayUtils.dipToPx(getContext(), 5.0F);
                        layoutParams = new LinearLayout.LayoutParams(iv_height, iv_height);
                        layoutParams.leftMargin = iv_height;
                        img.setLayoutParams(layoutParams);
                        // Adds are posted to the indicator's queue, so they run after
                        // removeAllViews and in loop order.
                        indicator.post(new Runnable() {

                            @Override
                            public void run() {
                                indicator.addView(img);
                            }
                        });
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(arg0, arg1, arg2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(arg0);
                }

                // Jumping only once the pager is idle keeps the scroll animation from being cut
                // off; with count 5, resting on 4 goes to 1 and resting on 0 goes to 3, with no
                // animation so the switch does not show.
                if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
                    final PagerAdapter adapter = getAdapter();
                    // 当滑动了最后一位的时候，切换到第二位
                    if (currentPosition == adapter.getCount() - 1) {
                        setCurrentItem(1, false);
                    }
                    else if (currentPosition == 0) {
                        setCurrentItem(adapter.getCount() - 2, false);
                    }
                }
            }
        });
    }

    private void scheduleNext(long delay) {
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delay);
    }

    private void injectScroller() {
        try {
            // mScroller and sInterpolator are private ViewPager fields; the default interpolator
            // is read so the scaled scroller keeps the same curve, then the new scroller is
            // written into this instance. Any failure is printed and the stock scroller stays.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);

            this.scroller = new ScaledScroller(getContext(), (Interpolator) interpolator.get(null));
            scroller.set(this, this.scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取轮播方向<br>
     * 向左：0<br>
     * 向右：1
     */
    public int getDirection() {
        // Any value other than 0 reads as 1, matching scrollToNextItem, which treats only 0 as
        // leftward.
        return (direction == 0 ? 0 : 1);
    }

    /**
     * 获取滑动间隔
     */
    public long getInterval() {
        return interval;
    }

    /**
     * 获取边界滑动模式
     */
    public int getSlideBorderMode() {
        return slideBorderMode;
    }

    /**
     * 移除Handler中所有的消息和回调
     */
    public void cancelAutoPlay() {
        if (handler != null) {
            // Removes every queued message and callback, but unlike stopAutoPlay it leaves
            // autoPlaying unchanged.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 切换到下一页
     */
    public void scrollToNextItem() {
        final PagerAdapter adapter = getAdapter();
        final int currentItem = getCurrentItem();

        if (adapter != null) {
            final int count = adapter.getCount();
            if (count > 1) {
                // Direction 0 steps back and any other value steps forward.
                int nextItem = (direction == 0 ? currentItem - 1 : currentItem + 1);
                // Past either end it wraps to the other end only when cycle is on, animating per
                // borderAnimation; otherwise it stays put.
                if (nextItem < 0) {
                    if (cycle) {
                        setCurrentItem(count - 1, borderAnimation);
                    }
                }
                else if (nextItem == count) {
                    if (cycle) {
                        setCurrentItem(0, borderAnimation);
                    }
                }
                else {
                    setCurrentItem(nextItem, true);
                }
            }
        }
    }

    /**
     * 开始轮播
     */
    public void startAutoPlay() {
        // autoPlaying is read by onTouchEvent to decide whether a move should pause the timer.
        autoPlaying = true;
        scheduleNext(interval);
    }

    /**
     * 中止轮播
     */
    public void stopAutoPlay() {
        autoPlaying = false;
        handler.removeMessages(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canScroll) {
            return super.onInterceptTouchEvent(ev);
        }
        else {
            return false;
        }
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            // Down always pauses; move pauses only while auto play is on, so later moves do not
            // repeat it. touchHeld marks that the gesture paused it, and up or cancel then restarts it.
            if ((ev.getAction() == MotionEvent.ACTION_DOWN) || (ev.getAction() == MotionEvent.ACTION_MOVE && autoPlaying)) {
                touchHeld = autoPlaying;
                stopAutoPlay();
            }
            else if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) && touchHeld) {
                startAutoPlay();
            }
        }
        if (canScroll) {
            return super.onTouchEvent(ev);
        }
        else {
            return false;
        }
    }

    /**
     * 设置循环边界时，是否显示动画，默认为true
     */
    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }

    public void setCanScroll(boolean isScroll) {
        canScroll = isScroll;
    }

    /**
     * 设置页面变化的监听器
     */
    public void setChangedListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * 设置是否循环滚动
     */
    public void setCycle(boolean isCycle) {
        this.cycle = isCycle;
    }

    /**
     * 设置轮播方向：0（向左）、1（向右）
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setIndicator(LinearLayout indicator) {
        this.indicator = indicator;
    }

    /**
     * 设置滑动间隔时间（单位：ms）
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * 设置动画时长的倍数因子
     */
    public void setScrollDurationFactor(double scrollFactor) {
        // Needs injectScroller to have set scroller.
        scroller.setDurationScale(scrollFactor);
    }

    /**
     * 设置边界滑动模式
     */
    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    /**
     * 定时处理器
     */
    private class AutoSwitchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                // 切换到下一页
                scrollToNextItem();
                // Advancing then rescheduling keeps ticks one interval apart until stopAutoPlay or
                // cancelAutoPlay clears the queue.
                scheduleNext(interval);
            }
        }
    }

    public interface PageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }
}
