/*
 * Builds one slider row for pen settings from an inflated layout: decrease and increase buttons, a
 * custom-drawn SeekBar and a value label, all configured by penType. Type -1 is size, 0 is
 * opacity, -3 and -4 are level-style, and positive types have their own ranges. The constructor
 * reads dimensions, builds the seek bar and wires listener objects that reach back into
 * package-private fields such as seekBar. update maps a pen's size or alpha onto progress and
 * label text. setPenColor tints the thumb and filled track, and release drops view references,
 * after which the other methods cannot be used.
 */
package com.samsung.android.colorpicker2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsSeekBar;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.android.pen.colorpicker.DimenRes;
import com.samsung.android.colorpicker.DrawableRes;
import com.samsung.android.colorpicker.IdRes;
import com.samsung.android.colorpicker.IntegerRes;
import com.samsung.android.colorpicker.LayoutRes;
import com.samsung.android.colorpicker.StringRes;
import com.samsung.android.colorpicker.data.SpenDrawableLoader;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

final class PenSettingView extends RelativeLayout
{
	private final Context context;

	private GradientDrawable strokeDrawable;
	/**
	 * Fill layer of the thumb, tinted by setPenColor; getThumbCenterX reads its bounds below API
	 * 16.
	 */
	InsetDrawable thumbInset;
	ImageView decrementIcon;
	Button decrementButton;
	ImageView incrementIcon;
	Button incrementButton;
	SeekBar seekBar;
	TextView valueText;
	private RelativeLayout rootLayout;
	private RelativeLayout extraLayout;
	
	PenSettingCallback callback;
	/**
	 * Selects labels, slider range and update behaviour through the constructor's and update's
	 * branches.
	 */
	int penType = 0;

	private LayoutInflater inflater = null;
	private SpenDrawableLoader iconLoader = null;

	private int layoutHeight;
	private int valueTextWidth;
	private int penTypeValueWidth;
	private int valueTextHeight;
	int extraMargin;
	private int valueTextSize;
	private int iconSize;
	private int seekBarHeight;
	private int seekBarPaddingHorizontal;
	private int seekBarPaddingTop;
	private int seekBarPaddingBottom;
	private int thumbInsetPadding;
	private int thumbOffset;
	private int thumbInsetPaddingApi22;
	private int trackHeight;
	private int alphaTrackHeight;
	/**
	 * Holds a track height in dp that createSeekBar converts and forces onto the SeekBar:
	 * alphaTrackHeight for penType 0, trackHeight otherwise.
	 */
	private int currentAlpha;
	private Drawable trackDrawable;
	int extraWidth;
	int extraHeight;

	/**
	 * Starts from a resource default, may be replaced for one display density, then per penType in
	 * the constructor.
	 */
	int maxValue;
	boolean hasPendingUpdate = false;

	/**
	 * Replaced by update; in size mode it is subtracted from the scaled size before the ×10 step.
	 */
	float minSize = 10f;
	int alphaValue = 100;

	boolean enabled = true;

	boolean isSeeking = false;

	public PenSettingView(Context context, int penType)
	{
		super(context);

		this.context = context;
		this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		iconLoader = new SpenDrawableLoader(this.context, "");
		this.penType = penType;

		layoutHeight = this.getContext().getResources().getDimensionPixelSize(DimenRes.layoutHeight);
		valueTextWidth = getContext().getResources().getDimensionPixelSize(DimenRes.valueTextWidth);
		penTypeValueWidth = getContext().getResources().getDimensionPixelSize(DimenRes.penTypeValueWidth);
		valueTextHeight = getContext().getResources().getDimensionPixelSize(DimenRes.valueTextHeight);
		extraMargin = getContext().getResources().getDimensionPixelSize(DimenRes.extraMargin);
		valueTextSize = getContext().getResources().getDimensionPixelSize(DimenRes.valueTextSize);
		iconSize = getContext().getResources().getInteger(IntegerRes.iconSize);
		seekBarHeight = getContext().getResources().getDimensionPixelSize(DimenRes.seekBarHeight);
		seekBarPaddingHorizontal = getContext().getResources().getDimensionPixelSize(DimenRes.seekBarPaddingHorizontal);
		seekBarPaddingTop = getContext().getResources().getDimensionPixelSize(DimenRes.seekBarPaddingTop);
		seekBarPaddingBottom = getContext().getResources().getDimensionPixelSize(DimenRes.seekBarPaddingBottom);
		thumbInsetPadding = getContext().getResources().getDimensionPixelSize(DimenRes.thumbInsetPadding);
		thumbOffset = getContext().getResources().getDimensionPixelSize(DimenRes.thumbOffset);
		thumbInsetPaddingApi22 = getContext().getResources().getDimensionPixelSize(DimenRes.thumbInsetPaddingApi22);
		trackHeight = getContext().getResources().getInteger(IntegerRes.trackHeight);
		alphaTrackHeight = getContext().getResources().getInteger(IntegerRes.alphaTrackHeight);
		currentAlpha = trackHeight;

		maxValue = getContext().getResources().getInteger(IntegerRes.defaultMaxValue);
		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
		// A display reporting density 3.375 at 540 dpi gets 75 instead of the resource default;
		// the per-type branches below can still override it.
		if (displayMetrics.density == 3.375 && displayMetrics.densityDpi == 540)
			maxValue = 75;

		extraWidth = getContext().getResources().getDimensionPixelSize(DimenRes.extraWidth);
		extraHeight = getContext().getResources().getDimensionPixelSize(DimenRes.extraHeight);

		this.rootLayout = (RelativeLayout)inflater.inflate(LayoutRes.seekBarLayout, null);
		// The inflated row fills the width and takes the layoutHeight dimension as its height.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, layoutHeight);
		this.rootLayout.setLayoutParams(params);

		RelativeLayout incrementLayout = (RelativeLayout)rootLayout.findViewById(IdRes.incrementLayout);
		incrementIcon = (ImageView)incrementLayout.findViewById(IdRes.incrementIcon);
		incrementButton = (Button)incrementLayout.findViewById(IdRes.incrementButton);
		ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
		shapeDrawable.getPaint().setColor(Color.TRANSPARENT);
		// API 21+ uses scaled icons tinted gray, a ripple button background and a transparent oval
		// behind each icon; older releases use legacy icons brought in front of a plain button
		// background.
		if (Build.VERSION.SDK_INT >= 21)
		{
			int iconId = DrawableRes.incrementIcon;
			incrementIcon.setImageDrawable(iconLoader.getScaledDrawable(iconId, iconSize, iconSize));
			incrementButton.setBackgroundResource(DrawableRes.rippleBackground);
			incrementLayout.setBackground(shapeDrawable);
			tintImage(incrementIcon, 0xFF888888);
		}
		else
		{
			incrementIcon.setImageDrawable(this.getContext().getDrawable(DrawableRes.incrementIconLegacy));
			incrementIcon.bringToFront();
			incrementButton.setBackgroundColor(Color.TRANSPARENT);
			incrementButton.setBackgroundResource(DrawableRes.buttonBackground);
		}

		RelativeLayout decrementLayout = (RelativeLayout)rootLayout.findViewById(IdRes.decrementLayout);
		decrementIcon = (ImageView)decrementLayout.findViewById(IdRes.decrementIcon);
		decrementButton = (Button)decrementLayout.findViewById(IdRes.decrementButton);
		// Accessibility descriptions follow penType: -1 size, 0 opacity, -3 or -4 level, any other
		// type a generic value.
		if (this.penType == -1)
		{
			incrementButton.setContentDescription(this.getContext().getString(StringRes.increaseSizeDescription));
			decrementButton.setContentDescription(this.getContext().getString(StringRes.decreaseSizeDescription));
		}
		else if (this.penType == 0)
		{
			incrementButton.setContentDescription(this.getContext().getString(StringRes.increaseOpacityDescription));
			decrementButton.setContentDescription(this.getContext().getString(StringRes.decreaseOpacityDescription));
		}
		else if (this.penType == -3 || this.penType == -4)
		{
			incrementButton.setContentDescription(this.getContext().getString(StringRes.increaseLevelDescription));
			decrementButton.setContentDescription(this.getContext().getString(StringRes.decreaseLevelDescription));
		}
		else
		{
			incrementButton.setContentDescription(this.getContext().getString(StringRes.increaseValueDescription));
			decrementButton.setContentDescription(this.getContext().getString(StringRes.decreaseValueDescription));
		}

		if (Build.VERSION.SDK_INT >= 21)
		{
			int iconId = DrawableRes.decrementIcon;
			decrementIcon.setImageDrawable(iconLoader.getScaledDrawable(iconId, iconSize, iconSize));
			decrementButton.setBackgroundResource(DrawableRes.rippleBackground);
			decrementLayout.setBackground(shapeDrawable);
			tintImage(decrementIcon, 0xFF888888);
		}
		else
		{
			decrementIcon.setImageDrawable(this.getContext().getDrawable(DrawableRes.decrementIconLegacy));
			decrementIcon.bringToFront();
			decrementButton.setBackgroundColor(Color.TRANSPARENT);
			decrementButton.setBackgroundResource(DrawableRes.buttonBackground);
		}

		strokeDrawable = new GradientDrawable();
		// Must run before any setPenColor call, because it creates thumbInset and uses the
		// strokeDrawable made just above.
		seekBar = createSeekBar(strokeDrawable);

		this.valueText = (TextView)this.rootLayout.findViewById(IdRes.valueText);
		this.valueText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.valueText.setTextColor(Color.rgb(86, 87, 91));
		this.valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
		
		// Positive types get a wrap-content label penTypeValueWidth wide; others a fixed
		// valueTextWidth by valueTextHeight box, and penType -1 also shows the done button layout.
		if (this.penType > 0)
		{
			this.valueText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

			params = new RelativeLayout.LayoutParams(penTypeValueWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		else
		{
			this.valueText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

			params = new RelativeLayout.LayoutParams(valueTextWidth, valueTextHeight);
			if (this.penType == -1)
			{
				RelativeLayout doneButtonLayout = (RelativeLayout)rootLayout.findViewById(IdRes.doneButtonLayout);
				doneButtonLayout.setVisibility(VISIBLE);
			}
		}

		this.extraLayout = (RelativeLayout)rootLayout.findViewById(IdRes.extraLayout);

		params.addRule(RelativeLayout.ALIGN_BASELINE);
		this.valueText.setIncludeFontPadding(false);
		this.valueText.setLayoutParams(params);

		// The button layouts are brought to the front so they draw above the seek bar.
		incrementLayout.bringToFront();
		decrementLayout.bringToFront();

		addView(this.rootLayout);

		// The listener fields are already set here, since Java runs field initializers before the
		// constructor body wherever they are declared.
		if (seekBar != null)
		{
			seekBar.setOnSeekBarChangeListener(this.seekBarChangeListener);
			seekBar.setOnKeyListener(this.seekBarKeyListener);
		}

		if (incrementButton != null)
		{
			incrementButton.setOnClickListener(this.incrementClickListener);
			incrementButton.setOnLongClickListener(this.incrementLongClickListener);
			incrementButton.setOnTouchListener(this.incrementTouchListener);
			incrementButton.setOnKeyListener(this.incrementKeyListener);
		}

		if (decrementButton != null)
		{
			decrementButton.setOnClickListener(this.decrementClickListener);
			decrementButton.setOnLongClickListener(this.decrementLongClickListener);
			decrementButton.setOnTouchListener(this.decrementTouchListener);
			decrementButton.setOnKeyListener(this.decrementKeyListener);
		}

		// Slider maximum per type: 0 → 99, 2 → 12, 3 → 16, 4 → 20, 6 → 100, -3 → 9, -4 → 99 with a
		// fixed colour; -3 and -4 hide the extra layout, and penType -1 gets its range later from
		// update.
		if (this.penType == 0)
		{
			seekBar.setMax(99);
		}
		else if (this.penType == 2)
		{
			seekBar.setMax(12);
			maxValue = getContext().getResources().getInteger(IntegerRes.maxValueType2);
		}
		else if (this.penType == 3)
		{
			seekBar.setMax(16);
			maxValue = getContext().getResources().getInteger(IntegerRes.maxValueType3);
		}
		else if (this.penType == 4)
		{
			seekBar.setMax(20);
			maxValue = getContext().getResources().getInteger(IntegerRes.maxValueType4);
		}
		else if (this.penType == 6)
		{
			seekBar.setMax(100);
			maxValue = getContext().getResources().getInteger(IntegerRes.maxValueType6);
		}
		else if (this.penType == -3)
		{
			seekBar.setMax(9);
			extraLayout.setVisibility(GONE);
		}
		else if (this.penType == -4)
		{
			seekBar.setMax(99);
			setPenColor(0xFF00A0CE);
			extraLayout.setVisibility(GONE);
		}

		Configuration config = getResources().getConfiguration();
		// getLayoutDirection exists from API 17, so the RTL mirroring is applied only there.
		if (Build.VERSION.SDK_INT >= 17)
		{
			if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
			{
				setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			}
		}
	}
	
	private int toPixels(float dps)
	{
		float density = this.getContext().getResources().getDisplayMetrics().density;
		// Rounds density × dp: density 3.0 and 4 dp give 12 px.
		int pixels = Math.round(density * dps * 1.0f);
		return pixels;
	}

	/**
	 * Static accessor so helper classes can convert dp through a given view.
	 */
	static int dpToPixels(PenSettingView view, float dps)
	{
		return view.toPixels(dps);
	}

	private SeekBar createSeekBar(GradientDrawable strokeDrawable)
	{
		SeekBar seekBar = (SeekBar)this.rootLayout.findViewById(IdRes.seekBar);
		seekBar.setMinimumHeight(seekBarHeight);
		seekBar.setPadding(seekBarPaddingHorizontal, seekBarPaddingTop, seekBarPaddingHorizontal, seekBarPaddingBottom);

		InsetDrawable bgInset = new InsetDrawable(getContext().getResources().getDrawable(DrawableRes.thumbOverlay, null), thumbInsetPadding, thumbInsetPadding, thumbInsetPadding, thumbInsetPadding);
		LayerDrawable thumbDrawable;

		// Thumb layers depend on the release: below 22 an oval shape, the fill and the overlay,
		// each inset by thumbInsetPadding; 22 the fill and overlay inset by
		// thumbInsetPaddingApi22; 23+ the fill placed with setLayerInset, plus the overlay.
		if (Build.VERSION.SDK_INT < 22)
		{
			ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
			shapeDrawable.setIntrinsicWidth(seekBarHeight);
			shapeDrawable.setIntrinsicHeight(seekBarHeight);
			InsetDrawable shapeInset = new InsetDrawable(shapeDrawable, thumbInsetPadding, thumbInsetPadding, thumbInsetPadding, thumbInsetPadding);
			this.thumbInset = new InsetDrawable(getContext().getResources().getDrawable(DrawableRes.thumbFill, null), thumbInsetPadding, thumbInsetPadding, thumbInsetPadding, thumbInsetPadding);
			thumbDrawable = new LayerDrawable(new Drawable[] {shapeInset, this.thumbInset, bgInset});
		}
		else if (Build.VERSION.SDK_INT >= 23)
		{
			this.thumbInset = new InsetDrawable(getContext().getResources().getDrawable(DrawableRes.thumbFill, null), 0, 0, 0, 0);
			thumbDrawable = new LayerDrawable(new Drawable[] {this.thumbInset, bgInset});
			thumbDrawable.setLayerInset(0, thumbInsetPadding, thumbInsetPadding, thumbInsetPadding, thumbInsetPadding);
		}
		else
		{
			this.thumbInset = new InsetDrawable(getContext().getResources().getDrawable(DrawableRes.thumbFill, null), thumbInsetPaddingApi22, thumbInsetPaddingApi22, thumbInsetPaddingApi22, thumbInsetPaddingApi22);
			InsetDrawable shapeInset = new InsetDrawable(getContext().getResources().getDrawable(DrawableRes.thumbOverlay, null), thumbInsetPaddingApi22, thumbInsetPaddingApi22, thumbInsetPaddingApi22, thumbInsetPaddingApi22);
			thumbDrawable = new LayerDrawable(new Drawable[] {this.thumbInset, shapeInset});
		}
		
		seekBar.setThumb(thumbDrawable);
		seekBar.setThumbOffset(thumbOffset);

		strokeDrawable.setColor(Color.TRANSPARENT);
		strokeDrawable.setStroke(1, Color.parseColor("#b4bcc0"));
		// The clip layer shows strokeDrawable from the left edge, its visible width following the
		// drawable's level, over the background track; setPenColor later changes its fill.
		ClipDrawable clip = new ClipDrawable(strokeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

		if (this.penType == 0)
		{
			this.trackDrawable = getContext().getDrawable(DrawableRes.trackBackground);
			currentAlpha = alphaTrackHeight;
		}
		else
		{
			currentAlpha = trackHeight;
			this.trackDrawable = getContext().getResources().getDrawable(DrawableRes.trackBackground, null);
		}

		InsetDrawable progressInset = new InsetDrawable(trackDrawable, 0, 0, 0, 0);

		// Force the track height through ProgressBar's private height fields
		try
		{
			Field minHeight = ProgressBar.class.getDeclaredField("mMinHeight");
			minHeight.setAccessible(true);
			Field maxHeight = ProgressBar.class.getDeclaredField("mMaxHeight");
			maxHeight.setAccessible(true);
			
			try
			{
				// A failure here is only logged, and the SeekBar keeps its own heights.
				minHeight.setInt(seekBar, toPixels(currentAlpha));
				maxHeight.setInt(seekBar, toPixels(currentAlpha));
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
		}
		catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		}

		LayerDrawable progressDrawable = new LayerDrawable(new Drawable[]{progressInset, clip});
		seekBar.setProgressDrawable(progressDrawable);

		if (Build.VERSION.SDK_INT >= 21)
		{
			try
			{
				// setSplitTrack(false) is called reflectively so the track is not split around the
				// thumb; a missing method or failed call is only logged.
				Method setSplitMethod = AbsSeekBar.class.getMethod("setSplitTrack", boolean.class);
				
				try
				{
					setSplitMethod.invoke(seekBar, false);
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
			}
			catch (NoSuchMethodException e)
			{
				e.printStackTrace();
			}
			seekBar.setBackgroundResource(DrawableRes.rippleBackground);
		}

		seekBar.setOnTouchListener(new SeekBarTouchListener(this, seekBar));

		return seekBar;
	}

	static void tintImage(ImageView imageView, int color)
	{
		// API 21+ tints with SRC_ATOP; older releases apply no colour and only switch alpha: 0.45
		// for exactly 0x66888888 and 1.0 for any other value.
		if (Build.VERSION.SDK_INT >= 21)
		{
			imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		}
		else
		{
			if (color == 0x66888888)
			{
				imageView.setAlpha(0.45f);
			}
			else
			{
				imageView.setAlpha(1.0f);
			}
		}
	}

	static int getThumbCenterX(PenSettingView view)
	{
		if (view.seekBar != null)
		{
			if (Build.VERSION.SDK_INT >= 16)
			{
				// Thumb centre plus half the thumb offset: bounds 100–160 and offset 20 give 140.
				// Below API 16 the thumbInset bounds are used, and 0 is returned when neither
				// source is available.
				return (int)(view.seekBar.getThumbOffset() / 2.0f + view.seekBar.getThumb().getBounds().exactCenterX());
			}
			if (view.thumbInset != null)
			{
				return (int)(view.seekBar.getThumbOffset() / 2.0f + view.thumbInset.getBounds().exactCenterX());
			}
		}
		return 0;
	}

	protected final void release()
	{
		// The iconLoader check makes a second call a no-op. Afterwards seekBar, valueText and
		// strokeDrawable are null, so setProgress, update, getValue and setPenColor must not be
		// called.
		if (this.iconLoader != null)
		{
			this.valueText = null;
			this.decrementIcon = null;
			this.decrementButton = null;
			this.incrementIcon = null;
			this.incrementButton = null;
			this.seekBar = null;
			this.strokeDrawable = null;
			this.iconLoader = null;
		}
	}

	public final void setProgress(int progress)
	{
		this.seekBar.setProgress(progress);
	}

	protected final void setCallback(PenSettingCallback callback)
	{
		this.callback = callback;
	}

	public final void update(SpenSettingPenInfo penInfo, float maxRange, float minSize, int resolution)
	{
		this.minSize = minSize;
		String penName = penInfo.name;
		float penSize = penInfo.size;
		int penColor = penInfo.color;

		if (this.penType == -1)
		{
			// Size mode counts tenths above minSize. With resolution 1080, penSize 30 and minSize
			// 1, 360 × 30 / 1080 = 10 gives progress 90; maxRange 50 gives max 490, and the label
			// shows 90 + 10 = 100.
			this.seekBar.setMax(Math.round((maxRange - this.minSize) * 10));
			int progress = Math.round((((360f * penSize / resolution) - this.minSize) * 10));
			
			this.seekBar.setProgress(progress);
			// The thumb and track show the pen colour fully opaque, whatever its alpha.
			setPenColor((penColor & 0x00ffffff) | 0xFF000000);
		}
		else if (this.penType == 0)
		{
			// Opacity mode: alpha 128 maps to round(128 / 255 × 99) = 50, shown as 51%.
			this.alphaValue = (penColor >> 24) & 0xFF;
			this.seekBar.setProgress(Math.round((this.alphaValue / 255f) * 99.0f));
			setPenColor(penColor);
			
			// The extra layout is hidden for one specific pen class name and shown for all others.
			if ("com.samsung.android.sdk.pen.pen.preload.MagicPen".equals(penName))
			{
				this.extraLayout.setVisibility(GONE);
			}
			else
			{
				this.extraLayout.setVisibility(VISIBLE);
			}
		}

		// Other penTypes leave progress and label untouched; update only stores minSize for them.
		if (this.penType == -1)
		{
			this.valueText.setText(String.format(Locale.getDefault(), "%d", (this.seekBar.getProgress() + Math.round(this.minSize * 10))));
		}
		else if (this.penType == 0)
		{
			this.valueText.setText(String.format(Locale.getDefault(), "%d", (this.seekBar.getProgress() + 1)) + "%");
		}
	}

	public final String getValue()
	{
		// Size mode returns the label text, opacity mode progress + 1 as text, and any other type
		// an empty string.
		return this.penType == -1 ? this.valueText.getText().toString() : this.penType == 0 ? String.valueOf(this.seekBar.getProgress() + 1) : "";
	}

	protected final void setPenColor(int color)
	{
		// mutate keeps the colour filter from reaching other drawables that share this drawable's
		// constant state.
		this.thumbInset.mutate();
		this.thumbInset.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		this.strokeDrawable.setColor(color);
	}

	@Override
	protected final void onVisibilityChanged(View changedView, int visibility)
	{
		try
		{
			if (visibility == View.VISIBLE)
			{
				if (this.valueText != null && this.seekBar != null)
				{
					// Posting defers the position update to a later turn of the UI thread's
					// message queue; a NullPointerException is only logged, and super still runs.
					this.valueText.post(new PreviewPositionUpdater(this));
				}
			}
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}

		super.onVisibilityChanged(changedView, visibility);
	}

	private final View.OnClickListener incrementClickListener = new IncrementClickListener(this);

	private final View.OnClickListener decrementClickListener = new DecrementClickListener(this);
	
	private final View.OnKeyListener seekBarKeyListener = new SeekBarKeyListener(this);

	private final View.OnLongClickListener decrementLongClickListener = new LeftLongPressListener(this);

	private final View.OnTouchListener decrementTouchListener = new LeftTouchReleaseListener(this);

	private final View.OnKeyListener decrementKeyListener = new LeftKeyReleaseListener(this);

	final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new ProgressChangeListener(this);

	private final View.OnLongClickListener incrementLongClickListener = new RightLongPressListener(this);

	private final View.OnTouchListener incrementTouchListener = new RightTouchReleaseListener(this);

	private final View.OnKeyListener incrementKeyListener = new RightKeyReleaseListener(this);
}
