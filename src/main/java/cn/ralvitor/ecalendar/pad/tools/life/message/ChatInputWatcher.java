/*
 * Watches the chat input and keeps the activity's send button state in step with it; only the
 * after-change callback does any work.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.text.Editable;
import android.text.TextWatcher;

/** Enables the send button while the input holds text. */
class ChatInputWatcher implements TextWatcher {
    final LifePrivateMessageChatActivity activity;

    ChatInputWatcher(LifePrivateMessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so emptying the field disables sending; only the length is
        // checked, so a single space enables it.
        activity.setSendEnabled(s.length() > 0);
    }
}
