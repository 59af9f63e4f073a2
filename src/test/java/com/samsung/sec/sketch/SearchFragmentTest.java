/*
 * Drives the launched IdeaSketchActivity through its search screen. Strokes go onto the
 * SearchFragment canvas through AppTestSupport.write, and the main looper is advanced past the
 * pause that follows writing. Each test then reads the toast, the offline results fragment or the
 * online grid that the recognised word led to. Every call of search casts the shown fragment to
 * SearchFragment, so tests go back and settle before they write again. The language test also
 * rewrites the system handwriting list, which the offered input languages follow.
 */
package com.samsung.sec.sketch;

import static com.samsung.sec.sketch.AppTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.samsung.sec.sketch.download.DownloadListFragment;
import com.samsung.sec.sketch.handwriting.HwrLanguageManager;
import com.samsung.sec.sketch.handwriting.StrokeList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The search screen from the start: handwriting recognised and searched, and the input language. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    /**
     * One inner array per stroke, handed as they are to AppTestSupport.write; the tests expect HAT
     * to be read as the word HAT, CAT to find one result on the device and LION one in the
     * catalogue.
     */
    static final int[][] CAT = {{70, 20, 40, 10, 20, 10, 10, 20, 10, 100, 20, 110, 40, 110, 70, 100},
            {110, 110, 140, 10, 170, 110}, {122, 70, 158, 70}, {200, 10, 280, 10}, {240, 10, 240, 110}};
    static final int[][] HAT = {{10, 10, 10, 110}, {70, 10, 70, 110}, {10, 60, 70, 60},
            {110, 110, 140, 10, 170, 110}, {122, 70, 158, 70}, {200, 10, 280, 10}, {240, 10, 240, 110}};
    static final int[][] LION = {{10, 10, 10, 110, 60, 110}, {90, 10, 90, 110},
            {150, 10, 125, 20, 115, 60, 125, 100, 150, 110, 175, 100, 185, 60, 175, 20, 150, 10},
            {210, 110, 210, 10, 270, 110, 270, 10}};

    /** Writes the strokes on the search screen's canvas and waits for what follows the pause. */
    static void search(IdeaSketchActivity activity, int[]... strokes) throws InterruptedException {
        // Both casts fail unless the search screen is the fragment shown.
        AppTestSupport.write(((SearchFragment) shown(activity)).canvasView, strokes);
        recognised((SearchFragment) shown(activity));
    }

    static void recognised(SearchFragment search) throws InterruptedException {
        // Advances the paused main looper's clock by 900 ms so that recognition scheduled after
        // the last stroke can start, then polls until the fragment clears its recognizing flag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        AppTestSupport.await(() -> !search.recognizing);
    }

    /** Waits for the online tab's list, fetched from the catalogue server stand-in. */
    static GridView onlineList(IdeaSketchActivity activity) throws InterruptedException {
        // Polls until the online list fragment is shown and resumed and its grid has an adapter;
        // before that there is no adapter to count.
        AppTestSupport.await(() -> shown(activity) instanceof DownloadListFragment && shown(activity).isResumed()
                && ((GridView) activity.findViewById(R.id.download_gridview)).getAdapter() != null);
        return activity.findViewById(R.id.download_gridview);
    }

    @Test
    public void startsOnTheSearchScreenWithItsHandwritingAreaCategoriesAndLanguage() throws Exception {
        IdeaSketchActivity activity = AppTestSupport.launch("en_US").get();
        SearchFragment search = (SearchFragment) shown(activity);
        assertSame(activity.findViewById(R.id.search_view_container), search.canvasView.getParent());
        ListView categories = activity.findViewById(R.id.category_list);
        assertEquals(4, categories.getAdapter().getCount());
        assertEquals("Animals", categories.getAdapter().getItem(1));
        // The label follows the launch locale en_US, and the tab bar stays hidden while the search
        // screen is shown.
        assertEquals("EN(US)", ((Button) activity.findViewById(R.id.btn_input_language)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(android.R.id.tabs).getVisibility());
    }

    @Test
    public void aHandwrittenWordIsSearchedOnTheDeviceThenInTheCatalogue() throws Exception {
        IdeaSketchActivity activity = AppTestSupport.launch("en_US").get();
        search(activity, HAT);
        // HAT finds nothing, so the toast names the recognised word.
        assertEquals("No results : HAT", ShadowToast.getTextOfLatestToast());
        ConnectivityManager network = activity.getSystemService(ConnectivityManager.class);
        // The active network is kept so that it can be put back; setting it to null makes the app
        // see no connection.
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        search(activity, LION);
        assertEquals("No network connection.", ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(connected);
        search(activity, LION);
        assertEquals(1, onlineList(activity).getAdapter().getCount());
        // LION is found in the catalogue: the online grid holds one item and the activity is on
        // tab 1.
        assertEquals(1, activity.tabHost.getCurrentTab());
        // Back returns to the search screen; settle lets that change finish before search casts
        // the shown fragment.
        activity.onBackPressed();
        AppTestSupport.settle();
        search(activity, CAT);
        AppTestSupport.settle();
        // CAT is found on the device, so the offline results fragment is shown and the current tab
        // is 0 again.
        ResultOfOfflineFragment results = (ResultOfOfflineFragment) shown(activity);
        assertEquals(1, results.adapter.getCount());
        assertEquals(0, activity.tabHost.getCurrentTab());
    }

    @Test
    public void inputThatCannotBeAWordGivesItsMessage() throws Exception {
        IdeaSketchActivity activity = AppTestSupport.launch("en_US").get();
        // Two strokes read as the single letter T, which matches nothing and is named in the
        // toast.
        search(activity, new int[] {10, 10, 90, 10}, new int[] {50, 10, 50, 110});
        assertEquals("No results : T", ShadowToast.getTextOfLatestToast());

        SearchFragment search = (SearchFragment) shown(activity);
        AppTestSupport.touch(search.canvasView, MotionEvent.ACTION_DOWN, 10, 10);
        search.lastTouchTime -= 11000; // held for 11 s: the touch handler reads the wall clock
        AppTestSupport.touch(search.canvasView, MotionEvent.ACTION_MOVE, 10, 110);
        AppTestSupport.touch(search.canvasView, MotionEvent.ACTION_UP, 10, 110);
        // A stroke held that long is reported as invalid input rather than recognised, and the ink
        // is cleared.
        recognised(search);
        assertEquals("No results : Invalid input", ShadowToast.getTextOfLatestToast());
        assertEquals(0, search.canvasView.getInk().size());

        search.recognizer.recognize(new StrokeList()); // the engine answers null: no candidates
        // The answer arrives asynchronously, so the test polls for the toast with nothing after
        // the colon.
        AppTestSupport.await(() -> "No results : ".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theInputLanguageCyclesOnATapIsChosenOnALongTapAndFollowsTheSystemList() throws Exception {
        IdeaSketchActivity activity = AppTestSupport.launch("en_US;en_AU;en_GB;en_PH").get(); // no clip-art names in en_AU
        Button language = activity.findViewById(R.id.btn_input_language);
        String first = language.getText().toString();
        language.performClick();
        String second = language.getText().toString();
        language.performClick();
        String third = language.getText().toString();
        // Four system languages are given but only three labels come up; a set is compared, so the
        // order that taps visit them is left open, and a fourth tap wraps round to the first.
        assertEquals(Set.of("EN(US)", "EN(UK)", "EN(PH)"), Set.of(first, second, third));
        language.performClick();
        assertEquals(first, language.getText().toString());
        // Each pass searches CAT in the current language, expects one local result, goes back,
        // checks that the label survived, then taps on, so the passes use first, second and third
        // in that order.
        for (String offered : List.of(first, second, third)) { // each offered language searches its names
            search(activity, CAT);
            assertEquals(1, ((ResultOfOfflineFragment) shown(activity)).adapter.getCount());
            activity.onBackPressed();
            AppTestSupport.settle();
            language = activity.findViewById(R.id.btn_input_language);
            assertEquals(offered, language.getText().toString());
            language.performClick();
        }

        // The dialog's entries are listed in loadLanguageNames order, which gives the index of the
        // second label to click.
        language.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(List.of("EN(US)", "EN(UK)", "EN(PH)"), List.of(SearchFragment.searchPopup.loadLanguageNames()));
        shadowOf(dialog).clickOnItem(List.of("EN(US)", "EN(UK)", "EN(PH)").indexOf(second));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
        assertEquals(second, language.getText().toString());
        // Confirming sets both the button label and the selected recognition locale, mapped here
        // from label to locale code.
        assertEquals(Map.of("EN(US)", "en_US", "EN(UK)", "en_GB", "EN(PH)", "en_PH").get(second), HwrLanguageManager.getSelectedTransformLanguage2(activity));

        // Of ko_KR and en_GB only EN(UK) is offered, and the selection moves to en_GB whatever was
        // chosen before.
        Settings.System.putString(activity.getContentResolver(), "handwriting_language_list", "ko_KR;en_GB");
        AppTestSupport.settle();
        assertEquals(List.of("EN(UK)"), List.of(SearchFragment.searchPopup.loadLanguageNames()));
        assertEquals("en_GB", HwrLanguageManager.getSelectedTransformLanguage2(activity));
    }
}
