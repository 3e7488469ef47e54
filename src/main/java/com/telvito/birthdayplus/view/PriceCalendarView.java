package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**********************************************************************
 * 
 * 
 * <p>价格月历表</p>
 * 
 *
 **********************************************************************/
public class PriceCalendarView extends LinearLayout {

	private CalendarAdapter adapter;

	public PriceCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CalendarAdapter getAdapter() {
		return adapter;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public void setCalendarCallback(CalendarCallback calendarCallback) {
	}

	public interface CalendarCallback {
	}

	/**
	 * Reports zero items, so nothing bound to it shows rows. getView returns convertView
	 * unchanged, which may be null.
	 */
	public class CalendarAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return convertView;
		}
	}
}
