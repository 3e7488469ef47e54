/*
 * Shows the questions addressed to the user as a paged IRecyclerView with pull-to-refresh,
 * load-more, grouped sticky headers, and layouts for "no network" and "nothing found".
 * onCreateView binds the views, sets up the list, installs a StickyHeaderDecoration and the
 * adapter, and then loads the first page. loadData fetches pageIndex for the current category: the
 * first page clears the adapter, each reply's groups are flattened and appended, and pageIndex
 * grows after every reply. The decoration's callbacks draw headers straight onto the canvas,
 * starting a group wherever an item's subtitle differs from the one before it. onRefresh and
 * setFilter restart at page 0.
 */
package com.telvito.birthdayplus.fragement;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.UserQuestionActivity;
import com.telvito.birthdayplus.adapter.UserQuestionAskMeAdapter;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.AskTomeResp;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;
import com.telvito.birthdayplus.view.StickyHeaderDecoration;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

public class AskToMeFragment extends BaseFragment implements OnRefreshListener,
        OnLoadMoreListener {
    @BindView(R.id.btnNothingImgRefresh)
    Button btnNothingImgRefresh;
    @BindView(R.id.irvCommon)
    IRecyclerView irvCommon;
    @BindView(R.id.noInternetLayout)
    LinearLayout noInternetLayout;
    @BindView(R.id.rlNothing)
    RelativeLayout rlNothing;
    private StickyHeaderDecoration itemDecoration;
    /**
     * Sent as a string with each request.
     */
    private int pageSize = 10;
    private int pageIndex = 0;
    /**
     * 53dp converted to pixels in initDecoration. It serves both as the decoration's header height
     * and for placing the header text.
     */
    private int headerHeight;
    private StickyHeaderDecoration.HeaderProvider groupListener;
    private UserQuestionAskMeAdapter adapter;
    private String category = "all";
    /**
     * Replaced inside drawItemInfo before each getTextHeight call, so the height always comes from
     * the paint measured most recently.
     */
    private Paint.FontMetrics fontMetrics;
    /**
     * Counts failed loads and is only ever incremented. Once it is positive, every onRefresh also
     * asks the host activity to reload the profile.
     */
    private int errorCount = 0;
    /**
     * Kept by the scroll listener: true when the list can't scroll further up. While true,
     * onDrawOver2 skips the pinned header in its non-push case.
     */
    private boolean atTop = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initViews needs the bound views, and loadData and the decoration
        // callbacks need the adapter that initViews creates.
        View view = View.inflate(getActivity(), R.layout.fragment_ask_to_me, null);
        ButterKnife.bind(this, view);
        initRecyclerView();
        initViews();
        loadData();

        return view;
    }

    private void drawBackground(Canvas c, int left, int top, int right, int bottom, Paint paint) {
        c.drawRect(left, top, right, bottom, paint);
    }

    /**
     * Draws one header. The bold 18sp subtitle plus "/ " comes first, then 12sp text with the
     * item's count, status and rank. Both are drawn at the baseline bottom - headerHeight/2 +
     * textHeight/4. For example, with headerHeight 106 and a text height of 28 the baseline is
     * bottom - 53 + 7. A negative position is treated as 0, and one past the list draws empty
     * strings.
     */
    private void drawItemInfo(Canvas c, int left, int top, int right, int bottom, int position) {
        TextPaint paint = new TextPaint();
        paint.setColor(getResources().getColor(R.color.white));
        paint.setTextSize(AppConfig.spToPx(getContext(), 18.0F));
        fontMetrics = paint.getFontMetrics();
        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        List<AskTomeResp.ItemsBean.ListBean> itemList = adapter.getList();
        StringBuffer strBuf = new StringBuffer();
        String head = "";
        int temp = position >= 0 ? position : 0;

        if (itemList != null && itemList.size() > temp && temp >= 0) {
            head = itemList.get(temp).getSubtitle() + "/ ";
            strBuf.append("答题：");
            strBuf.append(itemList.get(temp).getCount() + "  ");
            strBuf.append("经验：");
            strBuf.append(itemList.get(temp).getStatus() + "  ");
            strBuf.append("信用：");
            strBuf.append("" + itemList.get(temp).getRank());
        }

        float headX = left + AppConfig.dipToPx(getContext(), 20.0F);
        c.drawText(head, headX, bottom - headerHeight / 2 + (float) getTextHeight() / 4.0F, paint);
        TextPaint paint2 = new TextPaint();
        paint2.setTextSize(AppConfig.spToPx(getContext(), 12.0F));
        paint2.setColor(getResources().getColor(R.color.color_2));
        // The detail text starts right after the measured width of the subtitle.
        float infoX = headX + paint.measureText(head);
        // The second line's baseline uses its own smaller text height, because the metrics are
        // replaced here before getTextHeight is called.
        fontMetrics = paint2.getFontMetrics();
        c.drawText(strBuf.toString(), infoX, bottom - headerHeight / 2 + (float) getTextHeight() / 4.0F, paint2);

    }


    /**
     * Ceiling of the full line height (bottom minus top) from the stored metrics. It needs
     * drawItemInfo to have set fontMetrics first.
     */
    private double getTextHeight() {
        return Math.ceil(fontMetrics.bottom - fontMetrics.top);
    }

    private void initDecoration() {
        itemDecoration = new StickyHeaderDecoration(getContext());
        itemDecoration.setNormalOffset(AppConfig.dipToPx(getContext(), 2.0F));
        headerHeight = AppConfig.dipToPx(getContext(), 53.0F);
        itemDecoration.setHeaderHeight(headerHeight);
        itemDecoration.setFooterCount(2);
        itemDecoration.setStickyOffset(2);
        groupListener = new StickyHeaderDecoration.HeaderProvider() {
            @Override
            public boolean isHeader(int itemPosition) {
                // Recycler positions are shifted down by 2 to index adapter.getList(), and both
                // draw callbacks skip the last 2 positions. So two rows come before the list items
                // and two come after.
                if (adapter.getList() != null && adapter.getList().size() != 0) {
                    int position = itemPosition - 2;
                    if (position == 0) {
                        return true;
                    } else if (position > 0) {
                        String name = adapter.getList().get(position).getSubtitle();
                        String preName = adapter.getList().get(position - 1).getSubtitle();
                        boolean isContains1 = name.contains(preName.subSequence(0, preName.length()));
                        boolean isContains2 = preName.contains(name.subSequence(0, name.length()));
                        // Taken together these tests mean an item starts a group exactly when its
                        // subtitle is not equal to the previous one. For example, "Love" after
                        // "Love" gives false, and "Lovely" after "Love" gives true, since the
                        // lengths differ.
                        return !isContains2 && !isContains1 || name.length() != preName.length();
                    }
                }
                return false;
            }

            @Override
            public String getHeaderText(int pos) {
                return null;
            }
        };
        itemDecoration.setHeaderProvider(groupListener);

        final Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.color_main));
        paint.setAntiAlias(true);

        // Paints a header band in the headerHeight gap above each visible child that starts a
        // group, leaving out the last two positions. The first visible child gets the band without
        // text.
        itemDecoration.setDrawCallback(new StickyHeaderDecoration.DrawCallback() {
            @Override
            public void onDraw2(Canvas c, RecyclerView parent, RecyclerView.State state) {

                int childCount = parent.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    View view = parent.getChildAt(i);

                    int left = parent.getPaddingLeft();
                    int top = view.getTop();
                    // Named bottom but it is the child's top minus headerHeight. The rectangles
                    // below therefore run from that point down to the child's top.
                    int bottom = view.getTop() - headerHeight;
                    int right;
                    int position = parent.getChildAdapterPosition(view);
                    right = parent.getWidth() - parent.getPaddingRight();
                    if (position < state.getItemCount() - 2 && groupListener.isHeader(position)) {
                        if (i != 0) {
                            drawBackground(c, left, bottom, right, top, paint);
                            // position - 2 turns the recycler position into an index into the
                            // adapter's list.
                            drawItemInfo(c, left, bottom, right, top, position - 2);
                        } else {
                            drawBackground(c, left, bottom, right, top, paint);
                        }
                    }
                }
            }

            // Pins a header for the first visible child's group to the top of the list. When the
            // next item starts a new group and the first child's bottom has risen to headerHeight
            // or less, the header is drawn from 0 down to that bottom, so it gets pushed up. For
            // example, with headerHeight 106 and a bottom of 80, the band is 0 to 80 and its text
            // rises with it. Otherwise the header is drawn from the child's top to headerHeight,
            // unless atTop is set.
            @Override
            public void onDrawOver2(Canvas c, RecyclerView parent, RecyclerView.State state) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                View firstView = parent.getChildAt(0);
                int position = parent.getChildAdapterPosition(firstView);
                int nextPos = position + 1;
                if (nextPos < state.getItemCount() - 2) {
                    int bottom = firstView.getBottom();
                    if (firstView.getBottom() <= headerHeight && groupListener.isHeader(nextPos)) {
                        drawBackground(c, left, 0, right, bottom, paint);
                        drawItemInfo(c, left, 0, right, bottom, position - 2);
                    } else {
                        int top = firstView.getTop();
                        if(atTop) {
                         return;
                        }
                        drawBackground(c, left, top, right, headerHeight, paint);
                        drawItemInfo(c, left, top, right, headerHeight, position - 2);
                    }
                }
            }
        });
    }

    /**
     * Vertical layout, an 80dp pull-to-refresh header, and this fragment as both the refresh and
     * the load-more listener.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        irvCommon.setLayoutManager(layoutManager);
        FavouriteRefreshHeaderView refreshHeaderView = new FavouriteRefreshHeaderView(getContext());
        refreshHeaderView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.dipToPx(getContext(), 80.0F)));
        irvCommon.setRefreshHeaderView(refreshHeaderView);
        irvCommon.setRefreshEnabled(true);
        irvCommon.setLoadMoreEnabled(true);
        irvCommon.setOnRefreshListener(this);
        irvCommon.setOnLoadMoreListener(this);
    }

    private void initViews() {
        // Tapping the "no network" layout, the "nothing found" layout or its button all reload
        // from page 0.
        noInternetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        rlNothing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        btnNothingImgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        // Created before initDecoration, since the header callbacks read adapter.getList()
        // whenever the list draws.
        adapter = new UserQuestionAskMeAdapter(this.getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        irvCommon.setLayoutManager(layoutManager);
        FavouriteRefreshHeaderView refreshHeaderView = new FavouriteRefreshHeaderView(getContext());
        refreshHeaderView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.dipToPx(getActivity(), 80.0F)));
        irvCommon.setRefreshHeaderView(refreshHeaderView);
        irvCommon.setRefreshEnabled(true);
        irvCommon.setLoadMoreEnabled(true);
        irvCommon.setOnRefreshListener(this);
        irvCommon.setOnLoadMoreListener(this);

        initDecoration();
        irvCommon.addItemDecoration(itemDecoration);

        irvCommon.setIAdapter(adapter);
        irvCommon.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is false only when the list shows its very top.
                if (!recyclerView.canScrollVertically(-1)) {
                    atTop = true;
                } else {
                    atTop = false;
                }
            }
        });
    }


    public void loadData() {
        BirthdayApi.fetchUserAnswerList(null, pageSize + "", pageIndex + "", category,
                new ApiCallback<AskTomeResp>() {
                    @Override
                    public void onPreExecute() {
                        // Shown for every load, including load-more.
                        showLoading("加载中...");
                    }

                    @Override
                    public void onComplete(int status, AskTomeResp result) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        noInternetLayout.setVisibility(View.GONE);
                        rlNothing.setVisibility(View.GONE);
                        if (pageIndex == 0) {
                            if (adapter != null)
                                adapter.clear();
                        }
                        // Grows after every reply, empty or not. For example, after three replies
                        // the next load asks for index 3.
                        pageIndex++;
                        irvCommon.setRefreshing(false);
                        if (result != null && result.getItems() != null) {
                            // The empty state is judged on the adapter list after appending this
                            // result's items.
                            updateEmptyState(result);
                        } else if (adapter.getList() == null || adapter.getList().size() == 0) {
                            rlNothing.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException ex) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        errorCount++;
                        dismissLoading();
                        irvCommon.setRefreshing(false);
                        // The failure layout is chosen by connectivity: "no network" when offline,
                        // "nothing found" otherwise. pageIndex stays as it was, so the next load
                        // asks for the same page.
                        if (!isNetworkAvailable()) {
                            if (noInternetLayout != null) {
                                noInternetLayout.setVisibility(View.VISIBLE);
                            }
                            if (rlNothing != null) {
                                rlNothing.setVisibility(View.GONE);
                            }
                        } else {
                            if (noInternetLayout != null) {
                                noInternetLayout.setVisibility(View.GONE);
                            }
                            if (rlNothing != null) {
                                rlNothing.setVisibility(View.VISIBLE);
                            }
                        }
                        showToast(ex.getMessage());
                    }
                });
    }

    public void setFilter(String filter) {
        // Returns early only when filter is the same reference as category. Otherwise it stores
        // the filter and reloads from page 0 through onRefresh.
        if (filter == category) {
            return;
        }
        this.category = filter;
        this.onRefresh();
    }

    /**
     * Appends the reply's items as a side effect through flattenItems, so it must run once per
     * reply. The empty check then uses the whole adapter list, so an empty later page keeps loaded
     * content visible.
     */
    private void updateEmptyState(AskTomeResp result) {
        List<AskTomeResp.ItemsBean.ListBean> list = flattenItems(result);
        if (list == null || list.size() == 0) {//如果没有帖子则更改界面状态
            rlNothing.setVisibility(View.VISIBLE);
        } else {
            rlNothing.setVisibility(View.GONE);
        }
    }

    /**
     * Joins each non-null group's list, in order, into one list and appends it to the adapter. For
     * example, groups of 2 items, null and 3 items add 5 items. Returns the adapter's full list.
     */
    private List<AskTomeResp.ItemsBean.ListBean> flattenItems(AskTomeResp resp) {
        ArrayList<AskTomeResp.ItemsBean.ListBean> flatItems = new ArrayList<>();
        for (int i = 0; i < resp.getItems().size(); i++) {
            if (resp.getItems().get(i) == null) {
                continue;
            }
            flatItems.addAll(resp.getItems().get(i).getList());
        }
        adapter.addList(flatItems);
        return adapter.getList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public void onRefresh() {
        // After any earlier error the host activity is cast to UserQuestionActivity. From then on
        // the fragment must be hosted by that activity.
        if (errorCount > 0 && getActivity() != null) {
            ((UserQuestionActivity) getActivity()).loadProfile();
        }
        // Clearing here and resetting pageIndex make the next reply take the first-page path in
        // loadData.
        pageIndex = 0;
        if (adapter != null) {
            adapter.clear();
        }
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
