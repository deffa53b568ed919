/*
 * Applies a tapped notification color. The holder's current adapter position picks a value from
 * ConfigureNotificationActivity.colorIndexes, and only when that value differs from selectedColor
 * does the code store it, redraw the list through the activity's adapter, cancel the notification,
 * save the color and send a hide broadcast.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

class NotificationStyleClickListener implements View.OnClickListener {
    final ConfigureNotificationActivity.ColorAdapter.ColorViewHolder holder;
    final ConfigureNotificationActivity.ColorAdapter adapter;

    NotificationStyleClickListener(ConfigureNotificationActivity.ColorAdapter.ColorViewHolder viewHolder,
            ConfigureNotificationActivity.ColorAdapter colorAdapter) {
        holder = viewHolder;
        adapter = colorAdapter;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        ConfigureNotificationActivity activity = (ConfigureNotificationActivity) v.getContext();
        // -1 is RecyclerView.NO_POSITION, returned while the holder has no adapter position, so
        // the tap is dropped.
        if (position == -1) {
            return;
        }
        if (activity.selectedColor != ConfigureNotificationActivity.colorIndexes[position]) {
            activity.selectedColor = ConfigureNotificationActivity.colorIndexes[position];
            activity.adapter.notifyDataSetChanged();
            activity.cancelNotification();
            activity.saveColor(activity.selectedColor);
            activity.sendHideBroadcast();
        }
    }
}
