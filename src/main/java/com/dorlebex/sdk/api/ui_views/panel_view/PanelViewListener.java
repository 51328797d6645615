/*
 * Callback that PanelSliderView hands to its adapter for card clicks.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import com.dorlebex.sdk.api.structure.ContentItem;

public interface PanelViewListener {


    public void onItemClick(ContentItem contentItem, int position);

}
