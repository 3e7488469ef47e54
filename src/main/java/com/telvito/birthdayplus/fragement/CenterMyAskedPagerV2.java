/*
 * Pages the user's order list into the adapter ten items at a time. It uses the listMyOrders
 * endpoint, while the refresh and load-more flow matches the answers pager. setListeners connects
 * the fragment's refresh and load-more events. A refresh zeroes pageIndex, clears the adapter,
 * requests the first page and, after a 300 ms delay, passes the recent-contact list to the
 * adapter. pageIndex is the only paging state and advances only after a non-empty page has been
 * appended.
 */
package com.telvito.birthdayplus.fragement;

import android.os.Handler;

import com.blankj.utilcode.util.ToastUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.telvito.birthdayplus.adapter.CenterMyAskedAdapter;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.CommonArrayResp;
import com.telvito.birthdayplus.entity.MasterMyAnswerItem;

import callback.ApiCallback;

import java.util.List;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;

public class CenterMyAskedPagerV2 {
    /**
     * Page to request next, starting at 0. A refresh resets it, and each successful non-empty page
     * adds one.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    private CenterListFragment fragment;
    private String query;
    private CenterMyAskedAdapter adapter;

    public CenterMyAskedPagerV2(String query, CenterListFragment fragment, CenterMyAskedAdapter adapter) {
        this.fragment = fragment;
        this.query = query;
        this.adapter = adapter;
    }

    /**
     * 分页加载列表
     */
    private void loadPage(String query) {
        // The request carries query, pageSize and pageIndex. The reply's handling depends on
        // pageIndex at the time the reply arrives.
        BirthdayApi.listMyOrders(query, pageSize, pageIndex, new ApiCallback<CommonArrayResp<MasterMyAnswerItem>>() {
            @Override
            public void onComplete(int id, CommonArrayResp<MasterMyAnswerItem> resp) {
                if (fragment == null) {
                    return;
                }
                // Stops when the activity is missing or finishing, so no view of a closing screen
                // is touched.
                if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                    return;
                }
                fragment.setRefreshing(false);
                fragment.setRefreshing(false);
                // Hides a previous empty state before the response is classified.
                fragment.hideEmptyViews();
                if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                    return;
                }

                // A null response changes neither the items nor the page counter.
                if (resp == null)
                    return;
                //没有数据并且为刷新时候
                if (pageIndex == 0 && (resp.getItems() == null || resp.getItems().size() == 0)) {
                    fragment.showEmptyState();
                    return;
                }
                //没有更多了
                if (pageIndex > 0 && (resp.getItems() == null || resp.getItems().size() == 0)) {
                    ToastUtils.showShort("没有更多了~");
                    return;
                }
                // Appends first and then advances. A full page of 10 at pageIndex 1 makes
                // pageIndex 2.
                adapter.appendData(resp.getItems());
                pageIndex++;
            }

            @Override
            public void onException(BirthdayPlusException e) {
                // A failed request shows the empty state and keeps pageIndex, so the next attempt
                // repeats the same page.
                if (fragment == null) {
                    return;
                }
                if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                    return;
                }
                fragment.setRefreshing(false);
                // This second check returns only when the activity exists and is finishing.
                if (fragment.getActivity() != null && fragment.getActivity().isFinishing()) {
                    return;
                }
                fragment.setRefreshing(false);
                fragment.showEmptyState();
            }

            @Override
            public void onPreExecute() {
                fragment.showLoading("");

            }
        });
    }


    /**
     * After a 300 ms delay posted on the calling thread's Looper, fetches recent contacts. This
     * runs independently of the page request started by the same refresh.
     */
    private void loadRecentContacts() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        if (fragment == null) {
                            return;
                        }
                        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                            return;
                        }
                        // Only code 200 with a non-null list is used; other results are dropped
                        // without any change to the adapter.
                        if (code == 200 && recents != null) {//刚刚好请求下来了
                            if (adapter != null && fragment != null) {
                                adapter.setItems(recents);
                            }
                        }
                    }
                });
            }
        }, 300);
    }

    /**
     * Connects the fragment's refresh and load-more events to this pager; call it once after
     * construction.
     */
    public void setListeners() {
        fragment.setRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting before loading makes the first response take the pageIndex == 0
                // branches.
                pageIndex = 0;
                // 刷新时先清空adapter,再重新加载
                if (adapter != null) {
                    adapter.clear();
                    // Notifies at once so the cleared list is drawn before the new data arrives.
                    adapter.notifyDataSetChanged();
                }
                loadPage(query);
                loadRecentContacts();
            }
        });
        fragment.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more continues from the current pageIndex without resetting it.
                loadPage(query);
            }
        });
    }
}
