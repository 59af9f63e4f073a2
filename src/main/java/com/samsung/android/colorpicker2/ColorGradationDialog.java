/*
 * Shows a full-screen translucent dialog for picking a color. A palette view picks hue and
 * saturation, and a seek bar picks the HSV value (brightness). A row of six recent colors is kept
 * in SharedPreferences. The constructor loads resource sizes into static fields, then calls
 * buildLayout, updateColor and attachListeners in that order, because the later two use the views
 * buildLayout creates. setOrientationMode repeats that sequence and restores focus. On dismiss the
 * dialog reports the initial color unless one was confirmed, reopens the soft keyboard if showAt
 * hid it, and release nulls its references, so the dialog is not reused after dismissing.
 */
package com.samsung.android.colorpicker2;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsSeekBar;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.android.pen.colorpicker.DimenRes;
import com.samsung.android.colorpicker.DrawableRes;
import com.samsung.android.colorpicker.IdRes;
import com.samsung.android.colorpicker.IntegerRes;
import com.samsung.android.colorpicker.LayoutRes;
import com.samsung.android.colorpicker.StringRes;
import com.samsung.android.colorpicker.data.SpenDrawableLoader;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Dialog for picking a color from a gradation palette
 */
final class ColorGradationDialog extends Dialog {
    /**
     * A private preferences file named from the package name plus "RECENT_COLORS_PEN". Inside it,
     * the key "RECENT_COLORS_PEN" holds the recent colors as a space-separated string.
     */
    final SharedPreferences preferences;
    /**
     * The API level is cached once, and every version check in the dialog uses it.
     */
    final int sdkVersion = Build.VERSION.SDK_INT;
    int dismissReason = 0;
    /**
     * The -1 is replaced in the constructor by the given color with full alpha.
     */
    int selectedColor = -1;
    private LayoutInflater inflater = null;
    boolean colorConfirmed = false;
    /**
     * Holds a Configuration orientation value; the default 1 is ORIENTATION_PORTRAIT.
     */
    int orientationMode = 1;

    Context context;
    private final int initialColor;
    /**
     * These static sizes are shared by every instance, and each construction overwrites them from
     * resources.
     */
    static int maxSteps;
    private static int thumbSize;
    private static int backgroundAlpha;
    private static int thumbOffset;
    private static int cornerRadiusUnit;
    private static int landscapePaletteWidth;
    private static int portraitPaletteWidth;

    /**
     * Records whether showAt actually hid the soft keyboard, so dismiss restores it only in that
     * case.
     */
    private boolean inputMethodWasShown = false;
    boolean orientationChanging = false;

    final SpenDrawableLoader helper;
    /**
     * HSV of the current color: [0] hue, [1] saturation, [2] value.
     */
    float[] hsvValues = new float[3];
    /**
     * Half the palette width for the current orientation; hueOffsetY is that minus half the thumb
     * diameter.
     */
    float hueOffsetX;
    float hueOffsetY;
    static int thumbDiameter;
    static int thumbPadding;
    private static int bottomMargin;

    private ViewGroup contentView;  // content view inside the root layout
    RelativeLayout rootLayout;  // root view of the dialog
    RelativeLayout paletteContainer;
    View selectedColorView;
    View recentColorHighlight;
    private ColorWheelView gradientView;
    TextView hexLabelView;
    /**
     * Two stops for the seek bar gradient: [0] is black, [1] is the current hue and saturation at
     * full value.
     */
    int[] gradientColors;
    /**
     * Six slots, with 0 marking an empty slot; null when nothing has been saved yet.
     */
    int[] recentColors;
    /**
     * Slot views whose indices line up with recentColors.
     */
    View[] recentColorViews;
    SeekBar hueSeekBar;
    GradientDrawable gradientDrawable;
    /**
     * Receives initialColor when the dialog is dismissed without a confirmed color.
     */
    ValueChangeListener listener;

    private ButtonBackgroundObserver tintHelper;
    private LinearLayout recentColorsLayout;

    public ColorGradationDialog(Context context, int color) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.preferences = context.getSharedPreferences(
                context.getPackageName() + "RECENT_COLORS_" + "PEN",
                Context.MODE_PRIVATE);
        this.helper = new SpenDrawableLoader(context, "");
        this.tintHelper = new ButtonBackgroundObserver(context);
        // ORing in 0xff000000 forces full alpha, e.g. 0x123456 becomes 0xff123456, while
        // initialColor keeps the value as given.
        this.selectedColor = 0xff000000 | color;
        this.initialColor = color;

        Resources res = context.getResources();
        orientationMode = res.getConfiguration().orientation;
        maxSteps = res.getInteger(IntegerRes.palette_cursor_size);
        ColorGradationDialog.thumbSize = res.getInteger(IntegerRes.seekbar_thumb_size);
        ColorGradationDialog.backgroundAlpha = res.getInteger(IntegerRes.ripple_alpha);
        ColorGradationDialog.thumbOffset = res.getDimensionPixelSize(DimenRes.seekbar_thumb_offset);
        ColorGradationDialog.cornerRadiusUnit = res.getDimensionPixelSize(DimenRes.seekbar_corner_radius);
        ColorGradationDialog.landscapePaletteWidth = res.getDimensionPixelSize(DimenRes.palette_width_landscape);
        ColorGradationDialog.portraitPaletteWidth = res.getDimensionPixelSize(DimenRes.palette_width_portrait);
        // The palette_cursor_size integer is turned into pixels by the helper; the same integer is
        // also kept in maxSteps.
        ColorGradationDialog.thumbDiameter = helper.toPixels((float) maxSteps);
        ColorGradationDialog.thumbPadding = res.getDimensionPixelSize(DimenRes.recent_color_highlight_padding);
        ColorGradationDialog.bottomMargin = res.getDimensionPixelSize(DimenRes.popup_top_margin);

        // Example: a palette width of 600 gives hueOffsetX 300, and a thumb diameter of 40 then
        // gives hueOffsetY 280. buildLayout recomputes both values.
        if (orientationMode == Configuration.ORIENTATION_LANDSCAPE)
            hueOffsetX = ColorGradationDialog.landscapePaletteWidth / 2.0f;
        else
            hueOffsetX = ColorGradationDialog.portraitPaletteWidth / 2.0f;

        hueOffsetY = hueOffsetX - ColorGradationDialog.thumbDiameter / 2.0f;

        // The view tree must exist before updateColor touches hueSeekBar and gradientView, and
        // before attachListeners wires them.
        buildLayout();

        setContentView(rootLayout);
        updateColor(color);
        attachListeners();

        // Draw the system bar backgrounds
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // From API 24 on, the navigation bar is made opaque-flag-free and transparent, so the dim
        // backdrop shows through it.
        if (Build.VERSION.SDK_INT >= 24) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    final void updateColor(int color) {
        // Only value (brightness) goes to the seek bar, e.g. V 0.5 gives progress 127 after
        // truncation. Hue and saturation reach the palette view through hsvValues.
        Color.colorToHSV(color, hsvValues);
        hueSeekBar.setProgress((int)(hsvValues[2] * 255.0f));
        // Uses the same hue and saturation at full value, so the seek bar runs from black to the
        // brightest form of the color.
        int paletteColor = Color.HSVToColor(new float[]{hsvValues[0], hsvValues[1], 1.0f});

        this.gradientColors[1] = paletteColor;
        // GradientDrawable.setColors only exists from API 16, so older versions rebuild the
        // drawable each time. While the bar is shown, the drawable is inset 6 px top and bottom.
        if (sdkVersion < 16) { // 4.0.x or prev
            this.gradientDrawable = createGradientDrawable();
            if (hueSeekBar.isShown()) {
                LayerDrawable progress = new LayerDrawable(new Drawable[] { gradientDrawable });
                progress.setLayerInset(0, 0, 6, 0, 6);
                hueSeekBar.setProgressDrawable(progress);
            } else {
                hueSeekBar.setProgressDrawable(gradientDrawable);
            }
        } else {
            // mutate() keeps the color change from spreading to other drawables that share this
            // one's constant state.
            gradientDrawable.mutate();
            gradientDrawable.setColors(gradientColors);
            hueSeekBar.setProgressDrawable(gradientDrawable);
        }
        // The palette thumb is repositioned from the updated hsvValues.
        this.gradientView.updateThumbPosition();
    }

    /**
     * Create Gradient Drawable base
     *
     * @return object of GradientDrawable
     */
    final GradientDrawable createGradientDrawable() {
        // Width 0 leaves the width to the seek bar; height and corner radius are both twice
        // cornerRadiusUnit, giving rounded ends.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, this.gradientColors);
        drawable.setCornerRadius(ColorGradationDialog.cornerRadiusUnit * 2);
        drawable.setSize(0, ColorGradationDialog.cornerRadiusUnit * 2);
        drawable.setStroke(1, -7500403); // HEX : 8d8d8d
        return drawable;
    }

    /**
     * attach event listeners
     */
    final void attachListeners() {
        if(hexLabelView!= null) {
            hexLabelView.setOnClickListener(hexClickListener);
        }
        if(hueSeekBar!= null)
            hueSeekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * build UI
     */
    final void buildLayout() {
        // Inflated with no parent; it is later wrapped in scroll views instead of being attached
        // directly.
        ViewGroup content = (ViewGroup)inflater.inflate(LayoutRes.color_gradation_popup, null);
        this.contentView = (ViewGroup)content.findViewById(IdRes.gradation_content);
        this.contentView.setBackgroundResource(DrawableRes.popup_background);

        // Uses the current resource orientation rather than orientationMode. The landscape width
        // is written into portraitPaletteWidth, so that static field holds the width for the
        // active orientation.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            portraitPaletteWidth = context.getResources().getDimensionPixelSize(DimenRes.palette_width_landscape);
        else
            portraitPaletteWidth = context.getResources().getDimensionPixelSize(DimenRes.palette_width_portrait);
        this.hueOffsetX = portraitPaletteWidth / 2.0f;
        this.hueOffsetY = hueOffsetX - thumbDiameter / 2.0f;

        // Hides the content container from accessibility. Before API 16, a non-breaking-space
        // description is set instead.
        if (sdkVersion >= 16) {
            contentView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            contentView.setContentDescription("\u00A0");
        }

        // The content sits inside a horizontal and a vertical scroll view, so it can be scrolled
        // when it is bigger than the screen.
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
        horizontalScrollView.addView((View)content);

        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(horizontalScrollView);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Landscape centers the popup. Portrait places it popup_top_margin below the top, centered
        // horizontally.
        if (orientationMode == Configuration.ORIENTATION_LANDSCAPE) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            params.setMargins(0, bottomMargin, 0, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);  // Center of the container
        }
        params.alignWithParent = true;
        scrollView.setLayoutParams(params);

        rootLayout = new RelativeLayout(context);
        // Alpha 0x4c (about 30%) black dims whatever is behind the dialog.
        rootLayout.setBackgroundColor(Color.argb(0x4c, 0, 0, 0));
        rootLayout.addView(scrollView);

        TextView titleView = this.contentView.findViewById(IdRes.gradation_title);
        titleView.setText(getContext().getString(StringRes.color_gradation_title));
        titleView.setTypeface(Typeface.createFromFile("/system/fonts/Roboto-Medium.ttf"));

        // The view stored in hexLabelView is the confirm button; the label is upper-cased and its
        // description adds the word for button.
        this.hexLabelView = this.contentView.findViewById(IdRes.confirm_button);
        this.hexLabelView.setFocusable(true);
        this.hexLabelView.setText(getContext().getString(StringRes.confirm).toUpperCase());
        this.hexLabelView.setContentDescription(getContext().getString(StringRes.confirm) + " " + getContext().getString(StringRes.button));
        if (sdkVersion >= 21) {
            tintHelper.registerView(this.hexLabelView, DrawableRes.button_ripple, Color.argb(backgroundAlpha, 0, 0, 0));
        }

        RelativeLayout infoLayout = (RelativeLayout)contentView.findViewById(IdRes.color_info_layout);
        infoLayout.setBackgroundResource(DrawableRes.color_info_background);

        TextView recentColorsText = this.contentView.findViewById(IdRes.current_color_label);
        recentColorsText.setText(getContext().getString(StringRes.current_color));

        TextView selectedColorText = this.contentView.findViewById(IdRes.new_color_label);
        selectedColorText.setText(getContext().getString(StringRes.new_color));

        // The current swatch shows initialColor exactly as given, while the new swatch shows the
        // opaque selectedColor.
        this.contentView.findViewById(IdRes.current_color_view).setBackgroundColor(initialColor);
        this.selectedColorView = this.contentView.findViewById(IdRes.new_color_view);
        this.selectedColorView.setBackgroundColor(selectedColor);
        this.paletteContainer = (RelativeLayout)this.contentView.findViewById(IdRes.palette_container);
        this.paletteContainer.setSoundEffectsEnabled(true);
        this.paletteContainer.setContentDescription(getContext().getString(StringRes.color_palette) + " " + getContext().getString(StringRes.item_hint));

        this.gradientView = new ColorWheelView(this, this.context);
        this.paletteContainer.addView(this.gradientView);

        FrameLayout paletteFrameLayout = (FrameLayout)this.contentView.findViewById(IdRes.palette_frame);
        // Forces left-to-right layout so the palette is not mirrored under a right-to-left locale.
        if (sdkVersion >= 17) {
            paletteFrameLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        ViewGroup draggableLayout = (ViewGroup)this.contentView.findViewById(IdRes.draggable_layout);
        draggableLayout.setClickable(true);
        View dragImage = draggableLayout.findViewById(IdRes.drag_handle);
        dragImage.setContentDescription(getContext().getString(StringRes.color_palette) + " " + getContext().getString(StringRes.item_hint));

        hueSeekBar = (SeekBar)this.contentView.findViewById(IdRes.gradation_seekbar);
        // setSplitTrack(false) is called through reflection, and any failure is printed and
        // ignored.
        if (sdkVersion >= 21) { // disable the split track
            try {
                AbsSeekBar.class.getMethod("setSplitTrack",
                        boolean.class).invoke(hueSeekBar, false);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        // The bar starts as a black-to-white gradient until updateColor sets stop [1].
        this.gradientColors = new int[]{-16777216, -1};
        this.gradientDrawable = createGradientDrawable();
        // A maximum of 255 matches the V*255 progress that updateColor writes.
        hueSeekBar.setMax(255);
        if (sdkVersion >= 16) {
            hueSeekBar.setBackground(null);
        } else {
            hueSeekBar.setBackgroundDrawable(null);
        }
        hueSeekBar.setProgressDrawable(gradientDrawable);
        hueSeekBar.setThumb(this.helper.getScaledDrawable(DrawableRes.seekbar_thumb,
                ColorGradationDialog.thumbSize, ColorGradationDialog.thumbSize));
        hueSeekBar.setThumbOffset(ColorGradationDialog.thumbOffset);
        hueSeekBar.setOnTouchListener(touchListener);
        if (sdkVersion >= 21) {
            hueSeekBar.setBackgroundResource(DrawableRes.seekbar_background);
        }

        // Runs last because it looks up views inside contentView and needs their layout params.
        loadRecentColors();
    }

    /**
     * load recent colors from SharedPreferences
     */
    private void loadRecentColors() {
        // Example: "-65536 -16711936 " splits into two items, so the remaining four slots stay 0.
        // At most six items are read, and a non-numeric item throws NumberFormatException.
        if (preferences.contains("RECENT_COLORS_" + "PEN")) {
            String[] colorItems = preferences.getString("RECENT_COLORS_" + "PEN", "")
                    .split(" ");
            // set color of preset items with recent colors
            this.recentColors = new int[6];
            for (int i = 0; i < colorItems.length && i < 6; i++) {
                this.recentColors[i] = Integer.parseInt(colorItems[i]);
            }
        } else {
            this.recentColors = null;
        }

        this.recentColorsLayout = contentView.findViewById(IdRes.recent_colors_layout);
        LinearLayout recentColorsButtonsLayout = this.recentColorsLayout.findViewById(IdRes.recent_colors_buttons);
        this.recentColorHighlight = new View(this.context);
        // The highlight is one slot's size plus thumbPadding on each side, and starts hidden.
        this.recentColorHighlight.setLayoutParams(new RelativeLayout.LayoutParams(contentView.findViewById(IdRes.recent_color_slot).getLayoutParams().width + thumbPadding* 2, contentView.findViewById(IdRes.recent_color_slot).getLayoutParams().height + thumbPadding* 2));
        this.recentColorHighlight.setBackgroundResource(DrawableRes.recent_color_highlight);
        this.recentColorHighlight.setVisibility(View.GONE);
        this.recentColorsLayout.addView(this.recentColorHighlight);

        TextView recentText = contentView.findViewById(IdRes.recent_colors_label);
        recentText.setText(getContext().getString(StringRes.recent_colors));

        this.recentColorViews = new View[6];
        // Expects the buttons layout to hold at least six children.
        for (int i = 0; i < 6; i++) {
            View colorView = recentColorsButtonsLayout.getChildAt(i);
            GradientDrawable gradient;
            // On API 21 and up each slot gets a ripple, and its first layer is the shape to
            // recolor.
            if (sdkVersion >= 21) {
                colorView.setBackground(new RippleDrawable(SpenDrawableLoader.createPressedColorStateList(
                        Color.argb(0x3d, 0, 0, 0)), getContext().getDrawable(DrawableRes.recent_color_item), null));
                gradient = (GradientDrawable) ((RippleDrawable)colorView.getBackground()).getDrawable(0);
            } else {
                colorView.setBackgroundResource(DrawableRes.recent_color_item);
                gradient = (GradientDrawable)colorView.getBackground();
            }
            // An empty slot (null array or value 0) is painted light grey, disabled, made
            // unfocusable and hidden from accessibility. Only filled slots get the click and focus
            // listeners.
            if (this.recentColors == null || this.recentColors[i] == 0) {
                gradient.setColor(-1644826);
                colorView.setEnabled(false);
                colorView.setFocusable(false);
                if (sdkVersion >= 16) {
                    colorView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                } else {
                    colorView.setContentDescription("\u00A0");
                }
            } else {
                gradient.setColor(this.recentColors[i]);
                colorView.setOnClickListener(presetClickListener);
                colorView.setFocusable(true);
                colorView.setOnFocusChangeListener(focusListener);
                colorView.setContentDescription(getContext().getString(StringRes.recent_color) + " " + getContext().getString(StringRes.item_hint));
            }
            this.recentColorViews[i] = colorView;
        }
    }

    /**
     * Instance field initializers run before the constructor body, so these listeners already
     * exist when buildLayout and attachListeners use them.
     */
    private View.OnTouchListener touchListener = new ParentInterceptListener(this);

    private SeekBar.OnSeekBarChangeListener seekBarListener = new HsvSeekBarListener(this);

    private View.OnFocusChangeListener focusListener = new FocusMarginListener(this);

    private View.OnClickListener presetClickListener = new ColorPresetClickListener(this);

    private View.OnClickListener hexClickListener = new ConfirmClickListener(this);

    /**
     * Find a recent color view from recentColorsViews which is focused
     *
     * @return Index of focused recent color's view
     */
    final int findFocusedIndex() {
        // Returns -1 when no slot has focus or when the array is null after release.
        for (int i = 0; this.recentColorViews != null && i < this.recentColorViews.length; i++) {
            View v = this.recentColorViews[i];
            if (v != null && v.hasFocus()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Puts the selected color first in the recent colors and stores them in SharedPreferences
     */
    final void saveRecentColors() {
        // With no history yet, the selected color goes into a fresh zeroed array at slot 0.
        if (this.recentColors == null) {
            this.recentColors = new int[6];
            Arrays.fill(this.recentColors, 0);
        } else {
            int index;
            // Finds the selected color among the first five slots; when it is not there, index
            // ends at 5 and the sixth slot is dropped.
            for (index = 0; index < 5 && this.selectedColor != this.recentColors[index]; index++) {}
            // Shifts slots 0..index-1 right by one, overwriting the duplicate or the last slot.
            // Example: [A,B,C,D,E,F] with C selected gives index 2, then [A,A,B,D,E,F], then
            // [C,A,B,D,E,F]. A new color G gives [G,A,B,C,D,E].
            System.arraycopy(this.recentColors, 0, this.recentColors, 1, index);
        }
        this.recentColors[0] = this.selectedColor;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            builder.append(this.recentColors[i]).append(" ");
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("RECENT_COLORS_" + "PEN", builder.toString());
        // commit() writes to preferences synchronously, and the string keeps a trailing space.
        editor.commit();
    }

    /**
     * Nulls context, listeners, views and arrays; after this, updateColor, setOrientationMode,
     * showAt and setSelectedIndex find null fields. The static size fields are left as they are.
     */
    protected final void release() {
        Log.d("ColorGradationPopup", "Color gradient picker close!");

        this.context = null;

        if(tintHelper != null) {
            tintHelper.release();
            tintHelper = null;
        }

        if (focusListener != null) {
            focusListener = null;
        }
        if (hexClickListener != null) {
            hexClickListener = null;
        }
        if (listener != null) {
            listener = null;
        }
        if (presetClickListener != null) {
            presetClickListener = null;
        }
        if (touchListener != null) {
            touchListener = null;
        }
        if (seekBarListener != null) {
            seekBarListener = null;
        }

        if(selectedColorView != null) selectedColorView = null;
        if(hexLabelView != null) hexLabelView = null;
        if(recentColorsLayout != null) recentColorsLayout = null;
        if(paletteContainer != null) paletteContainer = null;
        if(contentView != null)      contentView = null;
        if(rootLayout != null)       rootLayout = null;

        // The palette view is released before its reference is dropped.
        if (gradientView != null) {
            this.gradientView.release();
            this.gradientView = null;
        }
        if (recentColorViews != null) {
            for(int i = 0; i < recentColorViews.length; i++) {
                recentColorViews[i] = null;
            }
            this.recentColorViews = null;
        }

        this.gradientDrawable = null;
        this.recentColorHighlight = null;

        this.gradientColors = null;
        this.hsvValues = null;
        this.recentColors = null;
    }

    public final void setOrientationMode(int mode) {
        Log.d("ColorGradationPopup", "setOrientationMode = " + mode);
        this.orientationChanging  = true;
        this.orientationMode = mode;
        // Focus is captured before the views are replaced, because the rebuilt tree has new view
        // objects. This needs hexLabelView, so the dialog must not have been released yet.
        boolean focusOnHex = this.hexLabelView.isFocused();
        int focusOnRecent = findFocusedIndex();

        rootLayout.removeAllViews();

        // Same build sequence as the constructor. updateColor uses selectedColor, so the user's
        // current pick survives the rebuild.
        buildLayout();
        setContentView(rootLayout);
        attachListeners();
        updateColor(selectedColor);

        if(focusOnHex)
            hexLabelView.requestFocus();
        // A focused recent slot is restored by index in the new views, and only when the confirm
        // button did not have focus.
        if(!focusOnHex) {
            if(focusOnRecent != -1)
                recentColorViews[focusOnRecent].requestFocus();
        }
        rootLayout.invalidate();
    }

    /**
     * open the dialog and watch the layout of the given view
     *
     * @param view view whose window token is used to hide the soft input
     */
    public final void showAt(View view) {
        InputMethodManager imm = (InputMethodManager)context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard of the anchor view's window and records whether it was showing.
        inputMethodWasShown = imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        this.show();
        // The anchor view's layout changes are passed to an OrientationChangeListener bound to
        // this dialog.
        view.addOnLayoutChangeListener(layoutChangeListener);
    }

    private final View.OnLayoutChangeListener layoutChangeListener = new OrientationChangeListener(this);

    public final void setListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the recent colour in the given slot, as a tap on it does.
     */
    public final void setSelectedIndex(int index) {
        // index must be 0 to 5. The click listener is called directly, even for a slot disabled as
        // empty.
        presetClickListener.onClick(recentColorViews[index]);
    }

    /**
     * dismiss the dialog and release its resources
     */
    @Override
    public final void dismiss() {
        // The dialog is dismissed first. Callbacks and keyboard handling follow, and release comes
        // last because the keyboard step still needs context.
        super.dismiss();

        // Without a confirmed choice, the listener is handed initialColor so it can revert.
        if (listener != null && !colorConfirmed) {
            listener.onValueChanged(this.initialColor);
        }

        if (inputMethodWasShown) {
            try {
                InputMethodManager imm = (InputMethodManager)context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // showSoftInputUnchecked is a hidden InputMethodManager method reached by
                // reflection. The flag is cleared only when the call succeeds, and failures are
                // printed.
                Method showSoftInputUnchecked = imm.getClass().getMethod(
                        "showSoftInputUnchecked", int.class, ResultReceiver.class);
                showSoftInputUnchecked.invoke(imm, 0, null);
                inputMethodWasShown = false;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        release();
    }

    @Override
    public final void onBackPressed() {
        // Dialog's default back handling cancels the dialog, which leads into dismiss() above.
        super.onBackPressed();
    }

}
