/*
 * Shows a custom S Pen hover icon through PointerIconWrapper, which exists only when the hovering
 * feature is reported. Setting a drawable, tooltip source or hover point schedules an empty
 * message 30 ms later. That message sets mIsUpdated, and the next hover move then calls
 * setCustomHoveringSpenIcon, which builds the drawable from the tooltip if needed and applies it.
 * Hover exit restores the default icon. setSpenIconMore posts this object as a Runnable to switch
 * between the MORE and DEFAULT icons.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.spen.libwrapper.PointerIconWrapper;
import com.samsung.android.spen.libwrapper.utils.PlatformException;

/** This class implemented for accumulating logics of the wrapper and the icon class. */
class SpenHoverPointerIconWrapper extends Handler implements Runnable {
	
	/*
	 * Attributes
	 */
	
	/** To display custom HoverSpenIcon */
	public static final int HOVERING_SPENICON_CUSTOM = PointerIconWrapper.HOVERING_SPENICON_CUSTOM;
	public static final int HOVERING_SPENICON_DEFAULT = PointerIconWrapper.HOVERING_SPENICON_DEFAULT;
	public static final int HOVERING_SPENICON_CURSOR = PointerIconWrapper.HOVERING_SPENICON_CURSOR;
	public static final int HOVERING_SPENICON_MORE = PointerIconWrapper.HOVERING_SPENICON_MORE;
	/**
	 * Static, so the type last set by any instance is what getIconType and run see.
	 */
	private static int mIconType = HOVERING_SPENICON_DEFAULT;
	
	/**
	 * Null when the hover feature is missing or creation threw; most icon methods then do nothing.
	 */
	private PointerIconWrapper mPointerIconWrapper = null;
	private Drawable mHoverDrawable = null;
	private Point mHoverPoint = null;
	
	private boolean mIsSpenIconMore = false;
	private Context mContext;
	private View mView;
	private SpenToolTip mToolTip;
	private String mPenName;
	private int mPenColor;
	private float mPenSize;
	
	private final int SET_UPDATE_DELAY = 30;
	/**
	 * Created without a Looper, so it binds to the constructing thread, which must have one.
	 */
	private SetUpdateHandle mSetUpdateHander = new SetUpdateHandle(this);
	
	/**
	 * Set by SetUpdateHandle; setCustomHoveringSpenIcon and removeHoveringIcon clear it.
	 */
	boolean mIsUpdated = false;

	/*
	 * Constructors
	 */
	/** Constructor **/
	public SpenHoverPointerIconWrapper(Context context, View view) {
		this.mContext = context;
		this.mView = view;
		PackageManager packageManager = context.getPackageManager();
		boolean isHoverSupported = false;
		if(packageManager != null){
			isHoverSupported = packageManager.hasSystemFeature("com.sec.feature.hovering_ui");		
		}
		if (isHoverSupported) {			
			try {
				mPointerIconWrapper = PointerIconWrapper.create(context);
			}  catch (PlatformException e) { e.printStackTrace();
			}
		}
	}
	
	/*
	 * Methods
	 */
	
	private void createPointDrawable() {
		mHoverDrawable = mToolTip.getDrawableImage(mPenName, mPenColor, mPenSize);
	}
	
	/** Returns the current icon type */
	public static int getIconType() {
		return mIconType;
	}
	
	/** Gets the pointer icon */
	public Drawable getPointerDrawable() {
		// Stays null when no tooltip is stored.
		if ((mHoverDrawable == null) && (mToolTip != null)) {
			createPointDrawable();
		}
		return mHoverDrawable;
	}
	
	/** Callback method to be invoked when a hover event is dispatched to this view. */
	public void onHoverEvent(MotionEvent event) {
		// Enter only restarts the timer, so the icon is applied on the first move after it fires.
		if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
			mSetUpdateHander.removeMessages(0);
			mSetUpdateHander.sendEmptyMessageDelayed(0 , SET_UPDATE_DELAY);
		} else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
			removeHoveringIcon();	
		} else if (mIsUpdated){
			setCustomHoveringSpenIcon();
		}
	}
	
	/** Called to remove the hovering icon */
	public boolean removeHoveringIcon() {
		// Returns false without changing the icon when no custom drawable is held.
		if (mPointerIconWrapper != null && mHoverDrawable != null) {
			mSetUpdateHander.removeMessages(0);
			mIsUpdated = false;
			try {
				setHoveringSpenIcon(HOVERING_SPENICON_DEFAULT);
				mPointerIconWrapper.removeHoveringSpenCustomIcon();
				return true;
			} catch (PlatformException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	@Override
	public void run() {
		if (mPointerIconWrapper != null) {
			if (mIsSpenIconMore) {
				if (getIconType() != HOVERING_SPENICON_MORE) {
					setHoveringSpenIcon(HOVERING_SPENICON_MORE);
				}
			} else {
				if (getIconType() == HOVERING_SPENICON_MORE) {
					setHoveringSpenIcon(HOVERING_SPENICON_DEFAULT);
				}
			}
		}
	}
	
	/** Sets the custom hovering Spen */
	public void setCustomHoveringSpenIcon() {
		
		if (mPointerIconWrapper == null) {
			return;
		}
		
		// Cancels the pending update and clears the flag before the early returns, so a missing
		// point or tooltip stops repeated attempts until something is set again.
		mSetUpdateHander.removeMessages(0);
		mIsUpdated = false;
		
		if (mHoverPoint == null) {
			return;	
		}

		if (mHoverDrawable == null) {
			if (mToolTip == null) { 
				return; 
			}
			createPointDrawable();			
		}
			
		try {
			mIconType = HOVERING_SPENICON_CUSTOM;
			mPointerIconWrapper.setHoveringSpenIcon(mView, mHoverDrawable, mHoverPoint);
		} catch (PlatformException e) {
			e.printStackTrace();
		}
	}
	
	/** Sets the custom hovering Spen */
	public void setCustomHoveringSpenIcon(Drawable drawable, Point point) {
		if (mPointerIconWrapper != null) {
			try {
				mIconType = HOVERING_SPENICON_CUSTOM;
				mPointerIconWrapper.setHoveringSpenIcon(mView, drawable, point);
			} catch (PlatformException e) {
				e.printStackTrace();
			}
		}
	}
	
	/** Sets the system hovering Spen */
	public void setHoveringSpenIcon(int iconType) {
		if (mPointerIconWrapper != null) {
			try {
				mIconType = iconType;
				mPointerIconWrapper.setHoveringSpenIcon(mContext, mView, iconType);
			} catch (PlatformException e) {
				e.printStackTrace();
			}	
		}
	}
	
	/** Sets the pen hover point */
	public synchronized void setPenHoverPoint(String penName) {
		if (mHoverPoint == null) {
			mHoverPoint = new Point();
		}
		
		// Reschedules the update so the new hotspot is applied on a later hover move.
		mSetUpdateHander.removeMessages(0);
		mSetUpdateHander.sendEmptyMessageDelayed(0 , SET_UPDATE_DELAY);

		if (penName == null) { 
			mHoverPoint.set(50, 50); 
		} else if (penName.compareTo("com.samsung.android.sdk.pen.pen.preload.Eraser") == 0) {
			mHoverPoint.set(50, 50);
		} else {
			// Other pens use 50, 100 above API 23 and 30, 50 otherwise; null names and the eraser
			// use 50, 50.
			if (Build.VERSION.SDK_INT > 23) {
				mHoverPoint.set(50, 100);
			} else {
				mHoverPoint.set(30, 50);
			}
		}
	}
	
	/** The hovering pen pointer image */
	public void setPointerDrawable(final Drawable dSetDrawable) {
		if (mPointerIconWrapper != null) {
			// A null drawable also drops the tooltip, so getPointerDrawable cannot rebuild an
			// icon.
			if (dSetDrawable == null) {
				mToolTip = null;
			}
			mHoverDrawable = dSetDrawable;
			mSetUpdateHander.removeMessages(0);
			mSetUpdateHander.sendEmptyMessageDelayed(0 , SET_UPDATE_DELAY);
		}
	}
	
	public void setPointerDrawable(final SpenToolTip toolTip, final String penName, final int color, final float size) {
		// Clears the drawable so it is rebuilt from these values; unlike the other setter, this
		// runs even without a PointerIconWrapper.
		mHoverDrawable = null;
		mToolTip = toolTip;
		mPenName = penName;
		mPenColor = color;
		mPenSize = size;
		mSetUpdateHander.removeMessages(0);
		mSetUpdateHander.sendEmptyMessageDelayed(0 , SET_UPDATE_DELAY);
	}
	
	public void setSpenIconMore(boolean isSpenIconMore) {
		if (mPointerIconWrapper != null) {
			mIsSpenIconMore = isSpenIconMore;
			// run executes later on this handler's thread and changes the icon only when the type
			// must switch.
			post(this);
		}
	}
}
