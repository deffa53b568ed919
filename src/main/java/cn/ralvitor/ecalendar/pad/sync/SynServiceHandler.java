/*
 * Drives one SynService sync run through message codes, reading and resetting the service's shared
 * counters directly. -1 stores the client Messenger and starts a sync, and -2 forgets it. Code 3
 * ticks the progress forward every 50 ms and sends 1. Code 1 forwards progress to the client and
 * sends 2 once totalProgress reaches totalCount. Code 2 either schedules a retry or reports the
 * result, broadcasts completion, resets every counter and stops the service. Codes 41 to 53 show
 * the attachment popup, the upload dialog, the not-logged-in dialog or a server-error toast.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class SynServiceHandler extends Handler {

	final SynService service;
	
	SynServiceHandler(SynService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case -1:
			service.clientMessenger = msg.replyTo;
			service.startSync(true);
			break;
		case -2:
			service.clientMessenger = null;
			break;
		case 3:
			// progress holds the amount still to add and lastSyncTime the step size. The step
			// grows ×30 when more than 100 steps remain, ×10 when more than 50 remain, and drops
			// to a tenth of the remainder (at least 30) when less than one step is left. Starting
			// from progress 5000 and step 1: 5000 gives step 30, leaving 4970; 4970/30 = 165 gives
			// step 900, leaving 4070; the step then stays 900 until the remainder is under 900. A
			// step of 30 above a small remainder drives progress below zero, which stops the
			// ticks.
			if (service.progress > 0) {
				int temp = service.progress / service.lastSyncTime;
				if (temp > 100) {
					service.lastSyncTime = service.lastSyncTime * 30;
				} else if (temp > 50) {
					service.lastSyncTime = service.lastSyncTime * 10;
				} else if (temp < 1) {
					service.lastSyncTime = service.progress / 10;
					if (service.lastSyncTime < 30) {
						service.lastSyncTime = 30;
					}
				}
				service.totalProgress = service.totalProgress + service.lastSyncTime;
				service.progress = service.progress - service.lastSyncTime;
			}
			sendEmptyMessage(1);
			if (service.progress > 0) {
				sendEmptyMessageDelayed(3, 50);
			}
			break;
		case 41:
			service.spareCount = 0;
			// obj is expected to hold counts of pictures, voice clips and other attachments, in
			// that order.
			int[] attachmentsCount = (int[]) msg.obj;
			StringBuilder attachmensList = new StringBuilder();
			attachmensList.append(service.getString(R.string.youJustHave));
            // Only non-zero counts are listed, joined by "、". For {2, 0, 1}, the text is
            // youJustHave, then num_pic(2), "、", num_attachment(1), then youJustHave2.
            if (attachmentsCount[0] != 0) {
                attachmensList.append(service.getString(
                        R.string.num_pic, attachmentsCount[0]));
            }
            if (attachmentsCount[1] != 0) {
                if (attachmentsCount[0] != 0) {
                    attachmensList.append("、");
                }
                attachmensList.append(service.getString(
                        R.string.num_voice, attachmentsCount[1]));
            }
            if (attachmentsCount[2] != 0) {
                if (attachmentsCount[0] != 0 || attachmentsCount[1] != 0) {
                    attachmensList.append("、");
                }
                attachmensList.append(service.getString(
                        R.string.num_attachment, attachmentsCount[2]));
            }
            attachmensList.append(service.getString(R.string.youJustHave2));			
            Intent popupIntent = new Intent(service, SyncDialogActivity.class);
            popupIntent.putExtra("message", attachmensList.toString());		
            popupIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // NEW_TASK is required because a Service context starts the popup activity.
            popupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(popupIntent);			
			break;
		case 51:
			boolean shouldContinue = false;
			service.showUploadDialog(shouldContinue );
			break;
		case 52:
			// Setting 2003 before sending 2 makes the run end through the normal report-and-reset
			// path in case 2.
			SynService.resultCode = "2003";
			service.handler.sendEmptyMessage(2);
			AccountManager.showNoLoginDialog(service);
			break;
		case 53:
			ViewUtils.showToast(service.getApplicationContext(), service.getString(R.string.server_err));
			break;
		case 1:
			try {
				if (service.clientMessenger != null) {
					// arg1 carries totalProgress and arg2 carries totalCount. The completion check
					// sits in finally, so a failed send to the client still lets the run finish.
					Message msg_t = Message.obtain(null, 1001, service.totalProgress, service.totalCount);
					service.clientMessenger.send(msg_t);
				}
			} catch (RemoteException e1) {
				e1.printStackTrace();
			} finally {
				if (service.totalProgress >= service.totalCount) {
					service.handler.sendEmptyMessage(2);
				}
			}
			break;
		case 2:
			// "1004" retries the sync instead of finishing. Once attemptCount reaches 2, it
			// finishes with "2002" through the report and the reset below.
			if (SynService.resultCode.equals("1004")) {
				ViewUtils.log(SynService.resultCode + "进入");
				removeMessages(3);
				service.syncing = false;
				if (service.attemptCount >= 2) {
					SynService.resultCode = "2002";
					sendEmptyMessage(2);
					return;
				}
				service.scheduleRetry();
				return;
			} else {
			    ViewUtils.log(SynService.resultCode + "不是1004");
				try {
					// failedCount is clamped to zero before it is reported.
					if (service.failedCount < 0) {
						service.failedCount = 0;
					}
					if (service.clientMessenger != null) {
						Message msg_start = Message.obtain(null, 1002, service.totalProgress, service.totalCount);
						Bundle bundle = new Bundle();
						// "fail" carries the pendingBeans count, and "download" carries
						// failedCount.
						bundle.putInt("fail", service.pendingBeans.size());
						bundle.putInt("upload", service.uploadedCount);
						bundle.putInt("download", service.failedCount);
						bundle.putString("resultCode", SynService.resultCode);
						msg_start.setData(bundle);
						service.clientMessenger.send(msg_start);
					}
					// The completion broadcast and the last local sync time go out only for a 1000
					// result that moved at least one item. exceptClassName is attached to one
					// broadcast and then cleared.
					if (SynService.resultCode.equals("1000") && service.uploadedCount + service.failedCount > 0) {
						Intent intent = BroadcastUtils.createIntent(service, "cn.ralvitor.ecalendar.pad_SynService_Complete");
						SyncPrefs.getInstance(service.getApplicationContext()).setLastLocalSyncTime(System.currentTimeMillis());
						intent.putExtra("upload", service.uploadedCount);
						intent.putExtra("download", service.failedCount);
						if(!StringUtils.isEmpty(service.exceptClassName)){
							intent.putExtra("className", service.exceptClassName);
							service.exceptClassName = "";
						}
						service.getApplicationContext().sendBroadcast(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Restores every run counter to its starting value, including totalCount 10000
					// and step 1, so the next sync starts fresh. It also removes pending progress
					// ticks, which could otherwise keep sending progress after the run has ended.
					removeMessages(3);
					service.syncing = false;
					service.clientMessenger = null;
					SynService.resultCode = "1000";
					service.progressSent = false;
					service.totalCount = 10000;
					service.totalProgress = 0;
					service.progress = 0;
					service.lastSyncTime = 1;
					service.progressScale = 1;
					service.uploadedCount = 0;
					service.failedCount = 0;
				}
				service.stopSelf();
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
