/*
 * Lets the user draw a new clip art image on an S Pen canvas, optionally over an existing clip art
 * loaded as background, and save it into a chosen category. onCreateView builds the
 * SpenSimpleView, its note and page documents, the pen setting panel and the category controls,
 * and then initDrawingTool wires the toolbar and seeds pen presets. onClick routes toolbar taps:
 * pen or eraser switching, undo and redo, category stepping or picking, cancel with confirmation,
 * and done. After a storage permission check, done captures the page and hands it to the clip art
 * storage, whose onLoaded callback closes the saving dialog and returns to the clip art list.
 * onDestroyView saves the current pen and releases the engine objects, and the static helpers act
 * on the fragment's fields passed in to them.
 */
package com.samsung.sec.sketch;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenPenChangeListener;
import com.samsung.android.sdk.pen.engine.SpenSimpleView;
import com.samsung.android.sdk.pen.engine.SpenTouchListener;
import com.samsung.sec.sketch.clipart.ClipArtItem;
import com.samsung.sec.sketch.clipart.ClipArtStorage;
import com.samsung.sec.sketch.clipart.ClipartLoadListener;
import com.samsung.sec.sketch.pen.PenSettingLayout;
import com.samsung.sec.sketch.pen.PresetStore;
import com.samsung.sec.sketch.imageloader.ImageDisplayConfig;
import com.samsung.sec.sketch.util.AppFeatureLogger;
import com.samsung.sec.sketch.util.AppUtil;
import com.samsung.sec.sketch.util.Logger;
import com.samsung.sec.sketch.util.PermissionHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the click and long-click handler for the toolbar and category controls, and as a clip
 * art load listener so the storage can report when a save it started has finished.
 */
public final class CreateFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener, ClipartLoadListener {

	private View rootView = null;

	/**
	 * fragmentLayout hosts the pen setting panel, and canvasContainer holds the drawing view and
	 * is resized by layoutCanvas.
	 */
	private RelativeLayout fragmentLayout 		= null,				// root fragment
						   canvasContainer 		= null,				// drawing view container
						   categorySpinnerLayout = null;

	/**
	 * Created in onCreateView and set to null in onDestroyView, so any method reached after the
	 * view is destroyed finds it null.
	 */
	SpenSimpleView simpleView 	= null;									// engine view to draw upon

	private ClipArtStorage clipArtManager = null;
	/**
	 * Copy of the storage's ClipArtItem list taken in onCreateView; categoryIndex indexes into it,
	 * and it is cleared in onDestroyView.
	 */
	private ArrayList categories = null;

	private TextView createTextView = null;
	TextView categoryTextView = null;

	private FrameLayout penFrame, eraserFrame;
	private FrameLayout undoFrame, redoFrame;
	private ImageButton prevCategoryButton = null, nextCategoryButton = null;

	ImageView penIcon = null, eraserIcon = null;
	private ImageView undoIcon = null, redoIcon = null;
	ImageView penColorIcon = null;

	private Button cancelButton;
	Button doneButton;

	private ProgressDialog savingDialog = null;

	/**
	 * Starts from the "index" argument and moves with the prev and next arrows; every
	 * get(categoryIndex) call is unchecked, so the index must stay within categories, which
	 * updateCategorySpinner2 keeps by disabling the arrow at each end.
	 */
	int categoryIndex = 0;

	/**
	 * Live only while addClipArt runs; its finally block recycles both and sets them to null.
	 */
	Bitmap capturedBitmap, scaledBitmap;

	/**
	 * Square side in pixels for background clip art, taken from the createPortWidth dimension each
	 * time setBackgroundClipart2 runs.
	 */
	public static int clipartSize = 0;

	/**
	 * Set once a save has been handed to storage; onLoaded navigates away only while it is true,
	 * and cancel and done clicks are ignored while it is set.
	 */
	private boolean isWaitingUpdate 	= false;
	/**
	 * True once a background clip art has been drawn onto the page; it lets done proceed after a
	 * category change even without strokes, and it is one of the conditions for updating rather
	 * than adding in addClipArt.
	 */
	private boolean hasClipart = false;
	boolean isCategoryChanged = false;

	boolean isCancelPending = false;		// true while the cancel confirmation popup is shown
	/**
	 * Both hold capitalized category names; undo and redo compare them to decide whether done
	 * stays enabled.
	 */
	String initialCategory = null;
	String currentCategory = null;

	/**
	 * Static, so one flag covers every instance; set when a save starts, it stops
	 * onConfigurationChanged from relaying out the canvas, and onDestroyView clears it.
	 */
	public static boolean isSaving = false;

	// pen setting controls
	static float getDefaultPenSize(String penName) {
		// Maps the name to an index and then the index to a size: "...Pencil" gives index 3 and
		// 8.92f, "...Marker" gives 4 and 36.25f, and any unlisted name gives index 0 and keeps
		// 3.57f, the same as FountainPen and Brush.
		int penIdx = getPenTypeIndex(penName);

		float defSize = 3.57f;

		switch(penIdx) {
		case 0:
		case 7:									break;
		case 1:		defSize = 14.29f;		break;
		case 2:		defSize = 8.92f;		break;
		case 3: 	defSize = 8.92f; 		break;
		case 4:		defSize = 36.25f;		break;
		case 5:		defSize = 17.85f;		break;
		case 6:		defSize = 26.99f;		break;
		default:	defSize = 30f;			break;
		}

		return defSize;
	}

	/**
	 * Matches the full pen class name case-insensitively and falls back to 0, the FountainPen
	 * index, for any other name; penName must be non-null because equalsIgnoreCase is called on
	 * it.
	 */
	static int getPenTypeIndex(String penName) {
		int penIdx = 0;

		if (penName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.InkPen")) {
			penIdx = 2;
		}
		else if (penName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Pencil")) {
			penIdx = 3;
		}
		else if (penName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Brush")) {
			penIdx = 7;
		}
		else if (penName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.ChineseBrush")) {
			penIdx = 5;
		}
		else if (penName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Marker")) {
			penIdx = 4;
		}
		else if (penName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
			penIdx = 6;
		}
		else if (penName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.FountainPen")) {
			penIdx = 0;
		}
		else if (penName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.ObliquePen")){
			penIdx = 1;
		}

		return penIdx;
	}

	/**
	 * penIcon must already be found by initDrawingTool; index 6 (MagicPen) falls to the default
	 * branch and leaves the current icon unchanged.
	 */
	static void updatePenIcon(CreateFragment fragment, String penName) {
		switch (getPenTypeIndex(penName)) {
		case 0:
			fragment.penIcon.setImageResource(R.drawable.idea_sketch_toolbar_icon_fountainpen);
			break;
		case 1:
			fragment.penIcon.setImageResource(R.drawable.idea_sketch_toolbar_icon_calligraphypen);
			break;
		case 2:
			fragment.penIcon.setImageResource(R.drawable.idea_sketch_toolbar_icon_pen);
			break;
		case 3:
			fragment.penIcon.setImageResource(R.drawable.idea_sketch_toolbar_icon_pencil);
			break;
		case 4:
			fragment.penIcon.setImageResource(R.drawable.idea_sketch_toolbar_icon_marker);
			break;
		case 5:
			fragment.penIcon.setImageResource(R.drawable.idea_sketch_toolbar_icon_chinabrush);
			break;
		case 7:
			fragment.penIcon.setImageResource(R.drawable.idea_sketch_toolbar_icon_brush);
			break;
		default:
			break;
		}
	}

	/**
	 * Used by applyPenSetting whenever it is called with a null pen name.
	 */
	public static String defaultPenName = "com.samsung.android.sdk.pen.pen.preload.Pencil";

	/**
	 * Obtained from PresetStore.getInstance by initDrawingTool and by both preset helpers;
	 * onDestroyView relies on it being set when it saves the current pen.
	 */
	PresetStore penSettingStore = null;
	SpenSettingPenInfo penSettingInfo = null;

	// restores the last used pen, or the defaults for the given pen when none is stored
	static void applyPenSetting(CreateFragment fragment, String penName) {
		if (penName == null) {
			penName = defaultPenName;
		}

		// A stored current pen of "nothing" means no pen has been saved yet, and the requested pen
		// is then built from defaults.
		String currentPen = fragment.penSettingStore.getCurrentPen();
		fragment.penSettingInfo = fragment.simpleView.getPenSettingInfo();

		if ("nothing".equals(currentPen)) {
			fragment.penSettingInfo.name = penName;
			// FountainPen starts as opaque blue, because OR-ing with 0xff000000 forces the alpha
			// byte to 255, and every other pen starts as black.
			if (penName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.FountainPen")) {
				fragment.penSettingInfo.color = Color.argb(255, 3, 56, 208) | 0xff000000;
			}
			else {
				fragment.penSettingInfo.color = Color.BLACK;
			}
			fragment.penSettingInfo.size = getDefaultPenSize(penName);
		}
		else {
			// stored as "name;color;size"
			String[] values = currentPen.split(";");
			fragment.penSettingInfo.name = values[0];
			// The color is stored as a signed int, so an opaque ARGB color such as black is
			// written as -16777216; a stored value with fewer than three fields makes the array
			// access throw.
			fragment.penSettingInfo.color = Integer.parseInt(values[1]);
			fragment.penSettingInfo.size = Float.parseFloat(values[2]);
		}

		// The panel is only offered six pens, so Brush and MagicPen cannot be picked there even
		// though the index helpers handle them.
		com.samsung.android.colorpicker2.PenSettingLayout penSettingPanel = PenSettingLayout.getPenSettingLayout();
		if (penSettingPanel != null) {
			ArrayList<String> penNames = new ArrayList<>();
			penNames.add("com.samsung.android.sdk.pen.pen.preload.FountainPen");
			penNames.add("com.samsung.android.sdk.pen.pen.preload.ObliquePen");
			penNames.add("com.samsung.android.sdk.pen.pen.preload.InkPen");
			penNames.add("com.samsung.android.sdk.pen.pen.preload.Pencil");
			penNames.add("com.samsung.android.sdk.pen.pen.preload.Marker");
			penNames.add("com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
			penSettingPanel.setPenList(penNames);
		}

		// The same info object goes to both the engine and the panel so the drawn stroke and the
		// panel's display agree.
		fragment.simpleView.setPenSettingInfo(fragment.penSettingInfo);
		PenSettingLayout.setPenInfo(fragment.penSettingInfo);
	}

	static void savePenPreset(CreateFragment fragment, String penName, String penSize, String penColor) {
		// Fetches the store again on each call and keeps it in the fragment field, so later users
		// of penSettingStore see this instance.
		fragment.penSettingStore = PresetStore.getInstance(fragment.getActivity());
		fragment.penSettingStore.savePreset(penName, penSize, penColor);
	}

	static String loadPenPreset(CreateFragment fragment, String penName) {
		fragment.penSettingStore = PresetStore.getInstance(fragment.getActivity());
		return fragment.penSettingStore.getPresetValue(penName);
	}

	/**
	 * Clears the flag that blocks cancel and done clicks while the confirmation popup is open, and
	 * returns false in every case.
	 */
	static boolean clearCancelPending(CreateFragment fragment) {
		fragment.isCancelPending = false;
		return false;
	}

	/**
	 * Records that the user moved to another category, which addClipArt's caller and the done
	 * rules read, and returns true in every case.
	 */
	static boolean markCategoryChanged(CreateFragment fragment) {
		fragment.isCategoryChanged = true;
		return true;
	}

	// sketch view class
	private SpenNoteDoc noteDoc;
	/**
	 * Single page appended in onCreateView; its undo history is what enables undo, redo, done and
	 * the cancel confirmation.
	 */
	SpenPageDoc pageDoc;

	PenSettingLayout penSettingIndicator = null;

	/**
	 * Static doc size in pixels, set in onCreateView from the canvas dimensions and compared with
	 * them again in setBackgroundClipart2.
	 */
	private static int canvasWidth = 0, canvasHeight = 0;
	private Rect canvasRect = null;
	private int screenWidthDp = 0;

	List pendingList;

	/**
	 * Hides the panels only when the indicator exists and is on screen, so it can be called freely
	 * from any toolbar handler.
	 */
	final void hidePenSettingIndicator() {
		if (penSettingIndicator != null && penSettingIndicator.isShown())
		{
			PenSettingLayout.hideLayouts();
		}
	}

	private ImageDisplayConfig imageLoadRequest;

	/**
	 * Shows a saving dialog, captures the page, scales it to the view's current size, and either
	 * updates an existing clip art or adds a new one; the dialog is left open here and closed by
	 * onLoaded once storage reports back.
	 */
	private void addClipArt()
	{
		savingDialog = new ProgressDialog(getActivity());
		savingDialog.setMessage(getString(R.string.string_dialog_saving));
		savingDialog.show();

		isSaving = true;

		try
		{
			// capture flags for background and strokes
			capturedBitmap = simpleView.capturePage(1.0f, 285212945);

			if (capturedBitmap != null)
			{
				// The capture is resized to the view's on-screen size, which may differ from the
				// doc size used to create the note.
				scaledBitmap = Bitmap.createScaledBitmap(capturedBitmap, simpleView.getWidth(), simpleView.getHeight(), true);

				Logger.debug("IS-CreateFragment", "doAddClipArt() " + simpleView.getWidth() + "," + simpleView.getHeight());

				// Set before the storage call so an onLoaded callback triggered by that call
				// already sees it as true.
				isWaitingUpdate = true;

				// The update path needs a background clip art on the page, a non-zero originY from
				// the activity, and storage confirming that originX exists; otherwise the drawing
				// is added as a new clip art.
				if (hasClipart &&
						((IdeaSketchActivity) getActivity()).originY != 0 &&
						clipArtManager.hasClipArt(((IdeaSketchActivity) getActivity()).originX)){

					clipArtManager.updateClipArt2(scaledBitmap, ((ClipArtItem)categories.get(categoryIndex)),
							((IdeaSketchActivity) getActivity()).originX,
							((IdeaSketchActivity) getActivity()).originY);

					((IdeaSketchActivity) getActivity()).originX = -1;

					imageLoadRequest = new ImageDisplayConfig(0);
					// Both Universal Image Loader caches are emptied so the replaced image is not
					// served from a stale cached copy.
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();

				} else {
					clipArtManager.addClipArt(scaledBitmap,
							 ((ClipArtItem)categories.get(categoryIndex)),
							((IdeaSketchActivity) getActivity()).originY);
				}
				Logger.debug("IS-CreateFragment", "addClipArt mIsWaitingUpdate " + isWaitingUpdate);
			}
		}
		finally
		{
			// createScaledBitmap can return the source bitmap itself when the size is unchanged,
			// so the isRecycled checks stop the same bitmap being recycled twice; this cleanup
			// runs even when a storage call throws.
			if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
				scaledBitmap.recycle();
			}

			scaledBitmap = null;

			if (capturedBitmap != null && !capturedBitmap.isRecycled()) {
				capturedBitmap.recycle();
			}

			capturedBitmap = null;
		}
	}

	/**
	 * Hides the activity's tabs, sizes the canvas container to the createCanvasWidth by
	 * createCanvasHeight dimensions below a top margin, and centers it; it runs at start-up and on
	 * configuration changes.
	 */
	private void layoutCanvas() {

		((IdeaSketchActivity) getActivity()).hideTabs();

		RelativeLayout.LayoutParams canvasParams = (RelativeLayout.LayoutParams) (canvasContainer.getLayoutParams());
		categorySpinnerLayout.getLayoutParams();

		int canvasWidthdp = 0, canvasHeightdp = 0;
		int margin = getResources().getDimensionPixelSize(R.dimen.canvasTopmargin);

		canvasWidthdp = getResources().getDimensionPixelSize(R.dimen.createCanvasWidth);
		canvasHeightdp = getResources().getDimensionPixelSize(R.dimen.createCanvasHeight);

		canvasParams.topMargin = margin;
		canvasParams.width = canvasWidthdp;
		canvasParams.height = canvasHeightdp;

		// Makes the engine stretch the page to exactly the container size so drawing fills the
		// resized area.
		simpleView.setForceStretchView(true, canvasParams.width, canvasParams.height);

		canvasParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		canvasContainer.setLayoutParams(canvasParams);
	}

	/**
	 * Marks the page as having a clip art, works out a centered offset for the image inside a
	 * square of clipartSize, and sets a scaled copy of the bitmap as the page's volatile
	 * background.
	 */
	private void setBackgroundClipart2(Bitmap bitmap) {
		Logger.debug("IS-CreateFragment", "setBackgroundClipart() " + simpleView.getWidth() + "," + simpleView.getHeight());

		clipartSize = getResources().getDimensionPixelSize(R.dimen.createPortWidth);

		hasClipart = true;
		int width = bitmap.getWidth(), height = bitmap.getHeight();

		int scaledWidth, scaledHeight, x, y;

		Logger.debug("IS-CreateFragment", "setBackgroundClipart() 1:" + width + "," + height);
		if (width > 600 || height > 600) {
			// For a landscape image of 1200 by 800 with clipartSize 480, scaledWidth is 480 and
			// scaledHeight is 480 * 800 / 1200 = 320, giving x = 0 and y = (480 - 320) / 2 = 80.
			if (width > height) {
				scaledWidth = clipartSize;
				scaledHeight = clipartSize * height / width;
			} else if (width < height) {
				scaledWidth = clipartSize / height * width;
				scaledHeight = clipartSize / height * height;
			} else {
				scaledWidth = clipartSize;
				scaledHeight = clipartSize;
			}
		} else {
			scaledWidth = (width == 600 ? clipartSize : clipartSize / 600 * width);
			scaledHeight = (height == 600 ? clipartSize : clipartSize / 600 * height);
		}

		Logger.debug("IS-CreateFragment", "setBackgroundClipart() 2:" + scaledWidth + "," + scaledHeight);
		x = (int) ((clipartSize - scaledWidth) / 2D);
		y = (int) ((clipartSize - scaledHeight) / 2D);

		Logger.debug("IS-CreateFragment", "setBackgroundClipart() 3:" + x + "," + y);

		int targetHeight = getResources().getDimensionPixelSize(R.dimen.createCanvasHeight);
		int targetWidth = getResources().getDimensionPixelSize(R.dimen.createCanvasWidth);

		// Stretched to the exact canvas pixel size without keeping the aspect ratio.
		Bitmap canvasBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
		if (targetWidth != canvasWidth || targetHeight != canvasHeight)
		{
			Bitmap clipartView = Bitmap.createBitmap(clipartSize, clipartSize, Bitmap.Config.ARGB_8888);

			for (int i=0; i<targetWidth; i++) {
				for (int j=0; j<targetHeight; j++) {
					clipartView.setPixel(i+x, j+y, canvasBitmap.getPixel(i, j));
				}
			}
			pageDoc.setVolatileBackgroundImage(clipartView);
			simpleView.update();

			Logger.debug("IS-CreateFragment", "setBackgroundClipart copy");
		}
		else
		{
			// The caller clears the page history after this, so setting the background does not
			// count as an undoable step.
			pageDoc.setVolatileBackgroundImage(canvasBitmap);
			simpleView.update();

			Logger.debug("IS-CreateFragment", "setBackgroundClipart resize");
		}

	}

	/**
	 * Listener fields are built with this at construction; the history listener is only attached
	 * in onCreateView once pageDoc exists.
	 */
	SpenPageDoc.HistoryListener historyListener = new HistoryChangeListener(this);

	SpenTouchListener touchListener 	= new TouchActionListener(this);

	private final SpenPenChangeListener penChangeListener = new PenChangeListener(this);


	public final void cancelCreate() {
		// Asks for confirmation only when there are undoable strokes; a page with no strokes left
		// leaves at once by popping the back stack.
		if (pageDoc.isUndoable()) {
			// Set before the dialog appears so further cancel and done taps are ignored until one
			// of the popup listeners runs.
			isCancelPending = true;

			AlertDialog alert = new AlertDialog.Builder(getActivity()).
					setTitle(R.string.app_name).
					setMessage(R.string.string_pop_create_cancel).
					setPositiveButton(R.string.ok, new ExitClickListener(this)).
					setNegativeButton(R.string.string_cancel, new PopupClickListener(this)).
					setOnCancelListener(new PopupCancelListener(this)).
					create();

			alert.show();
		}
		else {
			getFragmentManager().popBackStack();
		}
	}

	/**
	 * Only takes effect when called before onCreate, which fetches the storage singleton only if
	 * this field is still null.
	 */
	public final void setClipArtManager(ClipArtStorage clipArtManager) {
		this.clipArtManager = clipArtManager;
	}

	@Override
	public final void onClick(View view) {
		// Any open engine control is closed before the tap is handled; the id switch covers
		// toolbar buttons, and the identity checks after it cover the category controls.
		Logger.debug("IS-CreateFragment", "onClick()");

		// close spen controls
		simpleView.closeControl();

		if (simpleView.getToolTypeAction(2) == 5) {
			PenSettingLayout.hideLayouts();
		}

		final int viewId = view.getId();
		switch (viewId) {
		case R.id.frame_pen:	// pen tool in paint view
			// A tap on an already selected pen toggles the pen settings panel; a tap while another
			// tool is active switches tool types 1 to 3 to action 2 and hides the panel, so a
			// second tap is needed to open settings.
			if (simpleView.getToolTypeAction(1) == 2 &&
				simpleView.getToolTypeAction(2) == 2) {
				if (PenSettingLayout.penSettingView.isShown()) {
					hidePenSettingIndicator();
				}
				else {
					penSettingIndicator.setSettingMode(1);
				}
			}

			else {
				simpleView.setToolTypeAction(1, 2);
				simpleView.setToolTypeAction(2, 2);
				simpleView.setToolTypeAction(3, 2);
				hidePenSettingIndicator();
			}

			eraserFrame.setSelected(false);
			view.setSelected(true);
			break;

		case R.id.frame_eraser:	// remover tool in paint view
			// Same toggle pattern as the pen, with action 4 and the remover panel in setting mode
			// 2.
			if (simpleView.getToolTypeAction(1) == 4 &&
				simpleView.getToolTypeAction(2) == 4) {
				if (PenSettingLayout.removerLayout.isShown()) {
					hidePenSettingIndicator();
				}
				else {
					penSettingIndicator.setSettingMode(2);
				}
			}
			else {
				simpleView.setToolTypeAction(1, 4);
				simpleView.setToolTypeAction(2, 4);
				simpleView.setToolTypeAction(3, 4);
				hidePenSettingIndicator();
			}

			penFrame.setSelected(false);
			view.setSelected(true);
			break;

		case R.id.frame_undo:
		case R.id.frame_redo:
			if (viewId == R.id.frame_redo) {
				SpenPageDoc.HistoryUpdateInfo[] historys = pageDoc.redo();
				simpleView.updateRedo(historys);
			}
			else {
				SpenPageDoc.HistoryUpdateInfo[] historys = pageDoc.undo();
				simpleView.updateUndo(historys);
			}

			// update undo/redo buttons
			setUndoRedoEnabled(pageDoc.isUndoable(), pageDoc.isRedoable());
			
			// Same category: done is enabled only while strokes remain; changed category: enabled
			// if originY is non-zero or strokes remain; for example a changed category, everything
			// undone and originY 0 leaves done disabled.
			if (initialCategory.equals(currentCategory)) {
				doneButton.setEnabled(pageDoc.isUndoable());
			} else if ((((IdeaSketchActivity)getActivity()).originY != 0) || pageDoc.isUndoable()) {
				doneButton.setEnabled(true);
			} else {
				doneButton.setEnabled(false);
			}

			// hide the color indicator popup after undo/redo click
			hidePenSettingIndicator();

			break;

		case R.id.text_cancel:
			// Ignored while a save is pending or the cancel popup is showing.
			if (isWaitingUpdate || isCancelPending) {
				return;
			}
			else {
				cancelCreate();
			}
			break;


		case R.id.text_done:

			if (isWaitingUpdate || isCancelPending) {
				return;
			}
			else {
				// True when strokes exist, or when the category changed and a background clip art
				// is loaded.
				boolean canBeAdded = (pageDoc.isUndoable() ||
						(isCategoryChanged && pageDoc.isUndoable()) ||
						(isCategoryChanged && hasClipart));

				if (canBeAdded) {
					AppFeatureLogger.logFeatureUsage(getActivity(), "IS03");

					// When the permission is not yet held the click ends here, and the save
					// resumes in onRequestPermissionsResult, which calls addClipArt for request
					// code 1.
					if (PermissionHelper.checkOrRequestFragmentPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

						addClipArt();

						isCategoryChanged = false;

						canvasContainer = null;
					}
					else {
						return;
					}
				}
			}
			break;
		}

		// No bounds check here: stepping relies on updateCategorySpinner2 having disabled the
		// arrow at each end of the list.
		if (view == prevCategoryButton) {
			hidePenSettingIndicator();

			categoryIndex--;

			updateCategorySpinner2();

			isCategoryChanged = true;
		}
		else if (view == nextCategoryButton) {
			hidePenSettingIndicator();

			categoryIndex++;

			updateCategorySpinner2();

			isCategoryChanged = true;
		}
		else if (view == categoryTextView) {
			if (categoryTextView.isClickable()) {
				hidePenSettingIndicator();

				// Made non-clickable so a second tap cannot open another list while this one is
				// up; the dialog listeners receive the fragment.
				categoryTextView.setClickable(false);

				int catIdx = 0;
				final String[] arrayCategories = new String[categories.size()];

				ArrayList categories1 = categories;
				Iterator localIterator = categories1.iterator();
				while (localIterator.hasNext()) {

					ClipArtItem item =  (ClipArtItem) localIterator.next();
					// Names keep the order of categories, so a picked position in the dialog
					// matches a category index.
					arrayCategories[catIdx] = new String(capitalize(item.localizedName));
					catIdx++;
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).
												setTitle(R.string.string_categories);
				builder.setItems(arrayCategories, new SelectItemClickListener(this));
				builder.setCancelable(true);

				builder.setOnCancelListener(new CancelClickableListener(this));
				builder.create();

				builder.show().setCanceledOnTouchOutside(true);
			}
		}
	}

	private void initDrawingTool()
	{
		// Needs rootView and simpleView from onCreateView and a pen info from PenSettingLayout; it
		// wires the toolbar, lays out the canvas, starts with undo and redo disabled, and seeds
		// pen presets.
		Logger.debug("IS-CreateFragment", "initDrawingTool()");

		View parentView = rootView;

		penFrame = (FrameLayout) parentView.findViewById(R.id.frame_pen);
		eraserFrame = (FrameLayout) parentView.findViewById(R.id.frame_eraser);
		undoFrame = (FrameLayout) parentView.findViewById(R.id.frame_undo);
		redoFrame = (FrameLayout) parentView.findViewById(R.id.frame_redo);

		penColorIcon = (ImageView) parentView.findViewById(R.id.canvas_pen_color);
		penColorIcon.setBackgroundColor(PenSettingLayout.getPenInfo().color);

		penIcon = (ImageView) parentView.findViewById(R.id.canvas_pen);

		penFrame.setOnClickListener(this);

		eraserIcon = (ImageView) parentView.findViewById(R.id.canvas_erase);
		eraserFrame.setOnClickListener(this);

		undoIcon = (ImageView) parentView.findViewById(R.id.canvas_undo);
		undoIcon.setEnabled(false);
		undoFrame.setOnClickListener(this);
		undoFrame.setOnLongClickListener(this);

		redoIcon = (ImageView) parentView.findViewById(R.id.canvas_redo);
		redoIcon.setEnabled(false);
		redoFrame.setOnClickListener(this);
		redoFrame.setOnLongClickListener(this);

		cancelButton = (Button) parentView.findViewById(R.id.text_cancel);
		cancelButton.setOnClickListener(this);

		doneButton = (Button) parentView.findViewById(R.id.text_done);
		doneButton.setOnClickListener(this);

		if (getActivity() != null)
		{
			if (AppUtil.isButtonBackgroundEnabled(getActivity())) {
				doneButton.setBackground(getActivity().getResources().getDrawable(R.drawable.tw_text_action_btn_material_light, null));
				cancelButton.setBackground(getActivity().getResources().getDrawable(R.drawable.tw_text_action_btn_material_light, null));
			}
		}

		int orientation = this.getResources().getConfiguration().orientation;
		layoutCanvas();

		setUndoRedoEnabled(false, false);

		if (penSettingStore == null) {

			penSettingStore =
					PresetStore.getInstance(getActivity());
		}

		String defPenStr = penSettingStore.getPresetValue("com.samsung.android.sdk.pen.pen.preload.Pencil");
		// An empty Pencil preset is taken as a first run, and seven pens, all but MagicPen, are
		// saved with their default sizes and an empty color, so Pencil gets "8.92".
		if ("".equals(defPenStr)) {
			penSettingStore.savePreset("com.samsung.android.sdk.pen.pen.preload.Pencil" , ""+ getDefaultPenSize("com.samsung.android.sdk.pen.pen.preload.Pencil"), "");
			penSettingStore.savePreset("com.samsung.android.sdk.pen.pen.preload.ChineseBrush", ""+ getDefaultPenSize("com.samsung.android.sdk.pen.pen.preload.ChineseBrush"), "");
			penSettingStore.savePreset("com.samsung.android.sdk.pen.pen.preload.Brush"  , ""+ getDefaultPenSize("com.samsung.android.sdk.pen.pen.preload.Brush"), "");
			penSettingStore.savePreset("com.samsung.android.sdk.pen.pen.preload.InkPen" , ""+ getDefaultPenSize("com.samsung.android.sdk.pen.pen.preload.InkPen"), "");
			penSettingStore.savePreset("com.samsung.android.sdk.pen.pen.preload.Marker" , ""+ getDefaultPenSize("com.samsung.android.sdk.pen.pen.preload.Marker"), "");

			penSettingStore.savePreset("com.samsung.android.sdk.pen.pen.preload.FountainPen" , ""+ getDefaultPenSize("com.samsung.android.sdk.pen.pen.preload.FountainPen"), "");
			penSettingStore.savePreset("com.samsung.android.sdk.pen.pen.preload.ObliquePen" , ""+ getDefaultPenSize("com.samsung.android.sdk.pen.pen.preload.ObliquePen"), "");
		}
		// Posted to the UI thread's queue so pen selection runs after the current layout and setup
		// pass finishes.
		new Handler().post(new PenSelectRunnable(this));
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		Logger.debug("IS-CreateFragment", "onConfigurationChanged");

		// While a save is in progress neither the relayout nor the super call happens; otherwise
		// any stroke in progress is cancelled before the canvas is resized.
		if (!isSaving) {

			simpleView.cancelStroke();

			int orientation = newConfig.orientation;

			layoutCanvas();

			super.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("IS-CreateFragment", "onCreate()");
		if (clipArtManager == null)
		{
			clipArtManager = ClipArtStorage.getInstance(getActivity());
		}
		// Registers for storage load callbacks; onDestroyView removes the registration.
		clipArtManager.addListener(this);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		Logger.debug("IS-CreateFragment", "onCreateOptionsMenu()");
	}

	@SuppressLint("InlinedApi")
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Logger.debug("IS-CreateFragment", "onCreateView()");

		// Inflated without a parent, so layout attributes on the layout's root element are not
		// applied.
		rootView = inflater.inflate(R.layout.fragment_create, null);

		fragmentLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_create_layout);
		canvasContainer = (RelativeLayout) rootView.findViewById(R.id.create_view_container);
		categorySpinnerLayout = (RelativeLayout) rootView.findViewById(
															R.id.category_spinner_for_create_layout);

		Logger.debug("IS-CreateFragment", "initialize()");

		simpleView = new SpenSimpleView(getActivity());
		canvasContainer.addView(simpleView);

		screenWidthDp = getActivity().getResources().getConfiguration().smallestScreenWidthDp;

		penSettingIndicator = new PenSettingLayout(getActivity(), fragmentLayout);

		if (penSettingIndicator != null) {
			fragmentLayout.addView(penSettingIndicator);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) penSettingIndicator.getLayoutParams();

			int topPadding = getResources().getDimensionPixelSize(R.dimen.create_pensetting_indicator_top_padding);
			params.topMargin = topPadding;
			penSettingIndicator.setLayoutParams(params);

			PenSettingLayout.setCanvasView(simpleView);

			simpleView.setColorPickerListener(new ColorChangeListener(this));

			simpleView.setToolTypeAction(1, 2);
			simpleView.setToolTypeAction(3, 2);
			simpleView.setToolTypeAction(4, 4);

			simpleView.setToolTipEnabled(true);

			Logger.debug("IS-CreateFragment", "initPage()");

			try
			{
				// The note document is created at this pixel size, which setBackgroundClipart2
				// later compares with the same dimensions.
				canvasWidth = getResources().getDimensionPixelSize(R.dimen.createCanvasWidth);
				canvasHeight = getResources().getDimensionPixelSize(R.dimen.createCanvasHeight);
				// create a doc for the view.
				noteDoc = new SpenNoteDoc(getActivity(), canvasWidth, canvasHeight);

				// create a new page
				pageDoc = noteDoc.appendPage();
				// Transparent page and blank color so only strokes and any background clip art
				// appear in the capture.
				pageDoc.setBackgroundColor(Color.TRANSPARENT);
				simpleView.setBlankColor(Color.TRANSPARENT);
				pageDoc.clearHistory();
				canvasRect = new Rect(0, 0, canvasWidth, canvasHeight);
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			// set the page doc
			simpleView.setPageDoc(pageDoc, true);

			// start handler
			new Handler().post(new PenInitRunnable(this));

			PenSettingLayout.setRemoverListener(new RemoverClearListener(this));

			simpleView.setPenChangeListener(penChangeListener);

			// The activity's pending bitmap is used once as background and then cleared; the
			// history reset keeps undo and done disabled until the user draws.
			if (((IdeaSketchActivity) getActivity()).bitmap != null) {

				setBackgroundClipart2(((IdeaSketchActivity)getActivity()).bitmap);

				((IdeaSketchActivity)getActivity()).bitmap = null;

				pageDoc.clearHistory();
			}
		}

		// specify engine touch listener
		simpleView.setTouchListener(touchListener);

		// specify doc history listener
		pageDoc.setHistoryListener(historyListener);

		createTextView = (TextView) rootView.findViewById(R.id.textview_create_text);
		createTextView.bringToFront();
		
	    // The start category comes from the "index" argument and defaults to 0 when there are no
	    // arguments.
	    int categoryId = 0;
	    Bundle args = getArguments();
	    if (args != null) {
	    	categoryId = args.getInt("index");
	    }

	    categoryIndex = categoryId;

		categoryTextView = (TextView) rootView.findViewById(R.id.textview_category_create);

		prevCategoryButton = (ImageButton) rootView.findViewById(R.id.btn_prev_categoty_create);
		prevCategoryButton.setOnClickListener(this);

		nextCategoryButton = (ImageButton) rootView.findViewById(R.id.btn_next_categoty_create);
		nextCategoryButton.setOnClickListener(this);

		categoryTextView.setOnClickListener(this);

		// The working copy must be non-empty and contain categoryIndex, since the next line reads
		// it without a check.
		categories = clipArtManager.getClipArtsCopy();

		categoryTextView.setText(capitalize(((ClipArtItem)categories.get(categoryIndex)).localizedName));
		// Captured before any category change so undo and redo can tell whether the category has
		// moved since opening.
		initialCategory = categoryTextView.getText().toString();

		updateCategorySpinner2();

		initDrawingTool();

		return rootView;
	}

	/**
	 * Keeps icon state, frame enabled state and focusability in step so a disabled button can
	 * neither be tapped nor focused.
	 */
	final void setUndoRedoEnabled(boolean undo, boolean redo) {

		undoIcon.setEnabled(undo);
		redoIcon.setEnabled(redo);

		redoFrame.setEnabled(redo);
		undoFrame.setEnabled(undo);

		redoFrame.setFocusable(redo);
		undoFrame.setFocusable(undo);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		Logger.debug("IS-CreateFragment", "onDestroyView()");
		
		// Saves the pen in use first, while penSettingInfo still holds it; penSettingStore must
		// have been set by initDrawingTool.
		penSettingStore.saveCurrentPen(penSettingInfo);

		PenSettingLayout.release();

		// Dismiss errors are swallowed so the rest of the teardown still runs.
		if (savingDialog != null) {
			try {
				savingDialog.dismiss();
			}
			catch (Exception e) {

			}
		}

		getActivity().getActionBar().setCustomView(null);
		getActivity().getActionBar().show();

		if (categories != null) {
			categories.clear();
			categories = null;
		}

		// Resets the flags, including the static isSaving, so a later instance starts unblocked.
		hasClipart = isWaitingUpdate = isCancelPending = isSaving = false;

		categoryIndex = 0;

		if (simpleView != null) {
			// The view is detached from its touch listener and page before it is closed, and the
			// note document is closed only after that.
			simpleView.setTouchListener(null);
			simpleView.closeControl();
			simpleView.setPageDoc(null, false);
			simpleView.close();
			simpleView = null;
		}

		if (pageDoc != null)
			pageDoc = null;

		if (noteDoc != null)
		{
			try {
				noteDoc.close();
				noteDoc = null;

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Undoes the registration made in onCreate so storage stops calling back into this
		// destroyed view.
		if (clipArtManager != null)
			clipArtManager.removeListener(this);

		penSettingIndicator = null;
	}

	@SuppressLint("NewApi")
	@Override
	public final boolean onLongClick(View view) {
		Logger.debug("IS-CreateFragment", "onLongClick()");

		simpleView.closeControl();

		if (simpleView.getToolTypeAction(2) == 5) {
			PenSettingLayout.hideLayouts();
		}

		final int viewId = view.getId();
		switch (viewId)
		{
		case R.id.frame_undo:
			// A long press undoes or redoes every step in the history, not just one; returning
			// true consumes the press.
			while (pageDoc.isUndoable()) {
				SpenPageDoc.HistoryUpdateInfo[] historys = pageDoc.undo();
				simpleView.updateUndo(historys);
			}
			break;
		case R.id.frame_redo:
			while (pageDoc.isRedoable()) {
				SpenPageDoc.HistoryUpdateInfo[] historys = pageDoc.redo();
				simpleView.updateRedo(historys);
			}
			break;
		}
		setUndoRedoEnabled(pageDoc.isUndoable(), pageDoc.isRedoable());

		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		Logger.debug("IS-CreateFragment", "onOptionsItemSelected()");
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onLoaded() {
		Logger.debug("IS-CreateFragment", "onFinishDBRefresh mIsWaitingUpdate " + isWaitingUpdate);
		// Only reacts when this fragment started a save, so storage refreshes from elsewhere are
		// ignored; it then returns to the clip art list at categoryIndex.
		if (isWaitingUpdate) {
			if (savingDialog != null) {
				savingDialog.dismiss();
				savingDialog = null;
			}

			((IdeaSketchActivity)getActivity()).showClipArtFragment(categoryIndex, null, false);
		}
	}

	private static String capitalize(String s) {
		// Lowercases everything and then uppercases the first character, so "ANIMALS" becomes
		// "Animals"; an empty string makes substring throw.
		s = s.toLowerCase();
		return s.substring(0, 1).toUpperCase() + s.substring(1, s.length());
	}
	
	public final void updateCategorySpinner2() {
		Logger.debug("IS-CreateFragment", "updateCategorySpinner() mIndexOfCategory:" +
											categoryIndex + ",size:" + categories.size());

		categoryTextView.setText(capitalize(((ClipArtItem)categories.get(categoryIndex)).localizedName));
		// currentCategory is what undo and redo compare with initialCategory.
		currentCategory = categoryTextView.getText().toString();

		// Only an inner index enables both arrows. At either end, the opposite arrow is enabled
		// only when there is more than one category.
		if (categoryIndex > 0 && categoryIndex < categories.size() - 1) {
			prevCategoryButton.setEnabled(true);
			nextCategoryButton.setEnabled(true);
		}
		else if (categoryIndex >= categories.size() - 1) {
			// With five categories and index 4, next is disabled and prev enabled; with a single
			// category, index 0 lands here and disables both arrows.
			nextCategoryButton.setEnabled(false);

			prevCategoryButton.setEnabled(categories.size() > 1);
		}
		else if (categoryIndex <= 0) {
			prevCategoryButton.setEnabled(false);

			nextCategoryButton.setEnabled(categories.size() > 1);
		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// an interrupted request delivers empty arrays
		if (permissions.length == 0 || grantResults.length == 0) {
			return;
		}
		Logger.debug("IS-CreateFragment", "onRequestPermissionsResult() : " + requestCode + ", " + permissions[0] +", " + grantResults[0]);
		// Only the first permission and result are checked; request code 1 resumes the save that
		// the done button started.
		if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			switch (requestCode) {
				case 1:
					addClipArt();
					break;
			}
		}
		else if (permissions.length > 0) {
			// When the rationale should not be shown, such as after a permanent denial, the denied
			// dialog is shown instead of asking again.
			if (!shouldShowRequestPermissionRationale(permissions[0])) {
				PermissionHelper.showPermissionDeniedDialog(getActivity(), permissions[0]);
			}
		}
	}
}
