/*
 * Turns one home-feed JSON block of a strategy-list type into a RecyclerView row. The constructor
 * parses the block's "data" object into a StrategyData once. For the types that show a nested
 * list, it also builds the matching child adapter over the parsed items. createViewHolder inflates
 * one layout per type, and bindViewHolder fills that holder from the stored data and adapter. Both
 * methods branch on getType() over the same five types, so the holder bindViewHolder casts to is
 * the one createViewHolder made for that type. updateIndicator keeps the dot row under the
 * strategyList_1 pager in step with the selected page.
 */
package com.telvito.birthdayplus.homeComponents;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.adapter.StrategyList3Adapter;
import com.telvito.birthdayplus.adapter.StrategyListAdapter;
import com.telvito.birthdayplus.adapter.StrategySelectAdapter;
import com.telvito.birthdayplus.entity.MainItemEntity;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.InfiniteViewPager;

import adapter.AdapterItem;
import viewholder.BaseViewHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StrategyListComponent extends HomeComponent {

    /**
     * Parsed once in the constructor and shared by every bind. Its items list exists even for an
     * empty block, because StrategyData creates it before anything else.
     */
    private StrategyData data;
    /**
     * Each adapter is built only for its own types and stays null otherwise: listAdapter for
     * strategyList_0, selectAdapter for strategyList_2, and list3Adapter shared by strategyList_3
     * and strategyList_4. strategyList_1 gets no adapter; its pager is given the items directly.
     */
    private StrategyListAdapter listAdapter;
    private StrategySelectAdapter selectAdapter;
    private StrategyList3Adapter list3Adapter;

    public StrategyListComponent(JSONObject jsonObject, Activity activity) {
        super(jsonObject, activity);
        // The cast holds because createData in this class always returns a new StrategyData.
        data = (StrategyData) createData();

        if (data != null) {
            if ("strategyList_0".equals(getType())) {
                listAdapter = new StrategyListAdapter(activity, data.items, getType());
            } else if (isType("strategyList_2")) {
                // Default of 3 applies only when the JSON has no "count" key; a present but
                // non-numeric value is read by getAttributeInt, not defaulted here.
                int count = 3;
                if (hasAttribute("count")) {
                    count = getAttributeInt("count");
                }
                selectAdapter = new StrategySelectAdapter(activity, data.items, getType(), count);
            } else if (isType("strategyList_3", "strategyList_4")) {
                list3Adapter = new StrategyList3Adapter(activity, data.items, getType());
            }
        }
    }

    /**
     * Fills a holder made by createViewHolder for the same type; a holder of another type would
     * fail the cast with ClassCastException. Header click targets get a UriClickListener on the
     * block-level uri, and adapterPos is not used.
     */
    @Override
    public void bindViewHolder(Activity activity, BaseViewHolder baseViewHolder, int adapterPos) {
        if ("strategyList_0".equals(getType())) {
            StrategyList0ViewHolder vh = (StrategyList0ViewHolder) baseViewHolder;
            // The image URL is the cover string with AppConfig.suffixW6 appended; the default
            // image shows while Glide loads.
            Glide.with(activity).load(data.cover + AppConfig.suffixW6).centerCrop().placeholder(R.drawable.ic_default_img).into(vh.cover);
            if (null != listAdapter) {
                vh.list.setAdapter(listAdapter);
            }
            vh.itemView.setOnClickListener(new UriClickListener(data.uri));
        } else if ("strategyList_1".equals(getType())) {
            StrategyList1ViewHolder vh = (StrategyList1ViewHolder) baseViewHolder;
            vh.title.setText(data.title);
            vh.subTitle.setText(data.subTitle);
            // The subtitle arrow follows whether the block has a uri: showArrow when it is not
            // blank, updateArrow with false otherwise. The same pattern repeats for strategyList_2
            // and strategyList_4.
            if (StringUtils.isNotBlank(data.uri)) {
                showArrow(vh.subTitle);
            } else {
                updateArrow(vh.subTitle, false);
            }
            // The pager receives the footer layout and the raw item list itself, instead of a
            // child adapter.
            vh.pager.setData(vh.footer, getType(), data.items);
            // Dots are redrawn for page 0 on every bind, so a recycled holder starts on the first
            // dot, and the listener below moves the highlight. Example: with 3 items, selecting
            // page 2 marks the third dot.
            updateIndicator(vh.indicator, data.items.size(), 0);
            vh.root.setOnClickListener(new UriClickListener(data.uri));
            vh.pager.setInfinitePageChangeListener(new InfiniteViewPager.InfinitePageChangeListener() {
                @Override
                public void onPageSelected(int currentPos) {
                    // Reads data.items.size() at each page change, using the vh captured from this
                    // bind.
                    updateIndicator(vh.indicator, data.items.size(), currentPos);
                }
            });
        } else if (isType("strategyList_2")) {
            StrategyList2ViewHolder vh = (StrategyList2ViewHolder) baseViewHolder;
            vh.title.setText(data.title);
            vh.subTitle.setText(data.subTitle);
            if (StringUtils.isNotBlank(data.uri)) {
                showArrow(vh.subTitle);
            } else {
                updateArrow(vh.subTitle, false);
            }
            vh.itemView.setOnClickListener(new UriClickListener(data.uri));
            if (null != selectAdapter) {
                vh.list.setAdapter(selectAdapter);
            }
        } else if (isType("strategyList_3")) {
           StrategyList3ViewHolder vh = (StrategyList3ViewHolder) baseViewHolder;
            Glide.with(activity).load(data.cover + AppConfig.suffixW6).centerCrop().placeholder(R.drawable.ic_default_img).into(vh.cover);
            // Uses the one list3Adapter the constructor builds for this type and for
            // strategyList_4.
            vh.list.setAdapter(list3Adapter);
            // For this type only the cover image takes the click, not the whole row.
            vh.cover.setOnClickListener(new UriClickListener(data.uri));
        } else if (isType("strategyList_4")) {
            StrategyList4ViewHolder vh = (StrategyList4ViewHolder) baseViewHolder;
            vh.title.setText(data.title);
            vh.subTitle.setText(data.subTitle);
            // Clicks go to the container view looked up in the holder, not to itemView.
            vh.container.setOnClickListener(new UriClickListener(data.uri));
            vh.list.setAdapter(list3Adapter);
            if (StringUtils.isNotBlank(data.uri)) {
                showArrow(vh.subTitle);
            } else {
                updateArrow(vh.subTitle, false);
            }
        }
    }


    /**
     * The five type strings handled by the branches in createViewHolder and bindViewHolder. A new
     * type needs an entry here and a branch in both methods.
     */
    @Override
    public String[] getSupportedTypes() {
        return new String[]{"strategyList_0", "strategyList_1", "strategyList_2", "strategyList_3", "strategyList_4"};
    }

    /**
     * Inflates with attachToRoot false, so the RecyclerView attaches the row itself.
     */
    @Override
    public BaseViewHolder createViewHolder(Activity activity, ViewGroup parent) {
        if ("strategyList_0".equals(getType())) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.recyclerview_strategy_list, parent, false);
            return new StrategyList0ViewHolder(itemView);
        } else if ("strategyList_1".equals(getType())) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.recyclerview_strategy_list_1, parent, false);
            return new StrategyList1ViewHolder(itemView);
        } else if (isType("strategyList_2")) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.recyclerview_strategy_list_2, parent, false);
            return new StrategyList2ViewHolder(itemView);
        } else if (isType("strategyList_3")) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.recyclerview_strategy_list_3, parent, false);
            return new StrategyList3ViewHolder(itemView);
        } else if (isType("strategyList_4")) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.recyclerview_strategy_list_4, parent, false);
            return new StrategyList4ViewHolder(itemView);
        }
        // Unknown type yields no holder; getSupportedTypes keeps this from happening for registered
        // types.
        return null;
    }

    /**
     * Holder for strategyList_0: a cover image above a horizontal RecyclerView.
     */
    static class StrategyList0ViewHolder extends BaseViewHolder {
        ImageView cover;
        RecyclerView list;

        StrategyList0ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            list = itemView.findViewById(R.id.list);
            // Every holder that owns a list builds its layout manager with the application context
            // rather than the activity.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplication.getInstance().getApplicationContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            list.setLayoutManager(linearLayoutManager);
        }
    }


    /**
     * Holder for strategyList_1: it has no RecyclerView, only the pager, its dot indicator, and a
     * footer handed to the pager. root is the whole item view and takes the click.
     */
    static class StrategyList1ViewHolder extends BaseViewHolder {

        View root;
        TextView title;
        TextView subTitle;
        LinearLayout indicator;
        InfiniteViewPager pager;
        LinearLayout footer;

        StrategyList1ViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.sub_title);
            pager = itemView.findViewById(R.id.pager);
            indicator = itemView.findViewById(R.id.indicator);
            footer = itemView.findViewById(R.id.footer);
        }
    }

    /**
     * Holder for strategyList_2; the only holder whose list runs vertically.
     */
    static class StrategyList2ViewHolder extends BaseViewHolder {
        TextView title;
        TextView subTitle;
        RecyclerView list;

        StrategyList2ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.sub_title);
            list = itemView.findViewById(R.id.list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplication.getInstance().getApplicationContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            list.setLayoutManager(linearLayoutManager);
        }
    }

    /**
     * Holder for strategyList_3: a cover image plus a horizontal list.
     */
    static class StrategyList3ViewHolder extends BaseViewHolder {


        ImageView cover;
        RecyclerView list;

        public StrategyList3ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            list = itemView.findViewById(R.id.list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplication.getInstance().getApplicationContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            list.setLayoutManager(linearLayoutManager);
        }
    }

    /**
     * Holder for strategyList_4: title texts, a clickable container and a horizontal list.
     */
    static class StrategyList4ViewHolder extends BaseViewHolder {

        RecyclerView list;
        TextView title;
        TextView subTitle;
        LinearLayout container;

        public StrategyList4ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.sub_title);
            list = itemView.findViewById(R.id.list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplication.getInstance().getApplicationContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            list.setLayoutManager(linearLayoutManager);
        }
    }

    /**
     * Reads the raw block held in the superclass's data field, which is a different field from
     * this class's StrategyData field of the same name. A missing "data" key gives a StrategyData
     * with null strings and an empty item list.
     */
    public AdapterItem createData() {
        return new StrategyData(super.data.optJSONObject("data"));
    }

    /**
     * Flat model for one block: header strings, cover, the block-level uri, and the items parsed
     * into MainItemEntity objects.
     */
    class StrategyData implements AdapterItem {

        String title;
        String subTitle;
        String cover;
        ArrayList<AdapterItem> items;
        String uri;

        StrategyData(JSONObject data) {
            // Created before the early return, so bind code can call items.size() even when the
            // JSON is null.
            items = new ArrayList<>();
            if (null == data) {
                return;
            }
            // optString returns an empty string, not null, for a missing key.
            title = data.optString("title");
            subTitle = data.optString("subTitle");
            cover = data.optString("cover");
            uri = data.optString("uri");

            // This local array shadows the items field, hence this.items when adding below.
            JSONArray items = data.optJSONArray("items");
            if (null != items && items.length() > 0) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject itemObj = items.optJSONObject(i);
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array. Example: [{...}, 5, {...}] gives two items.
                    if (null != itemObj) {
                        MainItemEntity mainItemEntity = new MainItemEntity();
                        mainItemEntity.setTitle(itemObj.optString("title"));
                        mainItemEntity.setImageUrl(itemObj.optString("img"));
                        // An item without its own "uri" key falls back to the block's uri, so it
                        // links to the same target as the header.
                        mainItemEntity.setLinkUrl(itemObj.optString("uri", uri));
                        mainItemEntity.setLeftIcon(itemObj.optString("leftIcon"));
                        mainItemEntity.setLeftWords(itemObj.optString("leftWords"));
                        mainItemEntity.setLeftWordsColor(itemObj.optString("leftWordsColor"));
                        mainItemEntity.setRightIcon(itemObj.optString("rightIcon"));
                        mainItemEntity.setRightWords(itemObj.optString("rightWords"));
                        mainItemEntity.setRightWordsColor(itemObj.optString("rightWordsColor"));
                        this.items.add(mainItemEntity);
                    }
                }
            }
        }
    }

    /**
     * Draws one dot per item, giving the dot at currentPos the selected drawable. When the layout
     * already has count children it only recolours them, so page changes do not rebuild views;
     * otherwise it clears and rebuilds the row. Each child is cast to ImageView, so the layout
     * must hold only these dots. A count of 0 empties the layout, and a currentPos outside
     * 0..count-1 leaves every dot unselected.
     */
    public void updateIndicator(LinearLayout indicatorLayout, int count, int currentPos) {
        int p = indicatorLayout.getChildCount();
        if (p == count) {
            for (int m = 0; m < count; m++) {
                ImageView imageView = (ImageView) indicatorLayout.getChildAt(m);
                imageView.setBackgroundResource(currentPos == m ? R.drawable.shape_banner_indicator_s : R.drawable.shap_banner_indicator);
            }
            return;
        }
        indicatorLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setBackgroundResource(currentPos == i ? R.drawable.shape_banner_indicator_s : R.drawable.shap_banner_indicator);
            // Each dot is 5dp square with a 7dp left margin, converted to pixels for the
            // activity's display.
            int side = AppConfig.dipToPx(activity, 5f);
            LinearLayout.LayoutParams imageViewLp = new LinearLayout.LayoutParams(side, side);
            imageViewLp.leftMargin = AppConfig.dipToPx(activity, 7f);
            imageView.setLayoutParams(imageViewLp);
            indicatorLayout.addView(imageView);
        }
    }
}
