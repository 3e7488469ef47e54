/*
 * Shows one wall item full screen, growing it out of the spot where it sat on the wall. onCreate
 * reads the Paper from the "entity" extra and places the view at the item's own size, position and
 * rotation. It then animates the view to a screen-filling scale with no rotation. The starting
 * position is kept in fields so that animateOut, which back presses trigger, can play the move in
 * reverse. A picture-delete result from a child activity is passed back to the caller.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telvito.birthdayplus.entity.Birthday;
import com.telvito.birthdayplus.entity.Paper;
import com.telvito.birthdayplus.image.ImageLoader;
import com.telvito.birthdayplus.utils.DensityUtil;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.util.UserManager;

public class LookPicActivity extends Activity {

	private LinearLayout photoLayout;
	RelativeLayout overlayView;
	com.telvito.birthdayplus.util.BottomBarView footerBar;
	String wallId;
	Paper entity;
	int owner = 0;
	Birthday currentUser;
	String logTag = "LookPicActivity";
	/**
	 * Top-left corner and rotation the item had on the wall; onCreate sets them and animateOut
	 * returns to them.
	 */
	private int photoX;
	private int photoY;
	private int photoRotation;
	private float photoScale;
	private TextView commentCountView;
	private android.animation.Animator.AnimatorListener animationListener = new LookPicAnimListener(
			this);
	/**
	 * 25 dp converted to pixels in onCreate; it pushes portrait items down below the top edge.
	 */
	private int offsetPx;
	private int screenHeight;
	private int screenWidth;

	/**
	 * Plays the exit animation. It hides the overlay and animates back to
	 * photoX/photoY at scale 1.0 and the original rotation over 500 ms. LookPicExitListener gets
	 * the end of the animation.
	 */
	final void animateOut() {
		overlayView.setVisibility(View.GONE);
		photoLayout.animate()
				.x(photoX).y(photoY).scaleX(1.0F).scaleY(1.0F)
				.setInterpolator(new DecelerateInterpolator()).rotation((float) photoRotation).setDuration(500L)
				.setListener(new LookPicExitListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 6 marks a deleted picture: the same code and data go back to whoever opened
		// this screen, and this screen closes.
		if (resultCode == 6) {
			setResult(6, data);
			Log.e("LookPic", "RESULT_PICTURE_DELETE");
			finish();
		}
		// The signed-in user is reloaded on an OK result, or whenever the request code is 1,
		// whatever the result.
		if (resultCode == RESULT_OK || requestCode == 1) {
			currentUser = UserManager.getCurrentUser(getApplicationContext());
		}
	}

	@Override
	public void onBackPressed() {
		animateOut();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(ThemeUtils.getTheme(getApplicationContext()));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_view);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;
		offsetPx = (int) DensityUtil.dpToPixels(25.0F, getApplicationContext());
		Intent intent = getIntent();
		this.entity = (Paper) intent
				.getSerializableExtra("entity");
		this.wallId = intent.getStringExtra("wall_id");
		this.owner = intent.getIntExtra("owner", 0);
		// An item is required; without one the activity closes before any layout work.
		if (this.entity == null) {
			finish();
			return;
		}
		View pageView = null;
		// Type 1 is a text note, drawn from the entity's colour, date and title. Every other type
		// loads its image asynchronously into the inflated ImageView.
		if (this.entity.getType() == 1) {
			pageView = getLayoutInflater().inflate(
					R.layout.paper_view, null);
			if (pageView != null) {
				// background colour is forced to be fully opaque
				pageView.findViewById(R.id.page)
						.setBackgroundColor(
								(int) (this.entity.getBackgroundColor() | 0xffffffffff000000L));
				((TextView) pageView.findViewById(R.id.date))
						.setText(this.entity.getDate());
				((TextView) pageView.findViewById(R.id.text))
						.setText(this.entity.getTitle());
				((TextView) pageView.findViewById(R.id.date))
						.setTextSize(12.0F);
			}
		} else {
			pageView = getLayoutInflater().inflate(
					R.layout.pic_item, null);
			ImageView imageView = (ImageView) pageView
					.findViewById(R.id.imageView);
			ImageLoader.init();
			ImageLoader.loadImage(this.entity.getImageUrl(),
					new LookPicImageCallback(this, imageView));
		}
		this.overlayView = ((RelativeLayout) findViewById(R.id.overlay));
		this.photoLayout = ((LinearLayout) findViewById(R.id.layout));
		this.photoLayout.addView(pageView);
		TextView dateView = (TextView) findViewById(R.id.photo_date);
		this.commentCountView = ((TextView) findViewById(R.id.review_count));
		// For photos (type 0) the date line gets the item's date; for any type it is hidden below
		// when the date is empty.
		if ((this.entity.getType() == 0)
				&& (!TextUtils.isEmpty(this.entity.getDate()))) {
			dateView.setText(this.entity.getDate());
		}
		this.commentCountView
				.setText("评论 " + this.entity.getCommentCount());
		// On-wall size in pixels is the stored size times the stored scale; for example 200 x 100
		// at scale 1.5 gives 300 x 150.
		int photoWidth = (int) (this.entity.getWidth() * this.entity.getScale());
		int photoHeight = (int) (this.entity.getHeight() * this.entity.getScale());
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				photoWidth, photoHeight);
		this.photoLayout.setLayoutParams(layoutParams);
		// The stored X and Y are the item's centre, so half the scaled size is subtracted; X "300"
		// with width 200 and scale 1.5 gives 300 - 150 = 150.
		this.photoX = (int) (Float.parseFloat(this.entity.getX()) - this.entity.getWidth() / 2.0F
				* this.entity.getScale());
		this.photoY = (int) (Float.parseFloat(this.entity.getY()) - this.entity.getHeight() / 2.0F
				* this.entity.getScale());
		this.photoRotation = this.entity.getRotation();
		this.photoLayout.setX(this.photoX);
		this.photoLayout.setY(this.photoY);
		this.photoLayout.setRotation(this.photoRotation);
		// The target scale fits the item inside the screen less 40 px across and 80 px down,
		// taking the smaller ratio. A 300 x 400 item on a 1080 x 1920 screen gets min(3.47, 4.6) =
		// 3.47.
		float widthRatio = 1.0F * (this.screenWidth - 40) / photoWidth;
		float heightRatio = 1.0F * (this.screenHeight - 80) / photoHeight;
		if (widthRatio > heightRatio) {
			widthRatio = heightRatio;
		}
		photoScale = widthRatio;
		// Views scale about their centre, so adding (scale - 1) * size / 2 to x puts the scaled
		// left edge at 20 px. Wider items use a y based on half the screen height. Others keep
		// their scaled top edge 40 px plus offsetPx from the top.
		if (photoWidth > photoHeight) {
			this.photoLayout.animate()
					.x(20.0F + (this.photoScale - 1.0F) * photoWidth / 2.0F
							- 0.0F)
					.y(this.screenHeight / 2
							- (this.photoScale * photoHeight / 2.0F)).scaleX(this.photoScale)
					.scaleY(this.photoScale).setInterpolator(new DecelerateInterpolator()).rotation(0.0F)
					.setDuration(500L).setListener(this.animationListener);
		} else {
			this.photoLayout.animate()
					.x(20.0F + (this.photoScale - 1.0F) * photoWidth / 2.0F
							- 0.0F)
					.y(40.0F + this.offsetPx + (this.photoScale - 1.0F) * photoHeight / 2.0F
							- 0.0F).scaleX(this.photoScale).scaleY(this.photoScale).setInterpolator(new DecelerateInterpolator())
					.rotation(0.0F).setDuration(500L).setListener(this.animationListener);
		}
		// Taps on the item and on the comment count go to their own listener classes, each bound
		// to this activity.
		this.photoLayout.setOnClickListener(new LookPicPhotoClick(this));
		this.commentCountView.setOnClickListener(new LookPicCommentClick(this));
		LinearLayout footerLayout = (LinearLayout) findViewById(R.id.review_footer);
		if (TextUtils.isEmpty(this.entity.getDate())) {
			dateView.setVisibility(View.GONE);
		}
		// The address footer appears only when there is an address detail, and only then is
		// footerBar created.
		if (TextUtils.isEmpty(this.entity.getAddressDetail())) {
			footerLayout.setVisibility(View.GONE);
		} else {
			footerLayout.setVisibility(View.VISIBLE);
			this.footerBar = new com.telvito.birthdayplus.util.BottomBarView(footerLayout,
					this.entity.getAddress(), this.entity.getAddressDetail());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// footerBar exists only when the footer was shown, so it is released only in that case.
		if (this.footerBar != null) {
			this.footerBar.release();
		}
		System.gc();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(logTag);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(logTag);
	}

}
