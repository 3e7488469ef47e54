/*
 * Base for list adapters that hold the hosting activity, the list of AdapterItem rows and a style
 * string, and that give subclasses helpers for price text, strike-through spans, screen width and
 * opening a URI when a view is tapped.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.BaseAdapter;

import com.telvito.birthdayplus.utils.BirthdayUtils;

import adapter.AdapterItem;

import java.util.ArrayList;

public abstract class BaseHomeAdapter extends BaseAdapter {
    ArrayList<AdapterItem> items;
    Activity activity;
    String style;

    public BaseHomeAdapter(Activity activity, ArrayList<AdapterItem> items, String style) {
        this.activity = activity;
        this.items = items;
        this.style = style;
    }

    /**
     * Each listener keeps one URI and, on click, passes it to BirthdayUtils.openUri together with
     * the adapter's activity.
     */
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
     * Drops the fraction only for whole numbers: 12.0 gives "12" and 12.5 gives "12.5". Values
     * beyond int range saturate in the cast, fail the comparison and keep the double text.
     */
    public String getPriceValue(double value) {
        int v = (int) value;
        if (v == value) {
            return "" + v;
        } else {
            return value + "";
        }
    }

    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 基本价格加删除线
     */
    public SpannableString getStrikeSpan(String price) {
        StringBuilder leftStr = new StringBuilder();
        leftStr.append(price);
        SpannableString spanLeft = new SpannableString(leftStr.toString());
        spanLeft.setSpan(new StrikethroughSpan(), 0, leftStr.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanLeft;
    }

    /**
     * Compares the Double.toString text rather than the values, so 0.0 and -0.0 differ and NaN
     * matches NaN.
     */
    public boolean sameDouble(double v1, double v2) {
        String text1 = v1 + "";
        String text2 = v2 + "";
        return text1.equals(text2);
    }
}
