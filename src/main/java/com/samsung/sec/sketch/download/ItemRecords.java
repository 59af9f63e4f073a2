/*
 * Holds downloaded item records as parallel lists, where position i in ids, categoryIds, urls,
 * sizes, flags and titles all belong to the i-th call to add. Extras sit in one flat list with
 * five slots per item, so they are read by computed position rather than by item index.
 */
package com.samsung.sec.sketch.download;

import java.util.ArrayList;

public final class ItemRecords {

	private final ArrayList ids;
	private final ArrayList categoryIds;
	private final ArrayList urls;
	private final ArrayList sizes;
	private final ArrayList flags;
	private final ArrayList extras;
	private final ArrayList titles;
	/**
	 * Goes up by one per add, so it always equals the size of each per-item list.
	 */
	private int count;

	public ItemRecords() {
		this.count = 0;
		this.ids = new ArrayList();
		this.categoryIds = new ArrayList();
		this.urls = new ArrayList();
		this.sizes = new ArrayList();
		this.flags = new ArrayList();
		this.extras = new ArrayList();
		this.titles = new ArrayList();
	}

	/**
	 * aSize is the expected item count; extras is pre-sized at five per item, e.g. 10 items
	 * reserve 50 slots.
	 */
	public ItemRecords(int aSize) {
		this.count = 0;
		this.ids = new ArrayList(aSize);
		this.categoryIds = new ArrayList(aSize);
		this.urls = new ArrayList(aSize);
		this.sizes = new ArrayList(aSize);
		this.flags = new ArrayList(aSize);
		this.extras = new ArrayList(aSize*5);
		this.titles = new ArrayList(aSize);
	}

	public final int getCount() {
		return this.count;
	}
	
	/**
	 * Each getter unboxes the stored value and throws IndexOutOfBoundsException for an index
	 * outside 0..count-1.
	 */
	public final int getId(int aIndex) {
		return (Integer) this.ids.get(aIndex);
	}

	public final void add(int aId, int aCategoryId, String aUrl, int aSize,
			int aFlags, int[] aExtras, LocalizedName aTitle) {
		this.ids.add(aId);
		this.categoryIds.add(aCategoryId);
		this.urls.add(aUrl);
		this.sizes.add(aSize);
		this.flags.add(aFlags);
		// always five extras per item
		for(int i = 0; i < 5; i++){
		this.extras.add(aExtras[i]);
		}
		this.titles.add(aTitle);
		count++;
	}
	
	public final int getCategoryId(int aIndex) {
		return (Integer) this.categoryIds.get(aIndex);
	}
	
	public final String getUrl(int aIndex) {
		return (String) this.urls.get(aIndex);
	}
	
	public final int getSize(int aIndex) {
		return (Integer) this.sizes.get(aIndex);
	}

	public final int getFlags(int aIndex) {
		return (Integer) this.flags.get(aIndex);
	}

	/**
	 * Takes a flat index: extra k of item i sits at i*5+k, e.g. item 2, extra 3 is at 13.
	 */
	public final int getExtra(int aIndex) {
		return (Integer) this.extras.get(aIndex);
	}
	
	public final LocalizedName getTitle(int aIndex) {
		return (LocalizedName) this.titles.get(aIndex);
	}
}
