/*
 * Describes one downloadable item: its id, the image URL it was built with, and a file name that
 * is set later, once the image is saved. Its tags are stored as parallel lists of tag ids and
 * per-language name sets, and addTag keeps them in step so one index reads both.
 */
package com.samsung.sec.sketch.download;

import java.util.ArrayList;

class IdeaSketchDownloadItemInfo {
	private int mId;
	private String mImageUrl;
	private String mImageName;
	private int mTagListCount;
	private ArrayList<Integer> mTagListItemId;
	private ArrayList<IdeaSketchNameSetList> mTagListItemNameList;
	
	public IdeaSketchDownloadItemInfo(int id, String imageurl) {
		mId = id;
		mImageUrl = imageurl;
		mTagListCount = 0;
		mTagListItemId = new ArrayList<Integer>();
		mTagListItemNameList = new ArrayList<IdeaSketchNameSetList>();
	}
	/**
	 * size only presizes the tag lists; the tag count still starts at zero and grows through
	 * addTag. The image name stays null until setImgName is called.
	 */
	public IdeaSketchDownloadItemInfo(int id, String imageurl, int size) {
		mId = id;
		mImageUrl = imageurl;
		mTagListCount = 0;
		mTagListItemId = new ArrayList<Integer>(size);
		mTagListItemNameList = new ArrayList<IdeaSketchNameSetList>(size);
	}
	
	public int getTagCount() {
		return mTagListCount;
	}
	
	public void addTag(int tagid, IdeaSketchNameSetList titlelist) {
		mTagListItemId.add(tagid);
		mTagListItemNameList.add(titlelist);
		mTagListCount++;
	}
	public int getId() {
		return mId;
	}
	public String getImgUrl() {
		return mImageUrl;
	}
	public String getImgName() {
		return mImageName;
	}
	public void setImgName(String name) {
		mImageName = name;
	}
	
	public int getTagId(int index) {
		return mTagListItemId.get(index);
	}
	public IdeaSketchNameSetList getTagNameList(int index) {
		return mTagListItemNameList.get(index);
	}
}
