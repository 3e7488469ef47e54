/*
 * Adds a pull-to-refresh header to a ListView. The header layout is measured up front and hidden
 * by a negative top padding equal to its height. Once a refresh listener is set, a drag that
 * starts at the top of the list reveals the header at half the finger's speed and moves it through
 * a small state machine. Releasing past the threshold expands the header and calls the listener,
 * and finishRefresh collapses it again. Each vertical move also reports its direction to an
 * optional listener, and scroll callbacks are recorded and forwarded.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.view.PullRefreshListView.RefreshListener;

public class PullRefreshHomeListView extends ListView implements
        AbsListView.OnScrollListener {

    /**
     * Past the threshold: the header is fully shown, and releasing starts a refresh.
     */
    private static final int STATE_REFRESH_TO_RELEASE = 0x00;

    /**
     * Pulling below the threshold: the header follows the finger and shows progress.
     */
    private static final int STATE_RELEASE_TO_REFRESH = 0x01;

    private static final int STATE_REFRESHING = 0x02;

    /**
     * Idle, with the header hidden above the list.
     */
    private static final int STATE_DONE = 0x03;

    private static final int STATE_LOADING = 0x04;

    private LinearLayout headerContainer;

    private int refreshState;

    private RefreshListener refreshListener;

    private LayoutInflater inflater;
    private int headerWidth;
    private int headerHeight;
    /**
     * Stays false until a refresh listener is set, so pulls do nothing before then.
     */
    private boolean refreshEnabled;
    /**
     * A pull can only start while item 0 is the first visible item.
     */
    private int firstVisibleItem;
    private boolean pulling;
    /**
     * Y at which the current pull began, and every pull distance is measured from it.
     */
    private int touchStartY;
    PullDirectionListener directionListener;

    private PullRefreshHeaderView headerView;

    private OnScrollListener scrollListener;
    /**
     * Set when a pull crosses the threshold and cleared on release.
     */
    private boolean releasedAtThreshold;

    private float lastTouchY;
    /**
     * True while the header is below the threshold, which is when pull progress may be pushed to
     * it.
     */
    private boolean canUpdateHeader = true;
    private int headerPadding;

    public PullRefreshHomeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read as a pixel size for an optional spacer above the header; it defaults to 0.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.PullRefreshListView);
        this.headerPadding = ta.getDimensionPixelSize(R.styleable.PullRefreshListView_pullRefreshListView_headerPadding, 0);
        ta.recycle();
        initHeader(context);
    }

    private void initHeader(Context context) {
        // A transparent cache color hint keeps scrolling from filling the list background with a
        // solid color.
        setCacheColorHint(0);
        inflater = LayoutInflater.from(context);
        headerContainer = (LinearLayout) inflater.inflate(R.layout.pull_refresh_header, null);
        headerView = (PullRefreshHeaderView) headerContainer
                .findViewById(R.id.pull_refresh_header);
        // Measured before any layout so that its height is known for the hiding padding and for
        // the threshold.
        measureView(headerContainer);
        headerHeight = headerContainer.getMeasuredHeight();
        headerWidth = headerContainer.getMeasuredWidth();
        // A top padding of minus the height shifts the header's content fully out of view.
        headerContainer.setPadding(0, -1 * headerHeight, 0, 0);
        headerContainer.invalidate();
        // The spacer is added first so it sits above the header, and both are non-selectable.
        if (headerPadding != 0) {
            TextView tView = new TextView(context);
            tView.setHeight(headerPadding);
            addHeaderView(tView, null, false);
        }
        addHeaderView(headerContainer, null, false);
        setOnScrollListener(this);
        refreshState = STATE_DONE;
        refreshEnabled = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    // 处理触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Direction tracking runs for every event, apart from the refresh logic and even while
        // refresh is off.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = lastTouchY - event.getY();
            lastTouchY = event.getY();
            if (directionListener != null) {
                // dy is positive when the finger moved up since the previous event.
                directionListener.onPullDirection(dy > 0);
            }
        }
        if (refreshEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Only a press at the top of the list starts a pull, and a pull already in
                    // progress keeps its start.
                    if (firstVisibleItem == 0) {
                        if (!pulling) {
                            pulling = true;
                            canUpdateHeader = true;
                            touchStartY = (int) event.getY();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    canUpdateHeader = true;
                    if (refreshState != STATE_REFRESHING
                            && refreshState != STATE_LOADING) {
                        // Released below the threshold, the header collapses without refreshing;
                        // released past it, the header expands into the refreshing state and the
                        // listener is notified. A refresh or load in progress is left alone.
                        if (refreshState == STATE_RELEASE_TO_REFRESH) {
                            refreshState = STATE_DONE;
                            updateHeaderState();
                        }
                        if (refreshState == STATE_REFRESH_TO_RELEASE) {
                            refreshState = STATE_REFRESHING;
                            updateHeaderState();
                            triggerRefresh();
                        }
                    }
                    pulling = false;
                    releasedAtThreshold = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int tempY = (int) event.getY();
                    // A drag that reaches the top after starting lower begins its pull here, from
                    // the current Y.
                    if (pulling == false && firstVisibleItem == 0) {
                        pulling = true;
                        touchStartY = tempY;
                    }
                    // The branches below run in order and can cascade within one event, because a
                    // state set by one branch is seen by the next, so DONE can become pulling and
                    // get its padding in the same move.
                    if (refreshState != STATE_REFRESHING && pulling
                            && refreshState != STATE_LOADING) {
                        if (refreshState == STATE_RELEASE_TO_REFRESH
                                && canUpdateHeader) {
                            // Progress as a percent of the threshold, in integer math: with
                            // headerHeight 100, a 150 px drag gives 150 / 2 * 100 / 100 = 75.
                            headerView.setPullProgress((tempY - touchStartY)
                                    / 2
                                    * 100
                                    / headerHeight);
                        }
                        if (refreshState == STATE_REFRESH_TO_RELEASE) {
                            // Past the threshold no progress is pushed, and setSelection(0) keeps
                            // the list pinned at the top while dragging.
                            canUpdateHeader = false;
                            setSelection(0);
                            // Dragging back under the threshold returns to pulling, and dragging
                            // to or above the start cancels to DONE.
                            if ((tempY - touchStartY) / 2 < headerHeight
                                    && (tempY - touchStartY) > 0) {
                                refreshState = STATE_RELEASE_TO_REFRESH;
                                updateHeaderState();
                            } else if ((tempY - touchStartY) <= 0) {
                                refreshState = STATE_DONE;
                                updateHeaderState();
                            }
                        }
                        if (refreshState == STATE_RELEASE_TO_REFRESH) {
                            canUpdateHeader = true;
                            setSelection(0);
                            // The threshold is crossed when half the drag reaches the header
                            // height, so with headerHeight 100 that takes a 200 px drag.
                            if ((tempY - touchStartY) / 2 >= headerHeight) {
                                refreshState = STATE_REFRESH_TO_RELEASE;
                                releasedAtThreshold = true;
                                updateHeaderState();
                            } else if ((tempY - touchStartY) <= 0) {
                                refreshState = STATE_DONE;
                                updateHeaderState();
                            }
                        }
                        if (refreshState == STATE_DONE) {
                            if ((tempY - touchStartY) > 0) {
                                refreshState = STATE_RELEASE_TO_REFRESH;
                                updateHeaderState();
                            }
                        }
                        if (refreshState == STATE_RELEASE_TO_REFRESH) {
                            // Minus the header height plus half the drag reveals the header
                            // gradually: a 150 px drag with headerHeight 100 leaves 25 px hidden.
                            headerContainer.setPadding(0, -1 * headerHeight
                                    + (tempY - touchStartY) / 2, 0, 0);
                        }
                        if (refreshState == STATE_REFRESH_TO_RELEASE) {
                            // Past the threshold the padding turns positive, pushing the header
                            // below its resting place as the finger keeps going.
                            headerContainer.setPadding(0,
                                    (tempY - touchStartY) / 2 - headerHeight,
                                    0, 0);
                        }
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    // Applies the current refresh state to the header view.
    private void updateHeaderState() {
        switch (refreshState) {
            case STATE_REFRESH_TO_RELEASE:
                logState("RELEASE_To_REFRESH");
                headerContainer.setPadding(0, 0, 0, 0);
                headerView.showExpanded(true);
                break;
            case STATE_RELEASE_TO_REFRESH:
                logState("PULL_To_REFRESH");
                headerView.showPulling();
                break;
            case STATE_REFRESHING:
                logState("REFRESHING");
                headerContainer.setPadding(0, 0, 0, 0);
                headerView.showExpanded(false);
                break;
            case STATE_DONE:
                logState("DONE");
                headerContainer.setPadding(0, -1 * headerHeight, 0, 0);
                headerView.reset();
                break;
        }
    }

    private void logState(String string) {
    }


    private void triggerRefresh() {
        // The header stays in the refreshing state until finishRefresh is called, and nothing here
        // collapses it.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Collapses the header after a refresh; until then pulls are ignored.
     */
    public void finishRefresh() {
        refreshState = STATE_DONE;
        updateHeaderState();
    }

    /**
     * Setting a listener is what turns pull handling on.
     */
    public void setonRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        this.refreshEnabled = true;
    }

    /**
     * Measures a view that has no parent yet, defaulting missing layout params to match-parent
     * width and wrap-content height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Width is measured with no parent constraint.
        int wChildSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int hChildSpec;
        // A fixed positive height is used exactly; otherwise the height is left unspecified so the
        // view reports its content height.
        if (lpHeight > 0) {
            hChildSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            hChildSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(wChildSpec, hChildSpec);
    }

}
