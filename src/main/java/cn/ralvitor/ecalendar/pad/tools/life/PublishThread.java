/*
 * Publishes either a comment (publishFlag 3) or a note for the publish screen, off the UI thread.
 * It first uploads any local pictures and builds an image JSON string. It then chooses location
 * fields and calls the matching API. The outcome is reported through numbered handler messages:
 * 1004 at the start, 1000 on success, 1001 on an exception, 1002 on a failed upload, 1003 on an
 * empty reply and 6001 for awarded credits. Some server replies are shown instead on the UI thread
 * through PublishResultTask.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.sync.BindPhoneActivity;
import cn.ralvitor.ecalendar.pad.tools.notebook.NotebookManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布线程，包含图片上传和笔记提交的完整流程。
 */
class PublishThread extends Thread {

    final LifePublishActivity activity;

    PublishThread(LifePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String imgJson;
        String firstPhoto;
        String width;
        String height;
        String empty = "";
        activity.mHandler.sendEmptyMessage(1004);
        activity.isSubmitting = true;
        // The last entry of pictureList is never sent. With three entries, only indexes 0 and 1
        // are processed, and a list of size 1 or less sends no images.
        int imageCount = activity.pictureList.size() - 1;
        if (imageCount <= 0) {
            imgJson = "";
            firstPhoto = "";
            width = "";
            height = "";
        } else {
            try {
                JSONArray imgArray = new JSONArray();
                firstPhoto = "";
                width = "";
                height = "";
                for (int i = 0; i < imageCount; i++) {
                    if (activity.pictureList.get(i).startsWith("http://")) {
                        imgArray.put(activity.pictureList.get(i));
                    } else {
                        JSONObject imgUploadResult = activity.mediaUploader.uploadImage(activity.pictureList.get(i));
                        // An upload counts as good only with status 1000 and a non-empty url.
                        // Anything else sends 1002 and stops the whole publish.
                        if (!imgUploadResult.has("status") || imgUploadResult.getInt("status") != 1000) {
                            activity.mHandler.sendEmptyMessage(1002);
                            return;
                        }
                        if (!imgUploadResult.has("url") || TextUtils.isEmpty(imgUploadResult.getString("url"))) {
                            activity.mHandler.sendEmptyMessage(1002);
                            return;
                        }
                        // The first photo's URL and size are recorded only when index 0 itself was
                        // uploaded. If that entry was already a link, they stay empty.
                        if (i == 0) {
                            firstPhoto = imgUploadResult.getString("url");
                            height = imgUploadResult.optString("height");
                            width = imgUploadResult.optString("width");
                        }
                        imgArray.put(imgUploadResult.getString("url"));
                        activity.pictureList.set(i, imgUploadResult.getString("url"));
                    }
                }
                // Comments send a bare array, such as ["u1","u2"]. Notes wrap the same array as
                // {"img":["u1","u2"]}.
                if (activity.publishFlag == 3) {
                    imgJson = imgArray.toString();
                } else {
                    JSONObject imgObject = new JSONObject();
                    imgObject.put("img", imgArray);
                    imgJson = imgObject.toString();
                }
            } catch (Exception e) {
                activity.mHandler.sendEmptyMessage(1001);
                e.printStackTrace();
                return;
            }
        }
        try {
            String lat;
            String lon;
            String address;
            String addressUnabbr;
            String cityKey2;
            // A place picked on the screen (non-empty cityKey) wins. Without one, only flags 0 and
            // 1 fall back to the stored address, and other flags send blank location fields.
            if (TextUtils.isEmpty(activity.cityKey)) {
                if (activity.publishFlag != 0 && activity.publishFlag != 1) {
                    lat = "";
                    lon = "";
                    address = "";
                    addressUnabbr = "";
                    cityKey2 = "";
                } else {
                    JSONObject locationInfo = activity.appSettings.getAddressJson();
                    // When addressFlag is 1, addressUnabbr is sent blank while address keeps its
                    // value.
                    addressUnabbr = activity.addressFlag != 1 ? locationInfo.optString("address") : "";
                    address = locationInfo.optString("address");
                    cityKey2 = locationInfo.optString("cityKey2");
                    lat = locationInfo.optString("lat");
                    lon = locationInfo.optString("lon");
                }
            } else {
                addressUnabbr = activity.addressFlag != 1 ? activity.addressName : "";
                address = activity.addressName;
                cityKey2 = activity.cityKey;
                lat = activity.latitude;
                lon = activity.longitude;
            }
            String json;
            if (activity.publishFlag == 3) {
                // The share link is sent only when fishShare is set. Otherwise an empty string
                // goes in its place.
                json = LifeCommentApi.getInstance().publishCommentWithShare(activity.appContext,
                        activity.contentEdit.getText().toString().trim(),
                        activity.postId,
                        TextUtils.isEmpty(activity.replyToCommentId) ? "" : activity.replyToCommentId,
                        imgJson,
                        lat,
                        lon,
                        address,
                        addressUnabbr,
                        cityKey2,
                        activity.baseCommentId,
                        activity.adItemId,
                        activity.fishShare ? activity.shareLink : empty,
                        activity.headlineCategoryId,
                        activity.userKey);
            } else {
                // This screen has no tag selection, so no tags are sent.
                String tabNames = empty;
                json = NotebookManager.getInstance().submitNote(activity, imgJson, firstPhoto, width, height,
                        activity.contentEdit.getText().toString().trim(), lat, lon, address, addressUnabbr,
                        cityKey2, "", "", "", tabNames);
            }
            // An empty reply sends 1003. A reply without a "status" key sends no message at all.
            if (!TextUtils.isEmpty(json)) {
                JSONObject resultJson = new JSONObject(json);
                String desc = resultJson.optString("desc");
                if (resultJson.has("status")) {
                    if (resultJson.getInt("status") == 1000) {
                        activity.mHandler.sendEmptyMessage(1000);
                        JSONObject data = resultJson.optJSONObject("data");
                        if (data != null) {
                            String task_name = data.optString("task_name");
                            int credits = data.optInt("credits");
                            if (credits > 0) {
                                // Credits travel in both integer arguments of message 6001, with
                                // the task name as its object, and are sent only when greater than
                                // zero.
                                activity.mHandler.obtainMessage(6001, credits, credits, task_name).sendToTarget();
                            }
                        }
                    } else if (resultJson.getInt("status") == 1204) {
                        // Status 1204 shows the server's desc text and then opens phone binding
                        // with "fromBind" set.
                        activity.runOnUiThread(new PublishResultTask(this, desc));
                        Intent intent = new Intent(activity, BindPhoneActivity.class);
                        intent.putExtra("fromBind", true);
                        activity.startActivity(intent);
                    } else {
                        activity.runOnUiThread(new PublishResultTask(this, desc));
                    }
                }
            } else {
                activity.mHandler.sendEmptyMessage(1003);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException from building the request values or parsing the reply is reported as
            // 1001.
            activity.mHandler.sendEmptyMessage(1001);
        }
    }
}
