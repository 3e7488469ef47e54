/*
 * A ListView adapter for dice entries. Each row shows a name, a description that is hidden when
 * empty, and the tags joined into one line, using a recycled DiceHolder.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.entity.DiceDetailEntity;

import java.util.ArrayList;

public class DiceExplainAdapter extends BaseAdapter {
    private ArrayList<DiceDetailEntity> items = new ArrayList<DiceDetailEntity>();
    private Activity context;

    public DiceExplainAdapter(Activity c, ArrayList<DiceDetailEntity> list) {
        this.context = c;
        // Keeps the caller's list itself rather than a copy, so changes to it show after
        // notifyDataSetChanged.
        items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View v, ViewGroup arg2) {
        DiceHolder dh;
        if (v == null) {
            dh = new DiceHolder();
            v = View.inflate(context, com.telvito.birthdayplus.R.layout.item_dice_item, null);
            dh.tvName = (TextView) v.findViewById(R.id.tv_name);
            dh.tvDesc = (TextView) v.findViewById(R.id.tv_desc);
            dh.tvWords = (TextView) v.findViewById(com.telvito.birthdayplus.R.id.tv_words);
            v.setTag(dh);
        } else {
            dh = (DiceHolder) v.getTag();
        }
        DiceDetailEntity entity = getItem(position);
        dh.tvName.setText(entity.getName());
        dh.tvDesc.setText(entity.getContent());
        // Each tag becomes "#tag" followed by two spaces; for example, tags a and b give "#a  #b
        // ", with trailing spaces.
        StringBuilder words = new StringBuilder();
        for (String tag : entity.getTags()) {
            words.append("#" + tag + "  ");
        }
        dh.tvWords.setText(words.toString());
        // Empty or null content hides the description so it takes no space.
        dh.tvDesc.setVisibility(TextUtils.isEmpty(entity.getContent()) ? View.GONE : View.VISIBLE);
        return v;
    }

    @Override
    public DiceDetailEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class DiceHolder {
        TextView tvName;
        TextView tvDesc;
        TextView tvWords;
    }

}
