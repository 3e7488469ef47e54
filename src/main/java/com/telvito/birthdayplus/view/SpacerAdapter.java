package com.telvito.birthdayplus.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The adapter that builds spaces around the actual views of a {@link CustomWheelView}.
 *
 */
class SpacerAdapter extends RecyclerView.Adapter<SpacerViewHolder> {
    /**
     * Two spacer cells per logical cell, for example cellCount 2 gives 4 extra rows around the
     * values.
     */
    private final int baseCount;
    final int width;
    final int height;
    final int cellCount;
    CustomWheelView.ValueProvider provider;

    /**
     * Constructor for {@link SpacerAdapter}.
     *
     * @param width     the width of each spacer.
     * @param height    the height of each spacer.
     * @param cellCount the number of spacer cells on each side.
     */
    SpacerAdapter(int width, int height, int cellCount) {
        this.width = width;
        this.height = height;
        this.cellCount = cellCount;
        this.baseCount = cellCount * 2;
    }

    /**
     * Without a provider every position reads as an empty string.
     */
    String getItemText(final int pos) {
        return provider == null ? "" : provider.getValue(pos);
    }

    @NonNull
    @Override
    public SpacerViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        final View spacer = new View(parent.getContext());
        spacer.setLayoutParams(PickerUtils.createLayoutParams(width, height));
        return new SpacerViewHolder(spacer);
    }

    @Override
    public int getItemCount() {
        // For example cellCount 2 with 10 values gives 14 rows; with no provider only the spacers
        // remain.
        return baseCount + (provider == null ? 0 : provider.getCount());
    }

    @Override
    public void onBindViewHolder(@NonNull SpacerViewHolder holder, int position) {
        //Intentionally does nothing.
    }
}
