/*
 * Runs on the sync service's message queue and moves each sync through its stages by message code.
 * Codes -1 and -2 attach and detach the client Messenger. Code 3 moves queued progress into
 * totalProgress in steps and triggers 1, which reports progress and queues 2 once totalProgress
 * reaches totalCount. Code 2 reports the result, broadcasts completion, resets the shared counters
 * and stops the service. Other codes show a summary dialog, a toast or the upload dialog, or force
 * a re-login. All state is kept in fields of the SynService passed in, plus the static
 * SynService.resultCode.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.account.AccountLogin;
import cn.ralvitor.padcalendar.R;

class ServiceHandler extends Handler {
    final SynService service;

    ServiceHandler(SynService synService) {
        this.service = synService;
    }

    // 从客户端收到的数据
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 41:
                service.spareCount = 0;
                // tj must have at least three entries, read as picture, voice and attachment
                // counts by the strings they fill.
                int[] tj = (int[]) message.obj;
                StringBuilder sb = new StringBuilder();
                sb.append(service.getString(R.string.youJustHave));
                if (tj[0] != 0) {
                    sb.append(service.getString(R.string.num_pic, tj[0]));
                }
                if (tj[1] != 0) {
                    // A separator goes only between non-zero parts. For {2, 0, 3} the text is the
                    // opening string, the picture count, one separator, the attachment count, then
                    // the closing string.
                    if (tj[0] != 0) {
                        sb.append("、");
                    }
                    sb.append(service.getString(R.string.num_voice, tj[1]));
                }
                if (tj[2] != 0) {
                    if (tj[0] != 0 || tj[1] != 0) {
                        sb.append("、");
                    }
                    sb.append(service.getString(R.string.num_attachment, tj[2]));
                }
                sb.append(service.getString(R.string.youJustHave2));
                Intent intent = new Intent(service, SyncDialogActivity.class);
                intent.putExtra("message", sb.toString());
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // NEW_TASK is needed because the activity is started from a Service context rather
                // than an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(intent);
                break;
            case -1:
                // replyTo is kept so that later progress (1001) and result (1002) messages have a
                // destination.
                service.clientMessenger = message.replyTo;
                service.startSync(true);
                break;
            case -2:
                // With no Messenger, codes 1 and 2 still run but skip sending to the client.
                service.clientMessenger = null;
                break;
            case 1:// 发送进度

                try {
                    if (service.clientMessenger != null) {
                        // arg1 is totalProgress and arg2 is totalCount, so with the default of
                        // 10000 the client can derive a fraction.
                        Message progressMessage = Message.obtain(null, 1001, service.totalProgress, service.totalCount);
                        service.clientMessenger.send(progressMessage);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } finally {
                    // This is in finally, so completion is still queued when sending fails.
                    if (service.totalProgress >= service.totalCount) {
                        service.handler.sendEmptyMessage(2);
                    }
                }
                break;
            case 53: // 更新失败
                ViewUtils.showToast(service.getApplicationContext(), service.getString(R.string.server_err));
                break;
            case 2:
                // 1004 skips the report and the reset. After two attempts the code becomes 2002
                // and the sync finishes through the report and the reset; otherwise a retry is
                // scheduled.
                if (SynService.resultCode.equals("1004")) {
                    ViewUtils.log(SynService.resultCode + "进入");
                    // Stops any pending progress ticks before the retry or the forced finish.
                    removeMessages(3);
                    service.syncing = false;
                    if (service.attemptCount >= 2) {
                        SynService.resultCode = "2002";
                        sendEmptyMessage(2);
                    } else {
                        service.scheduleRetry();
                    }
                    return;
                } else {
                    ViewUtils.log(SynService.resultCode + "不是1004");
                    try {
                        // A negative count is clamped to 0 before it is reported.
                        if (service.failedCount < 0) {
                            service.failedCount = 0;
                        }
                        if (service.clientMessenger != null) {

                            Message reportMessage = Message.obtain(null, 1002, service.totalProgress, service.totalCount);
                            Bundle bundle = new Bundle();
                            bundle.putInt("fail", service.pendingBeans.size());
                            bundle.putInt("upload", service.uploadedCount);
                            bundle.putInt("download", service.failedCount);
                            bundle.putString("resultCode", SynService.resultCode);
                            reportMessage.setData(bundle);
                            service.clientMessenger.send(reportMessage);
                        }
                        // Completion is broadcast and the last sync time saved only when the code
                        // is 1000 and uploadedCount plus failedCount is above zero, so a sync that
                        // moved nothing sends no broadcast.
                        if (SynService.resultCode.equals("1000")
                                && service.uploadedCount + service.failedCount > 0) {
                            Intent localIntent = BroadcastUtils.createIntent(service, "cn.ralvitor.ecalendar.pad_SynService_Complete");
                            SyncManager.getInstance(service.getApplicationContext()).setLastSyncTime(System.currentTimeMillis());
                            localIntent.putExtra("upload", service.uploadedCount);
                            localIntent.putExtra("download", service.failedCount);
                            // exceptClassName goes out with one broadcast and is then cleared, so
                            // it does not reach the next one.
                            if (!StringUtils.isEmpty(service.exceptClassName)) {
                                localIntent.putExtra("className", service.exceptClassName);
                                service.exceptClassName = "";
                            }
                            service.getApplicationContext().sendBroadcast(localIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The reset sits in finally so the next sync starts from these defaults
                        // even if reporting throws. lastSyncTime 1 is the first step size for code
                        // 3, and totalCount 10000 is the scale for code 1.
                        removeMessages(3);
                        service.syncing = false;
                        service.clientMessenger = null;
                        SynService.resultCode = "1000";
                        service.progressSent = false;
                        service.totalCount = 10000;
                        service.totalProgress = 0;
                        service.progress = 0;
                        service.lastSyncTime = 1;
                        service.progressScale = 1.0f;
                        service.uploadedCount = 0;
                        service.failedCount = 0;
                    }
                    // The service stops after every sync that ends here, whatever the result code.
                    service.stopSelf();
                }
                break;
            case 3:// 延迟发送进度
            {
                // progress is a pool that is drained into totalProgress, and lastSyncTime is the
                // step. From step 1 and pool 1600: 1600/1 > 100 sets step 30 (pool 1570); 1570/30
                // = 52 > 50 sets step 300. The step then stays until 70/300 = 0 < 1 sets
                // progress/10, raised to at least 30.
                if (service.progress > 0) {
                    int timeP = service.progress / service.lastSyncTime;
                    if (timeP > 100) {
                        service.lastSyncTime = service.lastSyncTime * 30;
                    } else if (timeP > 50) {
                        service.lastSyncTime = service.lastSyncTime * 10;
                    } else if (timeP < 1) {
                        service.lastSyncTime = service.progress / 10;
                        if (service.lastSyncTime < 30) {
                            service.lastSyncTime = 30;
                        }
                    }
                    service.totalProgress += service.lastSyncTime;
                    service.progress -= service.lastSyncTime;
                }

                // Each tick reports progress, and another tick follows in 50 ms while the pool is
                // still positive.
                sendEmptyMessage(1);
                if (service.progress > 0) {
                    sendEmptyMessageDelayed(3, 50);
                }
            }
            break;
            case 51: // 显示上传面板
                service.showUploadDialog(false);
                break;
            case 52: // 请求重新登录
                // The finish is only queued here, so reLogin starts before the 2003 report is
                // handled.
                SynService.resultCode = "2003";
                service.handler.sendEmptyMessage(2);
                AccountLogin.reLogin(service);
                break;
        }
        // Codes not listed above are handled only by this call.
        super.handleMessage(message);
    }

}
