/*
 * Shows a pull-to-refresh, load-more list of moment items fetched through MomentFetcher. A refresh
 * fetches the latest moment group, hands it to showMoments to replace the adapter's items, and
 * then starts a request for page 0 of the paged feed. Each later load-more requests the next page
 * and appends it. The page counter and the loading flag are shared by both paths: loading keeps a
 * second paged request from starting while one is in flight, and page advances only when a page
 * comes back non-empty. The add layout and the options menu item both open NewAddActivity.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telvito.birthdayplus.adapter.MovementAdapter;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.MomentResp;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;

import java.util.ArrayList;

import app.buddies.MomentFetcher;

import app.forum.MomentShareData;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;

public class BirthdayListActivity extends BaseActivity implements
        OnRefreshListener, OnLoadMoreListener {
    private boolean hasMore;
    private MovementAdapter adapter;
    private boolean loading;
    /**
     * Index of the next page to request. showMoments resets it to 0, and it grows by one only
     * after a non-empty page, so an empty or failed page is asked for again on the next load-more.
     */
    private int page = 0;
    private int pageSize = 20;

    @BindView(R.id.list)
    IRecyclerView list;

    /**
     * title decides whether each group gets a heading row: the first page after a refresh passes
     * true, and load-more passes false. It returns at once while another paged request is running,
     * so a scroll during a load does not request the same page twice.
     */
    private void loadMoments(final boolean title) {
        if (loading) {
            return;
        }
        loading = true;
        MomentFetcher.fetchMomentById(page, pageSize, new MomentFetcher.MomentFetchListener() {
            @Override
            public void onPre() {
            }

            @Override
            public void onError(BirthdayPlusException e) {
                // Clearing the flag lets the next load-more retry the same page, since page was
                // not advanced.
                loading = false;
            }

            @Override
            public void onMomentLoaded(MomentResp momentResp) {
                loading = false;
                // A closing activity or an empty reply leaves page unchanged and appends nothing.
                if (isFinishing() || momentResp == null || momentResp.getReplies() == null
                        || momentResp.getReplies().size() == 0) {
                    return;
                }
                page++;
                if (adapter != null) {
                    adapter.appendData(convertToItems(title, false, momentResp));
                }
            }
        });
    }

    private void refreshMoments() {
        MomentFetcher.fetchLatestMoment(new MomentFetcher.MomentFetchListener() {
            @Override
            public void onPre() {
            }

            @Override
            public void onError(BirthdayPlusException e) {
                list.setRefreshing(false);
                showToast(e.getMessage());
                loading = false;
            }

            @Override
            public void onMomentLoaded(MomentResp momentResp) {
                // If the activity is closing or the response is null, only the spinner stops and
                // the list keeps its old items.
                if (isFinishing() || momentResp == null) {
                    list.setRefreshing(false);
                    return;
                }
                if (momentResp.getReplies() != null && momentResp.getReplies().size() != 0) {
                    hasMore = true;
                }
                loading = false;
                list.setRefreshing(false);
                showMoments(momentResp);
            }
        });
    }

    // Flattens the grouped moments into adapter items; famous-style groups contribute only their first item.
    private ArrayList<MomentShareData> convertToItems(boolean title, boolean fromTop, MomentResp head) {
        if (head != null && head.getReplies() != null) {
            ArrayList<MomentResp> replys = head.getReplies();
            ArrayList<MomentShareData> items = new ArrayList<>();
            for (int i = 0; i < replys.size(); i++) {
                MomentResp resp = replys.get(i);
                // A heading uses the group's content as its label and the first image's nickname,
                // and it is added only when the group has at least one image, so a group without
                // images gets no heading.
                if (title) {
                    MomentShareData title1 = new MomentShareData();
                    title1.setLabel(resp.getContent());
                    if (resp.getImages() != null && resp.getImages().size() != 0) {
                        title1.setNickname(resp.getImages().get(0).getNickname());
                        title1.setSortOrder(MovementAdapter.type_title);
                        items.add(title1);
                    }
                }
                if (resp.getTime().equals(MovementAdapter.StyleFamous)) {
                    if (resp.getImages() != null && resp.getImages().size() != 0) {
                        items.add(resp.getImages().get(0));
                    }
                } else if (resp.getImages() != null) {
                    for (MomentShareData item : resp.getImages()) {
                        // The sort order is the hash of the avatar URL joined with the nickname,
                        // so equal pairs share a value, and a null part joins as the text null.
                        // For example, avatar "a" with nickname "b" hashes "ab", which is 97*31+98
                        // = 3105.
                        item.setSortOrder((item.getAvatarUrl() + item.getNickname()).hashCode());
                        items.add(item);
                    }
                }
            }
            return items;
        }
        // A null head or null reply list yields an empty list rather than null.
        return new ArrayList<>();
    }

    private void onAddClick(View view) {
        goToAdd();
    }

    private void showMoments(MomentResp head) {
        if (adapter == null) {
            adapter = new MovementAdapter(this);
        }
        // Resetting to 0 makes the load that follows start the paged feed from its first page,
        // after the refreshed items.
        page = 0;
        list.setIAdapter(adapter);
        // The refreshed group is set with headings on before loadMoments(true) adds page 0.
        adapter.updateData(convertToItems(true, true, head));
        loadMoments(true);
    }

    private void goToAdd() {
        Intent intent = new Intent(this, NewAddActivity.class);
        startActivity(intent);
    }

    private void initView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(mLayoutManager);
        FavouriteRefreshHeaderView header = new FavouriteRefreshHeaderView(this);
        // The header height is 80 passed through AppConfig.dipToPx and used as the pixel height of
        // the layout params.
        int height = AppConfig.dipToPx(this, 80.0F);
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        header.setLayoutParams(headerLayoutParams);
        list.setRefreshHeaderView(header);
        list.setOnRefreshListener(this);
        list.setOnLoadMoreListener(this);
        // Both this layout and menu item 0 lead to goToAdd.
        findViewById(R.id.addLay).setOnClickListener(this::onAddClick);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday_list);
        // Binding must come before initView, which uses list.
        ButterKnife.bind(this);
        setTitleText("好友生日");
        setRightText("添加");
        initView();
        refreshMoments();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the id onOptionsItemSelected checks to open the add screen.
        menu.add(0, 0, 0, "添加").setIcon(R.drawable.title_btn_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onLoadMore() {
        // Stops any refresh spinner, then loads the next page with headings off.
        list.setRefreshing(false);
        loadMoments(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            goToAdd();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        refreshMoments();
    }
}
