/*
 * Shows a scrolling strip of content cards in a RelativeLayout, with a centred loading spinner
 * stacked over it. The constructor builds a horizontal RecyclerView backed by PanelAdapter, plus
 * the hidden spinner. setPanelType then picks the strip's axis, its size, the card size and a
 * scroll distance from the panel side. Call setPanelType before setContentData, because the data
 * call needs that distance and a non-null panel type to play its intro: jump the list forward,
 * animate it back, then let touches and card clicks through. A main-looper handler, made on first
 * use, times those steps.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import android.content.Context;
import android.graphics.Point;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.general.utils.ScreenUtils;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.loading_progress_view.LoadingProgressView;

import java.util.ArrayList;

public class PanelSliderView extends RelativeLayout {
    private PanelAdapter mPanelAdapter;
    private RecyclerView mCustomRecyclerView;
    /**
     * Null until setPanelType is called, so the adapter is first built with null and gets the real
     * type later.
     */
    private PANEL_TYPE mPanelType;
    private PanelViewListener mPanelViewListener;
    /**
     * Pixel distance for the intro scroll along the list's axis; it stays 0 until setPanelType
     * sets it for a non-null type.
     */
    private int mScrollingValue;
    private LoadingProgressView mLoadingProgressView;
    private static final float LOADING_PROGRESS_DEFAULT_RATIO = 0.12f;
    private Utils.StaticHandler mStaticHandler;
    /**
     * Kept so that preparePanelSlider can resize the RecyclerView by changing this same params
     * object after the view has been added.
     */
    private RelativeLayout.LayoutParams innerParams;
    private String mWidgetType;
    private String mStyleID;

    public PanelSliderView(Context context, String widgetType, String styleID) {
        super(context);
        mWidgetType = widgetType;
        mStyleID = styleID;
        initView();
    }

    private void initView() {
        // Init View logic
        initRecyclerView();
        initProgressBar();
    }

    public void initRecyclerView() {

        mCustomRecyclerView = new RecyclerView(getContext());
        // Tells RecyclerView that adapter changes never change its own size, so it need not
        // re-measure itself on data updates.
        mCustomRecyclerView.setHasFixedSize(true);
        // Lets cards draw into the padding area instead of being clipped at it.
        mCustomRecyclerView.setClipToPadding(false);
        // Set LinearLayoutManager
        LinearLayoutManager customLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mCustomRecyclerView.setLayoutManager(customLinearLayoutManager);
        // Init Adapter
        mPanelAdapter = new PanelAdapter(getContext(), mPanelType, mWidgetType, mStyleID);
        mCustomRecyclerView.setAdapter(mPanelAdapter);
        // Init Params
        innerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        innerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Added before the spinner, so the spinner is drawn above the list.
        addView(mCustomRecyclerView, innerParams);
    }

    private void initProgressBar() {
        mLoadingProgressView = new LoadingProgressView(getContext());
        mLoadingProgressView.setVisibility(View.GONE);
        final Point screenSize = Utils.getScreenSize(getContext());
        final int screenMinSize = Math.min(screenSize.x, screenSize.y);
        // The spinner is 12% of the shorter screen side: a 1080 x 1920 screen gives 1080 * 0.12 =
        // 129.6, cut to a 129 px square.
        final int progressBarSize = (int) (screenMinSize * LOADING_PROGRESS_DEFAULT_RATIO);
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(progressBarSize, progressBarSize);
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        addView(mLoadingProgressView, loadingParams);
    }

    public void setPanelType(PANEL_TYPE panelType) {
        mPanelType = panelType;
        // The adapter gets the type first, before preparePanelSlider calls
        // setSizePropertiesAndUpdate on it.
        mPanelAdapter.setPanelType(mPanelType);
        // Horizontal panels (TOP, BOTTOM) pass true and vertical ones (LEFT, RIGHT) pass false to
        // ScreenUtils.getScreenSize, so the scroll distance follows the axis the list will scroll
        // on.
        if (mPanelType != null) {
            switch (mPanelType) {
                case TOP:
                    mScrollingValue = ScreenUtils.getScreenSize(getContext(), true);
                    break;
                case LEFT:
                    mScrollingValue = ScreenUtils.getScreenSize(getContext(), false);
                    break;
                case RIGHT:
                    mScrollingValue = ScreenUtils.getScreenSize(getContext(), false);
                    break;
                case BOTTOM:
                    mScrollingValue = ScreenUtils.getScreenSize(getContext(), true);
                default:
                    break;
            }
        }
        preparePanelSlider();
    }

    private void preparePanelSlider() {
        // PanelSlider item dimension params
        final float scaleFactor = ScreenUtils.getScaleFactor(getContext());
        // Card size scales with scaleFactor. At 2.0 a card is 1034 x 804 px.
        final int itemWidth = (int) (517 * scaleFactor);
        final int itemHeight = (int) (402 * scaleFactor);
        // A new manager is built on each call and swapped in at the end, replacing the one set in
        // initRecyclerView.
        LinearLayoutManager customLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // Set orientation and size params by panels orientation
        switch (mPanelType) {
            case TOP:
                // A horizontal strip spans the parent's width and is exactly one card tall.
                innerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                innerParams.height = itemHeight;
                customLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                mCustomRecyclerView.addItemDecoration(new EqualSpaceItemDecoration(Utils.dpTOpx(getContext(), 2.0f),
                        Utils.dpTOpx(getContext(), 1.2f)));

                mPanelAdapter.setSizePropertiesAndUpdate(itemWidth, itemHeight);
                break;
            case LEFT:
                // A vertical strip is exactly one card wide and spans the parent's height.
                innerParams.width = itemWidth;
                innerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                customLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                mCustomRecyclerView.addItemDecoration(new EqualSpaceItemDecoration(Utils.dpTOpx(getContext(), 1.0f),
                        Utils.dpTOpx(getContext(), 2.0f)));

                // The card width is the strip width minus two 2dp gaps and three 6dp gaps, so each
                // card is narrower than this one-card-wide strip.
                mPanelAdapter.setSizePropertiesAndUpdate(itemWidth - Utils.dpTOpx(getContext(), 2.0f) * 2 - Utils.dpTOpx(getContext(), 6.0f) * 3, itemHeight);
                break;
            case RIGHT:
                innerParams.width = itemWidth;
                innerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                customLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                mCustomRecyclerView.addItemDecoration(new EqualSpaceItemDecoration(Utils.dpTOpx(getContext(), 1.0f),
                        Utils.dpTOpx(getContext(), 2.0f)));

                // Same as LEFT, except the three gaps are 5dp each, which leaves RIGHT cards about
                // 3dp wider than LEFT cards.
                mPanelAdapter.setSizePropertiesAndUpdate(itemWidth - Utils.dpTOpx(getContext(), 2.0f) * 2 - Utils.dpTOpx(getContext(), 5.0f) * 3, itemHeight);
                break;
            case BOTTOM:
                innerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                innerParams.height = itemHeight;
                customLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                mCustomRecyclerView.addItemDecoration(new EqualSpaceItemDecoration(Utils.dpTOpx(getContext(), 2.0f),
                        Utils.dpTOpx(getContext(), 1.2f)));

                mPanelAdapter.setSizePropertiesAndUpdate(itemWidth, itemHeight);
                break;
            default:
                break;
        }

        // Installing the new manager applies the orientation chosen above.
        mCustomRecyclerView.setLayoutManager(customLinearLayoutManager);
    }

    /**
     * Plays the intro once new content is in: at 0 ms the list jumps forward by mScrollingValue,
     * at 1000 ms it smooth-scrolls back by the same amount, and at 1500 ms touches and clicks come
     * back.
     */
    public void setContentData(ArrayList<ContentItem> content) {
        mPanelAdapter.setContent(content);
        // Toggle off the cards until slider initial scroll is finished
        mPanelAdapter.toggleClick(false);
        // Disable RecyclerView touch until slider initial scroll is finished
        mCustomRecyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the list can't be dragged during the
                // intro.
                return true;
            }
        });
        setScrollingStartPosition();
        getMyHandlerInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                animateScrollingToStartPosition();
            }
        }, 1000);
        getMyHandlerInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Removing the listener gives touches back to RecyclerView's own handling.
                mCustomRecyclerView.setOnTouchListener(null);
                mPanelAdapter.toggleClick(true);
            }
        }, 1500);
    }

    /**
     * Only the adapter's content is cleared; the list's scroll position is not reset here.
     */
    public void clearContent() {
        mPanelAdapter.clearContent();
    }

    public void setPanelViewListener(PanelViewListener panelViewListener) {
        mPanelViewListener = panelViewListener;
        if (mPanelAdapter != null) {
            mPanelAdapter.setPanelViewListener(mPanelViewListener);
        }
    }

    /**
     * Jumps by the full scroll distance along the panel's axis with no animation, so the list
     * starts offset forward; it does nothing while mPanelType is null.
     */
    private void setScrollingStartPosition() {
        if (mPanelType != null) {
            switch (mPanelType) {
                case TOP:
                    mCustomRecyclerView.scrollBy(mScrollingValue, 0);
                    break;
                case LEFT:
                    mCustomRecyclerView.scrollBy(0, mScrollingValue);
                    break;
                case RIGHT:
                    mCustomRecyclerView.scrollBy(0, mScrollingValue);
                    break;
                case BOTTOM:
                    mCustomRecyclerView.scrollBy(mScrollingValue, 0);
                default:
                    break;
            }
        }
    }

    /**
     * Scrolls back by the same distance with animation, undoing setScrollingStartPosition so the
     * list settles where it began.
     */
    private void animateScrollingToStartPosition() {
        if (mPanelType != null) {
            switch (mPanelType) {
                case TOP:
                    mCustomRecyclerView.smoothScrollBy(-mScrollingValue, 0);
                    break;
                case LEFT:
                    mCustomRecyclerView.smoothScrollBy(0, -mScrollingValue);
                    break;
                case RIGHT:
                    mCustomRecyclerView.smoothScrollBy(0, -mScrollingValue);
                    break;
                case BOTTOM:
                    mCustomRecyclerView.smoothScrollBy(-mScrollingValue, 0);
                default:
                    break;
            }
        }
    }

    /**
     * The animation starts only after the view is made visible and stops before the view is
     * hidden.
     */
    public void showLoadingProgressView(boolean toShow) {
        if (toShow) {
            mLoadingProgressView.setVisibility(View.VISIBLE);
            mLoadingProgressView.startLoadingAnimation();
        } else {
            mLoadingProgressView.stopLoadingAnimation();
            mLoadingProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * Made once on first use and bound to the main looper, so the delayed runnables from
     * setContentData run on the UI thread; handleMessage is empty because only posted runnables
     * are used.
     */
    private Utils.StaticHandler getMyHandlerInstance() {
        if (mStaticHandler == null) {
            mStaticHandler = new Utils.StaticHandler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // DO NOTHING
                }
            };
        }
        return mStaticHandler;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
