package cn.ralvitor.ecalendar.pad.ads.kuaima;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Asks the kuaima ad server for ads of one slot; that server is outside code, so no ad comes. */
public class KuaiMaAdLoader {
    private final KmAdLoadListener listener;

    public KuaiMaAdLoader(Activity activity, String sdk, String adId, KmAdLoadListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD();
            }
        });
    }
}
