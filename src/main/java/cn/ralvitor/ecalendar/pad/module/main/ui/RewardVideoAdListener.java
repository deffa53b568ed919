/*
 * Drives RewardVideoActivity from the ad SDK's reward-video events. On load, the progress dialog
 * is dismissed and the ad is shown; on close, the activity finishes with RESULT_OK; on error, a
 * network toast is shown and the activity finishes without setting a result here. Every other
 * event is only logged, and onReward does nothing.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.app.Activity;

import base.util.log.Logger;

import cn.ralvitor.padcalendar.R;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

class RewardVideoAdListener implements RewardVideoADListener {

    final RewardVideoActivity ac;

    RewardVideoAdListener(RewardVideoActivity activity) {
        this.ac = activity;
    }

    @Override
    public void onADClick() {
        Logger.log("Reward video onADClick");
    }

    @Override
    public void onADClose() {
        Logger.log("Reward video finished");
        ac.setResult(Activity.RESULT_OK);
        ac.finish();
    }

    @Override
    public void onADExpose() {
        Logger.log("Reward video onADExpose");
    }

    @Override
    public void onADLoad() {
        Logger.log("Reward video onADLoad");
        ac.dismissProgressDialog();
        // showAD is skipped if the activity's rewardVideoAD is null; the dialog has already been
        // dismissed either way.
        if (ac.rewardVideoAD != null) {
            ac.rewardVideoAD.showAD();
        }
    }

    @Override
    public void onADShow() {
        Logger.log("Reward video onADShow");
    }

    @Override
    public void onError(AdError adError) {
        ac.showToast(R.string.netException);
        ac.dismissProgressDialog();
        ac.finish();
        // adError may be null; in that case the failure goes unlogged, but the activity still
        // finishes.
        if (adError != null)
            Logger.log("Reward video load failed msg is [" + adError.getErrorMsg() + "]");
    }

    @Override
    public void onReward(Map<String, Object> map) {
    }

    @Override
    public void onVideoCached() {
        Logger.log("Reward video onVideoCached");
    }

    @Override
    public void onVideoComplete() {
        Logger.log("Reward video onVideoComplete");
    }
}
