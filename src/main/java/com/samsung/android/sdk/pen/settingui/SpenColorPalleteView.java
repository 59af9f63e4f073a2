/*
 * Builds a two-page color palette widget from a pre-made layout whose child views are picked out
 * by position, with eight swatches per page loaded from resource arrays, plus a gradient-palette
 * button and a color-picker button. The previous and next arrows switch mCurrentTable between the
 * two pages, and setColorTable repaints the swatches for that page. Touch, key, focus and hover
 * listeners move two overlaid cursor views by copying margins. Touch and key input end in
 * performColorClick, which reports to OnColorChangedListener. The constructor must run initView,
 * setListener and setColor in that order, and close must be the last call.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;
import com.samsung.android.spen.R;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Locale;

/**
 * Expects the inflated layout's children in fixed slots: 0 is the previous-arrow group, 1 to 10
 * the color buttons, 11 the next-arrow group, 12 the selection cursor and 13 the focus cursor; any
 * other order breaks the getChildAt casts in initView.
 */
class SpenColorPalleteView extends RelativeLayout {
    /**
     * Same grey as BUTTON_COLOR_NORMAL but with alpha 0x4D; it tints an arrow while that arrow is
     * disabled, and the opaque value tints it while enabled.
     */
    private static final int BUTTON_COLOR_DIM = 0x4D888888;
    private static final int BUTTON_COLOR_NORMAL = 0xFF888888;

    /**
     * Ten buttons per page: indexes 0 to 7 are swatches, 8 is the gradient-palette button and 9 is
     * the color picker.
     */
    private static final int COLOR_BUTTON_MAX = 10;

    /**
     * Every loop over swatches reads indexes 0 to 7 with no length check, so each resource color
     * array and name array needs at least this many entries.
     */
    private static final int COLOR_ITEM_NUM_MAX = 8;

    private static final String COLOR_PALETTE_LAYOUT_VERSION = "setting_color_palette_layout_v41";

    /**
     * Near-white tint for the selection cursor; setColorSelected uses EXCEPT_COLOR_SELECTOR
     * instead only for item 7 of table 1.
     */
    private static final int COLOR_SELECTOR = 0xFFFAFAFA;
    private static final int COLOR_TABLE_NUM = 2;

    private static final int EXCEPT_COLOR_SELECTOR = 0xFF888888;
    /**
     * Keypad focus links use these IDs: previous is one below the base, next is the base, and the
     * ten color buttons take the ten IDs counting up from one above it.
     */
    private static final int IB_COLOR_BUTTON_ID = 12071002 + 1;
    private static final int IB_NEXT_COLOR_BUTTON_ID = 12071002;
    private static final int IB_PREVIOUS_COLOR_BUTTON_ID = 12071002 - 1;
    private static final String mColorFocusStringPath = "snote_color_focus";
    private static final String mColorGradientStringPath = "snote_color_gradient";
    private static final String mColorSelectedStringPath = "note_handwriting_setting_color_selected";
    private static final String mColorSpoidDimStringPath = "snote_color_spoid_dim_sdk4";
    private static final String mColorSpoidStringPath = "snote_color_spoid_sdk4";
    private static final String mNextStringPath = "snote_color_palette_arrow_next";
    private static final String mPreviousStringPath = "snote_color_palette_arrow_previous";

    private static final int SDK_VERSION = Build.VERSION.SDK_INT;
    Button mBackButton;
    ImageView mBackButtonImage;
    View mColorFocusedCursor;
    Button mNextButton;
    ImageView mNextButtonImage;
    /**
     * Read once, when the constructor creates SPenUtilImage.
     */
    private final String mCustom_imagepath;
    /**
     * Read from integer resources in the constructor and passed to setDrawableImg for both arrow
     * images.
     */
    private int NEXT_BUTTON_WIDTH;
    private int NEXT_BUTTON_HEIGHT;
    private Resources mResources;
    private RelativeLayout mTotalLayout;
    private SpenUtilLayout mUtilLayout;
    private RelativeLayout[] mColorButtons;
    private SPenUtilImage mUtilImage;
    private View mColorSelectedCursor;
    private OnColorChangedListener mColorChangedListener;
    private HashMap mColorDescriptionMap;
    /**
     * One row of color ints per page; setColor compares incoming colors against these values and
     * setColorTable paints them onto the swatches.
     */
    private int[][] mColorTableSet = null;
    private String[][] mColorTableSetStringName = null;
    /**
     * Accessibility text for all ten buttons of each page, index-aligned with the button array and
     * rebuilt by setColorContentDescritionTableSet.
     */
    protected String[][] mColorContentDescritionTableSet = null;
    /**
     * Page currently painted on the swatches, 0 or 1; the arrows and setColor change it.
     */
    int mCurrentTable = 0;

    /**
     * Page the selected color came from; when it differs from mCurrentTable, setColorTable hides
     * the selection cursor.
     */
    private int mSelectedTable = 0;
    /**
     * Button under the selection cursor; only setColorSelected writes it, and no caller shown
     * passes the picker index 9.
     */
    private int mSelectedItemIndex = 0;
    /**
     * Last color handed to the listener; clicks on buttons 8 and 9 leave it unchanged.
     */
    private int mCurrentColor = Color.BLACK;
    private String mCurrentColorDescrition = "";
    /**
     * Gates only the hover listener; the touch and focus listeners move the focus cursor
     * regardless of it.
     */
    boolean isTalkbackEnable = false;

    /**
     * Instance field initializers run before the constructor body, so the listener fields already
     * exist when setListener attaches them. setColor needs the tables and cursor that initView
     * builds.
     */
    public SpenColorPalleteView(Context context, String custompath, int color) {
        super(context);

        mResources = context.getResources();

        mCustom_imagepath = custompath;
        mUtilImage = new SPenUtilImage(context, mCustom_imagepath, 1.0f);
        mUtilLayout = new SpenUtilLayout(context);

        NEXT_BUTTON_WIDTH = mResources.getInteger(R.integer.color_pallete_next_image_width);
        NEXT_BUTTON_HEIGHT = mResources.getInteger(R.integer.color_pallete_next_image_height);

        initView();
        setListener();
        setColor(color);
    }

    public void setMontblancColorPalette(boolean isMontblanc) {
    }

    private void initColorTable() {
        int[] countArray;

        countArray = new int[] {
                COLOR_TABLE_NUM, COLOR_ITEM_NUM_MAX
        };
        // Array.newInstance makes a 2 by 8 array, but the loop below replaces each row with the
        // resource array, so row lengths come from the resources rather than from these counts.
        mColorTableSet = (int[][]) Array.newInstance(int.class, countArray);

        for (int i = 0; i < mColorTableSet.length; i++) {
            if (i == 0) {
                mColorTableSet[0] = mResources.getIntArray(R.array.spen_setting_v42_color_table_1);
            } else {
                mColorTableSet[1] = mResources.getIntArray(R.array.spen_setting_v42_color_table_2);
            }
        }

        countArray = new int[] {
                COLOR_TABLE_NUM, COLOR_BUTTON_MAX
        };
        mColorTableSetStringName = (String[][]) Array.newInstance(String.class, countArray);

        countArray = new int[] {
                COLOR_TABLE_NUM, COLOR_BUTTON_MAX
        };
        // Rows stay ten long and full of nulls until setColorContentDescritionTableSet fills them.
        mColorContentDescritionTableSet = (String[][]) Array.newInstance(String.class, countArray);

        for (int i = 0; i < mColorTableSetStringName.length; i++) {
            if (i == 0) {
                mColorTableSetStringName[0] = mResources.getStringArray(R.array.spen_setting_v42_color_table_string_1);
            } else {
                mColorTableSetStringName[1] = mResources.getStringArray(R.array.spen_setting_v42_color_table_string_2);
            }
        }

        // Keys are the raw resource color values. If a color appears on both pages, the page 1
        // name is put later and overwrites the page 0 name.
        mColorDescriptionMap = new HashMap();
        for (int i = 0; i < COLOR_TABLE_NUM; i++) {
            for (int j = 0; j < COLOR_ITEM_NUM_MAX; j++) {
                mColorDescriptionMap.put(mColorTableSet[i][j], mColorTableSetStringName[i][j]);
            }
        }

        // This runs during construction, while the description table still holds nulls, so the
        // buttons get null descriptions until setColor at the end of the constructor rebuilds
        // them.
        setColorTable();
    }

    /**
     * mColorSelectedCursor and the swatch backgrounds must be assigned before initColorTable at
     * the end, because its setColorTable call reads the cursor and casts each swatch background.
     */
    private void initView() {
        final int pickerIndex = 9;
        int[][] states;
        int[] colors;

        mTotalLayout = (RelativeLayout) mUtilLayout.getLayout(COLOR_PALETTE_LAYOUT_VERSION);

        mTotalLayout.setBackgroundColor(0);
        // Forcing LTR on this view keeps children that inherit their direction in left-to-right
        // order under RTL locales, so previous stays left and next stays right.
        if (SDK_VERSION >= 17) {
            this.setLayoutDirection(RelativeLayout.LAYOUT_DIRECTION_LTR);
        }

        mColorButtons = new RelativeLayout[COLOR_BUTTON_MAX];
        // A transparent oval that sits behind both arrow groups on Lollipop and later.
        ShapeDrawable mOvalDrawable = new ShapeDrawable(new OvalShape());
        mOvalDrawable.getPaint().setColor(Color.TRANSPARENT);

        RelativeLayout preButtonLayout = (RelativeLayout) mTotalLayout.getChildAt(0);
        mBackButtonImage = (ImageView) preButtonLayout.getChildAt(0);
        mBackButton = (Button) preButtonLayout.getChildAt(1);
        // The palette opens on page 0, so previous starts disabled and dimmed; setColor corrects
        // both arrows once it knows the page.
        mBackButton.setEnabled(false);

        mBackButtonImage.setImageDrawable(mUtilImage.setDrawableImg(mPreviousStringPath, NEXT_BUTTON_WIDTH,
                NEXT_BUTTON_HEIGHT));
        if (SDK_VERSION >= Build.VERSION_CODES.LOLLIPOP) {
            // A ripple in black with alpha 41 and no content or mask layer, giving press feedback
            // only.
            mBackButton.setBackground(
                    new RippleDrawable(mUtilImage.getColorStateList(Color.argb(41, 0, 0, 0)), null, null));
            preButtonLayout.setBackground(mOvalDrawable);
        }
        mBackButtonImage.setColorFilter(BUTTON_COLOR_DIM, PorterDuff.Mode.SRC_ATOP);
        // The configuration locale decides the word order. The Japanese and pt-BR overrides below
        // test Locale.getDefault() instead and, because they run later, replace whatever text was
        // set here.
        Locale locale = this.getResources().getConfiguration().locale;
        // Above SDK 17 an RTL locale gets the three words reversed, color set, color, previous,
        // instead of previous, color, color set; at 17 and below the LTR order is used.
        if (SDK_VERSION > 17) {
            if (TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL) {
                mBackButton.setContentDescription(mResources.getString(R.string.pen_string_color_set) + " "
                        + mResources.getString(R.string.pen_string_color) + " "
                        + mResources.getString(R.string.pen_string_previous));
            } else {
                mBackButton.setContentDescription(mResources.getString(R.string.pen_string_previous) + " "
                        + mResources.getString(R.string.pen_string_color) + " "
                        + mResources.getString(R.string.pen_string_color_set));
            }
        } else {
            mBackButton.setContentDescription(mResources.getString(R.string.pen_string_previous) + " "
                    + mResources.getString(R.string.pen_string_color) + " "
                    + mResources.getString(R.string.pen_string_color_set));
        }
        if (Locale.getDefault().getLanguage().equals("ja")) {
            mBackButton.setContentDescription(mResources.getString(R.string.pen_string_back));
        }

        // For pt-BR the joiner " de " is a literal, not a resource string, giving palette + " de "
        // + color + previous.
        Locale localeBrazil = new Locale("pt", "BR");
        if (Locale.getDefault().equals(localeBrazil)) {
            mBackButton.setContentDescription(mResources.getString(R.string.pen_string_palette) + " de "
                    + mResources.getString(R.string.pen_string_color)
                    + " "
                    + mResources.getString(R.string.pen_string_previous));
        }

        mBackButton.setId(IB_PREVIOUS_COLOR_BUTTON_ID);
        mBackButton.setNextFocusRightId(IB_COLOR_BUTTON_ID);

        // Child 11 of the root layout holds the next arrow's image at index 0 and its button at
        // index 1, the same structure as the previous group.
        RelativeLayout nextButtonLayout = (RelativeLayout) mTotalLayout.getChildAt(11);
        mNextButtonImage = (ImageView) nextButtonLayout.getChildAt(0);
        mNextButton = (Button) nextButtonLayout.getChildAt(1);

        mNextButtonImage.setImageDrawable(mUtilImage.setDrawableImg(mNextStringPath, NEXT_BUTTON_WIDTH,
                NEXT_BUTTON_HEIGHT));
        if (SDK_VERSION >= Build.VERSION_CODES.LOLLIPOP) {
            mNextButton.setBackground(
                    new RippleDrawable(mUtilImage.getColorStateList(Color.argb(41, 0, 0, 0)), null, null));
            nextButtonLayout.setBackground(mOvalDrawable);
        }
        // The next arrow starts with the opaque grey, so it looks enabled until setColor or the
        // back arrow changes it.
        mNextButtonImage.setColorFilter(EXCEPT_COLOR_SELECTOR, PorterDuff.Mode.SRC_ATOP);
        if (SDK_VERSION > 17) {
            if (TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL) {
                mNextButton.setContentDescription(mResources.getString(R.string.pen_string_color_set) + " "
                        + mResources.getString(R.string.pen_string_color) + " "
                        + mResources.getString(R.string.pen_string_next));
            } else {
                mNextButton.setContentDescription(mResources.getString(R.string.pen_string_next) + " "
                        + mResources.getString(R.string.pen_string_color) + " "
                        + mResources.getString(R.string.pen_string_color_set));
            }
        } else {
            mNextButton.setContentDescription(mResources.getString(R.string.pen_string_next) + " "
                    + mResources.getString(R.string.pen_string_color) + " "
                    + mResources.getString(R.string.pen_string_color_set));
        }
        if (Locale.getDefault().getLanguage().equals("ja")) {
            mNextButton.setContentDescription(mResources.getString(R.string.pen_string_next));
        }
        if (Locale.getDefault().equals(localeBrazil)) {
            mNextButton.setContentDescription(mResources.getString(R.string.pen_string_next) + " "
                    + mResources.getString(R.string.pen_string_palette)
                    + " de "
                    + mResources.getString(R.string.pen_string_color));
        }
        mNextButton.setId(IB_NEXT_COLOR_BUTTON_ID);
        // IB_COLOR_BUTTON_ID + 4 is the fifth color button, the right end of the top row, so
        // moving left from next lands there.
        mNextButton.setNextFocusLeftId(IB_COLOR_BUTTON_ID + 4);

        // Both cursors are children of mTotalLayout, like the color buttons, so copying a button's
        // margins places a cursor at that button's spot.
        mColorSelectedCursor = mTotalLayout.getChildAt(12);
        mUtilImage.setSprViewBackground(mColorSelectedCursor, mColorSelectedStringPath);

        mColorFocusedCursor = mTotalLayout.getChildAt(13);
        mUtilImage.setSprViewBackground(mColorFocusedCursor, mColorFocusStringPath);

        // The focus links treat the buttons as two rows of five. Buttons 0 and 5 lead left to
        // previous, 4 and 9 lead right to next, and rows link vertically by plus or minus five.
        // For example, button 7 gets left 6, right 8, up 2 and no down link.
        for (int i = 0; i < COLOR_BUTTON_MAX; i++) {
            mColorButtons[i] = (RelativeLayout) mTotalLayout.getChildAt(1 + i);
            mColorButtons[i].setId(IB_COLOR_BUTTON_ID + i);
            if (i == 0 || i == 5) {
                mColorButtons[i].setNextFocusLeftId(IB_PREVIOUS_COLOR_BUTTON_ID);
                mColorButtons[i].setNextFocusRightId(IB_COLOR_BUTTON_ID + i + 1);
            } else if (i == 4 || i == 9) {
                mColorButtons[i].setNextFocusLeftId(IB_COLOR_BUTTON_ID + i - 1);
                mColorButtons[i].setNextFocusRightId(IB_NEXT_COLOR_BUTTON_ID);
            } else {
                mColorButtons[i].setNextFocusLeftId(IB_COLOR_BUTTON_ID + i - 1);
                mColorButtons[i].setNextFocusRightId(IB_COLOR_BUTTON_ID + i + 1);
            }
            if (i < 5) {
                mColorButtons[i].setNextFocusDownId(IB_COLOR_BUTTON_ID + i + 5);
            } else {
                mColorButtons[i].setNextFocusUpId(IB_COLOR_BUTTON_ID + i - 5);
            }

            // On Lollipop and later each button's child 0 gets a ripple whose content layer is its
            // image; setColorTable later reads layer 0 of this ripple as the swatch shape.
            if (SDK_VERSION >= Build.VERSION_CODES.LOLLIPOP) {
                // Button 8 shows the gradient image; setColorTable loops only over 0 to 7, so this
                // image is never recolored.
                if (i == 8) {
                    mColorButtons[i].getChildAt(0).setBackground(new RippleDrawable(
                            mUtilImage.getColorStateList(Color.argb(41, 0, 0, 0)),
                            mUtilImage.setDrawableImg(mColorGradientStringPath), null));
                } else if (i == pickerIndex) {
                    // ColorStateList takes the first row that matches. A pressed state gets the
                    // translucent black, and any other state, focused or not, falls to a
                    // transparent row.
                    states = new int[][] {
                            {android.R.attr.state_pressed},
                            {android.R.attr.state_focused},
                            {-android.R.attr.state_pressed},
                            {-android.R.attr.state_focused},
                    };
                    colors = new int[] {
                            Color.argb(41, 0, 0, 0), Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT
                    };

                    mColorButtons[i].getChildAt(0).setBackground(new RippleDrawable(new ColorStateList(states, colors),
                            mUtilImage.getSprDrawable(mColorSpoidStringPath), null));
                    // The picker's child 1 is an ImageView that also gets the picker image.
                    mUtilImage.setSprImageViewDrawable((ImageView) mColorButtons[i].getChildAt(1),
                            mColorSpoidStringPath);
                } else {
                    mColorButtons[i].getChildAt(0).setBackground(new RippleDrawable(
                            mUtilImage.getColorStateList(Color.argb(41, 0, 0, 0)),
                            mUtilImage.setDrawableImg("color_circle_shape"), null));
                }
            } else {
                // Below Lollipop the image is the background itself, with no ripple, which is why
                // setColorTable casts the background directly there.
                if (i == 8) {
                    mUtilImage.setViewBackground(mColorButtons[i].getChildAt(0),
                            mUtilImage.setDrawableImg(mColorGradientStringPath));
                } else if (i == pickerIndex) {
                    mUtilImage.setSprViewBackground(mColorButtons[i].getChildAt(0), mColorSpoidStringPath);
                    mUtilImage.setSprImageViewDrawable((ImageView) mColorButtons[i].getChildAt(1),
                            mColorSpoidStringPath);
                } else {
                    mUtilImage.setViewBackground(mColorButtons[i].getChildAt(0),
                            mUtilImage.setDrawableImg("color_circle_shape"));

                }
            }
        }
        // Needs mColorButtons and mColorSelectedCursor, which are both assigned above.
        initColorTable();

        addView(mTotalLayout);
    }

    /**
     * Finds which of the ten buttons v is and acts on it. If v matches none of them, only the
     * click sound and the description rebuild happen.
     */
    final void performColorClick(View v) {
        final int pickerIndex = 9;
        v.playSoundEffect(SoundEffectConstants.CLICK);
        for (int i = 0; i < mColorButtons.length; i++) {
            if (v.equals(mColorButtons[i])) {
                // Choosing the picker leaves the selection cursor where it was.
                if (i != pickerIndex) {
                    setColorSelected(i);
                }
                // For buttons 8 and 9 the color and description keep their previous values, so the
                // listener gets the earlier color together with position 8 or 9.
                if (i < COLOR_ITEM_NUM_MAX) {
                    // Recording the page lets setColorTable hide the cursor after the user pages
                    // away from this choice.
                    mSelectedTable = mCurrentTable;
                    mCurrentColor = mColorTableSet[mCurrentTable][i];
                    if (mColorTableSetStringName != null) {
                        mCurrentColorDescrition = mColorTableSetStringName[mCurrentTable][i];
                    }
                }
                if (mColorChangedListener != null) {
                    mColorChangedListener.colorChanged(mCurrentColor, i, mCurrentColorDescrition);
                }
                break;
            }
        }
        // The rebuild moves the "selected" suffix to the newly chosen index.
        this.setColorContentDescritionTableSet();
    }

    /**
     * Rebuilds the text of every button on both pages, then applies the row of the displayed page.
     * A swatch gets its color name plus either the selected word or the tap-to-apply text, while
     * buttons 8 and 9 get fixed texts.
     */
    private void setColorContentDescritionTableSet() {
        String colorTapBtn;
        String selectedBtn;
        String buttonStr;
        if (mColorContentDescritionTableSet != null && mColorTableSetStringName != null) {
            colorTapBtn = mResources.getString(R.string.pen_string_color_tap_to_apply);
            selectedBtn = mResources.getString(R.string.pen_string_selected);
            buttonStr = mResources.getString(R.string.pen_string_button);

            // Periods are stripped so the text reads as one phrase after a name, such as a color
            // name + " " + the tap text.
            colorTapBtn = colorTapBtn.replace(".", "");

            for (int i = 0; i < mColorContentDescritionTableSet.length; i++) {
                for (int j = 0; j < COLOR_BUTTON_MAX; j++) {
                    if (j == 8) {
                        mColorContentDescritionTableSet[i][j] = mResources.getString(R.string.pen_string_color_palette)
                                + " " + colorTapBtn;
                    } else if (j == 9) {
                        mColorContentDescritionTableSet[i][j] = mResources
                                .getString(R.string.pen_string_color_picker_tts) + "," + buttonStr;
                    } else {
                        // The test uses mCurrentTable, so the selected suffix goes to
                        // mSelectedItemIndex on whichever page is displayed when this runs.
                        if (i == mCurrentTable && j == mSelectedItemIndex) {
                            mColorContentDescritionTableSet[i][j] = mColorTableSetStringName[i][j] + " " + selectedBtn;
                        } else {
                            mColorContentDescritionTableSet[i][j] = mColorTableSetStringName[i][j] + " " + colorTapBtn;
                        }
                    }
                }
            }
            for (int i = 0; i < COLOR_BUTTON_MAX; i++) {
                mColorButtons[i].setContentDescription(mColorContentDescritionTableSet[mCurrentTable][i]);
            }
        }
    }

    /**
     * Moves the selection cursor over the button at position, which must be 0 to 9, by copying
     * that button's left and top margins.
     */
    private void setColorSelected(int position) {
        mSelectedItemIndex = position;

        // Only item 7 of page 1 gets the grey tint; every other slot gets the near-white tint.
        if (mCurrentTable == 1 && position == 7) {
            mColorSelectedCursor.getBackground().setColorFilter(EXCEPT_COLOR_SELECTOR, PorterDuff.Mode.SRC_ATOP);
        } else {
            mColorSelectedCursor.getBackground().setColorFilter(COLOR_SELECTOR, PorterDuff.Mode.SRC_ATOP);
        }

        LayoutParams srcParam = (LayoutParams) mColorButtons[position].getLayoutParams();
        LayoutParams destParam = (LayoutParams) mColorSelectedCursor.getLayoutParams();

        // The cursor's own params object is changed in place; the setLayoutParams call below is
        // what makes layout pick up the new margins.
        destParam.leftMargin = srcParam.leftMargin;
        destParam.topMargin = srcParam.topMargin;
        mColorSelectedCursor.setVisibility(View.VISIBLE);

        mColorSelectedCursor.setLayoutParams(destParam);
    }

    final void setColorTable() {
        // The cursor hides only for a swatch selection (index below 8) from the other page; a
        // selection on button 8 stays visible on both pages. For example, with item 3 of page 0
        // selected, showing page 1 hides the cursor and paging back shows it again.
        if (mSelectedItemIndex < COLOR_ITEM_NUM_MAX && mSelectedTable != mCurrentTable) {
            mColorSelectedCursor.setVisibility(View.GONE);
        } else {
            mColorSelectedCursor.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < COLOR_ITEM_NUM_MAX; i++) {
            GradientDrawable bgShape;
            // For SDK 21 and up the swatch background is the RippleDrawable set in initView, and
            // its layer 0 must be a GradientDrawable. On older SDKs the background itself must be
            // one. Any other drawable here throws ClassCastException.
            if (SDK_VERSION >= 21) {
                bgShape = (GradientDrawable) ((RippleDrawable) mColorButtons[i].getChildAt(0).getBackground())
                        .getDrawable(0);

            } else {
                bgShape = (GradientDrawable) mColorButtons[i].getChildAt(0).getBackground();
            }
            bgShape.setColor(mColorTableSet[mCurrentTable][i]);
        }

        // Applies the stored descriptions without rebuilding them, so they reflect the last call
        // to setColorContentDescritionTableSet.
        for (int i = 0; i < COLOR_BUTTON_MAX; i++) {
            mColorButtons[i].setContentDescription(mColorContentDescritionTableSet[mCurrentTable][i]);
        }
    }

    /**
     * Color buttons get no OnClickListener; a pick comes only through the touch listener's release
     * or the key listener.
     */
    private void setListener() {
        if (mNextButton != null) {
            mNextButton.setOnClickListener(mNextPalletButtonClickListenter);
        }

        if (mBackButton != null) {
            mBackButton.setOnClickListener(mBackPalletButtonClickListenter);
        }

        for (int i = 0; i < COLOR_BUTTON_MAX; i++) {
            if (mColorButtons[i] != null) {
                mColorButtons[i].setOnKeyListener(mColorKeyListener);
                mColorButtons[i].setOnTouchListener(mColorTouchListener);
                mColorButtons[i].setOnFocusChangeListener(mColorFocusChangeListener);
                mColorButtons[i].setOnHoverListener(mColorButtonHoverListener);
            }
        }
    }

    /**
     * The mUtilImage check makes a second call do nothing. setColor, setColorPickerEnable and the
     * input listeners read the cleared fields, so none of them may run after this.
     */
    protected void close() {
        if (mUtilImage != null) {
            mColorTableSet = null;
            mColorTableSetStringName = null;
            mColorContentDescritionTableSet = null;
            mColorButtons = null;
            mUtilLayout = null;
            mColorChangedListener = null;

            mUtilImage.unbindDrawables(this);
            mUtilImage = null;
            mResources = null;
        }
    }

    /**
     * The lookup uses the exact int, without the alpha forcing in setColor, so only a resource
     * value finds a name; any other color gives null.
     */
    public String getColorDescription(int color) {
        return (String) mColorDescriptionMap.get(color);
    }

    public void setColor(int color) {


        int selectedItem = -1;
        // Forcing full alpha means 0x00FF0000 and 0x80FF0000 both become 0xFFFF0000, so a table
        // entry with alpha below 0xFF can never match.
        mCurrentColor = color | 0xFF000000;

        // The break leaves only the inner loop, so the scan goes on through page 1, and a color
        // present on both pages ends up on page 1.
        for (int i = 0; i < COLOR_TABLE_NUM; i++) {
            for (int j = 0; j < COLOR_ITEM_NUM_MAX; j++) {
                if (mCurrentColor == mColorTableSet[i][j]) {
                    mCurrentTable = i;
                    selectedItem = j;
                    break;
                }
            }
        }
        // When the color is on neither page, the cursor goes to button 8, while the page, the
        // arrows and the swatch colors stay as they were.
        if (selectedItem == -1) {
            setColorSelected(COLOR_ITEM_NUM_MAX);
        } else {
            if (mCurrentTable == 0) {
                mBackButton.setEnabled(false);
                mBackButtonImage.setColorFilter(BUTTON_COLOR_DIM, PorterDuff.Mode.SRC_ATOP);
            } else {
                mBackButton.setEnabled(true);
                mBackButtonImage.setColorFilter(BUTTON_COLOR_NORMAL, PorterDuff.Mode.SRC_ATOP);
            }
            if (mCurrentTable == (COLOR_TABLE_NUM - 1)) {
                mNextButton.setEnabled(false);
                mNextButtonImage.setColorFilter(BUTTON_COLOR_DIM, PorterDuff.Mode.SRC_ATOP);
            } else {
                mNextButton.setEnabled(true);
                mNextButtonImage.setColorFilter(BUTTON_COLOR_NORMAL, PorterDuff.Mode.SRC_ATOP);
            }
            // mSelectedTable must be set before setColorTable, which compares it with
            // mCurrentTable to decide whether the cursor stays visible.
            setColorSelected(selectedItem);
            mSelectedTable = mCurrentTable;
            setColorTable();
        }

        // This runs on both branches, so the descriptions always follow the new selection.
        setColorContentDescritionTableSet();
    }

    public void setColorChangeListener(OnColorChangedListener listener) {
        mColorChangedListener = listener;
    }

    protected void setColorFocusOnTalkback(boolean set) {
        isTalkbackEnable = set;
    }

    /**
     * Swaps button 9's background between the normal and dim picker images, replacing the ripple
     * initView set on Lollipop and later. A disabled view does not pass events to its
     * OnTouchListener or OnKeyListener, so the picker can't be chosen while disabled.
     */
    public void setColorPickerEnable(boolean enable) {
        if (enable) {
            mUtilImage.setSprViewBackground(mColorButtons[9].getChildAt(0), mColorSpoidStringPath);
            mColorButtons[9].setEnabled(true);
        } else {
            mUtilImage.setSprViewBackground(mColorButtons[9].getChildAt(0), mColorSpoidDimStringPath);
            mColorButtons[9].setEnabled(false);
        }
    }

    /**
     * While TalkBack mode is on, hovering over a button shows the focus cursor on it, and leaving
     * hides the cursor.
     */
    private final OnHoverListener mColorButtonHoverListener = new OnHoverListener() {
        @Override
        public boolean onHover(View v, MotionEvent event) {
            if (isTalkbackEnable && mColorFocusedCursor != null) {
                if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                    LayoutParams srcParam = (LayoutParams) v.getLayoutParams();
                    LayoutParams destParam = (LayoutParams) mColorFocusedCursor.getLayoutParams();

                    destParam.leftMargin = srcParam.leftMargin;
                    destParam.topMargin = srcParam.topMargin;
                    mColorFocusedCursor.setVisibility(View.VISIBLE);

                    mColorFocusedCursor.setLayoutParams(destParam);
                } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                    mColorFocusedCursor.setVisibility(View.GONE);
                }
            }
            // Returning false leaves the hover event for the view's default handling.
            return false;
        }
    };

    private final OnKeyListener mColorKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down events are handled; key-up always returns false.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        performColorClick(v);
                        break;
                    default:
                        // Other keys return false, so arrow keys still move focus along the
                        // next-focus IDs set in initView.
                        return false;
                }
                return true;
            }
            return false;
        }
    };

    private final OnTouchListener mColorTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A press shows the focus cursor over the pressed button.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                LayoutParams srcParam = (LayoutParams) v.getLayoutParams();
                LayoutParams destParam = (LayoutParams) mColorFocusedCursor.getLayoutParams();

                destParam.leftMargin = srcParam.leftMargin;
                destParam.topMargin = srcParam.topMargin;
                mColorFocusedCursor.setVisibility(View.VISIBLE);

                mColorFocusedCursor.setLayoutParams(destParam);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // This bounds check includes the edges. With a width of 100, a move to x = 100
                // keeps the cursor, while 100.5 hides it. Once hidden, the cursor stays hidden for
                // the rest of the gesture even if the finger comes back.
                if (event.getX() < 0 || event.getX() > v.getWidth() || event.getY() < 0
                        || event.getY() > v.getHeight()) {
                    mColorFocusedCursor.setVisibility(View.GONE);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                mColorFocusedCursor.setVisibility(View.GONE);
                // The bounds check is strict on both ends, so a release exactly on an edge pixel
                // does not select. A cancel only hides the cursor and never selects.
                if (event.getAction() == MotionEvent.ACTION_UP
                        && event.getX() > 0 && event.getX() < v.getWidth() && event.getY() > 0
                        && event.getY() < v.getHeight()) {
                    performColorClick(v);
                }
            }
            // Every touch event is consumed, so this listener owns the whole gesture on a color
            // button.
            return true;
        }
    };

    private final OnFocusChangeListener mColorFocusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus shows the focus cursor on the focused button, and losing it hides the
            // cursor.
            if (mColorFocusedCursor != null) {
                if (hasFocus) {
                    LayoutParams srcParam = (LayoutParams) v.getLayoutParams();
                    LayoutParams destParam = (LayoutParams) mColorFocusedCursor.getLayoutParams();

                    destParam.leftMargin = srcParam.leftMargin;
                    destParam.topMargin = srcParam.topMargin;
                    mColorFocusedCursor.setVisibility(View.VISIBLE);

                    mColorFocusedCursor.setLayoutParams(destParam);
                } else {
                    mColorFocusedCursor.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Acts only from page 0. With two pages both conditions below hold there, so one click enables
     * previous, disables next and shows page 1. The selection is left alone, and setColorTable
     * decides whether the cursor shows.
     */
    private final OnClickListener mNextPalletButtonClickListenter = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCurrentTable < COLOR_TABLE_NUM - 1) {
                if (mCurrentTable == 0) {
                    mBackButton.setEnabled(true);
                    mBackButtonImage.setColorFilter(BUTTON_COLOR_NORMAL, PorterDuff.Mode.SRC_ATOP);
                }
                // COLOR_TABLE_NUM - 1 - 1 is the page just before the last, the only one from
                // which this step lands on the last page.
                if (mCurrentTable == COLOR_TABLE_NUM - 1 - 1) {
                    mNextButton.setEnabled(false);
                    mNextButtonImage.setColorFilter(BUTTON_COLOR_DIM, PorterDuff.Mode.SRC_ATOP);
                }
                mCurrentTable++;
                setColorTable();
            }
        }
    };

    /**
     * Mirror of the next arrow: it acts only from page 1, enables next, disables previous and
     * shows page 0.
     */
    private final OnClickListener mBackPalletButtonClickListenter = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCurrentTable > 0) {
                if (mCurrentTable == 1) {
                    mNextButton.setEnabled(true);
                    mNextButtonImage.setColorFilter(BUTTON_COLOR_NORMAL, PorterDuff.Mode.SRC_ATOP);
                }
                if (mCurrentTable == 1) {
                    mBackButton.setEnabled(false);
                    mBackButtonImage.setColorFilter(BUTTON_COLOR_DIM, PorterDuff.Mode.SRC_ATOP);
                }
                mCurrentTable--;
                setColorTable();
            }
        }
    };

    /**
     * color is mCurrentColor, with full alpha after any setColor call, and position is the button
     * index 0 to 9. For positions 8 and 9, color and description are those of the earlier choice.
     */
    interface OnColorChangedListener {
        public abstract void colorChanged(int color, int position, String colorDescription);
    }
}
