/*
 * Shows a full-screen pager of famous people's birthdays in one of two modes, chosen by the
 * intent's type extra. In mode 0 a single entry from the intent is shown under an 8-second
 * progress countdown; unless the user taps, the countdown ends by opening the main screen. Mode 1
 * fetches a list from MatchApi, hides the progress bar and turns the skip row into a
 * save-card-image action. Both modes go through showPages, which reads famousList. The page-change
 * listener then keeps famousMan and shareHandler pointing at the visible page, so share, detail
 * and save all act on it.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.api.FamousManList;
import com.telvito.birthdayplus.api.MatchApi;
import com.telvito.birthdayplus.adapter.ImagePagerAdapter;
import com.telvito.birthdayplus.calendar.BirthdayFormat;
import com.telvito.birthdayplus.calendar.CalendarHelper;
import com.telvito.birthdayplus.entity.FamousMan;
import com.telvito.birthdayplus.card.CardBitmapBuilder;
import com.telvito.birthdayplus.sns.SnsService;
import com.telvito.birthdayplus.sns.SnsServiceFactory;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.DisplayUtils;
import statusbar.StatusBarUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.stats.PageStats;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import com.telvito.birthdayplus.api.BirthdayPlusException;

public class FamousManSplashActivity extends Activity {
	private ViewPager picPager;
	/**
	 * Countdown length in milliseconds, also used as the progress bar maximum, so progress runs
	 * from 0 to 8000.
	 */
	private static int splashDuration = 8000;
	CountDownTimer countDownTimer = null;
	/**
	 * Set by onPause when a live timer is cancelled, so onResume knows to start it again.
	 * cancelCountDown nulls the timer, which blocks that restart once the user has interacted.
	 */
	private boolean countDownPaused = false;
	private TextView nameView;
	private TextView birthView;
	private TextView infoView;
	private TextView hintView;
	private ProgressBar progressBar;
	private View briefFrame;
	FamousMan famousMan;
	private Dialog loadingDialog;
	private SnsService shareHandler = null;
	/**
	 * 0 is a single-entry launch with a countdown and 1 is the fetched list; it is read once from
	 * the intent's type extra.
	 */
	private int openType = 0;
	private ArrayList<FamousMan> famousList = null;
	public static String screenshotDir = Environment
			.getExternalStorageDirectory().toString() + "/DCIM/Screenshots/";
	String pageName = "FamousManSplashActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(ThemeUtils.getTheme(getApplicationContext()));
		super.onCreate(savedInstanceState);
		// 请求无标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.famous_splash_layout);
		StatusBarUtils.adjustStatusBar(getWindow().getDecorView());
		openType = this.getIntent().getIntExtra("type", 0);

		hintView = (TextView) this.findViewById(R.id.splash_fuck);
		briefFrame = this.findViewById(R.id.brief_frame);
		picPager = (ViewPager) this.findViewById(R.id.pic_page);
		nameView = (TextView) this.findViewById(R.id.name);
		birthView = (TextView) this.findViewById(R.id.birth);
		infoView = (TextView) this.findViewById(R.id.info);
		progressBar = (ProgressBar) this.findViewById(R.id.progress);
		this.findViewById(R.id.content_area).setOnClickListener(clickListener);

		LinearLayout zhufu = (LinearLayout) findViewById(R.id.zhufu);
		LinearLayout collect = (LinearLayout) findViewById(R.id.skip);
		zhufu.setOnClickListener(clickListener);
		collect.setOnClickListener(clickListener);
		// In mode 1 the skip row is relabeled and its listener is replaced, overriding the
		// clickListener set just above, so the row saves the current card instead of leaving.
		if (openType == 1) {
			((ImageView) findViewById(R.id.skip_icon))
					.setBackgroundResource(R.drawable.save);
			((TextView) findViewById(R.id.skip_text)).setText("保存图片");

				findViewById(R.id.skip).setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						if (famousMan == null) {
							return;
						}
						// Builds the card image from the current entry's picture. famousMan stays
						// null until the list has loaded, hence the guard above.
						Bitmap cardBitmap = CardBitmapBuilder.getInstance().buildBitmap(famousMan.getPic());
						// insertImage returns the inserted image's URI string, or null if the
						// insert fails, in which case a failure toast is shown instead.
						String path = MediaStore.Images.Media.insertImage(getContentResolver(), cardBitmap, System.currentTimeMillis() + "", "生日管家生成的贺卡");
						if (path == null) {
							showToast("保存失败");
							return;
						}
						showToast("成功保存到了" + path);
						// Below API 19 a media-mounted broadcast asks for a gallery rescan; newer
						// versions scan the public DCIM directory through MediaScannerConnection
						// instead.
						if (Build.VERSION.SDK_INT < 19) {
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory() + path)));
						} else {
							MediaScannerConnection.scanFile(FamousManSplashActivity.this, new String[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()}, null, null);
						}
					}
				});
		}
		picPager.setOnClickListener(clickListener);
		// Mode 0 saves today's formatted date through AppUtils2. It then goes straight to the main
		// screen when no entry was passed, or wraps the single entry in a one-item list so it can
		// share showPages with mode 1.
		if (openType == 0) {
			progressBar.setMax(splashDuration);
			AppUtils2.saveLastDate(getApplicationContext(),
					StringUtils.formatDate(new Date()));
			famousMan = (FamousMan) getIntent().getSerializableExtra(
					"famousMan");
			if (famousMan == null) {
				goToMain();
			} else {
				famousList = new ArrayList<FamousMan>(1);
				famousList.add(famousMan);
				showPages();
				shareHandler = SnsServiceFactory.getService(this, famousMan.getWeiboType());
				startCountDown();
			}
		} else {
			progressBar.setVisibility(View.GONE);
			briefFrame.setVisibility(View.INVISIBLE);
			loadFamousMen();
		}
	}

	public void loadFamousMen() {
		// onPreExecute shows the loading dialog, and both completion paths dismiss it before
		// showing pages or a toast. A null or empty list leaves the pager without an adapter.
		MatchApi.getFamousMen(new ApiCallback<FamousManList>() {
			@Override
			public void onComplete(int resId, FamousManList resObj) {
				dismissLoading();
				if (resObj.getList() != null && resObj.getList().size() > 0) {
					famousList = resObj.getList();
					showPages();
				} else {
					showToast("今天没有记录呢...");
				}
			};

			@Override
			public void onException(BirthdayPlusException ex) {
				dismissLoading();
				showToast(ex.getMessage());
			};

			@Override
			public void onPreExecute() {
				showLoading("正在加载数据...");
			};
		});
	}

	/**
	 * Reads the famousMan field rather than famousList.get(pos), so callers must set famousMan
	 * first. pos only feeds the counter; for example, pos 1 in a 3-item list shows (2/3).
	 */
	public void updateInfo(int pos) {
		nameView.setText(famousMan.getName());
		if (openType == 0) {
			hintView.setText("TA今天生日");
		} else {
			hintView.setText("TA今天生日(" + (pos + 1) + "/" + famousList.size()
					+ ")");
		}
		if (famousMan.isLunar()) {
			app.calendar.LunarDate lunar = famousMan.getLunarBirthday();
			birthView.setText(famousMan.getBirthLabel()
					+ "  "
					+ BirthdayFormat.formatMonthDay(lunar.getLunarMonth(),
					lunar.getLunarDay()));
		} else {
			birthView.setText(famousMan.getBirthLabel()
					+ "  "
					+ BirthdayFormat.formatMonthDay(famousMan.getMonth(),
					famousMan.getDay()));
		}
		infoView.setText(famousMan.getDescription());
	}

	public void showPages() {
		// Handles the empty case so that famousList.get(0) below cannot fail.
		if (famousList == null || famousList.size() == 0) {
			showToast("今天没有名人生日哦....");
			return;
		}
		// The page listener is attached after setAdapter and reports only later page changes, so
		// the first page's entry, share handler and text are set here.
		famousMan = famousList.get(0);
		shareHandler = SnsServiceFactory.getService(this, famousMan.getWeiboType());
		updateInfo(0);
		briefFrame.setVisibility(View.VISIBLE);
		// 设置适配器
		ArrayList<View> picViews = new ArrayList<View>(famousList.size());
		// Inflates one page per entry in list order, so the page index equals the list index. Each
		// picture click reaches the bigpic branch of clickListener and opens the detail screen.
		for (FamousMan famous: famousList) {
			View child = getLayoutInflater().inflate(R.layout.famous_splash_page, null);
			ImageView imageView = (ImageView) child.findViewById(R.id.bigpic);
			Glide.with(this)
					.load(famous.getPic())
					.into(imageView);
			picViews.add(child);
			imageView.setOnClickListener(clickListener);
		}
		ImagePagerAdapter adapter = new ImagePagerAdapter(picViews);
		picPager.setAdapter(adapter);
		picPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				// Keeps famousMan and shareHandler in step with the visible page; the handler is
				// rebuilt because each entry can carry a different weibo type.
				famousMan = famousList.get(pos);
				shareHandler = SnsServiceFactory
						.getService(
								FamousManSplashActivity.this,
								famousMan.getWeiboType());
				updateInfo(pos);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	};

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
									Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		if (shareHandler != null) {
			shareHandler.handleActivityResult(requestCode, responseCode,
					intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (openType == 1) {
			return super.onKeyDown(keyCode, event);
		} else {
			// 忽略所有控制键
			 return true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageStats.resume(getApplicationContext());
		MobclickAgent.onPageStart(pageName);
		// CountDownTimer.start runs the full 8 seconds again, so a paused splash restarts its
		// countdown and its progress from zero.
		if (countDownPaused && countDownTimer != null) {
			countDownPaused = false;
			countDownTimer.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageStats.pause(getApplicationContext());
		MobclickAgent.onPageEnd(pageName);
		// Cancelling on pause stops onFinish from opening the main screen while the activity is in
		// the background.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownPaused = true;
		}
	}

	public void showLoading(String msg) {
		// Dismissing first means a repeated call replaces the dialog, rather than leaving the
		// earlier one on screen with no reference to it.
		dismissLoading();
		loadingDialog = DialogUtils2.createLoadingDialog(this, msg);
		Dialog dialog = loadingDialog;
		if (!(dialog instanceof Dialog)) {
			dialog.show();
		} else {
			VdsAgent.showDialog(dialog);
		}

	}

	protected void dismissLoading() {
		// Clearing the field after dismissing makes a later call do nothing.
		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
				loadingDialog = null;
			} catch (Exception e) {
			}

		}

	}

	public void showToast(String message) {
		Toast toast = Toast.makeText(getApplicationContext(), message,
				Toast.LENGTH_SHORT);
		if (!(toast instanceof Toast)) {
			toast.show();
		} else {
			VdsAgent.showToast(toast);
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Sharing, tapping the content area or opening a picture each cancel the countdown for
			// good. Skip only navigates in mode 0, because mode 1 gives that row its own listener.
			if (v.getId() == R.id.zhufu) {
				cancelCountDown();
				DisplayUtils.showShare(FamousManSplashActivity.this, famousMan, shareHandler);
			} else if (v.getId() == R.id.skip) {
				if (openType == 0) {
					cancelCountDown();
					goToMain();
				}
			} else if (v.getId() == R.id.content_area) {
				cancelCountDown();
			} else if (v.getId() == R.id.bigpic) {
				cancelCountDown();
				goToDetail();
			}
		}
	};

	public void startCountDown() {
		countDownTimer = new CountDownTimer(splashDuration, 10) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Elapsed time becomes the progress value. For example, with 3000 ms left the
				// progress is 8000 - 3000 = 5000, about five-eighths of the bar; ticks come every
				// 10 ms.
				Integer gap = Integer.valueOf("" + (splashDuration - millisUntilFinished));
				progressBar.setProgress(gap);
			}

			@Override
			public void onFinish() {
				// Clears the timer field before leaving so that onResume cannot start it again.
				cancelCountDown();
				goToMain();
			}
		};
		countDownTimer.start();
	}

	public void cancelCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	public void goToMain() {
		Intent intent = new Intent();
		intent.setClass(FamousManSplashActivity.this, MainFrameActivity.class);
		// CLEAR_TOP reuses an existing main screen in the task, and finish removes the splash so
		// back does not return to it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	public void goToDetail() {
		Intent intent = new Intent();
		intent.setClass(FamousManSplashActivity.this,
				FamousManDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		// The detail screen receives the current page's entry. The splash stays in the back stack
		// because finish is not called here.
		intent.putExtra("famousMan", famousMan);
		startActivity(intent);
	}
}
