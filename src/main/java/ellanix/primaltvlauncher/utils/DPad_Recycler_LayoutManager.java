package ellanix.primaltvlauncher.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid layout manager that scrolls a requested child into view without regard to the focused child's visibility.
 */
public class DPad_Recycler_LayoutManager extends GridLayoutManager
{
	private int mExtraLayoutSpace = 500;

	public DPad_Recycler_LayoutManager(Context context, int spanCount)
	{
		super(context, spanCount);
	}

	/**
	 * focusedChildVisible is ignored, and the request goes straight to the parent, so the
	 * rectangle is scrolled into view even while the focused child is off screen.
	 */
	@Override
	public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate ,boolean focusedChildVisible )
	{
		return parent.requestChildRectangleOnScreen(child, rect, immediate);
	}
}
