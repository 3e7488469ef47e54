/*
 * Shows one of three paged lists, chosen by the tab-type string: pending answers, questions put to
 * the user, or the user's solved posts. onCreateView binds the views, then onActivityCreated
 * builds the adapter for the tab and points the refresh header, load-more and every retry or empty
 * view at onRefresh. onRefresh clears the adapter and requests page 0. Each successful response
 * appends its items and advances pageIndex, and onLoadMore requests that next index. firstLoad
 * lets onStart trigger the first refresh and makes visibility changes do nothing until a response
 * or error arrives.
 */
package com.telvito.birthdayplus.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.TarotAudioReplyListActivity;
import com.telvito.birthdayplus.adapter.AnswerAdapter;
import com.telvito.birthdayplus.adapter.PostListAdapter;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.CommonArrayResp;
import com.telvito.birthdayplus.entity.AnswerEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.forum.ForumPost;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;

public class CommonListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * These three fields are filled by CommonListFragment_ViewBinding when onCreateView calls
     * ButterKnife.bind, using the same ids.
     */
    @BindView(2131299196)
    public IRecyclerView recyclerView;
    @BindView(2131298834)
    LinearLayout noInternetLayout;
    @BindView(2131299361)
    LinearLayout nothingLayout;
    /**
     * Only setupPostList creates this, so it stays null on the other tabs. That is why onRefresh
     * checks it.
     */
    PostListAdapter postListAdapter;
    /**
     * Must be set before onActivityCreated. The default empty string matches no case, so nothing
     * is built or loaded, and a null value would make the string switches throw
     * NullPointerException.
     */
    private String tabType = "";
    private List<AnswerEntity> answers = new ArrayList<>();
    private AnswerAdapter answerAdapter;
    /**
     * This is the zero-based page to request next. onRefresh resets it to 0 and each success adds
     * 1, so a load-more after a refresh asks for page 1.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Stays true until the first callback, success or error. While it is true, onStart refreshes,
     * setUserVisibleHint returns early, and updateNewReplies compares IDs.
     */
    private boolean firstLoad = true;
    private boolean hasNewReply = false;
    private Button retryButton;
    /**
     * Set to 1 by resetPage and never changed otherwise. It is passed unchanged to the host's
     * updateTab.
     */
    private int page;
    private TextView errorText;
    private CommonArrayResp<ForumPost> postResult;
    private CommonArrayResp<AnswerEntity> answerResult;

    /**
     * Requests one page of pending entries into answerAdapter. onPreExecute shows the loading
     * dialog, and both outcomes dismiss it, clear firstLoad and stop the pull-to-refresh spinner.
     */
    private void loadPending(int pageNum, int pageSize) {
        BirthdayApi.getPendingFaqList(pageNum, pageSize, new ApiCallback<CommonArrayResp<AnswerEntity>>() {
            @Override
            public void onException(BirthdayPlusException e) {
                dismissLoading();
                firstLoad = false;
                recyclerView.setRefreshing(false);
                showToast(e.getMessage());
                // An error with no network shows the no-internet layout. Any other error shows the
                // empty layout, and both are wired to retry through onRefresh.
                if (!isNetworkAvailable()) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    nothingLayout.setVisibility(View.GONE);
                } else {
                    nothingLayout.setVisibility(View.VISIBLE);
                    noInternetLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onComplete(int statusCode, CommonArrayResp<AnswerEntity> res) {
                dismissLoading();
                firstLoad = false;
                // Items are appended, not replaced. The adapter holds every page loaded since the
                // last refresh, because onRefresh clears it before requesting page 0.
                answerAdapter.appendDatas(res.getItems());
                answerAdapter.notifyDataSetChanged();
                noInternetLayout.setVisibility(View.GONE);
                // This checks the adapter total after appending. For example, a page 1 that
                // returns nothing after 10 loaded items keeps the list visible.
                if (answerAdapter.getItemCount() == 0) {
                    nothingLayout.setVisibility(View.VISIBLE);
                } else {
                    nothingLayout.setVisibility(View.GONE);
                }
                recyclerView.setRefreshing(false);
                // Only a successful response advances the index, so a failed load-more asks for
                // the same page again.
                pageIndex++;
                if (answerResult != null) {
                    answerResult = res;
                }
            }

            @Override
            public void onPreExecute() {
                showLoading("加载中...");
            }
        });
    }

    /**
     * Behaves like loadPending but fetches questions put to the user, and a success also reports
     * new replies to the host activity.
     */
    private void loadMyQuestions(int pageNum, int pageSize) {
        BirthdayApi.getMyPendingQuestions(pageNum, pageSize, new ApiCallback<CommonArrayResp<AnswerEntity>>() {

            @Override
            public void onComplete(int statusCode, CommonArrayResp<AnswerEntity> res) {
                // This must run before firstLoad is cleared and before pageIndex is incremented.
                // updateNewReplies flags replies only while firstLoad is true, and it saves IDs
                // only when pageIndex is still 0.
                updateNewReplies(res);
                firstLoad = false;
                dismissLoading();
                answerAdapter.appendDatas(res.getItems());
                answerAdapter.notifyDataSetChanged();
                noInternetLayout.setVisibility(View.GONE);
                if (answerAdapter.getItemCount() == 0) {
                    nothingLayout.setVisibility(View.VISIBLE);
                } else {
                    nothingLayout.setVisibility(View.GONE);
                }
                recyclerView.setRefreshing(false);
                pageIndex++;
                if (answerResult != null) {
                    answerResult = res;
                }
            }


            @Override
            public void onException(BirthdayPlusException e) {
                dismissLoading();
                firstLoad = false;
                recyclerView.setRefreshing(false);
                showToast(e.getMessage());
                if (!isNetworkAvailable()) {
                    nothingLayout.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                } else {
                    noInternetLayout.setVisibility(View.GONE);
                    nothingLayout.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onPreExecute() {
                showLoading("加载中...");
            }
        });
    }

    /**
     * Fetches the user's solved posts, using a fixed category string and a null second argument,
     * into postListAdapter with the same state handling as the other loaders.
     */
    private void loadSolved(int pageNum, int pageSize) {
        BirthdayApi.fetchMyFaqs("解签列表", null, pageNum, pageSize, new ApiCallback<CommonArrayResp<ForumPost>>() {
            @Override
            public void onException(BirthdayPlusException e) {
                dismissLoading();
                firstLoad = false;
                recyclerView.setRefreshing(false);
                showToast(e.getMessage());
                if (!isNetworkAvailable()) {
                    nothingLayout.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                } else {
                    noInternetLayout.setVisibility(View.GONE);
                    nothingLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onComplete(int statusCode, CommonArrayResp<ForumPost> res) {
                dismissLoading();
                firstLoad = false;
                // This cast succeeds only if getItems returns an ArrayList at runtime. Any other
                // List type throws ClassCastException.
                postListAdapter.appendItems((ArrayList<ForumPost>) res.getItems());
                postListAdapter.notifyDataSetChanged();
                noInternetLayout.setVisibility(View.GONE);
                if (postListAdapter.getItemCount() == 0) {
                    nothingLayout.setVisibility(View.VISIBLE);
                } else {
                    nothingLayout.setVisibility(View.GONE);
                }
                recyclerView.setRefreshing(false);
                pageIndex++;
                if (postResult != null) {
                    postResult = res;
                }
            }

            @Override
            public void onPreExecute() {
                showLoading("加载中...");
            }
        });
    }

    /**
     * Builds the adapter and listeners for the current tab. Any other tab string leaves both
     * adapters null, and later refreshes then do nothing.
     */
    private void loadCurrentTab() {
        switch (getTabType()) {
            case "向我提问":
                setupQuestionList();
                break;
            case "我的解答":
                setupPostList();
                break;
            case "待解":
                setupPendingList();
                break;
        }
    }

    private void setupQuestionList() {
        // The adapter is given the fragment's answers list. Its progress callbacks are routed to
        // the fragment's loading dialog.
        answerAdapter = new AnswerAdapter(getActivity(), answers);
        answerAdapter.setShowProgressListener(new AnswerAdapter.ShowProgressListener() {
            @Override
            public void showProgress(String message) {
                // The qualified super call reaches BaseFragment's showLoading from inside the
                // anonymous listener.
                CommonListFragment.super.showLoading(message);
            }

            @Override
            public void dismiss() {
                dismissLoading();
            }
        });
        setupRecyclerView(answerAdapter);
        // Tapping any of the four error or empty views runs a full refresh from page 0.
        noInternetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        nothingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
    }

    private void setupPostList() {
        // This adapter is built in displayType_all mode and, unlike the answer lists, gets no
        // progress listener.
        postListAdapter = new PostListAdapter(getActivity(), PostListAdapter.displayType_all);
        setupRecyclerView(postListAdapter);
        noInternetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        nothingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
    }

    // 待解
    private void setupPendingList() {
        // This repeats setupQuestionList, so both answer tabs share the answers list and the same
        // retry wiring.
        answerAdapter = new AnswerAdapter(getActivity(), answers);
        answerAdapter.setShowProgressListener(new AnswerAdapter.ShowProgressListener() {
            @Override
            public void showProgress(String message) {
                CommonListFragment.super.showLoading(message);
            }

            @Override
            public void dismiss() {
                dismissLoading();
            }
        });
        setupRecyclerView(answerAdapter);
        noInternetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        nothingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
    }

    /**
     * Sets up a vertical list with an 80dp custom refresh header converted to pixels, and enables
     * both pull-to-refresh and load-more with this fragment as the listener. The adapter is
     * attached last.
     */
    private void setupRecyclerView(RecyclerView.Adapter adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        RelativeLayout relativeLayout = new FavouriteRefreshHeaderView(getContext());
        relativeLayout.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        BirthdayUtils.dipToPx(getActivity(), 80.0F)));
        recyclerView.setRefreshHeaderView(relativeLayout);
        recyclerView.setRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setIAdapter(adapter);
    }

    /**
     * Resets page, not pageIndex. It runs when the view is created and when the fragment is
     * destroyed.
     */
    private void resetPage() {
        page = 1;
    }

    /**
     * Like the two helpers below, this requests the current pageIndex without clearing, so the
     * next page is appended.
     */
    private void loadMoreQuestions() {
        loadMyQuestions(pageIndex, pageSize);
    }

    private void loadMoreSolved() {
        loadSolved(pageIndex, pageSize);
    }

    private void loadMorePending() {
        loadPending(pageIndex, pageSize);
    }

    /**
     * Compares this response's item IDs with the set stored in AppPrefs. On the first load, a size
     * mismatch or any unseen ID sets the flag. Example: stored {a,b}, response {a,b,c} gives sizes
     * 2≠3, so the flag is true, and {a,b,c} is then stored. Only a page 0 response replaces the
     * stored set, with its IDs only. The flag is passed to the host activity, which must be a
     * TarotAudioReplyListActivity or the cast throws, and then reset.
     */
    private void updateNewReplies(CommonArrayResp<AnswerEntity> result) {
        //是否含有新回复
        Set<String> entityIds = AppPrefs.getPostIds(getContext());
        // Holds only the IDs on this response's page. A page 0 save therefore drops IDs from later
        // pages.
        Set<String> newEntityIds = new HashSet<>();
        // This compares the stored set with this single page's size. For example, stored {a,b}
        // against page {b,a} is equal in size and leaves the ID loop to decide.
        if (entityIds.size() != result.getItems().size()) {
            if (firstLoad) {
                hasNewReply = true;
            }
        }
        for (AnswerEntity answerEntity : result.getItems()) {
            newEntityIds.add(answerEntity.getPostId());
            if (firstLoad) {
                if (!entityIds.contains(answerEntity.getPostId())) {
                    hasNewReply = true;
                }
            }
        }
        // pageIndex is still unincremented here, so a refresh's first response is the one that
        // gets saved.
        if (pageIndex == 0) {
            AppPrefs.savePostIds(getContext(), newEntityIds);
        }
        ((TarotAudioReplyListActivity) getActivity()).updateTab(page, hasNewReply);
        hasNewReply = false;
    }

    public String getTabType() {
        return tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views and the two looked-up views exist when the
        // setup methods attach listeners.
        loadCurrentTab();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_question, container, false);
        // ButterKnife fills only the three annotated fields. The error text and retry button are
        // looked up by hand right after.
        ButterKnife.bind(this, view);
        errorText = (TextView) view.findViewById(R.id.load_error);
        retryButton = (Button) view.findViewById(R.id.retry_button);
        resetPage();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetPage();
    }

    /**
     * IRecyclerView calls this at the list end. The listener is registered only by
     * setupRecyclerView, after the tab's adapter exists.
     */
    @Override
    public void onLoadMore() {
        switch (getTabType()) {
            case "待解":
                loadMorePending();
                break;
            case "向我提问":
                loadMoreQuestions();
                break;
            case "我的解答":
                loadMoreSolved();
                break;

        }
    }

    @Override
    public void onRefresh() {
        // Each case resets the index, then clears and notifies the adapter before requesting page
        // 0, so page 0 is not appended on top of old rows. A null adapter means that tab's setup
        // never ran, and nothing loads.
        switch (getTabType()) {
            case "待解":
                pageIndex = 0;
                if (answerAdapter != null) {
                    answerAdapter.clear();
                    answerAdapter.notifyDataSetChanged();
                    loadPending(pageIndex, pageSize);
                }
                break;
            case "向我提问":
                pageIndex = 0;
                if (answerAdapter != null) {
                    answerAdapter.clear();
                    answerAdapter.notifyDataSetChanged();
                    loadMyQuestions(pageIndex, pageSize);
                }
                break;
            case "我的解答":
                pageIndex = 0;
                if (postListAdapter != null) {
                    postListAdapter.clear();
                    postListAdapter.notifyDataSetChanged();
                    loadSolved(pageIndex, pageSize);
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getTabType().equals("待解")) {
        }
        // Loads the first page on the first start. After any callback firstLoad is false, so later
        // restarts do not reload.
        if (firstLoad) {
            onRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getTabType().equals("待解")) {
        }
        // Returning while firstLoad is true also covers calls that arrive before the views and
        // adapters exist.
        if (firstLoad) {
            return;
        }
        // Each time the tab becomes visible it reloads from page 0. The questions tab also reports
        // false to the host's updateTab, which requires the host to be a
        // TarotAudioReplyListActivity.
        if (isVisibleToUser) {
            onRefresh();
            if (getTabType().equals("向我提问")) {
                ((TarotAudioReplyListActivity) getActivity()).updateTab(page, false);
            }
        }
    }
}
