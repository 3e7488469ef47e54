/*
 * Shows a paged search result list, 20 items per request, fetched with
 * BirthdayApi.searchStrategies. The query values come from arguments read in onActivityCreated,
 * which starts the first load. By that point onCreateView has already set recyclerView and
 * loadMoreFooter, which the callbacks use. The page, hasMore and collectionAdapter fields are
 * shared by loadData, onRefresh and onLoadMore. A refresh resets page to 0 so the next response
 * replaces the old rows, while load-more appends the next page. Each row shows a cover, a title
 * and a horizontal nested list of shop items, and a click opens the row's or item's URI.
 */
package com.telvito.birthdayplus.fragement;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.CollectionEntity;
import com.telvito.birthdayplus.entity.CollectionEntityResp;
import com.telvito.birthdayplus.entity.ShopListItemEntity;
import com.telvito.birthdayplus.utils.GradientDrawableFactory;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.FavouriteLoadFooterView;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;

import viewholder.BaseViewHolder;

import callback.ApiCallback;

import java.util.ArrayList;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;

public class NewSearchStrategyFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private IRecyclerView recyclerView;
    private CollectionAdapter collectionAdapter;

    private String keyword;
    private String from;
    private String addr;
    /**
     * This default only survives when the fragment has no arguments; otherwise it is replaced by
     * the "trace" value or "".
     */
    private String trace = "StrategyResult";
    private int cityId;
    /**
     * Index of the next page to request. It is raised by one after each non-empty response.
     */
    private int page = 0;
    /**
     * True when the last page came back full, meaning exactly 20 items.
     */
    private boolean hasMore = false;
    private FavouriteLoadFooterView loadMoreFooter;


    private void loadData() {
        // onComplete resets the loading, refresh and footer indicators before checking the
        // activity, so they are cleared even when the result is thrown away.
        BirthdayApi.searchStrategies(addr, page, 20, from, cityId, keyword, trace, new ApiCallback<CollectionEntityResp>() {
            @Override
            public void onComplete(int status, CollectionEntityResp response) {
                dismissLoading();
                recyclerView.setRefreshing(false);
                loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.GONE);
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // An empty or null result returns before the page-0 clear below, so the rows
                // already shown, page and hasMore all stay unchanged.
                if (response == null || response.getItems() == null || response.getItems().size() == 0) {
                    showEmpty();
                    return;
                }
                // Page 0 means the first load or a refresh, so the old rows are removed before new
                // ones are added.
                if (page == 0 && collectionAdapter != null) {
                    collectionAdapter.clear();
                    collectionAdapter.notifyDataSetChanged();
                }
                page++;
                // Example: page 0 returns 20 items, so page becomes 1 and hasMore is true. Page 1
                // then returns 7, so page becomes 2, hasMore becomes false and the footer shows
                // THE_END. If the last page holds exactly 20, one more request comes back empty
                // and the footer stays GONE.
                hasMore = response.getItems().size() == 20;
                // The adapter is created and attached only after the first non-empty response.
                if (collectionAdapter == null) {
                    collectionAdapter = new CollectionAdapter();
                    collectionAdapter.appendData(response.getItems());
                    recyclerView.setIAdapter(collectionAdapter);
                } else {
                    collectionAdapter.appendData(response.getItems());
                }
                if (!hasMore) {
                    loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.THE_END);
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissLoading();
                showToast(e.getMessage());
                recyclerView.setRefreshing(false);
                // page is left as it was, so a later load requests the same page again.
                loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.ERROR);
            }

            @Override
            public void onPreExecute() {
                loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.LOADING);

            }
        });
    }

    /**
     * These keys must match the ones read in onActivityCreated.
     */
    public static NewSearchStrategyFragment newInstance(String trace, String keyword, String from, int cityId, String addr) {
        NewSearchStrategyFragment f = new NewSearchStrategyFragment();
        Bundle args = new Bundle();
        args.putString("trace", trace);
        args.putString("keyword", keyword);
        args.putString("from", from);
        args.putInt("cityId", cityId);
        args.putString("addr", addr);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            trace = bundle.getString("trace", "");
            keyword = bundle.getString("keyword", "");
            from = bundle.getString("from", "");
            cityId = bundle.getInt("cityId");
            // Unlike the other strings, addr has no default and can be null. cityId falls back to
            // 0.
            addr = bundle.getString("addr");

        }
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = View.inflate(getActivity(), R.layout.layout_recycler_view, null);
        recyclerView = root.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        RelativeLayout relativeLayout = new FavouriteRefreshHeaderView(getActivity());
        // Gives the refresh header a fixed height of 80dp, converted to pixels.
        LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.dipToPx(getActivity(), 80));
        relativeLayout.setLayoutParams(rl);
        recyclerView.setRefreshHeaderView(relativeLayout);
        // The cast assumes the layout's footer view is a FavouriteLoadFooterView and throws
        // ClassCastException otherwise.
        loadMoreFooter = (FavouriteLoadFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        return root;
    }

    @Override
    public void onLoadMore() {
        // When nothing is left to load, it only stops the refresh indicator and sends no request.
        if (!hasMore) {
            recyclerView.setRefreshing(false);
            return;
        }
        // The footer's canLoadMore decides whether its current status allows starting another
        // request.
        if (loadMoreFooter.canLoadMore()) {
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.GONE);
        // hasMore is set to true and page to 0 so that loadData clears the adapter and starts
        // again from the first page.
        hasMore = true;
        page = 0;
        loadData();

    }

    private void showEmpty() {
    }


    /**
     * Fields are filled in by ShopListAdapter.onCreateViewHolder, not by the constructor.
     */
    class ShopItemViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView price;
        ImageView tag;

        ShopItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    class CollectionViewHolder extends BaseViewHolder {
        ImageView cover;
        TextView title;
        RecyclerView shopList;
        View content;

        CollectionViewHolder(View itemView) {
            super(itemView);
        }


    }

    class ShopListAdapter extends RecyclerView.Adapter<ShopItemViewHolder> {
        private ArrayList<ShopListItemEntity> items = new ArrayList<>();

        ShopListAdapter(ArrayList<ShopListItemEntity> items) {
            // Uses the entity's own list as given, replacing the empty list from the field
            // initializer.
            this.items = items;
        }


        @Override
        public void onBindViewHolder(ShopItemViewHolder holder, int position) {
            final ShopListItemEntity item = items.get(position);
            Glide.with(getActivity()).load(item.getImageUrl()).placeholder(R.drawable.img_default_normal_375).into(holder.cover);
            // A holder reused for an item without a tag image must hide the tag, otherwise it
            // would keep the previous item's tag.
            if (!TextUtils.isEmpty(item.getTagImage())) {
                holder.tag.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(item.getTagImage()).placeholder(R.drawable.img_default_normal_375).into(holder.tag);
            } else {
                holder.tag.setVisibility(View.GONE);
            }
            holder.price.setText(formatPrice(item.getPrice()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(item.getUri());
                }
            });
        }

        @Override
        public ShopItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = View.inflate(getActivity(), R.layout.listitem_app_strategy_shop_new, null);
            ShopItemViewHolder viewHolder = new ShopItemViewHolder(root);
            viewHolder.cover = root.findViewById(R.id.iv_cover);
            viewHolder.tag = root.findViewById(R.id.iv_tag);
            viewHolder.price = root.findViewById(R.id.tv_price);
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    class CollectionAdapter extends RecyclerView.Adapter<CollectionViewHolder> {
        private ArrayList<CollectionEntity> items = new ArrayList<>();

        /**
         * Callers must pass a non-null list, because addAll throws on null; loadData checks this
         * before calling. The whole list is redrawn after each append.
         */
        public void appendData(ArrayList<CollectionEntity> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public void clear() {
            items.clear();
            notifyDataSetChanged();
        }


        @Override
        public void onBindViewHolder(CollectionViewHolder holder, int position) {
            final CollectionEntity entity = items.get(position);
            Glide.with(getActivity()).load(entity.getCover()).placeholder(R.drawable.shape_default_bg_4dp).into(holder.cover);
            if (!TextUtils.isEmpty(entity.getTitle())) {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(entity.getTitle());
            } else {
                holder.title.setVisibility(View.GONE);
            }
            // View.setBackground is only available from API 16, so older devices keep the layout's
            // own background.
            if (Build.VERSION.SDK_INT >= 16) {
                holder.content.setBackground(GradientDrawableFactory.createGradientDrawable(getActivity().getResources().getColor(R.color.main_text_color),
                        8, 80));
            }

            // Each bind builds a new ShopListAdapter for the row's items, and rows with no shop
            // items hide the nested list.
            if (entity.getShopItems() == null || entity.getShopItems().size() == 0) {
                holder.shopList.setVisibility(View.GONE);
            } else {
                holder.shopList.setVisibility(View.VISIBLE);
                holder.shopList.setAdapter(new ShopListAdapter(entity.getShopItems()));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(entity.getUri());
                }
            });


        }

        @Override
        public CollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = View.inflate(getActivity(), R.layout.listitem_app_select_new, null);
            CollectionViewHolder viewHolder = new CollectionViewHolder(root);
            viewHolder.cover = root.findViewById(R.id.iv_cover);
            viewHolder.title = root.findViewById(R.id.tv_title);
            viewHolder.content = root.findViewById(R.id.rlayout_content);
            viewHolder.shopList = root.findViewById(2131298326);
            // Each row's nested list gets its own horizontal LinearLayoutManager, because one
            // layout manager cannot be shared between RecyclerViews.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            viewHolder.shopList.setLayoutManager(linearLayoutManager);
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }

    private void openUrl(String url) {
        // Any exception from AppConfig.openUri is caught and ignored, so clicking a URI that
        // cannot be opened has no effect.
        try {
            AppConfig.openUri(getActivity(), url);
        } catch (Exception e) {

        }

    }

    public String formatPrice(double price) {
        // Puts the escaped character in front of the text returned by
        // StringUtils.formatTwoDecimals.
        return "\uffe5" + StringUtils.formatTwoDecimals(price);
    }

}
