/*
 * A FrameLayout that stacks a WheelListView under an overlay view, both centered. The overlay is
 * inflated from the layout named in the styleable attribute. The overlay is handed to the list as
 * the reference for finding the centered row. setAdapter and the current-item getter and setter
 * pass straight through to the list.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wheelview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class WheelView extends FrameLayout {

	private WheelListView listView;
	/**
	 * This field is static and reset by each WheelView built, so all wheels share the last value.
	 * WheelScrollTask and WheelListView use it as the top offset when positioning rows.
	 */
	public static int itemHeight;

	public WheelView(Context context) {
		this(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				cn.ralvitor.ecalendar.R.styleable.WheelView);
		int resId = a.getResourceId(0, -1);
		a.recycle();

		// Construction fails without the overlay layout attribute, because the list needs that
		// view to find its center.
		if (-1 == resId) {
			throw new IllegalArgumentException("resId is invalid");
		}

		itemHeight = ViewUtils.dip2px(context, 100);
		listView = new WheelListView(context);
		listView.setSelector(R.color.trans);
		listView.setCacheColorHint(context.getResources().getColor(R.color.trans));
		LayoutParams p = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		p.gravity = Gravity.CENTER;

		addView(listView, p);

		View v = LayoutInflater.from(context).inflate(resId, null);
		LayoutParams p2 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		p2.gravity = Gravity.CENTER;

		addView(v, p2);
		listView.setSelectView(v);
	}

	public int getCurrentItem() {
		return listView.getCurrentItem();
	}

	public void setCurrentItem(int item) {
		listView.setCurrentItem(item);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * @param itemCount
	 *            当前adapter的真实count
	 */
	public void setAdapter(WheelAdapter adapter, int itemCount) {
		listView.setWheelAdapter(adapter, itemCount);
	}
}
