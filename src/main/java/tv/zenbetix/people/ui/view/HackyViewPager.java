/*
 * A ViewPager that logs any IllegalArgumentException thrown while it intercepts touches, then
 * declines that gesture. It can also fix the length of every scroll by putting its own Scroller in
 * place through reflection.
 */
package tv.zenbetix.people.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import unnamed.AdLogger;

/**
 * Extends {@link androidx.viewpager.widget.ViewPager}.
 * Ignores {@link java.lang.IllegalArgumentException} thrown from
 * {@link #onInterceptTouchEvent(android.view.MotionEvent)}.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// When interception fails, the error is logged and false is returned, so the event
			// reaches the children as if the pager had not intercepted it.
			AdLogger.INSTANCE.e(e, "onInterceptTouchEvent");
			return false;
		}
	}

	public class DurationScroller extends Scroller {

		public int duration;

		public DurationScroller(Context context, int duration) {
			super(context, new DecelerateInterpolator());
			this.duration = duration;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// The duration the pager passes in is discarded, and every scroll uses the value fixed
			// when this scroller was built.
			super.startScroll(startX, startY, dx, dy, this.duration);
		}
	}

	/**
	 * Replaces the pager's scroller through reflection so that every scroll lasts the given duration.
	 */
	public void setDurationScroll(int duration) {
		try {
			// Overwrites ViewPager's declared field named "j". If the lookup or the assignment
			// throws, the exception is logged and the pager keeps its current scroller.
			Field f = ViewPager.class.getDeclaredField("j");
			f.setAccessible(true);
			f.set(this, new DurationScroller(getContext(), duration));
		} catch (Exception e) {
			AdLogger.INSTANCE.e(e, "setDurationScroll");
		}
	}
}
