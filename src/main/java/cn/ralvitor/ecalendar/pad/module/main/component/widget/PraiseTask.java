/*
 * Toggles the like state of the current picture on a worker thread. It updates the bean and the
 * view first, then sends the request. On success it posts a PostLikeEvent; on failure it reverts
 * the bean and sends a toast message. UI changes go through the handler's 4003 and 4004 messages,
 * and isPraising marks a toggle in progress.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bus.event.PostLikeEvent;
import cn.ralvitor.ecalendar.pad.bean.LifeTimeMainBgBean;
import cn.ralvitor.ecalendar.pad.tools.life.LifeCommentApi;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class PraiseTask extends Thread {
  final GoodPicView goodPicView;

  PraiseTask(GoodPicView goodPicView) {
    this.goodPicView = goodPicView;
  }

  @Override public void run() {
    // A toggle that is still in progress makes this run return without doing anything.
    if (goodPicView.isPraising) {
      return;
    }
    boolean praise;
    LifeTimeMainBgBean bean = goodPicView.beanList.get(goodPicView.currentIndex);
    goodPicView.isPraising = true;
    // likeStatus 0 means not liked, so this run likes; any other value unlikes.
    praise = bean.likeStatus == 0;
    // Update the UI optimistically, rolled back below if the request fails
    if (praise) {
      // For example, status 0 and count 7 become 1 and 8 here; a failed request below restores 0
      // and 7.
      bean.likeStatus = 1;
      bean.likeCount++;
    } else {
      bean.likeStatus = 0;
      bean.likeCount--;
    }
    // Asks the UI thread to redraw the praise state with the optimistic values.
    goodPicView.handler.sendEmptyMessage(4003);

    boolean succeed = false;
    try {
      // The id is sent as a string, and the result is a JSON text.
      String result = LifeCommentApi.getInstance().setPostLike(goodPicView.context, bean.id + "", praise, 0L, true);
      if (!TextUtils.isEmpty(result)) {
        JSONObject obj = new JSONObject(result);
        // A missing status becomes 0 and counts as failure, as do an empty result and any
        // exception.
        int status = obj.optInt("status", 0);
        if (status == 1000) {
          succeed = true;
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    if (succeed) {
      PostLikeEvent itemEvent = new PostLikeEvent();
      // Other listeners receive the post id and its new like state through the event bus.
      itemEvent.type = -1;
      itemEvent.postId = String.valueOf(bean.id);
      itemEvent.isLike = praise;
      EventBus.getDefault().post(itemEvent);
    } else {
      // The failure branch undoes the optimistic change and picks the toast text by direction.
      if (praise) {
        Message msg = goodPicView.handler.obtainMessage();
        msg.what = 4004;
        msg.obj = goodPicView.context.getString(R.string.praise_failed);
        goodPicView.handler.sendMessage(msg);
        bean.likeStatus = 0;
        bean.likeCount--;
      } else {
        Message msg = goodPicView.handler.obtainMessage();
        msg.what = 4004;
        msg.obj = goodPicView.context.getString(R.string.unpraise_failed);
        goodPicView.handler.sendMessage(msg);
        bean.likeStatus = 1;
        bean.likeCount++;
      }
      // Redraws after the rollback so the view matches the restored bean.
      goodPicView.handler.sendEmptyMessage(4003);
    }
    // Cleared only at the end, so another toggle can start only after this one has finished.
    goodPicView.isPraising = false;
  }
}
