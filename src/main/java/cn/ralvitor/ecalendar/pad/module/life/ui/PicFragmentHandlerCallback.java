/*
 * Handles, on the fragment's handler, the messages that the background workers post. Code 4003
 * from PraiseThread redraws the like and comment state of the visible page. Code 4004 shows its
 * String payload as a toast. Code 4005 from AdLoadRunnable stores the ad data on the fragment and
 * gives it to the pages. Other codes are ignored.
 */
package cn.ralvitor.ecalendar.pad.module.life.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.ViewFlipper;

import cn.ralvitor.ecalendar.pad.MainBgView;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class PicFragmentHandlerCallback implements Handler.Callback {
    final BeautifulPicFragment fragment;

    PicFragmentHandlerCallback(BeautifulPicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        switch (msg.what) {
            // Praise state changed: refresh the current page
            case 4003:
                // The fragment may be detached, or its views unbound, by the time the message
                // arrives. The update therefore runs only while the fragment is attached to an
                // activity and the flipper is still bound.
                if (!(!this.fragment.isAdded() || this.fragment.getActivity() == null || this.fragment.mViewFlipper == null)) {
                    if (this.fragment.mViewFlipper.getCurrentView() != null) {
                        ((MainBgView) this.fragment.mViewFlipper.getCurrentView()).updateZanAndComment(true);
                        break;
                    }
                }
                break;
            // Show an error text
            case 4004:
                ViewUtils.showToast(ApplicationManager.appContext, (String) msg.obj);
                break;
            // Ads loaded: hand them to every page
            case 4005:
                if (this.fragment.isAdded() && this.fragment.getActivity() != null && this.fragment.mViewFlipper != null && this.fragment.mViewFlipper.getCurrentView() != null) {
                    this.fragment.adListBean = (AdParser) msg.obj;
                    ViewFlipper viewFlipper = this.fragment.mViewFlipper;
                    if (viewFlipper != null) {
                        int childCount = viewFlipper.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            // Only MainBgView children receive the ads; other children are
                            // left alone.
                            if (this.fragment.mViewFlipper.getChildAt(i) instanceof MainBgView) {
                                ((MainBgView) this.fragment.mViewFlipper.getChildAt(i)).setAdData(this.fragment.adListBean, true);
                            }
                        }
                    }
                }
                break;
        }
        // Every path returns false, so the Handler still goes on to its own handleMessage and this
        // callback never consumes a message.
        return false;
    }
}
