/*
 * Hosts a tabbed pager of saved SMS lists: one SmsListFragment per page, built from parallel
 * arrays of type ids and titles, with a tab indicator attached to the pager. The "callback" extra
 * from the starting intent is passed on to each fragment. Page view tracking starts in onResume
 * and ends in onPause under pageName.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvito.birthdayplus.fragement.SmsListFragment;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

public class FavoriteActivity extends BaseActivity {

    String pageName = "FavoriteActivity";
    private boolean callback = false;
    /**
     * pageCount must not exceed the length of typeIds or pageTitles, which are indexed by page
     * position; with these values there is one page, with type id 1.
     */
    private int pageCount = 1;
    private int[] typeIds = new int[] { 1 };
    private String[] pageTitles = new String[] { "收藏短信" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the inflated views
        // use it.
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        setTitleText("收藏夹");
        // Defaults to false when the extra is absent, and is read before the adapter is built so
        // the fragments receive it.
        callback = getIntent().getBooleanExtra("callback", false);

        FavoritePagerAdapter adapter = new FavoritePagerAdapter(getSupportFragmentManager());
        ViewPager vp = (ViewPager) findViewById(R.id.vp);
        vp.setAdapter(adapter);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.tabpageindicator);
        indicator.setViewPager(vp);
    }

    class FavoritePagerAdapter extends FragmentPagerAdapter {

        public FavoritePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            return SmsListFragment.newInstance(typeIds[position], callback);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, and the item is still passed to super, so the return value comes
        // from the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the app-wide background flag each time this screen returns to the foreground.
        MyApplication.getInstance().setBackgroundFlag(false);
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }
}
