/*
 * A process-wide singleton that calls a JSON web service and keeps the fetched catalogue in public
 * fields for other code to read. Sync requests run on the caller's thread: syncList fetches one
 * page, and parseSyncResponse replaces tagList and itemList and sets hasMore and syncToken.
 * Category, item-list, single-item and pending loads instead start a WebServiceClient that is
 * given this object and a Handler. Each client is kept in tasks until pruneFinishedTasks drops it
 * once it is no longer alive. Storage-heavy loads check free space first and send msgNoStorage
 * instead of starting a client.
 */
package com.samsung.sec.sketch.download;

import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.samsung.sec.sketch.util.AppUtil;
import com.samsung.sec.sketch.util.Logger;

public final class SketchDownloader {
	/**
	 * Created eagerly when the class initializes, and the constructor reads AppUtil.appContext, so
	 * that context must be set before any code touches this class.
	 */
	private static SketchDownloader instance = new SketchDownloader();

	/**
	 * Read once at class load; each request URL appends an endpoint and query to it, for example
	 * "list-item?cid=3".
	 */
	public static final String baseUrl = AppUtil.getBaseUrl();

	public final int msgListDone = 1004;
	public final int msgItemDone = 1005;
	public final int msgNoStorage = 1006;
	public final int msgFailed = 1007;
	
	/**
	 * Raw list of started WebServiceClient objects; it is not synchronized, and in this code it is
	 * only changed by the calling methods below.
	 */
	private final LinkedList tasks;
	
	public IndexedItemList categories;
	public CategoryItemList itemCache;

	public ItemGroup query;
	public TagRecords tagList;
	public ItemRecords itemList;

	public final int syncModeAdd = 1;
	public final int syncModeUpdate = 2;
	public final int syncModeDelete = 3;

	public boolean hasMore = false;
	public long syncToken = 0;

	private SketchDownloader() {
		tasks = new LinkedList();
		categories = new IndexedItemList();
		itemCache = new CategoryItemList();
		query = new ItemGroup("");
		tagList = new TagRecords();
		itemList = new ItemRecords();

		// The temp, thumbnail and download directories are created under the app files directory
		// if they are absent.
		File temp = new File(AppUtil.appContext.getFilesDir() + "/temp/");
		if (!temp.exists()) temp.mkdirs();

		File thumbnail = new File(AppUtil.appContext.getFilesDir() + "/thumbnail/");
		if (!thumbnail.exists()) thumbnail.mkdirs();

		File download = new File(AppUtil.appContext.getFilesDir() + "/download/");
		if (!download.exists()) download.mkdirs();
	}

	public static SketchDownloader getInstance() {
		return instance;	
	}

	/**
	 * Returns the body with a "\n" after every line, so lines "a" and "b" give "a\nb\n". A non-200
	 * status or any exception yields an empty string, which the JSON parser then rejects.
	 */
	private static String fetchResponse(String strUrl) {
		StringBuilder response = new StringBuilder();

		InputStream inputStream = null;

		try {
			URL url = new URL(strUrl);

			HttpURLConnection httpUrlConnection = (HttpURLConnection)url.openConnection();
			if (httpUrlConnection != null)  {
				httpUrlConnection.setConnectTimeout(10000);
				httpUrlConnection.setReadTimeout(10000);
				httpUrlConnection.setDoInput(true);
				httpUrlConnection.setUseCaches(false);
				httpUrlConnection.setRequestMethod("GET");
				httpUrlConnection.setRequestProperty("Content-Type", "Application/JSON");

				int httpStatus = httpUrlConnection.getResponseCode();
				if (httpStatus == 200) {
					inputStream = httpUrlConnection.getInputStream();

					BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
					String line = null;
					while ((line = reader.readLine()) != null) {
						response.append(line + "\n");
					}
				
					inputStream.close();
					reader.close();
				}

				httpUrlConnection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the stream when an exception skipped the close inside the try block.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return response.toString();
	}

	/**
	 * Free bytes are the block size times the available blocks on the data partition. For example,
	 * 4096 × 2000 = 8,192,000 bytes is below 10485760, so the check fails. Any exception also
	 * counts as not enough space.
	 */
	private static boolean hasFreeSpace(long minimum) {
		try {
			File internal = Environment.getDataDirectory();
			StatFs stat = new StatFs(internal.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			long freeSpace = blockSize * availableBlocks;
			if (freeSpace < minimum) {
				Logger.debug("IdeaSketchWebServiceClient", "Lack of storage space - current : " + freeSpace + " Byte"); 
				Logger.debug("IdeaSketchWebServiceClient", "Lack of storage space - minimum requiremen : " + minimum + " Byte");
				return false;
			}
		} catch (Exception e) {
			Logger.debug("IdeaSketchWebServiceClient", e.toString());
			return false;
		}

		return true;
	}

	/**
	 * A missing key or wrong type throws JSONException and returns false. Fields already assigned
	 * before the failure, such as hasMore, syncToken or a new tagList, keep their new values.
	 */
	private boolean parseSyncResponse(String jsonString) {
		try {
			JSONObject jsonRoot = new JSONObject(jsonString.toString());

			hasMore = jsonRoot.getBoolean("hasmore");
			syncToken = jsonRoot.getLong("synctoken");

			JSONArray jsonArray = null;
			JSONObject jsonObject = null;

			JSONObject jsonTagList = jsonRoot.getJSONObject("taglist");
			if (jsonTagList != null) {
				int count = jsonTagList.getInt("count");
				tagList = new TagRecords(count);
				
				jsonArray = jsonTagList.getJSONArray("ideavtag");
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);

					int id = jsonObject.getInt("id");
					int syncmode = jsonObject.getInt("syncmode");
					LocalizedName titleList = new LocalizedName();

					// Deleted tags are stored with an empty LocalizedName because no titles are
					// read for them.
					if (syncmode != syncModeDelete) {
						JSONObject jsonTitleList = jsonObject.getJSONObject("titlelist");
						JSONArray jsonTitleArray = jsonTitleList.getJSONArray("title");
						for (int j = 0; j < jsonTitleArray.length(); j++) {
							JSONObject jsonTitleItem = jsonTitleArray.getJSONObject(j);
							String titleId = jsonTitleItem.getString("lang");
							String titleStr = jsonTitleItem.getString("value");

							titleList.putLocalized(titleId, titleStr);
						}
					}

					tagList.add(id, syncmode, titleList);
				}
			}

			JSONObject jsonItemList = jsonRoot.getJSONObject("itemlist");
			if (jsonItemList != null) {
				int count = jsonItemList.getInt("count");
				itemList = new ItemRecords(count);

				jsonArray = jsonItemList.getJSONArray("ideavitem");

				// Up to five tag ids per item; unused slots are -1
				int tagId[] = new int[5];
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);

					int id = jsonObject.getInt("id");
					int syncmode = jsonObject.getInt("syncmode");

					// Deleted items carry only id and syncmode; the URL and titles are null, and
					// size and group are zero.
					if (syncmode == syncModeDelete)
						itemList.add(id, syncmode, null, 0, 0, tagId, null);
					else {
						String thumbnailUrl = jsonObject.getString("thumbnailurl");
						int size = jsonObject.getInt("filesize");
						int group = jsonObject.getInt("categoryid");

						jsonTagList = jsonObject.getJSONObject("taglist");
						JSONArray jsonTagArray = jsonTagList.getJSONArray("tag");

						int tagCount = jsonTagArray.length();
						// Tags past the fifth are ignored. With two tags of ids 7 and 9, the array
						// becomes [7, 9, -1, -1, -1].
						for (int j = 0; j < 5; j++) {
							if (j < tagCount) {
								JSONObject jsonTagItem = jsonTagArray.getJSONObject(j);
								tagId[j] = jsonTagItem.getInt("id");
							} else {
								tagId[j] = -1;
							}
						}

						LocalizedName titleList = new LocalizedName();
						JSONObject jsonTitleList = jsonObject.getJSONObject("titlelist");
						JSONArray jsonTitleArray = jsonTitleList.getJSONArray("title");
						for (int j = 0; j < jsonTitleArray.length(); j++) {
							JSONObject jsonTitleItem = jsonTitleArray.getJSONObject(j);
							String titleId = jsonTitleItem.getString("lang");
							String titleStr = jsonTitleItem.getString("value");

							titleList.putLocalized(titleId, titleStr);
						}

						itemList.add(id, syncmode, thumbnailUrl, size, group, tagId, titleList);
					}
				}
			}
		} catch (JSONException e) {
			Logger.debug("IdeaSketchWebServiceClient", e.toString());
			return false;
		}

		return true;
	}

	/**
	 * Returns how many finished clients were removed; the callers shown here ignore that count.
	 */
	private int pruneFinishedTasks() {
		int count = 0;
		Iterator it = tasks.iterator();
		while (it.hasNext()) {
			WebServiceClient client = (WebServiceClient)it.next();
			if (!client.isAlive()) {
				it.remove();
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns the number of items now in itemCache, or -1 on any exception. Column 1 is the id,
	 * column 4 the group and column 15 the stored path; the selected id starts at -2.
	 */
	public final int loadItemCache(Cursor cursor, ArrayList tagList) {
		try {
			int count = cursor.getCount();
			itemCache = new CategoryItemList(count);
			itemCache.setSelectedId(-2);

			cursor.moveToFirst();
			// A row whose column 2 is 1 is skipped; tagList is indexed by the loop counter, which
			// follows the cursor row.
			for (int i = 0; i < count; i++) {
				if (cursor.getInt(2) != 1) {
					int id = cursor.getInt(1);
					int group = cursor.getInt(4);
					String dbPath = cursor.getString(15);
					LocalizedName localizedNames = (LocalizedName)tagList.get(i);
					itemCache.addItem(id, dbPath, group, localizedNames);
				}
				// Stays on the last row instead of stepping past it.
				if (!cursor.isLast())
					cursor.moveToNext();
			}
		} catch (Exception e) {
			Logger.debug("IdeaSketchWebServiceClient", e.toString());
			return -1;
		}

		return itemCache.getListCount();
	}

	public final void loadItemList(int selectedId, Handler handler) {
		// Item lists need at least 10485760 bytes (10 MiB) free before a client is started for the
		// given category id.
		if (!hasFreeSpace(10485760)) {
			int msgId = msgNoStorage;
			handler.sendEmptyMessage(msgId);
			return;
		}

		String url = baseUrl + "list-item?cid=" + selectedId;
		pruneFinishedTasks();
		WebServiceClient client = new WebServiceClient(this, url, handler, selectedId);
		client.start();
		tasks.add(client);
	}
	
	public final void loadCategories(Handler handler) {
		String url = baseUrl + "list-category";
		pruneFinishedTasks();
		// Unlike the item loaders, no free-space check is made before fetching categories.
		WebServiceClient client = new WebServiceClient(this, url, 1001, handler);
		client.start();
		tasks.add(client);
	}
	
	/**
	 * Blocks the calling thread for the network round trip, with up to 100 records per page. The
	 * parameter shadows the syncToken field, which parsing then overwrites with the server's
	 * value.
	 */
	public final boolean syncList(long syncToken) {
		String jsonString = fetchResponse((baseUrl + "sync-list?synctoken=" + syncToken + "&count=100").toString());
		return parseSyncResponse(jsonString);
	}

	/**
	 * Drops the cached server data, so the next screen loads it again.
	 */
	public final void reset() {
		// syncToken and the tracked tasks are left unchanged.
		categories = new IndexedItemList();
		itemCache = new CategoryItemList();
		query = new ItemGroup("");
		tagList = new TagRecords();
		itemList = new ItemRecords();
		hasMore = false;
	}

	/**
	 * Stopped clients stay in tasks until pruneFinishedTasks finds them no longer alive.
	 */
	public final void cancelAll() {
		for(Iterator i = tasks.iterator(); i.hasNext(); ) {
			WebServiceClient client = (WebServiceClient)i.next(); 
			client.stopClient();
		}
	}

	public final void downloadItem(int itemId, Handler handler) {
		// A single item needs only 1048576 bytes (1 MiB) free.
		if (!hasFreeSpace(1048576)) {
			int msgId = msgNoStorage;
			handler.sendEmptyMessage(msgId);
			return;
		}

		String url = baseUrl + "download-item?id=" + itemId;
		pruneFinishedTasks();
		WebServiceClient client = new WebServiceClient(this, url, 1003, handler);
		client.start();
		tasks.add(client);
	}
	
	/**
	 * No URL is built here; the client is given only this object and the handler, and it needs the
	 * same 10 MiB free as loadItemList.
	 */
	public final void downloadPending(Handler handler) {
		if (!hasFreeSpace(10485760)) {
			int msgId = msgNoStorage;
			handler.sendEmptyMessage(msgId);
			return;
		}

		pruneFinishedTasks();
		WebServiceClient client = new WebServiceClient(this, handler);
		client.start();
		tasks.add(client);
	}
}
