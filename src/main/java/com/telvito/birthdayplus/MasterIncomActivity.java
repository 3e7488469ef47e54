/*
 * Shows a paged list of income details with a summary of total income and record counts, filtered
 * by a date list the user picks on a separate screen. The first request uses today's year and
 * month. Refresh, load-more and the date picker's result all go through requestIncome, which sends
 * the current page index and the filter. On a non-empty response it updates the summary, fills the
 * adapter and installs sticky section headers keyed by each detail's remark. The fields pageIndex,
 * loadType and birthDataList are shared by these paths: loadType decides which loading indicator
 * is stopped and whether an empty result is reported.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telvito.birthdayplus.adapter.MasterIncomeAdapter;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.MasterIncomeResp;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.entity.MasterIncomeDetailEntity;
import com.telvito.birthdayplus.entity.MasterIncomeEntity;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.view.FavouriteLoadFooterView;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;
import com.telvito.birthdayplus.view.StickyHeaderDecoration;

import callback.ApiCallback;

import java.util.ArrayList;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;

public class MasterIncomActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_action_title)
    TextView tvActionTitle;
    @BindView(R.id.tv_action_right)
    TextView tvActionRight;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.tv_income_count)
    TextView tvIncomeCount;
    @BindView(R.id.ircyv_income_detail)
    IRecyclerView ircyvIncomeDetail;
    @BindView(R.id.tv_nothing)
    TextView tvNothing;
    @BindView(R.id.tv_nothing_date)
    TextView tvNothingDate;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    /**
     * Zero-based page sent with each request; onRefresh resets it to 0, and it is incremented
     * after every completed response, including empty ones.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * 0 means load-more and 1 means refresh. It starts at 0, so the first request from initData is
     * handled like a load-more.
     */
    private int loadType;

    private BirthData currentBirthData;
    /**
     * Filter list: element 0 gives year, month and day, and element 1, if present, gives the extra
     * filter text.
     */
    private ArrayList<BirthData> birthDataList = new ArrayList<>();

    private MasterIncomeAdapter adapter;
    private MasterIncomeResp incomeResp;
    private StickyHeaderDecoration decoration;
    private FavouriteLoadFooterView loadMoreFooter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_income);
        ButterKnife.bind(this);
        initData();
        updateTipVisibility();
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_action_right)
    public void gotoDate() {
        Intent intent = new Intent(this, ChooseDateActivity.class);
        // Request code 2 is what onActivityResult checks to recognise the date picker's answer.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                // The picker's list replaces the filter list as a whole; if no intent comes back,
                // the previous filter is reused for the refresh.
                birthDataList = (ArrayList<BirthData>) data.getSerializableExtra("dates");
            }
            onRefresh();
            updateTipVisibility();
        }
    }

    private void initData() {
        initRecyclerView();
        // Only year and month are set, so the day keeps its default and is left out of the first
        // request.
        SolarDate solarDate = SolarDate.today();
        currentBirthData = new BirthData();
        currentBirthData.setYear(solarDate.getYear());
        currentBirthData.setMonth(solarDate.getMonth());
        birthDataList.add(currentBirthData);
        requestIncome(birthDataList);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        ircyvIncomeDetail.setLayoutManager(layoutManager);
        FavouriteRefreshHeaderView header = new FavouriteRefreshHeaderView(this);
        header.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, BirthdayUtils.dipToPx(this, 80.0F)));
        ircyvIncomeDetail.setRefreshHeaderView(header);
        ircyvIncomeDetail.setRefreshEnabled(true);
        ircyvIncomeDetail.setLoadMoreEnabled(true);
        ircyvIncomeDetail.setOnRefreshListener(this);
        ircyvIncomeDetail.setOnLoadMoreListener(this);
        loadMoreFooter = (FavouriteLoadFooterView) ircyvIncomeDetail.getLoadMoreFooterView();
        adapter = new MasterIncomeAdapter(this);
        ircyvIncomeDetail.setIAdapter(adapter);
        // The three size arguments are converted from dp and sp so the headers keep the same
        // physical size across screen densities.
        decoration = new StickyHeaderDecoration(this,
                BirthdayUtils.dipToPx(this, 2.0F), BirthdayUtils.dipToPx(this, 40.0F), BirthdayUtils.spToPx(this, 14.0F));
        decoration.setLeftPadding(BirthdayUtils.dipToPx(this, 20.0F));
        decoration.setDivider(getResources().getDrawable(R.drawable.divider_cccccc_1px));
        decoration.setFooterCount(2);
        ircyvIncomeDetail.addItemDecoration(decoration);
        ircyvIncomeDetail.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 当滚动到顶部时
                if (!recyclerView.canScrollVertically(-1)) {
                    decoration.setStickyDisabled(true);
                } else {
                    decoration.setStickyDisabled(false);
                }
            }
        });
    }

    private void updateTipVisibility() {
        // The tip is hidden only when the month stored in preferences equals today's month, and
        // shown for any other stored value.
        boolean isCurrentMonth = AppPrefs.getBillMonth(this) == SolarDate.today().getMonth();
        tvTip.setVisibility(isCurrentMonth ? View.GONE : View.VISIBLE);
    }

    private void requestIncome(ArrayList<BirthData> birthDataList) {
        if (birthDataList == null) {
            return;
        }

        BirthData data1;
        BirthData data2;
        if (birthDataList.size() > 1) {
            data1 = birthDataList.get(0);
            data2 = birthDataList.get(1);
        } else {
            data1 = birthDataList.get(0);
            data2 = null;
        }

        // A zero year, month or day becomes null, so that part of the date is not used as a
        // filter; for example, month 3 with day 0 sends month "3" and day null.
        String year = (data1.getYear() == 0) ? null : data1.getYear() + "";
        String month = (data1.getMonth() == 0) ? null : data1.getMonth() + "";
        String day = (data1.getDay() == 0) ? null : data1.getDay() + "";
        // Only a second list entry supplies this value; with a single entry it is null.
        String kindred = (data2 != null) ? data2.getDisplayText() : null;

        // Copies captured by the callback below to build the empty-result date text.
        final String finalYear = year;
        final String finalMonth = month;
        final String finalDay = day;

        BirthdayApi.getUserPayoff(year, month, day, kindred, pageIndex + "", pageSize + "", new ApiCallback<MasterIncomeResp>() {
            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onException(BirthdayPlusException e) {
                // Callbacks arriving after the activity has started finishing are dropped, so no
                // views of a closing screen are touched.
                if (isFinishing()) {
                    return;
                }
                hideLoading();
                finishLoading();
                showToast(e.getMessage());
            }

            @Override
            public void onComplete(int status, final MasterIncomeResp response) {
                if (isFinishing()) {
                    return;
                }
                hideLoading();
                // The page advances before the empty check, so an empty page still moves the next
                // load-more past it.
                pageIndex++;
                finishLoading();
                if (response.getIncomeList() == null || response.getIncomeList().size() == 0) {
                    // An empty result is reported only for a refresh; an empty load-more just
                    // hides the footer and leaves the list as it is.
                    if (loadType != 0) {
                        BirthdayUtils.showToastFor(MasterIncomActivity.this, "筛选的时间还没有收益记录哦~", 3000);
                        tvNothing.setVisibility(View.VISIBLE);
                        tvNothingDate.setVisibility(View.VISIBLE);
                        // Each missing part is skipped: with year and month set but day null, the
                        // text holds only the year and month parts before the fixed suffix.
                        String dateStr = (TextUtils.isEmpty(finalYear) ? "" : finalYear + "年") +
                                (TextUtils.isEmpty(finalMonth) ? "" : finalMonth + "月") +
                                (TextUtils.isEmpty(finalDay) ? "" : finalDay + "日");
                        tvNothingDate.setText(dateStr + "收益明细");
                        showSummary(response);
                    }
                    return;
                }
                tvNothingDate.setVisibility(View.GONE);
                tvNothing.setVisibility(View.GONE);
                // The latest non-empty response is kept and used for both the summary and the
                // section headers.
                incomeResp = response;
                showSummary(incomeResp);
                setupSectionHeaders(incomeResp);
            }
        });
    }

    /**
     * Flattens the detail lists of all non-null income entries, in order, and hands them to the
     * adapter as its whole list. It returns the adapter's list so the header logic indexes the
     * same items the adapter shows.
     */
    private ArrayList<MasterIncomeDetailEntity> collectDetails(MasterIncomeResp incomeResp) {
        ArrayList<MasterIncomeDetailEntity> detailList = new ArrayList<>();
        for (int i = 0; i < incomeResp.getIncomeList().size(); i++) {
            if (incomeResp.getIncomeList().get(i) == null) {
                continue;
            }
            detailList.addAll(((MasterIncomeEntity) incomeResp.getIncomeList().get(i)).getDetails());
        }
        adapter.setList(detailList);
        return adapter.getList();
    }

    private void setupSectionHeaders(final MasterIncomeResp incomeResp) {
        final ArrayList<MasterIncomeDetailEntity> items = collectDetails(incomeResp);
        if (items == null || items.size() == 0) {
            return;
        }
        // Each non-empty response installs a new provider that replaces the previous one and
        // captures this response's items.
        decoration.setHeaderProvider(new StickyHeaderDecoration.HeaderProvider() {
            @Override
            public boolean isHeader(int position) {
                if (items == null || items.size() == 0) {
                    return false;
                }
                // 跳过列表前两个位置
                position -= 2;
                // After the shift, index 0 always starts a section and any negative index, meaning
                // the first two adapter positions, never does. For adapter position 3, the remarks
                // of items 1 and 0 are compared, and a differing remark starts a new section.
                if (position == 0) {
                    return true;
                } else if (position > 0) {
                    // Remarks are compared null-safely, so a null remark at position 1 or later is
                    // treated as its own value.
                    return !TextUtils.equals(items.get(position).getRemark(), items.get(position - 1).getRemark());
                }
                return false;
            }

            @Override
            public String getHeaderText(int position) {
                if (items == null || items.size() == 0) {
                    return null;
                }
                // This method uses the position as given, without the shift applied in isHeader. A
                // negative position maps to item 0, and a position past the end of the list
                // returns an empty string.
                int index = position < 0 ? 0 : position;
                // The item's total is divided by 100 before formatting, so a total of 12345
                // becomes 123.45, placed after the remark; a null remark is shown as empty.
                return (items == null || items.size() <= index || index < 0) ? "" :
                        ((items.get(index).getRemark() == null ? "" : items.get(index).getRemark()) +
                                "收益明细:" + BirthdayUtils.formatTwoDecimals(items.get(index).getTotal() / 100.0d));
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The footer shows its loading state only when it allows loading more, but the request is
        // sent either way.
        if (loadMoreFooter.canLoadMore()) {
            loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.LOADING);
        }
        this.loadType = 0;
        requestIncome(birthDataList);
    }

    @Override
    public void onRefresh() {
        // Restarting at page 0 and clearing the adapter first keeps the refreshed response from
        // being appended to stale rows.
        pageIndex = 0;
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        this.loadType = 1;
        requestIncome(birthDataList);
    }

    private void finishLoading() {
        // Stops whichever indicator the current load type started: the footer for load-more, the
        // pull-to-refresh header for refresh.
        switch (this.loadType) {
            case 0:
                loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.GONE);
                break;
            case 1:
                ircyvIncomeDetail.setRefreshing(false);
                break;
        }
    }

    private void showSummary(MasterIncomeResp response) {
        // Total income is divided by 100 before formatting, so 250 becomes 2.5 before it is
        // formatted. The count line shows the response's total and settled counts.
        String total = BirthdayUtils.formatTwoDecimals(response.getTotalIncome() / 100.0);
        tvIncome.setText(total);
        tvIncomeCount.setText("共" + response.getTotalCount() + "笔，已结算" + response.getSettledCount() + "笔");
    }

}
