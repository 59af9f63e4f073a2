/*
 * Keeps an on-canvas text editor sized to its content and surrounds it with a move button, a
 * delete popup and a pointer arrow. The text watcher works in pairs: beforeTextChanged saves a
 * copy of the text, the caret position, the text size and the line count. afterTextChanged then
 * re-measures the text with a DynamicLayout and compares the result. It grows, shrinks or lifts
 * the editor within availableHeight, or undoes the edit when the text no longer fits, and then
 * re-places the buttons and arrow from the editor's new layout params. A focus listener shows or
 * hides the soft keyboard, and HoverDelegate forwards hover events to a listener that can be
 * swapped.
 */
package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.DynamicLayout;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import java.util.LinkedList;

public class CanvasView extends View implements CanvasEventHandler {
    private SettingView settingView;
    private ImageButton moveButton;
    private int cornerButtonOffsetX;
    private int cornerButtonOffsetY;
    private ImageButton deleteButton;
    private int handleWidth;
    private int handleHeight;
    private ImageView arrowView;
    private int arrowWidth;
    private int arrowHeight;
    private DrawableLoader drawableLoader;
    /**
     * Largest height, in layout pixels, the editor may grow to; afterTextChanged compares measured
     * content against it and recomputes it when the editor is lifted.
     */
    private float availableHeight;
    /**
     * Copy of the editor text taken before each edit, restored when the edited text overflows.
     */
    private Editable editable;
    private ExEditText textEditor;
    PenSettingInfo penSettingInfo2 = null;
    private ModeContext modeContext;
    private TextSettingInfo textSettingInfo;
    private boolean initialized;
    private boolean defaultsApplied = false;
    /**
     * Index 0 is cast to ForegroundColorSpan in afterTextChanged, so it must hold one before the
     * first edit reaches a laid-out editor.
     */
    private Object[] textStyleSpans = new Object[7];
    /**
     * Limits used to keep the move button on screen; the move button is clamped to these edges.
     */
    private RectF canvasBounds = new RectF( 0, 0, 800, 480 );
    String text = "";
    /**
     * While true, afterTextChanged leaves the move button where it is.
     */
    private boolean moveButtonHidden = true;
    boolean boundsClamped = false;
    boolean dualLayerPending = false;

    /**
     * Shows the soft keyboard for the view that gains focus; on focus loss it hides it through
     * this view's window token.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            if ( hasFocus ) {
                mgr.showSoftInput( v, 0 );
            } else {
                mgr.hideSoftInputFromWindow( getWindowToken(), 0 );
            }
        }

    };
    /**
     * Line count, text size and caret position recorded by beforeTextChanged and read by
     * afterTextChanged.
     */
    private int lastLineCount = 0;
    private int lastTextSize = 10;
    /**
     * While true, afterTextChanged skips all resizing and repositioning.
     */
    private boolean creatingTextBox2 = false;
    private int lastSelectionEnd = 0;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // A separate builder is needed because the editor's own Editable is changed in place
            // by the edit that follows.
            editable = new SpannableStringBuilder(textEditor.getText());

            lastSelectionEnd = textEditor.getSelectionEnd();
            lastTextSize = getTextSize();

            // An empty editor is measured with its placeholder text
            SpannableStringBuilder sb = new SpannableStringBuilder(textEditor.getText());
            // An empty editor is measured with the placeholder at size 40, so an empty box keeps
            // the height of its placeholder.
            if (sb.length() <= 0) {
                if (settingView != null)
                    sb.append(settingView.getDefaultText());
                else
                    sb.append("Insert Text");

                sb.setSpan(new AbsoluteSizeSpan(40), 0, sb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

            // Math.max keeps the wrap width at least 1 before the editor is laid out, when
            // getWidth minus padding can be zero or negative; a null alignment is passed when the
            // editor has no layout yet.
            DynamicLayout mLayout = new DynamicLayout(sb, textEditor.getPaint(), Math.max(1, textEditor.getWidth() - (textEditor.getPaddingLeft() + textEditor.getPaddingRight())), textEditor.getLayout() != null ? textEditor.getLayout().getAlignment() : null, 1.0f, 0.0f, false);
            lastLineCount = mLayout.getLineCount();

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Until the editor has a width nothing is measured, so edits made before layout leave
            // the box and buttons untouched.
            if (textEditor.getWidth() > 0) {
                // Re-applies colour, style, alignment and size from the current settings so newly
                // typed text picks them up.
                applyTextColor(((ForegroundColorSpan) textStyleSpans[0]).getForegroundColor());
                applyTextStyle(modeContext.setting.getTextType(), true);
                setTextAlignment(modeContext.setting.getTextAlignment());

                int newSize = modeContext.setting.getTextSize();
                applyTextSize(newSize);

                DynamicLayout mLayout = null;
                int lineCount = 0;

                RelativeLayout.LayoutParams tmpParams = (RelativeLayout.LayoutParams) textEditor.getLayoutParams();

                int newTextSize = 10;
                if (textSettingInfo != null)
                    newTextSize = textSettingInfo.getTextSize();

                if (textEditor.getText() != null) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(textEditor.getText());
                    if (sb.length() <= 0) {
                        if (settingView != null)
                            sb.append(settingView.getDefaultText());
                        else
                            sb.append("Insert Text");

                        sb.setSpan(new AbsoluteSizeSpan(40), 0, sb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }

                    int hPadding = textEditor.getPaddingLeft() + textEditor.getPaddingRight();
                    // Enforces a minimum width of four characters at the setting size, e.g. size
                    // 10 with 8 px padding on each side gives 56.
                    if (tmpParams.width < newTextSize * 4 + hPadding) {
                        tmpParams.width = newTextSize * 4 + hPadding;
                        textEditor.setLayoutParams(tmpParams);
                    }

                    // Wraps at the layout-param width when it is a real size larger than the
                    // padding; WRAP_CONTENT and MATCH_PARENT are negative, so those fall back to
                    // the measured width.
                    if (textEditor.getLayoutParams().width > textEditor.getPaddingLeft() + textEditor.getPaddingRight()) {
                        mLayout = new DynamicLayout(sb, textEditor.getPaint(), textEditor.getLayoutParams().width - (textEditor.getPaddingLeft() + textEditor.getPaddingRight()), textEditor.getLayout() != null ? textEditor.getLayout().getAlignment() : null, 1.0f, 0.0f, false);
                    } else {
                        mLayout = new DynamicLayout(sb, textEditor.getPaint(), textEditor.getWidth() - (textEditor.getPaddingLeft() + textEditor.getPaddingRight()), textEditor.getLayout() != null ? textEditor.getLayout().getAlignment() : null, 1.0f, 0.0f, false);
                    }

                    lineCount = mLayout.getLineCount();
                }

                // Layout is redone only when wrapping produced a different number of lines or the
                // text size changed.
                if ((lineCount != lastLineCount || newTextSize != lastTextSize) && !creatingTextBox2) {
                    if (lineCount > 0 && mLayout != null) {

                        Rect rect = new Rect();
                        int margins = textEditor.getPaddingBottom() + textEditor.getPaddingTop();

                        // The bottom of the last line plus vertical padding is the height the
                        // content needs.
                        mLayout.getLineBounds(lineCount - 1, rect);

                        // Content fits, so the height is set exactly and bottomMargin is
                        // recomputed so top, height and bottom margins add up to this view's
                        // height.
                        if (rect.bottom + margins < availableHeight) {

                            tmpParams.height = rect.bottom + margins;

                            if (tmpParams.height > availableHeight)
                                tmpParams.height = (int) (availableHeight - 10);

                            tmpParams.bottomMargin = getHeight() - (tmpParams.topMargin + tmpParams.height);
                            textEditor.setLayoutParams(tmpParams);

                        } else if (rect.bottom + margins + modeContext.setting.getCanvasRect().top < modeContext.setting.getCanvasRect().height() && textEditor.getHeight() < rect.bottom + margins) {
                            Rect rect2 = new Rect();

                            textEditor.getLineBounds(0, rect2);

                            // Moves the top up by one scaled line height, taken from the first
                            // line's bounds.
                            tmpParams.topMargin = (int) (tmpParams.topMargin - rect2.height() * getScale());

                            // A top margin that maps above the scene origin is pinned to 0, and
                            // the room below the new top becomes the new availableHeight, less 10
                            // for the height.
                            android.graphics.PointF scrPt = modeContext.stage.mapToScene(new PointF(0, tmpParams.topMargin));

                            if (scrPt.y < 0)
                                tmpParams.topMargin = 0;

                            availableHeight = modeContext.setting.getCanvasRect().height() - scrPt.y - modeContext.setting.getCanvasRect().top;

                            tmpParams.height = (int) (availableHeight - 10);

                            textEditor.setLayoutParams(tmpParams);
                        } else if (rect.bottom + margins > availableHeight) {
                            // Text no longer fits: restore the text from before the change
                            textEditor.removeTextChangedListener(textWatcher);
                            textEditor.setText(editable);
                            textEditor.addTextChangedListener(textWatcher);
                            textEditor.setSelection(lastSelectionEnd);
                        }

                        if (!moveButtonHidden) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moveButton.getLayoutParams();

                            // The move button goes up and left of the editor's top-left corner by
                            // the corner offsets, or near its bottom-right corner (width minus 40,
                            // height minus 30) when that would be negative.
                            params.leftMargin = tmpParams.leftMargin - cornerButtonOffsetX;
                            params.topMargin = tmpParams.topMargin - cornerButtonOffsetY + 10;

                            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

                            if (params.leftMargin < 0) {
                                params.leftMargin = tmpParams.leftMargin + tmpParams.width - 40;
                            }

                            if (params.topMargin < 0) {
                                params.topMargin = tmpParams.topMargin + tmpParams.height - 30;
                            }

                            // Then clamped to canvasBounds; width is WRAP_CONTENT here, so the
                            // right-edge test uses that value as the width.
                            if (params.leftMargin < canvasBounds.left) {
                                params.leftMargin = (int) canvasBounds.left;
                            }

                            if (params.leftMargin + params.width > canvasBounds.right) {
                                params.leftMargin = (int) (canvasBounds.right - cornerButtonOffsetX);
                            }

                            if (params.topMargin < canvasBounds.top) {
                                params.topMargin = (int) canvasBounds.top;
                            }

                            if (params.topMargin + params.height > getBottom()) {
                                params.topMargin = (int) (canvasBounds.bottom - cornerButtonOffsetY);
                            }

                            // Layout failures are only logged, so one misplaced button does not
                            // stop the popup and arrow from being placed.
                            try {
                                moveButton.setLayoutParams(params);
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }

                        // 0: popup above the text box, 1: popup below it, 2: popup pushed up from the bottom edge
                        int appearAboveTextView = 0;

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();

                        // Centres the popup on the editor: left margin, minus scaled left padding,
                        // plus half the scaled width, minus a quarter of the arrow width.
                        params.leftMargin = tmpParams.leftMargin +
                                - (int) (textEditor.getPaddingLeft() * getScale()) +
                                (int) (tmpParams.width * getScale() / 2) - arrowWidth / 4;

                        // Default spot is above the editor, leaving room for the popup height and
                        // the scaled arrow.
                        params.topMargin = (int) (tmpParams.topMargin - handleHeight - arrowHeight * getScale());

                        params.width = handleWidth;
                        params.height = handleHeight;

                        // Above the top of the view, the popup moves below the editor's bottom,
                        // past the arrow height, and mode becomes 1.
                        if (params.topMargin < 0) {
                            appearAboveTextView = 1;
                            params.topMargin = (int) (tmpParams.topMargin - textEditor.getPaddingTop() * getScale() +
                                    tmpParams.height * getScale() + textEditor.getPaddingBottom() / getScale() + arrowHeight);
                        }

                        if (params.topMargin < getTop()) {
                            appearAboveTextView = 1;
                            params.topMargin = (int) (tmpParams.topMargin - textEditor.getPaddingTop() * getScale() +
                                    tmpParams.height * getScale() + textEditor.getPaddingBottom() / getScale() + arrowHeight);
                        }

                        // Checked last, so it overrides the earlier modes: the popup is drawn
                        // inside the editor, its bottom at the editor's bottom minus padding.
                        if (params.topMargin + params.height > getBottom()) {
                            appearAboveTextView = 2;
                            params.topMargin = (int) (tmpParams.topMargin - textEditor.getPaddingTop() * getScale() +
                                    tmpParams.height * getScale() - textEditor.getPaddingBottom() * getScale() - handleHeight);
                        }


                        try {
                            deleteButton.setLayoutParams(params);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();

                        // Arrow is centred horizontally on the popup.
                        arrowParams.leftMargin = params.leftMargin + handleWidth / 2 - arrowWidth / 2;

                        // Modes 0 and 2 put a down-pointing arrow under the popup; mode 1 puts an
                        // up-pointing arrow above it.
                        if (appearAboveTextView == 2) {
                            arrowParams.topMargin = params.topMargin + handleHeight;
                            arrowView.setImageDrawable(drawableLoader.loadDrawable("/ploating_popup_picker_down.png"));
                        } else if (appearAboveTextView == 1) {
                            arrowParams.topMargin = params.topMargin - arrowHeight;
                            arrowView.setImageDrawable(drawableLoader.loadDrawable("/ploating_popup_picker_up.png"));
                        } else {
                            arrowParams.topMargin = params.topMargin + handleHeight;
                            arrowView.setImageDrawable(drawableLoader.loadDrawable("/ploating_popup_picker_down.png"));
                        }

                        arrowParams.width = arrowWidth;
                        arrowParams.height = arrowHeight;

                        try {
                            arrowView.setLayoutParams(arrowParams);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    /**
     * Forwards hover events from defaultHoverListener to whichever listener was last set; with
     * none set it returns false, leaving the event unconsumed, so defaultHoverListener can be
     * registered once and its target changed later.
     */
    static class HoverDelegate {

        public View.OnHoverListener defaultHoverListener = new View.OnHoverListener() {

            @Override
            public boolean onHover(View v, MotionEvent event) {
                return hoverListener != null ? hoverListener.onHover(v, event) : false;
            }
        };

        public View.OnHoverListener hoverListener;

        public void setHoverListener(View.OnHoverListener hoverListener) {
            this.hoverListener = hoverListener;
        }
    }

    /**
     * Callbacks that each take the list of StrokeInfo entries that were added, removed or changed.
     */
    private interface StrokeListener {

        void onStrokesAdded( LinkedList< StrokeInfo > strokes );

        void onStrokesRemoved( LinkedList< StrokeInfo > strokes );

        void onStrokesChanged( LinkedList< StrokeInfo > strokes );
    }

}
