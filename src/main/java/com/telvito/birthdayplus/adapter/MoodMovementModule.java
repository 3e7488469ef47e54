/*
 * Shows the mood card: a title and background image from a MoodResp, a button that opens
 * MoodCalendarActivity, and an action icon that calls showActionDialog with "emotion". setData
 * stores the response, and bindHolder fills the views from it and attaches the two listeners.
 */
package com.telvito.birthdayplus.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.MoodCalendarActivity;
import com.telvito.birthdayplus.api.MoodResp;

public class MoodMovementModule extends BaseMovementModule {

    /**
     * Last MoodResp from setData. It stays null until one arrives, and until then only the
     * listeners are bound.
     */
    private MoodResp resp;

    public static MoodMovementModule getInstance() {
        return new MoodMovementModule();
    }

    @Override
    protected void bindHolder(BaseViewHolder baseViewHolder) {
        TarotHolder holder = (TarotHolder) baseViewHolder;
        if (resp != null) {
            holder.tvTitle.setText(resp.getContent());
            // The button label depends on isEnabled: one wording when it is true, another when it
            // is false.
            if (resp.isEnabled()) {
                holder.tvButton.setText("编辑");
            } else {
                holder.tvButton.setText("记录");
            }
            Glide.with(activity).load(resp.getTip()).into(holder.ivBg);
        }
        // Listeners are attached even without a response, so the button and icon work before any
        // data arrives.
        holder.tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips starting an activity when the host is missing or already finishing.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                activity.startActivity(new Intent(activity, MoodCalendarActivity.class));
            }
        });
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActionDialog("emotion");
            }
        });
    }

    @Override
    protected BaseViewHolder getHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_mood, null);
        return new TarotHolder(view);
    }

    @Override
    public void setData(Object data) {
        // Data of another type leaves the old response in place, but the refresh below still runs.
        if (data instanceof MoodResp) {
            resp = (MoodResp) data;
        }

        notifyDataSetChanged();
    }

    /**
     * Holds the mood card's four views, looked up once per inflated item.
     */
    class TarotHolder extends BaseViewHolder {
        TextView tvTitle;
        TextView tvButton;
        ImageView ivBg;
        ImageView action;

        TarotHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvButton = (TextView) itemView.findViewById(R.id.tv_button);
            ivBg = (ImageView) itemView.findViewById(R.id.iv_bg);
            action = (ImageView) itemView.findViewById(R.id.iv_action);
        }
    }
}
