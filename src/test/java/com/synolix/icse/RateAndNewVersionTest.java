/*
 * Robolectric tests of the rate-the-app dialog shown on back press, and of the main screen's
 * new-version button. The rate choice is stored under RateApp as the choice constant, a bar and a
 * time in milliseconds. The tests read that value after a button click, or write it directly to
 * steer the next back press. Other tests follow the new-version button's timed show-and-hide cycle
 * on the main looper, and the Utils rule that keeps version details only when they name a newer
 * version.
 */
package com.synolix.icse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.synolix.icse.components.AppRater;
import com.synolix.icse.settings.AppSettings;
import com.synolix.icse.settings.Utils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class RateAndNewVersionTest {

	@Test
	public void backPressShowsTheRateDialogUntilAChoiceIsStored() {
		MyLibrary library = Library.open();
		library.onBackPressed();
		// The screen not finishing shows that the back press was held for the dialog instead of
		// closing the screen.
		assertFalse(library.isFinishing());
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		// The neutral button is the remind-later choice. After it is stored, the next back press
		// closes the screen without asking again.
		rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Library.idle();
		assertTrue(AppSettings.getInstance(library).get("RateApp").startsWith(AppRater.REMIND_LATER + "|"));
		library.onBackPressed();
		assertTrue(library.isFinishing());
	}

	@Test
	public void backPressAfterTheReminderRanOutShowsTheDialogAgain() {
		MyLibrary library = Library.open();
		// Eight days is 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms, and the L suffix makes the
		// product a long.
		long eightDaysAgo = System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000;
		AppSettings.getInstance(library).set("RateApp", AppRater.REMIND_LATER + "|" + eightDaysAgo);
		// The test expects the remind-later period to be shorter than eight days, so the stored
		// choice counts as run out and the dialog returns.
		library.onBackPressed();
		assertFalse(library.isFinishing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// A 30-day choice made 8 days ago has not run out; the period counts in long arithmetic
		AppSettings.getInstance(library).set("RateApp", AppRater.NO_THANKS + "|" + eightDaysAgo);
		library.onBackPressed();
		assertTrue(library.isFinishing());
	}

	@Test
	public void rateNowOpensTheStorePage() {
		MyLibrary library = Library.open();
		library.onBackPressed();
		// The positive button is the rate-now choice. It stores RATE_NOW and starts an intent for
		// the app's store page, named by its package.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Library.idle();
		assertTrue(AppSettings.getInstance(library).get("RateApp").startsWith(AppRater.RATE_NOW + "|"));
		assertEquals("https://play.google.com/store/apps/details?id=com.synolix.icse", shadowOf(library).getNextStartedActivity().getDataString());
	}

	@Test
	public void offlineBackPressCloses() {
		MyLibrary library = Library.open();
		// Offline, the back press closes the screen at once, with no dialog shown.
		Library.offline();
		library.onBackPressed();
		assertTrue(library.isFinishing());
	}

	@Test
	public void newerVersionShowsTheButtonThatOpensTheUpdateLink() {
		MyLibrary library = Library.open();
		Button newVersion = (Button) library.findViewById(R.id.new_version_button);
		assertEquals(View.VISIBLE, newVersion.getVisibility());
		// The text is built from the version the server offers, which is 1.1 in this data.
		assertEquals("New version 1.1", newVersion.getText().toString());
		newVersion.performClick();
		assertEquals("https://www.bookstore.example/app", shadowOf(library).getNextStartedActivity().getDataString());
	}

	@Test
	public void refreshKeepsOneShowAndHideCycleThatEndsWithTheScreen() {
		// The controller is kept, not only the activity, so the test can end the screen's life
		// cycle at the end.
		ActivityController<MyLibrary> controller = Library.controller("501", "9001");
		MyLibrary library = controller.get();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// 20.5 s of main-looper time pass before the refresh, so the first show-and-hide cycle is
		// already running when the refresh starts another.
		looper.idleFor(Duration.ofMillis(20500));
		library.onOptionsItemSelected(Library.menuItem(library, R.id.refresh_icon));
		// 14.7 s after the refresh its cycle still shows the button; the first cycle's hiding began at 30 s
		looper.idleFor(Duration.ofMillis(14700));
		// At 20.5 + 14.7 = 35.2 s the first cycle would already be hiding the button. A visible
		// button shows that the refresh's cycle is the one in force, not both.
		assertEquals(View.VISIBLE, library.findViewById(R.id.new_version_button).getVisibility());
		// Once the screen is gone, no timer is left to run
		controller.pause().stop().destroy();
		looper.idleFor(Duration.ofMinutes(2));
		// A zero next-task time means the main looper has nothing queued, so destroying the screen
		// left no delayed callback behind.
		assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
	}

	@Test
	public void onlyANewerVersionIsKept() throws Exception {
		MyLibrary library = Library.open();
		// Versions compare part by part as numbers, with 1.0 expected as the app's own version.
		// "1.0" is equal, so it is dropped. "0.10" loses on its first part (0 < 1), so it is
		// dropped too, though it looks larger as text. "1.0.1" ties on two parts and wins on the
		// extra 1, so it is kept.
		Utils.setApplicationNewVersionDetails(library, "{\"application_new_version\":\"1.0\",\"application_new_version_text\":\"Same\"}");
		assertTrue(Utils.getApplicationNewVersionDetails(library).isEmpty());
		Utils.setApplicationNewVersionDetails(library, "{\"application_new_version\":\"0.10\",\"application_new_version_text\":\"Old\"}");
		assertTrue(Utils.getApplicationNewVersionDetails(library).isEmpty());
		Utils.setApplicationNewVersionDetails(library, "{\"application_new_version\":\"1.0.1\",\"application_new_version_text\":\"Fix\"}");
		assertEquals("Fix", Utils.getApplicationNewVersionDetails(library).get("application_new_version_text"));
		// The kept details hold only what the JSON gave; no update URL was sent, so none appears.
		assertFalse(Utils.getApplicationNewVersionDetails(library).containsKey("application_update_url"));
	}
}
