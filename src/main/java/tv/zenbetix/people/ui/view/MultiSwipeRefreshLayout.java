/*
 * A SwipeRefreshLayout whose pull-to-refresh gesture may start only when a registered child is
 * shown and already scrolled to its top.
 */
package tv.zenbetix.people.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

	public View[] swipeableChildren;

	public MultiSwipeRefreshLayout(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	public boolean canChildScrollUp() {
		// With no children registered this returns true, so the refresh gesture never starts. Null
		// entries and hidden views are skipped, and the first shown view that cannot scroll up
		// allows the refresh.
		if (swipeableChildren != null && swipeableChildren.length > 0) {
			for (View view : swipeableChildren) {
				if (view != null && view.isShown() && !view.canScrollVertically(-1)) {
					return false;
				}
			}
		}

		return true;
	}

	public void setSwipeableChildren(int... ids) {
		swipeableChildren = new View[ids.length];

		for (int i = 0, l = ids.length; i < l; i++) {
			// Ids are looked up among this layout's descendants, so call this after inflation. An
			// id that is not found leaves a null entry, which canChildScrollUp skips.
			swipeableChildren[i] = findViewById(ids[i]);
		}
	}

	public void setSwipeableChildren(View... views) {
		swipeableChildren = new View[views.length];
		// The views are copied into a new array, so later writes to the caller's array do not
		// change the registered set.
		System.arraycopy(views, 0, swipeableChildren, 0, views.length);
	}
}
