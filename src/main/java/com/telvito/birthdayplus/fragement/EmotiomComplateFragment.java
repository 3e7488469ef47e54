/*
 * Builds a paged emoji picker. On view creation it reads an emotion type from the fragment
 * arguments and fetches that type's emotions. It splits them into grid pages of up to 20 items
 * each and hands the grids to a ViewPager through EmotionPagerAdapter. Below the pager is a row of
 * dots, one per page: the current page's dot is 20dp wide and the rest are 3dp. A page-change
 * listener stretches and shrinks neighbouring dots during a swipe, using the scroll offset and the
 * offset from the previous callback. initViews must run before initPageChangeListener, because the
 * listener attaches to the pager that initViews looks up.
 */
package com.telvito.birthdayplus.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.adapter.EmotionGridViewAdapter;
import com.telvito.birthdayplus.adapter.EmotionPagerAdapter;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.EmotionDataSource;
import com.telvito.birthdayplus.utils.EmotionInputHelper;

import java.util.ArrayList;
import java.util.List;

public class EmotiomComplateFragment extends BaseEmojiFragment {
    private ViewPager viewPager;
    private LinearLayout indicatorContainer;
    private EmotionPagerAdapter adapter;
    /**
     * One dot view per page, in page order, so index i matches pager position i; rebuilt by
     * initIndicators and resized by the scroll listener.
     */
    private ArrayList<View> indicators = new ArrayList();
    /**
     * Set in initViews before initEmotionPages runs, because the data source, each grid adapter
     * and each click listener are all built from it.
     */
    private int emotionType;
    /**
     * The positionOffset from the previous onPageScrolled call; comparing the new offset with it
     * tells which way the swipe is moving.
     */
    private float lastOffset;

    /**
     * Builds one page: seven columns, with padding used as both the outer padding and the
     * horizontal gap, and double padding as the vertical gap. Item taps go to the listener
     * EmotionInputHelper creates for the current emotionType.
     */
    private GridView createGridView(List<String> data, int width, int padding, int columnWidth, int gvHeight) {
        GridView gv = new GridView(getActivity());
        gv.setSelector(android.R.color.transparent);
        gv.setNumColumns(7);
        gv.setPadding(padding, padding, padding, padding);
        gv.setHorizontalSpacing(padding);
        gv.setVerticalSpacing(padding * 2);
        gv.setLayoutParams(new ViewGroup.LayoutParams(width, gvHeight));
        gv.setAdapter(new EmotionGridViewAdapter(getActivity(), data, columnWidth, emotionType));
        AdapterView.OnItemClickListener clickListener = EmotionInputHelper.getInstance(getActivity()).createEmotionClickListener(emotionType);
        gv.setOnItemClickListener(clickListener);
        return gv;
    }

    private void initEmotionPages() {
        int width = BirthdayUtils.getDisplayWidth(getActivity());

        int padding = BirthdayUtils.dipToPx(getActivity(), 12);
        // Seven columns share the width left after eight paddings (left edge, six gaps, right
        // edge); e.g. width 1080px and padding 36px give (1080 - 288) / 7 = 113.
        int columnWidth = (width - padding * 8) / 7;
        // Height for three rows (20 items at 7 per row is 7 + 7 + 6) plus top and bottom padding
        // and two vertical gaps of 2 * padding each, 6 paddings in all; with the numbers above,
        // 113 * 3 + 216 = 555.
        int gvHeight = columnWidth * 3 + padding * 6;

        // split the emotions into pages of 20
        List<GridView> pageViews = new ArrayList<>();
        // Each page gets its own list object: after a page is handed off, a new list is started
        // instead of clearing this one.
        List<String> subList = new ArrayList<>();
        List<String> all = EmotionDataSource.getEmotions(emotionType);
        for (String emo : all) {
            subList.add(emo);
            // Example: 45 emotions make two full pages of 20 here, and the remaining 5 become a
            // third page below.
            if (subList.size() == 20) {
                pageViews.add(createGridView(subList, width, padding, columnWidth, gvHeight));
                subList = new ArrayList<>();
            }
        }
        // Adds the partial last page; with no emotions at all there are no pages, and
        // initIndicators(0) hides the dot row.
        if (subList.size() > 0) {
            pageViews.add(createGridView(subList, width, padding, columnWidth, gvHeight));

        }

        // The dots are created with the same count as the pages the adapter receives, which keeps
        // dot index and page position aligned.
        initIndicators(pageViews.size());
        adapter = new EmotionPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        // Fixes the pager to the full display width and one grid's height, so every page shows its
        // three rows without clipping.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, gvHeight);
        viewPager.setLayoutParams(layoutParams);

    }

    protected void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.vp_complate_emotion_layout);
        indicatorContainer = (LinearLayout) view.findViewById(R.id.layout_point_group);
        // Reads the type from the arguments field inherited from BaseEmojiFragment.
        emotionType = arguments.getInt("EMOTION_MAP_TYPE");
        initEmotionPages();

    }

    /**
     * Removes any earlier dots and adds size new ones, each 3dp tall with 3dp side margins; the
     * first is 20dp wide to mark page 0, the others 3dp. The row is hidden when there are fewer
     * than two pages.
     */
    public void initIndicators(int size) {
        indicators.clear();
        indicatorContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            View view = new View(getActivity());
            // The view is added before its layout params are read, because the container assigns
            // LinearLayout.LayoutParams on addView; before that getLayoutParams would return null.
            indicatorContainer.addView(view);
            view.setBackgroundResource(R.drawable.nim_face_circle);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = BirthdayUtils.dipToPx(getActivity(), 3);
            layoutParams.rightMargin = BirthdayUtils.dipToPx(getActivity(), 3);
            layoutParams.height = BirthdayUtils.dipToPx(getActivity(), 3);
            layoutParams.width = BirthdayUtils.dipToPx(getActivity(), i == 0 ? 20 : 3);
            view.setLayoutParams(layoutParams);
            indicators.add(view);
        }
        indicatorContainer.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, then view setup, then the listener, in that order: the listener needs
        // viewPager and the indicators built by initViews.
        View view = inflater.inflate(R.layout.view_chat_emotion_complate_page, container, false);
        initViews(view);
        initPageChangeListener();
        return view;
    }

    protected void initPageChangeListener() {
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Maps the pager position into the indicator range; positions at or past the dot
                // count stop the callback with no resize.
                int tempPostion = position % indicators.size();
                if (tempPostion < 0)
                    tempPostion += indicators.size();
                else if (tempPostion >= indicators.size())
                    return;
                // Both values zero means the pager has settled on a page: that page's dot becomes
                // 20dp and every other dot goes back to 3dp.
                if (positionOffset == 0f && positionOffsetPixels == 0) {
                    View clicked = indicators.get(tempPostion);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) clicked.getLayoutParams();
                    layoutParams.width = BirthdayUtils.dipToPx(getActivity(), 20);
                    clicked.setLayoutParams(layoutParams);
                    for (int i = 0; i < indicators.size(); i++) {
                        if (i != tempPostion) {
                            View view = indicators.get(i);
                            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) view.getLayoutParams();
                            layoutParams1.width = BirthdayUtils.dipToPx(getActivity(), 3);
                            view.setLayoutParams(layoutParams1);
                        }
                    }
                } else {

                    // Offset rising means a swipe toward the next page. The current dot shrinks by
                    // 17dp * offset while the next one grows by the same amount. At density 3 and
                    // offset 0.5, both become (int) 34.5 = 34px.
                    if (positionOffset - lastOffset > 0) {
                        View preview = indicators.get(tempPostion);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) preview.getLayoutParams();
                        layoutParams.width = (int) (BirthdayUtils.dipToPx(getActivity(), 20) - BirthdayUtils.dipToPx(getActivity(), 20 - 3) * positionOffset);
                        preview.setLayoutParams(layoutParams);
                        // The last page has no next dot, so only the current dot shrinks.
                        if (tempPostion + 1 < indicators.size()) {
                            View after = indicators.get(tempPostion + 1);
                            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) after.getLayoutParams();
                            layoutParams1.width = (int) (BirthdayUtils.dipToPx(getActivity(), 3) + BirthdayUtils.dipToPx(getActivity(), 20 - 3) * positionOffset);
                            after.setLayoutParams(layoutParams1);
                        }
                        for (int i = 0; i < indicators.size(); i++) {
                            if (i != tempPostion && i != tempPostion + 1) {
                                View view = indicators.get(i);
                                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) view.getLayoutParams();
                                layoutParams1.width = BirthdayUtils.dipToPx(getActivity(), 3);
                                view.setLayoutParams(layoutParams1);
                            }
                        }
                    } else if (positionOffset - lastOffset < 0) {
                        if (tempPostion + 1 < indicators.size()) {
                            View preview = indicators.get(tempPostion + 1);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) preview.getLayoutParams();
                            layoutParams.width = (int) (BirthdayUtils.dipToPx(getActivity(), 20) - BirthdayUtils.dipToPx(getActivity(), 20 - 3) * (1 - positionOffset));
                            preview.setLayoutParams(layoutParams);
                        }
                        View after = indicators.get(tempPostion);
                        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) after.getLayoutParams();
                        layoutParams1.width = (int) (BirthdayUtils.dipToPx(getActivity(), 3) + BirthdayUtils.dipToPx(getActivity(), 20 - 3) * (1 - positionOffset));
                        after.setLayoutParams(layoutParams1);
                        for (int i = 0; i < indicators.size(); i++) {
                            if (i != tempPostion && i != tempPostion + 1) {
                                View view = indicators.get(i);
                                LinearLayout.LayoutParams indicatorParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                                indicatorParams.width = BirthdayUtils.dipToPx(getActivity(), 3);
                                view.setLayoutParams(indicatorParams);
                            }
                        }
                    }
                }

                // Saved after resizing so the next call compares against this one; an unchanged
                // mid-swipe offset matches neither branch and leaves the widths as they are.
                lastOffset = positionOffset;

            }

            // The dots are driven only by scroll offsets, so selection needs no handling here.
            public void onPageSelected(int pos) {
            }
        });

    }

}
