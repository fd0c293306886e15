/*
 * Tests LoginActivity against the stub server. The right password stores the customer's ids and
 * opens MyLibrary, a wrong one toasts the server's message and stores nothing, and a stored
 * customer id skips the form. logIn drives the real button handler with the Login task run inline.
 */
package com.synolix.icse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.synolix.icse.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class LoginActivityTest {

	private LoginActivity logIn(String email, String password) {
		// Inline execution runs the Login task's background work as soon as execute is called, so
		// no thread has to be awaited.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((EditText) activity.findViewById(R.id.login_email)).setText(email);
		((EditText) activity.findViewById(R.id.login_password)).setText(password);
		// The handler does not read its view, so null is enough.
		activity.OnLoginButtonClick(null);
		// Delivers onPostExecute, which is posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void rightPasswordStoresTheCustomerAndOpensMyLibrary() {
		LoginActivity activity = logIn("reader@example.com", "reader-pass");
		AppSettings settings = AppSettings.getInstance(activity);
		// 501 and 9001 are the stub server's ids for this account, the same ones Library.open
		// uses.
		assertEquals("501", settings.get("CUSTOMER_ID"));
		assertEquals("9001", settings.get("APP_ID"));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyLibrary.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity activity = logIn("reader@example.com", "wrong");
		// The toast text comes from the answer's message field.
		assertEquals("Invalid email or password.", ShadowToast.getTextOfLatestToast());
		assertNull(AppSettings.getInstance(activity).get("CUSTOMER_ID"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void storedCustomerOpensMyLibraryAtOnce() {
		AppSettings.getInstance(RuntimeEnvironment.getApplication()).set("CUSTOMER_ID", "501");
		// create alone is enough because the redirect happens inside onCreate.
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).create().get();
		assertEquals(MyLibrary.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
