/*
 * Runs one like toggle off the UI thread. The bean is changed first and the activity's handler is
 * asked to redraw, then the network reply decides whether the change stays. The thread reads
 * currentIndex, beanList and handler from the activity it holds.
 */
package cn.ralvitor.ecalendar.pad.tools.life.cycle;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.LifeTimeMainBgBean;
import cn.ralvitor.ecalendar.pad.tools.life.LifeCommentApi;
import cn.ralvitor.padcalendar.R;

import org.json.JSONObject;

/**
 * Toggles the like of the selected item, shows it at once (message 4003), sends it to the server
 * and, unless the reply has status 1000, shows the error (message 4004) and undoes the change.
 */
class LifeLoadThread extends Thread {
    final LifeTimeGalleryDetailActivity activity;

    LifeLoadThread(LifeTimeGalleryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The index is read once, so the thread acts on the item that was selected when it
        // started; an out-of-range index does nothing.
        int index = activity.currentIndex;
        if (index < 0 || index >= activity.beanList.size()) {
            return;
        }
        LifeTimeMainBgBean bean = activity.beanList.get(index);
        // isZan is true when the item is not liked yet, so this run is a like; otherwise it is an
        // unlike.
        boolean isZan = bean.likeStatus == 0;
        bean.likeStatus = isZan ? 1 : 0;
        // A like takes likeCount from 10 to 11 and an unlike from 10 to 9, before the server
        // answers.
        bean.likeCount += isZan ? 1 : -1;
        activity.handler.sendEmptyMessage(4003);
        boolean result = false;
        try {
            String str = LifeCommentApi.getInstance().setPostLike(activity, "" + bean.id, isZan, 0L, true);
            // An empty reply, a reply that is not JSON (caught below) or a status other than 1000
            // all count as failure.
            result = !TextUtils.isEmpty(str) && new JSONObject(str).optInt("status", 0) == 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!result) {
            // The error text is queued before the revert, so the toast and the redraw come in that
            // order.
            Message message = activity.handler.obtainMessage(4004,
                    activity.getString(isZan ? R.string.praise_failed : R.string.unpraise_failed));
            activity.handler.sendMessage(message);
            bean.likeStatus = isZan ? 0 : 1;
            // Undoes the same step with the same isZan, so 11 goes back to 10 after a failed like.
            bean.likeCount -= isZan ? 1 : -1;
            activity.handler.sendEmptyMessage(4003);
        }
    }
}
