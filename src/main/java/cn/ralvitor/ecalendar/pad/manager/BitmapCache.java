/*
 * Holds bitmaps by string key in a synchronized LinkedHashMap kept in access order, with the size
 * limit set to a tenth of the VM's maximum heap; clearAll recycles every live bitmap before it
 * empties the map.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmap cache keyed by string, kept in access order.
 */
public class BitmapCache {

	private Map<String, Bitmap> cacheMap = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));

	private long currentSize = 0;

	private long maxSize = 1000 * 1000l;

	public BitmapCache() {
		setMaxSize(Runtime.getRuntime().maxMemory() / 10);
	}

	public void setMaxSize(long maxSize) {
		this.maxSize = maxSize;
	}

	public void clearAll() {
		for (Map.Entry<String, Bitmap> entry : cacheMap.entrySet()) {
			Bitmap b = entry.getValue();
			if (b != null && !b.isRecycled()) {
				b.recycle();
			}
		}
		cacheMap.clear();
	}
	
}
