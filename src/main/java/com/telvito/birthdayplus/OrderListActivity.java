/*
 * Shows the signed-in user's orders as pages in a ViewPager under a category tab row. Category tag
 * 0 fills the pager with five OrderListFragment status pages, tag 1 shows an empty view, and tag 2
 * shows sent and received gift lists; each switch rebuilds the fragment list, the titles and the
 * pager adapter. onCreate reads the start page and category from the intent and its data URI. If
 * no account is bound, it opens LoginActivity with request code 0 and builds the tabs only once
 * onActivityResult finds an account. Leaving returns to MainFrameActivity first when the activity
 * was opened from an order.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ali.auth.third.ui.context.CallbackContext;
import com.google.android.material.tabs.TabLayout;
import com.telvito.birthdayplus.fragement.OrderListFragment;
import com.telvito.birthdayplus.fragement.WeixinOrderReceiveListFragment;
import com.telvito.birthdayplus.fragement.WeixinOrderSendListFragment;
import com.telvito.birthdayplus.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListActivity extends BaseActivity implements WeixinOrderSendListFragment.OrderListener {
    String pageName = "OrderListActivity";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabLayout categoryTabLayout;
    private RelativeLayout emptyLayout;
    private Button actionButton;
    /**
     * The fragments and titles are shared with OrderPagerAdapter and replaced whenever the
     * category changes.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private String[] titles = new String[0];
    private OrderPagerAdapter pagerAdapter;
    /**
     * Static, so the value from the last data URI stays visible to other code after this activity
     * ends.
     */
    public static String uriParam = "";
    /**
     * Static link opened by the toolbar action; it is empty by default, so the action does nothing
     * until it is set.
     */
    public static String url = "";
    
    class OrderPagerAdapter extends FragmentStatePagerAdapter {

        public OrderPagerAdapter(FragmentManager cfm) {
            super(cfm);
        }

        @Override
        public Fragment getItem(int pos) {
            return fragments.get(pos);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are swapped separately from fragments, so positions beyond the titles fall
            // back to an empty title.
            if (position >= titles.length) {
                return "";
            }
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }
    private boolean fromOrder;
    /**
     * Page to open in the order tabs; showOrderTabs uses it once and then resets it.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_order);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        categoryTabLayout = (TabLayout) findViewById(R.id.category_tab);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty);
        LinearLayout actionLayout = (LinearLayout) findViewById(R.id.layout_action);
        actionButton = (Button) findViewById(R.id.btn_action);
        WebView webView = (WebView) findViewById(R.id.binded);
        MyApplication.getInstance().clearDot(3);
        // The extras give the start page, whether to return to the main screen on leaving, and
        // whether to open the gift category.
        position = getIntent().getIntExtra("position", 0);
        fromOrder = getIntent().getBooleanExtra("fromOrder", false);
        weixin  = getIntent().getBooleanExtra("weixin", false);
        Uri uri = getIntent().getData();
        if (uri != null) {
            uriParam = uri.getQueryParameter("r");
            String intent = uri.getQueryParameter("intent");
            // A JSON "intent" query parameter overrides the page, e.g. {"position":2} opens the
            // third page; optInt gives 0 when the key is absent, and malformed JSON keeps the
            // extra's value.
            if (intent != null) {
                try {
                    JSONObject intentJson = new JSONObject(intent);
                    position = intentJson.optInt("position");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // With no bound account nothing is built here; onActivityResult for request 0 does the
        // setup after login.
        if (!MyApplication.getInstance().isAccountBound()) {
            Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_LONG)
                    .show();
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivityForResult(intent, 0);
            return;
        } else {
            setupTabs();
            if (weixin) {
                // Selecting the third category fires the tab listener, which shows the gift lists.
                categoryTabLayout.getTabAt(2).select();
            } else {
                // The first category is already selected when it is added, before the listener
                // exists, so the order tabs are shown directly.
                showOrderTabs();
            }
        }
    }

    private void showOrderTabs() {
        emptyLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        titles = new String[]{"全部", "待付款", "待发货", "待收货", "待评价"};
        fragments.clear();
        // The five pages pass 0, 1, 2, 3 and 5 in that order, so the last page's argument does not
        // match its index 4.
        fragments.add(OrderListFragment.newInstance(0));
        fragments.add(OrderListFragment.newInstance(1));
        fragments.add(OrderListFragment.newInstance(2));
        fragments.add(OrderListFragment.newInstance(3));
        fragments.add(OrderListFragment.newInstance(5));
        // A fresh adapter on each switch makes the pager drop the pages of the previous category.
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(position);
        // Later category switches open the first page instead of the page from the intent.
        position = 0;
        findViewById(R.id.toolbar_action).setVisibility(View.INVISIBLE);
    }

    /**
     * Only hides the pager and tabs; the fragment list keeps its previous pages.
     */
    private void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
    }

    private void showWeixinTabs() {
        emptyLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        titles = new String[] {"送出的","收到的"};
        fragments.clear();
        fragments.add(WeixinOrderSendListFragment.newInstance());
        fragments.add(WeixinOrderReceiveListFragment.newInstance());
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // The toolbar action is visible only in the gift category.
        findViewById(R.id.toolbar_action).setVisibility(View.VISIBLE);
    }

    private void setupTabs() {
        // Each tab's tag, not its index, picks the category in the listener.
        categoryTabLayout.addTab(categoryTabLayout.newTab().setText("自营").setTag(0));
        categoryTabLayout.addTab(categoryTabLayout.newTab().setText("淘宝").setTag(1));
        categoryTabLayout.addTab(categoryTabLayout.newTab().setText("送礼").setTag(2));
        categoryTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tags are boxed Integers set above, so the cast unboxes them.
                int tag = (int) tab.getTag();
                switch (tag) {
                    case 0:
                        showOrderTabs();
                        break;
                    case 1:
                        showEmptyState();
                        break;
                    case 2:
                        showWeixinTabs();
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });
        findViewById(R.id.toolbar_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(v);
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ignoreClick(v);
            }
        });
    }

    private void openUrl(View v) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, WebBrowserActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void doFinish(){
        // Clear-top with single-top brings an existing MainFrameActivity to the front and closes
        // the activities above it; this activity then finishes either way.
        if (fromOrder) {
            Intent intent = new Intent(getApplicationContext(), MainFrameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result goes to the imported CallbackContext before the login check.
        CallbackContext.onActivityResult(requestCode, resultCode, intent);
        // Request code 0 is the login started in onCreate; setupTabs runs here because onCreate
        // returned before adding the tabs.
        if (requestCode == 0) {
            // The login screens close without a result, so the account decides.
            if (MyApplication.getInstance().isAccountBound()) {
                setupTabs();
                showOrderTabs();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        doFinish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page named by pageName is started in onResume and ended here, so each visible period
        // is tracked as one page view.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    private static void ignoreClick(final View v) {

    }
    boolean weixin = false;

    @Override
    public void onCacheUpdated(String key) {

    }
}
