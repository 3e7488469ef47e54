/*
 * Shows a cake's image, name, brand and phone number from intent extras, with a button whose
 * listener gets this activity and the phone number. The needConfirm flag is package-visible and is
 * only cleared here. While it is true, the next onResume asks once whether the order succeeded and
 * hands the answer to one of two listeners. cityId and productId are kept as fields, unlike the
 * other extras, so code holding this activity can read them later.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvito.birthdayplus.image.ImageLoader;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;

public class VerifyBeforeCallActivity extends BaseActivity {

	boolean needConfirm = false;

	/**
	 * Html.fromHtml renders the value in orange after a plain label, e.g. wrapColored("品牌：", "X")
	 * gives 品牌：<font color = '#ffae00'>X</font>.
	 */
	static private String wrapColored(String label, String value) {
		return label + "<font color = '#ffae00'>" + value + "</font>";
	}

	String cityId;
	int productId;

	@Override
	protected void onCreate(Bundle arg0) {
		setTheme(ThemeUtils.getThemeId(getApplicationContext()));
		super.onCreate(arg0);
		setContentView(R.layout.verify_before_call);
		getSupportActionBar().setTitle("蛋糕订购");
		Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		String brand = intent.getStringExtra("brand");
		String phone = intent.getStringExtra("phone");
		cityId = intent.getStringExtra("cityId");
		String imgUrl = intent.getStringExtra("img");
		// Defaults to 0 when the "id" extra is absent.
		productId = intent.getIntExtra("id", 0);
		ImageView img = (ImageView) findViewById(R.id.cake_img);
		TextView nameTV = (TextView) findViewById(R.id.name);
		TextView brandTV = (TextView) findViewById(R.id.brand);
		TextView phoneTV = (TextView) findViewById(R.id.phone);
		Button callBtn = (Button) findViewById(R.id.tel);

		// getInstance is called before the static displayImage call.
		ImageLoader.getInstance();
		ImageLoader.displayImage(imgUrl, img, 0);
		System.out.println(Html.fromHtml(wrapColored("蛋糕：", name)));
		nameTV.setText(Html.fromHtml(wrapColored("蛋糕：", name)));
		brandTV.setText(Html.fromHtml(wrapColored("品牌：", brand)));
		phoneTV.setText(phone);

		callBtn.setOnClickListener(new VerifyCallClickListener(this, phone));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 拨打电话返回后询问是否订购成功
		if (needConfirm) {
			DialogUtils.showDialog(
					this,
					"提示",
					"是否订购成功？",
					"订成功了",
					new OrderSuccessClickListener(this),
					"没成功",
					new OrderFailedClickListener(this));
			// Clearing the flag keeps the dialog from coming back on later resumes until the flag
			// is set again.
			needConfirm = false;
		}
	}
}
