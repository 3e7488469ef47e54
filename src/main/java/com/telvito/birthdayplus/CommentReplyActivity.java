/*
 * Screen for writing either a reply to a comment (type 1) or a comment on a post (type 2), with an
 * emoji panel beside the soft keyboard. Intent extras set the mode, the target ids and any
 * prefilled text. Tapping send checks login and non-empty text, then either submits at once or
 * first fetches the forum profile; if the nickname still equals the default "用户" plus uid, a
 * nickname dialog is offered first. A post comment rejected with code 429 or 430 leads to a
 * captcha fetch and dialog, whose answer resends the same text with the captcha. Every exit goes
 * through finishWithResult, which returns the trimmed input text to the caller.
 */
package com.telvito.birthdayplus;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvito.birthdayplus.adapter.NoHorizontalScrollerVPAdapter;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.ProfileEntity;
import com.telvito.birthdayplus.fragement.EmotiomComplateFragment;
import com.telvito.birthdayplus.fragement.EmotionFragmentFactory;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.EmotionInputHelper;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.EmotionKeyboard;
import com.telvito.birthdayplus.view.NoHorizontalScrollerViewPager;

import callback.ApiCallback;

import java.util.ArrayList;

/**
 * @Description:评论贴子跟评论回复
 */

public class CommentReplyActivity extends BaseActivity {

	/**
	 * Filled by ButterKnife.bind in onCreate through the generated binding class; each number is a
	 * view resource ID.
	 */
	@BindView(2131297359)
	EditText etInput;
	@BindView(2131300678)
	TextView tvSend;
	@BindView(2131298440)
	LinearLayout ll_emotion_layout;
	@BindView(2131301001)
	NoHorizontalScrollerViewPager viewPager;
	@BindView(2131297970)
	ImageView ivEmoji;

	/**
	 * Set only when initViews gets past the type check, so it stays null for type 0, which
	 * onKeyDown allows for.
	 */
	private EmotionKeyboard emotionKeyboard;
	/**
	 * postId and commentId identify the target, with commentId read only for type 1; userName
	 * feeds the input hint and commentText prefills the box.
	 */
	private String postId, commentId, userName, commentText;
	/**
	 * 1 replies to a comment and 2 comments on the post; 0, the default when the extra is missing,
	 * makes initViews finish at once.
	 */
	private int type;
	/**
	 * Created on first use and then reused, so its button listeners are attached only once.
	 */
	private Dialog nicknameDialog;
	/**
	 * Chooses whether the emoji panel or the soft keyboard opens 200 ms after setup.
	 */
	private boolean showEmojiKeyboard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_reply);
		// Must run before initViews, which uses every bound view.
		ButterKnife.bind(this);
		readIntentExtras();
		initViews();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0); // type 1:回复评论，2.评论帖子
		userName = intent.getStringExtra("name");
		postId = intent.getStringExtra("postId");
		showEmojiKeyboard = intent.getBooleanExtra("showEmojiKey", false);
		commentText = intent.getStringExtra("comment");
		if (type == 1) {
			commentId = intent.getStringExtra("commentId");
		}
	}

	/**
	 * Returns RESULT_OK with the trimmed text under "comment", which is empty after a successful
	 * send because the callbacks clear etInput first, plus the isBack flag from the back key.
	 */
	private void finishWithResult(boolean isBack) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("comment", etInput.getText().toString().trim());
		returnIntent.putExtra("isBack", isBack);
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	private void showLoginPrompt() {
		showToast("请先登录");
		Intent intent = new Intent();
		intent.setClass(CommentReplyActivity.this, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * Sets the changed flag before the request, so later sends skip this check and go straight to
	 * submitInput. When the profile nickname equals "用户" followed by the current uid, e.g. "用户42"
	 * for uid 42, the nickname dialog opens instead of sending. A null response or a finishing
	 * activity does nothing, and an exception only hides progress.
	 */
	private void checkProfileBeforeSend() {
		AppUtils2.saveHasChanged(true);
		BirthdayApi.getForumProfile(new ApiCallback<ProfileEntity>() {
			@Override
			public void onPreExecute() {
				showProgress();
			}

			@Override
			public void onComplete(int status, ProfileEntity response) {
				dismissProgress();
				if (isFinishing() || response == null) {
					return;
				}
				String defaultNickname = "用户" + MyApplication.getInstance().getCurrentUser().getUid();
				if (defaultNickname.equals(response.getNickname())) {
					showNicknameDialog();
				} else {
					submitInput();
				}
			}

			@Override
			public void onException(BirthdayPlusException e) {
				dismissProgress();
			}
		});
	}

	/**
	 * ticket and captcha are empty strings on the first attempt and are filled from the captcha
	 * dialog on a retry. On success the box is cleared before doFinish, so the returned text is
	 * empty. After toasting the error, codes 429 and 430 start requestCaptcha with the same
	 * content.
	 */
	private void sendComment(final String content, String ticket, String captcha) {
		if (TextUtils.isEmpty(content)) {
			return;
		}
		BirthdayApi.postForumComment(postId, content, "", ticket, captcha, new ApiCallback<BaseResp>() {

			@Override
			public void onPreExecute() {
				showProgress();
			}

			@Override
			public void onComplete(int status, BaseResp response) {
				dismissProgress();
				if (isFinishing() || response == null) return;
				showToast(response.getHeader("message"));
				etInput.setText("");
				doFinish();
			}

			@Override
			public void onException(BirthdayPlusException e) {
				dismissProgress();
				if (isFinishing()) return;
				showToast(e.getMessage());
				if (e.getCode() == 429 || e.getCode() == 430) {
					requestCaptcha(content);
				}
			}
		});
	}

	/**
	 * Posts to commentId under postId with no progress indicator; success clears the box and
	 * finishes, while an error only toasts its message.
	 */
	private void sendReply(String content) {
		if (TextUtils.isEmpty(content)) {
			return;
		}
		BirthdayApi.replyToComment(postId, commentId, content, new ApiCallback<BaseResp>() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onComplete(int status, BaseResp response) {
				if (isFinishing() || response == null) {
					return;
				}
				showToast(response.getHeader("message"));
				etInput.setText("");
				doFinish();
			}

			@Override
			public void onException(BirthdayPlusException e) {
				showToast(e.getMessage());
			}
		});
	}

	// 返回上一级页面
	private void doFinish() {
		finishWithResult(false);
	}

	/**
	 * Back always finishes through finishWithResult and consumes the event. isBack is true only
	 * when the keyboard helper exists and neither the emoji panel nor the soft input is showing;
	 * back pressed with the soft keyboard open gives false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult(
					emotionKeyboard != null &&
							!emotionKeyboard.isEmotionLayoutShown() && !emotionKeyboard.isSoftInputShown());
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Dispatches on type; any value other than 1 or 2 sends nothing.
	 */
	private void submitInput() {
		String content = etInput.getText().toString().trim();
		if (type == 1) {
			sendReply(content);
		} else if (type == 2) {
			sendComment(content, "", "");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 finishes whatever the result code is.
		if (requestCode == 1) {
			doFinish();
		}
	}

	/**
	 * The ticket and base64 image come back as response headers and are passed, with the pending
	 * content, to the dialog.
	 */
	private void requestCaptcha(final String content) {
		BirthdayApi.getCaptcha(new ApiCallback<BaseResp>() {
			@Override
			public void onPreExecute() {
				showProgress();
			}

			@Override
			public void onComplete(int status, BaseResp response) {
				dismissProgress();
				if (isFinishing() || response == null) return;
				String ticket = response.getHeader("ticket");
				String imgBase64 = response.getHeader("img");
				showCaptchaDialog(content, ticket, imgBase64);
			}

			@Override
			public void onException(BirthdayPlusException e) {
				dismissProgress();
			}
		});
	}

	/**
	 * Only a status header of "1" counts as saved, and only then is the pending input sent.
	 */
	private void saveNickname(String nickname) {
		BirthdayApi.updateNickname(nickname, new ApiCallback<BaseResp>() {
			@Override
			public void onPreExecute() {
				showProgress();
			}

			@Override
			public void onComplete(int status, BaseResp response) {
				dismissProgress();
				if (isFinishing() || response == null) return;
				if ("1".equals(response.getHeader("status"))) {
					showToast("保存成功");
					submitInput();
				}
			}

			@Override
			public void onException(BirthdayPlusException e) {
				dismissProgress();
			}
		});
	}

	private void initViews() {
		// A prefilled comment gets the active send-button colours here, because the TextWatcher is
		// added later and does not see this setText; the reply hint is used only when there is no
		// prefill.
		if (!TextUtils.isEmpty(commentText)) {
			etInput.setText(commentText);
			tvSend.setBackgroundColor(getResources().getColor(R.color.color2));
			tvSend.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.white));
		} else if (!TextUtils.isEmpty(userName)) {
			etInput.setHint("回复用户" + userName + ":");
		}
		if (type == 0) { // 如果没有回复人或评论人，弹回上一页
			doFinish();
			return;
		}
		// Toggles etInput between the emoji layout and the soft keyboard, switched by ivEmoji.
		emotionKeyboard = EmotionKeyboard.attach(this)
				.setEmotionLayout(ll_emotion_layout)
				.setContentView(findViewById(R.id.rootView))
				.bindEditText(etInput)
				.bindEmotionButton(ivEmoji).install();
		EmotionInputHelper emotionInputHelper = EmotionInputHelper.getInstance(this);
		emotionInputHelper.setEditText(etInput);
		EmotiomComplateFragment fragment = (EmotiomComplateFragment) EmotionFragmentFactory.getInstance()
				.createEmotionFragment(1);
		ArrayList<Fragment> fragmentList = new ArrayList<>();
		fragmentList.add(fragment);
		NoHorizontalScrollerVPAdapter adapter = new NoHorizontalScrollerVPAdapter(getSupportFragmentManager(),
				fragmentList);
		viewPager.setAdapter(adapter);
		// The Handler is created on the main thread in onCreate, so the panel is opened there 200
		// ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (showEmojiKeyboard) {
					emotionKeyboard.showEmotionLayout();
					ivEmoji.setImageResource(com.netease.nim.uikit.R.drawable.icon_keyboard);
				} else {
					emotionKeyboard.showSoftInput();
				}
			}
		}, 200);

		etInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// At 4000 characters or more only a toast is shown; the text itself is not cut.
				if (s.toString().length() >= 4000) {
					showToast("评论字数不能超过4000字");
				}
				// The button looks active for any character, spaces included, while the click
				// handler still rejects text that trims to empty.
				if (s.toString().length() > 0) {
					tvSend.setBackgroundColor(getResources().getColor(R.color.color2));
					tvSend.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.white));
				} else {
					tvSend.setBackgroundResource(R.drawable.shape2);
					tvSend.setTextColor(getResources().getColor(R.color.c4));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		tvSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: login, then non-empty trimmed text, then the profile check,
				// skipped when AppUtils2.hasChangedForUser is true.
				if (!isLoggedIn()) {
					showLoginPrompt();
					return;
				}
				if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
					showToast("请输入回复内容");
					return;
				}
				if (AppUtils2.hasChangedForUser()) {
					submitInput();
				} else {
					checkProfileBeforeSend();
				}
			}
		});
		// Taps on the root view that no child handles finish with the current text.
		findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doFinish();
			}
		});
	}

	/**
	 * Fills the screen with no visible dim, since dimAmount is 0 despite FLAG_DIM_BEHIND. The left
	 * button sends under the current nickname; the right one saves a non-empty nickname first and
	 * sends only if the save succeeds.
	 */
	private void showNicknameDialog() {
		if (nicknameDialog == null) {
			nicknameDialog = new Dialog(this, R.style.ShareDialogWithAnim);
			WindowManager.LayoutParams lp = nicknameDialog.getWindow().getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			lp.x = 0;
			lp.y = 0;
			lp.gravity = Gravity.CENTER;
			lp.dimAmount = 0f;
			nicknameDialog.getWindow().setAttributes(lp);
			nicknameDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			nicknameDialog.setContentView(R.layout.y_dialog_comment_nickname);
			nicknameDialog.setCanceledOnTouchOutside(false);
			final EditText nicknameInput = (EditText) nicknameDialog.findViewById(R.id.input);
			nicknameDialog.findViewById(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nicknameDialog.dismiss();
					submitInput();
				}
			});
			nicknameDialog.findViewById(R.id.btnRight).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String nickname = nicknameInput.getText().toString().trim();
					if (TextUtils.isEmpty(nickname)) {
						showToast("请输入昵称");
						return;
					}
					nicknameDialog.dismiss();
					saveNickname(nickname);
				}
			});
		}
		if (!nicknameDialog.isShowing()) {
			this.nicknameDialog.show();
		}
	}

	/**
	 * Keeps only the text after the first comma to drop a data-URI prefix, so
	 * "data:image/png;base64,AAAA" becomes "AAAA". Returns null when decoding throws;
	 * decodeByteArray also returns null for bytes it cannot read.
	 */
	public Bitmap decodeBitmap(String base64) {
		String[] tmp = base64.split(",");
		if (tmp.length > 1) {
			base64 = tmp[1];
		}
		try {
			byte[] b = Base64.decode(base64, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Shows nothing for an empty image. An empty answer reopens the dialog with the same ticket
	 * and image, and a non-empty one resends the comment with that ticket and answer; cancel has
	 * no listener.
	 */
	public void showCaptchaDialog(final String content, final String ticket, final String imgBase64) {
		if (TextUtils.isEmpty(imgBase64)) {
			return;
		}
		Bitmap bitmap = decodeBitmap(imgBase64);
		View captchaView = getLayoutInflater().inflate(R.layout.y_view_captcha_dialog, null);
		final EditText captchaInput = (EditText) captchaView.findViewById(R.id.captchaInput);
		((ImageView) captchaView.findViewById(R.id.captchaImageView)).setImageBitmap(bitmap);
		DialogUtils.showCustomViewDialogTwoButtons(this, "请输入验证码", captchaView, "确定", new AlertDialogs.ButtonClickListener() {
			@Override
			public void onClick(int which) {
				String value = captchaInput.getText().toString().trim();
				if (StringUtils.isEmpty(value)) {
					showToast("输入的验证码为空");
					showCaptchaDialog(content, ticket, imgBase64);
				} else {
					sendComment(content, ticket, value);
				}
			}
		}, "取消", null);
	}
}
