/*
 * Shows a grid of image tiles for three type strings, computing tile width and height in the
 * constructor from screen width, column count and spacing, and handing that size with the parsed
 * items to the adapter. bindViewHolder applies the matching column count, margins and spacing to
 * the GridView, and for grid_2_withTitle also fills and wires the header. createViewHolder chooses
 * a plain grid layout or one with a header, and each type's bind branch casts to the holder
 * created for it. Margin and spacing fields are written in the constructor and read during
 * binding.
 */
package com.telvito.birthdayplus.homeComponents;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvito.birthdayplus.R;

import com.telvito.birthdayplus.adapter.GridComponentsAdapter;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import viewholder.BaseViewHolder;
import adapter.AdapterItem;

public class GridComponents extends HomeComponent {
    private int margin;// 九宫格比较特殊的是可以设置间距，一般情况是不会有间距
    /**
     * Like margin, both spacings stay 0 for grid_0 and are only set for the two spaced types.
     */
    private int horizontalSpace;
    private int verticalSpace;
    GridComponentsAdapter adapter;
    GridData data3;

    public GridComponents(JSONObject jsonObject, Activity activity) {
        super(jsonObject, activity);
        data3 = (GridData) getData();
        // For a type matching neither branch, width and height stay 0 unless the height attribute
        // is present.
        int spaceNum = 0;
        int numColumns = 0;
        int imgWidth = 0;
        int imgHeight = 0;
        int screenWidth = getScreenWidth();
        if (isType("grid_0")) {//经典默认样式
            spaceNum = 0;
            numColumns = 4;
            // Four equal columns with no spacing, e.g. screen width 1080 gives tiles of 270 by 243
            // pixels, using integer division.
            imgWidth = screenWidth / numColumns;
            imgHeight = 9 * imgWidth / 10;
        } else if (isType("grid_1_marginInnerSpace", "grid_2_withTitle")) {//内部有间距
            spaceNum = 1;
            numColumns = 2;
            // Defaults are 15dp margin and 10dp spacings converted to pixels; each is replaced
            // when its attribute is present, read as a percentage and converted with
            // percentToPixels.
            margin = BirthdayUtils.dipToPx(activity,15);
            if(hasAttribute("margin")){
               margin=percentToPixels(getAttributeDouble("margin"));
            }
            horizontalSpace = BirthdayUtils.dipToPx(activity,10);
            if(hasAttribute("horizontalSpace")){
                horizontalSpace=percentToPixels(getAttributeDouble("horizontalSpace"));
            }
            verticalSpace= BirthdayUtils.dipToPx(activity,10);
            if(hasAttribute("verticalSpace")){
                verticalSpace=percentToPixels(getAttributeDouble("verticalSpace"));
            }

            // Margin is subtracted twice (left and right) and horizontal spacing once between the
            // two columns, e.g. (1080 - 45*2 - 30*1) / 2 = 480 wide, then 8*480/15 = 256 high.
            imgWidth = (screenWidth - margin * (spaceNum + 1) - horizontalSpace * (numColumns - 1)) / numColumns;// 九宫格的间距可以设置（父容器除去间距整除后可能有余数不满一个）
            imgHeight = 8 * imgWidth / 15;
        }
        // The "height" attribute overrides the height for any type as a percentage of tile width,
        // e.g. 75 with width 480 gives 360; multiplying before dividing keeps integer precision.
        if (hasAttribute("height")){
            int height=getAttributeInt("height");
            imgHeight=height*imgWidth/100;
        }
        // The size array is ordered width then height.
        adapter = new GridComponentsAdapter(data3.items,new int[]{imgWidth,imgHeight}, activity);
    }

    @Override
    public void bindViewHolder(Activity activity, BaseViewHolder holder, int position) {
        // grid_0 and grid_1_marginInnerSpace share the same holder and layout, so each branch sets
        // its own column count and margins explicitly.
        if (isType("grid_0")) {
            SimpleGridViewHolder simpleHolder = (SimpleGridViewHolder) holder;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) simpleHolder.gridView.getLayoutParams();
            simpleHolder.gridView.setNumColumns(4);
            layoutParams.setMargins(0, 0, 0, 0);
            simpleHolder.gridView.setAdapter(adapter);
        } else if (isType("grid_1_marginInnerSpace")) {
            SimpleGridViewHolder simpleHolder = (SimpleGridViewHolder) holder;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) simpleHolder.gridView.getLayoutParams();
            simpleHolder.gridView.setNumColumns(2);
            // Margins on all sides match the margin used in the width calculation, so two tiles
            // plus one spacing fill the row.
            layoutParams.setMargins(margin, margin, margin, margin);
            simpleHolder.gridView.setHorizontalSpacing(horizontalSpace);
            simpleHolder.gridView.setVerticalSpacing(verticalSpace);
            simpleHolder.gridView.setAdapter(adapter);
        } else if (isType("grid_2_withTitle")) {
            // No column count is set here, so grid_2_withTitle keeps whatever grid_component_2
            // configures.
            GridViewHolder gridHolder = (GridViewHolder) holder;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridHolder.gridView.getLayoutParams();
            // Unlike grid_1, the top margin is zero for this type.
            layoutParams.setMargins(margin, 0, margin, margin);
            gridHolder.gridView.setHorizontalSpacing(horizontalSpace);
            gridHolder.gridView.setVerticalSpacing(verticalSpace);
            gridHolder.gridView.setAdapter(adapter);
            gridHolder.title.setText(data3.title);
            gridHolder.subTitle.setText(data3.subTitle);
            // The arrow appears only for a non-blank uri, while the header click listener is
            // attached either way.
            if (StringUtils.isNotBlank(data3.uri)) {
                showArrow(gridHolder.subTitle);
            } else {
                updateArrow(gridHolder.subTitle, false);
            }
            gridHolder.container.setOnClickListener(new UriClickListener(data3.uri));
        }
    }

    @Override
    public String[] getSupportedTypes() {
        return new String[]{"grid_0", "grid_1_marginInnerSpace", "grid_2_withTitle"};
    }

    @Override
    public BaseViewHolder createViewHolder(Activity activity, ViewGroup parent) {
        // Types map to two layouts; any type not listed returns null.
        if (isType("grid_0", "grid_1_marginInnerSpace")) {
            View view = LayoutInflater.from(activity).inflate(R.layout.grid_component_0, parent, false);
            return new SimpleGridViewHolder(view);
        } else if (isType("grid_2_withTitle")) {
            View view = LayoutInflater.from(activity).inflate(R.layout.grid_component_2, parent, false);
            return new GridViewHolder(view);
        }
        return null;
    }

    static class GridViewHolder extends BaseViewHolder {
        GridView gridView;
        TextView title;
        TextView subTitle;
        LinearLayout container;

        public GridViewHolder(View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.gridView);
            container = itemView.findViewById(R.id.container);
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.subTitle);
        }
    }

    static class SimpleGridViewHolder extends BaseViewHolder {
        GridView gridView;

        public SimpleGridViewHolder(View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.gridView);
        }
    }

    public AdapterItem getData() {
        JSONObject data = this.data.optJSONObject("data");
        return new GridData(data);
    }

    public class GridData implements AdapterItem {
        public String title;
        public String subTitle;
        public String cover;
        public String uri;
        /**
         * Children hold only cover and uri; their title and subTitle stay null.
         */
        ArrayList<GridData> items = new ArrayList<>();

        public GridData(){

        }

        public GridData(JSONObject json) {
            this.title = json.optString("title");
            this.subTitle = json.optString("subTitle");
            this.cover = json.optString("cover");
            this.uri = json.optString("uri");
            JSONArray items = json.optJSONArray("items");
            // A missing or empty "items" array leaves the grid with no tiles.
            if (items == null || items.length() == 0) {
                return;
            }
            int len = items.length();
            for (int i = 0; i < len; i++) {
                GridData children = new GridData();
                JSONObject item = items.optJSONObject(i);
                // 取items的数据
                children.cover = item.optString("img");
                // An item without "uri" falls back to the block's uri.
                children.uri = item.optString("uri", this.uri);
                this.items.add(children);
            }
        }
    }
}
