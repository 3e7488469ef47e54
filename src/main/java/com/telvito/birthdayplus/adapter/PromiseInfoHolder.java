/*
 * Holds only tvInfo, which PromiseInfoAdapter.onCreateViewHolder assigns after the holder is
 * constructed.
 */
package com.telvito.birthdayplus.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

class PromiseInfoHolder extends RecyclerView.ViewHolder {

    TextView tvInfo;

    PromiseInfoHolder(View itemView) {
        super(itemView);
    }
}
