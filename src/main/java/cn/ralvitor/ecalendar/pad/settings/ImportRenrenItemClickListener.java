/*
 * Toggles a friend's selection on tap, keeps selectedCount in step, and refreshes the list.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;
import android.widget.AdapterView;

class ImportRenrenItemClickListener implements AdapterView.OnItemClickListener {
	final ImportRenrenBirthActivity activity;
	
	ImportRenrenItemClickListener(ImportRenrenBirthActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps are ignored while the loading view is visible, so selection and count cannot change
		// during a load.
		if (activity.loadingView.getVisibility() != View.VISIBLE) {
			if (activity.friends.get(position).selected) {
				 activity.friends.get(position).selected = false;
				 activity.selectedCount--;
			} else if (!activity.friends.get(position).selected) {
				 activity.friends.get(position).selected = true;
				 activity.selectedCount++;
			}

			activity.adapter.notifyDataSetChanged();
		}
	}
}
