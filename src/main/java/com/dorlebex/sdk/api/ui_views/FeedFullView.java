/*
 * Builds a full-screen feed screen: a vertical gradient background, a staggered ContentPanelView
 * filling the screen, a top bar with an exit button and parental-lock icon, and a bottom bar.
 * Gradient colours come from the optional properties JSON, which is also passed to both bars. Exit
 * clicks on the top bar go to the close listener the caller registers. Content data, item clicks
 * and the loading indicator are all passed through to the content panel.
 */
package com.dorlebex.sdk.api.ui_views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.structure.ContentData;

import org.json.JSONObject;

/*
* Feed Full View:
* 
* 1. Contains ContentPanelView 
* 2. Dorlebex Bottom Layout Bar 
*/
public class FeedFullView extends FrameLayout {

    // Child Views:
    private DorlebexBottomBar mDorlebexBottomBar;
    private ContentPanelView mContentPanelView;
    private DorlebexTopBar mDorlebexTopBar;

    private OnClickListener mCloseBtnClickListener = null;

    private ContentData mContentData;

    /**
     * May be null; the gradient then uses its default colours.
     */
    private JSONObject mPropertiesObject;


    public FeedFullView(Context context, JSONObject properties) {
        super(context);

        mPropertiesObject = properties;
        initView();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        SDKLogger.printDebbugLog("HERE", ">>>>FeedFullVeiw: onConfigurationChanged");

    }

    private void initView() {
        RelativeLayout mainContainerLayout = new RelativeLayout(getContext());
        mainContainerLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Create Setup BG Colors for View:
        String colorStart = "#98e0ff";
        String colorCenter = "#e0e4ed";
        String colorEnd = "#98e0ff";

        // Each key falls back to the same default as above when it is absent.
        if (mPropertiesObject != null) {
            colorStart = mPropertiesObject.optString("mainBgColorStart", "#98e0ff");
            colorCenter = mPropertiesObject.optString("mainBgColorCenter", "#e0e4ed");
            colorEnd = mPropertiesObject.optString("mainBgColorEnd", "#98e0ff");
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
        // malformed colour in the properties fails view construction.
        GradientDrawable grad = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor(colorStart), Color.parseColor(colorCenter), Color.parseColor(colorEnd)});

        // setBackground exists from API 16; older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mainContainerLayout.setBackground(grad);
        } else {
            mainContainerLayout.setBackgroundDrawable(grad);
        }

        // Init Top bar, bottom Bar menu and recycle content panel view:
        // Top View (exit / Parental Lock)
        mDorlebexTopBar = new DorlebexTopBar(getContext(), false, WidgetType.WIDGET_TYPE_FEED.getStringValue(), mPropertiesObject);
        mDorlebexTopBar.setId(Utils.generateViewId());

        mDorlebexTopBar.setDorlebexTopBarListener(new DorlebexTopBar.DorlebexTopBarListener() {
            @Override
            public void onExitClicked(View v) {
                if (mCloseBtnClickListener != null) {
                    // The close listener always receives a null View rather than the clicked
                    // button.
                    mCloseBtnClickListener.onClick(null);
                }
            }
        });

        mDorlebexTopBar.showParentalLockIcon(true);


        // Bottom View:
        mDorlebexBottomBar = new DorlebexBottomBar(getContext(), mPropertiesObject);
        mDorlebexBottomBar.setId(Utils.generateViewId());

        // Center ContentPanel:
        mContentPanelView = new ContentPanelView(getContext(), ContentPanelView.LayoutViewType.STAGGERED);

        Point pScreenSize = Utils.getScreenSize(getContext());

        // Both bars use the same fraction of the longer screen side: on a 1080 x 1920 screen, 1920
        // x 0.061458334 gives 118 px.
        int bottomBarHeightPixels = (int) (Math.max(pScreenSize.x, pScreenSize.y) * 0.061458334f);
        int topBarHeightPixels = (int) (Math.max(pScreenSize.x, pScreenSize.y) * 0.061458334f);

        // The padding keeps the first and last rows clear of the overlaid bars, while the panel's
        // clipToPadding(false) lets items scroll underneath them.
        mContentPanelView.getInnerRecyclerView().setPadding(0, topBarHeightPixels, 0, bottomBarHeightPixels); // Making some space for top and bottom bars
        mContentPanelView.setId(Utils.generateViewId());

        // Add center content panel
        RelativeLayout.LayoutParams contentPanelParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The content panel is added before both bars so the bars draw on top of it in the
        // RelativeLayout.
        mainContainerLayout.addView(mContentPanelView, contentPanelParams);

        // Add Top View (exit / Parental Lock)
        RelativeLayout.LayoutParams topBarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mainContainerLayout.addView(mDorlebexTopBar, topBarParams);

        // Add Bottom Button Bar Layout:
        RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainContainerLayout.addView(mDorlebexBottomBar, bottomBarParams);

        addView(mainContainerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Styling runs before the data is handed over. A null argument stores null, so isViewEmpty
     * then returns false, but it leaves the panel's current items on screen.
     */
    public void setContentDataAndRefresh(ContentData contentData) {
        mContentData = contentData;

        applyViewStyling();

        if (mContentData != null) {
            mContentPanelView.addDataAndRefreshView(mContentData);
        }

    }

    private void applyViewStyling() {

        if (mContentData != null) {
            mContentPanelView.setRoundingCorenrsValue(mContentData.getViewItemCorenrRadiusPx());
        }

    }

    /**
     * Installs a fresh top-bar listener; like the one from initView, it reads
     * mCloseBtnClickListener at click time, so later calls simply replace the target.
     */
    public void setOnCloseButtonClickListenr(OnClickListener clickListener) {
        mCloseBtnClickListener = clickListener;
        if (mDorlebexBottomBar != null) {
            mDorlebexTopBar.setDorlebexTopBarListener(new DorlebexTopBar.DorlebexTopBarListener() {
                @Override
                public void onExitClicked(View v) {
                    if (mCloseBtnClickListener != null) {
                        mCloseBtnClickListener.onClick(null);
                    }
                }
            });
        }

    }

    public void setOnContentItemClickListener(AbstractContentPanel.IOnContentItemClickListener itemClickListener) {
        if (mContentPanelView != null) {
            mContentPanelView.setOnContentItemClickListener(itemClickListener);
        }
    }

    public DorlebexBottomBar getViewBottomBar() {
        return mDorlebexBottomBar;
    }

    public void showLoadingProgressView(boolean isShow) {

        if (mContentPanelView != null) {
            mContentPanelView.showLoadingProgressView(isShow);
        }

    }

    /**
     * True only when data has been set and its item list is empty; before any data arrives it
     * returns false.
     */
    public boolean isViewEmpty() {

        return mContentData != null && mContentData.getContentDataItems().isEmpty();
    }
}
