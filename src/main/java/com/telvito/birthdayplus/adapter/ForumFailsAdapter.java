/*
 * Shows forum posts that failed to publish in a ListView, one freshly inflated row per entity.
 * Each row has the entity's explanation text and a thumbnail chosen by post type. Tapping a row
 * reopens PostingForumActivity with that entity, removes it from the list, calls its myDel and
 * posts an UPDATEPOST_FAIL event on the default EventBus. The list passed to the constructor is
 * the one read and changed, so the caller sees the removal.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.PostingForumActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.entity.ForumEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:
 * 发布失败的论坛
 */

public class ForumFailsAdapter extends BaseAdapter {
    private List<ForumEntity> items = new ArrayList<>();
    private Activity activity;

    public ForumFailsAdapter(Activity activity, List<ForumEntity> items) {
        this.items = items;
        this.activity = activity;
    }

    private void displayImg(String url, ImageView imageView) {
        Glide.with(activity).load(url).centerCrop().into(imageView);
    }

    private void gotoPostForum(ForumEntity entity) {
        Intent intent = new Intent();
        intent.setClass(activity, PostingForumActivity.class);
        intent.putExtra("ForumEntity", entity);
        activity.startActivity(intent);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift when an entity is removed.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // The recycled view is ignored and a new row is inflated on every call, so nothing from an
        // earlier entity carries over.
        v = View.inflate(activity, R.layout.item_posting_fail, null);
        ImageView imageView = v.findViewById(R.id.item_img);
        ImageView play = v.findViewById(R.id.item_play);
        TextView tvContent = v.findViewById(R.id.item_content);

        ForumEntity entity = items.get(position);
        if (!TextUtils.isEmpty(entity.getExplain())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(entity.getExplain());
        } else {
            tvContent.setVisibility(View.GONE);
        }

        // Type 1 shows a fixed content icon, type 2 the first image if there is one, and type 3
        // the video snapshot with the play overlay. Any other type keeps the layout's defaults.
        switch (entity.getType()) {
            case 1:
                play.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.icon_posting_content);
                break;
            case 2:
                play.setVisibility(View.GONE);

                if (entity.getImages() != null && entity.getImages().size() > 0) {
                    displayImg(entity.getImages().get(0).getUrl(), imageView);
                }
                break;
            case 3:
                play.setVisibility(View.VISIBLE);

                if (entity.getVideoSnap() != null) {
                    displayImg(entity.getVideoSnap().getUrl(), imageView);
                }
                break;
        }

        v.setOnClickListener((View view) -> {
            // The entity is handed to the posting screen before it is removed from the list and
            // myDel is called on it.
            gotoPostForum(entity);
            items.remove(entity);
            entity.myDel();
            EventBus.getDefault().post(new BaseResp("UPDATEPOST_FAIL"));
        });

        return v;
    }

}
