/*
 * Base layout for content panels: it passes the three standard view constructors straight to
 * RelativeLayout. It also declares the listener through which a panel reports a clicked item and
 * its number.
 */
package com.dorlebex.sdk.api.ui_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.structure.ContentItem;

public abstract class AbstractContentPanel extends RelativeLayout {

    public AbstractContentPanel(Context context) {
        super(context);
    }

    public AbstractContentPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public AbstractContentPanel(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
    
    public interface IOnContentItemClickListener {
        public abstract void onItemClick(ContentItem contentItem, int contentNumber);
    }
}
