/*
 * Fetches catalogue data from a web service on worker threads and reports back to a caller's
 * Handler. A singleton creates the local temp, thumbnail and download directories. Each doReceive
 * method checks free space where needed, then starts a DownloadWebServiceThread and tracks it. The
 * thread downloads a JSON body and parses it into one of the shared public result fields: the
 * category list, the category item list or the download item info. It may then fetch thumbnails or
 * the item image, sending progress values from 0 to 100 and finally a RECEIVE_ code. stopAll sets
 * a flag that each thread checks between steps.
 */
package com.samsung.sec.sketch.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;

import com.samsung.sec.sketch.utils.LogUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdeaSketchWebServiceClient {
	/**
	 * Created eagerly when the class loads, so the directory setup in the constructor runs once,
	 * before getInstance first returns.
	 */
	private static IdeaSketchWebServiceClient instance =
		new IdeaSketchWebServiceClient();
    private static final String TAG = "IdeaSketchWebServiceClient";
	/*********** WebService interface ***********/
	public static final String SERVER_ADDRESS = "http://content.example/ideav/";
	
	public static final String FILE_PATH_TEMP = "/data/data/com.samsung.sec.sketch/files/temp/";
	public static final String FILE_PATH_THUMBNAIL="/data/data/com.samsung.sec.sketch/files/thumbnail/";
    public static final String FILE_PATH_DOWNLOAD="/data/data/com.samsung.sec.sketch/files/download/";
	
	/**
	 * One MiB, or 1048576 bytes, must be free before an item download; thumbnails need ten times
	 * that, 10485760 bytes.
	 */
	public static final long DOWNLOAD_ITEM_MINIMUM_REQ = 1024 * 1024;
	public static final long DOWNLOAD_THUMBNAILS_MINIMUM_REQ = DOWNLOAD_ITEM_MINIMUM_REQ * 10;
	
	/**
	 * Holds the threads started by the doReceive methods. Dead ones are pruned only when a new
	 * request starts, so stopAll may also flag threads that have already finished.
	 */
	private LinkedList<DownloadWebServiceThread> mThreadList = 
        new LinkedList<DownloadWebServiceThread>();

	/**
	 * These result holders are replaced wholesale by the parsing methods on a worker thread;
	 * callers read them after their Handler receives RECEIVE_SUCCESS.
	 */
	public IdeaSketchCategoryList mCategoryList;
	public IdeaSketchCategoryItemList mCategoryItemList;
	public IdeaSketchDownloadItemInfo mDownloadItemInfo;
	
	/**
	 * These are the final message codes sent to the caller's Handler. They sit above 100, so the
	 * caller can tell them apart from progress values, which range from 0 to 100.
	 */
	public final int RECEIVE_SUCCESS = 1004;
	public final int RECEIVE_FAIL = 1005;
	public final int RECEIVE_STORAGE_FAIL = 1006;
	public final int RECEIVE_STOP = 1007;
	
	private IdeaSketchWebServiceClient() {
		mCategoryList = new IdeaSketchCategoryList();
		mCategoryItemList = new IdeaSketchCategoryItemList();
		mDownloadItemInfo = new IdeaSketchDownloadItemInfo(0,"");
		
		File tempfiledir = new File(FILE_PATH_TEMP);
		if( !tempfiledir.exists() )
			tempfiledir.mkdirs();
		File thumbfiledir = new File(FILE_PATH_THUMBNAIL);
		if( !thumbfiledir.exists() )
			thumbfiledir.mkdirs();
		File downloadfiledir = new File(FILE_PATH_DOWNLOAD);
        if( !downloadfiledir.exists() )
            downloadfiledir.mkdirs();
	}
	
	public static IdeaSketchWebServiceClient getInstance() {
		return instance;
	}
	
	/**
	 * Removes threads whose run has ended and returns how many were removed; the callers here
	 * ignore the count.
	 */
	private int cleanThreadList() {
		int cleancount = 0;
		
		Iterator<DownloadWebServiceThread> itr = mThreadList.iterator();
		while(itr.hasNext()) {
			DownloadWebServiceThread curThread = itr.next();
			if(curThread.isAlive() == false) {
			    itr.remove();
			    cleancount++;
			}
		}
		return cleancount;
	}
	
	/**
	 * Only sets each thread's stop flag. A thread notices it at its next check rather than being
	 * interrupted, so a blocking network call runs until it returns.
	 */
	public void stopAll() {
		Iterator<DownloadWebServiceThread> itr = mThreadList.iterator();
		while(itr.hasNext()) {
			DownloadWebServiceThread curThread = itr.next();
			curThread.stopThread();
		}
	}
	
	/*
	 * Return true, Storage available O.K
	 * Return false, Storage is not available
	 */
	public boolean checkStorageAvailable(long minimum) {
		// Measures free space on the data partition as available blocks times block size. For
		// example, 2560 blocks of 4096 bytes give 10485760, which just meets the thumbnail minimum
		// because the test is >=. Any exception, such as one from StatFs, falls through to false.
		try{
			File path = Environment.getDataDirectory();
			
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			
			long availableSize = availableBlocks * blockSize;
			if(availableSize >= minimum) {
				return true;
			}
			
			LogUtil.LogD(TAG, "Lack of storage space - current : " + availableSize + " Byte");
			LogUtil.LogD(TAG, "Lack of storage space - minimum requiremen : " + minimum + " Byte");

		} catch(Exception e) {
		    LogUtil.LogD(TAG, e.toString());
		}
		
		return false;
	}
	
	/**
	 * Starts a thread for the category list. Unlike the other two requests it does no storage
	 * check; this path writes no files.
	 */
	public void doReceiveCategoryList(Handler callerHandler) {
		String connectURL = SERVER_ADDRESS + "list-category";
		
		cleanThreadList();
		
		DownloadWebServiceThread mthread = new DownloadWebServiceThread(
				connectURL, DownloadWebServiceThread.RECEIVE_CATEGORY_LIST,
				callerHandler);
		
        // The thread is started before it is added to the list, so a fast thread may already be
        // dead when stored; cleanThreadList removes it on the next request.
        mthread.start();

        mThreadList.add(mthread);

		return;
	}
	
	public void doReceiveCategoryItemList(int categoryid, Handler callerHandler) {
		
		// If there is too little space, the caller gets RECEIVE_STORAGE_FAIL at once, sent from
		// the calling thread, and no worker is started.
		if(checkStorageAvailable(DOWNLOAD_THUMBNAILS_MINIMUM_REQ) == false) {
			callerHandler.sendEmptyMessage(RECEIVE_STORAGE_FAIL);
			return;
		}
		
		String connectURL = SERVER_ADDRESS + "list-item?cid=" + categoryid;
		
		cleanThreadList();
		
		// The category id is passed along so the parsed item list can be tagged with it.
		DownloadWebServiceThread mthread = new DownloadWebServiceThread(
				connectURL, DownloadWebServiceThread.RECEIVE_CATEGORY_ITEM_LIST,
				callerHandler, categoryid);

        mthread.start();

        mThreadList.add(mthread);

		return;
	}
	
	public void doReceiveCategoryDownloadItem(int itemid, Handler callerHandler) {
		
		// An item needs only 1 MiB free, against 10 MiB for a page of thumbnails.
		if(checkStorageAvailable(DOWNLOAD_ITEM_MINIMUM_REQ) == false) {
			callerHandler.sendEmptyMessage(RECEIVE_STORAGE_FAIL);
			return;
		}
		
		String connectURL = SERVER_ADDRESS + "download-item?id=" + itemid;
		
		cleanThreadList();
		
		DownloadWebServiceThread mthread = new DownloadWebServiceThread(
				connectURL, DownloadWebServiceThread.RECEIVE_DOWNLOAD_ITEM_INFO,
				callerHandler);
		
        mthread.start();

        mThreadList.add(mthread);

		return;
	}

	/**
	 * Each instance handles one request: mThreadtype picks which parser and which follow-up
	 * download run, and all results go to the shared fields of the enclosing client.
	 */
	public class DownloadWebServiceThread extends Thread {
		private String mUrl;
		/**
		 * Set only by the four-argument constructor, otherwise 0; only the item-list parser reads
		 * it.
		 */
		private int mCategoryId;
		private int mThreadtype;
		private Handler mCallerHandler;
		/**
		 * volatile, so a stop request made on another thread is seen by the loops that poll it.
		 */
		private volatile boolean FORCE_STOP = false; 
		
		private static final int RECEIVE_CATEGORY_LIST = 1001;
		private static final int RECEIVE_CATEGORY_ITEM_LIST = 1002;
		private static final int RECEIVE_DOWNLOAD_ITEM_INFO = 1003;
		
		public DownloadWebServiceThread(String URL, 
				int threadtype, Handler CompleteHandler) {
			mUrl = URL.toString();
			mThreadtype = threadtype;
			mCallerHandler = CompleteHandler;
		}
		
		public DownloadWebServiceThread(String URL, 
				int threadtype, Handler CompleteHandler, int CategoryID) {
			mUrl = URL.toString();
			mThreadtype = threadtype;
			mCallerHandler = CompleteHandler;
			mCategoryId = CategoryID;
		}
		

		public void stopThread() {
			this.FORCE_STOP = true;
		}
		
		@Override
		public void run() {
		    // Starts as failure, so a caught exception still ends in RECEIVE_FAIL unless a stop
		    // was requested.
		    int result = RECEIVE_FAIL;
		    
		    try {
		        String jsonresult = DownloadHtmlJsonData(mUrl);
		        // An empty body comes from a non-200 reply, an exception before any line was read,
		        // or an empty response. It is reported as RECEIVE_FAIL without checking the stop
		        // flag.
		        if(jsonresult == null || jsonresult.length() == 0) {
		            
		            LogUtil.LogD(TAG, "Download web data Fail");
		            result = RECEIVE_FAIL;
		            mCallerHandler.sendEmptyMessage(result);
		            return;
		        }
		        
		        // A stop during the download leaves a partial body, so that body is dropped here
		        // before parsing.
		        if(FORCE_STOP == true) {
		            LogUtil.LogD(TAG, "WebService Client is stopped");
		            result = RECEIVE_STOP;
		            mCallerHandler.sendEmptyMessage(result);
		            return;
		        }
		        
		        switch(mThreadtype) {
		        case RECEIVE_CATEGORY_LIST:
		        {
		            synchronized(this) {
		                if(doJSonParseCategoryList(jsonresult) == true) {
		                    result = RECEIVE_SUCCESS;
		                } else {
		                    LogUtil.LogD(TAG, "Parse Category List Fail");
		                    result = RECEIVE_FAIL;
		                }
		            }
		            break;
		        }
		        case RECEIVE_CATEGORY_ITEM_LIST:
		        {
		            synchronized(this) {
		                if(doJSonParseCategoryItemList(jsonresult) == true) {
		                    // Thumbnails are fetched only after the item list has parsed, since
		                    // their URLs come from it.
		                    if(doReceiveCategoryItemThumbnails() == true) {
		                        result = RECEIVE_SUCCESS;
		                    } else {
		                        LogUtil.LogD(TAG, "Category Item thumbnails download Fail");
		                        result = RECEIVE_FAIL;
		                    }
		                }
		                else{
		                    LogUtil.LogD(TAG, "Parse Category Item List Fail");
		                    result = RECEIVE_FAIL;
		                }
		            }
		            break;
		        }
		        case RECEIVE_DOWNLOAD_ITEM_INFO:
		        {
		            synchronized(this) {
		                if(doJSonParseDownloadItemInfo(jsonresult) == true) {
		                    if(doDownloadItem() == true) {
		                        result = RECEIVE_SUCCESS;
		                    }
		                    else {
		                        LogUtil.LogD(TAG, "Receive Image Fail");
		                        result = RECEIVE_FAIL;
		                    }
		                }
		                else {
		                    LogUtil.LogD(TAG, "Parse Download Item Info Fail");
		                    result = RECEIVE_FAIL;
		                }
		            }
		            break;
		        }
		        }//switch(mThreadtype)

		     }//try
		     catch(Exception e) {
		            LogUtil.LogD(TAG, e.toString());
		     }
		     
		    // A stop overrides any result, even success, as long as it is seen before the final
		    // message.
		    if(FORCE_STOP == true) {
	            result = RECEIVE_STOP;
		    }
		    mCallerHandler.sendEmptyMessage(result);
		}
	
		/**
		 * Reads the whole response line by line, adding a newline after each, with 10-second
		 * connect and read timeouts. A non-200 status gives an empty string. An exception gives
		 * whatever text was read before it.
		 */
		private String DownloadHtmlJsonData(String addr) {
			StringBuilder html = new StringBuilder();
			
			try {
				URL url = new URL(addr);
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				
				if (conn != null) {
					try {
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setDoInput(true);
					conn.setUseCaches(false);
					conn.setRequestMethod("GET");
					conn.setRequestProperty("Content-Type", "Application/JSON");
								
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
						try {

						for (;;) {
							String line = br.readLine();
							if (line == null)
								break;
							html.append(line + '\n');
							// Checked after each appended line, so a stop returns the part read so
							// far.
							if(FORCE_STOP == true) {
							    LogUtil.LogD(TAG, "Download Html is stopped");
							    break;
							}
						}
						} finally {
							br.close();
						}
					}
					} finally {
						conn.disconnect();
					}
				}
			} catch(Exception e) {
			    LogUtil.LogD(TAG, e.toString());
			}
			
			return html.toString();
		}
	
		/**
		 * Expects an object with count and an ideavcategory array whose entries hold an id and
		 * titlelist.title entries of lang and value. count only presizes the list; the array
		 * length decides how many entries are added. A missing key or a wrong type throws
		 * JSONException and returns false.
		 */
		private boolean doJSonParseCategoryList(String jsondata) {
			
			boolean nRet = false;
			
			try {
				JSONObject jobj = new JSONObject(jsondata.toString());
				
				int count = jobj.getInt("count");
				// The shared list is replaced before parsing, so after a stop or parse error
				// callers see a partly filled new list rather than the old one.
				mCategoryList = new IdeaSketchCategoryList(count);
				
				JSONArray jaIdeaCategory = jobj.getJSONArray("ideavcategory");
				for(int i = 0; i < jaIdeaCategory.length(); i++) {
				
					JSONObject jobjIdeaCategory = jaIdeaCategory.getJSONObject(i);
					
					int id = jobjIdeaCategory.getInt("id");
					IdeaSketchNameSetList isNameList = new IdeaSketchNameSetList();
					JSONObject jatitlelist = jobjIdeaCategory.getJSONObject("titlelist");
					JSONArray jaIdeatitle = jatitlelist.getJSONArray("title");
					for(int j = 0; j < jaIdeatitle.length(); j++) {					
						
						JSONObject joblangitem = jaIdeatitle.getJSONObject(j);
						isNameList.add(joblangitem.getString("lang"), joblangitem.getString("value"));
						if(FORCE_STOP == true) {
						    LogUtil.LogD(TAG, "parsing Category List2 is stopped");
						    return nRet;
						}
					}
					if(FORCE_STOP == true) {
                        LogUtil.LogD(TAG, "parsing Category List is stopped");
                        return nRet;
                    }
					
					mCategoryList.add(id, isNameList);
				}
				nRet = true;
			} catch(JSONException e) {
			    LogUtil.LogD(TAG, e.toString());
			}
			return nRet;
		}
	
		private boolean doJSonParseCategoryItemList(String jsondata) {
			
			boolean nRet = false;
			
			try {
				JSONObject jobj = new JSONObject(jsondata.toString());
				
				int count = jobj.getInt("count");
				// Replaced first, as in the category parser, then tagged with the id this thread
				// was created with.
				mCategoryItemList = new IdeaSketchCategoryItemList(count);
				mCategoryItemList.setCategoryId(mCategoryId);
				
				JSONArray jaIdeavItem = jobj.getJSONArray("ideavitem");
				for(int i = 0; i < jaIdeavItem.length(); i++) {
				
					JSONObject jobjIdeavItem = jaIdeavItem.getJSONObject(i);
					
					int id = jobjIdeavItem.getInt("id");
					String thumbnailurl = jobjIdeavItem.getString("thumbnailurl");
					int filesize = jobjIdeavItem.getInt("filesize");
					IdeaSketchNameSetList isNameList = new IdeaSketchNameSetList();
					JSONObject jatitlelist = jobjIdeavItem.getJSONObject("titlelist");
					JSONArray jaIdeatitle = jatitlelist.getJSONArray("title");
					for(int j = 0; j < jaIdeatitle.length(); j++) {					
						
						JSONObject joblangitem = jaIdeatitle.getJSONObject(j);
						isNameList.add(joblangitem.getString("lang"), joblangitem.getString("value"));
						if(FORCE_STOP == true) {
                            LogUtil.LogD(TAG, "parsing Category Item List2 is stopped");
                            return nRet;
                        }
					}
					if(FORCE_STOP == true) {
                        LogUtil.LogD(TAG, "parsing Category Item List is stopped");
                        return nRet;
                    }
					mCategoryItemList.add(id, thumbnailurl, filesize, isNameList);
				}
				nRet = true;
			} catch(JSONException e) {
			    LogUtil.LogD(TAG, e.toString());
			}
			return nRet;
		}
	
		
		/**
		 * Expects ideavitem with id, imageurl and taglist.tag; each tag carries an id and a
		 * titlelist like the other parsers. The tag array length presizes the new item info.
		 */
		private boolean doJSonParseDownloadItemInfo(String jsondata) {
			
			boolean nRet = false;
			
			try {
				JSONObject jobj = new JSONObject(jsondata.toString());

				JSONObject jobjIdeavItem = jobj.getJSONObject("ideavitem");
				
				int id = jobjIdeavItem.getInt("id");
				String imageurl = jobjIdeavItem.getString("imageurl");
				JSONObject jobjTaglist= jobjIdeavItem.getJSONObject("taglist");
				
				JSONArray jaTag = jobjTaglist.getJSONArray("tag");
				int count = jaTag.length();
				
				mDownloadItemInfo = new IdeaSketchDownloadItemInfo(id, imageurl, count);
				
				for(int i = 0; i < jaTag.length(); i++) {
					
					JSONObject jobjTagItem = jaTag.getJSONObject(i);
					int tagid = jobjTagItem.getInt("id");
					
					IdeaSketchNameSetList isNameList = new IdeaSketchNameSetList();
					JSONObject jatitlelist = jobjTagItem.getJSONObject("titlelist");
					
					JSONArray jaIdeatitle = jatitlelist.getJSONArray("title");
					for(int j = 0; j < jaIdeatitle.length(); j++) {					
						
						JSONObject joblangitem = jaIdeatitle.getJSONObject(j);
						isNameList.add(joblangitem.getString("lang"), joblangitem.getString("value"));
						if(FORCE_STOP == true) {
                            LogUtil.LogD(TAG, "parsing Download Item info2 is stopped");
                            return nRet;
                        }
					}
					if(FORCE_STOP == true) {
                        LogUtil.LogD(TAG, "parsing Download Item info is stopped");
                        return nRet;
                    }
					mDownloadItemInfo.addTag(tagid, isNameList);
				}
				nRet = true;
			} catch(JSONException e) {
			    LogUtil.LogD(TAG, e.toString());
			}
			return nRet;
		}
		
		private boolean doReceiveCategoryItemThumbnails() {
			boolean nRet = false;
			int count = mCategoryItemList.getCount();
			
			// A first progress value of 5 is sent before any file is read; the loop spreads the
			// remaining 95 across the items.
			int progress = 5;			
			mCallerHandler.sendEmptyMessage(progress);
			
			try {
				File filedir = new File(FILE_PATH_THUMBNAIL);
	            if( !filedir.exists() )
	            	filedir.mkdirs();
	            
	            File tempfiledir = new File(FILE_PATH_TEMP);
	            if( !tempfiledir.exists() )
	            	tempfiledir.mkdirs();
	            
				for(int i = 0; i < count; i++) {
					String strThmUrl = mCategoryItemList.getThmUrl(i);
					if(strThmUrl == null || strThmUrl.length() == 0) {
					    continue;
					}
					// The file name is the text after the last slash, cut at the last question
					// mark if there is one; for example, .../img/a12.png?v=3 gives a12.png.
					int index1 = strThmUrl.lastIndexOf('/');
					int index2 = strThmUrl.lastIndexOf('?');
					if(index2 < 0)
					    index2 = strThmUrl.length();
					String filename = strThmUrl.substring(index1 + 1, index2);
					String filefullpath = FILE_PATH_THUMBNAIL + filename;
					
					// Files already in the thumbnail directory are reused without downloading. A
					// failed download skips that item but does not fail the whole method.
					if( !(new File(filefullpath)).exists() ) {
					    if(DownloadFile(strThmUrl, FILE_PATH_THUMBNAIL, filename, false) == false) {
					        LogUtil.LogD(TAG, filename+" Download fail");
					        continue;
					    }
					}
					
					if(FORCE_STOP == true) {
					    LogUtil.LogD(TAG, "Receiving Thumbnails thread is stopped");
					    return nRet;
					}
					
					Bitmap bmp = BitmapFactory.decodeFile(filefullpath);
					// Progress is sent only for items whose bitmap decodes. With 4 items, index 0
					// gives 1*95/4+5 = 28 and index 3 gives 95+5 = 100. The multiplication comes
					// before the integer division, so no share is lost early.
					if( bmp != null && bmp.getByteCount() != 0 ){
						mCategoryItemList.setThmBmp(i, bmp);					
						progress = ((i + 1) * 95/count) + 5;
						mCallerHandler.sendEmptyMessage(progress);
					}
				}
				// Reaching this point counts as success even if some thumbnails were skipped or
				// failed.
				nRet = true;
			} catch(Exception e) {
			    LogUtil.LogD(TAG, e.toString());
			}
			
			return nRet;
		}

		private boolean doDownloadItem() {
			boolean nRet = false;
			
			try {
				String strImgUrl = mDownloadItemInfo.getImgUrl();
				if(strImgUrl == null || strImgUrl.length() == 0) {
				    return nRet;
				}
				
				int index1 = strImgUrl.lastIndexOf('/');
				int index2 = strImgUrl.lastIndexOf('?');
				if(index2 < 0)
				    index2 = strImgUrl.length();
				String filename = strImgUrl.substring(index1 + 1, index2);
				String filefullpath = FILE_PATH_DOWNLOAD + filename;
				
				File downloadfile = new File(filefullpath);
				if(!downloadfile.exists())
				    downloadfile.delete();
				
				// bProgress is true here, so the caller gets 0 to 100 progress for the item image.
				if(DownloadFile(strImgUrl, FILE_PATH_DOWNLOAD, filename, true) == false) {
				    LogUtil.LogD(TAG, filename+" Download fail");
				}
				else {
			        // The image name is recorded only after DownloadFile reports success.
			        mDownloadItemInfo.setImgName(filename);
                    nRet = true;
				}
			} catch(Exception e) {
			    LogUtil.LogD(TAG, e.toString());
			}
			
			return nRet;
		}

		/**
		 * Streams url into a temp file named after this thread's id, so parallel downloads do not
		 * share it, then renames it to filepath/filename. The target is first checked to lie
		 * inside filepath. Returns false on a rejected name or any exception.
		 */
		private boolean DownloadFile(String url, String filepath, String filename, boolean bProgress) {
			boolean nRet = false;
			try {
                File orgfile = new File(filepath, filename);
                // Rejects names that resolve outside the directory, such as ../x, before any
                // connection is opened.
                if(!isInsideDir(new File(filepath), orgfile)) {
                    LogUtil.LogD(TAG, "Invalid file name : " + filename);
                    return nRet;
                }

                URL fileurl = new URL(url);
                
				HttpURLConnection conn = (HttpURLConnection)fileurl.openConnection();
				
				InputStream is = null;
				FileOutputStream fos = null;
				try {
				// getContentLength returns -1 when the server sends no length; the progress code
				// then takes the currentlen >= totallen branch and reports 100 for every chunk.
				int totallen = conn.getContentLength();
				byte[] buf = new byte[8192];
	            is = conn.getInputStream();
	            
	            File tempfile = new File(FILE_PATH_TEMP, "temp" + getId() + ".bin");
	            fos = new FileOutputStream(tempfile);
	            int readnum = 0;
	            int currentlen = 0;
	            if(bProgress)
	            	mCallerHandler.sendEmptyMessage(0);
	            
	            while ((readnum = is.read(buf)) > 0) {
	            	if(bProgress) {
		                currentlen += readnum;
                        if(currentlen >= totallen) {
			                mCallerHandler.sendEmptyMessage(100);
						}
                        else {
    	                    // This is the integer percentage of bytes received; for example, 4096
    	                    // of 16384 bytes gives 25.
    	                    int progress = (currentlen * 100)/totallen;
    	                    mCallerHandler.sendEmptyMessage(progress);
						}
	                }
                    fos.write(buf, 0, readnum);
                    
                    // The chunk just read is written before the stop check, and then the loop ends
                    // early.
                    if(FORCE_STOP == true) {
                        LogUtil.LogD(TAG, "file downloading is stopped");
                        break;
                    }
                }

	            // On a stop, the partial data stays in the temp file without being renamed, and
	            // true is returned. run still reports RECEIVE_STOP because it checks the flag
	            // last.
	            if(FORCE_STOP == true) {
	                nRet = true;
	            }
	            else {
                    tempfile.renameTo(orgfile);
                    nRet = true;
	            }

				} finally {
                // The streams are closed and the connection released on every path, including
                // exceptions, before the outer catch logs them.
                closeQuietly(is);
                closeQuietly(fos);
				conn.disconnect();
				}
				
			} catch(Exception e) {
			    LogUtil.LogD(TAG, e.toString());
			}
			return nRet;
		}

		/**
		 * Compares canonical paths, so .. segments and symbolic links are resolved first. The
		 * added separator keeps a sibling such as download2 from matching download, and it makes
		 * the directory itself not count as inside.
		 */
		private boolean isInsideDir(File dir, File file) throws IOException {
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base + File.separator);
		}

		/**
		 * Ignores null and logs a close failure rather than throwing it, so one failed close does
		 * not skip the next.
		 */
		private void closeQuietly(Closeable c) {
			if(c == null)
				return;
			try {
				c.close();
			} catch(IOException e) {
			    LogUtil.LogD(TAG, e.toString());
			}
		}
	}

}
