/*
 * Toggles which row reveals its delete button: tapping a row's edit icon stores that city's id in
 * editingPosition, tapping it again resets it to -1, and either way the list rebinds.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.CityInfo;

class ToggleSelectListener implements View.OnClickListener {
	final CityListAdapter adapter;
	final CityInfo city;

	ToggleSelectListener(CityListAdapter adapter, CityInfo city) {
		this.adapter = adapter;
		this.city = city;
	}

	@Override
	public void onClick(View v) {
		if (adapter.editingPosition != city.id) {
			adapter.editingPosition = city.id;
			adapter.notifyDataSetChanged();
		} else {
			adapter.editingPosition = -1;
			adapter.notifyDataSetChanged();
		}
	}
}
