package com.synolix.icse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.synolix.icse.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubserver.StoreServer;

@RunWith(AppTestRunner.class)
public class PushAndAnalyticsTest {

	@Test
	public void openingOnlineRegistersAndPostsTheId() throws Exception {
		MyLibrary library = Library.open("502", "9002");
		String regId = AppSettings.getInstance(library).get("GCM_REG_ID");
		assertEquals("YOUR_GCM_SENDER_ID:com.synolix.icse", regId);
		// The post to the server is waited for rather than checked at once, so it may finish after
		// the screen has opened.
		Library.waitFor(() -> regId.equals(StoreServer.registrationId("502")));
	}

	@Test
	public void noRegistrationWithASavedIdOrOffline() {
		AppSettings.getInstance(RuntimeEnvironment.getApplication()).set("GCM_REG_ID", "saved");
		MyLibrary library = Library.open();
		assertEquals("saved", AppSettings.getInstance(library).get("GCM_REG_ID"));

		// With the saved id cleared and the network off, opening again must leave the id null, so
		// no registration happens offline.
		AppSettings.getInstance(library).set("GCM_REG_ID", null);
		Library.offline();
		assertNull(AppSettings.getInstance(Library.open()).get("GCM_REG_ID"));
	}

	@Test
	public void analyticsReceivesTheRefreshEvent() {
		MyLibrary library = Library.open();
		// Clearing the log first leaves only the lines written after the refresh choice.
		ShadowLog.clear();
		library.onOptionsItemSelected(Library.menuItem(library, R.id.refresh_icon));
		assertTrue(ShadowLog.getLogsForTag("EasyTracker").stream().anyMatch(log -> log.msg.equals("event: REFRESH, 501, , null")));
	}
}
