package com.samsung.sec.sketch.download;

import java.util.HashMap;

class IdeaSketchNameSetList {
	private HashMap<String,String> mlistTitle;
	
	IdeaSketchNameSetList() {
		mlistTitle = new HashMap<String,String>();
	}
	
	public void add(String strLang, String strValue) {
		mlistTitle.put(strLang, strValue);
	}
	
	/**
	 * When target language is not exist, 
	 * it return EN_GB string.
	 */
	public String getValuebyLang(String strLang) {
		String value = mlistTitle.get(strLang);
		if(value == null || value.length() == 0) {
			value = mlistTitle.get("en_GB");
		}
		return value;
	}
	
	/**
	 * It is same with getValueByLang function
	 * but it return based on target language only
	 */
	public String getRealValuebyLang(String strLang) {
		String value = mlistTitle.get(strLang);
		return value;
	}
}
