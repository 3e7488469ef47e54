/*
 * Shows a list of strings as one inflated tag item each inside this LinearLayout, replacing any
 * items shown before.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telvito.birthdayplus.R;

import java.util.ArrayList;

public class RelationTagView extends LinearLayout {
    public RelationTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RelationTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTags(ArrayList<String> tags) {
        this.removeAllViews();
        if (tags == null) return;
        // Items are added in list order; duplicate strings give duplicate items, and an empty list
        // leaves the layout empty.
        for (String tag : tags) {
            // Inflating with no parent ignores layout_ attributes on the item's root, so addView
            // gives it this layout's default parameters.
            View view = LayoutInflater.from(getContext()).inflate(2131494107, null);
            TextView tvRelation = view.findViewById(R.id.tv_relation);
            tvRelation.setText(tag);
            this.addView(view);
        }
    }
}
