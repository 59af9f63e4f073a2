/*
 * Builds the settings panel for a drawing canvas, covering pen, eraser, text and filling controls.
 * After setCanvasView and initViews supply the canvas mode context and the preference store, the
 * bind methods attach stored listener fields to whichever sub-views exist, skipping any that are
 * null. The apply methods push the shared state objects penSettingInfo, textSettingInfo and
 * fillingSettingInfo back into the widgets and then notify both listener kinds. Fonts are gathered
 * from the system font directory and from package assets into parallel name and label lists, which
 * the font spinner and FontSpan share by position.
 */
package com.samsung.sdraw;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Most widget and listener fields are only read in this class, and every read is guarded by a null
 * check, so a panel that lacks a control simply skips it.
 */
public abstract class AbstractSettingView extends FrameLayout {

	/**
	 * Reached only through penTypeIndexes, so the order of the buttons need not match the order of
	 * the pen types.
	 */
	private View[] penButtons;
	private SeekBar eraserWidthSeekBar;
	private View eraserButton;
	private Spinner fontSpinner;
	private ColorPicker penColorControl;
	private SeekBar penWidthSeekBar;
	private SeekBar penAlphaSeekBar;
	private PenSettingPreView penPreView;
	private ImageButton addPresetButton;

	private PresetListAdapter presetListAdapter;
	private ListView presetListView;
	private PresetDataManager presetDataManager;
	SharedPreferencesManager preferencesManager;

	private ColorPalette penColorPalette;
	private ColorPalette fillingColorPalette;
	private ColorPalette textColorPalette;

	private TextStyleController textStyleController;
	private ColorPicker fillingControl;
	ScrollThumbController scrollThumbController;
	FillingPallet fillingPanel;
	private ColorPicker fillingColorPicker;


	private View secondPanelButton;
	private View firstPanelButton;
	private View thirdPanelButton;
	private View fourthPanelButton;
	PenSettingInfo penSettingInfo;
	TextSettingInfo textSettingInfo;
	FillingSettingInfo fillingSettingInfo;
	/**
	 * Maps pen type 0 to 5 to a position in penButtons; an entry above 5 means that type has no
	 * button and is skipped. For example, if penTypeIndexes[2] is 7, type 2 gets no listener and
	 * is never matched in selectPenType.
	 */
	private int[] penTypeIndexes;
	private View.OnClickListener eraserClickListener;
	private View.OnClickListener penSelectClickListener;
	private View.OnClickListener defaultClickListener;
	private View.OnClickListener clearAllClickListener;
	private View.OnClickListener addPresetClickListener;
	private AdapterView.OnItemSelectedListener fontSelectListener;
	private AdapterView.OnItemSelectedListener textSizeSelectListener;
	private SeekBar.OnSeekBarChangeListener penWidthChangeListener;
	private SeekBar.OnSeekBarChangeListener penAlphaChangeListener;
	private SeekBar.OnSeekBarChangeListener eraserWidthListener;
	private ColorPicker.ColorListener textColorListener;
	private ColorPicker.ColorListener fillingColorListener;
	private ColorPicker.ColorListener penColorListener;
	private ColorPalette.ColorListener textColorPaletteListener;
	private ColorPalette.ColorListener fillingColorPaletteListener;
	private ColorPalette.ColorListener penColorPaletteListener;
	private PresetListAdapter.OnClickPresetItemListener presetItemListener;
	private PresetDataManager.NotifyListener presetNotifyListener;

	/**
	 * Notified of pen color, width, alpha and filling color changes; wherever
	 * settingChangeListener is also set, both receive the same values.
	 */
	OnSettingChangedListener settingChangedListener;
	OnSettingChangedListener secondarySettingChangedListener;

	/**
	 * Package context set by setPackageName; while it is null, getThemeContext falls back to this
	 * view's own context.
	 */
	private Context context;

	private SettingChangeListener settingChangeListener;
	EraserPanel eraserWidthController;
	TextPallet textPanel;
	PalletPanel penPanel;

	private CanvasView canvasView;
	private ModeContext modeContext;

	/**
	 * Index 0 is the text size Spinner and indexes 1 to 3 are the toggles for text type bits 1, 2
	 * and 4; the loops in this class touch exactly these four entries.
	 */
	private View[] spinnerViews;
	String presetName = "";
	ArrayList<String> fontNames = new ArrayList<String>();
	ArrayList<String> fontLabels = new ArrayList<String>();
	/**
	 * Filled with the strings "5" through "20", so spinner position p stands for text size p + 5.
	 */
	ArrayList<String> textSizeLabels = new ArrayList<String>();
	String duplicatePenMessage;
	String deleteWarningMessage;
	String deleteButtonLabel;
	String maxPresetMessage;

	/**
	 * Keyed by strings such as "R.layout.mspinnertext" or "fontname0"; a missing key makes the
	 * code fall back to a platform layout, a default text or the font's file name.
	 */
	HashMap<String, Integer> resourceIds = new HashMap<String, Integer>();
	/**
	 * Holds the asset paths under the keys "fontpath0" to "fontpath9" that loadCustomFonts reads.
	 */
	HashMap<String, String> fontNameMap = new HashMap<String, String>();

	/**
	 * setTextFont and setStageVisible read modeContext, so until this runs they skip the
	 * mode-context work.
	 */
	void setCanvasView(CanvasView canvasView) {
		this.canvasView = canvasView;
		this.modeContext = canvasView.getModeContext();
	}

	/**
	 * Creates preferencesManager, which initPresetManager needs before it can load presets;
	 * setPackageName may later replace it.
	 */
	void initViews() {
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		preferencesManager = new SharedPreferencesManager(getContext());
		scrollThumbController = new ScrollThumbController(this);

	}

	/**
	 * The preference store is handed over before loadPresets, and the null check makes repeated
	 * calls reuse the presets already loaded.
	 */
	private void initPresetManager() {

		if (presetDataManager == null) {
			presetDataManager = new PresetDataManager();
			presetDataManager.setPreferences(preferencesManager);
			presetDataManager.loadPresets();
		}
	}

	/**
	 * Needs penPanel to be set and presetDataManager to be created first, because both are
	 * dereferenced without a check.
	 */
	private void initPresetList() {
		addPresetButton = (ImageButton) penPanel.getAddPresetButton();
		presetListView = penPanel.getPresetListView();
		presetTitleView = penPanel.getPresetTitleView();

		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		String deleteDesc = "Delete";
		if(resourceIds.containsKey("R.string.preset_delete_desc")) {
			deleteDesc = getContext().getString(resourceIds.get("R.string.preset_delete_desc"));
		}

		// Screens reporting 160 or 213 dpi (the platform's mdpi and tvdpi densities) get the
		// tablet adapter; all other densities get the base adapter.
		if(metrics.densityDpi == 160 || metrics.densityDpi == 213) {
			presetListAdapter = new TabletPresetListAdapter(getContext(), 0, presetDataManager.getPresets(), presetName, deleteDesc);
		} else {
			presetListAdapter = new PresetListAdapter(getContext(), 0, presetDataManager.getPresets(), presetName, deleteDesc);
		}

		if (presetListView != null) {
			presetListView.setAdapter(presetListAdapter);
		}

		updatePresetListVisibility();
	}

	private void bindPresetListeners() {
		if (firstPanelButton != null) {
			firstPanelButton.setOnClickListener(defaultClickListener);
		}

		if (penButtons != null) {
			// Walks pen types 0 to 5 and maps each through penTypeIndexes; types with an index
			// above 5 or a null button get no click listener.
			for (int i = 0; i < 6; i++) {
				if (penTypeIndexes[i] > 5) {
					continue;
				}
				if (penButtons[penTypeIndexes[i]] != null) {
					penButtons[penTypeIndexes[i]].setOnClickListener(penSelectClickListener);
				}
			}
		}

		if (penWidthSeekBar != null) {
			penWidthSeekBar.setOnSeekBarChangeListener(penWidthChangeListener);
		}

		if (penAlphaSeekBar != null) {
			penAlphaSeekBar.setOnSeekBarChangeListener(penAlphaChangeListener);
		}
		if (penColorControl != null) {
			penColorControl.setColorListener(penColorListener);
		}
		if (addPresetButton != null) {
			addPresetButton.setOnClickListener(addPresetClickListener);
		}

		if (presetListAdapter != null) {
			presetListAdapter.setListener(presetItemListener);
		}

		if (presetDataManager != null) {
			presetDataManager.setListener(presetNotifyListener);
		}
	}

	private void bindSpinnerListeners() {
		if (thirdPanelButton != null) {
			thirdPanelButton.setOnClickListener(defaultClickListener);
		}
		if (spinnerViews != null) {
			// An ImageButton entry gets eraserClickListener; any other non-null entry is cast to
			// Spinner and given the text size list and textSizeSelectListener.
			for (int i = 0; i < 4; i++) {
				if (spinnerViews[i] != null) {
					if (spinnerViews[i] instanceof ImageButton) {
						spinnerViews[i].setOnClickListener(eraserClickListener);
					} else {
						// Adds sixteen labels, "5" to "20", in order, which is what lets
						// applyTextSettings pick position textSize - 5.
						for (int j = 5; j < 21; j++) {
							textSizeLabels.add(Integer.toString(j));
						}

						DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
						ArrayAdapter< ? > spinnerArrayAdapter = null;
						// At 160 dpi the tablet spinner layout is used if its key was registered,
						// otherwise the platform's simple_spinner_item; other densities follow the
						// same rule with the base layout key.
						if (metrics.densityDpi == 160) {
							if(resourceIds.containsKey("R.layout.mspinnertext_tablet")) {
								spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), resourceIds.get("R.layout.mspinnertext_tablet"), textSizeLabels);
								spinnerArrayAdapter.setDropDownViewResource(resourceIds.get("R.layout.mspinnertext_tablet"));
							} else {
								spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, textSizeLabels);
								spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
							}
						} else {
							if(resourceIds.containsKey("R.layout.mspinnertext")) {
								spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), resourceIds.get("R.layout.mspinnertext"), textSizeLabels);
								spinnerArrayAdapter.setDropDownViewResource(resourceIds.get("R.layout.mspinnertext"));
							} else {
								spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, textSizeLabels);
								spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
							}
						}
						((Spinner) spinnerViews[i]).setAdapter(spinnerArrayAdapter);
						((Spinner) spinnerViews[i]).setOnItemSelectedListener(textSizeSelectListener);

					}
				}
			}

		}

		// The font spinner shows fontLabels, so its position i corresponds to fontNames.get(i);
		// applyTextFont relies on that pairing.
		if (fontSpinner != null) {
			DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
			ArrayAdapter<String> spinnerArrayAdapter = null;
			if (metrics.densityDpi == 160) {
				if(resourceIds.containsKey("R.layout.mspinnertext_tablet")) {
					spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), resourceIds.get("R.layout.mspinnertext_tablet"), fontLabels);
					spinnerArrayAdapter.setDropDownViewResource(resourceIds.get("R.layout.mspinnertext_tablet"));
				} else {
					spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, fontLabels);
					spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
				}
			} else {
				if(resourceIds.containsKey("R.layout.mspinnertext")) {
					spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), resourceIds.get("R.layout.mspinnertext"), fontLabels);
					spinnerArrayAdapter.setDropDownViewResource(resourceIds.get("R.layout.mspinnertext"));
				} else {
					spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, fontLabels);
					spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
				}
			}
			fontSpinner.setAdapter(spinnerArrayAdapter);
			fontSpinner.setOnItemSelectedListener(fontSelectListener);
		}
		if (fillingControl != null) {
			fillingControl.setColorListener(textColorListener);
		}

	}

	/**
	 * Matches system files by name suffix and keys each one by its file name without ".ttf". For
	 * example, "DroidSerif-Regular.ttf" is registered as "DroidSerif-Regular" with the label
	 * "Serif". A null listing, as when the directory cannot be read, adds no system fonts.
	 */
	protected void loadSystemFonts() {
		File fontDir = new File("/system/fonts/");
		File[] list = fontDir.listFiles();
		if (list != null) {
			for (File f : list) {
				if (f.getName().endsWith("DroidSans.ttf")) {
					FontSpan.fontPaths.put(f.getName().replace(".ttf", ""), "/system/fonts/DroidSans.ttf");

					fontLabels.add("Sans serif");
					fontNames.add(f.getName().replace(".ttf", ""));
				} else if (f.getName().endsWith("DroidSerif-Regular.ttf")) {
					FontSpan.fontPaths.put(f.getName().replace(".ttf", ""), "/system/fonts/DroidSerif-Regular.ttf");
					fontLabels.add("Serif");
					fontNames.add(f.getName().replace(".ttf", ""));
				} else if (f.getName().endsWith("DroidSansMono.ttf")) {
					FontSpan.fontPaths.put(f.getName().replace(".ttf", ""), "/system/fonts/DroidSansMono.ttf");
					fontLabels.add("Monospace");
					fontNames.add(f.getName().replace(".ttf", ""));
				}
			}
		}

		// Custom fonts are appended after the system ones, and FontSpan.fontList is copied only
		// after both are in, so later changes to fontNames do not reach it.
		loadCustomFonts();
		FontSpan.fontList = new ArrayList<String>(fontNames);
	}

	/**
	 * Wires the eraser panel: its tab button, the eraser width bar and the clear-all button.
	 */
	private void bindEraserListeners() {
		if (secondPanelButton != null) {
			secondPanelButton.setOnClickListener(defaultClickListener);
		}

		if (eraserWidthSeekBar != null) {
			eraserWidthSeekBar.setOnSeekBarChangeListener(eraserWidthListener);
		}
		if (eraserButton != null) {
			eraserButton.setOnClickListener(clearAllClickListener);
		}
	}

	/**
	 * Wires the filling panel tab button and its color picker; fillingColorPicker receives
	 * fillingColorListener, while fillingControl is bound elsewhere to the text listener.
	 */
	private void bindFillingListeners() {
		if (fourthPanelButton != null) {
			fourthPanelButton.setOnClickListener(defaultClickListener);
		}

		if (fillingColorPicker != null) {
			fillingColorPicker.setColorListener(fillingColorListener);
		}

	}

	// Tries the theme context's assets first, then this view's own context.
	private InputStream openFontAsset(String path) {
		// Returns null when neither context can open the asset; the IOException from the second
		// attempt is dropped.
		InputStream reader = null;
		try {
			reader = getThemeContext().getAssets().open(path);
		} catch (IOException e) {
			try {
				reader = getContext().getAssets().open(path);
			} catch (IOException e2) {
			}
		}

		return reader;
	}

	// Copies the configured font assets into the app's fonts folder and registers them.
	private void loadCustomFonts() {
		Resources res = getContext().getResources();

		// Checks ten fixed slots, "fontpath0" to "fontpath9"; a slot with no path entry is skipped
		// without ending the loop.
		for (int i = 0; i < 10; i++) {
			String keyPath = "fontpath" + i;
			String keyName = "fontname" + i;
			if (fontNameMap.containsKey(keyPath)) {
				String path = fontNameMap.get(keyPath);
				// fileName becomes the last path segment ending in ".ttf" or ".otf"; for
				// "fonts/x/Foo.ttf" it is "Foo.ttf".
				String[] pathParts = path.split("/");
				String fileName = null;
				for (String f : pathParts) {
					if (f.endsWith(".ttf") || f.endsWith(".otf")) {
						fileName = f;
					}
				}

				// Fonts are copied into a "fonts" folder inside the app's own data directory,
				// named by the package name.
				String fontPath = "/data/data/" + getContext().getPackageName() + "/fonts/";
				File fontDir = new File(fontPath);
				if (!fontDir.exists()) {
					if (!fontDir.mkdirs()) {
						// Returning here stops the whole loop, so no later slot is processed when
						// the folder cannot be created.
						return;
					}
				}
				File fontFile = new File(fontPath + fileName);
				// A missing file is copied from the asset in 1024-byte chunks until read returns
				// -1.
				if (!fontFile.exists()) {
					InputStream inputStream = null;
					FileOutputStream outputStream = null;
					try {
						inputStream = openFontAsset(path);
						byte[] buffer = new byte[1024];
						int len = 0;
						outputStream = new FileOutputStream(fontFile);
						len = inputStream.read(buffer);
						while (len != -1) // End of file
						{
							outputStream.write(buffer, 0, len);
							len = inputStream.read(buffer);
						}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (outputStream != null) {
							try {
								outputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					// An existing file is left alone unless its length differs from the asset's
					// available() count.
					FileOutputStream out = null;
					InputStream inputStream = null;
					try {
						inputStream = openFontAsset(path);
						int origLen = 0;
						origLen = inputStream.available();
						long destLen = fontFile.length();
						// Copy again when the stored file differs in size from the asset
						if (destLen != origLen) {
							byte[] buffer = new byte[1024];
							int len = 0;
							out = new FileOutputStream(fontFile);
							len = inputStream.read(buffer);
							while (len != -1) // End of file
							{
								out.write(buffer, 0, len);
								len = inputStream.read(buffer);
							}
						}

					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (out != null) {
							try {
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}

				// If a "fontnameN" string resource is registered, it becomes the label and the
				// file name without ".ttf" becomes the key. Otherwise the bare file name serves as
				// both label and key; for example, "Foo.ttf" gives label "Foo", key "Foo" and path
				// ".../fonts/Foo.ttf".
				if (resourceIds.containsKey(keyName)) {
					fontLabels.add(res.getString(resourceIds.get(keyName)));
					fontNames.add(fileName.replace(".ttf", ""));
					FontSpan.fontPaths.put(fileName.replace(".ttf", ""), fontPath + fileName);
				} else {
					if (fileName != null) {
						fileName = fileName.replace(".ttf", "");
						fontLabels.add(fileName);
						fontNames.add(fileName);
						FontSpan.fontPaths.put(fileName, fontPath + fileName + ".ttf");
					}
				}

			}
		}
	}

	/**
	 * Uses the given package's context for assets and preferences.
	 */
	public void setPackageName(String packagename) {
		// A null name is ignored. If the package is not found, context and preferencesManager keep
		// their previous values.
		if (packagename != null) {
			try {
				context = getContext().createPackageContext(packagename, 0);
				if (context != null) {
					preferencesManager = new SharedPreferencesManager(context);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	Context getThemeContext() {
		return context != null ? context : getContext();
	}

	/**
	 * Apply pen settings on the UIs linked with the UI state.
	 * @hide
	 */
	protected void applyPenSettings() {

		if (penSettingInfo != null) {
			// For pen type 4 the palette, seek bars, preview and eraser width are left untouched;
			// only the stage and notifications below run.
			if (penSettingInfo.getPenType() != 4) {
				if (penColorPalette != null) {
					penColorPalette.setColorListener(penColorPaletteListener, penSettingInfo.getPenColor());
				}
				if (penWidthSeekBar != null) {
					// Seek bar progress is the width minus one, so width 1 shows as progress 0.
					penWidthSeekBar.setProgress(penSettingInfo.getPenWidth() - 1);
				}
				if (penAlphaSeekBar != null) {
					penAlphaSeekBar.setProgress(penSettingInfo.getPenAlpha());
				}

				if (penColorPalette != null) {
					penColorPalette.setSelectedColor(penSettingInfo.getPaletteColor());
				}

				if (penPreView != null) {
					int color = penSettingInfo.getPenColor();
					// The alpha is shifted into the top byte and ORed onto the color. For example,
					// alpha 0x80 with color 0x00FF0000 gives 0x80FF0000.
					color |= (penSettingInfo.getPenAlpha() << 24) & 0xff000000;
					penPreView.setPenColor(color);
				}

				if (eraserWidthSeekBar != null) {
					eraserWidthSeekBar.setProgress(penSettingInfo.getEraserWidth());
				}
			}

			if (penButtons != null) {
				// Pen type 4 asks for the stage to be shown and selects no button; every other
				// type hides it and selects the button mapped through penTypeIndexes.
				if (penSettingInfo.getPenType() == 4) {
					setStageVisible(true);
				} else {
					setStageVisible(false);
					selectPenType(penButtons[penTypeIndexes[penSettingInfo.getPenType()]]);
				}
			}

			if (penPanel != null) {
				if (penSettingInfo.getPenType() != 4) {
					if (penPanel.colorPreview != null) {
						penPanel.colorPreview.setColor(penSettingInfo.getPenAlpha() << 24 & 0xFF000000 | penSettingInfo.getPenColor());
					}
					if (penPanel.alphaPreview != null) {
						penPanel.alphaPreview.setColor(penSettingInfo.getPenAlphaColor());
					}
				}
			}

			// Both listener kinds receive the same ARGB value built from the stored alpha and
			// color.
			if (settingChangeListener != null) {
				settingChangeListener.onColorChanged(penSettingInfo.getPenAlpha() << 24 & 0xFF000000 | penSettingInfo.getPenColor());
			}
			if (settingChangedListener != null) {
				int color = penSettingInfo.getPenColor();
				color |= (penSettingInfo.getPenAlpha() << 24) & 0xff000000;
				settingChangedListener.onPenColorChanged(color);
			}
		}
	}

	/**
	 * Apply text settings on the UIs linked with the UI state.
	 * @hide
	 */
	protected void applyTextSettings() {
		if (textSettingInfo != null) {
			if (textColorPalette != null) {
				textColorPalette.setColorListener(textColorPaletteListener, textSettingInfo.getTextColor());
			}

			// Text size 12 selects position 7, whose label is "12"; a size outside 5 to 20 gives a
			// position outside the list.
			if (spinnerViews != null && (Spinner) spinnerViews[0] != null) {
				((Spinner) spinnerViews[0]).setSelection(textSettingInfo.getTextSize() - 5);
			}
			if (textColorPalette != null) {
				textColorPalette.setSelectedColor(textSettingInfo.getTextColor());
			}
			if (textStyleController != null) {
				textStyleController.setTextColor(textSettingInfo.getTextColor());
			}

			// The type toggles and the font spinner are updated only when spinnerViews exists,
			// because applyTextType indexes it directly.
			if (spinnerViews != null) {
				setStageVisible(false);
				applyTextType();
				if (fontSpinner != null) {
					applyTextFont();
				}
			}

			if (textPanel != null) {
				if (textPanel.textPreview != null) {
					textPanel.textPreview.setColor(textSettingInfo.getTextColor());
				}
			}

			// fillingControl serves the text color: bindSpinnerListeners attached
			// textColorListener to it, and here it gets the text palette and the current text
			// color.
			if (fillingControl != null) {
				fillingControl.setPalette(textColorPalette, textSettingInfo.getTextColor());
			}

		}

	}

	/**
	 * The palette listener is registered with the filling color before that color is marked as
	 * selected, and the picker is then tied to the same palette.
	 */
	private void applyFillingSettings() {
		if (fillingSettingInfo != null) {
			if (fillingColorPalette != null) {
				fillingColorPalette.setColorListener(fillingColorPaletteListener, fillingSettingInfo.getFillingColor());
			}

			if (fillingColorPalette != null) {
				fillingColorPalette.setSelectedColor(fillingSettingInfo.getFillingColor());
			}

			if (fillingColorPicker != null) {
				fillingColorPicker.setPalette(fillingColorPalette, fillingSettingInfo.getFillingColor());
			}

			if (settingChangedListener != null) {
				settingChangedListener.onFillingColorChanged(fillingSettingInfo.getFillingColor());
			}

		}
	}

	/**
	 * Handles a click on a pen button: it finds which pen type the clicked view belongs to, stores
	 * that type and pushes its preview colors and notifications.
	 */
	private void selectPenType(View view) {

		if (penSettingInfo == null) {
			return;
		}

		// Every mapped button is deselected inside the loop, and only the clicked view is
		// reselected after it, so exactly one button ends up selected.
		for (int k = 0; k < 6; k++) {
			if (penTypeIndexes[k] > 5) {
				continue;
			}
			if (penButtons[penTypeIndexes[k]] != null) {
				penButtons[penTypeIndexes[k]].setSelected(false);
				if (view.equals(penButtons[penTypeIndexes[k]])) {
					// The loop counter k is the pen type itself, not the button position; the
					// button is found through penTypeIndexes[k].
					penSettingInfo.setPenType(k);
					selectPenType(k);

					if (penPreView != null) {
						penPreView.setType(penSettingInfo.getPenType());
						penPreView.setPenWidth(penSettingInfo.getPenWidth());
						int c = penSettingInfo.getPenColor();
						c |= (penSettingInfo.getPenAlpha() << 24) & 0xff000000;
						penPreView.setPenColor(c);
					}

					if (penPanel != null) {
						if (penSettingInfo.getPenType() != 4) {
							if (penPanel.colorPreview != null) {
								// The color swatch is forced fully opaque here, while the alpha
								// goes to its own alphaPreview.
								int color = penSettingInfo.getPenColor() | 0xff000000;
								penPanel.colorPreview.setColor(color);
							}

							if (penPanel.alphaPreview != null) {
								penPanel.alphaPreview.setColor(penSettingInfo.getPenAlphaColor());
							}
						}
					}

					// Color, width and alpha are each sent to both listener kinds in that order.
					if (settingChangeListener != null) {
						settingChangeListener.onColorChanged(penSettingInfo.getPenAlpha() << 24 & 0xFF000000 | penSettingInfo.getPenColor());
					}
					if (settingChangedListener != null) {
						int color = penSettingInfo.getPenColor();
						color |= (penSettingInfo.getPenAlpha() << 24) & 0xff000000;
						settingChangedListener.onPenColorChanged(color);
					}
					if (settingChangeListener != null) {
						settingChangeListener.onPenWidthChanged(penSettingInfo.getPenWidth());
					}
					if (settingChangedListener != null) {
						settingChangedListener.onPenWidthChanged(penSettingInfo.getPenWidth());
					}
					if (settingChangeListener != null) {
						settingChangeListener.onPenAlphaChanged(penSettingInfo.getPenAlpha());
					}
					if (settingChangedListener != null) {
						settingChangedListener.onPenAlphaChanged(penSettingInfo.getPenAlpha());
					}
				}
			}
		}
		// The clicked view is selected even when it matched no pen type, for example if
		// penSettingInfo has no mapping for it.
		view.setSelected(true);
		refreshPenView();

	}

	/**
	 * Searches fontNames linearly for the stored font; a null font or one that is not in the list
	 * leaves the spinner where it was.
	 */
	private void applyTextFont() {
		if (textSettingInfo != null) {
			if (fontNames != null) {
				String font = textSettingInfo.getTextFont();
				for (int i = 0; i < fontNames.size(); i++) {
					if (font != null) {
						if (font.equals(fontNames.get(i))) {
							fontSpinner.setSelection(i);
							break;
						}
					}
				}
			}

			if (textStyleController != null) {
				textStyleController.setTextType(textSettingInfo.getTextType());
				textStyleController.setTextSize(textSettingInfo.getTextSize());
				textStyleController.setTextColor(textSettingInfo.getTextColor());
				textStyleController.setTextFont(textSettingInfo.getTextFont());
			}

			if (textPanel != null) {
				if (textPanel.textPreview != null) {
					textPanel.textPreview.setColor(0xff000000 | textSettingInfo.getTextColor());
				}
			}
		}
	}

	// Text type bits: 1 bold, 2 italic, 4 underline.
	private void applyTextType() {
		if (textSettingInfo != null) {
			// All three toggles are cleared first, so a type of 0 or any value above 7 leaves none
			// of them selected.
			for (int i = 1; i < 4; i++) {
				spinnerViews[i].setSelected(false);
			}
			// Each case selects the toggles whose bits are set; for example, type 5 is 1 | 4 and
			// selects toggles 1 and 3.
			switch (textSettingInfo.getTextType()) {
				case 1:
					spinnerViews[1].setSelected(true);
					break;
				case 2:
					spinnerViews[2].setSelected(true);
					break;
				case 3:
					spinnerViews[1].setSelected(true);
					spinnerViews[2].setSelected(true);
					break;
				case 4:
					spinnerViews[3].setSelected(true);
					break;
				case 5:
					spinnerViews[1].setSelected(true);
					spinnerViews[3].setSelected(true);
					break;
				case 6:
					spinnerViews[2].setSelected(true);
					spinnerViews[3].setSelected(true);
					break;
				case 7:
					spinnerViews[1].setSelected(true);
					spinnerViews[2].setSelected(true);
					spinnerViews[3].setSelected(true);
					break;
			}
			int type = textSettingInfo.getTextType();
			selectTextType(type);

			if (textStyleController != null) {
				textStyleController.setTextType(type);
				textStyleController.setTextSize(textSettingInfo.getTextSize());
				textStyleController.setTextColor(textSettingInfo.getTextColor());
				textStyleController.setTextFont(textSettingInfo.getTextFont());
			}

			if (textPanel != null) {
				if (textPanel.textPreview != null) {
					textPanel.textPreview.setColor(0xff000000 | textSettingInfo.getTextColor());
				}
			}

		}
	}

	/**
	 * Writes the font into the mode context's setting as well as textSettingInfo, then pushes the
	 * full text state to the style controller.
	 */
	private void setTextFont(String font) {
		if (textSettingInfo == null) {
			return;
		}
		if (modeContext != null) {
			if (modeContext.setting != null) {
				modeContext.setting.setTextFont(font);
			}
		}
		textSettingInfo.setTextFont(font);
		if (textStyleController != null) {
			textStyleController.setTextType(textSettingInfo.getTextType());
			textStyleController.setTextSize(textSettingInfo.getTextSize());
			textStyleController.setTextColor(textSettingInfo.getTextColor());
			textStyleController.setTextFont(font);
		}

		if (textPanel != null) {
			if (textPanel.textPreview != null) {
				textPanel.textPreview.setColor(0xff000000 | textSettingInfo.getTextColor());
			}
		}
	}

	/**
	 * Flips the toggle that was clicked and then rebuilds the whole type from all three states.
	 * For example, with bold already on, a click on the second toggle gives 1 | 2 = 3.
	 */
	private void toggleTextType(View view) {

		if (textSettingInfo == null) {
			return;
		}
		// style is rebuilt from scratch on every click instead of being read from textSettingInfo,
		// so it always matches what the toggles show.
		int style = 0;
		for (int i = 1; i < 4; i++) {
			if (view.equals(spinnerViews[i])) {
				if (spinnerViews[i].isSelected()) {
					spinnerViews[i].setSelected(false);
					view.setSelected(false);
				} else {
					spinnerViews[i].setSelected(true);
					view.setSelected(true);
				}
			}
			if (spinnerViews[i].isSelected()) {
				if (i == 1) {
					style |= 1;
				} else if (i == 2) {
					style |= 2;
				} else if (i == 3) {
					style |= 4;
				}
			}
		}

		textSettingInfo.setTextType(style);
		selectTextType(style);

		if (textStyleController != null) {
			textStyleController.setTextType(style);
			textStyleController.setTextSize(textSettingInfo.getTextSize());
			textStyleController.setTextColor(textSettingInfo.getTextColor());
			textStyleController.setTextFont(textSettingInfo.getTextFont());
		}

		if (textPanel != null) {
			if (textPanel.textPreview != null) {
				textPanel.textPreview.setColor(0xff000000 | textSettingInfo.getTextColor());
			}
		}
	}

	// Has no effect.
	void setStageVisible(boolean visible) {
		if (modeContext == null || modeContext.stage == null || penSettingInfo != null) {
		}
	}

	/**
	 * Title view of the preset list, taken from penPanel in initPresetList.
	 */
	private TextView presetTitleView;

	/**
	 * Callbacks for showing or hiding the pen and filling pallets and for toggling the eraser
	 * setting; each receives the new on or off state.
	 */
	interface PalletVisibilityListener {
		void onPenPalletVisibilityChanged(boolean on);

		void onEraserSettingToggled(boolean on);

		void onFillingPalletVisibilityChanged(boolean on);

		void onFillingPalletVisibilityChanged2(boolean on);
	}
}
