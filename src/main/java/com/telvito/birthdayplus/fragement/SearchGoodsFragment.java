/*
 * Shows product search results as rows of two products, below a header holding up to two matching
 * strategies and a sort-tab bar. onActivityCreated reads the search arguments and starts two
 * independent requests: loadHeader fetches sort tabs and loadHeaderItems fetches strategies.
 * Product pages are requested only once sortTab is set, either by a tab change or by loadHeader
 * falling back to an empty FilterTabEntity. A second tab bar floats over the list after it
 * scrolls, and the two bars mirror each other's position. The no-result view appears only when
 * both the header strategies and the first product page come back empty.
 */
package com.telvito.birthdayplus.fragement;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.SearchResultActivity;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.api.MatchApi;
import com.telvito.birthdayplus.adapter.DetailCollectionAdapter;
import com.telvito.birthdayplus.adapter.ShowingShopWaterfalllAdapter;
import com.telvito.birthdayplus.entity.CityEntity;
import com.telvito.birthdayplus.entity.CollectionResult;
import com.telvito.birthdayplus.entity.ShopListItemEntity;
import com.telvito.birthdayplus.entity.GoodsList;
import com.telvito.birthdayplus.entity.SearchTabResult;
import com.telvito.birthdayplus.entity.FilterTabEntity;
import com.telvito.birthdayplus.entity.CollectionEntity;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.view.MyGridView;
import com.telvito.birthdayplus.view.mIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import com.telvito.birthdayplus.api.BirthdayPlusException;

public class SearchGoodsFragment extends BaseFragment {
    PullToRefreshListView refreshList;
    /**
     * topIndicator scrolls with the header while frontIndicator sits in the root layout; selecting
     * a tab in either one copies the position onto the other.
     */
    mIndicator topIndicator, frontIndicator;
    private String keyword, cate;
    private String from, addr;
    private String trace;
    private int cityId;
    private View headerView;
    private FilterTabEntity sortTab;
    /**
     * Zero-based product page; a tab change resets it and each completed reply advances it.
     */
    private int page = 0;
    private final int pageSize = 20;
    private GoodsAdapter goodsAdapter;
    View rootView;
    /**
     * Set false by a reply with no goods; pull-up then neither requests nor stays enabled.
     */
    private boolean hasMore = true;
    /**
     * Both states use -1 for not loaded yet, 0 for empty and 1 for non-empty; updateNoResult
     * combines them.
     */
    private int resultState = -1;
    private int headerState = -1;
    private ListView headerList;
    private final String TAG = "SEARCHGOODSFragment";
    ListView listView;

    public static SearchGoodsFragment newInstance(String trace, String from, String keyword, int cityId, String cate, String addr) {
        SearchGoodsFragment searchGoodsFragment = new SearchGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("trace", trace);
        bundle.putString("from", from);
        bundle.putInt("cityId", cityId);
        bundle.putString("keyword", keyword);
        bundle.putString("cate", cate);
        bundle.putString("addr", addr);
        searchGoodsFragment.setArguments(bundle);
        return searchGoodsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_search_goods, null);
        headerView = inflater.inflate(R.layout.search_result_header, null);
        // The more link opens SearchResultActivity for the same keyword and city with isGoods
        // false, passing the trace under "r".
        headerView.findViewById(R.id.ll_more).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchResultActivity.class);
                intent.putExtra("keyword", keyword);
                intent.putExtra("cityId", cityId);
                intent.putExtra("from", from);
                intent.putExtra("isGoods", false);
                intent.putExtra("cate", cate);
                intent.putExtra("r", trace);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.serch_push_top_in, 0);
            }
        });
        headerList = (ListView) headerView.findViewById(R.id.headerStrag);
        topIndicator = (mIndicator) headerView.findViewById(R.id.indicator);
        frontIndicator = (mIndicator) rootView.findViewById(R.id.frontIndicator);
        topIndicator.setOnItemClickLitener(new mIndicator.OnTabSelectedListener() {
            @Override
            public void onItemSelected(FilterTabEntity sortTab) {
                onTabChange(sortTab);
                frontIndicator.setCurrentPosition(topIndicator.getCurrentPosition());
            }
        });
        frontIndicator.setOnItemClickLitener(new mIndicator.OnTabSelectedListener() {
            @Override
            public void onItemSelected(FilterTabEntity sortTab) {
                onTabChange(sortTab);
                topIndicator.setCurrentPosition(frontIndicator.getCurrentPosition());
            }
        });
        refreshList = (PullToRefreshListView) rootView.findViewById(R.id.gridView);
        refreshList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The floating bar stays hidden while there are no rows or the first visible
                // position is below 2, so it appears only once the list has scrolled past its
                // first two positions.
                frontIndicator.setVisibility((goodsAdapter == null || goodsAdapter.getCount() == 0 || firstVisibleItem < 2) ? View.GONE : View.VISIBLE);
            }
        });
        listView = refreshList.getRefreshableView();
        // Added as a list header, the header scrolls with the products and counts in
        // firstVisibleItem.
        listView.addHeaderView(headerView);
        listView.setDividerHeight(0);
        return rootView;
    }

    /**
     * Restarts the product list for the chosen sort: page and hasMore reset, requestSeq moves on
     * so any reply still in flight is ignored, and loading is cleared so loadResults is not
     * blocked by that stale request. Example: a tab change while page 3 is loading sends page 0
     * with the new sort, and the late page-3 reply returns at its seq check.
     */
    private void onTabChange(FilterTabEntity sortTab) {
        Log.e(TAG, "tabChange: ");
        MobclickAgent.onEvent(getActivity(), "seach_result", "sort");
        page = 0;
        hasMore = true;
        requestSeq++;
        loading = false;
        SearchGoodsFragment.this.sortTab = sortTab;
        // Needs goodsAdapter, which onActivityCreated creates, so a tab change must come after
        // that.
        goodsAdapter.clear();
        goodsAdapter.notifyDataSetChanged();
        loadResults();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        goodsAdapter = new GoodsAdapter();
        refreshList.setAdapter(goodsAdapter);
        // Only pull-up paging is enabled; the pull-down handler does nothing.
        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e(TAG, "onPullUpToRefresh: " + hasMore);
                if (hasMore) {
                    loadResults();
                }
            }
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            trace = bundle.getString("trace");
            from = bundle.getString("from");
            keyword = bundle.getString("keyword");
            cityId = bundle.getInt("cityId");
            cate = bundle.getString("cate");
            addr = bundle.getString("addr");

        }
        // The two header requests run side by side; product loading depends on loadHeader, because
        // loadResults returns early while sortTab is null.
        loadHeader();
        loadHeaderItems();
    }

    public void loadHeader() {
        // The tab request uses the city code from AppUtils2, while the product and strategy
        // requests use the cityId argument.
        CityEntity cityInfo = AppUtils2.getCityInfo(getActivity());
        MatchApi.getSearchTabs(addr, cate, cityInfo.getCode(), "searchBoxProduct", new ApiCallback<SearchTabResult>() {
            @Override
            public void onPreExecute() {
                showProgressDialog("");
            }

            @Override
            public void onComplete(int statusCode, SearchTabResult content) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                dismissProgressDialog();
                // With no tabs, an empty FilterTabEntity becomes the sort, both bars hide and
                // products load right away; with tabs, this callback only fills both bars and does
                // not call loadResults itself.
                if (content == null || content.getTabs() == null || content.getTabs().size() == 0) {
                    sortTab = new FilterTabEntity();
                    topIndicator.setVisibility(View.GONE);
                    frontIndicator.setVisibility(View.GONE);
                    Log.e(TAG, "onComplete: ");
                    loadResults();
                } else {
                    topIndicator.setTabs(content.getTabs(), getActivity());
                    frontIndicator.setTabs(content.getTabs(), getActivity());
                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                dismissProgressDialog();
                if (getActivity() == null || getActivity().isFinishing()) return;
                // A failed tab request falls back exactly like an empty one, so products still
                // load with an empty FilterTabEntity as the sort.
                sortTab = new FilterTabEntity();
                topIndicator.setVisibility(View.GONE);
                frontIndicator.setVisibility(View.GONE);
                loadResults();
            }
        });
    }

    /**
     * loading blocks overlapping page requests; requestSeq tags each request so replies sent
     * before the latest tab change are dropped.
     */
    private boolean loading = false;
    private int requestSeq = 0;

    private void loadResults() {
        // Returns silently while a request is running or before any sort has been set.
        if (loading || sortTab == null) return;
        loading = true;
        // Captured at send time so each callback can compare it with requestSeq when the reply
        // arrives.
        final int seq = requestSeq;
        MatchApi.searchGoods(addr, keyword, trace, null, sortTab.getSortField(), sortTab.getSortOrder() + "", sortTab.getSortId(), cate, cityId, page, pageSize, null, new ApiCallback<GoodsList>() {
            @Override
            public void onPreExecute() {
                // Only the first page shows the progress dialog; later pages rely on the pull-up
                // indicator.
                if (page == 0) showProgressDialog("");
            }

            @Override
            public void onComplete(int statusCode, GoodsList content) {
                // A stale reply returns without touching loading, which onTabChange already
                // cleared for the newer request.
                if (seq != requestSeq) return;
                loading = false;
                if (getActivity() == null || getActivity().isFinishing()) return;
                dismissProgressDialog();
                refreshList.onRefreshComplete();
                // On the first page the list is cleared again, and resultState becomes 0 for a
                // null or empty reply, otherwise 1.
                if (page == 0) {
                    goodsAdapter.clear();
                    goodsAdapter.notifyDataSetChanged();
                    resultState = content == null || content.getGoods() == null || content.getGoods().size() == 0 ? 0 : 1;
                    updateNoResult();
                }
                // A null content is treated like an empty page.
                goodsAdapter.addGroups(content == null ? null : content.getGoods());
                // Any non-empty page keeps hasMore true, so the end is found only by a request
                // that returns nothing: 45 goods at 20 per page take pages 0, 1 and 2, then an
                // empty page 3 disables pull-up and shows the no-more toast.
                hasMore = !(content == null || content.getGoods() == null || content.getGoods().size() == 0);
                refreshList.setMode(hasMore ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
                if (!hasMore && page != 0) showToast("没有更多了");
                // page advances even after an empty reply; a failed reply leaves it, so the next
                // pull asks for the same page again.
                page++;
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                if (seq != requestSeq) return;
                loading = false;
                if (getActivity() == null || getActivity().isFinishing()) return;
                showToast(exception.getMessage());
                dismissProgressDialog();
                refreshList.onRefreshComplete();
            }
        });
    }

    /**
     * Shows the no-result view only when both sides are known to be empty; while either is -1 or 1
     * it stays hidden. Both callbacks call this, so whichever finishes last decides: no strategies
     * (0) followed by no goods (0) shows it.
     */
    private synchronized void updateNoResult() {
        if (headerState == 0 && resultState == 0) {
            rootView.findViewById(R.id.noResult).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.noResult).setVisibility(View.GONE);
        }
    }

    private void loadHeaderItems() {
        // Passes the product list's page and pageSize; since this runs from onActivityCreated
        // before any product page has loaded, it asks for page 0 with size 20.
        MatchApi.searchStrategies(addr, page, pageSize, from, cityId, keyword, trace, new ApiCallback<CollectionResult>() {
            @Override
            public void onPreExecute() {
                showProgressDialog("");
            }

            @Override
            public void onComplete(int statusCode, CollectionResult content) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                // No strategies marks the header as empty and hides both the strategy list and the
                // more link.
                if (content == null || content.getStrategies().size() == 0) {
                    headerState = 0;
                    headerView.findViewById(R.id.ll_more).setVisibility(View.GONE);
                    headerView.findViewById(R.id.headerStrag).setVisibility(View.GONE);
                } else  {
                    headerState = 1;
                    ArrayList<CollectionEntity> headerStrategies = new ArrayList<>();
                    // Keeps at most the first two strategies for the preview; the more link shows
                    // only when there were more than two, so 5 strategies show 2 plus the link and
                    // 2 show 2 without it.
                    for (CollectionEntity strategyItem : content.getStrategies()) {
                        if (headerStrategies.size() >= 2) {
                            break;
                        }
                        headerStrategies.add(strategyItem);
                    }
                    headerList.setAdapter(new DetailCollectionAdapter(getActivity(), headerStrategies, 1));
                    headerView.findViewById(R.id.ll_more).setVisibility(content.getStrategies().size() > 2 ? View.VISIBLE : View.GONE);
                    headerView.findViewById(R.id.headerStrag).setVisibility(View.VISIBLE);
                }
                updateNoResult();
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                // A failed strategy request leaves headerState at -1, so updateNoResult keeps the
                // no-result view hidden for this search.
                dismissProgressDialog();
            }
        });
    }

    /**
     * Adapts a list of rows, each a list of one or two products shown in a grid; getCount is the
     * number of rows, not of products.
     */
    class GoodsAdapter extends BaseAdapter {
        ArrayList<ArrayList<ShopListItemEntity>> groups = new ArrayList<>();


        @Override
        public int getCount() {
            return groups.size();
        }

        /**
         * Does not notify; callers call notifyDataSetChanged themselves.
         */
        public void clear() {
            groups.clear();
        }

        // Groups items into rows of two, first filling up an unfinished last row.
        public void addGroups(ArrayList<ShopListItemEntity> items) {
            if (items == null || items.size() == 0) return;
            ArrayList<ShopListItemEntity> tempItems = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                ShopListItemEntity item = items.get(i);
                // Only the first new item may go into the existing last row. Example: rows
                // [a,b],[c] plus d,e,f: d completes [c,d], e and f gather in tempItems and are
                // appended as [e,f]. With no earlier rows, x,y,z give [x,y] and a one-item row
                // [z]. A single item that completes the old row leaves tempItems empty, so no row
                // is appended.
                if (i == 0) {
                    if (groups.size() == 0) {
                        tempItems.add(item);
                    } else {
                        ArrayList<ShopListItemEntity> goodsItems = groups.get(groups.size() - 1);
                        if (goodsItems.size() == 1) {
                            goodsItems.add(item);
                        } else {
                            tempItems.add(item);
                        }
                    }
                } else {
                    // A full tempItems is committed when a third item arrives, and that item
                    // starts the next row.
                    if (tempItems.size() == 2) {
                        groups.add(tempItems);
                        tempItems = new ArrayList<>();
                        tempItems.add(item);
                    } else {
                        tempItems.add(item);
                    }
                }
                // The last partial or full temporary row is appended unless empty, so a row may
                // hold one item.
                if (i == items.size() - 1 && tempItems.size() > 0) {
                    groups.add(tempItems);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.searchresult_item, null);
                holder.gridView = (MyGridView) convertView.findViewById(R.id.gridView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ArrayList<ShopListItemEntity> items = groups.get(position);
            // Rows reuse their view holder, but each bind builds a new waterfall adapter with the
            // search source, cityId and trace and sets it on the row's grid.
            ShowingShopWaterfalllAdapter adapter = new ShowingShopWaterfalllAdapter(ShowingShopWaterfalllAdapter.SEARCH_SOURCE, getActivity(), cityId, false, trace, true);
            adapter.addData(items);
            holder.gridView.setAdapter(adapter);
            return convertView;
        }

        class ViewHolder {
            MyGridView gridView;
        }
    }

}
