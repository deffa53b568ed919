package cn.ralvitor.statusbar;

import android.annotation.TargetApi;
import android.view.Window;

/**
 * Used on API 21–22 when the device is not detected as EMUI.
 */
public class LollipopStatusBarImpl implements StatusBarImpl {
    @Override
    @TargetApi(21)
    public void setColor(Window paramWindow, int paramInt) {
        paramWindow.clearFlags(67108864);
        paramWindow.addFlags(-2147483648);
        paramWindow.setStatusBarColor(paramInt);
    }
}
