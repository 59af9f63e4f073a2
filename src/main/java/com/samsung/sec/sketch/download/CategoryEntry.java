/*
 * Immutable value holder pairing a category's description text with its numeric category id and a
 * thumbnail int, all set once in the constructor.
 */
package com.samsung.sec.sketch.download;

public class CategoryEntry {
	private String description;
	private int categoryId; 
	private int thumbnail;
	public CategoryEntry(String _desc, int _id, int _thumbnail) {
		description = _desc;
		categoryId = _id;
		thumbnail = _thumbnail;
	}
	
	public String getDescription()
	{
		return description;
	}
	public int getThumbnailId()
	{
		return thumbnail;
	}
	public int getCategoryId()
	{
		return categoryId;
	}
}
