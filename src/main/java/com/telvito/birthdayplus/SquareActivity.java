/*
 * Hosts the square screen: a ViewPager of category pages with an indicator, a drop-down panel of
 * category cells, a message badge, and entries to the square center and the message center.
 * onCreate builds the views and reads "msgCount", "finish" and the URI's "src" parameter from the
 * launching intent, then asks LuckyApi for square info. The helper handler, listeners and
 * callbacks are each given this activity and call back into its package-private methods. The
 * unread count lives in msgCount and is mirrored into the application's unread slot 2, and
 * updateMessageBadge redraws the badge from it. The push receiver is registered in onStart and
 * unregistered in onStop.
 */
package com.telvito.birthdayplus;

import com.umeng.analytics.MobclickAgent;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.telvito.birthdayplus.adapter.SquareContentAdapter;
import com.telvito.birthdayplus.dao.DatabaseManager;
import com.telvito.birthdayplus.entity.SquareCategory;
import com.telvito.birthdayplus.entity.SquareContent;
import com.telvito.birthdayplus.utils.AppUtils;
import com.telvito.birthdayplus.utils.CacheUtils;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.ViewAnimations;
import com.telvito.birthdayplus.view.SquareIndicator;

import java.util.ArrayList;

public class SquareActivity extends AppCompatActivity {
	ViewPager viewPager;
	Handler handler;
	LinearLayout tabLayout;
	SquareIndicator indicator;
	SquarePagerAdapter pagerAdapter;
	String TAG = "SquareActivity";
	/**
	 * Cleared after the first chime and not set back anywhere in this class, so each instance
	 * plays the sound at most once.
	 */
	boolean playSound = true;
	int msgCount;
	/**
	 * Page that a request-45 result switches to; it is reset to 0 when that result has no content
	 * and the index is not below the pager's child count.
	 */
	int pendingPage;
	String source = "";
	private ImageView menuIcon;
	private RelativeLayout panel;
	private FrameLayout contentContainer;
	private TextView badgeText;
	private ImageView messageIcon;
	FrameLayout emptyContainer;
	private int screenWidth;
	private Dialog progressDialog;
	/**
	 * Read from the "finish" extra. When false, back opens MainFrameActivity instead of only
	 * closing this screen.
	 */
	private boolean finishOnBack;
	/**
	 * Posted in onResume when there are no unread messages, and removed again in onPause and
	 * onStop.
	 */
	Runnable hideBadgeTask = new HideBadgeRunnable(this);

	private BroadcastReceiver pushReceiver = new SquarePushReceiver(this);
	private View.OnClickListener itemClickListener = new CategoryClickListener(this);

	void checkNewMessages() {
		// Only a logged-in user with a square nickname gets a server check; the callback is given
		// this activity.
		if (com.telvito.birthdayplus.api.LuckyApi.isLoggedIn(this)
				&& com.telvito.birthdayplus.util.UserManager.hasSquareNickname(this)) {
			com.telvito.birthdayplus.api.LuckyApi.fetchMessageCount(new MessageCountCallback(this));
		}
	}

	/**
	 * The caller picks requestCode so onActivityResult can tell what to do after login; for
	 * example, 55 leads to the nickname prompt or the square center.
	 */
	void toLogin(int requestCode) {
		Intent it = new Intent();
		it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		it.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		it.setClass(this, LoginActivity.class);
		startActivityForResult(it, requestCode);
		overridePendingTransition(AppUtils.getEnterAnim(),
				AppUtils.getExitAnim());
		showToastWithDuration("登录后你就可以发言哦.", Toast.LENGTH_SHORT);
	}

	void onPushReceived(Intent intent) {
		// Pushes are ignored until a nickname exists. A push without "msgCount" sets the count to
		// 0, which hides the badge.
		if (com.telvito.birthdayplus.util.UserManager.hasSquareNickname(this)) {
			msgCount = intent.getIntExtra("msgCount", 0);
			MyApplication.getInstance().setUnreadCount(2, msgCount);
			updateMessageBadge();
		}
	}

	void openMessageCenter() {
		Intent it = new Intent();
		it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		it.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		it.setClass(this, MessageCenterActivity.class);
		it.putExtra("entry", 2);
		startActivity(it);
		overridePendingTransition(AppUtils.getEnterAnim(),
				AppUtils.getExitAnim());
		// Opening the message center counts as reading, so slot 2 and msgCount are cleared and the
		// badge returns to the plain icon.
		MyApplication.getInstance().clearUnreadCount(2);
		msgCount = 0;
		updateMessageBadge();
	}

	final void openSquareCenter() {
		Intent it = new Intent();
		it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		it.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		it.putExtra("uid", com.telvito.birthdayplus.util.UserManager.getSquareUser(getApplicationContext())
				.getUid());
		it.setClass(this, SquareCenterActivity.class);
		startActivity(it);
		overridePendingTransition(com.telvito.birthdayplus.utils.AppUtils.getEnterAnim(), 
				com.telvito.birthdayplus.utils.AppUtils.getExitAnim());
	}

	final void updateMessageBadge() {
		// For example, with msgCount 3 the icon turns red, "3" is shown, and on the first call the
		// chime plays.
		if (msgCount > 0) {
			messageIcon.setBackgroundResource(R.drawable.square_activity_panel_menu_mail_red);
			badgeText.setText(String.valueOf(msgCount));
			badgeText.setVisibility(View.VISIBLE);
			if (playSound) {
				MediaPlayer mp = MediaPlayer.create(this,
						R.raw.xiaoxi);
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mp.setLooping(false);
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer player) {
						// Each player releases itself when its sound ends, so repeated chimes
						// don't hold players open.
						player.release();
					}
				});
				mp.start();
				playSound = false;
			}
		} else {
			messageIcon.setBackgroundResource(R.drawable.square_activity_panel_menu_mail);
			badgeText.setVisibility(View.GONE);
			badgeText.clearAnimation();
		}
	}

	// The panel's tag is "s" while it is shown and "h" while it is hidden
	private boolean isPanelVisible() {
		return panel.getTag().equals("s");
	}

	/**
	 * Acts as a toggle: a second call while the panel is shown hides it instead. The cells are
	 * rebuilt on every opening.
	 */
	public final void showPanel() {
		if (isPanelVisible()) {
			hidePanel();
			return;
		}
		int[] drawables = new int[] { 0, R.drawable.square_activity_panel_item_ico1,
				R.drawable.square_activity_panel_item_ico2,
				R.drawable.square_activity_panel_item_ico3,
				R.drawable.square_activity_panel_item_ico4,
				R.drawable.square_activity_panel_item_ico6,
				R.drawable.square_activity_panel_item_ico3,
				R.drawable.square_activity_panel_item_ico3,
				R.drawable.square_activity_panel_item_ico3 };

		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.panel_content);
		ArrayList categories = pagerAdapter
				.getCategories();
		contentLayout.removeAllViews();
		// The cell width is a quarter of the usable width. For example, 1080 px with dip2px(8)=24
		// gives 1080-24-16=1040, so each cell is 260 px.
		int width = screenWidth - AppUtils.dip2px(getApplicationContext(), 8) - 16;
		int size = width / 4;
		// Starts at 1, so category 0 never gets a panel cell.
		for (int i = 1; i < categories.size(); i++) {
			SquareCategory category = (SquareCategory) categories.get(i);
			View cell = getLayoutInflater().inflate(R.layout.square_act_panel_cell, null);
			// An out-of-range icon index is clamped to the last drawable; with 9 entries, index 12
			// becomes 8.
			if (category.getIconIndex() >= drawables.length) {
				category.setIconIndex(drawables.length - 1);
			}
			ImageView icon = (ImageView) cell.findViewById(R.id.icon);
			icon.setBackgroundResource(drawables[category.getIconIndex()]);
			((TextView) cell.findViewById(R.id.text)).setText(category.getName());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size,
					LinearLayout.LayoutParams.MATCH_PARENT);
			lp.setMargins(2, 1, 2, 1);
			cell.setLayoutParams(lp);
			contentLayout.addView(cell);
			// The pager index and the category go on the cell, so the shared click listener can
			// read them back from the tag.
			category.setPosition(i);
			cell.setTag(category);
			cell.setOnClickListener(itemClickListener);
		}
		// The panel drops down over the tab strip, which pulls up out of view while it is shown.
		ViewAnimations.showDropDown(panel);
		ViewAnimations.hideDropDown(tabLayout);
		ViewAnimations.rotateArrow(menuIcon, true);
		ViewAnimations.fadeIn(contentContainer, null);
		panel.setTag("s");

	}

	public final void showToast(String text) {
		showToastWithDuration(text, Toast.LENGTH_SHORT);
	}

	public final void showToastWithDuration(String text, int style) {
		Toast.makeText(getApplicationContext(), text, style).show();
	}

	/**
	 * The input field is built in code and handed to NicknameInputListener, together with
	 * needRefresh, for use once the dialog is confirmed.
	 */
	public final void showNicknameInput(boolean needRefresh) {
		final EditText inputServer = new EditText(SquareActivity.this);
		inputServer.setHeight(AppUtils.dip2px(getApplicationContext(), 40));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.leftMargin = 10;
		lp.rightMargin = 10;
		inputServer.setLayoutParams(lp);
		inputServer.setMinHeight(AppUtils.dip2px(getApplicationContext(), 70));
		inputServer.setGravity(Gravity.TOP | Gravity.LEFT);
		inputServer.setHint("点击输入内容");
		inputServer.setSingleLine(true);
		inputServer.setTextColor(getResources().getColor(R.color.dark_gray));
		inputServer.setBackgroundResource(R.drawable.input);
		DialogUtils2.showCustomDialog(SquareActivity.this, "设置一个广场昵称",
				inputServer, "确定", new NicknameInputListener(this, inputServer,
						needRefresh), null);
	}

	protected final void dismissDialog() {
		if (progressDialog != null) {
			// If dismiss throws, the exception is dropped and the field keeps its old dialog.
			try {
				progressDialog.dismiss();
				progressDialog = null;
			} catch (Exception e) {
			}
		}
	}
	
	public final void showDialog(String message) {
		// Any earlier loading dialog is dismissed first, so the field holds only the newest one.
		dismissDialog();
		progressDialog = DialogUtils.createLoadingDialog(this, message);
		progressDialog.show();
	}

	/**
	 * Reverses showPanel's animations and marks the panel hidden for isPanelVisible.
	 */
	public final void hidePanel() {
		ViewAnimations.rotateArrow(menuIcon, false);
		ViewAnimations.hideDropDown(panel);
		ViewAnimations.showDropDown(tabLayout);
		ViewAnimations.fadeOut(contentContainer, null);
		panel.setTag("h");
	}

	public final void exitOrReturn() {
		// When finishOnBack is false, the main screen is opened and this one finished; when it is
		// true, the screen only closes, using the back animation.
		if (!finishOnBack) {
			Intent it = new Intent();
			it.setClass(SquareActivity.this,
					MainFrameActivity.class);
			it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			it.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivity(it);
			finish();
			return;
		}
		finish();
		overridePendingTransition(com.telvito.birthdayplus.utils.AppUtils.getBackEnterAnim(), 
				com.telvito.birthdayplus.utils.AppUtils.getBackExitAnim());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The three request codes are checked independently. After login (55), a user without a
		// nickname is asked for one; otherwise the square center opens.
		if (resultCode == RESULT_OK && requestCode == 55) {
			if (!com.telvito.birthdayplus.util.UserManager.hasSquareNickname(getApplicationContext())) {
				showNicknameInput(true);
			} else {
				openSquareCenter();
			}
		}
		if (resultCode == RESULT_OK && requestCode == 45 && data != null) {
			SquareContent content = (SquareContent) data
					.getSerializableExtra("content");
			// The page is switched and the content added when content is present or pendingPage is
			// below the child count; for example, content with pendingPage 2 switches to page 2
			// and adds the content there.
			if (content != null || pendingPage < viewPager.getChildCount()) {
				viewPager.setCurrentItem(pendingPage);
				SquareContentAdapter cardListAdapter = ((com.telvito.birthdayplus.fragement.SquareFragment) pagerAdapter
						.instantiateItem(viewPager, viewPager.getCurrentItem()))
						.getContentAdapter();
				// A page that has no content adapter ignores the result.
				if (cardListAdapter == null) {
					return;
				}
				cardListAdapter.addContent(content);
				cardListAdapter.notifyDataSetChanged();
			} else {
				pendingPage = 0;
			}
		}
		if (resultCode == RESULT_OK && requestCode == 99) {
			if (data != null) {
				SquareContentAdapter adapter = ((com.telvito.birthdayplus.fragement.SquareFragment) pagerAdapter
						.instantiateItem(viewPager, viewPager.getCurrentItem()))
						.getContentAdapter();
					if (adapter == null) {
						return;
					}
					// A "delete" result removes the item by its "contentId". Otherwise the item's
					// counts are updated from the extras.
					boolean deleted = data.getBooleanExtra("delete", false);
					if (deleted) {
						adapter.removeContent(data.getStringExtra("contentId"));
						adapter.notifyDataSetChanged();
					} else {
						String contentId = data.getStringExtra("contentId");
						if (contentId == null) {
							return;
						}
						SquareContent content = adapter
								.findContent(contentId);
						if (content == null) {
							return;
						}
						// Each missing extra defaults to the current value. For example, a result
						// carrying only upCnt=5 changes just the up count.
						content.setCommentCount(data.getIntExtra("commentCnt",
								content.getCommentCount()));
						content.setUpCount(data.getIntExtra("upCnt",
								content.getUpCount()));
						content.setDownCount(data.getIntExtra("downCnt",
								content.getDownCount()));
						adapter.notifyDataSetChanged();
					}
				}

		}
	}


	@Override
	public void onBackPressed() {
		// Back first closes an open panel, and only exits when the panel is hidden.
		if (isPanelVisible()) {
			hidePanel();
		} else {
			exitOrReturn();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the window and inflated views pick it up.
		setTheme(com.telvito.birthdayplus.utils.ThemeUtils.getThemeResId(getApplicationContext()));
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSPARENT);
		setContentView(R.layout.square_activity);
		statusbar.StatusBarUtils.adjustStatusBar(getWindow().getDecorView());
		getSupportActionBar().hide();
		// Automatic activity tracking is turned off, so pages are tracked by the manual
		// onPageStart and onPageEnd calls.
		MobclickAgent.openActivityDurationTrack(false);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;

		msgCount = getIntent().getIntExtra("msgCount", 0);
		Intent intent = getIntent();
		if (intent != null) {
			finishOnBack = intent.getBooleanExtra("finish", false);
		}
		handler = new SquareHandler(this);

		Uri uri = getIntent().getData();
		if (uri != null) {
			// getQueryParameter throws on an opaque URI, hence the catch. A URI without "src"
			// leaves source null, not "".
			try {
				source = uri.getQueryParameter("src");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		RelativeLayout topBar = (RelativeLayout) findViewById(R.id.top_bar);
		topBar.setBackground(com.telvito.birthdayplus.utils.ThemeUtils.getThemeDrawable(getApplicationContext()));
		topBar.setOnClickListener(new SquareTopBarClickListener(this));
		final ImageView newIcon = (ImageView) findViewById(R.id.new_icon);
		// The new icon shows only until the guide flag is set, which happens on the next line, so
		// it shows once.
		newIcon.setVisibility(com.telvito.birthdayplus.util.UserManager.isSquareGuideShown(getApplicationContext()) ? View.GONE
				: View.VISIBLE);
		com.telvito.birthdayplus.util.UserManager.setSquareGuideShown(getApplicationContext());
		newIcon.setOnClickListener(new NewIconClickListener(this, newIcon));

		pagerAdapter = new SquarePagerAdapter(
				getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(pagerAdapter);
		indicator = (SquareIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		menuIcon = (ImageView) findViewById(R.id.icon_menu);
		contentContainer = (FrameLayout) findViewById(R.id.content_container);
		tabLayout = (LinearLayout) findViewById(R.id.content_top);
		emptyContainer = (FrameLayout) findViewById(R.id.empty_container);
		LinearLayout toSquareCenterButton = (LinearLayout) findViewById(R.id.to_square_center);
		LinearLayout toExitButton = (LinearLayout) findViewById(R.id.to_exit);

		findViewById(R.id.panel).setOnClickListener(new PanelClickListener(this));

		messageIcon = (ImageView) findViewById(R.id.message_icon);
		badgeText = (TextView) findViewById(R.id.badge_text);
		toSquareCenterButton.setOnClickListener(new SquareCenterClickListener(this));
		toExitButton.setOnClickListener(new ExitClickListener(this));
		// Must run after messageIcon and badgeText are looked up, because it draws the initial
		// count from the intent.
		updateMessageBadge();

		panel = (RelativeLayout) findViewById(R.id.panel);
		// The panel starts hidden with tag "h", so isPanelVisible and the first showPanel call
		// start from a known state.
		panel.setTag("h");
		panel.setVisibility(View.GONE);
		emptyContainer.setOnClickListener(new EmptyAreaClickListener(this));

		com.telvito.birthdayplus.api.LuckyApi.fetchSquareInfo(new SquareInfoCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the square closes the shared database instance and clears the cache.
		DatabaseManager.getInstance().close();
		CacheUtils.clear();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (hideBadgeTask != null) {
			MobclickAgent.onPageEnd(TAG);
			handler.removeCallbacks(hideBadgeTask);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(TAG);
		// With no unread messages the badge task runs after 5 seconds. Otherwise the badge is
		// redrawn and a MessageRefresher is created for this activity.
		if (msgCount == 0) {
			handler.postDelayed(hideBadgeTask, 5000L);
		} else {
			updateMessageBadge();
			new MessageRefresher(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter intentFilter = new IntentFilter();
		// Only this action reaches pushReceiver, which passes the intent to onPushReceived.
		intentFilter.addAction("com.telvito.birthdayplus.action.PUSH");
		registerReceiver(pushReceiver, intentFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (hideBadgeTask != null) {
			handler.removeCallbacks(hideBadgeTask);
			((MyApplication) (getApplication())).setSquareClosed(true);
			unregisterReceiver(pushReceiver);
		}
	}
}
