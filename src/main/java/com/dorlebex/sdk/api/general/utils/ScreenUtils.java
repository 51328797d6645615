package com.dorlebex.sdk.api.general.utils;

import android.content.Context;
import android.graphics.Point;

public class ScreenUtils {

    // The sizes of the design that the SDK's pixel constants are measured on
    private static final float DESIGN_SHORT_SIDE = 1080f;
    private static final float DESIGN_LONG_SIDE = 1920f;

    /**
     * The screen's width in pixels when isWidth is true, else its height.
     */
    public static int getScreenSize(Context context, boolean isWidth) {
        Point screenSize = Utils.getScreenSize(context);
        return isWidth ? screenSize.x : screenSize.y;
    }

    /**
     * The screen against the 1080x1920 design, taken on the side that fits first, so a design
     * size times this factor stays on screen. A 2160x3840 screen gives 2.0.
     */
    public static float getScaleFactor(Context context) {
        Point screenSize = Utils.getScreenSize(context);
        return Math.min(Math.min(screenSize.x, screenSize.y) / DESIGN_SHORT_SIDE,
                Math.max(screenSize.x, screenSize.y) / DESIGN_LONG_SIDE);
    }
}
