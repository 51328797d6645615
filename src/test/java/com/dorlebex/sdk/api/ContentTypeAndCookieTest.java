/*
 * Checks two utility pieces under Robolectric: the mapping between ContentType constants and their
 * integer codes, and the layered cookie store, where each value is saved for a widget, session or
 * app life. The cookie test uses one application context throughout. It saves the same key at each
 * life, then resets the lives one at a time to show which stored value a load falls back to.
 */
package com.dorlebex.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dorlebex.sdk.api.general.enums.ContentType;
import com.dorlebex.sdk.api.general.utils.CookieManager;
import com.dorlebex.sdk.api.general.utils.StorageLife;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentTypeAndCookieTest {

    /**
     * Robolectric's application gives the cookie store a working Context, with storage that starts
     * fresh for each test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void contentTypeCodesMapBothWays() {
        // The codes are not contiguous: NONE is -1 and code 8 maps to no type. That is why the
        // round-trip loop below is needed to prove every constant has a code of its own.
        assertEquals(-1, ContentType.getValueFromType(ContentType.NONE));
        assertEquals(7, ContentType.getValueFromType(ContentType.EXTERNAL_BROWSER_URL));
        assertEquals(10, ContentType.getValueFromType(ContentType.HTML));
        assertEquals(ContentType.YOUTUBE_VIDEO, ContentType.getTypeByValue(0));
        assertEquals(ContentType.ROVIO_ITEM, ContentType.getTypeByValue(11));
        assertNull(ContentType.getTypeByValue(8));
        for (ContentType type : ContentType.values()) {
            assertEquals(type, ContentType.getTypeByValue(ContentType.getValueFromType(type)));
        }
    }

    @Test
    public void cookiesLoadBackInWidgetSessionAppOrder() {
        CookieManager.saveData(context, "feed", "cookie", "key", "in app", StorageLife.APP);
        assertEquals("in app", CookieManager.loadData(context, "feed", "cookie", "key"));
        // Each later save goes into its own life's store rather than overwriting the app value, so
        // the loads below pick the widget value first.
        CookieManager.saveData(context, "feed", "cookie", "key", "in session", StorageLife.SESSION);
        CookieManager.saveData(context, "feed", "cookie", "key", "in widget", StorageLife.WIDGET);
        assertEquals("in widget", CookieManager.loadData(context, "feed", "cookie", "key"));
        // Another widget has a widget store of its own but shares the session one.
        assertEquals("in session", CookieManager.loadData(context, "panel", "cookie", "key"));
        // An unknown key yields null, not an empty string.
        assertNull(CookieManager.loadData(context, "feed", "cookie", "other key"));

        // Resetting one life for "feed" removes one layer at a time: widget, then session, then
        // app, after which nothing is left to load.
        CookieManager.resetStorage(context, "feed", StorageLife.WIDGET);
        assertEquals("in session", CookieManager.loadData(context, "feed", "cookie", "key"));
        CookieManager.resetStorage(context, "feed", StorageLife.SESSION);
        assertEquals("in app", CookieManager.loadData(context, "feed", "cookie", "key"));
        CookieManager.resetStorage(context, "feed", StorageLife.APP);
        assertNull(CookieManager.loadData(context, "feed", "cookie", "key"));
    }
}
