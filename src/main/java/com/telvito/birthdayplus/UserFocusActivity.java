/*
 * Shows a paged list of the accounts a user follows, loaded through BirthdayApi.getFollowing and
 * appended to a UserFocusAdapter. The page counter starts at 0 and advances after loaded pages.
 * Refresh, a click, and resuming with entries reset it to 0, clear the adapter and reload, while
 * load-more fetches the next page. The title names the target user from the intent extras. It uses
 * the first-person form when the uid is empty or belongs to the current user.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.telvito.birthdayplus.adapter.UserFocusAdapter;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.FollowerEntity;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import app.forum.SnsAccountInfo;

/**
 * 用户的关注列表
 */

public class UserFocusActivity extends CommonListActivity {


    private String uid;

    /**
     * Title prefix; the "gandlerStr" extra replaces it when present, and "我" replaces it for the
     * user's own list.
     */
    private String targetName = "她";
    private UserFocusAdapter focusAdapter;

    private List<FollowerEntity> followers = new ArrayList<FollowerEntity>();
    /**
     * Zero-based page that the next load requests. Only loadFollowers advances it, and both
     * refresh paths reset it to 0.
     */
    private int page = 0;
    private int pageSize = 10;
    private int isChat;
    /**
     * Source tag passed to the adapter. An "r" extra is prepended with "..." between, so an "r" of
     * "a" gives "a...homePageFollow".
     */
    private String refSource = "homePageFollow";


    private void loadFollowers() {
        BirthdayApi.getFollowing(uid, "", page, pageSize, new ApiCallback<FollowerEntity>() {

            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                dismissProgress();//关闭进度条
                recyclerView.setRefreshing(false);
                showToast(exception.getMessage());
                recyclerView.setVisibility(View.GONE);
                // After a failure the list is hidden; the empty view appears when offline, and the
                // progress view otherwise.
                if (!isNetworkAvailable()) {
                    setEmptyVisible(true);
                } else {
                    setProgressVisible(true);
                }
            }

            @Override
            public void onComplete(int totalRows, FollowerEntity iBase) {
                dismissProgress();//关闭进度条
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setRefreshing(false);
                focusAdapter.setUid(uid);
                focusAdapter.addList(iBase.getFollowers());
                // An empty first page hides the list and shows the progress view. Any other reply,
                // including an empty later page, advances page so the next load asks for the page
                // after it.
                if (page == 0 && (iBase.getFollowers() == null || iBase.getFollowers().size() == 0)) {
                    recyclerView.setVisibility(View.GONE);
                    setProgressVisible(true);
                } else {
                    page++;
                    setProgressVisible(false);
                    setEmptyVisible(false);
                }
            }

        });
    }


    private void initFromIntent() {
        Intent i = getIntent();
        uid = i.getStringExtra("uid");
        if (i.getStringExtra("gandlerStr") != null) {
            targetName = i.getStringExtra("gandlerStr");
        }
        // isChat falls back to View.GONE when the extra is missing and is passed on to the
        // adapter.
        isChat = i.getIntExtra("isChat", View.GONE);
        SnsAccountInfo userInfo = MyApplication.getInstance().getCurrentUser();
        // The current user's platform id is compared as text, so uid must equal its string form.
        if (TextUtils.isEmpty(uid) || (!TextUtils.isEmpty(uid) && uid.equals(userInfo.getPlatformId() + ""))) {
            targetName = "我";
        }
        showTitle(targetName + "的关注");
        setDataSource(new CommonListActivity.DataSource2() {

            @Override
            public void getData() {
                loadFollowers();
            }

            @Override
            public void refresh() {
                page = 0;
                focusAdapter.clear();
                focusAdapter.notifyDataSetChanged();
                loadFollowers();
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click handled here also triggers a full reload from page 0 after the base class
        // handles it.
        onRefresh();
    }

    @Override
    public UserFocusAdapter createAdapter() {
        focusAdapter = new UserFocusAdapter(this, uid, isChat);
        if (getIntent() != null && getIntent().getStringExtra("r") != null) {
            refSource = getIntent().getStringExtra("r") + "..." + refSource;
        }
        focusAdapter.setR(refSource);
        focusAdapter.setUid(uid);
        focusAdapter.setList(followers);
        return focusAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFromIntent();
    }


    @Override
    public void onLoadMore() {
        loadFollowers();
    }

    @Override
    public void onRefresh() {
        page = 0;
        focusAdapter.clear();
        focusAdapter.notifyDataSetChanged();
        loadFollowers();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resuming reloads from page 0 only when followers holds entries.
        if (followers.size() > 0) {
            onRefresh();
        }
    }
}
