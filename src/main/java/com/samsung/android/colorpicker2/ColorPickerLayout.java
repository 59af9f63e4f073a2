/*
 * Builds a floating picker panel from an inflated layout, adds it to a supplied RelativeLayout
 * parent, and places it by setting left and top margins on its layout params. The view itself
 * stays GONE; the inflated panel is what shows, hides and moves. moveTo clamps a requested
 * position inside the parent, records the request for show, and pauses auto-positioning for one
 * second through the handler. The drag and layout-change listeners read and write the same margin
 * fields, snapshot and flags through plain fields with no locking. show, hide and setColor expect
 * release not to have been called yet.
 */
package com.samsung.android.colorpicker2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.android.pen.colorpicker.DimenRes;
import com.samsung.android.colorpicker.DrawableRes;
import com.samsung.android.colorpicker.IdRes;
import com.samsung.android.colorpicker.LayoutRes;
import com.samsung.android.colorpicker.StringRes;
import com.samsung.android.colorpicker.data.SpenDrawableLoader;

/**
 * The Class ColorPickerLayout. A color picker provide GUI for color. User can
 * set color by use this GUI.
 */
final class ColorPickerLayout extends View {
    /** The parent layout. */
    RelativeLayout parentLayout = null;

    /** The picker layout. */
    RelativeLayout pickerLayout;

    /** The picker width. */
    final int pickerWidth;

    /** The picker height. */
    final int pickerHeight;

    /** The Constant LOG_TAG. */
    static final String LOG_TAG = "ColorPickerLayout";

    /** The close button. */
    private ImageButton closeButton;

    /** The drawable provider. */
    private final SpenDrawableLoader drawableProvider;

    /** The handler. */
    private final Handler handler = new Handler();

    /**
     * Set on the panel background; returning true from every touch keeps touches on the panel from
     * reaching views behind it in the parent.
     */
    private final OnTouchListener consumeTouchListener = new ConsumeTouchListener(this);

    /**
     * Same as the touch consumer, but for hover events on the panel and the drag handle.
     */
    private final OnHoverListener consumeHoverListener = new ConsumeHoverListener(this);

    /**
     * Attached to the close button in the constructor.
     */
    private final OnClickListener clickListener = new PressClickListener(this);

    /** The close button view. */
    View closeButtonView;

    /** The picker root view. */
    View pickerRoot;

    /** The drag image. */
    View dragHandle;

    /** The color swatch. */
    View colorSwatch;

    /** The brush icon. */
    ImageView brushIcon;

    /** The color. */
    private int color = Color.TRANSPARENT;

    /** The has saved bounds. */
    boolean hasSavedBounds = false;

    /** The saved margin left. */
    int savedMarginLeft = 0;

    /** The saved margin top. */
    int savedMarginTop = 0;

    /** The saved parent bounds. */
    final Rect savedParentBounds;

    /** The drag offset x. */
    int dragOffsetX;

    /** The drag offset y. */
    int dragOffsetY;

    /**
     * Attached to the drag handle; it moves the panel by rewriting its margins and saving them in
     * savedMarginLeft and savedMarginTop.
     */
    private final OnTouchListener dragTouchListener = new DragTouchListener(this);

    /** The auto position enabled. */
    boolean autoPositionEnabled = true;

    /** The auto position runnable. */
    private final Runnable autoPositionRunnable = new AutoPositionRunnable(this);

    /**
     * Registered on the parent so the panel is re-placed each time the parent lays out again;
     * release unregisters it.
     */
    private final OnLayoutChangeListener layoutChangeListener = new PositionLayoutChangeListener(this);

    /**
     * Instantiates a new color picker layout.
     * 
     * @param context
     *            the context
     * @param rlayout
     *            the rlayout
     */
    public ColorPickerLayout(Context context, RelativeLayout rlayout) {
        super(context);

        Resources resources = context.getResources();

        // Supplies the brush icon drawable that is set further down.
        drawableProvider = new SpenDrawableLoader(context, "");

        // Fixed pixel size of the panel; the clamps in moveTo, the drag listener and the layout
        // listener all use these values, not the measured size.
        pickerWidth = resources.getDimensionPixelSize(DimenRes.color_picker_width);
        pickerHeight = resources.getDimensionPixelSize(DimenRes.color_picker_height);

        LayoutInflater inflater;
        parentLayout = rlayout;
        inflater = LayoutInflater.from(getContext());

        // Inflated without a root, so it has no layout params until addView below gives it
        // RelativeLayout params.
        pickerLayout = (RelativeLayout) inflater.inflate(LayoutRes.color_picker_layout, null);

        // Forcing left-to-right keeps leftMargin on the visual left side whatever the locale,
        // which all the margin maths assumes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            pickerLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        if (pickerLayout != null) {
            pickerLayout.setBackgroundResource(DrawableRes.color_picker_bg);

            pickerLayout.setOnHoverListener(consumeHoverListener);
            pickerLayout.setOnTouchListener(consumeTouchListener);

            dragHandle = (ImageView) pickerLayout.findViewById(IdRes.color_picker_handle);
            dragHandle.setOnHoverListener(consumeHoverListener);
            dragHandle.setBackgroundResource(DrawableRes.color_picker_handle_bg);
            dragHandle.setFocusable(false);

            closeButton = new ImageButton(getContext());
            closeButton = (ImageButton) pickerLayout.findViewById(IdRes.color_picker_close);
            closeButton.setBackgroundResource(DrawableRes.close_button_bg);
            closeButton.setImageResource(DrawableRes.close_button_icon);
            closeButton.setFocusable(true);
            closeButton.setContentDescription(getContext().getString(StringRes.close_description));
            // Clicks on the close button go to PressClickListener.
            closeButton.setOnClickListener(clickListener);
            closeButton.setSoundEffectsEnabled(false);
            closeButtonView = closeButton;

            colorSwatch = (ImageView) pickerLayout.findViewById(IdRes.color_picker_swatch);
            colorSwatch.setBackgroundColor(Color.TRANSPARENT);
            // An alternate swatch background is chosen when the app's package name contains the
            // given substring.
            if (getContext().getPackageName().contains("spdfnote")) {
                colorSwatch.setBackgroundResource(DrawableRes.color_swatch_pdf_bg);
            } else {
                colorSwatch.setBackgroundResource(DrawableRes.color_swatch_bg);
            }
            colorSwatch.setContentDescription(getContext().getString(StringRes.color_swatch_label) + "," + getContext().getString(StringRes.color_swatch_hint));
            brushIcon = (ImageView) pickerLayout.findViewById(IdRes.color_picker_brush);
            Drawable brushImg = drawableProvider.getDrawable(DrawableRes.brush_icon);
            brushIcon.setImageDrawable(brushImg);
            // With the initial transparent color, SRC_ATOP leaves the icon's own pixels unchanged;
            // setColor later tints every opaque pixel with the chosen color.
            brushIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            brushIcon.setContentDescription(getContext().getString(StringRes.brush_label)+ " " +getContext().getString(StringRes.brush_color_label));
        }

        pickerRoot = pickerLayout;
        // The panel starts hidden; show makes it visible.
        pickerRoot.setVisibility(View.GONE);

        dragHandle.setOnTouchListener(dragTouchListener);

        // The panel gets its fixed size and zero margins, so it starts at the parent's top-left
        // corner.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(pickerWidth, pickerHeight);

        lp.setMargins(0, 0, 0, 0);

        // An IllegalArgumentException from addView is printed and swallowed, and construction
        // continues with the panel and listener not attached.
        try {
            if (parentLayout != null) {
                parentLayout.addView(pickerRoot, lp);
                parentLayout.addOnLayoutChangeListener(layoutChangeListener);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // Records 0,0 as the saved position and starts the one-second auto-position pause.
        moveTo(0, 0);
        // Only the inflated panel is ever shown; this view itself stays hidden.
        this.setVisibility(View.GONE);

        savedParentBounds = new Rect();

        // The parent is also forced left-to-right, so its margins and the panel's use the same
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            rlayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * Gets the parent bounds.
     * 
     * @return the parent bounds
     */
    final Rect getParentBounds() {
        // Returns the parent's rectangle in screen coordinates: its on-screen top-left plus its
        // current width and height. For example, a 1080x1800 parent at (0, 100) gives (0, 100,
        // 1080, 1900).
        int parentX, parentY;
        int location[] = new int[2];
        parentLayout.getLocationOnScreen(location);
        parentX = location[0];
        parentY = location[1];
        return new Rect(parentX, parentY, parentX + parentLayout.getWidth(), parentY + parentLayout.getHeight());
    }

    /**
     * Save parent bounds.
     */
    protected final void saveParentBounds() {
        // Takes the snapshot that PositionLayoutChangeListener uses once to keep the panel's
        // relative position, and then clears. Call this before the parent changes size.
        savedParentBounds.set(getParentBounds());
        hasSavedBounds = true;
    }

    /**
     * Sets the color.
     * 
     * @param c
     *            the color
     */
    public final void setColor(int c) {
        // Stores the color for getColor, tints the brush icon with it and makes the icon visible.
        this.color = c;
        brushIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        brushIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Move to.
     * 
     * @param x
     *            the x
     * @param y
     *            the y
     */
    final void moveTo(int x, int y) {
        // Once release has cleared parentLayout, this returns without recording or moving
        // anything.
        if (parentLayout == null) {
            return;
        }
        // The requested position is stored before clamping. show replays it through this method,
        // so it is clamped again against the parent's size at that time.
        savedMarginLeft = x;
        savedMarginTop = y;

        // Removing the pending callback before posting means repeated moves keep auto-positioning
        // paused until one second after the last one.
        autoPositionEnabled = false;
        handler.removeCallbacks(autoPositionRunnable);
        handler.postDelayed(autoPositionRunnable, 1000);

        // Relies on the RelativeLayout params that the constructor's addView gave the panel.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pickerLayout.getLayoutParams();

        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;

        // Lower bounds are applied first, then upper. If the parent is narrower than the panel,
        // the upper clamp wins and the margin goes negative. Example: a 1000-wide parent, a
        // 300-wide picker and x=900 give leftMargin 700.
        if (layoutParams.leftMargin < 0) {
            layoutParams.leftMargin = 0;
        }
        if (layoutParams.topMargin < 0) {
            layoutParams.topMargin = 0;
        }
        int width = pickerWidth;
        int height = pickerHeight;
        if (layoutParams.leftMargin > parentLayout.getWidth() - width) {
            layoutParams.leftMargin = parentLayout.getWidth() - width;
        }
        if (layoutParams.topMargin > parentLayout.getHeight() - height) {
            layoutParams.topMargin = parentLayout.getHeight() - height;
        }

        // Reassigning the params makes the parent lay the panel out at the new margins.
        pickerLayout.setLayoutParams(layoutParams);

        return;
    }

    /**
     * Release.
     */
    public final void release() {

        // The pending runnable is cancelled, the view is detached from the parent, the layout
        // listener is unregistered and references are dropped.
        handler.removeCallbacks(autoPositionRunnable);
        if (parentLayout != null) {
            parentLayout.removeOnLayoutChangeListener(layoutChangeListener);
            parentLayout.removeView(pickerRoot);
        }
        // After this, moveTo does nothing because parentLayout is null, while show and setColor
        // use these fields without checks.
        this.pickerRoot = null;
        this.dragHandle = null;
        this.closeButtonView = null;
        this.colorSwatch = null;
        this.brushIcon = null;
        this.parentLayout = null;
    }

    /**
     * Show.
     */
    public final void show() {

        // Raises the panel above its siblings in the parent before it is made visible.
        pickerRoot.bringToFront();

        if (pickerRoot != null) {
            this.invalidate();
        }

        pickerRoot.setVisibility(View.VISIBLE);
        // hide set the close button to GONE, so it is shown again here together with the panel.
        closeButton.setVisibility(View.VISIBLE);

        // Puts the panel back at the last saved position, clamped to the parent's current size,
        // and pauses auto-positioning for a second.
        moveTo(savedMarginLeft, savedMarginTop);
        pickerRoot.invalidate();
    }

    /**
     * Hide.
     */
    public final void hide() {

        // Both the close button and the panel become GONE, so neither takes space in the parent's
        // layout.
        closeButton.setVisibility(View.GONE);
        pickerRoot.setVisibility(View.GONE);
    }

    /**
     * get picker result.
     * 
     * @return color
     */
    public final int getColor() {
        // Returns the last value passed to setColor, or Color.TRANSPARENT if it was never called.
        return this.color;
    }
}
