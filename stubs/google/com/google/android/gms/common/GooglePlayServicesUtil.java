package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services' availability check: Play services can't be had here, and is
 * reported present.
 */
public class GooglePlayServicesUtil {
	/**
	 * The context is ignored; the real check inspects the device.
	 */
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
