/*
 * Builds each row of the category list from the shared list of CategoryItem objects, showing only
 * the item's name in the category_entry layout. Rows are inflated through the activity's layout
 * inflater or reused when Android passes back a recycled view, and binding any non-null item also
 * makes the activity's list focusable.
 */
package com.samsung.sec.sketch.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.sec.sketch.R;

import java.util.ArrayList;

/*
 * Adapter for populating the category list with category name.
 */
final class CategoryAdapter extends ArrayAdapter<CategoryItem> {
    final CategoryMainActivity activity;
    private final ArrayList<CategoryItem> items;
    private final int layoutResId;

    /**
     * The same list object goes to the superclass and into items, so getView reads whatever the
     * caller has added to it since construction.
     */
    public CategoryAdapter(CategoryMainActivity activityfiled, Context context, ArrayList<CategoryItem> items) {
        super(context, R.layout.category_entry, R.id.categoryName, items);
        this.activity = activityfiled;
        this.items = items;
        this.layoutResId = R.layout.category_entry;
    }

    @Override
    public final View getView(int position, View v, ViewGroup parent) {
        View localView = v;
        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (localView == null) {
            View view = inflater.inflate(layoutResId, null);
            localView = view;
        }

        // A null entry leaves the recycled or freshly inflated row as it is.
        CategoryItem category = this.items.get(position);

        if (category != null) {
            TextView mName = (TextView) localView.findViewById(R.id.categoryName);
            String name = category.getName();
            mName.setText(name);

            ListView mListView = (ListView) this.activity.findViewById(android.R.id.list);
            mListView.setFocusable(true);
            mListView.setFocusableInTouchMode(true);
        }
        return localView;
    }
}
