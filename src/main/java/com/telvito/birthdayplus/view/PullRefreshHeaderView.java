package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The header of PullRefreshHomeListView (id pull_refresh_header in pull_refresh_header.xml): a
 * line of text telling the pull state.
 */
public class PullRefreshHeaderView extends AppCompatTextView {
    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "松开刷新";
    private static final String TEXT_REFRESHING = "正在刷新…";

    public PullRefreshHeaderView(Context context) {
        this(context, null);
    }

    public PullRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        reset();
    }

    /**
     * progress is the pull in percent of the header height; from 100 on, letting go refreshes.
     */
    public void setPullProgress(int progress) {
        setText(progress >= 100 ? TEXT_RELEASE : TEXT_PULL);
    }

    public void showPulling() {
        setText(TEXT_PULL);
    }

    /**
     * The header fully shown: waiting for the finger to lift (true) or refreshing (false).
     */
    public void showExpanded(boolean releaseToRefresh) {
        setText(releaseToRefresh ? TEXT_RELEASE : TEXT_REFRESHING);
    }

    public void reset() {
        setText(TEXT_PULL);
    }
}
