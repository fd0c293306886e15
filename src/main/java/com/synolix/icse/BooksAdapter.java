/*
 * Feeds a grid or a list of books from a list of string maps, picking the row layout and the
 * progress bar by the library type string. getView binds each row and starts a background task
 * that reads the cover from a local cache file or downloads it, then shows whether the book's PDF
 * is already on disk. The filter narrows the shown list by name or author. Scrolling to the end
 * fetches the next server page of twenty and appends it to the full list, which is then stored.
 * Paging needs setTotalBooksCount first and runs only while no filter object exists.
 */
package com.synolix.icse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synolix.icse.settings.AppSettings;
import com.synolix.icse.settings.Constants;
import com.synolix.icse.settings.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class BooksAdapter extends BaseAdapter implements Filterable, AbsListView.OnScrollListener{

	private String type;
	private ProgressBar pBar;
	private Context mContext;
	private Filter booksFilter;
	// Shared by the grid's and the list's adapters, which append to the same list.
	private static boolean isLoading = false;
	private ArrayList<HashMap<String, String>> booksList, originalBooksList;
	private int totalBooksCount;
	/**
	 * The context must be an Activity, since it is cast to find the progress bar. A type other
	 * than "GridView" or "ListView" leaves pBar unset, and getView then binds nothing. Both list
	 * fields start as the same object, so books appended to one show in the other until a filter
	 * swaps booksList.
	 */
	public BooksAdapter(Context context, String libraryType,
			ArrayList<HashMap<String, String>> books) {

		mContext = context;
		type = libraryType;
		originalBooksList = books;
		booksList = books;

		if("GridView".equals(type)) {
			pBar = (ProgressBar) ( (Activity) mContext ).
					findViewById(R.id.grid_more_books);				
		}
		else if("ListView".equals(type)) {
			pBar = (ProgressBar) ( (Activity) mContext ).
					findViewById(R.id.list_more_books);
		}
	}

	public int getCount() {
		return booksList.size();
	}

	public void setTotalBooksCount(int booksCount) {
		this.totalBooksCount = booksCount;
	}

	/**
	 * Rounds up to whole pages of twenty: 41 books gives ceil(2.05) = 3. It stays 0 until
	 * setTotalBooksCount is called, and then onScroll never requests a page.
	 */
	public int totalPageCount() {
		return (int) Math.ceil(totalBooksCount/20.0);
	}

	public Object getItem(int position) {
		return booksList.get(position);
	}

	/**
	 * The id is just the position in the current list, so it changes when a filter narrows the
	 * list.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holders keep a recycled row's views in its tag, so findViewById runs only when a row is
	 * first inflated.
	 */
	static class GridViewHolder {
		ImageView book_image;
		ImageView book_depiction;
	}
	
	static class ListViewHolder {
		ImageView book_image;
		ImageView book_depiction;
		TextView  book_name;
		TextView  book_author;
	}

	public View getView(int position, View bookView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater)
				mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
		// Values come from booksList, so position indexes the currently filtered list, not the
		// full one.
		String book_name = booksList.get(position).get("book_name");
		String book_author = booksList.get(position).get("book_author");
		String book_image_url = booksList.get(position).get("book_image_url");
		String book_pdf_url = booksList.get(position).get("pdf_url");
		
		if(type.equals("GridView")) {
			GridViewHolder holder;
			if(bookView == null) {			
				holder = new GridViewHolder();
				bookView = inflater.inflate(R.layout.books_grid, parent, false);
				holder.book_image = (ImageView)
						bookView.findViewById(R.id.book_grid_image);
				holder.book_depiction = (ImageView)
						bookView.findViewById(R.id.book_grid_depiction);
				bookView.setTag(holder);
			}
			else {
				holder = (GridViewHolder) bookView.getTag();
			}
			// Every bind starts a new load, even for a reused row. The image URL goes first and
			// the PDF URL second, matching imageSrc[0] and imageSrc[1] in doInBackground.
			new LoadImage(holder.book_image, holder.book_depiction)
			.executeOnExecutor(Executors.newCachedThreadPool(),
					book_image_url, book_pdf_url);
		}
		else if(type.equals("ListView")) {
			ListViewHolder holder;
			if(bookView == null) {			
				holder = new ListViewHolder();
				bookView = inflater.inflate(R.layout.books_list, parent, false);
				holder.book_image = (ImageView)
						bookView.findViewById(R.id.book_list_image);
				holder.book_depiction = (ImageView)
						bookView.findViewById(R.id.book_list_depiction);
				holder.book_name = (TextView)
						bookView.findViewById(R.id.book_list_name);
				holder.book_author = (TextView)
						bookView.findViewById(R.id.book_list_author);
				bookView.setTag(holder);
			}
			else {
				holder = (ListViewHolder) bookView.getTag();
			}
			new LoadImage(holder.book_image, holder.book_depiction)
			.executeOnExecutor(Executors.newCachedThreadPool(),
					book_image_url, book_pdf_url);
			// Text is set at once, while the cover and the PDF icon arrive later in onPostExecute.
			holder.book_name.setText(book_name);
			holder.book_author.setText(book_author);
		}
		return bookView;
	}

	/**
	 * The filter is created once and kept. While it exists, onScroll requests no further pages.
	 */
	public Filter getFilter() {
		if(booksFilter == null)
			booksFilter = new BooksFilter();
		return booksFilter;
	}

	private class BooksFilter extends Filter {
		/**
		 * Always scans originalBooksList, so each new search starts from every loaded book, not
		 * from the last result. Matching is a case-insensitive substring on name or author: "ram"
		 * matches an author "Ramesh". Empty or null text returns the original list object itself,
		 * which the identity check in publishResults relies on.
		 */
		protected FilterResults performFiltering(CharSequence bookSearchText) {
			FilterResults booksFilteredResult = new FilterResults();
			int totalBooksCount = originalBooksList.size();

			if(bookSearchText != null 
					&& bookSearchText.length() > 0) {

				HashMap<String, String > tempBook = null;
				ArrayList<HashMap<String, String>> tempBooks =
						new ArrayList<HashMap<String, String>>();              
				for(int i = 0; i < totalBooksCount; i++) {

					tempBook = originalBooksList.get(i);

					if(tempBook.get("book_name").toLowerCase()
							.contains(bookSearchText.toString()
									.toLowerCase()) || tempBook.get("book_author")
									.toLowerCase().contains(bookSearchText
											.toString().toLowerCase())) { 
						tempBooks.add(tempBook);
					} 
				}
				booksFilteredResult.values = tempBooks;
				booksFilteredResult.count = tempBooks.size();
			}
			else {
				booksFilteredResult.values = originalBooksList;
				booksFilteredResult.count = totalBooksCount;
			}
			return booksFilteredResult;
		}

		protected void publishResults(CharSequence bookSearchText,
				FilterResults booksFilteredResult) {

			// A zero count shows a toast naming the keyword; any other count cancels an earlier
			// toast.
			if(booksFilteredResult.count <= 0)
				Constants.showToast("No Books Available for Keyword '" +
						bookSearchText.toString() + "'", mContext);
			else
				Constants.cancelToast();              
			booksList = (ArrayList<HashMap<String, String>>) booksFilteredResult.values;
			// An empty search clears the filter reference together with the full list, so onScroll
			// allows paging again and the next getFilter call makes a new filter.
			if(booksList == originalBooksList)
				booksFilter = null;
			notifyDataSetChanged();       
		}
	}

	// Method to determine scroll event of list and grid
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if(Utils.isNetworkConnected(mContext)) {
			// currentPosition counts the items up to the last visible one. If the last visible
			// position is 39, it is 40, giving page ceil(40/20) = 2, so nextPage is 3.
			int currentPosition = view.getLastVisiblePosition() + 1;
			int currentPage = (int) Math.ceil(currentPosition/20.0);
			int nextPage = currentPage + 1;
			// A page is requested only when the end of the view is visible, that page exists by
			// totalPageCount, and no filter object exists.
			if(firstVisibleItem + visibleItemCount >= totalItemCount
					&& nextPage <= totalPageCount() && booksFilter == null) {
				// isLoading stops a second request while one page is still loading, across both
				// adapters.
				if(!isLoading) {
					Log.i("Fetching Pagination", "Loading Page : " + nextPage);
					// The rows are appended in onPostExecute, so the UI thread does not wait.
					(new GetMoreBooks(nextPage)).execute();
				}
				else
					Log.e("Fetching Pagination", "Page " + nextPage +
							"is already loading");
			}
		}
	}

	/**
	 * Left empty because the scroll-listener interface requires it; paging is driven by onScroll
	 * alone.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	// To load images in list and grid
	private class LoadImage extends AsyncTask<String, Void, Bitmap> {

		private ImageView bookImage, bookDepiction;
		private String pdfUrl;

		protected LoadImage(ImageView book_image, ImageView book_depiction) {
			bookImage = book_image;
			bookDepiction = book_depiction;   
			// The newest load of a reused row marks its image, so an older one finishing late
			// leaves the row alone.
			bookImage.setTag(this);
		}

		protected Bitmap doInBackground(String... imageSrc) {
			int byteRead = 0;
			InputStream inputImage = null;
			OutputStream outputImage = null;
			HttpURLConnection imageConnection = null;
			// Kept for onPostExecute, which checks whether this PDF is already downloaded.
			pdfUrl = imageSrc[1];
			Bitmap bmp = null;

			try {
				// A cover already cached at this path is decoded and returned without any network
				// access.
				String imagePath = Utils.getImageDownloadPath(mContext, imageSrc[0]);
				bmp = decodeBitmapFromPath(imagePath);

				if(bmp != null) {
					Log.i("Image from path", imagePath);
					return bmp;
				}

				// Spaces in the image URL are escaped as %20 before the URL is built.
				String url = imageSrc[0].replaceAll(" ", "%20");
				URL imageServerUrl = new URL(url);
				imageConnection = (HttpURLConnection) imageServerUrl.openConnection();
				imageConnection.connect();
				// The cache file is opened before the response code is checked. On a non-200
				// reply, the placeholder resource bytes are written into it, and later loads read
				// that placeholder from the cache.
				outputImage = new FileOutputStream(imagePath);

				if(imageConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					Log.e("URL not responded. Getting "
							+ imageConnection.getResponseCode(), url);
					inputImage = mContext.getResources()
							.openRawResource(R.drawable.cover_unavailable);
				}
				else {
					Log.i("Image from URL", url);
					// The body is read from a new connection on the same URL, not from
					// imageConnection.
					inputImage = imageServerUrl.openConnection().getInputStream(); 
				}

				// Copies in 4 KB chunks into the cache file, then decodes from that file, so the
				// bitmap always comes from the cached copy.
				byte[] bytes = new byte[4096];
				while((byteRead = inputImage.read(bytes)) != -1) {
					if(isCancelled())
						decodeBitmapFromResource();
					outputImage.write(bytes, 0, byteRead);
				}
				bmp = decodeBitmapFromPath(imagePath);
			}
			catch (Exception e) {
				// Any failure falls back to the bundled placeholder cover, and a partly written
				// cache file is removed so the next load downloads the cover again.
				new File(Utils.getImageDownloadPath(mContext, imageSrc[0])).delete();
				bmp = decodeBitmapFromResource();
				e.printStackTrace();
			} finally {
				try {
					if(outputImage != null)
						outputImage.close();
					if(inputImage != null)
						inputImage.close();
				} catch (IOException ignored) {}
				if(imageConnection != null ) {
					imageConnection.disconnect();
				}
			}
			return bmp;
		}

		@SuppressLint("NewApi")
		protected void onPostExecute(Bitmap bmp) {
			super.onPostExecute(bmp);
			// A row reused for another book has a newer task in its tag, so this result is
			// dropped.
			if(bookImage.getTag() != this)
				return;
			// Grid rows show the cover as the view background, using the older
			// setBackgroundDrawable below Jelly Bean. List rows set it as the image bitmap.
			if(type.equals("GridView")) {
				if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ) {
					bookImage.setBackgroundDrawable(new BitmapDrawable(
							mContext.getResources(),bmp));
				}
				else{
					bookImage.setBackground(new BitmapDrawable(
							mContext.getResources(),bmp));
				}
			}
			else if (type.equals("ListView"))
				bookImage.setImageBitmap(bmp);
			// The depiction shows a success icon when the PDF exists at its download path and a
			// cloud icon otherwise. It is made visible if it was GONE.
			File pdfFile = new File(Utils
					.getFileDownloadPath(mContext, pdfUrl));
			if(pdfFile.exists())
				bookDepiction.setImageResource(R.drawable.success_icon);
			else
				bookDepiction.setImageResource(R.drawable.cloud_icon);
			if(bookDepiction.getVisibility() == View.GONE)
				bookDepiction.setVisibility(View.VISIBLE);
		}

		// To decode bitmap of image from its path
		private Bitmap decodeBitmapFromPath(String path) {
			// To store the bitmap instance in memory rather than byte array
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inTempStorage gives the decoder a 32 KB scratch buffer. The purgeable flags let
			// older Android versions free the pixel memory.
			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inTempStorage = new byte[32 * 1024];

			// To return bitmap from path
			return BitmapFactory.decodeFile(path, options);
		}

		// To decode bitmap from resources
		private Bitmap decodeBitmapFromResource() {
			// To store the bitmap instance in memory rather than byte array
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inTempStorage = new byte[32 * 1024];         

			// To return the placeholder cover bitmap
			return BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.cover_unavailable, options);
		}
	}

	// To load more Books on scroll
	private class GetMoreBooks extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

		/**
		 * Page number sent to the server in the query string.
		 */
		private Integer page;

		public GetMoreBooks(Integer nextPage) {
			page = nextPage;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The flag is set on the UI thread before the request starts and cleared in
			// onPostExecute after the rows are appended.
			isLoading = true;
			pBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected  ArrayList<HashMap<String, String>> doInBackground(Void... params) {

			ArrayList<HashMap<String, String>> moreBooksList =
					new ArrayList<HashMap<String, String>>();

			// The customer id from app settings, the page and a fixed login source are URL-encoded
			// as UTF-8 into the GET query.
			String customerId = AppSettings.getInstance(mContext)
					.get("CUSTOMER_ID");

			// Setting query params
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			postParams.add(new BasicNameValuePair("customer_id", customerId));
			postParams.add(new BasicNameValuePair("page", page.toString()));
			postParams.add(new BasicNameValuePair("login_source", "android_app_ICSE"));

			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				String paramsString = URLEncodedUtils.format(postParams, "utf-8");

				HttpGet httpGet = new HttpGet("https://www.ebookstore.example/index.php?route=account/applogin/appprofile/&" + paramsString);
				HttpResponse httpResponse = httpClient.execute(httpGet);          
				HttpEntity httpEntity = httpResponse.getEntity();
				
				String res = EntityUtils.toString(httpEntity);
				// Any exception leaves moreBooksList empty. onPostExecute then appends nothing but
				// still clears isLoading and hides the bar.
				moreBooksList = Utils.getBooksFromJsonResponse(mContext, res);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return moreBooksList;
		}

		@Override
		protected void onPostExecute( ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			// Appended pages go to the search base, so later searches include them, even when a
			// search was started while the page loaded.
			for(HashMap<String, String> book : result)
				originalBooksList.add(book);
			notifyDataSetChanged();
			isLoading = false;
			Log.i("Total Books", "Current Books Count : "
					+ originalBooksList.size());
			// The whole accumulated list is stored, not just the page just added.
			Utils.storeBooksList(mContext, originalBooksList);
			if(pBar.getVisibility() == View.VISIBLE)
				pBar.setVisibility(View.GONE);
		}
	} 
}
