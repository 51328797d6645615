package com.dorlebex.sdk.api.general;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dorlebex.sdk.api.general.enums.ContentType;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.structure.ContentItem;

public class ContentExecutionHandler {

    private static final String TAG = ContentExecutionHandler.class.getSimpleName();

    /**
     * Clicks come back this long after an item was opened, so a double tap opens it once.
     */
    private static final long RESTORE_CLICK_DELAY_MILLIS = 500;

    /**
     * Opens the item as its type says: a Play item in the store as market://details?id=package,
     * any other at its address. A failure is logged. Either way onRestoreClick follows on the main
     * thread. The boolean parameter's meaning is shown by no caller, so it changes nothing here.
     */
    public static void handleContentItemClick(Context context, ContentItem contentItem, String widgetType,
                                              String styleId, int position, boolean unused,
                                              final IOnHandleClickListener onHandleClickListener) {
        try {
            ContentType contentType = contentItem.getContentType();
            Uri uri = contentType == ContentType.GOOGLE_PLAY_APPLICATION || contentType == ContentType.PROMOTED_PLAY_APPLICATION
                    ? Uri.parse("market://details?id=" + contentItem.getContentUrl())
                    : Uri.parse(contentItem.getContentUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            SDKLogger.printDebbugLog(TAG, "Opened item " + position + " of " + widgetType + " style " + styleId + ": " + uri);
        } catch (Exception exp) {
            SDKLogger.printErrorLog(TAG, "Error when trying to open content item: " + exp.getMessage());
        }

        if (onHandleClickListener != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onHandleClickListener.onRestoreClick();
                }
            }, RESTORE_CLICK_DELAY_MILLIS);
        }
    }

    public interface IOnHandleClickListener {
        void onRestoreClick();
    }
}
