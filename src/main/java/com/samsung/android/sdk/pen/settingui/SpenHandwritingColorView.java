/*
 * Shows a palette of handwriting pen colors as ten circular buttons inflated from a layout, and
 * reports the chosen color to one listener. Nine buttons are painted from a color table resource
 * and the tenth is a custom button. The constructor builds the views and the focus graph, paints
 * the circles, attaches listeners and then applies the starting color through setColor, in that
 * order because setColor reads the table and the selection cursor set up before it. Touch, Enter
 * and center keys all lead to performColorClick, which moves the selection cursor, updates the
 * current color and rebuilds each button's spoken description. A second cursor view follows focus,
 * touch and, with TalkBack, hover.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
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

import java.util.HashMap;
import java.util.Locale;

class SpenHandwritingColorView extends RelativeLayout {
    private static final String COLOR_PALETTE_LAYOUT_VERSION = "setting_handwriting_color_selection_view";
    private static final String mPreviousStringPath = "snote_color_palette_arrow_previous";
    private static final String mNextStringPath = "snote_color_palette_arrow_next";
    private static final String mColorSpoidStringPath = "snote_color_spoid_sdk4";
    private static final String mColorSpoidDimStringPath = "snote_color_spoid_dim_sdk4";
    private static final String mColorGradientStringPath = "note_handwriting_setting_color_selected_custmize";

    /**
     * With one table, both arrow click handlers find their bounds check false, so paging never
     * changes the shown colors.
     */
    private static final int COLOR_TABLE_NUM = 1;
    private static final int COLOR_ITEM_NUM_MAX = 9;
    /**
     * Ten buttons: indexes 0..8 take table colors, and index 9 is the custom button, which carries
     * the gradient or picker image and never receives a table color.
     */
    private static final int COLOR_BUTTON_MAX = COLOR_ITEM_NUM_MAX + 1;
    /**
     * Fixed view IDs let the focus graph in initView refer to buttons by number; color button i
     * gets IB_COLOR_BUTTON_ID + i.
     */
    private static final int IB_PREVIOUS_COLOR_BUTTON_ID = 12071001;
    private static final int IB_NEXT_COLOR_BUTTON_ID = 12071002;
    private static final int IB_COLOR_BUTTON_ID = 12071003;
    /**
     * The arrow image tint is full-alpha gray when the arrow is usable and about 30% alpha (0x4d)
     * when it is disabled.
     */
    private static final int BUTTON_COLOR_NORMAL = 0xff888888;
    private static final int BUTTON_COLOR_DIM = 0x4d888888;
    private static final int COLOR_SELECTOR = 0xfffafafa;
    /**
     * Holds the same value as COLOR_SELECTOR, so the index-2 case in setColor tints the cursor
     * exactly like every other item.
     */
    private static final int EXCEPT_COLOR_SELECTOR = 0xfffafafa;


    private Resources mResources;
    private SPenUtilImage mUtilImage;
    private SpenUtilLayout mUtilLayout;

    private final String mCustom_imagepath;
    /**
     * Read once from an integer resource and used as both width and height of each arrow image.
     */
    private int ARROW_SIZE;

    private int[][] mColorTableSet = null;
    private String[][] mColorTableSetStringName = null;
    /**
     * Has one row of ten spoken descriptions per table; the strings stay null until
     * setColorContentDescritionTableSet fills them.
     */
    protected String[][] mColorContentDescritionTableSet = null;

    /**
     * mCurrentTable is the table on screen, and mSelectedTable is the table the chosen color came
     * from; setColorTable compares the two to decide whether the cursor is shown.
     */
    int mCurrentTable = 0;
    private int mSelectedTable = 0;
    /**
     * Ranges over 0..9, where 9 means the custom button is selected.
     */
    private int mSelectedItemIndex = 0;

    /**
     * Kept opaque by setColor; a click on the custom button leaves it unchanged.
     */
    private int mCurrentColor = Color.BLACK;
    private String mCurrentColorDescrition = "";

    private RelativeLayout[] mColorButtons;
    private RelativeLayout mTotalLayout;
    Button mBackButton;
    Button mNextButton;
    ImageView mBackButtonImage;
    ImageView mNextButtonImage;

    /**
     * Maps each boxed table color to its name, built in initColorTable and read by
     * getColorDescription.
     */
    private HashMap mColorDescriptionMap;

    private OnColorChangedListener mColorChangedListener;

    /**
     * The selected cursor marks the chosen color, while the focused cursor follows keyboard focus,
     * touch and TalkBack hover; both are placed by copying a button's margins.
     */
    private ImageView mColorSelectedCursor;
    View mColorFocusedCursor;
    boolean isTalkbackEnable = false;
    private static final int SDK_VERSION = Build.VERSION.SDK_INT;

    public SpenHandwritingColorView(Context context, String custom_path, int color) {
        super(context);
        mResources = context.getResources();
        mCustom_imagepath = custom_path;
        mUtilImage = new SPenUtilImage(context, mCustom_imagepath, 1.0f);
        mUtilLayout = new SpenUtilLayout(context);

        ARROW_SIZE = mResources.getInteger(R.integer.handwriting_color_setting_arrow_size);

        // initView also runs initColorTable, so the table exists before setColor searches it.
        initView();
        setListener();
        setColor(color);
    }

    interface OnColorChangedListener {
        void colorChanged(int color, int flag, String colorDescription);
    }

    private void initColorTable() {
        // The inner size is later replaced by the resource array, whose own length is what is
        // used.
        mColorTableSet = new int[COLOR_TABLE_NUM][COLOR_BUTTON_MAX - 1];
        for (int i = 0; i < mColorTableSet.length; i++) {

            // The loop runs once for the single table and always writes row 0.
            mColorTableSet[0] = mResources
                    .getIntArray(R.array.spen_setting_handwriting_color_table_1);
        }
        mColorTableSetStringName = new String[COLOR_TABLE_NUM][COLOR_BUTTON_MAX];
        mColorContentDescritionTableSet = new String[COLOR_TABLE_NUM][COLOR_BUTTON_MAX];
        for (int i = 0; i < mColorTableSetStringName.length; i++) {
            if (i == 0) {
                mColorTableSetStringName[0] = mResources
                        .getStringArray(R.array.spen_setting_handwriting_color_table_string_1);
            }
        }
        // Keys come from the first nine colors only; if two colors are equal, put keeps the name
        // of the later one.
        mColorDescriptionMap = new HashMap();
        for (int i = 0; i <= 0; i++) {
            for (int j = 0; j < COLOR_ITEM_NUM_MAX; j++) {
                mColorDescriptionMap.put(mColorTableSet[i][j], mColorTableSetStringName[i][j]);
            }
        }
        // Needs mColorButtons filled, which is why initColorTable is the last step of the button
        // loop in initView.
        setColorTable();
    }

    private void initView() {

        // Layout children are read by position: 0 is the back arrow group, 1..10 are the color
        // buttons, 11 is the next arrow group, 12 is the selected cursor and 13 is the focused
        // cursor.
        mTotalLayout = (RelativeLayout) mUtilLayout.getLayout(COLOR_PALETTE_LAYOUT_VERSION);
        mTotalLayout.setBackgroundColor(Color.TRANSPARENT);
        // Forcing left-to-right keeps the margin-based button positions and the arrow sides the
        // same under RTL locales.
        if (SDK_VERSION >= 17) {
            this.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        mColorButtons = new RelativeLayout[COLOR_BUTTON_MAX];

        // One transparent oval serves as the background of both arrow groups.
        ShapeDrawable ovalDrawable = new ShapeDrawable(new OvalShape());
        ovalDrawable.getPaint().setColor(Color.TRANSPARENT);

        RelativeLayout layout = (RelativeLayout) mTotalLayout.getChildAt(0);
        mBackButtonImage = (ImageView) layout.getChildAt(0);
        mBackButton = (Button) layout.getChildAt(1);

        // The view starts on table 0, so going back is disabled and dimmed, while the next arrow
        // starts at normal tint.
        mBackButton.setEnabled(false);
        mBackButtonImage.setImageDrawable(mUtilImage.setDrawableImg(mPreviousStringPath, ARROW_SIZE, ARROW_SIZE));
        if (SDK_VERSION >= 21) {
            // On API 21 and later, the arrow gets a translucent black ripple with no content
            // layer.
            mBackButton.setBackground(new RippleDrawable(mUtilImage.getColorStateList(Color.argb(41, 0, 0, 0)), null, null));
            layout.setBackground(ovalDrawable);
        }
        mBackButtonImage.setColorFilter(BUTTON_COLOR_DIM, PorterDuff.Mode.SRC_ATOP);
        Configuration cfg = getResources().getConfiguration();
        Locale loc = cfg.locale;
        // Under an RTL locale the spoken words are joined in reverse, so a screen reader reads the
        // phrase in that language's order; API 17 and below always use the left-to-right order.
        if (SDK_VERSION > 17) {
            if (TextUtils.getLayoutDirectionFromLocale(loc) == View.LAYOUT_DIRECTION_RTL) {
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
        mBackButton.setId(IB_PREVIOUS_COLOR_BUTTON_ID);
        // Right from the back arrow leads to the first color button, IB_COLOR_BUTTON_ID + 0.
        mBackButton.setNextFocusRightId(IB_COLOR_BUTTON_ID);


        // COLOR_BUTTON_MAX + 1 = 11, the child just after the ten color buttons.
        RelativeLayout layout_next = (RelativeLayout) mTotalLayout.getChildAt(COLOR_BUTTON_MAX + 1);
        mNextButtonImage = (ImageView) layout_next.getChildAt(0);
        mNextButton = (Button) layout_next.getChildAt(1);
        mNextButtonImage.setImageDrawable(mUtilImage.setDrawableImg(mNextStringPath, ARROW_SIZE, ARROW_SIZE));
        if (SDK_VERSION >= 21) {
            mNextButton.setBackground(new RippleDrawable(mUtilImage.getColorStateList(Color.argb(41, 0, 0, 0)), null, null));
            layout_next.setBackground(ovalDrawable);
        }
        mNextButtonImage.setColorFilter(BUTTON_COLOR_NORMAL, PorterDuff.Mode.SRC_ATOP);
        if (SDK_VERSION > 17) {
            if (TextUtils.getLayoutDirectionFromLocale(loc) == View.LAYOUT_DIRECTION_RTL) {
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

        // With COLOR_BUTTON_MAX = 10, the left target resolves to IB_COLOR_BUTTON_ID + 4.
        mNextButton.setId(IB_NEXT_COLOR_BUTTON_ID);
        // the last button of the first row sits next to the arrow
        mNextButton.setNextFocusLeftId(IB_COLOR_BUTTON_ID + COLOR_BUTTON_MAX / 2 - 1);


        mColorSelectedCursor = (ImageView) mTotalLayout.getChildAt(COLOR_BUTTON_MAX + 2);
        mUtilImage.setSprImageViewDrawable(mColorSelectedCursor, "note_handwriting_setting_color_selected");
        mColorSelectedCursor.setColorFilter(COLOR_SELECTOR, PorterDuff.Mode.SRC_ATOP);
        // Kept as a plain View; the listeners only move it and toggle its visibility.
        mColorFocusedCursor = mTotalLayout.getChildAt(COLOR_BUTTON_MAX + 3);

        for (int i = 0; i < COLOR_BUTTON_MAX; i++) {
            // Child i + 1 because child 0 is the back arrow group.
            RelativeLayout b = (RelativeLayout) mTotalLayout.getChildAt(i + 1);
            b.setId(IB_COLOR_BUTTON_ID + i);

            // buttons form two rows; row edges keep focus on themselves
            if (i == 0 || i == COLOR_BUTTON_MAX / 2) {
                b.setNextFocusLeftId(b.getId());
                b.setNextFocusRightId(IB_COLOR_BUTTON_ID + i + 1);
            } else if (i == COLOR_BUTTON_MAX / 2 - 1 || i == (COLOR_BUTTON_MAX - 1)) {
                b.setNextFocusLeftId(IB_COLOR_BUTTON_ID + i - 1);
                b.setNextFocusRightId(b.getId());
            } else {
                b.setNextFocusLeftId(IB_COLOR_BUTTON_ID + i - 1);
                b.setNextFocusRightId(IB_COLOR_BUTTON_ID + i + 1);
            }

            // With rows of five, down from top-row button 2 goes to button 7 and up from 7 returns
            // to 2; the bottom row keeps down focus on itself until setNextFocus redirects button
            // 9.
            if (i < COLOR_BUTTON_MAX / 2) {
                b.setNextFocusDownId(IB_COLOR_BUTTON_ID + i + COLOR_BUTTON_MAX / 2);
            } else {
                b.setNextFocusUpId(IB_COLOR_BUTTON_ID + i - COLOR_BUTTON_MAX / 2);
                b.setNextFocusDownId(b.getId());
            }

            // Below API 21 the circle is a plain background. Later versions wrap it as
            // layer 0 of a RippleDrawable, which setColorTable depends on.
            if (SDK_VERSION < 21) {
                if (i == COLOR_BUTTON_MAX - 1) {
                    mUtilImage.setViewBackground(b.getChildAt(0), mUtilImage.setDrawableImg(mColorGradientStringPath));
                } else {
                    mUtilImage.setViewBackground(b.getChildAt(0), mUtilImage.setDrawableImg("color_circle_shape"));
                }
            } else {           //ver 5
                // The outer ripple has an oval mask so the press effect stays inside the circle;
                // the inner ripple's content is the circle image whose color setColorTable
                // changes.
                b.setBackground(new RippleDrawable(mUtilImage.getColorStateList(Color.argb(41, 0, 0, 0)), null,
                        new ShapeDrawable(new OvalShape())));
                if (i == COLOR_BUTTON_MAX - 1) {
                    b.getChildAt(0).setBackground(new RippleDrawable(mUtilImage.getColorStateList(Color.argb(41, 0, 0, 0))
                            , mUtilImage.setDrawableImg(mColorGradientStringPath), null));
                } else {
                    b.getChildAt(0).setBackground(new RippleDrawable(mUtilImage.getColorStateList(Color.argb(41, 0, 0, 0))
                            , mUtilImage.setDrawableImg("color_circle_shape"), null));
                }
            }
            mColorButtons[i] = b;
        }

        // Runs after every button is stored, because setColorTable walks mColorButtons.
        initColorTable();
        // Added only after the children are configured, so the layout is attached fully built.
        addView(mTotalLayout);
    }

    /**
     * Handles selection for touch and key input; v must be one of mColorButtons, or only the sound
     * and the description rebuild happen.
     */
    final void performColorClick(View v) {
        v.playSoundEffect(SoundEffectConstants.CLICK);

        for (int i = 0; i < mColorButtons.length; i++) {
            if (v.equals(mColorButtons[i])) {
                setColorSelected(i);
                // Index 9 moves the cursor and notifies the listener but keeps the previous color,
                // table and description.
                if (i < COLOR_BUTTON_MAX - 1) {
                    mSelectedTable = mCurrentTable;
                    mCurrentColor = mColorTableSet[mCurrentTable][i];
                    if (mColorTableSetStringName != null) {
                        mCurrentColorDescrition = mColorTableSetStringName[mCurrentTable][i];
                    }
                }
                // Resets the tint that setColor may have switched for one item.
                mColorSelectedCursor.setColorFilter(COLOR_SELECTOR, PorterDuff.Mode.SRC_ATOP);
                if (mColorChangedListener != null) {
                    // The button index is passed as the flag, so a listener can tell a click on
                    // the custom button (9) from a table color (0..8).
                    mColorChangedListener.colorChanged(mCurrentColor, i, mCurrentColorDescrition);
                }
                break;
            }
        }
        // Runs after the loop so the "selected" wording follows the new mSelectedItemIndex.
        setColorContentDescritionTableSet();
    }

    /**
     * Builds spoken text for every table and button: for example, with button 3 selected, button 3
     * reads "<name> <selected>", the others read "<name> <tap to apply>" and button 9 reads
     * "<palette> <tap to apply>".
     */
    private void setColorContentDescritionTableSet() {
        if ((mColorContentDescritionTableSet != null) && (mColorTableSetStringName != null)) {
            String tabToApply = mResources.getString(R.string.pen_string_color_tap_to_apply);
            String selected = mResources.getString(R.string.pen_string_selected);

            // Periods are stripped from the "tap to apply" text so it joins the color name as one
            // phrase.
            tabToApply = tabToApply.replace(".", "");
            for (int i = 0; i < mColorContentDescritionTableSet.length; i++) {
                for (int j = 0; j < COLOR_BUTTON_MAX; j++) {
                    // Index 9 is the custom button and has no entry in the name table, so it gets
                    // the palette wording instead.
                    if (j == 9) {
                        mColorContentDescritionTableSet[i][j] = mResources.getString(R.string.pen_string_color_palette)
                                + " " + tabToApply;
                    } else {
                        if (j == mSelectedItemIndex) {
                            mColorContentDescritionTableSet[i][j] = mColorTableSetStringName[i][j] + " " + selected;
                        } else {
                            mColorContentDescritionTableSet[i][j] = mColorTableSetStringName[i][j] + " " + tabToApply;
                        }
                    }
                }
            }
            // Only the row of the table on screen reaches the buttons.
            for (int i = 0; i < COLOR_BUTTON_MAX; i++) {
                mColorButtons[i].setContentDescription(mColorContentDescritionTableSet[mCurrentTable][i]);
            }
        }
    }

    /**
     * Accepts 0..9; the cursor is drawn over a button by giving it the same left and top margins,
     * which holds only while both are margin-positioned children of the same RelativeLayout.
     */
    private void setColorSelected(int index) {
        mSelectedItemIndex = index;

        RelativeLayout.LayoutParams previousParams = (RelativeLayout.LayoutParams) mColorButtons[index].getLayoutParams();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mColorSelectedCursor.getLayoutParams();
        params.leftMargin = previousParams.leftMargin;
        params.topMargin = previousParams.topMargin;

        // Made visible here because setColorTable may have hidden it.
        mColorSelectedCursor.setVisibility(View.VISIBLE);
        mColorSelectedCursor.setLayoutParams(params);
    }

    /**
     * Repaints the nine circles from the table on screen and hides the cursor when the chosen
     * table color belongs to another table; the custom button (index 9) keeps the cursor visible
     * on any table.
     */
    final void setColorTable() {
        if (mSelectedItemIndex < COLOR_BUTTON_MAX - 1 && mSelectedTable != mCurrentTable) {
            mColorSelectedCursor.setVisibility(View.GONE);
        } else {
            mColorSelectedCursor.setVisibility(View.VISIBLE);
        }

        GradientDrawable colorDrawable;
        for (int i = 0; i < COLOR_BUTTON_MAX - 1; i++) {
            // The circle must be a GradientDrawable; on API 21 and later it is layer 0 of the
            // ripple set in initView, so the two branches have to match how initView built it.
            if (SDK_VERSION >= 21) {
                colorDrawable = (GradientDrawable) ((RippleDrawable) mColorButtons[i].getChildAt(0).getBackground()).getDrawable(0);
            } else {
                colorDrawable = (GradientDrawable) mColorButtons[i].getChildAt(0).getBackground();

            }
            colorDrawable.setColor(mColorTableSet[mCurrentTable][i]);
        }

        // The spoken descriptions may still be null here during construction, before setColor
        // fills them.
        for (int j = 0; j < COLOR_BUTTON_MAX; j++) {
            mColorButtons[j].setContentDescription(mColorContentDescritionTableSet[mCurrentTable][j]);
        }
    }

    /**
     * The arrows use click listeners, while color buttons use a touch listener that handles
     * selection itself.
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
     * Acts only when TalkBack support has been turned on through setColorFocusOnTalkback.
     */
    private final View.OnHoverListener mColorButtonHoverListener = new View.OnHoverListener() {
        public boolean onHover(View v, MotionEvent e) {
            if (isTalkbackEnable && mColorFocusedCursor != null) {
                if (e.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                    RelativeLayout.LayoutParams colorButtonParams = (RelativeLayout.LayoutParams) v.getLayoutParams();

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mColorFocusedCursor.getLayoutParams();
                    params.leftMargin = colorButtonParams.leftMargin;
                    params.topMargin = colorButtonParams.topMargin;
                    mColorFocusedCursor.setVisibility(View.VISIBLE);
                    mColorFocusedCursor.setLayoutParams(params);
                } else if (e.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                    mColorFocusedCursor.setVisibility(View.GONE);
                }
            }
            // Returning false lets default hover and accessibility handling still run.
            return false;
        }
    };

    private final View.OnKeyListener mColorKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Acting on key-down only means a press selects once, not again on release.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:

                        performColorClick(view);

                        return true;
                }
            }
            // Other keys, including the arrows, fall through so focus can move along the IDs set
            // in initView.
            return false;
        }
    };

    /**
     * Consumes every event and performs the selection itself, so a plain click listener on these
     * buttons would not fire.
     */
    private final View.OnTouchListener mColorTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {

            // Down only positions the focused cursor; whether it shows depends on its current
            // visibility.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                RelativeLayout.LayoutParams colorButtonParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mColorFocusedCursor.getLayoutParams();
                params.leftMargin = colorButtonParams.leftMargin;
                params.topMargin = colorButtonParams.topMargin;
                mColorFocusedCursor.setLayoutParams(params);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Dragging past any edge hides the cursor for the rest of the gesture; a position
                // exactly on an edge, such as x = 0, still counts as inside.
                if ((event.getX() < 0 || event.getX() > v.getWidth()) || (event.getY() < 0 || event.getY() > v.getHeight())) {
                    mColorFocusedCursor.setVisibility(View.GONE);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                mColorFocusedCursor.setVisibility(View.GONE);
                // Only ACTION_UP inside the bounds selects; a cancel never selects.
                if (event.getAction() == MotionEvent.ACTION_UP
                        && (event.getX() > 0 && event.getX() < v.getWidth()) && (event.getY() > 0 && event.getY() < v.getHeight())) {
                    // Uses strict bounds, so an up at exactly x = 0 or x = width does not select.
                    performColorClick(v);
                }
            }
            return true;
        }
    };
    /**
     * The focused cursor sits over whichever button holds focus, and loses its place as soon as
     * focus leaves.
     */
    private final View.OnFocusChangeListener mColorFocusChangeListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            if (mColorFocusedCursor != null) {
                if (hasFocus) {
                    RelativeLayout.LayoutParams colorButtonParams = (RelativeLayout.LayoutParams) v.getLayoutParams();

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mColorFocusedCursor.getLayoutParams();
                    params.leftMargin = colorButtonParams.leftMargin;
                    params.topMargin = colorButtonParams.topMargin;
                    mColorFocusedCursor.setVisibility(View.VISIBLE);
                    mColorFocusedCursor.setLayoutParams(params);
                } else {
                    mColorFocusedCursor.setVisibility(View.GONE);
                }
            }
        }
    };

    private final View.OnClickListener mNextPalletButtonClickListenter = new View.OnClickListener() {
        public void onClick(View v) {
            // With COLOR_TABLE_NUM = 1 the check is 0 < 0, so the click changes nothing.
            if (mCurrentTable < COLOR_TABLE_NUM - 1) {
                if (mCurrentTable == 0) {
                    mBackButton.setEnabled(true);
                    mBackButtonImage.setColorFilter(BUTTON_COLOR_NORMAL, PorterDuff.Mode.SRC_ATOP);
                }
                if (mCurrentTable == COLOR_TABLE_NUM - 2) {
                    mNextButton.setEnabled(false);
                    mNextButtonImage.setColorFilter(BUTTON_COLOR_DIM, PorterDuff.Mode.SRC_ATOP);
                }
                mCurrentTable++;
                setColorTable();
            }
        }
    };
    private final View.OnClickListener mBackPalletButtonClickListenter = new View.OnClickListener() {
        public void onClick(View v) {
            // mCurrentTable stays 0 with a single table, so this branch does not run.
            if (mCurrentTable > 0) {
                if (mCurrentTable == COLOR_TABLE_NUM - 1) {
                    mNextButton.setEnabled(true);
                    mNextButtonImage.setColorFilter(BUTTON_COLOR_NORMAL, PorterDuff.Mode.SRC_ATOP);
                }
                if (mCurrentTable == 0 + 1) {
                    mBackButton.setEnabled(false);
                    mBackButtonImage.setColorFilter(BUTTON_COLOR_DIM, PorterDuff.Mode.SRC_ATOP);
                }
                mCurrentTable--;
                setColorTable();
            }
        }
    };

    /**
     * The mUtilImage check makes a second call do nothing; after the first call, any method that
     * reads the buttons or tables, apart from setNextFocus, will fail.
     */
    protected void close() {
        if (mUtilImage != null) {
            mColorTableSet = null;
            mColorTableSetStringName = null;
            mColorContentDescritionTableSet = null;
            mColorButtons = null;
            mUtilLayout = null;
            mColorChangedListener = null;
            // Drawables are released after the references are cleared, using this view as the
            // root.
            mUtilImage.unbindDrawables(this);
            mUtilImage = null;
            mResources = null;
        }
    }

    /**
     * Returns null for any color outside the table; the lookup boxes the int, so alpha must match
     * too, for example 0x00000000 will not find an opaque black entry.
     */
    public String getColorDescription(int color) {
        String desc = null;
        desc = (String) mColorDescriptionMap.get(color);
        return desc;
    }

    public int setNextFocus(int right) {
        Log.d("SpenHandwritingColorView", "setNextFocus id=" + right);
        // This check lets a caller link focus even after close without failing.
        if (mColorButtons == null) {
            return -1;
        }
        // Lets the host move focus from the custom button to one of its own views; the returned
        // ID, IB_COLOR_BUTTON_ID + 9, lets the host point focus back.
        mColorButtons[COLOR_BUTTON_MAX - 1].setNextFocusRightId(right);
        mColorButtons[COLOR_BUTTON_MAX - 1].setNextFocusDownId(right);

        int pre = mColorButtons[COLOR_BUTTON_MAX - 1].getId();
        return pre;
    }

    public void setColorChangeListener(OnColorChangedListener listener) {
        mColorChangedListener = listener;
    }

    /**
     * Button 9 swaps to a picker image that is either usable or dimmed, and its enabled state
     * follows it.
     */
    public void setColorPickerEnable(boolean enable) {
        if (enable) {
            mUtilImage.setViewBackground(mColorButtons[9].getChildAt(0), mUtilImage.setDrawableImg(mColorSpoidStringPath));
            mColorButtons[9].setEnabled(true);
        } else {
            mUtilImage.setSprViewBackground(mColorButtons[9].getChildAt(0), mColorSpoidDimStringPath);
            mColorButtons[9].setEnabled(false);
        }
    }

    /**
     * Does nothing with the flag.
     */
    public void setMontblancColorPalette(boolean enable) {
    }

    /**
     * Selects the table color equal to the argument or, when none matches, the custom button.
     */
    public void setColor(int color) {
        // Alpha is forced to full, so 0x00FF0000 and 0xFFFF0000 both become 0xFFFF0000 before the
        // search.
        int color_in = color | 0xFF000000;
        // -1 means no match yet and leads to the custom-button case below.
        int selectedTable = 0;
        int selectedIndex = -1;

        mCurrentColor = color_in;
        // The break only leaves the inner loop; the outer loop covers table 0 only, so the search
        // ends after the first match.
        for (int i = 0; i <= 0; i++) {
            for (int j = 0; j < COLOR_ITEM_NUM_MAX; j++) {
                int temp = mColorTableSet[i][j];

                if (color_in == temp) {
                    selectedIndex = j;
                    selectedTable = i;
                    mCurrentTable = selectedTable;
                    if (mCurrentTable == 0 && selectedIndex == 2) {
                        mColorSelectedCursor.setColorFilter(EXCEPT_COLOR_SELECTOR, PorterDuff.Mode.SRC_ATOP);
                    } else {
                        mColorSelectedCursor.setColorFilter(COLOR_SELECTOR, PorterDuff.Mode.SRC_ATOP);
                    }
                    break;
                }
            }
        }

        // An unmatched color keeps mCurrentColor as given but leaves mSelectedTable and the
        // painted circles unchanged.
        if (selectedIndex == -1) {
            setColorSelected(COLOR_ITEM_NUM_MAX);
        } else {
            setColorSelected(selectedIndex);
            // Matching a color makes the table it was found in the selected one, so setColorTable
            // keeps the cursor visible.
            mSelectedTable = mCurrentTable;
            setColorTable();
        }
        // Always rebuilt, so the selected or tap-to-apply wording follows the new index.
        setColorContentDescritionTableSet();
    }

    /**
     * Turns the hover cursor on or off; focus and touch tracking do not depend on it.
     */
    protected void setColorFocusOnTalkback(boolean isTalkbackEnable) {
        this.isTalkbackEnable = isTalkbackEnable;
    }
}
