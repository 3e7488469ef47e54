/*
 * Shows the user's coupons in three pager tabs (unused, used, expired) and, through a FontTab, a
 * container holding an ECardFragment. A title-bar action either opens a dialog to redeem a code or
 * asks the fragment to bind a new card. onCreate first installs three placeholder fragments. If
 * the account is not bound, it starts LoginActivity with request 1 and builds the real
 * CouponFragment pages only when that returns OK; otherwise it finishes. The ecardMode flag is
 * shared by the tab listener, the action button and onActivityResult. It decides whether the
 * container is shown over the pager.
 */
package com.telvito.birthdayplus;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.talnedor.framework.utils.StatusBarUtil;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.parser.CouponResp;
import com.telvito.birthdayplus.entity.FilterTabEntity;
import com.telvito.birthdayplus.fragement.CouponFragment;
import com.telvito.birthdayplus.fragement.ECardFragment;
import com.telvito.birthdayplus.fragement.EmptyFragment;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.FontTab;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import callback.ApiCallback;

import java.util.ArrayList;

public class CouponsActivity extends BaseActivity {
	/**
	 * Static, so it outlives this instance; it is overwritten from the "r" query parameter
	 * whenever the launch intent carries a URI.
	 */
	public static String referrer = "";
	TabPageIndicator tabIndicator;
	String pageName = "CouponsActivity";
	ViewPager viewPager;
	/**
	 * The order matches the fragments list and the status index passed to
	 * CouponFragment.newInstance.
	 */
	private String[] tabTitles = new String[]{"未使用", "已使用", "已过期"};
	/**
	 * The status-0 (unused) page; it stays null until initPager runs, so redeem results and
	 * refreshes skip it before login.
	 */
	private CouponFragment couponFragment;

	/**
	 * Reads the activity's current fragments list on every call, so it reflects whichever list
	 * initPager last installed.
	 */
	class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when it creates a page's fragment, so these
			// events fire on creation, not on every tab switch.
			if (position == 0) {
				AppConfig.logUmengEvent(
						MyApplication.getInstance()
								.getApplicationContext(),
						"coupon_unused");
			} else if (position == 1) {
				AppConfig.logUmengEvent(
						MyApplication.getInstance()
								.getApplicationContext(),
						"coupon_used");

			} else if (position == 2) {
				AppConfig.logUmengEvent(
						MyApplication.getInstance()
								.getApplicationContext(),
						"coupon_overdue");
			}
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

	}

	ECardFragment eCardFragment;
	/**
	 * Holds three placeholders at first; initPager replaces it with the real pages.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<>();

	public void exchangeCoupon(String code,
							   final Dialog dialog) {
		// onPreExecute shows the progress dialog, and both outcomes hide it again.
		BirthdayApi.redeemCoupon(code, "0",
				"0", new ApiCallback<CouponResp>() {

					@Override
					public void onException(BirthdayPlusException e) {
						hideProgress();
						showToast(e.getMessage());
					}

					@Override
					public void onComplete(int statusCode,
										   CouponResp resp) {
						hideProgress();
						// A null response, or a missing or empty coupon list, counts as a failure
						// and leaves the dialog open so the user can retry.
						if (resp == null
								|| null == resp.getCoupons()
								|| resp.getCoupons()
								.size() == 0) {
							showToast("未知错误!");
							return;
						}
						if (null != couponFragment) {
							// New coupons go straight into the unused page, without a reload.
							couponFragment.showCoupons(0,
									resp.getCoupons());
						}

						// The dialog closes only after a successful redemption.
						dialog.cancel();

						showToast("恭喜您，兑换优惠券成功！下单时直接点击优惠券使用即可！");

					}

					@Override
					public void onPreExecute() {
						showProgress("请稍候...");
					}
				});
	}

	public void initPager() {
		// A fresh list plus a new adapter rebuilds the pager around the real pages instead of the
		// placeholders.
		fragments = new ArrayList<>();
		couponFragment = CouponFragment.newInstance(0);
		fragments.add(couponFragment);
		fragments.add(CouponFragment.newInstance(1));
		fragments.add(CouponFragment.newInstance(2));

		viewPager.setAdapter(
				new TabPagerAdapter(getSupportFragmentManager()));
		tabIndicator.setViewPager(viewPager);

		// Hiding the container uncovers the pager.
		findViewById(R.id.container).setVisibility(View.GONE);
	}

	/**
	 * Builds two tabs: the first is labelled "优惠券" and starts selected, the second "礼品卡"; both are
	 * disabled with sort order -1.
	 */
	public ArrayList<FilterTabEntity> buildFilterTabs() {
		ArrayList<FilterTabEntity> tabs = new ArrayList<>();
		int count = 2;
		for (int i = 0; i < count; i++) {
			FilterTabEntity tab = new FilterTabEntity();
			tab.setSelected(i == 0);
			tab.setLabel(i == 0 ? "优惠券" : "礼品卡");
			tab.setEnabled(false);
			tab.setSortOrder(-1);
			tabs.add(tab);
		}
		return tabs;
	}

	/**
	 * Starts from the "isEcard" extra and is flipped on every tab selection.
	 */
	private boolean ecardMode;

	public void showExchangeDialog() {
		// Inflated with no parent, so the dialog's window supplies the layout params.
		View view = getLayoutInflater().inflate(R.layout.dialog_ecard,
				null);
		final EditText etContent = (EditText) view
				.findViewById(R.id.et_content);
		etContent.requestFocus();
		Button btnAdd = (Button) view.findViewById(R.id.btn_add);
		final Dialog dialog = new Dialog(this,
				R.style.myDialogTheme);
		WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		// A full-screen window centred at 0,0 with the content behind dimmed by half.
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		lp.x = 0;
		lp.y = 0;
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.5f;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Upper-cased before the empty check, so "ab12" is sent as "AB12".
				String cardNo = etContent.getText().toString()
						.toUpperCase();
				if (StringUtils.isEmpty(cardNo)) {
					Toast.makeText(getApplication(),
							"兑换码为空", Toast.LENGTH_SHORT).show();
					return;
				}
				exchangeCoupon(cardNo, dialog);
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 1 is the login started in onCreate. OK clears dot 4 and builds the real pages;
		// any other result closes the screen.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				MyApplication.getInstance()
						.clearDot(4);
				initPager();
				// The container is shown again only when not in ecardMode, keeping it consistent
				// with the tab state.
				if (!ecardMode) {
					findViewById(R.id.container).setVisibility(View.VISIBLE);
				}

			} else {
				finish();
			}

		}

		// On an OK result for request 0, the unused page's onResume is called directly to rerun
		// its resume logic.
		if (resultCode == RESULT_OK && requestCode == 0) {
			if (null != couponFragment) {
				couponFragment.onResume();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setTitle("优惠券");
		Uri uri = getIntent().getData();
		if (null != uri) {
			// getQueryParameter returns null when "r" is absent.
			referrer = uri.getQueryParameter("r");
		}

		StatusBarUtil.INSTANCE.restoreDarkMode(this);
		StatusBarUtil.INSTANCE.setStatusBarColor2(
				this,
				ContextCompat.getColor(this,
						R.color.white),
				0);

		ecardMode = getIntent().getBooleanExtra("isEcard",
				false);

		setContentView(R.layout.activity_coupons);

		tabIndicator = (TabPageIndicator) findViewById(
				R.id.indicator);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// Placeholders give the pager and indicator three tabs while the login result is still
		// pending.
		fragments.add(new EmptyFragment());
		fragments.add(new EmptyFragment());
		fragments.add(new EmptyFragment());
		viewPager.setAdapter(
				new TabPagerAdapter(getSupportFragmentManager()));
		tabIndicator.setViewPager(viewPager);

		boolean accountBound = MyApplication.getInstance()
				.isAccountBound();
		// The login result comes back in onActivityResult as request 1.
		if (!accountBound) {
			Toast.makeText(getApplicationContext(), "请先登录",
					Toast.LENGTH_SHORT)
					.show();
			Intent intent = new Intent();
			intent.setClass(CouponsActivity.this,
					LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			intent.addFlags(
					Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent, 1);
		} else {
			MyApplication.getInstance()
					.clearDot(4);
		}
		final FontTab tab = (FontTab) findViewById(
				R.id.search_type_tab);
		// When not bound, the real pages wait for a successful login result.
		if (accountBound) {
			initPager();
		}
		final TextView actionView = (TextView) findViewById(
				R.id.tv_title_right);
		tab.setOnItemClickLitener(
				new FontTab.OnTabSelectedListener() {
					@Override
					public void onTabSelected(FilterTabEntity tabEntity,
											  boolean fromInit) {
						// Each selection flips the mode. From false it hides the container; from
						// true it shows the container with a fresh ECardFragment.
						if (!ecardMode) {
							actionView.setText("兑换");
							findViewById(R.id.container)
									.setVisibility(
											View.GONE);
							ecardMode = true;
						} else {
							ecardMode = false;
							actionView.setText(
									"绑定新卡");
							findViewById(R.id.container)
									.setVisibility(
											View.VISIBLE);
							// 填充容器
							eCardFragment = new ECardFragment();
							FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
							transaction.replace(R.id.container,
									eCardFragment);
							// Committing this way does not throw if state was already saved, but
							// the replacement may then be lost.
							transaction.commitAllowingStateLoss();
						}
					}
				});
		tab.setTabs(buildFilterTabs(),
				ecardMode ? 1 : 0, this);

		actionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With ecardMode false, this uses the eCardFragment placed by the listener's
				// branch that shows the container.
				if (ecardMode) {
					showExchangeDialog();
				} else {
					eCardFragment.bindNewCard();
				}
			}
		});
		findViewById(R.id.tv_title_left)
				.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});


	}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng session and page tracking, paired with the calls in onResume.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(pageName);
		// The application's background flag is reset to false each time this screen comes to the
		// front.
		MyApplication.getInstance()
				.setBackgroundFlag(false);
	}
}
