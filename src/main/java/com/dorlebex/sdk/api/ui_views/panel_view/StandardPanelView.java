/*
 * Builds a slide-out panel whose content area is a PanelSliderView, and saves the panel's
 * configuration through a static parse step. initInnerPanelView creates the slider and routes item
 * taps to ContentExecutionHandler, and initShadowView creates a thin shadow strip.
 * initPanelViewsRules then places the slider, inner container, handle, bottom bar and shadow with
 * RelativeLayout rules chosen by mPanelType and mHandlePosition. The content-load callbacks show
 * or hide the slider's progress view, and the collapse and expand animation hooks clear the
 * content and hide or show the shadow. parsePanelData loads the panel's assets against the stored
 * properties and saves the new properties only when the required assets load.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.PanelView;
import com.dorlebex.sdk.api.general.ContentExecutionHandler;
import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.structure.ContentItem;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Standard Content Slider Panel
 * <p/>
 * <p/>
 * Content is {@link ContentItem} dynamic JSON
 */
public class StandardPanelView extends AbstractPanelView {
    /**
     * parsePanelData also writes this value into the parsed properties under the key
     * PanelView.TAG.
     */
    public static final String TAG = StandardPanelView.class.getSimpleName();

    /**
     * The panel inner slider view
     */
    private PanelSliderView mPanelSliderView;


    /**
     * The constructor adds no setup of its own; the slider and the shadow are built later in
     * initInnerPanelView and initShadowView.
     */
    public StandardPanelView(Context context, JSONObject config) {
        super(context, config);
    }

    @Override
    protected void setShowable(boolean showable) {
    }


    @Override
    protected void invokeViewAction(int actionForClearItemData) {

    }

    /**
     * Init the panel inner view with panel parameters
     */
    @Override
    protected void initInnerPanelView() { // PanelSliderView contains the content views
        // The slider gets the panel widget type string and mStyleId, the same pair that the click
        // listener below passes to ContentExecutionHandler.
        mPanelSliderView = new PanelSliderView(getContext(), WidgetType.WIDGET_TYPE_PANEL
                .getStringValue(), mStyleId);

        // A generated id is needed because initPanelViewsRules anchors the bottom bar to the
        // slider with BELOW, ALIGN_LEFT and ALIGN_RIGHT rules that refer to this id.
        mPanelSliderView.setId(Utils.generateViewId());
        mPanelSliderView.setBackgroundColor(mPanelBgColor);
        // initPanelViewsRules later reads back this same params object and, for LEFT and RIGHT
        // panels, adds an ABOVE rule to it.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // we insert the panel slider view to the inner views container
        mInnerContainer.addView(mPanelSliderView, lp);

        PanelViewListener panelViewListener = new PanelViewListener() {

            @Override
            public void onItemClick(ContentItem contentItem, int pos) {
                // The flag drops to false before dispatch, so further taps are ignored until
                // ContentExecutionHandler calls onRestoreClick; if that callback never comes, item
                // clicks stay blocked.
                if (mAllowClickHandling) {
                    mAllowClickHandling = false; // de-bouncing
                    ContentExecutionHandler.handleContentItemClick(getContext(), contentItem, WidgetType.WIDGET_TYPE_PANEL.getStringValue(),
                            mStyleId, pos, true, new ContentExecutionHandler.IOnHandleClickListener() {
                                @Override
                                public void onRestoreClick() {
                                    mAllowClickHandling = true; //return to accept click
                                }
                            });
                }
            }
        };

        mPanelSliderView.setPanelViewListener(panelViewListener);
    }


    @Override
    protected void setContentAndRefresh(ArrayList<ContentItem> contentItems) {
        // A null or empty list is ignored, so the slider keeps what it already shows instead of
        // being cleared.
        if (contentItems != null && !contentItems.isEmpty()) {
            mPanelSliderView.setContentData(contentItems);
        }
    }

    /**
     * Content data load is started
     */
    @Override
    protected void onContentDataLoadStarted() {
        mPanelSliderView.showLoadingProgressView(true);
    }

    /**
     * Content data load is ended
     */
    @Override
    protected void onContentDataLoadEnded() {
        // A normal end and a failure (below) both just hide the progress view; neither shows
        // anything else here.
        mPanelSliderView.showLoadingProgressView(false);
    }

    /**
     * Content data load is failed
     */
    @Override
    protected void onContentDataLoadFailed() {
        mPanelSliderView.showLoadingProgressView(false);
    }

    /**
     * the animation of collapse panel is ended
     * hide the shadow line and clear the content UI
     */
    @Override
    protected void onCollapsePanelAnimationEnded() {
        // The base behaviour runs first, and then the shadow is hidden and clearContent is called
        // on the slider, so a collapsed panel holds no item views until content is set again.
        super.onCollapsePanelAnimationEnded();
        mShadowLine.setVisibility(INVISIBLE);
        mPanelSliderView.clearContent();
    }

    /**
     * the animation of expand panel is started
     */
    @Override
    protected void onExpandPanelAnimationStarted() {
        super.onExpandPanelAnimationStarted();
        // The shadow is shown at the start of expansion, while the collapse hook hides it only
        // after the collapse animation ends.
        mShadowLine.setVisibility(VISIBLE);
    }

    /**
     * clear the panel content
     */
    @Override
    protected void clearPanelContent() {
        mPanelSliderView.clearContent();
    }


    /**
     * Create new background drawable for the shadow line according to panel type
     */
    protected void createShadowLineBg() {
        // Each gradient runs from the parsed color to 0, a fully transparent color int; the chosen
        // orientation puts the dark end on the side that touches the inner container, as placed by
        // initPanelViewsRules.
        int[] colors = {Color.parseColor("#dd000000"), 0};
        GradientDrawable shadowLineGradient = null;
        // If mPanelType matches none of the four cases, the drawable stays null and the shadow
        // line is given a null background.
        switch (mPanelType) {
            case TOP:
                shadowLineGradient = new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM, colors);
                break;
            case LEFT:
                shadowLineGradient = new GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT, colors);
                break;
            case RIGHT:
                shadowLineGradient = new GradientDrawable(
                        GradientDrawable.Orientation.RIGHT_LEFT, colors);
                break;
            case BOTTOM:
                shadowLineGradient = new GradientDrawable(
                        GradientDrawable.Orientation.BOTTOM_TOP, colors);
                break;
        }
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices take the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mShadowLine.setBackground(shadowLineGradient);
        } else {
            mShadowLine.setBackgroundDrawable(shadowLineGradient);
        }
    }

    /**
     * Init shadow view
     */
    @Override
    protected void initShadowView() {
        // This must run before initPanelViewsRules, which calls createShadowLineBg and sets layout
        // params on mShadowLine.
        mShadowLine = new LinearLayout(getContext());
        LayoutParams shadowParams = new LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, Utils.dpTOpx(getContext(), 3.0F));
        mContainer.addView(mShadowLine, shadowParams);
        // An alpha of 0.2 softens the gradient further, and the line starts invisible until
        // onExpandPanelAnimationStarted shows it.
        mShadowLine.setAlpha(0.2F);
        mShadowLine.setVisibility(INVISIBLE);
    }

    @Override
    public void setPanelColor(int color) {
        super.setPanelColor(color);
        // The null check covers calls made before initInnerPanelView has created the slider; in
        // that case only the super call runs, and the slider takes mPanelBgColor when it is
        // created.
        if (mPanelSliderView != null) {
            mPanelSliderView.setBackgroundColor(mPanelBgColor);
        }
    }

    /**
     * Init the panel views layout params according to panel type
     */
    @Override
    protected void initPanelViewsRules() {
        // we have to create updated shadow according to panel type
        createShadowLineBg();

        // New params objects are attached to each view first and filled with rules in the switch
        // below; each view keeps a reference to the same object, so those rules take effect at the
        // next layout pass.
        LayoutParams panelContainerRules = new LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(panelContainerRules);

        LayoutParams innerContainerRules = new LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mInnerContainer.setLayoutParams(innerContainerRules);

        // The slider's existing params are reused rather than replaced, so initInnerPanelView must
        // have run first; the cast assumes they are of this class's LayoutParams type.
        LayoutParams panelSliderRules = (LayoutParams)
                mPanelSliderView.getLayoutParams();

        mPanelSliderView.setLayoutParams(panelSliderRules);

        LayoutParams poweredByRules = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomBarContainer.setLayoutParams(poweredByRules);

        LayoutParams bgHandleRules =
                new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        mPanelHandle.setLayoutParams(bgHandleRules);

        LayoutParams shadowLineRules = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Utils.dpTOpx(getContext(), 3.0F));
        mShadowLine.setLayoutParams(shadowLineRules);

        // The 6dp margin keeps a START or END handle off the panel corner; a CENTER handle gets no
        // margin.
        int margin = Utils.dpTOpx(getContext(), 6);

        // There is no default case: any other mPanelType keeps only the wrap-content params set
        // above, with no edge or anchor rules.
        switch (mPanelType) {
            case TOP:
                mPanelSliderView.setPanelType(PANEL_TYPE.TOP);
                innerContainerRules.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                innerContainerRules.width = ViewGroup.LayoutParams.MATCH_PARENT;
                innerContainerRules.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                poweredByRules.addRule(RelativeLayout.BELOW, mPanelSliderView.getId());

                // In a TOP panel both the handle and the shadow sit below the inner container, on
                // the side away from the top edge.
                bgHandleRules.addRule(RelativeLayout.BELOW, mInnerContainer.getId());

                shadowLineRules.addRule(RelativeLayout.BELOW, mInnerContainer.getId());
                shadowLineRules.width = ViewGroup.LayoutParams.MATCH_PARENT;
                shadowLineRules.height = Utils.dpTOpx(getContext(), 3.0F);

                // Only TOP and BOTTOM panels show the powered-by text; LEFT and RIGHT set it
                // INVISIBLE, which still keeps its space in the layout.
                mPoweredByTextView.setVisibility(VISIBLE);

                // For horizontal panels the handle position maps to left, center or right; END
                // aligns with the inner container's right edge, not with the parent's.
                switch (mHandlePosition) { //START LEFT
                    case START:
                        bgHandleRules.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        bgHandleRules.leftMargin = margin;
                        break;
                    case CENTER:
                        bgHandleRules.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        break;
                    case END:
                        bgHandleRules.addRule(RelativeLayout.ALIGN_RIGHT, mInnerContainer.getId());
                        bgHandleRules.rightMargin = margin;
                        break;
                }
                panelContainerRules.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                break;
            // Side panels fill the height, and the bottom bar is pinned to the parent's bottom and
            // matched to the slider's width; the slider is placed ABOVE it so the two do not
            // overlap.
            case LEFT:

                mPanelSliderView.setPanelType(PANEL_TYPE.LEFT);
                innerContainerRules.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                innerContainerRules.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                innerContainerRules.height = ViewGroup.LayoutParams.MATCH_PARENT;

                bgHandleRules.addRule(RelativeLayout.RIGHT_OF, mInnerContainer.getId());

                poweredByRules.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                poweredByRules.addRule(RelativeLayout.ALIGN_RIGHT, mPanelSliderView.getId());
                poweredByRules.addRule(RelativeLayout.ALIGN_LEFT, mPanelSliderView.getId());
                poweredByRules.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                panelSliderRules.addRule(RelativeLayout.ABOVE, mBottomBarContainer.getId());

                shadowLineRules.addRule(RelativeLayout.RIGHT_OF, mInnerContainer.getId());
                shadowLineRules.width = Utils.dpTOpx(getContext(), 3.0F);
                shadowLineRules.height = ViewGroup.LayoutParams.MATCH_PARENT;

                mPoweredByTextView.setVisibility(INVISIBLE);

                // For side panels the handle position maps along the vertical axis: top, center,
                // or aligned to the inner container's bottom.
                switch (mHandlePosition) { //START LEFT
                    case START:
                        bgHandleRules.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        bgHandleRules.topMargin = margin;
                        break;
                    case CENTER:
                        bgHandleRules.addRule(RelativeLayout.CENTER_VERTICAL);
                        break;
                    case END:
                        bgHandleRules.addRule(RelativeLayout.ALIGN_BOTTOM, mInnerContainer.getId());
                        bgHandleRules.bottomMargin = margin;
                        break;
                }

                panelContainerRules.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            // RIGHT mirrors LEFT: the handle and the shadow go LEFT_OF the inner container instead
            // of RIGHT_OF, and the panel is pinned to the parent's right edge.
            case RIGHT:
                mPanelSliderView.setPanelType(PANEL_TYPE.RIGHT);
                innerContainerRules.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                innerContainerRules.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                innerContainerRules.height = ViewGroup.LayoutParams.MATCH_PARENT;

                bgHandleRules.addRule(RelativeLayout.LEFT_OF, mInnerContainer.getId());

                poweredByRules.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                poweredByRules.addRule(RelativeLayout.ALIGN_RIGHT, mPanelSliderView.getId());
                poweredByRules.addRule(RelativeLayout.ALIGN_LEFT, mPanelSliderView.getId());
                poweredByRules.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                panelSliderRules.addRule(RelativeLayout.ABOVE, mBottomBarContainer.getId());

                shadowLineRules.addRule(RelativeLayout.LEFT_OF, mInnerContainer.getId());
                shadowLineRules.width = Utils.dpTOpx(getContext(), 3.0F);
                shadowLineRules.height = ViewGroup.LayoutParams.MATCH_PARENT;

                mPoweredByTextView.setVisibility(INVISIBLE);

                switch (mHandlePosition) { //START LEFT
                    case START:
                        bgHandleRules.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        bgHandleRules.topMargin = margin;
                        break;
                    case CENTER:
                        bgHandleRules.addRule(RelativeLayout.CENTER_VERTICAL);
                        break;
                    case END:
                        bgHandleRules.addRule(RelativeLayout.ALIGN_BOTTOM, mInnerContainer.getId());
                        bgHandleRules.bottomMargin = margin;
                        break;
                }
                panelContainerRules.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case BOTTOM:
                mPanelSliderView.setPanelType(PANEL_TYPE.BOTTOM);
                // BOTTOM anchors the inner container below the handle instead of to a parent edge,
                // while the shadow sits above the inner container and the whole panel is pinned to
                // the parent's bottom.
                innerContainerRules.addRule(RelativeLayout.BELOW, mPanelHandle.getId());
                innerContainerRules.width = ViewGroup.LayoutParams.MATCH_PARENT;
                innerContainerRules.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                shadowLineRules.addRule(RelativeLayout.ABOVE, mInnerContainer.getId());
                shadowLineRules.width = ViewGroup.LayoutParams.MATCH_PARENT;
                shadowLineRules.height = Utils.dpTOpx(getContext(), 3.0F);

                poweredByRules.addRule(RelativeLayout.BELOW, mPanelSliderView.getId());
                mPoweredByTextView.setVisibility(VISIBLE);

                switch (mHandlePosition) { //START LEFT
                    case START:
                        bgHandleRules.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        bgHandleRules.leftMargin = margin;
                        break;
                    case CENTER:
                        bgHandleRules.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        break;
                    case END:
                        bgHandleRules.addRule(RelativeLayout.ALIGN_RIGHT, mInnerContainer.getId());
                        bgHandleRules.rightMargin = margin;
                        break;
                }
                panelContainerRules.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
        }
    }

    /**
     * Parse the panel data externally
     *
     * @param context    - context
     * @param properties - panel properties
     * @return true = successful parse false = failure
     */
    public static boolean parsePanelData(Context context, JSONObject properties) {
        // When properties is null, no work is done and the method returns false.
        boolean success = false;
        if (properties != null) {
            // The caller's JSONObject is changed in place: TAG is stored in it before any asset
            // loads, and on success this same object is saved.
            try {
                // for db key
                properties.put(PanelView.TAG, TAG);
                // The previously saved properties, stored under the same key, are passed to every
                // loadAsset call together with the new ones.
                JSONObject oldProperties = DatabaseManager.getInstance(context).getConfigTable()
                        .loadProperties(PanelView.TAG);

                // go over all needed assets
                AssetUtil.loadAsset(context, oldProperties, properties, "btnOpenDefaultSponsoredUrl");
                AssetUtil.loadAsset(context, oldProperties, properties, "btnOpenedUrl");
                AssetUtil.loadAsset(context, oldProperties, properties, "btnClosedUrl");
                AssetUtil.loadAsset(context, oldProperties, properties, "contentItemHandleBtnOpenUrl");
                // Only the results from here on decide success. btnUnlockUrl, btnLockUrl and
                // dorlebexIcon are chained, so each later asset is tried only if the earlier one
                // loaded, and the four calls above never change the result.
                success = AssetUtil.loadAsset(context, oldProperties, properties, "btnUnlockUrl");

                if (success) {
                    success = AssetUtil.loadAsset(context, oldProperties, properties, "btnLockUrl");
                }

                // dorlebex icon
                if (success) {
                    success = AssetUtil.loadAsset(context, oldProperties, properties, "dorlebexIcon");
                }

                // The properties are saved only when all three chained assets loaded; otherwise
                // insertProperties is not called.
                if (success) {
                    DatabaseManager.getInstance(context).getConfigTable().insertProperties(PanelView.TAG, properties);
                }
            } catch (Exception e) {
                // Any exception, whether from JSON handling, asset loading or the insert itself,
                // turns the result into false and is logged under PanelView.TAG.
                success = false;
                SDKLogger.printErrorLog(PanelView.TAG, "Error when trying to parse dorlebex PanelView properties"
                        + e.getMessage());
            }
        }
        return success;
    }


}
