package com.telvito.birthdayplus.homeComponents;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.utils.AppConfig;

import org.json.JSONObject;

import viewholder.BaseViewHolder;

/**
 * Home component for one strategy entry with the style "strategy_0" (JSON class "strategy"). The
 * entry is "data"."item" and carries "title", "img" and "uri", as the items of
 * StrategyListComponent do.
 */
public class HomeStrategyComponent extends HomeComponent {
    public HomeStrategyComponent(JSONObject component, Activity activity) {
        super(component, activity);
    }

    @Override
    public void bindViewHolder(Activity activity, BaseViewHolder holder, int i) {
        StrategyHolder h = (StrategyHolder) holder;
        JSONObject dataJson = data.optJSONObject("data");
        JSONObject item = dataJson == null ? null : dataJson.optJSONObject("item");
        if (item == null) {
            item = new JSONObject();
        }
        String title = item.optString("title");
        h.title.setText(title);
        h.title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        Glide.with(activity).load(item.optString("img") + AppConfig.suffixW6).centerCrop().placeholder(R.drawable.ic_default_img).into(h.image);
        h.itemView.setOnClickListener(new UriClickListener(item.optString("uri")));
    }

    @Override
    public String[] getSupportedTypes() {
        return new String[]{"strategy_0"};
    }

    @Override
    public BaseViewHolder createViewHolder(Activity activity, ViewGroup parent) {
        // Built in code: a full-width image with the title below it.
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        view.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(activity);
        int pad = AppConfig.dipToPx(activity, 10f);
        title.setPadding(pad, pad, pad, pad);
        view.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new StrategyHolder(view, image, title);
    }

    static class StrategyHolder extends BaseViewHolder {
        ImageView image;
        TextView title;

        public StrategyHolder(View itemView, ImageView image, TextView title) {
            super(itemView);
            this.image = image;
            this.title = title;
        }
    }
}
