/*
 * Hands a successfully loaded network image to the remind card. Load failures are ignored.
 */
package cn.ralvitor.ecalendar.pad.remind;

import cn.ralvitor.eloader.image.ETNetCustomView;

class RemindImageLoadListener implements ETNetCustomView.LoadListener {

    final DailyRemindActivity activity;

    RemindImageLoadListener(DailyRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadFailed(ETNetCustomView etnetView, String url) {

    }

    @Override
    public void onLoadSuccess(ETNetCustomView etnetView) {
        // The card may not exist yet, and in that case the bitmap is dropped.
        if (activity.remindCard != null) {
            activity.remindCard.setBitmap(etnetView.getImageBitmap());
        }
    }
}
