/*
 * Shows a three-button dialog asking the user to rate the app. It records which button was
 * pressed, together with the time of the press, in AppSettings. Only Rate Now goes further,
 * opening the app's store page.
 */
package com.synolix.icse.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.synolix.icse.R;
import com.synolix.icse.settings.AppSettings;

/**
 * The rate-app dialog. The choice is stored under "RateApp" as "choice|epochMillis"; back press
 * shows the dialog again once the choice's reminder period has run out.
 */
public class AppRater {
	/**
	 * These choice names are the part before the '|' in the stored RateApp value.
	 */
	public static final String RATE_NOW = "RATE_NOW";
	public static final String REMIND_LATER = "REMIND_LATER";
	public static final String NO_THANKS = "NO_THANKS";

	/**
	 * These are the reminder periods in days, one per stored choice.
	 */
	public static final int RATE_NOW_REMIND_DAYS = 90;
	public static final int REMIND_LATER_REMIND_DAYS = 7;
	public static final int NO_THANKS_REMIND_DAYS = 30;

	public static void showRateDialog(final Activity activity) {
		DialogInterface.OnClickListener choiceListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Positive is Rate Now and neutral is Remind Me Later; any other button falls
				// through to No Thanks.
				String choice = which == DialogInterface.BUTTON_POSITIVE ? RATE_NOW
						: which == DialogInterface.BUTTON_NEUTRAL ? REMIND_LATER : NO_THANKS;
				// The choice is written first, e.g. RATE_NOW followed by '|' and
				// System.currentTimeMillis(). Because set commits synchronously, it is stored
				// before the store page is asked for.
				AppSettings.getInstance(activity).set("RateApp", choice + "|" + System.currentTimeMillis());
				if(choice.equals(RATE_NOW)) {
					// The URL names this app by its own package name.
					activity.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
				}
			}
		};
		new AlertDialog.Builder(activity)
			.setTitle("Rate " + activity.getString(R.string.app_name))
			.setMessage("If you enjoy using this app, please take a moment to rate it. Thanks for your support!")
			.setPositiveButton("Rate Now", choiceListener)
			.setNeutralButton("Remind Me Later", choiceListener)
			.setNegativeButton("No, Thanks", choiceListener)
			.show();
	}
}
