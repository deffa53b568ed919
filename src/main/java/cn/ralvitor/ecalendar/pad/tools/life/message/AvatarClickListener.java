/*
 * Opens the full-screen image viewer on one user's avatar from a row of the shield list; each row
 * gets its own listener bound to its item, and a click does nothing when the avatar URL is null or
 * empty.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.net.PrivateMessageShieldBean;
import cn.ralvitor.ecalendar.pad.common.customviews.imageviewer.ImageViewer;

class AvatarClickListener implements View.OnClickListener {
    final PrivateMsgShieldActivity.ShieldListAdapter owner;
    final PrivateMessageShieldBean.List item;

    AvatarClickListener(PrivateMsgShieldActivity.ShieldListAdapter owner, PrivateMessageShieldBean.List item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(item.avatar)) {
            try {
                Intent intent = new Intent(owner.activity.activity, ImageViewer.class);
                // The viewer takes an array of paths, so the single avatar goes in a one-element
                // array shown at position 0.
                String[] urls = new String[]{item.avatar};
                intent.putExtra("pic_paths", urls);
                intent.putExtra("position", 0);
                owner.activity.activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
