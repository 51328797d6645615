package com.dorlebex.sdk.api.ui_views;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.dorlebex.sdk.api.general.utils.Utils;

import java.io.File;

/**
 * Shows the on-boarding image file, or a plain white placeholder while that file is not there.
 */
public class OnBoardingCloud extends ImageView {

    public OnBoardingCloud(Context context, File imageFile) {
        super(context);
        setImageDrawable(Utils.getAssetDrawable(context, imageFile, Color.WHITE));
        if (imageFile == null || !imageFile.exists()) {
            // The placeholder has no size of its own.
            setMinimumWidth(Utils.dpTOpx(context, 200));
            setMinimumHeight(Utils.dpTOpx(context, 120));
        }
    }
}
