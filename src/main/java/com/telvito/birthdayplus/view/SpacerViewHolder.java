package com.telvito.birthdayplus.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link androidx.recyclerview.widget.RecyclerView.ViewHolder} implementations for
 * {@link SpacerAdapter}.
 */
class SpacerViewHolder extends RecyclerView.ViewHolder {
    /**
     * @param itemView the top level view that is used to represent a space in {@link CustomWheelView}.
     */
    SpacerViewHolder(@NonNull View itemView) {
        // Holds a blank spacer view with no binding of its own.
        super(itemView);
    }
}
