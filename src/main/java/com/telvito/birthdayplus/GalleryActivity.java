/*
 * Full-screen image gallery opened with a list of URLs and a start position. onCreate loads the
 * start image into a preview view sized from the "scales" extra and slides it toward the screen
 * centre over 200 ms. Only when that slide ends is the preview hidden and a GalleryPagerAdapter
 * attached, with the pager opened on the same page. A counter shows "current / total" and follows
 * page changes. Page start and end are reported to the analytics agent in onResume and onPause.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.fragement.ImageDetailFragment;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GalleryActivity extends FragmentActivity {

    String pageName = "GalleryActivity";
    ArrayList<String> urls;
    int[] scales;
    String suffix;
    String watermark;
    int position;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        Intent intent = getIntent();
        urls = intent.getStringArrayListExtra("urls");
        // With no URL list there is nothing to show, so the activity closes before any view work.
        if (urls == null) {
            finish();
            return;
        }
        // The position is used directly as an index into urls for the preview, the pager and the
        // counter, so it has to fall within the list.
        position = intent.getIntExtra("position", 0);
        intent.getIntArrayExtra("locations");
        scales = intent.getIntArrayExtra("scales");
        // Without a preview size the preview is empty and the pager shows once the slide ends.
        if (scales == null) {
            scales = new int[2];
        }
        suffix = intent.getStringExtra("suffix");
        watermark = intent.getStringExtra("watermark");

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        final int width = dm.widthPixels;
        final int height = dm.heightPixels;
        // span lifts the centred preview by 25 dp, converted to pixels for this screen.
        int span = BirthdayUtils.dipToPx(getApplicationContext(), 25.0F);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        final ImageView iv = (ImageView) findViewById(R.id.animate);
        if (urls != null) {
            // The suffix is appended when present, so url "a.jpg" with suffix "!s" loads
            // "a.jpg!s".
            Glide.with(this).load(urls.get(position) + (suffix == null ? "" : suffix)).into(iv);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(scales[0],
                scales[1]);
        iv.setLayoutParams(lp);
        StringUtils.isNotBlank(watermark);

        // With a 1080x1920 screen, scales 600x800 and a span of 75 px, left is (1080-600)/2 = 240
        // and top is (1920-800)/2-75 = 485.
        int finalTopLoc = (height - scales[1]) / 2 - span;
        int finalLeftLoc = (width - scales[0]) / 2;

        // Slide the preview image to the centre, then replace it with the pager.
        ViewPropertyAnimatorCompat animate = ViewCompat.animate(iv).translationX(finalLeftLoc).translationY(finalTopLoc).setDuration(200);
        animate.setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {

            }

            @Override
            public void onAnimationEnd(View view) {
                // The adapter is created only here, so the pager has no pages until the slide
                // ends.
                iv.setAnimation(null);
                iv.setVisibility(View.GONE);
                GalleryPagerAdapter pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager(), urls, suffix);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onAnimationCancel(View view) {

            }
        });
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);

        final TextView counterView = (TextView) findViewById(R.id.txtCounter);
        // The counter is 1-based, so position 0 with five URLs shows "1 / 5".
        counterView.setText(String.format("%d / %d", position + 1, urls.size()));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                counterView.setText(String.format("%d / %d", i + 1, urls.size()));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume, so each visible period is counted once
        // under pageName.
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    /**
     * Builds a new ImageDetailFragment for each page from the urls and suffix it was given. The
     * watermark is read from the outer activity's field each time a page is created.
     */
    public class GalleryPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<String> urls;
        private String suffix;

        public GalleryPagerAdapter(FragmentManager fm,
                                   ArrayList<String> urls, String suffix) {
            super(fm);
            this.suffix = suffix;
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Fragment getItem(int position) {
            return ImageDetailFragment.newInstance(urls.get(position), suffix,
                    watermark);
        }
    }
}
