/*
 * Shows a row of five pen-stroke previews at different widths and lets the user pick one as the
 * handwriting pen size. The constructor takes the shorter display side as the canvas size and
 * reads the margin and ratio dimensions. initView then inflates the layout, wires the five buttons
 * and previews, and places the selector over the first button. setPenInfo fills mPenSizeList from
 * the pen plugin's minimum and maximum and moves the selector to the first preset not smaller than
 * the current size. Clicks and setPenInfo both report sizes through the action listener, and close
 * releases the previews, images and context.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;
import com.samsung.android.spen.R;

import java.util.ArrayList;

public class SpenHandwritingSizeView
	extends RelativeLayout
{
	private static final String TAG = "SpenHandwritingSizeView";

	/**
	 * Divisor that turns a plugin setting value into pixels relative to the canvas size: pixels =
	 * canvasSize * value / 360.
	 */
	private static final float SCREEN_UNIT = 360f;

	/**
	 * Canvas size used in place of 0 and the two tablet widths below.
	 */
	private static final int SCREEN_WIDTH_WQHD = 1440;
	private static final int SCREEN_WIDTH_WQHD_TB = 1520;
	private static final int SCREEN_WIDTH_WQHD_TB_SPECIAL = 1532;

	private static final int SDK_VERSION = Build.VERSION.SDK_INT;

	/**
	 * Set to null by close, which is how close tells that it has already run.
	 */
	Context mContext;

	private SPenUtilImage mUtilImage;
	private SpenUtilLayout mUtilLayout;

	/**
	 * Five buttons in left-to-right order; index i matches mPenPreview[i] and mPenSizeList[i].
	 */
	RelativeLayout[] mSizeButton;
	ImageView mSizeSelector;
	SpenHandwritingSizeView$ActionListener mActionListener;

	/**
	 * Shorter display side in pixels, fixed in the constructor.
	 */
	int mCanvasSize = 0;
	/**
	 * Preset sizes for the five buttons, written by setPenInfo; until then every entry is 0, and a
	 * click reports that 0.
	 */
	int[] mPenSizeList;
	private String mCustom_imagepath;
	private ArrayList mPenPluginInfoList;
	SpenPenPreview[] mPenPreview;
	private SpenPenPluginManager mPenPluginManager;
	private RelativeLayout mTotalLayout;

	/**
	 * Static, so every instance shares the values read by the most recent constructor.
	 */
	private static int PREVIEW_STROKE_END_MARGIN;
	private static float SIZE_RATIO;

	/**
	 * Index chosen by setPenInfo and used by its delayed redraw; clicks do not update it.
	 */
	int mSelectedIndex = 0;

	/**
	 * Finds the tapped button among the five by identity and reports its preset. It moves the
	 * selector onto that button and rewrites each button's content description, so only the tapped
	 * one reads as selected.
	 */
	private final OnClickListener mSizeClickListenter = new OnClickListener() {
		public void onClick(View v)
		{
			for (int i = 0; i < 5; i++) {
				if (mSizeButton[i].equals(v)) {
					String contentDescription;
					if (mActionListener != null) {
						Log.d("SpenHandwritingSizeView", "onClick, size=" + mPenSizeList[i]);
						mActionListener.onSizeChanged(mPenSizeList[i]);
					}
					// The selector reuses the button's LayoutParams, so it lands at the same
					// position as the button.
					RelativeLayout.LayoutParams selectorParams = (RelativeLayout.LayoutParams)mSizeButton[i].getLayoutParams();
					mSizeSelector.setLayoutParams(selectorParams);
					contentDescription = mContext.getResources().getString(R.string.pen_string_size) + " " + Integer.toString(i + 1) + " " + mContext.getResources().getString(R.string.pen_string_selected);
					mSizeButton[i].setContentDescription(contentDescription);
				} else {
					String contentDescription = mContext.getResources().getString(R.string.pen_string_size) + " " + Integer.toString(i + 1) + " " + mContext.getResources().getString(R.string.pen_string_not_selected);
					mSizeButton[i].setContentDescription(contentDescription);
				}
			}
		}
	};

	public SpenHandwritingSizeView(Context context, String customImagePath, SpenPenPluginManager pluginManager) {
		super(context);

		this.mContext = context;
		this.mCustom_imagepath = customImagePath;

		this.mUtilImage = new SPenUtilImage(this.mContext, this.mCustom_imagepath, 1.0f);
		this.mUtilLayout = new SpenUtilLayout(this.mContext);

		this.mPenPluginManager = pluginManager;
		this.mPenPluginInfoList = this.mPenPluginManager.getPenPluginInfoList();
		this.mPenSizeList = new int[5];

		// Taking the smaller of width and height keeps the value independent of orientation;
		// 1440x2560 and 2560x1440 both give 1440.
		DisplayMetrics dm = this.mContext.getResources().getDisplayMetrics();
		if (dm.widthPixels < dm.heightPixels) {
			this.mCanvasSize = dm.widthPixels;
		} else {
			this.mCanvasSize = dm.heightPixels;
		}

		Log.i(TAG, "canvas size: " + this.mCanvasSize);
		// Unknown and WQHD tablet sizes are treated as WQHD
		if ((this.mCanvasSize == 0) || (this.mCanvasSize == SCREEN_WIDTH_WQHD_TB) || (this.mCanvasSize == SCREEN_WIDTH_WQHD_TB_SPECIAL)) {
			this.mCanvasSize = SCREEN_WIDTH_WQHD;
		}

		PREVIEW_STROKE_END_MARGIN = this.mContext.getResources().getDimensionPixelSize(R.dimen.handwriting_size_setting_preview_end_margin);

		// getValue reads the dimension as a raw float instead of converting it to pixels.
		TypedValue outValue = new TypedValue();
		getResources().getValue(R.dimen.handwriting_size_setting_ratio, outValue, true);
		SIZE_RATIO = outValue.getFloat();

		initView();
	}

	/**
	 * Sizes this view from dimension resources, inflates the layout and looks up buttons, previews
	 * and the selector by resource id; the casts assume those ids exist in the layout with these
	 * view types.
	 */
	private void initView()
	{
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.mContext.getResources().getDimensionPixelSize(R.dimen.handwriting_total_layout_width), this.mContext.getResources().getDimensionPixelSize(R.dimen.handwriting_size_setting_height));
		setLayoutParams(layoutParams);

		this.mTotalLayout = ((RelativeLayout)this.mUtilLayout.getLayout("setting_handwriting_size_view"));

		this.mSizeButton = new RelativeLayout[5];
		this.mSizeButton[0] = ((RelativeLayout)this.mTotalLayout.findViewById(R.id.handwriting_size_button_1));
		// The first button points its left focus at itself, and the last button does the same for
		// its right focus, so focus stops at both ends of the row.
		this.mSizeButton[0].setNextFocusLeftId(this.mSizeButton[0].getId());
		this.mSizeButton[1] = ((RelativeLayout)this.mTotalLayout.findViewById(R.id.handwriting_size_button_2));
		this.mSizeButton[2] = ((RelativeLayout)this.mTotalLayout.findViewById(R.id.handwriting_size_button_3));
		this.mSizeButton[3] = ((RelativeLayout)this.mTotalLayout.findViewById(R.id.handwriting_size_button_4));
		this.mSizeButton[4] = ((RelativeLayout)this.mTotalLayout.findViewById(R.id.handwriting_size_button_5));
		this.mSizeButton[4].setNextFocusRightId(this.mSizeButton[4].getId());
		// All buttons share one click listener, which tells them apart by comparing the clicked
		// view.
		for (RelativeLayout rl : this.mSizeButton) {
			rl.setOnClickListener(this.mSizeClickListenter);

			// RippleDrawable exists only from API 21; older versions keep the layout's
			// background.
			if (SDK_VERSION > 20) {
				// Two states, the second the negation of the first, map to a translucent black and
				// a transparent ripple colour; the oval shape serves as the ripple mask.
				int[][] states = { { 16842908 }, { -16842908 } };
				int[] colors = { Color.argb(41, 0, 0, 0), Color.TRANSPARENT };

				ColorStateList colorStateList = new ColorStateList(states, colors);
				rl.setBackground(new RippleDrawable(colorStateList, null, new ShapeDrawable(new OvalShape())));
			}
		}

		this.mPenPreview = new SpenPenPreview[5];
		this.mPenPreview[0] = ((SpenPenPreview)this.mTotalLayout.findViewById(R.id.handwriting_size_button_preview_1));
		this.mPenPreview[1] = ((SpenPenPreview)this.mTotalLayout.findViewById(R.id.handwriting_size_button_preview_2));
		this.mPenPreview[2] = ((SpenPenPreview)this.mTotalLayout.findViewById(R.id.handwriting_size_button_preview_3));
		this.mPenPreview[3] = ((SpenPenPreview)this.mTotalLayout.findViewById(R.id.handwriting_size_button_preview_4));
		this.mPenPreview[4] = ((SpenPenPreview)this.mTotalLayout.findViewById(R.id.handwriting_size_button_preview_5));
		// Each preview gets the plugin manager so it can draw its stroke with plugin pens.
		for (SpenPenPreview preview : this.mPenPreview) {
			preview.setPenPlugin(this.mPenPluginManager);
		}
		this.mSizeSelector = ((ImageView)this.mTotalLayout.findViewById(R.id.handwriting_size_selector));
		this.mUtilImage.setSprImageViewDrawable(this.mSizeSelector, "memo_handwriting_setting_selected");

		// Only the top and left margins of the first button are copied, so the selector starts
		// over button 1 until setPenInfo or a click moves it.
		RelativeLayout.LayoutParams layoutParamsDest = (RelativeLayout.LayoutParams)this.mSizeButton[0].getLayoutParams();
		RelativeLayout.LayoutParams layoutParamsTarget = (RelativeLayout.LayoutParams)this.mSizeSelector.getLayoutParams();
		layoutParamsTarget.topMargin = layoutParamsDest.topMargin;
		layoutParamsTarget.leftMargin = layoutParamsDest.leftMargin;
		this.mSizeSelector.setLayoutParams(layoutParamsTarget);

		addView(this.mTotalLayout);
	}

	/**
	 * A second call does nothing because mContext is already null.
	 */
	public void close()
	{
		Log.d("SpenHandwritingSizeView", "close");
		if (this.mContext != null) {
			this.mActionListener = null;
			for (SpenPenPreview penPreview : this.mPenPreview) {
				penPreview.close();
			}
			// The delayed redraw posted by setPenInfo checks this field for null, so a redraw that
			// is still pending skips the closed previews.
			this.mPenPreview = null;
			this.mUtilLayout = null;
			this.mUtilImage.unbindDrawables(this);
			this.mUtilImage = null;
			this.mContext = null;
		}
	}

	public void setActionListener(SpenHandwritingSizeView$ActionListener l)
	{
		this.mActionListener = l;
	}

	/**
	 * Loads the named pen plugin if needed, derives five preset sizes from its minimum and maximum
	 * setting values, and configures each preview with the pen's type, colour and sizes. It then
	 * selects the first preset at or above the current size.
	 */
	public void setPenInfo(SpenSettingPenInfo penInfo)
	{
		int index = this.mPenPluginManager.getPenPluginIndexByPenName(penInfo.name);
		// Plugins are loaded lazily, and after loadPenPlugin the same list entry is read again for
		// its plugin object.
		if (((SpenPenPluginInfo)this.mPenPluginInfoList.get(index)).getPenPluginObject() == null) {
			this.mPenPluginManager.loadPenPlugin(this.mContext, penInfo.name);
		}
		float minValue = ((SpenPenPluginInfo)this.mPenPluginInfoList.get(index)).getPenPluginObject().getMinSettingValue();
		float maxValue = ((SpenPenPluginInfo)this.mPenPluginInfoList.get(index)).getPenPluginObject().getMaxSettingValue();
		String xml = ((SpenPenPluginInfo)this.mPenPluginInfoList.get(index)).getPenPluginObject().getAdvancedSetting();
		// With canvas 1440, max 72, min 2 and SIZE_RATIO 1: max = 1440*72/360 = 288, item = 8, gap
		// = (288-8)/4 = 70, sizes 8, 78, 148, 218, 288.
		int hanwritingMaxSize = Math.round(this.mCanvasSize * maxValue / SCREEN_UNIT / SIZE_RATIO);
		int itemSize = Math.round(this.mCanvasSize * minValue / SCREEN_UNIT);
		// Integer division drops the remainder, so the presets below the last one may not reach
		// the maximum evenly.
		int gap = (hanwritingMaxSize - itemSize) / 4;

		boolean found = false;

		Log.d("SpenHandwritingSizeView", "setPenInfo name=" + penInfo.name);
		Log.d("SpenHandwritingSizeView", "setPenInfo size=" + penInfo.size);
		Log.d("SpenHandwritingSizeView", "setPenInfo minValue=" + itemSize);
		Log.d("SpenHandwritingSizeView", "setPenInfo maxValue=" + hanwritingMaxSize);

		// The rounded size is written back into penInfo, which changes the caller's object.
		int currentSize = Math.round(penInfo.size);
		penInfo.size = currentSize;
		for (int i = 0; i < 5; i++) {
			this.mPenPreview[i].setPenType(penInfo.name);
			this.mPenPreview[i].setStrokeColor(penInfo.color);
			this.mPenPreview[i].setStrokeAlpha(76);

			// The advanced setting string is optional and is passed to the previews only when the
			// plugin returns one.
			if (xml != null) {
				this.mPenPreview[i].setStrokeAdvancedSetting(xml);
			}

			// The last preset is set to the maximum directly, so a truncated gap cannot pull it
			// short; with item 5 and max 100 the gap is 23, which gives 5, 28, 51, 74 and then
			// 100, not 97.
			int pointSize = i == 4 ? hanwritingMaxSize : itemSize + gap * i;
			Log.d("SpenHandwritingSizeView", "setPenInfo i=" + i + " : size=" + pointSize);

			this.mPenPreview[i].setOriginalStrokeSize(penInfo.size);
			this.mPenPreview[i].setStrokeSize(pointSize);
			this.mPenSizeList[i] = pointSize;

			if (penInfo.name.contains("Marker")) {
				this.mPenPreview[i].setStrokePointNum(4);
			} else {
				this.mPenPreview[i].setStrokePointNum(10);
			}

			this.mPenPreview[i].setStrokeEndMargin(PREVIEW_STROKE_END_MARGIN);

			// The first preset at or above the current size wins; with presets 8, 78, 148, 218 and
			// 288 and a size of 100, index 2 (148) is chosen. If the size is above the last
			// preset, no button is selected and the selector stays where it was.
			if ((penInfo.size <= pointSize) && (!found)) {
				Log.d("SpenHandwritingSizeView", "setPenInfo - found !! index=" + i);
				this.mSelectedIndex = i;
				found = true;
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.mSizeButton[i].getLayoutParams();

				this.mSizeSelector.setLayoutParams(layoutParams);

				// A size that is not itself a preset is snapped up to the chosen preset and
				// reported, so the caller's pen follows the highlighted button.
				if ((penInfo.size != pointSize) && (this.mActionListener != null)) {
					Log.d("SpenHandwritingSizeView", "setPenInfo, onSizeChanged=" + this.mPenSizeList[i]);
					this.mActionListener.onSizeChanged(this.mPenSizeList[i]);
				}
				String contentDescription = this.mContext.getResources().getString(R.string.pen_string_size) + " " + Integer.toString(i + 1) + " " + this.mContext.getResources().getString(R.string.pen_string_selected);
				this.mSizeButton[i].setContentDescription(contentDescription);
			} else {
				// Unselected previews redraw now, and the selected one redraws in the runnable
				// posted below.
				this.mPenPreview[i].invalidate();
				String contentDescription = this.mContext.getResources().getString(R.string.pen_string_size) + " " + Integer.toString(i + 1) + " " + this.mContext.getResources().getString(R.string.pen_string_not_selected);
				this.mSizeButton[i].setContentDescription(contentDescription);
			}
		}

		// Even with zero delay the redraw runs later from the handler's message queue, after the
		// current message has finished.
		long delayTime = 0L;
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (SpenHandwritingSizeView.this.mPenPreview != null) {
					SpenHandwritingSizeView.this.mPenPreview[SpenHandwritingSizeView.this.mSelectedIndex].invalidate();
				}
			}
		}, delayTime);
	}
}
