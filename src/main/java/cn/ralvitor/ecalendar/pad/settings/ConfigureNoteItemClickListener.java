/*
 * Picking a row stores that note's id as the activity's current note and then closes the screen
 * through exitActivity, so the id is set before the exit code runs.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;

class ConfigureNoteItemClickListener implements AdapterView.OnItemClickListener {
    final ConfigureNote2x2Activity activity;

    ConfigureNoteItemClickListener(ConfigureNote2x2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.currentNoteId = ((EcalendarTableDataBean) this.activity.noteAdapter.getItem(position)).id;
        this.activity.exitActivity();
    }
}
