/*
 * Tab title for a MagicIndicator navigator that switches to a different text style and size when
 * its tab is selected or deselected. It also reports content bounds widened by 15 dp on each side.
 * The two sizes are read in every selection callback and stay 0 until their setters are called.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.utils.DensityUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class TextSelectStylePagerTitleView extends ColorTransitionPagerTitleView {
    /**
     * Sizes are in sp and are applied after the style on each selection change.
     */
    public int normalTextSize;
    public int selectTextSize;

    public TextSelectStylePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        // setTextAppearance also applies the style's text size, so setTextSize must come after it.
        setTextAppearance(getContext(), R.style.TabLayoutTextStyle);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.normalTextSize);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextAppearance(getContext(), R.style.TabLayoutSelectTextStyle);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.selectTextSize);
    }

    public void setNormalTextStyle(int textStyle) {
    }

    public void setSelectTextStyle(int textStyle) {
    }

    @Override
    public int getContentLeft() {
        // Pushing the left and right content edges out by 15 dp makes anything sized from these
        // bounds reach 15 dp past the text on each side.
        return super.getContentLeft() - DensityUtil.dpToPx(15.0f);
    }

    @Override
    public int getContentRight() {
        return super.getContentRight() + DensityUtil.dpToPx(15.0f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        motionEvent.getActionMasked();
        return super.onTouchEvent(motionEvent);
    }

    public void setNormalTextSize(int textSize) {
        this.normalTextSize = textSize;
    }

    public void setSelectTextSize(int textSize) {
        this.selectTextSize = textSize;
    }
}
