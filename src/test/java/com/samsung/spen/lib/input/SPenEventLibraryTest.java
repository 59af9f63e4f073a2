/*
 * Robolectric tests of how SPenEventLibrary routes touch and hover events to its listeners. Each
 * listener appends its callback names, in order, to a string that is compared with the expected
 * sequence. The touch test shows events split by tool type into finger, pen and eraser calls. A
 * button-down call comes only when the secondary button first appears, and a button-up call when
 * it goes away. The hover test shows the same button edges around hover calls. The event method
 * builds a one-pointer down event with a given tool and button state; hover reuses it with a hover
 * action and the stylus source.
 */
package com.samsung.spen.lib.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.spensdk.applistener.SPenHoverListener;
import com.samsung.spensdk.applistener.SPenTouchListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPenEventLibraryTest {

    @Test
    public void sortsTouchesByToolAndReportsSideButtonEdgesOnce() {
        StringBuilder calls = new StringBuilder();
        View view = new View(RuntimeEnvironment.getApplication());
        // The finger callback returns false and the others true, so each dispatch's result shows
        // what that callback returned.
        new SPenEventLibrary().setSPenTouchListener(view, new SPenTouchListener() {
            public boolean onTouchFinger(View v, MotionEvent e) { calls.append("finger "); return false; }
            public boolean onTouchPen(View v, MotionEvent e) { calls.append("pen "); return true; }
            public boolean onTouchPenEraser(View v, MotionEvent e) { calls.append("eraser "); return true; }
            public void onTouchButtonDown(View v, MotionEvent e) { calls.append("down "); }
            public void onTouchButtonUp(View v, MotionEvent e) { calls.append("up "); }
        });

        // The first stylus event with the secondary button gives pen, then down, and the pen's
        // true is returned by dispatchTouchEvent.
        assertTrue(view.dispatchTouchEvent(event(MotionEvent.TOOL_TYPE_STYLUS, MotionEvent.BUTTON_SECONDARY)));
        // The same button state again gives pen only; no second down is reported.
        view.dispatchTouchEvent(event(MotionEvent.TOOL_TYPE_STYLUS, MotionEvent.BUTTON_SECONDARY));
        // An eraser event without the button gives eraser, then up, so the up edge follows the
        // tool callback.
        view.dispatchTouchEvent(event(MotionEvent.TOOL_TYPE_ERASER, 0));
        view.dispatchTouchEvent(event(MotionEvent.TOOL_TYPE_FINGER, 0));

        assertEquals("pen down pen eraser up finger ", calls.toString());
    }

    @Test
    public void hoverListenerGetsPenHoverAndSideButtonEdges() {
        StringBuilder calls = new StringBuilder();
        View view = new View(RuntimeEnvironment.getApplication());
        new SPenEventLibrary().setSPenHoverListener(view, new SPenHoverListener() {
            public boolean onHover(View v, MotionEvent e) { calls.append("hover "); return true; }
            public void onHoverButtonDown(View v, MotionEvent e) { calls.append("down "); }
            public void onHoverButtonUp(View v, MotionEvent e) { calls.append("up "); }
        });

        // Enter with no button gives hover only; the next move adds down after hover, and the
        // last, with the button released, adds up.
        view.dispatchGenericMotionEvent(hover(MotionEvent.ACTION_HOVER_ENTER, 0));
        view.dispatchGenericMotionEvent(hover(MotionEvent.ACTION_HOVER_MOVE, MotionEvent.BUTTON_SECONDARY));
        view.dispatchGenericMotionEvent(hover(MotionEvent.ACTION_HOVER_MOVE, 0));

        assertEquals("hover hover down hover up ", calls.toString());
    }

    private static MotionEvent hover(int action, int buttonState) {
        MotionEvent e = event(MotionEvent.TOOL_TYPE_STYLUS, buttonState);
        // The down action set by event is replaced with the hover action.
        e.setAction(action);
        e.setSource(InputDevice.SOURCE_STYLUS);
        return e;
    }

    private static MotionEvent event(int toolType, int buttonState) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.toolType = toolType;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        // Arguments in order: down and event times 0, one pointer with zeroed coordinates, meta
        // state 0, the given button state, x and y precision 1, and device id, edge flags, source
        // and flags all 0.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, new MotionEvent.PointerProperties[] {properties},
                new MotionEvent.PointerCoords[] {coords}, 0, buttonState, 1, 1, 0, 0, 0, 0);
    }
}
