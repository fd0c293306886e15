/*
 * Tests MyLibrary's download flow against the stub server. A tap downloads a book's PDF, marks its
 * cover and opens it in a PDF viewer, and a failed download leaves nothing behind. The cancel
 * button stops a queued download, and a long press offers actions that follow the book's download
 * state. The helpers find the file through Utils.getFileDownloadPath, as the app does, and drive
 * the grid the way a user would.
 */
package com.synolix.icse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.synolix.icse.settings.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class DownloadFileTest {

	/**
	 * Uses the same path the app builds for that book, so the test checks the very file the
	 * download writes.
	 */
	private static File pdfFile(MyLibrary library, int position) {
		@SuppressWarnings("unchecked")
		HashMap<String, String> book = (HashMap<String, String>) Library.grid(library).getAdapter().getItem(position);
		return new File(Utils.getFileDownloadPath(library, book.get("pdf_url")));
	}

	private static void tap(MyLibrary library, int position) {
		AdapterView<?> grid = Library.grid(library);
		// The position doubles as the row id, and idle then runs the download's callbacks posted
		// to the main looper.
		grid.performItemClick(Library.gridRow(library, position), position, position);
		Library.idle();
	}

	private static AlertDialog longPress(MyLibrary library, int position) {
		AdapterView<?> grid = Library.grid(library);
		// Calls the listener directly, so the dialog it shows is the latest alert dialog.
		grid.getOnItemLongClickListener().onItemLongClick(grid, Library.gridRow(library, position), position, position);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void tapDownloadsMarksAndOpensThenOpensAtOnce() throws Exception {
		MyLibrary library = Library.open();
		File pdf = pdfFile(library, 0);
		// The test starts with no file, so the download below is what creates it.
		assertFalse(pdf.exists());
		tap(library, 0);
		// The saved file must equal the stub server's PDF byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/sample.pdf").toPath()), Files.readAllBytes(pdf.toPath()));
		ImageView mark = (ImageView) Library.gridRow(library, 0).findViewById(R.id.book_grid_depiction);
		// The success icon replaces the cloud mark once the book is on the device.
		assertEquals(R.drawable.success_icon, shadowOf(mark.getDrawable()).getCreatedFromResId());
		Intent viewer = shadowOf(library).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("application/pdf", viewer.getType());
		assertEquals(Uri.fromFile(pdf), viewer.getData());

		// Downloaded: the second tap opens it with no download dialog
		Dialog downloadDialog = ShadowDialog.getLatestDialog();
		tap(library, 0);
		// Seeing the same dialog object proves no new dialog was shown for the second tap.
		assertTrue(downloadDialog == ShadowDialog.getLatestDialog());
		assertEquals(Uri.fromFile(pdf), shadowOf(library).getNextStartedActivity().getData());
	}

	@Test
	public void missingPdfShowsTheErrorAndLeavesNoFile() {
		MyLibrary library = Library.open();
		tap(library, 3);
		// Position 3's PDF is missing on the stub server, and its HTTP status reaches the user in
		// the toast.
		assertEquals("Download error: Server returned HTTP 404 Not Found", ShadowToast.getTextOfLatestToast());
		// A failed download must not leave a partial file behind for a later tap to open.
		assertFalse(pdfFile(library, 3).exists());
		assertNull(shadowOf(library).getNextStartedActivity());
	}

	@Test
	public void cancelButtonStopsTheDownload() {
		MyLibrary library = Library.open();
		PausedExecutorService executor = new PausedExecutorService();
		// Held tasks run only at runAll, so the cancel click lands before the download starts.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		tap(library, 1);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		progress.findViewById(R.id.download_cancel).performClick();
		// Runs the now-cancelled download, which must neither write the file nor open a viewer.
		executor.runAll();
		Library.idle();
		assertFalse(progress.isShowing());
		assertFalse(pdfFile(library, 1).exists());
		assertNull(shadowOf(library).getNextStartedActivity());
	}

	@Test
	public void longPressOffersDownloadOrReadAndDelete() {
		MyLibrary library = Library.open();
		// While the book is not downloaded, the options are Download and Cancel, and item 0 starts
		// the download.
		assertArrayEquals(new CharSequence[] { "Download", "Cancel" }, shadowOf(longPress(library, 0)).getItems());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Library.idle();
		assertTrue(pdfFile(library, 0).exists());

		AlertDialog options = longPress(library, 0);
		// Once the book is downloaded, the options become Read, Delete and Cancel, and item 1
		// deletes it.
		assertArrayEquals(new CharSequence[] { "Read", "Delete", "Cancel" }, shadowOf(options).getItems());
		shadowOf(options).clickOnItem(1);
		Library.idle();
		assertFalse(pdfFile(library, 0).exists());
		ImageView mark = (ImageView) Library.gridRow(library, 0).findViewById(R.id.book_grid_depiction);
		// Deleting the file restores the cloud mark.
		assertEquals(R.drawable.cloud_icon, shadowOf(mark.getDrawable()).getCreatedFromResId());
	}
}
