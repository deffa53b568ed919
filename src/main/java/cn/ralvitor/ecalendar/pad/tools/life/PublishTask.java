/*
 * Submits the publish form off the main thread: it checks the feed type, uploads local pictures,
 * sends the text and image data through notebookDataManager, and reports each outcome to mHandler
 * as a message code. It overwrites pictureList entries with their uploaded urls as it goes, so it
 * shares that list with the activity. A JSONException in the outer block ends the run with 1001.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class PublishTask extends Thread {
    final LifePublishActivity activity;
    PublishTask(LifePublishActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {

        try {
            // A result of -1 means no feed type is selected. In that case the task stops before
            // the loading state is shown and before isSubmitting is set.
            int feed_type = activity.feedbackBottomView.getSelect();
            if (feed_type == -1){
                activity.mHandler.sendEmptyMessage(4004);
                return;
            }

            activity.mHandler.sendEmptyMessage(1004);
            activity.isSubmitting = true;

            JSONObject obj;
            String image = "";
            String width = "";
            String height = "";
            String imgjson = "";
            // The last pictureList entry is never uploaded or sent; with three entries only
            // indices 0 and 1 are processed, and with a single entry the whole image step is
            // skipped.
            if(activity.pictureList.size()-1>0) {
                try {
                    JSONArray jsonArr = new JSONArray();
                    // upload the images that are not remote urls yet
                    for(int i = 0;i<activity.pictureList.size()-1;i++) {
                        String s = activity.pictureList.get(i);
                        if(!s.startsWith("http://")){
                            JSONObject json = activity.mediaUploader.uploadImage(activity.pictureList.get(i));
                            // A missing status, a status other than 1000, or an empty url aborts
                            // the publish with 1002; urls already written back into pictureList
                            // stay there.
                            if (json.has("status") && json.getInt("status") == 1000) {
                                if (json.has("url") && !TextUtils.isEmpty(json.getString("url"))) {
                                    // image, width and height describe index 0 only, and stay
                                    // empty when that entry was already a url.
                                    if(i==0) {
                                        image = json.getString("url");
                                        height = json.optString("height");
                                        width = json.optString("width");
                                    }
                                    jsonArr.put(json.getString("url"));
                                    activity.pictureList.set(i,json.getString("url"));
                                } else {
                                    activity.mHandler.sendEmptyMessage(1002);
                                    return;
                                }
                            } else {
                                activity.mHandler.sendEmptyMessage(1002);
                                return;
                            }
                        }
                    }

                    JSONObject imgjsonobj = new JSONObject();
                    imgjsonobj.put("img", jsonArr);
                    imgjson = imgjsonobj.toString();
                } catch (Exception e) {
                    activity.mHandler.sendEmptyMessage(1001);
                    e.printStackTrace();
                    return;
                }
            }

            // phoneEdit's text is passed as the last argument and contentEdit's text as the body;
            // imgjson wraps the urls as {"img":[...]}.
            String content = activity.phoneEdit.getText().toString().trim();
            ViewUtils.log(imgjson + " " + activity.contentEdit.getText().toString().trim());
            String result = activity.notebookDataManager.publish(activity.appContext, activity.contentEdit.getText().toString().trim(), image, width, height, imgjson, "", feed_type, content);
            // An empty reply maps to 1003; status 1000 maps to 1000; any other status only shows
            // desc as a toast on the UI thread.
            if (!TextUtils.isEmpty(result)) {
                obj = new JSONObject(result);

                String desc = obj.optString("desc");

                if (obj.has("status")) {
                    if (obj.getInt("status") == 1000) {
                        activity.mHandler.sendEmptyMessage(1000);
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewUtils.showToast(activity.appContext, desc);
                            }
                        });
                    }
                }
            } else {
                activity.mHandler.sendEmptyMessage(1003);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.mHandler.sendEmptyMessage(1001);
        }
    }
}
