/*
 * Watches drags over its first child, which must be an AbsListView. Once a drag goes more than
 * PULL_DISTANCE downward while the list is at its top, this view takes the gesture. On lift it
 * calls the listener once, then waits until onHeaderRefreshComplete clears refreshing before it
 * can call again.
 */
package com.mx.talbetia.lord.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Holds a list; pulling the list down while it is at its top calls the header refresh listener.
 */
public class NewPullToRefreshView extends LinearLayout {
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(NewPullToRefreshView view);
	}

	/**
	 * Pixels the finger must travel downward from its ACTION_DOWN point before the drag counts as
	 * a pull.
	 */
	private static final int PULL_DISTANCE = 120;
	private OnHeaderRefreshListener headerRefreshListener;
	private float downY;
	private boolean refreshing;

	public NewPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerRefreshListener = listener;
	}

	/** Ends the refresh, so the next pull refreshes again. */
	public void onHeaderRefreshComplete() {
		refreshing = false;
	}

	private boolean atTop() {
		AbsListView list = (AbsListView) getChildAt(0);
		// At top means the first item is showing and its top edge is not above the list; an empty
		// list counts as at top.
		return list.getFirstVisiblePosition() == 0 && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		}
		// Downward moves of 120 px or less, and any move while the list is scrolled, go to the
		// list, so normal scrolling still works.
		return event.getAction() == MotionEvent.ACTION_MOVE && event.getY() - downY > PULL_DISTANCE && atTop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && event.getY() - downY > PULL_DISTANCE && !refreshing && headerRefreshListener != null) {
			refreshing = true;
			headerRefreshListener.onHeaderRefresh(this);
		}
		// Returning true keeps the rest of an intercepted gesture here, including the ACTION_UP
		// that triggers the refresh.
		return true;
	}
}
