/*
 * Lists groups as plain text rows so one can be chosen. The row whose group id equals
 * selectedGroupId is coloured greenColor, and every other row color_404040. Each row is a TextView
 * built in code, 45dp tall with 15dp of left padding and text centred vertically.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.Group;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import java.util.ArrayList;

public class GroupChooseAdapter extends BaseAdapter {

	ArrayList<Group> items;
	private Activity activity;
	/**
	 * Id of the group to highlight, fixed when the adapter is built.
	 */
	private long selectedGroupId;

	public GroupChooseAdapter(ArrayList<Group> items, long id, Activity activity) {
		this.items = items;
		this.selectedGroupId = id;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		// A new TextView is built on every call, and the recycled view in arg1 is not used.
		TextView name = new TextView(activity);
		name.setGravity(Gravity.CENTER_VERTICAL);
		name.setWidth(LayoutParams.MATCH_PARENT);
		name.setHeight(BirthdayUtils.dipToPx(activity, 45));
		name.setPadding(BirthdayUtils.dipToPx(activity, 15), 0, 0, 0);
		Group group = items.get(position);
		// The selection is matched by group id, not by position, so the highlight follows the
		// group wherever it sits in the list.
		name.setTextColor(activity.getResources().getColor(group.getId() == selectedGroupId ?
				R.color.greenColor : R.color.color_404040));
		name.setText(group.getName());
		return name;
	}
}
