/*
 * Shows a list of content items in a RecyclerView and lets the caller switch between staggered,
 * grid and linear layouts, with a centred loading indicator drawn over the list. Construction
 * builds the RecyclerView, then the adapter and scroll listener, then the layout manager, then the
 * progress view. On each scroll the listener reads the first and last visible positions and feeds
 * them to the endless-scroll handler. It also records the first one so the list can return there
 * after a configuration change rebuilds the layout manager. New data replaces the contents of
 * mItemsList, the list the adapter was built with, and the adapter is then notified.
 */
package com.dorlebex.sdk.api.ui_views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.structure.ContentData;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.loading_progress_view.LoadingProgressView;

import java.util.ArrayList;

/*
 * ContentPanelView - Contains RecycleView and handles the layout of the items list
 * Input: Items List, layoutType
 */
public class ContentPanelView extends AbstractContentPanel {

    /**
     * Fraction of the shorter screen side used as the progress view's width and height.
     */
    private static final float LOADING_PROGRESS_DEFAULT_RATIO = 0.25f;

    private RecyclerView mCustomRecyclerView;
    private GridLayoutManager mCustomGridLayoutManager;

    private StaggeredGridLayoutManager mStaggeredLayoutManager;
    private ItemVerticalRecycleViewAdapter mAdapter;

    private LoadingProgressView mLoadingProgressView;

    /**
     * Fed the first visible position, the visible count and the total item count on every scroll
     * event.
     */
    private RecycleEndlessScrollListener
            endlessScrollPagingHandler;

    /**
     * Kept when the XML constructors are used; the LayoutViewType constructor overwrites it before
     * initialisation.
     */
    private LayoutViewType mLayoutViewType = LayoutViewType.STAGGERED;

    private ArrayList<ContentItem> mItemsList = new ArrayList<ContentItem>();
    /**
     * Sized 3 so the staggered manager can write one entry per span for the 2 or 3 columns
     * getNumberOfColumns returns; only index 0 is read afterwards.
     */
    private int[] fPos = new int[3];
    private int[] lPos = new int[3];

    /**
     * First visible position from the last scroll event, used to restore the scroll offset after
     * the layout manager is replaced.
     */
    private int mCurrentVisiblePosition = 0;


    public ContentPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPanelView(context);
    }

    public ContentPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPanelView(context);
    }

    public ContentPanelView(Context context, LayoutViewType layoutViewType) {
        super(context);

        // Must be assigned before initPanelView, because initLayoutManager builds the manager from
        // this field.
        mLayoutViewType = layoutViewType;
        initPanelView(context);
    }

    /**
     * Order matters: the adapter step attaches a listener to the RecyclerView and the layout
     * manager is installed on it, so the RecyclerView must exist first. The progress view is added
     * last so it draws above the list.
     */
    public void initPanelView(Context context) {

        initRecyclerView(context);

        initAdapter();

        initLayoutManager();

        initProgressBar();

    }

    private void initProgressBar() {
        mLoadingProgressView = new LoadingProgressView(getContext());
        mLoadingProgressView.setVisibility(GONE);
        Point p = Utils.getScreenSize(getContext());
        // For a 1080 x 1920 screen: min is 1080, times 0.25 gives a 270 x 270 px indicator.
        int size = (int) (Math.min(p.x, p.y) * LOADING_PROGRESS_DEFAULT_RATIO);
        RelativeLayout.LayoutParams prParams = new LayoutParams(size, size);
        prParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mLoadingProgressView,
                prParams);
    }


    private void initRecyclerView(Context context) {
        mCustomRecyclerView = new RecyclerView(context);
        // Lets items scroll through the padding area that callers set on this RecyclerView instead
        // of being clipped at it.
        mCustomRecyclerView.setClipToPadding(false);
        RelativeLayout.LayoutParams recyclerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(mCustomRecyclerView, recyclerLayoutParams);

    }

    public RecyclerView getInnerRecyclerView() {
        return mCustomRecyclerView;
    }

    private void initLayoutManager() {
        setLayoutManagerView(mLayoutViewType);
    }

    private void initAdapter() {
        // The adapter is given the span count for the current orientation; onConfigurationChanged
        // updates it later.
        mAdapter = new ItemVerticalRecycleViewAdapter(getContext(), mItemsList, getCurrentSpanCount());

        endlessScrollPagingHandler = new RecycleEndlessScrollListener(4) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
            }
        };

        mCustomRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView customRecyclerView, int newState) {
                super.onScrollStateChanged(customRecyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                mAdapter.setIsRegularAnimation(true);

                try {

                    if (mLayoutViewType == LayoutViewType.GRID || mLayoutViewType == LayoutViewType.LINEAR_HORIZONTAL || mLayoutViewType == LayoutViewType.LINEAR_VERTICAL) {
                        // The grid manager is a LinearLayoutManager too, so this reads whichever
                        // of the three is installed.
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        fPos[0] = linearLayoutManager.findFirstVisibleItemPosition();
                        lPos[0] = linearLayoutManager.findLastVisibleItemPosition();
                        // Example: first visible 4 and last visible 10 report a visible count of 6
                        // out of mItemsList.size() items.
                        endlessScrollPagingHandler.onScroll(fPos[0], lPos[0] - fPos[0], mItemsList.size());
                    } else if (mLayoutViewType == LayoutViewType.STAGGERED) {
                        // Reads the stored staggered manager rather than the RecyclerView's, so it
                        // relies on setLayoutManagerView having created it for STAGGERED.
                        mStaggeredLayoutManager.findFirstVisibleItemPositions(fPos);
                        mStaggeredLayoutManager.findLastVisibleItemPositions(lPos);
                        endlessScrollPagingHandler.onScroll(fPos[0], lPos[0] - fPos[0], mItemsList.size());
                    }
                } catch (Exception e) {

                }

                // If the reads above throw, fPos keeps its previous values and the saved position
                // stays the same.
                mCurrentVisiblePosition = fPos[0];

            }
        });

        mCustomRecyclerView.setAdapter(mAdapter);

        if (mCurrentVisiblePosition != 0) {
            mCustomRecyclerView.scrollToPosition(mCurrentVisiblePosition);
        }

    }

    private int getCurrentSpanCount() {
        return getNumberOfColumns(getContext());
    }

    /**
     * Builds a new manager on every call, so each call resets the scroll position; callers
     * re-scroll afterwards. Only the staggered manager is kept in a field, because onScrolled
     * reads it directly.
     */
    public void setLayoutManagerView(LayoutViewType viewType) {
        mLayoutViewType = viewType;
        switch (viewType) {
            case STAGGERED:
                mStaggeredLayoutManager = new StaggeredGridLayoutManager(getCurrentSpanCount(), StaggeredGridLayoutManager.VERTICAL);
                mCustomRecyclerView.setLayoutManager(mStaggeredLayoutManager);
                break;
            case GRID:
                mCustomGridLayoutManager = new GridLayoutManager(getContext(), getCurrentSpanCount());
                mCustomRecyclerView.setLayoutManager(mCustomGridLayoutManager);
                break;
            case LINEAR_VERTICAL:
                mCustomRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                break;
            case LINEAR_HORIZONTAL:
                mCustomRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                break;
            default:
                break;
        }
    }

    /**
     * Gives 3 columns in landscape and 2 otherwise; for example, a portrait tablet gets 2.
     */
    private int getNumberOfColumns(Context context) {

        int result = 3;

        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (Utils.getIsDeviceTablet(context)) {
                result = 3;
            } else {
                result = 3;
            }
        } else {
            if (Utils.getIsDeviceTablet(context)) {
                result = 2;
            } else {
                result = 2;
            }
        }

        return result;
    }

    /*
    * Public Methods:
    */

    public void setRoundingCorenrsValue(int roundingCornersValue) {

    }

    public void setOnContentItemClickListener(IOnContentItemClickListener itemClickListener) {
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(itemClickListener);
        }
    }

    /**
     * Empties mItemsList and has the adapter clear its data and notify, leaving an empty list on
     * screen.
     */
    public void clearDataFromView() {
        mItemsList.clear();
        mAdapter.clearContentDataWithNotify();
    }

    /**
     * A null ContentData or a null item list leaves the current items unchanged. Otherwise the
     * widget type and style are set first, so the rebinding that follows uses them, and then the
     * list is replaced in place.
     */
    public void addDataAndRefreshView(ContentData contentData) {

        if (contentData != null && contentData.getContentDataItems() != null) {

            mAdapter.setWidgetTypeAndStyleID(contentData.getSourceWidgetType(), contentData.getStyleID()); // Update Adapter widget Type
            mItemsList.clear();
            mItemsList.addAll(contentData.getContentDataItems());
            mAdapter.notifyDataSetChanged();
        }


    }


    /*
    * Configuration Changes Lifecycle:
    */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int spanCount = getCurrentSpanCount();

        // The adapter gets the new span count before the layout manager is rebuilt with it. The
        // scroll back to the saved position follows, because the fresh manager starts from the
        // top.
        mAdapter.setSpanCount(spanCount, newConfig.orientation);
        setLayoutManagerView(mLayoutViewType);
        mCustomRecyclerView.scrollToPosition(mCurrentVisiblePosition);


    }

    /**
     * Starts the animation only after making the view visible, and stops it before hiding it.
     */
    public void showLoadingProgressView(boolean isShow) {

        if (isShow) {
            mLoadingProgressView.setVisibility(VISIBLE);
            mLoadingProgressView.startLoadingAnimation();
        } else {
            mLoadingProgressView.stopLoadingAnimation();
            mLoadingProgressView.setVisibility(GONE);
        }

    }

    public enum LayoutViewType {
        STAGGERED,
        GRID,
        LINEAR_VERTICAL,
        LINEAR_HORIZONTAL
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
