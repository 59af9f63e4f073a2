/*
 * Puts an editable text box over the drawing canvas. createTextBox builds an ExEditText on first
 * use, along with an optional move button, a delete popup button and an arrow image, all as
 * siblings in the parent RelativeLayout. It then places them around the requested rectangle and
 * fills the editor with styled spannable text. Text style lives in three places:
 * modeContext.setting, the span cache textStyleSpans and the bit set textStyleFlags. The apply
 * methods rebuild the spans over the whole editor text whenever the box is showing. A user text
 * size is stored in spans multiplied by 4. createEditText must run before anything touches
 * textEditor, and editTextInitialized guards each caller.
 */
package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.DynamicLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.LinkedList;

public class CanvasView extends View implements CanvasEventHandler {
	private SettingView settingView;
	private TextSettingInfo textSettingInfo;
	private TextSettingInfo defaultTextSetting;
	/**
	 * Becomes true once createTextBox has copied settingView's text settings into
	 * defaultTextSetting, so that copy happens only for the first box.
	 */
	private boolean defaultsApplied = false;
	/**
	 * When true, createTextBox scales the editor by getScale() in both directions.
	 */
	private boolean fitOnResize = true;
	/**
	 * True only while createTextBox runs, so that setTextAlignment updates the span and gravity
	 * before the box counts as shown.
	 */
	private boolean creatingTextBox = false;
	/**
	 * While true, the move button is never built or placed, and createTextBox turns off
	 * focusable-in-touch-mode on the editor.
	 */
	private boolean moveButtonHidden = true;

	// 0: color, 1: bold, 2: italic, 3: underline, 4: strikethrough, 5: size, 6: alignment
	private Object[] textStyleSpans = new Object[7];
	/**
	 * Style bits: 1 bold, 2 italic, 4 underline, 8 strikethrough, matching slots 1 to 4 of
	 * textStyleSpans.
	 */
	private int textStyleFlags = 0;
	private Layout.Alignment textAlignment = Layout.Alignment.ALIGN_NORMAL;
	/**
	 * Rectangle that createTextBox clamps the move button's margins to.
	 */
	private RectF canvasBounds = new RectF(0.0f, 0.0f, 800.0f, 480.0f);
	/**
	 * Width and height of the editor's layout params when createEditText first adds it to the
	 * parent.
	 */
	private int defaultTextBoxWidth = 200;
	private int defaultTextBoxHeight = 200;

	private ModeContext modeContext;
	private Context context;

	// EditText for text boxes
	private ExEditText textEditor;
	/**
	 * When true, createEditText does not build the editor.
	 */
	private boolean editTextFailed = false;
	/**
	 * Supplies the hover listener set on the editor when the platform release starts with "4", so
	 * it must be non-null by then.
	 */
	private HoverDelegate hoverDispatcher;

	// Popup and handle dimensions
	private int handleWidth, handleHeight;
	/**
	 * Bitmap sizes of the delete popup background and the arrow, recorded by createEditText; they
	 * stay 0 if a bitmap fails to load or there is no parent, and createTextBox then lays out with
	 * those zeros.
	 */
	private int arrowWidth, arrowHeight;

	// Context menu
	private ContextMenu contextMenu;

	/**
	 * Size of the move icon, used to put the move button above and to the left of the box.
	 */
	private int cornerButtonOffsetX, cornerButtonOffsetY;
	/**
	 * Height from the box's top edge to the canvas bottom in scene units; createTextBox sets it
	 * and getMaxTextSize uses it as the fitting limit.
	 */
	private float availableHeight;

	String text = "";
	PenSettingInfo penSettingInfo2;
	int canvasLayer;
	/**
	 * Prefixed to the font name in the debug log when a typeface is not cached.
	 */
	private String fontDirectory = "/system/fonts/";

	private ImageButton moveButton, deleteButton;
	private ImageView arrowView;
	/**
	 * Rebuilt by createTextBox from the editor's plain text, then given font, color, size and
	 * style spans before it is set back on the editor.
	 */
	SpannableStringBuilder spannableText;
	private Drawable penIconDrawable;
	private Drawable backgroundDrawable;
	private DrawableLoader drawableLoader;
	private boolean editTextInitialized = false;

	boolean dualLayerPending = false;

	/**
	 * Always records the alignment, but refreshes the span and the editor gravity only while a box
	 * is being created or shown; for example, ALIGN_OPPOSITE gives TOP|RIGHT gravity.
	 */
	public void setTextAlignment(Layout.Alignment nAlign) {
		textAlignment = nAlign;
		if (creatingTextBox || isShowTextBox()) {
			// The span reads textAlignment each time it is queried, so later changes to the field
			// show through this same span object.
			textStyleSpans[6] = new AlignmentSpan() {
				@Override
				public Layout.Alignment getAlignment() {
					return CanvasView.this.textAlignment;
				}
			};
			if (!editTextInitialized) {
				createEditText();
				editTextInitialized = true;
			}
			switch (nAlign) {
			case ALIGN_NORMAL:
				textEditor.setGravity(Gravity.TOP | Gravity.LEFT);
				break;
			case ALIGN_OPPOSITE:
				textEditor.setGravity(Gravity.TOP | Gravity.RIGHT);
				break;
			case ALIGN_CENTER:
				textEditor.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				break;
			// Any other alignment value leaves the current gravity in place.
			default:
				break;
			}
		}
	}

	private void applyTextSize(int size) {
		// Clamps to 5..20, so 3 becomes 5 and 25 becomes 20.
		if (size < 5) {
			size = 5;
		} else if (size > 20) {
			size = 20;
		}

		modeContext.setting.setTextSize(size);
		// Spans hold four times the setting size; for example, a size of 12 becomes a 48px
		// AbsoluteSizeSpan.
		textStyleSpans[5] = new AbsoluteSizeSpan(modeContext.setting.getTextSize() * 4);

		// Only the first existing size span is removed; the new one covers the whole text with
		// inclusive ends, so text typed at either end takes the size too.
		if (isShowTextBox()) {
			SpannableStringBuilder text = (SpannableStringBuilder) textEditor.getText();
			Object[] spanData = text.getSpans(0, text.length(), AbsoluteSizeSpan.class);
			if (spanData.length > 0) {
				text.removeSpan(spanData[0]);
			}
			text.setSpan(textStyleSpans[5], 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			textEditor.invalidate();
		}
	}

	public int getTextAttribute() {
		return textStyleFlags;
	}

	/**
	 * Prefers the first size span in the showing editor, divided by 4 (48 gives 12); if there is
	 * none it falls back to the cached span, then to 10.
	 */
	public int getTextSize() {
		int textSize = 10;
		if (isShowTextBox()) {
			SpannableStringBuilder text = (SpannableStringBuilder) textEditor.getText();
			Object[] spanData = text.getSpans(0, text.length(), AbsoluteSizeSpan.class);
			if (spanData.length > 0) {
				return ((AbsoluteSizeSpan) spanData[0]).getSize() / 4;
			}
		}
		if (textStyleSpans[5] != null) {
			textSize = ((AbsoluteSizeSpan) textStyleSpans[5]).getSize() / 4;
		}
		return textSize;
	}

	public int getTextColor() {
		// ColorPalette.defaultColor is returned when there is no textSettingInfo.
		int res = ColorPalette.defaultColor;
		if (textSettingInfo != null) {
			res = textSettingInfo.getTextColor();
		}
		return res;
	}

	private String getTextFontName() {
		String fontName = modeContext.setting.getTextFont();
		return fontName;
	}

	public Layout.Alignment getTextLayoutAlignment() {
		// The cached span's getAlignment returns textAlignment itself, so both paths yield the
		// current field value.
		Layout.Alignment result = textAlignment;
		if (textStyleSpans[6] != null) {
			result = ((AlignmentSpan) textStyleSpans[6]).getAlignment();
		}
		return result;
	}

	/**
	 * Returns 20 when the box is hidden, empty or has no lines. Otherwise it works on a copy, so
	 * the editor text is never changed. Starting from the setting size, it raises the size by 1 on
	 * each pass and lays the copy out again, until the last line's bottom reaches availableHeight
	 * minus vertical padding. Example: setting 10, sizes 11 and 12 fit, 13 does not, so it returns
	 * 12.
	 */
	public int getMaxTextSize() {
		int maxSize = 20;
		if (!isShowTextBox() || textEditor.getText().length() <= 0 || textEditor.getLineCount() <= 0) {
			return maxSize;
		}

		SpannableStringBuilder textCopy = new SpannableStringBuilder(textEditor.getText());
		Canvas canvas = new Canvas();

		// Layout width excludes the horizontal padding, so wrapping matches the editor's text
		// area.
		Rect textBounds = new Rect(0, 0, textEditor.getWidth() - textEditor.getPaddingLeft()
				- textEditor.getPaddingRight(), textEditor.getHeight());

		Rect lineBounds = new Rect();
		TextPaint textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		DynamicLayout layout = new DynamicLayout(textCopy, textPaint, textBounds.width(),
				textEditor.getLayout() != null ? textEditor.getLayout().getAlignment() : null, 1.0F, 0.0F, false);

		// Top plus bottom padding, which is subtracted from availableHeight in the fit test.
		int textPadding = textEditor.getPaddingTop() + textEditor.getPaddingBottom();

		maxSize = modeContext.setting.getTextSize();
		Object[] spanData = textCopy.getSpans(0, textCopy.length(), AbsoluteSizeSpan.class);

		// Grow the size until the last line no longer fits in the available height
		AbsoluteSizeSpan curSpan;
		// When the copy already has a size span, it is removed before each new one, so only the
		// latest size applies.
		if (spanData.length > 0) {
			curSpan = (AbsoluteSizeSpan) spanData[0];
			boolean fits;

			do {
				maxSize++;
				textCopy.removeSpan(curSpan);
				curSpan = new AbsoluteSizeSpan(maxSize * 4);
				textCopy.setSpan(curSpan, 0, textCopy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				layout.draw(canvas);

				layout.getLineBounds(layout.getLineCount() - 1, lineBounds);
				int baseline = lineBounds.bottom;

				// Compares the bottom of the last laid-out line with the space left below the box.
				fits = baseline < availableHeight - textPadding;
			} while (fits);
		} else {
			// The loop body always runs at least once, so the result is never below the starting
			// setting size.
			boolean fits;

			do {
				maxSize++;
				curSpan = new AbsoluteSizeSpan(maxSize * 4);
				textCopy.setSpan(curSpan, 0, textCopy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				layout.draw(canvas);

				layout.getLineBounds(layout.getLineCount() - 1, lineBounds);
				int baseline = lineBounds.bottom;

				fits = baseline < availableHeight - textPadding;
			} while (fits);
		}
		// The last increment is the first size that failed, so one is taken back.
		return maxSize - 1;
	}

	/**
	 * Builds the color span from the color held in modeContext.setting, removes every existing
	 * ForegroundColorSpan, then spans the whole text.
	 */
	private void applyTextColor(int color) {
		modeContext.setting.setTextColor(modeContext.setting.getTextColor());
		textStyleSpans[0] = new ForegroundColorSpan(modeContext.setting.getTextColor());

		if (isShowTextBox()) {
			SpannableStringBuilder text = (SpannableStringBuilder) textEditor.getText();
			Object[] spanData = text.getSpans(0, text.length(), ForegroundColorSpan.class);
			int i = 0;
			while (i < spanData.length) {
				text.removeSpan(spanData[i]);
				i++;
			}
			text.setSpan(textStyleSpans[0], 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			textEditor.invalidate();
		}
	}

	/**
	 * Enabling ORs the bits in. Disabling flips them with XOR, which clears bits that are set.
	 * Example: flags 3, disable 2, gives 1. When the box shows, every bold and italic StyleSpan is
	 * removed and the cached span is re-added only if its bit is set. Underline and strikethrough
	 * drop only their first existing span before the same check.
	 */
	private void applyTextStyle(int style, boolean enable) {
		if (enable) {
			textStyleFlags |= style;
		} else {
			textStyleFlags ^= style;
		}

		if (isShowTextBox()) {
			SpannableStringBuilder text = (SpannableStringBuilder) textEditor.getText();
			Object[] spanData = text.getSpans(0, text.length(), StyleSpan.class);

			for (int i = 0; i < spanData.length; i++) {
				if (((StyleSpan) spanData[i]).getStyle() == Typeface.BOLD) {
					text.removeSpan(spanData[i]);
				}
			}
			if ((textStyleFlags & 1) == 1) {
				text.setSpan(textStyleSpans[1], 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}

			for (int i = 0; i < spanData.length; i++) {
				if (((StyleSpan) spanData[i]).getStyle() == Typeface.ITALIC) {
					text.removeSpan(spanData[i]);
				}
			}
			if ((textStyleFlags & 2) == 2) {
				text.setSpan(textStyleSpans[2], 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}

			Object[] underlineSpans = text.getSpans(0, text.length(), UnderlineSpan.class);
			if (underlineSpans.length > 0) {
				text.removeSpan(underlineSpans[0]);
			}
			if ((textStyleFlags & 4) == 4) {
				text.setSpan(textStyleSpans[3], 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}

			Object[] strikethroughSpans = text.getSpans(0, text.length(), StrikethroughSpan.class);
			if (strikethroughSpans.length > 0) {
				text.removeSpan(strikethroughSpans[0]);
			}
			if ((textStyleFlags & 8) == 8) {
				text.setSpan(textStyleSpans[4], 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}

			textEditor.invalidate();
		}
	}

	/**
	 * Does nothing unless the parent is a RelativeLayout. Each view is built once, guarded by its
	 * null check, and added at settingView's child index so it sits before settingView in the
	 * parent. An index of -1, when settingView is not a child, appends it instead.
	 */
	private void createEditText() {
		if (!(getParent() instanceof RelativeLayout)) {
			ErrorLog.log("makeEditText, CanvasView must set on RelativeLayout");
			return;
		}

		final RelativeLayout parent = (RelativeLayout) getParent();
		drawableLoader = new DrawableLoader(context, text);

		// EditText for text box
		if (textEditor == null && !editTextFailed) {
			textEditor = new ExEditText(context);
			// Some platform builds lack this method, so the NoSuchMethodError is caught and setup
			// goes on.
			try {
				textEditor.setCursorColor(Color.BLACK);
			} catch (NoSuchMethodError e) {
				e.printStackTrace();
			}
			textEditor.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
				@Override
				public void onCreateContextMenu(ContextMenu arg0, View arg1, ContextMenu.ContextMenuInfo arg2) {
					// Keeps the menu most recently created for the editor.
					contextMenu = arg0;
				}
			});

			if (settingView != null) {
				textEditor.setHint(settingView.getHintText());
			} else {
				textEditor.setHint("Insert Text");
			}

			textEditor.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
					| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
			textEditor.setGravity(Gravity.TOP);
			textEditor.addTextChangedListener(textWatcher);

			// The second nine-patch is the resting background; createTextBox swaps in the first
			// while a box is active.
			penIconDrawable = drawableLoader.getNinePatchDrawable("/textbox1.9.png");
			backgroundDrawable = drawableLoader.getNinePatchDrawable("/textbox2.9.png");
			textEditor.setBackgroundDrawable(backgroundDrawable);
			// 40px padding on every side; createTextBox subtracts it from the margins so the text
			// area lines up with the requested rectangle.
			textEditor.setPadding(40, 40, 40, 40);

			if (parent != null) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(defaultTextBoxWidth,
						defaultTextBoxHeight);
				int insertIndex = parent.indexOfChild(settingView);
				parent.addView(textEditor, insertIndex, params);
			}

			textEditor.setOnTouchListener(touchListener);
			if (Build.VERSION.RELEASE.startsWith("4")) {
				textEditor.setOnHoverListener(hoverDispatcher.defaultHoverListener);
			}
			textEditor.setOnFocusChangeListener(focusListener);
			// Hidden until createTextBox shows it.
			textEditor.setVisibility(View.INVISIBLE);
			textEditor.setIncludeFontPadding(false);
		}

		// Move button
		if (!moveButtonHidden && moveButton == null) {
			moveButton = new ImageButton(context);
			moveButton.setBackgroundColor(Color.TRANSPARENT);
			Bitmap moveIcon = drawableLoader.getBitmap("/bt_text_move.png");
			if (moveIcon != null) {
				moveButton.setImageBitmap(moveIcon);
				if (parent != null) {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					int insertIndex = parent.indexOfChild(settingView);
					parent.addView(moveButton, insertIndex, params);
					// Recorded only when the icon loads and a parent exists; otherwise they stay
					// 0.
					cornerButtonOffsetX = moveIcon.getWidth();
					cornerButtonOffsetY = moveIcon.getHeight();
				}
			}
			moveButton.setOnTouchListener(resizeTouchListener);
			moveButton.setVisibility(View.INVISIBLE);
		}

		// Delete button
		if (deleteButton == null) {
			deleteButton = new ImageButton(context);
			deleteButton.setBackgroundDrawable(drawableLoader.getDrawable("/ploating_popup_text_n.png"));
			Drawable deleteIcon = drawableLoader.getDrawable("/ploating_popup_icon_delete_n.png");
			Bitmap deleteBg = drawableLoader.getBitmap("/ploating_popup_text_n.png");

			if (deleteIcon != null && deleteBg != null) {
				deleteButton.setImageDrawable(deleteIcon);
				if (parent != null) {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					deleteButton.setLayoutParams(params);
					int insertIndex = parent.indexOfChild(settingView);
					parent.addView(deleteButton, insertIndex);
					deleteButton.setPadding(0, 0, 0, 0);
					// Popup size is taken from its background bitmap rather than the button's
					// measured size.
					handleWidth = deleteBg.getWidth();
					handleHeight = deleteBg.getHeight();
				}
			}
			deleteButton.setOnTouchListener(deleteTouchListener);
			deleteButton.setVisibility(View.INVISIBLE);
		}

		// Arrow view
		if (arrowView == null) {
			arrowView = new ImageView(context);
			Drawable arrowIcon = drawableLoader.getDrawable("/ploating_popup_picker_down.png");
			Bitmap arrowBg = drawableLoader.getBitmap("/ploating_popup_picker_down.png");

			if (arrowIcon != null && arrowBg != null) {
				arrowView.setImageDrawable(arrowIcon);
				if (parent != null) {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					int insertIndex = parent.indexOfChild(settingView);
					parent.addView(arrowView, insertIndex, params);
					arrowView.setPadding(0, 0, 0, 0);
					arrowWidth = arrowBg.getWidth();
					arrowHeight = arrowBg.getHeight();
				}
			}
			// The down arrow is the default; createTextBox swaps images depending on where the
			// popup goes.
			arrowView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void createTextBox(RectF rect, Editable text, TextInfo textInfo) {
		// Returns without doing anything when there is no mode context or text input is locked.
		if (modeContext == null || modeContext.setting.isTextInputLocked()) {
			return;
		}

		if (!editTextInitialized) {
			createEditText();
			editTextInitialized = true;
		}

		// Applies the active background and resets the padding that the margin math below depends
		// on.
		textEditor.setBackgroundDrawable(penIconDrawable);
		textEditor.setPadding(40, 40, 40, 40);

		if (moveButtonHidden) {
			if (textEditor.isFocusableInTouchMode()) {
				textEditor.setFocusableInTouchMode(false);
			}
		}

		// Saves settingView's current text settings once, before the incoming TextInfo overwrites
		// the shared textSettingInfo.
		if (!defaultsApplied && settingView != null && settingView.textSettingInfo != null) {
			defaultTextSetting.setTextColor(settingView.textSettingInfo.getTextColor());
			defaultTextSetting.setTextSize(settingView.textSettingInfo.getTextSize());
			defaultTextSetting.setTextType(settingView.textSettingInfo.getTextType());
			defaultTextSetting.setTextFont(settingView.textSettingInfo.getTextFont());
			defaultTextSetting.setTextAlignment(settingView.textSettingInfo.getTextAlignment());
			defaultsApplied = true;
		}

		textSettingInfo.setTextColor(textInfo.color);
		textSettingInfo.setTextSize(textInfo.size);
		textSettingInfo.setTextType(textInfo.textStyle);
		textSettingInfo.setTextFont(textInfo.textFont);
		textSettingInfo.setTextAlignment(textInfo.alignment);

		setTextSettingViewInfo(textSettingInfo);

		modeContext.setting.setMaxTextSize(getMaxTextSize());
		applyTextStyle(modeContext.setting.getTextType(), true);

		RelativeLayout parent = (RelativeLayout) getParent();
		// Raised here so that the applyTextSize and setTextAlignment calls below act even if the
		// box is not yet shown.
		creatingTextBox = true;

		if (parent != null) {
			RelativeLayout.LayoutParams editParams = (RelativeLayout.LayoutParams) textEditor.getLayoutParams();
			// Margins are pulled back by the padding, so rect.left of 100 gives a left margin of
			// 60; width and height add both paddings to textInfo.rectf.
			editParams.leftMargin = (int) rect.left - textEditor.getPaddingLeft();
			editParams.topMargin = (int) rect.top - textEditor.getPaddingTop();
			editParams.width = (int) (textInfo.rectf.width() + textEditor.getPaddingLeft() + textEditor.getPaddingRight());
			editParams.height = (int) (textInfo.rectf.height() + textEditor.getPaddingTop() + textEditor.getPaddingBottom());
			// Right and bottom margins are what is left of this view; for a width of 800, a left
			// margin of 60 and a width of 280, the right margin is 460.
			editParams.rightMargin = getWidth() - (editParams.leftMargin + editParams.width);
			editParams.bottomMargin = getHeight() - (editParams.topMargin + editParams.height);

			android.graphics.PointF point = modeContext.stage.mapToScene(new PointF(rect.left, rect.top));
			point.x = Math.round(point.x - textEditor.getPaddingLeft());
			point.y = Math.round(point.y - textEditor.getPaddingTop());
			// Space from the box's top, in scene units, down to the canvas bottom, offset by the
			// canvas rectangle's top.
			availableHeight = modeContext.setting.getCanvasHeight() - (point.y + modeContext.setting.getCanvasRect().top);

			if (fitOnResize) {
				// Scaling about (39, 39), one pixel inside the 40px padding corner, keeps that
				// point fixed while the box grows or shrinks.
				textEditor.setPivotX(39.0f);
				textEditor.setPivotY(39.0f);
				textEditor.setScaleX(getScale());
				textEditor.setScaleY(getScale());
			}

			textEditor.setLayoutParams(editParams);

			// Uncached fonts are loaded from their path; any failure falls back to the default
			// sans serif normal typeface.
			if (!FontSpan.cachedTypefaces.containsKey(textSettingInfo.getTextFont())) {
				Typeface typeface;
				try {
					typeface = Typeface.createFromFile(FontSpan.fontPaths.get(textSettingInfo.getTextFont()));
					textEditor.setTypeface(typeface);
				} catch (Exception e) {
					typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
					textEditor.setTypeface(typeface);
				}
				DebugLog.log("VENDOR/DRAW",
						String.format("createTextBox(RectF,Editable,TextInfo) => %s : not cached",
								fontDirectory + textSettingInfo.getTextFont()));
			} else {
				Typeface typeface = FontSpan.cachedTypefaces.get(textSettingInfo.getTextFont());
				textEditor.setTypeface(typeface);
			}

			FontSpan fontSpan = new FontSpan(context, textSettingInfo.getTextFont());

			textEditor.setText(text, TextView.BufferType.SPANNABLE);

			// Rebuilds from the plain string, so spans carried by the incoming text are dropped
			// and only the spans below are applied.
			spannableText = new SpannableStringBuilder(textEditor.getText().toString());
			// Also refreshes textStyleSpans[5], which the size span two lines down reuses.
			applyTextSize(textSettingInfo.getTextSize());
			spannableText.setSpan(fontSpan, 0, spannableText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			spannableText.setSpan(new ForegroundColorSpan(textSettingInfo.getTextColor()), 0, spannableText.length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			spannableText.setSpan(textStyleSpans[5], 0, spannableText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			// Runs while creatingTextBox is true, so the editor gravity and the cached alignment
			// span follow the incoming alignment.
			setTextAlignment(textSettingInfo.getTextAlignment());

			int prevLength = spannableText.length();

			// Merges the current style bits into textInfo; repeating the OR changes nothing, and
			// each tested bit picks the matching cached span.
			textInfo.textStyle |= getTextAttribute();
			if ((textInfo.textStyle & 1) == 1) {
				spannableText.setSpan(textStyleSpans[1], 0, prevLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}
			textInfo.textStyle |= getTextAttribute();
			if ((textInfo.textStyle & 2) == 2) {
				spannableText.setSpan(textStyleSpans[2], 0, prevLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}
			textInfo.textStyle |= getTextAttribute();
			if ((textInfo.textStyle & 4) == 4) {
				spannableText.setSpan(textStyleSpans[3], 0, prevLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}
			textInfo.textStyle |= getTextAttribute();
			if ((textInfo.textStyle & 8) == 8) {
				spannableText.setSpan(textStyleSpans[4], 0, prevLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}

			textEditor.setText(spannableText);
			textEditor.setVisibility(View.VISIBLE);

			if (!moveButtonHidden) {
				RelativeLayout.LayoutParams moveParams = (RelativeLayout.LayoutParams) moveButton.getLayoutParams();
				// Above and to the left by the icon size plus 10px down. If a margin goes
				// negative, it moves to the bottom-right corner (width minus 30, height minus 20),
				// then it is clamped to canvasBounds.
				moveParams.leftMargin = editParams.leftMargin - cornerButtonOffsetX;
				moveParams.topMargin = editParams.topMargin - cornerButtonOffsetY + 10;
				moveParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				moveParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

				if (moveParams.leftMargin < 0) {
					moveParams.leftMargin = editParams.leftMargin + editParams.width - 30;
				}
				if (moveParams.topMargin < 0) {
					moveParams.topMargin = editParams.topMargin + editParams.height - 20;
				}
				if (moveParams.leftMargin < canvasBounds.left) {
					moveParams.leftMargin = (int) canvasBounds.left;
				}
				if (moveParams.leftMargin + moveParams.width > canvasBounds.right) {
					moveParams.leftMargin = (int) (canvasBounds.right - cornerButtonOffsetX);
				}
				if (moveParams.topMargin < canvasBounds.top) {
					moveParams.topMargin = (int) canvasBounds.top;
				}
				if (moveParams.topMargin + moveParams.height > getBottom()) {
					moveParams.topMargin = (int) (canvasBounds.bottom - cornerButtonOffsetY);
				}

				try {
					moveButton.setLayoutParams(moveParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
				moveButton.setVisibility(View.VISIBLE);
			}

			RelativeLayout.LayoutParams deleteParams = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
			// Centers the popup over the scaled box: left margin minus scaled padding, plus half
			// the scaled width, minus a quarter of the arrow width. The top sits above the box by
			// the handle height plus the scaled arrow height.
			deleteParams.leftMargin = (int) (editParams.leftMargin - textEditor.getPaddingLeft() * getScale()
					+ (editParams.width * getScale()) / 2.0f - (float) arrowWidth / 4.0f);
			deleteParams.topMargin = (int) (editParams.topMargin - handleHeight - arrowHeight * getScale());
			deleteParams.width = handleWidth;
			deleteParams.height = handleHeight;

			// 0: popup above the box, 1: popup below the box, 2: popup pulled up from the bottom edge
			int arrowPlacement = 0;

			// If the popup would go off the top, it moves below the box with the arrow pointing
			// up.
			if (deleteParams.topMargin < 0) {
				deleteParams.topMargin = (int) (editParams.topMargin - textEditor.getPaddingTop() * getScale()
						+ editParams.height * getScale() + textEditor.getPaddingBottom() / getScale() + arrowHeight);
				arrowPlacement = 1;
			}
			if (deleteParams.topMargin < getTop()) {
				deleteParams.topMargin = (int) (editParams.topMargin - textEditor.getPaddingTop() * getScale()
						+ editParams.height * getScale() + textEditor.getPaddingBottom() / getScale() + arrowHeight);
				arrowPlacement = 1;
			}
			// If it would then pass this view's bottom, it is pulled up inside the box's lower
			// edge with the arrow below it.
			if (deleteParams.topMargin + deleteParams.height > getBottom()) {
				deleteParams.topMargin = (int) (editParams.topMargin - textEditor.getPaddingTop() * getScale()
						+ editParams.height * getScale() - textEditor.getPaddingBottom() * getScale() - handleHeight);
				arrowPlacement = 2;
			}

			try {
				deleteButton.setLayoutParams(deleteParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			deleteButton.setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
			// The arrow is centered on the popup and sits below it, or above it when the popup is
			// under the box.
			arrowParams.leftMargin = deleteParams.leftMargin + handleWidth / 2 - arrowWidth / 2;
			if (arrowPlacement == 2) {
				arrowParams.topMargin = deleteParams.topMargin + handleHeight;
				arrowView.setImageDrawable(drawableLoader.getDrawable("/ploating_popup_picker_down.png"));
			} else if (arrowPlacement == 1) {
				arrowParams.topMargin = deleteParams.topMargin - arrowHeight;
				arrowView.setImageDrawable(drawableLoader.getDrawable("/ploating_popup_picker_up.png"));
			} else {
				arrowParams.topMargin = deleteParams.topMargin + handleHeight;
				arrowView.setImageDrawable(drawableLoader.getDrawable("/ploating_popup_picker_down.png"));
			}
			arrowParams.width = arrowWidth;
			arrowParams.height = arrowHeight;

			try {
				arrowView.setLayoutParams(arrowParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			arrowView.setVisibility(View.VISIBLE);

			// Focus comes before updateTextBoxLayout, which gets the final layout params.
			textEditor.requestFocus();
			textEditor.invalidate();
			updateTextBoxLayout();
		}
		// Cleared even when there is no parent and nothing was laid out.
		creatingTextBox = false;
	}

	/**
	 * Callbacks for stroke list changes; each receives the affected strokes as a LinkedList.
	 */
	private interface StrokeListener {
		void onStrokesAdded(LinkedList<StrokeInfo> strokes);

		void onStrokesChanged(LinkedList<StrokeInfo> strokes);

		void onStrokesRemoved(LinkedList<StrokeInfo> strokes);
	}

	/**
	 * defaultHoverListener forwards to whatever hoverListener holds when the event arrives, so
	 * setHoverListener can change the target after the editor is wired. It returns false when none
	 * is set.
	 */
	static class HoverDelegate {
		public View.OnHoverListener hoverListener;
		public View.OnHoverListener defaultHoverListener = new View.OnHoverListener() {
			@Override
			public boolean onHover(View view, MotionEvent event) {
				return hoverListener != null ? hoverListener.onHover(view, event) : false;
			}
		};

		public void setHoverListener(View.OnHoverListener listener) {
			hoverListener = listener;
		}
	}

	/**
	 * Names the parts of a box frame: none, one of four edges, one of four corners, or the center.
	 */
	private static enum ResizeHandle {
		NONE,
		LEFT, TOP, RIGHT, BOTTOM,
		TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT,
		CENTER
	}
}
