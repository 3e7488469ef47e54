// Stand-in for the IRecyclerView library's (com.aspsine:irecyclerview) IRecyclerView: a RecyclerView that wraps
// the app's adapter with a refresh header row, a header container, a footer container and a load-more footer row.
// Refreshing is started and stopped through setRefreshing (no pull gesture); load-more fires when the list is
// scrolled to its last row.
package com.aspsine.irecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class IRecyclerView extends RecyclerView {
    private boolean refreshEnabled;
    private boolean loadMoreEnabled;
    private boolean refreshing;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private FrameLayout refreshHeaderContainer;
    private LinearLayout headerContainer;
    private LinearLayout footerContainer;
    private FrameLayout loadMoreFooterContainer;
    private View refreshHeaderView;
    private View loadMoreFooterView;
    private RecyclerView.Adapter iAdapter;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // the layout names its load-more footer row (app:loadMoreFooterLayout)
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("loadMoreFooterLayout".equals(attrs.getAttributeName(i))) {
                setLoadMoreFooterView(LayoutInflater.from(context).inflate(attrs.getAttributeResourceValue(i, 0), null, false));
            }
        }
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (loadMoreFooterContainer != null) {
            loadMoreFooterContainer.setVisibility(enabled ? VISIBLE : GONE);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /** Shows the refresh header and tells the listener to refresh; false hides the header again. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && !this.refreshing && refreshEnabled) {
            this.refreshing = true;
            setRefreshHeaderShown(true);
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        } else if (!refreshing) {
            this.refreshing = false;
            setRefreshHeaderShown(false);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshHeaderView(View view) {
        ensureRefreshHeaderContainer();
        refreshHeaderContainer.removeAllViews();
        refreshHeaderView = view;
        if (view != null) {
            refreshHeaderContainer.addView(view);
        }
        setRefreshHeaderShown(refreshing);
    }

    public View getRefreshHeaderView() {
        return refreshHeaderView;
    }

    public void setLoadMoreFooterView(View view) {
        ensureLoadMoreFooterContainer();
        loadMoreFooterContainer.removeAllViews();
        loadMoreFooterView = view;
        if (view != null) {
            loadMoreFooterContainer.addView(view);
        }
    }

    public View getLoadMoreFooterView() {
        return loadMoreFooterView;
    }

    public LinearLayout getHeaderContainer() {
        ensureHeaderContainer();
        return headerContainer;
    }

    public LinearLayout getFooterContainer() {
        ensureFooterContainer();
        return footerContainer;
    }

    public void addHeaderView(View view) {
        getHeaderContainer().addView(view);
        if (getAdapter() != null) {
            getAdapter().notifyItemChanged(1);
        }
    }

    public void addFooterView(View view) {
        getFooterContainer().addView(view);
        if (getAdapter() != null) {
            getAdapter().notifyItemChanged(getAdapter().getItemCount() - 2);
        }
    }

    public RecyclerView.Adapter getIAdapter() {
        return iAdapter;
    }

    public void setIAdapter(RecyclerView.Adapter adapter) {
        iAdapter = adapter;
        ensureRefreshHeaderContainer();
        ensureHeaderContainer();
        ensureFooterContainer();
        ensureLoadMoreFooterContainer();
        setAdapter(adapter == null ? null : new WrapperAdapter(adapter, refreshHeaderContainer, headerContainer,
                footerContainer, loadMoreFooterContainer));
    }

    private void checkLoadMore() {
        if (!loadMoreEnabled || refreshing || onLoadMoreListener == null || getAdapter() == null) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        int last = -1;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
        }
        if (last >= 0 && last >= getAdapter().getItemCount() - 1 && iAdapter != null && iAdapter.getItemCount() > 0) {
            onLoadMoreListener.onLoadMore();
        }
    }

    private void setRefreshHeaderShown(boolean shown) {
        if (refreshHeaderContainer != null) {
            ViewGroup.LayoutParams lp = refreshHeaderContainer.getLayoutParams();
            if (lp != null) {
                lp.height = shown ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
                refreshHeaderContainer.setLayoutParams(lp);
            }
        }
    }

    private void ensureRefreshHeaderContainer() {
        if (refreshHeaderContainer == null) {
            refreshHeaderContainer = new FrameLayout(getContext());
            refreshHeaderContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
    }

    private void ensureHeaderContainer() {
        if (headerContainer == null) {
            headerContainer = new LinearLayout(getContext());
            headerContainer.setOrientation(LinearLayout.VERTICAL);
            headerContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void ensureFooterContainer() {
        if (footerContainer == null) {
            footerContainer = new LinearLayout(getContext());
            footerContainer.setOrientation(LinearLayout.VERTICAL);
            footerContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void ensureLoadMoreFooterContainer() {
        if (loadMoreFooterContainer == null) {
            loadMoreFooterContainer = new FrameLayout(getContext());
            loadMoreFooterContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            loadMoreFooterContainer.setVisibility(loadMoreEnabled ? VISIBLE : GONE);
        }
    }

    /** Puts the four extra rows around the app's adapter and keeps grid rows for them full width. */
    static class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        static final int REFRESH_HEADER = Integer.MIN_VALUE;
        static final int HEADER = Integer.MIN_VALUE + 1;
        static final int FOOTER = Integer.MAX_VALUE - 1;
        static final int LOAD_MORE_FOOTER = Integer.MAX_VALUE;

        private final RecyclerView.Adapter adapter;
        private final View refreshHeader;
        private final View header;
        private final View footer;
        private final View loadMoreFooter;

        WrapperAdapter(RecyclerView.Adapter adapter, View refreshHeader, View header, View footer, View loadMoreFooter) {
            this.adapter = adapter;
            this.refreshHeader = refreshHeader;
            this.header = header;
            this.footer = footer;
            this.loadMoreFooter = loadMoreFooter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 2, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + 2, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 2, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 2, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) lm;
                final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int type = getItemViewType(position);
                        if (type == REFRESH_HEADER || type == HEADER || type == FOOTER || type == LOAD_MORE_FOOTER) {
                            return grid.getSpanCount();
                        }
                        return inner == null ? 1 : inner.getSpanSize(position - 2);
                    }
                });
            }
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + 4;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return REFRESH_HEADER;
            if (position == 1) return HEADER;
            int n = adapter.getItemCount();
            if (position == n + 2) return FOOTER;
            if (position == n + 3) return LOAD_MORE_FOOTER;
            return adapter.getItemViewType(position - 2);
        }

        @Override
        public long getItemId(int position) {
            if (position < 2 || position >= adapter.getItemCount() + 2) return NO_ID;
            return adapter.getItemId(position - 2);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case REFRESH_HEADER: return new ContainerHolder(refreshHeader);
                case HEADER: return new ContainerHolder(header);
                case FOOTER: return new ContainerHolder(footer);
                case LOAD_MORE_FOOTER: return new ContainerHolder(loadMoreFooter);
                default: return adapter.onCreateViewHolder(parent, viewType);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (position >= 2 && position < adapter.getItemCount() + 2) {
                adapter.onBindViewHolder(holder, position - 2);
            }
        }

        static class ContainerHolder extends RecyclerView.ViewHolder {
            ContainerHolder(View itemView) {
                super(detach(itemView));
            }

            private static View detach(View view) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                return view;
            }
        }
    }
}
