package com.samsung.sec.sketch.download;

import java.util.ArrayList;

/**
 * List of localized names, each referenced by an integer identifier, grouped under a name.
 */
final class ItemGroup {

    /**
     * ids and items are parallel, but only items is read back; ids has no getter.
     */
    private final ArrayList ids;
    private final ArrayList items;
    private final String groupName;
    private final int groupId;

    /**
     * Stays null until setSubtitle is called.
     */
    private String subtitle;

    /**
     * Constructs an instance.
     * @param id the item group id
     * @param groupName the group name
     * @param size the list size
     */
    public ItemGroup(int id, String groupName, int size) {
        // The size is only an initial capacity, so the group starts empty.
        groupId = id;
        this.groupName = groupName;
        ids = new ArrayList(size);
        items = new ArrayList(size);
    }

    /**
     * Constructs an instance with group id 0.
     * @param groupName the group name
     */
    public ItemGroup(String groupName) {
        groupId = 0;
        this.groupName = groupName;
        ids = new ArrayList();
        items = new ArrayList();
    }

    /**
     * Gets the item group id
     * @return the id value
     */
    public final int getGroupId() {
        return groupId;
    }

    /**
     * Gets the group name.
     * @return the group name string
     */
    public final String getGroupName() {
        return groupName;
    }

    /**
     * Sets subtitle
     * @param subtitle the name to display under each group
     */
    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Gets subtitle
     * @return the subtitle to display
     */
    public final String getSubtitle() {
        return subtitle;
    }



    /**
     * Gets the item
     * @param position the position of the item
     * @return the item found
     */
    public final LocalizedName getItem(int position) {
        // Throws IndexOutOfBoundsException when the position is not below getItemCount.
        return (LocalizedName) items.get(position);
    }

    /** Adds item
     * @param id the id of the item
     * @param item the name of the item
     */
    public final void addItem(int id, LocalizedName item) {
        ids.add(id);
        items.add(item);
    }
    
    /**
     * the number of items
     * @return the count of the items
     */
    public final int getItemCount() {
        // The count comes straight from items, so there is no separate counter to keep in step.
        return items.size();
    }
}
