/*
 * Immutable holder for one downloadable file: its name, list id, thumbnail bitmap and size, all
 * fixed in the constructor and read through getters.
 */
package com.samsung.sec.sketch.download;

import android.graphics.Bitmap;

public class DownloadItem {
	private String fileName;
	private int downloadlistId;
	private Bitmap thumbnailImage;
	private int fileSize;
	public DownloadItem(String _fileName, int _downloadlistId, Bitmap _thumbnailImage, int _fileSize) {
		fileName = _fileName;
		downloadlistId = _downloadlistId;
		thumbnailImage = _thumbnailImage;
		fileSize = _fileSize;
	}
	
	public String getName()
	{
		return fileName;
	}
	public int getId()
	{
		return downloadlistId;
	}
	public Bitmap getBitmap()
	{
		return thumbnailImage;
	}
	public int getFileSize()
	{
		return fileSize;
	}

}
