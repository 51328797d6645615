package com.dorlebex.sdk.api.general.utils;

import android.util.Log;

public class SDKLogger {

    public static void printErrorLog(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void printDebbugLog(String tag, String msg) {
        Log.d(tag, msg);
    }
}
