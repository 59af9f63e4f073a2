/*
 * Orders category items alphabetically by name, ignoring case, so "apple" sorts before "Banana"
 * because compareToIgnoreCase returns a negative value; both arguments must be CategoryItem
 * objects or the cast throws.
 */
package com.samsung.sec.sketch.download;

import java.util.Comparator;

final class CategoryNameComparator implements Comparator<Object> {
    final CategoryMainActivity activity;

    CategoryNameComparator(CategoryMainActivity filed) {
        this.activity = filed;
    }

    @Override
    public final int compare(Object object1, Object object2) {
        CategoryItem category1 = (CategoryItem) object1;
        CategoryItem category2 = (CategoryItem) object2;
        return (category1.getName().compareToIgnoreCase(category2.getName()));
    }

}
