/*
 * A linear layout that holds four values describing a recording (length, media id, name, path)
 * through plain getters and setters; the view itself never reads them.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DataRecordView extends LinearLayout {
	private int length;
	/**
	 * Starts as an empty string, while name and path start null and length starts at 0, so callers
	 * that read before setting get different defaults.
	 */
	private String mediaId = "";
	private String name;
	private String path;

	public DataRecordView(Context context) {
		this(context, null);
	}

	public DataRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getLength() {
		return length;
	}

	public String getMediaId() {
		return mediaId;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
