/*
 * Shows a paged list of forum question-and-answer items with pull-to-refresh and load-more.
 * onCreateView binds the views, sets up the recycler and adapter, then requests the first page.
 * Refresh resets the page counter, while load-more reuses it. Each successful response appends its
 * items and advances pageIndex, so a failure retries the same page. The request callbacks toggle
 * the list, the empty layout and the no-network layout.
 */
package com.telvito.birthdayplus.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.adapter.UserQuestionAdapter;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.ForumInterlocutionResp;
import com.telvito.birthdayplus.utils.DisplayUtils;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;

public class MuQuestionAnswerFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {


    @BindView(R.id.irv_common)
    IRecyclerView irvCommon;

    @BindView(R.id.noInternetLayout)
    LinearLayout noInternetLayout;

    @BindView(R.id.rl_nothing)
    RelativeLayout rlNothing;

    @BindView(R.id.btn_nothing_img_refresh)
    Button btnNothingImgRefresh;

    private UserQuestionAdapter adapter;

    /**
     * Next page to request, starting at 0. A value of 0 also makes loadData clear the adapter
     * before requesting. It advances only on a successful response.
     */
    private int pageIndex;

    /**
     * Category sent with every request; it stays 0 here and is passed as the string "0".
     */
    private int category = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.fragment_myquestion, null);
        // Views must be bound before the init methods and loadData run, because all of them use
        // the bound fields.
        ButterKnife.bind(this, rootView);
        initRecyclerView();
        initViews();

        // The first page is requested as soon as the view is built. The adapter created in
        // initViews must already exist, because the success callback adds items to it.
        loadData();

        return rootView;
    }

    private void initViews() {
        noInternetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onRefresh();
            }
        });
        rlNothing.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onRefresh();
            }
        });

        btnNothingImgRefresh.setText("刷新");
        btnNothingImgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onRefresh();
            }
        });

        // The adapter starts with no items; it gets them only through loadData.
        adapter = new UserQuestionAdapter(getActivity(), null);

        adapter.setTag("我的解答");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        irvCommon.setLayoutManager(linearLayoutManager);
        FavouriteRefreshHeaderView refreshHeaderView = new FavouriteRefreshHeaderView(getContext());
        refreshHeaderView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(getActivity(), 80.0F)));
        irvCommon.setRefreshHeaderView(refreshHeaderView);
        irvCommon.setRefreshEnabled(true);
        irvCommon.setLoadMoreEnabled(true);

        irvCommon.setOnRefreshListener(this);
        irvCommon.setOnLoadMoreListener(this);
        irvCommon.setIAdapter(adapter);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        irvCommon.setLayoutManager(linearLayoutManager);
        FavouriteRefreshHeaderView refreshHeaderView = new FavouriteRefreshHeaderView(getContext());
        refreshHeaderView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(getContext(), 80.0F)));
        irvCommon.setRefreshHeaderView(refreshHeaderView);
        irvCommon.setRefreshEnabled(true);
        irvCommon.setLoadMoreEnabled(true);
        irvCommon.setOnRefreshListener(this);
        irvCommon.setOnLoadMoreListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    private void loadData() {
        if (pageIndex == 0 && adapter != null) {
            adapter.clear();
        }

        // Example: refresh sets pageIndex to 0, clears the list and sends "0". On success
        // pageIndex becomes 1, so the next load-more sends "1".
        BirthdayApi.getForumInterlocutions(null, category + "", pageIndex + "", new ApiCallback<ForumInterlocutionResp>() {
            @Override
            public void onPreExecute() {
                showLoading("加载中...");
            }

            @Override
            public void onComplete(int requestCode, ForumInterlocutionResp result) {
                dismissLoading();
                pageIndex++;

                // A successful response first hides both empty-state views, then decides whether
                // the empty layout should show again.
                noInternetLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(noInternetLayout, View.GONE);
                rlNothing.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(rlNothing, View.GONE);

                irvCommon.setRefreshing(false);
                adapter.addList(result.getItems());
                // The empty layout is shown only when the whole list is empty, so a load-more page
                // with no items keeps the existing list visible.
                if (adapter.getItemCount() < 1) {
                    rlNothing.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(rlNothing, View.VISIBLE);
                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                dismissLoading();
                irvCommon.setRefreshing(false);
                // A failure shows the no-network layout when offline and the empty layout
                // otherwise, so exactly one of them is visible. pageIndex is left unchanged, so a
                // retry asks for the same page.
                if (!isNetworkAvailable()) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(noInternetLayout, View.VISIBLE);
                    rlNothing.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(rlNothing, View.GONE);

                } else {
                    rlNothing.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(rlNothing, View.VISIBLE);

                    noInternetLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(noInternetLayout, View.GONE);
                }
                showToast(exception.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    /**
     * Tapping either empty-state view or the refresh button also ends up here.
     */
    @Override
    public void onRefresh() {
        pageIndex = 0;
        loadData();
    }
}
