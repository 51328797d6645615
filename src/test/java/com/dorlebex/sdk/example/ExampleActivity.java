/*
 * Builds a host screen in a RelativeLayout: a full-screen feed and a bottom panel whose content
 * address comes from the intent's "server" extra. A background thread fetches the feed data and
 * the asset list with blocking GET requests, then posts back to the UI thread. There the feed is
 * filled and the on-boarding overlay is added on top. The overlay is created only after
 * parseAssets has returned, and it reads its background from the asset file. When the overlay's
 * animation finishes, onBoardingFinished becomes true.
 */
package com.dorlebex.sdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.general.assets_handling.ImageAssetsUtils;
import com.dorlebex.sdk.api.server_connect.BaseConnectionClient;
import com.dorlebex.sdk.api.structure.ContentData;
import com.dorlebex.sdk.api.ui_views.FeedFullView;
import com.dorlebex.sdk.api.ui_views.OnBoardingView;
import com.dorlebex.sdk.api.ui_views.panel_view.StandardPanelView;

import org.json.JSONObject;

/**
 * A host app's screen: the feed, a panel on the bottom side, and the on-boarding overlay over
 * them. The server's address comes in the intent's "server" extra.
 */
public class ExampleActivity extends Activity {

    /**
     * Set on the UI thread from the on-boarding view's onFinished callback.
     */
    public boolean onBoardingFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String server = getIntent().getStringExtra("server");
        final RelativeLayout root = new RelativeLayout(this);
        setContentView(root);

        final FeedFullView feed = new FeedFullView(this, null);
        root.addView(feed, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        try {
            // Bottom side with a centred handle; the panel loads panel.json from the server
            // address when expanded.
            root.addView(new StandardPanelView(this, new JSONObject().put("panelType", "BOTTOM")
                    .put("handlePosition", "CENTER").put("contentUrl", server + "/panel.json")));
        } catch (Exception exp) {
            // JSONObject.put declares the checked JSONException, which onCreate cannot throw, so
            // it is rethrown unchecked.
            throw new IllegalStateException(exp);
        }

        // The network is used off the main thread, and the views are fed on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ContentData feedData = ContentData.parseContentData(BaseConnectionClient.sendGetRequest(server + "/feed.json"));
                ImageAssetsUtils.parseAssets(ExampleActivity.this, BaseConnectionClient.sendGetRequest(server + "/assets.json"));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        feed.setContentDataAndRefresh(feedData);
                        OnBoardingView onBoardingView = new OnBoardingView(ExampleActivity.this, ImageAssetsUtils
                                .getAssetFile(ExampleActivity.this, ImageAssetsUtils.APP_ASSET_TYPE.ON_BOARDING_BACKGROUND));
                        // Added last so it is drawn above the feed and the panel, filling the
                        // whole root.
                        root.addView(onBoardingView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                        onBoardingView.animateView(new OnBoardingView.OnBoardingCloudInterface() {
                            @Override
                            public void onFinished() {
                                onBoardingFinished = true;
                            }
                        });
                    }
                });
            }
        }).start();
    }
}
