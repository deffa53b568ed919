/*
 * Joins the list adapter and the wheel callbacks in one type, so WheelListView uses one object as
 * both data source and listener.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wheelview;

import android.widget.BaseAdapter;

public abstract class WheelAdapter extends BaseAdapter implements
		WheelListView.OnWheelListener {

}
