package com.dorlebex.sdk.api.general.custom_views.CustomCardView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

/**
 * A card: a FrameLayout on a rounded solid background, raised by its elevation.
 */
public class DorlebexCardView extends FrameLayout {

    private final GradientDrawable mCardBackground = new GradientDrawable();

    public DorlebexCardView(Context context) {
        super(context);
        mCardBackground.setColor(Color.WHITE);
        setBackground(mCardBackground);
        // The children are clipped to the rounded outline of the background.
        setClipToOutline(true);
    }

    public void setRadius(float radius) {
        mCardBackground.setCornerRadius(radius);
    }

    public void setCardElevation(float elevation) {
        setElevation(elevation);
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setCardBackgroundColor(int color) {
        mCardBackground.setColor(color);
    }
}
