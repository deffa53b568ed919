package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.view.View;

import cn.ralvitor.ecalendar.pad.tools.share.ShareMenuResources;
import cn.ralvitor.padcalendar.R;

class PerHomepageShareListener implements ShareMenuResources.ShareItemListener {
    final PerHomepageActivity activity;

    PerHomepageShareListener(PerHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int id) {
        // Only share item id 1 reacts, passing the report title resource to showToast; other ids
        // are ignored.
        if (id == 1) {
            activity.showToast(R.string.homepage_report_title);
        }
    }
}
