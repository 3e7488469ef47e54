/*
 * Binds a list of guide cards, each made of a banner image, an optional title and an optional
 * bottom bar with left and right icon/text pairs. Any part whose text or URI is empty is hidden,
 * and that is decided again on every bind. A recycled row therefore never keeps stale visibility
 * from an earlier item. Tapping the card opens the item's link through UriActionListener.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.entity.MainItemEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import adapter.AdapterItem;

import java.util.ArrayList;

public class StrategyListAdapter extends BaseRecyclerAdapter {

    public StrategyListAdapter(Activity activity, ArrayList<AdapterItem> items, String type) {
        super(activity, items, type);
        // Assigns items only when the list is non-null and has entries; otherwise items keeps
        // whatever the superclass constructor set.
        if (items != null && items.size() > 0) {
            this.items = items;
        }
    }

    @Override
    public int getItemCount() {
        // Requires items to be non-null by the time the list is laid out.
        return items.size();
    }

    @Override
    public Strategy0Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(activity, 2131493593, null);
        return new Strategy0Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both casts assume the holder comes from onCreateViewHolder and that every item is a
        // MainItemEntity.
        Strategy0Holder head = (Strategy0Holder) holder;
        MainItemEntity item = (MainItemEntity) items.get(position);
        head.img.layout(0, 0, 0, 0);
        com.bumptech.glide.Glide.with(activity)
                .load(item.getImageUrl() + BirthdayUtils.suffixW6)
                .placeholder(2131233015).into(head.img);
        // TextUtils.isEmpty is true for null as well as "", so a missing title hides the view
        // instead of showing blank space.
        if (!TextUtils.isEmpty(item.getTitle())) {
            head.titleTv.setVisibility(View.VISIBLE);
            head.titleTv.setText(item.getTitle());
        } else {
            head.titleTv.setVisibility(View.GONE);
        }
        setItemBottom(head, item);
        head.llStrategy.setOnClickListener(new UriActionListener(item.getLinkUrl()));
    }

    /**
     * The bar is hidden only when both texts are empty, and each icon is shown or hidden by its
     * own URI alone. The divider appears only when both texts are present. For example, left "12
     * likes" with an empty right text shows the bar and the left text, while the divider and right
     * text are gone.
     */
    public void setItemBottom(Strategy0Holder head, MainItemEntity item) {
        if (TextUtils.isEmpty(item.getLeftWords()) && TextUtils.isEmpty(item.getRightWords())) {
            head.llBottom.setVisibility(View.GONE);
        } else {
            head.llBottom.setVisibility(View.VISIBLE);
            setItemIcon(head.leftIcon, item.getLeftIcon());
            setItemWords(head.leftText, item.getLeftWords(), item.getLeftWordsColor());
            setItemWords(head.rightText, item.getRightWords(), item.getRightWordsColor());
            setItemIcon(head.rightIcon, item.getRightIcon());

            if (!TextUtils.isEmpty(item.getLeftWords()) && !TextUtils.isEmpty(item.getRightWords())) {
                head.divider.setVisibility(View.VISIBLE);
            } else {
                head.divider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A non-empty URI makes the view visible and starts a Glide load; an empty or null URI hides
     * the view and starts no load.
     */
    public void setItemIcon(ImageView imageView, String uri) {
        if (!TextUtils.isEmpty(uri)) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(activity).load(uri).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Visibility follows the words alone, and an empty string hides the view rather than showing
     * it blank.
     */
    public void setItemWords(TextView textView, String words, String color) {
        if (!TextUtils.isEmpty(words)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(words);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    class Strategy0Holder extends RecyclerView.ViewHolder {

        LinearLayout llStrategy;
        ImageView img;
        TextView titleTv;
        View divider;
        LinearLayout llBottom;
        ImageView leftIcon;
        TextView leftText;
        ImageView rightIcon;
        TextView rightText;

        Strategy0Holder(View itemView) {
            super(itemView);

            llStrategy = itemView.findViewById(2131298534);
            img = itemView.findViewById(2131298017);
            titleTv = itemView.findViewById(R.id.tv_title);
            divider = itemView.findViewById(R.id.divider);
            llBottom = itemView.findViewById(2131298418);
            leftIcon = itemView.findViewById(2131298228);
            leftText = itemView.findViewById(2131298231);
            rightIcon = itemView.findViewById(2131299278);
            rightText = itemView.findViewById(2131299282);
        }
    }
}
