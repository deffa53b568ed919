/*
 * Opens the personal homepage screen for the author of the message bound to a SelfMessageItem,
 * passing the author's userKey and a fixed fromPage tag; a click does nothing when userKey is null
 * or empty.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.module.mine.ui.PerHomepageActivity;

class AuthorHomepageClickListener implements View.OnClickListener {
    final SelfMessageItem holder;

    AuthorHomepageClickListener(SelfMessageItem holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(holder.msg.userKey)) {
            try {
                Intent intent = new Intent(holder.context, PerHomepageActivity.class);
                intent.putExtra("fromPage", "xiaoxi");
                intent.putExtra("userKey", holder.msg.userKey);
                holder.context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
