package com.dorlebex.sdk.api.ui_views.panel_view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Property;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.server_connect.BaseConnectionClient;
import com.dorlebex.sdk.api.structure.ContentData;
import com.dorlebex.sdk.api.structure.ContentItem;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A panel on one side of the screen that a handle opens and closes. It starts collapsed, only its
 * handle showing: the container slides out toward the panel's side by the inner container's size.
 * Expanding slides it back and loads its content from the config's content address.
 * <p/>
 * The config names the side (panelType: TOP, LEFT, RIGHT or BOTTOM), the handle's place along it
 * (handlePosition: START, CENTER or END), the style (styleId), the panel colour (panelBgColor)
 * and the content address (contentUrl).
 */
public abstract class AbstractPanelView extends RelativeLayout {

    private static final String TAG = AbstractPanelView.class.getSimpleName();

    private static final long PANEL_ANIMATION_DURATION = 300;

    // The panel's assets that parsePanelData saves, shown on the handle while collapsed and expanded
    private static final String HANDLE_COLLAPSED_ASSET = "btnClosedUrl";
    private static final String HANDLE_EXPANDED_ASSET = "btnOpenedUrl";

    public enum HANDLE_POSITION {
        START,
        CENTER,
        END
    }

    protected String mStyleId;
    protected int mPanelBgColor;
    protected PANEL_TYPE mPanelType;
    protected HANDLE_POSITION mHandlePosition;
    protected boolean mAllowClickHandling = true;

    // Holds the inner container, the handle and the shadow line
    protected RelativeLayout mContainer;
    protected RelativeLayout mInnerContainer;
    protected LinearLayout mBottomBarContainer;
    protected TextView mPoweredByTextView;
    protected TextView mPanelHandle;
    protected View mShadowLine;

    private final String mContentUrl;
    private boolean mIsExpanded = false;

    public AbstractPanelView(Context context, JSONObject config) {
        super(context);
        mPanelType = PANEL_TYPE.valueOf(config.optString("panelType", PANEL_TYPE.BOTTOM.name()));
        mHandlePosition = HANDLE_POSITION.valueOf(config.optString("handlePosition", HANDLE_POSITION.CENTER.name()));
        mStyleId = config.optString("styleId");
        mContentUrl = config.optString("contentUrl");
        setPanelColor(Color.parseColor(config.optString("panelBgColor", "#ffffff")));

        mContainer = new RelativeLayout(context);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mInnerContainer = new RelativeLayout(context);
        mInnerContainer.setId(Utils.generateViewId());
        // Collapsed at first: the offset needs the inner container's size, known once it is laid
        // out, and is applied again whenever that size changes.
        mInnerContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (!mIsExpanded && (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)) {
                    getSlideProperty().set(mContainer, getCollapsedOffset());
                }
            }
        });
        mContainer.addView(mInnerContainer);

        mBottomBarContainer = new LinearLayout(context);
        mBottomBarContainer.setId(Utils.generateViewId());
        mBottomBarContainer.setGravity(Gravity.CENTER);
        mBottomBarContainer.setBackgroundColor(mPanelBgColor);
        mPoweredByTextView = new TextView(context);
        mPoweredByTextView.setText("Powered by Dorlebex");
        mPoweredByTextView.setTextColor(Color.DKGRAY);
        mPoweredByTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mBottomBarContainer.addView(mPoweredByTextView);
        mInnerContainer.addView(mBottomBarContainer);

        mPanelHandle = new TextView(context);
        mPanelHandle.setId(Utils.generateViewId());
        mPanelHandle.setGravity(Gravity.CENTER);
        mPanelHandle.setTextColor(Color.WHITE);
        int handlePadding = Utils.dpTOpx(context, 8);
        mPanelHandle.setPadding(handlePadding * 2, handlePadding, handlePadding * 2, handlePadding);
        mPanelHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsExpanded) {
                    collapsePanel();
                } else {
                    expandPanel();
                }
            }
        });
        mContainer.addView(mPanelHandle);
        updatePanelHandle();

        // The slider must be in the inner container before the shadow is made, and both before
        // the rules place them.
        initInnerPanelView();
        initShadowView();
        initPanelViewsRules();
    }

    /**
     * The handle shows the asset of its state when it is on file, else a placeholder with the
     * word for what a tap does: green to open, grey to close.
     */
    private void updatePanelHandle() {
        File handleFile = AssetUtil.getAssetFile(getContext(), mIsExpanded ? HANDLE_EXPANDED_ASSET : HANDLE_COLLAPSED_ASSET);
        mPanelHandle.setBackground(Utils.getAssetDrawable(getContext(), handleFile,
                Color.parseColor(mIsExpanded ? "#616161" : "#43a047")));
        mPanelHandle.setText(handleFile.exists() ? "" : (mIsExpanded ? "Close" : "Open"));
    }

    private Property<View, Float> getSlideProperty() {
        return mPanelType == PANEL_TYPE.LEFT || mPanelType == PANEL_TYPE.RIGHT ? View.TRANSLATION_X : View.TRANSLATION_Y;
    }

    /**
     * How far the container moves toward the panel's side to leave only the handle showing.
     */
    private float getCollapsedOffset() {
        switch (mPanelType) {
            case TOP:
                return -mInnerContainer.getHeight();
            case LEFT:
                return -mInnerContainer.getWidth();
            case RIGHT:
                return mInnerContainer.getWidth();
            default:
                return mInnerContainer.getHeight();
        }
    }

    private void slidePanel(float offset, Animator.AnimatorListener listener) {
        ObjectAnimator slide = ObjectAnimator.ofFloat(mContainer, getSlideProperty(), offset);
        slide.setDuration(PANEL_ANIMATION_DURATION);
        slide.addListener(listener);
        slide.start();
    }

    private void expandPanel() {
        mIsExpanded = true;
        updatePanelHandle();
        slidePanel(0f, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                onExpandPanelAnimationStarted();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                loadContentData();
            }
        });
    }

    private void collapsePanel() {
        mIsExpanded = false;
        updatePanelHandle();
        slidePanel(getCollapsedOffset(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onCollapsePanelAnimationEnded();
            }
        });
    }

    /**
     * Fetches the content off the main thread, then shows it on the main thread.
     */
    private void loadContentData() {
        clearPanelContent();
        onContentDataLoadStarted();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ContentData contentData = ContentData.parseContentData(
                        BaseConnectionClient.sendGetRequest(mContentUrl));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (contentData != null) {
                            setContentAndRefresh(contentData.getContentDataItems());
                            onContentDataLoadEnded();
                        } else {
                            SDKLogger.printErrorLog(TAG, "Failed to load panel content from " + mContentUrl);
                            onContentDataLoadFailed();
                        }
                    }
                });
            }
        }).start();
    }

    protected abstract void setShowable(boolean showable);

    protected abstract void invokeViewAction(int actionForClearItemData);

    protected abstract void initInnerPanelView();

    protected abstract void setContentAndRefresh(ArrayList<ContentItem> contentItems);

    protected abstract void onContentDataLoadStarted();

    protected abstract void onContentDataLoadEnded();

    protected abstract void onContentDataLoadFailed();

    protected abstract void clearPanelContent();

    protected abstract void initShadowView();

    protected abstract void initPanelViewsRules();

    protected void onExpandPanelAnimationStarted() {
    }

    protected void onCollapsePanelAnimationEnded() {
    }

    public void setPanelColor(int color) {
        mPanelBgColor = color;
    }
}
