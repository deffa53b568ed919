package cn.ralvitor.ecalendar.pad.common;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;

//set up the copy event for devicetoken.
class DeviceTokenCopyListener implements View.OnLongClickListener {
    final ConfirmDialog owner;
    final Context context;

    DeviceTokenCopyListener(ConfirmDialog dialog, Context context) {
        owner = dialog;
        this.context = context;
    }

    /**
     * This acts only while the dialog is kept open. It copies the message plus the device token
     * and returns true to consume the long click; otherwise it returns false so normal handling
     * runs.
     */
    public boolean onLongClick(View v) {
        if (owner.keepOpen) {
            // android.content.ClipboardManager exists from API 11. Older systems only have
            // android.text.ClipboardManager.
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                ClipboardManager clip = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(owner.messageText.getText().toString().trim()
                        + "\nDevicetoken:" + owner.helper.getUmengPushDeviceToken());
            } else {
                android.text.ClipboardManager clip;
                clip = (android.text.ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(owner.messageText.getText().toString().trim()
                        + "\nDevicetoken:" + owner.helper.getUmengPushDeviceToken());
            }
            return true;
        }
        return false;
    }
}
