/*
 * Handles the to-do screen's back and add buttons: back exits the activity, add opens
 * UGCDataAddActivity with selectType 6 for a result under request code 3, and clicks on other
 * views do nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.todo;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;

class TodoActivityClickListener implements View.OnClickListener {

    final TodoActivity activity;

    TodoActivityClickListener(TodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.backButton) {
            activity.exitActivity();
        } else if (v == activity.addButton) {
            Intent intent = new Intent(activity.activity, UGCDataAddActivity.class);
            intent.putExtra("selectType", 6);
            activity.activity.startActivityForResult(intent, 3);
        }
    }
}
