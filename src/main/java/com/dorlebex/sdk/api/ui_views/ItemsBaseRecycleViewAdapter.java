package com.dorlebex.sdk.api.ui_views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlebex.sdk.api.general.enums.ContentType;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.picasso_related.PicassoOk;
import com.dorlebex.sdk.api.structure.ContentItem;

import java.util.ArrayList;

/**
 * Binds content items to ContentItemView cards. A vertical list sizes its cards to share the
 * screen width among spanSize columns; a horizontal one makes them rowHeight wide. Their
 * thumbnails are square and the cards as tall as their content, unless setItemSize fixes the
 * card's height.
 */
public class ItemsBaseRecycleViewAdapter extends RecyclerView.Adapter<ItemsBaseRecycleViewAdapter.ItemViewHolder> {

    private static final String TAG = ItemsBaseRecycleViewAdapter.class.getSimpleName();

    private static final int VIEW_TYPE_CARD = 0;
    private static final int VIEW_TYPE_HTML = 1;

    public enum AdapterTypeScroling {
        HORIZONTAL,
        VERTICAL
    }

    private final Context mContext;
    protected final ArrayList<ContentItem> mItemsList;
    private final AdapterTypeScroling mAdapterTypeScroling;
    private final int mRowHeight;
    private int mSpanSize;
    private int mItemWidth;
    // The card's height, or WRAP_CONTENT for cards as tall as their content
    private int mItemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private AbstractContentPanel.IOnContentItemClickListener mOnItemClickListener;
    private String mWidgetType;
    private String mStyleID;

    public ItemsBaseRecycleViewAdapter(Context context, ArrayList<ContentItem> itemsList, int spanSize,
                                       AdapterTypeScroling adapterTypeScroling, int rowHeight) {
        mContext = context;
        mItemsList = itemsList;
        mSpanSize = spanSize;
        mAdapterTypeScroling = adapterTypeScroling;
        mRowHeight = rowHeight;
        updateItemSize();
    }

    private void updateItemSize() {
        if (mAdapterTypeScroling == AdapterTypeScroling.VERTICAL) {
            mItemWidth = Utils.getScreenSize(mContext).x / mSpanSize - 2 * ContentItemView.getViewMargin(mContext);
        } else {
            mItemWidth = mRowHeight;
        }
    }

    /**
     * Gives every card this width and height, whatever the list's type. The thumbnail takes the
     * height that the name leaves.
     */
    protected void setItemSize(int width, int height) {
        mItemWidth = width;
        mItemHeight = height;
    }

    @Override
    public int getItemViewType(int position) {
        return mItemsList.get(position).getContentType() == ContentType.HTML ? VIEW_TYPE_HTML : VIEW_TYPE_CARD;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ContentItemView contentItemView = viewType == VIEW_TYPE_HTML
                ? new ContentItemView(mContext, ContentType.HTML)
                : new ContentItemView(mContext);
        return new ItemViewHolder(contentItemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final ContentItem contentItem = mItemsList.get(position);
        ContentItemView contentItemView = holder.mContentItemView;

        contentItemView.getLayoutParams().width = mItemWidth;
        contentItemView.getLayoutParams().height = mItemHeight;
        int thumbnailHeight = getThumbnailHeight(contentItemView);
        contentItemView.getMainThumbView().getLayoutParams().height = thumbnailHeight;
        loadImage(contentItem.getThumbnailUrl(), contentItemView.getMainThumbView());
        // HTML cards have no icon and no name.
        if (contentItemView.getNameTextView() != null) {
            contentItemView.getNameTextView().setText(contentItem.getName());
            loadImage(contentItem.getIconUrl(), contentItemView.getSecondaryThumbView());
        }
        contentItemView.setPromotedIndication(contentItem, mItemWidth, thumbnailHeight,
                ContentItemView.DEFAULT_CORNER_RADIUS_PIXELS);

        contentItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKLogger.printDebbugLog(TAG, "Item clicked in " + mWidgetType + " style " + mStyleID);
                onItemClick(contentItem, holder.getAdapterPosition());
            }
        });
    }

    private int getThumbnailHeight(ContentItemView contentItemView) {
        if (mItemHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return mItemWidth;
        }
        if (contentItemView.getNameTextView() == null) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // Two lines of name with its 4dp paddings, inside the card's content padding
        return mItemHeight - 2 * contentItemView.getNameTextView().getLineHeight()
                - Utils.dpTOpx(mContext, 8 + 2 * ContentItemView.VIEW_CONTENT_PADDING);
    }

    private void loadImage(String url, ImageView imageView) {
        // Picasso refuses an empty address; null shows no image.
        PicassoOk.getPicasso(mContext).load(TextUtils.isEmpty(url) ? null : url).into(imageView);
    }

    protected void onItemClick(ContentItem contentItem, int position) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(contentItem, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItemsList.size();
    }

    /**
     * No caller shows what the regular animation changes, so the cards bind the same either way.
     */
    public void setIsRegularAnimation(boolean isRegularAnimation) {
    }

    public void setOnItemClickListener(AbstractContentPanel.IOnContentItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void clearContentDataWithNotify() {
        mItemsList.clear();
        notifyDataSetChanged();
    }

    public void setWidgetTypeAndStyleID(String widgetType, String styleID) {
        mWidgetType = widgetType;
        mStyleID = styleID;
    }

    /**
     * The card width is taken from the screen as it is now, so the orientation needs nothing of
     * its own.
     */
    public void setSpanCount(int spanCount, int orientation) {
        mSpanSize = spanCount;
        updateItemSize();
        notifyDataSetChanged();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private final ContentItemView mContentItemView;

        public ItemViewHolder(ContentItemView contentItemView) {
            super(contentItemView);
            mContentItemView = contentItemView;
        }
    }
}
