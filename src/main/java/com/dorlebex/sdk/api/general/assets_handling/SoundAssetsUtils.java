/*
 * Downloads sound files named by a server JSON response and maps each sound type to where it is
 * stored. parseSounds reads data.sounds as a table: the first row lists column names and each
 * later row holds one sound's values. For each row whose action is recognised, it asks
 * getSoundAssetFile for that action's target file and downloads soundURL into it.
 * getSoundAssetFile gives fixed file names in the app's files directory, so the same files can be
 * read back without parsing again.
 */
package com.dorlebex.sdk.api.general.assets_handling;

import android.content.Context;

import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.server_connect.BaseConnectionClient;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SoundAssetsUtils {
    private static final String TAG = SoundAssetsUtils.class.getSimpleName();

    /**
     * JSON keys: the response's top-level object and, inside it, the table of sounds.
     */
    private static final String DATA = "data";
    private static final String SOUNDS = "sounds";

    public static final String SOUND_ASSETS_SYNCED_FLAG = "SOUND_ASSETS_SYNCED_FLAG";

    /**
     * Each constant has its own .mp3 file name in getSoundAssetFile.
     */
    public enum  SOUND_ASSET_TYPE {ITEM_CLICK, FAMILY_PANEL_VIEW }


    public static boolean parseSounds(Context activityContext, String response) {

        JSONObject jsonResponse;
        JSONArray soundsJSONArray = null;
        JSONArray keysJSONArray = null;
        JSONArray lineJSONArray = null;

        boolean isSuccess = false;

        if (response != null) {
            try {
                jsonResponse = new JSONObject(response);
                //Parse data object
                jsonResponse = jsonResponse.optJSONObject(DATA);
                if (jsonResponse != null) {
                    soundsJSONArray = jsonResponse.optJSONArray(SOUNDS);
                    if (soundsJSONArray != null) {
                        // Maps each column name to its position, so rows are read by name and
                        // column order does not matter; a header ["action","soundURL"] gives
                        // action to 0 and soundURL to 1.
                        HashMap<String, Integer> keysHashMap = new HashMap<>();

                        //Parse keys array
                        keysJSONArray = soundsJSONArray.getJSONArray(0);
                        for (int keyIndex = 0; keyIndex < keysJSONArray.length(); keyIndex++) {
                            keysHashMap.put(keysJSONArray.getString(keyIndex), keyIndex);
                        }

                        //Parse return values
                        for (int lineIndex = 1; lineIndex < soundsJSONArray.length(); lineIndex++) {
                            // Reset for each row, so the returned value reflects the last row
                            // alone; earlier downloads that succeeded do not count.
                            isSuccess = false;
                            lineJSONArray = soundsJSONArray.getJSONArray(lineIndex);
                            // If the header lacks "action" or "soundURL", get returns null and
                            // unboxing it throws; the catch below ends parsing with isSuccess
                            // already false.
                            String action = lineJSONArray.getString(keysHashMap.get("action"));
                            String soundURL = lineJSONArray.getString(keysHashMap.get("soundURL"));

                            // Rows with any other action are skipped and leave isSuccess false.
                            if (action.equals("ItemClick")) {
                                isSuccess = BaseConnectionClient.downloadAndSaveFile(soundURL,
                                        getSoundAssetFile(activityContext, SOUND_ASSET_TYPE.ITEM_CLICK));
                            } else if (action.equals("FamilyPanelView")) {
                                isSuccess = BaseConnectionClient.downloadAndSaveFile(soundURL,
                                        getSoundAssetFile(activityContext, SOUND_ASSET_TYPE.FAMILY_PANEL_VIEW));
                            }

                        }
                    }
                }
            } catch (Exception ex) {
                // Any JSON, lookup or download exception stops the loop, so later rows are not
                // processed.
                SDKLogger.printErrorLog(TAG, "Error when trying to parse lock icons: " + ex.getMessage());
            }
        }

        // False for a null response, a missing data or sounds entry, or a table with only a header
        // row.
        return isSuccess;
    }


    /**
     * ITEM_CLICK maps to ItemClick.mp3 and FAMILY_PANEL_VIEW to FamilyPanelView.mp3 in the app's
     * private files directory. A null type returns null.
     */
    public static File getSoundAssetFile(Context context, SOUND_ASSET_TYPE soundAssetType) {
        File targetFile = null;
        if (soundAssetType != null) {
            File dir = context.getFilesDir();
            // Without a default case, a type not listed here returns null.
            switch (soundAssetType) {
                case ITEM_CLICK:
                    targetFile = new File(dir, "ItemClick" + ".mp3");
                    break;
                case FAMILY_PANEL_VIEW:
                    targetFile = new File(dir, "FamilyPanelView" + ".mp3");
                    break;
            }
        }
        return targetFile;
    }


}
