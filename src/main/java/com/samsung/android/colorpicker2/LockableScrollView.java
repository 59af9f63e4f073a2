/*
 * A ScrollView gated by the scrollEnabled flag, which starts true; it also stores a
 * ScrollTouchListener.
 */
package com.samsung.android.colorpicker2;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

final class LockableScrollView extends ScrollView
{
	private boolean scrollEnabled = true;
	private ScrollTouchListener scrollListener;
	
	public LockableScrollView(Context context)
	{
		super(context);
	}
	
	public final void enableScrolling()
	{
		this.scrollEnabled = true;
	}
	
	public final void setScrollListener(ScrollTouchListener listener)
	{
		this.scrollListener = listener;
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event)
	{
		// While scrolling is off, touches are never intercepted, so child views keep the whole
		// gesture.
		return this.scrollEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	protected final void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY)
	{
		super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				// Only ACTION_DOWN is refused while scrolling is off; later events of a gesture
				// still reach ScrollView.
				return this.scrollEnabled && super.onTouchEvent(ev);
			}

			default:
			{
				return super.onTouchEvent(ev);
			}
		}
	}
}
