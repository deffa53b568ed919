/*
 * Picks one toast implementation, either the platform toast or an in-window view toast, and
 * forwards every BaseToast call to it. The choice is made on the first construction and cached in
 * a static flag for the rest of the process.
 */
package cn.ralvitor.ecalendar.pad.toast;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import cn.ralvitor.ecalendar.pad.common.AppConfig;

public class AdaptiveToast implements BaseToast {

	private BaseToast delegate;

	/**
	 * Starts at -1, meaning undecided; it then becomes 0 for the platform toast or 1 for the
	 * in-window toast. It is never re-checked, so later changes to the notification setting are
	 * not seen.
	 */
	private static int useCustomToast = -1;

	AdaptiveToast(Context context, String msg, int duration) {
		if (useCustomToast == -1) {
			if (AppConfig.sdkInt >= 19) {
				NotificationManagerCompat manager = NotificationManagerCompat.from(context);
				boolean isEnable = manager.areNotificationsEnabled();
				if (isEnable) {
					useCustomToast = 0;
				} else {
					useCustomToast = 1;
				}
			} else {
				useCustomToast = 1;
			}
		}
		// A non-Activity context always falls back to SystemToast, because CustomToast attaches
		// its view to an Activity window. Example: notifications off on API 21 with an Activity
		// context gives CustomToast.
		if (useCustomToast == 0 || !(context instanceof Activity)) {
			delegate = SystemToast.makeText(context, msg, duration);
		} else {
			delegate = CustomToast.makeText((Activity) context, msg, duration);
		}
	}

	public static BaseToast makeText(Context context, String msg, int duration) {
		return new AdaptiveToast(context, msg, duration);
	}

	@Override
	public void cancel() {
		delegate.cancel();
	}

	@Override
	public BaseToast setDuration(long duration) {
		// Returns what the delegate returns, which is the delegate itself, so chained calls
		// continue on it.
		return delegate.setDuration(duration);
	}

	@Override
	public void show() {
		delegate.show();
	}

	@Override
	public BaseToast setGravity(int gravity, int xOffset, int yOffset) {
		return delegate.setGravity(gravity, xOffset, yOffset);
	}

	@Override
	public BaseToast setText(String text) {
		return delegate.setText(text);
	}
}
