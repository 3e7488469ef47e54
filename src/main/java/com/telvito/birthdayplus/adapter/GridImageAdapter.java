/*
 * Shows a grid of avatar images from a list of image URL strings. IMAGE_SUFFIX is added to each
 * URL before Glide loads it, with img_default as the placeholder. getImgHeight gives a cell size
 * that fits six cells across the screen width after 25dp are taken off.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import java.util.ArrayList;

import org.litepal.R;

public class GridImageAdapter extends BaseAdapter {

	private ArrayList<String> list;
	private Activity context;
	/**
	 * Added to the end of every list entry before loading, so "a.jpg" is requested as "a.jpg-m2".
	 */
	public static final String IMAGE_SUFFIX = "-m2";

	public GridImageAdapter(Activity context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		View v = context.getLayoutInflater().inflate(
				R.layout.avatar_grid_item, null);
		ImageView image = (ImageView) v.findViewById(R.id.image);
		Glide.with(context).load(list.get(arg0) + IMAGE_SUFFIX).placeholder(R.drawable.img_default).into(image);
		return v;
	}
	
	/**
	 * Integer division: with a 1080px screen and dipToPx turning 25dp into 75px, each cell is
	 * (1080 - 75) / 6 = 167px.
	 */
	public int getImgHeight(){
		//calculate per icon width and height, expect:6 icon per line
		int iconPerLine = 6;
		return (getScreenWidth() - BirthdayUtils.dipToPx(context, 25)) / iconPerLine;
	}
	
	/**
	 * Reads the width in pixels of the activity's default display, or 0 when there is no activity.
	 */
	public  int getScreenWidth() {
		if (context == null)
			return 0;
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

}
