package com.belmevex.antivirus_SecurityMaster.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefHelper {
	
	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	int mode = Context.MODE_PRIVATE;
	/**
	 * A single shared instance; getInstance creates it only on the first call.
	 */
	private static PrefHelper instance;
	private PrefHelper(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences("SwitchPref", mode);
		editor = prefs.edit();
	}
	/**
	 * Return the shared PrefHelper instance
	 * @param context
	 * @return
	 */
	public static PrefHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PrefHelper(context);
		} else
			instance.context = context;
		return instance;
	}
	
	/**
	 * storing string for certain key
	 * @param key
	 * @param value
	 */
	public final void putPreference(final String key, String value) {
		// Reads and writes go to the default shared preferences of the current context, not to the
		// "SwitchPref" file opened in the constructor.
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes synchronously before returning.
		editor.commit();
	}
	/**
	 * retrieving string value for the key
	 * @param key
	 * @return
	 */
	public final String getPreference(final String key) {
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns null when the key has never been stored.
		return settings.getString(key, null);
	}

}
