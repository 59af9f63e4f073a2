/*
 * Immutable holder for one downloadable file: its name, list id, thumbnail bitmap and size, all
 * fixed in the constructor and read through getters.
 */
package com.samsung.sec.sketch.download;

import android.graphics.Bitmap;

public class DownloadList {
	private String fileName;
	private int downloadlistId;
	private Bitmap thumbnailImage;
	private int fileSize;
	public DownloadList(String _fileName, int _downloadlistId, Bitmap _thumbnailImage, int _fileSize) {
		fileName = _fileName;
		downloadlistId = _downloadlistId;
		thumbnailImage = _thumbnailImage;
		fileSize = _fileSize;
	}
	
	public String getfileName()
	{
		return fileName;
	}
	public int getDownloadlistId()
	{
		return downloadlistId;
	}
	public Bitmap getthumbnailImage()
	{
		return thumbnailImage;
	}
	public int getfileSize()
	{
		return fileSize;
	}

}
