/*
 * Shows one person's daily fortune and lets the user share it. onCreate picks the profile and asks
 * LuckyApi for that person's fortune, with a LuckyFetchCallback receiving the answer. showFortune
 * fills the header, four level labels and bars, and an eight-page pager from a LuckyFortune.
 * showFortune also stores luckLabel, which shareLucky later puts into the share text together with
 * the fortune field, so both must be set before sharing. The shared flag decides whether leaving
 * the screen is logged as a cancel.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.Display;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.telvito.birthdayplus.api.LuckyApi;
import com.telvito.birthdayplus.api.LuckyFortune;
import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.ShareContent;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.fragement.FortuneDetailFragment;
import com.telvito.birthdayplus.fragement.FortunePagerAdapter;
import com.telvito.birthdayplus.fragement.FortuneFragment;
import com.telvito.birthdayplus.fragement.FortuneSummaryFragment;
import com.telvito.birthdayplus.image.ImageLoader;
import com.telvito.birthdayplus.utils.AppUtils;
import com.telvito.birthdayplus.utils.ShareHelper;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.util.TextViewUtils;
import com.telvito.birthdayplus.view.MyCirclePageIndicator;
import com.telvito.birthdayplus.view.MyProgressBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class LuckyActivity extends BaseFragmentActivity {
	/**
	 * Created in onCreate. Activity results are forwarded to it so that a share flow it started
	 * can complete.
	 */
	ShareHelper shareHelper;
	/**
	 * Page name reported to the analytics agent on every resume and pause.
	 */
	String logTag = "LuckyActivity";
	/**
	 * Read by shareLucky for the overall text, so it must be set before the share button is used.
	 */
	LuckyFortune fortune;
	/**
	 * Sent with every birth_lucky event. It starts empty but becomes null when the intent has no
	 * "from" extra, since getStringExtra returns null for a missing key.
	 */
	private String fromSource = "";
	/**
	 * Set by shareLucky. While it is false, leaving through finishWithTransition logs a cancel
	 * event.
	 */
	private boolean shared = false;

	private Person profile;
	/**
	 * Label for the overall level, stored by showFortune and quoted in the share text.
	 */
	private String luckLabel;

	/**
	 * Maps a level from 1 to 5 onto a five-step label, running from worst to best. For example,
	 * level 3 gives 运势平平, and any other value, such as 0 or 7, gets the same label as level 5.
	 */
	private static String getLuckLabel(int level) {
		String content = null;
		switch (level) {
		case 1:
			content = "时运不济";
			break;
		case 2:
			content = "行运欠佳";
			break;
		case 3:
			content = "运势平平";
			break;
		case 4:
			content = "顺风顺水";
			break;
		case 5:
			content = "鸿运当头";
			break;
		default:
			content = "鸿运当头";
		}
		return content;
	}

	/**
	 * Builds the share link with the name and avatar URL-encoded as UTF-8 and the birth fields
	 * appended as plain numbers, so the name "Li Lei" becomes Li+Lei. The catch blocks would leave
	 * a value out, but Java guarantees UTF-8 support, so they are not reached.
	 */
	private static String buildShareUrl(String name, int year, int month,
			int day, int isLunar, String avatar) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://m.app.example/tool/dailyForcast?name=");
		try {
			sb.append(URLEncoder.encode(name, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sb.append("&birthYear=").append(year).append("&birthMonth=")
				.append(month).append("&birthDay=").append(day)
				.append("&isLunar=").append(isLunar).append("&avatar=");
		try {
			sb.append(URLEncoder.encode(avatar, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Logs a cancel unless the user shared, finishes the activity, then replaces the exit
	 * transition with the app's back animations. overridePendingTransition has to follow finish to
	 * affect this exit.
	 */
	final void finishWithTransition() {
		if (!shared) {
			AppUtils.onEvent(this, "birth_lucky", fromSource, "cancel");
		}
		finish();
		getApplicationContext();
		int enterAnim = AppUtils.getBackEnterAnim();
		getApplicationContext();
		overridePendingTransition(enterAnim, AppUtils.getBackExitAnim());
	}

	/**
	 * Logs the share and sets shared so the exit is not counted as a cancel, then builds the
	 * title, text and link from the profile. Needs profile and fortune to be set, and luckLabel to
	 * have been filled by showFortune.
	 */
	public final void shareLucky() {
		AppUtils.onEvent(this, "birth_lucky", fromSource, "share");
		shared = true;
		ShareContent content = new ShareContent();
		String shareUrl = buildShareUrl(profile.getName(),
				profile.getBirthYear(), profile.getBirthMonth(),
				profile.getBirthDay(), profile.getIsLunar(),
				profile.getAvatar());
		content.setUrl(shareUrl);
		content.setTitle(profile.getName() + "的运势");
		content.setText("@" + profile.getName() + "的今日运势是[" + luckLabel
				+ "] :" + fortune.getOverallText());
		// The summary reuses the full text built just above.
		content.setSummary(content.getText());
		content.setImageRes(R.drawable.ic_launcher_share);
		// Share channels are passed by index and in this order. Their meaning is defined by
		// ShareHelper.
		shareHelper.share(this, "分享", content, new int[] { 1, 0, 3, 4 },
				new int[] {}, null);
	}

	/**
	 * Renders a fetched fortune: the header with avatar, name and summary; the labels and bars for
	 * overall, love, career and wealth; and the pager with its circle indicator.
	 */
	public final void showFortune(LuckyFortune info) {
		ImageView avatarImage = (ImageView) findViewById(R.id.avatarImage);
		TextView nameView = (TextView) findViewById(R.id.nameText);
		TextView fortuneSumView = (TextView) findViewById(R.id.fortuneSumText);

		ImageLoader.getInstance().displayImage(profile.getAvatar(),
				avatarImage, ThemeUtils.getDefaultAvatarRes(this));
		nameView.setText(profile.getName());
		fortuneSumView.setText(info.getSummary());

		TextView baseTitleText = (TextView) findViewById(R.id.baseTitleText);
		TextView loveTitleText = (TextView) findViewById(R.id.loveTitleText);
		TextView careerTitleText = (TextView) findViewById(R.id.careerTitleText);
		TextView fortuneTitleText = (TextView) findViewById(R.id.fortuneTitleText);

		MyProgressBar baseProgress = (MyProgressBar) findViewById(R.id.baseProgressBar);
		MyProgressBar loveProgress = (MyProgressBar) findViewById(R.id.loveProgressBar);
		MyProgressBar careerProgress = (MyProgressBar) findViewById(R.id.careerProgressBar);
		MyProgressBar fortuneProgress = (MyProgressBar) findViewById(R.id.fortuneProgressBar);

		// Only the overall label is kept in a field, because the share text quotes it.
		int baseLevel = info.getOverallLevel();
		luckLabel = getLuckLabel(baseLevel);
		baseTitleText.setText(luckLabel);
		loveTitleText.setText(getLuckLabel(info.getLoveLevel()));
		careerTitleText.setText(getLuckLabel(info.getCareerLevel()));
		fortuneTitleText.setText(getLuckLabel(info.getWealthLevel()));
		ArrayList<TextView> textList = new ArrayList<TextView>();
		textList.add(baseTitleText);
		textList.add(loveTitleText);
		textList.add(careerTitleText);
		textList.add(fortuneTitleText);
		// Styling is applied after all four texts are set.
		TextViewUtils.applyStyle(textList);

		// Levels run from 1 to 5, the bars take twice that
		baseProgress.setProgress(info.getOverallLevel() * 2);
		loveProgress.setProgress(info.getLoveLevel() * 2);
		careerProgress.setProgress(info.getCareerLevel() * 2);
		fortuneProgress.setProgress(info.getWealthLevel() * 2);
		// Each bar is started only after its value has been set above.
		baseProgress.animateProgress();
		loveProgress.animateProgress();
		careerProgress.animateProgress();
		fortuneProgress.animateProgress();

		// Page order is tips, overall, love, career, wealth, the wealth-god text, the detail page
		// and the summary page.
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		FortuneFragment fragment1 = FortuneFragment.newInstance();
		fragment1.setContent("小贴士", info.getTips());
		fragmentList.add(fragment1);
		FortuneFragment fragment2 = FortuneFragment.newInstance();
		fragment2.setContent("整体运势", info.getOverallText());
		fragmentList.add(fragment2);
		FortuneFragment fragment3 = FortuneFragment.newInstance();
		fragment3.setContent("爱情运势", info.getLoveText());
		fragmentList.add(fragment3);
		FortuneFragment fragment4 = FortuneFragment.newInstance();
		fragment4.setContent("事业运势", info.getCareerText());
		fragmentList.add(fragment4);
		FortuneFragment fragment5 = FortuneFragment.newInstance();
		fragment5.setContent("财富运势", info.getWealthText());
		fragmentList.add(fragment5);
		FortuneFragment fragment6 = FortuneFragment.newInstance();
		// The page shows an indented title, a blank line, then the body.
		fragment6.setContent("今日财神", "\t" + info.getWealthGodTitle() + "\n\n"
				+ info.getWealthGodText());
		fragmentList.add(fragment6);

		FortuneDetailFragment fragment7 = FortuneDetailFragment.newInstance(info);
		fragmentList.add(fragment7);

		FortuneSummaryFragment summaryFragment = FortuneSummaryFragment.newInstance(info);
		fragmentList.add(summaryFragment);
		ViewPager pager = (ViewPager) findViewById(R.id.my_pager);
		MyCirclePageIndicator indicator = (MyCirclePageIndicator) findViewById(R.id.indicator);
		FortunePagerAdapter fa = new FortunePagerAdapter(
				getSupportFragmentManager(), fragmentList);
		pager.setAdapter(fa);
		// The indicator is bound to the pager only after the adapter is attached.
		indicator.setViewPager(pager);
		indicator.notifyDataSetChanged();
		// Dot radius depends on screen width: 3 for widths up to 640 px (e.g. 480), 6 above that
		// (e.g. 720), and 4 when no display is returned.
		Display display = getWindowManager().getDefaultDisplay();
		if (display == null) {
			indicator.setRadius(4.0f);
		} else if (display.getWidth() <= 640) {
			indicator.setRadius(3.0f);
		} else {
			indicator.setRadius(6.0f);
		}
		indicator.setFillColor(Color.WHITE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The helper is only null if a result arrives before onCreate has created it.
		if (shareHelper != null) {
			shareHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity; finishWithTransition then logs the cancel and
		// sets the back animation.
		super.onBackPressed();
		finishWithTransition();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView; here it also runs before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lucky);
		AnalyticsAgent.init();
		shareHelper = new ShareHelper();
		// Any failure while hiding the action bar, including there being none, is ignored.
		try {
			getSupportActionBar().hide();
		} catch (Exception e) {
		}

		findViewById(R.id.backButton).setOnClickListener(
				new LuckyBackClickListener(this));
		findViewById(R.id.shareButton).setOnClickListener(
				new LuckyShareClickListener(this));

		// An id of 0, which is also the default when the extra is missing, selects the
		// application's current person. Any other id is loaded through PersonDao.
		long id = getIntent().getLongExtra("id", 0);
		if (id == 0) {
			profile = MyApplication.getInstance().getPerson();
		} else {
			profile = PersonDao.getInstance().getPerson(id);
		}
		fromSource = getIntent().getStringExtra("from");

		// The fifth argument is 0 when the profile has a cloud id, and 1 when that id is empty or
		// null.
		LuckyApi.getDailyFortune(profile.getBirthYear(),
				profile.getBirthMonth(), profile.getBirthDay(),
				profile.getIsLunar(), !TextUtils.isEmpty(profile.getCloudId()) ? 0 : 1,
				new LuckyFetchCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
		AnalyticsAgent.onPageEnd(logTag);
	}

	@Override
	public void onResume() {
		super.onResume();
		MyApplication.getInstance().isForeground = false;
		AnalyticsAgent.onResume(this);
		AnalyticsAgent.onPageStart(logTag);
	}

}
