package com.teldalin.venus.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Base of the pull-to-refresh containers of the news screens: holds the view that is pulled
 * (refreshableView) and the directions a pull may start from (Mode). Subclasses say when the
 * content sits at its start or end, so that a pull there can begin.
 */
public abstract class PullToRefreshBase extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;
	}

	protected View refreshableView;

	private Mode mode = Mode.PULL_FROM_START;

	public PullToRefreshBase(Context context) {
		super(context);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		super(context);
		this.mode = mode;
	}

	/** True when the content is at its start and a pull from the start may begin. */
	protected abstract boolean isReadyForPullStart();

	/** True when the content is at its end and a pull from the end may begin. */
	protected abstract boolean isReadyForPullEnd();
}
