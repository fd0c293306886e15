/*
 * Shared helpers for the activities: network checks and alerts, analytics events, and parsing the
 * server's JSON arrays into lists of string maps. They also save and read the book list in
 * AppSettings, build file paths for downloaded covers and PDFs, open a PDF, and keep new-version
 * details. The book list is saved in the same {"books": [...]} JSON shape the server sends, so
 * storeBooksList and readBooksList round-trip through getListFromJsonResponse. Version details
 * flow from setApplicationNewVersionDetails into AppSettings and back out through
 * getApplicationNewVersionDetails.
 */
package com.synolix.icse.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.synolix.icse.LoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	// The new-version fields of the server's answer, kept in AppSettings under the same names
	private static final String[] NEW_VERSION_KEYS = { "application_new_version",
			"application_new_version_text", "application_update_url" };

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return activeNetwork != null && activeNetwork.isConnected();
	}

	public static void networkNotAvailableAlertBox(Context context) {
		new AlertDialog.Builder(context)
			.setTitle("Network Not Available")
			.setMessage("Please check your internet connection and try again.")
			.setPositiveButton("OK", null)
			.show();
	}

	public static void showLoginActivity(Activity activity) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
		// Finishing takes the caller off the back stack, so back from the login screen does not
		// return to it.
		activity.finish();
	}

	public static boolean checkPlayServices(Activity activity, int requestCode) {
		// Any result other than SUCCESS, including a service that only needs an update, gives
		// false.
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
	}

	public static void triggerGAEvent(Context context, String category, String action, String label) {
		// The event's value is left null.
		EasyTracker.getInstance(context).sendEvent(category, action, label, null);
	}

	/**
	 * The objects of the answer's array under the given name, one map of their fields each; an
	 * answer without that array gives an empty list.
	 */
	public static ArrayList<HashMap<String, String>> getListFromJsonResponse(String response, String name) throws JSONException {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		// optJSONArray gives null for a missing or non-array field, and the loop guard turns that
		// into an empty list.
		JSONArray items = new JSONObject(response).optJSONArray(name);
		for(int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			HashMap<String, String> map = new HashMap<String, String>();
			Iterator<String> keys = item.keys();
			while(keys.hasNext()) {
				String key = keys.next();
				// getString turns non-string values into text, e.g. {"book_id":101} becomes
				// book_id="101".
				map.put(key, item.getString(key));
			}
			list.add(map);
		}
		return list;
	}

	public static ArrayList<HashMap<String, String>> getBooksFromJsonResponse(Context context, String response) throws JSONException {
		return getListFromJsonResponse(response, "books");
	}

	public static void storeBooksList(Context context, ArrayList<HashMap<String, String>> booksList) {
		try {
			// new JSONArray wraps each map as a JSON object, giving the {"books": [...]} shape
			// that readBooksList parses back.
			AppSettings.getInstance(context).set("BOOKS_LIST", new JSONObject().put("books", new JSONArray(booksList)).toString());
		} catch(JSONException e) {
			// Because put throws before set is reached, a failure leaves any earlier stored list
			// in place.
			e.printStackTrace();
		}
	}

	public static ArrayList<HashMap<String, String>> readBooksList(Context context) {
		String booksList = AppSettings.getInstance(context).get("BOOKS_LIST");
		try {
			if(booksList != null) {
				return getBooksFromJsonResponse(context, booksList);
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}
		// No stored list and an unparsable one both give an empty list, never null.
		return new ArrayList<HashMap<String, String>>();
	}

	// One file per URL in the given folder, named after the URL
	private static String getDownloadPath(File folder, String url) {
		// Creates the folder on first use and leaves an existing one as it is.
		folder.mkdirs();
		// Every character outside letters, digits, dot, underscore and hyphen becomes '_', e.g.
		// covers/a b.png gives covers_a_b.png.
		return new File(folder, url.replaceAll("[^A-Za-z0-9._-]", "_")).getPath();
	}

	public static String getImageDownloadPath(Context context, String url) {
		// Covers go under a covers folder in the cache directory, which the system may clear.
		return getDownloadPath(new File(context.getCacheDir(), "covers"), url);
	}

	// Kept in the app's external files; the PDF viewer gets the file through a file URI (targetSdk 23)
	public static String getFileDownloadPath(Context context, String url) {
		return getDownloadPath(context.getExternalFilesDir("books"), url);
	}

	public static void openPDFFile(Context context, HashMap<String, String> book) {
		// Rebuilds the path from pdf_url exactly as the download did; whether the file exists is
		// not checked here.
		File pdfFile = new File(getFileDownloadPath(context, book.get("pdf_url")));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
		try {
			context.startActivity(intent);
		} catch(ActivityNotFoundException e) {
			// Shown when no installed app handles application/pdf.
			Constants.showToast("No application found to open PDF files", context);
		}
	}

	/**
	 * Keeps the new-version fields of the server's answer when its version is newer than this
	 * app's, and forgets them otherwise.
	 */
	public static void setApplicationNewVersionDetails(Context context, String response) throws JSONException, NameNotFoundException {
		JSONObject json = new JSONObject(response);
		// optString gives an empty string when the field is missing, and an empty string counts as
		// not newer.
		String newVersion = json.optString("application_new_version");
		String appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		boolean isNewer = !newVersion.isEmpty() && isNewerVersion(newVersion, appVersion);
		AppSettings settings = AppSettings.getInstance(context);
		for(String key : NEW_VERSION_KEYS) {
			// A null value removes the key, so without a newer version all three keys are cleared.
			// When the version is newer, a field the answer lacks is removed too.
			settings.set(key, isNewer && json.has(key) ? json.getString(key) : null);
		}
	}

	public static HashMap<String, String> getApplicationNewVersionDetails(Context context) {
		HashMap<String, String> details = new HashMap<String, String>();
		AppSettings settings = AppSettings.getInstance(context);
		for(String key : NEW_VERSION_KEYS) {
			// Only keys that are still set are copied, so the map is empty when no newer version
			// is known.
			if(settings.get(key) != null) {
				details.put(key, settings.get(key));
			}
		}
		return details;
	}

	// Compares dotted version numbers part by part, so 1.10 is newer than 1.9
	private static boolean isNewerVersion(String version, String currentVersion) {
		String[] parts = version.split("\\."), currentParts = currentVersion.split("\\.");
		for(int i = 0; i < Math.max(parts.length, currentParts.length); i++) {
			// Missing parts count as 0: 2.0.1 against 2.0 compares 1 with 0 and is newer, while
			// 2.0 against 2 is equal and not newer. Each part must be a plain integer; anything
			// else makes parseInt throw NumberFormatException.
			int part = i < parts.length ? Integer.parseInt(parts[i]) : 0;
			int currentPart = i < currentParts.length ? Integer.parseInt(currentParts[i]) : 0;
			if(part != currentPart) {
				// The first part that differs decides the result.
				return part > currentPart;
			}
		}
		return false;
	}
}
