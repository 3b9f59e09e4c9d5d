/*
 * Scroll listener that starts loading the next page once a LinearLayoutManager list is scrolled to
 * its end. Subclasses supply loadMoreItems, and isLoading gates each trigger.
 */
package ellanix.primaltvlauncher.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {
    private LinearLayoutManager layoutManager;

    /**
     * Supporting only LinearLayoutManager.
     */
    protected PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        // With 10 children shown from position 40 of 50 items, 10 + 40 >= 50 fires. While
        // isLoading() is true, repeats are blocked, and position -1 (no visible item) never loads.
        if (!isLoading() && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
            if (firstVisibleItemPosition >= 0) {
                loadMoreItems();
            }
        }
    }

    protected abstract void loadMoreItems();

    public abstract boolean isLoading();
}
