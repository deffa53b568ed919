/*
 * Handles the two choices of AlbumSelectPicDialog for the picture-adjust screen: the local picker
 * under request code 257 or the upload history under 256, each marked from 1. After launching and
 * dismissing the dialog, each choice records a click statistic whose JSON body holds from=1. A
 * failure there is only logged and never undoes the navigation, which has already happened.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.app.Dialog;
import android.content.Intent;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.AlbumSelectPicDialog;
import cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing.DealImageActivity;

import org.json.JSONObject;

class PicAdjustDialogListener implements AlbumSelectPicDialog.PicSelectListener {
    final PicAdjustActivity activity;

    PicAdjustDialogListener(PicAdjustActivity picAdjustActivity) {
        this.activity = picAdjustActivity;
    }

    @Override
    public void onPhotoSelected(Dialog dialog) {
        Intent intent = new Intent(activity, DealImageActivity.class);
        intent.putExtra("actionType", 2);
        // Limits new picks to 100 minus the adapter's current items; with 30 already there, up to
        // 70 may be chosen.
        intent.putExtra("canselectPicNums", 100 - activity.adapter.getData().size());
        intent.putExtra("justShowLocal", true);
        intent.putExtra("from", 1);
        activity.startActivityForResult(intent, 257);
        dialog.dismiss();
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("from", 1);
            StatisticsUtils.onEvent("click", -13014L, 50, 0, "", jSONObject.toString());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void onHistorySelected(Dialog dialog) {
        Intent intent = new Intent(activity, NewHistoryUploadActivity.class);
        intent.putExtra("isFromAdjust", true);
        intent.putExtra("from", 1);
        activity.startActivityForResult(intent, 256);
        dialog.dismiss();
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("from", 1);
            StatisticsUtils.onEvent("click", -13015L, 50, 0, "", jSONObject.toString());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }
}
