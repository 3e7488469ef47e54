package com.telvito.birthdayplus.view.dragSquareImage;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Six square picture slots: the first one large (two thirds of the width, on the left), the other
 * five small around it. A finger pressed on one filled slot and lifted on another swaps the two
 * pictures; a tap on a slot is reported to the slot listener.
 */
public class DraggableSquareView extends ViewGroup {
    public static final int SLOT_COUNT = 6;

    public interface SlotListener {
        void onSlotClick(int index);

        void onSlotsSwapped(int from, int to);
    }

    private final List<ImageView> slots = new ArrayList<>();
    private SlotListener slotListener;
    private int downIndex = -1;

    public DraggableSquareView(Context context) {
        this(context, null);
    }

    public DraggableSquareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggableSquareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (int i = 0; i < SLOT_COUNT; i++) {
            ImageView slot = new ImageView(context);
            slot.setScaleType(ImageView.ScaleType.CENTER_CROP);
            slot.setBackgroundColor(Color.parseColor("#F2F2F2"));
            slots.add(slot);
            addView(slot);
        }
    }

    public void setSlotListener(SlotListener slotListener) {
        this.slotListener = slotListener;
    }

    /** Shows the pictures in slot order; an empty address leaves its slot blank. */
    public void showImages(List<String> images) {
        for (int i = 0; i < SLOT_COUNT; i++) {
            ImageView slot = slots.get(i);
            String image = i < images.size() ? images.get(i) : null;
            if (TextUtils.isEmpty(image)) {
                slot.setImageDrawable(null);
            } else {
                Glide.with(getContext()).load(image).centerCrop().into(slot);
            }
        }
    }

    private int slotAt(float x, float y) {
        for (int i = 0; i < SLOT_COUNT; i++) {
            View slot = slots.get(i);
            if (x >= slot.getLeft() && x < slot.getRight() && y >= slot.getTop() && y < slot.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downIndex = slotAt(event.getX(), event.getY());
                return downIndex >= 0;
            case MotionEvent.ACTION_UP:
                int upIndex = slotAt(event.getX(), event.getY());
                if (slotListener != null && downIndex >= 0 && upIndex >= 0) {
                    if (upIndex == downIndex) {
                        slotListener.onSlotClick(upIndex);
                    } else {
                        slotListener.onSlotsSwapped(downIndex, upIndex);
                    }
                }
                downIndex = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                downIndex = -1;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int small = width / 3;
        for (int i = 0; i < SLOT_COUNT; i++) {
            int size = i == 0 ? small * 2 : small;
            slots.get(i).measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, small * 3);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int small = (r - l) / 3;
        // slot 0 takes the top-left 2x2 block; 1 and 2 the right column; 3 to 5 the bottom row
        int[][] cells = {{0, 0}, {2, 0}, {2, 1}, {0, 2}, {1, 2}, {2, 2}};
        for (int i = 0; i < SLOT_COUNT; i++) {
            View slot = slots.get(i);
            int left = cells[i][0] * small;
            int top = cells[i][1] * small;
            slot.layout(left, top, left + slot.getMeasuredWidth(), top + slot.getMeasuredHeight());
        }
    }
}
