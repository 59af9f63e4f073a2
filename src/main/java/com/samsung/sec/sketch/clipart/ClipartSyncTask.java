/*
 * Pulls clip-art updates from the downloader page by page on a background thread and writes each
 * successful page into the store's local and server databases. onPreExecute opens the store's
 * database first. The background loop then reads the saved sync token from the "ideasketch"
 * preferences and advances it. onPostExecute closes the database and drops the store when neither
 * activity holds an app context.
 */
package com.samsung.sec.sketch.clipart;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.samsung.sec.sketch.IdeaSketchActivity;
import com.samsung.sec.sketch.ReceivedCategoryActivity;
import com.samsung.sec.sketch.download.DownloadDbHelper;
import com.samsung.sec.sketch.download.SketchDownloader;
import com.samsung.sec.sketch.util.Logger;

final class ClipartSyncTask extends AsyncTask
{
    final ClipArtStorage manager;

    private ClipartSyncTask(ClipArtStorage storage)
    {
        super();
        manager = storage;
    }

    ClipartSyncTask(ClipArtStorage storage, byte marker)
    {
        this(storage);
    }

    private String syncInBackground()
    {
        SketchDownloader sketchDownloader = SketchDownloader.getInstance();
        do {
            // The token is read again from preferences on every pass, so each request starts from
            // the token saved after the previous page. A fixed default is used until a token has
            // been stored.
            if(sketchDownloader.syncList(manager.context.getSharedPreferences("ideasketch", 0).getLong("sync_token", 733729L))) {
                SharedPreferences pref = manager.context.getSharedPreferences("ideasketch", 0);
                Logger.debug("IS-ClipArtStorage", "SyncListDownload : RECEIVE_SUCCESS ");
                DownloadDbHelper downloadDbHelper = new DownloadDbHelper(manager.context);
                // All tag and item updates in one page are written inside a single transaction.
                // The helper writes through the store's open connections, so the items of a page
                // see the tags written before them, and one transaction holds the page.
                downloadDbHelper.localDb = manager.database.localDb;
                downloadDbHelper.serverDb = manager.database.serverDb;
                downloadDbHelper.beginTransaction();
                for(int i = 0; i < sketchDownloader.tagList.getCount(); i++) {
                    ClipArtStorage.updateDownloadTag(manager, i, sketchDownloader, downloadDbHelper);
                }

                for(int i = 0; i < sketchDownloader.itemList.getCount(); i++) {
                    ClipArtStorage.updateDownloadItem(manager, i, sketchDownloader, downloadDbHelper);
                }

                downloadDbHelper.endTransaction();
                SharedPreferences.Editor editor = pref.edit();
                // commit writes synchronously, so the new token is stored before the next pass
                // reads it.
                editor.putLong("sync_token", sketchDownloader.syncToken);
                editor.commit();
            }

            try
            {
                // Waits 100 ms before checking hasMore and requesting the next page.
                Thread.sleep(100L);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        } while(sketchDownloader.hasMore);
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return syncInBackground();
    }

    @Override
    protected final void onCancelled()
    {
        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        super.onPostExecute((String)obj);
        IdeaSketchActivity.keepData = false;
        // The database is closed and the store instance removed only when both activities report a
        // null app context.
        if(IdeaSketchActivity.getAppContext() == null && ReceivedCategoryActivity.getAppContext() == null) {
            manager.closeDatabase();
            manager.removeInstance2();
        }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        // Runs on the UI thread, before syncInBackground reads the connections from
        // manager.database.
        ClipArtStorage.openDatabase(manager);
    }
}
