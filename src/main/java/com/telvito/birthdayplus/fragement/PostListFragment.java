/*
 * Shows a paged list of posts: type 1 loads the user's own posts through getMyPosts, and type 2
 * loads another user's posts, selected by uid. Both come from the arguments given to newInstance.
 * Paging uses lastId as a cursor. Each successful response stores the id of its last post, the
 * next request continues after it, and an empty lastId means the first page, which gets a new
 * PostListAdapter. Hiding, showing or becoming visible clears the cursor and reloads. The inner
 * PostAdapter and the historyResp callback handle accompany records, and page decides whether
 * historyResp replaces or appends them.
 */
package com.telvito.birthdayplus.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.IViewHolder;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.HomepageActivity;
import com.telvito.birthdayplus.adapter.PostListAdapter;
import com.telvito.birthdayplus.api.AccompanyHistoryResp;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.PostResp;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.view.FavouriteLoadFooterView;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ApiCallback;

import app.forum.AccompanyRecord;

import java.util.ArrayList;

public class PostListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    private int type = 1; // 1 我的  2 指定用户
    /**
     * Counts load-more calls since the last refresh. historyResp reads it to choose between
     * replacing and appending records.
     */
    private int page = 0;
    /**
     * Replaced by the "r" argument and passed on as the "r" extra when opening a homepage.
     */
    private String sourceTag = "postListFragment";
    private FavouriteLoadFooterView footerView;
    PostListAdapter postListAdapter;
    String uid = "";
    /**
     * Paging cursor: the post id of the last item received, or empty when the next load should
     * start from the first page.
     */
    public String lastId = "";
    @BindView(R.id.list_history)
    com.aspsine.irecyclerview.IRecyclerView listHistory;
    private PostAdapter historyAdapter;

    /**
     * Any type other than 1 or 2 loads nothing, including the 0 that getInt returns when the
     * argument is absent.
     */
    private void loadData() {
        switch (type) {
            case 1:
                loadPosts();
                break;
            case 2:
                loadUserPosts();
                break;
        }
    }

    public static PostListFragment newInstance(int type, String path,String uid) {
        PostListFragment fragment = new PostListFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        b.putString("r", path);
        b.putString("uid",uid);
        fragment.setArguments(b);
        return fragment;
    }

    private void loadPosts() {
        // Read before the request because onComplete overwrites lastId, which would hide whether
        // this was a first page.
        final boolean firstPage = TextUtils.isEmpty(lastId);
        BirthdayApi.getMyPosts(lastId, 10, new ApiCallback<PostResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException exception) {
                // The fragment may be detached, or its activity closing, when the response
                // arrives; view updates are skipped then.
                if (getActivity() == null || getActivity().isFinishing()) return;
                listHistory.setRefreshing(false);
                footerView.setStatus(FavouriteLoadFooterView.Status.GONE);
            }

            @Override
            public void onComplete(int status, PostResp res) {
                if (getActivity() == null) return;
                if (getActivity().isFinishing()) return;
                if (res == null || res.getPosts() == null || res.getPosts().size() == 0) {
                    // An empty response shows the empty layout only if no page has loaded yet. An
                    // empty later page keeps the list and marks the footer as the end.
                    if (TextUtils.isEmpty(lastId))
                        emptyLayout.setVisibility(View.VISIBLE);

                } else {
                    emptyLayout.setVisibility(View.GONE);
                    // Moves the cursor to the last post of this page: posts with ids a, b and c
                    // make the next request start after c.
                    lastId = res.getPosts().get(res.getPosts().size() - 1).getPostId();
                }
                // A request that started from the first page gets a new adapter, which replaces
                // the current one, including the one set in initRecyclerView.
                if (postListAdapter == null || firstPage) {
                    postListAdapter = new PostListAdapter(getActivity());
                    postListAdapter.setPath("video_play_center");
                    listHistory.setIAdapter(postListAdapter);
                }
                listHistory.setRefreshing(false);
                if (postListAdapter != null) {
                    if (res != null && res.getPosts() != null && res.getPosts().size() > 0) {
                        footerView.setStatus(FavouriteLoadFooterView.Status.GONE);
                        postListAdapter.appendItems(res.getPosts());
                        // Load more is turned on only once the adapter holds at least one item.
                        listHistory.setLoadMoreEnabled(postListAdapter.getItemCount() > 0);
                    } else {
                        footerView.setStatus(FavouriteLoadFooterView.Status.THE_END);
                    }

                }
            }
        });
    }

    private void loadUserPosts() {
        final boolean firstPage = TextUtils.isEmpty(lastId);
        BirthdayApi.fetchUserPosts(uid,lastId, 10, new ApiCallback<PostResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException exception) {
                // The toast is shown before the activity check, unlike the view updates that
                // follow.
                showToast(exception.getMessage());
                if (getActivity() == null || getActivity().isFinishing()) return;
                listHistory.setRefreshing(false);
                footerView.setStatus(FavouriteLoadFooterView.Status.GONE);
            }

            @Override
            public void onComplete(int status, PostResp res) {
                if (getActivity() == null) return;
                if (getActivity().isFinishing()) return;
                if (res == null || res.getPosts() == null || res.getPosts().size() == 0) {
                    if (TextUtils.isEmpty(lastId))
                        emptyLayout.setVisibility(View.VISIBLE);

                } else {
                    emptyLayout.setVisibility(View.GONE);
                    lastId = res.getPosts().get(res.getPosts().size() - 1).getPostId();
                }
                if (postListAdapter == null || firstPage) {
                    postListAdapter = new PostListAdapter(getActivity());
                    postListAdapter.setPath("video_play_center");
                    listHistory.setIAdapter(postListAdapter);
                }
                listHistory.setRefreshing(false);
                if (postListAdapter != null) {
                    if (res != null && res.getPosts() != null && res.getPosts().size() > 0) {
                        footerView.setStatus(FavouriteLoadFooterView.Status.GONE);
                        postListAdapter.appendItems(res.getPosts());
                        listHistory.setLoadMoreEnabled(postListAdapter.getItemCount() > 0);
                    } else {
                        footerView.setStatus(FavouriteLoadFooterView.Status.THE_END);
                    }

                }
            }
        });
    }

    /**
     * The footer comes from the list itself and is cast to FavouriteLoadFooterView, so the list's
     * load-more footer must be of that type. This fragment receives the load-more events.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        listHistory.setLayoutManager(layoutManager);
        footerView = (FavouriteLoadFooterView) listHistory.getLoadMoreFooterView();
        listHistory.setOnLoadMoreListener(this);
        historyAdapter = new PostAdapter();
        listHistory.setIAdapter(historyAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            // getInt returns 0 and getString returns null when a key is absent, replacing the
            // defaults above.
            type = b.getInt("type");
            sourceTag = b.getString("r");
            uid = b.getString("uid");
        }
        // Must come after reading the arguments, because loadData switches on type and the user
        // list needs uid.
        initRecyclerView();
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent and bound with ButterKnife, so listHistory and emptyLayout exist
        // before onActivityCreated.
        View view = inflater.inflate(2131493298, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This can be called before the view is created, and without the views there is nothing to
        // reload.
        if (listHistory == null) return;
        // Clearing the cursor while hidden makes the reload on show start from the first page with
        // a new adapter.
        if (hidden) {
            lastId = "";
        }

        if (!hidden) {
            loadData();
        }
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page only when the footer allows it, marking the footer LOADING.
        // loadData then continues from lastId.
        if (footerView.canLoadMore()) {
            footerView.setStatus(FavouriteLoadFooterView.Status.LOADING);
            page++;
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        // Resets the page counter that historyResp reads, then reloads through loadData.
        page = 0;
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView, when the list is not bound yet.
        if (listHistory == null) return;
        // Reloads from the first page every time the fragment becomes visible, in addition to
        // the reload in onHiddenChanged.
        if (isVisibleToUser) {
            lastId = "";
            loadData();
        }
    }

    class PostAdapter extends RecyclerView.Adapter<PostItemViewHolder>{

        private ArrayList<AccompanyRecord> items = new ArrayList<>();

        @Override
        public PostItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PostItemViewHolder(LayoutInflater.from(getActivity()).inflate(2131493438,parent,false));
        }

        /**
         * Splits seconds into zero-padded minutes and seconds: 125 gives "02:05", 0 gives "00:00",
         * and 3725 gives "62:05", since minutes are never turned into hours.
         */
        private String formatDuration(int duration){
            StringBuilder sb = new StringBuilder();
            int min = duration/60;
            int second = duration%60;
            if (min < 10){
                sb.append("0");
            }
            sb.append(min).append(":");
            if (second < 10){
                sb.append("0");
            }
            sb.append(second);
            return sb.toString();
        }

        private void onItemClick(AccompanyRecord item,View v){
            // Tapping a record without a link does nothing.
            if (!TextUtils.isEmpty(item.getLink())){
                AppConfig.openUrl(getActivity(), item.getLink());
            }
        }

        private void deleteItem(AccompanyRecord item,int position){
            // Sends the record id through BirthdayApi.getAskChatMessages. Failures produce no
            // reaction.
            BirthdayApi.getAskChatMessages(item.getId(), new ApiCallback<BaseResp>() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onException(BirthdayPlusException exception) {

                }

                @Override
                public void onComplete(int status, BaseResp res) {
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    if (res != null){
                        // A status header of "0" reloads the list through onRefresh. Any non-empty
                        // message header is shown as a toast, whatever the status.
                        if (res.getHeader("status").equals("0")){
                            PostListFragment.this.onRefresh();
                        }
                        if (!TextUtils.isEmpty(res.getHeader("message"))){
                            PostListFragment.this.showToast(res.getHeader("message"));
                        }
                    }
                }
            });
        }

        private boolean onItemLongClick(AccompanyRecord item,View v){
            // Deleting is offered only when the list is not type 2, the other-user list. The long
            // press is consumed in every case by returning true.
            if (getActivity() != null && !getActivity().isFinishing() && type != 2){
                DialogUtils.showConfirmDialog(getActivity(), "提示", "是否删除", "删除", which -> deleteItem(item,which) , "取消", null);
            }
            return true;
        }

        private void openHomepage(AccompanyRecord item,View v){
            Intent intent = new Intent(getActivity(), HomepageActivity.class);
            // Passes this fragment's source tag, and the record owner's uid as a string, to
            // HomepageActivity.
            intent.putExtra("r", sourceTag);
            intent.putExtra("uid", String.valueOf(item.getUser().getUid()));
            PostListFragment.this.startActivity(intent);
        }

        /**
         * setData replaces all records and appendData adds to the end; both redraw the whole list.
         */
        public void setData(ArrayList<AccompanyRecord> item){
            items.clear();
            items.addAll(item);
            notifyDataSetChanged();
        }

        public void appendData(ArrayList<AccompanyRecord> item){
            items.addAll(item);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(PostItemViewHolder holder, int position) {
            AccompanyRecord item = items.get(position);
            Glide.with(getActivity()).load(item.getUser().getAvatar()).centerCrop().into(holder.avatarView);
            holder.nameView.setText(item.getUser().getName());
            holder.titleView.setText(item.getTitle());
            StringBuilder sb = new StringBuilder();
            // Each tag is followed by a space, so tags a and b give "a b ". With no tags the
            // builder stays empty and the view is hidden.
            for (String tag : item.getUser().getTags()){
                sb.append(tag + " ");
            }
            holder.tagsView.setText(sb.toString());
            holder.tagsView.setVisibility(sb.length() > 0 ? View.VISIBLE : View.GONE);
            holder.durationView.setText(formatDuration(item.getDuration()));
            // Content is shown only when it is present and non-empty.
            if (item.getContent() != null){
                holder.contentView.setVisibility(item.getContent().length() > 0 ? View.VISIBLE : View.GONE);
                holder.contentView.setText(item.getContent());
            }else {
                holder.contentView.setVisibility(View.GONE);
            }
            // The total time uses the same minutes:seconds format as the duration.
            holder.dateView.setText(formatDuration(item.getTotalTime()));
            if (item.isEvaluated()){
                holder.statusView.setText("已评价");
                holder.statusView.setTextColor(getResources().getColor(2131100244));
            }else {
                holder.statusView.setText("未评价");
                holder.statusView.setTextColor(getResources().getColor(2131100073));
            }
            // Listeners are set on every bind because holders are reused, and each lambda captures
            // the record for this position.
            holder.itemView.setOnClickListener(v -> onItemClick(item,v));
            holder.itemView.setOnLongClickListener(c -> onItemLongClick(item,c));
            holder.avatarView.setOnClickListener(v -> openHomepage(item,v));
        }
    }

    /**
     * Looks up each row view once when the holder is created, so binding does no searching.
     */
    class PostItemViewHolder extends IViewHolder{

        CircleImageView avatarView;

        TextView nameView;

        TextView titleView;

        TextView tagsView;

        TextView durationView;

        TextView dateView;

        TextView statusView;

        TextView contentView;

        PostItemViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            tagsView = (TextView) itemView.findViewById(R.id.tv_tags);
            durationView = (TextView) itemView.findViewById(R.id.tv_duration);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Shows a loading indicator while a request runs and feeds accompany records into
     * historyAdapter. The refresh animation stops on failure and on any non-null response.
     */
    private ApiCallback<AccompanyHistoryResp> historyResp = new ApiCallback<AccompanyHistoryResp>() {
        @Override
        public void onPreExecute() {
            showLoading("");
        }

        @Override
        public void onException(BirthdayPlusException exception) {
            // On failure the footer is set to THE_END, so load more stays off until its status
            // changes.
            dismissLoading();
            listHistory.setRefreshing(false);
            footerView.setStatus(FavouriteLoadFooterView.Status.THE_END);
        }

        @Override
        public void onComplete(int status, AccompanyHistoryResp res) {
            // Dismissed before the activity check, so the indicator is cleared even when the other
            // updates are skipped.
            dismissLoading();
            if (getActivity() == null || getActivity().isFinishing()) return;
            if (res != null) {
                listHistory.setRefreshing(false);
                if (historyAdapter != null) {
                    if (res.getHistory().size() > 0) {
                        footerView.setStatus(FavouriteLoadFooterView.Status.GONE);
                        // Page 0 replaces the list, as after a refresh, and any later page
                        // appends. An empty result keeps the current records and marks the end.
                        if (page > 0)
                            historyAdapter.appendData(res.getHistory());
                        else
                            historyAdapter.setData(res.getHistory());
                    }else {
                        footerView.setStatus(FavouriteLoadFooterView.Status.THE_END);
                    }
                }
            }
        }
    };

}
