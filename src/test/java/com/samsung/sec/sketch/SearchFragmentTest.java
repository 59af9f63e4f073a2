package com.samsung.sec.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.samsung.sec.sketch.download.DownloadListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The search screen from the start: handwriting recognised and searched, and the input language. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    static final int[][] CAT = {{70, 20, 40, 10, 20, 10, 10, 20, 10, 100, 20, 110, 40, 110, 70, 100},
            {110, 110, 140, 10, 170, 110}, {122, 70, 158, 70}, {200, 10, 280, 10}, {240, 10, 240, 110}};
    static final int[][] HAT = {{10, 10, 10, 110}, {70, 10, 70, 110}, {10, 60, 70, 60},
            {110, 110, 140, 10, 170, 110}, {122, 70, 158, 70}, {200, 10, 280, 10}, {240, 10, 240, 110}};
    static final int[][] LION = {{10, 10, 10, 110, 60, 110}, {90, 10, 90, 110},
            {150, 10, 125, 20, 115, 60, 125, 100, 150, 110, 175, 100, 185, 60, 175, 20, 150, 10},
            {210, 110, 210, 10, 270, 110, 270, 10}};

    /** Writes the strokes on the search screen's canvas and waits for the search that follows the pause. */
    static void search(IdeaSketchActivity activity, Duration held, int[]... strokes) throws InterruptedException {
        SearchFragment search = (SearchFragment) activity.getFragmentManager().findFragmentById(R.id.realtabcontent);
        AppTestSupport.write(search.canvasView, held, strokes);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        AppTestSupport.await(() -> !search.recognizing);
    }

    @Test
    public void startsOnTheSearchScreenWithItsHandwritingAreaCategoriesAndLanguage() {
        IdeaSketchActivity activity = AppTestSupport.launch("en_US").get();
        SearchFragment search = (SearchFragment) activity.getFragmentManager().findFragmentById(R.id.realtabcontent);
        assertSame(activity.findViewById(R.id.search_view_container), search.canvasView.getParent());
        ListView categories = activity.findViewById(R.id.category_list);
        assertEquals(4, categories.getAdapter().getCount());
        assertEquals("Animals", categories.getAdapter().getItem(1));
        assertEquals("EN(US)", ((Button) activity.findViewById(R.id.btn_input_language)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(android.R.id.tabs).getVisibility());
    }
}
