/*
 * Shows adapter items as a stack of cards whose top card can be dragged and swiped away through a
 * CardSwipeListener. onLayout builds at most MAX_VISIBLE children from the adapter. Each is
 * inserted at child index 0, so adapter item 0 ends up on top, and applyStackPosition shifts and
 * shrinks the lower cards. setupTopCard connects the top card's touch callbacks to the
 * FlingListener, and while that card is dragged adjustStackForScroll moves the cards below it
 * toward the next level. Adapter changes call requestLayout through a DataSetObserver, which
 * reruns onLayout; requestLayout is ignored while onLayout itself adds or removes views.
 */
package com.telvito.birthdayplus.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;

import com.telvito.birthdayplus.R;

import java.util.Objects;

public class SwipeFlingAdapterView extends BaseFlingAdapterView {
    /**
     * Most cards built from the adapter at once; 4 unless set by attribute or setMaxVisible.
     */
    private int MAX_VISIBLE = 4;
    private int MIN_ADAPTER_STACK = 6;
    /**
     * Top and left of the top card, captured after the first layout that has a selected view;
     * adjustStackForScroll positions the lower cards relative to topOffset.
     */
    private int topOffset;
    private int leftOffset;
    private float swipeSensitivity = 2.0f;
    private Adapter adapter;
    /**
     * Child index of the top card: addViews leaves it at the last adapter position built, which
     * the inserts at index 0 place at the highest child index.
     */
    private int adapterIndex = 0;
    /**
     * Vertical pixel shift per stack level, 0 unless given by attribute.
     */
    private int stackOffset;
    /**
     * True while onLayout adds or removes children, so the requestLayout calls those changes cause
     * are dropped instead of scheduling another pass.
     */
    private boolean inLayout = false;
    private View selectedView = null;    // currently swipe view (only one)
    private FlingListener flingListener;
    private ItemClickListener itemClickListener;
    private CardSwipeListener flingCardListener;
    private AdapterDataObserver dataSetObserver;

    /**
     * Both flags are copied into the CardSwipeListener in setupTopCard, so a change applies from
     * the next top card set up.
     */
    public boolean isNeedSwipe = true;
    public boolean canSwipeExit = true;

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwipeFlingAdapterView, defStyle, 0);
        MAX_VISIBLE = typedArray.getInt(R.styleable.SwipeFlingAdapterView_swipeFlingAdapterView_MAX_VISIBLE, MAX_VISIBLE);
        MIN_ADAPTER_STACK = typedArray.getInt(R.styleable.SwipeFlingAdapterView_swipeFlingAdapterView_MIN_ADAPTER_STACK, MIN_ADAPTER_STACK);
        swipeSensitivity = typedArray.getFloat(R.styleable.SwipeFlingAdapterView_swipeFlingAdapterView_swipeSensitivity, swipeSensitivity);
        stackOffset = typedArray.getDimensionPixelOffset(R.styleable.SwipeFlingAdapterView_swipeFlingAdapterView_stackOffset, 0);

        typedArray.recycle();
    }

    /**
     * Sets the position the child should stack in
     * 设置层级层叠间距
     */
    private void applyStackPosition(View childView, int position) {
        // Example with stackOffset 20: position 1 moves down 20 and scales to 0.92, and positions
        // 2 and deeper move 40 and scale to 0.84; position 0, the top card, is unchanged, and
        // positions from MAX_VISIBLE up are skipped.
        if (position > -1 && position < MAX_VISIBLE) {

            // cap the stack depth at 2
            if (position > 2) {
                position = 2;
            }

            // adjust position along y-axis
            childView.offsetTopAndBottom(stackOffset * position);

            float scaleFactor = 1.0f - position * 0.08f;
            childView.setScaleX(scaleFactor);
            childView.setScaleY(scaleFactor);
        }
    }

    /**
     * 卡片滑动时
     * 调整stack的层级，并且设置缩放比例
     */
    private void adjustStackForScroll(float scrollProgressX) {
        // Only the one or two cards right under the top card move: with two children the card
        // below starts at level 1, and with three or more the two below start at levels 2 and 1.
        int childCount = getChildCount();
        int position = 1;
        if (childCount > 1) {
            int firstIndex;
            if (childCount == 2) {
                firstIndex = adapterIndex - 1;
            } else {
                firstIndex = adapterIndex - 2;
                position = 2;
            }
            int index = firstIndex;
            // Taking the absolute value makes left and right drags move the stack in the same way.
            float progress = Math.abs(scrollProgressX);

            while (index < adapterIndex) {
                // The offset is the target minus the current top, so the card lands at topOffset +
                // stackOffset × (level − progress) whatever shift it had before; level 1, progress
                // 0.5 and stackOffset 20 put it 10 pixels below topOffset.
                View childView = getChildAt(index);
                // move the card from its stack level towards the next one
                childView.offsetTopAndBottom((int) (stackOffset * (position - progress)) - childView.getTop() + topOffset);

                // Scale moves in the same way: level 1 at progress 0.5 gives 1 − 0.08 + 0.04 =
                // 0.96, halfway to the top card's scale of 1.
                float scaleValue = 1 - 0.08f * position + 0.08f * progress;
                childView.setScaleX(scaleValue);
                childView.setScaleY(scaleValue);
                index++;
                position--;
            }
        }
    }

    /**
     * Set the top view and add the view listeners
     * 设置最上层的view与滑动事件
     */
    private void setupTopCard() {
        if (getChildCount() <= 0) {
            return;
        }

        // The top card is the child at adapterIndex, the highest child index.
        selectedView = getChildAt(adapterIndex);
        // selectedView is already set when this returns for a missing FlingListener, and later
        // layouts that keep the same top card do not call setupTopCard again, so setFlingListener
        // must come before the first layout for the top card to get touch handling.
        if (selectedView == null || flingListener == null) {
            return;
        }
        // Adapter item 0 is passed as the card's data, matching adapter position 0 being the top
        // card.
        flingCardListener = new CardSwipeListener(selectedView,
                adapter.getItem(0),
                swipeSensitivity,
                new CardSwipeListener.SwipeCallback() {
                    @Override
                    public void onDrag(float scrollProgressX, float scrollProgressY) {
                        // The lower cards follow the drag before the FlingListener hears about it.
                        adjustStackForScroll(scrollProgressX);
                        flingListener.onScroll(scrollProgressX, scrollProgressY);
                    }

                    @Override
                    public void onSwipeComplete() {
                        // With selectedView cleared, the next onLayout rebuilds every card and
                        // sets up a new top card.
                        selectedView = null;
                        flingListener.onCardRemoved();
                    }

                    @Override
                    public void onClick(MotionEvent event, View v, Object dataObject) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClicked(event, v, dataObject);
                        }
                    }

                    @Override
                    public void onSwipedRight(Object dataObject) {
                        flingListener.onLeftCardExit(dataObject);
                    }

                    @Override
                    public void onSwipedLeft(Object dataObject) {
                        flingListener.onRightCardExit(dataObject);
                    }
                }
        );
        flingCardListener.setSwipeEnabled(isNeedSwipe);
        flingCardListener.setDismissEnabled(canSwipeExit);
        selectedView.setOnTouchListener(flingCardListener);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children get FrameLayout params, which layoutCard casts to read gravity and margins.
        return new FrameLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return selectedView;
    }

    /**
     * Throws until setupTopCard has created a listener, for example before the first layout or
     * when no FlingListener was set.
     */
    public CardSwipeListener getTopCardListener() throws NullPointerException {
        Objects.requireNonNull(flingCardListener, "flingCardListener is null");
        return flingCardListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        } else {
            inLayout = true;
            final int adapterCount = adapter.getCount();
            if (adapterCount == 0) {
                // An empty adapter removes every card.
                removeAllViewsInLayout();
            } else {
                View topCard = getChildAt(adapterIndex);
                if (selectedView != null && topCard != null && topCard == selectedView) {
                    // Removing children 0 to adapterIndex − 1 drops everything under the top card;
                    // rebuilding from adapter position 1 inserts each card at index 0, so the kept
                    // top card stays last.
                    removeViewsInLayout(0, adapterIndex);
                    addViews(1, adapterCount);
                    // the top card is kept, only the cards below it are rebuilt
                } else {
                    // Otherwise every card is rebuilt from position 0 and a new touch listener is
                    // attached to the top card.
                    removeAllViewsInLayout();
                    addViews(0, adapterCount);
                    setupTopCard();
                }
            }

            // Cleared before the callback below, so requestLayout calls made from it work again.
            inLayout = false;
            // Zero for both values means the position has not been captured yet, so it is captured
            // once, from the first layout with a selected view.
            if (topOffset == 0 && leftOffset == 0 && selectedView != null) {
                topOffset = selectedView.getTop();
                leftOffset = selectedView.getLeft();
            }
            // Example: with MIN_ADAPTER_STACK 6 and 4 items, onAdapterAboutToEmpty(4) is called on
            // every layout while fewer than 6 items remain.
            if (adapterCount < MIN_ADAPTER_STACK && flingListener != null) {
                flingListener.onAdapterAboutToEmpty(adapterCount);
            }
        }
    }

    private void addViews(int startIndex, int endIndex) {
        // Builds adapter positions from startIndex up to the smaller of endIndex and MAX_VISIBLE,
        // passing no convertView, so each layout inflates new views; with 10 items, MAX_VISIBLE 4
        // and start 0, positions 0 to 3 are built and adapterIndex ends at 3.
        for (int i = startIndex; i < Math.min(endIndex, MAX_VISIBLE); i++) {
            final int index = i;
            View newUnderChild = adapter.getView(index, null, SwipeFlingAdapterView.this);
            // GONE views are neither added nor counted in adapterIndex.
            if (newUnderChild.getVisibility() != GONE) {

                layoutCard(newUnderChild, index);
                adapterIndex = index;
            }

        }
    }

    @TargetApi(14)
    private void layoutCard(View newUnderChild, int position) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) newUnderChild.getLayoutParams();
        // Index 0 puts each new card beneath those added before it, so earlier adapter positions
        // stay on top.
        addViewInLayout(newUnderChild, 0, layoutParams, true);

        // The card is measured only when it asks for a layout, against this view's own specs less
        // padding and margins.
        final boolean needToMeasure = newUnderChild.isLayoutRequested();
        if (needToMeasure) {
            int childWidthSpec = getChildMeasureSpec(getWidthMeasureSpec(),
                    getPaddingLeft() + getPaddingRight()
                            + layoutParams.leftMargin
                            + layoutParams.rightMargin, layoutParams.width
            );

            int childHeightSpec = getChildMeasureSpec(getHeightMeasureSpec(),
                    getPaddingTop() + getPaddingBottom()
                            + layoutParams.topMargin
                            + layoutParams.bottomMargin, layoutParams.height
            );

            newUnderChild.measure(childWidthSpec, childHeightSpec);
        } else {
            cleanupLayoutState(newUnderChild);
        }

        int childLeft;
        int childTop;
        int w = newUnderChild.getMeasuredWidth();
        int h = newUnderChild.getMeasuredHeight();
        int gravity = layoutParams.gravity;
        // A gravity of −1 means none was set, and the card falls back to top-start.
        if (gravity == -1) {
            gravity = Gravity.TOP | Gravity.START;
        }

        int layoutDirection;
        int absoluteGravity;
        int verticalGravity;
        // Below API 17 the layout direction is taken as 0, left to right.
        layoutDirection = Build.VERSION.SDK_INT > 16 ? getLayoutDirection() : 0;
        absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection);
        verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                // Example: width 1000, no padding or margins and a card 800 wide give childLeft
                // (1000 − 800) / 2 = 100.
                childLeft = (getWidth() + getPaddingLeft() - getPaddingRight() - w) / 2 +
                        layoutParams.leftMargin - layoutParams.rightMargin;
                break;
            case Gravity.RIGHT:
                childLeft = getWidth() - getPaddingRight() - w - layoutParams.rightMargin;
                break;
            case Gravity.LEFT:
            default:
                childLeft = getPaddingLeft() + layoutParams.leftMargin;
                break;
        }
        switch (verticalGravity) {
            case Gravity.CENTER_VERTICAL:
                childTop = (getHeight() + getPaddingTop() - getPaddingBottom() - h) / 2 +
                        layoutParams.topMargin - layoutParams.bottomMargin;
                break;
            case Gravity.BOTTOM:
                childTop = getHeight() - getPaddingBottom() - h - layoutParams.bottomMargin;
                break;
            case Gravity.TOP:
            default:
                childTop = getPaddingTop() + layoutParams.topMargin;
                break;
        }

        newUnderChild.layout(childLeft, childTop, childLeft + w, childTop + h);

        // The stack shift and scale are applied after layout, because offsetTopAndBottom moves the
        // view from where it was placed.
        applyStackPosition(newUnderChild, position);
    }

    @Override
    public void requestLayout() {
        // Skipped while inLayout, so adding children inside onLayout does not trigger another
        // layout pass.
        if (!inLayout) {
            super.requestLayout();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old observer is removed first, so a replaced adapter no longer causes layouts here;
        // setAdapter requests no layout itself.
        if (this.adapter != null && dataSetObserver != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
            dataSetObserver = null;
        }

        this.adapter = adapter;

        if (this.adapter != null && dataSetObserver == null) {
            dataSetObserver = new AdapterDataObserver();
            this.adapter.registerDataSetObserver(dataSetObserver);
        }
    }

    public void setCanSwipeExit(boolean canSwipeExit) {
        this.canSwipeExit = canSwipeExit;
    }

    public void setFlingListener(FlingListener onFlingListener) {
        this.flingListener = onFlingListener;
    }

    public void setIsNeedSwipe(boolean isNeedSwipe) {
        this.isNeedSwipe = isNeedSwipe;
    }


    /**
     * Controls how many views will be inflated into the stack
     *
     * @param count
     */
    public void setMaxVisible(int count) {
        // Read by addViews and applyStackPosition on the next layout; the cards already built stay
        // as they are.
        MAX_VISIBLE = count;
    }

    /**
     * Set the amount of items in the adapter before the listener onAdapterAboutToEmpty is called with
     * the amount of items remaining in the adapter.
     * 当adapter数目少于该值时，就触发flingListener的onAdapterAboutToEmpty
     *
     * @param count i.e. if 1, the listener is called when the adapter is empty.
     */
    public void setMinStackInAdapter(int count) {
        MIN_ADAPTER_STACK = count;
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public interface ItemClickListener {
        void onItemClicked(MotionEvent event, View v, Object dataObject);
    }

    public interface FlingListener {
        void onRightCardExit(Object dataObject);

        void onCardRemoved();

        void onLeftCardExit(Object dataObject);

        /**
         * Called when the adapter holds fewer items than the minimum stack size.
         *
         * @param itemsInAdapter The number of items that are currently in the adapter.
         */
        void onAdapterAboutToEmpty(int itemsInAdapter);

        /**
         * Called while the top card is dragged.
         *
         * @param scrollProgressX horizontal drag progress.
         * @param scrollProgressY vertical drag progress.
         */
        void onScroll(float scrollProgressX, float scrollProgressY);
    }

    /**
     * A change and an invalidation both just request a layout, and onLayout then reads the whole
     * adapter again.
     */
    private class AdapterDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    }
}
