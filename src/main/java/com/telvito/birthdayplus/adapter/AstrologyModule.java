/*
 * Builds one view block from an AstrologyEntity: a top banner image, an action button, a
 * horizontal strip of entrance tabs, up to two forum posts, and an optional footer link. setData
 * copies the entity's top, entrance and posts parts into fields and asks for a redraw. bindHolder
 * then reads those fields each time the block is bound, creating new inner adapters for the tab
 * and post lists. Clicks look up their target in the fields when clicked and open it through
 * BirthdayUtils.openUri. The activity field, notifyDataSetChanged and showActionDialog come from
 * BaseMovementModule.
 */
package com.telvito.birthdayplus.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import viewholder.BaseViewHolder;

import com.aspsine.irecyclerview.IRecyclerView;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.entity.AstrologyEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class AstrologyModule extends BaseMovementModule {

    /**
     * These three parts stay null until setData receives an AstrologyEntity; the bind paths check
     * them before use.
     */
    private AstrologyEntity.TopBean topBean;
    private AstrologyEntity.EntranceBean entranceBean;
    private AstrologyEntity.PostsBean postsBean;

    /**
     * Returns a new module on every call, not a shared one.
     */
    public static AstrologyModule getInstance() {
        return new AstrologyModule();
    }

    @Override
    protected BaseViewHolder getHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(2131493796, null);
        return new Holder(view);
    }

    @Override
    protected void bindHolder(BaseViewHolder holder) {
        Holder h = (Holder) holder;
        // bindTop is wrapped in try/catch so that an unexpected failure there does not stop the
        // rest of this binding.
        try {
            bindTop(h);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new layout manager and adapter are made on each bind, so the inner lists always read
        // the current fields.
        LinearLayoutManager manager1 = new LinearLayoutManager(activity);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView.Adapter adapter1 = new TabAdapter();
        // The tab strip and its divider line are hidden when there are no entrance entries or when
        // the application's entranceEnabled flag is off; otherwise a new TabAdapter is attached.
        if (entranceBean == null || entranceBean.getList() == null || entranceBean.getList().size() == 0 || !MyApplication.getInstance().entranceEnabled) {
            h.line.setVisibility(View.GONE);
            h.list_tab.setVisibility(View.GONE);
        } else {
            h.line.setVisibility(View.VISIBLE);
            h.list_tab.setVisibility(View.VISIBLE);
            h.list_tab.setLayoutManager(manager1);
            h.list_tab.setAdapter(adapter1);
            adapter1.notifyDataSetChanged();
        }

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The post list is always shown; with no posts its adapter reports zero items.
        RecyclerView.Adapter adapter = new ForumAdapter();
        h.list_forum.setLayoutManager(manager);
        h.list_forum.setIAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setData(Object data) {
        // Any other data, including null, keeps the previously stored parts, but the redraw is
        // still requested.
        if (data != null && data instanceof AstrologyEntity) {
            AstrologyEntity ea = (AstrologyEntity) data;
            topBean = ea.getTop();
            entranceBean = ea.getEntrance();
            postsBean = ea.getPosts();
        }
        notifyDataSetChanged();
    }

    private class ForumAdapter extends RecyclerView.Adapter<ForumHolder> {

        @Override
        public int getItemCount() {
            if (postsBean != null && postsBean.getList() != null) {
                // Caps the post list at two; for example, five posts show only the first two.
                return Math.min(postsBean.getList().size(), 2);
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(ForumHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Matches the cap in getItemCount.
            if (position >= 2) {
                return;
            }
            if (postsBean == null || postsBean.getList() == null) {
                return;
            }
            holder.tv_title.setText(postsBean.getList().get(position).getTitle());
            holder.tv_content.setText(postsBean.getList().get(position).getContent());
            Glide.with(activity).load(postsBean.getList().get(position).getIcon()).into(holder.iv_icon);
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The post is looked up again when clicked, so the click uses the list stored
                    // at that time; a null uri makes the click do nothing.
                    if (postsBean.getList().get(position).getUri() != null)
                        BirthdayUtils.openUri(activity, postsBean.getList().get(position).getUri());
                }
            });
            holder.iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon has its own target, iconUri, separate from the row's uri; a null
                    // iconUri makes the click do nothing.
                    if (postsBean.getList().get(position).getIconUri() != null)
                        BirthdayUtils.openUri(activity, postsBean.getList().get(position).getIconUri());
                }
            });
        }

        @Override
        public ForumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(activity, 2131493495, null);
            ForumHolder holder = new ForumHolder(view);
            return holder;
        }
    }

    private class ForumHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rl_item;
        private CircleImageView iv_icon;
        private TextView tv_title, tv_content;

        public ForumHolder(View view) {
            super(view);
            iv_icon = view.findViewById(R.id.iv_icon);
            tv_title = view.findViewById(R.id.tv_title);
            tv_content = view.findViewById(R.id.tv_content);
            rl_item = view.findViewById(R.id.rl_item);
        }

    }

    private class TabAdapter extends RecyclerView.Adapter<TabHolder> {

        @Override
        public int getItemCount() {
            if (entranceBean == null || entranceBean.getList() == null) {
                return 0;
            } else {
                return entranceBean.getList().size();
            }
        }

        @Override
        public void onBindViewHolder(TabHolder holder, @SuppressLint("RecyclerView") final int position) {
            if (entranceBean == null || entranceBean.getList() == null) {
                return;
            } else {
                // Each tab shows its entry's name and center-cropped icon, and a click opens the
                // entry's uri if it has one.
                holder.tvName.setText(entranceBean.getList().get(position).getName());
                Glide.with(activity).load(entranceBean.getList().get(position).getIcon()).centerCrop().into(holder.ivIcon);
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (entranceBean.getList().get(position).getUri() != null)
                            BirthdayUtils.openUri(activity, entranceBean.getList().get(position).getUri());
                    }
                });
                // The last tab has no divider; for example, with four entries, positions 0 to 2
                // show it and 3 hides it.
                if (position == getItemCount() - 1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(activity, 2131493595, null);
            TabHolder holder = new TabHolder(view);
            return holder;
        }
    }

    private class TabHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;
        private CircleImageView ivIcon;
        private TextView tvName;
        private View divider;

        TabHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.item_layout);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvName = view.findViewById(R.id.tv_name);
            divider = view.findViewById(R.id.divider);
        }
    }

    /**
     * Fills the banner from the first top entry only, then binds the action button and the footer.
     */
    private void bindTop(Holder h) {
        if (topBean != null && topBean.getList() != null && topBean.getList().size() > 0) {
            Glide.with(activity).load(topBean.getList().get(0).getImage()).centerCrop().into(h.iv_content);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) h.iv_content.getLayoutParams();
            // Keeps a 315:110 width-to-height ratio for the banner, using the display width less
            // 60dp. For example, 945 px of width gives 945 / 315 × 110 = 330 px; intValue drops
            // any fraction.
            lp.height = Float.valueOf((BirthdayUtils.getDisplayWidth(activity) - BirthdayUtils.dipToPx(activity, 60)) / 315.0f * 110.0f).intValue();
            h.iv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BirthdayUtils.openUri(activity, topBean.getList().get(0).getUri());
                }
            });
        }
        // Bound on every call, whatever data is present, and passes "answer" to showActionDialog.
        h.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActionDialog("answer");
            }
        });
        // The footer shows only when there is at least one post and a footer object. The text and
        // the click listener are each cleared when absent, so a reused view keeps no old value.
        if (postsBean != null && postsBean.getList() != null && postsBean.getList().size() > 0) {
            h.tv_foot.setVisibility(View.VISIBLE);
            if (postsBean.getFooter() != null) {
                if (postsBean.getFooter().getText() != null) {
                    h.tv_foot.setText(postsBean.getFooter().getText());
                } else {
                    h.tv_foot.setText(null);
                }
                if (postsBean.getFooter().getUri() != null) {
                    h.tv_foot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BirthdayUtils.openUri(activity, postsBean.getFooter().getUri());
                        }
                    });
                } else {
                    h.tv_foot.setOnClickListener(null);
                }
            } else {
                h.tv_foot.setVisibility(View.GONE);
            }
        } else {
            h.tv_foot.setVisibility(View.GONE);
        }
    }

    /**
     * Views of the module's root layout. list_forum is an IRecyclerView, so bindHolder sets its
     * adapter with setIAdapter rather than setAdapter.
     */
    private class Holder extends BaseViewHolder {
        private ImageView action, iv_content;
        private RecyclerView list_tab;
        private View line;
        private IRecyclerView list_forum;
        private TextView tv_foot;

        public Holder(View view) {
            super(view);
            action = view.findViewById(R.id.action);
            list_tab = view.findViewById(R.id.list_tab);
            list_forum = view.findViewById(R.id.list_forum);
            iv_content = view.findViewById(R.id.iv_content);
            tv_foot = view.findViewById(R.id.tv_foot);
            line = view.findViewById(R.id.line);
        }
    }

}
