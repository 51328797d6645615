/*
 * Vertical-scrolling item adapter that passes a span count and a row height of 0 to the base
 * adapter, optionally starting with an empty list.
 */
package com.dorlebex.sdk.api.ui_views;

import android.content.Context;

import com.dorlebex.sdk.api.structure.ContentItem;

import java.util.ArrayList;

public class ItemVerticalRecycleViewAdapter extends ItemsBaseRecycleViewAdapter {

    /**
     * ContentPanelView uses this constructor with its shared items list and the 2- or 3-column
     * count.
     */
    public ItemVerticalRecycleViewAdapter(Context context, ArrayList<ContentItem> itemsList, int spanSize) {
        super(context, itemsList, spanSize, AdapterTypeScroling.VERTICAL, 0);

    }

    public ItemVerticalRecycleViewAdapter(Context context, int spanSize) {
        super(context, new ArrayList<ContentItem>(), spanSize, AdapterTypeScroling.VERTICAL, 0);

    }

}
