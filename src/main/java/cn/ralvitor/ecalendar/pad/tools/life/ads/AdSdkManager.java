/*
 * Initializes the toutiao ad SDK once per process and hands out its manager. init records the
 * context and runs initialization; getAdManager initializes on demand with the recorded context,
 * so init must have been called with a usable context first.
 */
package cn.ralvitor.ecalendar.pad.tools.life.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.R;

public class AdSdkManager {

    private static boolean initialized;

    private static Context appContext;

    public static TTAdManager getAdManager() {
        if (!initialized) {
            init(appContext);
        }
        return TTAdSdk.getAdManager();
    }

    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .useTextureView(true) //使用TextureView控件播放视频
                .appName(context.getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .directDownloadNetworkType(4) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程
                .customController(new AdCustomController())
                .build();
    }

    private static void initSdk(Context context) {
        // The flag is set once TTAdSdk.init returns, so later calls skip initialization even if
        // the init callback reports failure.
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context), new EmptyInitCallback());
            initialized = true;
        }
    }

    public static void init(Context context) {
        appContext = context;
        initSdk(context);
    }
}
