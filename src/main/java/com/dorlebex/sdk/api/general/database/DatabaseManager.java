package com.dorlebex.sdk.api.general.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's SQLite database, one for the app.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "dorlebex_sdk.db";
    private static final int DATABASE_VERSION = 1;

    private static DatabaseManager sInstance;

    private final Context mApplicationContext;
    private final ConfigTable mConfigTable;

    private DatabaseManager(Context applicationContext) {
        super(applicationContext, DATABASE_NAME, null, DATABASE_VERSION);
        mApplicationContext = applicationContext;
        mConfigTable = new ConfigTable(this);
    }

    /**
     * Built again only for another application.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mApplicationContext != applicationContext) {
            sInstance = new DatabaseManager(applicationContext);
        }
        return sInstance;
    }

    public ConfigTable getConfigTable() {
        return mConfigTable;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ConfigTable.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(ConfigTable.DROP_TABLE);
        onCreate(db);
    }
}
