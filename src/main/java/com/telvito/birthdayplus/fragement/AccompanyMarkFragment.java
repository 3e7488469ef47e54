/*
 * Shows one user's chat marks as a paged list in an IRecyclerView, with an empty-state layout.
 * newInstance stores the user id in the arguments, and onActivityCreated reads it back, builds the
 * list and adapter, and then asks for the first page. Each reply to requestMarks replaces the
 * adapter data when page is 0 and appends it otherwise. page advances only when a reply holds
 * items. The load-more footer's status decides whether scrolling to the end asks for more, and the
 * list is requested again whenever the fragment is shown or becomes visible to the user.
 */
package com.telvito.birthdayplus.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.adapter.AccMarkAdapter;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.CommonArrayResp;
import com.telvito.birthdayplus.entity.ChatMarkNewEntity;
import com.telvito.birthdayplus.view.FavouriteLoadFooterView;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

public class AccompanyMarkFragment extends BaseFragment implements OnLoadMoreListener {
    @BindView(R.id.emptyLayout)
    RelativeLayout emptyLayout;
    @BindView(R.id.recyclerView)
    IRecyclerView recyclerView;
    private AccMarkAdapter adapter;
    /**
     * Zero-based page index sent with each request. While it is 0 a reply replaces the adapter's
     * items, and it grows by one after each reply that holds items.
     */
    private int page = 0;
    /**
     * Taken from the recycler view in initRecyclerView. Replies set its status, and onLoadMore
     * reads canLoadMore from it, so it must be set before the first request.
     */
    private FavouriteLoadFooterView footerView;
    /**
     * Replaced by the uid argument in onActivityCreated before the first request is sent.
     */
    private String userId = "";
    /**
     * Handed to the adapter when it is created. Each reply with items then reassigns it to that
     * reply's list, which is passed to setData or appendData.
     */
    private List<ChatMarkNewEntity> list = new ArrayList<>();

    private void refreshData() {
        requestMarks();
    }

    /**
     * Stores type, r and uid in the arguments. onActivityCreated reads all three but keeps only
     * uid.
     */
    public static AccompanyMarkFragment newInstance(int from, String r, String uid) {
        AccompanyMarkFragment f = new AccompanyMarkFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", from);
        bundle.putString("r", r);
        bundle.putString("uid", uid);
        f.setArguments(bundle);
        return f;
    }

    private void requestMarks() {
        BirthdayApi.getNewChatMarks(userId, page, 10, 1, new ApiCallback<CommonArrayResp<ChatMarkNewEntity>>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int status, CommonArrayResp<ChatMarkNewEntity> result) {
                // Skips every view update once the host activity is gone or finishing, since the
                // reply can arrive after the fragment has lost its views.
                if (getActivity() != null && (getActivity() == null || !getActivity().isFinishing())) {
                    recyclerView.setRefreshing(false);
                    // The empty layout appears only when this reply brings nothing and the adapter
                    // already has no items. For example, an empty third page after 20 loaded items
                    // keeps the layout hidden. The item count is read before this reply's items
                    // are added.
                    if ((result == null || result.getItems() == null || result.getItems().size() == 0) && adapter.getItemCount() <= 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }

                    if (result != null && result.getItems() != null) {
                        list = result.getItems();
                        if (adapter != null) {
                            // The first page replaces whatever the adapter showed before, and
                            // later pages are appended below it.
                            if (page == 0) {
                                adapter.setData(list);
                            } else {
                                adapter.appendData(list);
                            }
                        }

                        // This GONE is overwritten with THE_END by the next check when the reply's
                        // item list exists but is empty.
                        footerView.setStatus(FavouriteLoadFooterView.Status.GONE);
                    } else {
                        footerView.setStatus(FavouriteLoadFooterView.Status.THE_END);
                    }

                    // For example, after pages 0 and 1 each return items, page is 2. An empty
                    // reply leaves page at 2 and marks the footer THE_END, so any later request
                    // asks for page 2 again.
                    if (result != null && result.getItems() != null && result.getItems().size() > 0) {
                        page++;
                    } else {
                        footerView.setStatus(FavouriteLoadFooterView.Status.THE_END);
                    }
                }
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                // Stops the refresh spinner, hides the footer and shows the error text. page is
                // left unchanged, so the next request asks for the same page again.
                if (getActivity() != null && (getActivity() == null || !getActivity().isFinishing())) {
                    dismissLoading();
                    recyclerView.setRefreshing(false);
                    footerView.setStatus(FavouriteLoadFooterView.Status.GONE);
                    Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The load-more footer is cast to FavouriteLoadFooterView, so the layout's footer must be
        // of that type. This cast fails with a ClassCastException otherwise.
        footerView = (FavouriteLoadFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.setOnLoadMoreListener(this);
        adapter = new AccMarkAdapter(getActivity(), list);
        recyclerView.setIAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so no parent layout params are applied to the root view.
        View view = inflater.inflate(R.layout.fragment_accompany_mark, null);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();

        if (args != null) {
            int from = args.getInt("type");
            String r = args.getString("r");
            userId = args.getString("uid");
        }

        // Must run before refreshData, because the reply handlers use adapter, footerView and
        // recyclerView.
        initRecyclerView();

        refreshData();

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hide or show change can come before onCreateView has bound the views. In that case
        // nothing is requested.
        if (recyclerView == null) {
            return;
        }

        // page is not reset here, so this request goes on from the current page and its items are
        // appended.
        if (!hidden) {
            refreshData();
        }
    }


    @Override
    public void onLoadMore() {
        // Requests more only when the footer reports that loading is allowed.
        if (footerView.canLoadMore()) {
            refreshData();
        }
    }

    /**
     * Loads when the fragment becomes visible once the list is set up. Before that, the first load
     * is made in onActivityCreated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (adapter != null) {
            if (isVisibleToUser) {
                refreshData();
            }
        }
    }

}
