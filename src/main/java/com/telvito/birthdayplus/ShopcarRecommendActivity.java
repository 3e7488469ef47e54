/*
 * Shows a two-column, paged grid of products recommended for the shops in a shopping cart.
 * onCreate reads the recommendId extra, lets initData collect shop ids and request the first page,
 * then builds the IRecyclerView with its load-more footer and adapter. Later pages are requested
 * through onLoadMore once the footer allows it. Each usable response advances page, replaces
 * recommendId with the response subtitle and appends its items to the adapter, while the footer
 * shows loading, error and end-of-list states. Tapping an item opens the URI held in its brand
 * field.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.CakeMainHotItem;
import com.telvito.birthdayplus.entity.CakeMainHotResp;
import com.telvito.birthdayplus.entity.ShopEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.FavouriteLoadFooterView;

import viewholder.BaseViewHolder;
import callback.ApiCallback;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import com.aspsine.irecyclerview.OnLoadMoreListener;

public class ShopcarRecommendActivity extends BaseActivity implements OnLoadMoreListener {

    private IRecyclerView recyclerView;
    /**
     * Zero-based page index sent with each request; incremented after every response that arrives
     * while the activity is not finishing, including an empty one.
     */
    private int page = 0;
    private RecommendAdapter adapter;
    /**
     * Starts as the "recommendId" intent extra and is replaced by each non-empty response's
     * subtitle, so the next request carries the id the server returned last.
     */
    private String recommendId;
    /**
     * Ids of the cart's shops, filled once by initData and sent unchanged with every request.
     */
    private ArrayList<String> shopIds = new ArrayList<String>();
    private FavouriteLoadFooterView footerView;

    /**
     * Requests 20 items for the current person, shop ids, page and recommendId; the callback below
     * updates page, recommendId, the footer and the adapter from the result.
     */
    private void loadRecommendations() {
        BirthdayApi.fetchMaybeLike(MyApplication.getInstance().getPerson(), shopIds, page, 20, recommendId, new ApiCallback<CakeMainHotResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int code, CakeMainHotResp response) {
                // The footer is hidden first, so each outcome below starts from GONE before
                // setting its own state.
                footerView.setStatus(FavouriteLoadFooterView.Status.GONE);
                // A response arriving after the activity began finishing is dropped without
                // touching page or the adapter.
                if (isFinishing()) {
                    return;
                }
                page++;
                // A null response, a null item list or an empty list marks the end of the data, so
                // the footer switches to THE_END and nothing is appended.
                if (response == null || response.getItems() == null || response.getItems().size() == 0) {
                    footerView.setStatus(FavouriteLoadFooterView.Status.THE_END);
                    return;
                }
                recommendId = response.getSubtitle();
                BirthdayUtils.logUmengEventWithLabel(getApplicationContext(), "cart_recom", "show");
                if (adapter != null) adapter.appendData(response.getItems());
            }

            @Override
            public void onException(BirthdayPlusException e) {
                // On failure page is left unchanged, so the next successful load asks for the same
                // page again.
                footerView.setStatus(FavouriteLoadFooterView.Status.ERROR);
            }
        });
    }

    /**
     * Adds the id of each ShopEntity from the "totalShopList" extra, leaving shopIds empty when
     * the extra is missing or empty, then requests the first page.
     */
    public void initData() {
        ArrayList<ShopEntity> list = (ArrayList<ShopEntity>) getIntent().getSerializableExtra("totalShopList");
        if (list != null && list.size() != 0) {
            for (ShopEntity item : list) {
                shopIds.add(item.getId());
            }
        }
        loadRecommendations();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopcar_recommend);
        setPageTitle("\u731c\u4f60\u559c\u6b22");
        // Read before initData because the first request already sends it.
        recommendId = getIntent().getStringExtra("recommendId");
        initData();
        recyclerView = (IRecyclerView) findViewById(R.id.favorite_list);
        // The footer comes from IRecyclerView and is cast to this app's footer type so its status
        // methods can be used.
        footerView = (FavouriteLoadFooterView) recyclerView.getLoadMoreFooterView();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setOnLoadMoreListener(this);
        adapter = new RecommendAdapter();
        recyclerView.setIAdapter(adapter);
    }

    @Override
    public void onLoadMore() {
        // Nothing is fetched when the footer does not allow it or while the grid is still empty,
        // so the first page only ever comes from initData.
        if (footerView.canLoadMore()) {
            if (this.adapter != null && this.adapter.getItemCount() > 0) {
                loadRecommendations();
                footerView.setStatus(FavouriteLoadFooterView.Status.LOADING);
            }
        }
    }

    /**
     * Holds every loaded item in arrival order; an adapter position indexes straight into items.
     */
    class RecommendAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        ArrayList<CakeMainHotItem> items = new ArrayList<CakeMainHotItem>();

        public void appendData(ArrayList<CakeMainHotItem> items) {
            if (this.items == null) {
                this.items = new ArrayList<CakeMainHotItem>();
            }
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * Whole values print with no decimals, so 12.0 gives "12". Other values are formatted with
         * two and with one decimal place using US symbols, so the separator is the dot that
         * Double.valueOf can parse, and the parsed double is printed: 12.5 yields "12.5".
         */
        public String formatPrice(double price) {
            int priceInt = (int) price;
            if (((double) priceInt) == price) {
                return priceInt + "";
            }
            DecimalFormat df = new DecimalFormat("###.00", DecimalFormatSymbols.getInstance(Locale.US));
            DecimalFormat df1 = new DecimalFormat("###.0", DecimalFormatSymbols.getInstance(Locale.US));
            Double d0 = Double.valueOf(df.format(price));
            Double d1 = Double.valueOf(df1.format(price));
            if (d0 == d1) {
                return d1 + "";
            }
            return d0 + "";
        }

        public CakeMainHotItem getItem(int position) {
            return items.get(position);
        }

        class ItemViewHolder extends BaseViewHolder {
            ImageView productImage;
            ImageView badgeImage;
            TextView nameText;
            FrameLayout imageContainer;
            TextView priceText;
            TextView originalPriceText;
            LinearLayout actionLayout;

            ItemViewHolder(View v) {
                super(v);
            }
        }

        /**
         * Visibility is set on every call because recycled holders may still be hidden from an
         * earlier item with a blank url.
         */
        public void loadImage(ImageView view, String url) {
            if (StringUtils.isBlank(url)) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                Glide.with(ShopcarRecommendActivity.this).load(url).into(view);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            ItemViewHolder h = (ItemViewHolder) holder;
            // Each square image cell is half of the screen width less 30dp; for example, 1080px at
            // 3x density gives (1080 - 90) / 2 = 495px.
            int columnWidth = (getScreenWidth() - BirthdayUtils.dipToPx(getApplicationContext(), 30.0F)) / 2;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) h.imageContainer.getLayoutParams();
            lp.width = columnWidth;
            lp.height = columnWidth;
            h.imageContainer.setLayoutParams(lp);

            CakeMainHotItem item = items.get(position);
            Glide.with(ShopcarRecommendActivity.this)
                    .load(item.getImageUrl())
                    .placeholder(R.drawable.default_banner_bg)
                    .into(h.productImage);

            loadImage(h.badgeImage, item.getTag());
            h.nameText.setText(item.getTitle());

            // A zero price shows the item's description in place of a price.
            if (item.getPrice() == 0d) {
                h.priceText.setText(item.getDescription());
            } else {
                h.priceText.setText("\uffe5" + formatPrice(item.getPrice()));
            }

            // The score value is shown as the struck-through original price beside the real price.
            h.originalPriceText.setText("\uffe5" + formatPrice(item.getScore()));
            h.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            h.originalPriceText.getPaint().setAntiAlias(true);// 抗锯齿
            h.actionLayout.setOnClickListener(new ItemClickListener(position));
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so layout_ attributes on the item's root element are not
            // applied.
            View v = getLayoutInflater().inflate(R.layout.shop_recomemnd_item, null);
            ItemViewHolder holder = new ItemViewHolder(v);
            holder.productImage = (ImageView) v.findViewById(R.id.recommend_image);
            holder.badgeImage = (ImageView) v.findViewById(R.id.badge_image);
            holder.nameText = (TextView) v.findViewById(R.id.recommend_name);
            holder.imageContainer = (FrameLayout) v.findViewById(R.id.image_container);
            holder.priceText = (TextView) v.findViewById(R.id.recommend_price);
            holder.originalPriceText = (TextView) v.findViewById(R.id.recommend_original_price);
            holder.actionLayout = (LinearLayout) v.findViewById(R.id.recommend_action_layout);
            return holder;
        }

        class ItemClickListener implements View.OnClickListener {
            private int position;

            ItemClickListener(int position) {
                this.position = position;
            }

            /**
             * Ignores taps when the adapter is empty or the item has no brand. Otherwise it logs a
             * click event and starts an activity for the URI in brand, swallowing any exception,
             * including the case where no activity can handle that URI.
             */
            @Override
            public void onClick(View v) {
                if (adapter == null || adapter.getItemCount() == 0) {
                    return;
                }
                try {
                    CakeMainHotItem item = adapter.getItem(position);
                    if (item == null || StringUtils.isBlank(item.getBrand())) {
                        return;
                    }
                    BirthdayUtils.logUmengEventWithLabel(getApplicationContext(), "cart_recom", "click");
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(item.getBrand()));
                    startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        }
    }
}
