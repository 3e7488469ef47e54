/*
 * Shows a paged, searchable list of either the users the current user follows or the users
 * following them, chosen by the isFollowing argument. onCreateView inflates the list and a
 * separate header layout holding a search box, clear icon and count label; onActivityCreated then
 * reads the flag, configures the list in initView and loads page 0. Every load goes through
 * loadData, which asks BirthdayApi for 20 entries at the current page and passes the reply to
 * requestCallback only if the keyword has not changed since the request. A successful reply
 * appends to the adapter and advances page, so refresh, load-more and search differ only in
 * whether they first clear the list and reset page.
 */
package com.telvito.birthdayplus.fragement;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.ApiCallback;

import com.aspsine.irecyclerview.IRecyclerView;
import de.hdodenhof.circleimageview.CircleImageView;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.HomepageActivity;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.FollowerEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.live.RemarkNickDialog;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;

import java.util.ArrayList;

import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;

public class FollowingFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {
    FollowingAdapter adapter;
    IRecyclerView recyclerView;
    /**
     * True for the followed-users list, false for followers; read from the arguments in
     * onActivityCreated and used by loadData and by the count label.
     */
    boolean following;
    /**
     * Zero-based page index sent with the next request; advanced only by a successful reply and
     * reset to 0 by refresh and by each keyword change.
     */
    private int page;
    /**
     * Header view inflated in onCreateView and added above the items; initView finds the search
     * box, clear icon and count label inside it.
     */
    View emptyView;
    TextView countText;
    /**
     * Current search text; empty means no filter, and it also selects which count label onComplete
     * writes.
     */
    String keyword = "";
    /**
     * Shared handler for every reply that loadData lets through.
     */
    ApiCallback<FollowerEntity> requestCallback = new ApiCallback<FollowerEntity>() {
        @Override
        public void onPreExecute() {
        }

        @Override
        public void onComplete(int i, FollowerEntity followerEntity) {
            // A reply can arrive after the host activity has gone; touching the views is then
            // skipped.
            if (FollowingFragment.this.getActivity() == null || FollowingFragment.this.getActivity().isFinishing()) {
                return;
            }
            FollowingFragment.this.recyclerView.setRefreshing(false);
            // Rows are appended, not replaced, so any caller that wants a fresh list must clear
            // the adapter before loading.
            FollowingFragment.this.adapter.appendItems(followerEntity.getFollowers());
            // Advancing here rather than when the request is sent means a failed page is requested
            // again by the next load-more.
            FollowingFragment.this.page++;
            // With no keyword the label names the whole following or follower list; with one it
            // labels a search result. Both show the value returned by getGender() in parentheses.
            if (TextUtils.isEmpty(FollowingFragment.this.keyword)) {
                FollowingFragment.this.countText.setText((FollowingFragment.this.following ? "全部关注：(" : "全部粉丝：( ") + followerEntity.getGender() + ")");
            } else {
                FollowingFragment.this.countText.setText("搜索结果(" + followerEntity.getGender() + ")");
            }
        }

        @Override
        public void onException(BirthdayPlusException e) {
            // Guards against a reply after the fragment has been detached, when there is no
            // context for the toast.
            if (FollowingFragment.this.getContext() == null) {
                return;
            }
            FollowingFragment.this.recyclerView.setRefreshing(false);
            Toast.makeText(FollowingFragment.this.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Advanced on every keyword change, so replies to requests made for an earlier keyword are
     * ignored.
     */
    private int searchGeneration;

    private void loadData() {
        // Captured at request time and compared when the reply arrives. Example: typing "a" then
        // "ab" moves the generation from 0 to 1 to 2; a late reply to the "a" request carries 1,
        // fails the check, and is dropped.
        final int requestGeneration = this.searchGeneration;
        ApiCallback<FollowerEntity> callback = new ApiCallback<FollowerEntity>() {
            @Override
            public void onPreExecute() {
                // onPreExecute is forwarded without the generation check, since it carries no
                // data.
                FollowingFragment.this.requestCallback.onPreExecute();
            }

            @Override
            public void onComplete(int i, FollowerEntity followerEntity) {
                if (requestGeneration == FollowingFragment.this.searchGeneration) {
                    FollowingFragment.this.requestCallback.onComplete(i, followerEntity);
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                if (requestGeneration == FollowingFragment.this.searchGeneration) {
                    FollowingFragment.this.requestCallback.onException(e);
                }
            }
        };
        // Both endpoints take the keyword, the page and a page size of 20; only the followings
        // call takes an extra leading argument, passed as null.
        if (this.following) {
            BirthdayApi.getFollowings(null, this.keyword, this.page, 20, callback);
        } else {
            BirthdayApi.getFollowers(this.keyword, this.page, 20, callback);
        }
    }

    /**
     * The flag goes into the arguments bundle so onActivityCreated can read it back, including
     * after the system recreates the fragment.
     */
    public static FollowingFragment newInstance(boolean isFollowing) {
        FollowingFragment followingFragment = new FollowingFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFollowing", isFollowing);
        followingFragment.setArguments(bundle);
        return followingFragment;
    }

    /**
     * Needs onCreateView to have run first, since it uses recyclerView and emptyView set there.
     */
    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        RelativeLayout relativeLayout = new FavouriteRefreshHeaderView(getActivity());
        // The refresh header is full width and 80dp tall.
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BirthdayUtils.dipToPx(getActivity(), 80.0f)));
        this.recyclerView.setRefreshHeaderView(relativeLayout);
        this.recyclerView.setRefreshEnabled(true);
        this.recyclerView.setLoadMoreEnabled(true);
        this.recyclerView.setOnRefreshListener(this);
        this.recyclerView.setOnLoadMoreListener(this);
        this.adapter = new FollowingAdapter();
        this.recyclerView.setIAdapter(this.adapter);
        // The header is added after the adapter is set, and the search views are looked up inside
        // it, not in the fragment's root.
        this.recyclerView.addHeaderView(this.emptyView);
        final EditText editText = (EditText) this.emptyView.findViewById(2131297289);
        final ImageView imageView = (ImageView) this.emptyView.findViewById(2131297939);
        this.countText = (TextView) this.emptyView.findViewById(2131298884);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each change starts a new search from page 0: the generation bump invalidates any
                // request still in flight, and the list is emptied before the first page for the
                // new text is loaded.
                FollowingFragment.this.keyword = charSequence.toString();
                FollowingFragment.this.searchGeneration++;
                FollowingFragment.this.page = 0;
                FollowingFragment.this.adapter.clear();
                FollowingFragment.this.adapter.notifyDataSetChanged();
                FollowingFragment.this.loadData();
                // The clear icon shows only while there is text.
                imageView.setVisibility(charSequence.length() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged, which reloads the unfiltered list and
                // hides this icon.
                editText.setText("");
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // getArguments() is non-null here only when the fragment was created through newInstance.
        this.following = getArguments().getBoolean("isFollowing");
        initView();
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflated without a parent, so the XML layout parameters of the root element are not
        // applied.
        View rootView = layoutInflater.inflate(2131493287, null);
        this.emptyView = layoutInflater.inflate(2131493285, null);
        this.recyclerView = (IRecyclerView) rootView.findViewById(2131299196);
        return rootView;
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the last one loaded, using the current keyword.
        loadData();
    }

    @Override
    public void onRefresh() {
        // The adapter is created in initView, so a refresh before that only resets the page and
        // loads.
        if (this.adapter != null) {
            this.adapter.clear();
            this.adapter.notifyDataSetChanged();
        }
        this.page = 0;
        loadData();
    }

    /**
     * Backs the list with an in-memory ArrayList that grows page by page; clear and appendItems
     * both notify the view themselves.
     */
    class FollowingAdapter extends RecyclerView.Adapter {
        ArrayList<FollowerEntity> items = new ArrayList<>();

        FollowingAdapter() {
        }

        public void clear() {
            this.items.clear();
            notifyDataSetChanged();
        }

        public void appendItems(ArrayList<FollowerEntity> followers) {
            // followers must be non-null, since ArrayList.addAll throws on null.
            this.items.addAll(followers);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            FollowerViewHolder followerViewHolder = (FollowerViewHolder) viewHolder;
            final FollowerEntity followerEntity = this.items.get(position);
            // The default avatar drawable shows while the image loads.
            Glide.with(FollowingFragment.this.getActivity()).load(followerEntity.getAvatar()).placeholder(R.drawable.default_avator).into(followerViewHolder.avatar);
            followerViewHolder.nameText.setText(followerEntity.getNickname());
            // For another user, on API 19 and above and only while the activity is alive, the name
            // view is handed to RemarkNickDialog along with the follower id, after the nickname
            // has been set as its starting text.
            if (Build.VERSION.SDK_INT >= 19 && BirthdayUtils.isOtherUser(followerEntity.getFollowerId()) && FollowingFragment.this.getActivity() != null && !FollowingFragment.this.getActivity().isFinishing()) {
                RemarkNickDialog.Companion.create(FollowingFragment.this.getActivity()).loadNicknameInto(followerEntity.getFollowerId(), followerViewHolder.nameText);
            }
            // The fans label shows the value of getLevel().
            followerViewHolder.fansText.setText("粉丝：" + followerEntity.getLevel());
            followerViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(FollowingFragment.this.getActivity(), HomepageActivity.class);
                    // The id is passed as a String extra named uid, built by string concatenation.
                    intent.putExtra("uid", "" + followerEntity.getFollowerId());
                    FollowingFragment.this.startActivity(intent);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated against the parent without attaching, so the row keeps its XML layout
            // parameters and the RecyclerView adds it itself.
            return new FollowerViewHolder(LayoutInflater.from(FollowingFragment.this.getContext()).inflate(2131493286, viewGroup, false));
        }

        class FollowerViewHolder extends RecyclerView.ViewHolder {
            CircleImageView avatar;
            TextView fansText;
            LinearLayout itemLayout;
            TextView nameText;

            /**
             * Looks up the row's views once, so onBindViewHolder only fills them.
             */
            public FollowerViewHolder(View view) {
                super(view);
                this.avatar = (CircleImageView) view.findViewById(R.id.avatar);
                this.nameText = (TextView) view.findViewById(2131298785);
                this.fansText = (TextView) view.findViewById(2131298879);
                this.itemLayout = (LinearLayout) view.findViewById(2131297818);
            }
        }
    }
}
