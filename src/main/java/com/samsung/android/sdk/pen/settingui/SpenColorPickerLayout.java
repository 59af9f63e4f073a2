/*
 * Builds a floating, draggable color-picker panel from an inflated layout, adds it to a parent
 * RelativeLayout, and keeps it inside that parent. The panel's position lives in the leftMargin
 * and topMargin of its layout params and is clamped to the parent's size wherever it changes:
 * programmatic moves, handle drags, show(). A layout-change listener on the parent either
 * re-clamps the panel or, after setRotation recorded the old parent bounds, rescales its position
 * in proportion to the new bounds. close() detaches the panel and nulls its views, so only the
 * constructor path may run before it and nothing after it.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SPenUtilText;
import com.samsung.android.sdk.pen.util.SpenUtilImageLoader;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;
import com.samsung.android.spen.R;

/**
 * This class constructs a layout that shows current pen color and controls movement of layout.
 * Users can apply selected color, or close ColorPicker process with button of this layout.
 */
class SpenColorPickerLayout extends View {

	private static final String TAG = "SpenColorPickerLayout";

	/**
	 * Root of the inflated panel; its layout params hold the current position as margins inside
	 * the parent.
	 */
	RelativeLayout mTotalLayout;

	/**
	 * Inner button placed inside the close container; it forwards clicks to the container, and
	 * show() and hide() toggle it with the panel.
	 */
	private ImageButton exitButton;
	RelativeLayout mParentRelativeLayout = null;
	/**
	 * Last color passed to setColorPickerColor; 0 until then.
	 */
	private int mCurrentColor = 0;
	View mSpuitSettings;
	/**
	 * Set by setRotation and cleared by the next layout change the listener acts on, whether or
	 * not rotatePosition actually ran.
	 */
	boolean mIsRotated = false;

	private static final String mHandlerPath = "snote_toolbar_handle";
	private static final String mBodyBgPath = "spen_color_spuit_42";
	private static final String mSpuitPath = "snote_toolbar_icon_spuit";
	private static final String mCloseBtPath = "snote_toolbar_icon_close";

	View mColorPickerHandle;
	View mColorPickerdExitBtn;
	View mColorPickerColorImage;
	ImageView mColorPickerCurrentColor;

	private final SPenUtilText mUtilText;
	private SPenUtilImage mUtilImage;
	private final SpenUtilImageLoader mImageLoader;
	private final SpenUtilLayout mUtilLayout;
	private final int mSdkVersion = android.os.Build.VERSION.SDK_INT;
	/**
	 * Static, so every instance shares the size read by the most recently constructed one.
	 */
	static int SPUIT_LAYOUT_WIDTH;
	static int SPUIT_LAYOUT_HEIGHT;

	public SpenColorPickerLayout(Context context, RelativeLayout _parent, int x, int y) {
		super(context);

		mUtilText = new SPenUtilText(context);
        mUtilImage = new SPenUtilImage(context, "", 1f);
        mImageLoader = new SpenUtilImageLoader(mUtilImage);
        mUtilLayout = new SpenUtilLayout(context);

		// Both sizes must be read before initSpuitSetting, which uses them for the panel's fixed
		// size and clamping.
		SPUIT_LAYOUT_WIDTH = context.getResources().getDimensionPixelSize(R.dimen.spuit_layout_width_v42);
		SPUIT_LAYOUT_HEIGHT = context.getResources().getDimensionPixelSize(R.dimen.color_picker_spuit_height);

		mParentRelativeLayout = _parent;

		// Runs before mOldParentRect is assigned; this is harmless because the listener reads that
		// rect only when mIsRotated is true, which needs setRotation.
		initSpuitSetting(x, y);
		mOldParentRect = new Rect();

		// On API 17 and above, the parent is forced to left-to-right so leftMargin is measured
		// from its left edge.
		if (mSdkVersion >= 17) {
			mParentRelativeLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
	}

	private void bodyLayout() {

		// Each helper looks up its child with findViewById on mTotalLayout, so this needs
		// mTotalLayout already inflated.
		mColorPickerHandle = spuitdHandle();
		mColorPickerdExitBtn = spuitExitBtn();
		mColorPickerColorImage = spuitColorImage();
		mColorPickerCurrentColor = spuitCurrentColor();

	}

	/**
	 * Change color picker view position when screen size is changed
	 */
	final void checkPosition() {
		int[] mLocation = new int[2];
		int mHandleWidth  = SPUIT_LAYOUT_WIDTH;
		int mHandleHeight = SPUIT_LAYOUT_HEIGHT;

	    // Uses the handle's screen position rather than the margins, compared with the parent's
	    // screen bounds from getMovableRect.
	    mColorPickerHandle.getLocationOnScreen(mLocation);

	    Rect movableRect = getMovableRect();

	    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mTotalLayout.getLayoutParams();

	    int mLeftMargin = layoutParams.leftMargin;
  	    int mTopMargin = layoutParams.topMargin;

  	    if (mLocation[0] < movableRect.left)
  		    layoutParams.leftMargin = 0;

  	    if (mLocation[1] < movableRect.top)
  		    layoutParams.topMargin = 0;

  	    // Example: parent right edge 1000 on screen, width 200, handle at x 900; 1000 - 900 = 100
  	    // < 200, so leftMargin becomes movableRect.width() - 200, floored at 0.
  	    if (movableRect.right - mLocation[0] < mHandleWidth){
  		    layoutParams.leftMargin = movableRect.width() - mHandleWidth;
            if (layoutParams.leftMargin < 0){
  		        layoutParams.leftMargin = 0;
  		    }
        }

  	    if (movableRect.bottom - mLocation[1] < mHandleHeight){
  		    layoutParams.topMargin = movableRect.height() - mHandleHeight;

  		    if (layoutParams.topMargin < 0){
       		    layoutParams.topMargin = 0;
  		    }
  	    }

  	    // Layout params are reapplied only when a margin changed, which avoids requesting a
  	    // needless relayout from inside the layout listener.
  	    if (mLeftMargin != layoutParams.leftMargin || mTopMargin != layoutParams.topMargin){
       		mTotalLayout.setLayoutParams(layoutParams);
  	    }
	}

	/**
	 * Returns the parent's bounds in screen coordinates, so width() and height() equal the
	 * parent's current size.
	 */
	private Rect getMovableRect() {
		int[] location = new int[2];
		Rect rect = new Rect();
		mParentRelativeLayout.getLocationOnScreen(location);
		rect.left = location[0];
		rect.top = location[1];
		rect.right = location[0] + mParentRelativeLayout.getWidth();
		rect.bottom = location[1] + mParentRelativeLayout.getHeight();
		return rect;
	}

	/**
	 * Last applied margins, kept so show() can restore and re-clamp the position.
	 */
	int xPos = 0;
	int yPos = 0;
	/**
	 * Cleared by movePosition and set back to true one second later by runnableRotate, so a
	 * rotation rescale is skipped right after an explicit move.
	 */
	boolean mNeedRotateWhenSetPosition = true;
	private final Handler handlerRotate = new Handler();
	private final Runnable runnableRotate = new Runnable() {
		public void run() {
			mNeedRotateWhenSetPosition = true;
		}
	};

	View.OnLayoutChangeListener mLayoutChangeListener = new View.OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(View v, int left, int top, int right,
				int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			try {
				if(mSpuitSettings != null && mSpuitSettings.getVisibility() != View.GONE) {
					// Skips layouts where the parent has zero height; the listener also does
					// nothing while the panel is gone or closed.
					if(top != bottom) {
						if (mIsRotated) {
							if (mNeedRotateWhenSetPosition) {
								rotatePosition();
							}
							mIsRotated = false;
						} else {
							checkPosition();
						}
					}
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	};

	private void initSpuitSetting(int x, int y) {
        mSpuitSettings = totalLayout();
        // The panel stays hidden until show(); the handle is the only view that starts drags.
        mSpuitSettings.setVisibility(View.GONE);
        mColorPickerHandle.setOnTouchListener(mSpoidSettingListener);

        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(SPUIT_LAYOUT_WIDTH, SPUIT_LAYOUT_HEIGHT);
        layoutparams.setMargins(0, 0, 0, 0);

        // If addView throws IllegalArgumentException, the error is printed and setup goes on
        // without adding the panel.
        try {
        	if(mParentRelativeLayout != null) {
        		mParentRelativeLayout.addView(mSpuitSettings, layoutparams);
        		mParentRelativeLayout.addOnLayoutChangeListener(mLayoutChangeListener);
        	}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

        // Clamps the requested start position to the parent's current size.
        movePosition(x, y);
        setVisibility(View.GONE);
    }

	/**
	 * Redraws this view when the settings layout exists.
	 */
	private void setCanvasSize(){
	    if(mSpuitSettings != null){
	    	invalidate();
	    }
	}

	private View spuitColorImage() {

		ImageView mColorPickerColorImage = (ImageView)mTotalLayout.findViewById(R.id.spen_setting_spuit_icon);
		mColorPickerColorImage.setBackgroundColor(Color.TRANSPARENT);
		mColorPickerColorImage.setImageDrawable(mUtilImage.setDrawableImg(mSpuitPath));

		String tts = getContext().getResources().getString(R.string.pen_string_color_picker_tts) + ","
	              + getContext().getResources().getString(R.string.pen_string_button);
		mColorPickerColorImage.setContentDescription(tts);

		return mColorPickerColorImage;
	}

	private ImageView spuitCurrentColor() {
		ImageView mCurrentColorImage = (ImageView)mTotalLayout.findViewById(R.id.spen_setting_spuit_color);
		Drawable circle = mUtilImage.setDrawableImg("note_spuit_color_circle_shape");
		mCurrentColorImage.setImageDrawable(circle);
		// SRC_ATOP tints only the circle's non-transparent pixels with the current color.
		mCurrentColorImage.setColorFilter(mCurrentColor, PorterDuff.Mode.SRC_ATOP);

		mCurrentColorImage.setContentDescription(getContext().getResources().getString(R.string.pen_string_color) + " "
				+ getContext().getResources().getString(R.string.pen_string_color_tap_to_apply));

		return mCurrentColorImage;
	}

	void movePosition(int x, int y) {
		if (mParentRelativeLayout != null) {
			xPos = x;
			yPos = y;

			// Restarting the delayed runnable means the rotation rescale stays suppressed for a
			// full second after the latest move.
			mNeedRotateWhenSetPosition = false;
			handlerRotate.removeCallbacks(runnableRotate);
			handlerRotate.postDelayed(runnableRotate, 1000);

	    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mTotalLayout.getLayoutParams();
	        params.leftMargin = x;
	        params.topMargin = y;

	       	// Negative margins are raised to 0 first, then margins beyond the parent's size minus
	       	// the panel size are lowered. Example: parent 1000x600, panel 200x100, move(950, -20)
	       	// gives margins 800 and 0.
	       	if (params.leftMargin < 0){
	       		params.leftMargin = 0;
	       	}
	       	if (params.topMargin < 0){
	       		params.topMargin = 0;
	       	}

	        int mHandleWidth  = SPUIT_LAYOUT_WIDTH;
	        int mHandleHeight = SPUIT_LAYOUT_HEIGHT;

	       	if (params.leftMargin > mParentRelativeLayout.getWidth() - mHandleWidth) {
	       		params.leftMargin = mParentRelativeLayout.getWidth() - mHandleWidth;
	       	}
	       	if (params.topMargin > mParentRelativeLayout.getHeight() - mHandleHeight) {
	       		params.topMargin = mParentRelativeLayout.getHeight() - mHandleHeight;
	       	}
			mTotalLayout.setLayoutParams(params);
		}
	}

	/**
	 * Clicks on the inner ImageButton are replayed as a click on the container, so the click
	 * listener set on the container handles closing; the pressed state is cleared first.
	 */
	private final View.OnClickListener mCloseButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			mColorPickerdExitBtn.setPressed(false);
			mColorPickerdExitBtn.performClick();
		}
	};

	private View spuitExitBtn() {
		RelativeLayout exitViewRelativeLayout = (RelativeLayout)mTotalLayout.findViewById(R.id.spen_setting_spuit_close);
		ShapeDrawable circle = new ShapeDrawable(new OvalShape());

		exitButton = new ImageButton(getContext());
		exitViewRelativeLayout.setBackgroundColor(Color.TRANSPARENT);
		exitButton.setImageDrawable(mUtilImage.setDrawableImg(mCloseBtPath));
		// On API 21 and above, a ripple in translucent black with an oval mask; below that, a
		// state list.
		if (mSdkVersion >= 21) {
			ColorStateList colorList = mUtilImage.getColorStateList(Color.argb(45, 0, 0, 0));
			exitButton.setBackground(new RippleDrawable(colorList, null, circle));
		} else {
			    // A StateListDrawable uses the first state that matches, so pressed is checked
			    // before focused, and the negated states fall back to transparent.
			    int states[][] = {{android.R.attr.state_pressed}, {android.R.attr.state_focused}, {-android.R.attr.state_pressed}, {-android.R.attr.state_focused}};
				int colors[] = {Color.argb(45, 0, 0, 0), Color.argb(41, 0, 0, 0), Color.TRANSPARENT, Color.TRANSPARENT};
				StateListDrawable stateList = new StateListDrawable();
				stateList.addState(states[0], new ColorDrawable(colors[0]));
				stateList.addState(states[1], new ColorDrawable(colors[1]));
				stateList.addState(states[2], new ColorDrawable(colors[2]));
				stateList.addState(states[3], new ColorDrawable(colors[3]));

				mUtilImage.setViewBackground(exitButton, stateList);
		}
		exitButton.setFocusable(true);
		exitButton.setContentDescription(getContext().getResources().getString(R.string.pen_string_close));
		exitButton.setOnClickListener(mCloseButtonClickListener);

		exitViewRelativeLayout.setFocusable(true);
		// Sound is off on the container because performClick from the forwarded click would
		// otherwise play a second click sound after the button's own.
		exitViewRelativeLayout.setSoundEffectsEnabled(false);
		exitViewRelativeLayout.setContentDescription(mUtilText.setString("pen_string_close"));
		RelativeLayout.LayoutParams exitBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		exitBtnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		exitViewRelativeLayout.addView(exitButton, exitBtnParams);

		return exitViewRelativeLayout;
	}

	private View spuitdHandle() {
		ImageView motionEventQuratorHandler = (ImageView)mTotalLayout.findViewById(R.id.spen_setting_spuit_handle);

		motionEventQuratorHandler.setOnHoverListener(mOnConsumedHoverListener);
		// The handle's background is queued on the image loader and drawn once show() calls
		// loadImage.
		mImageLoader.addViewSetBackgroundImageLoad(motionEventQuratorHandler, mHandlerPath);
		motionEventQuratorHandler.setFocusable(false);

		return motionEventQuratorHandler;
	}

	/**
	 * Returns true so touches on the panel body are consumed and never reach views beneath it.
	 */
	private final View.OnTouchListener mOnConsumedTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	};

	private final View.OnHoverListener mOnConsumedHoverListener = new View.OnHoverListener() {
		@Override
		public boolean onHover(View v, MotionEvent event) {

			return true;
		}
	};

	/**
	 * Handles motionEvent for ColorPickerLayout
	 */
	View.OnTouchListener mSpoidSettingListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View mTotal, MotionEvent rawlocation) {

			// Stops ancestors from intercepting the gesture so the drag is not taken over
			// mid-move.
			mParentRelativeLayout.requestDisallowInterceptTouchEvent(true);

			final int X = (int) rawlocation.getRawX();
		    final int Y = (int) rawlocation.getRawY();

		    switch (rawlocation.getAction()) {
			    case MotionEvent.ACTION_DOWN:
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mTotalLayout.getLayoutParams();
			        // Stores the gap between the raw pointer and the margins. Example: down at raw
			        // (500, 300) with margins (100, 50) gives deltas (400, 250); a move to (520,
			        // 330) then yields margins (120, 80).
			        mXDelta = X -layoutParams.leftMargin;
			        mYDelta = Y -layoutParams.topMargin;
				    break;
			    case MotionEvent.ACTION_UP:
			 		break;
			    case MotionEvent.ACTION_POINTER_DOWN:
			        break;
			    case MotionEvent.ACTION_POINTER_UP:
			        break;

			    case MotionEvent.ACTION_MOVE:
		        	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mTotalLayout.getLayoutParams();
		        	int mHandleWidth = SPUIT_LAYOUT_WIDTH;
		        	int mHandleHeight = SPUIT_LAYOUT_HEIGHT;

		       		// The parent's screen offset cancels out because the deltas were taken in the
		       		// same raw coordinates.
		       		params.leftMargin = X - mXDelta;
		       		params.topMargin = Y - mYDelta;

		       		if (params.leftMargin < 0){
		       			params.leftMargin = 0;
		       		}
		       		if (params.topMargin < 0){
		       			params.topMargin = 0;
		       		}

		       		if (params.leftMargin > mParentRelativeLayout.getWidth() - mHandleWidth) {
		       			params.leftMargin = mParentRelativeLayout.getWidth() - mHandleWidth;
		       		}
		       		if (params.topMargin > mParentRelativeLayout.getHeight() - mHandleHeight) {
		       			params.topMargin = mParentRelativeLayout.getHeight() - mHandleHeight;
		       		}
					// Stored so a later show() restores the dragged position.
					xPos = params.leftMargin;
					yPos = params.topMargin;

		       		mTotalLayout.setLayoutParams(params);
			        break;
		    	}
		    ((ViewGroup) mSpuitSettings).requestDisallowInterceptTouchEvent(true);
		    return true;
		}
	};

	/**
	 * Set only on ACTION_DOWN; a move without a preceding down reuses the old values.
	 */
	int mXDelta;
	int mYDelta;

	/**
	 * Inflates the layout from an XML resource
	 * - Sets background, events and child views.
	 */
	private View totalLayout() {

		// Inflated from the named layout; bodyLayout then wires the children that layout contains.
		mTotalLayout = (RelativeLayout)mUtilLayout.getLayout("setting_spuit_layout_v42");

		if (mSdkVersion >= 17) {
			mTotalLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}

		if (mTotalLayout != null) {
			mImageLoader.addViewSetBackgroundImageLoad(mTotalLayout, mBodyBgPath);
			// Hover and touch on the panel body are consumed; only the handle's own touch listener
			// moves it.
			mTotalLayout.setOnHoverListener(mOnConsumedHoverListener);
			mTotalLayout.setOnTouchListener(mOnConsumedTouchListener);

			bodyLayout();
		}

		return mTotalLayout;
	}

	/**
	 * Release layout
	 */
	public void close() {

		// Each view's drawables are released and the reference is nulled. Afterwards show, hide,
		// setColorPickerColor and getColorPickerSettingVisible would dereference null fields.
		mUtilImage.unbindDrawables(mSpuitSettings);
		mSpuitSettings = null;

		mUtilImage.unbindDrawables(mColorPickerHandle);
		mColorPickerHandle = null;

		mUtilImage.unbindDrawables(mColorPickerdExitBtn);
		mColorPickerdExitBtn = null;

		mUtilImage.unbindDrawables(mColorPickerColorImage);
		mColorPickerColorImage = null;

		mUtilImage.unbindDrawables(mColorPickerCurrentColor);
		mColorPickerCurrentColor = null;

        if (mParentRelativeLayout != null) {
        	// The listener is removed before the parent reference is dropped, so no layout
        	// callback reaches this object afterwards.
        	mParentRelativeLayout.removeOnLayoutChangeListener(mLayoutChangeListener);
        	mParentRelativeLayout.removeView(mTotalLayout);
        }
        mParentRelativeLayout = null;

		mUtilImage.unbindDrawables(this);
		mUtilImage = null;
	}

	/**
	 * Gets color picker mCurrentColor
	 * @return picked mCurrentColor
	 */
	public int getColorPickerCurrentColor() {
		return mCurrentColor;
	}

	/**
	 * Gets color picker visible
	 * @return visible of Total layout
	 */
	public int getColorPickerSettingVisible() {
		// Returns a View visibility constant (VISIBLE, INVISIBLE or GONE), not a boolean.
		return mSpuitSettings.getVisibility();
	}

	/**
	 * Hide Settings
	 */
	public void hide() {
		// xPos and yPos are kept, so the next show() restores the same place.
		exitButton.setVisibility(GONE);
		mSpuitSettings.setVisibility(GONE);
	}

	/**
	 * Rotate position: keeps the layout's relative place inside the parent after a rotation.
	 */
	protected void rotatePosition() {
		    if (mColorPickerHandle != null) {
		        if (mIsRotated) {

		            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)mTotalLayout.getLayoutParams();
		            Rect movableRect = getMovableRect();

					Log.v(TAG, "==== colorPicker ====");

					Log.i(TAG, "old  = " + mOldParentRect.left + ", " + mOldParentRect.top + ", " + mOldParentRect.right + ", " + mOldParentRect.bottom);
					Log.e(TAG, "new  = " + movableRect.left + ", " + movableRect.top + ", " + movableRect.right + ", " + movableRect.bottom);

					Rect viewRect = new Rect();
		            // Because the margins are added to the old parent's left and top, left below
		            // equals leftMargin and right equals the old width minus leftMargin minus the
		            // panel width.
		            viewRect.left = mOldParentRect.left + layoutparams.leftMargin;
		            viewRect.top = mOldParentRect.top + layoutparams.topMargin;
		            viewRect.right = viewRect.left + SPUIT_LAYOUT_WIDTH;
		            viewRect.bottom = viewRect.top + SPUIT_LAYOUT_HEIGHT;

		            Log.d(TAG, "view = " + viewRect.left + ", " + viewRect.top + ", " + viewRect.right + ", " + viewRect.bottom);

		            float left,right,top,bottom;
			        left = viewRect.left - mOldParentRect.left;
			        right = mOldParentRect.right - viewRect.right;
			        top = viewRect.top - mOldParentRect.top;
			        bottom = mOldParentRect.bottom - viewRect.bottom;

			        // Fraction of the free space lying before the panel. Example: old width 1000,
			        // panel 200, leftMargin 400 gives 400/(400+400) = 0.5; a new width of 600
			        // gives leftMargin round(0.5*400) = 200. If the free space is 0, the ratio is
			        // NaN and Math.round gives 0.
			        float hRatio = (left) / (left + right);
			        float vRatio = (top) / (top + bottom);
			        Log.w(TAG, "left :"+ left + ", right :" + right);
			        Log.w(TAG, "top :"+ top + ", bottom :" + bottom);
			        Log.v(TAG, "hRatio = " + hRatio + ", vRatio = " + vRatio);

			        // Ratios above 0.99 snap to 1, so a panel near the far edge stays flush with
			        // it after the rescale.
			        if (hRatio > 0.99) {
			            hRatio = 1;
			        } else if (hRatio < 0){
			            hRatio = 0;
			        }

			        if (vRatio > 0.99) {
			            vRatio = 1;
			        } else if (vRatio < 0) {
			            vRatio = 0;
			        }

			        layoutparams.leftMargin = Math.round(hRatio * (movableRect.width() - viewRect.width()));
			        layoutparams.topMargin = Math.round(vRatio * (movableRect.height() - viewRect.height()));

					Log.e(TAG, "lMargin = " + layoutparams.leftMargin + ", tMargin = " + layoutparams.topMargin);
					// The rescaled margins become the stored position used by show().
					xPos = layoutparams.leftMargin;
					yPos = layoutparams.topMargin;

		            mTotalLayout.setLayoutParams(layoutparams);
		        }
		    }
	}

	/**
	 * Sets a mCurrentColor
	 * @param color mCurrentColor
	 */
	public void setColorPickerColor(int color) {
		mCurrentColor = color;

		mColorPickerCurrentColor.setColorFilter(mCurrentColor, PorterDuff.Mode.SRC_ATOP);
		mColorPickerCurrentColor.setVisibility(View.VISIBLE);
	}

	/**
	 * Parent's screen bounds captured by setRotation just before a rotation; rotatePosition reads
	 * them as the old frame.
	 */
	private final Rect mOldParentRect;

	/**
	 * Sets Rotation
	 */
	protected void setRotation() {
		// Must be called while the parent still has its pre-rotation bounds; the next layout
		// change with nonzero height then rescales the panel.
		mOldParentRect.set(getMovableRect());
		mIsRotated = true;
	}

	/**
	 * Displays layout
	 */
	public void show() {

		// Background images are loaded only on the first show.
		if (!mImageLoader.mLoaded) {
			mImageLoader.loadImage();
		}

		// Brought to the front so the panel draws above its sibling views in the parent.
		mSpuitSettings.bringToFront();
		setCanvasSize();
		mSpuitSettings.setVisibility(VISIBLE);
		exitButton.setVisibility(VISIBLE);
		// Re-clamps the stored position to the parent's current size, which may have changed while
		// the panel was hidden.
		movePosition(xPos, yPos);
		mSpuitSettings.invalidate();
	}
}
