/*
 * Shows the user's questions in a pull-to-refresh list that pages by cursor. onCreateView binds
 * the views, builds the adapter and requests the first page. onLoadMore requests the next page
 * from lastId, and onRefresh resets lastId to "0" so that loadData clears the adapter first. Each
 * response is appended to the adapter, and the cursor moves to the last item's content. Failures
 * switch to a no-network or empty panel depending on connectivity, and tapping either panel
 * refreshes again.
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telvito.birthdayplus.MainFrameActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.adapter.UserQuestionAdapter;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.ForumInterlocutionResp;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;

import callback.ApiCallback;

import java.util.Objects;

import app.forum.NoticeItem;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;

public class MuQuestionFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.irv_common)
    IRecyclerView irvCommon;
    @BindView(R.id.ll_no_internet_layout)
    LinearLayout noInternetLayout;
    @BindView(R.id.rl_nothing)
    RelativeLayout rlNothing;
    @BindView(R.id.btn_nothing_img_refresh)
    Button btnNothingImgRefresh;

    /**
     * userId and sourceKey are read once, when setupListeners builds the adapter, so both setters
     * take effect only if they are called before onCreateView.
     */
    private String userId;
    private String sourceKey = "myQuestions";

    public void setSourceKey(String sk) {
        sourceKey = sk;
    }

    private UserQuestionAdapter adapter;

    public void setUserId(String uid) {
        userId = uid;
    }
    /**
     * Returns the current sourceKey, which can differ from the value the adapter received if
     * setSourceKey runs after the view is created.
     */
    @Override
    public String getR() {
        return sourceKey;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setupListeners must run before loadData, because loadData clears and fills the adapter
        // that setupListeners creates; with the adapter still null, the first-page clear would be
        // skipped.
        View v = View.inflate(getActivity(), R.layout.fragment_my_just_question, null);
        ButterKnife.bind(this, v);
        setupRecyclerView();
        setupListeners();
        loadData();
        return v;
    }

    /**
     * Sets a vertical layout, an 80dp refresh header and the refresh and load-more callbacks, all
     * pointing at this fragment.
     */
    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        irvCommon.setLayoutManager(linearLayoutManager);
        FavouriteRefreshHeaderView favouriteRefreshHeaderView = new FavouriteRefreshHeaderView(this.getContext());
        favouriteRefreshHeaderView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BirthdayUtils.dipToPx(this.getContext(), 80)));
        irvCommon.setRefreshHeaderView(favouriteRefreshHeaderView);
        irvCommon.setRefreshEnabled(true);
        irvCommon.setLoadMoreEnabled(true);
        irvCommon.setOnRefreshListener(this);
        irvCommon.setOnLoadMoreListener(this);
    }

    /**
     * Besides the three click handlers, this creates the adapter from userId and sourceKey,
     * applies the same list setup as setupRecyclerView a second time and attaches the adapter.
     */
    private void setupListeners() {
        noInternetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        rlNothing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        btnNothingImgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In silent mode the button only reloads; otherwise it finishes the host activity
                // and opens MainFrameActivity with the position extra set to 2.
                if (MyApplication.getInstance().silentMode) {
                    onRefresh();
                } else {
                    getActivity().finish();
                    Intent intent = new Intent(getContext(), MainFrameActivity.class);
                    intent.putExtra("position", 2);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    startActivity(intent);
                }
            }
        });

        adapter = new UserQuestionAdapter(getActivity(), userId);
        adapter.setR(sourceKey);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        irvCommon.setLayoutManager(linearLayoutManager);
        FavouriteRefreshHeaderView favouriteRefreshHeaderView = new FavouriteRefreshHeaderView(this.getContext());
        favouriteRefreshHeaderView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BirthdayUtils.dipToPx(getActivity(), 80)));
        irvCommon.setRefreshHeaderView(favouriteRefreshHeaderView);
        irvCommon.setRefreshEnabled(true);
        irvCommon.setLoadMoreEnabled(true);
        irvCommon.setOnRefreshListener(this);
        irvCommon.setOnLoadMoreListener(this);
        irvCommon.setIAdapter(adapter);
    }

    // paging cursor taken from the last loaded item; "0" loads from the start
    private String lastId = "0";

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor makes loadData clear the adapter before the request, so the
        // refreshed first page replaces the list instead of being appended to it.
        lastId = "0";
        loadData();
    }

    private void loadData() {
        // Only a first-page request clears; a load-more request keeps the earlier items and
        // appends to them.
        if (Objects.equals(lastId, "0") && adapter != null) {
            adapter.clear();
        }
        BirthdayApi.fetchUserQuestions(lastId, new ApiCallback<ForumInterlocutionResp>() {
            /**
             * 开始回调
             */
            @Override
            public void onPreExecute() {
                showLoading("加载中...");
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissLoading();
                irvCommon.setRefreshing(false);
                // Connectivity decides which panel appears: offline shows the no-internet layout,
                // otherwise the empty panel, and in both cases the exception message is shown as a
                // toast.
                if (!isNetworkAvailable()) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    rlNothing.setVisibility(View.GONE);
                } else {
                    rlNothing.setVisibility(View.VISIBLE);
                    noInternetLayout.setVisibility(View.GONE);
                }

                showToast(e.getMessage());
            }

            @Override
            public void onComplete(int status, ForumInterlocutionResp qs) {
                dismissLoading();
                noInternetLayout.setVisibility(View.GONE);
                rlNothing.setVisibility(View.GONE);
                irvCommon.setRefreshing(false);
                adapter.addList(qs.getQuestions());
                // An empty adapter shows the empty panel and leaves lastId unchanged. Otherwise
                // the cursor becomes the content of the last item, cast to NoticeItem, so a page
                // that adds nothing leaves the cursor on the same item and the next load-more
                // repeats the same request.
                if (adapter.getItemCount() < 1) {
                    rlNothing.setVisibility(View.VISIBLE);
                } else {
                    lastId = ((NoticeItem) adapter.getList().get(adapter.getList().size() - 1)).getContent();
                }
            }
        });
    }

}
