/*
 * Image view that reports down, move and up touches, with their coordinates and the view's current
 * size, to an optional OnTouchListening callback.
 */
package com.selrelio.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
	OnTouchListening mOnTouchListening = null;

	public interface OnTouchListening
	{
		public void TouchListening(MotionEvent event, float touch_x, float touch_y, int imgWidth, int imgHeight);
	}
	
	public TouchImageView(Context context) {
		super(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("TouchImageView", "event.action = " + event.getAction() + " ");
		
		// Other actions, such as secondary-pointer events, are only logged and not forwarded.
		if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE) 
			|| (event.getAction() == MotionEvent.ACTION_UP))
		{
			System.out.println("getWidth():" + this.getWidth() + " getHeight():" + this.getHeight() + " event.getX():" + event.getX()
					+ " event.getY():" + event.getY());
			
			if (null != mOnTouchListening)
			{
				mOnTouchListening.TouchListening(event, event.getX(), event.getY(), this.getWidth(), this.getHeight());
			}
		}
		
		// Returning true for every event claims the gesture from its down event, so later move and
		// up events keep arriving here rather than at parent views.
		return true;
	}

	public void setOnTouchListening(OnTouchListening onTouchListening)
	{
		// Passing null stops the forwarding, but touches are still consumed.
		this.mOnTouchListening = onTouchListening;
	}
}
