/*
 * Robolectric tests that build the pen panel over a 200 by 100 SpenSimpleView and drive it with
 * taps, clicks, slider changes and synthetic finger strokes. Each test then checks the canvas's
 * pen info, the stroke drawn on the page, or which panel is shown. setUp makes the activity,
 * canvas and page, and build wires a PenSettingLayout container to them through static setters, so
 * the panel and canvas are shared static state. The helpers find tiles by tag, make finger events,
 * tap views and draw strokes.
 */
package com.samsung.android.colorpicker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.android.colorpicker.IdRes;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenSimpleView;
import com.samsung.sec.sketch.pen.PenSettingLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The pen panel as the create screen builds it: the app's PenSettingLayout over a SpenSimpleView. */
@RunWith(RobolectricTestRunner.class)
public class PenSettingLayoutTest {

    /**
     * Prefix of the preloaded pen names; tile tags and SpenSettingPenInfo.name both hold the full
     * name, such as this prefix plus Pencil.
     */
    private static final String PEN = "com.samsung.android.sdk.pen.pen.preload.";

    private Activity activity;
    private RelativeLayout fragmentLayout;
    private SpenSimpleView canvas;
    private SpenPageDoc page;
    private PenSettingLayout container;

    @Before
    public void setUp() {
        // setup drives the activity through create, start and resume, so views added later are
        // attached and isShown can be true.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        fragmentLayout = new RelativeLayout(activity);
        activity.setContentView(fragmentLayout);
        canvas = new SpenSimpleView(activity);
        // The canvas is 200 by 100 px, the same size as the page, so strokes from x 20 to 180 stay
        // inside it.
        fragmentLayout.addView(canvas, new RelativeLayout.LayoutParams(200, 100));
        page = new SpenNoteDoc(activity, 200, 100).appendPage();
        canvas.setPageDoc(page, true);
        canvas.setForceStretchView(true, 200, 100);
        // Every test starts with the Pencil in black.
        build(PEN + "Pencil", Color.BLACK);
    }

    /** What the create screen does: the container, the canvas view, the app's six pens, its pen, the pen mode. */
    private void build(String pen, int color) {
        container = new PenSettingLayout(activity, fragmentLayout);
        fragmentLayout.addView(container);
        // The canvas is handed over statically, so the panel reaches it through shared state and a
        // later build replaces it.
        PenSettingLayout.setCanvasView(canvas);
        // Tool type 1 (finger) gets action 2, so finger events draw; the picker test sees it
        // switch to 5 and back to 2.
        canvas.setToolTypeAction(1, 2);
        SpenSettingPenInfo info = canvas.getPenSettingInfo();
        info.name = pen;
        info.color = color;
        info.size = 5;
        // The six-pen list is set before setPenInfo names one of its pens; a name outside the list
        // throws, as aPenThePlugInListLacksIsRefused shows.
        panel().setPenList(new ArrayList<>(Arrays.asList(PEN + "FountainPen", PEN + "ObliquePen", PEN + "InkPen",
                PEN + "Pencil", PEN + "Marker", PEN + "ChineseBrush")));
        canvas.setPenSettingInfo(info);
        PenSettingLayout.setPenInfo(info);
        // Mode 1 shows the pen panel; mode 2 shows the remover panel instead.
        container.setSettingMode(1);
        // Idling the main looper runs the posted work, so the panel is laid out before any test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the panel from the static accessor on each call, so after a rebuild it returns
     * whatever the accessor holds by then.
     */
    private static com.samsung.android.colorpicker2.PenSettingLayout panel() {
        return PenSettingLayout.getPenSettingLayout();
    }

    private View tile(String pen) {
        for (View tile : panel().penViewList) {
            // Tags hold the full pen name, so the prefix is added; an unknown name fails with that
            // name as the message.
            if (tile.getTag().equals(PEN + pen)) {
                return tile;
            }
        }
        throw new AssertionError(pen);
    }

    /** A finger touch at x, y. */
    private static MotionEvent finger(int action, float x, float y) {
        MotionEvent.PointerProperties finger = new MotionEvent.PointerProperties();
        // Tool type FINGER is 1, the type that build gives action 2, so these events draw on the
        // canvas.
        finger.toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
        at.setAxisValue(MotionEvent.AXIS_X, x);
        at.setAxisValue(MotionEvent.AXIS_Y, y);
        // Times, meta and button state, device, edge flags, source and flags are all 0, and the x
        // and y precision is 1.
        return MotionEvent.obtain(0, 0, action, 1, new MotionEvent.PointerProperties[] {finger},
                new MotionEvent.PointerCoords[] {at}, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A finger lifted inside the view, and the panel's animations run out. */
    private static void tap(View view) {
        // A single UP at 5, 5 stands for a whole tap inside the view.
        view.dispatchTouchEvent(finger(MotionEvent.ACTION_UP, 5, 5));
        // Idling one second lets delayed posts and the panel's animations finish before the test
        // checks anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A stroke across the canvas at height y; returns the page's stroke object. */
    private SpenObjectStroke stroke(float y) {
        canvas.onTouchEvent(finger(MotionEvent.ACTION_DOWN, 20, y));
        canvas.onTouchEvent(finger(MotionEvent.ACTION_MOVE, 100, y));
        canvas.onTouchEvent(finger(MotionEvent.ACTION_UP, 180, y));
        // The stroke just drawn is the last object, at index count minus one.
        return (SpenObjectStroke) page.getObjectList().get(page.getObjectCount(true) - 1);
    }

    @Test
    public void thePanelShowsTheSixPensWithTheCurrentOneSelected() {
        assertTrue(panel().isShown());
        ArrayList<Object> tags = new ArrayList<>();
        for (View tile : panel().penViewList) {
            tags.add(tile.getTag());
        }
        assertEquals(Arrays.asList(PEN + "FountainPen", PEN + "ObliquePen", PEN + "InkPen", PEN + "Pencil",
                PEN + "Marker", PEN + "ChineseBrush"), tags);
        for (View tile : panel().penViewList) {
            // Exactly one tile is selected, and it is the Pencil.
            assertEquals(tile == tile("Pencil"), tile.isSelected());
        }
        assertEquals(PEN + "Pencil", canvas.getPenSettingInfo().name);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aPenThePlugInListLacksIsRefused() {
        SpenSettingPenInfo info = new SpenSettingPenInfo();
        info.name = PEN + "Crayon";
        PenSettingLayout.setPenInfo(info);
    }

    @Test
    public void choosingAnotherPenSetsTheCanvasPenForTheNextStroke() {
        // Swatch 2 recolours only the Pencil; the Marker still draws black, so each pen keeps its
        // own colour.
        panel().colorPicker.swatches[2].performClick();
        tap(tile("Marker"));
        assertTrue(tile("Marker").isSelected());
        assertFalse(tile("Pencil").isSelected());
        SpenSettingPenInfo pen = canvas.getPenSettingInfo();
        assertEquals(PEN + "Marker", pen.name);
        SpenObjectStroke stroke = stroke(50);
        assertEquals(Color.BLACK, stroke.getColor());
        assertEquals(pen.size, stroke.getPenSize(), 0.01f);
    }

    @Test
    public void theSizeSliderItsButtonsAndTheOpacitySliderSetTheCanvasPen() {
        PenSettingView size = panel().penAlphaSlider;
        size.seekBar.setProgress(40);
        // Progress 40 gives size (40 / 10 + 0.5) * 320 / 360 = 4.0.
        assertEquals((4 + 0.5f) * 320 / 360, canvas.getPenSettingInfo().size, 0.01f);
        size.incrementButton.performClick();
        size.incrementButton.performClick();
        size.decrementButton.performClick();
        // Two increments and one decrement move progress by one step each, from 40 to 41.
        assertEquals(41, size.seekBar.getProgress());
        // Progress 41 gives (4.1 + 0.5) * 320 / 360, about 4.09.
        assertEquals((4.1f + 0.5f) * 320 / 360, canvas.getPenSettingInfo().size, 0.01f);
        panel().penSizeSlider.seekBar.setProgress(49);
        // The opacity slider sets only the alpha, to 126 at progress 49, and leaves the RGB part
        // black.
        assertEquals(126, Color.alpha(canvas.getPenSettingInfo().color));
        assertEquals(Color.BLACK & 0xFFFFFF, canvas.getPenSettingInfo().color & 0xFFFFFF);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void coloursComeFromBothPalettePagesAndTheGradationDialog() {
        ColorPaletteLayout palette = panel().colorPicker;
        palette.swatches[2].performClick();
        assertEquals(0xFFE53935, canvas.getPenSettingInfo().color);
        // The right arrow switches to the second palette page, where swatch 1 gives 0xFFF48FB1.
        palette.rightArrowButton.performClick();
        palette.swatches[1].performClick();
        assertEquals(0xFFF48FB1, canvas.getPenSettingInfo().color);
        palette.swatches[8].performClick();
        // Swatch 8 on that page opens the gradation dialog instead of setting a colour.
        ColorGradationDialog dialog = (ColorGradationDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.hueSeekBar.setProgress(128);
        int chosen = dialog.selectedColor;
        float[] hsv = new float[3];
        Color.colorToHSV(0xFFF48FB1, hsv);
        hsv[2] = 128 / 255f;
        // Hue bar progress 128 sets the HSV value of the current colour to 128 / 255, keeping its
        // hue and saturation.
        assertEquals(Color.HSVToColor(hsv), chosen);
        // Clicking the hex label closes the dialog and applies the chosen colour to the canvas
        // pen.
        dialog.hexLabelView.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(chosen, canvas.getPenSettingInfo().color);
    }

    /** The picker's listener on the canvas as the create screen sets it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePickerTakesAColourFromTheCanvas() {
        panel().colorPicker.swatches[2].performClick();
        // A red stroke at height 50 runs across x 20 to 180, under the point sampled later.
        stroke(50);
        // Swatch 6 changes the pen colour, so a red pen afterwards can only come from the picked
        // colour.
        panel().colorPicker.swatches[6].performClick();
        canvas.setColorPickerListener((color, x, y) -> {
            SpenSettingPenInfo info = PenSettingLayout.getPenInfo();
            info.color = color;
            PenSettingLayout.setPenInfo(info);
        });
        panel().colorPicker.swatches[9].performClick();
        // Swatch 9 enters picking: finger action becomes 5, the panel hides and the picker root
        // shows.
        assertEquals(5, canvas.getToolTypeAction(1));
        assertFalse(panel().isShown());
        assertTrue(panel().favoritePopup.pickerRoot.isShown());
        // A touch at 100, 50 lands on the red stroke, so the listener receives 0xFFE53935.
        canvas.onTouchEvent(finger(MotionEvent.ACTION_DOWN, 100, 50));
        panel().favoritePopup.brushIcon.performClick();
        // The brush icon leaves picking; the finger action goes back to 2 and the panel shows
        // again.
        assertEquals(2, canvas.getToolTypeAction(1));
        assertTrue(panel().isShown());
        assertEquals(0xFFE53935, canvas.getPenSettingInfo().color);
        assertEquals(0xFFE53935, panel().getPenSettingInfo().color);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMontblancPensOfferTheirSizeButtons() {
        ArrayList<String> pens = new ArrayList<>(Arrays.asList(PEN + "InkPen", PEN + "MontblancFountainPen"));
        // The list is replaced with two pens, and idling rebuilds the tiles.
        panel().setPenList(pens);
        shadowOf(Looper.getMainLooper()).idle();
        tap(tile("MontblancFountainPen"));
        // For this pen the slider is GONE and size buttons take its place.
        assertEquals(View.GONE, panel().penAlphaSlider.getVisibility());
        assertEquals("M", panel().sizeButtons.get(2).getText().toString());
        panel().sizeButtons.get(2).performClick();
        assertEquals(PEN + "MontblancFountainPen", canvas.getPenSettingInfo().name);
        // Button 2 gives size 4 + 2 * 3 = 10.
        assertEquals(4 + 2 * 3, canvas.getPenSettingInfo().size, 0.01f);
    }

    @Test
    public void eachPensSettingsComeBackWhenThePanelIsBuiltAgain() {
        tap(tile("Marker"));
        panel().colorPicker.swatches[5].performClick();
        // The Marker gets swatch 5 and slider progress 30, then the Pencil is chosen, so the
        // Marker is no longer current.
        panel().penAlphaSlider.seekBar.setProgress(30);
        tap(tile("Pencil"));
        PenSettingLayout.release();
        // The old panel is released and its container removed before build adds a fresh one.
        fragmentLayout.removeView(container);

        build(PEN + "Pencil", Color.BLACK);
        tap(tile("Marker"));
        assertEquals(0xFF43A047, canvas.getPenSettingInfo().color);
        // The Marker comes back with 0xFF43A047 and size (3 + 0.5) * 320 / 360, about 3.11.
        assertEquals((3 + 0.5f) * 320 / 360, canvas.getPenSettingInfo().size, 0.01f);
    }

    @Test
    public void theRemoverPanelTakesTurnsWithThePenPanel() {
        container.setSettingMode(2);
        // Mode 2 shows the remover panel and hides the pen panel.
        assertTrue(PenSettingLayout.removerLayout.isShown());
        assertFalse(panel().isShown());
        container.setSettingMode(1);
        assertFalse(PenSettingLayout.removerLayout.isShown());
        assertTrue(panel().isShown());
        // hideLayouts hides both panels at once.
        PenSettingLayout.hideLayouts();
        assertFalse(PenSettingLayout.removerLayout.isShown());
        assertFalse(panel().isShown());
    }
}
