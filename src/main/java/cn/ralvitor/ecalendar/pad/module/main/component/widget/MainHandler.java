/*
 * Runs on the looper that GoodPicView supplies and applies the results of background work to its
 * views. Code 4003 refreshes the praise and comment display on the current page, and code 4004
 * shows msg.obj as a toast.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.MainBgView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class MainHandler extends Handler {
    final GoodPicView owner;

    MainHandler(GoodPicView view, Looper looper) {
        super(looper);
        owner = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4003:
                ((MainBgView) owner.flowView.getNowSelectView()).updateZanAndComment(true);
                break;
            case 4004:
                try {
                    // If obj is not a String, the cast throws and the catch ends the message
                    // without a toast.
                    String message = (String) msg.obj;
                    ViewUtils.showToast(owner.context, message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
