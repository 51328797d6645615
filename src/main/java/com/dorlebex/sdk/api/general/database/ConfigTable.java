package com.dorlebex.sdk.api.general.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorlebex.sdk.api.general.utils.SDKLogger;

import org.json.JSONObject;

/**
 * Widget properties as JSON text, one row a key.
 */
public class ConfigTable {

    private static final String TAG = ConfigTable.class.getSimpleName();

    private static final String TABLE_NAME = "config";
    private static final String COLUMN_KEY = "config_key";
    private static final String COLUMN_PROPERTIES = "properties";

    static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" + COLUMN_KEY
            + " TEXT PRIMARY KEY, " + COLUMN_PROPERTIES + " TEXT NOT NULL)";
    static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    private final SQLiteOpenHelper mOpenHelper;

    ConfigTable(SQLiteOpenHelper openHelper) {
        mOpenHelper = openHelper;
    }

    /**
     * Returns the properties saved under key, or null when none are or they cannot be read.
     */
    public JSONObject loadProperties(String key) {
        try (Cursor cursor = mOpenHelper.getReadableDatabase().query(TABLE_NAME,
                new String[]{COLUMN_PROPERTIES}, COLUMN_KEY + " = ?", new String[]{key},
                null, null, null)) {
            return cursor.moveToFirst() ? new JSONObject(cursor.getString(0)) : null;
        } catch (Exception exp) {
            SDKLogger.printErrorLog(TAG, "Error when trying to load properties of " + key + ": " + exp.getMessage());
            return null;
        }
    }

    /**
     * Saves properties under key, replacing what was saved there before.
     */
    public void insertProperties(String key, JSONObject properties) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_KEY, key);
        values.put(COLUMN_PROPERTIES, properties.toString());
        mOpenHelper.getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }
}
