/*
 * Runs a modal color picker: the nested GradientView draws a hue and saturation wheel, a SeekBar
 * sets brightness over a track that shades from black to the picked hue, and a row of buttons
 * reapplies recent colors kept in SharedPreferences, with one extra spuit button. The constructor
 * loads sizes, builds the views through initView and seeds the wheel, the seek bar and the swatch
 * from the starting color with setColorForGradient. Wheel touches write hue and saturation, and
 * the seek bar writes value, into the shared mHsv and mCurrentColor, and each repaints
 * pickedColorView. Done reports mCurrentColor to the listener, moves it to the front of the recent
 * list and dismisses, which ends in close freeing the views. An orientation change, from
 * setOrientationMode or the parent's layout listener, rebuilds the whole view tree and restores
 * the color and focus.
 */
package com.samsung.android.sdk.pen.settingui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsSeekBar;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SPenUtilText;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;
import com.samsung.android.spen.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Holds both the view tree and the color state (mHsv, mCurrentColor, mColors, mColorTableSet) that
 * the wheel, the seek bar and the recent buttons read and write. close nulls most view fields, so
 * handlers check for that before they use them.
 */
class SpenColorGradationPopup extends Dialog {
    static String TAG = "SpenColorGradationPopup";
    /**
     * Count of stored recent colors; mColorButtons has one more slot, at this index, for the spuit
     * button.
     */
    static int RECENT_COLOR_BUTTON_MAX = 5;
    /**
     * Used both as a suffix of the preference file name and as the key of the stored list inside
     * it.
     */
    private static final String RECENT_COLORS = "RECENT_COLORS";
    /**
     * Fill for recent slots that hold no color.
     */
    private static final int DEFAULT_COLOR = 0xFFe6e6e6;
    /**
     * These statics are loaded from resources in the constructor and initView, so they hold the
     * values the most recently built popup read; GradientView reads PORTRAIT_POINT_SIZE and
     * PORTRAIT_POINT_SIZE_DP from here.
     */
    static int COLOR_FOCUS_WHEEL_THICKNESS;
    static int PORTRAIT_POINT_SIZE;
    private static int PORTRAIT_WHEEL_SIZE;
    static int PORTRAIT_POINT_SIZE_DP;
    private static int SCROLL_VIEW_MARGIN_TOP;
    protected static int CONTENT_POINT_SIZE;
    private static int SEEKBAR_OFFSET;
    private static int THUMB_SEEK_SIZE;
    private static int TRACK_SEEK_HEIHT;
    private static final String pointCircle = "color_picker_point_circle";
    private static final String thumbColorSeekbar = "color_picker_point_circle_2";
    private static final String colorPickerBg = "color_picker_dialog_bg_shape";
    private static final String showDialogActionPath = "dialog_action_button";
    private static final String colorFocusStringPath = "snote_popup_color_picker_focused";
    private static final String mColorSpoidStringPath = "snote_color_spoid_sdk4";
    private static int RIPPLE_EFFECT_OPACITY;
    private static final String COLOR_PICKER_LAYOUT_VERSION = "setting_color_picker_layout_v42";
    private static final String COLOR_PICKER_LAYOUT_VERSION_LAND = "setting_color_picker_layout_v41_land";
    private ViewGroup totalLayout = null;
    RelativeLayout pickerRound = null;
    View pickedColorView = null;
    RelativeLayout mParentlayout = null;
    private RelativeLayout mRecentColorLayout = null;
    private ImageView mSpuitButtonView = null;
    TextView doneTextView = null;
    SeekBar mColorSeekBar = null;
    View mColorFocusedCursor = null;
    /**
     * Recent color buttons at indices 0 to RECENT_COLOR_BUTTON_MAX - 1 and the spuit button at
     * RECENT_COLOR_BUTTON_MAX; rebuilt by initColorPalette.
     */
    View[] mColorButtons;
    private TextView mCurrentColorTextView = null;
    private TextView mNewColorTextView = null;
    /**
     * ORBITAL_RADIUS is the farthest the cursor center may go from the wheel center and also the
     * distance that maps to full saturation; both radii are set in initView.
     */
    int ORBITAL_RADIUS;
    int mRadius;
    private int TOTAL_LAYOUT_WITHD;
    Context mColorGradationContext = null;
    SPenUtilImage mUtilImage = null;
    private SpenShowButtonBgObserver mSpenSettingObserver = null;
    private SpenUtilLayout mUtilLayout = null;
    private SPenUtilText mUtilText = null;
    /**
     * Becomes RTL the first time a focused button reports RTL; nothing in this class sets it back
     * to LTR.
     */
    int mCurrenLayoutDirection = View.LAYOUT_DIRECTION_LTR;
    /**
     * Whether the soft keyboard was showing when show(View) ran; dismiss uses it to bring the
     * keyboard back.
     */
    private boolean mStateSoftInput = false;
    private View mParentView = null;
    Resources mResources = null;
    private final SharedPreferences mSharedPreferences;
    /**
     * Two stops of the seek bar track: index 0 stays black and index 1 is rewritten with the hue
     * at full saturation, or with the color picked on the wheel.
     */
    int[] mColors;
    /**
     * Recent colors, newest first, length RECENT_COLOR_BUTTON_MAX; null when nothing is stored,
     * and a 0 entry is shown as an empty slot.
     */
    int[] mColorTableSet;
    int mCurrentColor = android.graphics.Color.WHITE ;
    final int SDK_VERSION = Build.VERSION.SDK_INT;
    int mCurrentOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Once setOrientationMode has run, the layout listener stops rebuilding; nothing in this class
     * resets it.
     */
    boolean mDisableOnLayoutChanged = false;
    ColorPickerGradientChangedListener mColorPickerGradientChangedListener;
    GradientDrawable progressDrawable ;
    /**
     * Shared HSV state: the wheel writes hue [0] and saturation [1], the seek bar writes value
     * [2], and setColorForGradient overwrites all three.
     */
    float[] mHsv = new float[]{0, 0, 0};
    private int mRotateDegree = -1;
    /**
     * The color as passed, alpha included, shown in the current color swatch; unlike mCurrentColor
     * it is not forced opaque.
     */
    private final int mOldColor;

    /**
     * The order is required: the sizes must be loaded before initView derives radii from them, and
     * setColorForGradient needs the seek bar and GradientView that initView creates.
     */
    public SpenColorGradationPopup(Context context, int color) {
        super(context, R.style.GradationPopupTheme);
        mColorGradationContext = context;
        mResources = mColorGradationContext.getResources();
        mSharedPreferences = context.getSharedPreferences(context.getPackageName() + RECENT_COLORS, Context.MODE_PRIVATE);
        mUtilImage = new SPenUtilImage(mColorGradationContext, "", 1.0f);
        mUtilText = new SPenUtilText(mColorGradationContext);
        mUtilLayout = new SpenUtilLayout(mColorGradationContext);
        mSpenSettingObserver = new SpenShowButtonBgObserver(mColorGradationContext, mUtilImage);

        // Forces alpha to full, so for example 0x000000FF becomes 0xFF0000FF; only the color
        // channels of the input reach the picker.
        mCurrentColor = color | 0xFF000000;
        mOldColor = color;
        mCurrentOrientation = mResources.getConfiguration().orientation;
        PORTRAIT_POINT_SIZE_DP = mResources.getInteger(R.integer.color_picker_popup_point_circle_size);
        THUMB_SEEK_SIZE = mResources.getInteger(R.integer.color_picker_popup_seekbar_thumb_size);
        RIPPLE_EFFECT_OPACITY = mResources.getInteger(R.integer.common_ripple_effect_opacity);
        SEEKBAR_OFFSET = mResources.getDimensionPixelSize(R.dimen.color_picker_popup_seekbar_offset);
        TRACK_SEEK_HEIHT = mResources.getDimensionPixelSize(R.dimen.color_picker_popup_seekbar_track_height);
        PORTRAIT_POINT_SIZE = mResources.getDimensionPixelSize(R.dimen.color_picker_popup_point_size_v41);
        COLOR_FOCUS_WHEEL_THICKNESS = mResources.getDimensionPixelSize(R.dimen.color_picker_popup_color_focus_wheel_thickness);
        SCROLL_VIEW_MARGIN_TOP = mResources.getDimensionPixelSize(R.dimen.color_picker_popup_scroll_view_margin_top);
        CONTENT_POINT_SIZE = mResources.getDimensionPixelSize(R.dimen.color_picker_popup_content_point_size_v41_2);
        initView();
        setContentView(mParentlayout);
        // colorToHSV ignores alpha, so passing the raw color gives the same HSV as mCurrentColor.
        setColorForGradient(color);
        setListener();

        // From Lollipop on, the window draws its own system bar backgrounds with a transparent
        // navigation bar so the dim backdrop reaches behind it.
        if (SDK_VERSION >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    // Shrinks both texts step by step until they fit side by side in the given width.
    private void findMinValue(TextView t1, TextView t2, int mTotal_width) {
        // measure(0, 0) asks for the unconstrained natural width; each pass that overflows shrinks
        // both texts by one pixel, e.g. widths 180 + 150 against a limit of 300 take repeated
        // passes until the sum is at most 300.
        float t1Size = t1.getTextSize();
        float t2Size = t2.getTextSize();
        boolean mIsOverlab;
        while (true) {
            t1.measure(0, 0);
            t2.measure(0, 0);
            mIsOverlab = (t1.getMeasuredWidth() + t2.getMeasuredWidth()) > mTotal_width;
            if (!mIsOverlab) break;
            t1Size = t1Size - 1.f;
            t2Size = t2Size - 1.f;
            t1.setTextSize(TypedValue.COMPLEX_UNIT_PX, t1Size);
            t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, t2Size);
        }
        t1.setTextSize(TypedValue.COMPLEX_UNIT_PX, t1Size);
        t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, t2Size);
    }

    /**
     * Returns the index in mColorButtons of the focused button, the spuit slot included, or -1;
     * used to restore focus after the view tree is rebuilt.
     */
    final int getFocusedRecentColorIndex() {
        for (int index = 0; mColorButtons != null && index < mColorButtons.length; index++) {
            if (mColorButtons[index] == null) {
                continue;
            } else if (mColorButtons[index].hasFocus()) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Depends on child order in totalLayout: child 4 is the recent row, whose child 0 is the label
     * and children 1 to RECENT_COLOR_BUTTON_MAX are the color buttons.
     */
    private void initColorPalette() {
        GradientDrawable colorRoundDrawable;
        mColorTableSet = loadRecentColors();
        mRecentColorLayout = (RelativeLayout) totalLayout.getChildAt(4);
        mColorFocusedCursor = new View(mColorGradationContext);
        // The focus ring is the button size plus COLOR_FOCUS_WHEEL_THICKNESS on each side, e.g. a
        // 40 px button with thickness 3 gives a 46 px ring; it is added after the buttons so it
        // draws over them.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                mRecentColorLayout.getChildAt(1).getLayoutParams().width + COLOR_FOCUS_WHEEL_THICKNESS * 2,
                mRecentColorLayout.getChildAt(1).getLayoutParams().height + COLOR_FOCUS_WHEEL_THICKNESS * 2);
        mColorFocusedCursor.setLayoutParams(layoutParams);
        mUtilImage.setViewBackground(mColorFocusedCursor, mUtilImage.setDrawableImg(colorFocusStringPath));
        mColorFocusedCursor.setVisibility(View.GONE);
        mRecentColorLayout.addView(mColorFocusedCursor);

        TextView recentTextView = (TextView) mRecentColorLayout.getChildAt(0);
        recentTextView.setText(mResources.getString(R.string.pen_string_recent_color));
        mRecentColorLayout.setVisibility(View.VISIBLE);

        mColorButtons = new View[RECENT_COLOR_BUTTON_MAX + 1];

        for (int i = 0; i < RECENT_COLOR_BUTTON_MAX; i++) {
            View view = mRecentColorLayout.getChildAt(i + 1);
            // From Lollipop on, the circle shape is wrapped in a ripple and layer 0 is taken back
            // out to tint it; earlier versions tint the background drawable directly.
            if (SDK_VERSION >= Build.VERSION_CODES.LOLLIPOP) {
                view.setBackground(new RippleDrawable(mUtilImage.getColorStateList(Color.argb(61, 0, 0, 0)), mUtilImage.setDrawableImg("color_circle_shape"), null));
                RippleDrawable ripFadeDrawable = (RippleDrawable) view.getBackground();
                colorRoundDrawable = (GradientDrawable) ripFadeDrawable.getDrawable(0);
            } else {
                mUtilImage.setViewBackground(view, mUtilImage.setDrawableImg("color_circle_shape"));
                colorRoundDrawable = (GradientDrawable) view.getBackground();
            }
            // A slot is empty when nothing is stored or its stored value is 0; empty slots get no
            // click listener, cannot take focus and are hidden from accessibility, with a
            // non-breaking space description before Jelly Bean.
            if (null == mColorTableSet || 0 == mColorTableSet[i]) {
                colorRoundDrawable.setColor(DEFAULT_COLOR);
                view.setEnabled(false);
                view.setFocusable(false);
                if (SDK_VERSION >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                } else {
                    view.setContentDescription("\u00A0");
                }
            } else {
                colorRoundDrawable.setColor(mColorTableSet[i]);
                view.setOnClickListener(mRecentColorClickListener);
                view.setFocusable(true);
                view.setOnFocusChangeListener(mColorFocusChangeListener);
                view.setContentDescription(mResources.getString(R.string.pen_string_color) + " " + mResources.getString(R.string.pen_string_color_tap_to_apply));
            }
            mColorButtons[i] = view;
        }

        Button spuitBtn = (Button) mRecentColorLayout.findViewById(R.id.color_picker_spuitBtn);
        if (SDK_VERSION >= Build.VERSION_CODES.LOLLIPOP) {
            spuitBtn.setBackground(new RippleDrawable(mUtilImage.getColorStateList(Color.argb(61, 0, 0, 0)), mUtilImage.setDrawableImg("note_spuit_color_picker_circle_shape"), null));
            RippleDrawable ripFadeDrawable = (RippleDrawable) spuitBtn.getBackground();
            colorRoundDrawable = (GradientDrawable) ripFadeDrawable.getDrawable(0);
        } else {
            mUtilImage.setViewBackground(spuitBtn, mUtilImage.setDrawableImg("note_spuit_color_picker_circle_shape"));
            colorRoundDrawable = (GradientDrawable) spuitBtn.getBackground();
        }
        colorRoundDrawable.setColor(-328966);
        spuitBtn.setOnClickListener(mRecentColorClickListener);
        spuitBtn.setEnabled(true);
        spuitBtn.setFocusable(true);
        mSpuitButtonView = (ImageView) mRecentColorLayout.findViewById(R.id.color_picker_spuitBtn_view);
        mUtilImage.setSprImageViewDrawable(mSpuitButtonView, mColorSpoidStringPath);
        // The spuit button shares the recent click listener, which tells it apart by this index.
        mColorButtons[RECENT_COLOR_BUTTON_MAX] = spuitBtn;
    }

    /**
     * totalLayout child 3 holds the label at index 0 and the SeekBar at index 1.
     */
    private void initColorSeekBar() {
        ViewGroup mColorSeekBarLayout = (ViewGroup) totalLayout.getChildAt(3);
        mColorSeekBarLayout.setClickable(true);
        mColorSeekBarLayout.getChildAt(0).setContentDescription(mResources.getString(R.string.pen_string_select_color) + " " + mResources.getString(R.string.pen_string_color_tap_to_apply));

        mColorSeekBar = (SeekBar) mColorSeekBarLayout.getChildAt(1);

        // setSplitTrack(false) is reached through reflection so the track is drawn unbroken under
        // the thumb; any reflection failure is only printed and the default track stays.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Method setSplitTrack = AbsSeekBar.class.getMethod("setSplitTrack", new Class[]{boolean.class});
                try {
                    setSplitTrack.invoke(mColorSeekBar, new Object[]{false});
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e2) {
                    e2.printStackTrace();
                } catch (InvocationTargetException e3) {
                    e3.printStackTrace();
                }
            } catch (NoSuchMethodException e4) {
                e4.printStackTrace();
            }
        }

        // Starts as black to white; setColorForGradient replaces index 1 right after initView
        // returns.
        mColors = new int[]{
                0xff000000,
                0xffffffff
        };

        progressDrawable = initProgressDrawable();

        // Clears the background before the progress drawable is set; from Lollipop on a ripple
        // background is set at the end of this method.
        mUtilImage.setViewBackground(mColorSeekBar, null);
        mColorSeekBar.setProgressDrawable(progressDrawable);

        int thumbLayoutSize = THUMB_SEEK_SIZE;
        Drawable mThumbDrawable = mUtilImage.setDrawableImg(thumbColorSeekbar, thumbLayoutSize, thumbLayoutSize);
        mColorSeekBar.setThumb(mThumbDrawable);

        mColorSeekBar.setThumbOffset(SEEKBAR_OFFSET);
        // The touch listener stops the enclosing scroll views from taking over a drag on the seek
        // bar.
        mColorSeekBar.setOnTouchListener(mColorSeekBarOnTouchListener);
        if (SDK_VERSION >= Build.VERSION_CODES.LOLLIPOP) {
            mColorSeekBar.setBackground(new RippleDrawable(mUtilImage.getColorStateList(Color.argb(RIPPLE_EFFECT_OPACITY, 0, 0, 0)), null, null));
        }
    }

    /**
     * Builds a left-to-right gradient from the current mColors; height is twice the track height
     * and the corner radius equals it, so the ends are fully round, e.g. track 4 px gives an 8 px
     * bar with radius 4.
     */
    final GradientDrawable initProgressDrawable() {
        GradientDrawable progDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mColors);
        progDrawable.setCornerRadius(TRACK_SEEK_HEIHT);
        progDrawable.setSize(0, TRACK_SEEK_HEIHT * 2);
        progDrawable.setStroke(1, -7500403);
        return progDrawable;
    }

    /**
     * Inflates a fresh layout on each call, including rebuilds after rotation, and assumes the
     * children of totalLayout are ordered title, color info, wheel, seek bar, recent row.
     */
    final void initView() {
        LayoutInflater mFactory = (LayoutInflater) mColorGradationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int mLayoutId = R.layout.setting_color_picker_layout_v42;
        ViewGroup mPickerLayout = (ViewGroup) mFactory.inflate(mLayoutId, null);

        if (mResources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            PORTRAIT_WHEEL_SIZE = mResources.getDimensionPixelSize(R.dimen.color_picker_popup_lanscape_wheel_size);
            TOTAL_LAYOUT_WITHD = mResources.getDimensionPixelSize(R.dimen.color_picker_layout_land_width_v42);
        } else {
            PORTRAIT_WHEEL_SIZE = mResources.getDimensionPixelSize(R.dimen.color_picker_popup_portrait_wheel_size);
            TOTAL_LAYOUT_WITHD = mResources.getDimensionPixelSize(R.dimen.color_picker_width_v42);
        }
        // For example a 300 px wheel with a 20 px content point gives mRadius 150 and
        // ORBITAL_RADIUS 140, which keeps the cursor's center 10 px inside the rim.
        mRadius = PORTRAIT_WHEEL_SIZE / 2;
        ORBITAL_RADIUS = mRadius - CONTENT_POINT_SIZE / 2;

        totalLayout = (ViewGroup) mPickerLayout.getChildAt(0);
        mUtilImage.setViewBackground(totalLayout, mUtilImage.setDrawableImg(colorPickerBg));
        if (SDK_VERSION >= Build.VERSION_CODES.JELLY_BEAN) {
            totalLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            totalLayout.setContentDescription("\u00A0");
        }

        // Nested horizontal and vertical scroll views let the picker scroll both ways when the
        // screen is smaller than the layout.
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(mColorGradationContext);
        horizontalScrollView.addView(mPickerLayout);
        horizontalScrollView.setScrollBarSize(20);

        ScrollView scrollView = new ScrollView(mColorGradationContext);
        scrollView.addView(horizontalScrollView);
        scrollView.setScrollBarSize(20);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.alignWithParent = true;
        scrollView.setLayoutParams(layoutParams);

        mParentlayout = new RelativeLayout(mColorGradationContext);
        // The full-screen parent is a translucent black backdrop with the scroll views centered in
        // it.
        mParentlayout.setBackgroundColor(Color.argb(33, 0, 0, 0));
        mParentlayout.addView(scrollView);

        RelativeLayout mTitleLayout = (RelativeLayout) totalLayout.getChildAt(0);
        TextView mTitleDesc = (TextView) mTitleLayout.getChildAt(0);
        mTitleDesc.setText(mResources.getString(R.string.pen_string_color_picker_tts));

        doneTextView = (TextView) mTitleLayout.getChildAt(1);
        doneTextView.setFocusable(true);
        doneTextView.setText(mResources.getString(R.string.pen_string_done).toUpperCase());
        doneTextView.setContentDescription(mResources.getString(R.string.pen_string_done) + " " + mResources.getString(R.string.pen_string_button));
        // Uses the last path segment of the flip font path; if it is monotype, default or empty,
        // the title and Done use the Roboto Medium file, otherwise the default typeface.
        // NoSuchMethodError is an Error, not an Exception, so it needs its own catch.
        try {
            String fontPath = mUtilText.getFontPathFlipFont(mColorGradationContext, 1);
            String[] fontPathSplit = fontPath.split("/");
            String fontName = fontPath;
            if (fontPathSplit != null && fontPathSplit.length - 1 > 0) {
                fontName = fontPathSplit[fontPathSplit.length - 1];
            }
            if (("monotype".equalsIgnoreCase(fontName)) || ("default".equalsIgnoreCase(fontName)) || ("".equals(fontName))) {
                doneTextView.setTypeface(Typeface.createFromFile("/system/fonts/Roboto-Medium.ttf"));
                mTitleDesc.setTypeface(Typeface.createFromFile("/system/fonts/Roboto-Medium.ttf"));
            } else {
                doneTextView.setTypeface(Typeface.DEFAULT);
                mTitleDesc.setTypeface(Typeface.DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
        // Shrinks title and Done together until both fit in the layout width chosen for the
        // orientation above.
        findMinValue(mTitleDesc, doneTextView, TOTAL_LAYOUT_WITHD);
        if (SDK_VERSION >= Build.VERSION_CODES.LOLLIPOP) {
            mSpenSettingObserver.addButtonBackground(doneTextView, showDialogActionPath, Color.BLACK, Color.argb(RIPPLE_EFFECT_OPACITY, 0, 0, 0));
        }

        RelativeLayout mColorTitleLayout = (RelativeLayout) totalLayout.getChildAt(1);
        LinearLayout mColorInforLayout = (LinearLayout) mColorTitleLayout.getChildAt(0);

        mCurrentColorTextView = (TextView) mColorTitleLayout.getChildAt(1);
        mCurrentColorTextView.setText(mResources.getString(R.string.pen_string_color_current));
        mNewColorTextView = (TextView) mColorTitleLayout.getChildAt(2);
        mNewColorTextView.setText(mResources.getString(R.string.pen_string_color_new));

        // Left swatch shows mOldColor and the right swatch, pickedColorView, follows every change
        // to mCurrentColor.
        mColorInforLayout.getChildAt(0).setBackgroundColor(mOldColor);
        pickedColorView = mColorInforLayout.getChildAt(1);
        pickedColorView.setBackgroundColor(mCurrentColor);

        RelativeLayout pickerLayout = (RelativeLayout) totalLayout.getChildAt(2);
        pickerRound = (RelativeLayout) pickerLayout.getChildAt(0);
        pickerRound.setSoundEffectsEnabled(true);
        pickerRound.setContentDescription(mResources.getString(R.string.pen_string_select_color) + " " + mResources.getString(R.string.pen_string_color_tap_to_apply));
        // GradientView reads mRadius and ORBITAL_RADIUS in its constructor, so it must be created
        // after they are set; it is appended, so getChildAt(0) below still returns the inflated
        // first child.
        mGradientView = new GradientView(this, mColorGradationContext);
        pickerRound.addView(mGradientView);

        FrameLayout mColorBar = (FrameLayout) pickerRound.getChildAt(0);
        // Forces left-to-right on pickerRound's first child so an RTL locale does not mirror it.
        if (SDK_VERSION >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mColorBar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // Both must run before setColorForGradient, which uses mColorSeekBar and mColors.
        initColorSeekBar();
        initColorPalette();
    }

    private int[] loadRecentColors() {
        int[] colorTableSet = null;
        if (mSharedPreferences.contains(RECENT_COLORS)) {
            // The stored string must hold at least RECENT_COLOR_BUTTON_MAX integer tokens, as
            // saveRecentColors writes them; a shorter or malformed string throws from the index or
            // parseInt.
            String[] recentColors = mSharedPreferences.getString(RECENT_COLORS, "").split(" ", 0);
            colorTableSet = new int[RECENT_COLOR_BUTTON_MAX];
            for (int i = 0; i < RECENT_COLOR_BUTTON_MAX; i++) {
                colorTableSet[i] = Integer.parseInt(recentColors[i]);
            }
        }
        return colorTableSet;
    }

    // Moves the current color to the front of the recent list and stores the list as space-separated values.
    final void saveRecentColors() {
        // The search stops at index RECENT_COLOR_BUTTON_MAX - 1, so a color found at k moves from
        // slot k to the front and a color not found drops the last entry. With [A,B,C,D,E], C
        // gives [C,A,B,D,E] and X gives [X,A,B,C,D]; E also gives [E,A,B,C,D], so no color appears
        // twice.
        int currentColorIndex = 0;

        // With nothing stored, the list starts as all zeros, which the palette shows as empty
        // slots, and only slot 0 gets the current color.
        if (null == mColorTableSet) {
            mColorTableSet = new int[RECENT_COLOR_BUTTON_MAX];
            Arrays.fill(mColorTableSet, 0);
        } else {
            while (currentColorIndex < RECENT_COLOR_BUTTON_MAX - 1) {
                if (mCurrentColor == mColorTableSet[currentColorIndex]) {
                    break;
                }
                currentColorIndex++;
            }

            while (currentColorIndex > 0) {
                mColorTableSet[currentColorIndex] = mColorTableSet[currentColorIndex - 1];
                currentColorIndex--;
            }
        }

        mColorTableSet[0] = mCurrentColor;

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < RECENT_COLOR_BUTTON_MAX; i++) {
            // Values are written in signed decimal with a trailing space, which split drops when
            // loadRecentColors reads them back; opaque colors come out negative.
            sb.append(mColorTableSet[i]).append(" ");
        }

        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString(RECENT_COLORS, sb.toString());
        // commit writes synchronously, so the list is on disk before the popup is dismissed.
        mEditor.commit();
    }

    /**
     * Converts the color into mHsv so the wheel cursor shows its hue and saturation, sets the seek
     * bar to value times 255, and makes the track end the hue at full saturation and value. For
     * white, hue 0, saturation 0 and value 1 give progress 255, a red track end and the cursor at
     * the center.
     */
    final void setColorForGradient(int color) {
        Color.colorToHSV(color, mHsv);
        float hue = mHsv[0];
        // A programmatic setProgress reaches the change listener with changedByUser false, which
        // only repaints the swatch from mCurrentColor.
        mColorSeekBar.setProgress((int) (mHsv[2] * 255.0f));
        float sat = 1f;

        int color_start = Color.HSVToColor(new float[]{hue, sat, 1.0f});
        mColors[1] = color_start;
        // GradientDrawable.setColors exists only from Jelly Bean, so older versions rebuild the
        // drawable and inset it 6 px top and bottom when the bar is showing.
        if (SDK_VERSION < Build.VERSION_CODES.JELLY_BEAN) {
            progressDrawable = initProgressDrawable();
            if (mColorSeekBar.isShown()) {
                LayerDrawable mLayerDrawable = new LayerDrawable(new Drawable[]{progressDrawable});
                mLayerDrawable.setLayerInset(0, 0, 6, 0, 6);
                mColorSeekBar.setProgressDrawable(mLayerDrawable);
            } else {
                mColorSeekBar.setProgressDrawable(progressDrawable);
            }
        } else {
            // mutate keeps the color change from reaching other drawables that share this
            // drawable's state.
            progressDrawable.mutate();
            progressDrawable.setColors(mColors);
            mColorSeekBar.setProgressDrawable(progressDrawable);
        }

        // Places the wheel cursor from the mHsv just computed.
        mGradientView.updateCursorPosition();
    }

    final void setListener() {
        if (doneTextView != null) {
            doneTextView.setOnClickListener(mDoneButtonClickListener);
        }
        if (mColorSeekBar != null) {
            mColorSeekBar.setOnSeekBarChangeListener(mOnColorSeekBarChangeListener);
        }
    }

    /**
     * Frees listeners, views, drawables and helpers; a null mUtilImage means close already ran, so
     * repeated calls return here. The null mColorGradationContext makes the wheel touch handler
     * and the layout listener return early afterwards.
     */
    protected void close() {
        Log.d(TAG, "Color gradient picker close!");
        if (mUtilImage == null) {
            return;
        }
        mColorGradationContext = null;
        if (mSpenSettingObserver != null) {
            mSpenSettingObserver.close();
            mSpenSettingObserver = null;
        }
        if (mColorFocusChangeListener != null) {
            mColorFocusChangeListener = null;
        }
        if (mDoneButtonClickListener != null) {
            mDoneButtonClickListener = null;
        }
        if (mColorPickerGradientChangedListener != null) {
            mColorPickerGradientChangedListener = null;
        }
        if (mRecentColorClickListener != null) {
            mRecentColorClickListener = null;
        }
        if (mColorSeekBarOnTouchListener != null) {
            mColorSeekBarOnTouchListener = null;
        }
        if (mOnColorSeekBarChangeListener != null) {
            mOnColorSeekBarChangeListener = null;
        }
        mUtilImage.unbindDrawables(pickedColorView);
        pickedColorView = null;

        mUtilImage.unbindDrawables(doneTextView);
        doneTextView = null;

        mUtilImage.unbindDrawables(mRecentColorLayout);
        mRecentColorLayout = null;

        mUtilImage.unbindDrawables(pickerRound);
        pickerRound = null;

        mUtilImage.unbindDrawables(totalLayout);
        totalLayout = null;

        mUtilImage.unbindDrawables(mParentlayout);
        mParentlayout = null;

        if (mGradientView != null) {
            mGradientView.close();
            mGradientView = null;
        }

        if (mColorButtons != null) {
            for (int i = 0; i < mColorButtons.length; i++) {
                mUtilImage.unbindDrawables(mColorButtons[i]);
                mColorButtons[i] = null;
            }
            mColorButtons = null;
        }
        progressDrawable = null;

        mColorFocusedCursor = null;
        mColors = null;
        mHsv = null;
        mColorTableSet = null;

        mUtilLayout = null;
        mUtilText = null;
        mUtilImage = null;
        mResources = null;
    }

    /**
     * The soft keyboard is shown again only when show(View) found it visible, on the focused view
     * of the parent window or else on the parent itself; the layout listener is then removed and
     * close runs.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        Log.d(TAG, "dismiss");

        if (SDK_VERSION > Build.VERSION_CODES.LOLLIPOP) {
            try {
                if (mStateSoftInput && mParentView != null) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    View focusedView = mParentView.getRootView().findFocus();
                    imm.showSoftInput(focusedView != null ? focusedView : mParentView, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mParentView != null) {
            mParentView.removeOnLayoutChangeListener(mLayoutChangeListener);
            mParentView = null;
        }
        close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        close();
    }

    /**
     * Records whether the keyboard is up, marks the window with FLAG_ALT_FOCUSABLE_IM so it does
     * not bring up the soft keyboard, and moves the layout listener from any earlier parent to
     * this one so only one parent is watched.
     */
    public void show(View parentView) {
        if (SDK_VERSION > Build.VERSION_CODES.LOLLIPOP) {
            try {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                mStateSoftInput = imm.semIsInputMethodShown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        if (mParentView != null) {
            mParentView.removeOnLayoutChangeListener(mLayoutChangeListener);
        }
        mParentView = parentView;
        parentView.addOnLayoutChangeListener(mLayoutChangeListener);
        show();
    }

    /**
     * Reloads the stored list first so the merge in saveRecentColors starts from what is on disk
     * rather than the list in memory; newColor is stored as given, without forcing alpha.
     */
    protected void saveRecentColors(int newColor) {
        mColorTableSet = loadRecentColors();
        mCurrentColor = newColor;

        saveRecentColors();
    }

    public void setColorPickerGradientChangeListener(ColorPickerGradientChangedListener l) {
        mColorPickerGradientChangedListener = l;
    }

    /**
     * Focus is read before removeAllViews because the rebuild discards the old views; the saved
     * index is then applied to the new mColorButtons. setColorForGradient recomputes mHsv from
     * mCurrentColor, so the cursor and seek bar match the color kept before the rebuild.
     */
    public void setOrientationMode(int orientation) {
        Log.d(TAG, "setOrientationMode = " + orientation);
        mDisableOnLayoutChanged = true;
        mCurrentOrientation = orientation;

        boolean hasFocusOnDone = doneTextView.isFocused();
        int focusedRecentColorIndex = getFocusedRecentColorIndex();

        mParentlayout.removeAllViews();
        initView();
        setContentView(mParentlayout);
        setListener();

        setColorForGradient(mCurrentColor);

        if (hasFocusOnDone) {
            doneTextView.requestFocus();
        }
        if (!hasFocusOnDone && focusedRecentColorIndex != -1)   {
            mColorButtons[focusedRecentColorIndex].requestFocus();
        }
        mParentlayout.invalidate();
    }

    /**
     * Runs on each layout of the parent view and rebuilds as setOrientationMode does only when the
     * configuration orientation differs from mCurrentOrientation; it does nothing after close or
     * once setOrientationMode has taken over.
     */
    private final View.OnLayoutChangeListener mLayoutChangeListener =
            new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int gravity,
                                           int soft, int left, int bottom, int right,
                                           int oldLeft, int oldSoft, int oldRight) {
                    if (mColorGradationContext == null || mDisableOnLayoutChanged) {
                        return;
                    }

                    int orientation = mResources.getConfiguration().orientation;
                    if (orientation != mCurrentOrientation) {
                        mCurrentOrientation = orientation;
                        Log.d(TAG, "mLayoutChangeListener orientation changed to = " + mCurrentOrientation);
                        if (mParentlayout != null) {
                            boolean hasFocusOnDone = doneTextView.isFocused();
                            int focusedRecentColorIndex = getFocusedRecentColorIndex();

                            mParentlayout.removeAllViews();
                            initView();
                            setContentView(mParentlayout);
                            setListener();

                            setColorForGradient(mCurrentColor);

                            if (hasFocusOnDone) {
                                doneTextView.requestFocus();
                            }
                            if (!hasFocusOnDone && focusedRecentColorIndex != -1)   {
                                mColorButtons[focusedRecentColorIndex].requestFocus();
                            }
                        }
                    }
                }
            };

    /**
     * Replaced by a new instance on every initView call, so references to an older one are not
     * kept.
     */
    private GradientView mGradientView;

    /**
     * Stops the enclosing scroll views from intercepting; returning true for ACTION_DOWN consumes
     * the press before the SeekBar's own touch handling, while later actions return false and
     * reach the SeekBar.
     */
    private View.OnTouchListener mColorSeekBarOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean r = true;
            ViewParent viewParent = v.getParent();
            if (viewParent != null) {
                viewParent.requestDisallowInterceptTouchEvent(true);
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                r = true;
            } else {
                r = false;
            }
            return r;
        }
    };

    private SeekBar.OnSeekBarChangeListener mOnColorSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean changedByUser) {
            // Only user drags change the value; e.g. progress 128 sets mHsv[2] to about 0.502 and
            // recomputes mCurrentColor from hue, saturation and that value.
            if (changedByUser) {
                mHsv[2] = (float) progress / 255f;
                mCurrentColor = Color.HSVToColor(mHsv);
            }
            pickedColorView.setBackgroundColor(mCurrentColor);
            pickedColorView.invalidate();
        }
    };

    /**
     * Centers the focus ring on the focused button by copying its margins less
     * COLOR_FOCUS_WHEEL_THICKNESS, e.g. a top margin of 10 with thickness 3 gives 7; in RTL the
     * ring is placed by its right margin.
     */
    private View.OnFocusChangeListener mColorFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (mColorFocusedCursor == null) {
                return;
            }
            if (hasFocus) {
                RelativeLayout.LayoutParams colorLayoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                RelativeLayout.LayoutParams focusLayoutParams = (RelativeLayout.LayoutParams) mColorFocusedCursor.getLayoutParams();
                focusLayoutParams.topMargin = colorLayoutParams.topMargin - COLOR_FOCUS_WHEEL_THICKNESS;
                if (SDK_VERSION >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        && v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    mCurrenLayoutDirection = View.LAYOUT_DIRECTION_RTL;
                    focusLayoutParams.rightMargin = colorLayoutParams.rightMargin - COLOR_FOCUS_WHEEL_THICKNESS;
                    focusLayoutParams.leftMargin = 0;
                } else if (mCurrenLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    focusLayoutParams.rightMargin = ((RelativeLayout.LayoutParams) v.getLayoutParams()).leftMargin - COLOR_FOCUS_WHEEL_THICKNESS;
                    focusLayoutParams.leftMargin = 0;
                } else {
                    focusLayoutParams.leftMargin = ((RelativeLayout.LayoutParams) v.getLayoutParams()).leftMargin - COLOR_FOCUS_WHEEL_THICKNESS;
                    focusLayoutParams.rightMargin = 0;
                }
                mColorFocusedCursor.setLayoutParams(focusLayoutParams);
                mColorFocusedCursor.setVisibility(View.VISIBLE);
            } else {
                mColorFocusedCursor.setVisibility(View.GONE);
            }
        }
    };

    private View.OnClickListener mRecentColorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < RECENT_COLOR_BUTTON_MAX + 1; i++) {
                // Slots before RECENT_COLOR_BUTTON_MAX apply their stored color:
                // setColorForGradient moves the cursor and seek bar, then the swatch and
                // mCurrentColor are set, since the seek bar callback repaints from the previous
                // mCurrentColor.
                if (v.equals(mColorButtons[i])) {
                    if (i < RECENT_COLOR_BUTTON_MAX) {
                        setColorForGradient(mColorTableSet[i]);
                        pickedColorView.setBackgroundColor(mColorTableSet[i]);
                        mCurrentColor = mColorTableSet[i];
                        return;
                    } else if (mColorPickerGradientChangedListener != null) {
                        mColorPickerGradientChangedListener.onColorPickerSpuit();
                        return;
                    }
                }
            }
        }
    };

    /**
     * Reports the color before saving and dismissing; dismiss already ends in close, so the close
     * call after it returns early.
     */
    private View.OnClickListener mDoneButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mColorPickerGradientChangedListener != null) {
                mColorPickerGradientChangedListener.onColorChanged(mCurrentColor);
            }
            saveRecentColors();
            dismiss();
            close();
        }
    };

    /**
     * Notifies the listener to start the spuit, as the spuit slot of mRecentColorClickListener
     * does.
     */
    private View.OnClickListener mSpoidClick = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            if (mColorPickerGradientChangedListener != null) {
                mColorPickerGradientChangedListener.onColorPickerSpuit();
            }
        }
    };

    /**
     * onColorChanged receives mCurrentColor when Done is pressed; onColorPickerSpuit is called
     * when the spuit button is pressed.
     */
    public interface ColorPickerGradientChangedListener {

        void onColorChanged(int i);

        void onColorPickerSpuit();
    }

    /**
     * Paints the wheel and maps touch points to hue and saturation in the popup's mHsv; it reads
     * the popup's radii, so a rotation needs a new instance.
     */
    public static class GradientView extends View {

        final SpenColorGradationPopup popup;
        private int[] mHueColors;
        private Paint mBorderPaint;
        private Bitmap mCursorBitmap;
        private Paint mCursorPaint = new Paint();
        private Paint mHuePaint;
        private float mCurX;
        private float mCurY;
        private Paint mSaturationPaint;

        public GradientView(SpenColorGradationPopup colorPopup, Context context) {
            super(context);
            popup = colorPopup;
            mCursorPaint.setAntiAlias(true);
            mCursorPaint.setFilterBitmap(true);
            mCursorPaint.setDither(true);
            // The first and last stops are equal, so the sweep closes without a seam where it
            // wraps around.
            mHueColors = new int[]{-65536, -65281, -16776961, -16711681, -16711936, -256, -65536};
            SweepGradient gradient = new SweepGradient((float) popup.mRadius, (float) popup.mRadius, this.mHueColors, null);
            mHuePaint = new Paint(1);
            mHuePaint.setShader(gradient);
            mHuePaint.setStyle(Paint.Style.FILL);
            // The overlay spans ORBITAL_RADIUS and is clamped beyond it, matching the distance
            // that touch handling treats as full saturation.
            Shader radialGradient = new RadialGradient((float) popup.mRadius, (float) popup.mRadius, (float) popup.ORBITAL_RADIUS, -1, 0, Shader.TileMode.CLAMP);
            this.mSaturationPaint = new Paint(1);
            this.mSaturationPaint.setShader(radialGradient);

            mBorderPaint = new Paint();
            mBorderPaint.setColor(-7500403);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(1.0f);
            mBorderPaint.setAntiAlias(true);
            // The cursor bitmap is loaded at PORTRAIT_POINT_SIZE_DP, while onDraw offsets it by
            // half of PORTRAIT_POINT_SIZE to center it on the cursor point.
            mCursorBitmap = ((BitmapDrawable) popup.mUtilImage.setDrawableImg("color_picker_point_circle", SpenColorGradationPopup.PORTRAIT_POINT_SIZE_DP, SpenColorGradationPopup.PORTRAIT_POINT_SIZE_DP)).getBitmap();
            // The view is exactly the wheel diameter, so (mRadius, mRadius) is its center in local
            // coordinates.
            setLayoutParams(new RelativeLayout.LayoutParams(popup.mRadius * 2, popup.mRadius * 2));
        }

        /**
         * Called from the popup's close; recycles the cursor bitmap and drops the paints.
         */
        public void close() {
            mCursorPaint = null;
            mHueColors = null;
            popup.mUtilImage.unbindDrawables(this);
            mHuePaint = null;
            mSaturationPaint = null;
            mBorderPaint = null;
            if (mCursorBitmap != null) {
                mCursorBitmap.recycle();
                mCursorBitmap = null;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawCircle(popup.mRadius, popup.mRadius, popup.mRadius, mHuePaint);
            canvas.drawCircle(popup.mRadius, popup.mRadius, popup.ORBITAL_RADIUS, mSaturationPaint);
            // For example with a 24 px point and the cursor at (150, 150), the bitmap's top left
            // is drawn at (138, 138).
            canvas.drawBitmap(mCursorBitmap, mCurX - ((float) SpenColorGradationPopup.PORTRAIT_POINT_SIZE) / 2.0f, mCurY - ((float) SpenColorGradationPopup.PORTRAIT_POINT_SIZE) / 2.0f, mCursorPaint);
            canvas.drawCircle(popup.mRadius, popup.mRadius, popup.mRadius, mBorderPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // After close the popup's context is null; returning true still consumes the event
            // without touching freed state.
            if (popup.mColorGradationContext == null) {
                return true;
            }
            boolean isCursorMoved;
            boolean moveCursor;
            double ar;

            float distance = (float) Math.sqrt(Math.pow((double) (event.getX() - ((float) popup.mRadius)), 2.0d) + Math.pow((double) (event.getY() - ((float) popup.mRadius)), 2.0d));

            // A press inside the wheel resets brightness to full, so the picked color is shown at
            // full value.
            if (event.getAction() == MotionEvent.ACTION_DOWN && distance <= popup.mRadius) {
                popup.mColorSeekBar.setProgress(255);
                popup.mHsv[2] = 1.0f;
            }

            // A press outside the wheel is ignored.
            if (event.getAction() == MotionEvent.ACTION_DOWN && distance > popup.mRadius) {
                isCursorMoved = false;
            } else {
                isCursorMoved = true;
            }
            // Only a press outside the wheel is rejected; moves and releases are handled wherever
            // they land, so a drag that leaves the wheel keeps tracking along the orbit.
            if (isCursorMoved) {
                mCurX = event.getX();
                mCurY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                // Keeps the cursor on the orbit when the touch goes beyond it.
                if (distance > ((float) popup.ORBITAL_RADIUS)) {
                    // Scales the offset from center to length ORBITAL_RADIUS; with mRadius 150 and
                    // orbit 140, a touch at (450, 150) is 300 away and becomes (290, 150).
                    mCurX = ((float) popup.mRadius) + ((((float) popup.ORBITAL_RADIUS) * (event.getX() - ((float) popup.mRadius))) / distance);
                    mCurY = ((float) popup.mRadius) + ((((float) popup.ORBITAL_RADIUS) * (event.getY() - ((float) popup.mRadius))) / distance);
                }

                // The x term is reversed and y grows downward, so hue grows counterclockwise from
                // the right: a point straight above gives atan2 of minus half pi and hue 90, the
                // left gives 180; atan2 lies in minus pi to pi, so hue lies in 0 to 360.
                ar = Math.atan2((double) (mCurY - ((float) popup.mRadius)), (double) (((float) popup.mRadius) - mCurX));
                popup.mHsv[0] = (((float) ((180.0d * ar) / 3.141592653589793d)) + 180.0f);
                // Saturation is the raw touch distance over ORBITAL_RADIUS, e.g. 70 px on a 140 px
                // orbit gives 0.5.
                popup.mHsv[1] = (distance / ((float) popup.ORBITAL_RADIUS));
                popup.mCurrentColor = Color.HSVToColor(popup.mHsv);
                // The track end follows the picked color, so the seek bar shades from black to it.
                popup.mColors[1] = popup.mCurrentColor;

                // Same Jelly Bean split as setColorForGradient, since setColors is unavailable
                // before API 16.
                if (popup.SDK_VERSION < 16) {
                    popup.progressDrawable = popup.initProgressDrawable();
                    LayerDrawable mLayerDrawable = new LayerDrawable(new Drawable[]{popup.progressDrawable});
                    mLayerDrawable.setLayerInset(0, 0, 6, 0, 6);
                    popup.mColorSeekBar.setProgressDrawable(mLayerDrawable);
                } else {
                    popup.progressDrawable.mutate();
                    popup.progressDrawable.setColors(popup.mColors);
                    popup.mColorSeekBar.setProgressDrawable(popup.progressDrawable);
                }

                popup.pickedColorView.setBackgroundColor(popup.mCurrentColor);
                popup.pickedColorView.invalidate();

                // The click sound plays only on the initial press, not on each move.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    popup.pickerRound.playSoundEffect(0);
                }
                invalidate();
                moveCursor = true;
            } else {
                moveCursor = false;
            }
            return moveCursor;
        }

        /**
         * Inverts the touch mapping: distance is ORBITAL_RADIUS times saturation and the angle is
         * the hue, with y subtracted because screen y grows downward; hue 90 and saturation 1 with
         * mRadius 150 and orbit 140 give (150, 10). Coordinates are truncated to whole pixels.
         */
        protected void updateCursorPosition() {
            float ar = ((float) popup.ORBITAL_RADIUS) * popup.mHsv[1];
            double alpha = popup.mHsv[0] * 3.141592653589793d / 180.0d;
            mCurX = (int) (((double) popup.mRadius) + (((double) ar) * Math.cos(alpha)));
            mCurY = (int) (((double) popup.mRadius) - (((double) ar) * Math.sin(alpha)));
            invalidate();
        }
    }
}
