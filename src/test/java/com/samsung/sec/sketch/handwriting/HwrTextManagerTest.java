/*
 * Robolectric tests of the search screen's handwriting: HwrTextManager recognition,
 * HwrLanguageManager's input languages and choice, and RecognizerHolder setup. Before each test,
 * the maker is set to samsung and the system setting handwriting_language_list names three
 * locales. The recognizer holder is then initialized and a static callback collects each candidate
 * array into results. Results are posted to the main looper from the recognizer thread, so
 * awaitResult drains that looper until one arrives. The last test covers empty ink, an unoffered
 * language choice, an empty language setting and another maker's device.
 */
package com.samsung.sec.sketch.handwriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search screen's handwriting, driven as SearchFragment drives it, on a maker's device with tesseract. */
@RunWith(RobolectricTestRunner.class)
public class HwrTextManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Candidate arrays in the order the callback hears them; awaitResult takes them from the
     * front, so each await sees the next result.
     */
    private final List<String[]> results = new ArrayList<>();

    @Before
    public void makersDeviceListingTwoEnglishesAndKorean() {
        // The maker must be set before initialize, because the last test shows that initializing
        // as another maker leaves no recognizer.
        ShadowBuild.setManufacturer("samsung");
        // The locales are separated by semicolons; ko_KR is listed but is not among the input
        // languages the test expects.
        Settings.System.putString(context.getContentResolver(), "handwriting_language_list", "en_GB;ko_KR;en_US");
        RecognizerHolder.initialize(context);
        // The callback is set on the class, not on a manager, so it hears the results of every
        // manager made in the test.
        HwrTextManager.setCallback(results::add);
    }

    /** Strokes with int points, as SimpleDrawingView records them; each array is x0, y0, x1, y1, ... */
    private static StrokeList ink(int[]... strokes) {
        // Each int array is read in x, y pairs, so its length must be even.
        StrokeList ink = new StrokeList();
        for (int[] points : strokes) {
            Stroke2 stroke = new Stroke2();
            for (int i = 0; i < points.length; i += 2) {
                stroke.addPoint(points[i], points[i + 1]);
            }
            ink.addStroke(stroke);
        }
        return ink;
    }

    /** The next candidates the callback hears, once the recognizer thread has posted them to the main looper. */
    private String[] awaitResult() throws InterruptedException {
        // Tries at most 1500 rounds of 20 ms, about 30 seconds, and idles the main looper each
        // round so that posted results reach the callback.
        for (int wait = 0; results.isEmpty() && wait < 1500; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse("no result", results.isEmpty());
        // The result is removed, so a later await waits for the next one rather than seeing this
        // one again.
        return results.remove(0);
    }

    @Test
    public void recognizesEachHandwrittenWordOnItsOwn() throws Exception {
        HwrTextManager manager = new HwrTextManager(context);
        // Uses the currently selected language, which is en_US when nothing has been chosen.
        manager.setLanguage(HwrLanguageManager.getSelectedTransformLanguage2(context));
        // The a and bar strokes form an A, and the top and stem strokes form a T; both words reuse
        // them.
        int[] a = {200, 200, 230, 100, 260, 200};
        int[] bar = {212, 160, 248, 160};
        int[] top = {290, 100, 370, 100};
        int[] stem = {330, 100, 330, 200};
        // The first stroke traces a C open to the right, from (160,110) round to (160,190).
        StrokeList cat = ink(new int[] {160, 110, 130, 100, 110, 100, 100, 110, 100, 190, 110, 200, 130, 200, 160, 190},
                a, bar, top, stem);
        // A null stroke is appended, and the word must still read CAT.
        cat.addStroke(null);
        manager.recognize(cat);
        assertEquals("CAT", awaitResult()[0]);
        // Two uprights and a crossbar make an H, followed by the same A and T strokes.
        manager.recognize(ink(new int[] {100, 100, 100, 200}, new int[] {160, 100, 160, 200},
                new int[] {100, 150, 160, 150}, a, bar, top, stem));
        assertEquals("HAT", awaitResult()[0]);
        manager.close();
    }

    @Test
    public void offersTheListedLanguagesTheEngineKnowsOneChosenAtATime() {
        // Builds the list from the setting; it returns true here and false below when the setting
        // is empty.
        assertTrue(HwrLanguageManager.buildInputLanguages2(context));
        List languages = HwrLanguageManager.getInputLanguages();
        // ko_KR is dropped, and the other two keep the order in which the setting lists them.
        assertEquals(Arrays.asList("en_GB", "en_US"), languages);
        assertEquals("EN(US)", HwrLanguageManager.getSelectedDisplayName(context));
        // Steps to the next language with wraparound: en_US is at index 1 of 2, so (1 + 1) % 2 = 0
        // picks en_GB.
        String next = (String) languages.get((languages.indexOf("en_US") + 1) % languages.size());
        HwrLanguageManager.setSelectedTransformLanguage2(context, next);
        assertEquals("EN(UK)", HwrLanguageManager.getSelectedDisplayName(context));
    }

    @Test
    public void inputTheCodeChecksForTakesItsOwnPath() throws Exception {
        // Ink with no strokes still reaches the callback, as a null array.
        new HwrTextManager(context).recognize(new StrokeList());
        assertNull(awaitResult());

        // ko_KR is not offered, yet choosing it makes the display name EN(UK).
        HwrLanguageManager.setSelectedTransformLanguage2(context, "ko_KR");
        assertEquals("EN(UK)", HwrLanguageManager.getSelectedDisplayName(context));
        // An empty setting makes the build return false and leaves the input language list empty.
        Settings.System.putString(context.getContentResolver(), "handwriting_language_list", "");
        assertFalse(HwrLanguageManager.buildInputLanguages2(context));
        assertTrue(HwrLanguageManager.getInputLanguages().isEmpty());

        // After re-initializing as another maker there is no recognizer, and ensureInitialized
        // reports false.
        ShadowBuild.setManufacturer("Google");
        RecognizerHolder.initialize(context);
        assertNull(RecognizerHolder.getRecognizer());
        assertFalse(RecognizerHolder.ensureInitialized(context));
    }
}
