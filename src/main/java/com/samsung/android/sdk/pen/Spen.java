package com.samsung.android.sdk.pen;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.samsung.android.sdk.SsdkInterface;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.spen.libwrapper.PointerIconWrapper;
import com.samsung.android.spen.libwrapper.utils.PlatformException;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Loads the native S Pen libraries once per process; the static flags below keep that state across
 * instances.
 */
public class Spen implements SsdkInterface{

	private static String mSpenPackageName = "com.samsung.android.sdk.spen30";
	/**
	 * Never changed by the shown code.
	 */
	public static boolean IS_SPEN_PRELOAD_MODE = false;
	private static final String SPEN_NATIVE_PACKAGE_NAME_PRELOAD = "com.samsung.android.sdk.spenv10";

	public static final String SPEN_NATIVE_PACKAGE_NAME = "com.samsung.android.sdk.spen30";
	private static final String SPEN_NATIVE_PACKAGE_NAME_64BIT = "com.samsung.android.sdk.spen30_64";

	public static String getSpenPackageName(){
		return mSpenPackageName;
	}
	/**
	 * 32, 64
	 */
	private static int os = 0;
	
	private static final String LOG_TAG = "SpenSdk";
	private static final String VERSION = "4.2.48";
	private static final int VERSION_LEVEL = 58;

	private static final int SPEN_APP_LIB_MODE = 2;
	public static final int SPEN_STATIC_LIB_MODE = 1;
	private static final int DEFAULT_MAX_CACHE_SIZE = 5;

	private static boolean mIsInitialized = false;
	private int mCreateMode;
	private Context mContext;

	/**
	 * List of libraries that loaded successfully.
	 */
	private static ArrayList mLoadedSpenList = new ArrayList();

	/**
	 * Check the library is loaded.
	 * @return true library is loaded successfully.
	 */
	public static boolean isLoadedSpen(String library_name) {
		return mLoadedSpenList.contains(library_name);
	}

	/**
	 * Feature types for the isFeatureEnabled(int) method.
	 * @see #isFeatureEnabled(int)
	 */

	public static final int DEVICE_PEN = 0;
	public static final int POINTER_ICON = 1;

	private static native boolean SPenSdk_init(String workingPath, int screenWidth, int screenHeight);
	private static native boolean SPenSdk_init2(String workingPath, int screenWidth, int screenHeight, int maxSize);
	private static native int SPenSdk_OSType();

	/**
	 * Initializes SpenSdk. Must invoke this method before instantiating any other Spen class. Limit the cache size to 5.
	 * @param context the context of the application that only valid in the application's running process.
	 * @see #getVersionCode()
	 * @see #getVersionName()
	 * @see #isFeatureEnabled(int)
	 * @throws SecurityException when com.samsung.android.providers.context.permission.WRITE_USE_APP_FEATURE_SURVEY permission is not added.
	 * @throws IllegalArgumentException when context is null.
	 * @throws SsdkUnsupportedException when vendor and device is not supported.
	 * @throws IllegalStateException when the cache directory is not initialized. 
	 */
	@Override
	public void initialize(Context context) throws SsdkUnsupportedException {
		initialize(context, DEFAULT_MAX_CACHE_SIZE, SPEN_STATIC_LIB_MODE, true, null);
	}

	/**
	 * Initializes SpenSdk. Must invoke this method before instantiating any other Spen class.
	 * @param context the context of the application that only valid in the application's running process.
	 * @param maxCacheSize the cache size.
	 * @see #getVersionCode()
	 * @see #getVersionName()
	 * @see #isFeatureEnabled(int)
	 * @throws SecurityException when com.samsung.android.providers.context.permission.WRITE_USE_APP_FEATURE_SURVEY permission is not added.
	 * @throws IllegalArgumentException when context is null.
	 * @throws SsdkUnsupportedException when vendor and device is not supported.
	 * @throws IllegalStateException when the cache directory is not initialized.
	 */
	public void initialize(Context context, int maxCacheSize) throws SsdkUnsupportedException {
		initialize(context, maxCacheSize, SPEN_STATIC_LIB_MODE, true, null);
	}

	/**
	 * Initializes SpenSdk. Must invoke this method before instantiating any other Spen class.
	 * @param context the context of the application that only valid in the application's running process.
	 * @param maxCacheSize the cache size.
	 * @param penType not used; the static library mode is always applied.
	 * @see #getVersionCode()
	 * @see #getVersionName()
	 * @see #isFeatureEnabled(int)
	 * @throws SecurityException when com.samsung.android.providers.context.permission.WRITE_USE_APP_FEATURE_SURVEY permission is not added.
	 * @throws IllegalArgumentException when context is null.
	 * @throws SsdkUnsupportedException when vendor and device is not supported.
	 * @throws IllegalStateException when the cache directory is not initialized.
	 */
	public void initialize(Context context, int maxCacheSize, int penType) throws SsdkUnsupportedException {
		initialize(context, maxCacheSize, SPEN_STATIC_LIB_MODE, true, null);
	}

	/**
	 * Initializes SpenSdk. Must invoke this method before instantiating any other Spen class.
	 * @param context the context of the application that only valid in the application's running process.
	 * @param maxCacheSize the cache size.
	 * @param penType not used; the static library mode is always applied.
	 * @param appLibMode not used.
	 * @see #getVersionCode()
	 * @see #getVersionName()
	 * @see #isFeatureEnabled(int)
	 * @throws SecurityException when com.samsung.android.providers.context.permission.WRITE_USE_APP_FEATURE_SURVEY permission is not added.
	 * @throws IllegalArgumentException when context is null.
	 * @throws SsdkUnsupportedException when vendor and device is not supported.
	 * @throws IllegalStateException when the cache directory is not initialized.
	 */
	public void initialize(Context context, int maxCacheSize, int penType, boolean appLibMode) throws SsdkUnsupportedException {
		initialize(context, maxCacheSize, SPEN_STATIC_LIB_MODE, true, null);
	}
	
	/**
	 * Initializes SpenSdk in the given create mode. Unknown modes are logged and skipped.
	 */
	public void initialize(Context context, int maxCacheSize, int createMode, boolean appLibMode, String memoPackageName) throws SsdkUnsupportedException {
		Log.d(LOG_TAG, "SpenSdk version level = " + getVersionCode());
		Log.d(LOG_TAG, "SpenSdk jar version = " + getVersionName());

		if (context == null) {
			throw new IllegalArgumentException("context is invalid.");
		}
		Log.d(LOG_TAG, "Client package name = " + context.getPackageName());
		
		mContext = context;
		mCreateMode = createMode;

		switch (mCreateMode) {
		case SPEN_STATIC_LIB_MODE:

			Log.d(LOG_TAG, "SpenSdk use static library");

			// The package name is taken from the first initializing context only and kept for
			// later calls.
			if (mIsInitialized == false) {
				mSpenPackageName = mContext.getPackageName();
			}

			Log.i(LOG_TAG, "mSpenPackageName : "+mSpenPackageName);
			
			// Runs before the directory and vendor checks, so a missing survey permission fails
			// initialization even on an otherwise supported device.
			try {
				insertLog(context);
			} catch (SecurityException e) {
				throw new SecurityException("com.samsung.android.providers.context.permission.WRITE_USE_APP_FEATURE_SURVEY permission is required.");
			}

			File file = context.getFilesDir();
			if (file == null) {
				Log.e(LOG_TAG, "Cannot get the path of the directory holding application files.");
				throw new IllegalStateException("Cannot get the path of the directory holding application files.");
			} else {
				if (!file.exists() && !file.mkdirs()) {
					Log.e(LOG_TAG, "Cannot create application files directory");
					throw new IllegalStateException("Cannot create application directory.");
				}
			}

			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			int screenWidth, screenHeight;

			// Size lookups fall back in order: getRealSize, reflective getRawWidth/getRawHeight,
			// getSize, then the deprecated getWidth/getHeight, so older platforms still get a
			// screen size.
			try {
				Point point = new Point();
				wm.getDefaultDisplay().getRealSize(point);
				screenWidth = point.x;
				screenHeight = point.y;
			} catch (NoSuchMethodError e) {
				try {
					Display disp = wm.getDefaultDisplay();
					Method mGetRawW = Display.class.getMethod("getRawWidth");
					Method mGetRawH = Display.class.getMethod("getRawHeight");
					screenWidth = (Integer) mGetRawW.invoke(disp);
					screenHeight = (Integer) mGetRawH.invoke(disp);
				} catch (Exception e1) {
					try {
						Point point = new Point();
						wm.getDefaultDisplay().getSize(point);
						screenWidth = point.x;
						screenHeight = point.y;
					} catch (NoSuchMethodError e2) {
						@SuppressWarnings("deprecation")
						Display display = wm.getDefaultDisplay();
						screenWidth = display.getWidth();
						screenHeight = display.getHeight();
					}
				}
			}

			// On repeat calls the libraries are already loaded, so only the native cache is
			// reinitialized, with the new size and maxCacheSize, and the vendor and version checks
			// are skipped.
			if (mIsInitialized == true) {
				boolean status = SPenSdk_init2(file.getAbsolutePath(), screenWidth, screenHeight, maxCacheSize);
				if (status == false) {
					throw new IllegalStateException("SDK Cache directory is not initialized.");
				}
				Log.d(LOG_TAG, "initialize complete");
				return;
			}

			String product = Build.BRAND;
			String manu = Build.MANUFACTURER;
	
			if (product == null || manu == null) {
				throw new SsdkUnsupportedException("Vendor is not supported", SsdkUnsupportedException.VENDOR_NOT_SUPPORTED);
			}

			// Either brand or manufacturer matching "Samsung" in any letter case is enough.
			if (product.compareToIgnoreCase("Samsung") != 0 && manu.compareToIgnoreCase("Samsung") != 0){
				throw new SsdkUnsupportedException("Vendor is not supported", SsdkUnsupportedException.VENDOR_NOT_SUPPORTED);
			}

			if (Build.VERSION.SDK_INT < 14) {
				throw new SsdkUnsupportedException("Device SDK version codes is " + Build.VERSION.SDK_INT, SsdkUnsupportedException.DEVICE_NOT_SUPPORTED);
			}

			// Loaded first and on its own, ahead of the S Pen core libraries below.
			if (loadLibrary("gnustl_shared") == false) {
				throw new IllegalStateException("gnustl_shared is not loaded!!");
			}
			// These core libraries are required; the short-circuit stops at the first failure and
			// throws without a message.
			if (loadLibrary("SPenBase")==false ||
					loadLibrary("SPenPluginFW")==false ||
					loadLibrary("SPenModel")==false ||
					loadLibrary("SPenSkia")==false ||
					loadLibrary("SPenEngine")==false ||
					loadLibrary("SPenInit")==false) {
				throw new IllegalStateException();
			}

			// Pen plugins are optional; a failure here is ignored and only leaves that name out of
			// the loaded list.
			loadLibrary("SPenBrush");
			loadLibrary("SPenChineseBrush");
			loadLibrary("SPenInkPen");
			loadLibrary("SPenMarker");
			loadLibrary("SPenPencil");
			loadLibrary("SPenPencil2");
			loadLibrary("SPenMontblancFountainPen");
			loadLibrary("SPenMontblancCalligraphyPen");
			loadLibrary("SPenMagicPen");
			loadLibrary("SPenObliquePen");
			loadLibrary("SPenFountainPen");

			Log.d(LOG_TAG, "SpenSdk Libraries are loaded.");

			boolean status = SPenSdk_init2(file.getAbsolutePath(), screenWidth, screenHeight, maxCacheSize);

			if (status == false) {
				throw new IllegalStateException("SDK Cache directory is not initialized.");
			} else {
				// Set only after native init succeeds, so a failed attempt runs the full load path
				// again next time.
				mIsInitialized = true;
				Log.d(LOG_TAG, "initialize complete");
			}
			break;
		default:
			Log.e(LOG_TAG, "SpenSdk use mode : " + mCreateMode + ". Skip!!!");
			break;
		}
	}
	
	/**
	 * A failed lookup is cached as 32; the value is not thread-guarded.
	 */
	public static int osType() {
		if (os != 0) {
			return os;
		}
		try {
			// UnsatisfiedLinkError means the loaded native code lacks this entry point, which is
			// treated as a 32-bit library.
			os = SPenSdk_OSType();
		} catch (UnsatisfiedLinkError ule) {
			Log.d(LOG_TAG, "osType - old so");
			os = 32;
		}
		return os;
	}

	int SPEN_SDK_4_0_0(int value) {
		// For example, 3 gives 3 * 3 + 3 = 12.
		return value * value + value;
	}
	
	private void insertLog(Context context) {
		int version = -1;
		try {
			version = context.getPackageManager().getPackageInfo("com.samsung.android.providers.context", PackageManager.GET_META_DATA).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			Log.d(LOG_TAG, "Could not find ContextProvider");
		}

		Log.d(LOG_TAG, "versionCode: " + version);

		// Version stays -1 when the provider is missing, so no broadcast is sent and no exception
		// is thrown.
		if (version > 1) {
			if (context.checkCallingOrSelfPermission("com.samsung.android.providers.context.permission.WRITE_USE_APP_FEATURE_SURVEY") == PackageManager.PERMISSION_GRANTED) {
				ContentValues values = new ContentValues();
				String app_id = getClass().getPackage().getName();
				String extra = "initialize";
				String feature = context.getPackageName() + "#" + getVersionCode();
				values.put("app_id", app_id);
				values.put("feature", feature);
				values.put("extra", extra);

				Intent intent = new Intent();
				intent.setAction("com.samsung.android.providers.context.log.action.USE_APP_FEATURE_SURVEY");
				intent.putExtra("data", values);
				intent.setPackage("com.samsung.android.providers.context");
				context.sendBroadcast(intent);
			} else {
				// The caller turns this bare exception into one that names the required
				// permission.
				throw new SecurityException();
			}
		} else {
			Log.d(LOG_TAG, "Add com.samsung.android.providers.context.permission.WRITE_USE_APP_FEATURE_SURVEY permission");
		}
	}
	/**
	 * Gets whether a specified feature is supported or not.
	 * <p>The initialize() method shall be preceded to be working properly.
	 * @param feature feature to be searched
	 * @return true when the feature is supported, otherwise return false
	 */
	@Override
	public boolean isFeatureEnabled(int feature) {
		switch (feature) {
		case Spen.DEVICE_PEN:
			// Checks a fixed sysfs path, so the answer does not depend on initialize() having run.
			return (new File("/sys/class/sec/sec_epen")).isDirectory();
		case Spen.POINTER_ICON:
			return isPointerIconEnabled();
		default:
			// Only DEVICE_PEN and POINTER_ICON are accepted.
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Gets version code of SPen SDK.
	 * @return version code
	 */
	@Override
	public int getVersionCode() {
		return VERSION_LEVEL;
	}

	/**
	 * Gets version name of SPen SDK.
	 * @return version name
	 */
	@Override
	public String getVersionName() {
		return VERSION;
	}

	private boolean isPointerIconEnabled() {

		boolean result = false;

		// Always false before a successful initialize or below API 17; wrapper failures are logged
		// and also give false.
		if (mIsInitialized && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				PointerIconWrapper pointerIconWrapper = PointerIconWrapper.create(mContext);
				result = pointerIconWrapper.isPointerIconSupported();
			} catch (PlatformException pe) {
				pe.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	boolean loadLibrary(String libraryName){
		boolean result = true;
		if (mCreateMode == SPEN_STATIC_LIB_MODE) {
			try {
				System.loadLibrary(libraryName);
				// Only libraries loaded through System.loadLibrary are recorded for isLoadedSpen.
				mLoadedSpenList.add(libraryName);
			} catch (Throwable e) {
				e.printStackTrace();
				result = false;
			}
		} else {
			// Not reached from initialize, which only loads libraries in static mode.
			String library = "/data/data/" + mSpenPackageName + "/lib/" + "lib" +libraryName + ".so"; 
			File file = new File(library);
			if (file.exists()) {
				try {
					System.load(file.toString());
				} catch (Throwable e) {
					e.printStackTrace();
					result = false;
				}
			} else {
				result = false;
			}
		}
		return result;
	}

}
