package com.telvito.birthdayplus.view.threeDTagCloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the adapter's views as a ball of tags (a TagCloud) that turns by itself (auto scroll mode
 * 1 slows down to a stop, 2 keeps a steady speed, 0 stands still) and can be turned with a finger
 * while manual scroll is on. setOnTouch(true) holds the ball still, e.g. while a tag's detail is
 * shown.
 */
public class TagCloudView extends ViewGroup implements Runnable, TagCloudAdapter.OnDataSetChangeListener {
    public static final int MODE_DISABLE = 0;
    public static final int MODE_DECELERATE = 1;
    public static final int MODE_UNIFORM = 2;
    private static final float TOUCH_SCALE_FACTOR = 0.8f;
    private static final float RADIUS_PERCENT = 0.9f;
    private static final long FRAME_MS = 16;

    private final TagCloud tagCloud = new TagCloud();
    private final Map<TagCloudItem, View> itemViews = new IdentityHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TagCloudAdapter adapter;
    private float mAngleX = 0.5f;
    private float mAngleY = 0.5f;
    private int autoScrollMode = MODE_UNIFORM;
    private boolean manualScroll = true;
    private boolean onTouch;
    private float centerX;
    private float centerY;
    private float downX;
    private float downY;

    public TagCloudView(Context context) {
        super(context);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagCloudAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataSetChangeListener(this);
        onChange();
    }

    @Override
    public void onChange() {
        post(new Runnable() {
            @Override
            public void run() {
                buildItems();
            }
        });
    }

    private void buildItems() {
        removeAllViews();
        itemViews.clear();
        tagCloud.clearItems();
        if (adapter == null) {
            return;
        }
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
        tagCloud.setRadius((int) (Math.min(centerX, centerY) * RADIUS_PERCENT));
        for (int i = 0; i < adapter.getCount(); i++) {
            TagCloudItem item = new TagCloudItem();
            View view = adapter.getView(getContext(), i, this);
            itemViews.put(item, view);
            tagCloud.addItem(item);
            addView(view);
        }
        tagCloud.layout(true);
        requestLayout();
    }

    public void setAutoScrollMode(int mode) {
        autoScrollMode = mode;
    }

    public void setManualScroll(boolean manualScroll) {
        this.manualScroll = manualScroll;
    }

    public void setOnTouch(boolean onTouch) {
        this.onTouch = onTouch;
    }

    public float getmAngleX() {
        return mAngleX;
    }

    public void setmAngleX(float angleX) {
        mAngleX = angleX;
    }

    public float getmAngleY() {
        return mAngleY;
    }

    public void setmAngleY(float angleY) {
        mAngleY = angleY;
    }

    /**
     * Turns the ball one step by the current angles and places the tags again.
     */
    public void updateRotation() {
        tagCloud.setAngleX(mAngleX);
        tagCloud.setAngleY(mAngleY);
        tagCloud.rotate();
        requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void run() {
        if (!onTouch && autoScrollMode != MODE_DISABLE) {
            if (autoScrollMode == MODE_DECELERATE) {
                mAngleX *= 0.98f;
                mAngleY *= 0.98f;
            }
            updateRotation();
        }
        handler.postDelayed(this, FRAME_MS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!manualScroll || onTouch) {
            return super.onTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float radius = Math.max(1f, Math.min(centerX, centerY) * RADIUS_PERCENT);
                mAngleX = (e.getY() - downY) / radius * TOUCH_SCALE_FACTOR;
                mAngleY = -(e.getX() - downX) / radius * TOUCH_SCALE_FACTOR;
                downX = e.getX();
                downY = e.getY();
                updateRotation();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        centerX = (r - l) / 2f;
        centerY = (b - t) / 2f;
        List<TagCloudItem> items = tagCloud.getItems();
        for (int i = 0; i < items.size(); i++) {
            TagCloudItem item = items.get(i);
            View child = itemViews.get(item);
            if (child == null) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int left = (int) (centerX + item.getScreenX() - w / 2f);
            int top = (int) (centerY + item.getScreenY() - h / 2f);
            child.layout(left, top, left + w, top + h);
            child.setScaleX(item.getScale());
            child.setScaleY(item.getScale());
            if (adapter != null) {
                adapter.onThemeColorChanged(child, i, item.getAlpha());
            }
        }
    }
}
