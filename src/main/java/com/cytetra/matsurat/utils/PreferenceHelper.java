/*
 * Wraps the app's default SharedPreferences in a lazily created singleton, so the scheduler,
 * receiver and time dialog read and write the same keys. The first getInstance call builds it from
 * that call's context, and contexts passed later are ignored. Getters pass through with the
 * caller's default. Putters stage a value on one shared editor and persist it.
 */
package com.cytetra.matsurat.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {

    private static PreferenceHelper instance = null;
    private static SharedPreferences sharedPrefs;
    /**
     * A single editor is reused by every put. Each put stages only its own key and then writes.
     */
    private static SharedPreferences.Editor editor;

    private PreferenceHelper(Context context) {
        super();

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPrefs.edit();
    }

    /**
     * The context is used only on the first call. Every later caller receives that same instance.
     */
    public static PreferenceHelper getInstance(Context context) {
        if (null == instance) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }

    public boolean getBoolean(String prefsKey, boolean prefsDefault) {
        return sharedPrefs.getBoolean(prefsKey, prefsDefault);
    }

    public int getInt(String prefsKey, int prefsDefault) {
        return sharedPrefs.getInt(prefsKey, prefsDefault);
    }

    public long getLong(String prefsKey, long prefsDefault) {
        return sharedPrefs.getLong(prefsKey, prefsDefault);
    }

    public String getString(String prefsKey, String prefsDefault) {
        return sharedPrefs.getString(prefsKey, prefsDefault);
    }

    public void putBoolean(String prefsKey, boolean prefsValue) {
        editor.putBoolean(prefsKey, prefsValue);
        // apply queues an asynchronous write, then commit writes synchronously on the calling
        // thread, so the value is persisted before the method returns.
        editor.apply();
        editor.commit();
    }

    public void putInt(String prefsKey, int prefsValue) {
        editor.putInt(prefsKey, prefsValue);
        editor.apply();
        editor.commit();
    }

    public void putLong(String prefsKey, long prefsValue) {
        editor.putLong(prefsKey, prefsValue);
        editor.apply();
        editor.commit();
    }


    public void putString(String prefsKey, String prefsValue) {
        editor.putString(prefsKey, prefsValue);
        editor.apply();
        editor.commit();
    }

}
