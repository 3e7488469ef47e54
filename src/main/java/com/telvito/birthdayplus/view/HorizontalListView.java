package com.telvito.birthdayplus.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A horizontally scrolling row of the adapter's views. Every item view is created when the
 * adapter is set or changes, which suits the short lists it is used for.
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout row;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Shows the items as a row of texts: a map item (a JSON object) by its "name", anything else
     * as its string.
     */
    public void setItems(List<?> items) {
        setAdapter(new ArrayAdapter<Object>(getContext(), android.R.layout.simple_list_item_1,
                new ArrayList<Object>(items)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                Object item = getItem(position);
                view.setText(item instanceof Map ? String.valueOf(((Map<?, ?>) item).get("name"))
                        : String.valueOf(item));
                return view;
            }
        });
    }

    /** Item taps are reported with no parent AdapterView. */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private void fill() {
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, item, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(item);
        }
    }

    /** The first item whose right edge is past the left edge of the visible area. */
    public int getFirstVisiblePosition() {
        int scrollX = getScrollX();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).getRight() > scrollX) {
                return i;
            }
        }
        return Math.max(0, row.getChildCount() - 1);
    }

    /** The last item whose left edge is before the right edge of the visible area. */
    public int getLastVisiblePosition() {
        int right = getScrollX() + getWidth();
        for (int i = row.getChildCount() - 1; i >= 0; i--) {
            if (row.getChildAt(i).getLeft() < right) {
                return i;
            }
        }
        return 0;
    }

    /** Scrolls so that the item at position is at the left edge. */
    public void setSelection(int position) {
        if (row.getChildCount() == 0) {
            return;
        }
        final int index = Math.max(0, Math.min(position, row.getChildCount() - 1));
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(row.getChildAt(index).getLeft(), 0);
            }
        });
    }
}
