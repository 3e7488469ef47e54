/*
 * Loads the user's answer list page by page into the adapter, ten items per request, driven by the
 * fragment's pull-to-refresh and load-more listeners. Nothing loads until setListeners is called
 * and the fragment fires one of them. A refresh resets the page counter, empties the adapter,
 * requests page zero, and 300 ms later asks the messaging service for recent contacts and hands
 * them to the adapter. The shared pageIndex moves forward only when a non-empty page has been
 * appended. Every response callback first checks that the fragment and its activity are still
 * alive before touching the views.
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

public class CenterMyAskedPager {
    /**
     * Zero-based page number sent with the next request. It goes up by one after each non-empty
     * page is appended and is reset to 0 by a refresh.
     */
    private int pageIndex=0;
    private int pageSize=10;
    private CenterListFragment fragment;
    private String query;
    private CenterMyAskedAdapter adapter;

    public CenterMyAskedPager(String query,CenterListFragment fragment,CenterMyAskedAdapter adapter) {
        this.fragment = fragment;
        this.query = query;
        this.adapter = adapter;

    }

    /**
     * 分页加载列表
     */
    private void loadPage(String query) {
        // Sends the query, page size and current pageIndex. The callback reads pageIndex again
        // when the reply arrives, so the response is judged against the counter's value at that
        // moment.
        BirthdayApi.fetchMyAnswers(query, pageSize, pageIndex, new ApiCallback<CommonArrayResp<MasterMyAnswerItem>>() {
            @Override
            public void onComplete(int id, CommonArrayResp<MasterMyAnswerItem> resp) {
                if(fragment==null){
                    return;
                }
                // Returns when the hosting activity is gone or closing, so the views of a screen
                // being torn down are never updated.
                if(fragment.getActivity()==null||fragment.getActivity().isFinishing()){
                    return;
                }
                fragment.setRefreshing(false);
                fragment.setRefreshing(false);
                // Clears any earlier empty state before the response decides what to show.
                fragment.hideEmptyViews();
                if(fragment.getActivity()==null||fragment.getActivity().isFinishing()){
                    return;
                }

                // A null response leaves the list and pageIndex unchanged; the refresh indicator
                // has already been cleared.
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
                // Items are appended before the counter moves. Ten items returned for page 0 are
                // added and pageIndex becomes 1.
                adapter.appendData(resp.getItems());
                pageIndex++;
            }

            @Override
            public void onException(BirthdayPlusException e) {
                // On a failed request the empty state is shown, and pageIndex is not touched, so a
                // retry asks for the same page.
                if(fragment==null){
                    return;
                }
                if(fragment.getActivity()==null||fragment.getActivity().isFinishing()){
                    return;
                }
                fragment.setRefreshing(false);
                if(fragment.getActivity()==null||fragment.getActivity().isFinishing()){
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
     * Waits 300 ms on a Handler tied to the calling thread's Looper, then queries recent contacts.
     * This runs alongside loadPage with no ordering between the two, so their results reach the
     * adapter in whatever order they arrive.
     */
    private void loadRecentContacts() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        if(fragment==null){
                            return;
                        }
                        if(fragment.getActivity()==null||fragment.getActivity().isFinishing()){
                            return;
                        }
                        // Only result code 200 with a non-null list reaches the adapter; any other
                        // code or an error leaves the adapter as it is.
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
     * Must be called once after construction to hook into the fragment; the first load happens
     * when the fragment triggers a refresh.
     */
    public void setListeners() {
        fragment.setRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reset comes first, so the request asks for page 0 and an empty reply takes
                // the empty-state branch.
                pageIndex = 0;
                // 刷新时先清空adapter,再重新加载
                if (adapter != null) {
                    adapter.clear();
                    // Notifying at once removes the old rows from the screen instead of leaving
                    // them until the response arrives.
                    adapter.notifyDataSetChanged();
                }
                loadPage(query);
                loadRecentContacts();
            }
        });
        fragment.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more keeps the current pageIndex and asks for the next unloaded page.
                loadPage(query);
            }
        });
    }
}
