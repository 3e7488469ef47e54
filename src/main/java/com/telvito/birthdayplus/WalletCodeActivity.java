/*
 * Shows a paginated list of withdrawal codes fetched from BirthdayApi.getWalletRecords and lets
 * the user act on each row. onCreate wires the IRecyclerView, its load-more footer and the
 * adapter, then requests the first page; each later page is requested by the load-more callback.
 * Every response is appended to the adapter, while the footer status tracks loading, error and end
 * of data. pageIndex is the cursor shared by these calls, and footerView and adapter must be
 * assigned before the first loadWalletCodes call because its callbacks use both. Tapping a row
 * copies the code of a valid item and then tries to open WeChat.
 */
package com.telvito.birthdayplus;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Paint;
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
import com.telvito.birthdayplus.api.WalletCodeResp;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.FavouriteLoadFooterView;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import callback.ApiCallback;

import java.util.ArrayList;
import com.aspsine.irecyclerview.OnLoadMoreListener;

public class WalletCodeActivity extends BaseActivity {
    IRecyclerView recyclerView;
    WalletCodeAdapter adapter;
    FavouriteLoadFooterView footerView;
    /**
     * Zero-based page cursor that advances only in onComplete, so a failed request leaves it
     * unchanged and the next load-more asks for the same page again.
     */
    private int pageIndex = 0;

    /**
     * Registered as the IRecyclerView load-more listener in onCreate, so reaching the footer
     * requests the page at the current pageIndex.
     */
    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadWalletCodes();
        }
    };

    /**
     * Requests one page of 20 records starting at pageIndex; the three callbacks drive footerView,
     * so onCreate must have set it first.
     */
    public void loadWalletCodes() {
        int pageSize = 20;
        BirthdayApi.getWalletRecords(pageIndex, pageSize, new ApiCallback<WalletCodeResp>() {
            @Override
            public void onException(BirthdayPlusException exception) {
                showToast(exception.getMessage());
                footerView.setStatus(FavouriteLoadFooterView.Status.ERROR);
            }

            @Override
            public void onComplete(int resultCode, WalletCodeResp response) {
                // Incremented on every completion, including an empty one; after pages 0 and 1
                // succeed, the next request asks for page 2.
                pageIndex++;
                // A null response, a null entry list or zero entries all mean no more data, so the
                // footer switches to its end state and nothing is appended.
                if (response == null || response.getEntries() == null || response.getEntries().size() == 0) {
                    footerView.setStatus(FavouriteLoadFooterView.Status.THE_END);
                } else {
                    footerView.setStatus(FavouriteLoadFooterView.Status.GONE);
                    adapter.addItems(response.getEntries());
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
        // Pull-to-refresh is disabled even though a refresh header is installed below, so only
        // load-more paging is active.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        RelativeLayout headerView = new FavouriteRefreshHeaderView(this);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BirthdayUtils.dipToPx(this, 80f)));
        recyclerView.setRefreshHeaderView(headerView);
        // The footer is taken from the recycler rather than created here, so the cast assumes the
        // IRecyclerView supplies a FavouriteLoadFooterView.
        footerView = (FavouriteLoadFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.setOnLoadMoreListener(loadMoreListener);
        adapter = new WalletCodeAdapter();
        recyclerView.setIAdapter(adapter);
        setTitleText("提现口令");
        // The first page request runs only after adapter and footerView are assigned, because its
        // callbacks dereference both.
        loadWalletCodes();
    }

    /**
     * Holds the row views; statusText is looked up by the copy id and copyText by copy_text, and
     * onBindViewHolder shows exactly one of the two per row.
     */
    class WalletCodeViewHolder extends BaseViewHolder {
        TextView titleText;
        TextView statusText;
        TextView timeText;
        TextView amountText;
        TextView copyText;

        public WalletCodeViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title);
            statusText = (TextView) itemView.findViewById(R.id.copy);
            timeText = (TextView) itemView.findViewById(butterknife.R.id.time);
            amountText = (TextView) itemView.findViewById(R.id.amount);
            copyText = (TextView) itemView.findViewById(R.id.copy_text);
        }
    }

    class WalletCodeAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        ArrayList<WalletCodeResp.WalletCodeItem> items = new ArrayList<>();

        /**
         * Appends rather than replaces, so each page extends the list; notifyDataSetChanged then
         * redraws every row.
         */
        public void addItems(ArrayList<WalletCodeResp.WalletCodeItem> list) {
            items.addAll(list);
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            WalletCodeResp.WalletCodeItem item = items.get(position);
            WalletCodeViewHolder vh = (WalletCodeViewHolder) holder;
            vh.titleText.setText(item.getTitle());
            vh.timeText.setText(item.getSubtitle());
            vh.amountText.setText(formatAmount(item.getAmount()));
            // Rows are recycled, so both branches set every property they touch (strike-through
            // flag, colors, visibility) to undo what a binding in the other state left behind.
            if (item.isValid()) {
                // Clears only the strike-through set for invalid items; the other paint flags stay.
                vh.timeText.getPaint().setFlags(vh.timeText.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                vh.amountText.setTextColor(getResources().getColor(R.color.bg_red));
                vh.statusText.setVisibility(View.GONE);
                vh.copyText.setVisibility(View.VISIBLE);
                vh.copyText.setText(item.getCode());
                vh.copyText.setTextColor(getResources().getColor(R.color.bg_red));
            } else {
                vh.timeText.getPaint().setFlags(vh.timeText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                vh.amountText.setTextColor(getResources().getColor(R.color.bg_dark_grey));
                vh.statusText.setVisibility(View.VISIBLE);
                vh.copyText.setVisibility(View.GONE);
                vh.statusText.setText(item.getCode());
                vh.statusText.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.grey));
            }
            // A new listener is attached on every bind, so it always refers to the item currently
            // shown in this recycled row.
            holder.itemView.setOnClickListener(new CopyClickListener(item));
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row inflates wallet_code_item as a WalletCodeViewHolder, which the cast in
            // onBindViewHolder depends on.
            return new WalletCodeViewHolder(getLayoutInflater().inflate(R.layout.wallet_code_item, parent, false));
        }

        private String formatAmount(double amount) {
            return StringUtils.formatTwoDecimals(amount);
        }

        class CopyClickListener implements View.OnClickListener {
            WalletCodeResp.WalletCodeItem item;

            public CopyClickListener(WalletCodeResp.WalletCodeItem item) {
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                // Only a valid item passes its code to clip; the toast and the WeChat launch
                // below run on every tap.
                if (item.isValid()) {
                    String code = item.getCode();
                    clip(code);
                }
                showToast("已复制到剪切板，即将跳转到微信");
                // isWXAppInstalled gates the launch; when it returns false, the user only sees the
                // not-installed toast.
                if (WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID").isWXAppInstalled()) {
                    try {
                        Intent intent = new Intent();
                        // An explicit component names WeChat's launcher activity, so the intent
                        // opens that app directly instead of going through intent resolution.
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                } else {
                    showToast("微信未安装");
                }
            }
        }
    }
}
