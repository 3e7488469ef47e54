/*
 * Shows a block of time-limited products with an optional countdown, in two variants.
 * "timedProductList_0" lays all products in a grid through a TimedAdapter, and
 * "timedProductList_1" shows only the first product's image and price. The constructor parses the
 * block JSON once into timedData, builds the adapter and records how far the server clock is ahead
 * of the local one. bindCountdown combines that offset with the block's countdown deadline to
 * start a CountdownPanel kept on the holder. The create and bind branches must resolve the same
 * type, since bind casts the holder to the class create built.
 */
package com.telvito.birthdayplus.homeComponents;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.adapter.TimedAdapter;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.CountdownPanel;
import com.telvito.birthdayplus.view.MyGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import viewholder.BaseViewHolder;

public class TimeProductListComponents extends HomeComponent {


    private TimedAdapter adapter;
    private TimedData timedData;
    // difference in seconds between the server time and the local clock
    private long timeOffset;

    @Override
    public void bindViewHolder(Activity activity, BaseViewHolder holder, int i) {
        if (getType().equals("timedProductList_0")) {
            ProductGridHolder h = (ProductGridHolder) holder;
            h.titleText.setText(timedData.title);
            h.subtitleText.setText(timedData.subTitle);
            // The adapter exists only if the constructor parsed timedData. Otherwise the grid keeps
            // whatever adapter it had.
            TimedAdapter timedAdapter = adapter;
            if (timedAdapter != null) {
                h.gridView.setAdapter(timedAdapter);
            }
            bindCountdown(h, timedData);
            h.itemContainer.setOnClickListener(new UriClickListener(timedData.uri));
            // The arrow marks a block-level link; it is cleared explicitly so a reused holder does
            // not keep one from an earlier block.
            if (StringUtils.isNotBlank(timedData.uri)) {
                showArrow(h.subtitleText);
            } else {
                updateArrow(h.subtitleText, false);
            }
        } else if (getType().equals("timedProductList_1")) {
            ProductItemHolder h = (ProductItemHolder) holder;
            if (timedData != null) {
                if (timedData.items != null && timedData.items.size() > 0) {
                    // Items are typed as adapter items, but each one added by the parser is a
                    // TimedData, so the cast holds for parsed data.
                    TimedData firstItem = (TimedData) timedData.items.get(0);
                    Glide.with(activity).load(firstItem.cover + AppConfig.suffix3).placeholder(R.drawable.image_placeholder).into(h.cover);
                    // A price of 0, which is also what a missing "price" parses to, hides the
                    // label; e.g. 19.9 is shown as "￥19.9".
                    if (firstItem.price != 0) {
                        h.priceText.setText("￥" + String.valueOf(firstItem.price));
                        h.priceText.setVisibility(View.VISIBLE);
                    } else {
                        h.priceText.setVisibility(View.GONE);
                    }
                    h.itemLayout.setOnClickListener(new UriClickListener(firstItem.uri));
                }
            }
            h.titleText.setText(timedData.title);
            h.subtitleText.setText(timedData.subTitle);
            bindCountdown(h, timedData);
            // The outer container opens the block's uri, while the product image area opens the
            // first product's own uri.
            h.container.setOnClickListener(new UriClickListener(timedData.uri));

        }
    }

    @Override
    public String[] getSupportedTypes() {
        return new String[]{"timedProductList_0", "timedProductList_1"};
    }

    @Override
    public BaseViewHolder createViewHolder(Activity activity, ViewGroup parent) {
        if (getType().equals("timedProductList_0")) {
            View view = LayoutInflater.from(activity).inflate(R.layout.component_product_grid, parent, false);
            return new ProductGridHolder(view);
        } else if (getType().equals("timedProductList_1")) {
            View view = LayoutInflater.from(activity).inflate(R.layout.component_product_item, parent, false);

            return new ProductItemHolder(view);
        }
        return null;
    }

    public ComponentData.AdapterItem createData() {
        return new TimedData(data.optJSONObject("data"));
    }

    /**
     * Used both for the block (title, subTitle, cover, uri, countdown, items) and for each product
     * in items (title from "name", the prices, cover from "img", uri).
     */
    public class TimedData implements ComponentData.AdapterItem {
        public String title;
        public String subTitle;
        public String cover;
        public String uri;
        public long countdown;
        public double price;
        public double originalPrice;
        ArrayList<adapter.AdapterItem> items = new ArrayList<>();

        public TimedData() {

        }

        public TimedData(JSONObject jsonObject) {
            if (jsonObject == null) return;
            title = jsonObject.optString("title");
            subTitle = jsonObject.optString("subTitle");
            cover = jsonObject.optString("cover");
            uri = jsonObject.optString("uri");
            // The countdown is an absolute deadline in server epoch seconds, not a duration; 0,
            // the default, means no countdown is shown.
            countdown = jsonObject.optLong("countdown", 0);
            JSONArray ja = jsonObject.optJSONArray("items");
            if (ja != null) {
                items.clear();
                for (int i = 0; i < ja.length(); ++i) {
                    JSONObject j = ja.optJSONObject(i);
                    if (j == null) continue;
                    TimedData d = new TimedData();
                    d.title = j.optString("name");
                    d.price = j.optDouble("price", 0);
                    // With no default given, a missing "oriPrice" reads as NaN under org.json.
                    d.originalPrice = j.optDouble("oriPrice");
                    d.cover = j.optString("img");
                    // A product without its own "uri" inherits the block's.
                    d.uri = j.optString("uri", uri);
                    items.add(d);
                }
            }

        }
    }

    /**
     * Shared base of both holders, so bindCountdown can reach the countdown container of either
     * variant.
     */
    static class CountdownHolder extends BaseViewHolder {
        LinearLayout countdownContainer;

        public CountdownHolder(View itemView) {
            super(itemView);
            countdownContainer = itemView.findViewById(R.id.countdown_container);
        }
    }


    static class ProductGridHolder extends CountdownHolder {
        LinearLayout itemContainer;
        TextView titleText;
        TextView subtitleText;
        MyGridView gridView;

        public ProductGridHolder(View itemView) {
            super(itemView);

            itemContainer = itemView.findViewById(R.id.item_container);
            titleText = itemView.findViewById(butterknife.R.id.title);
            subtitleText = itemView.findViewById(R.id.subtitle);
            gridView = itemView.findViewById(R.id.grid_view);
        }
    }

    static class ProductItemHolder extends CountdownHolder {
        LinearLayout container;
        RelativeLayout itemLayout;
        ImageView cover;
        TextView priceText;
        TextView titleText;
        TextView subtitleText;

        public ProductItemHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.root);
            itemLayout = itemView.findViewById(R.id.item_layout);
            cover = itemView.findViewById(R.id.cover);
            priceText = itemView.findViewById(com.netease.nim.uikit.R.id.tv_price);
            titleText = itemView.findViewById(com.netease.nim.uikit.R.id.tv_title);
            subtitleText = itemView.findViewById(R.id.tv_time);
        }
    }

    public TimeProductListComponents(JSONObject component, Activity activity) {
        super(component, activity);
        // createData never returns null, so timedData and the adapter are set by this constructor;
        // when "data" is absent the parsed fields stay null and items stays empty.
        timedData = (TimedData) createData();

        if (timedData != null) adapter = new TimedAdapter(activity, timedData.items, "timedProductList_0");


        // sysTime is read from the top-level component object in seconds; e.g. sysTime 1000 while
        // the local clock reads 990 gives an offset of 10.
        this.timeOffset = component.optLong("sysTime") - System.currentTimeMillis() / 1000;
    }

    /**
     * Hides the container for null data or a zero countdown; otherwise it makes sure a styled
     * panel exists and restarts it with the seconds left.
     */
    public void bindCountdown(CountdownHolder holder, TimedData data) {
        if (data == null || data.countdown == 0) {
            holder.countdownContainer.setVisibility(View.GONE);
            return;
        } else {
            holder.countdownContainer.setVisibility(View.VISIBLE);
            // Only the first bind of a holder builds a panel, kept in the container's tag. Every
            // bind restarts it, so a recycled holder counts down to its new data's deadline.
            CountdownPanel panel = (CountdownPanel) holder.countdownContainer.getTag();
            if (holder.countdownContainer.getChildCount() == 0) {
                panel = new CountdownPanel(activity);
                holder.countdownContainer.removeAllViews();
                holder.countdownContainer.addView(panel.createView());
                holder.countdownContainer.setTag(panel);
                panel.setDigitBorderColor(activity.getResources().getColor(R.color.question_bg));
                // Styling is chosen once, when the panel is built. The grid variant gets 12dp
                // digits in the new_detail_color colour. The single-item variant gets 16dp digits
                // in hot_red with a 4dp horizontal margin.
                if (holder instanceof ProductGridHolder) {
                    panel.setTextColor(activity.getResources().getColor(R.color.new_detail_color));
                    panel.setDecorColor(activity.getResources().getColor(R.color.new_detail_color));
                    panel.setDigitSize(AppConfig.dipToPx(activity, 12));
                    panel.setDigitBackgroundColor(activity.getResources().getColor(R.color.question_bg));
                } else if (holder instanceof ProductItemHolder) {
                    panel.setTextColor(activity.getResources().getColor(R.color.hot_red));
                    panel.setDecorColor(activity.getResources().getColor(R.color.hot_red));
                    panel.setDigitSize(AppConfig.dipToPx(activity, 16));
                    panel.setHorizontalMargin(AppConfig.dipToPx(activity, 4));
                    panel.setDigitBackgroundColor(activity.getResources().getColor(R.color.hy_red));
                }
            }
            // Remaining seconds are the deadline minus the server's current time, estimated as
            // local time plus the offset: with offset 10, deadline 1100 and local time 1000 this
            // gives 90.
            panel.startCountdown(data.countdown - System.currentTimeMillis() / 1000 - timeOffset);

        }
    }
}
