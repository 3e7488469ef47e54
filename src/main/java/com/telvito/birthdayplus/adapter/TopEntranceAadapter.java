/*
 * Binds a row of entrance tabs into a RecyclerView, each showing an icon and name from a
 * LuckyTabItem. The fromCenter flag picks between two width rules in onBindViewHolder. Taps open
 * the tab's uri through BirthdayUtils.openUri. The exception is the tab named "记生日" while no user
 * is logged in, which sends the user to LoginActivity instead.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import java.util.ArrayList;

import app.forum.LuckyTabItem;

public class TopEntranceAadapter extends RecyclerView.Adapter<EntranceHolder> {
    private ArrayList<LuckyTabItem> tabs = new ArrayList<>();
    private Activity activity;
    /**
     * Set only by the three-argument constructor; the two-argument one leaves it false.
     */
    private boolean fromCenter;

    public TopEntranceAadapter(Activity context, ArrayList<LuckyTabItem> tabs) {
        this.tabs = tabs;
        activity = context;
    }

    public TopEntranceAadapter(Activity context, boolean b, ArrayList<LuckyTabItem> tabs) {
        this.tabs = tabs;
        activity = context;
        fromCenter = b;
    }

    @Override
    public EntranceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EntranceHolder(View.inflate(activity, R.layout.layout_entrance_item, null));
    }

    @Override
    public void onBindViewHolder(EntranceHolder holder, final int position) {
        final LuckyTabItem entity = tabs.get(position);
        if (fromCenter) {
            // Widths divide by at most four, so with more than four tabs each takes a quarter and
            // the row runs past the screen edge. With three tabs on a 1080 px screen where 30 dip
            // is 90 px, each gets (1080 - 90) / 3 = 330 px.
            int count = getItemCount() <= 4 ? getItemCount() : 4;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
            layoutParams.width = (BirthdayUtils.getScreenWidth(activity) - BirthdayUtils.dipToPx(activity, 30.0F)) / count;
            // The 15 dip margins on the first and last items add up to the 30 dip subtracted
            // above, and a single tab gets both. Other positions reset margins to 0 because bound
            // views are reused across positions.
            if (position == 0) {
                layoutParams.leftMargin = BirthdayUtils.dipToPx(activity, 15.0F);
            } else {
                layoutParams.leftMargin = 0;
            }
            if (position == getItemCount() - 1) {
                layoutParams.rightMargin = BirthdayUtils.dipToPx(activity, 15.0F);
            } else {
                layoutParams.rightMargin = 0;
            }
            holder.itemLayout.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
            // Every tab shares the screen less 40 dip evenly with no margins set; getItemCount is
            // at least 1 whenever a position is bound, so the division is safe from zero.
            layoutParams.width = (BirthdayUtils.getScreenWidth(activity) - BirthdayUtils.dipToPx(activity, 40.0F)) / getItemCount();
            holder.itemLayout.setLayoutParams(layoutParams);
        }


        Glide.with(activity).load(entity.getIcon()).placeholder(R.drawable.img_app_default_no_sign).centerCrop().into(holder.icon);
        holder.tvName.setText(entity.getName());

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this tab name is gated on login; every other tab opens its uri whatever the
                // login state.
                if (entity.getName().equals("记生日") && !MyApplication.getInstance().isLogin()) {
                    Toast.makeText(view.getContext(), "请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setClass(view.getContext(), LoginActivity.class);
                    view.getContext().startActivity(intent);
                } else {
                    BirthdayUtils.openUri(activity, entity.getUri());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }
}
