/*
 * Shows a vertically scrolling list of hot posts under a header view that holds a top notice,
 * locally stored forum entries, a horizontal row of circles and a banner carousel. onCreateView
 * inflates the fragment layout, the header and the footer and looks up the header's children by
 * id. onActivityCreated then calls initViews, which wires up the list and starts all five loaders.
 * Each loader fills its own header section, from a network callback or, for forums, from the local
 * database, and hides that section when there is nothing to show. Pull-to-refresh resets the page
 * counter, empties the adapter and reruns every loader except the forum one.
 */
package com.telvito.birthdayplus.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.FindAllActivity;
import com.telvito.birthdayplus.PostCircleActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.adapter.ForumFailsAdapter;
import com.telvito.birthdayplus.adapter.PostListAdapter;
import com.telvito.birthdayplus.api.BannerResp;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.CirclesResp;
import com.telvito.birthdayplus.api.PostResp;
import com.telvito.birthdayplus.entity.CirclesEntity;
import com.telvito.birthdayplus.entity.ForumEntity;
import com.telvito.birthdayplus.homeComponents.SlideComponents;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BannerController;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;
import com.telvito.birthdayplus.view.MyAutoSwitchPager;
import com.telvito.birthdayplus.view.MyListView;
import com.telvito.birthdayplus.view.MyRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;

import app.forum.ForumPost;
import com.aspsine.irecyclerview.OnRefreshListener;

public class HotPostFragment extends BaseFragment implements OnRefreshListener {
    @BindView(R.id.recyclerview)
    IRecyclerView recyclerView;
    /**
     * Created in initViews, so it is null until onActivityCreated has run; updatePostCount checks
     * for that.
     */
    PostListAdapter postListAdapter;
    /**
     * Inflated in onCreateView and added to the list as a header in initViews; the notice, forum,
     * circle and banner views below are all looked up inside it.
     */
    View headerView;
    RelativeLayout forumLayout;
    MyListView forumListView;
    MyRecyclerView circlesRecyclerView;
    View noDataView;
    LinearLayout bannerLayout;
    RelativeLayout bannerContainer;
    MyAutoSwitchPager bannerPager;
    LinearLayout bannerIndicator;
    View bannerDivider;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    /**
     * Page number sent to getHotPosts; it starts at 0, goes up by one after each non-empty page
     * and is reset to 0 by onRefresh.
     */
    private int pageIndex = 0;
    private Button findAllButton;
    private View footerView;
    /**
     * Scratch buffer reused for every page; it is cleared and refilled with at most 10 posts
     * before being passed to the adapter.
     */
    private ArrayList<ForumPost> postList = new ArrayList<>();
    /**
     * Built lazily on the first non-empty banner response and reused on later refreshes, so the
     * banner type is set only once.
     */
    private BannerController bannerAdapter;

    public static HotPostFragment newInstance() {
        HotPostFragment fragment = new HotPostFragment();
        return fragment;
    }

    public void bindPager(final ViewPager mViewPager) {}

    /**
     * Requests the banner list. Errors are ignored, and a null result leaves the banner views as
     * they were.
     */
    private void loadBanners() {
        BirthdayApi.getBanners(53, "", new ApiCallback<BannerResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException e) {

            }

            @Override
            public void onComplete(int statusCode, BannerResp result) {
                // The callback can arrive after the host activity has gone, so it stops here
                // instead of touching views or using a null context.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (result != null) {
                    if (result.getBanners() != null && result.getBanners().size() > 0) {
                        if (bannerAdapter == null) {
                            bannerAdapter = new BannerController(getActivity(), false);
                            bannerAdapter.setBannerType(1);
                        }
                        bannerLayout.setVisibility(View.VISIBLE);
                        bannerContainer.setVisibility(View.VISIBLE);
                        bannerDivider.setVisibility(View.GONE);
                        // SlideData is an inner class, so it needs an enclosing SlideComponents
                        // instance to be created.
                        SlideComponents.SlideData s = new SlideComponents().new SlideData();
                        // banner height keeps a 335:142 aspect ratio of the usable width
                        float ratio = (float) (getScreenWidth() - BirthdayUtils.dipToPx(getActivity(), 40.0F)) / 335;
                        // For example, if the width minus 40 dp came to 670 px, ratio is 2 and
                        // height is 284 before dimensionToPx converts it.
                        float height = (142 * ratio);
                        s.setHeight(BirthdayUtils.dimensionToPx(getActivity(), height));
                        s.setBanners(result.getBanners());
                        bannerAdapter.bind(0, bannerContainer, bannerPager, bannerIndicator, s);
                    } else {
                        // An empty or null banner list hides the whole banner block.
                        bannerLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Loads the circles shown in the horizontal row; errors are ignored and a null result changes
     * nothing.
     */
    private void loadCircles() {
        BirthdayApi.getCircles(true, new ApiCallback<CirclesResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException e) {

            }

            @Override
            public void onComplete(int statusCode, CirclesResp result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (result != null) {
                    if (result.getCircles() != null && result.getCircles().size() > 0) {
                        circlesRecyclerView.setVisibility(View.VISIBLE);
                        // A new adapter wraps each response, replacing the previous row rather
                        // than merging with it.
                        circlesRecyclerView.setAdapter(new CirclesAdapter(result.getCircles()));
                    } else {
                        circlesRecyclerView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Requests page pageIndex of hot posts with a page size of 10 and appends what arrives to the
     * list.
     */
    private void loadPosts() {
        BirthdayApi.getHotPosts(pageIndex, 10, new ApiCallback<PostResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException e) {
                // On failure the refresh spinner stops, the message is shown and the footer is
                // hidden until a later load succeeds.
                recyclerView.setRefreshing(false);
                showToast(e.getMessage());
                footerView.setVisibility(View.GONE);
            }

            @Override
            public void onComplete(int code, PostResp result) {
                recyclerView.setRefreshing(false);
                // The footer is shown after every completed request, including one that returns no
                // posts.
                footerView.setVisibility(View.VISIBLE);
                // A null or empty page leaves pageIndex unchanged, so the same page is asked for
                // again next time.
                if (result != null && result.getPosts() != null && result.getPosts().size() != 0) {
                    pageIndex++;
                    postList.clear();
                    for (int i = 0; i < result.getPosts().size(); i++) {
                        // Only the first 10 posts are kept, even if the server returns more.
                        if (i < 10) {
                            postList.add(result.getPosts().get(i));
                        }
                    }
                    // postList holds only this page, so the adapter receives just the new posts to
                    // add after those it already has.
                    postListAdapter.appendItems(postList);
                }
            }
        });
    }

    /**
     * Fetches the top notice and shows only the first entry of its "items" array in the header.
     */
    private void loadTopNotice() {
        BirthdayApi.getNotice(new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
            }
            @Override
            public void onException(BirthdayPlusException e) {
            }
            @Override
            public void onComplete(int statusCode, BaseResp result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                JSONObject ob = result.getJson();
                if (ob == null) {
                    // No JSON or no items hides the notice. Unlike the other hide paths below,
                    // this does not reveal noDataView.
                    forumLayout.setVisibility(View.GONE);
                    return;
                }

                JSONArray array = ob.optJSONArray("items");
                if (array == null || array.length() == 0) {
                    forumLayout.setVisibility(View.GONE);
                    return;
                }
                ob = array.optJSONObject(0);
                final String content = ob.optString("content");
                // updatedAt (empty if absent) is the value used both to decide whether to show the
                // notice and to record that it was closed.
                final String updatedAt = ob.optString("updated_at", "");
                final String uri = ob.optString("uri");
                if (StringUtils.isNotEmpty(content)
                        && AppPrefs.shouldShowNotice(updatedAt)) {
                    final TextView tv = (TextView) headerView.findViewById(org.litepal.R.id.content);
                    // Closing stores updatedAt through AppPrefs, hides the notice and shows
                    // noDataView in its place.
                    forumLayout.findViewById(R.id.btn_close)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppPrefs.markNoticeClosed(updatedAt);
                                    forumLayout.setVisibility(View.GONE);
                                    noDataView.setVisibility(View.VISIBLE);
                                }
                            });
                    tv.setText(content);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A notice without a uri shows its text but does nothing when tapped.
                            if (StringUtils.isEmpty(uri)) return;
                            BirthdayUtils.openUri(getActivity(), uri);
                        }
                    });
                    forumLayout.setVisibility(View.VISIBLE);
                } else {
                    // When content is empty or AppPrefs declines updatedAt, the notice is hidden
                    // and noDataView takes its place.
                    forumLayout.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Opens the circle screen for the given id; a null or empty id is ignored.
     */
    private void openPostCircle(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Intent intent = new Intent(getActivity(), PostCircleActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Needs onCreateView to have run, because it uses the header and footer views and the bound
     * recyclerView and topLayout.
     */
    private void initViews() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        circlesRecyclerView.setLayoutManager(manager);
        LinearLayoutManager manager2 = new LinearLayoutManager(getActivity());
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager2);
        // The pull-to-refresh header is 80 dp tall and full width.
        FavouriteRefreshHeaderView header = new FavouriteRefreshHeaderView(getActivity());
        header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                BirthdayUtils.dipToPx(getActivity(), 80.0F)));
        recyclerView.setRefreshHeaderView(header);
        recyclerView.setRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        // Pull-to-refresh calls back into onRefresh on this fragment.
        recyclerView.setOnRefreshListener(this);
        postListAdapter = new PostListAdapter(getActivity(), PostListAdapter.displayType_all);
        postListAdapter.setR("community");
        postListAdapter.setPath("video_play_hot");
        recyclerView.setIAdapter(postListAdapter);
        recyclerView.addHeaderView(headerView);
        recyclerView.addFooterView(footerView);
        findAllButton = (Button) footerView.findViewById(R.id.btn_findall);
        findAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(getContext(), FindAllActivity.class));
            }
        });
        // Tapping the top bar jumps to the first item and hides the bar again.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
                topLayout.setVisibility(View.GONE);
            }
        });
        // The top bar is hidden at the very top or when a scroll step moves up by more than 10 px,
        // and shown when a step moves down by more than 20 px. A step with dy 15 or dy -5 leaves
        // it as it was.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recyclerView.canScrollVertically(-1)) {
                    topLayout.setVisibility(View.GONE);
                } else if (dy < -10) {
                    topLayout.setVisibility(View.GONE);
                } else if (dy > 20) {
                    topLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // All five loads start together, and their callbacks may finish in any order.
        loadPosts();
        loadTopNotice();
        loadForums();
        loadCircles();
        loadBanners();
    }

    /**
     * Fills the forum list from every ForumEntity row in LitePal, loading associations eagerly. It
     * returns early if called before onCreateView has found forumListView.
     */
    public void loadForums() {
        if (forumListView == null) return;
        List<ForumEntity> list = LitePal.findAll(ForumEntity.class, true);
        if (list != null && list.size() > 0) {
            forumListView.setVisibility(View.VISIBLE);
            forumListView.setAdapter(new ForumFailsAdapter(getActivity(), list));
        } else {
            forumListView.setVisibility(View.GONE);
        }
    }

    /**
     * Updates a post's counter from a JSON message. Method "add" increases it, and any other
     * method, including a missing one, decreases it. The type defaults to ForumPost.REVIEW_PASSED
     * when absent.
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because initViews needs the host activity for
        // layout managers, the adapter and dp conversion.
        initViews();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the header and footer are inflated separately so they can be
        // attached to the list later.
        View view = inflater.inflate(R.layout.fragment_hot_tab, null);
        headerView = inflater.inflate(R.layout.header_hot_post, null);
        forumLayout = (RelativeLayout) headerView.findViewById(R.id.forum_layout);
        forumListView = (MyListView) headerView.findViewById(R.id.lv_forum);
        circlesRecyclerView = (MyRecyclerView) headerView.findViewById(R.id.rv_circles);
        bannerLayout = (LinearLayout) headerView.findViewById(R.id.banner_layout);
        bannerContainer = (RelativeLayout) headerView.findViewById(R.id.banner_container);
        bannerPager = (MyAutoSwitchPager) headerView.findViewById(R.id.banner_view_pager);
        bannerIndicator = (LinearLayout) headerView.findViewById(R.id.indicator);
        bannerDivider = headerView.findViewById(com.netease.nim.uikit.R.id.divider);
        noDataView = headerView.findViewById(R.id.nodata_view);
        // Inflated here so that onRefresh and the post callbacks can change its visibility.
        footerView = View.inflate(getContext(), R.layout.footer_find_all_view, null);
        // Binds recyclerView and topLayout from the fragment layout, which initViews needs to
        // already exist.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onRefresh() {
        // The footer stays hidden until the first page of the new load completes.
        footerView.setVisibility(View.GONE);
        pageIndex = 0;
        if (postListAdapter != null) {
            postListAdapter.clear();
            postListAdapter.notifyDataSetChanged();
        }
        loadPosts();
        loadTopNotice();
        // The forum list is not reloaded on refresh, because its data comes from the local
        // database.
        loadCircles();
        loadBanners();
    }

    /**
     * Holds the avatar, name and container views of one circle item.
     */
    class PostViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        TextView nameView;
        LinearLayout itemContainer;

        PostViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(com.netease.nim.uikit.R.id.avatar);
            nameView = (TextView) itemView.findViewById(com.netease.nim.uikit.R.id.tv_name);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.item_container);
        }
    }

    /**
     * Shows the circles from a response as avatar-and-name items that open the circle screen when
     * tapped.
     */
    class CirclesAdapter extends RecyclerView.Adapter<PostViewHolder> {
        private ArrayList<CirclesEntity> circles = new ArrayList<>();

        CirclesAdapter(ArrayList<CirclesEntity> result) {
            // Keeps the list reference from the response, replacing the empty list the field
            // starts with.
            circles = result;
        }

        @Override
        public void onBindViewHolder(PostViewHolder holder, int position) {
            final CirclesEntity entity = circles.get(position);
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) holder.itemContainer.getLayoutParams();
            // Only the first item gets a 20 dp left margin so the row starts inset. Others are set
            // to 0 explicitly because holders are recycled and may still carry the larger margin.
            if (position == 0) {
                params.leftMargin = BirthdayUtils.dipToPx(getActivity(), 20.0F);
            } else {
                params.leftMargin = 0;
            }
            holder.itemContainer.setLayoutParams(params);
            holder.nameView.setText(entity.getName());
            String avatar = entity.getLogoUrl();
            // The logo URL is loaded into the round avatar with Glide, cropped to fill it.
            Glide.with(getActivity()).load(avatar).centerCrop().into(holder.avatarView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPostCircle(entity.getId());
                }
            });
        }

        @Override
        public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the item is created without layout params from the row.
            View view = View.inflate(getActivity(), R.layout.item_circle, null);
            PostViewHolder holder = new PostViewHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            return circles.size();
        }
    }
}
