/*
 * Mutable record for one download. It is shared by reference through DownloadTaskManager's list
 * and updated in place by DownloadTask while the transfer runs.
 */
package jallalor.mobi.market.download;

import android.app.Notification;

import cn.ralvitor.ecalendar.pad.ad.bean.AdImageInfo;

public class DownloadTaskInfo {
	
	public AdImageInfo downloadInfo;
	
	public int sequence = 0;
	
	int priority = 3;

	public String title = "";
	public String url = "";
	public boolean hasUnzip = false;
	public String fileName;
	
	public String packageName = "";
	public long size = 0;
	public String category = "";

	/**
	 * Starts at 1. setMode overwrites it with the response's total byte count, and addTask puts 1
	 * back when it resets a failed entry.
	 */
	public int mode = 1;

	/**
	 * Bytes written so far; DownloadTask uses this as its Range offset.
	 */
	public int downloaded = 0;
	
	public int status = 0;
	public String subtitle = "";
	public String unzipPath = "";
	Notification notification = null;
	public boolean isInstalled = false;
	public boolean isWaiting = false;
	public String iconUrl = "";
	public boolean isFinished = false;
	public int progress = 0;
	public String message = "";
	public int errorCode = -1;
	
}
