/*
 * Base for RecyclerView adapters that carries the activity, the AdapterItem list and a style
 * string. It offers the same price formatting, strike-through, screen width and URI click helpers
 * as the list adapter base, and adds styleIs to test the style against several candidate names.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;

import adapter.AdapterItem;

import java.util.ArrayList;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {
    ArrayList<AdapterItem> items;
    Activity activity;
    String style;

    public BaseRecyclerAdapter(Activity activity, ArrayList<AdapterItem> items, String style) {
        this.activity = activity;
        this.items = items;
        this.style = style;
    }

    class UriActionListener implements View.OnClickListener {
        String uri;

        public UriActionListener(String uri) {
            this.uri = uri;
        }

        @Override
        public void onClick(View v) {
            BirthdayUtils.openUri(activity, uri);
        }
    }

    /**
     * Whole values lose the ".0", so 8.0 becomes "8" while 8.25 stays "8.25". Out-of-range values
     * fall back to the double text because the saturated int cast no longer equals the value.
     */
    public String getPriceValue(double value) {
        int v = (int) value;
        if (v == value) {
            return "" + v;
        } else {
            return value + "";
        }
    }

    /**
     * Needs the activity to be set, and reports the width of the default display in pixels.
     */
    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 基本价格加删除线
     */
    public SpannableString getStrikeSpan(String price) {
        // The strike-through spans the whole text. A null price is appended as the text "null" and
        // is struck through as well.
        StringBuilder leftStr = new StringBuilder();
        leftStr.append(price);
        SpannableString spanLeft = new SpannableString(leftStr.toString());
        spanLeft.setSpan(new StrikethroughSpan(), 0, leftStr.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanLeft;
    }

    /**
     * Equal when the Double.toString forms match, so -0.0 and 0.0 count as different.
     */
    public boolean sameDouble(double v1, double v2) {
        String text1 = v1 + "";
        String text2 = v2 + "";
        return text1.equals(text2);
    }

    /**
     * Returns false when no candidate is given or when this adapter's style is blank according to
     * StringUtils.isBlank. Otherwise it is true on the first exact, case-sensitive match, for
     * example styleIs("a", "b") with style "b".
     */
    public boolean styleIs(String... style) {
        if (style == null || style.length == 0 || StringUtils.isBlank(this.style)) {
            return false;
        }
        for (int i = 0; i < style.length; i++) {
            if (this.style.equals(style[i])) {
                return true;
            }
        }
        return false;
    }
}
