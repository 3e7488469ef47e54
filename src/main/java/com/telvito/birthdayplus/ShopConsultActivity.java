/*
 * Shows the consultation messages for one goods item, page by page, and lets the user post a new
 * one. onCreate builds the list, reads goodsId, cityId and orderId from the intent, lets a deep
 * link's JSON replace the first two, and loads the first page. onLoadMore requests further pages
 * only while no request is running and hasMore is true. loadConsultList asks for 20 items per
 * page, appends them to items and advances page, while an empty result ends paging. A message the
 * server accepts is inserted at the top of items locally, without reloading.
 */
package com.telvito.birthdayplus;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import viewholder.BaseViewHolder;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.ShopItemConsultEntity;
import com.telvito.birthdayplus.entity.ShopItemConsultItem;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.view.FavouriteLoadFooterView;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;

public class ShopConsultActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Shared by the adapter, the paging callback and the send callback; all changes happen in
     * main-thread callbacks followed by notifyDataSetChanged.
     */
    private ArrayList<ShopItemConsultItem> items = new ArrayList<>();
    private IRecyclerView recyclerView;
    private TextView emptyView;
    private FavouriteLoadFooterView loadMoreFooter;
    /**
     * Next page to request; it starts at 0 and grows only after a non-empty result.
     */
    private int page;
    /**
     * True while a page request runs, so that scrolling cannot start a second request for the same
     * page.
     */
    private boolean loading = false;
    /**
     * Turns false on the first empty or null page and never turns true again in this screen.
     */
    private boolean hasMore = true;
    private int goodsId;
    private int cityId;
    private String orderId;
    private ConsultAdapter adapter;
    EditText inputEdit;

    /**
     * Pull to refresh is switched off in onCreate, so this has nothing to handle.
     */
    @Override
    public void onRefresh() {

    }

    public void loadConsultList() {
        BirthdayApi.getGoodsConsultation(goodsId, cityId, page, 20, new ApiCallback<ShopItemConsultEntity>() {
            @Override
            public void onPreExecute() {
                loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.LOADING);
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                // loading is reset on failure as well as on success, so the next scroll to the end
                // retries the same page.
                loading = false;
                showToast(ex.getMessage());
                loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.GONE);
            }

            @Override
            public void onComplete(int statusCode, ShopItemConsultEntity content) {
                loading = false;
                loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.GONE);
                // For example, an empty page 0 hides the list and shows the empty view, while an
                // empty page 2 only stops paging and leaves the loaded items visible.
                if (content == null || content.getItems() == null || content.getItems().size() == 0) {
                    hasMore = false;
                    if (items.size() == 0) {
                        recyclerView.setVisibility(View.INVISIBLE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                hasMore = content.getItems().size() != 0;
                items.addAll(content.getItems());
                adapter.notifyDataSetChanged();
                // Advanced only after items arrive, so a failed or empty request never skips a
                // page.
                page++;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shop_consult);

        recyclerView = (IRecyclerView) findViewById(R.id.irecyclerview);
        emptyView = findViewById(R.id.tv_no_data);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setRefreshEnabled(false);

        RelativeLayout headerView = new FavouriteRefreshHeaderView(this);
        // The refresh header is 80dp tall, converted to pixels for the screen density.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BirthdayUtils.dipToPx(this,80));
        headerView.setLayoutParams(lp);
        recyclerView.setRefreshHeaderView(headerView);
        // The footer is the view whose status shows loading, hidden or end of list during paging.
        loadMoreFooter = (FavouriteLoadFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.setOnLoadMoreListener(this);
        inputEdit =  findViewById(R.id.et_input);
        setTitleText("留言");

        goodsId = getIntent().getIntExtra("goodsId", 0);
        cityId = getIntent().getIntExtra("cityId", 0);
        orderId = getIntent().getStringExtra("orderId");
        // A deep link carries goodsId and cityId as URL-encoded JSON in its "intent" parameter.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String intent = uri.getQueryParameter("intent");
            // A missing "intent" parameter or bad JSON only prints the trace and keeps the extras'
            // values; a JSON object missing a key sets that id to 0 through optInt.
            try {
                String decodedIntent = URLDecoder.decode(intent, "utf-8");
                JSONObject intentJSON = new JSONObject(decodedIntent);
                goodsId = intentJSON.optInt("goodsId");
                cityId = intentJSON.optInt("cityId");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        adapter = new ConsultAdapter();
        recyclerView.setIAdapter(adapter);
        Button sendBtn = findViewById(R.id.btn_send);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content = inputEdit.getText().toString().trim();
                if (StringUtils.isBlank(content)) {
                    showToast("请输入要咨询的内容");
                    return;
                }
                // Checked after trimming: three characters are rejected, five pass.
                if (content.length() <= 4) {
                    showToast("这么点字描述不清吧？说的详细点吧");
                    return;
                }
                final Person person = MyApplication.getInstance().getPerson();
                String contentWithOrderId = content;
                if (StringUtils.isNotBlank(orderId)) {
                    // The order id is appended with no separator, so text "abc" with order 42 is
                    // sent as "abcorderId:42".
                    contentWithOrderId = contentWithOrderId + "orderId:"+ orderId;
                }
                BirthdayApi.sendConsultation(goodsId, cityId, contentWithOrderId, person.getName(), new ApiCallback<BaseResp>() {
                    @Override
                    public void onPreExecute() {
                        showLoading("请稍候...");
                    }

                    @Override
                    public void onException(BirthdayPlusException ex) {
                        dismissLoading();
                        showToast(ex.getMessage());
                    }

                    @Override
                    public void onComplete(int statusCode, BaseResp resp) {
                        dismissLoading();
                        showToast("您的咨询我们已经收到，我们的客服会尽快处理。谢谢");
                        // The local copy keeps the text without the order id and an empty title,
                        // so the adapter hides its reply box.
                        ShopItemConsultItem modal = new ShopItemConsultItem();
                        modal.setHint(person.getName());
                        modal.setContent(content);
                        modal.setTitle("");
                        // Inserted at index 0 so the new message appears first, above the loaded
                        // pages.
                        items.add(0, modal);
                        inputEdit.setText("");
                        adapter.notifyDataSetChanged();
                        // The list is made visible again in case an empty first page had hidden
                        // it.
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                });
            }
        });
        // Set before the first request so an early onLoadMore cannot start another one.
        loading = true;
        loadConsultList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        page = 0;
    }

    @Override
    public void onLoadMore() {
        if (!hasMore) {
            // Once hasMore is false, each further scroll just shows the end marker without a
            // request.
            loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.THE_END);
            return;
        }
        if (!loading && hasMore) {
            loading = true;
            loadConsultList();
        }
    }

    class ConsultAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            ConsultAdapter.ConsultViewHolder holder1 = (ConsultAdapter.ConsultViewHolder) holder;
            ShopItemConsultItem item = items.get(position);
            holder1.contentView.setText("咨询：" + item.getContent());
            // An empty or blank title means there is no reply yet, so the reply area is hidden.
            if (TextUtils.isEmpty(item.getTitle().trim())) {
                holder1.replyContainer.setVisibility(View.GONE);
            } else {
                holder1.replyContainer.setVisibility(View.VISIBLE);
                holder1.replyView.setText(item.getTitle());
            }
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.shop_item_consult, null);
            ConsultAdapter.ConsultViewHolder holder = new ConsultAdapter.ConsultViewHolder(view);
            holder.contentView = view.findViewById(R.id.tv_consult_content);
            holder.replyView = view.findViewById(R.id.tv_company_reply);
            holder.replyContainer = view.findViewById(R.id.ll_reply);
            return holder;
        }

        class ConsultViewHolder extends BaseViewHolder {
            TextView contentView;
            TextView replyView;
            LinearLayout replyContainer;
            View itemView;

            ConsultViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name matches the one given to onPageStart in onResume, so each visible period
        // is counted as one page view.
        MobclickAgent.onPageEnd("shopItemDetail_askFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("shopItemDetail_askFragment");
    }
}
