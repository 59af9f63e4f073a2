/*
 * Reads the installed language list, the language resource directories and the engine directory
 * from the Resource Manager content provider. The provider client is acquired once in the
 * constructor and shared by all three queries. getLangPath calls getLangList first, then queries
 * each language's langfile row. VoHwrManager uses getEngineList and getLangPath to build its
 * engine and language settings. Every method returns an empty array or empty string when the
 * provider is absent or a RemoteException is thrown.
 */
package com.samsung.sec.sketch.recognizer;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.visionobjects.resourcemanager.ResourceManagerContract;

/**
 * 
 * Helper class for Resource Manager contentProvider handling
 *
 */
public class RMHelper {
    private static final String TAG = RMHelper.class.getSimpleName();

    /**
     * The platform's separator for lists of paths, used to join several language directories into
     * one string.
     */
    private static final String PATH_SEPARATOR = System.getProperty("path.separator");

    private final ContentResolver cr;

    private final ContentProviderClient client;

    /**
     * Constructor
     * 
     * @param context
     *        a Context instance
     */
    public RMHelper(Context context) {
        cr = context.getContentResolver();
        // This is null when no provider with this authority is installed, and every query method
        // checks for that before using it.
        client = cr.acquireContentProviderClient("com.visionobjects.resourcemanager");
    }

    /**
     * Gets the list of installed languages
     * 
     * @return a list of installed languages
     */
    public String[] getLangList() {
        // Starts as an empty array, so callers get zero languages rather than null when the client
        // is missing or the query fails.
        String[] langList = new String[0];
        if (client != null) {
            try {
                Cursor c = client.query(ResourceManagerContract.Langs.CONTENT_URI, null, null, null, null);
                // Sized from the cursor's row count, then filled in cursor order with the "lang"
                // column of each row.
                langList = new String[c.getCount()];
                int i = 0;
                while (c.moveToNext()) {
                    String lang = c.getString(c.getColumnIndex("lang"));
                    langList[i] = lang;
                    i++;
                }
                c.close();
            } catch (RemoteException e) {
                Log.e(TAG, e.toString());
            }
        }
        return langList;
    }

    /**
     * Gets the language path
     * 
     * @return the language path
     */
    public String getLangPath() {
        String paths = "";
        String[] langList = getLangList();
        if (client != null) {
            try {
                for (int i = 0; i < langList.length; i++) {
                    // Builds the per-language URI as the Langs content URI, then the language
                    // name, then "langfile", and reads only the first row's "resource" column.
                    Uri uri = Uri.withAppendedPath(Uri.withAppendedPath(ResourceManagerContract.Langs.CONTENT_URI, langList[i]), "langfile");
                    Cursor c = client.query(uri, null, null, null, null);
                    c.moveToNext();
                    String path = c.getString(c.getColumnIndex("resource"));
                    c.close();
                    // Keeps only the directory of the resource file, so "/res/en_US/en_US.lang"
                    // becomes "/res/en_US".
                    path = path.substring(0, path.lastIndexOf("/"));
                    // The first directory has no leading separator, so two languages give "dirA" +
                    // PATH_SEPARATOR + "dirB".
                    if (i == 0) {
                        paths = path;
                    } else {
                        paths += PATH_SEPARATOR + path;
                    }
                }
            } catch (RemoteException e) {
                Log.e(TAG, e.toString());
            }
        }
        return paths;
    }

    /**
     * Gets the "Engine" path from Resource Manager
     * 
     * @return the engine folder path
     */
    public String getEngineList() {
        String enginePath = "";
        if (client != null) {
            try {
                Cursor c = client.query(ResourceManagerContract.Engine.CONTENT_URI, null, null, null, null);
                // Each row overwrites the previous value, so the last row's "path" is returned;
                // with no rows the result stays empty.
                while (c.moveToNext()) {
                    enginePath = c.getString(c.getColumnIndex("path"));
                }
                c.close();
            } catch (RemoteException e) {
                Log.e(TAG, e.toString());
            }
        }
        return enginePath;
    }

}
