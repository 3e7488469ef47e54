/*
 * Shows a paged, pull-to-refresh list of favourite collection entries, with an edit mode for
 * selecting and deleting several entries at once. onCreateView sets up the IRecyclerView with its
 * refresh header and load-more footer, and onActivityCreated starts the first loadCollections;
 * onRefresh and onLoadMore then feed every later page through that same method. Loaded entries go
 * into the shared collections list, which the inner adapter reads directly. selected holds the
 * entries ticked in edit mode and is reported to the hosting activity's listener. A generation
 * counter lets a refresh discard callbacks from requests started before it.
 */
package com.telvito.birthdayplus.fragement;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import viewholder.BaseViewHolder;

import callback.ApiCallback;

import com.aspsine.irecyclerview.IRecyclerView;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.CollectionEntity;
import com.telvito.birthdayplus.entity.CollectionEntityResp;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.FavouriteLoadFooterView;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;

public class MyFavouriteCollectionFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private FavouriteLoadFooterView footerView;
    View rootView;
    IRecyclerView recyclerView;
    /**
     * Shared with the adapter, which reads this field rather than a copy; it is replaced outright
     * by the first successful load and appended to afterwards.
     */
    ArrayList<CollectionEntity> collections = new ArrayList<>();
    /**
     * Entries ticked in edit mode, matched with contains and remove, so selection depends on
     * CollectionEntity equality.
     */
    ArrayList<CollectionEntity> selected = new ArrayList<>();
    FavouriteAdapter adapter;
    /**
     * Set by onLoadMore and onRefresh and cleared when a load completes or fails; onLoadMore
     * ignores calls while it is true.
     */
    boolean loading;

    /**
     * Becomes false after an empty page, a short page or an error, and loadCollections then
     * returns at once until onRefresh sets it back to true.
     */
    boolean hasMore = true;
    /**
     * Zero-based index of the next page to request; it only advances after a non-empty successful
     * response.
     */
    private int page = 0;
    private boolean editMode = false;
    /**
     * Tells the next non-empty response to drop the old rows before adding its own.
     */
    private boolean refreshing = false;
    /**
     * Incremented by each onRefresh; callbacks that captured an older value return early, so a
     * page requested before a refresh is never added after it.
     */
    private int loadGeneration = 0;
    private TextView emptyView;
    private int itemHeight;
    private int pageSize = 20;
    /**
     * The attached activity, cast in onAttach; it is told whether every loaded entry is selected.
     */
    private MyFavouriteFragment.ShopActionListener listener;
    private String type = "shopCollection";

    public MyFavouriteCollectionFragment() {
    }

    /**
     * Turning refresh off keeps onRefresh from clearing rows while selected still refers to them.
     */
    public void showEditMode() {
        recyclerView.setPadding(0, 0, 0, AppConfig.dipToPx(getActivity(), 53.3f));
        editMode = true;
        recyclerView.setRefreshEnabled(false);
        // The adapter only exists after the first non-empty load, so before that there are no rows
        // to rebind.
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    public void hideEditMode() {
        selected.clear();
        editMode = false;
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setRefreshEnabled(true);
        // If the list is empty, for example after deleting every entry, it reloads from page zero
        // instead of rebinding.
        if (collections.size() > 0) {
            adapter.notifyDataSetChanged();
        } else {
            onRefresh();
        }
    }

    /**
     * Collects the ids of the selected entries and sends them in one BirthdayApi.d0 call; the
     * entries are removed locally only after the response.
     */
    public void deleteSelected() {
        // With nothing selected, no request is sent.
        if (selected == null || selected.size() <= 0) return;
        ArrayList<String> idsList = new ArrayList<>();
        for (CollectionEntity entity : selected) {
            idsList.add(entity.getId());
        }
        BirthdayApi.d0(idsList, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException e) {

            }

            @Override
            public void onComplete(int callId, BaseResp resp) {
                // Success is detected by the "msg" header containing "OK"; any other response
                // leaves the list and the selection as they were.
                if (resp.getHeader("msg").contains("OK")) {
                    for (CollectionEntity entity : selected) {
                        collections.remove(entity);
                    }
                    selected.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    class FavouriteAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        /**
         * The parameter hides the outer field, so the qualified name is needed to append to the
         * fragment's list and not to the incoming one.
         */
        public void appendData(ArrayList<CollectionEntity> collections) {
            MyFavouriteCollectionFragment.this.collections.addAll(collections);
            notifyDataSetChanged();
        }

        /**
         * Empties the fragment's shared list, since the adapter has no list of its own.
         */
        public void clearData() {
            collections.clear();
            notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            return collections.size();
        }

        class ItemViewHolder extends BaseViewHolder {
            FrameLayout cover;
            ImageView avatar;
            TextView titleView;
            LinearLayout infoLayout;
            TextView subtitleView, nameView;
            ImageView iconView, badgeIcon;
            CheckBox checkBox;
            View divider, itemView;

            ItemViewHolder(View itemView) {
                super(itemView);
                // Kept as its own field because onBindViewHolder attaches the click listeners to
                // it; the child views are filled in by onCreateViewHolder.
                this.itemView = itemView;
            }
        }

        /**
         * An empty or null url hides the image instead of loading it through Glide.
         */
        public void setItemIcon(ImageView imageView, String icon) {
            if (!TextUtils.isEmpty(icon)) {
                imageView.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(icon).into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

        /**
         * A colour is applied only when the string is all digits. It is parsed as a long first, so
         * decimal values above Integer.MAX_VALUE still parse before AppConfig.truncateToInt
         * converts them. Otherwise the view keeps its current colour.
         */
        public void setItemWords(TextView textView, String words, String color) {
            if (!TextUtils.isEmpty(words)) {
                textView.setVisibility(View.VISIBLE);
                if (StringUtils.isAllDigits(color)) {
                    textView.setTextColor(AppConfig.truncateToInt(Long.parseLong(color)));
                }
                textView.setText(words);
            } else {
                textView.setVisibility(View.GONE);
            }
        }

        /**
         * Toggles the entry in selected, keeps the checkbox in step, and reports whether every
         * loaded entry is now selected.
         */
        class CheckClickListener implements View.OnClickListener {
            CollectionEntity entity;
            CheckBox checkBox;

            CheckClickListener(CollectionEntity entity, CheckBox checkBox) {
                this.entity = entity;
                this.checkBox = checkBox;
            }

            @Override
            public void onClick(View v) {
                if (selected.contains(entity)) {
                    selected.remove(entity);
                    checkBox.setChecked(false);
                } else {
                    selected.add(entity);
                    checkBox.setChecked(true);
                }
                // Compares counts only: with 20 entries loaded and 20 selected it reports true,
                // and pages not yet loaded do not count.
                if (selected.size() == collections.size()) {
                    listener.onAllSelectedChanged(true);
                } else {
                    listener.onAllSelectedChanged(false);
                }
            }
        }

        /**
         * The whole info row is hidden when both name and subtitle are empty; the divider shows
         * only when both are present.
         */
        public void bindItemInfo(ItemViewHolder itemViewHolder, CollectionEntity entity) {
            if (TextUtils.isEmpty(entity.getNameText()) && TextUtils.isEmpty(entity.getSubtitleText())) {
                itemViewHolder.infoLayout.setVisibility(View.GONE);
            } else {
                itemViewHolder.infoLayout.setVisibility(View.VISIBLE);
                setItemIcon(itemViewHolder.iconView, entity.getIconUrl());
                setItemWords(itemViewHolder.nameView, entity.getNameText(), entity.getNameColor());
                setItemWords(itemViewHolder.subtitleView, entity.getSubtitleText(), entity.getSubtitleColor());
                setItemIcon(itemViewHolder.badgeIcon, entity.getBadgeIcon());
                if (!TextUtils.isEmpty(entity.getNameText()) && !TextUtils.isEmpty(entity.getSubtitleText())) {
                    itemViewHolder.divider.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.divider.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Holders are recycled, so the click listener is replaced on every bind. In edit mode a
         * click toggles the selection; otherwise it opens the entry's url.
         */
        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            final CollectionEntity entity = collections.get(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.titleView.setText(entity.getTitle());
            itemViewHolder.titleView.setVisibility(StringUtils.isBlank(entity.getTitle()) ? View.GONE : View.VISIBLE);
            if (editMode) {
                if (selected.contains(entity)) {
                    itemViewHolder.checkBox.setChecked(true);
                } else {
                    itemViewHolder.checkBox.setChecked(false);
                }
                itemViewHolder.checkBox.setVisibility(View.VISIBLE);
                itemViewHolder.itemView.setOnClickListener(new CheckClickListener(entity, itemViewHolder.checkBox));
            } else {
                itemViewHolder.checkBox.setVisibility(View.GONE);
                itemViewHolder.itemView.setOnClickListener(new UrlClickListener(entity.getUrl()));
            }

            Glide.with(MyFavouriteCollectionFragment.this).load(entity.getAvatar()).into(itemViewHolder.avatar);
            bindItemInfo(itemViewHolder, entity);
        }

        /**
         * Blank urls are ignored; other urls are opened through AppConfig with an "r" parameter
         * taken from referrer.
         */
        class UrlClickListener implements View.OnClickListener {
            String url, referrer;

            UrlClickListener(String url) {
                this.url = url;
            }

            @Override
            public void onClick(View v) {
                if (StringUtils.isBlank(url)) return;
                HashMap<String, Object> params = new HashMap<>();
                params.put("r", referrer);
                AppConfig.openUriWithoutCallback(getActivity(), url, params);
            }
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view is inflated without a parent, and the cover's height is then set to
            // itemHeight by hand.
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_favorite_shop, null);
            ItemViewHolder itemViewHolder = new ItemViewHolder(view);
            itemViewHolder.avatar = (ImageView) view.findViewById(R.id.avatar);
            itemViewHolder.cover = (FrameLayout) view.findViewById(R.id.cover);
            itemViewHolder.checkBox = (CheckBox) view.findViewById(R.id.check_box);
            itemViewHolder.titleView = (TextView) view.findViewById(R.id.title);
            itemViewHolder.infoLayout = (LinearLayout) view.findViewById(R.id.collection_info);
            itemViewHolder.iconView = view.findViewById(R.id.collection_info_icon);
            itemViewHolder.nameView = view.findViewById(R.id.collection_info_name);
            itemViewHolder.badgeIcon = view.findViewById(R.id.blue_v);
            itemViewHolder.subtitleView = view.findViewById(R.id.collection_info_subtitle);
            itemViewHolder.divider = view.findViewById(R.id.divider);
            // The cast needs the cover's parent in the item layout to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemViewHolder.cover.getLayoutParams();
            layoutParams.height = itemHeight;
            itemViewHolder.cover.setLayoutParams(layoutParams);
            return itemViewHolder;
        }
    }

    /**
     * Requests the current page and handles the result: it drops stale callbacks, ends paging on
     * an empty page, clears old rows on a refresh, then creates the adapter or appends to it.
     */
    public void loadCollections() {
        if (!hasMore) return;
        // Captured now and checked in both callbacks against the counter, which onRefresh may have
        // raised in the meantime.
        final int generation = loadGeneration;
        BirthdayApi.getCollections(page, pageSize, type, new ApiCallback<CollectionEntityResp>() {
            @Override
            public void onPreExecute() {
                recyclerView.setVisibility(collections.size() == 0 ? View.GONE : View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // The blocking loading indicator is shown only for the first page; later pages
                // rely on the footer status.
                if (page == 0) {
                    showLoading("");
                }
                footerView.setStatus(FavouriteLoadFooterView.Status.LOADING);
            }

            @Override
            public void onException(BirthdayPlusException e) {
                if (generation != loadGeneration) return;
                recyclerView.setRefreshing(false);
                footerView.setStatus(FavouriteLoadFooterView.Status.ERROR);
                hasMore = false;
                loading = false;
                dismissLoading();
            }

            @Override
            public void onComplete(int callId, CollectionEntityResp resp) {
                if (generation != loadGeneration) return;
                dismissLoading();
                loading = false;
                recyclerView.setRefreshing(false);
                // A null or empty page ends paging; the empty view shows only if nothing has been
                // loaded at all.
                if (resp == null || resp.getCollections() == null || resp.getCollections().size() == 0) {
                    hasMore = false;
                    emptyView.setVisibility(collections.size() == 0 ? View.VISIBLE : View.GONE);
                    footerView.setStatus(FavouriteLoadFooterView.Status.THE_END);
                    return;
                }
                // Old rows are cleared only once a refresh brings new data, so they stay visible
                // while the request is in flight.
                if (refreshing && adapter != null) {
                    refreshing = false;
                    adapter.clearData();
                    adapter.notifyDataSetChanged();
                }
                // Only a full page can mean more remain: with pageSize 20, 20 results keep hasMore
                // true and hide the footer, while 7 results set it false and show THE_END.
                hasMore = resp.getCollections().size() >= pageSize;
                footerView.setStatus(hasMore ? FavouriteLoadFooterView.Status.GONE : FavouriteLoadFooterView.Status.THE_END);
                // On the first success the response's own list becomes collections before the
                // adapter is created, so the adapter reads that list.
                if (adapter == null) {
                    collections = resp.getCollections();
                    adapter = new FavouriteAdapter();
                    recyclerView.setIAdapter(adapter);
                } else {
                    adapter.appendData(resp.getCollections());
                }
                page++;
                recyclerView.setVisibility(collections.size() == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    public void selectAll() {
        selected.clear();
        // Copies only the loaded entries, and the listener is not called here.
        selected.addAll(collections);
        if (null != adapter) adapter.notifyDataSetChanged();
    }

    public void clearSelection() {
        selected.clear();
        if (null != adapter) adapter.notifyDataSetChanged();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cover height keeps a 176:330 ratio to screen width, with integer division: a width
        // of 1080 gives 1080 * 176 / 330 = 576 pixels.
        itemHeight = getScreenWidth() * 176 / 330;
        AppConfig.getDisplayWidth(getActivity());
        // If the adapter outlived a previous view, it is reattached instead of reloading the data.
        if (adapter == null) {
            loadCollections();
        } else {
            recyclerView.setIAdapter(adapter);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement ShopActionListener.
        listener = (MyFavouriteFragment.ShopActionListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shop_favourite, null);
        emptyView = (TextView) rootView.findViewById(R.id.empty);
        recyclerView = (IRecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        FavouriteRefreshHeaderView iRefreshHeaderView = new FavouriteRefreshHeaderView(getActivity());
        iRefreshHeaderView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.dipToPx(getActivity(), 80)));
        recyclerView.setRefreshHeaderView(iRefreshHeaderView);
        // The footer is taken from the recycler view and cast, so the view must be set up with a
        // FavouriteLoadFooterView.
        footerView = (FavouriteLoadFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        return rootView;
    }


    @Override
    public void onLoadMore() {
        // Ignored while a load is running. Once paging has ended it only shows the end status
        // again.
        if (loading) return;
        if (!hasMore) {
            footerView.setStatus(FavouriteLoadFooterView.Status.THE_END);
            return;
        }
        loading = true;
        loadCollections();
    }

    @Override
    public void onRefresh() {
        // Resets paging to page zero and raises the generation so pending callbacks are ignored;
        // existing rows are replaced when the response arrives.
        hasMore = true;
        loading = true;
        page = 0;
        refreshing = true;
        loadGeneration++;
        recyclerView.setRefreshing(true);
        loadCollections();
    }

    @Override
    public int getScreenWidth() {
        // Falls back to 720 pixels when the fragment has no activity.
        if (getActivity() == null) return 720;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }
}
