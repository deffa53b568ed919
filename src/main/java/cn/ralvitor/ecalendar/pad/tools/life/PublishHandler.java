/*
 * Applies the outcome of a publish, feedback or reply submission to LifePublishActivity, and also
 * updates its location label, layout heights and picture grid. Worker threads such as PublishTask
 * post codes here, and each case reads and writes the activity's fields directly, so those fields
 * are shared with the posting thread. publishFlag picks the texts and layout: 0 publishes, 1 sends
 * feedback and 3 replies. fromType and innerShareType refine the layout further.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.settings.FeedBackListActivity;
import cn.ralvitor.ecalendar.pad.tools.notebook.RecordsPicturesLayout;
import cn.ralvitor.padcalendar.R;

/**
 * Handles the publish, location and layout messages on the activity's thread. Codes 1000–1003 end
 * a publish and clear isSubmitting; 1004 shows loading.
 */
class PublishHandler extends Handler {
    final LifePublishActivity activity;
    PublishHandler(LifePublishActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1000:
                // setResult(-1) here equals Activity.RESULT_OK. exitActivity runs for every
                // publishFlag.
                activity.isSubmitting = false;
                activity.loadingView.setVisibility(View.GONE);
                // The result is set for flags 0 and 3, and for feedback unless fromType is 0.
                if (activity.publishFlag == 0) {
                    //想法
                    activity.setResult(-1);
                    ViewUtils.showToast(activity.appContext, activity.getResources().getString(R.string.life_publish_success));
                } else if (activity.publishFlag == 1) {
                    //反馈
                    if (activity.fromType == 0) {
                        // Feedback with fromType 0 opens the feedback list instead of returning a
                        // result.
                        Intent feedIntent = new Intent(activity.appContext, FeedBackListActivity.class);
                        activity.startActivity(feedIntent);
                    } else {
                        activity.setResult(-1);
                    }
                    ViewUtils.showToast(activity.appContext, activity.getResources().getString(R.string.feed_back_success));
                } else if (activity.publishFlag == 3) {
                    ViewUtils.showToast(activity.appContext, activity.getResources().getString(R.string.life_msg_reply_success));
                    activity.setResult(-1);
                    activity.shareToSocialNetworks();
                    StatisticsUtil.onEvent("view",-30304,7,0,"","");
                }
                activity.exitActivity();
                break;
            // Codes 1001, 1002 and 1003 differ only in their toast: a publish failure, a server
            // error and a prompt to check the network.
            case 1001:
                //发布失败
                activity.isSubmitting = false;
                activity.loadingView.setVisibility(View.GONE);
                ViewUtils.showToast(activity.appContext, activity.getResources().getString(R.string.life_publish_fail));
                break;
            case 1002:
                //服务器请求失败
                activity.isSubmitting = false;
                activity.loadingView.setVisibility(View.GONE);
                ViewUtils.showToast(activity.appContext, activity.getResources().getString(R.string.server_error));
                break;
            case 1003:
                //请求失败
                activity.isSubmitting = false;
                activity.loadingView.setVisibility(View.GONE);
                ViewUtils.showToast(activity.appContext, activity.getResources().getString(R.string.checknet));
                break;
            case 1004:
                //正在加载
                if (activity.publishFlag == 0 || activity.publishFlag == 3) {
                    activity.loadingView.setText(R.string.life_publish_loading);
                } else if (activity.publishFlag == 1) {
                    activity.loadingView.setText(R.string.feed_back_loading);
                }
                activity.loadingView.showLoading();
                break;

            // Codes 2 and 3 report the location lookup: 2 shows addressName with
            // setLocationIcon(true), and 3 shows a retry prompt with setLocationIcon(false).
            case 2:
                activity.addressText.setText(activity.addressName);
                activity.setLocationIcon(true);
                break;
            case 3:
                activity.addressText.setText(R.string.findLocretry);
                activity.setLocationIcon(false);
                break;

            // Ends the submission without a result; the toast depends on publishFlag, and any
            // other flag gets no toast.
            case 4000:
                activity.isSubmitting = false;
                activity.loadingView.setVisibility(View.GONE);
                if (activity.publishFlag == 0) {
                    //想法
                    ViewUtils.showToast(activity.appContext, activity.getResources().getString(R.string.life_publish_error_1));
                } else if (activity.publishFlag == 1) {
                    //反馈
                    ViewUtils.showToast(activity.appContext, activity.getResources().getString(R.string.feed_back_error_1));
                } else if (activity.publishFlag == 3) {
                    //城市生活
                    ViewUtils.showToast(activity.appContext, activity.getResources().getString(R.string.city_life_publish_error_1));
                }
                break;

            // PublishTask posts this when no feed type is selected; nothing else changes because
            // isSubmitting was never set.
            case 4004:
                ViewUtils.showToast(activity.appContext, activity.getString(R.string.feed_choose_toast));
                break;


            // msg.obj must hold an Integer, which is the starting value for minHeight, or the cast
            // throws.
            case 6000:
                int minHeight = (int)msg.obj;
                activity.pictureLayout.setVisibility(View.VISIBLE);
                int imgWidth = 0;
                // With a screen width of 1080 and dip2px(32) returning 96, this is (1080 - 96) / 3
                // + 8 = 336.
                imgWidth = (AppConfig.screenWidth - ViewUtils.dip2px(activity.appContext, 32f))/3+8;
                if (activity.publishFlag == 3) {
                    if (activity.fromType == 2) {
                        activity.addressLayout.setVisibility(View.GONE);
                        activity.pictureLayout.setVisibility(View.GONE);
                    } else {
                        activity.addressLayout.setVisibility(View.VISIBLE);
                        activity.pictureLayout.setVisibility(View.VISIBLE);
                    }
                    // Replies ignore msg.obj and use a fixed dimension, so only the clamp below
                    // can change it.
                    minHeight = activity.getResources().getDimensionPixelSize(R.dimen.common_len_184px);
                    activity.shareLayout.setVisibility(View.VISIBLE);
                } else if (activity.publishFlag == 1) {
                    activity.shareLayout.setVisibility(View.GONE);
                    activity.addressLayout.setVisibility(View.GONE);
                    // Feedback also uses a fixed 80 dip height and shows the feed type selector.
                    minHeight = ViewUtils.dip2px(activity.appContext, 80f);
                    activity.feedTypeLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.shareLayout.setVisibility(View.VISIBLE);
                    activity.addressLayout.setVisibility(View.GONE);
                    // The inner share card replaces the picture row and takes 68 dip from the
                    // height; without it, the picture width plus 53 dip is taken instead.
                    if (activity.innerShareType > 0 && activity.shareInfo != null) {
                        minHeight -= ViewUtils.dip2px(activity.appContext, 68f);
                        activity.pictureLayout.setVisibility(View.GONE);
                        activity.innerShareLayout.setVisibility(View.VISIBLE);
                        activity.innerShareTitle.setText(activity.shareInfo.title);
                        activity.innerShareDesc.setText(activity.shareInfo.desc);
                        if (!TextUtils.isEmpty(activity.shareInfo.image)) {
                            activity.innerShareImage.loadImage(activity.shareInfo.image, R.drawable.icon);
                        } else {
                            activity.innerShareImage.setImageResource(R.drawable.icon);
                        }
                    } else {
                        // At the same scale, a msg.obj of 900 minus (336 + 159) leaves 405.
                        minHeight -= (imgWidth + ViewUtils.dip2px(activity.appContext, 53f));
                        activity.pictureLayout.setVisibility(View.VISIBLE);
                        activity.innerShareLayout.setVisibility(View.GONE);
                    }
                }
                // Clamps to between 80 and 200 dip; if those are 240 and 600 px, 405 stays, 100
                // becomes 240 and 900 becomes 600.
                if (minHeight < ViewUtils.dip2px(activity.appContext, 80f)) {
                    minHeight = ViewUtils.dip2px(activity.appContext, 80f);
                } else if (minHeight > ViewUtils.dip2px(activity.appContext, 200f)) {
                    minHeight = ViewUtils.dip2px(activity.appContext, 200f);
                }
                activity.contentEdit.setMinHeight(minHeight);
                break;
            // Rebuilds the picture grid from pictureList once pictures have loaded, replacing any
            // earlier grid, then refreshes the submit button for the new list.
            case 10:
                activity.isPictureLoading = false;
                activity.pictureLayout.setVisibility(View.VISIBLE);
                activity.pictureLayout.removeAllViews();
                activity.recordsPicturesLayout = new RecordsPicturesLayout(activity);
                activity.pictureLayout.addView(activity.recordsPicturesLayout.getRecordsPicturesView());
                activity.recordsPicturesLayout.setData(3, activity.pictureList, 9, true);
                activity.recordsPicturesLayout.setRecordsPicturesListener(activity.picturesListener);
                activity.updateSubmitButton();
                break;

            // The toast puts msg.obj before the task-complete text and arg1 before the coin unit.
            case 6001:
                ViewUtils.showToast(activity.appContext, msg.obj + activity.getString(R.string.sign_task_complete) + msg.arg1 + activity.getString(R.string.sign_coins));
                break;
            default:
                break;
        }
    }
}
