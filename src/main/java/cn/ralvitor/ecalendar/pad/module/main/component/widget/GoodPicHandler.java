/*
 * Runs UI work on the given looper for messages sent from worker threads, such as the praise and
 * save tasks.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.MainBgView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class GoodPicHandler extends Handler {
  final GoodPicView goodPicView;

  GoodPicHandler(GoodPicView goodPicView, Looper looper) {
    super(looper);
    this.goodPicView = goodPicView;
  }

  @Override public void handleMessage(Message msg) {
    super.handleMessage(msg);
    // Only what codes 4003 and 4004 are handled; any other code is ignored after the base call.
    switch (msg.what) {
      // refresh the praise state of the current page
      case 4003:
        ((MainBgView) goodPicView.flowView.getNowSelectView()).updateZanAndComment(true);
        break;
      // show the message text as a toast
      case 4004:
        // A non-String obj fails the cast; the exception is printed and no toast is shown.
        try {
          String str = (String) msg.obj;
          ViewUtils.showToast(goodPicView.context, str);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
        break;
    }
  }
}
