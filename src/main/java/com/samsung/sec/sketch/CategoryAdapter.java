/*
 * Supplies one row per category for the received-category list, showing each ClipArtItem's name in
 * the categoryName text of a category_entry layout. A row is reused when the list passes back an
 * old view. Each row that gets bound also makes the owner fragment's list focusable, including in
 * touch mode.
 */
package com.samsung.sec.sketch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.samsung.sec.sketch.clipart.ClipArtItem;

import java.util.ArrayList;

final class CategoryAdapter extends ArrayAdapter {

    private final int layoutResId;
    private Context context = null;
    private final ArrayList items;
    final ReceivedCategoryFragment owner;

    public CategoryAdapter(ReceivedCategoryFragment owner, Context context,
                           ArrayList items) {
        super(context, R.layout.category_entry, items);

        this.owner = owner;
        this.items = items;
        this.layoutResId = R.layout.category_entry;
        this.context = context;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View localLayout = convertView;

        // A layout is inflated only when the list has no old row to reuse. Passing a null parent
        // means no parent is used to build the root's layout params.
        if (localLayout == null) {
            LayoutInflater inflater =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            localLayout = inflater.inflate(layoutResId, null);
        }

        ClipArtItem category = (ClipArtItem) items.get(position);

        // A null entry is not bound, so a reused row keeps the text from its earlier position.
        if (category != null) {
            TextView viewHolder = (TextView)localLayout.findViewById(R.id.categoryName);
            viewHolder.setText(category.name);
            owner.listView.setFocusable(true);
            owner.listView.setFocusableInTouchMode(true);
        }

        return localLayout;
    }
}
