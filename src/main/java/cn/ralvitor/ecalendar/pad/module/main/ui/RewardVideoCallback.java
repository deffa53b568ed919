package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.app.Activity;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.feature.ad.reward.loader.AdDataLoader;
import cn.ralvitor.padcalendar.R;

/**
 * Ends RewardVideoActivity with RESULT_OK only when the video finishes.
 */
class RewardVideoCallback implements AdDataLoader.LoadCallback {

    final RewardVideoActivity ac;

    RewardVideoCallback(RewardVideoActivity activity) {
        this.ac = activity;
    }

    @Override
    public void onLoaded() {
        ac.dismissLoadingDialog();
    }

    @Override
    public void onFinished() {
        Logger.log("Reward video finished");
        ac.setResult(Activity.RESULT_OK);
        ac.finish();
    }

    @Override
    public void onLoadFailed(String message) {
        // Failure tells the user, then closes the page without setting RESULT_OK.
        ac.showToast(R.string.netException);
        ac.dismissLoadingDialog();
        ac.finish();
        Logger.log("Reward video load failed msg is [" + message + "]");
    }
}
