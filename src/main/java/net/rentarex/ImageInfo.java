/*
 * Holds one image to be saved: a bitmap plus a file name, empty by default, and an extension that
 * defaults to jpg, set and read through plain accessors with no checks.
 */
package net.rentarex;

import android.graphics.Bitmap;

public class ImageInfo {
	private String extension = "jpg"; // 文件后缀名，默认为jpg
	private String name = "";       // 文件名
	private Bitmap bitmap = null;   // 图片
	
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public String getExtension() {
		return extension;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public void setExtension(String extension) {
		this.extension = extension;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
