/*
 * Shows the wallet's income and expense records page by page from
 * BirthdayApi.getWalletTransactions. onCreate builds the IRecyclerView with a load-more footer and
 * an adapter, then requests the first page; the load-more callback requests each later page.
 * Results are appended to the adapter, while the footer shows the loading, error or end state.
 * pageIndex is the cursor shared by these calls and advances only when a request completes.
 */
package com.telvito.birthdayplus;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import viewholder.BaseViewHolder;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.WalletDetailResp;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.view.FavouriteLoadFooterView;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;

import callback.ApiCallback;

import java.util.ArrayList;
import com.aspsine.irecyclerview.OnLoadMoreListener;

public class WalletDetailActivity extends BaseActivity {
    IRecyclerView recyclerView;
    WalletDetailAdapter adapter;
    FavouriteLoadFooterView footerView;
    /**
     * Zero-based page to request next; onException leaves it unchanged, so the following load-more
     * retries the same page.
     */
    private int pageIndex = 0;

    /**
     * Bound to the recycler in onCreate, so each scroll to the footer triggers loadWalletDetails
     * for the current pageIndex.
     */
    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadWalletDetails();
        }
    };

    /**
     * Fetches 20 records from pageIndex; the callbacks use footerView and adapter, so both must be
     * assigned before the first call, as onCreate does.
     */
    public void loadWalletDetails() {
        int pageSize = 20;
        BirthdayApi.getWalletTransactions(pageIndex, pageSize, new ApiCallback<WalletDetailResp>() {
            @Override
            public void onException(BirthdayPlusException exception) {
                showToast(exception.getMessage());
                footerView.setStatus(FavouriteLoadFooterView.Status.ERROR);
            }

            @Override
            public void onComplete(int resultCode, WalletDetailResp response) {
                // Advances even when the page comes back empty, so a load-more after the
                // end-of-data response asks for the following page.
                pageIndex++;
                // A null response, a null list or an empty list all set the end-of-data footer and
                // append nothing.
                if (response == null || response.getEntries() == null || response.getEntries().size() == 0) {
                    footerView.setStatus(FavouriteLoadFooterView.Status.THE_END);
                } else {
                    footerView.setStatus(FavouriteLoadFooterView.Status.GONE);
                    adapter.appendData(response.getEntries());
                }
            }

            @Override
            public void onPreExecute() {
                footerView.setStatus(FavouriteLoadFooterView.Status.LOADING);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_details);
        recyclerView = (IRecyclerView) findViewById(R.id.recyclerView);
        // Refresh is off, so the header view installed below is never pulled into view to trigger
        // a reload.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        RelativeLayout headerView = new FavouriteRefreshHeaderView(this);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BirthdayUtils.dipToPx(this, 80f)));
        recyclerView.setRefreshHeaderView(headerView);
        // The cast relies on the recycler's load-more footer being a FavouriteLoadFooterView.
        footerView = (FavouriteLoadFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.setOnLoadMoreListener(loadMoreListener);
        setTitleText("收支明细");
        adapter = new WalletDetailAdapter();
        recyclerView.setIAdapter(adapter);
        // The first page is requested last, after the footer and adapter its callbacks need are in
        // place.
        loadWalletDetails();
    }

    class WalletDetailViewHolder extends BaseViewHolder {
        TextView titleText;
        TextView subtitleText;
        TextView timeText;
        TextView amountText;

        public WalletDetailViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.detail_title);
            subtitleText = (TextView) itemView.findViewById(R.id.subtitle);
            timeText = (TextView) itemView.findViewById(butterknife.R.id.time);
            amountText = (TextView) itemView.findViewById(R.id.amount);
        }
    }

    class WalletDetailAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        ArrayList<WalletDetailResp.WalletRecord> items = new ArrayList<>();

        /**
         * Adds each page after the records already held and redraws the whole list.
         */
        public void appendData(ArrayList<WalletDetailResp.WalletRecord> list) {
            items.addAll(list);
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            WalletDetailResp.WalletRecord item = items.get(position);
            WalletDetailViewHolder vh = (WalletDetailViewHolder) holder;
            // Record fields map to row views as follows: key to the title, label to the subtitle,
            // unit to the time view and value to the amount, each shown as received.
            vh.titleText.setText(item.getKey());
            vh.subtitleText.setText(item.getLabel());
            vh.timeText.setText(item.getUnit());
            vh.amountText.setText(item.getValue());
            // The color depends only on the value text: "+10" gets the first color, while "-10" or
            // "10" gets the second; the value must be non-null because startsWith is called on it.
            vh.amountText.setTextColor(Color.parseColor(item.getValue().startsWith("+")?"#f44236":"#60a563"));
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row inflates item_wallet_detail as a WalletDetailViewHolder, which the cast in
            // onBindViewHolder depends on.
            return new WalletDetailViewHolder(getLayoutInflater().inflate(R.layout.item_wallet_detail, parent, false));
        }
    }
}
