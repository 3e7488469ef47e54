package com.telvito.birthdayplus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvito.birthdayplus.entity.PostCommentEntity;

import java.util.List;

/**
 * The comments under a review in PicReviewActivity, one line each: the writer's nickname and the text.
 */
public class ReviewCommentAdapter extends BaseAdapter {
	private final Context context;
	private final List items;

	public ReviewCommentAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		PostCommentEntity comment = (PostCommentEntity) items.get(position);
		((TextView) convertView).setText(comment.getNickname() + ": " + comment.getContent());
		return convertView;
	}
}
