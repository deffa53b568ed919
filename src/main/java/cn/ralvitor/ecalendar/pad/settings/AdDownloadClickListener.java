/*
 * Click handler for one recommended-app item. When the network is up it passes the item's trimmed
 * download URL, id and name to DownloadMarketService to start a download; otherwise it shows a
 * network-error toast.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.AdBean;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import jallalor.mobi.market.download.DownloadMarketService;

class AdDownloadClickListener implements View.OnClickListener{
    final AppsRecommendView.AppGridAdapter adapter;
    final AdBean item;
    final ETADLayout layout;

    AdDownloadClickListener(AppsRecommendView.AppGridAdapter adapter, AdBean item, ETADLayout layout) {
        this.adapter = adapter;
        this.item = item;
        this.layout = layout;
    }


    @Override
    public void onClick(View v) {
        String url = this.item.downloadUrl;
        if(HttpManager.isNetworkAvailable(adapter.recommendView.activity)){
            url = url.trim();
            DownloadMarketService.startDownload(adapter.recommendView.activity, item.id, "", item.name, url);
            }else{
            ViewUtils.showToast(adapter.recommendView.activity, R.string.netException);
           }
         // The click is reported on both paths, including when no download was started because the
         // network was unavailable.
         layout.reportClick();
    }
}
