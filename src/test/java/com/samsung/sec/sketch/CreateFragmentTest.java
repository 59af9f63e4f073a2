/*
 * Drives the drawing screen through Robolectric, with native graphics so strokes render into real
 * bitmaps. Each test opens the screen from the action bar's create item, draws by writing finger
 * strokes into simpleView through AppTestSupport.write, and reads the result from pageDoc, the pen
 * settings and the toolbar icons. The pen and eraser panels are reached through PenSettingLayout's
 * static views. Saving is checked through the category grid that Done shows, by decoding the PNG
 * at the saved clip art's path, and the pen chosen in one drawing is expected back in the next.
 */
package com.samsung.sec.sketch;

import static com.samsung.sec.sketch.AppTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.colorpicker.StringRes;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.sec.sketch.clipart.ClipArtLoader;
import com.samsung.sec.sketch.pen.PenSettingLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** The create screen from the start: draw, erase, the pen panel, undo and redo, the category, save, cancel, edit. */
@RunWith(RobolectricTestRunner.class)
public class CreateFragmentTest {
    /**
     * Prefix of the pen names that getPenSettingInfo reports and that the panel's pen views carry
     * as tags.
     */
    private static final String PEN = "com.samsung.android.sdk.pen.pen.preload.";

    /** A finger stroke across the canvas at height y, drawn or erasing as the finger's tool does. */
    private static void stroke(CreateFragment create, int y) {
        // Three points at x 20, 100 and 180 on one row; the tests use y 50 for the first stroke
        // and y 100 for the next, so an eraser pass at 100 meets only the second.
        AppTestSupport.write(create.simpleView, new int[] {20, y, 100, y, 180, y});
        AppTestSupport.settle();
    }

    private static void click(IdeaSketchActivity activity, int id) {
        activity.findViewById(id).performClick();
        AppTestSupport.settle();
    }

    private static CreateFragment openCreate(IdeaSketchActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.actionbar_menu_create);
        AppTestSupport.settle();
        return (CreateFragment) shown(activity);
    }

    private static int icon(ImageView view) {
        // The resource id the drawable was created from, which lets the toolbar icons be compared
        // with R.drawable values.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The saved picture of the grid's clip art at index: the first stroke in the pen's colour, nothing around it. */
    private static void assertSavedStroke(AbsListView grid, int index, int color) {
        // Decoding from the item's path checks the PNG on disk: (100, 50) lies on a stroke drawn
        // at y 50, and (100, 150) is below any stroke drawn.
        Bitmap saved = BitmapFactory.decodeFile(((ClipArtLoader) grid.getAdapter().getItem(index)).getItem().path);
        assertEquals(color, saved.getPixel(100, 50));
        assertEquals(Color.TRANSPARENT, saved.getPixel(100, 150));
    }

    private static View described(View root, int description) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views by content description, using the colour picker's string, and takes the
        // first match; with no match, get(0) throws.
        root.findViewsWithText(found, root.getContext().getString(description), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawsWithPenAndEraserChangesThePenUndoesAndSavesIntoTheChosenCategory() throws Exception {
        IdeaSketchActivity activity = AppTestSupport.launch("en_US").get();
        CreateFragment create = openCreate(activity);
        // The create screen hides the action bar, and neither the pen panel nor the eraser panel
        // is open at first.
        assertFalse(activity.getActionBar().isShowing());
        assertEquals(PEN + "FountainPen", create.simpleView.getPenSettingInfo().name);
        assertEquals(R.drawable.idea_sketch_toolbar_icon_fountainpen, icon(create.penIcon));
        assertFalse(PenSettingLayout.removerLayout.isShown() || PenSettingLayout.getPenSettingLayout().isShown());
        // The default pen colour, kept so the saved PNG can later be checked for the stroke drawn
        // with it.
        int first = create.simpleView.getPenSettingInfo().color;

        // Draw; a second tap on the pen opens its panel: the marker, a size smaller, red.
        stroke(create, 50);
        // One stroke is on the page, and Done is enabled once there is something to save.
        assertEquals(1, create.pageDoc.getObjectCount(true));
        assertTrue(create.doneButton.isEnabled());
        // The pen tool is already selected, so this tap opens its panel.
        click(activity, R.id.frame_pen);
        com.samsung.android.colorpicker2.PenSettingLayout panel = PenSettingLayout.getPenSettingLayout();
        assertTrue(panel.isShown());
        // The marker is picked by an ACTION_UP touch on the view tagged with its full pen name.
        AppTestSupport.touch(panel.findViewWithTag(PEN + "Marker"), MotionEvent.ACTION_UP, 5, 5);
        AppTestSupport.settle();
        assertEquals(R.drawable.idea_sketch_toolbar_icon_marker, icon(create.penIcon));
        float size = create.simpleView.getPenSettingInfo().size;
        described(panel, StringRes.decreaseSizeDescription).performClick();
        assertTrue(create.simpleView.getPenSettingInfo().size < size);
        activity.findViewById(12071003 + 2).performClick();
        assertEquals(0xFFE53935, ((ColorDrawable) create.penColorIcon.getBackground()).getColor());
        stroke(create, 100);
        // Drawing closes the panel; the new stroke carries the red colour and the reduced size.
        assertFalse(panel.isShown());
        SpenObjectStroke red = (SpenObjectStroke) create.pageDoc.getObjectList().get(1);
        assertEquals(0xFFE53935, red.getColor());
        assertTrue(red.getPenSize() < size);

        // The eraser removes the stroke it crosses; its panel's clear all empties the page and goes back to the pen.
        click(activity, R.id.frame_eraser);
        // With the eraser, a stroke along row 100 removes the red stroke and leaves the first.
        stroke(create, 100);
        assertEquals(1, create.pageDoc.getObjectCount(true));
        click(activity, R.id.frame_eraser);
        assertTrue(PenSettingLayout.removerLayout.isShown());
        // Every Button child of the eraser panel is clicked, and clear all is among them.
        for (int i = 0; i < PenSettingLayout.removerLayout.getChildCount(); i++) {
            if (PenSettingLayout.removerLayout.getChildAt(i) instanceof Button) {
                PenSettingLayout.removerLayout.getChildAt(i).performClick();
            }
        }
        assertEquals(0, create.pageDoc.getObjectCount(true));
        assertFalse(PenSettingLayout.removerLayout.isShown());
        assertEquals(2, create.simpleView.getToolTypeAction(1));

        // Undo and redo one step, then all by a long press.
        click(activity, R.id.frame_undo);
        assertEquals(1, create.pageDoc.getObjectCount(true));
        assertTrue(activity.findViewById(R.id.frame_redo).isEnabled());
        // Long presses act on every step: undo empties the page and disables itself, and redo then
        // also ends with an empty page and is disabled.
        activity.findViewById(R.id.frame_undo).performLongClick();
        assertEquals(0, create.pageDoc.getObjectCount(true));
        assertFalse(activity.findViewById(R.id.frame_undo).isEnabled());
        activity.findViewById(R.id.frame_redo).performLongClick();
        assertEquals(0, create.pageDoc.getObjectCount(true));
        assertFalse(activity.findViewById(R.id.frame_redo).isEnabled());
        // One more undo brings the page back to one stroke before saving.
        click(activity, R.id.frame_undo);
        assertEquals(1, create.pageDoc.getObjectCount(true));

        // The category: the arrows, then the list; Done saves into it and shows its grid.
        TextView category = create.categoryTextView;
        // General is the first category, so prev is disabled; next, next, prev lands on the second
        // category, Animals.
        assertEquals("General", category.getText().toString());
        assertFalse(activity.findViewById(R.id.btn_prev_categoty_create).isEnabled());
        click(activity, R.id.btn_next_categoty_create);
        click(activity, R.id.btn_next_categoty_create);
        click(activity, R.id.btn_prev_categoty_create);
        assertEquals("Animals", category.getText().toString());
        category.performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // The category dialog lists four categories, and item 2 is Food.
        assertEquals(4, list.getListView().getCount());
        shadowOf(list).clickOnItem(2);
        assertEquals("Food", category.getText().toString());
        // Done saves into Food and shows its grid: two assets, with the new clip art at position 2
        // saved as user_1.png in the IdeaSketch folder.
        click(activity, R.id.text_done);
        assertEquals("Food", activity.getActionBar().getTitle().toString());
        AbsListView grid = activity.findViewById(R.id.clipart_gridview);
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(((ClipArtLoader) grid.getAdapter().getItem(2)).getItem().path.endsWith("/IdeaSketch/user_1.png"));
        assertSavedStroke(grid, 2, first);

        // The pen last used comes back on the next drawing.
        create = openCreate(activity);
        // The marker and red from the last drawing carry over to a new create screen.
        assertEquals(PEN + "Marker", create.simpleView.getPenSettingInfo().name);
        assertEquals(0xFFE53935, create.simpleView.getPenSettingInfo().color);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cancelAsksWhenThereAreStrokesAndEditingSavesOverTheClipArt() throws Exception {
        IdeaSketchActivity activity = AppTestSupport.launch("en_US").get();
        openCreate(activity);
        // Cancel on an empty page returns straight to search without asking and shows the action
        // bar again.
        click(activity, R.id.text_cancel);
        assertTrue(shown(activity) instanceof SearchFragment);
        assertTrue(activity.getActionBar().isShowing());
        CreateFragment create = openCreate(activity);
        stroke(create, 50);
        click(activity, R.id.text_cancel);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Discard this drawing?", shadowOf(ask).getMessage().toString());
        // The negative button keeps the drawing, so the same fragment is still shown.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTestSupport.settle();
        assertSame(create, shown(activity));
        click(activity, R.id.text_cancel);
        // The positive button discards the drawing and returns to the search screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
        assertTrue(shown(activity) instanceof SearchFragment);
        assertTrue(activity.getActionBar().isShowing());

        // A drawing saved into the first category; edited from its grid's long-press menu, it comes back as the
        // background, Done has nothing to add until the category changes, and then the clip art is saved over.
        create = openCreate(activity);
        int first = create.simpleView.getPenSettingInfo().color;
        stroke(create, 50);
        click(activity, R.id.text_done);
        AbsListView grid = activity.findViewById(R.id.clipart_gridview);
        // General has one asset, so the new clip art sits at position 1.
        assertEquals(2, grid.getAdapter().getCount());
        // The long press needs the laid-out child, so the test waits for both cells.
        AppTestSupport.await(() -> grid.getChildCount() == 2);
        // Reset so that the dialog read next is this long press's menu.
        ShadowAlertDialog.reset();
        grid.getChildAt(1).performLongClick();
        AppTestSupport.settle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppTestSupport.settle();
        create = (CreateFragment) shown(activity);
        // Menu item 0, edit, reopens the create screen with the clip art as its background image,
        // in the category it came from.
        assertTrue(create.pageDoc.hasBackgroundImage());
        assertEquals("General", create.categoryTextView.getText().toString());
        // With only the background and no change, Done stays on the create screen.
        click(activity, R.id.text_done);
        assertSame(create, shown(activity));
        // Moving to Animals gives Done something to save; the clip art then appears at position 2
        // of Animals, again at user_1.png.
        click(activity, R.id.btn_next_categoty_create);
        click(activity, R.id.text_done);
        assertEquals("Animals", activity.getActionBar().getTitle().toString());
        AbsListView animals = activity.findViewById(R.id.clipart_gridview);
        assertEquals(3, animals.getAdapter().getCount());
        assertTrue(((ClipArtLoader) animals.getAdapter().getItem(2)).getItem().path.endsWith("/IdeaSketch/user_1.png"));
        assertSavedStroke(animals, 2, first);
    }
}
