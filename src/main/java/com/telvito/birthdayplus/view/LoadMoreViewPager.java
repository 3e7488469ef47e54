/*
 * A ViewPager that advances on a Handler timer, draws a row of bar indicators that stretch and
 * shrink with the scroll, and treats the adapter's last page as a pull-to-load-more zone rather
 * than a real page. The page change listener never lets the pager rest on that last page, and it
 * animates bar widths between 20dp and 3dp from the scroll offset. onScrollChanged calls the
 * load-more listener once per gesture when the pager is pulled a quarter page past the
 * second-to-last page. setIndicator only builds bars once an adapter is set, and the threshold
 * uses the width passed to setScrrenWidth. Touches pause the timer and lifting the finger restarts
 * it.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.adapter.ViewPagerAdapter;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import java.util.ArrayList;

public class LoadMoreViewPager extends ViewPager {
    /**
     * Carries only message what 0, the auto-scroll tick; each tick advances and schedules the
     * next, so the loop runs until stopAutoScroll removes the pending message.
     */
    private Handler handler;
    private long interval = 4000L;
    private boolean smoothScroll = true;
    private LinearLayout indicator;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Starts at -1 until the first state change; onScrollChanged compares it with
     * SCROLL_STATE_DRAGGING so a pull still under the finger is not snapped back.
     */
    private int scrollState = -1;
    /**
     * Width of one page in pixels, used for the load-more threshold; it stays 0 until
     * setScrrenWidth is called.
     */
    private int screenWidth;
    /**
     * One bar per page except the last, so bar i belongs to page i.
     */
    private ArrayList<View> indicatorViews = new ArrayList<>();
    /**
     * Set after onLoadMore fires and cleared when scrolling goes idle, so a single pull notifies
     * at most once even though onScrollChanged runs many times.
     */
    boolean loadMoreNotified = false;
    /**
     * Offset from the previous onPageScrolled call; the sign of the change picks which width
     * formula runs below.
     */
    private float lastPositionOffset;

    public LoadMoreViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }

    private void setupListeners() {
        //执行滚动动画
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    scrollToNext();
                    scheduleNext(interval);
                }
            }
        };

        // 监听滚动状态，更新指示器宽度，并在滚到最后一页时退回
        this.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The adapter must be a ViewPagerAdapter, or this cast throws ClassCastException.
                ViewPagerAdapter adapter = (ViewPagerAdapter) getAdapter();
                if (adapter != null) {
                    int count = adapter.getCount();
                    // The last page is the load-more slot, so reaching it sends the pager back to
                    // the page before it.
                    if (position == count - 1) {
                        setCurrentItem(count - 2);
                    }
                    // There are count - 1 bars, so position equals their number only on the last
                    // page; returning here avoids indexing past the list.
                    if (position == indicatorViews.size())
                        return;
                    // Scroll has settled on a page: its bar takes the full 20dp and every other
                    // bar shrinks to 3dp.
                    if (positionOffset == 0 && positionOffsetPixels == 0) {
                        View view = indicatorViews.get(position);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                        layoutParams.width = BirthdayUtils.dipToPx(getContext(), 20.0F);
                        view.setLayoutParams(layoutParams);
                        for (int i = 0; i < indicatorViews.size(); i++) {
                            if (i != position) {
                                view = indicatorViews.get(i);
                                layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                                layoutParams.width = BirthdayUtils.dipToPx(getContext(), 3.0F);
                                view.setLayoutParams(layoutParams);
                            }
                        }
                    } else if (positionOffset - lastPositionOffset > 0) {
                        View view = indicatorViews.get(position);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                        // The current bar loses 17dp times the offset while the next gains the
                        // same amount; with density 2 and offset 0.5 both come out at 40 - 34 *
                        // 0.5 = 23px.
                        layoutParams.width = (int) (BirthdayUtils.dipToPx(getContext(), 20.0F) - BirthdayUtils.dipToPx(getContext(), 17.0F) * positionOffset);
                        view.setLayoutParams(layoutParams);
                        // The last bar has no neighbour to grow.
                        if (position + 1 < indicatorViews.size()) {
                            view = indicatorViews.get(position + 1);
                            layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                            layoutParams.width = (int) (BirthdayUtils.dipToPx(getContext(), 3.0F) + BirthdayUtils.dipToPx(getContext(), 17.0F) * positionOffset);
                            view.setLayoutParams(layoutParams);
                        }
                    } else if (positionOffset - lastPositionOffset < 0) {
                        if (position + 1 < indicatorViews.size()) {
                            View view = indicatorViews.get(position + 1);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                            layoutParams.width = (int) (BirthdayUtils.dipToPx(getContext(), 20.0F) - BirthdayUtils.dipToPx(getContext(), 17.0F) * (1 - positionOffset));
                            view.setLayoutParams(layoutParams);
                        }
                        View view = indicatorViews.get(position);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                        layoutParams.width = (int) (BirthdayUtils.dipToPx(getContext(), 3.0F) + BirthdayUtils.dipToPx(getContext(), 17.0F) * (1 - positionOffset));
                        view.setLayoutParams(layoutParams);
                    }
                    lastPositionOffset = positionOffset;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                // State 0 is SCROLL_STATE_IDLE, the end of a scroll, which ends the
                // one-notification window.
                if (state == 0) {//viewpager滚动结束
                    loadMoreNotified = false;
                }
            }
        });
    }

    private void scheduleNext(long delay) {
        // Removing the pending tick first keeps at most one queued, so calling startAutoScroll
        // twice does not double the speed.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delay);
    }

    public void scrollToNext() {
        final PagerAdapter adapter = getAdapter();
        final int currentPosition = getCurrentItem();
        if (adapter != null) {
            final int count = adapter.getCount();
            if (count > 1) {
                int nextPosition = currentPosition + 1;
                if (nextPosition < 0) {//到最开头
                    setCurrentItem(count - 1, smoothScroll);
                } else if (nextPosition == count - 1) {//到最后一项
                    setCurrentItem(0, smoothScroll);
                } else {
                    // Middle pages always animate, whatever smoothScroll holds.
                    setCurrentItem(nextPosition, true);
                }
            }
        }
    }

    public void startAutoScroll() {
        scheduleNext(interval);
    }

    public void stopAutoScroll() {
        handler.removeMessages(0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        final ViewPagerAdapter adapter = (ViewPagerAdapter) getAdapter();
        if (adapter != null) {
            // Scroll x at which the second-to-last page fills the view; with count 5 and width
            // 1080 this is 3240, and the trigger below needs l above 3510.
            int maxParentScrollX = (adapter.getCount() - 2) * screenWidth;
            // Checked only outside dragging, so the snap-back and notification come once the
            // finger lets go and the pager settles past the line.
            if (l > maxParentScrollX + screenWidth / 4
                    && scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
                setCurrentItem(adapter.getCount() - 2);
                if (loadMoreListener != null && !loadMoreNotified) {
                    loadMoreListener.onLoadMore();
                    loadMoreNotified = true;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN
                || ev.getAction() == MotionEvent.ACTION_MOVE) {
            stopAutoScroll();
        } else if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            startAutoScroll();
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Rebuilds one 3dp-high bar with 3dp side margins for each page except the last, the first
     * 20dp wide to mark page 0. With no adapter yet it only stores the layout.
     */
    public void setIndicator(LinearLayout indicator) {
        this.indicator = indicator;
        ViewPagerAdapter adapter = (ViewPagerAdapter) getAdapter();
        if (adapter != null) {
            indicatorViews.clear();
            indicator.removeAllViews();
            for (int i = 0; i < adapter.getCount() - 1; i++) {
                View v = new View(getContext());
                // The view is added before its layout params are read, since addView gives it
                // LinearLayout.LayoutParams, which the cast below needs.
                this.indicator.addView(v);
                v.setBackgroundResource(R.drawable.oval_shape_eee);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
                layoutParams.leftMargin = BirthdayUtils.dipToPx(getContext(), 3.0F);
                layoutParams.rightMargin = BirthdayUtils.dipToPx(getContext(), 3.0F);
                layoutParams.height = BirthdayUtils.dipToPx(getContext(), 3.0F);
                layoutParams.width = BirthdayUtils.dipToPx(getContext(), i == 0 ? 20.0F : 3.0F);
                v.setLayoutParams(layoutParams);
                indicatorViews.add(v);
            }
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setScrrenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * Called when the user pulls past the last real page.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
