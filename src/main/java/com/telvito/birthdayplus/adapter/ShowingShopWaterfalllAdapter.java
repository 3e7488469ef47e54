/*
 * Feeds a two-column grid of shop items, each cell showing an image with an optional mask overlay,
 * name, price with an optional struck-through original price, a label, info tags and brand
 * details. The constructor fixes the image height from the screen width once, and getView applies
 * it along with margins that depend on the cell's position. Tapping a cell logs an analytics event
 * for some page sources and opens NewShopItemDetailActivity with the item id, city id, trace and
 * unit id. addData, getData and clearData let the host screen append pages or reset the list, each
 * triggering a refresh.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.NewShopItemDetailActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.ShopListItemEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;

import java.util.ArrayList;

public class ShowingShopWaterfalllAdapter extends mBaseAdapter {

    /**
     * Values for pagesource; only MAIN_GUESS and SEARCH_SOURCE change what a tap does here.
     */
    public static final int ALARMGOODS_ACTION = 0x112;
    // 搜索结果页面
    public static final int SEARCH_SOURCE = 0x113;
    // 猜你喜欢
    public static final int MAIN_GUESS = 0x111;

    ArrayList<ShopListItemEntity> items = new ArrayList<>();
    Activity context;
    private int cityId;
    /**
     * When false, the info text is hidden in every cell.
     */
    boolean hasInfo = false;
    /**
     * height is the image frame height in pixels, fixed at construction; pagesource picks which
     * analytics event a tap logs.
     */
    private int height = 0, pagesource = 0;
    /**
     * Hides the brand name in every cell unless the second constructor passes false.
     */
    private boolean ignoreBrandName = true;
    /**
     * True only for the second constructor; it turns on the side margins set in getView.
     */
    private boolean isFilter = false;
    /**
     * Fallback trace sent to the detail screen when an item has none of its own.
     */
    private String trace;
    private int itemMargin = 0;

    public ShowingShopWaterfalllAdapter(int pagesource, ArrayList<ShopListItemEntity> items,
                                        Activity activity, int cityId, boolean hasInfo, String trace) {
        this.items = items;
        this.context = activity;
        this.cityId = cityId;
        this.hasInfo = hasInfo;
        // Needs context assigned first, since getWidth reads the window from it. Example: a 1080px
        // screen with 42dp equal to 126px gives (1080 - 126) / 2 = 477px.
        this.height = (getWidth() - BirthdayUtils.dipToPx(activity, 42f)) / 2;
        this.trace = trace;
        this.pagesource = pagesource;
        this.isFilter = false;
        this.itemMargin = BirthdayUtils.dipToPx(activity, 11f);
    }

    /**
     * items keeps the field's empty list; data arrives only through addData.
     */
    public ShowingShopWaterfalllAdapter(int pagesource, Activity activity, int cityId, boolean hasInfo, String trace, boolean ignoreBrandName) {
        this.context = activity;
        this.cityId = cityId;
        this.hasInfo = hasInfo;
        this.height = (getWidth() - BirthdayUtils.dipToPx(activity, 42f)) / 2;
        this.trace = trace;
        this.pagesource = pagesource;
        this.ignoreBrandName = ignoreBrandName;
        this.isFilter = true;
        this.itemMargin = BirthdayUtils.dipToPx(activity, 11f);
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

    /**
     * Full width of the activity's default display in pixels.
     */
    public int getWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View contentView = null;
        if (convertView == null) {
            holder = new ViewHolder();
            contentView = context.getLayoutInflater().inflate(
                    R.layout.listitem_waterfallitem_new, null);
            holder.img = (ImageView) contentView.findViewById(R.id.item_img);
            holder.mask = (ImageView) contentView.findViewById(R.id.mask);
            holder.name = (TextView) contentView.findViewById(R.id.item_name);
            holder.info = (TextView) contentView
                    .findViewById(R.id.info);
            holder.price = (TextView) contentView.findViewById(R.id.price);
            holder.priceOri = (TextView) contentView
                    .findViewById(R.id.price2);
            holder.itemLayout = (LinearLayout) contentView
                    .findViewById(R.id.item_layout);
            holder.imgLayout = (FrameLayout) contentView
                    .findViewById(R.id.item_img_layout);
            holder.labelInfo = (TextView) contentView
                    .findViewById(R.id.label_info);
            holder.info1 = (TextView) contentView.findViewById(R.id.info_1);
            holder.info2 = (TextView) contentView.findViewById(R.id.info_2);
            holder.brandName = (TextView) contentView.findViewById(R.id.brand_name);
            holder.pinpaihui = (ImageView) contentView.findViewById(R.id.pinpaihui);
            holder.labelLayout = (RelativeLayout) contentView.findViewById(R.id.info_12_layout);
            contentView.setTag(holder);
        } else {
            //从缓存中获得视图
            contentView = convertView;
            holder = (ViewHolder) contentView.getTag();
        }
        final ShopListItemEntity item = items.get(position);
        // 动态设置 topMargin
        LinearLayout.LayoutParams paramsItem = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
        // Only positions 0 and 1 get the 11dp top gap; all others are set back to 0 because the
        // view may be recycled.
        paramsItem.topMargin = (position == 0 || position == 1) ? BirthdayUtils.dipToPx(context, 11f) : 0;
        if (isFilter) {
            // Even positions get the margin on the left and odd ones on the right: position 4 has
            // left 11dp and right 0, position 5 left 0 and right 11dp.
            paramsItem.leftMargin = (position % 2 == 0) ? itemMargin : 0;
            paramsItem.rightMargin = (position % 2 == 0) ? 0 : itemMargin;
        }
        holder.brandName.setText(item.getBrandName());
        holder.pinpaihui.setVisibility(item.isBrandVerified() ? View.VISIBLE : View.GONE);
        // Brand name visibility follows the adapter flag, while the verified badge follows each
        // item.
        holder.brandName.setVisibility(ignoreBrandName ? View.GONE : View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imgLayout
                .getLayoutParams();
        // Every image frame gets the same height whatever the picture's size.
        params.height = height;
        // The mask overlay appears only when the item has a mask value, which is passed to
        // showCovert.
        if (StringUtils.isBlank(item.getMask())) {
            holder.mask.setVisibility(View.GONE);
        } else {
            holder.mask.setVisibility(View.VISIBLE);
            showCovert(holder.mask, item.getMask(), context);
        }
        // Loads the image URL with BirthdayUtils.suffix3 appended, showing the small placeholder
        // until it arrives.
        Glide.with(context)
                .load(BirthdayUtils.appendSuffix(item.getImageUrl(),
                        BirthdayUtils.suffix3)).placeholder(R.drawable.place_holder_small)
                .into(holder.img);
        holder.name.setText(item.getName());
        holder.price.setText(formatPrice(item.getPrice()));
        // The original price is shown, struck through across its whole text, only when it exceeds
        // the current price; otherwise the field is emptied so a recycled cell keeps no old value.
        if (StringUtils.isNotBlank(item.getOriginalPrice() + "")
                && item.getOriginalPrice() > item.getPrice()) {
            SpannableString sp = new SpannableString(formatPrice(item.getOriginalPrice()));
            sp.setSpan(new StrikethroughSpan(), 0, formatPrice(item.getOriginalPrice()).length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.priceOri.setText(sp);
        } else {
            holder.priceOri.setText("");
        }
        if (StringUtils.isBlank(item.getLabel())) {
            holder.labelInfo.setVisibility(View.GONE);
        } else {
            holder.labelInfo.setVisibility(View.VISIBLE);
            holder.labelInfo.setText(item.getLabel());
            // A label colour of 0 falls back to main_color; any other value is converted with
            // truncateToInt.
            if (item.getLabelColor() == 0) {
                holder.labelInfo.setTextColor(context.getResources().getColor(
                        R.color.main_color));
            } else {
                holder.labelInfo.setTextColor(BirthdayUtils.truncateToInt(item
                        .getLabelColor()));
            }
        }

        // The pair is treated as blank only when neither part has text; a verified brand
        // always hides info1.
        if (StringUtils.isBlank(item.getInfo1()) && StringUtils.isBlank(item.getInfo2())) {
            holder.labelLayout.setVisibility(View.GONE);
        } else {
            holder.labelLayout.setVisibility(View.VISIBLE);
            holder.info1.setVisibility(StringUtils.isBlank(item.getInfo1()) || item.isBrandVerified() ? View.GONE : View.VISIBLE);
            holder.info1.setText(StringUtils.isBlank(item.getInfo1()) ? "" : item.getInfo1());
            holder.info2.setVisibility(StringUtils.isBlank(item.getInfo2()) ? View.GONE : View.VISIBLE);
            holder.info2.setText(StringUtils.isBlank(item.getInfo2()) ? "" : item.getInfo2());
        }
        holder.info.setText(item.getInfo());
        holder.info.setVisibility(hasInfo ? View.VISIBLE : View.GONE);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the main-guess and search pages log an event; other sources go straight to
                // the detail screen.
                if (pagesource == MAIN_GUESS) {
                    BirthdayUtils.logUmengEventWithLabel(context,"main_guess","goodsclick");
                } else if (pagesource == SEARCH_SOURCE) {
                    BirthdayUtils.logUmengEventWithLabel(context, "seach_result", "check_product");
                }
                Intent intent = new Intent();
                intent.setClass(context, NewShopItemDetailActivity.class);
                // SINGLE_TOP reuses the detail activity if it is already on top instead of
                // starting another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("itemId", item.getId());
                intent.putExtra("cityId", cityId);
                // The item's own trace wins; the adapter trace is used only when the item's is
                // blank.
                String traceNew = StringUtils.isBlank(item.getTrace()) ? trace : item.getTrace();
                intent.putExtra("r", traceNew);
                intent.putExtra("unitId", item.getUnitId());
                context.startActivity(intent);
            }
        });
        return contentView;
    }

    /**
     * Prefixes the yuan sign to the price as formatted by formatTwoDecimals.
     */
    public String formatPrice(double price) {
        return "￥" + StringUtils.formatTwoDecimals(price);
    }

    class ViewHolder {
        ImageView img;
        ImageView mask;
        TextView name,brandName;
        TextView info;
        TextView price;
        TextView priceOri;
        LinearLayout itemLayout;
        TextView labelInfo;
        FrameLayout imgLayout;
        TextView info1;
        TextView info2;
        RelativeLayout labelLayout;
        ImageView pinpaihui;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    @Override
    public void addData(ArrayList<ShopListItemEntity> data) {
        // A null page is ignored. If items is null the passed list itself becomes the data, so
        // later appends also change that list.
        if (data == null) {
            return;
        }
        if (items != null) {
            items.addAll(data);
        } else {
            items = data;
        }
        notifyDataSetChanged();
    }

    @Override
    public ArrayList<ShopListItemEntity> getData() {
        return items;
    }

    @Override
    public void clearData() {
        // Empties the list in place, or creates one if none exists, so getCount returns 0
        // afterwards.
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<>();
        }
        notifyDataSetChanged();
    }
}
