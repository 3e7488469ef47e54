/*
 * Draws a row of dots under a ViewPager, one per page. The dot for the shown page is stretched to
 * 20 dp and the rest stay at 3 dp. setup builds the dots and attaches a scroll listener. During a
 * swipe the listener moves width from one dot to its neighbour in step with the scroll offset, so
 * the wide mark slides between pages. The dot list and the previous offset are shared across
 * callbacks and across repeated setup calls.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import java.util.ArrayList;

public class PageIndicator {

    /**
     * Dot i belongs to page i. Each setup call rebuilds the list.
     */
    private ArrayList<View> dots = new ArrayList<>();
    /**
     * The offset from the previous scroll callback, compared with the new one to tell the swipe
     * direction.
     */
    private float lastOffset;
    private ViewPager.OnPageChangeListener attachedListener;

    public static PageIndicator create() {
        return new PageIndicator();
    }

    /**
     * A null pager or layout leaves everything unchanged. A dotCount of 0 builds no dots.
     */
    public void setup(final Context context, ViewPager viewPager, LinearLayout linearLayout, int dotCount) {
        if (viewPager == null || linearLayout == null) {
            return;
        }

        dots.clear();
        linearLayout.removeAllViews();
        for (int i = 0; i < dotCount; i++) {
            View view = new View(context);
            // The view is added before its layout params are read, because adding it gives it
            // LinearLayout params to edit.
            linearLayout.addView(view);
            view.setBackgroundResource(R.drawable.circle_indicator_red);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
                    .getLayoutParams();
            layoutParams.leftMargin = BirthdayUtils.dipToPx(context, 3);
            layoutParams.rightMargin = BirthdayUtils.dipToPx(context, 3);
            layoutParams.height = BirthdayUtils.dipToPx(context, 3);
            // The first dot starts wide whatever page the pager is on.
            layoutParams.width = i == 0 ? BirthdayUtils.dipToPx(context, 20) :
                    BirthdayUtils.dipToPx(context, 3);
            view.setLayoutParams(layoutParams);
            dots.add(view);
        }

        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A position equal to the dot count has no dot, so the callback stops before
                // indexing past the list and without updating lastOffset.
                if (position == dots.size()) {
                    return;
                }
                // A zero offset means the pager rests on a page: that dot becomes wide and all the
                // others narrow.
                if (positionOffset == 0 && positionOffsetPixels == 0) {
                    // settled on a page
                    View current = dots.get(position);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) current
                            .getLayoutParams();
                    layoutParams.width = BirthdayUtils.dipToPx(context, 20);
                    current.setLayoutParams(layoutParams);
                    for (int i = 0; i < dots.size(); i++) {
                        if (i != position) {
                            View dot = dots.get(i);
                            LinearLayout.LayoutParams dotLayout = (LinearLayout.LayoutParams) dot.getLayoutParams();
                            dotLayout.width = BirthdayUtils.dipToPx(context, 3);
                            dot.setLayoutParams(dotLayout);
                        }
                    }
                } else if (positionOffset - lastOffset > 0) {
                    // move rights
                    View current = dots.get(position);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) current
                            .getLayoutParams();
                    // Width drains from the current dot into the next as the offset rises, and the
                    // pair sums to about 23 dp. If dipToPx gives 20, 17 and 3, an offset of 0.25
                    // makes the current dot (int)(20 - 4.25) = 15 and the next (int)(3 + 4.25) =
                    // 7.
                    layoutParams.width = (int) (BirthdayUtils
                            .dipToPx(context, 20) - BirthdayUtils.dipToPx(context, 17) *
                            positionOffset);
                    current.setLayoutParams(layoutParams);

                    int right = position + 1;
                    // The last page has no right neighbour, so only its own dot changes.
                    if (right < dots.size()) {
                        View next = dots.get(right);
                        LinearLayout.LayoutParams nextLayout = (LinearLayout.LayoutParams) next.getLayoutParams();
                        nextLayout.width = (int) (BirthdayUtils.dipToPx(context, 3) + BirthdayUtils.dipToPx(context, 17) * positionOffset);
                        next.setLayoutParams(nextLayout);
                    }

                    for (int i = 0; i < dots.size(); i++) {
                        if (i != position && i != right) {
                            View dot = dots.get(i);
                            LinearLayout.LayoutParams dotLayout = (LinearLayout.LayoutParams) dot.getLayoutParams();
                            dotLayout.width = BirthdayUtils.dipToPx(context, 3);
                            dot.setLayoutParams(dotLayout);
                        }
                    }
                } else if (lastOffset - positionOffset > 0) {
                    // move lefts
                    int right = position + 1;
                    if (right < dots.size()) {
                        View next = dots.get(right);
                        LinearLayout.LayoutParams nextLayout = (LinearLayout.LayoutParams) next.getLayoutParams();
                        nextLayout.width = (int) (BirthdayUtils.dipToPx(context, 20) - BirthdayUtils.dipToPx(context, 17) * (1-positionOffset));
                        next.setLayoutParams(nextLayout);
                    }

                    View current = dots.get(position);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) current
                            .getLayoutParams();
                    layoutParams.width = (int) (BirthdayUtils
                            .dipToPx(context, 3) + BirthdayUtils.dipToPx(context, 17) *
                            (1-positionOffset));
                    current.setLayoutParams(layoutParams);

                    for (int i = 0; i < dots.size(); i++) {
                        if (i != position && i != right) {
                            View dot = dots.get(i);
                            LinearLayout.LayoutParams dotLayout = (LinearLayout.LayoutParams) dot.getLayoutParams();
                            dotLayout.width = BirthdayUtils.dipToPx(context, 3);
                            dot.setLayoutParams(dotLayout);
                        }
                    }
                }
                // An unchanged nonzero offset falls through every branch and changes no widths.
                lastOffset = positionOffset;
            }

            // Selecting a page resizes nothing on its own; widths follow only the scroll
            // callbacks.
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };


        // Removing the listener this instance attached earlier means repeated setup calls on the
        // same pager leave just one of its listeners. Otherwise the old listener would keep
        // resizing the shared dot list.
        if (attachedListener != null) {
            viewPager.removeOnPageChangeListener(attachedListener);
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
        attachedListener = pageChangeListener;
    }
}
