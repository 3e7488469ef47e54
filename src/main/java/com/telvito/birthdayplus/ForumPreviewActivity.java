/*
 * Full-screen pager over the image URLs passed in the "imgs" extra. It opens on the page given by
 * "position" and keeps a 1-based "current/total" counter in sync as pages change. With no URLs it
 * closes at once. Tapping the pager or the back icon also closes it.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvito.birthdayplus.adapter.ForumPreviewPagerAdapter;

import statusbar.StatusBarUtils;

import java.util.ArrayList;

public class ForumPreviewActivity extends BaseActivity {
	@BindView(R.id.img_pager)
	ViewPager imgPager;
	@BindView(R.id.tv_position)
	TextView tvPosition;

	private ArrayList<String> imageUrls;
	private int currentPosition;
	private ForumPreviewPagerAdapter pagerAdapter;
	public static final int DEFAULT_POSITION;

	static {
		DEFAULT_POSITION = 0;
	}

	private void onBackClicked(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_preview);
		setContentToStatusBar(true);
		StatusBarUtils.init(this);
		ButterKnife.bind(this);

		currentPosition = getIntent().getIntExtra("position", 0);
		imageUrls = getIntent().getStringArrayListExtra("imgs");
		// A missing or empty list ends the screen before initPager, which would otherwise read
		// imageUrls.
		if (imageUrls == null || imageUrls.size() == 0) {
			finish();
			return;
		}
		initPager();
	}

	private void initPager() {
		// The counter only appears when there is more than one image to page through.
		if (imageUrls.size() > 1) {
			tvPosition.setVisibility(View.VISIBLE);
		} else {
			tvPosition.setVisibility(View.GONE);
		}
		tvPosition.setText((currentPosition + 1) + "/" + imageUrls.size());
		pagerAdapter = new ForumPreviewPagerAdapter(getSupportFragmentManager(), null);
		imgPager.setAdapter(pagerAdapter);

		// The adapter is attached first and then filled and notified, and only after that is the
		// starting page selected, so the selected page already exists.
		pagerAdapter.addAll(imageUrls);
		pagerAdapter.notifyDataSetChanged();
		imgPager.setCurrentItem(currentPosition);

		imgPager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		imgPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// The selected page is stored and shown as a 1-based number; for example, page
				// index 2 of 5 reads "3/5".
				currentPosition = position;
				tvPosition.setText((currentPosition + 1) + "/" + imageUrls.size());
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		findViewById(com.netease.nim.uikit.R.id.iv_back).setOnClickListener(this::onBackClicked);
	}
}
