/*
 * Lookup table from an i18n language column name to a server locale string, filled by add and read
 * by getLangValuebyDBLang.
 */
package com.samsung.sec.sketch.download;

import java.util.HashMap;

class DBLangNameSetList {
	private HashMap<String, String> mlistTitle;
	public DBLangNameSetList() {
		mlistTitle = new HashMap<String, String>();
	}
	
	public void add(String strServerLang, String strDBLang)
	{
		// Keyed by the second argument, so adding the same column name again keeps only the last
		// locale.
		mlistTitle.put(strDBLang, strServerLang);	
	}

	public String getLangValuebyDBLang(String strDBLang)
	{
		String	strServerLang;
		strServerLang	= mlistTitle.get(strDBLang);
		if (strServerLang == null || strServerLang.length() == 0)
			strServerLang	= null;
		
		return strServerLang;
	}
}
