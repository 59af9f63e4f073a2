/*
 * Shows a two-page palette of ten swatch cells, with two arrow buttons that switch pages. Cells 0
 * to 7 take their colors from two resource arrays per page, and cells 8 and 9 are fixed special
 * cells. The constructor inflates the layout, loads colors and labels, binds the listeners, then
 * selects black through setColor2; each step needs the fields the step before it set. The listener
 * classes share this object's package-private fields (page, previousPage, color, label, swatches)
 * and call back into selectSwatch, updateSwatches and updateDescriptions. A selection indicator
 * and a hint view are moved over a cell by copying that cell's start and top margins.
 */
package com.samsung.android.colorpicker2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.android.colorpicker.DrawableRes;
import com.samsung.android.colorpicker.IdRes;
import com.samsung.android.colorpicker.IntegerRes;
import com.samsung.android.colorpicker.LayoutRes;
import com.samsung.android.colorpicker.PenUiResourceIds;
import com.samsung.android.colorpicker.StringRes;
import com.samsung.android.colorpicker.data.SpenDrawableLoader;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Locale;

final class ColorPaletteLayout extends RelativeLayout {
    /**
     * Indexed [page][cell]: two pages of eight colors, left at 0 where a resource array has fewer
     * entries or is missing.
     */
    int[][] colors;
    /**
     * Indexed [page][cell]: ten entries per page, padded with a single space past the resource
     * array's length.
     */
    String[][] labels;
    /**
     * Maps each palette color to its label; when two cells share a color, the cell loaded last
     * keeps its label.
     */
    private HashMap colorMap;
    /**
     * Accessibility text per [page][cell]. loadColorData allocates it with null entries and
     * updateDescriptions fills it, so the constructor's setColor2 call is what first gives the
     * swatches real descriptions.
     */
    private String[][] descriptions = null;
    RelativeLayout[] swatches;
    private LayoutInflater inflater = null;
    private View selectionIndicator;
    private final View.OnFocusChangeListener focusListener = new FocusChangeListener(this);
    ImageView leftArrowIcon;
    Button leftArrowButton;
    ImageView rightArrowIcon;
    Button rightArrowButton;
    /**
     * Page currently shown, kept at 0 or 1 by the arrow listeners.
     */
    int page = 0;
    /**
     * Page the selected cell belongs to; updateSwatches hides the indicator when it differs from
     * page.
     */
    int previousPage = 0;
    /**
     * Cell index last passed to selectSwatch; updateDescriptions also uses it to pick which cell's
     * description says selected.
     */
    private int selectedPosition = 0;
    /**
     * bindListeners attaches this to rightArrowButton, where it moves forward to page 1.
     */
    private final View.OnClickListener leftClickListener = new NextPageClickListener(this);
    /**
     * bindListeners attaches this to leftArrowButton, where it moves back to page 0.
     */
    private final View.OnClickListener rightClickListener = new PreviousPageClickListener(this);
    /**
     * Color last chosen, with full alpha when set through setColor2; the listeners report it
     * unchanged for cells 8 and 9.
     */
    int color = Color.BLACK;
    String label = "";
    SwatchSelectionListener swatchSelectionListener;
    private final View.OnKeyListener keyListener = new KeyConfirmListener(this);
    private final View.OnClickListener swatchClickListener = new SwatchClickListener(this);
    /**
     * SwatchHoverListener moves the hint only while this is true.
     */
    boolean hovering = false;
    private final View.OnHoverListener hoverListener = new SwatchHoverListener(this);
    /**
     * Width passed to getScaledDrawable for both arrow icons; reading it in a field initializer
     * works because super(context) has already run.
     */
    private final int columns = getContext().getResources().getInteger(IntegerRes.arrowIconWidth);
    /**
     * Height passed to getScaledDrawable for both arrow icons.
     */
    private final int rows = getContext().getResources().getInteger(IntegerRes.arrowIconHeight);
    private final SpenDrawableLoader colorStore;
    View hintView;

    /**
     * Order matters here. buildLayout creates the swatches, arrow buttons and indicator that
     * bindListeners and setColor2 use, and it loads the colors before setColor2 searches them.
     * setColor2(0) becomes 0xFF000000 and selects that cell if a page holds it, else cell 8.
     */
    public ColorPaletteLayout(Context context) {
        super(context);
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        colorStore = new SpenDrawableLoader(context, "");
        buildLayout();
        bindListeners();
        setColor2(0);
    }

    /**
     * Places the indicator over the cell at position by copying its start and top margins, and
     * makes it visible. The page argument only chooses the tint, so it must be the page the cell
     * belongs to. Position indexes swatches, so 0 to 9 are valid; setColor2 passes 8 when no cell
     * matches.
     */
    final void selectSwatch(int page, int position) {
        selectedPosition = position;

        RelativeLayout swatch = swatches[position];
        RelativeLayout.LayoutParams swatchParams = (RelativeLayout.LayoutParams) swatch.getLayoutParams();
        RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) selectionIndicator.getLayoutParams();

        indicatorParams.setMarginStart(swatchParams.getMarginStart());
        indicatorParams.topMargin = swatchParams.topMargin;
        selectionIndicator.setVisibility(View.VISIBLE);
        selectionIndicator.setLayoutParams(indicatorParams);

        // Only cell 7 of page 1 gets this tint; every other cell gets the other one.
        if (page == 1 && position == 7) {
            selectionIndicator.getBackground().setTint(Color.parseColor("#7b7b7b"));
        } else {
            selectionIndicator.getBackground().setTint(-328966);
        }
    }

    /**
     * Reads two color arrays and two label arrays from resources, builds colorMap from the first
     * eight cells of each page, then repaints through updateSwatches. A missing resource only
     * prints its stack trace, which leaves that page's colors at 0 and its labels null.
     */
    private void loadColorData() {
        colors = new int[][]{new int[8], new int[8]};
        int firstResId = PenUiResourceIds.firstResId;
        int secondResId = PenUiResourceIds.secondResId;
        int ids[] = {firstResId, secondResId};

        for (int pageIdx = 0; pageIdx < colors.length; ++pageIdx) {
            int[] page = colors[pageIdx];
            int id = ids[pageIdx];
            TypedArray typedArray = null;
            try {
                typedArray = getResources().obtainTypedArray(id);
                // Copies at most eight colors: with a six-entry array, cells 6 and 7 stay 0, and
                // any entries past eight are ignored.
                int min = page.length;
                if (min > typedArray.length()) {
                    min = typedArray.length();
                }
                for (int i = 0; i < min; ++i) {
                    page[i] = typedArray.getColor(i, 0);
                }
            } catch (Resources.NotFoundException exception) {
                exception.printStackTrace();
            } finally {
                // A TypedArray must be recycled once read; the null check covers a lookup that
                // threw before the assignment.
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }

        labels = new String[][]{new String[10], new String[10]};
        descriptions = new String[][]{new String[10], new String[10]};

        int thirdResId = PenUiResourceIds.thirdResId;
        int fourthResId = PenUiResourceIds.fourthResId;
        int[] labelIds = {thirdResId, fourthResId};

        for (int pageIdx = 0; pageIdx < labels.length; ++pageIdx) {
            String[] page = labels[pageIdx];
            int id = labelIds[pageIdx];
            TypedArray typedArray = null;
            try {
                typedArray = getResources().obtainTypedArray(id);
                int numColors = page.length;
                if (numColors > typedArray.length()) {
                    numColors = typedArray.length();
                }

                // Entries past the array's length become a single space; with eight strings, cells
                // 8 and 9 each get a space.
                for (int i = 0; i < page.length; ++i) {
                    if (i >= numColors) {
                        page[i] = " ";
                    } else {
                        page[i] = typedArray.getString(i);
                    }
                }
            } catch (Resources.NotFoundException exception) {
                exception.printStackTrace();
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }

        // Only cells 0 to 7 are mapped; cells 8 and 9 hold no palette color.
        colorMap = new HashMap<Integer, String>();

        for (int pageIdx = 0; pageIdx < 2; ++pageIdx) {
            for (int subPageIdx = 0; subPageIdx < 8; ++subPageIdx) {
                colorMap.put(colors[pageIdx][subPageIdx], labels[pageIdx][subPageIdx]);
            }
        }

        updateSwatches();
    }

    /**
     * Repaints cells 0 to 7 of the current page through the GradientDrawable background of each
     * cell's first child, and applies that page's descriptions to all ten cells. It needs colors,
     * descriptions and swatches to be set.
     */
    final void updateSwatches() {
        // Hides the indicator when a regular cell is selected on the other page. For example, with
        // cell 3 selected on page 0 while page 1 is shown, it is hidden; a selection at cell 8 or
        // 9 stays visible on both pages.
        if (selectedPosition < 8 && previousPage != page) {
            selectionIndicator.setVisibility(View.GONE);
        } else {
            selectionIndicator.setVisibility(View.VISIBLE);
        }

        RelativeLayout relativeLayout;
        GradientDrawable backgroundDrawable;

        for (int i = 0; i < 8; ++i) {
            int sdkVersion = android.os.Build.VERSION.SDK_INT;
            relativeLayout = this.swatches[i];
            // The first child's background must be a GradientDrawable for this cast to succeed.
            backgroundDrawable = (GradientDrawable) relativeLayout.getChildAt(0).getBackground();
            backgroundDrawable.setColor(colors[page][i]);
        }

        for (int i = 0; i < 10; ++i) {
            swatches[i].setContentDescription(descriptions[page][i]);
        }
    }

    /**
     * Needs buildLayout to have run, since it reads the arrow buttons and swatches that
     * buildLayout creates.
     */
    private void bindListeners() {
        if (rightArrowButton != null) {
            rightArrowButton.setOnClickListener(leftClickListener);
        }

        if (leftArrowButton != null) {
            leftArrowButton.setOnClickListener(rightClickListener);
        }

        for (int i = 0; i < 10; ++i) {
            if (swatches[i] != null) {
                swatches[i].setOnKeyListener(keyListener);
                swatches[i].setOnClickListener(swatchClickListener);
                swatches[i].setOnFocusChangeListener(focusListener);
                swatches[i].setOnHoverListener(hoverListener);
            }
        }
    }

    /**
     * Inflates the palette and sets up both arrows, the indicator, the hint view and the ten
     * cells, then loads the data and adds the palette to this view.
     */
    private void buildLayout() {
        RelativeLayout paletteLayout = (RelativeLayout) inflater.inflate(LayoutRes.colorPalette, null);
        paletteLayout.setBackgroundColor(0);
        swatches = new RelativeLayout[10];

        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(0);

        RelativeLayout leftArrowLayout = paletteLayout.findViewById(IdRes.leftArrowLayout);
        leftArrowIcon = leftArrowLayout.findViewById(IdRes.leftArrowIcon);
        // The button is expected to be the arrow layout's second child.
        leftArrowButton = (Button) leftArrowLayout.getChildAt(1);
        // The palette opens on page 0, where paging back is not possible, so the left arrow starts
        // disabled and gets the dimmed filter below.
        leftArrowButton.setEnabled(false);

        int leftIconRes = DrawableRes.leftArrow;
        Drawable leftDrawable = colorStore.getScaledDrawable(leftIconRes, columns, rows);
        leftArrowIcon.setImageDrawable(leftDrawable);

        // The arrow backgrounds are applied only above API 19.
        if (Build.VERSION.SDK_INT > 19) {
            leftArrowButton.setBackgroundResource(DrawableRes.leftArrowBackground);
            leftArrowLayout.setBackground(shapeDrawable);
        }

        int disabledArrowColor = 1300793480;
        leftArrowIcon.setColorFilter(disabledArrowColor, PorterDuff.Mode.SRC_ATOP);

        Locale locale = getResources().getConfiguration().locale;
        leftArrowButton.setContentDescription(getContext().getString(StringRes.previousPage));
        // Fixed ids link keyboard focus: 12071001 is the left arrow, 12071002 the right arrow, and
        // 12071003 to 12071012 the ten cells. Focus moving right from the left arrow therefore
        // lands on cell 0.
        leftArrowButton.setId(12071001);
        leftArrowButton.setNextFocusRightId(12071003);

        RelativeLayout rightArrowLayout = paletteLayout.findViewById(IdRes.rightArrowLayout);
        rightArrowIcon = rightArrowLayout.findViewById(IdRes.rightArrowIcon);
        rightArrowButton = (Button) rightArrowLayout.getChildAt(1);

        int rightIconRes = DrawableRes.rightArrow;
        Drawable rightDrawable = colorStore.getScaledDrawable(rightIconRes, columns, rows);
        rightArrowIcon.setImageDrawable(rightDrawable);

        if (Build.VERSION.SDK_INT > 19) {
            rightArrowButton.setBackgroundResource(DrawableRes.rightArrowBackground);
            rightArrowLayout.setBackground(shapeDrawable);
        }

        int enabledArrowColor = -7829368;
        rightArrowIcon.setColorFilter(enabledArrowColor, PorterDuff.Mode.SRC_ATOP);
        rightArrowButton.setContentDescription(getContext().getString(StringRes.nextPage));
        rightArrowButton.setId(12071002);
        // 12071007 is cell 4, the end of the first row.
        rightArrowButton.setNextFocusLeftId(12071007);

        // Mirrors both arrow icons for right-to-left layouts; the buttons keep their paging roles.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            leftArrowIcon.setRotation(180.0F);
            rightArrowIcon.setRotation(180.0F);
        }

        selectionIndicator = paletteLayout.findViewById(IdRes.selectionIndicator);
        selectionIndicator.setBackground(colorStore.getDrawable(DrawableRes.selectionIndicator));
        hintView = paletteLayout.findViewById(IdRes.hint);

        // Cells form two rows of five, 0 to 4 and 5 to 9, taken from the palette's children 1 to
        // 10.
        for (int i = 0; i < 10; ++i) {
            int swatchId = 12071003 + i;
            RelativeLayout swatchLayout = (RelativeLayout) paletteLayout.getChildAt(i + 1);
            int lastSwatchIndex = 4;
            int secondRowIndex = 5;
            int lastSecondRowIndex = 9;

            swatchLayout.setId(swatchId);

            // Row starts send left focus to the left arrow, and row ends send right focus to the
            // right arrow. For example, cell 4 (id 12071007) goes left to 12071006 and right to
            // 12071002.
            if (i == 0 || i == secondRowIndex) {
                swatchLayout.setNextFocusLeftId(12071001);
                swatchLayout.setNextFocusRightId(swatchId + 1);
            } else if (i == lastSwatchIndex || i == lastSecondRowIndex) {
                swatchLayout.setNextFocusLeftId(swatchId - 1);
                swatchLayout.setNextFocusRightId(12071002);
            } else {
                swatchLayout.setNextFocusLeftId(swatchId - 1);
                swatchLayout.setNextFocusRightId(swatchId + 1);
            }

            // Vertical focus pairs cells five apart: cell 2 (12071005) goes down to 12071010,
            // which is cell 7, and cell 7 goes back up to cell 2.
            if (i < secondRowIndex) {
                swatchLayout.setNextFocusDownId(swatchId + secondRowIndex);
            } else {
                swatchLayout.setNextFocusUpId(swatchId - secondRowIndex);
            }

            // Cells 8 and 9 get their own backgrounds; on cell 9 the background goes on the second
            // child, unlike the other cells.
            if (Build.VERSION.SDK_INT >= 21) {
                if (i == 8) {
                    swatchLayout.getChildAt(0).setBackgroundResource(DrawableRes.extraSwatchBackground);
                } else if (i == 9) {
                    // ColorStateList uses the first matching state set, so only a pressed cell
                    // gets the translucent ripple color; focused and the negated states map to 0.
                    int[][] stateList = {new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_focused},
                            new int[]{-android.R.attr.state_pressed}, new int[]{-android.R.attr.state_focused}};
                    int[] colors = {Color.argb(41, 0, 0, 0), 0, 0, 0};
                    ColorStateList colorStateList = new ColorStateList(stateList, colors);
                    Drawable drawable;

                    // Which drawable variant is used depends on whether the host package name
                    // contains the given substring.
                    if (getContext().getPackageName().contains("spdfnote")) {
                        drawable = getContext().getDrawable(DrawableRes.lastSwatchBackgroundPdf);
                    } else {
                        drawable = getContext().getDrawable(DrawableRes.lastSwatchBackground);
                    }

                    RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, drawable, null);
                    swatchLayout.getChildAt(1).setBackground(rippleDrawable);
                } else {
                    swatchLayout.getChildAt(0).setBackgroundResource(DrawableRes.swatchBackground);
                }
            } else if (i == 8) {
                swatchLayout.getChildAt(0).setBackgroundResource(DrawableRes.extraSwatchBackgroundLegacy);
            } else if (i == 9) {
                swatchLayout.getChildAt(1).setBackgroundResource(DrawableRes.lastSwatchBackground);
            } else {
                swatchLayout.getChildAt(0).setBackgroundResource(DrawableRes.swatchBackground);
            }

            swatches[i] = swatchLayout;
        }

        // Runs after the cells exist, because loadColorData ends in updateSwatches, which paints
        // them.
        loadColorData();
        addView(paletteLayout);
    }

    /**
     * Rebuilds both pages' descriptions, then applies the current page's set to the cells. A
     * regular cell says selected only on the current page at selectedPosition: with page 0 and
     * cell 3 selected, descriptions[0][3] is the label plus the selected text, while
     * descriptions[1][3] uses the not-selected text. Cells 8 and 9 always get fixed texts, and
     * nothing happens while descriptions or labels is null.
     */
    final void updateDescriptions() {
        if (descriptions != null && labels != null) {
            String swatchLabel = getContext().getString(StringRes.notSelected);
            String selectedLabel = getContext().getString(StringRes.selected);
            String colonLabel = getContext().getString(StringRes.lastSwatchAction);
            // The not-selected text is used with its periods removed.
            String trimmedDesc = swatchLabel.replace(".", "");

            for (int pageIdx = 0; pageIdx < descriptions.length; ++pageIdx) {
                for (int i = 0; i < 10; ++i) {
                    if (i == 8) {
                        descriptions[pageIdx][i] = getContext().getString(StringRes.extraSwatch) + " " + trimmedDesc;
                    } else if (i == 9) {
                        descriptions[pageIdx][i] = getContext().getString(StringRes.lastSwatch) + "," + colonLabel;
                    } else if (pageIdx == page && i == selectedPosition) {
                        descriptions[pageIdx][i] = labels[pageIdx][i] + " " + selectedLabel;
                    } else {
                        descriptions[pageIdx][i] = labels[pageIdx][i] + " " + trimmedDesc;
                    }
                }
            }

            for (int i = 0; i < 10; ++i) {
                swatches[i].setContentDescription(descriptions[page][i]);
            }
        }
    }

    /**
     * Drops the arrays and the selection listener. After this, only updateDescriptions checks for
     * null, so the other methods and the listeners must not run.
     */
    protected final void clearData() {
        colors = null;
        labels = null;
        descriptions = null;
        swatches = null;
        swatchSelectionListener = null;
    }

    /**
     * Sets color with full alpha, so 0x00123456 becomes 0xFF123456, and searches both pages for
     * it. On a match it switches to that page, sets the arrow states and selects the cell. It
     * records previousPage before updateSwatches so that the indicator stays visible. Without a
     * match the indicator moves to cell 8, while page and the arrows stay as they were;
     * descriptions are refreshed in both cases.
     */
    public final void setColor2(int color) {
        int targetColumn = -1;
        this.color = color | 0xFF000000;

        // both pages are searched; a match on the later page wins
        for (int row = 0; row < 2; ++row) {
            for (int column = 0; column < 8; ++column) {
                if (this.color == colors[row][column]) {
                    page = row;
                    targetColumn = column;
                    break;
                }
            }
        }

        if (targetColumn == -1) {
            selectSwatch(0, 8);
        } else {
            int checkPage = page;

            // Page 0 disables the left arrow and enables the right one; page 1 does the reverse.
            if (checkPage == 0) {
                leftArrowButton.setEnabled(false);
                int disabledColor = 1300793480;
                leftArrowIcon.setColorFilter(disabledColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                leftArrowButton.setEnabled(true);
                int enabledColor = -7829368;
                leftArrowIcon.setColorFilter(enabledColor, PorterDuff.Mode.SRC_ATOP);
            }

            if (checkPage == 1) {
                rightArrowButton.setEnabled(false);
                int disabledColor = 1300793480;
                rightArrowIcon.setColorFilter(disabledColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                rightArrowButton.setEnabled(true);
                int enabledColor = -7829368;
                rightArrowIcon.setColorFilter(enabledColor, PorterDuff.Mode.SRC_ATOP);
            }

            selectSwatch(checkPage, targetColumn);
            previousPage = checkPage;
            updateSwatches();
        }

        updateDescriptions();
    }

    public final void setSwatchSelectionListener(SwatchSelectionListener listener) {
        this.swatchSelectionListener = listener;
    }

    /**
     * Returns the label stored for an exact color value, or null when no cell on either page has
     * that color.
     */
    public final String getLabel(int colorValue) {
        return (String) colorMap.get(colorValue);
    }
}
