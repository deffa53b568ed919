/*
 * Handles taps on the picture strip of LifePublishActivity. onPictureClickAt drops the entry at
 * the given index and sends message 10 to the activity's handler. A tap with an empty url opens
 * DealImageActivity to pick images. A tap on a picture opens ImageViewer over the chosen images,
 * starting at that picture.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Intent;
import android.text.TextUtils;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.imageviewer.ImageViewer;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoticeImageItem;
import cn.ralvitor.ecalendar.pad.tools.notebook.RecordsPicturesLayout;
import cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing.DealImageActivity;

import org.json.JSONObject;

class LifePublishImageListener implements RecordsPicturesLayout.RecordsPicturesListener {

    final LifePublishActivity activity;

    LifePublishImageListener(LifePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureClickAt(String url, NoticeImageItem itemInfo, int index) {
        if (activity.pictureList != null) {
            // index must be a valid position in pictureList; it is removed before the strip is
            // redrawn.
            activity.pictureList.remove(index);
            activity.mHandler.sendEmptyMessage(10);
        }
    }

    @Override
    public void onPictureClick(String url, NoticeImageItem info) {
        if (TextUtils.isEmpty(url)) {
            // While a submit or picture load is under way, taps on the entry with no url are
            // ignored.
            if (activity.isSubmitting || activity.isPictureLoading)
                return;
            ViewUtils.hideSoftInput(activity.contentEdit);
            // The last entry of pictureList is not a picture, so 4 entries mean 3 chosen images.
            int imagesNum = activity.pictureList.size() - 1;
            Intent intent1 = new Intent(activity, DealImageActivity.class);
            intent1.putExtra("actionType", 2);
            // needNumHint is true only when publishFlag is 3; the picker is also given the current
            // image count and a limit of 9.
            intent1.putExtra("needNumHint", activity.publishFlag == 3 ? true : false);
            intent1.putExtra("imagesNum", imagesNum);
            intent1.putExtra("canselectPicNums", 9);
            // The picker's result returns to the activity under request code 1000.
            activity.startActivityForResult(intent1,
                    1000);
            try {
                JSONObject jsonObject = new JSONObject();
                // The click statistic records from as 1 when fromType is 1 and 2 for any other
                // value; a failure here is only logged, after the picker has already been started.
                if (activity.fromType == 1) {
                    jsonObject.put("from", 1);
                } else {
                    jsonObject.put("from", 2);
                }
                StatisticsUtil.onEvent("click",
                        -30303L, 7, 0, "",
                        jsonObject.toString());
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        } else if (activity.pictureList != null) {
            int imagesNum = activity.pictureList.size() - 1;
            String[] picPaths = new String[imagesNum];
            int index = -1;
            // The match uses contains, and a later path that also contains url replaces an earlier
            // match; for example, url a.jpg matches the path /x/a.jpg.
            for (int i = 0; i < imagesNum; i++) {
                picPaths[i] = activity.pictureList.get(i);
                if (picPaths[i].contains(url)) {
                    index = i;
                }
            }
            // A url found in none of the chosen paths opens nothing.
            if (index == -1)
                return;
            ViewUtils.hideSoftInput(activity.contentEdit);
            Intent intent = new Intent(activity, ImageViewer.class);
            intent.putExtra("pic_paths", picPaths);
            intent.putExtra("isAddData", true);
            intent.putExtra("position", index);
            // The viewer's result returns under request code 1005.
            activity.startActivityForResult(intent,
                    1005);
        }
    }
}
