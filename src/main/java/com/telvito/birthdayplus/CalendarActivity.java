/*
 * Shows a month calendar grid with an agenda list of birthdays, anniversaries and festivals for
 * the shown month or a chosen day. Three CalendarGridView pages inside a ScrollLayoutView form a
 * ring: the child at currentPage holds currentDate's month, (currentPage + 1) % 3 holds the next
 * month and (currentPage + 2) % 3 the previous one. Paging, the date picker and the today menu
 * item shift currentDate, rebuild the affected grids and call updateTitle. updateTitle starts a
 * LoadDataTask that loads and sorts events off the main thread and then installs a new
 * EventListAdapter. selectedPosition is shared by the grid adapters, which highlight that cell,
 * and by selectListItem, which scrolls the agenda to match it.
 */
package com.telvito.birthdayplus;

import androidx.appcompat.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.date.FestivalEvent;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.view.BirthdayPickerDialog;
import com.telvito.birthdayplus.view.CalendarGridView;
import com.telvito.birthdayplus.view.CalendarListView;
import com.telvito.birthdayplus.view.ScrollLayoutView;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import app.calendar.CalendarEvent;
import app.calendar.CalendarGrid;
import app.calendar.Festivals;
import app.calendar.LunarCalendar;
import app.calendar.LunarDate;
import app.data.AvatarUrlProvider;
import app.forum.UserFlags;
import statistics.StatFacade;

public class CalendarActivity extends BaseActivity {
	/**
	 * Index of the ScrollLayoutView child that is currently on screen; the other two children are
	 * found from it modulo 3.
	 */
	private int currentPage;
	private EventListAdapter agendaAdapter;
	private boolean lunarMode;
	/**
	 * Index of the selected grid cell, counted from the first cell of the grid. It stays -1 until
	 * initViews computes it from today's day of month.
	 */
	private int selectedPosition = -1;
	/**
	 * Replaced in initViews by the next birthday from the "data" extra when one is passed, so the
	 * title check and goToToday then use that date instead of the real current date.
	 */
	private SolarDate today = SolarDate.today();
	/**
	 * Kept on day 1 of the displayed month by every method that assigns it, so adding or removing
	 * months never overflows the day.
	 */
	private SolarDate currentDate = null;
	private boolean launchedFromNotification = false;
	String pageName = "CalendarActivity";
	MenuItem todayMenuItem;

	/**
	 * Binds the sorted agenda rows. Position 0 is always drawn as a header row; person and
	 * festival rows after it get an avatar, a date label and a colored title.
	 */
	class EventListAdapter extends BaseAdapter {
		private ArrayList<CalendarEvent> items = new ArrayList<CalendarEvent>();
		private LayoutInflater inflater;

		public EventListAdapter(final Context context, final ArrayList<CalendarEvent> items) {
			this.items = items;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Returns the index of the first row whose getEventMonth() is at least month, or the row
		 * count if there is none, which relies on items being sorted ascending by the same key.
		 * For example, keys 2, 4, 4, 9 and month 5 give 3; an empty list gives 0.
		 */
		public int positionFor(final int month) {
			int idx = 0;
			for (int i = 0; i < items.size(); i++) {
				int m = items.get(i).getEventMonth();
				if (m < month) {
					idx++;
				} else if (m >= month) {
					break;
				}
			}
			return idx;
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
			PersonViewHolder holder;
			if (convertView == null) {
				holder = new PersonViewHolder();
				convertView = inflater.inflate(R.layout.calendar_list_item,
						null, false);
				holder.dateLabel = (TextView) convertView
						.findViewById(R.id.date);
				FrameLayout flLayout = convertView.findViewById(R.id.v_item);
				holder.avatar = (CircleImageView) convertView
						.findViewById(R.id.icon);
				holder.titleLabel = (TextView) convertView.findViewById(R.id.title);
				// The layout's original title colors are captured once per inflated view, so the
				// header row can restore them after a recycled view was tinted green, red or with
				// a holiday color.
				holder.titleColors = holder.titleLabel.getTextColors();
				holder.badge = (TextView) convertView.findViewById(R.id.badge);
				ImageView bottomLine = (ImageView) convertView.findViewById(R.id.textline);
				convertView.setTag(holder);
			} else {
				holder = (PersonViewHolder) convertView.getTag();
			}

			CalendarEvent info = items.get(position);
			// The header row hides avatar, date and badge. Its text is only set when getEventDay()
			// is 1, which is how the Person header built by LoadDataTask qualifies.
			if (position == 0) {
				holder.avatar.setVisibility(View.GONE);
				holder.dateLabel.setVisibility(View.GONE);
				holder.titleLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				holder.titleLabel.setTextColor(holder.titleColors);
				holder.badge.setVisibility(View.GONE);

				if (info.getEventDay() == 1) {
					Person p = (Person) info;
					holder.titleLabel.setText(p.getName());
				}
			} else {
				holder.titleLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				holder.avatar.setVisibility(View.VISIBLE);
				holder.dateLabel.setVisibility(View.VISIBLE);
				// Rows with getEventDay() of 1 are cast to Person; all other rows are cast to
				// FestivalEvent.
				if (info.getEventDay() == 1) {
					Person p = (Person) info;
					String avatarUrl = p.getAvatar();
					if (TextUtils.isEmpty(avatarUrl)) {
						// When a person has no avatar URL, one is derived from their uuid, and
						// Glide shows the default avatar until the image loads.
						avatarUrl = AvatarUrlProvider.getInstance().getAvatarUrlForUuid(p.getUuid());
					}
					Glide.with(CalendarActivity.this).load(avatarUrl).placeholder(com.netease.nim.uikit.R.drawable.default_avator).into(holder.avatar);

					// The value from getGender() is used as the day number and clamped to the
					// displayed month's length, so 31 in a 30-day month becomes 30.
					int day = p.getGender();
					SolarDate d = currentDate.clone();
					d.setDay(Math.min(day, LunarCalendar.daysInMonth(d.getYear(), d.getMonth())));
					// The date label is shown only when that day value differs from the previous
					// row's getEventMonth(); otherwise it is blanked.
					if (position == 0
							|| (position > 0 && day != items.get(position - 1)
									.getEventMonth())) {
						holder.dateLabel.setText(d.getMonth() + "." + d.getDay());
					} else {
						holder.dateLabel.setText("");
					}

					// The suffix and color depend on the kind of entry: identity-basic persons get
					// " 的生日" (birthday) in green. Others get " 的忌日" when status is 8, otherwise "
					// 的纪念日", both in the red color.
					holder.titleLabel.setText(p.getName() + (p.isIdentityBasic() ?
							" 的生日" : p.getStatus() == 8 ? " 的忌日" : " 的纪念日"));
					holder.titleLabel.setTextColor(p.isIdentityBasic() ? getResources().getColor(R.color.green)
							: getResources().getColor(R.color.red_bg));
					bindDayBadge(p, holder);

				} else {
					FestivalEvent fe = (FestivalEvent) info;
					Glide.with(getApplicationContext()).load(fe.getFestival()
							.getImageUrl())
							.placeholder(com.netease.nim.uikit.R.drawable.default_avator)
							.dontAnimate()
							.into(holder.avatar);
					// A festival that shares both day and month with the previous row gets an
					// empty date label, so one date labels the whole run of rows.
					if (position > 0
							&& items.get(position - 1).getEventDay() == info
									.getEventDay()
							&& items.get(position - 1).getEventMonth() == info
									.getEventMonth()) {
						holder.dateLabel.setText("");
					} else {
						holder.dateLabel.setText(fe.getMonth() + "."
								+ fe.getDay());
					}
					holder.badge.setVisibility(View.GONE);
					holder.titleLabel.setText(fe.getFestival()
							.getName());
					// Type 1 and type 2 festivals get their own holiday colors. Other types keep
					// whatever color the view already has.
					switch (fe.getFestival().getType()) {
					case 1:
						holder.titleLabel.setTextColor(getResources().getColor(R.color.holiday_1));
						break;
					case 2:
						holder.titleLabel.setTextColor(getResources().getColor(R.color.holiday_2));
					default:
						break;
					}
				}
			}

			return convertView;
		}

	}
	/**
	 * Orders agenda rows ascending by getEventMonth(). The values are small, so subtraction cannot
	 * overflow. Collections.sort is stable, so rows with equal keys keep the order in which they
	 * were added.
	 */
	Comparator<CalendarEvent> itemComparator = new Comparator<CalendarEvent>() {
		@Override
		public int compare(CalendarEvent lhs, CalendarEvent rhs) {
			return lhs.getEventMonth() - rhs.getEventMonth();
		}
	};

	/**
	 * Builds the agenda rows for the shown month, or for one day when lunarMode is set, on a
	 * background thread, then swaps in a new adapter on the main thread.
	 */
	class LoadDataTask extends AsyncTask<Void, Void, Void> {
		private ArrayList<CalendarEvent> items;
		/**
		 * The date, mode and day are copied when the task is created on the main thread, so later
		 * paging cannot change what this task queries while it runs.
		 */
		private final SolarDate currentDate = CalendarActivity.this.currentDate.clone();
		private final boolean lunarMode = CalendarActivity.this.lunarMode;
		private final int lunarDay = CalendarActivity.this.lunarDay;

		@Override
		protected Void doInBackground(Void... params) {
			if (lunarMode) {
				// Day mode: persons for the day, then a header row showing month and zero-padded
				// day, the current user if the birthday falls on that day, and that day's
				// festivals.
				items = PersonManager.getInstance().getPersonsByDate(currentDate.getYear(), currentDate.getMonth(), lunarDay);
				// 公历时间行
				Person dayInfo = new Person();
				dayInfo.setItemType(2);
				dayInfo.setLevel(-1);
				dayInfo.setName(String.format("%d 月 %02d 日",
								currentDate.getMonth(), lunarDay));
				items.add(dayInfo);
				Person p = findBirthdayPerson(currentDate.getYear(),
						currentDate.getMonth(), lunarDay, lunarMode);
				if (p != null)
					items.add(p);
				// load festivals
				Festivals.collectFestivalsOnDay(currentDate.getYear(),
						currentDate.getMonth(), lunarDay, items, true);
			} else {
				// Month mode: persons for the month, then a header row showing the year and its
				// ganzhi year name, the current user if the birthday falls in that month, and the
				// month's festivals.
				items = PersonManager.getInstance().getPersonsByMonth(currentDate.getYear(), currentDate.getMonth());
				Person dayInfo = new Person();
				dayInfo.setItemType(2);
				dayInfo.setLevel(-1);
				dayInfo.setName(String.format("%d 年 ", currentDate.getYear(), currentDate.getMonth())
						+ "   " + LunarCalendar.getGanzhiYear(currentDate.getYear()) + "年");
				items.add(dayInfo);
				Person p = findBirthdayPerson(currentDate.getYear(),
						currentDate.getMonth(), 1, lunarMode);
				if (p != null)
					items.add(p);
				// load festivals
				Festivals.collectFestivalsInMonth(currentDate.getYear(),
						currentDate.getMonth(), items, true);
			}
			// getView treats position 0 as the header row, so after this sort the header built
			// above must be the first item.
			Collections.sort(items, itemComparator);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			agendaAdapter = new EventListAdapter(CalendarActivity.this, items);
			// A single row means only the header was added and nothing else matched, so the list
			// is hidden.
			if (items.size() == 1) {
				listView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.VISIBLE);
			}
			listView.setAdapter(agendaAdapter);
			// onPostExecute runs on the main thread after onCreate has returned, so the grid pages
			// from initPages already exist when selectListItem reads them.
			if (currentDate.getMonth() == SolarDate.today().getMonth()) {
				selectListItem();
			}
		}
	};

	/**
	 * Caches one grid cell's views to avoid repeated findViewById calls on recycled cells.
	 */
	static class GridViewHolder {
		public ImageView checkMark;
		public ImageView highlight;
		public TextView titleText;
		public TextView subtitleText;
	}

	/**
	 * Caches one agenda row's views; titleColors holds the row's original title colors.
	 */
	static class PersonViewHolder {
		public TextView dateLabel;
		public CircleImageView avatar;
		public TextView titleLabel;
		public TextView badge;
		public ColorStateList titleColors;
	}

	/**
	 * Returns the app's own Person when their birthday matches, otherwise null; null also comes
	 * back when no birth date is set. In lunar (day) mode it must match the given day; otherwise
	 * it only has to fall in the given month.
	 */
	public Person findBirthdayPerson(int year, int month, int day, boolean lunar) {
		Person me = MyApplication.getInstance().getPerson();
		if (!me.isDateSet())
			return null;
		// Day mode converts the solar day to a lunar date. A lunar birthday is compared by lunar
		// month and day; a solar birthday is compared with the solar month and day.
		if (lunar) {
			SolarDate d = new SolarDate(year, month, day);
			LunarDate l = d.toLunarDate();
			if (l != null && me.isLunar() && l.getMonth() == me.getBirthMonth() && l.getDay() == me.getBirthDay())
				return me;
			else if (!me.isLunar() && me.getBirthMonth() == d.getMonth() && me.getBirthDay() == d.getDay())
				return me;
		} else {
			// Month mode with a lunar birthday uses the precomputed solar date when the date is
			// valid. Otherwise it converts that lunar month and day in the shown year and compares
			// the resulting solar month, giving null when that lunar date does not exist.
			if (me.isLunar() && !me.isInvalidDate()) {
				SolarDate d = me.getBirthSolarDate();
				if (d != null && d.getMonth() == month)
					return me;
				return null;
			} else if (me.isLunar()) {
				LunarDate d = new LunarDate(year, me.getBirthMonth(), me.getBirthDay());
				if (d.isValid()) {
					if (d.toSolarDate().getMonth() == month)
						return me;
					return null;
				}
				return null;
			} else if (me.getBirthMonth() != month)
				return null;
			return me;
		}
		return null;
	}

	/**
	 * Tapping a grid cell moves the selection there and scrolls and expands the agenda list to
	 * match.
	 */
	public AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			UserFlags dayInfo = (UserFlags) parent.getAdapter().getItem(
					position);
			// Cells that are not expanded are drawn grey and ignore taps.
			if (!dayInfo.isExpanded()) {
				return;
			}

			selectedPosition = position;

			CalendarGridAdapter dpa = (CalendarGridAdapter) ((CalendarGridView) parent)
					.getAdapter();
			// Redrawing the grid moves the highlight, because getView compares each position with
			// selectedPosition.
			dpa.notifyDataSetChanged();
			selectListItem();
			listView.setSelectPosition(position);
			listView.expand();
		}
	};
	private ScrollLayoutView scrollLayout;
	private CalendarListView listView;
	/**
	 * Day of month of the selected cell, computed in updateTitle only while lunarMode is set and
	 * read by LoadDataTask.
	 */
	private int lunarDay;
	/**
	 * Supplies the day cells of one month page. setDays swaps the list in place, so callers must
	 * call notifyDataSetChanged afterwards.
	 */
	class CalendarGridAdapter extends BaseAdapter {
		private ArrayList<UserFlags> days;
		private LayoutInflater inflater;

		public CalendarGridAdapter(final Context context,
				final ArrayList<UserFlags> days) {
			this.days = days;
			inflater = LayoutInflater.from(context);
		}

		public void setDays(final ArrayList<UserFlags> days) {
			this.days = days;
		}

		@Override
		public int getCount() {
			return days.size();
		}

		@Override
		public Object getItem(int position) {
			return days.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			GridViewHolder holder;
			if (convertView == null) {
				holder = new GridViewHolder();
				convertView = inflater.inflate(R.layout.calendar_grid_item,
						null);
				holder.checkMark = (ImageView) convertView
						.findViewById(R.id.check_mark);
				holder.titleText = (TextView) convertView
						.findViewById(2131299639);
				holder.subtitleText = (TextView) convertView
						.findViewById(R.id.subtitle);
				holder.highlight = (ImageView) convertView.findViewById(R.id.line);
				holder.titleText.setTypeface(typeface);
				convertView.setTag(holder);
			} else {
				holder = (GridViewHolder) convertView.getTag();
			}

			UserFlags dateInfo = days.get(position);
			holder.titleText.setText(dateInfo.getTitle());
			holder.subtitleText.setText(dateInfo.getSubtitle());
			// Colors and backgrounds are reset on every bind, because recycled cells may still
			// carry the selected or greyed style of another day.
			holder.titleText.setTextColor(getResources().getColor(R.color.item));
			holder.subtitleText.setTextColor(Color.parseColor("#666666"));
			if(dateInfo.isSelected())
			{
				holder.titleText.setTextColor(getResources().getColor(R.color.holiday_1));
			}
			else {
				holder.titleText.setTextColor(getResources().getColor(R.color.item));
			}
			if (dateInfo.isLocked()) {
				holder.subtitleText.setTextColor(getResources().getColor(R.color.holiday_1));
			} else {
				holder.subtitleText.setTextColor(Color.parseColor("#666666"));
			}
			holder.highlight.setBackgroundResource(R.color.white);
			holder.titleText.setBackgroundResource(2131232304);

			// In expanded cells, isVisible decides the check mark. Enabled cells get the day
			// background, and the selected cell overrides both with white text on the
			// selected-date background.
			if (dateInfo.isExpanded()) {
				if (dateInfo.isVisible()) {
					holder.checkMark.setVisibility(View.VISIBLE);

				} else {
					holder.checkMark.setVisibility(View.INVISIBLE);
				}
				if (dateInfo.isEnabled() && position != selectedPosition) {
					holder.titleText.setBackgroundResource(R.drawable.qandroid_calendar_dayitem_bg);
				}
				if (position == selectedPosition) {
					holder.titleText.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.white));
					holder.titleText.setBackgroundResource(R.drawable.date_bg);
				}
			} else {
				// Non-expanded cells always get grey text and no check mark.
				holder.checkMark.setVisibility(View.INVISIBLE);
				holder.titleText.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.grey));
				holder.subtitleText.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.grey));
			}

			return convertView;
		}

	}

	/**
	 * Back and Up both come through here.
	 */
	private void exitActivity() {
		// When opened from a notification, the main frame activity is started before finishing, so
		// the user lands on the main screen. Otherwise the activity finishes with the configured
		// exit animation.
		if (launchedFromNotification) {
			Intent intent = new Intent(this, MainFrameActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		} else {
			finish();
			overridePendingTransition(BirthdayUtils.getDefaultInt(getApplicationContext()), BirthdayUtils.getDefaultIntAlt(getApplicationContext()));
		}
	}

	View.OnClickListener datePickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showDatePicker();
		}
	};

	/**
	 * The picker is seeded with currentDate, whose day is always 1.
	 */
	public void showDatePicker() {
		BirthdayPickerDialog pdialog = new BirthdayPickerDialog(this, new BirthData(currentDate.getYear(), currentDate.getMonth(), currentDate.getDay()));
		pdialog.showFull(false, false, new BirthdayPickerDialog.OnBirthdayConfirmListener() {
			@Override
			public void onBirthdaySelected(BirthData date) {
				showDate(date);
			}
		});
	}

	private void showDate(BirthData d) {
		// The picked date is reduced to day 1 of its month, then all three pages are rebuilt
		// around currentPage. selectedPosition is left unchanged.
		currentDate = new SolarDate(d.getYear(), d.getMonth(), d.getDay()).clone();
		currentDate.setDay(1);
		SolarDate date = currentDate.clone();
		CalendarGridAdapter adapter = (CalendarGridAdapter) ((CalendarGridView) scrollLayout
				.getChildAt(currentPage)).getAdapter();
		adapter.setDays(CalendarGrid.buildMonthGridFor(CalendarActivity.this, date));
		adapter.notifyDataSetChanged();

		// currentDate is cloned before months are added, so the current month itself stays
		// unchanged.
		date = currentDate.clone().addMonths(1);
		adapter = (CalendarGridAdapter) ((CalendarGridView) scrollLayout
				.getChildAt((currentPage + 1) % 3)).getAdapter();
		adapter.setDays(CalendarGrid.buildMonthGridFor(CalendarActivity.this, date));
		adapter.notifyDataSetChanged();

		date = currentDate.clone().addMonths(-1);
		adapter = (CalendarGridAdapter) ((CalendarGridView) scrollLayout
				.getChildAt((currentPage + 2) % 3)).getAdapter();
		adapter.setDays(CalendarGrid.buildMonthGridFor(CalendarActivity.this, date));
		adapter.notifyDataSetChanged();
		updateTitle();
	}

	/**
	 * Same setup as initViews: jumps to today's month and selects today's cell, then rebuilds the
	 * current, next and previous pages.
	 */
	private void goToToday() {
		currentDate = today.clone();
		currentDate.setDay(1);
		int wd = currentDate.getWeekday();
		// Column offset of day 1 (a weekday of 0 maps to 6, others to wd - 1) plus the day of
		// month minus 1. For example, wd 3 and day 10 give 2 + 9 = 11.
		selectedPosition = (wd == 0 ? 6 : wd - 1) + today.getDay() - 1;
		listView.setSelectPosition(selectedPosition);
		SolarDate date = currentDate.clone();
		CalendarGridAdapter adapter = (CalendarGridAdapter) ((CalendarGridView) scrollLayout
				.getChildAt(currentPage)).getAdapter();
		adapter.setDays(CalendarGrid.buildMonthGridFor(CalendarActivity.this,
				date));
		adapter.notifyDataSetChanged();

		date = date.addMonths(1);
		adapter = (CalendarGridAdapter) ((CalendarGridView) scrollLayout
				.getChildAt((currentPage + 1) % 3)).getAdapter();
		adapter.setDays(CalendarGrid.buildMonthGridFor(CalendarActivity.this,
				date));
		adapter.notifyDataSetChanged();

		// -2 from the next month lands on the previous month, matching the (currentPage + 2) % 3
		// slot.
		date = date.addMonths(-2);
		adapter = (CalendarGridAdapter) ((CalendarGridView) scrollLayout
				.getChildAt((currentPage + 2) % 3)).getAdapter();
		adapter.setDays(CalendarGrid.buildMonthGridFor(CalendarActivity.this,
				date));
		adapter.notifyDataSetChanged();
		updateTitle();
	}

	/**
	 * Needs currentDate, listView and typeface set first. Child 0 shows the current month, child 1
	 * the next month and child 2 the previous one, which matches the modulo-3 slots while
	 * currentPage is 0.
	 */
	private void initPages() {
		SolarDate date = currentDate.clone();
		GridView grid1 = new CalendarGridView(CalendarActivity.this, listView);
		grid1.setAdapter(new CalendarGridAdapter(CalendarActivity.this, CalendarGrid
				.buildMonthGridFor(CalendarActivity.this, date)));
		grid1.setOnItemClickListener(gridItemClickListener);
		date = date.addMonths(1);
		GridView grid2 = new CalendarGridView(CalendarActivity.this, listView);
		grid2.setAdapter(new CalendarGridAdapter(CalendarActivity.this, CalendarGrid
				.buildMonthGridFor(CalendarActivity.this, date)));
		grid2.setOnItemClickListener(gridItemClickListener);
		date = date.addMonths(-2);
		GridView grid3 = new CalendarGridView(CalendarActivity.this, listView);
		grid3.setAdapter(new CalendarGridAdapter(CalendarActivity.this, CalendarGrid
				.buildMonthGridFor(CalendarActivity.this, date)));
		grid3.setOnItemClickListener(gridItemClickListener);

		scrollLayout.addView(grid1);
		scrollLayout.addView(grid2);
		scrollLayout.addView(grid3);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				EventListAdapter adapter = (EventListAdapter) listView
						.getAdapter();
				CalendarEvent evt = (CalendarEvent) adapter.getItem(position);
				// Only person rows open a detail screen. Festival rows do nothing.
				if (evt.getEventDay() == 1) {
					Person p = (Person) evt;
					// Without a login, a person with no uuid cannot be opened, so the tap is
					// ignored.
					if (!isLoggedIn() && TextUtils.isEmpty(p.getUuid())) {
						return;
					} else {
						Intent intent;
						intent = new Intent(CalendarActivity.this,
								BirthdayDetailActivity.class);
						intent.putExtra("hideEdit", true);
						intent.putExtra("uuid",
								p.getUuid());
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
						startActivity(intent);
						if (p.isIdentityBasic()) {
							BirthdayUtils.logUmengEventWithLabel(CalendarActivity.this, "calendar", "birth");
						} else if (p.isRoleTwo()) {
							BirthdayUtils.logUmengEventWithLabel(CalendarActivity.this, "calendar", "anniversary");
						}
						overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
					}
				}
			}
		});

		selectListItem();
	}

	/**
	 * Does nothing until the first LoadDataTask has installed agendaAdapter. The selected cell's
	 * getLevel() is the key passed to positionFor, so selectedPosition must be a valid index in
	 * the current page.
	 */
	private void selectListItem() {
		if (agendaAdapter != null) {
			CalendarGridAdapter dpa = (CalendarGridAdapter) ((CalendarGridView) scrollLayout
					.getChildAt(currentPage)).getAdapter();
			UserFlags dayInfo = (UserFlags) dpa.getItem(selectedPosition);
			int pos = agendaAdapter.positionFor(dayInfo.getLevel());
			listView.setSelection(pos);
			// Invalidating the data forces every visible row to rebind after the scroll.
			agendaAdapter.notifyDataSetInvalidated();
		}
	}

	private Typeface typeface;
	private TextView titleView;

	private void initViews() {
		scrollLayout = findViewById(R.id.mainLayout);
		listView = (CalendarListView) findViewById(R.id.calendarAgendaListView);
		listView.setView(scrollLayout);

		// 跳转指定日期
		BirthData d = (BirthData) getIntent().getSerializableExtra("data");
		if (d != null) {
			today = d.getNextBirthday();
		}
		// The first month shown is the one containing today, or containing the birthday passed in
		// the intent.
		currentDate = today.clone();
		currentDate.setDay(1);
		int wd = currentDate.getWeekday();
		// Column offset of day 1 within the grid. The next line adds the day of month, giving the
		// selected cell index.
		selectedPosition = wd == 0 ? 6 : wd - 1;
		selectedPosition += today.getDay() - 1;
		updateTitle();


		// Paging only rebuilds the one page that is about to become the off-screen neighbour; the
		// other two already hold the right months.
		scrollLayout.setPageListener(new ScrollLayoutView.PageListener() {

			@Override
			public void onPageForward(View v, int page) {

				// Forward paging steps back one month here. The page at (page + 2) % 3 becomes the
				// new previous month. For example, with page 1 the new month is February and child
				// 0 gets January.
				currentDate.addMonths(-1);
				SolarDate date = currentDate.clone().addMonths(-1);
				int p = (page + 2) % 3;
				CalendarGridAdapter adapter = (CalendarGridAdapter) ((CalendarGridView) scrollLayout
						.getChildAt(p)).getAdapter();
				adapter.setDays(CalendarGrid.buildMonthGridFor(
						CalendarActivity.this, date));
				adapter.notifyDataSetChanged();
				lunarMode = false;
				updateTitle();
				currentPage = page;
			}

			@Override
			public void onPageBackward(View v, int page) {
				currentDate.addMonths(1);
				SolarDate date = currentDate.clone().addMonths(1);
				// Backward paging steps ahead one month here. The page at (page + 1) % 3 is
				// refilled with the month after the new current month.
				int p = (page + 1) % 3;
				CalendarGridAdapter adapter = (CalendarGridAdapter) ((CalendarGridView) scrollLayout
						.getChildAt(p)).getAdapter();
				adapter.setDays(CalendarGrid.buildMonthGridFor(
						CalendarActivity.this, date));
				adapter.notifyDataSetChanged();
				lunarMode = false;
				updateTitle();
				currentPage = page;
			
			}
		});

	}

	/**
	 * Must run before initViews, because updateTitle writes into titleView, which is created here.
	 */
	private void initActionBar() {
		final ActionBar ab = getSupportActionBar();
		ab.setDisplayShowTitleEnabled(false);
		ab.setIcon(R.drawable.ic_logo2);
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout v = (RelativeLayout) inflator
				.inflate(R.layout.title_layout,
						null);
		// The custom title view carries the month text and the date_pick area that opens the
		// picker.
		titleView = (TextView) v.findViewById(R.id.title);
		this.getSupportActionBar().setCustomView(v);
		this.getSupportActionBar().setDisplayShowCustomEnabled(true);
		View rl = v.findViewById(R.id.date_pick);
		rl.setOnClickListener(datePickListener);
	}

	private void updateTitle() {
		int wd = currentDate.getWeekday();
		wd = wd == 0 ? 7 : wd;
		// In lunarMode this inverts the selectedPosition formula: with wd 3 and cell 11 the day is
		// 11 - 3 + 2 = 10. A weekday of 0 becomes 7 so that the last column still works.
		if (lunarMode) {
			// day of month of the selected grid cell
			lunarDay = selectedPosition - wd + 2;
		}
		titleView.setText(String.format("%d年%02d月", currentDate.getYear(), currentDate.getMonth()));
		// The "back to today" item is hidden while today's month is shown. It may still be null
		// here before the options menu has been created.
		if (currentDate.getMonth() == today.getMonth() && currentDate.getYear() == today.getYear()) {
			if (todayMenuItem != null) {
				todayMenuItem.setVisible(false);
			}
		} else {
			if (todayMenuItem != null) {
				todayMenuItem.setVisible(true);
			}
		}
		// Every title update reloads the agenda for the new month or day.
		new LoadDataTask().execute();
	}

	/**
	 * Shows a badge for persons whose next date is under 8 days away: "今天" at full opacity, "明天",
	 * or "N天后" at half opacity. Then comes the age in years ("岁") or the anniversary count ("周年"),
	 * or just "生日" / "纪念日" when the date is invalid. For example, 3 days and 30 years give
	 * "3天后30岁".
	 */
	public void bindDayBadge(Person p, PersonViewHolder holder) {
		int day = p.getDaysToNext();
		if (day < 8) {
			holder.badge.setVisibility(View.VISIBLE);
			holder.badge.setAlpha(0.5f);
			StringBuilder sb = new StringBuilder();
			if (day == 0) {
				sb.append("今");
				holder.badge.setAlpha(1.0f);
			} else if (day == 1)
				sb.append("明");
			else
				sb.append(String.valueOf(day));
			sb.append("天");
			if (day > 1) {
				sb.append("后");
			}
			if (p.isIdentityBasic()) {
				sb.append(p.isInvalidDate() ? "生日" : p.getYearsSinceBirth() + "岁");
				holder.badge.setBackgroundResource(R.drawable.list_badge_bg);
			} else {
				sb.append(p.isInvalidDate() ? "纪念日" : p.getYearsSinceBirth() + "周年");
				holder.badge.setBackgroundResource(R.drawable.list_badge_bg2);
			}
			holder.badge.setText(sb.toString());
			holder.badge.setPadding(8, 5, 8, 5);
		} else {
			holder.badge.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that the views inflated afterwards use it.
		setTheme(TintUtils.getThemeStyleRes(getApplicationContext()));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);

		BirthdayUtils.logUmengEventWithLabel(this, "calendar", "view");
		// The action bar comes first, because initViews calls updateTitle, which needs titleView.
		// typeface must also be set before initPages builds the grid cells.
		initActionBar();

		typeface = MyApplication.getInstance().getTypeface();
		initViews();

		launchedFromNotification = getIntent().getBooleanExtra("launch", false);
		if (launchedFromNotification) {
			StatFacade.onLaunch(getApplicationContext());
			HashMap<String, String> map = new HashMap<>();
			map.put("type", "calendar");
			BirthdayUtils.logUmengEventMap(getApplicationContext(), "LocalNotification", map);
		}
		StatFacade.onEvent(getApplicationContext(), "opencalendar");
		initPages();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is the "回到今天" (back to today) action that onOptionsItemSelected routes to
		// goToToday.
		menu.add(0, 0, 0, "回到今天").setIcon(R.drawable.ab_button_goToday).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		todayMenuItem = menu.findItem(0);
		super.onCreateOptionsMenu(menu);
		// Starts hidden; updateTitle shows it when another month is displayed.
		todayMenuItem.setVisible(false);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed so that exitActivity can choose between returning to the main
			// screen and finishing with the animation.
			exitActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			exitActivity();
			return true;
		} else if (item.getItemId() == 0) {
			// No return here, so the item also reaches the superclass after the jump.
			goToToday();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page-level analytics are paired with onPageStart in onResume using the same pageName.
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (listView != null && hasFocus) {
			// The selection is pushed again once the window has focus, after the list view has
			// been laid out.
			listView.setSelectPosition(selectedPosition);
		}
	}

}
