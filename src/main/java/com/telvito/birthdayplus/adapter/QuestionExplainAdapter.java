/*
 * Feeds a ListView with QuestionExplainItem rows, each showing a name, a description and a line of
 * hashtag-style words. Rows are inflated once and their TextViews are cached in a DiceHolder
 * stored as the view tag.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.nim.uikit.R;

import java.util.ArrayList;

import app.forum.QuestionExplainItem;

public class QuestionExplainAdapter extends android.widget.BaseAdapter {

    private Activity activity;
    private ArrayList<QuestionExplainItem> items = new ArrayList<>();

    public QuestionExplainAdapter(Activity activity,  ArrayList<QuestionExplainItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public QuestionExplainItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiceHolder holder = null;

        // A recycled row already carries its DiceHolder in its tag, so only fresh rows are
        // inflated and looked up.
        if (convertView == null) {
            holder = new DiceHolder();
            convertView = View.inflate(activity, R.layout.item_question_explain, null);

            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvDesc = convertView.findViewById(R.id.tv_desc);
            holder.tvWords = convertView.findViewById(R.id.tv_words);

            convertView.setTag(holder);
        } else {
            holder = (DiceHolder) convertView.getTag();
        }

        QuestionExplainItem item = getItem(position);
        // A non-empty suffix is joined to the name with an asterisk, so name "A" and suffix "2"
        // show as "A*2".
        if (!TextUtils.isEmpty(item.getSuffix())){
            holder.tvName.setText(item.getName() + "*" + item.getSuffix());
        }else {
            holder.tvName.setText(item.getName());
        }
        holder.tvDesc.setText(item.getDesc());
        StringBuilder sb = new StringBuilder();
        // Each word becomes "#word" plus two spaces, so ["a","b"] gives "#a  #b  " with trailing
        // spaces, and an empty word list gives an empty line.
        for (String word:item.getWords()){
            sb.append("#" + word + "  ");
        }
        holder.tvWords.setText(sb.toString());

        return convertView;
    }

    class DiceHolder {
        TextView tvWords;
        TextView tvName;
        TextView tvDesc;
    }

}
