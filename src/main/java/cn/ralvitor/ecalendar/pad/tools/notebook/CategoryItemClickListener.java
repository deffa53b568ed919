/*
 * Handles taps on rows of NoteBookGroupActivity's group list. The tapped position is mapped to a
 * NoteGroup, whose id, image and name become the activity's OK result. A NoteGroupSelectEvent
 * carrying that group is then posted on the default EventBus and the activity exits.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.bean.NoteGroup;
import cn.ralvitor.ecalendar.pad.bus.event.NoteGroupSelectEvent;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final NoteBookGroupActivity activity;

    CategoryItemClickListener(NoteBookGroupActivity noteBookGroupActivity) {
        activity = noteBookGroupActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Removes the header offset. Positions outside groups, such as taps on a header or
        // footer, are ignored.
        int pos = position - activity.listView.getHeaderViewsCount();
        if (pos < 0 || pos >= activity.groups.size()) {
            return;
        }
        NoteGroup group = activity.groups.get(pos);
        // A null slot in groups is skipped like an out-of-range tap, so no result is set.
        if (group == null) {
            return;
        }
            int catid = group.id;

        // The extras use the same catid, image and labelName keys as CategorySelectListener.
        Intent intent = new Intent();
        intent.putExtra("catid", catid);
        intent.putExtra("image", group.image);
        intent.putExtra("labelName", group.name);
        activity.setResult(Activity.RESULT_OK, intent);
        NoteGroupSelectEvent event = new NoteGroupSelectEvent();
        event.group = group;
        de.greenrobot.event.EventBus.getDefault().post(event);
        activity.exitActivity();

    }
}
