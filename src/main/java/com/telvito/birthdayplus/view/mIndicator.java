/*
 * Renders a horizontally scrolling row of filter or sort tabs from a list of FilterTabEntity. Each
 * state change rebuilds every tab view in refreshTabs: setTabs, setCurrentPosition,
 * setIndicatorSelected, a tab click, and a new measured width. Each tab shows its label, a
 * selection color and background, and a right-hand icon chosen from the entity's enabled flag and
 * sortOrder. Clicking a tab selects it or toggles its sort order, writes the order back into the
 * entity, and notifies OnTabSelectedListener. setTabs must be called first; until tabs and
 * activity are set, refreshTabs does nothing.
 */
package com.telvito.birthdayplus.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.entity.FilterTabEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.TintUtils;

import java.util.ArrayList;

public class mIndicator extends HorizontalScrollView {
    private int currentPosition = 0;
    private LinearLayout container;
    ArrayList<FilterTabEntity> tabs;
    private Activity activity;
    /**
     * Width in pixels shared among the tabs. It is a 200 dp fallback until onMeasure supplies the
     * view's measured width.
     */
    private int itemWidth = 0;
    private OnTabSelectedListener listener;
    /**
     * Chooses which filter icon an enabled tab shows.
     */
    private boolean indicatorSelected;

    public interface OnTabSelectedListener {
        void onItemSelected(FilterTabEntity entity);
    }

    public mIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }


    /**
     * Rebuilds all tab views from tabs and currentPosition. When callBack is true, tab 0 is
     * reported to the listener during the rebuild.
     */
    private void refreshTabs(boolean callBack) {
        if (tabs == null || tabs.size() == 0 || activity == null || container == null) {
            return;
        }
        if (itemWidth == 0) {
            itemWidth = BirthdayUtils.dipToPx(MyApplication.getInstance().getApplicationContext(), 200.0F);
        }


        Drawable normalTop = getResources().getDrawable(2131231423);
        Drawable normalDown = getResources().getDrawable(2131231422);
        Drawable activeTop = TintUtils.createTintedDrawable(activity, 2131231423, R.color.grey);
        Drawable activeDown = TintUtils.createTintedDrawable(activity, 2131231422, R.color.grey);
        Drawable disable = getResources().getDrawable(2131231425);

        Drawable activeDisable = getResources().getDrawable(2131231427);

        normalTop.setBounds(0, 0, normalTop.getMinimumWidth(), normalTop.getMinimumHeight());
        normalDown.setBounds(0, 0, normalDown.getMinimumWidth(), normalDown.getMinimumHeight());
        disable.setBounds(0, 0, disable.getMinimumWidth(), disable.getMinimumHeight());
        activeDisable.setBounds(0, 0, activeDisable.getMinimumWidth(), activeDisable.getMinimumHeight());
        activeTop.setBounds(0, 0, activeTop.getMinimumWidth(), activeTop.getMinimumHeight());
        activeDown.setBounds(0, 0, activeDown.getMinimumWidth(), activeDown.getMinimumHeight());

        // Up to four tabs split itemWidth evenly. With more, each tab is half as wide and the row
        // scrolls. For example, with 1080 px and 3 tabs each is 360; with 6 tabs each is 540, for
        // a 3240 px row.
        int tabWidth = tabs.size() <= 4 ? tabs.size() : 2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth / tabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        container.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            FilterTabEntity entity = tabs.get(i);
            View view = activity.getLayoutInflater().inflate(2131493658, null);
            TextView btnTab = (TextView) view.findViewById(R.id.btn_tab);
            LinearLayout llTab = (LinearLayout) view.findViewById(R.id.ll_tab);

            String tabText = entity.getLabel();
            btnTab.setText(tabText);

            // The selected tab gets the first color; all others use grey.
            int colorIndex = currentPosition == i ? 2131100483 : R.color.grey;
            btnTab.setTextColor(getResources().getColor(colorIndex));

            int sort = entity.getSortOrder();
            // isEnabled true always shows the filter icon, marked while a filter is chosen. Otherwise sortOrder −1 shows no arrow,
            // 0 a down arrow and any other value an up arrow. The selected tab uses the untinted
            // icons and the rest use the grey-tinted ones.
            Drawable drawableRight = entity.isEnabled() ? (indicatorSelected ? activeDisable : disable) : sort == -1 ? null : sort == 0 ? (currentPosition == i ? normalDown : activeDown) : (currentPosition == i ? normalTop : activeTop);
            btnTab.setCompoundDrawables(null, null, drawableRight, null);
            llTab.setBackgroundResource(currentPosition == i ? 2131233081 : 2131233082);

            // Each handler captures its entity and index from this pass. Rebuilding replaces them,
            // so stale positions do not remain.
            btnTab.setOnClickListener(new TabClickHandler(entity, i));

            if (i == 0) {
                if (listener != null && callBack) {
                    listener.onItemSelected(entity);
                }
            }
            container.addView(view, lp);
        }
        postInvalidate();
    }


    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the old width to detect a change. Without the check, every measure pass would
        // rebuild the tabs.
        int oldWidth = itemWidth;
        itemWidth = getMeasuredWidth();
        // Tabs built at another width (such as the fallback) are rebuilt at the measured one.
        if (itemWidth > 0 && itemWidth != oldWidth) {
            refreshTabs(false);
            // Measures again because refreshTabs replaced the children after the first measure.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Rebuilds the tabs without notifying the listener. The position is not checked against the
     * tab count.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        refreshTabs(false);
    }

    public void setTabs(ArrayList<FilterTabEntity> tabs, Activity activity) {
        setTabs(activity, tabs, null, -1);
    }

    /**
     * Shows the tabs with the one whose value is tabValue selected (tab 0 when none matches),
     * gives it tabOrder unless that is -1, and reports the selected tab to the listener.
     */
    public void setTabs(Activity activity, ArrayList<FilterTabEntity> tabs, String tabValue, int tabOrder) {
        this.tabs = tabs;
        this.activity = activity;
        // Resets to tab 0 first, so a null or unmatched tabValue selects the first tab. With
        // duplicate values the last match wins.
        currentPosition = 0;
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getValue().equals(tabValue)) {
                currentPosition = i;
                if (tabOrder != -1) {
                    tabs.get(i).setSortOrder(tabOrder);
                }
            }
        }
        refreshTabs(false);
        // Reports the selected tab once, after the views are rebuilt. An empty list produces no
        // callback.
        if (listener != null && tabs.size() > 0) {
            listener.onItemSelected(tabs.get(currentPosition));
        }
    }

    /** Marks the filter tab (the enabled one) as holding a chosen filter. */
    public void setIndicatorSelected(boolean selected) {
        indicatorSelected = selected;
        refreshTabs(false);
    }

    public void setOnItemClickLitener(OnTabSelectedListener onItemClickLitener) {
        this.listener = onItemClickLitener;
    }

    /**
     * Click handler bound to one tab's entity and index when the tabs are built.
     */
    class TabClickHandler implements View.OnClickListener {
        int position;
        FilterTabEntity entity;

        public TabClickHandler(FilterTabEntity entity, int position) {
            this.entity = entity;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Re-clicking the selected tab with no sort order (−1) is ignored, so no callback or
            // rebuild happens.
            if (currentPosition == position && entity.getSortOrder() == -1) {
                return;
            }
            // Re-clicking the selected tab flips its order: 0 becomes 1, and any other value
            // becomes 0. Clicking another tab keeps that tab's order. The entity in the caller's
            // list is changed in place.
            entity.setSortOrder(currentPosition == position ? entity.getSortOrder() == 0 ? 1 : 0 : entity.getSortOrder());
            currentPosition = position;
            if (listener != null) {
                listener.onItemSelected(entity);
            }
            // The listener hears the new selection before the views are redrawn to show it.
            refreshTabs(false);
        }
    }
}
