package com.dorlebex.sdk.api.ui_views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.general.assets_handling.ImageAssetsUtils;
import com.dorlebex.sdk.api.general.utils.Utils;

import org.json.JSONObject;

/**
 * The bar at the bottom of the feed, as tall as FeedFullView's padding for it.
 */
public class DorlebexBottomBar extends RelativeLayout {

    /**
     * properties may be null; its bottomBarColor colours the bar while no bar asset is on file.
     */
    public DorlebexBottomBar(Context context, JSONObject properties) {
        super(context);
        setMinimumHeight(getBarHeight(context));
        String barColor = properties != null ? properties.optString("bottomBarColor", "#01579b") : "#01579b";
        setBackground(Utils.getAssetDrawable(context,
                ImageAssetsUtils.getAssetFile(context, ImageAssetsUtils.APP_ASSET_TYPE.BOTTOM_BAR),
                Color.parseColor(barColor)));
        // Clickable, so touches on the bar do not reach the list below.
        setClickable(true);
    }

    /**
     * The height FeedFullView reserves for each bar: 118 px of the 1920 px design's long side.
     */
    static int getBarHeight(Context context) {
        Point screenSize = Utils.getScreenSize(context);
        return (int) (Math.max(screenSize.x, screenSize.y) * 0.061458334f);
    }
}
