/*
 * Loads a native library by name, first from fixed vendor, system and APK-adjacent paths or the
 * app's normal library path. Failing that, it copies the matching library entry out of the
 * handwriting SDK package's APK into a private app directory and loads that copy. loadLibrary
 * drives the sequence: loadSystemLibrary, then unpackLibrary, which uses getJniNameInApk to pick
 * ABI-specific zip entry paths, then System.load on the extracted file. The only shared state is
 * on disk, in the directory from getWorkaroundLibDir. The methods that touch it are static
 * synchronized, so they share the class lock and run one at a time across threads.
 */
package com.samsung.android.sdk.handwriting.common.samsung;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * This class is implemented to workaround native library loading in SDK
 *
 */
public class HwrLibraryLoader {
    private static final String TAG = HwrLibraryLoader.class.getSimpleName();

    private static final String LIB_DIR = "lib";

    /**
     * Removes only the files directly inside the directory, then the directory itself. A nested
     * subdirectory fails to delete and is logged, which also leaves the parent in place. A null
     * listFiles() result, as for a missing directory, skips the loop.
     */
    private static synchronized void deleteDirectorySync(File directory) {
        try {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!file.delete()) {
                        Log.e(TAG, "Failed to remove " + file.getAbsolutePath());
                    }
                }
            }
            if (!directory.delete()) {
                Log.w(TAG, "Failed to remove " + directory.getAbsolutePath());
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to remove old libs, ", e);
        }
    }

    /**
     * Remove workaround libraries
     *
     * @param context: application context
     */
    public static void deleteWorkaroundLibrariesSynchronously(Context context) {
        // The directory is obtained through Context.getDir, which creates it if needed, and is
        // then removed again.
        deleteDirectorySync(HwrLibraryLoader.getWorkaroundLibDir(context));
    }

    @SuppressWarnings("deprecation")
    private static synchronized String[] getJniNameInApk(String name) {
        ArrayList<String> names = new ArrayList<String>();
        // System.mapLibraryName turns a bare name such as foo into the platform file name,
        // libfoo.so on Android.
        String libraryName = System.mapLibraryName(name);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // library ABI 1: 32 bit, 2: 64 bit
            if (HwrConfig.getLibraryAbi() == 1) {
                // Entries for the configured bitness come first, so unpackLibrary matches them
                // before any other ABI.
                for (String abi : Build.SUPPORTED_32_BIT_ABIS) {
                    String path = LIB_DIR + HwrConfig.FILE_SEPARATOR + abi + HwrConfig.FILE_SEPARATOR
                            + libraryName;
                    names.add(path);
                }
            } else if (HwrConfig.getLibraryAbi() == 2) {
                for (String abi : Build.SUPPORTED_64_BIT_ABIS) {
                    String path = LIB_DIR + HwrConfig.FILE_SEPARATOR + abi + HwrConfig.FILE_SEPARATOR
                            + libraryName;
                    names.add(path);
                }
            }
            // The full SUPPORTED_ABIS list is always appended as a fallback, so an ABI may be
            // listed twice; this is harmless because the first existing entry wins. For example,
            // with library ABI 2 on a device reporting arm64-v8a, armeabi-v7a, armeabi, the
            // arm64-v8a path appears twice before the two 32-bit ones.
            for (String abi : Build.SUPPORTED_ABIS) {
                String path = LIB_DIR + HwrConfig.FILE_SEPARATOR + abi + HwrConfig.FILE_SEPARATOR
                        + libraryName;
                names.add(path);
            }
        } else {
            // Before Lollipop only the single deprecated CPU_ABI is tried.
            String path = LIB_DIR + HwrConfig.FILE_SEPARATOR + Build.CPU_ABI + HwrConfig.FILE_SEPARATOR
                    + libraryName;
            names.add(path);
        }

        String[] array = names.toArray(new String[names.size()]);
        return array;
    }

    /**
     * Get workaround library directory
     */
    public static synchronized File getWorkaroundLibDir(Context context) {
        // Context.getDir creates the directory when it does not exist, so each call yields an
        // existing directory, even right after deleteDirectorySync.
        return context.getDir(LIB_DIR, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("deprecation")
    private static synchronized File getWorkaroundLibFile(Context context, String name) {
        String libraryName = System.mapLibraryName(name);
        // The copy always sits directly in the workaround directory under the mapped file name,
        // whichever ABI entry it came from.
        return new File(getWorkaroundLibDir(context), libraryName);
    }

    /**
     * Load compatible library for given ABI
     *
     * @param context: application context
     * @param name: library name without "lib" prefix and extension
     */
    public static synchronized boolean loadLibrary(Context context, String name) {
        // Already loaded from a vendor, system or application library path.
        if (loadSystemLibrary(context, name)) {
            return true;
        }

        // A stale copy from an earlier run is removed first, so the file that gets loaded is
        // always freshly extracted.
        File wrokaroundLibFile = getWorkaroundLibFile(context, name);
        Log.d(TAG, "Trying to load: " + wrokaroundLibFile.toString());
        if (wrokaroundLibFile.exists()) {
            wrokaroundLibFile.delete();
        }

        boolean ret = unpackLibrary(context, name);

        if (ret) {
            try {
                // System.load takes an absolute path. An UnsatisfiedLinkError here turns the
                // result into false but leaves the extracted file on disk.
                System.load(wrokaroundLibFile.getAbsolutePath());
                Log.d(TAG, "Load successfully");
            } catch (UnsatisfiedLinkError error) {
                error.printStackTrace();
                ret = false;
            }
        }

        return ret;
    }

    @SuppressWarnings("deprecation")
    /* If library can be found in system library, sdk library or app library return true */
    private static boolean loadSystemLibrary(Context context, String name) {
        boolean ret = false;
        ArrayList<String> vendorlibpathlist32 = new ArrayList<String>();
        ArrayList<String> vendorlibpathlist64 = new ArrayList<String>();
        ApplicationInfo appInfo = context.getApplicationInfo();
        File srcFile = new File(appInfo.sourceDir);

        // For each bitness the directories are probed in this order: the lib/arm or lib/arm64
        // folder next to the app's APK, then /vendor, then /system.
        vendorlibpathlist32.add(srcFile.getParent() + "/lib/arm/");
        vendorlibpathlist64.add(srcFile.getParent() + "/lib/arm64/");
        vendorlibpathlist32.add("/vendor/lib/");
        vendorlibpathlist64.add("/vendor/lib64/");
        vendorlibpathlist32.add("/system/lib/");
        vendorlibpathlist64.add("/system/lib64/");

        String libraryName = System.mapLibraryName(name);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // When library ABI is 0, only the primary ABI decides the bitness. A primary ABI such
            // as x86 matches neither branch, so only System.loadLibrary below is attempted.
            String abi = Build.SUPPORTED_ABIS[0];

            // library ABI 0: not set, 1: 32 bit, 2: 64 bit
            if (HwrConfig.getLibraryAbi() == 1 ||
                    (HwrConfig.getLibraryAbi() == 0 && "armeabi-v7a".compareTo(abi) == 0) ||
                    (HwrConfig.getLibraryAbi() == 0 && "armeabi".compareTo(abi) == 0)) {
                for (String vendorlibpath : vendorlibpathlist32) {
                    File file = new File(vendorlibpath, libraryName);
                    Log.d(TAG, "Trying to open " + vendorlibpath + libraryName);

                    // A path is loaded only if the file exists. A load failure is logged and the
                    // next directory is tried, and the first success ends the search.
                    if (file.exists()) {
                        try {
                            System.load(vendorlibpath + libraryName);
                            ret = true;
                            break;
                        } catch (UnsatisfiedLinkError error) {
                            error.printStackTrace();
                        }
                    }
                }
            } else if (HwrConfig.getLibraryAbi() == 2 ||
                    (HwrConfig.getLibraryAbi() == 0 && "arm64-v8a".compareTo(abi) == 0)) {
                Log.d(TAG, "Trying to open 64 bit library");
                for (String vendorlibpath : vendorlibpathlist64) {
                    File file = new File(vendorlibpath, libraryName);
                    Log.d(TAG, "Trying to open " + vendorlibpath + libraryName);

                    if (file.exists()) {
                        try {
                            System.load(vendorlibpath + libraryName);
                            ret = true;
                            break;
                        } catch (UnsatisfiedLinkError error) {
                            error.printStackTrace();
                        }
                    }
                }
            }
        }

        // Last resort, and the only attempt before Lollipop: System.loadLibrary looks the bare
        // name up in the app's own native library path.
        if (!ret) {
            try {
                Log.d(TAG, "Trying to open library from application");
                System.loadLibrary(name);
                ret = true;
            } catch (UnsatisfiedLinkError error) {
                error.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Release workaround library
     *
     * @param context: application context
     * @param name: library name without "lib" prefix and extension
     */
    public static synchronized void releaseLibrary(Context context, String name) {
        File wrokaroundLibFile = getWorkaroundLibFile(context, name);
        Log.d(TAG, "release: " + wrokaroundLibFile.toString());
        // Only the extracted copy on disk is deleted. A failed delete is logged but not reported
        // to the caller.
        if (wrokaroundLibFile.exists()) {
            if (!wrokaroundLibFile.delete()) {
                Log.e(TAG, "Failed to release");
            }
        }
    }

    /**
     * Unpack library for workaround
     *
     * @param context: application context
     * @param name: library name without "lib" prefix and extension
     */
    @SuppressWarnings("deprecation")
    private static synchronized boolean unpackLibrary(Context context, String name) {
        boolean ret = false;
        File workaroundLibDir = getWorkaroundLibDir(context);
        // clean up unnecessary folder first
        deleteDirectorySync(workaroundLibDir);

        // The directory was just wiped, including copies of other libraries extracted earlier.
        // This call goes through getDir again, which recreates the empty directory that the copy
        // is written into.
        File wrokaroundLibFile = getWorkaroundLibFile(context, name);
        if (wrokaroundLibFile.exists()) {
            releaseLibrary(context, name);
        }

        PackageManager pm = context.getPackageManager();

        try {
            // The SDK package's APK is opened as a zip. When that package is absent,
            // NameNotFoundException lands in the first catch below and the method returns false.
            ApplicationInfo appInfo = pm.getPackageInfo("com.samsung.android.sdk.handwriting",
                    PackageManager.GET_META_DATA).applicationInfo;
            ZipFile zipFile = new ZipFile(new File(appInfo.sourceDir), ZipFile.OPEN_READ);

            String[] jniNames = getJniNameInApk(name);
            Log.d(TAG, "trying to find: " + Arrays.toString(jniNames));
            ZipEntry zipEntry = null;
            // Candidates are tried in getJniNameInApk order and the first existing entry is used.
            // If none exists, the zip is closed and false is returned.
            for (String zipName : jniNames) {
                zipEntry = zipFile.getEntry(zipName);
                if (zipEntry != null) {
                    break;
                }
            }
            if (zipEntry == null) {
                zipFile.close();
                Log.e(TAG, appInfo.sourceDir + " doesn't have library " + name);
                return false;
            }

            // check library existence
            if (wrokaroundLibFile.exists()) {
                Log.d(TAG, "ignore extracting library");
                return true;
            }

            Log.i(TAG, "Extracting " + zipEntry.getName() + " into " + wrokaroundLibFile.getAbsolutePath());

            try {
                // A false result from createNewFile is treated as an I/O failure so the shared
                // cleanup path below runs.
                if (!wrokaroundLibFile.createNewFile()) {
                    throw new IOException();
                }

                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                try {
                    inputStream = zipFile.getInputStream(zipEntry);
                    outputStream = new FileOutputStream(wrokaroundLibFile);
                    // Copies in 16 KiB chunks until read() stops returning a positive count.
                    byte[] buffer = new byte[16384];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                } finally {
                    // The nested finally closes the output stream even when closing the input
                    // stream throws.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } finally {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    }
                }
                // Read and execute are granted to everyone. setWritable(true) without an
                // owner-only argument grants write to the owner only.
                wrokaroundLibFile.setReadable(true, false);
                wrokaroundLibFile.setExecutable(true, false);
                wrokaroundLibFile.setWritable(true);
            } catch (IOException e) {
                // remove the partly extracted library
                if (wrokaroundLibFile.exists()) {
                    if (!wrokaroundLibFile.delete()) {
                        Log.e(TAG, "Failed to delete " + wrokaroundLibFile.getAbsolutePath());
                    }
                }
                // The zip is closed and the exception rethrown, so the outer handler also wipes
                // the whole directory.
                zipFile.close();
                throw e;
            }

            zipFile.close();
            return true;

        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            // Any I/O failure, including the one rethrown above, deletes the whole workaround
            // directory and returns false.
            Log.e(TAG, "Failed to unpack native libraries", e);
            deleteDirectorySync(workaroundLibDir);
            return false;
        }

        // Only reached after NameNotFoundException, so the value here is always false.
        return ret;
    }

}
