/*
 * Builds a UserInfoBean from the current account's uid and token plus the new nickname. It then
 * passes the bean to the publish screen's syncAccountInfo.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.UserInfoBean;
import cn.ralvitor.ecalendar.pad.common.RenameDialog;

/** Uploads the nickname entered in place of a forbidden one; an unchanged name is not sent. */
class SyncConfirmListener implements RenameDialog.OnRenameListener {
    final LifePublishActivity activity;
    final String oldNick;

    SyncConfirmListener(LifePublishActivity activity, String oldNick) {
        this.activity = activity;
        this.oldNick = oldNick;
    }

    @Override
    public void onRename(String content) {
        // TextUtils.equals also counts two nulls as equal.
        if (TextUtils.equals(oldNick, content)) {
            return;
        }
        UserInfoBean info = new UserInfoBean();
        // The uid and token are read when the dialog is confirmed, not when this listener is
        // created.
        info.uid = activity.accountPrefs.getUserUid();
        info.token = activity.accountPrefs.getUserAcctk();
        info.nickName = content;
        info.nickNameSet = true;
        activity.syncAccountInfo(info);
    }
}
