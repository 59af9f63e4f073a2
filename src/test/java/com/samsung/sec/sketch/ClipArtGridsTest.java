/*
 * Drives the clip-art grids end to end through Robolectric. Each test launches IdeaSketchActivity
 * through AppTestSupport.launch and seeds user clip art through the shared
 * ClipArtStorage.instance. It then acts through small helpers that tap list rows, click menu
 * items, long-press cells and answer the latest AlertDialog, and every helper ends with
 * AppTestSupport.settle so assertions see the state after the action. In these tests a category
 * grid lists its asset clip art first and user clip art after it, in saving order. The received
 * clip-art test writes its own download rows and resets the static storage and keepData before it
 * starts ReceivedCategoryActivity.
 */
package com.samsung.sec.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.samsung.sec.sketch.clipart.ClipArtItem;
import com.samsung.sec.sketch.clipart.ClipArtStorage;
import com.samsung.sec.sketch.download.CategoryMainActivity;
import com.samsung.sec.sketch.download.DownloadDbHelper;
import com.samsung.sec.sketch.download.DownloadListActivity;
import com.samsung.sec.sketch.download.LocalizedName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

/** The clip-art grids from the start: a category's grid, delete mode and the long-press menu, the received clip art. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ClipArtGridsTest {

    /** Saves a user clip art of one colour into the category, as the create screen's save does. */
    private static void saveUserClipArt(String category, int color) {
        // A solid 40x40 ARGB_8888 bitmap, so the centre pixel checked later is exactly the colour
        // given.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Finds the category item whose localizedName equals the name and hands it to addClipArt;
        // if no name matches, nothing is saved.
        for (Object item : ClipArtStorage.instance.getServerClipArts()) {
            if (category.equals(((ClipArtItem) item).localizedName)) {
                ClipArtStorage.instance.addClipArt(bitmap, (ClipArtItem) item, 0);
                break;
            }
        }
        AppTestSupport.settle();
    }

    private static Fragment screen(Activity activity) {
        // The shown screen is the fragment in the realtabcontent container, and the tests check
        // its type to tell which screen is up.
        return activity.getFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    private static void menu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        AppTestSupport.settle();
    }

    private static void tap(Activity activity, int listId, int position) {
        shadowOf((AbsListView) activity.findViewById(listId)).performItemClick(position);
        AppTestSupport.settle();
    }

    private static ClipArtViewHolder cell(Activity activity, int gridId, int position) {
        // The cell's tag is its ClipArtViewHolder; getChildAt counts laid-out children, so the
        // grid must have laid out that position first.
        return (ClipArtViewHolder) ((AbsListView) activity.findViewById(gridId)).getChildAt(position).getTag();
    }

    /** Long-presses a grid cell and returns the context menu shown for it. */
    private static AlertDialog longPress(Activity activity, int gridId, int position) {
        // Reset first, so that a long press which shows no dialog yields null rather than an older
        // dialog; the received-grid test relies on this.
        ShadowAlertDialog.reset();
        ((AbsListView) activity.findViewById(gridId)).getChildAt(position).performLongClick();
        AppTestSupport.settle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String selectionCount(Activity activity) {
        // The count is the text in the action bar's custom view: Select items when nothing is
        // selected, otherwise the number.
        return ((TextView) activity.getActionBar().getCustomView().findViewById(R.id.selectionmode_selectall_text)).getText().toString();
    }

    /** Confirms (or cancels) the dialog shown last and returns its message. */
    private static String answer(boolean ok) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        if (ok) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } else {
            // Cancelling stands for dismissing with back; the tests treat it as leaving delete
            // mode without deleting.
            dialog.cancel();
        }
        AppTestSupport.settle();
        return message;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void opensACategoryFromTheSearchListWithItsThumbnails() throws Exception {
        IdeaSketchActivity activity = AppTestSupport.launch("en_US").get();
        saveUserClipArt("Food", Color.RED);

        // Row 2 of the search screen's category list is Food, the category the red clip art was
        // just saved into.
        tap(activity, R.id.category_list, 2);
        assertTrue(screen(activity) instanceof ClipArtFragment);
        assertEquals("Food", activity.getActionBar().getTitle().toString());
        AbsListView grid = activity.findViewById(R.id.clipart_gridview);
        // Three entries: the category's two assets plus the one saved clip art, which comes last
        // at position 2.
        assertEquals(3, grid.getAdapter().getCount());
        // The images are not yet set when the adapter count is, so the test waits until three
        // cells exist and the first and last show a drawable.
        AppTestSupport.await(() -> grid.getChildCount() == 3 && cell(activity, R.id.clipart_gridview, 0).imageView.getDrawable() != null
                && cell(activity, R.id.clipart_gridview, 2).imageView.getDrawable() != null);
        // The apple (an asset) and the saved clip art show square, as they were drawn.
        Bitmap apple = ((BitmapDrawable) cell(activity, R.id.clipart_gridview, 0).imageView.getDrawable()).getBitmap();
        assertEquals(apple.getWidth(), apple.getHeight());
        Bitmap user = ((BitmapDrawable) cell(activity, R.id.clipart_gridview, 2).imageView.getDrawable()).getBitmap();
        assertEquals(user.getWidth(), user.getHeight());
        // The centre pixel of the saved thumbnail must still be the solid red it was saved with.
        assertEquals(Color.RED, user.getPixel(user.getWidth() / 2, user.getHeight() / 2));
        // Once the image is shown, the cell's progress bar is hidden.
        assertEquals(View.GONE, cell(activity, R.id.clipart_gridview, 2).progressBar.getVisibility());
    }

    @Test
    public void deletesSelectedClipArtAndOneFromTheLongPressMenuAndEditsOne() throws Exception {
        IdeaSketchActivity activity = AppTestSupport.launch("en_US").get();
        // With Animals' two assets first, the four saved clip arts take positions 2 to 5 in saving
        // order.
        saveUserClipArt("Animals", Color.RED);
        saveUserClipArt("Animals", Color.GREEN);
        saveUserClipArt("Animals", Color.BLUE);
        saveUserClipArt("Animals", Color.YELLOW);
        // Row 1 of the category list is Animals.
        tap(activity, R.id.category_list, 1);
        ClipArtFragment grid = (ClipArtFragment) screen(activity);

        // Delete mode; a confirmation dismissed with back leaves it, and the menu works again.
        menu(activity, R.id.actionbar_menu_delete);
        // One item is selected, so the confirmation uses the singular message.
        tap(activity, R.id.clipart_gridview, 2);
        menu(activity, R.id.actionbar_menu_delete_done);
        assertEquals("Delete this clip art?", answer(false));
        // Cancelling the confirmation also ends delete mode; re-entering then shows that the menu
        // still answers.
        assertFalse(grid.deleteMode);
        menu(activity, R.id.actionbar_menu_delete);
        assertTrue(grid.deleteMode);
        assertEquals("Select items", selectionCount(activity));

        // Assets can't be selected; one tapped, then all with the count.
        tap(activity, R.id.clipart_gridview, 0);
        tap(activity, R.id.clipart_gridview, 3);
        assertEquals("1", selectionCount(activity));
        // Select all counts only user clip art, giving 4 rather than the 6 cells.
        activity.getActionBar().getCustomView().findViewById(R.id.selectionmode_selectall_checkbox_all_text).performClick();
        assertEquals("4", selectionCount(activity));
        assertTrue(((CheckBox) activity.getActionBar().getCustomView().findViewById(R.id.selectionmode_selectall_checkbox)).isChecked());
        // Back in delete mode leaves it; enter again and delete two.
        activity.onBackPressed();
        assertFalse(grid.deleteMode);
        menu(activity, R.id.actionbar_menu_delete);
        tap(activity, R.id.clipart_gridview, 3);
        tap(activity, R.id.clipart_gridview, 4);
        // Two items are selected, so the message is plural; confirming leaves 2 assets and 2 user
        // clip arts, 4 cells.
        menu(activity, R.id.actionbar_menu_delete_done);
        assertEquals("Delete these clip arts?", answer(true));
        assertFalse(grid.deleteMode);
        AbsListView cells = activity.findViewById(R.id.clipart_gridview);
        assertEquals(4, cells.getAdapter().getCount());
        // Positions 3 and 4 held the second and third saved clip arts, and the second one's
        // thumbnail file is gone from userthumb.
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "userthumb/user_2.png").exists());

        // Long press: an asset offers edit only, user clip art edit and delete.
        assertEquals(1, longPress(activity, R.id.clipart_gridview, 0).getListView().getCount());
        shadowOf(longPress(activity, R.id.clipart_gridview, 3)).clickOnItem(1);
        assertEquals("Delete this clip art?", answer(true));
        assertEquals(3, cells.getAdapter().getCount());
        // The holder is read before the edit, so its item and large bitmap can be compared with
        // what the activity receives.
        ClipArtViewHolder edited = cell(activity, R.id.clipart_gridview, 2);
        shadowOf(longPress(activity, R.id.clipart_gridview, 2)).clickOnItem(0);
        // The create screen is asked to open with the clip art as its background (its own jobs are elsewhere).
        assertEquals(edited.clipArt.getItem().id, activity.originX);
        assertEquals(10, activity.originY);
        assertEquals(edited.clipArt.getLargeBitmap().getWidth(), activity.bitmap.getWidth());
        assertFalse(activity.getActionBar().isShowing());
    }

    @Test
    public void deletesFromTheDeviceResultsOfASearch() throws Exception {
        IdeaSketchActivity activity = AppTestSupport.launch("en_US").get();
        saveUserClipArt("Animals", Color.RED);
        saveUserClipArt("Animals", Color.GREEN);
        ((SearchFragment) screen(activity)).onResults(new String[] {"Animals"});
        AppTestSupport.settle();
        assertTrue(screen(activity) instanceof ResultOfOfflineFragment);

        menu(activity, R.id.actionbar_menu_delete);
        // Position 3 is a user clip art here; deleting it leaves 3 cells, and deleting position 2
        // from the long-press menu leaves 2.
        tap(activity, R.id.offline_clipart_gridview, 3);
        assertEquals("1", selectionCount(activity));
        menu(activity, R.id.actionbar_menu_delete_done);
        assertEquals("Delete this clip art?", answer(true));
        AbsListView cells = activity.findViewById(R.id.offline_clipart_gridview);
        assertEquals(3, cells.getAdapter().getCount());
        shadowOf(longPress(activity, R.id.offline_clipart_gridview, 2)).clickOnItem(1);
        assertEquals("Delete this clip art?", answer(true));
        assertEquals(2, cells.getAdapter().getCount());
    }

    @Test
    public void downloadEntriesOpenTheCatalogueAndReceivedClipArtIsListedOpenedAndDeleted() throws Exception {
        IdeaSketchActivity activity = AppTestSupport.launch("en_US").get();
        // Download from the search screen opens the catalogue; from a category grid it opens that
        // category's download list.
        menu(activity, R.id.actionbar_menu_download);
        assertEquals(CategoryMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(activity, R.id.category_list, 1);
        menu(activity, R.id.actionbar_menu_download);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadListActivity.class.getName(), list.getComponent().getClassName());
        // The defaults of 0 and true make a missing extra fail, so the intent must carry
        // CategoryId -1, the name and DownloadFlag false.
        assertEquals(-1, list.getIntExtra("CategoryId", 0));
        assertEquals("Animals", list.getStringExtra("CategoryName"));
        assertFalse(list.getBooleanExtra("DownloadFlag", true));

        // Two downloaded clip arts, written as the download list writes them; the received-categories
        // entry starts on a fresh store.
        activity.finish();
        Context context = RuntimeEnvironment.getApplication();
        DownloadDbHelper db = new DownloadDbHelper(context);
        // The helper is opened before the inserts and closed after them, so the rows are written
        // before the activity reads them.
        db.open2();
        // Each item has one category name, in the first of five slots; Lion goes to Animals and
        // Bus to Vehicles, giving two received categories.
        db.insertDownloadItem(101, "Lion", new String[] {"Animals", null, null, null, null}, new String[5],
                context.getFilesDir() + "/download/lion.png", new LocalizedName[5]);
        db.insertDownloadItem(103, "Bus", new String[] {"Vehicles", null, null, null, null}, new String[5],
                context.getFilesDir() + "/download/bus.png", new LocalizedName[5]);
        db.close();
        ClipArtStorage.instance = null;
        IdeaSketchActivity.keepData = false;
        // From here AsyncTasks run inline on the calling thread, so their work is done by the time
        // setupActivity returns.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        ReceivedCategoryActivity received = Robolectric.setupActivity(ReceivedCategoryActivity.class);
        AppTestSupport.settle();
        AbsListView categories = received.findViewById(android.R.id.list);
        assertEquals(2, categories.getAdapter().getCount());

        // Row 0 is Animals, which holds only Lion.
        tap(received, android.R.id.list, 0);
        assertTrue(screen(received) instanceof ReceivedClipArtFragment);
        assertEquals("Animals", received.getActionBar().getTitle().toString());
        assertEquals(1, ((AbsListView) received.findViewById(R.id.clipart_gridview)).getAdapter().getCount());
        menu(received, R.id.actionbar_menu_download);
        list = shadowOf(received).getNextStartedActivity();
        assertEquals(DownloadListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Animals", list.getStringExtra("CategoryName"));

        // Delete all of a category: back on the list without it.
        menu(received, R.id.actionbar_menu_delete);
        tap(received, R.id.clipart_gridview, 0);
        assertEquals("1", selectionCount(received));
        menu(received, R.id.actionbar_menu_delete_done);
        assertEquals("Delete this clip art?", answer(true));
        // Deleting the only clip art in Animals empties the category, so the screen returns to the
        // category list, which now has one row.
        assertTrue(screen(received) instanceof ReceivedCategoryFragment);
        assertEquals(1, ((AbsListView) received.findViewById(android.R.id.list)).getAdapter().getCount());

        // A long press starts delete mode; in it the long-press menu deletes the one pressed.
        tap(received, android.R.id.list, 0);
        assertEquals("Vehicles", received.getActionBar().getTitle().toString());
        // At first a long press here shows no dialog and turns on selection; a second long press
        // shows the menu, whose item 0 deletes.
        assertNull(longPress(received, R.id.clipart_gridview, 0));
        assertTrue(((ReceivedClipArtFragment) screen(received)).selectable);
        shadowOf(longPress(received, R.id.clipart_gridview, 0)).clickOnItem(0);
        assertEquals("Delete this clip art?", answer(true));
        // With Vehicles emptied the no-item view shows, and the received-download menu entry opens
        // the catalogue.
        assertEquals(View.VISIBLE, received.findViewById(R.id.no_item_download).getVisibility());
        menu(received, R.id.actionbar_menu_received_download);
        assertEquals(CategoryMainActivity.class.getName(), shadowOf(received).getNextStartedActivity().getComponent().getClassName());
    }
}
