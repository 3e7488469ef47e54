/*
 * Shows a capped number of category gift cards, two per screen width. Each card has an image, an
 * icon, a title and a count text taken from a MainItemEntity. Tapping a card opens its link
 * through UriActionListener. The card sizes are recomputed from the screen width on every bind.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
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

/*
 * 送礼指南分类礼物
 */
public class StrategySelectAdapter extends BaseRecyclerAdapter {

    /**
     * Upper bound on the visible rows, fixed at construction.
     */
    private int maxCnt;

    public StrategySelectAdapter(Activity activity, ArrayList<AdapterItem> items, String type, int maxCnt) {
        super(activity, items, type);
        this.maxCnt = maxCnt;
    }

    @Override
    public int getItemCount() {
        // Returns the smaller of the list size and maxCnt, or 0 for a null or empty list. For
        // example, 7 items with maxCnt 4 give 4 rows, and 3 items give 3 rows.
        if (items == null || items.size() == 0) {
            return 0;
        } else if (items.size() < maxCnt) {
            return items.size();
        } else {
            return maxCnt;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(activity, 2131493592, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Matches the empty case of getItemCount so that an empty list never reaches items.get.
        if (items == null || items.size() == 0) {
            return;
        }
        ViewHolder vh = (ViewHolder) holder;
        MainItemEntity newAdapterItem = (MainItemEntity) items.get(position);
        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) vh.ivImg.getLayoutParams();
        // Half the screen less 25 dp, which is 10 dp narrower than the content column below. On a
        // 1080 px screen at density 3 this gives 540 - 75 = 465 px for the image and 540 - 45 =
        // 495 px for the content.
        int w = getScreenWidth() / 2 - BirthdayUtils.dipToPx(activity, 25.0f);
        layoutparams.width = w;
        vh.ivImg.setLayoutParams(layoutparams);
        LinearLayout.LayoutParams layoutparams1 = (LinearLayout.LayoutParams) vh.llContent.getLayoutParams();
        int width1 = getScreenWidth() / 2 - BirthdayUtils.dipToPx(activity, 15.0f);
        layoutparams1.width = width1;
        vh.llContent.setLayoutParams(layoutparams1);
        vh.ivImg.layout(0, 0, 0, 0);
        com.bumptech.glide.Glide.with(activity).load(newAdapterItem.getImageUrl())
                .placeholder(2131233015).into(vh.ivImg);
        // The item's right icon and right words feed the small icon and the count text, not a
        // separate bottom bar.
        com.bumptech.glide.Glide.with(activity).load(newAdapterItem.getRightIcon())
                .placeholder(2131232982).into(vh.ivIcon);
        vh.tvTitle.setText(newAdapterItem.getTitle());
        vh.tvFavourite.setText(newAdapterItem.getRightWords());
        vh.itemView.setOnClickListener(new UriActionListener(newAdapterItem.getLinkUrl()));
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImg;
        LinearLayout llContent;
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvFavourite;

        ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(2131298017);
            ivIcon = itemView.findViewById(2131298014);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvFavourite = itemView.findViewById(2131300306);
            llContent = itemView.findViewById(2131298434);
        }
    }
}
