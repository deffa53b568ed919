/*
 * Applies results posted to the activity's handler on the main looper. These are ad configs for
 * the selected page or for all pages, a toast for a save result, and a redraw of like and comment
 * counts. It writes pendingNightTalkBean and nightTalkBean on the activity, which FlowFlipListener
 * reads on later flips.
 */
package cn.ralvitor.ecalendar.pad.tools.life.cycle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.MainBgView;
import cn.ralvitor.ecalendar.pad.bean.AdConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class GalleryMessageHandler extends Handler {
    final LifeTimeGalleryDetailActivity activity;

    GalleryMessageHandler(LifeTimeGalleryDetailActivity activity, Looper mainLooper) {
        super(mainLooper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message codes not listed here are ignored.
        switch (msg.what) {
            // 4000 stores the config as pending and applies it only to the child that is the
            // selected page; other pages get it when FlowFlipListener calls updateGalleryAd after
            // a flip.
            case 4000:
                activity.pendingNightTalkBean = (AdConfig) msg.obj;
                int count = activity.flowView.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (activity.flowView.getChildAt(i) instanceof MainBgView) {
                        MainBgView bgView = ((MainBgView) activity.flowView.getChildAt(i));
                        if (activity.flowView.getNowSelectView() == bgView) {
                            bgView.updateGalleryAd(activity.pendingNightTalkBean, true);
                        }
                    }
                }

                break;
            // 4004 expects a String in msg.obj; a wrong type throws in the cast and is only
            // logged.
            case 4004:
                try {
                    String filePath = (String) msg.obj;
                    ViewUtils.showToast(activity.activity, filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 4005 gives the same config to every MainBgView child, then reports one view for the
            // selected page only.
            case 4005:
                activity.nightTalkBean = (AdConfig) msg.obj;
                int childCount = activity.flowView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (activity.flowView.getChildAt(i) instanceof MainBgView) {
                        ((MainBgView) activity.flowView.getChildAt(i)).setNightTalkBean(activity.nightTalkBean);
                    }
                }

                MainBgView currentView = (MainBgView) activity.flowView.getNowSelectView();
                currentView.reportNightTalkView();
                break;
            // 4003 is the activity's MSG_REFRESH, sent after a LikeChangeEvent changes counts;
            // only the selected page redraws.
            case 4003:
                MainBgView view = (MainBgView) activity.flowView.getNowSelectView();
                view.updateZanAndComment(true);
                break;
        }
    }
}
