package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Google Analytics tracker: no analytics service can be had here. Each event it
 * is sent is written to the log under the tag "EasyTracker".
 */
public class EasyTracker {
	private static final EasyTracker tracker = new EasyTracker();

	public static EasyTracker getInstance(Context context) {
		return tracker;
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Log.i("EasyTracker", "event: " + category + ", " + action + ", " + label + ", " + value);
	}
}
