package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvito.birthdayplus.entity.CalendarDay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**********************************************************************
 * 
 * 
 * <p>价格月历表</p>
 * 
 *
 **********************************************************************/
public class PriceCalendarView extends LinearLayout {

	/** The date last picked in any month view, e.g. "2020年5月17日"; shared by all months. */
	public static String selectedDateText;
	/** The price of the day last picked, as the server sent it, e.g. "168.5". */
	public static String selectedPrice;
	/** The "year:month:day" key of the day last picked. */
	private static String selectedKey;

	private CalendarAdapter adapter;
	private CalendarCallback calendarCallback;
	/** The days of this month, in day order. */
	private List<CalendarDay> days = new ArrayList<CalendarDay>();
	/** The server's priced days by "year:month:day" key. */
	private HashMap<String, CalendarDay> dayInfos = new HashMap<String, CalendarDay>();
	/** Empty cells before the first day (its weekday, 0 = Sunday). */
	private int firstWeek;

	public PriceCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PriceCalendarView(Context context, List<CalendarDay> days, HashMap<String, CalendarDay> dayInfos, int firstWeek) {
		super(context);
		setOrientation(VERTICAL);
		this.days = days;
		if (dayInfos != null) {
			this.dayInfos = dayInfos;
		}
		this.firstWeek = firstWeek;
		adapter = new CalendarAdapter();
		MyGridView grid = new MyGridView(context);
		grid.setNumColumns(7);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CalendarDay day = (CalendarDay) adapter.getItem(position);
				if (day == null) {
					return;
				}
				CalendarDay info = PriceCalendarView.this.dayInfos.get(day.getKey());
				// Only a day the server priced can be picked.
				if (info == null || info.getPrice() == null) {
					return;
				}
				String[] parts = day.getKey().split(":");
				int year = Integer.parseInt(parts[0]);
				int month = Integer.parseInt(parts[1]);
				int d = Integer.parseInt(parts[2]);
				selectedKey = day.getKey();
				selectedPrice = info.getPrice();
				selectedDateText = year + "年" + month + "月" + d + "日";
				if (calendarCallback != null) {
					calendarCallback.onDateSelected(year, month, d, year + "-" + month + "-" + d);
				}
			}
		});
		addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public CalendarAdapter getAdapter() {
		return adapter;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public void setCalendarCallback(CalendarCallback calendarCallback) {
		this.calendarCallback = calendarCallback;
	}

	public interface CalendarCallback {
		/** A priced day was picked; dateValue is its "year-month-day" form. */
		void onDateSelected(int year, int month, int day, String dateValue);
	}

	/**
	 * One cell per weekday before the first day (empty), then one per day: the day number with its
	 * price below, red on weekends, marked when someone's birthday falls on it, highlighted when picked.
	 */
	public class CalendarAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return days.isEmpty() ? 0 : firstWeek + days.size();
		}

		@Override
		public Object getItem(int position) {
			return position < firstWeek ? null : days.get(position - firstWeek);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
			cell.setGravity(Gravity.CENTER);
			cell.setMinLines(2);
			cell.setBackgroundColor(Color.TRANSPARENT);
			CalendarDay day = (CalendarDay) getItem(position);
			if (day == null) {
				cell.setText("");
				return cell;
			}
			CalendarDay info = dayInfos.get(day.getKey());
			StringBuilder text = new StringBuilder(String.valueOf(day.getDay()));
			if (day.isHasBirthday()) {
				text.append("•");
			}
			text.append("\n");
			if (info != null && info.getPrice() != null) {
				text.append("￥").append(info.getPrice());
			}
			cell.setText(text);
			cell.setTextColor(day.isWeekend() ? Color.RED : Color.DKGRAY);
			if (day.getKey() != null && day.getKey().equals(selectedKey)) {
				cell.setBackgroundColor(Color.parseColor("#FFE4E1"));
			}
			return cell;
		}
	}
}
