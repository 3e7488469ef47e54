/*
 * Vertical LinearLayout that reads a top margin and an item size from its styled XML attributes
 * and hands out horizontal row containers laid out with them. The constructor sets orientation and
 * gravity, then reads the attributes and derives the side margin from the item size;
 * getLayoutContainer uses both margins for every row it creates.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.telvito.birthdayplus.R;

public class HotSearchView extends LinearLayout {

    private float itemSize;
    private float topMargin;
    private float sideMargin;

    public interface OnItemClickListener {
    }

    public HotSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // Each default is used when the attribute is absent and is in pixels.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HotSearchView);
        topMargin = ta.getDimension(R.styleable.HotSearchView_hotSearchView_topMargin, 32.0F);
        itemSize = ta.getDimension(R.styleable.HotSearchView_hotSearchView_itemSize, 30.0F);
        ta.getDimension(6, 30.0F);
        ta.getDimension(6, 30.0F);
        ta.getDimension(7, 15.0F);
        ta.getDimension(7, 15.0F);
        ta.getDimension(4, 16.0F);
        // Side margin is half the item size, so the 30px default gives 15px on each side of a row.
        sideMargin = itemSize / 2;
        ta.getColor(3, getResources().getColor(2131100072));
        ta.getResourceId(5, 2131231146);
        ta.recycle();
    }

    public void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.TOP | Gravity.LEFT);
    }

    /**
     * Returns a fresh, unattached row on each call, which the caller must add itself; the int
     * casts truncate the float margins, so 32.7px becomes 32px.
     */
    public LinearLayout getLayoutContainer() {
        LinearLayout ll = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) topMargin;
        params.leftMargin = (int) sideMargin;
        params.rightMargin = (int) sideMargin;
        ll.setLayoutParams(params);
        ll.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        return ll;
    }

    public void setIsSearch(boolean isSearch) {
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    }
}
