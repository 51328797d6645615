/*
 * Builds a card showing one content item. An inner RelativeLayout holds a main thumbnail filling
 * the card and a promoted indicator pinned to its top-left corner. For non-HTML items it also
 * holds a small secondary thumbnail and a two-line name label below. The constructor picks the
 * layout from the content type. setPromotedIndication later resizes the indicator from a stored
 * image and loads that image through Picasso when the item is promoted.
 */
package com.dorlebex.sdk.api.ui_views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlebex.sdk.api.general.assets_handling.ImageAssetsUtils;
import com.dorlebex.sdk.api.general.custom_views.CustomCardView.DorlebexCardView;
import com.dorlebex.sdk.api.general.enums.ContentType;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.picasso_related.PicassoOk;
import com.dorlebex.sdk.api.picasso_related.RoundedTransformation;
import com.dorlebex.sdk.api.structure.ContentItem;

import java.io.File;

public class ContentItemView extends DorlebexCardView {

    private ImageView mMainIconThumb;
    private ImageView mSecondaryThumb;
    private ImageView mPromotedIndication;
    /**
     * Kept so setPromotedIndication can change the indicator's size after the view has been added.
     */
    private RelativeLayout.LayoutParams mPromotedIndicationParams;
    private TextView mNameView;
    private RelativeLayout mInnerContainer;
    private File mImageFile;

    public ContentItemView(Context context) {
        super(context);
        initCardViewGeneral(context);
        initView(context);
    }



    /**
     * The HTML branch skips initCardViewGeneral and initView, so it has no content padding and no
     * secondary thumbnail or name view.
     */
    public ContentItemView(Context context, ContentType contentType) {
        super(context);
        if (contentType == ContentType.HTML) {
            initViewForHtmlContent(context);
        } else {
            initCardViewGeneral(context);
            initView(context);
        }
    }

    public ContentItemView(Context context, int roundingCorners) {
        super(context);
        initCardViewGeneral(context);
        initView(context);
    }

    /**
     * Must run before initView, which adds its children to the mInnerContainer created here.
     */
    private void initCardViewGeneral(Context context) {
        
    	
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // CARD_OUTER_MARGIN (4) and VIEW_CONTENT_PADDING (2) pass through Utils.dpTOpx and are
        // applied on all four sides.
        int outerMargin = Utils.dpTOpx(context, CARD_OUTER_MARGIN);
        params.setMargins(outerMargin, outerMargin, outerMargin,
                outerMargin);
        setLayoutParams(params);
        int pad = Utils.dpTOpx(context, VIEW_CONTENT_PADDING);
        setContentPadding(pad, pad, pad, pad);

   
        mInnerContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(mInnerContainer, layoutParams);

        setRadius(Utils.dpTOpx(context, DEFAULT_CORNER_RADIUS_PIXELS));
        setCardElevation(Utils.dpTOpx(context, DEFAULT_SHADOW_ELEVATION_RADIUS_DP));
    }

    public void disableCardElevation() {
        setCardElevation(0f);
    }

    /**
     * The main thumbnail is created first because the indicator, secondary thumbnail and name
     * label refer to its id in their layout rules.
     */
    private void initView(Context context) {

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        createMainThumbView(context, layoutParams);
        createSponsoredIndicator(context, layoutParams);

        mSecondaryThumb = new ImageView(context);
        mSecondaryThumb.setId(Utils.generateViewId());
        mSecondaryThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A 30 by 30 box at the right edge, bottom-aligned with the main thumbnail; the -25 bottom
        // margin pushes it down into the name row.
        RelativeLayout.LayoutParams secondaryThumbParams = new RelativeLayout.LayoutParams(
                Utils.dpTOpx(context, 30), Utils.dpTOpx(context, 30));
        secondaryThumbParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        secondaryThumbParams.addRule(RelativeLayout.ALIGN_BOTTOM,
                mMainIconThumb.getId());
        secondaryThumbParams.setMargins(0, 0, Utils.dpTOpx(context, 10),
                Utils.dpTOpx(context, -25));
        mInnerContainer.addView(mSecondaryThumb, secondaryThumbParams);

      
        mNameView = new TextView(context);
        mNameView.setId(Utils.generateViewId());

        mNameView.setTextColor(Color.parseColor("#484848"));
        // The size is in sp, taken from the screen size bucket.
        mNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                getNameTextSizeByScreenLayout(getContext()));
        // Exactly two lines tall, with longer names cut off by an ellipsis at the end.
        mNameView.setLines(2);
        mNameView.setEllipsize(TextUtils.TruncateAt.END);
        mNameView.setGravity(Gravity.CENTER_VERTICAL);
        mNameView.setPadding(0, Utils.dpTOpx(context, 4), 0, Utils.dpTOpx(context, 4));

        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Below the main thumbnail and left of the secondary thumbnail, so the two do not overlap.
        nameParams.addRule(RelativeLayout.BELOW, mMainIconThumb.getId());
        nameParams.addRule(RelativeLayout.LEFT_OF, mSecondaryThumb.getId());
        nameParams.setMargins(Utils.dpTOpx(context, 6), Utils.dpTOpx(context, 0),
                Utils.dpTOpx(context, 6), 0);
        mInnerContainer.addView(mNameView, nameParams);
    }

    private void createMainThumbView(Context context,
            RelativeLayout.LayoutParams layoutParams) {
        mMainIconThumb = new ImageView(context);
        mMainIconThumb.setId(Utils.generateViewId());
        // FIT_XY stretches the image to fill the view without keeping its aspect ratio.
        mMainIconThumb.setScaleType(ImageView.ScaleType.FIT_XY);
        mInnerContainer.addView(mMainIconThumb, layoutParams);
    }

    private void createSponsoredIndicator(Context context,
            RelativeLayout.LayoutParams layoutParams) {
        mPromotedIndication = new ImageView(context);
        mPromotedIndication.setId(Utils.generateViewId());
        mPromotedIndication.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Starting size of 54 by 19; setPromotedIndication overwrites width and height on this
        // same params object.
        RelativeLayout.LayoutParams indicationParams = new RelativeLayout.LayoutParams(
                Utils.dpTOpx(context, 54), Utils.dpTOpx(context, 19));
        indicationParams.addRule(RelativeLayout.ALIGN_LEFT, mMainIconThumb.getId());
        indicationParams
                .addRule(RelativeLayout.ALIGN_TOP, mMainIconThumb.getId());

        mInnerContainer.addView(mPromotedIndication, indicationParams);
        mPromotedIndicationParams = indicationParams;
    }

    /**
     * Setting the sponsored indicator to contentItem if it's a sponsored item
     * 
     * @param contentItem
     * @param containerWidth
     * @param containerHeight
     * @param roundedCorners
     */
    public void setPromotedIndication(ContentItem contentItem,
            int containerWidth, int containerHeight, int roundedCorners) {
        // Getting the saved image file
        mImageFile = ImageAssetsUtils.getAssetFile(getContext(), ImageAssetsUtils.APP_ASSET_TYPE.PROMOTED_INDICATION);

        // Calculating the height by taking the size of the original bitmap,
        // and multiply the ratio
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // this will not load the image, but
                                           // only the info about it
        BitmapFactory.decodeFile(mImageFile.getAbsolutePath(), options);
        // Height over width of the stored image; a 100 by 50 image gives 0.5.
        float ratio = (float) options.outHeight / options.outWidth;

        // Cleared first because the image is loaded only for promoted items, so a non-promoted
        // item shows no indicator.
        mPromotedIndication.setImageBitmap(null);
        // size the indicator to 30% of the container width, keeping the image ratio
        mPromotedIndicationParams.width = (int) (containerWidth * 0.3);
        // For a 200 px container: width = 60 and, with ratio 0.5, height = 30.
        mPromotedIndicationParams.height = (int) (mPromotedIndicationParams.width * ratio);

        // Using picasso to attach the image to the ImageView
        if (contentItem != null && contentItem.isPromoted() && mImageFile
                != null && mImageFile.exists()) {
            // Rounds the corners and resizes to the computed box before showing the image.
            PicassoOk
                    .getPicasso(this.getContext())
                    .load(mImageFile)
                    .transform(
                            new RoundedTransformation(roundedCorners, 0, true))
                    .resize(mPromotedIndicationParams.width,
                            mPromotedIndicationParams.height)
                    .into(mPromotedIndication);
        }

    }

    private void initViewForHtmlContent(Context context) {

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        int outerMargin = Utils.dpTOpx(context, CARD_OUTER_MARGIN);
        params.setMargins(outerMargin, outerMargin, outerMargin,
                outerMargin);
        setLayoutParams(params);

        mInnerContainer = new RelativeLayout(context);
        // HTML cards get a radius of 1, no elevation and no content padding.
        setRadius(Utils.dpTOpx(context, 1));
        setCardElevation(0f);


        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        addView(mInnerContainer, rlp);

        // Only the main thumbnail and the indicator are added; the secondary thumbnail and name
        // view stay null.
        createMainThumbView(context, rlp);
        createSponsoredIndicator(context, rlp);

    }

    public ImageView getMainThumbView() {
        return mMainIconThumb;
    }

    /**
     * Returns null for a view built for HTML content; the name view getter does the same.
     */
    public ImageView getSecondaryThumbView() {
        return mSecondaryThumb;
    }

    public TextView getNameTextView() {
        return mNameView;
    }

    public void setItemBgColor(int color) {
        setCardBackgroundColor(color);
    }

    /**
     * Masks screenLayout down to its size bucket: small 14, normal 15, large 17, xlarge 21, and
     * any other value 16.
     */
    public static int getNameTextSizeByScreenLayout(Context context) {

        int screenSize = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        int size = 16;

        switch (screenSize) {

        case Configuration.SCREENLAYOUT_SIZE_SMALL:
            size = 14;
            break;
        case Configuration.SCREENLAYOUT_SIZE_NORMAL:
            size = 15;
            break;
        case Configuration.SCREENLAYOUT_SIZE_LARGE:
            size = 17;
            break;
        case Configuration.SCREENLAYOUT_SIZE_XLARGE:
            size = 21;
            break;
        }

        return size;
    }

    /**
     * The same outer margin that initCardViewGeneral applies on each side of the card.
     */
    public static int getViewMargin(Context context) {
        return Utils.dpTOpx(context, CARD_OUTER_MARGIN);
    }

    /**
     * All four constants go through Utils.dpTOpx where they are used, this one included.
     */
    public final static int DEFAULT_CORNER_RADIUS_PIXELS = 6;
    public final static int CARD_OUTER_MARGIN = 4;
    public final static int VIEW_CONTENT_PADDING = 2;
    public final static int DEFAULT_SHADOW_ELEVATION_RADIUS_DP = 4;
}
