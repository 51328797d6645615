package com.dorlebex.sdk.api.general.utils;

import android.content.Context;

public class SharedPreferencesUtils {

    // The one preferences file the SDK keeps its values in
    public static final String SDK_PREFERENCES_NAME = "DorlebexSDKPreferences";

    /**
     * mode is the preferences mode, such as 0 for Context.MODE_PRIVATE.
     */
    public static void saveSharedPreferencesData(Context context, String key, String value, int mode) {
        context.getSharedPreferences(SDK_PREFERENCES_NAME, mode)
                .edit()
                .putString(key, value)
                .apply();
    }
}
