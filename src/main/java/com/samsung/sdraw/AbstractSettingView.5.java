/*
 * A FrameLayout base for a drawing settings panel that links pen, eraser, text and filling
 * controls (seek bars, spinners, color palettes, color pickers, a preset list) to shared
 * setting-info objects. Most handlers follow one path: write the new value into penSettingInfo,
 * textSettingInfo or fillingSettingInfo, refresh the panel's previews, then push the value into
 * modeContext.setting so drawing picks it up at once. Seek bars update live while dragging and
 * notify the external listeners and canvasView only when the touch is released. Scroll, touch and
 * layout events from the panels go to one ScrollThumbController, with a boolean that tells the pen
 * panel (true) from the other panel (false). The constructor runs initViews and then replaces the
 * default message strings with any resource ids found in the supplied map.
 */
package com.samsung.sdraw;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class AbstractSettingView extends FrameLayout {
	
	private View[] penButtons;       
	private SeekBar penWidthSeekBar;
	/**
	 * Shared, mutable pen state: listeners change it in place and then hand the same object to
	 * canvasView through updatePenSetting or applyPenSetting.
	 */
	PenSettingInfo penSettingInfo;
	
	SharedPreferencesManager preferencesManager;
       
	private ColorPalette penColorPalette;    
	PalletPanel penPanel;

	private PenSettingPreView penPreView;
	
	private ColorPalette textColorPalette;
	TextPallet textPanel;

	private Spinner fontSpinner;
	/**
	 * fontNames and fontLabels are parallel lists, so index i of one must match index i of the
	 * other; fontSelectListener maps a label back to its name by that index.
	 */
	ArrayList<String> fontNames = new ArrayList<String>();
    ArrayList<String> fontLabels = new ArrayList<String>();
    ArrayList<String> textSizeLabels = new ArrayList<String>();
    /**
     * Keys are resource names such as "R.string.textbox_hint", mapped to integer ids; the
     * constructor swaps in the caller's map when it is non-null.
     */
    HashMap <String, Integer> resourceIds = new HashMap<String, Integer>();
    HashMap <String, String> fontNameMap = new HashMap <String, String>();

	private View[] spinnerViews;
	
	private ColorPalette fillingColorPalette;
	FillingPallet fillingPanel;
	   
	private View firstPanelButton;
	private View secondPanelButton;
	private View thirdPanelButton;
	private View fourthPanelButton;
	
	/**
	 * When true, the clear-all button still notifies listeners but leaves the canvas untouched.
	 */
	private boolean clearAllBlocked=false;
	private boolean isDropperEnabled = false;
		
	private CanvasView canvasView;
	    
	private ModeContext modeContext;      

	// pen types in the order of the pen buttons
	private int[] penTypeIndexes = {0, 1, 3, 4, 6, 2};

	String presetName="";

	/**
	 * Both defaults are replaced in the constructor when the matching resource keys exist;
	 * maxPresetMessage must keep one %d, which the add-preset handler fills with 12.
	 */
	String duplicatePenMessage="Already exists same pen setting";
	String maxPresetMessage = "Maximum number of Preset pens(%d) reached";
	ScrollThumbController scrollThumbController;

	private PalletVisibilityListener palletVisibilityListener;
	
	TextSettingInfo textSettingInfo;
	FillingSettingInfo fillingSettingInfo;
	
	EraserWidthController eraserWidthController;
	TextStyleController textStyleController;
	
	private ListView presetListView;
	private PresetListAdapter presetListAdapter;
	private PresetDataManager presetDataManager;

	private Context context = null;
	
	/**
	 * Finds the selected label in fontLabels, ignoring case, and applies the font name at the same
	 * index. If no label matches, nothing changes; if two labels match ignoring case, setTextFont
	 * runs for each and the last one wins.
	 */
	private AdapterView.OnItemSelectedListener fontSelectListener = new AdapterView.OnItemSelectedListener() {
		
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			   
            String selectedFont = (String)fontSpinner.getSelectedItem();

            for(int i = 0; i < fontLabels.size(); i  ++){
            	
            	if(fontLabels.get(i).equalsIgnoreCase(selectedFont)){
            		
                    setTextFont(fontNames.get(i));
            	}
            }

		}
		
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	};  
	
	/**
	 * Acts only on a button that is not already selected. The current settings are flushed to the
	 * canvas before selectPenType switches the type, the new type's settings are applied after it,
	 * and the scroll thumb is then resynced to the pen panel's scroll position. This needs
	 * scrollThumbController and penPanel to be set.
	 */
	private View.OnClickListener penSelectClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
		       if(!v.isSelected()) {
		    	    
		    	   if(canvasView !=null)
		    	   canvasView.updatePenSetting(penSettingInfo);
		    	   
		    	     selectPenType(v);
		    	     
		             if(canvasView != null)
		             canvasView.applyPenSetting(penSettingInfo);

		             scrollThumbController.moveScrollControlThumb(penPanel.scrollView.getScrollY(), true);
		   	
		       }

		}
	};
	
	/**
	 * Forwards the clicked view to toggleTextType.
	 */
	private View.OnClickListener eraserClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			 toggleTextType(v);

		}
	};
		

	   
	/**
	 * Each of the four panel buttons hides its own setting view and reports false for that panel
	 * to palletVisibilityListener; clicks from any other view are ignored.
	 */
	private View.OnClickListener defaultClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(v.equals(firstPanelButton)) {

				getPenSettingView().setVisibility(GONE);
				if(palletVisibilityListener != null)
						palletVisibilityListener.onPenPalletVisibilityChanged(false);
				
			}else if(v.equals(secondPanelButton)){   

				getEraserSettingView().setVisibility(GONE);	
				if(palletVisibilityListener != null)
						palletVisibilityListener.onEraserSettingToggled(false);
				
			}else if(v.equals(thirdPanelButton)){

				getTextSettingView().setVisibility(GONE);
				if(palletVisibilityListener != null)
						palletVisibilityListener.onTextPalletVisibilityChanged(false);
				
			}else if(v.equals(fourthPanelButton)){
				
				getFillingSettingView().setVisibility(GONE);
				if(palletVisibilityListener != null)
						palletVisibilityListener.onFillingPalletVisibilityChanged(false);
			}
			
		}
	};
	
	/**
	 * Updates width live while dragging and tells listeners and canvasView only once, when the
	 * drag ends.
	 */
	private SeekBar.OnSeekBarChangeListener penWidthChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			if(settingChangeListener != null)
				settingChangeListener.onPenWidthChanged(penSettingInfo.getPenWidth());
			
			if(settingChangedListener != null)
				settingChangedListener.onPenWidthChanged(penSettingInfo.getPenWidth());
			if(canvasView != null)
			
			canvasView.updatePenSetting(penSettingInfo);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			// SeekBar progress starts at 0, so width is progress plus one: progress 0 gives width
			// 1 and progress 9 gives width 10, so the width never reaches zero.
			progress = progress + 1;
			
			if(penPreView != null)
			penPreView.setPenWidth(progress);

			if(penSettingInfo != null) {

				penSettingInfo.setPenWidth(progress);
				if(penPanel != null)      
					penPanel.updatePenPreview(penSettingInfo.getPenType(),
								penSettingInfo.getPenColor(),
								penSettingInfo.getPenAlpha(),
								penSettingInfo.getPenWidth());

			    // Pushes the width into the live stroke settings so the next stroke uses it
			    // without waiting for the touch to end.
			    if(modeContext != null && modeContext.stage != null){

			       modeContext.setting.setStrokeWidth(penSettingInfo.getPenWidth());
			    }

			}
		}
	};

	  
	/**
	 * Same live-then-release pattern as the width bar; progress is stored as the alpha unchanged,
	 * and because alpha changes the stroke color, getPenAlphaColor is pushed as the stroke color.
	 */
	private SeekBar.OnSeekBarChangeListener penAlphaChangeListener = new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
					if(settingChangeListener != null)
						settingChangeListener.onPenAlphaChanged(penSettingInfo.getPenAlpha());
					
					if(settingChangedListener != null)
						settingChangedListener.onPenAlphaChanged(penSettingInfo.getPenAlpha());
					
					if(canvasView != null)
					   canvasView.updatePenSetting(penSettingInfo);

				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			             
					if(penPreView != null)
						penPreView.setPenAlpha(progress);
				
						if(penSettingInfo != null) {
							
						   penSettingInfo.setPenAlpha(progress);		   
						   
						   if(penPanel != null)
								penPanel.updatePenPreview(penSettingInfo.getPenType(),
											penSettingInfo.getPenColor(),
											penSettingInfo.getPenAlpha(),
											penSettingInfo.getPenWidth());

						   // getPenAlphaColor combines the stored alpha with the pen color, so
						   // both the stroke and the alpha preview show the new transparency.
						   if(modeContext != null && modeContext.setting != null)
						      modeContext.setting.setStrokeColor(penSettingInfo.getPenAlphaColor());
						     
						   if(penPanel != null && penPanel.alphaPreview != null)
						   penPanel.alphaPreview.setColor(penSettingInfo.getPenAlphaColor());
			             
						}

				}
			};

			
		
    /**
     * Eraser width uses progress unchanged, with no plus one as in the pen width bar, so progress
     * 0 stores width 0.
     */
    private SeekBar.OnSeekBarChangeListener eraserWidthListener = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			 if(settingChangeListener != null)
				settingChangeListener.onEraserWidthChanged(penSettingInfo.getEraserWidth());
			 
			 if(settingChangedListener != null)
					settingChangedListener.onEraserWidthChanged(penSettingInfo.getEraserWidth());

			  // Writes the eraser width straight into the canvas view's own pen settings, not
			  // through updatePenSetting.
			  if(canvasView != null && canvasView.penSettingInfo != null)
				  
			      canvasView.penSettingInfo.setEraserWidth(penSettingInfo.getEraserWidth());
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			if(penSettingInfo != null){
				
				penSettingInfo.setEraserWidth(progress);
				
			     // The live stroke width changes only while the current stroke type is Eraser, so
			     // moving this bar while a pen is active leaves the pen's width alone.
			     if(modeContext != null && modeContext.setting != null &&
					 modeContext.setting.getStrokeType() == StrokeSprite.Type.Eraser)
				modeContext.setting.setStrokeWidth(penSettingInfo.getEraserWidth());
				     
				     
				if(eraserWidthController != null) {
							
					eraserWidthController.setEraserWidth(progress); 
				}
				
			 }
		}
	 };

	    /**
	     * Turns the selected size label into a number by its position in textSizeLabels, then
	     * applies it to the style controller, the settings, the preview and the live text setting.
	     */
	    private AdapterView.OnItemSelectedListener textSizeSelectListener = 
	    		new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
			   Object textSizeObj = null;
			   int textSize = 0;
			   
			   // The first entry of spinnerViews is read as the size spinner. If no label matches,
			   // textSize stays 0 and 0 is what gets applied.
			   for(int i=0; i<textSizeLabels.size(); i++){
			   
				      Spinner textSpinner = (Spinner)spinnerViews[0];
						  
				    	if(textSpinner != null){
				 
			           textSizeObj = textSpinner.getSelectedItem();
				    	
				    	if(textSizeObj != null && textSizeObj.equals(textSizeLabels.get(i))){
				    		
				    		// text sizes start at 5
				    		textSize = i + 5;
                            break;
				    	}
				    }
			    }

                if(textStyleController != null)
            	textStyleController.setTextSize(textSize);
				
		
				if(textSettingInfo != null) {

					textSettingInfo.setTextSize(textSize);

					if(textPanel != null)
					textPanel.updateTextPreview(textSettingInfo.getTextType(),
								textSettingInfo.getTextColor(),
								textSettingInfo.getTextSize());
                    
					if(modeContext != null && modeContext.stage != null){

				       modeContext.setting.setTextSize(textSettingInfo.getTextSize());
				    }
				}
				
			}
		};

		/**
		 * Receives detailed callbacks, including both the pre-check and post-check calls of
		 * clear-all; settingChangeListener below gets a smaller set, and both are called when they
		 * are non-null.
		 */
		OnSettingChangedListener settingChangedListener;
		
		OnSettingChangedListener secondarySettingChangedListener;

		private SettingChangeListener settingChangeListener;
		
		/**
		 * Handles a color-picker result for text: stores the picker state, then the color, then
		 * updates controller, palette selection, preview and live setting.
		 */
		private ColorPicker.ColorChangeListener textColorListener = new ColorPicker.ColorChangeListener() {
		
		@Override
		public void onColorChanged(int selectColor, int closeFlag, int totalColorCount) {
				if(textSettingInfo != null) {

					textSettingInfo.setColorPickerInfo(closeFlag, totalColorCount);
					textSettingInfo.setTextColor(selectColor);
				    
					if(canvasView != null){
						
					   if(textStyleController != null)
					   textStyleController.setTextColor(selectColor);
					}
					
					if(textColorPalette != null) 
						textColorPalette.setSelectedColor(selectColor);
				    
					if(textPanel != null) {
					
					   if(textPanel.colorPreview != null) {
						  
					      // The preview keeps the chosen RGB but takes the alpha of Color.BLACK,
					      // so it is always drawn opaque.
					      textPanel.colorPreview.setColor(Color.argb(Color.alpha(Color.BLACK),
			    				  Color.red(selectColor), Color.green(selectColor), Color.blue(selectColor)));
					   }

					   textPanel.updateTextPreview(textSettingInfo.getTextType(),
								   textSettingInfo.getTextColor(),
								   textSettingInfo.getTextSize());
					}
					
					if(modeContext != null && modeContext.setting != null)
				    modeContext.setting.setTextColor(textSettingInfo.getTextColor());
				}
		}
	};

		
	/**
	 * Handles a color-picker result for filling. The palette color is stored with alpha 254, the
	 * value the palette listener below gives only to its default color; other palette picks get
	 * 255.
	 */
	private ColorPicker.ColorChangeListener fillingColorListener = new ColorPicker.ColorChangeListener() {
	
	    @Override
		public void onColorChanged(int selectColor, int closeFlag, int totalColorCount) {
			if(fillingSettingInfo != null) {

				fillingSettingInfo.setColorPickerInfo(closeFlag, totalColorCount);
				fillingSettingInfo.setPaletteColor(Color.argb(254,
				     Color.red(selectColor), Color.green(selectColor), Color.blue(selectColor)));
				fillingSettingInfo.setFillingColor(selectColor);
			    
				if(canvasView != null) {
					
					if(fillingColorPalette != null)
					   fillingColorPalette.setSelectedColor(selectColor);
				}
				if(modeContext != null && modeContext.setting != null){
			    modeContext.setting.setFillingColor(fillingSettingInfo.getFillingColor());
			    }
				if(settingChangedListener != null)
			    settingChangedListener.onFillingColorChanged(fillingSettingInfo.getFillingColor());
			}
		}
	};

	/**
	 * Palette positions count-2 or -1 open the full color palette when it is hidden, instead of
	 * picking a color. Positions count-1 or -2 turn on dropper mode, and any other position
	 * applies the color. Example with 20 colors: position 18 with the palette hidden opens it,
	 * position 19 starts the dropper and position 5 sets the text color.
	 */
	private ColorPalette.ColorPaletteListener textColorPaletteListener = new ColorPalette.ColorPaletteListener() {
		
		@Override
		public void onColorSelected(int color, int position) {
			
	         if(!(position == textColorPalette.getColorCount()-2 || position == -1) || 
	        		textPanel == null || textPanel.colorPaletteView.getVisibility() != android.view.View.GONE) { 
					
					if(textSettingInfo != null) {

						if(!(position == textColorPalette.getColorCount()-1 || position == -2)) {
						
								   if(textStyleController != null)
								   textStyleController.setTextColor(color);
								   
			                       if(textPanel != null) {

								   if(textPanel.colorPreview != null) {
									   
								      textPanel.colorPreview.setColor(Color.argb(Color.alpha(Color.BLACK),
				    				  Color.red(color), Color.green(color), Color.blue(color)));
								   }								   
								   // The preview is given the new color directly because
								   // textSettingInfo is updated only after this call.
								   textPanel.updateTextPreview(textSettingInfo.getTextType(), color,
										   textSettingInfo.getTextSize());   
			                       }  
								   
								   textSettingInfo.setTextColor(color);

								   if(canvasView != null && modeContext != null && modeContext.setting != null) {
									  
								      modeContext.setting.setTextColor(textSettingInfo.getTextColor());
								   }
						}
						    else {
								     if(canvasView != null)
							         canvasView.setDropperMode(true);
							}
					}
			    }
	            else
	            	{
						           
	            	   textPanel.setColorPaletteVisible(true);
	                }

		}
	};     

	/**
	 * Same position rules as the text palette listener; when the hidden-palette case is hit, the
	 * filling palette (panel 4) is opened instead.
	 */
	private ColorPalette.ColorPaletteListener fillingColorPaletteListener = new ColorPalette.ColorPaletteListener() {
		
		@Override
		public void onColorSelected(int color, int position) {
			 
	         if(!(position == fillingColorPalette.getColorCount()-2 || position == -1) || 
	        		 fillingPanel.colorPaletteView.getVisibility() != android.view.View.GONE) { 
					if(fillingSettingInfo != null) {

						if(!(position == fillingColorPalette.getColorCount()-1 || position == -2)) {
						
					      	if(modeContext != null && modeContext.setting != null){
							     modeContext.setting.setFillingColor(fillingSettingInfo.getFillingColor());
					         } 
							 
							 // The palette's default color is stored with alpha 254 and every
							 // other color with 255, so a stored alpha tells the default color
							 // from a chosen one of equal RGB.
							 if(color == fillingColorPalette.getDefaultColor()) 	    						  
      					         fillingSettingInfo.setPaletteColor(Color.argb(254,
      				    		         Color.red(color), Color.green(color), Color.blue(color)));
      					    
      						 else 
      						     fillingSettingInfo.setPaletteColor(Color.argb(255,
      				    		         Color.red(color), Color.green(color), Color.blue(color)));	
      						 
							fillingSettingInfo.setFillingColor(color);
							    if(canvasView != null) {
							       if(settingChangedListener != null)
							       settingChangedListener.onFillingColorChanged(
							    		fillingSettingInfo.getFillingColor());
							    }
					    }
					    else {
							if( canvasView != null)
							canvasView.setDropperMode(true);
					    }
					}
					
			   }
			
	           else
	           setPalletViewState(true, 4);
		}
	};
	       
	/**
	 * Handles a color-picker result for the pen: stores the picker state and the color, refreshes
	 * previews and palette selection, then pushes the color with alpha to the stroke, the
	 * listeners and the canvas.
	 */
	private ColorPicker.ColorChangeListener penColorListener = new ColorPicker.ColorChangeListener() {
	    
		@Override
		public void onColorChanged(int selectColor, int closeFlag, int totalColorCount) {
			
			if(penSettingInfo != null) {

				penSettingInfo.setColorPickerInfo(closeFlag, totalColorCount);
				penSettingInfo.setPaletteColor(Color.argb(254,
					      Color.red(selectColor), Color.green(selectColor), Color.blue(selectColor)));					
				penSettingInfo.setPenColor(selectColor);
			    
				if(canvasView != null) {
						
					if(penPreView != null)
					   penPreView.setPenColor(selectColor);
				}
				
				if(penColorPalette != null) 	
				   penColorPalette.setSelectedColor(penSettingInfo.getPaletteColor());
				
				if(penPanel != null) {
					
					if(penPanel.colorPreview != null){
						 // The color swatch is shown opaque; transparency appears only in the
						 // alpha preview.
						 penPanel.colorPreview.setColor(Color.argb(255,
						         Color.red(selectColor), Color.green(selectColor), Color.blue(selectColor)));
					}
					
					if(penPanel.alphaPreview != null)
		           penPanel.alphaPreview.setColor(penSettingInfo.getPenAlphaColor());
					
					penPanel.updatePenPreview(penSettingInfo.getPenType(),
							   penSettingInfo.getPenColor(),
							   penSettingInfo.getPenAlpha(),
							   penSettingInfo.getPenWidth());
				}

				if(modeContext != null && modeContext.setting != null){
				    modeContext.setting.setStrokeColor(penSettingInfo.getPenAlphaColor());
				    }

				// Listeners get alpha packed into the top byte: alpha 0x80 with pen color
				// 0x00FF0000 gives 0x80FF0000.
				if(settingChangeListener != null)
					settingChangeListener.onColorChanged(
							(penSettingInfo.getPenAlpha() << 24) & 0xFF000000 |
							penSettingInfo.getPenColor());	 
				
				if(settingChangedListener != null)
					settingChangedListener.onPenColorChanged(
							(penSettingInfo.getPenAlpha() << 24) & 0xFF000000 |
					        penSettingInfo.getPenColor());
				
				if(canvasView != null)
				   canvasView.updatePenSetting(penSettingInfo);
			}
		}
	};
	
	/**
	 * Same slot rules as the text palette: count-2 or -1 with the palette hidden opens the pen
	 * palette, count-1 or -2 starts the dropper, and any other position applies the color to
	 * previews, settings, stroke, listeners and canvas.
	 */
	private ColorPalette.ColorPaletteListener penColorPaletteListener = new ColorPalette.ColorPaletteListener() {
		
		@Override
		public void onColorSelected(int color, int position) {
			 
	         if(!(position == penColorPalette.getColorCount()-2 || position == -1) || 
	        		 penPanel == null || penPanel.colorPaletteView.getVisibility() != android.view.View.GONE) { 
					if(penSettingInfo != null) {

						if(!(position == penColorPalette.getColorCount()-1 || position == -2)) {

						   if(penPreView != null)  
					       penPreView.setPenColor(color);
						
						   if(penPanel != null) { 
						 
							if(penPanel.colorPreview != null) {
 
								penPanel.colorPreview.setColor(Color.argb(255,
						            Color.red(color), Color.green(color), Color.blue(color)));	
							}
							   
							if(penPanel.alphaPreview != null)
							penPanel.alphaPreview.setColor(penSettingInfo.getPenAlphaColor());  

							penPanel.updatePenPreview(penSettingInfo.getPenType(),
									   color,
									   penSettingInfo.getPenAlpha(),
									   penSettingInfo.getPenWidth());
						}

					    // Alpha 254 marks the palette's default color and 255 any other pick, as
					    // in the filling palette listener.
					    if(color == penColorPalette.getDefaultColor())  
					        penSettingInfo.setPaletteColor(Color.argb(254,
					        		Color.red(color), Color.green(color), Color.blue(color)));
					   else 
					       penSettingInfo.setPaletteColor(Color.argb(255,
					        	   Color.red(color), Color.green(color), Color.blue(color)));
														
						penSettingInfo.setPenColor(color);
							   
						if(canvasView != null && modeContext != null && modeContext.setting != null){
						       modeContext.setting.setStrokeColor(penSettingInfo.getPenAlphaColor());
						}
							   
						if(penPanel != null && penPanel.alphaPreview != null){
							   penPanel.alphaPreview.setColor(penSettingInfo.getPenAlphaColor());
						}
							
						if(settingChangeListener != null)
							settingChangeListener.onColorChanged(
								(penSettingInfo.getPenAlpha() << 24) & 0xFF000000 |
						    	penSettingInfo.getPenColor());

						if(settingChangedListener != null) {
							
							settingChangedListener.onPenColorChanged(
									(penSettingInfo.getPenAlpha() << 24) & 0xFF000000 |
									penSettingInfo.getPenColor());
						}
						
						if(canvasView != null)
						   canvasView.updatePenSetting(penSettingInfo);
						
					    }
	                   else {
	                	   
	                	   if(canvasView != null) 
	                	   canvasView.setDropperMode(true);
	                	   
	                  }
				}
			 }
	         else {
					
			    // Opens the pen palette and relayouts the settings view; the first flag is true
			    // when the screen is taller than wide, e.g. 720 by 1280 gives true and 1280 by 720
			    // gives false.
			    setPalletViewState(true, 1);
			    scrollThumbController.relayoutSettingView(getContext().getResources().getDisplayMetrics().widthPixels
					    >= getResources().getDisplayMetrics().heightPixels ? false : true, false);
		
			    }
		}
	};    


		
	/**
	 * onClearAll(false) always fires first. Only when clearing is not blocked is the canvas
	 * cleared and onClearAll(true) sent. settingChangeListener.onClearAll always fires last.
	 */
	private View.OnClickListener clearAllClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			if(settingChangedListener != null)
			   settingChangedListener.onClearAll(false); 

			if(!clearAllBlocked){
				
				if(modeContext != null) {
					
					((CanvasView)modeContext.view).clearAll(true);
				}
				
				if(settingChangedListener != null)
				   settingChangedListener.onClearAll(true);
			}
			
			if(settingChangeListener != null) 
				settingChangeListener.onClearAll();
		 }	
	};
 
	/**
	 * Toggles the pen and filling palettes; the button ends up selected when its palette is
	 * hidden. When both panels exist, the filling branch runs last and sets the final selection.
	 */
	private View.OnClickListener palletToggleClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			if(penPanel != null && penPanel.colorPaletteView != null) {
				
				if(penPanel.colorPaletteView.getVisibility() == GONE) {

					setPalletViewState(true, 1);
					v.setSelected(false);
					
				}else {

					setPalletViewState(false, 1);
					v.setSelected(true);
				}
			}
			
			if(fillingPanel != null && fillingPanel.colorPaletteView != null) {
				
				if(fillingPanel.colorPaletteView.getVisibility() == GONE) {

					setPalletViewState(true, 4);
					v.setSelected(false);
				}
				else {

					setPalletViewState(false, 4);
					v.setSelected(true);
				}
			}

		}
	};

	/**
	 * Only gaining focus switches tabs: the first type button selects tab 0 and the second selects
	 * tab 1, the same as textTypeClickListener.
	 */
	private OnFocusChangeListener textFocusListener = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View arg0, boolean arg1) {
			
			if(arg0.equals(textPanel.firstTypeButton) && arg1){
				
             textPanel.firstTypeButton.setSelected(true);
		     textPanel.secondTypeButton.setSelected(false);
		     textPanel.selectTextTypeTab(0);

			}else if(arg0.equals(textPanel.secondTypeButton) && arg1) {
				
				textPanel.firstTypeButton.setSelected(false);
			    textPanel.secondTypeButton.setSelected(true);
			    textPanel.selectTextTypeTab(1);
			}

		}
	};
	
	private View.OnClickListener textTypeClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(v.equals(textPanel.firstTypeButton)){
				
	             textPanel.firstTypeButton.setSelected(true);
			     textPanel.secondTypeButton.setSelected(false);
			     textPanel.selectTextTypeTab(0);

			}else if(v.equals(textPanel.secondTypeButton)) {
				
				textPanel.firstTypeButton.setSelected(false);
			    textPanel.secondTypeButton.setSelected(true);
			    textPanel.selectTextTypeTab(1);
			}

		}
	};

	/**
	 * Returns early if any alignment button is missing. Left maps to ALIGN_NORMAL, center to
	 * ALIGN_CENTER and right to ALIGN_OPPOSITE, and exactly one button is left selected.
	 */
	private View.OnClickListener textAlignClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (textPanel == null || textPanel.alignLeftButton == null
					|| textPanel.alignCenterButton == null || textPanel.alignRightButton == null)
				return;

			if (v.equals(textPanel.alignLeftButton)) {
				textPanel.alignLeftButton.setSelected(true);
				textPanel.alignCenterButton.setSelected(false);
				textPanel.alignRightButton.setSelected(false);
				textSettingInfo.setTextAlignment(Layout.Alignment.ALIGN_NORMAL);
			} else if (v.equals(textPanel.alignCenterButton)) {
				textPanel.alignLeftButton.setSelected(false);
				textPanel.alignCenterButton.setSelected(true);
				textPanel.alignRightButton.setSelected(false);
				textSettingInfo.setTextAlignment(Layout.Alignment.ALIGN_CENTER);
			} else if (v.equals(textPanel.alignRightButton)) {
				textPanel.alignLeftButton.setSelected(false);
				textPanel.alignCenterButton.setSelected(false);
				textPanel.alignRightButton.setSelected(true);
				textSettingInfo
						.setTextAlignment(Layout.Alignment.ALIGN_OPPOSITE);
			}
		}
	};
	
	/**
	 * Each callback refreshes the text panel, pushes the settings to the canvas with a code (0
	 * type, 1 color, 2 size, 3 font, 4 alignment) and then forwards the change to
	 * settingChangedListener.
	 */
	private TextSettingInfo.TextSettingListener textSettingListener = new TextSettingInfo.TextSettingListener() {
		
		@Override
		public void onTextTypeChanged(int textType) {

 		     refreshTextView();

		     if(modeContext != null)
		     ((CanvasView) modeContext.view).updateTextSetting(textSettingInfo, 0);
		     
		     if(settingChangedListener != null)
		    	 settingChangedListener.onTextTypeChanged(textType);
		}
		
		@Override
		public void onTextColorChanged(int textColor) {
		      
		 	  refreshTextView();

		 	  if(modeContext != null)
		 	  ((CanvasView) modeContext.view).updateTextSetting(textSettingInfo, 1);
		 	  
		 	 // Keeps the palette highlight matched to a color set from outside the palette.
		 	 if(textColorPalette != null)
			 textColorPalette.setSelectedColor(textColor);
		 	  
		      if(settingChangedListener != null)
		    	  settingChangedListener.onTextColorChanged(textColor);
		}
		
		@Override
		public void onTextSizeChanged(int textSize) {
			
	 		    refreshTextView();

	 		    if(modeContext != null)
		        ((CanvasView) modeContext.view).updateTextSetting(textSettingInfo, 2);
		        
	 			if(settingChangedListener != null)
	 				settingChangedListener.onTextSizeChanged(textSize);
		}
		
		@Override
		public void onTextFontChanged(String textFont) {
		 		     
			    refreshTextView();

			    if(modeContext != null)
			    ((CanvasView) modeContext.view).updateTextSetting(textSettingInfo, 3);
			    
				if(settingChangedListener != null)
					settingChangedListener.onTextFontChanged(textFont);

		}

		@Override
		public void onTextAlignmentChanged(Layout.Alignment alignment) {
			refreshTextView();

			if (modeContext != null)
				((CanvasView) modeContext.view).updateTextSetting(textSettingInfo, 4);

			if (settingChangedListener != null)
				settingChangedListener.onTextAlignmentChanged(alignment);
		}
		
	};
	
	/**
	 * Refreshes the filling panel before forwarding the new color.
	 */
	private FillingSettingInfo.FillingSettingListener fillingSettingListener = new FillingSettingInfo.FillingSettingListener () {
				
		@Override
		public void onFillingColorChanged(int fillingColor) {

 		    refreshFillingView();

 			if(settingChangedListener != null)
 				settingChangedListener.onFillingColorChanged(fillingColor);
		}
		
    };
	


	/**
	 * Default hint text, replaced in the constructor when "R.string.textbox_hint" is present.
	 */
	private String insertTextLabel = "Insert Text";
	

	private int penSizeOption=0;
	private int textColorIndex=0;

	private int eraserSizeOption=0;
    private int fillingSizeOption=0;

    /**
     * Builds a preset from the per-type width, color and alpha of the current pen type. A
     * duplicate is not added and triggers showPresetFullToast. Otherwise the preset is added and
     * the list scrolls to the top.
     */
    private View.OnClickListener addPresetClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			PenPreset item = new PenPreset();
			int penType = penSettingInfo.getPenType();
			item.setPenType(penType);
			item.setPenWidth(penSettingInfo.getPenWidth(penType));
			item.setPenColor(penSettingInfo.getPenColor(penType));
			item.setPenAlpha(penSettingInfo.getPenAlpha(penType));
			if(presetDataManager.containsPreset(item)){
				
				showPresetFullToast();
			}else{
				presetDataManager.addPreset(item);
				presetListView.setSelection(0);
			}

			// Checked after any add, and on the duplicate path too, so the maximum message appears
			// whenever 12 or more presets exist.
			if(presetDataManager.getPresets().size() >= 12) {

				Toast.makeText(getContext(), String.format(maxPresetMessage, 12),
						Toast.LENGTH_SHORT).show();
			}
			
		}
	};
	
	AlertDialog alertDialog;
	
	private PresetListAdapter.OnClickPresetItemListener presetItemListener = new PresetListAdapter.OnClickPresetItemListener (){

          @Override
          public void selectPresetItem(int position) {


             // Position -1 means applying the preset last chosen in the spinner, which
             // presetSpinnerListener tracks.
             if(position == -1)
             applyPreset(selectedPresetIndex);
             else {
            	   
            	   applyPreset(position);
             }
  
          }

		@Override
		public void deletePresetItem(int position) {
			
			// With confirmPresetDelete set, deletion goes straight to presetDeleteListener without
			// a dialog; otherwise a confirmation dialog is shown.
			if (confirmPresetDelete) {
				if (presetDeleteListener != null)
					presetDeleteListener.onClick(position);
			} else {
				showPresetDeleteDialog(position);
			}
		}
    };
    
    String deleteWarningMessage = "Selected pen preset will be permanently erased";
    String deleteButtonLabel = "Delete";
    
    
	private PresetDataManager.NotifyListener presetNotifyListener = new PresetDataManager.NotifyListener (){

		@Override
		public void dataChanged(int size) {

			if(presetListAdapter != null)
			presetListAdapter.notifyDataSetChanged();
			
			updatePresetListVisibility();
		}
	};

	/**
	 * true tells the controller the scroll came from the pen panel; palletScrollListener passes
	 * false for the palette panel.
	 */
	private PenSettingScrollView.PenScrollListener penScrollListener = new PenSettingScrollView.PenScrollListener() {

		@Override
		public void onScrollChanged(int scrollY) {

			scrollThumbController.moveScrollControlThumb(scrollY, true);
		}
	};

	private PenSettingScrollView.PenScrollListener palletScrollListener = new PenSettingScrollView.PenScrollListener() {

		@Override
		public void onScrollChanged(int scrollY) {

			scrollThumbController.moveScrollControlThumb(scrollY, false);
		}
	};
	
	/**
	 * The two layout callbacks differ only in the flag given to onLayout: false here, true in
	 * palletCallback.
	 */
	private PalletView.PalletLayoutListener palletLayoutListener = new PalletView.PalletLayoutListener() {

		@Override
		public void onPalletLayout(boolean changed, int left, int top, int right, int bottom) {

			scrollThumbController.onLayout(false);
		}
	};

	private PalletView.PalletLayoutListener palletCallback = new PalletView.PalletLayoutListener() {

		@Override
		public void onPalletLayout(boolean changed, int left, int top, int right, int bottom) {

			scrollThumbController.onLayout(true);
		}
	};
	
	/**
	 * Consumes every touch (returns true) so the events drive only the scroll thumb; true marks
	 * the pen panel and eraserTouchListener passes false.
	 */
	private OnTouchListener penTouchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View view, MotionEvent event) {

			scrollThumbController.onScroll(event, true);

			return true;
		}
	};
	
	private OnTouchListener eraserTouchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View view, MotionEvent event) {

			scrollThumbController.onScroll(event, false);

			return true;
		}
	};

	/**
	 * Updated by presetSpinnerListener and read when a preset item is selected with position -1.
	 */
	private int selectedPresetIndex=0;
	
	private AdapterView.OnItemSelectedListener presetSpinnerListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			
			selectedPresetIndex = arg2;
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	private boolean fillingPaletteOpen = false;
    private boolean confirmPresetDelete=false;

    private OnPresetDelBtnOnClickListener presetDeleteListener = null;

	/**
	 * One callback per panel; in the code shown, defaultClickListener reports only false, when it
	 * hides a panel.
	 */
	interface PalletVisibilityListener {
		public void onPenPalletVisibilityChanged(boolean visible);
		public void onEraserSettingToggled(boolean visible);
		public void onTextPalletVisibilityChanged(boolean visible);
		public void onFillingPalletVisibilityChanged(boolean visible);
	}
	
    /**
     * Java runs field initializers after super(context) and before this body, so every listener
     * above already exists when initViews runs.
     */
    public AbstractSettingView(Context context, HashMap <String, Integer> resIds) {
		
        super(context);
        
        // With a null map the empty default map stays, every containsKey below is false and the
        // default strings are kept.
        if(resIds != null)
        this.resourceIds = resIds;

        initViews();
        
        if(resourceIds.containsKey("R.string.textbox_hint")) {

        	insertTextLabel = getContext().getResources().getString(
 
        			resourceIds.get("R.string.textbox_hint"));
        }
        
        if(resourceIds.containsKey("R.string.preset_exists")) {
        
        	duplicatePenMessage = getContext().getResources().getString(
        			
        			resourceIds.get("R.string.preset_exists"));
        }
        
        if(resourceIds.containsKey("R.string.preset_maximum_msg")) {
        	
        	maxPresetMessage = getContext().getResources().getString(
        			
        			resourceIds.get("R.string.preset_maximum_msg"));
        }
	}
}
