/*
 * Shows one state's list of complaints in a pull-to-refresh IRecyclerView, with a status footer
 * and an empty placeholder, fetching them 20 at a time from BirthdayApi.getComplaintList.
 * onCreateView binds the views and wires the refresh and load-more listeners. onActivityCreated
 * runs after it: it reads the state argument, creates the adapter and requests page 0. Refresh
 * resets page to 0 and clears the adapter before loading, while load-more adds one to page and
 * lets the response append. The state chosen in newInstance goes with every request and also
 * decides, in each row, whether the unit text is shown.
 */
package com.telvito.birthdayplus.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import viewholder.BaseViewHolder;

import com.aspsine.irecyclerview.IRecyclerView;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.QuestionDetailActivity;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.ForumInterlocutionResp;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.view.FavouriteLoadFooterView;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;

import callback.ApiCallback;

import java.util.ArrayList;

import app.forum.NoticeItem;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;

public class ComplainStateFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    @BindView(2131298275)
    IRecyclerView list;
    private FavouriteLoadFooterView loadMoreFooter;
    private ComplainAdapter adapter;
    /**
     * Zero-based page index sent with each request; onRefresh sets it back to 0 and onLoadMore
     * adds one before fetching.
     */
    private int page = 0;
    @BindView(2131299361)
    RelativeLayout rlNothing;
    @BindView(2131296738)
    Button btnRefresh;
    /**
     * Complaint state from the "state" argument, left at 0 when there are no arguments; passed to
     * getComplaintList and checked per row for the unit text.
     */
    private int state;

    /**
     * Requests page `page` of 20 items for `state`; showLoading runs before the request and
     * dismissLoading on both outcomes. Results are always appended, never replaced, so a caller
     * that wants a fresh list must clear the adapter first, as onRefresh does.
     */
    private void loadComplaints() {
        BirthdayApi.getComplaintList(state, page, 20, new ApiCallback<ForumInterlocutionResp>() {
            @Override
            public void onComplete(int status, ForumInterlocutionResp object) {
                dismissLoading();
                // Stops before touching any views once the host activity is gone or closing, since
                // the response can arrive after the screen has left.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A null response stops the refresh indicator and shows ERROR in the footer before
                // returning.
                if (object == null) {
                    list.setRefreshing(false);
                    loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.ERROR);
                    return;
                }
                list.setRefreshing(false);
                loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.GONE);
                // A non-empty page is appended; an empty one means there is no more data and
                // switches the footer to THE_END.
                if (object.getQuestions().size() > 0) {
                    adapter.appendData(object.getQuestions());
                } else {
                    loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.THE_END);
                }
                // The placeholder depends on the adapter's total, not on this page, so an empty
                // later page keeps it hidden while earlier rows remain.
                rlNothing.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                dismissLoading();
                list.setRefreshing(false);
                loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.ERROR);
            }

            @Override
            public void onPreExecute() {
                showLoading("");
            }
        });
    }

    /**
     * Stores the state under "state" in the fragment arguments, which the system keeps when it
     * recreates the fragment; onActivityCreated reads it back.
     */
    public static ComplainStateFragment newInstance(int type) {
        ComplainStateFragment fragment = new ComplainStateFragment();
        Bundle args = new Bundle();
        args.putInt("state", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            state = arguments.getInt("state");
        }
        // The adapter is created here and not in onCreateView, so onRefresh and the load callback
        // rely on this method having already run.
        adapter = new ComplainAdapter();
        list.setIAdapter(adapter);
        loadComplaints();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must come before any use of list or btnRefresh below, because it is
        // what sets those fields.
        View rootView = inflater.inflate(2131493311, null);
        ButterKnife.bind(this, rootView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(manager);
        RelativeLayout headerView = new FavouriteRefreshHeaderView(getActivity());
        headerView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                BirthdayUtils.dipToPx(getActivity(), 80.0F)
        ));
        list.setRefreshHeaderView(headerView);
        // The footer is taken from the list here, before any request can start, so that the load
        // callbacks can set its status.
        loadMoreFooter = (FavouriteLoadFooterView) list.getLoadMoreFooterView();
        list.setOnRefreshListener(this);
        list.setOnLoadMoreListener(this);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the current page again without clearing the adapter or resetting page,
                // so any rows it returns are added after those already shown.
                loadComplaints();
            }
        });
        return rootView;
    }

    @Override
    public void onLoadMore() {
        // Advances before loading, so after pages 0 and 1 the next call requests page 2; page
        // stays advanced even if that request fails.
        page++;
        loadComplaints();
    }

    @Override
    public void onRefresh() {
        page = 0;
        // Clearing before the request makes the page-0 response the whole list rather than an
        // addition to the old rows.
        adapter.clearData();
        adapter.notifyDataSetChanged();
        loadComplaints();
    }

    /**
     * Holds the four row views, looked up once for each inflated row.
     */
    class ComplainViewHolder extends BaseViewHolder {

        private ImageView coverImage;
        private TextView unitText;
        private TextView statusText;
        private TextView contentText;

        ComplainViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
            unitText = itemView.findViewById(R.id.tv_unit);
            statusText = itemView.findViewById(R.id.tv_status);
            contentText = itemView.findViewById(R.id.tv_content);
        }
    }

    class ComplainAdapter extends RecyclerView.Adapter<ComplainViewHolder> {
        private ArrayList<NoticeItem> items = new ArrayList<>();

        public void appendData(ArrayList<NoticeItem> list) {
            items.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public ComplainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ComplainViewHolder(View.inflate(getActivity(), 2131493474, null));
        }

        @Override
        public void onBindViewHolder(ComplainViewHolder holder, int position) {
            final NoticeItem item = items.get(position);
            // The cover image is loaded from the item's getNickname() value, with a placeholder
            // shown while it loads.
            Glide.with(getActivity()).load(item.getNickname()).placeholder(2131232144).into(holder.coverImage);
            holder.contentText.setText(item.getTitle());
            // Unit text is hidden for state 1 and shown as "/" plus getAvatarUrl() for state 0;
            // any other state keeps the visibility the recycled holder already had.
            if (state == 1) {
                holder.unitText.setVisibility(View.GONE);
            } else if (state == 0) {
                holder.unitText.setVisibility(View.VISIBLE);
                holder.unitText.setText("/" + item.getAvatarUrl());
            }
            // Maps status 0, 1 and 2 to a label and a color; any other value keeps the text and
            // color the reused holder showed before.
            switch (item.getStatus()) {
                case 0:
                    holder.statusText.setText("待审核");
                    holder.statusText.setTextColor(getResources().getColor(2131100483));
                    break;
                case 1:
                    holder.statusText.setText("通过");
                    holder.statusText.setTextColor(getResources().getColor(2131100244));
                    break;
                case 2:
                    holder.statusText.setText("驳回");
                    holder.statusText.setTextColor(getResources().getColor(2131100178));
                    break;
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                    // The detail screen receives the item's getContent() value under "postId".
                    intent.putExtra("postId", item.getContent());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.old_slide_in_000f, 0);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Empties the list and redraws; onRefresh uses it before reloading page 0.
         */
        public void clearData() {
            items.clear();
            notifyDataSetChanged();
        }
    }
}
