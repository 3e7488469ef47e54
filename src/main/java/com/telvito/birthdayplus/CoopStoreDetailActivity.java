/*
 * Shows a cooperating store's name and address from a serialized entity passed in the intent, and
 * loads a web page for the given order into a WebView. Two radio tabs switch between the WebView
 * and a text view. The map link opens a geo URI and falls back to a web maps address if no app
 * handles it. When the entity has a non-empty getIcon() value, a menu item offers to dial that
 * value after a confirmation dialog.
 */
package com.telvito.birthdayplus;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvito.birthdayplus.entity.ZTEntity;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

import app.forum.SnsAccountInfo;

/**
 * 合作门店详情
 */
public class CoopStoreDetailActivity extends BaseActivity {

    private TextView mapLink;
    private TextView titleView;
    private TextView addressView;
    private TextView otherInfoView;
    private RadioButton webTabRadio;
    private RadioButton textTabRadio;
    private WebView webView;
    private ZTEntity storeEntity;
    private String orderId;

    String pageName = "CoopStoreDetailActivity";

    private void initView() {
        mapLink = (TextView) findViewById(R.id.map_link);
        titleView = (TextView) findViewById(butterknife.R.id.title);
        addressView = (TextView) findViewById(R.id.address);
        otherInfoView = (TextView) findViewById(R.id.other_info);
        webView = (WebView) findViewById(R.id.webview);
        webTabRadio = (RadioButton) findViewById(R.id.web_tab);
        textTabRadio = (RadioButton) findViewById(R.id.text_tab);
        mapLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks read storeEntity at click time, so the entity can be assigned after
                // initView.
                String loc = storeEntity.getLocation();
                if (TextUtils.isEmpty(loc) || loc.indexOf(",") == -1) {
                    return;
                }
                // The two comma-separated parts are swapped in the URI; for the location "A,B" the
                // result is geo:B,A?q=name.
                String location[] = loc.split(",");
                Uri geoUri = Uri.parse(String.format("geo:%s,%s?q=%s",
                        location[1], location[0], storeEntity.getName()));
                Intent intent = new Intent(Intent.ACTION_VIEW, geoUri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Used only when no activity handles the geo URI; the store address becomes
                    // the destination.
                    Uri uri = Uri.parse("http://maps.google.com/maps?daddr="
                            + storeEntity.getAddress());
                    Intent mapsIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(mapsIntent);
                }
            }
        });
        webTabRadio.setOnClickListener(tabClickListener);
        textTabRadio.setOnClickListener(tabClickListener);
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The chosen tab takes the link color and shows its view, while the other tab turns
            // white and hides its view.
            if (view.getId() == R.id.web_tab) {
                webTabRadio.setBackgroundColor(getResources().getColor(
                        R.color.link_color));
                textTabRadio.setBackgroundColor(getResources().getColor(
                        R.color.white));
                webView.setVisibility(View.VISIBLE);
                otherInfoView.setVisibility(View.GONE);
            } else {
                textTabRadio.setBackgroundColor(getResources().getColor(
                        R.color.link_color));
                webTabRadio.setBackgroundColor(getResources().getColor(
                        R.color.white));
                otherInfoView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        }
    };

    private void initData() {
        setActionBarTitle("门店详情");
        addressView.setText(storeEntity.getAddress());
        titleView.setText(storeEntity.getName());
        // setChecked does not fire the click listener, so the initial tab colors and visibility
        // come from the layout.
        webTabRadio.setChecked(true);
        textTabRadio.setChecked(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_store_detail);
        Intent extra = getIntent();
        initView();
        storeEntity = (ZTEntity) extra.getSerializableExtra("entity");
        orderId = extra.getStringExtra("orderId");
        // Without an entity the screen closes before initData, which dereferences it.
        if (storeEntity == null) {
            showToast("参数错误");
            finish();
            return;
        }
        initData();
        SnsAccountInfo currentUser = MyApplication.getInstance()
                .getCurrentUser();
        // The page URL is built from orderId and the current user's mobile value.
        webView.loadUrl(String.format(
                "https://api.store.example/shipping/viewOrderStore?"
                        + "orderId=%s&token=%s", orderId,
                currentUser.getMobile()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The menu item id 0 is matched in onOptionsItemSelected.
        if (!TextUtils.isEmpty(storeEntity.getIcon())) {
            menu.add(0, 0, 0, "联系门店").setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            DialogUtils.showConfirmCancelDialog(this, String.format(
                    "是否拨打门店电话: %s", storeEntity.getIcon()), "确定",
                    new AlertDialogs.ButtonClickListener() {
                        @Override
                        public void onClick(int v) {
                            // ACTION_DIAL opens the dialer with the number filled in; it does not
                            // place the call.
                            Intent phoneIntent = new Intent(
                                    "android.intent.action.DIAL", Uri
                                            .parse("tel:"
                                                    + storeEntity.getIcon()));
                            phoneIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                            startActivity(phoneIntent);
                        }
                    });
        }
        return super.onOptionsItemSelected(item);
    }

    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume, using the same pageName.
        MobclickAgent.onPageEnd(pageName);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }
}
