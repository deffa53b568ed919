/*
 * Handles a tap on a row's delete button: it closes the revealed row, lets the listener remove the
 * item at the bound position, moves the selection to the first city if the deleted one was
 * selected, and rebinds.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.CityInfo;

class DeleteClickListener implements View.OnClickListener {
	final CityListAdapter adapter;
	final int position;
	final CityInfo city;

	DeleteClickListener(CityListAdapter adapter, int position, CityInfo city) {
		this.adapter = adapter;
		this.position = position;
		this.city = city;
	}

	@Override
	public void onClick(View v) {
		adapter.editingPosition = -1;
		if (adapter.deleteListener != null) {
			adapter.deleteListener.onItemDelete(position);
		}
		// Runs after the listener, so if the listener edits this same list, the size check and
		// get(0) see it after removal.
		if (adapter.selectedCityId == city.id && adapter.cities.size() > 0) {
			adapter.selectedCityId = adapter.cities.get(0).id;
		}
		adapter.notifyDataSetChanged();
	}
}
