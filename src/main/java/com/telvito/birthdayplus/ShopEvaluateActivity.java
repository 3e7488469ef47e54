/*
 * Shows product reviews in two tabs: all reviews, and reviews with pictures. Each tab is a
 * ShopEvaluateFragment for the same goods and city ids. The ids come from intent extras, but JSON
 * in the data URI's "intent" parameter overrides them. Each fragment reports counts through
 * onCountsLoaded, which posts a Message to updateHandler; the handler rewrites both tab titles and
 * refreshes the indicator and adapter. Page start and end are reported to analytics on resume and
 * pause.
 */
package com.telvito.birthdayplus;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telvito.birthdayplus.fragement.ShopEvaluateFragment;
import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.view.MyTabPageIndicator;
import com.telvito.birthdayplus.view.MyViewpager;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class ShopEvaluateActivity extends BaseActivity implements ShopEvaluateFragment.CountListener {

    ShopEvaluatePagerAdapter pagerAdapter;
    MyTabPageIndicator tabIndicator;
    private int goodsId;
    private int cityId;
    /**
     * fragments and titles are parallel lists: index 0 is all reviews, index 1 is reviews with
     * pictures.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    public class ShopEvaluatePagerAdapter extends FragmentPagerAdapter {

        public ShopEvaluatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Created with the no-arg Handler while the activity is being constructed, so it runs on the
     * main looper. arg1 is the total count and arg2 the picture count. For example, 12 and 0 give
     * the titles "全部12" and "有图".
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int allCount = msg.arg1;
            int picCount = msg.arg2;
            titles.set(0, allCount > 0 ? "全部" + allCount : "全部");
            titles.set(1, picCount > 0 ? "有图" + picCount : "有图");
            // Skips the refresh if counts arrive before onCreate has found the indicator. The new
            // titles are still stored.
            if (tabIndicator != null) {
                tabIndicator.notifyDataSetChanged();
                pagerAdapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    public void onCountsLoaded(int allCount, int picCount) {
        // Posts to the handler instead of touching views here, so the tab update always runs on
        // the main thread.
        Message message = updateHandler.obtainMessage();
        message.arg1 = allCount;
        message.arg2 = picCount;
        updateHandler.sendMessage(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(TintUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_evaluate_activity);
        setTitleText("商品评价");
        goodsId =
                getIntent().getIntExtra("goodsId", 0);
        cityId = getIntent().getIntExtra("cityId", 0);
        // When a data URI is present, optInt returns 0 for a missing key. A URI without goodsId
        // therefore resets it to 0, even if the extra was set.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String intent = uri.getQueryParameter("intent");
            try {
                String param = URLDecoder.decode(intent, "utf-8");
                JSONObject json = new JSONObject(param);
                goodsId = json.optInt("goodsId");
                cityId = json.optInt("cityId");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tabIndicator = (MyTabPageIndicator) findViewById(
                R.id.indicator_varbalize);
        MyViewpager pager = (MyViewpager) findViewById(
                R.id.viewPager_varbalize);

        titles.add("全部");
        titles.add("有图");

        // The first argument to newInstance matches the tab index and the title at the same index.
        fragments.add(ShopEvaluateFragment.newInstance(0, goodsId, cityId));
        fragments.add(ShopEvaluateFragment.newInstance(1, goodsId, cityId));

        pagerAdapter = new ShopEvaluatePagerAdapter(
                getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(pager);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("shopItemDetail_varbalizeFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("shopItemDetail_varbalizeFragment");
    }
}
