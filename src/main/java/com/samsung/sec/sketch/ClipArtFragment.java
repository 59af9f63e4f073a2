/*
 * Shows one clip-art category, or a pseudo category of search results, in a grid, and returns a
 * tapped item to the calling activity as a PNG file Uri. setClipArt rebuilds the category list and
 * the item list from the shared ClipArtStorage and installs a fresh ClipArtAdapter; onCreateView,
 * onResume, exitDeleteMode and onLoaded all route through it. Delete mode swaps the action-bar
 * menu and tracks checked items in selectedClipArts, taken from the adapter. After confirmation,
 * the selection is handed to the storage, and onLoaded restores the normal menu and reloads the
 * grid. While a search keyword is set, categories holds a results entry at index 0, so the create
 * and edit paths shift category positions down by one.
 */
package com.samsung.sec.sketch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.sec.sketch.clipart.ClipArtItem;
import com.samsung.sec.sketch.clipart.ClipArtLoader;
import com.samsung.sec.sketch.clipart.ClipArtStorage;
import com.samsung.sec.sketch.clipart.ClipartLoadListener;
import com.samsung.sec.sketch.download.CategoryMainActivity;
import com.samsung.sec.sketch.download.DownloadListActivity;
import com.samsung.sec.sketch.util.AppFeatureLogger;
import com.samsung.sec.sketch.util.AppUtil;
import com.samsung.sec.sketch.util.Logger;
import com.samsung.sec.sketch.util.PermissionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The SelectionCallback methods (selectAll, getSelectedCount, getTotalCount) serve the
 * SelectionActionBar built in delete mode, which is handed this fragment; onLoaded is the storage
 * listener callback registered in onCreateView.
 */
public final class ClipArtFragment extends Fragment implements android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener, com.samsung.sec.sketch.clipart.ClipartLoadListener, com.samsung.sec.sketch.SelectionCallback
{

    /**
     * Views and lists start null and are filled in by onCreateView before the grid is shown.
     */
    public ClipArtFragment()
    {
        clipArtManager = null;
        currentCategory = null;
        selectedClipArt = null;
        adapter = null;
        gridView = null;
        progressDialog = null;
        categories = null;
        clipArts = null;
        selectedClipArts = null;
        listNeedsRefresh = false;
        clipArtCount = 0;
        indexOfCategory = 0;
        selectableCount = 0;
        deleteMode = false;
        refreshDbPending = false;
        deleteConfirmed = false;
        wasPaused = false;
        deleteInProgress = false;
        keyword = null;
        searchKeyword = null;
        optionsMenu = null;
        rootView = null;
    }

    /**
     * Lower-cases the whole string, then upper-cases its first character, e.g. "cATS" becomes
     * "Cats"; s must be non-null and non-empty, since substring(0, 1) throws on an empty string.
     */
    private static String capitalize(String s)
    {
        s = s.toLowerCase();
        return (new StringBuilder()).append(s.substring(0, 1).toUpperCase()).append(s.substring(1, s.length())).toString();
    }

    // Writes the picked clip art to a shared PNG file and returns its Uri to the calling activity.
    private void insertClipart(int i)
    {
        Logger.debug("IS-ClipArtFragment", (new StringBuilder("insertClipart() item position = ")).append(i).append(" delete mode = ").append(deleteMode).toString());
        FileOutputStream fileoutputstream = null;
        try
        {
            // Set before anything can fail, so that onItemClick ignores further taps while the
            // activity is finishing.
            clipArtPicked = true;
            Bitmap bitmap = ((ClipArtLoader)clipArts.get(i)).getLargeBitmap();
            // Makes sure the target folder under the public Pictures directory exists and holds a
            // .nomedia marker, so the media scanner skips the files in it.
            File directory = new File((new StringBuilder()).append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)).append("/").toString(), "IdeaSketch");
            if(!directory.isDirectory())
                directory.mkdirs();
            File nomediaFile = new File(directory, ".nomedia");
            try
            {
                // createNewFile returns false when the marker already exists, so repeated picks
                // leave it alone; an IOException here is only logged and the write goes on.
                nomediaFile.createNewFile();
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
            // Every pick writes to the same fixed file name, deleting the old file first, so only
            // the latest pick is kept on disk.
            File file = new File((new StringBuilder()).append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)).append("/").append("IdeaSketch").append("/").append("iv").append(".png").toString());
            file.delete();
            file.createNewFile();
            fileoutputstream = new FileOutputStream(file);
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, fileoutputstream);
            fileoutputstream.flush();
            // The finally block closes the stream again; a second close on a FileOutputStream does
            // nothing.
            fileoutputstream.close();
            outputUri = Uri.fromFile(file);
        }
        catch(Exception exception)
        {
            // Any failure, including a null bitmap or a storage error, cancels the calling
            // activity and skips the success path below.
            exception.printStackTrace();
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
            return;
        }
        finally
        {
            // Runs on both paths, so the stream is closed even when compress or flush threw.
            if(fileoutputstream != null)
                try
                {
                    fileoutputstream.close();
                }
                catch(IOException ioexception)
                {
                    ioexception.printStackTrace();
                }
        }
        // This runs only when the write succeeded; the activity finishes with result -1
        // (RESULT_OK).
        AppFeatureLogger.logFeatureUsage(getActivity(), "IS04");
        Intent intent = new Intent();
        intent.setData(outputUri);
        getActivity().setResult(-1, intent);
        getActivity().finish();
    }

    /**
     * Loads the items of clipartitem into the grid and returns whether any are shown; flag is the
     * delete-mode flag passed to the new adapter. A category whose lower-cased name contains the
     * lower-cased results prefix is the search-results entry and reads the storage's search
     * results; any other reads loadClipArts by its sortOrder. On an empty list the adapter is
     * removed and false is returned before delete mode, the selectable count or the listeners are
     * touched.
     */
    private boolean setClipArt(ClipArtItem clipartitem, boolean flag)
    {
        Logger.debug("IS-ClipArtFragment", (new StringBuilder("setClipArt() keyword: ")).append(clipartitem.name).append(",").append(flag).toString());
        currentCategory = clipartitem;
        keyword = clipartitem.name.toLowerCase();
        adapter = null;
        // When a search is active, the results entry is put at index 0, which is why category
        // positions elsewhere shift by one.
        categories = clipArtManager.getClipArtsCopy();
        if(searchKeyword != null)
        {
            // Pseudo category holding the search results, shown first
            ClipArtItem resultsItem = new ClipArtItem();
            resultsItem.name = (new StringBuilder(String.valueOf(getString(R.string.string_results)))).append(" (").append(capitalize(searchKeyword)).append(")").toString();
            resultsItem.sortOrder = -1;
            resultsItem.id = -1;
            resultsItem.localizedName = resultsItem.name;
            categories.add(0, resultsItem);
        }
        // Matches on the "Results (" prefix rather than the whole name, e.g. a keyword "results
        // (cats)" contains "results (" and takes this branch.
        if(keyword.contains((new StringBuilder(String.valueOf(getString(R.string.string_results)))).append(" (").toString().toLowerCase()))
        {
            Logger.debug("IS-ClipArtFragment", "setClipArt() results");
            // The results entry sits at index 0, where it was inserted above.
            indexOfCategory = 0;
            // The ArrayList constructor copies the elements, so clearing clipArts later in
            // releaseResources or onDestroyView leaves the storage's own list untouched.
            clipArts = new ArrayList(clipArtManager.getSearchResults());
            clipArtCount = clipArts.size();
            if(clipArtCount == 0)
            {
                gridView.setAdapter(null);
                emptyView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                return false;
            }
            emptyView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else
        {
            Logger.debug("IS-ClipArtFragment", "setClipArt() categories");
            Logger.debug("IS-ClipArtFragment", (new StringBuilder("setClipArt() category.id ")).append(currentCategory.sortOrder).toString());
            // The category's sortOrder, not its id, selects which items loadClipArts returns.
            clipArts = new ArrayList(clipArtManager.loadClipArts(currentCategory.sortOrder, false));
            if(clipArts.size() == 0)
            {
                emptyView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            } else
            {
                emptyView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            }
            // indexOf relies on ClipArtItem.equals; when it finds nothing, e.g. because
            // currentCategory came from the server list in onCreateView, the loop below matches on
            // sortOrder instead. If nothing matches either, indexOfCategory ends at
            // categories.size(), one past the last entry.
            indexOfCategory = categories.indexOf(currentCategory);
            if(indexOfCategory == -1)
            {
                indexOfCategory = 0;
                Iterator iterator = categories.iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    ClipArtItem item = (ClipArtItem)iterator.next();
                    if(item.sortOrder == currentCategory.sortOrder)
                        break;
                    indexOfCategory = 1 + indexOfCategory;
                } while(true);
            }
            // An empty list in this branch keeps the empty view shown above and returns false
            // before the adapter is rebuilt.
            clipArtCount = clipArts.size();
            if(clipArtCount == 0)
            {
                gridView.setAdapter(null);
                return false;
            }
        }
        // Callers end delete mode by passing false; the delete action passes true to keep it.
        if(!flag)
            deleteMode = false;
        // Only items with level above 0 count as selectable, and updateDeleteMenuItem uses the
        // same test. For example, levels 0, 2 and 1 give a count of 2, which getTotalCount
        // reports.
        selectableCount = 0;
        for(Iterator clipArtIterator = clipArts.iterator(); clipArtIterator.hasNext();)
        {
            ClipArtLoader clipartloader = (ClipArtLoader)clipArtIterator.next();
            if(clipartloader.getItem().level > 0)
                selectableCount = 1 + selectableCount;
        }

        // A new adapter is built on every call, so the delete action fetches selectedClipArts from
        // it only after this method returns.
        adapter = new ClipArtAdapter(getActivity(), flag, clipArtManager, clipArts, deleteModeHelper, optionsMenu);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // The context menu for long-pressed items is built in onCreateContextMenu.
        registerForContextMenu(gridView);
        return true;
    }

    /**
     * Does nothing until delete mode has been entered once, because deleteModeHelper is only
     * created by the delete action; after that it hides the selection bar and reapplies the grid
     * metrics.
     */
    private void applyTheme()
    {
        if(deleteModeHelper != null)
        {
            activity.setTheme(R.style.CustomTheme);
            deleteModeHelper.setSelectionBarVisible(false);
            int orientation = getResources().getConfiguration().orientation;
            updateGridLayout();
        }
    }

    /**
     * Hides the host's tabs and re-reads padding, column width and spacing from dimension
     * resources, so the values for the current configuration apply after a rotation. The host must
     * be an IdeaSketchActivity (the cast throws otherwise), and gridView must be non-null.
     */
    private void updateGridLayout()
    {
        ((IdeaSketchActivity)getActivity()).hideTabs();
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)gridView.getLayoutParams();
        Resources resources = getResources();
        int i = resources.getDimensionPixelSize(R.dimen.clipart_grid_start_padding);
        int j = resources.getDimensionPixelSize(R.dimen.clipart_grid_end_padding);
        int k = resources.getDimensionPixelSize(R.dimen.clipart_grid_top_padding);
        gridView.setPaddingRelative(i, k, j, k);
        gridView.setColumnWidth(resources.getDimensionPixelSize(R.dimen.clipart_item_size));
        gridView.setHorizontalSpacing(resources.getDimensionPixelSize(R.dimen.clipart_grid_horizontal_spacing));
        gridView.setVerticalSpacing(resources.getDimensionPixelSize(R.dimen.clipart_grid_vertical_spacing));
        // The same params object is set back, which also requests a new layout.
        gridView.setLayoutParams(layoutparams);
    }

    /**
     * Shows the delete action only if at least one item in the current list has level above 0, the
     * same test setClipArt uses for selectableCount. It returns early while the list or the menu
     * is null, or when the menu has no delete action.
     */
    private void updateDeleteMenuItem()
    {
        if(clipArts == null || optionsMenu == null)
            return;
        if(optionsMenu.findItem(R.id.actionbar_menu_delete) == null)
            return;
        boolean flag = false;
        Iterator iterator = clipArts.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            if(((ClipArtLoader)iterator.next()).getItem().level <= 0)
                continue;
            flag = true;
            break;
        } while(true);
        if(flag)
            optionsMenu.findItem(R.id.actionbar_menu_delete).setVisible(true);
        else
            optionsMenu.findItem(R.id.actionbar_menu_delete).setVisible(false);
    }

    /**
     * Leaves delete mode: it puts the normal clip-art menu in place of the done action, restores
     * the title, reloads the grid with delete mode off and drops the selection. optionsMenu and
     * selectedClipArts must be non-null here, and setClipArt runs before the selection is cleared.
     */
    public final void exitDeleteMode()
    {
        deleteMode = false;
        applyTheme();
        // Only the done item is removed before inflating; the inflate adds the clip-art menu items
        // to what is left.
        optionsMenu.removeItem(R.id.actionbar_menu_delete_done);
        MenuInflater menuinflater = getActivity().getMenuInflater();
        Menu menu = optionsMenu;
        menuinflater.inflate(R.menu.actionbar_clipart, menu);
        getActivity().getActionBar().setTitle(title);
        if(pendingClipArts != null)
        {
            pendingClipArts.clear();
            pendingClipArts = null;
        }
        listNeedsRefresh = false;
        // Passing false also turns delete mode off inside setClipArt.
        setClipArt(currentCategory, false);
        selectedClipArts.clear();
        selectedClipArts = null;
    }

    public final void setClipArtManager(ClipArtStorage clipartstorage)
    {
        clipArtManager = clipartstorage;
    }

    /**
     * Passes the select-all state straight to the current adapter, which must already exist.
     */
    @Override
    public final void selectAll(boolean flag)
    {
        adapter.setCheckAll(flag);
    }

    /**
     * Removes the grid's adapter and empties the lists. Setting helpShown lets the help toast
     * appear again on the next onCreateView that has no saved state.
     */
    public final void releaseResources()
    {
        deleteMode = false;
        helpShown = true;
        if(gridView != null)
        {
            gridView.setAdapter(null);
            gridView = null;
        }
        if(categories != null)
        {
            categories.clear();
            categories = null;
        }
        if(clipArts != null)
        {
            clipArts.clear();
            clipArts = null;
        }
        if(selectedClipArts != null)
        {
            selectedClipArts.clear();
            selectedClipArts = null;
        }
    }

    /**
     * True from the moment the done action opens its confirm dialog until a dialog handler clears
     * it; while it is true, onOptionsItemSelected ignores every menu item.
     */
    public final boolean isDeleting()
    {
        return deleteInProgress;
    }

    /**
     * With a selection, it shows a progress dialog and hands the selected items to the storage to
     * delete; with none, it only makes the check boxes visible. The dialog stays up until onLoaded
     * dismisses it, which happens only while refreshDbPending is set, and the confirm listener
     * sets that flag before calling here.
     */
    public final synchronized void deleteSelectedClipArts()
    {
        Logger.debug("IS-ClipArtFragment", (new StringBuilder()).append("deleteSelectedClipArts").toString());
        adapter.setCheckBoxVisible(true);
        boolean flag;
        if(selectedClipArts.size() > 0)
            flag = true;
        else
            flag = false;
        if(flag)
        {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.string_dialog_deleting));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            clipArtManager.deleteClipArts(selectedClipArts);
            if(pendingClipArts != null)
            {
                pendingClipArts.clear();
                pendingClipArts = null;
            }
            listNeedsRefresh = false;
            // During a search the results may still hold deleted items, so the next onLoaded or
            // onResume re-filters them.
            if(searchKeyword != null)
                needsReload = true;
            // Clears the adapter's static image cache before the grid redraws.
            ClipArtAdapter.releaseImageCache();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Callers must use this only in delete mode, while selectedClipArts is set.
     */
    @Override
    public final int getSelectedCount()
    {
        return selectedClipArts.size();
    }

    /**
     * Reports the selectable count from the last setClipArt, not the full grid size.
     */
    @Override
    public final int getTotalCount()
    {
        return selectableCount;
    }

    /**
     * A click toggles select-all: when every item is checked, all are cleared; otherwise all are
     * checked. Exceptions are only logged.
     */
    @Override
    public final void onClick(View view)
    {
        Logger.debug("IS-ClipArtFragment", (new StringBuilder("onClick() mIndexOfCategory: ")).append(indexOfCategory).toString());
        try
        {
            if(adapter != null)
                adapter.setCheckAll(!adapter.isAllChecked());
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Reapplies the size resources for the new configuration, sets the same adapter again so the
     * grid rebuilds its item views, updates the thumbnail size and rebuilds the menu.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration)
    {
        Logger.debug("IS-ClipArtFragment", "onConfigurationChanged()");
        int i = configuration.orientation;
        updateGridLayout();
        gridView.setAdapter(adapter);
        if(adapter != null)
            adapter.setThumbnailSize(getResources().getDimensionPixelSize(R.dimen.clipart_item_size));
        onPrepareOptionsMenu(optionsMenu);
        super.onConfigurationChanged(configuration);
    }

    /**
     * Edit opens the create screen with the long-pressed item's bitmap, id and level plus a
     * category position k. Delete only asks for confirmation, and ResetClickListener handles the
     * OK button.
     */
    @Override
    public final boolean onContextItemSelected(MenuItem menuitem)
    {
        switch(menuitem.getItemId())
        {
        case R.id.context_edit:
        {
            // k is a category position that leaves out the results entry. Without a search it
            // equals indexOfCategory; during a search, a real category at indexOfCategory 3 gives
            // k = 2.
            int j = selectedClipArt.getItem().subCategoryId;
            int k = 0;
            if(searchKeyword != null)
            {
                if(indexOfCategory == 0)
                {
                    // With the results entry open, the item's own category is found instead. k
                    // starts at -1 so the results entry at index 0 is not counted: a subCategoryId
                    // matching categories[3] stops with k = 2, and no match leaves k at
                    // categories.size() - 1.
                    Iterator iterator = categories.iterator();
                    k = -1;
                    do
                    {
                        if(!iterator.hasNext())
                            break;
                        ClipArtItem clipartitem = (ClipArtItem)iterator.next();
                        if(clipartitem.sortOrder == j)
                            break;
                        k++;
                    } while(true);
                } else
                {
                    k = indexOfCategory - 1;
                }
            } else
            {
                k = indexOfCategory;
            }
            ((IdeaSketchActivity)getActivity()).showCreateFragment(selectedClipArt.getLargeBitmap(), selectedClipArt.getItem().id, selectedClipArt.getItem().level, k);
            return false;
        }

        case R.id.context_delete:
        {
            AlertDialog.Builder builder = (new AlertDialog.Builder(getActivity())).setTitle(R.string.app_name).setMessage(R.string.string_pop_delete);
            builder.setPositiveButton(R.string.ok, new ResetClickListener(this));
            builder.setNegativeButton(R.string.string_cancel, new NoOpClickListener2(this));
            builder.create().show();
            break;
        }
        }
        return super.onContextItemSelected(menuitem);
    }

    /**
     * activity is kept here for the theme calls and for the SelectionActionBar built in delete
     * mode.
     */
    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Logger.debug("IS-ClipArtFragment", "onCreate()");
        activity = getActivity();
        activity.setTheme(R.style.CustomTheme);
    }

    /**
     * Remembers the long-pressed item in selectedClipArt for onContextItemSelected. In delete mode
     * no menu is inflated; otherwise the holder's visible flag picks either the full context menu
     * or the edit-only one.
     */
    @Override
    public final void onCreateContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo)
    {
        Logger.debug("IS-ClipArtFragment", "onCreateContextMenu()");
        MenuInflater menuinflater = getActivity().getMenuInflater();
        ClipArtViewHolder clipartviewholder = (ClipArtViewHolder)((AdapterView.AdapterContextMenuInfo)contextmenuinfo).targetView.getTag();
        selectedClipArt = clipartviewholder.clipArt;
        if(!deleteMode)
            if(clipartviewholder.visible)
                menuinflater.inflate(R.menu.context_menu, contextmenu);
            else
                menuinflater.inflate(R.menu.context_menu_edit, contextmenu);
    }

    /**
     * The menu is built in onPrepareOptionsMenu instead, which also keeps a reference to it.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater)
    {
        Logger.debug("IS-ClipArtFragment", "onCreateOptionsMenu()");
    }

    /**
     * Binds the storage, falling back to its shared instance, and the views. It reads the "result"
     * search keyword and the "index" category position from the arguments, then fills the grid. An
     * index of -1 together with a keyword shows the search results under a results entry;
     * otherwise, when the storage has a server list, the category at that index is loaded.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        Logger.debug("IS-ClipArtFragment", "onCreateView()");
        setHasOptionsMenu(true);
        rootView = layoutinflater.inflate(R.layout.fragment_clipart, null);
        Logger.debug("IS-ClipArtFragment", "initialize()");
        if(clipArtManager == null)
            clipArtManager = ClipArtStorage.getInstance(getActivity());
        // Registers for storage callbacks; onDestroyView removes the listener again.
        clipArtManager.addListener(this);
        gridView = (GridView)rootView.findViewById(R.id.clipart_gridview);
        emptyView = (TextView)rootView.findViewById(R.id.no_items);
        Bundle arguments;
        String s;
        int i;
        if(getArguments() != null)
            arguments = getArguments();
        else
            arguments = null;
        if(arguments != null)
            s = arguments.getString("result");
        else
            s = null;
        searchKeyword = s;
        clipArtPicked = false;
        i = 0;
        if(getArguments() != null)
            i = getArguments().getInt("index");
        indexOfCategory = i;
        // The help toast shows only when there is no saved state, and at most once until
        // releaseResources sets helpShown again.
        if(bundle == null)
        {
            if(helpShown)
            {
                helpShown = false;
                Toast toast = Toast.makeText(getActivity(), getString(R.string.string_clipart_list_help_text), 0);
                int j = getResources().getInteger(R.integer.clipartToastOffset);
                // A zero offset leaves the toast in its default place; any other value sets its
                // gravity and uses the value as the vertical offset.
                if(j != 0)
                    toast.setGravity(80, 0, j);
                toast.show();
            }
        }
        Logger.debug("IS-ClipArtFragment", (new StringBuilder("onCreateView() ")).append(clipArtManager.getServerClipArts()).append(",").append(indexOfCategory).toString());
        if(indexOfCategory == -1 && searchKeyword != null)
        {
            String resultKeyword = searchKeyword;
            Logger.debug("IS-ClipArtFragment", (new StringBuilder("setResultClipArts() keyword: ")).append(resultKeyword).toString());
            // The keyword is kept lower-cased, and the title is built from it: "CATS" gives
            // searchKeyword "cats" and title "Cats".
            searchKeyword = resultKeyword.toLowerCase();
            categories = clipArtManager.getClipArtsCopy();
            ClipArtItem clipartitem = new ClipArtItem();
            clipartitem.name = (new StringBuilder(String.valueOf(getString(R.string.string_results)))).append(" (").append(capitalize(resultKeyword)).append(")").toString();
            clipartitem.sortOrder = -1;
            clipartitem.id = -1;
            clipartitem.localizedName = clipartitem.name;
            categories.add(0, clipartitem);
            keyword = (new StringBuilder(String.valueOf(getString(R.string.string_results)))).append(" (").append(capitalize(resultKeyword)).append(")").toString();
            indexOfCategory = 0;
            clipArts = new ArrayList(clipArtManager.getSearchResults());
            clipArtCount = clipArtManager.getSearchResults().size();
            // With no results, the adapter and currentCategory stay unset, so onResume skips its
            // reload.
            if(clipArtCount != 0)
            {
                adapter = null;
                adapter = new ClipArtAdapter(getActivity(), false, clipArtManager, clipArts, deleteModeHelper, optionsMenu);
                gridView.setAdapter(adapter);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(this);
                registerForContextMenu(gridView);
                currentCategory = clipartitem;
            }
            title = capitalize(searchKeyword);
        } else
        if(clipArtManager.getServerClipArts() != null)
        {
            // Here indexOfCategory indexes the server list; setClipArt then recomputes it against
            // categories.
            ClipArtItem category = (ClipArtItem)clipArtManager.getServerClipArts().get(indexOfCategory);
            setClipArt(category, false);
            title = capitalize(category.localizedName);
        }
        int orientation = getResources().getConfiguration().orientation;
        updateGridLayout();
        return rootView;
    }

    /**
     * Clears the lists, detaches the grid's listeners and adapter, and removes this fragment as a
     * storage listener, pairing with addListener in onCreateView.
     */
    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        Logger.debug("IS-ClipArtFragment", "onDestroyView()");
        if(adapter != null)
            adapter = null;
        deleteMode = false;
        if(selectedClipArts != null)
        {
            selectedClipArts.clear();
            selectedClipArts = null;
        }
        if(clipArts != null)
        {
            clipArts.clear();
            clipArts = null;
        }
        if(categories != null)
        {
            categories.clear();
            categories = null;
        }
        if(pendingClipArts != null)
        {
            pendingClipArts.clear();
            pendingClipArts = null;
        }
        if(gridView != null)
        {
            gridView.setOnItemClickListener(null);
            gridView.setOnScrollListener(null);
            gridView.setOnTouchListener(null);
            gridView.setRecyclerListener(null);
            gridView.setAnimation(null);
            gridView.destroyDrawingCache();
            gridView.setAdapter(null);
            gridView = null;
        }
        if(clipArtManager != null)
            clipArtManager.removeListener(this);
    }

    /**
     * Acts only when refreshDbPending was set by a confirmed delete; other calls return at once.
     * It restores the normal menu and title, leaves delete mode, re-filters stale search results,
     * dismisses the progress dialog, drops the selection, reloads the grid and rechecks the delete
     * action.
     */
    @Override
    public final void onLoaded()
    {
        Logger.debug("IS-ClipArtFragment", (new StringBuilder("onFinishDBRefresh ")).append(refreshDbPending).toString());
        if(refreshDbPending)
        {
            if(optionsMenu != null)
            {
                // After a confirmed delete only the done item is removed; otherwise the normal
                // actions are removed first so the inflate below doesn't add them twice.
                if(deleteConfirmed)
                {
                    optionsMenu.removeItem(R.id.actionbar_menu_delete_done);
                } else
                {
                    optionsMenu.removeItem(R.id.actionbar_menu_search);
                    optionsMenu.removeItem(R.id.actionbar_menu_download);
                    optionsMenu.removeItem(R.id.actionbar_menu_create);
                    optionsMenu.removeItem(R.id.actionbar_menu_delete);
                }
                MenuInflater menuinflater = getActivity().getMenuInflater();
                Menu menu = optionsMenu;
                menuinflater.inflate(R.menu.actionbar_clipart, menu);
                getActivity().getActionBar().setTitle(title);
            }
            refreshDbPending = false;
            deleteConfirmed = false;
            deleteMode = false;
            applyTheme();
            if(needsReload && searchKeyword != null)
            {
                clipArtManager.filterClipArts(searchKeyword);
                needsReload = false;
            }
            if(progressDialog != null)
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // selectedClipArts must be non-null here; it is set when delete mode is entered.
            selectedClipArts.clear();
            selectedClipArts = null;
            setClipArt(currentCategory, false);
            updateDeleteMenuItem();
            (new Handler()).postDelayed(new ApplyRunnable(this), 500L);
            return;
        } else
        {
            return;
        }
    }

    /**
     * In delete mode a tap flips the item's check box and its adapter selection. Outside delete
     * mode, the first tap inserts the item once write permission is held; without the permission,
     * the position is saved in pendingPosition for onRequestPermissionsResult. After a pick, taps
     * are ignored.
     */
    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Logger.debug("IS-ClipArtFragment", (new StringBuilder("onItemClick() ")).append(deleteMode).toString());
        if(deleteMode || clipArtPicked)
        {
            if(deleteMode)
            {
                ClipArtViewHolder clipartviewholder = (ClipArtViewHolder)view.getTag();
                clipartviewholder.checkBox.setChecked(!clipartviewholder.checkBox.isChecked());
                adapter.toggleItem(i);
                return;
            }
        } else
        if(!PermissionHelper.checkOrRequestFragmentPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
            pendingPosition = i;
        else
            insertClipart(i);
    }

    /**
     * While the delete confirm dialog is open, every item is consumed with no action. Otherwise
     * each case acts and then falls through to super, whose result is returned.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuitem)
    {
        Logger.debug("IS-ClipArtFragment", (new StringBuilder("onOptionsItemSelected() ")).append(menuitem.getItemId()).toString());
        boolean flag;
        if(deleteInProgress)
        {
            flag = true;
        } else
        {
            switch(menuitem.getItemId())
            {
            default:
                break;

            case R.id.actionbar_menu_download:
                if(((IdeaSketchActivity)getActivity()).isNetworkAvailable())
                {
                    if(searchKeyword != null)
                        needsReload = true;
                    // The first real category (index 0, or 1 when the results entry is in front)
                    // and the results entry open the category browser; any other category opens
                    // the download list for that category's name.
                    if(indexOfCategory == 0)
                    {
                        startActivity(new Intent(getActivity(), CategoryMainActivity.class));
                    } else
                    if(indexOfCategory == 1 && searchKeyword != null)
                    {
                        startActivity(new Intent(getActivity(), CategoryMainActivity.class));
                    } else
                    {
                        String s;
                        Intent intent;
                        // With localized names off, the category's en_GB name is looked up by
                        // sortOrder and sent instead.
                        if(!AppUtil.useLocalizedNames)
                            s = clipArtManager.getLocalizedName(currentCategory.sortOrder, "en_GB");
                        else
                            s = currentCategory.localizedName;
                        intent = new Intent(getActivity(), DownloadListActivity.class);
                        intent.putExtra("CategoryId", -1);
                        intent.putExtra("CategoryName", s);
                        intent.putExtra("DownloadFlag", false);
                        startActivity(intent);
                    }
                } else
                {
                    Toast.makeText(getActivity(), getString(R.string.popup_no_network_connection), 0).show();
                }
                break;

            // Enters delete mode. It swaps in the delete menu, creates the selection bar, rebuilds
            // the adapter with delete mode on, and takes its selection list as selectedClipArts,
            // cleared and unchecked. The done action starts disabled until onPrepareOptionsMenu
            // sees a selection.
            case R.id.actionbar_menu_delete:
                listNeedsRefresh = true;
                optionsMenu.removeItem(R.id.actionbar_menu_delete);
                optionsMenu.removeItem(R.id.actionbar_menu_create);
                optionsMenu.removeItem(R.id.actionbar_menu_search);
                optionsMenu.removeItem(R.id.actionbar_menu_download);
                optionsMenu.removeItem(R.id.actionbar_menu_delete_done);
                MenuInflater menuinflater = getActivity().getMenuInflater();
                Menu menu = optionsMenu;
                menuinflater.inflate(R.menu.actionbar_delete, menu);
                getActivity().getActionBar().setTitle("");
                deleteMode = true;
                deleteModeHelper = new SelectionActionBar(activity, this);
                setClipArt(currentCategory, true);
                // Must follow setClipArt, which replaced the adapter.
                selectedClipArts = adapter.getSelectedItems();
                selectedClipArts.clear();
                adapter.resetAllChecked();
                deleteModeHelper.enterSelectionMode();
                int orientation = getResources().getConfiguration().orientation;
                updateGridLayout();
                deleteInProgress = false;
                optionsMenu.findItem(R.id.actionbar_menu_delete_done).setEnabled(false);
                break;

            case R.id.actionbar_menu_create:
            {
                int i;
                // Same shift as the edit action: during a search the results entry at 0 is left
                // out, so index 3 gives 2 and the results entry itself gives 0.
                if(searchKeyword != null)
                {
                    if(indexOfCategory == 0)
                        i = 0;
                    else
                        i = indexOfCategory - 1;
                } else
                {
                    i = indexOfCategory;
                }
                ((IdeaSketchActivity)getActivity()).showCreateFragment(null, 0, 0, i);
                break;
            }

            case R.id.actionbar_menu_delete_done:
            {
                // Blocks the other menu actions until a dialog handler clears the flag.
                deleteInProgress = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(title);
                // The message follows the count: exactly one item uses the singular string.
                if(selectedClipArts.size() == 1)
                    builder.setMessage(R.string.string_pop_delete);
                else
                    builder.setMessage(R.string.string_pop_delete_s);
                // OK marks the delete as confirmed and deletes the selection; Cancel only clears
                // deleteInProgress.
                builder.setPositiveButton(R.string.ok, new DeleteConfirmListener3(this));
                builder.setNegativeButton(R.string.string_cancel, new DeleteCancelListener2(this));
                builder.setOnCancelListener(new SketchCancelListener(this));
                builder.create();
                builder.show();
                break;
            }
            }
            flag = super.onOptionsItemSelected(menuitem);
        }
        return flag;
    }

    /**
     * Marks the pause so the next onResume refreshes.
     */
    @Override
    public final void onPause()
    {
        super.onPause();
        Logger.debug("IS-ClipArtFragment", "onPause()");
        wasPaused = true;
    }

    /**
     * Skipped while CreateFragment.isSaving is set. Otherwise it keeps the menu in optionsMenu,
     * removes every action and re-inflates either the delete menu, with done enabled only when
     * something is selected, or the clip-art menu with its title. Removing first stops repeated
     * calls, such as those from onResume and onConfigurationChanged, from stacking duplicate
     * items.
     */
    @Override
    public final void onPrepareOptionsMenu(Menu menu)
    {
        Logger.debug("IS-ClipArtFragment", "onPrepareOptionsMenu()");
        Logger.debug("IS-ClipArtFragment", (new StringBuilder("mMoveClipartState")).append(CreateFragment.isSaving).toString());
        if(CreateFragment.isSaving)
            return;
        if(menu != null)
        {
            optionsMenu = menu;
            optionsMenu.removeItem(R.id.actionbar_menu_create);
            optionsMenu.removeItem(R.id.actionbar_menu_delete);
            optionsMenu.removeItem(R.id.actionbar_menu_search);
            optionsMenu.removeItem(R.id.actionbar_menu_download);
            optionsMenu.removeItem(R.id.actionbar_menu_delete_done);
            if(deleteMode)
            {
                MenuInflater menuinflater = getActivity().getMenuInflater();
                Menu deleteMenu = optionsMenu;
                menuinflater.inflate(R.menu.actionbar_delete, deleteMenu);
                getActivity().getActionBar().setTitle("");
                // selectedClipArts is non-null in delete mode because it is set when that mode is
                // entered.
                if(selectedClipArts.size() > 0)
                    optionsMenu.findItem(R.id.actionbar_menu_delete_done).setEnabled(true);
                else
                    optionsMenu.findItem(R.id.actionbar_menu_delete_done).setEnabled(false);
            } else
            {
                MenuInflater clipartInflater = getActivity().getMenuInflater();
                Menu clipartMenu = optionsMenu;
                clipartInflater.inflate(R.menu.actionbar_clipart, clipartMenu);
                getActivity().getActionBar().setTitle(title);
            }
            updateDeleteMenuItem();
        }
    }

    /**
     * Only request code 1 is handled: on a grant, the position saved in pendingPosition is
     * inserted. On a denial where the system will no longer show a rationale, a dialog explains
     * the denial.
     */
    @Override
    public final void onRequestPermissionsResult(int i, String as[], int ai[])
    {
        // An interrupted request delivers empty arrays
        if(as.length == 0 || ai.length == 0)
            return;
        Logger.debug("IS-ClipArtFragment", (new StringBuilder("onRequestPermissionsResult() : ")).append(i).append(", ").append(as[0]).append(", ").append(ai[0]).toString());
        if(ai[0] == PackageManager.PERMISSION_GRANTED)
        {
            switch(i)
            {
            default:
                break;

            case 1:
                insertClipart(pendingPosition);
                break;
            }
            return;
        }
        if(as.length > 0)
        {
            boolean flag = shouldShowRequestPermissionRationale(as[0]);
            if(!flag)
                PermissionHelper.showPermissionDeniedDialog(getActivity(), as[0]);
        }
    }

    /**
     * Refreshes only after a real pause, and only once a category is shown: it re-filters stale
     * search results, rebuilds the menu, and reloads the grid unless delete mode is on, so an
     * ongoing selection survives. needsReload is cleared even when no re-filter ran.
     */
    @Override
    public final void onResume()
    {
        super.onResume();
        Logger.debug("IS-ClipArtFragment", (new StringBuilder("onResume() ")).append(needsReload).toString());
        if(wasPaused && currentCategory != null)
        {
            if(needsReload && searchKeyword != null)
                clipArtManager.filterClipArts(searchKeyword);
            onPrepareOptionsMenu(optionsMenu);
            if(!deleteMode)
                setClipArt(currentCategory, deleteMode);
        }
        wasPaused = false;
        needsReload = false;
        updateDeleteMenuItem();
    }

    /**
     * Static, so it is shared by all instances: onCreateView clears it after showing the help
     * toast, and releaseResources sets it again.
     */
    private static boolean helpShown = true;
    /**
     * Static flag set when search results may be stale, after a delete or a trip to the download
     * screens during a search; onLoaded or onResume re-filters by searchKeyword.
     */
    private static boolean needsReload = false;
    /**
     * Action-bar title for normal mode; delete mode shows an empty title.
     */
    private String title;
    private Activity activity;
    private ClipArtStorage clipArtManager;
    /**
     * Category or results entry whose items the grid shows; it is reused to reload after deletes
     * and resumes.
     */
    private ClipArtItem currentCategory;
    /**
     * Item last long-pressed, set in onCreateContextMenu.
     */
    ClipArtLoader selectedClipArt;
    ClipArtAdapter adapter;
    private GridView gridView;
    private ProgressDialog progressDialog;
    /**
     * Storage categories, with the results entry at index 0 during a search.
     */
    private ArrayList categories;
    /**
     * Items now in the grid; the positions from onItemClick index into this list.
     */
    private ArrayList clipArts;
    /**
     * Non-null only while delete mode is on; it is the list returned by the adapter's
     * getSelectedItems.
     */
    ArrayList selectedClipArts;
    private boolean listNeedsRefresh;
    private int clipArtCount;
    /**
     * Position of currentCategory in categories; -1 from the arguments selects the search results.
     */
    private int indexOfCategory;
    private int selectableCount;
    public boolean deleteMode;
    /**
     * Set by the delete confirm listener; onLoaded acts only while it is true.
     */
    boolean refreshDbPending;
    boolean deleteConfirmed;
    private boolean wasPaused;
    boolean deleteInProgress;
    private String keyword;
    /**
     * Search text from the arguments, or null outside a search; while it is set, categories
     * carries the results entry.
     */
    private String searchKeyword;
    /**
     * Last menu seen by onPrepareOptionsMenu; it is null until the first call, which several
     * methods check.
     */
    private Menu optionsMenu;
    private View rootView;
    private boolean clipArtPicked;
    private Uri outputUri;
    /**
     * List position kept while the write-permission request is pending.
     */
    private int pendingPosition;
    /**
     * Created the first time delete mode is entered; while it is null, applyTheme does nothing.
     */
    private SelectionActionBar deleteModeHelper;
    private TextView emptyView;
    private ArrayList pendingClipArts;

}
