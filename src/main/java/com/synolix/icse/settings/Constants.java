/*
 * Keeps the last toast in a static field so that showToast can cancel it before showing the next
 * one.
 */
package com.synolix.icse.settings;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new toast replaces the one still on screen.
 */
public class Constants {
	private static Toast toast;

	public static void showToast(String message, Context context) {
		cancelToast();
		toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		toast.show();
	}

	public static void cancelToast() {
		if(toast != null) {
			toast.cancel();
			// Cleared so that a second cancelToast call does nothing.
			toast = null;
		}
	}
}
