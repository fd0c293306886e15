/*
 * Shows the customer's library of books in a grid and a list that share one loaded data set, with
 * a search box that filters both. onCreate starts GetBooks. Its background step fetches the book
 * list over HTTP, or falls back to the stored copy. Its UI step builds the two adapter fields,
 * wires tap and long-press handlers that open, download or delete a book's PDF, and starts the
 * show/hide cycle of the new-version button. The search watcher and the delete option use those
 * adapter fields, so they act only after a load has produced books. RegisterIntoGCM runs from
 * onCreate while no registration id is stored, and back presses go through AppRater's reminder
 * timing before the activity finishes.
 */
package com.synolix.icse;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.ViewSwitcher;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.synolix.icse.components.AppRater;
import com.synolix.icse.components.MenuSpinner;
import com.synolix.icse.settings.AppSettings;
import com.synolix.icse.settings.DownloadFile;
import com.synolix.icse.settings.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class MyLibrary extends Activity {

	/**
	 * Read from settings in onCreate and sent with the book request, the GCM registration and the
	 * analytics events; the field keeps its value after logout resets the settings.
	 */
	private String customerId = null;
	private EditText searchBooksText;
	/**
	 * Both adapters stay null until a load returns at least one book; each later non-empty load
	 * replaces them with new instances.
	 */
	private BooksAdapter gridViewAdapter;
	private BooksAdapter listViewAdapter;
	private Spinner menuSpinner;
	/**
	 * Holds whichever timer of the show/hide cycle is running, so a new cycle or onDestroy can
	 * cancel it.
	 */
	private CountDownTimer newVersionTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be read before GetBooks starts, since its background step sends this value as a
		// query parameter.
		customerId = AppSettings.getInstance(this).get("CUSTOMER_ID");
		
		setContentView(R.layout.my_library);

		// Load the book list items
		new GetBooks().execute();
		
		// Search textbox holder
		searchBooksText = (EditText) findViewById(R.id.book_search_text);
		searchBooksText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filtering both adapters with the same text keeps the grid and the list in step,
				// so switching views shows the same matches.
				String searchText = searchBooksText.getText().toString();
				// Adapters exist only once books have been loaded
				if(searchText != null && gridViewAdapter != null && listViewAdapter != null) {
					gridViewAdapter.getFilter().filter(searchText);
					listViewAdapter.getFilter().filter(searchText);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Icons Drop-down
		menuSpinner = (MenuSpinner) findViewById(R.id.menu_list_items);
		// The selection listener is attached in a posted runnable, so it is set only after
		// onCreate has returned and the queued message runs.
		menuSpinner.post(new Runnable() {
			public void run() {
				menuSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 0 clears the search box, and the watcher then filters both
						// adapters with the empty text; 1 opens the store, 2 logs out, and any
						// other position does nothing.
						if(position == 0) {
							String searchText = searchBooksText.getText().toString();
							if(!searchText.isEmpty()) {
								searchBooksText.setText("");
							}
						} else if(position == 1) {
							OnStoreButtonClick();
						} else if(position == 2) {
							OnLogoutButtonClick();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			}
		});
		
		String gcmRegId = AppSettings.getInstance(this).get("GCM_REG_ID");
		
		// Registration starts only when the device is online, Utils.checkPlayServices passes and
		// no id is stored yet; RegisterIntoGCM stores the id on success, so later launches skip
		// this.
		if(Utils.isNetworkConnected(this) && Utils.checkPlayServices(this, 9000) && (gcmRegId == null || gcmRegId.isEmpty())) {
			new RegisterIntoGCM().execute();
		}
	}

	/**
	 * Shows the button for about 30 seconds, then hideNewVersionButton hides it for about 60. Each
	 * calls the other on finish, so the cycle repeats until onDestroy; a call from a new load
	 * replaces the running cycle. onTick re-applies the visibility every second.
	 */
	public void showNewVersionButton(final Button newVersionButton) {
		// Cancelling the running timer keeps a second load from starting a parallel cycle that
		// would fight over the button's visibility.
		if(newVersionTimer != null)
			newVersionTimer.cancel();
		newVersionTimer = new CountDownTimer(30000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				if(!newVersionButton.isShown()) {
					newVersionButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFinish() {
				hideNewVersionButton(newVersionButton);
			}
		}.start();
	}

	/**
	 * Called from the show timer's onFinish, when that timer has already ended, so it only
	 * replaces the field without cancelling; the field must point at this timer so onDestroy and
	 * the next showNewVersionButton can stop it.
	 */
	public void hideNewVersionButton(final Button newVersionButton) {
		newVersionTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				if(newVersionButton.isShown()) {
					newVersionButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFinish() {
				showNewVersionButton(newVersionButton);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, the running timer would keep firing and, through onFinish, start the next
		// timer after the activity is gone.
		if(newVersionTimer != null)
			newVersionTimer.cancel();
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.library_menu, menu);
        return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The home item opens the menu spinner's drop-down, which offers the same choices
				// as its item list.
				menuSpinner.performClick();
				break;
			case R.id.store_icon:
				OnStoreButtonClick();
				break;
			case R.id.search_icon:
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hiding the box also hides the keyboard; showing it focuses the box before asking
				// for the keyboard, since showSoftInput acts on the view that has focus.
				if(searchBooksText.isShown()) {
					searchBooksText.setVisibility(EditText.GONE);
					imm.hideSoftInputFromWindow(searchBooksText.getWindowToken(), 0);
				} else {
					searchBooksText.setVisibility(EditText.VISIBLE);
					searchBooksText.requestFocus();
					imm.showSoftInput(searchBooksText, InputMethodManager.SHOW_IMPLICIT);
				}
				break;
			case R.id.grid_list_view_icon:
				// The item's title names the view it will switch to, so its current text picks the
				// direction: the list label moves the switcher back to its previous child and
				// relabels the item for grid, and the grid label does the reverse. A title
				// matching neither label changes nothing.
				String itemTitle = item.getTitle().toString();
				ViewSwitcher librarySwitcher = (ViewSwitcher) findViewById(R.id.my_library_switcher);
				if(itemTitle.equals(getResources().getString(R.string.list_view_label))) {
					// Would be changing to List View
					item.setIcon(R.drawable.grid_view_icon);
					item.setTitle(getResources().getString(R.string.grid_view_label));
					librarySwitcher.showPrevious();
					Utils.triggerGAEvent(this, "My_Library_View", "List_View", customerId);
				} else if(itemTitle.equals(getResources().getString(R.string.grid_view_label))) {
					// Would be changing to Grid View
					item.setIcon(R.drawable.list_view_icon);
					item.setTitle(getResources().getString(R.string.list_view_label));
					librarySwitcher.showNext();
					Utils.triggerGAEvent(this, "My_Library_View", "Grid_View", customerId);
				}
				break;
			case R.id.refresh_icon:
				OnRefreshButtonClick();
				break;
			case R.id.notification_icon:
				OnNotificationButtonClick();
				break;
		}
		// Handled cases also end here, returning the superclass result rather than true.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		boolean shouldBackPress = false;
		if(Utils.isNetworkConnected(this)) {
			long exitTime = 0, currentTime = System.currentTimeMillis();
			int remindInterval;
			// The stored value is a choice and a timestamp in milliseconds joined by a pipe. If it
			// is unset or empty, shouldBackPress stays false and the rating dialog shows.
			String appRated = AppSettings.getInstance(this).get("RateApp");
			
			if(appRated != null && !appRated.isEmpty() && appRated != "") {
				// split takes a regular expression, so the pipe must be escaped to be read as a
				// plain separator.
				String[] appRatedArray = appRated.split("\\|");
				// A choice matching none of the three keeps -1, which fails the check below and
				// also leads to the rating dialog.
				remindInterval = -1;
				if(appRatedArray[0].equals(AppRater.RATE_NOW)) {
					remindInterval = AppRater.RATE_NOW_REMIND_DAYS;
				} else if(appRatedArray[0].equals(AppRater.REMIND_LATER)) {
					remindInterval = AppRater.REMIND_LATER_REMIND_DAYS;
				} else if(appRatedArray[0].equals(AppRater.NO_THANKS)) {
					remindInterval = AppRater.NO_THANKS_REMIND_DAYS;
				}
				
				if(remindInterval > 0) {
					// The 24L makes the product a long. In int arithmetic any interval of 25 days
					// or more would overflow, since 25 days is 2,160,000,000 ms. Example: a choice
					// stored at time T with a 3-day interval gives T + 259,200,000; a back press
					// before then exits, and a later one shows the dialog.
					exitTime = (Long.parseLong(appRatedArray[1]) + ((remindInterval * 24L) *  60 * 60 * 1000));
					if(exitTime >= currentTime) {
						shouldBackPress = true;
					}
				}
			}
		} else {
            // With no network the rating dialog is never offered, so back always exits.
            shouldBackPress = true;
		}
		
		if(shouldBackPress) {
			super.onBackPressed();
			finish();
		} else {
			// In this branch the back press does not finish the activity.
			AppRater.showRateDialog(this);
		}
	}
	
	public void OnStoreButtonClick() {
		if (Utils.isNetworkConnected(this)) {
			// Opens the store site in a browser; when offline it only shows the network alert.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bookstore.example/"));
			startActivity(browserIntent);
			Utils.triggerGAEvent(this, "STORE", customerId, "");
		} else {
			Utils.networkNotAvailableAlertBox(this);
		}
	}
	
	public void OnNotificationButtonClick() {
		if (Utils.isNetworkConnected(this)) {
			Intent notificationsIntent = new Intent(this, NotificationActivity.class);
			startActivity(notificationsIntent);
			Utils.triggerGAEvent(this, "Notifications", "Menu", customerId);
		} else {
			Utils.networkNotAvailableAlertBox(this);
		}
	}
	
	public void OnLogoutButtonClick() {
		// Settings are cleared first, so the login screen opens with no stored customer; the event
		// still uses the customerId field read in onCreate.
		AppSettings.getInstance(this).resetConfiguration();
		Utils.triggerGAEvent(this, "LOGOUT", customerId, "");
		Utils.showLoginActivity(this);
	}
	
	public void OnRefreshButtonClick() {
		if (Utils.isNetworkConnected(this)) {
			// Clearing the search first filters the current adapters with empty text; the reload
			// then installs new adapters, so the empty box matches the unfiltered list that is
			// shown.
			if(searchBooksText.getText().toString().length() > 0) {
				searchBooksText.setText("");
			}
			new GetBooks().execute();
			Utils.triggerGAEvent(this, "REFRESH", customerId, "");
		} else {
			Utils.networkNotAvailableAlertBox(this);
		}
	}
	
	/*
	 * @method downloadAndOpenPDFFile
	 * @param HashMap<String, String> clickedBook - Details of Book
	 * @param View bookView - View object
	 * @return void
	 */
	private void downloadAndOpenPDFFile(final HashMap<String, String> clickedBook, final View bookView) {
		// The local path is derived from the PDF URL, so an existing file opens at once without
		// network; otherwise DownloadFile gets the URL and product id, and only when a connection
		// exists.
		final String pdfUrl = clickedBook.get("pdf_url");
		final String productId = clickedBook.get("book_product_id");
		final File pdfFile = new File(Utils.getFileDownloadPath(this, pdfUrl));
		if(!pdfFile.exists()) {
			if (Utils.isNetworkConnected(this)) {
				new DownloadFile(this, clickedBook, bookView).execute(pdfUrl, productId);
			} else {
				Utils.networkNotAvailableAlertBox(this);
			}
		} else {
			Utils.openPDFFile(this, clickedBook);
		}
	}
	
	/*
	 * @method createBookOptionsDialog
	 * @param HashMap<String, String> clickedBook - Details of Book
	 * @param View bookView - View object
	 * @return void
	 */
	private void createBookOptionsDialog(final HashMap<String, String> clickedBook, final View bookView) {
		// The options are chosen by whether the file exists when the dialog is built: a missing
		// file offers Download and Cancel, a present one offers Read, Delete and Cancel.
		final AlertDialog.Builder bookOptionsBuilder = new AlertDialog.Builder(this);
		final String pdfUrl = clickedBook.get("pdf_url");
		final String productId = clickedBook.get("book_product_id");
		final File pdfFile = new File(Utils.getFileDownloadPath(this, pdfUrl));
		
		if(!pdfFile.exists()) {
			final CharSequence[] bookOptions = { "Download", "Cancel" };
			bookOptionsBuilder.setItems(bookOptions, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int position) {
					switch (position) {
						case 0: // Download
							downloadAndOpenPDFFile(clickedBook, bookView);
							break;
						case 1: // Cancel
							dialog.cancel();
							break;
						default:
							break;
					}
				}
			});
		} else {
			final CharSequence[] bookOptions = { "Read", "Delete", "Cancel" };
			bookOptionsBuilder.setItems(bookOptions, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int position) {
					switch (position) {
						case 0: // Read
							// Read goes through downloadAndOpenPDFFile, which checks for the file
							// again and downloads it if it has gone since the dialog was built.
							downloadAndOpenPDFFile(clickedBook, bookView);
							break;
						case 1: // Delete
							pdfFile.delete();
							Utils.triggerGAEvent(MyLibrary.this, "Pdf_Delete", productId, customerId);
							// Both adapters are non-null here, because this dialog is opened only
							// from long presses that GetBooks wires after building them; notifying
							// both makes both views redraw their items.
							gridViewAdapter.notifyDataSetChanged();
							listViewAdapter.notifyDataSetChanged();
							break;
						case 2: // Cancel
							dialog.cancel();
							break;
						default:
							break;
					}
				}
			});
		}
		final AlertDialog bookOptionsDialog = bookOptionsBuilder.create();
		// Touching outside the dialog cancels it, the same as choosing Cancel.
		bookOptionsDialog.setCanceledOnTouchOutside(true);
		bookOptionsDialog.show();
	}
	
	/**
	 * Background Async Task to load all Books by making HTTP Request
	 */
	private class GetBooks extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

		/**
		 * Created in onPreExecute and dismissed in onPostExecute; setCancelable(false) keeps it up
		 * until the load finishes.
		 */
		private ProgressDialog pDialog;
		/**
		 * Taken from the response's total_user field and handed to both adapters; it stays 0 when
		 * the request fails or that field cannot be read.
		 */
		private int booksCount;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(MyLibrary.this);
			pDialog.setMessage("Loading Books. Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * getting all books from url
		 */
		protected ArrayList<HashMap<String, String>> doInBackground(Void... urls) {
			ArrayList<HashMap<String, String>> booksList = new ArrayList<HashMap<String,String>>();
			if(Utils.isNetworkConnected(MyLibrary.this)) {
				Log.i("Network Available", "Getting Books from API");
				List<NameValuePair> postParams = new ArrayList<NameValuePair>();
				postParams.add(new BasicNameValuePair("customer_id", customerId));
				// Other params - ONLY FOR ANDROID APPLICATION
				postParams.add(new BasicNameValuePair("login_source", "android_app_ICSE"));
				// End of other params	
				try {
					DefaultHttpClient httpClient = new DefaultHttpClient ();
					// The pairs are URL-encoded into the GET query; for a customer id of 42 this
					// gives "customer_id=42&login_source=android_app_ICSE".
					String paramString = URLEncodedUtils.format(postParams, "utf-8");
					HttpGet httpGet = new HttpGet("https://www.bookstore.example/index.php?route=account/applogin/appprofile/&" + paramString);
					HttpResponse httpResponse = httpClient.execute(httpGet);
					HttpEntity httpEntity = httpResponse.getEntity();
					String response = EntityUtils.toString(httpEntity);
					booksList = Utils.getBooksFromJsonResponse(MyLibrary.this, response);
					// total_user is parsed after the books, so if it throws, the catch keeps the
					// already parsed list and booksCount stays 0.
					booksCount = Integer.valueOf(new JSONObject(response).getString("total_user"));
					// Saves the new-version fields from this response; onPostExecute reads them
					// back through getApplicationNewVersionDetails.
					Utils.setApplicationNewVersionDetails(MyLibrary.this, response);
				} catch(Exception ex) {
					ex.printStackTrace();
					// A failed request shows the stored copy, as when offline
					if(booksList.isEmpty())
						booksList = Utils.readBooksList(MyLibrary.this);
				}
			} else {
				Log.i("Network Unavailable", "Getting Books from Storage");
				booksList = Utils.readBooksList(MyLibrary.this);
			}
			return booksList;
		}

		/**
		 * After getting all books updating UI
		 */
		protected void onPostExecute(final ArrayList<HashMap<String, String>> booksList) {
			super.onPostExecute(booksList);
			// An empty result leaves any adapters from an earlier load and their views unchanged.
			// The list is saved for offline use only in this branch, so an empty result never
			// overwrites the stored copy.
			if(booksList.size() > 0) {
				// Initialize BooksAdapter
				gridViewAdapter = new BooksAdapter(MyLibrary.this, "GridView", booksList);
				listViewAdapter = new BooksAdapter(MyLibrary.this, "ListView", booksList);
				
				// Initialize Grid View
				gridViewAdapter.setTotalBooksCount(booksCount);
				GridView gridView = (GridView) findViewById(R.id.books_grid);
				gridView.setAdapter(gridViewAdapter);
				gridView.setOnScrollListener(gridViewAdapter);
				
				// Initialize List View
				listViewAdapter.setTotalBooksCount(booksCount);
				ListView listView = (ListView) findViewById(R.id.books_list);
				listView.setAdapter(listViewAdapter);
				listView.setOnScrollListener(listViewAdapter);
				
				// Now, dismiss the progress dialog
				if(pDialog.isShowing()) {
					pDialog.dismiss();
				}

				// OnItemClickListener on Grid View 
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					@SuppressWarnings("unchecked")
					public void onItemClick(final AdapterView<?> parent, final View view, final int index, long id) {
						// The book is read through the view's adapter rather than booksList, so
						// the index refers to what the adapter currently returns.
						HashMap<String, String> book = (HashMap<String, String>) parent.getAdapter().getItem(index);
						downloadAndOpenPDFFile(book, view);
					}
				});

				// OnItemLongClickListener on Grid View 
				gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					@SuppressWarnings("unchecked")
					public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int index, long id) {
						HashMap<String, String> book = (HashMap<String, String>) parent.getAdapter().getItem(index);
						createBookOptionsDialog(book, view);
						return true;
					}
				});

				// OnItemClickListener on List View
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					@SuppressWarnings("unchecked")
					public void onItemClick(final AdapterView<?> parent, final View view, final int index, long id) {
						HashMap<String, String> book = (HashMap<String, String>) parent.getAdapter().getItem(index);
						downloadAndOpenPDFFile(book, view);
					}
				});

				// OnItemLongClickListener on List View 
				listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					@SuppressWarnings("unchecked")
					public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int index, long id) {
						HashMap<String, String> book = (HashMap<String, String>) parent.getAdapter().getItem(index);
						createBookOptionsDialog(book, view);
						return true;
					}
				});
				
				// Store Books list for offline use
				Utils.storeBooksList(MyLibrary.this, booksList);
			} else {
				pDialog.setMessage("No Books Available.");
				if(pDialog.isShowing()) {
					pDialog.dismiss();
				}
			}
			
			// Show New Version if Available
			final HashMap<String, String> newVersionDetails = Utils.getApplicationNewVersionDetails(MyLibrary.this);
			// This runs whether or not books loaded; the button is set up only when the stored
			// details include application_new_version.
			if(newVersionDetails.size() > 0 && newVersionDetails.containsKey("application_new_version")) {
				final Button newVersionButton = (Button) findViewById(R.id.new_version_button);
				newVersionButton.setText(newVersionDetails.get("application_new_version_text"));
				newVersionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String url = null;
						// A server-given update URL wins. Otherwise getPackageInfo throws when the
						// store app package is absent, which switches from the market: link to the
						// web page for the same package name.
						if(newVersionDetails.containsKey("application_update_url")) {
							url = newVersionDetails.get("application_update_url");
						} else {
							try { 
								getPackageManager().getPackageInfo("com.android.vending", 0);
								url = "market://details?id=" + getApplicationContext().getPackageName();
							} catch(Exception e) {
								url = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
							}
						}
						if (Utils.isNetworkConnected(MyLibrary.this)) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(intent);
							Utils.triggerGAEvent(MyLibrary.this, "Notifications", "New_Version_" + newVersionDetails.get("application_new_version"), customerId);
						} else {
							Utils.networkNotAvailableAlertBox(MyLibrary.this);
						}
					}
				});
				// Runs on every load that finds a new version; showNewVersionButton cancels any
				// running cycle before starting again.
				showNewVersionButton(newVersionButton);
			}
		}
	}
	
	/**
	 * Background Async Task for registering with GCM and sending the registration to the server
	 */
	private class RegisterIntoGCM extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... arg0) {
			// Stays null if register throws, and onPostExecute treats that as no registration.
			String regId = null;
			try
			{
				GoogleCloudMessaging gcmObj = GoogleCloudMessaging.getInstance(MyLibrary.this);
				regId = gcmObj.register("YOUR_GCM_SENDER_ID");
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			return regId;
		}

		@Override
		protected void onPostExecute(final String regId) {
			if(regId != null && !regId.isEmpty())
			{
				// The id is stored before the server post, so onCreate will not register again
				// even if the post below fails.
				AppSettings.getInstance(MyLibrary.this).set("GCM_REG_ID", regId);
		
				// onPostExecute runs on the UI thread, where network calls are not allowed, so the
				// POST runs on its own thread.
				new Thread()
				{
					@Override
					public void run() {
						List<NameValuePair> postParams = new ArrayList<NameValuePair>();
				        postParams.add(new BasicNameValuePair("customer_id", customerId));
				        String appId = AppSettings.getInstance(MyLibrary.this).get("APP_ID");
				        postParams.add(new BasicNameValuePair("app_id", appId));
				        postParams.add(new BasicNameValuePair("gcm_reg_id", regId));
	
					   // ONLY FOR ANDROID APPLICATION
				        postParams.add(new BasicNameValuePair("login_source", "android_app_ICSE"));
						try {
							DefaultHttpClient httpClient = new DefaultHttpClient();
					    	HttpPost httpPost = new HttpPost("https://www.bookstore.example/index.php?route=account/applogin/addGCMRegistration");
					    	// Sends customer_id, app_id, gcm_reg_id and login_source as a form
					    	// body; the response is only logged.
					    	httpPost.setEntity(new UrlEncodedFormEntity(postParams));
					    	HttpResponse httpResponse = httpClient.execute(httpPost);
					    	HttpEntity httpEntity = httpResponse.getEntity();
					    	String response = EntityUtils.toString(httpEntity);
		
					    	Log.i("GCM Store Details", response);
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
		}
		
	}
}
