/*
 * Test helpers that open MyLibrary as a logged-in customer of the stub server, with AsyncTasks run
 * inline. They drain the main looper, wait for work done on other threads and simulate losing the
 * network. They also build the options menu and find the grid, list and row views the tests
 * inspect.
 */
package com.synolix.icse;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupMenu;

import com.synolix.icse.settings.AppSettings;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Test helpers: the app opened for a customer of the stub server's data, and the host's part. */
class Library {

	/** My Library as the app opens it for a logged-in customer, with its books loaded. */
	static MyLibrary open(String customerId, String appId) {
		return controller(customerId, appId).get();
	}

	static MyLibrary open() {
		// These are the stub server's customer and app ids for the test account.
		return open("501", "9001");
	}

	/** The same, with the controller that takes it through its life cycle. */
	static ActivityController<MyLibrary> controller(String customerId, String appId) {
		// Inline execution runs each AsyncTask's background step at once, so setup returns with
		// the books loaded; a test may swap the executor again afterwards.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
		// The ids are stored before the activity is built, as LoginActivity would store them after
		// a login.
		settings.set("CUSTOMER_ID", customerId);
		settings.set("APP_ID", appId);
		// setup takes the activity through create, start, resume and visible.
		ActivityController<MyLibrary> controller = Robolectric.buildActivity(MyLibrary.class).setup();
		idle();
		return controller;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds: some work runs on threads of its own. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Checks at most 500 times with 10 ms pauses, about 5 seconds in all, draining the main
		// looper between checks.
		for(int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		// A condition still false after the last round fails the test here.
		assertTrue(condition.getAsBoolean());
	}

	static void offline() {
		// A null active network makes Utils.isNetworkConnected report offline.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	static MenuItem menuItem(MyLibrary library, int id) {
		// The PopupMenu supplies a real Menu for onCreateOptionsMenu to inflate into; the anchor
		// view is never shown.
		PopupMenu popup = new PopupMenu(library, library.findViewById(R.id.my_library_switcher));
		library.onCreateOptionsMenu(popup.getMenu());
		return popup.getMenu().findItem(id);
	}

	static boolean networkAlertShown() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Matches the title that Utils.networkNotAvailableAlertBox sets; a dismissed alert does
		// not count.
		return alert != null && alert.isShowing() && "Network Not Available".equals(shadowOf(alert).getTitle().toString());
	}

	static AdapterView<?> grid(MyLibrary library) {
		return (AdapterView<?>) library.findViewById(R.id.books_grid);
	}

	static AdapterView<?> list(MyLibrary library) {
		return (AdapterView<?>) library.findViewById(R.id.books_list);
	}

	/** The row view the grid shows for a position. */
	static View gridRow(MyLibrary library, int position) {
		AdapterView<?> grid = grid(library);
		// getChildAt indexes visible rows only. With first visible position 4, position 6 is child
		// 2, and an off-screen position gives null.
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}
}
