/*
 * Downloads a book's PDF over HTTP on a background thread while a non-cancelable dialog on the
 * calling Activity shows the book cover, a progress bar and a cancel button. onPreExecute builds
 * the dialog and takes a partial wake lock. doInBackground then streams the response into the path
 * Utils derives from the URL and publishes percentages to onProgressUpdate. Afterwards either
 * onPostExecute or onCancelled releases the lock and cleans up. doInBackground returns null for
 * success and an error string otherwise; onPostExecute uses that to choose between a toast with
 * file deletion and the success path that refreshes the search list, marks the book view and opens
 * the PDF.
 */
package com.synolix.icse.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synolix.icse.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * execute must be given two strings, the PDF URL and then the product id, which doInBackground
 * reads as params[0] and params[1].
 */
public class DownloadFile extends AsyncTask<String, Integer, String> {
	/**
	 * mContext is cast to Activity in onPreExecute and onPostExecute, so the task must be built
	 * with an Activity context.
	 */
	private Context mContext;
	private Dialog pDialog;
	private PowerManager.WakeLock wakeLock;
	private ImageView downloadBookImage;
	private ProgressBar downloadProgressBar;
	private ImageButton downloadCancel;
	private TextView downloadBarCompleted;
	/**
	 * book supplies the cover URL and is passed whole to Utils.openPDFFile once the download
	 * succeeds.
	 */
	private HashMap<String, String> book;
	private String imageUrl;
	private String customerId;
	/**
	 * pdfUrl is set on the worker thread and read later to find the file to delete; it stays null
	 * if the task is cancelled before doInBackground starts, which onCancelled checks.
	 */
	private String pdfUrl;
	private String productId;
	private View bookView;

	public DownloadFile(Context context, HashMap<String, String> book, View bookView) {
		this.mContext = context;
		this.book = book;
		this.imageUrl = book.get("book_image_url");
		this.customerId = AppSettings.getInstance(this.mContext).get("CUSTOMER_ID");
		this.bookView = bookView;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pDialog = new Dialog(mContext);
		// Back presses and outside taps cannot dismiss the dialog, so the cancel button is the
		// only way for the user to stop the download.
		pDialog.setCancelable(false);
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = ((Activity) this.mContext).getLayoutInflater();
		final View downloadProgress = inflater.inflate(R.layout.download_progress, null);
		pDialog.setContentView(downloadProgress);
		pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		downloadBookImage = (ImageView) downloadProgress.findViewById(R.id.download_book_image);
		downloadProgressBar = (ProgressBar) downloadProgress.findViewById(R.id.download_bar);
		downloadCancel = (ImageButton) downloadProgress.findViewById(R.id.download_cancel);
		downloadBarCompleted = (TextView) downloadProgress.findViewById(R.id.download_bar_completed);

		// Starts from the placeholder cover and swaps in the cached cover only when imageUrl is
		// set and a file already exists at its download path; nothing is fetched here.
		Drawable imageDrawable = mContext.getResources().getDrawable(R.drawable.cover_unavailable);
		if (this.imageUrl != null) {
			String imageFileName = Utils.getImageDownloadPath(this.mContext, this.imageUrl);
			File imageFile = new File(imageFileName);
			if (imageFile.exists()) {
				imageDrawable = Drawable.createFromPath(imageFileName);
			}
		}

		// setBackground exists only from API 16, so older devices use setBackgroundDrawable; the
		// @SuppressLint above silences the lint check for this branch.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			downloadBookImage.setBackgroundDrawable(imageDrawable);
		} else {
			downloadBookImage.setBackground(imageDrawable);
		}

		downloadCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing true interrupts the worker thread; onCancelled then deletes the partial
				// file, whether the read loop saw isCancelled or the interrupted read threw.
				DownloadFile.this.cancel(true);
				pDialog.dismiss();
			}
		});

		// take CPU lock to prevent CPU from going off if the user presses the power button during download
		PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
		wakeLock.acquire();
		pDialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		InputStream input = null;
		OutputStream output = null;
		HttpURLConnection connection = null;
		try {
			pdfUrl = params[0];
			productId = params[1];
			URL url = new URL(pdfUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.connect();
			// Any status other than 200, redirects included, ends the task with a message string
			// that onPostExecute shows as a toast.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Utils.triggerGAEvent(mContext, "Pdf_" + connection.getResponseCode(), productId, customerId);
				return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
			} else {
				Utils.triggerGAEvent(mContext, "Pdf_Download_Started", productId, customerId);
			}
			// getContentLength returns -1 when the server sends no length, and the check before
			// publishProgress then skips progress updates.
			int fileLength = connection.getContentLength();
			input = connection.getInputStream();
			File outputFile = new File(Utils.getFileDownloadPath(mContext, pdfUrl));
			output = new FileOutputStream(outputFile);
			byte data[] = new byte[4096];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				if (isCancelled()) {
					input.close();
					outputFile.delete();
					pDialog.dismiss();
					return null;
				}
				total += count;
				if (fileLength > 0) {
					// The long total is multiplied before dividing so precision is kept, e.g. 2048
					// of 8192 bytes gives 2048*100/8192 = 25.
					publishProgress((int) (total * 100 / fileLength));
				}
				output.write(data, 0, count);
			}
		} catch (Exception e) {
			// Exceptions become the result string; after a cancel onPostExecute is not called, so
			// such a string is discarded.
			return e.toString();
		} finally {
			// Output is closed before input so buffered bytes reach the file; a close failure is
			// ignored.
			try {
				if (output != null) {
					output.close();
				}
				if (input != null) {
					input.close();
				}
			} catch (IOException ignored) {
			}

			if (connection != null) {
				connection.disconnect();
			}
		}
		// Null tells onPostExecute that the download succeeded.
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		downloadProgressBar.setProgress(progress[0]);
		downloadBarCompleted.setText(progress[0] + "%");
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// onPostExecute is skipped after cancel, so release the CPU lock and remove the partial
		// file here
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		if (pdfUrl != null) {
			new File(Utils.getFileDownloadPath(mContext, pdfUrl)).delete();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// onPostExecute runs only when the task was not cancelled, so the lock taken in
		// onPreExecute is still held here.
		wakeLock.release();
		pDialog.dismiss();
		if (result != null) {
			Constants.showToast("Download error: " + result, this.mContext);
			File outputFile = new File(Utils.getFileDownloadPath(mContext, pdfUrl));
			outputFile.delete();
		} else {
			Utils.triggerGAEvent(mContext, "Pdf_Download_Completed", productId, customerId);
			// force refresh of search results
			EditText searchText = (EditText) ((Activity) mContext).findViewById(R.id.book_search_text);
			String searchTextString = searchText.getText().toString();
			// setText notifies the field's text-change listeners even when the value is unchanged,
			// so both branches trigger the refresh.
			if (searchTextString != null && searchTextString.length() > 0) {
				searchText.setText(searchTextString);
			} else {
				searchText.setText("");
			}
			// update search result image
			ImageView bookGridDepiction = (ImageView) this.bookView.findViewById(R.id.book_grid_depiction);
			ImageView bookListDepiction = (ImageView) this.bookView.findViewById(R.id.book_list_depiction);
			// bookView holds only one of the grid or list layouts, so either lookup may return
			// null and each is guarded.
			if (bookGridDepiction != null) {
				bookGridDepiction.setImageResource(R.drawable.success_icon);
			}
			if (bookListDepiction != null) {
				bookListDepiction.setImageResource(R.drawable.success_icon);
			}
			// open downloaded file
			Utils.openPDFFile(this.mContext, this.book);
		}
	}
}
