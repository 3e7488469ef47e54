/*
 * Shows a paged, vertical list of chat-mark entries for one user id, fetched 10 at a time through
 * BirthdayApi.getChatMarkList. onCreateView binds the views. onActivityCreated then reads the uid
 * argument, builds the adapter and footer, and loads page 0, and the load-more listener asks for
 * later pages. Each response either replaces the adapter data (page 0) or appends to it, toggles
 * the empty view, and sets the footer state that gates further loading. Becoming visible or
 * unhidden reloads from page 0.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.adapter.AccEffectAdapter;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.CommonArrayResp;
import com.telvito.birthdayplus.entity.ChatMarkNewEntity;
import com.telvito.birthdayplus.view.FavouriteLoadFooterView;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;
import com.aspsine.irecyclerview.OnLoadMoreListener;

/**
 * 陪伴效果
 */

public class AccompanyEffectFragment extends BaseFragment implements OnLoadMoreListener {
    /**
     * Index of the next page to fetch. It only advances after a non-empty response and is reset
     * by reload, so every load-more asks for the page after the last non-empty one.
     */
    private int page = 0;
    /**
     * Owner id for the request and the adapter; it is taken from the "uid" argument and can become
     * null if that key is absent.
     */
    private String uid = "";
    private AccEffectAdapter adapter;
    private FavouriteLoadFooterView footerView;
    /**
     * Starts as the adapter's initial list; each response reassigns this field to the response
     * items, and the adapter sees them only through setData or appendData.
     */
    private List<ChatMarkNewEntity> entities = new ArrayList<>();
    @BindView(R.id.recycler_view)
    IRecyclerView recyclerView;
    @BindView(R.id.rlEmptyView)
    RelativeLayout emptyLayout;

    /**
     * Resetting page to 0 makes the next response replace the adapter data instead of appending to
     * it.
     */
    private void reload() {
        page = 0;
        requestEffects();
    }

    /**
     * Of these arguments, onActivityCreated keeps only "uid".
     */
    public static AccompanyEffectFragment newInstance(int type, String r, String uid) {
        AccompanyEffectFragment accompanyHistoryFragment = new AccompanyEffectFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("r", r);
        args.putString("uid", uid);
        accompanyHistoryFragment.setArguments(args);
        return accompanyHistoryFragment;
    }


    /**
     * Requests up to 10 items for the current page; all UI updates happen in the callback, which
     * reads page when the response arrives.
     */
    private void requestEffects() {
        BirthdayApi.getChatMarkList(uid, page, 10, 0, new ApiCallback<CommonArrayResp<ChatMarkNewEntity>>() {
            @Override
            public void onPreExecute() {
                if (AccompanyEffectFragment.this.getActivity() == null || AccompanyEffectFragment.this.getActivity().isFinishing()) {
                    return;
                }
            }

            @Override
            public void onComplete(int status, CommonArrayResp<ChatMarkNewEntity> chatMarkEntityCommonArrayResp) {
                // Responses can arrive after the hosting activity is gone or finishing; returning
                // early keeps them from touching views that are no longer shown.
                if (AccompanyEffectFragment.this.getActivity() == null || AccompanyEffectFragment.this.getActivity().isFinishing()) {
                    return;
                }
                recyclerView.setRefreshing(false);
                // The empty view is shown only when this response has no items and the adapter
                // already holds none; for example, an empty page 2 after 20 loaded rows keeps it
                // hidden.
                if (chatMarkEntityCommonArrayResp == null || chatMarkEntityCommonArrayResp.getItems() == null || chatMarkEntityCommonArrayResp.getItems().size() == 0) {
                    if (adapter.getItemCount() <= 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                // Null items end paging; a non-null list, even an empty one, is still passed to
                // the adapter.
                if (chatMarkEntityCommonArrayResp == null || chatMarkEntityCommonArrayResp.getItems() == null) {
                    footerView.setStatus(FavouriteLoadFooterView.Status.THE_END);
                } else {
                    entities = chatMarkEntityCommonArrayResp.getItems();
                    if (null != adapter) {
                        // page still holds the requested page here, because it is incremented only
                        // below.
                        if (page == 0) {
                            adapter.setData(entities);
                        } else {
                            adapter.appendData(entities);
                        }

                    }

                    footerView.setStatus(FavouriteLoadFooterView.Status.GONE);
                }
                // This runs after the footer was set to GONE above, so an empty but non-null list
                // still ends with THE_END. Example: page 0 returns 10 items and page becomes 1; if
                // page 1 returns none, page stays 1 and the footer shows THE_END.
                if (chatMarkEntityCommonArrayResp != null && chatMarkEntityCommonArrayResp.getItems() != null
                        && chatMarkEntityCommonArrayResp.getItems().size() > 0) {
                    page++;
                } else {
                    footerView.setStatus(FavouriteLoadFooterView.Status.THE_END);
                }
            }

            // page is left unchanged, so the next load-more asks for the same page again; the
            // footer returns to GONE and the error message is shown as a toast.
            @Override
            public void onException(BirthdayPlusException e) {
                if (AccompanyEffectFragment.this.getActivity() == null || AccompanyEffectFragment.this.getActivity().isFinishing()) {
                    return;
                }
                dismissLoading();
                recyclerView.setRefreshing(false);
                footerView.setStatus(FavouriteLoadFooterView.Status.GONE);
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public void onLoadMore() {
        // The footer's canLoadMore decides whether a request starts, and the footer is set to
        // LOADING before the request is sent.
        if (footerView.canLoadMore()) {
            footerView.setStatus(FavouriteLoadFooterView.Status.LOADING);
            requestEffects();
        }
    }


    /**
     * Needs recyclerView bound and uid already read, because the footer comes from the recycler
     * and the adapter receives uid once, at creation.
     */
    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        footerView = (FavouriteLoadFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.setOnLoadMoreListener(this);
        adapter = new AccEffectAdapter(getActivity(), entities);
        adapter.setUid(uid);
        recyclerView.setIAdapter(adapter);
    }

    /**
     * uid is read before initRecycler because the adapter gets uid only at construction; reload
     * then fetches page 0.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getInt("type");
            bundle.getString("r");
            uid = bundle.getString("uid");
        }

        initRecycler();
        reload();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; ButterKnife.bind fills recyclerView and emptyLayout, which
        // the null checks below rely on.
        View view = inflater.inflate(R.layout.acc_effect_fragment_layout, null);
        ButterKnife.bind(this, view);
        return view;
    }


    /**
     * recyclerView is null before onCreateView, so a show or hide at that point makes no request;
     * being shown again reloads page 0.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (null == recyclerView) {
            return;
        }
        if (!hidden) {
            reload();
        }
    }


    /**
     * May be called before the view exists, which is why the null check comes first; becoming
     * visible reloads page 0.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (null == recyclerView) {
            return;
        }
        if (isVisibleToUser) {
            reload();
        }
    }
}
