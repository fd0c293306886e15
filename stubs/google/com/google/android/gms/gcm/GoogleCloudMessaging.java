package com.google.android.gms.gcm;

import android.content.Context;

/**
 * Stand-in for Google Play services' push client: neither Play services nor a GCM server can be
 * had here. A registration id is made from the sender id and the app's package; no server is asked.
 */
public class GoogleCloudMessaging {
	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	/**
	 * This never blocks or throws; the real register blocks on the network and can throw
	 * IOException.
	 */
	public String register(String senderId) {
		return senderId + ":" + context.getPackageName();
	}
}
