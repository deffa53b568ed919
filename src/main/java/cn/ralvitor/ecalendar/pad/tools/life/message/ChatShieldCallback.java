/*
 * Receives the outcome of a shield or unshield request and updates the chat activity's isShielded
 * and shieldRequesting fields.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

/** Flips the chat's shield flag when the server accepts the change; a failure keeps it and says so. */
class ChatShieldCallback implements CallbackHolder.BaseCallback {
    final LifePrivateMessageChatActivity activity;

    ChatShieldCallback(LifePrivateMessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(Object obj) {
    }

    @Override
    public void onSuccess(Object obj) {
        // The flag flips only on success, so it follows what the server accepted.
        activity.isShielded = !activity.isShielded;
        activity.shieldRequesting = false;
    }

    @Override
    public void onFail(Object obj) {
        // shieldRequesting is cleared on both outcomes, so another request can start.
        activity.shieldRequesting = false;
        if (!activity.isFinishing()) {
            // The text follows the unchanged flag: true means the failed request was an unshield,
            // so the unshield text is shown.
            ViewUtils.showToast(activity, activity.isShielded ? R.string.unshiled_failed_retry : R.string.shield_failed_retry);
        }
    }
}
