/*
 * Feeds a list with two kinds of rows built from HomeListItem: type-6 rows, each showing one
 * MainItemEntity as a wide image card with optional cover strips and a subtitle and price bar, and
 * other rows (type 3 here), each holding up to two shops in a two-column grid. Callers push data
 * in with either appendItems overload, which converts a response or a shop list into rows, appends
 * them to the shared items list and refreshes the list; clearItems empties it and re-reads the
 * city. getView inflates one layout per row kind, caches its views in a ViewHolder tag and binds
 * the current row's data on every call.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.CityEntity;
import com.telvito.birthdayplus.entity.MainItemEntity;
import com.telvito.birthdayplus.entity.MainTabPopularResp;
import com.telvito.birthdayplus.entity.ShopListItemEntity;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.MyGridView;
import com.telvito.birthdayplus.view.RippleView;

import java.util.ArrayList;

import model.HomeListItem;

public class HomeChildFragmentAdapter extends BaseAdapter {
    /**
     * Rows in display order, read by getCount, getItem and getView; only the appendItems overloads
     * add to it and only clearItems empties it.
     */
    ArrayList<HomeListItem> items = new ArrayList<>();
    Activity activity;
    /**
     * Height in pixels of the image frame on type-6 rows, fixed at construction from the screen
     * width.
     */
    private int straHeight;
    /**
     * Read from preferences at construction and again in clearItems; its code is handed to each
     * grid row's adapter when the row is bound.
     */
    CityEntity city;
    /**
     * Passed to each grid row's ShowingShopWaterfalllAdapter when that row is bound, so a new
     * value from setTrace reaches only rows bound afterwards.
     */
    private String trace;
    public HomeChildFragmentAdapter(Activity activity, int screenWidth,String trace) {
        this.activity = activity;
        // Keeps the image frame at a 330:176 width-to-height ratio with integer arithmetic: a
        // screenWidth of 1080 gives 1080*176/330 = 576.
        straHeight=screenWidth*176/330;
        city = AppPrefs.getCityInfo(activity);
        this.trace =trace;
    }

    /**
     * Maps each ShopListItemEntity one to one onto a type-6 row with a divider, copying its
     * display fields into a new MainItemEntity; a null response or null item list yields an empty
     * list rather than null.
     */
    private ArrayList<HomeListItem> convertItemsFromStray(MainTabPopularResp resp) {
        ArrayList<HomeListItem> ret = new ArrayList<>();
        if (resp != null) {
            if (resp.getItems() != null) {
                for (ShopListItemEntity entity : resp.getItems()) {
                    HomeListItem item = new HomeListItem();
                    item.setViewType(6);
                    MainItemEntity mainItemEntity = new MainItemEntity();
                    mainItemEntity.setImageUrl(entity.getImageUrl());
                    mainItemEntity.setLinkUrl(entity.getUri());
                    mainItemEntity.setImages(entity.getCoverImages());
                    mainItemEntity.setTitle(entity.getTitle());
                    mainItemEntity.setSubtitle(entity.getSubtitle());
                    mainItemEntity.setTag(entity.getTag());
                    mainItemEntity.setBadge(entity.getBadge());
                    mainItemEntity.setPrice(entity.getPrice());
                    mainItemEntity.setPriceColor(entity.getPriceColor());
                    mainItemEntity.setOriginalPrice(entity.getOriginalPrice());
                    mainItemEntity.setSales(entity.getSales());
                    mainItemEntity.setRating(entity.getRating());
                    mainItemEntity.setShopId(entity.getShopId());
                    item.setEntity(mainItemEntity);
                    item.setShowDivider(true);
                    ret.add(item);
                }
            }
        }
        return ret;
    }

    public void appendItems(MainTabPopularResp resp) {
        // Null or empty input returns before notifyDataSetChanged, so the list is not refreshed
        // when nothing changes.
        if (resp == null||resp.getItems()==null||resp.getItems().size()==0) {
            return;
        }
        items.addAll(convertItemsFromStray(resp));
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
        // The city is re-read so grid rows bound after the reset pass the city code currently
        // stored.
        city = AppPrefs.getCityInfo(activity);
    }


    /**
     * Packs the shops into type-3 rows of at most two, each with a divider, and returns null
     * rather than an empty list for null or empty input. With five shops the rows hold shops 0-1,
     * 2-3 and 4; the last row is flushed by the i == size - 1 test even though it holds one shop.
     */
    public ArrayList<HomeListItem> convertItemsFromULikeItem(ArrayList<ShopListItemEntity> recomms) {
        if (recomms==null||recomms.size()==0){
            return null;
        }
        ArrayList<HomeListItem> shopListItems=new ArrayList<>();
        HomeListItem result = new HomeListItem();
        result.setViewType(3);
        result.setShowDivider(true);
        ArrayList<ShopListItemEntity> shopItems=new ArrayList<>();
        // group the shops in rows of two
        for (int i = 0; i < recomms.size(); i++) {
            ShopListItemEntity shopListItemEntity= recomms.get(i);
            shopItems.add(shopListItemEntity);
            if (shopItems.size()==2||i==recomms.size()-1){
                result.setShopList(shopItems);
                shopListItems.add(result);
                // A fresh row and shop list are started after each flush so the next pair does not
                // land in the list already stored.
                result=new HomeListItem();
                result.setViewType(3);
                result.setShowDivider(true);
                shopItems=new ArrayList<>();
            }
        }
        return shopListItems;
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any view type other than 6 maps to pool 1 and is drawn as a grid row; the two results
        // stay below the count of 2 from getViewTypeCount.
        return items.get(position).getViewType() == 6 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HomeListItem homeListItem = items.get(position);
        int type = homeListItem.getViewType();
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row view is built from the type of the first item bound to it. A recycled view
            // keeps that layout, so type 6 and grid rows must not recycle each other's views;
            // getViewTypeCount and getItemViewType keep the two kinds apart.
            if (type == 6) {
                convertView = activity.getLayoutInflater().inflate(R.layout.home_item_strategy, null);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.gapView = (ImageView) convertView.findViewById(R.id.iv_gap);
                holder.titleLine = (ImageView) convertView.findViewById(R.id.iv_line);

                holder.titleTv = (TextView) convertView.findViewById(R.id.info);
                holder.rippleView = (RippleView) convertView.findViewById(R.id.rippleview_home_item);
                holder.itemLayout = (FrameLayout) convertView.findViewById(R.id.fl_img);
                holder.llBottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
                holder.leftText = (TextView) convertView.findViewById(R.id.text_left);
                // Sizes the image frame to straHeight; the cast needs the frame's parent to be a
                // LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
                params.height = straHeight;
                holder.itemLayout.setLayoutParams(params);

                convertView.setTag(holder);
            } else {
                convertView = activity.getLayoutInflater().inflate(R.layout.item_select_best_gift, null);
                holder.myGridView = (MyGridView) convertView.findViewById(R.id.shop_gv);
                holder.myGridView.setBackgroundColor(activity.getResources().getColor(R.color.app_bg));
                holder.bottomLine = (ImageView) convertView.findViewById(R.id.bottomLine);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Read for every row but used only by type-6 rows; grid rows take their data from
        // getShopList instead.
        final MainItemEntity entity = homeListItem.getEntity();

        if (type ==6) {
            Glide.with(activity).load(entity.getImageUrl() + BirthdayUtils.suffixW6)
                    .placeholder(R.drawable.png_default).into(holder.img);
            // A new listener is set on each bind so a recycled row opens the link of the item now
            // shown.
            holder.rippleView.setOnRippleCompleteListener(new strategyRippleListener(entity.getLinkUrl()));
            final String gapUrl;
            final String lineUrl;
            // The first cover image feeds the gap strip and the second the title line; a missing
            // image becomes an empty string, which hides the matching view below.
            gapUrl = (entity.getImages()==null||entity.getImages().size() == 0) ? "" : entity.getImages().get(0);

            lineUrl = (entity.getImages()==null|| entity.getImages().size() <= 1 ? "" : entity.getImages().get(1));
            holder.gapView.setVisibility(StringUtils.isBlank(gapUrl)?View.GONE:View.VISIBLE);
            holder.titleLine.setVisibility(StringUtils.isBlank(lineUrl)?View.GONE:View.VISIBLE);

            Glide.with(activity).load(gapUrl + BirthdayUtils.suffixW6).into( holder.gapView);
            Glide.with(activity).load(lineUrl + BirthdayUtils.suffixW6).into(holder.titleLine);
            // The bar shows when either price text or subtitle is present, and each of the two is
            // then shown or hidden on its own, so a recycled row does not keep stale text.
            if (StringUtils.isNotBlank(entity.getPriceText()) || StringUtils.isNotBlank(entity.getSubtitle())) {
                holder.llBottom.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(entity.getSubtitle())) {
                    holder.titleTv.setVisibility(View.VISIBLE);
                    holder.titleTv.setText(entity.getSubtitle());
                } else {
                    holder.titleTv.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(entity.getPriceText())) {
                    holder.leftText.setVisibility(View.VISIBLE);
                    // The colour is applied only to an all-digit string, parsed as a long so a
                    // value above int range, such as 4294901760, still parses before truncateToInt
                    // gives setTextColor its int.
                    if (StringUtils.isAllDigits(entity.getPriceColor()))
                        holder.leftText.setTextColor(BirthdayUtils.truncateToInt(Long.parseLong(entity.getPriceColor())));
                    holder.leftText.setText(entity.getPriceText());
                } else {
                    holder.leftText.setVisibility(View.GONE);
                }
            } else {
                holder.llBottom.setVisibility(View.GONE);
            }
        } else {
            // A new ShowingShopWaterfalllAdapter is built on every bind from this row's shops, the
            // current city code and trace, so a recycled grid always shows the row now bound.
            holder.myGridView.setNumColumns(2);
            holder.bottomLine.setVisibility(View.GONE);
            holder.myGridView.setAdapter(new ShowingShopWaterfalllAdapter(273, homeListItem.getShopList(), activity, city.getCode(), false, trace));
        }
        return convertView;
    }



    /**
     * Existing grid adapters keep the trace they were built with until their row is bound again.
     */
    public void setTrace(String trace) {
        this.trace = trace;
    }

    /**
     * Views of one inflated row; only the fields of that row's layout are filled: the image-card
     * fields for type 6, or myGridView and bottomLine for grid rows.
     */
    class ViewHolder {
        ImageView img;
        ImageView gapView;
        ImageView titleLine;
        TextView titleTv;
        RippleView rippleView;
        FrameLayout itemLayout;
        LinearLayout llBottom;
        TextView leftText;
        MyGridView myGridView;
        ImageView bottomLine;
    }
    /**
     * Opens the stored URI when the ripple finishes and does nothing when the URI is blank or
     * null.
     */
    class strategyRippleListener implements RippleView.OnRippleCompleteListener {
        String uri;

        strategyRippleListener(String uri) {
            this.uri = uri;
        }

        @Override
        public void onComplete(RippleView rippleView) {
            if (StringUtils.isNotBlank(uri)) {
                BirthdayUtils.openUri(activity, uri);
            }
        }
    }
    /**
     * Adds grid rows of up to two shops; the null and empty check here means
     * convertItemsFromULikeItem never hands null to addAll.
     */
    public void appendItems(ArrayList<ShopListItemEntity> shops) {
        if (shops==null||shops.size()==0)
            return;
        items.addAll(convertItemsFromULikeItem(shops));
        notifyDataSetChanged();
    }
}
