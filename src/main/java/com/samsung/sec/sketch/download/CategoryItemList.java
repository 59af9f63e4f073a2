package com.samsung.sec.sketch.download;

import android.graphics.Bitmap;

import com.samsung.sec.sketch.util.Logger;

import java.util.ArrayList;

/**
 * List of category items, each referenced by an integer identifier.
 */
final class CategoryItemList {

    /**
     * Parallel lists: index i in each one describes the same category, and addItem is the only
     * method that adds to all five together.
     */
    private final ArrayList ids;
    private final ArrayList names;
    private final ArrayList bitmaps;
    private final ArrayList sizes;
    private final ArrayList groups;
    private int listCount;
    private int selectedId;

    /**
     * Constructs an empty instance.
     */
    public CategoryItemList() {
        listCount = 0;
        selectedId = 0;
        ids = new ArrayList();
        names = new ArrayList();
        sizes = new ArrayList();
        bitmaps = new ArrayList();
        groups = new ArrayList();
    }

    /**
     * Constructs an instance.
     * @param size the size of the underlying array
     */
    public CategoryItemList(int size) {
        // The size is only an initial capacity; the lists start empty and listCount starts at
        // zero.
        listCount = 0;
        selectedId = 0;
        ids = new ArrayList(size);
        names = new ArrayList(size);
        sizes = new ArrayList(size);
        bitmaps = new ArrayList(size);
        groups = new ArrayList(size);
    }

    /**
     * Sets selected Id
     * @param id the id of item which is selected
     */
    public final void setSelectedId(int id) {
        selectedId = id;
    }

    /**
     * Sets Selected category's bitmap
     * @param index the position of the item
     * @param bitmap the bitmap of of the category
     */
    public final void setBitmap(int index, Bitmap bitmap) {
        // The index has to exist already through addItem, because set does not grow the list;
        // addItem puts a null placeholder in for this.
        bitmaps.set(index, bitmap);
    }

    /**
     * Sets Category item
     * @param id the id of category
     * @param name the name of the category
     * @param size the list size of the category
     * @param group the localized name of the category
     */
    public final void addItem(int id, String name, int size, LocalizedName group) {
        // ids and sizes are boxed to Integer, which is why the getters cast the list entries back.
        Logger.debug("IdeaSketchCategoryItemList", "cid :" + id + "mListCount:" + listCount);

        ids.add(id);
        names.add(name);
        sizes.add(size);
        // A null placeholder keeps bitmaps the same length as the other lists until setBitmap
        // fills it.
        bitmaps.add(null);
        groups.add(group);
        listCount++;
    }

    /**
     * Gets selected Id
     * @return the id of selected item
     */
    public final int getSelectedId() {
        return selectedId;
    }
    
    /**
     * Gets Category's id
     * @param position the position of the category
     * @return the id of the category
     */
    public final int getId(int position) {
        // Throws IndexOutOfBoundsException when the position is not below getListCount.
        return (Integer) ids.get(position);
    }

    /**
     * Gets Category's name
     * @param position the position of the category
     * @return the name of the category
     */
    public final String getName(int position) {
        return (String) names.get(position);
    }

    /**
     * Gets Category's bitmap
     * @param position the position of the category
     * @return the decoded Bitmap
     */
    public final Bitmap getBitmap(int position) {
        return (Bitmap) bitmaps.get(position);
    }

    /**
     * Gets Category's size
     * @param position the position of the category
     * @return the list size value
     */
    public final int getSize(int position) {
        return (Integer) sizes.get(position);
    }

    /**
     * Gets Localized name of the category
     * @param position the position of the category
     * @return the Localized name of the category
     */
    public final LocalizedName getGroup(int position) {
        return (LocalizedName) groups.get(position);
    }

    /**
     * @param id the id to find
     * @return the group of the item found
     */
    public final LocalizedName findGroupById(int id) {
        // Linear search over listCount entries; the first matching id wins, and null means no item
        // has that id.
        Logger.debug("IdeaSketchCategoryItemList", "getNameListById mListCount:" + listCount);
        for (int i = 0; i < listCount; i++) {
            if (getId(i) == id) {
                return getGroup(i);
            }
        }

        return null;
    }
    
    /**
     * Gets list size
     * @return the list size
     */
    public final int getListCount() {
        return listCount;
    }
}
