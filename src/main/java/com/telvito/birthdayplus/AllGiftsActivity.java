/*
 * Shows a paged list of the gifts received by one user id. onCreate reads the id and starts the
 * first load. onRefresh resets offset to zero and reloads, while onLoadMore reloads with the
 * current offset. Each response replaces the adapter's data when offset is zero and is appended
 * otherwise, and offset grows by one after every non-empty page. Every callback returns early once
 * the activity is finishing.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvito.birthdayplus.adapter.GiftsListAdapter;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.ChatGiftEntity;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**全部礼物界面
 */
public class AllGiftsActivity extends CommonListActivity {

    private String uid;
    /**
     * offset counts non-empty pages loaded, not items: after two full pages of ten it is 2, and it
     * is sent to the fetch call together with pageSize 10.
     */
    private int offset = 0, pageSize = 10;

    /**
     * This list is handed to the adapter in createAdapter. Each response then reassigns this field
     * to that page alone, and the adapter gets new rows only through setData or appendData.
     */
    private List<ChatGiftEntity.GiftRecord> gifts = new ArrayList<>();

    private GiftsListAdapter adapter;

    @Override
    public RecyclerView.Adapter createAdapter() {
        adapter = new GiftsListAdapter(this, gifts);
        return adapter;
    }

    /**
     * 加载礼物列表
     */
    private void loadGifts() {
        BirthdayApi.fetchReceivedGifts(uid, pageSize, offset, new ApiCallback<ChatGiftEntity>() {
            @Override
            public void onPreExecute() {
                if (isFinishing()) {
                    return;
                }
                showProgress();
            }

            @Override
            public void onException(BirthdayPlusException e) {
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                recyclerView.setRefreshing(false);
                // After a failure with no network, the progress view is shown and the empty view
                // hidden; with a network, the empty view is shown instead.
                if (!isNetworkAvailable()) {
                    setEmptyVisible(false);
                    setProgressVisible(true);
                } else {
                    setEmptyVisible(true);
                    setProgressVisible(false);
                }
            }

            @Override
            public void onComplete(int statesCode, ChatGiftEntity entity) {
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                recyclerView.setRefreshing(false);
                // A null entity or a null gift list keeps the current rows and offset. The
                // progress dialog and the refresh spinner were already stopped above.
                if (entity == null) {
                    return;
                }
                if (entity.getGifts() == null) {
                    return;
                }
                gifts = entity.getGifts();
                if (adapter != null) {
                    if (offset == 0) {
                        adapter.setData(gifts);
                    } else {
                        adapter.appendData(gifts);
                    }
                }
                // An empty page leaves offset unchanged, so the next load-more call asks for the
                // same offset again.
                if (entity.getGifts().size() > 0) {
                    offset++;
                }
                setProgressVisible(false);
                setEmptyVisible(false);
            }
        });
    }

    private void initData() {
        showTitle("全部礼物");
        // The plain uid extra is read first. If getExtraJson returns an object, its uid value
        // replaces it.
        uid = getIntent().getStringExtra("uid");
        JSONObject obj = getExtraJson();
        if (obj != null) {
            uid = obj.optString("uid");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tapping the failure icon, the failure text or the empty view reloads from the first
        // page.
        if (v.getId() == R.id.iv_load_failure || v.getId() == R.id.tv_load_failure
                || v.getId() == R.id.empty_view) {
            onRefresh();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();

        loadGifts();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoadMore() {

        loadGifts();
    }

    @Override
    public void onRefresh() {
        offset = 0;
        loadGifts();
    }
}
