/*
 * Shows one memory day, found by the localId extra, as a swipeable pair of pages, a detail
 * fragment and a number fragment, with a circle indicator. The edit button opens
 * AddMemorydayActivity for the same localId with request code 0. A RESULT_OK reply rebuilds the
 * pages from the record, and if the record no longer exists the screen shows a toast and closes
 * instead.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.telvito.birthdayplus.dao.BirthdayDao;
import com.telvito.birthdayplus.fragement.MemoryDetailFragment;
import com.telvito.birthdayplus.fragement.MemoryNumFragment;
import com.telvito.birthdayplus.view.MyCirclePageIndicator;

import java.util.ArrayList;

public class MemoryDetailActivity extends BaseFragmentActivity {

    /**
     * Defaults to 0 when the intent carries no localId extra. The same id is passed to both
     * fragments and to the edit screen.
     */
    long localId = 0;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    ViewPager viewPager;
    DetailPagerAdapter pagerAdapter;
    MyCirclePageIndicator indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_memory_detail);
        localId = getIntent().getLongExtra("localId", 0);
        viewPager = (ViewPager) findViewById(R.id.pager);
        indicator = (MyCirclePageIndicator) findViewById(R.id.indicator);
        setupPages();
        findViewById(R.id.homeBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.actionLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MemoryDetailActivity.this, AddMemorydayActivity.class);
                intent.putExtra("localId", localId);
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if (resultCode == RESULT_OK && requestCode == 0) {
            setupPages();
        }
    }

    /**
     * Rebuilds everything from scratch, with new fragment instances and a new adapter, so the
     * pager drops the old pages. The indicator radius follows screen width: a width of 720 gives
     * 6, 640 gives 3, and no display gives 4.
     */
    public void setupPages() {
        if (BirthdayDao.getInstance().queryByLocalId(localId) == null) {
            showToast("已删除");
            finish();
        } else {
            fragments.clear();
            fragments.add(MemoryDetailFragment.newInstance(localId));
            fragments.add(MemoryNumFragment.newInstance(localId));
            pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            indicator.setViewPager(viewPager);
            indicator.setSnap(true);
            Display display = getWindowManager().getDefaultDisplay();
            if (display == null)
                indicator.setRadius(4);
            else if (display.getWidth() <= 640)
                indicator.setRadius(3);
            else
                indicator.setRadius(6);
        }
    }

    /**
     * Serves pages straight from the activity's fragments list. That list is only replaced in
     * setupPages, together with a new adapter.
     */
    class DetailPagerAdapter extends FragmentStatePagerAdapter {

        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
