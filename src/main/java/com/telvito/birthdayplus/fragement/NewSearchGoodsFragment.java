/*
 * Shows the product search results for a keyword, category and city as a paged two-column grid or
 * a single-column list, with a row of sort tabs and, for some categories, a row of filter tabs.
 * Arguments are read in onActivityCreated, then initData starts three independent requests: sort
 * tabs, the first results page, and filter groups. Every later search goes through loadShops,
 * which reads the shared paging fields (pageIndex, hasMore, loading), the current sort and
 * filterResp. Sorting, refreshing and confirming filters all reset paging to page zero before
 * calling loadShops. Filter choices are edited in a popup as a pending list and only copied to the
 * applied list on confirm.
 */
package com.telvito.birthdayplus.fragement;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import viewholder.BaseViewHolder;

import com.aspsine.irecyclerview.IRecyclerView;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.NewShopItemDetailActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.CityEntity;
import com.telvito.birthdayplus.entity.FilterItem;
import com.telvito.birthdayplus.entity.FilterResp;
import com.telvito.birthdayplus.entity.FilterTabEntity;
import com.telvito.birthdayplus.entity.FilterTabResp;
import com.telvito.birthdayplus.entity.ShopListEntity;
import com.telvito.birthdayplus.entity.ShopListItemEntity;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.view.FavouriteLoadFooterView;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.Iterator;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;

public class NewSearchGoodsFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Hidden when the server returns no sort tabs; each tab carries its FilterTabEntity as the tab
     * tag.
     */
    private TabLayout sortTabs;
    private IRecyclerView listView;
    private FavouriteLoadFooterView footerView;
    /**
     * Both shop adapters are created eagerly, and setGridMode makes them share one item list, so
     * clearing or appending through either one changes the rows of both.
     */
    private GridShopAdapter gridAdapter = new GridShopAdapter();
    private ListShopAdapter listAdapter = new ListShopAdapter();
    private String keyword;
    private String address;
    private String category;
    private String traceId;
    /**
     * Default search context sent with the sort-tab request; an argument named "context" replaces
     * it in onActivityCreated.
     */
    private String searchContext = "searchBoxProduct";
    private boolean gridMode;
    /**
     * Becomes false once a page comes back empty; onLoadMore then stops asking for pages until a
     * refresh, sort change or filter confirm sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Set while a shop request is in flight so loadShops drops overlapping calls; each result
     * callback clears it.
     */
    private boolean loading = false;
    private int cityId;
    /**
     * Zero-based page to request next; loadShops increments it after each successful page.
     */
    private int pageIndex = 0;
    /**
     * Starts as an empty entity so the first search can run before any sort tab exists; a tapped
     * sort tab replaces it.
     */
    private FilterTabEntity selectedSort = new FilterTabEntity();
    private TabLayout filterTabs;
    private View divider;
    /**
     * Built lazily on the first filter tab tap and reused afterwards, together with the views and
     * adapter below.
     */
    private PopupWindow filterPopup;
    private View popupView;
    private RecyclerView popupRecycler;
    private Button resetButton;
    private Button confirmButton;
    private View closeView;
    private FilterAdapter filterAdapter;
    private FilterResp filterResp;
    /**
     * Filters the user confirmed; they drive the highlighted filter tab colors after the popup
     * closes.
     */
    private ArrayList<FilterTabEntity> appliedFilters = new ArrayList<>();
    /**
     * Working copy edited inside the popup; seeded from appliedFilters when the popup opens and
     * cleared when it is dismissed.
     */
    private ArrayList<FilterTabEntity> pendingFilters = new ArrayList<>();

    /**
     * Row holder for one filter option; its fields are filled by FilterAdapter.onCreateViewHolder.
     */
    class FilterViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView checkIcon;

        FilterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Lists the options of one filter group in the popup and toggles them in pendingFilters,
     * showing a check icon on every option currently pending.
     */
    class FilterAdapter extends RecyclerView.Adapter<FilterViewHolder> {
        private ArrayList<FilterTabEntity> items = new ArrayList<>();

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(getActivity(), 2131493487, null);
            FilterViewHolder vh = new FilterViewHolder(v);
            vh.nameView = v.findViewById(2131300226);
            vh.checkIcon = v.findViewById(R.id.iv_check);
            return vh;
        }

        @Override
        public void onBindViewHolder(FilterViewHolder holder, int position) {
            // The row view and click listener are rebuilt on every bind, so the listener always
            // holds the entity for this position.
            final FilterTabEntity item = items.get(position);
            holder.nameView.setText(item.getName());
            holder.checkIcon.setVisibility(pendingFilters.contains(item) ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 单选
                    if (!item.isMultiSelect()) {
                        // Removes the first pending entry from the same group before the toggle
                        // below; the break is needed because removal goes through the list rather
                        // than the iterator, which must not be advanced afterwards.
                        Iterator<FilterTabEntity> it = pendingFilters.iterator();
                        while (it.hasNext()) {
                            FilterTabEntity tmp = it.next();
                            if (item.getGroupName().equals(tmp.getGroupName())) {
                                pendingFilters.remove(tmp);
                                break;
                            }
                        }
                    }

                    // For a single-select item, tapping an already chosen option removes it in the
                    // loop above and re-adds it here, so it stays chosen; for example with A
                    // pending, tapping B leaves only B pending. Multi-select items simply toggle.
                    if (pendingFilters.contains(item)) {
                        pendingFilters.remove(item);
                    } else {
                        pendingFilters.add(item);
                    }

                    // Recolors the tab that opened the popup: it is first drawn unhighlighted,
                    // then highlighted again if any pending entry still belongs to its group.
                    TabLayout.Tab selectedTab = filterTabs.getTabAt(filterTabs.getSelectedTabPosition());
                    setTabTextColor(selectedTab.getCustomView(), false);
                    FilterItem fi = (FilterItem) selectedTab.getTag();

                    for (FilterTabEntity tab : pendingFilters) {
                        if (tab.getGroupName().equals(fi.getName())) {
                            setTabTextColor(selectedTab.getCustomView(), true);
                            break;
                        }
                    }

                    // Rebinds every row so check icons of options removed from the same group
                    // disappear too.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Keeps the given list by reference rather than copying it.
         */
        public void setData(ArrayList<FilterTabEntity> items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }


    /**
     * Rebuilds the sort tab row from server data and hides it when there is nothing to show.
     */
    private void populateSortTabs(ArrayList<FilterTabEntity> tabs) {
        sortTabs.removeAllTabs();

        if (tabs == null || tabs.size() == 0) {
            sortTabs.setVisibility(View.GONE);
            return;
        }

        sortTabs.setVisibility(View.VISIBLE);
        for (FilterTabEntity t : tabs) {
            // Only sort orders 0 and 1 are direction-aware; both start with an up arrow, and tabs
            // with any other order show no arrow and never toggle.
            boolean showArrow = t.getSortOrder() == 0 || t.getSortOrder() == 1;
            sortTabs.addTab(sortTabs.newTab().setText(t.getName() + (showArrow ? " ↑" : "")).setTag(t));
        }

        // Selecting a tab sorts by it; reselecting the same tab flips its direction and searches
        // again.
        sortTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onSortChanged((FilterTabEntity) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                FilterTabEntity sort = (FilterTabEntity) tab.getTag();
                // Flips direction and relabels: order 0 becomes 1 with an up arrow, 1 becomes 0
                // with a down arrow. The entity is mutated in place, so the new order is
                // remembered when the tab is chosen again.
                if (sort.getSortOrder() == 0) {
                    sort.setSortOrder(1);
                    tab.setText(sort.getName() + " ↑");
                } else if (sort.getSortOrder() == 1) {
                    sort.setSortOrder(0);
                    tab.setText(sort.getName() + " ↓");
                }
                onSortChanged(sort);
            }
        });
    }

    /**
     * Rebuilds the filter tab row; each tab gets a custom view with a name and icon and carries
     * its FilterItem as the tag.
     */
    private void populateFilterTabs(ArrayList<FilterItem> items) {
        filterTabs.removeAllTabs();

        if (items == null || items.size() == 0) {
            filterTabs.setVisibility(View.GONE);
            return;
        }

        filterTabs.setVisibility(View.VISIBLE);
        for (FilterItem item : items) {
            filterTabs.addTab(filterTabs.newTab().setCustomView(createFilterTabView(item.getName(), 2131231478)).setTag(item));
        }

        // Reselection is handled like selection so tapping the current tab opens its popup again.
        filterTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onFilterTabSelected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onFilterTabSelected(tab);
            }
        });
    }

    /**
     * Opens the option popup for one filter group and wires its reset, confirm and close buttons
     * to that group.
     */
    private void showFilterPopup(final FilterItem item) {
        // 未设置option,直接返回
        ArrayList<FilterTabEntity> tabs = item.getOptions();
        if (tabs == null || tabs.size() == 0) {
            return;
        }
        // Clears the applied flag on every option of this group; dismissal sets it again on the
        // options that are confirmed.
        for (FilterTabEntity entity : tabs) {
            entity.setApplied(false);
        }

        if (filterPopup == null) {
            popupView = View.inflate(getActivity(), 2131494054, null);
            filterPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            popupRecycler = popupView.findViewById(R.id.gridView);
            resetButton = popupView.findViewById(R.id.btn_reset);
            confirmButton = popupView.findViewById(R.id.btn_confirm);
            closeView = popupView.findViewById(R.id.iv_close);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            popupRecycler.setLayoutManager(layoutManager);
        }

        if (!filterPopup.isShowing()) {
            // Below API 24 the popup is dropped down under the filter tabs; from API 24 on it is
            // placed at an absolute screen position just below the divider, whose on-screen top
            // plus height gives the y offset.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                filterPopup.showAsDropDown(filterTabs);
            } else {
                int[] location = new int[2];
                divider.getLocationOnScreen(location);
                filterPopup.showAtLocation(divider, Gravity.NO_GRAVITY, 0, location[1] + divider.getHeight());
            }
        }

        if (filterAdapter == null) {
            filterAdapter = new FilterAdapter();
            popupRecycler.setAdapter(filterAdapter);
        }

        // Starts the edit from the confirmed state so existing choices appear checked.
        pendingFilters.clear();
        pendingFilters.addAll(appliedFilters);
        filterAdapter.setData(tabs);
        // Listeners are reassigned on every open so they capture the group currently shown.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Iterates over a copy because entries are removed from pendingFilters inside the
                // loop; only entries of the shown group are dropped, so other groups stay pending.
                ArrayList<FilterTabEntity> list = new ArrayList<>();
                list.addAll(pendingFilters);
                for (FilterTabEntity t : list) {
                    if (item.getName().equals(t.getGroupName())) {
                        pendingFilters.remove(t);
                    }
                }
                if (filterAdapter != null) {
                    filterAdapter.notifyDataSetChanged();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies pending into applied before dismissing, because the dismiss listener
                // clears pendingFilters. The option objects marked applied here are held inside
                // filterResp, which loadShops passes to the search call.
                appliedFilters.clear();
                appliedFilters.addAll(pendingFilters);
                for (FilterTabEntity t : pendingFilters) {
                    t.setApplied(true);
                }
                filterPopup.dismiss();

                // Restarts paging so the page-zero result replaces the current rows.
                pageIndex = 0;
                hasMore = true;
                loadShops();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopup.dismiss();
            }
        });

        // Runs on every dismissal, whether from confirm, the close view or outside the popup:
        // unconfirmed edits are discarded, every tab icon is reset to the default image, and
        // tab colors are then recomputed from appliedFilters.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pendingFilters.clear();
                for (FilterTabEntity t : appliedFilters) {
                    t.setApplied(true);
                }

                // Any failure while resetting tab views, such as a tab without a custom view or
                // tag, is swallowed so dismissal always completes.
                try {
                    for (int i = 0; i < filterTabs.getTabCount(); i++) {
                        TabLayout.Tab tab = filterTabs.getTabAt(i);
                        FilterItem fi = (FilterItem) tab.getTag();
                        setTabView(tab.getCustomView(), fi.getName(), 2131231478);
                    }
                } catch (Exception ignored) {

                }
                refreshTabColors();
            }
        });
    }

    /**
     * Switches the active sort, empties both result lists at once and requests page zero again.
     */
    private void onSortChanged(FilterTabEntity sort) {
        if (sort == null) {
            return;
        }
        // Logs an analytics event with the "seach_result" key and "sort" label on each sort
        // change.
        BirthdayUtils.logUmengEventWithLabel(getActivity(), "seach_result", "sort");
        pageIndex = 0;
        hasMore = true;
        selectedSort = sort;

        if (gridAdapter != null) {
            gridAdapter.clearData();
            gridAdapter.notifyDataSetChanged();
        }
        if (listAdapter != null) {
            listAdapter.clearData();
            listAdapter.notifyDataSetChanged();
        }

        loadShops();
    }

    /**
     * Highlights the chosen filter tab and opens its popup.
     */
    private void onFilterTabSelected(TabLayout.Tab tab) {
        // Puts every tab back to the default icon and unhighlighted color first; setTabView must
        // come before setTabTextColor because the tint is applied to whatever drawable the icon
        // holds at that moment.
        try {
            for (int i = 0; i < filterTabs.getTabCount(); i++) {
                TabLayout.Tab t = filterTabs.getTabAt(i);
                FilterItem fi = (FilterItem) t.getTag();
                setTabView(t.getCustomView(), fi.getName(), 2131231478);
                setTabTextColor(t.getCustomView(), false);
            }
        } catch (Exception ignored) {

        }


        FilterItem item = (FilterItem) tab.getTag();
        if (item != null) {
            // The chosen tab gets the alternate icon, then is tinted as highlighted.
            setTabView(tab.getCustomView(), item.getName(), 2131231479);
            setTabTextColor(tab.getCustomView(), true);
            showFilterPopup(item);
        }
    }

    /**
     * Packs the search parameters into the fragment arguments under the keys onActivityCreated
     * reads back; "query" is stored as "addr" and becomes the address used in every request.
     */
    public static NewSearchGoodsFragment newInstance(String traceId, String from, String keyword, int cityId, String category, String query, String context) {
        NewSearchGoodsFragment fragment = new NewSearchGoodsFragment();
        Bundle args = new Bundle();
        args.putString("trace", traceId);
        args.putString("from", from);
        args.putInt("cityId", cityId);
        args.putString("keyword", keyword);
        args.putString("cate", category);
        args.putString("addr", query);
        args.putString("context", context);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fetches the filter groups for the current address, category and city and builds the filter
     * tabs; failures are ignored and leave the tab row as it was.
     */
    private void loadFilterItems() {
        BirthdayApi.getFilterItems(address, category, cityId, new ApiCallback<FilterResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException e) {

            }

            @Override
            public void onComplete(int ret, FilterResp result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // The response is kept so later shop searches can send it, including the applied
                // flags set on its options.
                filterResp = result;
                if (filterResp != null) {
                    filterResp.setCityId(cityId);
                }
                if (result != null && result.getItems() != null && result.getItems().size() != 0) {
                    populateFilterTabs(result.getItems());
                } else {
                    populateFilterTabs(null);
                }
            }
        });
    }

    /**
     * Inflates a filter tab view with a name label and an icon; setTabView and setTabTextColor
     * later find the same two child views by id.
     */
    private View createFilterTabView(String text, int icon) {
        View tabView = View.inflate(getActivity(), 2131494177, null);
        TextView nameView = tabView.findViewById(R.id.tv_name);
        ImageView iconView = tabView.findViewById(R.id.iv_icon);
        nameView.setText(text);
        iconView.setImageResource(icon);
        return tabView;
    }

    /**
     * Opens the item link through the app's URL handler; any exception is swallowed so a bad link
     * does nothing.
     */
    /** Opens a listed product's detail page, as the other product lists do. */
    private void openGoods(ShopListItemEntity item) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), NewShopItemDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("itemId", item.getId());
        intent.putExtra("cityId", cityId);
        intent.putExtra("r", StringUtils.isBlank(item.getTrace()) ? traceId : item.getTrace());
        intent.putExtra("unitId", item.getUnitId());
        startActivity(intent);
    }

    private void openShopUrl(String targetUrl) {
        try {
            BirthdayUtils.openUrl(getActivity(), targetUrl);
        } catch (Exception e) {
        }
    }

    /**
     * The first search runs before the filter groups arrive, so it uses the default sort and a
     * null filterResp.
     */
    private void initData() {
        loadSortTabs();
        loadShops();

        // Filter tabs are only requested and shown for the "cake" and "flower" categories; every
        // other category hides the row.
        if ("cake".equals(category) || "flower".equals(category)) {
            filterTabs.setVisibility(View.VISIBLE);
            loadFilterItems();
        } else {
            filterTabs.setVisibility(View.GONE);
        }
    }

    /**
     * Binds views and sets up pull-to-refresh and load-more on the result list, with this fragment
     * as both listener.
     */
    private void initViews(View v) {
        divider = v.findViewById(R.id.divider);
        sortTabs = v.findViewById(R.id.tabs_sort);
        filterTabs = v.findViewById(R.id.tabs_filter);
        listView = v.findViewById(R.id.list);
        RelativeLayout headerView = new FavouriteRefreshHeaderView(getActivity());
        // The refresh header is 80dp tall, converted to pixels for the current screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BirthdayUtils.dip2px(getActivity(), 80.0F));
        headerView.setLayoutParams(params);
        listView.setRefreshHeaderView(headerView);
        // The footer is taken from the list, not created here, so its status calls below drive the
        // list's own load-more footer.
        footerView = (FavouriteLoadFooterView) listView.getLoadMoreFooterView();
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        // Starts in grid mode; the activity is attached by now, so the layout manager and adapter
        // are actually installed.
        setGridMode(true);
    }

    /**
     * Requests one page of 20 results using the current address, keyword, trace id, sort,
     * category, city and filters.
     */
    private void loadShops() {
        // A call made while a request is in flight is dropped, not queued.
        if (loading || selectedSort == null) {
            return;
        }
        loading = true;

        BirthdayApi.searchShops(address, keyword, traceId, null, selectedSort.getSortField(), "" + selectedSort.getSortId(), selectedSort.getSortOrder(), category, cityId, pageIndex, 20, filterResp, new ApiCallback<ShopListEntity>() {
            @Override
            public void onPreExecute() {
                footerView.setStatus(FavouriteLoadFooterView.Status.LOADING);
            }

            @Override
            public void onException(BirthdayPlusException e) {
                loading = false;
                listView.setRefreshing(false);
                footerView.setStatus(FavouriteLoadFooterView.Status.ERROR);
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                showToast(e.getMessage());
            }

            @Override
            public void onComplete(int ret, ShopListEntity result) {
                // Clears the in-flight flag and the refresh spinner even when the activity is gone
                // or the result is null, so later loads are not blocked.
                loading = false;
                listView.setRefreshing(false);
                footerView.setStatus(FavouriteLoadFooterView.Status.GONE);
                if (getActivity() == null || getActivity().isFinishing() || result == null) {
                    return;
                }

                // A page-zero result replaces the current rows, so on refresh the old items stay
                // visible until the new page arrives.
                if (pageIndex == 0) {
                    gridAdapter.clearData();
                    listAdapter.clearData();

                    gridAdapter.notifyDataSetChanged();
                    listAdapter.notifyDataSetChanged();
                }

                // Only the adapter for the current mode is appended to, which also grows the other
                // adapter's rows whenever both share one list.
                if (gridMode) {
                    gridAdapter.appendData(result.getItems() != null ? result.getItems() : new ArrayList<ShopListItemEntity>());
                } else {
                    listAdapter.appendData(result.getItems() != null ? result.getItems() : new ArrayList<ShopListItemEntity>());
                }
                // For example, the first load sends page 0, then pageIndex becomes 1 so the next
                // load-more asks for page 1.
                pageIndex++;

                // Check has more
                hasMore = !(result.getItems() == null || result.getItems().size() == 0);
                // An empty page ends paging: the user is told there is nothing more and the footer
                // switches to its end state.
                if (!hasMore && pageIndex != 0) {
                    showToast("没有更多了");
                    footerView.setStatus(FavouriteLoadFooterView.Status.THE_END);
                }
            }
        });
    }

    /**
     * Colors a filter tab's label and recolors its icon by tinting the icon's current drawable
     * into a bitmap with the chosen color.
     */
    private void setTabTextColor(View tabView, boolean selected) {
        TextView nameView = tabView.findViewById(R.id.tv_name);
        ImageView iconView = tabView.findViewById(R.id.iv_icon);
        int tintColor = getResources().getColor(selected ? 2131100483 : 2131100073);
        nameView.setTextColor(tintColor);
        iconView.setImageBitmap(TintUtils.createTintedBitmap(getActivity(), iconView.getDrawable(), tintColor));
    }

    /**
     * Resets a filter tab's label and replaces its icon with an untinted resource image.
     */
    private void setTabView(View tabView, String text, int icon) {
        TextView nameView = tabView.findViewById(R.id.tv_name);
        ImageView iconView = tabView.findViewById(R.id.iv_icon);
        nameView.setText(text);
        iconView.setImageResource(icon);
    }

    /**
     * Highlights each filter tab that has at least one confirmed option, matched by group name
     * against the tab's FilterItem name.
     */
    private void refreshTabColors() {
        for (int i = 0; i < filterTabs.getTabCount(); i++) {
            TabLayout.Tab t = filterTabs.getTabAt(i);
            setTabTextColor(t.getCustomView(), false);
            FilterItem ft = (FilterItem) t.getTag();
            for (FilterTabEntity tab : appliedFilters) {
                if (ft.getName().equals(tab.getGroupName())) {
                    setTabTextColor(t.getCustomView(), true);
                    break;
                }
            }
        }
    }

    /**
     * Switches between a two-column grid and a vertical list; the active adapter receives the
     * other adapter's item list itself, so loaded rows carry over without a new request.
     */
    public void setGridMode(boolean isGridMode) {
        this.gridMode = isGridMode;

        // Before the fragment is attached only the flag is stored; the layout is not changed.
        if (getActivity() == null) {
            return;
        }

        if (gridAdapter == null) {
            gridAdapter = new GridShopAdapter();
        }

        if (listAdapter == null) {
            listAdapter = new ListShopAdapter();
        }

        if (isGridMode) {
            listView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            gridAdapter.setData(listAdapter.getData());
            listView.setIAdapter(gridAdapter);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            listView.setLayoutManager(layoutManager);
            listAdapter.setData(gridAdapter.getData());
            listView.setIAdapter(listAdapter);
        }
    }

    /**
     * Prefixes the yuan sign to the number as formatted by StringUtils.formatNumber.
     */
    public String formatPrice(double price) {
        return "￥" + StringUtils.formatNumber(price);
    }

    /**
     * Reads the search arguments, then starts the initial requests; the views already exist
     * because onCreateView runs before this callback.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            traceId = args.getString("trace");
            // The "from" value is read but not kept.
            args.getString("from");
            keyword = args.getString("keyword");
            cityId = args.getInt("cityId");
            category = args.getString("cate");
            address = args.getString("addr");
            searchContext = args.getString("context", "searchBoxProduct");
        }
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout without a parent and binds all views before returning it.
        View v = View.inflate(getActivity(), 2131493318, null);
        initViews(v);
        return v;
    }

    /**
     * Shared row holder for the grid and list layouts; contentView is only bound by the list
     * adapter.
     */
    class ShopViewHolder extends BaseViewHolder {
        ImageView coverImage;
        ImageView badgeImage;
        TextView nameView;
        TextView contentView;
        TextView priceView;
        TextView subtitleView;
        TextView extraView;
        RecyclerView tagList;

        ShopViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Grid-cell adapter for search results; each cell shows a cover image, an optional badge,
     * attribute icons, name, price and two extra text fields.
     */
    class GridShopAdapter extends RecyclerView.Adapter<ShopViewHolder> {
        private ArrayList<ShopListItemEntity> items = new ArrayList<>();

        @Override
        public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(getActivity(), 2131493346, null);
            ShopViewHolder vh = new ShopViewHolder(v);
            vh.coverImage = v.findViewById(R.id.iv_cover);
            vh.badgeImage = v.findViewById(R.id.iv_badge);
            vh.nameView = v.findViewById(R.id.tv_name);
            vh.priceView = v.findViewById(R.id.tv_price);
            vh.subtitleView = v.findViewById(R.id.tv_subtitle);
            vh.extraView = v.findViewById(R.id.tv_extra);
            vh.tagList = v.findViewById(R.id.list_tags);

            LinearLayoutManager ll = new LinearLayoutManager(getActivity());
            ll.setOrientation(OrientationHelper.HORIZONTAL);
            vh.tagList.setLayoutManager(ll);
            return vh;
        }

        @Override
        public void onBindViewHolder(ShopViewHolder holder, int position) {
            final ShopListItemEntity item = items.get(position);
            // The cover image URL is built from the item image plus the app's image suffix.
            Glide.with(getActivity()).load(item.getImage() + BirthdayUtils.imageSuffix).centerCrop().into(holder.coverImage);
            // The badge image is shown only when the tag image is non-empty and hidden otherwise, so
            // recycled cells don't keep an old badge.
            if (!TextUtils.isEmpty(item.getTagImage())) {
                holder.badgeImage.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(item.getTagImage() + BirthdayUtils.imageSuffix).centerCrop().into(holder.badgeImage);
            } else {
                holder.badgeImage.setVisibility(View.GONE);
            }

            // A fresh tag adapter is set on every bind; the horizontal row is hidden when the item
            // has no attributes.
            if (item.getAttrs() != null && item.getAttrs().size() > 0) {
                holder.tagList.setVisibility(View.VISIBLE);
                holder.tagList.setAdapter(new TagImageAdapter(item.getAttrs()));
            } else {
                holder.tagList.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getName())) {
                holder.nameView.setText(item.getName());
            }
            // The price text is formatted from the item price.
            holder.priceView.setText(formatPrice(item.getPrice()));
            holder.subtitleView.setText(item.getInfo1());
            holder.extraView.setText(item.getInfo2());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a cell opens the product.
                    openGoods(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Keeps the given list by reference; setGridMode relies on this to share rows between the
         * two adapters.
         */
        public void setData(ArrayList<ShopListItemEntity> items) {
            this.items = items;
            notifyDataSetChanged();
        }


        /**
         * Adds a page to the end of the list; the list passed in must not be null.
         */
        public void appendData(ArrayList<ShopListItemEntity> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public void clearData() {
            items.clear();
            notifyDataSetChanged();
        }

        public ArrayList<ShopListItemEntity> getData() {
            return items;
        }
    }


    /**
     * Vertical-list adapter for search results; it binds the same fields as the grid adapter plus
     * a content line.
     */
    class ListShopAdapter extends RecyclerView.Adapter<ShopViewHolder> {
        private ArrayList<ShopListItemEntity> items = new ArrayList<>();

        @Override
        public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(getActivity(), 2131493578, null);
            ShopViewHolder vh = new ShopViewHolder(v);
            vh.coverImage = v.findViewById(R.id.iv_cover);
            vh.badgeImage = v.findViewById(R.id.iv_badge);
            vh.nameView = v.findViewById(R.id.tv_name);
            vh.contentView = v.findViewById(R.id.tv_content);
            vh.priceView = v.findViewById(R.id.tv_price);
            vh.subtitleView = v.findViewById(R.id.tv_subtitle);
            vh.extraView = v.findViewById(R.id.tv_extra);
            vh.tagList = v.findViewById(R.id.list_tags);

            LinearLayoutManager ll = new LinearLayoutManager(getActivity());
            ll.setOrientation(OrientationHelper.HORIZONTAL);
            vh.tagList.setLayoutManager(ll);
            return vh;
        }

        @Override
        public void onBindViewHolder(ShopViewHolder holder, int position) {
            final ShopListItemEntity item = items.get(position);
            Glide.with(getActivity()).load(item.getImage() + BirthdayUtils.imageSuffix).centerCrop().into(holder.coverImage);
            if (!TextUtils.isEmpty(item.getTagImage())) {
                holder.badgeImage.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(item.getTagImage() + BirthdayUtils.imageSuffix).centerCrop().into(holder.badgeImage);
            } else {
                holder.badgeImage.setVisibility(View.GONE);
            }

            if (item.getAttrs() != null && item.getAttrs().size() > 0) {
                holder.tagList.setVisibility(View.VISIBLE);
                holder.tagList.setAdapter(new TagImageAdapter(item.getAttrs()));
            } else {
                holder.tagList.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getName())) {
                holder.nameView.setText(item.getName());
            }
            // The content line prefers getCategory, then getShortName, treating empty values and
            // the literal string "null" as missing, and otherwise is set to an empty string so
            // recycled rows don't keep old text.
            if (!TextUtils.isEmpty(item.getCategory()) && !"null".equals(item.getCategory())) {
                holder.contentView.setText(item.getCategory());
            } else if (!TextUtils.isEmpty(item.getShortName()) && !"null".equals(item.getShortName())) {
                holder.contentView.setText(item.getShortName());
            } else {
                holder.contentView.setText("");
            }
            holder.priceView.setText(formatPrice(item.getPrice()));
            holder.subtitleView.setText(item.getInfo1());
            holder.extraView.setText(item.getInfo2());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGoods(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setData(ArrayList<ShopListItemEntity> items) {
            this.items = items;
            notifyDataSetChanged();
        }


        public void appendData(ArrayList<ShopListItemEntity> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public void clearData() {
            items.clear();
            notifyDataSetChanged();
        }

        public ArrayList<ShopListItemEntity> getData() {
            return items;
        }
    }

    class TagImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        TagImageViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shows a horizontal row of small icons for one item, one per attribute name.
     */
    class TagImageAdapter extends RecyclerView.Adapter<TagImageViewHolder> {
        private ArrayList<String> tags = new ArrayList<>();

        TagImageAdapter(ArrayList<String> tags) {
            this.tags = tags;
        }

        @Override
        public TagImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(getActivity(), 2131493601, null);
            TagImageViewHolder vh = new TagImageViewHolder(v);
            vh.image = v.findViewById(R.id.iv_image);
            return vh;
        }

        @Override
        public void onBindViewHolder(TagImageViewHolder holder, int position) {
            String name = tags.get(position);
            try {
                // Each attribute name is looked up as a drawable in the app package; a name with
                // no matching drawable gives id 0, and any failure leaves the image as it is.
                int id = getResources().getIdentifier(name, "drawable", MyApplication.getInstance().getPackageName());
                holder.image.setImageResource(id);
            } catch (Exception ignored) {

            }
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }
    }


    /**
     * Called by the list when scrolled to the end; requests the next page only if the last page
     * was not empty and the footer allows loading.
     */
    @Override
    public void onLoadMore() {
        if (!hasMore) {
            listView.setRefreshing(false);
            return;
        }

        if (footerView.canLoadMore()) {
            loadShops();
        }
    }

    /**
     * Pull-to-refresh clears the footer state and the end flag, then reloads from page zero.
     */
    @Override
    public void onRefresh() {
        footerView.setStatus(FavouriteLoadFooterView.Status.GONE);
        hasMore = true;
        pageIndex = 0;
        loadShops();
    }

    /**
     * Fetches the sort tabs for the address and category; the city code comes from
     * AppUtils2.getCity rather than the cityId argument used by the shop search.
     */
    public void loadSortTabs() {
        CityEntity city = AppUtils2.getCityInfo(getActivity());
        BirthdayApi.getSortTabs(address, category, city.getCode(), searchContext, new ApiCallback<FilterTabResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissLoading();
            }

            @Override
            public void onComplete(int ret, FilterTabResp result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // An empty or missing tab list still goes through populateSortTabs, which hides
                // the row.
                if (result != null && result.getTabs() != null && result.getTabs().size() != 0) {
                    populateSortTabs(result.getTabs());
                } else {
                    populateSortTabs(null);
                }
            }
        });
    }
}
