// Stand-in for the IRecyclerView library's (com.aspsine:irecyclerview) IViewHolder: a ViewHolder whose positions
// leave out the two rows IRecyclerView puts before the items (refresh header, header container).
package com.aspsine.irecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class IViewHolder extends RecyclerView.ViewHolder {
    public IViewHolder(View itemView) {
        super(itemView);
    }

    public final int getIAdapterPosition() {
        return getAdapterPosition() - 2;
    }

    public final int getILayoutPosition() {
        return getLayoutPosition() - 2;
    }
}
