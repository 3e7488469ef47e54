/*
 * Shows a rating summary header and a paged, pull-to-refresh list of marks for the uid passed in.
 * onCreate takes the uid from the intent, overridden by the URI parameters when present, builds
 * the list and header, then starts loadStar and loadMarks as independent requests. footerStatus
 * mirrors the load-more footer and gates onLoadMore, so no new page is requested while one is
 * LOADING or after THE_END. onLoadMore advances pageIndex before its request, and onException
 * steps it back, so a failed page is asked for again.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telvito.birthdayplus.adapter.MasterMarkAdapter;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.MasterInfo;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.view.FavouriteLoadFooterView;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;
import com.willy.ratingbar.ScaleRatingBar;

import callback.ApiCallback;

import org.json.JSONObject;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;

public class MasterMarksActivity extends BaseActivity implements
        OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.ircv_mark)
    IRecyclerView ircvMark;

    /**
     * Taken from the list's load-more footer in initView. It must be set before loadMarks runs,
     * because onPreExecute sets its status.
     */
    private FavouriteLoadFooterView footerView;
    private MasterMarkAdapter adapter;
    /**
     * Raised in onLoadMore before each request, lowered again when that request fails, and reset
     * to 0 by onRefresh.
     */
    private int pageIndex = 0;
    private String uid;
    /**
     * The status last pushed to the footer. It stays null until the first request starts, which
     * lets onLoadMore proceed.
     */
    private FavouriteLoadFooterView.Status footerStatus;

    /**
     * Requests 10 marks for the current pageIndex. Page 0 replaces the adapter's data, which
     * covers both the first load and a refresh, while later pages append.
     */
    private void loadMarks() {

        BirthdayApi.getMasterMarks(uid, pageIndex, 10, new ApiCallback<MasterInfo.Mark>() {

            @Override
            public void onPreExecute() {
                showProgress();
                footerStatus = FavouriteLoadFooterView.Status.LOADING;
                footerView.setStatus(FavouriteLoadFooterView.Status.LOADING);
            }

            // Marks the footer as ERROR and steps pageIndex back, so the next load-more asks for
            // the same page again.
            @Override
            public void onException(BirthdayPlusException ex) {
                dismissProgress();
                if (pageIndex > 0) {
                    pageIndex--;
                }
                ircvMark.setRefreshing(false);
                footerStatus = FavouriteLoadFooterView.Status.ERROR;
                footerView.setStatus(FavouriteLoadFooterView.Status.ERROR);
            }

            @Override
            public void onComplete(int status, MasterInfo.Mark resp) {
                dismissProgress();
                // A finishing activity, a null reply, or an empty list all end paging: the footer
                // becomes THE_END, which stops onLoadMore until a later load with marks sets it
                // back to GONE. onRefresh does not check footerStatus, so pull-to-refresh still
                // works.
                if (isFinishing() || resp == null || resp.getMarks() == null
                        || resp.getMarks().size() == 0) {
                    ircvMark.setRefreshing(false);
                    footerStatus = FavouriteLoadFooterView.Status.THE_END;
                    footerView.setStatus(FavouriteLoadFooterView.Status.THE_END);
                    return;
                }
                if (pageIndex == 0) {
                    adapter.setData(resp.getMarks());
                } else {
                    adapter.appendData(resp.getMarks());
                }
                ircvMark.setRefreshing(false);
                footerStatus = resp.getMarks().size() > 0 ? FavouriteLoadFooterView.Status.GONE
                        : FavouriteLoadFooterView.Status.THE_END;
                footerView.setStatus(footerStatus);
            }
        });

    }

    /**
     * Root of the rating header. The star request hides it on failure and shows it on success.
     */
    private LinearLayout headerLayout;
    /**
     * Inflated once in initHeader and reused on later calls.
     */
    private View headerView;
    /**
     * The First, Second and Third pairs hold the communication, service and overall values
     * respectively, as bindStar fills them.
     */
    private ScaleRatingBar ratingBarFirst;
    private TextView scoreFirst;
    private ScaleRatingBar ratingBarSecond;
    private TextView scoreSecond;
    private ScaleRatingBar ratingBarThird;
    private TextView scoreThird;

    /**
     * Runs independently of loadMarks, and its empty onPreExecute shows no progress. Its callbacks
     * use headerLayout and the rating views, so initHeader must have run first.
     */
    private void loadStar() {
        BirthdayApi.getMasterStar(uid, new ApiCallback<MasterInfo.Star>() {
            @Override
            public void onException(BirthdayPlusException ex) {
                headerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onComplete(int status, MasterInfo.Star resp) {
                if (isFinishing() || resp == null) {
                    return;
                }
                headerLayout.setVisibility(View.VISIBLE);
                bindStar(resp);
            }

            @Override
            public void onPreExecute() {

            }
        });
    }

    /**
     * Inflates the header only when headerView is still null. It adds the header only while the
     * list's header container is empty, so repeated calls do not stack copies.
     */
    private void initHeader() {
        if (headerView == null) {
            headerView = View.inflate(this, 2131493370, null);
            headerLayout = headerView.findViewById(com.netease.nim.uikit.R.id.rootLayout);
            TextView communicationLabel = headerView.findViewById(R.id.communication);
            ratingBarFirst = headerView.findViewById(R.id.ratingCommunication);
            scoreFirst = headerView.findViewById(R.id.tvScoreCommunication);
            RelativeLayout rlService = headerView.findViewById(R.id.rlService);
            TextView serviceLabel = headerView.findViewById(R.id.service);
            ratingBarSecond = headerView.findViewById(R.id.ratingService);
            scoreSecond = headerView.findViewById(R.id.tvScoreService);
            RelativeLayout rlCommunication = headerView.findViewById(R.id.rlCommunication);
            TextView overallLabel = headerView.findViewById(R.id.overall);
            ratingBarThird = headerView.findViewById(R.id.ratingOverall);
            scoreThird = headerView.findViewById(R.id.tvScoreOverall);
            RelativeLayout rlOverall = headerView.findViewById(R.id.rlOverall);
        }
        if (ircvMark.getHeaderContainer().getChildCount() == 0) {
            ircvMark.addHeaderView(headerView);
        }
    }

    /**
     * The star count is rounded up with Math.ceil while the text shows the raw value, e.g. 4.2
     * fills 5 stars next to the text "4.2".
     */
    private void bindStar(MasterInfo.Star star) {
        if (star == null) {
            return;
        }
        ratingBarFirst.setRating((float) Math.ceil(star.getCommunication()));
        scoreFirst.setText(star.getCommunication() + "");
        ratingBarSecond.setRating((float) Math.ceil(star.getService()));
        scoreSecond.setText(star.getService() + "");
        ratingBarThird.setRating((float) Math.ceil(star.getOverall()));
        scoreThird.setText(star.getOverall() + "");
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ircvMark.setLayoutManager(layoutManager);
        FavouriteRefreshHeaderView header = new FavouriteRefreshHeaderView(
                this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.dpToPx(this, 80.0F));
        header.setLayoutParams(params);
        ircvMark.setRefreshHeaderView(header);
        // The list's load-more footer must be a FavouriteLoadFooterView, or this cast fails.
        footerView = (FavouriteLoadFooterView) ircvMark
                .getLoadMoreFooterView();
        ircvMark.setOnRefreshListener(this);
        ircvMark.setOnLoadMoreListener(this);
        adapter = new MasterMarkAdapter(this);
        ircvMark.setIAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492968);
        ButterKnife.bind(this);
        setTitleText("全部评价");
        // If URI parameters exist they replace the extra, and optString yields "" when "uid" is
        // absent.
        uid = getIntent().getStringExtra("uid");
        JSONObject jsonObject = getUriParams();
        if (jsonObject != null) {
            uid = jsonObject.optString("uid");
        }
        initView();
        // initHeader must come before loadStar, whose callbacks use the header views.
        initHeader();
        loadStar();
        loadMarks();
    }

    @Override
    public void onLoadMore() {
        if (footerStatus == FavouriteLoadFooterView.Status.LOADING
                || footerStatus == FavouriteLoadFooterView.Status.THE_END) {
            return;
        }
        pageIndex++;
        loadMarks();
    }

    @Override
    public void onRefresh() {
        // Goes back to page 0 whatever the footer status is, so a successful reply replaces the
        // list through setData.
        pageIndex = 0;
        loadMarks();
    }
}
