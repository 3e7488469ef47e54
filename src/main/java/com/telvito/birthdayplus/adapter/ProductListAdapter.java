/*
 * Binds product entries into RecyclerView cells, showing the title, the cover image, the current
 * price and a struck-through original price, and opens each entry's uri when the cell is tapped.
 * Items arrive as AdapterItem and are cast to ProductListData in onBindViewHolder, so the list
 * must hold only that type. The holder fixes cell and image sizes from the screen width when it is
 * created, for a group of three-across styles, and the bind step then fills in the text and image.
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
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.homeComponents.ProductListComponents;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import adapter.AdapterItem;

import java.util.ArrayList;

public class ProductListAdapter extends BaseRecyclerAdapter {

    public ProductListAdapter(Activity context, ArrayList<AdapterItem> items, String componentName) {
        super(context, items, componentName);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // inserted or removed.
        return pos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root view's layout_* attributes from the XML are not
        // resolved against a parent here.
        ProductListDataHolder dataHolder = new ProductListDataHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_product_list_data_item, null, false));
        return dataHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductListComponents.ProductListData data = (ProductListComponents.ProductListData) items.get(position);
        ProductListDataHolder dataHolder = (ProductListDataHolder) holder;
        dataHolder.name.setText(data.title);

        // In these two styles the original price is always hidden; in all others it shows only
        // when sameDouble reports that the two prices differ.
        if (styleIs("productList_0", "productList_2_noTitle")) {
            dataHolder.priceOri.setVisibility(View.GONE);
        } else {
            dataHolder.priceOri.setVisibility(sameDouble(data.oriPrice, data.price) ? View.GONE : View.VISIBLE);
        }

        // BirthdayUtils.suffix3 is appended to the cover URL before loading, and default_img shows
        // until the load finishes.
        Glide.with(activity).load(data.cover + BirthdayUtils.suffix3).centerCrop().placeholder(com.telvito.birthdayplus.R.drawable.default_img).into(dataHolder.img);
        // Both price texts are set on every bind, so a recycled holder never keeps the previous
        // item's values.
        dataHolder.priceOri.setText(getStrikeSpan("￥" + getPriceValue(data.oriPrice)));
        dataHolder.price.setText("￥" + getPriceValue(data.price));
        dataHolder.container.setOnClickListener(new UriActionListener(data.uri));
    }

    class ProductListDataHolder extends RecyclerView.ViewHolder {
        TextView name, price, priceOri;
        ImageView img;
        LinearLayout container;

        public ProductListDataHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            priceOri = (TextView) itemView.findViewById(R.id.priceOri);
            container = (LinearLayout) itemView.findViewById(com.netease.nim.uikit.R.id.container);

            // Three-across sizing leaves 15dp for each of five gaps and splits the rest by three.
            // For example, at 1080px wide and 3x density dipToPx returns 225, so each cell is
            // (1080 - 225) / 3 = 285px.
            if (styleIs("productList_0", "productList_1", "productList_2_noTitle", "productList_1_columnTuan")) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
                layoutParams.width = (getScreenWidth() - BirthdayUtils.dipToPx(activity, 15 * 5)) / 3;
                container.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
                params.width = layoutParams.width;
                // This keeps the image at a 287:239 shape. Multiplying before dividing avoids 239
                // / 287 truncating to 0, so 285 * 239 / 287 gives 237px.
                params.height = layoutParams.width * 239 / 287;
                img.setLayoutParams(params);
            }
        }
    }
}
