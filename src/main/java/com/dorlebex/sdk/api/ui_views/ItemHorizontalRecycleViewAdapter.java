/*
 * Horizontal-scrolling item adapter that passes a span count of 0 and a fixed row height to the
 * base adapter, optionally starting with an empty list.
 */
package com.dorlebex.sdk.api.ui_views;

import android.content.Context;

import com.dorlebex.sdk.api.structure.ContentItem;

import java.util.ArrayList;

public class ItemHorizontalRecycleViewAdapter extends ItemsBaseRecycleViewAdapter{

    /**
     * The caller's list is handed to the base adapter as given.
     */
    public ItemHorizontalRecycleViewAdapter(Context context, ArrayList<ContentItem> itemsList, int rowHeight) {
        super(context, itemsList, 0, AdapterTypeScroling.HORIZONTAL, rowHeight);

    }

    public ItemHorizontalRecycleViewAdapter(Context context, int rowHeight) {
        super(context, new ArrayList<ContentItem>(), 0, AdapterTypeScroling.HORIZONTAL, rowHeight);

    }



}
