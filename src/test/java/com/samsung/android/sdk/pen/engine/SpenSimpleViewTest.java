/*
 * Drives SpenSimpleView with synthetic finger touches and checks both the page document and the
 * pixels the view draws. setUp gives every test a transparent 200 x 100 page shown in a view laid
 * out at the same size, so view and page coordinates match, with a red pen of size 10. It also
 * listens to the page's history to count commits and track undoability. Tests draw with stroke(),
 * switch the finger's action or the remover settings, and read pixels back through shown() or
 * capturePage().
 */
package com.samsung.android.sdk.pen.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.sec.sketch.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The drawing canvas as the create screen sets it up: a 200 x 100 page shown in a view of the same size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpenSimpleViewTest {

    private SpenSimpleView view;
    private SpenPageDoc page;
    /**
     * Number of onCommit calls from the page's history listener since setUp.
     */
    private int commits;
    /**
     * Last value the history listener passed to onUndoable; false until a call sets it.
     */
    private boolean undoable;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        view = new SpenSimpleView(activity);
        container.addView(view);
        // Tool types 1, 3 and 4 are MotionEvent's finger, mouse and eraser, each given an action
        // number; touch() sends finger events, so the finger's action decides what the tests'
        // touches do.
        view.setToolTypeAction(1, 2);
        view.setToolTypeAction(3, 2);
        view.setToolTypeAction(4, 4);
        view.setToolTipEnabled(true);
        page = new SpenNoteDoc(activity, 200, 100).appendPage();
        // Page background and blank area are both transparent, so shown() reads Color.TRANSPARENT
        // wherever no stroke lies.
        page.setBackgroundColor(Color.TRANSPARENT);
        view.setBlankColor(Color.TRANSPARENT);
        // History starts empty, so only a test's own strokes and edits become undo steps; undoing
        // everything leaves no objects and undoable false.
        page.clearHistory();
        view.setPageDoc(page, true);
        // The page is stretched to exactly 200 x 100 and the view laid out at that size, so a
        // touch at (x, y) lands on page point (x, y) and shown(x, y) reads it.
        view.setForceStretchView(true, 200, 100);
        view.layout(0, 0, 200, 100);
        // Registered after clearHistory(), so commits start at 0 in every test.
        page.setHistoryListener(new SpenPageDoc.HistoryListener() {
            @Override
            public void onCommit(SpenPageDoc spenPageDoc) {
                commits++;
            }

            @Override
            public void onUndoable(SpenPageDoc spenPageDoc, boolean value) {
                undoable = value;
            }

            @Override
            public void onRedoable(SpenPageDoc spenPageDoc, boolean value) {
            }
        });
        // Red pen of size 10: a stroke at y 50 paints y 54 but not y 58, as the first test checks.
        SpenSettingPenInfo pen = view.getPenSettingInfo();
        pen.color = Color.RED;
        pen.size = 10;
        view.setPenSettingInfo(pen);
    }

    /** A finger touch. */
    private void touch(int action, float x, float y) {
        AppTestSupport.touch(view, action, x, y);
    }

    /** A finger stroke across the page at height y, the finger's action being the pen's. */
    private void stroke(float y) {
        // Down, move and up form one finished stroke from x 20 to x 180 at height y.
        touch(MotionEvent.ACTION_DOWN, 20, y);
        touch(MotionEvent.ACTION_MOVE, 100, y);
        touch(MotionEvent.ACTION_UP, 180, y);
    }

    /** The colour the view shows at a point. */
    private int shown(int x, int y) {
        // Renders the whole view into a new bitmap on each call, so the pixel reflects the view's
        // current state in view coordinates.
        Bitmap screen = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen.getPixel(x, y);
    }

    /**
     * One stroke becomes one page object and one commit and makes the page undoable; it is red 4
     * px off its line but not 8 px off.
     */
    @Test
    public void penTouchesDrawAStrokeThatThePageKeeps() {
        stroke(50);
        assertEquals(1, page.getObjectCount(true));
        assertEquals(1, commits);
        assertTrue(undoable);
        assertEquals(Color.RED, shown(100, 50));
        assertEquals(Color.RED, shown(100, 54));
        assertEquals(Color.TRANSPARENT, shown(100, 58));
    }

    /**
     * Strokes at y 20, 80 and 50, then a remover of size 10 moved from y 35 to 36, which lies
     * between the strokes at 20 and 50: those two go and only the stroke at 80 stays.
     */
    @Test
    public void removerTouchesDeleteTheStrokesUnderThemAndClearAllEmptiesThePage() {
        stroke(20);
        stroke(80);
        stroke(50);
        // The finger's action is switched, so the touches below remove strokes instead of drawing,
        // as the object count shows.
        view.setToolTypeAction(1, 4);
        SpenSettingRemoverInfo remover = view.getRemoverSettingInfo();
        remover.size = 10;
        remover.type = 1;
        view.setRemoverSettingInfo(remover);
        touch(MotionEvent.ACTION_DOWN, 100, 35);
        touch(MotionEvent.ACTION_MOVE, 100, 36);
        assertEquals(1, page.getObjectCount(true));
        assertEquals(Color.TRANSPARENT, shown(100, 50));
        assertEquals(Color.RED, shown(100, 80));
        // The page is cleared directly rather than through touches, so update() redraws the view
        // before shown() reads it.
        page.removeAllObject();
        view.update();
        assertEquals(0, page.getObjectCount(true));
        assertEquals(Color.TRANSPARENT, shown(100, 80));
        // Six commits over the three strokes, the removal and the clear.
        assertEquals(6, commits);
    }

    /**
     * Both touches land 20 px below the stroke at y 50 and only the remover type changes between
     * them: the first type leaves the stroke, the second removes it.
     */
    @Test
    public void theSmallRemoverReachesLessFarThanTheLargeOne() {
        stroke(50);
        view.setToolTypeAction(1, 4);
        SpenSettingRemoverInfo remover = view.getRemoverSettingInfo();
        remover.type = 0;
        view.setRemoverSettingInfo(remover);
        touch(MotionEvent.ACTION_DOWN, 100, 70);
        assertEquals(1, page.getObjectCount(true));
        remover.type = 1;
        view.setRemoverSettingInfo(remover);
        touch(MotionEvent.ACTION_DOWN, 100, 70);
        assertEquals(0, page.getObjectCount(true));
    }

    @Test
    public void undoAndRedoTakeStepsBackAndForth() {
        stroke(20);
        stroke(50);
        stroke(80);
        // updateUndo is given what page.undo() returns, so the view redraws; the last stroke, at y
        // 80, is undone first.
        view.updateUndo(page.undo());
        assertEquals(2, page.getObjectCount(true));
        assertTrue(page.isUndoable());
        assertTrue(page.isRedoable());
        assertEquals(Color.TRANSPARENT, shown(100, 80));
        // Undo back to the start: no objects remain and the listener last reported undoable false.
        while (page.isUndoable()) {
            view.updateUndo(page.undo());
        }
        assertEquals(0, page.getObjectCount(true));
        assertFalse(undoable);
        assertEquals(Color.TRANSPARENT, shown(100, 20));
        // Redo brings back the earliest stroke, at y 20, first.
        view.updateRedo(page.redo());
        assertEquals(Color.RED, shown(100, 20));
        assertTrue(page.isUndoable());
        while (page.isRedoable()) {
            view.updateRedo(page.redo());
        }
        assertEquals(3, page.getObjectCount(true));
        assertEquals(Color.RED, shown(100, 80));
        // Undoing one step and then drawing a new stroke drops the redo step: two kept strokes
        // plus the new one make 3, and nothing is redoable.
        view.updateUndo(page.undo());
        stroke(35);
        assertFalse(page.isRedoable());
        assertEquals(3, page.getObjectCount(true));
    }

    @Test
    public void capturePageHoldsTheBackgroundColourImageAndStrokes() {
        // A 100 x 100 green square drawn into the left half of an otherwise transparent page-size
        // bitmap; the blue background colour shows through its right half.
        Bitmap clipArt = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        clipArt.eraseColor(Color.GREEN);
        Bitmap leftHalf = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        new Canvas(leftHalf).drawBitmap(clipArt, 0, 0, null);
        page.setBackgroundColor(Color.BLUE);
        page.setVolatileBackgroundImage(leftHalf);
        view.update();
        stroke(80);
        // CAPTURE_ALL at scale 1 is in page pixels: image green at (50, 20), colour blue at (150,
        // 20), stroke red at (150, 80).
        Bitmap all = view.capturePage(1.0f, SpenSimpleView.CAPTURE_ALL);
        assertEquals(Color.GREEN, all.getPixel(50, 20));
        assertEquals(Color.BLUE, all.getPixel(150, 20));
        assertEquals(Color.RED, all.getPixel(150, 80));
        // Scale 0.5 halves the 200-wide page to 100 px, so (75, 10) and (75, 40) are page points
        // (150, 20) and (150, 80); the first reads transparent, so this capture leaves out the
        // background and keeps the stroke.
        Bitmap strokes = view.capturePage(0.5f, SpenSimpleView.CAPTURE_FOREGROUND_ALL);
        assertEquals(100, strokes.getWidth());
        assertEquals(Color.TRANSPARENT, strokes.getPixel(75, 10));
        assertEquals(Color.RED, strokes.getPixel(75, 40));
    }

    @Test
    public void colourPickerTouchesReportTheColourUnderThem() {
        stroke(50);
        int[] picked = new int[1];
        // The one-element array lets the lambda store the colour it is handed.
        view.setColorPickerListener((color, x, y) -> picked[0] = color);
        // With the finger's action switched, a touch on the red stroke reports red and adds no
        // object.
        view.setToolTypeAction(1, 5);
        touch(MotionEvent.ACTION_DOWN, 100, 50);
        assertEquals(Color.RED, picked[0]);
        assertEquals(1, page.getObjectCount(true));
    }

    @Test
    public void touchesLandOnThePageThroughTheStretch() {
        // The page is stretched to 400 x 200, doubling it on screen: view (200, 100) to (240, 100)
        // lands on page (100, 50) to (120, 50), and the capture at scale 1 shows red at (110, 50)
        // but not at (110, 60).
        view.setForceStretchView(true, 400, 200);
        view.layout(0, 0, 400, 200);
        touch(MotionEvent.ACTION_DOWN, 200, 100);
        touch(MotionEvent.ACTION_UP, 240, 100);
        Bitmap capture = view.capturePage(1.0f, SpenSimpleView.CAPTURE_ALL);
        assertEquals(Color.RED, capture.getPixel(110, 50));
        assertEquals(Color.TRANSPARENT, capture.getPixel(110, 60));
    }
}
