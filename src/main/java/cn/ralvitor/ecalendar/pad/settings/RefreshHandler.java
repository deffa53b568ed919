package cn.ralvitor.ecalendar.pad.settings;

import android.os.Handler;
import android.os.Message;

/**
 * Handler of the 2x2 note widget setup. Message 1, sent by ConfigureNoteScrollListener at the end
 * of the list, loads the next page of notes; the loading flag is cleared again in updateList.
 */
class RefreshHandler extends Handler {
    final ConfigureNote2x2Activity activity;

    RefreshHandler(ConfigureNote2x2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && activity.noteLoader != null) {
            activity.recordManager.setLoading(true);
            activity.page++;
            activity.noteLoader.requestMonth(-2, activity.page);
        }
    }
}
