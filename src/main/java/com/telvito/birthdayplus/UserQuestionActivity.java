/*
 * Shows a user's question list screen, which hosts two fragments in one container: one for
 * questions asked to the user and one for the user's own questions. It switches between them with
 * show/hide transactions. onCreate builds a source tag from the intent or URI params and adds both
 * fragments, and the profile request it starts decides the title pronoun when it returns. The same
 * callback chooses between a single-title layout and a two-tab master layout. In the master
 * layout, a filter popup opened from llPop narrows the asked-to-me list by passing a key to that
 * fragment's setFilter.
 */
package com.telvito.birthdayplus;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.ProfileEntity;
import com.telvito.birthdayplus.fragement.AskToMeFragment;
import com.telvito.birthdayplus.fragement.MuQuestionFragment;

import callback.ApiCallback;

import app.forum.SnsAccountInfo;

public class UserQuestionActivity extends BaseActivity {
	private MuQuestionFragment myQuestionFragment;
	private AskToMeFragment askToMeFragment;

	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.title_layout)
	RelativeLayout titleLayout;
	@BindView(R.id.tv_my_question)
	TextView tvMyQuestion;

	@BindView(R.id.iv_back_master)
	ImageView ivBackMaster;
	@BindView(R.id.tv_tome_question_master)
	TextView tvTomeQuestionMaster;
	@BindView(R.id.tab_tome_post_line)
	ImageView tabTomePostLine;
	@BindView(R.id.tv_my_question_master)
	TextView tvMyQuestionMaster;
	@BindView(R.id.tab_my_post_line)
	ImageView tabMyPostLine;
	@BindView(R.id.rl_title_layout_master)
	RelativeLayout rlTitleLayoutMaster;

	@BindView(R.id.ll_content)
	LinearLayout llContent;
	@BindView(R.id.tv_filter)
	TextView tvFilter;
	@BindView(R.id.iv_filter)
	ImageView ivFilter;
	@BindView(R.id.ll_pop)
	LinearLayout llPop;

	/**
	 * Default title pronoun. It is replaced once the profile loads, either by "我" or by the
	 * profile's own pronoun.
	 */
	private String pronoun = "她";
	/**
	 * Read from the "type" intent extra and handed to the my-questions fragment through setUserId.
	 */
	private String questionType;
	/**
	 * Becomes true when the loaded profile has at least one expert-info item, and then
	 * onProfileLoaded picks the two-tab master layout over the single-title one.
	 */
	private boolean hasAnswers = false;
	private String userId;
	/**
	 * Source key for the my-questions fragment. A referrer "r" from the intent or URI params is
	 * prefixed with "..." as a separator, so r = "home" gives "home...myQuestions".
	 */
	private String listTag = "myQuestions";
	/**
	 * These popup views stay null until the first showFilterPopup call builds the popup.
	 * resetFilterOptions and the filter listener may only run after that.
	 */
	private ImageView allCheck;
	private ImageView goodCheck;
	private ImageView middleCheck;
	private ImageView badCheck;
	private TextView allText;
	private TextView goodText;
	private TextView middleText;
	private TextView badText;
	private ImageView waitCommentCheck;
	private TextView waitCommentText;
	private View popupView;
	/**
	 * Created once on first use and reused for every later showing.
	 */
	private PopupWindow filterPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_questions);

		// Must run before setupFragments, which attaches listeners to the bound views.
		ButterKnife.bind(this);

		if (getIntent() != null) {
			if (!TextUtils.isEmpty(getIntent().getStringExtra("r"))) {
				listTag = getIntent().getStringExtra("r") + "..." + listTag;
			}
			questionType = getIntent().getStringExtra("type");
		}
		// This prefix is added on top of any intent prefix, so both can appear, for example
		// "b...a...myQuestions".
		if (getUriParams() != null && !TextUtils.isEmpty(getUriParams().optString("r")))
			listTag = getUriParams().optString("r") + "..." + listTag;

		// The profile arrives through a callback, and its handler shows and hides both fragments,
		// so they must already have been created by setupFragments.
		loadProfile();
		setupFragments();
		// No callback is passed, so nothing on this screen uses the result.
		BirthdayApi.getAskUnreadCount("ask_answer");
	}

	/**
	 * Returns all five filter options to grey text with hidden check marks. Each filter branch
	 * calls this first and then highlights only the option it chose.
	 */
	private void resetFilterOptions() {
		allText.setTextColor(getResources().getColor(R.color.text_66));
		goodText.setTextColor(getResources().getColor(R.color.text_66));
		middleText.setTextColor(getResources().getColor(R.color.text_66));
		badText.setTextColor(getResources().getColor(R.color.text_66));
		waitCommentText.setTextColor(getResources().getColor(R.color.text_66));

		allCheck.setVisibility(View.GONE);
		goodCheck.setVisibility(View.GONE);
		middleCheck.setVisibility(View.GONE);
		badCheck.setVisibility(View.GONE);
		waitCommentCheck.setVisibility(View.GONE);
	}

	private void setupFragments() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		// Tapping the filter bar turns the arrow up, and the popup's dismiss listener turns it
		// back down.
		llPop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ivFilter.setImageResource(R.drawable.arrow_up);
				showFilterPopup(v);
			}
		});

		myQuestionFragment = new MuQuestionFragment();
		// The source key and type are set before the fragment is added to the transaction below.
		myQuestionFragment.setSourceKey(listTag);
		myQuestionFragment.setUserId(questionType);
		askToMeFragment = new AskToMeFragment();

		ivBackMaster.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Both fragments share the ll_content container, and neither is hidden in this
		// transaction. Later show/hide calls decide which one is visible.
		for (Fragment restored : getSupportFragmentManager().getFragments()) {
			if (restored instanceof AskToMeFragment || restored instanceof MuQuestionFragment) {
				transaction.remove(restored);
			}
		}
		transaction.add(R.id.ll_content, askToMeFragment);
		transaction.add(R.id.ll_content, myQuestionFragment);
		transaction.commit();
	}

	/**
	 * 处理"我的提问"标签点击
	 */
	private void onMyQuestionTabClick(View v) {
		// The filter bar is hidden because the filter only applies to the asked-to-me list. The
		// underline moves to the my-questions tab.
		llPop.setVisibility(View.GONE);
		tabTomePostLine.setVisibility(View.INVISIBLE);
		tabMyPostLine.setVisibility(View.VISIBLE);

		switchFragment(1);
		tvTomeQuestionMaster.setTextColor(getResources().getColor(R.color.text_66));
		tvMyQuestionMaster.setTextColor(getResources().getColor(R.color.theme_color));
	}

	/**
	 * 创建筛选点击监听器
	 */
	private View.OnClickListener createFilterClickListener() {
		// One listener serves all five options and dispatches on view id. Each branch resets the
		// options, marks the tapped one, copies its label to the bar, passes its key ("all",
		// "good", "middle", "bad" or "wait_comment") to the asked-to-me fragment, and closes the
		// popup.
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.tv_all:
						resetFilterOptions();
						allCheck.setVisibility(View.VISIBLE);
						allText.setTextColor(getResources().getColor(R.color.theme_color));
						setFilterText(allText.getText().toString());
						askToMeFragment.setFilter("all");
						if (filterPopup != null) {
							filterPopup.dismiss();
						}
						break;
					case R.id.tv_good_answer:
						resetFilterOptions();
						goodCheck.setVisibility(View.VISIBLE);
						goodText.setTextColor(getResources().getColor(R.color.theme_color));
						setFilterText(goodText.getText().toString());
						askToMeFragment.setFilter("good");
						if (filterPopup != null) {
							filterPopup.dismiss();
						}
						break;
					case R.id.tv_middle_answer:
						resetFilterOptions();
						middleCheck.setVisibility(View.VISIBLE);
						middleText.setTextColor(getResources().getColor(R.color.theme_color));
						setFilterText(middleText.getText().toString());
						askToMeFragment.setFilter("middle");
						if (filterPopup != null) {
							filterPopup.dismiss();
						}
						break;
					case R.id.tv_bad_answer:
						resetFilterOptions();
						badCheck.setVisibility(View.VISIBLE);
						badText.setTextColor(getResources().getColor(R.color.theme_color));
						setFilterText(badText.getText().toString());
						askToMeFragment.setFilter("bad");
						if (filterPopup != null) {
							filterPopup.dismiss();
						}
						break;
					case R.id.tv_wait_comment:
						resetFilterOptions();
						waitCommentCheck.setVisibility(View.VISIBLE);
						waitCommentText.setTextColor(getResources().getColor(R.color.theme_color));
						setFilterText(waitCommentText.getText().toString());
						askToMeFragment.setFilter("wait_comment");
						if (filterPopup != null) {
							filterPopup.dismiss();
						}
						break;
				}
			}
		};
	}

	/**
	 * 设置标题文字
	 */
	public void setTitleText(String title) {
		// Both title views get the same text, so the title is right whichever layout ends up
		// visible.
		tvMyQuestion.setText(title);
		tvMyQuestionMaster.setText(title);
	}

	/**
	 * 显示我的提问视图
	 */
	private void showMyQuestionsView() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		titleLayout.setVisibility(View.VISIBLE);
		rlTitleLayoutMaster.setVisibility(View.GONE);
		
		// 显示"我的提问"页面
		transaction.show(myQuestionFragment);
		transaction.hide(askToMeFragment);
		
		// This method runs from the profile callback, so it skips the commit when the activity is
		// finishing. commitAllowingStateLoss tolerates a commit after the state has been saved.
		if (isFinishing()) {
			return;
		}
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 显示大师视图（包含切换标签）
	 */
	private void showMasterView() {
		// The master layout opens with the asked-to-me tab highlighted and the my-questions
		// underline hidden.
		rlTitleLayoutMaster.setVisibility(View.VISIBLE);
		titleLayout.setVisibility(View.INVISIBLE);
		tabMyPostLine.setVisibility(View.INVISIBLE);
		tvTomeQuestionMaster.setTextColor(getResources().getColor(R.color.theme_color));
		tvMyQuestionMaster.setTextColor(getResources().getColor(R.color.text_66));

		// "问我的"标签点击
		tvTomeQuestionMaster.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Brings back the filter bar that the my-questions tab hides.
				llPop.setVisibility(View.VISIBLE);
				tabTomePostLine.setVisibility(View.VISIBLE);
				tabMyPostLine.setVisibility(View.INVISIBLE);
				switchFragment(0);
				tvTomeQuestionMaster.setTextColor(getResources().getColor(R.color.theme_color));
				tvMyQuestionMaster.setTextColor(getResources().getColor(R.color.text_66));
			}
		});
		// "我的提问"标签点击
		tvMyQuestionMaster.setOnClickListener(v -> onMyQuestionTabClick(v));

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.show(askToMeFragment);
		transaction.hide(myQuestionFragment);
		if (!isFinishing()) {
			transaction.commitAllowingStateLoss();
		}
	}
	/**
	 * 设置筛选文字并更新颜色
	 */
	private void setFilterText(String text) {
		tvFilter.setText(text);
		tvFilter.setTextColor(getResources().getColor(R.color.theme_color));
	}

	private void switchFragment(int pos) {
		// Position 0 shows the asked-to-me fragment and 1 shows my-questions. Any other value
		// commits an empty transaction. Plain commit throws if the state is already saved, so this
		// should only be called from live UI events.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// 根据位置显示/隐藏Fragment
		switch (pos) {
			case 0:
				transaction.show(askToMeFragment);
				transaction.hide(myQuestionFragment);
				break;
			case 1:
				transaction.show(myQuestionFragment);
				transaction.hide(askToMeFragment);
				break;
			default:
				break;
		}
		transaction.commit();
	}

	private void onProfileLoaded(ProfileEntity e) {
		SnsAccountInfo accountInfo = MyApplication.getInstance().getCurrentUser();
		// An empty userId, or one equal to the current account's platform id as text, means the
		// user is viewing their own questions. For example, platform id 42 with userId "42" gives
		// "我".
		if (TextUtils.isEmpty(userId) || (!TextUtils.isEmpty(userId) && userId.equals(accountInfo.getPlatformId() + ""))) {
			pronoun = "我";
		} else {
			pronoun = e.getPronoun();
		}
		// For example, the pronoun "我" gives the title "我的提问".
		setTitleText(pronoun + "的提问");

		if (hasAnswers) {
			showMasterView();
		} else {
			showMyQuestionsView();
		}
	}

	private void showFilterPopup(View v) {
		// Only the view inflated on the first call becomes the popup's content and the source of
		// the option fields.
		popupView = View.inflate(this, R.layout.popup_question_list, null);

		if (filterPopup == null) {
			// -2 is WRAP_CONTENT for both width and height.
			filterPopup = new PopupWindow(popupView, -2, -2);
			filterPopup.setOutsideTouchable(true);

			// 初始化视图引用
			allText = popupView.findViewById(R.id.tv_all);
			goodText = popupView.findViewById(R.id.tv_good_answer);
			middleText = popupView.findViewById(R.id.tv_middle_answer);
			badText = popupView.findViewById(R.id.tv_bad_answer);
			waitCommentText = popupView.findViewById(R.id.tv_wait_comment);
			allCheck = popupView.findViewById(R.id.iv_all_check);
			goodCheck = popupView.findViewById(R.id.iv_good_answer_check);
			middleCheck = popupView.findViewById(R.id.iv_middle_answer_check);
			badCheck = popupView.findViewById(R.id.iv_bad_answer_check);
			waitCommentCheck = popupView.findViewById(R.id.iv_wait_comment_check);
		}

		// 设置点击监听器
		allText.setOnClickListener(createFilterClickListener());
		goodText.setOnClickListener(createFilterClickListener());
		middleText.setOnClickListener(createFilterClickListener());
		badText.setOnClickListener(createFilterClickListener());
		waitCommentText.setOnClickListener(createFilterClickListener());

		filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				ivFilter.setImageResource(R.drawable.arrow_down);
			}
		});

		// 显示/隐藏弹出菜单
		if (filterPopup.isShowing()) {
			// Tapping the bar again while the popup is open closes it.
			filterPopup.dismiss();
		} else {
			// Android 7.0 特殊处理
			if (Build.VERSION.SDK_INT == 24) {
				// Places the popup by hand at the anchor's screen x and bottom edge. An anchor at
				// y 300 with height 48 puts it at y 348.
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				int screenHeight = location[1];
				filterPopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0], screenHeight + v.getHeight());
			} else {
				filterPopup.showAsDropDown(v, 0, 0);
			}
		}
	}

	public void loadProfile() {
		BirthdayApi.getExpertProfile(userId, new ApiCallback<ProfileEntity>() {
			@Override
			public void onPreExecute() {
				showLoading();
			}

			@Override
			public void onComplete(int status, ProfileEntity profile) {
				dismissProgress();
				// If the activity is finishing or the profile is null, this returns early, leaving
				// the default title and choosing neither layout.
				if (isFinishing() || profile == null) {
					return;
				}
				if (profile.getExpertInfo() != null && profile.getExpertInfo().getItems().size() > 0) {
					hasAnswers = true;
				}
				// May be overwritten with "我" in onProfileLoaded when the viewer is the same user.
				pronoun = profile.getPronoun();
				onProfileLoaded(profile);
			}

			@Override
			public void onException(BirthdayPlusException ex) {
				dismissProgress();
				showToast(ex.getMessage());
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Clears the fragment manager's saved-state flag before the default back handling runs.
		onStateNotSaved();
		super.onBackPressed();
	}
}
