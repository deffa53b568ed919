/*
 * Reacts to banner page selection and display in the host view. A selected page's URL starts an
 * APK download, opens an app through ViewUtils.tryOpenApp, or falls back to WebViewActivity. A
 * shown page highlights its indicator dot and plays the item animation.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.AdBean;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import jallalor.mobi.market.download.DownloadMarketService;

class BannerAppClickListener implements BannerAppsView.IndicatorListener {
	final AppsRecommendView host;
	
	BannerAppClickListener(AppsRecommendView h) {
		this.host = h;
	}
	
	@Override
	public void onPageSelected(int position) {
		// Positions past the end of bannerList are ignored.
		if (position>=host.bannerList.size()) {
			return ;
		}
		AdBean item = host.bannerList.get(position);
		String url = item.url.trim();
		if (!TextUtils.isEmpty(url)) {
			// URLs ending in ".apk" go to the download service together with the banner item's id
			// and title.
			if (url.endsWith(".apk")) {
				// download apk file
				url = url.trim();
				DownloadMarketService.startDownload(host.activity, item.id, "", item.title, url);
			} else {
				// The web page opens only when tryOpenApp returns false.
				if (!ViewUtils.tryOpenApp(host.activity, url)) {
					Intent intent = new Intent(host.activity, WebViewActivity.class);
					intent.putExtra("webUrl",url);
					intent.putExtra("md", 9);
					intent.putExtra("ad_item_id", item.id);
					intent.putExtra("requireUserid", 0);
					host.activity.startActivity(intent);
				}
			}
		}
	}

	@Override
	public void onPageShown(int position) {
		int num = host.bannerList.size();
        if (position >= num) {
			return;
		}
		// Returns at the first missing indicator child, so that case also skips playItemAnimation.
		for (int i = 0; i < num; i++) {
			ImageView iv = (ImageView)host.indicator.getChildAt(i);
			if (iv == null) {
				return;
			}
			if (i == position) {
				iv.setImageResource(R.drawable.banner_point_g_sel);
			} else {
				iv.setImageResource(R.drawable.banner_point_g_bg);
			}
		}
		host.playItemAnimation(position);
	}

}
