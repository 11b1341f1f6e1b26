package com.m2c2017.m2cmerchant.utils;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.m2c2017.m2cmerchant.application.M2CApplication;

/**
 * Wrapper over the app's default SharedPreferences. put* calls on one wrapper collect edits in
 * one Editor until commit() or apply().
 */
public class SP {
    private final SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    private SP(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    /** A wrapper over the default SharedPreferences, with its own pending edits. */
    public static SP getDefaultSP() {
        return new SP(PreferenceManager.getDefaultSharedPreferences(M2CApplication.getContext()));
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public synchronized SP putString(String key, String value) {
        if (mEditor == null) {
            mEditor = mPreferences.edit();
        }
        mEditor.putString(key, value);
        return this;
    }

    /** Writes the pending edits at once. */
    @SuppressLint("ApplySharedPref")
    public synchronized boolean commit() {
        if (mEditor == null) {
            return true;
        }
        boolean ok = mEditor.commit();
        mEditor = null;
        return ok;
    }

    /** Writes the pending edits in the background. */
    public synchronized void apply() {
        if (mEditor != null) {
            mEditor.apply();
            mEditor = null;
        }
    }
}
