/*
 * A ListView with a pull-down header that triggers a refresh, plus a callback when scrolling stops
 * with the last item visible. The header is measured once and hidden above the top by a negative
 * top padding equal to its height. onScroll records whether the list is at its top, and
 * onTouchEvent uses that to track a downward drag. The drag moves the header by a third of the
 * finger travel and steps through the states. Releasing past the threshold enters REFRESHING and
 * calls the refresh listener; the caller must then call finishRefresh to hide the header. Pull
 * handling stays off until a refresh listener is set.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvito.birthdayplus.R;

public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {
    private RefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private LayoutInflater inflater;
    private LinearLayout headerView;
    private ImageView arrowImage;
    private TextView tipText;
    private ProgressBar progressBar;

    /**
     * Receives every scroll callback after this class handles it, because the list registers
     * itself as its own scroll listener.
     */
    private OnScrollListener externalScrollListener;

    private boolean refreshEnabled;
    /**
     * True while a pull that began with the first item visible is in progress; cleared on
     * ACTION_UP or ACTION_CANCEL.
     */
    private boolean dragging;
    /**
     * Set when a drag crosses into RELEASE_TO_REFRESH, so that falling back to PULL_TO_REFRESH
     * plays the reverse arrow rotation exactly once.
     */
    private boolean releasePending;
    /**
     * The Y position where the pull began. All drag distances are measured from it.
     */
    private int touchStartY;
    /**
     * Copied from onScroll. A pull can only start while it is 0.
     */
    private int firstVisibleItem;
    private boolean lastItemVisible;

    /**
     * Holds one of the four state constants below. It decides the header's look and how touches
     * are interpreted.
     */
    private int state;

    private final static int NONE = 3;
    private final static int PULL_TO_REFRESH = 1;
    private final static int RELEASE_TO_REFRESH = 0;
    private final static int REFRESHING = 2;

    private RotateAnimation rotateUp;
    private RotateAnimation rotateDown;
    /**
     * The header's natural height. It serves both as the hidden offset and as the pull threshold,
     * scaled by 3.
     */
    private int headerHeight;
    private int topSpacing;

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.PullRefreshListView);
        topSpacing = typedArray.getDimensionPixelSize(
                R.styleable.PullRefreshListView_refreshTopSpacing, 0);
        typedArray.recycle();
        initView(context);
    }

    private void initView(Context context) {
        this.setCacheColorHint(context.getResources().getColor(2131100582));
        inflater = LayoutInflater.from(context);
        headerView = (LinearLayout) inflater.inflate(R.layout.common_list_header, null);
        arrowImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
        arrowImage.setMinimumWidth(70);
        arrowImage.setMinimumHeight(50);
        progressBar = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
        tipText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        int headerWidth = headerView.getMeasuredWidth();
        // Top padding of minus the height moves the whole header above the visible area.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();
        // An optional fixed-height spacer, added as a non-selectable header ahead of the pull
        // header.
        if (topSpacing != 0) {
            TextView lv = new TextView(context);
            lv.setHeight(topSpacing);
            addHeaderView(lv, null, false);
        }
        addHeaderView(headerView, null, false);
        // Replacing this with setOnScrollListener from outside would stop the tracking of the
        // first and last items, so outside listeners go through setExternalScrollListener.
        setOnScrollListener(this);

        // Both rotations pivot on the arrow's centre, and fillAfter keeps the arrow at its final
        // angle after the animation.
        rotateUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setInterpolator(new LinearInterpolator());
        rotateUp.setDuration(250);
        rotateUp.setFillAfter(true);

        rotateDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setInterpolator(new LinearInterpolator());
        rotateDown.setDuration(200);
        rotateDown.setFillAfter(true);

        state = NONE;
        refreshEnabled = false;
    }

    /**
     * Measures a view that has no parent yet. When no layout params are set it assumes
     * match-parent width and wrap-content height. A positive fixed height is measured exactly;
     * otherwise the height is unconstrained, so the view reports its natural height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    public void setExternalScrollListener(OnScrollListener l) {
        this.externalScrollListener = l;
    }

    /**
     * Ends a refresh by returning to NONE, which hides the header again and restores the arrow
     * image.
     */
    public void finishRefresh() {
        state = NONE;
        updateHeader();
    }

    /**
     * Starts a refresh from code, showing the header at full height with the spinner. It notifies
     * the listener just as a completed pull does.
     */
    public void startRefresh() {
        state = REFRESHING;
        headerView.setPadding(0, 0, 0, 0);
        progressBar.setVisibility(View.VISIBLE);
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.GONE);
        tipText.setText("正在获取新内容...");

        this.notifyRefresh();
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // An empty list never counts as showing its last item, so no load-more request is made for
        // it.
        lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;

        if (externalScrollListener != null) {
            externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A scroll that comes to rest on the last item asks for more.
        if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private void updateHeader() {
        // Applies the current state to the header's arrow, spinner, text and top padding. It only
        // reads state and releasePending, so callers set those first.
        switch (state) {
            case RELEASE_TO_REFRESH:
                arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.startAnimation(rotateUp);
                tipText.setText("松手即可刷新...");
                break;
            case PULL_TO_REFRESH:
                progressBar.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.VISIBLE);
                // 是由RELEASE_To_REFRESH状态转变来的
                if (releasePending) {
                    releasePending = false;
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateDown);
                }
                tipText.setText("下拉可以刷新...");
                break;
            case REFRESHING:
                headerView.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                tipText.setText("正在获取新内容...");
                break;
            case NONE:
                // Hides the header again and swaps the arrow image back in after a refresh.
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                progressBar.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                arrowImage.setImageResource(R.drawable.common_refresh_arrow);
                tipText.setText("刷新完毕！");
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches pass straight to the list until a refresh listener has been set.
        if (refreshEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull can start only when the first item is visible.
                    if (firstVisibleItem == 0 && !dragging) {
                        dragging = true;
                        touchStartY = (int) event.getY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int currentY = (int) event.getY();
                    // Also lets a pull begin partway through a gesture, once the list has scrolled
                    // back to its top. The start point is then the spot where the top was reached.
                    if (!dragging && firstVisibleItem == 0) {
                        dragging = true;
                        touchStartY = currentY;
                    }
                    // state 4 is never assigned in this class
                    if (state != REFRESHING && dragging && state != 4) {
                        // The blocks below run in order within one event, so a state changed by an
                        // earlier block is handled again by a later one. setSelection(0) keeps the
                        // list pinned to its top while the header is pulled.
                        if (state == RELEASE_TO_REFRESH) {
                            this.setSelection(0);
                            if (((currentY - touchStartY) / 3 < headerHeight)
                                    && (currentY - touchStartY > 0)) {
                                state = PULL_TO_REFRESH;
                                updateHeader();
                            } else if (currentY - touchStartY <= 0) {
                                state = NONE;
                                updateHeader();
                            }
                        }
                        if (state == PULL_TO_REFRESH) {
                            this.setSelection(0);
                            // The threshold is three times the header height. With a 60 px header,
                            // a drag of 180 px gives 180 / 3 = 60 and switches to release, while
                            // 179 px gives 59 and stays in pull.
                            if ((currentY - touchStartY) / 3 >= headerHeight) {
                                state = RELEASE_TO_REFRESH;
                                releasePending = true;
                                updateHeader();
                            } else if (currentY - touchStartY <= 0) {
                                state = NONE;
                                updateHeader();
                            }
                        }

                        if (state == NONE) {
                            if (currentY - touchStartY > 0) {
                                state = PULL_TO_REFRESH;
                                updateHeader();
                            }
                        }
                        // The padding follows a third of the drag. With a 60 px header and a 90 px
                        // drag, the top padding becomes -60 + 30 = -30, showing half the header.
                        if (state == PULL_TO_REFRESH) {
                            headerView.setPadding(0, -1
                                    * headerHeight + (currentY - touchStartY) / 3, 0, 0);
                        }

                        if (state == RELEASE_TO_REFRESH) {
                            headerView.setPadding(0, (currentY - touchStartY) / 3 - headerHeight,
                                    0, 0);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture hides the header unless a refresh is already running.
                    if (state != REFRESHING) {
                        state = NONE;
                        updateHeader();
                    }
                    dragging = false;
                    releasePending = false;
                    break;
                case MotionEvent.ACTION_UP:
                    // Releasing in PULL_TO_REFRESH hides the header. Releasing in
                    // RELEASE_TO_REFRESH starts the refresh and notifies the listener, and the
                    // header stays shown until finishRefresh.
                    if (state != REFRESHING && state != 4) {
                        if (state == PULL_TO_REFRESH) {
                            state = NONE;
                            updateHeader();
                        }
                        if (state == RELEASE_TO_REFRESH) {
                            state = REFRESHING;
                            updateHeader();
                            notifyRefresh();
                        }
                    }
                    dragging = false;
                    releasePending = false;
                    break;
            }
        }
        // The event always reaches ListView as well, so normal scrolling continues alongside the
        // pull tracking.
        return super.onTouchEvent(event);
    }

    /**
     * An overload that takes only BaseAdapter and passes it unchanged to ListView.
     */
    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Setting a listener also switches on pull handling in onTouchEvent.
     */
    public void setonRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        this.refreshEnabled = true;
    }

    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Called from onScrollStateChanged each time scrolling goes idle with the last item visible,
     * so it can be called more than once for the same end of the list.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
