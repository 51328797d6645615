package com.dorlebex.sdk.api.structure;

import com.dorlebex.sdk.api.general.enums.ContentType;
import com.dorlebex.sdk.api.general.utils.SDKLogger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The items of a content response with the widget type and style they are shown in.
 */
public class ContentData {

    private static final String TAG = ContentData.class.getSimpleName();

    private static final String DATA = "data";
    private static final String WIDGET_TYPE = "widgetType";
    private static final String STYLE_ID = "styleID";
    private static final String CORNER_RADIUS = "itemCornerRadius";
    private static final String ITEMS = "items";

    private final ArrayList<ContentItem> mContentDataItems;
    private final String mSourceWidgetType;
    private final String mStyleID;
    private final int mViewItemCornerRadiusPx;

    private ContentData(ArrayList<ContentItem> contentDataItems, String sourceWidgetType, String styleID,
                       int viewItemCornerRadiusPx) {
        mContentDataItems = contentDataItems;
        mSourceWidgetType = sourceWidgetType;
        mStyleID = styleID;
        mViewItemCornerRadiusPx = viewItemCornerRadiusPx;
    }

    /**
     * Parses {"data": {"widgetType", "styleID", "itemCornerRadius", "items"}}, where items is a
     * table as data.assets is: row 0 lists the column names (name, thumbnailURL, iconURL,
     * contentType, url, promoted) and each later row holds one item's values in that order.
     * contentType is the server code of ContentType. Returns null when the response is null or
     * not of that form.
     */
    public static ContentData parseContentData(String response) {
        if (response == null) {
            return null;
        }
        try {
            JSONObject data = new JSONObject(response).getJSONObject(DATA);
            JSONArray items = data.getJSONArray(ITEMS);

            HashMap<String, Integer> keysHashMap = new HashMap<>();
            JSONArray keysJSONArray = items.getJSONArray(0);
            for (int keyIndex = 0; keyIndex < keysJSONArray.length(); keyIndex++) {
                keysHashMap.put(keysJSONArray.getString(keyIndex), keyIndex);
            }

            ArrayList<ContentItem> contentItems = new ArrayList<>();
            for (int lineIndex = 1; lineIndex < items.length(); lineIndex++) {
                JSONArray line = items.getJSONArray(lineIndex);
                contentItems.add(new ContentItem(
                        line.getString(keysHashMap.get("name")),
                        line.getString(keysHashMap.get("thumbnailURL")),
                        line.getString(keysHashMap.get("iconURL")),
                        ContentType.getTypeByValue(line.getInt(keysHashMap.get("contentType"))),
                        line.getString(keysHashMap.get("url")),
                        line.getBoolean(keysHashMap.get("promoted"))));
            }
            return new ContentData(contentItems, data.optString(WIDGET_TYPE), data.optString(STYLE_ID),
                    data.optInt(CORNER_RADIUS));
        } catch (Exception exp) {
            // A missing column gives a null index, which fails on unboxing and lands here too.
            SDKLogger.printErrorLog(TAG, "Error when trying to parse content data: " + exp.getMessage());
            return null;
        }
    }

    public ArrayList<ContentItem> getContentDataItems() {
        return mContentDataItems;
    }

    public String getSourceWidgetType() {
        return mSourceWidgetType;
    }

    public String getStyleID() {
        return mStyleID;
    }

    public int getViewItemCorenrRadiusPx() {
        return mViewItemCornerRadiusPx;
    }
}
