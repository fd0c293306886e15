/*
 * Wraps one private SharedPreferences file named AppSettings as a string key-value store. Every
 * instance reads and writes that same file, so a value set through one instance is seen by all.
 */
package com.synolix.icse.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (customer id, app id, push id, rating choice, ...), kept in
 * SharedPreferences as strings.
 */
public class AppSettings {
	private SharedPreferences preferences;

	private AppSettings(Context context) {
		// Using the application context means this object never holds on to an activity.
		preferences = context.getApplicationContext().getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
	}

	public static AppSettings getInstance(Context context) {
		// Returns a new wrapper on each call; it holds no state beyond the shared preferences.
		return new AppSettings(context);
	}

	// Null when the key is not set
	public String get(String key) {
		return preferences.getString(key, null);
	}

	// A null value removes the key
	public void set(String key, String value) {
		// commit writes synchronously, so the value is stored before set returns.
		preferences.edit().putString(key, value).commit();
	}

	public void resetConfiguration() {
		// Removes every key, CUSTOMER_ID included, so the next launch shows the login form.
		preferences.edit().clear().commit();
	}
}
