/*
 * Builds the gift-guide card of a feed. setData stores a StrategyNewEntity and requests a rebind,
 * and bindHolder then fills in the header, the "more" link and a nested vertical list of topics.
 * Tapping "more" or a topic first records the shown topic ids, and only when the entity is flagged
 * as sticky, then opens the target URI. The nested Adapter sets the shared inflate field in its
 * constructor, and its onCreateViewHolder uses that field, so the adapter must be constructed
 * before any rows are created.
 */
package com.telvito.birthdayplus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.entity.ForumTopicEntity;
import com.telvito.birthdayplus.entity.StrategyNewEntity;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import java.util.ArrayList;
import java.util.List;

public class StrategyMovementModule extends BaseMovementModule {
    /**
     * Set only by setData; while it is null, bindHolder leaves the card unfilled.
     */
    private StrategyNewEntity strategyNewEntity;
    /**
     * Written by each Adapter constructor and read in Adapter.onCreateViewHolder.
     */
    private LayoutInflater inflate;

    /**
     * Returns a fresh module on every call, so no state is shared between callers.
     */
    public static StrategyMovementModule getInstance() {
        return new StrategyMovementModule();
    }

    @Override
    protected BaseViewHolder getHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(
                2131493806, null);
        return new StrategyHolder(view);
    }

    /**
     * 绑定数据
     */
    @Override
    protected void bindHolder(BaseViewHolder holder) {
        // With no data yet, the views keep whatever the inflated layout shows.
        if (strategyNewEntity == null) return;

        final StrategyHolder strategyHolder = (StrategyHolder) holder;
        strategyHolder.tvText.setText("送礼指南");
        strategyHolder.icon.setImageResource(2131232132);
        strategyHolder.ivAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showActionDialog("strategy");
            }
        });
        // The "more" and the topic list are set up independently, so either may be missing.
        if (strategyNewEntity.getMore() != null) {
            setupMore(strategyHolder);
        }
        if (strategyNewEntity.getTopics() != null) {
            setupLists(strategyHolder);
        }

    }


    /**
     * 将列表中各条目的 id 记入偏好设置
     */
    private void savePref() {
        // Runs only for sticky entities with a topic list. It records the id of every topic in
        // list order, not just the one tapped.
        if (strategyNewEntity.isStick() && strategyNewEntity.getTopics() != null) {
            for (int i = 0; i < strategyNewEntity.getTopics().size(); i++) {
                AppPrefs.addViewedStrategy(strategyNewEntity.getTopics().get(i).getId());
            }
        }
    }

    /**
     * 送礼指南列表
     */
    private void setupLists(StrategyHolder strategyHolder) {
        // Each bind builds a new adapter and layout manager and replaces those already on the
        // RecyclerView.
        Adapter strategyRecyclerAdapter = new Adapter(strategyNewEntity.getTopics());
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        strategyHolder.rcv.setLayoutManager(layoutManager);
        strategyHolder.rcv.setAdapter(strategyRecyclerAdapter);
    }

    /**
     * 送礼指南更多
     */
    private void setupMore(StrategyHolder strategyHolder) {
        // A null title leaves the layout's own text in place; the click listener is attached
        // either way.
        if (strategyNewEntity.getMore().getTitle() != null) {
            strategyHolder.more.setText(strategyNewEntity.getMore().getTitle());
        }
        strategyHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ids are saved before navigation so they are stored even if the opened screen
                // replaces this one.
                savePref();
                BirthdayUtils.openUri(activity, strategyNewEntity.getMore().getUri());
            }
        });
    }

    private class StrategyHolder extends BaseViewHolder {
        LinearLayout itemLayout;
        ImageView icon;
        TextView tvText;
        ImageView ivAction;
        RecyclerView rcv;
        TextView more;

        StrategyHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(2131297818);
            icon = (ImageView) view.findViewById(butterknife.R.id.icon);
            ivAction = view.findViewById(R.id.iv_action);
            rcv = view.findViewById(2131299155);
            tvText = view.findViewById(2131300747);
            more = view.findViewById(2131298747);
        }
    }

    private class Adapter extends RecyclerView.Adapter<StrategyItemHolder> {
        /**
         * Holds a copy of the topics, so later changes to the entity's list do not reach this
         * adapter.
         */
        private List<ForumTopicEntity> list = new ArrayList<ForumTopicEntity>();

        public Adapter(List<ForumTopicEntity> listEntity) {
            list.clear();
            list.addAll(listEntity);
            inflate = LayoutInflater.from(activity);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(StrategyItemHolder item, final int position) {
            item.tv_title.setText(list.get(position).getTitle());
            com.bumptech.glide.Glide.with(activity).load(list.get(position).getImage()).centerCrop().
                    placeholder(2131231314).into(item.iv_img);
            LinearLayout.LayoutParams imgparams = (LinearLayout.LayoutParams) item.iv_img.getLayoutParams();
            // Scales a 110-unit height against a 375-unit reference width using float division,
            // then truncates. For example, a width of 1080 px gives 1080 / 375 * 110 = 316.8,
            // which becomes 316 px.
            imgparams.height = Float.valueOf((float) BirthdayUtils.getDisplayWidth(activity) / 375 * 110).intValue();
            item.iv_img.setLayoutParams(imgparams);

            // Rows without a target address have their listener cleared, so a recycled view does
            // not keep the previous row's listener.
            if (list.get(position).getUri() != null) {
                item.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reads the list at the position captured at bind time; the copied list is
                        // never modified after construction, so the index stays valid.
                        savePref();
                        BirthdayUtils.openUri(activity,
                                list.get(position).getUri());
                    }
                });
            } else {
                item.itemView.setOnClickListener(null);
            }
        }

        @Override
        public StrategyItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = inflate
                    .inflate(2131493484, viewGroup, false);
            StrategyItemHolder item = new StrategyItemHolder(view);
            return item;
        }

    }

    private class StrategyItemHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private ImageView iv_img;

        public StrategyItemHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            iv_img = (ImageView) itemView.findViewById(2131298017);
        }
    }

    @Override
    public void setData(Object data) {
        // Data of any other type is ignored and triggers no refresh.
        if (data != null && data instanceof StrategyNewEntity) {
            this.strategyNewEntity = (StrategyNewEntity) data;
            notifyDataSetChanged();
        }
    }
}
