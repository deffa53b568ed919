/*
 * An image view built on the network image view that also carries a file path and a bitmap for
 * callers; the accessors only store and return these two values. All three constructors chain down
 * to the three-argument super constructor, with a null attribute set and default style 0.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;

public class DataImageView extends ETNetworkImageView {
	/**
	 * Null until setAbsolutePath is called; nothing in this class reads it except the getter.
	 */
	private String absolutePath;
	private Bitmap bitmap;

	public DataImageView(Context context) {
		this(context, null);
	}

	public DataImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DataImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public String getAbsolutePath() {
		return absolutePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setAbsolutePath(String absolutePath) {
		this.absolutePath = absolutePath;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
