package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;

/**
 * Save-to-album option of the gallery's long-press dialog: the page is saved off the UI thread by
 * SavePhotoTask.
 */
class SaveToPhotoClickListener implements View.OnClickListener {
    final GoodPicView owner;

    SaveToPhotoClickListener(GoodPicView view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {
        StatisticsUtils.onEvent("click", -101L, 10, 0, "", "");
        owner.appManager.executeBackground(new SavePhotoTask(this));
    }
}
