/*
 * Opens DreamSecondTabActivity for a tapped top-level category, passing its id and name as extras.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import android.content.Intent;
import android.view.View;

class DreamActivityItemClickListener implements View.OnClickListener {
    final DreamActivity activity;

    DreamActivityItemClickListener(DreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each view using this listener needs an Integer tag giving its index in categories; an
        // index outside the list is ignored.
        int id = (Integer) v.getTag();
        if (id >= 0 && id < activity.categories.size()) {
            Intent intent = new Intent(activity.activity, DreamSecondTabActivity.class);
            intent.putExtra("firstId", activity.categories.get(id).id);
            intent.putExtra("firstName", activity.categories.get(id).name);
            activity.activity.startActivity(intent);
        }
    }
}
