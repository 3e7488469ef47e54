package com.telvito.birthdayplus.homeComponents;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import viewholder.BaseViewHolder;

/**
 * Shows the home page blocks in a RecyclerView: each block makes and fills its own view holder,
 * and blocks with the same key share a view type.
 */
public class ComponentAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    protected final List<? extends HomeComponent> components;
    protected final Activity activity;

    public ComponentAdapter(List<? extends HomeComponent> components, Activity activity) {
        this.components = components;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return components == null ? 0 : components.size();
    }

    @Override
    public int getItemViewType(int position) {
        return components.get(position).getViewType();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        for (HomeComponent component : components) {
            if (component.getViewType() == viewType) {
                return component.createViewHolder(activity, parent);
            }
        }
        throw new IllegalStateException("no block for view type " + viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        components.get(position).bindViewHolder(activity, holder, position);
    }
}
