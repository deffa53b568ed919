/*
 * Handles a group chosen in GroupHeadView. The id, image and label name become the activity's OK
 * result under catid, image and labelName. A NoteGroup rebuilt from those three values is posted
 * in a NoteGroupSelectEvent, and then the activity exits.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.app.Activity;
import android.content.Intent;

import cn.ralvitor.ecalendar.pad.bean.NoteGroup;
import cn.ralvitor.ecalendar.pad.bus.event.NoteGroupSelectEvent;

class CategorySelectListener implements GroupHeadView.GroupClickListener {
    final NoteBookGroupActivity activity;

    CategorySelectListener(NoteBookGroupActivity noteBookGroupActivity) {
        activity = noteBookGroupActivity;
    }

    @Override
    public void onGroupSelected(int groupId, String image, String labelName) {
        Intent intent = new Intent();
        intent.putExtra("catid", groupId);
        intent.putExtra("image", image);
        intent.putExtra("labelName", labelName);
        activity.setResult(Activity.RESULT_OK, intent);

        // The event's group carries only these three fields; the rest keep their NoteGroup
        // defaults.
        NoteGroup group = new NoteGroup();
        group.id = groupId;
        group.labelName = labelName;
        group.image = image;

        NoteGroupSelectEvent event = new NoteGroupSelectEvent();
        event.group = group;
        de.greenrobot.event.EventBus.getDefault().post(event);
        activity.exitActivity();

    }
}
