/*
 * Shows product blocks for five type strings: a cover image with a horizontal product strip, a
 * titled horizontal strip, a strip without header, or a vertical list. The constructor parses the
 * "data" JSON into a ProductListData whose items are child ProductListData entries, then builds
 * ProductListAdapter, or ProductListAdapter2 for productList_4_list. createViewHolder maps the
 * types onto three layouts and holder classes, and bindViewHolder casts to the same class chosen
 * there. Horizontal layout managers are set once in the holder constructors, so binding only
 * attaches adapters and header content.
 */
package com.telvito.birthdayplus.homeComponents;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvito.birthdayplus.R;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.adapter.ProductListAdapter;
import com.telvito.birthdayplus.adapter.ProductListAdapter2;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.MyListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import viewholder.BaseViewHolder;
import adapter.AdapterItem;

public class ProductListComponents extends HomeComponent {
    ProductListAdapter adapter;
    ProductListAdapter2 adapter2;
    ProductListData data4;

    public ProductListComponents(JSONObject jsonObject, Activity activity) {
        super(jsonObject, activity);
        // Every branch parses the data the same way; only productList_4_list fills adapter2, the
        // others fill adapter, and the unused adapter stays null.
        if (isType("productList_0")) {
            data4 = (ProductListData) getData();
            adapter = new ProductListAdapter(activity, data4.items, getType());
        } else if (isType("productList_1")) {
            data4 = (ProductListData) getData();
            adapter = new ProductListAdapter(activity, data4.items, getType());
        } else if (isType("productList_2_noTitle")) {
            data4 = (ProductListData) getData();
            adapter = new ProductListAdapter(activity, data4.items, getType());
        } else if (isType("productList_4_list")) {
            data4 = (ProductListData) getData();
            adapter2 = new ProductListAdapter2(activity, data4.items, getType());
        } else if (isType("productList_1_columnTuan")) {
            data4 = (ProductListData) getData();
            adapter = new ProductListAdapter(activity, data4.items, getType());
        }
    }

    @Override
    public void bindViewHolder(Activity activity, BaseViewHolder holder, int position) {
        if (isType("productList_0")) {
            ProductListViewHolder productHolder = (ProductListViewHolder) holder;
            // The cover URL gets a suffix from BirthdayUtils appended, with a placeholder drawable
            // shown until the image loads.
            Glide.with(activity).load(data4.cover + BirthdayUtils.suffixW6).placeholder(R.drawable.default_product_bg).dontAnimate().into(productHolder.cover);
            productHolder.recyclerView.setAdapter(adapter);
            // productList_0 and productList_2_noTitle share this layout, so this type sets the
            // cover area visible explicitly while the other hides it.
            productHolder.container.setVisibility(View.VISIBLE);
            productHolder.container.setOnClickListener(new UriClickListener(data4.uri));
        } else if (isType("productList_1", "productList_1_columnTuan")) {
            TuanViewHolder tuanHolder = (TuanViewHolder) holder;
            tuanHolder.title.setText(data4.title);
            tuanHolder.subTitle.setText(data4.subTitle);
            tuanHolder.container.setOnClickListener(new UriClickListener(data4.uri));
            tuanHolder.recyclerView.setAdapter(adapter);
            // A non-blank uri shows the arrow; otherwise updateArrow is called with false, while
            // the header click listener is attached either way.
            if (StringUtils.isNotBlank(data4.uri)) {
                showArrow(tuanHolder.subTitle);
            } else {
                updateArrow(tuanHolder.subTitle, false);
            }
        } else if (isType("productList_2_noTitle")) {
            ProductListViewHolder productHolder = (ProductListViewHolder) holder;
            productHolder.recyclerView.setAdapter(adapter);
            productHolder.container.setVisibility(View.GONE);
        } else if (isType("productList_4_list")) {
            MyListViewHolder listHolder = (MyListViewHolder) holder;
            listHolder.listView.setAdapter(adapter2);
        }
    }

    @Override
    public String[] getSupportedTypes() {
        return new String[]{"productList_0", "productList_1", "productList_2_noTitle", "productList_4_list", "productList_1_columnTuan"};
    }

    @Override
    public BaseViewHolder createViewHolder(Activity activity, ViewGroup parent) {
        // Five types map to three layouts; any type not listed returns null.
        if (isType("productList_0", "productList_2_noTitle")) {
            View view = LayoutInflater.from(activity).inflate(R.layout.product_list_component, parent, false);
            return new ProductListViewHolder(view);
        } else if (isType("productList_1", "productList_1_columnTuan")) {
            View view = LayoutInflater.from(activity).inflate(R.layout.product_list_component_tuan, parent, false);
            return new TuanViewHolder(view);
        } else if (isType("productList_4_list")) {
            View view = LayoutInflater.from(activity).inflate(R.layout.product_list_component_2, parent, false);
            return new MyListViewHolder(view);
        }
        return null;
    }

    public AdapterItem getData() {
        JSONObject data = this.data.optJSONObject("data");
        return new ProductListData(data);
    }

    public class ProductListData implements AdapterItem {
        ArrayList<AdapterItem> items = new ArrayList<>();
        public String title;
        public double price;
        public double oriPrice;
        public String subTitle;
        public String cover;
        public String uri;

        public ProductListData(){

        }
        public ProductListData(JSONObject json) {
            // A null "data" object leaves all fields at their defaults and the item list empty.
            if (json == null) {
                return;
            }
            this.title = json.optString("title");
            this.subTitle = json.optString("subTitle");
            this.cover = json.optString("cover");
            this.uri = json.optString("uri");
            JSONArray items = json.optJSONArray("items");
            if (items == null || items.length() == 0) {
                return;
            }
            this.items.clear();
            int len = items.length();
            for (int i = 0; i < len; i++) {
                ProductListData children = new ProductListData();
                JSONObject item = items.optJSONObject(i);
                item.optInt("id");
                // The item's "name" becomes the child title and "img" its cover.
                children.title = item.optString("name");
                children.cover = item.optString("img");
                // The group-buy price is used only for productList_1_columnTuan and only when the
                // item has that key; otherwise "price" is used, and missing values become 0, e.g.
                // price 99 and groupBuyPrice 79 gives 79 for that type and 99 for productList_1.
                if (isType("productList_1_columnTuan")&&item.has("groupBuyPrice")){
                    children.price = item.optDouble("groupBuyPrice", 0);
                }else {
                    children.price = item.optDouble("price", 0);
                }
                children.oriPrice = item.optDouble("oriPrice", 0);
                // An item without "uri" falls back to the block's uri.
                children.uri = item.optString("uri", this.uri);

                this.items.add(children);
            }
        }
    }

    /**
     * Holder for productList_4_list, whose list is bound to adapter2.
     */
    static class MyListViewHolder extends BaseViewHolder {
        MyListView listView;

        public MyListViewHolder(View itemView) {
            super(itemView);
            listView = itemView.findViewById(R.id.listView);
        }
    }

    static class TuanViewHolder extends BaseViewHolder {
        LinearLayout container;
        TextView title;
        TextView subTitle;
        RecyclerView recyclerView;

        public TuanViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.subTitle);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            // The layout manager is built once per holder with the application context, so binding
            // does not need to set it again.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplication.getInstance().getApplicationContext());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
    }

    static class ProductListViewHolder extends BaseViewHolder {
        ImageView cover;
        RecyclerView recyclerView;
        FrameLayout container;

        public ProductListViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplication.getInstance().getApplicationContext());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            // The container field refers to the view with id coverLayout, which holds the cover
            // image.
            container = itemView.findViewById(R.id.coverLayout);
        }
    }
}
