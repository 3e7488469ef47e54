/*
 * Shows a string as up to two narrow vertical columns of text, each one character wide, with a
 * colored bar after each column. setContent splits the text into chunks of charsPerLine
 * characters. It builds each column with createTextView and each bar with createDivider, then adds
 * them in reverse so the first chunk ends up on the right.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvito.birthdayplus.utils.BirthdayUtils;

import java.util.ArrayList;
import java.util.List;

public class TalorTextView extends LinearLayout {
    private int charsPerLine = 5;

    public TalorTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private View createDivider(boolean isLastColumn) {
        ImageView imageView = new ImageView(getContext());
        // The bar after the final column is 4 px wide and the others 2 px; these widths are raw
        // pixels, while the margin is converted from dp.
        LayoutParams layoutParams = new LayoutParams(isLastColumn ? 4 : 2, LayoutParams.MATCH_PARENT);
        layoutParams.rightMargin = BirthdayUtils.dipToPx(getContext(), 2.0f);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundColor(Color.parseColor("#2d3f58"));
        return imageView;
    }

    private View createTextView(String text) {
        TextView textView = new TextView(getContext());
        // One em wide, so each character wraps onto its own line and the text reads top to bottom;
        // setMinLines keeps a short column as tall as a full one.
        textView.setEms(1);
        textView.setTextColor(Color.parseColor("#2d3f58"));
        textView.setTextSize(12.0f);
        textView.setText(text);
        textView.setMinLines(this.charsPerLine);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = 5;
        layoutParams.rightMargin = 5;
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    private void init() {
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    public void setContent(String content) {
        // Null or empty content adds no views.
        if (!TextUtils.isEmpty(content)) {
            int length = content.length();
            List columnViews = new ArrayList();
            // Up to charsPerLine characters make one column, and longer text makes two; characters
            // past twice charsPerLine are not shown. With 5 and "ABCDEFGHIJKL" (12 characters),
            // the columns are "ABCDE" and "FGHIJ", because the end index is min(10, 12).
            if (length <= this.charsPerLine) {
                columnViews.add(createTextView(content));
                columnViews.add(createDivider(true));
            } else {
                columnViews.add(createTextView(content.substring(0, this.charsPerLine)));
                columnViews.add(createDivider(false));
                columnViews.add(createTextView(content.substring(this.charsPerLine, length > this.charsPerLine * 2 ? this.charsPerLine * 2 : length)));
                columnViews.add(createDivider(true));
            }
            // Added in reverse so the first column ends up on the right
            for (int i = columnViews.size() - 1; i >= 0; i--) {
                addView((View) columnViews.get(i));
            }
        }
    }
}
