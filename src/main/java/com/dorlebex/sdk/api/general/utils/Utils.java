package com.dorlebex.sdk.api.general.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.io.File;

public class Utils {

    /**
     * Rounds to the nearest pixel, so negative dp values give negative pixels too.
     */
    public static int dpTOpx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    /**
     * The screen's width (x) and height (y) in pixels, in its current orientation.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static boolean getIsDeviceTablet(Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The downloaded asset image when its file is there, else a plain solid placeholder in the
     * given colour.
     */
    public static Drawable getAssetDrawable(Context context, File assetFile, int placeholderColor) {
        if (assetFile != null && assetFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(assetFile.getAbsolutePath());
            if (bitmap != null) {
                return new BitmapDrawable(context.getResources(), bitmap);
            }
        }
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setColor(placeholderColor);
        placeholder.setCornerRadius(dpTOpx(context, 4));
        return placeholder;
    }

    /**
     * A Handler for a given looper, for callers that subclass it.
     */
    public static class StaticHandler extends Handler {

        public StaticHandler(Looper looper) {
            super(looper);
        }
    }
}
