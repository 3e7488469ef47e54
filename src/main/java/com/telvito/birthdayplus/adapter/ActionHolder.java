/*
 * Holds the layout, name and tip views of one action row, looked up once when the row is built.
 */
package com.telvito.birthdayplus.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;

class ActionHolder extends RecyclerView.ViewHolder {

    LinearLayout itemLayout;
    TextView tvName;
    TextView tvTip;

    /**
     * Expects the inflated row to contain ll_item, tv_name and tv_tip.
     */
    ActionHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.ll_item);
        tvName = itemView.findViewById(R.id.tv_name);
        tvTip = itemView.findViewById(R.id.tv_tip);
    }
}
