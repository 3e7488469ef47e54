/*
 * Shows a list of DiceDetailEntity rows, each with a slash-prefixed title, an optional content
 * line, a horizontal row of '#' tags and a background colour picked by position. Rows come from
 * the list given at construction and are later changed through appendDatas, setDatas and clear; of
 * these, only clear notifies the RecyclerView. Each row holds its own nested RecyclerView, whose
 * horizontal layout manager is built once in the holder. Every bind gives that nested list a fresh
 * DiceKeyWordAdapter over the entity's tags.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.entity.DiceDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class DiceResloveAdapter extends RecyclerView.Adapter {

    private Activity context;
    private List<DiceDetailEntity> datas = new ArrayList<>();

    private ShowProgressListener showProgressListener;

    public DiceResloveAdapter(Activity context, ArrayList<DiceDetailEntity> detaiEntities) {
        this.context = context;
        // Keeps the caller's list object, not a copy, so clear() and setDatas() also empty and
        // refill the caller's list. A null list makes getItemCount throw until appendDatas
        // replaces it.
        this.datas = detaiEntities;
    }


    /**
     * Adds rows without notifying the RecyclerView, so the caller has to trigger the refresh. A
     * null argument is ignored.
     */
    public void appendDatas(List<DiceDetailEntity> datas) {
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        if (datas != null) {
            this.datas.addAll(datas);
        }
    }

    private void dismiss() {
        if (showProgressListener != null) {
            showProgressListener.dismiss();
        }
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public ShowProgressListener getShowProgressListener() {
        return showProgressListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        DiceResloveViewHolder viewHolder = (DiceResloveViewHolder) holder;
        // A name of "Luck" is shown as "/ Luck".
        viewHolder.tvTitle.setText("/ " + datas.get(position).getName());
        viewHolder.tvContent.setText(datas.get(position).getContent());
        // isEmpty is true for both null and "", and either one collapses the content line.
        if (TextUtils.isEmpty(datas.get(position).getContent())) {
            viewHolder.tvContent.setVisibility(View.GONE);
        } else {
            viewHolder.tvContent.setVisibility(View.VISIBLE);
        }
        // The first bind of a holder installs a tag adapter. Later binds of a recycled holder
        // replace it through swapAdapter and keep the holder's layout manager.
        if (viewHolder.recyclerView.getAdapter() == null) {
            viewHolder.recyclerView.setAdapter(new DiceKeyWordAdapter(datas.get(position).getTags()));
        } else {
            viewHolder.recyclerView.swapAdapter(new DiceKeyWordAdapter(datas.get(position).getTags()), false);
        }

        int color;
        // Only the first three rows get distinct colours. Position 3 and beyond fall back to the
        // first row's colour, so position 5 matches position 0.
        switch (position) {
            case 0:
                color = context.getResources().getColor(R.color.shoot_first_bg_color);
                break;
            case 1:
                color = context.getResources().getColor(R.color.shoot_second_bg_color);
                break;
            case 2:
                color = context.getResources().getColor(R.color.shoot_three_bg_color);
                break;
            default:
                color = context.getResources().getColor(R.color.shoot_first_bg_color);
                break;
        }
        viewHolder.backgroundView.setBackgroundColor(color);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the layout_* attributes on the item root are ignored and
        // the layout manager supplies default parameters.
        View convertView = View.inflate(context, R.layout.adp_dice_resloved, null);
        return new DiceResloveViewHolder(convertView);
    }


    /**
     * Copies into the current list without notifying. A null argument throws from addAll, and
     * passing the list already held empties it because clear runs first.
     */
    public void setDatas(List<DiceDetailEntity> detaiEntities) {
        datas.clear();
        datas.addAll(detaiEntities);
    }

    public void setShowProgressListener(ShowProgressListener showProgressListener) {
        this.showProgressListener = showProgressListener;
    }

    public interface ShowProgressListener {
        void showProgress(String message);

        void dismiss();
    }

    public class DiceKeyWordViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView tv_keyword;

        public DiceKeyWordViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            tv_keyword = rootView.findViewById(R.id.tv_keyword);

        }
    }

    public class DiceResloveViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView tvTitle;
        TextView tvContent;
        RecyclerView recyclerView;
        View backgroundView;

        public DiceResloveViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            tvTitle = rootView.findViewById(R.id.tv_title);
            backgroundView = rootView.findViewById(R.id.view_background);
            tvContent = rootView.findViewById(R.id.tv_content);
            recyclerView = rootView.findViewById(R.id.recyclerView);
            // Each holder gets its own horizontal layout manager, set once here, so binds only
            // change the adapter.
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
    }

    class DiceKeyWordAdapter extends RecyclerView.Adapter {
        private List<String> lists = new ArrayList<>();

        public DiceKeyWordAdapter(List<String> lists) {
            this.lists = lists;
        }

        @Override
        public int getItemCount() {
            return lists.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DiceKeyWordViewHolder keyWordViewHolder = (DiceKeyWordViewHolder) holder;
            // Each tag is shown with a leading '#', so sunny becomes #sunny.
            keyWordViewHolder.tv_keyword.setText("#" + lists.get(position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new DiceKeyWordViewHolder(View.inflate(context, R.layout.adp_dice_keyword, null));
        }

        /**
         * Clears and refills the list object received by the constructor, then redraws. Passing
         * that same list object empties it because clear runs first.
         */
        public void setLists(List<String> lists) {
            this.lists.clear();
            this.lists.addAll(lists);
            notifyDataSetChanged();
        }
    }


}
