/*
 * Runs the controller's deferred work on the handler's thread. Message 1 calls loadMore and
 * message 3 calls reload. Message 2 reloads when pendingLoad is set; otherwise it loads more only
 * when the empty view is hidden, the last row is on screen and the spacer footer is visible.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RecordMessageHandler extends Handler {
    final RecordListController owner;

    RecordMessageHandler(RecordListController owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                owner.loadMore();
                break;
            }
            case 3: {
                owner.reload("handler--3");
                break;
            }
            case 2: {
                if (owner.pendingLoad) {
                    owner.reload("handler--2");
                } else if ((owner.emptyNoteLayout == null || owner.emptyNoteLayout.getVisibility() != View.VISIBLE)
                        && owner.adapter != null && owner.listView.getLastVisiblePosition() == owner.listView.getCount() - 1
                        && owner.footerSpacer.getVisibility() == View.VISIBLE) {
                    owner.loadMore();
                }
                break;
            }
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
