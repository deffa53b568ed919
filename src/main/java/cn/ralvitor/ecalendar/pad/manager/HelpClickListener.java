/*
 * On click, opens the help screen through HelpActivity.launch with argument 0, then logs a click
 * statistics event after the launch.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.tools.history.HelpActivity;

class HelpClickListener implements View.OnClickListener { final EFragmentActivity activity;

    HelpClickListener(EFragmentActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) { HelpActivity.launch(activity, 0); StatisticsUtils.logEvent("click", -3L, 89, 0, "", ""); } }
