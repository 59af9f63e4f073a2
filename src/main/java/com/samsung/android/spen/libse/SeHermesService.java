/*
 * Passes keywords to an information-extraction manager. The constructor builds one
 * SemInfoExtractionManager from the given context and keeps it for the object's lifetime.
 * showHermes hands the keyword to its extract method, then logs it under the tag HVT.
 */
package com.samsung.android.spen.libse;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;

import com.samsung.android.infoextraction.SemInfoExtractionManager;
import com.samsung.android.spen.libinterface.HermesServiceInterface;

public class SeHermesService implements HermesServiceInterface
{
	private Context mContext = null;
	private SemInfoExtractionManager mInfoExtractionManager = null;

	public SeHermesService(Context context) {
		mContext = context;
		mInfoExtractionManager = new SemInfoExtractionManager(mContext);
	}

	public void showHermes(String keyword, Rect rect) throws Exception, Error {
		mInfoExtractionManager.extract(keyword);
		// Logging comes after extract, so an exception from extract skips this line.
		Log.d("HVT", "SE-SemInfoExtractionManager.extract url = " + keyword);
	}

	public void dismissHermes() {
	}
}
