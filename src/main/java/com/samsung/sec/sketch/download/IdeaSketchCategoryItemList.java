/*
 * Holds the items of one category as five parallel lists that share one index: id, thumbnail URL,
 * file size, thumbnail bitmap and name set. add appends to all five together and bumps mListCount,
 * so index i always names one item and getCount matches every list's size.
 */
package com.samsung.sec.sketch.download;

import android.graphics.Bitmap;

import java.util.ArrayList;

class IdeaSketchCategoryItemList {
	private ArrayList<Integer> mListCategoryItemId;	
	private ArrayList<String> mListCategoryItemThumbnailurl;	
	private ArrayList<Integer> mListCategoryItemFileSize;	
	private ArrayList<Bitmap> mListCategoryItemThumbnailBitmap;
	private ArrayList<IdeaSketchNameSetList> mListCategoryItemNameList;	
	private int mListCount = 0;
	private int	mCategoryID = 0;
	
	public IdeaSketchCategoryItemList()
	{
		mListCategoryItemId = new ArrayList<Integer>();
		mListCategoryItemThumbnailurl = new ArrayList<String>();
		mListCategoryItemFileSize = new ArrayList<Integer>();
		mListCategoryItemThumbnailBitmap = new ArrayList<Bitmap>();
		mListCategoryItemNameList = new ArrayList<IdeaSketchNameSetList>();
	}

	/**
	 * iSize only reserves capacity; the lists start empty and getCount is 0.
	 */
	public IdeaSketchCategoryItemList(int iSize)
	{
		mListCategoryItemId = new ArrayList<Integer>(iSize);
		mListCategoryItemThumbnailurl = new ArrayList<String>(iSize);
		mListCategoryItemFileSize = new ArrayList<Integer>(iSize);
		mListCategoryItemThumbnailBitmap = new ArrayList<Bitmap>(iSize);
		mListCategoryItemNameList = new ArrayList<IdeaSketchNameSetList>(iSize);
	}
	
	public int getCount()
	{
		return mListCount;
	}
	
	public void add(int cid, String thumbnailurl, int filesize, IdeaSketchNameSetList titlelist)
	{
		mListCategoryItemId.add(cid);
		mListCategoryItemThumbnailurl.add(thumbnailurl);
		mListCategoryItemFileSize.add(filesize);
		// The bitmap slot starts as null and is filled later by setThmBmp at the same index.
		mListCategoryItemThumbnailBitmap.add(null);
		mListCategoryItemNameList.add(titlelist); 
		mListCount++;
	}
	
	public int	getCategoryId()
	{
		return mCategoryID;
	}
	
	public void	setCategoryId(int cId)
	{
		mCategoryID = cId;
	}
	
	/**
	 * The index getters throw if the index is not below getCount.
	 */
	public int	getId(int iItemIndex)
	{
		return mListCategoryItemId.get(iItemIndex);
	}

	public String	getThmUrl(int iItemIndex)
	{
		return mListCategoryItemThumbnailurl.get(iItemIndex);
	}
	
	public Bitmap getThmBmp(int iItemIndex)
	{
		return mListCategoryItemThumbnailBitmap.get(iItemIndex);
	}

	public void	setThmBmp(int iItemIndex, Bitmap bmp)
	{
		mListCategoryItemThumbnailBitmap.set(iItemIndex, bmp);
	}

	public int	getFileSize(int iItemIndex)
	{
		return mListCategoryItemFileSize.get(iItemIndex);
	}

	public IdeaSketchNameSetList	getNameList(int iItemIndex)
	{
		return mListCategoryItemNameList.get(iItemIndex);
	}

	/**
	 * Linear search that returns the name set of the first item with this id, or null if none
	 * matches.
	 */
	public IdeaSketchNameSetList	getNameListById(int id)
	{
		for (int i = 0 ; i < mListCount ; i++)
		{
			if (getId(i) == id)
				return getNameList(i);
		}
		return null;
	}
	
}
