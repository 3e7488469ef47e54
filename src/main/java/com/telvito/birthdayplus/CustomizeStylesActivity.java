/*
 * Shows the customization styles passed in the intent as an image grid and marks the one whose id
 * was passed in. Before attaching the adapter it fetches the first style's image through the
 * Volley image cache and derives a cell height that keeps that image's aspect ratio at half the
 * screen width minus a margin. The adapter is attached whether that fetch succeeds, returns no
 * bitmap or fails, in which case cells keep their layout height. A tap hands the tapped item to
 * AppConfig.selectStyle.
 */
package com.telvito.birthdayplus;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.entity.CustomizeItem;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import com.telvito.birthdayplus.volley.ImageCacheManager;

public class CustomizeStylesActivity extends BaseActivity {

    GridView gridView;
    /**
     * Id of the style to mark as selected, from the "id" extra; 0 when absent.
     */
    int selectedId;
    ArrayList<CustomizeItem> items = new ArrayList<CustomizeItem>();
    StyleAdapter adapter;
    String pageName = "CustomizeStylesActivity";
    /**
     * Cell height in pixels; 0 leaves the layout's own height in place.
     */
    int itemHeight = 0;

    // loads the first style image to derive the cell height, then shows the grid
    public void loadPreviewHeight() {
        // With no items the adapter is never attached and the grid stays empty.
        if (items == null || items.size() == 0) {
            return;
        }
        CustomizeItem item = items.get(0);
        ImageCacheManager.getInstance().getImageLoader().get(item.getImageUrl(), new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response == null || response.getBitmap() == null) {
                    gridView.setAdapter(adapter);
                    return;
                }
                Bitmap bitmap = response.getBitmap();
                int h = bitmap.getHeight();
                int w = bitmap.getWidth();
                int width = (getScreenWidth() - 20) / 2;
                // Integer math scales the first image to the cell width, e.g. a 1080 screen gives
                // width 530, and a 400-wide, 600-tall image gives 600 * 530 / 400 = 795.
                itemHeight = h * width / w;
                gridView.setAdapter(adapter);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                gridView.setAdapter(adapter);
            }
        });
    }

    class StyleAdapter extends BaseAdapter {

        public StyleAdapter() {
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses convertView through its ViewHolder and reapplies height, image and check mark on
         * every bind.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.item_style, null);
                holder.thumbnail = (ImageView) view.findViewById(R.id.image);
                holder.frame = (FrameLayout) view.findViewById(R.id.wrapper);
                holder.check = (ImageView) view.findViewById(R.id.delete);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (itemHeight != 0) {
                // The cast requires the frame in item_style to sit inside a LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.frame.getLayoutParams();
                lp.height = itemHeight;
            }
            CustomizeItem item = items.get(i);
            Glide.with(getApplicationContext()).load(item.getImageUrl()).placeholder(R.drawable.bg).into(holder.thumbnail);
            // The check mark shows only on the item whose id equals selectedId.
            holder.check.setVisibility(item.getId() == selectedId ? View.VISIBLE : View.GONE);
            return view;
        }

        class ViewHolder {
            ImageView thumbnail;
            FrameLayout frame;
            ImageView check;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the inflated layout.
        setTheme(ThemeUtils.getThemeStyleRes(this.getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize_styles);
        selectedId = getIntent().getIntExtra("id", 0);
        setPageTitle("选择模板");
        gridView = (GridView) findViewById(R.id.gridView);
        // An absent "data" extra leaves items null, and loadPreviewHeight then returns without
        // attaching the adapter.
        items = (ArrayList<CustomizeItem>) this.getIntent().getSerializableExtra("data");
        adapter = new StyleAdapter();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomizeItem item = items.get(position);
                if (item == null) return;
                AppConfig.selectStyle(CustomizeStylesActivity.this, item);
            }
        });
        loadPreviewHeight();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }
}
