/*
 * Feeds a ListView with wishes, each row showing an avatar and the sender's name followed by their
 * message. Rows are recycled: on first inflation a Holder of looked-up views is stored as the
 * row's tag, and later positions reuse it instead of searching the views again.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.entity.WishesEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class BirthWishesAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<WishesEntity> wishesList = new ArrayList<>();

    /**
     * Keeps the caller's list itself, so later changes to it show after a refresh; a null list
     * would fail in getCount.
     */
    BirthWishesAdapter(Activity activity, ArrayList<WishesEntity> list) {
        this.activity = activity;
        this.wishesList = list;
    }

    @Override
    public int getCount() {
        return wishesList.size();
    }

    @Override
    public Object getItem(int position) {
        return wishesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not follow its wish when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Holder holder;
        if (null == convertView) {
            holder = new Holder();
            convertView = View.inflate(activity, R.layout.comment_item_layout, null);
            holder.avatar = convertView.findViewById(R.id.avatar);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvLabel = convertView.findViewById(R.id.tv_label);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        WishesEntity wishesEntity = wishesList.get(position);
        Glide.with(activity).load(wishesEntity.getAvatar()).centerCrop().placeholder(R.drawable.default_avator).into(holder.avatar);
        // Name and message are joined into one HTML string, with the message colored #333333.
        holder.tvName.setText(Html.fromHtml(wishesEntity.getName() + ":<font color='#333333'>" + wishesEntity.getContent() + "</font>"));
        return convertView;
    }

    class Holder {
        CircleImageView avatar;
        TextView tvName;
        TextView tvLabel;

    }
}
