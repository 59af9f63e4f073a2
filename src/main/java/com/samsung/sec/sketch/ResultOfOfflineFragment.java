/*
 * Shows the clip arts matching an offline search in a grid, returns a tapped clip art to the
 * calling activity as a PNG file, and offers a delete mode with multiple selection. Results come
 * from a ClipArtStorage, and showKeywordResults copies its search results into a new
 * ClipArtAdapter whenever the grid must change. Delete mode starts from the delete action and ends
 * through exitDeleteMode, or through onLoaded, the storage listener callback, once a confirmed
 * deletion has set dbRefreshPending. The action bar is rebuilt from deleteMode in
 * onPrepareOptionsMenu, and pendingRefresh asks onResume or onLoaded to filter the storage by the
 * keyword again.
 */
package com.samsung.sec.sketch;

import android.app.Activity;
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
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.samsung.sec.sketch.clipart.ClipArtItem;
import com.samsung.sec.sketch.clipart.ClipArtLoader;
import com.samsung.sec.sketch.clipart.ClipArtStorage;
import com.samsung.sec.sketch.clipart.ClipartLoadListener;
import com.samsung.sec.sketch.download.CategoryMainActivity;
import com.samsung.sec.sketch.download.DownloadListActivity;
import com.samsung.sec.sketch.util.AppUtil;
import com.samsung.sec.sketch.util.Logger;
import com.samsung.sec.sketch.util.PermissionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class ResultOfOfflineFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, ClipartLoadListener,
		SelectionCallback {
	/**
	 * Static, so one flag is shared by every instance and outlives a single fragment; set when a
	 * download or deletion starts while a search keyword exists.
	 */
	private static boolean pendingRefresh = false;
	private Activity activity;
	private int clipArtCount;
	/**
	 * Results whose item level is above zero, recomputed by showKeywordResults and reported by
	 * getTotalCount.
	 */
	private int nonEmptyCount;
	ClipArtAdapter adapter;
	private ClipArtStorage clipArtManager;
	private SelectionActionBar contextualHelper;
	/**
	 * Loader behind the cell that opened the context menu, set in onCreateContextMenu and read by
	 * the edit item.
	 */
	ClipArtLoader selectedItem;
	private ClipArtItem currentKeyword;
	private GridView gridView;
	private LinearLayout emptyView;
	/**
	 * Copy of the storage's clip-art list; with a keyword, a made-up entry named after it, with id
	 * and sortOrder -1, sits at index 0.
	 */
	private ArrayList keywordResults;
	private ArrayList clipArts;
	private ProgressDialog progressDialog;
	/**
	 * Selection list taken from the adapter when delete mode begins; exitDeleteMode and onLoaded
	 * clear it and set it to null, so it is read only in delete mode.
	 */
	ArrayList selectedClipArts;
	private ArrayList savedItems;
	private boolean deletePending;
	/**
	 * Grid position kept while the storage permission request is pending; inserted when request
	 * code 1 is granted.
	 */
	private int pendingPosition;
	public boolean deleteMode;
	/**
	 * Set by the delete-done confirmation: onLoaded acts only while dbRefreshPending is true, and
	 * fromDeleteDone picks which menu items it removes.
	 */
	boolean dbRefreshPending;
	boolean fromDeleteDone;
	private boolean initialized;
	private boolean wasPaused;
	/**
	 * True until the first onCreateView with a keyword reads the index argument; later view
	 * creations decrement categoryIndex instead.
	 */
	private boolean firstCreate;
	/**
	 * While true, onOptionsItemSelected swallows every item; set when the delete-done dialog opens
	 * and cleared by DeleteDoneConfirmListener.
	 */
	boolean optionsBusy;
	/**
	 * With a keyword, -1 makes onCreateView build the keyword results and reset it to 0. Example:
	 * argument -1 gives -1, results built, then 0; a later onCreateView turns 0 back into -1, so
	 * the grid is rebuilt.
	 */
	private int categoryIndex;
	private int itemCount;
	private String searchKeyword;
	private Menu optionsMenu;
	private View rootView;
	/**
	 * Lower-cases the string, then upper-cases its first character: "sKETCH" becomes "Sketch". The
	 * input must be non-empty, since substring(0, 1) throws on an empty string.
	 */
	private static String capitalize(String strngs) {
		strngs = strngs.toLowerCase();
		return strngs.substring(0, 1).toUpperCase() + strngs.substring(1, strngs.length());
	}

	/**
	 * Writes the large bitmap of the result at this grid position as Pictures/IdeaSketch/iv.png,
	 * returns the file's Uri as RESULT_OK data and finishes the activity. Callers check
	 * write-storage permission first. On any exception the trace is printed and no result is set.
	 */
	private void insertClipArt(int index) {
		Logger.debug("IS-ResultOfOfflineFragment",
				(new StringBuilder()).append("insertClipart() item position = ")
						.append(index).append(" delete mode = ")
						.append(deleteMode).toString());
		FileOutputStream fileout = null;
		try {
			Bitmap bitmap = ((ClipArtLoader) clipArts.get(index))
					.getLargeBitmap();
			File file1 = new File((new StringBuilder())
					.append(Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES))
					.append("/").toString(), "IdeaSketch");
			if (!file1.isDirectory())
				file1.mkdirs();
			// A .nomedia file keeps the media scanner from listing this folder's images; if
			// creating it fails, only the trace is printed and the write goes on.
			try {
				(new File(file1, ".nomedia")).createNewFile();
			} catch (IOException ioexception) {
				ioexception.printStackTrace();
			}
			String filename = (new StringBuilder())
					.append(Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES))
					.append("/IdeaSketch/iv.png").toString();
			File file2 = new File(filename);
			// The old file is removed first so each pick overwrites the single iv.png.
			file2.delete();
			file2.createNewFile();
			fileout = new FileOutputStream(file2);
			bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100,
					fileout);
			fileout.flush();
			fileout.close();
			// Nulling the stream keeps the finally block from closing it a second time.
			fileout = null;
			outputUri = Uri.fromFile(file2);
		} catch (Exception exception) {
			exception.printStackTrace();
			// Returning here skips setResult and finish, so the user stays on this screen.
			return;
		} finally {
			if (fileout != null)
				try {
					fileout.close();
				} catch (IOException ioexception2) {
					ioexception2.printStackTrace();
				}
		}
		// The result is set only once the image has been written.
		Intent intent = new Intent();
		intent.setData(outputUri);
		// -1 is Activity.RESULT_OK.
		getActivity().setResult(-1, intent);
		getActivity().finish();
	}

	/**
	 * Uri of the last written iv.png, set only by insertClipArt.
	 */
	private Uri outputUri;

	/**
	 * Reloads the grid from the storage's current search results and returns true when at least
	 * one exists. dragMode goes to the new adapter; when false it also turns delete mode off, so
	 * only the delete action passes true. categoryIndex is reset to 0.
	 */
	private boolean showKeywordResults(ClipArtItem clipArtItem, boolean dragMode) {
		Logger.debug("IS-ResultOfOfflineFragment",
				(new StringBuilder())
						.append("setClipArt() keyword: " + clipArtItem.name + ","
								+ dragMode)
						.toString());
		currentKeyword = clipArtItem;
		// Dropped first, so with no results the adapter stays null and the empty view shows.
		adapter = null;
		keywordResults = clipArtManager.getClipArtsCopy();
		if (searchKeyword != null) {
			ClipArtItem clipartitem = new ClipArtItem();
			clipartitem.name = capitalize(searchKeyword);
			clipartitem.sortOrder = -1;
			clipartitem.id = -1;
			clipartitem.localizedName = clipartitem.name;
			keywordResults.add(0, clipartitem);
		}
		Logger.debug("IS-ResultOfOfflineFragment", "setClipArt() results");
		categoryIndex = 0;
		// A new list, so the adapter's list is separate from the storage's.
		clipArts = new ArrayList(clipArtManager.getSearchResults());
		clipArtCount = clipArts.size();
		boolean hasResults = false;
		if (clipArtCount == 0) {
			gridView.setAdapter(null);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			if (!dragMode) {
				deleteMode = false;
			}
			// Example: levels 0, 2, 1 give a count of 2.
			nonEmptyCount = 0;
			for (Iterator iterator = clipArts.iterator(); iterator.hasNext();) {
				ClipArtLoader clipartloader = (ClipArtLoader) iterator.next();
				if (clipartloader.getItem().level > 0)
					nonEmptyCount++;
			}

			emptyView.setVisibility(View.GONE);
			adapter = new ClipArtAdapter(getActivity(), dragMode,
					clipArtManager, clipArts, contextualHelper, optionsMenu);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);
			registerForContextMenu(gridView);
			hasResults  = true;
		}
		return hasResults;
	}

	/**
	 * Shows the activity's tabs and re-applies grid padding, column width and spacing from
	 * dimension resources, which can differ per configuration. Setting the unchanged layout params
	 * back requests a new layout pass.
	 */
	private void updateGridLayout() {
		((IdeaSketchActivity) getActivity()).showTabs();
		
		RelativeLayout.LayoutParams labelLayoutParams = (RelativeLayout.LayoutParams) gridView
				.getLayoutParams();
		Resources resources = getResources();
		int itemSize = resources
				.getDimensionPixelSize(R.dimen.resultoffline_item_size);
		int startPadding = resources
				.getDimensionPixelSize(R.dimen.resultoffline_grid_start_padding);
		int endPadding = resources
				.getDimensionPixelSize(R.dimen.resultoffline_grid_end_padding);
		int paddingTop = resources
				.getDimensionPixelSize(R.dimen.resultoffline_grid_top_padding);
		gridView.setPaddingRelative(startPadding, paddingTop, endPadding,
				paddingTop);
		gridView.setColumnWidth(resources
				.getDimensionPixelSize(R.dimen.resultoffline_item_size));
		gridView.setHorizontalSpacing(resources
				.getDimensionPixelSize(R.dimen.resultoffline_grid_horizontal_spacing));

		gridView.setVerticalSpacing(resources
				.getDimensionPixelSize(R.dimen.resultoffline_grid_vertical_spacing));
		gridView.setLayoutParams(labelLayoutParams);
	}

	/**
	 * Shows the delete action only when some result has an item level above zero, stopping at the
	 * first one: levels 0, 0, 3 make it visible, all zeros or no results hide it. Nothing happens
	 * if the menu is null or lacks the delete item, as in delete mode.
	 */
	private void updateDeleteMenuItem() {
		if (optionsMenu != null
				&& optionsMenu.findItem(R.id.actionbar_menu_delete) != null) {
			boolean flag = false;
			if (clipArts != null) {
				Iterator iterator = clipArts.iterator();
				do {
					boolean flag1 = iterator.hasNext();
					flag = false;
					if (flag1) {
						ClipArtLoader clipartloader = (ClipArtLoader) iterator
								.next();
						if (clipartloader.getItem().level <= 0)
							continue;
						flag = true;
						break;
					} else {
						break;
					}
				} while (true);
			}
			if (flag)
				optionsMenu.findItem(R.id.actionbar_menu_delete).setVisible(
						true);
			else
				optionsMenu.findItem(R.id.actionbar_menu_delete).setVisible(
						false);
		}
	}

	/**
	 * Resets the activity theme, hides the selection bar if one exists, and re-applies the grid
	 * layout.
	 */
	private void applyTheme() {
		activity.setTheme(R.style.CustomTheme);
		if (contextualHelper != null)
			contextualHelper.setSelectionBarVisible(false);
		int i = getResources().getConfiguration().orientation;
		updateGridLayout();
	}

	/**
	 * Leaves delete mode without deleting: swaps the done action for the results menu, restores
	 * the title and rebuilds a plain grid. It needs optionsMenu and selectedClipArts to be
	 * non-null, and nulls the selection at the end.
	 */
	public final void exitDeleteMode() {
		deleteMode = false;
		applyTheme();
		optionsMenu.removeItem(R.id.actionbar_menu_delete_done);
		getActivity().getMenuInflater().inflate(R.menu.actionbar_resultoffline,
				optionsMenu);
		getActivity().getActionBar().setTitle(R.string.string_results);
		if (savedItems != null) {
			savedItems.clear();
			savedItems = null;
		}
		deletePending = false;
		showKeywordResults(currentKeyword, false);
		selectedClipArts.clear();
		selectedClipArts = null;
	}

	public final void setClipArtManager(ClipArtStorage clipartstorage) {
		clipArtManager = clipartstorage;
	}

	@Override
	public final void selectAll(boolean checked) {
		adapter.setCheckAll(checked);
	}

	/**
	 * Deletes the selection through the storage while a progress dialog shows; an empty selection
	 * does nothing. The dialog is dismissed only in onLoaded, so dbRefreshPending must be set
	 * first, as DeleteDoneConfirmListener does.
	 */
	public final synchronized void deleteSelectedClipArts() {
		Logger.debug("IS-ResultOfOfflineFragment", "deleteSelectedClipArts");
		boolean hasSelection = selectedClipArts.size() > 0;
		if (hasSelection) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(
					getString(R.string.string_dialog_deleting));
			progressDialog.show();
			clipArtManager.deleteClipArts(selectedClipArts);

			if (searchKeyword != null) {
				// Asks for the keyword filter to run again once the storage reports back.
				pendingRefresh = true;
			}
			if (savedItems != null) {
				savedItems.clear();
				savedItems = null;
			}
			deletePending = false;
			ClipArtAdapter.releaseImageCache();
		}
	}

	/**
	 * Storage callback that finishes a confirmed deletion: while dbRefreshPending is set it
	 * restores the results menu and title, leaves delete mode, re-runs a pending keyword filter,
	 * dismisses the progress dialog, releases the selection and rebuilds the grid.
	 */
	@Override
	public final void onLoaded() {
		Logger.debug("IS-ResultOfOfflineFragment",
				(new StringBuilder()).append("onFinishDBRefresh ")
						.append(dbRefreshPending).toString());
		if (dbRefreshPending) {
			if (optionsMenu != null) {
				// After delete-done only the done item is removed; otherwise the results items are
				// removed before the results menu is inflated again.
				if (fromDeleteDone) {
					optionsMenu.removeItem(R.id.actionbar_menu_delete_done);
				} else {
					optionsMenu.removeItem(R.id.actionbar_menu_search);
					optionsMenu.removeItem(R.id.actionbar_menu_download);
					optionsMenu.removeItem(R.id.actionbar_menu_create);
					optionsMenu.removeItem(R.id.actionbar_menu_delete);
				}
				getActivity().getMenuInflater().inflate(
						R.menu.actionbar_resultoffline, optionsMenu);
				getActivity().getActionBar().setTitle(R.string.string_results);
			}
			dbRefreshPending = false;
			fromDeleteDone = false;
			deleteMode = false;
			applyTheme();
			
			// The filter runs before showKeywordResults so the rebuilt grid reads the refreshed
			// results.
			if (pendingRefresh && searchKeyword != null) {
				clipArtManager.filterClipArts(searchKeyword);
				pendingRefresh = false;
			}
			if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
			selectedClipArts.clear();
			selectedClipArts = null;
			showKeywordResults(currentKeyword, false);
			int i = getResources().getConfiguration().orientation;
			updateGridLayout();
			updateDeleteMenuItem();
		}
	}

	@Override
	public final int getSelectedCount() {
		return selectedClipArts.size();
	}

	@Override
	public final int getTotalCount() {
		return nonEmptyCount;
	}

	/**
	 * Toggles select-all: if every item is checked they are all cleared, otherwise all are
	 * checked.
	 */
	@Override
	public final void onClick(View view) {
		Logger.debug(
				"IS-ResultOfOfflineFragment",
				(new StringBuilder()).append("onClick() mIndexOfCategory: ")
						.append(categoryIndex).toString());
		adapter.setCheckAll(!adapter.isAllChecked());
	}

	/**
	 * Re-applies grid dimensions for the new configuration, sets the same adapter again so its
	 * cells are recreated with the new thumbnail size, and rebuilds the menu state.
	 */
	@Override
	public final void onConfigurationChanged(Configuration configuration) {
		Logger.debug("IS-ResultOfOfflineFragment", "onConfigurationChanged()");
		int i = configuration.orientation;
		updateGridLayout();
		gridView.setAdapter(adapter);
		if (adapter != null)
			adapter.setThumbnailSize(
				getResources().getDimensionPixelSize(
						R.dimen.clipart_item_size));
		
		onPrepareOptionsMenu(optionsMenu);
		
		super.onConfigurationChanged(configuration);
		
	}

	/**
	 * Edit opens the create screen with the clip art's bitmap, id, level and a category index;
	 * delete asks for confirmation, then falls through to the default handling.
	 */
	@Override
	public final boolean onContextItemSelected(MenuItem menuitem) {
		boolean flag = false;
		int index;
		switch (menuitem.getItemId()) {

		case R.id.context_edit:
			int sortOrder = selectedItem.getItem().subCategoryId;
			index = categoryIndex;
			
			// With a keyword and categoryIndex 0, the index is the position of the first
			// keywordResults entry whose sortOrder equals the item's subCategoryId, minus one for
			// the keyword entry. Example: sortOrders -1, 3, 7 and subCategoryId 7 give 1; no match
			// gives the list size minus one. Other indexes just drop by one.
			if (searchKeyword != null) {
				if (index == 0) {
					index = -1;
					Iterator iterator = keywordResults.iterator();
					while (iterator.hasNext()
							&& ((ClipArtItem) iterator.next()).sortOrder != sortOrder) {
						index++;
					}

				} else {
					index--;
				}
			}
			
			((IdeaSketchActivity) getActivity()).showCreateFragment(
					selectedItem.getLargeBitmap(),
					selectedItem.getItem().id,
					selectedItem.getItem().level,
					index);
			break;
		case R.id.context_delete:
            (new android.app.AlertDialog.Builder(getActivity())).setTitle(R.string.app_name).setMessage(R.string.string_pop_delete).setPositiveButton(R.string.ok, new ClearAndRefreshListener(this)).setNegativeButton(R.string.string_cancel, new EmptyDialogClickListener(this)).create().show();
			// falls through to the default handling
			
		default:
			flag = super.onContextItemSelected(menuitem);
			break;
		}
		return flag;
	}

	/**
	 * Keeps a storage given earlier through setClipArtManager, else takes the shared instance.
	 */
	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		Logger.debug("IS-ResultOfOfflineFragment", "onCreate()");
		activity = getActivity();
		firstCreate = true;
		if (clipArtManager == null) {
			clipArtManager = ClipArtStorage.getInstance(getActivity());
		}
	}

	/**
	 * Stores the long-pressed cell's clip art in selectedItem; outside delete mode it inflates
	 * context_menu when the holder is visible, context_menu_edit otherwise.
	 */
	@Override
	public final void onCreateContextMenu(ContextMenu contextmenu, View view,
			android.view.ContextMenu.ContextMenuInfo contextmenuinfo) {
		Logger.debug("IS-ResultOfOfflineFragment", "onCreateContextMenu()");
		android.view.MenuInflater menuinflater = getActivity()
				.getMenuInflater();
		ClipArtViewHolder item = ((ClipArtViewHolder) ((AdapterView.AdapterContextMenuInfo) contextmenuinfo).targetView
				.getTag());
		selectedItem = item.clipArt;

		if (!deleteMode) {
			if (item.visible)
				menuinflater.inflate(R.menu.context_menu, contextmenu);
			else {
				menuinflater.inflate(R.menu.context_menu_edit, contextmenu);
			}
		}
	}

	/**
	 * The menu is built in onPrepareOptionsMenu, so nothing is inflated here.
	 */
	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater) {
		Logger.debug("IS-ResultOfOfflineFragment", "onCreateOptionsMenu()");
			
	}

	/**
	 * Inflates the grid, registers for storage callbacks and reads the keyword and index
	 * arguments. When categoryIndex is -1 with a keyword it builds the keyword results like
	 * showKeywordResults, with delete mode off; without a keyword the empty view is shown.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup paramViewGroup, Bundle savedInstanceState) {
		Logger.debug("IS-ResultOfOfflineFragment", "onCreateView()");
		setHasOptionsMenu(true);

		boolean creation = false;
		rootView = inflater.inflate(
				R.layout.fragment_keyword_result_offline, null);
		gridView = ((GridView) rootView
				.findViewById(R.id.offline_clipart_gridview));
		emptyView = (LinearLayout) rootView.findViewById(R.id.no_item);
		// Removed again in onDestroyView, so onLoaded only arrives while the view exists.
		clipArtManager.addListener(this);

		String str = null;
		if (getArguments() != null) {
			str = getArguments().getString("result");
		}
		searchKeyword = str;

		if (searchKeyword != null && firstCreate) {
			int reqIndex = 0;
			if (getArguments() != null) {
				reqIndex = getArguments().getInt("index");
			}
			categoryIndex = reqIndex;
			firstCreate = false;
		} else if (searchKeyword != null) {
			categoryIndex = categoryIndex - 1;
		} else if (searchKeyword == null) {
			emptyView.setVisibility(View.VISIBLE);
		}

		Logger.debug("IS-ResultOfOfflineFragment", "onCreateView() "
				+ clipArtManager.getServerClipArts() + "," + categoryIndex);
		if (categoryIndex == -1 && searchKeyword != null) {
			String keyword = searchKeyword;
			Logger.debug(
					"IS-ResultOfOfflineFragment",
					(new StringBuilder()).append("setResultClipArts() keyword: ")
							.append(keyword).toString());
			// Stored lower-cased for later filterClipArts calls; the display entry uses the
			// capitalized form.
			searchKeyword = keyword.toLowerCase();
			keywordResults = clipArtManager.getClipArtsCopy();
			ClipArtItem clipartitem = new ClipArtItem();
			clipartitem.name = capitalize(keyword);
			clipartitem.sortOrder = -1;
			clipartitem.id = -1;
			clipartitem.localizedName = clipartitem.name;
			keywordResults.add(0, clipartitem);
			categoryIndex = 0;
			clipArts = new ArrayList(clipArtManager.getSearchResults());
			clipArtCount = clipArtManager.getSearchResults().size();
			if (clipArtCount == 0) {
				creation = false;
			} else {
				adapter = null;
				adapter = new ClipArtAdapter(getActivity(), false,
						clipArtManager, clipArts, contextualHelper, optionsMenu);
				gridView.setAdapter(adapter);
				gridView.setOnItemClickListener(this);
				registerForContextMenu(gridView);
				currentKeyword = clipartitem;
				creation = true;
			}
		}

		// The hint appears only on a fresh creation, not after state restore, and only when the
		// adapter just built has items.
		if (savedInstanceState == null && creation && adapter.getCount() > 0) {
			Toast toast = Toast.makeText(getActivity(),
					getString(R.string.string_clipart_list_help_text),
					Toast.LENGTH_SHORT);
			int i = getResources().getInteger(R.integer.clipartToastOffset);
			if (i != 0) {
				// 80 is Gravity.BOTTOM; the resource gives the vertical offset, and 0 keeps the
				// default position.
				toast.setGravity(80, 0, i);
			}
			toast.show();
		}
		int i = getResources().getConfiguration().orientation;
		updateGridLayout();
		return rootView;
	}

	/**
	 * Resets delete state, theme and selection bar, and unregisters so no later onLoaded touches a
	 * destroyed view.
	 */
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		Logger.debug("IS-ResultOfOfflineFragment", "onDestroyView()");
		deleteMode = false;
		if (adapter != null)
			adapter.resetAllChecked();
		activity.setTheme(R.style.CustomTheme);
		if (contextualHelper != null)
			contextualHelper.setSelectionBarVisible(false);
		if (clipArtManager != null)
			clipArtManager.removeListener(this);
	}

	/**
	 * Outside delete mode a tap returns the clip art, at once if write permission is held, else
	 * after the permission result. In delete mode it flips the cell's checkbox and the adapter's
	 * selection for that position.
	 */
	@Override
	public final void onItemClick(AdapterView adapterview, View view, int index,
			long arg3) {
		Logger.debug("IS-ResultOfOfflineFragment",
				(new StringBuilder()).append("onItemClick() ").append(deleteMode)
						.toString());

		if (!deleteMode) {
			if (PermissionHelper.checkOrRequestFragmentPermission(this,
					"android.permission.WRITE_EXTERNAL_STORAGE")) {
				insertClipArt(index);
			} else {
				pendingPosition = index;
			}
		} else {
			ClipArtViewHolder holder = (ClipArtViewHolder) view.getTag();
			holder.checkBox.setChecked(!holder.checkBox.isChecked());
			adapter.toggleItem(index);
		}
	}

	/**
	 * Returns true without acting while optionsBusy is set; handled items still return the
	 * superclass result.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem menuitem) {
		Logger.debug(
				"IS-ResultOfOfflineFragment",
				(new StringBuilder()).append("onOptionsItemSelected() ")
						.append(menuitem.getItemId()).toString());
		
		if (optionsBusy) {
			return true;
		} else {
            int index;
			switch (menuitem.getItemId()) {
			case R.id.actionbar_menu_download:
				IdeaSketchActivity ideasketchactivity = (IdeaSketchActivity) getActivity();
				if (!ideasketchactivity.isNetworkAvailable()) {
					Toast.makeText(getActivity(),
							getString(R.string.popup_no_network_connection),
							Toast.LENGTH_SHORT).show();
				} else {
					if (searchKeyword != null) {
						pendingRefresh = true;
					}

					index = categoryIndex;
					// categoryIndex 0, or 1 with a keyword, opens the category list; any other
					// index opens the download list for the current category.
					if (index == 0) {
						startActivity(new Intent(getActivity(),
								CategoryMainActivity.class));
					} else if (index == 1 && searchKeyword != null) {
						startActivity(new Intent(getActivity(),
								CategoryMainActivity.class));
					} else {
						String categoryName = null;
						// Unless localized names are in use, the English name is looked up by
						// sortOrder.
						if (!AppUtil.useLocalizedNames) {
							categoryName = clipArtManager.getLocalizedName(
									currentKeyword.sortOrder, "en_GB");
						} else {
							categoryName = currentKeyword.localizedName;
						}

						final Intent intent = new Intent(getActivity(),
								DownloadListActivity.class);
						intent.putExtra("CategoryId", -1);
						intent.putExtra("CategoryName", categoryName);
						intent.putExtra("DownloadFlag", false);
		
						startActivity(intent);
					}
				}// network check
				break;
			case R.id.actionbar_menu_create:
				// The index drops the keyword entry: with a keyword, 3 becomes 2 while 0 stays 0.
				if (searchKeyword != null) {
					if (categoryIndex == 0)
						index = 0;
					else
						index = categoryIndex - 1;
				} else {
					index = categoryIndex;
				}

				// enter draw mode
				((IdeaSketchActivity) getActivity()).showCreateFragment(null, 0, 0, index);
				break;

			case R.id.actionbar_menu_delete:
				// Removes all five action items before inflating the delete menu so none appear
				// twice, then rebuilds the grid with dragMode true so deleteMode stays on.
				deletePending = true;
				optionsMenu.removeItem(R.id.actionbar_menu_delete);
				optionsMenu.removeItem(R.id.actionbar_menu_create);
				optionsMenu.removeItem(R.id.actionbar_menu_search);
				optionsMenu.removeItem(R.id.actionbar_menu_download);
				optionsMenu.removeItem(R.id.actionbar_menu_delete_done);

				getActivity().getMenuInflater().inflate(
						R.menu.actionbar_delete, optionsMenu);
				getActivity().getActionBar().setTitle("");

				deleteMode = true;
				contextualHelper = new SelectionActionBar(activity, this);

				showKeywordResults(currentKeyword, true);

				int k = getResources().getConfiguration().orientation;
				updateGridLayout();

				// Taken after the rebuild, since showKeywordResults replaced the adapter, and
				// emptied so the mode starts with nothing selected.
				selectedClipArts = adapter.getSelectedItems();
				selectedClipArts.clear();
				adapter.resetAllChecked();

				contextualHelper.enterSelectionMode();

				k = getResources().getConfiguration().orientation;
				updateGridLayout();
				optionsBusy = false;
				optionsMenu.findItem(R.id.actionbar_menu_delete_done)
						.setEnabled(false);
				break;

			case R.id.actionbar_menu_delete_done:
				// Blocks other menu items while the confirmation is open.
				optionsBusy = true;
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
						getActivity());
				builder.setTitle(R.string.app_name);
				// Exactly one selected item gets the singular message, any other count the plural.
				if (getSelectedCount() == 1) {
					builder.setMessage(R.string.string_pop_delete);
				} else {
					builder.setMessage(R.string.string_pop_delete_s);
				}
				builder.setPositiveButton(R.string.ok,
						new DeleteDoneConfirmListener(this));
				builder.setNegativeButton(R.string.string_cancel,
						new ClearDialogOkListener(this));
				builder.setOnCancelListener(
						new ClearDialogCancelListener(this));
				builder.create();
				builder.show();
			default:
				break;
			}
		}
		return super.onOptionsItemSelected(menuitem);
	}

	@Override
	public final void onPause() {
		super.onPause();
		Logger.debug("IS-ResultOfOfflineFragment", "onPause()");
		// Lets onResume refresh only when returning from a pause.
		wasPaused = true;
	}

	/**
	 * Skipped while CreateFragment.isSaving is set or the menu is null. Otherwise it caches the
	 * menu, removes all five action items and inflates the delete or results menu; in delete mode
	 * done is enabled only with a non-empty selection.
	 */
	@Override
	public final void onPrepareOptionsMenu(Menu menu) {
		Logger.debug("IS-ResultOfOfflineFragment", "onPrepareOptionsMenu()");
		if (!CreateFragment.isSaving) {
			if (menu == null)
				return;
		} else {
			return;
		}

		optionsMenu = menu;
		optionsMenu.removeItem(R.id.actionbar_menu_create);
		optionsMenu.removeItem(R.id.actionbar_menu_delete);
		optionsMenu.removeItem(R.id.actionbar_menu_search);
		optionsMenu.removeItem(R.id.actionbar_menu_download);
		optionsMenu.removeItem(R.id.actionbar_menu_delete_done);

		if (deleteMode) {
			getActivity().getMenuInflater().inflate(R.menu.actionbar_delete,
					optionsMenu);
			getActivity().getActionBar().setTitle("");
			if (selectedClipArts.size() > 0) {
				optionsMenu.findItem(R.id.actionbar_menu_delete_done).setEnabled(
						true);
			} else {
				optionsMenu.findItem(R.id.actionbar_menu_delete_done).setEnabled(
						false);
			}
		} else {
			getActivity().getMenuInflater().inflate(
					R.menu.actionbar_resultoffline, optionsMenu);
			getActivity().getActionBar().setTitle(R.string.string_results);
		}
		updateDeleteMenuItem();
	}

	@Override
	public final void onRequestPermissionsResult(int i, String as[],
			int ai[]) {
		// an interrupted request delivers empty arrays
		if (as.length == 0 || ai.length == 0)
			return;
		// Only the first permission and result are examined.
		Logger.debug(
				"IS-ResultOfOfflineFragment",
				(new StringBuilder()).append("onRequestPermissionsResult() : ")
						.append(i).append(", ").append(as[0]).append(", ")
						.append(ai[0]).toString());
		if (ai[0] == PackageManager.PERMISSION_GRANTED) {
			switch (i) {
			case 1:
				insertClipArt(pendingPosition);
				break;

			default:
				break;
			}
		} else if (as.length > 0
				&& !shouldShowRequestPermissionRationale(as[0]))
			PermissionHelper.showPermissionDeniedDialog(getActivity(), as[0]);
	}

	/**
	 * After a pause with a current keyword, re-runs a pending filter, refreshes the menu and,
	 * outside delete mode, rebuilds the grid so a selection in progress survives.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		Logger.debug(
				"IS-ResultOfOfflineFragment",
				(new StringBuilder()).append("onResume() ")
						.append(pendingRefresh).toString());
		if (wasPaused && currentKeyword != null) {
			if (pendingRefresh && searchKeyword != null) {
				clipArtManager.filterClipArts(searchKeyword);
			}
			onPrepareOptionsMenu(optionsMenu);
			if (!deleteMode) {
				showKeywordResults(currentKeyword, deleteMode);
			}
		}
		// Both flags are cleared whether or not a refresh ran.
		wasPaused = false;
		pendingRefresh = false;
		IdeaSketchActivity ideasketchactivity = (IdeaSketchActivity) getActivity();
		ideasketchactivity.initialTab = 0;
		updateDeleteMenuItem();
	}
}
