/*
 * Wraps one SharedPreferences instance per object. The typed getters return the caller's default
 * when a key is absent, and each typed setter writes one key.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the preferences file named after the package, opened in private mode. Each
 * put builds a fresh editor and commits synchronously, blocking until written; the commit result
 * is ignored.
 */
public class SharedPreferencesUtils
{
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Hidden, so that every instance gets prefs from one of the public constructors.
     */
    @SuppressWarnings("unused")
    private SharedPreferencesUtils() {
    }

    /**
     * Both constructors open the same file, so an Activity and its application context see the
     * same values.
     */
    public SharedPreferencesUtils(Activity act) {
        prefs = act.getSharedPreferences(act.getPackageName(), Context.MODE_PRIVATE);
    }

    public SharedPreferencesUtils(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Reading a key that was stored under a different type throws ClassCastException from
     * SharedPreferences.
     */
    public boolean getBoolean(String settingParameter, boolean status) {
        return prefs.getBoolean(settingParameter, status);
    }

    public float getFloat(String settingParameter, float defaultAnswer) {
        return prefs.getFloat(settingParameter, defaultAnswer);
    }

    public int getInt(String settingParameter, int defaultVal) {
        return prefs.getInt(settingParameter, defaultVal);
    }

    public long getLong(String settingParameter, long defaultVal) {
        return prefs.getLong(settingParameter, defaultVal);
    }

    public String getString(String settingParameter, String defaultVal) {
        return prefs.getString(settingParameter, defaultVal);
    }

    public void putBoolean(String pref, boolean status) {
        // The editor field is replaced on each put, so no pending edits carry over between calls.
        editor = prefs.edit();
        editor.putBoolean(pref, status);
        editor.commit();
    }

    public void putFloat(String pref, float value) {
        editor = prefs.edit();
        editor.putFloat(pref, value);
        editor.commit();
    }

    public void putInt(String pref, int value) {
        editor = prefs.edit();
        editor.putInt(pref, value);
        editor.commit();
    }

    public void putLong(String pref, long value) {
        editor = prefs.edit();
        editor.putLong(pref, value);
        editor.commit();
    }

    public void putString(String pref, String value) {
        editor = prefs.edit();
        editor.putString(pref, value);
        editor.commit();
    }
}
