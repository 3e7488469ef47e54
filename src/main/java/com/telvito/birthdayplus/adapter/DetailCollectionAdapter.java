/*
 * A ListView adapter that shows collection entries as fixed-ratio images with an optional hint
 * line. Each row opens the entry's uri when tapped and logs an analytics label that depends on the
 * adapter's type. Rows are recycled through a Holder tag, and the wrapper height is computed from
 * the screen width once per inflated row. appenData adds entries to the adapter's own list or
 * replaces them.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.CollectionEntity;
import com.telvito.birthdayplus.utils.GradientDrawableFactory;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class DetailCollectionAdapter extends BaseAdapter {
    /**
     * Mode flags passed to the constructor; they select only the analytics event logged on click.
     */
    public static final int Type_ShopItemDetail = 0;
    public static final int Type_SearchStrag = 1;
    ArrayList<CollectionEntity> items = new ArrayList<CollectionEntity>();
    private int type = Type_ShopItemDetail;
    Activity context;

    public DetailCollectionAdapter(Activity context, ArrayList<CollectionEntity> items, int type) {
        this.context = context;
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list are not seen.
        this.items.addAll(items);
        this.type = type;
    }

    /**
     * 按屏幕宽度和 550:1032 的宽高比计算图片高度
     */
    private int getHeight() {
        // Integer division truncates the result; for example, a 1080px width gives 1080*550/1032 =
        // 575.
        int sWidth = getScreenWidth();
        return sWidth * 550 / 1032;
    }

    /**
     * A null list is ignored. With clearOld true, the old entries are replaced rather than
     * extended, and the list view is refreshed either way.
     */
    public void appenData(ArrayList<CollectionEntity> items, boolean clearOld) {
        if (items != null) {
            if (clearOld)
                this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    public int getScreenWidth() {
        DisplayMetrics dM = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dM);
        return dM.widthPixels;
    }

    @Override
    public View getView(int position, View cv, ViewGroup p) {
        Holder holder = null;
        if (cv == null) {
            holder = new Holder();
            cv = context.getLayoutInflater().inflate(R.layout.detail_collection_item, null);
            holder.img = (ImageView) cv.findViewById(R.id.img);
            holder.wrapper = (FrameLayout) cv.findViewById(R.id.wrapper);
            holder.hintWords = (TextView) cv.findViewById(R.id.hint_words);
            holder.layer = cv.findViewById(R.id.layer);
            // The height is set only when the row is first inflated, because recycled rows keep
            // their layout params.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.wrapper
                    .getLayoutParams();
            params.height = getHeight();
            holder.wrapper.setLayoutParams(params);
            cv.setTag(holder);
        } else {
            holder = (Holder) cv.getTag();
        }
        CollectionEntity entity = items.get(position);
        Glide.with(context)
                .load(entity.getImage())
             .placeholder(R.drawable.holder_diamond)
                .into(holder.img);
        holder.hintWords.setText(entity.getHintWords());
        holder.hintWords.setVisibility(StringUtils.isBlank(entity.getHintWords()) ? View.GONE : View.VISIBLE);
        cv.setOnClickListener(new MyClickListener(entity.getUri()));
        // View.setBackground needs API 16; on older devices the layer keeps its layout background.
        if (Build.VERSION.SDK_INT >= 16) {
            holder.layer.setBackground(GradientDrawableFactory.createGradientDrawable(context.getResources().getColor(R.color.reward_color), 8, 80));
        }
        return cv;
    }

    /**
     * Holds the row's uri at creation time. Taps on rows with a blank uri do nothing: no event is
     * logged and nothing is opened.
     */
    class MyClickListener implements View.OnClickListener {
        String uri;
        int index;
        String r;

        MyClickListener(String uri) {
            this.uri = uri;
        }

        @Override
        public void onClick(View v) {
            if (StringUtils.isBlank(uri)) {
                return;
            }
            // A type matching neither constant logs nothing but still opens the uri.
            if (type == Type_ShopItemDetail) {
                BirthdayUtils.logUmengEventWithLabel(context, "goodsdetail_action", "guess_strategy");
            } else if (type == Type_SearchStrag) {
                BirthdayUtils.logUmengEventWithLabel(context, "seach_result", "check_strategy");
            }
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("r", r);
            BirthdayUtils.openUriWithCallback(context, uri, params, null);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class Holder {
        ImageView img;
        FrameLayout wrapper;
        TextView hintWords;
        View layer;
    }

}
