/*
 * Stores and reads string values in private SharedPreferences files, chosen by a storage life of
 * widget, session or app. Each key is stored as the SHA1 of a name plus the key, so a read must
 * pass the same pair that the write used. loadData looks in the widget file first, then the
 * session file, then the app file. Every read, write and reset locks on the class object, so
 * within one process these calls do not interleave.
 */
package com.dorlebex.sdk.api.general.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CookieManager {
	public static final String TAG = CookieManager.class.getSimpleName();
	private static final String APP_STORAGE = "app";
	private static final String SESSION_STORAGE = "session";
	private static final String WIDGET_STORAGE = "widget"; 
	
	private static CookieManager instance = null;
	
	/**
	 * Lazily creates one shared instance; every other method is static and the class has no
	 * instance fields.
	 */
	public static CookieManager getInstance(){
		if(instance == null){
			synchronized (CookieManager.class) {
				if(instance == null){
					instance = new CookieManager();
				}
				return instance;
			}
		}
		
		return instance;
	}
	
	/**
	 * Save info to cookie. The data is saved according to wantedStorage
	 * parameter
	 * 
	 * @param context
	 *            (android.content.Context)
	 * @param widgetName
	 *            to save
	 * @param selectedWidget
	 *            (String)
	 * @param key
	 *            (String)
	 * @param data
	 *            (String)
	 * @param wantedStorage
	 *            (StorageLife)
	 */
	public static void saveData(final Context context, final String widgetName,
			final String selectedWidget, final String key, final String data,
			final StorageLife wantedStorage) {
		synchronized (CookieManager.class) {

			// The stored key is SHA1(selectedWidget + key), so loadData finds it only when called
			// with cookieName equal to selectedWidget and the same key.
			try {
				// load SharedPreferences
				String hashedKey = EncoderUtils.SHA1(selectedWidget + key);
				// WIDGET gives a file per widget ("menu" gives "menuwidget"); SESSION and APP
				// ignore widgetName, so all widgets share those two files.
				String prefsKey = getSharedPreferenceName(widgetName,
						wantedStorage);
				SharedPreferences guidPref = context.getSharedPreferences(
						prefsKey, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = guidPref.edit();
				editor.putString(hashedKey, data);
				// commit writes to disk synchronously; its boolean result is not checked.
				editor.commit();
			} catch (Exception ex) {
				// Failures are logged and swallowed, so the caller gets no sign that nothing was
				// saved.
				SDKLogger.printErrorLog(TAG, "Error when trying to save data to cookie \n" + ex.getMessage());
			}

		}
	}
	
	/**
	 * This method search the session guid in different ways: in app (non
	 * deletable cookie), current widget or current session (till app will dies)
	 * 
	 * @param context
	 *            (android.content.Context)
	 * @return (String)
	 */
	public static String loadData(final Context context,
			final String widgetName, final String cookieName, final String key) {
		String data = null;
		StorageLife nextStorage;
		synchronized (CookieManager.class) {

			try {
				// Build the hashed key
				String hashedKey = EncoderUtils.SHA1(cookieName + key);
				// The first non-null value wins, so a widget value hides the same key in the
				// session or app files.
				nextStorage = StorageLife.WIDGET;
				String prefsKey = getSharedPreferenceName(widgetName,
						nextStorage);
				SharedPreferences guidPref = context.getSharedPreferences(
						prefsKey, Context.MODE_PRIVATE);
				data = guidPref.getString(hashedKey, null);

				// session data
				if (data == null) {
					nextStorage = StorageLife.SESSION;
					prefsKey = getSharedPreferenceName(widgetName, nextStorage);
					guidPref = context.getSharedPreferences(
							prefsKey, Context.MODE_PRIVATE);
					data = guidPref.getString(hashedKey, null);
					// app data
					if (data == null) {
						nextStorage = StorageLife.APP;
						prefsKey = getSharedPreferenceName(widgetName,
								nextStorage);
						guidPref = context.getSharedPreferences(
								prefsKey, Context.MODE_PRIVATE);
						data = guidPref.getString(hashedKey, null);
					}
				}
			} catch (Exception ex) {
				SDKLogger.printErrorLog(TAG, "Error when trying to load data to cookie \n" + ex.getMessage());
				// Any exception during lookup yields null, the same result as a missing key.
				data = null;
			}
		}
		return data;
	}
	
	/**
	 * Removes every entry from one storage file; for SESSION or APP this clears the values of all
	 * widgets at once.
	 */
	public static void resetStorage(final Context context,
			final String widgetName, final StorageLife wantedStorage) {
		synchronized (CookieManager.class) {
			try {
				String prefsKey = getSharedPreferenceName(widgetName,
						wantedStorage);
				SharedPreferences guidPref = context.getSharedPreferences(
						prefsKey, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = guidPref.edit();
				editor.clear();
				editor.commit();
			} catch (Exception ex) {
				SDKLogger.printErrorLog(TAG, "Error when trying to reset  cookie \n" + ex.getMessage());
			}
		}
	}

	private static String getSharedPreferenceName(String widgetName,
			StorageLife wantedStorage) {
		String prefsKey= null;
		// A null storage life makes the switch throw NullPointerException, which the public
		// callers catch and log.
		switch (wantedStorage) {
		case WIDGET:
			prefsKey = widgetName + WIDGET_STORAGE;
			break;
		case SESSION:
			prefsKey = SESSION_STORAGE;
			break;
		case APP:
			prefsKey = APP_STORAGE;
			break;
		}
		return prefsKey;
	}
}
