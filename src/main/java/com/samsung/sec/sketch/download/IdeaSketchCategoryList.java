/*
 * Holds a list of categories as two parallel lists, one of ids and one of per-language name sets.
 * add keeps the two lists in step, so the same index reads both, and getNameListById scans them in
 * insertion order.
 */
package com.samsung.sec.sketch.download;

import java.util.ArrayList;

class IdeaSketchCategoryList {
	private int mListCount;
	private ArrayList<Integer> mListCategoryId;
	private ArrayList<IdeaSketchNameSetList> mListCategoryNameList;
	
	public IdeaSketchCategoryList() {
		mListCount = 0;
		mListCategoryId = new ArrayList<Integer>();
		mListCategoryNameList = new ArrayList<IdeaSketchNameSetList>();
	}
	public IdeaSketchCategoryList(int listcount) {
		mListCount = 0;
		mListCategoryId = new ArrayList<Integer>(listcount);
		mListCategoryNameList = new ArrayList<IdeaSketchNameSetList>(listcount);
	}
	
	public int getCount() {
		return mListCount;
	}
	
	public void add(int cid, IdeaSketchNameSetList titlelist) {
		mListCategoryId.add(cid);
		mListCategoryNameList.add(titlelist);
		mListCount++;
	}
	public int getId(int index) {
		return mListCategoryId.get(index);
	}
	public IdeaSketchNameSetList getNameList(int index) {
		return mListCategoryNameList.get(index);
	}
	/**
	 * This is a linear search over the ids. With duplicate ids the first match wins, and an
	 * unknown id gives null.
	 */
	public IdeaSketchNameSetList getNameListById(int id) {
	    for(int i = 0; i < mListCount; i++) {
	        if(getId(i) == id) {
	            return getNameList(i);
	        }
	    }
	    return null;
	}
}
