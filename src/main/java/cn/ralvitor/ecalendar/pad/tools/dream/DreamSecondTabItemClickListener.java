/*
 * Opens DreamResultActivity for a tapped second-level item, passing its name, its id and an
 * is_need_share flag of 1.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DreamSecondTabItemClickListener implements AdapterView.OnItemClickListener {
    final DreamSecondTabActivity activity;

    DreamSecondTabItemClickListener(DreamSecondTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // only categories 11 and 12 show a list header
        if (activity.firstId == 12 || activity.firstId == 11) {
            // Example: for firstId 11 with one header, position 2 becomes items index 1. For other
            // categories nothing is subtracted, so the position is used unchanged.
            position -= activity.listView.getHeaderViewsCount();
        }
        if (position >= 0 && position < activity.items.size()) {
            Intent intent = new Intent(activity, DreamResultActivity.class);
            intent.putExtra("secondName", activity.items.get(position).name);
            intent.putExtra("secondId", activity.items.get(position).id);
            intent.putExtra("is_need_share", 1);
            activity.startActivity(intent);
        }
    }
}
