/*
 * Shows one birthday countdown card. setData stores a BirthCountDownEntity and asks for a rebind,
 * and bindHolder fills the card or hides it while no entity is set. The card shows a title, the
 * day count with an optional unit, and the date with its extra text, over a coloured background
 * and image. Tapping the card opens the entity's action link.
 */
package com.telvito.birthdayplus.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.BirthCountDownEntity;

public class FunnydayMovementModule extends BaseMovementModule {

    private BirthCountDownEntity entity;

    public static FunnydayMovementModule getInstance() {
        return new FunnydayMovementModule();
    }

    /**
     * Uses a data-only intent. Exceptions from parsing or launching are swallowed.
     */
    private void gotoAction(String url) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void bindHolder(BaseViewHolder viewHolder) {
        CardHolder holder = (CardHolder) viewHolder;
        if (entity == null) {
            // With no entity, the whole card is hidden rather than shown with stale or empty
            // fields.
            holder.itemLayout.setVisibility(View.GONE);
            return;
        } else {
            holder.itemLayout.setVisibility(View.VISIBLE);
        }
        // Color.parseColor needs a form such as #RRGGBB or #AARRGGBB. The colour stays as the
        // view's background while the image draws over it.
        holder.ivBg.setBackgroundColor(Color.parseColor(entity.getBgColor()));
        Glide.with(activity).load(entity.getBgImage()).centerCrop().into(holder.ivBg);
        holder.tvTitle.setText(entity.getTitle());
        holder.tvDays.setText(String.valueOf(entity.getDays()));
        holder.tvUnit.setText(entity.getUnit());
        // The unit is shown only when it has text.
        holder.tvUnit.setVisibility(TextUtils.isEmpty(entity.getUnit()) ? View.GONE : View.VISIBLE);
        holder.tvDate.setText(entity.getDate() + " " + entity.getDateExtra());

        holder.itemView.setOnClickListener(v -> {
            // Reads the entity at tap time and does nothing when there is no action link.
            if (entity == null || TextUtils.isEmpty(entity.getAction())) return;
            gotoAction(entity.getAction());
        });
    }

    @Override
    protected BaseViewHolder getHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_cm_funnyday, null);
        return new CardHolder(view);
    }


    class CardHolder extends BaseViewHolder {
        LinearLayout itemLayout;
        ImageView ivBg;
        TextView tvTitle;
        TextView tvDays;
        TextView tvDate;
        TextView tvUnit;

        CardHolder(View view) {
            super(view);
            ivBg = view.findViewById(R.id.iv_bg);
            tvTitle = view.findViewById(R.id.tv_title);
            tvDays = view.findViewById(R.id.tv_days);
            tvUnit = view.findViewById(R.id.tv_unit);
            tvDate = view.findViewById(R.id.tv_date);
            itemLayout = view.findViewById(R.id.layout_item);
        }
    }

    @Override
    public void setData(Object ob) {
        // Null and other types are ignored, so the current entity is kept.
        if (ob != null && ob instanceof BirthCountDownEntity) {
            entity = (BirthCountDownEntity) ob;
            notifyDataSetChanged();
        }
    }

}
