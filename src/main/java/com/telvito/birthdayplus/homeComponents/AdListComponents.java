/*
 * Shows a home-screen block with a header (title, subtitle, tap target) above a horizontally
 * scrolling strip of ad items, for four type strings. The constructor parses the component's
 * "data" JSON once into an AdListData and builds the adapter from its children. bindViewHolder
 * reuses that data and adapter on every bind and decides per type whether the header is shown.
 * createViewHolder picks one of two layouts, and both are read through the same holder class by
 * the same four view ids.
 */
package com.telvito.birthdayplus.homeComponents;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvito.birthdayplus.R;

import com.telvito.birthdayplus.adapter.AdListComponentsAdapter;
import com.telvito.birthdayplus.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import viewholder.BaseViewHolder;
import adapter.AdapterItem;

public class AdListComponents extends HomeComponent {
    AdListComponentsAdapter adapter;
    AdListData data2;

    public AdListComponents(JSONObject jsonObject, Activity activity) {
        super(jsonObject, activity);
        // Data and adapter are built only for the four supported types; for any other type both
        // fields stay null, and bindViewHolder reads them only inside matching type checks.
        if (isType("adList_0", "adList_1_noItemWords", "adList_2_noTitle","adList_3_noTitle")) {
            data2 = (AdListData) getData();
            // The adapter receives the parsed children plus the screen width and this component's
            // type string.
            adapter = new AdListComponentsAdapter(activity, data2.children, getScreenWidth(), getType());
        }
    }

    @Override
    public void bindViewHolder(Activity activity, BaseViewHolder holder, int position) {
        AdListViewHolder adListHolder = (AdListViewHolder) holder;
        // adList_2_noTitle goes through the full header setup here and is then hidden by the check
        // below, so only the horizontal strip is visible for it.
        if(isType("adList_0", "adList_1_noItemWords", "adList_2_noTitle")){
            adListHolder.container.setVisibility(View.VISIBLE);
            adListHolder.title.setText(data2.title);
            adListHolder.subTitle.setText(data2.subTitle);
            // The whole header is clickable with the block's uri even when that uri is blank; only
            // the arrow depends on the uri.
            adListHolder.container.setOnClickListener(new UriClickListener(data2.uri));
            // A new horizontal layout manager is created on each bind and replaces whatever the
            // RecyclerView held before.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            adListHolder.recyclerView.setLayoutManager(layoutManager);
            adListHolder.recyclerView.setAdapter(adapter);
            // A non-blank uri shows the arrow; otherwise updateArrow is called with false.
            if (StringUtils.isNotBlank(data2.uri)) {
                showArrow(adListHolder.subTitle);
            } else {
                updateArrow(adListHolder.subTitle, false);
            }
        }
        if(isType("adList_2_noTitle")){
            adListHolder.container.setVisibility(View.GONE);
        }

        // For adList_3_noTitle the header depends on the "withTitle" attribute: absent hides it, 1
        // shows it, and any other value (e.g. 0) hides it while still filling its text and click
        // target.
        if(isType("adList_3_noTitle")){
                if(hasAttribute("withTitle")){
                    boolean withTitle=getAttributeInt("withTitle")==1;
                    adListHolder.container.setVisibility(withTitle?View.VISIBLE:View.GONE);
                    adListHolder.title.setText(data2.title);
                    adListHolder.subTitle.setText(data2.subTitle);
                    adListHolder.container.setOnClickListener(new UriClickListener(data2.uri));
                    if (StringUtils.isNotBlank(data2.uri)) {
                        showArrow(adListHolder.subTitle);
                    } else {
                        updateArrow(adListHolder.subTitle, false);
                    }
                }else {
                    adListHolder.container.setVisibility(View.GONE);
                }

            // The strip is set up whatever withTitle says, so this type always shows the
            // horizontal list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            adListHolder.recyclerView.setLayoutManager(layoutManager);
            adListHolder.recyclerView.setAdapter(adapter);
        }

    }

    @Override
    public String[] getSupportedTypes() {
        return new String[]{"adList_0", "adList_1_noItemWords", "adList_2_noTitle","adList_3_noTitle"};
    }

    @Override
    public BaseViewHolder createViewHolder(Activity activity, ViewGroup parent) {
        // adList_3_noTitle inflates its own layout; the other three types share adlist_component.
        if(isType("adList_3_noTitle")){
            View view=LayoutInflater.from(activity).inflate(R.layout.adlist_component_3,parent,false);
            return new AdListViewHolder(view);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.adlist_component, parent, false);
        return new AdListViewHolder(view);
    }

    /**
     * Holds the header views and the strip looked up once per inflated view; both layouts are read
     * through it.
     */
    static class AdListViewHolder extends BaseViewHolder {
        TextView title;
        TextView subTitle;
        LinearLayout container;
        RecyclerView recyclerView;

        public AdListViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.subTitle);
            container = itemView.findViewById(R.id.container);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * Builds a new AdListData on each call; the constructor calls it once and keeps the result in
     * data2.
     */
    public AdapterItem getData() {
        JSONObject data = this.data.optJSONObject("data");
        return new AdListData(data);
    }

    /**
     * Inner class so its constructor can read the enclosing component's attributes through
     * getAttributeDouble.
     */
    public class AdListData implements AdapterItem {
        public String title;
        public String subTitle;
        public String cover;
        public String uri;

        public double width;
        public double height;
        public double spaceHeight;
        /**
         * Each child is an AdListData made by the no-argument constructor, so its own children
         * list stays empty.
         */
        ArrayList<AdapterItem> children = new ArrayList<>();

        public AdListData(){

        }

        public AdListData(JSONObject json) {
            this.title = json.optString("title");
            this.subTitle = json.optString("subTitle");
            this.cover = json.optString("cover");
            this.uri = json.optString("uri");
            // Size values come from the component's attributes, not from the data JSON, and are
            // copied to every child so all items carry the same width, height and spacing.
            width = getAttributeDouble("width");
            height = getAttributeDouble("height");
            spaceHeight = getAttributeDouble("spaceHeight");
            JSONArray items = json.optJSONArray("items");
            // A missing or empty "items" array leaves children empty, and the adapter gets an
            // empty list.
            if (items == null || items.length() == 0) {
                return;
            }
            children.clear();
            int len = items.length();
            for (int i = 0; i < len; i++) {
                AdListData children = new AdListData();
                JSONObject item = items.optJSONObject(i);
                children.cover = item.optString("img");
                // An item without its own "uri" falls back to the block's uri, e.g. block uri "a"
                // and an item with no uri key gives the child "a".
                children.uri = item.optString("uri", this.uri);
                // The item's "text" becomes the child title and its "img" the cover.
                children.title = item.optString("text");
                children.width=width;
                children.height=height;
                children.spaceHeight=spaceHeight;
                this.children.add(children);
            }
        }
    }
}
