/*
 * Reports a rectangle's changes to a listener while a tracking session is open. track starts a
 * session and moveRect feeds in new corners. With no delay, each change is reported at once;
 * otherwise changes are merged and reported delay ms after the last move. A feedback time ends the
 * session after that many ms, first reporting any unreported change when a delay is set.
 */
package com.privenex.office.docview.handle;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;

public class RectTracker
{
	public interface RectChangeListener
	{
		public void onRectChanged(Rect prevRect, Rect newRect);
	}
	
	DelayedNotifier notifier = new DelayedNotifier();
	
	public boolean track(RectChangeListener listener, Rect sRect, long delay, long feedback)
	{
		return notifier.start(listener, sRect, delay, feedback);	
    }

	/**
	 * from becomes left/top and to becomes right/bottom; returns false when no session is open.
	 */
	public boolean moveRect(Point from, Point to)
	{
		return notifier.update(from.x, from.y, to.x, to.y);
	}
	
	class DelayedNotifier 
	{
		Rect lastRect = null;
		Rect currentRect = new Rect();
		RectChangeListener listener = null;
		Handler handler = null;
		long delay = 0;
		
		/**
		 * Reports lastRect to currentRect, then copies currentRect into lastRect, so a listener
		 * must copy prevRect if it keeps it.
		 */
		Runnable dispatchTask = new Runnable()
		{
			@Override
			public void run()
			{
				listener.onRectChanged(lastRect, currentRect);
				lastRect.set(currentRect);
			}
		};
		
		Runnable checkTask = new Runnable()
		{
			@Override
			public void run()
			{
				// The delay test also guards lastRect, which is only allocated when a delay is
				// set.
				if (delay > 0 && 
						(currentRect.left != lastRect.left || 
						currentRect.top != lastRect.top || 
						currentRect.right != lastRect.right || 
						currentRect.bottom != lastRect.bottom))
				{
					listener.onRectChanged(lastRect, currentRect);  
				}
				cancel();
			}
		};
		
		public boolean start(RectChangeListener l, Rect rect, long d, long feedback)
		{
			if (listener != null)
			{
				cancel();
			}
			if (l == null)
			{
				return false;
			}
			if (rect == null)
			{
				return false;
			}
			
			listener = l;
			currentRect.set(rect);

			if (d > 0)
			{
				delay = d;
				// new Handler() binds to the calling thread's Looper, so start must run on a
				// thread that has one.
				handler = new Handler();
			}
			else
			{
				delay = 0;
			}
			
			if (feedback > 0)
			{
				if (handler == null)
				{
					handler = new Handler();
				}
				handler.postDelayed(checkTask, feedback);
			}
			
			if (d > 0)
			{
				lastRect = new Rect(rect);
			}
			return true;
		}
		
		public boolean update(int left, int top, int right, int bottom)
		{
			if (listener == null)
			{
				return false;
			}
			
			if (currentRect.left != left ||
				currentRect.top != top ||
				currentRect.right != right ||
				currentRect.bottom != bottom)
			{
				// prev keeps the old object because currentRect is replaced, not mutated, so the
				// immediate callback sees two distinct rects.
				Rect prev = currentRect;
				currentRect = new Rect(left, top, right, bottom);
				if (delay == 0)
				{
					listener.onRectChanged(prev, currentRect);
				}
				else
				{
					// Example with delay 100: moves at 0 ms and 50 ms leave one dispatch, at 150
					// ms, reporting lastRect to the second rect; a move back to lastRect posts
					// nothing.
					handler.removeCallbacks(dispatchTask);
					if (currentRect.left != lastRect.left ||
						currentRect.top != lastRect.top	||
						currentRect.right != lastRect.right	||
						currentRect.bottom != lastRect.bottom)
					{
						handler.postDelayed(dispatchTask, delay);
					}					
				}	
			}
			
			return true;
		}
		
		private boolean cancel()
		{
			if (listener == null)
			{
				return false;
			}
			listener = null;
			if (handler != null)
			{
				handler.removeCallbacks(dispatchTask);
				handler.removeCallbacks(checkTask);	
				handler = null;
			}
			delay = 0;
			lastRect = null;
			return true;
		}
	}
}
