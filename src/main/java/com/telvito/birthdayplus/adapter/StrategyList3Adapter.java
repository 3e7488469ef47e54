/*
 * Renders a list of image-and-title tiles that each open a link when tapped. Each row's item is
 * read as a MainItemEntity, and its image is loaded with Glide from the item URL plus a fixed
 * suffix. Holder fixes each tile's width once, when the tile is created, so that three tiles plus
 * 75 dp of spacing fill the screen width.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.entity.MainItemEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import adapter.AdapterItem;

import java.util.ArrayList;

public class StrategyList3Adapter extends BaseRecyclerAdapter {

    public StrategyList3Adapter(Activity activity, ArrayList<AdapterItem> items, String type) {
        super(activity, items, type);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder head = (Holder) holder;
        head.img.layout(0, 0, 0, 0);
        // The cast requires every entry in items to be a MainItemEntity; any other AdapterItem
        // throws ClassCastException here.
        MainItemEntity item = (MainItemEntity) items.get(position);
        com.bumptech.glide.Glide.with(activity).load(item.getImageUrl() + BirthdayUtils.suffix3).centerCrop().placeholder(2131231314).into(head.img);
        head.name.setText(item.getTitle());
        head.itemLayout.setOnClickListener(new UriActionListener(item.getLinkUrl()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(2131494170, parent, false);
        return new Holder(view);
    }

    class Holder extends RecyclerView.ViewHolder {

        LinearLayout itemLayout;
        ImageView img;
        TextView name;

        public Holder(View itemView) {
            super(itemView);
            img = itemView.findViewById(2131297716);
            itemLayout = itemView.findViewById(2131297818);
            name = itemView.findViewById(2131301047);
            LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
            // Integer division truncates. For example, a 1080 px screen at density 3 gives (1080 -
            // 225) / 3 = 285 px.
            int w = (getScreenWidth() - BirthdayUtils.dipToPx(activity, 75.0f)) / 3;
            layoutparams.width = w;
            LinearLayout.LayoutParams imgparams = (LinearLayout.LayoutParams) img.getLayoutParams();
            imgparams.width = w;
            // Keeps a 287:239 image aspect ratio. With w = 285, the height is 68115 / 287, which
            // truncates to 237 px.
            imgparams.height = w * 239 / 287;
        }
    }
}
