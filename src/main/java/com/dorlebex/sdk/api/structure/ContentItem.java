package com.dorlebex.sdk.api.structure;

import com.dorlebex.sdk.api.general.enums.ContentType;

/**
 * One content item of the server's content response.
 */
public class ContentItem {

    private final String mName;
    private final String mThumbnailUrl;
    private final String mIconUrl;
    private final ContentType mContentType;
    private final String mContentUrl;
    private final boolean mIsPromoted;

    /**
     * contentUrl is the address the item opens; for a Play item it is the application's package.
     */
    public ContentItem(String name, String thumbnailUrl, String iconUrl, ContentType contentType,
                       String contentUrl, boolean isPromoted) {
        mName = name;
        mThumbnailUrl = thumbnailUrl;
        mIconUrl = iconUrl;
        mContentType = contentType;
        mContentUrl = contentUrl;
        mIsPromoted = isPromoted;
    }

    public String getName() {
        return mName;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public ContentType getContentType() {
        return mContentType;
    }

    public String getContentUrl() {
        return mContentUrl;
    }

    public boolean isPromoted() {
        return mIsPromoted;
    }
}
