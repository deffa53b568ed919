/*
 * Dispatches messages for the main activity on the given looper. It shows and cancels a local-data
 * progress dialog, ends the mine fragment's refresh, turns sync results into a toast or a confirm
 * dialog, fills and toggles the banner views and tab point, and parses the home and record ad
 * lists. Each case reads and writes the activity's fields directly, so state such as
 * progressDialog, bannerInfo, hintShowing and the ad-loaded flags is shared with the activity and
 * its other tasks. Messages that arrive once the activity is finishing are dropped.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.bean.BannerInfo;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.ui.MineFragment;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.tools.record.RecordDataManager;
import cn.ralvitor.padcalendar.R;

class MainActivityHandler  extends Handler {
        final MainActivity activity;

        /**
         * The looper decides which thread handleMessage runs on. Every case touches views or
         * dialogs, which Android requires on the main thread.
         */
        MainActivityHandler(MainActivity activity, Looper looper) {
            super(looper);
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This check comes first, so no dialog or view is touched while the activity is
            // closing.
            if(activity.thisActivity.isFinishing()) {
                return;
            }
            switch(msg.what){
                // The new dialog is kept in the activity so that code -1 can cancel it later.
                case -2:
                    activity.progressDialog = new ProgressDialog(activity.thisActivity);
                    activity.progressDialog.setCanceledOnTouchOutside(false);
                    activity.progressDialog.setMessage(activity.getResources().getString(R.string.initLocalData));
                    activity.progressDialog.show();
                    break;
                case -1:
                    // Cancel only when present and showing, since -1 may arrive without an earlier
                    // -2 or after the dialog has already closed.
                    if(null != activity.progressDialog && activity.progressDialog.isShowing()){
                        activity.progressDialog.cancel();
                    }
                    if(null != activity.calendarFragment) {
                        activity.calendarFragment.switchScreen(0);
                    }
                    break;
                case 1001:


                    break;
                // NotebookSyncTask sends 4000 after notes change. The mine fragment's refresh is
                // ended before the activity reloads its data.
                case 4000:
                    if(activity.mineFragment != null){
                        activity.mineFragment.finishRefresh();
                    }
                    activity.refreshData();
                    break;
                //同步更新
                case 1002:
                    // The bundle carries resultCode plus the integer counts fail, upload and
                    // download.
                    Bundle bundle= msg.getData();

                    String resultCode=bundle.getString("resultCode");
                    // Counts start at 0, so every path other than 1000 skips the confirm dialog
                    // and the broadcast below.
                    int failCount = 0 ;
                    int tongbuUp = 0 ;
                    int tongbuDown = 0;
                    int sendAlarmWeatherSyn = 0 ;
                    String synContent = "";
                    if (!TextUtils.isEmpty(resultCode)){
                        if(resultCode.equals("1000")){
                            activity.onSyncResult(true);
                            failCount = bundle.getInt("fail");
                            tongbuUp =bundle.getInt("upload");
                            tongbuDown = bundle.getInt("download");
                            // This takes the download count, so the broadcast below goes out
                            // whenever at least one item was downloaded.
                            sendAlarmWeatherSyn =bundle.getInt("download");
                            // Example: fail 0, upload 2 and download 3 give tongbuSuccess_2
                            // formatted with 2 and 3. Fail 1 gives tongbuSuccess_1 with 2, 3 and
                            // 1. All zeros give tongbuSuccess_3, except for syncType 0 or 4.
                            if(failCount <=0){
                                if((tongbuUp+tongbuDown)>0){
                                    synContent = String.format(activity.getResources().getString(R.string.tongbuSuccess_2),tongbuUp,tongbuDown);
                                }else{
                                    // syncType 0 and 4 leave synContent empty, so no toast
                                    // appears. The error branches below follow the same rule.
                                    if(activity.syncType == 0){
                                    }else if(activity.syncType == 4){
                                    }else{
                                        synContent = activity.getResources().getString(R.string.tongbuSuccess_3);
                                    }
                                }
                            }else{
                                synContent = String.format(activity.getResources().getString(R.string.tongbuSuccess_1 ), tongbuUp, tongbuDown, failCount);
                            }
                            // The last local sync time is recorded only on the 1000 path, even
                            // when some items failed.
                            SyncPrefs.getInstance(activity.thisActivity).setLastLocalSyncTime(System.currentTimeMillis());
                        }else if(resultCode.equals("2001")){
                            activity.onSyncResult(false);
                            if(activity.syncType == 0){
                            }else if(activity.syncType == 4){
                            }else{
                                synContent = activity.getResources().getString(R.string.syn_nonetwork);
                            }
                        }else if(resultCode.equals("2002")){
                            activity.onSyncResult(false);
                            if(activity.syncType == 0){
                            }else if(activity.syncType == 4){
                            }else{
                                synContent = activity.getResources().getString(R.string.syn_readdataerror);
                            }
                        }else if(resultCode.equals("2003")) {
                            activity.onSyncResult(false);
                        }else{
                            activity.onSyncResult(false);
                            if(activity.syncType == 0){
                            }else if(activity.syncType == 4){
                            }else{
                                synContent = activity.getResources().getString(R.string.syn_fail);
                            }
                        }
                    }else{
                        // An empty or missing resultCode shows the generic fail text whatever
                        // syncType is.
                        activity.onSyncResult(false);
                        synContent = activity.getResources().getString(R.string.syn_fail);
                    }
                    // The confirm dialog appears only for a 1000 result with failed items. Its
                    // negative button hands off to NotSyncClickListener, and its positive button
                    // carries no listener.
                    if(failCount > 0 && bundle.getString("resultCode").equals("1000")){
                        ConfirmDialog showDialog = new ConfirmDialog(activity.thisActivity);
                        showDialog.setTitle(R.string.notice);
                        showDialog.setMessageText(synContent);
                        showDialog.setPositiveButton(R.string.btn_ok, null);
                        showDialog.setNegativeButton(R.string.syn_viewfaildata, new NotSyncClickListener(this));
                        showDialog.show();
                    }else {
                        // Otherwise a toast is shown only when some text was chosen.
                        if(!TextUtils.isEmpty(synContent))
                            ViewUtils.showToast(activity.thisActivity,synContent);
                    }
                    if(sendAlarmWeatherSyn > 0){
                        BroadcastUtils.sendBroadcast(activity.thisActivity, "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA");
                    }
                    // The mine fragment's refresh ends on every sync outcome.
                    if(null != activity.mineFragment) {
                        activity.mineFragment.finishRefresh();
                    }
                    break;
                case 4008 :
                    // msg.obj replaces any earlier banner, even when it is null. A null banner
                    // then sends 5410821 to its default branch.
                    activity.bannerInfo = (BannerInfo) msg.obj ;
                    if(null != activity.bannerInfo && null != activity.bannerInfo.info){
                        activity.bannerTextView.setText(activity.bannerInfo.info.content);
                        activity.bannerImageView.loadImage(activity.bannerInfo.info.content, R.drawable.blank);
                        MineFragment mineFragment = activity.mineFragment;
                    }
                    break;
                case 5410821:
                    // 5410821 picks the visible hint by banner type. Type 1 shows the tab point
                    // only, type 2 hides all three, type 3 shows the text banner and type 4 shows
                    // the image banner. Missing banner info shows the tab point. Any other type
                    // leaves visibility as it was.
                    if (null != activity.bannerInfo && null != activity.bannerInfo.info) {
                        if (activity.bannerInfo.info.type == 1) {
                            activity.tabView.setPointViewVisible(View.VISIBLE);
                            activity.bannerTextView.setVisibility(View.GONE);
                            activity.bannerImageView.setVisibility(View.GONE);
                        } else if (activity.bannerInfo.info.type == 2) {
                            activity.tabView.setPointViewVisible(View.GONE);
                            activity.bannerTextView.setVisibility(View.GONE);
                            activity.bannerImageView.setVisibility(View.GONE);
                        } else if (activity.bannerInfo.info.type == 3) {
                            activity.tabView.setPointViewVisible(View.GONE);
                            activity.bannerTextView.setVisibility(View.VISIBLE);
                            activity.bannerImageView.setVisibility(View.GONE);
                        } else if (activity.bannerInfo.info.type == 4) {
                            activity.tabView.setPointViewVisible(View.GONE);
                            activity.bannerTextView.setVisibility(View.GONE);
                            activity.bannerImageView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        activity.tabView.setPointViewVisible(View.VISIBLE);
                        activity.bannerTextView.setVisibility(View.GONE);
                        activity.bannerImageView.setVisibility(View.GONE);
                    }
                    // Set even when an unknown banner type changed nothing.
                    activity.hintShowing = true;
                    break;
                case 5410820:
                    // 5410820 hides the tab point and both banner views and clears hintShowing.
                    activity.tabView.setPointViewVisible(View.GONE);
                    activity.bannerTextView.setVisibility(View.GONE);
                    activity.bannerImageView.setVisibility(View.GONE);
                    activity.hintShowing = false;
                    break;
                case 5000 :
                    ViewUtils.log("首页5000孔雀系统获取ad数据");
                    try {
                        // A non-empty result marks the home ad as loaded, so AppEventTask stops
                        // requesting it. The list is parsed and stored even for an empty result.
                        // If parsing throws, the flag stays set while homeAd keeps its previous
                        // value.
                        String result = (String) msg.obj;
                        if(!TextUtils.isEmpty(result)){
                            activity.homeAdLoaded = true;
                        }
                        AdParser  adData = AdParser.parseAdList(result,CalendarPreferences.getInstance(ApplicationManager.appContext));
                        activity.homeAd = adData;
                        activity.refreshData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5001:
                    try {
                        // Same pattern for the record ad. The parsed list goes to the
                        // RecordDataManager singleton instead of the activity.
                        String result = (String) msg.obj;
                        if(!TextUtils.isEmpty(result)){
                            activity.recordAdLoaded = true;
                        }
                        AdParser  adData = AdParser.parseAdList(result,CalendarPreferences.getInstance(ApplicationManager.appContext));
                        RecordDataManager.getInstance().setCurrentData(adData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    }
