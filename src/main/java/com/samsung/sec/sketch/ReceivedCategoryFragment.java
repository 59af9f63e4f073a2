/*
 * Lists the categories of downloaded clip art and hands a tapped category to the host activity.
 * loadCategories reads level-2 category names from the clip-art database and drops duplicates. It
 * then looks up each category's sort order and localized name for the current language-country
 * code, sorts the items and binds them through CategoryAdapter. When there are none, it shows an
 * empty layout sized for the orientation instead. It runs when the view is created and again on
 * resume after the download list reports that it stopped, and setCategoryList must be called
 * before any click, because a click maps the item back to its index in that storage.
 */
package com.samsung.sec.sketch;

import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.sec.sketch.clipart.ClipArtItem;
import com.samsung.sec.sketch.clipart.ClipArtStorage;
import com.samsung.sec.sketch.clipart.ClipartDatabase;
import com.samsung.sec.sketch.download.CategoryMainActivity;
import com.samsung.sec.sketch.download.DownloadListActivity;
import com.samsung.sec.sketch.util.AppUtil;
import com.samsung.sec.sketch.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

public final class ReceivedCategoryFragment extends ListFragment {

    private static final String TAG = "ReceivedCategoryActivity";
    /**
     * Package-visible and null until loadCategories finds categories; onListItemClick reads the
     * clicked item from it.
     */
    ArrayAdapter adapter = null;

    private ClipartDatabase database;

    private RelativeLayout emptyLayout = null;
    private LinearLayout emptyImageLayout = null;
    private LinearLayout emptyTextLayout = null;

    /**
     * Package-visible so CategoryAdapter can make it focusable as rows are bound.
     */
    ListView listView = null;

    private TextView emptyText = null;
    private Menu menu = null;
    /**
     * Storage given through setCategoryList; its server clip-art list supplies the index sent to
     * the activity on a click.
     */
    private ClipArtStorage categoryList = null;
    private ArrayList categoryNames = null;
    private ArrayList uniqueCategoryNames = null;
    private ArrayList categoryItems = null;

    private View rootView = null;
    /**
     * Kept across clicks, so a click that matches no server entry sends the previous index with a
     * null keyword.
     */
    private int selectedIndex = 0;
    /**
     * True once the level-2 query returned at least one row. It decides between the list and the
     * empty layout, and whether a rotation re-lays the empty layout.
     */
    private boolean hasCategories = false;

    /**
     * Rebuilds every list from the database on each call, so it can run again on resume. Cursors
     * are read by column index, with column 0 of the level-2 query holding the category name.
     */
    private void loadCategories() {

        hasCategories = false;

        // The database is opened on the first call and reused by later calls.
        if (this.database == null) {
            Logger.debug(TAG, "openDB()");
            if (this.database != null) {
                Logger.debug(TAG, "db already opened");
            } else {
                this.database = new ClipartDatabase(this.getActivity());
                this.database.open2();
            }
        }

        this.categoryNames = new ArrayList();
        uniqueCategoryNames = new ArrayList();

        // A null cursor leaves hasCategories false, so the empty layout is shown.
        Cursor cursor = this.database.queryLevel2Categories();
        if (cursor != null) {
            Logger.debug(TAG, "makeDownloadCategoryList" + cursor.getCount());
            while (cursor.moveToNext()) {
                String categoryName = cursor.getString(0);
                this.categoryNames.add(categoryName);
                hasCategories = true;
            }
            cursor.close();

            if (hasCategories) {
                // The HashSet drops repeated names, but its iteration order is not fixed, so the
                // sort below sets the final order. Example: names A, B, A give two unique entries.
                HashSet hashSet = new HashSet(categoryNames);
                Iterator iterator = hashSet.iterator();
                while (iterator.hasNext()) {
                    uniqueCategoryNames.add(iterator.next());
                }

                Context context = getActivity().getApplicationContext();
                // This language-country code selects the localized row for each category.
                String localizedName = AppUtil.getLanguageCountryCode(context);
                categoryItems = new ArrayList();
                int size = uniqueCategoryNames.size();
                for (int i = 0; i < size; i++) {
                    String categoryName = (String)uniqueCategoryNames.get(i);
                    Cursor i18nCursor = database.queryI18nWithColumn(categoryName, localizedName);
                    if (i18nCursor != null) {
                        // An empty cursor also skips that category.
                        if (i18nCursor.moveToFirst()) {
                            ClipArtItem item = new ClipArtItem();
                            // Column 0 becomes sortOrder, the key used both for sorting and for
                            // matching the item to storage entries on a click; column 2 is the
                            // name shown.
                            item.sortOrder = i18nCursor.getInt(0);
                            item.name = i18nCursor.getString(2);
                            categoryItems.add(item);
                        }
                        i18nCursor.close();
                    }
                }
                // Sorts by ClipArtItem's natural ordering.
                Collections.sort(categoryItems);
            }
        }

        // hasCategories reflects only the level-2 query, so the list is shown, with no rows, even
        // when every localized lookup came back empty.
        if (!hasCategories) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            updateLayoutForOrientation(getResources().getConfiguration().orientation);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // Each call builds a new adapter and replaces the previous one instead of updating it.
            adapter = new CategoryAdapter(this, this.getActivity(), categoryItems);
            setListAdapter(adapter);
        }
    }

    /**
     * In portrait the image block matches the parent width with a top margin, and the text wraps
     * its height with side and top margins. In landscape the image block wraps its width with a
     * left margin, the text block gets its own side margins, and the text fills the height. For
     * any other orientation value the params are set back unchanged.
     */
    private void updateLayoutForOrientation(int orientation) {
        RelativeLayout.LayoutParams imageLayoutParams =
            (RelativeLayout.LayoutParams)emptyImageLayout.getLayoutParams();
        RelativeLayout.LayoutParams textLayoutParams =
            (RelativeLayout.LayoutParams)emptyTextLayout.getLayoutParams();
        LinearLayout.LayoutParams textParams =
            (LinearLayout.LayoutParams)emptyText.getLayoutParams();

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            imageLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            imageLayoutParams.topMargin =
                getResources().getDimensionPixelSize(R.dimen.receivedImagePortTopmargin);
            imageLayoutParams.leftMargin =
                getResources().getDimensionPixelSize(R.dimen.receivedCategorySizeZero);
            textLayoutParams.leftMargin =
                getResources().getDimensionPixelSize(R.dimen.receivedCategorySizeZero);
            textLayoutParams.rightMargin =
                getResources().getDimensionPixelSize(R.dimen.receivedCategorySizeZero);
            textParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            textParams.leftMargin =
                getResources().getDimensionPixelSize(R.dimen.receivedTextPortLeftmargin);
            textParams.rightMargin =
                getResources().getDimensionPixelSize(R.dimen.receivedTextPortLeftmargin);
            textParams.topMargin =
                getResources().getDimensionPixelSize(R.dimen.receivedTextPortTopmargin);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            imageLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            imageLayoutParams.topMargin =
                getResources().getDimensionPixelSize(R.dimen.receivedCategorySizeZero);
            imageLayoutParams.leftMargin =
                getResources().getDimensionPixelSize(R.dimen.receivedImageLandLeftmargin);
            textLayoutParams.leftMargin =
                getResources().getDimensionPixelSize(R.dimen.receivedTextLandLeftmargin);
            textLayoutParams.rightMargin =
                getResources().getDimensionPixelSize(R.dimen.receivedTextLandRightmargin);
            textParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            textParams.leftMargin =
                getResources().getDimensionPixelSize(R.dimen.receivedCategorySizeZero);
            textParams.rightMargin =
                getResources().getDimensionPixelSize(R.dimen.receivedCategorySizeZero);
            textParams.topMargin =
                getResources().getDimensionPixelSize(R.dimen.receivedCategorySizeZero);
        }

        // Setting the edited params back on each view makes the views use the new margins and
        // sizes.
        emptyImageLayout.setLayoutParams(imageLayoutParams);
        emptyTextLayout.setLayoutParams(textLayoutParams);
        emptyText.setLayoutParams(textParams);
    }

    /**
     * Must be set before a list click, because onListItemClick walks this storage's server list.
     */
    public final void setCategoryList(ClipArtStorage list) {
        categoryList = list;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {

        // Only the empty layout depends on orientation; the list needs no adjustment.
        if (!hasCategories) {
            updateLayoutForOrientation(newConfig.orientation);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate()");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        // Lets onPrepareOptionsMenu put this screen's download action in the action bar.
        setHasOptionsMenu(true);

        rootView =
            inflater.inflate(R.layout.fragment_received_categorylist, null);
        emptyLayout = (RelativeLayout)rootView.findViewById(R.id.no_item_download);
        emptyImageLayout = (LinearLayout)rootView.findViewById(R.id.no_item_image);
        emptyTextLayout = (LinearLayout)rootView.findViewById(R.id.no_item_text);
        emptyText = (TextView)rootView.findViewById(R.id.no_item_remotion_text);
        // ListFragment looks for android.R.id.list in the returned view, so the list must carry
        // that id.
        listView = (ListView)rootView.findViewById(android.R.id.list);

        // Runs after all the views are found, because loadCategories switches their visibility.
        loadCategories();

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        Logger.debug(TAG, "onDestroyView()");
        // Drops only the lists that loadCategories builds; the database and adapter are still
        // held.
        categoryNames = null;
        categoryItems = null;
        uniqueCategoryNames = null;
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {

        // Matches on sortOrder rather than object identity, because the adapter's items are built
        // from the localized query. Example: a clicked item with sortOrder 7 that matches the
        // server entry at index 3 sends index 3 and the item's localized name.
        ClipArtItem item = (ClipArtItem) adapter.getItem(position);
        String keyword = null;

        // Find the position of the clicked category in the storage's category list
        for (int i = 0; i < categoryList.getServerClipArts().size(); i++) {
            if (item.sortOrder == ((ClipArtItem) categoryList.getServerClipArts().get(i)).sortOrder) {
                selectedIndex = i;
                keyword = item.name;
                break;
            }
        }

        ((ReceivedCategoryActivity) this.getActivity()).moveToClipArtFragment2(selectedIndex,
                keyword);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.actionbar_menu_received_download:

                // Opens the category download screen only when the host reports a network;
                // otherwise it shows a short toast.
                if (((ReceivedCategoryActivity)getActivity()).isNetworkAvailable()) {
                    Intent i = new Intent(this.getActivity(), CategoryMainActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(getActivity(),
                        getString(R.string.popup_no_network_connection), Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
        // super is called for every item, including one already handled, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        Logger.debug(TAG, "onPause()");
        super.onPause();
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {

        // Removes any items another screen left in the shared menu before inflating this screen's
        // menu, so each item appears only once.
        this.menu = menu;

        try {
            this.menu.removeItem(R.id.actionbar_menu_delete);
            this.menu.removeItem(R.id.actionbar_menu_download);
            this.menu.removeItem(R.id.actionbar_menu_received_download);

            getActivity().getMenuInflater().inflate(R.menu.actionbar_received_download, this.menu);

            getActivity().getActionBar().setTitle(R.string.app_name);
            MenuItem item = this.menu.findItem(R.id.actionbar_menu_received_download);
            item.setEnabled(true);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        Logger.debug(TAG, "onResume()");

        // The download list sets this flag when it stops. Reloading then shows newly downloaded
        // categories, and clearing the flag keeps later resumes from reloading again.
        if (DownloadListActivity.isStopped()) {
            loadCategories();
            DownloadListActivity.setStopped(false);
        }

        super.onResume();
    }
}
