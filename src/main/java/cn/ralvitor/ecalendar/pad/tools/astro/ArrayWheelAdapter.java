/*
 * Supplies rows for the endless wheel list, wrapping each position modulo items.length so that a
 * reported count of Integer.MAX_VALUE maps onto the short arrays given to setData. setData must
 * therefore run before any row is drawn. The list reports the centered row through onItemChanged,
 * which stores it and redraws so that this row shows at full size and opacity. When a drag ends,
 * onScrollFinished posts a WheelScrollTask that settles the list on the final position.
 */
package cn.ralvitor.ecalendar.pad.tools.astro;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import cn.ralvitor.ecalendar.pad.tools.astro.wheelview.WheelAdapter;
import cn.ralvitor.ecalendar.pad.tools.astro.wheelview.WheelListView;
import cn.ralvitor.padcalendar.R;

public class ArrayWheelAdapter extends WheelAdapter {
	private String[] labels;

	private class ViewHolder {
		public TextView astroText;
		public TextView dateText;
		public LinearLayout layout;
	}

	private String[] items;
	private LayoutInflater inflater;
	private int currentIndex;

	public ArrayWheelAdapter(Activity context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setData(String[] items, String[] labels) {
		this.items = items;
		this.labels = labels;
	}

	@Override
	public int getCount() {
		// The count is effectively endless so the list can scroll both ways; with 12 items,
		// position 13 shows item 1.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return items[position % items.length];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.astro_pair_item, null);
			convertView.setTag(holder);
			holder.astroText = (TextView) convertView.findViewById(R.id.tv_astro);
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.layout);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.astroText.setText(items[position % items.length]);
		// labels is wrapped by the items length, so it needs at least as many entries as items.
		holder.dateText.setText(labels[position % items.length]);
		float alpha = 0.8f;
		// Only the row matching the last index passed to onItemChanged is drawn at 1.0; every
		// other row is shrunk and faded to 0.8.
		if (currentIndex == position) {
			alpha = 1.0f;
		}
		ViewHelper.setScaleX(holder.layout, alpha);
		ViewHelper.setScaleY(holder.layout, alpha);
		ViewHelper.setAlpha(holder.layout, alpha);
		return convertView;
	}

	@Override
	public void onItemChanged(int index) {
		currentIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public void onScrollFinished(WheelListView view, int position) {
		try {
			view.post(new WheelScrollTask(this, view, position));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
