/*
 * Reads a whole asset into a byte array. It looks first in the assets of the installed
 * com.samsung.android.sdk.handwriting package, then in the calling application's own assets. The
 * constructor decides once whether that package exists and keeps its AssetManager. getAssetFile
 * depends on that flag and on getFileSize, which sizes the buffer from InputStream.available().
 */
package com.samsung.android.sdk.handwriting.common.samsung;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * It's only for internal use.<br>
 * Loads an asset into memory.<br>
 * It tries to find assets first in handwriting SDK.<br>
 * If it's failed, then it tries to find itself.
 */
public class HwrCopyDB {
    private static final String TAG = HwrCopyDB.class.getSimpleName();
    private Context mContext = null;
    private AssetManager mSdkAM = null;
    private boolean mbSDKInstalled = false;

    private static final String HWR_SDK_PACKAGE = "com.samsung.android.sdk.handwriting";

    public HwrCopyDB(Context context) {
        mContext = context;
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(HWR_SDK_PACKAGE, PackageManager.GET_META_DATA);
            mSdkAM = pm.getResourcesForApplication(HWR_SDK_PACKAGE).getAssets();

            // Set only after both lookups succeed, so mSdkAM is non-null whenever this flag is
            // true.
            mbSDKInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "[HwrCopyDB] package [" + HWR_SDK_PACKAGE + "] is not installed!");
            mbSDKInstalled = false;
        }
    }

    private static int getFileSize(InputStream fis) {
        int fileSize = 0;
        try {
            // The buffer size comes straight from available(). A result of 0, including the 0
            // returned on IOException, makes the caller allocate an empty array.
            fileSize = fis.available();
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        Log.d(TAG, "loadDB : file size = " + fileSize);
        return fileSize;
    }

    /**
     * It's only for internal use.<br>
     * Reads an asset from the HWR SDK, or from the application if the SDK doesn't have it.
     *
     * @param asset name of the asset
     * @return byte array of asset, or null if it couldn't be read
     */
    public byte[] getAssetFile(String asset) {
        byte[] asset_file = null;
        // When the SDK package is absent the method returns null at once and does not try the
        // application's assets.
        if (!mbSDKInstalled) {
            Log.e(TAG, "[getAssetFile] HWR SDK is not installed!");
            return asset_file;
        }
        try {
            Log.d(TAG, "Trying to load asset from HWR SDK");
            InputStream fis = mSdkAM.open(asset);
            final int fileSize = getFileSize(fis);
            asset_file = new byte[fileSize];
            // A short read means the buffer was not filled. For example, if available() reported
            // 4096 but read() returned 1024, the SDK copy is dropped and the application copy is
            // tried below.
            if (fis.read(asset_file) < fileSize) {
                asset_file = null;
            }
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the SDK asset could not be opened, since open throws before asset_file is
        // assigned, or when it was read short.
        if (asset_file == null) {
            try {
                Log.d(TAG, "Trying to load asset from application");
                InputStream fis = mContext.getAssets().open(asset);
                final int fileSize = getFileSize(fis);
                asset_file = new byte[fileSize];
                if (fis.read(asset_file) < fileSize) {
                    asset_file = null;
                }
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return asset_file;
    }
}
