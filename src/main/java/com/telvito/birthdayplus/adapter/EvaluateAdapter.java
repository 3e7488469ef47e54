/*
 * Shows keyword chips from KeyWordsEntity items, giving a chip a filled background when its entity
 * reports itself selected and a normal one otherwise. Taps change nothing here: each chip forwards
 * its entity and holder to the registered onItemClickListener, which decides what happens.
 * setItems then replaces the whole list.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.KeyWordsEntity;

import java.util.ArrayList;
import java.util.List;

public class EvaluateAdapter extends RecyclerView.Adapter<EvaluateAdapter.ViewHolder> {
    Activity activity;
    List<KeyWordsEntity> items;
    LayoutInflater inflater;
    private int effect;

    public EvaluateAdapter(ArrayList<KeyWordsEntity> list, Activity activity) {
        items = new ArrayList<>();
        // Copies the given entries into a new list, so later changes to the caller's ArrayList do
        // not reach the adapter. A null argument throws from addAll.
        items.addAll(list);
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public int getEffect() {
        return effect;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public EvaluateAdapter.onItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    /**
     * Replaces every item and redraws. A null argument throws from addAll after the old rows have
     * already been cleared.
     */
    public void setItems(List<KeyWordsEntity> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.notifyDataSetChanged();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(EvaluateAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private EvaluateAdapter.onItemClickListener onItemClickListener;

    @Override
    public void onBindViewHolder(@NonNull EvaluateAdapter.ViewHolder viewHolder, final int position) {
        // Selection is read from the entity on each bind, so after a listener flips isSelected the
        // adapter has to be notified before the background switches.
        final boolean isSelected = items.get(position).isSelected();
        viewHolder.textView.setText(items.get(position).getKeyword());
        if (isSelected) {
            viewHolder.textView.setBackground(activity.getResources().getDrawable(R.drawable.bg_solid_ff344b_rect5dp));
        } else {
            viewHolder.textView.setBackground(activity.getResources().getDrawable(R.drawable.switch_btn_bg_normal));
        }
        // The click looks up items.get(position) at click time, using the position from this bind.
        // Nothing happens when no listener is set.
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClikc(items.get(position), viewHolder);
                }
            }
        });
    }

    @NonNull
    @Override
    public EvaluateAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new EvaluateAdapter.ViewHolder(
                inflater.inflate(R.layout.adp_evaluate, viewGroup, false));
    }

    @Override
    public long getItemId(int position) {
        // Ids equal adapter positions, so the third chip has id 2 whatever keyword it holds.
        return position;
    }

    public interface onItemClickListener {
        void onItemClikc(KeyWordsEntity entity, ViewHolder holder);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_item);
        }
    }

}
