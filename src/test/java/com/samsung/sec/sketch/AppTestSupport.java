package com.samsung.sec.sketch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.sec.sketch.download.Catalogue;
import com.samsung.sec.sketch.pen.PresetStore;
import com.samsung.sec.sketch.util.AppUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * The phone the app runs on in the tests and the start: the maker's device (the handwriting and pen
 * SDKs check the vendor) with a system handwriting language list, storage granted and room on it, the
 * catalogue server stand-in on its network (Catalogue), a fresh app process (the app's statics as a new
 * process has them), and IdeaSketchActivity launched as the launcher does.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Launches IdeaSketchActivity on the device whose handwriting languages are e.g. "en_US;en_GB", settled. */
    public static ActivityController<IdeaSketchActivity> launch(String languages) throws Exception {
        Catalogue.prepare();
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("samsung");
        Settings.System.putString(app.getContentResolver(), "handwriting_language_list", languages);
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        IdeaSketchActivity.keepData = false;
        IdeaSketchActivity.recreating = false;
        AppUtil.languageChanged = AppUtil.localeChanged = false;
        SearchFragment.categoryNames.clear();
        SearchFragment.searchPopup = null;
        ReflectionHelpers.setStaticField(PresetStore.class, "instance", null);
        ActivityController<IdeaSketchActivity> controller = Robolectric.buildActivity(IdeaSketchActivity.class).setup();
        settle();
        return controller;
    }

    /** The screen shown: the fragment in the activity's content. */
    public static Fragment shown(IdeaSketchActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    /** Runs what the main looper holds now. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, letting background threads (the recognizer) post to it, until done holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int wait = 0; !done.getAsBoolean() && wait < 1500; wait++) {
            settle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Writes strokes with a finger on a view; each stroke is x0, y0, x1, y1, ... */
    public static void write(View view, int[]... strokes) {
        for (int[] points : strokes) {
            touch(view, MotionEvent.ACTION_DOWN, points[0], points[1]);
            for (int i = 2; i < points.length; i += 2) {
                touch(view, MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
            }
            touch(view, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
        }
    }

    /** One touch event of a finger at x, y (a touch screen's event, with its tool type: the pen canvas acts on it). */
    public static void touch(View view, int action, float x, float y) {
        MotionEvent.PointerProperties finger = new MotionEvent.PointerProperties();
        finger.toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
        at.x = x;
        at.y = y;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, new MotionEvent.PointerProperties[] {finger},
                new MotionEvent.PointerCoords[] {at}, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
