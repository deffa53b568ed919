package cn.ralvitor.ecalendar.pad.manager;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.padcalendar.R;

class MarketClickListener implements View.OnClickListener { final EFragmentActivity activity;

    MarketClickListener(EFragmentActivity activity) { this.activity = activity; }

    @Override public void onClick(View v) {
        // Logged before the attempt, so the click counts even when no market app exists.
        StatisticsUtils.logEvent("click", -2L, 89, 0, "", "");
        try {
            // When no app handles market URIs, startActivity throws and a toast is shown instead.
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            ViewUtils.showToast(ApplicationManager.appContext, activity.getString(R.string.sorry_has_no_market));
            e.printStackTrace();
        }
    } }
