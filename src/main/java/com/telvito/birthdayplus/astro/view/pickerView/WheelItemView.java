package com.telvito.birthdayplus.astro.view.pickerView;

import android.content.Context;
import android.widget.NumberPicker;

/**
 * One scrolling wheel for the picker dialogs of this package: shows the items' text, reports the
 * index the wheel settles on, and tells whether it is still moving.
 */
public class WheelItemView extends NumberPicker {

    public interface OnSelectedListener {
        void onSelected(Context context, int selectedIndex);
    }

    private Object[] items = new Object[0];
    private int showCount = 3;
    private int itemVerticalSpace;
    private int maskLineColor;
    private boolean scrolling = false;
    private OnSelectedListener onSelectedListener;

    public WheelItemView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnScrollListener((view, scrollState) -> {
            scrolling = scrollState != OnScrollListener.SCROLL_STATE_IDLE;
            if (!scrolling && onSelectedListener != null) {
                onSelectedListener.onSelected(getContext(), getValue());
            }
        });
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (!scrolling && onSelectedListener != null) {
                onSelectedListener.onSelected(getContext(), newVal);
            }
        });
    }

    /** Replaces the items; the selection stays where it was when it is still in range. */
    public void setItems(Object[] items) {
        this.items = items == null ? new Object[0] : items;
        int selected = getValue();
        String[] texts = new String[Math.max(this.items.length, 1)];
        texts[0] = "";
        for (int i = 0; i < this.items.length; i++) {
            texts[i] = String.valueOf(this.items[i]);
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setValue(Math.min(selected, texts.length - 1));
    }

    public Object[] getItems() {
        return items;
    }

    public void selectIndex(int index, boolean animate) {
        if (index < getMinValue() || index > getMaxValue()) {
            return;
        }
        setValue(index);
    }

    public int getSelectedIndex() {
        return getValue();
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public void setItemVerticalSpace(int itemVerticalSpace) {
        this.itemVerticalSpace = itemVerticalSpace;
        setPadding(getPaddingLeft(), itemVerticalSpace / 2, getPaddingRight(), itemVerticalSpace / 2);
    }

    public void setMaskLineColor(int color) {
        this.maskLineColor = color;
    }
}
