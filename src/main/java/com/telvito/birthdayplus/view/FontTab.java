/*
 * Shows a horizontally scrolling, centered row of text tabs built from FilterTabEntity items, with
 * thin separators between neighbours and the selected tab in white. setTabs stores the list, the
 * selection and the activity, then builds the row. Every click updates the selection and the tab's
 * state, tells the listener, then clears and rebuilds every tab view to recolor them. The listener
 * must be set through setOnItemClickLitener before setTabs to hear the first-build callback.
 */
package com.telvito.birthdayplus.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.entity.FilterTabEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import java.util.ArrayList;

public class FontTab extends HorizontalScrollView {
    ArrayList<FilterTabEntity> tabs;
    private OnTabSelectedListener tabListener;

    private LinearLayout container;
    private int viewWidth = 0;
    private int selectedIndex = 0;
    private Activity activity;

    public FontTab(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    private void initViews(Context context) {
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER);
        addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void rebuildTabs(boolean firstTime) {
        // Building waits until setTabs has supplied a non-empty list and an activity; an empty
        // list leaves the previous tab views in place.
        if (tabs == null || tabs.size() == 0 || activity == null || container == null)
            return;
        // Before the first measure pass viewWidth is 0, so it falls back to 200 dp.
        if (viewWidth == 0) {
            viewWidth = BirthdayUtils.dipToPx(MyApplication.getInstance().getApplicationContext(), 200);
        }

        LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Separator width is one dp in pixels halved with integer division, so 3 px gives 1 px and
        // 1 px gives 0; the height of 25 is raw pixels.
        LinearLayout.LayoutParams splitLayoutParams = new LinearLayout.LayoutParams(BirthdayUtils.dipToPx(activity, 1) / 2, 25);
        int px = BirthdayUtils.dipToPx(activity, 15);

        container.removeAllViews();
        for (int index = 0; index < tabs.size(); index++) {
            FilterTabEntity tab = tabs.get(index);
            TextView textView = new TextView(activity);
            textView.setText(tab.getName());
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);
            int top = BirthdayUtils.dipToPx(activity, 3);
            textView.setPadding(px, top, px, top);
            textView.setTextColor(selectedIndex == index ? getResources().getColor(R.color.white) : Color.parseColor("#fdc0bd"));
            textView.setOnClickListener(new TabClickListener(tab, index, true));
            if (index == 0) {
                // Only a first build reports a selection, and it reports the tab at index 0 with
                // false, whatever selectedIndex is.
                if (tabListener != null && firstTime) {
                    tabListener.onTabSelected(tab, false);
                }
            }
            container.addView(textView, tabLayoutParams);

            //在每个Item之间插入分隔线
            if (index != tabs.size() - 1) {
                // Every tab but the last is followed by a separator, so n tabs give n - 1
                // separators.
                ImageView splitView = new ImageView(activity);
                splitView.setBackgroundColor(Color.parseColor("#fdc0bd"));
                splitView.setLayoutParams(splitLayoutParams);
                container.addView(splitView);
            }
        }

        postInvalidate();
    }

    public void setTabs(ArrayList<FilterTabEntity> tabs, int selectedIndex, Activity activity) {
        this.tabs = tabs;
        this.activity = activity;
        // getMeasuredWidth is 0 before layout, which rebuildTabs replaces with its 200 dp
        // fallback.
        this.viewWidth = getMeasuredWidth();
        this.selectedIndex = selectedIndex;
        rebuildTabs(true);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
    }

    /**
     * 设置点击事件
     */
    public void setOnItemClickLitener(OnTabSelectedListener listener) {
        tabListener = listener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(FilterTabEntity tab, boolean isResized);
    }

    class TabClickListener implements View.OnClickListener {
        FilterTabEntity entity;
        int position;
        boolean notifyListener;

        public TabClickListener(FilterTabEntity entity, int position, boolean notifyListener) {
            this.entity = entity;
            this.position = position;
            this.notifyListener = notifyListener;
        }

        @Override
        public void onClick(View v) {
            // Clicking the selected tab while its state is -1 does nothing: no state change, no
            // callback and no rebuild.
            if (selectedIndex == position && entity.getState() == -1) {
                return;
            }
            int nextState;
            // Re-clicking the selected tab toggles its state, turning 0 into 1 and any other value
            // into 0; switching to another tab keeps that tab's state.
            if (selectedIndex == position) {
                nextState = entity.getState() == 0 ? 1 : 0;
            } else {
                nextState = entity.getState();
            }
            entity.setState(nextState);
            selectedIndex = position;
            if (tabListener != null) {
                tabListener.onTabSelected(entity, notifyListener);
            }
            rebuildTabs(false);
        }
    }

}
