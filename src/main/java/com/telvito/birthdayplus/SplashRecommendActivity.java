/*
 * Shows a recommendation banner, taken from the launching intent's "recommend" extra, for a fixed
 * time before moving on to the main screen. onCreate records today's date as the splash show date,
 * loads the banner image and starts the countdown. The skip button goes straight to
 * MainFrameActivity. Tapping the image goes through start(): when no city is stored it first opens
 * ChooseCityActivity, and it opens the recommended link only after that screen returns RESULT_OK.
 * Without a recommend extra the activity forwards to the main screen at once.
 */
package com.telvito.birthdayplus;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.Date;

public class SplashRecommendActivity extends Activity {
	ProgressBar progressBar;
	CountDownTimer countdown = null;
	/**
	 * Used both as the countdown length and as the progress bar's maximum, so the two share one
	 * scale.
	 */
	static int splashDuration = 8000;
	private ImageView adImage;
	private com.telvito.birthdayplus.entity.Recommend recommend;
	

	private final int mode = 1;

	public void start() {
		// The timer is stopped before the user is moved on, so it cannot keep running behind the
		// city screen or the link.
		stopCountdown();
		// Without a chosen city, ask for one first and open the link once it is set
		if (com.telvito.birthdayplus.util.UserManager.hasCity(getApplicationContext())) {
			openUrlAndFinish();
			return;
		}
		Intent intent = new Intent();
		intent.setClass(SplashRecommendActivity.this,
				ChooseCityActivity.class);
		intent.putExtra("save", true);
		intent.putExtra("just", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		// Request code 1 is the one onActivityResult waits for before opening the link.
		startActivityForResult(intent, 1);
	}


	public void openMainFrame() {
		Intent intent = new Intent();
		intent.setClass(SplashRecommendActivity.this, MainFrameActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	public void stopCountdown() {
		if (countdown != null) {
			countdown.cancel();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If the city screen is cancelled, the splash stays open with its countdown already
		// stopped.
		if (resultCode == RESULT_OK && requestCode == 1) {
			openUrlAndFinish();
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or the call fails.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_banner);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setMax(splashDuration);
		adImage = (ImageView) findViewById(R.id.image);
		recommend = (com.telvito.birthdayplus.entity.Recommend) getIntent().getSerializableExtra("recommend");
		// Returning here skips the date record and the timer, so nothing below touches a null
		// recommend.
		if (recommend == null) {
			openMainFrame();
			return;
		}
		com.telvito.birthdayplus.util.UserManager.setSplashShowDate(getApplicationContext(), com.telvito.birthdayplus.utils.StringUtils.formatDate(new Date()));
		
		com.telvito.birthdayplus.image.ImageLoader.displayImage(recommend.getImageUrl(), adImage, 0);
		countdown = new SplashCountdownTimer(this, splashDuration);
		countdown.start();
		findViewById(R.id.skip).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				stopCountdown();
				openMainFrame();
			}
		});
		adImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				start();
			}
		});
	}

	/**
	 * Page name reported to the analytics page start and end calls.
	 */
	String TAG = "SplashRecommendActivity";
	/**
	 * Passed to appendReferrer as the referrer for the opened link.
	 */
	private String source = "splash";

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(TAG);
	}

	private void openUrlAndFinish() {
		// The main screen is started before the link, so it sits beneath the link's handler when
		// the user comes back.
		openMainFrame();
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(com.telvito.birthdayplus.utils.DisplayUtils.appendReferrer(recommend.getUrl(), source)));
		startActivity(it);
		finish();
		
	}
}
