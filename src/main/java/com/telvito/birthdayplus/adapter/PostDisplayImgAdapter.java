package com.telvito.birthdayplus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The picture grid of a post in the post list: one square cell per entry of the post's "images"
 * array ({"url", "width", "height"}).
 */
public class PostDisplayImgAdapter extends BaseAdapter {
    private final Context context;
    private final JSONArray images;

    public PostDisplayImgAdapter(Context context, JSONArray images) {
        this.context = context;
        this.images = images == null ? new JSONArray() : images;
    }

    @Override
    public int getCount() {
        return images.length();
    }

    @Override
    public String getItem(int position) {
        JSONObject image = images.optJSONObject(position);
        return image == null ? images.optString(position) : image.optString("url");
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            int size = BirthdayUtils.dip2px(context, 100.0f);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Glide.with(context).load(getItem(position)).centerCrop().into(imageView);
        return imageView;
    }
}
