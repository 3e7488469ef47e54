/*
 * Wraps another RecyclerView adapter and adds up to three extra rows around its items: a header at
 * position 0, a footer at the last position, and an empty-state row right after the header while
 * the inner adapter has no items. Positions move by getHeaderCount() in both directions. Change
 * events from the inner adapter are re-sent shifted up, and view-type and bind calls are passed
 * down shifted back. Extra rows use fixed view types and get a PlaceholderViewHolder that wraps
 * the stored view. They are not bound, and the inner adapter's window and recycle callbacks never
 * see them. For a GridLayoutManager the constructor installs a span lookup so these rows fill a
 * whole row.
 */
package adapter2;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.jetbrains.anko.DimensionsKt;

/**
 * Adapter for {@link RecyclerView} which supports Header/Footer/Empty states.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Layout manager given at construction; setHeaderView and setEmptyView read its type and
     * orientation to build layout params for the extra views.
     */
    private RecyclerView.LayoutManager layoutManager;

    private RecyclerView.Adapter innerAdapter;

    /**
     * Set only through setEmptyView and may be null; onBindViewHolder needs it to size the empty
     * row from the list height.
     */
    private RecyclerView recyclerView;

    /**
     * Recomputed by every getItemCount call while an empty view is set: true when the inner
     * adapter has zero items. The insert observer reads it to tell whether an empty row was on
     * screen.
     */
    private boolean emptyShown = false;

    @Nullable
    private View headerView = null;

    @Nullable
    private View footerView = null;

    @Nullable
    private View emptyView = null;

    // View types: 99930 header, 99931 footer, 99932..99934 empty view
    private int emptyViewType = 99932;

    /**
     * Read only inside configureSpanSize, which runs once from the constructor, so changing it
     * later has no effect.
     */
    public boolean skipSpanLookup = false;

    public String tag;

    /**
     * Holder for header, footer and empty rows; its class is how the window and recycle callbacks
     * recognise rows that must not reach the inner adapter.
     */
    private static class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        PlaceholderViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Constructs a {@link HeaderFooterAdapter} instance.<br>
     *
     * @param adapter          the real adapter,
     * @param layoutManager    {@link RecyclerView}'s layoutManager,
     * @param skipSpanLookup   true to skip configuring the default {@link GridLayoutManager.SpanSizeLookup}.
     */
    public HeaderFooterAdapter(@NonNull RecyclerView.Adapter adapter,
            @NonNull RecyclerView.LayoutManager layoutManager,
            boolean skipSpanLookup) {
        this.skipSpanLookup = skipSpanLookup;
        this.innerAdapter = adapter;
        // Keeps this adapter's notifications in step with the inner adapter by adding the header
        // offset to every position; with a header, an insert at inner position 3 is reported at
        // outer position 4.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                HeaderFooterAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                HeaderFooterAdapter.this.notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                HeaderFooterAdapter.this.notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
                // emptyShown is read before getItemCount recomputes it, so it still holds the
                // state from before the insert; the empty row is then reported removed at the
                // position just after the inserted rows, e.g. header plus 2 new items gives 3.
                if (emptyShown && getItemCount() != 0) {
                    HeaderFooterAdapter.this.notifyItemRemoved(getHeaderCount() + itemCount);
                    emptyShown = false;
                }
            }
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                HeaderFooterAdapter.this.notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
                // When the last inner item is removed and an empty view exists, the empty row is
                // reported inserted at the first position after the header.
                if (emptyView != null && innerAdapter.getItemCount() == 0) {
                    HeaderFooterAdapter.this.notifyItemInserted(getHeaderCount());
                }
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                HeaderFooterAdapter.this.notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
            }
        });
        this.layoutManager = layoutManager;
        // Only a grid manager gets a span lookup; StaggeredGridLayoutManager rows are widened per
        // view through full-span params in applyLayoutParams.
        if (layoutManager instanceof GridLayoutManager) {
            configureSpanSize(this, (GridLayoutManager) layoutManager);
        }
    }

    /**
     * The header adds 0 or 1 to every position offset in this class.
     */
    public int getHeaderCount() {
        return headerView != null ? 1 : 0;
    }

    public void removeFooter() {
        if (footerView != null) {
            footerView = null;
            // getItemCount no longer counts the footer, so it equals the footer's old index:
            // header, 5 items and footer give 7 rows with the footer at 6, and after clearing
            // getItemCount returns 6.
            notifyItemRemoved(getItemCount());
        }
    }

    @Nullable
    public View getEmptyView() {
        return emptyView;
    }

    /**
     * Empty hook called by setEmptyView with the new view (possibly null) before it is stored;
     * subclasses can override it to react to the change.
     */
    public void onEmptyViewReplaced(View emptyView) {
    }

    /**
     * Stretches an extra view across the cross axis. In a vertical list it gets MATCH_PARENT width
     * and keeps its own height; in a horizontal list it keeps its width and gets MATCH_PARENT
     * height. A view without params counts as MATCH_PARENT by WRAP_CONTENT. A null view does
     * nothing, not even a refresh.
     */
    private void applyLayoutParams(@Nullable View view, RecyclerView.LayoutManager layoutManager) {
        if (view != null) {
            int width  = view.getLayoutParams() != null ? view.getLayoutParams().width : ViewGroup.LayoutParams.MATCH_PARENT;
            int height = view.getLayoutParams() != null ? view.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT;
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams params;
                if (((StaggeredGridLayoutManager) layoutManager).getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                    params = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                } else {
                    params = new StaggeredGridLayoutManager.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                // Full span makes the row cover every column of a staggered grid.
                params.setFullSpan(true);
                view.setLayoutParams(params);
            } else if (layoutManager instanceof LinearLayoutManager) {
                RecyclerView.LayoutParams params;
                if (((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL) {
                    params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                } else {
                    params = new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                view.setLayoutParams(params);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Gives each header, footer and empty-view type the full span count and every other row one
     * column; with 3 columns the header spans 3 and each inner item spans 1.
     */
    private void configureSpanSize(final RecyclerView.Adapter adapter, final GridLayoutManager gridLayoutManager) {
        if (skipSpanLookup) {
            return;
        }
        final GridLayoutManager.SpanSizeLookup defaultSpanSizeLookup =  new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // adapter is this wrapper, so position is an outer position and header, footer and
                // empty types are visible here.
                int viewType = adapter.getItemViewType(position);
                // Header, footer and empty views take the full row
                switch (viewType) {
                    case 99930:
                    case 99931:
                    case 99932:
                    case 99933:
                    case 99934:return gridLayoutManager.getSpanCount();
                    default:return 1;
                }
            }
        };
        gridLayoutManager.setSpanSizeLookup(defaultSpanSizeLookup);
    }

    /**
     * Inner count, plus one each for header and footer, plus one for the empty row only when the
     * inner adapter is empty; header, footer, empty view and zero items give 3. Also updates
     * emptyShown as a side effect.
     */
    @Override
    public int getItemCount() {
        int extraCount = 0;
        int count = innerAdapter.getItemCount();
        if (headerView != null) {
            extraCount++;
        }

        if (footerView != null) {
            extraCount++;
        }

        if (emptyView != null) {
            if (count == 0) {
                extraCount++;
                emptyShown = true;
            } else {
                emptyShown = false;
            }
        }

        return count + extraCount;
    }

    /**
     * Checks run in the order header, footer, empty. With a header, an empty view and no items,
     * the count is 2: position 0 is the header and position 1 is the empty row. Every other
     * position maps to inner position minus header count.
     */
    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return 99930;
        } else if (footerView != null && position == (getItemCount() - 1)) {
            return 99931;
        } else if (emptyView != null && innerAdapter.getItemCount() == 0 && position == getHeaderCount()) {
            return emptyViewType;
        }
        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        innerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        innerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 99930:
            case 99931:
            case 99932:
            case 99933:
            case 99934:
                break;
            default:
                innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }

        // Runs only if a RecyclerView was passed to setEmptyView. The empty row gets the list
        // height minus the header height, but never less than DimensionsKt.dip(recyclerView, 150). For
        // example, a 1200 list and a 300 header give 900.
        if ((getItemViewType(position) == 99933 ||
                getItemViewType(position) == 99934 ||
                getItemViewType(position) == 99932 ) && recyclerView != null) {
            // Edits the empty view's params in place; both kinds set by applyLayoutParams are
            // RecyclerView.LayoutParams, so the cast holds for views that went through it.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
            // getHeight() stays 0 until the header has been laid out, so the empty row can first
            // get the full list height.
            int headerViewHeight = headerView != null ? headerView.getHeight() : 0;
            params.height = Math.max(recyclerView.getHeight() - headerViewHeight, DimensionsKt.dip(recyclerView, 150));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header, footer and empty rows wrap the single stored View instance, so each can back
        // only one holder at a time.
        switch (viewType) {
            case 99930:
                return new PlaceholderViewHolder(headerView);
            case 99931:
                return new PlaceholderViewHolder(footerView);
            case 99932:
                return new PlaceholderViewHolder(emptyView);
            case 99933:
                return new PlaceholderViewHolder(emptyView);
            case 99934:
                return new PlaceholderViewHolder(emptyView);
            default:
                return innerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Passing the current view again returns early and leaves viewType and recyclerView unchanged.
     * A non-null view is refreshed through applyLayoutParams; null is refreshed here, because
     * applyLayoutParams skips null.
     */
    public void setEmptyView(@Nullable View view, @Nullable RecyclerView recyclerView, int viewType) {
        if (emptyView == view) return;
        onEmptyViewReplaced(view);
        emptyViewType = viewType;
        emptyView = view;
        this.recyclerView = recyclerView;
        applyLayoutParams(emptyView, layoutManager);
        if (emptyView == null) {
            notifyDataSetChanged();
        }
    }

    public void setHeaderView(@Nullable View view) {
        // Same early return and refresh rules as setEmptyView.
        if (headerView == view) return;
        headerView = view;
        applyLayoutParams(headerView, layoutManager);
        if (headerView == null) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only holders built by the inner adapter are forwarded; placeholders belong to this
        // wrapper.
        if (holder instanceof PlaceholderViewHolder) {
            return;
        }
        innerAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof PlaceholderViewHolder) {
            return;
        }
        innerAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof PlaceholderViewHolder) {
            return;
        }
        innerAdapter.onViewRecycled(holder);
    }
}
