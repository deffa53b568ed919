/*
 * Runnable that looks up the last festival time for the launch view's activity and asks the view's
 * peacock manager to fetch common JSON data from the network with it. The fetch passes the fixed
 * arguments 5 and an empty string, and is skipped when the view has no manager.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.manager.FestivalManager;

class AdFetchTask implements Runnable {
    final LaunchLoadingView loadingView;

    AdFetchTask(LaunchLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    public void run() {
        long festivalTime = FestivalManager.getLastFestivalTime(this.loadingView.activity.getApplicationContext());
        if (this.loadingView.peacockManager != null) {
            // The festival time is a long, so it is turned into a decimal string by concatenating
            // it with an empty string.
            this.loadingView.peacockManager.getCommonADJSONDataNet(this.loadingView.activity, 5, "", festivalTime + "");
        }
    }
}
