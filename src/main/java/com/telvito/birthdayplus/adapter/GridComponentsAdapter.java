/*
 * Fills a grid with home-screen tiles, one per GridData. Each tile shows the item's cover image,
 * loaded with Glide, and opens the item's uri through BirthdayUtils.openUri when tapped. Every
 * tile's container is sized to size[0] by size[1] pixels, so size must hold at least two values.
 * Positions 0 to 3 get their own placeholder drawable and later positions a default one.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.homeComponents.GridComponents;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import java.util.ArrayList;

public class GridComponentsAdapter extends BaseAdapter {

	ArrayList<GridComponents.GridData> items;
	Activity activity;
	private int[] size;

	public GridComponentsAdapter(ArrayList<GridComponents.GridData> items, int[] size, Activity activity) {
		this.items = items;
		this.activity = activity;
		this.size = size;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		// A fresh tile is inflated on every call, and the recycled view in arg1 is not used.
		View item = activity.getLayoutInflater().inflate(R.layout.home_component_grid, null);
		ImageView img = (ImageView) item.findViewById(R.id.img);
		FrameLayout container = (FrameLayout) item.findViewById(R.id.container);
		// The cast requires the container's parent in home_component_grid to be a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
		lp.width = size[0];
		lp.height = size[1];
		container.setLayoutParams(lp);
		GridComponents.GridData data = items.get(arg0);
		int icon;
		// The placeholder is picked by position, not by the data: position 2 gets vip_selector and
		// position 5 gets img_default.
		switch (arg0) {
		case 0:
			icon = R.drawable.gift_selector;
			break;
		case 1:
			icon = R.drawable.cake_selector;
			break;
		case 2:
			icon = R.drawable.vip_selector;
			break;
		case 3:
			icon = R.drawable.zone_selector;
			break;
		default:
			icon = R.drawable.img_default;
			break;
		}
		Glide.with(activity).load(data.cover).centerCrop().placeholder(icon).into(img);
		// Each tile gets its own listener holding the uri of the item bound at that position.
		img.setOnClickListener(new itemClickListener(data.uri));
		return item;
	}

	/**
	 * Carries one tile's uri so a tap opens it from the adapter's activity.
	 */
	class itemClickListener implements View.OnClickListener {

		String uri;

		public itemClickListener(String uri) {
			this.uri = uri;
		}

		@Override
		public void onClick(View v) {
			BirthdayUtils.openUri(activity, uri);
		}
	}

}
