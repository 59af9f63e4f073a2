/*
 * Exercises the handwriting SDK's update check, language packs, symbol recognizer and document
 * analyzer, each built on one Recognizer that makersDevice() initialises before every test.
 * Results that come back on callbacks are collected into lists. await() drains those lists one
 * result at a time while running the main looper, so the same list serves several calls in turn.
 */
package com.samsung.android.sdk.handwriting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.samsung.android.sdk.handwriting.document.DocumentAnalyzer;
import com.samsung.android.sdk.handwriting.resources.LanguagePackManager;
import com.samsung.android.sdk.handwriting.symbol.SymbolRecognizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The handwriting SDK's public calls beside text recognition, on a maker's device with the platform stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RecognizerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a fresh instance for each test, so every test gets its own Recognizer,
     * initialised in makersDevice().
     */
    private final Recognizer recognizer = new Recognizer();

    @Before
    public void makersDevice() {
        // Set before initialize() runs, so the manufacturer is already in place whenever the
        // recognizer looks at the device.
        ShadowBuild.setManufacturer("samsung");
        recognizer.initialize(context, Recognizer.USE_32BIT_LIBRARY);
    }

    /** A closed stroke through points evenly spaced on a circle, going round turns times: 40, 1 a circle, 5, 2 a star. */
    private static float[][] loop(float centerX, int points, int turns) {
        // Two rows, x then y, each one entry longer than points, so the last point lands back on
        // the first and closes the stroke.
        float[][] stroke = new float[2][points + 1];
        for (int i = 0; i <= points; i++) {
            // Starts at the top, (centerX, 50), of a radius-100 circle centred on (centerX, 150)
            // and steps 2π·turns/points per point; for 5 points and 2 turns each step is 144°,
            // joining every second vertex into a five-point star.
            double angle = -Math.PI / 2 + 2 * Math.PI * turns * i / points;
            stroke[0][i] = (float) (centerX + 100 * Math.cos(angle));
            stroke[1][i] = (float) (150 + 100 * Math.sin(angle));
        }
        return stroke;
    }

    /**
     * Waits up to about 5 seconds (500 rounds of idling the main looper and sleeping 10 ms), fails
     * if nothing arrived, and removes the first result so the list can take the next call's
     * result.
     */
    private static int await(List<Integer> results) throws InterruptedException {
        for (int wait = 0; results.isEmpty() && wait < 500; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse("no result", results.isEmpty());
        return results.remove(0);
    }

    @Test
    public void updateCheckWeighsTheInstalledSdkAgainstTheStoresVersion() throws Exception {
        List<Integer> results = new ArrayList<>();
        try (AppStoreServer store = new AppStoreServer("com.samsung.android.sdk.handwriting", 3, "1.2.1")) {
            // The check is pointed at the local store through this system property before each
            // request; the finally block clears it so later tests do not inherit it.
            System.setProperty("hwr.update.server", store.getAddress());
            Recognizer.requestUpdateCheck(context, results::add);
            assertEquals(UpdateCheckManager.RESULT_NO_APK_INSTALLED, await(results));

            PackageInfo sdk = new PackageInfo();
            sdk.packageName = "com.samsung.android.sdk.handwriting";
            sdk.versionName = "1.1.0.16";
            sdk.versionCode = 1;
            // Installed through the shadow package manager, so the package is present for the next
            // check and stays for the one against the second store.
            shadowOf(context.getPackageManager()).installPackage(sdk);
            Recognizer.requestUpdateCheck(context, results::add);
            assertEquals(UpdateCheckManager.RESULT_UPDATE_RECOMMENDED, await(results));
        }
        try (AppStoreServer store = new AppStoreServer("com.samsung.android.sdk.handwriting", 3, "1.2")) {
            System.setProperty("hwr.update.server", store.getAddress());
            Recognizer.requestUpdateCheck(context, results::add);
            assertEquals(UpdateCheckManager.RESULT_ERROR_UNKNOWN, await(results));
        } finally {
            System.clearProperty("hwr.update.server");
        }
    }

    /**
     * update() has already called back once with 0 when it returns, en_US is among the available
     * languages, and right after requestDownload("en_US") that pack shows no download in progress.
     */
    @Test
    public void languagePacksHoldTheEnginesLanguages() {
        LanguagePackManager packs = LanguagePackManager.getInstance(recognizer);
        List<Integer> completed = new ArrayList<>();
        packs.update(completed::add, false);
        assertEquals(Arrays.asList(0), completed);
        assertTrue(Arrays.asList(packs.getAvailableLanguage()).contains("en_US"));
        packs.requestDownload("en_US");
        assertFalse(packs.get("en_US").isDownloadInProgress());
        packs.close();
    }

    /**
     * A 40-point single loop is read as a circle; the second recognize() is expected to return the
     * star alone, so the circle added before the first call does not carry into it.
     */
    @Test
    public void symbolsAreReadFromTheirShape() {
        SymbolRecognizer symbols = new SymbolRecognizer(recognizer, false);
        float[][] circle = loop(300, 40, 1);
        symbols.addStroke(circle[0], circle[1]);
        assertArrayEquals(new String[] {SymbolRecognizer.CODE_POINT_CIRCLE}, symbols.recognize().getResult());
        float[][] star = loop(300, 5, 2);
        symbols.addStroke(star[0], star[1]);
        assertArrayEquals(new String[] {SymbolRecognizer.CODE_POINT_STAR}, symbols.recognize().getResult());
        symbols.close();
    }

    @Test
    public void documentAnalysisTellsWritingFromDrawing() {
        DocumentAnalyzer analyzer = new DocumentAnalyzer(recognizer);
        // Adding a stroke before initialize() throws UninitializedException.
        assertThrows(UninitializedException.class, () -> analyzer.addStroke(new float[] {0}, new float[] {0}));
        analyzer.initialize(800, 600, "en_US");
        analyzer.addStroke(new float[] {100, 100}, new float[] {100, 200});
        analyzer.addStroke(new float[] {160, 160}, new float[] {100, 200});
        analyzer.addStroke(new float[] {100, 160}, new float[] {150, 150});
        analyzer.addStroke(new float[] {200, 200}, new float[] {100, 200});
        // The star is centred on x 500, well away from the letters, so it is expected to form its
        // own group.
        float[][] star = loop(500, 5, 2);
        analyzer.addStroke(star[0], star[1]);
        DocumentAnalyzer.Result result = analyzer.analyze();
        // Groups list stroke indices in the order the strokes were added: 0 to 3 are the letters
        // as TEXT, 4 is the star as NON_TEXT.
        assertEquals(2, result.getGroupCount());
        assertEquals(Arrays.asList(0, 1, 2, 3), result.getGroupStrokes(0));
        assertEquals(DocumentAnalyzer.GroupType.TEXT, result.getGroupType(0));
        assertEquals(Arrays.asList(4), result.getGroupStrokes(1));
        assertEquals(DocumentAnalyzer.GroupType.NON_TEXT, result.getGroupType(1));
        analyzer.close();
    }
}
