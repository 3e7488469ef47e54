/*
 * Drives a matching game shown over a rotating earth. On creation, and after a successful return
 * for request code 0, it asks LuckyApi for the lucky status. startSpin plays a frame animation
 * and, once every frame has had its time, hands off to LuckySpinEndRunnable. Three wheel methods
 * then move the wheel upward while shrinking it from 1 to 0.8, then 0.6, then 0.3. A found person,
 * or null for none, is bound into a result card that slides up while a float image grows over the
 * earth, and returnToStart plays the reverse. The wheel steps share the geometry measured in
 * startSpin and the targetX/targetY end point each step leaves for the next; stage and ready are
 * fields visible to the listener classes.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.telvito.birthdayplus.api.LuckyApi;
import app.data.CityDao;
import com.telvito.birthdayplus.entity.LuckyResult;
import com.telvito.birthdayplus.entity.UserInfo;
import com.telvito.birthdayplus.image.ImageLoader;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.util.SmoothInterpolator;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.utils.AppUtils;
import com.telvito.birthdayplus.view.EarthView;

import java.util.Random;

public class LuckyChanceActivity extends BaseNoActionBarActivity {
	ImageView spinImage;
	EarthView earthView;
	private ImageView floatImage;
	View resultView;
	private TextView descText;
	private TextView nameText;
	private ImageView avatarImage;
	private TextView areaText;
	TextView titleText;
	TextView subtitleText;
	TextView hintLeft;
	TextView hintRight;
	RelativeLayout resultLayout;
	ImageView wheelImage;
	ImageView iconImage;
	AnimationDrawable wheelAnim;
	String logTag = "LuckyChanceActivity";
	ImageView pointerImage;
	Animation pressInAnim;
	Animation pressOutAnim;
	UserInfo userInfo;
	/**
	 * Starts true and is set back to true by returnToStart.
	 */
	boolean ready;
	/**
	 * Back calls returnToStart only when this is 1; returnToStart resets it to 0.
	 */
	public int stage;
	private RelativeLayout earthContainer;
	private RelativeLayout infoContainer;
	private LinearLayout clickLayout;
	private Button detailButton;

	/**
	 * Geometry measured in startSpin from the laid-out views. The wheel step methods read these
	 * fields, so startSpin has to run before them.
	 */
	private int containerHeight;
	private int centerX;
	private int distanceY;
	private int earthWidth;
	private int earthHeight;
	/**
	 * Length in ms of the current wheel step. Each step overwrites it: 600, then 580, then 550.
	 */
	private int durationMs = 1000;
	/**
	 * Horizontal shift in px used by the middle wheel step.
	 */
	private int offsetStep = 50;
	/**
	 * End point of the last wheel step, kept so that the next step starts where the previous one
	 * stopped.
	 */
	private int targetX;
	private int targetY;
	/**
	 * Created when the activity object is built on the main thread. It posts the spin-end runnable
	 * back to that thread.
	 */
	private Handler handler = new Handler();
	private final int defaultMode = 0;

	public LuckyChanceActivity() {
		stage = 0;
		ready = true;
	}

	/**
	 * The answer goes to LuckyLoadCallback.
	 */
	private void requestLuckyResult() {
		LuckyApi.getLuckyStatus(new LuckyLoadCallback(this));
	}

	/**
	 * Plays the result reveal. Every part lasts 800 ms with fillAfter, so each view keeps its end
	 * position. resultLayout slides down by its own height, floatImage grows from nothing about
	 * its center at a random spot over the earth, and resultView slides up from one height below
	 * into place. The show listener receives the result along with the activity.
	 */
	public final void showLuckyResult(LuckyResult result) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) floatImage
				.getLayoutParams();
		params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

		int width = earthView.getWidth();
		int height = earthView.getHeight();
		int left = earthView.getLeft();

		// Place the floating image at a random spot over the earth
		Random r = new Random();
		// nextInt needs a positive bound, so the earth must be laid out and taller than 30 px. For
		// example, width 600 and left 40 give a leftMargin from 40 to 639.
		int offsetX = Math.abs(r.nextInt(width));
		int offsetY = Math.abs(r.nextInt(height - 30));
		params.leftMargin = offsetX + left;
		// Margins are measured from the left and bottom, and WRAP_CONTENT lets the image take its
		// own size.
		params.bottomMargin = offsetY;

		floatImage.setLayoutParams(params);

		TranslateAnimation translateAnimation1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		translateAnimation1.setDuration(800);
		translateAnimation1.setFillAfter(true);
		TranslateAnimation translateAnimation2 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		translateAnimation2.setDuration(800);
		translateAnimation2.setFillAfter(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setDuration(800);
		scaleAnimation.setFillAfter(true);

		translateAnimation2.setAnimationListener(new LuckyFloatEndListener(
				this));
		this.resultLayout.startAnimation(translateAnimation2);

		floatImage.setVisibility(View.VISIBLE);
		floatImage.startAnimation(scaleAnimation);

		translateAnimation1.setAnimationListener(new LuckyResultShowListener(
				this, result));
		resultView.startAnimation(translateAnimation1);
	}

	/**
	 * Hides the hints, starts the earth and measures the geometry the wheel steps need. It then
	 * swaps in the coloured wheel and spin frame animations and schedules LuckySpinEndRunnable for
	 * the spin's total frame time.
	 */
	public final void startSpin() {
		int sumDuration = 0;

		hintLeft.setVisibility(View.GONE);
		hintRight.setVisibility(View.GONE);
		earthView.start();

		containerHeight = earthContainer.getHeight();
		earthWidth = earthView.getWidth();
		earthHeight = earthView.getHeight();
		// Example: an earth 600 px wide gives centerX 270. A container 900 px tall, with the
		// earth's bottom at 800 and height 600, gives distanceY 900 - (800 - 300) = 400, the
		// distance from the earth's center to the container bottom.
		centerX = earthWidth / 2 - 30;
		distanceY = containerHeight - (earthView.getBottom() - earthHeight / 2);
		wheelImage.setImageResource(R.drawable.lucky_wheel_color);
		spinImage.setImageResource(R.drawable.lucky_wheel_spin);
		AnimationDrawable spinAnim = (AnimationDrawable) this.spinImage
				.getDrawable();
		// Both resources must be animation lists, or these casts fail.
		wheelAnim = (AnimationDrawable) wheelImage.getDrawable();
		// Continue once every frame of the spin has been shown
		for (int i = 0; i < spinAnim.getNumberOfFrames(); i++) {
			// For example, 12 frames of 80 ms add up to 960 ms; the delay is posted just before
			// the animation starts so both timings line up.
			sumDuration += spinAnim.getDuration(i);
		}
		handler.postDelayed(new LuckySpinEndRunnable(this), sumDuration);
		spinAnim.start();
	}

	/**
	 * Stops the earth and fills the card. With null it shows a no-match message, clears the area
	 * icon and description, hides the detail button and bottom layout, widens the info container
	 * to 120 dp and shows the default avatar. Otherwise it narrows the container to 50 dp, shows
	 * the person's name, description, gender icon and area, and wires the bottom, detail and
	 * avatar clicks.
	 */
	public final void bindResult(LuckyResult result) {
		earthView.stop();
		if (result == null) {
			nameText.setText("缘分不能强求哦");
			areaText.setText("重新寻找你的有缘人吧");
			areaText.setCompoundDrawables(null, null, null, null);
			descText.setText("");
			detailButton.setVisibility(View.GONE);

			LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) infoContainer
					.getLayoutParams());
			layoutParams.width = AppUtils.dip2px(getApplicationContext(), 120);
			infoContainer.setLayoutParams(layoutParams);

			clickLayout.setVisibility(View.GONE);
			// Drops any avatar listener set for an earlier result.
			avatarImage.setOnClickListener(null);

			ImageLoader
					.getInstance()
					.displayImage("",
							avatarImage,
							ThemeUtils.getDefaultAvatar(MyApplication.getInstance()
									.getApplicationContext()));
		} else {
			LinearLayout.LayoutParams params;
			clickLayout.setVisibility(View.VISIBLE);
			clickLayout.setOnClickListener(new LuckyInfoClickListener(this));
			// Clears the previous picture before the new avatar loads.
			avatarImage.setImageBitmap(null);
			detailButton.setVisibility(View.VISIBLE);
			detailButton.setOnClickListener(new LuckyDetailClickListener(this,
					result));

			params = ((LinearLayout.LayoutParams) infoContainer
					.getLayoutParams());
			params.width = AppUtils.dip2px(getApplicationContext(), 50);
			infoContainer.setLayoutParams(params);

			Drawable iconDrawable;
			// Gender 1 gets the man icon; every other value, including 0, gets the girl icon.
			if (result.getGender() == 1) {
				iconDrawable = getResources().getDrawable(
						R.drawable.lucky_icon_man);
			} else {
				iconDrawable = getResources().getDrawable(
						R.drawable.lucky_icon_girl);
			}
			// setCompoundDrawables draws using the drawable's bounds, so they are set to its
			// minimum size first.
			iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(),
					iconDrawable.getMinimumHeight());
			areaText.setGravity(Gravity.CENTER_VERTICAL);
			areaText.setCompoundDrawables(iconDrawable, null, null, null);
			// Area id 0 shows the unknown-area text; any other id is named through CityDao.
			if (result.getAreaId() == 0) {
				areaText.setText("未知区域");
			} else {
				String area = CityDao.getInstance(getApplicationContext())
						.getCityName(result.getAreaId());
				areaText.setText(area);
			}

			avatarImage.setOnClickListener(new LuckyAvatarClickListener(this,
					result));
			nameText.setText(result.getNickname());
			descText.setText(result.getDescription());
			ImageLoader
					.getInstance()
					.displayImage(result.getAvatar(),
							avatarImage,
							ThemeUtils.getDefaultAvatar(MyApplication.getInstance()
									.getApplicationContext()));
		}
	}

	/**
	 * Reverses the reveal over 800 ms: resultView slides down out by its height, resultLayout
	 * slides back into place and floatImage shrinks to nothing. stage and ready are reset at once,
	 * before the animations end, and the bottom layout gets a reset listener.
	 */
	public final void returnToStart() {
		stage = 0;

		TranslateAnimation translateAnimation1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		translateAnimation1.setDuration(800);
		translateAnimation1.setFillAfter(true);
		translateAnimation1.setAnimationListener(new LuckyReturnEndListener(
				this));

		TranslateAnimation translateAnimation2 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		translateAnimation2.setDuration(800);
		translateAnimation2.setFillAfter(true);
		translateAnimation2.setAnimationListener(new LuckyResetEndListener(this));

		this.clickLayout.setVisibility(View.VISIBLE);
		this.clickLayout.setOnClickListener(new LuckyResetClickListener(this));

		this.ready = true;

		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setDuration(800);
		scaleAnimation.setFillAfter(true);
		this.resultLayout.startAnimation(translateAnimation2);
		this.floatImage.startAnimation(scaleAnimation);
		this.resultView.startAnimation(translateAnimation1);
	}

	/**
	 * First wheel step: over 600 ms the wheel shrinks from 1 to 0.8 and moves to (centerX,
	 * -distanceY/3), which is stored in targetX/targetY. With centerX 270 and distanceY 400 that
	 * point is (270, -133), using integer division.
	 */
	public final void animateToCorner() {
		durationMs = 600;
		targetX = centerX;
		targetY = -distanceY * 1 / 3;

		// true makes the set share one interpolator among its children.
		AnimationSet set = new AnimationSet(true);

		this.wheelImage.setVisibility(View.VISIBLE);
		set.setAnimationListener(new LuckyCornerEndListener(this));
		ScaleAnimation as = new ScaleAnimation(1F, 0.8F, 1F, 0.8F,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		as.setDuration(durationMs);
		Animation tran = new TranslateAnimation(
				Animation.ABSOLUTE,
				1.0f,
				Animation.ABSOLUTE,
				targetX,
				Animation.ABSOLUTE,
				1.0f,
				Animation.ABSOLUTE,
				targetY);

		tran.setDuration(durationMs);
		tran.setInterpolator(new SmoothInterpolator());
		tran.setFillAfter(true);
		set.addAnimation(as);
		set.addAnimation(tran);
		this.wheelImage.startAnimation(set);
	}

	/**
	 * The confirm button goes to LuckyRechargeDialogListener; the other button has no listener.
	 */
	public final void showNotEnoughDialog() {
		DialogUtils
				.showDialog(this,
						"",
						"缘分点数不足哦，只差一步你就可能找到跟你很有缘分的那个Ta了，不能功亏一篑哦！",
						"去补充点缘分", new LuckyRechargeDialogListener(this), "算了",
						null);
	}

	public final void loadNextCandidate() {
		// The search result goes to LuckyCandidateCallback.
		LuckyApi.searchLuckyPerson(new LuckyCandidateCallback(this));
	}

	/**
	 * Second step: over 580 ms the wheel goes from scale 0.8 to 0.6 and from the stored point to
	 * (centerX - offsetStep, -2*distanceY/3). With the example numbers that is (270, -133) to
	 * (220, -266).
	 */
	public final void shrinkAndMove() {
		durationMs = 580;
		ScaleAnimation as = new ScaleAnimation(0.8F, 0.60F, 0.8F, 0.60F,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		as.setDuration(durationMs);
		Animation tran = new TranslateAnimation(Animation.ABSOLUTE, targetX,
				Animation.ABSOLUTE, centerX - offsetStep, Animation.ABSOLUTE,
				targetY, Animation.ABSOLUTE, -distanceY * 2 / 3);
		// The translation above was built from the old target, so it starts where the first step
		// ended, and only then is the target overwritten.
		targetX = centerX - offsetStep;
		targetY = -distanceY * 2 / 3;
		tran.setDuration(durationMs);
		tran.setFillAfter(true);
		tran.setInterpolator(new SmoothInterpolator());
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(as);
		set.addAnimation(tran);
		set.setAnimationListener(new LuckyShrinkEndListener(this));
		this.wheelImage.startAnimation(set);
	}

	/**
	 * Last step: over 550 ms the wheel goes from scale 0.6 to 0.3 and from the stored point to
	 * (centerX, -distanceY), e.g. (220, -266) to (270, -400). The listener sits on the translation
	 * and fillAfter on the set, and targetX/targetY are left unchanged.
	 */
	public final void shrinkToEdge() {
		durationMs = 550;
		ScaleAnimation as = new ScaleAnimation(0.6F, 0.3F, 0.6F, 0.3F,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		as.setDuration(durationMs);
		Animation tran = new TranslateAnimation(Animation.ABSOLUTE, targetX,
				Animation.ABSOLUTE, centerX, Animation.ABSOLUTE, targetY,
				Animation.ABSOLUTE, -distanceY);
		tran.setDuration(durationMs);
		tran.setInterpolator(new SmoothInterpolator());
		tran.setAnimationListener(new LuckyEdgeEndListener(this));
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(as);
		set.addAnimation(tran);
		set.setFillAfter(true);
		this.wheelImage.startAnimation(set);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return for request code 0 refreshes the lucky status.
		if (resultCode == Activity.RESULT_OK && requestCode == 0) {
			requestLuckyResult();
		}
	}

	@Override
	public void onBackPressed() {
		// From stage 1, back plays returnToStart instead of leaving the screen.
		if (stage == 1) {
			returnToStart();
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Set before super.onCreate and before the layout is inflated, so the views use this
		// theme.
		setTheme(ThemeUtils.getThemeRes(this.getApplicationContext()));
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which follows.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lucky_chance);

		wheelImage = (ImageView) findViewById(R.id.wheelImage);
		spinImage = (ImageView) findViewById(R.id.spinImage);
		pointerImage = (ImageView) findViewById(R.id.pointerImage);
		resultView = findViewById(R.id.resultView);
		titleText = (TextView) findViewById(R.id.titleText);
		floatImage = (ImageView) findViewById(R.id.floatImage);
		resultLayout = (RelativeLayout) findViewById(R.id.resultLayout);
		avatarImage = (ImageView) findViewById(R.id.chanceAvatarImage);
		nameText = (TextView) findViewById(R.id.chanceNameText);
		areaText = (TextView) findViewById(R.id.areaText);
		descText = (TextView) findViewById(R.id.descText);
		detailButton = (Button) findViewById(R.id.detailButton);
		iconImage = (ImageView) findViewById(R.id.iconImage);
		subtitleText = (TextView) findViewById(R.id.subtitleText);
		earthView = (EarthView) findViewById(R.id.earthView);
		hintRight = (TextView) findViewById(R.id.hintRight);
		earthContainer = (RelativeLayout) findViewById(R.id.earthContainer);
		hintLeft = (TextView) findViewById(R.id.hintLeft);

		// Press feedback: a 100 ms shrink to 0.9 and a 100 ms return to full size, both holding
		// their end scale. Only the release animation gets a listener.
		pressInAnim = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		pressInAnim.setDuration(100);
		pressInAnim.setFillAfter(true);
		pressOutAnim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		pressOutAnim.setDuration(100);
		pressOutAnim.setFillAfter(true);

		infoContainer = (RelativeLayout) findViewById(R.id.infoContainer);
		clickLayout = (LinearLayout) findViewById(R.id.bottomLayout);

		clickLayout.setOnClickListener(new LuckyBottomClickListener(this));
		infoContainer.setOnClickListener(new LuckySpinClickListener(this));
		findViewById(R.id.menuButton).setOnClickListener(
				new LuckyMenuClickListener(this));
		findViewById(R.id.chanceShareButton).setOnClickListener(
				new LuckyShareButtonListener(this));
		findViewById(R.id.chanceBackButton).setOnClickListener(
				new LuckyCloseClickListener(this));
		pressOutAnim.setAnimationListener(new LuckyPressOutListener(this));

		spinImage.setOnTouchListener(new LuckyTouchListener(this));

		// Records entry type 5 with the application before the first status request.
		MyApplication.getInstance().setEntryType(5);
		requestLuckyResult();
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this.logTag);
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart(this.logTag);
	}
}
