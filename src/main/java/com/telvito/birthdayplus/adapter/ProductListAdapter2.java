/*
 * Builds product rows for an adapter view, each with a title, a subtitle tag, the current price
 * and a struck-through original price, and opens the item's uri on tap. Even positions show the
 * cover on the left and odd positions show it on the right. The square image size is computed
 * once, in the constructor, from the screen width.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.homeComponents.ProductListComponents;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import adapter.AdapterItem;

import java.util.ArrayList;

public class ProductListAdapter2 extends BaseHomeAdapter {
    LinearLayout.LayoutParams imgLayoutParams;

    public ProductListAdapter2(Activity activity, ArrayList<AdapterItem> items, String componentName) {
        super(activity, items, componentName);
        // This is half the screen width minus 30dp. At 1080px wide and 3x density it gives 540 -
        // 90 = 450px, used for both width and height.
        int imgParam = ((getScreenWidth() / 2) - BirthdayUtils.dipToPx(activity, 30));
        imgLayoutParams = new LinearLayout.LayoutParams(imgParam, imgParam);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = LayoutInflater.from(activity).inflate(R.layout.adapter_product_list_data_item2, null);
        ImageView img = (ImageView) v.findViewById(R.id.left_img);
        TextView name = (TextView) v.findViewById(butterknife.R.id.title);
        TextView tag = (TextView) v.findViewById(R.id.tag);
        TextView price = (TextView) v.findViewById(R.id.price);
        TextView priceOri = (TextView) v.findViewById(R.id.priceOri);
        ImageView img2 = (ImageView) v.findViewById(R.id.right_img);
        // One LayoutParams object is attached to both images in every row, so changing it would
        // resize all of them at once.
        img.setLayoutParams(imgLayoutParams);
        img2.setLayoutParams(imgLayoutParams);
        ProductListComponents.ProductListData data = (ProductListComponents.ProductListData) items.get(position);

        // Position 0 shows the left image, position 1 the right, and so on. The unused image is
        // GONE, so it takes no space in the row.
        boolean even = position % 2 == 0;
        img.setVisibility(even ? View.VISIBLE : View.GONE);
        img2.setVisibility(even ? View.GONE : View.VISIBLE);
        img.layout(0, 0, 0, 0);
        img2.layout(0, 0, 0, 0);

        // The image is loaded into whichever side is visible for this position's parity. The cover
        // URL is used as is, with no suffix added.
        Glide.with(activity).load(data.cover).centerCrop().placeholder(com.telvito.birthdayplus.R.drawable.default_img)
                .into(even ? img : img2);
        name.setText(data.title);
        tag.setText(data.subTitle);
        priceOri.setText(getStrikeSpan("￥" + getPriceValue(data.oriPrice)));
        // The original price appears only when sameDouble reports it differs from the current
        // price.
        priceOri.setVisibility(sameDouble(data.oriPrice, data.price) ? View.GONE : View.VISIBLE);
        price.setText("￥" + getPriceValue(data.price));
        v.setOnClickListener(new UriActionListener(data.uri));
        return v;
    }

}
