/*
 * Holds a row's item layout, icon and name views, looked up once when the holder is built so
 * binding code can set them without repeated findViewById calls.
 */
package com.telvito.birthdayplus.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

class EntranceHolder extends RecyclerView.ViewHolder {

    LinearLayout itemLayout;
    ImageView icon;
    TextView tvName;

    EntranceHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.itemLayout);
        icon = itemView.findViewById(R.id.icon);
        tvName = itemView.findViewById(com.netease.nim.uikit.R.id.tv_name);

    }
}
