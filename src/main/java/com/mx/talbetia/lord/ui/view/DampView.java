/*
 * Stretches the head view given to setView while the scroll view, already at its top, is dragged
 * downward. When the finger lifts or the gesture is cancelled, the head animates back to normal
 * size. Without a head it behaves as a plain ScrollView.
 */
package com.mx.talbetia.lord.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView whose head view stretches when the view is pulled down at its top, and springs
 * back when let go.
 */
public class DampView extends ScrollView {
	private View head;
	private float downY = -1;

	public DampView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setView(View view) {
		head = view;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (head != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float pulled = event.getY() - downY;
				if (getScrollY() == 0 && pulled > 0 && head.getHeight() > 0) {
					head.setPivotY(0);
					// The scale grows by half the pull over the head's height: a 200 px pull on a
					// 400 px head gives 1 + 200 / 2 / 400 = 1.25. Pivot 0 makes it grow downward
					// from its top edge.
					head.setScaleY(1 + pulled / 2 / head.getHeight());
					// Consuming the move keeps the ScrollView from also scrolling while the head
					// stretches.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				head.animate().scaleY(1).setDuration(200).start();
				break;
			}
		}
		return super.onTouchEvent(event);
	}
}
