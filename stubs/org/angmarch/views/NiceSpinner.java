// Stand-in for NiceSpinner (angmarch): a text view showing the selected item of its data source; a tap selects
// the next item (the real one opens a drop-down list) and tells the listener.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {
    private final List<Object> items = new ArrayList<>();
    private int selectedIndex;
    private OnSpinnerItemSelectedListener listener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!items.isEmpty()) {
                    setSelectedIndex((selectedIndex + 1) % items.size());
                    if (listener != null) {
                        listener.onItemSelected(NiceSpinner.this, v, selectedIndex, selectedIndex);
                    }
                }
            }
        });
    }

    public <T> void attachDataSource(List<T> list) {
        items.clear();
        items.addAll(list);
        setSelectedIndex(0);
    }

    public void setSelectedIndex(int position) {
        selectedIndex = position;
        setText(position < items.size() ? String.valueOf(items.get(position)) : "");
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public Object getSelectedItem() {
        return selectedIndex < items.size() ? items.get(selectedIndex) : null;
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        this.listener = listener;
    }
}
