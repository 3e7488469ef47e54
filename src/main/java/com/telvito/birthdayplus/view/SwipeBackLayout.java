/*
 * A FrameLayout that moves an activity's content view under itself so DragHelper can drag that
 * content from configured edges. While dragging it draws edge shadows and a scrim that fades over
 * the uncovered area. The constructor configures the helper from styled attributes.
 * attachToActivity must run for dragging to have any content, because contentView stays null until
 * then and onLayout skips it. onLayout, computeScroll and drawChild read the package-visible
 * fields contentLeft, contentTop, scrollProgress and trackingEdge, which this class never assigns
 * itself.
 */
package com.telvito.birthdayplus.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telvito.birthdayplus.R;

public class SwipeBackLayout extends FrameLayout {
    /**
     * Maps the styled enum index 0..3 to the edge bit masks used throughout: 1 is left, 2 is
     * right, 8 is bottom, and 11 is all three (1|2|8).
     */
    private static final int[] edgeFlags = new int[]{1, 2, 8, 11};
    float threshold = 0.3f;
    /**
     * Recomputed on every computeScroll as 1 - scrollProgress. drawChild paints the scrim only
     * while this is above zero.
     */
    private float scrollPercent;
    private boolean swipeEnabled = true;
    /**
     * The default scrim is black with alpha 0x99, which is 153.
     */
    private int scrimColor = 0x99000000;
    /**
     * One Rect is reused by drawChild so that no allocation happens per draw.
     */
    private Rect hitRect = new Rect();
    int edgeFlag;
    int trackingEdge;
    float scrollProgress;
    int contentLeft;
    int contentTop;
    EdgeListener edgeListener;
    DragHelper dragHelper;
    Drawable leftShadow;
    Drawable rightShadow;
    Drawable bottomShadow;
    Activity activity;
    View contentView;
    /**
     * Set true for the duration of onLayout, so that requestLayout calls triggered by laying out
     * contentView are swallowed instead of scheduling another pass.
     */
    private boolean inLayout;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 2130772304);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // The helper is created first because the edge size, tracked edges and minimum velocity
        // are applied to it below.
        dragHelper = DragHelper.create(this, new DragCallback(this));

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SwipeBackLayout, defStyle,
                2131165308);
        // The default of -1 marks an absent attribute, and only a positive size overrides the
        // helper's own edge size.
        int edgeSize = a.getDimensionPixelSize(R.styleable.SwipeBackLayout_swipeBackLayout_edgeSize, -1);
        if (edgeSize > 0)
            dragHelper.setEdgeSize(edgeSize);
        // Attribute index 1 defaults to enum index 0, which gives mask 1 (left only). An index of
        // 4 or more would throw, because the table has four entries.
        edgeFlag = edgeFlags[a.getInt(1, 0)];
        dragHelper.setEdgeTrackingEnabled(edgeFlag);

        int leftShadowResId = a
                .getResourceId(R.styleable.SwipeBackLayout_swipeBackLayout_leftShadowResId, R.drawable.swipe_back_layout_drawable_0341);
        int rightShadowResId = a.getResourceId(R.styleable.SwipeBackLayout_swipeBackLayout_rightShadowResId,
                R.drawable.swipe_back_layout_drawable_0342);
        int bottomShadowResId = a.getResourceId(R.styleable.SwipeBackLayout_swipeBackLayout_bottomShadowResId,
                R.drawable.swipe_back_layout_drawable_0340);
        setShadow(leftShadowResId, 1);
        setShadow(rightShadowResId, 2);
        setShadow(bottomShadowResId, 8);
        a.recycle();

        final float density = getResources().getDisplayMetrics().density;
        // The minimum velocity is 400 scaled by screen density, so density 2.0 gives 800 pixels.
        final float minVel = 400 * density;
        dragHelper.setMinVelocity(minVel);
    }

    private void setShadow(int resId, int edgeFlag) {
        Drawable shadow = getResources().getDrawable(resId);
        // The else-if chain stores a shadow under only its lowest matching edge, so a combined
        // mask such as 11 would fill only leftShadow.
        if ((edgeFlag & 1) != 0) {
            leftShadow = shadow;
        } else if ((edgeFlag & 2) != 0) {
            rightShadow = shadow;
        } else if ((edgeFlag & 8) != 0) {
            bottomShadow = shadow;
        }
        invalidate();
    }

    public final void attachToActivity(Activity activity) {
        this.activity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.windowBackground});
        // The resource id is 0 when the theme defines no windowBackground, and
        // setBackgroundResource(0) then clears the background.
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        decorChild.setBackgroundResource(background);
        // The order matters because a view can have only one parent. The decor's child is detached
        // before being added here, and then this layout takes its place inside the decor.
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    @Override
    public void computeScroll() {
        // For example, scrollProgress 0.25 gives scrollPercent 0.75.
        scrollPercent = 1 - scrollProgress;
        // Another animation frame is posted only while the helper is still settling, so the settle
        // runs to its end.
        if (dragHelper.continueSettling()) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean drawContent = child == contentView;
        Rect childRect = hitRect;
        child.getHitRect(childRect);
        // Shadows are drawn outside the child's hit rect, once for each enabled edge bit, before
        // the child itself. This happens for every child, whichever edge is being tracked.
        if ((edgeFlag & 1) != 0) {
            leftShadow.setBounds(childRect.left
                            - leftShadow.getIntrinsicWidth(), childRect.top,
                    childRect.left, childRect.bottom);
            leftShadow.draw(canvas);
        }
        if ((edgeFlag & 2) != 0) {
            rightShadow.setBounds(childRect.right, childRect.top,
                    childRect.right + rightShadow.getIntrinsicWidth(),
                    childRect.bottom);
            rightShadow.draw(canvas);
        }
        if ((edgeFlag & 8) != 0) {
            bottomShadow.setBounds(childRect.left, childRect.bottom,
                    childRect.right, childRect.bottom
                            + bottomShadow.getIntrinsicHeight());
            bottomShadow.draw(canvas);
        }
        boolean ret = super.drawChild(canvas, child, drawingTime);
        // The scrim is drawn only over the content child and only while the helper's drag state is
        // non-zero.
        if (scrollPercent > 0 && drawContent
                && dragHelper.getViewDragState() != 0) {
            // Scrim over the uncovered area, fading as the swipe progresses
            int baseAlpha = (scrimColor & 0xff000000) >>> 24;
            // With the default alpha 153 and scrollPercent 0.5, alpha is 76, and the colour
            // becomes 76 << 24 combined with the scrim's RGB.
            int alpha = (int) (baseAlpha * scrollPercent);
            int color = (alpha << 24) | (scrimColor & 0xffffff);
            // The clip is limited to the strip the content has vacated. For a left-edge drag that
            // is from x 0 to the child's left edge, over the full height.
            if ((trackingEdge & 1) != 0) {
                canvas.clipRect(0, 0, child.getLeft(), getHeight());
            } else if ((trackingEdge & 2) != 0) {
                canvas.clipRect(child.getRight(), 0, getRight(), getHeight());
            } else if ((trackingEdge & 8) != 0) {
                canvas.clipRect(child.getLeft(), child.getBottom(), getRight(),
                        getHeight());
            }
            canvas.drawColor(color);
        }
        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnabled)
            return false;
        try {
            // An ArrayIndexOutOfBoundsException from the helper is treated as no interception, so
            // the event still reaches the children.
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled)
            return false;
        dragHelper.processTouchEvent(event);
        // While swiping is enabled this returns true every time, so the remaining events of the
        // gesture keep arriving here.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        inLayout = true;
        if (contentView != null) {
            // Only contentView is positioned. It is placed at its measured size, offset by
            // contentLeft and contentTop, and the passed bounds are ignored.
            contentView.layout(contentLeft, contentTop, contentLeft
                            + contentView.getMeasuredWidth(),
                    contentTop + contentView.getMeasuredHeight());
        }
        inLayout = false;
    }

    @Override
    public void requestLayout() {
        if (!inLayout) {
            super.requestLayout();
        }
    }
}
