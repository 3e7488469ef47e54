/*
 * Turns raw touch events on a danmaku view into the view's click, long-click and view-click
 * callbacks. onTouchEvent feeds each event to a GestureDetector whose listener, on a confirmed
 * single tap or a long press, gathers the visible danmaku whose bounds overlap a box around the
 * touch point and hands them to the view's OnDanmakuClickListener. The box half-sizes come from
 * the view's X and Y offsets, re-read on each down and long press and kept in two fields that the
 * hit test reads. A single tap that hits nothing, or whose danmaku callback returns false, is
 * passed to the listener's onViewClick instead.
 */
package app.danmaku;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;

/**
 * DanmakuView 手势检测与碰撞检测 处理类<br/>
 */
public class DanmakuTouchHandler {
    /**
     * Set once in the constructor; every callback reads the visible danmaku, offsets and click
     * listener from it.
     */
    private IDanmakuView danmakuView;
    private final GestureDetector gestureDetector;
    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Returning true claims the gesture so the detector can go on to report a tap or long
        // press; with no view or no listener it returns false. It also refreshes the hit-box half
        // sizes that the later tap uses.
        @Override
        public boolean onDown(MotionEvent e) {
            if (danmakuView == null || danmakuView.getOnDanmakuClickListener() == null) {
                return false;
            }

            touchSlopX = danmakuView.getXOff();
            touchSlopY = danmakuView.getYOff();

            return true;
        }

        // Re-reads the offsets so the hit box matches the view at the moment of the press; a long
        // press that hits nothing is dropped and never falls back to onViewClick.
        @Override
        public void onLongPress(MotionEvent e) {
            if (danmakuView.getOnDanmakuClickListener() == null) {
                return;
            }

            touchSlopX = danmakuView.getXOff();
            touchSlopY = danmakuView.getYOff();

            IDanmakus danmakus = findDanmakusAt(e.getX(), e.getY());
            if (danmakus == null || danmakus.isEmpty()) {
                return;
            }

            dispatchDanmakuClick(danmakus, true);
        }

        //遍历屏幕中所有的显示的弹幕，找出点击事件中所有的弹幕
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            IDanmakus danmakus = findDanmakusAt(e.getX(), e.getY());
            boolean clickEvent = false;
            if (danmakus != null && !danmakus.isEmpty()) {
                clickEvent = dispatchDanmakuClick(danmakus, false);
            }
            // Reached both when nothing was hit and when onDanmakuClick returned false.
            if (!clickEvent) {
                clickEvent = dispatchViewClick();
            }

            return clickEvent;
        }
    };
    /**
     * Half-width and half-height of the hit box centred on the touch point; for example x=100 with
     * an X offset of 20 tests the span 80 to 120, so a danmaku spanning 110 to 300 is hit.
     */
    private float touchSlopX;
    private float touchSlopY;
    /**
     * Scratch rectangle reused for every danmaku in findDanmakusAt, so the hit test allocates no
     * rect per item.
     */
    private RectF hitRect;

    private DanmakuTouchHandler(IDanmakuView view) {
        danmakuView = view;
        hitRect = new RectF();
        // The cast requires the IDanmakuView implementation to be an Android View; its context is
        // used to build the detector.
        gestureDetector = new GestureDetector(((View) danmakuView).getContext(), gestureListener);
    }

    /**
     * Get an instance
     *
     * @return instance
     */
    public synchronized static DanmakuTouchHandler create(IDanmakuView view) {
        return new DanmakuTouchHandler(view);
    }

    public boolean onTouchEvent(MotionEvent e) {
        return gestureDetector.onTouchEvent(e);
    }

    /**
     * Returns the listener's answer, or false when no listener is set, so the single-tap path can
     * decide whether to fall back.
     */
    private boolean dispatchDanmakuClick(IDanmakus danmakus, boolean longClick) {
        IDanmakuView.OnDanmakuClickListener onDanmakuClickListener = danmakuView.getOnDanmakuClickListener();
        if (onDanmakuClickListener != null) {
            if (longClick) {
                return onDanmakuClickListener.onDanmakuLongClick(danmakus);
            } else {
                return onDanmakuClickListener.onDanmakuClick(danmakus);
            }
        }
        return false;
    }

    private boolean dispatchViewClick() {
        IDanmakuView.OnDanmakuClickListener onDanmakuClickListener = danmakuView.getOnDanmakuClickListener();
        if (onDanmakuClickListener != null) {
            return onDanmakuClickListener.onViewClick(danmakuView);
        }
        return false;
    }

    /**
     * Always returns a non-null collection, which is empty when nothing is visible or nothing
     * overlaps.
     */
    private IDanmakus findDanmakusAt(final float x, final float y) {
        final IDanmakus result = new Danmakus();
        hitRect.setEmpty();

        IDanmakus danmakuList = danmakuView.getCurrentVisibleDanmakus();
        if (danmakuList == null || danmakuList.isEmpty()) {
            return result;
        }

        //Consumer循环、比较、判断、然后收集
        danmakuList.forEachSync(new IDanmakus.DefaultConsumer<BaseDanmaku>() {

            @Override
            public int accept(BaseDanmaku danmaku) {
                if (danmaku != null) {
                    // intersect overwrites hitRect with the overlap, so it is reset from each
                    // danmaku's bounds before every test.
                    hitRect.set(danmaku.getLeft(), danmaku.getTop(), danmaku.getRight(), danmaku.getBottom());
                    if (hitRect.intersect(x - touchSlopX, y - touchSlopY, x + touchSlopX, y + touchSlopY)) {
                        result.addItem(danmaku);
                    }
                }
                return 0;
            }
        });
        return result;
    }
}
