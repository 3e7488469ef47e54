/*
 * Shows a price calendar for one goods item, lets the user pick spec options, a date and a
 * quantity, and then starts an order. onCreate reads the goods, city and spec ids, the stock map
 * and the CakeDetail from the intent, loads the birthday maps from BirthdayDao, binds the views
 * and requests the calendar through MatchApi. priceCallback stores the result, and buildCalendar
 * adds a title and a PriceCalendarView for each month. A date pick comes back through
 * onDateSelected, which fills the price texts and slides up the order panel. Option picks in the
 * spec drop-down update the hints and quantity limits, and closing the drop-down requests the
 * calendar again for the unit matching the new selection.
 */
package com.telvito.birthdayplus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.api.MatchApi;
import com.telvito.birthdayplus.calendar.CalendarDate;
import com.telvito.birthdayplus.calendar.CalendarHelper;
import com.telvito.birthdayplus.dao.BirthdayDao;
import com.telvito.birthdayplus.entity.PriceUnit;
import com.telvito.birthdayplus.entity.SkuOption;
import com.telvito.birthdayplus.entity.SpecGroup;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.PriceCalendar;
import com.telvito.birthdayplus.entity.CalendarDay;
import com.telvito.birthdayplus.entity.OrderItem;
import com.telvito.birthdayplus.entity.CakeDetail;
import com.telvito.birthdayplus.utils.ViewAnimations;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.utils.DisplayUtils;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.view.MyExpandableListView;
import com.telvito.birthdayplus.view.MyGridView;
import com.telvito.birthdayplus.view.PriceCalendarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import com.telvito.birthdayplus.api.BirthdayPlusException;

/**
 * Receives day picks from every PriceCalendarView through CalendarCallback, and reads the picked
 * text and price back from PriceCalendarView's static fields.
 */
public class PriceCalendarActivity extends BaseActivity implements PriceCalendarView.CalendarCallback {

	private BirthdayDao dao;
	/**
	 * Last calendar returned by the server, replaced on each successful request and read by
	 * buildCalendar.
	 */
	private PriceCalendar priceCalendar;
	private TextView chooseDate;

	/** 商品id **/
	private int id;
	/** 城市id **/
	private int cityId;
	/** 规格id **/
	private String specId;
	/** 库存map **/
	private HashMap<String, Integer> sMap = new HashMap<String, Integer>();
	/** 价格日历返回的r参数 **/
	private String serverRemindId;
	/**
	 * Holds a month title view followed by that month's PriceCalendarView for each month, and is
	 * emptied before each rebuild.
	 */
	private LinearLayout container;
	/**
	 * Adapters of the current month views, all notified after a date pick so that every month
	 * redraws.
	 */
	private List<BaseAdapter> adapters = new ArrayList<BaseAdapter>();
	/** 数量 **/
	private int amount = 1;

	/**
	 * Its tag holds a Boolean for whether the spec drop-down is open: false from initViews, then
	 * toggled by expandNorms and closeNorms.
	 */
	private LinearLayout normExListLayout;
	// 当前选择的规格
	private TextView chooseHint;
	private TextView cInfoCalendar;
	private ImageView arrow;
	private CakeNormAdapter cakeNormAdapter;
	private RelativeLayout all;
	/**
	 * Its tag holds a Boolean for whether the order panel is shown; it stays unset until
	 * showCalendarPanel first runs.
	 */
	private LinearLayout chooseLayoutCalendar;
	private ImageView alphaLayoutAgain;
	private ImageView calendarAlphaLayout;
	private LinearLayout contentLayout;
	private CakeDetail cakeResp;
	// 自己计算出来的价格单位
	private PriceUnit selectedPriceUnit;
	private ImageView cImgCalendar;
	private TextView cNameCalendar;
	private TextView cPriceHintCalendar;
	private TextView cPriceCalendar;
	private TextView cPriceOriCalendar;
	private TextView hasBirthdayView;
	/**
	 * The r value from the intent, sent with every calendar request and used for orders when the
	 * server's value is empty.
	 */
	private String remindId;

	/**
	 * Names of the selected options, each with a leading space, rebuilt by refreshSelection and
	 * sent to the next screen as unitName.
	 */
	private String specStr = "";
	/**
	 * Description of the last picked day, passed on to the next screen as timeValue.
	 */
	private String timeValue = "";
	/**
	 * Birthday lists keyed "month:day": the solar map is matched against calendar dates and the
	 * lunar map against their lunar conversion.
	 */
	private HashMap<String, ArrayList<Person>> solarBirthdays = new HashMap<String, ArrayList<Person>>();
	private HashMap<String, ArrayList<Person>> lunarBirthdays = new HashMap<String, ArrayList<Person>>();

	/**
	 * Reads the launch parameters, builds the views and requests the calendar, or closes the
	 * screen when a required parameter is missing.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so that the inflated views
		// take it.
		setTheme(ThemeUtils.getThemeId(getApplicationContext()));// 设置主题样式
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price_calendar);
		setTitle("价格日历");
		Intent intent = getIntent();
		id = intent.getIntExtra("goodsId", -1);// 商品id
		cityId = intent.getIntExtra("cityId", -1);// 城市id
		specId = intent.getStringExtra("unitId");// 规格id
		// Stock counts keyed "groupId:optionId", read by the option grid, the option click
		// listener and the quantity buttons.
		sMap = (HashMap<String, Integer>) intent.getSerializableExtra("consol");// 库存
		cakeResp = (CakeDetail) intent.getSerializableExtra("cakeResp");
		remindId = intent.getStringExtra("r");

		dao = BirthdayDao.getInstance();
		solarBirthdays = dao.getSolarBirthdays();
		lunarBirthdays = dao.getLunarBirthdays();
		// initViews reads cakeResp and runs before the parameter check, so views are filled even
		// when the screen then finishes.
		initViews();

		// -1 is the default for a missing int extra; any missing id or an empty spec id shows a
		// toast and finishes instead of sending a request.
		if (id == -1 || cityId == -1 || StringUtils.isEmpty(specId)) {
			showToast("请求参数错误");
			finish();
		} else {
			// The result arrives in priceCallback, which builds the months.
			MatchApi.getPriceCalendar(id, cityId, specId, remindId, priceCallback);
		}

	}

	/**
	 * Binds views and click handlers, then fills the spec hints, the quantity buttons and the spec
	 * list; these last three read cakeResp.
	 */
	private void initViews() {
		arrow = (ImageView) findViewById(R.id.arrow);
		cImgCalendar = (ImageView) findViewById(R.id.cImgCalendar);
		cNameCalendar = (TextView) findViewById(R.id.cNameCalendar);
		cPriceHintCalendar = (TextView) findViewById(R.id.cPriceHintCalendar);
		cPriceCalendar = (TextView) findViewById(R.id.cPriceCalendar);
		cPriceOriCalendar = (TextView) findViewById(R.id.cPriceOriCalendar);
		// 日期
		chooseDate = (TextView) findViewById(R.id.chooseDate);
		hasBirthdayView = (TextView) findViewById(R.id.hasBirthday);

		findViewById(R.id.cCloseCalendar).setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				hideCalendar();
			}
		});
		all = (RelativeLayout) findViewById(R.id.all);
		chooseLayoutCalendar = (LinearLayout) findViewById(R.id.chooseLayoutCalendar);
		alphaLayoutAgain = (ImageView) findViewById(R.id.alphaLayoutAgain);
		// Passing null still makes the overlay clickable, so touches on it are consumed and do not
		// reach the views beneath.
		alphaLayoutAgain.setOnClickListener(null);
		calendarAlphaLayout = (ImageView) findViewById(R.id.calendarAlphaLayout);
		calendarAlphaLayout.setOnClickListener(null);
		findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Closes the drop-down only when it is open; closing then reloads the calendar
				// once the fade ends.
				Boolean expanded = (Boolean) normExListLayout.getTag();
				if (expanded) {
					closeNorms();

				}
			}
		});
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		normExListLayout = (LinearLayout) findViewById(R.id.normExList);
		normExListLayout.setTag(false);

		cInfoCalendar = (TextView) findViewById(R.id.cInfoCalendar);
		chooseHint = (TextView) findViewById(R.id.chooseHint);
		findViewById(R.id.topLayout).setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Opens the spec drop-down only when it is not already open.
				Boolean tag = (Boolean) normExListLayout.getTag();
				if (!tag)
					expandNorms();
			}
		});
		container = (LinearLayout) findViewById(R.id.container);

		findViewById(R.id.orderCalendar).setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Without goods data the tap does nothing. With no matching unit the current hint
				// text is shown, which lists the groups still unchosen; a unit with stock 0 is
				// reported as sold out.
				if (cakeResp != null) {

					selectedPriceUnit = findSelectedUnit();

					if (null == selectedPriceUnit) {
						showToast(cInfoCalendar.getText().toString());
					} else if (selectedPriceUnit.getStock() == 0) {
						showToast("已经售罄");
					} else {
						startOrder();
					}
				}
			}
		});

		// Order matters: refreshSelection fills the hints, initQuantityButtons reads the selection
		// key and stock map, and initNorms builds the option lists.
		refreshSelection();
		initQuantityButtons();
		initNorms();
	}

	/**
	 * Opens the next screen for the unit matching the current selection; the order button calls it
	 * only after finding such a unit with stock.
	 */
	public void startOrder() {

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		PriceUnit unit = findSelectedUnit();
		// Custom units go to CustomizeActivity with the first goods image as background; other
		// units go to the order screen with a one-item OrderItem list.
		if (unit.isCustom()) {// 有变化则为定制
			intent.setClass(PriceCalendarActivity.this, CustomizeActivity.class);
			intent.putExtra("bgUrl", (String) cakeResp.getGoods().getImages().get(0));
		} else {// 普通的
			intent.setClass(PriceCalendarActivity.this, NewShoppingCarOrderActivity.class);
			ArrayList<OrderItem> mlist = new ArrayList<OrderItem>();
			OrderItem orderItem = new OrderItem();
			// The server's r value is used when not empty, else the intent's; the "r" extra below
			// makes the same choice.
			orderItem.setRemindId(StringUtils.isEmpty(serverRemindId) ? remindId : serverRemindId);
			orderItem.setUnitId(unit.getId());
			orderItem.setAmount(amount);
			orderItem.setGoodsId(id);
			mlist.add(orderItem);
			intent.putExtra("params", mlist);
		}

		// These extras are added for both target screens.
		intent.putExtra("goodsId", id);
		intent.putExtra("cityId", cityId);
		intent.putExtra("unitId", unit.getId());
		intent.putExtra("unitPrice", unit.getPrice());
		intent.putExtra("unitName", specStr);
		intent.putExtra("amount", amount);
		intent.putExtra("goodsName", cakeResp.getGoods().getName());
		intent.putExtra("timeValue", timeValue);
		intent.putExtra("r", StringUtils.isEmpty(serverRemindId) ? remindId : serverRemindId);
		startActivity(intent);
	}

	/**
	 * 隐藏日历说明
	 */
	protected void hideCalendar() {
		// Skips when views are not bound. The tag is cleared first so Back no longer treats the
		// panel as open; the overlay becomes GONE only when its fade-out ends.
		if (null != all && null != chooseLayoutCalendar && alphaLayoutAgain != null) {
			chooseLayoutCalendar.setTag(false);
			ViewAnimations.hidePanel(chooseLayoutCalendar);
			ViewAnimations.fadeOut(alphaLayoutAgain, new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (alphaLayoutAgain != null) {
						alphaLayoutAgain.clearAnimation();
						alphaLayoutAgain.setVisibility(View.GONE);
					}
				}
			});

			ViewAnimations.restoreBackground(all);

		}
	}

	/**
	 * The tag is set first because rotateArrow takes the new open state; then the overlay fades
	 * in, the content shrinks and the list drops down.
	 */
	private void expandNorms() {
		normExListLayout.setTag(true);
		ViewAnimations.rotateArrow(arrow, (Boolean) normExListLayout.getTag());
		ViewAnimations.fadeIn(calendarAlphaLayout, new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (calendarAlphaLayout != null) {
					calendarAlphaLayout.clearAnimation();
				}
			}
		});

		ViewAnimations.shrinkBackground(contentLayout);
		ViewAnimations.showDropDown(normExListLayout);

	}

	/** 规格表 **/
	private void initNorms() {
		// Each spec group becomes one list group whose single child is a grid of its options.
		cakeNormAdapter = new CakeNormAdapter(cakeResp.getSku().getSpecGroups());// 规格表
		MyExpandableListView normExList = (MyExpandableListView) findViewById(R.id.norms);
		normExList.setAdapter(cakeNormAdapter);
		// Returning true consumes group taps, so a group can never be collapsed.
		normExList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			@Instrumented
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				VdsAgent.onGroupClick(this, parent, v, groupPosition, id);
				VdsAgent.handleClickResult(new Boolean(true));
				return true;
			}
		});
		// 展开所有项
		for (int i = 0; i < cakeNormAdapter.getGroupCount(); i++) {
			// Every group starts expanded, and taps cannot collapse it.
			normExList.expandGroup(i);
		}
	}

	/**
	 * Handles the requests from onCreate, the retry dialog and reloadPrice; each success rebuilds
	 * every month.
	 */
	private ApiCallback<PriceCalendar> priceCallback = new ApiCallback<PriceCalendar>() {

		@Override
		public void onPreExecute() {
			showProgressDialog("正在刷新价格日历");
		}

		@Override
		public void onComplete(int id, PriceCalendar t) {
			dismissProgressDialog();
			priceCalendar = t;
			// The server's r value is stored before building, because startOrder prefers it over
			// the intent's value.
			serverRemindId = priceCalendar.getRemindId();
			buildCalendar();
		}

		@Override
		public void onException(BirthdayPlusException e) {
			dismissProgressDialog();
			showErrorDialog(e.getMessage());
		}
	};

	private void showErrorDialog(String message) {
		DialogUtils2.showChoiceDialog(PriceCalendarActivity.this, null, message, "重试", new AlertDialogs.ButtonClickListener() {

			@Override
			public void onClick(int id) {
				// PriceCalendarActivity.this.id is needed because the click parameter id hides the
				// goods id field.
				MatchApi.getPriceCalendar(PriceCalendarActivity.this.id, cityId, specId, remindId, priceCallback);
			}
		}, "返回", new AlertDialogs.ButtonClickListener() {

			@Override
			public void onClick(int id) {
				finish();
			}
		});
	}

	/**
	 * For each month in getMonths order, builds one entry per day from the first listed day to the
	 * last, then adds a "year年month月" title and a PriceCalendarView. Each month needs at least one
	 * listed day. Example: if month 5 lists days 3 to 31, the entries run from key "year:5:3" to
	 * "year:5:31", 29 in all.
	 */
	@SuppressLint("UseSparseArrays")
	private void buildCalendar() {
		HashMap<Integer, List<CalendarDay>> dateInfo = priceCalendar.getMonthDays();
		List<Integer> dates = priceCalendar.getMonths();
		HashMap<String, CalendarDay> solarDates = priceCalendar.getDayInfos();
		CalendarHelper helper = CalendarHelper.getInstance();
		// Clearing the views and adapters first makes each reload replace the months rather than
		// append to them.
		container.removeAllViews();
		adapters.clear();
		for (Integer n : dates) {
			CalendarDay calendarDay = null;
			List<CalendarDay> monthList = null;
			List<CalendarDay> lunarDay = new ArrayList<CalendarDay>();
			monthList = dateInfo.get(n);
			int startDate = monthList.get(0).getDay();
			int endDate = monthList.get(monthList.size() - 1).getDay();
			int year = monthList.get(0).getYear();
			// Weekday value of the month's first listed entry, passed to the view with the day
			// list.
			int firstWeek = monthList.get(0).getFirstWeekday();
			for (int d = startDate; d <= endDate; d++) {
				calendarDay = new CalendarDay();
				calendarDay.setKey(year + ":" + n + ":" + d);
				// The shared helper is set to this date so getDayOfWeek returns its weekday; 0 and
				// 6 count as weekend.
				helper.setDay(d);
				helper.setMonth(n);
				helper.setYear(year);

				if (hasBirthdayOn(year, n, d)) {
					calendarDay.setHasBirthday(true);
				}

				calendarDay.setHasBirthday(hasBirthdayOn(year, n, d));
				calendarDay.setWeekend(helper.getDayOfWeek() == 0 || helper.getDayOfWeek() == 6);
				calendarDay.setDay(d);
				lunarDay.add(calendarDay);
			}
			// Inflated without a parent, so the layout's root layout params are not applied.
			View view = getLayoutInflater().inflate(R.layout.calendar_date, null);
			((TextView) view.findViewById(R.id.date)).setText(year + "年" + (n) + "月");
			container.addView(view);
			// Each view gets its own day list plus the server's day info map for all months.
			PriceCalendarView pcView = new PriceCalendarView(PriceCalendarActivity.this, lunarDay, solarDates, firstWeek);
			pcView.setCalendarCallback(this);
			adapters.add(pcView.getAdapter());
			container.addView(pcView);
		}
	}

	/**
	 * True when the same month and day has a solar birthday, or when the date's lunar conversion
	 * matches a lunar birthday; the year matters only for the conversion.
	 */
	private boolean hasBirthdayOn(int year, Integer month, int day) {
		return hasSolarBirthday(year, month, day) || hasLunarBirthday(year, month, day);
	}

	private boolean hasSolarBirthday(int year, Integer month, int day) {
		String key = month + ":" + day;
		return solarBirthdays.containsKey(key);
	}

	private boolean hasLunarBirthday(int year, Integer month, int day) {
		CalendarDate cd = buildDate(year, month, day);
		String key = cd.getMonth() + ":" + cd.getDay();
		return lunarBirthdays.containsKey(key);
	}

	/**
	 * Uses the shared CalendarHelper instance, so every call overwrites its day, month and year
	 * before converting.
	 */
	private CalendarDate buildDate(int year, Integer month, int day) {
		CalendarHelper calendar = CalendarHelper.getInstance();
		calendar.setDay(day);
		calendar.setMonth(month);
		calendar.setYear(year);
		return calendar.toLunar();
	}

	/**
	 * The price views read the pick from PriceCalendarView's static fields, then the order panel
	 * slides up and every month adapter redraws to show the new pick.
	 */
	@Override
	public void onDateSelected(int year, int month, int day, String specialDesc) {
		timeValue = specialDesc;
		updateBirthdayLabel(year, month, day);
		refreshPriceViews();
		showCalendarPanel();
		for (BaseAdapter adapter : adapters) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Lists the lunar birthday names first, then the solar ones, each followed by "的生日 "; the
	 * label is hidden when neither map has the date.
	 */
	private void updateBirthdayLabel(int year, int month, int day) {
		String md = month + ":" + day;
		CalendarDate lunarDate = buildDate(year, month, day);
		String ymd = lunarDate.getMonth() + ":" + lunarDate.getDay();
		if (lunarBirthdays.containsKey(ymd) || solarBirthdays.containsKey(md)) {
			StringBuilder sb = new StringBuilder();
			if (lunarBirthdays.containsKey(ymd)) {
				for (Person b : lunarBirthdays.get(ymd)) {
					sb.append(b.getName() + "的生日 ");
				}
			}
			if (solarBirthdays.containsKey(md)) {
				for (Person b : solarBirthdays.get(md)) {
					sb.append(b.getName() + "的生日 ");
				}
			}
			hasBirthdayView.setText(sb.toString());
			hasBirthdayView.setVisibility(View.VISIBLE);
		} else {
			hasBirthdayView.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the date and day price from the picked day; the original price, subsidy and image come
	 * from the unit matching the current selection.
	 */
	private void refreshPriceViews() {
		chooseDate.setText(PriceCalendarView.selectedDateText);
		cPriceCalendar.setText("￥" + PriceCalendarView.selectedPrice);
		// selectedPrice must hold a number, or parseDouble throws.
		double dayPrice = Double.parseDouble(PriceCalendarView.selectedPrice);

		selectedPriceUnit = findSelectedUnit();
		if (null != selectedPriceUnit) {

			double price = selectedPriceUnit.getOriginalPrice();
			StringBuilder origoinPriceBuilder = new StringBuilder();
			origoinPriceBuilder.append("￥");
			origoinPriceBuilder.append(String.valueOf(price));
			SpannableString spannableString = new SpannableString(origoinPriceBuilder);
			StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
			spannableString.setSpan(strikethroughSpan, 0, origoinPriceBuilder.toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			cPriceOriCalendar.setText(spannableString);

			// Example: original price 199.0 and day price 150.5 give a subsidy of 48.5; rounding
			// to two decimals removes float noise such as 48.499999.
			double diviPrice = price - dayPrice;
			diviPrice = Math.round(100 * diviPrice) / 100.0;
			cPriceHintCalendar.setText("已补贴" + diviPrice + "元");
			// 设置图片
			if (StringUtils.isNotEmpty(selectedPriceUnit.getImage())) {
				// The unit's own image is shown when set, else the first goods image.
				Glide.with(PriceCalendarActivity.this).load(selectedPriceUnit.getImage()).placeholder(R.drawable.default_img).into(cImgCalendar);
			} else {
				Glide.with(PriceCalendarActivity.this).load((String) cakeResp.getGoods().getImages().get(0)).placeholder(R.drawable.default_img).into(cImgCalendar);

			}
		} else {
			// With no matching unit, a resized thumbnail of the first goods image is shown and the
			// original price and subsidy keep their old text.
			Glide.with(PriceCalendarActivity.this).load(DisplayUtils.resizeImageUrl((String) cakeResp.getGoods().getImages().get(0), DisplayUtils.THUMB_SIZE)).placeholder(R.drawable.default_img)
					.into(cImgCalendar);
		}
	}

	/**
	 * 显示日历说明
	 */
	private void showCalendarPanel() {
		// Marks the panel open for Back, fades in its overlay, shrinks the root layout and slides
		// the panel in.
		chooseLayoutCalendar.setTag(true);
		ViewAnimations.fadeIn(alphaLayoutAgain, new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (alphaLayoutAgain != null) {
					alphaLayoutAgain.clearAnimation();
				}
			}
		});

		ViewAnimations.shrinkBackground(all);
		ViewAnimations.showPanel(chooseLayoutCalendar);
	}

	/**
	 * 刷新数据
	 */
	public void refreshSelection() {
		// Each group adds its selected option names to sb2 ("已选 ...") and sb3, and each group with
		// nothing selected adds its name and a "，" to sb1. Example: a size group with "6寸" chosen
		// and a flavor group unchosen show "请选择" plus the flavor group's name, while specStr
		// becomes " 6寸".
		if (cakeResp != null) {
			ArrayList<SpecGroup> groups = cakeResp.getSku().getSpecGroups();// 规格表
			StringBuilder sb1 = new StringBuilder();
			sb1.append("请选择");
			StringBuilder sb2 = new StringBuilder();
			StringBuilder sb3 = new StringBuilder();
			boolean hasNot = false;
			sb2.append("已选");
			for (SpecGroup group : groups) {// 循环集合
				boolean hasSelected = false;// 是否有选中的
				for (SkuOption option : group.getOptions()) {
					if (option.isSelected()) {// 有选中 则重置状态为true
						hasSelected = true;
						sb2.append(" " + option.getName());
						sb3.append(" " + option.getName());
					}
				}
				if (!hasSelected) {// 此规格未选
					hasNot = true;
					sb1.append(group.getName() + "，");
				}
			}
			// The hint texts show the selection once every group has one. Until then they show
			// the "请选择" text built in sb1.
			if (!hasNot) {// 如果没有未选中状态
				chooseHint.setText(sb2.toString());// 刷新
				cInfoCalendar.setText(sb2.toString());// 刷新
			} else {
				chooseHint.setText(sb1.toString());
				cInfoCalendar.setText(sb1.toString());
			}
			// specStr is updated even while some groups remain unchosen.
			specStr = sb3.toString();
			cNameCalendar.setText(cakeResp.getGoods().getName());
		}
	}

	@Override
	public void onBackPressed() {
		// Tags may be unset, so null counts as closed. Back closes the drop-down first, then the
		// order panel, and only after that finishes with the themed transition.
		Boolean normTag = normExListLayout != null ? (Boolean) normExListLayout.getTag() : null;
		Boolean chooseLayoutTag = chooseLayoutCalendar != null ? (Boolean) chooseLayoutCalendar.getTag() : null;
		if (null != normTag && normTag) {
			closeNorms();
		}else if (null != chooseLayoutTag && chooseLayoutTag) {
			hideCalendar();
		} else {
			finish();
			overridePendingTransition(DisplayUtils.getEnterAnim(getApplicationContext()), DisplayUtils.getExitAnim(getApplicationContext()));
		}
	}

	/** 收起规格 **/
	public void closeNorms() {
		// Skips when views are not bound. The arrow turns to the closed state, the list folds up
		// and the overlay fades out; the calendar reload starts only after the fade ends.
		if (null != contentLayout && normExListLayout != null && calendarAlphaLayout != null) {
			normExListLayout.setTag(false);
			ViewAnimations.rotateArrow(arrow, (Boolean) normExListLayout.getTag());
			ViewAnimations.hideDropDown(normExListLayout);
			ViewAnimations.fadeOut(calendarAlphaLayout, new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (calendarAlphaLayout != null) {
						calendarAlphaLayout.clearAnimation();
						calendarAlphaLayout.setVisibility(View.GONE);
					}
					reloadPrice();
				}
			});
			ViewAnimations.restoreBackground(contentLayout);
		}
	}

	/**
	 * Requests the calendar again for the unit matching the new selection.
	 */
	private void reloadPrice() {
		selectedPriceUnit = findSelectedUnit();
		// Keeps the current calendar if no unit matches the selection.
		if (null == selectedPriceUnit) {
			return;
		}
		// The found unit's id becomes specId, so later retries use it as well.
		specId = selectedPriceUnit.getId();
		if (id == -1 || cityId == -1 || StringUtils.isEmpty(specId)) {
			showToast("请求参数错误");
			finish();
		} else {
			MatchApi.getPriceCalendar(id, cityId, specId, remindId, priceCallback);
		}

	}

	/** 找出选中项 **/
	public PriceUnit findSelectedUnit() {
		// With exactly one price unit that unit is returned, whatever is selected; otherwise the
		// unit is looked up by the selection key. Returns null when cakeResp is null, when nothing
		// is selected or when no unit has that key.
		PriceUnit commonUnit = null;
		if (cakeResp != null) {
			if (null != cakeResp.getSku().getPriceUnits() && cakeResp.getSku().getPriceUnits().size() == 1) {// 只有一个规格
				// The loop runs once and takes the single value.
				for (String key : cakeResp.getSku().getPriceUnits().keySet()) {
					commonUnit = (PriceUnit) cakeResp.getSku().getPriceUnits().get(key);
				}
			} else {
				String key = buildSelectionKey();// 最终拼成的key
				if (!StringUtils.isEmpty(key)) {// 不为空
					commonUnit = (PriceUnit) cakeResp.getSku().getPriceUnits().get(key);
				}
			}
		}
		return commonUnit;
	}

	/** 构造选中项key(如:2:1;3:1) **/
	public String buildSelectionKey() {
		// The TreeMap sorts by group id, so the key does not depend on group order. Example:
		// selections 3→1 and 2→1 give "2:1;3:1". A later selected option in the same group
		// replaces an earlier one.
		String key = "";
		ArrayList<SpecGroup> groups = cakeResp.getSku().getSpecGroups();// 规格组
		TreeMap<Integer, Integer> selected = new TreeMap<Integer, Integer>();
		for (SpecGroup group : groups) {
			for (SkuOption option : group.getOptions()) {
				if (option.isSelected()) {
					selected.put(group.getId(), option.getId());// 选中id
				}
			}
		}
		if (selected.size() == 0) {
			key = "";
		} else {
			Set<Integer> keySet = selected.keySet();
			StringBuilder sb = new StringBuilder();
			for (int k : keySet) {
				sb.append(k + ":" + selected.get(k) + ";");
			}
			// Drops the trailing semicolon.
			key = sb.length() > 1 ? sb.substring(0, sb.length() - 1).toString() : "";
		}
		return key;
	}

	/**
	 * Runs at startup and after every option click, so the click listeners are replaced with each
	 * new limit.
	 */
	public void initQuantityButtons() {
		TextView quantityMinus = (TextView) findViewById(R.id.minNumCalendar);
		TextView quantityPlus = (TextView) findViewById(R.id.addNumCalendar);
		final TextView quantityDisplay = (TextView) findViewById(R.id.showNumCalendar);
		String key = buildSelectionKey();
		int maxBuy = 0;
		if (StringUtils.isEmpty(key)) {
			amount = 1;
			quantityDisplay.setText(amount + "");
		} else {
			// With a selection, the stock map value for the key becomes the fallback limit and
			// caps the current amount.
			maxBuy = sMap.get(key);
			if (amount > maxBuy)
				amount = maxBuy;
			quantityDisplay.setText(amount + "");
			quantityMinus.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// Minus never goes below 1.
					amount--;
					if (amount <= 0)
						amount = 1;
					quantityDisplay.setText(amount + "");
				}
			});
			final int maxBuy2 = maxBuy;
			quantityPlus.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// Plus caps at the lower of the unit's stock and max buy, falling back to the
					// stock map value when no unit matches. Example: stock 3, max buy 5 and amount
					// 3 give 4, which is set back to 3 with a toast.
					selectedPriceUnit = findSelectedUnit();
					amount++;
					if (null != selectedPriceUnit) {
						if (amount > Math.min(selectedPriceUnit.getStock(), selectedPriceUnit.getMaxBuy())) {
							amount = Math.min(selectedPriceUnit.getStock(), selectedPriceUnit.getMaxBuy());
							showToast("超过了此规格最大购买限度");
						}
					} else if (amount > maxBuy2) {
						amount = maxBuy2;
						showToast("超过了此规格最大购买限度");
					}
					quantityDisplay.setText(amount + "");
				}
			});
		}
	}

	/**
	 * Grid adapter for one group's options, inflating a fresh view for each position.
	 */
	class CakeSpecAdapter extends BaseAdapter {
		SpecGroup group;

		public CakeSpecAdapter(SpecGroup group) {
			this.group = group;
		}

		@Override
		public int getCount() {
			return group.getOptions().size();
		}

		@Override
		public Object getItem(int position) {
			return group.getOptions().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SkuOption sku = group.getOptions().get(position);
			View view = getLayoutInflater().inflate(R.layout.cake_forms_item, null);
			TextView cakeForm = (TextView) view.findViewById(R.id.item);
			cakeForm.setSingleLine(true);
			cakeForm.setText(sku.getName());
			if (sku.isSelected()) {
				cakeForm.setBackgroundResource(R.drawable.circle_yellow_border_empty);
			} else {
				cakeForm.setBackgroundResource(R.drawable.circle_brand_cake);
			}
			cakeForm.setPadding(DisplayUtils.dip2px(getApplicationContext(), 5), DisplayUtils.dip2px(getApplicationContext(), 10),
					DisplayUtils.dip2px(getApplicationContext(), 5), DisplayUtils.dip2px(getApplicationContext(), 10));
			// Options with positive stock show black, options at zero show gray, and options
			// missing from the map show gray with the plain background even when selected.
			String key = group.getId() + ":" + sku.getId();
			if (sMap.containsKey(key)) {
				if (sMap.get(key) > 0) {
					cakeForm.setTextColor(Color.BLACK);
				} else {
					cakeForm.setTextColor(Color.GRAY);
				}
			} else {
				cakeForm.setTextColor(Color.GRAY);
				cakeForm.setBackgroundResource(R.drawable.circle_brand_cake);
			}
			cakeForm.setOnClickListener(new CakeSpecClickListener(sku, group));
			return view;
		}
	}

	class CakeSpecClickListener implements View.OnClickListener {

		SkuOption spec;
		SpecGroup group;

		CakeSpecClickListener(SkuOption spec, SpecGroup group) {
			this.spec = spec;
			this.group = group;
		}

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Options missing from the stock map, or at zero or below, are refused with a toast
			// and the selection is left as it was.
			String key = group.getId() + ":" + spec.getId();
			if (!sMap.containsKey(key)) {
				showToast("没有库存");
				return;
			} else if (sMap.get(key) <= 0) {
				showToast("没有库存啦");
				return;
			}
			// Tapping an unselected option selects it and deselects the rest of its group; tapping
			// a selected option leaves it selected.
			boolean selected = spec.isSelected();
			if (!selected) {// 现在不选中
				for (SkuOption sku : group.getOptions()) {// 循环设置选中
					sku.setSelected(sku.getId() == spec.getId() ? true : false);
				}
			}
			// Hints, quantity limits and the whole spec list are then refreshed.
			refreshSelection();
			initQuantityButtons();
			cakeNormAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Expandable list with one child per spec group; the child holds a grid of that group's
	 * options.
	 */
	class CakeNormAdapter extends BaseExpandableListAdapter {

		ArrayList<SpecGroup> groups;

		public CakeNormAdapter(ArrayList<SpecGroup> groups) {
			this.groups = groups;
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// The child is the group's whole option list, since each group has only one child.
			return groups.get(groupPosition).getOptions();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// Builds a new label view on each call; convertView is not reused.
			TextView textView = new TextView(PriceCalendarActivity.this);
			textView.setHeight(DisplayUtils.dip2px(getApplicationContext(), 30));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setText(groups.get(groupPosition).getName());
			textView.setTextColor(getResources().getColor(R.color.dark));
			textView.setPadding(DisplayUtils.dip2px(getApplicationContext(), 10), 0, 0, 0);
			return textView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// Each child gets a new grid and CakeSpecAdapter, so option views reflect the
			// selection whenever the list redraws.
			View view = getLayoutInflater().inflate(R.layout.cakeprice_childview, null);
			MyGridView gridView = (MyGridView) view.findViewById(R.id.gv);
			CakeSpecAdapter adapter = new CakeSpecAdapter(groups.get(groupPosition));
			gridView.setAdapter(adapter);
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
	}

}
