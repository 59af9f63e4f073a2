/*
 * Entry point of the handwriting SDK. initialize resolves a native library ABI and checks the
 * device vendor and API level. It then probes two backends, a platform class found by reflection
 * and an installed SDK package, and records which of them are available. When the package is the
 * only backend, it rejects a package older than this SDK's version name. Availability queries
 * require a successful initialize, and any failure is rethrown unchanged through sneakyThrow.
 */
package com.samsung.android.sdk.handwriting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.samsung.android.handwriting.SemRecognizer;
import com.samsung.android.sdk.SsdkInterface;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.handwriting.common.samsung.HwrConfig;

import java.util.Arrays;

public class Recognizer implements SsdkInterface {
    public static final int DOCUMENT_ANALYSIS = 0;
    private static final String HWR_SDL_PACKAGE_NAME = "com.samsung.android.handwriting.SemRecognizer";
    private static final String HWR_SEP_PACKAGE_NAME = "com.samsung.android.sep.handwriting.SecRecognizer";
    public static final int MATH_RECOGNITION = 3;
    public static final int SHAPE_BEAUTIFICATION = 4;
    public static final int SYMBOL_RECOGNITION = 2;
    public static final int TEXT_RECOGNITION = 1;
    private static final String TAG = Recognizer.class.getSimpleName();
    private static final int USE_UNKNOWN_LIBRARY = -1;
    public static final int USE_32BIT_LIBRARY = 1;
    public static final int USE_64BIT_LIBRARY = 2;
    public static final int USE_SYSTEM_DEFAULT = 0;
    private Context mContext;
    private boolean mIsInitialized = false;
    private boolean mIsSdlAvailable = false;
    private boolean mIsSdkAvailable = false;
    /**
     * Holds -1 until the first initialize call, then the ABI that call asked for; later calls must
     * pass the same value.
     */
    private int mSettingAbi = -1;
    /**
     * Resolved library ABI, 1 for 32 bit or 2 for 64 bit, derived from mSettingAbi during
     * initialize.
     */
    private int mLibraryAbi = -1;

    /**
     * Checks both arguments, then creates an UpdateCheckManager for this one request and gives it
     * an adapter that forwards result codes to listener.
     */
    public static void requestUpdateCheck(Context context, Recognizer$UpdateCheckListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("context is null.");
        } else if (listener == null) {
            throw new IllegalArgumentException("listener is null.");
        } else {
            new UpdateCheckManager(context).requestUpdateCheck(new UpdateCheckStatusListener(listener));
        }
    }

    /**
     * Same checks as requestUpdateCheck, but goes through the manager's PD request with its own
     * adapter class.
     */
    public static void requestUpdateCheckPD(Context context, Recognizer$UpdateCheckListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("context is null.");
        } else if (listener == null) {
            throw new IllegalArgumentException("listener is null.");
        } else {
            new UpdateCheckManager(context).requestUpdateCheckPD(new UpdateCheckPDStatusListener(listener));
        }
    }

    public Context getContext() {
        return this.mContext;
    }

    @Override
    public int getVersionCode() {
        return 1;
    }

    @Override
    public String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public void initialize(Context context) {
        if (this.mSettingAbi == -1) {
            initialize(context, 0);
        } else {
            initialize(context, this.mSettingAbi);
        }
    }

    public void initialize(Context context, int abi) {
        try {
            boolean isSDLSupported = false;
            PackageInfo packageInfo = null;
            Context context2 = context;
            Log.d(TAG, "HwrSdk version code = " + getVersionCode());
            Log.d(TAG, "HwrSdk version name = " + getVersionName());
            Log.d(TAG, "Library eabi = " + abi);
            // The setting is stored before any later check, so even a call that fails afterwards
            // fixes the ABI for the rest of this object's life.
            if (this.mSettingAbi == -1 || this.mSettingAbi == abi) {
                this.mSettingAbi = abi;
                if (abi == 0) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        Log.i(TAG, "Supported abis: " + Arrays.toString(Build.SUPPORTED_ABIS));
                        // The system default prefers 64 bit whenever the device lists any 64-bit
                        // ABI; below API 21 there is no such list, and 32 bit is assumed.
                        if (Build.SUPPORTED_64_BIT_ABIS.length > 0) {
                            this.mLibraryAbi = 2;
                            Log.i(TAG, "System Default: 64 bit");
                        } else if (Build.SUPPORTED_32_BIT_ABIS.length > 0) {
                            this.mLibraryAbi = 1;
                            Log.i(TAG, "System Default: 32 bit");
                        } else {
                            throw new IllegalArgumentException("SDK library does not support target abis: " + Arrays.toString(Build.SUPPORTED_ABIS));
                        }
                    } else {
                        this.mLibraryAbi = 1;
                    }
                } else if (abi != 2 || Build.VERSION.SDK_INT >= 21) {
                    this.mLibraryAbi = abi;
                } else {
                    throw new IllegalArgumentException("64 bit SDK library does not support on this platform: " + Build.VERSION.CODENAME);
                }
                if (this.mLibraryAbi == 1) {
                    Log.i(TAG, "32 bit library will be activated");
                } else if (this.mLibraryAbi == 2) {
                    Log.i(TAG, "64 bit library will be activated");
                } else {
                    Log.i(TAG, "unknown library will be activated");
                }
                if (context2 == null) {
                    throw new IllegalArgumentException("context is invalid.");
                }
                Log.d(TAG, "Client package name = " + context2.getPackageName());
                this.mContext = context2;
                // A case-insensitive match of either the brand or the manufacturer is enough;
                // codes 0 and 1 separate a vendor failure from an API level failure.
                if (Build.BRAND == null || Build.MANUFACTURER == null) {
                    throw new SsdkUnsupportedException("Vendor is not supported", 0);
                } else if ("Samsung".compareToIgnoreCase(Build.BRAND) == 0
                        || "Samsung".compareToIgnoreCase(Build.MANUFACTURER) == 0) {
                    if (Build.VERSION.SDK_INT < 18) {
                        throw new SsdkUnsupportedException("Device is not supported", 1);
                    }
                    try {
                        // The platform backend is detected by loading its class by name; a missing
                        // class only leaves that backend unavailable.
                        if (Class.forName(HWR_SDL_PACKAGE_NAME) != null) {
                            isSDLSupported = true;
                        }
                    } catch (ClassNotFoundException e) {
                        Log.d(TAG, "No SDL apis");
                    }
                    if (isSDLSupported) {
                        SemRecognizer.initialize(context2, this.mLibraryAbi);
                        this.mIsSdlAvailable = SemRecognizer.isHandwritingSupported();
                    } else {
                        this.mIsSdlAvailable = false;
                    }
                    PackageManager packageManager2 = context2.getPackageManager();
                    try {
                        // Flag 128 asks for package metadata. The lookup throws when the package
                        // is absent, so the library ABI is passed to HwrConfig only when the
                        // package exists.
                        packageInfo = packageManager2.getPackageInfo("com.samsung.android.sdk.handwriting", 128);
                        HwrConfig.setLibraryAbi(this.mLibraryAbi);
                        this.mIsSdkAvailable = true;
                    } catch (PackageManager.NameNotFoundException e3) {
                        this.mIsSdkAvailable = false;
                        Log.d(TAG, "No SDK apis");
                    }
                    // The version check runs only when the package is the only backend; when the
                    // platform backend is present, the package version is not examined.
                    if (this.mIsSdlAvailable || !this.mIsSdkAvailable) {
                    } else {
                        assert packageInfo != null;
                        Log.d(TAG, "APK Version = " + packageInfo.versionName);
                        String str = BuildConfig.VERSION_NAME;
                        Log.d(TAG, "SDK Version = " + str);
                        // Both version names are split on dots into four ints, with missing or
                        // empty parts counting as 0. A non-numeric part makes Integer.parseInt
                        // throw, and that exception escapes initialize.
                        String[] split = packageInfo.versionName.split("\\.");
                        String[] split2 = str.split("\\.");
                        int[] iArr = new int[4];
                        int i = 0;
                        while (i < iArr.length) {
                            if (split.length <= i) {
                                iArr[i] = 0;
                            } else if (split[i].isEmpty()) {
                                iArr[i] = 0;
                            } else {
                                iArr[i] = Integer.parseInt(split[i]);
                            }
                            i++;
                        }
                        int[] iArr2 = new int[4];
                        int i2 = 0;
                        while (i2 < iArr2.length) {
                            if (split2.length <= i2) {
                                iArr2[i2] = 0;
                            } else if (split2[i2].isEmpty()) {
                                iArr2[i2] = 0;
                            } else {
                                iArr2[i2] = Integer.parseInt(split2[i2]);
                            }
                            i2++;
                        }
                        // the installed apk must not be older than this SDK in major/minor version
                        if (iArr2[0] > iArr[0] || (iArr2[0] == iArr[0] && iArr2[1] > iArr[1])) {
                            Log.e(TAG, "UPDATE sdk apk file!!!");
                            this.mIsSdkAvailable = false;
                            throw new SsdkUnsupportedException("latest HwrSDK apk is required", 3);
                        }
                    }
                    // Success needs at least one backend; with none, code 2 is thrown and
                    // mIsInitialized stays false.
                    this.mIsInitialized = this.mIsSdlAvailable || this.mIsSdkAvailable;
                    if (!this.mIsInitialized) {
                        throw new SsdkUnsupportedException("HwrSDK apk is not installed", 2);
                    }
                } else {
                    throw new SsdkUnsupportedException("Vendor is not supported", 0);
                }
            } else {
                throw new IllegalArgumentException("library abi mismatch: " + this.mSettingAbi + "-->" + abi);
            }
        } catch (Throwable thrown) {
            // Whatever was thrown above, checked or not, leaves the method as the same object and
            // is not wrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isFeatureEnabled(int type) {
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return true;
            default:
                throw new IllegalArgumentException();
        }
    }

    public boolean isInitialized() {
        return this.mIsInitialized;
    }

    /**
     * Throws UninitializedException until an initialize call has set mIsInitialized to true.
     */
    public boolean isSDKAvailable() {
        if (this.mIsInitialized) {
            return this.mIsSdkAvailable;
        }
        throw new UninitializedException("Initialization is required.");
    }

    public boolean isSDLAvailable() {
        if (this.mIsInitialized) {
            return this.mIsSdlAvailable;
        }
        throw new UninitializedException("Initialization is required.");
    }

    // rethrows any throwable, including checked exceptions, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
