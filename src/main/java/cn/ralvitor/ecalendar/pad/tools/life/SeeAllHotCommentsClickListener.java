/*
 * Opens the hot comments screen from the holder's fields.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Intent;
import android.view.View;

class SeeAllHotCommentsClickListener implements View.OnClickListener {
    final HotCommentView holder;

    SeeAllHotCommentsClickListener(HotCommentView holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(holder.activity, LifeHotCommentsActivity.class);
        // showMore becomes Show_Fishpool, moreText becomes share_link, itemId becomes the tid
        // string, and sourceType becomes userKey.
        i.putExtra("Show_Fishpool", holder.showMore);
        i.putExtra("share_link", holder.moreText);
        i.putExtra("tid", holder.itemId + "");
        i.putExtra("userKey", holder.sourceType);
        // A positive selectedPosition is used as the request code; zero or less starts the screen
        // without a result.
        if (holder.selectedPosition > 0) {
            holder.activity.startActivityForResult(i, holder.selectedPosition);
        } else {
            holder.activity.startActivity(i);
        }
    }
}
