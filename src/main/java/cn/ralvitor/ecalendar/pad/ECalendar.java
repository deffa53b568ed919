/*
 * Launch activity that shows a full-screen LaunchLoadingView as its whole content. onCreate sets
 * up the window and reads the extra naming the launching class. Each onResume restarts the loading
 * view through its permission check. Push SDK setup runs once per instance, on the first resume.
 * Back presses are consumed, and either cancel the view's timer or mark the view as exiting.
 */
package cn.ralvitor.ecalendar.pad;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.statusbar.StatusBarHelper;

public class ECalendar extends EFragmentActivity {
    public static String FROM_CLASS_NAME_EXTRA = "from_class_name";
    private LaunchLoadingView loadingView;
    public boolean hasResumed;
    private String fromClassName = "";

    /**
     * On API 21 and above the status bar becomes a transparent, drawn bar with layout extending
     * under it. Below that, only the translucent-status flag is added to the existing window
     * flags.
     */
    private void setupStatusBar() {
        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 设置状态栏最终显示的颜色（android 5.0）
            window.getDecorView().setSystemUiVisibility(
                                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                                    View.SYSTEM_UI_FLAG_FULLSCREEN
                                                );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // 4.4沉浸式状态栏（android 4.4）
            Window window = getWindow();
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.flags = (
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
            window.setAttributes(localLayoutParams);
        }
    }

    @Override
    public boolean isTopBarEnabled() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != loadingView) {
            loadingView.updateLoadingImage();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // API level 19 is Android 4.4; the status bar setup runs only from there on.
        final int fakeStatusBarVersionCode = 19;
        boolean swipeOpen = Build.VERSION.SDK_INT >= fakeStatusBarVersionCode;
        if (!swipeOpen) {
            // FLAG_FULLSCREEN is cleared before super.onCreate so the base activity sets up a
            // window that is not full screen.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        if (swipeOpen) {
            StatusBarHelper.setup(getWindow());
            setupStatusBar();
        }
        // The view is created before setContentView and kept in a field, because onResume,
        // onKeyDown and configuration changes all call into it.
        loadingView = new LaunchLoadingView(null, this);
        setContentView(loadingView);

        ViewUtils.setStatusBarMode(this, 0);
        try {
            Bundle b = getIntent().getExtras();
            if (b != null) {
                // If the extras lack this key, fromClassName becomes null and its empty-string
                // default is lost.
                fromClassName = b.getString(FROM_CLASS_NAME_EXTRA);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. The timer is cancelled first, and if the view is not ready
        // it is told to exit instead of the activity closing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            loadingView.cancelTimer();
            if (loadingView.isReady()) {
                return true;
            } else {
                loadingView.setIsExit(true);
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != loadingView) {
            // This runs on every resume, not only the first, so the view's start path must
            // tolerate repeated calls.
            loadingView.startWithPermissionCheck();
        }
        // hasResumed keeps push initialisation to one call per activity instance, using the
        // current privacy-agreement flag.
        if (!hasResumed) {
            hasResumed = true;
            ApplicationManager.getInstance().initPushSdk(ApplicationManager.privacyAgreed);
        }
    }

	@Override
	protected boolean isSwipeBackEnabled() {
		return false;
	}

}
