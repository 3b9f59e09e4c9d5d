package ellanix.primaltvlauncher.utils;

import android.content.Context;
import android.util.AttributeSet;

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
}
