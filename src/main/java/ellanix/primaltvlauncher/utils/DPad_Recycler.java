package ellanix.primaltvlauncher.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView of the app and tile drawers (layout rv_for_app_drawers). Items take focus before
 * the list itself, so requestFocus on the list lands on an item the D-pad can move from;
 * DPad_Recycler_LayoutManager scrolls the focused item into view.
 */
public class DPad_Recycler extends RecyclerView {

	public DPad_Recycler(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
	}

	/**
	 * DPad_Recycler_LayoutManager hands each request to show a child's rectangle to this list: it
	 * scrolls just enough to show the whole rectangle.
	 */
	@Override
	public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
		Rect r = new Rect(rect);
		r.offset(child.getLeft() - child.getScrollX(), child.getTop() - child.getScrollY());
		int dx = r.left < getPaddingLeft() ? r.left - getPaddingLeft() : Math.max(0, r.right - (getWidth() - getPaddingRight()));
		int dy = r.top < getPaddingTop() ? r.top - getPaddingTop() : Math.max(0, r.bottom - (getHeight() - getPaddingBottom()));
		if (dx == 0 && dy == 0) {
			return false;
		}
		if (immediate) {
			scrollBy(dx, dy);
		} else {
			smoothScrollBy(dx, dy);
		}
		return true;
	}
}
