/*
 * Lists accompany records in a pull-to-refresh, load-more recycler, fetching 10 per page: the
 * user's own records (type 1) or received ones (type 2). One shared ApiCallback handles every page
 * response. Page 0 results replace the HistoryAdapter rows and later pages append, while the
 * footer status tracks whether more remain. Refresh, resume, unhide and becoming visible all reset
 * page to 0 and reload. Tapping a row opens the record URL and tapping the avatar opens the
 * author's homepage; for type 1, a long press offers deletion, which reloads after the server
 * reports success.
 */
package com.telvito.birthdayplus.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.HomepageActivity;
import com.telvito.birthdayplus.api.AccompanyHistoryResp;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.view.FavouriteLoadFooterView;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;

import callback.ApiCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import app.forum.AccompanyRecord;

import viewholder.BaseViewHolder;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;

/**
 * 陪伴历史
 */

public class AccompanyHistoryFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Chooses the endpoint in loadHistory: 1 loads the user's own history, 2 loads received
     * history, and any other value sends no request; 2 also turns off the delete dialog.
     */
    private int type = 1;
    /**
     * Page last requested; onLoadMore increments it before the request, and onRefresh resets it to
     * 0.
     */
    private int page = 0;
    private HistoryAdapter adapter;
    private FavouriteLoadFooterView footerView;
    @BindView(R.id.list_history)
    IRecyclerView listHistory;
    /**
     * Value of the "r" argument, forwarded as the "r" extra when a profile is opened.
     */
    private String source = "accompanyHistory";
    /**
     * Shared by every load, so it reads the fragment's page field when the response arrives to
     * choose between replacing and appending rows.
     */
    private ApiCallback<AccompanyHistoryResp> callback = new ApiCallback<AccompanyHistoryResp>() {

        @Override
        public void onPreExecute() {
            showLoading("");
        }

        @Override
        public void onComplete(int status, AccompanyHistoryResp result) {
            // dismissLoading runs before the lifecycle and null checks, so the loading indicator
            // closes even when the response is dropped.
            dismissLoading();
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // A null result leaves the rows and the footer as they were.
            if (result == null) {
                return;
            }
            listHistory.setRefreshing(false);
            if (adapter != null) {
                // An empty page marks THE_END; on a page-0 refresh it also clears the current rows.
                if (result.getHistory().size() > 0) {
                    footerView.setStatus(FavouriteLoadFooterView.Status.GONE);
                    // Example: a refresh sends page 0, so the rows are replaced; a later load-more
                    // with page 2 appends behind the first 20 rows.
                    if (page > 0) {
                        adapter.appendData(result.getHistory());
                    } else {
                        adapter.setData(result.getHistory());
                    }
                } else {
                    footerView.setStatus(FavouriteLoadFooterView.Status.THE_END);
                    if (page == 0) {
                        adapter.setData(result.getHistory());
                    }
                }
            }

        }

        // page is not rolled back here; the footer shows ERROR and the refresh indicator stops.
        @Override
        public void onException(BirthdayPlusException exception) {
            dismissLoading();
            listHistory.setRefreshing(false);
            footerView.setStatus(FavouriteLoadFooterView.Status.ERROR);
        }
    };

    /**
     * Increments before requesting; for example, after a refresh of page 0, the first load-more
     * requests page 1.
     */
    @Override
    public void onLoadMore() {
        if (footerView.canLoadMore()) {
            footerView.setStatus(FavouriteLoadFooterView.Status.LOADING);
            page++;
            loadHistory();
        }
    }

    /**
     * Both endpoints take the current page and a size of 10 and report through the shared
     * callback.
     */
    private void loadHistory() {
        switch (type) {
            case 1:
                BirthdayApi.getAccompanyHistory(page, 10, callback);
                break;
            case 2:
                BirthdayApi.getReceivedAccompanyHistory(page, 10, callback);
                break;
            default:
                break;
        }
    }

    /**
     * type selects the endpoint and r becomes source; onActivityCreated reads both back.
     */
    public static AccompanyHistoryFragment newInstance(int type, String r) {
        AccompanyHistoryFragment accompanyHistoryFragment = new AccompanyHistoryFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("r", r);
        accompanyHistoryFragment.setArguments(args);
        return accompanyHistoryFragment;
    }

    /**
     * Adds an 80dp refresh header, converted to pixels with AppConfig.dipToPx, and takes
     * footerView from the recycler; footerView must be set before any callback runs, because both
     * callback outcomes use it.
     */
    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        listHistory.setLayoutManager(layoutManager);
        RelativeLayout headerView = new FavouriteRefreshHeaderView(getActivity());
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.dipToPx(getActivity(), 80.0F)));
        listHistory.setRefreshHeaderView(headerView);
        footerView = (FavouriteLoadFooterView) listHistory.getLoadMoreFooterView();
        listHistory.setOnRefreshListener(this);
        listHistory.setOnLoadMoreListener(this);
        adapter = new HistoryAdapter();
        listHistory.setIAdapter(adapter);
    }

    /**
     * Arguments must be read before the first load: with no "type" key, getInt returns 0 and
     * loadHistory requests nothing.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            source = bundle.getString("r");
        }
        initList();
        loadHistory();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.telvito.birthdayplus.R.layout.accompany_history_fragment, null);
        ButterKnife.bind(this, view);
        return view;
    }


    /**
     * The null check skips calls made before onCreateView has bound the list.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (null == listHistory) {
            return;
        }
        if (!hidden) {
            onRefresh();
        }
    }

    /**
     * Reloads page 0 on every resume once the list exists, so returning to the screen refreshes
     * the rows.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null == listHistory) {
            return;
        }
        onRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (null == listHistory) {
            return;
        }
        if (isVisibleToUser) {
            onRefresh();
        }
    }

    /**
     * page 0 makes the shared callback replace the rows rather than append to them.
     */
    @Override
    public void onRefresh() {
        page = 0;
        loadHistory();
    }

    /**
     * Keeps its own row list: setData clears and refills it, appendData adds to the end, and both
     * redraw all rows.
     */
    class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {
        private ArrayList<AccompanyRecord> items = new ArrayList<>();

        public void appendData(ArrayList<AccompanyRecord> records) {
            items.addAll(records);
            notifyDataSetChanged();
        }

        public void setData(ArrayList<AccompanyRecord> records) {
            items.clear();
            items.addAll(records);
            notifyDataSetChanged();
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HistoryViewHolder(LayoutInflater.from(getActivity()).inflate(com.telvito.birthdayplus.R.layout.accompany_history_item, parent, false));
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, int position) {
            // record.getUser() and its tag list must be non-null, since both are dereferenced
            // without a check.
            AccompanyRecord record = items.get(position);
            Glide.with(getActivity()).load(record.getUser().getAvatar()).centerCrop().into(holder.avatar);
            holder.name.setText(record.getUser().getName());
            holder.title.setText(record.getTitle());
            // Each tag gets a trailing space, so [a, b] gives "a b "; an empty list leaves the
            // text empty and the view hidden.
            StringBuilder sb = new StringBuilder();
            for (String s : record.getUser().getTags()) {
                sb.append(s + " ");
            }
            holder.tags.setText(sb.toString());
            holder.tags.setVisibility(sb.length() > 0 ? View.VISIBLE : View.GONE);
            holder.startTime.setText(formatDuration(record.getStartTime()));
            // Content is hidden when it is null or empty and shown otherwise.
            if (null != record.getContent()) {
                holder.content.setVisibility(record.getContent().length() > 0 ? View.VISIBLE : View.GONE);
                holder.content.setText(record.getContent());
            } else {
                holder.content.setVisibility(View.GONE);
            }

            holder.endTime.setText(formatDuration(record.getEndTime()));
            // The status label and colour follow isCommented: red for commented records, gray
            // otherwise.
            if (record.isCommented()) {
                holder.status.setText("已评价");
                holder.status.setTextColor(getResources().getColor(com.telvito.birthdayplus.R.color.text_red));
            } else {
                holder.status.setText("未评价");
                holder.status.setTextColor(getResources().getColor(com.telvito.birthdayplus.R.color.text_gray2));
            }
            // Listeners are set again on every bind, so a recycled holder acts on its current
            // record.
            holder.itemView.setOnClickListener(view -> copyContent(record, view));
            holder.itemView.setOnLongClickListener(view -> showDeleteDialog(record, view));
            holder.avatar.setOnClickListener(view -> openProfile(record, view));
        }

        /**
         * Opens the record's URL through AppConfig.openUri; a null or empty URL does nothing.
         */
        private void copyContent(AccompanyRecord record, View view) {
            if (!TextUtils.isEmpty(record.getUrl())) {
                AppConfig.openUri(getActivity(), record.getUrl());
            }
        }

        private void openProfile(AccompanyRecord record, View view) {
            Intent intent = new Intent(getActivity(), HomepageActivity.class);
            intent.putExtra("r", source);
            intent.putExtra("uid", String.valueOf(record.getUser().getUserId()));
            startActivity(intent);
        }

        /**
         * Always returns true so the long press is consumed, even when no dialog appears because
         * the activity is finishing or type is 2.
         */
        private boolean showDeleteDialog(AccompanyRecord record, View view) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return true;
            }

            if (type == 2) {
                return true;
            }
            // Only the delete choice calls deleteItem; the cancel button has no listener.
            DialogUtils2.showConfirmDialog(getActivity(), "提示", "是否删除", "删除", position -> deleteItem(record, position), "取消", null);
            return true;
        }

        /**
         * Asks the server to delete by record id; a "status" header of "0" reloads from page 0,
         * and any non-empty "message" header is shown as a toast.
         */
        private void deleteItem(AccompanyRecord record, int position) {
            BirthdayApi.deleteAccompanyRecord(record.getId(), new ApiCallback<BaseResp>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onComplete(int status, BaseResp result) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    if (result == null) {
                        return;
                    }
                    if (result.getHeader("status").equals("0")) {
                        onRefresh();
                    }
                    if (!TextUtils.isEmpty(result.getHeader("message"))) {
                        showToast(result.getHeader("message"));
                    }

                }

                // Failures show the exception message when one is available.
                @Override
                public void onException(BirthdayPlusException exception) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
                        showToast(exception.getMessage());
                    }
                }
            });
        }

        /**
         * Formats seconds as minutes:seconds with each part padded to two digits; 125 gives
         * "02:05", and 3725 gives "62:05" because minutes are never folded into hours.
         */
        private String formatDuration(int second) {
            StringBuilder stringBuilder = new StringBuilder();
            int minutes = second / 60;
            int seconds = second % 60;
            if (minutes < 10) {
                stringBuilder.append("0");
            }
            stringBuilder.append(minutes);
            stringBuilder.append(":");
            if (seconds < 10) {
                stringBuilder.append("0");
            }
            stringBuilder.append(seconds);
            return stringBuilder.toString();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Views are looked up by id in the inflated row; avatar, name and content use the imported R
     * class, and the rest use the app's R.
     */
    class HistoryViewHolder extends BaseViewHolder {
        CircleImageView avatar;
        TextView name;
        TextView title;
        TextView tags;
        TextView startTime;
        TextView endTime;
        TextView status;
        TextView content;

        HistoryViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.tv_name);
            title = itemView.findViewById(com.telvito.birthdayplus.R.id.tv_title);
            tags = itemView.findViewById(com.telvito.birthdayplus.R.id.tv_tags);
            startTime = itemView.findViewById(com.telvito.birthdayplus.R.id.tv_startTime);
            endTime = itemView.findViewById(com.telvito.birthdayplus.R.id.tv_endTime);
            status = itemView.findViewById(com.telvito.birthdayplus.R.id.tv_status);
            content = itemView.findViewById(R.id.tv_content);
        }
    }
}
