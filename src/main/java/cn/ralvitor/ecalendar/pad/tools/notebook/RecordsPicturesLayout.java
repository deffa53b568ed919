/*
 * Lays out picture items as a vertical stack of horizontal rows. setData builds one
 * NoticeImageItem per path and keeps them in pictureViews in path order. Clicks and delete taps on
 * any item go to the RecordsPicturesListener, if one is set. removePicture shifts later items up
 * to close the gap, renumbers them and may reveal a hidden item. setData must run first, because
 * rows is created in layoutItems.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class RecordsPicturesLayout extends LinearLayout {
	
	RecordsPicturesListener listener;
	
	private int columnCount = 1;
	private int itemCount = 0;
	private ArrayList<String> paths = new ArrayList<>();
	private ArrayList<NoticeImageItem> pictureViews = new ArrayList<>();
	private int visibleCount = 0;
	private boolean deletable = false;
	private Activity activity;
	
	/**
	 * Extra height added under each square picture, so an item's layout height is size plus
	 * itemHeight.
	 */
	private int itemHeight;
	
	private int reservedWidth;
	
	/**
	 * Margin in pixels on each side of an item, so each column uses padding * 2 of width besides
	 * its picture.
	 */
	private final int padding = 4;
	
	NoticeImageItem.ImageOpeListener imageOpeListener = new NoticeImageItem.ImageOpeListener() {
		@Override
		public void onImageClick(String path, NoticeImageItem item) {
			if (listener != null) {
				listener.onPictureClick(path, item);
			}
		}

		@Override
		public void onDeleteClick(String path, NoticeImageItem item, int index) {
			if (listener != null) {
				listener.onPictureClickAt(path, item, index);
			}
		}
	};
	
	private LinearLayout[] rows;

	public RecordsPicturesLayout(Activity activity) {
		super(activity);
		this.activity = activity;
		reservedWidth = ViewUtils.dip2px(this.activity, 28F);
		itemHeight = this.activity.getResources().getDimensionPixelSize(R.dimen.common_len_30px);
		setOrientation(VERTICAL);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
	}
	
	public void setRecordsPicturesListener (RecordsPicturesListener listener) {
		this.listener = listener;
	}
	
	public void setData(int columnCount, ArrayList<String> paths, 
			int visibleCount, boolean deletable) {
		// Column counts below 1 are ignored and the previous value is kept, which keeps the
		// divisions in layoutItems away from zero.
		if (columnCount >= 1)
			this.columnCount = columnCount;
		
		this.paths = paths;
		if (this.paths != null) {
			itemCount = this.paths.size();
		}
		
		this.visibleCount = visibleCount;
		this.deletable = deletable;
		
		layoutItems();
	}
	
	private void layoutItems() {
		// Each item is square: the screen width minus reservedWidth and both margins of every
		// column, split evenly; a width of 1080, reservedWidth 84 and 4 columns give (1080 - 84 -
		// 32) / 4 = 241.
		int size = ((AppConfig.screenWidth - reservedWidth) - columnCount * padding * 2
				) / columnCount;
		LayoutParams params = new LayoutParams(size, size + itemHeight);
		params.setMargins(padding, padding, padding, padding);
		params.gravity = Gravity.CENTER;
		
		int remainder = itemCount % columnCount;
		// Ceiling division: 7 paths in 3 columns give remainder 1 and 3 rows, the last holding one
		// item.
		int rowCount = remainder > 0 ? itemCount / columnCount + 1 : itemCount / columnCount;
		
		removeAllViews();
		rows = new LinearLayout[rowCount];
		
		pictureViews.clear();
		ArrayList<NoticeImageItem> items = pictureViews;
		
		for (int i = 0; i < rowCount; i++) {
			rows[i] = new LinearLayout(activity);
			rows[i].setOrientation(HORIZONTAL);
			addView(rows[i]);
			if (i != rowCount - 1) {
				for (int j = 0; j < columnCount; j++) {
					NoticeImageItem item = new NoticeImageItem(activity, paths.get(i * columnCount + j), 
							j + i * columnCount, size, itemHeight);
					item.setLayoutParams(params);
					item.bind(paths.get(i * columnCount + j), deletable);
					item.setImageOpeListener(imageOpeListener);
					rows[i].addView(item);
					items.add(item);
				}
			} else {
				// Only the last row may be short, and only this row shows an add icon for an empty
				// path and hides items whose index is visibleCount or more.
				int columnForCurRow = remainder > 0 ? remainder : columnCount;
				
				for (int j = 0; j < columnForCurRow; j++) {
					NoticeImageItem item = new NoticeImageItem(activity, paths.get(i * columnCount + j), 
							j + i * columnCount, size, itemHeight);
					item.setLayoutParams(params);
					
					if(!TextUtils.isEmpty(paths.get(i * columnCount + j))) {
						item.bind(paths.get(i * columnCount + j), deletable);
					} else {
						item.showAddIcon();
					}
					
					item.setImageOpeListener(imageOpeListener);
					if (i * columnCount + j >= visibleCount) {
						item.setVisibility(GONE);
					}
					
					rows[i].addView(item);
					items.add(item);
				}
			}
		}
	}
	
	final void removePicture(NoticeImageItem item, int position) {
		int i = 0;
		
		while (i < rows.length) {
			// Row i holds positions i * columnCount through (i + 1) * columnCount - 1, so with 3
			// columns position 4 is in row 1.
			if (position < (i + 1) * columnCount && position >= i * columnCount) {
				rows[i].removeView(item);
				
				if (i < rows.length - 1) {
					int rowIndex = i;
					
					// pull the first child of each following row up to close the gap
					while (rowIndex < rows.length - 1) {
						int rowIndex1 = rowIndex + 1;
						
						if (rows[rowIndex1].getChildCount() > 0) {
							View child = rows[rowIndex1].getChildAt(0);
							rows[rowIndex1].removeView(child);
							rows[rowIndex].addView(child);
							
							if (rows[rowIndex1].getChildCount() <= 0) {
								rows[rowIndex1].setVisibility(GONE);
							}
						}
						
						rowIndex = rowIndex1;
					}
				}
				
				break;
			}
			
			i++;
		}
		
		// Each item from position on, the removed one included, has its index lowered by one
		// before the removed item leaves the list.
		for (int j = position; j < pictureViews.size(); j++) {
			pictureViews.get(j).setIndex(pictureViews.get(j).getIndex() - 1);
		}
		
		pictureViews.remove(position);
		
		// Once the list shrinks to visibleCount, the item now at the last visible index is made
		// visible.
		if (pictureViews.size() == visibleCount) {
			pictureViews.get(visibleCount - 1).setVisibility(VISIBLE);
		}
	}
	
	public interface RecordsPicturesListener {
		void onPictureClick(String path, NoticeImageItem item);
		void onPictureClickAt(String path, NoticeImageItem item, int index);
	}
	
	public View getRecordsPicturesView() {
		return this;
	}

}
