/*
 * Toggles the like state of the fragment's current picture on a worker thread. It first flips
 * likeStatus and likeCount and posts 4003 so the page redraws, then calls the like API. If the
 * reply is not JSON with status 1000, it posts a 4004 toast text, restores the previous values,
 * and posts 4003 again. While isPraising is set, a new run does nothing.
 */
package cn.ralvitor.ecalendar.pad.module.life.ui;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.tools.life.LifeCommentApi;
import cn.ralvitor.padcalendar.R;

import org.json.JSONObject;

class PraiseThread extends Thread {
    final BeautifulPicFragment fragment;

    PraiseThread(BeautifulPicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!this.fragment.isPraising) {
            this.fragment.isPraising = true;
            // likeStatus 0 means not liked, so this run likes; any other value unlikes.
            boolean isPraise = this.fragment.mCurrentBean.likeStatus == 0;
            // Update the state optimistically, rolled back if the request fails
            if (isPraise) {
                // Example: status 0 with count 7 becomes status 1 with count 8; a failed request
                // below puts back 0 and 7.
                this.fragment.mCurrentBean.likeStatus = 1;
                this.fragment.mCurrentBean.likeCount++;
            } else {
                this.fragment.mCurrentBean.likeStatus = 0;
                this.fragment.mCurrentBean.likeCount--;
            }
            this.fragment.mHandler.sendEmptyMessage(4003);
            // result stays 0 unless the status check passes, so a thrown exception, an empty reply
            // or any other status all take the rollback path.
            int result = 0;
            try {
                String response = LifeCommentApi.getInstance().setPostLike(ApplicationManager.appContext, new StringBuilder(String.valueOf(this.fragment.mCurrentBean.id)).toString(), isPraise, 0L, true);
                if (!TextUtils.isEmpty(response) && new JSONObject(response).optInt("status", 0) == 1000) {
                    result = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result == 0) {
                Message message;
                if (isPraise) {
                    message = new Message();
                    message.what = 4004;
                    message.obj = ApplicationManager.appContext.getString(R.string.praise_failed);
                    this.fragment.mHandler.sendMessage(message);
                    this.fragment.mCurrentBean.likeStatus = 0;
                    this.fragment.mCurrentBean.likeCount--;
                } else {
                    message = new Message();
                    message.what = 4004;
                    message.obj = ApplicationManager.appContext.getString(R.string.unpraise_failed);
                    this.fragment.mHandler.sendMessage(message);
                    this.fragment.mCurrentBean.likeStatus = 1;
                    this.fragment.mCurrentBean.likeCount++;
                }
                this.fragment.mHandler.sendEmptyMessage(4003);
            }
            // Cleared only after any rollback, so a new toggle can start from restored values.
            this.fragment.isPraising = false;
        }
    }
}
