/*
 * Collects a name, gender, birthday and birth time on a form, then shows an eight-character chart
 * and a five-element balance reading, with an option to share it. The begin button checks the
 * inputs, sets step to 1 and requests a banner. Each banner callback path ends in showResult,
 * which animates the form away, adds a share menu item and fills the result views from
 * BaziCalculator and SolarTerms. Back and the home item call reset, which either returns from the
 * result to a fresh form or finishes the activity. share renders a separate copy of the result
 * layout to a JPEG and passes it, with text and a link, to ShareHelper.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.api.MatchApi;
import com.telvito.birthdayplus.a.MatchResult;
import com.telvito.birthdayplus.c.SolarTerms;
import com.telvito.birthdayplus.dao.BaziCalculator;
import com.telvito.birthdayplus.entity.Banner;
import com.telvito.birthdayplus.entity.BirthdayPerson;
import com.telvito.birthdayplus.calendar.CalendarDate;
import com.telvito.birthdayplus.entity.ShareInfo;
import com.telvito.birthdayplus.utils.ShareHelper;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.view.BirthdayPickerView;
import com.telvito.birthdayplus.view.TimePickerView;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import com.telvito.birthdayplus.api.BirthdayPlusException;

/**
 * All form and result state lives in fields that the listeners built in initViews share. person,
 * hourIndex and minuteIndex are read by every builder method, so they must be set before
 * showResult or share runs.
 */
public class DivinerActivity extends BaseActivity {

	/**
	 * Key under which MobclickAgent records this screen; onResume and onPause use the same value
	 * so page start and end pair up.
	 */
	String pageName = "DivinerActivity";

	RelativeLayout topLayout;
	TextView birthText;

	RadioButton boyRadio;
	RadioButton girlRadio;

	/**
	 * Replaced by a new object on every initViews call, and onActivityResult may swap in the
	 * returned contact. Listeners read this field at event time rather than capturing an instance,
	 * so they always see the current person.
	 */
	private BirthdayPerson person;
	private EditText nameEdit;
	private TextView timeText;
	private LinearLayout backLayout;
	/**
	 * Kept from onCreateOptionsMenu so showResult can add the share item later and reset can
	 * remove it.
	 */
	private Menu menu;
	private ScaleAnimation shrinkAnimation;
	ScaleAnimation growAnimation;
	/**
	 * One instance is reused for every share. Each channel path overwrites content, description,
	 * url and image path, but a thumbnail set on the WeChat path stays set for later shares.
	 */
	ShareInfo shareInfo = new ShareInfo();

	String imageDir = Environment.getExternalStorageDirectory().toString()
			+ "/365Shengri/images";

	/**
	 * Stays -1 until the time picker reports a value. The begin button refuses to continue while
	 * it is -1, and reset sets it back. It is passed as the hour to every BaziCalculator call and
	 * printed as the hour in the result text.
	 */
	private int hourIndex = -1;
	private int minuteIndex = -1;
	private String[] colors = new String[] { "#b48624", "#1866a7", "#015e0d",
			"#cd3e31", "#845925" };

	private ImageView pagerImage;

	/**
	 * 0 while the form is showing and 1 once a result has been requested; reset uses it to choose
	 * between returning to the form and finishing.
	 */
	private int step = 0;

	/**
	 * The four %s slots are filled by buildBaziUrl in this order: name, sex, date, time.
	 */
	private String baziUrlFormat = "https://m.fortune.example/tool/bazi?name=%s&sex=%s&date=%s&time=%s";
	/**
	 * Sent as the type argument of MatchApi.getBanners.
	 */
	private String apiType = "bazi";
	/**
	 * First item of the latest banner response; the pagerImage click listener reads it at click
	 * time.
	 */
	private Banner banner;

	private ShareHelper shareHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate and setContentView so that the inflated views
		// pick it up.
		setTheme(ThemeUtils.getThemeResId(getApplicationContext()));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diviner_container);

		pagerImage = (ImageView) findViewById(R.id.pager);
		shareHelper = new ShareHelper();
		setTitle("八字算命");

		// Binds the form views and their listeners; reset calls it again to rebuild the form.
		initViews();
	}

	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
		// Every new intent delivered to this activity is also passed to ShareHelper.
		if (shareHelper != null)
			shareHelper.handleNewIntent(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	@Instrumented
	public boolean onOptionsItemSelected(MenuItem item) {
		VdsAgent.onOptionsItemSelected(this, item);
		// Id 0 is the share item that showResult adds with menu.add(0, 0, 0, ...).
		if (item.getItemId() == 0) {
			share();
		}
		// The home/up item behaves like the back button.
		if (item.getItemId() == android.R.id.home) {
			reset();
		}
		// The analytics agent is told the same false value this method returns.
		VdsAgent.handleClickResult(new Boolean(false));
		return false;
	}

	@Override
	public void onBackPressed() {
		// super is not called; reset either restores the form or calls finish itself.
		reset();
	}

	/**
	 * On the result screen (step 1), clears the inputs, removes the share item, shows the form
	 * again and calls initViews, which creates a new person with gender 0. On any other step it
	 * finishes the activity.
	 */
	public void reset() {
		if (step == 1) {
			step = 0;
			hourIndex = -1;
			birthText.setText("请选择生日");
			timeText.setText("请选择出生时辰");
			nameEdit.setText("");
			// Visibility is restored only after the animation is cleared, because the shrink
			// listener sets the form GONE when that animation ends.
			topLayout.clearAnimation();
			// Removes the share item so that the next showResult does not add a second one.
			menu.clear();
			topLayout.setVisibility(View.VISIBLE);
			initViews();
		} else {
			finish();
		}
	}

	public void share() {
		// The image is rendered before the dialog opens, at backLayout's measured size. A zero
		// width or height would make Bitmap.createBitmap throw, so this relies on the result
		// layout having been measured.
		final String imagePath = createShareImage(backLayout.getMeasuredWidth(),
				backLayout.getMeasuredHeight());
		shareInfo.setTitle(person.getName() + "的八字");
		shareInfo.setTag("baziTest");

		// Offers channels 1, 0, 3, 4 and -1. onResult routes purely on res.getChannel().
		shareHelper.showShareDialog(this, "分享给好友", shareInfo, new int[] { 1, 0, 3, 4, -1 },
				new int[] {}, new ShareHelper.ShareResultListener() {

					@Override
					public void onResult(ShareHelper.ShareResult res) {
						// A null result means nothing is shared.
						if (res != null) {
							// Set for every channel; the SMS path then clears it again.
							shareInfo.setImagePath(imagePath);
							// Channels 3, 4, -1 and any other value not listed as a case get the
							// generic share text and the fixed link. The inner switch then picks
							// the sender, and a channel outside 3, 4 and -1 reaches no sender.
							switch (res.getChannel()) {
							case 3:
							case 4:
							case -1:
							default:
								shareInfo.setContent(buildShareText());
								shareInfo.setDescription(shareInfo.getContent());
								shareInfo.setUrl("http://share.fortune.example/d");
								switch (res.getChannel()) {
								case 3:
									// SMS is sent with text only, so the image path is emptied.
									shareInfo.setImagePath("");
									shareHelper.shareBySms(shareInfo,
											DivinerActivity.this);
									break;
								case 4:
									shareHelper.shareToWeibo(shareInfo,
											DivinerActivity.this);
									break;
								case -1:
									shareHelper.shareToMore(shareInfo,
											DivinerActivity.this);
									break;
								}
								break;
							// Channels 1 and 0 go to WeChat with the zodiac text, the personalised
							// bazi URL and a thumbnail. The last argument is true for channel 1
							// and false for channel 0.
							case 1:
							case 0:
								shareInfo.setContent(buildZodiacText());
								shareInfo.setDescription(shareInfo.getContent());
								shareInfo.setUrl(buildBaziUrl());
								shareInfo.setTitle(DivinerActivity.this.person.getName()
										+ "的八字");
								shareInfo.setThumbResId(R.drawable.thumb_bazi);
								shareHelper
										.shareToWechat(shareInfo, DivinerActivity.this,
												res.getChannel() == 1);
								break;
							}

						}
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same pageName.
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}

	/**
	 * Only the name goes through URLEncoder. The date is written unpadded, and the time uses a
	 * literal %3A, which is the percent-encoded colon. Example: female, born 1990-3-5, hour 8,
	 * minute 30 gives sex=female&date=1990-3-5&time=8%3A30. If the encoding throws, "" is
	 * returned, but UTF-8 is required on every Java platform.
	 */
	public String buildBaziUrl() {
		CalendarDate birth = person.getBirthDate();
		String url = "";
		try {
			url = String
					.format(baziUrlFormat,
							URLEncoder.encode(person.getName(), "utf-8"),
							(person.isFemale() ? "female" : "male"),
							birth.getYear() + "-" + birth.getMonth() + "-" + birth.getDay(),
							hourIndex + "%3A" + minuteIndex);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Builds the share text from the first na-yin entry, the first character of the day entry from
	 * getWuXing, a season and the seasonal reference, then appends the fixed link. buildZodiacText
	 * and buildMingContent repeat the same season rule, so a change must be made in all three.
	 */
	public String buildShareText() {
		StringBuilder sb = new StringBuilder();
		sb.append("生日管家还能算八字。");
		CalendarDate birth = person.getBirthDate();
		String[] naYin = BaziCalculator
				.getNaYin(birth.getYear(), birth.getMonth(), birth.getDay(), hourIndex);
		sb.append(person.getName() + naYin[0] + "命。");
		sb.append("日主天干为【"
				+ BaziCalculator.getWuXing(birth.getYear(), birth.getMonth(), birth.getDay(),
						hourIndex)[2].substring(0, 1) + "】，");
		sb.append("生于【");
		// Month values 3–5 map to spring, 6–8 to summer and 9–11 to autumn; every other value,
		// such as 12, 1 or 2, falls to winter. For example, month 11 gives autumn and month 2
		// gives winter.
		if (birth.getMonth() >= 3 && birth.getMonth() < 6)
			sb.append("春季】");
		else if (birth.getMonth() >= 6 && birth.getMonth() < 9)
			sb.append("夏季】");
		else if (birth.getMonth() >= 9 && birth.getMonth() < 12)
			sb.append("秋季】");
		else
			sb.append("冬季】");

		sb.append( "，"
				+ BaziCalculator.getSeasonalReference(birth.getYear(), birth.getMonth(), birth.getDay(),
						hourIndex));
		sb.append("http://share.fortune.example/d");
		sb.append("，快来算算你的生辰八字吧！");

		return sb.toString();
	}

	public void loadBanner() {
		CalendarDate birth = person.getBirthDate();
		BaziCalculator calculator = new BaziCalculator();
		int scores[] = calculator.getElementCounts(birth.getYear(), birth.getMonth(),
				birth.getDay(), hourIndex);
		for (int i = 0; i < scores.length; i++) {
			if (scores[i] == 0) {

			}
			if (scores[i] > 3) {

			}
		}
		// onPreExecute shows the progress indicator, and both onComplete and onException hide it
		// and call showResult. The result therefore appears whether or not a banner arrives.
		MatchApi.getBanners(3, apiType,
				new ApiCallback<MatchResult>() {
					@Override
					public void onPreExecute() {
						showProgress("正在推送..");
					}

					@Override
					public void onComplete(int code, MatchResult result) {
						hideProgress();
						// A null or empty list shows the result without touching pagerImage.
						if (result == null || result.getItems() == null
								|| result.getItems().size() == 0) {
							showResult();
							return;
						}
						pagerImage.setVisibility(View.VISIBLE);
						// Only the first banner is used.
						banner = result.getItems().get(0);

						// Glide loads the image asynchronously and shows default_img until it
						// arrives.
						Glide.with(DivinerActivity.this)

						.load(banner.getImageUrl()).placeholder(R.drawable.default_img)
								.into(pagerImage);

						pagerImage.setOnClickListener(new View.OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								// linkUrl is treated as URL-encoded and decoded as UTF-8 before
								// openUri. Any exception from decoding or opening is printed and
								// otherwise ignored.
								if (banner != null) {
									try {
										String url = URLDecoder.decode(
												banner.getLinkUrl(), "UTF-8");
										openUri(url);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						});
						showResult();
					}

					@Override
					public void onException(BirthdayPlusException error) {
						hideProgress();
						showResult();
					}

				});
	}

	/**
	 * Same pieces as buildShareText but without the name or link. The seasonal reference follows
	 * the season bracket directly, with no separator.
	 */
	public String buildZodiacText() {
		StringBuilder sb = new StringBuilder();
		CalendarDate birth = person.getBirthDate();
		String[] tiangan = BaziCalculator.getWuXing(birth.getYear(), birth.getMonth(),
				birth.getDay(), hourIndex);
		String[] nayin = BaziCalculator
				.getNaYin(birth.getYear(), birth.getMonth(), birth.getDay(), hourIndex);
		String dayStem = tiangan[2].substring(0, 1);
		sb.append("属" + nayin[0] + "命。");
		sb.append("日主天干【" + dayStem + "】，");
		sb.append("生于【");
		if (birth.getMonth() >= 3 && birth.getMonth() < 6)
			sb.append("春季】");
		else if (birth.getMonth() >= 6 && birth.getMonth() < 9)
			sb.append("夏季】");
		else if (birth.getMonth() >= 9 && birth.getMonth() < 12)
			sb.append("秋季】");
		else
			sb.append("冬季】");
		sb.append(BaziCalculator.getSeasonalReference(birth.getYear(), birth.getMonth(), birth.getDay(),
						hourIndex));
		return sb.toString();
	}

	/**
	 * For request 1 with RESULT_OK, the returned BirthdayPerson under "data" supplies the name and
	 * gender (0 checks the girl radio, 1 the boy radio). The returned object replaces person only
	 * when its birthday is complete and the current person has none, so a birthday already picked
	 * here is kept.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				if (data != null) {
					BirthdayPerson p = (BirthdayPerson) data
							.getSerializableExtra("data");
					person.setName(p.getName());
					person.setGender(p.getGender());
					girlRadio.setChecked(p.getGender() == 0);
					boyRadio.setChecked(p.getGender() == 1);
					nameEdit.setText(p.getName());
					if (!p.isBirthdayIncomplete() && !person.hasBirthday()) {
						person = p;
						birthText.setText(p.isLunar() ? p.getLunarDateText()
								: p.getSolarDateText());
					}
				}
			}
		}
		// ShareHelper receives every result, including request 1 and results that are not OK.
		if (shareHelper != null)
			shareHelper.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Called from onCreate and reset. Each call creates a new person, new listeners and new
	 * animations, replacing the previous ones.
	 */
	public void initViews() {
		((ImageView) findViewById(R.id.add_contact))
				.setBackgroundDrawable(ThemeUtils.getThemedDrawable(this,
						R.drawable.icon_contact));
		topLayout = (RelativeLayout) findViewById(R.id.top_layout);
		// The new person gets gender 0 to match the girl radio that is checked below.
		person = new BirthdayPerson();
		nameEdit = (EditText) findViewById(R.id.name);
		RadioGroup sex = (RadioGroup) findViewById(R.id.radiogroup);

		birthText = (TextView) findViewById(R.id.birth);
		timeText = (TextView) findViewById(R.id.time);

		girlRadio = (RadioButton) findViewById(R.id.girl);
		boyRadio = (RadioButton) findViewById(R.id.boy);

		// Gender is set explicitly because on the first call the change listener is not attached
		// yet when the radio is checked.
		girlRadio.setChecked(true);
		person.setGender(0);
		findViewById(R.id.from_contact).setOnClickListener(
				new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
					}
				});

		// Reads the group's checked id: boy gives 1 and girl gives 0. Any other id leaves the
		// gender unchanged.
		sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			@Instrumented
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				VdsAgent.onCheckedChanged(this, group, checkedId);
				switch (group.getCheckedRadioButtonId()) {
				case R.id.boy:
					person.setGender(1);
					break;
				case R.id.girl:
					person.setGender(0);
					break;
				}
			}
		});

		birthText.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				new BirthdayPickerView(DivinerActivity.this).show(false,
						new BirthdayPickerView.OnBirthdaySelectedListener() {
							@Override
							public void onClick(CalendarDate calendar) {
								// The picked date goes to person, and the label shows the lunar or
								// solar form according to the date's own flag. The text colour
								// then changes from the hint colour.
								person.setBirthday(calendar);
								birthText
										.setText(calendar.isLunar() ? calendar
												.getLunarDateText() : calendar
												.getSolarDateText());
								birthText.setTextColor(getResources().getColor(
										R.color.dark_light));
							}
						});
			}
		});

		timeText.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				TimePickerView t = new TimePickerView(DivinerActivity.this, 8,
						8);
				t.show(new TimePickerView.OnTimeSelectedListener() {

					@Override
					public void onTimeSelected(int hour, int minute, String text) {
						// These fields feed every builder method; the label shows the text the
						// picker provides.
						hourIndex = hour;
						minuteIndex = minute;
						timeText.setText(text);
					}
				});
			}
		});

		Button begin = (Button) findViewById(R.id.begin);
		begin.setBackgroundResource(R.drawable.theme_red_btn_primary_selector);

		backLayout = (LinearLayout) findViewById(R.id.back);

		// Scales from full size to zero around the view's centre over 500 ms. fillAfter holds the
		// zero scale until the end listener hides the view and clears the animation.
		shrinkAnimation = new ScaleAnimation(1, 0, 1, 0,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		shrinkAnimation.setDuration(500);
		shrinkAnimation.setFillAfter(true);
		shrinkAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// GONE removes the form from the layout. Clearing the animation drops the held
				// zero scale, so a later VISIBLE shows the form at full size.
				topLayout.setVisibility(View.GONE);
				topLayout.clearAnimation();
			}
		});

		// Mirror of the shrink: the result layout grows from zero to full size around its centre
		// in 500 ms and stays there.
		growAnimation = new ScaleAnimation(0, 1, 0, 1,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		growAnimation.setDuration(500);
		growAnimation.setFillAfter(true);

		// Checks run in order: name present, name at least 2 characters, birthday chosen, time
		// chosen. For example, "  Li " trims to "Li" and passes the length check, while "L" gets
		// the second toast. The name is stored on person before the birthday check, so it stays
		// there even if a later check fails.
		begin.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				String name = nameEdit.getText().toString().trim();
				if (StringUtils.isEmpty(name)) {
					showToast("请输入姓名");
				} else if (name.length() < 2) {
					showToast("佛说你的姓名不够长啊");
				}
				else {
					person.setName(name);
					if (!person.hasBirthday()) {
						showToast("请选择生日");
					} else if (hourIndex == -1) {
						showToast("请选择时辰");
					} else {
						// step is set before the banner request, so pressing back while it loads
						// resets to the form instead of finishing.
						step = 1;
						if (hasBanner()) {
							loadBanner();
						} else {
							showResult();
						}
					}
				}
			}
		});
	}

	/** Banners for the result are always asked for; an empty answer shows the result at once. */
	private boolean hasBanner() {
		return true;
	}

	/**
	 * Starts both animations, then adds the share item (id 0, showAsAction 1, which is
	 * MenuItem.SHOW_AS_ACTION_IF_ROOM) if a menu exists. It then fills the text blocks, the chart
	 * grid and the score panel. If menu is null, no share item appears.
	 */
	public void showResult() {
		topLayout.startAnimation(shrinkAnimation);
		backLayout.startAnimation(growAnimation);

		if (menu != null)
			menu.add(0, 0, 0, "分享").setShowAsAction(1);

		((TextView) findViewById(R.id.bazicontent)).setText(buildBaziContent());
		((TextView) findViewById(R.id.mingcontent)).setText(buildMingContent());

		
		fillMingPan();
		
		fillScores();
	}

	/**
	 * Prints the chosen calendar's date first and the other calendar's date in parentheses. Lunar
	 * dates carry the hour name; solar dates carry hour and minute numbers.
	 */
	public String buildBaziContent() {
		StringBuilder sb = new StringBuilder();
		sb.append("姓名: " + person.getName());
		sb.append("\n");
		sb.append("性别: " + (person.getGender() == 0 ? "女" : "男"));
		sb.append("\n");
		sb.append("出生: 公元");
		sb.append(person.isLunar() ? "(阴历)" : "(阳历)");
		if (person.isLunar()) {
			sb.append(person.getLunarDateText());
			sb.append(BaziCalculator
					.getHourName(hourIndex) + "时");
			sb.append("("
					+ person.getSolarDateText() + hourIndex
					+ "时" + minuteIndex + "分)");
		} else {
			sb.append(person.getSolarDateText() + hourIndex
					+ "时" + minuteIndex + "分");
			sb.append("("
					+ person.getLunarDateText()
					+ BaziCalculator.getHourName(hourIndex)
					+ "时)");
		}
		sb.append("\n");
		sb.append("当月节气 :");
		CalendarDate birth = person.getBirthDate();
		// The solar-term line uses the first and second term days that SolarTerms gives for the
		// birth month.
		int day = SolarTerms.getFirstTermDay(birth.getYear(), birth.getMonth());
		sb.append(SolarTerms
				.getTermName(birth.getYear(), birth.getMonth(), day)
				+ "("
				+ birth.getMonth()
				+ "月"
				+ day
				+ "日)，");
		day = SolarTerms.getSecondTermDay(birth.getYear(), birth.getMonth());
		sb.append(SolarTerms
				.getTermName(birth.getYear(), birth.getMonth(), day)
				+ "("
				+ birth.getMonth() + "月" + day + "日)");
		sb.append("\n");

		// Printed in the order year, month, day, hour, matching eight[0] to eight[3].
		String eight[] = BaziCalculator
				.getPillars(birth.getYear(), birth.getMonth(), birth.getDay(), hourIndex);
		sb.append("生辰八字 :"
				+ eight[0] + "年 " + eight[1]
				+ "月 " + eight[2] + "日 "
				+ eight[3] + "时");
		sb.append("\n");

		// From here on, birth holds today's date for the appraisal line, not the birth date.
		birth = CalendarDate.today();
		sb.append("鉴定日期:"
				+ birth.getYear() + "年"
				+ birth.getMonth() + "月" + birth.getDay()
				+ "日");

		return sb.toString();
	}

	/**
	 * Lists every getWuXing and na-yin entry separated by spaces, then a summary. The summary uses
	 * the first character of the day entry as the day master and looks up its comment.
	 */
	public String buildMingContent() {
		StringBuilder sb = new StringBuilder();
		CalendarDate birth = person.getBirthDate();

		sb.append("八字五行： ");
		String[] tiangan = BaziCalculator.getWuXing(birth.getYear(), birth.getMonth(),
				birth.getDay(), hourIndex);
		for (String tg : tiangan) {
			sb.append(tg + " ");
		}
		sb.append("\n");

		sb.append("五行纳音: ");
		String[] nayin = BaziCalculator
				.getNaYin(birth.getYear(), birth.getMonth(), birth.getDay(), hourIndex);
		for (String nay : nayin) {
			sb.append(nay + " ");
		}

		sb.append("\n");
		sb.append("本命属于" + nayin[0] + "命。");
		sb.append("五行" + BaziCalculator.getWuXingSummary(birth.getYear(), birth.getMonth(),
				birth.getDay(), hourIndex) + "，");
		String dayStem = tiangan[2].substring(0, 1);
		sb.append("日主天干为【" + dayStem + "】，");
		sb.append("生于【");
		if (birth.getMonth() >= 3 && birth.getMonth() < 6)
			sb.append("春季】");
		else if (birth.getMonth() >= 6 && birth.getMonth() < 9)
			sb.append("夏季】");
		else if (birth.getMonth() >= 9 && birth.getMonth() < 12)
			sb.append("秋季】");
		else
			sb.append("冬季】");
		sb.append("。");
		sb.append("【" + BaziCalculator.getDayMasterComment(dayStem) + "】");

		sb.append("八字五行个数:"
				+ BaziCalculator.getWuXingCountText(birth.getYear(), birth.getMonth(),
						birth.getDay(), hourIndex) + "，");
		sb.append("四季用神参考："
				+ BaziCalculator.getSeasonalReference(birth.getYear(), birth.getMonth(),
						birth.getDay(), hourIndex));
		return sb.toString();
	}
	
	/**
	 * Fills the on-screen chart: title lines with tinted side icons, a 4x4 grid, and the owner and
	 * element lines. createShareImage repeats this for the share image without the tint, so the
	 * two must change together.
	 */
	public void fillMingPan() {
		TextView mingpanTitle = (TextView) findViewById(R.id.mingpantitle);
		TextView mingpanSecond = (TextView) findViewById(R.id.mingpansecond);
		TextView baziWuxingTitle = (TextView) findViewById(R.id.baziwuxingtitle);

		Drawable leftDrawable = (new ThemeUtils()).getTintedDrawable(getApplicationContext(),
				R.drawable.diviner_drawable_left,
				Color.parseColor("#b85916"));

		Drawable rightDrawable = (new ThemeUtils()).getTintedDrawable(getApplicationContext(),
				R.drawable.diviner_drawable_right,
				Color.parseColor("#b85916"));

		// The right icon also gets the left icon's minimum size, so both icons are drawn the same
		// size.
		leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
				leftDrawable.getMinimumHeight());
		rightDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
				leftDrawable.getMinimumHeight());

		// The same two drawable instances are attached to both title views.
		mingpanSecond.setCompoundDrawables(leftDrawable, null, rightDrawable,
				null);
		baziWuxingTitle.setCompoundDrawables(leftDrawable, null, rightDrawable,
				null);

		TextView aa = (TextView) findViewById(R.id.aa);
		TextView ab = (TextView) findViewById(R.id.ab);
		TextView ac = (TextView) findViewById(R.id.ac);
		TextView ad = (TextView) findViewById(R.id.ad);

		TextView ba = (TextView) findViewById(R.id.ba);
		TextView bb = (TextView) findViewById(R.id.bb);
		TextView bc = (TextView) findViewById(R.id.bc);
		TextView bd = (TextView) findViewById(R.id.bd);

		TextView ca = (TextView) findViewById(R.id.ca);
		TextView cb = (TextView) findViewById(R.id.cb);
		TextView cc = (TextView) findViewById(R.id.cc);
		TextView cd = (TextView) findViewById(R.id.cd);

		TextView da = (TextView) findViewById(R.id.da);
		TextView db = (TextView) findViewById(R.id.db);
		TextView dc = (TextView) findViewById(R.id.dc);
		TextView dd = (TextView) findViewById(R.id.dd);

		CalendarDate birth = person.getBirthDate();
		// Grid columns are indexes 0–3 of each table. Row a comes from getStemElements, rows b and
		// c from getPillars, and row d from getChartLabels.
		String[] mTable = BaziCalculator.getChartLabels(birth.getYear(),
				birth.getMonth(), birth.getDay(), hourIndex);
		String[] eTable = BaziCalculator.getStemElements(birth.getYear(),
				birth.getMonth(), birth.getDay(), hourIndex);
		mingpanTitle.setText("此命盘的主人是[" + mTable[2] + "]");
		mingpanSecond.setText("出生于" + mTable[0] + "年，日干代表命王，所以属["
				+ eTable[2].substring(1, 2) + "]");

		// 1
		aa.setText(eTable[0]);
		ab.setText(eTable[1]);
		ac.setText(eTable[2]);
		ad.setText(eTable[3]);

		// 2
		String[] bbb = BaziCalculator.getPillars(birth.getYear(), birth.getMonth(),
				birth.getDay(), hourIndex);
		// Row b takes each pillar's first character and row c its second, so each pillar must be
		// at least 2 characters long or subSequence throws.
		ba.setText(bbb[0].subSequence(0, 1));
		bb.setText(bbb[1].subSequence(0, 1));
		bc.setText(bbb[2].subSequence(0, 1));
		bd.setText(bbb[3].subSequence(0, 1));

		// 3
		ca.setText(bbb[0].subSequence(1, 2));
		cb.setText(bbb[1].subSequence(1, 2));
		cc.setText(bbb[2].subSequence(1, 2));
		cd.setText(bbb[3].subSequence(1, 2));

		// 4
		da.setText(mTable[0]);
		db.setText(mTable[1]);
		dc.setText(mTable[2]);
		dd.setText(mTable[3]);
	}

	/**
	 * Computes five element scores, shows them, and writes a balance verdict and a favoured
	 * element. The verdict compares the day master's group of elements with the other group.
	 */
	public void fillScores() {
		// 算法
		CalendarDate birth = person.getBirthDate();;
		// toScores converts the getElementValues output into the five doubles that the rest of
		// this method reads as score1 to score5.
		double scores[] = BaziCalculator.toScores(BaziCalculator
				.getElementValues(birth.getYear(), birth.getMonth(), birth.getDay(), hourIndex));
		
		TextView ta = (TextView) findViewById(R.id.jian_a);
		TextView tb = (TextView) findViewById(R.id.jian_b);
		TextView tc = (TextView) findViewById(R.id.jian_c);
		TextView td = (TextView) findViewById(R.id.jian_d);
		TextView te = (TextView) findViewById(R.id.jian_e);

		TextView da = (TextView) findViewById(R.id.score_a);
		TextView db = (TextView) findViewById(R.id.score_b);
		TextView dc = (TextView) findViewById(R.id.score_c);
		TextView dd = (TextView) findViewById(R.id.score_d);
		TextView de = (TextView) findViewById(R.id.score_e);

		ta.setText("木\n（日主自己）");
		tb.setText("火\n（体智外泄）");
		tc.setText("土\n（钱财享受）");
		td.setText("金\n（职位压力）");
		te.setText("水\n（保护求知）");

		// Judging by how the labels are paired below, score1 is 金, score2 is 水, score3 is 木,
		// score4 is 火 and score5 is 土.
		double score1 = scores[0];
		double score2 = scores[1];
		double score3 = scores[2];
		double score4 = scores[3];
		double score5 = scores[4];

		// The boxes are ordered 木, 火, 土, 金, 水, so the scores are shown out of their array order.
		da.setText(formatScore(score3));
		db.setText(formatScore(score4));
		dc.setText(formatScore(score5));
		dd.setText(formatScore(score1));
		de.setText(formatScore(score2));
		String favStr = "";

		// The first character of the day entry from getWuXing picks the branch. Anything other
		// than 金, 木, 水 or 火, including an empty string, falls to the 土 branch.
		String str = BaziCalculator.getWuXing(birth.getYear(), birth.getMonth(),
				birth.getDay(), hourIndex)[2].substring(0, 1).trim();

		StringBuilder contentsb = new StringBuilder();
		contentsb.append("[同类得分]：");
		// The same group for 金 is 土 plus 金, and the others are 水, 木 and 火. Each part is printed
		// with formatScore(10 * score), so a raw score of 0.3 shows as "30.00".
		if (str.equals("金")) {// 主导
			contentsb.append("土 "
					+ formatScore(10 * score5));
			contentsb.append("，");
			contentsb.append("金 "
					+ formatScore(10 * score1));
			contentsb.append("，");

			contentsb.append("合计"
					+ formatScore(10 * score5 + 10 * score1));
			contentsb.append("，");

			contentsb.append("[异类得分]");

			contentsb.append("水 " + formatScore(10 * score2));
			contentsb.append("，");
			contentsb.append("木 " + formatScore(10 * score3));
			contentsb.append("，");
			contentsb.append("火 " + formatScore(10 * score4));
			contentsb.append("，");
			contentsb.append("合计"
					+ formatScore(10 * score2 + 10 * score3
							+ 10 * score4));
			contentsb.append("，");

			// result is in units of 10 × score. Example: 土 0.3 and 金 0.2 against 水, 木 and 火 at 0.1
			// each gives 5 − 3 = 2, printed as "20.00".
			double result = (10 * score5 + 10 * score1)
					- (10 * score2 + 10 * score3 + 10 * score4);
			contentsb.append("[相差]:" + formatScore(result));
			contentsb.append("，");

			contentsb.append("[综合旺衰得分]:" + formatScore(result));
			contentsb.append("，");
			contentsb.append("[八字喜用神]:");

			// Below −10 is too weak, from −10 up to but not including 10 is balanced, and 10 or
			// above is too hard. A result of 2 therefore counts as balanced.
			if (result < -10)
				contentsb.append("八字过弱");
			else if (result >= -10 && result < 10)
				contentsb.append("八字中和");
			else
				contentsb.append("八字过硬");

			contentsb.append("，");

			// A positive result favours an element from the other group and zero or below favours
			// one from the same group. Continuing the example (result 2): 水 0.1 is not below
			// min(木, 火) = 0.1, and 火 is not greater than 木, so 火 is chosen.
			if (result > 0.0) {
				if (score2 < (score3 > score4 ? score4 : score3))
					favStr = "水";
				else if (score4 > score3)
					favStr = "木";
				else
					favStr = "火";
			} else {
				if (score5 > score1)
					favStr = "金";
				else
					favStr = "土";
			}
		}
		// 木
		else if (str.equals("木")) {
			// For a 木 day master, the same group is 水 and 木, and the other group is 土, 金 and 火.
			// The branch follows the same shape as 金.
			contentsb.append("水 " + formatScore(10 * score2));
			contentsb.append("，");
			contentsb.append("木 " + formatScore(10 * score3));
			contentsb.append("，");

			contentsb.append("合计"
					+ formatScore(10 * score2 + 10 * score3));
			contentsb.append("，");

			contentsb.append("[异类得分]");

			contentsb.append("土 " + formatScore(10 * score5));
			contentsb.append("，");
			contentsb.append("金 " + formatScore(10 * score1));
			contentsb.append("，");
			contentsb.append("火 " + formatScore(10 * score4));
			contentsb.append("，");
			contentsb.append("合计"
					+ formatScore(10 * score5 + 10 * score1
							+ 10 * score4));
			contentsb.append("，");

			double result = (10 * score2 + 10 * score3)
					- (10 * score5 + 10 * score1 + 10 * score4);
			contentsb.append("[相差]:" + formatScore(result));
			contentsb.append("，");

			contentsb.append("[综合旺衰得分]:" + formatScore(result));
			contentsb.append("，");
			contentsb.append("[八字喜用神]:");

			if (result < -10)
				contentsb.append("八字过弱");
			else if (result >= -10 && result < 10)
				contentsb.append("八字中和");
			else
				contentsb.append("八字过硬");

			contentsb.append("，");

			if (result > 0.0) {
				if (score5 < (score1 > score4 ? score4 : score1))
					favStr = "土";
				else if (score4 > score1)
					favStr = "金";
				else
					favStr = "火";
			} else {
				if (score2 > score3)
					favStr = "木";
				else
					favStr = "水";
			}
		}
		// 水
		else if (str.equals("水")) {
			// For a 水 day master, the same group is 水 and 金, and the other group is 土, 木 and 火.
			contentsb.append("水 " + formatScore(10 * score2));
			contentsb.append("，");
			contentsb.append("金 " + formatScore(10 * score1));
			contentsb.append("，");

			contentsb.append("合计"
					+ formatScore(10 * score2 + 10 * score1));
			contentsb.append("，");

			contentsb.append("[异类得分]");

			contentsb.append("土 " + formatScore(10 * score5));
			contentsb.append("，");
			contentsb.append("木 " + formatScore(10 * score3));
			contentsb.append("，");
			contentsb.append("火 " + formatScore(10 * score4));
			contentsb.append("，");
			contentsb.append("合计"
					+ formatScore(10 * score5 + 10 * score3
							+ 10 * score4));
			contentsb.append("，");

			double result = (10 * score2 + 10 * score1)
					- (10 * score5 + 10 * score3 + 10 * score4);
			contentsb.append("[相差]:" + formatScore(result));
			contentsb.append("，");

			contentsb.append("[综合旺衰得分]:" + formatScore(result));
			contentsb.append("，");
			contentsb.append("[八字喜用神]:");

			if (result < -10)
				contentsb.append("八字过弱");
			else if (result >= -10 && result < 10)
				contentsb.append("八字中和");
			else
				contentsb.append("八字过硬");

			contentsb.append("，");

			if (result > 0.0) {
				if (score5 < (score3 > score4 ? score4 : score3))
					favStr = "土";
				else if (score4 > score3)
					favStr = "木";
				else
					favStr = "火";
			} else {
				if (score2 > score1)
					favStr = "金";
				else
					favStr = "水";
			}
		}
		// 火
		else if (str.equals("火")) {
			// For a 火 day master, the same group is 木 and 火, and the other group is 土, 水 and 金.
			contentsb.append("木 " + formatScore(10 * score3));
			contentsb.append("，");
			contentsb.append("火 " + formatScore(10 * score4));
			contentsb.append("，");

			contentsb.append("合计"
					+ formatScore(10 * score3 + 10 * score4));
			contentsb.append("，");

			contentsb.append("[异类得分]");

			contentsb.append("土 " + formatScore(10 * score5));
			contentsb.append("，");
			contentsb.append("水 " + formatScore(10 * score2));
			contentsb.append("，");
			contentsb.append("金 " + formatScore(10 * score1));
			contentsb.append("，");
			contentsb.append("合计"
					+ formatScore(10 * score5 + 10 * score2
							+ 10 * score1));
			contentsb.append("，");

			double result = (10 * score3 + 10 * score4)
					- (10 * score5 + 10 * score2 + 10 * score1);
			contentsb.append("[相差]:" + formatScore(result));
			contentsb.append("，");

			contentsb.append("[综合旺衰得分]:" + formatScore(result));
			contentsb.append("，");
			contentsb.append("[八字喜用神]:");

			if (result < -10)
				contentsb.append("八字过弱");
			else if (result >= -10 && result < 10)
				contentsb.append("八字中和");
			else
				contentsb.append("八字过硬");

			contentsb.append("，");

			if (result > 0.0) {
				if (score5 < (score2 > score1 ? score1 : score2))
					favStr = "土";
				else if (score2 > score1)
					favStr = "金";
				else
					favStr = "水";
			} else {
				if (score3 > score4)
					favStr = "火";
				else
					favStr = "木";
			}
		}
		// 土
		else {
			// Fallback branch with 土 as the day master: the same group is 土 and 火, and the other
			// group is 木, 水 and 金.
			contentsb.append("土 " + formatScore(10 * score5));
			contentsb.append("，");
			contentsb.append("火 " + formatScore(10 * score4));
			contentsb.append("，");

			contentsb.append("合计"
					+ formatScore(10 * score5 + 10 * score4));
			contentsb.append("，");

			contentsb.append("[异类得分]");

			contentsb.append("木 " + formatScore(10 * score3));
			contentsb.append("，");
			contentsb.append("水 " + formatScore(10 * score2));
			contentsb.append("，");
			contentsb.append("金 " + formatScore(10 * score1));
			contentsb.append("，");
			contentsb.append("合计"
					+ formatScore(10 * score3 + 10 * score2
							+ 10 * score1));
			contentsb.append("，");

			double result = (10 * score5 + 10 * score4)
					- (10 * score3 + 10 * score2 + 10 * score1);
			contentsb.append("[相差]:" + formatScore(result));
			contentsb.append("，");

			contentsb.append("[综合旺衰得分]:" + formatScore(result));
			contentsb.append("，");
			contentsb.append("[八字喜用神]:");

			if (result < -10)
				contentsb.append("八字过弱");
			else if (result >= -10 && result < 10)
				contentsb.append("八字中和");
			else
				contentsb.append("八字过硬");

			contentsb.append("，");

			if (result > 0.0) {
				if (score3 < (score2 > score1 ? score1 : score2))
					favStr = "木";
				else if (score2 > score1)
					favStr = "金";
				else
					favStr = "水";
			} else {
				if (score5 > score4)
					favStr = "火";
				else
					favStr = "土";
			}

		}

		// favStr is set on every branch path, so the sentence always names an element.
		contentsb.append("八字喜" + favStr + "，" + favStr + "就是此命的「喜神」");

		TextView tongleidefei = (TextView) findViewById(R.id.tongleidefei);
		tongleidefei.setText(contentsb.toString());

		TextView fin = (TextView) findViewById(R.id.fin);
		fin.setText("八字就是从这个平衡理论，去分析人一生的起落，这里，我们就选" + "〖"
				+ favStr + "〗当做此命的「喜神」。");
	}
	
	/**
	 * Multiplies by 10 and rounds to two decimals, for example 0.35 → "3.50". Callers passing 10 *
	 * score therefore show 100 times the raw value ("35.00"). The decimal separator follows the
	 * default locale.
	 */
	private String formatScore(double value) {
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		return decimalFormat.format(10 * value);
	}

	/**
	 * Builds the shareable picture from a new, unattached copy of the result layout. The on-screen
	 * views are not reused, so every text is set again here. Returns the saved JPEG path, or ""
	 * when writing fails.
	 */
	public String createShareImage(int outWidth, int outHeight) {

		LayoutInflater layoutInflater = getLayoutInflater();
		// A null parent leaves the view detached, so it must be measured and laid out by hand
		// below before drawing.
		View view = layoutInflater.inflate(R.layout.diviner_layout, null);
		// Only the image hides the banner and shows the view with id erweima.
		view.findViewById(R.id.pager).setVisibility(View.GONE);
		view.findViewById(R.id.erweima).setVisibility(View.VISIBLE);

		outHeight += view.getMeasuredHeight();

		((TextView) view.findViewById(R.id.bazicontent))
				.setText(buildBaziContent());
		((TextView) view.findViewById(R.id.mingcontent))
				.setText(buildMingContent());

		// The text, chart and score blocks repeat fillMingPan and fillScores against this view, so
		// edits to either must be mirrored here.
		TextView mingpanTitle = (TextView) view.findViewById(R.id.mingpantitle);
		TextView mingpanSecond = (TextView) view
				.findViewById(R.id.mingpansecond);

		TextView aa = (TextView) view.findViewById(R.id.aa);
		TextView ab = (TextView) view.findViewById(R.id.ab);
		TextView ac = (TextView) view.findViewById(R.id.ac);
		TextView ad = (TextView) view.findViewById(R.id.ad);

		TextView ba = (TextView) view.findViewById(R.id.ba);
		TextView bb = (TextView) view.findViewById(R.id.bb);
		TextView bc = (TextView) view.findViewById(R.id.bc);
		TextView bd = (TextView) view.findViewById(R.id.bd);

		TextView ca = (TextView) view.findViewById(R.id.ca);
		TextView cb = (TextView) view.findViewById(R.id.cb);
		TextView cc = (TextView) view.findViewById(R.id.cc);
		TextView cd = (TextView) view.findViewById(R.id.cd);

		TextView da = (TextView) view.findViewById(R.id.da);
		TextView db = (TextView) view.findViewById(R.id.db);
		TextView dc = (TextView) view.findViewById(R.id.dc);
		TextView dd = (TextView) view.findViewById(R.id.dd);

		// Grid rows and columns follow the same table indexes as fillMingPan.
		CalendarDate birth = person.getBirthDate();
		String[] mTable = BaziCalculator.getChartLabels(birth.getYear(),
				birth.getMonth(), birth.getDay(), hourIndex);
		String[] eTable = BaziCalculator.getStemElements(birth.getYear(),
				birth.getMonth(), birth.getDay(), hourIndex);
		mingpanTitle.setText("此命盘的主人是[" + mTable[2] + "]");
		mingpanSecond.setText("出生于" + mTable[0] + "年，日干代表命王，所以属["
				+ eTable[2].substring(1, 2) + "]");

		// 1
		aa.setText(eTable[0]);
		ab.setText(eTable[1]);
		ac.setText(eTable[2]);
		ad.setText(eTable[3]);

		// 2
		String[] bbb = BaziCalculator.getPillars(birth.getYear(),
				birth.getMonth(), birth.getDay(), hourIndex);
		ba.setText(bbb[0].subSequence(0, 1));
		bb.setText(bbb[1].subSequence(0, 1));
		bc.setText(bbb[2].subSequence(0, 1));
		bd.setText(bbb[3].subSequence(0, 1));

		// 3
		ca.setText(bbb[0].subSequence(1, 2));
		cb.setText(bbb[1].subSequence(1, 2));
		cc.setText(bbb[2].subSequence(1, 2));
		cd.setText(bbb[3].subSequence(1, 2));

		// 4
		da.setText(mTable[0]);
		db.setText(mTable[1]);
		dc.setText(mTable[2]);
		dd.setText(mTable[3]);

		// 算法

		double scores[] = BaziCalculator
				.toScores(BaziCalculator.getElementValues(birth.getYear(), birth.getMonth(), birth.getDay(),
						hourIndex));
		// The score labels and the display order 木, 火, 土, 金, 水 match fillScores.
		TextView ta = (TextView) view.findViewById(R.id.jian_a);
		TextView tb = (TextView) view.findViewById(R.id.jian_b);
		TextView tc = (TextView) view.findViewById(R.id.jian_c);
		TextView td = (TextView) view.findViewById(R.id.jian_d);
		TextView te = (TextView) view.findViewById(R.id.jian_e);

		TextView da0 = (TextView) view.findViewById(R.id.score_a);
		TextView db0 = (TextView) view.findViewById(R.id.score_b);
		TextView dc0 = (TextView) view.findViewById(R.id.score_c);
		TextView dd0 = (TextView) view.findViewById(R.id.score_d);
		TextView de0 = (TextView) view.findViewById(R.id.score_e);

		ta.setText("木\n（日主自己）");
		tb.setText("火\n（体智外泄）");
		tc.setText("土\n（钱财享受）");
		td.setText("金\n（职位压力）");
		te.setText("水\n（保护求知）");

		double score1 = scores[0];
		double score2 = scores[1];
		double score3 = scores[2];
		double score4 = scores[3];
		double score5 = scores[4];

		da0.setText(formatScore(score3));
		db0.setText(formatScore(score4));
		dc0.setText(formatScore(score5));
		dd0.setText(formatScore(score1));
		de0.setText(formatScore(score2));
		String favStr = "";

		String str = BaziCalculator.getWuXing(birth.getYear(), birth.getMonth(),
				birth.getDay(), hourIndex)[2].substring(0, 1).trim();

		StringBuilder contentsb = new StringBuilder();
		contentsb.append("[同类得分]：");

		// Same branch rules, thresholds and favoured-element choice as fillScores. For example,
		// result 2 is balanced and picks from the other group.
		if (str.equals("金")) {// 主导

			contentsb.append("土 " + formatScore(10 * score5));
			contentsb.append("，");

			contentsb.append("金 " + formatScore(10 * score1));
			contentsb.append("，");

			contentsb.append("合计"
					+ formatScore(10 * score5 + 10 * score1));
			contentsb.append("，");

			contentsb.append("[异类得分]");

			contentsb.append("水 " + formatScore(10 * score2));
			contentsb.append("，");
			contentsb.append("木 " + formatScore(10 * score3));
			contentsb.append("，");
			contentsb.append("火 " + formatScore(10 * score4));
			contentsb.append("，");
			contentsb.append("合计"
					+ formatScore(10 * score2 + 10 * score3
							+ 10 * score4));
			contentsb.append("，");

			double result = (10 * score5 + 10 * score1)
					- (10 * score2 + 10 * score3 + 10 * score4);

			contentsb.append("[相差]:" + formatScore(result));
			contentsb.append("，");

			contentsb.append("[综合旺衰得分]:" + formatScore(result));
			contentsb.append("，");

			contentsb.append("[八字喜用神]:");

			if (result < -10) {
				contentsb.append("八字过弱");
			} else if (result >= -10 && result < 10) {
				contentsb.append("八字中和");
			} else {
				contentsb.append("八字过硬");
			}
			contentsb.append("，");

			if (result > 0.0) {
				if (score2 < (score3 > score4 ? score4
						: score3))
					favStr = "水";
				else if (score4 > score3) {
					favStr = "木";
				} else
					favStr = "火";
			} else {
				if (score5 > score1) {
					favStr = "金";
				} else
					favStr = "土";
			}

		} else if (str.equals("木")) {
			contentsb.append("水 " + formatScore(10 * score2));
			contentsb.append("，");

			contentsb.append("木 " + formatScore(10 * score3));
			contentsb.append("，");

			contentsb.append("合计"
					+ formatScore(10 * score2 + 10 * score3));
			contentsb.append("，");

			contentsb.append("[异类得分]");

			contentsb.append("土 " + formatScore(10 * score5));
			contentsb.append("，");
			contentsb.append("金 " + formatScore(10 * score1));
			contentsb.append("，");
			contentsb.append("火 " + formatScore(10 * score4));
			contentsb.append("，");
			contentsb.append("合计"
					+ formatScore(10 * score5 + 10 * score1
							+ 10 * score4));
			contentsb.append("，");

			double result = (10 * score2 + 10 * score3)
					- (10 * score5 + 10 * score1 + 10 * score4);

			contentsb.append("[相差]:" + formatScore(result));
			contentsb.append("，");

			contentsb.append("[综合旺衰得分]:" + formatScore(result));
			contentsb.append("，");

			contentsb.append("[八字喜用神]:");

			if (result < -10) {
				contentsb.append("八字过弱");
			} else if (result >= -10 && result < 10) {
				contentsb.append("八字中和");
			} else {
				contentsb.append("八字过硬");
			}
			contentsb.append("，");

			if (result > 0.0) {
				if (score5 < (score1 > score4 ? score4
						: score1))
					favStr = "土";
				else if (score4 > score1) {
					favStr = "金";
				} else
					favStr = "火";
			} else {
				if (score2 > score3) {
					favStr = "木";
				} else
					favStr = "水";
			}
		} else if (str.equals("水")) {
			contentsb.append("水 " + formatScore(10 * score2));
			contentsb.append("，");

			contentsb.append("金 " + formatScore(10 * score1));
			contentsb.append("，");

			contentsb.append("合计"
					+ formatScore(10 * score2 + 10 * score1));
			contentsb.append("，");

			contentsb.append("[异类得分]");

			contentsb.append("土 " + formatScore(10 * score5));
			contentsb.append("，");
			contentsb.append("木 " + formatScore(10 * score3));
			contentsb.append("，");
			contentsb.append("火 " + formatScore(10 * score4));
			contentsb.append("，");
			contentsb.append("合计"
					+ formatScore(10 * score5 + 10 * score3
							+ 10 * score4));
			contentsb.append("，");

			double result = (10 * score2 + 10 * score1)
					- (10 * score5 + 10 * score3 + 10 * score4);

			contentsb.append("[相差]:" + formatScore(result));
			contentsb.append("，");

			contentsb.append("[综合旺衰得分]:" + formatScore(result));
			contentsb.append("，");

			contentsb.append("[八字喜用神]:");

			if (result < -10) {
				contentsb.append("八字过弱");
			} else if (result >= -10 && result < 10) {
				contentsb.append("八字中和");
			} else {
				contentsb.append("八字过硬");
			}
			contentsb.append("，");

			if (result > 0.0) {
				if (score5 < (score3 > score4 ? score4
						: score3))
					favStr = "土";
				else if (score4 > score3) {
					favStr = "木";
				} else
					favStr = "火";
			} else {
				if (score2 > score1) {
					favStr = "金";
				} else
					favStr = "水";
			}
		} else if (str.equals("火")) {
			contentsb.append("木 " + formatScore(10 * score3));
			contentsb.append("，");

			contentsb.append("火 " + formatScore(10 * score4));
			contentsb.append("，");

			contentsb.append("合计"
					+ formatScore(10 * score3 + 10 * score4));
			contentsb.append("，");

			contentsb.append("[异类得分]");

			contentsb.append("土 " + formatScore(10 * score5));
			contentsb.append("，");
			contentsb.append("水 " + formatScore(10 * score2));
			contentsb.append("，");
			contentsb.append("金 " + formatScore(10 * score1));
			contentsb.append("，");
			contentsb.append("合计"
					+ formatScore(10 * score5 + 10 * score2
							+ 10 * score1));
			contentsb.append("，");

			double result = (10 * score3 + 10 * score4)
					- (10 * score5 + 10 * score2 + 10 * score1);

			contentsb.append("[相差]:" + formatScore(result));
			contentsb.append("，");

			contentsb.append("[综合旺衰得分]:" + formatScore(result));
			contentsb.append("，");

			contentsb.append("[八字喜用神]:");

			if (result < -10) {
				contentsb.append("八字过弱");
			} else if (result >= -10 && result < 10) {
				contentsb.append("八字中和");
			} else {
				contentsb.append("八字过硬");
			}
			contentsb.append("，");

			if (result > 0.0) {
				if (score5 < (score2 > score1 ? score1
						: score2))
					favStr = "土";
				else if (score2 > score1) {
					favStr = "金";
				} else
					favStr = "水";
			} else {
				if (score3 > score4) {
					favStr = "火";
				} else
					favStr = "木";
			}
		} else {
			contentsb.append("土 " + formatScore(10 * score5));
			contentsb.append("，");

			contentsb.append("火 " + formatScore(10 * score4));
			contentsb.append("，");

			contentsb.append("合计"
					+ formatScore(10 * score5 + 10 * score4));
			contentsb.append("，");

			contentsb.append("[异类得分]");

			contentsb.append("木 " + formatScore(10 * score3));
			contentsb.append("，");
			contentsb.append("水 " + formatScore(10 * score2));
			contentsb.append("，");
			contentsb.append("金 " + formatScore(10 * score1));
			contentsb.append("，");
			contentsb.append("合计"
					+ formatScore(10 * score3 + 10 * score2
							+ 10 * score1));
			contentsb.append("，");

			double result = (10 * score5 + 10 * score4)
					- (10 * score3 + 10 * score2 + 10 * score1);

			contentsb.append("[相差]:" + formatScore(result));
			contentsb.append("，");

			contentsb.append("[综合旺衰得分]:" + formatScore(result));
			contentsb.append("，");

			contentsb.append("[八字喜用神]:");

			if (result < -10) {
				contentsb.append("八字过弱");
			} else if (result >= -10 && result < 10) {
				contentsb.append("八字中和");
			} else {
				contentsb.append("八字过硬");
			}
			contentsb.append("，");

			if (result > 0.0) {
				if (score3 < (score2 > score1 ? score1
						: score2))
					favStr = "木";
				else if (score2 > score1) {
					favStr = "金";
				} else
					favStr = "水";
			} else {
				if (score5 > score4) {
					favStr = "火";
				} else
					favStr = "土";
			}
		}

		contentsb.append("八字喜" + favStr + "，" + favStr + "就是此命的「喜神」");

		TextView tongleidefei = (TextView) view
				.findViewById(R.id.tongleidefei);
		tongleidefei.setText(contentsb.toString());

		TextView fin = (TextView) view.findViewById(R.id.fin);
		fin.setText("八字就是从这个平衡理论，去分析人一生的起落，这里，我们就选" + "〖"
				+ favStr + "〗当做此命的「喜神」。");

		// Measuring with EXACTLY forces the detached view to the requested width and height before
		// layout.
		view.setLayoutParams(new LinearLayout.LayoutParams(outWidth,
				outHeight));
		view.measure(View.MeasureSpec.makeMeasureSpec(outWidth,
				View.MeasureSpec.EXACTLY), View.MeasureSpec
				.makeMeasureSpec(outHeight, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

		// The bitmap takes the laid-out size, and drawing is shifted by the view's scroll offsets
		// before the view draws itself.
		Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_4444);
		Canvas c = new Canvas(bmp);
		c.translate(-view.getScrollX(), -view.getScrollY());
		view.draw(c);
		// The folder is created if missing; the return value of mkdirs is not checked, so a
		// failure shows up only when the write below fails.
		String tempPath = Environment.getExternalStorageDirectory()
				.toString() + "/365Shengri/Game";
		File f = new File(tempPath);
		if (!f.exists()) {
			f.mkdirs();
		}
		// The file name is the current time in milliseconds.
		String fileName = System.currentTimeMillis() + ".jpg";
		File imageFile = new File(tempPath, fileName);
		// Exceptions from creating and writing the file are swallowed. An empty path is returned
		// if the write fails.
		try {
			imageFile.createNewFile();
		} catch (IOException e) {
		}

		try {
			BufferedOutputStream out = new BufferedOutputStream(
					new FileOutputStream(imageFile));
			// JPEG at quality 90 keeps no alpha channel, so transparent areas do not survive in
			// the saved file.
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();

		} catch (Exception e) {
			return "";
		}
		// Built from the same folder and name used for writing.
		return tempPath + File.separator + fileName;
	}
}
