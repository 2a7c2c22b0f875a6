/*
 * Asks for the next page when the grid's last visible item comes within visibleThreshold items of
 * the end, then waits for the item count to grow before it asks again. loading starts true, so the
 * first count only records the size and arms the listener. Subclasses supply onLoadMore, which
 * gets page numbers 1, 2, 3 and so on.
 */
package com.example.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;
    private GridLayoutManager layoutManager;

    public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        int total = layoutManager.getItemCount();

        // The list was cleared or shrunk
        if (total < previousTotalItemCount) {
            previousTotalItemCount = total;
            // An emptied list disarms the listener until items arrive again, just as at the start.
            if (total == 0) loading = true;
        }
        // The previous load has arrived
        if (loading && total > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = total;
        }
        // Example: with 20 items and last visible position 16, 16 + 5 = 21 > 20, so onLoadMore(1,
        // 20) runs and nothing more is asked until the count exceeds 20.
        if (!loading && lastVisible + visibleThreshold > total) {
            currentPage++;
            onLoadMore(currentPage, total);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
