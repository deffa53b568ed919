/*
 * Long-pressing any city row toggles the add-city screen's edit mode, whichever row it is.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.view.View;
import android.widget.AdapterView;

class AddCityItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final AddCityActivity activity;

    AddCityItemLongClickListener(AddCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.toggleEditMode();
        // Returning true consumes the long press, so no regular item click follows it.
        return true;
    }
}
