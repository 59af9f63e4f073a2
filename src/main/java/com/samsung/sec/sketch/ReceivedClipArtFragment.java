/*
 * Shows the downloaded clip arts of one category in a grid and runs a multi-select delete mode.
 * onCreateView takes the category at the argument index in the storage's server list, and
 * showCategory loads its clip arts into a ClipArtAdapter. The delete action enters selection mode
 * with a SelectionActionBar; delete-done opens a confirmation whose OK listener calls
 * deleteSelected. The storage then calls onLoaded, which restores normal mode, reloads the grid
 * and may return to the category list. The flags actionPending, selectable and awaitingDelete are
 * shared with the dialog listeners and keep these steps in order.
 */
package com.samsung.sec.sketch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.samsung.sec.sketch.clipart.ClipArtItem;
import com.samsung.sec.sketch.clipart.ClipArtLoader;
import com.samsung.sec.sketch.clipart.ClipArtStorage;
import com.samsung.sec.sketch.clipart.ClipartLoadListener;
import com.samsung.sec.sketch.download.DownloadListActivity;
import com.samsung.sec.sketch.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public final class ReceivedClipArtFragment extends Fragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, ClipartLoadListener,
        SelectionCallback {

    private static final String TAG = "IS-ReceivedClipArtFragment";

    /**
     * Static, so all instances share it; it is only logged and reset on resume.
     */
    private static boolean wasResumed = false;

    private Activity activity;
    private ClipArtStorage clipArtManager = null;
    private ClipArtItem category = null;
    private ArrayList pendingClipArts;
    /**
     * Set to the clip art of the long-pressed grid cell when the context menu is built.
     */
    ClipArtLoader selectedClipArt = null;

    /**
     * Selection bar created fresh by each enterDeleteMode and handed to every adapter built after
     * that; null until delete mode is first entered.
     */
    private SelectionActionBar clipArtLoader;

    ClipArtAdapter clipArtAdapter = null;
    GridView gridView = null;
    private ProgressDialog progressDialog = null;

    private ArrayList categories = null;
    private ArrayList clipArts = null;
    /**
     * Taken from the adapter in enterDeleteMode and null outside delete mode; getSelectedCount
     * needs it to be non-null.
     */
    ArrayList selectedClipArts = null;

    private boolean deleting = false;

    int selectedCount = 0;
    /**
     * Starts as the index argument, then showCategory replaces it with the category's position in
     * the clip-art copy.
     */
    private int categoryIndex = 0;
    private String categoryName = null;
    /**
     * True while in delete mode; it decides whether taps toggle checks and which menu
     * onPrepareOptionsMenu builds.
     */
    public boolean selectable = false;
    /**
     * Set by the confirm listener so that the next onLoaded restores normal mode.
     */
    boolean awaitingDelete = false;
    boolean awaitingRefresh = false;
    /**
     * Lets onResume tell a return from pause apart from the first resume.
     */
    private boolean paused = false;
    /**
     * True while the delete-done confirmation is open; action-bar taps are ignored until a dialog
     * button clears it.
     */
    boolean actionPending = false;

    private Menu menu = null;
    private View rootView = null;

    /**
     * Sets the grid's margins and column width from dimension resources for each orientation.
     * Portrait reuses its left-margin value for the top margin, and landscape uses one value for
     * both left and top. For any other orientation value the params are set back unchanged.
     */
    private void updateLayoutForOrientation(int orientation) {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) gridView.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.leftMargin =
                getResources().getDimensionPixelSize(R.dimen.clipartListPortLeftmargin);
            layoutParams.rightMargin =
                getResources().getDimensionPixelSize(R.dimen.clipartListPortRightmargin);
            layoutParams.topMargin =
                getResources().getDimensionPixelSize(R.dimen.clipartListPortLeftmargin);
            gridView.setColumnWidth(
                getResources().getDimensionPixelSize(R.dimen.clipartColumnPort));
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.leftMargin =
                getResources().getDimensionPixelSize(R.dimen.clipartListLandmargin);
            layoutParams.rightMargin =
                getResources().getDimensionPixelSize(R.dimen.clipartListPortRightmargin);
            layoutParams.topMargin =
                getResources().getDimensionPixelSize(R.dimen.clipartListLandmargin);
            gridView.setColumnWidth(
                getResources().getDimensionPixelSize(R.dimen.clipartColumnLand));
        }
        gridView.setLayoutParams(layoutParams);
    }

    /**
     * Returns whether the category has any clip arts. It reloads the clip arts for
     * category.sortOrder, builds a new adapter tied to the current selection bar and menu, and
     * reattaches click, long-click and context-menu handling. With no clip arts, the grid loses
     * its adapter and clipArtAdapter stays null.
     */
    private boolean showCategory(ClipArtItem category, boolean selectable) {
        Logger.debug(TAG, "setClipArt() keyword: " + category.name + "," + selectable);

        this.category = category;
        clipArtAdapter = null;
        categories = clipArtManager.getClipArtsCopy();

        Logger.debug(TAG, "setClipArt() categories");
        Logger.debug(TAG, "setClipArt() category.id " + category.sortOrder);
        clipArts = new ArrayList(clipArtManager.loadClipArts(category.sortOrder, true));
        // indexOf relies on ClipArtItem equality. If that finds nothing, the loop takes the first
        // entry with the same sortOrder; if none matches, categoryIndex ends at the list size, for
        // example 5 for a five-item copy.
        categoryIndex = categories.indexOf(category);

        if (categoryIndex == -1) {
            categoryIndex = 0;
            for (Iterator i = categories.iterator(); i.hasNext(); categoryIndex++) {
                ClipArtItem item = (ClipArtItem)i.next();
                if (item.sortOrder == category.sortOrder) {
                    break;
                }
            }
        }

        if (clipArts.size() == 0) {
            gridView.setAdapter(null);
            return false;
        } else {
            // When selectable is true the field keeps whatever the caller set; when it is false
            // the field is forced off.
            if (!selectable) {
                this.selectable = false;
            }
            clipArtAdapter = new ClipArtAdapter(getActivity(), selectable,
                clipArtManager, clipArts, clipArtLoader, menu);
            gridView.setAdapter(clipArtAdapter);
            gridView.setOnItemClickListener(this);
            gridView.setOnItemLongClickListener(new ItemLongClickListener(this));
            // Grid clicks make no system sound; onItemClick plays its own click only in selection
            // mode.
            gridView.setSoundEffectsEnabled(false);
            registerForContextMenu(gridView);
            return true;
        }
    }

    /**
     * Needs menu to be set by onPrepareOptionsMenu first. It swaps the normal actions for the
     * delete menu, clears the title and rebuilds the grid as selectable with nothing checked.
     * Delete-done starts disabled until something is selected.
     */
    final void enterDeleteMode() {

        deleting = true;

        menu.removeItem(R.id.actionbar_menu_delete);
        menu.removeItem(R.id.actionbar_menu_download);

        getActivity().getMenuInflater().inflate(R.menu.actionbar_delete, menu);

        getActivity().getActionBar().setTitle("");

        selectable = true;

        // A new selection bar is created on each entry, before the adapter is built, so the
        // adapter reports the selection count to it.
        clipArtLoader = new SelectionActionBar(activity, this);

        // This call builds the adapter that selectedClipArts is read from on the next line, so it
        // must come first.
        showCategory(category, true);

        selectedClipArts = clipArtAdapter.getSelectedItems();
        selectedClipArts.clear();
        clipArtAdapter.resetAllChecked();

        clipArtLoader.enterSelectionMode();

        updateLayoutForOrientation(getResources().getConfiguration().orientation);

        actionPending = false;
        menu.findItem(R.id.actionbar_menu_delete_done).setEnabled(false);
    }

    /**
     * Hides the selection bar, if there is one, and re-lays the grid; both exitDeleteMode and
     * onLoaded use it.
     */
    private void applyTheme() {

        activity.setTheme(R.style.CustomTheme);

        if (clipArtLoader != null) {
            clipArtLoader.setSelectionBarVisible(false);
        }

        updateLayoutForOrientation(getResources().getConfiguration().orientation);
    }

    /**
     * Leaves delete mode without deleting: it restores the normal menu and category title, then
     * reloads the grid as not selectable. selectedClipArts must be non-null, so this works only
     * after enterDeleteMode.
     */
    public final void exitDeleteMode() {

        selectable = false;

        applyTheme();

        menu.removeItem(R.id.actionbar_menu_delete_done);

        getActivity().getMenuInflater().inflate(R.menu.actionbar_received_clipart, menu);

        getActivity().getActionBar().setTitle(categoryName);

        if (pendingClipArts != null) {
            pendingClipArts.clear();
            pendingClipArts = null;
        }

        deleting = false;

        updateLayoutForOrientation(getResources().getConfiguration().orientation);

        showCategory(category, false);

        selectedClipArts.clear();
        selectedClipArts = null;

        gridView.setSoundEffectsEnabled(false);
    }

    public final void setClipArtManager(ClipArtStorage list) {
        clipArtManager = list;
    }

    @Override
    public final void selectAll(boolean bCheck) {
        clipArtAdapter.setCheckAll(bCheck);
    }

    /**
     * Leaves selection mode and drops the grid and all lists. gridView is null afterwards, so
     * layout and showCategory calls need a new view first.
     */
    public final void clearState() {
        selectable = false;
        if (gridView != null) {
            gridView.setAdapter(null);
            gridView = null;
        }
        if (categories != null) {
            categories.clear();
            categories = null;
        }
        if (clipArts != null) {
            clipArts.clear();
            clipArts = null;
        }
        if (selectedClipArts != null) {
            selectedClipArts.clear();
            selectedClipArts = null;
        }
    }

    /**
     * Shows a progress dialog and asks the storage to delete the selection; onLoaded dismisses the
     * dialog. With nothing selected it does nothing and no dialog appears.
     */
    public final synchronized void deleteSelected() {
        Logger.debug(TAG, "deleteSelectedClipArts");
        if (selectedClipArts.size() > 0) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.string_dialog_deleting));
            progressDialog.show();
            clipArtManager.deleteClipArts(selectedClipArts);
            if (pendingClipArts != null) {
                pendingClipArts.clear();
                pendingClipArts = null;
            }
            deleting = false;
        }
    }

    @Override
    public final void onLoaded() {
        Logger.debug(TAG, "onFinishDBRefresh " + awaitingDelete);
        if (awaitingDelete || awaitingRefresh) {
            awaitingDelete = false;
            awaitingRefresh = false;
            selectable = false;

            applyTheme();

            if (!awaitingRefresh && menu != null) {
                menu.removeItem(R.id.actionbar_menu_delete_done);
                getActivity().getMenuInflater().inflate(R.menu.actionbar_received_clipart, menu);
                getActivity().getActionBar().setTitle(categoryName);
            }

            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            selectedClipArts.clear();
            selectedClipArts = null;
            if (clipArtAdapter.isAllChecked()) {
                clipArtAdapter.resetAllChecked();
                getFragmentManager().popBackStack();

                ((ReceivedCategoryActivity)getActivity()).moveToReceivedCategoryFragment2();
            }
            showCategory(category, false);
            updateLayoutForOrientation(getResources().getConfiguration().orientation);

            refreshDeleteMenu();
        }
    }

    /**
     * The selection bar's counts come from these two methods; each needs its list to be non-null,
     * which means delete mode for the first and a loaded category for the second.
     */
    @Override
    public final int getSelectedCount() {
        return selectedClipArts.size();
    }

    @Override
    public final int getTotalCount() {
        return clipArts.size();
    }

    /**
     * Works as an all-or-none switch: if every item is checked all are cleared, and otherwise all
     * are checked.
     */
    @Override
    public final void onClick(View arg0) {
        Logger.debug(TAG, "onClick() mIndexOfCategory: " + categoryIndex);
        clipArtAdapter.setCheckAll(!clipArtAdapter.isAllChecked());
    }

    /**
     * Re-runs onPrepareOptionsMenu so the menu matches the current mode after rotation; menu must
     * already be set.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        Logger.debug(TAG, "onConfigurationChanged()");
        updateLayoutForOrientation(newConfig.orientation);
        onPrepareOptionsMenu(menu);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        // Single-item delete from the long-press menu, confirmed through a dialog whose listeners
        // act on this fragment.
        switch (item.getItemId()) {
            case R.id.context_delete:

                AlertDialog.Builder builder =
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.app_name)
                        .setMessage(R.string.string_pop_delete)
                        .setPositiveButton(R.string.ok, new DeleteConfirmListener2(this))
                        .setNegativeButton(R.string.string_cancel, new NoOpClickListener(this));

                builder.create().show();
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate()");

        activity = getActivity();
        activity.setTheme(R.style.CustomTheme);

        // Registers for storage load callbacks only if setClipArtManager was called before the
        // fragment was created.
        if (clipArtManager != null) {
            clipArtManager.addListener(this);
        }
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        Logger.debug(TAG, "onCreateContextMenu()");

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        // Each grid cell's tag holds its view holder, which gives the long-pressed clip art.
        selectedClipArt = ((ClipArtViewHolder)info.targetView.getTag()).clipArt;
        // Downloaded clip art can only be deleted here, so the shared menu loses its edit item.
        getActivity().getMenuInflater().inflate(R.menu.context_menu, menu);
        menu.removeItem(R.id.context_edit);
    }

    /**
     * Menus are built in onPrepareOptionsMenu instead, so nothing is inflated here.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        Logger.debug(TAG, "onCreateOptionsMenu()");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView()");

        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.fragment_received_clipartlist, null);
        gridView = (GridView)rootView.findViewById(R.id.clipart_gridview);

        // onDestroyView removes the listener, so it is registered again for each new view.
        if (clipArtManager != null) {
            clipArtManager.removeListener(this);
            clipArtManager.addListener(this);
        }

        // Without arguments, the first server category is shown and the title is null.
        categoryIndex = (getArguments() != null) ? getArguments().getInt("index") : 0;
        categoryName = (getArguments() != null) ? getArguments().getString("categoryname") : null;

        // showCategory then overwrites categoryIndex with the category's position in the clip-art
        // copy.
        showCategory((ClipArtItem) clipArtManager.getServerClipArts().get(categoryIndex),
            false);
        updateLayoutForOrientation(getResources().getConfiguration().orientation);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        Logger.debug(TAG, "onDestroyView()");
        selectable = false;
        // The adapter is null when the last showCategory found no clip arts, as after deleting
        // them all.
        if (clipArtAdapter != null) {
            clipArtAdapter.resetAllChecked();
        }

        if (pendingClipArts != null) {
            pendingClipArts.clear();
            pendingClipArts = null;
        }

        // Pairs with the registration in onCreateView.
        if (clipArtManager != null) {
            clipArtManager.removeListener(this);
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View arg1, int position, long id) {
        Logger.debug(TAG, "onItemClick() " + selectable);

        // Outside delete mode, taps on grid items do nothing.
        if (selectable) {
            AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            audio.playSoundEffect(AudioManager.FX_KEY_CLICK);

            clipArtAdapter.toggleItem(position);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;

        Logger.debug(TAG, "onOptionsItemSelected() " + item.getItemId());

        // While the confirmation is open, every action is swallowed and reported as handled, so a
        // second tap cannot open another dialog.
        if (actionPending == true) {

            result = true;

        } else {

            switch (item.getItemId()) {

                case R.id.actionbar_menu_download:

                    if (((ReceivedCategoryActivity)getActivity()).isNetworkAvailable()) {
                        Intent i = new Intent(this.getActivity(), DownloadListActivity.class);
                        // The download list is opened with category id -1, the category's
                        // localized name and the download flag off.
                        i.putExtra("CategoryId", -1);
                        i.putExtra("CategoryName", category.localizedName);
                        i.putExtra("DownloadFlag", false);
                        startActivity(i);
                    } else {
                        Toast.makeText(getActivity(),
                            getString(R.string.popup_no_network_connection), Toast.LENGTH_SHORT)
                            .show();
                    }

                    break;

                case R.id.actionbar_menu_delete:

                    enterDeleteMode();

                    break;
                case R.id.actionbar_menu_delete_done:

                    // Set before the dialog opens; the OK and Cancel listeners clear it.
                    actionPending = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.app_name);
                    // The message follows the selection count: exactly 1 uses the singular string,
                    // and any other count uses the plural one.
                    if (getSelectedCount() == 1) {
                        builder.setMessage(R.string.string_pop_delete);
                    } else {
                        builder.setMessage(R.string.string_pop_delete_s);
                    }

                    builder.setPositiveButton(R.string.ok, new DeleteConfirmListener(this));
                    builder.setNegativeButton(R.string.string_cancel, new DeleteCancelListener(this));
                    // Dismissing the dialog without pressing a button goes to this cancel
                    // listener.
                    builder.setOnCancelListener(new ExitDeleteOnCancelListener(this));

                    builder.create();
                    builder.show();

                default:
                    break;
            }
            // super's result is returned for handled items too.
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause()");
        paused = true;
    }

    /**
     * Removes every action that either screen may have added, then inflates the delete menu in
     * selection mode or the normal menu otherwise. Delete-done is enabled only when at least one
     * item is selected; with 0 selected it stays disabled.
     */
    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        Logger.debug(TAG, "onPrepareOptionsMenu()");
        this.menu = menu;

        this.menu.removeItem(R.id.actionbar_menu_delete);
        this.menu.removeItem(R.id.actionbar_menu_download);
        this.menu.removeItem(R.id.actionbar_menu_delete_done);
        this.menu.removeItem(R.id.actionbar_menu_received_download);
        if (selectable) {
            getActivity().getMenuInflater().inflate(R.menu.actionbar_delete, this.menu);

            getActivity().getActionBar().setTitle("");

            if (getSelectedCount() > 0) {
                this.menu.findItem(R.id.actionbar_menu_delete_done).setEnabled(true);
            } else {
                this.menu.findItem(R.id.actionbar_menu_delete_done).setEnabled(false);
            }
        } else {
            getActivity().getMenuInflater().inflate(R.menu.actionbar_received_clipart, this.menu);

            getActivity().getActionBar().setTitle(categoryName);
        }

        refreshDeleteMenu();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume() " + wasResumed);

        // On a return from pause outside delete mode, the menu is rebuilt and the grid reloaded to
        // pick up clip arts changed meanwhile; in delete mode the current selection is kept.
        if (!selectable && paused && category != null) {
            onPrepareOptionsMenu(menu);
            showCategory(category, selectable);
        }
        paused = false;
        wasResumed = false;

        refreshDeleteMenu();
    }

    // Shows the delete action only while deletable clip arts remain; otherwise leaves this screen
    private void refreshDeleteMenu() {

        // Skipped in delete mode, because the delete action is then not in the menu. Deletable
        // means a level above 0: for example, items with levels 0 and 0 hide the action and pop
        // every back-stack entry, not just this screen.
        if (clipArts != null) {
            if (menu != null && menu.findItem(R.id.actionbar_menu_delete) != null) {

                boolean hasCategories = false;
                for (Iterator i = clipArts.iterator(); i.hasNext();) {
                    ClipArtLoader loader = (ClipArtLoader) i.next();
                    if (loader.getItem().level > 0) {
                        hasCategories = true;
                        break;
                    }
                }

                if (hasCategories) {
                    menu.findItem(R.id.actionbar_menu_delete).setVisible(true);
                } else {
                    menu.findItem(R.id.actionbar_menu_delete).setVisible(false);
                }
                if (!hasCategories) {
                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        }
    }
}
