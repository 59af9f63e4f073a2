/*
 * A custom Android View that puts a native drawing engine, reached through the long handle
 * nativeSimple, on screen and feeds it input. The engine draws into two page-sized ARGB bitmaps,
 * the canvas layer and the floating layer, that this view allocates. onDraw scales both to the
 * current zoom and pan and centers them in the view, filling any margin with a blank color. Touch
 * events pass through a fixed chain: zoom animation, selection control, pre-touch listener,
 * haptics, then the gesture, scale and scroll helpers and the engine. Native_construct is handed
 * this view, and the private on* methods keep the Java zoom, redraw and selection state in step
 * with the engine. Construction must succeed, onLayout supplies the screen size, setPageDoc
 * allocates the layers, and close releases everything, after which most methods do nothing.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface.SpenBackgroundColorChangeListener;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc.HistoryUpdateInfo;
import com.samsung.android.sdk.pen.util.SpenEngineUtil;
import com.samsung.android.sdk.pen.util.SpenError;

import java.util.ArrayList;

public class SpenSimpleView extends View implements SpenSimpleViewInterface {
   private static final String TAG = "SpenSimpleView";
   /**
    * Each capture flag sits in its own bit, so OR-ing them never collides: the foreground mask is
    * 1 | 16 | 256 = 273, and CAPTURE_ALL adds 1 << 24 and 1 << 28 for 285212945 in all.
    */
   private static final int CAPTURE_STROKE = 1;
   private static final int CAPTURE_TEXTBOX = 16;
   private static final int CAPTURE_IMAGE = 256;
   /**
    * 前景を含むcaptureの（ストローク, オブジェクト）
    */
   public static final int CAPTURE_FOREGROUND_ALL = CAPTURE_STROKE | CAPTURE_TEXTBOX | CAPTURE_IMAGE;
   /**
    * 透明背景画像を含むcaptureのフラグ
    */
   public static final int CAPTURE_BACKGROUND_IMAGE = 1 << 24;
   /**
    * 透明背景色を含むcaptureのフラグ
    */
   public static final int CAPTURE_BACKGROUND_COLOR = 1 << 28;
   /**
    * 背景を含むcaptureのフラグ
    */
   public static final int CAPTURE_ALL = CAPTURE_FOREGROUND_ALL
           | CAPTURE_BACKGROUND_IMAGE | CAPTURE_BACKGROUND_COLOR;

   /**
    * Handle from Native_init; 0 means construction failed or close() has run. Almost every public
    * method tests it first and does nothing or returns a default (null, 0, false) when it is 0.
    */
   long nativeSimple;
   /**
    * Page shown by the engine; null before setPageDoc, after setPageDoc(null, ...) or after the
    * engine rejected a page. getCanvasWidth/Height report 0 while it is null.
    */
   SpenPageDoc mPageDoc;
   /**
    * View size from onLayout. mScreenStartX/Y is the top-left of the page frame inside the view,
    * non-zero only when the scaled page is smaller than the view in that direction.
    */
   int mScreenWidth = 0;
   private int mScreenHeight = 0;
   int mScreenStartX = 0;
   int mScreenStartY = 0;
   /**
    * Size of the visible page frame: the scaled page size, capped at the view size. These and the
    * start offsets are recomputed together in deltaZoomSizeChanged.
    */
   int mRtoCvsItstFrmWidth = 0;
   int mRtoCvsItstFrmHeight = 0;

   /**
    * Page size in page pixels and the size of both layer bitmaps; stays 0 until createBitmap runs
    * for a valid page, which setTransparentBackgroundImage relies on.
    */
   private int mBitmapWidth;
   private int mBitmapHeight;

   /**
    * Last opacity state sent to the background color listener. It starts true, so the first report
    * only fires for a page whose background alpha is not 0xFF.
    */
   private boolean mMagicPenEnabled = true;
   /**
    * Set on each ACTION_DOWN when the event reached this view later than TOUCH_THRESHOLD plus the
    * time the previous event took to process; mTouchProcessingTime holds that previous duration in
    * milliseconds.
    */
   private boolean mIsSkipTouch = true;
   private long mTouchProcessingTime = 0;

   private SpenScrollBar mScroll = null;
   private GestureDetector mGestureDetector = null;
   private SpenHapticSound mSpenHapticSound;

   /**
    * Helpers built in construct; the smart scale detector turns pinch and fling into
    * setZoom/setPan calls, and the hover pointer and tooltip pick the stylus hover image.
    */
   SpenSmartScaleGestureDetector mSmartScaleGestureDetector = null;
   SpenHoverPointerIconWrapper mHoverPointer = null;
   private SpenToolTip mToolTip = null;
   private boolean mIsToolTip = false;
   private BroadcastReceiver mDetachReceiver = null;

   /**
    * Stretch mode set by setForceStretchView. mStretchRatio is the target size over the page size
    * per axis and multiplies every page-to-screen mapping while mIsStretch is true.
    */
   boolean mIsStretch = false;
   private int mStretchWidth = 0;
   private int mStretchHeight = 0;
   PointF mStretchRatio = new PointF(1.f, 1.f);

   /**
    * Zoom ratio and pan offset last reported by onZoom. mRatio is 0 until the first report, and
    * the layout math divides by it.
    */
   private float mRatio;
   private PointF mDelta = new PointF(0, 0);

   /**
    * Paints: bitmap filtering for the layers, the margin fill (also changed by setBlankColor), the
    * remover/eraser outline, and the fill drawn under the page when a transparent background color
    * is on.
    */
   private Paint mAntiAliasPaint;
   private Paint mBlankPaint;
   private Paint mCirclePaint;
   private Paint mTransparentBGColor;

   private boolean mHasTransparentBGColor;

   /**
    * True from an ACTION_DOWN whose tool action is 2 or 8 until UP, CANCEL or a second pointer;
    * setToolTypeAction cancels the stroke if the action changes while it is set.
    */
   private boolean mIsStrokeDrawing = false;
   /**
    * Set by setControl and cleared on the next ACTION_DOWN, so only the rest of the touch stream
    * in which a control appeared is routed to that control.
    */
   private boolean mIsControlSelect = false;

   /**
    * Open selection control, also added to the parent view; null when none. mSelectObjectList
    * mirrors the objects it holds.
    */
   SpenControlBase mControl;
   private ArrayList mSelectObjectList;
   SpenZoomAnimation mSpenZoomAnimation;

   /**
    * Optional callbacks set by the matching setters; each stays null until set and is checked
    * before every use.
    */
   private SpenBackgroundColorChangeListener mBackgroundColorChangeListener = null;
   private SpenPenChangeListener mPenChangeListener = null;
   private SpenRemoverChangeListener mRemoverChangeListener = null;
   private SpenColorPickerListener mColorPickerListener = null;

   private SpenTouchListener mTouchListener = null;
   private SpenTouchListener mPreTouchListener = null;
   private SpenSelectionChangeListener mSelectionChangeListener = null;
   SpenLongPressListener mLongPressListener = null;
   private SpenZoomListener mZoomListener = null;
   SpenPenDetachmentListener mPenDetachmentListener = null;
   SpenControlListener mControlListener = null;
   private OrientationEventListener mOrientationListener = null;
   private SpenEraserChangeListener mEraserChangeListener = null;
   SpenZoomAnimationListener mZoomAnimationListener = null;
   private SpenSetPageDocListener mSpenSetPageDocListener = null;

   /**
    * Page-sized layers the engine draws into; both are recreated by createBitmap and recycled by
    * close.
    */
   private Bitmap mFloatingLayer = null;
   private Bitmap mCanvasLayer = null;

   /**
    * Centre and radius of the eraser/remover outline in view coordinates; a negative radius hides
    * it, and -100 parks it off screen.
    */
   private PointF mCirclePoint = new PointF(-100, -100);
   private float mRemoverRadius = 0.0f;
   private Bitmap mTransparentBGImageBmp = null;
    /**
     * Milliseconds allowed between a touch going down and its delivery before mIsSkipTouch is set.
     */
    private static final long TOUCH_THRESHOLD = 600;

   /**
    * Every constructor runs construct, so creating the view throws an unchecked error if the
    * engine cannot be initialised.
    */
   public SpenSimpleView(Context context) {
       super(context);
       this.construct(context);
   }

   public SpenSimpleView(Context context, AttributeSet attrs) {
       super(context, attrs);
       this.construct(context);
   }

   public SpenSimpleView(Context context, AttributeSet attrs, int defStyle) {
       super(context, attrs, defStyle);
       this.construct(context);
   }

   /**
    * Runs after the engine has seen an event. UP, CANCEL and POINTER_DOWN all fall into the same
    * path and end any stroke in progress.
    */
   private void OnPostTouch(MotionEvent pointerEvent, int toolTypeAction) {
       switch (pointerEvent.getActionMasked()) {
       case MotionEvent.ACTION_UP:
       case MotionEvent.ACTION_CANCEL:
       case MotionEvent.ACTION_POINTER_DOWN:
          this.mIsStrokeDrawing = false;
       default:
       }
   }

   /**
    * Marks a stroke as started before the event is dispatched, so setToolTypeAction can cancel it
    * mid-gesture.
    */
   private void OnPreTouch(MotionEvent pointerEvent, int toolTypeAction) {
       switch (pointerEvent.getActionMasked()) {
       case MotionEvent.ACTION_DOWN:
          if (toolTypeAction == 2 || toolTypeAction == 8) {
             this.mIsStrokeDrawing = true;
          }
          break;
       default:
       }
   }

    /**
     * Creates the engine handle, binds this view to it, then builds the helpers and paints. Only
     * the engine steps can fail; if either fails an unchecked error is thrown and nothing after it
     * is built.
     */
    private void construct(final Context context) {
       this.nativeSimple = SpenSimpleView.Native_init();
       Log.d(TAG, "nativeSimple = " + this.nativeSimple);

       if (this.nativeSimple == 0L) {
          SpenError.ThrowUncheckedException(8, " : nativeSimple must not be null");
       } else {
          // The engine receives this view here; a false result is turned into an exception using
          // the engine's last error code.
          boolean isSuccess = SpenSimpleView.Native_construct(this.nativeSimple, context, this);
          if (!isSuccess) {
             SpenError.ThrowUncheckedException(SpenError.getError());
          }

          this.mSpenHapticSound = new SpenHapticSound(context);
          this.mScroll = new SpenScrollBar(context);
          this.mHoverPointer = new SpenHoverPointerIconWrapper(context, this);
          this.mToolTip = new SpenToolTip(context);
          // Long presses go to the long-press listener; flings go to the smart scale detector.
          this.mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
             @Override
             public void onLongPress(MotionEvent pointerEvent) {
             if (SpenSimpleView.this.mLongPressListener != null) {
                Log.d(SpenSimpleView.TAG, "mLongPressListener.onLongPressed");
                SpenSimpleView.this.mLongPressListener.onLongPressed(pointerEvent);
             }

             }

             @Override
             public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                 boolean ret = false;
                 // Flings are only forwarded for finger input
                 if (e1 != null && SpenSimpleView.this.getToolTypeAction(e1.getToolType(0)) == 1) {
                    ret = true;
                    SpenSimpleView.this.mSmartScaleGestureDetector.onFling(e1, e2, velocityX, velocityY);
                 }

                 return ret;
             }
          });
          // Double tap toggles between fit-to-width and 1.5 times fit-to-width, animated around
          // the tap point.
          this.mGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
             @Override
             public boolean onDoubleTap(MotionEvent pointerEvent) {
                 int toolTypeAction = SpenSimpleView.this.getToolTypeAction(pointerEvent.getToolType(0));
                 // Drawing, erasing and similar actions, and 0 (what getToolTypeAction returns
                 // once the handle is gone), never zoom on double tap, nor does a tap while a
                 // control is open.
                 if (toolTypeAction == 2 || toolTypeAction == 3 || toolTypeAction == 4
                         || toolTypeAction == 5 || toolTypeAction == 8 || toolTypeAction == 0) {
                   return false;
                } else if (SpenSimpleView.this.mControl != null) {
                   return false;
                } else {
                    Log.d(SpenSimpleView.TAG, "one finger double tab");
                    // Example with page width 1000, view width 1080 and zoom 1.08: sw is 1080,
                    // equal to the view width, so the target becomes 1.5 * 1080 / 1000 = 1.62; at
                    // any other zoom the target is 1080 / 1000 = 1.08. In stretch mode with ratio
                    // 1.2, fitWidth is 1200 instead.
                    float scaleRatio = SpenSimpleView.this.getZoomRatio();
                    int sw = (int)(SpenSimpleView.this.getCanvasWidth() * scaleRatio);
                    if (SpenSimpleView.this.mIsStretch) {
                        sw = (int)(SpenSimpleView.this.getCanvasWidth() * scaleRatio * SpenSimpleView.this.mStretchRatio.x);
                    }
                    float fitWidth = SpenSimpleView.this.mIsStretch ? SpenSimpleView.this.getCanvasWidth() * SpenSimpleView.this.mStretchRatio.x : (float)SpenSimpleView.this.getCanvasWidth();
                    if (sw == SpenSimpleView.this.mScreenWidth) {
                        scaleRatio = 1.5F * (float)SpenSimpleView.this.mScreenWidth / fitWidth;
                    } else {
                        scaleRatio = (float)SpenSimpleView.this.mScreenWidth / fitWidth;
                    }
                    if (SpenSimpleView.this.mSpenZoomAnimation != null) {
                        SpenSimpleView.this.mSpenZoomAnimation.startAnimation(pointerEvent.getX(), pointerEvent.getY(), SpenSimpleView.this.getZoomRatio(), scaleRatio);
                     }
                     // Returns false even after starting the animation, so GestureDetector treats
                     // the tap as unhandled.
                     return false;
                }
             }

             @Override
             public boolean onDoubleTapEvent(MotionEvent pointerEvent) {
             return false;
             }

             @Override
             public boolean onSingleTapConfirmed(MotionEvent pointerEvent) {
             return false;
             }
             });
          DisplayMetrics metrics = context.getResources().getDisplayMetrics();
          // The detector is given the screen density, and its scale and pan results go straight to
          // setZoom and setPan.
          this.mSmartScaleGestureDetector = new SpenSmartScaleGestureDetector(context, metrics.densityDpi);
          this.mSmartScaleGestureDetector.setListener(new SpenSmartScaleGestureDetector.Listener() {
             @Override
             public void onChangeScale(float zoomRatio, float scaleCenterX, float scaleCenterY) {
             SpenSimpleView.this.setZoom(zoomRatio, scaleCenterX, scaleCenterY);
             }

             @Override
             public void onChangePan(float offsetX, float offsetY) {
             SpenSimpleView.this.setPan(new PointF(offsetX, offsetY));
             }

             @Override
             public boolean onFlick(int type) {
             return false;
             }

             @Override
             public void onUpdate() {
             }

             @Override
             public void onUpdateScreenFrameBuffer() {
             }
          });
          // Passes the default display's rotation to the engine on every orientation change while
          // the handle exists; disabled in close.
          OrientationEventListener orientationListener = new OrientationEventListener(context) {
             @Override
             public void onOrientationChanged(int orientation) {
                 if (SpenSimpleView.this.nativeSimple != 0L) {
                    Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    SpenSimpleView.Native_setScreenOrientation(SpenSimpleView.this.nativeSimple, display.getRotation());
                 }
             }
          };
          this.mOrientationListener = orientationListener;
          this.mOrientationListener.enable();

          this.mAntiAliasPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
          this.mAntiAliasPaint.setAntiAlias(true);

          this.mBlankPaint = new Paint();
          this.mBlankPaint.setStyle(Paint.Style.FILL);
          // Default margin color, used until setBlankColor changes it.
          this.mBlankPaint.setColor(0xff0d3a4f);

          this.mCirclePaint = new Paint();
          this.mCirclePaint.setAntiAlias(true);
          this.mCirclePaint.setStyle(Paint.Style.STROKE);
          this.mCirclePaint.setColor(Color.BLACK);

          this.mTransparentBGColor = new Paint();
          this.mTransparentBGColor.setColor(Color.TRANSPARENT);

          // The animation drives setZoom step by step; once it ends, the screen layout is
          // recomputed before the zoom animation listener is told.
          this.mSpenZoomAnimation = new SpenZoomAnimation(new SpenZoomAnimation.Listener() {
             @Override
             public void onChangeScale(float scale, float centerX, float centerY) {
             SpenSimpleView.this.setZoom(scale, centerX, centerY);
             }

             @Override
             public void onCompleted() {
             SpenSimpleView.this.deltaZoomSizeChanged();
             if (SpenSimpleView.this.mZoomAnimationListener != null) {
                SpenSimpleView.this.mZoomAnimationListener.onCompleleZoomAnimation();
             }

             }
          });
       }
   }

   /**
    * Allocates the canvas and floating layers at page size and hands them to the engine. Nothing
    * happens for a closed handle or an invalid page. A page with zero width or height throws, and
    * the layers are rebuilt only when the page size changes or the page reports a layer change.
    */
   private void createBitmap(SpenPageDoc pageDoc) {
       if (this.nativeSimple != 0L && pageDoc != null && pageDoc.isValid()) {
          int oldWidth = this.mBitmapWidth;
          int oldHeight = this.mBitmapHeight;
          this.mBitmapWidth = pageDoc.getWidth();
          this.mBitmapHeight = pageDoc.getHeight();
          if (this.mBitmapWidth == 0) {
             SpenError.ThrowUncheckedException(6, "The width of pageDoc is 0");
          } else if (this.mBitmapHeight == 0) {
             SpenError.ThrowUncheckedException(6, "The height of pageDoc is 0");
          } else if (oldWidth != this.mBitmapWidth || oldHeight != this.mBitmapHeight || (pageDoc != null && pageDoc.isLayerChanged())) {
             Log.d(TAG, "createBitmap Width=" + this.mBitmapWidth + " Height=" + this.mBitmapHeight + " IsLayerChanged=" + pageDoc.isLayerChanged());
             // The old layer is recycled before its replacement is allocated, so both never
             // coexist in memory; an allocation failure becomes error code 2.
             if (mFloatingLayer != null) {
                mFloatingLayer.recycle();
                mFloatingLayer = null;
             }
             try {
                mFloatingLayer = Bitmap.createBitmap(this.mBitmapWidth, this.mBitmapHeight, Bitmap.Config.ARGB_8888);
             } catch (Throwable e) {
                Log.e(TAG, "Failed to create bitmap");
                SpenError.ThrowUncheckedException(2);
             }
             // The engine must get the new bitmap right away because the old one it held has just
             // been recycled.
             Native_setFloatingBitmap(this.nativeSimple, this.mFloatingLayer);

             if (this.mCanvasLayer != null) {
                this.mCanvasLayer.recycle();
                this.mCanvasLayer = null;
             }

             try {
                this.mCanvasLayer = Bitmap.createBitmap(this.mBitmapWidth, this.mBitmapHeight, Bitmap.Config.ARGB_8888);
             } catch (Throwable e) {
                Log.e(TAG, "Failed to create bitmap");
                SpenError.ThrowUncheckedException(2);
             }
             Native_setCanvasBitmap(this.nativeSimple, this.mCanvasLayer);

             // A new page size changes the frame, margins and scroll range, so the layout is
             // recomputed.
             deltaZoomSizeChanged();
          }
       }
   }

   /**
    * Turns page size, view size, zoom and pan into the frame size, centering offsets and scroll
    * limits, and pushes them to the scroll bar, scale detector and haptics. Example: page
    * 1000x1500, view 1080x1920, ratio 1.08 gives a scaled page of 1080x1620, frame 1080x1620,
    * start (0, 150), and no scrolling room on either axis.
    */
   final void deltaZoomSizeChanged() {
       // Pan range in page units: page width minus the page width that fits on screen. 1000 - 1080
       // / 1.08 = 0, so no horizontal pan; negative results are clamped to 0.
       float xResize = (this.mBitmapWidth - ((float)this.mScreenWidth / this.mRatio));
       if (this.mIsStretch) {
          // In stretch mode the range is taken from the stretched size, then divided by the
          // stretch ratio to return to page units.
          xResize = ((this.mStretchWidth - ((float)this.mScreenWidth / this.mRatio)) / this.mStretchRatio.x);
       }
       if (xResize < 0) {
          xResize = 0;
       }

       float yResize = (this.mBitmapHeight - ((float)this.mScreenHeight / this.mRatio));
       if (this.mIsStretch) {
          yResize = ((this.mStretchHeight - ((float)this.mScreenHeight / this.mRatio)) / this.mStretchRatio.y);
       }
       if (yResize < 0) {
          yResize = 0;
       }

       int resizedWidth = (int)(this.mBitmapWidth * this.mRatio);
       int resizedHeight = (int)(this.mBitmapHeight * this.mRatio);
       if (this.mIsStretch) {
          resizedWidth = (int)(this.mBitmapWidth * this.mRatio * this.mStretchRatio.x);
          resizedHeight = (int)(this.mBitmapHeight * this.mRatio * this.mStretchRatio.y);
       }
       // When the scaled page is smaller than the view, the frame shrinks to it and is centered:
       // view height 1920 and page height 1620 give start Y (1920 - 1620) / 2 = 150.
       this.mRtoCvsItstFrmWidth = resizedWidth < this.mScreenWidth ? resizedWidth : this.mScreenWidth;
       this.mRtoCvsItstFrmHeight = resizedHeight < this.mScreenHeight ? resizedHeight : this.mScreenHeight;
       this.mScreenStartX = (int)((float)(this.mScreenWidth - this.mRtoCvsItstFrmWidth) / 2.f);
       this.mScreenStartY = (int)((float)(this.mScreenHeight - this.mRtoCvsItstFrmHeight) / 2.f);

       // The scroll bar needs the pan, the range and the scaled page size for thumb position and
       // size, and the frame for where to draw.
       this.mScroll.setDeltaValue(this.mDelta.x, this.mDelta.y, xResize, yResize, resizedWidth, resizedHeight);
       this.mScroll.setScreenInfo(this.mRtoCvsItstFrmWidth, this.mRtoCvsItstFrmHeight, this.mScreenStartX, this.mScreenStartY);
       this.mSmartScaleGestureDetector.onZoom(this.mDelta.x, this.mDelta.y, this.mRatio);
       this.mSmartScaleGestureDetector.setLimitHeight(xResize, yResize);

       if (this.mSpenHapticSound != null) {
          this.mSpenHapticSound.setScreenInfo(this.mRtoCvsItstFrmWidth, this.mRtoCvsItstFrmHeight, this.mScreenStartX, this.mScreenStartY);
       }

   }

   /**
    * Looks up a string by resource name in the package whose name comes from
    * Spen.getSpenPackageName; returns null if that package is not installed or has no such string.
    */
   private String getResourceString(String name) {
       String sResult = null;

       try {
          Resources r = this.getContext().getPackageManager().getResourcesForApplication(Spen.getSpenPackageName());
          int id = r.getIdentifier(name, "string", Spen.getSpenPackageName());
          if (id != 0) {
             sResult = r.getString(id);
          }
       } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
       }

       return sResult;
   }

   /**
    * The listener receives the color first and the coordinates after it, unlike this method's
    * order.
    */
   private void onColorPickerChanged(int x, int y, int color) {
       Log.d(TAG, "onColorPickerChanged color" + color);
       if (this.mColorPickerListener != null) {
          this.mColorPickerListener.onChanged(color, x, y);
       }

   }

   private void onPageDocCompleted(int mode) {
       Log.d(TAG, "onPageDocCompleted");
       if (this.mSpenSetPageDocListener != null) {
          this.mSpenSetPageDocListener.onCompleted(this.mPageDoc);
       }

   }

   /**
    * Builds a selection control for the objects the engine selected. Returns true when a control
    * was set or the control listener vetoed it, and false for empty or null input, a null object,
    * a failed page selection, an unsupported type, or a repeat of the current selection.
    */
   private boolean onSelectObject(ArrayList objectList, int style, int onType, float x, float y, int skipUIMode) {
       Log.d(TAG, "onSelectObject");

       // The same list arriving again with onType 0 while a control is open is ignored, so the
       // open control is kept.
       if (this.mControl != null && onType == 0 && (this.mSelectObjectList != null) && objectList != null && objectList.equals(this.mSelectObjectList)) {
          return false;
       } else {
          // An open control that ignores touches also blocks a new selection; otherwise it is
          // closed before the new one is built.
          if (this.mControl != null) {
             if (!mControl.isTouchEnabled()) {
                return false;
             }
             this.closeControl();
          }

          if (this.mSelectObjectList != null && !this.mSelectObjectList.isEmpty()) {
             this.mSelectObjectList.clear();
          }

          this.mSelectObjectList = objectList;
          if (objectList == null) {
             Log.d(TAG, "onSelectObject ObjectList is nulll");
             return false;
          } else if (objectList.size() == 0) {
             Log.d(TAG, "onSelectObject : selected list size is zero.");
             return false;
          } else {
             // Out-lists handed to the control listener's onCreated, which can fill in context
             // menu entries and replace the style.
             ArrayList RectOfPosList = new ArrayList();
             ArrayList ContextMenuList = new ArrayList();
             ArrayList StyleList = new ArrayList();
             PointF coord = new PointF(x, y);
             RectF getRectF = new RectF();
             Rect boundaryRect = new Rect(0, 0, 0, 0);

             Log.d(TAG, "onSelectObject : objectList.size() =" + objectList.size());
             // Converts each object's page rect to view coordinates with the current pan and zoom;
             // a single null entry aborts the whole selection.
             for (int i = 0; i < objectList.size(); ++i) {
                SpenObjectBase objectBase = (SpenObjectBase) objectList.get(i);
                if (objectBase == null) {
                   Log.d(TAG, "onSelectObject : object is null.");
                   return false;
                }

                Rect getRect = new Rect();
                PointF pf = this.getPan();
                if (pf != null) {

                   SpenEngineUtil.relativeCoordinate(getRectF, objectBase.getRect(), pf.x, pf.y, this.getZoomRatio());
                   getRectF.round(getRect);
                   RectOfPosList.add(getRect);

                   boundaryRect.union(getRect);
                }
             }

             Log.d(TAG, "onSelectObject : boundaryRect finished");
             // Default style 0; the listener may change it before it is applied to the control.
             StyleList.add(0);
             if (objectList.size() > 1) {
                // onCreated returning false vetoes the control but still reports the event as
                // handled.
                if (this.mControlListener != null && !this.mControlListener.onCreated(objectList, RectOfPosList, ContextMenuList, StyleList, onType, coord)) {
                   return true;
                }

                // The objects are selected on the page only when nothing is selected yet; an
                // object outside the current layer or an unloaded page ends with false.
                if (this.mPageDoc.getSelectedObjectCount() == 0) {
                   try {
                      this.mPageDoc.selectObject(objectList);
                   } catch (IllegalArgumentException e) {
                      Log.e(TAG, "selectObject : object is not in current layer");
                      return false;
                   } catch (IllegalStateException e) {
                      Log.e(TAG, "selectObject : pageDoc is not loaded");
                      return false;
                   }
                }

                SpenControlList controlList = new SpenControlList(this.getContext(), this.mPageDoc);
                controlList.setStyle((Integer) StyleList.get(0));
                controlList.setContextMenu(ContextMenuList);
                controlList.setObject(objectList);
                this.setControl(controlList);
             } else {
                SpenControlBase control;
                SpenObjectBase object = (SpenObjectBase) objectList.get(0);
                if (this.mPageDoc.getSelectedObjectCount() == 0) {
                   try {
                      this.mPageDoc.selectObject(object);
                   } catch (IllegalArgumentException e) {
                      Log.e(TAG, "selectObject : object is not in current layer");
                      return false;
                   } catch (IllegalStateException e) {
                      Log.e(TAG, "selectObject : pageDoc is not loaded");
                      return false;
                   }
                }

                // Only object type 1 gets a control here (a stroke control); every other type
                // leaves control null and the method returns false, after the listener has already
                // been told.
                switch (object.getType()) {
                   case 1:
                   Log.d(TAG, "TYPE_STROKE");
                   control = new SpenControlStroke(this.getContext(), this.mPageDoc);
                   ((SpenControlStroke) control).setObject((SpenObjectStroke) object);
                   break;
                   default:
                   Log.e(TAG, "Do not support object in SpenSimpleView");
                   control = null;
                }

                if (this.mControlListener != null && !this.mControlListener.onCreated(objectList, RectOfPosList, ContextMenuList, StyleList, onType, coord)) {
                   return true;
                }

                if (control != null) {
                   control.setStyle((Integer) StyleList.get(0));
                   control.setContextMenu(ContextMenuList);
                   control.setFocusable(true);
                   control.requestFocus();
                   // Gives the control a fixed next-focus-down id and, when it gains focus, sends
                   // the current control a D-pad-right key down.
                   control.setNextFocusDownId(240784);
                   control.setOnFocusChangeListener(new OnFocusChangeListener() {
                       @Override
                       public void onFocusChange(View v, boolean hasFocus) {
                           if (hasFocus && SpenSimpleView.this.mControl != null) {
                               SpenSimpleView.this.mControl.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
                           }
                       }
                   });
                   this.setControl(control);
                } else {
                   return false;
                }
             }

             return true;
          }
       }
   }

   /**
    * Shows a short toast with the remover's "unable to erase" string, fetched by resource name.
    */
   private void onShowRemoverMessage() {
       Log.d(TAG, "onShowRemoverMessage");
       Toast toast = Toast.makeText(this.getContext(), this.getResourceString("pen_string_unable_to_erase_heavy_lines"), Toast.LENGTH_SHORT);
       toast.show();
   }

   /**
    * Routes touches to the open selection control. Returns false when there is no control, it
    * ignores touches, or its style is 3, so the normal touch path runs. Otherwise the event is
    * used here, and the offset applied below stays on the caller's event.
    */
   private boolean onTouchControl(MotionEvent screenPointerEvent, int toolTypeAction) {
       MotionEvent controlPointerEvent = screenPointerEvent;

       boolean ret = true;

       int action = controlPointerEvent.getActionMasked();
       // Every new touch-down clears the routing flag; only a control set during the current
       // stream receives its later events.
       if (action == MotionEvent.ACTION_DOWN || action == 211) {
          this.mIsControlSelect = false;
       }

       if (this.mControl == null || !this.mControl.isTouchEnabled() || this.mControl.getStyle() == 3) {
          ret = false;
       } else {
          if (this.mIsControlSelect) {
             if (action == MotionEvent.ACTION_UP) {
                this.mIsControlSelect = false;
             }

             // The same event object as the caller's is passed on and then has its action
             // rewritten to 2 before the gesture detector sees it.
             this.mControl.onTouchEvent(controlPointerEvent);
             controlPointerEvent.setAction(2);
          } else if (action == MotionEvent.ACTION_UP || action == 212) {
             this.closeControl();
          }

          // Moves the event into frame coordinates, origin at the frame's top-left, which the
          // gesture detector and its zoom math expect.
          controlPointerEvent.offsetLocation((float) (-this.mScreenStartX), (float) (-this.mScreenStartY));
          if (this.mGestureDetector != null) {
             this.mGestureDetector.onTouchEvent(controlPointerEvent);
          }

       }
       return ret;
   }

   /**
    * Updates the outline drawn for eraser (action 3) and remover (action 4) tools; it never
    * consumes the event and returns false. The event arrives in frame coordinates, so the start
    * offset is added back to place the outline in view coordinates.
    */
   private boolean onTouchCursor(MotionEvent screenPointerEvent, int toolTypeAction) {
       int screenAction = screenPointerEvent.getActionMasked();
       int rmType = SpenSimpleView.Native_getRemoverType(this.nativeSimple);

       // With tooltips on, a stylus touch-down with action 2 or 8 clears the hover image so it
       // does not sit over the stroke.
       if ((screenAction == MotionEvent.ACTION_DOWN) && this.mIsToolTip &&
               screenPointerEvent.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS
               && (toolTypeAction == 2 || toolTypeAction == 8)) {
                    this.mHoverPointer.setPointerDrawable(null);
        }

       if (toolTypeAction == 3 || toolTypeAction == 4) {
          if (screenAction != MotionEvent.ACTION_UP && screenAction != MotionEvent.ACTION_CANCEL && screenAction != MotionEvent.ACTION_POINTER_DOWN) {
             if (toolTypeAction == 3) {
                // Radius in screen pixels is half the tool size times zoom: remover type 1 at zoom
                // 1.5 gives 40 * 1.5 / 2 = 30. Any other remover type keeps the previous radius.
                this.mRemoverRadius = SpenSimpleView.Native_getEraserSize(this.nativeSimple) * this.mRatio / 2.f;
             } else if (toolTypeAction == 4) {
                if (rmType == 0) {
                   this.mRemoverRadius = 20.f * this.mRatio / 2.f;
                } else if (rmType == 1) {
                   this.mRemoverRadius = 40.f * this.mRatio / 2.f;
                }
             }
             mCirclePoint.x = screenPointerEvent.getX() + (float)mScreenStartX;
             mCirclePoint.y = screenPointerEvent.getY() + (float)mScreenStartY;
             mCirclePaint.setStrokeWidth(2.f * mRatio);
          } else {
              // On up, cancel or a second finger the outline is hidden by a negative radius and an
              // off-screen centre.
              mRemoverRadius = -100.0f;
              mCirclePoint.x = -100.0f;
              mCirclePoint.y = -100.0f;
          }

       }
       return false;
   }

   /**
    * Schedules a full redraw whatever the dirty rect; postInvalidate can be called from a thread
    * other than the UI thread.
    */
   private void onUpdateCanvas(RectF dirtyRectF, boolean bIsPreTouch) {
       this.postInvalidate();
   }

   /**
    * Stores the zoom and pan before recomputing the layout, because deltaZoomSizeChanged and
    * onDraw read these fields.
    */
   private void onZoom(float deltaX, float deltaY, float ratio) {
       this.mDelta.x = deltaX;
       this.mDelta.y = deltaY;
       this.mRatio = ratio;
       this.deltaZoomSizeChanged();
       if (this.mZoomListener != null) {
          this.mZoomListener.onZoom(deltaX, deltaY, ratio);
       }

   }

   /**
    * Adds the scroll bar as a sibling in the same parent so it draws over the page; the getParent
    * check keeps it from being added twice on reattach.
    */
   @Override
   protected void onAttachedToWindow() {
       super.onAttachedToWindow();
       ViewParent parent = this.getParent();

       if (parent != null && mScroll != null && mScroll.getParent() == null) {
          ((ViewGroup) parent).addView(this.mScroll);
       }

   }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateCanvas(canvas);
    }

   /**
    * Forwards hover only when tooltips are on, and always reports it handled. On hover enter, the
    * open control is told if its first object is still on the current page.
    */
   @Override
   public boolean onHoverEvent(MotionEvent pointerEvent) {
       if (this.mIsToolTip && this.mHoverPointer != null) {
          mHoverPointer.onHoverEvent(pointerEvent);
          if (pointerEvent.getAction() == MotionEvent.ACTION_HOVER_ENTER && this.mControl != null && mControl.getObjectList() != null) {
             if (this.mPageDoc != null && this.mPageDoc.isObjectContained((SpenObjectBase) this.mControl.getObjectList().get(0))) {
                this.mControl.onCanvasHoverEnter();
             }
          }
       }

       return true;
   }

   /**
    * Records the new size and passes it to the scroll bar and engine; with a closed handle even
    * the superclass layout is skipped.
    */
   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
       if (this.nativeSimple != 0L) {
          int width = right - left;
          int height = bottom - top;
          this.mScreenWidth = width;
          this.mScreenHeight = height;
          this.mScroll.setScreenSize(width, height);
          Native_setScreenSize(this.nativeSimple, width, height);
          super.onLayout(changed, left, top, right, bottom);
       }
   }

   /**
    * Dispatches a touch event in priority order, with each stage able to end the chain. Once the
    * handle exists, every branch returns true, so the view keeps the whole gesture.
    */
   @Override
   public boolean onTouchEvent(MotionEvent screenPointerEvent) {
       boolean ret;
       if (this.nativeSimple == 0L) {
          ret = false;
       } else {
          int toolTypeAction = this.getToolTypeAction(screenPointerEvent.getToolType(0));
          this.OnPreTouch(screenPointerEvent, toolTypeAction);
          // During a zoom animation, only the gesture detector sees events, already in frame
          // coordinates; the engine gets nothing.
          if (this.mSpenZoomAnimation != null && this.mSpenZoomAnimation.isWorking()) {
             screenPointerEvent.offsetLocation(-mScreenStartX, -mScreenStartY);
             this.mGestureDetector.onTouchEvent(screenPointerEvent);
             ret = true;
          } else if (onTouchControl(screenPointerEvent, toolTypeAction)) {
             this.mIsStrokeDrawing = false;
             ret = true;
          } else {
             int action = screenPointerEvent.getAction() & MotionEvent.ACTION_MASK;
             // On a new gesture, a delivery delay over 600 ms plus the last processing time marks
             // it as skipped: with 50 ms last time, a down seen 700 ms late gives 700 > 650.
             if (action == MotionEvent.ACTION_DOWN) {
                long diffTime = SystemClock.uptimeMillis() - screenPointerEvent.getDownTime();
                this.mIsSkipTouch = (diffTime > (TOUCH_THRESHOLD + this.mTouchProcessingTime));
                if (this.mIsSkipTouch) {
                   Log.v(TAG, "skiptouch action = " + action + " eventTime = " + screenPointerEvent.getEventTime() + " downTime = " + screenPointerEvent.getDownTime() + " systemTime = " + SystemClock.uptimeMillis() + " diffTime = " + diffTime + " mTouchProcessingTime = " + this.mTouchProcessingTime);
                }
                this.mTouchProcessingTime = 0;
             }

             long ts = SystemClock.uptimeMillis();
             Log.v(TAG, "Performance touch process start");
             // A pre-touch listener that returns true takes the event from the engine, but stroke
             // state is still cleared.
             if (this.mPreTouchListener != null && this.mPreTouchListener.onTouch(this, screenPointerEvent)) {
                Log.v(TAG, "Performance pretouch listener has consumed action = " + action);
                this.OnPostTouch(screenPointerEvent, toolTypeAction);
                ret = true;
             } else {
                long ts1 = SystemClock.uptimeMillis();
                if (this.mSpenHapticSound != null && this.mSpenHapticSound.onTouchHaptic(screenPointerEvent, toolTypeAction)) {
                   ret = true;
                } else {
                   // Helpers work in frame coordinates and the engine in view coordinates, so the
                   // event is shifted there and back: start (0, 150) turns view y 400 into 250 and
                   // back to 400 for the engine.
                   screenPointerEvent.offsetLocation((float) (-this.mScreenStartX), (float) (-this.mScreenStartY));
                   onTouchCursor(screenPointerEvent, toolTypeAction);
                   this.mGestureDetector.onTouchEvent(screenPointerEvent);
                   this.mSmartScaleGestureDetector.onTouchEvent(screenPointerEvent);
                   this.mScroll.onTouch(screenPointerEvent);
                   screenPointerEvent.offsetLocation((float) mScreenStartX, (float) mScreenStartY);
                   Native_onTouch(this.nativeSimple, screenPointerEvent, screenPointerEvent.getToolType(0));
                   this.OnPostTouch(screenPointerEvent, toolTypeAction);
                   long ts2 = SystemClock.uptimeMillis();
                   // The touch listener also sees frame coordinates; the last shift restores the
                   // event before it returns to Android.
                   screenPointerEvent.offsetLocation((float) (-this.mScreenStartX), (float) (-this.mScreenStartY));
                   if (this.mTouchListener != null) {
                      this.mTouchListener.onTouch(this, screenPointerEvent);
                   }

                   long ts3 = SystemClock.uptimeMillis();
                   // Stored as the allowance added to the skip threshold on the next touch-down.
                   this.mTouchProcessingTime = SystemClock.uptimeMillis() - ts;
                   Log.v(TAG,
                           "Performance touch process end total = " + (SystemClock.uptimeMillis() - ts) + " ms pretouch = " + (ts1 - ts) + " ms spenview = " + (ts2 - ts1) + " ms posttouch = " + (ts3 - ts2)
                                   + " ms action = " + action);
                   screenPointerEvent.offsetLocation((float) mScreenStartX, (float) mScreenStartY);
                   ret = true;
                }
             }
          }
       }
       return ret;
   }

   @Override
   public void onWindowFocusChanged(boolean hasWindowFocus) {
       Log.d(TAG, "onWindowFocusChanged() - Start");
       if (hasWindowFocus) {
          Log.d(TAG, "onWindowFocusChanged() - hasWindowFocus : true");
          if (this.mSpenHapticSound != null) {
             this.mSpenHapticSound.registerPensoundSolution();
          }
       } else {
          Log.d(TAG, "onWindowFocusChanged() - hasWindowFocus : false");
          if (this.mSpenHapticSound != null) {
             this.mSpenHapticSound.unregisterPensoundSolution();
          }
       }

       Log.d(TAG, "onWindowFocusChanged() - End");
   }

   @Override
   public void setBackground(Drawable background) {
       // The page background belongs to the engine, so every View background setter throws error
       // code 13.
       SpenError.ThrowUncheckedException(13, " : setBackground not supported");
   }

   @Override
   public void setBackgroundColor(int color) {
       SpenError.ThrowUncheckedException(13, " : setBackgroundColor not supported");
   }
   
   /**
    * Registers a listener to be called when the background color of the pageDoc set in the SpenPageDoc changes
    * @param owner Nothing is registered when this is null
    * @param backgroundColorListener The listener that will run
    */
   @Override
   public void setBackgroundColorChangeListener(Object owner, SpenBackgroundColorChangeListener backgroundColorListener) {
      if (owner != null) {
         Log.d(TAG, "setBackgroundColorListener");
         this.mBackgroundColorChangeListener = backgroundColorListener;
         if (this.mPageDoc != null && this.mPageDoc.isValid() && this.mBackgroundColorChangeListener != null) {
            // The top byte of the background color is its alpha; only 0xFF (fully opaque) counts
            // as enabled, so 0x80FFFFFF gives false. The listener fires only when this differs
            // from the last reported value.
            boolean isMagickPen = (this.mPageDoc.getBackgroundColor() >> 0x18 & 0xFF) == 0xFF;
            Log.d(TAG, "Listener enable: " + isMagickPen + ", mMagicPenEnabled: " + this.mMagicPenEnabled);
            if (isMagickPen != this.mMagicPenEnabled) {
               this.mBackgroundColorChangeListener.onChanged(isMagickPen);
               this.mMagicPenEnabled = isMagickPen;
            }
         }
      }
   }

   @Override
   public void setBackgroundDrawable(Drawable d) {
       SpenError.ThrowUncheckedException(13, " : setBackgroundDrawable not supported");
   }

   @Override
   public void setBackgroundResource(int resid) {
       SpenError.ThrowUncheckedException(13, " : setBackgroundResource not supported");
   }

   /**
    * Both copies must change: the paint draws the margins in onDraw and captures, the engine uses
    * its own copy.
    */
   @Override
   public void setBlankColor(int color) {
       if (this.nativeSimple != 0L) {
          this.mBlankPaint.setColor(color);
          SpenSimpleView.Native_setBlankColor(this.nativeSimple, color);
       }
   }

   @Override
   public void setColorPickerListener(SpenColorPickerListener listener) {
       this.mColorPickerListener = listener;
   }

   /**
    * Installs a selection control, closing any existing one first, and adds it to this view's
    * parent. A null control throws error code 7. The routing flag makes the rest of the current
    * touch stream go to the new control.
    */
   @Override
   public void setControl(SpenControlBase control) {
       if (control == null) {
          SpenError.ThrowUncheckedException(7, " control instance must not be null");
       } else {
          if (this.mControl != null) {
             this.mControl.close();
             this.mControl = null;
          }

          Log.d(TAG, "setControl");
          this.mIsControlSelect = true;
          this.mControl = control;
          this.mControl.setListener(new SpenControlBase$ActionListener() {

             @Override
             public void onClosed(ArrayList objectList) {
                Log.d(TAG, "BaseControlListener onClosed");
                if (SpenSimpleView.this.mControl != null) {
                   ViewGroup view = (ViewGroup) SpenSimpleView.this.getParent();
                   if (view != null) {
                      view.removeView(SpenSimpleView.this.mControl);
                   }
                }
                if (SpenSimpleView.this.mPageDoc != null && SpenSimpleView.this.mPageDoc.isValid()) {
                    try {
                        SpenSimpleView.this.mPageDoc.selectObject((SpenObjectBase)null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                SpenSimpleView.this.mControl = null;
                if (SpenSimpleView.this.mControlListener != null) {
                   SpenSimpleView.this.mControlListener.onClosed(objectList);
                }

                if (SpenSimpleView.this.mPageDoc != null && SpenSimpleView.this.mPageDoc.isValid() && SpenSimpleView.this.mPageDoc.getObjectCount(true) > 0) {
                   SpenSimpleView.this.update();
                }

             }
             @Override
             public void onMenuSelected(ArrayList objectList, int selectedMenuId) {
                if (SpenSimpleView.this.mControlListener != null) {
                   SpenSimpleView.this.mControlListener.onMenuSelected(objectList, selectedMenuId);
                }

             }
             @Override
             public void onObjectChanged(ArrayList objectList) {
                Log.d(TAG, "onObjectChanged");
                if (SpenSimpleView.this.mControl != null) {
                   if (SpenSimpleView.this.mControlListener != null) {
                      SpenSimpleView.this.mControlListener.onObjectChanged(objectList);
                   }

                   SpenSimpleView.this.update();
                }
             }
             @Override
             public void onRectChanged(RectF rect, SpenObjectBase object) {
                if (SpenSimpleView.this.mControlListener != null) {
                   SpenSimpleView.this.mControlListener.onRectChanged(rect, object);
                }
             }
             // Gives the control a snapshot of the whole view, margins included.
             @Override
             public Bitmap onRequestBackground() {
                return SpenSimpleView.this.captureCurrentView(true);
             }
             @Override
             public void onRequestCoordinateInfo(SpenControlBase$CoordinateInfo coordinateInfo) {
                 // Frame rect in view coordinates: with start (0, 150) and frame 1080x1620 it is
                 // (0, 150, 1080, 1770).
                 coordinateInfo.frameRect.set(SpenSimpleView.this.mScreenStartX, SpenSimpleView.this.mScreenStartY, mScreenStartX + mRtoCvsItstFrmWidth, mScreenStartY + mRtoCvsItstFrmHeight);
                coordinateInfo.pan = SpenSimpleView.this.getPan();
                coordinateInfo.zoomRatio = SpenSimpleView.this.getZoomRatio();
             }

             @Override
             public Drawable onRequestHoveringImage() {
                return SpenSimpleView.this.mHoverPointer == null ? null : SpenSimpleView.this.mHoverPointer.getPointerDrawable();
             }

             @Override
             public int onRequestPixel(int x, int y) {
                if (SpenSimpleView.this.nativeSimple == 0L) {
                   Log.e(SpenSimpleView.TAG, "onRequestPixel : nativeCanvas is not created");
                }

                return 0;
             }

             @Override
             public void onRequestScroll(float x, float y) {
                // The requested scroll is added to the current pan, in the engine's pan units, and
                // set as a new pan.
                PointF pf = SpenSimpleView.this.getPan();
                if (pf != null) {
                   pf.x += x;
                   pf.y += y;
                   SpenSimpleView.this.setPan(pf);
                }

             }

             @Override
             public void onRotationChanged(float angle, SpenObjectBase object) {
                if (SpenSimpleView.this.mControlListener != null) {
                   SpenSimpleView.this.mControlListener.onRotationChanged(angle, object);
                }

             }
              @Override
              public void onVisibleUpdated(ArrayList objects, boolean visible, boolean drawImmediately) {
                  Log.d(TAG, "onVisibleUpdated : visible = " + (visible?"true":"false")
                          + ", drawImmediately = " + (drawImmediately?"true":"false"));

                  if (objects == null) {
                      Log.d(TAG, "onVisibleUpdated : objectList is null.");
                      return;
                  }

                  if (objects.size() == 0 || objects.get(0) == null) {
                      Log.d(TAG, "onVisibleUpdated : the size of list is zero.");
                      return;
                  }
              }
          });
          // The control fits itself before it is shown, and its object list becomes the current
          // selection.
          this.mControl.fit();
          this.mSelectObjectList = this.mControl.getObjectList();
          ViewGroup view = (ViewGroup) this.getParent();
          if (view != null) {
             view.addView(this.mControl);
          }
       }
   }
   
   @Override
   public void setControlListener(SpenControlListener controlListener) {
      this.mControlListener = controlListener;
   }
   
   /**
    * Ignored once the handle is closed.
    */
   public void setDoubleTapZoomable(boolean enable) {
       if ((this.nativeSimple != 0L) && (this.mSpenZoomAnimation != null)) {
          this.mSpenZoomAnimation.setDoubleTapEnable(enable);
       }
    }
   
   public void setEraserChangeListener(SpenEraserChangeListener listener) {
       if (this.nativeSimple != 0L) {
          this.mEraserChangeListener = listener;
       }
   }
   
   /**
    * Applies eraser type and size to the engine. With tooltips on and no tool type 1 to 4 set to
    * action 5, the hover image becomes an eraser of that size, scaled by the stretch ratio in
    * stretch mode.
    */
   @Override
   public void setEraserSettingInfo(SpenSettingEraserInfo info) {
      if (this.nativeSimple != 0L && info != null) {
         if (this.mIsToolTip && this.mHoverPointer != null && this.mToolTip != null) {
            if (!(this.getToolTypeAction(1) == 5
                  || this.getToolTypeAction(2) == 5
                  || this.getToolTypeAction(4) == 5
                  || this.getToolTypeAction(3) == 5)) {
               if (this.mIsStretch) {
                  this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableEraserImage(info.size, this.mStretchRatio.x, this.mStretchRatio.y));
               } else {
                  this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableEraserImage(info.size));
               }
            }
         }
         
         SpenSimpleView.Native_setEraserType(this.nativeSimple, info.type);
         SpenSimpleView.Native_setEraserSize(this.nativeSimple, info.size);
         
         if (this.mSpenHapticSound != null) {
            // Haptics gets the size read back from the engine, not info.size.
            this.mSpenHapticSound.setEraserSize(Native_getEraserSize(this.nativeSimple));
         }
         
         if (this.mEraserChangeListener != null) {
            this.mEraserChangeListener.onChanged(info);
         }
      }
   }
   
   /**
    * Records stretch mode and target size, then asks the engine. Ratio is target over page size:
    * 1500 over 1000 gives 1.5. Without a page (size 0) the old ratio is kept, and the fields
    * change even if the engine returns false.
    */
   @Override
   public boolean setForceStretchView(boolean stretch, int width, int height) {
      boolean ret = false;
      if (this.nativeSimple == 0L) {
         return ret;
      } else {
         this.mIsStretch = stretch;
         this.mStretchWidth = width;
         this.mStretchHeight = height;
         if (this.mIsStretch) {
            float canvasWidth = (float)this.getCanvasWidth();
            float canvasHeight = (float)this.getCanvasHeight();
            if (canvasWidth > 0) {
               this.mStretchRatio.x = (float)this.mStretchWidth / canvasWidth;
            }
            
            if (canvasHeight > 0) {
               this.mStretchRatio.y = (float)this.mStretchHeight / canvasHeight;
            }
         }
         
         ret = Native_setForceStretchView(this.nativeSimple, stretch, width, height);
         
         return ret;
      }
   }
   
   @Override
   public void setLongPressListener(SpenLongPressListener listener) {
      this.mLongPressListener = listener;
   }
   
   /**
    * Returns false and logs when the handle is closed.
    */
   @Override
   public boolean setMaxZoomRatio(float ratio) {
      boolean ret = false;
      if (this.nativeSimple == 0L) {
          Log.e(TAG, "Native canvas is null!");
       } else {
          ret = SpenSimpleView.Native_setMaxZoomRatio(this.nativeSimple, ratio);
       }

       return ret;
   }
   
   @Override
   public boolean setMinZoomRatio(float ratio) {
      boolean ret = false;
      if (this.nativeSimple == 0L) {
            Log.e(TAG, "Native canvas is null!");
       } else {
            ret = SpenSimpleView.Native_setMinZoomRatio(this.nativeSimple, ratio);
       }

       return ret;
   }

   /**
    * Shows a page. Null detaches the engine's page; the page already shown returns true at once;
    * an invalid page returns false. Otherwise the control is closed and the layers resized before
    * the engine gets the page. If the engine refuses, mPageDoc is cleared but the new layers
    * remain.
    */
   @Override
   public boolean setPageDoc(SpenPageDoc pageDoc, boolean scale) {
       boolean ret = false;
       if (this.nativeSimple == 0L) {
          return ret;
       } else if (pageDoc == null) {
          Log.e(TAG, "setPageDoc is closed");
          SpenSimpleView.Native_setPageDoc(this.nativeSimple, null, scale);
          this.mPageDoc = null;
       } else if (pageDoc.equals(this.mPageDoc)) {
          Log.e(TAG, "setPageDoc is same");
          ret = true;
       } else if (!pageDoc.isValid()) {
          Log.e(TAG, "setPageDoc is closed");
       } else {
          if (this.mSpenHapticSound != null) {
             this.mSpenHapticSound.registerPensoundSolution();
          }

          this.closeControl();
          this.createBitmap(pageDoc);
          // mPageDoc is set before the engine call, so getCanvasWidth/Height see the new page
          // during it.
          this.mPageDoc = pageDoc;
          boolean setsucceess = SpenSimpleView.Native_setPageDoc(this.nativeSimple, pageDoc, scale);
          if (!setsucceess) {
             Log.e(TAG, "setPageDoc failed");
             this.mPageDoc = null;
          } else {
             // A new page may differ in background opacity, so the listener is checked as in
             // update.
             if (this.mPageDoc != null && this.mPageDoc.isValid() && this.mBackgroundColorChangeListener != null) {
                boolean isMagickPen = (this.mPageDoc.getBackgroundColor() >> 0x18 & 0xFF) == 0xFF;
                Log.d(TAG, "setPageDoc enable: " + isMagickPen + ", mMagicPenEnabled: " + this.mMagicPenEnabled);
                if (isMagickPen != this.mMagicPenEnabled) {
                   this.mBackgroundColorChangeListener.onChanged(isMagickPen);
                   this.mMagicPenEnabled = isMagickPen;
                }
             }

             ret = true;
          }
       }

       return ret;
   }
   
   @Override
   public void setPan(PointF pt) {
      if (this.nativeSimple != 0L) {
         // A null point throws error code 7, but only while the handle exists; the true flag asks
         // the engine to redraw.
         if (pt == null) {
            SpenError.ThrowUncheckedException(7, " position instance must not be null");
            return;
         } else {
            SpenSimpleView.Native_setPan(this.nativeSimple, pt.x, pt.y, true);
         }
      }
    }
   
   @Override
   public void setPenChangeListener(SpenPenChangeListener listener) {
       this.mPenChangeListener = listener;
   }
   
   /**
    * The broadcast receiver is registered once, on the first non-null listener; later calls only
    * swap the listener, and the receiver stays registered until close. The "penInsert" extra
    * defaults to false when missing.
    */
   @Override
   public void setPenDetachmentListener(SpenPenDetachmentListener listener) {
       this.mPenDetachmentListener = listener;
       if (this.mPenDetachmentListener != null && this.mDetachReceiver == null) {
          IntentFilter filter = new IntentFilter("com.samsung.pen.INSERT");
          filter.addAction("com.samsung.pen.INSERT");
          this.mDetachReceiver = new BroadcastReceiver() {
             @Override
             public void onReceive(Context ctx, Intent intent) {
                boolean intentFlag = intent.getBooleanExtra("penInsert", false);
                Log.d(SpenSimpleView.TAG, "intent=" + intent.getAction() + " penInsert=" + intentFlag);
                if (SpenSimpleView.this.mPenDetachmentListener != null) {
                   SpenSimpleView.this.mPenDetachmentListener.onDetached(intentFlag);
                }

             }
          };
          this.getContext().registerReceiver(this.mDetachReceiver, filter);
       }

   }

   /**
    * Pushes style, color, size, curve and advanced setting to the engine in that order, then tells
    * haptics and the listener. The hover image is only updated under the same tooltip and action-5
    * check as the eraser.
    */
   @Override
   public void setPenSettingInfo(SpenSettingPenInfo info) {
       if (this.nativeSimple != 0L && info != null) {
          if (this.mIsToolTip && this.mHoverPointer != null && this.mToolTip != null) {
             if (!(this.getToolTypeAction(1) == 5 || this.getToolTypeAction(2) == 5
                   || this.getToolTypeAction(4) == 5
                   || this.getToolTypeAction(3) == 5)) {
                this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableImage(info.name, info.color, info.size));

                // The pen hover point follows the style only while tool type 2's action is 2 or 8.
                if (this.getToolTypeAction(2) == 2 || this.getToolTypeAction(2) == 8) {
                   this.mHoverPointer.setPenHoverPoint(info.name);
                }
             }
          }
          SpenSimpleView.Native_setPenStyle(this.nativeSimple, info.name);
          SpenSimpleView.Native_setPenColor(this.nativeSimple, info.color);
          SpenSimpleView.Native_setPenSize(this.nativeSimple, info.size);
          SpenSimpleView.Native_enablePenCurve(this.nativeSimple, info.isCurvable);
          SpenSimpleView.Native_setAdvancedPenSetting(this.nativeSimple, info.advancedSetting);
          if (this.mSpenHapticSound != null) {
             this.mSpenHapticSound.setPenSize(info.name, Native_getPenSize(this.nativeSimple));
          }

          if (this.mPenChangeListener != null) {
             this.mPenChangeListener.onChanged(info);
          }
      }
   }
   
   @Override
   public void setPreTouchListener(SpenTouchListener listener) {
       this.mPreTouchListener = listener;
   }
   
   @Override
   public void setRemoverChangeListener(SpenRemoverChangeListener listener) {
       this.mRemoverChangeListener = listener;
   }
   
   /**
    * Applies remover type and size. The hover image is a fixed size, 20 for type 0 and 40 for type
    * 1, as in onTouchCursor; other types leave the pointer unchanged.
    */
   @Override
   public void setRemoverSettingInfo(SpenSettingRemoverInfo info) {
      if (this.nativeSimple != 0L && info != null) {
         if (this.mIsToolTip && this.mHoverPointer != null && this.mToolTip != null) {
            if (!(this.getToolTypeAction(1) == 5
                  || this.getToolTypeAction(2) == 5
                  || this.getToolTypeAction(4) == 5
                  || this.getToolTypeAction(3) == 5)) {
               if (info.type == 0) {
                  if (this.mIsStretch) {
                     mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(20.0F, this.mStretchRatio.x, this.mStretchRatio.y));
                  } else {
                     mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(20));
                  }
               } else if (info.type == 1) {
                  if (this.mIsStretch) {
                     mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(40.0F, this.mStretchRatio.x, this.mStretchRatio.y));
                  } else {
                     mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(40));
                  }
               }
            }
         }
         
         SpenSimpleView.Native_setRemoverType(this.nativeSimple, info.type);
         SpenSimpleView.Native_setRemoverSize(this.nativeSimple, info.size);

         if (this.mSpenHapticSound != null) {
            this.mSpenHapticSound.setRemoverSize(Native_getRemoverSize(this.nativeSimple));
         }
         if (this.mRemoverChangeListener != null) {
            this.mRemoverChangeListener.onChanged(info);
         }
      }
   }
   
   @Override
   public void setScrollBarEnabled(boolean enabled) {
       this.mScroll.enableScroll(enabled);
   }

   @Override
   public void setSelectionChangeListener(SpenSelectionChangeListener listener) {
       this.mSelectionChangeListener = listener;
   }
   
   @Override
   public void setSelectionSettingInfo(SpenSettingSelectionInfo info) {
       // A null info throws error code 7, only while the handle exists.
       if (this.nativeSimple != 0L) {
          if (info == null) {
             SpenError.ThrowUncheckedException(7, " info instance must not be null");
          } else {
             //툴팁과 관련된 부분 처리
             if (this.mIsToolTip && this.mHoverPointer != null && this.mToolTip != null) {
                if (this.getToolTypeAction(1) != 5 &&
                      this.getToolTypeAction(2) != 5 &&
                      this.getToolTypeAction(4) != 5 &&
                      this.getToolTypeAction(3) != 5) {
                   this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableSelectionImage(info.type));
                }
             }

             SpenSimpleView.Native_setSelectionType(this.nativeSimple, info.type);

             if (this.mSelectionChangeListener != null) {
                this.mSelectionChangeListener.onChanged(info);
             }
          }
       }
   }
   
    @Override
    public void setSetPageDocListener(SpenSetPageDocListener listener) {
        this.mSpenSetPageDocListener = listener;
    }

    /**
     * ツールヒント表示をするかどうかの設定をします。
     */
    @Override
    public void setToolTipEnabled(boolean enable) {
        // Only later hover events and setters read the flag; the current hover image stays until
        // the next tool change.
        Log.d(TAG, "setToolTipEnabled=" + enable);
        mIsToolTip = enable;
    }

    /**
     * 特定のツールに対する実行するアクションを設定します。
     *
     * @param toolType アクションを変更するツールのタイプ
     * @param action 設定するアクション
     */
    @Override
    public void setToolTypeAction(int toolType, int action) {
        // Switches what a tool type does. A stroke in progress is cancelled first so it is not
        // finished by a different action. With tooltips on, the hover image follows the new
        // action, read from current engine settings, and the scroll bar and engine both learn the
        // mapping.
        if (this.nativeSimple != 0L) {
            if (this.mIsStrokeDrawing && action != this.getToolTypeAction(toolType)) {
                this.cancelStroke();
            }

            if (this.mIsToolTip && this.mHoverPointer != null && this.mToolTip != null) {
                if (action != 2 && action != 8) {
                    if (action == 3) {
                        // The eraser hover image here is always size 20, whatever the eraser size;
                        // setEraserSettingInfo replaces it with the real size.
                        this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableEraserImage(20.0F));
                        this.mHoverPointer.setPenHoverPoint((String)null);
                    } else {
                        int removerType;
                        if (action == 4) {
                            removerType = SpenSimpleView.Native_getRemoverType(this.nativeSimple);
                            if (removerType == 0) {
                                if (this.mIsStretch) {
                                    this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableRemoverImage(20.0F, this.mStretchRatio.x, this.mStretchRatio.y));
                                } else {
                                    this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableRemoverImage(20));
                                }
                            } else if (removerType == 1) {
                                if (this.mIsStretch) {
                                    this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableRemoverImage(40.0F, this.mStretchRatio.x, this.mStretchRatio.y));
                                } else {
                                    this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableRemoverImage(40));
                                }
                            }
                            this.mHoverPointer.setPenHoverPoint((String)null);
                        } else if (action == 5) {
                            this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableHoverImage());
                            this.mHoverPointer.setPenHoverPoint((String)null);
                        } else if (action == 6) {
                            this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableSelectionImage(SpenSimpleView.Native_getSelectionType(this.nativeSimple)));
                            this.mHoverPointer.setPenHoverPoint((String)null);
                        } else {
                            this.mHoverPointer.setPointerDrawable((Drawable)null);
                            this.mHoverPointer.setPenHoverPoint((String)null);
                        }
                    }
                } else {
                    // Actions 2 and 8 show the current pen style, color and size read back from
                    // the engine.
                    this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableImage(SpenSimpleView.Native_getPenStyle(this.nativeSimple), SpenSimpleView.Native_getPenColor(this.nativeSimple), SpenSimpleView.Native_getPenSize(this.nativeSimple)));
                    this.mHoverPointer.setPenHoverPoint(SpenSimpleView.Native_getPenStyle(this.nativeSimple));
                }
            }

            this.mScroll.setToolTypeAction(toolType, action);
            SpenSimpleView.Native_setToolTypeAction(this.nativeSimple, toolType, action);
        }

    }
   
   @Override
   public void setTouchListener(SpenTouchListener listener) {
      this.mTouchListener = listener;
   }
   
   @Override
   public boolean setTransparentBackgroundColor(boolean transpanrentBG, int bgColor){
       boolean ret = false;
       if (this.nativeSimple == 0L) {
          return ret;
       } else {
          // The flag and color are kept here as well because updateCanvas fills the page rect with
          // them before drawing the layers.
          this.mHasTransparentBGColor = transpanrentBG;
          this.mTransparentBGColor.setColor(bgColor);
          ret = SpenSimpleView.Native_setTransparentBackgroundColor(this.nativeSimple, transpanrentBG, bgColor);
       }

       return ret;
   }
   
   @Override
   public boolean setTransparentBackgroundImage(Bitmap emptyBmp, int erase) {
       boolean ret = false;
       if (this.nativeSimple != 0L) {
          // This needs the page bitmap size, so it works only after a page has been set. A new
          // target bitmap is made on every call, and the old one is freed once native has the new one.
          if (this.mBitmapWidth != 0 && this.mBitmapHeight != 0) {
             Bitmap oldBmp = this.mTransparentBGImageBmp;
             try {
                this.mTransparentBGImageBmp = Bitmap.createBitmap(this.mBitmapWidth, this.mBitmapHeight, Bitmap.Config.ARGB_8888);
             } catch (Throwable e) {
                Log.e(TAG, "Failed to create bitmap");
                SpenError.ThrowUncheckedException(2);
             }

             // The new page-sized bitmap is the engine's target; updateCanvas draws it under the
             // canvas layer while it is not recycled.
             ret = SpenSimpleView.Native_setTransparentBackgroundImage(this.nativeSimple, emptyBmp, erase, this.mTransparentBGImageBmp);
             if (oldBmp != null && oldBmp != this.mTransparentBGImageBmp && !oldBmp.isRecycled()) {
                oldBmp.recycle();
             }
          } else {
             Log.e(TAG, "Do not set pagedoc");
          }
       }

       return ret;
   }

   /**
    * Used by the scale detector and zoom animation callbacks; the resulting layout update comes
    * back through onZoom.
    */
   @Override
   public void setZoom(float ratio, float centerX, float centerY) {
       if (this.nativeSimple != 0L) {
          SpenSimpleView.Native_setZoom(this.nativeSimple, ratio, centerX, centerY);
       }
   }
   
   public void setZoomAnimationListener(SpenZoomAnimationListener listener) {
       if (this.nativeSimple != 0L) {
          this.mZoomAnimationListener = listener;
       }
   }
   
   @Override
   public void setZoomListener(SpenZoomListener listener) {
       this.mZoomListener = listener;
   }
   
   @Override
   public void setZoomable(boolean zoom) {
       if (this.nativeSimple != 0L){
          SpenSimpleView.Native_enableZoom(this.nativeSimple, zoom);
       }
   }
   
   /**
    * Redraws in the engine, then rechecks background opacity, because a page change may alter it
    * without a new setPageDoc.
    */
   @Override
   public void update() {
       if (this.nativeSimple != 0L) {
          SpenSimpleView.Native_update(this.nativeSimple);
          if (this.mPageDoc != null && this.mPageDoc.isValid() && this.mBackgroundColorChangeListener != null) {
             boolean isMagickPen = (this.mPageDoc.getBackgroundColor() >> 0x18 & 0xFF) == 0xFF;
             Log.d(TAG, "Update enable: " + isMagickPen + ", mMagicPenEnabled: " + this.mMagicPenEnabled);
             if (isMagickPen != this.mMagicPenEnabled) {
                this.mBackgroundColorChangeListener.onChanged(isMagickPen);
                this.mMagicPenEnabled = isMagickPen;
             }
          }
       }
   }

   @Override
   public int getCanvasHeight() {
       return this.mPageDoc == null ? 0 : this.mPageDoc.getHeight();
   }

   @Override
   public int getCanvasWidth() {
       return this.mPageDoc == null ? 0 : this.mPageDoc.getWidth();
   }
   
   @Override
   public SpenControlBase getControl() {
       return this.mControl;
   }
   
   @Override
   public SpenSettingEraserInfo getEraserSettingInfo() {
      if (this.nativeSimple == 0L) {
         return null;
      } else {
         SpenSettingEraserInfo info = new SpenSettingEraserInfo();
         info.size = SpenSimpleView.Native_getEraserSize(this.nativeSimple);
         info.type = SpenSimpleView.Native_getEraserType(this.nativeSimple);
         return info;
      }
   }
   
   /**
    * Returns a new point each call, so callers may change it; null once the handle is closed.
    */
   public PointF getFrameStartPosition() {
       return this.nativeSimple == 0L ? null : new PointF((float)this.mScreenStartX, (float)this.mScreenStartY);
   }

   @Override
   public float getMaxZoomRatio() {
       float ret = 0.0F;
       if (this.nativeSimple == 0L) {
          Log.e(TAG, "Native canvas is null!");
       } else {
          ret = SpenSimpleView.Native_getMaxZoomRatio(this.nativeSimple);
       }

       return ret;
   }
   
   @Override
   public float getMinZoomRatio() {
       float ret = 0.0F;
       if (this.nativeSimple == 0L) {
          Log.e(TAG, "Native canvas is null!");
       } else {
          ret = SpenSimpleView.Native_getMinZoomRatio(this.nativeSimple);
       }

       return ret;
   }

   /**
    * Returns a new point filled by the engine, so callers such as onRequestScroll may change and
    * set it back; null when closed.
    */
   @Override
   public PointF getPan() {
       PointF pf;
       if (this.nativeSimple == 0L) {
          Log.e(TAG, "Native canvas is null!");
          pf = null;
       } else {
         pf = new PointF();
         SpenSimpleView.Native_getPan(this.nativeSimple, pf);
      }

      return pf;
   }

   @Override
   public SpenSettingPenInfo getPenSettingInfo() {
       SpenSettingPenInfo info;
       if (this.nativeSimple == 0L) {
          info = null;
      } else {
       info = new SpenSettingPenInfo();
       info.name = SpenSimpleView.Native_getPenStyle(this.nativeSimple);
       info.size = SpenSimpleView.Native_getPenSize(this.nativeSimple);
       info.color = SpenSimpleView.Native_getPenColor(this.nativeSimple);
       info.isCurvable = SpenSimpleView.Native_isPenCurve(this.nativeSimple);
       info.advancedSetting = SpenSimpleView.Native_getAdvancedPenSetting(this.nativeSimple);
       }

       return info;
   }
   
   @Override
   public SpenSettingRemoverInfo getRemoverSettingInfo() {
      if (this.nativeSimple == 0L) {
            return null;
      } else {
         SpenSettingRemoverInfo info = new SpenSettingRemoverInfo();
         info.type = SpenSimpleView.Native_getRemoverType(this.nativeSimple);
         info.size = SpenSimpleView.Native_getRemoverSize(this.nativeSimple);
         return info;
      }
   }

   @Override
   public SpenSettingSelectionInfo getSelectionSettingInfo() {
       if (this.nativeSimple == 0L) {
          return null;
      } else {
         SpenSettingSelectionInfo info = new SpenSettingSelectionInfo();
         info.type = SpenSimpleView.Native_getSelectionType(this.nativeSimple);
         return info;
      }
   }
   
   /**
    * 指定されたツールに対する実行するアクションをリターンします。
    *
    * @param toolType アクションを取得するツールのタイプ
    * @return アクション値
    */
   @Override
   public int getToolTypeAction(int toolType) {
       // Returns 0 when the handle is closed, which double-tap handling treats as a non-zoom
       // action.
       int ret;
       if (this.nativeSimple == 0L) {
          Log.e(TAG, "Native canvas is null!");
          ret = 0;
      } else {
        ret = SpenSimpleView.Native_getToolTypeAction(this.nativeSimple, toolType);
       }
       return ret;
   }
   
   @Override
   public float getZoomRatio() {
       float ret = 0.0F;
       if (this.nativeSimple == 0L) {
          Log.e(TAG, "Native canvas is null!");
       } else {
          ret = SpenSimpleView.Native_getZoomRatio(this.nativeSimple);
       }

       return ret;
   }
   
   @Override
   public boolean isScrollBarEnabled() {
       return this.mScroll.isScroll();
   }

    /**
     * ツールヒント表示をするかどうかが設定されているかを確認します。
     */
    @Override
    public boolean isToolTipEnabled() {
        return this.mIsToolTip;
    }
   
   @Override
   public boolean isZoomable() {
       boolean ret = this.nativeSimple == 0L?false:SpenSimpleView.Native_isZoomable(this.nativeSimple);
       return ret;
   }
   
   @Override
   public void cancelStroke() {
       if (this.nativeSimple != 0L) {
          // Clears the local flag and haptics as well as the engine, so setToolTypeAction does not
          // cancel again.
          this.mIsStrokeDrawing = false;

          if (this.mSpenHapticSound != null) {
             this.mSpenHapticSound.cancelStroke();
          }

          SpenSimpleView.Native_cancelStroke(this.nativeSimple);
       }
   }
   
   /**
    * Snapshots the view. With visible true the bitmap is the view size, margins included; with
    * false it is the frame size, and the canvas is shifted so the frame's top-left lands at (0,
    * 0). Example: frame 1080x1620 at (0, 150) gives a 1080x1620 bitmap and a shift of -150 in y.
    * Throws error code 4 before the first layout.
    */
   @Override
   public Bitmap captureCurrentView(boolean visible) {
       Bitmap ret = null;

       if (this.nativeSimple == 0L) {
          Log.e(TAG, "Native canvas is null!");
       } else if (this.mScreenWidth != 0 && this.mScreenHeight != 0) {
          try {
             if (!visible) {
                ret = Bitmap.createBitmap(this.mRtoCvsItstFrmWidth, this.mRtoCvsItstFrmHeight, Bitmap.Config.ARGB_8888);
             } else {
                ret = Bitmap.createBitmap(this.mScreenWidth, this.mScreenHeight, Bitmap.Config.ARGB_8888);
             }

             SpenSimpleView.Native_captureCurrentView(this.nativeSimple, ret, visible);
          } catch (Throwable e) {
             Log.e(TAG, "Failed to create bitmap");
             SpenError.ThrowUncheckedException(2, " : fail createBitmap.");
          }
          Canvas c = new Canvas(ret);
          if (!visible) {
             c.translate((float) (-this.mScreenStartX), (float) (-this.mScreenStartY));
          }
          // The canvas layer and margins are drawn over whatever the engine captured, with the
          // same code as onDraw.
          this.updateCanvasLayer(c);
       } else {
          Log.e(TAG, "Not yet to create view");
          SpenError.ThrowUncheckedException(4, " : ScreenWidth or ScreenHeight is zero.");
       }

       return ret;
   }

   /**
    * Renders the full page at page size, then scales: scale 0.5 on a 1000x1500 page gives 500x750.
    * Returns null if the engine fails, and the full-size bitmap is recycled on every path.
    */
   @Override
   public Bitmap capturePage(float scale, int option) {
       Bitmap ret = null;

       if (this.nativeSimple == 0L) {
          Log.e(TAG, "Native canvas is null!");
       } else {
          try {
             int width = this.getCanvasWidth();
             int height = this.getCanvasHeight();
             Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

             if (!SpenSimpleView.Native_capturePage(this.nativeSimple, bmp, option)) {
                bmp.recycle();
                return ret;
             }

             Bitmap scaledBmp = Bitmap.createScaledBitmap(bmp, (int) ((float) width * scale), (int) ((float) height * scale), true);
             bmp.recycle();
             ret = scaledBmp;
          } catch (Throwable e) {
             Log.e(TAG, "Failed to create bitmap");
             SpenError.ThrowUncheckedException(2, " : fail createBitmap.");
          }

       }
       return ret;

    }

   /**
    * Releases everything: the broadcast receiver, then the engine handle before the bitmaps it was
    * given, then haptics, orientation listener and scroll bar. Each step is guarded, so a second
    * call does nothing.
    */
   @Override
   public void close() {
       if (this.mDetachReceiver != null) {
          this.getContext().unregisterReceiver(this.mDetachReceiver);
          this.mDetachReceiver = null;
       }

       if (this.nativeSimple != 0L) {
          SpenSimpleView.Native_finalize(this.nativeSimple);

          this.nativeSimple = 0L;
       }

       if (this.mCanvasLayer != null && !this.mCanvasLayer.isRecycled()) {
          this.mCanvasLayer.recycle();
          this.mCanvasLayer = null;
       }

       if (this.mFloatingLayer != null && !this.mFloatingLayer.isRecycled()) {
          this.mFloatingLayer.recycle();
          this.mFloatingLayer = null;
       }

       if (this.mTransparentBGImageBmp != null && !this.mTransparentBGImageBmp.isRecycled()) {
          this.mTransparentBGImageBmp.recycle();
          this.mTransparentBGImageBmp = null;
       }

       if (this.mSpenHapticSound != null) {
          this.mSpenHapticSound.close();
          this.mSpenHapticSound = null;
       }

       if (this.mOrientationListener != null) {
          this.mOrientationListener.disable();
          this.mOrientationListener = null;
       }

       if (this.mScroll != null) {
          ViewParent view = this.mScroll.getParent();
          if (view != null) {
             ((ViewGroup) view).removeView(this.mScroll);
          }

          this.mScroll.close();
          this.mScroll = null;
       }

   }
   
   /**
    * Drops the selection list and closes the control. mControl is not cleared here; the onClosed
    * callback installed by setControl does that. An IllegalArgumentException from close is only
    * printed.
    */
   @Override
   public void closeControl() {
       if (this.nativeSimple != 0) {
          this.mSelectObjectList = null;
          if (this.mControl != null) {
             try {
                this.mControl.close();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
          }
       }

   }
   
   @Override
   public int getBlankColor() {
       int ret = 0;
       if (this.nativeSimple == 0L) {
          Log.e(TAG, "Native canvas is null!");

       } else {
          ret = SpenSimpleView.Native_getBlankColor(this.nativeSimple);
       }

       return ret;
   }
   
   @Override
   public void updateRedo(HistoryUpdateInfo[] historyList) {
       if (this.nativeSimple != 0L) {
          // Null or empty lists are logged and never reach the engine.
          if (historyList != null && historyList.length != 0) {
             SpenSimpleView.Native_updateRedo(this.nativeSimple, historyList, historyList.length);
          } else {
            Log.e(TAG, "The parameter 'userDataList' cannot be null.");
         }
      }
   }
   
   @Override
   public void updateUndo(HistoryUpdateInfo[] historyList) {
       if (this.nativeSimple != 0L) {
          if (historyList != null && historyList.length != 0) {
             SpenSimpleView.Native_updateUndo(this.nativeSimple, historyList, historyList.length);
          } else {
            Log.e(TAG, "The parameter 'userDataList' cannot be null.");
         }
       }
   }

   /**
    * Draws the margins around the frame, then the canvas layer mapped from page to view
    * coordinates. A positive start X means margins on both left and right; top and bottom margins
    * are tested separately, since the frame can end above the view bottom.
    */
   private void updateCanvasLayer(Canvas canvas) {
       if (this.mCanvasLayer != null && !this.mCanvasLayer.isRecycled()) {
          if ((float)this.mScreenStartX > 0.0F) {
             canvas.drawRect(0.0F, 0.0F, (float)this.mScreenStartX, (float)this.mScreenHeight, this.mBlankPaint);
             canvas.drawRect((float)(this.mScreenStartX + this.mRtoCvsItstFrmWidth), 0.0F, (float)this.mScreenWidth, (float)this.mScreenHeight, this.mBlankPaint);
          }

          if ((float)this.mScreenStartY > 0.0F) {
             canvas.drawRect(0.0F, 0.0F, (float)this.mScreenWidth, (float)this.mScreenStartY, this.mBlankPaint);
          }

          if ((float)(this.mScreenStartY + this.mRtoCvsItstFrmHeight) < (float)this.mScreenHeight) {
             canvas.drawRect(0.0F, (float)(this.mScreenStartY + this.mRtoCvsItstFrmHeight), (float)this.mScreenWidth, (float)this.mScreenHeight, this.mBlankPaint);
          }

          Rect canvasSrcRect = new Rect(0, 0, this.mBitmapWidth, this.mBitmapHeight);
          RectF canvasDstRect = new RectF(0.0F, 0.0F, (float)this.mBitmapWidth, (float)this.mBitmapHeight);

          if (this.mIsStretch) {
             // Stretch mapping, page x to view x: (x - pan) * zoom * stretch + start. With pan
             // 100, zoom 2, stretch 1.5 and start 0, page 0 maps to -300 and page 1000 to 2700.
             canvasDstRect.left = ((float)0 - this.mDelta.x) * this.mRatio * this.mStretchRatio.x + (float)this.mScreenStartX;
             canvasDstRect.right = ((float)this.mBitmapWidth - this.mDelta.x) * this.mRatio * this.mStretchRatio.x + (float)this.mScreenStartX;
             canvasDstRect.top = ((float)0 - this.mDelta.y) * this.mRatio * this.mStretchRatio.y + (float)this.mScreenStartY;
             canvasDstRect.bottom = ((float)this.mBitmapHeight - this.mDelta.y) * this.mRatio * this.mStretchRatio.y + (float)this.mScreenStartY;
          } else {
             RectF relCord = new RectF();
             // Without stretch the same mapping goes through SpenEngineUtil.relativeCoordinate,
             // with the start offset added afterwards.
             SpenEngineUtil.relativeCoordinate(relCord, canvasDstRect, this.mDelta.x, this.mDelta.y, this.mRatio);
             canvasDstRect.set(relCord.left + (float)this.mScreenStartX, relCord.top + (float)this.mScreenStartY, relCord.right + (float)this.mScreenStartX, relCord.bottom + (float)this.mScreenStartY);
          }

          // Writes pixel (0, 0) back with its own value through the Bitmap API just before drawing
          // an engine-filled layer; the image stays the same, and each layer draw does this.
          this.mCanvasLayer.setPixel(0, 0, this.mCanvasLayer.getPixel(0, 0));
          canvas.drawBitmap(this.mCanvasLayer, canvasSrcRect, canvasDstRect, this.mAntiAliasPaint);
       }

   }

    /**
     * Composes a frame from bottom to top: transparent background color, transparent background
     * image, canvas layer with margins, floating layer, then the eraser outline. All page layers
     * share one destination rect, so they stay aligned at any zoom, pan or stretch.
     */
    private void updateCanvas(Canvas canvas) {
        long ts = System.nanoTime();
        Rect canvasSrcRect = new Rect(0, 0, this.mBitmapWidth, this.mBitmapHeight);
        RectF canvasDstRect = new RectF(0.0F, 0.0F, (float)this.mBitmapWidth, (float)this.mBitmapHeight);
        if (this.mIsStretch) {
            canvasDstRect.left = ((float)0 - this.mDelta.x) * this.mRatio *
                    this.mStretchRatio.x + (float)this.mScreenStartX;
            canvasDstRect.right = ((float)this.mBitmapWidth - this.mDelta.x) *
                    this.mRatio * this.mStretchRatio.x + (float)this.mScreenStartX;
            canvasDstRect.top = ((float)0 - this.mDelta.y) * this.mRatio *
                    this.mStretchRatio.y + (float)this.mScreenStartY;
            canvasDstRect.bottom = ((float)this.mBitmapHeight - this.mDelta.y) * this.mRatio *
                    this.mStretchRatio.y + (float)this.mScreenStartY;
        } else {
            RectF relCord = new RectF();
            SpenEngineUtil.relativeCoordinate(relCord, canvasDstRect, this.mDelta.x, this.mDelta.y, this.mRatio);
            canvasDstRect.set(relCord.left + (float)this.mScreenStartX, relCord.top + (float)this.mScreenStartY, relCord.right + (float)this.mScreenStartX, relCord.bottom + (float)this.mScreenStartY);
        }

        if (mHasTransparentBGColor) {
            canvas.drawRect(canvasDstRect, this.mTransparentBGColor);
        }

        if (this.mTransparentBGImageBmp != null && !this.mTransparentBGImageBmp.isRecycled()) {
            this.mTransparentBGImageBmp.setPixel(0, 0, this.mTransparentBGImageBmp.getPixel(0, 0));
            canvas.drawBitmap(this.mTransparentBGImageBmp, canvasSrcRect, canvasDstRect, this.mAntiAliasPaint);
        }
        this.updateCanvasLayer(canvas);
        // The floating layer is drawn last among the page layers, over committed content.
        this.updateFloatingLayer(canvas, canvasSrcRect, canvasDstRect);
        this.updateCursor(canvas);
        long ts1 = System.nanoTime();
        StringBuffer buffer = new StringBuffer("Performance updateCanvas total = ");
        buffer.append((ts1 - ts) / 1000).append(" us");
        Log.v(TAG, buffer.toString());

    }

   /**
    * Draws nothing while the radius is negative; in stretch mode the outline becomes an ellipse,
    * since each axis is scaled by its own ratio.
    */
   private void updateCursor(Canvas canvas) {
       if (!(this.mRemoverRadius < 0)) {

          if (this.mIsStretch) {
              float stretchRadiusX = this.mRemoverRadius * this.mStretchRatio.x;
              float stretchRadiusY = this.mRemoverRadius * this.mStretchRatio.y;
              RectF stretchedRect = new RectF((this.mCirclePoint.x - stretchRadiusX),
                      (this.mCirclePoint.y - stretchRadiusY),
                      (stretchRadiusX + this.mCirclePoint.x),
                      (stretchRadiusY + this.mCirclePoint.y));
              canvas.drawOval(stretchedRect, this.mCirclePaint);
          } else {
              canvas.drawCircle(this.mCirclePoint.x, this.mCirclePoint.y, this.mRemoverRadius, this.mCirclePaint);
          }
       }

   }

   private void updateFloatingLayer(Canvas canvas, Rect canvasSrcRect, RectF canvasDstRect) {
       if (this.mFloatingLayer != null && !this.mFloatingLayer.isRecycled()) {
          this.mFloatingLayer.setPixel(0, 0, this.mFloatingLayer.getPixel(0, 0));
          // Drawn with a null paint, so unlike the canvas layer it gets no bitmap filtering when
          // scaled.
          canvas.drawBitmap(this.mFloatingLayer, canvasSrcRect, canvasDstRect, null);
       }

   }

   private static native void Native_cancelStroke(long handle);

   private static native boolean Native_capturePage(long handle, Bitmap bitmap, int option);

   private static native boolean Native_captureCurrentView(long handle, Bitmap bitmap, boolean visible);

   /**
    * Binds the new handle to this view and its context; false means the engine could not set up.
    */
   private static native boolean Native_construct(long handle, Context context, SpenSimpleView view);

   private static native void Native_finalize(long handle);

   private static native int Native_getBlankColor(long handle);

   private static native float Native_getEraserSize(long handle);

   private static native int Native_getEraserType(long handle);

   private static native float Native_getMaxZoomRatio(long handle);

   private static native float Native_getMinZoomRatio(long handle);

   /**
    * Fills the given point instead of returning one.
    */
   private static native void Native_getPan(long handle, PointF pan);

   private static native int Native_getPenColor(long handle);

   private static native float Native_getPenSize(long handle);

   private static native String Native_getPenStyle(long handle);

   private static native float Native_getRemoverSize(long handle);

   private static native int Native_getRemoverType(long handle);

   private static native int Native_getSelectionType(long handle);

   private static native int Native_getToolTypeAction(long handle, int toolType);

   private static native float Native_getZoomRatio(long handle);

   /**
    * Returns 0 when the engine cannot be created, which construct turns into an exception.
    */
   private static native long Native_init();

   private static native boolean Native_isPenCurve(long handle);
   
   private static native boolean Native_isZoomable(long handle);

   /**
    * Receives the event in view coordinates, as onTouchEvent restores them before this call.
    */
   private static native boolean Native_onTouch(long handle, MotionEvent event, int toolType);

   private static native void Native_setBlankColor(long handle, int color);

   private static native void Native_setCanvasBitmap(long handle, Bitmap bitmap);

   private static native void Native_setEraserSize(long handle, float size);

   private static native void Native_setEraserType(long handle, int type);

   private static native void Native_setFloatingBitmap(long handle, Bitmap bitmap);

   private static native boolean Native_setForceStretchView(long handle, boolean stretch, int width, int height);

   private static native boolean Native_setMaxZoomRatio(long handle, float ratio);

   private static native boolean Native_setMinZoomRatio(long handle, float ratio);

   private static native boolean Native_setPageDoc(long handle, SpenPageDoc pageDoc, boolean scale);

   private static native void Native_setPan(long handle, float x, float y, boolean redraw);

   private static native void Native_setPenColor(long handle, int color);

   private static native void Native_setPenSize(long handle, float size);

   private static native void Native_setRemoverSize(long handle, float size);

   private static native void Native_setRemoverType(long handle, int type);

   private static native void Native_setScreenSize(long handle, int width, int height);
   /**
    * Package-private, unlike the other bindings, and called from the orientation listener with the
    * display rotation.
    */
   static native void Native_setScreenOrientation(long nObjAddr, int rotation);

   private static native void Native_setSelectionType(long handle, int type);

   private static native void Native_setToolTypeAction(long handle, int toolType, int action);

   private static native void Native_setZoom(long handle, float ratio, float centerX, float centerY);

   private static native void Native_update(long handle);

   private static native boolean Native_updateRedo(long handle, HistoryUpdateInfo[] historyList, int count);

   private static native boolean Native_updateUndo(long handle, HistoryUpdateInfo[] historyList, int count);

   private static native void Native_enablePenCurve(long handle, boolean enable);
   private static native boolean Native_setPenStyle(long handle, String name);
   private static native String Native_getAdvancedPenSetting(long handle);
   private static native void Native_setAdvancedPenSetting(long handle, String setting);
   private static native boolean Native_setTransparentBackgroundColor(long handle, boolean enable, int color);
   private static native boolean Native_setTransparentBackgroundImage(long handle, Bitmap image, int erase, Bitmap target);
   private static native void Native_enableZoom(long handle, boolean enable);
}
