package com.samsung.sec.sketch.download;

import java.util.ArrayList;

/**
 * List of localized names, each referenced by an integer identifier.
 */
final class IndexedItemList {

    /**
     * ids and items are parallel lists; position i in one matches position i in the other.
     */
    private final ArrayList ids;
    private int count;
    private final ArrayList items;

    /**
     * Constructs an empty instance.
     */
    public IndexedItemList() {
        count = 0;
        ids = new ArrayList();
        items = new ArrayList();
    }

    /**
     * Constructs an instance.
     * @param size the size of the list
     */
    public IndexedItemList(int size) {
        // The size is only an initial capacity; count starts at zero.
        count = 0;
        ids = new ArrayList(size);
        items = new ArrayList(size);
    }

    /**
     * Adds item
     * @param id the id of category or the background group
     * @param item the localized name of the category or the background group
     */
    public final void addItem(int id, LocalizedName item) {
        ids.add(id);
        items.add(item);
        // count always equals the length of both lists, because addItem is the only method that
        // grows them.
        count++;
    }


    /**
     * Gets id of the category or the background group
     * @param position the position of the category or the background group
     * @return the id value
     */
    public final int getId(int position) {
        return (Integer) ids.get(position);
    }

    /**
     * Gets localized name of the category or the background group
     * @param position the position of the category or the background group
     * @return the localized name
     */
    public final LocalizedName getItem(int position) {
        return (LocalizedName) items.get(position);
    }

    /**
     * Finds the specific item based on the id
     * @param id the id of the item to find
     * @return the localizedName of the item found
     */
    public final LocalizedName findItemById(int id) {
        // Returns the first match when ids repeat, and null when none matches.
        for (int i = 0; i < count; i++) {
            if (getId(i) == id) {
                return getItem(i);
            }
        }

        return null;
    }
    
    /**
     * Gets the number of items
     * @return the count the number of items
     */
    public final int getCount() {
        return count;
    }
}
