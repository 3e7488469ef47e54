/*
 * Builds the lucky-tarot card of a feed from two separate inputs. Each setData call stores either
 * today's drawn card (TarotDetailResp) or a set of shortcut tabs (LuckyTabResp) and then requests
 * a rebind. bindHolder always shows today's date. It shows the card's name and orientation when a
 * card exists, or an invitation to draw when none does. Tapping the card opens the detail screen
 * if a card was drawn, or the drawing game if not. The tabs appear as a horizontal row only when
 * some exist and the application's fortuneEnabled flag is on.
 */
package com.telvito.birthdayplus.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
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
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.TarotDetailActivity;
import com.telvito.birthdayplus.TarotGameActivity;
import com.telvito.birthdayplus.api.LuckyTabResp;
import com.telvito.birthdayplus.api.TarotDetailResp;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import app.forum.LuckyTabItem;

/**
 * 幸运塔罗module
 */

public class TarotMovementModule extends BaseMovementModule {
    /**
     * Null until a drawn card is delivered; it selects both the text shown and the screen a tap
     * opens.
     */
    private TarotDetailResp resp;
    /**
     * Stored independently of resp, so either input may arrive first.
     */
    private LuckyTabResp tabResp;

    public static TarotMovementModule getInstance() {
        return new TarotMovementModule();
    }

    @Override
    protected BaseViewHolder getHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(
                2131493807, null);
        return new TarotHolder(view);
    }

    /**
     * 绑定数据
     */
    @Override
    protected void bindHolder(BaseViewHolder holder) {
        TarotHolder tarotHolder = (TarotHolder) holder;
        // Read on every bind, so a rebind after midnight shows the new day.
        String date = SolarDate.today().getDisplayDate();
        tarotHolder.tvDate.setText(date);
        if (resp != null) {
            com.bumptech.glide.Glide.with(activity).load(resp.getUrl())
                    .centerCrop().into(tarotHolder.ivImg);
            StringBuilder sb = new StringBuilder();
            sb.append(resp.getName());
            // Position 1 appends "-正位" and 2 appends "-逆位"; any other value leaves the bare name.
            if (resp.getPosition() == 1) {
                sb.append("-正位");
            } else if (resp.getPosition() == 2) {
                sb.append("-逆位");
            }
            tarotHolder.tvTitle.setText(sb.toString());
            tarotHolder.tvSign.setText("牌意解读");
        } else {
            // Html.fromHtml turns the <br/> tag into a line break inside the title.
            tarotHolder.tvTitle.setText(Html.fromHtml("获取你的<br/>专属塔罗日签"));
            tarotHolder.tvSign.setText("求今日签");
        }
        tarotHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoTarot();
            }
        });
        tarotHolder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showActionDialog("tarot");
            }
        });
        // Short-circuit order matters: tabResp must be non-null before its tabs are read, and the
        // tabs list itself must be non-null.
        if (tabResp != null && tabResp.getTabs().size() > 0 && MyApplication.getInstance().fortuneEnabled) {
            tarotHolder.listTab.setVisibility(View.VISIBLE);
            tarotHolder.listTab.setAdapter(new TabAdapter(tabResp.getTabs()));
        } else {
            tarotHolder.listTab.setVisibility(View.GONE);
        }
    }

    /**
     * Logs the event before navigating, whichever screen is chosen.
     */
    private void gotoTarot() {
        BirthdayUtils.logUmengEvent(activity, "qiuqian_count");
        if (resp != null) {
            activity
                    .startActivity(new Intent(activity, TarotDetailActivity.class));
        } else {
            activity.startActivity(new Intent(activity, TarotGameActivity.class));
        }

    }

    class TarotHolder extends BaseViewHolder {
        TextView tvTitle;
        TextView tvDate;
        TextView tvSign;
        ImageView ivImg;
        ImageView action;
        RecyclerView listTab;

        TarotHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvDate = view.findViewById(2131300246);
            tvSign = view.findViewById(2131300699);
            ivImg = view.findViewById(2131298017);
            action = view.findViewById(2131296363);
            listTab = view.findViewById(2131298336);
            // The horizontal layout manager is attached once per holder, while bindHolder replaces
            // only the adapter.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            listTab.setLayoutManager(layoutManager);
        }
    }

    class TabHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        CircleImageView ivIcon;
        TextView tvName;
        View divider;

        TabHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(2131297818);
            ivIcon = (CircleImageView) itemView.findViewById(2131298014);
            tvName = view.findViewById(R.id.tv_name);
            divider = view.findViewById(R.id.divider);
        }
    }

    class TabAdapter extends RecyclerView.Adapter<TabHolder> {
        private ArrayList<LuckyTabItem> tabs = new ArrayList<>();

        TabAdapter(ArrayList<LuckyTabItem> tabs) {
            // Keeps the caller's list itself, not a copy.
            this.tabs = tabs;
        }

        @Override
        public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(activity, 2131493595, null);
            return new TabHolder(view);
        }

        @Override
        public void onBindViewHolder(TabHolder holder, int position) {
            final LuckyTabItem tabEntity = tabs.get(position);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
            // Both branches set the margin because holders are recycled; without the reset, a
            // reused first-row holder would keep its 30 dp margin at another position.
            if (position == 0) {
                layoutParams.leftMargin = BirthdayUtils.dipToPx(activity, 30.0f);
            } else {
                layoutParams.leftMargin = 0;
            }
            holder.itemLayout.setLayoutParams(layoutParams);
            com.bumptech.glide.Glide.with(activity).load(tabEntity.getImage())
                    .centerCrop().into(holder.ivIcon);
            holder.tvName.setText(tabEntity.getName());
            // INVISIBLE rather than GONE hides the last tab's divider while keeping its space, so
            // every tab keeps the same width.
            holder.divider.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoAction(tabEntity.getUri());
                }
            });
        }

        @Override
        public int getItemCount() {
            return tabs.size();
        }
    }

    /**
     * Launches an implicit intent carrying only the URI. Any exception, such as no activity
     * handling the address, is swallowed, and the tap then does nothing.
     */
    private void gotoAction(String uri) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(uri));
            activity.startActivity(intent);
        } catch (Exception e) {
        }

    }

    @Override
    public void setData(Object data) {
        // The else-if means each call stores at most one of the two inputs.
        if (data != null && data instanceof TarotDetailResp) {
            this.resp = (TarotDetailResp) data;
        } else if (data != null && data instanceof LuckyTabResp) {
            this.tabResp = (LuckyTabResp) data;
        }
        // Runs even when data matches neither type, so an unrelated call still triggers a rebind.
        notifyDataSetChanged();
    }
}
