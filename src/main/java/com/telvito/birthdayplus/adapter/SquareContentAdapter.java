package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.SquareContent;
import com.telvito.birthdayplus.image.ImageLoader;
import com.telvito.birthdayplus.utils.TimeUtils;

import java.util.ArrayList;

/**
 * The rows of a square page: poster, text, time and the comment, up and down counts of each post.
 */
public class SquareContentAdapter extends BaseAdapter {
    private final Activity context;
    private final ArrayList<SquareContent> contents;

    public SquareContentAdapter(Activity context, ArrayList<SquareContent> contents) {
        this.context = context;
        this.contents = contents;
    }

    public void setContents(ArrayList<SquareContent> list) {
        contents.clear();
        contents.addAll(list);
        notifyDataSetChanged();
    }

    /** A new post goes to the top of the page. */
    public void addContent(SquareContent content) {
        contents.add(0, content);
    }

    public void removeContent(String contentId) {
        SquareContent content = findContent(contentId);
        if (content != null) {
            contents.remove(content);
        }
    }

    /** The post with that id on this page, or null. */
    public SquareContent findContent(String contentId) {
        for (SquareContent content : contents) {
            if (content != null && contentId.equals(content.getId())) {
                return content;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.square_content_item, parent, false);
        }
        SquareContent content = contents.get(position);
        ImageLoader.getInstance().display(content.getAvatar(),
                (ImageView) view.findViewById(R.id.square_content_avatar));
        ((TextView) view.findViewById(R.id.square_content_name)).setText(content.getNickname());
        ((TextView) view.findViewById(R.id.square_content_text)).setText(content.getContent());
        ((TextView) view.findViewById(R.id.square_content_time)).setText(TimeUtils.formatTime(content.getTime()));
        ((TextView) view.findViewById(R.id.square_content_comment_count)).setText(String.valueOf(content.getCommentCount()));
        ((TextView) view.findViewById(R.id.square_content_up_count)).setText(String.valueOf(content.getUpCount()));
        ((TextView) view.findViewById(R.id.square_content_down_count)).setText(String.valueOf(content.getDownCount()));
        return view;
    }
}
