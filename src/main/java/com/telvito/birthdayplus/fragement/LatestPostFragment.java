/*
 * Shows a paged feed of the latest posts in a pull-to-refresh list, with a row of post-type
 * filters above it and a header listing forum entries stored on the device. onCreateView binds the
 * views, and setupViews wires them and starts the three loads. Each page request sends the cursor
 * (empty for the first page, otherwise the last post ID received) and the selected type. reload
 * and onRefresh clear the list and increase loadGeneration, so replies to earlier requests are
 * dropped. Switching type saves the current scroll position for the old type and restores the
 * saved position for the new type when its first page arrives.
 */
package com.telvito.birthdayplus.fragement;

import org.json.JSONObject;
import app.forum.ForumPost;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.adapter.ForumFailsAdapter;
import com.telvito.birthdayplus.adapter.PostListAdapter;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.PostResp;
import com.telvito.birthdayplus.api.PostTypeResp;
import com.telvito.birthdayplus.entity.ForumEntity;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;
import com.telvito.birthdayplus.view.MyListView;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.LitePal;

import app.forum.SelectOption;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;

/**
 * 最新动态
 */
public class LatestPostFragment extends BaseFragment implements OnRefreshListener,OnLoadMoreListener {

    @BindView(R.id.recyclerView)
    IRecyclerView recyclerView;
    @BindView(R.id.gv_type)
    GridView gvType;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;

    View headerView;
    MyListView forumListView;

    PostListAdapter postListAdapter;
    /**
     * Paging cursor. When empty, the next request fetches the first page. After each non-empty
     * page it holds that page's last post ID, so onLoadMore continues from there. An empty reply
     * leaves it unchanged.
     */
    private String cursor = "";
    // Incremented whenever the list is reset; responses from earlier requests are ignored.
    private int loadGeneration = 0;
    // 当前选中的帖子类型ID
    private int selectedTypeId = 0;

    private LinearLayoutManager layoutManager;
    /**
     * Adapter position that scrollToIndex wants at the top of the list. When needsScrollAdjust is
     * set, onScrolled finishes aligning it after scrollToPosition has brought the item into view.
     */
    private int pendingScrollPosition;
    private boolean needsScrollAdjust = false;

    // 保存每个类型的滚动位置
    private HashMap<Integer, Integer> scrollPositions = new HashMap<>();

    public static LatestPostFragment newInstance() {
        return new LatestPostFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_latest_post, null);
        ButterKnife.bind(this, view);
        // The header that holds the forum list is inflated here but is added to the list only in
        // setupViews, after the adapter has been set.
        headerView = inflater.inflate(R.layout.lay_header_latest_postlist, null);
        forumListView = headerView.findViewById(R.id.forumListView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views and headerView already exist.
        setupViews();
    }

    private void setupViews() {
        // Setup RecyclerView
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // This local view is the pull-to-refresh indicator and hides the field of the same name.
        // The forum-list header is added further down through this.headerView.
        RelativeLayout headerView = new FavouriteRefreshHeaderView(getActivity());
        headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppConfig.dipToPx(getActivity(), 80.0F)));
        recyclerView.setRefreshHeaderView(headerView);
        recyclerView.setRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);

        // Setup adapter
        postListAdapter = new PostListAdapter(getActivity(), PostListAdapter.displayType_all);
        postListAdapter.setPath("video_play_all");
        recyclerView.setIAdapter(postListAdapter);
        recyclerView.addHeaderView(this.headerView);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 处理滚动调整
                if (needsScrollAdjust) {
                    // Cleared before scrolling, so the onScrolled call caused by the scrollBy
                    // below does not run the adjustment again.
                    needsScrollAdjust = false;
                    // Turns the adapter position into a child index. For example,
                    // pendingScrollPosition 12 with item 9 first visible gives child 2, and
                    // scrolling by its top moves it to the top. Indices outside the attached
                    // children are skipped.
                    int targetPosition = pendingScrollPosition - layoutManager.findFirstVisibleItemPosition();
                    if (targetPosition >= 0 && targetPosition < recyclerView.getChildCount()) {
                        View targetView = recyclerView.getChildAt(targetPosition);
                        recyclerView.scrollBy(0, targetView.getTop());
                    }
                }

                // 显示/隐藏返回顶部按钮
                if (!recyclerView.canScrollVertically(-1)) {
                    topLayout.setVisibility(View.GONE);
                } else if (dy < -10) {
                    topLayout.setVisibility(View.GONE);
                } else if (dy > 20) {
                    topLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to position 0, and the button is hidden at once rather than waiting for
                // onScrolled.
                recyclerView.scrollToPosition(0);
                topLayout.setVisibility(View.GONE);
            }
        });

        // The three loads run independently, and their replies can arrive in any order.
        loadPosts();
        loadForums();
        loadPostTypes();
    }

    /**
     * Brings an adapter position to the top of the list, choosing the method by where the position
     * lies relative to the visible range. For example, with items 3 to 8 visible, 2 is scrolled to
     * directly, 5 is scrolled by its child's top offset, and 11 is brought into view and then
     * aligned in onScrolled.
     */
    private void scrollToIndex(int position) {
        // 记录需要滚动到的位置
        pendingScrollPosition = position;

        // 获取当前可见区域的位置信息
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        // 根据目标位置与可见区域的关系选择滚动方式
        if (position <= firstVisibleItem) {
            // 如果目标位置在顶部之上，直接使用scrollToPosition
            recyclerView.scrollToPosition(position);
        } else if (position <= lastVisibleItem) {
            // 如果目标位置在可见区域内，使用scrollBy来精确定位
            View contentView = recyclerView.getChildAt(position - firstVisibleItem);
            int top = contentView.getTop();
            recyclerView.scrollBy(0, top);
        } else {
            // 如果目标位置在可见区域之下，使用scrollToPosition并在OnScrollListener中调整
            recyclerView.scrollToPosition(position);
            // scrollToPosition only brings an item that lies below the view into sight, not to the
            // top, so onScrolled finishes the move.
            needsScrollAdjust = true;
        }
    }

    private void loadPosts() {
        // Returns without loading before the views are bound.
        if (recyclerView == null) return;

        // Captures the generation at request time. If reload or onRefresh runs before the reply
        // arrives, onComplete sees a newer loadGeneration and drops this stale page.
        final int generation = loadGeneration;
        // Requests 10 posts after cursor, filtered by selectedTypeId, which stays 0 until a type
        // is picked.
        BirthdayApi.getLatestPosts(cursor,10,selectedTypeId, new ApiCallback<PostResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int statusCode, PostResp response) {
                if (generation != loadGeneration) return;
                recyclerView.setRefreshing(false);
                if (response != null && response.getPosts() != null && response.getPosts().size() != 0) {
                    postListAdapter.appendItems(response.getPosts());

                    // Checked before cursor is advanced below, so a saved position is restored
                    // only when a type's first page arrives. An empty first page skips the
                    // restore.
                    if (TextUtils.isEmpty(cursor)){
                        try {
                            // 从Map中获取当前类型的滚动位置
                            int scrollPosition = scrollPositions.get(selectedTypeId) != null ? 
                                                scrollPositions.get(selectedTypeId) : 0;
                            // A type with no saved entry scrolls to 0. Any exception from
                            // scrolling is swallowed, so the cursor below is still updated.
                            scrollToIndex(scrollPosition);
                        } catch (Exception ignore) {
                        }
                    }

                    // The last post's ID becomes the cursor for the next onLoadMore.
                    cursor = response.getPosts().get(response.getPosts().size() - 1).getPostId();
                }
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                // Stops the refresh spinner and shows the error text. The cursor and the list are
                // left as they were, so a later load-more requests the same page again.
                recyclerView.setRefreshing(false);
                showToast(ex.getMessage());
            }
        });
    }

    private void loadPostTypes() {

        BirthdayApi.getPostCategories(new ApiCallback<PostTypeResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int statusCode, PostTypeResp response) {
                // Ignores the reply once the activity is gone or finishing, before gvType is
                // touched.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // A null response leaves the grid as it was.
                if (response != null) {
                    if (response.getPostTypes()!=null&&response.getPostTypes().size()>0) {
                        gvType.setVisibility(View.VISIBLE);
                        // One column per type, so all the types sit in a single row.
                        gvType.setNumColumns(response.getPostTypes().size());
                        PostTypeAdapter adapter = new PostTypeAdapter(response.getPostTypes());
                        gvType.setAdapter(adapter);
                    } else {
                        gvType.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onException(BirthdayPlusException ex) {

            }
        });
    }

    /**
     * Grid adapter for the post-type options. An option's level serves as its type ID: it is
     * compared with selectedTypeId for highlighting and becomes the feed filter on click.
     */
    class PostTypeAdapter extends BaseAdapter {
        private ArrayList<SelectOption> items = new ArrayList<>();

        public PostTypeAdapter(ArrayList<SelectOption> items) {
            // 根据当前 selectedTypeId 设置选中状态
            for (SelectOption item : items) {
                if (item.getLevel() == selectedTypeId) {
                    item.setSelected(true);
                }
            }
            // Keeps the caller's list itself, so the selection flags set here and on click live on
            // those SelectOption objects.
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call, and convertView is not reused.
            View view = View.inflate(getActivity(), R.layout.item_type, null);
            TextView tvType = view.findViewById(R.id.tv_type);

            final SelectOption option = items.get(position);
            tvType.setText(option.getName());
            if (option.isSelected()) {
                tvType.setTextColor(getResources().getColor(R.color.white));
                tvType.setBackgroundColor(getResources().getColor(R.color.color_f2708a));
            } else {
                tvType.setTextColor(getResources().getColor(R.color.color_333333));
                tvType.setBackgroundResource(R.drawable.bg_corners_gray3);
            }

            tvType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 更新所有项的选中状态
                    for (SelectOption item : items) {
                        item.setSelected(item.getLevel() == option.getLevel());
                    }

                    // 保存当前滚动位置
                    int currentPosition = layoutManager.findFirstVisibleItemPosition();
                    // Stored under the old selectedTypeId, which is replaced only further down, so
                    // the saved position belongs to the type being left.
                    scrollPositions.put(selectedTypeId, currentPosition);

                    // 通知适配器更新
                    notifyDataSetChanged();

                    // 更新选中的类型ID
                    selectedTypeId = option.getLevel();
                    // reload increases the generation, clears the list and fetches the first page
                    // for the new type, and loadPosts then restores that type's saved position.
                    reload();
                }
            });
            return view;
        }
    }

    /**
     * Fills the header list from ForumEntity rows stored in the local LitePal database and hides
     * it when there are none. Returns early if onCreateView has not yet created the header.
     */
    public void loadForums() {
        if (forumListView == null) {
            return;
        }
        List<ForumEntity> entities = LitePal.findAll(ForumEntity.class,
                true);
        if (entities == null || entities.size() == 0) {
            forumListView.setVisibility(View.GONE);

        } else {
            forumListView.setVisibility(View.VISIBLE);
            ForumFailsAdapter adapter = new ForumFailsAdapter(getActivity(),
                    entities);
            forumListView.setAdapter(adapter);
        }
    }

    /**
     * Applies a count change from a JSON message. The method "add" increments the count, and any
     * other or missing method decrements it. A missing type falls back to ForumPost.REVIEW_PASSED.
     */
    public void updatePostCount(JSONObject ob) {
        if (ob != null && postListAdapter != null) {
            if ("add".equals(ob.optString("method"))) {
                postListAdapter.increaseCnt(ob.optInt("type", ForumPost.REVIEW_PASSED),
                        ob.optString("postId"));
            } else {
                postListAdapter.decreaseCnt(ob.optInt("type", ForumPost.REVIEW_PASSED),
                        ob.optString("postId"));
            }
        }
    }

    /**
     * Resets paging for a new filter. The increased generation makes replies already in flight be
     * discarded, and the empty cursor makes loadPosts fetch the first page.
     */
    public void reload() {
        loadGeneration++;
        cursor = "";
        if (postListAdapter != null) {
            postListAdapter.clear();
            postListAdapter.notifyDataSetChanged();
        }
        loadPosts();
    }

    /**
     * Performs the same reset as reload, and also loads the post types again.
     */
    @Override
    public void onRefresh() {
        loadGeneration++;
        cursor = "";
        if (postListAdapter != null) {
            postListAdapter.clear();
            postListAdapter.notifyDataSetChanged();
        }
        loadPosts();
        loadPostTypes();
    }

    /**
     * Continues from the current cursor without increasing the generation, so its reply is
     * accepted as part of the list it extends.
     */
    @Override
    public void onLoadMore() {
        loadPosts();
    }

}
