/*
 * Shows a grid of brands taken from the "data" intent extra and drawn by BrandGridAdapter. Each
 * cell scales in through a layout animation when the grid first lays out its children.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.GridView;

import com.umeng.analytics.MobclickAgent;
import com.telvito.birthdayplus.utils.ThemeUtils;

import java.util.ArrayList;

public class StoreBrandsActivity extends BaseActivity {
	private ScaleAnimation gridAnimation;
	String logTag = "StoreBrandsActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(ThemeUtils.getTheme(getApplicationContext()));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_brands_activity);
		setTitle("精选礼品");
		ArrayList brands = (ArrayList) getIntent()
				.getSerializableExtra("data");
		GridView gridView = (GridView) findViewById(R.id.grid);
		// Width grows from 0 to full and height from half to full, both about the cell's centre.
		this.gridAnimation = new ScaleAnimation(0.0F, 1.0F, 0.5F, 1.0F,
				Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		this.gridAnimation.setDuration(100L);
		// Fill-after keeps each cell at full size when its 100 ms animation ends.
		this.gridAnimation.setFillAfter(true);
		// The controller plays the animation on each grid child in turn instead of on the grid as
		// a whole.
		gridView.setLayoutAnimation(new LayoutAnimationController(
				this.gridAnimation));
		gridView.setAdapter(new BrandGridAdapter(this,
				brands));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(logTag);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(logTag);
	}

}
