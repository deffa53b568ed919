package cn.ralvitor.statusbar;

import android.annotation.TargetApi;
import android.view.Window;

/**
 * Used on API 21–22 when the device is not detected as EMUI.
 */
public class LollipopStatusBarImpl implements StatusBarImpl {
    @Override
    @TargetApi(21)
    public void setColor(Window window, int color) {
        window.clearFlags(67108864);
        window.addFlags(-2147483648);
        window.setStatusBarColor(color);
    }
}
