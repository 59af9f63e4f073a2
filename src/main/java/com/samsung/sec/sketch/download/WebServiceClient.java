/*
 * Background thread that performs one web-service request, chosen by requestType, stores the
 * results in fields of the shared SketchDownloader and reports through the Handler. run first
 * fetches JSON from url, except for type 1005, then dispatches: 1001 parses categories, 1002
 * parses an item list and loads its thumbnails, 1003 parses one item's details and downloads its
 * image, and 1005 only loads thumbnails for the list already in data.itemCache. File downloads are
 * written to files/temp/temp.bin and renamed into place once complete. stopClient sets a volatile
 * flag that the read, download and parse loops poll. run always finishes by sending 1004, 1005 or
 * 1007, with progress values sent earlier.
 */
package com.samsung.sec.sketch.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.samsung.sec.sketch.clipart.ClipartDatabase;
import com.samsung.sec.sketch.util.Logger;

public final class WebServiceClient extends Thread {
	/**
	 * Selects the branch in run; a value other than 1001, 1002, 1003 or 1005 still fetches url but
	 * ends with 1005.
	 */
	private final int requestType;
	/**
	 * Stays null for the thumbnail-only constructor, whose request type never fetches it.
	 */
	private String url;

	/**
	 * Volatile so that a write from stopClient on another thread is seen by the loops running
	 * here.
	 */
	private volatile boolean stopped = false;

	/**
	 * Shared downloader whose categories, itemCache and query fields this thread replaces or
	 * reads.
	 */
	final SketchDownloader data;
	/**
	 * Set only by the category-item constructor and copied into the new item list by parseItems.
	 */
	private int sortType;
	private final Handler handler;

	// search item list: only the thumbnails are loaded, nothing is fetched
	public WebServiceClient(final SketchDownloader main, final Handler handler) {
		this.data = main;
		this.requestType = 1005;
		this.handler = handler;
	}

	public WebServiceClient(final SketchDownloader main, final String url,
			final int requestType, final Handler handler) {
		this.data = main;
		// A null url throws NullPointerException here, at construction.
		this.url = url.toString();
		this.requestType = requestType;
		this.handler = handler;
	}

	// category item list
	public WebServiceClient(final SketchDownloader main, final String url,
			final Handler handler, final int selectedId) {
		this.data = main;
		this.url = url.toString();
		this.requestType = 1002;
		this.handler = handler;
		this.sortType = selectedId;
	}

	/**
	 * Returns the whole response body with a newline after each line. It returns an empty string
	 * when the status is not 200 or when any exception occurs, and run treats an empty result as
	 * failure. A stop request ends reading after the current line and returns the partial text.
	 */
	private String fetchText(final String path) {
		final StringBuilder html = new StringBuilder();
		InputStream is = null;
		try {
			final URL connectUrl = new URL(path);
			final HttpURLConnection conn = (HttpURLConnection) connectUrl
					.openConnection();
			if (conn != null) {
				// Ten-second connect and read timeouts limit how long a stalled server can block
				// this thread.
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.setDoInput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Content-Type", "Application/JSON");
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					is = conn.getInputStream();
					final BufferedReader br = new BufferedReader(
							new InputStreamReader(is));
					String line;
					while ((line = br.readLine()) != null) {
						html.append(line + "\n");
						if (stopped) {
							Logger.debug("IdeaSketchWebServiceClient",
									"Download Html is stopped");
							break;
						}
					}
					is.close();
					br.close();
				}
				conn.disconnect();
			}
		} catch (final Exception ex) {
			Logger.debug("IdeaSketchWebServiceClient", ex.toString());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (final IOException e) {
					Logger.error("IdeaSketchWebServiceClient", e.getMessage());
				}
			}
		}
		return html.toString();
	}

	/**
	 * Streams path into files/temp/temp.bin and renames that file to dir/filename only if not
	 * stopped. It returns false on an exception or a failed rename. A stop skips the rename but
	 * leaves result true, so callers check stopped themselves.
	 */
	private boolean downloadFile(final String path, final String dir,
			final String filename, final boolean isDownloadImage) {
		HttpURLConnection conn = null;
		InputStream is = null;
		int length = 2048;
		boolean result = true;
		FileOutputStream down = null;
		int barLength = 100;
		try {
			final URL connectUrl = new URL(path);
			conn = (HttpURLConnection) connectUrl.openConnection();
			final int fileSize = conn.getContentLength();
			// The buffer is the full Content-Length when known, else 2048 bytes; with an unknown
			// length the first read of 2048 bytes or more already reports 100.
			if (fileSize != -1) {
				length = fileSize;
			}
			final byte[] buffer = new byte[length];
			is = conn.getInputStream();
			// The temp directory must already exist, otherwise FileOutputStream throws and the
			// method returns false; loadThumbnails creates it.
			final File temp = new File(
					ClipartDatabase.context.getFilesDir() + "/temp/", "temp.bin");
			down = new FileOutputStream(temp);
			if (isDownloadImage) {
				// Progress messages go out only for the full image download: 0 before the first
				// read, then a percentage after each read.
				handler.sendEmptyMessage(0);
			}
			int chunk = 0;
			int downloaded = 0;
			int progress = 0;
			while ((downloaded = is.read(buffer)) > 0) {
				if (isDownloadImage) {
					chunk += downloaded;
					if (chunk >= length) {
						barLength = 100;
						handler.sendEmptyMessage(barLength);
					} else {
						// Integer percentage of bytes received, e.g. 1500 of 4000 gives 37, and a
						// later read reaching 4000 sends 100.
						progress = chunk * 100 / length;
						barLength = progress;
						handler.sendEmptyMessage(barLength);
					}
				}
				down.write(buffer, 0, downloaded);
				if (stopped) {
					Logger.debug("IdeaSketchWebServiceClient",
							"file downloading is stopped");
					break;
				}
			}
			if (!stopped) {
				if (!temp.renameTo(new File(dir, filename))) {
					result = false;
				}
			}
			is.close();
			down.close();
			conn.disconnect();
		} catch (final Exception ex) {
			result = false;
			Logger.debug("IdeaSketchWebServiceClient", ex.toString());
		} finally {
			try {
				if (down != null) {
					down.close();
				}

				if (is != null) {
					is.close();
				}

			} catch (final IOException e) {
				Logger.debug("IdeaSketchWebServiceClient", e.toString());
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * For each itemCache entry with a non-empty name, makes sure a copy exists in files/thumbnail,
	 * downloading it only if absent, then decodes it and stores the Bitmap at the same index.
	 * Returns false on the first failed download, on stop, or on an exception. Empty names are
	 * skipped without counting as failure.
	 */
	private boolean loadThumbnails() {

		boolean result = false;
		Bitmap loaded = null;
		final int length = data.itemCache.getListCount();
		// 5 marks the start of the progress range that the per-item messages fill up to 100.
		handler.sendEmptyMessage(5);
		try {
			final File temp = new File(
					ClipartDatabase.context.getFilesDir() + "/thumbnail/");
			if (!temp.exists()) {
				temp.mkdirs();
			}
			String fullPath;
			// downloadFile writes into files/temp, so that directory is created here before any
			// download.
			final File temp2 = new File(
					ClipartDatabase.context.getFilesDir() + "/temp/");
			if (!temp2.exists()) {
				temp2.mkdirs();
			}
			String path;
			String filename;
			for (int i = 0; i < length; i++) {
				path = data.itemCache.getName(i);
				if (path == null || path.length() == 0) {
					continue;
				}
				// File name runs from after the last '/' to before the last '?', e.g.
				// "a/b/c.png?v=2" gives "c.png"; URLs ending in the same name share one cached
				// file.
				filename = path.substring(path.lastIndexOf('/') + 1,
						path.lastIndexOf('?') < 0 ? path.length() : path.lastIndexOf('?'));
				fullPath = ClipartDatabase.context.getFilesDir()
						+ "/thumbnail/" + filename;
				final File tempFile = new File(fullPath);

				// An existing file is reused as is, so a cached thumbnail is never downloaded
				// again here.
				if (!tempFile.exists()) {
					if (!downloadFile(
							path,
							ClipartDatabase.context.getFilesDir()
									+ "/thumbnail/", filename, false)) {
						Logger.debug("IdeaSketchWebServiceClient", filename
								+ " Download fail");
						return result;
					}
				}

				if (stopped) {
					Logger.debug("IdeaSketchWebServiceClient",
							"Receiving Thumbnails thread is stopped");
					return result;
				}
				loaded = BitmapFactory.decodeFile(fullPath);

				// A file that fails to decode leaves that index without a bitmap and sends no
				// progress, but the loop goes on.
				if (loaded != null && loaded.getByteCount() != 0) {
					data.itemCache.setBitmap(i, loaded);
					// Scales progress from 5 to 100, e.g. with 4 items, i=1 gives 2*95/4+5 = 52
					// and the last item gives 100; an empty list never enters the loop, so there
					// is no division by zero.
					int progress = (i + 1) * 95 / length + 5;
					handler.sendEmptyMessage(progress);
					loaded = null;
				}

			}
			result = true;
		} catch (final Exception ex) {
			Logger.debug("IdeaSketchWebServiceClient", ex.toString());
		}

		return result;
	}

	/**
	 * The parameter data shadows the field, so this.data is the downloader. data.categories is
	 * replaced before the loop, so a stop or JSONException leaves a partial list there while the
	 * method returns false.
	 */
	private boolean parseCategories(final String data) {
		boolean result = false;
		try {
			final JSONObject contents = new JSONObject(data.toString());
			// count only sizes the list; the loop runs over the actual array length, so a
			// mismatched count does not limit the entries.
			final int recordLength = contents.getInt("count");
			this.data.categories = new IndexedItemList(recordLength);
			final JSONArray categories = contents.getJSONArray("ideavcategory");
			for (int i = 0; i < categories.length(); i++) {
				final JSONObject category = categories.getJSONObject(i);
				final int id = category.getInt("id");
				final LocalizedName title = new LocalizedName();
				LocalizedName titleList = null;
				// Every lang/value pair under titlelist.title goes into one LocalizedName for this
				// category.
				final JSONArray titles = category.getJSONObject("titlelist")
						.getJSONArray("title");
				for (int j = 0; j < titles.length(); j++) {
					final JSONObject t = titles.getJSONObject(j);
					titleList = title;
					titleList.putLocalized(t.getString("lang"), t.getString("value"));
					if (stopped) {
						Logger.debug("IdeaSketchWebServiceClient",
								"parsing Category List2 is stopped");
						return result;
					}
				}
				if (stopped) {
					Logger.debug("IdeaSketchWebServiceClient",
							"parsing Category List is stopped");
					return result;
				}
				this.data.categories.addItem(id, title);
			}
			result = true;
		} catch (final JSONException e) {
			Logger.debug("IdeaSketchWebServiceClient", e.toString());
		}
		return result;
	}

	/**
	 * Takes data.query's group name as the image URL and downloads it into files/download under a
	 * name derived as in loadThumbnails. On success it records that file name as the query's
	 * subtitle. A null or empty URL returns false.
	 */
	private boolean downloadImage() {
		boolean result = false;
		try {
			final String path = data.query.getGroupName();
			if ((path == null) || (path.length() == 0)) {
				return false;
			}
			final String filename = path.substring(path.lastIndexOf('/') + 1,
					path.lastIndexOf('?') < 0 ? path.length() : path.lastIndexOf('?'));
			final String fullPath = ClipartDatabase.context.getFilesDir()
					+ "/download/" + filename;
			final File temp = new File(fullPath);
			if (!temp.exists()) {
				new File(fullPath).delete();
			}

			if (!downloadFile(path, ClipartDatabase.context.getFilesDir()
					+ "/download/", filename, true)) {
				Logger.debug("IdeaSketchWebServiceClient", filename
						+ " Download fail");
			} else {
				data.query.setSubtitle(filename);
				result = true;
			}
		} catch (final Exception ex) {
			Logger.debug("IdeaSketchWebServiceClient", ex.toString());
		}
		return result;
	}

	/**
	 * Replaces data.itemCache with a list sized by count and marked with sortType, then adds each
	 * ideavitem's id, thumbnailurl, filesize and localized titles. A stop or JSONException leaves
	 * the partial list and returns false; run loads thumbnails only after a true result.
	 */
	private boolean parseItems(final String data) {
		boolean result = false;
		try {
			final JSONObject contents = new JSONObject(data.toString());
			final int recordLength = contents.getInt("count");
			this.data.itemCache = new CategoryItemList(recordLength);
			this.data.itemCache.setSelectedId(sortType);
			final JSONArray items = contents.getJSONArray("ideavitem");
			for (int i = 0; i < items.length(); i++) {
				final JSONObject item = items.getJSONObject(i);
				final int id = item.getInt("id");
				final String url = item.getString("thumbnailurl");
				final int filesize = item.getInt("filesize");
				final LocalizedName title = new LocalizedName();
				LocalizedName titleList = null;
				final JSONArray titles = item.getJSONObject("titlelist")
						.getJSONArray("title");
				for (int j = 0; j < titles.length(); j++) {
					final JSONObject t = titles.getJSONObject(j);
					titleList = title;
					titleList.putLocalized(t.getString("lang"), t.getString("value"));
					if (stopped) {
						Logger.debug("IdeaSketchWebServiceClient",
								"parsing Category Item List2 is stopped");
						return result;
					}
				}
				if (stopped) {
					Logger.debug("IdeaSketchWebServiceClient",
							"parsing Category Item List is stopped");
					return result;
				}
				this.data.itemCache.addItem(id, url, filesize, title);
			}
			result = true;
		} catch (final JSONException e) {
			Logger.debug("IdeaSketchWebServiceClient", e.toString());
		}
		return result;
	}

	/**
	 * Builds data.query from ideavitem's id and imageurl, sized by the tag count, and adds one tag
	 * with localized titles per taglist.tag entry. downloadImage then uses getGroupName as the URL
	 * to fetch.
	 */
	private boolean parseItemInfo(final String data) {
		boolean result = false;
		try {
			final JSONObject obj1 = new JSONObject(data.toString());
			final JSONObject obj2 = obj1.getJSONObject("ideavitem");

			final int groupId = obj2.getInt("id");
			final String groupName = obj2.getString("imageurl");

			final JSONArray tags = obj2.getJSONObject("taglist").getJSONArray(
					"tag");

			final int tagsSize = tags.length();
			this.data.query = new ItemGroup(groupId, groupName, tagsSize);

			for (int i = 0; i < tags.length(); i++) {
				final JSONObject item = tags.getJSONObject(i);
				final int id = item.getInt("id");
				final LocalizedName title = new LocalizedName();
				LocalizedName titleList = null;
				final JSONArray titles = item.getJSONObject("titlelist")
						.getJSONArray("title");
				for (int j = 0; j < titles.length(); j++) {
					final JSONObject t = titles.getJSONObject(j);
					titleList = title;
					titleList.putLocalized(t.getString("lang"), t.getString("value"));
					if (stopped) {
						Logger.debug("IdeaSketchWebServiceClient",
								"parsing Download Item info2 is stopped");
						return result;
					}
				}
				if (stopped) {
					Logger.debug("IdeaSketchWebServiceClient",
							"parsing Download Item info is stopped");
					return result;
				}
				this.data.query.addItem(id, title);
			}
			result = true;
		} catch (final JSONException e) {
			Logger.debug("IdeaSketchWebServiceClient", e.toString());
		}
		return result;
	}

	/**
	 * Only sets the flag; loops stop at their next check, and run reports 1007 if it sees the flag
	 * by its end.
	 */
	public final void stopClient() {
		stopped = true;
	}


	@Override
	public final void run() {
		String jsonString = null;
		// 1004 on success, 1007 when stopped, 1005 otherwise
		int returnMessage = 1005;
		try{
		// Type 1005 works only on data already in itemCache, so it fetches nothing and its url is
		// null.
		if (requestType != 1005) {
			jsonString = fetchText(url);
		}
		if(requestType != 1005){
			// fetchText never returns null; an empty string means a non-200 status, an exception
			// or an empty body.
			if ((jsonString == null) || (jsonString.length() == 0)) {
				Logger.debug("IdeaSketchWebServiceClient","Download web data Fail");
				handler.sendEmptyMessage(1005);
				return;
			}
		}

		if (stopped) {
			Logger.debug("IdeaSketchWebServiceClient" ,"WebService Client is stopped");
			handler.sendEmptyMessage(1007);
			return;
		}
		switch (requestType) {
		case 1005:
			// Each branch holds this client's monitor for its whole run, so any code that
			// synchronizes on the client waits until the results are written.
			synchronized (this) {
				if (loadThumbnails()) {
					returnMessage = 1004;
				} else {
					Logger.debug("IdeaSketchWebServiceClient",
							"Search Item thumbnails download Fail");
				}
			}
			break;
		case 1001:
			synchronized (this) { // receiving category list
				if (parseCategories(jsonString)) {
					returnMessage = 1004;
				} else {
					Logger.debug("IdeaSketchWebServiceClient",
							"Parse Category List Fail");
				}
			}
			break;
		case 1002:
			synchronized (this) { // parse category item list and load
									// thumbnails
				if (parseItems(jsonString)) {
					// Thumbnails load only after the item list parsed, since they are read from
					// the new itemCache.
					if (loadThumbnails()) {
						returnMessage = 1004;
					} else {
						Logger.debug("IdeaSketchWebServiceClient",
								"Category Item thumbnails download Fail");
					}
				} else {
					Logger.debug("IdeaSketchWebServiceClient",
							"Parse Category Item List Fail");
				}
			}
			break;
		case 1003:
			synchronized (this) { // parse Item Information and Download File
				if (parseItemInfo(jsonString)) {
					// The image is downloaded only after parsing has set data.query.
					if (downloadImage()) {
						returnMessage = 1004;
					} else {
						Logger.debug("IdeaSketchWebServiceClient",
								"Receive Image Fail");
					}
				} else {
					Logger.debug("IdeaSketchWebServiceClient",
							"Parse Download Item Info Fail");
				}
			}
			break;

		default:
			break;
		}
		}catch(Exception e){
			// An unexpected exception still reaches the final send below, normally with 1005,
			// because returnMessage changes only after a step succeeds.
			Logger.debug("IdeaSketchWebServiceClient", e.toString());
		}
		// A stop overrides even a successful result, so the caller sees 1007 whenever stop was
		// requested before this check.
		if (stopped) {
			returnMessage = 1007;
		}
		handler.sendEmptyMessage(returnMessage);
	}
}
