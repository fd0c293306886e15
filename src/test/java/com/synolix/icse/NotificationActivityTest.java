/*
 * Robolectric tests of the notifications screen: opening it from the main screen's menu, showing
 * the notices the stub store server returns, reporting when there are none, and refusing to open
 * when offline. Each test either starts from the main screen or builds NotificationActivity
 * directly. It then lets queued work run and inspects the list rows, their link buttons and the
 * intents they start.
 */
package com.synolix.icse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synolix.icse.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class NotificationActivityTest {

	@Test
	public void menuOpensTheListWithALinkButtonWhereThereIsALink() {
		MyLibrary library = Library.open();
		library.onOptionsItemSelected(Library.menuItem(library, R.id.notification_icon));
		// The menu choice starts the screen through an intent. Robolectric records that intent
		// instead of launching anything, so the test builds NotificationActivity from the same
		// intent, and whatever the intent carries reaches the screen.
		Intent intent = shadowOf(library).getNextStartedActivity();
		NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
		Library.idle();
		ListView list = (ListView) notifications.findViewById(R.id.notification_results);
		// Two rows are expected: the first has a link and the second has none. The button is
		// visible on one row and gone on the other.
		assertEquals(2, list.getChildCount());
		View withLink = list.getChildAt(0);
		assertEquals("New titles", ((TextView) withLink.findViewById(R.id.notification_title)).getText().toString());
		View button = withLink.findViewById(R.id.notification_button);
		assertEquals(View.VISIBLE, button.getVisibility());
		// The click starts an intent whose data is the row's link. Robolectric records it rather
		// than opening anything, so its data string can be compared.
		button.performClick();
		assertEquals("https://www.bookstore.example/new", shadowOf(notifications).getNextStartedActivity().getDataString());
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.notification_button).getVisibility());
	}

	@Test
	public void noNotificationsSaysSo() throws Exception {
		// The id is stored before setupActivity runs, so it is already in place when the screen
		// first loads its list.
		AppSettings.getInstance(RuntimeEnvironment.getApplication()).set("CUSTOMER_ID", "999");
		NotificationActivity notifications = Robolectric.setupActivity(NotificationActivity.class);
		// A non-null adapter marks a finished load. Checking the empty view before that point
		// would test the screen before its data arrived.
		Library.waitFor(() -> ((ListView) notifications.findViewById(R.id.notification_results)).getAdapter() != null);
		assertEquals(View.VISIBLE, notifications.findViewById(android.R.id.empty).getVisibility());
	}

	@Test
	public void offlineMenuShowsTheNetworkAlert() {
		MyLibrary library = Library.open();
		// Once offline, the menu choice must show the network alert and start no activity, which
		// is why the next recorded start is null.
		Library.offline();
		library.onOptionsItemSelected(Library.menuItem(library, R.id.notification_icon));
		assertTrue(Library.networkAlertShown());
		assertNull(shadowOf(library).getNextStartedActivity());
	}
}
