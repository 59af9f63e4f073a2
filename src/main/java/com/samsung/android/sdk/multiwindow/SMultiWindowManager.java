/*
 * Wraps the platform multi-window facade service behind a single lazily created instance. The
 * constructor looks the service up once and keeps it. Each query then checks that cached facade
 * and falls back to an empty list, null or false when it is missing, so callers on devices without
 * the service get defaults instead of errors.
 */
package com.samsung.android.sdk.multiwindow;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import com.samsung.android.multiwindow.MultiWindowFacade;

import java.util.ArrayList;
import java.util.List;

public class SMultiWindowManager {

	public static final int GET_TASK_ALLSTATE = 0;
	public static final int GET_TASK_RESUMED_ONLY = 1;
	public static final int GET_TASK_CURRENT_USER_ONLY = 2;

	private static final String TAG = "SMultiWindowManager";
	
	private static SMultiWindowManager sInstance = null;
	
    private MultiWindowFacade mMultiWindowFacade = null;

    private SMultiWindowManager(Context context) {
    	try {
    		// If the facade class is absent, the cast throws NoClassDefFoundError and the field
    		// stays null.
    		mMultiWindowFacade = (MultiWindowFacade) context.getSystemService("multiwindow_facade");
    	} catch (NoClassDefFoundError e) {
    		//If framework doesn't have multiwindow_facade Service.
    	}
    }

    /**
     * Later calls ignore their context and return the instance built on the first call.
     */
    public static SMultiWindowManager getInstance(Context context) {
        if (sInstance == null) {
        	sInstance = new SMultiWindowManager(context);
        }
        return sInstance;
    }
	
    public ArrayList getRunningScaleWindows() {
    	ArrayList scaleWindows;
    	if (mMultiWindowFacade != null) {
    		// if mMultiWindowFacade is not null, return the applist with mMultiWindowFacade 
    		scaleWindows = (ArrayList) mMultiWindowFacade.getRunningScaleWindows();
    	} else {
    		// else return an empty applist
    		scaleWindows = new ArrayList();
    	}
		return scaleWindows;
    }
    
    public List getRunningTasks(int maxNum, int filter) {
    	// Unlike getRunningScaleWindows, this returns null rather than an empty list when the
    	// facade is missing.
    	List runningTasks = null;
    	if (mMultiWindowFacade != null) {
    		runningTasks = mMultiWindowFacade.getRunningTasks(maxNum, filter);
    	} else {
    		Log.e(TAG, "The mMultiWindowFacade is null");
    	}
    	return runningTasks;
    }

    public boolean minimizeTask(int taskId, Point pivotPoint, boolean hideKeyboard) {
    	boolean isSuccess = false;
    	try {
        	if (mMultiWindowFacade != null) {
        		isSuccess = mMultiWindowFacade.minimizeTask(taskId, pivotPoint, hideKeyboard); 
        	} else {
        		Log.e(TAG, "The mMultiWindowFacade is null");
        	} 
    	} catch(NoSuchMethodError e) {
    		Log.e(TAG, "There is no method minimizeTask()");
    	}
    	return isSuccess;
    }
}
