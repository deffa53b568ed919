package cn.ralvitor.ecalendar.pad.ad.kuaima;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** The kuaima feed-ad loader; its ad server is outside code, so every load reports no ad. */
public class KmNativeAd {
    private final KmAdListener listener;

    public KmNativeAd(Activity activity, String adType, String sdkId, KmAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAd();
            }
        });
    }
}
