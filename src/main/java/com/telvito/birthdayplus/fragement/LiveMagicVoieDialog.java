/*
 * Shows a dialog with a single-choice list of seven labelled rows and reports which row the user
 * taps. Each row is a map with a "name" label and a "type" of "checked" or "unchecked". buildItems
 * fills the shared items list and marks the row whose index AppUtils2.getMagicVoice() returns, and
 * the adapter draws the list from it. A tap rebuilds the list with every row unchecked, marks the
 * tapped row, passes its position to the listener and redraws. The static source given to
 * newInstance decides two of the labels.
 */
package com.telvito.birthdayplus.fragement;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.utils.AppUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveMagicVoieDialog extends BottomDialog {
    /**
     * Static, so the value from the latest newInstance call is shared by every instance and read
     * whenever buildItems runs; "zego" swaps in different labels at indexes 4 and 6.
     */
    private static String source;
    private IRecyclerView recyclerView;
    private ImageView closeView;
    private ItemAdapter adapter;

    /**
     * Backing data for the adapter; buildItems clears and refills this same list object, so the
     * adapter never needs a new reference.
     */
    private ArrayList<Map<String, String>> items = new ArrayList<>();

    public static LiveMagicVoieDialog newInstance(String _source) {
        source = _source;
        LiveMagicVoieDialog fragment = new LiveMagicVoieDialog();
        return fragment;
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView checkIcon;

        public ItemHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_hint);
            checkIcon = itemView.findViewById(R.id.right_icon);
        }
    }

    class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

        @Override
        public void onBindViewHolder(ItemHolder holder, final int position) {
            // Skips binding when the position is past the end of the list or the row map is null,
            // leaving the view as it was.
            if (holder == null || items.size() <= position
                    || items.get(position) == null) {
                return;
            }
            // An empty or missing value leaves the view's previous text or icon in place.
            if (!TextUtils.isEmpty(items.get(position).get("name"))) {
                holder.nameText.setText(items.get(position).get("name"));
            }
            if (!TextUtils.isEmpty(items.get(position).get("type"))) {
                if (items.get(position).get("type").equals("checked")) {
                    holder.checkIcon.setImageResource(R.drawable.icon_live_magic_voice_check);
                } else {
                    holder.checkIcon.setImageResource(R.drawable.icon_live_magic_voice_uncheck);
                }
            }

            // The click handler is attached only if a listener was already set when this row was
            // bound, so setTypeListener must be called before the list is shown for taps to work.
            if (typeListener != null) {
                holder.itemView.setOnClickListener(view -> {
                    // Rebuilding the list unchecks every row, so after the next line exactly one
                    // row is checked; the captured position stays valid because the list always
                    // has seven rows.
                    clearSelection();
                    items.get(position).put("type", "checked");
                    typeListener.onTypeSelected(position);
                    notifyDataSetChanged();
                });
            }
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Returns null when the dialog is no longer attached to an activity.
            if (getActivity() == null) {
                return null;
            }
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.live_item_magic_voice, null);
            return new ItemHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Recreates the seven rows in a fixed order, all unchecked, then checks the row at index when
     * it lies in 0..6; for example 2 checks the third row, while -1 or 7 leaves every row
     * unchecked.
     */
    private void buildItems(int index) {
        items.clear();
        Map<String, String> map = new HashMap<>();
        map.put("name", "不使用");
        map.put("type", "unchecked");
        items.add(map);
        Map<String, String> map1 = new HashMap<>();
        map1.put("name", "老男孩");
        map1.put("type", "unchecked");
        items.add(map1);
        Map<String, String> map2 = new HashMap<>();
        map2.put("name", "小男孩");
        map2.put("type", "unchecked");
        items.add(map2);
        Map<String, String> map3 = new HashMap<>();
        map3.put("name", "小女孩");
        map3.put("type", "unchecked");
        items.add(map3);
        if ("zego".equals(source)) {
            Map<String, String> map4 = new HashMap<>();
            map4.put("name", "歪果仁");
            map4.put("type", "unchecked");
            items.add(map4);
        } else {
            Map<String, String> map4 = new HashMap<>();
            map4.put("name", "猪八戒");
            map4.put("type", "unchecked");
            items.add(map4);
        }
        Map<String, String> map4 = new HashMap<>();
        map4.put("name", "空灵");
        map4.put("type", "unchecked");
        items.add(map4);
        if ("zego".equals(source)) {
            Map<String, String> map5 = new HashMap<>();
            map5.put("name", "小黄人");
            map5.put("type", "unchecked");
            items.add(map5);
        } else {
            Map<String, String> map5 = new HashMap<>();
            map5.put("name", "绿巨人");
            map5.put("type", "unchecked");
            items.add(map5);
        }
        if (index >= 0 && index < items.size()) {
            items.get(index).put("type", "checked");
        }
    }

    /**
     * -1 fails the range test in buildItems, so every row ends up unchecked.
     */
    private void clearSelection() {
        buildItems(-1);
    }

    private void close() {
        dismiss();
    }

    interface OnTypeSelectedListener {
        void onTypeSelected(int position);
    }

    /**
     * Receives the zero-based row index after a tap; while null, rows ignore taps.
     */
    private OnTypeSelectedListener typeListener;

    public void setTypeListener(OnTypeSelectedListener lisenter) {
        this.typeListener = lisenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_item_magic_voice_dialog;
    }

    @Override
    public void initView(View convertView) {
        // Checks the row whose index AppUtils2.getMagicVoice() returns; an out-of-range value
        // leaves all rows unchecked.
        buildItems(AppUtils2.getMagicVoice());
        closeView = convertView.findViewById(R.id.button_close);
        recyclerView = convertView.findViewById(R.id.rv_items);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // Falls back to getContext() when no activity is attached, so the layout manager still
        // gets a context.
        Context context = getActivity();
        if (context == null) {
            context = getContext();
        }
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        // Keeps an existing adapter if initView runs again, then forces a redraw because items was
        // just rebuilt.
        if (adapter == null) {
            adapter = new ItemAdapter();
        }
        recyclerView.setIAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
