/*
 * Toggles the like state of one post off the UI thread. It flips likeStatus and likeCount at once
 * and repaints through the adapter, then sends the change to the server. On any reply other than
 * status 1000, it restores the previous state, shows a failure toast and repaints again.
 */
package cn.ralvitor.ecalendar.pad.tools.life.cycle;

import android.text.TextUtils;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.LifeTimeMainBgBean;
import cn.ralvitor.ecalendar.pad.tools.life.LifeCommentApi;
import cn.ralvitor.padcalendar.R;

import org.json.JSONObject;

class PraiseTask implements Runnable {
    final LifeTimeAdapter adapter;
    final LifeTimeMainBgBean bean;
    final TextView view;

    PraiseTask(LifeTimeAdapter adapter, LifeTimeMainBgBean bean, TextView view) {
        this.adapter = adapter;
        this.bean = bean;
        this.view = view;
    }

    @Override
    public void run() {
        // likeStatus 0 means the post is not yet liked, so this run likes it; for example, a count
        // of 4 becomes 5 and returns to 4 if the server call fails.
        boolean isZan = bean.likeStatus == 0;

        // 更改数据和页面显示
        if (isZan) {
            bean.likeStatus = 1;
            bean.likeCount++;
        } else {
            bean.likeStatus = 0;
            bean.likeCount--;
        }

        adapter.activity.runOnUiThread(() -> adapter.setPraiseView(view, bean));

        // result stays false on an empty reply or an exception, so both cases count as failure and
        // are reverted.
        boolean result = false;
        try {
            String str = LifeCommentApi.getInstance().setPostLike(adapter.activity, "" + bean.id, isZan, 0L,
                    true);
            if (!TextUtils.isEmpty(str)) {
                JSONObject json = new JSONObject(str);
                result = json.optInt("status", 0) == 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!result) {
            if (isZan) {
                adapter.showMessage(adapter.activity.getString(R.string.praise_failed));
                bean.likeStatus = 0;
                bean.likeCount--;
            } else {
                adapter.showMessage(adapter.activity.getString(R.string.unpraise_failed));
                bean.likeStatus = 1;
                bean.likeCount++;
            }
            adapter.activity.runOnUiThread(() -> adapter.setPraiseView(view, bean));
        }
    }
}
