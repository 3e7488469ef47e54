/*
 * Lists ringtone entries by name for a list widget, reusing row views through a ViewHolder kept in
 * each row's tag. A name gets a suffix saying it still needs downloading when the entry is not the
 * default, silent or a system ringtone and its file is absent.
 */
package com.telvito.birthdayplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvito.birthdayplus.utils.RingtoneUtils;
import com.telvito.birthdayplus.utils.RingtoneUtils.RingtoneItem;

import java.util.ArrayList;

public class RingtoneAdapter extends BaseAdapter {

	private ArrayList<RingtoneItem> ringtones;
	private Context context;
	private String selectName;
	private int currentSelected = 4;

	public RingtoneAdapter(Context context, ArrayList<RingtoneItem> list, String selectName) {
		this.context = context;
		this.ringtones = list;
		this.selectName = selectName;
	}

	@Override
	public int getCount() {
		return ringtones.size();
	}

	@Override
	public Object getItem(int position) {
		return ringtones.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row is inflated only when there is no recycled view; otherwise the holder stored
		// by setTag is read back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(2131494114, null);
			holder.name = (TextView) convertView.findViewById(2131298785);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RingtoneItem item = ringtones.get(position);
		// The checks run in order and stop at the first true one, so item.exists() is consulted
		// only for entries that are not default, silent or system ringtones.
		if (RingtoneUtils.isDefaultRingtone(item) || RingtoneUtils.isSilentRingtone(item) || RingtoneUtils.isSystemRingtone(item) || item.exists()) {
			holder.name.setText(item.getName());
		} else {
			holder.name.setText(item.getName() + "(需要下载)");
		}
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		ImageView select;
	}
}
