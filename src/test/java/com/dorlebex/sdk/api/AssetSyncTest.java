/*
 * Robolectric tests that serve small files from a stub server and feed JSON responses to
 * ImageAssetsUtils, SoundAssetsUtils and StandardPanelView.parsePanelData. Each test then checks
 * the downloaded file contents, the saved SharedPreferences strings, the lock icon configuration
 * and the properties in the database. Every served body is "bytes of" plus its file name, so
 * reading a saved file shows which address it came from.
 */
package com.dorlebex.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;
import com.dorlebex.sdk.api.general.assets_handling.ImageAssetsUtils;
import com.dorlebex.sdk.api.general.assets_handling.SoundAssetsUtils;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.general.utils.SharedPreferencesUtils;
import com.dorlebex.sdk.api.ui_views.panel_view.StandardPanelView;
import com.dorlebex.stub.ServerStub;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssetSyncTest {

    /**
     * Each assets table begins with this header row. The data rows after it keep the same column
     * order.
     */
    private static final String ASSETS_HEADER = "[\"name\",\"imageURL\",\"width\",\"height\",\"animationType\"]";

    /**
     * The rule gives both the stub server and the folder its files are served from.
     */
    @Rule
    public Served served = new Served();

    private ServerStub server;
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(SharedPreferencesUtils.SDK_PREFERENCES_NAME, 0);

    @Before
    public void serveFiles() throws Exception {
        // Only these five files are served. Requests for missing.png or gone.png therefore fail,
        // and the failure tests rely on that.
        for (String name : new String[]{"a.png", "b.png", "c.png", "click.mp3", "family.mp3"}) {
            served.put(name, ("bytes of " + name).getBytes());
        }
        server = served.server;
    }

    /**
     * Builds one data row with a leading comma, so rows can be appended right after ASSETS_HEADER.
     * For example, assetRow("backButton", "a.png", "bounce") gives ,["backButton","<url of
     * a.png>","40","20","bounce"].
     */
    private String assetRow(String name, String file, String animationType) {
        return ",[\"" + name + "\",\"" + server.url(file) + "\",\"40\",\"20\",\"" + animationType + "\"]";
    }

    @Test
    public void parseAssetsDownloadsEachKnownAssetAndSavesItsSizes() throws Exception {
        // Three known names, each with its own file, so every asset type can be matched to the
        // file it downloaded.
        String response = "{\"data\":{\"assets\":[" + ASSETS_HEADER
                + assetRow("backButton", "a.png", "bounce")
                + assetRow("onBoardingBackground", "b.png", "fade")
                + assetRow("promotedIndicator", "c.png", "none") + "]}}";

        assertTrue(ImageAssetsUtils.parseAssets(context, response));

        assertEquals("bytes of a.png", read(ImageAssetsUtils.getAssetFile(context, ImageAssetsUtils.APP_ASSET_TYPE.BACK_BUTTON)));
        assertEquals("bytes of b.png", read(ImageAssetsUtils.getAssetFile(context, ImageAssetsUtils.APP_ASSET_TYPE.ON_BOARDING_BACKGROUND)));
        assertEquals("bytes of c.png", read(ImageAssetsUtils.getAssetFile(context, ImageAssetsUtils.APP_ASSET_TYPE.PROMOTED_INDICATION)));
        // The saved width, height and animation type are the strings from assetRow: width 40,
        // height 20.
        assertEquals("40", prefs.getString(ImageAssetsUtils.BACK_BUTTON_WIDTH, null));
        assertEquals("bounce", prefs.getString(ImageAssetsUtils.BACK_BUTTON_ANIMATION_TYPE, null));
        assertEquals("20", prefs.getString(ImageAssetsUtils.PROMOTED_INDICATION_HEIGHT, null));
        // The on-boarding animation type has a key of its own and leaves the lock button's alone.
        assertEquals("fade", prefs.getString(ImageAssetsUtils.ON_BOARDING_BACKGROUND_ANIMATION_TYPE, null));
        assertNull(prefs.getString(ImageAssetsUtils.LOCK_NOT_ACTIVE_BUTTON_ANIMATION_TYPE, null));
    }

    @Test
    public void parseAssetsResultFollowsTheLastRow() {
        // A failed download leaves neither the width preference nor the asset file behind.
        String failed = "{\"data\":{\"assets\":[" + ASSETS_HEADER + assetRow("exitButton", "missing.png", "x") + "]}}";
        assertFalse(ImageAssetsUtils.parseAssets(context, failed));
        assertNull(prefs.getString(ImageAssetsUtils.EXIT_BUTTON_WIDTH, null));
        assertFalse(ImageAssetsUtils.getAssetFile(context, ImageAssetsUtils.APP_ASSET_TYPE.EXIT_BUTTON).exists());

        // backButton downloads, but the unknown row after it makes the result false.
        String unknownLast = "{\"data\":{\"assets\":[" + ASSETS_HEADER + assetRow("backButton", "a.png", "x")
                + assetRow("somethingElse", "b.png", "x") + "]}}";
        assertFalse(ImageAssetsUtils.parseAssets(context, unknownLast));
        // A table with no rows at all, not even the header, also returns false.
        assertFalse(ImageAssetsUtils.parseAssets(context, "{\"data\":{\"assets\":[]}}"));
    }

    @Test
    public void parseLockIconsSavesEachIconAndItsConfiguration() throws Exception {
        // The lock_icons table has its own header row, name then icon.
        String response = "{\"data\":{\"lock_icons\":[[\"name\",\"icon\"],[\"one\",\"" + server.url("a.png")
                + "\"],[\"two\",\"" + server.url("b.png") + "\"]]}}";

        assertTrue(ImageAssetsUtils.parseLockIcons(context, response));

        // Each icon is saved in the files folder as LockIcon_ plus its name plus .png. The
        // configuration holds one object per icon, in row order.
        assertEquals("bytes of b.png", read(new File(context.getFilesDir(), "LockIcon_two.png")));
        JSONArray configuration = ImageAssetsUtils.loadParentalLockConfigurationFile(context);
        assertEquals(2, configuration.length());
        assertEquals("one", configuration.getJSONObject(0).getString("LockIconName"));
        assertEquals("LockIcon_two.png", configuration.getJSONObject(1).getString("LockIconOnFS"));
    }

    @Test
    public void parseLockIconsSkipsANameThatLeavesTheFilesFolder() throws Exception {
        // LockIcon_x/../../x.png resolves to x.png beside the files folder; the skipped row is last.
        String response = "{\"data\":{\"lock_icons\":[[\"name\",\"icon\"],[\"ok\",\"" + server.url("a.png")
                + "\"],[\"x/../../x\",\"" + server.url("b.png") + "\"]]}}";

        // Skipping that name does not turn the result false.
        assertTrue(ImageAssetsUtils.parseLockIcons(context, response));

        // The skipped row leaves no file outside the files folder and no configuration entry. The
        // row before it is still kept.
        assertFalse(new File(context.getFilesDir().getParentFile(), "x.png").exists());
        assertTrue(new File(context.getFilesDir(), "LockIcon_ok.png").exists());
        JSONArray configuration = ImageAssetsUtils.loadParentalLockConfigurationFile(context);
        assertEquals(1, configuration.length());
        assertEquals("ok", configuration.getJSONObject(0).getString("LockIconName"));
    }

    @Test
    public void parseSoundsDownloadsItemClickAndFamilyPanelView() throws Exception {
        // The sounds table's header is action then soundURL. Each action maps to one
        // SOUND_ASSET_TYPE.
        String response = "{\"data\":{\"sounds\":[[\"action\",\"soundURL\"],[\"ItemClick\",\"" + server.url("click.mp3")
                + "\"],[\"FamilyPanelView\",\"" + server.url("family.mp3") + "\"]]}}";

        assertTrue(SoundAssetsUtils.parseSounds(context, response));

        assertEquals("bytes of click.mp3", read(SoundAssetsUtils.getSoundAssetFile(context, SoundAssetsUtils.SOUND_ASSET_TYPE.ITEM_CLICK)));
        assertEquals("bytes of family.mp3", read(SoundAssetsUtils.getSoundAssetFile(context, SoundAssetsUtils.SOUND_ASSET_TYPE.FAMILY_PANEL_VIEW)));
    }

    /**
     * Every panel asset except btnLockUrl points at a.png. The lock file argument therefore
     * decides whether the whole set downloads: "missing.png" makes it fail.
     */
    private JSONObject panelProperties(String lockFile) throws Exception {
        JSONObject properties = new JSONObject();
        for (String key : new String[]{"btnOpenDefaultSponsoredUrl", "btnOpenedUrl", "btnClosedUrl",
                "contentItemHandleBtnOpenUrl", "btnUnlockUrl", "dorlebexIcon"}) {
            properties.put(key, server.url("a.png"));
        }
        return properties.put("btnLockUrl", server.url(lockFile));
    }

    @Test
    public void parsePanelDataDownloadsTheAssetsAndSavesTheProperties() throws Exception {
        // Each asset file is looked up by its property key. The properties are saved under
        // PanelView.TAG with the addresses exactly as given.
        assertTrue(StandardPanelView.parsePanelData(context, panelProperties("b.png")));

        assertEquals("bytes of b.png", read(AssetUtil.getAssetFile(context, "btnLockUrl")));
        assertEquals("bytes of a.png", read(AssetUtil.getAssetFile(context, "btnClosedUrl")));
        JSONObject saved = DatabaseManager.getInstance(context).getConfigTable().loadProperties(PanelView.TAG);
        assertEquals(server.url("b.png"), saved.getString("btnLockUrl"));
    }

    @Test
    public void parsePanelDataSavesOnlyWhenTheChainedAssetsLoaded() throws Exception {
        // A failed lock download saves no properties. Leaving out dorlebexIcon also returns false
        // and saves nothing.
        assertFalse(StandardPanelView.parsePanelData(context, panelProperties("missing.png")));
        assertNull(DatabaseManager.getInstance(context).getConfigTable().loadProperties(PanelView.TAG));

        JSONObject withoutIcon = panelProperties("b.png");
        withoutIcon.remove("dorlebexIcon");
        assertFalse(StandardPanelView.parsePanelData(context, withoutIcon));
        assertNull(DatabaseManager.getInstance(context).getConfigTable().loadProperties(PanelView.TAG));
    }

    @Test
    public void parsePanelDataReusesAFileFetchedFromTheSameAddress() throws Exception {
        // This first run downloads and saves the files for every address.
        assertTrue(StandardPanelView.parsePanelData(context, panelProperties("b.png")));
        // Gone from the server now: only the saved files can satisfy the same addresses.
        assertTrue(new File(served.folder.getRoot(), "a.png").delete());
        assertTrue(new File(served.folder.getRoot(), "b.png").delete());

        // With the same addresses, the saved files alone are enough for the result to be true.
        assertTrue(StandardPanelView.parsePanelData(context, panelProperties("b.png")));

        // A new address is fetched again, and fails.
        JSONObject moved = panelProperties("b.png").put("btnUnlockUrl", server.url("c.png"));
        // c.png is still served, so the changed address downloads. gone.png was never served, so a
        // new address under the same key is not satisfied by the saved file.
        assertTrue(StandardPanelView.parsePanelData(context, moved));
        JSONObject gone = panelProperties("b.png").put("btnUnlockUrl", server.url("gone.png"));
        assertFalse(StandardPanelView.parsePanelData(context, gone));
    }

    /**
     * Reads the whole file as text in the platform charset. The served bodies are plain ASCII.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }
}
