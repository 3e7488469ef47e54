/*
 * Shows the user's coin balance and daily sign-in state, and reloads it after a purchase. onCreate
 * applies the theme and layout, then loadCoins fetches data through LuckyApi with a callback that
 * holds this activity. bindSignInInfo fills the views from the SignInInfo it is given.
 * openVirtualPay starts the pay screen with request code 0, and onActivityResult reloads the coins
 * when that screen returns OK. onResume and onPause report page start and end under pageName.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.analytics.pages.PageTracker;
import com.telvito.birthdayplus.api.LuckyApi;
import com.telvito.birthdayplus.api.SignInInfo;
import com.telvito.birthdayplus.utils.ThemeUtils;

public class CoinsActivity extends BaseActivity {

	/**
	 * Request code used by both openVirtualPay and onActivityResult; both must stay 0, or a
	 * finished purchase will not trigger a reload.
	 */
	private final int index = 0;
	int points = 0;
	
	private void loadCoins() {
		LuckyApi.fetchCoins(new CoinsLoadCallback(this));
	}
	
	public final void openVirtualPay(int id) {
		Intent intent = new Intent();
		intent.setClass(this, VirtualPayActivity.class);
		intent.putExtra("id", id);
		startActivityForResult(intent, 0);
	}
	
    public final void bindSignInInfo(final SignInInfo signInInfo)
    {
        final TextView pointsView = ((TextView)findViewById(R.id.coins_activity_points_view));
        final TextView signInText = ((TextView)findViewById(R.id.coins_activity_sign_in_text));
        ListView signInDaysView = ((ListView)findViewById(R.id.coins_activity_sign_in_days_view));
        signInDaysView.setAdapter(new SignInDaysAdapter(this, signInInfo.getSignInDays()));
        LinearLayout actionBar = (LinearLayout)findViewById(R.id.layout_coins_sign_in);
        final TextView signInView = (TextView)findViewById(R.id.coins_activity_sign_in_view);
        
        pointsView.setText((new StringBuilder()).append(signInInfo.getPoints()).toString());
        // Stores the balance in points as well as in the text view.
        points = signInInfo.getPoints();
        signInView.setText(signInInfo.isSignedIn() ? "已签到" : "签到");
        signInText.setText(signInInfo.isSignedIn() ? "查看排行榜" : "每日签到领取缘分点数");
        // The listener receives the same SignInInfo and the label, hint and points views.
        actionBar.setOnClickListener(new SignInClickListener(this, signInInfo, signInView, signInText, pointsView));
    }

    public CoinsActivity() {
    	pageName = "CoinsActivity";
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; the request code check limits this to results from
		// openVirtualPay.
		if (resultCode == -1 && requestCode == index) {
			loadCoins();
			showToast("充值成功");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(ThemeUtils.getThemeId(getApplicationContext()));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coins);
		getSupportActionBar().setTitle("购买缘分点数");
		loadCoins();
	}
    
    String pageName;

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(pageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(pageName);
	}
}
