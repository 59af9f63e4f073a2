/*
 * Plays pen sounds through SmpsManager from stylus touch events. registerPensoundSolution must run
 * first: it checks platform support, creates the manager and resolves per-category pen indices,
 * and until then onTouchHaptic does nothing. The setters store pen, eraser and remover thickness
 * and the drawing frame bounds. onTouchHaptic reads these to pick the sound pen on each
 * ACTION_DOWN and passes in-frame events to generateSound. unregisterPensoundSolution, also
 * reached through close, destroys the manager.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import com.samsung.audio.SmpsManager;

class SpenHapticSound {
	private static final String TAG = "SpenHapticSound";

	private final static String penNamePencil = "com.samsung.android.sdk.pen.pen.preload.Pencil";
	private final static String penNameBrush = "com.samsung.android.sdk.pen.pen.preload.Brush";
	private final static String penNameChineseBrush = "com.samsung.android.sdk.pen.pen.preload.ChineseBrush";
	private final static String penNameObliquePen = "com.samsung.android.sdk.pen.pen.preload.ObliquePen";
	private final static String penNameInkPen = "com.samsung.android.sdk.pen.pen.preload.InkPen";
	private final static String penNameFountainPen = "com.samsung.android.sdk.pen.pen.preload.FountainPen";
	private final static String penNameMarker = "com.samsung.android.sdk.pen.pen.preload.Marker";
	private final static String penNameMagicPen =  "com.samsung.android.sdk.pen.pen.preload.MagicPen";

	private boolean bIsSupportPenSound = false;
	private SmpsManager mSmps = null;

	private final Context mContext;

	private float mPenSize;
	private float mEraserSize;
	private float mRemoverSize;
	private int mRatioFrameWidth;
	private int mRatioFrameHeight;
	private int mFrameStartX;
	private int mFrameStartY;
	/**
	 * These stay -1 until registration; activePen survives unregistering, so a re-registration
	 * restores the last chosen pen.
	 */
	private int mIndexPencil = -1;
	private int mIndexMarker = -1;
	private int mIndexBrush = -1;
	private int mIndexEraser = -1;
	private int activePen = -1;
    /**
     * Set by cancelStroke and cleared only by an ACTION_DOWN that passes the tool filter, so it
     * silences the rest of the current stroke.
     */
    private boolean mIsCancelStroke = false;
    private boolean mIsMultiTouch = false;
    private boolean mIsCancelTouch = true;

	public SpenHapticSound(Context context){
		this.mContext = context;
	}

	/**
	 * Maps a pen class name, or the literal "Eraser", to the divisor used to normalise thickness;
	 * any other name yields 0.
	 */
	private int convertPenNameToMaxThicknessValue(String inPenName){
		int maxValue = 0;
		if(inPenName.equals(penNameInkPen) || inPenName.equals(penNameObliquePen)){
			maxValue = 64;
		}else if(inPenName.equals(penNamePencil) || inPenName.equals(penNameFountainPen)){
			maxValue = 32;
		}else if(inPenName.equals(penNameBrush) || inPenName.equals(penNameChineseBrush)){
			maxValue = 80;
		}else if(inPenName.equals(penNameMarker)){
			maxValue = 108;
		}else if(inPenName.equals(penNameMagicPen) || inPenName.equals("Eraser")){
			maxValue = 100;
		}
		return maxValue;
	}

    public synchronized void cancelStroke() {
        mIsCancelStroke = true;
    }

    public void close() {
        unregisterPensoundSolution();
    }

    /**
     * Always returns false, so the event is never consumed.
     */
    public boolean onTouchHaptic(MotionEvent event, int toolType) {
        if (mSmps != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                mIsMultiTouch = true;
            }
            // DOWN first sets the cancel flag, and the DOWN check below clears it only for an
            // accepted tool, so a stroke begun with another tool stays silent; UP and CANCEL set
            // it so those events play no sound.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mIsMultiTouch = false;
                mIsCancelTouch = true;
            }
            // After a second pointer goes down, sound stops until the next DOWN, UP or CANCEL;
            // only tool types 2, 3, 4 and 8 pass.
            if (mIsMultiTouch || !(toolType == 2
                    || toolType == 8
                    || toolType == 3
                    || toolType == 4)) {
                return false;
            }

            float eventX = event.getX();
            float eventY = event.getY();

            if (action == MotionEvent.ACTION_DOWN) {
                mIsCancelStroke = false;
                mIsCancelTouch = false;
            }
            // Frame bounds are exclusive: with mFrameStartX 10 and mRatioFrameWidth 100, only x
            // strictly between 10 and 110 plays sound.
            if (mIsCancelTouch || mIsCancelStroke || eventX <= mFrameStartX || eventX >= mFrameStartX + mRatioFrameWidth
                    || eventY <= mFrameStartY || eventY >= mFrameStartY + mRatioFrameHeight || !bIsSupportPenSound) {
                return false;
            }

            // The sound pen and thickness are set once per stroke. Tool types 3 and 4 use the
            // eraser pen with the eraser or remover size over 100, so a remover size of 50 gives
            // 0.5; other tools use the pen chosen in setPenSize.
            if (action == MotionEvent.ACTION_DOWN) {
                switch (toolType) {
                    case 3:
                        mSmps.setActivePen(mIndexEraser);
                        mSmps.setThickness(mEraserSize / convertPenNameToMaxThicknessValue("Eraser"));
                        break;
                    case 4:
                        mSmps.setActivePen(mIndexEraser);
                        mSmps.setThickness(mRemoverSize / convertPenNameToMaxThicknessValue("Eraser"));
                        break;
                    default:
                        mSmps.setActivePen(activePen);
                        mSmps.setThickness(mPenSize);
                        break;
                }
            }

            Log.d(TAG, "generateSound() - " + activePen);
            mSmps.generateSound(event);
        }

        return false;
    }

	/**
	 * Reading SmpsManager.isSupport is where a device without the library fails, so each linkage
	 * error leaves support off. A manager is created only when none exists, so repeated calls keep
	 * the current one.
	 */
	public void registerPensoundSolution() {
		try{
			bIsSupportPenSound = SmpsManager.isSupport;
		}catch(UnsatisfiedLinkError e){
			Log.d(TAG,"Smps is disabled in this model - UnsatisfiedLinkError");
			bIsSupportPenSound = false;
			return;
		}catch(NoClassDefFoundError e){
			Log.d(TAG,"Smps is disabled in this model - NoClassDefFoundError");
			bIsSupportPenSound = false;
			return;
		}catch(ExceptionInInitializerError e){
			Log.d(TAG,"Smps is disabled in this model - ExceptionInInitializerError");
			bIsSupportPenSound = false;
			return;
		}catch(NoSuchFieldError e){
			Log.d(TAG,"Smps is disabled in this model - NoSuchFieldError");
			bIsSupportPenSound = false;
			return;
		}

		if(bIsSupportPenSound && mSmps == null){
			Log.d(TAG,"registerPensoundSolution() - Start");
			try{
				mSmps = new SmpsManager(mContext);
				if (mSmps != null) {
					mIndexPencil = mSmps.getPenIndex(1);
					mIndexMarker = mSmps.getPenIndex(2);
					mIndexBrush = mSmps.getPenIndex(3);
					mIndexEraser = mSmps.getPenIndex(4);
					// A pen chosen earlier takes priority; otherwise the pencil index is used if
					// the platform returned one.
					if(activePen != -1){
						mSmps.setActivePen(activePen);
					} else if (mIndexPencil != -1) {
						activePen = mIndexPencil;
						mSmps.setActivePen(activePen);
					}

					Log.d(TAG,"registerPensoundSolution() - Success");
				}
			}catch(SecurityException e){
				bIsSupportPenSound = false;
				Log.d(TAG,"Smps is disabled in this model - SecurityException");
				Log.d(TAG,""+e.getMessage());
			}
		}
	}

	public synchronized void setEraserSize(float size) {
		mEraserSize = size;
	}

	/**
	 * Does nothing before registration. Names outside the known groups keep the previous
	 * activePen. Thickness is size over the per-pen maximum: Marker at size 54 gives 54 / 108 =
	 * 0.5.
	 */
	public synchronized void setPenSize(String penClassName, float size) {
		int originalIconThickness = 0;

		if(bIsSupportPenSound && mSmps != null){
			if(penClassName.equals(penNameInkPen) ||
			penClassName.equals(penNamePencil) ||
			penClassName.equals(penNameFountainPen) ||
			penClassName.equals(penNameObliquePen)){
				activePen = mIndexPencil;
			}else if(penClassName.equals(penNameBrush) || penClassName.equals(penNameChineseBrush)){
				activePen = mIndexBrush;
			}else if(penClassName.equals(penNameMarker) || penClassName.equals(penNameMagicPen)){
				activePen = mIndexMarker;
			}

			mSmps.setActivePen(activePen);

			originalIconThickness = convertPenNameToMaxThicknessValue(penClassName);

			float finalIconThickness = size/originalIconThickness;

			mPenSize = finalIconThickness;
			mSmps.setThickness(mPenSize);
		}
	}

	public synchronized void setRemoverSize(float size) {
		mRemoverSize = size;
	}

	/**
	 * Start offsets are stored only when width or height changes, so moving the frame without
	 * resizing it keeps the old start.
	 */
	public synchronized void setScreenInfo(int width, int height, int startX, int startY){
		if(mRatioFrameWidth != width || mRatioFrameHeight != height){
			mRatioFrameWidth = width;
			mRatioFrameHeight = height;
			mFrameStartX = startX;
			mFrameStartY = startY;
		}
	}

	/**
	 * Nulling mSmps lets a later registerPensoundSolution create a new manager.
	 */
	public synchronized void unregisterPensoundSolution() {
		if(bIsSupportPenSound && mSmps != null){
			Log.d(TAG,"unregisterPensoundSolution() - Start");
			mSmps.onDestroy();
			mSmps = null;
			Log.d(TAG,"unregisterPensoundSolution() - End");
		}
	}

}
