/*
 * Lists coupons of one type in a ListView, 20 per request from BirthdayApi.getCoupons, with an
 * animated loading icon and an empty view that opens InviteActivity. onActivityCreated picks the
 * couponType string, reads the type argument, builds the adapter, attaches a scroll listener and
 * loads the first page through loadCoupons, which replaces what the adapter holds. The scroll
 * listener fetches later pages and appends them. It shares page, hasMore and loadingMore with
 * loadCoupons to decide whether to request again. For type 0, each successful non-empty load
 * stores the row count via MyApplication.setCount(4, ...) and broadcasts
 * "com.telvito.notice.changed". Tapping a row's action button opens the coupon's link.
 */
package com.telvito.birthdayplus.fragement;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvito.birthdayplus.R;

import com.telvito.birthdayplus.CouponsActivity;
import com.telvito.birthdayplus.InviteActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.parser.CouponResp;
import com.telvito.birthdayplus.entity.CouponItem;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.CycleInterpolator;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;

import java.util.ArrayList;

public class CouponFragment extends Fragment {
	private ListView listView;
	private CouponAdapter adapter;
	private int type;
	private TextView emptyView;
	private ImageView loadingIcon;
	/**
	 * Index of the last page appended by scrolling; loadCoupons resets it to 0, and each non-empty
	 * scroll page adds one.
	 */
	private int page;
	/**
	 * True while a scroll-triggered request is pending, so onScroll starts at most one at a time.
	 */
	private boolean loadingMore = false;
	/**
	 * Whether another scroll page may exist; an empty or short page clears it, and so does any
	 * failure.
	 */
	private boolean hasMore = true;
	/**
	 * Query value sent with each request; onActivityCreated turns it into "coupons" or
	 * "coupon...coupons" before the first load.
	 */
	private String couponType = "coupon";
	private View rootView;

	public static CouponFragment newInstance(int type) {
		CouponFragment fragment = new CouponFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Puts the given coupons before the current ones, then scrolls toward the end of the list.
	 * Does nothing until onActivityCreated has created the adapter.
	 */
	public void showCoupons(int couponId, ArrayList<CouponItem> list) {
		if (adapter != null) {
			adapter.prependCoupons(couponId, list);
			adapter.notifyDataSetChanged();
			listView.setSelection(adapter.getCount());
			emptyView.setVisibility(View.GONE);
		}
	}

	protected void stopLoadingAnimation() {
		if (loadingIcon != null) {
			loadingIcon.clearAnimation();
		}
	}

	/**
	 * Fetches a page and replaces the list with it; whatever page is passed, a completed call sets
	 * page back to 0, so the next scroll load asks for page 1.
	 */
	public void loadCoupons(int page) {
		BirthdayApi.getCoupons(page, 20, type, couponType, new ApiCallback<CouponResp>() {
			@Override
			public void onComplete(int status, CouponResp object) {
				stopLoadingAnimation();
				// A missing body or a gone activity returns before hasMore or page are touched.
				if (object == null || object.getCoupons() == null
						|| getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				// An empty result shows the empty view but leaves the adapter's existing rows in
				// place.
				if (object.getCoupons().size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
					if (adapter == null) {
						adapter = new CouponAdapter();
					}
					// The adapter keeps the response's own list, so later appendCoupons calls add
					// to that same list object.
					adapter.replaceCoupons(object.getCoupons());
					listView.setSelection(0);
					// Only type 0 stores its count through setCount(4, ...) and broadcasts
					// "com.telvito.notice.changed" so listeners can refresh.
					if (type == 0) {
						MyApplication.getInstance().setCount(4, adapter.getCount());
						Intent intent = new Intent("com.telvito.notice.changed");
						getActivity().sendBroadcast(intent);
					}
				}
				CouponFragment.this.page = 0;
				// Any non-empty first page lets scrolling try for more, even one shorter than 20.
				hasMore = object.getCoupons().size() != 0;
			}

			@Override
			public void onException(BirthdayPlusException exception) {
				stopLoadingAnimation();
				// A failure blocks scroll loading until a later loadCoupons call succeeds with
				// rows.
				hasMore = false;
			}

			@Override
			public void onPreExecute() {
				startLoadingAnimation();
			}
		});
	}

	/**
	 * Clears any running animation first, so each call starts over; skipped before the view exists
	 * or after the fragment is detached.
	 */
	public void startLoadingAnimation() {
		if (getActivity() == null || loadingIcon == null) return;
		stopLoadingAnimation();
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.old_fade_in_0048);
		animation.setInterpolator(new CycleInterpolator(1));
		loadingIcon.startAnimation(animation);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A blank referrer sends "coupons"; otherwise "...coupons" is appended to the initial
		// "coupon".
		if (StringUtils.isBlank(CouponsActivity.referrer)) {
			couponType = "coupons";
		} else {
			couponType += "...coupons";
		}
		// type must be read before loadCoupons and the scroll listener use it; newInstance always
		// sets the arguments this relies on.
		type = getArguments().getInt("type");
		adapter = new CouponAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when at most one row remains below the visible ones, e.g. 10 + 9 + 1 >=
				// 20, once the first page has rows. loadingMore blocks the repeated onScroll calls
				// that follow while a request is pending.
				if (firstVisibleItem + visibleItemCount + 1 >= totalItemCount && totalItemCount > 0
						&& !loadingMore && hasMore) {
					loadingMore = true;
					// Requests the page after the last one loaded, for example page 1 right after
					// loadCoupons.
					BirthdayApi.getCoupons(page + 1, 20, type, couponType, new ApiCallback<CouponResp>() {
						@Override
						public void onComplete(int status, CouponResp object) {
							stopLoadingAnimation();
							loadingMore = false;
							if (object == null || object.getCoupons() == null) {
								return;
							}
							// An empty page ends scroll loading without changing page.
							if (object.getCoupons().size() == 0) {
								hasMore = false;
								return;
							}
							page++;
							// A full page of 20 allows another request; a page of 13 rows means it
							// was the last.
							hasMore = object.getCoupons().size() >= 20;
							adapter.appendCoupons(object.getCoupons());
							if (type == 0) {
								MyApplication.getInstance().setCount(4, adapter.getCount());
								Intent intent = new Intent("com.telvito.notice.changed");
								if (getActivity() != null) {
									getActivity().sendBroadcast(intent);
								}
							}
						}

						@Override
						public void onException(BirthdayPlusException exception) {
							stopLoadingAnimation();
							hasMore = false;
							loadingMore = false;
						}

						@Override
						public void onPreExecute() {
							startLoadingAnimation();
						}
					});
				}
			}
		});
		loadCoupons(0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(2131493133, null);
		listView = (ListView) rootView.findViewById(R.id.list);
		loadingIcon = (ImageView) rootView.findViewById(R.id.loading_icon);
		emptyView = (TextView) rootView.findViewById(R.id.empty);
		// Making the empty view clickable lets a tap on it open InviteActivity.
		emptyView.setFocusable(true);
		emptyView.setClickable(true);
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), InviteActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				startActivity(intent);
			}
		});
		return rootView;
	}


	class CouponAdapter extends BaseAdapter {
		ArrayList<CouponItem> coupons = new ArrayList<>();

		public void prependCoupons(int couponId, ArrayList<CouponItem> list) {
			coupons.addAll(0, list);
			notifyDataSetChanged();
		}

		public void appendCoupons(ArrayList<CouponItem> list) {
			coupons.addAll(list);
			notifyDataSetChanged();
		}

		public void replaceCoupons(ArrayList<CouponItem> coupons) {
			this.coupons = coupons;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return coupons.size();
		}

		@Override
		public Object getItem(int pos) {
			return coupons.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CouponViewHolder holder = null;
			// New rows are inflated once and their child views cached in the tag; recycled rows
			// reuse the cached holder.
			if (convertView == null) {
				holder = new CouponViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(2131493132, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.title);
				holder.leftIcon = (ImageView) convertView.findViewById(R.id.icon);
				holder.amountView = (TextView) convertView.findViewById(R.id.amount);
				holder.countView = (TextView) convertView.findViewById(R.id.count);
				holder.rightIcon = (ImageView) convertView.findViewById(R.id.icon2);
				holder.infoView = (TextView) convertView.findViewById(R.id.info);
				holder.extraView = (TextView) convertView.findViewById(R.id.price);
				holder.timeView = (TextView) convertView.findViewById(R.id.time);
				holder.dateView = (TextView) convertView.findViewById(R.id.date);
				holder.actionButton = (TextView) convertView.findViewById(R.id.action);
				holder.leftContainer = (RelativeLayout) convertView.findViewById(R.id.coupon_left_layout);
				holder.rightContainer = (LinearLayout) convertView.findViewById(R.id.coupon_right_layout);
				convertView.setTag(holder);
			}
			else {
				holder = (CouponViewHolder) convertView.getTag();
			}
			CouponItem item = coupons.get(position);
			holder.titleView.setText(item.getName());
			holder.infoView.setText(item.getCondition());
			holder.infoView.setVisibility(StringUtils.isBlank(item.getCondition()) ? View.INVISIBLE : View.VISIBLE);
			holder.countView.setText("" + item.getCount());
			// getDateTime is split on spaces: the first part goes to timeView and the second to
			// dateView, so "X Y" gives "X" and "Y", and a value with no space leaves dateView
			// empty.
			String[] dates = item.getDateTime().split(" ");
			String dText = dates.length > 0 ? dates[0] : "";
			String tText = dates.length > 1 ? dates[1] : "";
			holder.timeView.setText(dText);
			holder.dateView.setText(tText);
			int status = item.getStatus();
			// Status 0 draws every text and icon in white; any other status uses #b8b8b8.
			holder.titleView.setTextColor(status == 0 ? Color.WHITE : Color.parseColor("#b8b8b8"));
			holder.leftIcon.setBackgroundColor(status == 0 ? Color.WHITE : Color.parseColor("#b8b8b8"));
			holder.amountView.setTextColor(status == 0 ? Color.WHITE : Color.parseColor("#b8b8b8"));
			holder.countView.setTextColor(status == 0 ? Color.WHITE : Color.parseColor("#b8b8b8"));
			holder.rightIcon.setBackgroundColor(status == 0 ? Color.WHITE : Color.parseColor("#b8b8b8"));
			holder.infoView.setTextColor(status == 0 ? Color.WHITE : Color.parseColor("#b8b8b8"));
			holder.extraView.setTextColor(status == 0 ? Color.WHITE : Color.parseColor("#b8b8b8"));
			holder.timeView.setTextColor(status == 0 ? Color.WHITE : Color.parseColor("#b8b8b8"));
			holder.dateView.setTextColor(status == 0 ? Color.WHITE : Color.parseColor("#b8b8b8"));
			holder.actionButton.setBackgroundResource(status == 0 ? 2131231144 : 0);
			holder.actionButton.setTextColor(status == 0 ? Color.WHITE : Color.parseColor("#b8b8b8"));
			// Status 0 shows one label, status 1 a second and every other value a third; the text
			// is 11sp for status 0 and 18sp otherwise.
			holder.actionButton.setText(status == 0 ? "立即使用" : status == 1 ? "已使用" : "已过期");
			holder.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, status == 0 ? 11 : 18);
			if (status == 0) {
				// Coupons with status 0 pick their background pair by whether getAmount() is 0;
				// all others use one fixed pair.
				holder.leftContainer.setBackgroundResource(item.getAmount() == 0 ? 2131231300 : 2131231298);
				holder.rightContainer.setBackgroundResource(item.getAmount() == 0 ? 2131231301 : 2131231299);
			} else {
				holder.leftContainer.setBackgroundResource(2131231293);
				holder.rightContainer.setBackgroundResource(2131231294);
			}

			// A new listener on each bind ties the button to this row's item, since row views are
			// reused across positions.
			holder.actionButton.setOnClickListener(new CouponUseClickListener(item));

			return convertView;
		}

	}

	class CouponViewHolder {
		TextView titleView;
		TextView amountView;
		TextView countView;
		TextView infoView;
		TextView dateView;
		TextView timeView;
		TextView extraView;
		ImageView leftIcon;
		ImageView rightIcon;
		RelativeLayout leftContainer;
		LinearLayout rightContainer;
		TextView actionButton;
	}

	class CouponUseClickListener implements View.OnClickListener {
		CouponItem couponItem;

		public CouponUseClickListener(CouponItem item) {
			this.couponItem = item;
		}

		@Override
		public void onClick(View v) {
			BirthdayUtils.logUmengEventWithLabel(getActivity(),"coupon_action", "coupon_use");
			// The event is logged on every tap, even when a blank URI, the disabled flag or status
			// 2 then stops the click.
			if (StringUtils.isBlank(couponItem.getUri()) || couponItem.isDisabled() || couponItem.getStatus() == 2) {
				return;
			}
			// Opens whatever activity handles the URI that bindSrcToUri builds from the coupon's
			// URI and source; any failure while parsing or starting is caught and ignored, so a
			// URI that nothing can open leaves the screen unchanged.
			try {
				Intent intent = new Intent();
				intent.setData(Uri.parse(BirthdayUtils.bindSrcToUri(couponItem.getUri(), couponItem.getSrc())));
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the "couponFragment" analytics page that onResume starts, keeping the two calls
		// paired.
		MobclickAgent.onPageEnd("couponFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("couponFragment");
	}
}
