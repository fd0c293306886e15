/*
 * Tests MyLibrary's book grid and list against the stub server: loading the book list and reusing
 * it offline, cover caching, paging on scroll, cover loads for reused rows, search, the options
 * menu and the menu spinner. Each test opens the screen through Library with inline AsyncTasks.
 * Where it needs to hold or reorder background work, it then swaps in another executor.
 */
package com.synolix.icse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.synolix.icse.components.MenuSpinner;
import com.synolix.icse.settings.AppSettings;
import com.synolix.icse.settings.Utils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MyLibraryTest {

	@SuppressWarnings("unchecked")
	private static HashMap<String, String> book(android.widget.AdapterView<?> view, int position) {
		// The adapters' items are the books, one field map each.
		return (HashMap<String, String>) view.getAdapter().getItem(position);
	}

	@Test
	public void booksLoadIntoGridAndListAndStayForOffline() {
		MyLibrary library = Library.open();
		// The stub server's first page has 20 books, and both views show them.
		assertEquals(20, Library.grid(library).getAdapter().getCount());
		assertEquals(20, Library.list(library).getAdapter().getCount());
		assertEquals("Algebra Basics", book(Library.grid(library), 0).get("book_name"));

		// The second MyLibrary opens without a network yet lists the same 20 books.
		Library.offline();
		MyLibrary offline = Library.open();
		assertEquals(20, Library.list(offline).getAdapter().getCount());
		assertEquals("Physics Primer", book(Library.list(offline), 1).get("book_name"));
	}

	@Test
	public void coversAreCachedWithThePlaceholderAndTheCloudMark() throws Exception {
		MyLibrary library = Library.open();
		File cover = new File(Utils.getImageDownloadPath(library, book(Library.grid(library), 0).get("book_image_url")));
		// The cached cover must equal the stub server's image byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/cover-red.png").toPath()), Files.readAllBytes(cover.toPath()));
		// Book 103 has no cover on the server: the placeholder is cached in its place
		File missing = new File(Utils.getImageDownloadPath(library, book(Library.grid(library), 2).get("book_image_url")));
		try (InputStream placeholder = library.getResources().openRawResource(R.drawable.cover_unavailable)) {
			// Book 103's cover file holds the app's placeholder drawable instead.
			assertArrayEquals(placeholder.readAllBytes(), Files.readAllBytes(missing.toPath()));
		}
		ImageView mark = (ImageView) Library.gridRow(library, 0).findViewById(R.id.book_grid_depiction);
		assertEquals(View.VISIBLE, mark.getVisibility());
		// A book not yet downloaded shows the cloud mark.
		assertEquals(R.drawable.cloud_icon, shadowOf(mark.getDrawable()).getCreatedFromResId());
	}

	/**
	 * The timeout fails the test instead of letting it hang if paging never finishes.
	 */
	@Test(timeout = 30000)
	public void scrollingToTheEndPagesInMoreBooksForBothViews() {
		MyLibrary library = Library.open();
		PausedExecutorService executor = new PausedExecutorService();
		// The executor is set after open, so only work started from here on is held.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		GridView grid = (GridView) Library.grid(library);
		// Selecting the last of the 20 books is what starts loading the next page.
		grid.setSelection(19);
		Library.idle();
		// The page loads off the UI thread, under the progress bar
		assertEquals(20, grid.getAdapter().getCount());
		assertEquals(View.VISIBLE, library.findViewById(R.id.grid_more_books).getVisibility());
		// Runs the held page load, whose result is delivered when the looper idles.
		executor.runAll();
		Library.idle();
		assertEquals(View.GONE, library.findViewById(R.id.grid_more_books).getVisibility());
		// Five more books arrive, so 20 + 5 = 25, with the last at position 24.
		assertEquals(25, grid.getAdapter().getCount());
		assertEquals("Calculus", book(grid, 24).get("book_name"));
		// The list view shows the same books after a switch
		library.onOptionsItemSelected(Library.menuItem(library, R.id.grid_list_view_icon));
		Library.idle();
		// After the switch, the list shows the same 25 books.
		assertEquals(25, Library.list(library).getAdapter().getCount());
	}

	@Test
	public void aReusedRowShowsOnlyTheCoverOfItsNewBook() {
		MyLibrary library = Library.open();
		List<Runnable> loads = new ArrayList<>();
		// Collects each cover load without running it, so the test decides their order.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		GridView grid = (GridView) Library.grid(library);
		// A fresh row for book 0 queues its cover load first; reusing that row for book 1 queues a
		// second load.
		View row = ((BaseAdapter) grid.getAdapter()).getView(0, null, grid);
		((BaseAdapter) grid.getAdapter()).getView(1, row, grid);
		// The first book's cover arrives last
		loads.get(1).run();
		// Running the stale load last checks that it does not overwrite the row now bound to book
		// 1.
		loads.get(0).run();
		Library.idle();
		Bitmap cover = ((BitmapDrawable) row.findViewById(R.id.book_grid_image).getBackground()).getBitmap();
		// Book 1's cover is the green image, and a single pixel is enough to tell the covers
		// apart.
		assertEquals(BitmapFactory.decodeFile("stubs/data/files/cover-green.png").getPixel(0, 0), cover.getPixel(0, 0));
	}

	@Test
	public void searchFiltersBothViewsAndNoMatchShowsAToast() throws Exception {
		MyLibrary library = Library.open();
		EditText search = (EditText) library.findViewById(R.id.book_search_text);
		search.setText("iyer");
		// Filtering runs on threads of its own, so the test polls until 'iyer' matches 4 books in
		// both views.
		Library.waitFor(() -> Library.grid(library).getAdapter().getCount() == 4 && Library.list(library).getAdapter().getCount() == 4);
		search.setText("optics");
		Library.waitFor(() -> Library.list(library).getAdapter().getCount() == 0);
		// No match empties the list and names the keyword in a toast.
		assertEquals("No Books Available for Keyword 'optics'", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuSwitchesGridAndListAndTogglesTheSearchBox() {
		MyLibrary library = Library.open();
		ViewSwitcher switcher = (ViewSwitcher) library.findViewById(R.id.my_library_switcher);
		android.view.MenuItem switchItem = Library.menuItem(library, R.id.grid_list_view_icon);
		library.onOptionsItemSelected(switchItem);
		// Child 1 is the list, and the item's title then offers the grid view.
		assertEquals(1, switcher.getDisplayedChild());
		assertEquals(library.getString(R.string.grid_view_label), switchItem.getTitle());
		library.onOptionsItemSelected(switchItem);
		assertEquals(0, switcher.getDisplayedChild());
		assertEquals(library.getString(R.string.list_view_label), switchItem.getTitle());

		View search = library.findViewById(R.id.book_search_text);
		library.onOptionsItemSelected(Library.menuItem(library, R.id.search_icon));
		// The search item toggles the search box between visible and gone.
		assertEquals(View.VISIBLE, search.getVisibility());
		library.onOptionsItemSelected(Library.menuItem(library, R.id.search_icon));
		assertEquals(View.GONE, search.getVisibility());
	}

	@Test
	public void refreshReloadsAndStoreOpensTheStorePage() {
		MyLibrary library = Library.open();
		Object before = Library.grid(library).getAdapter();
		library.onOptionsItemSelected(Library.menuItem(library, R.id.refresh_icon));
		Library.idle();
		// Refresh builds a new adapter rather than reusing the old one, still with the first 20
		// books.
		assertTrue(before != Library.grid(library).getAdapter());
		assertEquals(20, Library.grid(library).getAdapter().getCount());

		library.onOptionsItemSelected(Library.menuItem(library, R.id.store_icon));
		// The store item opens the store's home page.
		assertEquals("https://www.bookstore.example/", shadowOf(library).getNextStartedActivity().getDataString());
		((MenuSpinner) library.findViewById(R.id.menu_list_items)).setSelection(1);
		// Spinner position 1 opens the same page, and idle delivers the spinner's selection.
		Library.idle();
		assertEquals("https://www.bookstore.example/", shadowOf(library).getNextStartedActivity().getDataString());
	}

	@Test
	public void offlineRefreshAndStoreShowTheNetworkAlert() {
		MyLibrary library = Library.open();
		Library.offline();
		library.onOptionsItemSelected(Library.menuItem(library, R.id.refresh_icon));
		// While offline, refresh shows the network alert instead of reloading.
		assertTrue(Library.networkAlertShown());
		// Dismissed so the next check can pass only on a newly shown alert.
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().dismiss();
		((MenuSpinner) library.findViewById(R.id.menu_list_items)).setSelection(1);
		Library.idle();
		assertTrue(Library.networkAlertShown());
		// Nothing was started while offline.
		assertEquals(null, shadowOf(library).getNextStartedActivity());
	}

	@Test
	public void spinnerClearsTheSearchLogsOutAndOpensFromHome() {
		MyLibrary library = Library.open();
		MenuSpinner spinner = (MenuSpinner) library.findViewById(R.id.menu_list_items);
		EditText search = (EditText) library.findViewById(R.id.book_search_text);
		search.setText("iyer");
		// Spinner position 0 empties the search box.
		spinner.setSelection(0);
		assertEquals("", search.getText().toString());

		library.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		// The home button opens the spinner's drop-down.
		assertTrue(spinner.isPopupShowing());

		spinner.setSelection(2);
		Library.idle();
		// Spinner position 2 logs out: the stored customer id is removed, LoginActivity starts and
		// MyLibrary finishes.
		assertEquals(null, AppSettings.getInstance(library).get("CUSTOMER_ID"));
		assertEquals(LoginActivity.class.getName(), shadowOf(library).getNextStartedActivity().getComponent().getClassName());
		assertTrue(library.isFinishing());
	}
}
