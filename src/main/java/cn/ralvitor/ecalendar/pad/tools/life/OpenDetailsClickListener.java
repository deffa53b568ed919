/*
 * Opens the details screen for the topic behind a list item when the item is tapped.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Intent;
import android.view.View;

class OpenDetailsClickListener implements View.OnClickListener {

    private final UserReadItemView holder;

    OpenDetailsClickListener(UserReadItemView holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Items whose source is "gdt" are not opened, and neither are items without a topic.
        if (holder.item == null || holder.item.source.equals("gdt")) {
            return;
        }
        if (holder.item.topic == null) {
            return;
        }
        Intent intent = new Intent(holder.activity, LifeDetailsActivity.class);
        // The topic id is sent as a string extra named "tid", with a flag marking the life-circle
        // list as the caller.
        intent.putExtra("tid", "" + holder.item.topic.id);
        intent.putExtra("isFromLifeCircle", true);
        holder.activity.startActivity(intent);
    }
}
