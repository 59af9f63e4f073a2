package com.samsung.android.sdk.handwriting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * API to check the update status of Pen Extension APK.
 * 
 * It provides methods to see the Pen Extension APK has to be updated or not.<br>
 * It communicates with Market Server through internet.<br>
 */
public class UpdateCheckManager {

	/** Update is no needed. */
	public static final int RESULT_UPDATE_DONE = 0;
	/** Updating Pen Extension APK is recommanded. */
	public static final int RESULT_UPDATE_RECOMMENDED = 1;
	/** Updating Pen Extension APK is mandatory. */
	public static final int RESULT_UPDATE_MANDATORY = 2;

	/** Pen Extension APKs are not installed on device. */
	public static final int RESULT_NO_APK_INSTALLED = 3;
	/** Pen Extension APK is not exist on market server. */
	public static final int RESULT_NO_APK_IN_MARKET = 4;

	/** Time out error occurs while communicating with the market server. */
	public static final int RESULT_ERROR_TIMEOUT = -1;
	/** Invalid data from the market server. */
	public static final int RESULT_ERROR_XML_IS_NULL = -2;
	/** Unexpected error. */
	public static final int RESULT_ERROR_UNKNOWN = -3;

	/** Time limit to send/receive XML data from market server. (milliseconds) */
	private static final int TIME_LIMIT = 3000;

	static final String TAG = UpdateCheckManager.class.getSimpleName();

	private static final String[] APPID_TAG = { "<appId>", "</appId>" };
	private static final String[] RETCODE_TAG = { "<resultCode>", "</resultCode>" };
	private static final String[] RETMSG_TAG = { "<resultMsg>", "</resultMsg>" };
	private static final String[] VERCODE_TAG = { "<versionCode>", "</versionCode>" };
	private static final String[] VERNAME_TAG = { "<versionName>", "</versionName>" };
	private static final String[] DOWNLOADURI_TAG = { "<downloadURI><![CDATA[", "]]></downloadURI>" };
	private static final String[] CONTENTSIZE_TAG = { "<contentSize>", "</contentSize>" };
	private static final String[] PRODUCTID_TAG = { "<productId>", "</productId>" };
	private static final String[] PRODUCTNAME_TAG = { "<productName><![CDATA[", "]]></productName>" };
	private static final String[] SIGNATURE_TAG = { "<signature>", "</signature>" };

	Context mContext = null;
	StatusListener mStatusListener = null;
	SubTask mSubTask = null;
	private Timer mTimer = null;

	String mVersionName = null;
	int mVersionCode = 0;
	String[] mVersionStrArr = new String[3];
	int[] mVersionIntArr = new int[3];

	String mXml;
	int mResult = RESULT_ERROR_XML_IS_NULL;
	boolean mPD = false;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            The interface to global information about an application
	 *            environment.
	 */
	public UpdateCheckManager(Context context) {
		if (context == null) {
			throw new NullPointerException("context is null.");
		}
		mContext = context;
	}

	final int checkUpdatefromXml(String xmlString) {
		int result = RESULT_NO_APK_INSTALLED;

		if (!TextUtils.isEmpty(xmlString)) {
			String appId = getParsedString(xmlString, APPID_TAG[0], APPID_TAG[1]);
			String resultCode = getParsedString(xmlString, RETCODE_TAG[0], RETCODE_TAG[1]);
			String resultMsg = getParsedString(xmlString, RETMSG_TAG[0], RETMSG_TAG[1]);
			String downloadURI = getParsedString(xmlString, DOWNLOADURI_TAG[0], DOWNLOADURI_TAG[1]);
			String contentSize = getParsedString(xmlString, CONTENTSIZE_TAG[0], CONTENTSIZE_TAG[1]);
			String versionCode = getParsedString(xmlString, VERCODE_TAG[0], VERCODE_TAG[1]);
			String versionName = getParsedString(xmlString, VERNAME_TAG[0], VERNAME_TAG[1]);
			String productId = getParsedString(xmlString, PRODUCTID_TAG[0], PRODUCTID_TAG[1]);
			String productName = getParsedString(xmlString, PRODUCTNAME_TAG[0], PRODUCTNAME_TAG[1]);
			String signature = getParsedString(xmlString, SIGNATURE_TAG[0], SIGNATURE_TAG[1]);

			if (mVersionIntArr[0] == 0 && mVersionIntArr[1] == 0 && mVersionIntArr[2] == 0) {
				return result;
			}

			if (versionName.length() == 0) {
				versionName = "0.0.0";
			}
			String serverVersionStrArr[] = versionName.split("\\.");
			int[] serverVersionIntArr = { 0, 0, 0 };
			for (int i = 0; i < serverVersionIntArr.length; ++i) {
				try {
					serverVersionIntArr[i] = Integer.parseInt(serverVersionStrArr[i]);
				} catch (RuntimeException e) {
					Log.e(TAG, "Invalid version name from server");
					return RESULT_ERROR_UNKNOWN;
				}
			}

			if (!resultCode.equals("1") && serverVersionIntArr[0] == 0 && serverVersionIntArr[1] == 0
					&& serverVersionIntArr[2] == 0) {
				return RESULT_NO_APK_IN_MARKET;
			}

			result = getCondition(mVersionName, versionName);
		} else {
			Log.e(TAG, "Input XML is empty!");
			result = RESULT_ERROR_XML_IS_NULL;
		}
		return result;
	}

	private int getCondition(String installedAPKVersion, String newAPKVersion) {
		int result = RESULT_NO_APK_INSTALLED;
		int[] myVersionIntArr = { 0, 0, 0 };
		int[] serverVersionIntArr = { 0, 0, 0 };
		if (installedAPKVersion != null) {
			if (newAPKVersion.length() == 0) {
				return RESULT_NO_APK_IN_MARKET;
			}

			String myVersionStrArr[] = installedAPKVersion.split("\\.");
			String serverVersionStrArr[] = newAPKVersion.split("\\.");
			for (int i = 0; i < myVersionIntArr.length; ++i) {
				myVersionIntArr[i] = Integer.parseInt(myVersionStrArr[i]);
				serverVersionIntArr[i] = Integer.parseInt(serverVersionStrArr[i]);
			}

			// An even patch number on the server version marks a mandatory update
			if (serverVersionIntArr[0] > myVersionIntArr[0]) {
				result = (serverVersionIntArr[2] % 2 == 0) ? RESULT_UPDATE_MANDATORY : RESULT_UPDATE_RECOMMENDED;
			} else if ((serverVersionIntArr[0] == myVersionIntArr[0] && serverVersionIntArr[1] > myVersionIntArr[1])) {
				result = (serverVersionIntArr[2] % 2 == 0) ? RESULT_UPDATE_MANDATORY : RESULT_UPDATE_RECOMMENDED;
			} else if ((serverVersionIntArr[0] == myVersionIntArr[0] && serverVersionIntArr[1] == myVersionIntArr[1] && serverVersionIntArr[2] > myVersionIntArr[2])) {
				result = (serverVersionIntArr[2] % 2 == 0) ? RESULT_UPDATE_MANDATORY : RESULT_UPDATE_RECOMMENDED;
			} else {
				result = RESULT_UPDATE_DONE;
			}
		}
		return result;
	}

	private String getParsedString(String xmlString, String start, String end) {
		int startTagIndex = xmlString.indexOf(start);
		int startIndex = startTagIndex + start.length();
		int endIndex = xmlString.indexOf(end);
		String value = "";

		if (startTagIndex >= 0 && startIndex < xmlString.length() && endIndex >= 0 && endIndex < xmlString.length()) {
			value = xmlString.substring(startIndex, endIndex);
		}
		return value;
	}

	final String requestURL(String url) {
		HttpURLConnection conn = null;

		InputStream in = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();

		try {
			URL serverURL = new URL(url);
			conn = (HttpURLConnection) serverURL.openConnection();
			if (conn != null) {
				conn.setConnectTimeout(10000);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.setDoOutput(false);

				int resCode = conn.getResponseCode();
				if (resCode == HttpURLConnection.HTTP_OK) {
					try {
						in = conn.getInputStream();
						isr = new InputStreamReader(in, "UTF-8");
						br = new BufferedReader(isr);

						int readBytes;
						char[] cbuf = new char[1024];

						while ((readBytes = br.read(cbuf)) != -1) {
							sb.append(new String(cbuf, 0, readBytes));
						}
					} catch (IOException e) {
						e.printStackTrace();
						sb.setLength(0);
					} finally {
						try {
							if (br != null)
								br.close();
							if (isr != null)
								isr.close();
							if (in != null)
								in.close();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				conn.disconnect();
			}

		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		return sb.toString();
	}

	/**
	 * Request to check the update status of Pen Extension apk to Market server.
	 * 
	 * @param listener
	 *            Interface for raising a callback to return its status.
	 */
	public void requestUpdateCheck(StatusListener listener) {

		if (listener == null) {
			throw new NullPointerException("Listener is null.");
		}
		mPD = false;
		mStatusListener = listener;
		mSubTask = new SubTask();
		mSubTask.execute();
		mTimer = new Timer();
		mTimer.schedule(new UpdateCheckTimerTask(), TIME_LIMIT);
	}

	/**
	 * PD용 - Request to check the update status of Pen Extension apk to Market
	 * server.
	 * 
	 * @param listener
	 *            Interface for raising a callback to return its status.
	 */
	public void requestUpdateCheckPD(StatusListener listener) {

		if (listener == null) {
			throw new NullPointerException("Listener is null.");
		}

		mPD = true;

		mStatusListener = listener;
		mSubTask = new SubTask();
		mSubTask.execute();
		mTimer = new Timer();
		mTimer.schedule(new UpdateCheckTimerTask(), TIME_LIMIT);
	}

	/**
	 * This class defines the callback interface for a
	 * {@link UpdateCheckManager#requestUpdateCheck} API call.<br>
	 * 
	 * When Pen Extension APK finds the server status, returns the status to caller
	 * application.
	 */
	public interface StatusListener {
		/**
		 * Result callback of {@link UpdateCheckManager#requestUpdateCheck}.<br>
		 * 
		 * After calling {@link UpdateCheckManager#requestUpdateCheck} API, it
		 * informs the result to the caller application with this method.
		 * 
		 * @param resultCode
		 *            A result from update check request, one of the RESULT_
		 *            constants of {@link UpdateCheckManager}.
		 */
		void onResult(int resultCode);
	}

	private class SubTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			PackageManager manager = mContext.getPackageManager();
			mVersionName = null;
			mVersionCode = 0;
			try {
				PackageInfo packageInfo = manager.getPackageInfo("com.samsung.android.sdk.handwriting",
						PackageManager.GET_META_DATA);
				mVersionName = packageInfo.versionName;
				mVersionCode = packageInfo.versionCode;
				Log.d(UpdateCheckManager.TAG, "APK Version = " + mVersionName);
			} catch (NameNotFoundException e) {
				Log.d(UpdateCheckManager.TAG, "APK is not found");
			}

			if (mVersionName == null) {
				mVersionName = "0.0.0";
			}

			mVersionStrArr = mVersionName.split("\\.");
			for (int i = 0; i < 3; ++i) {
				mVersionIntArr[i] = Integer.parseInt(mVersionStrArr[i]);
			}
		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			String versionCode = "versionCode=" + mVersionCode;
			String deviceId = "deviceId=" + Build.MODEL;
			String mcc = null;
			String mnc = null;
			String sdkVer = "sdkVer=" + Build.VERSION.SDK_INT;
			String pd = (mPD) ? "pd=" + "1" : "pd=" + "0";

			TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

			if (telephonyManager == null) {
				Log.e(UpdateCheckManager.TAG, "mcc&mnc getter : telMgr is null.");
				mcc = "mcc" + "=" + "000";
				mnc = "mnc" + "=" + "00";
			} else {
				String strSimOperator = telephonyManager.getSimOperator();
				if (strSimOperator == null || strSimOperator.length() == 0) {
					mcc = null;
					mnc = null;
				} else {
					try {
						mcc = "mcc" + "=" + strSimOperator.substring(0, 3);
						mnc = "mnc" + "=" + strSimOperator.substring(3);
					} catch (IndexOutOfBoundsException e) {
						Log.e(UpdateCheckManager.TAG, "mcc&mnc getter : IndexOutOfBoundsException");
						mcc = "mcc" + "=" + "000";
						mnc = "mnc" + "=" + "00";
					}
				}
			}

			// The system property hwr.update.server points the check at another store, e.g. one on this machine.
			String params = System.getProperty("hwr.update.server", "http://vas.samsungapps.com")
					+ "/stub/stubUpdateCheck.as?appId=com.samsung.android.sdk.handwriting"
					+ "&" + versionCode + "&" + deviceId + "&" + mcc + "&" + mnc + "&" + "csc=wifi&" + sdkVer + "&"
					+ pd;
			String xml = requestURL(params);
			mXml = xml;
			Log.d(UpdateCheckManager.TAG, "Response from Market : " + xml);

			mResult = checkUpdatefromXml(xml);

			return mResult;

		}

		@Override
		protected void onCancelled() {
			if (mStatusListener != null) {
				mStatusListener.onResult(UpdateCheckManager.RESULT_ERROR_TIMEOUT);
			}
		}

		@Override
		protected void onPostExecute(final Integer success) {
			if (mStatusListener != null) {
				mStatusListener.onResult(success);
			}
		}
	}

	private class UpdateCheckTimerTask extends TimerTask {

		private final SubTask mTask = mSubTask;
		private final Timer mOwnTimer = mTimer;

		@Override
		public void run() {
			mTask.cancel(false);
			mOwnTimer.cancel();
		}

	}

}
