/*
 * Adapts the platform Toast to BaseToast. Each instance holds one Toast, created with empty text
 * and then filled in by makeText.
 */
package cn.ralvitor.ecalendar.pad.toast;

import android.content.Context;
import android.widget.Toast;

public class SystemToast implements BaseToast {

	private Toast toast;
	private Context context;

	public SystemToast(Context context) {
		this.context = context;
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}

	public static BaseToast makeText(Context context, String msg, long duration) {
		SystemToast result = new SystemToast(context);
		result.setText(msg);
		result.setDuration(duration);
		return result;
	}

	@Override
	public void cancel() {
		if (toast != null) {
			toast.cancel();
		}
	}

	@Override
	public BaseToast setDuration(long duration) {
		// Toast.setDuration takes LENGTH_SHORT (0) or LENGTH_LONG (1), the same codes
		// CustomToast.setDuration maps to 2000 and 3500 ms. The long is narrowed to int here.
		toast.setDuration((int) duration);
		return this;
	}

	@Override
	public void show() {
		if (toast != null) {
			toast.show();
		}
	}

	@Override
	public BaseToast setGravity(int gravity, int xOffset, int yOffset) {
		toast.setGravity(gravity, xOffset, yOffset);
		return this;
	}

	@Override
	public BaseToast setText(String text) {
		toast.setText(text);
		return this;
	}
}
