/*
 * Hosts up to four floating setting panels and keeps their widgets in step with the current pen,
 * text and filling setting objects. The panels are addressed by id: 1 is pen, 2 is eraser, 3 is
 * text and 4 is filling. Each init method builds one panel once, picking the medium-density
 * variant at 160 or 213 dpi, applies optional labels from the resourceIds map, copies the panel's
 * child widgets into fields and attaches the shared listeners. showView hides every other panel,
 * makes the chosen one visible and then calls its refresh method, which reads the setting object
 * back into seek bars, palettes and previews. Per-panel flags gate most getter calls, the static
 * isInitialized flag takes the text panel out of showing, hiding and saving, and detaching saves
 * settings, releases panels and clears the flags.
 */
package com.samsung.sdraw;

import android.app.AlertDialog;
import android.graphics.LightingColorFilter;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class AbstractSettingView extends FrameLayout
{
    /**
     * Used as focus ids by refreshPenView. When the alpha row is visible, the pen width seek bar
     * and the color palette both point at PEN_SETTING_LAYOUT. When the row is hidden, the width
     * seek bar points down at ERASER_SETTING_LAYOUT.
     */
    private static final int PEN_SETTING_LAYOUT = 1010;
    private static final int ERASER_SETTING_LAYOUT = 1011;

    /**
     * Invoked when a setting value is changed
     */
    public interface SettingChangeListener 
    {
        public void onColorChanged(int color);
        /**
         * selectPenType calls this with the raw pen type index after it has updated the stroke
         * setting and the widgets.
         */
        public void onPenTypeChanged(int index);
        public void onPenWidthChanged(int width);
        public void onPenAlphaChanged(int alpha);
        public void onEraserWidthChanged(int width);
        public void onClearAll();
    }

    /**
     * These are the sources the refresh methods read. Each refresh method does nothing with its
     * widgets while its object is null.
     */
    private PenSettingInfo penSettingInfo = null;
    private TextSettingInfo textSettingInfo = null;
    private FillingSettingInfo fillingSettingInfo = null;

    /**
     * Its setting receives stroke and text values only while its stage is non-null.
     * refreshFillingView casts its view to CanvasView.
     */
    private ModeContext modeContext;
    
    /**
     * selectPenType notifies this second listener after settingChangeListener.
     */
    OnSettingChangedListener settingChangedListener;
    
    private SeekBar penAlphaSeekBar;

    private ColorPalette penColorPalette;
    private ColorPicker penColorControl;
    private ColorPalette textColorPalette;
    private ColorPicker fillingControl;
    
    private ColorPalette fillingColorPalette;
    private ColorPicker fillingColorPicker;
    
    ScrollThumbController scrollThumbController;

    //Pallet layout
    PalletPanel penPanel;
    
    //Eraser View
    EraserPanel eraserWidthController;
    
    //TextPallet layout
    TextPallet textPanel;
    
    //FillingPallet layout
    FillingPallet fillingPanel;
    
    //Dialog view
    AlertDialog alertDialog;
    
    /**
     * Read from the pen and text root layout params when those panels are initialised.
     */
    int penLayoutWidth;
    int textLayoutWidth;
    
    private CanvasView canvasView;

    /**
     * closeView, hideOtherViews, isShown and onDetachedFromWindow check these flags before they
     * touch a panel getter; showView does not. isFillingSettingVisible guards the text panel (id
     * 3), while fillingViewInitialized guards the filling panel (id 4). All four are reset to
     * false on detach.
     */
    private boolean isPenSettingVisible = false;
    private boolean eraserViewInitialized = false;
    private boolean isFillingSettingVisible = false;
    private boolean fillingViewInitialized = false;
    
    /**
     * Passed to every panel constructor in the init methods.
     */
    String presetName = "";

    ArrayList<String> fontNames = new ArrayList<String>();
    ArrayList<String> fontLabels = new ArrayList<String>();
    ArrayList<String> textSizeLabels = new ArrayList<String>();
    
    /**
     * Keyed by resource names written as strings, such as "R.string.pen_settings". An init method
     * applies a label only when its key is present, so an absent key leaves the panel's own text
     * unchanged.
     */
    HashMap<String, Integer> resourceIds = new HashMap<String, Integer>();
    HashMap<String, String> fontNameMap = new HashMap<String, String>();

    private PenSettingPreView penPreView;
    
    /**
     * Filled by collectTextButtons. Slot 0 is cast to Spinner and set from the text size.
     */
    private View[] spinnerViews;
    /**
     * Filled by collectPenButtons and indexed through penTypeIndexes in refreshPenView.
     */
    private View[] penButtons;
    
    private TextStyleController textStyleController;
    
    private SeekBar penWidthSeekBar;
    private SeekBar eraserWidthSeekBar;
    
    private View eraserButton;
    
    private View firstPanelButton;
    private View secondPanelButton;
    private View thirdPanelButton;
    private View fourthPanelButton;
    
    private SettingChangeListener settingChangeListener;
    
    private View penSettingButton;
    private View eraserButton2;
    private View fillingButton;
    
    private View fillingSettingView;
    /**
     * Static, so its value is shared by every instance. While it is true, showView never shows the
     * text panel, closeView and hideOtherViews never hide it, isShown never counts it, and detach
     * never saves text settings.
     */
    private static boolean isInitialized = false;
    
    String deleteWarningMessage;
    String deleteButtonLabel;
    
    /**
     * Maps a pen type to a slot in penButtons. refreshPenView reads entries 0 to 5, so the array
     * needs at least six entries, and it skips entries above 5.
     */
    private int[] penTypeIndexes;
    
    /**
     * Passed to updatePallet in selectPenType and to setPalletViewState for the pen panel.
     */
    private boolean isDropperEnabled = false;
    /**
     * Passed to setPalletViewState for the filling panel, id 4.
     */
    private boolean fillingPaletteOpen;
    
    private PenSettingRootView penSettingRootView;
    
    private ImageButton addPresetButton;
    
    private ListView presetListView;

    /**
     * One instance serves the expand and collapse buttons of both the pen panel and the filling
     * panel.
     */
    private View.OnClickListener palletToggleClickListener;
    private View.OnFocusChangeListener textFocusListener;
    private View.OnClickListener textTypeClickListener;
    private View.OnClickListener textAlignClickListener;

    private View.OnTouchListener penTouchListener;
    private View.OnTouchListener eraserTouchListener;

    private PenSettingScrollView.OnScrollChangedListener penScrollListener;
    private PenSettingScrollView.OnScrollChangedListener palletScrollListener;

    private PalletView.OnLayoutListener palletLayoutListener;
    private PalletView.OnLayoutListener palletCallback;

    private AdapterView.OnItemSelectedListener presetSpinnerListener;
    
    /**
     * Notified when a setting panel is shown or hidden
     */
    interface PalletVisibilityListener 
    {
       /**
        * Fired by showView, closeView and hideOtherViews for the pen panel, id 1.
        */
       public void onPenPalletVisibilityChanged(boolean isVisible);
       /**
        * Fired for the text panel, id 3.
        */
       public void onFillingPalletVisibilityChanged(boolean isVisible);
       /**
        * Fired for the eraser panel, id 2.
        */
       public void onEraserSettingToggled(boolean isVisible);
       /**
        * Fired for the filling panel, id 4.
        */
       public void onFillingPalletVisibilityChanged2(boolean isVisible);
    }
    
    private PalletVisibilityListener palletVisibilityListener;
    
    /**
     * Applies a pen type to the pen panel, to the drawing setting and to the pen widgets, then
     * notifies both listeners. For example, type 1 takes ThicknessParameter.Pressure from
     * getThicknessParameter. For pen type 4, the stored color and width are not pushed and the
     * seek bars and palette keep their values; only the stroke type, the thickness and the
     * notifications apply.
     */
    private void selectPenType(int penType)
    {
        StrokeSprite.Type strokeType = PenSettingInfo.getStrokeType(penType);
        StrokeSprite.ThicknessParameter strokeParam = getThicknessParameter(penType);
        
        // The panel branch runs only when both the alpha seek bar field and the pen panel exist.
        if(penAlphaSeekBar != null && penPanel != null)
        {
            // Highlighter strokes show the alpha preview at the stored alpha and make the alpha
            // track fully opaque. Every other stroke hides the alpha preview by setting alpha 0.
            // In both cases isDropperEnabled is passed straight to updatePallet.
            if (strokeType == StrokeSprite.Type.Hightlighter)
            {
                //set highlighter alpha
                if(penPanel.penAlphaDrawable != null)
                {
                    penPanel.penAlphaDrawable.setAlpha(penSettingInfo.getPenAlpha());
                }
                   
                if(penPanel.penAlphaSeekBar != null)
                {
                   penPanel.alphaTrackDrawable.setAlpha(255);
                }
             
                if(isDropperEnabled)
                {
                    penPanel.updatePallet(true, penType);
                }
                else
                {
                    penPanel.updatePallet(false, penType);
                }
            }
            else
            {                  
                if(penPanel.penAlphaDrawable != null)
                {
                    penPanel.penAlphaDrawable.setAlpha(0);
                }
                
                if(isDropperEnabled)
                {
                    penPanel.updatePallet(true, penType);
                }
                else
                {
                    penPanel.updatePallet(false, penType);
                }
             }            
        }
        
        // The setting is written only while a stage exists. The stroke type goes first, color and
        // width next (skipped for type 4), and the thickness parameter last.
        if(modeContext != null && modeContext.stage != null)
        {
            modeContext.setting.setStrokeType(strokeType);
            if(penSettingInfo != null && penSettingInfo.getPenType() != 4)
            {
                modeContext.setting.setStrokeColor(penSettingInfo.getPenAlphaColor());
                modeContext.setting.setStrokeWidth(penSettingInfo.getPenWidth());
            }
            modeContext.setting.setStrokeParameter(strokeParam);
        }
        
        if(penSettingInfo != null && penSettingInfo.getPenType() != 4)
        {
            if(penWidthSeekBar != null)
            {
                // Seek bar progress is the width minus one, so width 10 gives progress 9. With max
                // 71 set in initPenSettingsPanel, the bar covers widths 1 to 72.
                penWidthSeekBar.setProgress(penSettingInfo.getPenWidth() - 1);
            }
            if(penAlphaSeekBar != null)
            {
               // Alpha progress is the raw alpha from 0 to 255, which matches the max set at init.
               penAlphaSeekBar.setProgress(penSettingInfo.getPenAlpha());
            }
            if(penColorPalette != null)
            {
               penColorPalette.setColor(penSettingInfo.getPaletteColor());
            
            }
        }
        
        if(settingChangeListener != null)
        {
            settingChangeListener.onPenTypeChanged(penType);
        }
        
        if (settingChangedListener != null)
        {
            settingChangedListener.onPenTypeChanged(penType);
        }
    }
    
    /**
     * Writes the text type and color into the drawing setting when a stage exists, then resyncs
     * the size spinner and the color palette. Whenever textSettingInfo is set, slot 0 of
     * spinnerViews is read without a null check on the array, so collectTextButtons must have run
     * first.
     */
    private void selectTextType(int type)
    {    
        if(modeContext != null && modeContext.stage != null)
        {
            modeContext.setting.setTextType(type);
            if(textSettingInfo != null)
            {
                modeContext.setting.setTextColor(textSettingInfo.getTextColor());
           }
       }
       
       if(textSettingInfo != null)
       {
           // The spinner index is the text size minus 5: size 5 selects item 0 and size 20 selects
           // item 15.
           if((Spinner)spinnerViews[0] != null)
           {
             ((Spinner)spinnerViews[0]).setSelection(textSettingInfo.getTextSize() - 5);
           }
           if(textColorPalette != null)
           {
             textColorPalette.setColor(textSettingInfo.getTextColor());
           }
        }
    }

    /**
     * Maps a pen type index to how stroke thickness reacts. Types 0, 2 and 5 use speed and
     * pressure, 1 uses pressure only and 3 is constant. Any other value, including 4, keeps the
     * Constant default. The method is static and reads no instance state.
     */
    static StrokeSprite.ThicknessParameter getThicknessParameter(int penType)
    {
        StrokeSprite.ThicknessParameter strokeParam = StrokeSprite.ThicknessParameter.Constant;
        
        switch (penType)
        {
        case 0:
            strokeParam = StrokeSprite.ThicknessParameter.SpeedAndPressure;
            break;
        case 1:
            strokeParam = StrokeSprite.ThicknessParameter.Pressure;
            break;
        case 2:
            strokeParam = StrokeSprite.ThicknessParameter.SpeedAndPressure;
            break;
        case 3:
            strokeParam = StrokeSprite.ThicknessParameter.Constant;
            break;
        case 5:
            strokeParam = StrokeSprite.ThicknessParameter.SpeedAndPressure;
            break;
        default:
            break;
        }
        
        return strokeParam;
    }

    /**
     * Shows one panel by id. Ids other than 1 to 4 return with nothing changed. Dropper mode is
     * switched off and the other panels are hidden before the target becomes visible. Each refresh
     * runs after setVisibility because the pen and filling refresh methods check isShown(). A
     * panel that is already visible is neither refreshed nor reported again.
     */
    public void showView(int view)
    {
        if (view != 1 &&
            view != 2 &&
            view != 3 &&
            view != 4)
        {
            return;
        }

        // Dropper mode on the canvas is turned off for every valid request, even when the
        // requested panel is already open.
        if (canvasView != null && canvasView.getDropperMode())
        {
            canvasView.setDropperMode(false);
        }

        hideOtherViews(view);

        if (view == 1)
        {
            boolean isPenViewShown = getPenSettingView().getVisibility() == View.VISIBLE ? true : false;
            if(!isPenViewShown)
            {
                getPenSettingView().setVisibility(VISIBLE);
                refreshPenView();
                
                if(palletVisibilityListener != null)
                {
                   palletVisibilityListener.onPenPalletVisibilityChanged(true);
                }
            }
        }
        else if ( view == 2 )
        {
            boolean isEraserViewShown = getEraserSettingView().getVisibility() == View.VISIBLE ? true : false;
            if(!isEraserViewShown)
            {
                getEraserSettingView().setVisibility(VISIBLE);
                refreshEraserView();
                
                if(palletVisibilityListener != null)
                {
                   palletVisibilityListener.onEraserSettingToggled(true);
                }
            }
        }
        else if ( view == 3 )
        {
            // hideOtherViews has already run at this point, so a request for panel 3 while the
            // static flag is set leaves no panel open.
            if (isInitialized)
            {
                return;
            }

            // Despite the variable name, this reads the text panel's visibility.
            boolean isFillingSettingViewShown = getTextSettingView().getVisibility() == View.VISIBLE ? true : false;
            if(!isFillingSettingViewShown)
            {
                getTextSettingView().setVisibility(VISIBLE);
                refreshTextView();
                
                if(palletVisibilityListener != null)
                {
                   palletVisibilityListener.onFillingPalletVisibilityChanged(true);
                }
            }
        }
        else if ( view == 4 )
        {
            boolean isFillingSettingViewShown = getFillingSettingView().getVisibility() == View.VISIBLE ? true : false;
            if(!isFillingSettingViewShown)
            {
                getFillingSettingView().setVisibility(VISIBLE);
                refreshFillingView();
                
                if(palletVisibilityListener != null)
                {
                   palletVisibilityListener.onFillingPalletVisibilityChanged2(true);
                }
            }
        }
    }
    
    /**
     * Hides every open panel and reports each one to the visibility listener with false. A panel
     * is examined only when its flag is set, and the text panel is skipped entirely while
     * isInitialized is true.
     */
    public void closeView()
    {
        if (isPenSettingVisible && getPenSettingView().getVisibility() == View.VISIBLE)
        {
            getPenSettingView().setVisibility(GONE);
            
            if(palletVisibilityListener != null)
            {
               palletVisibilityListener.onPenPalletVisibilityChanged(false);
            }
        }

        if (eraserViewInitialized && getEraserSettingView().getVisibility() == View.VISIBLE )
        {
            getEraserSettingView().setVisibility(GONE);
        
            if(palletVisibilityListener != null)
            {
               palletVisibilityListener.onEraserSettingToggled(false);
            }
        }
        
        if (fillingViewInitialized && getFillingSettingView().getVisibility() == View.VISIBLE )
        {
            getFillingSettingView().setVisibility(GONE);
        
            if(palletVisibilityListener != null)
            {
               palletVisibilityListener.onFillingPalletVisibilityChanged2(false);
            }
        }
        
        if (!isInitialized)
        {
            if (isFillingSettingVisible && getTextSettingView().getVisibility() == View.VISIBLE )
            {
                getTextSettingView().setVisibility(GONE);
                
                if(palletVisibilityListener != null)
                {
                   palletVisibilityListener.onFillingPalletVisibilityChanged(false);
                }
            }
        }
    }

    /**
     * Runs the same checks as closeView but spares the panel whose id is passed. showView calls it
     * before showing its target. Example: with view 2, the pen, filling and text panels are hidden
     * if open and the eraser panel is left as it is.
     */
    void hideOtherViews(int view)
    {
        if (isPenSettingVisible && view != 1 && getPenSettingView().getVisibility() == View.VISIBLE)
        {
            getPenSettingView().setVisibility(GONE);
            
            if(palletVisibilityListener != null)
            {
               palletVisibilityListener.onPenPalletVisibilityChanged(false);
            }
          }

        if (eraserViewInitialized && view != 2 && getEraserSettingView().getVisibility() == View.VISIBLE ) 
        {
               getEraserSettingView().setVisibility(GONE);
            
               if(palletVisibilityListener != null)
               {
                  palletVisibilityListener.onEraserSettingToggled(false);
               }
        }
        
        if (fillingViewInitialized && view != 4 && getFillingSettingView().getVisibility() == View.VISIBLE ) 
        {
               getFillingSettingView().setVisibility(GONE);
            
               if(palletVisibilityListener != null)
               {
                  palletVisibilityListener.onFillingPalletVisibilityChanged2(false);
               }
        }
        
        if (!isInitialized)
        {
            if (isFillingSettingVisible && view != 3 && getTextSettingView().getVisibility() == View.VISIBLE ) 
            {
                getTextSettingView().setVisibility(GONE);
                
                if(palletVisibilityListener != null)
                {
                   palletVisibilityListener.onFillingPalletVisibilityChanged(false);
                }
            }
        }
    }

    /**
     * Overrides View.isShown without calling super. It returns true when any panel whose flag is
     * set has VISIBLE visibility, and ancestor visibility plays no part. The pen, eraser and
     * filling refresh methods rely on this, so each of them updates whenever any panel is visible,
     * not only its own.
     */
    @Override
    public boolean isShown()
    {
        boolean shown = false;
        if (isPenSettingVisible)
        {
            boolean isPenViewShown = getPenSettingView().getVisibility() == View.VISIBLE ? true : false;
            shown = shown | isPenViewShown;
        }
        
        if (eraserViewInitialized )
        {
            boolean isEraserViewShown = getEraserSettingView().getVisibility() == View.VISIBLE ? true : false;
            shown = shown | isEraserViewShown;
        }
        
        if (fillingViewInitialized )
        {
            boolean isFillingSettingViewShown = getFillingSettingView().getVisibility() == View.VISIBLE ? true : false;
            shown = shown | isFillingSettingViewShown;
        }
        
        if (!isInitialized)
        {
            if (isFillingSettingVisible)
            {
                boolean istextSettingViewShown = getTextSettingView().getVisibility() == View.VISIBLE ? true : false;
                shown = shown | istextSettingViewShown;
            }
        }

        return shown;
    }


    /**
     * Reports a single panel by id under the same flag rules. An unknown id, or a panel whose flag
     * is false, gives false.
     */
    public boolean isShown(int view)
    {
        boolean shown = false;
        if (view == 1)
        {
            if (isPenSettingVisible)
            {
                boolean isPenViewShown = getPenSettingView().getVisibility() == View.VISIBLE ? true : false;
                shown = shown | isPenViewShown;
            }
        }
        else if (view == 2)
        {
            if (eraserViewInitialized )
            {
                boolean isEraserViewShown = getEraserSettingView().getVisibility() == View.VISIBLE ? true : false;
                shown = shown | isEraserViewShown;
            }
        }
        else if (view == 3)
        {
            if (!isInitialized)
            {
                if (isFillingSettingVisible)
                {
                    boolean istextSettingViewShown = getTextSettingView().getVisibility() == View.VISIBLE ? true : false;
                    shown = shown | istextSettingViewShown;
                }
            }
        }
        else if (view == 4)
        {
            if (fillingViewInitialized )
            {
                boolean isFillingSettingViewShown = getFillingSettingView().getVisibility() == View.VISIBLE ? true : false;
                shown = shown | isFillingSettingViewShown;
            }
        }

        return shown;
    }

    private void setPenPreview(PenSettingPreView penSettingPreView)
    {
        penPreView = penSettingPreView;
    }
    
    private void setTextSettingController(TextStyleController textStylePreview)
    {
        textStyleController = textStylePreview;
    }

    
    /**
     * Takes a snapshot of the pen type layout's children in order. Children added later are not
     * seen until this runs again.
     */
    private void collectPenButtons(ViewGroup parent)
    {
        penButtons = null;
        penButtons = new View[parent.getChildCount()];
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            penButtons[i] = parent.getChildAt(i);
         
        }
    }

    private void setPenWidthSeekBar(SeekBar seekbar)
    {
        penWidthSeekBar = seekbar;
    }
    
    private void setPenAlphaSeekBar(SeekBar seekbar)
    {
        penAlphaSeekBar = seekbar;
    }
    

    /**
     * Stores the pen panel's color palette in penColorPalette, which selectPenType and
     * refreshPenView update.
     */
    private void setPenWidthController(ColorPalette penWidthController)
    {
        penColorPalette = penWidthController;
    }
    
    private void setPenColorController(ColorPicker penColorController)
    {
        penColorControl = penColorController;
    }
    
    private void setEraserWidthSeekBar(SeekBar seekbar)
    {
        eraserWidthSeekBar = seekbar;
    }
    
    /**
     * Stores the eraser panel's clear-all button in eraserButton.
     */
    private void setPenColorPreview(View penSelect)
    {
        eraserButton = penSelect;
    }
    
    
    /**
     * The array is sized to the child count, but slot i takes child i+1. Slot 0, which
     * selectTextType and refreshTextView treat as the size spinner, is therefore the layout's
     * second child.
     */
    private void collectTextButtons(ViewGroup parent)
    {
        spinnerViews = null;
        spinnerViews = new View[parent.getChildCount()];
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            spinnerViews[i] = parent.getChildAt(i + 1);
        }
    }
    
    private Spinner fontSpinner;
    
    private void setFontSpinner(Spinner widthSpinner)
    {
        fontSpinner = widthSpinner;
    }

    
    private void setTextColorController(ColorPalette textColorController)
    {
        textColorPalette = textColorController;
    }
    
    private void setTextColorPicker(ColorPicker textColorPicker)
    {
        fillingControl = textColorPicker;
    }
    
    private void setFillingColorController(ColorPalette fillingColorController)
    {
        fillingColorPalette = fillingColorController;
    }
    
    
    private void setFillingColorPicker(ColorPicker fillingColorPicker)
    {
        this.fillingColorPicker = fillingColorPicker;
    }

    private void setPenTitleView(View penSettingTitle)
    {
        penSettingButton = penSettingTitle;
    }
    
    private void setEraserTitleView(View eraserSettingTitle)
    {
        eraserButton2 = eraserSettingTitle;
    }
    
    
    private void setTextTitleView(View textSettingTitle)
    {
        fillingButton = textSettingTitle;
    }

    
    private void setFillingTitleView(View fillingSettingTitle)
    {
        fillingSettingView = fillingSettingTitle;
    }
    
    /**
     * These setters only record panel views from the init methods. firstPanelButton gets the pen
     * body, secondPanelButton the eraser body, thirdPanelButton the text body and
     * fourthPanelButton the filling body.
     */
    private void setTextPanelView(View textColorPanel)
    {
        firstPanelButton = textColorPanel;
    }
    
    private void setTextAlignView(View textAlignPanel)
    {
        secondPanelButton = textAlignPanel;
    }
    
    private void setTextFontView(View textFontPanel)
    {
        thirdPanelButton = textFontPanel;
    }
    
    private void setFillingView(View fillingPanel)
    {
        fourthPanelButton = fillingPanel;
    }

    /**
     * Replaces any previous listener; null stops the notifications from selectPenType.
     */
    public void setOnSettingChangeListener(SettingChangeListener listener)
    {
        this.settingChangeListener = listener;
    }
    
    /**
     * Handed to the pen panel once in initPenSettingsPanel and then cleared.
     */
    private OnSettingViewExpandedListener expandedListener;
    
    
    /**
     * Creates the eraser panel only once: the medium-density variant at 160 or 213 dpi, the
     * default class otherwise. A null context leaves the field null, and every later step is then
     * skipped. It then applies optional labels and records the panel's widgets in fields.
     */
    private void initPenEraserPanel()
    {
        if(getContext() != null)
        {
            if(eraserWidthController == null)
            {
                DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                if(metrics.densityDpi == 160)
                {
                    eraserWidthController = new MdpiEraserPanel(getContext(), presetName);
                }
                else if(metrics.densityDpi == 213)
                {
                    eraserWidthController = new MdpiEraserPanel(getContext(), presetName);
                } 
                else
                {
                    eraserWidthController = new EraserPanel(getContext(), presetName);
                }  
            }
        }
        
        if (resourceIds.containsKey("R.string.eraser_settings"))
        {
            if(eraserWidthController != null)
            {
                Integer resourceId = resourceIds.get("R.string.eraser_settings");
                eraserWidthController.setTitleText(resourceId.intValue());
            }
        }
        
        // An id under "R.string.delete_all" takes priority; "R.string.clear_all" is used only when
        // that key is absent.
        if (resourceIds.containsKey("R.string.delete_all"))
        {
            if(eraserWidthController != null)
            {
                Integer resourceId = resourceIds.get("R.string.delete_all");
                eraserWidthController.setClearAllText(resourceId.intValue());
            }
        }
        else if (resourceIds.containsKey("R.string.clear_all"))
        {
            if(eraserWidthController != null)
            {
                Integer resourceId = resourceIds.get("R.string.clear_all");
                eraserWidthController.setClearAllText(resourceId.intValue());
            }
        }
        
        if (resourceIds.containsKey("R.string.settingview_close_btn_desc"))
        {
            if(eraserWidthController != null)
            {
                Integer resourceId = resourceIds.get("R.string.settingview_close_btn_desc");
                eraserWidthController.setCloseButtonDescription(resourceId.intValue());
            }
        }
        
        if(eraserWidthController != null)
        {
            setEraserTitleView(eraserWidthController.getLayout());
            setTextAlignView(eraserWidthController.bodyLayout);
            setEraserWidthSeekBar(eraserWidthController.eraserWidthSeekBar);
            // Limits progress to 0 to 69. refreshEraserView stores the eraser width into this bar
            // unchanged.
            eraserWidthController.eraserWidthSeekBar.setMax(69);
            setPenColorPreview(eraserWidthController.clearAllButton);
            
        }
        
    }
    

    /**
     * Builds the pen panel with the same density choice as the other panels, applies optional
     * labels, records its widgets and attaches the pen-specific listeners. The width and alpha
     * seek bar ranges are fixed here, and the refresh methods depend on them.
     */
    private void initPenSettingsPanel()
    {
        if(getContext() != null)
        {
            if(penPanel == null)
            {
                DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                if(metrics.densityDpi == 160)
                {
                    penPanel = new MdpiPalletPanel(getContext(), presetName);
                }
                else if(metrics.densityDpi == 213)
                {
                    penPanel = new MdpiPalletPanel(getContext(), presetName);
                } 
                else
                {
                    penPanel = new PalletPanel(getContext(), presetName);
                }
            }
        }
        
        if (resourceIds.containsKey("R.string.pen_settings"))
        {
            if(penPanel != null)
            {
               Integer resourceId = resourceIds.get("R.string.pen_settings");
               penPanel.setTitleText(resourceId.intValue());
            }
        }
        
        if (resourceIds.containsKey("R.string.pen_settings_preset_empty"))
        {
            if(penPanel != null)
            {
               Integer resourceId = resourceIds.get("R.string.pen_settings_preset_empty");
               penPanel.setPresetEmptyText(resourceId.intValue());
            }
        }
        
        if (resourceIds.containsKey("R.string.settingview_close_btn_desc"))
        {
            if(penPanel != null)
            {
               Integer resourceId = resourceIds.get("R.string.settingview_close_btn_desc");
               penPanel.setCloseButtonDescription(resourceId.intValue());
            }
        }
        
        if (resourceIds.containsKey("R.string.preset_add_desc"))
        {
            if(penPanel != null)
            {
               Integer resourceId = resourceIds.get("R.string.preset_add_desc");
               penPanel.setPresetAddDescription(resourceId.intValue());
            }
        }
        
        if(penPanel != null)
        {
        	penSettingRootView = penPanel.getLayout();
        	setPenTitleView(penSettingRootView);
        	// The root view must already carry layout params; a null value would throw here.
        	penLayoutWidth = penSettingRootView.getLayoutParams().width;
        	
        	setTextPanelView(penPanel.bodyLayout);
        	
        	setPenPreview(penPanel.penPreview);
        	collectPenButtons(penPanel.penTypeLayout);
        	setPenWidthSeekBar(penPanel.penWidthSeekBar);
        	// Max 71, combined with the width-minus-one offset, gives pen widths 1 to 72.
        	penPanel.penWidthSeekBar.setMax(71);
        	
        	
        	setPenAlphaSeekBar(penPanel.penAlphaSeekBar);
        	// Max 255 lets the alpha progress hold the raw alpha byte.
        	penPanel.penAlphaSeekBar.setMax(255);
        	
        	setPenWidthController(penPanel.colorPalette);
        	setPenColorController(penPanel.colorPicker);
        	
        	if(penPanel.palletExpandButton != null)
        	{
        	   // The expand and collapse buttons share palletToggleClickListener with the filling
        	   // panel.
        	   penPanel.palletExpandButton.setOnClickListener(palletToggleClickListener);
        	   penPanel.palletCollapseButton.setOnClickListener(palletToggleClickListener);
        	}
        	
        	if(penPanel.scrollThumb != null)
        	{
        		penPanel.scrollThumb.setOnTouchListener(penTouchListener);
         	}
        	
        	if(penPanel.scrollView != null)
        	{
        		penPanel.scrollView.setOnScrollChangedListener(penScrollListener);
        	}
        	
        	if(penPanel.palletView != null)
            {
               penPanel.palletView.setOnLayoutListener(palletCallback);
            }
            
        	penPanel.setOnPresetSelectedListener(presetSpinnerListener);
           
           // The pending listener is handed over once and then cleared, so a later call does not
           // register it again.
           if (expandedListener != null)
        	{
        		penPanel.setOnSettingViewExpandedListener(expandedListener);
        		expandedListener = null;
        	}
        }
    }
    
    /**
     * Builds the text panel with the same density choice, applies optional spinner layout and
     * label ids, records its widgets and sets the initial tab and alignment selection.
     */
    private void initTextPanel()
    {
        if(getContext() != null)
        {
            if(textPanel == null)
            {
                DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                if(metrics.densityDpi == 160)
                {
                    textPanel = new MdpiTextPallet(getContext(), presetName);
                }
                else if(metrics.densityDpi == 213)
                {
                    textPanel = new MdpiTextPallet(getContext(), presetName);
                } 
                else
                {
                    textPanel = new TextPallet(getContext(), presetName);
                }
            }
        }
        
        if (resourceIds.containsKey("R.layout.mspinner"))
        {
            if(textPanel != null)
            {
               Integer resourceId = resourceIds.get("R.layout.mspinner");
               textPanel.setSpinnerLayout(resourceId.intValue());
            }
        }
        
        if (resourceIds.containsKey("R.string.text_settings"))
        {
            if(textPanel != null)
            {
               Integer resourceId = resourceIds.get("R.string.text_settings");
               textPanel.setTitleText(resourceId.intValue());
            }
        }
        
        if (resourceIds.containsKey("R.string.tab_font"))
        {
            if(textPanel != null)
            {
               Integer resourceId = resourceIds.get("R.string.tab_font");
               textPanel.setFontTabText(resourceId.intValue());
            }
        }
        
        if (resourceIds.containsKey("R.string.tab_paragraph"))
        {
            if(textPanel != null)
            {
               Integer resourceId = resourceIds.get("R.string.tab_paragraph");
               textPanel.setParagraphTabText(resourceId.intValue());
            }
        }
        
        if (resourceIds.containsKey("R.string.tab_paragraph_align"))
        {
            if(textPanel != null)
            {
               Integer resourceId = resourceIds.get("R.string.tab_paragraph_align");
               textPanel.setAlignTabText(resourceId.intValue());
            }
        }
        
        if (resourceIds.containsKey("R.string.settingview_close_btn_desc"))
        {
            if(textPanel != null)
            {
               Integer resourceId = resourceIds.get("R.string.settingview_close_btn_desc");
               textPanel.setCloseButtonDescription(resourceId.intValue());
            }
        }
        
        
        if(textPanel != null)
        {
            setTextTitleView(textPanel.getLayout());
            // Reads the width through fillingButton, which setTextTitleView has just pointed at
            // the text root layout, so this line must stay after that call.
            textLayoutWidth = fillingButton.getLayoutParams().width;
            setTextFontView(textPanel.bodyLayout);
            setTextSettingController(textPanel.textPreview);
            collectTextButtons(textPanel.textSettingLayout);
            setFontSpinner(textPanel.fontSpinner);
            setTextColorController(textPanel.colorPalette);
            setTextColorPicker(textPanel.colorPicker);
            
            // The font tab starts selected and the paragraph tab unselected; both tabs share one
            // click listener and one focus listener.
            if(textPanel.fontTabButton != null && textPanel.paragraphTabButton != null)
            {
                textPanel.fontTabButton.setOnClickListener(textTypeClickListener);
                textPanel.fontTabButton.setOnFocusChangeListener(textFocusListener);
                textPanel.paragraphTabButton.setOnClickListener(textTypeClickListener);
                textPanel.paragraphTabButton.setOnFocusChangeListener(textFocusListener);
                textPanel.fontTabButton.setSelected(true);
                textPanel.paragraphTabButton.setSelected(false);
            }
            
            // Left alignment starts selected. refreshTextView later selects the button that
            // matches the stored alignment.
            if(textPanel.alignLeftButton != null && textPanel.alignCenterButton != null && textPanel.alignRightButton != null)
            {
                textPanel.alignLeftButton.setOnClickListener(textAlignClickListener);
                textPanel.alignCenterButton.setOnClickListener(textAlignClickListener);
                textPanel.alignRightButton.setOnClickListener(textAlignClickListener);
                textPanel.alignLeftButton.setSelected(true);
                textPanel.alignCenterButton.setSelected(false);
                textPanel.alignRightButton.setSelected(false);
            }
            
            if(textPanel.scrollThumb != null)
            {
                // The text panel's scroll thumb and scroll view use eraserTouchListener and
                // palletScrollListener, unlike the pen panel, which uses penTouchListener and
                // penScrollListener.
                textPanel.scrollThumb.setOnTouchListener(eraserTouchListener);
            }
            
            if(textPanel.scrollView != null)
            {
                textPanel.scrollView.setOnScrollChangedListener(palletScrollListener);
            }
            
            if(textPanel.palletView != null)
            {
               textPanel.palletView.setOnLayoutListener(palletLayoutListener);
            }
        }
        
    }
  
    /**
     * Builds the filling panel with the same density choice and applies only the title and
     * close-button labels. Its only listeners are the shared expand and collapse ones.
     */
    private void initFillingPanel()
    {
        if(getContext() != null)
        {
            if(fillingPanel == null)
            {
                DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                if(metrics.densityDpi == 160)
                {
                    fillingPanel = new MdpiFillingPallet(getContext(), presetName);
                }
                else if(metrics.densityDpi == 213)
                {
                    fillingPanel = new MdpiFillingPallet(getContext(), presetName);
                } 
                else
                {
                    fillingPanel = new FillingPallet(getContext(), presetName);
                }
            }
        }
        
        if (resourceIds.containsKey("R.string.filling_settings"))
        {
            if(fillingPanel != null)
            {
               Integer resourceId = resourceIds.get("R.string.filling_settings");
               fillingPanel.setTitleText(resourceId.intValue());
            }
        }
        
        if (resourceIds.containsKey("R.string.settingview_close_btn_desc"))
        {
            if(fillingPanel != null)
            {
               Integer resourceId = resourceIds.get("R.string.settingview_close_btn_desc");
               fillingPanel.setCloseButtonDescription(resourceId.intValue());
            }
        }
        
        
        if(fillingPanel != null)
        {
            setFillingTitleView(fillingPanel.getLayout());
            setFillingView(fillingPanel.bodyLayout);
            setFillingColorController(fillingPanel.colorPalette);
            setFillingColorPicker(fillingPanel.colorPicker);
            
            if(fillingPanel.palletExpandButton != null)
            {
                fillingPanel.palletExpandButton.setOnClickListener(palletToggleClickListener);
                fillingPanel.palletCollapseButton.setOnClickListener(palletToggleClickListener);
            }
        }
        
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }
    
    /**
     * Saves settings only when getThemeContext() equals this view's context. It then releases the
     * pen, eraser and text panels and resets the four flags, so the flag-guarded methods skip the
     * panels until the flags are set again.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        if(getThemeContext().equals(getContext()))
        {
            // Pen settings are saved when either the pen or the eraser flag is set, because the
            // eraser width is also read from penSettingInfo.
            if (isPenSettingVisible || eraserViewInitialized) 
            {
                savePenSettings(false);
            }
            
            // Text settings are saved only while the static isInitialized flag is false, matching
            // the other text-panel guards.
            if (isFillingSettingVisible && !isInitialized)
            {
                saveTextSettings(false);
            }
    
            if ( fillingViewInitialized)
            {
                saveFillingSettings(false);
            }
        }
    
        if(penPanel != null)
        {
            penPanel.release();
        }
        
        if(eraserWidthController != null)
        {
            eraserWidthController.release();
        }
        
        if(textPanel != null)
        {
            textPanel.release();
        }
        
        isPenSettingVisible = false;
        eraserViewInitialized = false;
    	isFillingSettingVisible = false;
        fillingViewInitialized = false;
    	
    	// A dialog that is still showing is cancelled as part of detaching.
    	if(alertDialog != null && alertDialog.isShowing())
    	{
    		alertDialog.cancel();
    	}
    }

    /**
     * Copies penSettingInfo into the pen widgets when any panel is shown. For pen type 4, only the
     * color picker is updated. invalidate runs in every case.
     */
    private void refreshPenView()
    {
        if (penSettingInfo != null && isShown())
        {
            // update pen UI
            if (penWidthSeekBar != null && penSettingInfo.getPenType() != 4)
            {
                if (penWidthSeekBar.getProgress() != penSettingInfo.getPenWidth())
                {
                    // Sets progress to the width minus one, the same mapping selectPenType uses.
                    penWidthSeekBar.setProgress(penSettingInfo.getPenWidth() - 1);
                }
            }
            
            if (penAlphaSeekBar != null && penSettingInfo.getPenType() != 4)
            {
                // The alpha seek bar is resynced only for pen type 3, the only type whose alpha
                // row is made visible below.
                if (penAlphaSeekBar.getProgress() != penSettingInfo.getPenAlpha() && penSettingInfo.getPenType() == 3)
                {
                    penAlphaSeekBar.setProgress(penSettingInfo.getPenAlpha());
                }
            }
            
            if(penColorPalette != null && penSettingInfo.getPenType() != 4)
            {
               penColorPalette.setColor(penSettingInfo.getPaletteColor());
            }

            if(penColorControl != null)
            {
            	// Runs for every pen type, including 4, and passes penColorPalette along with the
            	// raw pen color.
            	penColorControl.setColor(penColorPalette, penSettingInfo.getPenColor());
            }
            
            if (penPreView != null && penSettingInfo.getPenType() != 4)
            {
               penPreView.setType(penSettingInfo.getPenType());
               // Packs the alpha into the top byte: alpha 0x80 with color 0x00FF0000 gives
               // 0x80FF0000. Any bits the color already has in its top byte are ORed in, not
               // cleared.
               penPreView.setPenColor((penSettingInfo.getPenAlpha() << 24) & 0xff000000 |  penSettingInfo.getPenColor());
               penPreView.setPenWidth(penSettingInfo.getPenWidth());
               penPreView.setPenAlpha(penSettingInfo.getPenAlpha());
            }
            
            if(penPanel != null && penSettingInfo.getPenType() != 4)
            {
            	// Deselects the buttons for all six mapped types first, so only the current type
            	// stays selected. Mapped indexes above 5 and missing buttons are skipped.
            	for(int i = 0; i < 6; i++)
                {
            		if(penTypeIndexes[i] > 5 || penButtons[penTypeIndexes[i]] == null)
            		{
            			continue;
            		}
            		
                	penButtons[penTypeIndexes[i]].setSelected(false);
                }
            	
            	if(penSettingInfo.getPenType() != 4)
            	{
            		// penTypeIndexes must hold an entry for the current pen type, and penButtons a
            		// view at that slot.
            		penButtons[penTypeIndexes[penSettingInfo.getPenType()]].setSelected(true);
               	}
            	
            	int alphaPenColor = (penSettingInfo.getPenAlpha() << 24) & 0xff000000 |  penSettingInfo.getPenColor();
            	if(penPanel.penColorDrawable != null)
            	{
            	   // Drops the alpha and forces full opacity: 0x80FF0000 becomes 0xFFFF0000, so
            	   // the swatch always shows the solid color.
            	   penPanel.penColorDrawable.setColor((alphaPenColor & 0x00ffffff) | 0xff000000);
            	}
            	
            	if(penPanel.penAlphaDrawable != null)
            	{
            	   penPanel.penAlphaDrawable.setColor(penSettingInfo.getPenAlphaColor());
            	}

            	if (penPanel.penColorIcon != null)
            	{
            		// With a multiply of 0, LightingColorFilter replaces the icon's RGB with the
            		// packed color's RGB, tinting the icon to the pen color.
            		penPanel.penColorIcon.setColorFilter(new LightingColorFilter(0, alphaPenColor));
                }
              
            	penPanel.updatePreview(penSettingInfo.getPenType(), penSettingInfo.getPenColor(), penSettingInfo.getPenAlpha(), penSettingInfo.getPenWidth());

                // Only pen type 3 keeps the alpha row. Every other type hides the row, sets the
                // alpha preview to 0 and sends focus past it.
                if(penSettingInfo.getPenType() != 3)
                {
               	    if(penPanel.penAlphaDrawable != null)
               	    {
               	       penPanel.penAlphaDrawable.setAlpha(0);
               	    }
               	    
                    if (penPanel.penWidthSeekBar != null)
                    {
                    	// With the row hidden, down-focus from the width bar goes to
                    	// ERASER_SETTING_LAYOUT and up-focus from the palette goes to id 1009.
                    	penPanel.penWidthSeekBar.setNextFocusDownId(ERASER_SETTING_LAYOUT);
                    }

                    if (penPanel.colorPalette != null)
                    {
                    	penPanel.colorPalette.setNextFocusUpId(1009);
                    }
                    
                    penPanel.alphaLayout.setVisibility(View.GONE);
                }
                else
                {
               	    if(penPanel.penAlphaDrawable != null)
               	    {
               	       penPanel.penAlphaDrawable.setAlpha(penSettingInfo.getPenAlpha());
               	    }
               	    
               	    if(penPanel.penAlphaSeekBar != null)
                    {
                       penPanel.alphaTrackDrawable.setAlpha(255);
                    }

                    if (penPanel.penWidthSeekBar != null)
                    {
                    	// With the alpha row shown, both focus links point at PEN_SETTING_LAYOUT.
                    	penPanel.penWidthSeekBar.setNextFocusDownId(PEN_SETTING_LAYOUT);
                    }

                    if (penPanel.colorPalette != null)
                    {
                    	penPanel.colorPalette.setNextFocusUpId(PEN_SETTING_LAYOUT);
                    }
                    
                    penPanel.alphaLayout.setVisibility(View.VISIBLE);
                }
                
                // Reapplies the dropper flag to the pen panel, id 1, after all pen widgets are
                // synced.
                setPalletViewState(isDropperEnabled, 1);
            }
        }
        
        invalidate();
    }

    /**
     * Syncs the eraser width seek bar from penSettingInfo. Unlike the pen width there is no
     * minus-one offset, so progress equals the width, within the 0 to 69 range set at init.
     */
    private void refreshEraserView()
    {
        if (penSettingInfo == null)
        {
            return;
        }
        
        if (isShown() && eraserWidthSeekBar != null)
        {
            if (eraserWidthSeekBar.getProgress() != penSettingInfo.getEraserWidth())
            {
                eraserWidthSeekBar.setProgress(penSettingInfo.getEraserWidth());
            }
        }
    }

    /**
     * Copies textSettingInfo into the size spinner, preview, palette, picker and alignment
     * buttons. Unlike the other refresh methods it does not check isShown(). It still calls
     * invalidate when textSettingInfo is null.
     */
    private void refreshTextView()
    {
        if (textSettingInfo != null)
        {
           // Uses the same size-minus-5 spinner index as selectTextType.
           if((Spinner)spinnerViews[0] != null)
           {
              ((Spinner)spinnerViews[0]).setSelection(textSettingInfo.getTextSize() - 5);
           }
      
           if(textStyleController != null)
           {
               textStyleController.setTextColor(textSettingInfo.getTextColor());
               textStyleController.setTextSize(textSettingInfo.getTextSize());
               textStyleController.setTextFont(textSettingInfo.getTextFont());
           }

           if(textColorPalette != null)
           {
              textColorPalette.setColor(textSettingInfo.getTextColor());
              
              if(fillingControl != null)
              {
            	  // The picker gets the text color with its alpha byte cleared: 0xFF336699 becomes
            	  // 0x336699.
            	  fillingControl.setColor(textColorPalette, textSettingInfo.getTextColor() & 0xffffff);
              }
           }

           if(textPanel != null)
           {
               int color = textSettingInfo.getTextColor();
               if(textPanel.textColorDrawable != null)
               {
                  // Forces full opacity so the swatch shows the solid text color.
                  textPanel.textColorDrawable.setColor((color & 0x00ffffff) | 0xff000000);
               }

               textPanel.updatePreview(textSettingInfo.getTextType(), textSettingInfo.getTextColor(), textSettingInfo.getTextSize());
               
               if(textPanel.alignLeftButton != null && textPanel.alignCenterButton != null && textPanel.alignRightButton != null)
               {
                   // ALIGN_NORMAL selects left, ALIGN_CENTER selects center and ALIGN_OPPOSITE
                   // selects right, each deselecting the other two. Any other value leaves the
                   // current selection untouched.
                   if(textSettingInfo.getTextAlignment() == Layout.Alignment.ALIGN_NORMAL)
                   {
                       textPanel.alignLeftButton.setSelected(true);
                       textPanel.alignCenterButton.setSelected(false);
                       textPanel.alignRightButton.setSelected(false);
                   }  
                   else if(textSettingInfo.getTextAlignment() == Layout.Alignment.ALIGN_CENTER)
                   {
                       textPanel.alignLeftButton.setSelected(false);
                       textPanel.alignCenterButton.setSelected(true);
                       textPanel.alignRightButton.setSelected(false);
                   }
                   else if(textSettingInfo.getTextAlignment() == Layout.Alignment.ALIGN_OPPOSITE)
                   {
                       textPanel.alignLeftButton.setSelected(false);
                       textPanel.alignCenterButton.setSelected(false);
                       textPanel.alignRightButton.setSelected(true);
                   }
               }
            }
        }

        invalidate();
    }
    
    /**
     * Syncs the filling palette and picker from fillingSettingInfo when any panel is shown,
     * reapplies the palette open state, and pushes the setting to the canvas.
     */
    private void refreshFillingView()
    {
        if (fillingSettingInfo != null && isShown())
        {
            if(fillingColorPalette != null)
            {
               fillingColorPalette.setColor(fillingSettingInfo.getPaletteColor());
               
               if(fillingColorPicker != null)
               {
            	   // Clears the alpha byte before handing the color to the picker: 0xFF336699
            	   // becomes 0x336699.
            	   int penColor = fillingSettingInfo.getFillingColor() & 0xffffff;
                   fillingColorPicker.setColor(fillingColorPalette, penColor);
               }
            }
            
            setPalletViewState(fillingPaletteOpen, 4);

            if (modeContext != null)
            {
                // modeContext.view must be a CanvasView, or this cast throws ClassCastException.
                // The filling setting is pushed to the canvas on every refresh of this panel.
                CanvasView canvasView = (CanvasView)modeContext.view;
                canvasView.applyFillingSetting(fillingSettingInfo);
            }
        }
        
        invalidate();
    }
    
}
