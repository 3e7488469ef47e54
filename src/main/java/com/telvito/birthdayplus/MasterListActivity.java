/*
 * Shows a paged list of masters from BirthdayApi.getMasterList, with pull-to-refresh, load-more,
 * and three tabs that choose the sort the server applies. onCreate binds the views, reads the
 * source tag, title and service id from the intent and URI parameters, builds the list in
 * initView, and then requests page 0. Every tab click and every tap on the empty or offline
 * placeholder goes through onRefresh, which clears the adapter, resets pageIndex and bumps
 * loadGeneration before loading again. Load-more requests the current pageIndex, and each current
 * non-empty reply appends to the adapter and advances pageIndex to the next page to fetch.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telvito.birthdayplus.adapter.MasterListAdapter;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.CommonArrayResp;
import com.telvito.birthdayplus.entity.MasterListItem;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;

public class MasterListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    @BindView(com.netease.nim.uikit.R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_action_title)
    TextView tvActionTitle;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(com.netease.nim.uikit.R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.view_price)
    View viewPrice;
    @BindView(R.id.tv_human)
    TextView tvHuman;
    @BindView(R.id.view_human)
    View viewHuman;
    @BindView(R.id.tv_mark)
    TextView tvMark;
    @BindView(R.id.view_mark)
    View viewMark;
    @BindView(R.id.tab_layout)
    RelativeLayout tabLayout;
    @BindView(R.id.icy_list)
    IRecyclerView icyList;
    @BindView(R.id.tv_nointernet)
    TextView tvNointernet;
    @BindView(R.id.no_internet_layout)
    LinearLayout noInternetLayout;
    @BindView(R.id.btn_refresh)
    Button btnRefresh;
    @BindView(R.id.rl_nothing)
    LinearLayout rlNothing;
    @BindView(R.id.ivArrowUp)
    ImageView ivArrowUp;
    @BindView(R.id.ivArrowDown)
    ImageView ivArrowDown;

    /**
     * Shown in the action bar only when non-empty; set by parseIntent.
     */
    private String title;
    /**
     * A value of 0 or less means no service filter: loadMasters then sends an empty string,
     * otherwise the number as text, e.g. 12 is sent as "12".
     */
    private int serviceId;
    private int pageSize = 10;
    /**
     * Zero-based index of the next page to request. onRefresh resets it, and only a current,
     * non-empty reply advances it.
     */
    private int pageIndex = 0;
    /**
     * Bumped on every reload from page 0, so replies to requests sent before it are ignored.
     */
    private int loadGeneration = 0;
    /**
     * Sort key sent with each request: "answer", "price" or "comment", set by the tabs. initView
     * starts it at "answer".
     */
    private String sortType;
    /**
     * Either "asc" or "desc" once a tab has been clicked. Until then it stays null and is passed
     * to the API as is.
     */
    private String sortOrder;
    /**
     * Direction the next price-tab click will use. It starts false, so the first click sorts price
     * descending, the second ascending, the third descending again.
     */
    private boolean ascending = false;
    private MasterListAdapter adapter;
    /**
     * The same list instance is handed to MasterListAdapter in initView.
     */
    private List<MasterListItem> items = new ArrayList<>();
    /**
     * Tag passed to the adapter through setSrc. It defaults to "master_list" and is replaced only
     * by a non-empty "r" value from the intent or the URI parameters.
     */
    private String source = "master_list";
    /**
     * Shared by the empty view, the offline layout, its text and the refresh button. Each tap
     * reloads from page 0.
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onRefresh();
        }
    };

    /**
     * Reads the intent extras first, then lets the URI parameters from getUriParams override them.
     * Whenever URI parameters exist, title and serviceId are replaced even if those keys are
     * absent, because optString yields "" and optInt yields 0 for a missing key. In contrast, "r"
     * replaces source only when it is non-empty.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (!TextUtils.isEmpty(intent.getStringExtra("r"))) {
                source = intent.getStringExtra("r");
            }
            title = intent.getStringExtra("title");
            serviceId = intent.getIntExtra("serviceId", 0);
        }
        JSONObject jsonObject = getUriParams();
        if (jsonObject != null) {
            if (!TextUtils.isEmpty(jsonObject.optString("r"))) {
                source = jsonObject.optString("r");
            }
            title = jsonObject.optString("title");
            serviceId = jsonObject.optInt("serviceId");
        }
    }

    /**
     * Gives all three tab labels the same unselected color and hides all three underline views, so
     * the caller can then highlight just the clicked tab.
     */
    private void resetTabs() {
        tvPrice.setTextColor(getResources().getColor(2131100073));
        tvHuman.setTextColor(getResources().getColor(2131100073));
        tvMark.setTextColor(getResources().getColor(2131100073));
        viewHuman.setVisibility(View.INVISIBLE);
        viewMark.setVisibility(View.INVISIBLE);
        viewPrice.setVisibility(View.INVISIBLE);
    }

    private void loadMasters() {
        // Captured at send time and compared in onComplete. If onRefresh ran in between (captured
        // 3, field now 4), the old reply is dropped, so it can neither append stale rows to the
        // new list nor advance pageIndex.
        final int generation = loadGeneration;
        BirthdayApi.getMasterList(serviceId > 0 ? serviceId + "" : "", pageSize, pageIndex, sortType, sortOrder, new ApiCallback<CommonArrayResp<MasterListItem>>() {
            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onComplete(int status, CommonArrayResp<MasterListItem> resp) {
                dismissProgress();
                // A stale or null reply returns before touching the refresh spinner or the
                // placeholders, leaving them to the newer request.
                if (isFinishing() || resp == null || generation != loadGeneration) return;
                icyList.setRefreshing(false);
                noInternetLayout.setVisibility(View.GONE);
                // A non-empty page hides the empty view, is appended after the rows already shown,
                // and moves pageIndex on by one.
                if (resp.getItems() != null && resp.getItems().size() > 0) {
                    rlNothing.setVisibility(View.GONE);
                    if (adapter != null) {
                        adapter.appendData(resp.getItems());
                        adapter.notifyDataSetChanged();
                    }
                    pageIndex++;
                } else {
                    // An empty reply for page 0 means there are no results at all, so the empty
                    // view is shown. On a later page it only means the end was reached, so a toast
                    // is shown instead.
                    if (pageIndex == 0) {
                        rlNothing.setVisibility(View.VISIBLE);
                    } else {
                        showToast("没有更多了~");
                    }
                }
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                dismissProgress();
                if (isFinishing()) return;
                icyList.setRefreshing(false);
                showToast(ex.getMessage());
                if (!isNetworkAvailable()) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                } else {
                    rlNothing.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Wires the back button, title, list, refresh header, adapter and placeholder taps. It also
     * marks the "answer" tab as selected without sending a request, since onCreate sends the first
     * one.
     */
    private void initView() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (!TextUtils.isEmpty(title)) {
            tvActionTitle.setText(title);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        icyList.setLayoutManager(layoutManager);
        icyList.setRefreshEnabled(true);
        icyList.setLoadMoreEnabled(true);
        icyList.setOnRefreshListener(this);
        icyList.setOnLoadMoreListener(this);
        FavouriteRefreshHeaderView header = new FavouriteRefreshHeaderView(this);
        // The refresh header is 80 dp tall, converted to pixels for this screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.dpToPx(this, 80.0F));
        header.setLayoutParams(params);
        icyList.setRefreshHeaderView(header);
        adapter = new MasterListAdapter(this, items, serviceId);
        adapter.setSrc(source);
        icyList.setIAdapter(adapter);
        rlNothing.setOnClickListener(emptyClickListener);
        btnRefresh.setOnClickListener(emptyClickListener);
        noInternetLayout.setOnClickListener(emptyClickListener);
        tvNointernet.setOnClickListener(emptyClickListener);

        // The initial state matches the "answer" tab's highlight, but sortOrder is left unset
        // here, unlike the tab's own click branch.
        sortType = "answer";
        tvHuman.setTextColor(getResources().getColor(2131100483));
        viewHuman.setVisibility(View.VISIBLE);
        tvHuman.setOnClickListener(this);
        tvPrice.setOnClickListener(this);
        tvMark.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_human:
                sortType = "answer";
                sortOrder = "desc";
                resetTabs();
                tvHuman.setTextColor(getResources().getColor(2131100483));
                viewHuman.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            case com.netease.nim.uikit.R.id.tv_price:
                resetTabs();
                // Both arrows go back to their plain images first, then only the arrow for the
                // chosen direction is swapped.
                ivArrowUp.setImageResource(2131231541);
                ivArrowDown.setImageResource(2131231536);
                sortType = "price";
                if (ascending) {
                    sortOrder = "asc";
                    ivArrowUp.setImageResource(2131231542);
                } else {
                    sortOrder = "desc";
                    ivArrowDown.setImageResource(2131231537);
                }
                tvPrice.setTextColor(getResources().getColor(2131100483));
                viewPrice.setVisibility(View.VISIBLE);
                // onRefresh runs before ascending is flipped, so this request uses the direction
                // chosen in this click. The flip only prepares the next click.
                onRefresh();
                // each click on the price tab flips the sort direction
                ascending = !ascending;
                break;
            case R.id.tv_mark:
                sortType = "comment";
                sortOrder = "desc";
                resetTabs();
                tvMark.setTextColor(getResources().getColor(2131100483));
                viewMark.setVisibility(View.VISIBLE);
                onRefresh();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493763);
        // Views must be bound before parseIntent and initView, since initView dereferences the
        // bound fields.
        ButterKnife.bind(this);
        parseIntent();
        initView();
        loadMasters();
    }

    @Override
    public void onLoadMore() {
        loadMasters();
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        loadGeneration++;
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        loadMasters();
    }
}
