/*
 * Decides at launch whether the customer must log in: with a stored customer id it forwards
 * straight to MyLibrary, otherwise it shows the form. A button click checks the network, then
 * hands the email and password to a Login task, which posts them off the UI thread under a modal
 * progress dialog. Back on the UI thread, the answer either stores CUSTOMER_ID and APP_ID in
 * AppSettings and moves on to MyLibrary, or is shown in a toast. The stored id is what makes the
 * next onCreate skip the form.
 */
package com.synolix.icse;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.synolix.icse.settings.AppSettings;
import com.synolix.icse.settings.Constants;
import com.synolix.icse.settings.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The launcher screen: logs the customer in with email and password, or opens My Library at once
 * when a customer id is stored.
 */
public class LoginActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The check comes before setContentView, and finish plus return keep the form from ever
		// being inflated. They also take LoginActivity off the back stack, so back from MyLibrary
		// does not return to it.
		if(AppSettings.getInstance(this).get("CUSTOMER_ID") != null) {
			startActivity(new Intent(this, MyLibrary.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_login);
	}

	/**
	 * The view argument is never read, so callers may pass null, as the tests do.
	 */
	public void OnLoginButtonClick(View view) {
		if (Utils.isNetworkConnected(this)) {
			String email = ((EditText) findViewById(R.id.login_email)).getText().toString();
			String password = ((EditText) findViewById(R.id.login_password)).getText().toString();
			// The argument order matters: doInBackground reads credentials[0] as the email and
			// credentials[1] as the password.
			new Login().execute(email, password);
		} else {
			Utils.networkNotAvailableAlertBox(this);
		}
	}

	/**
	 * Background Async Task posting the email and password; the result is the server's answer, or
	 * null when it could not be reached
	 */
	private class Login extends AsyncTask<String, Void, String> {

		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(LoginActivity.this);
			pDialog.setMessage("Logging in. Please wait...");
			// The dialog is not cancelable, so the form cannot be touched again until
			// onPostExecute dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... credentials) {
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			postParams.add(new BasicNameValuePair("email", credentials[0]));
			postParams.add(new BasicNameValuePair("password", credentials[1]));
			postParams.add(new BasicNameValuePair("login_source", "android_app_ICSE"));
			try {
				HttpPost httpPost = new HttpPost("https://www.bookstore.example/index.php?route=account/applogin/login");
				httpPost.setEntity(new UrlEncodedFormEntity(postParams));
				// This is a blocking network call and runs on the task's worker thread, not the UI
				// thread.
				return EntityUtils.toString(new DefaultHttpClient().execute(httpPost).getEntity());
			} catch(Exception e) {
				e.printStackTrace();
				// Any failure, whether network or I/O, is reported to onPostExecute as a null
				// answer.
				return null;
			}
		}

		@Override
		protected void onPostExecute(String response) {
			pDialog.dismiss();
			try {
				// A null or non-JSON answer throws here and ends in the catch's generic toast.
				JSONObject json = new JSONObject(response);
				// Only an answer carrying customer_id counts as success; any other answer has its
				// message field shown instead.
				if(json.has("customer_id")) {
					AppSettings settings = AppSettings.getInstance(LoginActivity.this);
					settings.set("CUSTOMER_ID", json.getString("customer_id"));
					settings.set("APP_ID", json.getString("app_id"));
					// Reports the login with the customer id as the event action and an empty
					// label.
					Utils.triggerGAEvent(LoginActivity.this, "LOGIN", json.getString("customer_id"), "");
					startActivity(new Intent(LoginActivity.this, MyLibrary.class));
					finish();
				} else {
					Constants.showToast(json.getString("message"), LoginActivity.this);
				}
			} catch(Exception e) {
				Constants.showToast("Login failed. Please try again.", LoginActivity.this);
			}
		}
	}
}
