/*
 * A SurfaceView that hosts a native drawing canvas, identified by the handle nativeSimple. On top
 * of it sit Java-side gestures, a scroll bar, a hover pointer, haptic sound and an optional
 * object-selection control. construct creates the native object and wires the helper listeners;
 * HolderCallback feeds surface events, onLayout supplies the screen size, and setPageDoc binds the
 * page that sizing and capture depend on. Touches pass through the drawing flags, an open control,
 * the pre-touch listener, haptics, the gesture detectors and scroll bar, the native canvas, and
 * finally the client touch listener. Most methods become no-ops or return defaults once close()
 * has reset nativeSimple to 0.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Toast;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.util.SpenEngineUtil;
import com.samsung.android.sdk.pen.util.SpenError;

import java.util.ArrayList;

public class SpenSimpleSurfaceView extends SurfaceView implements SpenSimpleViewInterface {
    /**
     * Capture flag bits. The three foreground bits combine into CAPTURE_FOREGROUND_ALL, and
     * together with the two background bits into CAPTURE_ALL; capturePage passes the chosen flags
     * to Native_capturePage.
     */
    private final static int CAPTURE_STROKE = 0x00000001;
    private final static int CAPTURE_TEXTBOX = 0x00000010;
    private final static int CAPTURE_IMAGE = 0x0000100;

    public final static int CAPTURE_BACKGROUND_COLOR = 0x10000000;
    public final static int CAPTURE_BACKGROUND_IMAGE = 0x01000000;
    public final static int CAPTURE_FOREGROUND_ALL = (CAPTURE_STROKE | CAPTURE_IMAGE | CAPTURE_TEXTBOX);
    public final static int CAPTURE_ALL = (CAPTURE_BACKGROUND_COLOR | CAPTURE_BACKGROUND_IMAGE | CAPTURE_FOREGROUND_ALL);
    final static String TAG = "SpenSimpleSurfaceView";

    /**
     * Handle to the native canvas object. It is 0 when creation failed or after close() finalized
     * it, and nearly every method checks it first.
     */
    long nativeSimple;
    /**
     * Page bound by setPageDoc. Canvas width and height are read from it and are 0 while it is
     * null, which feeds into capture sizes, zoom limits and double-tap targets.
     */
    SpenPageDoc mPageDoc;
    /**
     * The open selection control, added to the parent view in setControl.
     * BaseControlListener.onClosed sets it back to null.
     */
    SpenControlBase mControl;
    SpenZoomAnimation mSpenZoomAnimation;

    private HolderCallback mHolderCallback = null;

    /**
     * View size taken from onLayout. captureCurrentView throws while either value is still 0.
     */
    int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * Offset and size of the visible canvas frame inside the view, computed by onZoom. The frame
     * is centred on any axis where the zoomed canvas is smaller than the screen. Touches are
     * shifted by the start offset before they reach the gesture detectors.
     */
    int mScreenStartX = 0;
    int mScreenStartY = 0;
    int mRtoCvsItstFrmWidth = 0;
    int mRtoCvsItstFrmHeight = 0;
    /**
     * Last value reported to the background color change listener, so onChanged fires only when
     * the value flips. It starts as true.
     */
    private boolean mMagicPenEnabled = true;

    /**
     * mIsSkipTouch is set on ACTION_DOWN when the event arrives late relative to its down time.
     * mTouchProcessingTime holds how long the previous touch pass took and widens that lateness
     * allowance.
     */
    private boolean mIsSkipTouch = true;
    private long mTouchProcessingTime = 0;
    private SpenScrollBar mScroll = null;
    private GestureDetector mGestureDetector = null;
    /**
     * Package-visible so OnGestureListener can forward flings to it.
     */
    SpenSmartScaleGestureDetector mSmartScaleGestureDetector = null;
    /**
     * Package-visible so BaseControlListener can hand the current pointer drawable to the control.
     */
    SpenHoverPointerIconWrapper mHoverPointer = null;
    private SpenToolTip mToolTip = null;
    private boolean mIsToolTip = false;
    private SpenHapticSound mSpenHapticSound;
    private DetachReceiver mDetachReceiver = null;

    /**
     * Stretch state from setForceStretchView. mStretchRatio is the stretch size divided by the
     * canvas size on each axis, and stays (1, 1) until a stretch is set while a page with nonzero
     * size is bound.
     */
    boolean mIsStretch = false;
    private int mStretchWidth = 0;
    private int mStretchHeight = 0;
    PointF mStretchRatio = new PointF(1f, 1f);

    /**
     * Set by OnPreTouch on a down with the matching tool action and cleared by OnPostTouch on up,
     * cancel or a second pointer. While eraser drawing is set, setToolTypeAction and
     * setEraserSettingInfo return early. While stroke drawing is set, a change of action cancels
     * the stroke.
     */
    private boolean mIsStrokeDrawing = false;
    private boolean mIsEraserDrawing = false;
    /**
     * Becomes true in setControl so the rest of the gesture that opened the control keeps going to
     * the control until its ACTION_UP. It is reset on every new down.
     */
    private boolean mIsControlSelect = false;
    /**
     * Objects of the current selection. onSelectObject compares an incoming list against it to
     * ignore re-selecting the same objects.
     */
    private ArrayList mSelectObjectList;

    private SpenSettingViewPenInterface.SpenBackgroundColorChangeListener mBackgroundColorChangeListener = null;
    private SpenPenChangeListener mPenChangeListener = null;
    private SpenRemoverChangeListener mRemoverChangeListener = null;
    private SpenColorPickerListener mColorPickerListener = null;
    private SpenTouchListener mTouchListener = null;
    private SpenTouchListener mPreTouchListener = null;
    private SpenSelectionChangeListener mSelectionChangeListener = null;
    /**
     * Listener fields without private access are read by the helper classes at event time, so
     * replacing one takes effect on the next event.
     */
    SpenLongPressListener mLongPressListener = null;
    private SpenZoomListener mZoomListener = null;
    SpenPenDetachmentListener mPenDetachmentListener = null;
    SpenControlListener mControlListener = null;
    OrientationEventListener mOrientationListener = null;
    private SpenEraserChangeListener mEraserChangeListener = null;
    SpenZoomAnimationListener mZoomAnimationListener = null;
    private SpenSetPageDocListener mSpenSetPageDocListener = null;

    public SpenSimpleSurfaceView(Context context) {
        super(context);
        construct(context);
    }

    public SpenSimpleSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        construct(context);
    }

    public SpenSimpleSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        construct(context);
    }

    private static native long Native_init();

    private static native boolean Native_construct(long nativeObject, Context context, SpenSimpleSurfaceView view);

    private static native void Native_finalize(long nativeObject);

    private static native boolean Native_setPageDoc(long nativeObject,
                                                    SpenPageDoc pageDoc, boolean needToCreate);

    private static native boolean Native_setTransparentBackgroundColor(long nativeObject, boolean isOpaque, int color);

    private static native boolean Native_setTransparentBackgroundImage(long nativeObject, Bitmap bitmap, int mode);

    private static native boolean Native_capturePage(long nativeObject, Bitmap bitmap, int flag);

    private static native boolean Native_captureCurrentView(long nativeObject, Bitmap bitmap, boolean flag);

    private static native boolean Native_onTouch(long nativeObject, MotionEvent motionEvent, int toolType);

    private static native void Native_setToolTypeAction(long nativeObject, int toolType, int action);

    private static native int Native_getToolTypeAction(long nativeObject, int toolType);

    private static native void Native_setScreenSize(long nativeObject, int width, int height);

    static native void Native_setScreenOrientation(long nativeObject, int orientation);

    static native boolean Native_surfaceChanged(long nativeObject, Surface surface, int width, int height);

    static native void Native_surfaceDestroyed(long nativeObject);

    static native boolean Native_surfaceCreated(long nativeObject, Surface surface);

    private static native void Native_setPan(long nativeObject, float x, float y, boolean needToRender);

    private static native void Native_getPan(long nativeObject, PointF outPoint);

    private static native void Native_setZoom(long nativeObject, float x, float y, float zoomRatio);

    private static native float Native_getZoomRatio(long nativeObject);

    private static native float Native_getMinZoomRatio(long nativeObject);

    private static native float Native_getMaxZoomRatio(long nativeObject);

    private static native boolean Native_setMinZoomRatio(long nativeObject, float min);

    private static native boolean Native_setMaxZoomRatio(long nativeObject, float max);

    private static native void Native_enableZoom(long nativeObject, boolean flag);

    private static native boolean Native_isZoomable(long nativeObject);

    private static native void Native_setBlankColor(long nativeObject, int color);

    private static native int Native_getBlankColor(long nativeObject);

    private static native void Native_update(long nativeObject);

    private static native void Native_cancelStroke(long nativeObject);

    private static native boolean Native_setPenStyle(long nativeObject, String name);

    private static native String Native_getPenStyle(long nativeObject);

    private static native void Native_setPenSize(long nativeObject, float size);

    private static native float Native_getPenSize(long nativeObject);

    private static native void Native_setPenColor(long nativeObject, int color);

    private static native int Native_getPenColor(long nativeObject);

    private static native void Native_setEraserType(long nativeObject, int type);

    private static native int Native_getEraserType(long nativeObject);

    private static native void Native_setEraserSize(long nativeObject, float size);

    private static native float Native_getEraserSize(long nativeObject);

    private static native void Native_setRemoverType(long nativeObject, int type);

    private static native int Native_getRemoverType(long nativeObject);

    private static native void Native_setRemoverSize(long nativeObject, float size);

    private static native float Native_getRemoverSize(long nativeObject);

    private static native void Native_setSelectionType(long nativeObject, int type);

    private static native int Native_getSelectionType(long nativeObject);

    private static native void Native_enablePenCurve(long nativeObject, boolean value);

    private static native boolean Native_isPenCurve(long nativeObject);

    private static native void Native_setAdvancedPenSetting(long nativeObject, String s);

    private static native String Native_getAdvancedPenSetting(long nativeObject);

    private static native boolean Native_setForceStretchView(long nativeObject,
                                                             boolean isForceStretchView, int viewWidth,
                                                             int viewHeight);

    private static native boolean Native_updateUndo(long nativeObject,
                                                    SpenPageDoc.HistoryUpdateInfo[] userData, int status);

    private static native boolean Native_updateRedo(long nativeObject,
                                                    SpenPageDoc.HistoryUpdateInfo[] userData, int status);

    /**
     * The native object is created and constructed first, and either failure throws an unchecked
     * error. The helpers below are therefore built only for a live native object. The
     * SurfaceHolder callback is registered before the pixel format is set.
     */
    private void construct(Context context) {
        nativeSimple = Native_init();
        Log.d(TAG, "nativeSimple = " + nativeSimple);
        if (nativeSimple == 0) {
            SpenError.ThrowUncheckedException(8,
                    " : nativeSimple must not be null");
            return;
        }

        if (!Native_construct(nativeSimple, context, this)) {
            SpenError.ThrowUncheckedException(SpenError.getError());
        }

        mSpenHapticSound = new SpenHapticSound(context);
        mScroll = new SpenScrollBar(context);
        mHoverPointer = new SpenHoverPointerIconWrapper(context, this);
        mToolTip = new SpenToolTip(context);
        mGestureDetector = new GestureDetector(context, new OnGestureListener(this));
        mGestureDetector.setOnDoubleTapListener(new OnDoubleTapListener(this));
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        mSmartScaleGestureDetector = new SpenSmartScaleGestureDetector(context, metric.densityDpi);
        mSmartScaleGestureDetector.setListener(new OnSmartScaleGestureDetectorListener(this));

        SurfaceHolder holder = getHolder();
        mHolderCallback = new HolderCallback(this);
        holder.addCallback(mHolderCallback);
        holder.setFormat(PixelFormat.RGBA_8888);

        // The anonymous listener ignores the sensor angle and always sends Display.getRotation(),
        // so the native side only learns the rotation the window system has applied.
        mOrientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int iAngle) {
                if (nativeSimple != 0) {
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    Native_setScreenOrientation(nativeSimple, display.getRotation());
                }
            }
        };
        mOrientationListener.enable();
        // Called once right after enabling so the native side gets the current rotation before any
        // sensor event arrives.
        mOrientationListener.onOrientationChanged(0);

        mSpenZoomAnimation = new SpenZoomAnimation(new OnZoomAnimationListener(this));
    }

    /**
     * Looks up a string by name in the resources of the package named by
     * Spen.getSpenPackageName(). Returns null when that package is not installed or the name
     * resolves to identifier 0.
     */
    private String getResourceString(String name) {
        try {
            Context context = getContext();
            PackageManager pm = context.getPackageManager();
            Resources res = pm.getResourcesForApplication(Spen.getSpenPackageName());
            int nId = res.getIdentifier(name, "string", Spen.getSpenPackageName());
            return (nId != 0) ? res.getString(nId) : null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The listener receives the arguments reordered as (color, x, y).
     */
    private void onColorPickerChanged(int x, int y, int color) {
        Log.d(TAG, "onColorPickerChanged color" + color);
        if (mColorPickerListener != null) {
            mColorPickerListener.onChanged(color, x, y);
        }
    }

    /**
     * Hands the listener the page currently held in mPageDoc; displayOption is not passed on.
     */
    private void onPageDocCompleted(int displayOption) {
        Log.d(TAG, "onPageDocCompleted");
        if (mSpenSetPageDocListener != null) {
            mSpenSetPageDocListener.onCompleted(mPageDoc);
        }
    }

    /**
     * Opens a selection control for a list of objects. A list of more than one object gets a
     * SpenControlList; a single stroke gets a SpenControlStroke. The client's onCreated may fill
     * menuList and ctrlStyleList or veto the control. Returns true when a control was opened or
     * the client vetoed it, and false when nothing was opened.
     */
    private boolean onSelectObject(ArrayList objectList, int viewMode,
                                   int type, float x, float y, int index) {
        Log.d(TAG, "onSelectObject");
        // With type 0 and a control already showing an equal list (ArrayList.equals compares
        // element by element), the selection is a no-op that returns false.
        if (type == 0 && mControl != null && mSelectObjectList != null) {
            if (mSelectObjectList.equals(objectList)) {
                return false;
            }
        }

        if (mControl != null) {
            // An open control that is not touch-enabled blocks the new selection. Otherwise it is
            // closed before the new control is built.
            if (!mControl.isTouchEnabled()) {
                return false;
            }
            closeControl();
        }

        if ((mSelectObjectList != null) && !mSelectObjectList.isEmpty()) {
            mSelectObjectList.clear();
        }
        mSelectObjectList = objectList;

        if (objectList == null) {
            Log.d(TAG, "onSelectObject ObjectList is nulll");
            return false;
        }

        if (objectList.size() == 0) {
            Log.d(TAG, "onSelectObject : selected list size is zero.");
            return false;
        }

        // Holds per-object rectangles in screen coordinates plus their union. menuList and
        // ctrlStyleList start empty and are handed to the client in onCreated for filling.
        ArrayList rectlist = new ArrayList();
        ArrayList menuList = new ArrayList();
        ArrayList ctrlStyleList = new ArrayList();

        PointF pointF = new PointF(x, y);
        RectF rectF = new RectF();
        // Rect.union skips an empty source and replaces an empty target, so starting from (0, 0,
        // 0, 0) yields the exact bounds of all rectangles.
        Rect mergedRect = new Rect(0, 0, 0, 0);

        Log.d(TAG, "onSelectObject : objectList.size() =" + objectList.size());
        for (int i = 0; i < objectList.size(); i++) {
            SpenObjectBase object = (SpenObjectBase) objectList.get(i);
            // A single null entry aborts the whole selection, even after earlier rectangles were
            // computed.
            if (object == null) {
                Log.d(TAG, "onSelectObject : object is null.");
                return false;
            }

            Rect rect = new Rect();
            PointF panPoint = getPan();
            if (panPoint != null) {
                // Converts each object's document rectangle to screen space using the current pan
                // and zoom. rectF is reused but rounded into a fresh Rect per object. When getPan
                // returns null, that object gets no rectangle.
                SpenEngineUtil.relativeCoordinate(rectF, object.getRect(), panPoint.x, panPoint.y, getZoomRatio());
                rectF.round(rect);
                rectlist.add(rect);
                mergedRect.union(rect);
            }
        }

        Log.d(TAG, "onSelectObject : boundaryRect finished");

        // Style 0 is the default, so index 0 always exists when the style is read back; the client
        // may replace it in onCreated.
        ctrlStyleList.add(0);

        if (objectList.size() > 1) {
            // When the client's onCreated returns false, the method stops but still returns true,
            // so the selection counts as handled with no control opened.
            if (mControlListener != null && !mControlListener.onCreated(objectList,
                    rectlist, menuList, ctrlStyleList, type, pointF)) {
                return true;
            }

            // The page selection is written only if nothing is selected yet. An object outside the
            // current layer, or a page that is not loaded, cancels with false.
            if (mPageDoc.getSelectedObjectCount() == 0) {
                try {
                    mPageDoc.selectObject(objectList);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "selectObject : object is not in current layer");
                    return false;
                } catch (IllegalStateException e) {
                    Log.e(TAG, "selectObject : pageDoc is not loaded");
                    return false;
                }
            }

            // The multi-object control is configured from the style and menu left in the lists
            // after onCreated.
            SpenControlList control = new SpenControlList(getContext(), mPageDoc);
            control.setStyle((Integer) ctrlStyleList.get(0));
            control.setContextMenu(menuList);
            control.setObject(objectList);
            setControl(control);
            return true;
        }

        SpenObjectBase object = (SpenObjectBase) objectList.get(0);

        if (mPageDoc.getSelectedObjectCount() == 0) {
            try {
                mPageDoc.selectObject(object);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "selectObject : object is not in current layer");
                return false;
            } catch (IllegalStateException e) {
                Log.e(TAG, "selectObject : pageDoc is not loaded");
                return false;
            }

        }

        SpenControlBase control = null;
        // Only type 1, handled as a stroke, gets a control here. Any other type leaves control
        // null, so the method returns false unless the client vetoes. The page selection made
        // above stays in place either way.
        switch (object.getType()) {
            case 1:
                Log.d(TAG, "TYPE_STROKE");
                control = new SpenControlStroke(getContext(), mPageDoc);
                ((SpenControlStroke) control).setObject((SpenObjectStroke) object);
                break;
            default:
                Log.e(TAG, "Do not support object in SpenSimpleSurfaceView");
                break;
        }

        // On the single-object path the client is asked after the control is built, so an
        // unsupported type still produces an onCreated call.
        if (mControlListener != null && !mControlListener.onCreated(objectList,
                rectlist, menuList, ctrlStyleList, type, pointF)) {
            return true;
        }

        if (control != null) {
            control.setStyle((Integer) ctrlStyleList.get(0));
            control.setContextMenu(menuList);
            // The control takes focus. Whenever it regains focus, it is sent a synthetic
            // DPAD_RIGHT key-down.
            control.setFocusable(true);
            control.requestFocus();
            control.setNextFocusDownId(240784);
            control.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && mControl != null) {
                        mControl.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
                    }
                }
            });

            setControl(control);
            return true;
        }
        return false;
    }

    private void onShowRemoverMessage() {
        Log.d(TAG, "onShowRemoverMessage");
        Toast.makeText(getContext(), getResourceString("pen_string_unable_to_erase_heavy_lines"), Toast.LENGTH_SHORT).show();
    }

    /**
     * Routes touches to an open control. Returns false, letting the normal path run, when there is
     * no control, it is not touch-enabled, or its style is 3. Otherwise returns true and the event
     * counts as consumed. While mIsControlSelect is set, events go to the control up to ACTION_UP;
     * outside that state, an up (or action 212) closes the control.
     */
    private boolean onTouchControl(MotionEvent motionEvent, int toolType) {
        boolean result = true;

        int actionMasked = motionEvent.getActionMasked();

        // A down (or action 211) always ends the pass-through state. Only the gesture already in
        // progress when setControl ran is forwarded to the control.
        if ((actionMasked == MotionEvent.ACTION_DOWN) || (actionMasked == 211)) {
            mIsControlSelect = false;
        }

        if ((mControl == null) || !mControl.isTouchEnabled() || mControl.getStyle() == 3) {
            return false;
        }

        if (mIsControlSelect) {
            if (actionMasked == MotionEvent.ACTION_UP) {
                mIsControlSelect = false;
            }
            mControl.onTouchEvent(motionEvent);
            // After forwarding, the event is relabelled ACTION_MOVE, so the gesture detector never
            // sees the up of a gesture the control handled.
            motionEvent.setAction(MotionEvent.ACTION_MOVE);
        } else {
            if ((actionMasked == MotionEvent.ACTION_UP) || (actionMasked == 212)) {
                closeControl();
            }
        }

        // The shift to frame-relative coordinates is not undone here; onTouchEvent returns right
        // after this method reports true.
        motionEvent.offsetLocation(-mScreenStartX, -mScreenStartY);
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(motionEvent);
        }

        return result;
    }

    /**
     * Recomputes scroll limits and the visible frame for a zoom ratio, then pushes them to the
     * scroll bar, the smart-scale detector, haptics and the zoom listener. Example with canvas
     * 1000x1500, screen 1080x1920 and zoom 2: limits are 1000-540=460 and 1500-960=540, the zoomed
     * view is 2000x3000, and the frame is clipped to 1080x1920 at (0, 0). At zoom 0.5 both limits
     * clamp to 0, the view is 500x750, and the frame starts at (290, 585).
     */
    private void onZoom(float x, float y, float mZoomRatio) {
        float maxOffsetX = 0;
        float maxOffsetY = 0;
        int tmpViewHeight = 0;
        int tmpViewWidth = 0;

        // The largest pan, in canvas units, is the canvas extent minus the amount of canvas the
        // screen shows at this zoom. When stretched, the stretch size is used instead and the
        // result is divided back by the stretch ratio.
        maxOffsetX = getCanvasWidth() - (mScreenWidth / mZoomRatio);
        if (mIsStretch) {
            maxOffsetX = (mStretchWidth - (mScreenWidth / mZoomRatio)) / mStretchRatio.x;
        }

        if (maxOffsetX < 0) {
            maxOffsetX = 0;
        }
        maxOffsetY = getCanvasHeight() - (mScreenHeight / mZoomRatio);
        if (mIsStretch) {
            maxOffsetY = (mStretchHeight - (mScreenHeight / mZoomRatio)) / mStretchRatio.y;
        }

        if (maxOffsetY < 0) {
            maxOffsetY = 0;
        }

        tmpViewWidth = (int) (getCanvasWidth() * mZoomRatio);
        tmpViewHeight = (int) (getCanvasHeight() * mZoomRatio);
        if (mIsStretch) {
            tmpViewWidth = (int) (getCanvasWidth() * mZoomRatio * mStretchRatio.x);
            tmpViewHeight = (int) (getCanvasHeight() * mZoomRatio * mStretchRatio.y);
        }

        // The frame is the smaller of the zoomed canvas and the screen on each axis, and its start
        // centres it; integer truncation drops a half pixel on odd differences.
        mRtoCvsItstFrmWidth = (tmpViewWidth < mScreenWidth) ? tmpViewWidth : mScreenWidth;
        mRtoCvsItstFrmHeight = (tmpViewHeight < mScreenHeight) ? tmpViewHeight : mScreenHeight;
        mScreenStartX = (int) ((mScreenWidth - mRtoCvsItstFrmWidth) / 2.0f);
        mScreenStartY = (int) ((mScreenHeight - mRtoCvsItstFrmHeight) / 2.0f);

        mScroll.setDeltaValue(x, y, maxOffsetX, maxOffsetY, tmpViewWidth, tmpViewHeight);
        mScroll.setScreenInfo(mRtoCvsItstFrmWidth, mRtoCvsItstFrmHeight, mScreenStartX, mScreenStartY);
        mSmartScaleGestureDetector.onZoom(x, y, mZoomRatio);
        // Both the X and Y limits are passed to setLimitHeight.
        mSmartScaleGestureDetector.setLimitHeight(maxOffsetX, maxOffsetY);
        if (mSpenHapticSound != null) {
            mSpenHapticSound.setScreenInfo(mRtoCvsItstFrmWidth, mRtoCvsItstFrmHeight, mScreenStartX, mScreenStartY);
        }
        if (mZoomListener != null) {
            mZoomListener.onZoom(x, y, mZoomRatio);
        }
    }

    @Override
    public void cancelStroke() {
        if (nativeSimple != 0) {
            mIsStrokeDrawing = false;
            if (mSpenHapticSound != null) {
                mSpenHapticSound.cancelStroke();
            }
            Native_cancelStroke(nativeSimple);
        }
    }

    @Override
    public Bitmap captureCurrentView(boolean isIncludeSpenViewLayer) {
        if (nativeSimple == 0) {
            Log.e(TAG, "Native canvas is null!");
            return null;
        }

        if (mScreenWidth == 0 || mScreenHeight == 0) {
            Log.e(TAG, "Not yet to create view");
            SpenError.ThrowUncheckedException(4,
                    " : ScreenWidth or ScreenHeight is zero.");
            return null;
        }

        Bitmap bitmap = null;
        try {
            if (isIncludeSpenViewLayer == false) {
                bitmap = Bitmap.createBitmap(mRtoCvsItstFrmWidth, mRtoCvsItstFrmHeight,
                        Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight,
                        Bitmap.Config.ARGB_8888);
            }
            Native_captureCurrentView(nativeSimple, bitmap, isIncludeSpenViewLayer);
        } catch (Throwable e) {
            Log.e(TAG, "Failed to create bitmap");
            SpenError.ThrowUncheckedException(2,
                    " : fail createBitmap.");
        }

        return bitmap;
    }

    @Override
    public Bitmap capturePage(float scale, int captureFlag) {
        if (nativeSimple == 0) {
            Log.e(TAG, "Native canvas is null!");
            return null;
        }

        Bitmap capturedBitmap = null;
        try {
            final int width = getCanvasWidth();
            final int height = getCanvasHeight();
            final Bitmap oriBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            if (Native_capturePage(nativeSimple, oriBitmap, captureFlag)) {
                capturedBitmap = Bitmap.createScaledBitmap(oriBitmap, (int) (width * scale), (int) (height * scale), true);
            }
            if (oriBitmap != null && !oriBitmap.isRecycled()) {
                oriBitmap.recycle();
            }
        } catch (Throwable e) {
            Log.e(TAG, "Failed to create bitmap");
            SpenError.ThrowUncheckedException(2,
                    " : fail createBitmap.");
            return null;
        }
        return capturedBitmap;
    }

    @Override
    public void close() {
        if (mDetachReceiver != null) {
            getContext().unregisterReceiver(mDetachReceiver);
            mDetachReceiver = null;
        }
        if (nativeSimple != 0) {
            Native_finalize(nativeSimple);
            nativeSimple = 0;
        }
        if (mSpenHapticSound != null) {
            mSpenHapticSound.close();
            mSpenHapticSound = null;
        }
        getHolder().removeCallback(mHolderCallback);
        mHolderCallback = null;

        if (mOrientationListener != null) {
            mOrientationListener.disable();
            mOrientationListener = null;
        }
    }

    @Override
    public void closeControl() {
        if (nativeSimple != 0) {
            mSelectObjectList = null;
            if (mControl != null) {
                try {
                    mControl.close();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int getBlankColor() {
        if (nativeSimple == 0) {
            Log.e(TAG, "Native canvas is null!");
            return 0;
        }

        return Native_getBlankColor(nativeSimple);
    }

    @Override
    public int getCanvasHeight() {
        return (mPageDoc != null) ? mPageDoc.getHeight() : 0;
    }

    @Override
    public int getCanvasWidth() {
        return (mPageDoc != null) ? mPageDoc.getWidth() : 0;
    }

    @Override
    public SpenControlBase getControl() {
        return mControl;
    }

    @Override
    public SpenSettingEraserInfo getEraserSettingInfo() {
        if (nativeSimple == 0) {
            return null;
        }

        SpenSettingEraserInfo info = new SpenSettingEraserInfo();
        info.size = Native_getEraserSize(nativeSimple);
        info.type = Native_getEraserType(nativeSimple);

        return info;
    }

    /**
     * Top-left corner of the visible canvas frame inside the view, as last computed by onZoom.
     */
    public PointF getFrameStartPosition() {
        if (nativeSimple == 0) {
            return null;
        }

        return new PointF(mScreenStartX, mScreenStartY);
    }

    @Override
    public float getMaxZoomRatio() {
        if (nativeSimple == 0) {
            Log.e(TAG, "Native canvas is null!");
            return 0;
        }

        return Native_getMaxZoomRatio(nativeSimple);
    }

    @Override
    public float getMinZoomRatio() {
        if (nativeSimple == 0) {
            Log.e(TAG, "Native canvas is null!");
            return 0;
        }

        return Native_getMinZoomRatio(nativeSimple);
    }

    @Override
    public PointF getPan() {
        if (nativeSimple == 0) {
            Log.e(TAG, "Native canvas is null!");
            return null;
        }

        PointF pointF = new PointF();
        Native_getPan(nativeSimple, pointF);

        return pointF;
    }

    @Override
    public SpenSettingPenInfo getPenSettingInfo() {
        if (nativeSimple == 0) {
            return null;
        }

        SpenSettingPenInfo info = new SpenSettingPenInfo();
        info.name = Native_getPenStyle(nativeSimple);
        info.size = Native_getPenSize(nativeSimple);
        info.color = Native_getPenColor(nativeSimple);
        info.isCurvable = Native_isPenCurve(nativeSimple);
        info.advancedSetting = Native_getAdvancedPenSetting(nativeSimple);

        return info;
    }

    @Override
    public SpenSettingRemoverInfo getRemoverSettingInfo() {
        if (nativeSimple == 0) {
            return null;
        }

        SpenSettingRemoverInfo info = new SpenSettingRemoverInfo();
        info.type = Native_getRemoverType(nativeSimple);
        info.size = Native_getRemoverSize(nativeSimple);

        return info;
    }

    @Override
    public SpenSettingSelectionInfo getSelectionSettingInfo() {
        if (nativeSimple == 0) {
            return null;
        }

        SpenSettingSelectionInfo info = new SpenSettingSelectionInfo();
        info.type = Native_getSelectionType(nativeSimple);

        return info;
    }

    @Override
    public int getToolTypeAction(int toolType) {
        if (nativeSimple == 0) {
            Log.e(TAG, "Native canvas is null!");
            return 0;
        }
        return Native_getToolTypeAction(nativeSimple, toolType);
    }

    @Override
    public float getZoomRatio() {
        if (nativeSimple == 0) {
            Log.e(TAG, "Native canvas is null!");
            return 0;
        }
        return Native_getZoomRatio(nativeSimple);
    }

    @Override
    public boolean isScrollBarEnabled() {
        return mScroll.isScroll();
    }

    @Override
    public boolean isToolTipEnabled() {
        return mIsToolTip;
    }

    @Override
    public boolean isZoomable() {
        if (nativeSimple == 0) {
            return false;
        }

        return Native_isZoomable(nativeSimple);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ViewParent parent = getParent();
        if (parent != null) {
            if (mScroll != null && (mScroll.getParent() == null)) {
                ((ViewGroup) parent).addView(mScroll);
            }
        }
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        if (mIsToolTip && mHoverPointer != null) {
            mHoverPointer.onHoverEvent(event);

            if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                if (mControl != null) {
                    if (mControl.getObjectList() != null && mPageDoc != null) {
                        if (mPageDoc.isObjectContained((SpenObjectBase) mControl.getObjectList().get(0))) {
                            mControl.onCanvasHoverEnter();
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (nativeSimple != 0) {
            int width = r - l;
            int height = b - t;
            mScreenWidth = width;
            mScreenHeight = height;
            mScroll.setScreenSize(width, height);
            Native_setScreenSize(nativeSimple, width, height);
            super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (nativeSimple == 0) {
            return false;
        }

        long prev;
        long pretouch;
        long spenview;
        long posttouch;
        final int toolType = motionEvent.getToolType(0);
        int toolTypeAction = getToolTypeAction(toolType);

        OnPreTouch(motionEvent, toolTypeAction);

        // While a zoom animation runs, touches reach only the gesture detector, in frame
        // coordinates, and are consumed. The offset is not restored on this path.
        if (mSpenZoomAnimation != null && mSpenZoomAnimation.isWorking()) {
            motionEvent.offsetLocation(-mScreenStartX, -mScreenStartY);
            mGestureDetector.onTouchEvent(motionEvent);
            return true;
        }

        // OnPostTouch is skipped on this path, so any drawing flags set by OnPreTouch for this
        // event are cleared here.
        if (onTouchControl(motionEvent, toolTypeAction)) {
            mIsStrokeDrawing = false;
            mIsEraserDrawing = false;
            return true;
        }

        invalidate(0, 0, 0, 0);

        int action = (motionEvent.getAction() & MotionEvent.ACTION_MASK);

        if (action == MotionEvent.ACTION_DOWN) {
            // A stylus down with action 2 or 8 clears the hover pointer image while tool tips are
            // on.
            if (mIsToolTip && mHoverPointer != null) {
                if ((motionEvent.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) &&
                        ((toolTypeAction == 2) ||
                                (toolTypeAction == 8))) {
                    mHoverPointer.setPointerDrawable(null);
                }
            }
            // Example: a down handled 700 ms after its down time, following a 50 ms touch pass,
            // gives 700 > 650, so mIsSkipTouch becomes true. The processing time then restarts
            // from 0 for this event.
            long diffTime = SystemClock.uptimeMillis() - motionEvent.getDownTime();
            mIsSkipTouch = (diffTime > (600 + mTouchProcessingTime));

            if (mIsSkipTouch) {
                Log.v(TAG, "skiptouch action = " + action + " eventTime = " + motionEvent.getEventTime() + " downTime = " + motionEvent.getDownTime()
                        + " systemTime = " + SystemClock.uptimeMillis() + " diffTime = " + diffTime + " mTouchProcessingTime = " + mTouchProcessingTime);
            }

            mTouchProcessingTime = 0;
        }

        final long touch_process_start_time = prev = SystemClock.uptimeMillis();
        Log.v(TAG, "Performance touch process start");

        // A pre-touch listener that consumes the event ends handling before haptics, gestures and
        // the native canvas. OnPostTouch still runs, so an up still clears the drawing flags.
        if (mPreTouchListener != null && mPreTouchListener.onTouch(this, motionEvent)) {
            Log.v(TAG, "Performance pretouch listener has consumed action = " + action);
            OnPostTouch(motionEvent, toolTypeAction);
            return true;
        }

        pretouch = SystemClock.uptimeMillis();

        // When haptics consumes the event, the method returns without OnPostTouch, so flags set by
        // OnPreTouch remain.
        if (mSpenHapticSound != null && mSpenHapticSound.onTouchHaptic(motionEvent,
                toolTypeAction)) {
            return true;
        }

        motionEvent.offsetLocation(-mScreenStartX, -mScreenStartY);
        mGestureDetector.onTouchEvent(motionEvent);
        mSmartScaleGestureDetector.onTouchEvent(motionEvent);
        mScroll.onTouch(motionEvent);
        // The native canvas receives the event in view coordinates, so the shift is undone before
        // Native_onTouch.
        motionEvent.offsetLocation(mScreenStartX, mScreenStartY);
        Native_onTouch(nativeSimple, motionEvent, motionEvent.getToolType(0));
        OnPostTouch(motionEvent, toolTypeAction);

        spenview = SystemClock.uptimeMillis();
        motionEvent.offsetLocation(-mScreenStartX, -mScreenStartY);
        if (mTouchListener != null) {
            mTouchListener.onTouch(this, motionEvent);
        }
        posttouch = SystemClock.uptimeMillis();
        // The duration of this pass feeds the next ACTION_DOWN's lateness test.
        mTouchProcessingTime = SystemClock.uptimeMillis() - touch_process_start_time;

        Log.v(TAG, "Performance touch process end total = " + (SystemClock.uptimeMillis() - touch_process_start_time) + " ms" + " pretouch = " + (pretouch - prev) + " ms" + " spenview = " + (spenview - pretouch) + " ms" + " posttouch = " + (posttouch - spenview) + " ms" + " action = " + action);

        motionEvent.offsetLocation(mScreenStartX, mScreenStartY);
        return true;
    }

    /**
     * An up, a cancel or a second pointer going down ends any stroke or eraser drawing state.
     */
    private void OnPostTouch(MotionEvent motionEvent, int toolTypeAction) {
        final int action = motionEvent.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
                mIsStrokeDrawing = false;
                mIsEraserDrawing = false;
                break;
            default:
                break;
        }
    }

    /**
     * On down, actions 2 and 8 mark stroke drawing, and 3 and 4 mark eraser drawing. These are the
     * codes for which setToolTypeAction sets pen, eraser and remover pointer images.
     */
    private void OnPreTouch(MotionEvent motionEvent, int toolTypeAction) {
        final int action = motionEvent.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if ((toolTypeAction == 2) ||
                        (toolTypeAction == 8)) {
                    mIsStrokeDrawing = true;
                }
                if ((toolTypeAction == 3) ||
                        (toolTypeAction == 4)) {
                    mIsEraserDrawing = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged() - Start");
        if (hasFocus) {
            Log.d(TAG, "onWindowFocusChanged() - hasWindowFocus : true");
            if (mSpenHapticSound != null) {
                mSpenHapticSound.registerPensoundSolution();
            }
        } else {
            Log.d(TAG, "onWindowFocusChanged() - hasWindowFocus : false");
            if (mSpenHapticSound != null) {
                mSpenHapticSound.unregisterPensoundSolution();
            }
        }
        Log.d(TAG, "onWindowFocusChanged() - End");
    }

    @Override
    public void setBackground(Drawable background) {
        SpenError.ThrowUncheckedException(13, " : setBackground not supported");
    }

    @Override
    public void setBackgroundColor(int arg0) {
        SpenError.ThrowUncheckedException(13, " : setBackgroundColor not supported");
    }

    @Override
    public void setBackgroundColorChangeListener(Object inst, SpenSettingViewPenInterface.SpenBackgroundColorChangeListener settingViewBackgroundColorListener) {
        if (inst == null) {
            return;
        }
        Log.d(TAG, "setBackgroundColorListener");
        mBackgroundColorChangeListener = settingViewBackgroundColorListener;
        if (mPageDoc == null || mPageDoc.isValid() == false || mBackgroundColorChangeListener == null) {
            return;
        }

        boolean enable = (mPageDoc.getBackgroundColor() >> 24 & 0xff) == 255 | mPageDoc.hasBackgroundImage();
        Log.d(TAG, "Listener enable: " + enable + ", mMagicPenEnabled: " + mMagicPenEnabled);
        if (enable != mMagicPenEnabled) {
            mBackgroundColorChangeListener.onChanged(enable);
            mMagicPenEnabled = enable;
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        SpenError.ThrowUncheckedException(13, " : setBackgroundDrawable not supported");

    }

    @Override
    public void setBackgroundResource(int resid) {
        SpenError.ThrowUncheckedException(13, " : setBackgroundResource not supported");
    }

    @Override
    public void setBlankColor(int color) {
        if (nativeSimple != 0) {
            Native_setBlankColor(nativeSimple, color);
        }
    }

    @Override
    public void setColorPickerListener(SpenColorPickerListener listener) {
        mColorPickerListener = listener;
    }

    @Override
    public void setControl(SpenControlBase control) {
        if (control == null) {
            SpenError.ThrowUncheckedException(7, " control instance must not be null");
        }
        if (mControl != null) {
            mControl.close();
            mControl = null;
        }
        Log.d(TAG, "setControl");
        mIsControlSelect = true;
        mControl = control;
        mControl.setListener(new BaseControlListener(this));
        mControl.fit();

        // The selection list is taken from the control, so onSelectObject's duplicate check also
        // applies to controls set by the client.
        mSelectObjectList = mControl.getObjectList();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.addView(mControl);
        }
    }

    @Override
    public void setControlListener(SpenControlListener ctrllistener) {
        mControlListener = ctrllistener;
    }

    public void setDoubleTapZoomable(boolean isDoubleTapZoomable) {
        if ((nativeSimple != 0) && (mSpenZoomAnimation != null)) {
            mSpenZoomAnimation.setDoubleTapEnable(isDoubleTapZoomable);
        }
    }

    public void setEraserChangeListener(SpenEraserChangeListener listener) {
        // A listener passed after close() is ignored.
        if (nativeSimple != 0) {
            mEraserChangeListener = listener;
        }
    }

    @Override
    public void setEraserSettingInfo(SpenSettingEraserInfo info) {
        if (nativeSimple != 0) {
            if (mIsEraserDrawing || info == null) {
                return;
            }

            if (mIsToolTip && mHoverPointer != null && mToolTip != null) {
                if ((getToolTypeAction(MotionEvent.TOOL_TYPE_FINGER) != 5) &&
                        (getToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS) != 5) &&
                        (getToolTypeAction(MotionEvent.TOOL_TYPE_ERASER) != 5) &&
                        (getToolTypeAction(MotionEvent.TOOL_TYPE_MOUSE) != 5)) {
                    if (mIsStretch) {
                        mHoverPointer.setPointerDrawable(mToolTip.getDrawableEraserImage(info.size, mStretchRatio.x, mStretchRatio.y));
                    } else {
                        mHoverPointer.setPointerDrawable(mToolTip.getDrawableEraserImage(info.size));
                    }
                }
            }

            Native_setEraserType(nativeSimple, info.type);
            Native_setEraserSize(nativeSimple, info.size);

            if (mSpenHapticSound != null) {
                mSpenHapticSound.setEraserSize(Native_getEraserSize(nativeSimple));
            }

            if (mEraserChangeListener != null) {
                mEraserChangeListener.onChanged(info);
            }
        }
    }

    @Override
    public boolean setForceStretchView(boolean isStretch, int thumbnailWidth, int thumbnailHeight) {
        if (nativeSimple == 0) {
            return false;
        }

        mIsStretch = isStretch;
        mStretchWidth = thumbnailWidth;
        mStretchHeight = thumbnailHeight;
        if (mIsStretch) {
            float canvasWidth = getCanvasWidth();
            float canvasHeight = getCanvasHeight();

            if (canvasWidth > 0) {
                mStretchRatio.x = mStretchWidth / canvasWidth;
            }
            if (canvasHeight > 0) {
                mStretchRatio.y = mStretchHeight / canvasHeight;
            }
        }
        return Native_setForceStretchView(nativeSimple, isStretch, thumbnailWidth, thumbnailHeight);
    }

    @Override
    public void setLongPressListener(SpenLongPressListener listener) {
        mLongPressListener = listener;
    }

    @Override
    public boolean setMaxZoomRatio(float max) {
        if (nativeSimple == 0) {
            Log.e(TAG, "Native canvas is null!");
            return false;
        }

        return Native_setMaxZoomRatio(nativeSimple, max);
    }

    @Override
    public boolean setMinZoomRatio(float min) {
        if (nativeSimple == 0) {
            Log.e(TAG, "Native canvas is null!");
            return false;
        }

        return Native_setMinZoomRatio(nativeSimple, min);
    }

    @Override
    public boolean setPageDoc(SpenPageDoc pageDoc, boolean needToCreate) {
        if (nativeSimple == 0) {
            return false;
        }

        if (pageDoc == null) {
            Log.e(TAG, "setPageDoc is closed");
            Native_setPageDoc(nativeSimple, null, needToCreate);
            mPageDoc = null;
            return false;
        }

        if (pageDoc.equals(mPageDoc)) {
            Log.e(TAG, "setPageDoc is same");
            return true;
        }

        if (pageDoc.isValid() == false) {
            Log.e(TAG, "setPageDoc is closed");
            return false;
        }

        if (mSpenHapticSound != null) {
            mSpenHapticSound.registerPensoundSolution();
        }

        boolean ret = true;

        closeControl();
        // mPageDoc is assigned before the native call, so getCanvasWidth and getCanvasHeight
        // already report the new page during binding.
        mPageDoc = pageDoc;
        ret = Native_setPageDoc(nativeSimple, pageDoc, needToCreate);
        if (!ret) {
            Log.e(TAG, "setPageDoc failed");
            mPageDoc = null;
        } else {
            if (mPageDoc != null && mPageDoc.isValid() && mBackgroundColorChangeListener != null) {
                final boolean enable = (mPageDoc.getBackgroundColor() >> 24 & 0xff) == 255 | mPageDoc.hasBackgroundImage();
                Log.d(TAG, "setPageDoc enable: " + enable + ", mMagicPenEnabled: " + mMagicPenEnabled);
                if (enable != mMagicPenEnabled) {
                    mBackgroundColorChangeListener.onChanged(enable);
                    mMagicPenEnabled = enable;
                }
            }
        }

        return ret;
    }

    @Override
    public void setPan(PointF point) {
        if (nativeSimple != 0) {
            Native_setPan(nativeSimple, point.x, point.y, true);
        }
    }

    @Override
    public void setPenChangeListener(SpenPenChangeListener listener) {
        mPenChangeListener = listener;
    }

    @Override
    public void setPenDetachmentListener(SpenPenDetachmentListener listener) {
        mPenDetachmentListener = listener;
        if ((mPenDetachmentListener != null) && (mDetachReceiver == null)) {
            IntentFilter intFilter = new IntentFilter("com.samsung.pen.INSERT");
            intFilter.addAction("com.samsung.pen.INSERT");
            mDetachReceiver = new DetachReceiver(this);
            getContext().registerReceiver(mDetachReceiver, intFilter);
        }
    }

    @Override
    public void setPenSettingInfo(SpenSettingPenInfo info) {
        if (nativeSimple != 0) {
            if (info == null) {
                return;
            }

            if (mIsToolTip && mHoverPointer != null && mToolTip != null) {
                if ((getToolTypeAction(MotionEvent.TOOL_TYPE_FINGER) != 5) &&
                        (getToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS) != 5) &&
                        (getToolTypeAction(MotionEvent.TOOL_TYPE_ERASER) != 5) &&
                        (getToolTypeAction(MotionEvent.TOOL_TYPE_MOUSE) != 5)) {
                    mHoverPointer.setPointerDrawable(mToolTip.getDrawableImage(info.name, info.color, info.size));
                    if ((getToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS) == 2)
                            || (getToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS) == 8)) {
                        mHoverPointer.setPenHoverPoint(info.name);
                    }
                }
            }
            Native_setPenStyle(nativeSimple, info.name);
            Native_setPenColor(nativeSimple, info.color);
            Native_setPenSize(nativeSimple, info.size);
            Native_enablePenCurve(nativeSimple, info.isCurvable);
            Native_setAdvancedPenSetting(nativeSimple, info.advancedSetting);

            if (mSpenHapticSound != null) {
                mSpenHapticSound.setPenSize(info.name, Native_getPenSize(nativeSimple));
            }

            if (mPenChangeListener != null) {
                mPenChangeListener.onChanged(info);
            }
        }

    }

    @Override
    public void setPreTouchListener(SpenTouchListener listener) {
        mPreTouchListener = listener;
    }

    @Override
    public void setRemoverChangeListener(SpenRemoverChangeListener listener) {
        mRemoverChangeListener = listener;
    }

    @Override
    public void setRemoverSettingInfo(SpenSettingRemoverInfo info) {
        if (nativeSimple != 0) {
            if (info == null) {
                return;
            }

            if (mIsToolTip && mHoverPointer != null && mToolTip != null) {
                if ((getToolTypeAction(MotionEvent.TOOL_TYPE_FINGER) != 5) &&
                        (getToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS) != 5) &&
                        (getToolTypeAction(MotionEvent.TOOL_TYPE_ERASER) != 5) &&
                        (getToolTypeAction(MotionEvent.TOOL_TYPE_MOUSE) != 5)) {
                    if (info.type == 0) {
                        if (mIsStretch) {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(20.0f, mStretchRatio.x, mStretchRatio.y));
                        } else {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(20));
                        }

                    } else if (info.type == 1) {
                        if (mIsStretch) {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(40.0f, mStretchRatio.x, mStretchRatio.y));
                        } else {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(40));
                        }
                    }
                }
            }
            Native_setRemoverType(nativeSimple, info.type);
            Native_setRemoverSize(nativeSimple, info.size);

            if (mSpenHapticSound != null) {
                mSpenHapticSound.setRemoverSize(Native_getRemoverSize(nativeSimple));
            }

            if (mRemoverChangeListener != null) {
                mRemoverChangeListener.onChanged(info);
            }
        }
    }

    @Override
    public void setScrollBarEnabled(boolean isScroll) {
        mScroll.enableScroll(isScroll);

    }

    @Override
    public void setSelectionChangeListener(SpenSelectionChangeListener listener) {
        mSelectionChangeListener = listener;
    }

    @Override
    public void setSelectionSettingInfo(SpenSettingSelectionInfo info) {
        if (nativeSimple != 0) {
            if (info == null) {
                return;
            }

            if (mIsToolTip && mHoverPointer != null && mToolTip != null) {
                if ((getToolTypeAction(MotionEvent.TOOL_TYPE_FINGER) != 5) &&
                        (getToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS) != 5) &&
                        (getToolTypeAction(MotionEvent.TOOL_TYPE_ERASER) != 5) &&
                        (getToolTypeAction(MotionEvent.TOOL_TYPE_MOUSE) != 5)) {
                    mHoverPointer.setPointerDrawable(mToolTip.getDrawableSelectionImage(info.type));
                }
            }
            Native_setSelectionType(nativeSimple, info.type);

            if (mSelectionChangeListener != null) {
                mSelectionChangeListener.onChanged(info);
            }
        }
    }

    @Override
    public void setSetPageDocListener(SpenSetPageDocListener listener) {
        mSpenSetPageDocListener = listener;
    }

    @Override
    public void setToolTipEnabled(boolean isToolTip) {
        Log.d(TAG, "setToolTipEnabled=" + isToolTip);
        mIsToolTip = isToolTip;
    }

    @Override
    public void setToolTypeAction(int toolType, int action) {
        if (nativeSimple != 0) {
            if (mIsEraserDrawing) return;
            if (mIsStrokeDrawing && (action != getToolTypeAction(toolType))) {
                cancelStroke();
            }
            if (mIsToolTip && mHoverPointer != null && mToolTip != null) {
                if (action == 2
                        || action == 8) {
                    mHoverPointer.setPointerDrawable(mToolTip.getDrawableImage(Native_getPenStyle(nativeSimple), Native_getPenColor(nativeSimple),
                            Native_getPenSize(nativeSimple)));
                    mHoverPointer.setPenHoverPoint(Native_getPenStyle(nativeSimple));
                } else if (action == 3) {
                    mHoverPointer.setPointerDrawable(mToolTip.getDrawableEraserImage(20.0f));
                    mHoverPointer.setPenHoverPoint(null);
                } else if (action == 4) {
                    int remover_type = Native_getRemoverType(nativeSimple);
                    if (remover_type == 0) {
                        if (mIsStretch) {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(20.0f, mStretchRatio.x, mStretchRatio.y));
                        } else {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(20));
                        }

                    } else if (remover_type == 1) {
                        if (mIsStretch) {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(40.0f, mStretchRatio.x, mStretchRatio.y));
                        } else {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(40));
                        }
                    }
                    mHoverPointer.setPenHoverPoint(null);
                } else if (action == 6) {
                    mHoverPointer.setPointerDrawable(mToolTip.getDrawableSelectionImage(Native_getSelectionType(nativeSimple)));
                    mHoverPointer.setPenHoverPoint(null);
                } else if (action == 5) {
                    mHoverPointer.setPointerDrawable(mToolTip.getDrawableHoverImage());
                    mHoverPointer.setPenHoverPoint(null);
                } else {
                    mHoverPointer.setPointerDrawable(null);
                    mHoverPointer.setPenHoverPoint(null);
                }
            }
            mScroll.setToolTypeAction(toolType, action);
            Native_setToolTypeAction(nativeSimple, toolType, action);
        }
    }

    @Override
    public void setTouchListener(SpenTouchListener listener) {
        mTouchListener = listener;
    }

    @Override
    public boolean setTransparentBackgroundColor(boolean isOpaque, int color) {
        if (nativeSimple == 0) {
            return false;
        }

        return Native_setTransparentBackgroundColor(nativeSimple, isOpaque, color);
    }

    @Override
    public boolean setTransparentBackgroundImage(Bitmap origin, int mode) {
        if (nativeSimple == 0) {
            return false;
        }

        return Native_setTransparentBackgroundImage(nativeSimple, origin, mode);
    }

    @Override
    public void setZoom(float x, float y, float zoomRatio) {
        if (nativeSimple != 0) {
            Native_setZoom(nativeSimple, x, y, zoomRatio);
        }
    }

    public void setZoomAnimationListener(SpenZoomAnimationListener listener) {
        if (nativeSimple != 0) {
            mZoomAnimationListener = listener;
        }
    }

    @Override
    public void setZoomListener(SpenZoomListener listener) {
        mZoomListener = listener;
    }

    @Override
    public void setZoomable(boolean isEnabled) {
        if (nativeSimple != 0) {
            Native_enableZoom(nativeSimple, isEnabled);
        }
    }

    @Override
    public void update() {
        if (nativeSimple != 0) {
            Native_update(nativeSimple);
            if (mPageDoc == null || mPageDoc.isValid() == false || mBackgroundColorChangeListener == null) {
                return;
            }

            boolean enable = (mPageDoc.getBackgroundColor() >> 24 & 0xff) == 255 | mPageDoc.hasBackgroundImage();
            Log.d(TAG, "Update enable: " + enable + ", mMagicPenEnabled: " + mMagicPenEnabled);
            if (enable != mMagicPenEnabled) {
                mBackgroundColorChangeListener.onChanged(enable);
                mMagicPenEnabled = enable;
            }
        }
    }

    @Override
    public void updateRedo(SpenPageDoc.HistoryUpdateInfo[] userDataList) {
        if (nativeSimple != 0) {
            if (userDataList == null || userDataList.length == 0) {
                Log.e(TAG, "The parameter 'userDataList' cannot be null.");
                return;
            }
            closeControl();
            Native_updateRedo(nativeSimple, userDataList, userDataList.length);
        }
    }

    @Override
    public void updateUndo(SpenPageDoc.HistoryUpdateInfo[] userDataList) {
        if (nativeSimple != 0) {
            if (userDataList == null || userDataList.length == 0) {
                Log.e(TAG, "The parameter 'userDataList' cannot be null.");
                return;
            }
            closeControl();
            Native_updateUndo(nativeSimple, userDataList, userDataList.length);
        }
    }

}
