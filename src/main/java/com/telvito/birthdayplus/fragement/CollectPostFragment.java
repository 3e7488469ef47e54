/*
 * Pages through posts from BirthdayApi.getCollectedPosts into a pull-to-refresh list, twenty per
 * request, using a cursor taken from the last post of each page. loadPosts is the single fetch
 * path, called on activity creation, on load-more and after a refresh reset. Its callbacks append
 * posts, advance the cursor, toggle the noFavour view and stop the refresh header. A refresh
 * clears the adapter, resets the cursor and bumps requestGeneration, so late replies to earlier
 * requests are dropped.
 */
package com.telvito.birthdayplus.fragement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.adapter.PostListAdapter;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.PostResp;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;

import callback.ApiCallback;

import app.forum.ForumPost;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;

public class CollectPostFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * An empty string means the first page. The callbacks also use it to tell an empty first page
     * apart from the end of a list that already has posts.
     */
    private String cursor = "";
    /** Bumped on refresh so responses to requests made before it are ignored. */
    private int requestGeneration = 0;
    @BindView(2131299196)
    IRecyclerView recyclerView;
    PostListAdapter adapter;
    @BindView(R.id.noFavour)
    LinearLayout noFavour;

    private void loadPosts() {
        // Captured per request and checked in both callbacks. For example, a request sent at
        // generation 0 that answers after a refresh has moved the counter to 1 is ignored, so its
        // old page never lands in the cleared list.
        final int generation = requestGeneration;
        BirthdayApi.getCollectedPosts(cursor, 20, new ApiCallback<PostResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int i, PostResp res) {
                // Also returns when the fragment has no activity, so views are not touched after
                // detach.
                if (getActivity() == null || generation != requestGeneration) return;
                if (res == null || res.getPosts() == null || res.getPosts().size() == 0) {
                    // Empty page: with cursor "" (the first page) noFavour is shown, and with a
                    // cursor from an earlier page it is hidden because posts are already listed.
                    noFavour.setVisibility(TextUtils.isEmpty(cursor) ? View.VISIBLE : View.GONE);
                } else {
                    noFavour.setVisibility(View.GONE);
                    adapter.appendItems(res.getPosts());
                    // The next request continues from the last post's own cursor. After a first
                    // page of 20, for example, load-more asks for the posts after the 20th.
                    cursor = ((ForumPost) res.getPosts().get(res.getPosts().size() - 1)).getCursor();
                }
                // Runs on both branches, so the refresh header stops whether or not posts arrived.
                recyclerView.setRefreshing(false);
            }

            @Override
            public void onException(BirthdayPlusException e) {
                if (getActivity() == null || generation != requestGeneration) return;
                // A failure applies the same cursor rule as an empty page and keeps the items
                // already listed.
                noFavour.setVisibility(TextUtils.isEmpty(cursor) ? View.VISIBLE : View.GONE);
                recyclerView.setRefreshing(false);
            }
        });
    }

    public static CollectPostFragment newInstance() {
        CollectPostFragment fragment = new CollectPostFragment();
        return fragment;
    }


    @Override
    public void onRefresh() {
        // adapter stays null until setupRecyclerView has run, so a refresh before that only resets
        // the cursor and the generation.
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        cursor = "";
        // Incremented before loadPosts, so the new request captures the new value.
        requestGeneration++;
        loadPosts();
    }

    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        FavouriteRefreshHeaderView headerView = new FavouriteRefreshHeaderView(getActivity());
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.dpToPx(getActivity(), 80.0F)));
        recyclerView.setRefreshHeaderView(headerView);

        recyclerView.setRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        // Created only once, so a recreated view reuses the same adapter and keeps its loaded
        // posts.
        if (adapter == null) {
            adapter = new PostListAdapter(getActivity(), PostListAdapter.displayType_all);
            adapter.setPath("video_play_collect");
        }
        recyclerView.setIAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load happens here, after onCreateView has bound the views and set up the adapter
        // that the callbacks use.
        loadPosts();
    }

    @Override
    public void onLoadMore() {
        // Continues from the cursor left by the last page that returned posts.
        loadPosts();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View root = layoutInflater.inflate(2131493114, null);
        ButterKnife.bind(this, root);
        setupRecyclerView();
        return root;
    }
}
