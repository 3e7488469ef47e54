package com.telvito.birthdayplus.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager whose first and last children are copies used for wrap-around. Child i is laid
 * out at x (i-1)*itemWidth, so scrollX is currentItem*itemWidth and currentItem runs from -1 to
 * childCount-2. With 5 children the real items are children 1 to 3, and currentItem 0 to 2.
 */
public class BannerView extends ViewGroup {
    private Scroller scroller;
    BannerScroller scrollHelper;
    int touchStartX = 0;
    private int intervalTime = 5000;
    private boolean autoPlay = false;
    private boolean touching = false;
    private boolean snapping = false;
    private boolean flung = false;
    private OnItemClickListener itemClickListener;
    private OnItemChangedListener itemChangedListener;
    /**
     * Auto-play cycle: message 1 advances one item and posts message 2, which posts message 1
     * again after intervalTime. Message 1 is dropped while autoPlay is false or a finger is down,
     * and no message 2 follows, so the cycle ends.
     */
    private Handler autoPlayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && autoPlay && !touching) {
                super.handleMessage(msg);
                currentItem++;
                scrollToCurrentItem();
                autoPlayHandler.sendEmptyMessage(2);
            } else if (msg.what == 2) {
                autoPlayHandler.sendEmptyMessageDelayed(1, intervalTime);
            }
        }
    };
    private GestureDetector gestureDetector;
    int currentItem;
    private int itemWidth;
    private int itemHeight;
    private OnTouchListener onTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {

            // The detector sees every event first, so taps reach the click listener even with one
            // child.
            gestureDetector.onTouchEvent(event);

            final int count = getChildCount();
            if (count <= 1)
                return false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Reset so that a fling from an earlier gesture does not suppress this
                    // gesture's snap.
                    flung = false;
                    touching = true;
                    if (autoPlay) {
                        stopAutoPlay();
                    }
                    touchStartX = (int) event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touching = false;
                    // A fling has already moved currentItem, so only a drag without a fling is
                    // judged by distance here.
                    if (!flung) {
                        int diffx = (int) (event.getX() - touchStartX);
                        // The thresholds differ by direction. With itemWidth 1000, a drag right of
                        // over 400 px goes back and a drag left of over 333 px goes forward.
                        // Anything shorter snaps back to the same item.
                        if (diffx > itemWidth * 2 / 5) {
                            currentItem--;
                        } else if (-diffx > itemWidth / 3) {
                            currentItem++;
                        }
                        // Clamp to -1..count-2, the two edge copies; computeScroll then jumps from
                        // a copy to the real item.
                        currentItem = currentItem < -1 ? -1
                                : currentItem > count - 2 ? count - 2
                                : currentItem;
                        scrollToCurrentItem();
                    }
                    if (autoPlay) {
                        autoPlay = true;
                        autoPlayHandler.sendEmptyMessage(2);
                    }
                    break;
                default:
                    break;
            }

            return true;

        }

    };

    public BannerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Every touch is intercepted, so children never receive touches. Clicks are reported
        // through onSingleTapUp with currentItem instead.
        return true;
    }

    /**
     * Animates from the current scroll to currentItem*itemWidth over 150 ms. Clearing snapping
     * hands computeScroll back to scrollHelper.
     */
    private void scrollToCurrentItem() {
        int childCount = getChildCount();
        if (currentItem > childCount - 2) {
            currentItem = childCount - 2;
        }
        if (currentItem < -1) {
            currentItem = -1;
        }

        snapping = false;
        int x0 = getScrollX();
        int x1 = currentItem * itemWidth;
        int dx = x1 - x0;
        scrollHelper.startScroll(getScrollX(), 0, dx, 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (snapping) {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                invalidate();
            }
            return;
        }

        // computeOffset returns false while moving and on the frame that reaches the end, and true
        // afterwards. The exact end position is therefore applied before the edge jump below.
        if (!scrollHelper.computeOffset()) {
            scrollTo((int) scrollHelper.getCurrentX(), 0);
            invalidate();
        } else if (scrollHelper.isFinished()) {
            // jump from the duplicated edge items back to the real ones
            if (currentItem == -1) {
                snapping = true;
                // With 5 children, landing on copy -1 jumps to item 2 at scrollX 2*itemWidth, and
                // landing on copy 3 jumps to item 0.
                currentItem = getChildCount() - 3;
                scrollTo((getChildCount() - 3) * itemWidth, 0);
            } else if (currentItem == getChildCount() - 2) {
                snapping = true;
                currentItem = 0;
                scrollTo(0, 0);
            }
            // size is childCount-2 because the two edge copies are not items. This fires on every
            // pass after a scroll ends, unless an edge jump set snapping.
            if (itemChangedListener != null) {
                itemChangedListener.onItemChanged(currentItem, getChildCount() - 2);
            }
        }
    }

    public void init(final Context context) {
        scrollHelper = new BannerScroller(context);
        setLongClickable(true);
        scroller = new Scroller(context);

        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(final MotionEvent arg0) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(currentItem);
                }
                return false;
            }

            @Override
            public void onShowPress(final MotionEvent arg0) {

            }

            @Override
            public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
                                    final float distanceX, final float distanceY) {
                int childCount = getChildCount();
                if (childCount <= 1) {
                    return false;
                }

                // Only moves above 5 px stop the parent from intercepting, so small sideways
                // jitter still lets a parent scroll vertically.
                if (distanceX > 5f || distanceX < -5f) {
                    requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is the previous x minus the current x, so a finger moving left gives a
                // positive value and scrolls toward the next item.
                scrollBy((int) distanceX, 0);
                // Because stopped stays true, clearing finished makes computeScroll take neither
                // branch. The drag position is not overwritten, and no item change fires mid-drag.
                scrollHelper.finished = false;
                return false;
            }

            @Override
            public void onLongPress(final MotionEvent arg0) {

            }

            @Override
            public boolean onFling(final MotionEvent e1, final MotionEvent e2,
                                   final float velocityX, final float velocityY) {
                int childCount = getChildCount();
                if (childCount <= 1) {
                    return false;
                }

                // Velocity is in px per second. A leftward fling faster than 3000 advances and a
                // rightward one goes back. flung tells ACTION_UP to skip its distance check.
                if (velocityX < -3000) {
                    currentItem++;
                    flung = true;
                    scrollToCurrentItem();
                } else if (velocityX > 3000) {
                    currentItem--;
                    flung = true;
                    scrollToCurrentItem();
                }
                return false;
            }

            @Override
            public boolean onDown(final MotionEvent arg0) {
                return false;
            }
        });
        setOnTouchListener(onTouchListener);
    }

    public void setIntervalTime(final int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setOnItemChangedListener(final OnItemChangedListener itemChangedListener) {
        this.itemChangedListener = itemChangedListener;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface OnItemChangedListener {
        public void onItemChanged(int curIndex, int size);
    }

    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        public void onClick(int index);
    }

    class BannerScroller {

        private long startTime = 0;
        private long duration;
        private long currentX;
        private int startX;
        private int startY;
        private int distanceX;
        private int distanceY;
        private boolean finished = false;
        private boolean stopped = false;

        public BannerScroller(final Context context) {
            finished = false;
        }

        // returns true once the scroll has stopped; until then it updates the current x
        public boolean computeOffset() {
            if (stopped) {
                return stopped;
            }
            long systemClock = SystemClock.uptimeMillis();
            long timePassed = systemClock - startTime;

            if (timePassed < duration) {
                // Example: startX 0, distanceX 1000 and duration 150 give currentX 500 at 75 ms.
                currentX = startX + (distanceX * timePassed / duration);
                return false;
            } else {
                currentX = startX + distanceX;
                stopped = true;
                finished = true;
            }
            // The ending frame still returns false so the caller applies startX+distanceX; later
            // calls return true through stopped.
            return false;
        }

        public long getCurrentX() {
            return currentX;
        }

        public boolean isFinished() {
            return finished;
        }

        public void startScroll(final int startX, final int startY, final int distanceX,
                                final int distanceY) {
            startScrollWithDuration(startX, startY, distanceX, distanceY, 150);
        }

        public void startScrollWithDuration(final int startX, final int startY, final int
                distanceX, final int distanceY, final int duration) {
            this.startX = startX;
            this.startY = startY;
            this.distanceX = distanceX;
            this.distanceY = distanceY;
            this.duration = duration;
            this.stopped = false;
            this.finished = false;
            this.startTime = SystemClock.uptimeMillis();
        }
    }

    public void stopAutoPlay() {
        // Both message kinds must be removed, or a pending message 2 would restart the cycle.
        autoPlayHandler.removeMessages(1);
        autoPlayHandler.removeMessages(2);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int
            b) {
        final int count = getChildCount();
        // A single child gets no edge copies and sits at 0; touch handling ignores counts of one
        // or less.
        if (count == 1) {
            View v = getChildAt(0);
            int width = itemWidth;
            v.layout(0, 0, width, itemHeight);

        } else {
            for (int i = 0; i < count; ++i) {
                final View v = getChildAt(i);
                int width = itemWidth;
                // Child i spans [(i-1)*width, i*width), so child 0 is off to the left and child 1
                // shows at scrollX 0. Every layout pass keeps currentItem and scrolls back to it.
                v.layout(-1 * width + i * width, 0, i * width, itemHeight);
            }
            scrollTo(currentItem * itemWidth, 0);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        itemWidth = getMeasuredWidth();
        itemHeight = getMeasuredHeight();
    }
}
