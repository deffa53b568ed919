/*
 * Handles the message DataLoadThread sends after loading weather. For what 1, it shows the popup's
 * content text with the note's weather, or hides it when that weather is null or empty. Other
 * codes are ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

class DetailTextHandler extends Handler {
    final NoteEditPopup owner;

    DetailTextHandler(NoteEditPopup dataPopup) {
        this.owner = dataPopup;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // TextUtils.isEmpty is true for both null and "", so either one hides the row
                // instead of showing blank text.
                if (!TextUtils.isEmpty(this.owner.noteBook.weather)) {
                    this.owner.contentText.setVisibility(View.VISIBLE);
                    this.owner.contentText.setText(this.owner.noteBook.weather);
                    return;
                }
                this.owner.contentText.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
