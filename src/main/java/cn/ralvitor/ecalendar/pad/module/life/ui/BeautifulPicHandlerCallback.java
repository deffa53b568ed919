/*
 * Handles the messages sent to BeautifulPicFragment's handler, keyed by the literal values of its
 * message constants. 4003 calls updateZanAndComment(true) on the shown page, and 4004 shows
 * msg.obj as a toast. 4005 stores an AdConfig in the fragment and pushes it to every MainBgView
 * child of the flipper. Returning false lets the Handler's own handleMessage run after this one.
 */
package cn.ralvitor.ecalendar.pad.module.life.ui;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.MainBgView;
import cn.ralvitor.ecalendar.pad.bean.AdConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class BeautifulPicHandlerCallback implements Handler.Callback {
    final BeautifulPicFragment mFragment;

    BeautifulPicHandlerCallback(BeautifulPicFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        switch (msg.what) {
            case 4003:
                // The fragment-state cases do nothing while the fragment is detached or no page is
                // on screen.
                if (mFragment.isAdded() && mFragment.getActivity() != null) {
                    if (mFragment.mViewFlipper != null && mFragment.mViewFlipper.getCurrentView() != null) {
                        ((MainBgView) mFragment.mViewFlipper.getCurrentView()).updateZanAndComment(true);
                    }

                }
                break;
            case 4004:
                // msg.obj must be a String, or the cast throws.
                String toast = (String) msg.obj;
                ViewUtils.showToast(ApplicationManager.appContext, toast);
                break;
            case 4005:
                if (mFragment.isAdded() && mFragment.getActivity() != null) {
                    if (mFragment.mViewFlipper != null && mFragment.mViewFlipper.getCurrentView() != null) {
                        // The config is kept in mGalleryAd for pages bound later and is also
                        // applied to both current children, so the off-screen page already holds
                        // it before the next swipe.
                        mFragment.mGalleryAd = (AdConfig) msg.obj;
                        if (mFragment.mViewFlipper != null) {
                            int count = mFragment.mViewFlipper.getChildCount();
                            for (int i = 0; i < count; i++) {
                                if (mFragment.mViewFlipper.getChildAt(i) instanceof MainBgView) {
                                    ((MainBgView) mFragment.mViewFlipper.getChildAt(i)).updateGalleryAd(mFragment.mGalleryAd, true);
                                }
                            }
                        }
                    }
                }
                break;
        }
        return false;
    }

}
