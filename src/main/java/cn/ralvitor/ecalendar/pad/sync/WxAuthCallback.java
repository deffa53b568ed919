package cn.ralvitor.ecalendar.pad.sync;

/**
 * The WeChat-auth callback MyBindingWXActivity keeps; the answer itself arrives as a WeixinAuthEvent.
 */
class WxAuthCallback implements SyncCallback<MyBindingWXActivity> {
	final MyBindingWXActivity activity;

	WxAuthCallback(MyBindingWXActivity activity) {
		this.activity = activity;
	}
}
