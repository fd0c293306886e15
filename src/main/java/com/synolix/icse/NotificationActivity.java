/*
 * Loads and shows the logged-in customer's notifications. onCreate starts a GetNotifications task
 * at once, and the task shows a modal progress dialog. It sends the stored CUSTOMER_ID with a
 * fixed login source as GET query parameters and turns the answer's notifications array into one
 * field map per entry. On the UI thread it binds that list to the ListView through
 * NotificationAdapter.
 */
package com.synolix.icse;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.synolix.icse.settings.AppSettings;
import com.synolix.icse.settings.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Lists the store's notifications for the logged-in customer.
 */
public class NotificationActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_list);
		new GetNotifications().execute();
	}

	/**
	 * Background Async Task to load the notifications by making HTTP Request
	 */
	private class GetNotifications extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(NotificationActivity.this);
			pDialog.setMessage("Loading Notifications. Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			// The list starts empty and is replaced only after a successful parse, so any failure
			// leaves it empty and the list shows its empty view.
			ArrayList<HashMap<String, String>> notifications = new ArrayList<HashMap<String, String>>();
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			// The id is read from AppSettings on each run; it is the one LoginActivity stored
			// after login.
			postParams.add(new BasicNameValuePair("customer_id", AppSettings.getInstance(NotificationActivity.this).get("CUSTOMER_ID")));
			postParams.add(new BasicNameValuePair("login_source", "android_app_ICSE"));
			try {
				// The pairs are URL-encoded as UTF-8 and appended after the route, e.g.
				// customer_id=501&login_source=android_app_ICSE.
				HttpGet httpGet = new HttpGet("https://www.bookstore.example/index.php?route=account/applogin/notifications&"
						+ URLEncodedUtils.format(postParams, "utf-8"));
				String response = EntityUtils.toString(new DefaultHttpClient().execute(httpGet).getEntity());
				// This throws JSONException on a non-JSON answer, while an answer without the
				// notifications array gives an empty list.
				notifications = Utils.getListFromJsonResponse(response, "notifications");
			} catch(Exception e) {
				e.printStackTrace();
			}
			return notifications;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> notifications) {
			super.onPostExecute(notifications);
			// The dialog is dismissed before binding, also when the list is empty.
			pDialog.dismiss();
			// With no notification the list shows its empty view, which says so
			ListView notificationList = (ListView) findViewById(R.id.notification_results);
			notificationList.setEmptyView(findViewById(android.R.id.empty));
			notificationList.setAdapter(new NotificationAdapter(NotificationActivity.this, 0, notifications));
		}
	}
}
