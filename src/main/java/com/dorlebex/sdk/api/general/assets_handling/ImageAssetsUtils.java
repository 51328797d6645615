/*
 * Turns a server JSON response into local image files and stored settings, and keeps a small JSON
 * list of downloaded parental lock icons in app storage. Both parsers read a table under data
 * whose first row names the columns and whose later rows each hold one asset or icon, so column
 * order can change without code changes. parseAssets matches each row's name against fixed asset
 * names, downloads the image to the path getAssetFile gives for that type, and only after a
 * successful download writes width, height and sometimes animation type as preferences.
 * parseLockIcons downloads icons to LockIcon_<name>.png and writes the list of successes with
 * saveParentalLockConfigurationFile; loadParentalLockConfigurationFile reads that same file back.
 * Nothing is kept in memory between calls: the files directory and the preferences are the shared
 * state.
 */
package com.dorlebex.sdk.api.general.assets_handling;

import android.content.Context;

import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.general.utils.SharedPreferencesUtils;
import com.dorlebex.sdk.api.picasso_related.PicassoOk;
import com.dorlebex.sdk.api.server_connect.BaseConnectionClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers only; no instance state is kept between calls.
 */
public class ImageAssetsUtils {

    private static final String TAG = ImageAssetsUtils.class.getSimpleName();

    // Name of the root Json object of the for the assets json object
    private static final String DATA = "data";
    // Name of the assets array inside the data Json object
    private static final String ASSETS = "assets";
    // Name of the asset name Json object
    private static final String ASSET_NAME = "name";
    // Name of the asset image url Json object
    private static final String IMAGE_URL = "imageURL";
    // Name of the asset image width Json object
    private static final String IMAGE_WIDTH = "width";
    // Name of the asset image height Json object
    private static final String IMAGE_HEIGHT = "height";
    // Name of the animation type Json object
    private static final String ANIMATION_TYPE = "animationType";

    /**
     * Each constant has a fixed file name in getAssetFile, but parseAssets has a download branch
     * for only eight of them, so the PANEL_BUTTON types get a path but no download here.
     */
    public enum APP_ASSET_TYPE {
        PROMOTED_INDICATION,
        PANEL_BUTTON_HANDLE,
        PANEL_BUTTON_PARENTAL_LOCK,
        PANEL_BUTTON_EXIT,
        PANEL_BUTTON_ABOUT_DORLEBEX,
        EXIT_BUTTON,
        BACK_BUTTON,
        LOCK_ACTIVE_BUTTON,
        LOCK_NOT_ACTIVE_BUTTON,
        TOP_BAR_TITLE,
        ON_BOARDING_BACKGROUND,
        BOTTOM_BAR
    }

    /**
     * Private names like this one are values of the row's name column that parseAssets matches;
     * the public keys beside them are the preference keys it writes that asset's size under.
     */
    private static final String PROMOTED_INDICATION = "promotedIndicator";
    public static final String PROMOTED_INDICATION_WIDTH = "PROMOTED_INDICATION_WIDTH";
    public static final String PROMOTED_INDICATION_HEIGHT = "PROMOTED_INDICATION_HEIGHT";

    private static final String PANEL_BUTTON = "panelButton";
    public static final String PANEL_BUTTON_ANIMATION = "PANEL_BUTTON_ANIMATION";
    public static final String PANEL_BUTTON_WIDTH = "PANEL_BUTTON_WIDTH";
    public static final String PANEL_BUTTON_HEIGHT = "PANEL_BUTTON_HEIGHT";

    private static final String EXIT_BUTTON = "exitButton";
    public static final String EXIT_BUTTON_ANIMATION_TYPE = "EXIT_BUTTON_ANIMATION_TYPE";
    public static final String EXIT_BUTTON_WIDTH = "EXIT_BUTTON_WIDTH";
    public static final String EXIT_BUTTON_HEIGHT = "EXIT_BUTTON_HEIGHT";

    private static final String BACK_BUTTON = "backButton";
    public static final String BACK_BUTTON_ANIMATION_TYPE = "BACK_BUTTON_ANIMATION_TYPE";
    public static final String BACK_BUTTON_WIDTH = "BACK_BUTTON_WIDTH";
    public static final String BACK_BUTTON_HEIGHT = "BACK_BUTTON_HEIGHT";

    private static final String LOCK_ACTIVE_BUTTON = "lockActiveButton";
    public static final String LOCK_ACTIVE_BUTTON_ANIMATION_TYPE = "LOCK_ACTIVE_BUTTON_ANIMATION_TYPE";
    public static final String LOCK_ACTIVE_BUTTON_WIDTH = "LOCK_ACTIVE_BUTTON_WIDTH";
    public static final String LOCK_ACTIVE_BUTTON_HEIGHT = "LOCK_ACTIVE_BUTTON_HEIGHT";

    private static final String LOCK_NOT_ACTIVE_BUTTON = "lockNotActiveButton";
    public static final String LOCK_NOT_ACTIVE_BUTTON_ANIMATION_TYPE = "LOCK_NOT_ACTIVE_BUTTON_ANIMATION_TYPE";
    public static final String LOCK_NOT_ACTIVE_BUTTON_WIDTH = "LOCK_NOT_ACTIVE_BUTTON_WIDTH";
    public static final String LOCK_NOT_ACTIVE_BUTTON_HEIGHT = "LOCK_NOT_ACTIVE_BUTTON_HEIGHT";

    /**
     * The asset name is topBarTitleBackground while the enum type is TOP_BAR_TITLE and the file is
     * TitleBackground.png; all three must stay in step for the top bar image to land where
     * getAssetFile points.
     */
    private static final String TOP_BAR_TITLE = "topBarTitleBackground";
    public static final String TOP_BAR_TITLE_WIDTH = "TOP_BAR_TITLE_WIDTH";
    public static final String TOP_BAR_TITLE_HEIGHT = "TOP_BAR_TITLE_HEIGHT";

    private static final String ON_BOARDING_BACKGROUND = "onBoardingBackground";
    public static final String ON_BOARDING_BACKGROUND_ANIMATION_TYPE = "ON_BOARDING_BACKGROUND_ANIMATION_TYPE";
    public static final String ON_BOARDING_BACKGROUND_WIDTH = "ON_BOARDING_BACKGROUND_WIDTH";
    public static final String ON_BOARDING_BACKGROUND_HEIGHT = "ON_BOARDING_BACKGROUND_HEIGHT";

    private static final String BOTTOM_BAR = "bottomBarBackground";
    public static final String BOTTOM_BAR_WIDTH = "BOTTOM_BAR_WIDTH";
    public static final String BOTTOM_BAR_HEIGHT = "BOTTOM_BAR_HEIGHT";

    public static final String IMAGE_ASSETS_SYNCED_FLAG = "IMAGE_ASSETS_SYNCED_FLAG";
    public static final String PARENTAL_LOCK_ASSETS_SYNCED_FLAG = "PARENTAL_LOCK_ASSETS_SYNCED_FLAG";

    /**
     * Name of the lock icon table under data, read only by parseLockIcons.
     */
    private static final String LOCK_ICONS = "lock_icons";
    /**
     * Prefix of each lock icon file name and of its LockIconOnFS entry; an icon named star is
     * saved as LockIcon_star.png.
     */
    public static final String LOCK_ICON_PREFIX = "LockIcon_";

    public static final String BANNER_VIEW_PAGER_WIDTH = "BANNER_VIEW_PAGER_WIDTH";
    public static final String BANNER_VIEW_PAGER_HEIGHT = "BANNER_VIEW_PAGER_HEIGHT";

    public static final String BANNER_ANIMATION_WIDTH = "BANNER_ANIMATION_WIDTH";
    public static final String BANNER_ANIMATION_HEIGHT = "BANNER_ANIMATION_HEIGHT";

    public static final String BANNER_NEXT_BUTTON_WIDTH = "BANNER_NEXT_BUTTON_WIDTH";
    public static final String BANNER_NEXT_BUTTON_HEIGHT = "BANNER_NEXT_BUTTON_HEIGHT";

    public static final String BANNER_THUMBNAIL_CONTAINER_WIDTH = "BANNER_THUMBNAIL_CONTAINER_WIDTH";
    public static final String BANNER_THUMBNAIL_CONTAINER_HEIGHT = "BANNER_THUMBNAIL_CONTAINER_HEIGHT";

    private static final String BANNER_VIEW_PAGER = "bannerViewPager";
    private static final String BANNER_ANIMATION = "bannerAnimation";
    private static final String BANNER_NEXT_BUTTON = "bannerNextButton";
    private static final String BANNER_THUMBNAIL_CONTAINER = "bannerThumbnailContainer";

    // Downloads the listed image assets and stores their sizes and animation types
    public static boolean parseAssets(Context context, String dataResponse) {

        //Reset for every asset, so the result tells whether the last listed asset
        //was downloaded and saved.
        boolean result = false;

        // Check first that the data received from the server is not null
        if (dataResponse != null) {

            // A JSON error, a missing column or a row that is not an array throws into the catch
            // below; because result is reset at the start of each row and set true only as the
            // last step of a branch, every exception path returns false.
            try {
                JSONObject rootObject = new JSONObject(dataResponse);

                // optJSONObject and optJSONArray return null for a missing or wrong-typed member,
                // so a response without data or data.assets skips all work and returns false
                // without logging.
                JSONObject data = rootObject.optJSONObject(DATA);

                if (data != null) {
                    // Extract the mega object of the config file
                    JSONArray assets = data.optJSONArray(ASSETS);

                    if (assets != null) {

                        // The first row is a header mapping each column name to its index, e.g.
                        // ["name","imageURL","width","height","animationType"] gives name→0 and
                        // height→3. A repeated column name keeps its last index.
                        HashMap<String, Integer> keysHashMap = new HashMap<>();
                        // An empty assets array throws here, since there is no row 0.
                        JSONArray keysJSONArray = assets.getJSONArray(0);

                        for (int aIndex = 0; aIndex < keysJSONArray.length(); aIndex++) {
                            keysHashMap.put(keysJSONArray.getString(aIndex), aIndex);
                        }

                        // Data rows start at index 1; with only the header the loop does not run
                        // and the method returns false.
                        for (int aIndex = 1; aIndex < assets.length(); aIndex++) {
                            result = false;
                            JSONArray nextJSONArray = assets.getJSONArray(aIndex);

                            // Every row must carry all five columns, even for assets that never
                            // store an animation type: a header without animationType makes get
                            // return null, unboxing it throws, and the whole parse stops in the
                            // catch. getString also turns numbers into text, so a width of 48 is
                            // read as "48".
                            String assetName = nextJSONArray.getString(keysHashMap.get(ASSET_NAME));
                            String imageURL = nextJSONArray.getString(keysHashMap.get(IMAGE_URL));
                            String imageWidth = nextJSONArray.getString(keysHashMap.get(IMAGE_WIDTH));
                            String imageHeight = nextJSONArray.getString(keysHashMap.get(IMAGE_HEIGHT));
                            String animationType = nextJSONArray.getString(keysHashMap.get(ANIMATION_TYPE));

                            //Back Button
                            if (assetName.equals(BACK_BUTTON)) {
                                // Preferences are written only when the download reports success,
                                // so a failed download leaves this asset's stored sizes and
                                // animation type unchanged. A name that matches no branch is
                                // skipped with result left false.
                                if (BaseConnectionClient.downloadAndSaveFile(imageURL, ImageAssetsUtils.getAssetFile(context, APP_ASSET_TYPE.BACK_BUTTON))) {

                                    // Width and height are saved as the strings read from the row,
                                    // not as numbers.
                                    SharedPreferencesUtils.saveSharedPreferencesData(context,
                                            ImageAssetsUtils.BACK_BUTTON_WIDTH,
                                            imageWidth,
                                            Context.MODE_PRIVATE);

                                    SharedPreferencesUtils.saveSharedPreferencesData(context,
                                            ImageAssetsUtils.BACK_BUTTON_HEIGHT,
                                            imageHeight,
                                            Context.MODE_PRIVATE);

                                    SharedPreferencesUtils.saveSharedPreferencesData(context,
                                            ImageAssetsUtils.BACK_BUTTON_ANIMATION_TYPE,
                                            animationType,
                                            Context.MODE_PRIVATE);

                                    // Set only after all three writes, so an exception in a write
                                    // leaves it false.
                                    result = true;
                                }

                            } //Exit Button
                            else if (assetName.equals(EXIT_BUTTON)) {
                                // Same pattern as the back button: download to ExitButton.png,
                                // then store size and animation type.
                                if (BaseConnectionClient.downloadAndSaveFile(imageURL, ImageAssetsUtils.getAssetFile(context, APP_ASSET_TYPE.EXIT_BUTTON))) {

                                    SharedPreferencesUtils.saveSharedPreferencesData(context,
                                            ImageAssetsUtils.EXIT_BUTTON_WIDTH,
                                            imageWidth,
                                            Context.MODE_PRIVATE);

                                    SharedPreferencesUtils.saveSharedPreferencesData(context,
                                            ImageAssetsUtils.EXIT_BUTTON_HEIGHT,
                                            imageHeight,
                                            Context.MODE_PRIVATE);

                                    SharedPreferencesUtils.saveSharedPreferencesData(context,
                                            ImageAssetsUtils.EXIT_BUTTON_ANIMATION_TYPE,
                                            animationType,
                                            Context.MODE_PRIVATE);

                                    result = true;
                                }

                            } //Parental Lock Active
                            else if (assetName.equals(LOCK_ACTIVE_BUTTON)) {
                                // The two lock states are separate rows, files and key sets; each
                                // one's success is judged on its own.
                                if (BaseConnectionClient.downloadAndSaveFile(imageURL, ImageAssetsUtils.getAssetFile(context, APP_ASSET_TYPE.LOCK_ACTIVE_BUTTON))) {

                                    SharedPreferencesUtils.saveSharedPreferencesData(context,
                                            ImageAssetsUtils.LOCK_ACTIVE_BUTTON_WIDTH,
                                            imageWidth,
                                            Context.MODE_PRIVATE);

                                    SharedPreferencesUtils.saveSharedPreferencesData(context,
                                            ImageAssetsUtils.LOCK_ACTIVE_BUTTON_HEIGHT,
                                            imageHeight,
                                            Context.MODE_PRIVATE);

                                    SharedPreferencesUtils.saveSharedPreferencesData(context,
                                            ImageAssetsUtils.LOCK_ACTIVE_BUTTON_ANIMATION_TYPE,
                                            animationType,
                                            Context.MODE_PRIVATE);

                                    result = true;
                                }

                            } //"Lock Not Active"
                            else if (assetName.equals(LOCK_NOT_ACTIVE_BUTTON)) {
                                if (BaseConnectionClient.downloadAndSaveFile(imageURL, ImageAssetsUtils.getAssetFile(context, APP_ASSET_TYPE.LOCK_NOT_ACTIVE_BUTTON))) {

                                    SharedPreferencesUtils.saveSharedPreferencesData(context,
                                            ImageAssetsUtils.LOCK_NOT_ACTIVE_BUTTON_WIDTH,
                                            imageWidth,
                                            Context.MODE_PRIVATE);

                                    SharedPreferencesUtils.saveSharedPreferencesData(context,
                                            ImageAssetsUtils.LOCK_NOT_ACTIVE_BUTTON_HEIGHT,
                                            imageHeight,
                                            Context.MODE_PRIVATE);

                                    SharedPreferencesUtils.saveSharedPreferencesData(context,
                                            ImageAssetsUtils.LOCK_NOT_ACTIVE_BUTTON_ANIMATION_TYPE,
                                            animationType,
                                            Context.MODE_PRIVATE);

                                    result = true;
                                }

                            } //On Boarding Background
                            else if (assetName.equals(ON_BOARDING_BACKGROUND)) {
                                if (BaseConnectionClient.downloadAndSaveFile(imageURL, ImageAssetsUtils.getAssetFile(context, APP_ASSET_TYPE.ON_BOARDING_BACKGROUND))) {

                                    SharedPreferencesUtils.saveSharedPreferencesData(context,
                                            ImageAssetsUtils.ON_BOARDING_BACKGROUND_WIDTH,
                                            imageWidth,
                                            Context.MODE_PRIVATE);

                                    SharedPreferencesUtils.saveSharedPreferencesData(context,
                                            ImageAssetsUtils.ON_BOARDING_BACKGROUND_HEIGHT,
                                            imageHeight,
                                            Context.MODE_PRIVATE);

                                    SharedPreferencesUtils.saveSharedPreferencesData(context,
                                            ImageAssetsUtils.ON_BOARDING_BACKGROUND_ANIMATION_TYPE,
                                            animationType,
                                            Context.MODE_PRIVATE);
                                    result = true;
                                }

                            } //Top Bar Title
                            else if (assetName.equals(TOP_BAR_TITLE)) {
                                // Top bar, bottom bar and the promoted indicator store only width
                                // and height; their rows still need an animationType column for
                                // the reads above to succeed.
                                if (BaseConnectionClient.downloadAndSaveFile(imageURL, ImageAssetsUtils.getAssetFile(context, APP_ASSET_TYPE.TOP_BAR_TITLE))) {

                                    SharedPreferencesUtils.saveSharedPreferencesData(context,
                                            ImageAssetsUtils.TOP_BAR_TITLE_WIDTH,
                                            imageWidth,
                                            Context.MODE_PRIVATE);

                                    SharedPreferencesUtils.saveSharedPreferencesData(context,
                                            ImageAssetsUtils.TOP_BAR_TITLE_HEIGHT,
                                            imageHeight,
                                            Context.MODE_PRIVATE);

                                    result = true;
                                }

                            } //Bottom Bar
                            else if (assetName.equals(BOTTOM_BAR)) {
                                if (BaseConnectionClient.downloadAndSaveFile(imageURL, ImageAssetsUtils.getAssetFile(context, APP_ASSET_TYPE.BOTTOM_BAR))) {

                                    SharedPreferencesUtils.saveSharedPreferencesData(context,
                                            ImageAssetsUtils.BOTTOM_BAR_WIDTH,
                                            imageWidth,
                                            Context.MODE_PRIVATE);

                                    SharedPreferencesUtils.saveSharedPreferencesData(context,
                                            ImageAssetsUtils.BOTTOM_BAR_HEIGHT,
                                            imageHeight,
                                            Context.MODE_PRIVATE);

                                    result = true;
                                }

                            } //Sponsored Indication
                            else if (assetName.equals(PROMOTED_INDICATION)) {
                                if (BaseConnectionClient.downloadAndSaveFile(imageURL, ImageAssetsUtils.getAssetFile(context, APP_ASSET_TYPE.PROMOTED_INDICATION))) {

                                    SharedPreferencesUtils.saveSharedPreferencesData(context,
                                            ImageAssetsUtils.PROMOTED_INDICATION_WIDTH,
                                            imageWidth,
                                            Context.MODE_PRIVATE);

                                    SharedPreferencesUtils.saveSharedPreferencesData(context,
                                            ImageAssetsUtils.PROMOTED_INDICATION_HEIGHT,
                                            imageHeight,
                                            Context.MODE_PRIVATE);

                                    result = true;
                                }

                            }
                        } //End of for loop
                        // Reached when data.assets exists, carrying the outcome of the last data
                        // row; e.g. rows backButton (saved) then exitButton (download failed)
                        // return false although the back button was saved.
                        return result;
                    }
                }
            } catch (Exception exp) {
                SDKLogger.printErrorLog(TAG, "Error when trying to parse assets: " + exp.getMessage());
            }
        }
        // Reached for a null response, a missing data or assets member, or after an exception.
        return result;
    }

    /**
     * Downloads each lock icon listed in data.lock_icons into the files directory and rewrites the
     * configuration file with the icons that arrived. Returns false when the table is absent;
     * otherwise the outcome of the last icon that reached a download.
     */
    public static boolean parseLockIcons(Context context, String dataResponse) {

        //Reset for every icon inside the files directory, so the result tells whether the last
        //such lock icon was downloaded and saved.
        boolean result = false;

        // Check first that the data received from the server is not null
        try {
            // Unlike parseAssets the null check sits inside the try, but the effect is the same: a
            // null response returns false.
            if (dataResponse != null) {
                JSONObject rootObject = new JSONObject(dataResponse);

                JSONObject data = rootObject.optJSONObject(DATA);
                if (data != null) {

                    // Extract the lock icons object of the config file
                    JSONArray lockIcons = data.optJSONArray(LOCK_ICONS);

                    if (lockIcons != null) {

                        HashMap<String, Integer> keysHashMap = new HashMap<>();
                        // Same header-row layout as the assets table; the columns used are name
                        // and icon, and an empty lock_icons array throws here.
                        JSONArray keysJSONArray = lockIcons.getJSONArray(0);

                        for (int aIndex = 0; aIndex < keysJSONArray.length(); aIndex++) {
                            keysHashMap.put(keysJSONArray.getString(aIndex), aIndex);
                        }

                        // Built fresh for each call and filled only on successful downloads, so
                        // the file written below lists no icon that failed or was rejected.
                        JSONArray parentalLockConfiguration = new JSONArray();

                        for (int aIndex = 1; aIndex < lockIcons.length(); aIndex++) {
                            JSONArray nextJSONArray = lockIcons.getJSONArray(aIndex);

                            String iconName = nextJSONArray.getString(keysHashMap.get(ASSET_NAME));
                            // A row or header without name or icon throws and ends the parse
                            // before the configuration file is written, leaving the previous file
                            // in place.
                            String imageURL = nextJSONArray.getString(keysHashMap.get("icon"));

                            File file = context.getFilesDir();
                            // The icon name comes straight from the response, so it can contain
                            // path segments.
                            File lockIconFile = new File(file, ImageAssetsUtils.LOCK_ICON_PREFIX + iconName + ".png");
                            // Rejects names whose canonical path leaves the files directory: the
                            // name a/../../x gives files/LockIcon_a/../../x.png, which resolves to
                            // x.png beside the files directory, so the row is skipped.
                            if (!isInsideDirectory(file, lockIconFile)) {
                                SDKLogger.printErrorLog(TAG, "Lock icon name does not resolve inside the files directory: " + iconName);
                                continue;
                            }
                            result = false;

                            // Download and save parental lock icon file
                            boolean isDownloaded = BaseConnectionClient.downloadAndSaveFile(imageURL, lockIconFile);

                            // Record the downloaded lock icon in the configuration
                            if (isDownloaded) {
                                result = true;

                                // Each entry records the source URL, the name from the response
                                // and the file name relative to the files directory, which
                                // loadParentalLockConfigurationFile returns as-is.
                                JSONObject nextJSONObject = new JSONObject();
                                nextJSONObject.put("LockIconURL", imageURL);
                                nextJSONObject.put("LockIconName", iconName);
                                nextJSONObject.put("LockIconOnFS", LOCK_ICON_PREFIX + iconName + ".png");
                                parentalLockConfiguration.put(nextJSONObject);

                                // This fetch only warms the image cache and displays nothing. It
                                // is given the saved file.
                                PicassoOk.getPicasso(context)
                                        .load(lockIconFile)
                                        .fetch();
                            }
                            // Logged for every icon that passed the directory check, whether or
                            // not its download succeeded.
                            SDKLogger.printDebbugLog(TAG, "Download next lock icon: " + iconName + " = " + isDownloaded);
                        }
                        // Runs after the loop even when nothing was downloaded, so a header-only
                        // table or all-failed downloads replace the file with [].
                        saveParentalLockConfigurationFile(context, parentalLockConfiguration);
                        // Only the last icon that reached a download decides this; e.g. icons star
                        // (ok) then moon (failed) return false although star is saved and listed.
                        return result;
                    }
                }
            }

        } catch (Exception exp) {
            // An exception here can follow an earlier icon that set result to true, so unlike
            // parseAssets this path may return true; the configuration file is not written in that
            // case.
            SDKLogger.printErrorLog(TAG, "Error when trying to parse lock icons: " + exp.getMessage());
        }
        return result;
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. Appending
     * the separator keeps a sibling such as files2 from passing as inside files, and the directory
     * itself does not count. getCanonicalPath can throw IOException, which aborts parseLockIcons
     * through its catch.
     */
    private static boolean isInsideDirectory(File directory, File candidate) throws IOException {
        String directoryPath = directory.getCanonicalPath();
        String candidatePath = candidate.getCanonicalPath();
        return candidatePath.startsWith(directoryPath + File.separator);
    }

    /**
     * Replaces the configuration file with the given array as JSON text. Errors are only logged,
     * so parseLockIcons returns its result even when this write failed.
     */
    private static void saveParentalLockConfigurationFile(Context context, JSONArray parentalLockConfiguration) {
        // Must match the name used in loadParentalLockConfigurationFile; getFilesDir and
        // openFileOutput both point to the same app files directory.
        String configurationFileName = "ConfigurationFile";
        try {
            File file = context.getFilesDir();
            File configurationFile = new File(file, configurationFileName);
            // If the write below fails after this delete, no configuration file remains and
            // loadParentalLockConfigurationFile returns null.
            if (configurationFile.exists()) {
                configurationFile.delete();
            }

            // The stream is closed even when the write fails.
            try (FileOutputStream fileOutputStream = context.openFileOutput(configurationFileName, Context.MODE_PRIVATE)) {
                // getBytes uses the platform default charset, UTF-8 on Android, which the reader's
                // InputStreamReader also uses.
                fileOutputStream.write(parentalLockConfiguration.toString().getBytes());
            }

        } catch (Exception exp) {
            SDKLogger.printErrorLog(TAG, "Error when trying to create configuration file: " + exp.getMessage());
        }
    }

    /**
     * Maps an asset type to its fixed file in the files directory; the file need not exist yet.
     * Returns null for a null type. parseAssets downloads to these paths, so renaming one leaves
     * images already saved under the old name unread.
     */
    public static File getAssetFile(Context context, APP_ASSET_TYPE appAssetType) {
        File result = null;
        if (appAssetType != null) {
            File file = context.getFilesDir();
            // Every enum constant has a case, so the result is non-null whenever appAssetType is
            // non-null; a new constant without a case would return null.
            switch (appAssetType) {
                case PROMOTED_INDICATION:
                    result = new File(file, "PromotedIndication.png");
                    break;
                case PANEL_BUTTON_HANDLE:
                    result = new File(file, "PanelButtonHandle.png");
                    break;
                case PANEL_BUTTON_PARENTAL_LOCK:
                    result = new File(file, "PanelButtonParentalLock.png");
                    break;
                case PANEL_BUTTON_EXIT:
                    result = new File(file, "PanelButtonExit.png");
                    break;
                case PANEL_BUTTON_ABOUT_DORLEBEX:
                    result = new File(file, "PanelButtonAboutDorlebex.png");
                    break;
                case EXIT_BUTTON:
                    result = new File(file, "ExitButton.png");
                    break;
                case BACK_BUTTON:
                    result = new File(file, "BackButton.png");
                    break;
                case LOCK_ACTIVE_BUTTON:
                    result = new File(file, "LockActiveButton.png");
                    break;
                case LOCK_NOT_ACTIVE_BUTTON:
                    result = new File(file, "LockNotActiveButton.png");
                    break;
                case TOP_BAR_TITLE:
                    result = new File(file, "TitleBackground.png");
                    break;
                case ON_BOARDING_BACKGROUND:
                    result = new File(file, "OnBoardingBackground.png");
                    break;
                case BOTTOM_BAR:
                    result = new File(file, "BottomBar.png");
                    break;
            }
        }
        return result;
    }

    /**
     * Reads back the array written by saveParentalLockConfigurationFile. Returns null, after
     * logging, when the file is missing, unreadable or not a JSON array; otherwise the entries
     * parseLockIcons wrote, possibly none.
     */
    public static JSONArray loadParentalLockConfigurationFile(Context context) {
        JSONArray result = null;
        String configurationFileName = "ConfigurationFile";
        StringBuilder stringBuilder = new StringBuilder();

        // The file stream is closed even when the read fails partway.
        try (FileInputStream fileInputStream = context.openFileInput(configurationFileName)) {
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String nextLine = bufferedReader.readLine();

            // Lines are joined without separators; the saved JSON is a single line and toString
            // escapes newlines inside strings, so nothing is lost.
            while (nextLine != null) {
                stringBuilder.append(nextLine);
                nextLine = bufferedReader.readLine();
            }
            // Closing the reader also closes the file stream, which try-with-resources then closes
            // again; the second close has no effect.
            inputStreamReader.close();
            result = new JSONArray(stringBuilder.toString());
            return result;

        } catch (Exception exp) {
            SDKLogger.printErrorLog(TAG, "Error when trying to load configuration file: " + exp.getMessage());
        }
        return result;
    }
}
