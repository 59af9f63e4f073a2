/*
 * Stores tags as three parallel lists of id, size and title, where position i in each list belongs
 * to the i-th add call and count tracks how many adds were made.
 */
package com.samsung.sec.sketch.download;

import java.util.ArrayList;

public final class TagRecords {

	private final ArrayList ids;
	private final ArrayList sizes;
	private final ArrayList titles;
	private int count;

	public TagRecords() {
		this.count = 0;
		this.ids = new ArrayList();
		this.sizes = new ArrayList();
		this.titles = new ArrayList();
	}

	public TagRecords(int aSize) {
		this.count = 0;
		this.ids = new ArrayList(aSize);
		this.sizes = new ArrayList(aSize);
		this.titles = new ArrayList(aSize);
	}

	public final int getCount() {
		return this.count;
	}
	
	/**
	 * Getters unbox the stored value and throw IndexOutOfBoundsException for an index outside
	 * 0..count-1.
	 */
	public final int getId(int aIndex) {
		return (Integer) this.ids.get(aIndex);
	}

	public final void add(int aId, int aSize, LocalizedName aTitle) {
		this.ids.add(aId);
		this.sizes.add(aSize);
		this.titles.add(aTitle);
		count++;
	}
	
	public final int getSize(int aIndex) {
		return (Integer) this.sizes.get(aIndex);
	}
	
	public final LocalizedName getTitle(int aIndex) {
		return (LocalizedName) this.titles.get(aIndex);
	}
}
