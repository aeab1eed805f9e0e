/*
 * Follows the finger upward while dragged. On release it either animates off the top and becomes
 * GONE, or returns to its place.
 */
package com.mx.talbetia.lord.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A full-screen ad door: pulled up far enough, it slides away and hides; pulled less, it springs
 * back.
 */
public class PullDoorView extends RelativeLayout {
	private float downY;

	public PullDoorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Positive when the finger is above where it went down. It is computed for every event, so
		// on ACTION_DOWN it uses the old downY and is ignored.
		float pulled = downY - event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Downward drags clamp to 0, so the door never moves below its place.
			setTranslationY(-Math.max(pulled, 0));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The pull must exceed a third of the height, in integers: a 900 px door needs more
			// than 300 px.
			if (pulled > getHeight() / 3) {
				animate().translationY(-getHeight()).setDuration(300).withEndAction(new Runnable() {
					@Override
					public void run() {
						setVisibility(GONE);
					}
				}).start();
			} else {
				animate().translationY(0).setDuration(200).start();
			}
			break;
		}
		return true;
	}
}
