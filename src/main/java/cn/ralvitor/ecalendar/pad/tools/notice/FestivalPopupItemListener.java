/*
 * Handles the cover choice popup. The dialog is dismissed for every position. Position 0 opens
 * DealImageActivity for a single image with request code 2000, position 1 clears coverUrl and
 * sends handler message 2000, and any other position only dismisses.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing.DealImageActivity;

class FestivalPopupItemListener implements AdapterView.OnItemClickListener {
    final FestivalDetailActivity activity;

    FestivalPopupItemListener(FestivalDetailActivity festivaldetailactivity) {
        activity = festivaldetailactivity;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        activity.coverChoiceDialog.dismiss();
        if (i == 0) {
            Intent intent = new Intent(activity, DealImageActivity.class);
            intent.putExtra("actionType", 2);
            intent.putExtra("only", true);
            activity.startActivityForResult(intent, 2000);
            return;
        }

        if (i == 1) {
            activity.coverUrl = "";
            activity.handler.sendEmptyMessage(2000);
        }
    }
}
