/*
 * Shows strategies matching a search in one list, loading 20 at a time on pull-up.
 * onActivityCreated reads the arguments and loads the first page with the plain search. Both
 * branches of loadData report to the single callback field, which updates the page counter,
 * hasMore and the no-result text. That callback creates the DetailCollectionAdapter on the first
 * reply and appends to it afterwards.
 */
package com.telvito.birthdayplus.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvito.birthdayplus.R;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.api.MatchApi;
import com.telvito.birthdayplus.adapter.DetailCollectionAdapter;
import com.telvito.birthdayplus.entity.CollectionResult;
import com.telvito.birthdayplus.utils.DisplayUtils;
import com.telvito.birthdayplus.api.BirthdayPlusException;

/**
 * Strategy search results with pull-up paging; useExtended picks the filtered search, which
 * refresh switches on.
 */
public class SearchStrategyFragment extends BaseFragment {
    View rootView;
    private String trace = "StrategyResult";
    private String keyword, from, addr;
    private int cityId;
    private String sortBy;
    private int order;
    private int receiverGender;
    private String receiverAgeMetaVals;
    private String personality;
    private int page = 0;
    private final int pageSize = 20;
    private boolean hasMore = true;
    private boolean useExtended = false;

    private DetailCollectionAdapter adapter;
    private PullToRefreshListView listView;

    public static SearchStrategyFragment newInstance(String trace, String keyword, String from, int cityId, String addr) {
        SearchStrategyFragment searchStrategy = new SearchStrategyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("trace", trace);
        bundle.putString("keyword", keyword);
        bundle.putString("from", from);
        bundle.putInt("cityId", cityId);
        bundle.putString("addr", addr);
        searchStrategy.setArguments(bundle);
        return searchStrategy;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.search_strategy_layout, null);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (hasMore) {
                    loadData();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString with a default gives "" for a missing or null trace, replacing the field's
            // initial value whenever arguments exist.
            trace = bundle.getString("trace", "");
            keyword = bundle.getString("keyword", "");
            from = bundle.getString("from", "");
            cityId = bundle.getInt("cityId");
            // newInstance stores none of sortBy, order, receiverGender, receiverAgeMetaVals or
            // personality, so with its arguments these take their defaults of "" or 0; addr has no
            // default and may be null.
            sortBy = bundle.getString("sortBy", "");
            order = bundle.getInt("order", 0);
            receiverGender = bundle.getInt("receiverGender");
            receiverAgeMetaVals = bundle.getString("receiverAgeMetaVals", "");
            personality = bundle.getString("personality", "");
            addr = bundle.getString("addr");
        }
        ListView lv = listView.getRefreshableView();
        lv.setDividerHeight(DisplayUtils.dip2px(getActivity(), 10.0F));
        // Clearing loading lets the first request show the progress dialog; nothing else sets it
        // back to false, so later pages and refreshes load without the dialog.
        loading = false;
        loadData();
    }

    /** Starts the filtered search from its first page with the given filter values. */
    public void refresh(String trace, String keyword, String from, String sortBy, int order,
                        int receiverGender, String receiverAgeMetaVals, String personality) {
        this.trace = trace;
        this.keyword = keyword;
        this.from = from;
        this.sortBy = sortBy;
        this.order = order;
        this.receiverGender = receiverGender;
        this.receiverAgeMetaVals = receiverAgeMetaVals;
        this.personality = personality;
        useExtended = true;
        // With page reset, onComplete treats the reply as a first page: it passes page == 0 to
        // appenData and shows the no-result text if nothing matched.
        page = 0;
        loadData();
    }

    // Whether the progress dialog has already been shown
    private boolean loading = false;

    /**
     * useExtended picks the endpoint; only the filtered search sends the sort and receiver values,
     * and only the plain one sends cityId.
     */
    private void loadData() {
        if (useExtended) {
            MatchApi.searchStrategiesByFilter(addr, page, pageSize, from, keyword, trace,
                    sortBy, order, receiverGender,
                    receiverAgeMetaVals, personality, callback);
        } else {
            MatchApi.searchStrategies(addr, page, pageSize, from, cityId, keyword, trace, callback);
        }
    }

    private ApiCallback callback = new ApiCallback<CollectionResult>() {
        @Override
        public void onPreExecute() {
            if (!loading) showProgressDialog("");
            loading = true;
        }

        @Override
        public void onComplete(int statusCode, CollectionResult content) {
            if (getActivity() == null || getActivity().isFinishing()) return;
            // A null reply, or an empty reply to page 0, shows the no-result view, and the
            // filtered search sets its own message there; an empty later page skips this branch
            // and only ends paging.
            if (content == null || (content.getStrategies().size() == 0 && page == 0)) {
                TextView tv = (TextView) rootView.findViewById(R.id.noResult);
                tv.setVisibility(View.VISIBLE);
                if (useExtended) {
                    tv.setText("没有找到合适的攻略！");
                }
                // A null reply stops here after ending the pull and the dialog, leaving page and
                // hasMore unchanged.
                if (content == null) {
                    listView.onRefreshComplete();
                    dismissProgressDialog();
                    return;
                }
            } else {
                rootView.findViewById(R.id.noResult).setVisibility(View.GONE);
            }
            // Only a full page allows more: 20 results keep pull-up on, while 13 or 0 switch it
            // off.
            hasMore = content.getStrategies().size() == pageSize;
            listView.setMode(hasMore ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
            listView.onRefreshComplete();
            dismissProgressDialog();
            // The first reply creates the adapter; later ones append, with page == 0 telling it
            // that a new first page started, as after refresh.
            if (adapter == null) {
                adapter = new DetailCollectionAdapter(getActivity(), content.getStrategies(), 1);
                listView.setAdapter(adapter);
            } else {
                adapter.appenData(content.getStrategies(), page == 0);
            }
            // page advances after every non-null reply, including an empty one.
            page++;
        }

        // A failure leaves page unchanged, so the next pull-up asks for the same page again.
        @Override
        public void onException(BirthdayPlusException exception) {
            dismissProgressDialog();
            showToast(exception.getMessage());
            listView.onRefreshComplete();
        }
    };
}
