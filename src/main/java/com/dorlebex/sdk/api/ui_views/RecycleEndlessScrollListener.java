package com.dorlebex.sdk.api.ui_views;

/**
 * Asks for the next page once the end of the list comes within visibleThreshold items.
 */
public abstract class RecycleEndlessScrollListener {

    private final int mVisibleThreshold;
    private int mCurrentPage = 0;
    // The total item count when the last page was asked for
    private int mLoadedTotal = 0;

    public RecycleEndlessScrollListener(int visibleThreshold) {
        mVisibleThreshold = visibleThreshold;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    /**
     * Calls onLoadMore once for each total: the next page is asked for only after the list grew.
     * A list that shrank, such as one cleared, starts again at page 1.
     */
    public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount < mLoadedTotal) {
            mCurrentPage = 0;
            mLoadedTotal = 0;
        }
        if (totalItemCount > mLoadedTotal
                && firstVisibleItem + visibleItemCount + mVisibleThreshold >= totalItemCount) {
            mLoadedTotal = totalItemCount;
            mCurrentPage++;
            onLoadMore(mCurrentPage, totalItemCount);
        }
    }
}
