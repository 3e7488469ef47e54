/*
 * Feeds a RecyclerView from a list of home components, each supplying its own view type, view
 * holder creation and binding. View holders are created by the first component in the list whose
 * view type matches, so components sharing a type share one creation path.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import viewholder.BaseViewHolder;

import com.telvito.birthdayplus.homeComponents.HomeComponent;

import java.util.ArrayList;

public class ComponentsAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    ArrayList<HomeComponent> items;
    Activity activity;

    public ComponentsAdapter(final ArrayList<HomeComponent> items, final Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * Adds to the shared list without notifying the RecyclerView; a null argument is ignored.
     */
    public void appendData(final ArrayList<HomeComponent> data) {
        if (data != null) {
            items.addAll(data);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        items.get(position).bindViewHolder(activity, holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Returns null when no current item has this view type.
        for (final HomeComponent item : items) {
            if (item.getViewType() == viewType) {
                return item.createViewHolder(activity, parent);
            }
        }
        return null;
    }

}
