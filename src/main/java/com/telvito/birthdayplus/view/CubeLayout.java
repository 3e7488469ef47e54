/*
 * Lays images out on a grid of square cells inside a RelativeLayout and places each one with top
 * and left margins. setImageData must run first: it sets the column count, row count and total
 * width, sizes the layout to match, and may add a full-size background image. addCube then turns
 * cell positions and spans into pixels and loads its image with Glide.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.utils.StringUtils;

/**
 * 用来放置N多图片的view
 */
public class CubeLayout extends RelativeLayout {
    private int columns;
    private int gridHeight;
    private int gridWidth;


    public CubeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    /**
     * pos holds the column and row of the top-left cell, and width and height are spans in cells.
     * With 900 px over 3 columns, each cell is 300 px, so pos {1, 0} with a 2 by 1 span gives a
     * 600 by 300 image placed 300 px from the left.
     */
    public void addCube(int[] pos, int width, int height, String imageUrl, final String url) {
        if (pos == null) return;
        ImageView iv = new ImageView(getContext());
        // columns must be non-zero here, or the integer division throws.
        int w = gridWidth / columns;
        LayoutParams params = new LayoutParams(w * width, w * height);
        iv.setLayoutParams(params);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getContext())
                .load(imageUrl)
                .centerCrop()
                .dontAnimate()
                .into(iv);
        iv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The intent carries only the data URI; a failed start, such as no matching
                // activity, is swallowed.
                try {
                    getContext().startActivity(new Intent().setData(Uri.parse(url)));
                } catch (Exception e) {
                }
            }
        });
        params.setMargins(pos[0] * w, pos[1] * w, 0, 0);
        addView(iv);
    }


    public void setImageData(int colums, int row, int width, String imageUrl) {
        this.columns = colums;
        this.gridHeight = row;
        this.gridWidth = width;
        ViewGroup.LayoutParams param = getLayoutParams();
        param.width = gridWidth;
        // The height keeps cells square: 900 px wide with 3 columns and 2 rows gives 600 px.
        param.height = gridWidth * gridHeight / columns;
        setLayoutParams(param);
        if (StringUtils.isNotBlank(imageUrl)) {
            ImageView iv = new ImageView(getContext());
            iv.setLayoutParams(param);
            addView(iv);
            Glide.with(getContext()).load(imageUrl).centerCrop().dontAnimate().into(iv);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setColums(int count) {
        columns = Math.abs(count);
    }

}
