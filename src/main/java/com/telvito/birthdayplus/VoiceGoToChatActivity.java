/*
 * Hosts a single dialog offering to leave a message after a voice call went unanswered. onCreate
 * reads the "to_im_uri" extra before building the dialog. The positive button opens that URI, and
 * closing the dialog finishes the activity.
 */
package com.telvito.birthdayplus;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.AppConfig;

import statusbar.StatusBarUtils;

public class VoiceGoToChatActivity extends BaseActivity {
	private String imUri;

	private void readIntentExtras() {
		this.imUri = getIntent().getStringExtra("to_im_uri");
	}

	private static void dismissDialog(AlertDialogs.Builder builder, int which) {
		builder.getDialog().dismiss();
	}

	private void openChat(int which) {
		// A missing or empty URI makes the button do nothing.
		if (!TextUtils.isEmpty(imUri)) {
			AppConfig.openUri(this, imUri);
		}
	}

	private void onDialogDismissed(DialogInterface dialog) {
		finish();
	}

	private void initView() {
		AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
		builder.setTitle("");
		builder.setMessage("很抱歉没有接通，给陪伴师留言吧，会及时回复你");
		builder.setNegativeButton("算了", i -> dismissDialog(builder, i));
		builder.setPositiveButton("留言", i -> openChat(i));
		// The negative button's dismiss leads here too, so declining also ends the activity.
		builder.setOnDismissListener(di -> onDialogDismissed(di));
		builder.getDialog().show();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_go_to_chat);
		setContentToStatusBar(true);
		StatusBarUtils.init(this);
		ButterKnife.bind(this);
		readIntentExtras();
		initView();
	}
}
