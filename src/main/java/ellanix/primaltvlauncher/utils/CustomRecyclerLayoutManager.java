/*
 * GridLayoutManager subclass that only forwards three constructors and changes no layout behavior.
 */
package ellanix.primaltvlauncher.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class CustomRecyclerLayoutManager extends GridLayoutManager {
    /**
     * This is the constructor used when the manager is named in XML; GridLayoutManager reads
     * spanCount and orientation from those attributes.
     */
    public CustomRecyclerLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomRecyclerLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CustomRecyclerLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
