/*
 * Reports a share dialog's outcome as a broadcast. Each callback logs, sets the activity's intent
 * action to mchId, an underscore, appId and an outcome suffix, sends that intent, and finishes the
 * activity.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.share.ShareDialog;

class DealIntentShareCallback implements ShareDialog.ShareDialogListener {

	final DealIntentActivity activity;

	DealIntentShareCallback(DealIntentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onShareFail() {
		ViewUtils.log("share--->_zhwnl_share_fail");
		// With mchId "m1" and appId "a2" the action becomes "m1_a2_zhwnl_share_fail"; each outcome
		// reuses the same intent object, changing only its action.
		activity.intent.setAction(activity.mchId + "_" + activity.appId + "_zhwnl_share_fail");
		BroadcastUtils.sendBroadcast(activity.context, activity.intent);
		activity.finish();
	}

	@Override
	public void onShareCancel() {
		ViewUtils.log("share--->_zhwnl_share_cancel");
		activity.intent.setAction(activity.mchId + "_" + activity.appId + "_zhwnl_share_cancel");
		BroadcastUtils.sendBroadcast(activity.context, activity.intent);
		activity.finish();
	}

	@Override
	public void onShareSuccess() {
		ViewUtils.log("share--->_zhwnl_share_succ");
		activity.intent.setAction(activity.mchId + "_" + activity.appId + "_zhwnl_share_succ");
		BroadcastUtils.sendBroadcast(activity.context, activity.intent);
		activity.finish();
	}

}
