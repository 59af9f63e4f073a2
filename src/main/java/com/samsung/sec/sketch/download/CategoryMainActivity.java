/*
 * Shows the list of clipart download categories. onCreate opens the clipart database, asks the
 * shared SketchDownloader to load categories through a handler bound to this activity, and shows a
 * cancelable spinner. When showCategories runs, it dismisses the spinner and attaches a list
 * adapter over the categories list. Tapping a row opens DownloadListActivity, passing the category
 * id, the name and a false download flag under the same extra keys that activity reads. The static
 * instance field points at the most recently created activity.
 */
package com.samsung.sec.sketch.download;

import android.app.ActionBar;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.samsung.sec.sketch.R;
import com.samsung.sec.sketch.clipart.ClipartDatabase;
import com.samsung.sec.sketch.util.AppUtil;
import com.samsung.sec.sketch.util.Logger;

import java.util.ArrayList;
import java.util.Comparator;

public class CategoryMainActivity extends ListActivity {
    final String tag = "CategoryMainActivity";
    /**
     * These three keys must match the ones DownloadListActivity reads from its intent extras, or
     * the chosen category is not found there.
     */
    final String categoryIdKey = "CategoryId";
    final String categoryNameKey = "CategoryName";
    final String downloadFlagKey = "DownloadFlag";
    Context context;
    SketchProgressDialog progressDialog;
    ArrayAdapter adapter;
    /**
     * Shared with the adapter built in showCategories; onListItemClick casts its entries to
     * CategoryItem.
     */
    final ArrayList categories = new ArrayList();
    private ListView listView = null;
    private ClipartDatabase database;
    public static CategoryMainActivity instance = null;
    
    public CategoryMainActivity() {
        // The activity is its own Context, so this can be assigned before onCreate.
        context = this;
    }

    /**
     * Created with the activity, before onCreate runs, so it already exists when onCreate passes
     * it to loadCategories.
     */
    private final Handler handler = new CategoryLoadHandler(
            this);
    Comparator comparator = new CategoryNameComparator(this);

    // Hides the loading dialog and shows the loaded categories.
    static void showCategories(CategoryMainActivity activity) {
        // The dialog may never have been created or may already be gone, so it is dismissed only
        // when present and showing.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        activity.adapter = new CategoryAdapter(activity, activity, activity.categories);
        activity.setListAdapter(activity.adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        ActionBar actionBar = getActionBar();
        int options = actionBar.getDisplayOptions();

        // OR-ing keeps the existing display options; the next call then clears the show-home flag
        // again, leaving only the up arrow.
        options |= ActionBar.DISPLAY_HOME_AS_UP;
        options |= ActionBar.DISPLAY_SHOW_HOME;

        actionBar.setDisplayOptions(options);
        actionBar.setDisplayShowHomeEnabled(false);

        super.onCreate(savedInstanceState);

        instance = this;
        setContentView(R.layout.category_activity_main);

        AppUtil.initAppContext(getApplicationContext());

		if (database == null) {
			Logger.debug(tag,
					"openDB()");
			// The database is opened once for each activity instance and kept in the field.
			if (database == null) {
				database = new ClipartDatabase(getBaseContext());
				database.open2();
			} else
				Logger.debug(
						tag, "db already opened");
		}
        // The request goes out before the spinner is shown; results come back through the handler.
        SketchDownloader.getInstance().loadCategories(
                handler);
        if (progressDialog == null) {
            progressDialog = new SketchProgressDialog(
                    this);
            progressDialog
                    .setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.file_loading));
            progressDialog
                    .setOnCancelListener(new CategoryCancelListener(
                            this));
        }
        // Showing a dialog on a finishing activity is skipped.
        if (!progressDialog.isShowing() && !isFinishing())
            progressDialog.show();
        listView = (ListView) findViewById(android.R.id.list);
    }

    @Override
    public void onListItemClick(ListView parent, View v, int position, long id) {
        CategoryItem category = (CategoryItem) adapter.getItem(position);
        Intent categoryIntent = new Intent(this, DownloadListActivity.class);
        categoryIntent.putExtra(categoryIdKey, category.getId());
        categoryIntent.putExtra(categoryNameKey, category.getName());
        // False makes DownloadListActivity, for an ordinary category id, load the item list behind
        // a titled progress dialog rather than the plain spinner.
        categoryIntent.putExtra(downloadFlagKey, false);
        Log.i("CategoryMainActivity", " category click! Item ID "
                + category.getId());
        startActivity(categoryIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
        // The up arrow behaves like Back and then finishes; the event counts as handled.
        case android.R.id.home:
            onBackPressed();
            finish();
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        Logger.debug(tag, "onBackPressed()");
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (database != null) {
            database.close();
            database = null;
        }
        super.onDestroy();
    }
}
