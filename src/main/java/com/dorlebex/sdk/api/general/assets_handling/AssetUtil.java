package com.dorlebex.sdk.api.general.assets_handling;

import android.content.Context;

import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.server_connect.BaseConnectionClient;

import java.io.File;

import org.json.JSONObject;

public class AssetUtil {

    private static final String TAG = AssetUtil.class.getSimpleName();

    /**
     * Makes sure the image at properties[key] is on file: it is downloaded unless oldProperties
     * holds the same address for key and its file is already there. Returns false for a missing
     * key or a failed download.
     */
    public static boolean loadAsset(Context context, JSONObject oldProperties, JSONObject properties, String key) {
        String url = properties.optString(key, null);
        if (url == null) {
            SDKLogger.printErrorLog(TAG, "No address for asset " + key);
            return false;
        }
        File assetFile = getAssetFile(context, key);
        if (oldProperties != null && url.equals(oldProperties.optString(key, null)) && assetFile.exists()) {
            return true;
        }
        return BaseConnectionClient.downloadAndSaveFile(url, assetFile);
    }

    /**
     * The file under getFilesDir() that the asset of key is saved to.
     */
    public static File getAssetFile(Context context, String key) {
        return new File(context.getFilesDir(), "Asset_" + key + ".png");
    }
}
