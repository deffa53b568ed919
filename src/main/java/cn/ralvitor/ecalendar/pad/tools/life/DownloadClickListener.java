/*
 * Starts a download when the ad view is clicked. It passes the ad's download URL to
 * DownloadMarketService and uses a fixed fallback label when the app name is empty.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.text.TextUtils;
import android.view.View;

import jallalor.mobi.market.download.DownloadMarketService;

class DownloadClickListener implements View.OnClickListener {
    private final LifeDetailsActivity.AdClickListener owner;

    DownloadClickListener(LifeDetailsActivity.AdClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DownloadMarketService.queueDownloadWithOptions(owner.activity,
                TextUtils.isEmpty(owner.appName) ? "示例应用" : owner.appName, false, "",
                owner.downloadUrl, "", false);
    }
}
