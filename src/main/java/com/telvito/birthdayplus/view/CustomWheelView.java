/*
 * Builds a picker wheel around a single RecyclerView child. That child has a LinearLayoutManager
 * scrolling one way, a LinearSnapHelper that settles on an item, and a WheelTextDrawer decoration
 * whose centerPosition serves as the selection. setAdapter links a WheelViewAdapter both ways with
 * the SpacerAdapter the RecyclerView shows, so notifyDataChanged reaches the list. A selection is
 * reported when scrolling goes idle, or at once from setCurrentItem, and lastNotifiedItem keeps
 * the same item from being reported twice in a row.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.telvito.birthdayplus.R;

//以recyclerView为核心的wheelView
public class CustomWheelView extends ViewGroup {
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    /**
     * Supplies the values the wheel shows: how many there are and the text of each.
     */
    public interface ValueProvider {
        int getCount();

        String getValue(int position);
    }

    private int textColor = Color.BLACK;
    private int selectedTextColor = Color.RED;
    private int dividerColor = Color.BLACK;
    private float textSize = 36;
    private int visibleItemCount = 3;
    private int itemSize = 90;
    private int itemSpacing = 90;
    // 1 = vertical, 2 = horizontal
    private int layoutMode = 1;
    private int textGravity = 2;
    /**
     * Last position passed to the listener. -1 means none yet, so the first settled item is always
     * reported.
     */
    private int lastNotifiedItem = -1;
    private int currentItem = -1;

    private WheelDrawer wheelDrawer;
    private WheelViewAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SpacerAdapter spacerAdapter;
    private OnItemSelectedListener onItemSelectedListener;

    public CustomWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CustomWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Attributes must be read before initRecyclerView, because its size, orientation and drawer
     * use these values. With no attrs, the field defaults are used.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelView);
            visibleItemCount = a.getInt(R.styleable.WheelView_wheelView_visibleItemCount, visibleItemCount);
            textColor = a.getColor(R.styleable.WheelView_wheelView_textColor, textColor);
            selectedTextColor = a.getColor(R.styleable.WheelView_wheelView_selectedTextColor, selectedTextColor);
            dividerColor = a.getColor(R.styleable.WheelView_wheelView_dividerColor, dividerColor);
            textSize = a.getDimension(R.styleable.WheelView_wheelView_textSize, textSize);
            itemSize = a.getDimensionPixelOffset(R.styleable.WheelView_wheelView_itemSize, itemSize);
            itemSpacing = a.getDimensionPixelOffset(R.styleable.WheelView_wheelView_itemSpacing, itemSpacing);

            layoutMode = a.getInt(R.styleable.WheelView_wheelView_layoutMode, layoutMode);
            textGravity = a.getInt(R.styleable.WheelView_wheelView_textGravity, textGravity);
            a.recycle();

        }
        initRecyclerView(context);
    }

    private void initRecyclerView(Context context) {
        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        // Leaves room for visibleItemCount items on each side of the centre one: 3 items of 90 px
        // give (3 * 2 + 1) * 90 = 630 px.
        final int recyclerViewSize = (visibleItemCount * 2 + 1) * itemSize;
        layoutManager = new LinearLayoutManager(context);
        // Any layoutMode other than 1 scrolls horizontally here, while measure and layout treat
        // only 2 as horizontal.
        layoutManager.setOrientation(layoutMode == 1 ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        LinearSnapHelper helper = new LinearSnapHelper();
        helper.attachToRecyclerView(recyclerView);
        addView(recyclerView, PickerUtils.createLayoutParams(layoutMode, recyclerViewSize));
        spacerAdapter = new SpacerAdapter(layoutMode, itemSize, visibleItemCount);
        WheelTextDrawer textDrawer = new WheelTextDrawer(spacerAdapter, textGravity, textColor, selectedTextColor, textSize, dividerColor, itemSpacing);
        wheelDrawer = textDrawer;
        recyclerView.addItemDecoration(textDrawer);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Reports only when a listener and a drawer exist, the drawer has a centre
                // position and scrolling has stopped. Settling again on the item already reported
                // is skipped.
                if (!(onItemSelectedListener == null || wheelDrawer == null) && wheelDrawer.centerPosition != -1) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        currentItem = wheelDrawer.centerPosition;
                        if (currentItem != lastNotifiedItem) {
                            onItemSelectedListener.onItemSelected(wheelDrawer.centerPosition);
                            lastNotifiedItem = currentItem;
                        }
                    }
                }

            }
        });
        recyclerView.setAdapter(spacerAdapter);
    }

    /**
     * Along the scroll axis, a size that is not EXACTLY takes the RecyclerView's measured width
     * plus padding; across it, one itemSize plus padding. An EXACTLY spec wins in either
     * direction.
     */
    private void measureHorizontal(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width, height;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            // getChildAt(0) is not null here, because onMeasure returns early when there is no
            // child.
            width = getChildAt(0).getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            height = itemSize + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Same rules as measureHorizontal with the axes swapped: width falls back to itemSize and
     * height to the child.
     */
    private void measureVertical(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width, height;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            width = itemSize + getPaddingLeft() + getPaddingRight();
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            height = getChildAt(0).getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }


    public WheelViewAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        // Reads the drawer's centre position, which the scroll listener checks for -1 before using
        // it.
        return wheelDrawer.centerPosition;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() <= 0) return;
        //进行布局
        View child = getChildAt(0);
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();
        int left, top;
        if (layoutMode == 2) {
            // Centres the child along the width: a 700 px wide view with no padding and a 630 px
            // child gives left = (700 - 630) >> 1 = 35.
            left = (((getWidth() - getPaddingLeft() - getPaddingRight()) - width) >> 1) + getPaddingLeft();
            top = getPaddingTop();
        } else {
            left = getPaddingLeft();
            top = (((getHeight() - getPaddingTop() - getPaddingBottom()) - height) >> 1) + getPaddingTop();
        }
        int right = left + width;
        int bottom = top + height;
        child.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Children are measured first because both measure helpers read the child's measured size.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        //进行测量
        if (layoutMode == 2) {
            measureHorizontal(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureVertical(widthMeasureSpec, heightMeasureSpec);
        }
    }


    /**
     * Resetting both positions makes the first settle on the new data report, even at the same
     * index as before. The adapter must not be null, since its owner field is set here.
     */
    public void setAdapter(WheelViewAdapter adapter) {
        currentItem = -1;
        lastNotifiedItem = -1;
        this.adapter = adapter;
        spacerAdapter.provider = adapter;
        adapter.owner = spacerAdapter;
        spacerAdapter.notifyDataSetChanged();
    }


    public void setCurrentItem(int itemIndex) {
        // The listener is told at once, without waiting for the scroll to settle. lastNotifiedItem
        // is updated so that an idle state on the same item does not report it again.
        layoutManager.scrollToPositionWithOffset(itemIndex, 0);
        if (!(onItemSelectedListener == null || wheelDrawer == null)) {
            currentItem = itemIndex;
            onItemSelectedListener.onItemSelected(itemIndex);
            lastNotifiedItem = currentItem;
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }


    /**
     * Base for wheel data: subclasses supply getItemCount and getItemText, and getCount and
     * getValue pass them through to the wheel.
     */
    public abstract static class WheelViewAdapter implements ValueProvider {
        SpacerAdapter owner;

        /** The wheel's rows read the values through ValueProvider. */
        @Override
        public int getCount() {
            return getItemCount();
        }

        @Override
        public String getValue(int position) {
            return getItemText(position);
        }

        /**
         * 刷新数据集合
         */
        public final void notifyDataChanged() {
            if (owner != null) {
                owner.notifyDataSetChanged();
            }
        }

        protected abstract int getItemCount();

        protected abstract String getItemText(int i);
    }

}
