/*
 * Shows a list where each item can use its own layout. getItemType classifies an item, TypeIndex
 * turns that type object into the int view type RecyclerView needs, and createItem builds the
 * renderer that an ItemViewHolder carries. The renderer gets the bind, attach and detach calls.
 * onCreateViewHolder relies on getItemViewType having just run for the row being created.
 */
package adapter2;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ItemViewHolder;

import com.talnedor.framework.adapter.recycler.util.IAdapter;

import types.TypeIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * 多布局适配器，基于 {@link RecyclerView.Adapter}，支持不同类型的数据用不同布局，<br>
 */
public abstract class MultiItemAdapter<T> extends RecyclerView.Adapter<ItemViewHolder<T>> implements IAdapter<T> {
    /**
     * Type from the latest getItemViewType call; onCreateViewHolder uses it in place of its
     * viewType argument.
     */
    private Object lastViewType;

    private TypeIndex typeResolver;

    private List<T> items;

    /**
     * 构造器，要求子类重写并提供 {@link #createItem(Object)} 的具体实现。
     */
    public MultiItemAdapter(@Nullable List<T> data) {
        // A null list becomes an empty ArrayList, both here and in setData.
        this.items = data == null ? new ArrayList<T>() : data;
        typeResolver = new TypeIndex();
    }

    /**
     * 根据数据及其索引，确定其 item type。
     */
    @NonNull
    public Object getItemType(T t, int position){
        // Default puts every item under type -1, so all rows share one layout unless a subclass
        // overrides this.
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder<T> holder, int position) {
        holder.getRenderer().bindData(items.get(position), position);
    }

    @Override
    @NonNull
    public ItemViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the item type remembered by the preceding getItemViewType call
        return new ItemViewHolder<>(parent.getContext(), parent, createItem(lastViewType));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ItemViewHolder<T> holder) {
        super.onViewAttachedToWindow(holder);

        holder.getRenderer().onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ItemViewHolder<T> holder) {
        super.onViewDetachedFromWindow(holder);

        // Detaching from the window calls the renderer's onRecycled.
        holder.getRenderer().onRecycled();
    }

    public List<T> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Deprecated
    @Override
    public int getItemViewType(int position) {
        // Positions past the end get 99932 without touching lastViewType; with 4 items, position 4
        // takes this branch.
        if(position > items.size() - 1) {
            return 99932;
        }
        lastViewType = getItemType(items.get(position), position);
        return typeResolver.idOf(lastViewType);
    }

    public void setData(List<T> data) {
        this.items = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when it moves.
        return position;
    }
}
