/*
 * Maps VideoAdLoader's reward callbacks onto RewardVideoActivity. onStart dismisses the progress
 * dialog. onFail shows a network toast, dismisses the dialog, finishes the activity without
 * setting a result here, and logs the message.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.app.Activity;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.ad.video.VideoAdLoader;
import cn.ralvitor.padcalendar.R;

/**
 * Ends RewardVideoActivity with RESULT_OK when the video is closed.
 */
class RewardVideoCallback implements VideoAdLoader.RewardAdCallback {

    final RewardVideoActivity ac;

    RewardVideoCallback(RewardVideoActivity activity) {
        this.ac = activity;
    }

    @Override
    public void onStart() {
        ac.dismissProgressDialog();
    }

    @Override
    public void onClose() {
        Logger.log("Reward video finished");
        ac.setResult(Activity.RESULT_OK);
        ac.finish();
    }

    @Override
    public void onFail(String message) {
        ac.showToast(R.string.netException);
        ac.dismissProgressDialog();
        ac.finish();
        Logger.log("Reward video load failed msg is [" + message + "]");
    }
}
