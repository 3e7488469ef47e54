/*
 * Menu screen offering three fate tests, each opening its own activity. It reuses the
 * aboutdata_layout layout, relabels three of its TextViews and gives each a left icon and a right
 * arrow before attaching the click handlers.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

public class FateTestActivity extends BaseActivity {

	String pageName = "FateTestActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so that setContentView inflates with it.
		setTheme(ThemeUtils.getTheme(getApplicationContext()));
		super.onCreate(savedInstanceState);
		setTitle("缘分测试");
		setContentView(R.layout.aboutdata_layout);
		// The view ids come from the reused layout and do not match the labels set here: bazi uses
		// zhuanhuan, xingzuo uses jiange and shengxiao uses chaxun.
		TextView xingzuo, shengxiao;
		TextView bazi = (TextView) findViewById(R.id.zhuanhuan);
		xingzuo = (TextView) findViewById(R.id.jiange);
		shengxiao = (TextView) findViewById(R.id.chaxun);
		bazi.setText("生辰八字算命");
		xingzuo.setText("星座配对");
		shengxiao.setText("生肖配对");
		// The arguments are left, top, right and bottom; 0 leaves that side without a drawable.
		bazi.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.icon_fate_bazi, 0, R.drawable.icon_arrow_right, 0);
		xingzuo.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.icon_fate_xingzuo, 0, R.drawable.icon_arrow_right, 0);
		shengxiao.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.icon_fate_shengxiao, 0, R.drawable.icon_arrow_right,
				0);
		bazi.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent();
				intent.setClass(FateTestActivity.this, DivinerActivity.class);
				// Each row starts its activity with CLEAR_TOP and NO_USER_ACTION and slides it in
				// from the bottom; the three handlers differ only in the target class.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				startActivity(intent);
				overridePendingTransition(R.anim.push_bottom_in,
						R.anim.push_bottom_out);
			}
		});
		xingzuo.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent();
				intent.setClass(FateTestActivity.this, XingZuoActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				startActivity(intent);
				overridePendingTransition(R.anim.push_bottom_in,
						R.anim.push_bottom_out);
			}
		});
		shengxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent();
				intent.setClass(FateTestActivity.this, ShengxiaoActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				startActivity(intent);
				overridePendingTransition(R.anim.push_bottom_in,
						R.anim.push_bottom_out);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page start and end calls are paired in onResume and onPause so that MobclickAgent
		// times each visit to the page.
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}

}
