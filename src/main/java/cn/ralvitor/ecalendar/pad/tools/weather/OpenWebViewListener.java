/*
 * Opens the dialog's detail link in WebViewActivity when one is set, reporting a click event first
 * and dismissing the dialog afterwards; with an empty link the tap only logs.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;

class OpenWebViewListener implements View.OnClickListener {
	final OneDayWeatherDialog dialog;

	OpenWebViewListener(OneDayWeatherDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(dialog.detailParam)) {
			StatisticsUtils.reportEvent("click", -1032L, 13, 0, "", "");
			Intent i = new Intent(dialog.context, WebViewActivity.class);
			i.putExtra("webUrl", dialog.detailParam);
			i.putExtra("webTitle", "");
			// This flag is needed to start an activity from a Context that is not an Activity, so
			// dialog.context can be either.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			dialog.context.startActivity(i);
			dialog.dismiss();
		}
		MLog.d("webView:show weather day webView");
	}
}
