/*
 * Builds a compound slider row for pen settings: a label that follows the thumb, minus and plus
 * buttons, and a seek bar. The slider adapts to one of several types: size, alpha, eraser,
 * remover, or a beautify parameter. initView reads dimensions, builds the row from an inflated
 * layout, attaches listeners, then sets the range for the type. Every progress change runs through
 * one change listener. That listener rewrites and repositions the label, forwards the event to an
 * outer listener, and enables or dims the buttons at the ends of the range. Long-pressing a button
 * sets an auto-repeat flag that a self-reposting runnable reads. Touch release, Enter key-up or
 * setEnableSeekbar clears that flag.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.AbsSeekBar;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SPenUtilText;
import com.samsung.android.sdk.pen.util.SpenUtilImageLoader;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;
import com.samsung.android.spen.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class SPenSeekBarView extends RelativeLayout {
	/**
	 * Type codes chosen at construction. Code compares mSeekbarType > SPEN_SEEKBAR_TYPE_ALPHA to
	 * pick the wide label layout, so the zero and negative codes (size, alpha, remover, eraser)
	 * share the narrow label and the positive codes share the wide one.
	 */
	protected static final int SPEN_SEEKBAR_TYPE_SIZE = -1;
	protected static final int SPEN_SEEKBAR_TYPE_ALPHA = 0;
	protected static final int SPEN_SEEKBAR_TYPE_CURSIVE = 2;
	protected static final int SPEN_SEEKBAR_TYPE_SUSTENANCE = 3;
	protected static final int SPEN_SEEKBAR_TYPE_DUMMY = 4;
	protected static final int SPEN_SEEKBAR_TYPE_MODULATION = 6;
	protected static final int SPEN_SEEKBAR_TYPE_REMOVER = -3;
	protected static final int SPEN_SEEKBAR_TYPE_ERASER = -4;

	protected Context mContext;

	final int mSdkVersion = Build.VERSION.SDK_INT;
	protected SeekBar mSeekBar;
	TextView mPenSeekbarTextView;
	ImageView mMinusButtonImage;
	Button mMinusButton;
	ImageView mPlusButtonImage;
	Button mPlusButton;
	int mSeekbarType = SPEN_SEEKBAR_TYPE_ALPHA;
	/**
	 * Auto-repeat flags set by the long-click listeners. RptUpdater polls them, and the touch and
	 * key listeners clear them to stop the repeat.
	 */
	boolean mAutoDecrement = false;
	boolean mAutoIncrement = false;
	/**
	 * Pen size bounds from setPenInfo. The minimum is also added to the size label, scaled by ten,
	 * so the label shows an absolute size rather than the raw progress.
	 */
	private float mMaxPensize = 1;
	float mMinPensize =  10;
	private int mCanvasSize =  1440;
	private String mPenName = "";
	/**
	 * Recomputed on every progress change as round(progress * 255 / 99). Progress 99 gives 255 and
	 * progress 49 gives 126.
	 */
	int mPenAlpha = 100;
	private InsetDrawable thumbColorDrawable;
	private GradientDrawable mSeekBarColor;
	private Drawable bgDrawable;
	private int mSeekbarHeight;
	/**
	 * Mirrors the last setEnableSeekbar argument. onProgressChanged reads it so a disabled row
	 * does not get its buttons re-enabled by a programmatic progress change.
	 */
	boolean isSeekbarEnable = true;

	/**
	 * Label-shift rule: when the density-scaled width of the label text exceeds the check width,
	 * the label is moved left by the delta so wider text stays centred over the thumb.
	 */
	int PROGRESS_BAR_TEXT_CHECK_WIDTH;
	int PROGRESS_BAR_TEXT_DELTA_POSITION_X;

	/**
	 * The static paths below concatenate mDefaultPath during class initialisation. Assigning
	 * mDefaultPath later changes only the instance paths built at construction, not plusBgPath or
	 * minusBgPath.
	 */
	protected static String mDefaultPath = "";
	private static final String plusBgPath = mDefaultPath + "snote_popup_progress_btn_plus_normal";
	private static final String minusBgPath = mDefaultPath + "snote_popup_progress_btn_minus_normal";
	private static final int BUTTON_COLOR_NORMAL = Color.GRAY;
	private static final int BUTTON_COLOR_DIM = 1720223880;
	private static final int SEEKBAR_COLOR = 0xfff46a4e;
	private static final int SEEKBAR_COLOR_DIM = 0xffd6d6d6;
	private static final String MAGIC_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.MagicPen";
	private static final String HIGHLIGHT_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.Marker";
	/**
	 * Milliseconds between repeated steps while a button is held.
	 */
	private static final int REP_DELAY = 20;
	private static final int PEN_ALPHA_MAX = 99;
	/**
	 * Conversion factor used by setPenInfo to turn a pen size in canvas units into the slider
	 * scale relative to mCanvasSize.
	 */
	private static final float SCREEN_UNIT = 360;
	private static final int BEAUTIFY_ADVANCE_CURSIVE_MAX_VALUE = 12;
	private static final int BEAUTIFY_ADVANCE_SUSTENANCE_MAX_VALUE = 16;
	private static final int BEAUTIFY_ADVANCE_DUMMY_MAX_VALUE = 20;
	private static final int BEAUTIFY_ADVANCE_MODULATION_MAX_VALUE = 100;
	private static final int REMOVER_PROGRESS_MAX = 9;
	private static final int ERASER_PROGRESS_MAX = 99;

	private int SEEKBAR_LAYOUT_HEIGHT;
	private int RIPPLE_EFFECT_OPACITY;

	private int PROGRESS_TEXT_WIDTH_NORMAL;
	private int PROGRESS_TEXT_WIDTH_BEAUTIFY;
	private int PROGRESS_TEXT_HEIGHT;
	int PROGRESS_TEXT_MARGIN_TOP;
	private int PROGRESS_TEXT_SIZE;
	private int BUTTON_SIZE;
	private int SEEKBAR_HEIGHT;
	private int SEEKBAR_PADDING_SIDE;
	private int SEEKBAR_PADDING_TOP;
	private int SEEKBAR_PADDING_BOTTOM;
	private int SEEKBAR_THUMB_INSET;
	private int SEEKBAR_THUMB_OFFSET;
	private int SEEKBAR_PROGRESS_WIDTH;
	private int SEEKBAR_PROGRESS_HEIGHT_SIZE;
	private int SEEKBAR_PROGRESS_HEIGHT_ALPHA;

	/**
	 * Horizontal correction added to the thumb centre when placing the label. initView replaces it
	 * per type from resources.
	 */
	int mSeekbar_Offset;

	/**
	 * Not final because the five-argument constructor replaces it before initView reads it.
	 */
	private String progressBgPath = mDefaultPath + "pen_seekbar_bg_shape";
	private final String thumbBgLinePath = mDefaultPath + "snote_popup_progress_handler_line";
	private final String thumbBgPath = mDefaultPath + "snote_popup_progress_handler";
	private final String plusCtrlPath = mDefaultPath + "snote_popup_progress_btn_plus_mtrl";
	private final String minusCtrlPath = mDefaultPath + "snote_popup_progress_btn_minus_mtrl";

	Resources mResources;
	private RelativeLayout seekbarLayout;
	private RelativeLayout mDividerLineLayout1;
	SPenUtilImage mUtilImage;
	protected SPenUtilText mStringUtil;
	private SpenUtilLayout mSpenUtilLayout;
	
	SPenSeekBarChangeListner mSPenSeekBarChangeListner;

	/**
	 * Outer callback. onUpdate's first argument is true only for a settled value: a programmatic
	 * change, the end of a drag, or the end of an auto-repeat.
	 */
	public interface SPenSeekBarChangeListner {
		void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser, int type);
		void onStartTrackingTouch(SeekBar seekBar, int type);
		void onStopTrackingTouch(SeekBar seekBar, int type);
		void onUpdate(boolean touchUp, int progress);
	}

	/**
	 * Helpers must exist before initView, which reads dimensions through mResources and builds
	 * drawables through mUtilImage.
	 */
	public SPenSeekBarView(Context context, float resolutionRatio, SpenUtilImageLoader utilImageLoader, int seekbarType) {
		super(context);
		this.mContext = context;
		mResources = context.getResources();
		mUtilImage = new SPenUtilImage(this.mContext, "", resolutionRatio);
		mStringUtil = new SPenUtilText(mContext);
		mSpenUtilLayout = new SpenUtilLayout(mContext);
		this.mSeekbarType = seekbarType;
		initView();
	}

	//In case use to change seekbar bg path
	public SPenSeekBarView(Context context, float resolutionRatio, SpenUtilImageLoader utilImageLoader, int seekbarType, String bgPath) {
		super(context);
		this.mContext = context;
		mResources = context.getResources();
		mUtilImage = new SPenUtilImage(this.mContext, "", resolutionRatio);
		mStringUtil = new SPenUtilText(mContext);
		mSpenUtilLayout = new SpenUtilLayout(mContext);
		this.mSeekbarType = seekbarType;
		// Assigned before initView so penSeekbar loads the caller's background instead of the
		// default.
		this.progressBgPath = bgPath;
		initView();
	}
	
	final SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			// Size and alpha labels show plain numbers. For size, progress is offset by the
			// minimum size times ten; for example, minimum 0.5 and progress 12 display 17. Alpha
			// shows progress plus one with a percent sign, so progress 0 to 99 reads 1% to 100%.
			if (mSeekbarType == SPEN_SEEKBAR_TYPE_ALPHA
					|| mSeekbarType == SPEN_SEEKBAR_TYPE_SIZE) {
				int pROGRESS_BAR_TEXT_DELTA_POSITION_X_bak = 0;
				if (mSeekbarType == SPEN_SEEKBAR_TYPE_SIZE) {
					mPenSeekbarTextView.setText(String.format("%d", (Math.round(mMinPensize * 10) + progress)));
				} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_ALPHA) {
					mPenSeekbarTextView.setText(String.format("%d", (progress + 1))+"%");
				}
				// Width is measured with a default Paint rather than the TextView's paint. Only
				// the result of comparing the scaled width to PROGRESS_BAR_TEXT_CHECK_WIDTH is
				// used, to choose between no shift and the fixed delta.
				Paint textViewPaint = new Paint();
				float measuredWidth = textViewPaint.measureText(mPenSeekbarTextView.getText().toString());
				if (mUtilImage.getIntValueAppliedDensity(measuredWidth) > PROGRESS_BAR_TEXT_CHECK_WIDTH) {
					pROGRESS_BAR_TEXT_DELTA_POSITION_X_bak = PROGRESS_BAR_TEXT_DELTA_POSITION_X;
				} else {
					pROGRESS_BAR_TEXT_DELTA_POSITION_X_bak = 0;
				}

				if (mSeekbarType == SPEN_SEEKBAR_TYPE_SIZE) {
					mSeekBar.setContentDescription(mResources.getString(R.string.pen_string_thickness) + ",");
				} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_ALPHA) {
					mSeekBar.setContentDescription(mResources.getString(R.string.pen_string_transparency) + ",");
				}

				// Places the label at the thumb centre plus the type offset, minus the optional
				// shift. For this to match the thumb, the thumb bounds must already reflect the
				// new progress.
				mPenSeekbarTextView.setX(getThumbCentralX() + mSeekbar_Offset - pROGRESS_BAR_TEXT_DELTA_POSITION_X_bak);
				mPenSeekbarTextView.setY(PROGRESS_TEXT_MARGIN_TOP);
			} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_CURSIVE) {
				// The beautify types (cursive, sustenance, dummy, modulation) label as a localized
				// name plus the raw progress, and reuse that text as the accessibility
				// description.
				mPenSeekbarTextView.setText(mResources.getString(R.string.pen_string_cursive) + " " + progress);
				Paint textViewPaint = new Paint();
				float measuredWidth = textViewPaint.measureText(mPenSeekbarTextView
						.getText().toString());
				mSeekBar.setContentDescription(mPenSeekbarTextView.getText().toString() + "\0");
				if (mUtilImage.getIntValueAppliedDensity(measuredWidth) > PROGRESS_BAR_TEXT_CHECK_WIDTH) {
					mPenSeekbarTextView
							.setX(getThumbCentralX() + mSeekbar_Offset - PROGRESS_BAR_TEXT_DELTA_POSITION_X);
				} else {
					mPenSeekbarTextView.setX(getThumbCentralX()+ mSeekbar_Offset);
				}
				mPenSeekbarTextView.setY(PROGRESS_TEXT_MARGIN_TOP);
			} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_SUSTENANCE) {
				mPenSeekbarTextView.setText(mResources.getString(R.string.pen_string_sustenance) + " " + progress);
				Paint textViewPaint = new Paint();
				float measuredWidth = textViewPaint.measureText(mPenSeekbarTextView
						.getText().toString());
				mSeekBar.setContentDescription(mPenSeekbarTextView.getText().toString() + "\0");
				if (mUtilImage.getIntValueAppliedDensity(measuredWidth) > PROGRESS_BAR_TEXT_CHECK_WIDTH) {
					mPenSeekbarTextView
							.setX(getThumbCentralX() + mSeekbar_Offset - PROGRESS_BAR_TEXT_DELTA_POSITION_X);
				} else {
					mPenSeekbarTextView.setX(getThumbCentralX() + mSeekbar_Offset);
				}
				mPenSeekbarTextView.setY(PROGRESS_TEXT_MARGIN_TOP);
			} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_DUMMY) {
				mPenSeekbarTextView.setText(mResources.getString(R.string.pen_string_dummy) + " " + progress);
				Paint textViewPaint = new Paint();
				float measuredWidth = textViewPaint.measureText(mPenSeekbarTextView
						.getText().toString());
				mSeekBar.setContentDescription(mPenSeekbarTextView.getText().toString() + "\0");
				if (mUtilImage.getIntValueAppliedDensity(measuredWidth) > PROGRESS_BAR_TEXT_CHECK_WIDTH) {
					mPenSeekbarTextView.setX(getThumbCentralX()
							+ mSeekbar_Offset - PROGRESS_BAR_TEXT_DELTA_POSITION_X);
				} else {
					mPenSeekbarTextView.setX(getThumbCentralX() + mSeekbar_Offset);
				}
				mPenSeekbarTextView.setY(PROGRESS_TEXT_MARGIN_TOP);
			} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_MODULATION) {
				mPenSeekbarTextView.setText(mResources.getString(R.string.pen_string_modulation) + " " + progress);
				Paint textViewPaint = new Paint();
				float measuredWidth = textViewPaint.measureText(mPenSeekbarTextView.getText().toString());
				mSeekBar.setContentDescription(mPenSeekbarTextView.getText().toString() + "\0");
				if (mUtilImage.getIntValueAppliedDensity(measuredWidth) > PROGRESS_BAR_TEXT_CHECK_WIDTH) {
					mPenSeekbarTextView.setX(getThumbCentralX()+ mSeekbar_Offset - PROGRESS_BAR_TEXT_DELTA_POSITION_X);
				} else {
					mPenSeekbarTextView.setX(getThumbCentralX() + mSeekbar_Offset);
				}
				mPenSeekbarTextView.setY(PROGRESS_TEXT_MARGIN_TOP);
			} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_REMOVER) {
				// Remover and eraser show progress plus one. With their maximums, the labels run
				// from 1 to 10 and from 1 to 100.
				mPenSeekbarTextView.setText(String.format("%d", (progress + 1)));
				Paint textViewPaint = new Paint();
				float measuredWidth = textViewPaint.measureText(mPenSeekbarTextView.getText().toString());
				int PROGRESS_BAR_TEXT_DELTA_POSITION_X_bak = 0;
				if (mUtilImage.getIntValueAppliedDensity(measuredWidth) > PROGRESS_BAR_TEXT_CHECK_WIDTH) {
					PROGRESS_BAR_TEXT_DELTA_POSITION_X_bak = PROGRESS_BAR_TEXT_DELTA_POSITION_X;
				} else {
					PROGRESS_BAR_TEXT_DELTA_POSITION_X_bak = 0;
				}
				mSeekBar.setContentDescription(mResources.getString(R.string.pen_string_thickness) + ",");
				mPenSeekbarTextView.setX(getThumbCentralX() + mSeekbar_Offset - PROGRESS_BAR_TEXT_DELTA_POSITION_X_bak);
				mPenSeekbarTextView.setY(PROGRESS_TEXT_MARGIN_TOP);
			} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_ERASER) {
				mPenSeekbarTextView.setText(String.format("%d", (progress + 1)));
				Paint textViewPaint = new Paint();
				float measuredWidth = textViewPaint.measureText(mPenSeekbarTextView.getText().toString());
				int PROGRESS_BAR_TEXT_DELTA_POSITION_X_bak;
				if (mUtilImage.getIntValueAppliedDensity(measuredWidth) > PROGRESS_BAR_TEXT_CHECK_WIDTH) {
					PROGRESS_BAR_TEXT_DELTA_POSITION_X_bak = PROGRESS_BAR_TEXT_DELTA_POSITION_X;
				} else {
					PROGRESS_BAR_TEXT_DELTA_POSITION_X_bak = 0;
				}
				mSeekBar.setContentDescription(mResources.getString(R.string.pen_string_thickness) + ",");
				mPenSeekbarTextView.setX(getThumbCentralX()+ mSeekbar_Offset - PROGRESS_BAR_TEXT_DELTA_POSITION_X_bak);
				mPenSeekbarTextView.setY(PROGRESS_TEXT_MARGIN_TOP);
			}
			// onUpdate(true) is sent only when the change did not come from the user and no
			// auto-repeat is running. Drags and repeated steps report false until
			// onStopTrackingTouch or the release handlers report the settled value.
			if (mSPenSeekBarChangeListner != null) {
				mSPenSeekBarChangeListner.onProgressChanged(seekBar, progress, fromUser, mSeekbarType);
				if (!fromUser && !mAutoDecrement && !mAutoIncrement) {
					mSPenSeekBarChangeListner.onUpdate(true, mSeekBar.getProgress());
				} else {
					mSPenSeekBarChangeListner.onUpdate(false, mSeekBar.getProgress());
				}
			}

			mPenAlpha = Math.round((progress * 255) / (float) PEN_ALPHA_MAX);

			// At the maximum the plus button is normally disabled and dimmed. During
			// auto-increment it is only faded and stays enabled, because Android skips a view's
			// touch listener while the view is disabled, and the release must still reach it to
			// clear the flag.
			if (mSeekBar.getProgress() == mSeekBar.getMax()) {
				mPlusButtonImage.setSelected(false);
				mPlusButton.setSelected(false);
				if (!mAutoIncrement)
				{
					mPlusButton.setEnabled(false);
					setButtonColorState(mPlusButtonImage, BUTTON_COLOR_DIM);
				}
				else
				{
					mPlusButtonImage.setAlpha(0.45f);
				}
			} else {
				if (isSeekbarEnable) {
					mPlusButtonImage.setAlpha(1f);
					mPlusButton.setEnabled(true);
					setButtonColorState(mPlusButtonImage, BUTTON_COLOR_NORMAL);
				}
			}

			// Mirror of the plus logic for the minus button at progress 0.
			if (mSeekBar.getProgress() == 0 ) {
				mMinusButtonImage.setSelected(false);
				mMinusButton.setSelected(false);
				if (!mAutoDecrement)
				{
					mMinusButton.setEnabled(false);
					setButtonColorState(mMinusButtonImage, BUTTON_COLOR_DIM);
				}
				else
				{
					mMinusButtonImage.setAlpha(0.45f);
				}
			} else {
				if (isSeekbarEnable) {
					mMinusButtonImage.setAlpha(1f);
					mMinusButton.setEnabled(true);
					setButtonColorState(mMinusButtonImage, BUTTON_COLOR_NORMAL);
				}
			}
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
			if (mSPenSeekBarChangeListner != null) {
				mSPenSeekBarChangeListner.onStartTrackingTouch(seekBar, mSeekbarType);
			}
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			// Re-runs the change handler with fromUser false, so the end of a drag issues
			// onUpdate(true) and a final label placement before the outer stop callback.
			mSeekBarChangeListener.onProgressChanged(mSeekBar,mSeekBar.getProgress(), false);
			if (mSPenSeekBarChangeListner != null) {
				mSPenSeekBarChangeListner.onStopTrackingTouch(seekBar, mSeekbarType);
			}
		}
	};

	private final View.OnClickListener mPlusButtonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// One step per click. SeekBar clamps the value to the range, so clicks at an end
			// change nothing and fire no change callback.
			mSeekBar.incrementProgressBy(1);
		}
	};

	private final View.OnClickListener mMinusButtonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			mSeekBar.incrementProgressBy(-1);
		}
	};

	private final View.OnLongClickListener mPlusButtonLongClickListener = new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			mAutoIncrement = true;
			mPlusButtonImage.setSelected(true);
			mPlusButton.setSelected(true);
			// Starts the repeat loop after setting the flag; the first RptUpdater run would find
			// no flag set otherwise. Returning false leaves the long press unconsumed.
			mSeekBar.post(new RptUpdater(SPenSeekBarView.this));
			return false;
		}
	};

	private final View.OnLongClickListener mMinusButtonLongClickListener = new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			mAutoDecrement = true;
			mMinusButtonImage.setSelected(true);
			mMinusButton.setSelected(true);
			mSeekBar.post(new RptUpdater(SPenSeekBarView.this));
			return false;
		}
	};

	private final View.OnTouchListener mPlusButtonOnTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			final int action = event.getAction();
			// Ends auto-increment on release, on cancel, or when the finger moves outside the
			// button's bounds. The check only acts while the flag is set, so ordinary taps fall
			// through untouched.
			if ((action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_CANCEL
					|| event.getX() < 0 || event.getY() < 0
					|| event.getX() > mPlusButton.getWidth() || event.getY() > mPlusButton.getHeight())
					&& mAutoIncrement)
			{
				mPlusButtonImage.setSelected(false);
				mPlusButton.setSelected(false);
				mAutoIncrement = false;
				// Reports the settled value once the repeat stops. No null check is made on the
				// outer listener here, unlike onProgressChanged.
				mSPenSeekBarChangeListner.onUpdate(true, mSeekBar.getProgress());
				// The end-of-range disabling was deferred by onProgressChanged while the repeat
				// ran, so it is applied here.
				if (mSeekBar.getProgress() == mSeekBar.getMax()) {
					mPlusButtonImage.setAlpha(1f);
					mPlusButton.setEnabled(false);
					setButtonColorState(mPlusButtonImage, BUTTON_COLOR_DIM);
				}
				mPlusButton.playSoundEffect(SoundEffectConstants.CLICK);
			}
			// Returning false lets the Button's normal click and pressed-state handling continue.
			return false;
		}
	};

	private final View.OnTouchListener mMinusButtonOnTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			final int action = event.getAction();
			if ((action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_CANCEL
					|| event.getX() < 0 || event.getY() < 0
					|| event.getX() > mMinusButton.getWidth() || event.getY() > mMinusButton.getHeight())
					&& mAutoDecrement)
			{
				mMinusButtonImage.setSelected(false);
				mMinusButton.setSelected(false);
				mAutoDecrement = false;
				mSPenSeekBarChangeListner.onUpdate(true, mSeekBar.getProgress());
				if (mSeekBar.getProgress() == 0) {
					mMinusButtonImage.setAlpha(1f);
					mMinusButton.setEnabled(false);
					setButtonColorState(mMinusButtonImage, BUTTON_COLOR_DIM);
				}
				mMinusButton.playSoundEffect(SoundEffectConstants.CLICK);
			}
			return false;
		}
	};

	private final View.OnKeyListener mPlusButtonOnKeyListener = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			switch (keyCode) {
				// Key-driven counterpart of the touch release: Enter key-up ends an auto-increment
				// started by a long press from the keyboard.
				case KeyEvent.KEYCODE_ENTER:
					if (event.getAction() == KeyEvent.ACTION_UP
						&& mAutoIncrement) {
					mPlusButtonImage.setSelected(false);
					mPlusButton.setSelected(false);
					mAutoIncrement = false;
					mSPenSeekBarChangeListner.onUpdate(true, mSeekBar.getProgress());
					if (mSeekBar.getProgress() == mSeekBar.getMax()) {
						mPlusButtonImage.setAlpha(1f);
						mPlusButton.setEnabled(false);
						setButtonColorState(mPlusButtonImage, BUTTON_COLOR_DIM);
					}
				}
			default:
				break;
			}
			return false;
		}
	};

	private final View.OnKeyListener mMinusButtonOnKeyListener = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER:
					if (event.getAction() == KeyEvent.ACTION_UP
							&& mAutoDecrement)
					{
						mMinusButtonImage.setSelected(false);
						mMinusButton.setSelected(false);
						mAutoDecrement = false;
						mSPenSeekBarChangeListner.onUpdate(true, mSeekBar.getProgress());
						if (mSeekBar.getProgress() == 0) {
							mMinusButtonImage.setAlpha(1f);
							mMinusButton.setEnabled(false);
							setButtonColorState(mMinusButtonImage, BUTTON_COLOR_DIM);
						}
					}
				default:
					break;
			}	
			return false;
		}
	};

	private final View.OnKeyListener mSeekbarKeyListner = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			boolean isCompletedKeyEvent = false;
			boolean isRTL = false;
			// In right-to-left layout, the left and right keys are swapped so left still moves the
			// thumb toward the visual left. The check needs API 23 or higher.
			if(mSdkVersion >= 23 && mSeekBar.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
				isRTL = true;
			}
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// At an end of the range, the break leaves the switch before isCompletedKeyEvent
				// is set, so the key is not consumed and focus navigation can move away from the
				// bar. Otherwise the event is consumed, including key-up and unfocused events.
				if(mSeekBar.isFocused() == true && (event.getAction() == KeyEvent.ACTION_DOWN)) {
					if(!isRTL){
						if(mSeekBar.getProgress() == 0) {
							break;
						}
						mSeekBar.incrementProgressBy(-1);
					}else {
						if(mSeekBar.getProgress() == mSeekBar.getMax()) {
							break;
						}
						mSeekBar.incrementProgressBy(1);
					}
				}
				isCompletedKeyEvent = true;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if(mSeekBar.isFocused() == true && (event.getAction() == KeyEvent.ACTION_DOWN)) {
					if(!isRTL){
						if(mSeekBar.getProgress() == mSeekBar.getMax()) {
							break;
						}
						mSeekBar.incrementProgressBy(1);
					}else {
						if(mSeekBar.getProgress() == 0) {
							break;
						}
						mSeekBar.incrementProgressBy(-1);
					}
				}
				isCompletedKeyEvent = true;
                break;
			default:
				break;
			}
			return isCompletedKeyEvent;
		}
	};

	/**
	 * One repeat step: it advances by one in the active direction and posts a fresh instance after
	 * REP_DELAY. The loop ends on the first run that finds both flags false.
	 */
	private class RptUpdater implements Runnable {
        final SPenSeekBarView seekBarView;

        RptUpdater(SPenSeekBarView view) {
            this.seekBarView = view;
        }

        public void run() {
        	try {
        		// close() nulls mSeekBar, so a pending run after close sees null and stops. The
        		// NullPointerException catch covers other fields cleared in between.
        		if (seekBarView.mSeekBar != null) {
        			if (seekBarView.mAutoIncrement) {
        				seekBarView.mSeekBar.incrementProgressBy(1);
        				seekBarView.mSeekBar.postDelayed(new RptUpdater(seekBarView), REP_DELAY);
        			} else if (seekBarView.mAutoDecrement) {
        				seekBarView.mSeekBar.incrementProgressBy(-1);
        				seekBarView.mSeekBar.postDelayed(new RptUpdater(seekBarView), REP_DELAY);
        			}
        		}
        	} catch (NullPointerException e) {
        		e.printStackTrace();
        	}
        }
    }

	/**
	 * Returns the thumb's horizontal centre in seek bar coordinates, plus half the thumb offset.
	 * Below API 16 SeekBar has no getThumb(), so the cached colour layer's bounds are used.
	 * Returns 0 before the seek bar exists.
	 */
	final int getThumbCentralX() {
		
		if(mSeekBar != null){
			if (mSdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
				return (int) (mSeekBar.getThumb().getBounds().exactCenterX() + mSeekBar.getThumbOffset() / 2.0f);
			} else if(thumbColorDrawable != null){
				return (int) (thumbColorDrawable.getBounds().exactCenterX() + mSeekBar.getThumbOffset() / 2.0f);
			}
		}
		return 0;
	}
	
	/**
	 * Configures the seek bar found at child index 3 of the inflated row. It builds a layered
	 * thumb and a two-layer track whose coloured part comes from the passed GradientDrawable,
	 * which setColor later recolours.
	 */
	private SeekBar penSeekbar(GradientDrawable SeekbarColor) {
		SeekBar pencil = (SeekBar) seekbarLayout.getChildAt(3);
		pencil.setMinimumHeight(SEEKBAR_HEIGHT);
		pencil.setPadding(SEEKBAR_PADDING_SIDE, SEEKBAR_PADDING_TOP, SEEKBAR_PADDING_SIDE, SEEKBAR_PADDING_BOTTOM);

		// thumbColorDrawable is the layer setColor tints, so it must be the same object placed in
		// the thumb. The M branch below reassigns it for that reason.
		thumbColorDrawable = new InsetDrawable(mUtilImage.setDrawableImg(thumbBgPath),
				SEEKBAR_THUMB_INSET, SEEKBAR_THUMB_INSET,
				SEEKBAR_THUMB_INSET, SEEKBAR_THUMB_INSET);

		InsetDrawable thumbImgDrawable = new InsetDrawable(mUtilImage
				.setDrawableImg(thumbBgLinePath), SEEKBAR_THUMB_INSET,
				SEEKBAR_THUMB_INSET, SEEKBAR_THUMB_INSET, SEEKBAR_THUMB_INSET);

		LayerDrawable thumbDrawable = null;
		// Below API 22 an oval shape the size of the seek bar height is added under the thumb.
		// From API 23 the colour layer is rebuilt with zero inset and inset through the
		// LayerDrawable instead.
		if (mSdkVersion < Build.VERSION_CODES.LOLLIPOP_MR1) {
			ShapeDrawable shape = new ShapeDrawable(new OvalShape());
			shape.setIntrinsicWidth(SEEKBAR_HEIGHT);
			shape.setIntrinsicHeight(SEEKBAR_HEIGHT);
			InsetDrawable backgroundDrawable = new InsetDrawable(shape,
					SEEKBAR_THUMB_INSET, SEEKBAR_THUMB_INSET,
					SEEKBAR_THUMB_INSET, SEEKBAR_THUMB_INSET);

			thumbDrawable = new LayerDrawable(new Drawable[] { backgroundDrawable, thumbColorDrawable, thumbImgDrawable });

		} else if (mSdkVersion >= Build.VERSION_CODES.M) {
			thumbColorDrawable = new InsetDrawable(mUtilImage.setDrawableImg(thumbBgPath), 0, 0, 0, 0);
			thumbDrawable = new LayerDrawable(new Drawable[] { thumbColorDrawable, thumbImgDrawable });

			// On M and above the color layer is inset through the layer drawable instead of the inset drawable.
			thumbDrawable.setLayerInset(0, SEEKBAR_THUMB_INSET, SEEKBAR_THUMB_INSET, SEEKBAR_THUMB_INSET, SEEKBAR_THUMB_INSET);
		} else {
			thumbDrawable = new LayerDrawable(new Drawable[] { thumbColorDrawable, thumbImgDrawable });
		}

		pencil.setThumb(thumbDrawable);
		pencil.setThumbOffset(SEEKBAR_THUMB_OFFSET);

		// The progress colour starts transparent with a light grey outline. ClipDrawable reveals
		// it from the left edge in proportion to the level the progress bar sets, so only the
		// filled part shows setColor's colour.
		SeekbarColor.setColor(Color.TRANSPARENT);
		SeekbarColor.setStroke(1, Color.parseColor("#d6d6d6"));
		ClipDrawable clip = new ClipDrawable(SeekbarColor, Gravity.LEFT, ClipDrawable.HORIZONTAL);

		// Alpha uses an explicitly sized background and the alpha height; other types keep the
		// image's own size and the size height. mSeekbarHeight feeds the reflection below.
		if (mSeekbarType == SPEN_SEEKBAR_TYPE_ALPHA) {
			bgDrawable = mUtilImage.setDrawableImg(progressBgPath, SEEKBAR_PROGRESS_WIDTH, SEEKBAR_PROGRESS_HEIGHT_ALPHA);
			mSeekbarHeight = SEEKBAR_PROGRESS_HEIGHT_ALPHA;
		} else {
			mSeekbarHeight = SEEKBAR_PROGRESS_HEIGHT_SIZE;
			bgDrawable = mUtilImage.setDrawableImg(progressBgPath);
		}
		InsetDrawable bgInsetDrawable = new InsetDrawable(bgDrawable, 0, 0, 0, 0);
		// Force the track height through ProgressBar's hidden height fields
		try {
			// ProgressBar exposes no setter for these fields, so they are written through
			// reflection with the density-scaled track height. If the fields are missing or
			// inaccessible, the error is printed and the bar keeps its default height.
			Field minHeight = ProgressBar.class.getDeclaredField("mMinHeight");
			minHeight.setAccessible(true);
			Field maxHeight = ProgressBar.class.getDeclaredField("mMaxHeight");
			maxHeight.setAccessible(true);
			try {
				minHeight.setInt(pencil, mUtilImage.getIntValueAppliedDensity(mSeekbarHeight));	
				maxHeight.setInt(pencil, mUtilImage.getIntValueAppliedDensity(mSeekbarHeight));
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		pencil.setProgressDrawable(new LayerDrawable(new Drawable[] {
				bgInsetDrawable,
				clip }));

		// From API 21 the track is drawn unsplit behind the thumb, through reflection on
		// setSplitTrack. The background becomes a ripple with the configured opacity.
		if (mSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			try {			
			Method splitTrack = AbsSeekBar.class.getMethod("setSplitTrack",new Class[] { boolean.class });
				try {
					splitTrack.invoke(pencil, false);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			pencil.setBackground(new RippleDrawable(mUtilImage
					.getColorStateList(Color.argb(RIPPLE_EFFECT_OPACITY, 0, 0, 0)),
					null, null));
		}

		pencil.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Tracks pressed appearance through the selected state. ACTION_DOWN is consumed
				// here after selecting; up and cancel clear the selection and return false so the
				// bar's own handling still sees them.
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN :
						pencil.setSelected(true);
						return true;
					case MotionEvent.ACTION_UP :
						pencil.setSelected(false);
						break;
					case MotionEvent.ACTION_CANCEL :
						pencil.setSelected(false);
						break;
				}
				return false;
			}
		});

		return pencil;
	}
	/**
	 * Inflates the row and wires its children by position: 0 label, 1 minus container, 2 plus
	 * container, 3 seek bar, 4 divider, 5 a layout shown only for the size type. Each container
	 * holds its image at index 0 and its Button at index 1.
	 */
	private void seekbarLayout() {

		seekbarLayout = (RelativeLayout) mSpenUtilLayout.getLayout("setting_seekbar_layout_v40");
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, SEEKBAR_LAYOUT_HEIGHT);
		seekbarLayout.setLayoutParams(params);

		RelativeLayout plusButtonContainer = (RelativeLayout) seekbarLayout.getChildAt(2);
		mPlusButtonImage = (ImageView) plusButtonContainer.getChildAt(0);
		mPlusButton = (Button) plusButtonContainer.getChildAt(1);
		// A transparent oval is shared as the background of both containers on API 21 and higher.
		ShapeDrawable colorDrawableIndex0 = new ShapeDrawable(new OvalShape());
		colorDrawableIndex0.getPaint().setColor(Color.TRANSPARENT);
		// On API 21 and higher the icon is tinted through setButtonColorState and the Button gets
		// a ripple. Older versions bring the icon in front of a transparent Button that carries a
		// selector image.
		if (mSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			mPlusButtonImage.setImageDrawable(mUtilImage.setDrawableImg(
					plusCtrlPath, BUTTON_SIZE, BUTTON_SIZE));
			mPlusButton.setBackground(new RippleDrawable(mUtilImage
					.getColorStateList(Color.argb(RIPPLE_EFFECT_OPACITY, 0, 0,
							0)), null, null));
			plusButtonContainer.setBackground(colorDrawableIndex0);
			setButtonColorState(mPlusButtonImage, BUTTON_COLOR_NORMAL);
		} else {
			mPlusButtonImage.setImageDrawable(mUtilImage.setDrawableImg(
					plusBgPath, BUTTON_SIZE, BUTTON_SIZE));
			mPlusButtonImage.bringToFront();
			mPlusButton.setBackgroundColor(Color.TRANSPARENT);
			mUtilImage.setViewBackground(mPlusButton, mUtilImage
					.setDrawableImg("snote_popup_progress_btn_selector"));
		}

		RelativeLayout minusButtonContainer = (RelativeLayout) seekbarLayout.getChildAt(1);
		mMinusButtonImage = (ImageView) minusButtonContainer.getChildAt(0);
		mMinusButton = (Button) minusButtonContainer.getChildAt(1);
		
		/*********** For Accessibility ************/
		if(mSeekbarType == SPEN_SEEKBAR_TYPE_SIZE)
		{
			mPlusButton.setContentDescription(mResources.getString(R.string.pen_string_thick));
			mMinusButton.setContentDescription(mResources.getString(R.string.pen_string_thin));
		}
		else if(mSeekbarType == SPEN_SEEKBAR_TYPE_ALPHA)
		{
			mPlusButton.setContentDescription(mResources.getString(R.string.pen_string_opaque));
			mMinusButton.setContentDescription(mResources.getString(R.string.pen_string_transparent));
		}
		else if(mSeekbarType == SPEN_SEEKBAR_TYPE_REMOVER || mSeekbarType == SPEN_SEEKBAR_TYPE_ERASER)
		{
			mPlusButton.setContentDescription(mResources.getString(R.string.pen_string_large));
			mMinusButton.setContentDescription(mResources.getString(R.string.pen_string_small));
		}
		else
		{
			mPlusButton.setContentDescription(mResources.getString(R.string.pen_string_plus));
			mMinusButton.setContentDescription(mResources.getString(R.string.pen_string_minus));
		}
		/******************************************/
		
	
		if (mSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			mMinusButtonImage.setImageDrawable(mUtilImage.setDrawableImg(
					minusCtrlPath, BUTTON_SIZE, BUTTON_SIZE));
			mMinusButton.setBackground(new RippleDrawable(mUtilImage
					.getColorStateList(Color.argb(RIPPLE_EFFECT_OPACITY, 0, 0,
							0)), null, null));
			minusButtonContainer.setBackground(colorDrawableIndex0);
			setButtonColorState(mMinusButtonImage, BUTTON_COLOR_NORMAL);
		} else {
			mMinusButtonImage.setImageDrawable(mUtilImage.setDrawableImg(
					minusBgPath, BUTTON_SIZE, BUTTON_SIZE));
			mMinusButtonImage.bringToFront();
			mMinusButton.setBackgroundColor(Color.TRANSPARENT);
			mUtilImage.setViewBackground(mMinusButton, mUtilImage
					.setDrawableImg("snote_popup_progress_btn_selector"));
		}

		// Created before penSeekbar because that method wraps it in the progress clip. setColor
		// later changes this same object.
		mSeekBarColor = new GradientDrawable();
		mSeekBar = penSeekbar(mSeekBarColor);

		mPenSeekbarTextView = (TextView) seekbarLayout.getChildAt(0);
		mPenSeekbarTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		mPenSeekbarTextView.setTextColor(Color.rgb(86, 87, 91));
		mPenSeekbarTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PROGRESS_TEXT_SIZE);

		RelativeLayout.LayoutParams progressTextViewLayoutParams;
		// Positive type codes (the beautify sliders) get the wide label with content height; size,
		// alpha, remover and eraser get the fixed normal width and height.
		if (mSeekbarType > SPEN_SEEKBAR_TYPE_ALPHA) {
			mPenSeekbarTextView.setGravity(Gravity.TOP | Gravity.CENTER);

			progressTextViewLayoutParams = new RelativeLayout.LayoutParams(
					PROGRESS_TEXT_WIDTH_BEAUTIFY, LayoutParams.WRAP_CONTENT);
		} else {
			mPenSeekbarTextView.setGravity(Gravity.TOP | Gravity.CENTER);
			progressTextViewLayoutParams = new RelativeLayout.LayoutParams(
					PROGRESS_TEXT_WIDTH_NORMAL, PROGRESS_TEXT_HEIGHT);
			
			if(mSeekbarType == SPEN_SEEKBAR_TYPE_SIZE) {
				RelativeLayout eraserLayout = (RelativeLayout) seekbarLayout.getChildAt(5);
				eraserLayout.setVisibility(View.VISIBLE);
			}
		}

		mDividerLineLayout1 = (RelativeLayout) seekbarLayout.getChildAt(4);
		
		progressTextViewLayoutParams.addRule(RelativeLayout.ALIGN_BASELINE);
		mPenSeekbarTextView.setIncludeFontPadding(false);
		mPenSeekbarTextView.setLayoutParams(progressTextViewLayoutParams);

		// Brought to front last so both button containers draw above the seek bar that shares the
		// row.
		plusButtonContainer.bringToFront();
		minusButtonContainer.bringToFront();
		addView(seekbarLayout);
	}

	/**
	 * On API 21 and higher the colour is applied as an SRC_ATOP filter over the icon. Earlier
	 * versions cannot tint it this way, so the dim colour maps to 0.45 alpha and any other colour
	 * to full alpha.
	 */
	final void setButtonColorState(ImageView buttonImage, int color) {
		if (mSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			buttonImage.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		} else {
			if (color == BUTTON_COLOR_DIM) {
				buttonImage.setAlpha(0.45f);
			} else {
				buttonImage.setAlpha(1f);
			}
		}
	}

	/**
	 * Must run after seekbarLayout has assigned the views. Each group is skipped if its view is
	 * null.
	 */
	private void setSeekbarListener() {
		if (mSeekBar != null) {
			mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
			mSeekBar.setOnKeyListener(mSeekbarKeyListner);
		}
		if (mPlusButton != null) {
			mPlusButton.setOnClickListener(mPlusButtonClickListener);
			mPlusButton.setOnLongClickListener(mPlusButtonLongClickListener);
			mPlusButton.setOnTouchListener(mPlusButtonOnTouchListener);
			mPlusButton.setOnKeyListener(mPlusButtonOnKeyListener);
		}
		if (mMinusButton != null) {
			mMinusButton.setOnClickListener(mMinusButtonClickListener);
			mMinusButton.setOnLongClickListener(mMinusButtonLongClickListener);
			mMinusButton.setOnTouchListener(mMinusButtonOnTouchListener);
			mMinusButton.setOnKeyListener(mMinusButtonOnKeyListener);
		}
	}

	/**
	 * Releases the drawables of each child and drops all view and helper references. After this,
	 * methods that touch the views, such as setColor, setEnableSeekbar or setPenInfo, must not be
	 * called. Pending runnables check for null.
	 */
	protected void close() {
		if (mUtilImage != null) {
			mUtilImage.unbindDrawables(mPenSeekbarTextView);
			mPenSeekbarTextView = null;
			mUtilImage.unbindDrawables(mMinusButtonImage);
			mMinusButtonImage = null;
			mUtilImage.unbindDrawables(mMinusButton);
			mMinusButton = null;
			mUtilImage.unbindDrawables(mPlusButtonImage);
			mPlusButtonImage = null;
			mUtilImage.unbindDrawables(mPlusButton);
			mPlusButton = null;
			mUtilImage.unbindDrawables(mSeekBar);
			mSeekBar = null;
			mSeekBarColor = null;

			mStringUtil = null;
			mSpenUtilLayout = null;
			mUtilImage = null;
			mResources = null;
		}
	}

	/**
	 * Size returns the label text, which is already offset by the minimum size. Alpha returns
	 * progress plus one, 1 to 100. Any other type returns an empty string.
	 */
	public String getCurrentProgress() {
		String value = "";
		if (mSeekbarType == SPEN_SEEKBAR_TYPE_SIZE) {
			value = mPenSeekbarTextView.getText().toString();
		} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_ALPHA) {
			value = String.valueOf(mSeekBar.getProgress() + 1);
		}
		return value;
	}

	/**
	 * Dimensions are read first because seekbarLayout and penSeekbar size everything from them.
	 * The range can only be set after seekbarLayout creates mSeekBar.
	 */
	protected void initView() {
		SEEKBAR_LAYOUT_HEIGHT = mResources.getDimensionPixelSize(R.dimen.seekbar_layout_height);
		RIPPLE_EFFECT_OPACITY = mResources.getInteger(R.integer.common_ripple_effect_opacity);
		PROGRESS_TEXT_WIDTH_NORMAL = mResources.getDimensionPixelSize(R.dimen.seekbar_progress_text_width_normal);
		PROGRESS_TEXT_WIDTH_BEAUTIFY = mResources.getDimensionPixelSize(R.dimen.seekbar_progress_text_width_beautify);
		PROGRESS_TEXT_HEIGHT = mResources.getDimensionPixelSize(R.dimen.seekbar_progress_text_height);
		PROGRESS_TEXT_MARGIN_TOP = mResources.getDimensionPixelSize(R.dimen.seekbar_progress_text_margin_top);
		PROGRESS_TEXT_SIZE = mResources.getDimensionPixelSize(R.dimen.seekbar_progress_text_size);
		BUTTON_SIZE = mResources.getInteger(R.integer.seekbar_button_size);
		SEEKBAR_HEIGHT = mResources.getDimensionPixelSize(R.dimen.seekbar_height);
		SEEKBAR_PADDING_SIDE = mResources.getDimensionPixelSize(R.dimen.seekbar_padding_side);
		SEEKBAR_PADDING_TOP = mResources.getDimensionPixelSize(R.dimen.seekbar_padding_top);
		SEEKBAR_PADDING_BOTTOM = mResources.getDimensionPixelSize(R.dimen.seekbar_padding_bottom);
		SEEKBAR_THUMB_INSET = mResources.getDimensionPixelSize(R.dimen.seekbar_thumb_inset);
		SEEKBAR_THUMB_OFFSET = mResources.getDimensionPixelSize(R.dimen.seekbar_thumb_offset);
		SEEKBAR_PROGRESS_WIDTH = mResources.getInteger(R.integer.seekbar_progress_width);
		SEEKBAR_PROGRESS_HEIGHT_SIZE = mResources.getInteger(R.integer.seekbar_progress_height_size);
		SEEKBAR_PROGRESS_HEIGHT_ALPHA= mResources.getInteger(R.integer.seekbar_progress_height_alpha);
		mSeekbarHeight = SEEKBAR_PROGRESS_HEIGHT_SIZE;
		mSeekbar_Offset = mResources.getInteger(R.integer.common_seekbar_text_offset);
		PROGRESS_BAR_TEXT_CHECK_WIDTH = mResources.getDimensionPixelSize(R.dimen.seekbar_progress_text_check_width);
		PROGRESS_BAR_TEXT_DELTA_POSITION_X = mResources.getDimensionPixelSize(R.dimen.seekbar_progress_text_delta_position_x);

		seekbarLayout();
		setSeekbarListener();

		// Each type gets its maximum progress, and most replace the label offset with a
		// type-specific value. Eraser also takes the active colour immediately, and eraser and
		// remover hide the divider.
		if (mSeekbarType == SPEN_SEEKBAR_TYPE_ALPHA) {
			mSeekBar.setMax(PEN_ALPHA_MAX);
		} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_CURSIVE) {
			mSeekBar.setMax(BEAUTIFY_ADVANCE_CURSIVE_MAX_VALUE);
			mSeekbar_Offset = mResources.getInteger(R.integer.common_seekbar_text_cursive_offset);
		} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_SUSTENANCE) {
			mSeekBar.setMax(BEAUTIFY_ADVANCE_SUSTENANCE_MAX_VALUE);
			mSeekbar_Offset = mResources.getInteger(R.integer.common_seekbar_text_sustance_offset);
		} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_DUMMY) {
			mSeekBar.setMax(BEAUTIFY_ADVANCE_DUMMY_MAX_VALUE);
			mSeekbar_Offset = mResources.getInteger(R.integer.common_seekbar_text_dummy_offset);
		} else if(mSeekbarType == SPEN_SEEKBAR_TYPE_MODULATION) {
			mSeekBar.setMax(BEAUTIFY_ADVANCE_MODULATION_MAX_VALUE);
			mSeekbar_Offset = mResources.getInteger(R.integer.common_seekbar_text_modulation_offset);
		} else if(mSeekbarType == SPEN_SEEKBAR_TYPE_REMOVER) {
			mSeekBar.setMax(REMOVER_PROGRESS_MAX);
			// A single display configuration gets a fixed label offset for the remover type
			// instead of the resource value.
			if(mResources.getConfiguration().densityDpi == 540
					&& mResources.getDisplayMetrics().widthPixels == 1080) {
				mSeekbar_Offset = 47;
			}
			mDividerLineLayout1.setVisibility(View.GONE);
		} else if(mSeekbarType == SPEN_SEEKBAR_TYPE_ERASER) {
			mSeekBar.setMax(ERASER_PROGRESS_MAX);
			setColor(SEEKBAR_COLOR);
			mDividerLineLayout1.setVisibility(View.GONE);
		}

		Configuration config = getResources().getConfiguration();
		// The row is mirrored when the configuration is right-to-left, which the seek bar key
		// listener also accounts for.
		if (mSdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1
				&& config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
			setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		try {
			if(visibility == View.VISIBLE && mPenSeekbarTextView != null && mSeekBar != null) {
			mPenSeekbarTextView.post(new Runnable() {
				

				public void run() {
					// The posted run can occur after close() cleared these fields, so it returns
					// early instead of measuring.
					if(mUtilImage == null || mPenSeekbarTextView == null) {
						return;
					}
					int pROGRESS_BAR_TEXT_DELTA_POSITION_X_bak = 0;
					Paint textViewPaint = new Paint();
					float measuredWidth = textViewPaint.measureText(mPenSeekbarTextView.getText().toString());
					if (mUtilImage.getIntValueAppliedDensity(measuredWidth) > PROGRESS_BAR_TEXT_CHECK_WIDTH) {
						pROGRESS_BAR_TEXT_DELTA_POSITION_X_bak = PROGRESS_BAR_TEXT_DELTA_POSITION_X;
					} else {
						pROGRESS_BAR_TEXT_DELTA_POSITION_X_bak = 0;
					}

					mPenSeekbarTextView.setX(getThumbCentralX()+ mSeekbar_Offset - pROGRESS_BAR_TEXT_DELTA_POSITION_X_bak);

				}
			});
			}
			
		} catch (NullPointerException e) {
			e.printStackTrace();
		
		}
		super.onVisibilityChanged(changedView, visibility);
	}

	/**
	 * Int overload taking 0 to 255, applied only to the track background drawable, not to the
	 * whole view.
	 */
	protected void setAlpha(int alpha) {
		bgDrawable.setAlpha(alpha);
	}

	/**
	 * mutate() gives the thumb colour layer its own state before filtering, so the tint stays on
	 * this seek bar. The same colour fills the clipped progress part.
	 */
	protected void setColor(int color) {
		thumbColorDrawable.mutate();
		thumbColorDrawable
				.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		mSeekBarColor.setColor(color);
	}

	/**
	 * Enabling restores the active colour, shows and realigns the label, and re-evaluates both
	 * buttons at the ends of the range. At an end it also clears the auto-repeat flag for that
	 * direction, so RptUpdater stops. Disabling dims the bar and both buttons and hides the label.
	 */
	protected void setEnableSeekbar(boolean enable) {

		if (enable) {
			setColor(SEEKBAR_COLOR);
			mSeekBar.setEnabled(true);
			mPenSeekbarTextView.setVisibility(View.VISIBLE);
			int pROGRESS_BAR_TEXT_DELTA_POSITION_X_bak = 0;
			Paint textViewPaint = new Paint();
			float measuredWidth = textViewPaint.measureText(mPenSeekbarTextView.getText().toString());
			if (mUtilImage.getIntValueAppliedDensity(measuredWidth) > PROGRESS_BAR_TEXT_CHECK_WIDTH) {
				pROGRESS_BAR_TEXT_DELTA_POSITION_X_bak = PROGRESS_BAR_TEXT_DELTA_POSITION_X;
			} else {
				pROGRESS_BAR_TEXT_DELTA_POSITION_X_bak = 0;
			}

			mPenSeekbarTextView.setX(getThumbCentralX()+ mSeekbar_Offset - pROGRESS_BAR_TEXT_DELTA_POSITION_X_bak);
			mPenSeekbarTextView.setY(PROGRESS_TEXT_MARGIN_TOP);

			if (mSeekBar.getProgress() == mSeekBar.getMax()) {
				mPlusButton.setSelected(false);
				mPlusButtonImage.setSelected(false);
				mPlusButton.setEnabled(false);
				setButtonColorState(mPlusButtonImage, BUTTON_COLOR_DIM);
				if (mAutoIncrement)
				{
					mAutoIncrement = false;
				}
			} else {
				mPlusButton.setEnabled(true);
				setButtonColorState(mPlusButtonImage, BUTTON_COLOR_NORMAL);
			}

			if (mSeekBar.getProgress() == 0 ) {
				mMinusButtonImage.setSelected(false);
				mMinusButton.setSelected(false);
				mMinusButton.setEnabled(false);
				setButtonColorState(mMinusButtonImage, BUTTON_COLOR_DIM);
				if (mAutoDecrement)
				{
					mAutoDecrement = false;
				}
			} else {
				mMinusButton.setEnabled(true);
				setButtonColorState(mMinusButtonImage, BUTTON_COLOR_NORMAL);
			}

		} else {
			setColor(SEEKBAR_COLOR_DIM);
			mSeekBar.setEnabled(false);
			mPlusButton.setEnabled(false);
			setButtonColorState(mPlusButtonImage, BUTTON_COLOR_DIM);
			mMinusButton.setEnabled(false);
			setButtonColorState(mMinusButtonImage, BUTTON_COLOR_DIM);
			mPenSeekbarTextView.setVisibility(View.GONE);
		}
		isSeekbarEnable = enable;
	}

	/**
	 * Loads one pen into the row. For size, the range is (max - min) * 10. For example, max 6.0
	 * and min 0.5 give max progress 55; pen size 10 on a canvas of 1440 gives 10 * 360 / 1440 =
	 * 2.5, so progress is (2.5 - 0.5) * 10 = 20 and the label reads 25.
	 */
	public void setPenInfo(SpenSettingPenInfo penInfo, float maxPenSize, float minPenSize, int canvasSize) {
		mMaxPensize = maxPenSize;
		mMinPensize = minPenSize;
		mCanvasSize = canvasSize;
		mPenName = penInfo.name;
		float penSize = penInfo.size;
		if (mSeekbarType == SPEN_SEEKBAR_TYPE_SIZE) {
			mSeekBar.setMax(Math.round((mMaxPensize - mMinPensize) * 10));
			int progress = Math.round(((penSize * SCREEN_UNIT / mCanvasSize) - mMinPensize) * 10);
			mSeekBar.setProgress(progress);
			// The colour's alpha byte is forced to full so the size thumb shows the pen colour
			// opaque whatever its transparency.
			setColor(penInfo.color | 0xFF000000);
		} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_ALPHA) {
			// Alpha reads the top byte of the pen colour and scales it to 0 to 99. For example,
			// 128 gives round(128 / 255 * 99) = 50 and a label of 51%.
			mPenAlpha =  (penInfo.color >> 24 & 0xFF);
			mSeekBar.setProgress(Math.round(mPenAlpha / (float) 255 * PEN_ALPHA_MAX));
			setColor(penInfo.color);
			// The divider is hidden for one preset pen name and shown for all others.
			if(MAGIC_PEN_NAME.equals(mPenName)) {
				mDividerLineLayout1.setVisibility(View.GONE);
			} else {
				mDividerLineLayout1.setVisibility(View.VISIBLE);
			}
		}

		// The label is rewritten from the final progress here as well, because setProgress fires
		// no change callback when the value is unchanged.
		if (mSeekbarType == SPEN_SEEKBAR_TYPE_SIZE) {
			mPenSeekbarTextView.setText(String.format("%d",mSeekBar.getProgress() + Math.round(mMinPensize * 10)));
		} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_ALPHA) {
			mPenSeekbarTextView.setText(String.format("%d",mSeekBar.getProgress() + 1) + "%");
		}
	}

	/**
	 * Passes any raw progress value despite the parameter name. The seek bar clamps it to the
	 * range and fires the change listener only if the value changes.
	 */
	public void setProgress(int penAlpha) {
		mSeekBar.setProgress(penAlpha);
	}
	
	protected void setSPenSeekBarChangeListener(SPenSeekBarChangeListner listner) {
		mSPenSeekBarChangeListner = listner;

	}

	/**
	 * Overrides the label until the next progress change rewrites it.
	 */
	protected void setText(String text) {
		mPenSeekbarTextView.setText(text);
	}


}
