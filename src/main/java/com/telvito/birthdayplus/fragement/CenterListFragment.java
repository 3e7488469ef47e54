/*
 * Shows a vertical pull-to-refresh list whose adapter, refresh listener and load-more listener all
 * come from the caller, plus a no-network view and an empty view. The caller must set these before
 * onCreateView, because setupRecyclerView reads them only there. A null adapter leaves the list
 * without one and shows the empty view. The refresh listener is the single reload path: it runs on
 * view creation, on resume when the application's background flag is set, and on taps of the
 * empty, no-network and refresh views.
 */
package com.telvito.birthdayplus.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;

public class CenterListFragment extends BaseFragment {
    @BindView(2131299196)
    IRecyclerView recyclerView;
    @BindView(2131298834)
    LinearLayout noInternetLayout;
    @BindView(2131300526)
    TextView tvNointernet;
    @BindView(2131299919)
    LinearLayout topLayout;
    @BindView(2131296750)
    Button btnRefresh;
    @BindView(2131299361)
    LinearLayout rlNothing;
    /**
     * Read only in onCreateView, so calling setAdapter after the view exists does not change the
     * list.
     */
    RecyclerView.Adapter adapter;
    /**
     * Public and read on view creation, on resume and on each reload tap. When it is null, refresh
     * is never enabled and reload taps do nothing.
     */
    public OnRefreshListener refreshListener;
    public OnLoadMoreListener loadMoreListener;
    Unbinder unbinder;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflated with a null parent, so layout params on the layout's root are not resolved
        // against a container.
        View root = layoutInflater.inflate(getLayoutId(), null);
        unbinder = ButterKnife.bind(this, root);
        // Must run after bind, because it dereferences recyclerView.
        setupRecyclerView(this.adapter);
        if (refreshListener != null) {
            // Starts the first load as soon as the views are bound, so a listener that calls
            // setRefreshing already finds recyclerView set.
            refreshListener.onRefresh();
        }
        setupListeners();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields. From then on, setRefreshing, showEmptyState and hideEmptyViews
        // return quietly through their null checks. refreshNoNetworkState's offline branch and
        // setupListeners dereference fields directly, so call them only while the view exists.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on resume only when the application singleton reports its background flag and a
        // listener has been set.
        if (MyApplication.getInstance().isBackgroundFlag() && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    @LayoutRes
    public int getLayoutId() {
        // Layout inflated in onCreateView. A subclass that overrides this must keep every bound id
        // in its layout.
        return 2131493310;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void setRefreshing(boolean isRefreshing) {
        // Covers calls made before onCreateView and after onDestroyView.
        if (recyclerView == null) return;
        recyclerView.setRefreshing(isRefreshing);
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setupRecyclerView(RecyclerView.Adapter adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        FavouriteRefreshHeaderView headerView = new FavouriteRefreshHeaderView(getContext());
        // Full-width header whose height is 80dp converted to pixels for the current display.
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.dpToPx(getActivity(), 80.0F)));
        recyclerView.setRefreshHeaderView(headerView);

        // Load-more and refresh are switched on only when their listener was set beforehand;
        // otherwise this method leaves that gesture untouched.
        if (loadMoreListener != null) {
            recyclerView.setLoadMoreEnabled(true);
            recyclerView.setOnLoadMoreListener(loadMoreListener);
        }

        if (refreshListener != null) {
            recyclerView.setRefreshEnabled(true);
            recyclerView.setOnRefreshListener(refreshListener);
        }
        if (adapter != null) {
            recyclerView.setIAdapter(adapter);
        } else {
            // With no adapter the list is never given one, and the empty view stays as the visible
            // content.
            showEmptyState();
        }
    }

    /**
     * 添加事件
     */
    public void setupListeners() {
        noInternetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });

        rlNothing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    /**
     * 断网状态检测
     */
    public void refreshNoNetworkState() {
        // Offline shows only the no-network view. Online falls back to the empty view rather than
        // hiding both, so callers use hideEmptyViews once data has arrived.
        if (!isNetworkAvailable()) {
            noInternetLayout.setVisibility(View.VISIBLE);
            rlNothing.setVisibility(View.GONE);
        } else {
            showEmptyState();
        }
    }

    /**
     * 空布局
     */
    public void showEmptyState() {
        if (rlNothing != null) {
            rlNothing.setVisibility(View.VISIBLE);
        }

        if (noInternetLayout != null) {
            noInternetLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both overlays, leaving the list visible. The null checks allow calls after the view is
     * destroyed.
     */
    public void hideEmptyViews() {
        if (rlNothing != null) {
            rlNothing.setVisibility(View.GONE);
        }

        if (noInternetLayout != null) {
            noInternetLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the adapter. Listeners still have to be set before the fragment creates its
     * view.
     */
    public static CenterListFragment newInstance(RecyclerView.Adapter adapter) {
        CenterListFragment fragment = new CenterListFragment();
        fragment.setAdapter(adapter);
        return fragment;
    }
}
