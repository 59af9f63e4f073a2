/*
 * Holds a category's display name and numeric id; these are the list entries behind the category
 * screen and the values sent as intent extras when a category is picked.
 */
package com.samsung.sec.sketch.download;

import com.samsung.sec.sketch.R;

public final class CategoryItem {
    private String name;
    private int id;

    private int iconResId;

    public CategoryItem(String categoryName, int categoryId) {
        name = categoryName;
        this.id = categoryId;

        iconResId = R.drawable.idea_visualizer_bg;
    }

    public final String getName() {
        return name;
    }

    public final int getId() {
        return id;
    }
}
