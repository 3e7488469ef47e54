/*
 * Lets the user pick a Chinese zodiac sign and a gender for two people, then asks MatchApi for a
 * compatibility result and shows it, with a menu entry to share it. Selections live in two
 * BirthdayPerson objects seeded with -1 to mean "not chosen". The begin button checks both fields,
 * shrinks the input panel over 500 ms, hides it, and only then calls loadMatch. The response is
 * kept in matchInfo, which shareResult needs; the ShareHelper created there also receives the
 * results forwarded from onActivityResult. The sign picker is a full-screen popup grid backed by
 * the same twelve-item list used to turn indices into names.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.api.MatchApi;
import com.telvito.birthdayplus.entity.BirthdayPerson;
import com.telvito.birthdayplus.entity.ShareInfo;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.AlertUtils;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.ShareHelper;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import com.telvito.birthdayplus.api.BirthdayPlusException;

public class ShengxiaoActivity extends BaseActivity {
	/**
	 * Name reported to the analytics page start and end calls in onResume and onPause.
	 */
	String pageName = "ShengxiaoActivity";
	private PopupWindow popup;
	/**
	 * Index i here, in zodiacIcons and in zodiacItems refers to the same sign. The stored zodiac
	 * value is this index, and the title, the share text and the share URL all read names by it.
	 */
	private String[] zodiacNames = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊",
			"猴", "鸡", "狗", "猪" };
	private int[] zodiacIcons = { R.drawable.icon_shu, R.drawable.icon_niu,
			R.drawable.icon_hu, R.drawable.icon_tu, R.drawable.dragon,
			R.drawable.icon_she, R.drawable.icon_ma, R.drawable.icon_yang,
			R.drawable.icon_hou, R.drawable.icon_ji, R.drawable.icon_gou,
			R.drawable.icon_zhu };
	/**
	 * Filled once in initViews. The picker grid and its item clicks both read it by position.
	 */
	private ArrayList<ZodiacItem> zodiacItems = new ArrayList<>();
	/**
	 * Null until a successful match. While it is null, shareResult does nothing.
	 */
	ApiResponse matchInfo;
	private ShareHelper matchHelper;
	/**
	 * Person A is the left column and person B the right. A gender or zodiac of -1 means not
	 * chosen yet.
	 */
	private BirthdayPerson profileA;
	private BirthdayPerson profileB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTheme(ThemeUtils.getThemeRes(getApplicationContext()));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shengxiao_container);
		setTitle("生肖配对");
		initViews();
	}

	public void initViews() {
		// The loop bound of 12 matches the length of both arrays. Each item's index is its
		// position, and the grid relies on that.
		for (int i = 0; i < 12; i++) {
			ZodiacItem item = new ZodiacItem();
			item.iconRes = zodiacIcons[i];
			item.index = i;
			item.zodiacName = zodiacNames[i];
			zodiacItems.add(item);
		}
		profileA = new BirthdayPerson();
		profileB = new BirthdayPerson();
		// These -1 values are what the begin button checks before it allows a match.
		profileA.setGender(-1);
		profileB.setGender(-1);
		profileA.setZodiac(-1);
		profileB.setZodiac(-1);

		final View front = findViewById(R.id.front);
		TextView titlea = (TextView) findViewById(R.id.zuoshang_title);
		final TextView constellationa = (TextView) findViewById(R.id.zuoshang_content);
		TextView sexa = (TextView) findViewById(R.id.zuoxia_title);
		final TextView sexcontent1 = (TextView) findViewById(R.id.zuoxia_content);

		TextView titleb = (TextView) findViewById(R.id.youshang_title);
		final TextView constellationb = (TextView) findViewById(R.id.youshang_content);
		TextView sexb = (TextView) findViewById(R.id.youxia_title);
		final TextView sexcontent2 = (TextView) findViewById(R.id.youxia_content);
		titlea.setText("生肖");
		sexa.setText("性别");
		titleb.setText("生肖");
		sexb.setText("性别");
		constellationa.setText("选择生肖");
		sexcontent1.setText("选择性别");
		constellationb.setText("选择生肖");
		sexcontent2.setText("选择性别");
		sexcontent1.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				AlertDialogs.showItemsDialog(ShengxiaoActivity.this, "选择性别", new String[] {
						"女", "男" }, new AlertDialogs.ButtonClickListener() {

					@Override
					public void onClick(int which) {
						// The dialog reports the tapped index, and -99 is skipped. Otherwise 0
						// shows the first label and stores gender 0, while any other value shows
						// the second label and is stored as it is, which is 1 for the second item.
						if (which != -99) {
							sexcontent1.setText(which == 0 ? "女" : "男");
							profileA.setGender(which);
						}

					}
				});
			}
		});
		sexcontent2.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				AlertDialogs.showItemsDialog(ShengxiaoActivity.this, "选择性别", new String[] {
						"女", "男" }, new AlertDialogs.ButtonClickListener() {

					@Override
					public void onClick(int which) {
						if (which != -99) {
							sexcontent2.setText(which == 0 ? "女" : "男");
							profileB.setGender(which);
						}
					}
				});
			}
		});
		constellationa.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				showZodiacPicker(new ZodiacSelectListener() {

					@Override
					public void onSelect(ZodiacItem item) {
						// A null item leaves the profile and the label unchanged.
						if (item != null) {
							profileA.setZodiac(item.index);
							constellationa.setText(item.zodiacName);
						}
					}
				});
			}
		});
		constellationb.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				showZodiacPicker(new ZodiacSelectListener() {

					@Override
					public void onSelect(ZodiacItem item) {
						if (item != null) {
							profileB.setZodiac(item.index);
							constellationb.setText(item.zodiacName);
						}
					}
				});
			}
		});
		Button begin = (Button) findViewById(R.id.begin);
		begin.setBackgroundResource(R.drawable.theme_red_btn_primary_selector);
		begin.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The zodiac signs are checked before the genders, so when both are missing only
				// the sign prompt shows.
				if (profileA.getZodiac() == -1 || profileB.getZodiac() == -1) {
					showToast("请选择生肖");
					return;
				}
				if (profileA.getGender() == -1 || profileB.getGender() == -1) {
					showToast("请选择性别");
					return;
				}
				// Scales from full to half size about the view's centre. The match request starts
				// only from onAnimationEnd, after the panel is gone.
				ScaleAnimation scaleAni = new ScaleAnimation(1, 0.5f, 1, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAni.setDuration(500);
				front.startAnimation(scaleAni);
				scaleAni.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The animation is cleared before GONE so the view does not stay drawn at
						// its scaled state.
						front.clearAnimation();
						front.setVisibility(View.GONE);
						loadMatch();
					}
				});
			}
		});
	}

	public void loadMatch() {
		TextView title = (TextView) findViewById(R.id.title);
		final TextView shipeidu = (TextView) findViewById(R.id.shipeidu);
		final TextView peidui = (TextView) findViewById(R.id.peidui);
		// Gender 1 gets the male label and any other value gets the female one. For example,
		// zodiac 4 with gender 1 against zodiac 0 with gender 0 reads as the fifth name and male
		// versus the first name and female.
		title.setText("属" + zodiacNames[profileA.getZodiac()] + " "
				+ (profileA.getGender() == 1 ? "男生" : "女生") + "  VS  " + "属"
				+ zodiacNames[profileB.getZodiac()] + " "
				+ (profileB.getGender() == 1 ? "男生" : "女生"));

		// onPreExecute shows the progress dialog, and both the error path and the completion path
		// dismiss it before showing anything else.
		MatchApi.matchShengxiao(profileA, profileB, new ApiCallback<ApiResponse>() {

			@Override
			public void onPreExecute() {
				showProgress("请稍候...");
			}

			@Override
			public void onException(BirthdayPlusException exception) {
				dismissProgress();
				showToast(exception.getMessage());
			}

			@Override
			public void onComplete(int code, ApiResponse response) {
				dismissProgress();
				// A null response only shows a toast and leaves matchInfo as it was, so an earlier
				// result can still be shared.
				if (response == null) {
					showToast("大神逗你玩了，赶紧积攒人品去吧");
				} else {
					matchInfo = response;
					// The score and its description are read from the response under the keys
					// supei and supeidesc.
					shipeidu.setText("速配度：" + response.getValue("supei"));
					peidui.setText(response.getValue("supeidesc"));
				}
			}
		});

	}

	public void showZodiacPicker(final ZodiacSelectListener listener) {
		View view = getLayoutInflater().inflate(R.layout.xingzuochoice_layout,
				null);
		// Both -1 sizes are MATCH_PARENT, and the true flag makes the popup focusable. An empty
		// BitmapDrawable background is set because older PopupWindow versions need a background
		// before back or an outside touch can dismiss it.
		popup = new PopupWindow(view, -1, -1, true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setAnimationStyle(R.style.ModePopupAnimation);
		GridView gv = (GridView) view.findViewById(R.id.gv);
		gv.setAdapter(new ZodiacAdapter());
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText("选择生肖");
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				if (listener != null) {
					// The position maps straight into zodiacItems because the adapter serves that
					// list in order, so item.index equals position.
					ZodiacItem item = zodiacItems.get(position);
					listener.onSelect(item);
				}
				// The popup is dismissed after every tap, even when no listener was given.
				popup.dismiss();
			}
		});
		if (popup.isShowing())
			popup.dismiss();
		// Shown centred over the anchor view, through the analytics wrapper instead of the
		// PopupWindow call directly.
		VdsAgent.showAtLocation(popup, findViewById(R.id.ancher), Gravity.CENTER, 0,
				0);
	}

	class ZodiacItem {
		int iconRes;
		String zodiacName;
		int index;
	}

	class ZodiacAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return zodiacItems.size();
		}

		@Override
		public Object getItem(int position) {
			return zodiacItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh cell that shows the sign's icon as its background and its
			// name below.
			View view = getLayoutInflater().inflate(
					R.layout.xingzuochoice_item, null);

			ImageView iv = (ImageView) view.findViewById(R.id.icon);
			TextView title = (TextView) view.findViewById(R.id.title);
			ZodiacItem item = zodiacItems.get(position);
			iv.setBackgroundResource(item.iconRes);
			title.setText(item.zodiacName);
			return view;
		}
	}

	interface ZodiacSelectListener {
		void onSelect(ZodiacItem item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is the share entry that onOptionsItemSelected checks for.
		menu.add(0, 0, 0, "分享")
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	@Instrumented
	public boolean onOptionsItemSelected(MenuItem item) {
		VdsAgent.onOptionsItemSelected(this, item);
		// Id 0 shares and the home id finishes. Every branch returns false, and that same result
		// is reported to the analytics agent first.
		if (item.getItemId() == 0) {
			shareResult();
		}
		if (item.getItemId() == android.R.id.home) {
			finishActivity();
		}
		VdsAgent.handleClickResult(Boolean.FALSE);
		return false;
	}

	public void shareResult() {
		if (matchInfo == null)
			return;
		else {
			matchHelper = new ShareHelper();
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.setShareType("shengxiaoTest");
			matchHelper.showShareDialog(this, shareInfo, new int[0],
					new ShareHelper.ShareResultListener() {

						@Override
						public void onResult(ShareHelper.ShareResult result) {
							if (result != null) {
								// channels 0 and 1 get a thumbnail share, the rest share text with the link
								if (result.getChannel() != 1
										&& result.getChannel() != 0) {
									// Text-based channels get the names, genders, score and link
									// all in the content, and the link is also set as the URL.
									ShareInfo info = new ShareInfo();
									info.setContent("属"
											+ zodiacNames[profileA.getZodiac()]
											+ genderLabel(profileA)
											+ "VS"
											+ "属"
											+ zodiacNames[profileB.getZodiac()]
											+ genderLabel(profileB)
											+ " 速配度："
											+ matchInfo.getValue("supei") + " "
											+ buildShareUrl());
									info.setUrl(buildShareUrl());
									matchHelper.share(result, info,
											ShengxiaoActivity.this);
								} else {
									// For channels 0 and 1, the score goes in the title and the
									// pairing goes in both content and description, with a fixed
									// thumbnail. The boolean passed to shareToWechat is true only
									// for channel 1.
									ShareInfo info = new ShareInfo();
									info.setContent("属"
											+ zodiacNames[profileA.getZodiac()]
											+ genderLabel(profileA)
											+ "VS"
											+ "属"
											+ zodiacNames[profileB.getZodiac()]
											+ genderLabel(profileB));
									info.setTitle("速配度：" + matchInfo.getValue("supei"));
									info.setUrl(buildShareUrl());
									info.setDescription(info.getContent());
									info.setThumbRes(R.drawable.thumb_shuxiang);
									matchHelper
											.shareToWechat(info, ShengxiaoActivity.this,
													result.getChannel() == 1);
								}
							}
						}
					});
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// Results are forwarded only once shareResult has created the helper. Before that they go
		// to the superclass alone.
		if (matchHelper != null)
			matchHelper.onActivityResult(requestCode, resultCode, result);
	}

	/**
	 * Uses the same rule as the title in loadMatch: 1 is male and every other value is female.
	 */
	public String genderLabel(BirthdayPerson p) {
		return p.getGender() == 1 ? "男生" : "女生";
	}

	/**
	 * Fills the four query parameters with the raw indices and genders. For example, zodiacs 4 and
	 * 0 with genders 1 and 0 give borntag1=4, borntag2=0, sex1=1 and sex2=0.
	 */
	public String buildShareUrl() {
		return String
				.format("https://m.toolsite.example/tool/cnsZodiac?borntag1=%d&borntag2=%d&sex1=%d&sex2=%d",
						profileA.getZodiac(), profileB.getZodiac(), profileA.getGender(),
						profileB.getGender());
	}

	public void finishActivity() {
		finish();
	}
}
