package com.dorlebex.sdk.api.ui_views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlebex.sdk.api.general.assets_handling.ImageAssetsUtils;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.general.utils.Utils;

import java.io.File;

import org.json.JSONObject;

/**
 * The top bar with its exit button and parental-lock icon. The view may fill its parent: only the
 * bar at its top takes touches, and the rest lets them through to the views below.
 */
public class DorlebexTopBar extends RelativeLayout {

    private static final String TAG = DorlebexTopBar.class.getSimpleName();

    private final String mWidgetType;
    private final TextView mExitButton;
    private final TextView mParentalLockIcon;
    private DorlebexTopBarListener mDorlebexTopBarListener;

    /**
     * properties may be null; its topBarColor colours the bar while no title asset is on file.
     * The boolean parameter's meaning is shown by no caller, so it changes nothing here.
     */
    public DorlebexTopBar(Context context, boolean unused, String widgetType, JSONObject properties) {
        super(context);
        mWidgetType = widgetType;

        int barHeight = DorlebexBottomBar.getBarHeight(context);
        int margin = barHeight / 8;
        int buttonSize = barHeight - 2 * margin;

        RelativeLayout bar = new RelativeLayout(context);
        // Clickable, so touches on the bar stop here and do not reach the list below.
        bar.setClickable(true);
        String barColor = properties != null ? properties.optString("topBarColor", "#0277bd") : "#0277bd";
        bar.setBackground(Utils.getAssetDrawable(context,
                ImageAssetsUtils.getAssetFile(context, ImageAssetsUtils.APP_ASSET_TYPE.TOP_BAR_TITLE),
                Color.parseColor(barColor)));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));

        mExitButton = addBarButton(bar, ImageAssetsUtils.APP_ASSET_TYPE.EXIT_BUTTON,
                Color.parseColor("#e53935"), Color.WHITE, "Exit", buttonSize, ALIGN_PARENT_LEFT, margin);
        mExitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKLogger.printDebbugLog(TAG, "Exit clicked in " + mWidgetType);
                if (mDorlebexTopBarListener != null) {
                    mDorlebexTopBarListener.onExitClicked(v);
                }
            }
        });

        mParentalLockIcon = addBarButton(bar, ImageAssetsUtils.APP_ASSET_TYPE.LOCK_ACTIVE_BUTTON,
                Color.parseColor("#ffb300"), Color.BLACK, "Lock", buttonSize, ALIGN_PARENT_RIGHT, margin);
        mParentalLockIcon.setVisibility(GONE);
    }

    /**
     * Adds a square button to the bar at the side alignRule names, margin in from it: the asset
     * image of assetType when its file is there, else a placeholder of that colour with the word
     * on it.
     */
    private static TextView addBarButton(RelativeLayout bar, ImageAssetsUtils.APP_ASSET_TYPE assetType,
                                         int placeholderColor, int textColor, String word, int size,
                                         int alignRule, int margin) {
        Context context = bar.getContext();
        File assetFile = ImageAssetsUtils.getAssetFile(context, assetType);
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setBackground(Utils.getAssetDrawable(context, assetFile, placeholderColor));
        if (!assetFile.exists()) {
            button.setText(word);
            button.setTextColor(textColor);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, size / 3f);
        }
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(alignRule);
        params.addRule(CENTER_VERTICAL);
        params.setMargins(margin, 0, margin, 0);
        bar.addView(button, params);
        return button;
    }

    public void setDorlebexTopBarListener(DorlebexTopBarListener dorlebexTopBarListener) {
        mDorlebexTopBarListener = dorlebexTopBarListener;
    }

    public void showParentalLockIcon(boolean isShow) {
        mParentalLockIcon.setVisibility(isShow ? VISIBLE : GONE);
    }

    public interface DorlebexTopBarListener {
        void onExitClicked(View v);
    }
}
