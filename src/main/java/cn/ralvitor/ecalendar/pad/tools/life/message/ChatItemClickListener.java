package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.view.View;
import android.widget.AdapterView;

/** The chat's "more" menu: row 0 shields or unshields the user, row 1 reports them. */
class ChatItemClickListener implements AdapterView.OnItemClickListener {
    final LifePrivateMessageChatActivity activity;

    ChatItemClickListener(LifePrivateMessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            activity.toggleShield();
        } else if (position == 1) {
            activity.reportUser();
        }
    }
}
