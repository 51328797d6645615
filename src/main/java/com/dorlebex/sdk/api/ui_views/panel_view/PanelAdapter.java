/*
 * Fits the shared card adapter to a panel. It starts with an empty list and no size of its own,
 * then takes its cards' size and content from the panel. Taps are sent through a switch to a
 * listener of the panel's own.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import android.content.Context;

import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.ItemsBaseRecycleViewAdapter;

import java.util.ArrayList;

/**
 * The panel's cards, of the size setSizePropertiesAndUpdate gives. Taps reach the
 * PanelViewListener only while clicks are on.
 */
public class PanelAdapter extends ItemsBaseRecycleViewAdapter {

    private PanelViewListener mPanelViewListener;
    private boolean mIsClickEnabled = true;

    /**
     * The size that setSizePropertiesAndUpdate gives already suits the panel's side, so the type
     * changes nothing here.
     */
    public PanelAdapter(Context context, PANEL_TYPE panelType, String widgetType, String styleID) {
        // With HORIZONTAL, updateItemSize takes the card width from the row height of 0 and never
        // divides by the span of 0. The cards stay 0 wide until setSizePropertiesAndUpdate runs.
        super(context, new ArrayList<ContentItem>(), 0, AdapterTypeScroling.HORIZONTAL, 0);
        setWidgetTypeAndStyleID(widgetType, styleID);
    }

    public void setPanelType(PANEL_TYPE panelType) {
    }

    public void setSizePropertiesAndUpdate(int width, int height) {
        // The fixed width and height replace the base's computed width. The notify rebinds the
        // cards, so each one takes the new size and its thumbnail height.
        setItemSize(width, height);
        notifyDataSetChanged();
    }

    public void setContent(ArrayList<ContentItem> content) {
        // The base constructor keeps this same list, so it is emptied and refilled in place rather
        // than replaced.
        mItemsList.clear();
        mItemsList.addAll(content);
        notifyDataSetChanged();
    }

    public void toggleClick(boolean isClickEnabled) {
        // The flag is read only when a card is tapped. Cards that are already bound follow the new
        // value without being bound again.
        mIsClickEnabled = isClickEnabled;
    }

    public void clearContent() {
        clearContentDataWithNotify();
    }

    public void setPanelViewListener(PanelViewListener panelViewListener) {
        mPanelViewListener = panelViewListener;
    }

    @Override
    protected void onItemClick(ContentItem contentItem, int position) {
        // This overrides the base without calling it, so a listener given to
        // setOnItemClickListener is never reached from this adapter.
        if (mIsClickEnabled && mPanelViewListener != null) {
            mPanelViewListener.onItemClick(contentItem, position);
        }
    }
}
