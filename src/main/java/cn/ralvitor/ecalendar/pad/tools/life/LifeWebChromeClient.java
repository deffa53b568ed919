package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class  LifeWebChromeClient extends WebChromeClient {
	final LifeDetailsActivity	activity;

	LifeWebChromeClient(LifeDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// From 80% progress the loading view is hidden. Below that it is shown only for a web
		// page loaded from its URL, and otherwise left as it is.
		if (newProgress >= 80) {
			activity.loadingView.setVisibility(View.GONE);
		} else if (activity.isWebPage) {
			activity.loadingView.setVisibility(View.VISIBLE);
		}
		super.onProgressChanged(view, newProgress);
	}
}
