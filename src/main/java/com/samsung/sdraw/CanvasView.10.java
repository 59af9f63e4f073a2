/*
 * CanvasView is a View that hosts an inline text editor laid over the drawing canvas, together
 * with a delete button, a pointer arrow and, outside touch-focus mode, a move button. The two
 * createTextBox variants both build these widgets lazily through createEditText, then position
 * them. One variant edits existing text at a given rectangle, the other starts an empty box at a
 * touch point. Margins are computed in the parent RelativeLayout from canvas and scene coordinates
 * mapped through modeContext.stage. The accessors report the editor's position, size, alignment
 * and text, and showTextBox shows or hides the editor and its companion widgets together.
 */
package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Layout.Alignment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import java.util.LinkedList;

/**
 *  The CanvasView class is a special View class.
 */
public class CanvasView extends View implements CanvasEventHandler {

	/**
	 * Height left on the canvas below the top of the text editor
	 */
	private float availableHeight;
	
	/**
	 * Background image of text editor
	 */
	private Drawable backgroundDrawable;
	/**
	 * Loads the arrow images by path; the up or down picture is picked each time the delete button
	 * is placed.
	 */
	private DrawableLoader drawableLoader;
	
	/**
	 * Text editor widget
	 */
    private ExEditText textEditor;

    /**
     * Passed to the FontSpan constructor when a new empty text box is built.
     */
    private Context context; 
    
    /**
     * Forwards hover events to a listener that can be replaced later
     */
    static class HoverDelegate{
    	/**
    	 * Current hover target; while it is null, every hover event is reported as not consumed.
    	 */
    	public OnHoverListener hoverListener;
    	/**
    	 * A single fixed listener that can be registered once and always forwards to whatever
    	 * hoverListener holds at event time, so swapping targets needs no re-registration.
    	 */
    	public OnHoverListener defaultHoverListener = new OnHoverListener() {

    		@Override
    		public boolean onHover(View v, MotionEvent event) {
    			
    			// The field is read on every event, so a call to setHoverListener takes effect on
    			// the next hover.
    			if (hoverListener != null)
    				return hoverListener.onHover(v, event);
    			
    			// Returning false lets the event continue to other handlers.
    			return false;
    		}
    	};
    	
    	/**
    	 * Passing null switches forwarding off without unregistering defaultHoverListener.
    	 */
    	public void setHoverListener(OnHoverListener l)
    	{
    		hoverListener = l;
    	}
    }

    /**
     * Supplies the stage coordinate mapping and the setting values; while it is null or its
     * setting is read-only, both createTextBox methods do nothing.
     */
    private ModeContext modeContext;

    
    /////
    // Text box
    //
    
    private int handleWidth;
    /**
     * With handleWidth, sizes the delete button; also used to offset that button above, below or
     * inside the editor.
     */
    private int handleHeight;
    /**
     * Subtracted from the editor's margins to put the move button at its top-left corner, and used
     * again when clamping the button to the canvas edges.
     */
    private int cornerButtonOffsetX;
    private int cornerButtonOffsetY;

    /**
     * Placed centred above the editor, flipped below it or pulled inside it when there is no room.
     */
    private ImageButton deleteButton;

    /**
     * Laid out and shown only when touchFocusMode is false.
     */
    private ImageButton moveButton;

    /**
     * Pointer between the delete button and the editor; its image switches between up and down
     * with the button's placement.
     */
    private ImageView arrowView;
    private int arrowWidth;
    private int arrowHeight;
    
    /**
     * Its textSetting values are copied into defaultTextSetting once, when first available.
     */
    private SettingView settingView;
    
    PenSettingInfo penSettingInfo2;
    
    private TextSettingInfo textSettingInfo;
    
    /**
     * Receives the one-time copy of colour, size, type, font and alignment from settingView.
     */
    private TextSettingInfo defaultTextSetting;
    
    /**
     * Closed and cleared whenever the text box is hidden.
     */
    private ContextMenu contextMenu;
    
    /**
     * Stays false until a settingView with a textSetting exists, so the copy is retried on each
     * createTextBox call until it succeeds.
     */
    private boolean defaultsApplied = false;
    
    /**
     * When true, the editor is scaled by getScale() about a fixed pivot each time a box is
     * created.
     */
    private boolean fitOnResize = true;
    
    /**
     * True for the whole body of createTextBox(RectF, Editable, Alignment), and cleared at its end
     * whether or not a parent was found.
     */
    private boolean creatingTextBox = false;
    
    /**
     * Set only while createTextBox(Point) lays out inside a parent; cleared at the end of that
     * block.
     */
    private boolean creatingTextBox2 = false;
    
    /**
     * Style spans applied to new text (bold, italic, underline, strikethrough)
     */
    private Object[] textStyleSpans = new Object[7];
    
    /**
     * Clamp region for the move button; it starts as 800 by 480.
     */
    private RectF canvasBounds = new RectF(0.0f, 0.0f, 800.0f, 480.0f);
    
    /**
     * When set, the text editor is focused by touch and the move button is not used
     */
    private boolean touchFocusMode = true;
    
    int state;
    
    boolean activeFlag = false;

    
    /**
     * Default size of the text editor(width, height)
     */
    private int defaultTextBoxWidth = 200;
    /**
     * Size given to a box created from a point; the width is also what getTextBoxWidth reports
     * before the editor is measured.
     */
    private int defaultTextBoxHeight = 200;

    
    /**
     * Default text editor text value
     */
    String text = "";
    

    /**
     * Default text editor text style
     */
    private int textStyleFlags = 0;
    
    /**
     * String directory to located font files
     * Device font path /system/fonts/
     */
    private String fontDirectory = "/system/fonts/";
    
    /**
     * Default text editor align style
     */
    private Alignment textAlignment = Alignment.ALIGN_NORMAL;
    
    /**
     * SpannableStringBuilder object is built for text style, align setting
     */
    SpannableStringBuilder  spannableText;
    

    /**
     * Whether the text editor views have been created
     */
    private boolean editTextInitialized = false;
    

	/**
     * Show text editor and Invoke its input event
     * @param rect Rectangle of the text editor
     * @param text String which is input on text editor 
     */
    public void createTextBox(RectF rect, Editable text, Alignment alignment) {
        // Editing is refused entirely without a mode context or when the setting is read-only.
        if (modeContext != null && !modeContext.setting.isReadOnly()) {
            // Both createTextBox methods share this flag, so the editor widgets are built only
            // once.
            if (!editTextInitialized) {
            	createEditText();
            	editTextInitialized = true;
            }

			// Editing existing text turns off focus-by-touch; createTextBox(Point) turns it back
			// on.
			if (touchFocusMode && textEditor.isFocusableInTouchMode()) {
				textEditor.setFocusableInTouchMode(false);
			}

            // The defaults are copied at most once, and only after settingView and its textSetting
            // exist.
            if (!defaultsApplied) {
            	if (settingView != null && settingView.textSetting != null) {
            		defaultTextSetting.setTextColor(settingView.textSetting.getTextColor());
            		defaultTextSetting.setTextSize(settingView.textSetting.getTextSize());
            		defaultTextSetting.setTextType(settingView.textSetting.getTextType());
            		defaultTextSetting.setTextFont(settingView.textSetting.getTextFont());
            		defaultTextSetting.setTextAlignment(settingView.textSetting.getTextAlignment());
            		defaultsApplied = true;
            	}
            }

            setTextSettingViewInfo(textSettingInfo);
            
            // The cast requires the view to sit in a RelativeLayout; with no parent, all layout
            // below is skipped.
            RelativeLayout parent = (RelativeLayout) this.getParent();
            creatingTextBox =  true;
            if (parent != null) {
                // The rect is the text area in view coordinates, so the padding is taken off to
                // line the text up with it, and the view's own offset is added because margins are
                // relative to the parent. Example: rect.left 100, padding 40, getLeft() 20 gives a
                // leftMargin of 80, and a 200-wide rect gives a width of 280.
                LayoutParams layoutParams = (LayoutParams) textEditor.getLayoutParams();
                layoutParams.leftMargin = (int) rect.left - textEditor.getPaddingLeft();
                layoutParams.topMargin = (int) rect.top - textEditor.getPaddingTop();
                layoutParams.leftMargin += getLeft();
                layoutParams.topMargin += getTop();
                layoutParams.width = (int) (rect.width() + textEditor.getPaddingLeft() + textEditor.getPaddingRight());
                layoutParams.height = (int) (rect.height() + textEditor.getPaddingTop() + textEditor.getPaddingBottom());
                // Scene position of the editor's outer top-left corner, found by mapping the rect
                // corner and removing the padding; it drives the clipping and availableHeight.
                PointF scenePos = modeContext.stage.mapToScene(new PointF(rect.left, rect.top));
                scenePos.x = Math.round(scenePos.x - textEditor.getPaddingLeft());
                scenePos.y = Math.round(scenePos.y - textEditor.getPaddingTop());

                // Width and height are cut so the editor ends at the view's right and bottom
                // edges.
                if (scenePos.x + layoutParams.width > getRight())
                	layoutParams.width = getRight() - layoutParams.leftMargin;
                
                if (scenePos.y + layoutParams.height > getBottom())
                	layoutParams.height = getBottom() - layoutParams.topMargin;

                // When the box passes the right edge, rightMargin is set to its far edge;
                // otherwise it is cleared so that a value left from an earlier box does not
                // linger.
                if (layoutParams.leftMargin+layoutParams.width > getRight())
                    layoutParams.rightMargin = layoutParams.leftMargin + layoutParams.width;
                else
                    layoutParams.rightMargin = 0;

                // Same rule vertically, except that touching the bottom edge exactly already
                // counts.
                if (layoutParams.topMargin+layoutParams.height >= getBottom())
                    layoutParams.bottomMargin = layoutParams.topMargin + layoutParams.height;
                else
                    layoutParams.bottomMargin = 0;

                // Canvas height left below the editor's top, measured in scene units.
                availableHeight = modeContext.setting.getCanvasHeight() - (scenePos.y + modeContext.setting.getCanvasRect().top);
                // The scale matches the canvas zoom; it is applied before the layout params so
                // that both take effect together.
                if (fitOnResize) {
		    			textEditor.setPivotX(39.0f);
		    			textEditor.setPivotY(39.0f);
		    			textEditor.setScaleX(getScale());
		    			textEditor.setScaleY(getScale());
                }
				textEditor.setLayoutParams(layoutParams);
           		// Set as SPANNABLE so the spans of the stored text, read below, stay attached.
           		textEditor.setText(text, TextView.BufferType.SPANNABLE);
           		
           		// On a cache miss, the font is loaded from the path in FontSpan.fontPaths, and any
           		// failure, including a missing path, falls back to normal sans serif. The loaded
           		// typeface is not added to the cache here, and fontDirectory is only used in the
           		// log message.
           		if (!FontSpan.typefaceCache.containsKey(textSettingInfo.getTextFont())) {
                	Typeface tface;
					try {
						tface = Typeface.createFromFile(FontSpan.fontPaths.get(textSettingInfo.getTextFont()));
						textEditor.setTypeface(tface);
					} catch (Exception e) {
						textEditor.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
					}
                	DebugLog.log("LOREMSOFT/DRAW", String.format("createTextBox(RectF,Editable,Alignment) => %s : not cached", this.fontDirectory + textSettingInfo.getTextFont()));
                }
                else {
                	Typeface tface = FontSpan.typefaceCache.get(textSettingInfo.getTextFont());
                	textEditor.setTypeface(tface);
                }
                // Bitmask rebuilt from the text's spans: 1 bold, 2 italic, 4 underline, 8
                // strikethrough. Example: a bold FontSpan plus an UnderlineSpan gives 5.
                int style = 0;
                // FontSpan spans are read through the StyleSpan array so that getStyle() reports
                // their bold or italic style.
                StyleSpan s[] = text.getSpans(0, text.length(), FontSpan.class);
                for (int i = 0; i < s.length; ++i) {
                    if (s[i].getStyle() == android.graphics.Typeface.BOLD)
                        style |= 0x01;
                    else if (s[i].getStyle() == android.graphics.Typeface.ITALIC)
                        style |= 0x02;
                }
                if (text.getSpans(0, text.length(), UnderlineSpan.class).length > 0)
                    style |= 0x04;
                if (text.getSpans(0, text.length(), StrikethroughSpan.class).length > 0)
                    style |= 0x08;
                // Only the first colour span counts, and the size from the setting is applied only
                // when such a span exists.
                ForegroundColorSpan fgColor[] = text.getSpans(0, text.length(), ForegroundColorSpan.class);
                if (fgColor.length > 0) {
                    applyTextColor(fgColor[0].getForegroundColor());
                    applyTextSize(modeContext.setting.getTextSize());
                }

           	    this.setTextAlignment(alignment);
           	    
                textEditor.setVisibility(View.VISIBLE);

                // The move button is used only when the editor is not focused by touch.
                if (!touchFocusMode) {
                    LayoutParams editLayout =  (LayoutParams) moveButton.getLayoutParams();
                    // The button sits at the editor's corner, 10 px lower. A negative margin moves
                    // it to the far corner instead (width minus 30, height minus 20), and it is
                    // then clamped to canvasBounds. Example: margin 10, offset 30 gives -20, so it
                    // moves to 10 + 280 - 30 = 260.
                    editLayout.leftMargin = layoutParams.leftMargin - cornerButtonOffsetX;
                    editLayout.topMargin = layoutParams.topMargin - cornerButtonOffsetY + 10;
                    editLayout.width = LayoutParams.WRAP_CONTENT;
                    editLayout.height = LayoutParams.WRAP_CONTENT;

                    if (editLayout.leftMargin < 0) {
                        editLayout.leftMargin = layoutParams.leftMargin + layoutParams.width - 30;
                    }
                    if (editLayout.topMargin < 0) {
                        editLayout.topMargin = layoutParams.topMargin + layoutParams.height - 20;
                    }
                    
                    if (editLayout.leftMargin < canvasBounds.left) {
                            editLayout.leftMargin = (int) canvasBounds.left;
                    }
                    if (editLayout.leftMargin + editLayout.width > canvasBounds.right) {
                            editLayout.leftMargin = (int) (canvasBounds.right - cornerButtonOffsetX);
                    }
                    if (editLayout.topMargin < canvasBounds.top) {
                            editLayout.topMargin = (int) canvasBounds.top;
                    }
                    // The overflow test uses the view bottom, but the replacement position is
                    // taken from canvasBounds.
                    if (editLayout.topMargin + editLayout.height > getBottom()) {
                            editLayout.topMargin = (int) (canvasBounds.bottom - cornerButtonOffsetY);
                    }
                    
                    // A failure here is only logged, so the delete button and arrow are still
                    // placed.
                    try {
                            moveButton.setLayoutParams(editLayout);
                    } catch (Exception e) {
                            e.printStackTrace();
                    }
                    moveButton.setVisibility(View.VISIBLE);
                }
                // Centres the button over the scaled editor. Example: margin 80, padding 40, width
                // 280, scale 1, arrowWidth 20 gives 80 - 40 + 140 - 5 = 175. Its top is the button
                // height plus the scaled arrow height above the editor.
                LayoutParams deleteLayout =  (LayoutParams) deleteButton.getLayoutParams();
                deleteLayout.leftMargin = (int) (layoutParams.leftMargin - textEditor.getPaddingLeft() * getScale() + layoutParams.width * getScale() / 2 - arrowWidth / 4.0f);
                deleteLayout.topMargin = (int) (layoutParams.topMargin - handleHeight - arrowHeight*getScale());
                deleteLayout.width = handleWidth;
                deleteLayout.height = handleHeight;
                // 0 means the button is above the editor with the arrow pointing down, 1 below it
                // with the arrow pointing up, 2 inside its bottom edge with the arrow pointing
                // down.
                int arrowDir = 0;
                // If the button would leave the top of the parent or rise above this view, it
                // flips below the editor's scaled bottom plus room for the arrow.
                if (deleteLayout.topMargin < 0) {
                    deleteLayout.topMargin = layoutParams.topMargin - (int) (textEditor.getPaddingTop() * getScale()) + (int)(layoutParams.height*getScale()) + (int)(textEditor.getPaddingBottom() / getScale()) + arrowHeight;
                    arrowDir = 1;
                }
                if (deleteLayout.topMargin < this.getTop()) {
                    deleteLayout.topMargin = layoutParams.topMargin - (int) (textEditor.getPaddingTop() * getScale()) + (int)(layoutParams.height*getScale()) + (int)(textEditor.getPaddingBottom() / getScale()) + arrowHeight;
                    arrowDir = 1;
                }
                // Checked after the flips, so a button that would then pass the bottom wins out
                // and is pulled inside the editor's bottom edge.
                if (deleteLayout.topMargin + deleteLayout.height > getBottom()) {
                    int topMargin = layoutParams.topMargin - (int) (textEditor.getPaddingTop() * getScale());
                    deleteLayout.topMargin = topMargin + (int)(layoutParams.height * getScale()) - (int)(textEditor.getPaddingBottom() * getScale()) - handleHeight;
                    arrowDir = 2;
                }

                try {
                    deleteButton.setLayoutParams(deleteLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                deleteButton.setVisibility(View.VISIBLE);

                LayoutParams arrowViewLayout = (LayoutParams) arrowView.getLayoutParams();
                // The arrow is centred horizontally on the delete button.
                arrowViewLayout.leftMargin = deleteLayout.leftMargin + handleWidth / 2 - arrowWidth / 2;
                if (arrowDir == 2) {
                    arrowViewLayout.topMargin = deleteLayout.topMargin + handleHeight;
                    arrowView.setImageDrawable( drawableLoader.load("/ploating_popup_picker_down.png"));
                } else if (arrowDir == 1) {
                    arrowViewLayout.topMargin = deleteLayout.topMargin - arrowHeight;
                    arrowView.setImageDrawable( drawableLoader.load("/ploating_popup_picker_up.png"));
                } else {
                    arrowViewLayout.topMargin = deleteLayout.topMargin + handleHeight;
                    arrowView.setImageDrawable( drawableLoader.load("/ploating_popup_picker_down.png"));
                }
                arrowViewLayout.width = arrowWidth;
                arrowViewLayout.height = arrowHeight;

                try {
                    arrowView.setLayoutParams(arrowViewLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                arrowView.setVisibility(View.VISIBLE);

                // Cleared just before applyTextStyle receives the style bits collected from the
                // spans.
                this.textStyleFlags = 0;
            	this.applyTextStyle(style, true);
            	
                // updateTextBoxLayout runs last, after every widget has its final layout params.
                textEditor.requestFocus();
                textEditor.invalidate();
                this.updateTextBoxLayout();
            }
            
            // Cleared at the end even when no parent was found.
            creatingTextBox =  false;
        }
    }
    
    /**
     * Show text editor and Invoke its input event
     * @param point Vertex of the text editor
     */
	@Override
	public void createTextBox(Point point) {
        // The same read-only guard as the RectF variant.
        if (modeContext != null && !modeContext.setting.isReadOnly()) {
        	if (!editTextInitialized) {
            	createEditText();
            	editTextInitialized = true;
            }
        	// The background and fixed 40 px padding are set first because every margin and scene
        	// calculation below subtracts this padding.
        	textEditor.setBackgroundDrawable(backgroundDrawable); 

        	textEditor.setPadding(40, 40, 40, 40);
        	if (touchFocusMode) {
				textEditor.setFocusableInTouchMode(true);
			}

            // The setting's text type is applied before any layout, and the maximum text size is
            // stored back into the setting.
            this.applyTextStyle(modeContext.setting.getTextType(), true);
            
            modeContext.setting.setMaxTextSize(this.getMaxTextSize());
            // A copy of the canvas rect is shifted by minus twice its origin. Example: (50, 30,
            // 850, 510) becomes (-50, -30, 750, 450); it is then mapped to view coordinates as
            // viewRect.
            RectF canvasRect = new RectF(modeContext.setting.getCanvasRect());
            canvasRect.offset(-canvasRect.left*2, -canvasRect.top*2);
            RectF viewRect = new RectF(modeContext.stage.mapFromScene(canvasRect));
            
            RelativeLayout parent = (RelativeLayout) CanvasView.this.getParent();

            if (parent != null) {
                creatingTextBox2 =  true;
                LayoutParams layoutParams = (LayoutParams) textEditor.getLayoutParams();
                // Subtracting and then adding getLeft() and getTop() cancels out, leaving the
                // point minus 30. Example: a touch at (300, 200) gives margins of 270 and 170.
                layoutParams.leftMargin = point.x - 30 - this.getLeft();
                layoutParams.topMargin = point.y - 30 - this.getTop();
                layoutParams.width = defaultTextBoxWidth;
                layoutParams.height = defaultTextBoxHeight;
                layoutParams.leftMargin += getLeft();
                layoutParams.topMargin += getTop();
                // Maps the text-area corner to the scene, then removes the padding to get the
                // outer corner.
                PointF scenePos = modeContext.stage.mapToScene(new PointF(layoutParams.leftMargin+textEditor.getPaddingLeft(), layoutParams.topMargin+textEditor.getPaddingTop()));
                scenePos.x = Math.round(scenePos.x - textEditor.getPaddingLeft());
                scenePos.y = Math.round(scenePos.y - textEditor.getPaddingTop());
                
		        // The box is kept inside canvasRect. On right overflow, its right edge is aligned
		        // to viewRect.right using the scaled width (700 - 200 × 1 = 500). The left check
		        // runs afterwards, so it wins if both apply, and the vertical clamps also fix
		        // scenePos.y for availableHeight.
		        if (scenePos.x + layoutParams.width > canvasRect.right) {
		            layoutParams.leftMargin = (int) (viewRect.right - layoutParams.width*this.getScale());
		        }
		        if (scenePos.x < canvasRect.left) {
		            layoutParams.leftMargin = (int) (viewRect.left);
		        }
		        if (scenePos.y + layoutParams.height > canvasRect.bottom) {
		            layoutParams.topMargin = (int) (viewRect.bottom - layoutParams.height*this.getScale());
		            scenePos.y = (canvasRect.bottom - layoutParams.height);
		        }
		        if (scenePos.y < canvasRect.top) {
		        	layoutParams.topMargin = (int) (viewRect.top);
		            scenePos.y = canvasRect.top;
		        }

                // Same edge-margin rule as the other variant; here both directions use a strict
                // comparison.
                if (layoutParams.leftMargin+layoutParams.width > getRight())
                    layoutParams.rightMargin = layoutParams.leftMargin + layoutParams.width;
                else
                    layoutParams.rightMargin = 0;

                if (layoutParams.topMargin+layoutParams.height > getBottom())
                    layoutParams.bottomMargin = layoutParams.topMargin + layoutParams.height;
                else
                    layoutParams.bottomMargin = 0;
	
                if (fitOnResize) {
                	textEditor.setPivotX(39.0f);
	    			textEditor.setPivotY(39.0f);
	    			textEditor.setScaleX(getScale());
	    			textEditor.setScaleY(getScale());
                }

				// The old text is cleared first; exceptions in this block are only logged.
				try {
					textEditor.setText("");
               		textEditor.setLayoutParams(layoutParams);
               		availableHeight = modeContext.setting.getCanvasRect().height() - scenePos.y - modeContext.setting.getCanvasRect().top;
				} catch (Exception e) {
					e.printStackTrace();
				}
               		
               	// FontSpan for the setting's current font, later spread over the whole text.
               	FontSpan span = new FontSpan(context, modeContext.setting.getTextFont());

               	// Like the RectF variant, but a failed load also records Setting.defaultFont in
               	// textSettingInfo, and so does a cache hit on a null font name.
               	if (!FontSpan.typefaceCache.containsKey(textSettingInfo.getTextFont())) {
                	Typeface tface;
					try {
						tface = Typeface.createFromFile(FontSpan.fontPaths.get(textSettingInfo.getTextFont()));
						textEditor.setTypeface(tface);
					} catch (Exception e) {
						textEditor.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
						textSettingInfo.setTextFont(Setting.defaultFont);
					}
                	DebugLog.log("LOREMSOFT/DRAW", String.format("createTextBox(Point) => %s : not cached", this.fontDirectory + textSettingInfo.getTextFont()));
                }
                else {
                	Typeface tface = FontSpan.typefaceCache.get(textSettingInfo.getTextFont());
                	textEditor.setTypeface(tface);
                	if (textSettingInfo.getTextFont() == null)
						textSettingInfo.setTextFont(Setting.defaultFont);
                }
                
                // The two calls differ only in the final argument: 2 when getSelectLayer() is 0,
                // otherwise 4.
                TextInfo textInfo;
                if (getSelectLayer()==0)
                {
                	textInfo = new TextInfo(this.getTextColor(), this.getTextSize(), "", canvasRect, this.getTextAttribute(), this.textSettingInfo.getTextAlignment(), this.getTextFontName(),2);
                }
                else
                {               	
                	textInfo = new TextInfo(this.getTextColor(), this.getTextSize(), "", canvasRect, this.getTextAttribute(), this.textSettingInfo.getTextAlignment(), this.getTextFontName(),4);
                }
                // The builder starts from the just-cleared text, so these spans cover no
                // characters. INCLUSIVE_INCLUSIVE makes them grow over whatever the user types.
                spannableText = new SpannableStringBuilder(textEditor.getText().toString());
                spannableText.setSpan(new ForegroundColorSpan(textInfo.color), 0, spannableText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // AbsoluteSizeSpan takes pixels; example: a size of 10 becomes 40 px.
                spannableText.setSpan(new AbsoluteSizeSpan(textInfo.size * 4), 0, spannableText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableText.setSpan(span, 0, spannableText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                
                this.setTextAlignment(textSettingInfo.getTextAlignment());
                
                int length = spannableText.length();
                // Style bits map to textStyleSpans slots 1 to 4: bit 1 to [1], 2 to [2], 4 to [3],
                // 8 to [4]. Example: a style of 3 attaches [1] and [2].
                int textStyle = textInfo.textStyle;
                if ((textStyle & 0x01) == 0x01)
                    spannableText.setSpan(textStyleSpans[1], 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                if ((textStyle & 0x02) == 0x02)
                    spannableText.setSpan(textStyleSpans[2], 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                if ((textStyle & 0x04) == 0x04)
                    spannableText.setSpan(textStyleSpans[3], 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                if ((textStyle & 0x08) == 0x08)
                    spannableText.setSpan(textStyleSpans[4], 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

               	textEditor.setText(spannableText);

			textEditor.setVisibility(View.VISIBLE);

                // Move-button placement identical to the RectF variant.
                if (!touchFocusMode) {
                LayoutParams editLayout =  (LayoutParams) moveButton.getLayoutParams();
                editLayout.leftMargin = layoutParams.leftMargin - cornerButtonOffsetX;
                editLayout.topMargin = layoutParams.topMargin - cornerButtonOffsetY + 10;
                editLayout.width = LayoutParams.WRAP_CONTENT;
                editLayout.height = LayoutParams.WRAP_CONTENT;

                if (editLayout.leftMargin < 0) {
                     editLayout.leftMargin = layoutParams.leftMargin + layoutParams.width - 30;
                }
                if (editLayout.topMargin < 0) {
                     editLayout.topMargin = layoutParams.topMargin + layoutParams.height - 20;
                }

                if (editLayout.leftMargin < canvasBounds.left) {
                        editLayout.leftMargin = (int) canvasBounds.left;
                }
                if (editLayout.leftMargin + editLayout.width > canvasBounds.right) {
                        editLayout.leftMargin = (int) (canvasBounds.right - cornerButtonOffsetX);
                }
                if (editLayout.topMargin < canvasBounds.top) {
                        editLayout.topMargin = (int) canvasBounds.top;
                }
                if (editLayout.topMargin + editLayout.height > getBottom()) {
                        editLayout.topMargin = (int) (canvasBounds.bottom - cornerButtonOffsetY);
                }

                try {
                        moveButton.setLayoutParams(editLayout);
                } catch (Exception e) {
                        e.printStackTrace();
                }
                moveButton.setVisibility(View.VISIBLE);
                }
                LayoutParams deleteLayout =  (LayoutParams) deleteButton.getLayoutParams();
                
                // Same centring as the RectF variant, with each term truncated to int separately.
                deleteLayout.leftMargin = layoutParams.leftMargin - (int) (textEditor.getPaddingLeft() * getScale()) + (int)(layoutParams.width* this.getScale() / 2) - arrowWidth / 4;
                deleteLayout.topMargin = (int) (layoutParams.topMargin - handleHeight - arrowHeight*getScale());
                deleteLayout.width = handleWidth;
                deleteLayout.height = handleHeight;
                int arrowDir = 0;
                // The same above, below or inside placement order as the RectF variant, with
                // arrowDir set the same way.
                if (deleteLayout.topMargin < 0) {
                    deleteLayout.topMargin = (int) (layoutParams.topMargin - textEditor.getPaddingTop() * getScale() + layoutParams.height* this.getScale() + textEditor.getPaddingBottom() / getScale() + arrowHeight);
                    arrowDir = 1;
                }
                if (deleteLayout.topMargin < this.getTop()) {
                    deleteLayout.topMargin = (int) (layoutParams.topMargin - textEditor.getPaddingTop() * getScale() + layoutParams.height* this.getScale() + textEditor.getPaddingBottom() / getScale() + arrowHeight);
                    arrowDir = 1;
                }
                if (deleteLayout.topMargin + deleteLayout.height > getBottom()) {
                    deleteLayout.topMargin = (int) (layoutParams.topMargin - textEditor.getPaddingTop() * getScale() + layoutParams.height* this.getScale() - textEditor.getPaddingBottom() * getScale() - handleHeight);
                    arrowDir = 2;
                }

                try {
                    deleteButton.setLayoutParams(deleteLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                deleteButton.setVisibility(View.VISIBLE);

                LayoutParams arrowViewLayout = (LayoutParams) arrowView.getLayoutParams();
                arrowViewLayout.leftMargin = deleteLayout.leftMargin + handleWidth / 2 - arrowWidth / 2;
                if (arrowDir == 2) {
                    arrowViewLayout.topMargin = deleteLayout.topMargin + handleHeight;
                    arrowView.setImageDrawable( drawableLoader.load("/ploating_popup_picker_down.png"));
                } else if (arrowDir == 1) {
                    arrowViewLayout.topMargin = deleteLayout.topMargin - arrowHeight;
                    arrowView.setImageDrawable( drawableLoader.load("/ploating_popup_picker_up.png"));
                } else {
                    arrowViewLayout.topMargin = deleteLayout.topMargin + handleHeight;
                    arrowView.setImageDrawable( drawableLoader.load("/ploating_popup_picker_down.png"));
                }
                arrowViewLayout.width = arrowWidth;
                arrowViewLayout.height = arrowHeight;

                try {
                    arrowView.setLayoutParams(arrowViewLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                arrowView.setVisibility(View.VISIBLE);

			// The editor's gravity follows textAlignment, always pinned to the top: centre, left
			// or right.
			switch (this.textAlignment) {
			case ALIGN_CENTER:
				textEditor.setGravity(Gravity.TOP | Gravity.CENTER);
				break;
			case ALIGN_NORMAL:
				textEditor.setGravity(Gravity.TOP | Gravity.LEFT);
				break;
			case ALIGN_OPPOSITE:
				textEditor.setGravity(Gravity.TOP | Gravity.RIGHT);
				break;
			default:
				break;
			}
            	
                textEditor.requestFocus();
                textEditor.invalidate();
                // Reset only inside the parent branch where it was set.
                creatingTextBox2 =  false;
            }
        }
	}
	
	/**
     * Get showing status of text editor
     *
     * @return true if showing, false hiding
     */
	@Override
	public boolean isShowTextBox() {
        // A box hidden by showTextBox(false) is INVISIBLE, so it counts as not shown.
        return textEditor != null && textEditor.getVisibility() == View.VISIBLE;
    }

	/**
     * Get the position of text editor
     *
     * @return vertex of text editor
     */
    @Override
    public Point getTextBoxPosition() {
    	// The editor is built on demand here, and the second null check still returns (0, 0) if it
    	// could not be built.
    	if (textEditor==null)
			createEditText();

       	Point ret;
		if (textEditor == null) {
            ret = new Point(0, 0);
        } else {
            LayoutParams p = (LayoutParams) textEditor.getLayoutParams();
            // Reports the text-area corner, not the outer box. Example: margin 270 plus padding 40
            // gives 310.
            ret = new Point(p.leftMargin + textEditor.getPaddingLeft(), p.topMargin + textEditor.getPaddingTop());
        }
		return ret;
    }

    /**
     * Get the width of text editor
     *
     * @return width of text editor
     */
    @Override
    public int getTextBoxWidth() {
        // Returns 0 with no editor and the default width before the editor is measured; otherwise
        // the content width. Example: 280 - 40 - 40 = 200.
        if (textEditor == null) {
            return 0;
        } else {
            if (textEditor.getWidth() == 0)
                return defaultTextBoxWidth;
            else
                return textEditor.getWidth() - textEditor.getPaddingLeft() - textEditor.getPaddingRight();
        }
    }

    /**
     * Get the height of text editor
     *
     * @return height of text editor
     */
    @Override
    public int getTextBoxHeight() {
        // Unlike the width, no default is substituted here; the measured height minus the vertical
        // padding is returned as is.
        if (textEditor == null) {
            return 0;
        } else {
            return textEditor.getHeight() - textEditor.getPaddingTop() - textEditor.getPaddingBottom();
        }
    }

    /**
     * Get the align of text
     *
     * @return align style of text
     */
    @Override
    public Alignment getTextBoxAlignment() {
        // Returns the stored field rather than reading the editor's gravity.
        return textAlignment;
    }

    /**
     * Get the string on text editor
     *
     * @return string of text editor
     */
    @Override
    public Editable getTextBoxText() {
        // A fresh builder copy, so changes by the caller do not reach the editor's text.
        if (textEditor == null) {
            return new SpannableStringBuilder();
        } else {
            return new SpannableStringBuilder(textEditor.getText());
        }

    }

    /**
     * Show or hide text editor
     *
     * @param showStatus true if showing, false hiding
     */
    @Override
    public void showTextBox(boolean showStatus) {
        // Does nothing before the editor exists. INVISIBLE keeps the editor's layout space, and
        // the companion widgets copy its visibility; the move button only does so outside
        // touch-focus mode.
        if (textEditor != null) {
        	textEditor.setVisibility(showStatus ? View.VISIBLE : View.INVISIBLE);
        	if (!touchFocusMode && moveButton != null) 
        		moveButton.setVisibility(textEditor.getVisibility());

        	 if (deleteButton != null)
				 deleteButton.setVisibility(textEditor.getVisibility());
        	 if (arrowView != null)
        		 arrowView.setVisibility(textEditor.getVisibility());
			 // Hiding also closes any open context menu and drops the reference to it.
			 if (!showStatus && contextMenu != null) {
				 contextMenu.close();
				 contextMenu = null;
			 }
        }
    }
    
    /**
     * Define interface to notify the strokes added, changed or removed to StageManager
     */
	private interface StrokeListener {
		/**
		 * Each callback receives the list of strokes affected by one change.
		 */
		void onStrokesRemoved(LinkedList<StrokeInfo> list);
		void onStrokesChanged(LinkedList<StrokeInfo> list);
		void onStrokesAdded(LinkedList<StrokeInfo> mStrokes);
	}
}
