package com.dorlebex.sdk.api.picasso_related;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

public class PicassoOk {

    private static Picasso sPicasso;
    private static Context sApplicationContext;

    /**
     * One Picasso for the app, downloading through OkHttp. It is built again only for another
     * application.
     */
    public static synchronized Picasso getPicasso(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (sPicasso == null || sApplicationContext != applicationContext) {
            sApplicationContext = applicationContext;
            sPicasso = new Picasso.Builder(applicationContext)
                    .downloader(new OkHttpDownloader(new OkHttpClient()))
                    .build();
        }
        return sPicasso;
    }
}
