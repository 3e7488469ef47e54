/*
 * Shows one row per filter item, each pairing a label with a spinner of option strings, and writes
 * the user's choice into two maps owned by the caller. The maps are changed in place rather than
 * returned, so the caller reads the current picks through its own references. optionMap gets the
 * option value and selectMap gets the option name, both keyed by the item's alias. options must be
 * index-aligned with items, and each inner list with that item's getOptions(), because the spinner
 * index is used directly to look up the chosen option.
 */
package com.telvito.birthdayplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.AdvisorySiftResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

public class AdvisoryAdapter extends RecyclerView.Adapter<AdvisoryAdapter.ViewHolder> {

    private Context mContext;
    private List<AdvisorySiftResp.AdvisoryItem> items = new ArrayList<>();
    private List<List<String>> options = new ArrayList<>();
    private Map<String, Integer> optionMap = new HashMap<>();
    private Map<String, String> selectMap = new HashMap<>();

    public AdvisoryAdapter(Context context, List<AdvisorySiftResp.AdvisoryItem> items, List<List<String>> options, Map<String, Integer> optionMap, Map<String, String> selectMap) {
        this.mContext = context;
        this.items = items;
        this.optionMap = optionMap;
        this.options = options;
        this.selectMap = selectMap;
        // Empties the caller's selectMap so it holds only names picked through this adapter;
        // optionMap is left as given and may keep earlier values.
        selectMap.clear();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.advisory_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.title.setText(items.get(position).getLabel());
        holder.rangeValue.attachDataSource(options.get(position));
        holder.rangeValue.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int pos, long id) {
                // Example: picking pos 2 on the item with alias a stores
                // getOptions().get(2).getValue() under a here and its name under a in selectMap; a
                // later pick overwrites both.
                optionMap.put(items.get(position).getAlias(), items.get(position).getOptions().get(pos).getValue());
                selectMap.put(items.get(position).getAlias(), items.get(position).getOptions().get(pos).getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        NiceSpinner rangeValue;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_price);
            rangeValue = itemView.findViewById(R.id.priceList);
        }
    }
}
