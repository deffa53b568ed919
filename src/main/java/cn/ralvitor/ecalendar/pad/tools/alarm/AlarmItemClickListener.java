/*
 * Click listener tied to one list position; a click asks the adapter's owning fragment to close
 * the alarm at that position.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

import android.view.View;

class AlarmItemClickListener implements View.OnClickListener {
    final AlarmFragment.AlarmAdapter owner;

    final int position;

    AlarmItemClickListener(AlarmFragment.AlarmAdapter adapter, int position) {
        owner = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.owner.closeAlarm(position);
    }
}
